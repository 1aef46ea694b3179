/*
 * Keeps the SDK's saved settings and capture state in Android SharedPreferences behind one
 * instance per process. Most values live in the settings_passive_sdk file, opened once in the
 * constructor; some live in separate files that are opened on each call. Getters fall back to
 * fixed defaults when the file could not be opened or the key is absent. Most setters catch and
 * log any exception instead of throwing, so the caller never learns that a write failed. The two
 * base-URL methods choose an endpoint from the server configuration, the client configuration, the
 * network's MCC and the stored country ISO code, and as a side effect push matching client flags
 * into SdkServerConfigurationHelper.
 */
package com.welvador.passivesdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.clientconfig.constants.ConfigConstants;
import com.welvador.passivesdk.clientconfig.defaults.ClientConfigLoader;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Built lazily by getInstance. Every method shares the preferences field, so a value written by
 * one setter is seen by every getter that reads the same key. The key strings below fix the layout
 * of the data kept on the device.
 */
public class PassivePreferences {
    /**
     * Set on the first getInstance call and never cleared, so the context passed then is the one
     * every later caller works with.
     */
    private static PassivePreferences instance;

    /**
     * Each key and file name below is the exact string saved on the device. If a value here
     * changes, data already saved under the old string is no longer found, and the matching getter
     * quietly falls back to its default.
     */
    private String settingsFileName = "settings_passive_sdk";
    private String passiveEnabledKey = "passive_enabled";
    /**
     * This is a key, not a file name: getPassiveDataFileName and setPassiveDataFileName keep a
     * string under it in the settings file.
     */
    private String passiveDataFileName = "passive_data_file";
    private String passiveStartTimeKey = "passive_start_time";
    private String passiveLastSyncTimeKey = "passive_last_sync_time";
    private String syncInWifiOnlyKey = "passive_sync_inwifionly";
    private String previousCellIdKey = "previous_cell_id";
    private String previousMccKey = "previous_mcc";
    private String previousMncKey = "previous_mnc";
    private String previousOperatorNameKey = "previous_operator_name";
    private String previousTacKey = "previous_tac";
    private String receiverRegisteredKey = "is_receiver_register";
    private String lastConnectDisconnectTimeKey = "last_connect_disconnect_captured_time";
    private String lastConnectDisconnectRequesterKey = "last_connect_disconnect_captured_requester";
    private String lastSyncTryTimeKey = "last_time_syn_try_time";
    private String lastSyncTryCountKey = "last_time_syn_try_count";
    private String randomSyncTimeKey = "passive_random_syn_time";
    private String macAddressKey = "mac_address";
    private String passiveCallDurationKey = "Passive_Call_Duration";
    private String passiveGpsRequesterKey = "Passive_Gps_On_And_Off_Requestor";
    private String loginStatusUrlKey = "login_status_url";
    private String dataUsageKey = "KEY_DATA_USAGE";
    private String deviceIdKey = "KEY_DEVICE_ID";
    private String licenceIdKey = "KEY_LICENCE_ID";
    private String profileFileName = "settings_passive_sdk_profile";
    private String gcmIdKey = "gcm_id";
    private String lastDeviceIdCallTimeKey = "last_device_id_call_time";
    /**
     * The P-suffixed keys hold the snapshot that setLastParameter writes in one go.
     * previousCellIdPKey is a different entry from previousCellIdKey, so getPreviousCellId does
     * not see the cell id saved by setLastParameter.
     */
    private String previousPciKey = "previousPciP";
    private String previousCellIdPKey = "previousCellIDP";
    private String previousRsrpKey = "previousRsrpP";
    private String previousRsrqKey = "previousRsrqP";
    private String previousRssiKey = "previousRssiP";
    private String previousSinrKey = "previousSinrP";
    private String sameParameterCountKey = "countSameParameterP";
    private String previousCapturingTimeKey = "previous_capturing_time";
    private String prefLatitudeKmKey = "passive_pref_latitude_km";
    private String prefLongitudeKmKey = "passive_pref_longitude_km";
    private String prefLatitudeKey = "passive_pref_latitude";
    private String prefLongitudeKey = "passive_pref_longitude";
    private String syncOnWifiKey = "isSyncOnWiFi";
    private String daysForSyncKey = "number_of_days_for_sync";
    private String rsrpCountKey = "RsrpCount";
    private String rsrpValueKey = "RsrpValue";
    private String serviceStartedManuallyKey = "service_started_manually";
    private String firstTimeConfigKey = "FIRST_TIME_CONFIG";
    private String nextAlarmTriggerTimeKey = "next_alarm_trigger_time";
    private String rapidPassiveStatusKey = "rapid_passive_status";
    private String previousHomeMccKey = "previous_home_network_mcc";
    private String previousHomeMncKey = "previous_home_network_mnc";
    private String previousCallStateKey = "previous_call_state";
    private String screenStateKey = "screen_state";
    private String previousScreenStateKey = "previousScreenState";
    private String forcefulScreenOnKey = "isForcefullyScreenOn";
    private String wifiStateKey = "wifi_state";
    private String deviceRebootKey = "is_device_reboot";
    private String appDataUsageTimeKey = "appDataUsageCapturingTime";
    private String carrierConfigTimeKey = "carrierConfigCapturingTime";
    private String callReleaseTypeKey = "callReleaseType";
    private String geoFenceEventNameKey = "geoFenceEventName";
    private String previousScreenOffRequesterKey = "previousRequesterForScreenOffCapturing";
    private String previousTransitionStateKey = "previousTransitionState";
    private String previousAirplaneRequesterKey = "previousRequesterForAirplaneMode";
    private String previousMoCallRequesterKey = "previousRequesterForMOCall";
    private String previousMtCallRequesterKey = "previousRequesterForMTCall";
    private String deviceShutdownTimeKey = "deviceShutdownTime";
    private String previousAirplaneStatusKey = "previousAirplaneModeStatus";
    private String firstTimeRegistrationKey = "firstTimeRegistration";
    /**
     * Holds the key string, not a count; the count is read and written by
     * getRetryUploadCountByConfig and setRetryUploadCountByConfig.
     */
    private final String retryUploadCount = "retryUploadCount";
    private final String syncOnlyWifiConfig = "isSyncOnlyWifiConfig";
    private String indoorOutdoorResult = "indoorOutdoorResult";
    private String indoorOutdoorAccuracy = "indoorOutdoorAccuracy";
    private String logLevel = "log_level";
    private String notificationListenerCaptureTime = "notification_listener_capture_time";
    /**
     * Key for the call analytics time. setCallAnalyticsTimeFromProfile replaces null or zero with
     * 5, so 0 is never stored under it.
     */
    private String callAnalyticsTimeFromConfig = "CALL_ANALYTICS_TIME_FROM_CONFIG";
    /**
     * Key for the boolean written by setOperatorOnlyFromProfile and read by
     * isOperatorOnlyFromProfile, which returns false when it is absent.
     */
    private String operatorOnlyKey = "IS_RAKUTEN_OPERATOR_ONLY";
    private String profileCallExecutedKey = "IS_PROFILE_CALL_EXECUTED_SUCCESSFULLY";
    /**
     * Tag for every error logged here. Each catch block appends a method label and the exception
     * message, so failures show up only in the log.
     */
    private String logTag = PassivePreferences.class.getSimpleName();
    private String rsrpCapturingCountKey = "rsrp_capturing_count";
    private String rsrpCapturingCellIdKey = "rsrp_captring_cell_id";
    private String previousResetTimeRsrpKey = "previous_reset_time_rsrp";
    /**
     * A separate preferences file name, containing a space, used by the three international
     * roaming methods.
     */
    private String internationalRoamingPrefName = "international roaming";
    private String internationalRoamingStatusKey = "international_roaming_status";
    private String syncOnWifiWhenRoamingKey = "sync_on_wifi_when_international_roaming";
    private String passiveProfileKey = "passive_profile";
    private String passiveOffRowCapturedKey = "passive_off_row_captured";
    private String passiveOperatorKey = "passive_operator";
    private String passiveNetworkKey = "passive_network";
    private String passiveFrequencyKey = "passiveFrequency";
    private String profileEventsKey = "profileEvents";
    private String profileIdKey = "profileId";
    private String mifiKey = "mifi";
    private String resetDataKey = "resetdata";
    private String countryIsoCodeKey = "COUNTRY_ISO_CODE";

    /**
     * Besides the constructor, this context opens the per-call files (roaming, profile, service
     * starter) and lets isProfileCallExecutedSuccessfully reopen the settings file.
     */
    private Context context;
    /**
     * Null when the constructor got a null context or opening the file threw. Getters then return
     * their defaults. Setters that call edit() without a null check hit a NullPointerException,
     * which their catch block logs, and nothing is stored.
     */
    private SharedPreferences preferences;

    /**
     * Opens the settings file in the mode PassiveHelper supplies. A failure is logged and leaves
     * preferences null rather than failing construction, so the instance always exists even when
     * storage does not.
     */
    private PassivePreferences(Context context) {
        this.context = context;
        try {
            if (this.context != null) {
                preferences = this.context.getSharedPreferences(settingsFileName, PassiveHelper.getInstance(this.context).getPreferenceMode());
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in PreferenceHelper : " + e.getMessage());
        }
    }

    /**
     * Returns the shared instance, creating it on first use. Once it exists, the context argument
     * is ignored. If the first call passes a null context, preferences stays null and the stored
     * context is null too, so even isProfileCallExecutedSuccessfully cannot reopen the file later.
     */
    public static PassivePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PassivePreferences(context);
        }
        return instance;
    }

    /**
     * Returns true both when nothing is stored and when preferences is null, so a device that
     * never registered and a device whose file failed to open both read as first-time.
     */
    public final boolean isFirstTimeRegistration() {
        try {
            if (preferences != null)
                return preferences.getBoolean(firstTimeRegistrationKey, true);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isFirstTimeRegistration() : " + e.getMessage());
        }
        return true;
    }

    public final void setFirstTimeRegistration(boolean isFirstTime) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(firstTimeRegistrationKey, false);
                // commit writes synchronously, so the flag is on disk before the method returns.
                editor.commit();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setFirstTimeRegistration() : " + e.getMessage());
        }
    }

    /**
     * Writes four option flags to the separate PassiveSdk_Settings file through the application
     * context of the argument, not the stored context. apply batches all four into one background
     * write, so they become visible together.
     */
    public final void savePassiveOptionsInPreference(Context context, boolean batteryLess, boolean roamingSettings, boolean dataSyncWifi, boolean rapidPassive) {
        try {
            SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("dissable_passive_setting_battery_less", batteryLess);
            editor.putBoolean("disable_passive_setting_on_roaming", roamingSettings);
            editor.putBoolean("store_passive_setting_data_sync_on_wifi", dataSyncWifi);
            editor.putBoolean("store_rapid_passive_setting", rapidPassive);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in savePassiveOptionsInPreference() : " + e.getMessage());
        }
    }

    /**
     * Opens the international roaming file on each call through the stored context. With a null
     * context the call throws and is logged, and nothing is stored.
     */
    public final void setSyncOnWifiWhenRoaming(boolean value) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(internationalRoamingPrefName, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(syncOnWifiWhenRoamingKey, value);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: setSyncOnWifiStatusWhenInternationalRoaming() :" + e.getMessage());
        }
    }

    public final boolean isSyncOnWifiWhenRoaming() {
        // Stays false when the entry is absent or when opening the file throws.
        boolean isSyncOnWifiRoamingWhenInternational = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(internationalRoamingPrefName, PassiveHelper.getInstance(context).getPreferenceMode());
            isSyncOnWifiRoamingWhenInternational = sharedPreferences.getBoolean(syncOnWifiWhenRoamingKey, false);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: isSyncOnWifiStatusWhenInternationalRoaming() :" + e.getMessage());
        }
        return isSyncOnWifiRoamingWhenInternational;
    }

    /**
     * Reads the roaming status from the same international roaming file as the Wi-Fi flag. It
     * returns false when the entry is absent or opening the file fails.
     */
    public final boolean isInternationalRoamingStatus() {
        boolean isInternationalRoaming = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(internationalRoamingPrefName, PassiveHelper.getInstance(context).getPreferenceMode());
            isInternationalRoaming = sharedPreferences.getBoolean(internationalRoamingStatusKey, false);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: isInternationalRoamingStatus() :" + e.getMessage());
        }
        return isInternationalRoaming;
    }

    /**
     * putLong unboxes the Long, so a null argument throws inside the try; the failure is logged
     * and nothing is stored.
     */
    public final void setPreviousRsrpResetTime(Long resetTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(previousResetTimeRsrpKey, resetTime);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousRsrpResetTime() : " + e.getMessage());
        }
    }

    /**
     * A missing entry gives 0, but a null preferences field gives SdkConstants.zeroValue.
     * Callers can meet either value meaning no reset time.
     */
    public final Long getPreviousResetTimeRsrp() {
        if (preferences != null) {
            return preferences.getLong(previousResetTimeRsrpKey, 0L);
        }
        return SdkConstants.zeroValue;
    }

    /**
     * Read, add one, write back: with 3 stored it writes 4, and with nothing stored it writes 1.
     * When preferences is null the read gives 0 but edit() throws, so the count stays unwritten.
     * At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public final void incrementRsrpCapturingCount() {
        try {
            int rsrpCount = getRsrpCapturingCount() + 1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(rsrpCapturingCountKey, rsrpCount);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setRsrpCapturingCount() : " + e.getMessage());
        }
    }

    /**
     * Writes an explicit 0 rather than removing the key; getRsrpCapturingCount reports 0 in both
     * cases.
     */
    public final void resetRsrpCapturingCount() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(rsrpCapturingCountKey, 0);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setRsrpCountZero() : " + e.getMessage());
        }
    }

    /**
     * Gives 0 when nothing is stored or preferences is null, the same value
     * resetRsrpCapturingCount writes.
     */
    public final int getRsrpCapturingCount() {
        int rsrpCapturingCount = 0;
        if (preferences != null) {
            rsrpCapturingCount = preferences.getInt(rsrpCapturingCountKey, 0);
        }
        return rsrpCapturingCount;
    }

    /**
     * Read back by getRsrpCapturingCellId, which returns null when nothing has been stored or
     * preferences is null.
     */
    public final void setRsrpPreviousCellId(String rsrpPreviousCellId) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(rsrpCapturingCellIdKey, rsrpPreviousCellId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setRSRPPrevoiusCellid() : " + e.getMessage());
        }
    }

    public final String getRsrpCapturingCellId() {
        String previousCellIdRSRP = null;
        if (preferences != null) {
            previousCellIdRSRP = preferences.getString(rsrpCapturingCellIdKey, null);
        }
        return previousCellIdRSRP;
    }

    /**
     * Picks the base URL from the server configuration, the client configuration or the network's country.
     */
    public final String getBaseUrlDefault() {
        // Stays null only if an exception happens before any branch assigns it. Each matching
        // branch returns at once.
        String baseUrl = null;
        try {
            SdkServerConfigurationHelper.getInstance(context);
            // The checks run in a fixed order and the first match returns. First, without the
            // second server configuration, the client configuration's URL and flags are used. Next
            // comes a non-null server primary URL with the server's flags, then the client
            // configuration when PassiveHelper.useClientConfig allows it. Then come the country
            // checks. Last is the client configuration URL with all three flags false.
            if (!SdkServerConfigurationHelper.isServerConfiguration2(context)) {
                baseUrl = ClientConfigLoader.getClientConfiguration().getBaseUrl();
                // Passes the client configuration's three values, in order, into
                // setDefaultClientConfig, which forwards them unchanged to setConfigForClient.
                setDefaultClientConfig(ClientConfigLoader.getClientConfiguration().getRegisteredByAndroidId(),
                        ClientConfigLoader.getClientConfiguration().getTwoFAEnable(),
                        ClientConfigLoader.getClientConfiguration().getValidateCertificate());
                return baseUrl;
            }
            // A null primary URL does not end the method; it falls through to the client-config
            // and country checks.
            if (SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2() != null) {
                baseUrl = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2();
                setDefaultClientConfig(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidID(),
                        SdkServerConfigurationHelper.getInstance(context).getTfaValue(),
                        SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
                return baseUrl;
            }
            PassiveHelper.getInstance(context);
            if (PassiveHelper.useClientConfig(context)) {
                baseUrl = ClientConfigLoader.getClientConfiguration().getBaseUrl();
                setDefaultClientConfig(ClientConfigLoader.getClientConfiguration().getRegisteredByAndroidId(),
                        ClientConfigLoader.getClientConfiguration().getTwoFAEnable(),
                        ClientConfigLoader.getClientConfiguration().getValidateCertificate());
                return baseUrl;
            }
            // The stored ISO code is read before the network lookup, so a code saved earlier still
            // decides the branch when no network parameters are available.
            String countryCodeByNv = PassivePreferences.getInstance(context).getCountryIsoCode();
            // networkParams may be null or have no MCC. Each country test below checks for that
            // before comparing the MCC.
            SdkNetworkParamHolder networkParams = DataCollector.create(context).getNetworkParams2(DataCollector.create(context).getGlobalNetworkProvider());
            // Because && binds tighter than ||, this reads as (MCC known and equal to
            // indonesiaMcc) or (stored code equals ID ignoring case). With networkParams null and
            // a stored code of id, the right side alone picks this branch. This test runs before
            // the JP test, so an MCC equal to indonesiaMcc wins even when the stored code is JP.
            if (networkParams != null && networkParams.getMcc() != null
                    && networkParams.getMcc().intValue() == SdkConstants.indonesiaMcc.intValue()
                    || (countryCodeByNv != null && countryCodeByNv.equalsIgnoreCase("ID"))) {
                // Returns the ConfigConstants value as it is and sets all three client flags to
                // false.
                baseUrl = ConfigConstants.encryptedConst7;
                SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
                return baseUrl;
            }
            // Same grouping: an MCC equal to either Japan constant, or a stored code of JP in any
            // case. For example, a null networkParams with a stored code of jp lands here.
            if (networkParams != null && networkParams.getMcc() != null
                    && (networkParams.getMcc().intValue() == SdkConstants.japanMcc.intValue()
                    || networkParams.getMcc().intValue() == SdkConstants.japanSecondMcc.intValue())
                    || (countryCodeByNv != null && countryCodeByNv.equalsIgnoreCase("JP"))) {
                // The URL is an empty string, not null, so a caller that only checks for null
                // treats this as a chosen URL.
                baseUrl = "";
                PassiveHelper.getInstance(context);
                // Only the first two flags follow the UI switch: false,false when the service is
                // disabled from the UI, true,true otherwise. The third flag is true in both cases.
                if (PassiveHelper.isServiceDisabledFromUi()) {
                    SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "true");
                } else {
                    SdkServerConfigurationHelper.getInstance(context).setConfigForClient("true", "true", "true");
                }
                return baseUrl;
            }
            // No rule matched, for example an unknown MCC with no stored code: the client
            // configuration URL is used with all flags false.
            baseUrl = ClientConfigLoader.getClientConfiguration().getBaseUrl();
            SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception: getBaseURLDefault() :" + e.getMessage());
        }
        return baseUrl;
    }

    /**
     * Upload counterpart of getBaseUrlDefault with the same order of checks. It takes the upload
     * URL from the client configuration and the server's secondary URL instead of the primary one.
     * It reads the stored ISO code before the useClientConfig check, and its JP branch sets the
     * third flag false in both cases.
     */
    public final String getBaseUrlUploadDefault() {
        String baseUploadUrl = null;
        try {
            SdkServerConfigurationHelper.getInstance(context);
            if (!SdkServerConfigurationHelper.isServerConfiguration2(context)) {
                baseUploadUrl = ClientConfigLoader.getClientConfiguration().getBaseUrlUpload();
                setDefaultClientConfig(ClientConfigLoader.getClientConfiguration().getRegisteredByAndroidId(),
                        ClientConfigLoader.getClientConfiguration().getTwoFAEnable(),
                        ClientConfigLoader.getClientConfiguration().getValidateCertificate());
                return baseUploadUrl;
            }
            // A null secondary URL falls through to the client-config and country checks instead
            // of returning null.
            if (SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl2() != null) {
                baseUploadUrl = SdkServerConfigurationHelper.getInstance(context).getServerSecondaryBaseUrl2();
                setDefaultClientConfig(SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidID(),
                        SdkServerConfigurationHelper.getInstance(context).getTfaValue(),
                        SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
                return baseUploadUrl;
            }
            // Read here, before PassiveHelper.useClientConfig, so this read happens even when the
            // client-config branch returns.
            String countryCodeByNv = PassivePreferences.getInstance(context).getCountryIsoCode();
            PassiveHelper.getInstance(context);
            if (PassiveHelper.useClientConfig(context)) {
                baseUploadUrl = ClientConfigLoader.getClientConfiguration().getBaseUrlUpload();
                setDefaultClientConfig(ClientConfigLoader.getClientConfiguration().getRegisteredByAndroidId(),
                        ClientConfigLoader.getClientConfiguration().getTwoFAEnable(),
                        ClientConfigLoader.getClientConfiguration().getValidateCertificate());
                return baseUploadUrl;
            }
            SdkNetworkParamHolder networkParams = DataCollector.create(context).getNetworkParams2(DataCollector.create(context).getGlobalNetworkProvider());
            // Same grouping as in getBaseUrlDefault: (MCC known and equal to indonesiaMcc) or
            // (stored code ID). It is checked before JP, and all three flags are set false.
            if (networkParams != null && networkParams.getMcc() != null
                    && networkParams.getMcc().intValue() == SdkConstants.indonesiaMcc.intValue()
                    || (countryCodeByNv != null && countryCodeByNv.equalsIgnoreCase("ID"))) {
                baseUploadUrl = ConfigConstants.encryptedConst8;
                SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
                return baseUploadUrl;
            }
            if (networkParams != null && networkParams.getMcc() != null
                    && (networkParams.getMcc().intValue() == SdkConstants.japanMcc.intValue()
                    || networkParams.getMcc().intValue() == SdkConstants.japanSecondMcc.intValue())
                    || (countryCodeByNv != null && countryCodeByNv.equalsIgnoreCase("JP"))) {
                // Empty upload URL. The flags are false,false,false when the service is disabled
                // from the UI and true,true,false otherwise.
                baseUploadUrl = "";
                PassiveHelper.getInstance(context);
                if (PassiveHelper.isServiceDisabledFromUi()) {
                    // Unlike the matching branch in getBaseUrlDefault, the third flag here is
                    // false.
                    SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
                } else {
                    SdkServerConfigurationHelper.getInstance(context).setConfigForClient("true", "true", "false");
                }
                return baseUploadUrl;
            }
            baseUploadUrl = ClientConfigLoader.getClientConfiguration().getBaseUrlUpload();
            SdkServerConfigurationHelper.getInstance(context).setConfigForClient("false", "false", "false");
        } catch (Exception e) {
            SdkLogger.error(logTag, "getBaseURLUploadDefault() :" + e.getMessage());
        }
        return baseUploadUrl;
    }

    /**
     * Forwards the three strings in order to SdkServerConfigurationHelper.setConfigForClient and
     * logs instead of throwing, so a failure here does not stop a base-URL method from returning
     * its URL.
     */
    public final void setDefaultClientConfig(String tfaEnable, String tfaValue, String certificateValidation) {
        try {
            SdkServerConfigurationHelper.getInstance(context).setConfigForClient(tfaEnable, tfaValue, certificateValidation);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setDefaultClientConfig() : " + e.getMessage());
        }
    }

    /**
     * Null when no name is stored or preferences is null. The local variable hides the key field,
     * which is why the key is read through this.
     */
    public final String getPassiveDataFileName() {
        String passiveDataFileName = null;
        if (preferences != null) {
            passiveDataFileName = preferences.getString(this.passiveDataFileName, null);
        }
        return passiveDataFileName;
    }

    /**
     * commit writes synchronously. A null preferences or a failed edit is only logged, so the
     * caller cannot tell whether the name was saved.
     */
    public final void setPassiveDataFileName(String passiveDataFileName) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(this.passiveDataFileName, passiveDataFileName);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPassiveDataFileName() : " + e.getMessage());
        }
    }

    /**
     * putLong unboxes the Long, so a null argument throws and is only logged. commit makes the
     * start time durable before return.
     */
    public final void setPassiveStartTime(Long passiveStartTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(this.passiveStartTimeKey, passiveStartTime);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPassiveStartTime() : " + e.getMessage());
        }
    }

    /**
     * sync on only wifi config set
     */
    public final void setIsSyncOnlyWifiByConfig(boolean isSyncOnlyWifi) {
        SdkLogger.debug("Config", "setIsSyncOnlyWifiByConfig(): " + isSyncOnlyWifi);
        // This flag uses the isSyncOnlyWifiConfig key and is independent of the syncOnWifiKey flag
        // behind isSyncOnWifi and setIsSyncOnlyWifi. With no preferences, only the debug line is
        // logged.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(syncOnlyWifiConfig, isSyncOnlyWifi);
            editor.apply();
        }
    }

    /**
     * get sync on only wifi config
     */
    public final boolean getIsSyncOnlyWifiByConfig() {
        if (preferences != null) {
            // Returns false when the entry is absent; the value read is logged at debug level
            // under the Config tag.
            boolean isSyncOnlyWifiConfig = preferences.getBoolean(syncOnlyWifiConfig, false);
            SdkLogger.debug("Config", "getIsSyncOnlyWifiByConfig(): " + isSyncOnlyWifiConfig);
            return isSyncOnlyWifiConfig;
        }
        return false;
    }

    /**
     * number of sync retry upload config set
     */
    public final void setRetryUploadCountByConfig(int retryUploadCountByConfig) {
        SdkLogger.debug("Config", "setRetryUploadCountByConfig(): " + retryUploadCountByConfig);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(retryUploadCount, retryUploadCountByConfig);
            editor.apply();
        }
    }

    /**
     * number of sync retry count config get
     */
    public final int getRetryUploadCountByConfig() {
        if (preferences != null) {
            // Returns 5 both when no count has been configured and when preferences is null, so
            // callers always get a positive retry count unless a different value was stored.
            int retryUploadCountByConfig = preferences.getInt(retryUploadCount, 5);
            SdkLogger.debug("Config", "getRetryUploadCountByConfig(): " + retryUploadCountByConfig);
            return retryUploadCountByConfig;
        }
        return 5;
    }

    /**
     * Returns true when nothing is stored or preferences is null.
     */
    public final boolean isReceiverRegisterd() {
        if (preferences != null) {
            return preferences.getBoolean(receiverRegisteredKey, true);
        }
        return true;
    }

    /**
     * Stored with commit, so the new registration state is on disk when the method returns.
     */
    public final void setReceiverRegistered(boolean isRegister) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(receiverRegisteredKey, isRegister);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setReceiverRegister() : " + e.getMessage());
        }
    }

    /**
     * putLong unboxes the Long; a null time throws and is logged, and nothing is stored.
     */
    public final void setLastConnectDisconnectCapturedTime(Long capturedTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(lastConnectDisconnectTimeKey, capturedTime);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setLastConnectDisconnectCapturedTime() : " + e.getMessage());
        }
    }

    /**
     * Gives 0L for a missing entry and SdkConstants.zeroValue when preferences is null.
     */
    public final long getLastConnectDisconnectCapturedTime() {
        if (preferences != null) {
            return preferences.getLong(lastConnectDisconnectTimeKey, 0L);
        }
        return SdkConstants.zeroValue;
    }

    /**
     * Pairs with getLastConnectDisconnectCapturedRequester, which returns null when absent.
     */
    public final void setLastConnectDisconnectCapturedRequester(String requester) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(lastConnectDisconnectRequesterKey, requester);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setLastConnectDisconnectCapturedRequest() : " + e.getMessage());
        }
    }

    public final String getLastConnectDisconnectCapturedRequester() {
        if (preferences != null) {
            return preferences.getString(lastConnectDisconnectRequesterKey, null);
        }
        return null;
    }

    /**
     * Opens the settings file through the context argument on each call instead of using the
     * cached field. It reads the same key in the same file, so it still works when this instance's
     * preferences is null.
     */
    public final int getLastSyncTryCount(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(settingsFileName, PassiveHelper.getInstance(context).getPreferenceMode());
            return preferences.getInt(lastSyncTryCountKey, 0);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getLastSynTimeTryCaptureCount() : " + e.getMessage());
        }
        return 0;
    }

    /**
     * Writes the key that getLastSyncTryCount reads, in the same file, through the passed context;
     * apply makes the new count visible in memory at once.
     */
    public final void setLastSyncTryCount(Context context, int count) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(settingsFileName, PassiveHelper.getInstance(context).getPreferenceMode()).edit();
            editor.putInt(lastSyncTryCountKey, count);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setLastSynTimeTryCapturedCount() : " + e.getMessage());
        }
    }

    /**
     * Returns 0L when the entry is absent and when preferences is null.
     */
    public final long getRandomSyncTime() {
        if (preferences != null) {
            return preferences.getLong(randomSyncTimeKey, 0L);
        }
        return 0L;
    }

    /**
     * Reads the MAC address entry from the settings file through the passed context. It returns
     * null for a null context, a missing entry or a failure.
     */
    public final String getMacAddress(Context context) {
        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(settingsFileName, PassiveHelper.getInstance(context).getPreferenceMode());
                return preferences.getString(macAddressKey, null);
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in getMacAdderssPref() : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * The call duration is kept as text, exactly as passed to setCallDuration; null when absent.
     */
    public final String getPassiveCallDuration() {
        if (preferences != null) {
            return preferences.getString(passiveCallDurationKey, null);
        }
        return null;
    }

    /**
     * Writes the key that getPassiveCallDuration reads.
     */
    public final void setCallDuration(String duration) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passiveCallDurationKey, duration);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setCallDuration() : " + e.getMessage());
        }
    }

    /**
     * Reads the key that setGpsOnOffRequester writes; null when absent or preferences is null.
     */
    public final String getPassiveGpsRequester() {
        if (preferences != null) {
            return preferences.getString(passiveGpsRequesterKey, null);
        }
        return null;
    }

    /**
     * Writes the key that getPassiveGpsRequester reads, despite the different method names.
     */
    public final void setGpsOnOffRequester(String requester) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passiveGpsRequesterKey, requester);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setGPSONOffRequester() : " + e.getMessage());
        }
    }

    /**
     * Saves the login flag as a boolean under loginStatusUrlKey in the main settings file.
     */
    public final void setUserLoginStatus(boolean isLogin) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(loginStatusUrlKey, isLogin);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setUserLoginStatus() : " + e.getMessage());
        }
    }

    /**
     * Profile flags live in the separate settings_passive_sdk_profile file. A missing entry, or a
     * failure to open the file, reads as on.
     */
    public final boolean isProfileOn() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode());
            return sharedPreferences.getBoolean(passiveProfileKey, true);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getProfileOnOff() : " + e.getMessage());
        }
        return true;
    }

    /**
     * Writes to the profile file through the stored context; a null context throws and is logged.
     */
    public final void setProfileOn(boolean value) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(passiveProfileKey, value);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isProfileOnOff() : " + e.getMessage());
        }
    }

    /**
     * Writing true restores the value that isProfileOn already reports for an absent entry.
     */
    public final void resetProfileSetResponse() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(passiveProfileKey, true);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in clearProfileSetResponse() : " + e.getMessage());
        }
    }

    /**
     * Stored in the profile file next to the profile on/off flag, not in the main settings file.
     */
    public final void setPassiveOffRowCaptured(boolean passiveOffRowCaptured) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(passiveOffRowCapturedKey, passiveOffRowCaptured);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setIsPassiveOffRowCaptured() : " + e.getMessage());
        }
    }

    /**
     * Returns the stored interval when it is non-zero. A missing or zero entry gives 900000 ms (15
     * minutes), the value that resetProfile and setRapidPassiveEnabled store. A null preferences
     * makes getLong throw, so the method returns 0 after logging.
     */
    public final long getPassiveCapturingInterval() {
        try {
            long passiveFrequencyKeyValue = preferences.getLong(passiveFrequencyKey, 0L);
            if (passiveFrequencyKeyValue != 0L) {
                return passiveFrequencyKeyValue;
            } else {
                PassivePreferences.getInstance(context).isRapidPassiveEnabled();
                return 900000L;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getPassiveCapturingInterval() : " + e.getMessage());
        }
        return 0L;
    }

    /**
     * Any long is stored as given; storing 0 makes getPassiveCapturingInterval report 900000
     * again.
     */
    public final void setPassiveCapturingInterval(long passiveFrequency) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(passiveFrequencyKey, passiveFrequency);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPassiveCapturingInterval() : " + e.getMessage());
        }
    }

    /**
     * The count is stored as an int and widened to long on return. It is 50 when absent or when
     * preferences is null, the same value resetProfile writes.
     */
    public final long getSignalThresholdCount() {
        if (preferences != null) {
            return preferences.getInt(rsrpCountKey, 50);
        }
        return 50L;
    }

    /**
     * putInt unboxes the Integer; a null count throws and is logged.
     */
    public final void setSignalThresholdCount(Integer count) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(rsrpCountKey, count);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setSignalThresholdCount() : " + e.getMessage());
        }
    }

    /**
     * Updates DataCollector's threshold first. If that call throws, the catch skips the preference
     * write, so the stored value is left as it was.
     */
    public final void setSignalThresholdValue(Integer value) {
        try {
            DataCollector.create(context).setSignalThreshold(value);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(rsrpValueKey, value);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setSignalThresholdValue() : " + e.getMessage());
        }
    }

    /**
     * Cleared, together with the network type and events, by resetProfile.
     */
    public final void setProfileOperator(String operatorName) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passiveOperatorKey, operatorName);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setProfileOperator() : " + e.getMessage());
        }
    }

    public final void setProfileNetworkType(String networkType) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passiveNetworkKey, networkType);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setProfileNetworkType() : " + e.getMessage());
        }
    }

    /**
     * Returns the raw text given to setProfileEvents, or null after resetProfile, when absent, or
     * when preferences is null.
     */
    public final String getProfileEvents() {
        if (preferences != null) {
            return preferences.getString(profileEventsKey, null);
        }
        return null;
    }

    public final void setProfileEvents(String events) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(profileEventsKey, events);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setProfileEvents() : " + e.getMessage());
        }
    }

    /**
     * Read back unchanged by getProfileId, which returns null when absent.
     */
    public final void setProfileId(String profileId) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(profileIdKey, profileId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setProfileId() : " + e.getMessage());
        }
    }

    public final String getProfileId() {
        if (preferences != null) {
            return preferences.getString(profileIdKey, null);
        }
        return null;
    }

    /**
     * Returns null when absent or when preferences is null.
     */
    public final String getMifi() {
        if (preferences != null) {
            return preferences.getString(mifiKey, null);
        }
        return null;
    }

    /**
     * Stores the text under resetDataKey with apply; a null preferences is logged.
     */
    public final void setDashboardResetData(String resetData) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(resetDataKey, resetData);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setDashboardResetData() : " + e.getMessage());
        }
    }

    /**
     * Reads the entry twice, once for the debug log and once for the return value. The base-URL
     * methods compare the result with ID and JP ignoring case, so id and Id behave the same.
     */
    public final String getCountryIsoCode() {
        try {
            if (preferences != null) {
                SdkLogger.debug(logTag, "getCountryCodeByNv : " + preferences.getString(countryIsoCodeKey, null));
                return preferences.getString(countryIsoCodeKey, null);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getCountryIsoCodeByNv() : " + e.getMessage());
        }
        return null;
    }

    /**
     * apply makes the new code visible to getCountryIsoCode in this process at once, while the
     * disk write happens in the background.
     */
    public final void setCountryIsoCode(String country) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(countryIsoCodeKey, country);
            SdkLogger.debug(logTag, "setCountryIsoCodeByNv :" + country);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setCountryIsoCodeByNv() : " + e.getMessage());
        }
    }

    /**
     * Resets the profile values in one editor, so all six changes become visible together on
     * apply.
     */
    public final void resetProfile() {
        try {
            // putString with null removes the key under the SharedPreferences contract, so the
            // operator, network and events getters return null afterwards.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(passiveOperatorKey, null);
            editor.putString(passiveNetworkKey, null);
            editor.putString(profileEventsKey, null);
            PassivePreferences.getInstance(context).isRapidPassiveEnabled();
            // 900000 and the count of 50 equal the defaults that getPassiveCapturingInterval and
            // getSignalThresholdCount return; -110 is the RSRP value written under rsrpValueKey.
            editor.putLong(passiveFrequencyKey, 900000L);
            editor.putInt(rsrpCountKey, 50);
            editor.putInt(rsrpValueKey, -110);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in resetProfile() : " + e.getMessage());
        }
    }

    /**
     * putInt unboxes the Integer; a null cell id throws and is logged.
     */
    public final void setPreviousCellId(Integer previousCellId) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(previousCellIdKey, previousCellId);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousCellId() : " + e.getMessage());
        }
    }

    /**
     * -9999 stands for no stored cell id, both for a missing entry and for a null preferences. The
     * previous MCC, MNC, TAC and home MCC/MNC getters use the same value.
     */
    public final Integer getPreviousCellId() {
        if (preferences != null) {
            return preferences.getInt(previousCellIdKey, -9999);
        }
        return -9999;
    }

    /**
     * This setter and setPreviousMnc check preferences for null; setPreviousTac and
     * setPreviousOperatorName rely on their catch blocks instead.
     */
    public final void setPreviousMcc(Integer previousMcc) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(previousMccKey, previousMcc);
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousMcc() : " + e.getMessage());
        }
    }

    public final Integer getPreviousMcc() {
        if (preferences != null) {
            return preferences.getInt(previousMccKey, -9999);
        }
        return -9999;
    }

    public final void setPreviousMnc(Integer previousMnc) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(previousMncKey, previousMnc);
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousMnc() : " + e.getMessage());
        }
    }

    /**
     * A null argument or a null preferences throws and is logged, and the previous TAC stays as it
     * was.
     */
    public final void setPreviousTac(Integer previousTac) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(previousTacKey, previousTac);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousTac() : " + e.getMessage());
        }
    }

    public final void setPreviousOperatorName(String previousOperatorName) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(previousOperatorNameKey, previousOperatorName);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousOperatorName() : " + e.getMessage());
        }
    }

    public final Integer getPreviousMnc() {
        if (preferences != null) {
            return preferences.getInt(previousMncKey, -9999);
        }
        return -9999;
    }

    public final Integer getPreviousTac() {
        if (preferences != null) {
            return preferences.getInt(previousTacKey, -9999);
        }
        return -9999;
    }

    public final String getPreviousOperatorName() {
        if (preferences != null) {
            return preferences.getString(previousOperatorNameKey, null);
        }
        return null;
    }

    /**
     * Uses the same -9999 value for a missing entry or a null preferences as getPreviousMcc.
     */
    public final Integer getPreviousHomeMcc() {
        if (preferences != null) {
            return preferences.getInt(previousHomeMccKey, -9999);
        }
        return -9999;
    }

    public final Integer getPreviousHomeMnc() {
        if (preferences != null) {
            return preferences.getInt(previousHomeMncKey, -9999);
        }
        return -9999;
    }

    /**
     * Both the absent-entry case and the no-preferences case give SdkConstants.zeroValue.
     */
    public final long getNextAlarmTriggerTime() {
        try {
            if (preferences != null) {
                return preferences.getLong(nextAlarmTriggerTimeKey, SdkConstants.zeroValue);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getNextAlarmTriggerTime() : " + e.getMessage());
        }
        return SdkConstants.zeroValue;
    }

    /**
     * Returns a Boolean so it has three results: true when nothing is stored, the stored value, or
     * null when preferences is null or the read failed. Unboxing a null result in a caller throws.
     */
    public final Boolean getFirstTimeConfigStatus() {
        try {
            if (preferences != null) {
                SdkLogger.debug(logTag, "getFirstTimeConfigStatus : " + preferences.getBoolean(firstTimeConfigKey, true));
                return preferences.getBoolean(firstTimeConfigKey, true);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getFirstTimeConfigStatus() : " + e.getMessage());
        }
        return null;
    }

    public final void setCallForConfigForFirstTime(boolean callForConfig) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(firstTimeConfigKey, false);
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setCallForConfigForFirstTime() : " + e.getMessage());
        }
    }

    /**
     * The flag lives in its own Service_Starter_Event file, opened through the stored context.
     */
    public final void setServiceStartedManually(boolean serviceStartedManually) {
        try {
            SdkLogger.debug(logTag, "setServiceStartedManually, Change service starter status : " + serviceStartedManually);
            // commit writes synchronously, so the new starter state is on disk when the call
            // returns.
            SharedPreferences.Editor editor = context.getSharedPreferences("Service_Starter_Event", PassiveHelper.getInstance(context).getPreferenceMode()).edit();
            editor.putBoolean(serviceStartedManuallyKey, serviceStartedManually);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setServiceStartedManually() : " + e.getMessage());
        }
    }

    public final boolean isServiceStartedManually() {
        try {
            PassiveHelper.getInstance(context);
            if (!PassiveHelper.isServiceDisabledFromUi()) {
                CallAnalyticsManager.getInstance(context);
            }
            return true;
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isServiceStartedManually() : " + e.getMessage());
            return false;
        }
    }

    /**
     * When preferences is null the preference write is skipped, but the database copy is still
     * updated below.
     */
    public final void setDeviceId(Context context, String deviceId) {
        try {
            SdkLogger.debug(logTag, "setDeviceId, Setting Device ID into preference : " + deviceId);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(deviceIdKey, deviceId);
                editor.apply();
            }
            // Storing the id in the database too lets getDeviceId find it through its database
            // fallback when the preference is missing.
            DeviceInfoDBHelper.getInstance(context).updateDeviceId(deviceId);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setDeviceId() : " + e.getMessage());
        }
    }

    /**
     * Same as setDeviceId, but it also stores the licence id; only the device id goes to the
     * database.
     */
    public final void setDeviceIdAndLicenceId(Context context, String deviceId, String licenceId) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(deviceIdKey, deviceId);
                editor.putString(licenceIdKey, licenceId);
                editor.apply();
            }
            DeviceInfoDBHelper.getInstance(context).updateDeviceId(deviceId);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setDeviceLicenceId() : " + e.getMessage());
        }
    }

    /**
     * The licence id stored with the device id at registration; null when absent.
     */
    public final String getLicenceId() {
        if (preferences != null) {
            return preferences.getString(licenceIdKey, null);
        }
        return null;
    }

    /**
     * Returns the stored id when present.
     */
    public final String getDeviceId(Context context) {
        String deviceId = null;
        try {
            if (preferences != null) {
                deviceId = preferences.getString(deviceIdKey, null);
            }
            // Falls back to DeviceInfoDBHelper.getDeviceId2 only when the preference is absent or
            // preferences is null. If that call throws, null is returned after logging.
            if (deviceId == null) {
                deviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getDeviceId() : " + e.getMessage());
        }
        return deviceId;
    }

    /**
     * Read from the profile file through the passed context, not from the main settings file.
     * Returns null for a null context, a missing entry or a failure.
     */
    public final String getGcmRegistrationId(Context context) {
        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode());
                return preferences.getString(gcmIdKey, null);
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in getGCMRegistrationId() : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns 0L when the context is null, nothing is stored, or opening the profile file fails.
     * It pairs with setLastDeviceIdCallTime on the same file and key.
     */
    public final long getLastDeviceIdCallTime(Context context) {
        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode());
                return preferences.getLong(lastDeviceIdCallTimeKey, 0L);
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception: getLastDeviceIdCallTime() :" + e.getMessage());
            }
        }
        return 0L;
    }

    /**
     * Keeps the data usage text under KEY_DATA_USAGE; a null preferences throws and is logged.
     */
    public final void setDataUsage(String dataUsage) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(dataUsageKey, dataUsage);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setDataUsage() : " + e.getMessage());
        }
    }

    /**
     * putLong unboxes the Long; a null time throws and is logged. A null context skips the write
     * silently.
     */
    public final void setLastDeviceIdCallTime(Context context, Long deviceIdServiceCallTime) {
        if (context != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(profileFileName, PassiveHelper.getInstance(context).getPreferenceMode()).edit();
                editor.putLong(lastDeviceIdCallTimeKey, deviceIdServiceCallTime);
                editor.apply();
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception: setLastDeviceIdCallTime() :" + e.getMessage());
            }
        }
    }

    /**
     * Stores the whole mapping string under one key in its own mccMncOperatorPreferences file;
     * getMccMncOperatorMapping reads it back.
     */
    public final void storeMccMncMapping(Context context, String mccMncOperatormapping) {
        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("mccMncOperatorPreferences", PassiveHelper.getInstance(context).getPreferenceMode());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("key_mccMncOperatorPreferences", mccMncOperatormapping);
                editor.apply();
            } catch (Exception e) {
                SdkLogger.error(logTag, "storeMccMncMappingInPreferences() :" + e.getMessage());
            }
        }
    }

    /**
     * Uses the key name key_mccMncOperatorPreferences as well, but in the separate
     * configURLPreferences file, so it does not overwrite the MCC/MNC mapping. getConfigUrlMapping
     * reads it from that file.
     */
    public final void storeDeviceRegistrationUrl(Context context, String url) {
        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("configURLPreferences", PassiveHelper.getInstance(context).getPreferenceMode());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("key_mccMncOperatorPreferences", url);
                editor.apply();
            } catch (Exception e) {
                SdkLogger.error(logTag, "storeDeviceRegistrationURLConfig() :" + e.getMessage());
            }
        }
    }

    /**
     * Returns null for a null context, a missing entry or a failure to open the mapping file.
     */
    public final String getMccMncOperatorMapping(Context context) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("mccMncOperatorPreferences", PassiveHelper.getInstance(context).getPreferenceMode());
                return sharedpreferences.getString("key_mccMncOperatorPreferences", null);
            } catch (Exception e) {
                SdkLogger.error(logTag, "getMccMncOperatorMappingFromPreferences() :" + e.getMessage());
            }
        }
        return null;
    }

    public final String getConfigUrlMapping(Context context) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("configURLPreferences", PassiveHelper.getInstance(context).getPreferenceMode());
                return sharedpreferences.getString("key_mccMncOperatorPreferences", null);
            } catch (Exception e) {
                SdkLogger.error(logTag, "getMccMncOperatorMappingFromPreferences() :" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Both coordinates are stored as strings and are read back only together.
     */
    public final LatitudeLongitude getPreviousLocation() {
        LatitudeLongitude location = null;
        try {
            String latitude100km = preferences.getString(prefLatitudeKmKey, null);
            String longitude100km = preferences.getString(prefLongitudeKmKey, null);

            // A location is built only when both strings exist. A value that is not a valid double
            // throws NumberFormatException, which is logged, and the method returns null; a null
            // preferences does the same.
            if ((latitude100km != null) && (longitude100km != null)) {
                location = new LatitudeLongitude(Double.parseDouble(latitude100km), Double.parseDouble(longitude100km));
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getPreviousLocation100KM() : " + e.getMessage());
        }
        return location;
    }

    /**
     * A null latLng or a null preferences throws and is logged, and any earlier location stays
     * stored.
     */
    public final void setPreviousLocation(LatitudeLongitude latLng) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            // String.valueOf gives the coordinate's text form, such as 35.68 to "35.68", which
            // Double.parseDouble in getPreviousLocation reads back to the same double. commit
            // writes both keys in one synchronous step.
            editor.putString(prefLatitudeKmKey, String.valueOf(latLng.getLatitude()));
            editor.putString(prefLongitudeKmKey, String.valueOf(latLng.getLongitude()));
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousLocation100KM() : " + e.getMessage());
        }
    }

    /**
     * Reads syncOnWifiKey, the flag written by setIsSyncOnlyWifi. It is separate from the config
     * flag behind getIsSyncOnlyWifiByConfig, and false when absent.
     */
    public final boolean isSyncOnWifi() {
        if (preferences != null) {
            return preferences.getBoolean(syncOnWifiKey, false);
        }
        return false;
    }

    /**
     * Writes the flag that isSyncOnWifi reads, not the config flag.
     */
    public final void setIsSyncOnlyWifi(boolean isSyncOnlyWifi) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(syncOnWifiKey, isSyncOnlyWifi);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setIsSyncOnlyWifi() : " + e.getMessage());
        }
    }

    /**
     * Returns 0 when nothing is stored or preferences is null.
     */
    public final int getNumberOfDaysForSync() {
        if (preferences != null) {
            return preferences.getInt(daysForSyncKey, 0);
        }
        return 0;
    }

    /**
     * putInt unboxes the Integer; a null argument throws and is logged. commit makes the value
     * durable before return.
     */
    public final void setNumberOfDaysForSync(Integer numberOfDaysForSync) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(daysForSyncKey, numberOfDaysForSync);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setNumberOfDaysForSync() : " + e.getMessage());
        }
    }

    /**
     * Stored with commit under the literal KEY_NETWORK_TYPE, which getLastNetworkType reads; the
     * two strings must stay identical.
     */
    public final void setLastNetworkType(String lastNetworkType) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("KEY_NETWORK_TYPE", lastNetworkType);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setLastNetworkType() : " + e.getMessage());
        }
    }

    /**
     * 0L means no sync time is recorded, and is also returned when preferences is null.
     */
    public final long getPassiveLastSyncTime() {
        if (preferences != null) {
            return preferences.getLong(passiveLastSyncTimeKey, 0L);
        }
        return 0L;
    }

    /**
     * commit writes synchronously; a null Long fails unboxing in putLong and is logged.
     */
    public final void setPassiveLastSyncTime(Long lastSyncTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(passiveLastSyncTimeKey, lastSyncTime);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPassiveLastSyncTime() : " + e.getMessage());
        }
    }

    public final String getLastNetworkType() {
        if (preferences != null) {
            return preferences.getString("KEY_NETWORK_TYPE", null);
        }
        return null;
    }

    /**
     * The key passive_data_file_synchronise is written inline here and in the setter, so both must
     * keep the same text.
     */
    public final String getPassiveDataFileSynchronise() {
        if (preferences != null) {
            return preferences.getString("passive_data_file_synchronise", null);
        }
        return null;
    }

    public final void setPassiveDataFileSynchronise(String dataFile) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("passive_data_file_synchronise", dataFile);
            editor.apply();
        }
    }

    /**
     * Read back by getExpiredInterval; the value is stored as given.
     */
    public final void setExpiredInterval(long value) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("expiredInterval", value);
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setExpiredInterval() : " + e.getMessage());
        }
    }

    public final long getExpiredInterval() {
        try {
            // 86400000 ms is one day. If preferences is null, getLong throws and the method
            // returns 0 rather than this default.
            return preferences.getLong("expiredInterval", 86400000L); // Config's default, until init stores one
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getExpiredInterval() : " + e.getMessage());
        }
        return 0L;
    }

    /**
     * The literal key contains a space. Returns null when absent or when preferences is null.
     */
    public final String getPreviousRequester() {
        if (preferences != null) {
            return preferences.getString("PREVIOUS REQUESTER", null);
        }
        return null;
    }

    /**
     * As in getPreviousResetTimeRsrp, an absent entry gives 0 and a null preferences field gives
     * SdkConstants.zeroValue.
     */
    public final Long getLastPassiveCaptureTime() {
        if (preferences != null) {
            return preferences.getLong("LAST_PASSIVE_CAPTURE_TIME", 0L);
        }
        return SdkConstants.zeroValue;
    }

    /**
     * Stored under the literal key Token in the main settings file; nothing is stored when
     * preferences is null.
     */
    public final void setToken(String token) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Token", token);
            editor.apply();
        }
    }

    public final String getToken() {
        if (preferences != null) {
            return preferences.getString("Token", null);
        }
        return null;
    }

    /**
     * Stores the SIM type text under SIM_TYPE; the write is skipped silently when preferences is
     * null.
     */
    public final void setSimType(String simType) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SIM_TYPE", simType);
            editor.apply();
        }
    }

    /**
     * Returns false when absent, when preferences is null, or when the read fails.
     */
    public final boolean isRapidPassiveEnabled() {
        try {
            if (preferences != null) {
                return preferences.getBoolean(rapidPassiveStatusKey, false);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isRapidPassiveEnable() : " + e.getMessage());
        }
        return false;
    }

    /**
     * The flag is written only when preferences exists. The capture interval is then stored
     * through setPassiveCapturingInterval, which logs its own failure.
     */
    public final void setRapidPassiveEnabled(boolean isEnabled) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(rapidPassiveStatusKey, isEnabled);
                editor.apply();
            }
            // The disabled path also calls PassiveHelper.getInstance before returning.
            if (!isEnabled) {
                setPassiveCapturingInterval(900000L);
                PassiveHelper.getInstance(context);
                return;
            }
            setPassiveCapturingInterval(900000L);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setRapidPassiveEnable() : " + e.getMessage());
        }
    }

    /**
     * Returns ON, OFF, or null when nothing is stored or preferences is null. The result is logged
     * at debug level in every case.
     */
    public final String getScreenState() {
        String screenState = null;
        try {
            screenState = preferences.getString(screenStateKey, null);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getScreenState() : " + e.getMessage());
        }
        SdkLogger.debug(logTag, "getScreenState, Screen state from Preference is : " + screenState);
        return screenState;
    }

    /**
     * Stores the state as the text ON or OFF rather than a boolean, and uses commit so the state
     * is on disk before the method returns.
     */
    public final void setScreenState(boolean isScreenOn) {
        try {
            String screenState = null;
            if (isScreenOn) {
                screenState = "ON";
            } else {
                screenState = "OFF";
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(screenStateKey, screenState);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setScreenState() : " + e.getMessage());
        }
    }

    /**
     * Reads the same callReleaseType entry that setCallReleaseType writes and parses it with Gson
     * as a JSON list of strings.
     */
    public final List<String> getCallReleaseTypes() {
        String callReleaseTypeStr = null;
        List<String> callReleaseTypes = null;
        try {
            callReleaseTypeStr = preferences.getString(callReleaseTypeKey, null);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // For example, ["a","b"] gives a two-element list. A missing entry passes null, for
            // which Gson returns null. Text that is not a JSON array of strings throws, is logged,
            // and also gives null.
            callReleaseTypes = new Gson().fromJson(callReleaseTypeStr, type);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getCallReleaseType() : " + e.getMessage());
        }
        return callReleaseTypes;
    }

    /**
     * A null preferences throws inside getString and is logged, returning null just as a missing
     * entry does.
     */
    public final String getPreviousRequesterForAirplaneMode() {
        try {
            return preferences.getString(previousAirplaneRequesterKey, null);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getPreviousRequesterForAirplaneMode() : " + e.getMessage());
        }
        return null;
    }

    /**
     * All seven values go into one editor and one commit, so they are applied together.
     */
    public final void setLastParameter(int pciP, int cellidP, int rsrpP, int rsrqP, int rssiP, String sinrP, int countSameParameterP) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(previousPciKey, pciP);
            // Uses previousCellIdPKey, not previousCellIdKey; setPreviousCellId and
            // getPreviousCellId keep a separate cell id.
            editor.putInt(previousCellIdPKey, cellidP);
            editor.putInt(previousRsrpKey, rsrpP);
            editor.putInt(previousRsrqKey, rsrqP);
            editor.putInt(previousRssiKey, rssiP);
            editor.putString(previousSinrKey, sinrP);
            editor.putInt(sameParameterCountKey, countSameParameterP);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setLastParameter() : " + e.getMessage());
        }
    }

    /**
     * Returns 0 when absent or when preferences is null.
     */
    public final int getCallAnalyticsId() {
        if (preferences != null) {
            return preferences.getInt("call_analytics_call_id", 0);
        }
        return 0;
    }

    /**
     * Logged under the tag ProfileDetail rather than logTag; the id is stored only when
     * preferences exists.
     */
    public final void setCallAnalyticsId(int callAnalyticsId) {
        SdkLogger.debug("ProfileDetail", "setCallAnalyticsId(): " + callAnalyticsId);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("call_analytics_call_id", callAnalyticsId);
            editor.apply();
        }
    }

    /**
     * Reads the literal callType key that setCallType writes; null when absent.
     */
    public final String getCallType() {
        if (preferences != null) {
            return preferences.getString("callType", null);
        }
        return null;
    }

    /**
     * A null preferences skips the write silently, and isOperatorOnlyFromProfile then keeps
     * returning its previous value or false.
     */
    public final void setOperatorOnlyFromProfile(boolean operatorOnly) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(operatorOnlyKey, operatorOnly);
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setExampleOperatorOnlyFromProfile : " + e.getMessage());
        }
    }

    /**
     * Stores the profile value unless it is null or zero.
     */
    public final void setCallAnalyticsTimeFromProfile(Integer profileCallAnylticsTime) {
        try {
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                // null gives 5, 0 gives 5, 10 gives 10; negative values are stored as they are.
                if (profileCallAnylticsTime != null && profileCallAnylticsTime.intValue() != 0) {
                    editor.putInt(callAnalyticsTimeFromConfig, profileCallAnylticsTime);
                } else {
                    editor.putInt(callAnalyticsTimeFromConfig, 5);
                }
                editor.apply();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setCallAnalyticsTimeFromProfile : " + e.getMessage());
        }
    }

    /**
     * The previous RSRP, RSRQ and RSSI come from setLastParameter. They read 0 when absent, which
     * cannot be told apart from a stored 0.
     */
    public final int getPreviousRsrp() {
        if (preferences != null) {
            return preferences.getInt(previousRsrpKey, 0);
        }
        return 0;
    }

    public final int getPreviousRsrq() {
        if (preferences != null) {
            return preferences.getInt(previousRsrqKey, 0);
        }
        return 0;
    }

    public final int getPreviousRssi() {
        if (preferences != null) {
            return preferences.getInt(previousRssiKey, 0);
        }
        return 0;
    }

    /**
     * The repeat count stored by setLastParameter; 0 when absent or when preferences is null.
     */
    public final int getSameParameterCount() {
        if (preferences != null) {
            return preferences.getInt(sameParameterCountKey, 0);
        }
        return 0;
    }

    /**
     * Stored as a decimal string, not a long, and read back by getPreviousCapturingTime with
     * Long.parseLong.
     */
    public final void setPreviousCapturingTime(long previousCapturingTime) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(previousCapturingTimeKey, String.valueOf(previousCapturingTime));
            editor.apply();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setPreviousCapturingTime() : " + e.getMessage());
        }
    }

    /**
     * The default string "0" gives 0. A null preferences, or a string that does not parse, throws
     * and returns 0 after logging.
     */
    public final long getPreviousCapturingTime() {
        try {
            return Long.parseLong(preferences.getString(previousCapturingTimeKey, "0"));
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getPreviousCapturingTime() : " + e.getMessage());
            return 0L;
        }
    }

    /**
     * Reads the entry first so that an absent value returns 0.0 without parsing.
     */
    public final double getPreviousSinr() {
        if (preferences != null && preferences.getString(previousSinrKey, null) != null) {
            try {
                // Text written by setLastParameter is parsed here: "12.5" gives 12.5, while text
                // that is not a number throws and the method returns 0.0.
                return Double.parseDouble(preferences.getString(previousSinrKey, "0.0"));
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception: getPreviousSINR() :" + e.getMessage());
            }
        }
        return 0.0;
    }

    public final void setProfileCallExecutedSuccessfully(boolean profileCallSuccessfully) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(profileCallExecutedKey, true);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in setProfileCallExecutedSuccessfully : " + e.getMessage());
        }
    }

    /**
     * The only method that reassigns preferences. When preferences is null it reopens the settings
     * file through the stored context, and every other method on the instance then uses the
     * reopened file.
     */
    public final boolean isProfileCallExecutedSuccessfully() {
        boolean isProfileCallExecutedSuccessfully = false;
        try {
            if (preferences == null) {
                // With a null stored context this throws; the failure is logged and the result
                // stays false.
                preferences = context.getSharedPreferences(settingsFileName, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            isProfileCallExecutedSuccessfully = preferences.getBoolean(profileCallExecutedKey, false);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isProfileCallExecutedSuccessfully : " + e.getMessage());
        }
        return isProfileCallExecutedSuccessfully;
    }

    /**
     * Returns false when absent. A null preferences throws in getBoolean and is logged, which also
     * gives false.
     */
    public final boolean isOperatorOnlyFromProfile() {
        boolean isOperatorOnly = false;
        try {
            isOperatorOnly = preferences.getBoolean(operatorOnlyKey, false);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isExampleOperatorOnlyFromProfile : " + e.getMessage());
        }
        return isOperatorOnly;
    }

    /**
     * Event, callType and callDirection are literal keys in the main settings file. Writes to them
     * are skipped silently when preferences is null.
     */
    public final void setEvent(String event) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Event", event);
            editor.apply();
        }
    }

    public final String getEvent() {
        if (preferences != null) {
            return preferences.getString("Event", null);
        }
        return null;
    }

    /**
     * Writes the key that getCallType reads.
     */
    public final void setCallType(String callType) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("callType", callType);
            editor.apply();
        }
    }

    /**
     * Read back by getCallDirection, which returns null when absent.
     */
    public final void setCallDirection(String callDirection) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("callDirection", callDirection);
            editor.apply();
        }
    }

    public final String getCallDirection() {
        if (preferences != null) {
            return preferences.getString("callDirection", null);
        }
        return null;
    }

    /**
     * Writes raw text under callReleaseType. getCallReleaseType returns it unchanged, while
     * getCallReleaseTypes parses the same entry as a JSON array of strings.
     */
    public final void setCallReleaseType(String callReleaseType) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("callReleaseType", callReleaseType);
            editor.apply();
        }
    }

    /**
     * Returns the stored text with no parsing; null when absent or when preferences is null.
     */
    public final String getCallReleaseType() {
        if (preferences != null) {
            return preferences.getString("callReleaseType", null);
        }
        return null;
    }
}
