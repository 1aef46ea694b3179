/*
 * Downloads, stores and applies the SDK's server configuration: the base and upload URLs, the
 * client flags and an MCC/MNC-to-operator mapping that fit the device's current network.
 * callServerConfigApi starts the flow. OperatorMappingConfigAsync fetches and stores the operator
 * mapping, then either chains to NetvelocityConfigAsync or asks PassiveHelper for the config.
 * NetvelocityConfigAsync stores the downloaded XML as JSON, and handlePostExecute and
 * manageServerConfigPostExecute then pick one entry and apply its URLs. State lives in one
 * SharedPreferences file, in ServerConfigDBHelper and in PassiveConfig statics, and
 * setUrlFromGlobalReceiver applies the same kind of configuration when it arrives in a Bundle.
 */
package com.welvador.passivesdk.serverconfiguration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.SpeedTestManager;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.feedback.capture.PassiveDataCapture;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.ServerConfigDBHelper;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.helper.XmlParser;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig.MccMncConfigDetail;
import com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig.MccMncServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Single instance per process, created by getInstance; the Context given on the first call is kept
 * for every later call, and the inner async tasks use this instance's helpers and its
 * sharedPreferences field.
 */
public class SdkServerConfigurationHelper {

    private static final String TAG = "SdkServerConfigurationHelper";
    /**
     * Keys in the prefrenceServer preference file; the same file also holds the cached config
     * JSON, its timestamp, the chosen base URLs and the client flags declared below.
     */
    private final String CERTIFICATE_VALIDATION = "CERTIFICATE_VALIDATION";
    private String SERVER_CONFIGURATION_URL = "SERVER_CONFIGURATION_URL";
    private String OPERATOR_CONFIGURATION_URL = "OPERATOR_CONFIGURATION_URL";
    private String IS_TESTING_CONFIG = "IS_TESTING_CONFIG";
    private String IS_SERVER_CONFIGURATION = "IS_SERVER_CONFIGURATION";
    private String SDK_VERSION = "SDK_VERSION";
    private String IS_SSL_PINNING = "IS_SSL_PINNING";
    private String IS_RCP_SENDBOX_BUILD = "IS_RCP_SENDBOX_BUILD";
    /**
     * Set once by getInstance and never cleared.
     */
    private static SdkServerConfigurationHelper _instance = null;
    private Context context;
    /**
     * Opened lazily by whichever method runs first and then reused; several setters reopen it and
     * overwrite the field each time they run.
     */
    private SharedPreferences sharedPreferences;

    /**
     * File name passed to getSharedPreferences together with the mode from PassiveHelper; every
     * read and write of the preference file in this class uses this one name.
     */
    private String prefrenceServer = "ServerConfigPrefrence_Passive";
    /**
     * Holds the cached config JSON from the last download or Bundle; a missing value means no
     * config has been stored yet.
     */
    private String SERVER_CONFIG_JSON = "SERVER_CONFIG_JSON";
    private String SERVER_CONFIG_TIMESTAMP = "SERVER_CONFIG_TIMESTAMP";
    /**
     * Keys for the chosen base and upload URLs, written by setServerBaseUrl and read as the
     * fallback in getServerPrimaryBaseUrl2 and getServerSecondaryBaseUrl2.
     */
    private String SERVER_CONFIG_BASE_PRIMARY = "SERVER_CONFIG_BASE_PRIMARY";
    private String SERVER_CONFIG_BASE_SECONDARY = "SERVER_CONFIG_BASE_SECONDARY";
    /**
     * Client flags written by setConfigForClient from the chosen entry and read back as strings by
     * getTfaValue and getDeviceIdFromAndroidID.
     */
    private String TWOFA = "TWOFA";
    private String DEVICEID_FROM_ANDOIDID = "DEVICEID_FROM_ANDOIDID";


    /**
     * Only stores the Context; nothing is read from storage until a method needs it.
     */
    private SdkServerConfigurationHelper(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in SdkServerConfigurationHelper() :" + e.getMessage());
        }
    }

    /**
     * Lazily creates the single instance; the context argument is used only on the first call, so
     * later callers share that first Context.
     */
    public static SdkServerConfigurationHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new SdkServerConfigurationHelper(context);
        }
        return _instance;
    }


    /**
     * Reads the server-configuration flag from ServerConfigDBHelper, but only when isNvPackage is
     * true; otherwise, or if either call throws, the answer is false, which makes
     * callServerConfigApi skip the download path.
     */
    public static boolean isServerConfiguration2(Context context) {
        try {
            return PassiveHelper.getInstance(context).isNvPackage(context) ? ServerConfigDBHelper.getInstance(context).isServerConfiguration() : false;
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in isServerConfiguration() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Same gating as isServerConfiguration2: the stored SSL-pinning flag counts only when
     * isNvPackage is true, and any failure yields false.
     */
    public static boolean isSslPinning3(Context context) {
        try {
            if (PassiveHelper.getInstance(context).isNvPackage(context)) {
                return ServerConfigDBHelper.getInstance(context).isSslPinning2();
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in isSslPinning() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Converts the operator XML to a JSONObject with XmlParser, then feeds its string form to Gson
     * to build MccMncServerConfig. A null input, a parse error or a Gson failure all give null,
     * which manageMccMncOperatorName treats as nothing to store.
     */
    public static MccMncServerConfig parseMccMncConfig(String xmlFile) {
        MccMncServerConfig mccMncServerConfig = null;
        try {
            if (xmlFile != null) {
                JSONObject xmlJSONObj = XmlParser.parseXml(xmlFile);
                SdkLogger.debug2(TAG, "checkXml: Json MCC Mnc: " + xmlJSONObj.toString());
                mccMncServerConfig = new Gson().fromJson(xmlJSONObj.toString(), MccMncServerConfig.class);
                SdkLogger.debug2(TAG, "checkXml: Json MCC Mnc: " + mccMncServerConfig.toString());
            }
        } catch (Exception e) {
            SdkLogger.debug2(TAG, "checkXml: Exception: convertXmlToJsonForNetvelocityConfig() :" + e.getMessage());
        }
        return mccMncServerConfig;
    }


    /**
     * Unlike parseMccMncConfig there is no null check here, so a null or unparsable input ends in
     * the catch and returns null; NetvelocityConfigAsync stores the result only when it is
     * non-null.
     */
    public static String convertXmlToJson(String xmlFile) {
        String jsonObj = null;
        try {
            JSONObject xmlJSONObj = XmlParser.parseXml(xmlFile);
            SdkLogger.debug2(TAG, "Json: " + xmlJSONObj.toString());
            SdkLogger.debug2(TAG, "converted mccmnc Json: " + xmlJSONObj.toString());
            jsonObj = xmlJSONObj.toString();
        } catch (Exception e) {
            SdkLogger.debug2(TAG, "Exception: convertXmlToJsonForNetvelocityConfig() :" + e.getMessage());
        }
        return jsonObj;
    }

    /**
     * Decides, once the config download is skipped or finished, whether to register the device or
     * ask PassiveHelper for the server config. The backup base URL is read first because a
     * secondary application compares it with the default primary URL to choose between
     * re-registering and requesting config. When doRegister is true the config is requested only
     * for a registered device whose DataCollector combination is unchanged; otherwise only a
     * secondary application registers, and a primary application does nothing here.
     */
    private void processNetworkOperation(boolean doRegister, String from) {
        try {
            String backupBaseUrl2 = PassivePreferences.getInstance(context).getConfigUrlMapping(context);
            // Path without registration: a secondary application first registers if it has no
            // device ID, then re-registers and stops when the backup URL differs from the default
            // primary URL; every other case falls through to requestServerConfig.
            if (!doRegister) {
                if (PassiveHelper.getInstance(context).isSecondaryApplication(context)) {
                    if (PassivePreferences.getInstance(context).getDeviceId(context) == null) {
                        SdkLogger.debug2(TAG, "Going for Registration secondary application handling: ");
                        DeviceRegistrar.getInstance(context).registerDevice(from);
                    }
                    PassiveConfig.getInstance(context);
                    // A null backup URL, or one equal to the default primary URL ignoring case,
                    // lets the flow continue to requestServerConfig instead of registering again.
                    if (backupBaseUrl2 != null && !backupBaseUrl2.equalsIgnoreCase(PassiveHelper.getInstance(context).getDefaultPrimaryUrl())) {
                        DeviceRegistrar.getInstance(context).registerDevice(from);
                        return;
                    }
                }
                PassiveHelper.getInstance(context).requestServerConfig(from);
                return;
            }
            // Registration path: both a stored device ID and an unchanged combination are needed
            // to skip registration and go straight to the config request.
            if (PassivePreferences.getInstance(context).getDeviceId(context) != null && !DataCollector.create(context).isCombinationChanged("false", false)) {
                PassiveHelper.getInstance(context).requestServerConfig(from);
            } else if (PassiveHelper.getInstance(context).isSecondaryApplication(context)) {
                DeviceRegistrar.getInstance(context).registerDevice(from);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in processNetworkOperation : " + e.getMessage());
        }
    }

    /**
     * Opens the preference file if needed and returns the stored config JSON, or null when none
     * has been saved yet or reading fails. Callers treat null as no downloaded config and fall
     * back to the default URLs.
     */
    private String getDefaultConfigJson() {
        try {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            return sharedPreferences.getString(SERVER_CONFIG_JSON, null);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getDefaultConfigJson() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Fetches the operator mapping configuration in the background and, when it finishes, stores
     * the mapping and moves the flow on. Being an inner class, it calls this helper's methods and
     * shares its preference file. mccMncServerConfig is written in doInBackground and read in
     * onPostExecute, so it is still null there if the download or parse failed.
     */
    public class OperatorMappingConfigAsync extends CoroutineAsyncTask {
        private Context context;
        private boolean doRegistration;
        private String from;
        private SdkNetworkParamHolder networkParams = null;
        private MccMncServerConfig mccMncServerConfig;

        public OperatorMappingConfigAsync(Context context, SdkNetworkParamHolder networkParams, boolean doRegistration, String from) {
            this.context = context;
            this.networkParams = networkParams;
            this.doRegistration = doRegistration;
            this.from = from;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            try {
                // The current time doubles as the row key for CallDetailDBHelper, so the later
                // update marks the same row as Success or Fail.
                long id = System.currentTimeMillis();
                CallDetailDBHelper.getInstance(context).insert(id, "Operator Config", "Server API");
                // The URL comes from the database for isNvPackage builds or from the preference
                // file, with a built-in default; isOperatorConfigSet supplies the testing-config
                // flag.
                String xmlFile = new ServerApiClient(context).getServerConfiguration(getOperatorConfigurationUrl2(), isOperatorConfigSet());
                mccMncServerConfig = parseMccMncConfig(xmlFile);
                DataCollector.create(context).setNetworkTypeInPreferenceSim2(context);
                // Success is judged only by a non-empty response body, so a body that fails to
                // parse is still logged as Success while mccMncServerConfig stays null.
                if (!TextUtils.isEmpty(xmlFile)) {
                    CallDetailDBHelper.getInstance(context).update(id, "Operator Config", "Server API", "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(id, "Operator Config", "Server API", "Fail");
                }
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception in doInBackground: OperatorMappingConfigAsync : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            try {
                super.onPostExecute(result);
                manageMccMncOperatorName(mccMncServerConfig, networkParams);
                SdkLogger.debug2(TAG, "OperatorMappingConfigAsync, onPostExecute(): Network Parameters : " + networkParams);
                if (!PassiveHelper.getInstance(context).isNvPackage(context)) {
                    new NetvelocityConfigAsync(context, doRegistration, from).executeBlocking(new String[0]);
                } else {
                    CallAnalyticsManager.getInstance(context);
                    // Stamping the time here restarts the 24-hour window that
                    // checkBase24HourStatus measures.
                    setServerConfigTimestamp(System.currentTimeMillis());
                    PassiveHelper.getInstance(context).requestServerConfig(from);
                }
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception in onPostExecute: OperatorMappingConfigAsync : " + e.getMessage());

            }
        }
    }

    /**
     * Runs the configuration flow for the current connectivity; no elapsed-time check happens
     * here. Online with a known network type it starts OperatorMappingConfigAsync, and online with
     * a null network type it does nothing. Offline it applies the cached config or the defaults
     * through setBaseUrlForNoNet, then continues with registration or the config request.
     */
    private void callServerConfigAfter24H(Context context, String networkType, SdkNetworkParamHolder networkParams, Boolean doRegistration, String from) {
        try {
            SdkLogger.info2(TAG, "Setting server configuration");
            if (DataCollector.create(context).isNetworkConnected()) {
                if (networkType != null) {
                    try{
                        // This inner catch keeps a failure of the task from reaching the outer
                        // handler; either way the exception is only logged.
                        new OperatorMappingConfigAsync(context, networkParams, doRegistration, from).executeBlocking(new String[0]);
                    }catch (Exception e){
                        SdkLogger.error2(TAG, "Exception in setServerConfigByNetworkWise() :" + e.getMessage());
                    }

                }
            } else {
                setBaseUrlForNoNet(networkParams, from);
                processNetworkOperation(doRegistration, from);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in callServerConfigAfter24H : " + e.getMessage());
        }
    }


    /**
     * Starts OperatorMappingConfigAsync when a network type is known, without the connectivity
     * check and offline fallback that callServerConfigAfter24H has.
     */
    private void setServerConfigByNetworkWise(Context context, String networkType, SdkNetworkParamHolder networkParams, boolean doRegistration, String from) {
        try {
            {
                if (networkType != null) {
                    new OperatorMappingConfigAsync(context, networkParams, doRegistration, from).executeBlocking(new String[0]);
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setServerConfigByNetworkWise() :" + e.getMessage());
        }
    }

    /**
     * Without a stored config JSON the default URLs are applied and nothing else runs; with one,
     * handlePostExecute re-selects an entry from it for the current network params.
     */
    private void setBaseUrlForNoNet(SdkNetworkParamHolder networkParams, String from) {
        try {
            if (getDefaultConfigJson() == null) {
                setDefaultUrlCountryWise();
                return;
            }
            handlePostExecute(networkParams, true, from);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setBaseUrlForNoNet : " + e.getMessage());
        }
    }

    /**
     * Entry point for a configuration request; doRegistration and from are passed on unchanged to
     * the registration and post-execute steps, where from selects follow-up actions such as the
     * speed test or the feedback upload.
     */
    public void callServerConfigApi(boolean doRegistration, String from) {
        try {
            SdkLogger.info2(TAG, "Call for server configuration has been initiated");
            // When server configuration is off, which is always the case for builds where
            // isNvPackage is false, no download happens. In Android-ID or two-factor mode a
            // registered device goes straight to the passive speed test; all other cases go
            // through processNetworkOperation.
            if (!isServerConfiguration2(context)) {
                if (PassiveHelper.getInstance(context).isAndroidIdMode() || PassiveHelper.getInstance(context).isTwoFaMode()) {
                    if (PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                        SpeedTestManager.getInstance(context).startPassiveSpeedTest();
                    } else {
                        processNetworkOperation(doRegistration, from);
                    }
                } else {
                    processNetworkOperation(doRegistration, from);
                }
                return;
            }

            // The provider string is checked against "WiFi" and "NONE" by getDeviceNetworkParams,
            // which returns null for "NONE"; that null flows into the later matching steps.
            String networkType = DataCollector.create(context).getGlobalNetworkProvider();

            SdkNetworkParamHolder networkParams = getDeviceNetworkParams(networkType);

            // Only an E_CARE request or a service started manually proceeds; other triggers just
            // log and return.
            if ("E_CARE".equalsIgnoreCase(from) || PassivePreferences.getInstance(context).isServiceStartedManually()) {
                SdkLogger.debug2(TAG, "callServerConfigApi: Call for Server configuration from : " + from);
                callServerConfigAfter24H(context, networkType, networkParams, doRegistration, from);
            } else {
                SdkLogger.info2(TAG, "Service starter event not received form parent application yet");
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in callServerConfigApi : " + e.getMessage());
        }
    }

    /**
     * Tells whether the cached config is due for renewal; 86400000 ms is 24 × 60 × 60 × 1000.
     * Example: a stored 1000 and a current time of 86401000 differ by exactly 86400000, so the
     * result is true; a current time of 86400999 gives 86399999 and false. A stored 0 means never
     * fetched and also returns true, while a clock set earlier than the stored time gives a
     * negative difference and false.
     */
    public boolean checkBase24HourStatus() {
        try {
            long prevTimestamp = getServerConfigTimeStamp();
            long currentTimestamp = System.currentTimeMillis();
            SdkLogger.debug2(TAG, "checkBase24HourStatus: Server Config Timestamp : " + prevTimestamp + ", Current Timestamp : " + currentTimestamp);
            if (prevTimestamp == 0 || (currentTimestamp - prevTimestamp) >= 86400000) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in checkBase24HourStatus : " + e.getMessage());
        }
        return false;
    }

    /**
     * Downloads the server configuration XML, stores it as JSON, then applies it and continues
     * with registration, the config timestamp and the speed test. OperatorMappingConfigAsync
     * starts it when isNvPackage is false.
     */
    public class NetvelocityConfigAsync extends CoroutineAsyncTask {
        private Context context;
        private boolean doRegistration;
        private String from;

        public NetvelocityConfigAsync(Context context, boolean doRegistration, String from) {
            this.context = context;
            this.doRegistration = doRegistration;
            this.from = from;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String xmlFile;
            try {
                long id = System.currentTimeMillis();
                CallDetailDBHelper.getInstance(context).insert(id, "Server Config", "Server API");
                // Both a null response and a failed conversion leave the previously stored JSON in
                // place, so the later steps work with the last good config.
                xmlFile = new ServerApiClient(context).getServerConfiguration(getServerConfigurationUrl2(), isOperatorConfigSet());
                if (xmlFile != null) {
                    String jsonObj = convertXmlToJson(xmlFile);
                    if (jsonObj != null) {
                        setServerConfigJson(jsonObj);
                    }
                }
                // As in the operator task, only an empty or null body counts as Fail.
                if (!TextUtils.isEmpty(xmlFile)) {
                    CallDetailDBHelper.getInstance(context).update(id, "Server Config", "Server API", "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(id, "Server Config", "Server API", "Fail");
                }
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception in doInBackground: NetvelocityConfigAsync : " + e.getMessage());
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            try {
                super.onPostExecute(result);
                // Network params are read again here, at the moment of applying, rather than
                // reused from the operator task, so they reflect the network after the download.
                SdkNetworkParamHolder networkParams = getDeviceNetworkParams(DataCollector.create(context).getGlobalNetworkProvider());
                // handlePostExecute receives true for doRegistration whatever the caller passed;
                // the caller's own value goes to processNetworkOperation on the next line.
                handlePostExecute(networkParams, true,from);
                processNetworkOperation(doRegistration, from);

                CallAnalyticsManager.getInstance(context);
                // The timestamp is set even when the download failed, so checkBase24HourStatus
                // reports no renewal due for another 24 hours.
                setServerConfigTimestamp(System.currentTimeMillis());
                /* Start the passive speed test for e-care or speed test requests once the device is registered */
                if (("E_CARE".equalsIgnoreCase(from) || "FROM_SPEEDTEST".equals(from)) && PassivePreferences.getInstance(context).getDeviceId(context) != null) {
                    SpeedTestManager.getInstance(context).startPassiveSpeedTest();
                }
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception in onPostExecute: NetvelocityConfigAsync : " + e.getMessage());
            }
        }
    }

    /**
     * Applies configuration sent in a Bundle: an optional PassiveSdkConfiguration JSON is saved to
     * the database and the preference file, the login status and country ISO code are stored, and
     * the operator mapping plus config JSON are applied only on first-time configuration or after
     * an upgrade. A failure in the JSON step is caught on its own so the later steps still run.
     */
    public void setUrlFromGlobalReceiver(Bundle dataBundleService) {
        try {
            SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: NETVELOCITY_CONFIG: " + dataBundleService.getString("NETVELOCITY_CONFIG"));
            SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: mapping_Operator: " + dataBundleService.getString("MAPPING"));
            SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: IsUserLogin : " + dataBundleService.getBoolean("IsUserLogin"));
            if (dataBundleService != null) {

                boolean isUserLogin = dataBundleService.getBoolean("IsUserLogin");
                boolean isFromUpgrade = dataBundleService.getBoolean("BUNDLE_KEY_UPGRADE");
                String passiveSdkConfig = dataBundleService.getString("PASSIVE_SDK_CONFIG_FROM_NV");
                try {
                    // Gson returns null for a null string, so a Bundle without this extra skips
                    // the whole persistence block.
                    PassiveSdkConfiguration passiveSdkConfiguration = new Gson().fromJson(passiveSdkConfig, PassiveSdkConfiguration.class);
                    if (passiveSdkConfiguration != null) {
                        ServerConfigDBHelper.getInstance(context).updateServerConfig(passiveSdkConfiguration, passiveSdkConfig);
                        sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Empty URL and version strings leave the earlier stored values in place,
                        // while the boolean flags are always overwritten.
                        if (!TextUtils.isEmpty(passiveSdkConfiguration.getServerConfigurationUrl())) {
                            editor.putString(SERVER_CONFIGURATION_URL, passiveSdkConfiguration.getServerConfigurationUrl());
                        }
                        if (!TextUtils.isEmpty(passiveSdkConfiguration.getOperatorConfigurationUrl())) {
                            editor.putString(OPERATOR_CONFIGURATION_URL, passiveSdkConfiguration.getOperatorConfigurationUrl());
                        }
                        editor.putBoolean(IS_TESTING_CONFIG, passiveSdkConfiguration.isTestingConfig());
                        editor.putBoolean(IS_SERVER_CONFIGURATION, passiveSdkConfiguration.isServerConfiguration());
                        if (!TextUtils.isEmpty(passiveSdkConfiguration.getSdkVersion())) {
                            editor.putString(SDK_VERSION, passiveSdkConfiguration.getSdkVersion());
                        }
                        editor.putBoolean(IS_SSL_PINNING, passiveSdkConfiguration.isSslPinning());
                        editor.putBoolean(IS_RCP_SENDBOX_BUILD, passiveSdkConfiguration.isRcpSendBoxBuild());
                        // commit writes synchronously, so the values are on disk before the
                        // first-time check below runs.
                        editor.commit();
                    }
                } catch (Exception e) {
                    SdkLogger.error2(TAG, "Exception in setServerConfigurationUrl() :" + e.getMessage());
                }

                PassivePreferences.getInstance(context).setUserLoginStatus(isUserLogin);
                boolean isFirstTimeConfigStatus = DeviceInfoDBHelper.getInstance(context).getConfigStatus2();
                SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver, Is First Time Config Status : " + isFirstTimeConfigStatus);

                SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: IsUserLogin: " + dataBundleService.getBoolean("IsUserLogin"));
                SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: setCountryIsoCodeByNv: " + dataBundleService.getString("BUNDLE_KEY_COUNTRY_CODE"));
                SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: isFromUpgrade: " + isFromUpgrade);
                PassivePreferences.getInstance(context).setCountryIsoCode(dataBundleService.getString("BUNDLE_KEY_COUNTRY_CODE"));

                // Outside first-time configuration and upgrades, the bundle's mapping and config
                // JSON are ignored and the current URLs stay as they are.
                if (isFirstTimeConfigStatus || isFromUpgrade) {
                    SdkLogger.debug2(TAG, "setUrlFromGlobalReceiver: IsUserLogin: ");
                    String mccMncOperatorMapping = dataBundleService.getString("MAPPING");
                    // The mapping goes to both PassivePreferences and DataCollector, the same two
                    // stores that storeValueInPreference writes, so whichever write comes later
                    // wins.
                    PassivePreferences.getInstance(context).storeMccMncMapping(context, mccMncOperatorMapping);
                    DataCollector.create(context).storeMccMncMapping(mccMncOperatorMapping);
                    String jsonString = dataBundleService.getString("NETVELOCITY_CONFIG");
                    if (jsonString != null) {
                        // A null config JSON keeps the one already stored; the selection below
                        // then runs on whatever JSON is cached, and with no cache Gson returns
                        // null and the default URLs are applied.
                        setServerConfigJson(jsonString);
                    }
                    SdkNetworkParamHolder deviceNetworkParams = DataCollector.create(context).getNetworkParams2(DataCollector.create(context).getGlobalNetworkProvider());
                    // isFromGlobalReceiver is true, so setBaseUrlInConstants will not broadcast
                    // the configuration just received back out.
                    manageServerConfigPostExecute(new Gson().fromJson(getDefaultConfigJson(), SdkServerConfigurationHolder.class), deviceNetworkParams, true, true);
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setUrlFromGlobalReceiver : " + e.getMessage());
        }
    }

    /**
     * Shares the cached config JSON and operator mapping with another package through a broadcast,
     * under the same two extra keys that setUrlFromGlobalReceiver reads; nothing is sent while
     * server configuration is off.
     */
    private void sendBroadcastToNV(String action) {
        try {
            if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)) {
                SdkLogger.debug2(TAG, "sendBroadcastToNV: NETVELOCITY_CONFIG: " + getDefaultConfigJson());
                SdkLogger.debug2(TAG, "sendBroadcastToNV: mapping_Operator: " + PassivePreferences.getInstance(context).getMccMncOperatorMapping(context));
                Intent intent = new Intent(action);
                intent.setAction(action);
                intent.putExtra("NETVELOCITY_CONFIG", getDefaultConfigJson());
                intent.putExtra("MAPPING", PassivePreferences.getInstance(context).getMccMncOperatorMapping(context));
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in sendBroadcastToNV : " + e.getMessage());
        }
    }

    /**
     * Builds the operator list for the device's MCC from the downloaded mapping. Each config
     * detail whose MCC string equals the device MCC, ignoring case, adds one entry per parsable
     * mapping line. The list is shared across details and saved after each match, so two matching
     * details of three lines each lead to a second save holding six entries. A null device MCC,
     * config or release stores nothing and leaves the previous mapping.
     */
    private void manageMccMncOperatorName(MccMncServerConfig mccMncServerConfig, SdkNetworkParamHolder networkParams) {
        try {
            String mcc = null;
            // String.valueOf gives the decimal form, so a device MCC of 404 is compared with the
            // detail's "404".
            if (networkParams != null && networkParams.getMcc() != null) {
                mcc = String.valueOf(networkParams.getMcc());
            }

            ArrayList<MccMncOpeartorMap> mccMncOpeartorMaps = new ArrayList<>();

            if (mccMncServerConfig != null) {
                if (mccMncServerConfig.getRelease() != null) {
                    List<MccMncConfigDetail> mccMncOperatorMappingList = mccMncServerConfig.getRelease().getConfigDetails();
                    SdkLogger.debug2(TAG, "manageMccMncOperatorName: Size of config detail list : " + mccMncOperatorMappingList.size());
                    int j;
                    for (j = 0; j < mccMncOperatorMappingList.size(); j++) {
                        MccMncConfigDetail detail = mccMncOperatorMappingList.get(j);
                        if (detail != null) {
                            SdkLogger.debug2(TAG, "manageMccMncOperatorName: Mcc Mnc operator map : " + detail.getMccMncOperatorMap() + ", config mcc: " + detail.getMcc());
                            if ((mcc != null && mcc.equalsIgnoreCase(detail.getMcc()))) {
                                List<String> mccMncMapping = detail.getMccMncOperatorMap();
                                int i;
                                for (i = 0; i < mccMncMapping.size(); i++) {
                                    MccMncOpeartorMap mccMncOpeartorMap = new MccMncOpeartorMap();
                                    String mappingStringByOperatorName = mccMncMapping.get(i);
                                    if (mappingStringByOperatorName != null) {
                                        setValueInHolder(mappingStringByOperatorName, mccMncOpeartorMap, mccMncOpeartorMaps);
                                    }
                                }
                                storeValueInPreference(mccMncOpeartorMaps);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in manageMccMncOperatorName : " + e.getMessage());
        }
    }

    /**
     * Stores the three client flags from the chosen config entry; a null argument leaves the
     * earlier stored value for that key unchanged. apply writes in the background, and the getters
     * below read the same keys with a default of "false" or, for the Android-ID flag, a default
     * chosen by isAndroidIdMode.
     */
    public void setConfigForClient(String registrationWithAndroidId, String twoFa, String certificateValidation) {
        try {
            SdkLogger.debug2(TAG, "TFA : " + registrationWithAndroidId + " AndroidId : " + twoFa + " certificate : " + certificateValidation);

            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (registrationWithAndroidId != null) {
                    editor.putString(DEVICEID_FROM_ANDOIDID, registrationWithAndroidId);
                } else {
                    SdkLogger.debug2(TAG, "configForClient.getRegistrationWithAndroidId is null");
                }

                if (twoFa != null) {
                    editor.putString(TWOFA, twoFa);
                } else {
                    SdkLogger.debug2(TAG, "configForClient.getTwoFa is null");
                }

                if (certificateValidation != null) {
                    editor.putString(CERTIFICATE_VALIDATION, certificateValidation);
                } else {
                    SdkLogger.debug2(TAG, "getClientConfig().getCertificateValidation() is null");
                }
                editor.apply();

            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setConfigForClient : " + e.getMessage());
        }
    }

    /**
     * Fallback used when no config is available: PassiveConfig receives the default base and
     * upload URLs from PassivePreferences, while the preference file receives the default primary
     * and secondary URLs from PassiveHelper, so the two stores are filled from different sources.
     */
    private void setDefaultUrlCountryWise() {
        try {
            PassiveConfig.getInstance(context);
            PassiveConfig.setBaseUrl(PassivePreferences.getInstance(context).getBaseUrlDefault());
            getInstance(context).setServerBaseUrl(PassiveHelper.getInstance(context).getDefaultPrimaryUrl(), true);

            PassiveConfig.setUploadBaseUrl(PassivePreferences.getInstance(context).getBaseUrlUploadDefault());
            getInstance(context).setServerBaseUrl(PassiveHelper.getInstance(context).getDefaultSecondaryUrl(), false);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setDefaultUrlCountryWise : " + e.getMessage());
        }
    }

    /**
     * Only the app-info field is checked, against a fixed application name ignoring case; the ISO
     * code is compared in isMCCOperatorTechMatched when the device MCC is unknown. Both checks
     * must pass for an entry before the last one to be chosen.
     */
    private boolean isConfigApplicationAndISOMatched(ConfigDetail configDetail) {
        try {
            return (configDetail.getAppInfo() != null && configDetail.getAppInfo().equalsIgnoreCase("netvelocity"));
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in isConfigApplicationAndISOMatched : " + e.getMessage());
        }
        return false;
    }

    /**
     * Matches one config entry against the device network. With a device MCC, the entry's operator
     * and technology each act as "ALL" or a specific value, giving four rule shapes, and every
     * shape also needs the MCC to match. Example: an entry with MCC "404", operator "ALL" and
     * technology "LTE" against device MCC 404 on "lte" hits condition 3 and returns true; on "NR"
     * it returns false. An entry with a null operator or technology fits no shape and returns
     * false, and a non-numeric MCC throws in parseInt, is caught and returns false.
     */
    private boolean isMCCOperatorTechMatched(ConfigDetail configDetail, SdkNetworkParamHolder networkParams) {
        try {
            if (networkParams != null && networkParams.getMcc() != null) {
                if (configDetail.getOperator() != null && !configDetail.getOperator().equalsIgnoreCase("ALL") && configDetail.getTechnology() != null && !configDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    /*Condition 1 - This will check for operator and technology as well*/
                    return configDetail.getMcc() != null && networkParams.getMcc() != null && Integer.parseInt(configDetail.getMcc()) == networkParams.getMcc() && configDetail.getOperator() != null && networkParams.getOperatorName() != null && configDetail.getOperator().equalsIgnoreCase(networkParams.getOperatorName()) && configDetail.getTechnology() != null && networkParams.getNetworkType() != null && configDetail.getTechnology().equalsIgnoreCase(networkParams.getNetworkType());
                } else if (configDetail.getOperator() != null && configDetail.getOperator().equalsIgnoreCase("ALL") && configDetail.getTechnology() != null && configDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    /*Condition 2 - This will only check for MCC*/
                    return configDetail.getMcc() != null && networkParams.getMcc() != null && Integer.parseInt(configDetail.getMcc()) == networkParams.getMcc();
                } else if (configDetail.getOperator() != null && configDetail.getOperator().equalsIgnoreCase("ALL") && configDetail.getTechnology() != null && !configDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    /*Condition 3 - This will check for rule for particular technology and all operator*/
                    return configDetail.getMcc() != null && networkParams.getMcc() != null && Integer.parseInt(configDetail.getMcc()) == networkParams.getMcc() && configDetail.getTechnology() != null && networkParams.getNetworkType() != null && configDetail.getTechnology().equalsIgnoreCase(networkParams.getNetworkType());
                } else if (configDetail.getOperator() != null && !configDetail.getOperator().equalsIgnoreCase("ALL") && configDetail.getTechnology() != null && configDetail.getTechnology().equalsIgnoreCase("ALL")) {
                    /*Condition 4 - This will check for rule for particular operator and all technology*/
                    return configDetail.getMcc() != null && networkParams.getMcc() != null && Integer.parseInt(configDetail.getMcc()) == networkParams.getMcc() && configDetail.getOperator() != null && networkParams.getOperatorName() != null && configDetail.getOperator().equalsIgnoreCase(networkParams.getOperatorName());
                }
            } else {
                // With no device MCC, for example when getDeviceNetworkParams returned null, the
                // entry matches only by its ISO code against the country code in
                // PassivePreferences, which setUrlFromGlobalReceiver fills from the Bundle,
                // ignoring case.
                if (configDetail.getISOCode() != null && PassivePreferences.getInstance(context).getCountryIsoCode() != null && configDetail.getISOCode().equalsIgnoreCase(PassivePreferences.getInstance(context).getCountryIsoCode())) {
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in isMCCOperatorTechMatched() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Picks one entry from the parsed config and applies its URLs and client flags. A null holder
     * or release falls back to the default URLs, while an empty entry list applies nothing and
     * leaves the current URLs as they are.
     */
    private void manageServerConfigPostExecute(SdkServerConfigurationHolder sdkServerConfigurationHolder, SdkNetworkParamHolder networkParams, boolean doRegistration, boolean isFromGlobalReceiver) {
        try {
            // When data is not on SIM 1, the MCC, MNC, operator and type are replaced by the
            // voice-side values; the passed object itself is changed.
            SdkNetworkParamHolder networkParamHolder = getNetworkParamsForDataSubID(networkParams);
            if (sdkServerConfigurationHolder == null || sdkServerConfigurationHolder.getRelease() == null) {
                setDefaultUrlCountryWise();
                return;
            }
            List<ConfigDetail> configDetailList = sdkServerConfigurationHolder.getRelease().getConfigDetails();
            SdkLogger.debug2(TAG, "manageServerConfigPostExecute : Size of config detail list : " + configDetailList.size());
            int i;
            // Example with three entries: if the first matches, it is applied and the loop stops;
            // if neither of the first two matches, the third is applied without checks. A
            // one-entry list therefore always applies that entry, whatever the network.
            for (i = 0; i < configDetailList.size(); i++) {
                ConfigDetail configDetail = configDetailList.get(i);
                SdkLogger.debug2(TAG, "manageServerConfigPostExecute : " + configDetail.toString());
                /*The last entry is used when no earlier entry matches*/
                if (i == configDetailList.size() - 1) {
                    SdkLogger.debug2(TAG, "manageServerConfigPostExecute: 2 URL " + configDetail.getUrlConfig());
                    setConfigForBaseUrls2(configDetail.getUrlConfig(), isFromGlobalReceiver);
                    if (configDetail.getClientConfig() != null) {
                        setConfigForClient(configDetail.getClientConfig().getRegistrationByAndroidId(), configDetail.getClientConfig().getTwoFactorAuthentication(), configDetail.getClientConfig().getCertificateValidation());
                    }
                    break;
                } else if (isConfigApplicationAndISOMatched(configDetail) && isMCCOperatorTechMatched(configDetail, networkParamHolder)) {
                    SdkLogger.info2(TAG, "manageServerConfigPostExecute: 1 inside else if");
                    setConfigForBaseUrls2(configDetail.getUrlConfig(), isFromGlobalReceiver);
                    if (configDetail.getClientConfig() != null) {
                        setConfigForClient(configDetail.getClientConfig().getRegistrationByAndroidId(), configDetail.getClientConfig().getTwoFactorAuthentication(), configDetail.getClientConfig().getCertificateValidation());
                    }
                    break;
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in manageServerConfigPostExecute() :" + e.getMessage());
        }
    }

    /**
     * Applies the cached config for the given network params. Without cached JSON it sets the
     * default URLs and, for a device that already has an ID in DeviceInfoDBHelper, runs the action
     * named by from: the capture timer, the passive speed test or the feedback upload. Any other
     * from value runs none of them, and a null from throws at the first comparison and is caught.
     */
    private void handlePostExecute(SdkNetworkParamHolder networkParams, boolean doRegistration, String from) {
        try {
            if (getDefaultConfigJson() == null) {
                setDefaultUrlCountryWise();
                if (!TextUtils.isEmpty(DeviceInfoDBHelper.getInstance(context).getDeviceId2())) {
                    CallAnalyticsManager.getInstance(context);
                    if (from.equalsIgnoreCase("NOT_FROM_SPEEDTEST")) {
                        CallAnalyticsManager.getInstance(context).startCaptureTimer();
                    } else if ("FROM_SPEEDTEST" .equalsIgnoreCase(from)) {
                        SpeedTestManager.getInstance(context).startPassiveSpeedTest();
                    } else if ("FROM_FEEDBACK" .equalsIgnoreCase(from)) {
                        PassiveDataCapture.getInstance(context).uploadFeedbackData(context);
                    }
                }
                return;
            }
            // With cached JSON none of the from-specific actions run here; the choice of entry is
            // left to manageServerConfigPostExecute.
            SdkServerConfigurationHolder sdkServerConfigurationHolder = new Gson().fromJson(getDefaultConfigJson(), SdkServerConfigurationHolder.class);
            manageServerConfigPostExecute(sdkServerConfigurationHolder, networkParams, doRegistration, false);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in handlePostExecute : " + e.getMessage());
        }

    }


    /**
     * When mobile data is not on SIM 1, copies the voice-side MCC, MNC, operator name and network
     * type over the primary fields, keeping each original value where the voice value is null or
     * empty. The same object is changed and returned, and null passes through.
     */
    private SdkNetworkParamHolder getNetworkParamsForDataSubID(SdkNetworkParamHolder networkParams) {
        try {
            if (!DataCollector.create(context).isDataSetOnSim1(context)) {
                if (networkParams != null) {
                    if (networkParams.getVoiceMcc() != null) {
                        networkParams.setMcc(networkParams.getVoiceMcc());
                    }
                    if (networkParams.getVoiceMnc() != null) {
                        networkParams.setMnc(networkParams.getVoiceMnc());
                    }
                    if (!TextUtils.isEmpty(networkParams.getVoiceOperatorName())) {
                        networkParams.setOperatorName(networkParams.getVoiceOperatorName());
                    }
                    if (!TextUtils.isEmpty(networkParams.getVoiceNetworkType())) {
                        networkParams.setNetworkType(networkParams.getVoiceNetworkType());
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getNetworkParamsForDataSubID : " + e.getMessage());
        }
        return networkParams;
    }

    /**
     * Parses one mapping line of comma-separated fields, trimming spaces around each comma.
     * Example: "404 , 45, Op, true" gives MCC 404, MNC 45, operator "Op" and roaming true; any
     * fourth value other than "true" ignoring case gives false. With fewer than three fields, or a
     * non-numeric MCC or MNC, the exception is caught and nothing is added. A missing fourth field
     * is caught separately, so the entry is still added with roaming unset.
     */
    private void setValueInHolder(String mappingString, MccMncOpeartorMap mccMncOpeartorMap, List<MccMncOpeartorMap> mccMncOpeartorMaps) {
        try {
            String[] mappingStringSplit = mappingString.split("\\s*,\\s*");
            String mcc = mappingStringSplit[0];
            String mnc = mappingStringSplit[1];
            String operatorName = mappingStringSplit[2];

            if (mcc != null) {
                mccMncOpeartorMap.setMcc(Integer.valueOf(mcc));
            }
            if (mnc != null) {
                mccMncOpeartorMap.setMnc(Integer.valueOf(mnc));
            }
            if (operatorName != null) {
                mccMncOpeartorMap.setOperator(operatorName);
            }
            String isRoaming = null;
            try {
                isRoaming = mappingStringSplit[3];
                if (isRoaming != null) {
                    mccMncOpeartorMap.setIsRoaming(isRoaming.equalsIgnoreCase("true") ? true : false);
                }
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception in setValueInHolder for getting roaming : " + e.getMessage());
            }
            SdkLogger.debug2(TAG, "setValueInHolder: MCC : " + mcc + ", MNC : " + mnc + ", Operator name : " + operatorName + ", isRoaming : " + isRoaming);
            //Adding to the list
            mccMncOpeartorMaps.add(mccMncOpeartorMap);
            SdkLogger.debug2(TAG, "setValueInHolder : MccMnc Operator map : " + mccMncOpeartorMaps.toString());
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setValueInHolder : " + e.getMessage());
        }
    }

    /**
     * Wraps the list in OperatorMccMncMappingHolder, serialises it with Gson and saves the same
     * string in PassivePreferences and DataCollector, replacing any mapping stored before.
     */
    private void storeValueInPreference(List<MccMncOpeartorMap> mccMncOpeartorMaps) {
        try {
            OperatorMccMncMappingHolder operatorMccMncMappingHolder = new OperatorMccMncMappingHolder();
            operatorMccMncMappingHolder.setMccMncOpeartorMapList(mccMncOpeartorMaps);
            SdkLogger.debug2(TAG, "getMCCMNCOperatorMapp : " + operatorMccMncMappingHolder.toString());
            String mappingData = new Gson().toJson(operatorMccMncMappingHolder);
            PassivePreferences.getInstance(context).storeMccMncMapping(context, mappingData);
            DataCollector.create(context).storeMccMncMapping(mappingData);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in storeValueInPreference : " + e.getMessage());
        }
    }

    /**
     * Saves a PassiveSdkConfiguration JSON in the same way as the Bundle path in
     * setUrlFromGlobalReceiver: the full record goes to ServerConfigDBHelper, and the URLs,
     * version and flags to the preference file. Null or unparsable JSON changes nothing.
     */
    private void setServerConfigurationUrl(String passiveSdkConfig) {
        try {
            PassiveSdkConfiguration passiveSdkConfiguration = new Gson().fromJson(passiveSdkConfig, PassiveSdkConfiguration.class);
            if (passiveSdkConfiguration != null) {
                ServerConfigDBHelper.getInstance(context).updateServerConfig(passiveSdkConfiguration, passiveSdkConfig);
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (!TextUtils.isEmpty(passiveSdkConfiguration.getServerConfigurationUrl())) {
                    editor.putString(SERVER_CONFIGURATION_URL, passiveSdkConfiguration.getServerConfigurationUrl());
                }
                if (!TextUtils.isEmpty(passiveSdkConfiguration.getOperatorConfigurationUrl())) {
                    editor.putString(OPERATOR_CONFIGURATION_URL, passiveSdkConfiguration.getOperatorConfigurationUrl());
                }
                editor.putBoolean(IS_TESTING_CONFIG, passiveSdkConfiguration.isTestingConfig());
                editor.putBoolean(IS_SERVER_CONFIGURATION, passiveSdkConfiguration.isServerConfiguration());
                if (!TextUtils.isEmpty(passiveSdkConfiguration.getSdkVersion())) {
                    editor.putString(SDK_VERSION, passiveSdkConfiguration.getSdkVersion());
                }
                editor.putBoolean(IS_SSL_PINNING, passiveSdkConfiguration.isSslPinning());
                editor.putBoolean(IS_RCP_SENDBOX_BUILD, passiveSdkConfiguration.isRcpSendBoxBuild());

                editor.commit();
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setServerConfigurationUrl() :" + e.getMessage());
        }
    }

    /**
     * The testing-config flag from the database, passed to ServerApiClient as the second argument
     * of each config download; false when isNvPackage is false or on error.
     */
    public boolean isOperatorConfigSet() {
        try {
            if (PassiveHelper.getInstance(context).isNvPackage(context)) {
                return ServerConfigDBHelper.getInstance(context).isTestingConfig2();
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getOperatorConfigurationUrl() :" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns the network parameters used for config matching. On Wi-Fi it asks DataCollector for
     * the cellular type seen while on Wi-Fi and looks up parameters for that type, or for "WiFi"
     * itself when that type is "NONE"; a missing type in the result is filled from the chosen
     * type. Example: Wi-Fi with cellular "LTE" returns the LTE parameters. For "NONE" the result
     * is null, and a null result from DataCollector throws on the next dereference, is caught and
     * also gives null.
     */
    public SdkNetworkParamHolder getDeviceNetworkParams(String networkType) {
        SdkNetworkParamHolder networkParamHolder = null;
        try {
            if ("WiFi".equalsIgnoreCase(networkType)) {
                String networkTypeOnWifi = DataCollector.create(context).getNetworkTypeWhenConnectedToWifi();
                networkParamHolder = ("NONE".equalsIgnoreCase(networkTypeOnWifi)) ? DataCollector.create(context).getNetworkParams2(networkType) : DataCollector.create(context).getNetworkParams2(networkTypeOnWifi);
                if (networkParamHolder.getNetworkType() == null) {
                    networkParamHolder.setNetworkType(networkTypeOnWifi);
                }
            } else if (!"NONE".equalsIgnoreCase(networkType)) {
                networkParamHolder = DataCollector.create(context).getNetworkParams2(networkType);
                if (networkParamHolder.getNetworkType() == null) {
                    networkParamHolder.setNetworkType(networkType);
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getDeviceNetworkParams : " + e.getMessage());
        }
        return networkParamHolder;
    }

    /**
     * Parses the string into a JSONObject before saving, so only a valid JSON object replaces the
     * stored config; invalid text throws, is logged and keeps the earlier value.
     */
    private void setServerConfigJson(String jsonString) {
        try {
            JSONObject serverConfJson = new JSONObject(jsonString);
            sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SERVER_CONFIG_JSON, serverConfJson.toString());
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setServerConfigJson() : " + e.getMessage());
        }

    }

    /**
     * Read back by getServerConfigTimeStamp and compared in checkBase24HourStatus; commit writes
     * synchronously.
     */
    private void setServerConfigTimestamp(long timestamp) {
        try {
            sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(SERVER_CONFIG_TIMESTAMP, timestamp);
            editor.commit();
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setServerConfigTimestamp() :" + e.getMessage());
        }
    }

    /**
     * isPrimary picks the base URL key, otherwise the upload URL key; a null url stores null,
     * which SharedPreferences treats as removing the key.
     */
    private void setServerBaseUrl(String url, boolean isPrimary) {
        try {
            sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (isPrimary) {
                editor.putString(SERVER_CONFIG_BASE_PRIMARY, url);
            } else {
                editor.putString(SERVER_CONFIG_BASE_SECONDARY, url);
            }
            editor.commit();

        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setServerBaseUrl() :" + e.getMessage());
        }
    }

    /**
     * Returns 0 when no timestamp was stored or reading fails; checkBase24HourStatus reads 0 as
     * never fetched.
     */
    public long getServerConfigTimeStamp() {
        try {
            CallAnalyticsManager.getInstance(context);
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            if (sharedPreferences != null) {
                SdkLogger.debug2(TAG, "getServerConfigTimeStamp : " + sharedPreferences.getLong(SERVER_CONFIG_TIMESTAMP, 0));
                return sharedPreferences.getLong(SERVER_CONFIG_TIMESTAMP, 0);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getServerConfigTimeStamp : " + e.getMessage());
        }
        return 0;
    }

    /**
     * The database value wins when non-empty; otherwise the preference file value is returned,
     * which is null when no config has been applied.
     */
    public String getServerPrimaryBaseUrl2() {
        try {
            if (!PassiveHelper.getInstance(context).isNvPackage(context)) {
                CallAnalyticsManager.getInstance(context);
            }
            String primaryUrl = ServerConfigDBHelper.getInstance(context).getBaseUrl2();
            if (!TextUtils.isEmpty(primaryUrl)) {
                return primaryUrl;
            }
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(SERVER_CONFIG_BASE_PRIMARY, null);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getServerPrimaryBaseUrl() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Same lookup order as getServerPrimaryBaseUrl2, applied to the upload URL.
     */
    public String getServerSecondaryBaseUrl2() {
        try {
            if (!PassiveHelper.getInstance(context).isNvPackage(context)) {
                CallAnalyticsManager.getInstance(context);
            }
            String secondaryUrl = ServerConfigDBHelper.getInstance(context).getUploadBaseUrl2();
            if (!TextUtils.isEmpty(secondaryUrl)) {
                return secondaryUrl;
            }
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(SERVER_CONFIG_BASE_SECONDARY, null);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getServerSecondaryBaseUrl() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Applies one entry's URLs: the database and the preference file both get the two URLs, then
     * setBaseUrlInConstants pushes the non-empty ones into PassiveConfig and may broadcast them. A
     * null urlConfig throws at the log call before any write, so nothing changes.
     */
    public void setConfigForBaseUrls2(UrlConfig urlConfig, boolean isFromGlobalReceiver) {
        try {
            SdkLogger.debug2(TAG, "setConfigForBaseUrls(): urlConfig " + urlConfig.toString());
            ServerConfigDBHelper.getInstance(context).updateBaseUrls(urlConfig.getBaseUrl(), urlConfig.getBaseUrlUpload());
            setServerBaseUrl(urlConfig.getBaseUrl(), true);
            setServerBaseUrl(urlConfig.getBaseUrlUpload(), false);
            setBaseUrlInConstants(context, isFromGlobalReceiver);
            //Resetting firsttimeconfig status as false
            PassivePreferences.getInstance(context).setCallForConfigForFirstTime(false);
            DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(null, null, false);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setConfigForBaseUrls() : " + e.getMessage());
        }
    }

    /**
     * Lookup order: the database value for isNvPackage builds, then the preference file, then
     * PassiveConfig.cipherQuinary as the built-in default, which is also returned on error.
     */
    public String getServerConfigurationUrl2() {
        try {
            if (PassiveHelper.getInstance(context).isNvPackage(context)) {
                String configUrl = ServerConfigDBHelper.getInstance(context).getServerConfigUrl2();
                if (!TextUtils.isEmpty(configUrl)) {
                    return configUrl;
                }
            }
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(SERVER_CONFIGURATION_URL, PassiveConfig.cipherQuinary);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getServerConfigurationUrl() :" + e.getMessage());
        }
        return PassiveConfig.cipherQuinary;
    }

    /**
     * Same order as getServerConfigurationUrl2, ending in PassiveConfig.cipherSenary.
     */
    public String getOperatorConfigurationUrl2() {
        try {
            if (PassiveHelper.getInstance(context).isNvPackage(context)) {
                String operatorConfigUrl = ServerConfigDBHelper.getInstance(context).getOperatorConfigUrl2();
                if (!TextUtils.isEmpty(operatorConfigUrl)) {
                    return operatorConfigUrl;
                }
            }
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            if (sharedPreferences != null) {
                return sharedPreferences.getString(OPERATOR_CONFIGURATION_URL, PassiveConfig.cipherSenary);
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getOperatorConfigurationUrl() :" + e.getMessage());
        }
        return PassiveConfig.cipherSenary;
    }

    /**
     * Builds where isNvPackage is false always get PassiveHelper's default version. Otherwise the
     * database value comes first, then the stored SDK_VERSION, then that same default. The
     * argument context is used instead of the stored one, including to open the preference file if
     * it is not yet open.
     */
    public String getSdkVersion3(Context context) {
        try {
            if (PassiveHelper.getInstance(context).isNvPackage(context)) {
                String sdkVersion = ServerConfigDBHelper.getInstance(context).getSdkVersion2();
                if (!TextUtils.isEmpty(sdkVersion)) {
                    return sdkVersion;
                }
                if (sharedPreferences == null && context != null) {
                    sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
                }
                if (sharedPreferences != null) {
                    return sharedPreferences.getString(SDK_VERSION, PassiveHelper.getInstance(context).getDefaultSdkVersion());
                }
            } else {
                return PassiveHelper.getInstance(context).getDefaultSdkVersion();
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getSdkVersion() :" + e.getMessage());
        }
        return PassiveHelper.getInstance(context).getDefaultSdkVersion();
    }

    /**
     * Copies the stored base and upload URLs into PassiveConfig, skipping null or empty ones so
     * the earlier values stay. Each getter is called twice and re-reads the database each time.
     * Unless the call comes from the Bundle path, an isNvPackage build then broadcasts the config
     * so the other package receives it.
     */
    public void setBaseUrlInConstants(Context context, boolean isFromGlobalReceiver) {
        try {
            if (!isServerConfiguration2(context)) {
                CallAnalyticsManager.getInstance(context);
            }
            PassiveConfig.getInstance(context);
            if (getServerPrimaryBaseUrl2() != null && !getServerPrimaryBaseUrl2().isEmpty()) {
                PassiveConfig.setBaseUrl(getServerPrimaryBaseUrl2());
            }

            if (getServerSecondaryBaseUrl2() != null && !getServerSecondaryBaseUrl2().isEmpty()) {
                PassiveConfig.setUploadBaseUrl(getServerSecondaryBaseUrl2());
            }
            if (!isFromGlobalReceiver) {
                if (PassiveHelper.getInstance(context).isNvPackage(context)) {
                    sendBroadcastToNV("com.welvador.nvengineer.ACTION_SERVER_CONFIG_FROM_PASSIVE");
                } else {
                    SdkLogger.debug2(TAG, "not send broadcast because package name is not NV");
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in setBaseUrlInConstants : " + e.getMessage());
        }
    }

    /**
     * Returns the stored flag, "false" when none was stored, and null only if reading throws.
     */
    public String getCertificateValidationByConfig() {
        try {
            sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            return sharedPreferences.getString(CERTIFICATE_VALIDATION, "false");
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getCertificateValidationByConfig : " + e.getMessage());
        }
        return null;
    }

    /**
     * The stored flag wins; when none was stored the default follows isAndroidIdMode, "true" or
     * "false". Errors give "false".
     */
    public String getDeviceIdFromAndroidID() {
        try {
            sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            if (PassiveHelper.getInstance(context).isAndroidIdMode()) {
                return sharedPreferences.getString(DEVICEID_FROM_ANDOIDID, "true");
            } else {
                return sharedPreferences.getString(DEVICEID_FROM_ANDOIDID, "false");
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getDeviceIdFromAndroidID : " + e.getMessage());
        }
        return "false";
    }

    /**
     * Defaults to "false"; a null context with no open preference file throws, is caught and also
     * gives "false".
     */
    public String getTfaValue() {
        try {
            if (sharedPreferences == null && context != null) {
                sharedPreferences = context.getSharedPreferences(prefrenceServer, PassiveHelper.getInstance(context).getPreferenceMode());
            }
            return sharedPreferences.getString(TWOFA, "false");
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in getTFAValue : " + e.getMessage());
        }
        return "false";
    }
}
