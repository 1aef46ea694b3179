package com.welvador.passivesdk.sensing;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.RestrictTo;

import com.welvador.passivesdk.logging.SdkLogger;

/**
 * This is Sensor Listener class that keeps the latest
 * light level and proximity state
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SensorDataListener implements SensorEventListener {

    private boolean proximityNear;
    private float lightLevel;
    private SensorManager sensorManager;
    private String logTag;

    /**
     * This method is used to unregister this listener
     * from the sensor manager.
     */
    public final void unregister() {
        // A null manager means nothing was registered through it, so the call is skipped.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     *******************************************************************************************************
     * Callback when any sensor changes the value. Stores whether the proximity sensor reports something
     * near, or else the first value of the event as light level.
     *******************************************************************************************************
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            // Any sensor type other than proximity is treated as light, so its first value becomes
            // lightLevel.
            if (sensorEvent.sensor.getType() != Sensor.TYPE_PROXIMITY) {
                lightLevel = sensorEvent.values[0];
            } else {
                // A reading equal to the maximum range means far, and any lower reading means
                // near. For example, with a maximum of 5.0, a reading of 0.0 sets near and 5.0
                // clears it.
                if (sensorEvent.values[0] != sensorEvent.sensor.getMaximumRange()) {
                    proximityNear = true;
                } else {
                    proximityNear = false;
                }
            }
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "Exception in onSensorChanged() : " + e.getMessage());
        }
    }

}
