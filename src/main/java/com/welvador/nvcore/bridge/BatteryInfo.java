/*
 * Reads battery and power-source state from a broadcast Intent and turns each reading into a
 * display value. Each static helper reads one extra, or the action, from the Intent it is given
 * and returns a fallback when reading fails: "-", 0, 0.0f, false or null. Failures are logged
 * through SdkLogger instead of being thrown. getInstance lazily creates one shared BatteryInfo
 * object.
 */
package com.welvador.nvcore.bridge;

import android.content.Intent;
import android.os.BatteryManager;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BatteryInfo {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static BatteryInfo batteryInfoHelper;
    private static final String logTag = "a";

    private BatteryInfo() {

    }

    public static BatteryInfo getInstance() {
        if (batteryInfoHelper == null) {
            batteryInfoHelper = new BatteryInfo();
        }
        return batteryInfoHelper;
    }
    /**
     * Only the two power broadcast actions map to text, "Connected" or "Disconnected"; any other
     * action, a null action, or an exception leaves "-", which is then logged and returned.
     */
    public static String getPlugStatus(Intent intent) {
        String plugged = "-";
        try {
            String action = intent.getAction();
            SdkLogger.debug(logTag, "getPlugged, Action for Plug status is : " + action);
            if (action != null && action.equals(Intent.ACTION_POWER_CONNECTED)) {
                plugged = "Connected";
            } else if (action != null && action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                plugged = "Disconnected";
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: getPlugged() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Error: getPlugged() :" + e.getMessage());
        }
        SdkLogger.debug(logTag, "getPlugged, Plug status is : " + plugged);
        return plugged;
    }
    public static Float getBatteryTemperature2(Intent intent) {
        try {
            // EXTRA_TEMPERATURE is reported in tenths of a degree Celsius, so dividing by 10.0
            // gives degrees, for example 315 becomes 31.5; a missing extra gives 0.0.
            return (float) (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: getBatteryTemperature() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Error: getBatteryTemperature() :" + e.getMessage());
        }
        return 0.0f;
    }
    public static int getBatteryLevel2(Intent intent) {
        try {
            // Returns the raw EXTRA_LEVEL value without dividing by EXTRA_SCALE; a missing extra
            // gives 0, and so does a null Intent, through the catch.
            return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getBatteryLevel(): " + e.getMessage());
        }
        return 0;
    }
    public static boolean isCharging(Intent intent) {
        int status;
        try {
            // The default of -1 marks a missing extra and matches neither status checked below, so
            // the method returns false.
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            SdkLogger.debug(logTag, "getChargingStatus, Charging Status is : " + status);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getChargingStatus(): " + e.getMessage());
            return false;
        }
        // A full battery is reported as charging just like an actively charging one; discharging,
        // not charging and unknown all give false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static Float getBatteryVoltage2(Intent intent) {
        try {
            // The voltage extra, in millivolts, widened to float without scaling; a missing extra
            // gives 0.0.
            return (float) intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: getBatteryVoltage() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Error: getBatteryVoltage() :" + e.getMessage());
        }
        return 0.0f;
    }
    public static String getChargerType2(Intent intent) {
        try {
            // A missing extra gives -1, and 0 means running on battery; both fall through the
            // checks below and the method returns null, as it does after an exception.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            SdkLogger.debug(logTag, "getChargingStatus, Charger Type is : " + plugged);
            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                return "USB";
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                return "AC";
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                return "WIRELESS";
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getChargerType(): " + e.getMessage());
        }
        return null;
    }
}
