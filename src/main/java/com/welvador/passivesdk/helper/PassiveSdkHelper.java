/*
 * Serves as the entry object an app calls to drive the passive SDK. It starts and stops passive
 * capture through preference flags and PassiveHelper, and applies settings, device id and profile
 * carried in incoming intents. It also starts speed tests and feedback capture alongside a bound
 * service, and runs customer-care capture and manual upload. Most methods log and swallow
 * exceptions; stopActiveTest, stopDataCollection, getSpeedTestData, startDataCollection,
 * startDataCollectionWithId and startFeedback have no try/catch. Several methods take their own
 * Context and use it instead of, or beside, the context kept from the first getInstance call.
 */
package com.welvador.passivesdk.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.welvador.activetest.SpeedTestManager;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.activetest.store.SpeedTestStore;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.feedback.capture.FeedbackPreferences;
import com.welvador.feedback.capture.PassiveDataCapture;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.logging.PassiveSyncService;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.profile.ProfileConfigStore;
import com.welvador.smartfren.customercare.CustomerCareManager;

public class PassiveSdkHelper {
    private static PassiveSdkHelper sInstance = null;
    private String logTag = PassiveSdkHelper.class.getSimpleName();
    /**
     * Kept from the first getInstance call and used wherever a method refers to this.context or
     * has no context parameter.
     */
    private Context context;

    private PassiveSdkHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the one shared instance; a context passed after the first call is ignored.
     */
    public static PassiveSdkHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PassiveSdkHelper(context);
        }
        return sInstance;
    }

    public final void stopActiveTest() {
        SpeedTestManager.getInstance(context).stopTestManually();
    }

    /**
     * Only unbinds the service bound by startDataCollection or startFeedback; passive capture is
     * stopped separately by stopPassive.
     */
    public final void stopDataCollection() {
        CommonServiceBinder.getInstance(context).doUnbindService();
    }

    /**
     * Clears both the rapid-passive and manual-start flags before stopping capture, reversing what
     * startPassive sets.
     */
    public final void stopPassive(Context context) {
        try {
            PassivePreferences.getInstance(context).setRapidPassiveEnabled(false);
            PassivePreferences.getInstance(context).setServiceStartedManually(false);
            PassiveHelper.getInstance(context).stopCapture();
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception in onStopPassiveCalled() : " + e.getMessage());
        }
    }

    /**
     * Copies the device id, profile id and first-time config status from preferences into the
     * device info database. Each updateDeviceInfo call carries one value with nulls in the other
     * two positions. The id and profile are written only when non-empty, while the status is
     * passed on even when null.
     */
    public final void migrateDeviceIdToDb() {
        try {
            String mDeviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            SdkActiveLogging.d(this.logTag, "Device id on upgrading DB : " + mDeviceId);
            if (!TextUtils.isEmpty(mDeviceId)) {
                DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(mDeviceId, null, null);
            }

            String mProfileId = PassivePreferences.getInstance(context).getProfileId();
            if (!TextUtils.isEmpty(mProfileId)) {
                DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(null, mProfileId, null);
            }

            Boolean mUpgradeStatus = PassivePreferences.getInstance(context).getFirstTimeConfigStatus();
            SdkLogger.debug2(this.logTag, "setDeviceId, Is First Time Config Status : " + mUpgradeStatus);
            DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(null, null, mUpgradeStatus);
        } catch (Exception e) {
            SdkActiveLogging.e(this.logTag, "Exception in setDeviceId : " + e.getMessage());
        }

    }

    /**
     * Returns the value as read from the database, not the decrypted text; decryption only checks
     * it. A failed read, a null or empty value, or an empty decryption result gives "", while a
     * decryption that throws leaves the stored value in place.
     */
    public final String getDeviceId() {
        String deviceId = "";

        try {
            deviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
        } catch (Exception e) {
            SdkActiveLogging.e(this.logTag, "Exception in getDeviceID : " + e.getMessage());
        }

        String decryptedValue = null;

        try {
            if (!TextUtils.isEmpty(deviceId)) {
                decryptedValue = AesCipher.decrypt(deviceId, "AES/CBC/PKCS5Padding");
                SdkActiveLogging.i(this.logTag, "Device Id is : " + decryptedValue);
            }

            if (TextUtils.isEmpty(decryptedValue)) {
                deviceId = "";
            }
        } catch (Exception e) {
            SdkActiveLogging.e(this.logTag, "Exception : getDeviceID : " + e.getMessage());
        }

        return deviceId;
    }

    public final SpeedTestData getSpeedTestData() {
        return SpeedTestStore.getInstance(context).getSpeedTestData();
    }

    /**
     * Stores the rapid flag from the argument, marks the start as manual and resets the last boot
     * time to 0, all before capture is started.
     */
    public final void startPassive(Context context, boolean flag) {
        try {
            PassivePreferences.getInstance(context).setRapidPassiveEnabled(flag);
            PassivePreferences.getInstance(context).setServiceStartedManually(true);
            DataCollector.create(context).resetLastBootTime(context, 0L);
            PassiveHelper.getInstance(context).startCapture();
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception: onStartPassiveCalled() :" + e.getMessage());
        }

    }

    public final void applyNetvelocitySettings(Intent intent, Context context) {
        try {
            // All three of the battery, Wi-Fi sync and roaming keys must be present or nothing is
            // saved. The rapid-passive key is optional, and Bundle.getBoolean gives false when it
            // is absent. The saved argument order is battery, roaming, Wi-Fi, rapid.
            if (intent.getExtras() != null && intent.hasExtra("dissable_passive_setting_battery_less") && intent.hasExtra("store_passive_setting_data_sync_on_wifi") && intent.hasExtra("disable_passive_setting_on_roaming")) {
                boolean passiveBatterySaving = intent.getExtras().getBoolean("dissable_passive_setting_battery_less");
                boolean syncOnWifi = intent.getExtras().getBoolean("store_passive_setting_data_sync_on_wifi");
                boolean disablePassiveOnRoaming = intent.getExtras().getBoolean("disable_passive_setting_on_roaming");
                boolean rapidPassiveEnabled = intent.getExtras().getBoolean("store_rapid_passive_setting");
                PassivePreferences.getInstance(context).savePassiveOptionsInPreference(context, passiveBatterySaving, disablePassiveOnRoaming, syncOnWifi, rapidPassiveEnabled);
            }
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception: actionChangeByNetvelocitySetting() :" + e.getMessage());
        }

    }

    /**
     * The new id is written to preferences before the old key is cleared and the helper updated.
     * oldCombination is null when that extra is missing, and the null is passed on to setPreviousCombination.
     * The intent carries no licence id, so the stored one is left as it is.
     */
    public final void handleDeviceIdFromNetvelocity(Intent intent, Context context) {
        try {
            if (intent.getExtras() != null && intent.hasExtra("deviceId")) {
                String deviceId = intent.getExtras().getString("deviceId");
                String oldCombination = intent.getExtras().getString("CurrentRegisteredCombination");
                SdkLogger.debug2(this.logTag, "getDeviceIdFromNetvelocity, Setting Device ID into preference from NV APP : " + deviceId);
                PassivePreferences.getInstance(context).setDeviceId(context, deviceId);
                DataCollector.create(context).setPreviousCombination(oldCombination);
                PassiveHelper.getInstance(context).setDeviceIdValue(deviceId);
            }
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception: getDeviceIdFromNetvelocity() :" + e.getMessage());
        }

    }

    public final void handleProfileFromNetvelocity(Intent intent, Context context) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "profileJson" key gives null, which is still passed to both the helper
                // and the config store, helper first.
                String profile = bundle.getString("profileJson");
                long lastProfileCheckedTimeInMs = bundle.getLong("profileLastCallTime");
                PassiveHelper.getInstance(context).setProfileJson(profile);
                ProfileConfigStore.getInstance(context).saveConfig(profile);
                SdkLogger.debug2("GlobalReMot", "setPassiveProfile :" + profile);
            }
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception: getProfileResponseFromNetvelocity() :" + e.getMessage());
        }

    }

    /**
     * Stores the notification id and then restarts collection. Collection is stopped, the signal
     * source is set up again, and collection is started; if a reset is required listening is
     * restarted, otherwise both SIM callbacks are registered and their parameters reloaded. One
     * second later the stored customer-care data is read and synced if it is not null.
     */
    public final void handleCustomerCareNotification(Intent intent, final Context context) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String notificationId = bundle.getString("notificationid");
                CustomerCareManager.getInstance(context).setNotificationId2(notificationId);
                DataCollector.create(context).stopCollection();
                PassiveHelper.getInstance(context);
                if (PassiveHelper.isResetRequired()) {
                    // The reset branch uses the application context of the argument, while the
                    // other branch uses the context kept by this instance.
                    DataCollector.create(context.getApplicationContext()).startSignalListening();
                } else {
                    DataCollector.create(this.context).registerCallbackForPrimary(this.context);
                    DataCollector.create(this.context).registerCallbackForSecondary(this.context);
                    DataCollector.create(this.context).reloadPrimarySimParams(this.context);
                    DataCollector.create(this.context).reloadSecondarySimParams(this.context);
                }

                DataCollector.create(context).startCollection();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        String data = CustomerCareManager.getInstance(context).getCustomerCareData2();
                        SdkLogger.debug2("passivenotification", "get event and sync CustomerCareData :" + data);
                        if (data != null) {
                            CustomerCareManager.getInstance(context).syncCustomerCareData(data);
                        }

                    }
                }, 1000L);
            }
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception: getDataForCustomerCare() :" + e.getMessage());
        }

    }

    public final void captureHotLineData() {
        try {
            String networkType = DataCollector.create(context).getGlobalNetworkProvider();
            // Stores one captured row tagged "CCHotLine" with the current time and the global
            // network type; the last argument is null.
            CaptureHelper2.getInstance().captureAndPersistData2(context, "CCHotLine", Long.valueOf(System.currentTimeMillis()), networkType, null);
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception in captureRowForCustomerCareHotLine" + e.getMessage());
        }

    }

    public final void registerSignalCallback(Context context, NetworkSignalParamCallBack callback) {
        try {
            // Returns at once; the rating arrives later through the callback, by the route
            // requestSignalQuality chooses.
            NetworkSignalHelper.getInstance(context).requestSignalQuality(callback);
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception in setDeviceId : " + e.getMessage());
        }

    }

    public final void startDataCollection(Config config, DataCollectionCallBack callBack, Context context) {
        // Binds the service with the stored context but starts the test with the argument context;
        // the test id is null here, unlike in startDataCollectionWithId.
        CommonServiceBinder.getInstance(this.context).doBindService(this.context, callBack);
        SpeedTestManager.getInstance(this.context).startTest(config, context, null);
    }

    public final void startDataCollectionWithId(Config config, DataCollectionCallBack callBack, Context context, String testID) {
        CommonServiceBinder.getInstance(this.context).doBindService(this.context, callBack);
        SpeedTestManager.getInstance(this.context).startTest(config, context, testID);
    }

    /**
     * feedbackId is stored as the feedback data id only when not null; otherwise the previous
     * value stays. The same callback goes to the binder before capture starts. Exceptions are not
     * caught here.
     */
    public final void startFeedback(String feedbackData, DataCollectionCallBack callBack, String feedbackId) {
        if (feedbackId != null) {
            FeedbackPreferences.getInstance(context).setFeedbackDataId(feedbackId);
        }

        CommonServiceBinder.getInstance(context).doBindService(context, callBack);
        PassiveDataCapture.getInstance(context).startFeedbackCapture(context, callBack, feedbackData);
    }

    public final void uploadPassiveDataManually2(Context context) {
        try {
            // Connectivity is checked with the stored context and the sync is started with the
            // argument context; when offline, only a debug line is logged and nothing is retried.
            if (NetworkHelper.getInstance(this.context).isNetworkConnected()) {
                PassiveSyncService.syncPassiveData(context);
            } else {
                SdkLogger.debug2(this.logTag, "Internet Not Connected");
            }
        } catch (Exception e) {
            SdkLogger.error2(this.logTag, "Exception: uploadPassiveDataManually() :" + e.getMessage());
        }

    }
}
