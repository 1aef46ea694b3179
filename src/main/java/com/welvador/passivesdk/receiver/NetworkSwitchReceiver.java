/*
 * Reacts to connectivity broadcasts in two stages. First it refreshes the collector's connectivity
 * state. Then, after a 20-second delay, it compares the current network type with the one last
 * stored in preferences and captures a data record when it changed. The delayed runnable,
 * checkPassiveCollectionType and checkAirplaneModeCapturing share the captureType and isCapturing
 * fields. The two checks may replace captureType with "Airplane Mode", "No Coverage" or "Aeroplane
 * Mode OFF", and the runnable resets it to "Network Switch" when it finishes. isCapturing is set
 * before the delay is posted, so broadcasts that arrive during the wait are ignored, and each
 * return of the runnable clears it.
 */
package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

/**
 * Used to listen for the network changes in the device.
 */
public class NetworkSwitchReceiver extends BroadcastReceiver {

    private String tag = NetworkSwitchReceiver.class.getSimpleName();
    /**
     * Kept so the delayed runnable can test whether telephony service is available; a null value
     * sends even cellular types down the Wi-Fi branch.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * Written and read only by the delayed runnable; it is forced to "NONE" while airplane mode is
     * on.
     */
    private String currentNetworkType;
    /**
     * True from just before the delayed runnable is posted until that runnable returns; the outer
     * catch also resets it if setup throws.
     */
    private boolean isCapturing = false;
    /**
     * Label passed to the capture; the helper checks may change it for one capture, and the
     * runnable then restores the "Network Switch" default.
     */
    private String captureType = "Network Switch";
    /**
     * Delay of 20000 ms (20 s) between the broadcast and reading the network type; isCapturing
     * drops any broadcast that arrives within this window.
     */
    private int delayMillis = 20000;

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            long mPreviousTime = 0;
            SdkLogger.info2(tag, "Capturing data for network connectivity change : " + mPreviousTime);

            // The service start runs for every broadcast, including the first one, which the flag
            // check below otherwise ignores.
            PassiveHelper.getInstance(context);
            PassiveHelper.startPassiveService(context);

            // Connectivity is pushed to the collector only when its network callback is active and
            // the active network reports extra info; a null manager, no active network or null
            // extra info leaves it untouched.
            if (DataCollector.create(context.getApplicationContext()).isNetworkCallbackActive()) {

                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getExtraInfo() != null) {

                        DataCollector.create(context.getApplicationContext()).updateConnectivity(connectivityManager);
                    }

            }

            // The first broadcast after registration (the sticky one) only clears this flag, as in BatteryReceiver.
            if (PassivePreferences.getInstance(context).isReceiverRegisterd()) {
                PassivePreferences.getInstance(context).setReceiverRegistered(false);
            } else {

                // A broadcast that arrives while a capture is pending falls through with no
                // effect.
                if (!isCapturing) {

                    /*Device Registration*/
                    try {
                        // Registration runs before the capture is scheduled; any exception here is
                        // only logged, and the capture is still scheduled afterwards.
                        PassiveHelper.getInstance(context);
                        if (PassiveHelper.isDeviceRegistrationRequired(context)) {
                            // check if the stored device ID combination has changed
                            String deviceIdFromAndroidId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidID();
                            boolean isCombinationChanged = DataCollector.create(context).isCombinationChanged(deviceIdFromAndroidId, false);

                            // A changed combination invalidates the stored device ID, which is
                            // cleared before registerDevice runs.
                            if (isCombinationChanged) {
                                SdkLogger.debug2(tag, "SdkNetworkSwitcher: Current combination changed, removing Device ID from Preference");
                                PassivePreferences.getInstance(context).setDeviceId(context, null);
                            }

                            // now register the device
                            DeviceRegistrar.getInstance(context).registerDevice("not from ecare");
                        }
                    } catch (Exception ex) {
                        SdkLogger.error2(tag, "Exception: checkDeviceRegistration() :" + ex.getMessage());
                    }
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // A Handler built with no argument binds to the looper of the thread running
                    // onReceive, so the delayed runnable runs on that same thread.
                    Handler handler = new Handler();
                    // Set before posting, so the flag already blocks new captures during the
                    // delay.
                    isCapturing = true;
                    DataCollector.create(context);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentNetworkType = DataCollector.create(context).getGlobalNetworkProvider();

                            // Airplane mode overrides whatever provider name the collector
                            // reports, so the comparisons below see "NONE".
                            if (PassiveHelper.getInstance(context).isAirplaneModeOn()) {
                                currentNetworkType = "NONE";
                            }

                            String previousNetworkType = PassivePreferences.getInstance(context).getLastNetworkType();

                            SdkLogger.info2(tag, " Current Network Type : " + currentNetworkType + ", Previous Network Type : " + previousNetworkType);

                            // A true result means there is nothing to record. Example: previous
                            // "LTE" and current "LTE" return true, so nothing is captured.
                            if(checkPassiveCollectionType(context, currentNetworkType, previousNetworkType)) {
                                isCapturing = false;
                                SdkLogger.info2(tag, "Capturing skipped due to same network");
                                SdkLogger.debug2(tag, "onReceive: Capturing skipped due to same network");
                                return;
                            }

                            // With the NetworkSwitch event disabled, ordinary switches are
                            // dropped, but the new type is still stored so the next comparison
                            // uses it. A captureType already set to "Airplane Mode" or "No
                            // Coverage" by the check above bypasses this gate.
                            if(!PassiveHelper.getInstance(context).isEventEnabled(context, "NetworkSwitch")
                                    && !"Airplane Mode".equalsIgnoreCase(captureType)
                                    && !"No Coverage".equalsIgnoreCase(captureType)) {
                                captureType = "Network Switch";
                                isCapturing = false;
                                SdkLogger.info2(tag, "Capturing skipped for network switch");
                                SdkLogger.debug2(tag, "onReceive: Network switch capturing skipped for NETWORK_SWITCH");
                                PassivePreferences.getInstance(context).setLastNetworkType(currentNetworkType);
                                return;
                            }

                            // Only the captureType this call may set matters here; its boolean
                            // result is not read.
                            checkAirplaneModeCapturing(context, currentNetworkType, previousNetworkType);

                            // Any non-WiFi type, "NONE" included, is captured whenever telephony
                            // service is available, with the current type as the network argument.
                            if (telephonyManager != null && !currentNetworkType.equalsIgnoreCase("WiFi")) {
                                SdkLogger.debug2(tag, "onReceive: Network switched Going To Write Data for not WIFI : " + captureType);
                                CaptureHelper2.getInstance().captureAndPersistData2(context, captureType, System.currentTimeMillis(), currentNetworkType, null);

                                PassivePreferences.getInstance(context).setLastNetworkType(currentNetworkType);
                            } else if (PassiveHelper.getInstance(context).isWifiCaptureEnabled()) {
                                SdkLogger.debug2(tag, "onReceive: Network switched Going To Write Data : " + captureType);

                                // "No Coverage" is only ever set when the current type is "NONE",
                                // so this capture records the previous type, the network that was
                                // lost.
                                if (captureType != null && "No Coverage".equalsIgnoreCase(captureType)) {
                                    CaptureHelper2.getInstance().captureAndPersistData2(context, captureType, System.currentTimeMillis(), previousNetworkType, null);
                                } else {
                                    CaptureHelper2.getInstance().captureAndPersistData2(context, captureType, System.currentTimeMillis(), currentNetworkType, null);
                                }
                                PassivePreferences.getInstance(context).setLastNetworkType(currentNetworkType);
                            }

                            // Both shared fields return to their defaults, so the next broadcast
                            // starts with "Network Switch".
                            isCapturing = false;
                            captureType = "Network Switch";
                        }
                    }, delayMillis);
                }
            }
        } catch (Exception ex) {
            // Clears the flag when setup fails, so a later broadcast can still schedule a capture.
            isCapturing = false;
            SdkLogger.error2(tag, "Exception: SdkNetworkSwitcher() :" + ex.getMessage());
        }
    }

    /**
     * Returns true only when previousNetworkType is non-null, equals currentNetworkType ignoring
     * case, and the airplane exception below does not apply. Every other path returns false,
     * including a null previous type and any exception. On a change to "NONE" it may also set
     * captureType, either to "Airplane Mode" or to "No Coverage".
     */
    private boolean checkPassiveCollectionType(Context context, String currentNetworkType, String previousNetworkType) {
        try {
            SdkLogger.debug2(tag, "checkPassiveCollectionType: Current NetworkType : "+currentNetworkType+"\nPrevious NetworkType : "+previousNetworkType);
            if(previousNetworkType != null) {
                if(previousNetworkType.equalsIgnoreCase(currentNetworkType)) {

                    String previousRequester = PassivePreferences.getInstance(context).getPreviousRequester();
                    SdkLogger.debug2(tag, "checkPassiveCollectionType: Previous requester is : "+previousRequester);

                    // Staying at "NONE" after a No Coverage capture is still reported when
                    // airplane mode is now on and its event is enabled. Example: previous "NONE",
                    // current "NONE", previous requester "No Coverage", airplane on gives
                    // captureType "Airplane Mode" and false.
                    if("NONE".equalsIgnoreCase(currentNetworkType) && "No Coverage".equalsIgnoreCase(previousRequester)) {
                        if (PassiveHelper.getInstance(context).isAirplaneModeOn()
                                && PassiveHelper.getInstance(context).isEventEnabled(context, "Airplane Mode")) {
                            captureType = "Airplane Mode";
                            return false;
                        }
                    }
                    return true;
                } else {
                    if("NONE".equalsIgnoreCase(currentNetworkType)) {
                        if(PassiveHelper.getInstance(context).isAirplaneModeOn()) {

                            if(PassiveHelper.getInstance(context).isEventEnabled(context, "Airplane Mode")) {
                                // Only a null or "Aeroplane Mode OFF" last airplane requester sets
                                // the label; either way the method returns false and the capture
                                // proceeds.
                                if("Aeroplane Mode OFF".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode()) || PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode() == null) {
                                    captureType = "Airplane Mode";
                                    return false;
                                }
                            }
                            return false;
                        } else {
                            // Without airplane mode, losing the network is labelled "No Coverage"
                            // if that event is enabled; otherwise captureType is left as is and
                            // the switch is handled as an ordinary one.
                            SdkLogger.debug2(tag, "checkPassiveCollectionType: NO_COVERAGE ");
                            if (PassiveHelper.getInstance(context).isEventEnabled(context, "No Coverage")) {
                                captureType = "No Coverage";
                                return false;
                            } else {
                                return false;
                            }
                        }
                    }
                    return false;
                }
            } else {
                SdkLogger.debug2(tag, "checkPassiveCollectionType: Previous network type is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: SdkNetworkSwitcher() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Sets captureType from airplane-mode transitions and does nothing when previousNetworkType is
     * null or empty. Leaving "NONE" with airplane mode off gives "Aeroplane Mode OFF", but only if
     * the last airplane requester was "Airplane Mode" and the last requester was not "No
     * Coverage". Example: previous "NONE", current "LTE", last airplane requester "Airplane Mode"
     * gives "Aeroplane Mode OFF".
     */
    private boolean checkAirplaneModeCapturing(Context context, String currentNetworkType, String previousNetworkType) {
        try {
            if(!TextUtils.isEmpty(previousNetworkType)) {
                if("NONE".equalsIgnoreCase(previousNetworkType) && !"NONE".equalsIgnoreCase(currentNetworkType)) {

                    if(!("No Coverage".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequester()))) {
                        if (!(PassiveHelper.getInstance(context).isAirplaneModeOn())) {
                            if("Airplane Mode".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode())) {
                                captureType = "Aeroplane Mode OFF";
                                return true;
                            }
                        }
                    }
                    return false;

                } else {
                    // Every other pair of types, "NONE" to "NONE" included, is labelled "Airplane
                    // Mode" when airplane mode is on and the last airplane requester is null or
                    // "Aeroplane Mode OFF".
                    if(PassiveHelper.getInstance(context).isAirplaneModeOn()) {
                        if("Aeroplane Mode OFF".equalsIgnoreCase(PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode())
                                || PassivePreferences.getInstance(context).getPreviousRequesterForAirplaneMode() == null) {
                            captureType = "Airplane Mode";
                            return true;
                        }
                    }

                    return false;
                }
            }

        } catch (Exception ex) {

            SdkLogger.error2(tag, "Exception in checkForAirplaneModeCapturing() : " + ex.getMessage());
        }
        return false;
    }
}
