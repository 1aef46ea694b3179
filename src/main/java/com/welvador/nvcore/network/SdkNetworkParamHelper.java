/*
 * Gathers serving-cell, operator and subscription details for one or two SIMs into an
 * SdkNetworkParamHolder, and also offers helpers for subscription IDs, dual-SIM detection, network
 * category, SIM slot names and copying signal values. getNetworkParamUsingHiddenApi2 is the main
 * entry. Below API 24 it gathers live values through setNetworkParametersFromAndroid2, which fills
 * SIM 1 cell data and, when two distinct subscriptions exist, SIM 2 voice cell data by matching
 * registered CellInfo against that SIM's MCC and MNC. From API 24 it copies DataCollector's
 * snapshot for the default data SIM. Both paths end in checkMccMncOperator2, which corrects MCC,
 * MNC and operator name from a JSON mapping kept by ConnectionHelper. Many reads go through
 * reflection on TelephonyManager and SubscriptionManager, and most failures are caught and logged,
 * so callers receive partly filled holders or nulls instead of exceptions.
 */
package com.welvador.nvcore.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.bean.MccMncOpeartorMap;
import com.welvador.nvcore.bean.OperatorMccMncMappingHolder;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SimSlotHolder;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.sim.DualSimManager;
import com.welvador.nvcore.connection.ConnectionHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * The androidx RestrictTo annotation with LIBRARY scope marks the class for use inside this
 * library only, and lint flags callers from outside it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SdkNetworkParamHelper {
    /**
     * Maps lowercase APN names to operator display names. Only insertApnList fills it, during
     * construction, and only for the network country codes IN and ID. Elsewhere it stays empty,
     * every APN lookup yields null, and the APN-based operator match in fillDualSimNetworkParam
     * never succeeds.
     */
    private HashMap<String, String> apnOperatorMap = new HashMap<>();
    /**
     * Telephony service cached by the constructor and used for operator strings, phone type and
     * legacy cell location. Several methods fetch a fresh local TelephonyManager for their
     * reflective calls but still test the phone type on this cached one. It stays null if the
     * constructor failed, and the null checks then skip those branches.
     */
    private TelephonyManager telephonyManager = null;
    private Context context;
    /**
     * Last primary-SIM snapshot taken from DataCollector. getNetworkParamUsingHiddenApi2 replaces
     * it on each API 24+ call whose default data SIM is the primary one, then copies its fields
     * into a fresh holder.
     */
    private PrimarySimNetworkParameters primarySimParams;
    /**
     * Last secondary-SIM snapshot, replaced and copied the same way as the primary one when the
     * default data SIM is the secondary one.
     */
    private SecondarySimNetworkParameters secondarySimParams;
    private ConnectivityManager connectivityManager;
    private final static String TAG = "c";
    /**
     * Process-wide instance. The Context passed on the first getInstance call is kept for the life
     * of the instance.
     */
    private static SdkNetworkParamHelper instance;

    private SdkNetworkParamHelper(Context context) {
        // The steps run in order inside one try. If the first getSystemService call throws, the
        // context field and connectivity manager stay unset and the APN map stays empty, yet
        // getInstance still stores and returns the instance.
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            this.context = context;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Builds the APN table once, from the network country reported at this moment. A later
            // change of country does not rebuild it.
            insertApnList(context);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: SdkNetworkParameterHelper() :" + e.getMessage());
        }
    }

    /**
     * Singleton instance of SdkNetworkParameterHelper
     */
    public static SdkNetworkParamHelper getInstance(Context context) {
        // Lazily creates the single instance with no locking. After the first call, the Context
        // argument is ignored and the stored instance is returned unchanged.
        if (instance == null) {
            instance = new SdkNetworkParamHelper(context);
        }
        return instance;
    }

    /**
     * Function to fill dual sim network information
     *
     * @param networkType
     * @param isVoice
     */
    private SdkNetworkParamHolder fillDualSimNetworkParam(String networkType, boolean isVoice, SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Fills the given holder in place and returns it. There are three stages, each in its own
        // try so that a failure in one still lets the next run: read MCC, MNC and operator name;
        // for a connected voice request, accept the APN table's operator name when it agrees with
        // telephony; then overlay either getFilteredNetworkParam's result or, when that is null,
        // the empty-holder rules.
        try {
            if (telephonyManager != null) {
                Integer mcc = null;
                Integer mnc = null;
                // getNetworkOperator gives the MCC and MNC digits run together. Below, the first
                // three digits are the MCC and the rest the MNC, so "12345" gives MCC 123 and MNC
                // 45. "12301" gives MNC 1, because integer parsing drops the leading zero.
                String mccMnc = telephonyManager.getNetworkOperator();
                String operatorNameByTelephony = telephonyManager.getNetworkOperatorName();
                try {
                    // Up to Android 9 the operator string is split directly. From Android 10 the
                    // operator name and the MCC and MNC all come from SimInfoHelper for slot 0, so
                    // the telephony name read above is replaced.
                    if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                        if (mccMnc != null && !mccMnc.isEmpty()) {
                            mcc = Integer.parseInt(mccMnc.substring(0, 3));
                            mnc = Integer.parseInt(mccMnc.substring(3));
                        }
                    } else {
                        operatorNameByTelephony = SimInfoHelper.getInstance(context).getOperatorNameSim12(context);
                        SimInfoHelper.getInstance(context);
                        List<Integer> mccMncList = SimInfoHelper.getNetworkMccMncForSlot(context, 0);
                        // The slot list is read as MCC at index 0 and MNC at index 1. A list with
                        // fewer than two entries throws at one of these reads, the catch below
                        // logs it, and any value not yet assigned stays null while the later
                        // stages still run.
                        mcc = (mccMncList.get(0));
                        mnc = (mccMncList.get(1));
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception: getNetworkParam() :" + e.getMessage());
                }

                try {
                    // Only voice requests on a connected data network compare names. In every
                    // other case this stage only logs, and the holder is left to the later stages.
                    if (isVoice && NetworkHelper.getInstance(context).isNetworkConnected()) {
                        String extraInfo = getActiveNetworkExtraInfo();
                        String operatorNameFromAPN = null;
                        if (extraInfo != null) {
                            // Keys in the APN table are lowercase, so the extra info is lowercased
                            // first. An unknown or absent APN leaves operatorNameFromAPN null, and
                            // the match below then fails.
                            operatorNameFromAPN = getOperatorNameFromApn(extraInfo.toLowerCase());
                        }
                        // The name is read again from telephony even from Android 10, where
                        // operatorNameByTelephony already holds the SimInfoHelper name. This stage
                        // always compares against the raw telephony value.
                        String operatorNameFromTelephony = telephonyManager.getNetworkOperatorName();
                        SdkLogger.debug(TAG, "setNetworkParamForDualSim: extraInfo:"+extraInfo+" and operator name from apn :"+operatorNameFromAPN+", Operator Name By Telephony : "+operatorNameFromTelephony);

                        // A telephony name equal to "!dea" in any letter case is rewritten to
                        // exactly the spelling of the literal.
                        if (operatorNameFromTelephony != null && "!dea".equalsIgnoreCase(operatorNameFromTelephony)) {
                            operatorNameFromTelephony = "!dea";
                        }

                        // A telephony name equal to "cellone" in any letter case is rewritten to
                        // the display name that two of the APN table's entries hold. This lets the
                        // containment test below match that operator's APN.
                        if (operatorNameFromTelephony != null && "cellone".equalsIgnoreCase(operatorNameFromTelephony)) {
                            operatorNameFromTelephony = "BSNL";
                        }

                        // Matches when either lowercased name contains the other. For example,
                        // telephony "abc net" and APN name "ABC" match because "abc net" contains
                        // "abc". An empty telephony name is rejected first: every string contains
                        // the empty string, so it would otherwise always match.
                        if (operatorNameFromAPN != null && !TextUtils.isEmpty(operatorNameFromTelephony) && operatorNameFromTelephony != null && operatorNameFromTelephony.toLowerCase() != null && operatorNameFromAPN.toLowerCase() != null && ((operatorNameFromTelephony.toLowerCase().contains(operatorNameFromAPN.toLowerCase())) || operatorNameFromAPN.toLowerCase().contains(operatorNameFromTelephony.toLowerCase()))) {

                            /*Set Network Param in the Holder*/
                            setNetworkParamByNetworkType(networkType, sdkNetworkParamHolder);
                            sdkNetworkParamHolder.setMcc(mcc);
                            sdkNetworkParamHolder.setMnc(mnc);
                            sdkNetworkParamHolder.setNetworkType(networkType);
                            // The APN-derived name is stored rather than the telephony one. The
                            // third stage may still replace it.
                            sdkNetworkParamHolder.setOperatorName(operatorNameFromAPN);
                        }
                    } else {
                        SdkLogger.debug(TAG, "setNetworkParamForDualSim(): Network not available");
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in setNetworkParamForDualSim : " + e.getMessage());
                }

                // Called whatever the outcome above. It repeats the voice and connectivity test
                // and returns null when that test fails or something throws, which selects the
                // empty-holder rules below. Both branches write operator name and network type
                // again, replacing what the APN stage stored.
                SdkNetworkParamHolder sdkNetworkParamHolderTemp = getFilteredNetworkParam(isVoice);
                try {
                    if (sdkNetworkParamHolderTemp != null) {
                        setNetworkParamForNotEmptyHolder(networkType, sdkNetworkParamHolder, sdkNetworkParamHolderTemp);
                    } else {
                        setNetworkParamForEmptyHolder(networkType, isVoice, sdkNetworkParamHolder, mcc, mnc, operatorNameByTelephony);
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception in setNetworkParamHolder : " + e.getMessage());
                }
                SdkLogger.debug(TAG, "SdkNetworkParamHolder:" + sdkNetworkParamHolder);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "getNetworkParam() Exception :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getNetworkParam() :" + err.getMessage());
        }
        // Returns the same object that was passed in, so callers that ignore the return value
        // still see every change.
        return sdkNetworkParamHolder;
    }

    /**
     * Returns the network params resolved through the APN operator name, or null if not a connected voice case
     *
     * @param isVoice
     */
    private SdkNetworkParamHolder getFilteredNetworkParam(boolean isVoice) {
        // Builds a separate holder for the subscription that getDualSimInfo2 selects using the
        // APN-derived name. fillDualSimNetworkParam then copies parts of it into the real holder.
        try {
            SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();
            int apiLevel = android.os.Build.VERSION.SDK_INT;
            if (isVoice && NetworkHelper.getInstance(context).isNetworkConnected()) {
                String extraInfo = getActiveNetworkExtraInfo();
                String name = null;
                if (extraInfo != null) {
                    name = getOperatorNameFromApn(extraInfo.toLowerCase());
                }
                // From API 22 the empty holder is replaced by DualSimManager's result for the APN
                // name. Below API 22 only the operator name can be set, so MCC and MNC stay null
                // and the caller takes the branch that copies just the name and type.
                if (apiLevel >= 22) {
                    DualSimManager dualSimManager = new DualSimManager(context);
                    sdkNetworkParamHolder = dualSimManager.getDualSimInfo2(name);
                }

                // With no APN name, whatever operator name getDualSimInfo2 supplied is kept.
                if (name != null) {
                    sdkNetworkParamHolder.setOperatorName(name);
                }
                return sdkNetworkParamHolder;
            } else {
                return null;
            }

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getFilteredNetworkType() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getFilteredNetworkType() :" + err.getMessage());
        }
        // Reached only after an exception or error. The caller treats this null the same as the
        // null returned for requests that are not connected voice requests.
        return null;
    }

    /**
     * Function is used to set Network Param By NetworkType
     * @param networkType
     * @param sdkNetworkParamHolder
     */
    private void setNetworkParamByNetworkType(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Dispatches on networkType, ignoring case. Any other value, such as "5G", "WiFi" or null,
        // leaves the cell fields untouched, and the caller still stores the type string itself.
        try {
            if ("LTE".equalsIgnoreCase(networkType)) {
                setNetworkParamsForLte(networkType, sdkNetworkParamHolder);
            } else if ("3G".equalsIgnoreCase(networkType)) {
                setNetworkParamsFor3G(networkType, sdkNetworkParamHolder);
            } else if ("2G".equalsIgnoreCase(networkType)) {
                setNetworkParamsFor2G(networkType, sdkNetworkParamHolder);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkParamByNetworkType()");
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getNetworkParamByNetworkType() :" + err.getMessage());
        }
    }

    /**
     * Copies what getFilteredNetworkParam found. When both MCC and MNC are present, which happens
     * only from API 22 because the older path never sets them, it copies name, MCC and MNC and
     * sets the LTE-info flag to true whatever the network type. Otherwise it copies only name and
     * type. A null name in the source overwrites any name already in the target.
     */
    private static void setNetworkParamForNotEmptyHolder(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder, SdkNetworkParamHolder sdkNetworkParamHolderTemp) {
        try {
            if (sdkNetworkParamHolderTemp.getMcc() != null && sdkNetworkParamHolderTemp.getMnc() != null) {
                sdkNetworkParamHolder.setOperatorName(sdkNetworkParamHolderTemp.getOperatorName());
                sdkNetworkParamHolder.setMcc(sdkNetworkParamHolderTemp.getMcc());
                sdkNetworkParamHolder.setMnc(sdkNetworkParamHolderTemp.getMnc());
                sdkNetworkParamHolder.setNetworkType(networkType);
                sdkNetworkParamHolder.setCellInfoLte(true);
            } else {
                // From API 22 the LTE-info flag keeps whatever value it had. Below API 22 it is
                // set to true, as in the branch above.
                if (Build.VERSION.SDK_INT >= 22) {
                    sdkNetworkParamHolder.setOperatorName(sdkNetworkParamHolderTemp.getOperatorName());
                    sdkNetworkParamHolder.setNetworkType(networkType);
                } else {
                    sdkNetworkParamHolder.setOperatorName(sdkNetworkParamHolderTemp.getOperatorName());
                    sdkNetworkParamHolder.setNetworkType(networkType);
                    sdkNetworkParamHolder.setCellInfoLte(true);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setNetworkParamForNotEmptyHolder : " + e.getMessage());
        }
    }

    /**
     * Applies when getFilteredNetworkParam returned null. Without a data connection, and for
     * non-voice requests, it fills the cell fields for the network type plus MCC, MNC, name and
     * type. A connected voice request reaches this point only when that lookup failed, and it then
     * gets just name, type and the LTE-info flag, with no cell IDs and no MCC or MNC.
     */
    private void setNetworkParamForEmptyHolder(String networkType, boolean isVoice, SdkNetworkParamHolder sdkNetworkParamHolder, Integer mcc, Integer mnc, String operatorNameByTelephony) {
        try {
            // Only a telephony name that is present but empty is replaced from the APN table. Here
            // the extra info is lowercased before the lookup, as every key is lowercase.
            if (operatorNameByTelephony != null && operatorNameByTelephony.isEmpty() && getActiveNetworkExtraInfo() != null) {
                operatorNameByTelephony = getOperatorNameFromApn(getActiveNetworkExtraInfo().toLowerCase());
            }
            // Connectivity is read again here, so the result can differ from the caller's earlier
            // checks if the network changed in between.
            if (!NetworkHelper.getInstance(context).isNetworkConnected()) {
                setNetworkParamByNetworkType(networkType, sdkNetworkParamHolder);
                sdkNetworkParamHolder.setOperatorName(operatorNameByTelephony);
                sdkNetworkParamHolder.setMcc(mcc);
                sdkNetworkParamHolder.setMnc(mnc);
                sdkNetworkParamHolder.setNetworkType(networkType);
            } else {
                if (isVoice) {
                    sdkNetworkParamHolder.setOperatorName(operatorNameByTelephony);
                    sdkNetworkParamHolder.setNetworkType(networkType);
                    sdkNetworkParamHolder.setCellInfoLte(true);
                } else {
                    setNetworkParamByNetworkType(networkType, sdkNetworkParamHolder);
                    sdkNetworkParamHolder.setOperatorName(operatorNameByTelephony);
                    sdkNetworkParamHolder.setMcc(mcc);
                    sdkNetworkParamHolder.setMnc(mnc);
                    sdkNetworkParamHolder.setNetworkType(networkType);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setNetworkParamForEmptyHolder : " + e.getMessage());
        }
    }


    /**
     * Function to fetch DataSub cell data
     *
     * @param networkType
     */

    private SdkNetworkParamHolder fillDataSubCellParams(SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        // Uses SIM 1's subscription ID from getSubIdSim1. Before Android 10 that method gives -1
        // rather than null when no subscriptions are found, so this branch still runs with -1.
        try {
            Integer defaultDataSubId = getSubIdSim1();
            if (defaultDataSubId != null) {
                Integer mcc = null;
                Integer mnc = null;
                String voiceOperatorName = null;
                try {
                    // Up to Android 9, name, MCC and MNC are read per subscription through
                    // reflection. From Android 10 they come from SimInfoHelper for slot 0. A
                    // failure here is logged and leaves the unread values null without stopping
                    // the cell lookup.
                    if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                        voiceOperatorName = getOperatorNameForSubId2(defaultDataSubId);
                        mcc = getMccForDataSubId(defaultDataSubId);
                        mnc = getMncForDataSubId(defaultDataSubId);
                    } else {
                        SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
                        voiceOperatorName = simInfoHelper.getOperatorNameSim12(context);

                        SimInfoHelper.getInstance(context);
                        List<Integer> mccMnc = SimInfoHelper.getNetworkMccMncForSlot(context, 0);
                        mcc = (mccMnc.get(0));
                        mnc = (mccMnc.get(1));
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "Exception : getCellParamsofDataSubID()" + e.getMessage());
                }
                // Cell identities are filled first and the subscription values applied afterwards.
                // A non-null MCC, MNC, type or name read above therefore replaces what the holder
                // held, while a null value leaves that field alone.
                sdkNetworkParamHolder = fillDataSubCellData(defaultDataSubId, sdkNetworkParamHolder, networkType);
                if (mcc != null) sdkNetworkParamHolder.setMcc(mcc);
                if (mnc != null) sdkNetworkParamHolder.setMnc(mnc);
                if (networkType != null) sdkNetworkParamHolder.setNetworkType(networkType);
                if (voiceOperatorName != null) sdkNetworkParamHolder.setOperatorName(voiceOperatorName);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getCellParamsofDataSubID() : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getCellParamsofDataSubID() :" + err.getMessage());
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Function to fetch DataSub Cell data
     *
     * @param defaultSubId
     * @param sdkNetworkParamHolder
     * @param networkType
     */
    private SdkNetworkParamHolder fillDataSubCellData(Integer defaultSubId, SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        // Reads one subscription's legacy cell location through reflective
        // getCellLocationBySubId(int). Any exception or error, such as a missing method, a null
        // location or an object that is not a GsmCellLocation, sends control to
        // getCellDataOfAllSubId.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getCellLocationBySubId", int.class);
            m.setAccessible(true);
            Object loc = m.invoke(telephonyManager, defaultSubId);
            // The phone type is taken from the cached manager, not the local one used for the
            // reflective call. A phone that is not GSM only logs, and the holder is returned
            // unchanged.
            if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) loc;
                Integer lac = gsmCellLocation.getLac();
                Integer psc = null;
                Integer earfcn = null;
                // PSC is taken from the location when it lies in 0..511. Otherwise it is searched
                // among registered cells whose LAC or TAC equals this LAC, and it may stay null.
                if (isValidPsc(gsmCellLocation.getPsc())) {
                    psc = gsmCellLocation.getPsc();
                } else {
                    psc = getPscFromCellInfoHiddenApi(lac);
                }
                DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
                // EARFCN is looked up only from Nougat on, since CellIdentityLte.getEarfcn exists
                // from API 24. On earlier releases it stays null and is not stored.
                if (deviceStateHelper.isNougatOrLater()) {
                    earfcn = getEarfcnFromCellInfoHiddenApi(lac);
                }
                Integer cgi = null;
                if (isValidCid(gsmCellLocation.getCid())) {
                    cgi = gsmCellLocation.getCid();
                }
                // For 3G, convertCgiToCellId3g keeps only the CID's low 16 bits. For example,
                // 0x1A2B3C becomes 0x2B3C, which is 11068.
                if (isValidCid(cgi) && networkType != null && networkType.equalsIgnoreCase("3G")) {
                    cgi = convertCgiToCellId3g(cgi);
                }
                // Called even when cgi is null, so an invalid CID clears any cell ID already in
                // the holder.
                sdkNetworkParamHolder.setCellId(cgi);

                // For LTE, the location's LAC is stored as TAC and its PSC as PCI, each only if it
                // passes its range check. Any other type stores LAC and PSC unchecked, nulls
                // included, and marks the holder as not LTE.
                if (networkType != null && networkType.equalsIgnoreCase("LTE")) {
                    if (isValidLac(lac)) {
                        sdkNetworkParamHolder.setTac(lac);
                    }
                    if (isValidPsc(psc)) {
                        sdkNetworkParamHolder.setPci(psc);
                    }
                    if (isValidEarfcn(earfcn)) {
                        sdkNetworkParamHolder.setEarfcn(earfcn);
                    }
                    sdkNetworkParamHolder.setCellInfoLte(true);

                } else {
                    sdkNetworkParamHolder.setLac(lac);
                    sdkNetworkParamHolder.setPsc(psc);
                    sdkNetworkParamHolder.setCellInfoLte(false);
                }
            } else {
                SdkLogger.debug(TAG, "getCellDataOfDataSubId(): Phone is not GSM");
            }
        } catch (Exception | Error e) {
            // Both exceptions and errors such as NoSuchMethodError go to the fallback. It repeats
            // the lookup without a subscription argument when SIM 1 holds data, and otherwise
            // matches cell info against SIM 1's MCC and MNC.
            sdkNetworkParamHolder = getCellDataOfAllSubId(sdkNetworkParamHolder, networkType);
        }

        return sdkNetworkParamHolder;
    }


    /**
     * Function to get allSub ID cell data,
     * if SIM 1 is not the data subscription then use another function to get the data for Sub Id 1
     *
     * @param networkType
     */
    private SdkNetworkParamHolder getCellDataOfAllSubId(SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        // Fallback for fillDataSubCellData. When SIM 1 is also the default data subscription it
        // reads the plain getCellLocation. Otherwise it delegates to
        // getDataCellParamsForSim1Voice, which picks the registered cell whose MCC and MNC match
        // SIM 1.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());

            Integer subSim1Id = getSubIdSim1();
            Integer dataSubId = getDefaultDataSubId();
            // Compares intValue rather than the Integer objects. == on two Integer objects
            // compares references, so equal IDs outside the boxed cache of -128 to 127 would not
            // match.
            if (subSim1Id != null && dataSubId != null && subSim1Id.intValue() == dataSubId.intValue()) {
                // Get the getCellLocation method
                Method m = c.getMethod("getCellLocation");
                m.setAccessible(true);
                Object loc = m.invoke(telephonyManager);

                if (this.telephonyManager != null && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    Integer cgi = null;
                    Integer lac = null;
                    Integer earfcn = null;
                    Integer psc = null;
                    GsmCellLocation gsmCellLocation = null;
                    // A null location leaves CID, LAC and PSC null. The EARFCN lookup then also
                    // gives null because it needs a LAC to match against, and the holder receives
                    // a null cell ID.
                    if (loc != null) {
                        gsmCellLocation = (GsmCellLocation) loc;
                        lac = gsmCellLocation.getLac();
                        if (isValidPsc(gsmCellLocation.getPsc())) {
                            psc = gsmCellLocation.getPsc();
                        } else {
                            psc = getPscFromCellInfoHiddenApi(lac);
                        }
                        if (isValidCid(gsmCellLocation.getCid())) {
                            cgi = gsmCellLocation.getCid();
                        }
                    }
                    DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
                    if (deviceStateHelper.isNougatOrLater()) {
                        earfcn = getEarfcnFromCellInfoHiddenApi(lac);
                    }
                    if (isValidCid(cgi) && networkType != null && networkType.equalsIgnoreCase("3G")) {
                        cgi = convertCgiToCellId3g(cgi);
                    }
                    sdkNetworkParamHolder.setCellId(cgi);
                    SdkLogger.debug(TAG, "getCellDataofAllSubId : CellId : " + cgi + ", PCI : " + psc + ", TAC : " + lac + ", EARFCN : " + earfcn);

                    if (networkType != null && networkType.equalsIgnoreCase("LTE")) {
                        if (isValidLac(lac)) {
                            sdkNetworkParamHolder.setTac(lac);
                        }
                        SdkLogger.debug(TAG,"getCellDataofAllSubId isValidPciOrPsc before pci : "+psc);
                        if (isValidPsc(psc)) {
                            sdkNetworkParamHolder.setPci(psc);
                        }
                        if (isValidEarfcn(earfcn)) {
                            sdkNetworkParamHolder.setEarfcn(earfcn);
                        }
                        sdkNetworkParamHolder.setCellInfoLte(true);
                    } else {
                        sdkNetworkParamHolder.setLac(lac);
                        sdkNetworkParamHolder.setPsc(psc);
                        sdkNetworkParamHolder.setCellInfoLte(false);
                    }
                } else {
                    SdkLogger.debug(TAG, "getCellDataofAllSubId(): Phone is not GSM");
                }
            } else {
                // The returned holder is not stored. This is enough because that path mutates and
                // returns the same object that was passed in.
                getDataCellParamsForSim1Voice(sdkNetworkParamHolder, networkType);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception : getCellDataofAllSubId()");
        } catch (Error err) {
            SdkLogger.error(TAG, "Error : getCellDataofAllSubId()");
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Function to get cell of parameters of when voice on Sim 1
     *
     * @param networkType
     */
    private SdkNetworkParamHolder getDataCellParamsForSim1Voice(SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        // Looks up SIM 1's MCC and MNC and passes them to the cell-info scan as its filter. If
        // either stays null, isValidToCapture rejects every cell and the holder comes back
        // unchanged.
        try {
            Integer defaultSub1Id = getSubIdSim1();
            if (defaultSub1Id != null) {
                Integer mcc;
                Integer mnc;
                if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                    mcc = getMccForDataSubId(defaultSub1Id);
                    mnc = getMncForDataSubId(defaultSub1Id);
                } else {
                    SimInfoHelper.getInstance(context);
                    List<Integer> mccMnc = SimInfoHelper.getNetworkMccMncForSlot(context, 0);
                    mcc = (mccMnc.get(0));
                    mnc = (mccMnc.get(1));
                }
                sdkNetworkParamHolder = getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfo(networkType, sdkNetworkParamHolder, mcc, mnc);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoice() Exception :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoice() Error :" + err.getMessage());
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Function to fetch cell data for cases when voice on sim 1
     *
     * @param networkType
     * @param voiceSubMcc
     * @param voiceSubMnc
     */
    @SuppressLint("NewApi")
    private SdkNetworkParamHolder getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfo(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder, Integer voiceSubMcc, Integer voiceSubMnc) {
        // Fetches the full cell list by reflection on getAllCellInfo. It then scans for the first
        // registered cell whose radio type matches networkType (CellInfoGsm for 2G, CellInfoWcdma
        // for 3G, CellInfoLte for LTE) and whose MCC and MNC equal the given pair. Only that
        // cell's valid values are written. Any other network type matches no cell.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);
            List<CellInfo> cellList = (List<CellInfo>) m.invoke(telephonyManager);
            if (cellList != null) {
                for (int i = 0; i < cellList.size(); i++) {
                    CellInfo cellInfo = cellList.get(i);
                    // Unregistered neighbour cells are skipped. Among the registered ones, the MCC
                    // and MNC filter decides which SIM's cell is used.
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        // A null networkType throws here at the first registered cell. The outer
                        // catch logs it, and the holder comes back unchanged.
                        if (networkType.equalsIgnoreCase("2G")) {
                            if (cellInfo instanceof CellInfoGsm && isValidToCapture(voiceSubMcc, voiceSubMnc, ((CellInfoGsm) cellInfo).getCellIdentity().getMcc(), ((CellInfoGsm) cellInfo).getCellIdentity().getMnc())) {
                                try {
                                    if (cellInfo instanceof CellInfoGsm) {
                                        Integer cgi = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                                        Integer lac = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();
                                        SdkLogger.debug(TAG, " GSM: CellId = " + cgi + ", LAC = " + lac);
                                        if (isValidCid(cgi)) {
                                            sdkNetworkParamHolder.setCellId((cgi));
                                        }
                                        if (isValidLac(lac)) {
                                            sdkNetworkParamHolder.setLac((lac));
                                        }
                                    }
                                } catch (Exception e) {
                                    SdkLogger.error(TAG, "Exception in setDataNetworkParamFor2GWhenSim1IsVoice : " + e.getMessage());
                                } catch (Error err) {
                                    SdkLogger.error(TAG, "Error in setDataNetworkParamFor2GWhenSim1IsVoice : " + err.getMessage());
                                }
                                // The loop ends at the first matching GSM cell, whether or not its
                                // CID and LAC passed the checks above.
                                break;
                            }
                        }

                        else if (networkType.equalsIgnoreCase("3G")) {
                            if (cellInfo instanceof CellInfoWcdma && isValidToCapture(voiceSubMcc, voiceSubMnc, ((CellInfoWcdma) cellInfo).getCellIdentity().getMcc(), ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc())) {
                                try {
                                    if (cellInfo instanceof CellInfoWcdma) {
                                        int cgi = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                                        int lac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                                        int psc = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();
                                        SdkLogger.debug(TAG, "WCDMA: CellId = " + cgi + ", LAC = " + lac + ", PSC " + psc);
                                        if (isValidCid(cgi)) {
                                            sdkNetworkParamHolder.setCellId((cgi));
                                        }
                                        if (isValidLac(lac)) {
                                            sdkNetworkParamHolder.setLac((lac));
                                        }
                                        if (isValidPsc(psc)) {
                                            sdkNetworkParamHolder.setPsc((psc));
                                        }
                                    }
                                } catch (Exception e) {
                                    SdkLogger.error(TAG, "Exception in setDataNetworkParamFor3GWhenSim1IsVoice : " + e.getMessage());
                                } catch (Error err) {
                                    SdkLogger.error(TAG, "Error in setDataNetworkParamFor3GWhenSim1IsVoice : " + err.getMessage());
                                }
                                break;
                            }
                        }

                        /*For 4G or when NetworkType is LTE*/
                        else if (networkType.equalsIgnoreCase("LTE")) {
                            if (cellInfo instanceof CellInfoLte && isValidToCapture(voiceSubMcc, voiceSubMnc, ((CellInfoLte) cellInfo).getCellIdentity().getMcc(), ((CellInfoLte) cellInfo).getCellIdentity().getMnc())) {
                                try {
                                    if (cellInfo instanceof CellInfoLte) {
                                        // PCI goes through isValidPsc (0..511) and TAC through
                                        // isValidLac, the same checks this class applies to PSC
                                        // and LAC.
                                        int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                                        int cgi = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                                        int tac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                                        Integer earfcn = null;
                                        DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
                                        if (deviceStateHelper.isNougatOrLater()) {
                                            earfcn = ((CellInfoLte) cellInfo).getCellIdentity().getEarfcn();
                                        }
                                        SdkLogger.debug(TAG, "setDataNetworkParamForLteWhenSim1IsVoice: LTE PCI =" + pci + ", CellId = " + cgi + ", TAC = " + tac + ", EARFCN = " + earfcn);
                                        if (isValidCid(cgi)) {
                                            sdkNetworkParamHolder.setCellId((cgi));
                                        }
                                        if (isValidLac(tac)) {
                                            sdkNetworkParamHolder.setTac((tac));
                                        }
                                        if (isValidPsc(pci)) {
                                            sdkNetworkParamHolder.setPci((pci));
                                        }
                                        if (isValidEarfcn(earfcn)) {
                                            sdkNetworkParamHolder.setEarfcn((earfcn));
                                        }
                                    }
                                } catch (Exception e) {
                                    SdkLogger.error(TAG, "Exception in setDataNetworkParamForLteWhenSim1IsVoice : " + e.getMessage());
                                } catch (Error err) {
                                    SdkLogger.error(TAG, "Error in setDataNetworkParamForLteWhenSim1IsVoice : " + err.getMessage());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfOObj() Exception :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfOObj() Error :" + err.getMessage());
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Sets LTE cell params from the registered CellInfo, else CID and LAC from the cell location
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    private void setNetworkParamsForLte(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Prefers the registered LTE cell from NetworkHelper and stores its PCI, CI, TAC and, from
        // Nougat, EARFCN, each only when valid. Without an LTE cell it falls back to the legacy
        // cell location. For GSM, CID and LAC become cell ID and TAC; for CDMA, base station ID
        // and network ID take those roles; in both cases the LTE-info flag is set to false.
        try {
            CellInfo cellInfo = NetworkHelper.getInstance(context).getRegisteredCellInfo(networkType);
            if (cellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                Integer pci = cellInfoLte.getCellIdentity().getPci();
                Integer cgi = cellInfoLte.getCellIdentity().getCi();
                Integer tac = cellInfoLte.getCellIdentity().getTac();
                Integer earfcn = null;
                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    earfcn = cellInfoLte.getCellIdentity().getEarfcn();
                }
                SdkLogger.debug(TAG, "setNetworkParamsForLte : CellId : " + cgi + ", PCI : " + pci + ", TAC : " + tac + ", EARFCN : " + earfcn);
                if (isValidPsc(pci)) {
                    sdkNetworkParamHolder.setPci(pci);
                }
                if (isValidCid(cgi)) {
                    sdkNetworkParamHolder.setCellId(cgi);
                }
                if (isValidLac(tac)) {
                    sdkNetworkParamHolder.setTac(tac);
                }
                if (isValidEarfcn(earfcn)) {
                    sdkNetworkParamHolder.setEarfcn(earfcn);
                }
                sdkNetworkParamHolder.setCellInfoLte(true);
            } else if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                // A null location leaves the holder unchanged, including its LTE-info flag.
                GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                if (gsmCellLocation != null) {
                    Integer cgi = gsmCellLocation.getCid();
                    Integer lac = gsmCellLocation.getLac();
                    if (isValidCid(cgi)) {
                        sdkNetworkParamHolder.setCellId(cgi);
                    }
                    if (isValidLac(lac)) {
                        sdkNetworkParamHolder.setTac(lac);
                    }
                    sdkNetworkParamHolder.setCellInfoLte(false);
                }
            } else if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cdmaCellLocation != null) {
                    Integer baseStationId = cdmaCellLocation.getBaseStationId();
                    Integer networkId = cdmaCellLocation.getNetworkId();
                    if (isValidCid(baseStationId)) {
                        sdkNetworkParamHolder.setCellId(baseStationId);
                    }
                    if (isValidLac(networkId)) {
                        sdkNetworkParamHolder.setTac(networkId);
                    }
                    sdkNetworkParamHolder.setCellInfoLte(false);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setNetworkParamsForLte : " + e.getMessage());
        }
    }

    /*
     * Sets 3G cell params from the registered CellInfo, else from the cell location
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    private void setNetworkParamsFor3G(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        // PSC comes from NetworkHelper.getPsc2, separately from the cell identity. Cell ID and LAC
        // come from a registered GSM, WCDMA or CDMA cell, or else from the legacy location. For
        // CDMA, the network ID stands in for LAC and the base station ID for the cell ID.
        try {
            Integer psc = NetworkHelper.getInstance(context).getPsc2(networkType);
            CellInfo cellInfo = NetworkHelper.getInstance(context).getRegisteredCellInfo(networkType);
            Integer cgi = null;
            Integer lac = null;
            /*
             * If no supported CellInfo object is available, use the cell location object
             * */
            if (cellInfo instanceof CellInfoGsm) {
                cgi = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                lac = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();
            } else if (cellInfo instanceof CellInfoWcdma) {
                lac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                cgi = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
            } else if (cellInfo instanceof CellInfoCdma) {
                lac = ((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId();
                cgi = ((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId();
            } else {
                if (telephonyManager != null) {
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (gsmCellLocation != null) {
                            lac = gsmCellLocation.getLac();
                            cgi = gsmCellLocation.getCid();
                        }
                    } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                        if (cdmaCellLocation != null) {
                            lac = cdmaCellLocation.getNetworkId();
                            cgi = cdmaCellLocation.getBaseStationId();
                        }
                    }
                }
            }
            // Unlike the 2G path, the stored cell ID is reduced to its low 16 bits. With cgi
            // 0x1A2B3C the stored value is 11068.
            if (isValidCid(cgi)) {
                sdkNetworkParamHolder.setCellId(convertCgiToCellId3g(cgi));
            }
            if (isValidLac(lac)) {
                sdkNetworkParamHolder.setLac(lac);
            }
            // PSC is accepted unless it is null, Integer.MAX_VALUE or -1, a looser test than
            // isValidPsc. A PSC of 600 is stored here, though the LTE and cell-info paths would
            // reject it.
            if (psc != null && psc != Integer.MAX_VALUE && (psc != -1)) {
                sdkNetworkParamHolder.setPsc(psc);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setNetworkParamsFor3G : " + e.getMessage());
        }
    }

    /**
     * Same source order as the 3G path, but the cell ID is stored as read, without the 16-bit
     * reduction, and no PSC is looked up.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    private void setNetworkParamsFor2G(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            CellInfo cellInfo = NetworkHelper.getInstance(context).getRegisteredCellInfo(networkType);
            Integer cgi = null;
            Integer lac = null;
            /*
             * If no supported CellInfo object is available, use the cell location object
             * */
            if (cellInfo instanceof CellInfoGsm) {
                cgi = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                lac = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();
            } else if (cellInfo instanceof CellInfoWcdma) {
                lac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                cgi = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
            } else if (cellInfo instanceof CellInfoCdma) {
                lac = ((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId();
                cgi = ((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId();
            } else {
                if (telephonyManager != null) {
                    if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (gsmCellLocation != null) {
                            lac = gsmCellLocation.getLac();
                            cgi = gsmCellLocation.getCid();
                        }
                    } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                        if (cdmaCellLocation != null) {
                            lac = cdmaCellLocation.getNetworkId();
                            cgi = cdmaCellLocation.getBaseStationId();
                        }
                    }
                }
            }
            if (isValidLac(lac)) {
                sdkNetworkParamHolder.setLac(lac);
            }
            if (isValidCid(cgi)) {
                sdkNetworkParamHolder.setCellId(cgi);
            }

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in setNetworkParamsFor2G : " + e.getMessage());
        }
    }

    /**
     * Function to get cell params of the voice subscription on SIM 2
     *
     * @param sdkNetworkParamHolder
     */
    private SdkNetworkParamHolder getCellParamsOfVoiceSubId(SdkNetworkParamHolder sdkNetworkParamHolder, String networkType) {
        // Fills SIM 2's voice fields from the registered cell whose MCC and MNC match SIM 2's,
        // then sets SIM 2's MCC, MNC and name when known. The voice network type is the
        // networkType argument, which setNetworkParametersFromAndroid2 takes from the stored voice
        // network type preference. The subtype also comes from stored preferences rather than a
        // live read.
        try {
            Integer defaultVoiceSubSim2Id = getSubIdSim2();
            if (defaultVoiceSubSim2Id != null) {
                Integer voiceSubMcc = null;
                Integer voiceSubMnc = null;
                String voiceOperatorName = null;
                // Up to Android 9 the values come per subscription through reflection. From
                // Android 10 they come from SimInfoHelper for slot 1, ignoring the subscription ID
                // found above.
                if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                    voiceOperatorName = getOperatorNameForSubId2(defaultVoiceSubSim2Id);
                    voiceSubMcc = getMccForDataSubId(defaultVoiceSubSim2Id);
                    voiceSubMnc = getMncForDataSubId(defaultVoiceSubSim2Id);
                } else {
                    SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
                    voiceOperatorName = simInfoHelper.getOperatorNameSim22(context);

                    SimInfoHelper.getInstance(context);
                    List<Integer> mccMnc = SimInfoHelper.getNetworkMccMncForSlot(context, 1);
                    voiceSubMcc = mccMnc.get(0);
                    voiceSubMnc = mccMnc.get(1);
                }
                sdkNetworkParamHolder = setNetworkParamsForVoiceCell(networkType, sdkNetworkParamHolder, voiceSubMcc, voiceSubMnc);
                if (voiceSubMcc != null) sdkNetworkParamHolder.setVoiceMcc(voiceSubMcc);
                if (voiceSubMnc != null) sdkNetworkParamHolder.setVoiceMnc(voiceSubMnc);
                if (voiceOperatorName != null) sdkNetworkParamHolder.setVoiceOperatorName(voiceOperatorName);
                // Type and subtype are written even when no matching cell was found, so the holder
                // can carry a voice type with no voice cell IDs.
                sdkNetworkParamHolder.setVoiceNetworkType(networkType);
                sdkNetworkParamHolder.setVoiceNetworkSubType(DeviceStateHelper.getInstance(context).getVoiceNetworkSubTypePreferences());
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "getCellParamsofVoiceSubID() Exception :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "getCellParamsofVoiceSubID() Error :" + err.getMessage());
        }
        return sdkNetworkParamHolder;
    }

    /**
     * Captures voice cell params for 2G/3G/LTE from the registered CellInfo
     * whose MCC and MNC equal the given voice subscription MCC and MNC.
     *
     * @param networkType
     * @param voiceSubMcc
     * @param voiceSubMnc
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    private SdkNetworkParamHolder setNetworkParamsForVoiceCell(String networkType, SdkNetworkParamHolder sdkNetworkParamHolder, Integer voiceSubMcc, Integer voiceSubMnc) {
        // Same scan as getCellParamsOfDataSubIdWhenSim1IsVoiceByCellInfo, but it writes the voice
        // fields. The early returns on a valid LAC (2G) or PSC (3G) and the breaks all reach the
        // same return below, so only the first matching cell is used either way. An LTE EARFCN
        // goes into the Sim2 EARFCN field.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);
            List<CellInfo> cellList = (List<CellInfo>) m.invoke(telephonyManager);
            if (cellList != null) {
                for (int i = 0; i < cellList.size(); i++) {
                    CellInfo cellInfo = cellList.get(i);
                    if (cellInfo != null && cellInfo.isRegistered()) {
                        if (networkType.equalsIgnoreCase("2G")) {
                            if (cellInfo instanceof CellInfoGsm && isValidToCapture(voiceSubMcc, voiceSubMnc, ((CellInfoGsm) cellInfo).getCellIdentity().getMcc(), ((CellInfoGsm) cellInfo).getCellIdentity().getMnc())) {
                                try {
                                    if (cellInfo instanceof CellInfoGsm) {
                                        Integer cgi = ((CellInfoGsm) cellInfo).getCellIdentity().getCid();
                                        Integer newLac = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();
                                        SdkLogger.debug(TAG, " GSM: CellId = " + cgi + ", LAC = " + newLac);
                                        if (isValidCid(cgi)) {
                                            sdkNetworkParamHolder.setVoiceCellId((cgi));
                                        }
                                        if (isValidLac(newLac)) {
                                            sdkNetworkParamHolder.setVoiceLac((newLac));
                                            return sdkNetworkParamHolder;
                                        }
                                    }
                                } catch (Exception e) {
                                    SdkLogger.error(TAG, "Exception in setVoiceNetworkParamFor2G : " + e.getMessage());
                                } catch (Error err) {
                                    SdkLogger.error(TAG, "Error in setVoiceNetworkParamFor2G : " + err.getMessage());
                                }
                                break;
                            }
                        } else if (networkType.equalsIgnoreCase("3G")) {
                            if (cellInfo instanceof CellInfoWcdma && isValidToCapture(voiceSubMcc, voiceSubMnc, ((CellInfoWcdma) cellInfo).getCellIdentity().getMcc(), ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc())) {
                                try {
                                    if (cellInfo instanceof CellInfoWcdma) {
                                        int cgi = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                                        int newLac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                                        int psc = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();
                                        SdkLogger.debug(TAG, "WCDMA: CellId = " + cgi + ", LAC = " + newLac + ", PSC = " + psc);
                                        if (isValidCid(cgi)) {
                                            sdkNetworkParamHolder.setVoiceCellId((cgi));
                                        }
                                        if (isValidLac(newLac)) {
                                            sdkNetworkParamHolder.setVoiceLac((newLac));
                                        }
                                        if (isValidPsc(psc)) {
                                            sdkNetworkParamHolder.setVoicePsc((psc));
                                            return sdkNetworkParamHolder;
                                        }
                                    }
                                } catch (Exception e) {
                                    SdkLogger.error(TAG, "Exception in setVoiceNetworkParamFor3G : " + e.getMessage());
                                } catch (Error err) {
                                    SdkLogger.error(TAG, "Error in setVoiceNetworkParamFor3G : " + err.getMessage());
                                }
                                break;
                            }
                        } else if (networkType.equalsIgnoreCase("LTE") && cellInfo instanceof CellInfoLte && isValidToCapture(voiceSubMcc, voiceSubMnc, ((CellInfoLte) cellInfo).getCellIdentity().getMcc(), ((CellInfoLte) cellInfo).getCellIdentity().getMnc())) {
                            try {
                                if (cellInfo instanceof CellInfoLte) {
                                    int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                                    int cgi = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                                    int newLac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                                    Integer earfcn = null;
                                    DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
                                    if (deviceStateHelper.isNougatOrLater()) {
                                        earfcn = ((CellInfoLte) cellInfo).getCellIdentity().getEarfcn();
                                    }
                                    SdkLogger.debug(TAG, "setVoiceNetworkParamForLte: LTE PCI =" + pci + " CellId = " + cgi + " TAC = " + newLac + ", EARFCN = " + earfcn);
                                    if (isValidCid(cgi)) {
                                        sdkNetworkParamHolder.setVoiceCellId((cgi));
                                    }
                                    if (isValidLac(newLac)) {
                                        sdkNetworkParamHolder.setVoiceTac((newLac));
                                    }
                                    if (isValidPsc(pci)) {
                                        sdkNetworkParamHolder.setVoicePci((pci));
                                    }
                                    if (isValidEarfcn(earfcn)) {
                                        sdkNetworkParamHolder.setEarfcnSim2((earfcn));
                                    }
                                }
                            } catch (Exception e) {
                                SdkLogger.error(TAG, "Exception in setVoiceNetworkParamForLte : " + e.getMessage());
                            } catch (Error err) {
                                SdkLogger.error(TAG, "Error in setVoiceNetworkParamForLte : " + err.getMessage());
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "getVoiceCellDatabyCellInfoObj() Exception :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "getVoiceCellDatabyCellInfoObj() Error :" + err.getMessage());
        }
        return sdkNetworkParamHolder;

    }

    /**
     * Returns the PSC or PCI of the first registered WCDMA or LTE cell whose LAC or TAC equals
     * lac, skipping the values -1, 0 and Integer.MAX_VALUE. If no cell qualifies, the psc argument
     * comes back unchanged. Zero is rejected here although isValidPsc accepts it, and a null list
     * throws and also returns the argument.
     */
    private static Integer getPscFromCellInfo(Integer lac, Integer psc, List<CellInfo> cellList) {
        try {
            for (int i = 0; i < cellList.size(); i++) {
                CellInfo cellInfo = cellList.get(i);
                if (cellInfo.isRegistered()) {
                    if (cellInfo instanceof CellInfoLte) {
                        int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                        int cgi = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                        int tac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                        SdkLogger.debug(TAG, "getPscFromCellInfoHiddenAPI: CellInfoLte, CellId = " + cgi + ", LAC = " + tac + ", PSC = " + pci);
                        // lac is compared by intValue, and a null lac never matches, so no PSC is
                        // found for it.
                        if (lac != null && tac == lac.intValue()) {
                            if (pci != -1 && pci != 0 && pci != Integer.MAX_VALUE) {
                                psc = pci;
                                break;
                            }
                        }
                    } else if (cellInfo instanceof CellInfoWcdma) {
                        int cgi = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                        int wcdmaLac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                        int wcdmaPsc = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();
                        SdkLogger.debug(TAG, "getPscFromCellInfoHiddenAPI: WCDMA, CellId = " + cgi + ", LAC = " + wcdmaLac + ", PSC = " + wcdmaPsc);
                        if (lac != null && wcdmaLac == lac.intValue()) {
                            if (wcdmaPsc != -1 && wcdmaPsc != 0 && wcdmaPsc != Integer.MAX_VALUE) {
                                psc = wcdmaPsc;
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPscFromCellInfoIterator : " + e.getMessage());
        }
        return psc;
    }

    @SuppressLint("NewApi")
    private Integer getPscFromCellInfoHiddenApi(Integer lac) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);
            List<CellInfo> cellList = (List<CellInfo>) m.invoke(telephonyManager);
            Integer psc = null;
            psc = getPscFromCellInfo(lac, psc, cellList);
            return psc;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getPscFromCellInfoHiddenAPI()" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getPscFromCellInfoHiddenAPI()" + err.getMessage());
        }
        return null;
    }

    @SuppressLint("NewApi")
    private Integer getEarfcnFromCellInfo(Integer lac, Integer earfcn, List<CellInfo> cellList) {
        try {
            for (int i = 0; cellList != null && i < cellList.size(); i++) {
                CellInfo cellInfo = cellList.get(i);
                if (cellInfo.isRegistered() && cellInfo instanceof CellInfoLte) {
                    int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                    int cgi = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                    int tac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
                    Integer earfcn2 = null;
                    DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
                    if (deviceStateHelper.isNougatOrLater()) {
                        earfcn2 = ((CellInfoLte) cellInfo).getCellIdentity().getEarfcn();
                    }
                    SdkLogger.debug(TAG, "getEarfcnFromCellInfoIterator: CellInfoLte, CellId = " + cgi + ", LAC = " + tac + ", PCI = " + pci + ", EARFCN = " + earfcn2);
                    if (lac != null && tac == lac.intValue()) {
                        if (earfcn2 != -1 && earfcn2 != Integer.MAX_VALUE) {
                            earfcn = earfcn2;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getEarfcnFromCellInfoIterator : " + e.getMessage());
        }
        return earfcn;
    }

    /**
     * Function to get earfcn for lte
     *
     * @param lac
     */
    @SuppressLint("NewApi")
    private Integer getEarfcnFromCellInfoHiddenApi(Integer lac) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getAllCellInfo");
            m.setAccessible(true);
            List<CellInfo> cellList = (List<CellInfo>) m.invoke(telephonyManager);
            Integer earfcn = null;
            earfcn = getEarfcnFromCellInfo(lac, earfcn, cellList);
            return earfcn;
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getEarfcnFromCellInfoHiddenAPI()" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getEarfcnFromCellInfoHiddenAPI()" + err.getMessage());
        }
        return null;
    }

    /**
     * Function to get default MCC through getNetworkOperator(int)
     */
    private Integer getDefaultDataMccForNougat(Integer defaultDataSubId) {
        // Fallback MCC reader used when getNetworkOperatorForSubscription fails. It calls
        // getNetworkOperator(int) by reflection and parses the first three characters as the MCC,
        // so "12345" gives 123.
        Integer mcc = null;
        try {
            String mccMnc = null;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getNetworkOperator", int.class);
            m.setAccessible(true);
            mccMnc = (String) m.invoke(telephonyManager, defaultDataSubId);
            if (mccMnc != null && mccMnc.length() >= 2) {
                mcc = Integer.valueOf(mccMnc.substring(0, 3));
            }
            SdkLogger.debug(TAG, "getDefaultDataMccForNogut: DefaultDataSubId = " + defaultDataSubId + ", MCC = " + mcc);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDefaultDataMccForNogut() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getDefaultDataMccForNogut() :" + err.getMessage());
        }
        return mcc;
    }

    /**
     * Function to get MccForDataSubId
     *
     * @param defaultDataSubId
     */
    private Integer getMccForDataSubId(Integer defaultDataSubId) {
        // Reads a subscription's operator string through reflective
        // getNetworkOperatorForSubscription(int) and parses its first three characters. Any
        // exception or error, such as a missing method, falls back to getDefaultDataMccForNougat.
        // A null string, or one shorter than two characters, yields null without the fallback.
        Integer mcc = null;
        try {
            String mccMnc = null;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getNetworkOperatorForSubscription", int.class);
            m.setAccessible(true);
            mccMnc = (String) m.invoke(telephonyManager, defaultDataSubId);
            if (mccMnc != null && mccMnc.length() >= 2) {
                mcc = Integer.valueOf(mccMnc.substring(0, 3));
            }

            SdkLogger.debug(TAG, "getMccForDataSubId: DefaultDataSubId = " + defaultDataSubId + ", MCC = " + mcc);
        } catch (Exception | Error e) {
            mcc = getDefaultDataMccForNougat(defaultDataSubId);
        }
        return mcc;
    }

    /**
     * Function to get MncForDataSubId
     *
     * @param defaultDataSubId
     */
    private Integer getMncForDataSubId(Integer defaultDataSubId) {
        // Parses everything after the third character as the MNC. "12345" gives 45, and "123001"
        // gives 1 because leading zeros vanish in the integer. A three-character string leaves
        // nothing to parse, so the parse throws and getDefaultDataMncForNougat2 runs.
        Integer mnc = null;
        try {
            String mccMnc = null;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getNetworkOperatorForSubscription", int.class);
            m.setAccessible(true);
            mccMnc = (String) m.invoke(telephonyManager, defaultDataSubId);
            if (mccMnc != null && mccMnc.length() > 2) {
                mnc = Integer.valueOf(mccMnc.substring(3, mccMnc.length()));
            }
            SdkLogger.debug(TAG, "getMncForDataSubId: DefaultDataSubId = " + defaultDataSubId + ", MNC = " + mnc);
        } catch (Exception | Error e) {
            mnc = getDefaultDataMncForNougat2(defaultDataSubId);
        }
        return mnc;
    }

    /**
     * Function to get default MNC through getNetworkOperator(int)
     *
     * @param defaultDataSubId
     */
    private Integer getDefaultDataMncForNougat2(Integer defaultDataSubId) {
        // Fallback MNC reader that calls getNetworkOperator(int) by reflection and slices the
        // string the same way as getMncForDataSubId. Its failures are logged and give null.
        Integer mnc = null;
        try {
            String mccMnc = null;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> c = Class.forName(TelephonyManager.class.getName());
            Method m = c.getMethod("getNetworkOperator", int.class);
            m.setAccessible(true);
            mccMnc = (String) m.invoke(telephonyManager, defaultDataSubId);
            if (mccMnc != null && mccMnc.length() > 2) {
                mnc = Integer.valueOf(mccMnc.substring(3, mccMnc.length()));
            }
            SdkLogger.debug(TAG, "getDefaultDataMncForNougat: DefaultDataSubId =" + defaultDataSubId + " mnc = " + mnc);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDefaultDataMncForNougat() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getDefaultDataMncForNougat() :" + err.getMessage());
        }
        return mnc;
    }

    /**
     * Sets MCC, MNC and operator name from the MCC/MNC operator mapping,
     * for the voice SIM when voice is requested and data is on SIM 2
     */
    private void checkMccMncOperator2(SdkNetworkParamHolder sdkNetworkParamHolder, boolean isVoice) {
        // Corrects MCC, MNC and operator name from a JSON mapping held by ConnectionHelper, parsed
        // with Gson on every call. The MCC and MNC used as the key depend on dual-SIM status. A
        // single SIM uses roaming-derived values up to Android 9, or the data slot's values from
        // Android 10; otherwise the holder's own MCC and MNC are used. A null mapping or a key
        // with no match leaves the holder unchanged.
        try {
            Boolean isDualSim = NetworkHelper.isDualSimStatus();
            Integer mcc = null;
            Integer mnc = null;
            // Only an explicit false counts as single SIM. A null status takes the dual-SIM branch
            // and uses the holder's values.
            if (isDualSim != null && !isDualSim) {
                DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
                if (deviceStateHelper.isAtMostAndroid9()) {
                    mcc = NetworkHelper.getMccFromRoaming();
                    mnc = NetworkHelper.getMncFromRoaming();
                } else {
                    Integer slotIndex = SimInfoHelper.getInstance(context).getSimSlotIndexOfDataSubId2();
                    SimInfoHelper.getInstance(context);
                    List<Integer> mccAndMnc = SimInfoHelper.getNetworkMccMncForSlot(context, slotIndex);
                    // The size check stops a short list from throwing. With fewer than two
                    // entries, MCC and MNC stay null and no mapping applies.
                    if (mccAndMnc.size() > 1) {
                        mcc = (mccAndMnc.get(0));
                        mnc = (mccAndMnc.get(1));
                    }
                }
            } else {
                if (sdkNetworkParamHolder.getMcc() != null && sdkNetworkParamHolder.getMnc() != null) {
                    mcc = sdkNetworkParamHolder.getMcc();
                    mnc = sdkNetworkParamHolder.getMnc();
                }
            }
            String mccMncJson = ConnectionHelper.getInstance(context).getMccMncMappingJson();
            if (mcc != null && mnc != null && mccMncJson != null) {
                Gson gson = new Gson();
                OperatorMccMncMappingHolder operatorMccMncMapping = gson.fromJson(mccMncJson, OperatorMccMncMappingHolder.class);
                List<MccMncOpeartorMap> mccMncOpeartorMapList = operatorMccMncMapping.getMccMncOpeartorMapList();
                // Every entry is scanned without breaking, so when several entries share the key
                // the last one decides.
                for (MccMncOpeartorMap mccMncOpeartorMap : mccMncOpeartorMapList) {
                    if (mcc.intValue() == mccMncOpeartorMap.getMcc() && mnc.intValue() == mccMncOpeartorMap.getMnc()) {
                        // The subscription IDs are read only after a key match, and they are read
                        // again for every matching entry.
                        Integer defaultSubId1 = getSubIdSim1();
                        Integer defaultSubId2 = getSubIdSim2();
                        Integer defaultDataSubId = getDefaultDataSubId();
                        //checks whether voice is requested while data is not on SIM1
                        if (isVoice && (defaultDataSubId == null || defaultSubId1 == null || defaultDataSubId.intValue() != defaultSubId1.intValue())) {
                            // In this branch, voice fields are set only when data is known to be
                            // on SIM 2. If the data subscription matches neither SIM, this entry
                            // changes nothing.
                            if (defaultDataSubId != null && defaultSubId2 != null && defaultDataSubId.intValue() == defaultSubId2.intValue()) {
                                sdkNetworkParamHolder.setVoiceMcc(mccMncOpeartorMap.getMcc());
                                sdkNetworkParamHolder.setVoiceMnc(mccMncOpeartorMap.getMnc());
                                sdkNetworkParamHolder.setVoiceOperatorName(mccMncOpeartorMap.getOperator());
                            }
                        } else {
                            // Non-voice requests, and voice requests while data is on SIM 1,
                            // update the main MCC, MNC and name instead.
                            sdkNetworkParamHolder.setMcc(mccMncOpeartorMap.getMcc());
                            sdkNetworkParamHolder.setMnc(mccMncOpeartorMap.getMnc());
                            sdkNetworkParamHolder.setOperatorName(mccMncOpeartorMap.getOperator());
                        }

                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: checkMccMncOperator() : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: checkMccMncOperator() : " + err.getMessage());
        }
    }

    /**
     * Reports whether two SIMs are active and stores the result in ConnectionHelper.
     * getSimDetailOperatorName2, getPciForNeighbor and getMncForNeighbor later read that
     * stored value. Missing permissions or a failure store false.
     */
    public boolean isPhoneDualSim3() {
        boolean isDualSim = false;
        try {
            // From API 22 the number of active subscriptions decides, with SimInfoHelper as a
            // second check. Below API 22, NetworkHelper.isDualSimLollipop decides.
            int osVersion = Build.VERSION.SDK_INT;
            if (context != null && DeviceStateHelper.getInstance(context).isPermissionsAllowed()) {
                if (osVersion >= 22) {
                    isDualSim = this.getDualSimStatusForHigherApi2();
                } else {
                    if (NetworkHelper.getInstance(context).isDualSimLollipop()) {
                        isDualSim = true;
                    } else {
                        isDualSim = false;
                    }
                }
            } else {
                SdkLogger.debug(TAG, "isPhoneDualSim(): Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isPhoneDualSim() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: isPhoneDualSim() :" + err.getMessage());
        }
        ConnectionHelper.getInstance(context).setDualSimEnabled(isDualSim);
        return isDualSim;
    }

    /**
     * Returns true when DualSimManager reports more than one active subscription. Otherwise,
     * including when permissions are missing or an exception occurs, it asks
     * SimInfoHelper.isPhoneDualSim2. That call sits outside the try, so its exceptions reach
     * isPhoneDualSim3's catch.
     */
    private boolean getDualSimStatusForHigherApi2() {
        boolean isDualSim = false;
        try {
            if (context != null && DeviceStateHelper.getInstance(context).isPermissionsAllowed()) {
                DualSimManager dualSimManager = new DualSimManager(context);
                if (dualSimManager.getActiveSubscriptionInfo2().size() > 1) {
                    isDualSim = true;
                }
            } else {
                SdkLogger.debug(TAG, "getDualSimStatusForHigherApi(): Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDualSimStatusForHigherApi() :" + e.getMessage());
        }
        if (!isDualSim) {
            isDualSim = SimInfoHelper.getInstance(context).isPhoneDualSim2();
        }
        return isDualSim;
    }

    /**
     * Picks a category string in priority order. First Wi-Fi as reported, then "5G" when ENDC is
     * available, then the secondary SIM's type name for voice without a data connection, then the
     * dual-SIM type for connected voice. Last comes the telephony type, with "NONE" replaced by
     * the dual-SIM type. The result is null when every source gives null or a call throws.
     */
    public String getNetworkCategory2(Boolean isVoice) {
        String networkCategory = null;
        try {
            String[] currentNwType = NetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager3();
            // The Wi-Fi test needs the first element to equal "WiFi" ignoring case. The element is
            // returned as given, so its case is kept.
            if ("WiFi".equalsIgnoreCase(currentNwType[0])) {
                return currentNwType[0];
            } else if (NetworkHelper.getInstance(context).isEndcAvailable()) {
                networkCategory = "5G";
            } else if (isVoice && !NetworkHelper.getInstance(context).isNetworkConnected()) {
                networkCategory = NetworkHelper.getInstance(context).getSecondarySimNetworkTypeName();
            } else if (NetworkHelper.getInstance(context).isNetworkConnected() && isVoice && NetworkHelper.getInstance(context).getNetworkTypeForDualSim2()[0] != null) {
                networkCategory = NetworkHelper.getInstance(context).getNetworkTypeForDualSim2()[0];
            } else {
                // Each NetworkHelper call is made again rather than reused, so the value tested
                // for null and the value stored come from separate reads.
                if (NetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager3()[0] != null) {
                    networkCategory = NetworkHelper.getInstance(context).getNetworkTypeByTelephonyManager3()[0];
                    if ("NONE".equalsIgnoreCase(networkCategory)) {
                        networkCategory = NetworkHelper.getInstance(context).getNetworkTypeForDualSim2()[0];
                    }

                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkCategory() :" + e.getMessage());
        }
        return networkCategory;
    }

    /**
     * Builds a JSON object naming the operator in each SIM slot. From API 22 it uses both
     * subscription IDs from DualSimManager. Below API 22 it handles only a single SIM, taking slot
     * 1's name from getNetworkParamUsingHiddenApi2, and returns null for a dual-SIM device. The
     * dual-SIM flag is read from ConnectionHelper, where isPhoneDualSim3 stores it.
     */
    public String getSimDetailOperatorName2() {
        String simDetailOperatorName = null;
        try {
            String operatorName = null;
            boolean isDualSim = ConnectionHelper.getInstance(context).isDualSimEnabled();
            String currentNwType = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
            SimSlotHolder simSlotHolder = new SimSlotHolder();
            Gson gson = new Gson();
            if (android.os.Build.VERSION.SDK_INT >= 22) {
                try {
                    DualSimManager dualSimManager = new DualSimManager(context);
                    Integer[] dualSubId = dualSimManager.getDualSubId2();
                    if (dualSubId != null && dualSubId.length > 0) {
                        // getSimDataJson2 reads two IDs. With a one-element array its second read
                        // throws, the exception is logged, and null comes back.
                        simDetailOperatorName = getSimDataJson2(simSlotHolder, gson, dualSubId);
                    }
                } catch (Exception e) {
                    SdkLogger.error(TAG, "getSimDetailOperatorName() Exception :" + e.getMessage());
                }
            } else {
                if (!isDualSim) {
                    // On a single-SIM device below API 22, the full parameter path runs just to
                    // obtain the operator name, with isVoice false. This also clears the SIM 2
                    // capturing status in DeviceStateHelper.
                    SdkNetworkParamHolder sdkNetworkParamHolder = getInstance(context).getNetworkParamUsingHiddenApi2(currentNwType, isDualSim);
                    operatorName = sdkNetworkParamHolder.getOperatorName();
                    if (operatorName != null) {
                        simSlotHolder.setSlot1(operatorName);
                    }
                    simDetailOperatorName = gson.toJson(simSlotHolder, SimSlotHolder.class);
                } else {
                    SdkLogger.debug(TAG, "SIMInSlot: device is not compatible blow 22");
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSimDetailOperatorName : " + e.getMessage());
        }
        return simDetailOperatorName;
    }

    /**
     * Up to Android 9, each name comes from its subscription ID by reflection. From Android 10,
     * SimInfoHelper reads the names per slot, and the IDs are used only in the log. Empty names
     * are not set, and Gson leaves null fields out by default, so a missing SIM drops its key.
     * Every comma in the JSON, including any inside an operator name, becomes an underscore, so a
     * two-key object has "_" between its entries.
     */
    private String getSimDataJson2(SimSlotHolder simSlotHolder, Gson gson, Integer[] dualSubId) {
        String simData = null;
        try {
            int slot1Sub = dualSubId[0];
            int slot2Sub = dualSubId[1];
            SdkLogger.debug(TAG, "SIMInSlot: sim1Id && sim2Id: " + slot1Sub + " : " + slot2Sub);

            String sim1Name = null;
            String sim2Name = null;
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                sim1Name = getInstance(context).getOperatorNameForSubId2(slot1Sub);
                sim2Name = getInstance(context).getOperatorNameForSubId2(slot2Sub);
            } else {
                sim1Name = SimInfoHelper.getInstance(context).getOperatorNameSim12(context);
                sim2Name = SimInfoHelper.getInstance(context).getOperatorNameSim22(context);
            }
            if (!TextUtils.isEmpty(sim1Name)) {
                simSlotHolder.setSlot1(sim1Name);
            }
            if (!TextUtils.isEmpty(sim2Name)) {
                simSlotHolder.setSlot2(sim2Name);
            }
            simData = gson.toJson(simSlotHolder, SimSlotHolder.class);
            SdkLogger.debug(TAG, "SIMInSlot: simData Json " + simData);
            if (simData != null) {
                simData = simData.replace(",", "_");
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSimDataJson : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in getSimDataJson() : " + err.getMessage());
        }
        return simData;
    }

    /**
     * Main entry for network parameters, with isVoice taken directly from isDualSim. Below API 24
     * values are gathered live through setNetworkParametersFromAndroid2. From API 24 they are
     * copied from DataCollector's snapshot for whichever SIM is the default data SIM. Both paths
     * end in checkMccMncOperator2, and failures are logged at debug level, returning the holder as
     * filled so far.
     */
    public SdkNetworkParamHolder getNetworkParamUsingHiddenApi2(String networkType, boolean isDualSim) {
        SdkNetworkParamHolder nwParamHolder = new SdkNetworkParamHolder();
        try {
            boolean isVoice = isDualSim;

            if (Build.VERSION.SDK_INT < 24) {
                setNetworkParametersFromAndroid2(networkType, isVoice, nwParamHolder);
            } else {
                // DataCollector.create is called again for each read. The default data SIM label
                // selects which snapshot is copied.
                String defaultDataSim = DataCollector.create(context).getDefaultDataSim();
                // Any value other than "Primary_Sim" or "Secondary_Sim" (ignoring case) leaves the
                // holder empty before the mapping step.
                if (!TextUtils.isEmpty(defaultDataSim)) {
                    if (defaultDataSim.equalsIgnoreCase("Primary_Sim")) {
                        // Both branches copy the same 13 fields and replace the cached snapshot
                        // field with DataCollector's current object. A null snapshot leaves the
                        // holder empty.
                        primarySimParams = DataCollector.create(context).getPrimarySimParams();
                        if (primarySimParams != null) {
                            try {
                                nwParamHolder.setMcc(primarySimParams.getMcc());
                                nwParamHolder.setMnc(primarySimParams.getMnc());
                                nwParamHolder.setOperatorName(primarySimParams.getOperatorName());
                                nwParamHolder.setNetworkType(primarySimParams.getNetworkType());
                                nwParamHolder.setNetworkSubtype(primarySimParams.getNetworkSubtype());
                                nwParamHolder.setCellId(primarySimParams.getCellId());
                                nwParamHolder.setPci(primarySimParams.getPci());
                                nwParamHolder.setTac(primarySimParams.getTac());
                                nwParamHolder.setLac(primarySimParams.getLac());
                                nwParamHolder.setPsc(primarySimParams.getPsc());
                                nwParamHolder.setEarfcn(primarySimParams.getEarfcn());
                                nwParamHolder.setCellInfoLte(primarySimParams.getCellInfoLte());
                                nwParamHolder.setRoaming(primarySimParams.getRoaming());
                            } catch (Exception e) {
                                SdkLogger.error(TAG, "Exception in setPrimarySimNetworkParameters() : " + e.getMessage());
                            }
                        }
                    } else if (defaultDataSim.equalsIgnoreCase("Secondary_Sim")) {
                        secondarySimParams = DataCollector.create(context).getSecondarySimParams();
                        if (secondarySimParams != null) {
                            try {
                                nwParamHolder.setMcc(secondarySimParams.getMcc());
                                nwParamHolder.setMnc(secondarySimParams.getMnc());
                                nwParamHolder.setOperatorName(secondarySimParams.getOperatorName());
                                nwParamHolder.setNetworkType(secondarySimParams.getNetworkType());
                                nwParamHolder.setNetworkSubtype(secondarySimParams.getNetworkSubtype());
                                nwParamHolder.setCellId(secondarySimParams.getCellId());
                                nwParamHolder.setPci(secondarySimParams.getPci());
                                nwParamHolder.setTac(secondarySimParams.getTac());
                                nwParamHolder.setLac(secondarySimParams.getLac());
                                nwParamHolder.setPsc(secondarySimParams.getPsc());
                                nwParamHolder.setEarfcn(secondarySimParams.getEarfcn());
                                nwParamHolder.setCellInfoLte(secondarySimParams.getCellInfoLte());
                                nwParamHolder.setRoaming(secondarySimParams.getRoaming());
                            } catch (Exception e) {
                                SdkLogger.error(TAG, "Exception in setSecondarySimNetworkParameters() : " + e.getMessage());
                            }
                        }
                    }
                }
            }
            // Runs on both paths, even after a partial copy, so the mapping can still supply MCC,
            // MNC and name. Because isVoice equals the dual-SIM flag, a dual-SIM request whose
            // data is on SIM 2 receives the voice fields instead.
            checkMccMncOperator2(nwParamHolder, isVoice);
        } catch (Exception e) {
            SdkLogger.debug(TAG, "getNetworkParamUsingHiddenApi() Exception :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.debug(TAG, "getNetworkParamUsingHiddenApi() Error :" + e.getMessage());
        }
        return nwParamHolder;
    }

    @SuppressLint("NewApi")
    public String getOperatorNameForSubId2(Integer defaultSubId) {
        String voiceOperatorName = null;
        try {
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Class<?> c = Class.forName(TelephonyManager.class.getName());
                Method m = c.getMethod("getNetworkOperatorName", int.class);
                m.setAccessible(true);
                voiceOperatorName = (String) m.invoke(telephonyManager, defaultSubId);
            } else {
                SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
                voiceOperatorName = simInfoHelper.getOperatorNameBySubId(context, defaultSubId);
            }
            SdkLogger.debug(TAG, "getOperatorNameForSubId, Operator Name = " + voiceOperatorName + " for SubId : " + defaultSubId);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getOperatorNameForSubId() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getOperatorNameForSubId() :" + err.getMessage());
        }
        return voiceOperatorName;
    }

    /**
     * Function to get voiceSubId corresponding to SIM 2
     */
    public Integer getSubIdSim2() {
        // From Android 10, SimInfoHelper supplies the ID. Earlier, the second entry of
        // DualSimManager's ID array is used, or -1 when the array is null or has fewer than two
        // entries. null comes back only after an exception, so callers must treat both null and -1
        // as meaning no SIM 2.
        try {
            DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
            if (deviceStateHelper.isAndroid10OrLater()) {
                SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
                return simInfoHelper.getSubIdSim22();
            } else {
                int slot2 = -1;
                DualSimManager dualSimManager = new DualSimManager(context);
                Integer[] dualSubId = dualSimManager.getDualSubId2();
                if (dualSubId != null) {
                    if (dualSubId.length > 1) {
                        slot2 = dualSubId[1];
                    }
                }
                return slot2;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSubIdSim2 : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Exception in getSubIdSim2 : " + err.getMessage());
        }
        return null;
    }

    /**
     * Function to get voiceSubId corresponding to SIM 1
     */
    public Integer getSubIdSim1() {
        // Same scheme as getSubIdSim2 but using the first array entry: -1 when no IDs are known
        // before Android 10, null only after an exception.
        try {
            DeviceStateHelper deviceStateHelper = DeviceStateHelper.getInstance(context);
            if (deviceStateHelper.isAndroid10OrLater()) {
                SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
                return simInfoHelper.getSubIdSim12();
            } else {
                int slot1 = -1;
                DualSimManager dualSimManager = new DualSimManager(context);
                Integer[] dualSubId = dualSimManager.getDualSubId2();
                if (dualSubId != null) {
                    if (dualSubId.length > 0) {
                        slot1 = dualSubId[0];
                    }
                }
                return slot1;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSubIdSim1 : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getDualSubId() : " + err.getMessage());
        }
        return null;
    }

    /**
     * Invokes the static SubscriptionManager.getDefaultVoiceSubId by reflection. If that throws,
     * for example because the method does not exist, it tries getDefaultVoiceSubscriptionId, which
     * yields null on failure.
     */
    public Integer getDefaultVoiceSubId() {
        Integer defaultVoiceSubId;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method m = subscriptionManagerClass.getMethod("getDefaultVoiceSubId");
            defaultVoiceSubId = (int) m.invoke(null);
        } catch (Exception e) {
            defaultVoiceSubId = getDefaultVoiceSubIdForNougat();
        }
        return defaultVoiceSubId;
    }

    /**
     * Tries three sources in turn: reflective getDefaultDataSubId, then
     * getDefaultDataSubscriptionId, then SimInfoHelper.getDefaultDataSubId2. The (int) cast
     * unboxes the reflective result, so a null return also throws and moves on to the next source.
     */
    public Integer getDefaultDataSubId() {
        Integer defaultDataSubId;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method m = subscriptionManagerClass.getMethod("getDefaultDataSubId");
            defaultDataSubId = (int) m.invoke(null);
        } catch (Exception e) {
            defaultDataSubId = getDefaultDataSubIdCompat();
        }
        SdkLogger.debug(TAG, "getDefaultDataSubId, Default Data SubId is : " + defaultDataSubId);
        return defaultDataSubId;
    }

    /**
     * Second and third sources for getDefaultDataSubId. The SimInfoHelper call runs inside the
     * catch block, so any failure it raises is not caught here and reaches the caller.
     */
    private Integer getDefaultDataSubIdCompat() {

        Integer defaultDataSubId = null;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method m = subscriptionManagerClass.getMethod("getDefaultDataSubscriptionId");
            defaultDataSubId = (int) m.invoke(null);
        } catch (Exception e) {
            SimInfoHelper simInfoHelper = SimInfoHelper.getInstance(context);
            defaultDataSubId = simInfoHelper.getDefaultDataSubId2();
        }
        return defaultDataSubId;
    }

    /**
     * Static second step for getDefaultVoiceSubId. It logs its failures and returns null.
     */
    private static Integer getDefaultVoiceSubIdForNougat() {
        Integer defaultVoiceSubId = null;
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method m = subscriptionManagerClass.getMethod("getDefaultVoiceSubscriptionId");
            defaultVoiceSubId = (int) m.invoke(null);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getDefaultVoiceSubIdForNogut() : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in getDefaultVoiceSubIdForNogut() : " + err.getMessage());
        }
        return defaultVoiceSubId;
    }

    public boolean isSimSlotEnable(int slotIndex) {
        // Starts at true and lets isSimSlotEnableInOreoAndAbove lower it. An error thrown by that
        // check, which its own catch does not handle, ends up in this method's catch, and the
        // result then stays true.
        boolean isSimSlotEnable = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            isSimSlotEnable = isSimSlotEnableInOreoAndAbove(slotIndex, isSimSlotEnable, telephonyManager);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isSimSlotEnable : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in isSimSlotEnable : " + err.getMessage());
        }
        return isSimSlotEnable;
    }

    /**
     * Only the seven listed states change the value: READY gives true and the other six give
     * false. Any state not listed keeps the value passed in, which is true when called from
     * isSimSlotEnable, and so does an exception.
     */
    private static boolean isSimSlotEnableInOreoAndAbove(int slotIndex, boolean isSimSlotEnable, TelephonyManager telephonyManager) {
        try {
            switch (telephonyManager.getSimState(slotIndex)) {
                case TelephonyManager.SIM_STATE_READY:
                    isSimSlotEnable = true;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State Ready");
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    isSimSlotEnable = false;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State Unknown");
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    isSimSlotEnable = false;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State Absent");
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    isSimSlotEnable = false;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State Pin Required");
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    isSimSlotEnable = false;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State PUK Required");
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    isSimSlotEnable = false;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State Network Locked");
                    break;
                case TelephonyManager.SIM_STATE_NOT_READY:
                    isSimSlotEnable = false;
                    SdkLogger.debug(TAG, "isSimSlotEnable, Sim " + slotIndex + " State Not Ready");
                    break;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isSimSlotEnableInOreoAndAbove : " + e.getMessage());
        }
        return isSimSlotEnable;
    }

    /**
     * Function to get ValidLac
     *
     * @param lac
     */
    private static boolean isValidLac(Integer lac) {
        // Rejects only null, 0, -1 and Integer.MAX_VALUE. Every other value passes, including
        // negatives such as -2 and values above 65535. The same check is applied to TAC and CDMA
        // network IDs.
        if (lac != null && lac.intValue() != 0 && lac.intValue() != Integer.MAX_VALUE && lac.intValue() != -1) {
            return true;
        }
        return false;
    }

    /**
     * Function to get Validation of cid
     *
     * @param cgi
     */
    private static boolean isValidCid(Integer cgi) {
        /*0, -1 and 2147483647 are treated as invalid CGI values*/
        if (cgi != null && cgi.intValue() != 0 && cgi.intValue() != -1 && cgi.intValue() != Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }

    /*
     * Function to get Validation of PSC or PCI (0 to 511)
     */
    private static boolean isValidPsc(Integer psc) {
        // Inclusive range 0..511, used for both 3G PSC and LTE PCI. 511 passes; 512,
        // Integer.MAX_VALUE and null fail.
        if (psc != null && psc >= 0 && psc <= 511) {
            return true;
        }
        return false;
    }

    /**
     * Function to get Validation of Earfcn
     *
     * @param earfcn
     */
    private static boolean isValidEarfcn(Integer earfcn) {
        // Inclusive range 0..65535, the span of an unsigned 16-bit value. 65536, -1,
        // Integer.MAX_VALUE and null fail.
        if (earfcn != null && earfcn >= 0 && earfcn <= 65535) {
            return true;
        }
        return false;
    }

    /**
     * Function to get 3G cell id from the last four hex digits of the CGI
     *
     * @param cgi
     */
    private static Integer convertCgiToCellId3g(Integer cgi) {
        // For example, 0x1A2B3C prints as "1a2b3c", is cut to "2b3c", and parses to 11068. A value
        // of four hex digits or fewer is kept whole. A negative input prints as eight hex digits
        // of its two's complement, so -2 gives "fffffffe", then "fffe", which is 65534. The result
        // is therefore always in 0..65535, or null for null input.
        Integer cid = null;
        try {
            if (cgi != null) {
                String cgiHexStr = Integer.toHexString(cgi);
                int cgiLength = cgiHexStr.length();
                if(cgiLength > 4) cgiHexStr = cgiHexStr.substring(cgiLength -4, cgiLength);
                cid = Integer.parseInt(cgiHexStr, 16);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: convertCGItoCellidin3g() :" + e.getMessage());
        }
        return cid;
    }

    /**
     * Function to get the available Active Network Extra Info
     */
    @Nullable
    public String getActiveNetworkExtraInfo() {
        // Reads the active network's extra info, which the callers here use as the APN key for the
        // lookup table. A fresh ConnectivityManager is fetched each time. The result is null when
        // no network is active, no extra info is set, or the lookup fails.
        String extraInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                extraInfo = networkInfo.getExtraInfo();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getExtraInfo() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getExtraInfo() :" + err.getMessage());
        }
        return extraInfo;
    }

    /**
     * Function to get Operator name for apn
     *
     * @param apn
     */
    @Nullable
    private String getOperatorNameFromApn(String apn) {
        // An exact key lookup, so callers must lowercase the APN first. A null apn finds nothing,
        // since no null key is ever stored.
        String operatorNameForApn = null;
        try {
            if (apnOperatorMap != null && apnOperatorMap.containsKey(apn)) {
                operatorNameForApn = apnOperatorMap.get(apn);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getOperatorNameFromAPN() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getOperatorNameFromAPN() :" + err.getMessage());
        }
        return operatorNameForApn;
    }

    /**
     * Picks the network type for feedback, falling back whenever a source gives "NONE". For voice
     * without a data connection: the Wi-Fi reading, then cell info. For connected voice: the
     * feedback type, then cell info, then the Wi-Fi reading. Otherwise: the SIM type, then the
     * feedback type, then cell info. When the last branch's SIM type is null, the result is null.
     */
    public String getNetworkCategoryForFeedback2(Boolean isVoiceCall) {
        String networkType = null;
        try {
            if (isVoiceCall && !NetworkHelper.getInstance(context).isNetworkConnected()) {
                networkType = NetworkHelper.getInstance(context).getNetworkTypeFromHiddenApiForWifi2();
                if ("NONE".equalsIgnoreCase(networkType)) {
                    networkType = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo2();
                }
            } else if (NetworkHelper.getInstance(context).isNetworkConnected() && isVoiceCall && NetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0] != null) {
                networkType = NetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0];
                if ("NONE".equalsIgnoreCase(networkType)) {
                    networkType = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo2();
                }
                if ("NONE".equalsIgnoreCase(networkType)) {
                    networkType = NetworkHelper.getInstance(context).getNetworkTypeFromHiddenApiForWifi2();
                }
            } else if (NetworkHelper.getInstance(context).getSimNetworkType2()[0] != null) {
                networkType = NetworkHelper.getInstance(context).getSimNetworkType2()[0];
                if ("NONE".equalsIgnoreCase(networkType)) {
                    networkType = NetworkHelper.getInstance(context).getNetworkTypeForFeedback()[0];
                    if ("NONE".equalsIgnoreCase(networkType)) {
                        networkType = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo2();
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkCategoryForFeedback() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getNetworkCategoryForFeedback() :" + err.getMessage());
        }
        return networkType;
    }

    /**
     * Function use to setNetworkParameters from Android 2G to 4G
     *
     * @param networkType
     */
    private SdkNetworkParamHolder setNetworkParametersFromAndroid2(String networkType, boolean isVoiceCall, SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Live gathering path used below API 24. A non-voice request only runs
        // fillDualSimNetworkParam and clears the SIM 2 capturing status. A voice request from API
        // 22 first fills SIM 1's cell data, then may add SIM 2's voice cell data. Below API 22 it
        // uses fillDualSimNetworkParam with the voice flag set.
        try {

            if (!isVoiceCall) {
                fillDualSimNetworkParam(networkType, isVoiceCall, sdkNetworkParamHolder);
                DeviceStateHelper.getInstance(context).setSim2CapturingStatus(false);
                return sdkNetworkParamHolder;
            }

            if (android.os.Build.VERSION.SDK_INT >= 22) {

                sdkNetworkParamHolder = fillDataSubCellParams(sdkNetworkParamHolder, networkType);
                // Get Voice Sub ID
                Integer voiceSubSim1Id = getSubIdSim1();
                Integer voiceSubSim2Id = getSubIdSim2();
                String smsNetworkType = DeviceStateHelper.getInstance(context).getVoiceNetworkTypePreferences();
                // Every condition must hold: both subscription IDs known, distinct and not -1, and
                // a network type and a voice type preference present. Otherwise SIM 2 capture is
                // switched off and only SIM 1 data is kept. A preference of "NONE" still marks SIM
                // 2 as captured but skips the cell scan.
                if (voiceSubSim1Id != null && voiceSubSim2Id != null
                        && networkType != null && smsNetworkType != null
                        && voiceSubSim1Id.intValue() != voiceSubSim2Id.intValue()
                        && voiceSubSim1Id != -1
                        && voiceSubSim2Id != -1) {
                    DeviceStateHelper.getInstance(context).setSim2CapturingStatus(true);
                    SdkLogger.debug(TAG, "SignalNetworkParamsControllerForVoice getNetworkParamUsingHiddenApi =" + smsNetworkType);
                    if (!smsNetworkType.equalsIgnoreCase("NONE")) {
                        sdkNetworkParamHolder = getCellParamsOfVoiceSubId(sdkNetworkParamHolder, smsNetworkType);
                    }
                } else {
                    DeviceStateHelper.getInstance(context).setSim2CapturingStatus(false);
                }
                if (sdkNetworkParamHolder == null) {
                    sdkNetworkParamHolder = fillDualSimNetworkParam(networkType, isVoiceCall, sdkNetworkParamHolder);
                    if (sdkNetworkParamHolder != null) {
                        sdkNetworkParamHolder.setNetworkType(networkType);
                    }
                }
            }
            else{
                // Below API 22 the voice flag is passed through, so the APN matching and
                // getFilteredNetworkParam stages apply. The SIM 2 capturing status is not changed
                // on this path.
                fillDualSimNetworkParam(networkType, isVoiceCall, sdkNetworkParamHolder);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: setNetworkParametersFromAndroid() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "setNetworkParametersFromAndroid() Error :" + err.getMessage());
        }
        return sdkNetworkParamHolder;
    }

    /**
     * This function use to captureCgiEnodeB for sim 1
     */
    public static void captureCgiEnodeBForSim1(SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Only LTE and 5G holders that have a cell ID are split.
        // DeviceStateHelper.getCgiOrEnodeBId returns text that Integer.valueOf parses, and a
        // non-numeric result throws and is logged. If only the second parse fails, the CGI is
        // already stored while the eNodeB ID is not.
        try {
            /*get CGI and enodeB for 4G and 5G only*/
            if (sdkNetworkParamHolder.getCellId() != null && ("LTE".equalsIgnoreCase(sdkNetworkParamHolder.getNetworkType()) || "5G".equalsIgnoreCase(sdkNetworkParamHolder.getNetworkType()))) {
                sdkNetworkParamHolder.setCgi(Integer.valueOf(DeviceStateHelper.getCgiOrEnodeBId(sdkNetworkParamHolder.getCellId(), "CGI")));
                sdkNetworkParamHolder.setEnodeB(Integer.valueOf(DeviceStateHelper.getCgiOrEnodeBId(sdkNetworkParamHolder.getCellId(), "EnodeB")));
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in captureCgiEnodeBForSim1, capturing CGI EnodeB ID : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in captureCgiEnodeBForSim1, capturing CGI EnodeB ID : " + err.getMessage());
        }
    }

    /**
     * This function use to captureCgiEnodeB for sim 2
     */
    public static void captureCgiEnodeBForSim2(SdkNetworkParamHolder sdkNetworkParamHolder) {
        // Same split applied to SIM 2's voice cell ID, gated by the voice network type rather than
        // the main one.
        try {
            /*get CGI and enodeB for 4G and 5G only*/
            if (sdkNetworkParamHolder.getVoiceCellId() != null && ("LTE".equalsIgnoreCase(sdkNetworkParamHolder.getVoiceNetworkType()) || "5G".equalsIgnoreCase(sdkNetworkParamHolder.getVoiceNetworkType()))) {
                sdkNetworkParamHolder.setCgiSim2(Integer.valueOf(DeviceStateHelper.getCgiOrEnodeBId(sdkNetworkParamHolder.getVoiceCellId(), "CGI")));
                sdkNetworkParamHolder.setEnodeBSim2(Integer.valueOf(DeviceStateHelper.getCgiOrEnodeBId(sdkNetworkParamHolder.getVoiceCellId(), "EnodeB")));
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in captureCgiEnodeBForSim2, capturing CGI EnodeB ID : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in captureCgiEnodeBForSim2, capturing CGI EnodeB ID : " + err.getMessage());
        }
    }

    /**
     * Check if data sim slot == voice sim slot
     * @return if data sim slot == sim1 slot. Compared as per subId
     * Always check for non -1 data slot index
     */
    public boolean isDataSetOnSim1() {
        // Returns true when SIM 1's ID equals the default data subscription and false when SIM 2's
        // does. Every other case returns true, including no match, a null data subscription (which
        // throws when compared and is caught), and any other failure.
        try {
            Integer sim1SubId = getInstance(context).getSubIdSim1();
            Integer sim2SubId = getInstance(context).getSubIdSim2();
            Integer defaultDataSubId = getInstance(context).getDefaultDataSubId();

            if (sim1SubId != null && sim1SubId != -1 && sim1SubId.intValue() == defaultDataSubId.intValue()) {
                return true;
            }
            if (sim2SubId != null && sim2SubId != -1 && sim2SubId.intValue() == defaultDataSubId.intValue()) {
                return false;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isDataSetOnSim1 : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in isDataSetOnSim1 : " + err.getMessage());
        }
        return true;
    }

    /**
     * Get the sim in which data is activated
     */
    public Integer getSimIdForDataSubId() {
        // Returns the matching subscription ID, not a slot number. It returns -1 when neither
        // SIM's ID equals the default data subscription or a lookup fails.
        try {
            Integer sim1SubId = getInstance(context).getSubIdSim1();
            Integer sim2SubId = getInstance(context).getSubIdSim2();
            Integer defaultDataSubId = getInstance(context).getDefaultDataSubId();

            if (sim1SubId != null && sim1SubId != -1 && sim1SubId.intValue() == defaultDataSubId.intValue()) {
                return sim1SubId;
            }
            if (sim2SubId != null && sim2SubId != -1 && sim2SubId.intValue() == defaultDataSubId.intValue()) {
                return sim2SubId;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSimIdForDataSubId : " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error in getSimIdForDataSubId : " + err.getMessage());
        }
        return -1;
    }

    /**
     * Picks the PCI belonging to the data SIM. With the stored dual-SIM flag set, data on SIM 1
     * gives the main PCI, and data on SIM 2 gives the voice PCI, where SIM 2's values live; no
     * match falls through to the main PCI. Without the flag, the voice PCI is used only when the
     * main PCI is null.
     */
    public Integer getPciForNeighbor(SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            if (ConnectionHelper.getInstance(context).isDualSimEnabled()) {
                // Get voice and data sub ID
                Integer voiceSub1Id = getSubIdSim1();
                Integer voiceSub2Id = getSubIdSim2();
                Integer dataSubId = getDefaultDataSubId();
                /*Check if data is set in Sim1 Slot*/
                if (dataSubId != null && voiceSub1Id != null && dataSubId.intValue() == voiceSub1Id.intValue()) {
                    // Get PCI from Sim1 slot
                    return sdkNetworkParamHolder.getPci();
                } /*Check if data is set in SIm 2 Slot*/
                else if (dataSubId != null && voiceSub2Id != null && dataSubId.intValue() == voiceSub2Id.intValue()) {
                    return sdkNetworkParamHolder.getVoicePci();
                }
            }
            else if (sdkNetworkParamHolder.getPci() == null) {
                return sdkNetworkParamHolder.getVoicePci();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPciForNeighbor : " + e.getMessage());
        }
        return sdkNetworkParamHolder.getPci();
    }

    /**
     * Same selection as getPciForNeighbor, applied to the MNC. The voice MNC is returned when data
     * is on SIM 2, or on a single-SIM device whose main MNC is null; otherwise the main MNC.
     */
    public Integer getMncForNeighbor(SdkNetworkParamHolder sdkNetworkParamHolder) {
        try {
            if (ConnectionHelper.getInstance(context).isDualSimEnabled()) {
                // Get voice and data sub ID
                Integer voiceSub1Id = getSubIdSim1();
                Integer voiceSub2Id = getSubIdSim2();
                Integer dataSubId = getDefaultDataSubId();
                /*Check if data is set in Sim1 Slot*/
                if (dataSubId != null && voiceSub1Id != null && dataSubId.intValue() == voiceSub1Id.intValue()) {
                    return sdkNetworkParamHolder.getMnc();
                } /*Check if data is set in SIm 2 Slot*/
                else if (dataSubId != null && voiceSub2Id != null && dataSubId.intValue() == voiceSub2Id.intValue()) {
                    return sdkNetworkParamHolder.getVoiceMnc();
                }
            }
            else if (sdkNetworkParamHolder.getMnc() == null) {
                return sdkNetworkParamHolder.getVoiceMnc();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getPciForNeighbor : " + e.getMessage());
        }
        return sdkNetworkParamHolder.getMnc();
    }

    /**
     * Fills the APN to operator name map for India and Indonesia
     */
    private void insertApnList(Context context) {
        // Compares the network country code ignoring case. Any other country, a null manager or a
        // null code leaves the map empty. The two countries share some keys, such as "internet",
        // with different values, so the table depends on the country reported when the singleton
        // was built.
        String countryCode = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
            if ("IN".equalsIgnoreCase(countryCode)) {
                if (apnOperatorMap == null) {
                    apnOperatorMap = new HashMap<>();
                }
                // Keys are lowercase to fit the lowercased lookups, and several APNs map to the
                // same display name.
                apnOperatorMap.put("jionet", "Jio 4G");
                apnOperatorMap.put("internet", "Idea");
                apnOperatorMap.put("imis", "Idea");
                apnOperatorMap.put("aircelgprs.pr", "Aircel");
                apnOperatorMap.put("airtelgprs.com", "Aircel");
                apnOperatorMap.put("rcomnet", "Reliance");
                apnOperatorMap.put("smartnet", "Reliance");
                apnOperatorMap.put("rcomwap", "Reliance");
                apnOperatorMap.put("tata.docomo.internet", "TATA DOCOMO");
                apnOperatorMap.put("docomointernet", "TATA DOCOMO");
                apnOperatorMap.put("tata.docomo.internethvc", "TATA DOCOMO");
                apnOperatorMap.put("tata3g", "TATA DOCOMO");
                apnOperatorMap.put("uninor", "Uninor");
                apnOperatorMap.put("vinternet.com", "Videocon");
                apnOperatorMap.put("www", "Videocon");
                apnOperatorMap.put("portalnmms", "Videocon");
                apnOperatorMap.put("mtnl.net", "MTNL");
                apnOperatorMap.put("bsnlnet", "BSNL");
                apnOperatorMap.put("bsnlwap", "BSNL");
                apnOperatorMap.put("vinternet.in", "Virgin Mobile");
                apnOperatorMap.put("m.vbytes.in", "Virgin Mobile");
            } else if ("ID".equalsIgnoreCase(countryCode)) {
                if (apnOperatorMap == null) {
                    apnOperatorMap = new HashMap<>();
                }
                apnOperatorMap.put("smartfren4g", "Smartfren");
                apnOperatorMap.put("telkomsel", "Telkomsel");
                apnOperatorMap.put("3gprs", "3");
                apnOperatorMap.put("axis", "Axis");
                apnOperatorMap.put("internet", "Xl axiata");
                apnOperatorMap.put("indosatgprs", "Indosat oreedo");
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in insertApnList : " + e.getMessage());
        }
    }

    /**
     * Copies the primary sim signal params into the sdk signal params
     *
     * @param primarySimSignalParameters
     * @param sdkSignalParameters
     */

    public static void copyPrimarySignalParams(PrimarySimSignalParameters primarySimSignalParameters, SdkSignalParameters sdkSignalParameters) {
        // Copies 13 signal fields. A null source leaves the target untouched, and a null target
        // throws at the first setter, which is logged.
        try {
            if (primarySimSignalParameters != null) {
                sdkSignalParameters.setNrRsrpSim1(primarySimSignalParameters.getNrRsrp());
                sdkSignalParameters.setNrRsrqSim1(primarySimSignalParameters.getNrRsrq());
                sdkSignalParameters.setNrSinrSim1(primarySimSignalParameters.getNrSinr());
                sdkSignalParameters.setRscp(primarySimSignalParameters.getRscp());
                sdkSignalParameters.setEcNo(primarySimSignalParameters.getEcNo());
                sdkSignalParameters.setRssi(primarySimSignalParameters.getRssi());
                sdkSignalParameters.setRxLevel(primarySimSignalParameters.getRxLevel());
                sdkSignalParameters.setRsrp(primarySimSignalParameters.getRsrp());
                sdkSignalParameters.setRsrq(primarySimSignalParameters.getRsrq());
                sdkSignalParameters.setSinr(primarySimSignalParameters.getSinr());
                sdkSignalParameters.setCqi(primarySimSignalParameters.getCqi());
                sdkSignalParameters.setSignalLevel(primarySimSignalParameters.getSignalLevel());
                sdkSignalParameters.setTimingAdvance(primarySimSignalParameters.getTimingAdvance());
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSdkSignalParametersFromCommonData for primary sim : " + e.getMessage());
        }
    }

    /**
     * Copies the secondary sim signal params into the sdk signal params
     *
     * @param secondarySimSignalParameters
     * @param sdkSignalParameters
     */
    public static void copySecondarySignalParams(SecondarySimSignalParameters secondarySimSignalParameters, SdkSignalParameters sdkSignalParameters) {
        // Writes the same 13 target fields as copyPrimarySignalParams, the NR fields included.
        // When both copies run on one target, the later one decides every field.
        try {
            if (secondarySimSignalParameters != null) {
                sdkSignalParameters.setNrRsrpSim1(secondarySimSignalParameters.getNrRsrp());
                sdkSignalParameters.setNrRsrqSim1(secondarySimSignalParameters.getNrRsrq());
                sdkSignalParameters.setNrSinrSim1(secondarySimSignalParameters.getNrSinr());
                sdkSignalParameters.setRscp(secondarySimSignalParameters.getRscp());
                sdkSignalParameters.setEcNo(secondarySimSignalParameters.getEcNo());
                sdkSignalParameters.setRssi(secondarySimSignalParameters.getRssi());
                sdkSignalParameters.setRxLevel(secondarySimSignalParameters.getRxLevel());
                sdkSignalParameters.setRsrp(secondarySimSignalParameters.getRsrp());
                sdkSignalParameters.setRsrq(secondarySimSignalParameters.getRsrq());
                sdkSignalParameters.setSinr(secondarySimSignalParameters.getSinr());
                sdkSignalParameters.setCqi(secondarySimSignalParameters.getCqi());
                sdkSignalParameters.setSignalLevel(secondarySimSignalParameters.getSignalLevel());
                sdkSignalParameters.setTimingAdvance(secondarySimSignalParameters.getTimingAdvance());
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSdkSignalParametersFromCommonData for secondary sim : " + e.getMessage());
        }
    }

    /**
     * Checks that the subscription MCC and MNC equal the cell's MCC and MNC
     */
    public static boolean isValidToCapture(Integer voiceSubSim2Mcc, Integer voiceSubSim2Mnc, Integer cellInfoMcc, Integer cellInfoMnc) {
        // True only when all four values are non-null and both pairs are equal by intValue. (123,
        // 45, 123, 45) passes, (123, 45, 123, 4) fails, and a null SIM MCC fails against every
        // cell.
        try {
            if (voiceSubSim2Mcc != null && cellInfoMcc != null && voiceSubSim2Mnc != null && cellInfoMnc != null && voiceSubSim2Mcc.intValue() == cellInfoMcc.intValue() && voiceSubSim2Mnc.intValue() == cellInfoMnc.intValue()) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in isValidToCapture : " + e.getMessage());
        }
        return false;
    }

}
