package com.welvador.activetest.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Speed test settings handed over by the passive SDK, kept in the speed test preferences.
 */
public final class ActiveTestConfig {
    private static ActiveTestConfig instance = null;
    private final SharedPreferences preferences;

    private ActiveTestConfig(Context context) {
        preferences = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
    }

    public static ActiveTestConfig getInstance(Context context) {
        if (instance == null)
            instance = new ActiveTestConfig(context);
        return instance;
    }

    /**
     * Stores the device id the registration returned.
     */
    public final void setDeviceId(String deviceId) {
        preferences.edit().putString("key_device_id", deviceId).apply();
    }
}
