/*
 * Turns the current radio signal of the default data SIM into one rating string, "Good",
 * "Average", "Bad", "NA" or "No Network", and hands it to the callback given in
 * requestSignalQuality. A request takes one of two routes. In the first, this object is registered
 * as a signal-parameters listener on the DataCollector and answers in onSignalParameters. In the
 * second, it is registered as a SIM callback and answers in callBackToAppForBothSimParams. Both
 * answer methods detach this object first, copy the default SIM's values into a
 * NetworkSignalParamHolder, pick a network type and let getSignalQuality apply per-technology
 * thresholds. The single instance and its callback field are shared by all requests, so an answer
 * goes to whichever callback was set last.
 */
package com.welvador.passivesdk.helper;

import android.content.Context;

import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.commonsim.support.SimSignalManager;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.signal.SignalParametersListener;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.holders.NetworkSignalParamHolder;
import com.welvador.passivesdk.logging.SdkLogger;

/**
 * Acts as both the listener and the SIM callback for DataCollector, so the same instance receives
 * the answer from either route.
 */
public class NetworkSignalHelper implements SignalParametersListener, DataCollectionCallBack, SdkConstants {
    /**
     * Created lazily by getInstance, and the context of that first call is kept for the life of
     * the instance.
     */
    private static NetworkSignalHelper sInstance = null;
    /**
     * Replaced by each requestSignalQuality call and read only when an answer arrives; if it is
     * still null, the computed rating is dropped.
     */
    private NetworkSignalParamCallBack callback;
    private Context context;
    private String logTag = NetworkSignalHelper.class.getSimpleName();

    private NetworkSignalHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the one shared instance; a context passed after the first call is ignored.
     */
    public static NetworkSignalHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkSignalHelper(context);
        }
        return sInstance;
    }

    /**
     * Stores the callback and starts one of two asynchronous routes, chosen by
     * PassiveHelper.isSignalListenerEnabled(); nothing is returned here and the rating arrives
     * later through the callback. Exceptions are logged and not rethrown, and the callback stays
     * stored either way.
     */
    public final synchronized void requestSignalQuality(NetworkSignalParamCallBack callBack) {
        try {
            callback = callBack;
            // Makes sure the helper instance exists for this context before its static flag is
            // read; the returned object is not used.
            PassiveHelper.getInstance(context);
            if (!PassiveHelper.isSignalListenerEnabled()) {
                // Listener route: this object is set as the listener, and listening is then
                // started with the application context.
                DataCollector.create(context).setListener(this);
                DataCollector.create(context.getApplicationContext()).startSignalListening();
            } else {
                // Callback route: this object is registered before both SIMs' parameters are
                // reloaded, and its answer method is callBackToAppForBothSimParams.
                DataCollector.create(context).registerCallback(context, this);
                DataCollector.create(context).registerCallbackForPrimary(context);
                DataCollector.create(context).registerCallbackForSecondary(context);
                DataCollector.create(context).reloadPrimarySimParams(context);
                DataCollector.create(context).reloadSecondarySimParams(context);
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in getSignalStrengthQualityInfo() : " + e.getMessage());
        }
    }

    @Override
    public void callBackToAppForDataSignal(SdkSignalParameters signalParameters) {

    }

    @Override
    public void onSignalParameters(SdkSignalParameters signalParameters) {
        // Removes the listener before answering, so a further rating needs a new
        // requestSignalQuality call.
        DataCollector.create(context).removeSignalListener();
        NetworkSignalParamHolder signalParams = extractSignalParams(signalParameters);
        // The global provider type, such as "LTE", picks the thresholds; on this route the SIM
        // chosen in extractSignalParams does not change the type.
        String type = DataCollector.create(context).getGlobalNetworkProvider();
        String tempSignalQuality = getSignalQuality(type, signalParams);
        if (callback != null) {
            callback.onNetworkSignalQualityResponse(tempSignalQuality);
        }
    }

    /**
     * Copies one SIM's values out of the combined SdkSignalParameters: the primary set when the
     * default data SIM is "PRIMARY_SIM" in any case, otherwise the secondary set, including when
     * the default is null or unknown. A null input or an exception still returns the new holder,
     * empty or partly filled, never null.
     */
    private NetworkSignalParamHolder extractSignalParams(SdkSignalParameters signalParameters) {
        NetworkSignalParamHolder signalParams = new NetworkSignalParamHolder();
        if (signalParameters != null) {
            try {
                if ("PRIMARY_SIM".equalsIgnoreCase(SimSignalManager.getInstance(context).getDefaultDataSim())) {
                    setPrimarySignalParams(signalParameters, signalParams);
                } else {
                    setSecondarySignalParams(signalParameters, signalParams);
                }

                return signalParams;
            } catch (Exception e) {
                SdkLogger.error2(logTag, "Exception in getNetworkAndSignalParametersForBelowNougat() : " + e.getMessage());
            }
        }

        return signalParams;
    }

    @Override
    public void callBackToAppForBothSimParams(CommonParameters commonParameters) {
        try {
            // Unregisters before answering, as onSignalParameters does with its listener.
            DataCollector.create(context).unregisterCallback(context, this);
            NetworkSignalParamHolder signalParams = extractCommonSignalParams(commonParameters);
            String defaultSim = SimSignalManager.getInstance(context).getDefaultDataSim();
            String simOneType = DataCollector.create(context).getGlobalNetworkProvider();
            // A global type of WiFi wins. Otherwise, when the default data SIM is "SECONDARY_SIM"
            // and the secondary SIM has network parameters, that SIM's own type is used; in every
            // other case the global type is used. Example: default "SECONDARY_SIM", global "LTE"
            // and secondary type "3G" give "3G", so the rating comes from rscp.
            String networkType = "WiFi".equalsIgnoreCase(simOneType) ? simOneType
                    : (("SECONDARY_SIM".equalsIgnoreCase(defaultSim) && commonParameters != null && commonParameters.getSecondarySimParameters() != null && commonParameters.getSecondarySimParameters().getSecondarySimNetworkParamters() != null)
                    ? commonParameters.getSecondarySimParameters().getSecondarySimNetworkParamters().getNetworkType() : simOneType);

            String tempSignalQuality = getSignalQuality(networkType, signalParams);
            if (callback != null) {
                callback.onNetworkSignalQualityResponse(tempSignalQuality);
            }

        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in callBackToAppForBothSimParams() : " + e.getMessage());
        }
    }


    /**
     * Uses the same SIM choice as extractSignalParams but reads the per-SIM objects of
     * CommonParameters; a null commonParameters yields an empty holder.
     */
    private NetworkSignalParamHolder extractCommonSignalParams(CommonParameters commonParameters) {

        NetworkSignalParamHolder signalParams = new NetworkSignalParamHolder();
        try {
            if ("PRIMARY_SIM".equalsIgnoreCase(SimSignalManager.getInstance(context).getDefaultDataSim())) {
                setPrimarySimParams(commonParameters, signalParams);
            } else {
                setSecondarySimParams(commonParameters, signalParams);
            }
        } catch (Exception e) {
            try {

                SdkLogger.error2(logTag, "Exception in getSdkSignalParametersFromCommonData : " + e.getMessage());
            } catch (Exception e2) {
                SdkLogger.error2(logTag, "Exception in getNetworkAndSignalParametersFromCommonData : " + e2.getMessage());

            }
        }
        return signalParams;
    }

    /**
     * @param networkType   5G, LTE, 3G, 2G or WiFi
     * @param signalParams  signal values of the default data SIM
     * @return "Good", "Average" or "Bad", "NA" for WiFi, else "No Network"
     */
    private String getSignalQuality(String networkType, NetworkSignalParamHolder signalParams) {
        // Type matching ignores case. Any other type, a null type or holder, or an exception all
        // give "No Network". Example: ("lte", holder with rsrp -110) goes to lteSignalQuality, and
        // since -110 is above -115 but at most -105, the result is "Average".
        try {
            if (networkType != null && signalParams != null) {
                if ("5G".equalsIgnoreCase(networkType)) {
                    return nrSignalQuality(signalParams);
                }

                if ("LTE".equalsIgnoreCase(networkType)) {
                    return lteSignalQuality(signalParams);
                }

                if ("3G".equalsIgnoreCase(networkType)) {
                    return threeGSignalQuality(signalParams);
                }

                if ("2G".equalsIgnoreCase(networkType)) {
                    return twoGSignalQuality(signalParams);
                }

                if ("WiFi".equalsIgnoreCase(networkType)) {
                    return "NA";
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in getSignalStrengthInfo : " + e.getMessage());
        }

        return "No Network";
    }

    /**
     * Rates 5G by NR RSRP: -120 or less is "Bad", -119 to -105 is "Average", and above -105 is
     * "Good"; a null value stays "No Network". Example: -105 gives "Average" and -104 gives
     * "Good".
     */
    private String nrSignalQuality(NetworkSignalParamHolder signalParams) {
        String signalQuality = "No Network";

        try {
            Integer rsrp = signalParams.getNrRsrp();
            if (rsrp != null) {
                if (rsrp <= -120) {
                    signalQuality = "Bad";
                } else if (rsrp <= -105) {
                    signalQuality = "Average";
                } else {
                    signalQuality = "Good";
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in signalStrengthInfoForNR : " + e.getMessage());
        }

        return signalQuality;
    }

    /**
     * Uses the same scheme on LTE RSRP with the lower bound at -115: -115 or less is "Bad", -114
     * to -105 is "Average", and above that is "Good". Example: -116 gives "Bad".
     */
    private String lteSignalQuality(NetworkSignalParamHolder signalParams) {
        String signalQuality = "No Network";

        try {
            Integer rsrp = signalParams.getRsrp();
            if (rsrp != null) {
                if (rsrp <= -115) {
                    signalQuality = "Bad";
                } else if (rsrp <= -105) {
                    signalQuality = "Average";
                } else {
                    signalQuality = "Good";
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in signalStrengthInfoForLTE : " + e.getMessage());
        }

        return signalQuality;
    }

    /**
     * Rates 3G by RSCP: -102 or less is "Bad", -101 to -85 is "Average", and above -85 is "Good";
     * a null value stays "No Network".
     */
    private String threeGSignalQuality(NetworkSignalParamHolder signalParams) {
        String signalQuality = "No Network";

        try {
            Integer rscp = signalParams.getRscp();
            if (rscp != null) {
                if (rscp <= -102) {
                    signalQuality = "Bad";
                } else if (rscp <= -85) {
                    signalQuality = "Average";
                } else {
                    signalQuality = "Good";
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in signalStrengthInfoFor3G : " + e.getMessage());
        }

        return signalQuality;
    }

    /**
     * Rates 2G by RxLevel: -98 or less is "Bad", -97 to -75 is "Average", and above -75 is "Good".
     * Example: -80 gives "Average".
     */
    private String twoGSignalQuality(NetworkSignalParamHolder signalParams) {
        String signalQuality = "No Network";

        try {
            Integer rxLevel = signalParams.getRxLevel();
            if (rxLevel != null) {
                if (rxLevel <= -98) {
                    signalQuality = "Bad";
                } else if (rxLevel <= -75) {
                    signalQuality = "Average";
                } else {
                    signalQuality = "Good";
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in signalStrengthInfoFor2G : " + e.getMessage());
        }

        return signalQuality;
    }

    /**
     * Fills the holder from the SIM1 NR getters and the unsuffixed LTE, 3G and 2G getters. An
     * exception stops the copy, so later fields stay unset.
     */
    private void setPrimarySignalParams(SdkSignalParameters signalParameters, NetworkSignalParamHolder signalParamsHolder) {
        try {
            signalParamsHolder.setNrRsrp(signalParameters.getNrRsrpSim1());
            signalParamsHolder.setNrRsrq(signalParameters.getNrRsrqSim1());
            signalParamsHolder.setNrSinr(signalParameters.getNrSinrSim1());
            signalParamsHolder.setRsrp(signalParameters.getRsrp());
            signalParamsHolder.setRsrq(signalParameters.getRsrq());
            signalParamsHolder.setRssi(signalParameters.getRssi());
            signalParamsHolder.setSinr(signalParameters.getSinr());
            signalParamsHolder.setRscp(signalParameters.getRscp());
            signalParamsHolder.setEcNo(signalParameters.getEcNo());
            signalParamsHolder.setEcIo(signalParameters.getEcIo());
            signalParamsHolder.setRxLevel(signalParameters.getRxLevel());
            signalParamsHolder.setRxquality(signalParameters.getRxquality());
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in setPrimarySignalParametersForBelowNougat : " + e.getMessage());
        }

    }

    /**
     * Secondary counterpart: takes the SIM2 NR getters plus the Voice-prefixed getters for the
     * other technologies, with the same partial-copy behaviour on an exception.
     */
    private void setSecondarySignalParams(SdkSignalParameters signalParameters, NetworkSignalParamHolder signalParamsHolder) {
        try {
            signalParamsHolder.setNrRsrp(signalParameters.getNrRsrpSim2());
            signalParamsHolder.setNrRsrq(signalParameters.getNrRsrqSim2());
            signalParamsHolder.setNrSinr(signalParameters.getNrSinrSim2());
            signalParamsHolder.setRsrp(signalParameters.getVoiceRsrp());
            signalParamsHolder.setRsrq(signalParameters.getVoiceRsrq());
            signalParamsHolder.setRssi(signalParameters.getVoiceRssi());
            signalParamsHolder.setSinr(signalParameters.getVoiceSinr());
            signalParamsHolder.setRscp(signalParameters.getVoiceRscp());
            signalParamsHolder.setEcNo(signalParameters.getVoiceEcNo());
            signalParamsHolder.setEcIo(signalParameters.getVoiceEcIo());
            signalParamsHolder.setRxLevel(signalParameters.getVoiceRxLevel());
            signalParamsHolder.setRxquality(signalParameters.getVoiceRxquality());
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in setSecondarySignalParametersForBelowNougat : " + e.getMessage());
        }

    }

    /**
     * Copies nothing unless both the primary SIM parameters and their signal object are present.
     */
    private void setPrimarySimParams(CommonParameters commonParameters, NetworkSignalParamHolder signalParamsHolder) {
        try {
            if (commonParameters != null && commonParameters.getPrimarySimParameters() != null) {
                PrimarySimSignalParameters primarySimSignalParameters = commonParameters.getPrimarySimParameters().getPrimarySimSignalParameters();
                if (primarySimSignalParameters != null) {
                    signalParamsHolder.setNrRsrp(primarySimSignalParameters.getNrRsrp());
                    signalParamsHolder.setNrRsrq(primarySimSignalParameters.getNrRsrq());
                    signalParamsHolder.setNrSinr(primarySimSignalParameters.getNrSinr());
                    signalParamsHolder.setRsrp(primarySimSignalParameters.getRsrp());
                    signalParamsHolder.setRsrq(primarySimSignalParameters.getRsrq());
                    signalParamsHolder.setRssi(primarySimSignalParameters.getRssi());
                    signalParamsHolder.setSinr(primarySimSignalParameters.getSinr());
                    signalParamsHolder.setRscp(primarySimSignalParameters.getRscp());
                    signalParamsHolder.setEcNo(primarySimSignalParameters.getEcNo());
                    signalParamsHolder.setEcIo(primarySimSignalParameters.getEcIo());
                    signalParamsHolder.setRxLevel(primarySimSignalParameters.getRxLevel());
                    signalParamsHolder.setRxquality(primarySimSignalParameters.getRxquality());
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + e.getMessage());
        }

    }

    /**
     * Mirrors setPrimarySimParams for the secondary SIM, with the same null checks.
     */
    private void setSecondarySimParams(CommonParameters commonParameters, NetworkSignalParamHolder signalParamsHolder) {
        try {
            if (commonParameters != null && commonParameters.getSecondarySimParameters() != null) {
                SecondarySimSignalParameters secondarySignalParameters = commonParameters.getSecondarySimParameters().getSecondarySimSignalParameters();
                if (secondarySignalParameters != null) {
                    signalParamsHolder.setNrRsrp(secondarySignalParameters.getNrRsrp());
                    signalParamsHolder.setNrRsrq(secondarySignalParameters.getNrRsrq());
                    signalParamsHolder.setNrSinr(secondarySignalParameters.getNrSinr());
                    signalParamsHolder.setRsrp(secondarySignalParameters.getRsrp());
                    signalParamsHolder.setRsrq(secondarySignalParameters.getRsrq());
                    signalParamsHolder.setRssi(secondarySignalParameters.getRssi());
                    signalParamsHolder.setSinr(secondarySignalParameters.getSinr());
                    signalParamsHolder.setRscp(secondarySignalParameters.getRscp());
                    signalParamsHolder.setEcNo(secondarySignalParameters.getEcNo());
                    signalParamsHolder.setEcIo(secondarySignalParameters.getEcIo());
                    signalParamsHolder.setRxLevel(secondarySignalParameters.getRxLevel());
                    signalParamsHolder.setRxquality(secondarySignalParameters.getRxquality());
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(logTag, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + e.getMessage());
        }

    }
}
