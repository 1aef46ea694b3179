package com.welvador.passivesdk.sensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.annotation.RestrictTo;

import com.welvador.passivesdk.logging.SdkLogger;

/**
 * This class that contain battery details like, battery
 * is charging and plug type on device
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class BatteryMonitor {
    private static final String logTag = "c";
    private BatteryReceiver receiver;
    private boolean isCharging;
    private Context context;
    private int plugType;

    /**
     * This method is used to unregister broadcast receiver
     * when Battery changes done.
     */
    public final void unregister() {
        try {
            if (context != null && receiver != null) {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException. That is caught below, so calling this again or before
                // registering only logs.
                context.getApplicationContext().unregisterReceiver(receiver);

            }
        } catch (IllegalArgumentException e) {
            SdkLogger.debug2(logTag, "Exception in unRegisterReceiver() :" + e.getMessage());
        }
    }

    /**
     * This broadcast receiver receive broadcast by system service.
     * If battery changes state then its will receive result.
     */
    public final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                // The default -1 matches neither charging status, so a missing extra leaves
                // isCharging false.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery also counts as charging.
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status
                        == BatteryManager.BATTERY_STATUS_FULL;
                // plugType stays -1 when the extra is missing, and 0 means running on battery.
                plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception in onReceive() : " + e.getMessage());
            }
        }
    }
}
