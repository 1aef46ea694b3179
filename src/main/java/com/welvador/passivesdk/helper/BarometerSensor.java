/*
 * Takes one reading from the device pressure sensor and turns it into an altitude string.
 * isBarometerAvailable registers the shared instance as a listener. onSensorChanged converts the
 * first pressure event and then unregisters. getAltitudeText returns the stored string, which
 * stays null until an event has arrived. Callers must therefore register first and read only after
 * the asynchronous callback has run.
 */
package com.welvador.passivesdk.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.welvador.passivesdk.logging.SdkLogger;

import java.text.DecimalFormat;

public class BarometerSensor implements SensorEventListener {
    private String altitudeText;
    private boolean available = false;
    private String tag = BarometerSensor.class.getSimpleName();
    private static BarometerSensor instance;
    private SensorManager sensorManager;

    public static BarometerSensor getInstance() {
        if (instance == null) {
            instance = new BarometerSensor();
        }
        return instance;
    }

    public final boolean isBarometerAvailable(Context context) {
        if (context != null) {
            try {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                Sensor pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                // registerListener returns false when registration fails, for example when no
                // pressure sensor exists, so its result becomes the availability flag. An
                // exception thrown before this line leaves the previous flag value unchanged.
                available = sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                SdkLogger.error2(tag, "Exception in isBaroMeterSensorAvailable() : " + e.getMessage());
            }
        }
        return available;
    }

    public final String getAltitudeText() {
        return altitudeText;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (Sensor.TYPE_PRESSURE == event.sensor.getType()) {
                // Altitude in metres is computed against standard sea-level pressure. A reading
                // equal to that standard pressure gives 0 and is stored as "0.00", and a lower
                // pressure gives a positive height. The text uses the default locale's decimal
                // separator.
                float mAltitude = SensorManager.getAltitude(
                        SensorManager.PRESSURE_STANDARD_ATMOSPHERE,
                        event.values[0]);
                DecimalFormat twodecimalFormat = new DecimalFormat();
                twodecimalFormat.setMaximumFractionDigits(2);
                twodecimalFormat.format(mAltitude);
                altitudeText = String.format("%.02f", mAltitude);
            }
            // A single reading is enough
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in onSensorChanged() : " + e.getMessage());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
