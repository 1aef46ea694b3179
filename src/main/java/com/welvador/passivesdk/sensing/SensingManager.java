package com.welvador.passivesdk.sensing;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * This is Singleton class use as the factory class for
 * getting instance of the Sensor Manager Class
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SensingManager {

    private static final String logTag = "g";
    private static SensingManager instance;

    private Context context;
    private LocationTracker locationTracker;
    private ApiConnectionListener connectionHandler;
    private SensorDataListener activityTracker;

    private String activityRecognitionMode = "Activity_Recognition";
    private String gpsMode = "Gps";
    private String networkMode = "Network";
    private String satelliteMode = "Satellite";
    private String lightMode = "Light";



    private String mixedMode = "Mixed";
    private String chargingMode = "Charging";
    private String defaultMode = "Default";

    private String highMode = "High";
    private String mediumMode = "Medium";
    private String lowMode = "Low";




    private String lastState = null;
    private String lastProfile = null;
    double minAccuracy = 8, maxAccuracy = 17;
    private String lastSource = null;


    private BatteryMonitor batteryMonitor;

    /**
     * This method is used to instantiate class with the context
     * Constructor for the Factory Class.
     *
     * @param context Context of the application that instantiates Class
     */
    private SensingManager(Context context) {
        // The context is kept for as long as the singleton lives.
        this.context = context;
    }

    /**
     * This method get the instance of the Sensor Manger class
     * @param context used to start service, get permission etc
     * @return returns the sensor manager instance
     */
    public static SensingManager getInstance(Context context) {
        // The first caller's context is kept, and later arguments are ignored. There is no
        // locking, so first use must come from one thread.
        if (instance == null) {
            instance = new SensingManager(context);
        }
        return instance;
    }

    public final void connect() {

        // The listener is created once and reused by later calls. Nothing here builds or connects
        // a GoogleApiClient.
        if (connectionHandler == null) connectionHandler = new ApiConnectionListener(context);
    }

    /**
     *****************************************************
     * This method is used to unregister all the currently
     * active Sensors from SensorManager
     *
     * @param requester name of the caller, used for logging
     *****************************************************
     */
    public final void unregisterAll(String requester) {
        try {
            // The helper call sits inside the try, so a failure there is logged like any
            // unregister failure.
            if (PassiveHelper.getInstance(context).isDebugEnabled()) {
                SdkLogger.debug2(logTag, "unRegisterAllSensorAndServices: " + "requester : " + requester);
            }
            // Trackers that were never created are skipped. If one unregister throws, the ones
            // after it in this order stay registered.
            if (activityTracker != null) activityTracker.unregister();
            if (locationTracker != null) locationTracker.unregister();
            if (batteryMonitor != null) batteryMonitor.unregister();
        } catch ( Exception e) {
            SdkLogger.error2(logTag, "unRegisterAllSensorAndServices() Exception: " + e.getMessage());
        }
    }
}
