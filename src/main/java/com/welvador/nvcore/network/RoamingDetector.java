/*
 * Decides whether the device is roaming in two ways. One compares the mobile country code (first
 * three digits) of the SIM operator with that of the registered network; the other looks up the
 * network's MCC and MNC in a mapping JSON held by ConnectionHelper. On dual-SIM devices both
 * checks use the default data subscription, with operator strings fetched through reflective
 * TelephonyManager calls, then SimInfoHelper, then a TelephonyManager created for the
 * subscription. getInstance must run before any check, because it fills the static
 * TelephonyManager that every lookup reads.
 */
package com.welvador.nvcore.network;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.connection.ConnectionHelper;

import java.lang.reflect.Method;
import java.util.List;

/**
 * RoamingDetector : Detects whether the device is on a roaming network.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RoamingDetector {
    private static String TAG = "a";
    private static RoamingDetector instance;
    /**
     * Static and replaced on every getInstance call from the Context passed there; it stays null
     * if getInstance has not run or the telephony service is unavailable.
     */
    private static TelephonyManager telephonyManager = null;
    private Context context;

    private RoamingDetector(Context context) {
        this.context = context;
    }

    /**
     * The telephony manager is fetched before the singleton check, so it is refreshed on every
     * call, while the instance and its Context are created only once.
     */
    public static RoamingDetector getInstance(Context context) {
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getInstance : " + e.getMessage());
        }

        if (instance == null) {
            instance = new RoamingDetector(context);
        }
        return instance;
    }

    /**
     * Returns true when the SIM and network MCCs differ, false when they match, and null when
     * either operator string is empty or unavailable or a lookup throws; devices that
     * ConnectionHelper reports as dual-SIM use the default data subscription.
     */
    public final Boolean isRoamingNetwork(Context context) {

        Boolean isRoamingNetwork = null;
        try {
            if (ConnectionHelper.getInstance(context).isDualSimEnabled()) {
                isRoamingNetwork = isDualSimRoaming(context);
            } else {
                isRoamingNetwork = isSingleSimRoaming();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isRoamingNetwork : " + e.getMessage());
        }
        return isRoamingNetwork;
    }

    /**
     * Splits the registered network operator string into MCC (first three digits) and MNC (the
     * rest) and asks getRoamingStatusForBand for the mapped flag. Example: "40445" gives mcc 404
     * and mnc 45, and an MNC written "01" parses to 1. An empty, too short or non-numeric operator
     * string ends in false.
     */
    public final boolean isRoamingNetworkForBand(Context context) {

        try {
            boolean isRoamingBand = false;
            String simOperatorNumeric = "";
            if (ConnectionHelper.getInstance(context).isDualSimEnabled()) {
                simOperatorNumeric = getNetworkOperatorByReflection(SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId());
            } else {
                if (telephonyManager != null) {
                    simOperatorNumeric = telephonyManager.getNetworkOperator();
                }
            }
            if (simOperatorNumeric != null && !TextUtils.isEmpty(simOperatorNumeric)) {
                isRoamingBand = getRoamingStatusForBand(context, Integer.parseInt(simOperatorNumeric.substring(0, 3)), Integer.parseInt(simOperatorNumeric.substring(3)));
            }
            return isRoamingBand;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isRoamingNetworkForBand : " + e.getMessage());
        }
        return false;
    }

    /*
   Returning true if isRoaming
    */
    private static boolean getRoamingStatusForBand(Context context, int mcc, int mnc) {
        try {

            String mccMncOperatorDetails = ConnectionHelper.getInstance(context).getMccMncMappingJson();
            MccMncOpeartorMap mccMncOperator;
            if (mccMncOperatorDetails != null) {
                Gson gson = new Gson();
                OperatorMccMncMappingHolder operatorMccMncMappingHolder = gson.fromJson(mccMncOperatorDetails, OperatorMccMncMappingHolder.class);
                if (operatorMccMncMappingHolder != null) {
                    List<MccMncOpeartorMap> mccMncOpeartorMapList = operatorMccMncMappingHolder.getMccMncOpeartorMapList();
                    if (mccMncOpeartorMapList != null) {
                        for (MccMncOpeartorMap mccMncOpeartorMap : mccMncOpeartorMapList) {
                            // Compares integers, so an MNC stored as 1 matches an operator string
                            // ending in "01".
                            if (mccMncOpeartorMap != null && mccMncOpeartorMap.getMcc() != null && mcc == mccMncOpeartorMap.getMcc() &&
                                    mccMncOpeartorMap.getMnc() != null && mnc == mccMncOpeartorMap.getMnc()) {
                                mccMncOperator = mccMncOpeartorMap;
                                if (mccMncOperator.getIsRoaming() != null)
                                    return mccMncOperator.getIsRoaming();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getRoamingStatusForBand : " + e.getMessage());
        }
        return false;
    }

    /**
     * Uses the static TelephonyManager for the only SIM; returns null when the manager is missing
     * or either operator string is empty.
     */
    private static Boolean isSingleSimRoaming() {
        Boolean isRoamingNetwork = null;
        String simOperatorNumeric;
        String networkOperatorNumeric;
        String simOperator = "";
        String networkOperator = "";
        try {
            if (telephonyManager != null) {
                simOperatorNumeric = telephonyManager.getSimOperator();
                networkOperatorNumeric = telephonyManager.getNetworkOperator();

                if (!TextUtils.isEmpty(simOperatorNumeric)) {
                    simOperator = simOperatorNumeric.substring(0, 3);
                }
                if (!TextUtils.isEmpty(networkOperatorNumeric)) {
                    networkOperator = networkOperatorNumeric.substring(0, 3);
                }

                // Only the first three digits (the MCC) are compared, so roaming means the network
                // is in a different country from the SIM.
                if (!TextUtils.isEmpty(simOperator) && !TextUtils.isEmpty(networkOperator)) {
                    if (simOperator.equals(networkOperator)) {
                        isRoamingNetwork = false;
                    } else {
                        isRoamingNetwork = true;
                    }
                }
                SdkLogger.debug(TAG, "isRoamingForSingleSimPhone: isRoamingNetwork : " + isRoamingNetwork + ", simOperator : " + simOperator + ", networkOperator : " + networkOperator);
            }

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isRoamingForSingleSimPhone : " + e.getMessage());
        }
        return isRoamingNetwork;
    }

    /**
     * Applies the same MCC comparison to the default data subscription.
     */
    private Boolean isDualSimRoaming(Context context) {

        Boolean isRoamingNetwork = null;
        String simOperatorNumeric;
        String networkOperatorNumeric;
        String simOperator = "";
        String networkOperator = "";
        try {
            // A null default data subscription id makes both lookups return null, so the result
            // stays null.
            Integer defaultSubscription = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();

            // Both strings come from the reflection chains below, which move on to SimInfoHelper
            // and createForSubscriptionId only when a reflective call throws.
            simOperatorNumeric = getSimOperatorByReflection(defaultSubscription);
            networkOperatorNumeric = getNetworkOperatorByReflection(defaultSubscription);

            if (null != simOperatorNumeric && !TextUtils.isEmpty(simOperatorNumeric)) {
                simOperator = simOperatorNumeric.substring(0, 3);
            }
            if (null != networkOperatorNumeric && !TextUtils.isEmpty(networkOperatorNumeric)) {
                networkOperator = networkOperatorNumeric.substring(0, 3);
            }

            SdkLogger.debug(TAG, "isRoamingForDualSimPhone: isRoamingNetwork : " + isRoamingNetwork + ", simOperator : " + simOperator + ", networkOperator : " + networkOperator);

            if (!TextUtils.isEmpty(simOperator) && !TextUtils.isEmpty(networkOperator)) {
                if (simOperator.equals(networkOperator)) {
                    isRoamingNetwork = false;
                } else {
                    isRoamingNetwork = true;
                }
            }

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isRoamingForDualSimPhone : " + e.getMessage());
        }
        return isRoamingNetwork;
    }

    // Get SIM Operator using reflection
    private String getSimOperatorByReflection(Integer subscription) {
        try {
            if (subscription != null) {
                Method method = Class.forName(telephonyManager.getClass().getName()).getMethod("getSimOperator", int.class);
                Object ob_phone = method.invoke(telephonyManager, new Object[]{subscription});
                if (ob_phone != null) {
                    return ob_phone.toString();
                }
            }
        } catch (Exception e) {
            return getSimOperatorBySubIdForAndroid10(subscription, null);
        }
        return null;
    }

    /**
     * Concatenates the first two items of the home MCC/MNC list from SimInfoHelper, so items 404
     * and 45 give "40445". With fewer than two items, an empty result or an exception, it asks a
     * TelephonyManager created for the subscription instead.
     */
    private String getSimOperatorBySubIdForAndroid10(Integer subId, String simOperatorNumeric) {

        try {
            List homeMccMncList = SimInfoHelper.getInstance(context).getHomeMccMncFromSubInfo2(context, subId);
            if (homeMccMncList.size() > 1) {
                simOperatorNumeric = "" + homeMccMncList.get(0) + homeMccMncList.get(1);
            }
            if (TextUtils.isEmpty(simOperatorNumeric)) {
                simOperatorNumeric = getSimOperatorByCreateForSubscriptionId(subId, simOperatorNumeric);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSimOperatorBySubIdForAndroid10 : " + e.getMessage());
            simOperatorNumeric = getSimOperatorByCreateForSubscriptionId(subId, simOperatorNumeric);
        }

        return simOperatorNumeric;
    }

    // Get Network Operator using reflection
    private String getNetworkOperatorByReflection(Integer subscription) {
        try {
            if (subscription != null) {
                Method method = Class.forName(telephonyManager.getClass().getName()).getMethod("getNetworkOperator", int.class);
                Object ob_phone = method.invoke(telephonyManager, new Object[]{subscription});
                if (ob_phone != null) {
                    return ob_phone.toString();
                }
            }
        } catch (Exception e) {
            return getNetworkOperatorForSubscriptionByReflection(subscription);
        }
        return null;
    }

    /**
     * Maps the subscription to its SIM slot and reads that slot's network operator through
     * SimInfoHelper; an unknown slot, an empty string or an exception leads to
     * createForSubscriptionId.
     */
    private String getNetworkOperatorBySubIdForAndroid10(Integer subId, String networkOperatorNumeric) {

        try {
            Integer slotIndex = SimInfoHelper.getInstance(context).getSimSlotIndexBySubId2(subId);
            if (slotIndex != null) {
                networkOperatorNumeric = SimInfoHelper.getInstance(context).getNetworkOperatorForSlot(context, slotIndex);
            }
            if (TextUtils.isEmpty(networkOperatorNumeric)) {
                networkOperatorNumeric = getNetworkOperatorByCreateForSubscriptionId(subId, networkOperatorNumeric);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getNetworkOperatorBySubIdForAndroid10 : " + e.getMessage());
            networkOperatorNumeric = getNetworkOperatorByCreateForSubscriptionId(subId, networkOperatorNumeric);
        }

        return networkOperatorNumeric;

    }

    // Get Network Operator through getNetworkOperatorForSubscription using reflection
    private String getNetworkOperatorForSubscriptionByReflection(Integer subscription) {
        try {
            if (subscription != null) {
                Method method = Class.forName(telephonyManager.getClass().getName()).getMethod("getNetworkOperatorForSubscription", int.class);
                Object ob_phone = method.invoke(telephonyManager, new Object[]{subscription});
                if (ob_phone != null) {
                    return ob_phone.toString();
                }
            }
        } catch (Exception e) {
            return getNetworkOperatorBySubIdForAndroid10(subscription, null);
        }
        return null;
    }

    // Get SIM Operator using Subscription Id
    private String getSimOperatorByCreateForSubscriptionId(Integer subscription, String simOperatorNumeric) {
        try {
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                TelephonyManager telephonyManagerSim = telephonyManager.createForSubscriptionId(subscription);
                if (telephonyManagerSim != null) {
                    simOperatorNumeric = telephonyManagerSim.getSimOperator();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSimOperatorByCreateForSubscriptionId : " + e.getMessage());
        }
        return simOperatorNumeric;
    }

    // Get Network Operator using Subscription Id
    private String getNetworkOperatorByCreateForSubscriptionId(Integer subscription, String networkOperatorNumeric) {
        try {
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                TelephonyManager telephonyManagerSim = telephonyManager.createForSubscriptionId(subscription);
                if (telephonyManagerSim != null) {
                    networkOperatorNumeric = telephonyManagerSim.getNetworkOperator();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getNetworkOperatorByCreateForSubscriptionId : " + e.getMessage());
        }
        return networkOperatorNumeric;
    }

}
