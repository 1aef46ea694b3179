/*
 * Keeps one lazily created GeofenceManager per process. getInstance builds it from the first
 * Context it receives and returns that same object on later calls, ignoring their context
 * argument. removeGeofence2 only writes debug log lines and changes no geofence or other state.
 */
package com.welvador.passivesdk.helper;

import android.content.Context;

import com.google.android.gms.location.Geofence;
import com.welvador.passivesdk.logging.SdkLogger;

import java.util.ArrayList;
import java.util.List;

public class GeofenceManager {

    private static GeofenceManager instance;
    private Context context;
    private String logTag = GeofenceManager.class.getSimpleName();
    private List<Geofence> geofences = new ArrayList<>();

    private GeofenceManager(Context context) {
        this.context = context;

    }

    public static GeofenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new GeofenceManager(context);
        }
        return instance;
    }

    public final void removeGeofence2() {
        SdkLogger.debug2("ContentValues", "removeGeofence()");
        try {
            SdkLogger.debug2("ContentValues", "GeoFence Already Removed");
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception: removeGeofence() :" + ex.getMessage());
        }
    }

}
