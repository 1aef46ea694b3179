package com.welvador.passivesdk.sensing;

import androidx.annotation.RestrictTo;

/**
 * Class to hold the actual sensor readings.
 * <p/>
 * WARNING: NOT THREAD-SAFE.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SensorReading {

    /**
     * Actual value of sensor reading.
     */
    private double value = 0.0;

}
