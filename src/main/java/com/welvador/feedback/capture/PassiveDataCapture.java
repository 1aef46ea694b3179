/*
 * Captures a one-shot feedback record of signal, network, neighbour cell, device, location,
 * battery, Wi-Fi and throughput readings, turns it into JSON with Gson, stores it and starts an
 * upload. startFeedbackCapture creates either an RcpFeedback or a FeedBack object, depending on
 * isRcpEnabled, and then either registers the device or calls uploadFeedbackData.
 * uploadFeedbackData chooses one of three paths. On Wi-Fi it goes straight to continueCapturing.
 * On a single SIM before Nougat it waits for onSignalParameters. Otherwise it waits for the
 * both-SIM callback, callBackToAppForBothSimParams. continueCapturing fills in the ids and runs
 * CaptureTask, whose background step builds and stores the JSON and whose onPostExecute reports a
 * failure or starts the sync. The singleton's fields carry the feedback object, SIM data and
 * feedbackId between these calls, so each new start replaces them.
 */
package com.welvador.feedback.capture;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.callback2.CallBackAidl;
import com.welvador.callback2.RegisterCallback;
import com.welvador.crypto.AesCipher;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.feedback.store.FeedbackStore;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.signal.SignalParametersListener;
import com.welvador.nvcore.signal2.CellLocationHelper;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.helper.CaptureHelper;
import com.welvador.passivesdk.helper.FusedLocationService;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.TrafficRateTracker;
import com.welvador.passivesdk.holders.LocationParams;
import com.welvador.passivesdk.holders.ThroughputParams;
import com.welvador.passivesdk.holders.WifiParams;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.rcp.feedback.RcpFeedbackMapper;
import com.welvador.rcp.holder.feedback.RcpFeedback;

/**
 * A singleton that implements both listener interfaces, so the same object receives the pre-Nougat
 * signal callback and the dual-SIM parameter callback that continue a capture.
 */
public class PassiveDataCapture implements SignalParametersListener, DataCollectionCallBack {

    /**
     * Created on the first getInstance call. Later calls return this object and ignore their
     * context argument, though startFeedbackCapture replaces the stored context.
     */
    private static PassiveDataCapture instance = null;
    private Context context;
    private String logTag = PassiveDataCapture.class.getSimpleName();
    /**
     * Set by startFeedbackCapture and used by sendCallBackResponse2 to deliver the JSON status
     * message. If no capture was started, onResponse fails on null and the exception is caught and
     * logged there.
     */
    private com.welvador.callback.DataCollectionCallBack responseCallback;
    private RegisterCallback registerCallback;

    /**
     * Static, so one capture at a time is tracked across all callers. It is null when idle and is
     * cleared by onPostExecute and sendCallBackResponse2.
     */
    private static CaptureTask captureTask = null;
    /**
     * The caller's payload. startFeedbackCapture copies it into the data field of the new feedback
     * object.
     */
    private String feedbackData;
    /**
     * Read from FeedbackPreferences in uploadFeedbackData and passed unchanged to
     * FeedbackStore.insert2 and to every status callback.
     */
    private String feedbackId;

    /**
     * Each startFeedbackCapture creates exactly one of feedBack or rcpFeedback, chosen by
     * isRcpEnabled. The other keeps its earlier value, which is null before the first run. Every
     * capture step writes to the one that matches the flag.
     */
    private FeedBack feedBack;
    private RcpFeedback rcpFeedback;
    /**
     * Filled by callBackToAppForBothSimParams. The dual-SIM network path reads it through
     * getCurrentNetworkParametersBasedOnSim.
     */
    private CommonParameters commonParameters;
    /**
     * Derived from commonParameters for the selected SIM. capturePassiveData uses it instead of a
     * fresh reading when the device is dual SIM.
     */
    private SdkSignalParameters signalParameters;
    /**
     * The default data SIM from getDefaultDataSim. It is compared, ignoring case, with
     * "PRIMARY_SIM" and "SECONDARY_SIM" to decide where SIM values are stored.
     */
    private String simType;

    /**
     * Taken from CommonServiceBinder in onPostExecute and handed to syncFeedbackData when no
     * RegisterCallback is available.
     */
    private CallBackAidl.CallBackAidlStub callBackAidlInterface;


    private PassiveDataCapture(Context context) {
        this.context = context;
    }
    public static PassiveDataCapture getInstance(Context context){
        if (instance == null){
            instance =  new PassiveDataCapture(context);
        }
        return instance;
    }

    /**
     * An inner, non-static class, so its steps read and write the outer capture state (feedBack,
     * rcpFeedback, feedbackId, captureTask) directly. startTime and captureReason are fixed when
     * continueCapturing constructs it.
     */
    public final class CaptureTask extends CoroutineAsyncTask {
        private Context context;
        private long startTime;
        private String captureReason;

        public CaptureTask(Context context, long startTime, String captureReason) {
            this.context = context;
            this.startTime = startTime;
            this.captureReason = captureReason;
            // CellLocationHelper is initialized at construction, so it is ready before
            // doInBackground starts reading network and neighbour data.
            CellLocationHelper.initialize(context);
        }

        /**
         * Gathers the inputs capturePassiveData needs (dual-SIM flag, global network provider, a
         * location) and returns its JSON. The result is null when anything throws.
         */
        private String prepareCaptureData() {
            String result = null;
            try {
                SdkActiveLogging.i(logTag, "Preparing values for capturing data");
                // The flag passed on as isDualSim comes from isPhoneDualSim(), and the network
                // type comes from getGlobalNetworkProvider(). checkWithoutSim compares that same value with
                // "WiFi".
                boolean isDualSim = DataCollector.create(context).isPhoneDualSim();
                String networkType = DataCollector.create(context).getGlobalNetworkProvider();
                Location location = null;

                // With location tracking enabled, the current fused location is used. Otherwise
                // the last location kept by PassiveHelper is used. Either may be null, and it is
                // passed on unchecked to captureLocationParams2.
                if (PassiveHelper.getInstance(context).isLocationTrackingEnabled()) {
                    location = FusedLocationService.getInstance(context).getLocation();
                } else {
                    location = PassiveHelper.getInstance(context).getLastLocation();
                }

                // The returned string is the JSON that createFeedbackJson has already written to
                // FeedbackStore. A non-empty result therefore means a stored record exists for the
                // sync to upload.
                result = capturePassiveData(context, networkType, location, startTime, captureReason, isDualSim);
            } catch (Exception e) {
                // Any exception leaves the result null, which onPostExecute reports as a failure.
                SdkActiveLogging.e(logTag, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }

            return result;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The params array is not used. All inputs come from the task's fields and the outer
            // instance.
            return prepareCaptureData();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // result is the String or null returned by prepareCaptureData. TextUtils.isEmpty
            // treats null and "" alike as a failed capture.
            try {
                if (TextUtils.isEmpty((String) result)) {
                    SdkActiveLogging.d(logTag, "onPostExecute: There is some problem in capturing data");
                    CallAnalyticsManager.getInstance(context);
                    // Sends a Failure message with feedbackId to the caller. sendCallBackResponse2
                    // also clears captureTask on this path.
                    sendCallBackResponse2("Failure", "No data to upload", null, feedbackId);

                } else {
                    // On success the upload starts: the service's clearCallbacks runs the feedback
                    // sync, which reports to the caller. Until the service is connected, the sync
                    // runs here with the same callback.
                    registerCallback = CommonServiceBinder.getInstance(context).getRegisterCallback();
                    callBackAidlInterface = CommonServiceBinder.getInstance(context).getCallBackAidlInterface();
                    if (registerCallback != null) {
                        registerCallback.clearCallbacks();
                    } else {
                        FeedbackSyncManager.getInstance(context).syncFeedbackData(callBackAidlInterface);
                    }
                }
                // Clearing here lets the next continueCapturing start a new task. If an exception
                // skips this line, the field stays set, but continueCapturing also checks
                // isRunning, so a finished task does not block later requests.
                captureTask = null;
            } catch (Exception ex) {
                SdkActiveLogging.e(logTag, "Exception: onPostExecute() :" + ex.getMessage());
            }
        }
    }

    /**
     * String having captured feed back data in json format
     */
    private String capturePassiveData(Context context, String networkType, Location location, long startTime, String captureReason, boolean isDualSim) {

        // Null is returned if the outer try fails before createFeedbackJson runs. Each data
        // section has its own inner try, so a failing setter skips only the rest of that section,
        // and later sections still run.
        String result = null;
        try {

            SdkActiveLogging.i(logTag, "Start capturing data for FeedBack");

            //Update signal params by using the signalStrength object
            SdkSignalParameters sdkSignalParameters = null;

            // Dual SIM uses signalParameters stored by callBackToAppForBothSimParams. If that
            // callback has not run in this process, the value is null, or it is left over from an
            // earlier capture. The non-RCP branch below then skips the signal fields, while the
            // RCP mapper receives the null as is.
            if (PassiveHelper.getInstance(context).isDualSim()) {
                sdkSignalParameters = signalParameters;
            } else {
                sdkSignalParameters = DataCollector.create(context).getSignalParams();
            }

            // Every section below follows the same split. With RCP enabled, the reading goes to
            // RcpFeedbackMapper together with rcpFeedback. Otherwise its fields are copied one by
            // one onto feedBack.
            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setSignalParameters(sdkSignalParameters, rcpFeedback);

            } else {
                if (sdkSignalParameters != null) {
                    try {
                        feedBack.setRsrpLTE(sdkSignalParameters.getRsrp());
                        feedBack.setRsrqLTE(sdkSignalParameters.getRsrq());
                        feedBack.setRssiLTE(sdkSignalParameters.getRssi());
                        feedBack.setSinrLTE(sdkSignalParameters.getSinr());
                        feedBack.setRxLevel2G(sdkSignalParameters.getRxLevel());
                        feedBack.setRxQuality2G(sdkSignalParameters.getRxquality());
                        feedBack.setRscp3G(sdkSignalParameters.getRscp());
                        feedBack.setEcno3G(sdkSignalParameters.getEcNo());
                        // NR values are read from the Sim1 fields.
                        // getSdkSignalParametersFromCommonData stores the data SIM's NR values
                        // there whether that SIM is primary or secondary, so these hold the data
                        // SIM's readings.
                        feedBack.setNrRsrp(sdkSignalParameters.getNrRsrpSim1());
                        feedBack.setNrRsrq(sdkSignalParameters.getNrRsrqSim1());
                        feedBack.setNrRssi(sdkSignalParameters.getNrRssiSim1());
                        feedBack.setNrSinr(sdkSignalParameters.getNrSinrSim1());
                    } catch (Exception e) {
                        SdkActiveLogging.e(logTag, "Exception in setSignalParameters : " + e.getMessage());
                    }
                }
            }

            //Update network params by using the SDK network param object
            SdkNetworkParamHolder networkParamHolder = null;

            // Dual SIM builds the holder from the stored commonParameters for simType. Single SIM
            // asks CaptureHelper for fresh network parameters, passing null for its last argument.
            if (PassiveHelper.getInstance(this.context).isDualSim()) {
                networkParamHolder = getCurrentNetworkParametersBasedOnSim(this.context, startTime, networkType, captureReason);

            } else {
                networkParamHolder = CaptureHelper.captureNetworkParams2(context, startTime, networkType, captureReason, null);
            }

            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setNetworkParameters(networkParamHolder, rcpFeedback);

            } else {
                if (networkParamHolder != null) {
                    try {
                        feedBack.setBand(networkParamHolder.getBand());
                        // The feedback time is the holder's capture timestamp, not the startTime
                        // given to the task.
                        feedBack.setFeedbacktime(networkParamHolder.getCapturedOn());
                        // The holder's CGI is written to cellId and its cell id to cgiLTE. The NR
                        // cgi and cell id below go to their matching fields.
                        feedBack.setCellId(networkParamHolder.getCgi());
                        feedBack.setCgiLTE(networkParamHolder.getCellId());
                        // The secondary value is used only when the primary eNodeB is null.
                        feedBack.seteNodeBLTE(networkParamHolder.getEnodeB() != null ? networkParamHolder.getEnodeB() : networkParamHolder.getEnodeBSim2());
                        feedBack.setMcc(networkParamHolder.getMcc());
                        feedBack.setMnc(networkParamHolder.getMnc());
                        feedBack.setNetworkType(networkParamHolder.getNetworkType());
                        feedBack.setNetworkSubType(networkParamHolder.getNetworkSubtype());
                        feedBack.setOperatorName(networkParamHolder.getOperatorName());
                        // The same operator name is written to both the normal and the Wi-Fi
                        // operator field.
                        feedBack.setOperatorNameWhenWifi(networkParamHolder.getOperatorName());
                        feedBack.setPci(networkParamHolder.getPci());
                        feedBack.setTac(networkParamHolder.getTac());
                        // IPv4 wins when present. IPv6 is used only when IPv4 is null, and when
                        // both are null the internal IP is left unset.
                        if (networkParamHolder.getIpV4() != null) {
                            feedBack.setInternalIp(networkParamHolder.getIpV4());
                        } else if (networkParamHolder.getIpV6() != null) {
                            feedBack.setInternalIp(networkParamHolder.getIpV6());
                        }
                        // The NR cell fields come from the Sim1 slots, which the dual-SIM setters
                        // fill for the data SIM.
                        feedBack.setNrPci(networkParamHolder.getNrPciSim1());
                        feedBack.setNrCellId(networkParamHolder.getNrCellIdSim1());
                        feedBack.setNrTac(networkParamHolder.getNrTacSim1());
                        feedBack.setNrEnodeB(networkParamHolder.getNrGnbSim1());
                        feedBack.setNrCgi(networkParamHolder.getNrCgiSim1());
                        feedBack.setNrEarfcn(networkParamHolder.getNrArfcnSim1());
                        feedBack.setNrBeamId(networkParamHolder.getNrBeamIdSim1());
                        feedBack.setNrBand(networkParamHolder.getNrBandSim1());
                    } catch (Exception e) {
                        SdkActiveLogging.e(logTag, "Exception in setNetworkParameters : " + e.getMessage());
                    }
                }
            }

            // servingPci and servingMnc are derived from networkParamHolder, so network
            // params must be captured before neighbour info.
            Integer servingPci = DataCollector.create(this.context).getPciForNeighbor(this.context, networkParamHolder);
            Integer servingMnc = DataCollector.create(this.context).getMncForNeighbor(this.context, networkParamHolder);

            //Set Neighbour cell info parameters
            NeighbourInfoParams neighbourInfoParameters = DataCollector.create(this.context).getNeighbourInfo(this.context, networkType, servingPci, servingMnc);
            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setNeighbourInfoParameters(neighbourInfoParameters, rcpFeedback);

            } else {
                try {
                    // The neighbour cell list is stored as one nested JSON string. If
                    // neighbourInfoParameters is null, the exception is caught and the field stays
                    // unset.
                    Gson gson = new Gson();
                    feedBack.setNeighbourInfo(gson.toJson(neighbourInfoParameters.getNeighbourCellHolders()));
                } catch (Exception e) {
                    SdkActiveLogging.e(logTag, "Exception in setNeighbourInfoParameters : " + e.getMessage());
                }
            }

            //Update device params
            DeviceParams deviceParams = CaptureHelper.captureDeviceParams2(context, captureReason, networkType);

            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setDeviceParameters(deviceParams, isDualSim, rcpFeedback);

            } else {
                if (deviceParams != null) {
                    try {
                        feedBack.setAndroidId(deviceParams.getAndroidId());
                        feedBack.setBaseband(deviceParams.getBasebandVersion());
                        feedBack.setBuildNumber(deviceParams.getBuildNumber());
                        feedBack.setCoreArchitecture(deviceParams.getCoreArchitecture());
                        feedBack.setChipset(deviceParams.getDeviceChipSet());
                        feedBack.setDeviceOS(deviceParams.getDeviceOS());
                        feedBack.setSerialNumber(deviceParams.getDeviceSerialNo());
                        feedBack.setDeviceFingerprint(deviceParams.getFingurePrint());
                        // String.valueOf on a null object gives the text "null". The null check
                        // keeps that text out of the GPS field, while the auto date-time value
                        // below is written without such a check.
                        if (deviceParams.getGpsEnabled() != null)
                            feedBack.setIsGpsEnabled(String.valueOf(deviceParams.getGpsEnabled()));
                        feedBack.setIsAutoDateTimeEnabled(String.valueOf(deviceParams.isAutoDateTimeEnable()));
                        feedBack.setEnterprise(deviceParams.getIsEnterprise());
                        feedBack.setMake(deviceParams.getMake());
                        feedBack.setModel(deviceParams.getModel());
                        feedBack.setNvModule(deviceParams.getModuleName());
                        feedBack.setVersionName(deviceParams.getVersionName());
                        feedBack.setSocModel(deviceParams.getSocModel());
                    } catch (Exception e) {
                        SdkActiveLogging.e(logTag, "Exception in setDeviceParameters : " + e.getMessage());
                    }
                }
            }


            //Update location params by using the location object
            LocationParams locationParams = CaptureHelper.captureLocationParams2(context, location);
            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setLocationParameters(locationParams, rcpFeedback);

            } else {
                if (locationParams != null) {
                    try {
                        // Accuracy and altitude get the same null guard so no "null" text is
                        // stored. Latitude and longitude are copied as they are.
                        if (locationParams.getAccuracy() != null)
                            feedBack.setLocationAccuracy(String.valueOf(locationParams.getAccuracy()));
                        feedBack.setLatitude(locationParams.getLatitude());
                        feedBack.setLongitude(locationParams.getLongitude());
                        if (locationParams.getAltitude() != null)
                            feedBack.setLocationAltitude(String.valueOf(locationParams.getAltitude()));
                    } catch (Exception e) {
                        SdkActiveLogging.e(logTag, "Exception in setLocationParameters : " + e.getMessage());
                    }
                }
            }


            //Update battery params
            BatteryParams batteryParams = CaptureHelper.captureBatteryParams2(context, captureReason);
            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setBatteryParameters(batteryParams, rcpFeedback);

            } else {
                if (batteryParams != null) {
                    try {
                        // The battery level is guarded the same way. Charging status, temperature
                        // and voltage are copied without a null check.
                        if (batteryParams.getBatteryLevel() != null)
                            feedBack.setBatteryLevel(String.valueOf(batteryParams.getBatteryLevel()));
                        feedBack.setChargerConnectedStatus(String.valueOf(batteryParams.isChargingStatus()));
                        feedBack.setTemperature(batteryParams.getBatteryTemperature());
                        feedBack.setVoltage(batteryParams.getBatteryVoltage());
                    } catch (Exception e) {
                        SdkActiveLogging.e(logTag, "Exception in setBatteryParameters : " + e.getMessage());
                    }
                }
            }


            //Update wifi params when connected over WiFi
            if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                WifiParams wifiParams = CaptureHelper.captureWiFiSignalParams2(context, networkType);
                if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                    RcpFeedbackMapper.getInstance(context).setWifiParameters(context, wifiParams, rcpFeedback);

                } else {
                    if (wifiParams != null) {
                        try {
                            feedBack.setNetworkTypeWhenWifi(wifiParams.getNetworkTypeWhenWifi());
                            feedBack.setBssid(wifiParams.getBssid());
                            feedBack.setWifiName(wifiParams.getSsid());
                            feedBack.setRssiWifi(wifiParams.getWifirssi());
                            if (wifiParams.getLinkSpeed() != null)
                                feedBack.setAvgLinkSpeed(String.valueOf(wifiParams.getLinkSpeed()));
                            if (wifiParams.getSnr() != null)
                                feedBack.setSnrWifi(Integer.parseInt(String.valueOf(wifiParams.getSnr()).split("\\.")[0]));
                            // The connected flag comes from PassiveHelper's live state, not from
                            // wifiParams.
                            feedBack.setWifiConnected(String.valueOf(PassiveHelper.getInstance(context).isWifiConnected()));
                        } catch (Exception e) {
                            SdkActiveLogging.e(logTag, "Exception in setWifiParameters : " + e.getMessage());
                        }
                    }
                }
            }


            //Reset Traffic rate counter
            TrafficRateTracker.getInstance().resetCounters();

            //Update throughput params by using the SDK throughput object
            ThroughputParams throughputParams = CaptureHelper.captureThroughputParams2();
            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                RcpFeedbackMapper.getInstance(context).setThroughputParameters(throughputParams, rcpFeedback);
                // On the RCP path the mapper sets the remaining fields. The FeedBack path below
                // sets its own dual-SIM flag and SDK version instead.
                RcpFeedbackMapper.getInstance(context).setOtherFields(rcpFeedback);

            } else {
                if (throughputParams != null) {
                    try {
                        if (throughputParams.getDlHolder() != null) {
                            feedBack.setDlRate(throughputParams.getDlHolder().getRate());
                        }
                        if (throughputParams.getUlHolder() != null) {
                            feedBack.setUlRate(throughputParams.getUlHolder().getRate());
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(logTag, "Exception in setThroughputParameters : " + e.getMessage());
                    }
                }

                //Set other additional params of the FeedBack object
                try {
                    // isDualSim is the isPhoneDualSim value passed in from prepareCaptureData. It
                    // is not the PassiveHelper.isDualSim flag that chose the signal and network
                    // sources above.
                    feedBack.setIsPhoneDualSim(String.valueOf(isDualSim));
                    feedBack.setSdkVersion(PassiveHelper.getInstance(this.context).getSdkVersion());
                } catch (Exception e) {
                    SdkActiveLogging.e(logTag, "Exception in setOtherFields : " + e.getMessage());
                }
            }


            //Convert the FeedBack data object into JSON String
            result = createFeedbackJson(context);

            SdkActiveLogging.d(logTag, "Captured FeedBack data JSON : " + result);

        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in capturePassiveData : " + e.getMessage());
        }

        return result;
    }

    // Fills the network params from the stored common parameters of the selected sim
    private SdkNetworkParamHolder getCurrentNetworkParametersBasedOnSim(Context context, Long startTime, String networkType, String captureReason) {
        // Both fields are copied to locals once, so the whole build uses one snapshot of the
        // shared state.
        CommonParameters commonParameters = this.commonParameters;
        String type = this.simType;
        SdkNetworkParamHolder networkParamHolder = new SdkNetworkParamHolder();
        // With no commonParameters, an empty holder is passed on, leaving all SIM-specific fields
        // to getCommonNetworkParameters2.
        if (commonParameters != null) {
            // Only "PRIMARY_SIM" selects the primary setter. Any other simType, including null,
            // goes to the secondary setter, which then decides between data fields and voice
            // fields.
            if ("PRIMARY_SIM".equalsIgnoreCase(type)) {
                setPrimarySimNetworkParameters2(commonParameters, networkParamHolder, networkType);
            } else {
                setSecondarySimNetworkParameters2(commonParameters, networkParamHolder, networkType, type);
            }
        }
        // The filled holder and a fresh empty one are handed to CaptureHelper, and its returned
        // holder, not the local one, is what capturePassiveData maps.
        return CaptureHelper.getCommonNetworkParameters2(context, startTime, networkType, captureReason, null, networkParamHolder, new SdkNetworkParamHolder());
    }

    /**
     * Copies the secondary SIM's network values into networkParamHolder. When sim is
     * "SECONDARY_SIM", that SIM carries data, so its values go into the main and Sim1 NR fields
     * that capturePassiveData reads. For any other sim value they go into the voice and Sim2 NR
     * fields instead.
     */
    private void setSecondarySimNetworkParameters2(CommonParameters bothSimParams, SdkNetworkParamHolder networkParamHolder, String networkType, String sim) {
        try {
            if (bothSimParams != null && bothSimParams.getSecondarySimParameters() != null) {
                SecondarySimNetworkParameters networkParameters = bothSimParams.getSecondarySimParameters().getSecondarySimNetworkParamters();
                if (networkParameters != null) {

                    if ("SECONDARY_SIM".equalsIgnoreCase(sim)) {
                        networkParamHolder.setMcc(networkParameters.getMcc());
                        networkParamHolder.setMnc(networkParameters.getMnc());

                        networkParamHolder.setOperatorName(networkParameters.getOperatorName());
                        // The caller's networkType is kept when it is "WiFi" or "NONE", ignoring
                        // case. For any other value the SIM's own network type is stored. For
                        // example, "WiFi" stays "WiFi".
                        networkParamHolder.setNetworkType(!("WiFi".equalsIgnoreCase(networkType)) && !("NONE".equalsIgnoreCase(networkType)) ? networkParameters.getNetworkType() : networkType);
                        networkParamHolder.setNetworkSubtype(networkParameters.getNetworkSubtype());
                        networkParamHolder.setCellId(networkParameters.getCellId());
                        networkParamHolder.setPci(networkParameters.getPci());
                        networkParamHolder.setTac(networkParameters.getTac());
                        networkParamHolder.setLac(networkParameters.getLac());
                        networkParamHolder.setPsc(networkParameters.getPsc());
                        networkParamHolder.setEarfcn(networkParameters.getEarfcn());

                        networkParamHolder.setNrPciSim1(networkParameters.getNrPci());
                        networkParamHolder.setNrCellIdSim1(networkParameters.getNrCellId());
                        networkParamHolder.setNrTacSim1(networkParameters.getNrTac());
                        networkParamHolder.setNrGnbSim1(networkParameters.getNrGnb());
                        networkParamHolder.setNrCgiSim1(networkParameters.getNrCgi());
                        networkParamHolder.setNrArfcnSim1(networkParameters.getNrArfcn());
                        networkParamHolder.setNrBeamIdSim1(networkParameters.getNrBeamId());
                        networkParamHolder.setNrBandSim1(networkParameters.getNrBand());

                    } else {
                        networkParamHolder.setVoiceMcc(networkParameters.getMcc());
                        networkParamHolder.setVoiceMnc(networkParameters.getMnc());
                        networkParamHolder.setVoiceOperatorName(networkParameters.getOperatorName());
                        networkParamHolder.setVoiceNetworkType(networkParameters.getNetworkType());
                        networkParamHolder.setVoiceNetworkSubType(networkParameters.getNetworkSubtype());
                        networkParamHolder.setVoiceCellId(networkParameters.getCellId());
                        networkParamHolder.setVoicePci(networkParameters.getPci());
                        networkParamHolder.setVoiceTac(networkParameters.getTac());
                        networkParamHolder.setVoiceLac(networkParameters.getLac());
                        networkParamHolder.setVoicePsc(networkParameters.getPsc());
                        // There is no voice variant of earfcn, so this branch writes the same
                        // shared earfcn field as the data branch.
                        networkParamHolder.setEarfcn(networkParameters.getEarfcn());

                        networkParamHolder.setNrPciSim2(networkParameters.getNrPci());
                        networkParamHolder.setNrCellIdSim2(networkParameters.getNrCellId());
                        networkParamHolder.setNrTacSim2(networkParameters.getNrTac());
                        networkParamHolder.setNrGnbSim2(networkParameters.getNrGnb());
                        networkParamHolder.setNrCgiSim2(networkParameters.getNrCgi());
                        networkParamHolder.setNrArfcnSim2(networkParameters.getNrArfcn());
                        networkParamHolder.setNrBeamIdSim2(networkParameters.getNrBeamId());
                        networkParamHolder.setNrBandSim2(networkParameters.getNrBand());
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in setSecondarySimNetworkParameters() : " + e.getMessage());
        }
    }

    /**
     * Copies the primary SIM's network values into the main fields and the Sim1 NR fields. These
     * are the fields capturePassiveData maps onto FeedBack.
     */
    private void setPrimarySimNetworkParameters2(CommonParameters bothSimParams, SdkNetworkParamHolder networkParamHolder, String networkType) {
        try {
            if (bothSimParams != null && bothSimParams.getPrimarySimParameters() != null) {
                PrimarySimNetworkParameters networkParameters = bothSimParams.getPrimarySimParameters().getPrimarySimNetworkParamters();
                if (networkParameters != null) {
                    networkParamHolder.setMcc(networkParameters.getMcc());
                    networkParamHolder.setMnc(networkParameters.getMnc());
                    networkParamHolder.setOperatorName(networkParameters.getOperatorName());
                    // The same rule as the secondary setter applies: "WiFi" or "NONE" is kept, and
                    // otherwise the SIM's reported type is used.
                    networkParamHolder.setNetworkType(!("WiFi".equalsIgnoreCase(networkType)) && !("NONE".equalsIgnoreCase(networkType)) ? networkParameters.getNetworkType() : networkType);
                    networkParamHolder.setNetworkSubtype(networkParameters.getNetworkSubtype());
                    networkParamHolder.setCellId(networkParameters.getCellId());
                    networkParamHolder.setPci(networkParameters.getPci());
                    networkParamHolder.setTac(networkParameters.getTac());
                    networkParamHolder.setLac(networkParameters.getLac());
                    networkParamHolder.setPsc(networkParameters.getPsc());
                    networkParamHolder.setEarfcn(networkParameters.getEarfcn());

                    networkParamHolder.setNrPciSim1(networkParameters.getNrPci());
                    networkParamHolder.setNrCellIdSim1(networkParameters.getNrCellId());
                    networkParamHolder.setNrTacSim1(networkParameters.getNrTac());
                    networkParamHolder.setNrGnbSim1(networkParameters.getNrGnb());
                    networkParamHolder.setNrCgiSim1(networkParameters.getNrCgi());
                    networkParamHolder.setNrArfcnSim1(networkParameters.getNrArfcn());
                    networkParamHolder.setNrBeamIdSim1(networkParameters.getNrBeamId());
                    networkParamHolder.setNrBandSim1(networkParameters.getNrBand());
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in setPrimarySimNetworkParameters() : " + e.getMessage());
        }
    }

    /**
     * Send response to caller app
     *
     * @param status          status of the response
     * @param reason          reason to be send to caller
     * @param exception       exception to be send to caller
     * @param feedbackDataId: feedbackDataId of response
     */
    private void sendCallBackResponse2(String status, String reason, String exception, String feedbackDataId) {

        try {
            SdkActiveLogging.i(logTag, "Preparing callback response message for reason : " + reason);

            // An empty reason sends nothing. A null reason passes this check, because
            // "".equals(null) is false, and is sent with a null reason field.
            if (!"".equals(reason)) {
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus(status);
                callbackResponseMessage.setReason(reason);
                callbackResponseMessage.setException(exception);
                callbackResponseMessage.setFeedbackId(feedbackDataId);
                Gson gson = new Gson();
                String strCallbackResponse = gson.toJson(callbackResponseMessage);

                SdkActiveLogging.d(logTag, "sendCallBackResponse, Callback response message : " + strCallbackResponse);
                // The message reaches the caller as a JSON string with status, reason, exception
                // and feedbackId. An exception here is caught and logged, and the captureTask
                // reset below still runs.
                responseCallback.onResponse(strCallbackResponse);
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(logTag, "Exception in sendCallBackResponse() :" + ex.getMessage());
        }

        // captureTask is cleared whether or not a message was sent.
        captureTask = null;
    }

    private boolean isAbleToCallForDeviceId() {
        String deviceId = null;
        String decDeviceId = null;
        boolean isDeviceSimChanged = false;

        try {
            deviceId = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
            // The stored device id and the SIM-combination check are both read before either is
            // evaluated. An exception in either one makes the method return false.
            isDeviceSimChanged = DataCollector.create(context).isCombinationChanged("false", true);

            if (deviceId != null) {
                // The stored id is decrypted with the "AES/CBC/PKCS5Padding" transformation before
                // the null test, so an id that is stored but decrypts to null counts as missing.
                decDeviceId = AesCipher.decrypt(deviceId, "AES/CBC/PKCS5Padding");
            }
            // Returns true when no stored device id exists, when it decrypts to null, or when
            // isCombinationChanged reports a change. Any exception returns false.
            if (decDeviceId == null) {
                return true;
            }
            if (isDeviceSimChanged) {
                return true;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in isAbleToCallForDeviceId : " + e.getMessage());
        }
        return false;
    }

    /**
     * Entry point for a capture. It keeps the callback, payload and context on the singleton,
     * creates a fresh feedback object and then either registers the device or uploads. Calling it
     * again while a capture runs replaces these fields for the running one too.
     */
    public final void startFeedbackCapture(Context context, com.welvador.callback.DataCollectionCallBack responseCallback, String feedbackData) {
        this.responseCallback = responseCallback;
        this.feedbackData = feedbackData;
        this.context = context;

        // The flag is read here and again at every later step, and each step writes to rcpFeedback
        // or feedBack according to it.
        if (PassiveHelper.getInstance(context).isRcpEnabled()) {
            rcpFeedback = new RcpFeedback();
            rcpFeedback.setData(feedbackData);
        } else {
            feedBack = new FeedBack();
            feedBack.setData(feedbackData);
        }

        // Registration is chosen only when the network is connected and the device id is missing
        // or the SIM combination changed. On that branch this method does not call
        // uploadFeedbackData.
        if (isAbleToCallForDeviceId() && DataCollector.create(context).isNetworkConnected()) {
            DeviceRegistrar.getInstance(context).registerDevice("FROM_FEEDBACK");
        } else {
            uploadFeedbackData(context);
        }
    }

    /**
     * Picks how the capture is triggered. On Wi-Fi it captures at once. On a single SIM before
     * Nougat it waits for onSignalParameters. Otherwise it waits for callBackToAppForBothSimParams
     * after requesting both SIMs' parameters.
     */
    public final void uploadFeedbackData(Context context) {
        try {
            // The id is read through the stored context and written back through the parameter
            // context, so the stored value keeps the id that this capture reports.
            feedbackId  = FeedbackPreferences.getInstance(this.context).getFeedbackDataId();
            FeedbackPreferences.getInstance(context).setFeedbackDataId(feedbackId);

            SdkActiveLogging.i(logTag, "Register callback for SignalStrength data");
            DataCollector.create(context).isPhoneDualSim();

            // On Wi-Fi, continueCapturing runs right away without waiting for any SIM callback. A
            // dual-SIM device then uses whatever signalParameters and commonParameters were stored
            // earlier.
            if (checkWithoutSim()) {
                SdkActiveLogging.i(logTag, "Device has no sim");
                continueCapturing(this.context);
            } else {
                if (!PassiveHelper.getInstance(this.context).isDualSim() && DeviceStateHelper.isBeforeNougat()) {
                    // Single SIM before Nougat: the capture starts from onSignalParameters once this
                    // listener is called (DataCollector takes such listeners only before Nougat).
                    DataCollector.create(context).setListener(this);
                    DataCollector.create(context.getApplicationContext()).startSignalDataListening();
                } else {
                    // simType must be set before registerCallback, because
                    // callBackToAppForBothSimParams and the dual-SIM network path both read it.
                    simType = DataCollector.create(this.context).getDefaultDataSim();
                    // The listener is registered before the parameter requests, so their results
                    // can reach callBackToAppForBothSimParams.
                    DataCollector.create(this.context).registerCallback(this.context, this);
                    DataCollector.create(this.context).registerCallbackForPrimary(this.context);
                    DataCollector.create(this.context).registerCallbackForSecondary(this.context);
                    DataCollector.create(this.context).requestPrimarySimParams(this.context, false);
                    DataCollector.create(this.context).requestSecondarySimParams(this.context, false);
                }
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(logTag, "Exception in uploadFeedbackData : " + ex.getMessage());
        }
    }

    @Override
    public final void onSignalParameters(SdkSignalParameters sdkSignalParameters) {
        try {
            SdkActiveLogging.i(logTag, "Received callback event from SignalStrength");
            continueCapturing(this.context);
            // removeSignalListener runs only after continueCapturing returns.
            DataCollector.create(this.context).removeSignalListener();

        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in onSignalStrengthsChanged : " + e.getMessage());
        }
    }

    @Override
    public final void callBackToAppForDataSignal(SdkSignalParameters sdkSignalParameters) {
    }

    @Override
    public final void callBackToAppForBothSimParams(CommonParameters commonParameters) {
        try {
            SdkActiveLogging.d(logTag, "callBackToAppForBothSimParams called");
            this.commonParameters = commonParameters;
            if (this.commonParameters == null) {
                this.commonParameters = DataCollector.create(this.context).getCommonParameters(this.context);
            }
            if (this.commonParameters != null) {
                SdkActiveLogging.d(logTag, "callBackToAppForBothSimParams : All common parameters are : " + this.commonParameters.toString());
                // When both sources are null, signalParameters is not updated and keeps its value
                // from an earlier capture.
                signalParameters = getSdkSignalParametersFromCommonData(this.commonParameters);
            }
            // unregisterCallback is called before capturing continues.
            DataCollector.create(this.context).unregisterCallback(this.context, this);
            continueCapturing(context);
        } catch (Exception ex) {
            SdkActiveLogging.e(logTag, "Exception in callBackToAppForBothSimParams : " + ex.getMessage());
        }
    }

    /**
     * Builds an SdkSignalParameters for simType and returns it even when nothing could be copied,
     * so the result is never null, but it may be empty. "PRIMARY_SIM" fills the main and Sim1 NR
     * fields from the primary SIM. Any other value reads the secondary SIM, filling the main and
     * Sim1 fields for "SECONDARY_SIM" and the voice and Sim2 fields otherwise.
     */
    private SdkSignalParameters getSdkSignalParametersFromCommonData(CommonParameters bothSimParams) {
        SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
        try {
            if ("PRIMARY_SIM".equalsIgnoreCase(simType)) {
                try {
                    if (bothSimParams != null && bothSimParams.getPrimarySimParameters() != null) {
                        PrimarySimSignalParameters signalParameters = bothSimParams.getPrimarySimParameters().getPrimarySimSignalParameters();
                        if (signalParameters != null) {
                            sdkSignalParameters.setNrRsrpSim1(signalParameters.getNrRsrp());
                            sdkSignalParameters.setNrRsrqSim1(signalParameters.getNrRsrq());
                            sdkSignalParameters.setNrRssiSim1(signalParameters.getNrRssi());
                            sdkSignalParameters.setNrSinrSim1(signalParameters.getNrSinr());

                            sdkSignalParameters.setRsrp(signalParameters.getRsrp());
                            sdkSignalParameters.setRsrq(signalParameters.getRsrq());
                            sdkSignalParameters.setRssi(signalParameters.getRssi());
                            sdkSignalParameters.setSinr(signalParameters.getSinr());
                            sdkSignalParameters.setRscp(signalParameters.getRscp());
                            sdkSignalParameters.setEcNo(signalParameters.getEcNo());
                            sdkSignalParameters.setEcIo(signalParameters.getEcIo());
                            sdkSignalParameters.setCqi(signalParameters.getCqi());
                            sdkSignalParameters.setRxLevel(signalParameters.getRxLevel());
                            sdkSignalParameters.setRxquality(signalParameters.getRxquality());

                            // isgwEnabled is copied only when non-empty, so an empty string leaves
                            // the new object's default in place.
                            if (!TextUtils.isEmpty(signalParameters.getIsgwEnabled())) {
                                sdkSignalParameters.setIsgwEnabled(signalParameters.getIsgwEnabled());
                            }
                        }
                    }
                } catch (Exception ex) {
                    SdkActiveLogging.e(logTag, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + ex.getMessage());
                }
            } else {
                try {
                    if (bothSimParams != null && bothSimParams.getSecondarySimParameters() != null) {
                        SecondarySimSignalParameters signalParameters = bothSimParams.getSecondarySimParameters().getSecondarySimSignalParameters();
                        if (signalParameters != null) {
                            // The secondary SIM is the data SIM here, so its readings go into the
                            // same main and Sim1 fields that capturePassiveData maps.
                            if ("SECONDARY_SIM".equalsIgnoreCase(simType)) {
                                sdkSignalParameters.setNrRsrpSim1(signalParameters.getNrRsrp());
                                sdkSignalParameters.setNrRsrqSim1(signalParameters.getNrRsrq());
                                sdkSignalParameters.setNrRssiSim1(signalParameters.getNrRssi());
                                sdkSignalParameters.setNrSinrSim1(signalParameters.getNrSinr());

                                sdkSignalParameters.setRsrp(signalParameters.getRsrp());
                                sdkSignalParameters.setRsrq(signalParameters.getRsrq());
                                sdkSignalParameters.setRssi(signalParameters.getRssi());
                                sdkSignalParameters.setSinr(signalParameters.getSinr());
                                sdkSignalParameters.setRscp(signalParameters.getRscp());
                                sdkSignalParameters.setEcNo(signalParameters.getEcNo());
                                sdkSignalParameters.setEcIo(signalParameters.getEcIo());
                                sdkSignalParameters.setCqi(signalParameters.getCqi());
                                sdkSignalParameters.setRxLevel(signalParameters.getRxLevel());
                                sdkSignalParameters.setRxquality(signalParameters.getRxquality());
                            } else {
                                // For any other simType, including null, the secondary SIM's
                                // readings are kept as voice and Sim2 values, which the non-RCP
                                // capture does not copy onto FeedBack.
                                sdkSignalParameters.setNrRsrpSim2(signalParameters.getNrRsrp());
                                sdkSignalParameters.setNrRsrqSim2(signalParameters.getNrRsrq());
                                sdkSignalParameters.setNrRssiSim2(signalParameters.getNrRssi());
                                sdkSignalParameters.setNrSinrSim2(signalParameters.getNrSinr());

                                sdkSignalParameters.setVoiceRsrp(signalParameters.getRsrp());
                                sdkSignalParameters.setVoiceRsrq(signalParameters.getRsrq());
                                sdkSignalParameters.setVoiceRssi(signalParameters.getRssi());
                                sdkSignalParameters.setVoiceSinr(signalParameters.getSinr());
                                sdkSignalParameters.setVoiceRscp(signalParameters.getRscp());
                                sdkSignalParameters.setVoiceEcNo(signalParameters.getEcNo());
                                sdkSignalParameters.setVoiceEcIo(signalParameters.getEcIo());
                                sdkSignalParameters.setVoiceCqi(signalParameters.getCqi());
                                sdkSignalParameters.setVoiceRxLevel(signalParameters.getRxLevel());
                                sdkSignalParameters.setVoiceRxquality(signalParameters.getRxquality());
                            }

                            if (!TextUtils.isEmpty(signalParameters.getIsgwEnabled())) {
                                sdkSignalParameters.setIsgwEnabled(signalParameters.getIsgwEnabled());
                            }
                        }
                    }
                } catch (Exception ex) {
                    SdkActiveLogging.e(logTag, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(logTag, "Exception in getSdkSignalParametersFromCommonData : " + ex.getMessage());
        }
        return sdkSignalParameters;
    }

    /**
     * Returns true only when the global network provider equals "WiFi", ignoring case. A null
     * provider or any exception returns false.
     */
    private boolean checkWithoutSim() {
        try {
            String networkType = DataCollector.create(this.context).getGlobalNetworkProvider();
            if (networkType != null && networkType.equalsIgnoreCase("WiFi")) {
                return true;
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(logTag, "Exception in checkWithoutSim : " + ex.getMessage());
        }
        return false;
    }

    private void continueCapturing(Context context) {
        try {
            // Every path uses this same capture reason, and captureTime is taken just before the
            // task is built.
            String captureReason = "Screen On capturing";

            long captureTime = System.currentTimeMillis();
            // The stored device id is decrypted and saved to FeedbackPreferences. It is set on the
            // feedback object only when that object has no device id yet, so an id already present
            // is kept.
            String deviceId = DeviceInfoDBHelper.getInstance(this.context).getDeviceId2();
            if (!TextUtils.isEmpty(deviceId)) {
                deviceId = AesCipher.decrypt(deviceId, "AES/CBC/PKCS5Padding");
                FeedbackPreferences.getInstance(context).setDeviceId(deviceId);
                if (PassiveHelper.getInstance(context).isRcpEnabled() && TextUtils.isEmpty(rcpFeedback.getDeviceId())) {
                    rcpFeedback.setDeviceId(deviceId);
                } else if (!PassiveHelper.getInstance(context).isRcpEnabled() && TextUtils.isEmpty(feedBack.getDeviceId())) {
                    feedBack.setDeviceId(deviceId);
                }
            }

            // The profile id is saved to FeedbackPreferences in both modes but copied only onto
            // FeedBack. The RCP record is stored later with a null profile id.
            String profiledId = PassivePreferences.getInstance(context).getProfileId();
            if (!TextUtils.isEmpty(profiledId)) {
                FeedbackPreferences.getInstance(context).setProfileId(profiledId);

                if (!PassiveHelper.getInstance(context).isRcpEnabled() && TextUtils.isEmpty(feedBack.getProfileId())) {
                    feedBack.setProfileId(profiledId);
                }
            }

            // captureTask is static and shared by every caller. While a task is running, a new
            // request gets a Failure callback instead of a second capture. The field is cleared in
            // onPostExecute and in sendCallBackResponse2.
            if (captureTask != null && captureTask.isRunning()) {
                SdkActiveLogging.d(logTag, "continueCapturing: Please wait, as previous process is still in progress");
                CallAnalyticsManager.getInstance(this.context);
                sendCallBackResponse2("Failure", "Please wait, as previous process is still in progress", null, feedbackId);

            } else {
                captureTask = new CaptureTask(context, captureTime, captureReason);
                // A new task replaces the static reference before it runs, so onPostExecute and
                // sendCallBackResponse2 clear this task when it finishes.
                captureTask.executeBlocking();
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(logTag, "Exception in continueCapturing : " + ex.getMessage());
        }
    }

    /**
     * Converting data to JSON and storing it
     */
    private String createFeedbackJson(Context context) {
        // Serializes whichever feedback object the RCP flag selects and inserts it into
        // FeedbackStore with its device id and feedbackId. The FeedBack record also carries its
        // profile id, while the RCP record passes null. When the selected object is null, nothing
        // is stored and null is returned.
        String result = null;
        try {
            SdkActiveLogging.i(logTag, "Create JSON from FeedBack data object");

            if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                if (rcpFeedback != null) {
                    Gson gson = new Gson();
                    result = gson.toJson(rcpFeedback);
                    CallAnalyticsManager.getInstance(this.context);
                    FeedbackStore.getInstance(context).insert2(result, rcpFeedback.getDeviceId(), null, feedbackId);
                }
            } else {
                if (feedBack != null) {
                    Gson gson = new Gson();
                    result = gson.toJson(feedBack);
                    CallAnalyticsManager.getInstance(this.context);
                    FeedbackStore.getInstance(context).insert2(result, feedBack.getDeviceId(), feedBack.getProfileId(), feedbackId);
                }
            }

        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in capturePassiveData : " + e.getMessage());
        }
        return result;
    }
}
