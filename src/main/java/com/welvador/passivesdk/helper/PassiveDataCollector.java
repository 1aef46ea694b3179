/*
 * Captures one passive network record per event. On Android 10 and later, the entry method reads
 * dual-SIM common parameters at once; on earlier versions it waits for one signal-strength
 * callback. Both paths pass through handleSignalStrengthChanged and then continueCapturing2.
 * handleSignalStrengthChanged keeps a snapshot of network parameters, neighbour cells and signal
 * values in fields, and collectPassiveData2 builds the record from that snapshot, refreshing it
 * for non-call events. Before the record is written through CaptureHelper2, isSignalKpiChanging2
 * flags whether the signal values moved since the values saved in PassivePreferences.
 */
package com.welvador.passivesdk.helper;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.signal.SignalParametersListener;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.manager.PassiveData;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.prefs.PassivePreferences;

/**
 * Acts both as the pre-Android 10 signal listener and as the Android 10+ data collection callback.
 * All capture state lives in instance fields, and create always returns a fresh object whose
 * snapshot is empty.
 */
class PassiveDataCollector implements SignalParametersListener, DataCollectionCallBack {

    /**
     * Reset to 0 when registration starts and incremented once per handled signal delivery; it
     * only appears in debug logs.
     */
    private int signalCallbackCounter = 0;
    private Context context;
    private String networkType;
    private NetworkData networkData;
    private String eventName;
    private Location location;
    /**
     * Neighbour cells stored with the current snapshot; null until handleSignalStrengthChanged or
     * collectPassiveData2 finds a value.
     */
    private NeighbourInfoParams neighbourParams = null;
    /**
     * Signal values put into the record; replaced together with neighbourParams and
     * networkParamHolder so the three describe the same moment.
     */
    private SdkSignalParameters lastSignalParams = null;
    private String logTag = PassiveDataCollector.class.getSimpleName();
    private long eventTime;
    private SdkNetworkParamHolder networkParamHolder = null;
    /**
     * Dual-SIM parameters, set by the Android 10+ registration or the callback;
     * collectPassiveData2 fetches them itself when still null.
     */
    private CommonParameters commonParams;
    private boolean capturing = false;
    /**
     * Stays null on the pre-Android 10 path, which sends getSdkSignalParameters into its
     * non-primary branch.
     */
    private String simType;
    private SdkSignalParameters currentSignalParams;

    /**
     * The last* values start at 0 and are only overwritten by non-null values from a record, so a
     * missing value keeps the earlier one (or 0) when saved to preferences.
     */
    private int lastPci = 0, lastPsc = 0;
    private int lastRsrp = 0, lastRsrq = 0, lastRssi = 0;
    private double lastSinr = 0;


    /**
     * Only stores the arguments; no listener is registered until
     * registerForCallAnalyticsToListenData2 runs.
     */
    private PassiveDataCollector(Context context, long eventTime,
                                 String networkType, String eventName,
                                 Location location, NetworkData networkData) {
        this.context = context;
        this.eventTime = eventTime;
        this.networkType = networkType;
        this.eventName = eventName;
        this.location = location;
        this.networkData = networkData;
    }

    /**
     * This method is used to creates a new instance of PassiveDataCollector class and the
     * parameters to be used for passive data capturing.
     **/
    public static PassiveDataCollector create(Context context, long eventTime, String networkType, String eventName, Location location, NetworkData networkData) {
        return new PassiveDataCollector(context, eventTime, networkType, eventName, location, networkData);
    }

    /**
     * Pre-Android 10 path: after one delivery the signal listener is removed, so exactly one
     * update is turned into a record. The snapshot is updated before continueCapturing2 reads it.
     */
    @Override
    public final void onSignalParameters(SdkSignalParameters sdkSignalParams) {
        try {
            SdkLogger.debug2(logTag, "onSignalStrengthsChanged() signalCallbackCounter: " + signalCallbackCounter);
            signalCallbackCounter++;
            handleSignalStrengthChanged(sdkSignalParams);
            CallAnalyticsManager.getInstance(context);
            DataCollector.create(context).removeSignalListener();
            continueCapturing2();
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in onSignalStrengthsChanged() : " + e.getMessage());
        }
    }

    /**
     * Only stores the parameters; no capture is started from here.
     */
    @Override
    public final void callBackToAppForBothSimParams(CommonParameters commonParameters) {

        try {
            SdkLogger.debug2(logTag, "callBackToAppForBothSimParams called");
            commonParams = commonParameters;
        } catch (Exception ep) {
            SdkLogger.error2(logTag, "Exception in callBackToAppForBothSimParams : " + ep.getMessage());
        }
    }

    @Override
    public final void callBackToAppForDataSignal(SdkSignalParameters sdkSignalParameters) {

    }

    /**
     * Entry point for a capture. Nothing happens unless the retry mechanism applies to the event
     * and the event is not one of the four call start/end names, matched case-insensitively. For
     * example, "call outgoing - end" is skipped even when retries apply.
     */
    public final void registerForCallAnalyticsToListenData2() {
        try {
            SdkLogger.info2(logTag, "Register Listener For Call Analytics To Listen Data, Passive data capturing started for : " + eventName + ":: " + networkType);
            if (CaptureHelper2.getInstance().isRetryMechanismApplicable2(eventName) && !("Call Incoming - Start".equalsIgnoreCase(eventName) || "Call Incoming - End".equalsIgnoreCase(eventName) || "Call Outgoing - Start".equalsIgnoreCase(eventName) || "Call Outgoing - End".equalsIgnoreCase(eventName))) {
                // Resets per-capture state so a reused collector starts counting again.
                signalCallbackCounter=0;
                capturing = false;
                if (DeviceStateHelper.isAndroid10OrLater()) {
                    // simType is the default data SIM, as a call's start records it, and is later
                    // compared with "PRIMARY_SIM" and "SECONDARY_SIM" in getSdkSignalParameters.
                    simType = DataCollector.create(context).getDefaultDataSim();
                    // Refreshes the collector state before the SIM's parameters are read and the
                    // callback is registered.
                    DataCollector.create(context).refreshState();

                    // The callback is registered, but the parameters are also read synchronously
                    // and processed right away. When getCommonParamsForSim returns null,
                    // processDataOnCallbackReceived does nothing and the callback stays
                    // registered.
                    DataCollector.create(context).registerCallback(context, this);
                    DataCollector.create(context).listenForDataSim(simType, false);
                    commonParams = DataCollector.create(context).getCommonParamsForSim(simType);
                    processDataOnCallbackReceived(commonParams);
                } else {
                    // The record is captured later, when onSignalParameters fires.
                    DataCollector.create(context).setListener(this);
                    DataCollector.create(context).startSignalListening();
                }
            } else {
                SdkLogger.debug2(logTag, "onPreExecute() Retry mechanism is not applicable");
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in registerForCallAnalyticsToListenData() : " + e.getMessage());
        }
    }

    /**
     * Turns dual-SIM parameters into signal values, updates the snapshot, unregisters the callback
     * and writes the record, in that order. With null parameters no step runs.
     */
    private void processDataOnCallbackReceived(CommonParameters commonParameters) {
        try {
            SdkLogger.debug2(logTag, "processDataOnCallbackReceived called");
            CallAnalyticsManager.getInstance(context);
            SdkLogger.debug2(logTag, "processDataOnCallbackReceived Network type is : " + networkType);
            if (commonParameters != null) {
                SdkLogger.info2(logTag, "processDataOnCallbackReceived : All common parameters are : " + commonParameters);
                SdkLogger.debug2(logTag,"processDataOnCallbackReceived() signalCallbackCounter :  " + signalCallbackCounter);
                signalCallbackCounter++;
                currentSignalParams = getSdkSignalParameters(commonParameters);
                handleSignalStrengthChanged(currentSignalParams);
                CallAnalyticsManager.getInstance(context);
                DataCollector.create(context).unregisterCallback(context, this);
                continueCapturing2();
            }
        } catch (Exception ep) {
            SdkLogger.error2(logTag, "Exception in processDataOnCallbackReceived : " + ep.getMessage());
        }
    }

    /**
     * Always returns a non-null object. If parameters are missing or an exception occurs, fields
     * are left unset or partly filled. A PRIMARY_SIM data SIM fills the main fields from the
     * primary SIM. Otherwise the secondary SIM is read: a SECONDARY_SIM data SIM fills the main
     * fields, and any other simType, including null, fills the Secondary and Voice fields instead.
     */
    private SdkSignalParameters getSdkSignalParameters(CommonParameters commonParameters) {
        SdkSignalParameters sdkSignalParams = new SdkSignalParameters();
        try {
            CallAnalyticsManager.getInstance(context);
            // equalsIgnoreCase on the literal handles a null simType, which falls to the else
            // branch.
            if ("PRIMARY_SIM".equalsIgnoreCase(simType)) {
                try {
                    if (commonParameters != null) {
                        if (commonParameters.getPrimarySimParameters() != null) {
                            PrimarySimSignalParameters primarySimSignalParameters = commonParameters.getPrimarySimParameters().getPrimarySimSignalParameters();
                            if (primarySimSignalParameters != null) {
                                sdkSignalParams.setDbm(primarySimSignalParameters.getDbm());
                                sdkSignalParams.setAsuLevel(primarySimSignalParameters.getAsuLevel());
                                sdkSignalParams.setSignalLevel(primarySimSignalParameters.getSignalLevel());
                                sdkSignalParams.setRssi(primarySimSignalParameters.getRssi());
                                sdkSignalParams.setSinr(primarySimSignalParameters.getSinr());
                                sdkSignalParams.setCqi(primarySimSignalParameters.getCqi());
                                sdkSignalParams.setTimingAdvance(primarySimSignalParameters.getTimingAdvance());
                                sdkSignalParams.setRscp(primarySimSignalParameters.getRscp());
                                sdkSignalParams.setEcNo(primarySimSignalParameters.getEcNo());
                                sdkSignalParams.setRxLevel(primarySimSignalParameters.getRxLevel());
                                sdkSignalParams.setRsrp(primarySimSignalParameters.getRsrp());
                                sdkSignalParams.setRsrq(primarySimSignalParameters.getRsrq());
                                // An empty subtype leaves networkSubtype as it was. The subtype is
                                // kept with the SIM's network parameters.
                                PrimarySimNetworkParameters primarySimNetworkParameters = commonParameters.getPrimarySimParameters().getPrimarySimNetworkParamters();
                                if (primarySimNetworkParameters != null && !TextUtils.isEmpty(primarySimNetworkParameters.getNetworkSubtype())) {
                                    sdkSignalParams.setNetworkSubtype(primarySimNetworkParameters.getNetworkSubtype());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    SdkLogger.error2(logTag, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + ex.getMessage());
                }
            } else {
                try {
                    if (commonParameters != null) {
                        if (commonParameters.getSecondarySimParameters() != null) {
                            SecondarySimSignalParameters secondarySimSignalParameters = commonParameters.getSecondarySimParameters().getSecondarySimSignalParameters();
                            if (secondarySimSignalParameters != null) {
                                if ("SECONDARY_SIM".equalsIgnoreCase(simType)) {
                                    sdkSignalParams.setDbm(secondarySimSignalParameters.getDbm());
                                    sdkSignalParams.setAsuLevel(secondarySimSignalParameters.getAsuLevel());
                                    sdkSignalParams.setSignalLevel(secondarySimSignalParameters.getSignalLevel());
                                    sdkSignalParams.setRssi(secondarySimSignalParameters.getRssi());
                                    sdkSignalParams.setSinr(secondarySimSignalParameters.getSinr());
                                    sdkSignalParams.setCqi(secondarySimSignalParameters.getCqi());
                                    sdkSignalParams.setTimingAdvance(secondarySimSignalParameters.getTimingAdvance());
                                    sdkSignalParams.setRscp(secondarySimSignalParameters.getRscp());
                                    sdkSignalParams.setEcNo(secondarySimSignalParameters.getEcNo());
                                    sdkSignalParams.setRxLevel(secondarySimSignalParameters.getRxLevel());
                                    sdkSignalParams.setRsrp(secondarySimSignalParameters.getRsrp());
                                    sdkSignalParams.setRsrq(secondarySimSignalParameters.getRsrq());
                                } else {
                                    // Reached when simType is neither SIM name, so the
                                    // primary-style fields stay unset and only the secondary and
                                    // voice slots get values.
                                    sdkSignalParams.setSecondaryDbm(secondarySimSignalParameters.getDbm());
                                    sdkSignalParams.setSecondaryAsuLevel(secondarySimSignalParameters.getAsuLevel());
                                    sdkSignalParams.setSecondaryLevel(secondarySimSignalParameters.getSignalLevel());
                                    sdkSignalParams.setVoiceRssi(secondarySimSignalParameters.getRssi());
                                    sdkSignalParams.setVoiceSinr(secondarySimSignalParameters.getSinr());
                                    sdkSignalParams.setVoiceCqi(secondarySimSignalParameters.getCqi());
                                    sdkSignalParams.setVoiceTimingAdvance(secondarySimSignalParameters.getTimingAdvance());
                                    sdkSignalParams.setVoiceRscp(secondarySimSignalParameters.getRscp());
                                    sdkSignalParams.setVoiceEcNo(secondarySimSignalParameters.getEcNo());
                                    sdkSignalParams.setVoiceRxLevel(secondarySimSignalParameters.getRxLevel());
                                    sdkSignalParams.setVoiceRsrp(secondarySimSignalParameters.getRsrp());
                                    sdkSignalParams.setVoiceRsrq(secondarySimSignalParameters.getRsrq());
                                }
                                // Runs after both inner branches, so the subtype comes from the
                                // secondary SIM even when its values went into the Secondary and
                                // Voice fields.
                                SecondarySimNetworkParameters secondarySimNetworkParameters = commonParameters.getSecondarySimParameters().getSecondarySimNetworkParamters();
                                if (secondarySimNetworkParameters != null && !TextUtils.isEmpty(secondarySimNetworkParameters.getNetworkSubtype())) {
                                    sdkSignalParams.setNetworkSubtype(secondarySimNetworkParameters.getNetworkSubtype());
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    SdkLogger.error2(logTag, "Exception in setSecondarySignalParamsForCallAnalytics for secondary sim : " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in getSdkSignalParametersFromCommonData : " + ex.getMessage());
        }
        return sdkSignalParams;
    }

    /**
     * Builds the current network parameters and neighbour cells, then decides whether they replace
     * the stored snapshot. The first snapshot is taken once network parameters exist. Later ones
     * replace it only when old and new neighbour lists both exist and isNeighbourUpdated2 agrees.
     * For example, with 3 stored neighbours a new list of 2 is ignored and a list of 4 replaces
     * it. The signal values passed in are stored only together with that snapshot.
     */
    private synchronized void handleSignalStrengthChanged(SdkSignalParameters sdkSignalParams) {

        NeighbourInfoParams neighbourInfo;
        boolean lastNeighbourInfoAvailable;
        SdkNetworkParamHolder currentNetworkParamHolder;
        try {
            if (DeviceStateHelper.isAndroid10OrLater()) {
                currentNetworkParamHolder = CaptureHelper.buildSdkNetworkParams(context, eventTime, networkType, eventName, commonParams, networkData, simType);
            } else {
                currentNetworkParamHolder = CaptureHelper.captureNetworkParams2(context, eventTime, networkType, eventName, networkData);
            }
            // Neighbour info is queried with the serving PCI and MNC when network params
            // exist, otherwise with nulls.
            if (currentNetworkParamHolder != null) {
                Integer servingPci = DataCollector.create(context).getPciForNeighbor(context, currentNetworkParamHolder);
                Integer servingMnc = DataCollector.create(context).getMncForNeighbor(context, currentNetworkParamHolder);
                neighbourInfo = DataCollector.create(context).getNeighbourInfo(context, networkType, servingPci, servingMnc);
            } else {
                neighbourInfo = DataCollector.create(context).getNeighbourInfo(context, networkType, null, null);
            }
            // Both NeighbourInfoParams objects and both cell lists must be non-null before their
            // sizes can be compared in isNeighbourUpdated2.
            lastNeighbourInfoAvailable = neighbourParams != null && neighbourInfo != null && neighbourParams.getNeighbourCellHolders() != null && neighbourInfo.getNeighbourCellHolders() != null;

            // If neighbourInfo is null here, neighbourParams stays null, so the next call takes
            // this branch again.
            if (neighbourParams == null && currentNetworkParamHolder != null) {
                neighbourParams = neighbourInfo;
                networkParamHolder = currentNetworkParamHolder;
                lastSignalParams = sdkSignalParams;
            } else if (lastNeighbourInfoAvailable && isNeighbourUpdated2(neighbourParams, neighbourInfo, currentNetworkParamHolder)) {
                neighbourParams = neighbourInfo;
                networkParamHolder = currentNetworkParamHolder;
                lastSignalParams = sdkSignalParams;
                SdkLogger.debug2(logTag,"update Counter" + signalCallbackCounter + " old " + neighbourParams.getNeighbourCellHolders().size() + " New " +neighbourInfo.getNeighbourCellHolders().size());
            }
            CallAnalyticsManager.getInstance(context);
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in handleOnSignalStrengthChanged() : " + ex.getMessage());
        }
    }

    /**
     * checkSignalValueChanging must run before writeDataIntoFile2 so the change flag and screen
     * state are part of the written record. The stored data usage is cleared before the record is
     * written.
     */
    private void continueCapturing2() {
        try {
            capturing = true;
            PassiveData passiveData = collectPassiveData2();
            CallAnalyticsManager.getInstance(context);
            PassivePreferences.getInstance(context).setDataUsage(null);
            checkSignalValueChanging(passiveData);
            CaptureHelper2.getInstance().writeDataIntoFile2(context, networkType, eventName, passiveData);
        } catch (Exception ep) {
            SdkLogger.error2(logTag, "Exception in continueCapturing() : " + ep.getMessage());
        }
    }

    /**
     * Adds the stored screen state and the signal-change flag to an already built record; a null
     * record is left alone.
     */
    private void checkSignalValueChanging(PassiveData passiveData) {
        try {
            CallAnalyticsManager.getInstance(context);
            if (passiveData != null) {

                if (passiveData.getDeviceParams() != null)
                    passiveData.getDeviceParams().setScreenState(PassivePreferences.getInstance(context).getScreenState());

                boolean isSignalValueChanging = isSignalKpiChanging2(context, networkType, passiveData);
                if (passiveData.getSignalParameters() != null)
                    passiveData.getSignalParameters().setIsSignalValueChanging(isSignalValueChanging);
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in isSignalValueChanging() : " + ex.getMessage());
        }
    }

    /**
     * Compares the last RSRP, RSRQ, RSSI and SINR (taken from this record where present) with the
     * previous values kept in PassivePreferences. Any difference counts as a change, except when
     * all four stored values are 0. A network type differing from the stored one also forces a
     * change and zeroes the last values. A change resets the same-value counter, and the last
     * values and counter are saved for the next record.
     */
    private boolean isSignalKpiChanging2(Context context, String networkType, PassiveData passiveData) {

        boolean isSignalValueChanging = false;

        int previousRsrp;
        int previousRsrq;
        int previousRssi;
        double previousSinr;
        int counter;
        String oldNetworkType;

        SdkSignalParameters sdkSignalParams;

        try {
            sdkSignalParams = passiveData.getSignalParameters();
            previousRsrp = PassivePreferences.getInstance(context).getPreviousRsrp();
            previousRsrq = PassivePreferences.getInstance(context).getPreviousRsrq();
            previousRssi = PassivePreferences.getInstance(context).getPreviousRssi();
            previousSinr = PassivePreferences.getInstance(context).getPreviousSinr();
            counter = PassivePreferences.getInstance(context).getSameParameterCount();
            if (passiveData.getNetworkParams() != null) {
                if (passiveData.getNetworkParams().getPci() != null) {
                    lastPci = passiveData.getNetworkParams().getPci();
                }
                if (passiveData.getNetworkParams().getPsc() != null) {
                    lastPsc = passiveData.getNetworkParams().getPsc();
                }
            }
            if (sdkSignalParams != null) {
                if (sdkSignalParams.getRsrp() != null) {
                    lastRsrp = sdkSignalParams.getRsrp();
                }
                if (sdkSignalParams.getRsrq() != null) {
                    lastRsrq = sdkSignalParams.getRsrq();
                }
                if (sdkSignalParams.getRssi() != null) {
                    lastRssi = sdkSignalParams.getRssi();
                }
                if (sdkSignalParams.getSinr() != null) {
                    lastSinr = sdkSignalParams.getSinr();
                }
            }

            // SINR is compared with exact double equality, so any difference in the stored double
            // counts as a change.
            if ((lastRsrp == previousRsrp && lastRsrq == previousRsrq && lastRssi == previousRssi && lastSinr == previousSinr)) {
                isSignalValueChanging = false;
            } else {
                isSignalValueChanging = true;
            }
            if (isSignalValueChanging) {
                // When every stored previous value is 0, a difference is not treated as a change;
                // the counter rule below can still report one.
                if ((previousRsrp == 0 && previousRsrq == 0 && previousRssi == 0 && previousSinr == 0)) {
                    isSignalValueChanging = false;
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isSignalKpiChanging() : " + e.getMessage());
            // Returns early, so neither the counter nor the last values are saved for this record.
            return true;
        }

        try {
            oldNetworkType = PassivePreferences.getInstance(context).getLastNetworkType();
            // A null stored network type never triggers this reset. The comparison ignores case,
            // so "LTE" and "lte" count as the same type.
            if (oldNetworkType != null && !oldNetworkType.equalsIgnoreCase(networkType)) {
                // Saving zeros means the next record on the same network meets the all-zero
                // previous values above. PCI and PSC are not reset.
                lastRsrp = 0;
                lastRsrq = 0;
                lastRssi = 0;
                lastSinr = 0;

                isSignalValueChanging = true;
            }
            if (isSignalValueChanging) {
                counter = 0;
            } else {
                // Report as changing for the first ten unchanged captures
                if (counter < 10) {
                    isSignalValueChanging = true;
                }
                // The counter keeps growing past 10. For example, with a stored count of 9 an
                // unchanged record is still reported as changing and saves 10; the next unchanged
                // record saves 11 and reports no change.
                counter = counter + 1;
                // All four values equal to -9999 are always reported as changing, whatever the
                // counter says.
                if (lastRsrp == -9999 && lastRsrq == -9999 && lastRssi == -9999 && lastSinr == -9999.0) {
                    isSignalValueChanging = true;
                }
            }
            // lastSinr is saved as text, so 0 becomes "0.0".
            PassivePreferences.getInstance(context).setLastParameter(lastPci, lastPsc, lastRsrp, lastRsrq, lastRssi, "" + lastSinr, counter);
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in isSignalKpiChanging() : " + e.getMessage());
        }
        return isSignalValueChanging;
    }

    /**
     * This method is used to collect passive data for the current event, together with its
     * network parameters, neighbour info and signal parameters.
     **/
    private PassiveData collectPassiveData2() {

        // Stays null if any step below throws, so callers receive either a full record or null.
        PassiveData passiveData = null;

        try {
            SdkLogger.debug2(logTag, "Collecting Passive Data : " + commonParams);
            // Fallback when no dual-SIM parameters were stored yet, as on the pre-Android 10 path.
            // The signal values built here are only used on Android 10 and later.
            if (commonParams == null) {
                commonParams = DataCollector.create(context).getCommonParameters(context);
                currentSignalParams = getSdkSignalParameters(commonParams);
            }
            CallAnalyticsManager.getInstance(context);
            // For events isCallEvent rejects, network and signal values are rebuilt now,
            // overwriting the snapshot from handleSignalStrengthChanged; call events keep that
            // snapshot.
            if (!CaptureHelper2.getInstance().isCallEvent(eventName)) {
                try {
                    if (DeviceStateHelper.isAndroid10OrLater()) {
                        networkParamHolder = CaptureHelper.buildSdkNetworkParams(context, eventTime, networkType, eventName, commonParams, networkData, simType);
                    } else {
                        networkParamHolder = CaptureHelper.captureNetworkParams2(context, eventTime, networkType, eventName, networkData);
                    }
                } catch (Exception ex) {
                    SdkLogger.error2(logTag, "Exception in initializePreviousNetworkParams() : " + ex.getMessage());
                }

                try {
                    if (DeviceStateHelper.isAndroid10OrLater()) {
                        lastSignalParams = currentSignalParams;
                    } else {
                        lastSignalParams = DataCollector.create(context).getSignalParams();
                    }
                } catch (Exception ex) {
                    SdkLogger.error2(logTag, "Exception in initializePreviousSignalParams() : " + ex.getMessage());
                }
            }
            // Neighbour cells are looked up here only when handleSignalStrengthChanged stored
            // none. The lookup uses the serving PCI and MNC when network parameters exist.
            if (neighbourParams == null) {

                if (networkParamHolder != null) {
                    Integer servingPci = DataCollector.create(context).getPciForNeighbor(context, networkParamHolder);
                    Integer servingMnc = DataCollector.create(context).getMncForNeighbor(context, networkParamHolder);

                    neighbourParams = DataCollector.create(context).getNeighbourInfo(context, networkType, servingPci, servingMnc);
                } else {
                    neighbourParams = DataCollector.create(context).getNeighbourInfo(context, networkType, null, null);
                }
            }
            // If capturePassiveData2 returns null, the next line throws, the catch block runs and
            // the method returns null.
            passiveData = CaptureHelper.capturePassiveData2(context, eventTime, networkType, location, eventName, networkData);
            passiveData.setNetworkParams(networkParamHolder);
            passiveData.setNeighbourInfoParams(neighbourParams);
            passiveData.setSignalParameters(lastSignalParams);

            // A device id that fails DeviceRegistrar.isValidString is replaced by
            // SdkConstants.placeholder, so the field is always set.
            String deviceId = "";
            if (DeviceRegistrar.isValidString(PassivePreferences.getInstance(context).getDeviceId(context))) {
                deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            } else {
                CallAnalyticsManager.getInstance(context);
                deviceId = SdkConstants.placeholder;
            }
            passiveData.setDeviceId(deviceId);
            // The dual-SIM capture flag is only recorded when the record has network parameters to
            // carry it.
            if (passiveData.getNetworkParams() != null) {
                boolean isSim2Capturing = false;
                isSim2Capturing = DataCollector.create(context).isSim2Capturing();
                passiveData.getNetworkParams().setAbleToCapture2SimData(isSim2Capturing);
            }
            // Event-specific adjustments, matched case-insensitively on exact names, run after the
            // record is otherwise complete.
            if (eventName.equalsIgnoreCase("Network Switch Last Parameter")) {
                CaptureHelper.setParamsForNSLP2(context, passiveData);
            }
            if (eventName.equalsIgnoreCase("No Coverage") ||
                    eventName.equalsIgnoreCase("Airplane Mode")) {
                CaptureHelper.setMccMncForNoneRowCapturing2(context, passiveData);
                CaptureHelper.setHomeNetworkMccMncForNoneRowCapturing2(context, passiveData);
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in collectPassiveData() : " + ex.getMessage());
            passiveData = null;
        }
        return passiveData;
    }

    /**
     * Returns true only when the new neighbour list is at least as long as the old one, network
     * parameters exist and a serving PCI can be found. For example, 4 old and 4 new neighbours
     * with a known PCI gives true. Null lists cause an exception that is logged and gives false.
     */
    private boolean isNeighbourUpdated2(NeighbourInfoParams neighbourOldData, NeighbourInfoParams neighbourNewData, SdkNetworkParamHolder currentNetworkParams) {
        boolean updated = false;
        try {
            if (neighbourOldData.getNeighbourCellHolders().size() <= neighbourNewData.getNeighbourCellHolders().size() && currentNetworkParams != null && DataCollector.create(context).getPciForNeighbor(context, currentNetworkParams) != null) {

                updated = true;
            }
        } catch (Exception ex) {
            SdkLogger.error2(logTag, "Exception in isNeighbourUpdated() : " + ex.getMessage());
        }
        return updated;
    }
}
