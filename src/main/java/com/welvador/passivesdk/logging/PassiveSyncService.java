package com.welvador.passivesdk.logging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.RestrictTo;

import com.welvador.async.CoroutineAsyncTask;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.FusedLocationService;
import com.welvador.passivesdk.helper.GeofenceManager;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.helper.ZipArchiver;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.receiver.BatteryReceiver;
import com.welvador.passivesdk.receiver.GpsLocationReceiver;
import com.welvador.passivesdk.receiver.NetworkSwitchReceiver;
import com.welvador.passivesdk.receiver.ScreenStateReceiver;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *
 * <p>
 * {@link PassiveSyncService} service class use to collect data based on listeners and notify it.
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PassiveSyncService extends Service implements CaptureEventCallback {
    /**
     * Static so the guard in goingToSyncFile sees one sync at a time across service instances and
     * the static entry points.
     */
    private static final String TAG = "a";
    private Context appContext;
    private ScreenStateReceiver screenReceiver;
    private NetworkSwitchReceiver connectivityReceiver;
    private GpsLocationReceiver locationReceiver;
    private static DataSyncTask syncTask;
    private BatteryReceiver powerReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLogger.info(TAG, "GlobalService is started");
        try {
            appContext = this;
            DataCollector.create(appContext).prepare(appContext.getApplicationContext());
            DataCollector.create(appContext).updateDualSimStatus();

            if (PassivePreferences.getInstance(this).isReceiverRegisterd()) {
                PassivePreferences.getInstance(this).setReceiverRegistered(true);
            }

            // Restamps the capture time only after a restart when a sync has happened before; a
            // last sync time of 0 means none has.
            if (PassiveHelper.getInstance(this).isRestartNeeded() && PassivePreferences.getInstance(this).getPassiveLastSyncTime() != 0) {
                PassiveHelper.getInstance(this).updateLastCaptureTime(Long.valueOf(System.currentTimeMillis()), "PRIMARY_APP");
            }
            // Kept in its own try so a failure to start listeners does not skip config setup and
            // receiver registration.
            try {
                CaptureHelper2.getInstance().startSignalListeners2(this);
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception in GlobalService onCreate() :" + e.getMessage());
            }
            String packageName = getApplicationContext().getPackageName();
            SdkLogger.debug(TAG, "onCreate: Packagename :" + packageName);
            if (PassiveHelper.getInstance(appContext).isDeviceRegistered() || PassiveHelper.getInstance(appContext).isLicenceValid()) {
                String registrationFromAndroidId = SdkServerConfigurationHelper.getInstance(appContext).getDeviceIdFromAndroidID();
                SdkLogger.info(TAG, "isRegistrationFromAndroidId :" + registrationFromAndroidId);
                // The flag is stored as a string, so only a case-insensitive "true" clears the
                // key.
                if ("true".equalsIgnoreCase(registrationFromAndroidId)) {
                    SdkLogger.info(TAG, "setCombination null");
                    DataCollector.create(appContext).setPreviousCombination(null);
                }
            }
            // The server config API is called only when config status is set and a refresh is
            // required; every other path just sets the base URL from constants.
            if (DeviceInfoDBHelper.getInstance(appContext).getConfigStatus2()) {
                if (PassiveHelper.getInstance(appContext).isConfigRequired(appContext)) {
                    SdkServerConfigurationHelper.getInstance(appContext).callServerConfigApi(true, "OnCreate");
                } else {
                    SdkServerConfigurationHelper.getInstance(appContext).setBaseUrlInConstants(appContext, true);
                }
            } else {
                SdkServerConfigurationHelper.getInstance(appContext).setBaseUrlInConstants(appContext, true);
            }

            registerReceivers();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: onCreate() :" + e.getMessage());
        }
    }

    /**
     * Each receiver is kept in a field so onDestroy can unregister it. If this fails partway, the
     * later fields stay null, which onDestroy's null checks allow for.
     */
    private void registerReceivers() {
        try {
            SdkLogger.info(TAG, "Registering receivers");
            if (PassiveHelper.getInstance(appContext).isLocationTrackingEnabled()) {
                FusedLocationService.getInstance(this);
            }
            screenReceiver = new ScreenStateReceiver();
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenReceiver, screenFilter);

            connectivityReceiver = new NetworkSwitchReceiver();
            IntentFilter networkFilter = new IntentFilter();
            networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            registerReceiver(connectivityReceiver, networkFilter);

            powerReceiver = new BatteryReceiver();
            IntentFilter powerFilter = new IntentFilter();
            powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            registerReceiver(powerReceiver, powerFilter);

            locationReceiver = new GpsLocationReceiver();
            IntentFilter locationFilter = new IntentFilter();
            locationFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            registerReceiver(locationReceiver, locationFilter);

            String networkType = DataCollector.create(this).getGlobalNetworkProvider();
            PassivePreferences.getInstance(this).setLastNetworkType(networkType);

            DataCollector.create(this).setCaptureCallback(this);
            // A no-arg Handler binds to the calling thread's looper, which is the main thread when
            // called from onCreate.
            Handler messageHandler = new Handler();
            // Sets the capture requester 5 s (5000 ms) after registration rather than immediately.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PassiveHelper.getInstance(PassiveSyncService.this).setCaptureRequester("PRIMARY_APP");
                }
            }, 5000);


            DataCollector.create(appContext).registerNetworkCallback(appContext.getApplicationContext(), true);

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: sendMessageString() : " + e.getMessage());
        }
    }

    /**
     * This method will send captured data to server in csv format
     */
    public static synchronized void syncPassiveData(Context context) {
        try {
            boolean onlyWifi = PassivePreferences.getInstance(context).isSyncOnWifiWhenRoaming();
            SdkLogger.debug(TAG, "syncPassiveData: Is able to sync only on wifi : " + onlyWifi);
            if (onlyWifi && !PassiveHelper.getInstance(context).isWifiConnected()) {
                SdkLogger.info(TAG, "Unable to sync data because of International Roaming and network is not WiFi");
                return;
            }
            String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            if (!PassiveHelper.getInstance(context).isValidDeviceId(deviceId)) {
                PassiveHelper.getInstance(context).resetSyncState();
                SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData");
            } else {
                if (PassiveHelper.getInstance(context).isSyncAllowed(context) || PassiveHelper.getInstance(context).isSyncIntervalElapsed()) {
                    fetchDataFromDbAndCreateFile(context);
                } else {
                    PassiveHelper.getInstance(context).resetSyncState();
                    SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData");
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "syncPassiveData() Exception: " + e.getMessage());
        }
    }

    /**
     * The file name is stored in preferences on first use ("PASSIVE_DATA.csv") and reused
     * afterwards, so the name only changes if the preference is changed.
     */
    public static File getPassiveDataFile(Context context) {
        File folder = new File(SdkConstants.storagePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File csvFile;
        if (PassivePreferences.getInstance(context).getPassiveDataFileName() == null) {
            String fileName = "PASSIVE_DATA" + ".csv";
            csvFile = new File(folder, fileName);
            PassivePreferences.getInstance(context).setPassiveDataFileName(csvFile.getName());
        } else {
            csvFile = new File(folder, PassivePreferences.getInstance(context).getPassiveDataFileName());
        }
        return csvFile;
    }

    /**
     * This method will put captured data to csv file and return that file
     *
     * @param context   : Application context
     * @param passiveDataList : Captured data in PassiveData format
     */
    public static File getPassiveCsvFile(Context context, List<PassiveData> passiveDataList) {
        deleteFiles(context);
        File folder = CaptureHelper2.getPassiveSdkDirectory(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File csvFile;
        if (PassivePreferences.getInstance(context).getPassiveDataFileName() == null) {
            String fileName = "PASSIVE_DATA" + ".csv";
            csvFile = new File(folder, fileName);
            PassivePreferences.getInstance(context).setPassiveDataFileName(csvFile.getName());
        } else {
            csvFile = new File(folder, PassivePreferences.getInstance(context).getPassiveDataFileName());
        }
        try {
            if (passiveDataList != null && !passiveDataList.isEmpty()) {
                for (PassiveData passiveData : passiveDataList) {
                    // toCsv can return two lines. Each is encoded separately so each becomes its
                    // own record.
                    String sin = passiveData.toCsv2(context, passiveData.getRequester(), passiveData.getNetworkType());
                    if (sin.contains("\n")) {
                        String[] sinSplit = sin.split("\\r?\\n");
                        String sinLastKnowLocation = sinSplit[0];
                        String sinAgain = sinSplit[1];
                        String encodedSin1 = passiveData.encodeData2(context, sinLastKnowLocation);
                        String encodedSin2 = passiveData.encodeData2(context, sinAgain);
                        // writeCsvFile may return a different File, so csvFile is reassigned after
                        // every write and the caller gets the last file written.
                        csvFile = createCsvFile(encodedSin1, context, csvFile);
                        csvFile = createCsvFile(encodedSin2, context, csvFile);
                    } else {
                        String encoded = passiveData.encodeData2(context, sin);
                        csvFile = createCsvFile(encoded, context, csvFile);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getPassiveCsvFile()" + e.getMessage());
        }
        return csvFile;
    }

    /**
     * This method generated a csv file with record
     */
    private static File createCsvFile(String commaSeparatedValue, Context context, File file) {
        try {
            SdkLogger.info(TAG, "Creating CSV file from data");
            file = PassiveHelper.writeCsvFile(commaSeparatedValue, Long.valueOf(10240L), 10, file);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: createCsvFile() :" + e.getMessage());
        } finally {
            PassiveHelper.getInstance(context).release();
        }
        return file;
    }

    /**
     * This method deletes all files in the passive SDK directory
     */
    public static void deleteFiles(Context context) {
        boolean isFileDeleted = false;
        if (context != null) {
            try {
                File folder = CaptureHelper2.getPassiveSdkDirectory(context);
                if (folder != null && folder.exists()) {
                    File[] fileList = folder.listFiles();
                    for (File file : fileList) {
                        isFileDeleted = file.delete();
                    }
                    SdkLogger.info(TAG, "File deleted : " + isFileDeleted);
                }
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception: deleteFile() :" + e.getMessage());
            }
        }
    }

    private static void fetchDataFromDbAndCreateFile(Context context) {
        try {
            SdkLogger.info(TAG, "Fetching data from DB to sync on server");
            goingToSyncFile(context);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in fetchDataFromDbAndCreateFile() :" + e.getMessage());
        }
    }

    /**
     * Starts a new upload only when none is running. CheckUploadTask is a 60 s watchdog that
     * cancels this upload if it is still running.
     */
    private static void goingToSyncFile(Context context) {
        try {
            if (syncTask == null || !syncTask.isRunning()) {
                syncTask = new DataSyncTask(context);
                syncTask.execute(new Object[0]);
                CheckUploadTask checkUploadTask = new CheckUploadTask(syncTask, context);
                checkUploadTask.execute(new Object[0]);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: goingToSyncFile() :" + e.getMessage());
        }
    }

    @Override
    public void onSignalRsrpThresholdChanged(String eventName, SdkSignalParameters prevSignalParams) {
        try {
            if (PassiveHelper.getInstance(appContext).isLocationTrackingEnabled()) {
                // Creates the location service if needed before getLocation() is called on it
                // below.
                FusedLocationService.getInstance(appContext);
            }
            try {
                SdkSignalParameters clonedSignalParams = SdkSignalParameters.copy(prevSignalParams);
                SdkLogger.debug(TAG, "captureRsrpThreshold(), Signal parameters are (Clone) : " + clonedSignalParams.toString());
                SdkLogger.debug(TAG, "captureRsrpThreshold(), Signal parameters are (Original) : " + prevSignalParams.toString());

                // The location may be null; it is passed on as-is for the eligibility check and
                // the capture.
                Location location = null;
                if (PassiveHelper.getInstance(appContext).isLocationTrackingEnabled()) {
                    location = FusedLocationService.getInstance(appContext).getLocation();
                } else {
                    location = PassiveHelper.getInstance(appContext).getLastLocation();
                }

                // System time is read separately for the check and for the capture, so the two
                // timestamps can differ slightly.
                if (CaptureHelper2.getInstance().isEligibleToCapture2(appContext, "RSRP Threshold", eventName, System.currentTimeMillis(), location)) {
                    CaptureHelper2.getInstance().continueRsrpCapture(appContext, "RSRP Threshold", Long.valueOf(System.currentTimeMillis()), eventName, location, clonedSignalParams);
                }
            } catch (Exception e) {
                SdkLogger.debug(TAG, "captureRsrpThreshold() Exeception:" + e.getMessage());
                return;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in onSignalRsrpThresholdChanged : " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            appContext = PassiveSyncService.this;
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            SdkLogger.debug(TAG, "onStartCommand called : " + timeStamp);
            PassivePreferences.getInstance(appContext).isRapidPassiveEnabled();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in onStartCommand : " + e.getMessage());
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SdkLogger.info(TAG, "onTaskRemoved: ON TASK REMOVED");
        // Listeners and receivers are restarted here only on API level 19.
        if (Build.VERSION.SDK_INT == 19) {
            try {
                CaptureHelper2.getInstance().startSignalListeners2(this);
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception: onTaskRemoved() :" + e.getMessage());
            }
            registerReceivers();
        }
    }

    @Override
    public void onDestroy() {
        // If one unregister throws, the remaining unregisters and the geofence removal in the same
        // try are skipped. Listener shutdown has its own try so it still runs.
        super.onDestroy();
        try {
            SdkLogger.info(TAG, "onDestroy: Service destroying...");
            try {
                SdkLogger.info(TAG, "Unregistering receivers");
                if (connectivityReceiver != null) {
                    unregisterReceiver(connectivityReceiver);
                }
                if (powerReceiver != null) {
                    unregisterReceiver(powerReceiver);
                }
                if (screenReceiver != null) {
                    unregisterReceiver(screenReceiver);
                }
                if (locationReceiver != null) {
                    unregisterReceiver(locationReceiver);
                }
                GeofenceManager.getInstance(appContext).removeGeofence2();
            } catch (Exception e) {
                SdkLogger.error(TAG, "exeception: unregisterReceivers() :" + e.getMessage());
            }
            try {
                if (PassiveHelper.getInstance(appContext).isLocationTrackingEnabled()) {
                    FusedLocationService.getInstance(this).stopLocationUpdates();
                }
                CaptureHelper2.getInstance().stopSignalListeners2(this);
            } catch (Exception e) {
                SdkLogger.error(TAG, "stopAllListeners() Exception: " + e.getMessage());
            }
            PassivePreferences.getInstance(appContext).isRapidPassiveEnabled();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: onDestroy() : " + e.getMessage());
        }
    }

    @Override
    public void onScreenOnCapturedEventReceived() {
        // Stub method
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Result is the upload response, or null when there was nothing to send, zipping failed, or an
     * exception occurred.
     */
    public static final class DataSyncTask extends CoroutineAsyncTask {

        private Context context;
        private File zipFile;

        public DataSyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                List<PassiveData> passiveDataList = PassiveDataDbHelper.getInstance(context).getPassiveDataListForSync2();
                // An empty DB yields a null result and no upload, but onPostExecute still counts
                // it as a try.
                if (!passiveDataList.isEmpty()) {
                    File[] csvFile = {getPassiveCsvFile(context, passiveDataList)};
                    File compressApiCallZipFile = new File(CaptureHelper2.getPassiveSdkDirectory(context), "PassiveDataZip.zip");
                    SdkLogger.info(TAG, "Passive zip file of captured data : " + compressApiCallZipFile);
                    // Any old zip is removed before the archive is created at the same path.
                    if (compressApiCallZipFile.exists()) {
                        boolean isFileDeleted = compressApiCallZipFile.delete();
                        SdkLogger.info(TAG, "Zip file already exits, going to delete file : " + isFileDeleted);
                    }
                    ZipArchiver zipArchiver = new ZipArchiver(csvFile, compressApiCallZipFile.getAbsolutePath());
                    zipFile = zipArchiver.zip2();
                    SdkLogger.info(TAG, "Compressed Passive zip file : " + zipFile);
                    if (zipFile != null) {
                        // getInstance() must run before cipherPrimary is read, because that value
                        // forms the upload path appended to the server URL.
                        PassiveConfig.getInstance(context);
                        return ServerApiClient.getInstance(context).uploadFile2(PassiveHelper.getInstance(context).getBaseUrl() + PassiveConfig.cipherPrimary, zipFile, zipFile.getName());
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(TAG, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                int lastSyncTryTime = PassivePreferences.getInstance(context).getLastSyncTryCount(context) + 1;
                SdkLogger.debug(TAG, "Last Syn Time Try Capture Count : " + lastSyncTryTime);
                PassivePreferences.getInstance(context).setLastSyncTryCount(context, lastSyncTryTime);
                if (PassivePreferences.getInstance(context).getLastSyncTryCount(context) == 5) {
                    PassiveHelper.getInstance(context).resetSyncState();
                    PassivePreferences.getInstance(context).setLastSyncTryCount(context, 0);
                }
                // Success is recognised only from a StringBuilder result that contains
                // {"result":"success"} (case-insensitive) or equals "Success".
                if (result instanceof StringBuilder) {
                    String apiResponseString = result.toString();
                    if (apiResponseString != null && (apiResponseString.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())
                            || "Success".equalsIgnoreCase(apiResponseString))) {
                        PassivePreferences.getInstance(context).setLastSyncTryCount(context, 0);
                        PassiveDataDbHelper.getInstance(context).deleteAllPassiveData();
                        PassiveHelper.getInstance(context).resetSyncState();
                        PassivePreferences.getInstance(context).setPassiveOffRowCaptured(false);
                        SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(false, "SyncPassiveData");
                    } else {
                        SdkLogger.info(TAG, "PassiveDataSyncTask, File not synced Deleting zip file");
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(TAG, "Exception: onPostExecute() :" + e.getMessage());
            }
            // Runs on every outcome, removing the CSV and zip whether the upload succeeded or
            // failed.
            deleteFiles(context);
        }
    }

    /**
     * Watchdog: waits 60 s (60 * 1000 ms). If the sync task is still running, it is cancelled and
     * its files are deleted.
     */
    public static final class CheckUploadTask extends CoroutineAsyncTask {

        private DataSyncTask syncTask;
        private Context context;

        CheckUploadTask(DataSyncTask syncTask, Context context) {
            this.syncTask = syncTask;
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                SdkLogger.debug(TAG, "CheckPassiveUpload doInBackground() " + isRunning());
                Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the executing thread still sees the interruption.
                Thread.currentThread().interrupt();
                SdkLogger.error(TAG, "CheckPassiveUpload doInBackground() Exception: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (syncTask != null && syncTask.isRunning()) {
                try {
                    syncTask.cancel();
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in CheckPassiveUpload onPostExecute() :" + e.getMessage());
                }
                deleteFiles(context);
            }
        }
    }

}
