/*
 * Resolves per-slot SIM facts for slots 0 and 1: subscription IDs, operator names, the default
 * data subscription, MCC/MNC pairs and the data network type. Subscription IDs come from
 * SubscriptionManager on Android 10 or later and from SdkNetworkParamHelper otherwise, with -1
 * meaning none; the slot lookups and the dual-SIM test are built on those two getters. Operator
 * names are tried in layers: first the SubscriptionInfo carrier name, then hidden TelephonyManager
 * methods reached by reflection, then SdkNetworkParamHelper keyed by the slot's sub ID. Every
 * method catches and logs its own exceptions, so callers get null, -1 or an empty list instead of
 * an exception.
 */
package com.welvador.nvcore.android10.commonsim.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SimInfoHelper {
    private static final String TAG = "b";
    private static SimInfoHelper instance;
    private Context context;

    private SimInfoHelper(Context context){
        this.context = context;
    }

    /**
     * The first Context is kept for good and later Context arguments here are ignored, though
     * several methods take their own Context parameter and use that one instead.
     */
    public static SimInfoHelper getInstance(Context context){
        if(instance == null)
            instance = new SimInfoHelper(context);
        return instance;
    }

    /**
     * Produces a name only when SIM 1 has no usable sub ID; a valid slot-0 sub ID returns null at
     * once. Otherwise it reads the carrier name for slot index 0 from SubscriptionManager and
     * returns it trimmed. It returns null when the permission is missing, no subscription is
     * active or the carrier name is empty.
     */
    private String getSim2OperatorNameFallback(Context context) {
        String operatorName = null;
        try {
            Integer subIdSim1 = getSubIdSim12();
            if (subIdSim1 != null && subIdSim1 != -1) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // READ_PHONE_STATE is checked for this process before any SubscriptionManager
                // query is made; a missing grant ends the method with null.
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.debug(TAG, "getOperatorNameSim2WhenSim1Invalid, READ_PHONE_STATE permission is not granted");
                    return null;
                }
                SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (localSubscriptionManager != null && localSubscriptionManager.getActiveSubscriptionInfoList() != null
                        && !localSubscriptionManager.getActiveSubscriptionInfoList().isEmpty()) {
                    operatorName = getCarrierNameFromManager(0, null, localSubscriptionManager);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getOperatorNameSim2() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "getOperatorNameSim2WhenSim1Invalid, Operator name for SIM 2 when SIM 1 is invalid : " + operatorName);
        return operatorName != null ? operatorName.trim() : operatorName;
    }

    /**
     * Starts at -1 so that a failure still yields the no-subscription value. Nougat and later read
     * the platform default data subscription directly, and older versions defer to
     * SdkNetworkParamHelper.
     */
    public final Integer getDefaultDataSubId2() {
        Integer defaultDataSubId = -1;
        try {
            DeviceStateHelper.getInstance(context);
            if (DeviceStateHelper.isNougatOrLater()) {
                defaultDataSubId = SubscriptionManager.getDefaultDataSubscriptionId();
            }
            else {
                defaultDataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getDefaultDataSubId() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "getDefaultDataSubId, Default data sub ID : " + defaultDataSubId);
        return defaultDataSubId;
    }

    /**
     * Maps the default data sub ID to a slot by comparing it with each slot's sub ID, slot 0
     * first. Example: slot IDs 3 and 5 with default 5 gives 1; a default of -1 or no match gives
     * null. intValue() compares numbers, not Integer identity.
     */
    public final Integer getSimSlotIndexOfDataSubId2(){
        Integer simSlotIndex = null;
        try {
            Integer subId1 = getSubIdSim12();
            Integer subId2 = getSubIdSim22();

            Integer defaultDataSubId = getDefaultDataSubId2();

            if(defaultDataSubId != null && defaultDataSubId != -1) {
                if (subId1 != null && subId1 != -1 && subId1.intValue() == defaultDataSubId.intValue()) {
                    simSlotIndex = 0;
                } else if (subId2 != null && subId2 != -1 && subId2.intValue() == defaultDataSubId.intValue()) {
                    simSlotIndex = 1;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getSimSlotIndexOfDataSubId() : " + e.getMessage());
        }
        return simSlotIndex;
    }

    /**
     * The slot 0 name comes from the SubscriptionManager carrier name first, then from
     * getOperatorNameForSlot when that is null or blank. The permission-denied path returns null
     * before the slot fallback is reached.
     */
    public final String getOperatorNameSim12(Context context) {
        String operatorName = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.debug(TAG, "getOperatorNameSim1, READ_PHONE_STATE permission is not granted");
                    return null;
                }

                SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (localSubscriptionManager != null && localSubscriptionManager.getActiveSubscriptionInfoList() != null
                        && !localSubscriptionManager.getActiveSubscriptionInfoList().isEmpty()) {
                    operatorName = getCarrierNameFromManager(0, operatorName, localSubscriptionManager);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getOperatorNameSim1() : " + e.getMessage());
        }

        // A whitespace-only name counts as missing; a non-blank name is returned as read, without
        // trimming.
        if(operatorName == null || "".equalsIgnoreCase(operatorName.trim())){
            operatorName = getOperatorNameForSlot(context, 0);
        }
        SdkLogger.debug(TAG, "getOperatorNameSim1, Operator name for SIM 1 : " + operatorName);
        return operatorName;
    }

    /**
     * The slot 1 name is read from SubscriptionManager only when more than one subscription is
     * active. With one subscription or none, and no connection reported by ConnectionHelper,
     * getSim2OperatorNameFallback is tried instead. A null or blank result then falls back to
     * getOperatorNameForSlot for slot 1.
     */
    public final String getOperatorNameSim22(Context context) {
        String operatorName = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    SdkLogger.debug(TAG, "getOperatorNameSim2, READ_PHONE_STATE permission is not granted");
                    return null;
                }

                SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (localSubscriptionManager != null && localSubscriptionManager.getActiveSubscriptionInfoList() != null
                        && localSubscriptionManager.getActiveSubscriptionInfoList().size() > 1) {
                    operatorName = getCarrierNameFromManager(1, operatorName, localSubscriptionManager);
                }
                else if(!ConnectionHelper.getInstance(context).isConnected()){
                    operatorName = getSim2OperatorNameFallback(context);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getOperatorNameSim2() : " + e.getMessage());
        }

        if(operatorName == null || "".equalsIgnoreCase(operatorName.trim())){
            operatorName = getOperatorNameForSlot(context, 1);
        }
        SdkLogger.debug(TAG, "getOperatorNameSim2, Operator name for SIM 2 : " + operatorName);
        return operatorName;
    }

    /**
     * Returns the given operatorName unchanged unless the slot has an active SubscriptionInfo with
     * a non-empty carrier name, so callers pass their current value as the default.
     */
    private static String getCarrierNameFromManager(int index, String operatorName, SubscriptionManager localSubscriptionManager) {
        try {
            SubscriptionInfo localSubscriptionInfo = localSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(index);
            if (localSubscriptionInfo != null) {
                if(localSubscriptionInfo.getCarrierName() != null) {
                    String carrierName = localSubscriptionInfo.getCarrierName().toString();
                    if (!TextUtils.isEmpty(carrierName)) {
                        operatorName = carrierName;
                    }
                }
            } else {
                SdkLogger.debug(TAG, "getOperatorNameSim1, SIM is not available in first slot");
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: in getOperatorNameBySlotIndex() : " + e.getMessage());
        }
        return operatorName;
    }

    /**
     * Defaults to -1, which the slot lookups and the dual-SIM test treat as no SIM. On Android 10
     * or later the first subscription ID listed for slot 0 is used; earlier versions ask
     * SdkNetworkParamHelper.
     */
    public final Integer getSubIdSim12(){
        Integer subscriptionId = -1;
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                subscriptionId = getSubscriptionIdFromManager(subscriptionId, 0);
            }
            else {
                subscriptionId = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getSubIdSim1() : " + e.getMessage());
        }

        SdkLogger.debug(TAG, "getSubIdSim1, Sub ID SIM 1 : " + subscriptionId);
        return subscriptionId;
    }

    /**
     * Works the same way as getSubIdSim12, but for slot 1.
     */
    public final Integer getSubIdSim22(){
        Integer subscriptionId = -1;
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                subscriptionId = getSubscriptionIdFromManager(subscriptionId, 1);
            }
            else {
                subscriptionId = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getSubIdSim2() : " + e.getMessage());
        }

        SdkLogger.debug(TAG, "getSubIdSim2, Sub ID SIM 2 : " + subscriptionId);
        return subscriptionId;
    }

    /**
     * Returns {slot 0 sub ID, slot 1 sub ID}, with -1 for an empty slot. The array is null only if
     * building it throws, and Error is caught here as well as Exception.
     */
    public final Integer[] getSubIdsFromSubscriptionInfo(){
        Integer[] subIds = null;
        try {
            subIds = new Integer[]{getSubIdSim12(), getSubIdSim22()};
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception in getSubIdFromSubscriptionInfo : " + e.getMessage());
        }
        catch (Error e){
            SdkLogger.error(TAG, "Error in getSubIdFromSubscriptionInfo() : " + e.getMessage());
        }
        return subIds;
    }

    /**
     * A null or -1 subId yields null without any comparison. Otherwise slot 0 wins when both slots
     * report the same ID. Example: subId 7 with slot IDs -1 and 7 gives 1.
     */
    public final Integer getSimSlotIndexBySubId2(Integer subId){
        Integer simSlotIndex = null;
        try {
            Integer subId1 = getSubIdSim12();
            Integer subId2 = getSubIdSim22();
            if(subId != null && subId != -1) {
                if (subId1 != null && subId1 != -1 && (subId1.intValue() == subId.intValue())) {
                    simSlotIndex = 0;
                } else if(subId2 != null && subId2 != -1 && (subId2.intValue() == subId.intValue())){
                    simSlotIndex = 1;
                }
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getSimSlotIndexBySubId() : " + e.getMessage());
        }
        return simSlotIndex;
    }

    @SuppressLint("MissingPermission")
    public final String getOperatorNameBySubId(Context context, Integer subId){
        String operatorName = null;
        try{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if(subscriptionManager != null){
                    // getActiveSubscriptionInfo takes an int, so a null subId throws
                    // NullPointerException on unboxing. The catch sends that case to the fallback,
                    // where a null subId maps to no slot and the result stays null.
                    SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(subId);
                    if (subscriptionInfo != null) {
                        if(subscriptionInfo.getCarrierName() != null) {
                            String carrierName = subscriptionInfo.getCarrierName().toString();
                            if (!TextUtils.isEmpty(carrierName)) {
                                operatorName = carrierName;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getOperatorNameSim1() : " + e.getMessage());
        }

        if(operatorName == null || "".equalsIgnoreCase(operatorName.trim())){
            Integer simSlotIndex = getSimSlotIndexBySubId2(subId);
            if(simSlotIndex != null) {
                operatorName = getSimOperatorNameForSlot(context, simSlotIndex);
            }
        }
        SdkLogger.debug(TAG, "getOperatorNameBySubId, Operator name for Sub ID : " + subId + ", " + operatorName);
        return operatorName;
    }

    @SuppressLint("MissingPermission")
    private String getOperatorNameForSlot(Context context, int simSlotIndex) {
        String operatorName = null;
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class telephonyClass = Class.forName(TelephonyManager.class.getName());
                Method getSimOperatorMethod = telephonyClass.getMethod("getSimOperatorNameForPhone", int.class);
                // Any failure to look up or invoke the method is caught below and leaves
                // operatorName null, which sends the slot to the fallback.
                getSimOperatorMethod.setAccessible(true);
                operatorName = (String) getSimOperatorMethod.invoke(telephonyManager, simSlotIndex);
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getOperatorNameBySimSlotIndex() : " + e.getMessage());
        }

        if(TextUtils.isEmpty(operatorName)) {
            if(simSlotIndex == 0){
                operatorName = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId2(getSubIdSim12());
            }
            else if(simSlotIndex == 1){
                operatorName = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId2(getSubIdSim22());
            }
        }

        SdkLogger.debug(TAG, "getOperatorNameBySimSlotIndex, Operator name by sim slot index : " + simSlotIndex + " :: " + operatorName);
        return operatorName;
    }

    @SuppressLint("MissingPermission")
    public static Integer getDataNetworkType(Context context) {
        Integer dataNetworkType = null;
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class telephonyClass = Class.forName(TelephonyManager.class.getName());
                Method getDataNetworkTypeMethod = telephonyClass.getMethod("getDataNetworkType");
                getDataNetworkTypeMethod.setAccessible(true);
                dataNetworkType = (Integer) getDataNetworkTypeMethod.invoke(telephonyManager);
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getDataNetworkType() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "getDataNetworkType, getDataNetworkType : " + dataNetworkType);
        return dataNetworkType;
    }

    @SuppressLint("MissingPermission")
    private static String getSimOperatorNameForSlot(Context context, int simSlotIndex) {
        String operatorName = null;
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class telephonyClass = Class.forName(TelephonyManager.class.getName());
                Method getSimOperatorMethod = telephonyClass.getMethod("getSimOperatorNameForPhone", int.class);
                getSimOperatorMethod.setAccessible(true);
                operatorName = (String) getSimOperatorMethod.invoke(telephonyManager, simSlotIndex);
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getOperatorNameBySimSlotIndex() : " + e.getMessage());
        }

        SdkLogger.debug(TAG, "getOperatorNameBySimSlotIndex, Operator name by sim slot index : " + simSlotIndex + " :: " + operatorName);
        return operatorName;
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkOperatorForSlot(Context context, int simSlotIndex) {
        String operatorName = null;
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class telephonyClass = Class.forName(TelephonyManager.class.getName());
                Method getSimOperatorMethod = telephonyClass.getMethod("getNetworkOperatorForPhone", int.class);
                getSimOperatorMethod.setAccessible(true);
                operatorName = (String) getSimOperatorMethod.invoke(telephonyManager, simSlotIndex);
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getNetworkOperatorBySimSlotIndex() : " + e.getMessage());
        }
        return operatorName;
    }

    @SuppressLint("MissingPermission")
    public final List<Integer> getHomeMccMncFromSubInfo2(Context context, Integer subscriptionId){
        List<Integer> mccMnc = new ArrayList<>();
        try{
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isAndroid10OrLater()) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if(subscriptionManager != null){
                    SubscriptionInfo subInfo = subscriptionManager.getActiveSubscriptionInfo(subscriptionId);
                    if(subInfo != null) {
                        // Because of this inner try, a failure while parsing the MNC keeps the MCC
                        // that was already added, which gives a one-element list.
                        try {
                            DeviceStateHelper.getInstance(this.context);
                            if (DeviceStateHelper.isAndroid10OrLater()) {
                                String mcc = subInfo.getMccString();
                                if (!TextUtils.isEmpty(mcc)) {
                                    mccMnc.add(Integer.parseInt(mcc));
                                }
                                String mnc = subInfo.getMncString();
                                if (!TextUtils.isEmpty(mnc)) {
                                    mccMnc.add(Integer.parseInt(mnc));
                                }
                            }
                        } catch (Exception e) {
                            SdkLogger.error(TAG, "Exception: in getHomeMccMncFromSubInfo() : " + e.getMessage());
                        }
                    }
                }
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getOperatorNameSim1() : " + e.getMessage());
        }

        return mccMnc;
    }

    /**
     * True only when both slot sub IDs are present and not -1; a single SIM in either slot gives
     * false.
     */
    public final boolean isPhoneDualSim2(){
        boolean isPhoneDualSim = false;
        try {
            Integer subId1 = getSubIdSim12();
            Integer subId2 = getSubIdSim22();

            if (subId1 != null && subId2 != null && subId1 != -1 &&  subId2 != -1) {
                isPhoneDualSim = true;
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in isPhoneDualSim() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "isPhoneDualSim(), Is phone dual sim : " + isPhoneDualSim);
        return isPhoneDualSim;
    }

    @SuppressLint({"MissingPermission"})
    public static List<Integer> getNetworkMccMncForSlot(Context context, int simSlotIndex) {
        List<Integer> mccMnc = new ArrayList<>();
        try {
            DeviceStateHelper.getInstance(context);
            if(DeviceStateHelper.isNougatOrLater()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class telephonyClass = Class.forName(TelephonyManager.class.getName());
                Method getNetworkOperatorForSlotMethod = telephonyClass.getMethod("getNetworkOperatorForPhone", int.class);
                getNetworkOperatorForSlotMethod.setAccessible(true);
                String mccMncStr = (String) getNetworkOperatorForSlotMethod.invoke(telephonyManager, simSlotIndex);

                // Both values are parsed before either is added. A short or non-numeric string
                // such as "310" throws, the exception is caught, and the list stays empty rather
                // than half filled.
                if (mccMncStr != null && !mccMncStr.isEmpty()) {
                    String mccStr = mccMncStr.substring(0, 3);
                    Integer mccValue = Integer.parseInt(mccStr);
                    Integer mncValue = Integer.parseInt(mccMncStr.substring(3));
                    mccMnc.add(mccValue);
                    mccMnc.add(mncValue);
                }
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getNetworkMccMncSimSlotIndex() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "getNetworkMccMncSimSlotIndex, MCC MNC from getNetworkOperatorForPhone for Slot index : " + simSlotIndex + " is : " + mccMnc);
        return mccMnc;
    }

    /**
     * Returns the passed default unless, on Android 10 or later, SubscriptionManager lists at
     * least one subscription ID for the slot; in that case the first ID is used and any others are
     * ignored.
     */
    private Integer getSubscriptionIdFromManager(Integer subscriptionId, int simSlotIndex) {
        try {
            DeviceStateHelper.getInstance(context);
            if (DeviceStateHelper.isAndroid10OrLater()) {
                SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                if (localSubscriptionManager != null) {
                    int[] subs = localSubscriptionManager.getSubscriptionIds(simSlotIndex);
                    if(subs != null && subs.length > 0) {
                        subscriptionId = subs[0];
                    }
                }
            }
        }
        catch (Exception e){
            SdkLogger.error(TAG, "Exception: in getSubscriptionIdsFromSubscriptionManager() : " + e.getMessage());
        }
        return subscriptionId;
    }

}
