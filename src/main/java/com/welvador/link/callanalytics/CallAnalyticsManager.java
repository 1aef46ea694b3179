/*
 * Runs one call-analytics capture from start to upload through a single shared instance.
 * startCaptureOrFetchConfig either fetches the server configuration, registers the device, or
 * starts a timer that samples network data once per second until stopCaptureTimer cancels it.
 * storeAndSyncData then writes the end-of-call events, zips the captured data, records the zip in
 * the non-sync table and, when connected, starts a SyncUploadTask that retries a failed upload
 * until three attempts have failed. Zips that were not uploaded stay recorded, and
 * uploadNonSyncData2 later sends them through NonSyncUploadTask or drops expired ones. The tasks
 * and entry points share syncTask, syncFailureCounter, dataFilePath and the event list, and
 * clearStoredData (after a successful upload) or resetSyncState (on failure or abort) clears that
 * state.
 */
package com.welvador.link.callanalytics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.expose.Config;
import com.welvador.link.callanalytics.db.CallAnalyticsDataStore;
import com.welvador.link.callanalytics.service.PassiveService;
import com.welvador.link.holder.CallAnalyticsStateHolder;
import com.welvador.link.receiver.NetworkSwitcher;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.network.SdkNetworkParamHelper;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.helper.ZipArchiver;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.serverconfiguration.UrlConfig;
import com.welvador.passivesdk.service.PassiveServiceConnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallAnalyticsManager implements CallAnalyticsConstants {
    private String logTag = CallAnalyticsManager.class.getSimpleName();
    /**
     * Created on the first getInstance call; the context from that first call is kept and later
     * context arguments are ignored.
     */
    private static CallAnalyticsManager instance;
    private Context context;
    private Timer timer = null;
    private String dataFilePath;
    /**
     * Counts finished SyncUploadTask runs since the last reset; a failed run that brings it to 3
     * stops the retries.
     */
    private int syncFailureCounter = 0;
    /**
     * The current single-zip upload; the isRunning check on it keeps a second sync upload from
     * starting alongside.
     */
    private SyncUploadTask syncTask;
    private NonSyncUploadTask nonSyncTask;
    /**
     * Default data SIM value read when capture starts and returned by getCallId.
     */
    private String callId;
    private NetworkSwitcher networkReceiver;
    /**
     * Events of the current call in the order added (Started, inserted events, End); serialized as
     * a whole each time it changes.
     */
    private ArrayList<CallAnalyticsStateHolder> stateHolders = new ArrayList<>();
    private boolean captureStop = false;
    private int sampleCount = 0;
    /**
     * Replaced by arePermissionsGranted whenever it gets a non-null config;
     * isCaptureAllowedForState reads isTesting from this field.
     */
    private Config config = new Config();
    private PowerManager.WakeLock wakeLock = null;

    private CallAnalyticsManager(Context context) {
        this.context = context;
    }

    public static CallAnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallAnalyticsManager(context);
        }
        return instance;
    }


    /**
     * Records a finished zip with its creation time and expiry interval, so NonSyncUploadTask can
     * upload it later or drop it once it expires; a null file records nothing and exceptions are
     * only logged.
     */
    private void insertNonSyncDataToDb(int callAnalyticsId, File file, long timestamp, long expiredInterval) {
        try {
            if (file == null) {
                SdkLogger.debug2(logTag, "insertNonSyncDataToDb(): Zip file is not available");
                return;
            }
            CallAnalyticsNonSyncData data = new CallAnalyticsNonSyncData();
            data.setCallAnalyticsId(callAnalyticsId);
            data.setZipFilepath(file.getAbsolutePath());
            data.setTimestamp(timestamp);
            data.setExpiredInterval(expiredInterval);
            SdkLogger.debug2(logTag, data.toString());
            CallAnalyticsDataStore.getInstance(context).insertNonSyncData(data);
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception in uploadNonSyncData() : " + exe.getMessage());
        }
    }


    /**
     * Retries every recorded zip in one background task, but only when the network is connected,
     * the list is non-empty, isWifiSyncAllowed holds and no earlier non-sync task is still
     * running.
     */
    public final void uploadNonSyncData2() {

        try {
            if (DataCollector.create(context).isNetworkConnected()) {
                List<CallAnalyticsNonSyncData> callAnalyticsNonSyncDatas = CallAnalyticsDataStore.getInstance(context).getNonSyncDataList();
                if (callAnalyticsNonSyncDatas != null && callAnalyticsNonSyncDatas.size() > 0) {
                    try {
                        if (isWifiSyncAllowed()) {
                            // Skipping while a task runs keeps two tasks from uploading and
                            // deleting the same rows at once.
                            if (nonSyncTask == null || (!nonSyncTask.isRunning())) {
                                nonSyncTask = new NonSyncUploadTask(callAnalyticsNonSyncDatas);
                                nonSyncTask.execute(new String[0]);
                            } else {
                                SdkLogger.info2(logTag, "uploadDataForNonSync Sync Task Already in Use");
                            }
                        } else {
                            SdkLogger.info2(logTag, "uploadDataForNonSync(): Not Able to sync ");
                        }
                    } catch (Exception exp) {
                        SdkLogger.error2(logTag, "Exception in uploadDataForNonSync : " + exp.getMessage());
                    }
                }
            } else {
                SdkLogger.debug2(logTag, "network is not connected");
            }
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception in uploadNonSyncData() : " + exe.getMessage());
        }

    }

    /**
     * Starts the upload of one fresh zip; when sync is not allowed or a sync task is already
     * running, nothing is started, but the zip is still in the non-sync table and can be sent
     * later by uploadNonSyncData2.
     */
    private void uploadData2(File file, long currentTimeStamp) {
        try {
            if (isWifiSyncAllowed()) {
                if (syncTask == null || (!syncTask.isRunning())) {
                    syncTask = new SyncUploadTask(file, currentTimeStamp);
                    syncTask.execute(new String[0]);
                } else {
                    SdkLogger.info2(logTag, "uploadData(): Sync Task Already in Use");
                }
            } else {
                SdkLogger.info2(logTag, "uploadData(): Not Able to sync ");
            }
        } catch (Exception exp) {
            SdkLogger.error2(logTag, "Exception in uploadData : " + exp.getMessage());
        }
    }

    /**
     * Copies the source into the destination in 1024-byte chunks, overwriting it; on a stream
     * failure the partial destination is deleted, which copyToCsvFile detects through its exists
     * check.
     */
    @SuppressLint("NewApi")
    private void copyFile2(File srcFile, File destFile) {
        try {
            if (!srcFile.exists()) {
                SdkLogger.info2(logTag, "Copy file failed. Source file missing.");
                return;
            }
            byte[] buffer = new byte[1024];
            int length;
            try (InputStream in = new FileInputStream(srcFile); OutputStream out = new FileOutputStream(destFile);) {
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (ArrayIndexOutOfBoundsException exp) {
                SdkLogger.info2(logTag, "copyFile() : " + exp.getMessage());
                destFile.delete();
                return;
            } catch (Exception exp) {
                SdkLogger.debug2(logTag, "Exception in CopyFile() Stream : " + exp.getMessage());
                destFile.delete();
                return;
            }
            SdkLogger.info2(logTag, "Copy file successful.");
        } catch (Exception exp) {
            SdkLogger.error2(logTag, "copyFile() : " + exp.getMessage());
        }
    }

    /**
     * Deletes the given files if they exist.
     */
    private void deleteFiles(File... files) {
        try {
            if (context != null) {
                for (File file : files) {
                    // Null entries are skipped, so callers can pass toFile(dataFilePath) even when
                    // the path is null.
                    if (file != null && file.exists()) {
                        if (file.delete()) {
                            SdkLogger.debug2(logTag, "file deleted!");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception: deleteFile() :" + ex.getMessage());
        }
    }


    /**
     * Walks the recorded zips on a background thread: each one is uploaded and removed on a
     * success response, removed when expired or incomplete, and kept for a later pass on any other
     * outcome.
     */
    public final class NonSyncUploadTask extends CoroutineAsyncTask {
        StringBuilder lastResult = null;
        List<CallAnalyticsNonSyncData> callAnalyticsNonSyncDatas;

        public NonSyncUploadTask(List<CallAnalyticsNonSyncData> callAnalyticsNonSyncDatas) {
            this.callAnalyticsNonSyncDatas = callAnalyticsNonSyncDatas;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The returned value is always null; the outcome shows only in which rows and files
            // were deleted.
            return syncNonSyncFiles();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((String) result);
        }

        private String syncNonSyncFiles() {
            String response = null;
            try {
                // An exception on one entry ends the loop, leaving the remaining entries for the
                // next pass.
                for (CallAnalyticsNonSyncData nonSyncData : callAnalyticsNonSyncDatas) {
                    lastResult = new StringBuilder();
                    if (nonSyncData != null) {
                        // An entry is uploaded only when timestamp, expiry interval and path are
                        // all present and it has not expired; any other entry falls to the else
                        // branch and is discarded.
                        if (nonSyncData.getExpiredInterval() != null && nonSyncData.getTimestamp() != null && nonSyncData.getZipFilepath() != null && !isSyncExpired(nonSyncData)) {
                            File file = new File(nonSyncData.getZipFilepath());
                            if (file.exists()) {
                                SdkLogger.info2(logTag, "going to sync non sync data");
                                String url = PassiveHelper.getInstance(context).getBaseUrl() + "/rest/TestResult/synchronizeWebRTCResult";
                                SdkLogger.info2("CallAnalyticsCapturing", "sync callAnalytics url : " + url);
                                lastResult = ServerApiClient.getInstance(context).uploadFile2(url, file, file.getName());
                                if (lastResult != null) {
                                    response = lastResult.toString();
                                    SdkLogger.info2("CallAnalyticsCapturing", "upload result= " + response);
                                    // Success is recognised only by the whole response text,
                                    // case-insensitive: the JSON {"result":"success"} or the word
                                    // Success; any other text keeps the row for another attempt.
                                    if ("{\"result\":\"success\"}".equalsIgnoreCase(response) || "Success".equalsIgnoreCase(response)) {
                                        deleteZipEntry(file.getAbsolutePath());
                                        continue;
                                    } else {
                                        SdkLogger.debug2(logTag, "Sync Response is failure : : ");
                                    }


                                } else {
                                    SdkLogger.debug2(logTag, "Sync Response is null : ");
                                }
                            } else {
                                // The row is left in place when its zip file no longer exists.
                                SdkLogger.info2(logTag, "No data to Sync");
                            }
                        } else {
                            // Expired or incomplete entries lose both their row and their zip
                            // file; an entry with a null path cannot be matched and stays.
                            if (nonSyncData.getZipFilepath() != null) {
                                deleteZipEntry(nonSyncData.getZipFilepath());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception: SyncWebRtcData() :" + e.getMessage());
            }

            return null;
        }


    }

    /**
     * Expired means strictly more time has passed than the interval: stored at 1,000,000 ms with
     * an interval of 600,000 ms, it expires at now 1,600,001 but not at exactly 1,600,000. The
     * Long values are unboxed, so callers must check them for null first, as syncNonSyncFiles
     * does.
     */
    public static boolean isSyncExpired(CallAnalyticsNonSyncData callAnalyticsNonSyncData) {
        if ((System.currentTimeMillis() - callAnalyticsNonSyncData.getTimestamp()) > callAnalyticsNonSyncData.getExpiredInterval()) {
            return true;
        }
        return false;
    }


    /**
     * Uploads one zip and decides in onPostExecute: success deletes the zip and clears stored
     * state, a null result resets at once, and any other response retries with a new task until
     * three attempts have failed.
     */
    public final class SyncUploadTask extends CoroutineAsyncTask {
        StringBuilder lastResult = null;
        File file;
        long startTime;

        public SyncUploadTask(File file, Long startTime) {
            this.file = file;
            this.startTime = startTime;
            lastResult = new StringBuilder();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return syncCallAnalyticsFile();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((String) result);
            // Incremented on every completion, success included; clearStoredData sets it back to 0
            // on success. Failures from 0 give 1 and 2 (retry) and then 3 (reset), so three
            // attempts in total.
            syncFailureCounter++;
            String response = null;

            if (lastResult != null && file != null) {
                response = lastResult.toString();
                SdkLogger.info2("CallAnalyticsCapturing", "upload result= " + response);
                if ("{\"result\":\"success\"}".equalsIgnoreCase(response) || "Success".equalsIgnoreCase(response)) {
                    deleteZipEntry(file.getAbsolutePath());
                    clearStoredData();
                } else {
                    SdkLogger.debug2(logTag, "fileSyncCounter : " + syncFailureCounter);
                    if (syncFailureCounter >= 3) {
                        // After the third failure the sync state is reset; the zip stays recorded
                        // in the non-sync table for uploadNonSyncData2.
                        resetSyncState();
                    } else {
                        SdkLogger.debug2(logTag, "retry for sync : ");
                        // The retry replaces syncTask so later isRunning checks and cancel calls
                        // reach the new task.
                        syncTask = new SyncUploadTask(file, startTime);
                        syncTask.execute(new String[0]);

                    }
                }
            } else {
                // uploadFile2 returned null, so no retry is made.
                resetSyncState();
            }
        }

        private String syncCallAnalyticsFile() {
            try {
                String url = PassiveHelper.getInstance(context).getBaseUrl() + "/rest/TestResult/synchronizeWebRTCResult";
                SdkLogger.info2("CallAnalyticsCapturing", "sync callAnalytics url : " + url);
                // If uploadFile2 throws, lastResult keeps its earlier value, which is an empty
                // builder on a fresh task. onPostExecute then treats that as a failed response
                // and retries. A null result instead ends the sync at once through resetSyncState.
                lastResult = ServerApiClient.getInstance(context).uploadFile2(url, file, file.getName());
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception: SyncWebRtcData() :" + e.getMessage());
            }

            return null;
        }

    }


    /**
     * True only when both values equal the PRIMARY_MCC and PRIMARY_MNC constants; the values are
     * unboxed, so nulls must be filtered first, as isCaptureAllowed does.
     */
    private static boolean isCallStatePairMatch(Integer callTypeResult, Integer callTypeReleaseCode) {

        if (callTypeResult.intValue() == PRIMARY_MCC.intValue() && callTypeReleaseCode.intValue() == PRIMARY_MNC.intValue()) {
            return true;
        }
        return false;
    }

    /**
     * The result depends only on number being non-null; config does not change it.
     */
    public static boolean isValidInput(String number, Config config) {
        if (number != null) {
            return true;
        }
        if (config.isDebug()) {
        }
        return false;
    }

    public static boolean areNonNull(String startCallParameter, String endCallParameter) {
        if (startCallParameter != null && endCallParameter != null) {
            return true;
        }
        return false;
    }

    /**
     * Copies the data file into the passive SDK directory as fileName followed by the current time
     * in milliseconds and ".csv", and returns the copy; returns null when the path is null, the
     * source is missing, or creating or copying fails.
     */
    private File copyToCsvFile(String dataFilePath, String fileName) {
        if (dataFilePath == null) {
            return null;
        }
        File csvFile = new File(dataFilePath);
        if (!csvFile.exists()) {
            return null;
        }

        File dirFile = CaptureHelper2.getInstance().getPassiveSdkDirectory(context);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            File fileLocation = new File(dirFile + "/" + fileName + System.currentTimeMillis() + ".csv");
            // The timestamped name rarely exists already; if it does it is removed so
            // createNewFile starts from an empty file.
            if (fileLocation.exists()) {
                if (fileLocation.delete()) {
                    SdkLogger.info2(logTag, "webRtc file deleted!");
                }
            } else {
                SdkLogger.info2(logTag, "targetLocation of file is null");
            }
            boolean isCsvCreated = fileLocation.createNewFile();
            if (isCsvCreated) {
                SdkLogger.info2(logTag, "webRtc file deleted !");
            }

            copyFile2(csvFile, fileLocation);
            // copyFile2 deletes the destination when the copy fails, so a failed copy ends up as
            // null here.
            return fileLocation.exists() ? fileLocation : null;
        } catch (Exception e) {
            SdkLogger.error2(logTag, "exception in createFileFromFilePath" + e.getMessage());
        }
        return null;
    }


    /**
     * True when the first value is one of the two TESTING_MCC constants and the second is one of
     * the three TESTING_MNC constants; used only when config.isTesting() is true.
     */
    private static boolean isAllowedNetworkState(Integer network, Integer method) {
        if ((network.intValue() == TESTING_MCC_FIRST.intValue() || network.intValue() == TESTING_MCC_SECOND.intValue())
                && (method.intValue() == TESTING_MNC_FIRST.intValue() || method.intValue() == TESTING_MNC_SECOND.intValue()
                || method.intValue() == TESTING_MNC_THIRD.intValue())) {
            return true;
        }
        return false;

    }

    /**
     * Reads the network type of whichever SIM carries data: LTE or 5G leads to the pair check in
     * isCaptureAllowedForState, WiFi is allowed only after a successful profile call that is not
     * operator-only, and any other or null type refuses capture. The isPhoneDualSim result is
     * passed as the second argument to the network-parameter helper.
     */
    private boolean isCaptureAllowed(Config config) {
        boolean isAllowed = false;
        String type = null;
        boolean onlyMobileData = DataCollector.create(context).isPhoneDualSim();
        if (DataCollector.create(context).isDataSetOnSim1(context)) {
            type = DataCollector.create(context).getGlobalNetworkProvider();
        } else {
            type = DataCollector.create(context).getNetworkTypeSim2(context);
        }
        if (type == null) {
            return isAllowed;
        }
        if ("LTE".equals(type) || "5G".equals(type)) {
            SdkNetworkParamHolder sdkNetworkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(type, onlyMobileData);
            Integer mcc = sdkNetworkParamHolder.getMcc();
            Integer callTypeState = sdkNetworkParamHolder.getMnc();
            // A missing value or a null config argument refuses capture instead of letting
            // isCallStatePairMatch unbox a null.
            if (mcc == null || callTypeState == null || config == null) {
                return isAllowed;
            }
            isAllowed = isCaptureAllowedForState(mcc, callTypeState);

        } else if ("WiFi".equals(type)) {
            if (PassivePreferences.getInstance(context).isProfileCallExecutedSuccessfully() && !PassivePreferences.getInstance(context).isOperatorOnlyFromProfile()) {
                isAllowed = true;
            }
        }

        return isAllowed;
    }

    /**
     * With a successful profile call, capture is allowed on every network unless the profile is
     * operator-only, which then requires the primary pair. Without one, the primary pair is
     * required, or in testing mode one of the testing pairs.
     */
    private boolean isCaptureAllowedForState(Integer callTypeResult, Integer callTypeReleaseCode) {
        boolean isAllowed = false;
        if (PassivePreferences.getInstance(context).isProfileCallExecutedSuccessfully()) {
            if (PassivePreferences.getInstance(context).isOperatorOnlyFromProfile()) {
                if (isCallStatePairMatch(callTypeResult, callTypeReleaseCode)) {
                    isAllowed = true;
                }
            } else {
                isAllowed = true;
            }
        } else {
            if (isCallStatePairMatch(callTypeResult, callTypeReleaseCode) || (config.isTesting() && isAllowedNetworkState(callTypeResult, callTypeReleaseCode))) {
                isAllowed = true;
            }
        }
        return isAllowed;
    }

    /**
     * Returns null for a null path, so callers can hand the result straight to deleteFiles.
     */
    private static File toFile(String filePath) {
        return filePath != null ? new File(filePath) : null;
    }

    /**
     * Requests the server configuration when it is due; otherwise registers the device
     * or starts capturing.
     */
    public final void startCaptureOrFetchConfig() {
        // A stored timestamp of 0 means the configuration has never been fetched. Otherwise a
        // fetch is due once at least 86,400,000 ms (24 hours) have passed: a fetch 25 hours ago
        // triggers a new one, one 23 hours ago falls through to registration or capture.
        long lastServerConfigTimestamp = SdkServerConfigurationHelper.getInstance(context).getServerConfigTimeStamp();
        if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context) &&
                (lastServerConfigTimestamp == 0 || (System.currentTimeMillis() - lastServerConfigTimestamp) >= 86400000L)) {
            // Fetching the configuration does not start capture in the same call.
            SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(true, "NOT_FROM_SPEEDTEST");
        } else {
            // A true result here means no device id is stored or isCombinationChanged reported true, so
            // the device registers instead of capturing.
            if (isAbleToCallForDeviceId()) {
                DeviceRegistrar.getInstance(context).registerDevice("NOT_FROM_SPEEDTEST");
            } else {
                startCaptureTimer();
            }
        }
    }

    /**
     * Clears the per-call preferences and the event list; storeAndSyncData calls it only after the
     * end state has been built from those events.
     */
    private void clearNetworkParams() {
        PassivePreferences.getInstance(context).setCallType(null);
        PassivePreferences.getInstance(context).setToken(null);
        PassivePreferences.getInstance(context).setCallDirection(null);
        PassivePreferences.getInstance(context).setCallReleaseType(null);
        clearCallEvents();
    }

    /**
     * Returns true if no device id is stored or isCombinationChanged reports true.
     */
    private boolean isAbleToCallForDeviceId() {
        try {
            String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            boolean isCombinationChanged = DataCollector.create(context).isCombinationChanged("false", true);
            if (deviceId == null || isCombinationChanged) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isAbleTocallForDeviceId" + e.getMessage());
        }
        return false;
    }


    /**
     * Checks whether syncing is allowed now: directly when wifi-only sync is not configured,
     * otherwise only on an active wifi connection.
     */
    private boolean isWifiSyncAllowed() {
        // Any exception counts as sync not allowed.
        try {

            if (DataCollector.create(context).isNetworkConnected()) {
                // Sync on any network needs both the configuration flag and the user flag to be
                // false; either one being true requires an active wifi connection.
                if (!PassivePreferences.getInstance(context).getIsSyncOnlyWifiByConfig() && !PassivePreferences.getInstance(context).isSyncOnWifi()) {
                    SdkLogger.info2(logTag, "SyncOnWifi is False");
                    return true;
                } else {
                    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when there is no default network, which is
                    // treated the same as a non-wifi connection.
                    if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        SdkLogger.info2(logTag, "ActiveNetwork is not found or Not connected with Wifi");
                    } else {
                        return true;
                    }
                }
            } else {
                SdkLogger.info2(logTag, "Network Not Available");
            }
        } catch (Exception exp) {
            SdkLogger.error2(logTag, "Exception in isSyncOnWifiCase : " + exp.getMessage());
        }
        return false;
    }

    /**
     * Ends a call under the instance lock. With a data file path it stores the last row, copies
     * the file to CSV and zips it with the stored file; without one it updates the stored row and
     * zips only the stored file. A produced zip is recorded in the non-sync table and uploaded
     * when connected, which leaves the reset to the sync task; every other outcome resets the sync
     * state here.
     */
    public final synchronized void storeAndSyncData(String endCallEvent) {
        try {
            if (dataFilePath != null) {
                String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
                if (deviceId == null) {
                    // Without a device id the captured file is discarded and nothing reaches the
                    // database.
                    deleteFiles(toFile(dataFilePath));
                    SdkLogger.debug2(logTag, "data not insert into Db because device id is null");
                    return;
                }

                // The id that startCaptureTimer advanced at capture start, so this row belongs to
                // the current call.
                int callAnalyticsId = PassivePreferences.getInstance(context).getCallAnalyticsId();
                long currentTime = System.currentTimeMillis();
                // Built before clearNetworkParams, because clearing first would empty the event
                // list and drop the Started and intermediate events from the stored end state.
                String endState = buildEndStateJson(currentTime);
                CallAnalyticsDataStore.getInstance(context).insertLastRow2(callAnalyticsId, dataFilePath, endCallEvent, endState);
                clearNetworkParams();
                SdkLogger.info2("CallAnalyticsCapturing", " CALL Time Not exceeded going to upload");
                File csvFile = copyToCsvFile(dataFilePath, "CALL_ANALYTICS_DATA");

                File storedFile = CallAnalyticsDataStore.getInstance(context).getPassiveDataFileForCallId(callAnalyticsId);
                if (storedFile != null && csvFile != null) {
                    File passiveSdkDirectory = CaptureHelper2.getInstance().getPassiveSdkDirectory(context);
                    // Named with the current time in milliseconds; a file already at that name is
                    // deleted so the archive is written fresh.
                    File zipFile = new File(passiveSdkDirectory, "RCS_DATA_" + System.currentTimeMillis() + ".zip");
                    if (zipFile.exists()) {
                        SdkLogger.info2("UploadFile", "Zip file already exits, going to delete file!");
                        if (zipFile.delete()) {
                            SdkLogger.info2(logTag, "Zip file deleted!");
                        }
                    }
                    ZipArchiver zipArchiver = new ZipArchiver(new File[]{storedFile, csvFile}, zipFile.getAbsolutePath());
                    File zippedFile = zipArchiver.zip2();

                    long currentTimeStamp = System.currentTimeMillis();
                    if (zippedFile != null) {
                        // Recorded before the upload starts, so a skipped or failed upload leaves
                        // the zip for uploadNonSyncData2; a successful upload removes the record
                        // through deleteZipEntry.
                        insertNonSyncDataToDb(callAnalyticsId, zippedFile, currentTimeStamp, PassivePreferences.getInstance(context).getExpiredInterval());
                        // Sources and the call's rows are removed only after the zip exists, since
                        // the zip now holds their data.
                        deleteFiles(storedFile, csvFile, toFile(dataFilePath));
                        CallAnalyticsDataStore.getInstance(context).deletePassiveDataForCallId(callAnalyticsId);
                        if (DataCollector.create(context).isNetworkConnected()) {
                            SdkLogger.debug2("Upload Zip File", "Going to upload zip file from end call : " + zippedFile.getName());
                            uploadData2(zippedFile, currentTimeStamp);
                        }
                        // This return skips resetSyncState. The sync task's onPostExecute
                        // performs the reset or clear once the upload finishes.
                        return;
                    } else {
                        // Zipping failed: the CSV copy, the stored file and the data file are
                        // deleted, so this call's data is not uploaded.
                        if (csvFile != null) {
                            deleteFiles(csvFile, toFile(dataFilePath));
                        }
                        if (storedFile != null) {
                            deleteFiles(storedFile, toFile(dataFilePath));
                        }
                    }
                } else {
                    // One of the two files is missing: whichever exists is deleted together with
                    // the data file, and nothing is zipped.
                    if (csvFile != null) {
                        deleteFiles(csvFile, toFile(dataFilePath));
                    }
                    if (storedFile != null) {
                        deleteFiles(storedFile, toFile(dataFilePath));
                    }
                }
                resetSyncState();
            } else {
                // No local data file: the call exists only as database rows, so the existing row
                // gets the end event instead of a new last row.
                try {
                    String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
                    if (deviceId != null) {
                        int callAnalyticsId = PassivePreferences.getInstance(context).getCallAnalyticsId();
                        long currentTime = System.currentTimeMillis();
                        String endState = buildEndStateJson(currentTime);
                        CallAnalyticsDataStore.getInstance(context).updatePassiveRowStatus(callAnalyticsId, endCallEvent, endState);
                        clearNetworkParams();

                        File storedFile = CallAnalyticsDataStore.getInstance(context).getPassiveDataFileForCallId(callAnalyticsId);
                        if (storedFile != null) {
                            File passiveSdkDirectory = CaptureHelper2.getInstance().getPassiveSdkDirectory(context);
                            File zipFile = new File(passiveSdkDirectory, "RCS_DATA_" + System.currentTimeMillis() + ".zip");
                            if (zipFile.exists()) {
                                SdkLogger.info2("UploadFile", "Zip file already exits, going to delete file!");
                                if (zipFile.delete()) {
                                    SdkLogger.info2(logTag, "Zip file deleted!");
                                }
                            }

                            ZipArchiver zipArchiver = new ZipArchiver(new File[]{storedFile}, zipFile.getAbsolutePath());
                            File zippedFile = zipArchiver.zip2();
                            long currentTimeStamp = System.currentTimeMillis();
                            if (zippedFile != null) {
                                insertNonSyncDataToDb(callAnalyticsId, zippedFile, currentTimeStamp, PassivePreferences.getInstance(context).getExpiredInterval());

                                // The stored file is deleted because its contents now live in the
                                // zip.
                                deleteFiles(storedFile);
                                if (DataCollector.create(context).isNetworkConnected()) {
                                    SdkLogger.info2(logTag, " CALL Time Not exceeded going to upload");
                                    uploadData2(zippedFile, currentTimeStamp);
                                }
                                return;
                            }
                        } else {
                            // Nothing was stored for this call, so the sync state is reset without
                            // zipping.
                            resetSyncState();
                            return;
                        }
                    } else {
                        SdkLogger.info2(logTag, "handleWebRtcFilePathNotExist(): Device id is not available");
                        return;
                    }
                } catch (Exception exe) {
                    SdkLogger.error2(logTag, "exception in handleWebRtcFileIfPathNotExist : " + exe.getMessage());
                }
                // Reached when zipping fails or an exception occurs in this branch.
                resetSyncState();
            }
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "exception in storeAndSyncWebRtcData : " + exe.getMessage());
            resetSyncState();
        }
    }

    /**
     * Binds the passive service only when PassiveHelper reports all permissions and no
     * PassiveService is running yet; otherwise it logs and does nothing.
     */
    public final void startCallAnalyticsService() {
        try {
            if (!PassiveHelper.getInstance(context).hasPermissions()) {
                SdkLogger.info2(logTag, "startServiceForcallAnalytics() passive need all permission to start service");
                return;
            }
            if (PassiveHelper.getRunningService(context, PassiveService.class.getName()) == null) {
                PassiveServiceConnector.getInstance().bind(context);
            } else {
                SdkLogger.info2(logTag, "startServiceForcallAnalytics() Service is already running");
            }
        } catch (Exception e) {
            SdkLogger.debug2(logTag, "Exception: startServiceForcallAnalytics() :" + e.getMessage());
        }
    }

    /**
     * Also stores a non-null config into the field as a side effect. Returns true only when fine
     * location and phone state are granted and PassiveHelper.hasPermissions() is true.
     */
    public final boolean arePermissionsGranted(Config config) {
        try {
            if (config != null) {
                this.config = config;
            }
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                int hasPermission = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName());
                int hasPhonePermission = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName());
                boolean isStoragePermissionAllowed = PassiveHelper.getInstance(context).hasPermissions();
                if ((hasPermission == PackageManager.PERMISSION_GRANTED) &&
                        (hasPhonePermission == PackageManager.PERMISSION_GRANTED) && isStoragePermissionAllowed) {
                    return true;
                }
            }
        } catch (Exception ex) {
            if (config.isDebug()) {
                SdkLogger.debug2(logTag, "isPermissionsAllowedForSDK : " + ex.getMessage());
            }
        }
        return false;
    }


    /**
     * Starts a capture only when allowed and the profile is on, and only while no timer exists;
     * the timer field doubles as the capture-running flag checked by isTimerStopped.
     */
    public final void startCaptureTimer() {
        try {
            SdkLogger.info2("CallAnalytics", "startTimerToCaptureParameters, allowedCapturingForRakutenOnly: " + isCaptureAllowed(config));
            if (isCaptureAllowed(config) && PassivePreferences.getInstance(context).isProfileOn()) {
                if (timer == null) {
                    sampleCount = 0;
                    timer = new Timer();
                    captureStop = false;
                    // Clears the rows of any earlier call so this capture starts from an empty
                    // store.
                    CallAnalyticsDataStore.getInstance(context).deleteAllEntries();
                    int callAnalyticsId = PassivePreferences.getInstance(context).getCallAnalyticsId();
                    // Advances the call id; storeAndSyncData later reads this same value to find
                    // the call's rows.
                    PassivePreferences.getInstance(context).setCallAnalyticsId(callAnalyticsId + 1);

                    CallAnalyticsStateHolder callAnalyticsCallStartStateHolder = new CallAnalyticsStateHolder();
                    callAnalyticsCallStartStateHolder.setEvent("Started");
                    callAnalyticsCallStartStateHolder.setTimestamp(System.currentTimeMillis());
                    stateHolders.add(callAnalyticsCallStartStateHolder);
                    Gson gson = new Gson();
                    String startState = gson.toJson(stateHolders);
                    if (startState != null) {
                        // Every comma in the event JSON is stored as an underscore; readers of the
                        // stored event must account for this.
                        startState = startState.replace(",", "_");
                        PassivePreferences.getInstance(context).setEvent(startState);
                    }
                    String deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
                    if (deviceId == null) {
                        SdkLogger.info2(logTag, "capturing not start because deviceId is not initialized");
                        return;
                    }
                    long currentTimeStamp = System.currentTimeMillis();
                    callId = DataCollector.create(context).getDefaultDataSim();
                    DataCollector.create(context).refreshState();
                    // Listening starts on the current default data SIM, the same value kept in
                    // callId.
                    DataCollector.create(context).listenForDataSim(DataCollector.create(context).getDefaultDataSim(), false);

                    CallDetailDBHelper.getInstance(context).insert(currentTimeStamp, "CallAnalytics", "Call Start");
                    // Captures one sample per second until the timer is stopped
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public final void run() {
                            sampleCount++;
                            SdkLogger.info2("CallAnalytics", "capturing samples : " + sampleCount);
                            String type;
                            try {
                                // If the provider cannot be read the sample is still persisted,
                                // with the type NONE.
                                type = DataCollector.create(context).getGlobalNetworkProvider();
                            } catch (Exception e) {
                                SdkLogger.error2("CallAnalytics", "Exception in networkCategory : " + e.getMessage());
                                type = "NONE";
                            }
                            CaptureHelper2.getInstance().captureAndPersistData2(context, "Call Analytics", System.currentTimeMillis(), type, null);
                        }
                    };
                    // First run at once, then every 1000 ms at a fixed rate on the Timer's own
                    // thread, so sampleCount changes off the caller's thread.
                    timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
                } else {
                    SdkLogger.debug2(logTag, "startTimerToCaptureParameters(): Timer is already initialized");
                }
            } else {
                SdkLogger.info2(logTag, "capturing is stop due to profile is off");
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in startTimerToCaptureParameters() ");
        }

    }

    /**
     * A non-empty base URL X becomes the base URL and X/nvelocity the upload URL; a null config or
     * empty base URL leaves the URLs unchanged.
     */
    public final void configureServerUrl(Config config) {
        if (config != null) {

            UrlConfig urlConfig = new UrlConfig();
            if (!TextUtils.isEmpty(config.getBaseUrl())) {
                urlConfig.setBaseUrl(config.getBaseUrl());
                urlConfig.setBaseUrlUpload(config.getBaseUrl() + "/nvelocity");
                SdkServerConfigurationHelper.getInstance(context).setConfigForBaseUrls2(urlConfig, false);
            }
        }
    }


    /**
     * Removes the non-sync row for the path first, then the zip file itself; used after a
     * successful upload and for expired entries.
     */
    public final void deleteZipEntry(String filePath) {
        try {
            CallAnalyticsDataStore.getInstance(context).deleteZipEntry(filePath);
            deleteFiles(new File(filePath));
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception in deleteZipEntryFromDataBase() : " + exe.getMessage());
        }
    }

    /**
     * Cancels and purges the timer and clears the field so the next startCaptureTimer can create a
     * new one.
     */
    public final void stopCaptureTimer() {
        if (timer != null) {
            sampleCount = 0;
            timer.cancel();
            timer.purge();
            timer = null;
        } else {
            SdkLogger.debug2(logTag, "stopTimerForWebRtcCollection(): Unable to stop timer");
        }
    }

    /**
     * A null path is ignored, so only clearStoredData and resetSyncState set the path back to
     * null.
     */
    public final void setDataFilePath(String path) {
        if (path != null) {
            this.dataFilePath = path;
        }
    }

    public final boolean isTimerStopped() {
        return (timer == null);
    }

    public final void clearToken() {
        PassivePreferences.getInstance(context).setToken(null);
    }

    public final void clearCallReleaseType() {
        PassivePreferences.getInstance(context).setCallReleaseType(null);
    }

    /**
     * Deletes the current data file if the path is set and the file exists; the path itself is
     * kept.
     */
    public final void deleteDataFile() {
        try {
            if (context != null) {
                if (dataFilePath != null) {
                    File webRTCDataFile = new File(dataFilePath);
                    if (webRTCDataFile.exists()) {

                        if (webRTCDataFile.delete()) {
                            SdkLogger.info2(logTag, "file deleted!");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception: deleteFile() :" + ex.getMessage());
        }

    }

    /**
     * Cleanup after a successful upload: zeroes the failure counter, deletes the current call's
     * rows, cancels the sync task and drops the data path, leaving the passive service bound.
     */
    public final void clearStoredData() {
        try {
            syncFailureCounter = 0;
            int callAnalyticsId = PassivePreferences.getInstance(context).getCallAnalyticsId();
            CallAnalyticsDataStore.getInstance(context).deletePassiveDataForCallId(callAnalyticsId);
            PassiveHelper.getInstance(context).resetState();

            if (syncTask != null) {
                // When reached from SyncUploadTask.onPostExecute, this cancels the task that has
                // just finished.
                syncTask.cancel();
                syncTask = null;
            }
            dataFilePath = null;
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception deleteDbAndStopService() :");
        }

    }

    /**
     * Cleanup after failure or abort: like clearStoredData, but also stops the passive service and
     * keeps the call's database rows.
     */
    public final void resetSyncState() {
        try {
            syncFailureCounter = 0;
            stopPassiveService();
            PassiveHelper.getInstance(context).resetState();
            if (syncTask != null) {
                syncTask.cancel();
                syncTask = null;
            }
            dataFilePath = null;
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception deleteDbAndStopService() :");
        }

    }

    /**
     * Removes location updates and the navigation callback only when a service is bound, then
     * always unbinds.
     */
    public final void stopPassiveService() {
        if (PassiveServiceConnector.getInstance().getService() != null) {
            PassiveServiceConnector.getInstance().getService().removeLocationUpdates2();
            PassiveServiceConnector.getInstance().getService().clearNavigationCallback();
        }
        PassiveServiceConnector.getInstance().unbind(context);
    }

    /**
     * Appends an End event to the shared list and serializes the whole list, so a call with one
     * inserted event yields a three-element array: Started, that event, End. Commas become
     * underscores as at capture start.
     */
    private String buildEndStateJson(long currentTime) {
        CallAnalyticsStateHolder callAnalyticsCallEndStateHolder = new CallAnalyticsStateHolder();
        callAnalyticsCallEndStateHolder.setEvent("End");
        callAnalyticsCallEndStateHolder.setTimestamp(currentTime);
        stateHolders.add(callAnalyticsCallEndStateHolder);

        Gson gson = new Gson();
        String endState = gson.toJson(stateHolders);
        if (endState != null) {
            endState = endState.replace(",", "_");
        }
        return endState;
    }

    /**
     * Each call appends one timestamped event and rewrites the whole serialized list into
     * preferences; exceptions are only logged.
     */
    public final void insertCallEvent(String callAnalyticsEvent) {
        try {

            SdkLogger.debug2("CallAnalyticsHelper insert eventList :", "" + stateHolders.size());
            CallAnalyticsStateHolder callAnalyticsCallStartStateHolder = new CallAnalyticsStateHolder();
            callAnalyticsCallStartStateHolder.setEvent(callAnalyticsEvent);
            callAnalyticsCallStartStateHolder.setTimestamp(System.currentTimeMillis());
            stateHolders.add(callAnalyticsCallStartStateHolder);
            SdkLogger.debug2("CallAnalyticsHelper insert eventList size :", "" + stateHolders.size());
            Gson gson = new Gson();
            String startState = gson.toJson(stateHolders);
            if (startState != null) {
                startState = startState.replace(",", "_");
            }
            SdkLogger.debug2("CallAnalyticsHelper insert eventJson :", "" + startState);
            PassivePreferences.getInstance(context).setEvent(startState);
        } catch (Exception ex) {
            SdkLogger.error2("CallAnalyticsHelper", "Exception in insertCallAnalyticsEvent : " + ex.getMessage());
        }

    }

    /**
     * Clears both the stored JSON and the in-memory list so the next call's events start empty.
     */
    public final void clearCallEvents() {
        PassivePreferences.getInstance(context).setEvent(null);
        if (stateHolders != null) {
            stateHolders.clear();
        }
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * The field check makes repeated calls a no-op; the receiver listens for CONNECTIVITY_ACTION
     * broadcasts on the application context.
     */
    public final void registerNetworkReceiver() {
        try {
            if (networkReceiver == null) {
                networkReceiver = new NetworkSwitcher();
                if (context != null) {
                    context.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            } else {
                SdkLogger.info2(logTag, "registerNetworkSwitcher(): NetworkSwitcher is already registered");
            }
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception in registerNetworkSwitcher() : " + exe.getMessage());
        }
    }

    public final void unregisterNetworkReceiver() {
        try {
            if (context != null) {
                if (networkReceiver != null) {
                    // Registered on the application context, so unregistered there too
                    context.getApplicationContext().unregisterReceiver(networkReceiver);
                    networkReceiver = null;
                }
            }
        } catch (Exception exe) {
            SdkLogger.error2(logTag, "Exception in unRegisterNetworkSwitcher() : " + exe.getMessage());
        }

    }

    /**
     * Deletes the fixed file PASSIVE_DATA.csv in the passive SDK directory when both exist.
     */
    public final void deletePassiveDataFile() {

        try {
            File fileLocation = CaptureHelper2.getInstance().getPassiveSdkDirectory(context);
            if (fileLocation.exists()) {
                File file = new File(fileLocation, "PASSIVE_DATA" + ".csv");
                if (file.exists()) {
                    boolean isFileDeleted = file.delete();
                    SdkLogger.debug2(logTag, "Is passive data file deleted : " + isFileDeleted);
                }
            }
        } catch (Exception exe) {
            SdkLogger.error2("CallAnalyticsHelper", "Exception in deletePassiveFileIfExsist : " + exe.getMessage());
        }
    }

    public final String getCallId() {
        return callId;
    }

    /**
     * Returns false only for a null or empty primary base URL; an exception while reading it leads
     * to true.
     */
    public final boolean isServerUrlValid() {
        try {
            String baseUrl = SdkServerConfigurationHelper.getInstance(context).getServerPrimaryBaseUrl2();
            if (TextUtils.isEmpty(baseUrl)) {
                SdkLogger.info2("CallAnalytics", "Server url can not be null or empty");
                return false;
            }
        } catch (Exception e) {
            SdkLogger.error2("CallAnalytics", "Exception in isValidServerUrl : " + e.getMessage());
        }
        return true;
    }
}
