package com.welvador.nvcore.android10.secondarysim.callback;

import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;

/**
 * Receives the secondary SIM's network and signal parameters after each capture.
 */
public interface SecondarySimSignalCallback {
    void callBackToAppForSecondarySimParams(SecondarySimParameters secondarySimParameters);
}
