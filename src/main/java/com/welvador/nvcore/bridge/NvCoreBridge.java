/*
 * Implements the DataCollector operations by forwarding each one to a helper obtained through
 * getInstance, or to a new DualSimManager, and by filling battery and device beans from several of
 * those helpers. Signal work follows the platform level: below Nougat, calls go to
 * SignalStrengthListener; from Nougat on, they go to SimSignalManager.
 * setNetworkTypeInPreferenceSim2 instead checks SDK_INT directly. Getters such as getSignalParams,
 * getCommonParameters and getCellLocation2 return whatever those helpers currently hold. The only
 * state kept in this class is the Context given to the constructor.
 */
package com.welvador.nvcore.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.expose.Config;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.commonsim.support.NetworkDataCapture;
import com.welvador.nvcore.android10.commonsim.support.SimSignalManager;
import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bean.BatteryParams;
import com.welvador.nvcore.bean.DeviceParams;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.signal.SignalParametersListener;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.sim.DualSimManager;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;
import com.welvador.nvcore.signal2.CellLocationHelper;
import com.welvador.nvcore.signal2.SignalStrengthListener;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;

import java.util.List;

/**
 * Connects DataCollector to the nvcore helper singletons. Nearly every method wraps one delegate
 * call in try/catch, logs the failure and returns a fallback instead of throwing. The fallback is
 * usually null or false, but isSlotActive and isDataSetOnSim1 return true, and getDualSubIds returns an
 * empty array. Methods that take their own Context use that argument, not the stored field.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NvCoreBridge extends DataCollector {

    /**
     * Set once by the constructor and used by every method that takes no Context parameter, both
     * to look up helpers and to query the sticky battery broadcast in getBatteryParams2.
     */
    private final Context context;
    /**
     * Log tag used by every SdkLogger call in this class.
     */
    private static final String TAG = "b";

    /**
     * Only stores the Context. No helper is looked up, registered or started until one of the
     * methods below is called.
     */
    public NvCoreBridge(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceRegistrationData(String token, String apkId, String versionName, String clientName, String isAndroidIdEnable) {
        try {
            // All five arguments are passed to DeviceStateHelper unchanged and its string is
            // returned as is. Because Error is caught as well as Exception, linkage failures such
            // as NoClassDefFoundError also end in the null fallback instead of crashing the
            // caller.
            return DeviceStateHelper.getInstance(context).getDeviceStateJsonForPushNotification(token, apkId, versionName, clientName, isAndroidIdEnable);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDeviceRegistrationData() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDeviceRegistrationData() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public BatteryParams getBatteryParams2() {
        try {
            BatteryParams batteryDataParams = new BatteryParams();
            // Calling registerReceiver with a null receiver and ACTION_BATTERY_CHANGED registers
            // nothing. It just returns the last sticky battery broadcast, which can be null. This
            // single Intent feeds every BatteryInfo read below, so all the battery values come
            // from the same snapshot.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = BatteryInfo.getInstance().getBatteryLevel2(batteryStatus);
            // A level of 0 is not written, so in that case the bean keeps whatever level
            // BatteryParams starts with.
            if (level != 0) {
                batteryDataParams.setBatteryLevel(level);
            }
            batteryDataParams.setPlugStatus(BatteryInfo.getInstance().getPlugStatus(batteryStatus));
            batteryDataParams.setChargingStatus(BatteryInfo.getInstance().isCharging(batteryStatus));
            batteryDataParams.setChargerType(BatteryInfo.getInstance().getChargerType2(batteryStatus));
            // Whatever getBatteryTemperature2 returns is turned into text with a " C" suffix; for
            // example, a value of 31 is stored as "31 C".
            batteryDataParams.setBatteryTemperature(BatteryInfo.getInstance().getBatteryTemperature2(batteryStatus) + " C");
            // The voltage is divided by 1000 as a float and given a " V" suffix. For example, 4200
            // becomes 4200 / 1000.0F = 4.2 and is stored as "4.2 V". A null from
            // getBatteryVoltage2 throws at floatValue and leads to the null return.
            batteryDataParams.setBatteryVoltage(BatteryInfo.getInstance().getBatteryVoltage2(batteryStatus).floatValue() / 1000.0F + " V");
            return batteryDataParams;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getBatteryParams() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getBatteryParams() :" + e.getMessage());
        }
        // Reached only when a step above threw, so callers get either a fully built BatteryParams
        // or null, never a partly filled one.
        return null;
    }

    @Override
    public void setCaptureCallback(CaptureEventCallback callbackEvent) {
        try {
            // Only one of the two listeners receives the callback: SimSignalManager on Nougat or
            // later, SignalStrengthListener before that. Only Exception is caught, so an Error
            // reaches the caller.
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                SimSignalManager.getInstance(context).setCaptureEventCallback(callbackEvent);
            } else {
                SignalStrengthListener.getInstance(context).setCaptureCallback(callbackEvent);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in registerEventCallback(): " + e.getMessage());
        }
    }

    @Override
    public void setSignalThreshold(Integer signalThreshold) {
        try {
            // The threshold is passed to ConnectionHelper unchanged, including a null value.
            ConnectionHelper.getInstance(context).setSignalThreshold(signalThreshold);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setSignalThresholdValue(): " + e.getMessage());
        }
    }

    @Override
    public void setListener(SignalParametersListener signalParametersListener) {
        try {
            // On Nougat or later the listener is not handed to any helper, so the call does
            // nothing.
            if (DeviceStateHelper.getInstance(context).isBeforeNougat()) {
                SignalStrengthListener.getInstance(context).addListener(signalParametersListener);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "registerCallBack() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "registerCallBack() Error: " + e.getMessage());
        }
    }

    @Override
    public void startCollection() {
        // There is no try/catch here, so a failure in startListening reaches the caller.
        // stopCollection is the paired call that resets the same CellLocationHelper.
        CellLocationHelper.getInstance(context).startListening();
    }

    @Override
    public DeviceParams getDeviceParams2() {
        // Created before the try, so a failure partway through still returns the bean with the
        // fields set up to that point, rather than null.
        DeviceParams deviceParams = new DeviceParams();
        try {
            DeviceStateHelper.getInstance(context);
            deviceParams.setMake(DeviceInfo.getInstance(context).getDeviceManufacturer2());
            deviceParams.setModel(DeviceInfo.getInstance(context).getDeviceModel());
            deviceParams.setDeviceOS(DeviceInfo.getInstance(context).getOsVersion2());
            deviceParams.setBasebandVersion(DeviceInfo.getInstance(context).getBasebandVersion2());
            deviceParams.setBuildNumber(DeviceInfo.getInstance(context).getBuildNumber2());
            deviceParams.setIsdualSimCardReady(DeviceInfo.getInstance(context).getDualSimCardReady());
            deviceParams.setModuleName(DeviceInfo.getInstance(context).getModuleName2());
            deviceParams.setVersionName(DeviceInfo.getInstance(context).getVersionName2());
            // The GPS flag uses the same isLocationEnabled3 check that isLocationEnabled returns.
            deviceParams.setGpsEnabled(NetworkHelper.getInstance(context).isLocationEnabled3());
            DeviceStateHelper.getInstance(context);
            Context applicationContext = context.getApplicationContext();
            DeviceStateHelper.getInstance(context);
            // Enterprise flag comes from the stored campaign login status
            deviceParams.setIsEnterprise(applicationContext.getSharedPreferences("Campaign_Login_Settings", 0)
                    .getBoolean("campaign_login_status", false));
            deviceParams.clearVoLTE(null);
            deviceParams.setDeviceChipSet(DeviceInfo.getInstance(context).getDeviceChipSet2());
            deviceParams.setAndroidId(DeviceInfo.getInstance(context).getAndroidId2());
            deviceParams.setPseudoUniqueId(DeviceInfo.getInstance(context).getPseudoUniqueId());
            // The identifier is filled from getIMSI2 only up to Android 9. On later versions it is
            // left at the bean's default.
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                deviceParams.setIdentifier(DeviceInfo.getInstance(context).getIMSI2());
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDeviceParams() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDeviceParams() :" + e.getMessage());
        }
        // The bean is returned on success and on failure alike, so callers never receive null from
        // this method.
        return deviceParams;
    }

    @Override
    public void stopCollection() {
        try {
            // Both Exception and Error are caught, so stopping never throws to the caller, even
            // when the helper fails.
            CellLocationHelper.getInstance(context).reset();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: resetCellLocation() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: resetCellLocation() :" + e.getMessage());
        }
    }

    @Override
    public SdkNetworkParamHolder getNetworkParams2(String networkType) {
        try {
            // The dual-SIM flag is read before the type is examined, so it is also queried for
            // "NONE", whose branch does not use it.
            boolean isDualSim = ConnectionHelper.getInstance(context).isDualSim();
            // Both comparisons ignore case, so "wifi" and "WIFI" take this branch. Here the type
            // is replaced by the value of getNetworkTypeWhenConnectedToWifi2 before the same
            // lookup the last branch makes.
            if ("WiFi".equalsIgnoreCase(networkType)) {
                networkType = NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();
                return SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkType, isDualSim);
            } else if ("NONE".equalsIgnoreCase(networkType)) {
                // "NONE" returns null with no lookup. A null networkType matches neither literal
                // and goes to the last branch, where it is passed to the lookup as null.
                return null;
            } else {
                return SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(networkType, isDualSim);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkParams() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkParams() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public void setSim2Role() {
        // No try/catch: a failure reaches the caller. On Nougat or later the role is not set at
        // all.
        if (DeviceStateHelper.getInstance(context).isBeforeNougat()) {
            SignalStrengthListener.getInstance(context).setSimRole(SignalThresholds.SimRole.SIM_2);
        }
    }

    @Override
    public void captureCgiEnodeBForSim1(SdkNetworkParamHolder sdkNetworkParameter) {
        try {
            // Nothing is returned. Only Exception is caught here, so an Error from
            // SdkNetworkParamHelper reaches the caller.
            SdkNetworkParamHelper.getInstance(context).captureCgiEnodeBForSim1(sdkNetworkParameter);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in captureCgiEnodeBForSim1(): " + e.getMessage());
        }
    }

    @Override
    public String getDataOperatorName() {
        try {
            return NetworkHelper.getInstance(context).getDataOperatorName();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getOperatorNameForDataSubId() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getOperatorNameForDataSubId() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public NeighbourInfoParams getNeighbourInfo(Context context, String type, Integer currentPci, Integer servingMnc) {
        // Created up front so that every exit, including the early ones and the catch, returns an
        // object. It stays empty when no neighbour list is found.
        NeighbourInfoParams neighbourInfoParams = new NeighbourInfoParams();
        List < NeighbourInfo > neighbourInfoList;
        try {
            // When isDataSetOnSim1 reports false and getNetworkTypeSim2 gives a non-null value, that value
            // replaces the caller's type before the match below. isDataSetOnSim1 returns true on
            // failure, so an error there leaves type as the caller passed it.
            if (!(DataCollector.create(context).isDataSetOnSim1(context))) {
                if (DataCollector.create(context).getNetworkTypeSim2(context) != null) {
                    type = DataCollector.create(context).getNetworkTypeSim2(context);
                }
            }
            // If type is null at this point, equalsIgnoreCase throws. The catch logs it and the
            // empty object is returned.
            if (type.equalsIgnoreCase("LTE")) {
                neighbourInfoList = NetworkHelper.getInstance(context).getNeighbourCellInfoLte(currentPci, servingMnc);
                // The LTE lookup gets the PCI and the MNC; the 3G and 2G lookups take no
                // arguments.
                if (neighbourInfoList.isEmpty()) {
                    return neighbourInfoParams;
                }
            } else if (type.equalsIgnoreCase("3G")) {
                // For 3G and 2G, a null list and an empty list both end with the empty object.
                neighbourInfoList = NetworkHelper.getInstance(context).getNeighbourCellInfo3G2();
                if (neighbourInfoList == null || neighbourInfoList.isEmpty()) {
                    return neighbourInfoParams;
                }
            } else if (type.equalsIgnoreCase("2G")) {
                neighbourInfoList = NetworkHelper.getInstance(context).getNeighbourCellInfo2G2();
                if (neighbourInfoList == null || neighbourInfoList.isEmpty()) {
                    return neighbourInfoParams;
                }
            } else {
                // Any other type, for example "5G", returns the empty object without a lookup.
                return neighbourInfoParams;
            }
            // Reached only with a non-empty list from one of the three branches. That list becomes
            // the result's neighbour holders.
            neighbourInfoParams.setNeighbourCellHolders(neighbourInfoList);
        } catch (Exception ex) {
            SdkLogger.error(TAG, "captureNeighbourInfo() Exception: " + ex.getMessage());
        }
        return neighbourInfoParams;
    }

    @Override
    public Integer getPciForNeighbor(Context context, SdkNetworkParamHolder sdkNetworkParameter) {
        try {
            // Uses the Context argument to find the helper. Only Exception is caught, so null
            // means either that the helper returned null or that it threw.
            return SdkNetworkParamHelper.getInstance(context).getPciForNeighbor(sdkNetworkParameter);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPCIForDataSubId(): " + e.getMessage());
        }
        return null;
    }

    @Override
    public Integer getMncForNeighbor(Context context, SdkNetworkParamHolder sdkNetworkParameter) {
        try {
            // Same pattern as getPciForNeighbor: the holder is passed unchanged, and an Exception
            // gives null, while an Error reaches the caller.
            return SdkNetworkParamHelper.getInstance(context).getMncForNeighbor(sdkNetworkParameter);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getMNCForDataSubId(): " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isSlotActive(int attSlot) {
        try {
            // attSlot is passed to isSimSlotEnable unchanged. Any slot number the helper accepts
            // is valid here.
            return SdkNetworkParamHelper.getInstance(context).isSimSlotEnable(attSlot);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isSimSlotEnable() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isSimSlotEnable() :" + e.getMessage());
        }
        return true;
    }

    @Override
    public void setNetworkTypeInPreferenceSim2(Context context) {
        try {
            // The store runs only above JELLY_BEAN_MR1, meaning API 18 and later. On API 17 and
            // below the method does nothing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DeviceStateHelper.getInstance(context).setNetworkTypeInPreferenceSim2();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setNetworkTypeInPreferenceSim2  " + e.getMessage());
        }
    }

    @Override
    public void reloadSecondarySimParams(Context context) {
        try {
            // Only Exception is caught, so an Error during the reload reaches the caller.
            SimSignalManager.getInstance(context).reloadSecondarySimParams();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getParamsForSecondarySim() : " + e.getMessage());
        }
    }

    @Override
    public void stopSignalListening() {
        try {
            // Matches setListener and removeSignalListener: on Nougat or later, nothing is
            // stopped.
            if (DeviceStateHelper.getInstance(context).isBeforeNougat()) {
                SignalStrengthListener.getInstance(context).stopListening();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "stopListener() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "stopListener() Error: " + e.getMessage());
        }
    }

    @Override
    @RequiresApi(api = 18)
    public void registerCallbackForPrimary(Context context) {
        try {
            // @RequiresApi(18) only marks the method for lint. No version check is made here, so
            // the call reaches SimSignalManager on any platform it runs on.
            SimSignalManager.getInstance(context).registerCallbackForPrimary();

        } catch (Exception e) {
            SdkLogger.error(TAG, "registerCallbackForPrimary() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "registerCallbackForPrimary() Error : " + e.getMessage());
        }
    }

    @Override
    public void reloadPrimarySimParams(Context context) {
        try {
            SimSignalManager.getInstance(context).reloadPrimarySimParams();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getParamsForPrimarySim() : " + e.getMessage());
        }
    }

    @Override
    public SdkSignalParameters getSignalParams() {
        try {
            // Below Nougat, the listener's current parameters are returned as they are, including
            // null.
            if (DeviceStateHelper.getInstance(context).isBeforeNougat()) {
                return SignalStrengthListener.getInstance(context).getSignalParameters();
            } else {
                // On Nougat and later, the common parameters, their primary part and their
                // secondary part must all be non-null. If any is missing, the method falls through
                // to the null return.
                if (SimSignalManager.getInstance(context).getCommonParameters() != null
                        && SimSignalManager.getInstance(context).getCommonParameters().getPrimarySimParameters() != null
                        && SimSignalManager.getInstance(context).getCommonParameters().getSecondarySimParameters() != null) {
                    // The primary SIM's signal parameters go first and the secondary SIM's go
                    // second. getCommonParameters is read again for each argument rather than
                    // once.
                    return SimSignalManager.getInstance(context).
                            getSdkSignalParameters2(SimSignalManager.getInstance(context).getCommonParameters().getPrimarySimParameters()
                                            .getPrimarySimSignalParameters(), SimSignalManager.getInstance(context).getCommonParameters().getSecondarySimParameters()
                                    .getSecondarySimSignalParameters());
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "getSignalParameters() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "getSignalParameters() Error: " + e.getMessage());
        }
        return null;
    }

    @Override
    public String getLocalIpAddress(boolean useIPv4) {
        // Starts as null, so a failure in the first lookup returns null. A failure in the fallback
        // also returns null, because ipAddress is still null at that point.
        String ipAddress = null;
        try {
            ipAddress = NetworkHelper.getInstance(context).getLocalIpAddress(useIPv4);
            // The fallback getIpAddress runs with the same useIPv4 flag, and only when the first
            // lookup gives null. Its result is returned even when it is null as well.
            if (ipAddress == null) {
                ipAddress = NetworkHelper.getInstance(context).getIpAddress(useIPv4);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getLocalIpAddress() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getLocalIpAddress() :" + e.getMessage());
        }
        return ipAddress;
    }

    @Override
    public GsmCellLocation getCellLocation2() {
        try {
            // Returns what CellLocationHelper holds. startCollection starts that helper and
            // stopCollection resets it.
            return CellLocationHelper.getInstance(context).getCellLocation();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getCellLocation() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getCellLocation() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isBandAllowed(SdkNetworkParamHolder sdkNetworkParameter, Integer band) {
        try {
            // Only the holder's network type and operator name are used, together with the band. A
            // null holder throws a NullPointerException here, which the catch turns into false.
            return NetworkHelper.getInstance(context).isBandAllowed2(sdkNetworkParameter.getNetworkType(),
                    sdkNetworkParameter.getOperatorName(), band);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isBandAllowed(): " + e.getMessage());
            // Only Exception leads to false; an Error from the helper reaches the caller.
            return false;
        }
    }

    @Override
    public boolean isCombinationChanged(String currentCombination, boolean isRegistration) {
        try {
            // Both arguments are passed through unchanged. On failure the combination is reported
            // as not changed.
            return DeviceRegistrationHelper.getInstance(context).isCombinationChanged(currentCombination, isRegistration);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isCurrentDeviceCombinationChanged() :" + e.getMessage());

        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isCurrentDeviceCombinationChanged() :" + e.getMessage());
        }
        return false;
    }

    @Override
    @RequiresApi(api = 21)
    public void registerNetworkCallback(Context context, boolean attNetworkUnregistered) {
        try {
            // NetworkDataCapture for the given Context is called with true. @RequiresApi(21) only
            // marks the method; no version check is made here.
            NetworkDataCapture.getInstance(context).registerNetworkCallback(true);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in registerNetworkCallback() : " + e.getMessage());
        }
    }

    @Override
    public void captureCgiEnodeBForSim2(SdkNetworkParamHolder sdkNetworkParameter) {
        try {
            // Mirrors captureCgiEnodeBForSim1 for the second SIM, with the same holder handling.
            // Only Exception is caught.
            SdkNetworkParamHelper.getInstance(context).captureCgiEnodeBForSim2(sdkNetworkParameter);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in captureCgiEnodeBForSim2(): " + e.getMessage());
        }
    }

    @Override
    public void setLoggingContext(Context context) {
        try {
            // If setting the Context throws, the failure is logged through SdkLogger itself, which
            // may still lack a Context at that point.
            SdkLogger.setContext(context);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setContextInLogging  " + e.getMessage());
        }
    }

    @Override
    public int getPreferenceMode(Context context) {
        try {
            // The DeviceStateHelper instance is looked up for the given Context and not used. A
            // failure there is logged and does not change the returned mode.
            DeviceStateHelper.getInstance(context);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPreferenceModeMultiProcess  " + e.getMessage());
        }
        // Always private mode (0)
        return 0;
    }

    @Override
    public void applyConfig(Config config) {
        try {
            // The config is paired with the Context stored in this object, while setLoggingContext
            // takes its Context as an argument.
            SdkLogger.initialize(config, context);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setLoggingConfig  " + e.getMessage());
        }
    }

    @Override
    public void startSignalListening() {
        try {
            // Unlike the stop, remove and data-listening methods, this has no platform check, so
            // the listener is started on every version.
            SignalStrengthListener.getInstance(context).startListening();
        } catch (Exception e) {
            SdkLogger.error(TAG, "listenSignalStrength() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "listenSignalStrength() Error: " + e.getMessage());
        }
    }

    @Override
    public void removeSignalListener() {
        try {
            if (DeviceStateHelper.getInstance(context).isBeforeNougat()) {
                // Before Nougat only. On newer versions nothing is removed, which matches
                // setListener adding nothing there.
                SignalStrengthListener.getInstance(context).removeListener();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "unRegisterCallBack() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "unRegisterCallBack() Error: " + e.getMessage());
        }
    }

    @Override
    public void startSignalDataListening() {
        try {
            if (DeviceStateHelper.getInstance(context).isBeforeNougat()) {
                // Before Nougat only, like the other SignalStrengthListener calls apart from
                // startSignalListening.
                SignalStrengthListener.getInstance(context).startDataListening();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "listenSignalStrengthData() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "listenSignalStrength() Error: " + e.getMessage());
        }
    }

    @Override
    public void updateDualSimStatus() {
        try {
            // The boolean from isPhoneDualSim3 is discarded. The method returns nothing, and
            // failures are only logged.
            SdkNetworkParamHelper.getInstance(context).isPhoneDualSim3();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isPhoneDualSim() :" + e.getMessage());

        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isPhoneDualSim() :" + e.getMessage());
        }
    }

    @Override
    public boolean isAlwaysLocationPermissionGranted(Context context) {
        try {
            // The Context argument is used both to find DeviceInfo and as the argument of the
            // check. An Exception reports the permission as not granted.
            return DeviceInfo.getInstance(context).isAlwaysLocationPermissionGranted(context);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getLocationProvider  " + e.getMessage());
        }
        return false;
    }

    @Override
    public Integer getDefaultDataSubId() {
        try {
            // null means either that the helper returned no id or that the lookup threw.
            return SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDefaultDataSubId() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDefaultDataSubId() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getPlugStatus(Intent batteryStatus) {
        try {
            // Reads the plug status from the given Intent, in the same way getBatteryParams2 does
            // with the sticky battery broadcast.
            return BatteryInfo.getInstance().getPlugStatus(batteryStatus);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getPluggedStatus() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getPluggedStatus() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getLocationProvider() {
        try {
            // The string from getLocationProvidersChanged is returned unchanged. An Exception
            // gives null.
            return NetworkHelper.getInstance(context).getLocationProvidersChanged();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getLocationProvider  " + e.getMessage());
        }
        return null;
    }

    @Override
    public String getNetworkTypeWhenConnectedToWifi() {
        try {
            return NetworkHelper.getInstance(context).getNetworkTypeWhenConnectedToWifi2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkTypeWhenConnectedToWifi() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isNetworkCallbackActive() {
        boolean isAPN = false;
        try {
            // getInstance runs before the static check is read. If either throws, isAPN keeps its
            // initial false.
            NetworkDataCapture.getInstance(context);
            isAPN = NetworkDataCapture.isCallbackActive();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isNetworkConnectionChangeStatus : " + e.getMessage());
        }
        return isAPN;
    }

    @Override
    public boolean isConnectedToWifi() {
        try {
            // Both Exception and Error give false, so a failed check reads as not connected.
            return NetworkHelper.getInstance(context).isWifiOnAndConnected2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isConnectedToWifi() :" + e.getMessage());

        } catch (Error e) {
            SdkLogger.error(TAG, "error: isConnectedToWifi() :" + e.getMessage());
        }
        return false;
    }

    @Override
    public Integer[] getDualSubIds() {
        try {
            // A new DualSimManager is built on every call rather than kept in a field.
            return new DualSimManager(context).getDualSubId2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDualSubId() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDualSubId() :" + e.getMessage());
        }
        return new Integer[0];
    }

    @Override
    public void setPreviousCombination(String combinationToSave) {
        try {
            // The stored device id is read first and passed to updatePreviousCombination together
            // with the new value. If the read throws, nothing is updated.
            String primarySimCombination = DeviceInfoDBHelper.getInstance(context).getDeviceId2();
            DeviceInfoDBHelper.getInstance(context).updatePreviousCombination(primarySimCombination, combinationToSave);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: setCombinationOfDeviceRegistation() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: setCombinationOfDeviceRegistation() :" + e.getMessage());
        }
    }

    @Override
    public String getConnectivityType() {
        try {
            // The value is logged at debug level before it is returned, so a null result also
            // appears in the log.
            String connectivityType = NetworkHelper.getInstance(context).getConnectivityStatus();
            SdkLogger.debug(TAG, "getConnectivityType, Connectivity Type is : " + connectivityType);
            return connectivityType;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getConnectivityType() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getConnectivityType() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public CommonParameters getCommonParamsForSim(String dataSim) {
        try {
            // dataSim is passed through unchanged. An Exception or an Error gives null.
            return SimSignalManager.getInstance(context).getCommonParamsForSim(dataSim);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getCommonParamForDataSim : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getCommonParamForDataSim() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public CommonParameters getCommonParameters(Context context) {
        try {
            // Reads the same common parameters that getSignalParams checks, but through the
            // Context argument instead of the field.
            return SimSignalManager.getInstance(context).getCommonParameters();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getCommonParameters : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getCommonParameters() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public PrimarySimNetworkParameters getPrimarySimParams() {
        try {
            // Only Exception is caught here, so an Error reaches the caller.
            return SimSignalManager.getInstance(context).getPrimarySimNetworkParameter();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPrimarySimNetworkParameter  " + e.getMessage());
        }
        return null;
    }

    @Override
    public SecondarySimNetworkParameters getSecondarySimParams() {
        try {
            // Like getPrimarySimParams, but for the second SIM; an Exception gives null.
            return SimSignalManager.getInstance(context).getSecondarySimNetworkParameter();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPrimarySimNetworkParameter  " + e.getMessage());
        }
        return null;
    }

    @Override
    public void registerCallbackForSecondary(Context context) {
        try {
            // Paired with registerCallbackForPrimary, for the second SIM. Both Exception and Error
            // are caught.
            SimSignalManager.getInstance(context).registerCallbackForSecondary();
        } catch (Exception e) {
            SdkLogger.error(TAG, "registerCallbackForSecondary() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "registerCallbackForSecondary() Error : " + e.getMessage());
        }
    }

    @Override
    public void prepare(Context context) {
        try {
            // Uses the Context argument. Failures of either kind are logged and swallowed.
            SimSignalManager.getInstance(context).registerActiveDataSubscription3();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: registerActiveDataSubscription() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: registerActiveDataSubscription() :" + e.getMessage());
        }
    }

    @Override
    public void storeMccMncMapping(String mccMnc) {
        try {
            // The mapping string is stored as given; no format check is made here.
            ConnectionHelper.getInstance(context).storeMccMncMapping(mccMnc);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: storeMccMncMappingInPreferences() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: storeMccMncMappingInPreferences() :" + e.getMessage());
        }
    }

    @Override
    public boolean isPhoneDualSim() {
        try {
            // Reads the same ConnectionHelper flag that getNetworkParams2 passes to the parameter
            // lookup as isDualSim.
            return ConnectionHelper.getInstance(context).isDualSim();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isPhoneDualSim() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isPhoneDualSim() :" + e.getMessage());
        }
        return false;
    }

    @Override
    public String getNetworkConnectivityType(String simSlotName) {
        try {
            // simSlotName is passed unchanged to getConnectivityType2. An Exception or an Error
            // gives null.
            return NetworkHelper.getInstance(context).getConnectivityType2(simSlotName);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkConnectivityType() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkConnectivityType() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public Integer getWifiFrequency() {
        try {
            // The frequency is boxed, so both a failure and a null from the helper give null.
            return NetworkHelper.getInstance(context).getWifiFrequency();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getWifiFrequency() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getWifiFrequency() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public Integer getDefaultVoiceSubId() {
        try {
            return SdkNetworkParamHelper.getInstance(context).getDefaultVoiceSubId();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDefaultVoiceSubId() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDefaultVoiceSubId() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isSim2Capturing() {
        try {
            // Failures report SIM 2 as not capturing.
            return DeviceStateHelper.getInstance(context).getSim2CapturingStatus();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getSim2CapturingStatus() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getSim2CapturingStatus() :" + e.getMessage());
        }
        return false;
    }

    @Override
    public void refreshState() {
        try {
            // Performs the same registration that startSignalCapture makes first, without
            // requesting any parameters afterwards.
            SimSignalManager.getInstance(context).registerDefaultDataSimCallback2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in registerDefaultDataSimCallback  " + e.getMessage());
        }
    }

    @Override
    public String getDataNetworkType() {
        try {
            // The helper's string is returned unchanged; null on failure.
            return NetworkHelper.getInstance(context).getDataNetworkType();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getSubNetworkType1() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getSubNetworkType1() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getNetworkSubType() {
        try {
            // The helper's string is returned unchanged; null on failure.
            return NetworkHelper.getInstance(context).getNetworkSubType2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getSubNetworkType2() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getSubNetworkType2() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getDefaultDataSim() {
        try {
            // This is the value refreshNetworkParams compares with "Secondary_Sim" and
            // startSignalCapture passes to getParamsForDataSim. Only Exception is caught.
            return SimSignalManager.getInstance(context).getDefaultDataSim();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getDefaultDataSimString  " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isDataSetOnSim1(Context context) {
        try {
            // Delegates with the Context argument. getNeighbourInfo calls this, so the true
            // fallback there keeps the caller's type.
            return SdkNetworkParamHelper.getInstance(context).isDataSetOnSim1();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isDataSetOnSim1 : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error in isDataSetOnSim1 : " + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean isNetworkConnected() {
        try {
            // A failure of either kind reads as not connected.
            return NetworkHelper.getInstance(context).isNetworkConnected();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isNetworkConnected() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isNetworkConnected() :" + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean isLocationEnabled() {
        try {
            // The same check used for the GPS flag in getDeviceParams2; failures give false.
            return NetworkHelper.getInstance(context).isLocationEnabled3();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isLocationEnabled() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isLocationEnabled() :" + e.getMessage());
        }
        return false;
    }

    @Override
    public Boolean getRoamingFlag() {
        try {
            // The result is returned as a Boolean. A failure gives false rather than null, so
            // callers cannot tell a failed check from a device that is not roaming.
            return NetworkHelper.getInstance(context).isNetworkRoaming();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isNetworkRoaming() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isNetworkRoaming() :" + e.getMessage());
        }
        return false;
    }

    @Override
    public String getSimDetailOperatorName() {
        try {
            // The helper's string is returned unchanged; null on failure.
            return SdkNetworkParamHelper.getInstance(context).getSimDetailOperatorName2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getSimDetailOperatorName() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getSimDetailOperatorName() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getWifiBand() {
        try {
            // The helper's string is returned unchanged; null on failure.
            return NetworkHelper.getInstance(context).getWifiBand();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getWifiBand() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getWifiBand() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getNetworkCategory(boolean isVoice) {
        try {
            // isVoice is passed through unchanged, and the helper chooses the category from it.
            return SdkNetworkParamHelper.getInstance(context).getNetworkCategory2(isVoice);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkCategory() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkCategory() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getOperatorNameForSubId(Integer subId) {
        // There is no try/catch, unlike the methods around it, so any failure in the helper
        // reaches the caller.
        return SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId2(subId);
    }

    @Override
    public String getCurrentCombination() {
        try {
            // Gives the value that callers can compare with isCombinationChanged; null on failure.
            return DeviceRegistrationHelper.getInstance(context).getCurrentCombination();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getCurrentCombinationForDeviceRegistration() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getCurrentCombinationForDeviceRegistration() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getPreviousCombination() {
        try {
            // Read from DeviceInfoDBHelper, the same helper that setPreviousCombination writes
            // through.
            return DeviceInfoDBHelper.getInstance(context).getPreviousCombination2();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getPreviousCombination() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getPreviousCombination() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public String getGlobalNetworkProvider() {
        try {
            // The helper's string is returned unchanged; null on failure.
            return NetworkHelper.getInstance(context).getGlobalNetworkProvider();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetWorkType() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetWorkType() :" + e.getMessage());
        }
        return null;
    }

    @Override
    public void listenForDataSim(String currentActiveDataSubscription, boolean data) {
        try {
            // Both arguments are forwarded unchanged. startSignalCapture makes the same call with
            // the default data SIM and true.
            SimSignalManager.getInstance(context).getParamsForDataSim(currentActiveDataSubscription, data);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in listenForDataSim  " + e.getMessage());
        }
    }

    @Override
    public void requestSecondarySimParams(Context context, boolean attNetworkData) {
        try {
            // Calls getParamsForSecondarySim with false on the helper for the given Context. Only
            // Exception is caught.
            SimSignalManager.getInstance(context).getParamsForSecondarySim(false);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getParamsForSecondarySim() : " + e.getMessage());
        }
    }

    @Override
    public void unregisterCallback(Context context, DataCollectionCallBack registrationPresentCallBack) {
        try {
            // The counterpart of registerCallback: it hands the same kind of callback to
            // unregisterCallback2 on the helper for the given Context.
            SimSignalManager.getInstance(context).unregisterCallback2(registrationPresentCallBack);
        } catch (Exception e) {
            SdkLogger.error(TAG, "unregisterCallBackForAndroid10() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "unregisterCallBackForAndroid10() Error : " + e.getMessage());
        }
    }

    @Override
    public void resetLastBootTime(Context context, long intervalCommon) {
        try {
            // The stored boot time is reset to 0 on NetworkDataCapture for the given Context.
            NetworkDataCapture.getInstance(context).setLastBootTime(0L);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setLastBootTime  " + e.getMessage());
        }
    }

    @Override
    public void registerCallback(Context context, DataCollectionCallBack dataCollectionCallBack) {
        try {
            // The callback is handed to registerCallback2. unregisterCallback removes it through
            // the same helper.
            SimSignalManager.getInstance(context).registerCallback2(dataCollectionCallBack);
        } catch (Exception e) {
            SdkLogger.error(TAG, "registerCallBackForAndroid10() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "registerCallBackForAndroid10() Error : " + e.getMessage());
        }
    }

    @Override
    public void startSignalCapture() {
        try {
            // Registers with the SIM that carries default data and requests its parameters with
            // the signal values, so registered collectors also get callBackToAppForDataSignal.
            SimSignalManager simSignalManager = SimSignalManager.getInstance(context);
            simSignalManager.registerDefaultDataSimCallback2();
            // getDefaultDataSim is read after the registration call, so the request targets the
            // SIM reported at that moment. A null from it is passed on as null.
            simSignalManager.getParamsForDataSim(simSignalManager.getDefaultDataSim(), true);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in startSignalCapture  " + e.getMessage());
        }
    }

    @Override
    public void refreshNetworkParams() {
        try {
            // Reloads the parameters of the SIM that carries default data (the primary SIM when
            // neither matches); the flag for signal values is left as it is.
            SimSignalManager simSignalManager = SimSignalManager.getInstance(context);
            // The comparison ignores case, and a null from getDefaultDataSim fails it, so the
            // primary SIM is reloaded in that case.
            if ("Secondary_Sim".equalsIgnoreCase(simSignalManager.getDefaultDataSim())) {
                simSignalManager.reloadSecondarySimParams();
            } else {
                simSignalManager.reloadPrimarySimParams();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in refreshNetworkParams  " + e.getMessage());
        }
    }

    @Override
    public void requestPrimarySimParams(Context context, boolean simCardReady) {
        try {
            // Calls getParamsForPrimarySim with false on the helper for the given Context. Only
            // Exception is caught.
            SimSignalManager.getInstance(context).getParamsForPrimarySim(false);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getParamsForPrimarySim() : " + e.getMessage());
        }
    }

    @Override
    public void updateConnectivity(ConnectivityManager connectivityManager) {
        try {
            // The active network info is read from the given manager at call time and passed with
            // a null second argument. A null manager throws, and the failure is logged.
            NetworkDataCapture.getInstance(context).resetNetworkCallbackData(connectivityManager.getActiveNetworkInfo(), null, connectivityManager);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in resetNetworkCallBackData : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: resetNetworkCallBackData() :" + e.getMessage());
        }
    }

    @Override
    public String getNetworkTypeSim2(Context context) {
        try {
            // The value comes from DeviceStateHelper for the given Context. getNeighbourInfo uses
            // it in place of its type argument, and failures give null.
            return DeviceStateHelper.getInstance(context).getVoiceNetworkTypePreferences();
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getNetworkTypeSim2 : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error in getNetworkTypeSim2 : " + e.getMessage());
        }
        return null;
    }
}
