package com.welvador.passivesdk.sensing;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.annotation.RestrictTo;

import com.welvador.passivesdk.logging.SdkLogger;

/**
 * This is Location Listener class that keeps the latest
 * location reported by the location manager
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LocationTracker implements LocationListener {

    private final String logTag = LocationTracker.class.getSimpleName();
    private LocationManager locationManager;
    private Location lastLocation;

    /**
     * This method is used to unregister this listener
     * from the location manager.
     */
    public final void unregister() {
        try {
            // A null manager means nothing was registered through it, so the call is skipped.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in unregister() : " + e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
    }
}
