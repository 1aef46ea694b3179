package com.welvador.nvcore.android10.commonsim.model;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Listener for the Android 10+ dual-SIM capture, registered through DataCollector.registerCallback and
 * notified by SimSignalManager when the default data SIM reports new readings.
 */
public interface DataCollectionCallBack {

    void callBackToAppForBothSimParams(CommonParameters commonParameters);

    /**
     * Called after callBackToAppForBothSimParams, only when signal parameters were requested.
     */
    void callBackToAppForDataSignal(SdkSignalParameters sdkSignalParameters);
}
