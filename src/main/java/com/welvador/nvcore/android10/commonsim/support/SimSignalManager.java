/*
 * Gathers radio parameters for the primary and secondary SIM slots and passes them on to
 * registered listeners. This object registers itself as the callback of the primary and secondary
 * collectors. When a collector reports, a copy of its parameters is stored. If that slot currently
 * carries mobile data, both slots are merged into a CommonParameters object, which is pushed to
 * every DataCollectionCallBack, optionally with a flattened SdkSignalParameters. The getParams and
 * reload methods only ask a collector for a fresh cell-info update, so their results arrive later
 * through those callbacks. The data slot is worked out on each call by matching the default data
 * subscription id against each slot's subscription id.
 */
package com.welvador.nvcore.android10.commonsim.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.callback.PrimarySimSignalCallback;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.primarysim.signal.PrimarySimSignalManager;
import com.welvador.nvcore.android10.secondarysim.callback.SecondarySimSignalCallback;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.signal.SecondarySimSignalCollector;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.network.SdkNetworkParamHelper;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;

import java.util.Enumeration;
import java.util.Vector;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SimSignalManager implements PrimarySimSignalCallback, SecondarySimSignalCallback {
    /**
     * Created on the first getInstance call through the private constructor; the Context passed
     * then is the one used for every later collector and helper lookup.
     */
    private static SimSignalManager instance;
    private Context context;
    private String logTag = SimSignalManager.class.getSimpleName();
    /**
     * Latest copies delivered by the collector callbacks; registerCallbackForPrimary replaces both
     * with empty objects, and notifyCallbackToApp2 and the network-parameter getters read them.
     */
    private PrimarySimParameters primarySimParams;
    private SecondarySimParameters secondarySimParams;
    /**
     * One shared object that getCommonParamsForSim and notifyCallbackToApp2 overwrite in place and
     * registerCallbackForPrimary replaces, so a reference obtained from getCommonParameters may
     * change or become stale.
     */
    private CommonParameters commonParams;
    /**
     * Set true once the slot's subscription id is found valid; nothing in this class sets either
     * flag back to false.
     */
    private boolean primarySimActive;
    private boolean secondarySimActive;
    /**
     * Reused output of buildSdkSignalParams; every listener and every update receives this same
     * instance.
     */
    private SdkSignalParameters sdkSignalParams;
    /**
     * Last flag passed to getParamsForDataSim or a getParamsFor method; notifyCallbackToApp2 reads
     * it to decide whether listeners also get the flattened signal parameters.
     */
    private boolean sendSignalParams;
    private CaptureEventCallback captureEventCallback;
    /**
     * Listeners notified by notifyCallbackToApp2; Vector synchronises each add, remove and
     * elements call on its own. It is set to null by unregisterCallback2 and recreated by
     * registerCallback2.
     */
    private Vector<DataCollectionCallBack> dataCallbacks = new Vector<>();

    private boolean secondaryCallbackEnabled = true;

    private SimSignalManager(Context context) {
        this.context = context;
    }

    public static SimSignalManager getInstance(Context context) {
        if (instance == null) {
            instance = new SimSignalManager(context);
        }
        return instance;
    }

    /**
     * Reads the current parameters straight from the named slot's collector into the shared
     * commonParams and leaves the other slot's entry as it was. A null or unknown id (matched
     * without regard to case) returns the object unchanged, and so does an exception, which is
     * only logged.
     */
    public final CommonParameters getCommonParamsForSim(String simId) {
        if (commonParams == null) {
            commonParams = new CommonParameters();
        }

        try {

            if ("Primary_Sim".equalsIgnoreCase(simId)) {
                commonParams.setPrimarySimParameters(PrimarySimSignalManager.getInstance(context).getPrimarySimParameters());
            } else if ("Secondary_Sim".equalsIgnoreCase(simId)) {
                commonParams.setSecondarySimParameters(SecondarySimSignalCollector.getInstance(context).getSecondarySimParameters());
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getCommonParamForDataSim() : " + e.getMessage());
        }

        return commonParams;
    }

    /**
     * Copies only the data SIM's signal block into the reused sdkSignalParams. If no data SIM
     * resolves, or its block is null, the previous contents come back unchanged. For example, with
     * a default data SIM of "Secondary_Sim" and a non-null secondary signal block,
     * copySecondarySignalParams fills the object.
     */
    private SdkSignalParameters buildSdkSignalParams(CommonParameters params) {
        if (sdkSignalParams == null) {
            sdkSignalParams = new SdkSignalParameters();
        }

        // Resolved again here instead of being passed in, so the choice reflects the data SIM at
        // the moment of the call.
        String defaultDataSim = SimSignalManager.getInstance(context).getDefaultDataSim();

        if (!TextUtils.isEmpty(defaultDataSim)) {

            if (defaultDataSim.equalsIgnoreCase("Primary_Sim")) {

                if (params != null && params.getPrimarySimParameters() != null
                        && params.getPrimarySimParameters().getPrimarySimSignalParameters() != null) {
                    SdkNetworkParamHelper.getInstance(context).copyPrimarySignalParams(params.getPrimarySimParameters().getPrimarySimSignalParameters(), sdkSignalParams);
                }

            } else {

                if (defaultDataSim.equalsIgnoreCase("Secondary_Sim")) {

                    if (params != null && params.getSecondarySimParameters() != null
                            && params.getSecondarySimParameters().getSecondarySimSignalParameters() != null) {
                        SdkNetworkParamHelper.getInstance(context).copySecondarySignalParams(params.getSecondarySimParameters().getSecondarySimSignalParameters(), sdkSignalParams);
                    }
                }

            }

        }
        return sdkSignalParams;
    }

    public final void getParamsForDataSim(String simId, boolean sendSignalParams) {

        // Stored before the id is checked, so an empty or unknown id still changes what the next
        // notification sends.
        this.sendSignalParams = sendSignalParams;

        // Only the two known ids, matched without regard to case, trigger a request; any other id
        // does nothing further.
        if (!TextUtils.isEmpty(simId)) {

            if (simId.equalsIgnoreCase("Primary_Sim")) {
                getParamsForPrimarySim(sendSignalParams);
            } else {
                if (simId.equalsIgnoreCase("Secondary_Sim")) {
                    getParamsForSecondarySim(sendSignalParams);
                }
            }

        }
    }

    /**
     * Builds a throwaway PrimarySimParameters and has the collector fill its network part for the
     * primary subscription id, then returns that part. The result is null below API 18, when
     * nothing was filled, or after a logged exception, and it is never stored in primarySimParams.
     */
    private PrimarySimNetworkParameters getPrimarySimNetworkParamsWithOutSignal() {
        try {
            PrimarySimParameters params = new PrimarySimParameters();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                PrimarySimSignalManager.getInstance(context).captureNetworkData(params, getSubIdPrimarySim());

                if (params.getPrimarySimNetworkParamters() != null) {
                    return params.getPrimarySimNetworkParamters();
                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getPrimarySimNetworkParamsWithOutSignal() : " + e.getMessage());
        }

        return null;
    }

    /**
     * Mirror of the primary version, but using the secondary subscription id and collector.
     */
    private SecondarySimNetworkParameters getSecondarySimNetworkParamsWithOutSignal() {
        try {
            SecondarySimParameters params = new SecondarySimParameters();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                SecondarySimSignalCollector.getInstance(context).captureNetworkData(params, getSubIdSecondarySim());

                if (params.getSecondarySimNetworkParamters() != null) {
                    return params.getSecondarySimNetworkParamters();
                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getSecondarySimNetworkParamsWithOutSignal() : " + e.getMessage());
        }

        return null;
    }

    /**
     * Only requests an update; the data arrives later through callBackToAppForPrimarySimParams. No
     * request is made when the id is null or -1, or when isNougatOrLater is false.
     */
    public final void getParamsForPrimarySim(boolean sendSignalParams) {
        try {

            this.sendSignalParams = sendSignalParams;

            Integer simSubscriptionId = getSubIdPrimarySim();
            // -1 is also what getSubIdPrimarySim returns when the helper lookup throws, so that
            // case skips the request as well.
            if (simSubscriptionId != null && simSubscriptionId != -1) {

                primarySimActive = true;

                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    PrimarySimSignalManager.getInstance(context).requestCellInfoUpdate2(simSubscriptionId);
                }

            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getParamsForPrimarySim() : " + e.getMessage());

        }
    }

    /**
     * Returns the value from getSubIdSim12 unchanged, or -1 if the lookup throws; callers check
     * for null as well as -1.
     */
    public final Integer getSubIdPrimarySim() {
        Integer subscriptionId = -1;
        try {

            SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
            subscriptionId = simInfoHelper.getSubIdSim12();

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getSubIdPrimarySim() : " + e.getMessage());
        }
        return subscriptionId;
    }

    /**
     * Same as getSubIdPrimarySim but reads getSubIdSim22.
     */
    private Integer getSubIdSecondarySim() {
        Integer subscriptionId = -1;
        try {

            SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
            subscriptionId = simInfoHelper.getSubIdSim22();

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getSubIdSecondarySim() : " + e.getMessage());
        }
        return subscriptionId;
    }

    /**
     * Replaces the cached primary, secondary and common objects with empty ones before subscribing
     * to the primary collector. Earlier readings are dropped, and getCommonParameters returns a
     * new object afterwards.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void registerCallbackForPrimary() {
        try {

            primarySimParams = new PrimarySimParameters();

            secondarySimParams = new SecondarySimParameters();

            commonParams = new CommonParameters();

            PrimarySimSignalManager.getInstance(context).registerCallback3(this);

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in registerCallbackForPrimary() : " + e.getMessage());
        }

    }

    /**
     * Secondary counterpart of getParamsForPrimarySim; results arrive later through
     * callBackToAppForSecondarySimParams.
     */
    public final void getParamsForSecondarySim(boolean sendSignalParams) {
        try {

            this.sendSignalParams = sendSignalParams;

            Integer simSubscriptionId = getSubIdSecondarySim();
            if (simSubscriptionId != null && simSubscriptionId != -1) {

                secondarySimActive = true;

                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    SecondarySimSignalCollector.getInstance(context).requestCellInfoUpdate3(simSubscriptionId);
                }

            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getParamsForSecondarySim() : " + e.getMessage());

        }
    }

    /**
     * Subscribes to the secondary collector without resetting any cached parameters, unlike
     * registerCallbackForPrimary.
     */
    public final void registerCallbackForSecondary() {
        try {

            secondaryCallbackEnabled = true;

            SecondarySimSignalCollector.getInstance(context).registerCallback(this);

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in registerCallbackForSecondary() : " + e.getMessage());
        }

    }

    public final void setCaptureEventCallback(CaptureEventCallback callback) {
        this.captureEventCallback = callback;
    }

    /**
     * Removes the given listener, detaches this object from both collectors, then drops the whole
     * list. Any other listeners therefore stop being notified until they register again; a later
     * registerCallback2 starts a new list.
     */
    public final void unregisterCallback2(DataCollectionCallBack callback) {
        try {

            if (dataCallbacks != null) {
                dataCallbacks.removeElement(callback);
            }

            PrimarySimSignalManager.getInstance(context).unregisterCallback3(this);

            SecondarySimSignalCollector.getInstance(context).unregisterCallback4(this);

            dataCallbacks = null;

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in unregisterCallback() : " + e.getMessage());
        }
    }

    public final void registerCallback2(DataCollectionCallBack _callBack) {
        try {

            // Needed because unregisterCallback2 nulls the list.
            if (dataCallbacks == null) {
                dataCallbacks = new Vector<>();
            }
            // Vector allows duplicates, so a listener registered twice is notified twice for each
            // update.
            dataCallbacks.addElement(_callBack);

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in registerCallback() : " + e.getMessage());
        }
    }

    /**
     * Stores a copy of the reported parameters and notifies listeners only when the primary slot
     * is the current default data SIM. A report for the non-data slot is kept for later merges but
     * triggers nothing. A null report is ignored.
     */
    @Override
    public void callBackToAppForPrimarySimParams(PrimarySimParameters params) {

        if (params != null) {
            try {

                primarySimParams = PrimarySimParameters.copyParameters(params);

                CallAnalyticsManager.getInstance(context);

                if ("Primary_Sim".equalsIgnoreCase(getDefaultDataSim())) {
                    notifyCallbackToApp2();
                }

            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in " +
                        " callBackToAppForPrimarySimParams() : " + e.getMessage());
            }
        }

    }

    /**
     * Secondary counterpart: the copy is always kept, and listeners are notified only when
     * "Secondary_Sim" is the default data SIM.
     */
    @Override
    public void callBackToAppForSecondarySimParams(SecondarySimParameters params) {

        if (params != null) {
            try {

                secondarySimParams = SecondarySimParameters.copy(params);

                CallAnalyticsManager.getInstance(context);

                if ("Secondary_Sim".equalsIgnoreCase(getDefaultDataSim())) {
                    notifyCallbackToApp2();
                }

            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in callBackToAppForSecondarySimParams() : " + e.getMessage());
            }
        }
    }

    /**
     * Merges the cached copies of both slots into commonParams, stamps the current data SIM id on
     * it (null if none matches) and sends that same object to every listener. A null cached copy
     * leaves the earlier entry in place instead of clearing it.
     */
    private void notifyCallbackToApp2() {
        if (commonParams == null) {
            commonParams = new CommonParameters();
        }

        // Logs the state before the merge below, so the values shown are those of the previous
        // notification.
        SdkLogger.debug(logTag, "notifyCallbackToApp commomParameters " + commonParams.toString());

        try {

            if (primarySimParams != null) {
                commonParams.setPrimarySimParameters(primarySimParams);
            }

            if (secondarySimParams != null) {
                commonParams.setSecondarySimParameters(secondarySimParams);
            }

            String dataSimId = getDefaultDataSim();

            commonParams.setDataEnabledSim(dataSimId);

            if (dataCallbacks != null) {
                // Vector.elements() is not fail-fast, so the list changing during delivery does
                // not throw ConcurrentModificationException.
                Enumeration<DataCollectionCallBack> elements = dataCallbacks.elements();

                SdkLogger.debug(logTag, "notifyCallbackToApp, CallBack elements has more element : " + elements.hasMoreElements()
                        + "\nNotify to parent application : " + commonParams.toString());

                // An exception from a listener is caught outside the loop, so the remaining
                // listeners miss that update.
                while (elements.hasMoreElements()) {
                    DataCollectionCallBack callBack = elements.nextElement();

                    callBack.callBackToAppForBothSimParams(commonParams);

                    if (sendSignalParams) {
                        // Rebuilt for each listener from the same commonParams into the same
                        // reused object, so each listener gets an identical instance.
                        callBack.callBackToAppForDataSignal(buildSdkSignalParams(commonParams));
                    }

                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in notifyCallbackToApp() : " + e.getMessage());
        }
    }

    /**
     * Flattens both slots into one new SdkSignalParameters: primary values fill the plain fields
     * and secondary values fill the Voice fields. Either argument may be null, which leaves its
     * fields at the object's defaults.
     */
    public final SdkSignalParameters getSdkSignalParameters2(PrimarySimSignalParameters primarySimSignalParams, SecondarySimSignalParameters secondarySimSignalParams) {

        SdkSignalParameters signalParameters = new SdkSignalParameters();

        try {

            if (primarySimSignalParams != null) {
                signalParameters.setRsrp(primarySimSignalParams.getRsrp());
                signalParameters.setRsrq(primarySimSignalParams.getRsrq());
                signalParameters.setRssi(primarySimSignalParams.getRssi());
                signalParameters.setSinr(primarySimSignalParams.getSinr());
                signalParameters.setRscp(primarySimSignalParams.getRscp());
                signalParameters.setEcNo(primarySimSignalParams.getEcNo());
                signalParameters.setEcIo(primarySimSignalParams.getEcIo());
                signalParameters.setRxLevel(primarySimSignalParams.getRxLevel());
                signalParameters.setRxquality(primarySimSignalParams.getRxquality());
                signalParameters.setCqi(primarySimSignalParams.getCqi());
                signalParameters.setTimingAdvance(primarySimSignalParams.getTimingAdvance());
                // Set only when non-empty, so a blank value never clears one already present.
                if (!TextUtils.isEmpty(primarySimSignalParams.getIsgwEnabled())) {
                    signalParameters.setIsgwEnabled(primarySimSignalParams.getIsgwEnabled());
                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getSdkSignalParameters() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Error in getSdkSignalParameters() : " + e.getMessage());
        }

        // A separate try block, so a failure while copying the primary values still lets the
        // secondary values be copied. Errors as well as Exceptions are caught and logged here.
        try {

            if (secondarySimSignalParams != null) {
                signalParameters.setVoiceRsrp(secondarySimSignalParams.getRsrp());
                signalParameters.setVoiceRsrq(secondarySimSignalParams.getRsrq());
                signalParameters.setVoiceRssi(secondarySimSignalParams.getRssi());
                signalParameters.setVoiceSinr(secondarySimSignalParams.getSinr());
                signalParameters.setVoiceRscp(secondarySimSignalParams.getRscp());
                signalParameters.setVoiceEcNo(secondarySimSignalParams.getEcNo());
                signalParameters.setVoiceEcIo(secondarySimSignalParams.getEcIo());
                signalParameters.setVoiceRxLevel(secondarySimSignalParams.getRxLevel());
                signalParameters.setVoiceRxquality(secondarySimSignalParams.getRxquality());
                signalParameters.setVoiceCqi(secondarySimSignalParams.getCqi());
                signalParameters.setVoiceTimingAdvance(secondarySimSignalParams.getTimingAdvance());
                // Applied after the primary value, so when both are non-empty the secondary SIM's
                // isgwEnabled wins. For example, primary "A" and secondary "B" give "B".
                if (!TextUtils.isEmpty(secondarySimSignalParams.getIsgwEnabled())) {
                    signalParameters.setIsgwEnabled(secondarySimSignalParams.getIsgwEnabled());
                }
            }

            SdkLogger.debug(logTag, "getSdkSignalParameters(), Signal parameters are : " + signalParameters.toString());

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getSdkSignalParameters() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Error in getSdkSignalParameters() : " + e.getMessage());
        }

        return signalParameters;
    }

    // Returns the cached network parameters, or captures them afresh when none are cached.
    public final PrimarySimNetworkParameters getPrimarySimNetworkParameter() {
        try {

            // A cached block counts only when its network type is set; otherwise a fresh capture
            // is made. That capture is not written back, so each call repeats it until a callback
            // supplies a block with a network type.
            if (primarySimParams != null) {
                if (primarySimParams.getPrimarySimNetworkParamters() != null) {
                    if (primarySimParams.getPrimarySimNetworkParamters().getNetworkType() != null) {
                        return primarySimParams.getPrimarySimNetworkParamters();
                    } else {
                        return getPrimarySimNetworkParamsWithOutSignal();
                    }
                } else {
                    return getPrimarySimNetworkParamsWithOutSignal();
                }

            } else {
                return getPrimarySimNetworkParamsWithOutSignal();
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getPrimarySimNetworkParameter() : " + e.getMessage());
        }

        return null;
    }

    // Returns the cached network parameters, or captures them afresh when none are cached.
    public final SecondarySimNetworkParameters getSecondarySimNetworkParameter() {
        try {

            // Same rule for the secondary slot, falling back to
            // getSecondarySimNetworkParamsWithOutSignal.
            if (secondarySimParams != null) {
                if (secondarySimParams.getSecondarySimNetworkParamters() != null) {
                    if (secondarySimParams.getSecondarySimNetworkParamters().getNetworkType() != null) {
                        return secondarySimParams.getSecondarySimNetworkParamters();
                    } else {
                        return getSecondarySimNetworkParamsWithOutSignal();
                    }
                } else {
                    return getSecondarySimNetworkParamsWithOutSignal();
                }

            } else {
                return getSecondarySimNetworkParamsWithOutSignal();
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getSecondarySimNetworkParameter() : " + e.getMessage());
        }

        return null;
    }

    /**
     * Same request as getParamsForPrimarySim, but it leaves sendSignalParams unchanged.
     */
    public final void reloadPrimarySimParams() {
        try {

            Integer simSubscriptionId = getSubIdPrimarySim();
            if (simSubscriptionId != null && simSubscriptionId != -1) {

                primarySimActive = true;

                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    PrimarySimSignalManager.getInstance(context).requestCellInfoUpdate2(simSubscriptionId);
                }

            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getParamsForPrimarySim() : " + e.getMessage());
        }
    }

    /**
     * Same request as getParamsForSecondarySim, but it leaves sendSignalParams unchanged.
     */
    public final void reloadSecondarySimParams() {
        try {

            Integer simSubscriptionId = getSubIdSecondarySim();
            if (simSubscriptionId != null && simSubscriptionId != -1) {

                secondarySimActive = true;

                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    SecondarySimSignalCollector.getInstance(context).requestCellInfoUpdate3(simSubscriptionId);
                }

            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getParamsForSecondarySim() : " + e.getMessage());
        }
    }

    /**
     * Returns "Primary_Sim" or "Secondary_Sim" for the slot whose subscription id equals the
     * default data subscription id. It returns null when no slot matches, an id is null or -1, or
     * an exception is logged. The primary slot is checked first. For example, with default 3,
     * primary 2 and secondary 3, the result is "Secondary_Sim".
     */
    public final String getDefaultDataSim() {
        try {
            Integer defaultDataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            Integer primarySimSubId = getSubIdPrimarySim();
            Integer secondarySimSubId = getSubIdSecondarySim();

            if (defaultDataSubId != null && primarySimSubId != null && defaultDataSubId != -1 && primarySimSubId != -1) {
                // intValue is compared because == on two Integer objects compares references,
                // which differ for values outside the small cached range.
                if (defaultDataSubId.intValue() == primarySimSubId.intValue()) {
                    return "Primary_Sim";
                }
            }

            if (defaultDataSubId != null && secondarySimSubId != null && defaultDataSubId != -1 && secondarySimSubId != -1) {
                if (defaultDataSubId.intValue() == secondarySimSubId.intValue()) {
                    return "Secondary_Sim";
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getDefaultDataSimString() : " + e.getMessage());
        }

        return null;
    }


    /**
     * Subscribes to only the collector of the current data SIM, testing the primary slot first.
     * For example, with default 4 and primary 4, the primary collector is chosen. If neither slot
     * matches, nothing is registered.
     */
    public final void registerDefaultDataSimCallback2() {
        try {
            Integer defaultDataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            Integer primarySimSubId = getSubIdPrimarySim();
            Integer secondarySimSubId = getSubIdSecondarySim();

            if (defaultDataSubId != null && primarySimSubId != null && defaultDataSubId != -1 && primarySimSubId != -1
                    && defaultDataSubId.intValue() == primarySimSubId.intValue()) {
                PrimarySimSignalManager.getInstance(context).registerCallback3(this);
            } else {
                if (defaultDataSubId != null && secondarySimSubId != null && defaultDataSubId != -1 && secondarySimSubId != -1) {
                    if (defaultDataSubId.intValue() == secondarySimSubId.intValue()) {
                        SecondarySimSignalCollector.getInstance(context).registerCallback(this);
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in registerDefaultDataSimCallback() : " + e.getMessage());
        }
    }

    public final CaptureEventCallback getCaptureEventCallback() {
        return captureEventCallback;
    }

    /**
     * May be null until a method here has created the shared object.
     */
    public final CommonParameters getCommonParameters() {
        return commonParams;
    }

    /**
     * Delegates to ActiveDataSubscriptionTracker; a failure is only logged.
     */
    public final void registerActiveDataSubscription3() {
        try {

            ActiveDataSubscriptionTracker.getInstance(context).registerActiveDataSubscription();

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in registerActiveDataSubscription() : " + e.getMessage());
        }
    }

}
