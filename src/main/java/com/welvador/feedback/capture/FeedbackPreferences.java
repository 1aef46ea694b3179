/*
 * Keeps a process-wide singleton over the private SharedPreferences file pref_feedback_passive,
 * which holds the device id, profile id and current feedback data id as strings. The first
 * getInstance call with a non-null context creates it, and each getter returns null for a key that
 * was never written.
 */
package com.welvador.feedback.capture;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvador.passivesdk.logging.SdkLogger;

public class FeedbackPreferences {

    private String tag = FeedbackPreferences.class.getSimpleName();
    private String prefName;
    private String deviceIdKey;
    private String profileIdKey;
    private String feedbackDataIdKey;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Created once and then returned for every later call, whatever context those later calls
     * pass.
     */
    private static FeedbackPreferences instance;

    private FeedbackPreferences(Context context) {
        prefName = "pref_feedback_passive";
        deviceIdKey = "KEY_DEVICE_ID";
        profileIdKey = "KEY_PROFILE_ID";
        feedbackDataIdKey = "KEY_FEEDBACK_DATA_ID";
        this.context = context;
        try {
            // MODE_PRIVATE limits the file to this app; an exception here is only logged, and
            // construction still completes.
            preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in PreferenceHelper : " + e.getMessage());
        }
    }

    /**
     * Returns null while no instance exists and the given context is null, so the first call that
     * chains a getter on the result needs a real context.
     */
    public static FeedbackPreferences getInstance(Context context) {
        if (instance == null) {
            if (context != null) {
                instance = new FeedbackPreferences(context);
            }
        }
        return instance;
    }

    public final String getDeviceId() {
        return preferences.getString(deviceIdKey, null);
    }

    public final void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor  = preferences.edit();
        editor.putString(deviceIdKey, deviceId);
        // apply() updates the in-memory map at once, so the next getter sees the new value, and
        // writes to disk in the background without reporting failure; the other setters work the
        // same way.
        editor.apply();
    }

    public final String getProfileId() {
        return preferences.getString(profileIdKey, null);
    }

    public final void setProfileId(String profileId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(profileIdKey, profileId);
        editor.apply();
    }

    public final String getFeedbackDataId() {
        return preferences.getString(feedbackDataIdKey, null);
    }

    public final void setFeedbackDataId(String feedbackId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(feedbackDataIdKey, feedbackId);
        editor.apply();
    }
}
