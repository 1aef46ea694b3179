/*
 * Reads connection, cellular and Wi-Fi state from Android system services and turns it into the
 * strings and numbers the library reports: network type names such as "2G", "LTE" or "5G" with
 * their subtypes, neighbour cell lists, Wi-Fi band and frequency, local IP addresses and per-SIM
 * connectivity. A single instance made by getInstance holds the TelephonyManager and WifiManager
 * fetched from the first Context it sees, while the static context field is replaced on every
 * getInstance call and serves the static helpers. Per-subscription network types come from hidden
 * TelephonyManager and ServiceState methods called through reflection. When those fail or report
 * unknown, the code scans getAllCellInfo for a registered cell matching the SIM's MCC/MNC or
 * operator name. Numeric type codes are turned into a {type, subtype} pair by
 * getNetworkTypeSubType2, defaulting to "NONE", and most methods catch, log and return a default
 * instead of throwing.
 */
package com.welvador.nvcore.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.support.NetworkDataCapture;
import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.android10.commonsim.support.SimSignalManager;
import com.welvador.nvcore.bean.NeighbourInfo;
import com.welvador.nvcore.bridge.DeviceInfo;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.sim.DeviceSimInfo;
import com.welvador.nvcore.sim.DualSimManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.conn.util.InetAddressUtils;

/**
 * Implementing SignalThresholds lets RSRP_MIN, RSRP_MAX and OPERATOR_NAME be used here
 * unqualified; the RestrictTo scope keeps the class limited to the library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkHelper implements SignalThresholds {

    private static final String TAG = "b";
    /**
     * Created on the first getInstance call and reused afterwards; nothing ever resets it.
     */
    private static NetworkHelper instance = null;
    /**
     * Replaced by every getInstance call and read by all static helpers, so they use whichever
     * Context was passed last; it must be set before the constructor runs, because the manager
     * getters read it.
     */
    private static Context context = null;
    private WifiManager wifiManager = null;
    /**
     * Default-subscription manager used by getAllCellInfo scans and getNetworkType; stays null if
     * the constructor's lookup throws, and the methods using it then fall into their catch blocks.
     */
    private TelephonyManager telephonyManager;
    /**
     * Bound to the primary SIM's subscription id, created only on Nougat or later and read only by
     * isEndcAvailable.
     */
    private TelephonyManager subTelephonyManager;
    /**
     * Wi-Fi centre frequencies in MHz; getWifiBand reports "2.4" when the current frequency
     * appears here, e.g. 2437 for channel 6 or 2484 for channel 14.
     */
    private final ArrayList<Integer> channels24GHz = new ArrayList<>(Arrays.asList(new Integer[]{0,
            2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484}));
    /**
     * 5 GHz centre frequencies in MHz, checked only after the 2.4 list; a frequency in neither
     * list, e.g. 5190, leaves the band empty.
     */
    private final ArrayList<Integer> channels5GHz = new ArrayList<>(Arrays.asList(new Integer[]{5180,
            5200, 5220, 5240, 5260, 5280, 5300, 5320, 5500, 5520, 5540, 5560, 5580, 5600, 5620,
            5640, 5660, 5680, 5700, 5745, 5765, 5785, 5805, 5825}));
    /**
     * Written by getGlobalNetworkProvider with the latest connection state and passed straight on
     * to getNetworkCategory2.
     */
    private boolean networkConnected = false;


    /**
     * Fetches the managers once from the static context, so getInstance must set that field first.
     * Any Exception or Error is logged and swallowed, leaving the failed fields null; the instance
     * is still kept, and later calls that use those fields fail into their own catch blocks.
     */
    private NetworkHelper() {
        try {
            telephonyManager = getTelephonyManager();
            wifiManager = getWifiManager();
            // createForSubscriptionId exists from API 24, which is why the per-SIM manager is only
            // built on Nougat or later.
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                subTelephonyManager = telephonyManager.createForSubscriptionId(SimSignalManager.getInstance(context).getSubIdPrimarySim());
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: SdkNetworkHelper() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: SdkNetworkHelper() :" + e.getMessage());
        }
    }

    /**
     * Stores the given Context on every call, then builds the instance only once, so the managers
     * keep the first Context while static helpers switch to the newest one.
     */
    public static NetworkHelper getInstance(Context context) {
        NetworkHelper.context = context;
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiManager getWifiManager() {
        // Goes through getApplicationContext so the WifiManager is obtained from the application
        // rather than from the caller's Context.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the NetworkInfo of the Active Network.
     *
     * @return null if no NetworkInfo is available.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        // Stays null both when no network is active and when the lookup throws; callers treat
        // either case as not connected.
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getNetworkInfo : " + e.getMessage());
        }
        return networkInfo;
    }

    /**
     * getDataNetworkTypeHidden method returns Data Network Type through the hidden TelephonyManager API.
     *
     * @return dataNetworkType
     */
    private Integer getDataNetworkTypeHidden() {

        // Calls the no-argument getDataNetworkType by reflection; the result is null when the
        // method is missing or the call throws, otherwise a boxed type code.
        Integer dataNetworkTypeHiddenAPI = null;
        try {
            TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
            Class<?> t = Class.forName(TelephonyManager.class.getName());
            Method getDataNetworkType = t.getMethod("getDataNetworkType");
            // setAccessible lets the reflective call proceed even when the method is not reachable
            // through normal access checks.
            getDataNetworkType.setAccessible(true);
            dataNetworkTypeHiddenAPI = (Integer) getDataNetworkType.invoke(telephonyManager);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeHidden() :" + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(TAG, "Error: getNetworkTypeHidden() :" + err.getMessage());
        }
        return dataNetworkTypeHiddenAPI;
    }


    /**
     * Walks getAllCellInfo and returns the type code of the first registered LTE, WCDMA, GSM or
     * (Android 10+) NR cell that belongs to the given SIM, judged by isValidToCapture on MCC/MNC
     * or by isValidOperatorName on the cell's short operator label. Cells are checked in list
     * order, so with two registered cells the first match wins. Returns 0, NETWORK_TYPE_UNKNOWN,
     * when nothing matches, the list is null or anything throws.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private Integer getNetworkTypeByCellInfoAndroid102(Integer mccSimOne, Integer mncSimOne, String operatorNameSimOne) {
        // Starts empty and is only overwritten when a cell reports a label, so it carries the
        // latest label read in the loop.
        String operatorMNC = "";
        Integer networkType = 0;
        try {
            final List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
            if (allCellInfo != null) {
                SdkLogger.debug(TAG, "getNetworkTypeByCellInfoAndroid10, Size of Cell Info list is : " + allCellInfo.size() + "\n All Cell Info : " + allCellInfo);
                for (final CellInfo info : allCellInfo) {
                    // Unregistered entries are neighbour cells and are never matched; only serving
                    // cells decide the type.
                    if (info.isRegistered()) {
                        if (info instanceof CellInfoLte) {
                            CellInfoLte cellInfo = (CellInfoLte) info;
                            if (cellInfo != null && cellInfo.getCellIdentity() != null) {
                                // getOperatorAlphaShort needs API 28; below that the label is
                                // never read, so only the MCC/MNC test can match.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (cellInfo.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorMNC = cellInfo.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                }
                                // Either test is enough: a cell whose MCC/MNC does not fit can
                                // still match through the operator label, and vice versa.
                                if (SdkNetworkParamHelper.getInstance(context).isValidToCapture(mccSimOne, mncSimOne, cellInfo.getCellIdentity().getMcc(), cellInfo.getCellIdentity().getMnc())
                                        || NetworkDataCapture.getInstance(context).isValidOperatorName(operatorNameSimOne, operatorMNC)
                                ) {
                                    networkType = TelephonyManager.NETWORK_TYPE_LTE;
                                    break;
                                }
                            }
                        } else if (info instanceof CellInfoWcdma) {
                            CellInfoWcdma cellInfo = (CellInfoWcdma) info;
                            if (cellInfo != null && cellInfo.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (cellInfo.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorMNC = cellInfo.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                }
                                if (SdkNetworkParamHelper.getInstance(context).isValidToCapture(mccSimOne, mncSimOne, cellInfo.getCellIdentity().getMcc(), cellInfo.getCellIdentity().getMnc())
                                        || NetworkDataCapture.getInstance(context).isValidOperatorName(operatorNameSimOne, operatorMNC)
                                ) {
                                    networkType = TelephonyManager.NETWORK_TYPE_UMTS;
                                    break;
                                }
                            }
                        } else if (info instanceof CellInfoGsm) {
                            CellInfoGsm cellInfo = (CellInfoGsm) info;
                            if (cellInfo != null && cellInfo.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (cellInfo.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorMNC = cellInfo.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                }
                                if (SdkNetworkParamHelper.getInstance(context).isValidToCapture(mccSimOne, mncSimOne, cellInfo.getCellIdentity().getMcc(), cellInfo.getCellIdentity().getMnc())
                                        || NetworkDataCapture.getInstance(context).isValidOperatorName(operatorNameSimOne, operatorMNC)
                                ) {
                                    networkType = TelephonyManager.NETWORK_TYPE_GSM;
                                    break;
                                }
                            }
                        } else {
                            // CellInfoNr only exists from Android 10; on older releases, and for
                            // other kinds such as CDMA, the entry falls through without a match.
                            if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                                if (info instanceof CellInfoNr) {
                                    CellInfoNr cellInfo = ((CellInfoNr) info);
                                    if (cellInfo.getCellIdentity() instanceof CellIdentityNr) {
                                        CellIdentityNr identityNr = (CellIdentityNr) cellInfo.getCellIdentity();
                                        if (identityNr != null) {
                                            if (identityNr.getOperatorAlphaShort() != null) {
                                                operatorMNC = identityNr.getOperatorAlphaShort().toString();
                                            }
                                            // A null MCC/MNC string throws
                                            // here. That ends the whole scan through the outer
                                            // catch and returns the type found so far, normally 0.
                                            if (SdkNetworkParamHelper.getInstance(context).isValidToCapture(mccSimOne, mncSimOne, Integer.parseInt(identityNr.getMccString()), Integer.parseInt(identityNr.getMncString())) || NetworkDataCapture.getInstance(context).isValidOperatorName(operatorNameSimOne, operatorMNC)) {
                                                networkType = TelephonyManager.NETWORK_TYPE_NR;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                SdkLogger.debug(TAG, "getNetworkTypeByCellInfoAndroid10, Cell Info is not initialized");
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeByCellInfoAndroid10() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "getNetworkTypeByCellInfoAndroid10 NetworkType : " + networkType);
        return networkType;
    }

    /**
     * Retrieve the current Wi-Fi frequency from WifiManager.startScan() and
     * ScanResult frequency equals WifiInfo BSSID.
     *
     * @return the 802.11 Wi-Fi frequency in Mega Hertz of the current
     * connection to an access point; null if there is no active connection
     * or not found
     */
    private Integer getWifiFrequencyFromScan() {
        // startScan only requests a scan; getScanResults returns whatever results the system
        // holds, which may be from an earlier scan. Returns null at once when there is no
        // connected BSSID.
        Integer freq = null;
        try {
            wifiManager.startScan();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            String bssid = getCurrentBssid(wifiManager);
            if (bssid == null) {
                return null;
            }
            if (scanResults != null) {
                // Quotes are stripped and BSSIDs compared case-insensitively, so
                // "AA:BB:CC:DD:EE:FF" matches a scan entry written in lower case.
                bssid = bssid.replace("\"", "");
                for (ScanResult sr : scanResults) {
                    if (bssid.equalsIgnoreCase(sr.BSSID)) {
                        freq = sr.frequency;
                        break;
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (wifiManager.getConnectionInfo() != null) {
                    freq = wifiManager.getConnectionInfo().getFrequency();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getFreqFromWifiScanResult : " + e.getMessage());
        }
        return freq;
    }

    /*returns the network category for feedback, "NONE" when not available */
    private static String getNetworkCategoryForFeedback() {
        // Passes the current connection state to getNetworkCategoryForFeedback2 and turns a null
        // result or any exception into "NONE".
        String networkCategory = "NONE";
        try {
            Boolean networkConnected = ConnectionHelper.getInstance(context).isConnected();
            networkCategory = SdkNetworkParamHelper.
                    getInstance(context).getNetworkCategoryForFeedback2(networkConnected);
            if (networkCategory == null) {
                networkCategory = "NONE";
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getLocalIpAddressForPassive() : " + e.getMessage());
        }
        return networkCategory;
    }

    /**
     * Reflection code starts (these methods/fields are hidden from SDK)
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private Integer getVoiceNetworkTypeFromHiddenApi2() {
        // Type code for the second SIM: up to Android 9 from the hidden getNetworkType(int subId)
        // with SIM 2's sub id, from Android 10 by cell scanning with slot 1's network MCC/MNC and
        // operator name. Starts at 0 (unknown), which is also returned when neither branch applies
        // or anything throws, including a null sub id passed for the int parameter.
        Integer voiceNetworkTypeForPie = 0;
        try {
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                Integer subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
                TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
                Class<?> t = Class.forName(TelephonyManager.class.getName());
                final Method getNetworkType = t.getMethod("getNetworkType", int.class);
                getNetworkType.setAccessible(true);
                voiceNetworkTypeForPie = (int) getNetworkType.invoke(telephonyManager, subIdSim2);
            } else {
                List<Integer> mccMncList = SimInfoHelper.getInstance(context).getNetworkMccMncForSlot(context, 1);
                String operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim22(context);
                // A list of at least two entries is read as {MCC, MNC}; otherwise the scan relies
                // on the operator name alone, with null MCC and MNC handed to isValidToCapture.
                if (mccMncList.size() > 1) {
                    voiceNetworkTypeForPie = getNetworkTypeByCellInfoAndroid102(mccMncList.get(0), mccMncList.get(1), operatorName);
                } else if (!TextUtils.isEmpty(operatorName)) {
                    voiceNetworkTypeForPie = getNetworkTypeByCellInfoAndroid102(null, null, operatorName);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getVoiceNetworkTypeFromHiddenApi() : " + e.getMessage());
        }
        return voiceNetworkTypeForPie;
    }

    /**
     * Same lookup as getVoiceNetworkTypeFromHiddenApi2 but with slot 0 on Android 10 and later,
     * then turned into a type name such as "LTE". If defaultValue arrives null and neither branch
     * replaces it, unboxing it for getVoiceNetworkTypeStringName2 throws and the catch returns
     * "NONE".
     */
    private String getNetworkTypeForAndroid102(Integer defaultValue) {
        String networkType;
        try {
            if (DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                Integer subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
                TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
                Class<?> t = Class.forName(TelephonyManager.class.getName());
                final Method getNetworkType = t.getMethod("getNetworkType", int.class);
                getNetworkType.setAccessible(true);
                defaultValue = (int) getNetworkType.invoke(telephonyManager, subIdSim2);
            } else {
                List<Integer> mccMncList = SimInfoHelper.getInstance(context).getNetworkMccMncForSlot(context, 0);
                String operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim22(context);
                if (mccMncList.size() > 1) {
                    defaultValue = getNetworkTypeByCellInfoAndroid102(mccMncList.get(0), mccMncList.get(1), operatorName);
                } else if (!TextUtils.isEmpty(operatorName)) {
                    defaultValue = getNetworkTypeByCellInfoAndroid102(null, null, operatorName);
                }
            }
            networkType = getVoiceNetworkTypeStringName2(defaultValue)[0];
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeForAndroid10() : " + e.getMessage());
            networkType = "NONE";
        }
        return networkType;
    }

    /**
     * @return secondarySimNetworkType
     */
    private Integer getSecondarySimNetworkType2(Integer secondarySimNetworkType) {
        // Reads the hidden per-subscription getNetworkType for SIM 2's sub id; on any failure the
        // passed-in value is returned unchanged, so the argument acts as the default.
        try {

            Integer subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
            TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
            Class<?> t = Class.forName(TelephonyManager.class.getName());
            final Method getNetworkType = t.getMethod("getNetworkType", int.class);
            getNetworkType.setAccessible(true);
            secondarySimNetworkType = (int) getNetworkType.invoke(telephonyManager, subIdSim2);

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getSecondarySimNetworkType() : " + e.getMessage());
        }
        return secondarySimNetworkType;
    }


    /**
     * Dual Sim Capture
     */

    public static String getDataOperatorName() {
        String dataOperatorName = null;
        try {
            // Maps the default data subscription to a SIM id, then asks for that SIM's operator
            // name; the result is null when either step throws or finds nothing.
            Integer dataSimId = SdkNetworkParamHelper.getInstance(context).getSimIdForDataSubId();
            dataOperatorName = SdkNetworkParamHelper.getInstance(context).getOperatorNameForSubId2(dataSimId) ;

        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getOperatorNameForDataSubId() :" + e.getMessage());
        }
        return dataOperatorName;
    }

    /**
     * Returns the band derived from the channel value.
     */
    private String getBandForSf(Integer pScRNC, int pScLength) {
        String band32 = "-";
        try {
            // pScLength is the decimal digit count computed by getBand2; values shorter than five
            // digits return "-" without further checks.
            if (pScLength >= 5) {
                // Only the first decimal digit of the value modulo 256 decides: 65794 % 256 = 2
                // gives "40", 12345 % 256 = 57 gives "-", and a negative input gives a leading
                // '-', whose numeric value is -1, so also "-".
                String bandC = Integer.toString(pScRNC % 256);
                char[] bandCA = bandC.toCharArray();
                band32 = "-";
                switch (Character.getNumericValue(bandCA[0])) {
                    case 1:
                        band32 = "40";
                        break;
                    case 2:
                        band32 = "40";
                        break;
                    case 3:
                        band32 = "5";
                        break;
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in getBandForSF() :" + e.getMessage());
        }
        SdkLogger.debug("Band", "getBandForSF : " + band32);
        return band32;
    }

    /**
     * Function to determine the NetworkSubTypeName (LTE, CDMA, 1xRTT) for the
     * given network type.
     *
     * @param strSubNetworkTypeDualSim value returned when the lookup fails
     * @return networkType
     */
    private String getNetworkSubTypeName2(String strSubNetworkTypeDualSim, Integer iNetworkType) {
        // Index 1 of the mapping is the subtype, e.g. NETWORK_TYPE_HSPAP gives "HSPA+". A null
        // iNetworkType is handled inside getNetworkTypeSubType2 and yields "NONE" rather than the
        // passed fallback.
        try {
            strSubNetworkTypeDualSim = getNetworkTypeSubType2(iNetworkType)[1];
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkSubTypeName() :" + e.getMessage());
        }
        return strSubNetworkTypeDualSim;
    }

    /**
     * Function to determine the NetworkTypeName(2G,3G,4G) from the registered cell,
     * or WiFi when requested and connected.
     *
     * @param strNetworkType value returned when nothing better is found
     * @return network type name
     */
    private String getNetworkTypeWhenDataSetOnSim22(String strNetworkType, boolean isNetworkConnectedWifi) {
        // Keeps the caller's value while disconnected. When connected on a single-SIM device, the
        // registered cell's type ("LTE", "3G", "2G" or "5G") replaces it unless empty or "NONE".
        // Wi-Fi overrides both only when the flag is set and Wi-Fi is associated;
        // getNetworkTypeWhenConnectedToWifi2 passes false, so in that call this step never sets
        // "WiFi".
        try {
            boolean bNetworkConnected = ConnectionHelper.getInstance(context).isConnected();
            if (!bNetworkConnected) {
                return strNetworkType;
            } else {
                if (!ConnectionHelper.getInstance(context).isDualSimEnabled()) {
                    String telephonyCellInfoType = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo2();
                    if (!TextUtils.isEmpty(telephonyCellInfoType) && !"NONE".equalsIgnoreCase(telephonyCellInfoType)
                    ) {
                        strNetworkType = telephonyCellInfoType;
                    }
                }
                if (isNetworkConnectedWifi && isWifiOnAndConnected2()) {
                    strNetworkType = "WiFi";
                }
            }

        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in getNetworkTypeWhenDataSetOnSim2() : " + e.getMessage());
        }
        return strNetworkType;
    }

    /**
     * Function to determine the NetworkSubTypeName (LTE, HSPA, GSM, NR) from the
     * registered cell.
     *
     * @param networkSubTypeSIM1 value returned when nothing better is found
     * @return networkType
     */
    private static String getNetworkSubTypeWhenDataSetOnSim22(String networkSubTypeSIM1) {
        // Turns the registered cell's type name into a subtype; every "3G" cell is reported as
        // "HSPA", whatever its actual WCDMA variant. A disconnected or dual-SIM device, or any
        // other type name, keeps the passed value; getDataNetworkType passes null and uses any
        // non-null result as final.
        String strNetworkSubType = networkSubTypeSIM1;
        try {
            boolean bNetworkConnected = ConnectionHelper.getInstance(context).isConnected();
            if (bNetworkConnected && !ConnectionHelper.getInstance(context).isDualSimEnabled()) {
                String telephonyCellInfoType = NetworkHelper.getInstance(context).getNetworkTypeByCellInfo2();
                if ("LTE".equalsIgnoreCase(telephonyCellInfoType)) {
                    strNetworkSubType = "LTE";
                } else if ("3G".equalsIgnoreCase(telephonyCellInfoType)) {
                    strNetworkSubType = "HSPA";
                } else if ("2G".equalsIgnoreCase(telephonyCellInfoType)) {
                    strNetworkSubType = "GSM";
                } else if ("5G".equalsIgnoreCase(telephonyCellInfoType)) {
                    strNetworkSubType = "NR";
                }
            }

        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in getNetworkSubTypeWhenDataSetOnSim2() : " + e.getMessage());
        }
        return strNetworkSubType;
    }

    /**
     * Accepts an address only when isValidIpAddress approves the interface name. For IPv4 the
     * literal must pass InetAddressUtils.isIPv4Address; otherwise it goes through getIpV6Address2,
     * so an IPv4 literal on the IPv6 path is rejected there. Returns null on rejection or failure.
     */
    private String getValidIpAddress2(boolean isIPv4, String interfaceName, InetAddress inetAddress) {
        String ipAddress = null;
        try {
            if (isValidIpAddress(interfaceName, inetAddress)) {
                // Upper-casing only affects hex letters of IPv6 literals, e.g. "fe80::" becomes
                // "FE80::"; IPv4 text is unchanged.
                String sAddr = inetAddress.getHostAddress().toUpperCase();
                boolean isIPv4Address = InetAddressUtils.isIPv4Address(sAddr);
                if (isIPv4) {
                    if (isIPv4Address && !sAddr.isEmpty()) {
                        ipAddress = sAddr;
                    }
                } else {
                    String ipV6Address = NetworkHelper.getIpV6Address2(sAddr);
                    if (ipV6Address != null) {
                        ipAddress = ipV6Address;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getValidIpAddress() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getValidIpAddress() : " + e.getMessage());
        }
        return ipAddress;
    }

    /**
     * This method is used to get information from CellInfoGsm from 2G Network
     *
     * @return neighbourCellList
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    private static List<NeighbourInfo> getNeighbourCellsFor2G2(List<CellInfo> neighbouringCellInfo, List<NeighbourInfo> neighbourCellList) {
        // Appends the GSM entries of the given list to neighbourCellList, which is changed in
        // place and also returned. isRegistered is not checked, so a serving GSM cell is included
        // alongside neighbours.
        SdkLogger.debug(TAG, "Inside getNeighbourCellsFor2G");
        try {
            for (int i = 0; i < neighbouringCellInfo.size(); i++) {
                CellInfo neighbour = neighbouringCellInfo.get(i);
                if (neighbour instanceof CellInfoGsm) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // Cast the list entry to a CellInfoGsm object
                        CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) neighbour).getCellIdentity();
                        int asu = ((CellInfoGsm) neighbour).getCellSignalStrength().getAsuLevel();
                        // Converts ASU to dBm with dBm = 2 × ASU − 113: ASU 31 gives −51, ASU 0
                        // gives −113, and the unknown value 99 gives 85, which the range test
                        // below drops.
                        asu = (2 * asu) - 113;
                        // CID -1 and 0 are skipped, and only levels from −120 to −10 dBm pass,
                        // which means ASU values up to 51.
                        if ((null != cellIdentityGsm) && (cellIdentityGsm.getCid() != -1)
                                && (cellIdentityGsm.getCid() != 0)
                                && (asu >= -120)
                                && (asu <= -10)) {
                            NeighbourInfo neighbourObj = new NeighbourInfo();
                            neighbourObj.setCellId(cellIdentityGsm.getCid());
                            neighbourObj.setRxLevel(asu);
                            // The duplicate check relies on NeighbourInfo.equals, so entries that
                            // compare equal there are stored once.
                            if (!neighbourCellList.contains(neighbourObj)) {
                                neighbourCellList.add(neighbourObj);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: SdkAppHelper getNeighbourCellsFor2G() : "
                    + e.getMessage());

        }
        return neighbourCellList;
    }

    /**
     * This method is used to get information from CellInfoLte from 4G(LTE)
     * Network
     *
     * @param neighboursCellInfo
     * @param listCellInfoModal
     * @param servingMnc
     * @param currentPCI
     */
    private void addNeighbourLteCell(Integer currentPCI, ArrayList<NeighbourInfo> listCellInfoModal,
                                     final CellInfo neighboursCellInfo, Integer servingMnc) {
        // Adds one LTE cell when its PCI is 0 to 511, its RSRP passes isValidNeighbourRsrp, its
        // PCI differs from the serving currentPCI and its MNC fits the serving MNC. A null
        // currentPCI rejects every cell, and entries that are not LTE are ignored.
        try {
            if (neighboursCellInfo instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) neighboursCellInfo;
                CellIdentityLte cellIdentityLte = cellInfoLte.getCellIdentity();
                SdkLogger.debug(TAG, "neighbourCellInfoIterator(), cellIdentityLte.getPci() : " + cellIdentityLte.getPci());
                // Up to API 27 the MNC comes from the integer getMnc and the EARFCN is only stored
                // from API 24; later releases check the MNC through getMncString and
                // isValidMncForPie and always store the EARFCN.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {

                    SdkLogger.debug(TAG, "neighbourCellInfoIterator() cellIdentityLte.getMnc(): " + cellIdentityLte.getMnc());
                    // currentPCI is unboxed for the comparison, so PCI values are compared
                    // numerically.
                    if (isValidNeighbourPci(cellIdentityLte) && isValidNeighbourRsrp(cellInfoLte) &&
                            (currentPCI != null) && (currentPCI != cellIdentityLte.getPci())
                            && isValidMnc(servingMnc, cellIdentityLte.getMnc())) {
                        NeighbourInfo neighbourObj = new NeighbourInfo();
                        neighbourObj.setPci(cellIdentityLte.getPci());
                        neighbourObj.setRsrp(cellInfoLte.getCellSignalStrength().getDbm());

                        if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                            neighbourObj.setEarfcn(cellIdentityLte.getEarfcn());
                        }
                        SdkLogger.debug(TAG, "neighbourCellInfoIterator, Neighbour Cell Info is : " + neighbourObj.toString());
                        if (!listCellInfoModal.contains(neighbourObj)) {
                            listCellInfoModal.add(neighbourObj);
                        }
                    }
                } else {
                    SdkLogger.debug(TAG, "neighbourCellInfoIterator() cellIdentityLte.getMncString(): " + cellIdentityLte.getMncString());
                    if (isValidNeighbourPci(cellIdentityLte) && isValidNeighbourRsrp(cellInfoLte) &&
                            (currentPCI != null) && (currentPCI != cellIdentityLte.getPci())
                            && isValidMncForPie(servingMnc, cellIdentityLte)) {
                        NeighbourInfo neighbourObj = new NeighbourInfo();
                        neighbourObj.setPci(cellIdentityLte.getPci());
                        neighbourObj.setRsrp(cellInfoLte.getCellSignalStrength().getDbm());
                        neighbourObj.setEarfcn(cellIdentityLte.getEarfcn());
                        SdkLogger.debug(TAG, "neighbourCellInfoIterator, Neighbour Cell Info in above OREO devices is : " + neighbourObj.toString());
                        if (!listCellInfoModal.contains(neighbourObj)) {
                            listCellInfoModal.add(neighbourObj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: neighbourCellInfoIterator() : " + e.getMessage());
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isValidNeighbourPci(CellIdentityLte cellInfo) {
        // True only for PCI values from 0 to 511 inclusive; a null identity or a failure gives
        // false.
        try {
            if (cellInfo != null) {
                if ((cellInfo.getPci() != -1)
                        && (cellInfo.getPci() >= 0)
                        && (cellInfo.getPci() <= 511)) {
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in validateNeighbourPCI() : " + e.getMessage());
        }
        return false;

    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isValidNeighbourRsrp(CellInfoLte cellInfoLte) {
        // For LTE, getDbm returns RSRP, which must lie within the inclusive RSRP_MIN to RSRP_MAX
        // bounds from SignalThresholds; a null cell or signal gives false.
        try {
            if (cellInfoLte != null && cellInfoLte.getCellSignalStrength() != null) {
                if ((cellInfoLte.getCellSignalStrength().getDbm() >= RSRP_MIN)
                        && (cellInfoLte.getCellSignalStrength().getDbm() <= RSRP_MAX)) {
                    return true;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in validateNeighbourRSRP() : " + e.getMessage());
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private static boolean isValidMncForPie(Integer servingMnc, CellIdentityLte cellIdentityLte) {
        // A missing MNC string counts as valid. Otherwise the parsed MNC must equal servingMnc or
        // be Integer.MAX_VALUE, the platform's unavailable marker; a non-numeric string makes
        // parseInt throw and gives false. Example: servingMnc 10 accepts "010" but not "20".
        boolean isValidMncForPie = false;
        try {
            String mncStringValue = cellIdentityLte.getMncString();
            if (mncStringValue == null) {
                isValidMncForPie = true;
            } else if ((servingMnc != null && servingMnc == Integer.parseInt(mncStringValue)) || Integer.parseInt(mncStringValue) == Integer.MAX_VALUE) {
                isValidMncForPie = true;
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: isValidateMncForPie() : " + e.getMessage());
        }
        return isValidMncForPie;
    }

    /**
     * @param networkType
     * @param operatorName
     * @return boolean
     */
    public static boolean isBandAllowed2(String networkType, String operatorName, Integer band) {
        // Only LTE with a non-null band and operator name qualifies, and band is only tested for
        // null. The lowercase operator name must contain OPERATOR_NAME or the quoted operator
        // keyword; a name matching only the keyword is refused while RoamingDetector reports a
        // roaming band network.
        boolean isBandAllowed = false;
        try {
            if (networkType != null && networkType.equalsIgnoreCase("LTE")) {
                if (band != null && operatorName != null) {
                    if (operatorName.toLowerCase().contains(OPERATOR_NAME)
                            || operatorName.toLowerCase().contains("rakuten")) {
                        if (!(operatorName.toLowerCase().contains(OPERATOR_NAME))
                                && RoamingDetector.getInstance(context).isRoamingNetworkForBand(context)
                                ) {
                            isBandAllowed = false;
                        } else {
                            isBandAllowed = true;
                        }
                    }
                }
            }

        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception : isBandAllowed() :" + e.getMessage());
        }
        return isBandAllowed;
    }

    /**
     * @param interfaceName
     * @param inetAddress
     * @return boolean
     */
    private static boolean isValidIpAddress(String interfaceName, InetAddress inetAddress) {
        // Interface names are matched by substring: a name with "rmnet" and a "0" or "4" anywhere
        // passes for non-loopback addresses, e.g. "rmnet_data0"; a name with "ccmni" and a "0" or
        // "1" passes with no loopback test. "wlan0" and a null name fail.
        try {
            if ((!inetAddress.isLoopbackAddress() && interfaceName != null
                    && interfaceName.contains("rmnet") && (interfaceName.contains("0") || interfaceName
                    .contains("4")))
                    || (interfaceName != null && interfaceName.contains("ccmni") && (interfaceName
                    .contains("0") || interfaceName.contains("1")))) {

                return true;
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in isValidIpAddress : " + e.getMessage());
        }
        return false;
    }

    /**
     * Maps a TelephonyManager network type to its network type name (2G, 3G, LTE, 5G)
     * and network subtype name (LTE, CDMA, 1xRTT).
     *
     * @return {networkType, networkSubType}
     */
    private static String[] getNetworkTypeSubType2(Integer networkType) {
        // Returns {type, subtype}, e.g. NETWORK_TYPE_HSDPA gives {"3G", "HSDPA"} and
        // NETWORK_TYPE_NR gives {"5G", "NR"}; LTE reports "LTE" rather than "4G" as its type.
        // Codes without a case, and a null argument whose unboxing throws in the switch, leave
        // {"NONE", "NONE"}.
        String networkSubType = "NONE";
        String strNetworkType = "NONE";
        try {

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    strNetworkType = "2G";
                    networkSubType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    strNetworkType = "2G";
                    networkSubType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    strNetworkType = "2G";
                    networkSubType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    strNetworkType = "3G";
                    networkSubType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    strNetworkType = "3G";
                    networkSubType = "EVDO rev. 0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    strNetworkType = "3G";
                    networkSubType = "EVDO rev. A";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    strNetworkType = "3G";
                    networkSubType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    strNetworkType = "3G";
                    networkSubType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    strNetworkType = "3G";
                    networkSubType = "HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    strNetworkType = "3G";
                    networkSubType = "EVDO rev. B";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    strNetworkType = "3G";
                    networkSubType = "eHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    strNetworkType = "3G";
                    networkSubType = "HSPA+";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "LTE";
                    networkSubType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    strNetworkType = "2G";
                    networkSubType = "1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "2G";
                    networkSubType = "iDen";
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    strNetworkType = "2G";
                    networkSubType = "GSM";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    strNetworkType = "5G";
                    networkSubType = "NR";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    strNetworkType = "NONE";
                    networkSubType = "NONE";
                    break;
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkTypeSubType() : " + e.getMessage());
        }
        String[] networkSubTypeArray = new String[2];
        networkSubTypeArray[0] = strNetworkType;
        networkSubTypeArray[1] = networkSubType;
        return networkSubTypeArray;
    }

    /**
     * Returns the location mode setting, or the given default when it is missing.
     */
    private static int getLocationMode(int defaultValue) {
        // Settings.Secure.getInt without a default throws SettingNotFoundException when the key is
        // absent, which is turned into defaultValue here; other exceptions reach the caller.
        int locationMode = defaultValue;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            SdkLogger.error(TAG, "Exception: isLocationEnabled() :" + e.getMessage());
        }
        return locationMode;
    }

    /**
     * @return provider
     */
    public static String getLocationProvidersChanged() {
        // Returns the raw secure setting stored under that key, or null when it is not set;
        // isLocationEnabled3 treats null or empty as disabled on pre-KitKat devices.
        return Settings.Secure.getString(context.getContentResolver(), "android.location.PROVIDERS_CHANGED");
    }

    /**
     * Function to determine the band for Rakuten.
     *
     * @return Band
     */
    private static String getBandForRkt(Integer iRktEARFCN) {
        // Channel values 1 to 72 map to "3"; null, zero, negative or larger values give "-".
        // Example: 50 gives "3", 73 gives "-".
        String band1 = "-";
        try {

            if (iRktEARFCN != null) {
                if ((iRktEARFCN > 0) && (iRktEARFCN <= 72)) {
                    band1 = "3";
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in getBandForRKT() :" + e.getMessage());
        }
        SdkLogger.debug("Band", "getBandForRKT : " + band1);
        return band1;
    }

    public static String getConnectivityType2(String simSlotName) {
        // Reports "Mobile" for a slot whose subscription id is set, not -1 and equal to the
        // default data subscription, otherwise "Not Connected". Example: subIdSim2 = 3 and
        // dataSubId = 3 with "SIM_2" gives "Mobile". Other slot names return null, and a null
        // default data sub id makes intValue throw, also returning null.
        String connectionType = null;
        try {
            Integer subIdSim1 = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            Integer subIdSim2 = SdkNetworkParamHelper.getInstance(context).getSubIdSim2();
            Integer dataSubId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            SdkLogger.debug(TAG, "getConnectivityType, subIdSim1 : " + subIdSim1 + ", subIdSim2 : " + subIdSim2 + ", defaultDataSubId : " + dataSubId
            );
            if ("SIM_1".equalsIgnoreCase(simSlotName)) {
                if ((subIdSim1 != null) && (subIdSim1 != -1) && (subIdSim1.intValue() == dataSubId.intValue())) {
                    connectionType = "Mobile";
                } else {
                    connectionType = "Not Connected";
                }
            } else if ("SIM_2".equalsIgnoreCase(simSlotName)) {
                if ((subIdSim2 != null) && (subIdSim2 != -1) && (subIdSim2.intValue() == dataSubId.intValue())) {
                    connectionType = "Mobile";
                } else {
                    connectionType = "Not Connected";
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getConnectivityType() :" + e.getMessage());
        }
        SdkLogger.info(TAG, "getNetworkConnectivityType, Network Connectivity Type for " + simSlotName + " is : " + connectionType);
        return connectionType;
    }
    /*
    End of Dual Sim Param Capture
     */

    private String[] getNetworkTypeStringNameFromHiddenApi2(int iNetWorkType) {
        // While Wi-Fi is associated both fields become "WiFi" whatever the cellular code;
        // otherwise the code is mapped as usual.
        String strNetworkSubType = "NONE";
        String strNetworkType;
        try {
            if (!isWifiOnAndConnected2()) {
                return getNetworkTypeSubType2(iNetWorkType);
            }
            strNetworkSubType = "WiFi";
            strNetworkType = "WiFi";
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeStringNameFromHiddenApi() :" + e.getMessage());
            strNetworkType = "NONE";
        }
        return new String[]{strNetworkType, strNetworkSubType};
    }

    private String[] getNetworkTypeStringNameForHiddenApi(int iNetWorkType) {
        // The catch fills "NONE" into the pre-sized array; because getNetworkTypeSubType2 handles
        // its own exceptions, the result normally comes straight from it.
        String[] strNetworkTypeArray = new String[2];
        try {
            strNetworkTypeArray = getNetworkTypeSubType2(iNetWorkType);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeStringNameForHiddenAPI() : " + e.getMessage());
            strNetworkTypeArray[0] = "NONE";
            strNetworkTypeArray[1] = "NONE";
        }
        return strNetworkTypeArray;
    }

    public final String getNetworkTypeFromHiddenApiForWifi2() {
        // Reads SIM 1's type through the hidden getNetworkType(int) and returns only the type
        // name, e.g. "3G"; it returns null, not "NONE", when the reflective call fails.
        Integer iNetWorkType = null;
        String strNetworkType = null;
        try {
            Integer sim1Id = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
            Class<?> t = Class.forName(TelephonyManager.class.getName());
            final Method getNetworkType = t.getMethod("getNetworkType", int.class);
            getNetworkType.setAccessible(true);
            iNetWorkType = (int) getNetworkType.invoke(telephonyManager, sim1Id);
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkTypeFromHiddenApiForWifi() : " + e.getMessage());
        }
        if (iNetWorkType != null) {
            strNetworkType = getNetworkTypeStringNameForHiddenApi(iNetWorkType)[0];
        }
        return strNetworkType;
    }

    public static boolean isDualSimLollipop() {
        // Any failure, including an Error, leaves false, so an unreadable subscription list reads
        // as a single-SIM device.
        boolean isDualSim = false;
        try {
            // True when more than one subscription is active.
            int simIndex = new DualSimManager(NetworkHelper.context).getActiveSubscriptionInfo2().size();
            isDualSim = simIndex > 1;
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getDualSimStatusforLolipop() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDualSimStatusforLolipop() :" + e.getMessage());
        }
        return isDualSim;
    }

    /**
     * Function to determine the DualSim is enabled or not.
     *
     * @return isDualSim
     */
    public static Boolean isDualSimStatus() {
        // All three conditions are needed: a second device id and both SIMs ready, so a dual-SIM
        // phone with one empty slot gives false; a null DeviceSimInfo also gives false.
        boolean isDualSim = false;
        try {
            DeviceSimInfo deviceSimInfo = DeviceSimInfo.getInstance2(context);
            if (deviceSimInfo != null) {
                boolean isSIM1Ready = deviceSimInfo.isSimReady();
                boolean isSIM2Ready = deviceSimInfo.isSecondSimReady();
                boolean isDualSimDevice = deviceSimInfo.hasSecondDeviceId();
                isDualSim = isDualSimDevice && isSIM1Ready && isSIM2Ready;
                SdkLogger.debug(TAG, "isDualSIM : " + isDualSimDevice + ", isSIM1Ready : " + isSIM1Ready + ", isSIM2Ready : " + isSIM2Ready);
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getDualSimStatus() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getDualSimStatus() :" + e.getMessage());
        }
        return isDualSim;
    }

    /**
     * return NetworkRoaming
     */
    public static Boolean isNetworkRoaming() {

        // Delegates to RoamingDetector and falls back to false when it throws.
        Boolean bNetworkRoaming = false;
        try {
            bNetworkRoaming = RoamingDetector.getInstance(context).isRoamingNetwork(context);
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkRoaming() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkRoaming() :" + e.getMessage());
        }
        return bNetworkRoaming;
    }

    public static String getNetworkTypeByCellInfo2() {
        // Classifies the first registered cell from getRegisteredCellInfo: LTE gives "LTE", WCDMA
        // "3G", GSM "2G" and NR on Android 10 or later "5G"; no registered cell or any other kind
        // gives "NONE". Going through getInstance also resets the static context to the current
        // one.
        String strNetworkType = "NONE";
        try {
            final CellInfo cellInfo = NetworkHelper.getInstance(context).getRegisteredCellInfo(null);
            if (cellInfo == null) {
                strNetworkType = "NONE";
            } else if (cellInfo instanceof CellInfoLte) {
                strNetworkType = "LTE";
            } else if (cellInfo instanceof CellInfoWcdma) {
                strNetworkType = "3G";
            } else if (cellInfo instanceof CellInfoGsm) {
                strNetworkType = "2G";
            } else {
                if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                    if (cellInfo instanceof CellInfoNr) {
                        strNetworkType = "5G";
                    } else {
                        strNetworkType = "NONE";
                    }
                }

            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkTypeByCellInfo() : " + e.getMessage());
        }
        return strNetworkType;
    }


    /**
     * Reads the subscriber IMSI only when permissions are granted and takes its first three digits
     * as the MCC; "123456789012345" gives 123. Values shorter than five characters give null, and
     * NumberUtils.toInt turns non-digits into 0.
     */
    public static Integer getMccFromRoaming() {
        Integer mcc = null;
        try {
            String plmnId = null;
            if (DeviceStateHelper.getInstance(context).isPermissionsAllowed()) {
                plmnId = DeviceInfo.getInstance(context).getIMSI2();
            } else {
                SdkLogger.debug(TAG, "parseMccinCaseofNetworkRoaming(): Permissions are not granted");
            }
            if (plmnId != null && plmnId.length() >= 5) {
                String mccVal = plmnId.substring(0, 3);
                if (mccVal != null) {
                    mcc = NumberUtils.toInt(mccVal);
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in parseMccinCaseofNetworkRoaming : " + e.getMessage());
        }
        return mcc;
    }

    /**
     * Takes the fourth and fifth characters of the IMSI, so it always reads a two-digit MNC;
     * "123456789012345" gives 45.
     */
    public static Integer getMncFromRoaming() {
        Integer mnc = null;
        try {
            String plmnId = null;
            if (DeviceStateHelper.getInstance(context).isPermissionsAllowed()) {
                plmnId = DeviceInfo.getInstance(context).getIMSI2();
            } else {
                SdkLogger.debug(TAG, "parseMncinCaseofNetworkRoaming(): Permissions are not granted");
            }
            if (plmnId != null && plmnId.length() >= 5) {
                String mncVal = plmnId.substring(3, 5);
                if (mncVal != null) {
                    mnc = NumberUtils.toInt(mncVal);
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in parseMncinCaseofNetworkRoaming : " + e.getMessage());
        }
        return mnc;
    }

    /**
     * Returns the 2G neighbour cells, or null when cell info is not available.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public final List<NeighbourInfo> getNeighbourCellInfo2G2() {
        // Returns an empty list when TelephonyManager is missing, null when getAllCellInfo returns
        // null, and otherwise the GSM cells accepted by getNeighbourCellsFor2G2; callers must
        // handle both empty and null.
        List<NeighbourInfo> NeighbourCellList = new ArrayList<>();
        try {
            final TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager == null) {
                return NeighbourCellList;
            }
            List<CellInfo> neighbouringCellInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                neighbouringCellInfo = telephonyManager.getAllCellInfo();
            }
            if (neighbouringCellInfo == null) {

                SdkLogger.debug(TAG, "getNeighbourCellInfo2G cells is not available");
                return null;
            }
            SdkLogger.info(TAG, "getNeighbourCellInfo2G Size : " + neighbouringCellInfo.size());
            NeighbourCellList = getNeighbourCellsFor2G2(neighbouringCellInfo, NeighbourCellList);
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNeighbourCellInfo2G() : " + e.getMessage());
        }
        return NeighbourCellList;
    }

    /**
     * Returns the first registered CellInfo, only an LTE one when cellType is LTE.
     *
     * @param cellType
     * @return Object
     */

    @SuppressLint({"NewApi", "MissingPermission"})
    public final CellInfo getRegisteredCellInfo(String cellType) {
        // Scans getAllCellInfo in order and returns the first registered entry, or the first
        // registered LTE entry when cellType is "LTE" in any case. On a dual-SIM phone two cells
        // can be registered and list order decides which one is returned. Null when nothing
        // matches, the list is null or the scan throws.
        try {

            List<CellInfo> neighbouringCellInfo = telephonyManager.getAllCellInfo();
            if (neighbouringCellInfo != null) {
                for (CellInfo neighbour : neighbouringCellInfo) {
                    if ((cellType != null) && cellType.equalsIgnoreCase("LTE")) {
                        if (neighbour instanceof CellInfoLte && neighbour.isRegistered()) {
                            return neighbour;
                        }
                    } else {
                        if (neighbour.isRegistered()) {
                            return neighbour;
                        }
                    }
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getCellInfo() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getCellInfo() : " + e.getMessage());
        }

        return null;
    }

    public final String getBand2(int bandC, String strOperatorName, Integer iRKTChannel) {
        // Chooses the band rule by operator name: a name containing the quoted operator keyword,
        // with a non-null channel, uses getBandForRkt; otherwise a name containing OPERATOR_NAME
        // uses getBandForSf with bandC's digit count, e.g. 5 for 65794. A null operator name
        // throws and leaves "-".
        String band = "-";
        try {
            int pScLength = Integer.toString(bandC).length();
            if (strOperatorName.toLowerCase().contains("rakuten") && iRKTChannel != null) {
                band = getBandForRkt(iRKTChannel);
            } else if (strOperatorName.toLowerCase().contains(OPERATOR_NAME)) {
                band = getBandForSf(bandC, pScLength);
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: SdkAppHelper getBand() :" + e.getMessage());
        }
        return band;
    }

    /**
     * Returns the BSSID of the connected Wi-Fi network, or null.
     *
     * @param wifiManager
     * @return String
     */
    public final String getCurrentBssid(WifiManager wifiManager) {
        // Only reads a BSSID while isWifiOnAndConnected2 is true; quotes are stripped so the value
        // compares directly with ScanResult.BSSID in getWifiFrequencyFromScan.
        String currentBssid = null;
        try {
            if (isWifiOnAndConnected2()) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getBSSID())) {
                    currentBssid = connectionInfo.getBSSID();
                    currentBssid = currentBssid.replace("\"", "");
                }
            }

        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getCurrentBSSID() : " + e.getMessage());
        } catch (Error e) {

            SdkLogger.error(TAG, "Error: getCurrentBSSID() : " + e.getMessage());
        }
        return currentBssid;
    }

    /**
     * Walks all interfaces and returns the first non-loopback IPv4 literal, or for IPv6 the first
     * address getIpV6Address2 accepts. Unlike getLocalIpAddress it does not filter interface
     * names, so Wi-Fi addresses count too. Returns null when nothing qualifies.
     */
    public final String getIpAddress(boolean useIPv4) {

        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (useIPv4) {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            String ipV4 = inetAddress.getHostAddress();
                            SdkLogger.debug(TAG, "getIpv4OnPieAndAbove: IPv4 : " + ipV4);
                            return ipV4;
                        }
                    } else {
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet6Address) {
                            String ipV6 = getIpV6Address2(inetAddress.getHostAddress());
                            if (ipV6 != null) {
                                SdkLogger.debug(TAG, "getIpV6OnPieAndAbove: IPv6 : " + ipV6);
                                return ipV6;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {


            SdkLogger.error(TAG, "Exception in getIPv4AndIPv6Address : " + e.getMessage());

        } catch (Error e) {

            SdkLogger.error(TAG, "Error in getIPv4AndIPv6Address : " + e.getMessage());
        }
        return null;
    }


    @SuppressLint({"NewApi", "MissingPermission"})
    public final List<NeighbourInfo> getNeighbourCellInfoLte(final Integer currentPCI,
                                                             final Integer servingNetworkMnc) {
        // Builds the LTE neighbour list for the SIM carrying data, treating registered entries in
        // getAllCellInfo as the boundaries between the SIMs' groups of cells.
        ArrayList<NeighbourInfo> listNeighbourCells = new ArrayList<>();
        SdkLogger.debug(TAG, "getNeighbourCellInfoLTE() Serving MNC : " + servingNetworkMnc);
        SdkLogger.debug(TAG, "getNeighbourCellInfoLTE() Serving PCI : " + currentPCI);
        try {

            final TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager == null) {
                return listNeighbourCells;
            }
            List<CellInfo> neighboursCellInfo = telephonyManager.getAllCellInfo();
            if (neighboursCellInfo != null) {
                SdkLogger.debug(TAG, "getNeighbourCellInfoLTE, Size of Neighbour cell list : " + neighboursCellInfo.size() + "\n All Cell Info : " + neighboursCellInfo);
                int registeredCellCount = 0;
                for (int i = 0; i < neighboursCellInfo.size(); i++) {
                    final CellInfo neighboursCellInfo1 = neighboursCellInfo.get(i);
                    // Example list [R1, n1, n2, R2, n3]: with data on SIM 1, R1 is skipped, n1 and
                    // n2 are checked and the loop stops at R2; with data on SIM 2, R1 and R2 are
                    // skipped, n1 and n2 are skipped while one registered cell has been seen, and
                    // n3 is checked. Entries before the first registered one are checked in both
                    // cases.
                    if (DataCollector.create(context).isPhoneDualSim()) {
                        if (DataCollector.create(context).isDataSetOnSim1(context)) {
                            if (neighboursCellInfo1.isRegistered()) {
                                registeredCellCount = registeredCellCount + 1;
                                if (registeredCellCount == 2) {
                                    break;
                                }
                                continue;
                            }
                        } else {
                            if (neighboursCellInfo1.isRegistered()) {
                                registeredCellCount = registeredCellCount + 1;
                                continue;
                            } else if (registeredCellCount == 1) {
                                continue;
                            }
                        }
                    }
                    // On a single-SIM phone every entry reaches this call, and the serving cell is
                    // dropped when its PCI equals currentPCI.
                    addNeighbourLteCell(currentPCI, listNeighbourCells, neighboursCellInfo1,
                            servingNetworkMnc);
                }
            }
            SdkLogger.debug(TAG, "getNeighbourCellInfoLTE() listCellInfoModel: " + listNeighbourCells.toString());
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNeighbourCellInfoLTE() :" + e.getMessage());
        }

        return listNeighbourCells;
    }

    /**
     * True when the active network is connected or connecting; otherwise falls back to
     * TelephonyManager.getDataState and counts DATA_CONNECTED. No active network at all gives
     * false without trying the fallback.
     */
    public final boolean isNetworkConnected() {
        boolean isConnected = false;
        try {
            NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) {
                    isConnected = true;
                } else {
                    TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
                    int networkDataState = telephonyManager.getDataState();
                    boolean dataActivity = networkDataState != TelephonyManager.DATA_DISCONNECTED && networkDataState == TelephonyManager.DATA_CONNECTED;
                    if (dataActivity) {
                        isConnected = true;
                    } else {
                        SdkLogger.debug(TAG, "isNetworkConnected: Is network connected : " + isConnected);
                    }
                }
            } else {

                SdkLogger.info(TAG, "isNetworkConnected: networkInfo is not initialized");
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in isNetworkConnected : " + e.getMessage());
        }
        return isConnected;
    }

    /**
     * Maps a type code to {type, subtype}; the int parameter means a null Integer argument throws
     * at the call site rather than in here.
     */
    public final String[] getVoiceNetworkTypeStringName2(int iNetWorkType) {
        String[] strNetworkTypeArray = new String[2];
        try {
            strNetworkTypeArray = getNetworkTypeSubType2(iNetWorkType);
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in getVoiceNetworkTypeStringName() :" + e.getMessage());
            strNetworkTypeArray[0] = "NONE";
            strNetworkTypeArray[1] = "NONE";
        }

        return strNetworkTypeArray;
    }

    /**
     * Function to determine the Voice NetworkType Name ( 2G), NetworkType
     * (LTE/CDMA/1xRTT) from Hidden API
     *
     * @return networkType
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final String[] getVoiceNetworkType(ServiceState serviceState) {
        // Reads the hidden ServiceState.getNetworkType by reflection. An unknown result or a
        // reflection failure switches to getVoiceNetworkTypeFromHiddenApi2, which looks at the
        // second SIM. The code is then mapped to {type, subtype}; null is returned if no code was
        // obtained or the mapping throws.
        Integer voiceNetWorkTypeFromHiddenApi = null;
        String[] strNetworkTypeArray;
        try {

            Class<?> t = Class.forName(ServiceState.class.getName());

            final Method getVoiceNetworkType = t.getMethod("getNetworkType");
            getVoiceNetworkType.setAccessible(true);
            voiceNetWorkTypeFromHiddenApi = (int) getVoiceNetworkType.invoke(serviceState);

            // Zero is NETWORK_TYPE_UNKNOWN, so only a known code from the ServiceState skips the
            // fallback.
            if (voiceNetWorkTypeFromHiddenApi.equals(TelephonyManager.NETWORK_TYPE_UNKNOWN))
                voiceNetWorkTypeFromHiddenApi = getVoiceNetworkTypeFromHiddenApi2();

        } catch (Exception exception) {
            voiceNetWorkTypeFromHiddenApi = getVoiceNetworkTypeFromHiddenApi2();
        }
        if (voiceNetWorkTypeFromHiddenApi != null) {
            try {

                strNetworkTypeArray = NetworkHelper.getInstance(context).getVoiceNetworkTypeStringName2(voiceNetWorkTypeFromHiddenApi);
                return strNetworkTypeArray;
            } catch (Exception exception) {

                SdkLogger.error(TAG, "getVoiceNetworkTypeFromHiddenApi() Exception : " + exception.getMessage());
            }
        }
        return null;
    }

    /*
     * getPSC Method for return the Primary Scrambling Code of the registered WCDMA cell
     */
    @SuppressLint("NewApi")
    public final int getPsc2(String cellType) {
        // Returns the primary scrambling code of the cell chosen by
        // getRegisteredCellInfo(cellType), or 0 when that cell is not WCDMA or none is registered.
        // Passing "LTE" only finds LTE cells, so it always yields 0.
        int psc = 0;
        try {

            CellInfo cellInfo = getRegisteredCellInfo(cellType);
            if (cellInfo instanceof CellInfoWcdma) {
                CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
                psc = cellIdentityWcdma.getPsc();
            }

        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getPSC() :" + e.getMessage());
        }

        return psc;
    }

    /**
     * Returns "WiFi" or "Mobile" from the active network's type when isNetworkConnected agrees,
     * "Not Connected" when there is no active network or it is down, and an empty string for other
     * connected types such as Ethernet.
     */
    public final String getConnectivityStatus() {
        String connectivityStatus = null;
        try {
            NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();

            connectivityStatus = "";
            if ((networkInfo != null) && (isNetworkConnected())) {
                int activeNetworkType = networkInfo.getType();
                if (activeNetworkType == ConnectivityManager.TYPE_WIFI) {
                    connectivityStatus = "WiFi";
                } else if (activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
                    connectivityStatus = "Mobile";
                }
            } else {
                connectivityStatus = "Not Connected";
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getConnectivityType() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getConnectivityType() :" + e.getMessage());
        }
        return connectivityStatus;
    }

    /**
     * Returns the first valid local IP address of a mobile data interface.
     */
    public final String getLocalIpAddress(boolean useIPv4) {
        // Returns the first address on an interface accepted by isValidIpAddress that
        // getValidIpAddress2 also accepts for the requested family. The name checked is the text
        // of NetworkInterface.toString() up to its first ']', and the substring tests work on that
        // prefix.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    String interfaceIndex = intf.toString().split("]")[0];
                    String ipAddress = getValidIpAddress2(useIPv4, interfaceIndex, addr);
                    if (ipAddress != null) {
                        return ipAddress;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getLocalIpAddressForPassive() : " + e.getMessage());
        }
        return null;
    }

    /**
     * From KitKat the LOCATION_MODE setting decides, with a missing setting treated as off;
     * earlier releases count location as on when the providers setting read by
     * getLocationProvidersChanged is non-empty.
     */
    public final boolean isLocationEnabled3() {
        boolean isLocationEnabled = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                isLocationEnabled = getLocationMode(Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                isLocationEnabled = !TextUtils.isEmpty(getLocationProvidersChanged());
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: isLocationEnabled() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: isLocationEnabled() :" + e.getMessage());
        }
        return isLocationEnabled;
    }

    /**
     * Index 1 of getNetworkTypeByTelephonyManager3: "WiFi" while Wi-Fi is associated, else the
     * cellular subtype such as "LTE"; null only if reading the array throws.
     */
    public final String getNetworkSubType2() {
        try {
            String[] strNetworkTypeArray = getNetworkTypeByTelephonyManager3();
            return strNetworkTypeArray[1];
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getNetworkSubType() :" + e.getMessage());
        }
        return null;
    }

    /**
     * Wi-Fi association wins over cellular and sets both fields to "WiFi". Otherwise the default
     * subscription's getNetworkType code is mapped to {type, subtype}; a failure, such as a null
     * telephonyManager field, returns {"NONE", "NONE"}.
     */
    public final String[] getNetworkTypeByTelephonyManager3() {

        String strNetworkTypeSim1 = "NONE";
        String strNetworkSubTypeSim1 = strNetworkTypeSim1;
        try {

            final boolean isWifiConnected = isWifiOnAndConnected2();
            if (isWifiConnected) {
                strNetworkTypeSim1 = "WiFi";
                strNetworkSubTypeSim1 = "WiFi";
            } else {
                final Integer iNetworkType = telephonyManager.getNetworkType();
                return getNetworkTypeSubType2(iNetworkType);
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkTypeByTelephonyManager() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkTypeByTelephonyManager() :" + e.getMessage());
        }
        return new String[]{strNetworkSubTypeSim1, strNetworkTypeSim1};
    }

    /**
     * A WifiInfo network id other than -1 counts as connected, meaning associated with a
     * configured network; Internet reachability is not checked.
     */
    public final boolean isWifiOnAndConnected2() {
        boolean isWifiConnected = false;
        try {
            WifiManager wifiManager = NetworkHelper.getWifiManager();


            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                    isWifiConnected = true;
                }


            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: isWifiOnAndConnected() : " + e.getMessage());
        }
        return isWifiConnected;
    }

    /*
     * getDataNetworkType Method for return the data network subtype name
     */
    public final String getDataNetworkType() {
        // Tries three sources in order: the registered cell's type on a connected single-SIM
        // device, the hidden getDataNetworkType(int) for the default data subscription, and
        // SimInfoHelper.getDataNetworkType when the reflection throws. Results are subtype names
        // such as "LTE" or "HSPA+"; null means the last source gave no code.
        String networkType = null;
        try {
            networkType = getNetworkSubTypeWhenDataSetOnSim22(networkType);
            if (networkType != null) {
                return networkType;
            }
            TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
            Class<?> t = Class.forName(TelephonyManager.class.getName());

            final Method getDataNetworkType = t.getMethod("getDataNetworkType", int.class);
            getDataNetworkType.setAccessible(true);

            networkType = getNetworkSubTypeName2(networkType,
                    (Integer) getDataNetworkType.invoke(telephonyManager, SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId()));

        } catch (Exception e) {
            // Get network type directly if Hidden API is not working
            SimInfoHelper.getInstance(context);
            final Integer iNetWorkType = SimInfoHelper.getDataNetworkType(context);
            if (iNetWorkType != null) {
                networkType = getNetworkSubTypeName2(networkType, iNetWorkType);
            }
        }
        return networkType;

    }

    /**
     * Returns the network type names reported by TelephonyManager.
     */
    public final String[] getSimNetworkType2() {
        // Maps the default subscription's getNetworkType with no Wi-Fi override; {"NONE", "NONE"}
        // when the call throws.
        String[] strTelephonyManagerNetworkTypeArray = {"NONE", "NONE"};
        try {
            Integer iNetworkType = telephonyManager.getNetworkType();
            return getNetworkTypeSubType2(iNetworkType);
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getSimNetworkType() :" + e.getMessage());
        }
        return strTelephonyManagerNetworkTypeArray;
    }

    public final String[] getNetworkTypeForFeedback() {
        // Maps the active NetworkInfo's subtype, which holds a TelephonyManager type code for
        // mobile networks; no active network gives {"NONE", "NONE"}.
        String[] strTelephonyManagerNetworkTypeArray = {"NONE", "NONE"};
        try {
            final NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
            if (networkInfo != null) {
                final int subtype = networkInfo.getSubtype();
                strTelephonyManagerNetworkTypeArray = getNetworkTypeSubType2(subtype);
                return strTelephonyManagerNetworkTypeArray;
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkTypeForFeedBackThroughConnectivity() :" + e.getMessage());
        }
        return strTelephonyManagerNetworkTypeArray;
    }

    /**
     * @return networkTypeSimOne
     */
    public final String[] getNetworkTypeForDualSim2() {
        // Same Wi-Fi-first rule as getNetworkTypeByTelephonyManager3, but the cellular code is the
        // active NetworkInfo's subtype, i.e. the network carrying data, rather than the default
        // subscription's getNetworkType. No active network gives {"NONE", "NONE"}.
        String strNetworkTypeSim1 = "NONE";
        String strNetworkSubTypeSim1 = strNetworkTypeSim1;
        try {
            final boolean isWifiConnected = isWifiOnAndConnected2();
            if (isWifiConnected) {
                strNetworkTypeSim1 = "WiFi";
                strNetworkSubTypeSim1 = "WiFi";
            } else {
                final NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
                if (networkInfo != null) {
                    final int subtype = networkInfo.getSubtype();
                    return getNetworkTypeSubType2(subtype);
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkTypeForDualSim() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getNetworkTypeForDualSim() :" + e.getMessage());
        }
        return new String[]{strNetworkTypeSim1, strNetworkSubTypeSim1};
    }

    /**
     * Returns the Wi-Fi band ("2.4" or "5"), or an empty string.
     */
    public final String getWifiBand() {
        // Classifies the connection frequency by exact membership in channels24GHz or
        // channels5GHz, reading it a second time when the first read returns null. Example: 2437
        // gives "2.4", 5745 gives "5", and 5190 or null give "".
        String band = "";
        try {

            Integer frequency = getWifiFrequency();
            if (frequency == null) {
                frequency = getWifiFrequency();
            }
            if ((frequency != null) && (channels24GHz.indexOf(frequency) != -1)) {
                band = "2.4";
            } else if ((frequency != null) && (channels5GHz.indexOf(frequency) != -1)) {
                band = "5";
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getWiFiBand() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: getWiFiBand() :" + e.getMessage());
        }
        return band;
    }


    public final Integer getWifiFrequency() {
        // From API 22 with location turned off, the frequency comes straight from WifiInfo, since
        // recent platform releases withhold scan results while location is off; otherwise it is
        // looked up through a scan in getWifiFrequencyFromScan. A null wifiManager field returns
        // null.
        Integer freq = null;
        try {
            if (wifiManager != null) {
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                        && (!NetworkHelper.getInstance(context).isLocationEnabled3())
                        && (wifiManager.getConnectionInfo() != null)) {
                    freq = wifiManager.getConnectionInfo().getFrequency();
                } else {
                    freq = getWifiFrequencyFromScan();
                }
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception: getFrequency() : " + e.getMessage());
        }
        return freq;
    }


    public final String getGlobalNetworkProvider() {
        // Refreshes the networkConnected field, then, only when context is set and permissions are
        // granted, asks getNetworkCategory2 for the category string; a null result, missing
        // permissions or a failure give "NONE".
        String networkAllProviders = "NONE";
        String networkProvider = networkAllProviders;
        try {
            networkConnected = ConnectionHelper.getInstance(context).isConnected();
            if ((null != context) && DeviceStateHelper.getInstance(context).isPermissionsAllowed()) {
                networkProvider = SdkNetworkParamHelper.getInstance(context).getNetworkCategory2(networkConnected);
                CallAnalyticsManager.getInstance(context);
                if (null == networkProvider) {
                    networkProvider = "NONE";
                }
                CallAnalyticsManager.getInstance(context);
            } else {
                SdkLogger.debug(TAG, "globalNetworkProvider(): Permissions are not granted");
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: globalNetworkProvider() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(TAG, "Error: globalNetworkProvider() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "networkTypeSim1 : " + networkProvider);
        return networkProvider;
    }

    /**
     * Function to determine the EnDC is enabled or not.
     *
     * @return isEndcAvailable
     */

    @SuppressLint("MissingPermission")
    public final boolean isEndcAvailable() {
        // Returns true only when the text of ServiceState.toString() on the primary-SIM manager
        // contains both "isEnDcAvailable = true" and "nrState=CONNECTED", so it depends on that
        // text format. Below API 26, or without subTelephonyManager, it is false.
        boolean isEndcAvailable = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (subTelephonyManager != null && subTelephonyManager.getServiceState().toString().contains("isEnDcAvailable = true") && subTelephonyManager.getServiceState().toString().contains("nrState=CONNECTED")) {
                    isEndcAvailable = true;
                } else {
                    isEndcAvailable = false;
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: isEndcAvailble() : " + e.getMessage());
        } catch (Error e) {

            SdkLogger.error(TAG, "Error: isEndcAvailble() : " + e.getMessage());
        }
        return isEndcAvailable;
    }

    public final String getSecondarySimNetworkTypeName() {
        // Reads the hidden getNetworkType(int) for the subscription from getSubIdSim1 and maps it,
        // reporting "WiFi" while Wi-Fi is associated; a reflection failure goes to
        // getNetworkTypeForAndroid102 and its version-specific lookup.
        Integer networkTypeCode = null;
        String networkType;
        try {
            Integer subIdSim1 = SdkNetworkParamHelper.getInstance(context).getSubIdSim1();
            TelephonyManager telephonyManager = NetworkHelper.getTelephonyManager();
            Class<?> t = Class.forName(TelephonyManager.class.getName());
            final Method getNetworkType = t.getMethod("getNetworkType", int.class);
            getNetworkType.setAccessible(true);
            networkTypeCode = (int) getNetworkType.invoke(telephonyManager, subIdSim1);
            if (networkTypeCode != null) {
                networkType = getNetworkTypeStringNameFromHiddenApi2(networkTypeCode)[0];
            } else {
                // The Android 10 path is reached from either branch. On exception,
                // networkTypeCode may still be null.
                networkType = getNetworkTypeForAndroid102(networkTypeCode);
            }
        } catch (Exception e) {
            networkType = getNetworkTypeForAndroid102(networkTypeCode);
        }
        return networkType;
    }

    public final String getNetworkTypeWhenConnectedToWifi2() {
        // Starts from the feedback network category and lets getNetworkTypeWhenDataSetOnSim22
        // replace it with the registered cell type on connected single-SIM devices; a null result
        // becomes "NONE".
        String networkType = "NONE";
        try {
            String strNetworkTypeSim1 = getNetworkCategoryForFeedback();
            networkType = getNetworkTypeWhenDataSetOnSim22(strNetworkTypeSim1, false);
            if (null == networkType) {
                networkType = "NONE";
            }

        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNetworkTypeWhenConnectedToWifi() : " + e.getMessage());
        }
        return networkType;
    }

    /**
     * @return networkTypeSim2
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final Integer getVoiceNetworkTypeForNougat() {
        // Returns the second SIM's type code. On Nougat and later an unknown (0) result from the
        // hidden per-subscription call triggers a cell scan matched against slot 1's MCC/MNC or
        // operator name; on older releases the hidden call's result, or 0, is final.
        Integer networkTypeSim2 = 0;
        try {
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                networkTypeSim2 = getSecondarySimNetworkType2(networkTypeSim2);
                SdkLogger.debug(TAG, "networkTypeSim2 : " + networkTypeSim2);
                if (networkTypeSim2 == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    List<Integer> mccSim1 = SimInfoHelper.getInstance(context).getNetworkMccMncForSlot(context, 1);
                    String operatorNameSim1 = SimInfoHelper.getInstance(context).getOperatorNameSim22(context);

                    if (mccSim1.size() > 1) {
                        networkTypeSim2 = getNetworkTypeByCellInfoAndroid102(mccSim1.get(0), mccSim1.get(1), operatorNameSim1);
                        SdkLogger.debug(TAG, "networkTypeSim2222 : " + networkTypeSim2);
                    } else if (!TextUtils.isEmpty(operatorNameSim1)) {
                        networkTypeSim2 = getNetworkTypeByCellInfoAndroid102(null, null, operatorNameSim1);
                        SdkLogger.debug(TAG, "networkTypeSim222 : " + networkTypeSim2);
                    }
                }

            } else {
                networkTypeSim2 = getSecondarySimNetworkType2(networkTypeSim2);
                SdkLogger.debug(TAG, "networkTypeSim22 : " + networkTypeSim2);
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getVoiceNetworkTypeFromHiddenApiForNougat() : " + e.getMessage());
        }
        SdkLogger.debug(TAG, "networkTypeSim21 : " + networkTypeSim2);
        return networkTypeSim2;
    }


    /**
     * This method is used to get information from CellInfoWcdma from 3G Network
     *
     * @return neighbourCellList
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public final List<NeighbourInfo> getNeighbourCellInfo3G2() {
        // Mirrors getNeighbourCellInfo2G2 for WCDMA: an empty list without TelephonyManager, null
        // when no cell info exists, else the entries from getNeighbourCellsFor3G2.
        List<NeighbourInfo> NeighbourCellList = new ArrayList<>();
        try {
            final TelephonyManager telephonyManager = getTelephonyManager();
            if (telephonyManager == null) {
                return NeighbourCellList;
            }

            List<CellInfo> neighbouringCellInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                neighbouringCellInfo = telephonyManager.getAllCellInfo();
            }
            if (neighbouringCellInfo == null) {
                SdkLogger.debug(TAG, "getNeighbourCellInfo3G cells is not available");
                return null;
            }
            SdkLogger.info(TAG, "getNeighbourCellInfo3G Size : " + neighbouringCellInfo.size());
            NeighbourCellList = getNeighbourCellsFor3G2(neighbouringCellInfo, NeighbourCellList);
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getNeighbourCellInfo3G() : " + e.getMessage());
        }
        return NeighbourCellList;
    }

    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static List<NeighbourInfo> getNeighbourCellsFor3G2(List<CellInfo> neighboursCellInfo, List<NeighbourInfo> listNeighboursCell) {
        // Adds each WCDMA entry whose PSC is neither -1 nor 0, storing PSC and CID; signal
        // strength is not filtered and registered cells are included. The list is changed in place
        // and returned.
        try {
            for (int i = 0; i < neighboursCellInfo.size(); i++) {
                CellInfo neighboursCellInfo1 = neighboursCellInfo.get(i);
                if (neighboursCellInfo1 instanceof CellInfoWcdma) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // Cast the list entry to a CellInfoWcdma object
                        CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) neighboursCellInfo1).getCellIdentity();
                        if ((cellIdentityWcdma != null) && (cellIdentityWcdma.getPsc() != -1)
                                && (cellIdentityWcdma.getPsc() != 0)) {

                            SdkLogger.debug(TAG, "getNeighbourCellsFor3G() neighbour PSC : " + cellIdentityWcdma.getPsc()
                                    + ", index : " + i);
                            NeighbourInfo cellInfoObject = new NeighbourInfo();
                            cellInfoObject.setPsc(cellIdentityWcdma.getPsc());
                            cellInfoObject.setCellId(cellIdentityWcdma.getCid());
                            if (!listNeighboursCell.contains(cellInfoObject)) {
                                listNeighboursCell.add(cellInfoObject);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception in getNeighbourCellsFor3G : " + e.getMessage());
        }
        return listNeighboursCell;
    }

    private static boolean isValidMnc(Integer servingMnc, Integer mnc) {
        // Without a serving MNC nothing is valid. With one, a neighbour MNC that is null, equal,
        // or Integer.MAX_VALUE, the platform's unavailable marker, is accepted; serving 20 accepts
        // 20 and MAX_VALUE but not 10.
        boolean isValidMnc = false;
        try {

            if (servingMnc != null) {
                if ((mnc == null) || (servingMnc.intValue() == mnc.intValue()) || (mnc == Integer.MAX_VALUE)) {
                    isValidMnc = true;
                }
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: isValidateMnc() : " + e.getMessage());
        }
        return isValidMnc;
    }

    public static String getIpV6Address2(String sAddr) {
        // Drops any zone suffix after '%', then keeps the literal only if InetAddressUtils accepts
        // it as IPv6 and it has more than five colons. "2001:db8:0:0:0:0:0:1" has 7 colons and is
        // kept; "fe80::1%wlan0" becomes "fe80::1" with 2 colons and is dropped, as is the
        // compressed "2001:db8::1". A null input throws and returns null.
        String ipAddress = null;
        try {

            boolean isIPv6Address = false;
            String ipV6Address = null;
            int delim = sAddr.indexOf('%');
            if (delim < 0) {
                isIPv6Address = InetAddressUtils.isIPv6Address(sAddr);
                ipV6Address = sAddr;
            } else {
                isIPv6Address = InetAddressUtils.isIPv6Address(sAddr.substring(0, delim));
                ipV6Address = sAddr.substring(0, delim);
            }
            if (isIPv6Address && StringUtils.countMatches(ipV6Address, ":") > 5) {
                if (!ipV6Address.isEmpty())
                    ipAddress = ipV6Address;
            }
        } catch (Exception e) {

            SdkLogger.error(TAG, "Exception: getIpV6Address() : " + e.getMessage());
        } catch (Error e) {

            SdkLogger.error(TAG, "Error: getIpV6Address() : " + e.getMessage());
        }
        return ipAddress;
    }


}
