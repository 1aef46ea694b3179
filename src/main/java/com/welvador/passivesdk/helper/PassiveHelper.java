package com.welvador.passivesdk.helper;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.feedback.capture.PassiveDataCapture;
import com.welvador.activetest.SpeedTestManager;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.service.PassiveService;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bridge.BatteryInfo;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.clientconfig.defaults.ClientConfigLoader;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.ServerConfigDBHelper;
import com.welvador.passivesdk.holders.LatitudeLongitude;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.holders.profile.Profiling;
import com.welvador.passivesdk.logging.PassiveSyncService;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.profile.ProfileConfigStore;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.sensing.SensingManager;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide helper of the passive SDK: preferences mode, permission and feature gates, server
 * URLs, device id, capture start/stop and small device-state queries. Its constructor only keeps
 * the application context: PassivePreferences' constructor calls getPreferenceMode, so building
 * PassivePreferences here would recurse.
 */
public final class PassiveHelper {
    private static final String TAG = "PassiveHelper";
    private static final String SETTINGS_FILE = "PassiveSdk_Settings";
    private static final String NV_PACKAGE = "com.welvador.nvengineer";
    private static PassiveHelper instance;
    private static Context context;

    /** Writer of the last CSV file written by writeCsvFile; closed by release(). */
    private static BufferedWriter csvWriter;
    private static File csvWriterFile;

    private String captureRequester;
    private String callOrigin;
    private String deviceIdValue;
    private String chargingStatus;

    private PassiveHelper() {
    }

    public static synchronized PassiveHelper getInstance(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        if (instance == null) {
            instance = new PassiveHelper();
        }
        return instance;
    }

    /** Binds the helper and the SDK logger to the application context. */
    public static void initialize(Context ctx) {
        getInstance(ctx);
        SdkLogger.setContext(ctx);
    }

    public int getPreferenceMode() {
        return Context.MODE_PRIVATE;
    }

    /** The passive switch the host UI writes ("passive_on_off" in the settings file) is off. */
    public static boolean isServiceDisabledFromUi() {
        try {
            SharedPreferences prefs = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
            return !prefs.getBoolean("passive_on_off", true);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isServiceDisabledFromUi() : " + e.getMessage());
        }
        return false;
    }

    public boolean isSdkEnabled() {
        return context != null && !isServiceDisabledFromUi();
    }

    /** The build's client configuration carries its own base URL. */
    public static boolean useClientConfig(Context ctx) {
        return !TextUtils.isEmpty(ClientConfigLoader.getClientConfiguration().getBaseUrl());
    }

    private static String clientName() {
        String name = ClientConfigLoader.getClientConfiguration().getClientName();
        return name == null ? "" : name.toUpperCase();
    }

    public boolean isRcpEnabled() {
        return clientName().contains("RCP");
    }

    public boolean isRcpConnectBuild() {
        return clientName().contains("RCP_CONNECT");
    }

    public boolean isAndroidIdMode() {
        return "true".equalsIgnoreCase(ClientConfigLoader.getClientConfiguration().getRegisteredByAndroidId());
    }

    public boolean isTwoFaMode() {
        return "true".equalsIgnoreCase(ClientConfigLoader.getClientConfiguration().getTwoFAEnable());
    }

    /** The trust-certificate headers go with SSL pinning. */
    public static boolean isTrustCertHeaderRequired(Context ctx) {
        return SdkServerConfigurationHelper.isSslPinning3(ctx);
    }

    public boolean isNvPackage(Context ctx) {
        return ctx != null && NV_PACKAGE.equals(ctx.getPackageName());
    }

    /** The NV app supplies device id and configuration itself. */
    public static boolean isNvCoreIntegrated() {
        return getInstance(context).isNvPackage(context);
    }

    /** Another installed app with a higher SDK version runs the passive service. */
    public boolean isSecondaryApplication(Context ctx) {
        return !PassiveLibraryScanner.getInstance(ctx).isEligibleToStartService();
    }

    public boolean isDebugEnabled() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getSdkVersion() {
        return SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context);
    }

    /** The version name of the app the SDK is built into. */
    public String getDefaultSdkVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getDefaultSdkVersion() : " + e.getMessage());
        }
        return null;
    }

    /** Applies the logging Config sent with ACTION_SET_CONFIG (extra "initConfig"). */
    public void setConfig(Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("initConfig");
            if (bundle != null) {
                bundle.setClassLoader(Config.class.getClassLoader());
                Config config = bundle.getParcelable("configuration");
                SdkLogger.setConfig(config, context);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setConfig() : " + e.getMessage());
        }
    }

    /** Stores the profile the NV app sent and applies its switches to the preferences. */
    public void setProfileJson(String profileJson) {
        try {
            Profiling profiling = new Gson().fromJson(profileJson, Profiling.class);
            Passive passive = profiling != null ? profiling.getPassive() : null;
            PassivePreferences prefs = PassivePreferences.getInstance(context);
            if (passive == null) {
                prefs.resetProfile();
                return;
            }
            prefs.setProfileOn(passive.getPassiveEnabled());
            prefs.setProfileId(passive.getId());
            prefs.setPassiveCapturingInterval(passive.getCapturingFrequency() * 60000L);
            prefs.setSignalThresholdCount(passive.getSignalThresholdCount());
            prefs.setSignalThresholdValue(passive.getSignalThresholdValue());
            prefs.setIsSyncOnlyWifi(passive.getSyncOnWiFi());
            prefs.setNumberOfDaysForSync(passive.getNumberOfDaysForSync());
            prefs.setOperatorOnlyFromProfile(passive.getIsRakutenOperatorOnly());
            prefs.setProfileEvents(passive.getEvent() != null ? TextUtils.join(",", passive.getEvent()) : null);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setProfileJson() : " + e.getMessage());
        }
    }

    private Passive getProfile() {
        return ProfileConfigStore.getInstance(context).getPassiveProfile2();
    }

    /** An event is captured when the profile lists it; without a profile event list every event is. */
    public boolean isEventEnabled(Context ctx, String event) {
        Passive passive = getProfile();
        if (passive == null || passive.getEvent() == null) {
            return true;
        }
        for (String name : passive.getEvent()) {
            if (name != null && name.trim().equalsIgnoreCase(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean isWifiCaptureEnabled() {
        Passive passive = getProfile();
        return passive == null || passive.getWifiScanList();
    }

    public boolean isChargeCaptureEnabled() {
        Passive passive = getProfile();
        return passive == null || passive.getChargingStatus();
    }

    public boolean isChargerMonitoringActive() {
        return isEventEnabled(context, "ChargerConnectedDisconnected");
    }

    public boolean isBarometerEnabled() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null;
    }

    public boolean isPassiveEnabled(Context ctx) {
        Passive passive = getProfile();
        return PassivePreferences.getInstance(ctx).isServiceStartedManually() && !isServiceDisabledFromUi()
                && (passive == null || passive.getPassiveEnabled());
    }

    /**
     * Fine location and phone state; storage only below Android 11, where the SDK directory is on
     * shared storage (WRITE_EXTERNAL_STORAGE is never granted from Android 13 on).
     */
    public boolean hasPermissions() {
        if (context == null) {
            return false;
        }
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                SdkLogger.debug(TAG, "hasPermissions: not granted " + permission);
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(String permission) {
        return context != null && context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationAllowedAllTheTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The base URL the host app's Config or the server configuration stored, else the build default. */
    public String getBaseUrl() {
        String url = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2();
        return !TextUtils.isEmpty(url) ? url : getDefaultPrimaryUrl();
    }

    public String getDefaultPrimaryUrl() {
        return PassivePreferences.getInstance(context).getBaseUrlDefault();
    }

    public String getDefaultSecondaryUrl() {
        return PassivePreferences.getInstance(context).getBaseUrlUploadDefault();
    }

    public static boolean isServerConfigured(Context ctx) {
        return SdkServerConfigurationHelper.isServerConfiguration2(ctx);
    }

    /** A set upload base URL replaces the base URL for speed test results. */
    public boolean isCustomUploadUrlEnabled(Context ctx) {
        return !TextUtils.isEmpty(ServerConfigDBHelper.getInstance(ctx).getUploadBaseUrl2());
    }

    /** The server configuration is older than 24 hours. */
    public boolean isConfigRequired(Context ctx) {
        return SdkServerConfigurationHelper.getInstance(ctx).checkBase24HourStatus();
    }

    /** Once configuration (and registration) is settled, continues the job that asked for it. */
    public void requestServerConfig(String from) {
        try {
            if (TextUtils.isEmpty(DeviceInfoDBHelper.getInstance(context).getDeviceId2())) {
                SdkLogger.debug(TAG, "requestServerConfig: no device id yet, from : " + from);
                return;
            }
            if ("NOT_FROM_SPEEDTEST".equalsIgnoreCase(from)) {
                CallAnalyticsManager.getInstance(context).startCaptureTimer();
            } else if ("FROM_SPEEDTEST".equalsIgnoreCase(from)) {
                SpeedTestManager.getInstance(context).startPassiveSpeedTest();
            } else if ("FROM_FEEDBACK".equalsIgnoreCase(from)) {
                PassiveDataCapture.getInstance(context).uploadFeedbackData(context);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in requestServerConfig() : " + e.getMessage());
        }
    }

    public boolean isRetryEnabled() {
        return PassivePreferences.getInstance(context).getRetryUploadCountByConfig() > 0;
    }

    public boolean isGetRequestEnabled() {
        return isRcpEnabled();
    }

    public boolean isUploadAllowed() {
        return !isRcpEnabled();
    }

    public boolean isNearestServerInfoEnabled() {
        return isRcpEnabled();
    }

    public boolean isPingEnabled() {
        return !isAirplaneModeOn();
    }

    public boolean shouldStopNetworkCheck() {
        return isAirplaneModeOn();
    }

    public static boolean isValidDeviceId(String deviceId) {
        return DeviceRegistrar.isValidString(deviceId);
    }

    /** The given id when valid, else the id the NV app sent, else the stored one. */
    public String getDeviceId(Context ctx, String deviceId) {
        if (isValidDeviceId(deviceId)) {
            return deviceId;
        }
        if (isValidDeviceId(deviceIdValue)) {
            return deviceIdValue;
        }
        String stored = PassivePreferences.getInstance(ctx).getDeviceId(ctx);
        return isValidDeviceId(stored) ? stored : null;
    }

    public void setDeviceIdValue(String deviceId) {
        this.deviceIdValue = deviceId;
    }

    public boolean isDeviceRegistered() {
        return isValidDeviceId(PassivePreferences.getInstance(context).getDeviceId(context));
    }

    public boolean isLicenceValid() {
        return isValidDeviceId(PassivePreferences.getInstance(context).getLicenceId());
    }

    /**
     * The SDK registers itself (the NV app hands its id over instead) when no valid id is stored
     * or the id was registered against another base URL.
     */
    public static boolean isDeviceRegistrationRequired(Context ctx) {
        PassiveHelper helper = getInstance(ctx);
        if (helper.isNvPackage(ctx)) {
            return false;
        }
        String registrationUrl = PassivePreferences.getInstance(ctx).getConfigUrlMapping(ctx);
        return !isValidDeviceId(PassivePreferences.getInstance(ctx).getDeviceId(ctx))
                || (registrationUrl != null && !registrationUrl.equalsIgnoreCase(helper.getBaseUrl()));
    }

    public static boolean isDeviceRegistrationAllowed(Context ctx) {
        return getInstance(ctx).hasPermissions() && DataCollector.create(ctx).isNetworkConnected();
    }

    public void setCallOrigin(String origin) {
        this.callOrigin = origin;
    }

    public static void startPassiveService(Context ctx) {
        try {
            PassiveHelper helper = getInstance(ctx);
            if (!helper.hasPermissions() || !helper.isSdkEnabled()) {
                SdkLogger.info(TAG, "startPassiveService: permissions missing or SDK disabled");
                return;
            }
            if (!PassiveLibraryScanner.getInstance(ctx).isEligibleToStartService()) {
                SdkLogger.info(TAG, "startPassiveService: another app runs the passive service");
                return;
            }
            ctx.startService(new Intent(ctx, PassiveSyncService.class));
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in startPassiveService() : " + e.getMessage());
        }
    }

    public void startCapture() {
        startPassiveService(context);
    }

    public void stopPassiveService() {
        try {
            context.stopService(new Intent(context, PassiveSyncService.class));
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in stopPassiveService() : " + e.getMessage());
        }
    }

    public void stopCapture() {
        stopPassiveService();
        finishCapture();
    }

    /** Stops the call analytics PassiveService. */
    public void stopRunningService() {
        try {
            context.stopService(new Intent(context, PassiveService.class));
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in stopRunningService() : " + e.getMessage());
        }
    }

    /** ACTION_CHECK_SERVICE_STATUS: restarts the passive service when it was started and is not running. */
    public void checkServiceStatus() {
        if (PassivePreferences.getInstance(context).isServiceStartedManually()
                && getRunningService(context, PassiveSyncService.class.getName()) == null) {
            startPassiveService(context);
        }
    }

    public void launchApp(String requester) {
        setCaptureRequester(requester);
        startPassiveService(context);
    }

    /** The next periodic capture is scheduled after the profile's capturing interval. */
    public void scheduleAlarm() {
        DataCollector.create(context).resetLastBootTime(context, PassivePreferences.getInstance(context).getPassiveCapturingInterval());
    }

    public static ActivityManager.RunningServiceInfo getRunningService(Context ctx, String className) {
        try {
            ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return info;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getRunningService() : " + e.getMessage());
        }
        return null;
    }

    /** The component running the class, or this app's component for it when it is not running. */
    public static ComponentName getComponentName(Context ctx, String className) {
        ActivityManager.RunningServiceInfo info = getRunningService(ctx, className);
        return info != null ? info.service : new ComponentName(ctx, className);
    }

    public void setCaptureRequester(String requester) {
        this.captureRequester = requester;
    }

    /** A missing requester is the one set for the pending capture, else the network category. */
    public String resolveRequester(String requester, String networkCategory) {
        if (!TextUtils.isEmpty(requester)) {
            return requester;
        }
        return !TextUtils.isEmpty(captureRequester) ? captureRequester : networkCategory;
    }

    public void updateLastCaptureTime(Long captureTime, String requester) {
        PassivePreferences.getInstance(context).setPreviousCapturingTime(captureTime);
        setCaptureRequester(requester);
    }

    /** The service was started before, so this creation is a restart. */
    public boolean isRestartNeeded() {
        return PassivePreferences.getInstance(context).isServiceStartedManually()
                && PassivePreferences.getInstance(context).getPreviousCapturingTime() != 0;
    }

    public void prepareCapture() {
        if (isLocationTrackingEnabled()) {
            FusedLocationService.getInstance(context);
        }
    }

    public void finishCapture() {
        try {
            if (captureRequester != null) {
                SensingManager.getInstance(context).unregisterAll(captureRequester);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in finishCapture() : " + e.getMessage());
        }
        captureRequester = null;
    }

    /** Clears the per-capture state. */
    public void resetState() {
        captureRequester = null;
        callOrigin = null;
        chargingStatus = null;
    }

    public boolean isEncodedDataValid(String encoded) {
        try {
            return !TextUtils.isEmpty(encoded) && !TextUtils.isEmpty(AesCipher.decrypt(encoded, "AES/CBC/PKCS5Padding"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Signal data comes from the Android 10 SIM signal listener (DataCollector.registerCallback). */
    public static boolean isSignalListenerEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Below Android 10 the legacy signal strength listener must be started. */
    public boolean isSignalListenerRequired() {
        return !isSignalListenerEnabled();
    }

    /** Below Android 10 the collector is reset instead of running a start/ping cycle. */
    public static boolean isResetRequired() {
        return !isSignalListenerEnabled();
    }

    public static boolean isUseHolderNetworkType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isCallAnalyticsEnabled() {
        return getRunningService(context, PassiveService.class.getName()) != null;
    }

    public long getTimeDifference(long time, long previousTime) {
        return Math.abs(time - previousTime);
    }

    public boolean isSyncAllowed(Context ctx) {
        return PassivePreferences.getInstance(ctx).getPassiveLastSyncTime() == 0;
    }

    /** The profile's number of days (at least one) has passed since the last sync. */
    public boolean isSyncIntervalElapsed() {
        PassivePreferences prefs = PassivePreferences.getInstance(context);
        long interval = Math.max(1, prefs.getNumberOfDaysForSync()) * 86400000L;
        return System.currentTimeMillis() - prefs.getPassiveLastSyncTime() >= interval;
    }

    /** Starts the next sync interval from now. */
    public void resetSyncState() {
        PassivePreferences.getInstance(context).setPassiveLastSyncTime(System.currentTimeMillis());
    }

    public void flushPendingData() {
        DataCollector.create(context).removeSignalListener();
    }

    /** Makes the SDK's log and data files visible to file browsers (media scan). */
    public void exposeFiles() {
        List<String> paths = new ArrayList<>();
        collectFiles(context.getExternalFilesDir("PASSIVE_SDK"), paths);
        collectFiles(CaptureHelper2.getPassiveSdkDirectory(context), paths);
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
    }

    private static void collectFiles(File dir, List<String> paths) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, paths);
            } else {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Appends one line to the file. When the file has reached maxSize bytes the next of up to
     * maxFiles numbered files is used; the file written is returned.
     */
    public static synchronized File writeCsvFile(String line, Long maxSize, int maxFiles, File file) throws java.io.IOException {
        File target = file;
        String base = file.getName().endsWith(".csv") ? file.getName().substring(0, file.getName().length() - 4) : file.getName();
        for (int i = 1; i < maxFiles && target.exists() && target.length() >= maxSize; i++) {
            target = new File(file.getParentFile(), base + "_" + i + ".csv");
        }
        if (csvWriter == null || !target.equals(csvWriterFile)) {
            closeCsvWriter();
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            csvWriter = new BufferedWriter(new FileWriter(target, true));
            csvWriterFile = target;
        }
        csvWriter.write(line);
        csvWriter.newLine();
        csvWriter.flush();
        return target;
    }

    public static File createCsvFile(Context ctx, String prefix, String data, File dir) throws java.io.IOException {
        String name = PassivePreferences.getInstance(ctx).getPassiveDataFileName();
        return writeCsvFile(data, 10240L, 10, new File(dir, TextUtils.isEmpty(name) ? prefix + ".csv" : name));
    }

    public static File createCsvFileForSync(Context ctx, String prefix, String data, File dir) throws java.io.IOException {
        String name = PassivePreferences.getInstance(ctx).getPassiveDataFileSynchronise();
        return writeCsvFile(data, 10240L, 10, new File(dir, TextUtils.isEmpty(name) ? prefix + "_SYNC.csv" : name));
    }

    /** Closes the CSV writer. */
    public void release() {
        closeCsvWriter();
    }

    private static synchronized void closeCsvWriter() {
        try {
            if (csvWriter != null) {
                csvWriter.close();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in closeCsvWriter() : " + e.getMessage());
        }
        csvWriter = null;
        csvWriterFile = null;
    }

    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public boolean isAirplaneModeOn() {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public boolean isWifiMonitoringEnabled() {
        return isWifiConnected();
    }

    public boolean isDualSim() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? tm.getActiveModemCount() : tm.getPhoneCount()) > 1;
    }

    private SubscriptionInfo getSubscription(int slot) {
        if (!isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        return sm != null ? sm.getActiveSubscriptionInfoForSimSlotIndex(slot) : null;
    }

    /** The subscription id of the second SIM slot, null without one. */
    public String getIdentifierSim2(Context ctx) {
        SubscriptionInfo info = getSubscription(1);
        return info != null ? String.valueOf(info.getSubscriptionId()) : null;
    }

    public String getSimTypeSim1() {
        return getVoiceGeneration(0);
    }

    public String getSimTypeSim2() {
        return getVoiceGeneration(1);
    }

    /** "2G"/"3G"/"4G"/"5G" of the voice network of the SIM in the slot. */
    private String getVoiceGeneration(int slot) {
        try {
            SubscriptionInfo info = getSubscription(slot);
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (info == null || tm == null) {
                return null;
            }
            switch (tm.createForSubscriptionId(info.getSubscriptionId()).getVoiceNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return null;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getVoiceGeneration() : " + e.getMessage());
        }
        return null;
    }

    public void clearSimInfo() {
        PassivePreferences.getInstance(context).setSimType(null);
    }

    /**
     * The LTE band of the holder: the band it reports, else the band of its EARFCN (3GPP TS
     * 36.101 downlink ranges).
     */
    public String resolveBand(SdkNetworkParamHolder holder, Integer cellId, String operatorName) {
        if (holder == null) {
            return null;
        }
        if (!TextUtils.isEmpty(holder.getBand())) {
            return holder.getBand();
        }
        Integer earfcn = holder.getEarfcn();
        if (earfcn == null) {
            return null;
        }
        int[][] bands = {{1, 0, 599}, {3, 1200, 1949}, {5, 2400, 2649}, {7, 2750, 3449}, {8, 3450, 3799},
                {18, 5850, 5999}, {19, 6000, 6149}, {20, 6150, 6449}, {26, 8690, 9039}, {28, 9210, 9659},
                {40, 38650, 39649}, {41, 39650, 41589}, {42, 41590, 43589}};
        for (int[] band : bands) {
            if (earfcn >= band[1] && earfcn <= band[2]) {
                return String.valueOf(band[0]);
            }
        }
        return null;
    }

    /** "EnodeB": the eNodeB id of an LTE cell id; "CGI": its local cell id. */
    public static String getCellIdPart(Integer cellId, String part) {
        return DeviceStateHelper.getCgiOrEnodeBId(cellId, part);
    }

    public void setChargingStatus(String status, boolean fromCapture) {
        this.chargingStatus = status;
    }

    /** "AC", "USB" or "WIRELESS" while plugged in, else the last status the battery receiver set. */
    public String getChargingSource() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        String chargerType = battery != null ? BatteryInfo.getChargerType2(battery) : null;
        return chargerType != null ? chargerType : chargingStatus;
    }

    public static boolean isGpsEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isLocationEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    public boolean shouldResetLocation() {
        return !isLocationEnabled(context);
    }

    public boolean isGooglePlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Fused location runs when Play Services, fine location, location services and the profile's GPS switch allow it. */
    public boolean isLocationTrackingEnabled() {
        Passive passive = getProfile();
        return isGooglePlayServicesAvailable() && isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && isLocationEnabled(context) && (passive == null || passive.getGPSEnabled());
    }

    public boolean isLocationUpdateRequired() {
        return isLocationTrackingEnabled() && getLastLocation() == null;
    }

    /** The fused location, else the newest last-known location of the enabled providers. */
    public Location getLastLocation() {
        Location location = null;
        try {
            if (isLocationTrackingEnabled()) {
                location = FusedLocationService.getInstance(context).getLocation();
            }
            if (location == null && isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                for (String provider : lm.getProviders(true)) {
                    Location last = lm.getLastKnownLocation(provider);
                    if (last != null && (location == null || last.getTime() > location.getTime())) {
                        location = last;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getLastLocation() : " + e.getMessage());
        }
        return location;
    }

    /**
     * Compares the location with the one stored at the previous capture and stores this one. With
     * no location or no stored one the answer is false.
     */
    public boolean isLocationMoreThan100KmAway(Context ctx, Location location, long time) {
        if (location == null) {
            return false;
        }
        PassivePreferences prefs = PassivePreferences.getInstance(ctx);
        LatitudeLongitude previous = prefs.getPreviousLocation();
        prefs.setPreviousLocation(new LatitudeLongitude(location.getLatitude(), location.getLongitude()));
        if (previous == null || (previous.getLatitude() == 0 && previous.getLongitude() == 0)) {
            return false;
        }
        float[] distance = new float[1];
        Location.distanceBetween(previous.getLatitude(), previous.getLongitude(), location.getLatitude(), location.getLongitude(), distance);
        return distance[0] > 100000f;
    }

    /** Reading the SSID needs fine location and location services from Android 8.1 on. */
    public static boolean canReadConnectionSsid(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return true;
        }
        return getInstance(ctx).isLocationEnabled(ctx) && isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static String getConnectedSsid(WifiManager wifiManager) {
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return info.getSSID().replace("\"", "");
    }
}
