/*
 * Assembles and uploads speed-test records. The fill methods copy device details, location,
 * serving and voice cell parameters, and min/max/average signal statistics into a TestHistory.
 * toResultJson turns a finished record into a Gson JSON summary, and calculateScore turns it into
 * a score. uploadTestResults encrypts each stored record as a CSV line and passes the batch to
 * SpeedTestApi. The static testType is shared by every caller: it sets the timer period in
 * scheduleTestTask and must be non-null before calculateScore will score. saveTestEndTime and
 * isRecentTwoMinTest share a key in "Passive_SpeedTest_Settings", so a test that ended less than
 * two whole minutes ago lets fillLocation keep a location even when location services are off.
 */
package com.welvador.activetest;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SignalParamListHolder;
import com.welvador.activetest.holder.SpeedTestResult;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.activetest.network.NetworkInfo2;
import com.welvador.activetest.network.ScoreCalculator;
import com.welvador.activetest.store.SpeedTestStore;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.crypto.AesCipher;
import com.welvador.feedback.holder.ActiveTestPerSecondCallBack;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;
import com.welvador.passivesdk.db.ServerConfigDBHelper;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.helper.wifi.WifiScanner;
import com.welvador.passivesdk.prefs.PassivePreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SpeedTestManager2 {
    /**
     * Log tag for the error messages written by the per-network statistic helpers,
     * fillSignalStats, getApnName and toResultJson.
     */
    private static final String tag = "d";
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static SpeedTestManager2 instance = null;
    /**
     * The Context passed on the first getInstance call. It is used by every instance method for
     * preferences, system services and helper singletons.
     */
    private final Context context;
    /**
     * Tag for the fillNetworkInfo log line. Other log calls use the same text as a literal.
     */
    private final String speedTestTag = "SpeedTest";
    /**
     * Shared by all callers and starts as "Quick Test". setTestType replaces it, and it is read by
     * getTestType, scheduleTestTask and calculateScore.
     */
    private static String testType = "Quick Test";

    private SpeedTestManager2(Context mContext) {
        this.context = mContext;
    }

    /**
     * Builds the instance only on the first call. Later calls return that instance and ignore
     * their own context argument, so the stored Context is always the first one passed.
     */
    public static SpeedTestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestManager2(context);
        }
        return instance;
    }

    public static String getTestType() {
        return testType;
    }

    public static void resetProgress(int duration) {

    }

    /**
     * Clears upload, download, latency and the four signal readings (RSSI, RSRQ, SINR, RSRP) by
     * setting each to null on the callback. The callback itself must not be null.
     */
    public static void resetLiveValues(ActiveTestPerSecondCallBack activeTestPerSecondCallBack){
        activeTestPerSecondCallBack.setUlValue(null);
        activeTestPerSecondCallBack.setDlValue(null);
        activeTestPerSecondCallBack.setRssi(null);
        activeTestPerSecondCallBack.setRsrq(null);
        activeTestPerSecondCallBack.setSinr(null);
        activeTestPerSecondCallBack.setRsrp(null);
        activeTestPerSecondCallBack.setLatency(null);
    }


    public static void setTestType(String type) {
        testType = type;
    }

    public static void onTick(int duration) {

    }

    /**
     * Runs timerTask at once and then at a fixed rate. "Full Test", matched ignoring case, ticks
     * every 1000 ms, and any other type, including the default "Quick Test", ticks every 500 ms. A
     * 10 s quick test therefore gets about 20 ticks where a full test gets about 10.
     */
    public static void scheduleTestTask(Timer timer, TimerTask timerTask) {

        if (testType.equalsIgnoreCase("Full Test")) {
            //full test is running every 1 sec
            timer.scheduleAtFixedRate(timerTask, 0, 1000L);
        } else {
            //quick test is running every 500 msec
            timer.scheduleAtFixedRate(timerTask, 0, 500);
        }
    }

    /**
     * Maps null to an empty string, otherwise replaces every comma with "*" and trims, so " 12,
     * Main St " becomes "12* Main St". uploadTestResults applies it to free-text fields before it
     * builds the CSV line.
     */
    private static String sanitizeField(String field) {
        return field != null ? field.replaceAll(",", "*").trim() : "";
    }

    /**
     * Writes min, max and average of the SS-RSRP and SS-RSRQ integer lists and the SS-SINR double
     * list, each reduced by the NetworkInfo2 helpers. If any step throws, the exception is logged
     * and the remaining setters are skipped, so those fields keep their earlier values.
     */
    private static void fillNrSignalStats(final TestHistory result, SignalParamListHolder paramListHolder) {
        try {
            result.setMinSsRsrp(NetworkInfo2.minInt(paramListHolder.getSsRsrpList()));
            result.setMaxSsRsrp(NetworkInfo2.maxInt(paramListHolder.getSsRsrpList()));
            result.setAvgSsRsrp(NetworkInfo2.avgInt(paramListHolder.getSsRsrpList()));

            result.setMinSsRsrq(NetworkInfo2.minInt(paramListHolder.getSsRsrqList()));
            result.setMaxSsRsrq(NetworkInfo2.maxInt(paramListHolder.getSsRsrqList()));
            result.setAvgSsRsrq(NetworkInfo2.avgInt(paramListHolder.getSsRsrqList()));

            result.setMinSsSinr(NetworkInfo2.minDouble(paramListHolder.getSsSinrList()));
            result.setMaxSsSinr(NetworkInfo2.maxDouble(paramListHolder.getSsSinrList()));
            result.setAvgSsSinr(NetworkInfo2.avgDouble(paramListHolder.getSsSinrList()));

        } catch (Exception ex) {
            SdkActiveLogging.d(tag, "Error in prepareTestHistoryForNR : " + ex.getMessage());
        }
    }

    /**
     * Uses the same pattern for LTE: SINR as doubles, and RSRP, RSRQ and RSSI as integers. A throw
     * part way through is only logged and leaves the later fields untouched.
     */
    private static void fillLteSignalStats(final TestHistory result, SignalParamListHolder paramListHolder) {
        try {
            result.setMinSinr(NetworkInfo2.minDouble(paramListHolder.getSinrList()));
            result.setMaxSinr(NetworkInfo2.maxDouble(paramListHolder.getSinrList()));
            result.setAvgSinr(NetworkInfo2.avgDouble(paramListHolder.getSinrList()));

            result.setMinRsrp(NetworkInfo2.minInt(paramListHolder.getRsrpList()));
            result.setMaxRsrp(NetworkInfo2.maxInt(paramListHolder.getRsrpList()));
            result.setAvgRsrp(NetworkInfo2.avgInt(paramListHolder.getRsrpList()));

            result.setMinRsrq(NetworkInfo2.minInt(paramListHolder.getRsrqList()));
            result.setMaxRsrq(NetworkInfo2.maxInt(paramListHolder.getRsrqList()));
            result.setAvgRsrq(NetworkInfo2.avgInt(paramListHolder.getRsrqList()));

            result.setMinRssi(NetworkInfo2.minInt(paramListHolder.getRssiList()));
            result.setMaxRssi(NetworkInfo2.maxInt(paramListHolder.getRssiList()));
            result.setAvgRssi(NetworkInfo2.avgInt(paramListHolder.getRssiList()));

        } catch (Exception ex) {
            SdkActiveLogging.d(tag, "Error in prepareTestHistoryForLTE : " + ex.getMessage());
        }
    }

    /**
     * Copies only the device parameters that are non-null, so a missing value from the collector
     * never overwrites one already on the record. Device id, SoC model, core architecture, the
     * auto date-time flag and the SIM slot follow.
     */
    public final void fillDeviceInfo(TestHistory speedTestResult) {

        DeviceParams deviceParams = DataCollector.create(context).getDeviceParams2();

        if (deviceParams.getMake() != null)
            speedTestResult.setMake(deviceParams.getMake());
        if (deviceParams.getModel() != null)
            speedTestResult.setModel(deviceParams.getModel());
        if (deviceParams.getDeviceOS() != null)
            speedTestResult.setDeviceOS(deviceParams.getDeviceOS());
        if (deviceParams.getDeviceChipSet() != null)
            speedTestResult.setDeviceChipSet(deviceParams.getDeviceChipSet());
        if (deviceParams.getDeviceSerialNo() != null)
            speedTestResult.setDeviceSerialNo(deviceParams.getDeviceSerialNo());
        if (deviceParams.getFingurePrint() != null)
            speedTestResult.setDeviceFingerPrint(deviceParams.getFingurePrint());
        if (deviceParams.getAndroidId() != null)
            speedTestResult.setAndroidId(deviceParams.getAndroidId());

        // Prefers the device id stored in PassivePreferences. Only when that is null is the
        // PassiveSdkHelper id passed through AesCipher.decrypt with "AES/CBC/PKCS5Padding".
        speedTestResult.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context) != null ?
                PassivePreferences.getInstance(context).getDeviceId(context) :
                AesCipher.decrypt(PassiveSdkHelper.getInstance(context).getDeviceId(), "AES/CBC/PKCS5Padding"));

        // Takes a fresh device-parameter reading. Commas in the SoC model become underscores, so
        // "a,b" is stored as "a_b"; a null model leaves the field unset.
        String socModel = DataCollector.create(context).getDeviceParams2().getSocModel();
        if (socModel != null)
            speedTestResult.setDeviceSocModel(socModel.replace(",", "_"));
        speedTestResult.setDeviceCoreArch(DataCollector.create(context).getDeviceParams2().getCoreArchitecture());
        NetworkInfo2.getInstance(context);
        speedTestResult.setAutoDateTimeEnable(NetworkInfo2.isAutoTimeEnabled(context));

        // NetworkInfo2 writes the SIM slot details straight into the record.
        NetworkInfo2.getInstance(context).updateSimSlot(context, speedTestResult);
    }

    // Location fill ...................................
    public final void fillLocation(TestHistory result, Location currentLoc, String currentAdd) {
        // There are three outcomes. With location services on, currentLoc is stored with source
        // "current", and a null currentLoc leaves every field as it was. With them off, the same
        // fields are stored as "old" only when the last saved test end is under two minutes old.
        // Otherwise every location field is cleared and gpsTime becomes 0. In both store paths the
        // address is written only when currentAdd is non-null.
        if (NetworkHelper.getInstance(context).isLocationEnabled3()) {
            if (currentLoc != null) {
                result.setLocationSource("current");
                Double lat = currentLoc.getLatitude();
                Double lng = currentLoc.getLongitude();
                result.setLatitude(lat);
                result.setGpsTime(currentLoc.getTime());
                result.setLongitude(lng);
                result.setAltitude(currentLoc.getAltitude());
                result.setGpsAccuracy(currentLoc.getAccuracy());

                if (currentAdd != null)
                    result.setAddress(currentAdd);
            }
        } else {
            // Reads the end time that saveTestEndTime wrote. The shown isRecentTwoMinTest returns
            // only true or false.
            if (SpeedTestManager2.getInstance(context).isRecentTwoMinTest() != null && SpeedTestManager2.getInstance(context).isRecentTwoMinTest()) {
                if (currentLoc != null) {
                    result.setLocationSource("old");

                    Double lat = currentLoc.getLatitude();
                    Double lng = currentLoc.getLongitude();

                    result.setLatitude(lat);
                    result.setGpsTime(currentLoc.getTime());
                    result.setLongitude(lng);
                    result.setGpsAccuracy(currentLoc.getAccuracy());
                    result.setAltitude(currentLoc.getAltitude());

                    if (currentAdd != null)
                        result.setAddress(currentAdd);
                }
            } else {
                // Clearing each field, rather than skipping, means a record that already held
                // coordinates loses them here.
                result.setLocationSource(null);
                result.setLatitude(null);
                result.setGpsTime(0L);
                result.setLongitude(null);
                result.setGpsAccuracy(null);
                result.setAddress(null);
                result.setAltitude(null);
            }
        }
    }

    /**
     * This method is used to get minimum,maximum and average values of signal parameters
     */
    public final void fillSignalStats(TestHistory result, SignalParamListHolder paramListHolder, boolean isEcNoCaptured, boolean isRxQualityCaptured, boolean isWiFiSnrCaptured, boolean isWiFiRssiCaptured) {
        // Does nothing when context or result is null. The branch is picked by result.getType(),
        // ignoring case. Types other than LTE, 3G, 2G, WiFi and 5G get no statistics but are still
        // logged. Each capture flag is used only by its own network's branch: EcNo for 3G,
        // RxQuality for 2G, and SNR and RSSI for WiFi.
        if (context != null && result != null) {

            if ("LTE".equalsIgnoreCase(result.getType())) {
                // LTE always gets LTE statistics. NR statistics are added only when
                // SpeedTestManager reports a network change during the test.
                fillLteSignalStats(result, paramListHolder);
                // NR stats are also filled when the network changed during the test
                if (SpeedTestManager.getInstance(context).isNetworkChanged()) {
                    fillNrSignalStats(result, paramListHolder);
                }
            } else if ("3G".equalsIgnoreCase(result.getType())) {
                // The capture flag is set first, so it survives even if a later min/max/avg step
                // throws and stops the rest of this branch.
                try {
                    result.setEcNoCaptured(isEcNoCaptured);
                    result.setMinRscp(NetworkInfo2.minInt(paramListHolder.getRscpList()));
                    result.setMaxRscp(NetworkInfo2.maxInt(paramListHolder.getRscpList()));
                    result.setAvgRscp(NetworkInfo2.avgInt(paramListHolder.getRscpList()));

                    result.setMinEcNo(NetworkInfo2.minInt(paramListHolder.getEcnoList()));
                    result.setMaxEcNo(NetworkInfo2.maxInt(paramListHolder.getEcnoList()));
                    result.setAvgEcNo(NetworkInfo2.avgInt(paramListHolder.getEcnoList()));

                    result.setMinEcIo(NetworkInfo2.minInt(paramListHolder.getEcioList()));
                    result.setMaxEcIo(NetworkInfo2.maxInt(paramListHolder.getEcioList()));
                    result.setAvgEcIo(NetworkInfo2.avgInt(paramListHolder.getEcioList()));
                } catch (Exception ex) {
                    SdkActiveLogging.d(tag, "Error in prepareTestHistoryFor3G : " + ex.getMessage());
                }
            } else if ("2G".equalsIgnoreCase(result.getType())) {

                try {
                    // Same order as the 3G branch: the RxQuality flag is stored before the RxLevel
                    // and RxQuality statistics that might throw.
                    result.setRxQualityCaptured(isRxQualityCaptured);
                    result.setMinRxLevel(NetworkInfo2.minInt(paramListHolder.getRxList()));
                    result.setMaxRxLevel(NetworkInfo2.maxInt(paramListHolder.getRxList()));
                    result.setAvgRxLevel(NetworkInfo2.avgInt(paramListHolder.getRxList()));

                    result.setMinRxquality(NetworkInfo2.minInt(paramListHolder.getRxQlList()));
                    result.setMaxRxquality(NetworkInfo2.maxInt(paramListHolder.getRxQlList()));
                    result.setAvgRxquality(NetworkInfo2.avgInt(paramListHolder.getRxQlList()));
                } catch (Exception ex) {
                    SdkActiveLogging.d(tag, "Error in prepareTestHistoryFor2G : " + ex.getMessage());
                }

            } else if ("WiFi".equalsIgnoreCase(result.getType())) {

                try {
                    // WiFi results get only averages of the cellular SINR, RSRP, RSRQ and RSSI
                    // lists, but full min/max/avg for WiFi RSSI, SNR and link speed.
                    result.setAvgSinr(NetworkInfo2.avgDouble(paramListHolder.getSinrList()));
                    result.setAvgRsrp(NetworkInfo2.avgInt(paramListHolder.getRsrpList()));
                    result.setAvgRsrq(NetworkInfo2.avgInt(paramListHolder.getRsrqList()));
                    result.setAvgRssi(NetworkInfo2.avgInt(paramListHolder.getRssiList()));

                    result.setWiFiRssiCapturedHistory(isWiFiRssiCaptured);
                    result.setWiFiSnrCapturedHistory(isWiFiSnrCaptured);

                    result.setWifiMinRssi(NetworkInfo2.minInt(paramListHolder.getRssiWifiList()));
                    result.setWifiMaxRssi(NetworkInfo2.maxInt(paramListHolder.getRssiWifiList()));
                    result.setWifiAvgRssi(NetworkInfo2.avgInt(paramListHolder.getRssiWifiList()));

                    result.setMinSnr(NetworkInfo2.minInt(paramListHolder.getSnrList()));
                    result.setMaxSnr(NetworkInfo2.maxInt(paramListHolder.getSnrList()));
                    result.setAvgSnr(NetworkInfo2.avgInt(paramListHolder.getSnrList()));

                    result.setMinLinkspeed(NetworkInfo2.minDouble(paramListHolder.getLinkspeedList()));
                    result.setMaxLinkspeed(NetworkInfo2.maxDouble(paramListHolder.getLinkspeedList()));
                    result.setAvgLinkspeed(NetworkInfo2.avgDouble(paramListHolder.getLinkspeedList()));
                } catch (Exception ex) {
                    SdkActiveLogging.d(tag, "Error in prepareTestHistoryForWifi : " + ex.getMessage());
                }
            } else if ("5G".equalsIgnoreCase(result.getType())) {
                // Each helper catches its own exceptions, so a failure in the LTE statistics does
                // not stop the NR statistics from being filled.
                fillLteSignalStats(result, paramListHolder);
                fillNrSignalStats(result, paramListHolder);
            }
            SdkActiveLogging.d("SpeedTest", "TestHistory : " + result.toString() + " ");
        }
    }

    /**
     * Parameters come from SdkNetworkParamHelper. On WiFi it is queried with the type
     * NetworkHelper reports while on WiFi instead of "WiFi", and that type and the operator name
     * go into the WiFi-specific fields. Every copy below is guarded by a null check, so missing
     * values leave the record as it was.
     */
    public final void fillNetworkInfo(TestHistory result, String networkType, boolean isDualSim) {
        SdkNetworkParamHolder paramsHolder;

        if ("WiFi".equalsIgnoreCase(networkType)) {

            String freqRange = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();
            paramsHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(freqRange, isDualSim);

            if (paramsHolder.getOperatorName() != null)
                result.setOperatorNameWhenWifi(paramsHolder.getOperatorName());

            if (freqRange != null)
                result.setNetworkTypeWhenWifi(freqRange);
        } else {
            paramsHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkType, isDualSim);
        }

        SdkActiveLogging.d(speedTestTag, "setNetworkInfo(): " + paramsHolder.getMnc() + " : " + paramsHolder.getMcc());

        if (paramsHolder.getCellId() != null) {
            // PassiveHelper.getCellIdPart splits the cell id string into its "CGI" and "EnodeB"
            // parts, each parsed with Integer.valueOf, while the whole string is stored as cgi. A
            // part that is not a decimal integer makes Integer.valueOf throw NumberFormatException
            // out of this method.
            String cgi = PassiveHelper.getCellIdPart(paramsHolder.getCellId(), "CGI");
            result.setEnodeB(Integer.valueOf(PassiveHelper.getCellIdPart(paramsHolder.getCellId(), "EnodeB")));
            result.setCgi(paramsHolder.getCellId());
            result.setCellId(Integer.valueOf(cgi));
        }
        if (paramsHolder.getPci() != null)
            result.setPci(paramsHolder.getPci());
        if (paramsHolder.getEarfcn() != null)
            result.setEarfcn(paramsHolder.getEarfcn());
        if (paramsHolder.getTac() != null)
            result.setTac(paramsHolder.getTac());
        if (paramsHolder.getMcc() != null)
            result.setMcc(paramsHolder.getMcc());
        if (paramsHolder.getMnc() != null)
            result.setMnc(paramsHolder.getMnc());
        if (paramsHolder.getPsc() != null)
            result.setPsc(paramsHolder.getPsc());
        if (paramsHolder.getHomeNetworkMccForSpeedtest() != null)
            result.setHomeNetworkMcc(paramsHolder.getHomeNetworkMccForSpeedtest());
        if (paramsHolder.getHomeNetworkMncForSpeedTest() != null)
            result.setHomeNetworkMnc(paramsHolder.getHomeNetworkMncForSpeedTest());
        // The band is written only when NetworkHelper allows it for this network type, operator
        // and cell id.
        if (NetworkHelper.getInstance(context).isBandAllowed2(networkType, paramsHolder.getOperatorName(), paramsHolder.getCellId())) {
            result.setBand(NetworkHelper.getInstance(context).getBand2(paramsHolder.getCellId(), paramsHolder.getOperatorName(), paramsHolder.getCgi()));
        }
        // The APN comes from the active network's extra info and is stored only for non-WiFi
        // types.
        String apnName = getApnName();
        if (apnName != null && !"WiFi".equalsIgnoreCase(networkType)) {
            result.setApnName(apnName);
        }
        WifiScanner.getInstance(context);
        // The WiFi scan list JSON is stored for every network type, cellular included.
        result.setWifiScanList(WifiScanner.getWifiScanJson());

        // NetworkInfo2 adds SIM details to the record before the voice fields are copied.
        NetworkInfo2.getInstance(context).updateSimInfo(result);

        if (paramsHolder.getVoiceLac() != null)
            result.setVoiceLac(paramsHolder.getVoiceLac());

        if (paramsHolder.getVoiceCellId() != null)
            result.setVoiceCellId(paramsHolder.getVoiceCellId());

        if (paramsHolder.getVoicePci() != null)
            result.setVoicePci(paramsHolder.getVoicePci());

        if (paramsHolder.getVoiceTac() != null)
            result.setVoiceTac(paramsHolder.getVoiceTac());

        if (paramsHolder.getVoiceMcc() != null)
            result.setVoiceMcc(paramsHolder.getVoiceMcc());

        if (paramsHolder.getVoiceMnc() != null)
            result.setVoiceMnc(paramsHolder.getVoiceMnc());

        if (paramsHolder.getVoicePsc() != null)
            result.setVoicePsc(paramsHolder.getVoicePsc());

        if (paramsHolder.getVoiceOperatorName() != null)
            result.setVoiceOperatorName(paramsHolder.getVoiceOperatorName());

        if (paramsHolder.getVoiceNetworkType() != null)
            result.setVoiceNetworkType(paramsHolder.getVoiceNetworkType());

        String voiceTechType = paramsHolder.getVoiceNetworkType();
        // Voice signal values come from a fresh DataCollector reading, not from paramsHolder. Only
        // the values matching the voice network type (LTE, 3G or 2G) are copied, and any other
        // voice type copies none.
        SdkSignalParameters signalParamVoice = DataCollector.create(context).getSignalParams();

        if (signalParamVoice != null) {

            if ("LTE".equalsIgnoreCase(voiceTechType)) {
                if (signalParamVoice.getVoiceRsrp() != null) {
                    result.setVoiceRsrp(signalParamVoice.getVoiceRsrp());
                }
                if (signalParamVoice.getVoiceRsrq() != null) {
                    result.setVoiceRsrq(signalParamVoice.getVoiceRsrq());
                }
                if (signalParamVoice.getVoiceRssi() != null) {
                    result.setVoiceRssi(signalParamVoice.getVoiceRssi());
                }
                if (signalParamVoice.getVoiceSinr() != null) {
                    result.setVoiceSinr(signalParamVoice.getVoiceSinr());
                }

            } else if ("3G".equalsIgnoreCase(voiceTechType)) {

                if (signalParamVoice.getVoiceRscp() != null) {
                    result.setVoiceRscp(signalParamVoice.getVoiceRscp());
                }
                if (signalParamVoice.getVoiceEcNo() != null) {
                    result.setVoiceEcNo(signalParamVoice.getVoiceEcNo());
                }
            } else if ("2G".equalsIgnoreCase(voiceTechType)) {

                if (signalParamVoice.getVoiceRxLevel() != null) {
                    result.setVoiceRxLevel(signalParamVoice.getVoiceRxLevel());
                }
                if (signalParamVoice.getVoiceRxquality() != null) {
                    result.setVoiceRxquality(signalParamVoice.getVoiceRxquality());
                }
            }
            SdkActiveLogging.d("SpeedTest", "signalParamVoice : " + signalParamVoice.toString());
        }
    }

    /**
     * Reads the end time saved by saveTestEndTime; the default of -1 means none was saved, and the
     * result is false. Elapsed milliseconds are truncated to whole minutes, so 119,999 ms gives 1
     * and returns true, while 120,000 ms gives 2 and returns false.
     */
    private Boolean isRecentTwoMinTest() {
        SharedPreferences mPrefs = context.getSharedPreferences("Passive_SpeedTest_Settings", 0);
        Long endTime = mPrefs.getLong("key_2min_speedtest_endTime", -1L);
        endTime = endTime == -1L ? null : endTime;
        if (endTime != null) {
            Long currentTime = new Date().getTime();
            Long lastDetailsTimeDiff = TimeUnit.MILLISECONDS.toMinutes(currentTime - endTime);
            if (lastDetailsTimeDiff != null && lastDetailsTimeDiff < 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the extra info of the active network from ConnectivityManager. It returns null when
     * there is no active network, or when any Exception or Error is thrown, which is logged.
     */
    private String getApnName() {
        String result = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                result = networkInfo.getExtraInfo();
            }

        } catch (Exception ex) {
            SdkActiveLogging.e(tag, "Exception in getExtraInfo() :" + ex.getMessage());

        } catch (Error er) {
            SdkActiveLogging.e(tag, "Error in getExtraInfo() :" + er.getMessage());
        }
        return result;
    }

    /**
     * Formats the current moment in the default time zone and locale as day/full month
     * name/four-digit year, then 12-hour time with milliseconds, then the AM/PM marker. A new
     * formatter is built on each call.
     */
    public static String currentTimestamp() {
        Calendar now = Calendar.getInstance();
        Date date = now.getTime();
        return new SimpleDateFormat("dd/MMMM/yyyy_hh:mm:ss.SSS_a").format(date);
    }


    /**
     * Copies summary fields from the record into a new SpeedTestResult and serializes it with
     * Gson. Any Exception or Error during copying is logged, and the partly filled object still
     * goes to Gson instead of the call failing.
     */
    public final String toResultJson(TestHistory result) {

        SpeedTestResult speedTestResult = new SpeedTestResult();
        try {

            speedTestResult.setTestStartedOn(result.getStartedOn());
            speedTestResult.setNetworkType(result.getType());
            speedTestResult.setMcc(result.getMcc());
            speedTestResult.setMnc(result.getMnc());
            speedTestResult.setPci(result.getPci());
            speedTestResult.setCellId(result.getCellId());
            speedTestResult.setTac(result.getTac());
            speedTestResult.setCgi(result.getCgi());
            speedTestResult.setEnodeB(result.geteNodeBId());
            speedTestResult.setAvgRsrp(result.getAvgRsrp());
            speedTestResult.setAvgRsrq(result.getAvgRsrq());
            speedTestResult.setAvgRssi(result.getAvgRssi());
            speedTestResult.setAvgSinr(result.getAvgSinr());
            speedTestResult.setWifiAvgRssi(result.getWifiAvgRssi());
            speedTestResult.setLatitude(result.getLatitude());
            speedTestResult.setLongitude(result.getLongitude());
            speedTestResult.setAddress(result.getAddress());
            speedTestResult.setGpsStatus(result.getGpsStatus());

            // Rates that are null or NaN are skipped, so SpeedTestResult keeps whatever those
            // fields held after construction.
            if (result.getMinDlRate() != null && !result.getMinDlRate().isNaN())
                speedTestResult.setMinDlRate(result.getMinDlRate());
            if (result.getMaxDlRate() != null && !result.getMaxDlRate().isNaN())
                speedTestResult.setMaxDlRate(result.getMaxDlRate());
            if (result.getAvgDlRate() != null && !result.getAvgDlRate().isNaN())
                speedTestResult.setAvgDlRate(result.getAvgDlRate());
            if (result.getMinUlRate() != null && !result.getMinUlRate().isNaN())
                speedTestResult.setMinUlRate(result.getMinUlRate());
            if (result.getMaxUlRate() != null && !result.getMaxUlRate().isNaN())
                speedTestResult.setMaxUlRate(result.getMaxUlRate());
            if (result.getAvgUlRate() != null && !result.getAvgUlRate().isNaN())
                speedTestResult.setAvgUlRate(result.getAvgUlRate());

            speedTestResult.setMinLatency(result.getMinLatency());
            speedTestResult.setMaxLatency(result.getMaxLatency());
            speedTestResult.setAvgLatency(result.getAvgLatency());
            speedTestResult.setMake(result.getMake());
            speedTestResult.setVersionName(result.getVersionName());
            speedTestResult.setModel(result.getModel());
            speedTestResult.setDate(result.getDate());
            speedTestResult.setActiveTestType(result.getActiveTestType());
            speedTestResult.setDeviceOS(result.getDeviceOS());
            speedTestResult.setSsid(result.getSsid());
            speedTestResult.setFrequency(result.getFrequency());
            speedTestResult.setOperatorName(result.getClientOperatorName());
            speedTestResult.setAvgSsRsrp(result.getAvgSsRsrp());
            speedTestResult.setAvgSsRsrq(result.getAvgSsRsrq());
            speedTestResult.setAvgSsSinr(result.getAvgSsSinr());

            // Server coordinates, city and IP are included only when nearest-server info is
            // enabled.
            if (PassiveHelper.getInstance(context).isNearestServerInfoEnabled()) {
                speedTestResult.setServerLatitude(result.getServerlatitude());
                speedTestResult.setServerLongitude(result.getServerlongitude());
                speedTestResult.setNearestServerCity(result.getNearestServerCity());
                speedTestResult.setNearestServerIP(result.getNearestServerIP());
            }


        } catch (Exception e) {
            SdkActiveLogging.d(tag, "Exception in setParameterToResult : " + e.getMessage());

        } catch (Error e) {
            SdkActiveLogging.d(tag, "Error in setParameterToResult : " + e.getMessage());
        }
        Gson gson = new Gson();

        return gson.toJson(speedTestResult);
    }

    /**
     * Stores the current time in milliseconds under the key that isRecentTwoMinTest reads. commit
     * writes synchronously, so the value is in place when this returns.
     */
    public final void saveTestEndTime() {
        SharedPreferences mPrefs = context.getSharedPreferences("Passive_SpeedTest_Settings", Context.MODE_PRIVATE);
        Long currentTime = new Date().getTime();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong("key_2min_speedtest_endTime", currentTime);
        editor.commit();
    }

    /**
     * The score starts at 1. It stays 1 when testType is null, when the record has no average DL,
     * no average UL and no minimum latency, or when anything throws. Missing inputs default to 0.0
     * DL, 0.0 UL and 100.0 latency; for example, an average DL of 25.0 alone is scored as
     * calculateScore(25.0, 0.0, 100.0). Minimum latency is used, not the average.
     */
    public final Integer calculateScore(TestHistory result) {
        Integer score = 1;
        try {
            if (testType != null) {
                Double dlAvg = 0.0;
                Double ulAvg = 0.0;
                Double latency = 100.0;
                if (result.getAvgDlRate() != null)
                    dlAvg = result.getAvgDlRate();

                if (result.getAvgUlRate() != null)
                    ulAvg = result.getAvgUlRate();

                if (result.getMinLatency() != null)
                    latency = result.getMinLatency();

                if ((result.getAvgDlRate() != null) ||
                        (result.getAvgUlRate() != null) ||
                        (result.getMinLatency() != null)) {
                    score = ScoreCalculator.getInstance(context).calculateScore(dlAvg, ulAvg, latency);
                }
            }
        } catch (Exception ignored) {
        }
        return score;
    }

    /**
     * Builds one encrypted CSV line per stored record and sends the batch along with the ids of
     * the visited records. Nothing is sent unless at least one line was produced.
     */
    public final void uploadTestResults() {
        StringBuilder resultsData = new StringBuilder();
        String deviceId = null;
        // Holds the encrypted CSV of the row being visited
        String encryptedCsv = null;
        // Loads every stored history. The loop stops at the first record where SpeedTestManager
        // reports a running test, and the lines gathered before that point are still uploaded.
        final List<TestHistory> testHistories = SpeedTestStore.getInstance(context).getAllTestHistory();
        List<Integer> ids = new ArrayList<>();
        for (TestHistory testHistory : testHistories) {
            if (SpeedTestManager.getInstance(context).isTestRunning())
                break;

            // Replaces NaN packet loss with 0.0; null is left as it is.
            if (testHistory.getPcktLoss() != null && testHistory.getPcktLoss().isNaN())
                testHistory.setPcktLoss(0.0);

            // This first CSV build only decides whether address and comment get sanitized. Its
            // value is replaced by the second build below.
            String csvValues = testHistory.getValuesInCsv(context);
            if (csvValues != null) {
                testHistory.setAddress(sanitizeField(testHistory.getAddress()));
                testHistory.setUserComment(sanitizeField(testHistory.getUserComment()));
            }

            // DL and UL point lists are cleared before the final CSV build. An id is recorded for
            // every visited record, including those whose CSV or encryption comes back null.
            testHistory.setDlPoints(null);
            testHistory.setUlPoints(null);
            ids.add(testHistory.getId());

            // A test whose network changed is relabelled by its starting type: an "LTE" start
            // becomes "LTE/5G" and a "5G" start becomes "5G/LTE". Other starting types keep their
            // type.
            if (testHistory.isNetworkChangeDuringSpeedTest()) {
                if ("LTE".equals(testHistory.getNetworkTypeWhenSpeedTestStart()))
                    testHistory.setType("LTE/5G");
                else if ("5G".equals(testHistory.getNetworkTypeWhenSpeedTestStart()))
                    testHistory.setType("5G/LTE");
            }

            csvValues = testHistory.getValuesInCsv(context);
            SdkActiveLogging.i("SpeedTest", "TestHistory to upload on server in CSV, network change : "
                    + testHistory.isNetworkChangeDuringSpeedTest());

            // Each CSV line is passed to AesCipher.encrypt with "AES/CBC/PKCS5Padding". Every
            // non-null result is appended to resultsData followed by a newline.
            encryptedCsv = csvValues != null ? AesCipher.encrypt(csvValues, "AES/CBC/PKCS5Padding") : null;

            if (encryptedCsv != null) {
                SdkActiveLogging.d("SpeedTest", "CSV(encoded): " + encryptedCsv);
                resultsData.append(encryptedCsv);
                resultsData.append("\n");
                // deviceId ends as the id of the last record that produced encrypted data. If it
                // stays null, there is nothing to send.
                deviceId = testHistory.getDeviceId();
            }

        }

        SdkActiveLogging.d("SpeedTest", "testCheck : " + resultsData);


        if (deviceId != null) {

            SdkActiveLogging.i("SpeedTest", "going for upload");
            PassiveConfig.getInstance(context);
            String url;
            // By default the URL is the base URL plus the sync path. With a custom upload URL
            // enabled, the upload base URL from ServerConfigDBHelper is used instead, falling back
            // to the base URL when that value is null or empty.
            if (!PassiveHelper.getInstance(context).isCustomUploadUrlEnabled(context)) {
                url = PassiveHelper.getInstance(context).getBaseUrl() + "/rest/TestResult/synchronizeTestResultDataAuth";

            } else {
                String uploadUrl = ServerConfigDBHelper.getInstance(context).getUploadBaseUrl2();
                String target;
                if (TextUtils.isEmpty(uploadUrl)) {
                    target = PassiveHelper.getInstance(context).getBaseUrl();
                } else {
                    target = uploadUrl;
                }
                url = target + "/rest/TestResult/synchronizeTestResultDataAuth";
            }

            // SpeedTestApi receives the URL, the newline-separated encrypted payload and the
            // collected ids.
            SpeedTestApi.getInstance(context).uploadResult(url, resultsData, ids);

        } else {
            SdkActiveLogging.i("SpeedTest", "Not able to sync device id is not captured");
        }
    }
}
