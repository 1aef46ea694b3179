/*
 * Groups the parameter sets of the two SIMs with a text label for the data-enabled SIM. Each field
 * is plain mutable state. There is a getter and setter for each SIM's parameters, a setter only
 * for the label, and toString, which prints all three.
 */
package com.welvador.nvcore.android10.commonsim.model;

import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;

public class CommonParameters {

    private String dataEnabledSim;
    private PrimarySimParameters primarySimParameters;
    private SecondarySimParameters secondarySimParameters;

    public final PrimarySimParameters getPrimarySimParameters() {
        return primarySimParameters;
    }

    public final void setPrimarySimParameters(PrimarySimParameters primarySimParameters) {
        this.primarySimParameters = primarySimParameters;
    }

    public final void setSecondarySimParameters(SecondarySimParameters secondarySimParameters) {
        this.secondarySimParameters = secondarySimParameters;
    }

    public final void setDataEnabledSim(String dataEnabledSim) {
        this.dataEnabledSim = dataEnabledSim;
    }

    public final SecondarySimParameters getSecondarySimParameters() {
        return secondarySimParameters;
    }

    @Override
    public String toString() {
        // Nested parameter objects print through their own toString. A field that was never set
        // prints as null.
        return "CommonParameters{" +
                "dataEnabledSim='" + dataEnabledSim + '\'' +
                ", primarySimParameters=" + primarySimParameters +
                ", secondarySimParameters=" + secondarySimParameters +
                '}';
    }
}
