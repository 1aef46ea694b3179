/*
 * Singleton that stores and reads one environment name in a private SharedPreferences file, so the
 * choice made through AppHelper is kept across restarts. The Context from the first getInstance
 * call opens the file, and every failure is logged and swallowed rather than thrown.
 */
package com.welvador.productpassive.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class EnvironmentPreferenceHelper {

    private static EnvironmentPreferenceHelper instance;
    private Context mContext;

    private SharedPreferences sharedPreferences;

    private String tag = EnvironmentPreferenceHelper.class.getSimpleName();
    private String environmentPreference = "environmentPreference";
    private String KEY_ENVIRONMENT_PREFERENCE = "environment_preference";

    public static EnvironmentPreferenceHelper getInstance(Context context) {
        if (instance == null)
            instance = new EnvironmentPreferenceHelper(context);
        return instance;
    }

    private EnvironmentPreferenceHelper(Context context) {
        mContext = context;
        try {
            // With a null Context the preferences stay null, so later reads return null and writes
            // are dropped after their NullPointerException is logged.
            if (mContext != null) {
                sharedPreferences = mContext.getSharedPreferences(environmentPreference, Context.MODE_PRIVATE);
            }
        } catch (Exception e) {
            Log.e(tag, "Exception in PreferenceHelper : " + e.getMessage());
        }
    }

    public String getEnvironment() {
        String value = null;
        try {
            // Returns null both when nothing was ever stored and when the read fails.
            value = sharedPreferences.getString(KEY_ENVIRONMENT_PREFERENCE, null);
        } catch (Exception e) {
            Log.e(tag, "Exception in getEnvironment() : " + e.getMessage());
        }
        return value;
    }

    public void setEnvironment(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_ENVIRONMENT_PREFERENCE, value);
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // following getEnvironment already sees the new value.
            editor.apply();
        } catch (Exception e) {
            Log.e(tag, "Exception in setEnvironment() : " + e.getMessage());
        }
    }
}
