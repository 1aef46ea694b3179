/*
 * Callback contract with one method that takes an SdkSignalParameters object.
 */
package com.welvador.nvcore.signal;

import com.welvador.nvcore.bean.SdkSignalParameters;

public interface SignalParametersListener {
    void onSignalParameters(SdkSignalParameters sdkSignalParameters);
}
