package com.welvador.passivesdk.callstate;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.welvador.passivesdk.logging.SdkLogger;

/**
 * Reads the phone's current call state for the customer care report.
 */
public class CallStateManager {
    private static CallStateManager instance = null;
    private final String tag = CallStateManager.class.getSimpleName();

    private CallStateManager() {
    }

    public static CallStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    /**
     * @return "IDLE", "RINGING" or "OFFHOOK"; null when the state can't be read (no telephony, or
     * READ_PHONE_STATE not granted on API 31 and above)
     */
    public final String getCallState(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                switch (telephonyManager.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        return "RINGING";
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        return "OFFHOOK";
                    default:
                        return "IDLE";
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "getCallState() exception " + e.getMessage());
        }
        return null;
    }
}
