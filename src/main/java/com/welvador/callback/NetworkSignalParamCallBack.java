package com.welvador.callback;

/**
 * Receives the signal quality label of the default data SIM requested through
 * getSignalStrengthQualityInfo.
 */
public interface NetworkSignalParamCallBack {

    /**
     * @param signalQuality "Good", "Average" or "Bad", "NA" for WiFi, else "No Network"
     */
    void onNetworkSignalQualityResponse(String signalQuality);
}
