/*
 * Declares the abstract surface through which the SDK reaches network, signal, SIM, Wi-Fi,
 * location, device-registration and battery data. The static create method supplies the concrete
 * implementation, NvCoreBridge, built from a Context, so callers depend only on this abstract
 * type. The methods cover queries that return values, capture methods that fill a passed-in
 * SdkNetworkParamHolder, and calls that register callbacks or listeners.
 */
package com.welvador.nvcore.collector;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.RestrictTo;

import com.welvador.expose.Config;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bridge.NvCoreBridge;
import com.welvador.nvcore.signal.SignalParametersListener;

/**
 * Abstract access to the network, device and battery parameters collected by the SDK.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class DataCollector {

    /**
     * Returns a boxed Boolean, so an implementation can return null as well as true or false;
     * unboxing it without a null check can throw.
     */
    public abstract Boolean getRoamingFlag();

    public abstract Integer[] getDualSubIds();

    /**
     * Returns nothing, so whatever is captured for the second SIM reaches the caller only through
     * the holder passed in; the SIM1 variant below works the same way.
     */
    public abstract void captureCgiEnodeBForSim2(SdkNetworkParamHolder sdkNetworkParamHolder);

    public abstract void startSignalListening();

    public abstract void captureCgiEnodeBForSim1(SdkNetworkParamHolder sdkNetworkParamHolder);

    public abstract String getDataNetworkType();

    public abstract String getOperatorNameForSubId(Integer subId);

    public abstract int getPreferenceMode(Context mContext);

    public abstract GsmCellLocation getCellLocation2();

    public abstract String getDataOperatorName();

    public abstract boolean isLocationEnabled();

    public abstract boolean isNetworkConnected();

    public abstract DeviceParams getDeviceParams2();

    public abstract BatteryParams getBatteryParams2();

    public abstract SdkSignalParameters getSignalParams();

    /**
     * currentPci and servingMnc are boxed Integers, so null can be passed for an unknown serving
     * cell value.
     */
    public abstract NeighbourInfoParams getNeighbourInfo(Context context, String type, Integer currentPci, Integer servingMnc);

    public abstract CommonParameters getCommonParameters(Context context);

    public abstract CommonParameters getCommonParamsForSim(String dataSim);

    public abstract void refreshState();

    public abstract String getWifiBand();

    public abstract String getConnectivityType();

    public abstract boolean isPhoneDualSim();

    public abstract Integer getWifiFrequency();

    public abstract String getNetworkConnectivityType(String simSlotName);

    public abstract boolean isBandAllowed(SdkNetworkParamHolder sdkNetworkParamHolder, Integer band);

    public abstract void setPreviousCombination(String combination);

    /**
     * Has the same parameters as DeviceRegistrationHelper.isCombinationChanged. There, the check
     * runs only for a non-null value other than "true" (compared ignoring case). It returns true
     * when no previous combination is stored or when the stored one differs from the freshly built
     * one, and false otherwise.
     */
    public abstract boolean isCombinationChanged(String currentCombination, boolean isRegistration);

    public abstract String getNetworkTypeSim2(Context context);

    public abstract SdkNetworkParamHolder getNetworkParams2(String networkType);

    public abstract void setSignalThreshold(Integer signalThreshold);

    public abstract boolean isNetworkCallbackActive();

    public abstract Integer getMncForNeighbor(Context context, SdkNetworkParamHolder sdkNetworkParamHolder);

    public abstract void registerNetworkCallback(Context context, boolean isRegistered);

    public abstract boolean isAlwaysLocationPermissionGranted(Context context);

    public abstract String getPreviousCombination();

    public abstract String getGlobalNetworkProvider();

    /**
     * Matches DeviceRegistrationHelper.getCurrentCombination. That method joins IMEI2 and IMSI2 on
     * Android 9 and lower, writing "null" for a missing part, and uses the Android ID twice on
     * later versions. It returns an empty string if building fails.
     */
    public abstract String getCurrentCombination();

    public abstract String getLocalIpAddress(boolean useIPv4);

    public abstract void listenForDataSim(String dataSim, boolean sendSignalParams);

    public abstract void requestPrimarySimParams(Context context, boolean enable);

    public abstract String getNetworkTypeWhenConnectedToWifi();

    /**
     * Same signature as BatteryInfo.getPlugStatus, which maps the power connected and disconnected
     * actions to "Connected" and "Disconnected" and returns "-" for anything else.
     */
    public abstract String getPlugStatus(Intent intent);

    public abstract boolean isDataSetOnSim1(Context context);

    public abstract String getNetworkCategory(boolean isVoice);

    public abstract String getDefaultDataSim();

    public abstract String getNetworkSubType();

    public abstract PrimarySimNetworkParameters getPrimarySimParams();

    public abstract Integer getPciForNeighbor(Context context, SdkNetworkParamHolder sdkNetworkParamHolder);

    public abstract void removeSignalListener();

    public abstract void setSim2Role();

    public abstract void updateConnectivity(ConnectivityManager connectivityManager);

    public abstract Integer getDefaultDataSubId();

    public abstract String getSimDetailOperatorName();

    public abstract void reloadSecondarySimParams(Context context);

    public abstract boolean isConnectedToWifi();

    public abstract void stopSignalListening();

    public abstract boolean isSim2Capturing();

    public abstract void startSignalDataListening();

    public abstract SecondarySimNetworkParameters getSecondarySimParams();

    /**
     * isAndroidIdEnable is passed as a String rather than a boolean, alongside the token, app id,
     * version and client name strings.
     */
    public abstract String getDeviceRegistrationData(String token, String apkId, String versionName, String clientName, String isAndroidIdEnable);

    public abstract Integer getDefaultVoiceSubId();

    public abstract void applyConfig(Config config);

    public abstract String getLocationProvider();

    public abstract void setCaptureCallback(CaptureEventCallback callback);

    public abstract void updateDualSimStatus();

    public abstract void setNetworkTypeInPreferenceSim2(Context context);

    public abstract void storeMccMncMapping(String mccMncMappingJson);

    public abstract void setListener(SignalParametersListener listener);

    public abstract void resetLastBootTime(Context context, long delayMillis);

    public abstract boolean isSlotActive(int slot);

    public abstract void registerCallback(Context context, DataCollectionCallBack callback);

    public abstract void registerCallbackForPrimary(Context context);

    public abstract void requestSecondarySimParams(Context context, boolean isActive);

    public abstract void reloadPrimarySimParams(Context context);

    public abstract void prepare(Context context);

    public abstract void registerCallbackForSecondary(Context context);

    public abstract void setLoggingContext(Context context);

    public abstract void startCollection();

    public abstract void unregisterCallback(Context context, DataCollectionCallBack callback);

    public abstract void stopCollection();

    public abstract void startSignalCapture();

    public abstract void refreshNetworkParams();


    /**
     * Each call builds a new NvCoreBridge from the given Context and nothing is cached here, so a
     * caller that needs one shared collector must keep the returned instance.
     */
    public static DataCollector create(Context context) {
        return new NvCoreBridge(context);
    }


}
