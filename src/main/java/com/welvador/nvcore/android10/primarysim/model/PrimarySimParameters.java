/*
 * Bundles one network-parameter bean and one signal-parameter bean for the first SIM into a single
 * object, so both can be passed and logged together.
 */
package com.welvador.nvcore.android10.primarysim.model;

public class PrimarySimParameters implements Cloneable {

    private PrimarySimNetworkParameters primarySimNetworkParamters;
    private PrimarySimSignalParameters primarySimSignalParameters;

    /**
     * A null argument does not throw; it yields a new holder whose two fields are both null.
     */
    public static PrimarySimParameters copyParameters(PrimarySimParameters parameters) {
        PrimarySimParameters primarySimParameters = new PrimarySimParameters();

        if (parameters != null) {
            // Only references are copied, so the new holder and the source point at the same
            // nested beans, and a setter called through either one is seen by both.
            primarySimParameters.primarySimNetworkParamters = parameters.primarySimNetworkParamters;
            primarySimParameters.primarySimSignalParameters = parameters.primarySimSignalParameters;
        }
        return primarySimParameters;
    }

    public final PrimarySimSignalParameters getPrimarySimSignalParameters() {
        return primarySimSignalParameters;
    }

    public final void setPrimarySimNetworkParamters(PrimarySimNetworkParameters primarySimNetworkParamters) {
        this.primarySimNetworkParamters = primarySimNetworkParamters;
    }

    public final void setPrimarySimSignalParameters(PrimarySimSignalParameters primarySimSignalParameters) {
        this.primarySimSignalParameters = primarySimSignalParameters;
    }

    public final PrimarySimNetworkParameters getPrimarySimNetworkParamters() {
        return primarySimNetworkParamters;
    }

    /**
     * Nests the two beans' own toString output with the signal part first; a missing part prints
     * as null.
     */
    @Override
    public String toString() {
        return "PrimarySimParameters{" +
                "primarySimSignalParameters=" + primarySimSignalParameters +
                ", primarySimNetworkParamters=" + primarySimNetworkParamters +
                '}';
    }
}
