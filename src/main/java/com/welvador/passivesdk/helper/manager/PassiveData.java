/*
 * Holds one captured measurement sample: parameter holders for network, device, signal, location,
 * call, battery, Wi-Fi and more, plus string and flag fields, all filled through setters.
 * writeCsvOnDatabase2 is the storage path. It resets a daily RSRP counter, handles charger-event
 * requesters, applies RSRP threshold gating, sets the requester, network type and call analytics
 * ID, falls back to a previous sample's network type, and then inserts this object into the
 * database. toCsv2 picks a passive profile that matches the operator and technology and sends the
 * work to a CallCsvWriter row builder chosen by the requester string. encodeData2 encrypts a row
 * and retries until PassiveHelper accepts the result. Errors are logged and become a null result
 * or an early return rather than being thrown.
 */
package com.welvador.passivesdk.helper.manager;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.crypto.AesCipher;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.capture.CallCsvWriter;
import com.welvador.link.holder.CallAnalyticsDataHolder;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.holders.ApplicationParams;
import com.welvador.passivesdk.holders.DataVoiceParamHolder;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.holders.profile.Passive;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.profile.ProfileConfigStore;
import com.welvador.smartfren.holders.MifiParams;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PassiveData {

    /**
     * Column separator handed to every CallCsvWriter row builder in toCsv2.
     */
    private char separator = ',';
    /**
     * Boxed, so getRecordId throws NullPointerException on unboxing if no record ID has been set.
     */
    private Integer recordId;
    private long timestamp;
    private String indoorOutdoorResult;
    private String indoorOutdoorSource;
    private long capturedOn;
    /**
     * Log tag for every message here; it also appears in the toString output.
     */
    private String tag = PassiveData.class.getSimpleName();
    private String simDetail;
    private String indoorOutdoorAccuracy;
    private String deviceId;
    private String requester;
    private SdkNetworkParamHolder networkParams;
    private DeviceParams deviceParams;
    private SdkSignalParameters signalParameters;
    private LocationParams locationParams;
    private CallAnalyticsDataHolder callAnalyticsData;
    private BatteryParams batteryParams;
    private String simtype;
    private String simTypeSim2;
    private String profileStatus;
    private ApplicationParams applicationParams;
    private NeighbourInfoParams neighbourInfoParams;
    private WifiParams wifiParams;
    private String profileId;
    private String networkType;
    private MifiParams mifiParams;
    private String wifiScanList;
    private boolean hsiFlag;
    private ThroughputParams throughputParams;
    private DataVoiceParamHolder callStartInfo;
    private String callDuration;
    private String dataSimInfo;
    private DataVoiceParamHolder callEndInfo;
    private String voiceSimInfo;
    private String establishmentStatus;
    private String callReleaseType;
    /**
     * Overwritten in writeCsvOnDatabase2 with the ID held in preferences, just before the row is
     * inserted.
     */
    private int callAnalyticsCallId;
    private String callType;
    private String sdkVersion;
    private boolean isDCIEnabled;
    private int currentPci = 0;
    private int currentCellID = 0;
    private int currentRsrp = 0;
    private int currentRsrq = 0;
    private int currentRssi = 0;
    private double currentSinr = 0;
    private String webRtcFilepath;

    public String getSimDetail() {
        return simDetail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Unboxes recordId, so call it only after setRecordId has been given a non-null value.
     */
    public int getRecordId() {
        return recordId;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getIndoorOutdoorAccuracy() {
        return indoorOutdoorAccuracy;
    }

    public String getIndoorOutdoorSource() {
        return indoorOutdoorSource;
    }

    public String getIndoorOutdoorResult() {
        return indoorOutdoorResult;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public long getCapturedOn() {
        return capturedOn;
    }

    public CallAnalyticsDataHolder getCallAnalyticsData() {
        return callAnalyticsData;
    }

    public int getCallAnalyticsCallId() {
        return callAnalyticsCallId;
    }

    public String getWebRtcFilepath() {
        return webRtcFilepath;
    }

    public SdkNetworkParamHolder getNetworkParams() {
        return networkParams;
    }

    /**
     * This method returns the encoded string with retry of 5 times
     */
    public String encodeData2(Context context, String csvData) {
        // Stays null, and is returned as null, when csvData is null or empty, because no
        // encryption is attempted then.
        String encodeString = null;

        try {
            if (csvData != null && !csvData.isEmpty()) {
                encodeString = AesCipher.encrypt(csvData, "AES/CBC/PKCS5Padding");
            }

            // The first result and up to five re-encryptions are checked for validity. If the
            // fifth re-encryption is still not valid, capture is finished and null returned. If
            // an exception is thrown, null is returned.
            if (encodeString != null) {
                int count = 0;
                // Each validity test asks PassiveHelper, so a first result that passes is returned
                // at once without re-encrypting.
                while (!PassiveHelper.getInstance(context).isEncodedDataValid(encodeString)) {
                    encodeString = AesCipher.encrypt(csvData, "AES/CBC/PKCS5Padding");
                    // The pre-increment makes count 1 through 4 on the first four re-encryptions,
                    // which are judged only by the while test. On the fifth, count is 5, so a
                    // result that still fails ends capture and returns null, while a passing one
                    // leaves the loop at the next while test.
                    if (++count > 4 && !PassiveHelper.getInstance(context).isEncodedDataValid(encodeString)) {
                        PassiveHelper.getInstance(context).finishCapture();
                        return null;
                    }
                }
            } else {
                SdkLogger.info2(tag, "encodeData: No CSV data available");
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in encodeData() : " + e.getMessage());
            // Reset so that no partly processed value is returned after an exception;
            // finishCapture is not called on this path.
            encodeString = null;
        }

        return encodeString;
    }


    /**
     * This will be used to create csv row object
     */

    public String toCsv2(Context context, String numberList, String requester) {
        try {

            // The stored passive profile is used only when it matches the current operator and
            // requester; otherwise a new default Passive goes to the row builder.
            Passive passive = ProfileConfigStore.getInstance(context).getPassiveProfile2();

            // A missing profile, operator, technology or requester each selects the default, which
            // also keeps the toLowerCase calls below from running on null.
            if (passive == null || passive.getOperator() == null || passive.getTechnology() == null ||
                    requester == null) {
                passive = new Passive();
            } else {
                // Matching is case-insensitive containment. For example, operator name "Net One
                // Mobile" matches profile operator "one", and requester "LTE" matches technology
                // "lte". A missing operator name in the network parameters falls back to the
                // default profile.
                if (networkParams == null || networkParams.getOperatorName() == null) {
                    passive = new Passive();
                } else if (!networkParams.getOperatorName().toLowerCase().contains(passive.getOperator().toLowerCase()) ||
                        !requester.toLowerCase().contains(passive.getTechnology().toLowerCase())) {
                    passive = new Passive();
                }
            }


            // The screen state is read only for this debug log and does not affect which row is
            // built.
            SdkLogger.debug2(tag, "Is Screen State ON : " + PassiveHelper.getInstance(context).isScreenOn());

            CallAnalyticsManager.getInstance(context);
            // Requester comparisons are exact and case-sensitive, so a value such as "lte" or
            // "RSRP Threshold" matches none of the six, is logged below and ends in a null result.
            if ("LTE".equals(requester)) {

                return CallCsvWriter.buildInLteRow(this, separator, context, numberList, passive);

            } else if ("3G".equals(requester)) {
                return CallCsvWriter.buildIn3gRow(this, separator, context, numberList, passive);
            } else if ("2G".equals(requester)) {
                return CallCsvWriter.buildIn2GRow(this, separator, context, numberList, passive);
            } else if ("WiFi".equals(requester)) {
                return CallCsvWriter.buildWifiRow(this, separator, context, numberList, passive);
            } else if ("NONE".equals(requester)) {
                return CallCsvWriter.buildNoneRow(this, separator, context, numberList, passive);
            } else if ("5G".equals(requester)) {
                return CallCsvWriter.buildInNrRow(this, separator, context, numberList, passive);
            } else {
                SdkLogger.debug2(tag, "toCsv() Network type is : " + requester);
            }
        } catch (Exception e) {
            // Exceptions from the profile lookup or from the row builders are logged and turn into
            // a null result.
            SdkLogger.error2(tag, "Exception toCsv() : " + e.getMessage());
        }

        return null;
    }

    public void setCallAnalyticsCallId(int callAnalyticsCallId) {
        this.callAnalyticsCallId = callAnalyticsCallId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void writeCsvOnDatabase2(Context context, String requester, String networkType, PassiveData lastPassiveData) {
        try {
            // Runs first so that the daily reset of the RSRP count is applied before
            // captureRsrpThreshold reads that count.
            resetRsrpCount2(context);

            try {
                // This check ignores case, unlike the requester checks in toCsv2; a null network
                // type goes to the debug log.
                if (networkType != null && (networkType.equalsIgnoreCase("LTE") || "5G".equalsIgnoreCase(networkType))) {
                    CallAnalyticsManager.getInstance(context);

                } else {
                    SdkLogger.debug2(tag, "writeCsvOnDatabase() Network type is : " + networkType);
                }
            } catch (Exception e) {
                SdkLogger.error2(tag, "Exception: writeCsvOnDatabase() : " + e.getMessage());
            }

            // Charger events finish capture inside this call, but the method carries on and still
            // inserts this row.
            handleAfterRowCapturing(context, requester);

            // requester must be non-null: a null value throws here, the outer catch logs it, and
            // nothing is inserted.
            if (requester.equals("RSRP Threshold")) {
                try {
                    // When the threshold check refuses, capture is finished and the row is not
                    // inserted. captureRsrpThreshold catches its own exceptions and returns false,
                    // so the catch below sees only failures from the other calls, after which the
                    // insert goes ahead.
                    if (!captureRsrpThreshold(networkParams, context)) {
                        PassiveHelper.getInstance(context).finishCapture();
                        return;
                    }
                } catch (Exception e) {
                    SdkLogger.error2(tag, "Exception: writeCsvOnDatabase():" + e.getMessage());
                }
            } else {
                SdkLogger.debug2(tag, "writeCsvOnDatabase() requester is : " + requester);
            }

            // These fields are set only on the path that reaches the insert, so a refused RSRP
            // threshold capture leaves this object's requester and network type unchanged.
            this.networkType = networkType;
            this.requester = requester;

            setCallAnalyticsCallId(PassivePreferences.getInstance(context).getCallAnalyticsId());

            // For example, a null networkType with a previous sample whose network parameters
            // report "LTE" stores "LTE"; with no previous sample it stays null.
            if (this.networkType == null && lastPassiveData != null && lastPassiveData.networkParams != null
                    && lastPassiveData.networkParams.getNetworkType() != null) {
                this.networkType = lastPassiveData.networkParams.getNetworkType();
            }

            SdkLogger.info2(tag, "Passive data to be inserted into DB : " + toString());

            // Inserts this object as filled in above; the log line just before it shows the full
            // toString content.
            PassiveDataDbHelper.getInstance(context).insertPassiveData2(this);

            try {
                CallAnalyticsManager.getInstance(context);
            } catch (Exception e) {
                SdkLogger.error2(tag, "Exception : writeCsvOnDatabase() :" + e.getMessage());
            }

        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: writeCsvOnDatabase() :" + e.getMessage());
        }
    }

    private void resetRsrpCount2(Context context) {
        try {

            // A null stored value would throw on unboxing in the comparison below; the catch logs
            // it and skips the reset.
            Long previousTimeRsrp = PassivePreferences.getInstance(context).getPreviousResetTimeRsrp();
            Long currentTime = System.currentTimeMillis();

            // Reset the RSRP capture count once a day
            if (previousTimeRsrp == 0 || (currentTime - previousTimeRsrp) >= 86400000L) {
                // 86400000 ms is 24 hours. With the last reset at 1,000 ms and now at 86,401,000
                // ms, the difference is exactly 86,400,000 and the count is reset. A stored 0 also
                // triggers a reset.
                PassivePreferences.getInstance(context).resetRsrpCapturingCount();
                // Storing currentTime starts the next 24-hour window from this reset.
                PassivePreferences.getInstance(context).setPreviousRsrpResetTime(currentTime);
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in resetRsrpCount() : " + e.getMessage());
        }
    }

    /**
     * Synchronized on this PassiveData instance, so it serialises only calls made on the same
     * object. Returns true only when the SignalThreshold event is enabled and the stored capture
     * count is below the stored limit, and every true result raises the count by one. Example:
     * with limit 3 and count 2 the capture is allowed and the count becomes 3; the next call sees
     * 3 < 3 as false and returns false.
     */
    private synchronized boolean captureRsrpThreshold(SdkNetworkParamHolder networkParams, Context context) {
        try {
            SdkLogger.info2(tag, "Capturing for RSRP Threshold");
            if (PassiveHelper.getInstance(context).isEventEnabled(context, "SignalThreshold")) {

                SdkLogger.debug2(tag, "RSRP: " + PassivePreferences.getInstance(context).getRsrpCapturingCount());

                long rsrpThresholdLimit = PassivePreferences.getInstance(context).getSignalThresholdCount();

                SdkLogger.info2(tag, "RSRP count : " + rsrpThresholdLimit);

                if (PassivePreferences.getInstance(context).getRsrpCapturingCount() < rsrpThresholdLimit) {
                    String cellIdNow = null;

                    // Without network parameters cellIdNow stays null, so no cell ID is stored,
                    // but the capture is still counted and allowed.
                    if (networkParams != null) {
                        cellIdNow = String.valueOf(networkParams.getCellId());
                    }

                    String previousCellID = PassivePreferences.getInstance(context).getRsrpCapturingCellId();

                    // In either branch the current cell ID is stored whenever it is known, the
                    // count rises by one, and true is returned, so a cell change does not alter
                    // the outcome.
                    if (previousCellID != null && cellIdNow != null && !cellIdNow.equals(previousCellID)) {
                        PassivePreferences.getInstance(context).setRsrpPreviousCellId(cellIdNow);
                        PassivePreferences.getInstance(context).incrementRsrpCapturingCount();
                        return true;
                    } else {
                        if (cellIdNow != null) {
                            PassivePreferences.getInstance(context).setRsrpPreviousCellId(cellIdNow);
                        }
                        PassivePreferences.getInstance(context).incrementRsrpCapturingCount();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in capturingForRSRPThresholdEvent() : " + e.getMessage());
        }
        // Reached when the event is disabled, when the limit has been reached, or after an
        // exception.
        return false;
    }

    /**
     * Only requesters that CaptureHelper2 reports as charger events are handled; all others pass
     * through with no effect.
     */
    private void handleAfterRowCapturing(Context context, String requester) {
        try {

            if (CaptureHelper2.getInstance().isChargerEvent(requester)) {

                // Only a case-insensitive "Charger Connected" updates the captured time, while the
                // requester is stored for every charger event.
                if (requester.equalsIgnoreCase("Charger Connected")) {
                    PassivePreferences.getInstance(context).setLastConnectDisconnectCapturedTime(System.currentTimeMillis());
                }

                PassivePreferences.getInstance(context).setLastConnectDisconnectCapturedRequester(requester);
                PassiveHelper.getInstance(context).finishCapture();

            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in handlingAfterRowCapturing() : " + e.getMessage());
        }
    }

    public void setCallAnalyticsData(CallAnalyticsDataHolder callAnalyticsData) {
        this.callAnalyticsData = callAnalyticsData;
    }

    public void setBatteryParams(BatteryParams batteryParams) {
        this.batteryParams = batteryParams;
    }

    public void setDeviceParams(DeviceParams deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setNeighbourInfoParams(NeighbourInfoParams neighbourInfoParams) {
        this.neighbourInfoParams = neighbourInfoParams;
    }

    public void setNetworkParams(SdkNetworkParamHolder networkParams) {
        this.networkParams = networkParams;
    }

    /**
     * Method used to set signal parameters
     */
    public void setSignalParameters(SdkSignalParameters signalParameters) {
        this.signalParameters = signalParameters;
    }

    /**
     * Method used to set application parameters
     */
    public void setApplicationParams(ApplicationParams applicationParams) {
        this.applicationParams = applicationParams;
    }

    public void setCallStartInfo(DataVoiceParamHolder callStartInfo) {
        this.callStartInfo = callStartInfo;
    }

    public void setLocationParams(LocationParams locationParams) {
        this.locationParams = locationParams;
    }

    public void setThroughputParams(ThroughputParams throughputParams) {
        this.throughputParams = throughputParams;
    }

    public void setWifiParams(WifiParams wifiParams) {
        this.wifiParams = wifiParams;
    }

    public void setMifiParams(MifiParams mifiParams) {
        this.mifiParams = mifiParams;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setHsiFlag(Boolean hsiFlag) {
        this.hsiFlag = hsiFlag;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public DeviceParams getDeviceParams() {
        return deviceParams;
    }

    public void setCapturedOn(long capturedOn) {
        this.capturedOn = capturedOn;
    }

    public void setCallEndInfo(DataVoiceParamHolder callEndInfo) {
        this.callEndInfo = callEndInfo;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public LocationParams getLocationParams() {
        return locationParams;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public ThroughputParams getThroughputParams() {
        return throughputParams;
    }

    /**
     * Stores into voiceSimInfo, whatever the parameter is called.
     */
    public void setVoiceSimInfo(String callInitStatus) {
        this.voiceSimInfo = callInitStatus;
    }

    public BatteryParams getBatteryParams() {
        return batteryParams;
    }

    /**
     * Stores into dataSimInfo, whatever the parameter is called.
     */
    public void setDataSimInfo(String thirdPartyAccessVpn) {
        this.dataSimInfo = thirdPartyAccessVpn;
    }

    public SdkSignalParameters getSignalParameters() {
        return signalParameters;
    }

    /**
     * Stores into callType, whatever the parameter is called.
     */
    public void setCallType(String handOverAttemptCount) {
        this.callType = handOverAttemptCount;
    }

    public ApplicationParams getApplicationParams() {
        return applicationParams;
    }

    public void setEstablishmentStatus(String establishmentStatus) {
        this.establishmentStatus = establishmentStatus;
    }

    public NeighbourInfoParams getNeighbourInfoParams() {
        return neighbourInfoParams;
    }

    public void setCallReleaseType(String callReleaseType) {
        this.callReleaseType = callReleaseType;
    }

    public WifiParams getWifiParams() {
        return wifiParams;
    }

    public void setWifiScanList(String wifiScanList) {
        this.wifiScanList = wifiScanList;
    }

    public MifiParams getMifiParams() {
        return mifiParams;
    }

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setSimTypeSim2(String simTypeSim2) {
        this.simTypeSim2 = simTypeSim2;
    }

    public String getRequester() {
        return requester;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSimDetail(String simInfo) {
        this.simDetail = simInfo;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getVoiceSimInfo() {
        return voiceSimInfo;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getDataSimInfo() {
        return dataSimInfo;
    }

    /**
     * Stores into indoorOutdoorAccuracy, whatever the parameter is called.
     */
    public void setIndoorOutdoorAccuracy(String networkSpeed) {
        this.indoorOutdoorAccuracy = networkSpeed;
    }

    public DataVoiceParamHolder getCallStartInfo() {
        return callStartInfo;
    }

    public void setIndoorOutdoorSource(String indoorOutdoor) {
        this.indoorOutdoorSource = indoorOutdoor;
    }

    public DataVoiceParamHolder getCallEndInfo() {
        return callEndInfo;
    }

    /**
     * Stores into indoorOutdoorResult, whatever the parameter is called.
     */
    public void setIndoorOutdoorResult(String ratAccess) {
        this.indoorOutdoorResult = ratAccess;
    }

    public String getCallType() {
        return callType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getEstablishmentStatus() {
        return establishmentStatus;
    }

    public void setWebRtcFilepath(String webRtcFilepath) {
        this.webRtcFilepath = webRtcFilepath;
    }

    public String getCallReleaseType() {
        return callReleaseType;
    }

    public String getWifiScanList() {
        return wifiScanList;
    }

    public boolean isDCIEnabled() {
        return isDCIEnabled;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getHsiFlag() {
        return hsiFlag;
    }

    public String getSimtype() {
        return simtype;
    }

    public String getSimTypeSim2() {
        return simTypeSim2;
    }

    public void setDCIEnabled(boolean DCIEnabled) {
        isDCIEnabled = DCIEnabled;
    }

    @Override
    public String toString() {
        // Lists every field, including tag and the current signal fields; writeCsvOnDatabase2 logs
        // this string before each insert.
        return "PassiveData{" +
                "sep=" + separator +
                ", networkParams=" + networkParams +
                ", deviceParams=" + deviceParams +
                ", locationParams=" + locationParams +
                ", throughputParams=" + throughputParams +
                ", batteryParams=" + batteryParams +
                ", signalParameters=" + signalParameters +
                ", applicationParams=" + applicationParams +
                ", neighbourInfoParams=" + neighbourInfoParams +
                ", wifiParams=" + wifiParams +
                ", mifiParams=" + mifiParams +
                ", wifiScanList='" + wifiScanList + '\'' +
                ", networkType='" + networkType + '\'' +
                ", requester='" + requester + '\'' +
                ", timestamp=" + timestamp +
                ", isDCIEnabled=" + isDCIEnabled +
                ", hsiFlag=" + hsiFlag +
                ", callDuration='" + callDuration + '\'' +
                ", simtype='" + simtype + '\'' +
                ", simTypeSim2='" + simTypeSim2 + '\'' +
                ", simDetail='" + simDetail + '\'' +
                ", voiceSimInnfo='" + voiceSimInfo + '\'' +
                ", dataSimInfo='" + dataSimInfo + '\'' +
                ", callStartInfo=" + callStartInfo +
                ", callEndInfo=" + callEndInfo +
                ", callType='" + callType + '\'' +
                ", establishmentStatus='" + establishmentStatus + '\'' +
                ", callReleaseType='" + callReleaseType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", id=" + recordId +
                ", profileStatus='" + profileStatus + '\'' +
                ", profileId='" + profileId + '\'' +
                ", indoorOutdoorResult='" + indoorOutdoorResult + '\'' +
                ", indoorOutdoorSource='" + indoorOutdoorSource + '\'' +
                ", indoorOutdoorAccuracy='" + indoorOutdoorAccuracy + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", capturedOn=" + capturedOn +
                ", callAnalyticsData=" + callAnalyticsData +
                ", callAnalyticsCallId=" + callAnalyticsCallId +
                ", webRtcFilepath='" + webRtcFilepath + '\'' +
                ", tag='" + tag + '\'' +
                ", currentPci=" + currentPci +
                ", currentCellID=" + currentCellID +
                ", currentRsrp=" + currentRsrp +
                ", currentRsrq=" + currentRsrq +
                ", currentRssi=" + currentRssi +
                ", currentSinr=" + currentSinr +
                '}';
    }
}
