/*
 * Keeps profile settings in a private SharedPreferences file: a JSON configuration string, parsed
 * with Gson to give its Passive part, and a separate profile on/off string. One instance is
 * shared, and every method works on the preferences opened once in the constructor. Errors are
 * logged rather than thrown, so reads return null on failure.
 */
package com.welvador.passivesdk.profile;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.holders.profile.Profiling;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * Helper class that keeps the profile configuration
 * in shared preferences.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ProfileConfigStore {

    /**
     * Created by the first getInstance call; the context of that call is kept and contexts passed
     * later are ignored.
     */
    private static ProfileConfigStore instance;
    private String logTag = ProfileConfigStore.class.getSimpleName();

    private Context context;
    private String prefsName = "profile_config_pref";
    private String configKey = "key_profile_config";
    private String profileOnOffKey = "profile on";
    private SharedPreferences prefs;

    private ProfileConfigStore(Context context) {
        try {
            this.context = context;
            // If this throws, prefs stays null; the methods below then fail inside their own try
            // blocks and only log, or return null in getProfileOnOff.
            prefs = context.getSharedPreferences(prefsName, PassiveHelper.getInstance(context).getPreferenceMode());
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "PreferenceConfigPrefHelper Exception" + e.getMessage());
        }
    }

    public static ProfileConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileConfigStore(context);
        }
        return instance;
    }

    public final Passive getPassiveProfile2() {
        String json;
        Profiling profiling = null;
        try {
            Gson gson = new Gson();
            // Gson returns null when no configuration has been saved, so the next line falls back
            // to a new Profiling; malformed JSON throws and the method returns null.
            profiling = gson.fromJson(prefs.getString(configKey, null), Profiling.class);

            if (profiling == null) profiling = new Profiling();

            // Serialised only for the debug log; the value returned is the same Passive object.
            json = gson.toJson(profiling.getPassive());
            SdkLogger.debug2(logTag, "getPassiveProfile: json convert :" + json);

            return profiling.getPassive();
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "getPassiveProfile() Exeception:" + e.getMessage());
            return null;
        }
    }

    public final void saveConfig(String config) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(configKey, config);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, unlike the commit calls below, which write before returning.
            editor.apply();
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "Exception in saveConfig : " + e.getMessage());
        }
    }

    public final void resetConfig() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Storing null removes the key, so a later getPassiveProfile2 finds no configuration
            // and falls back to a default Profiling.
            editor.putString(configKey, null);
            editor.commit();
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "Exception in resetKpis : " + e.getMessage());
        }
    }

    public final void setProfileOnOff(String value) {
        try {
            SdkLogger.debug2(logTag, "setProfileOnOffForCsv(): " + value);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(profileOnOffKey, value);
            editor.commit();
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "Exception in setProfileOnOffForCsv : " + e.getMessage());
        }
    }

    public final String getProfileOnOff() {
        String profileOnOff;

        if (prefs != null) {
            profileOnOff = prefs.getString(profileOnOffKey, null);
            SdkLogger.debug2(logTag, "getProfileOnOffForCsv(): " + profileOnOff);

            return profileOnOff;
        }

        return null;
    }


}
