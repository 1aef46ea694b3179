package com.welvador.nvcore.android10.primarysim.callback;

import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;

/**
 * Receives the primary SIM's network and signal parameters after each capture.
 */
public interface PrimarySimSignalCallback {
    void callBackToAppForPrimarySimParams(PrimarySimParameters primarySimParameters);
}
