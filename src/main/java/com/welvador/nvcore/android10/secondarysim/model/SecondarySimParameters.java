/*
 * Pairs one network snapshot with one signal snapshot for the second SIM so both travel as a unit.
 * copy builds a new holder that points at the same two snapshot objects as its source.
 */
package com.welvador.nvcore.android10.secondarysim.model;

public class SecondarySimParameters implements Cloneable {

    private SecondarySimNetworkParameters secondarySimNetworkParamters;

    private SecondarySimSignalParameters secondarySimSignalParameters;


    @Override
    public String toString() {
        // Each nested part prints through its own toString, or as null when unset.
        return "SecondarySimParameters{" +
                "secondarySimNetworkParamters=" + secondarySimNetworkParamters +
                ", secondarySimSignalParameters=" + secondarySimSignalParameters +
                '}';
    }

    /**
     * Makes a new holder whose fields reference the same network and signal objects as the source.
     * A setter called on a nested object through either holder therefore shows in both. A null
     * source yields a holder with both parts null.
     */
    public static SecondarySimParameters copy(SecondarySimParameters source) {
        SecondarySimParameters target = new SecondarySimParameters();
        if (null != source) {
            target.secondarySimNetworkParamters = source.secondarySimNetworkParamters;
            target.secondarySimSignalParameters = source.secondarySimSignalParameters;
        }

        return target;
    }

    public final SecondarySimNetworkParameters getSecondarySimNetworkParamters() {
        return secondarySimNetworkParamters;
    }

    public final void setSecondarySimNetworkParamters(SecondarySimNetworkParameters secondarySimNetworkParamters) {
        this.secondarySimNetworkParamters = secondarySimNetworkParamters;
    }

    public final void setSecondarySimSignalParameters(SecondarySimSignalParameters secondarySimSignalParameters) {
        this.secondarySimSignalParameters = secondarySimSignalParameters;
    }

    public final SecondarySimSignalParameters getSecondarySimSignalParameters() {
        return secondarySimSignalParameters;
    }

}
