/*
 * Holds one location fix, with coordinates, accuracy, elapsed time and timestamp set in the
 * constructor, and offers a static helper that records in the app's default shared preferences
 * whether location updates are being requested.
 */
package com.welvador.passivesdk.service;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Date;

public class LocationRecord {

    private Double latitude;
    private Double longitude;
    private int accuracy;
    private long elapsedTime;
    private Date timestamp;


    public LocationRecord(Double latitude, Double longitude, int accuracy, long elapsedTime, Date timestamp) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.elapsedTime = elapsedTime;

    }

    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {

        // apply updates the preferences in memory at once and writes to disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("requesting_locaction_updates", requestingLocationUpdates).apply();

    }

}
