/*
 * Implements NetvelocityExposeApi by turning most calls into explicit broadcasts to
 * GlobalRemoteReceiver. Each broadcast carries an action string and extras. Dashboard queries, the
 * version lookup, file exposure and dashboard reset data instead go directly to NvDashboardStore,
 * SdkServerConfigurationHelper, PassiveHelper or PassivePreferences. Every broadcasting method
 * first asks PassiveHelper whether permissions are granted and sends nothing when they are not.
 * The only state shared between methods is the application context captured at construction. Most
 * failures are wrapped in PassiveSdkException, but exposeFiles, sendDashboardResteData and
 * uploadPassiveDataManually only log them, and the two dashboard getters let them propagate.
 */
package com.welvador.passivesdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.netvelocity.notification.NvDashboardStore;
import com.welvador.netvelocity.notification.SpeedTestController;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.error.PassiveSdkException;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class PassiveSdkApiImpl extends NetvelocityExposeApi {
    /**
     * Holds the application context, or null when the constructor got null. Every method except
     * notificationSpeedTest uses it for helper lookups and as the package context of each Intent.
     */
    private Context mContext;
    /**
     * Log tag used by the SdkLogger calls, except in setLoggingConfiguration, which logs under a
     * fixed tag.
     */
    private String logTag = PassiveSdkApiImpl.class.getSimpleName();

    /**
     * Keeps only the application context, so a long-lived instance does not keep a caller's
     * Activity reachable; a null argument leaves mContext null.
     */
    public PassiveSdkApiImpl(Context mContext) {
        if (mContext != null) {
            this.mContext = mContext.getApplicationContext();
        }
    }

    /**
     * Builds a fresh Config holding only the three logging flags and the log level, for
     * setLoggingConfiguration to parcel. The flags and the level are copied in separate try
     * blocks, so an exception while copying the flags still lets the level be copied, and the
     * reverse. A null input is logged and yields a Config with its default values.
     */
    private Config copyConfig(Config copyConfig) {
        Config configCopy = new Config();
        if (copyConfig != null) {
            try {
                configCopy.setEnableLogging(copyConfig.isEnableLogging());
                configCopy.setEnableActiveLogging(copyConfig.isEnableActiveLogging());
                configCopy.setToWriteLogFiles(copyConfig.isToWriteLogFiles());
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception in parseConfiguration : " + e.getMessage());
            }

            try {
                configCopy.setLogLevel(copyConfig.getLogLevel());
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception in parseConfiguration : " + e.getMessage());
            }

        } else {
            SdkLogger.error2(logTag, "setConfiguration(): Configuration is not defined");
        }
        return configCopy;
    }

    /**
     * Broadcasts the explicit intent and rethrows any exception from sendBroadcast as
     * PassiveSdkException, so callers deal with one checked type.
     */
    private static void sendIntent(Context mContext, Intent intent) throws PassiveSdkException {
        try {
            mContext.sendBroadcast(intent);
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Pending data is flushed whether or not passive collection is enabled, but files are exposed
     * only when it is; any exception is logged and swallowed.
     */
    @Override
    public void exposeFiles() {
        try {
            PassiveHelper.getInstance(mContext).flushPendingData();
            if (PassiveHelper.getInstance(mContext).isPassiveEnabled(mContext)) {
                PassiveHelper.getInstance(mContext).exposeFiles();
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in exposeFiles() : " + ex.getMessage());
        }
    }

    /**
     * Delegates with no try block, so an exception from the store reaches the caller unchecked.
     */
    @Override
    public Map<String, SdkNvDashBoardParameters> getAvgPassiveDataForChart(long time, String testName, String tableName) {
        return NvDashboardStore.getInstance(mContext).getHourlyAverages(time, testName, tableName);
    }

    /**
     * The context argument is ignored; the version comes from the helper bound to mContext, and
     * any failure is wrapped.
     */
    @Override
    public String getNVSdkVersionName(Context context) throws PassiveSdkException {
        try {
            return SdkServerConfigurationHelper.getInstance(mContext).getSdkVersion3(mContext);
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    @Override
    public List<SdkNvDashBoardParameters> getPassiveDataForNvDashBoard(long time, boolean allMetrics, String passiveTestType) {
        return NvDashboardStore.getInstance(mContext).getDataList(time, allMetrics, passiveTestType);
    }

    /**
     * Sends ACTION_SYNC_PASSIVE with the id under "notificationid"; without permissions nothing is
     * sent and no error is raised.
     */
    @Override
    public void handleCustomerCare(String notificationId) throws PassiveSdkException {
        try {

            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SYNC_PASSIVE");
                intent.putExtra("notificationid", notificationId);
                sendIntent(mContext, intent);

            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Sends ACTION_GET_REMOVE_DEVICEID with no extras, and only when permissions are granted.
     */
    @Override
    public void manageDeviceIdOnSimChange() throws PassiveSdkException {
        try {

            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_GET_REMOVE_DEVICEID");
                sendIntent(mContext, intent);

            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Works on the passed context, converted to its application context, rather than on mContext.
     * The exceptions thrown for a missing network or missing permissions are caught by the outer
     * catch and wrapped again. The caller therefore receives a PassiveSdkException whose cause is
     * another PassiveSdkException carrying the message.
     */
    @Override
    public void notificationSpeedTest(Context context, String testUrl, String deviceId, Config config, String notificationId, long time) throws PassiveSdkException {
        try {
            if (context != null) {
                context = context.getApplicationContext();
            }
            if (PassiveHelper.getInstance(context).hasPermissions()) {
                // Connectivity is checked only after permissions pass; the speed test starts only
                // when both checks succeed.
                if (DataCollector.create(context).isNetworkConnected()) {
                    SdkActiveLogging.i(logTag, "Going to start on demand Speed test");
                    SpeedTestController.getInstance(context).startSpeedTest(context, testUrl, deviceId, config, notificationId, time);
                } else {
                    SdkActiveLogging.i(logTag, "Test is not started, network not available");
                    throw new PassiveSdkException(new Exception("Network not available"));
                }
            } else {
                SdkActiveLogging.i(logTag, "Permissions are not granted ");
                throw new PassiveSdkException(new Exception("Permission not granted"));
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    @Override
    public void recordPassiveDataForCCHotline() throws PassiveSdkException {
        try {

            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_CUSTOMERCARE_HOTLINE");
                sendIntent(mContext, intent);
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Only stores the request string in preferences; nothing is broadcast, and an exception is
     * logged rather than thrown.
     */
    @Override
    public void sendDashboardResteData(String nvResetDataReq) {
        try {
            PassivePreferences.getInstance(mContext).setDashboardResetData(nvResetDataReq);

        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in sendDashboardResteData() : " + ex.getMessage());
        }
    }

    @Override
    public void setConfigurationInPassive(String configurationJsonGiven, String operatorName, Boolean isLoggedInUser, String token, boolean updateLoc, PassiveSdkConfiguration passiveSdkConfiguration) throws PassiveSdkException {
        try {
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.serverConfig");
                intent.putExtra("NETVELOCITY_CONFIG", configurationJsonGiven);
                // isLoggedInUser is a Boolean object, so Java picks the Serializable overload of
                // putExtra rather than the boolean one, and a null value is stored as is.
                intent.putExtra("IsUserLogin", isLoggedInUser);
                intent.putExtra("MAPPING", operatorName);
                // The token argument travels under the country-code key and updateLoc under the
                // upgrade key; the receiver reads them by these key strings.
                intent.putExtra("BUNDLE_KEY_COUNTRY_CODE", token);
                intent.putExtra("BUNDLE_KEY_UPGRADE", updateLoc);
                // A given PassiveSdkConfiguration is sent twice over: once as a whole Gson JSON
                // string and again as separate extras for its URLs and flags. With null, only the
                // five base extras go out.
                if (passiveSdkConfiguration != null) {
                    String sdkSettingJsonObj = new Gson().toJson(passiveSdkConfiguration);
                    intent.putExtra("PASSIVE_SDK_CONFIG_FROM_NV", sdkSettingJsonObj);
                    intent.putExtra("BUNDLE_KEY_SERVER_CONFIG_URL", passiveSdkConfiguration.getServerConfigurationUrl());
                    intent.putExtra("BUNDLE_KEY_OPERATOR_CONFIG_URL", passiveSdkConfiguration.getOperatorConfigurationUrl());
                    intent.putExtra("BUNDLE_KEY_IS_TESTING_CONFIG", passiveSdkConfiguration.isTestingConfig());
                    intent.putExtra("BUNDLE_KEY_IS_SERVER_CONFIGURATION", passiveSdkConfiguration.isServerConfiguration());
                    intent.putExtra("BUNDLE_KEY_SDK_VERSION", passiveSdkConfiguration.getSdkVersion());
                    intent.putExtra("BUNDLE_KEY_IS_SSL_PINNING", passiveSdkConfiguration.isSslPinning());
                }

                sendIntent(mContext, intent);
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }

    }

    @Override
    public void setDeviceId(String uniqueUserId, String deviceId) throws PassiveSdkException {
        try {
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                // uniqueUserId is stored under "deviceId", while the deviceId argument goes under
                // "CurrentRegisteredCombination".
                intent.putExtra("deviceId", uniqueUserId);
                intent.putExtra("CurrentRegisteredCombination", deviceId);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_GET_DEVICEID");
                sendIntent(mContext, intent);

            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * The copied Config is put into a Bundle under "configuration", and that Bundle goes into the
     * intent under "initConfig", so the receiver must unwrap two levels. The copy is built before
     * the permission check; without permissions only an info line is logged.
     */
    @Override
    public void setLoggingConfiguration(Config initConfig) throws PassiveSdkException {
        try {
            Config config = copyConfig(initConfig);
            final Bundle bundle = new Bundle();
            bundle.putParcelable("configuration", config);
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                final Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_SET_CONFIG");
                intent.putExtra("initConfig", bundle);
                sendIntent(mContext, intent);

            } else {
                SdkLogger.info2("NetvelocityExposeApiHelper", "setConfiguration: Permissions are not granted");
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Each boolean goes into its own extra, mapped in argument order to the four key strings
     * below.
     */
    @Override
    public void setNetVelocitySetting(boolean storePassiveDataBattery, boolean storePassiveDataWifi, boolean disablePassiveOnRoaming, boolean storeRapidPassivesetting) throws PassiveSdkException {
        try {
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_CHANGE_IN_PASSIVE_SETTING");
                intent.putExtra("dissable_passive_setting_battery_less", storePassiveDataBattery);
                intent.putExtra("store_passive_setting_data_sync_on_wifi", storePassiveDataWifi);
                intent.putExtra("disable_passive_setting_on_roaming", disablePassiveOnRoaming);
                intent.putExtra("store_rapid_passive_setting", storeRapidPassivesetting);

                sendIntent(mContext, intent);
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Sends the profile JSON together with its last-upgrade time, stored under
     * "profileLastCallTime".
     */
    @Override
    public void setPassiveProfile(String profileJson, long lastProfileUpgraded) throws PassiveSdkException {
        try {
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_PROFILE_JSON");
                intent.putExtra("profileJson", profileJson);
                intent.putExtra("profileLastCallTime", lastProfileUpgraded);

                sendIntent(mContext, intent);
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * When conf is non-null, the logging configuration broadcast is issued before the start
     * broadcast. If that call throws, the start broadcast is never sent, and the exception reaches
     * the caller wrapped a second time. passiveStatusUpdate travels under
     * KEY_STATUS_RAPID_PASSIVE.
     */
    @Override
    public void startPassive(boolean passiveStatusUpdate, Config conf) throws PassiveSdkException {
        try {
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {
                if (conf != null) {
                    setLoggingConfiguration(conf);
                }
                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.putExtra("KEY_STATUS_RAPID_PASSIVE", passiveStatusUpdate);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_START_PASSIVE_FOR_NV");
                sendIntent(mContext, intent);

            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Sends ACTION_STOP_PASSIVE with no extras, and only when permissions are granted.
     */
    @Override
    public void stopPassive() throws PassiveSdkException {
        try {
            if (PassiveHelper.getInstance(mContext).hasPermissions()) {

                Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE");
                sendIntent(mContext, intent);
            }
        } catch (Exception ex) {
            throw new PassiveSdkException(ex);
        }
    }

    /**
     * Unlike the other broadcasting methods, a missing permission is logged as an error and any
     * failure is logged rather than thrown, so the caller is told of neither.
     */
    @Override
    public void uploadPassiveDataManually() {
        try {
            if (!PassiveHelper.getInstance(mContext).hasPermissions()) {
                SdkLogger.error2(logTag, "Permission not Allowed for SDK");
                return;
            }
            Intent intent = new Intent(mContext, GlobalRemoteReceiver.class);
            intent.setAction("com.welvador.passivesdk.receiver.ACTION_SYNCDATA");
            sendIntent(mContext, intent);

        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in syncPassive() : " + ex.getMessage());
        }
    }
}
