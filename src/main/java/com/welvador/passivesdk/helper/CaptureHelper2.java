/*
 * Decides whether a passive network capture may run, starts it, and writes signal-threshold
 * captures to storage. isEligibleToCapture2 runs an ordered list of gates, and many of them stop
 * the passive service as a side effect when they refuse. captureAndPersistData2 hands an allowed
 * capture to PassiveDataCollector. continueRsrpCapture builds a PassiveData record from refreshed
 * network parameters, neighbour info and a chosen device id, then stores it through
 * writeDataIntoFile2. The state shared between calls lives in PassivePreferences and the
 * "PassiveSdk_Settings" shared preferences, such as the RSRP capture count, the previous capture
 * time and the on/off switches.
 */
package com.welvador.passivesdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Environment;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.service.PassiveService;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.sensing.SensingManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.io.File;

public class CaptureHelper2 {

    /**
     * Simple class name, used as the tag for every log line written by this helper.
     */
    private String logTag;
    /**
     * Lazily created single instance returned by getInstance; the constructor is private, so this
     * is the only way to get one.
     */
    private static CaptureHelper2 instance = null;

    private CaptureHelper2() {
        logTag = CaptureHelper2.class.getSimpleName();
    }

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static CaptureHelper2 getInstance() {
        if (instance == null)
            instance = new CaptureHelper2();
        return instance;
    }

    /**
     * Completes a signal-threshold (RSRP) capture. It refreshes and reads the network parameters,
     * builds the passive record and checks the event switch and the capture-count gate. Only then
     * does it add neighbour info, signal parameters and a device id and write the record. Any
     * exception is logged and swallowed, so nothing is written for that event.
     */
    public final void continueRsrpCapture(Context context, String requester, Long eventTime, String networkCategory, Location location, SdkSignalParameters sdkSignalParameters) {

        try {
            // Network parameters are refreshed before the capture steps run, so that the holder
            // read next reflects the current cell and not a cached one.
            DataCollector.create(context).refreshNetworkParams();
            PassiveHelper.getInstance(context).prepareCapture();

            // The holder is captured with the category as received, possibly "WiFi". Its network
            // type is overwritten just below with the resolved category.
            SdkNetworkParamHolder sdkNetworkParamHolder = CaptureHelper.captureNetworkParams2(context, eventTime, networkCategory, requester, null);
            // On WiFi, the category is replaced by the network type that DataCollector reports
            // while WiFi is connected. Both the holder and the passive record then carry that type
            // instead of "WiFi".
            if ("WiFi".equalsIgnoreCase(networkCategory)) {
                networkCategory = DataCollector.create(context).getNetworkTypeWhenConnectedToWifi();
            }

            if (sdkNetworkParamHolder != null) {
                sdkNetworkParamHolder.setNetworkType(networkCategory);
            }
            PassiveData sdkFile = CaptureHelper.capturePassiveData2(context, eventTime, networkCategory, location, requester, null);
            sdkFile.setNetworkParams(sdkNetworkParamHolder);

            SdkLogger.debug2(logTag, "continueCapturingRsrpEvent, Passive data is : " + sdkFile.toString());

            // The record is built and logged before this check, but it is dropped without being
            // written if the "SignalThreshold" event is disabled.
            if (!PassiveHelper.getInstance(context).isEventEnabled(context, "SignalThreshold")) {
                return;
            }

            // A null holder or an exhausted capture count both end the event with nothing stored.
            if (sdkNetworkParamHolder == null || !isAbleToCaptureRsrp(sdkNetworkParamHolder, context)) {
                return;
            }

            // Neighbour cells are looked up using the serving cell's PCI and MNC from the holder,
            // which the check above guarantees is non-null.
            sdkFile.setNeighbourInfoParams(DataCollector.create(context).getNeighbourInfo(context, networkCategory, sdkNetworkParamHolder.getPci(), sdkNetworkParamHolder.getMnc()));
            sdkFile.setSignalParameters(sdkSignalParameters);

            String currentCombination = DataCollector.create(context).getCurrentCombination();
            String previousCombination = DataCollector.create(context).getPreviousCombination();

            // The stored device id is reused only when the current and previous combinations match
            // (ignoring case) and the stored id passes isValidString.
            if (currentCombination != null && currentCombination.equalsIgnoreCase(previousCombination)
                    && DeviceRegistrar.isValidString(PassivePreferences.getInstance(context).getDeviceId(context))) {
                sdkFile.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context));
            } else {
                // Otherwise the placeholder id is set only when the server configuration value is
                // the text "false". For any other value, including null, the record keeps the
                // device id it was built with.
                String deviceIdFromAndroidId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidID();
                if (deviceIdFromAndroidId != null && deviceIdFromAndroidId.equalsIgnoreCase("false")) {
                    sdkFile.setDeviceId(SdkConstants.placeholder);
                }
            }

            // Writing goes through writeDataIntoFile2, which first resets the location if
            // required.
            getInstance().writeDataIntoFile2(context, networkCategory, requester, sdkFile);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in continueCapturingRsrpEvent : " + e.getMessage());
        }
    }

    /**
     * Synchronized, so concurrent capture requests register their collectors one at a time. The
     * requester is first normalised for the network category. Location and screen state are then
     * recorded before the collector registers for call-analytics data.
     */
    public final synchronized void captureAndPersistData2(Context context, String requester, Long eventTime, String networkCategory, NetworkData networkData) {
        try {
            // resolveRequester may replace the incoming requester. The resolved value is the one
            // logged and passed to the collector, and it is also what the outer catch unregisters.
            requester = PassiveHelper.getInstance(context).resolveRequester(requester, networkCategory);
            SdkLogger.info2(logTag, "Requester for capturing : " + requester);
            SdkLogger.debug2(logTag, "Requester for capturing : " + requester);

            CallAnalyticsManager.getInstance(context);
            // The location comes from PassiveService's static accessor and may be whatever that
            // service last held.
            Location location = PassiveService.getLocation();
            PassivePreferences.getInstance(context).setScreenState(PassiveHelper.getInstance(context).isScreenOn());
            CallAnalyticsManager.getInstance(context);
            // Registration has its own catch so that a failure here is only logged. Sensors are
            // unregistered only when an earlier step throws.
            try {
                PassiveDataCollector.create(context, eventTime, networkCategory, requester, location, null).registerForCallAnalyticsToListenData2();
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception in executeDataCapturing() : " + e.getMessage());
            }
        } catch (Exception e) {
            // When the setup before registration fails, every sensor registered for this requester
            // is released through SensingManager.
            SdkLogger.error2(logTag, "captureAndPersistData() Exception: " + e.getMessage());
            SensingManager.getInstance(context).unregisterAll(requester);
        }
    }

    /**
     * Returns the folder named ".PASSIVE_SDK" used for SDK files.
     */
    public static File getPassiveSdkDirectory(final Context context) {
        File directory;
        // On Android 11 (API R) and above, the app-specific external files directory is used. On
        // older versions, the folder sits at the root of external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (context != null) {
                directory = context.getExternalFilesDir(".PASSIVE_SDK");
            } else {
                directory = new File(context.getCacheDir(), ".PASSIVE_SDK");
            }
        } else {
            directory = new File(Environment.getExternalStorageDirectory(), ".PASSIVE_SDK");
        }
        return directory;
    }

    /**
     * Stores one passive record through PassiveData.writeCsvOnDatabase2. A null record still
     * triggers the location reset but writes nothing. Both runtime and checked exceptions are
     * logged and not rethrown.
     */
    public final void writeDataIntoFile2(Context mContext, String networkType, String requester, PassiveData sdkFile) {

        try {
            // The location reset runs before the write, whether or not a record is present.
            clearLocation(mContext);
            if (sdkFile != null) {
                CallAnalyticsManager.getInstance(mContext);
                sdkFile.writeCsvOnDatabase2(mContext, requester, networkType, sdkFile);
            }
        } catch (RuntimeException e) {
            SdkLogger.error2(logTag, "writeDataIntoFile() RuntimeException Exception: " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.error2(logTag, "writeDataIntoFile() Exception: " + e.getMessage());
        }
    }

    /**
     * Gates RSRP captures on a counter. Capture is allowed only while the stored RSRP capture
     * count is below the configured signal-threshold count. Once the count is under the limit, the
     * cell-id comparison only changes what is logged and does not change the result. Any exception
     * yields false.
     */
    private synchronized boolean isAbleToCaptureRsrp(SdkNetworkParamHolder sdkNetworkParamHolder, Context context) {
        String cellIdNow = null;

        try {
            int rsrpCapturingCount = PassivePreferences.getInstance(context).getRsrpCapturingCount();
            long signalThresholdTriggerCount = PassivePreferences.getInstance(context).getSignalThresholdCount();

            SdkLogger.debug2(logTag, "isAbleToCapturingForRSRPThresholdEvent, RSRP Capturing Count : " + rsrpCapturingCount + ", Signal Threshold Count : " + signalThresholdTriggerCount);

            // Example: count 3 with threshold 5 passes. Count 5 with threshold 5 goes to the else
            // branch and returns false.
            if (rsrpCapturingCount < signalThresholdTriggerCount) {
                if (sdkNetworkParamHolder != null) {
                    cellIdNow = String.valueOf(sdkNetworkParamHolder.getCellId());
                }
                String cellIdPrevious = PassivePreferences.getInstance(context).getRsrpCapturingCellId();
                // The cell id of the current holder is compared with the cell id stored for the
                // last RSRP capture. Both branches below return true.
                if (cellIdPrevious != null && cellIdNow != null && !cellIdNow.equals(cellIdPrevious)) {
                    SdkLogger.debug2(logTag, "RSRP: !cellId.equals(cellIdPrevious) " + PassivePreferences.getInstance(context).getRsrpCapturingCount());
                    return true;
                } else {
                    if (cellIdNow != null) {
                        SdkLogger.debug2(logTag, "RSRP: cellId != null " + PassivePreferences.getInstance(context).getRsrpCapturingCount());
                    }
                    return true;
                }
            } else {
                SdkLogger.debug2(logTag, "Not apble to capture data for RSRP event");
                return false;
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isAbleToCapturingForRSRPThresholdEvent() : " + e.getMessage());
        }

        return false;
    }

    /**
     * Matches the two charger event names, ignoring case. eventType must be non-null because the
     * method is called on it.
     */
    public static boolean isChargerEvent(String eventType) {

        if (eventType.equalsIgnoreCase("Charger Connected")
                || eventType.equalsIgnoreCase("Charger Disconnected"))
            return true;

        return false;
    }

    /**
     * Matches the four call start and end event names, ignoring case. The constants are on the
     * left, so a null eventType returns false.
     */
    public static boolean isCallEvent(String eventType) {

        if ("Call Incoming - Start".equalsIgnoreCase(eventType)
                || "Call Incoming - End".equalsIgnoreCase(eventType)
                || "Call Outgoing - Start".equalsIgnoreCase(eventType)
                || "Call Outgoing - End".equalsIgnoreCase(eventType)
        )
            return true;

        return false;
    }

    /**
     * Reports whether the location is more than 100 km away and, if so, stops the passive service.
     * The previous capturing time is set to eventTime in both branches, so the next 30-minute
     * window in isEligibleToCapture2 is measured from this check. If the distance check throws,
     * the time is not updated and false is returned.
     */
    private boolean isLocationBeyond100Km(Context context, long eventTime, Location location) {
        try {

            if (PassiveHelper.getInstance(context).isLocationMoreThan100KmAway(context, location, eventTime)) {
                PassivePreferences.getInstance(context).setPreviousCapturingTime(eventTime);
                PassiveHelper.getInstance(context).stopPassiveService();
                return true;
            } else {
                PassivePreferences.getInstance(context).setPreviousCapturingTime(eventTime);
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isLocationCheckMoreThan100KM() : " + e.getMessage());
        }
        return false;
    }

    /**
     * Runs the eligibility gates in order, and the first one that fails returns false. Several
     * gates also stop the passive service through their helpers. An exception in any gate is
     * logged, control falls through to the final return, and the result is true.
     */
    public final boolean isEligibleToCapture2(Context context, String requester, String networkCategory, long captureIime, Location location) {

        try {

            // Capture is refused until the host application has started the service manually.
            if (!PassivePreferences.getInstance(context).isServiceStartedManually()) {
                SdkLogger.info2(logTag, "Unable to capture due to Service starter event not received form parent application yet");
                SdkLogger.debug2(logTag, "Unable to capture due to Service starter event not received form parent application yet");
                return false;
            }

            // From Android 8 (API O), GPS must be enabled for capture.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && !PassiveHelper.getInstance(context).isGpsEnabled(context)) {
                SdkLogger.info2(logTag, "Unable to capture due to GPS is disable");
                SdkLogger.debug2(logTag, "Unable to capture due to GPS is disable");
                return false;
            }

            long previousCaptureTime = PassivePreferences.getInstance(context).getPreviousCapturingTime();
            long timeDifference = PassiveHelper.getInstance(context).getTimeDifference(captureIime, previousCaptureTime);
            // 1800000 ms is 30 minutes. A capture within 30 minutes of the previous one is refused
            // if the location is over 100 km away. This path neither stops the service nor updates
            // the previous capture time.
            if (timeDifference < 1800000L) {
                if (PassiveHelper.getInstance(context).isLocationMoreThan100KmAway(context, location, captureIime)) {
                    SdkLogger.info2(logTag, "Unable to captured due to time interval is less than 30 minutes and Location is 100KM far");
                    SdkLogger.debug2(logTag, "Unable to captured due to time interval is less than 30 minutes and Location is 100KM far");
                    return false;
                }
            }

            if (!isPassiveCapturingOn(context)) {
                SdkLogger.info2(logTag, "Unable to capture due to Passive capturing is off");
                SdkLogger.debug2(logTag, "Unable to capture due to Passive capturing is off");
                return false;
            }

            // Only one app on the device may run the passive service. When the scanner says
            // another app holds it, the service here is stopped.
            if (!PassiveLibraryScanner.getInstance(context).isEligibleToStartService()) {
                SdkLogger.info2(logTag, "Unable to start Global Service because there is another app installed on device with PassiveSdk running Service");
                SdkLogger.debug2(logTag, "Unable to start Global Service because there is another app installed on device with PassiveSdk running Service");
                PassiveHelper.getInstance(context).stopPassiveService();
                return false;
            }

            if (isInInternationalRoaming(context)) {
                SdkLogger.info2(logTag, "Unable to capture because user is in International Roaming");
                SdkLogger.debug2(logTag, "Unable to capture because user is in International Roaming");
                return false;
            }

            // Before refusing, this gate records that a row was captured while profiling was off.
            if (!PassivePreferences.getInstance(context).isProfileOn()) {
                PassivePreferences.getInstance(context).setPassiveOffRowCaptured(true);
                SdkLogger.info2(logTag, "Unable to capture because Profiling is off");
                SdkLogger.debug2(logTag, "Unable to capture because Profiling is off");
                return false;
            }

            if (isBatteryOrRoamingRestricted(context)) {
                SdkLogger.info2(logTag, "Unable to capture because either battery is less than 20 percent or user is in roaming");
                SdkLogger.debug2(logTag, "Unable to capture because either battery is less than 20 percent or user is in roaming");
                return false;
            }

            if (isLocationBeyond100Km(context, captureIime, location)) {
                SdkLogger.info2(logTag, "Unable to capture because location is 100 KM far from previous captured location");
                SdkLogger.debug2(logTag, "Unable to capture because location is 100 KM far from previous captured location");
                return false;
            }

            // Uses case-sensitive equals on both values, so requester and networkCategory must be
            // non-null here.
            if (requester.equals("Network Switch Last Parameter") && networkCategory.equals("NONE")) {
                SdkLogger.info2(logTag, "Unable to capture due to requester is NETWORK SWITCH LAST PARAMETER and network category is NONE");
                SdkLogger.debug2(logTag, "Unable to capture due to requester is NETWORK SWITCH LAST PARAMETER and network category is NONE");
                PassiveHelper.getInstance(context).stopPassiveService();
                return false;
            }

            if (PassivePreferences.getInstance(context).isInternationalRoamingStatus()) {
                SdkLogger.info2(logTag, "Unable to capture due to International Roaming network");
                SdkLogger.debug2(logTag, "Unable to capture due to International Roaming network");
                return false;
            }

            // Start and End capturing requesters skip the screen check. For every other requester
            // with the screen off, only "Screen Off capturing" passes. isScreenOffEligible returns
            // true whenever the screen is off.
            if (!"Passive Start Capturing".equalsIgnoreCase(requester)
                    && !"Passive End Capturing".equalsIgnoreCase(requester)) {
                if (isScreenOffEligible(context, requester)) {
                    PassivePreferences.getInstance(context).isRapidPassiveEnabled();
                    if (!"Screen Off capturing".equalsIgnoreCase(requester)) {
                        SdkLogger.info2(logTag, "Unable to capture because screen is off");
                        SdkLogger.debug2(logTag, "Unable to capture because screen is off");
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            // An exception in any gate is only logged, and the method then returns true.
            SdkLogger.error2(logTag, "Exception: isEligibleToCapture() : " + e.getMessage());
        }
        return true;
    }

    /**
     * Retry is not applied for "Network Switch Last Parameter" or "RSRP Threshold" and is applied
     * for every other requester. A null requester throws inside the try and yields false.
     */
    final boolean isRetryMechanismApplicable2(String requesterType) {
        try {

            if (requesterType.equals("Network Switch Last Parameter")
                    || requesterType.equals("RSRP Threshold"))
                return false;

            return true;
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isRetryMechanismApplicable() : " + e.getMessage());
        }

        return false;
    }


    /**
     * Reads the stored international-roaming flag. When it is set, the passive service is stopped
     * and true is returned. An exception yields false.
     */
    private boolean isInInternationalRoaming(Context context) {
        try {

            boolean inInternationalRoaming = PassivePreferences.getInstance(context).isInternationalRoamingStatus();
            SdkLogger.debug2(logTag, "captureAndPersistData  isInternationalRoaming: " + inInternationalRoaming);
            if (inInternationalRoaming) {
                PassiveHelper.getInstance(context).stopPassiveService();
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "exeception: isUserInInternationalRoaming()" + e.getMessage());
        }
        return false;
    }

    /**
     * Applies the user settings that disable capture on low battery or while roaming. Each setting
     * only matters when its flag is true. A match stops the passive service and returns true.
     * Missing keys default to false, and an exception yields false.
     */
    private boolean isBatteryOrRoamingRestricted(Context context) {
        try {
            boolean roaming = false;
            boolean battery = false;
            SharedPreferences passiveSdkSharedPreferences = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings",
                    PassiveHelper.getInstance(context).getPreferenceMode());

            battery = passiveSdkSharedPreferences.getBoolean("dissable_passive_setting_battery_less",
                    false);
            roaming = passiveSdkSharedPreferences.getBoolean("disable_passive_setting_on_roaming", false);

            if (battery || roaming) {
                // Example: battery flag on and level 15 restricts. Level 20 does not, because the
                // test is strictly below 20. The roaming flag is a Boolean, so it is checked for
                // null before being unboxed.
                if ((battery && DataCollector.create(context).getBatteryParams2().getBatteryLevel() < 20)
                        ||
                        (roaming) && DataCollector.create(context).getRoamingFlag() != null && DataCollector.create(context).getRoamingFlag()) {
                    PassiveHelper.getInstance(context).stopPassiveService();
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "exception: CheckNvSettingForBatteryRoaming()" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true whenever the screen is off and false when it is on. For requesters other than
     * the four network-change kinds listed, a screen-off result also stops the passive service.
     * Only "Network Switch" is compared ignoring case; the other three must match exactly.
     */
    private boolean isScreenOffEligible(Context context, String requester) {
        try {
            if (!PassiveHelper.getInstance(context).isScreenOn()) {

                if (requester.equalsIgnoreCase("Network Switch")
                        || requester.equals("Network Switch Last Parameter")
                        || requester.equals("Airplane Mode") || requester.equals("No Coverage"))
                    return true;

                PassiveHelper.getInstance(context).stopPassiveService();
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception: isScreenOff()" + e.getMessage());
        }
        return false;
    }

    /**
     * Starts continuous signal listening when PassiveHelper says a listener is required, otherwise
     * a one-time signal capture. Failures are logged at debug level only.
     */
    public final void startSignalListeners2(Context context) {
        try {
            if (PassiveHelper.getInstance(context).isSignalListenerRequired()) {
                DataCollector.create(context).startSignalDataListening();
            } else {
                DataCollector.create(context).startSignalCapture();
            }
        } catch (Exception e) {
            SdkLogger.debug2(logTag, "startSignalListeners() Exception: " + e.getMessage());
        }
    }

    /**
     * Stops the signal listening started by startSignalListeners2. Failures are logged at debug
     * level only.
     */
    public final void stopSignalListeners2(Context context) {
        try {
            DataCollector.create(context).stopSignalListening();
        } catch (Exception e) {
            SdkLogger.debug2(logTag, "stopSignalListeners() Exception: " + e.getMessage());

        }
    }

    /**
     * Reads the "passive_on_off" setting, which defaults to true when the key is missing. When the
     * setting is off, the service is stopped and false is returned. An exception leaves the result
     * true.
     */
    private boolean isPassiveCapturingOn(Context context) {

        try {
            SharedPreferences passiveSdkSharedPreferences = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings",
                    PassiveHelper.getInstance(context).getPreferenceMode());
            if (!passiveSdkSharedPreferences.getBoolean("passive_on_off", true)) {
                PassiveHelper.getInstance(context).stopPassiveService();
                return false;
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "exeception: checkPassiveOnAndOff()" + e.getMessage());
        }
        return true;
    }


    /**
     * Clear the android fetched information
     **/
    private void clearLocation(Context context) {

        // A failure while resetting the location also stops the passive service.
        try {
            if (PassiveHelper.getInstance(context).shouldResetLocation()) {
                FusedLocationService.getInstance(context).resetLocationIfDisabled(context);
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "exeception: setLocationNull()" + e.getMessage());
            PassiveHelper.getInstance(context).stopPassiveService();
        }
    }
}
