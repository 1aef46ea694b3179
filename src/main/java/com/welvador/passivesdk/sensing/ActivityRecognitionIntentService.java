package com.welvador.passivesdk.sensing;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.RestrictTo;

import com.google.android.gms.location.ActivityRecognitionResult;

/**
 * This class is included in order to receive Activity recognition
 * result intent from android play service
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ActivityRecognitionIntentService extends IntentService {

    /**
     * Integers for setting default values of sampling frequency and thresholding.
     */
    protected static int defaultSampleCount = 4;

    private int sampleThreshold = 90;

    private String logTag = ActivityRecognitionIntentService.class.getSimpleName();

    /**
     * Sensor Reading arrays to store sensor data.
     */
    private SensorReading primaryBuffer = new SensorReading();
    private SensorReading secondaryBuffer = new SensorReading();
    private SensorReading tertiaryBuffer = new SensorReading();
    private SensorReading[] sensorBuffers;

    /**
     * Android creates services through a public no-argument constructor. This one leaves
     * sensorBuffers null; only the byte constructor fills it.
     */
    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionActivity");
    }

    /**
     * Creates the service together with its three sensor reading buffers.
     */
    public ActivityRecognitionIntentService(byte unused) {
        // The byte argument is never read. It only gives this overload its own signature.
        super("ActivityRecognitionActivity");
        // The array has three slots, one per buffer. The fields were already set at declaration,
        // so these new instances replace those.
        sensorBuffers = new SensorReading[3];
        primaryBuffer = new SensorReading();
        secondaryBuffer = new SensorReading();
        tertiaryBuffer = new SensorReading();
        sensorBuffers[0] = primaryBuffer;
        sensorBuffers[1] = secondaryBuffer;
        sensorBuffers[2] = tertiaryBuffer;
    }
    /**
     * This method checks whether the intent carries
     * an activity recognition result
     *
     * @param intent The intent that captures activity recognition result
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ActivityRecognitionResult.hasResult(intent);
    }
}
