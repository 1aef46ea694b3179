/*
 * Runs one active network speed test as a singleton. After a delayed service hookup it checks
 * server configuration and device registration, then finds the nearest server and measures
 * latency, download, upload and, for a full test, three page loads. Each stage is started from the
 * previous task's onPostExecute. A Timer task samples throughput and checks the network while
 * signal messages fill sample lists, and the stage tasks reduce these to min, max and average
 * values. All results land in one shared TestHistory, which onSuccessfulCompletion enriches,
 * reports through the registered callback and stores. Clearing the volatile isTestRunning flag
 * halts the chain.
 */
package com.welvador.activetest;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.BrowseHolder;
import com.welvador.activetest.holder.BrowseHolderHolder;
import com.welvador.activetest.holder.PingValueHolder;
import com.welvador.activetest.holder.SignalParamListHolder;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.activetest.holder.TransferRateHolder;
import com.welvador.activetest.measure.LatencyMeter;
import com.welvador.activetest.measure.RateComparator;
import com.welvador.activetest.measure.SiteSpeedTester;
import com.welvador.activetest.measure.WifiSignalScanner;
import com.welvador.activetest.network.ExternalConfig;
import com.welvador.activetest.network.NetworkInfo2;
import com.welvador.activetest.network.NetworkTypeTracker;
import com.welvador.activetest.server.NearestServerFinder;
import com.welvador.activetest.store.SpeedTestStore;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.callback2.RegisterCallback;
import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.feedback.holder.ActiveTestPerSecondCallBack;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.receiver.CallAnalyticsGlobalRemoteReceiver;
import com.welvador.netvelocity.notification.TestProgressNotifier;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.bean.DataHolder;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bridge.DeviceInfo;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;
import com.welvador.nvcore.signal.SignalParametersListener;
import com.welvador.nvcore.signal2.SignalStrengthListener;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.helper.FusedLocationService;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.helper.TrafficRateTracker;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both listener interfaces so either registration path from startPassiveSpeedTest can
 * deliver samples. Pre-Nougat devices use SignalStrengthListener and newer ones the DataCollector
 * callback, and both callbacks post message 13 to uiHandler.
 */
public class SpeedTestManager implements SignalParametersListener, DataCollectionCallBack {

    /**
     * Latest download and upload sample rates, clipped to 100.0 only after the raw value went into
     * its DataHolder, so the clip reaches rateSamples but not dlHolders or ulHolders.
     */
    private double dlRate;
    private double ulRate;
    /**
     * Copied into TestHistory by setSpeedTestData; startTest overwrites it even when a test is
     * already running.
     */
    private String testNotificationId;
    private WifiManager wifiManager;
    /**
     * Volatile because the KPI Timer thread, the ping helper thread and the stage bodies poll it,
     * while stop paths may clear it from another thread.
     */
    private volatile boolean isTestRunning = false;
    /**
     * Result record for the current run. It is replaced twice during startPassiveSpeedTest, first
     * by setParameters and again after the reset, and is read by the stage tasks and WifiMonitor.
     */
    private TestHistory testHistory;
    /**
     * Network type for the run from getGlobalNetworkProvider, compared against 2G, 3G, LTE, 5G and
     * WiFi to pick the signal calculator; checkNetwork may switch it to 5G mid-test.
     */
    private String networkType;
    Context context;
    private Config testConfig;
    private String defaultDataSim;
    /**
     * Time of the last accepted throughput point; reset to null when a point map fills.
     */
    private Long lastTimestamp = null;
    /**
     * Clipped per-tick rates of the current direction; cleared when a map fills and in
     * resetParametersOnStop.
     */
    private List<Double> rateSamples = new ArrayList<>();
    private TelephonyManager telephonyManager = null;
    /**
     * Created in setParameters, and again by startKpiTimer when null; stopKpiTimer cancels and
     * nulls it, so the next start builds a fresh Timer.
     */
    private Timer kpiTimer = null;
    private TimerTask kpiTask;
    /**
     * Per-message signal samples, null until setParameters creates them. The calculators clear
     * their lists right after averaging, so a list holds only samples gathered since the previous
     * signal message.
     */
    private ArrayList<Double> sinrSamples = null;
    private ArrayList<Double> wifiSignalSamples = null;
    private ArrayList<Double> linkSpeedSamples = null;
    private ArrayList<Integer> rsrpSamples = null;
    private ArrayList<Integer> rsrqSamples = null;
    private ArrayList<Integer> rssiSamples = null;
    private ArrayList<Integer> gsm2RxSamples = null;
    private ArrayList<Integer> gsm2RxQlSamples = null;
    private ArrayList<Integer> wifiRssiSamples = null;
    private ArrayList<Integer> ecNoSamples = null;
    private ArrayList<Integer> ecIoSamples = null;
    private ArrayList<Integer> cqiSamples = null;
    private ArrayList<Integer> rscpSamples = null;
    private ArrayList<Integer> wifiSnrSamples = null;
    /**
     * Count the ticks that produced a rate holder in each direction; a direction becomes ready
     * only once its count has passed 1, which drops the first three such ticks.
     */
    private int downloadSampleCount = 0;
    private int uploadSampleCount = 0;
    /**
     * Points written so far into dlPointMap and ulPointMap, never more than maxMapSize.
     */
    private int dlMapCount = 0;
    private int ulMapCount = 0;
    /**
     * Disconnected checks counted by checkNetwork; reset to zero in the branches noted there and
     * in resetParametersOnStop.
     */
    private int networkCheckCount;
    private boolean downloadReady = false;
    private boolean uploadReady = false;
    private boolean isDualSim;
    private List<Double> rateWindow = new ArrayList<>();
    /**
     * Operator name on a mobile link, or the SSID without quotes on WiFi; refreshed by
     * checkNetwork and compared with previousOperatorName.
     */
    private String clientOperatorName;
    private ArrayList<NeighbourInfo> neighbourCells = null;
    /**
     * liveValues accumulates latency, jitter, loss and the latest rates across the run; sentValues
     * is rebuilt for each rate message so it carries only one direction's value.
     */
    private ActiveTestPerSecondCallBack liveValues = new ActiveTestPerSecondCallBack();
    private ActiveTestPerSecondCallBack sentValues = new ActiveTestPerSecondCallBack();
    /**
     * PCI and MNC of the serving cell, kept outside testHistory so they survive its replacement
     * and feed captureNeighbourInfo.
     */
    private Integer lastPci = null;
    /**
     * WiFi details set by WifiMonitor only while no test runs, and written into testHistory on
     * each broadcast.
     */
    private ScanResult currentScanResult = null;
    private String securityType = null;
    private String wifiBand = null;
    private Integer frequency = null;
    private Integer channel = null;
    /**
     * Set by stopTestManually and cleared by startTest. startPassiveSpeedTest checks it after its
     * setup, so a stop during the five-second hookup delay ends the run before it begins.
     */
    private boolean manuallyStopped = false;
    private Integer lastMnc = null;
    private ArrayList<Integer> nrRsrpSamples = null;
    private ArrayList<Integer> nrRsrqSamples = null;
    private ArrayList<Double> nrSinrSamples = null;
    /**
     * Latest network type versus the type at start; any difference other than LTE to 5G or back
     * stops the test.
     */
    private String currentNetworkType;
    private String previousNetworkType;
    /**
     * Set when the link moved between LTE and 5G mid-test; setSpeedTestData then takes the
     * record's type from NetworkTypeTracker.
     */
    private boolean networkChangedDuringTest;
    /**
     * Operator name or SSID taken at start; a different name on a later check stops the test, and
     * null turns the comparison off.
     */
    private String previousOperatorName;
    /**
     * Holds the operator name on a mobile link and the SSID after a WiFi broadcast; the value
     * Emergency calls only is not taken as previousOperatorName.
     */
    private String wifiSsid;
    /**
     * Set to HTTP by startPassiveSpeedTest before CheckConnectionTask passes it to
     * configureProtocol and the ping task reads it.
     */
    private String protocol;
    /**
     * Each live stage task is kept here so stopTest can cancel it.
     */
    private PingLatencyTask pingTask;
    private DownloadTask downloadTask;
    private UploadTask uploadTask;
    private BrowseTask browseTask;
    /**
     * Tell fillSignalStats which optional readings appeared at least once; no reset path in this
     * class clears them, so they stay set across runs.
     */
    private boolean threeGSignalSeen;
    private boolean twoGSignalSeen;
    private boolean wifiSnrSeen;
    private boolean wifiRssiSeen;
    /**
     * Receives one averaged value per list per signal message; setParameters makes a new one for
     * each run.
     */
    private SignalParamListHolder signalHolder = null;
    /**
     * Static insertion-ordered maps from point index to running average; their values become the
     * point strings in testHistory, and DownloadTask clears both when it starts.
     */
    private static HashMap<Integer, Double> ulPointMap = new LinkedHashMap<>();
    private static HashMap<Integer, Double> dlPointMap = new LinkedHashMap<>();
    /**
     * Raw per-tick samples for each direction; getTopAverage sorts these lists in place on every
     * stored tick.
     */
    private List<DataHolder> dlHolders = new ArrayList<>();
    private List<DataHolder> ulHolders = new ArrayList<>();
    /**
     * Points kept per direction: 16, raised to 20 by the first 5G tick; nothing here sets it back.
     */
    private int maxMapSize = 16;
    /**
     * Stage wait lengths in ms: 10 s normally and 21 s for a Full Test, with 5G using 23 s in both
     * cases; postDelayMs delays the upload start after a fast download.
     */
    private long defaultWaitMs = 10000L;
    private long fullWaitMs = 21000L;
    private long postDelayMs = 1000L;
    /**
     * Browse wait limit in ms from ExternalConfig; BrowseTask also divides it by 1000 to bound
     * accepted response times.
     */
    private long browseTimeoutMs;
    /**
     * Pool that runs the three page checks. It is shut down after submission, and shutdownNow is
     * called when the chain ends or a new test starts.
     */
    private ExecutorService browseExecutor;
    /**
     * Each flag is written by a pool thread when its page check ends and polled by the matching
     * BrowseTask, hence volatile.
     */
    private volatile boolean googleDone;
    private volatile boolean facebookDone;
    private volatile boolean youtubeDone;
    private String cachedSubtype = null;
    /**
     * Fetched from CommonServiceBinder after the five-second delay. While null, status goes to the
     * binder's DataCollectionCallBack, and per-second values, final results and stop details are
     * not sent.
     */
    private RegisterCallback registerCallback;
    /**
     * LTE, WiFi or NR as set by setNetworkType; other types leave the previous value in place.
     */
    private String networkSubtype;
    private WifiMonitor wifiMonitor;
    /**
     * Running top average of the current direction, written as the next point; static like the
     * point maps.
     */
    private static double dlAverage = 0.0;
    private static double ulAverage = 0.0;
    private static SpeedTestManager instance;
    private static String currentAddress;
    private static Location lastLocation;
    private static final String TAG = "c";

    /**
     * Keeps the first context. A WifiMonitor is made here only when WiFi monitoring is enabled;
     * calculateNetworkParameter can make it later.
     */
    private SpeedTestManager(Context context) {
        this.context = context;
        if (PassiveHelper.getInstance(this.context).isWifiMonitoringEnabled() && wifiMonitor == null) {
            wifiMonitor = new WifiMonitor();
        }
    }

    /**
     * Lazy singleton: the context from the first call is kept until startTest replaces it.
     */
    public static SpeedTestManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestManager(context);
        }
        return instance;
    }

    /**
     * Publishes a stage summary. The average goes into the live values and out as JSON with only
     * that direction set; then min, max, average and the point list go into testHistory. testName
     * picks the direction, ignoring case, and any other name does nothing. The map's values render
     * as a bracketed list, so points 12.5 and 14.0 become [12.5, 14.0].
     */
    public final void sendPerSecondValue(final TransferRateHolder ratePoint, final String testName) {
        try {
            if (ratePoint == null) {
                return;
            }

            if (testName.equalsIgnoreCase("Download")) {
                try {
                    liveValues.setDlValue((ratePoint.getAvg()));

                    SdkActiveLogging.d(TAG, "sendPerSecondValueForDL : isRcpConnectBuild : " + PassiveHelper.getInstance(context).isRcpConnectBuild());

                    CallAnalyticsManager.getInstance(context);

                    sentValues = new ActiveTestPerSecondCallBack();

                    sentValues.setDlValue((ratePoint.getAvg()));
                    sendPerSecondResult(new Gson().toJson(sentValues));

                } catch (Exception e) {
                    SdkActiveLogging.d("SpeedTest", "Exception in sendPerSecondValueForDL : " + e.getMessage());
                }

                // These setters sit outside the inner try, so a failure while sending to the app
                // still lets the summary reach testHistory.
                testHistory.setMaxDlRate((ratePoint.getMax()));
                testHistory.setMinDlRate((ratePoint.getMin()));
                testHistory.setAvgDlRate((ratePoint.getAvg()));

                if (dlPointMap != null && dlPointMap.values() != null) {
                    testHistory.setDlPoints(dlPointMap.values().toString());
                }

            } else if (testName.equalsIgnoreCase("Upload")) {

                try {

                    liveValues.setUlValue((ratePoint.getAvg()));

                    SdkActiveLogging.d(TAG, "sendPerSecondValueForUL : isRcpConnectBuild : " +
                            PassiveHelper.getInstance(context).isRcpConnectBuild());

                    CallAnalyticsManager.getInstance(context);

                    sentValues = new ActiveTestPerSecondCallBack();

                    sentValues.setUlValue((ratePoint.getAvg()));
                    sendPerSecondResult(new Gson().toJson(sentValues));

                } catch (Exception e) {
                    SdkActiveLogging.d("SpeedTest", "Exception in sendPerSecondValueForUL : " + e.getMessage());
                }

                // Same write for upload; the point string comes from ulPointMap, which keeps
                // insertion order.
                testHistory.setMaxUlRate((ratePoint.getMax()));
                testHistory.setMinUlRate((ratePoint.getMin()));
                testHistory.setAvgUlRate((ratePoint.getAvg()));

                if (ulPointMap != null && ulPointMap.values() != null) {
                    testHistory.setUlPoints(ulPointMap.values().toString());
                }
            }

        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in setValuesInDownloadUpload : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in setValuesInDownloadUpload : " + e.getMessage());
        }
    }

    /**
     * Entry point. It records the notification id and clears the manual-stop flag even if a test
     * is running; only an idle manager takes the new context and config and starts the delayed
     * hookup.
     */
    public final void startTest(Config config, Context context, String testNotificationId) {
        this.testNotificationId = testNotificationId;
        manuallyStopped = false;
        if (!isTestRunning) {

            this.context = context;

            this.testConfig = config;

            onServiceConnected();
        } else {
            SdkActiveLogging.i("SpeedTest", "Test is already running");
        }
    }

    /**
     * The both-SIM callback is ignored; only data-signal callbacks feed the test.
     */
    @Override
    public final void callBackToAppForBothSimParams(CommonParameters commonParameters) {
    }

    /**
     * Reports a stage name and progress number, preferring the registered callback and otherwise
     * using the binder's DataCollectionCallBack if set. The start reports 0, and each later stage
     * reports 25.
     */
    private void sendStatusToApplication(String status, int progress) {
        try {
            SdkActiveLogging.d("CheckCallBack", "inside sendStatusToApplication iRegisterCallback : " + registerCallback);
            if (registerCallback == null) {
                if (CommonServiceBinder.getInstance(context).getDataCollectionCallBack() != null)
                    CommonServiceBinder.getInstance(context).getDataCollectionCallBack().onSpeedTestStatus(status, progress);

            } else {
                SdkActiveLogging.d("CheckCallBack", "inside sendStatusToApplication");
                registerCallback.notifyProgress(status, progress);
            }
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Exception sendStatusToApplication : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.e("SpeedTest", "Error sendStatusToApplication : " + e.getMessage());
        }
    }

    /**
     * Called from each KPI tick while the test runs. When isNetworkConnected returns false, the
     * test stops if the helper asks for it or the counter reaches exactly 10.
     */
    final void checkNetwork() {
        try {

            if (!DataCollector.create(context).isNetworkConnected()) {
                // no network
                ++networkCheckCount;
                SdkActiveLogging.d("checking", "networkCheck counter:" + networkCheckCount);
                // Example: with shouldStopNetworkCheck false, the tenth disconnected check since
                // the last reset calls stopTestAndResetThreadPool.
                if (PassiveHelper.getInstance(context).shouldStopNetworkCheck() || (networkCheckCount == 10)) {
                    stopTestAndResetThreadPool();
                }
            } else { // Network Available
                if (isTestRunning) {

                    try {
                        // Fetched lazily from the application context so the WiFi branch has a
                        // manager even if setup did not provide one.
                        if (wifiManager == null) {
                            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        }
                        String networkTypeFromGlobalNetworkProvider = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
                        String connectivityType = NetworkHelper.getInstance(context).getConnectivityStatus();

                        // On a mobile link the operator name comes from the hidden-API parameter
                        // lookup; on WiFi the SSID stands in as the operator name.
                        if ("Mobile".equalsIgnoreCase(connectivityType)) {

                            SdkNetworkParamHolder networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkTypeFromGlobalNetworkProvider, isDualSim);
                            clientOperatorName = networkParamHolder.getOperatorName();

                            testHistory.setClientOperatorName(clientOperatorName);

                            currentNetworkType = networkTypeFromGlobalNetworkProvider;

                        } else if ("WiFi".equalsIgnoreCase(connectivityType)) {
                            currentNetworkType = networkTypeFromGlobalNetworkProvider;
                            String networkName;
                            // From API 24 the live SSID is read only when location is on;
                            // otherwise NetworkInfo2.getConfiguredSsid supplies it.
                            if (Build.VERSION.SDK_INT > 23) {
                                if (PassiveHelper.getInstance(context).isLocationEnabled(context)) {
                                    networkName = wifiManager.getConnectionInfo().getSSID();
                                } else {
                                    networkName = NetworkInfo2.getConfiguredSsid(wifiManager);
                                }
                            } else {
                                networkName = wifiManager.getConnectionInfo().getSSID();
                            }
                            // Surrounding quotes are stripped, so a quoted SSID becomes the bare
                            // name before comparison.
                            clientOperatorName = networkName.replaceAll("\"", "");
                            testHistory.setClientOperatorName(clientOperatorName);
                        }

                        SdkLogger.info("SpeedTest", "checkNetworkChange, Previous Operator Name : " +
                                previousOperatorName + ", Current Operator Name : " + clientOperatorName + ", Previous Network Type : " +
                                previousNetworkType + ", Current Network Type : " + currentNetworkType + "\n NetworkType from globalNetworkProvider : " +
                                networkTypeFromGlobalNetworkProvider + ", ConnectionType : " + connectivityType);

                        // Both names must be known to compare. Otherwise the disconnect counter
                        // resets and nothing stops.
                        if (previousOperatorName != null && clientOperatorName != null) {
                            if (!previousOperatorName.equalsIgnoreCase(clientOperatorName)) {
                                SdkLogger.info("SpeedTest", "checkNetworkChange, Operator Name not matched : " +
                                        previousOperatorName + ", " + clientOperatorName);
                                stopTestAndResetThreadPool();
                                // previousOperatorName is cleared so later checks skip the
                                // comparison after this stop.
                                previousOperatorName = null;
                            } else {
                                if (previousNetworkType != null && currentNetworkType != null &&
                                        !previousNetworkType.equalsIgnoreCase(currentNetworkType)) {
                                    SdkLogger.info("SpeedTest", "checkNetworkChange, " +
                                            "Network Type not matched : " + previousNetworkType + ", " + currentNetworkType);

                                    // A switch between LTE and 5G, in either direction, keeps the
                                    // test running and sets the flag. LTE at start and 5G now also
                                    // makes networkType 5G; 5G at start and LTE now leaves
                                    // networkType unchanged.
                                    if ("5G".equals(previousNetworkType) && "LTE".equals(currentNetworkType)
                                            || "5G".equals(currentNetworkType) && "LTE".equals(previousNetworkType)) {
                                        networkChangedDuringTest = true;

                                        if ("5G".equals(currentNetworkType)) {
                                            this.networkType = currentNetworkType;
                                        }

                                        SdkActiveLogging.d("SpeedTest", "NetworkChangeDuringSpeedTest: checkNetworkChange, " +
                                                "Network has been Changed During SpeedTest");
                                    } else {
                                        SdkLogger.info("SpeedTest", "checkNetworkChange, " +
                                                "Network Type not matched : " + previousNetworkType + ", " + currentNetworkType);
                                        // Any other type change, such as LTE to 3G, ends the test
                                        // as a network change and clears previousNetworkType.
                                        stopTestAndResetThreadPool();
                                        previousNetworkType = null;
                                    }
                                }
                            }
                        } else {
                            networkCheckCount = 0;
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.d("SpeedTest", "Exception in checkNetworkChange : " + e.getMessage());
                    } catch (Error e) {
                        SdkActiveLogging.d("SpeedTest", "Error in checkNetworkChange : " + e.getMessage());
                    }
                } else { // Test is not running
                    networkCheckCount = 0;
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in checkNetwork : " + e.getMessage());
        }
    }

    /**
     * Snapshots the type at start; checkNetwork compares each later reading with it.
     */
    private void setPreviousNetworkType() {
        try {
            previousNetworkType = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", "Error setPreviousNetworkType : " + e.getMessage());
        }
    }

    /**
     * Refreshes networkType and maps it to a subtype; 2G, 3G and unknown types keep the previous
     * subtype. WifiMonitor also calls this on every broadcast.
     */
    private void setNetworkType() {
        try {
            networkType = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
            if ("LTE".equalsIgnoreCase(networkType)) {
                networkSubtype = "LTE";
            } else if ("WiFi".equalsIgnoreCase(networkType)) {
                networkSubtype = "WiFi";
            } else if ("5G".equals(networkType)) {
                networkSubtype = "NR";
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setNetworkType" + e.getMessage());
        }
    }

    /**
     * Needs initTelephonyManager to have run; with no telephony manager or holder nothing is
     * recorded. A PCI of Integer.MAX_VALUE is skipped, so lastPci keeps its last accepted value.
     */
    private void setNetworkParams(SdkNetworkParamHolder networkParamHolder) {
        try {
            if (telephonyManager != null && networkParamHolder != null) {

                if (networkSubtype != null) {
                    if (cachedSubtype == null || !cachedSubtype.equals(networkSubtype)) {
                        cachedSubtype = networkSubtype;
                    }

                }

                if (networkParamHolder.getPci() != null && Integer.MAX_VALUE != networkParamHolder.getPci()) {
                    lastPci = networkParamHolder.getPci();
                }

            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setNetworkParams : " + e.getMessage());
        }
    }

    /**
     * Looks up parameters for the current type. On WiFi the lookup uses the type from
     * getNetworkTypeWhenConnectedToWifi2 and WifiMonitor is registered for WiFi state broadcasts.
     * On a mobile link MCC, MNC and the first usable operator name are also recorded.
     */
    private void calculateNetworkParameter(Context context) {
        try {
            setNetworkType();

            // collect network parameters
            if (networkType != null) {

                SdkNetworkParamHolder networkParamHolder;

                if ("WiFi".equalsIgnoreCase(networkType)) {

                    String wifiNetworkForHiddenApi = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();

                    networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(wifiNetworkForHiddenApi, this.isDualSim);

                } else {
                    networkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkType, this.isDualSim);

                    this.wifiSsid = networkParamHolder.getOperatorName();
                    testHistory.setMnc(networkParamHolder.getMnc());
                    lastMnc = networkParamHolder.getMnc();
                    testHistory.setMcc(networkParamHolder.getMcc());

                    // An emergency-only registration is not taken as the starting operator, and a
                    // name already set is kept.
                    if (previousOperatorName == null && !"Emergency calls only".equalsIgnoreCase(wifiSsid)) {
                        previousOperatorName = wifiSsid;
                    }
                }

                if ("WiFi".equalsIgnoreCase(networkType)) {

                    if (PassiveHelper.getInstance(context).isWifiMonitoringEnabled()) {
                        if (wifiMonitor == null) {
                            wifiMonitor = new WifiMonitor();
                        }
                    }

                    // Registered on each call while on WiFi, including the call from
                    // onSuccessfulCompletion; unregisterOnStop and stopTestManually unregister it.
                    IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    context.registerReceiver(wifiMonitor, filter);

                    setNetworkParamsWhenWifi(networkParamHolder);
                } else {
                    setNetworkParams(networkParamHolder);
                }

            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculateNetworkParameter : " + e.getMessage());
        }

    }

    /**
     * Same as setNetworkParams, but also needs a non-null networkSubtype before anything is
     * recorded.
     */
    private void setNetworkParamsWhenWifi(SdkNetworkParamHolder networkParamHolder) {
        try {
            if (telephonyManager != null && networkParamHolder != null && networkSubtype != null) {

                if (cachedSubtype == null || !cachedSubtype.equals(networkSubtype)) {
                    cachedSubtype = networkSubtype;
                }

                if (networkParamHolder.getPci() != null && Integer.MAX_VALUE != networkParamHolder.getPci()) {
                    lastPci = networkParamHolder.getPci();
                }

            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setNetworkParamsWhenWiFi : " + e.getMessage());
        }
    }

    /**
     * On WiFi the sample is routed by getNetworkTypeWhenConnectedToWifi2 instead of networkType,
     * so cell readings keep accumulating. A null argument falls back to the listener's latest
     * parameters.
     */
    public final void captureSignalParametersWhenWifi(SdkSignalParameters wifiParamsFromActiveTest) {
        try {
            String networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();
            // fall back to the latest captured values
            if (wifiParamsFromActiveTest == null) {
                SdkActiveLogging.d("TEST", "HomeActivity captureSignalParametersWhenWiFi");
                wifiParamsFromActiveTest = SignalStrengthListener.getInstance(context).getSignalParameters();
            }
            if (wifiParamsFromActiveTest != null) {
                if ("2G".equalsIgnoreCase(networkType)) {
                    set2GSignalParams(wifiParamsFromActiveTest);
                } else if ("3G".equalsIgnoreCase(networkType)) {
                    set3GSignalParams(wifiParamsFromActiveTest);
                } else if ("LTE".equalsIgnoreCase(networkType)) {
                    setLteSignalParams(wifiParamsFromActiveTest);
                } else if ("5G".equalsIgnoreCase(networkType)) {
                    set5GSignalParams(wifiParamsFromActiveTest);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in captureSignalParametersWhenWiFi : " + e.getMessage());
        }
    }

    /**
     * Routes a sample into the lists for networkType, and a null argument falls back to the
     * listener's latest parameters. Types other than 2G, 3G, LTE and 5G, WiFi included, add
     * nothing.
     */
    public final void captureSignalParameters(SdkSignalParameters signalParam) {

        try {
            if (signalParam == null) {
                signalParam = SignalStrengthListener.getInstance(context).getSignalParameters();
            }

            if (signalParam != null) {
                if ("2G".equalsIgnoreCase(networkType)) {
                    set2GSignalParams(signalParam);
                } else if ("3G".equalsIgnoreCase(networkType)) {
                    set3GSignalParams(signalParam);
                } else if ("LTE".equalsIgnoreCase(networkType)) {
                    setLteSignalParams(signalParam);
                } else if ("5G".equalsIgnoreCase(networkType)) {
                    set5GSignalParams(signalParam);
                }

            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in captureSignalParameters : " + e.getMessage());
        }
    }

    /**
     * twoGSignalSeen is set only by the RxQuality value and is later passed to fillSignalStats.
     */
    private void set2GSignalParams(SdkSignalParameters signalParam) {
        try {
            // The lists must already exist from setParameters; an earlier message causes an
            // exception that is caught and logged.
            if (signalParam.getRxLevel() != null) {
                gsm2RxSamples.add(signalParam.getRxLevel());
            }

            if (signalParam.getRxquality() != null) {
                twoGSignalSeen = true;
                gsm2RxQlSamples.add(signalParam.getRxquality());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in set2GSignalParams : " + e.getMessage());
        }
    }

    /**
     * threeGSignalSeen is set only by the EcNo value.
     */
    private void set3GSignalParams(SdkSignalParameters signalParam) {
        try {
            if (signalParam.getRscp() != null) {
                rscpSamples.add(signalParam.getRscp());
            }


            if (signalParam.getEcNo() != null) {
                threeGSignalSeen = true;
                ecNoSamples.add(signalParam.getEcNo());
            }

            if (signalParam.getCqi() != null) {
                cqiSamples.add(signalParam.getCqi());
            }


        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in set3GSignalParams : " + e.getMessage());
        }
    }

    /**
     * Adds each LTE reading that is present; missing readings leave their list as is, so the lists
     * can differ in length.
     */
    private void setLteSignalParams(SdkSignalParameters signalParam) {
        try {
            if (signalParam.getRsrp() != null) {
                rsrpSamples.add(signalParam.getRsrp());
            }

            if (signalParam.getRsrq() != null) {
                rsrqSamples.add(signalParam.getRsrq());
            }

            if (signalParam.getRssi() != null) {
                rssiSamples.add(signalParam.getRssi());
            }

            if (signalParam.getSinr() != null) {
                sinrSamples.add(signalParam.getSinr());
            }

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setLTESignalParams : " + e.getMessage());
        }
    }

    /**
     * A 5G sample fills the LTE lists through setLteSignalParams and the NR lists from the SIM-1
     * readings; NR SINR is stored as a Double.
     */
    private void set5GSignalParams(SdkSignalParameters signalParam) {
        try {
            setLteSignalParams(signalParam);

            if (signalParam.getNrRsrpSim1() != null) {
                nrRsrpSamples.add(signalParam.getNrRsrpSim1());
            }

            if (signalParam.getNrRsrqSim1() != null) {
                nrRsrqSamples.add(signalParam.getNrRsrqSim1());
            }

            if (signalParam.getNrSinrSim1() != null) {
                nrSinrSamples.add(Double.valueOf(signalParam.getNrSinrSim1()));
            }

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setLTESignalParams : " + e.getMessage());
        }
    }

    /**
     * Chooses the averaging step by networkType; WiFi and unknown types average nothing here.
     */
    private void calculateSignalParameter() {
        try {
            if ("2G".equalsIgnoreCase(networkType)) {
                calculate2GParameters();
            } else if ("3G".equalsIgnoreCase(networkType)) {
                calculate3GParameters();
            } else if ("LTE".equalsIgnoreCase(networkType)) {
                calculateLteParameters();
            } else if ("5G".equalsIgnoreCase(networkType)) {
                calculate5GParameters();
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculateSignalParameter : " + e.getMessage());
        }
    }

    /**
     * Adds one average per non-empty list to signalHolder, then empties both lists.
     */
    private void calculate2GParameters() {
        try {
            if (!gsm2RxSamples.isEmpty()) {
                int avgRx = NetworkInfo2.avgInt(gsm2RxSamples);
                signalHolder.addRxValue(avgRx);
            }

            if (!gsm2RxQlSamples.isEmpty()) {
                int avgBer = NetworkInfo2.avgInt(gsm2RxQlSamples);
                signalHolder.addRxQlValue(avgBer);
            }

            gsm2RxSamples.clear();
            gsm2RxQlSamples.clear();

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculate2GNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Each non-empty list adds its average to signalHolder; all four lists are emptied afterwards.
     */
    private void calculate3GParameters() {
        try {
            if (!ecNoSamples.isEmpty()) {
                int avgEcNo = NetworkInfo2.avgInt(ecNoSamples);
                signalHolder.addECNOValue(avgEcNo);
            }

            if (!ecIoSamples.isEmpty()) {
                int avgEcIo = NetworkInfo2.avgInt(ecIoSamples);
                signalHolder.addECIOValue(avgEcIo);
            }

            if (!cqiSamples.isEmpty()) {
                int avgCqi = NetworkInfo2.avgInt(cqiSamples);
                signalHolder.addCQIValue(avgCqi);
            }

            if (!rscpSamples.isEmpty()) {
                int avgRscp = NetworkInfo2.avgInt(rscpSamples);
                signalHolder.addRSCPValue(avgRscp);
            }

            ecIoSamples.clear();
            ecNoSamples.clear();
            cqiSamples.clear();
            rscpSamples.clear();

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculate3GNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * SINR averages are kept only while the download stage runs, and RSRP averages only while
     * upload runs; RSRQ and RSSI are kept in any phase. All four lists are cleared either way, so
     * samples outside the gating phase are dropped.
     */
    private void calculateLteParameters() {
        try {
            if (sinrSamples.size() != 0) {
                Double avg = NetworkInfo2.avgDouble(sinrSamples);
                if (downloadInProgress) {
                    signalHolder.addSINRValue(avg);
                }
            }

            if (rsrpSamples.size() != 0) {
                int avg = NetworkInfo2.avgInt(rsrpSamples);
                if (uploadInProgress) {
                    signalHolder.addRSRPValue((avg));
                }
            }
            if (rsrqSamples.size() != 0) {
                int avg = NetworkInfo2.avgInt(rsrqSamples);
                signalHolder.addRSRQValue(avg);
            }
            if (rssiSamples.size() != 0) {
                int avg = NetworkInfo2.avgInt(rssiSamples);
                signalHolder.addRSSIValue((avg));
            }

            sinrSamples.clear();
            rsrpSamples.clear();
            rsrqSamples.clear();
            rssiSamples.clear();

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculateNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Adds the LTE values first, then the NR values with the same gating: NR RSRP only during
     * upload, NR SINR only during download, and NR RSRQ always.
     */
    private void calculate5GParameters() {
        try {
            calculateLteParameters();

            if (nrRsrpSamples.size() != 0) {
                int avg = NetworkInfo2.avgInt(nrRsrpSamples);
                if (uploadInProgress) {
                    signalHolder.addssRSRPValue(avg);
                }
            }

            if (nrRsrqSamples.size() != 0) {
                int avg = NetworkInfo2.avgInt(nrRsrqSamples);
                signalHolder.addssRSRQValue(avg);
            }

            if (nrSinrSamples.size() != 0) {
                double avg = NetworkInfo2.avgDouble(nrSinrSamples);
                if (downloadInProgress) {
                    signalHolder.addssSINRValue(avg);
                }
            }
            nrRsrpSamples.clear();
            nrRsrqSamples.clear();
            nrSinrSamples.clear();

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculateNetworkSignalParameters : " + e.getMessage());
        }
    }

    /**
     * Holds a stage's background thread while the KPI timer collects samples. The traffic counters
     * are reset first. The wait is 10 s normally and 21 s for a Full Test, with 23 s whenever
     * testHistory's type is 5G. Example: a Full Test on LTE waits 21000 ms, but returns as soon as
     * isTestRunning turns false.
     */
    private void waitTillThroughputTest() {
        try {
            try {
                TrafficRateTracker.getInstance().resetCounters();
            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest", "Exception in initializeRxTxReadingParams : " + e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest", "Error in initializeRxTxReadingParams : " + e.getMessage());
            }

            long uploadWaitTimeStart = System.currentTimeMillis();
            long waitTime = defaultWaitMs;
            if ("5G".equalsIgnoreCase(testHistory.getType())) {
                waitTime = 23000L;
            }

            if (SpeedTestManager2.getInstance(context).getTestType().equalsIgnoreCase("Full Test")) {
                waitTime = fullWaitMs;
                if ("5G".equalsIgnoreCase(testHistory.getType())) {
                    waitTime = 23000L;
                }
            }

            while (isTestRunning && (System.currentTimeMillis() - uploadWaitTimeStart < waitTime)) {
                // busy wait until the test ends or the wait time elapses
            }

        } catch (Exception exception) {
            SdkActiveLogging.e(TAG, "Exception in waitTillThroughputTest : " + exception.getMessage());
        }
    }

    /**
     * Stores the fused location in static lastLocation and, when there is one, runs
     * FindAddressTask to look up its address.
     */
    private void setCurrentLocation() {
        try {
            lastLocation = FusedLocationService.getInstance(context).getLocation();
            if (lastLocation != null) {
                SdkActiveLogging.i("SpeedTest", lastLocation.toString());
                SdkActiveLogging.d("SpeedTest", "MyCurrentLocation is :" + lastLocation);
                new FindAddressTask().executeBlocking();
            } else {
                SdkActiveLogging.d("location", "Location Not Available!");
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setCurrentLocation : " + e.getMessage());
        }
    }

    /**
     * Posting message 13 moves sampling from the listener's thread onto uiHandler's thread, where
     * it cannot overlap the other message handling.
     */
    @Override
    public final void onSignalParameters(SdkSignalParameters signalStrengthParams) {
        try {
            Message signalMessage = new Message();
            signalMessage.what = 13;
            signalMessage.obj = signalStrengthParams;
            uiHandler.sendMessage(signalMessage);
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in onSignalStrengthsChanged : " + e.getMessage());
        }
    }

    /**
     * Same hand-off to uiHandler as onSignalParameters.
     */
    @Override
    public final void callBackToAppForDataSignal(SdkSignalParameters signalStrengthParams) {
        try {
            Message signalMessage = new Message();
            signalMessage.what = 13;
            signalMessage.obj = signalStrengthParams;
            uiHandler.sendMessage(signalMessage);
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in callBackToAppForDataSignalParameter : " + e.getMessage());
        }
    }

    /**
     * First measured stage. It gets latency, jitter and loss against the tertiary host, publishes
     * the live values and fills testHistory. When it finishes, and the test is still running with
     * a connected network, it starts the download threads and DownloadTask.
     */
    @SuppressLint("DefaultLocale")
    final class PingLatencyTask extends CoroutineAsyncTask<String, Integer, String> implements Runnable {

        @Override
        protected String doInBackground(String... params) {
            PingValueHolder resultHolder = null;
            try {

                LatencyMeter latencyMeter = new LatencyMeter();
                resultHolder = latencyMeter.getLatencyResult2(context, TransferManager.getTertiaryHost(),
                        protocol, SpeedTestManager2.getInstance(context).getTestType());

                // Each field is copied only when present, so a partial result leaves the missing
                // fields unset.
                if (resultHolder != null) {
                    try {
                        if (resultHolder.getMinLatency() != null) {
                            SdkActiveLogging.i("SpeedTest", "latency Value " + resultHolder.getMinLatency());

                            liveValues.setLatency((resultHolder.getMinLatency()));
                            liveValues.setJitter((resultHolder.getAvgJitter()));
                            liveValues.setPcktLoss((resultHolder.getPcktLoss()));

                            SdkActiveLogging.d(TAG, "setValuesInTestHistory : isRcpConnectBuild : " + PassiveHelper.getInstance(context).isRcpConnectBuild());

                            CallAnalyticsManager.getInstance(context);
                            sendPerSecondResult(new Gson().toJson(liveValues));

                            testHistory.setMinLatency((resultHolder.getMinLatency()));
                        }


                        if (resultHolder.getMaxLatency() != null) {
                            testHistory.setMaxLatency((resultHolder.getMaxLatency()));
                        }

                        if (resultHolder.getAvgLatency() != null) {
                            testHistory.setAvgLatency((resultHolder.getAvgLatency()));
                        }

                        if (resultHolder.getPcktTransmitted() != null) {
                            testHistory.setPcktTransmitted((resultHolder.getPcktTransmitted()));
                        }

                        if (resultHolder.getPcktReceived() != null) {
                            testHistory.setPcktReceived((resultHolder.getPcktReceived()));
                        }

                        if (resultHolder.getTime() != null) {
                            testHistory.setTime((resultHolder.getTime()));
                        }

                        if (resultHolder.getAvgJitter() != null) {
                            testHistory.setJitter((resultHolder.getAvgJitter()));
                        }

                        if (resultHolder.getPcktLoss() != null) {
                            testHistory.setPcktLoss((resultHolder.getPcktLoss()));
                        }
                    } catch (Exception exception) {
                        SdkActiveLogging.e(TAG, "Exception in setValuesInTestHistory : " + exception.getMessage());
                    }

                    // Recorded whenever a result came back, even if a field copy above threw.
                    testHistory.setDestinationPingIpAddress(TransferManager.getTertiaryHost());
                }
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in PingLatencyTask, doInBackground : " + e.getMessage());
            }

            SdkActiveLogging.d("SpeedTest", "doInBackground() in PingLatencyTask. resultHolder " + resultHolder + " istestrunning: " + isTestRunning);

            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            SdkActiveLogging.i("SpeedTest", "Start PingLatencyTask ");
            // Also starts a helper thread that runs this task's run method.
            new Thread(this).start();
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                SdkActiveLogging.i("SpeedTest", "Complected PingLatencyTask ");

                SdkActiveLogging.d("SpeedTest", "IsDownload Running : " + isTestRunning);

                if (DataCollector.create(context).isNetworkConnected()) {
                    if (isTestRunning) {
                        SdkActiveLogging.d("SpeedTest", "Do Download called");
                        // A 5G test uses twelve download threads, and other types use four.
                        if ("5G".equalsIgnoreCase(testHistory.getType())) {
                            TransferManager.getInstance(context).startThreads("DOWNLOAD", 12);

                        } else {
                            TransferManager.getInstance(context).startThreads("DOWNLOAD", 4);
                        }
                        SdkActiveLogging.d("SpeedTest", "context: " + String.valueOf(context));
                        startDownloadTask();
                    }
                }
            } catch (Exception exception) {
                SdkActiveLogging.e(TAG, "Exception in PingLatencyTask, onPostExecute : " + exception.getMessage());
            }
        }

        @Override
        public final void run() {
            SdkActiveLogging.d("pingthread", "status:" + isRunning());
            while (isRunning()) {
                SdkActiveLogging.d("pingthread", "status (Inside loop):" + isRunning());
                if (isTestRunning) {
                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in run TWO_SECOND" + e.getMessage());
                    }

                    try {
                        Thread.sleep(2000L);
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception run" + e.getMessage());
                    }

                } else {
                    break;
                }
            }
        }
    }

    /**
     * Finds the nearest server, stores it via updateNearestServer and configures the protocol;
     * returns the server name, or null if the lookup threw.
     */
    final class CheckConnectionTask extends CoroutineAsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            SdkActiveLogging.i("SpeedTest", "CheckConnectionTask");
            String serverName = null;
            try {

                sendStatusToApplication("Check Connection", 25);

                serverName = NearestServerFinder.getInstance(context).findNearestServer();
                NearestServerFinder.getInstance(context).updateNearestServer(serverName, testHistory);

                configureProtocol(protocol, 7);

            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest", "Exception in CheckConnectionTask : " + e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest", "Error in CheckConnectionTask : " + e.getMessage());
            }
            return serverName;
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            SdkActiveLogging.d("SpeedTest", "CheckConnectionTask onPostExecute()");
            try {


                // Message 1 makes uiHandler copy the host values into testHistory on its own
                // thread.
                uiHandler.sendEmptyMessage(1);

                // When TransferManager reports no connection, the test stops with a failure
                // message instead of going on to ping.
                if (TransferManager.getInstance(context).isConnected()) {
                    startPingTask();
                } else {
                    try {
                        SdkActiveLogging.d("SpeedTest", "onConnectionFailure()");
                        isTestRunning = false;
                        stopTest();
                        stopService("Failure", "Connection not established. Please try again later.", null);
                    } catch (Exception e) {
                        SdkActiveLogging.d("SpeedTest", "Exception in onConnectionFailure : " + e.getMessage());
                    } catch (Error e) {
                        SdkActiveLogging.d("SpeedTest", "Error in onConnectionFailure : " + e.getMessage());
                    }
                }

                // TransferManager's instance is reset after the ping stage has started or the
                // failure has been handled.
                TransferManager.resetInstance();
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in CheckConnectionTask, onPostExecute : " + e.getMessage());
            }
        }
    }

    /**
     * Download stage. The background body only marks the direction and waits, while the KPI timer
     * fills dlHolders; onPostExecute then reduces them to a summary.
     */
    final class DownloadTask extends CoroutineAsyncTask<String, Integer, String> {
        private TransferRateHolder downValue;

        @Override
        protected String doInBackground(String... params) {

            SdkActiveLogging.d("SpeedTest", "doInBackground() in DownloadTask ");

            try {

                // downloadInProgress tells captureNetworkThroughput and the LTE and 5G calculators
                // which direction is live.
                downloadInProgress = true;
                waitTillThroughputTest();
                downloadInProgress = false;
                TransferManager.getInstance(context).setDownloadActive(false);

            } catch (Exception e) {
                SdkActiveLogging.e("SpeedTest", "Exception DownloadTask in doInBackground : " + e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest", "Error DownloadTask in doInBackground : " + e.getMessage());
            }

            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            SdkActiveLogging.i("SpeedTest", "Start DownloadTask ");

            // Both point maps are emptied here, so earlier points are gone before this run's
            // upload starts.
            if (ulPointMap != null) {
                ulPointMap.clear(); // Clearing previous holder
            }

            if (dlPointMap != null) {
                dlPointMap.clear(); // Clearing previous holder
            }

            sendStatusToApplication("Download is running", 25);

        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // dlHolders is cleared right after its summary is taken. A null summary, from no
                // samples or from a zero average that already stopped the test, ends the chain
                // here.
                downValue = calculateDownloadDataPoint();
                dlHolders.clear();

                SdkActiveLogging.d("SpeedTest", "onPostExecute() in DownloadTask. dlHolder " + downValue + " istestrunning " + isTestRunning);

                if (downValue != null) {
                    if (isTestRunning) {
                        sendPerSecondValue(downValue, "Download");

                        if (DataCollector.create(context).isNetworkConnected()) {
                            // After an average download of 50.0 or more, the upload threads start
                            // one second later (postDelayMs); below that, or with no average, they
                            // start at once. Upload only starts if the test is still running and
                            // isNetworkConnected returns true.
                            if (testHistory != null && testHistory.getAvgDlRate() != null && testHistory.getAvgDlRate() >= 50.0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TransferManager.getInstance(context).startThreads("UPLOAD", 4);
                                        startUploadTask();
                                    }
                                }, postDelayMs);

                            } else {
                                TransferManager.getInstance(context).startThreads("UPLOAD", 4);
                                startUploadTask();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest", "Exception DownloadTask in onPostExecute : " + e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest", "Error DownloadTask in onPostExecute : " + e.getMessage());
            }
        }
    }

    /**
     * Upload stage, built like DownloadTask. After it finishes, the test type decides between
     * completion, the browse stage or stopping.
     */
    final class UploadTask extends CoroutineAsyncTask<String, Integer, String> {
        private TransferRateHolder uploadValue;

        @Override
        protected String doInBackground(String... params) {

            SdkActiveLogging.i("SpeedTest", "Start UploadTask ");

            try {
                // One-second pause before the upload direction is marked; ticks in that second
                // find neither direction active and record nothing.
                Thread.sleep(1000L);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in UploadTask doInBackground" + e.getMessage());
            }
            try {

                uploadInProgress = true;
                waitTillThroughputTest();
                uploadInProgress = false;
                TransferManager.getInstance(context).setUploadActive(false);
                // TransferManager is reset after upload, before any browse stage starts.
                TransferManager.getInstance(context).reset();
            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest", "Exception UploadTask in doInBackground : " + e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest", "Error UploadTask in doInBackground : " + e.getMessage());
            }

            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            sendStatusToApplication("Upload is running", 25);

        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                uploadValue = calculateUploadDataPoint();
                ulHolders.clear();

                SdkActiveLogging.d("SpeedTest", "onPostExecute() in UploadTask. ulHolder " + uploadValue + " istestrunning "
                        + isTestRunning);
                // Stopping the KPI timer here ends throughput capture and network checks for the
                // rest of the run, including the browse stage.
                if (kpiTimer != null) {
                    stopKpiTimer();
                }

                SdkActiveLogging.d("SpeedTest", "onPostExecute() in UploadTask ");

                if (uploadValue != null) {
                    sendPerSecondValue(uploadValue, "Upload");
                }

                // What follows depends on the test type. "Quick Test" fills device fields and
                // completes here. "Full Test" goes on to the browse test only if the test is still
                // running, isNetworkConnected returns true and an upload average exists. Any other
                // type stops after upload without completing.
                if (SpeedTestManager2.getInstance(context).getTestType().equalsIgnoreCase("Quick Test")) {
                    setParametersInResultHolder();
                }

                if (!SpeedTestManager2.getInstance(context).getTestType().equalsIgnoreCase("Quick Test")) {
                    if (DataCollector.create(context).isNetworkConnected() &&
                            isTestRunning && SpeedTestManager2.getInstance(context).getTestType().equalsIgnoreCase("Full Test")
                            && testHistory != null && testHistory.getAvgUlRate() != null) {
                        startBrowseTest();
                    }
                } else {
                    onSuccessfulCompletion();
                }

            } catch (Exception e) {
                SdkActiveLogging.d("SpeedTest", "Exception UploadTask in onPostExecute : " + e.getMessage());
            } catch (Error e) {
                SdkActiveLogging.d("SpeedTest", "Error UploadTask in onPostExecute : " + e.getMessage());
            }
        }
    }

    /**
     * One step of a three-step chain. Steps 0, 1 and 2 wait for the matching page check from
     * startBrowseTest and take its BrowseHolder. onPostExecute records the holder and starts the
     * next step, and step 2 ends with onSuccessfulCompletion if the network is still connected.
     */
    final class BrowseTask extends CoroutineAsyncTask<String, Void, Void> {
        private int index;
        /**
         * Sized 3 so each task stores its result in its own slot by index; only that slot is
         * filled.
         */
        private BrowseHolder[] holders = new BrowseHolder[3];

        public BrowseTask(int index) {
            this.index = index;
        }

        @Override
        protected Void doInBackground(String... params) {

            switch (index) {
                case 0:
                    long startTime = System.currentTimeMillis();
                    // wait until the url check finishes or times out
                    while (true) {
                        // Example: with browseTimeoutMs at 10000, this step stops waiting after
                        // ten seconds if the flag is still false, and reads whatever holder is
                        // there, possibly null.
                        if (googleDone || (System.currentTimeMillis() - startTime > browseTimeoutMs)) {
                            break;
                        }
                    }

                    holders[index] = BrowseHolderHolder.getInstance1().getBrowseHolder();
                    // The shared holder is cleared after reading, so a later run cannot pick up
                    // this run's result.
                    BrowseHolderHolder.getInstance1().setBrowseHolder(null);

                    break;

                case 1:
                    long startTime1 = System.currentTimeMillis();
                    // wait until the url check finishes or times out
                    while (true) {
                        if (facebookDone || (System.currentTimeMillis() - startTime1 > browseTimeoutMs)) {
                            break;
                        }
                    }

                    holders[index] = BrowseHolderHolder.getInstance2().getBrowseHolder();
                    BrowseHolderHolder.getInstance2().setBrowseHolder(null);

                    break;

                case 2:
                    long startTime2 = System.currentTimeMillis();
                    // wait until the url check finishes or times out
                    while (true) {
                        if (youtubeDone || (System.currentTimeMillis() - startTime2 > browseTimeoutMs)) {
                            break;
                        }
                    }

                    holders[index] = BrowseHolderHolder.getInstance3().getBrowseHolder();
                    BrowseHolderHolder.getInstance3().setBrowseHolder(null);
                    // Device and battery fields are filled on the background thread before
                    // completion runs.
                    setParametersInResultHolder();

                    break;

                default:
                    break;
            }

            return null;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final void onPostExecute(Void result) {
            switch (index) {
                case 0:
                    setUrlValue("URL1", holders, index);
                    callAsyncTaskRecursive("https://facebook.com");
                    break;

                case 1:
                    setUrlValue("URL2", holders, index);
                    callAsyncTaskRecursive("https://youtube.com");
                    break;

                case 2:
                    setUrlValue("URL3", holders, index);

                    if (browseExecutor != null) {
                        // shutdownNow interrupts any page check still running.
                        browseExecutor.shutdownNow();
                    }

                    if (DataCollector.create(context).isNetworkConnected()) {
                        onSuccessfulCompletion();
                    }

                    break;

                default:
                    break;
            }
        }

        /**
         * Advances this task's own index and starts a new task with it; no next step starts once
         * isTestRunning is false.
         */
        private void callAsyncTaskRecursive(String url) {
            try {
                if (isTestRunning) {
                    browseTask = null;
                    browseTask = new BrowseTask(++index);
                    browseTask.execute(url);
                }
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in callAsyncTaskRecursive : " + e.getMessage());
            }
        }

        /**
         * A null holder records only the URL, with no code or time; a non-null holder that fails
         * the checks in setBrowseValue records nothing for that slot.
         */
        private void setUrlValue(String whichUrl, BrowseHolder[] holder, int index) {
            switch (whichUrl) {
                case "URL1":
                    if (holder[index] != null) {
                        setBrowseValue(holder[index]);
                    } else {
                        testHistory.setUrl1("https://google.com");
                    }
                    break;

                case "URL2":
                    if (holder[index] != null) {
                        setBrowseValue(holder[index]);
                    } else {
                        testHistory.setUrl2("https://facebook.com");
                    }
                    break;

                case "URL3":
                    if (holder[index] != null) {
                        setBrowseValue(holder[index]);
                    } else {
                        testHistory.setUrl3("https://youtube.com");
                    }
                    break;

                default:
                    break;
            }

        }

        /**
         * Accepts a result only with status 200, a response time that is not NaN, and a time no
         * greater than browseTimeoutMs / 1000 in integer division; a limit of 10500 ms allows
         * times up to 10.
         */
        private void setBrowseValue(BrowseHolder holder) {

            try {

                Double responseTime = holder.getResponseTime();
                Integer statusCode = holder.getStatusCode();
                if (responseTime != null && !responseTime.isNaN() && statusCode != null && statusCode.intValue() == 200 &&
                        responseTime <= browseTimeoutMs / 1000L) {

                    setValuesInBrowsingTest(holder);
                }

            } catch (Exception exception) {
                SdkActiveLogging.e(TAG, "Exception in setBrowseValue : " + exception.getMessage());
            }
        }

        /**
         * Picks the slot by the holder's URL, ignoring case; a URL outside the three leaves
         * testHistory unchanged.
         */
        private void setValuesInBrowsingTest(BrowseHolder holder) {
            if (holder != null) {
                try {

                    SdkActiveLogging.d("SpeedTest", "setValuesInBrowsingTest : " + holder.toString());
                    if (holder.getUrl().equalsIgnoreCase("https://google.com")) {
                        testHistory.setUrl1(holder.getUrl());
                        testHistory.setUrl1ResponseCode(holder.getStatusCode());
                        testHistory.setUrl1BrowseTime(holder.getResponseTime());
                    } else if (holder.getUrl().equalsIgnoreCase("https://facebook.com")) {
                        testHistory.setUrl2(holder.getUrl());
                        testHistory.setUrl2ResponseCode(holder.getStatusCode());
                        testHistory.setUrl2BrowseTime(holder.getResponseTime());
                    } else if (holder.getUrl().equalsIgnoreCase("https://youtube.com")) {
                        testHistory.setUrl3(holder.getUrl());
                        testHistory.setUrl3ResponseCode(holder.getStatusCode());
                        testHistory.setUrl3BrowseTime(holder.getResponseTime());
                    }

                } catch (Exception exception) {
                    SdkActiveLogging.e(TAG, "Exception in setValuesInBrowsingTest : " + exception.getMessage());
                }
            }
        }
    }

    /**
     * Method to calculate data points of Download rates.
     *
     * @return the download rate summary, or null.
     */
    public final TransferRateHolder calculateDownloadDataPoint() {
        try {
            List<DataHolder> dlList;
            if (dlHolders == null || dlHolders.size() == 0) {
                return null;
            }
            dlList = new ArrayList<>();

            // A copy is measured, so the sort inside measureTestValues does not reorder dlHolders.
            dlList.addAll(dlHolders);
            return getMeasurements(dlList);
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in calculateDownloadPassiveDataPoint : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in calculateDownloadPassiveDataPoint : " + e.getMessage());
        }
        return null;
    }

    /**
     * Method to calculate data points of Upload rates.
     *
     * @return the upload rate summary, or null.
     */
    public final TransferRateHolder calculateUploadDataPoint() {
        try {
            List<DataHolder> ulList;
            if (ulHolders == null || ulHolders.size() == 0) {
                SdkActiveLogging.d("Issue", "Upload DataHolder is null ?" + (ulHolders == null));
                SdkActiveLogging.d("Issue", "Upload DataHolder is null ?" + (ulHolders == null));
                return null;
            } else {
                ulList = new ArrayList<>();
                // Copy for the same reason as the download side: the later sort works on the copy.
                ulList.addAll(ulHolders);
            }

            return getMeasurements(ulList);
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in calculateUploadPassiveDataPoint : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in calculateUploadPassiveDataPoint : " + e.getMessage());
        }

        return null;
    }

    /**
     * An average of exactly 0.0 counts as a failed measurement. All threads stop, the app is told
     * the network failed, and null is returned so the caller skips the next stage.
     */
    private TransferRateHolder getMeasurements(List<DataHolder> sampleList) {
        try {
            if (!sampleList.isEmpty()) {
                TransferRateHolder rateHolder = measureTestValues(sampleList);
                if (rateHolder.getAvg() == 0.0) {
                    stopAllThreads();
                    stopService("Failure", "Test is stopped due to network problem", null);
                    uiHandler.sendEmptyMessage(10);
                    return null;
                }
                return rateHolder;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in getMeasurements : " + e.getMessage());
        }
        return null;
    }

    /**
     * Sorts with RateComparator, keeps the first ceil(n × percentile) entries and drops the first
     * skipCount of those. Example with 20 non-5G samples: 20 × 0.95 rounds up to 19, so indices 3
     * to 18 are averaged over 16, min is entry 3 and max is entry 18. With 4 samples, 3.8 exceeds
     * the last index 3, size becomes 3, which is not above skipCount, so all three values stay
     * 0.0.
     */
    private TransferRateHolder measureTestValues(List<DataHolder> sampleList) {
        TransferRateHolder rateHolder = new TransferRateHolder();
        int skipCount = 3;
        double percentile = 0.949999988079071;
        try {
            // For 5G the percentile is 0.96 and skipCount is 15. When n × 0.96 passes the last
            // index the full length is kept, so 20 samples average indices 15 to 19 over 5.
            if ("5G".equalsIgnoreCase(testHistory.getType())) {
                percentile = 0.9599999785423279;
                skipCount = 15;
            }
            Double minRate = 0.0;
            Double maxRate = 0.0;
            Double avgRate = 0.0;
            Collections.sort(sampleList, new RateComparator());
            int size = sampleList.size();
            double percentilePosition = size * percentile;
            int lastIndex = size - 1;
            if (percentilePosition > lastIndex) {
                if (!"5G".equalsIgnoreCase(testHistory.getType())) {
                    size = lastIndex;
                }
            } else {
                size = (int) Math.ceil(percentilePosition);
            }
            if (size > skipCount) {
                if (sampleList.size() > skipCount) {
                    minRate = sampleList.get(skipCount).getRate();
                }
                int endIndex = size - 1;
                maxRate = sampleList.get(endIndex).getRate();
                Double total = 0.0;
                for (int i = skipCount; i <= endIndex; i++) {
                    DataHolder sample = sampleList.get(i);
                    // On WiFi, samples at or below 0.1 add nothing to the total but still count in
                    // the divisor; on other networks every sample is summed.
                    if (sample.getRate() > 0.1 || !isWifiNetwork()) {
                        total = total + sample.getRate();
                    }
                }
                avgRate = total / (size - skipCount);
            }
            rateHolder.setAvg(avgRate);
            rateHolder.setMax(maxRate);
            rateHolder.setMin(minRate);
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in measureTestValues : " + e.getMessage());
        }
        return rateHolder;
    }

    /**
     * Device fields and battery fields are filled in two separate try blocks, so a failing device
     * query still lets the battery fields be written.
     */
    public final void setParametersInResultHolder() {
        try {
            if (NetworkInfo2.getInstance(context).getAppVersionName(context) != null)
                testHistory.setVersionName(NetworkInfo2.getInstance(context).getAppVersionName(context));

            testHistory.setBaseband(DataCollector.create(context).getDeviceParams2().getBasebandVersion());
            testHistory.setBuildNumber(DataCollector.create(context).getDeviceParams2().getBuildNumber());
            testHistory.setCpuUsage((DataCollector.create(context).getDeviceParams2().getCpuUsage()));
            testHistory.setMemoryUsage(DataCollector.create(context).getDeviceParams2().getMemoryUsage());

            testHistory.setIsDualSimCardReady(DataCollector.create(context).isPhoneDualSim());


        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setDeviceParams : " + e.getMessage());
        }

        try {
            testHistory.setChargerConnected(DataCollector.create(context).getBatteryParams2().isChargingStatus());

            // The sticky battery broadcast is read with a null receiver. A level of -1 (extra
            // missing) is stored as -1%, while a level of 0 is stored as null.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            String batteryLevel = null;
            if (level != 0) {
                batteryLevel = level + "%";
            }
            testHistory.setBatteryLevel(batteryLevel);

            testHistory.setVoltage((DataCollector.create(context).getBatteryParams2().getBatteryVoltage()));
            testHistory.setTemperature((DataCollector.create(context).getBatteryParams2().getBatteryTemperature()));

            testHistory.setChargerType((DataCollector.create(context).getBatteryParams2().getChargerType()));

            testHistory.setGpsStatus(NetworkInfo2.getInstance(context).isLocationEnabled2(context) ? "On" : "Off");
            // The band is written only while connected to WiFi and the collector reports one.
            if (DataCollector.create(context).isConnectedToWifi() && (DataCollector.create(context).getWifiBand() != null)) {
                String wifiBandWidth = DataCollector.create(context).getWifiBand();
                if (wifiBandWidth != null) {
                    testHistory.setWifiBand(wifiBandWidth);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setParametersInResultHolder : " + e.getMessage());
        }
    }

    final class FindAddressTask extends CoroutineAsyncTask<Void, Void, Void> {
        private String addressShown;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (lastLocation != null) {
                    addressShown = NetworkInfo2.getInstance(context).getAddressFromLocation(context, lastLocation, 1);
                    // A null or empty lookup keeps the previous static address.
                    if (addressShown != null && !addressShown.isEmpty()) {
                        currentAddress = addressShown;
                    }
                }
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in FindCurrentAddressTask, doInBackground : " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Reuses the Timer made in setParameters, or makes a new one if stopKpiTimer cleared it. The
     * task is only built here; SpeedTestManager2 schedules it. Each tick refreshes the collector
     * (startSignalDataListening before API 24, listenForDataSim from 24 on), then checks the network, then samples
     * throughput. It does nothing once the test has stopped.
     */
    private void startKpiTimer() {
        try {
            if (kpiTimer == null) {
                kpiTimer = new Timer();
            }

            if (isPreNougat()) {
                DataCollector.create(context).startSignalDataListening();
            } else {
                // The default data SIM is read once here and reused on every tick.
                defaultDataSim = DataCollector.create(context).getDefaultDataSim();
                DataCollector.create(context).listenForDataSim(defaultDataSim, true);
            }

            kpiTask = new TimerTask() {
                @Override
                public void run() {
                    if (isTestRunning) {
                        if (isPreNougat()) {
                            DataCollector.create(context).startSignalDataListening();
                        } else {
                            DataCollector.create(context).listenForDataSim(defaultDataSim, true);
                        }
                        checkNetwork();
                        captureNetworkThroughput();
                    }
                }
            };
        } catch (Exception exception) {
            SdkActiveLogging.e(TAG, "Exception in startKpiTimer : " + exception.getMessage());
        }
    }

    /**
     * Cancel stops future ticks, though a tick already running finishes; nulling the field lets
     * startKpiTimer build a fresh Timer.
     */
    public final void stopKpiTimer() {
        try {
            if (kpiTimer != null) {
                kpiTimer.cancel();
                kpiTimer.purge();
                kpiTimer = null;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in stopKpiTimer : " + e.getMessage());
        }
    }

    /**
     * Ping, download, upload and address lookup run through executeBlocking, while the connection
     * check and the browse steps use execute.
     */
    public final void startPingTask() {
        pingTask = new PingLatencyTask();
        pingTask.executeBlocking();
    }

    public final void startDownloadTask() {
        downloadTask = new DownloadTask();
        downloadTask.executeBlocking();
    }

    public final void startUploadTask() {
        uploadTask = new UploadTask();
        uploadTask.executeBlocking();
    }

    /**
     * Runs on each KPI tick. It takes the live direction's rate holder, skips the first three
     * ticks that yield one, then stores each sample, recomputes the top average and records it as
     * the next point until the map is full.
     */
    private void captureNetworkThroughput() {
        try {
            double minRate = 0.10;

            if (isTestRunning) {

                if (lastTimestamp == null) {
                    lastTimestamp = System.currentTimeMillis();
                }

                DataHolder dlUlHolder = null;

                if (downloadInProgress) {
                    dlUlHolder = TrafficRateTracker.getInstance().getDlRateHolder2();
                } else if (uploadInProgress) {
                    dlUlHolder = TrafficRateTracker.getInstance().getUlRateHolder();
                }

                if (dlUlHolder != null) {
                    if (downloadInProgress) {
                        if ("5G".equalsIgnoreCase(testHistory.getType())) {
                            maxMapSize = 20;
                        }

                        // Once the map holds maxMapSize points, this branch only resets the
                        // running state; updateDownloadMap's own guard skips the write, so at most
                        // 16 points are kept (20 for 5G).
                        if (dlMapCount >= maxMapSize) {
                            dlAverage = 0.0;
                            updateDownloadMap();
                            rateWindow.clear();
                            rateSamples.clear();
                            lastTimestamp = null;
                        } else if (downloadReady) {

                            DataHolder dlHolder = new DataHolder();
                            dlHolder.setBytes(dlUlHolder.getBytes());
                            dlHolder.setDuration(dlUlHolder.getDuration());
                            dlHolder.setRate(dlUlHolder.getRate());

                            dlRate = dlHolder.getRate();
                            dlHolders.add(dlHolder);

                            // The clip is applied after the raw rate went into dlHolders. For
                            // example, 140.0 stays raw in dlHolders but is added to rateSamples as
                            // 100.0.
                            if (dlRate > 100.0) {
                                dlRate = 100.0;
                            }

                            rateSamples.add(dlRate);

                            dlAverage = getTopAverage(dlHolders);

                            // A zero top average writes no point and leaves lastTimestamp as it
                            // was.
                            if (dlAverage > 0) {
                                updateDownloadMap();
                                lastTimestamp = System.currentTimeMillis();
                            }
                        }

                        if (isWifiNetwork()) {
                            minRate = 0.10;
                        }

                        // Readiness is set after the sample check, so ticks with counts 0, 1 and 2
                        // store nothing. The count-2 tick turns readiness on, and the fourth tick
                        // is the first one stored.
                        if (downloadSampleCount > 1) {
                            downloadReady = true;
                        } else {
                            downloadReady = false;
                        }

                        ++downloadSampleCount;
                    } else if (uploadInProgress) {
                        if ("5G".equalsIgnoreCase(testHistory.getType())) {
                            maxMapSize = 20;
                        }
                        // Upload mirrors the download branch, with the same map limit and the same
                        // three skipped ticks.
                        if (ulMapCount >= maxMapSize) {
                            ulAverage = 0.0;
                            updateUploadMap();
                            rateSamples.clear();
                            rateWindow.clear();
                            lastTimestamp = null;
                        } else if (uploadReady) {
                            DataHolder ulHolder = new DataHolder();
                            ulHolder.setBytes(dlUlHolder.getBytes());
                            ulHolder.setDuration(dlUlHolder.getDuration());
                            ulHolder.setRate(dlUlHolder.getRate());

                            // ulRate is read from the tracker holder directly and carries the same
                            // rate as the ulHolder copy.
                            ulRate = dlUlHolder.getRate();
                            ulHolders.add(ulHolder);

                            if (ulRate > 100.0) {
                                ulRate = 100.0;
                            }

                            rateSamples.add(ulRate);

                            ulAverage = getTopAverage(ulHolders);
                            if (ulAverage > 0) {
                                updateUploadMap();
                                lastTimestamp = System.currentTimeMillis();
                            }
                        }

                        if (isWifiNetwork()) {
                            minRate = 0.1;
                        }

                        if (uploadSampleCount > 1) {
                            uploadReady = true;
                        } else {
                            uploadReady = false;
                        }
                        ++uploadSampleCount;
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in captureNetworkThrougthPut : " + e.getMessage());
        }
    }

    /**
     * Sorts the list in place with RateComparator, then walks from the end summing up to 12
     * positive rates (15 for 5G) and divides by how many were summed. Example: sorted rates 0, 2,
     * 4, 6 give (6 + 4 + 2) / 3 = 4.0, with the zero skipped; no positive rate gives 0.
     */
    private double getTopAverage(List<DataHolder> sampleList) {
        double total = 0.0;
        int counter = 0;
        int maxTopcount = 12;

        try {
            Collections.sort(sampleList, new RateComparator());

            if ("5G".equalsIgnoreCase(testHistory.getType())) {
                maxTopcount = 15;
            }

            if (sampleList != null) {
                for (int i = sampleList.size() - 1; i >= 0; i--) {
                    if (counter == maxTopcount) {
                        break;
                    }
                    double rate = sampleList.get(i).getRate();
                    if (rate > 0) {
                        total += rate;
                        counter++;
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in getTopAverage : " + e.getMessage());
            return 0.0;
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in getTopAverage : " + e.getMessage());
            return 0.0;
        }
        return (counter == 0) ? 0 : total / counter;
    }

    /**
     * Writes the average at the next index and sends it to the app while the map is not yet full
     * after the write; with 16 slots the 16th point is stored but not sent.
     */
    private void updateDownloadMap() {
        try {
            if (dlMapCount < maxMapSize) {
                dlPointMap.put(dlMapCount, dlAverage);
                ++dlMapCount;
                if (isTestRunning) {
                    if (dlMapCount < maxMapSize) {
                        SdkActiveLogging.i("SpeedTest", "Dl Avg Point " + dlAverage);

                        liveValues.setDlValue(dlAverage);

                        SdkActiveLogging.d(TAG, "updateDownloadMap : isRcpConnectBuild : " + PassiveHelper.getInstance(context).isRcpConnectBuild());

                        CallAnalyticsManager.getInstance(context);

                        sentValues = new ActiveTestPerSecondCallBack();

                        sentValues.setDlValue(dlAverage);
                        sendPerSecondResult(new Gson().toJson(sentValues));
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in updateDownloadMap : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in updateDownloadMap : " + e.getMessage());
        }
    }

    /**
     * Upload version of updateDownloadMap, with the same rule for the last slot.
     */
    private void updateUploadMap() {
        try {
            if (ulMapCount < maxMapSize) {
                ulPointMap.put(ulMapCount, ulAverage);
                ++ulMapCount;

                if (isTestRunning) {
                    if (ulMapCount < maxMapSize) {
                        SdkActiveLogging.i("SpeedTest", "Ul Avg Point " + ulAverage);


                        liveValues.setUlValue(ulAverage);

                        SdkActiveLogging.d(TAG, "updateUploadMap : isRcpConnectBuild : " + PassiveHelper.getInstance(context).isRcpConnectBuild());

                        CallAnalyticsManager.getInstance(context);
                        sentValues = new ActiveTestPerSecondCallBack();

                        sentValues.setUlValue(ulAverage);
                        sendPerSecondResult(new Gson().toJson(sentValues));
                    }
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in updateUploadMap : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in updateUploadMap : " + e.getMessage());
        }
    }

    private void startCheckConnectionTask() {
        // Kept in checkConnectionTask so stopTest can cancel it.
        checkConnectionTask = new CheckConnectionTask();
        checkConnectionTask.execute();
    }

    CheckConnectionTask checkConnectionTask = null;
    /**
     * Built with the no-argument Handler constructor during field setup, so it binds to the Looper
     * of the thread that creates the singleton, which must have one. Message 1 copies server
     * details and message 13 records a signal sample.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (testHistory != null && TransferManager.getSecondaryHost() != null) {
                    testHistory.setNearestServerCity(TransferManager.getSecondaryHost());
                }
                if (testHistory != null && TransferManager.getBaseHost() != null) {
                    // Only the part before the first colon is kept, so a base host written as
                    // name:port becomes name.
                    String ipAddress = TransferManager.getBaseHost().split(":")[0];
                    testHistory.setNearestServerIP(ipAddress);
                }
            } else if (msg.what == 13) {
                // On WiFi both capture and averaging use the type from
                // getNetworkTypeWhenConnectedToWifi2; otherwise both use networkType.
                if ("WiFi".equalsIgnoreCase(networkType)) {
                    captureSignalParametersWhenWifi((SdkSignalParameters) msg.obj);
                    calculateSignalParameterWhenWiFi();
                } else {
                    captureSignalParameters((SdkSignalParameters) msg.obj);
                    calculateSignalParameter();
                }
            }
        }
    };

    /**
     * HTTP sets up the nearest server, FTP empties the secondary host, and other values do
     * nothing. A null protocol throws from the String switch.
     */
    private void configureProtocol(String protocol, int tryCount) {
        switch (protocol) {
            case "HTTP":
                NearestServerFinder.getInstance(context).configureServer(protocol);
                break;

            case "FTP":
                TransferManager.setSecondaryHost("");
                break;
        }
    }


    /**
     * Resets flags, counters and the per-second values for a new run. maxMapSize, the sample
     * lists and testHistory are left unchanged.
     */
    private void resetParametersOnStop() {
        // isTestRunning is cleared first, so timer ticks and waiting stages stop before the
        // counters and lists are reset.
        isTestRunning = false;
        try {
            TransferManager.getInstance(context).setDownloadActive(false);
            TransferManager.getInstance(context).setUploadActive(false);
            TransferManager.getInstance(context).reset();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exeception in resetParametersOnStopTest: " + e.getMessage());
        }

        try {
            ulHolders.clear();
            dlHolders.clear();

            rateWindow.clear();
            rateSamples.clear();
            this.uploadInProgress = false;
            this.downloadInProgress = false;

            this.uploadReady = false;
            this.downloadReady = false;

            this.networkCheckCount = 0;
            this.uploadSampleCount = 0;
            this.downloadSampleCount = 0;

            this.ulMapCount = 0;
            this.dlMapCount = 0;
            this.dlRate = 0.0;
            this.ulRate = 0.0;

            dlAverage = 0.0;
            ulAverage = 0.0;
            SpeedTestManager2.getInstance(context).resetLiveValues(liveValues);

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in resetParametersOnStopTest : " + e.getMessage());
        }
    }

    /**
     * Full stop. It cancels the stage tasks, stops the KPI timer, resets TransferManager, starts
     * and then stops the signal listener, and removes this manager from the collector for its API
     * level. It also clears the progress notification. It does not notify the app; stopService
     * does that.
     */
    private void stopAllThreads() {
        stopTest();
        stopKpiTimer();
        try {
            TransferManager manager = TransferManager.getInstance(context);
            manager.setUploadActive(false);
            manager.setDownloadActive(false);
            manager.reset();
            try {
                SignalStrengthListener.getInstance(context).startListening(SignalThresholds.SimRole.DATA_SIM);
                SignalStrengthListener.getInstance(context).stopListening();
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in stopPhoneStateListener : " + e.getMessage());
            }

            if (isPreNougat()) {
                DataCollector.create(context).removeSignalListener();
            } else {
                DataCollector.create(context).unregisterCallback(context, this);
            }
            TestProgressNotifier.getInstance(context).clearNotification();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in stopAllThreads" + e.getMessage());
        }
    }

    public final boolean isTestRunning() {
        return isTestRunning;
    }

    /**
     * Clears the flag and cancels all five stage tasks; cancelTasks skips any that are null.
     */
    public final void stopTest() {
        isTestRunning = false;

        cancelTasks(checkConnectionTask, pingTask, downloadTask, uploadTask, browseTask);
    }

    // stop services
    public final void stopService(String reason, String message, String appName) {
        try {
            if (registerCallback != null) {
                SdkActiveLogging.d("CheckCallBack", "inside stopService 1");
                registerCallback.notifyDetails(reason, message, null);
            }

        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "stopService Exception: " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", " stopService Exception: " + e.getMessage());
        }
        unregisterOnStop();
    }

    /**
     * Builds a fresh TestHistory, reads the browse limit and creates a new Timer, empty sample
     * lists and a new SignalParamListHolder. It must run before any signal message arrives,
     * because the set*SignalParams methods add to these lists.
     */
    private void setParameters() {
        try {
            testHistory = new TestHistory();

            browseTimeoutMs = ExternalConfig.getInstance(context).getMaxBrowseTime();

            kpiTimer = new Timer();
            sinrSamples = new ArrayList<>();
            rsrpSamples = new ArrayList<>();
            rsrqSamples = new ArrayList<>();
            rssiSamples = new ArrayList<>();

            gsm2RxSamples = new ArrayList<>();
            gsm2RxQlSamples = new ArrayList<>();

            wifiRssiSamples = new ArrayList<>();
            wifiSignalSamples = new ArrayList<>();
            linkSpeedSamples = new ArrayList<>();
            wifiSnrSamples = new ArrayList<>();

            ecNoSamples = new ArrayList<>();
            ecIoSamples = new ArrayList<>();
            cqiSamples = new ArrayList<>();
            rscpSamples = new ArrayList<>();

            nrRsrpSamples = new ArrayList<>();
            nrRsrqSamples = new ArrayList<>();
            nrSinrSamples = new ArrayList<>();

            signalHolder = new SignalParamListHolder();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in instantiate : " + e.getMessage());
        }
    }

    /**
     * Fetched once; setNetworkParams and setNetworkParamsWhenWifi record nothing while it is null.
     */
    private void initTelephonyManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * Returns true when registration is allowed and either no device ID is stored, the stored one
     * decrypts to null, or the device combination counts as changed.
     */
    private boolean isAbleToCallForDeviceId() {
        try {
            PassiveHelper.getInstance(context);
            if (PassiveHelper.isDeviceRegistrationAllowed(context)) {
                String storedDeviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
                boolean isCombinationChanged = DataCollector.create(context).isCombinationChanged("false", true);
                if ((storedDeviceId != null ? AesCipher.decrypt(storedDeviceId, "AES/CBC/PKCS5Padding") : storedDeviceId) == null
                        || isCombinationChanged) {
                    return true;
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in isAbleTocallForDeviceId" + e.getMessage());
        }
        return false;
    }

    /**
     * When PassiveSdkHelper has no device id and permissions are granted, asks the remote receiver
     * for one with an explicit broadcast; without permissions only a log line results.
     */
    private void setDeviceID() {
        try {
            if (TextUtils.isEmpty(PassiveSdkHelper.getInstance(context).getDeviceId())) {
                SdkActiveLogging.i(TAG, "Going to get device id from remote process");
                if (PassiveHelper.getInstance(context).hasPermissions()) {
                    CallAnalyticsManager.getInstance(context);
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID");
                    context.sendBroadcast(intent);
                    return;
                }
                SdkActiveLogging.i(TAG, "getDeviceID: Permissions are not granted");
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setDeviceID : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.e(TAG, "Error in setDeviceID : " + e.getMessage());
        }
    }

    /**
     * Chooses one path. It refreshes the server configuration when that applies and the stored
     * timestamp is 0 or at least 86400000 ms (24 hours) old. Otherwise it registers the device if
     * isAbleToCallForDeviceId allows, or else starts the test. Only the last path starts the test
     * from here; a timestamp 25 hours old takes the configuration path.
     */
    public final void registerDeviceAndStartService() {
        try {
            SdkActiveLogging.i("SpeedTest", "registerDeviceAndStartService");

            CallAnalyticsManager.getInstance(context);
            long serverConfigTimeStamp = SdkServerConfigurationHelper.getInstance(context).getServerConfigTimeStamp();

            if (SdkServerConfigurationHelper.getInstance(context).isServerConfiguration2(context)
                    && (serverConfigTimeStamp == 0L || (System.currentTimeMillis() - serverConfigTimeStamp >= 86400000L))) {
                SdkActiveLogging.i("SpeedTest", "going For configuration");
                SdkServerConfigurationHelper.getInstance(context).callServerConfigApi(true, "FROM_SPEEDTEST");
            } else if (isAbleToCallForDeviceId()) {// if device is not registered
                SdkActiveLogging.d("SpeedTest", "going For Registration");
                DeviceRegistrar.getInstance(context).registerDevice("FROM_SPEEDTEST");
            } else {// Device is registered
                SdkActiveLogging.d("SpeedTest", "going For startTest");
                startPassiveSpeedTest();
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in registerDeviceAndStartService : " + e.getMessage());
        }
    }

    /**
     * Order matters. setParameters creates the lists before calculateNetworkParameter and
     * calculateSignalParameter use them, and resetParametersOnStop clears state from an earlier
     * run. The manual-stop check comes before isTestRunning is set. The listener and KPI timer
     * start before CheckConnectionTask, so sampling is live when the throughput stages begin.
     */
    public final void startPassiveSpeedTest() {
        try {
            setDeviceID();
            sendStatusToApplication("Start test", 0);
            if (testConfig != null) {
                // The configured test type goes to SpeedTestManager2, which the later stages query
                // for Quick Test or Full Test.
                SpeedTestManager2.setTestType(testConfig.getTestType());
            }
            SdkActiveLogging.i("SpeedTest", "going For startPassiveSpeedTest test type " + SpeedTestManager2.getInstance(context).getTestType());
            protocol = "HTTP";
            String startNetworkType = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
            networkChangedDuringTest = false;
            NetworkTypeTracker.getInstance(context).setNetworkType(startNetworkType);
            previousOperatorName = null;
            // No network type means no test: the app gets a failure and everything is
            // unregistered.
            if (startNetworkType == null) {
                stopService("Failure", "No network available, Please try again later.", null);
                return;
            }
            isDualSim = DataCollector.create(context).isPhoneDualSim();
            setParameters();
            initTelephonyManager();
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            setPreviousNetworkType();
            calculateNetworkParameter(context);
            calculateSignalParameter();
            setCurrentLocation();
            SdkActiveLogging.d("SpeedTest", "PassiveTest PassiveSpeedTest started");
            resetParametersOnStop();
            if (manuallyStopped) {
                SdkActiveLogging.i("SpeedTest", "Test is manually stopped ");
                stopKpiTimer();
                manuallyStopped = false;
                return;
            }
            isTestRunning = true;
            if (browseExecutor != null) {
                browseExecutor.shutdownNow();
            }
            // A fresh TestHistory replaces the one from setParameters, so values written into that
            // one during setup do not carry over, while lastMnc and lastPci keep theirs.
            testHistory = new TestHistory();
            testHistory.setStartedOn(new Date().getTime());
            testHistory.setDate(SpeedTestManager2.getInstance(context).currentTimestamp());
            testHistory.setType(startNetworkType);
            testHistory.setNetworkSubtype(networkSubtype);
            testHistory.setActiveTestType(SpeedTestManager2.getInstance(context).getTestType());
            if (isPreNougat()) {
                SignalStrengthListener.getInstance(context).addListener(this);
            } else {
                DataCollector.create(context).registerCallback(context, this);
                DataCollector.create(context).startSignalCapture();
            }
            startKpiTimer();
            // The task built by startKpiTimer is scheduled by SpeedTestManager2, so the tick
            // period is set there.
            SpeedTestManager2.getInstance(context).scheduleTestTask(kpiTimer, kpiTask);
            startCheckConnectionTask();
            // On WiFi the collector also starts its own signal listening.
            if (startNetworkType.equalsIgnoreCase("WiFi")) {
                DataCollector.create(context).startSignalListening();
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in startPassiveSpeedTest : " + e.getMessage());
        } catch (Error e) {
            SdkActiveLogging.d("SpeedTest", "Error in startPassiveSpeedTest : " + e.getMessage());
        }
    }

    /**
     * Asks the collector for neighbour cells using networkType, lastPci and lastMnc. If there are
     * any, it stores them as JSON with every comma replaced by an underscore, so a,b in the JSON
     * becomes a_b. Returns the fetched params, or an empty one if the lookup threw.
     */
    private NeighbourInfoParams captureNeighbourInfo(Context context) {
        NeighbourInfoParams nbParams = new NeighbourInfoParams();
        try {

            nbParams = DataCollector.create(context).getNeighbourInfo(context, networkType, lastPci, lastMnc);

            List<NeighbourInfo> nbCells = nbParams.getNeighbourCellHolders();

            if (nbCells != null && nbCells.size() > 0) {
                NeighbourInfoParams testInfoParams = new NeighbourInfoParams();
                testInfoParams.setNeighbourCellHolders(nbCells);

                if (testHistory != null) {
                    String nbInfo = new Gson().toJson(testInfoParams).replace(",", "_");
                    testHistory.setNeighboursInfo(nbInfo);
                }
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "captureNeighbourInfo() Exception: " + e.getMessage());
        }
        return nbParams;
    }

    /**
     * Final cleanup shared by completion and the failure paths. It clears the flag, runs
     * stopAllThreads, stops collector listening and passive data collection, then unregisters
     * WifiMonitor. Unregistering a receiver that is not registered throws, and that is only
     * logged.
     */
    private void unregisterOnStop() {
        try {
            isTestRunning = false;
            stopAllThreads();
            DataCollector.create(context).stopSignalListening();

            CallAnalyticsManager.getInstance(context);
            PassiveSdkHelper.getInstance(context).stopDataCollection();

            try {
                if (wifiMonitor != null) {
                    context.unregisterReceiver(wifiMonitor);
                }
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Execption in wifiMonitor unregisterReceivers" + e.getMessage());
            }
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in unregisterOnStop");
        }
    }

    /**
     * Finishing order: neighbour info and derived fields go into testHistory and the flag drops.
     * Network parameters are then read again, and the app gets the status and the JSON result. The
     * record is saved locally and uploaded when the condition below holds, and everything is
     * unregistered.
     */
    public final void onSuccessfulCompletion() {
        try {
            SdkActiveLogging.i("SpeedTest", "onSuccessfulCompletion :");

            captureNeighbourInfo(context);

            setSpeedTestData(testHistory);

            isTestRunning = false;
            calculateNetworkParameter(context);

            sendStatusToApplication("Test Complected", 25);

            String result = SpeedTestManager2.getInstance(context).toResultJson(testHistory);

            sendFinalActiveTestResult(result);
            SpeedTestStore.getInstance(context).addSpeedTest(testHistory);

            // Because && binds tighter than ||, upload happens when isUploadAllowed is true, or
            // when an LTE or 5G test ran on the one operator name checked here.
            if (testHistory != null
                    && ("LTE".equalsIgnoreCase(testHistory.getType()) || "5G".equalsIgnoreCase(testHistory.getType()))
                    && "rakuten".equalsIgnoreCase(clientOperatorName)
                    || PassiveHelper.getInstance(context).isUploadAllowed()) {
                SpeedTestStore.getInstance(context).uploadTestHistory(testHistory);
            }

            SpeedTestManager2.getInstance(context).uploadTestResults();

            SpeedTestManager2.getInstance(context).resetLiveValues(liveValues);

            if (testHistory != null) {
                testHistory.setId(0);

                SdkActiveLogging.i("SpeedTest", "TestHistory : " + testHistory.toString());
            }

            unregisterOnStop();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in onSuccessfulCompletion : " + e.getMessage());
        }
    }

    /**
     * Fills the derived fields of the record: signal statistics, end time, IP addresses, device,
     * network, location, score and server details. NetworkTypeTracker was set to the starting type
     * by startPassiveSpeedTest. When the network changed mid-test the record's type is overwritten
     * from it; the first check does so early only when the tracker says 5G.
     */
    private void setSpeedTestData(TestHistory testHistory) {
        try {

            if (networkChangedDuringTest && "5G".equals(NetworkTypeTracker.getInstance(context).getNetworkType())) {
                testHistory.setType(NetworkTypeTracker.getInstance(context).getNetworkType());
            }

            SdkActiveLogging.d(TAG, "NetworkChangeDuringSpeedTest: setSpeedTestData, Is Network Change During SpeedTest : "
                    + networkChangedDuringTest);

            testHistory.setNetworkChangeDuringSpeedTest(networkChangedDuringTest);

            testHistory.setNetworkTypeWhenSpeedTestStart(NetworkTypeTracker.getInstance(context).getNetworkType());
            testHistory.setNetworkSubtype(testHistory.getNetworkSubtype());

            SpeedTestManager2.getInstance(context).fillSignalStats(testHistory, signalHolder, threeGSignalSeen, twoGSignalSeen,
                    wifiSnrSeen, wifiRssiSeen);

            if (lastLocation != null && DataCollector.create(context).isLocationEnabled()) {
                SpeedTestManager2.getInstance(context).saveTestEndTime();
            }

            testHistory.setClientPingIpAddress(DataCollector.create(context).getLocalIpAddress(true));

            SpeedTestManager2.getInstance(context).fillDeviceInfo(testHistory);
            SpeedTestManager2.getInstance(context).fillNetworkInfo(testHistory, networkType, isDualSim);
            SpeedTestManager2.getInstance(context).fillLocation(testHistory, lastLocation, currentAddress);

            testHistory.setProfileId(PassivePreferences.getInstance(context).getProfileId());

            testHistory.setNvModule(DeviceInfo.getInstance(context).getModuleName2());
            testHistory.setIpV4(DataCollector.create(context).getLocalIpAddress(true));
            testHistory.setIpV6(DataCollector.create(context).getLocalIpAddress(false));
            testHistory.setRomingStatus(DataCollector.create(context).getRoamingFlag());
            testHistory.setStarRating(SpeedTestManager2.getInstance(context).calculateScore(testHistory));

            testHistory.setIsManual("No");

            testHistory.setNearestServerFetchTime(NearestServerFinder.getInstance(context).getFetchTime());
            testHistory.setNearestServerFrom(NearestServerFinder.getInstance(context).getSource());

            testHistory.setIsEnterprise("false");
            testHistory.setTestNotificationId(testNotificationId);

            if (networkChangedDuringTest) {
                testHistory.setType(NetworkTypeTracker.getInstance(context).getNetworkType());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in setSpeedTestData : " + e.getMessage());
        }
    }

    /**
     * Used by checkNetwork for both disconnects and network changes; the app gets the
     * network-change message in either case.
     */
    private void stopTestAndResetThreadPool() {
        try {
            isTestRunning = false;
            stopAllThreads();
            stopService("Failure", "Test is stopped due to network change", null);

            TransferManager.getInstance(context).setDownloadActive(false);
            TransferManager.getInstance(context).setUploadActive(false);
            TransferManager.getInstance(context).reset();
        } catch (Exception e) {
            SdkActiveLogging.d("SpeedTest", "Exception in stopTestAndResetThreadPool : " + e.getMessage());
        }
    }

    private boolean isWifiNetwork() {
        return networkType != null && "WiFi".equalsIgnoreCase(networkType);
    }

    /**
     * Below API 24 signal samples come through SignalStrengthListener; from API 24 on they come
     * through the DataCollector callback.
     */
    private static boolean isPreNougat() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N;
    }

    /**
     * Clears the three done flags, runs the three page checks in parallel on a three-thread pool
     * and starts BrowseTask 0 to collect them in order. shutdown after submission lets the checks
     * finish while refusing new work.
     */
    public final void startBrowseTest() {
        try {

            youtubeDone = false;
            facebookDone = false;
            googleDone = false;

            browseExecutor = Executors.newFixedThreadPool(3);

            browseExecutor.execute(googleThread);
            browseExecutor.execute(facebookThread);
            browseExecutor.execute(youtubeThread);
            browseExecutor.shutdown();

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in startBrowseTest : " + e.getMessage());
        }

        browseTask = new BrowseTask(0);
        browseTask.execute("https://google.com");
    }

    /**
     * Each runnable stores its result in its own BrowseHolderHolder slot before setting its
     * volatile flag, so the waiting BrowseTask sees the holder once the flag is true. They are
     * declared as Thread objects but only run as Runnables on the pool.
     */
    private Runnable googleThread = new Thread() {
        @Override
        public void run() {
            SiteSpeedTester siteSpeedTester = new SiteSpeedTester();
            BrowseHolder browseHolder = siteSpeedTester.checkSite("https://google.com");
            BrowseHolderHolder.getInstance1().setBrowseHolder(browseHolder);
            googleDone = true;
        }
    };

    private Runnable facebookThread = new Thread() {
        @Override
        public void run() {
            SiteSpeedTester siteSpeedTester = new SiteSpeedTester();

            BrowseHolder browseHolder = siteSpeedTester.checkSite("https://facebook.com");
            BrowseHolderHolder.getInstance2().setBrowseHolder(browseHolder);
            facebookDone = true;
        }
    };

    private Runnable youtubeThread = new Thread() {
        @Override
        public void run() {
            SiteSpeedTester siteSpeedTester = new SiteSpeedTester();
            BrowseHolder browseHolder = siteSpeedTester.checkSite("https://youtube.com");
            BrowseHolderHolder.getInstance3().setBrowseHolder(browseHolder);
            youtubeDone = true;
        }
    };

    /**
     * Runs on each WiFi state broadcast. It refreshes networkType and, when WiFi is on and
     * connected, records band details (only while no test runs), IP, SSID and BSSID into
     * testHistory. It then samples RSSI, link speed and SNR and adds their averages to
     * signalHolder.
     */
    public final class WifiMonitor extends BroadcastReceiver {
        private String ssid = null;
        private String bssid = null;
        private String localIp = null;

        @Override
        public final void onReceive(Context receiverContext, Intent intent) {
            try {

                setNetworkType();
                boolean isConnectedToWifi = DataCollector.create(context).isConnectedToWifi();
                if (wifiManager != null && wifiManager.isWifiEnabled() && isConnectedToWifi) {
                    if (!isTestRunning) {

                        currentScanResult = NetworkInfo2.getInstance(context).getCurrentScanResult();
                        // Band details come from the connection info above API 21 with location
                        // off; otherwise from the current scan result, and failing that from the
                        // connection info again. The security type is set only through the scan
                        // result.
                        if (Build.VERSION.SDK_INT > 21 && !DataCollector.create(context).isLocationEnabled() &&
                                wifiManager.getConnectionInfo() != null) {
                            frequency = wifiManager.getConnectionInfo().getFrequency();
                            wifiBand = NetworkHelper.getInstance(context).getWifiBand();
                            channel = NetworkInfo2.frequencyToChannel(wifiManager.getConnectionInfo().getFrequency());
                        } else if (currentScanResult != null) {
                            frequency = currentScanResult.frequency;
                            wifiBand = NetworkHelper.getInstance(context).getWifiBand();
                            channel = NetworkInfo2.frequencyToChannel((currentScanResult.frequency));

                            securityType = NetworkInfo2.getInstance(context).getSecurityType(currentScanResult);
                        } else if (Build.VERSION.SDK_INT >= 21 && wifiManager.getConnectionInfo() != null) {
                            frequency = wifiManager.getConnectionInfo().getFrequency();
                            wifiBand = NetworkHelper.getInstance(context).getWifiBand();
                            channel = NetworkInfo2.frequencyToChannel(wifiManager.getConnectionInfo().getFrequency());
                        }
                    }

                    localIp = NetworkInfo2.getInstance(context).getWlanIpAddress(true);
                    // Falls back to the IPv4 address when no WLAN address is found.
                    if (localIp == null) {
                        localIp = NetworkInfo2.getInstance(context).getIpv4Address(true);
                    }
                    if (wifiManager.getConnectionInfo() != null) {
                        ssid = wifiManager.getConnectionInfo().getSSID();
                        // From API 24 on, when isLocationEnabled returns false, the SSID comes from
                        // the configured networks instead of the live connection.
                        if (Build.VERSION.SDK_INT > 23 && !DataCollector.create(context).isLocationEnabled()) {
                            ssid = NetworkInfo2.getInstance(receiverContext).getConfiguredSsid(wifiManager);
                        } else {
                            ssid = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                        }
                        bssid = wifiManager.getConnectionInfo().getBSSID();
                    }
                    try {
                        if (ssid != null) {
                            if (localIp != null) {
                                testHistory.setInternalIp(localIp);
                            }

                            if (testHistory != null && wifiBand != null) {
                                testHistory.setWifiBand("" + wifiBand);
                            }

                            if (testHistory != null) {
                                testHistory.setBssid(bssid);

                                if (frequency != null) {
                                    testHistory.setFrequency(frequency);
                                }
                                if (channel != null) {
                                    testHistory.setChannel(channel);
                                }
                            }

                            // On WiFi the SSID becomes the starting name for checkNetwork's
                            // comparison if none is set yet.
                            if (previousOperatorName == null) {
                                previousOperatorName = ssid;
                            }
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in wifiMonitorSSidNotNullBlock : " + e.getMessage());
                    }

                    wifiSsid = ssid;

                    if (ssid != null) {
                        testHistory.setSsid(ssid);
                    }

                    if (securityType != null) {
                        testHistory.setSecurityType(securityType);
                    }
                    Integer signalLevel = null;
                    Integer linkSpeed = null;
                    Integer wifiSnr = null;

                    try {
                        signalLevel = wifiManager.getConnectionInfo().getRssi();

                        linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();

                        // SNR is sampled only while no test runs, from the scanner's signal gap.
                        if (!isTestRunning) {
                            if (new WifiSignalScanner().scanWifi(context) != null && SiteSpeedTester.getSignalGap() != null) {
                                wifiSnr = SiteSpeedTester.getSignalGap().intValue();
                            }
                        }

                        if (linkSpeed != null) {
                            linkSpeedSamples.add((double) linkSpeed);
                        }

                        // RSSI outside -120 to 0 is dropped, and SNR outside 0 to 120 likewise;
                        // -65 dBm is kept as RSSI, while an RSSI of 5 is not.
                        if (signalLevel >= -120 && signalLevel <= 0) {
                            wifiRssiSamples.add(signalLevel);
                            wifiRssiSeen = true;
                        }

                        if (wifiSnr != null && wifiSnr >= 0 && wifiSnr <= 120) {
                            wifiSnrSamples.add(wifiSnr);
                            wifiSnrSeen = true;
                        }
                    } catch (Exception exception) {
                        SdkActiveLogging.e(TAG, "Exception in setWifiParams : " + exception.getMessage());
                    }

                    try {
                        Integer meanWifiSnr;
                        Integer avgSignalLevel;
                        Double meanWifiSignal;
                        Double meanLinkSpeed;

                        // While a test runs the SNR average is null, and that null is what
                        // signalHolder receives.
                        if (!isTestRunning) {
                            meanWifiSnr = NetworkInfo2.avgInt(wifiSnrSamples);
                        } else {
                            meanWifiSnr = null;
                        }

                        avgSignalLevel = NetworkInfo2.avgInt(wifiRssiSamples);

                        meanWifiSignal = NetworkInfo2.avgDouble(wifiSignalSamples);
                        meanLinkSpeed = NetworkInfo2.avgDouble(linkSpeedSamples);

                        signalHolder.addWifiRssiValue(avgSignalLevel);
                        signalHolder.addSnrValue(meanWifiSnr);

                        if (meanWifiSignal != null && !Double.isNaN(meanWifiSignal)) {
                            signalHolder.addSignalValue(meanWifiSignal);
                        }

                        if (meanLinkSpeed != null && !Double.isNaN(meanLinkSpeed)) {
                            signalHolder.addLinkSpeedValue(meanLinkSpeed);
                        }

                        wifiSignalSamples.clear();
                        wifiSnrSamples.clear();
                        wifiRssiSamples.clear();
                        linkSpeedSamples.clear();

                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in calculateWifiSignalParamters : " + e.getMessage());
                    }

                } else {
                    SdkActiveLogging.d(TAG, "You are not connected to WIFI");
                }
            } catch (Exception exception) {
                SdkActiveLogging.e(TAG, "Exception in WifiMonitor, onReceive : " + exception.getMessage());
            }
        }
    }

    /**
     * Reads exactly five entries, so callers must pass at least five. With fewer, the earlier
     * tasks are cancelled and the index exception is caught and logged.
     */
    private static void cancelTasks(CoroutineAsyncTask... tasks) {
        try {

            for (int i = 0; i < 5; i++) {// 5 is the size of the list
                if (tasks[i] != null) {
                    tasks[i].cancel();
                }

            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in cancelTasks : " + e.getMessage());
        }
    }

    public final boolean isNetworkChanged() {
        return networkChangedDuringTest;
    }

    public final String getNetworkType() {
        return networkType;
    }

    /**
     * Volatile because the stage threads set these flags while the timer thread and the
     * calculators read them.
     */
    private volatile boolean uploadInProgress = false;
    private volatile boolean downloadInProgress = false;

    /**
     * Posts to a Handler on the calling thread's Looper. After 5000 ms it fetches the register
     * callback and starts registration, so the log just after the post still shows the callback
     * from before the wait.
     */
    private void onServiceConnected() {
        try {
            SdkActiveLogging.d("SpeedTest", "onServiceConnected");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Register the Application to get the Final Results
                    registerCallback = CommonServiceBinder.getInstance(context).getRegisterCallback();
                    CommonServiceBinder.getInstance(context).getCallBackAidlInterface();

                    SdkActiveLogging.d("CheckCallBack", "onServiceConnected : " + String.valueOf(registerCallback));
                    registerDeviceAndStartService();
                }
            }, 5000L);

            SdkActiveLogging.d("CheckCallBack", "onServiceConnected after wait: " + registerCallback);
            SpeedTestStore.getInstance(context);
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in onServiceConnected() :" + e.getMessage());
        }
    }

    /**
     * Sets manuallyStopped first, so a start still inside its five-second delay aborts. Only a
     * running test reports the user stop to the app, but the cleanup below runs in every case.
     */
    public final void stopTestManually() {
        try {
            manuallyStopped = true;

            SdkActiveLogging.i("SpeedTest", "isTest running : " + isTestRunning);
            if (isTestRunning) {
                stopService("Failure", "Test is stopped by user", null);
            }

            SdkActiveLogging.i("SpeedTest", "stopTestManually : ");
            stopAllThreads();
            TransferManager.getInstance(context).setDownloadActive(Boolean.FALSE);
            TransferManager.getInstance(context).setUploadActive(Boolean.FALSE);
            TransferManager.getInstance(context).reset();

            unregisterOnStop();

            try {
                if (wifiMonitor != null) {
                    context.unregisterReceiver(wifiMonitor);
                }
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Execption in wifiMonitor unregisterReceivers" + e.getMessage());
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in stopTestManually : " + e.getMessage());
        }
    }

    /**
     * This method used to send the Test Final Result to Outside App.
     */
    private void sendFinalActiveTestResult(String result) {

        try {
            if (registerCallback != null) {
                SdkActiveLogging.d("CheckCallBack", "inside sendFinalActiveTestResult 1");
                registerCallback.notifyMessage(result);
            }

        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in sendFinalActiveTestResult : " + e.getMessage());
        }
    }

    /**
     * Per-second JSON goes out through the callback's cancelNotification method; without a
     * callback it is dropped.
     */
    private void sendPerSecondResult(String result) {
        SdkActiveLogging.d(TAG, "sendPerSecondResult, iRegisterCallback : " + registerCallback);
        if (registerCallback != null) {

            try {
                CallAnalyticsManager.getInstance(context);
                SdkActiveLogging.d("CheckCallBack", "sendPerSecondResult, inside sendFinalActiveTestResult 1");
                registerCallback.cancelNotification(result);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in sendPerSecondResult : " + e.getMessage());
            }
        }
    }

    /**
     * WiFi version of calculateSignalParameter: it picks the calculator by
     * getNetworkTypeWhenConnectedToWifi2, the same type captureSignalParametersWhenWifi used, so
     * samples and averages agree.
     */
    public final void calculateSignalParameterWhenWiFi() {
        try {
            String networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();

            if ("2G".equalsIgnoreCase(networkType)) {
                calculate2GParameters();
            } else if ("3G".equalsIgnoreCase(networkType)) {
                calculate3GParameters();
            } else if ("LTE".equalsIgnoreCase(networkType)) {
                calculateLteParameters();
            } else if ("5G".equalsIgnoreCase(networkType)) {
                calculate5GParameters();
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in calculateSignalParameterWhenWiFi : " + e.getMessage());
        }
    }

}
