package com.welvador.nvcore.android10.commonsim.callback;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Receives the capture events raised while signal readings are processed.
 */
public interface CaptureEventCallback {

    /**
     * Called when the RSRP crosses the configured threshold, with the event name and the signal
     * parameters of the reading before the crossing.
     */
    void onSignalRsrpThresholdChanged(String eventName, SdkSignalParameters prevSignalParams);

    void onScreenOnCapturedEventReceived();
}
