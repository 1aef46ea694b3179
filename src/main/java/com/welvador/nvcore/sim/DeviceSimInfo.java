/*
 * Reads the device identifier and SIM-ready state for up to two SIM slots once and keeps them in a
 * lazily created shared instance. getInstance2 first uses TelephonyManager's standard calls, then
 * overwrites those values with slot-indexed methods found by reflection, trying the Gemini-named
 * variants before the plain int-parameter ones. The two private reflection helpers turn any
 * failure into a ReflectionException, so the caller can fall through to the next variant. Callers
 * read the results only through the three boolean accessors.
 */
package com.welvador.nvcore.sim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.bridge.SdkLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceSimInfo {

    private static final String TAG = "a";
    private static DeviceSimInfo instance = null;
    private String deviceId;
    private boolean simReady;
    private boolean secondSimReady;
    private String secondDeviceId;

    /*
       Description:
           a constructor for Singleton SDK
    */
    private DeviceSimInfo() {

    }

    /*
       Description:
          function to get Instance of the Singleton implementation
    */
    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public static DeviceSimInfo getInstance2(Context context) {
        // Only the first call reads telephony data; later calls return the same object even if
        // filling it failed part way, because instance is assigned before the reads.
        if (instance == null) {
            instance = new DeviceSimInfo();
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    instance.deviceId = tm.getDeviceId();
                } catch (SecurityException se) {
                    SdkLogger.error(TAG, "Exception in getInstance(): getDeviceId: " + se.getMessage());
                }
                instance.secondDeviceId = null;

                // If the Gemini call for slot 0 succeeds but slot 1 fails, deviceId is already
                // overwritten before the plain getDeviceId(int) fallback runs; if both variants
                // fail, the value from tm.getDeviceId() is kept.
                try {
                    instance.deviceId = invokeStringMethod(context, "getDeviceIdGemini", 0);
                    instance.secondDeviceId = invokeStringMethod(context,
                            "getDeviceIdGemini", 1);
                } catch (ReflectionException e) {
                    try {
                        instance.deviceId = invokeStringMethod(context, "getDeviceId", 0);
                        instance.secondDeviceId = invokeStringMethod(context, "getDeviceId", 1);
                    } catch (ReflectionException e1) {
                        SdkLogger.error(TAG, "Exception in getInstance(): getDeviceIdGemini: " + e.getMessage());
                    }
                }

                //For Sim Ready status.
                instance.simReady = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
                instance.secondSimReady = false;

                //check for second sim
                try {
                    // Same fallback order as the id lookup; when neither reflective variant works,
                    // simReady keeps the result of getSimState() and secondSimReady stays false.
                    instance.simReady = invokeSimStateMethod(context, "getSimStateGemini", 0);
                    instance.secondSimReady = invokeSimStateMethod(context,
                            "getSimStateGemini", 1);
                } catch (ReflectionException e) {
                    try {
                        instance.simReady = invokeSimStateMethod(context, "getSimState", 0);
                        instance.secondSimReady = invokeSimStateMethod(context,
                                "getSimState", 1);
                    } catch (ReflectionException e1) {
                        SdkLogger.error(TAG, "Exception in getInstance(): getSimStateGemini: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                // Catches failures outside the inner tries, such as a null TelephonyManager, and
                // leaves the fields as filled so far.
                SdkLogger.error(TAG, "Exception in getInstance(): " + e.getMessage());
            }
        }
        return instance;
    }

    private static String invokeStringMethod(Context context, String methodName,
                                             int simID) throws ReflectionException {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Object result;

            // Looks up a public method with one int parameter on the runtime class of the
            // TelephonyManager and calls it with the slot index; any Exception or Error, including
            // a missing method, becomes a ReflectionException carrying the method name.
            result = Class.forName(tm.getClass().getName()).getMethod(
                    methodName, int.class)
                    .invoke(tm, simID);

            if (result != null) {
                return result.toString();

            }
        } catch (Exception e) {
            throw new ReflectionException(methodName);
        } catch (Error err) {
            throw new ReflectionException(methodName);
        }

        // Reached only when the invoked method returned null.
        return null;
    }

    private static boolean invokeSimStateMethod(Context context, String methodName,
                                                int simID) throws ReflectionException {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Object result;
            result = Class.forName(tm.getClass().getName()).getMethod(
                    methodName, int.class)
                    .invoke(tm, simID);
            if (result != null) {

                // The result is read through its string form and compared with SIM_STATE_READY; a
                // non-numeric result makes parseInt throw, which ends up as a ReflectionException.
                return Integer.parseInt(result.toString()) == TelephonyManager
                        .SIM_STATE_READY;

            }

        } catch (Exception e) {
            throw new ReflectionException(methodName);
        } catch (Error err) {
            throw new ReflectionException(methodName);
        }
        // A null result counts as not ready.
        return false;
    }

    public final boolean isSimReady() {
        return simReady;
    }

    public final boolean isSecondSimReady() {
        return secondSimReady;
    }

    /**
     * True only when the slot 1 id lookup returned a non-null value.
     */
    public final boolean hasSecondDeviceId() {
        return secondDeviceId != null;
    }

    /**
     * Checked exception whose message is just the name of the method that could not be called.
     */
    static final class ReflectionException extends Exception {

        public ReflectionException(String methodName) {
            super(methodName);
        }
    }
}
