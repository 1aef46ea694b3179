/*
 * Returns a new CallAnalyticsCapturing on every getInstance call; the context argument is not
 * used.
 */
package com.welvador.expose.rcs;

import android.content.Context;

import com.welvador.link.callanalytics.capture2.CallAnalyticsCapturing;

public abstract class CallAnalyticsInstance {
    public static CallAnalyticsCapturing getInstance(Context context) {
        return new CallAnalyticsCapturing();
    }
}
