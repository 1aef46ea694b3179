/*
 * Captures mobile-data connection details and serving-cell identifiers for the SDK's measurement
 * records. The main path starts in the ConnectivityManager callback set up by
 * registerNetworkCallback: onAvailable calls initializeNetworkSwitchCallBack. That method either
 * completes a pending API-triggered capture through resetNetworkCallbackData, or saves a basic
 * record and then a passive network-switch record through capturePassiveData. Each record is a
 * NetworkData holding the APN, IPv4/IPv6 addresses and SIM-slot status, handed to ConnectionHelper
 * for storage. The static callbackActive flag and the lastLostTime field are shared by the
 * callback, the capture steps and getCellInfo, so registerNetworkCallback(true) must run before
 * onAvailable for the API-triggered path to be taken. The other methods are helpers: cell-info
 * lookups for PSC, EARFCN and the registered cell, range checks for radio identifiers, and a
 * stored boot-time estimate built from local-midnight timestamps.
 */
package com.welvador.nvcore.android10.commonsim.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Visible only inside the library; one process-wide instance is reached through getInstance and
 * holds the Context used for every system service and helper lookup.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkDataCapture implements SignalThresholds {

    /**
     * Set on the first getInstance call and kept for the life of the process; the Context passed
     * to later calls is ignored.
     */
    private static NetworkDataCapture instance = null;
    /**
     * Log tag passed to every SdkLogger call in this class.
     */
    private String tag = NetworkDataCapture.class.getSimpleName();
    /**
     * Context from the first getInstance call; used for ConnectivityManager, package info and the
     * helper singletons.
     */
    private Context context;
    /**
     * Wall-clock millis of the most recent onLost; 0 means no loss seen yet, which keeps
     * transitionGap null in onAvailable.
     */
    private long lastLostTime = 0;
    /**
     * Static flag meaning an API-triggered capture is pending: set true only by
     * registerNetworkCallback(true) and cleared by resetNetworkCallbackData. While it is true,
     * onAvailable takes the reset path and getCellInfo accepts only cells that match the
     * operator's MCC and MNC.
     */
    private static boolean callbackActive = false;

    private NetworkDataCapture(Context context) {
        this.context = context;
    }

    /*
     * Method to get the shared instance, created on first use
     */
    public static NetworkDataCapture getInstance(Context context) {

        if (instance == null) {
            instance = new NetworkDataCapture(context);
        }

        return instance;
    }

    /*
     * Method to get PSC value from Cell Info
     * return : PSC value or the given default value of PSC
     */
    @SuppressLint("NewApi")
    private Integer getPscFromCellInfos(Integer lac, Integer psc, List<CellInfo> cellInfoList) {

        // The whole scan sits in one try, so a null list or any failing getter ends the scan and
        // the psc argument is returned.
        try {

            for (int iterator = 0; iterator < cellInfoList.size(); iterator++) {

                CellInfo cellInfo = cellInfoList.get(iterator);

                // Only registered cells are considered; unregistered entries in the list are
                // skipped.
                if (cellInfo.isRegistered()) {

                    if (cellInfo instanceof CellInfoLte) {

                        // For LTE the PCI is returned in place of a PSC, and the TAC is matched
                        // against the lac argument.
                        int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                        int cellId = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                        int lac2 = ((CellInfoLte) cellInfo).getCellIdentity().getTac();

                        SdkLogger.debug(tag, "getPscFromCellInfoHiddenAPI: CellInfoLte, CellId = " + cellId + ", LAC = " + lac2 + ", Psc " + pci);

                        // The cell's TAC must equal lac, and PCI values -1, 0 and
                        // Integer.MAX_VALUE count as absent. Example: lac 1234 with TAC 1234 and
                        // PCI 301 returns 301, while PCI 0 skips the cell and the scan continues.
                        if (lac != null && lac2 == lac &&
                                pci != -1 && pci != 0 && pci != Integer.MAX_VALUE) {

                            return pci;
                        }
                    } else if (cellInfo instanceof CellInfoWcdma) {

                        // WCDMA cells follow the same rule, using LAC and PSC.
                        int cid = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
                        int lac2 = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                        int psc3G = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();

                        SdkLogger.debug(tag, "getPscFromCellInfoHiddenAPI: WCDMA, CellId = " + cid + ", LAC = " + lac2 + ", Psc " + psc3G);

                        if (lac != null && lac2 == lac &&
                                psc3G != -1 && psc3G != 0 && psc3G != Integer.MAX_VALUE) {

                            return psc3G;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getPscFromCellInfoIterator : " + e.getMessage());
        }

        // Reached when no registered cell matches or an exception was caught; callers in this
        // class pass null here, so null means not found.
        return psc;
    }

    /*
     * Method to get EARFCN value from Cell Info
     * return : EARFCN value or the given default value of EARFCN
     */
    @SuppressLint("NewApi")
    private Integer getEarfcnFromCellInfos(Integer lac, Integer earfcn, List<CellInfo> cellInfoList) {

        // A null list returns the default at once, without logging.
        if (cellInfoList != null) {
            try {

                for (int iterator = 0; iterator < cellInfoList.size(); iterator++) {

                    CellInfo cellInfo = cellInfoList.get(iterator);

                    // Only registered LTE cells are examined; other radio types give no EARFCN
                    // here.
                    if (cellInfo.isRegistered() && cellInfo instanceof CellInfoLte) {

                        int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
                        int cellId = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
                        int lac2 = ((CellInfoLte) cellInfo).getCellIdentity().getTac();

                        // getEarfcn is read only when DeviceStateHelper reports Nougat or later;
                        // otherwise earfcn2 is null.
                        Integer earfcn2 = (DeviceStateHelper.getInstance(context).isNougatOrLater()) ? ((CellInfoLte) cellInfo).getCellIdentity().getEarfcn() : null;

                        SdkLogger.debug(tag, "getEarfcnFromCellInfoIterator: CellInfoLte, CellId = " + cellId + ", LAC = " + lac2 + ", PCI = " + pci + ", EARFCN = " + earfcn2);

                        // Needs the TAC to equal lac and an EARFCN other than -1 and
                        // Integer.MAX_VALUE; unlike the PSC check, 0 is accepted.
                        if (lac != null && lac2 == lac &&
                                earfcn2 != -1 && earfcn2 != Integer.MAX_VALUE) {

                            return earfcn2;
                        }
                    }
                }
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in getEarfcnFromCellInfoIterator : " + e.getMessage());
            }
        }

        // Default returned when the list is null, no cell matches, or the scan threw.
        return earfcn;
    }

    /*
     * Method to get IP Address
     * return : IP Address in String
     * params Network, ConnectivityManager, isIPv4 boolean flag to get IpV4 Address
     *        or if false then get IpV6 Address
     */
    private String getIpAddress(Network activeNetwork, ConnectivityManager connectivityManager, boolean isIPv4) {

        // Returns the first non-loopback address of the requested family from the network's link
        // properties, in list order. Null is returned when there is none, when either argument is
        // null, below Lollipop, or on any exception.
        try {

            if (connectivityManager != null && activeNetwork != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                LinkProperties linkProperties = connectivityManager.getLinkProperties(activeNetwork);

                if (linkProperties != null) {

                    List<LinkAddress> linkAddressList = linkProperties.getLinkAddresses();

                    if (linkAddressList != null) {

                        SdkLogger.debug(tag, "getIpv4Address, Link Address list is : " + linkAddressList.toString());

                        for (LinkAddress linkAddressObj : linkAddressList) {

                            // Each LinkAddress is checked only against the requested family;
                            // addresses of the other family are passed over, not returned.
                            InetAddress inetAddressObj = linkAddressObj.getAddress();

                            if (isIPv4) {

                                SdkLogger.debug(tag, "getIpv4Address, Getting IP Address for IPv4");

                                if (inetAddressObj != null && !inetAddressObj.isLoopbackAddress() && (inetAddressObj instanceof Inet4Address)) {

                                    String IPv4Address = inetAddressObj.getHostAddress();

                                    SdkLogger.debug(tag, "getIpv4Address: IP Address IPv4 : " + IPv4Address);

                                    return IPv4Address;
                                }
                            } else {

                                SdkLogger.debug(tag, "getIpv4Address, Getting IP Address for IPv6");

                                if (inetAddressObj != null && !inetAddressObj.isLoopbackAddress() && (inetAddressObj instanceof Inet6Address)) {

                                    String IPv6Address = inetAddressObj.getHostAddress();

                                    // IPv6 text is passed through NetworkHelper.getIpV6Address2; a
                                    // null result skips this address and the loop tries the next
                                    // one.
                                    IPv6Address = NetworkHelper.getInstance(context).getIpV6Address2(IPv6Address);

                                    if (IPv6Address != null) {

                                        SdkLogger.debug(tag, "getIpv4Address: IP Address IPv6 : " + IPv6Address);

                                        return IPv6Address;
                                    }
                                }
                            }
                        }
                    } else {

                        SdkLogger.debug(tag, "getIpv4Address, Link Address list is not initialized");
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getIpv4Address() :" + e.getMessage());
        }

        return null;
    }

    /*
     * Method to convert CGI to CellId (last four hex digits)
     *  return : CellId value , null on fail
     */
    public final Integer convertCgiToCellId(Integer cgi) {

        if (cgi != null) {

            try {
                String hexString = Integer.toHexString(cgi);

                // Keeps the low 16 bits. For example, 0x1A2B3C4D gives "1a2b3c4d", whose last four
                // digits "3c4d" are 15437. A negative value gives eight hex digits, so -1 yields
                // 65535. Values below 0x1000 have fewer than four digits, so all of them are kept.
                return Integer.parseInt(hexString.substring(Math.max(0, hexString.length() - 4), hexString.length()), 16);

            } catch (Exception e) {
                SdkLogger.error(tag, "Exception: convertCGItoCellidin3g() :" + e.getMessage());
            }
        }
        // A null cgi returns null without logging.
        return null;
    }

    /*
     * Method to get PSC from Hidden API
     * params lac - LAC to match
     *		 TelephonyManager
     * return : PSC Value
     */
    @SuppressLint("NewApi")
    public final Integer getPscFromHiddenApi(Integer lac, TelephonyManager telManager) {
        // Looks up TelephonyManager.getAllCellInfo by reflection and passes its list, with a null
        // default, to getPscFromCellInfos. The result is the matched PCI or PSC, or null.
        try {
            String serviceManagerName = TelephonyManager.class.getName();
            Class telManagerClass = Class.forName(serviceManagerName);
            Method cellInfoMethod = telManagerClass.getMethod("getAllCellInfo");
            cellInfoMethod.setAccessible(true);
            // Unchecked cast of the reflective result; a null list makes getPscFromCellInfos throw
            // inside its own try and return the null default.
            List<CellInfo> cellInfoList = (List<CellInfo>)cellInfoMethod.invoke(telManager);
            return getPscFromCellInfos(lac, null, cellInfoList);
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception: getPscFromCellInfoHiddenAPI()" + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(tag, "Error: getPscFromCellInfoHiddenAPI()" + ex.getMessage());
        }
        return null;
    }

    /*
     * Method to get EARFCN From Hidden API
     *  params LAC to match, TelephonyManager
     *  return EARFCN Value
     */
    @SuppressLint("NewApi")
    public final Integer getEarfcnFromHiddenApi(Integer lac, TelephonyManager telManager) {
        // Same reflective lookup as getPscFromHiddenApi, feeding getEarfcnFromCellInfos with a
        // null default.
        try {
            String serviceManagerName = TelephonyManager.class.getName();
            Class telManagerClass = Class.forName(serviceManagerName);
            Method cellInfoMethod = telManagerClass.getMethod("getAllCellInfo");
            cellInfoMethod.setAccessible(true);
            // A null list is handled by getEarfcnFromCellInfos, which returns the null default
            // without scanning.
            List<CellInfo> cellInfoList = (List<CellInfo>) cellInfoMethod.invoke(telManager);
            return getEarfcnFromCellInfos(lac, null, cellInfoList);
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception: getEarfcnFromCellInfoHiddenAPI()" + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(tag, "Error: getEarfcnFromCellInfoHiddenAPI()" + ex.getMessage());
        }
        return null;
    }

    /*
     * Method to set Ipv4 and Ipv6 address
     * params Network, ConnectivityManager
     */
    private void setNetworkDataInfo(Context context, NetworkInfo networkInfo, Network activeNetwork, ConnectivityManager connectivityManager) {

        // Builds a fresh NetworkData with APN, timestamp, addresses and SIM status only, and saves
        // it through ConnectionHelper. The transition-gap, ping and switch-time fields that
        // capturePassiveData fills are not set here.
        try {
            NetworkData networkData = new NetworkData();

            if (networkInfo != null) {

                // APN comes from NetworkInfo.getExtraInfo; it stays unset when networkInfo is
                // null.
                networkData.setApnName(networkInfo.getExtraInfo());
            }

            networkData.setCapturingTimestamp(System.currentTimeMillis());

            // Both addresses need the network and the manager; otherwise both stay unset.
            if (activeNetwork != null && connectivityManager != null) {
                networkData.setIpv4Address(getIpAddress(activeNetwork, connectivityManager, true));
                networkData.setIpv6Address(getIpAddress(activeNetwork, connectivityManager, false));
            }

            // The SIM slot is derived from ConnectionHelper's active data subscription id.
            // setConnectionStatus leaves the slot fields unset if that id is invalid or matches
            // neither SIM.
            setConnectionStatus(networkData, ConnectionHelper.getInstance(context).getActiveDataSubId());


            ConnectionHelper.getInstance(context).saveNetworkData(networkData);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setNetworkDataInfoForSimSlot : " + e.getMessage());
        }
    }

    /*
     * Method to get network type
     * params TelephonyManager
     * return Network type
     */
    public final String[] getNetworkTypeByTelephonyManager2(TelephonyManager telephonyManager) {

        // Returns a two-element array {generation, subtype}. Both catches fall through to the
        // return, so a failing getNetworkType gives {"NONE", "NONE"}.
        String networkTypeSubType = "NONE";
        String networkType = "NONE";

        try {
            int netType = telephonyManager.getNetworkType();

            // Maps each radio technology to a coarse generation and a label. For example,
            // NETWORK_TYPE_HSPAP gives {"3G", "HSPA+"}, and LTE gives {"LTE", "LTE"} rather than a
            // "4G" label.
            switch (netType) {

                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = "2G";
                    networkTypeSubType = "1xRTT";
                    break;

                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = "2G";
                    networkTypeSubType = "CDMA";
                    break;

                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "2G";
                    networkTypeSubType = "EDGE";
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = "3G";
                    networkTypeSubType = "EVDO rev. 0";
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = "3G";
                    networkTypeSubType = "EVDO rev. A";
                    break;

                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = "3G";
                    networkTypeSubType = "EVDO rev. B";
                    break;

                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = "2G";
                    networkTypeSubType = "GPRS";
                    break;

                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = "3G";
                    networkTypeSubType = "HSDPA";
                    break;

                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = "3G";
                    networkTypeSubType = "HSPA";
                    break;

                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "3G";
                    networkTypeSubType = "HSPA+";
                    break;

                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "3G";
                    networkTypeSubType = "HSUPA";
                    break;

                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2G";
                    networkTypeSubType = "iDen";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "LTE";
                    networkTypeSubType = "LTE";
                    break;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = "3G";
                    networkTypeSubType = "UMTS";
                    break;

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = "3G";
                    networkTypeSubType = "eHRPD";
                    break;

                case TelephonyManager.NETWORK_TYPE_NR:
                    networkType = "5G";
                    networkTypeSubType = "NR";
                    break;

                // Unknown and any type without its own case, such as NETWORK_TYPE_GSM,
                // NETWORK_TYPE_TD_SCDMA or NETWORK_TYPE_IWLAN, give NONE for both parts.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    networkTypeSubType = "NONE";
                    networkType = "NONE";
                    break;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception: getNetworkTypeByTelephonyManager() :" + e.getMessage());
        } catch (Error e) {
            // Errors are caught as well, so the default pair is returned.
            SdkLogger.error(tag, "Error: getNetworkTypeByTelephonyManager() :" + e.getMessage());
        }

        return new String[]{networkType, networkTypeSubType};
    }

    /*
     * Method to get Cell Info When Phone Switch Network
     * params TelephonyManager
     * return Cell Info Instance in Network Switch Case
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final CellInfo getCellInfo(TelephonyManager telephonyManager) {

        // Returns the first registered LTE, WCDMA or GSM cell in list order that passes the
        // operator filter, or null. CDMA, NR and other cell types are never returned.
        CellInfo matchedCellInfo = null;

        // Not wrapped in a try, so an exception from getAllCellInfo, such as a SecurityException,
        // reaches the caller.
        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();

        if (cellInfoList != null) {

            SdkLogger.debug(tag, "getCellInfo, Size of Cell Info list is : " + cellInfoList.size());

            String networkOperatorStr = telephonyManager.getNetworkOperator(); //MCC + MNC String
            // mcc and mnc are declared outside the loop and cleared for each cell, so a cell whose
            // MCC or MNC string is empty is compared using null.
            Integer mccToMatch = null, mncToMatch = null , mcc = null, mnc = null;
            // The first three characters give the MCC and the rest the MNC. For example, "310260"
            // gives 310 and 260, and "31001" gives 310 and 1. Strings of three or fewer characters
            // leave both targets null, and isValidToCapture then rejects every cell while the flag
            // is set.
            if (networkOperatorStr != null && networkOperatorStr.length() > 3) {
                mccToMatch = Integer.valueOf(networkOperatorStr.substring(0, 3));
                mncToMatch = Integer.valueOf(networkOperatorStr.substring(3,
                        networkOperatorStr.length()));
            }


            for (int iterator = 0; iterator < cellInfoList.size(); iterator++) {

                CellInfo cellInfo = cellInfoList.get(iterator);
                mcc = null;
                mnc = null;

                if (cellInfo != null && cellInfo.isRegistered()) {
                    if (cellInfo instanceof CellInfoLte) {

                        CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                        if (cellInfoLte != null && cellInfoLte.getCellIdentity() != null) {

                            // On Android P and later the MCC/MNC strings are parsed, and an empty
                            // string leaves the value null. Earlier releases use the int getters
                            // instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                                if(!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMccString())) {
                                    mcc = Integer.parseInt(cellInfoLte.getCellIdentity().getMccString());
                                }

                                if(!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMncString())) {
                                    mnc = Integer.parseInt(cellInfoLte.getCellIdentity().getMncString());
                                }

                            } else {
                                mcc = cellInfoLte.getCellIdentity().getMcc();
                                mnc = cellInfoLte.getCellIdentity().getMnc();
                            }

                            // While an API-triggered capture is pending, a cell is accepted only
                            // if its MCC and MNC equal the operator's; otherwise the loop moves
                            // on. With the flag clear, the first registered cell of this type is
                            // taken without checking.
                            if(isCallbackActive() && !isValidToCapture(mccToMatch, mncToMatch, mcc, mnc)) {
                                continue;
                            }

                            // The first accepted cell ends the search, so later registered cells,
                            // such as a second SIM's serving cell, are never examined.
                            matchedCellInfo = cellInfo;
                            break;
                        }
                    } else if (cellInfo instanceof CellInfoWcdma) {

                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;

                        if (cellInfoWcdma != null && cellInfoWcdma.getCellIdentity() != null) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                                if(!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMccString())) {
                                    mcc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMccString());
                                }

                                if(!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMncString())) {
                                    mnc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMncString());
                                }
                            } else {
                                mcc = cellInfoWcdma.getCellIdentity().getMcc();
                                mnc = cellInfoWcdma.getCellIdentity().getMnc();
                            }

                            // Same operator filter as for LTE.
                            if(isCallbackActive() && !isValidToCapture(mccToMatch, mncToMatch, mcc, mnc)) {
                                continue;
                            }

                            matchedCellInfo = cellInfo;
                            break;
                        }

                    } else if (cellInfo instanceof CellInfoGsm) {

                        CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;

                        if (cellInfoGsm != null && cellInfoGsm.getCellIdentity() != null) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                                if(!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMccString())) {
                                    mcc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMccString());
                                }

                                if(!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMncString())) {
                                    mnc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMncString());
                                }
                            } else {
                                mcc = cellInfoGsm.getCellIdentity().getMcc();
                                mnc = cellInfoGsm.getCellIdentity().getMnc();
                            }

                            // Same operator filter as for LTE.
                            if(isCallbackActive() && !isValidToCapture(mccToMatch, mncToMatch, mcc, mnc)) {
                                continue;
                            }

                            matchedCellInfo = cellInfo;
                            break;
                        }
                    }

                }
            }
        } else {
            SdkLogger.debug(tag, "getCellInfo, Cell Info is not initialized");
        }

        return matchedCellInfo;
    }

    /*
     * Method to register a callback for cellular internet networks
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void registerNetworkCallback(boolean callbackAct) {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // The request matches only cellular networks that have the internet capability.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // A missing ConnectivityManager returns quietly before callbackActive or the pending
            // id is touched.
            if (connectivityManager == null) {
                return;
            }

            // Only true sets the flag; false leaves callbackActive as it was, so a pending request
            // stays pending.
            if (callbackAct) {

                callbackActive = callbackAct;

                // A pending id of -1 means none is recorded yet. One is then taken from the
                // default data SIM setting, with "Primary_Sim" or "Secondary_Sim" compared
                // case-insensitively; any other or empty value stores -1 again.
                if(ConnectionHelper.getInstance(context).getPendingSubId() == -1) {
                    Integer pendingSubId = -1;
                    String defaultDataSubscription = SimSignalManager.getInstance(context).getDefaultDataSim();
                    if (!TextUtils.isEmpty(defaultDataSubscription)) {
                        if (defaultDataSubscription.equalsIgnoreCase("Primary_Sim")) {
                            pendingSubId = SimSignalManager.getInstance(context).getPrimarySimNetworkParameter().getSubscriptionId();
                        } else if (defaultDataSubscription.equalsIgnoreCase("Secondary_Sim")) {
                            pendingSubId = SimSignalManager.getInstance(context).getSecondarySimNetworkParameter().getSubscriptionId();
                        }
                    }
                    ConnectionHelper.getInstance(context).setPendingSubId(pendingSubId);
                }
            }

            // Callbacks are delivered on the main looper, so onAvailable and onLost read and write
            // lastLostTime and callbackActive on the main thread.
            Handler mobileDataHandler = new Handler(Looper.getMainLooper());

            // The Handler overload of registerNetworkCallback exists only from API 26, so nothing
            // is registered on older releases. Each call registers a new anonymous callback, and
            // none is kept in a field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                connectivityManager.registerNetworkCallback(
                        builder.build(),
                        new ConnectivityManager.NetworkCallback() {

                            @Override
                            public void onAvailable(Network network) {

                                try {

                                    DataCollector.create(context).setLoggingContext(context);

                                    SdkLogger.debug(tag, "registerNetworkCallback, onAvailable, Thread Name : " + Thread.currentThread().getName() +
                                            ", Thread ID : " + Thread.currentThread().getId());

                                    // Taken before any work, so capturePassiveData measures switch
                                    // time from when the network became available.
                                    long capturingTimeStamp = System.currentTimeMillis();
                                    Long transitionGap =  null;
                                    // A gap is measured only when no API request is pending and
                                    // some onLost has been seen. For example, a loss at 10,000 ms
                                    // and availability at 14,500 ms give 4,500.
                                    if(!callbackActive && lastLostTime > 0) {
                                        transitionGap = System.currentTimeMillis() - lastLostTime;
                                    }

                                    // Gaps over one minute become null, so an old loss does not
                                    // count as this switch; exactly 60,000 ms is kept.
                                    if(transitionGap != null && transitionGap > 60 * 1000) {
                                        transitionGap = null;
                                    }

                                    SdkLogger.debug(tag, "registerNetworkCallback, onAvailable, Network is connected, Transition Gap is : " + transitionGap + "\n onLost calling time : " + lastLostTime);

                                    // getActiveNetworkInfo describes the default network, which
                                    // may differ from the network passed to this callback.
                                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                                    initializeNetworkSwitchCallBack(network, connectivityManager, networkInfo, transitionGap, capturingTimeStamp);
                                } catch (Exception e) {
                                    SdkLogger.error(tag, "Exception in registerNetworkCallback onAvailable : " + e.getMessage());
                                }
                            }

                            @Override
                            public void onLost(Network network) {

                                try {

                                    DataCollector.create(context).setLoggingContext(context);

                                    SdkLogger.debug(tag, "registerNetworkCallback, onLost, Thread Name : " + Thread.currentThread().getName() +
                                            ", Thread ID : " + Thread.currentThread().getId());

                                    // Recorded before the null check, so an onLost with no active
                                    // network still updates the time used for the next gap.
                                    lastLostTime = System.currentTimeMillis();

                                    SdkLogger.debug(tag, "registerNetworkCallback, onLost, Network is not connected");

                                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                                    // onLost only logs; it saves no record and leaves
                                    // callbackActive unchanged.
                                    if (networkInfo == null) {
                                        SdkLogger.debug(tag, "registerNetworkCallback, onLost, networkInfo is not initialized");
                                        return;
                                    }

                                    String networkAPN = networkInfo.getExtraInfo();

                                    SdkLogger.info(tag, "registerNetworkCallback, onLost, Network APN is : " + networkAPN + "\n NetworkInfo is : " + networkInfo.toString());
                                } catch (Exception e) {
                                    SdkLogger.error(tag, "Exception in registerNetworkCallback onLost : " + e.getMessage());
                                }
                            }
                        },
                        mobileDataHandler);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in registerNetworkCallback : " + e.getMessage());
        }
    }

    /*
     * Initialize Network Switch Callback
     */
    private void initializeNetworkSwitchCallBack(Network activeNetwork, ConnectivityManager connectivityManager, NetworkInfo networkInfo, Long transitionGap, long capturingTimeStamp) {
        try {

            // A pending API request takes priority. Its data is saved through
            // resetNetworkCallbackData, which clears the flag, and no passive capture runs for
            // this event.
            if(callbackActive) {
                resetNetworkCallbackData(networkInfo, activeNetwork, connectivityManager);
            } else {
                try {
                    // Otherwise the connection state is reset first and a basic record is saved.
                    // The APN is then stored, and a passive switch record is added only if the
                    // data subscription changed.
                    ConnectionHelper.getInstance(context).resetNetworkState();
                    setNetworkDataInfo(context, networkInfo, activeNetwork, connectivityManager);
                    if (networkInfo != null) {
                        ConnectionHelper.getInstance(context).saveApnName(networkInfo.getExtraInfo());
                    }
                    capturePassiveData(activeNetwork, connectivityManager, networkInfo, transitionGap, capturingTimeStamp);
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception in setNetworkConnectionChangeStatus : " + e.getMessage());
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in initializeNetworkSwitchCallBack : " + e.getMessage());
        }
    }

    /*
     * Reset Network CallBack Data, In case if our API is called and network is connected
     */
    public final void resetNetworkCallbackData(NetworkInfo networkInfo, Network activeNetwork, ConnectivityManager connectivityManager) {

        try {
            // APN is stored before the record is built; a null networkInfo skips it.
            if (networkInfo != null) {
                ConnectionHelper.getInstance(context).saveApnName(networkInfo.getExtraInfo());
            }

            setNetworkDataInfo(context, networkInfo, activeNetwork, connectivityManager);

            // Cleared last, so if saveApnName throws, the flag stays set and the next onAvailable
            // tries again.
            callbackActive = false;
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in resetNetworkCallBackData : " + e.getMessage());
        }
    }

    /*
     * Method to capture passive data in case of Network Switch
     */

    private void capturePassiveData(Network activeNetwork, ConnectivityManager connectivityManager, NetworkInfo networkInfo, Long transitionGap, long capturingTimeStamp) {

        try {
            // Starts from ConnectionHelper's active data id; on Android 9 and below,
            // SdkNetworkParamHelper's default data id replaces it.
            Integer activeSimSubscriptionId = ConnectionHelper.getInstance(context).getActiveDataSubId();

            if(DeviceStateHelper.getInstance(context).isAtMostAndroid9()) {
                activeSimSubscriptionId = SdkNetworkParamHelper.getInstance(context).getDefaultDataSubId();
            }

            // Saves only when the subscription really changed. isActiveDataSubscriptionChanged
            // also stores the new id, so the same switch is not recorded twice.
            if(!isActiveDataSubscriptionChanged(activeSimSubscriptionId)) {
                SdkLogger.debug(tag, "capturePassiveDataForAPNSwitch, Capturing skip due to same Active Data Subscription ID");
                return;
            }
            SdkLogger.debug(tag, "capturePassiveDataForAPNSwitch, Going to capture Passive data for Network Switch");

            String ipV4Address = getIpAddress(activeNetwork, connectivityManager, true);

            NetworkHelper.getInstance(context).getIpAddress(false);

            String ipV6Address =
                    getIpAddress(activeNetwork, connectivityManager,false);

            NetworkData networkData = new NetworkData();

            // This timestamp is the save time; capturingTimeStamp from onAvailable is used only
            // for the switch-time figure.
            networkData.setCapturingTimestamp(System.currentTimeMillis());

            if (networkInfo != null) {

                networkData.setApnName(networkInfo.getExtraInfo());
            }

            networkData.setIpv4Address(ipV4Address);
            networkData.setIpv6Address(ipV6Address);

            // May be null when no loss was seen, a request was pending, or the gap exceeded one
            // minute.
            networkData.setTransitionGap(transitionGap);

            setConnectionStatus(networkData, activeSimSubscriptionId);

            networkData.setPingResult(ConnectionHelper.getInstance(context).getPingResult());

            long lastSwitchTime = ConnectionHelper.getInstance(context).getLastSwitchTimeMillis();

            // Switch time is the delay from the last recorded switch to this onAvailable. For
            // example, a switch at 1,000,000 and a capture at 1,003,200 give 3,200. A zero or
            // not-earlier switch time leaves it unset.
            if (lastSwitchTime > 0 && capturingTimeStamp > lastSwitchTime) {
                networkData.setSwitchTime(capturingTimeStamp - lastSwitchTime);
            }

            ConnectionHelper.getInstance(context).saveNetworkData(networkData);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in capturePassiveDataForAPNSwitch : " + e.getMessage());
        }
    }

    /**
     * Set Sim Name, Connection Status(Connected/Disconnected)
     */
    private void setConnectionStatus(NetworkData networkData, Integer pendingSubId) {

        try {
            // Slot 1 is checked first, so if both slot ids equal pendingSubId, SIM_1 wins. No
            // match, or an invalid pendingSubId, leaves all three fields unset.
            if (isValidSubscriptionId(pendingSubId)) {

                Integer simSlot1SubId = SimInfoHelper.getInstance(context).getSubIdSim12();
                Integer simSlot2SubId = SimInfoHelper.getInstance(context).getSubIdSim22();

                if (isValidSubscriptionId(simSlot1SubId) && (pendingSubId.intValue() == simSlot1SubId.intValue())) {

                    networkData.setSimSlot("SIM_1");
                    networkData.setConnectionStatusSim1("Connected");
                    networkData.setConnectionStatusSim2("Not Connected");

                } else if (isValidSubscriptionId(simSlot2SubId) && (pendingSubId.intValue() == simSlot2SubId.intValue())) {

                    networkData.setSimSlot("SIM_2");
                    networkData.setConnectionStatusSim1("Not Connected");
                    networkData.setConnectionStatusSim2("Connected");
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setConnectionStatusForSimSlot : " + e.getMessage());
        }
    }

    /**
     * Check Valid Subscription Id
     */
    private boolean isValidSubscriptionId(Integer subscriptionId) {

        try {
            // Only null and -1 count as invalid; 0 and other negative ids pass.
            if (subscriptionId != null && subscriptionId != -1) {
                return true;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isValidSubscriptionId : " + e.getMessage());
        }

        return false;
    }

    /*
     * Method to validate on based MCC and MNC
     */
    public final boolean isValidToCapture(Integer mccToMatch, Integer mncToMatch, Integer mcc, Integer mnc) {
        try {
            SdkLogger.debug(tag, "isValidToCapture, MCC MNC to match : " + mccToMatch + ", " + mncToMatch + "\n MCC MNC from Cell Info : " + mcc + ", " + mnc);
            // All four values must be non-null and both pairs must be equal; comparing intValue
            // avoids Integer identity. For example, (310, 260) against (310, 260) is true, and
            // against (310, null) is false.
            return mccToMatch != null && mcc != null && mncToMatch != null && mnc != null && mccToMatch.intValue() == mcc.intValue() && mncToMatch.intValue() == mnc.intValue();

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isValidToCapture : " + e.getMessage());
        }
        return false;
    }


    public final boolean isValidOperatorName(String nwOperatorToMatch, String nwOperatorNameInCellinfo) {
        try {
            SdkLogger.debug(tag, "isValidOperatorName, Operator Name to match : " + nwOperatorToMatch + ", Operator Name from Cell Info : " + nwOperatorNameInCellinfo);

           // Case-insensitive match of two non-empty names: "Op" against "op" is true, and an
           // empty or null name on either side gives false.
           return (!TextUtils.isEmpty(nwOperatorToMatch) && !TextUtils.isEmpty(nwOperatorNameInCellinfo) && nwOperatorToMatch.equalsIgnoreCase(nwOperatorNameInCellinfo));
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isValidOperatorName : " + e.getMessage());
        }
        return false;
    }

    /**
     * convertCgiToCellId maps -1 to 65535, so the check rejects both forms.
     */
    public static boolean isValidCid(Integer cId) {

        // Null, 0, -1 and 65535 are rejected.
        return (cId != null && cId != 0 && cId != 65535 && cId != -1);
    }
    public static boolean isValidEarfcn(Integer eArfcn) {

        // Null fails; for example, 1300 passes while -1 and Integer.MAX_VALUE fail.
        return (eArfcn != null && eArfcn >= 0 && eArfcn <= 6600000);
    }
    public static boolean isValidArfcn(Integer arfcn) {

        // Null fails; for example, 1007 passes and 1008 fails.
        return (arfcn != null && arfcn >= 0 && arfcn <= 1007);
    }
    public static boolean isValidNrArfcn(int nrArfcn) {

        // The NR-ARFCN range is 0 to 3279165 inclusive.
        return (nrArfcn >= 0 && nrArfcn <= 3279165);
    }
    public static boolean isValidNrPci(int nrPci) {

        // NR has 1008 PCIs, 0 to 1007.
        return (nrPci >= 0 && nrPci <= 1007);
    }
    public static boolean isValidNrTac(int nrTac) {

        // The NR TAC has 24 bits.
        return (nrTac >= 0 && nrTac <= 0xFFFFFF);
    }
    public static boolean isValidNci(long nci) {

        // The NCI has 36 bits; CellInfo.UNAVAILABLE_LONG lies above that.
        return (nci >= 0 && nci <= 0xFFFFFFFFFL);
    }
    public static boolean isCallbackActive()
    {
        // Static read of the pending-request flag, used by getCellInfo's operator filter.
        return callbackActive;
    }

    private boolean isActiveDataSubscriptionChanged(Integer activeDataSubId) {

        boolean isChanged = false;

        try {
             /*
            If Active Data Subscription ID is not same with existing one then update Active Data Subscription ID
             */
            Integer activeDataSubscription = ConnectionHelper.getInstance(context).getActiveSubId();

            // A stored -1 means no id is recorded yet, so the incoming id is stored. isChanged
            // stays false because the local copy is still -1, so the first capture after that is
            // skipped.
            if(activeDataSubscription != null && activeDataSubscription == -1) {
                ConnectionHelper.getInstance(context).setActiveSubId(activeDataSubId);
            }

            // A change needs both ids valid and different. For example, stored 3 and incoming 4
            // returns true and stores 4; an incoming -1 or an equal id returns false and stores
            // nothing.
            if(isValidSubscriptionId(activeDataSubId) && isValidSubscriptionId(activeDataSubscription) && (activeDataSubId.intValue() != activeDataSubscription.intValue())) {
                isChanged =  true;
                ConnectionHelper.getInstance(context).setActiveSubId(activeDataSubId);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in isActiveDataSubscriptionChanged : " + e.getMessage());
        }

        SdkLogger.debug(tag, "isActiveDataSubscriptionChanged, Is Active Data Subscription ID changed : " + isChanged);

        return isChanged;
    }

    public static boolean isValidTimestamp(Long timeStamp) {
        // Rejects null, 0, -1 and Long.MAX_VALUE; any other value passes, negative ones included.
        return (timeStamp != null && timeStamp != 0 && timeStamp != -1 && timeStamp != Long.MAX_VALUE);
    }

    /**
     * Set Last Boot Time
     */
    public final void setLastBootTime(long uploadTime) {
        try {
            long lastKnownBootTimeMillis = ConnectionHelper.getInstance(context).getLastBootTime();
            long currentTime = System.currentTimeMillis();

            // A stored 0 means no value yet, and the estimate becomes local midnight of the day
            // the app was first installed.
            if(ConnectionHelper.getInstance(context).getLastBootTime() == 0) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                long appInstallTime = packageInfo.firstInstallTime;
                long rebootTime = getMidnightTimestamp(appInstallTime);
                SdkLogger.debug(tag, "setLastBootTime, Reboot time of device is : " + rebootTime);
                ConnectionHelper.getInstance(context).saveLastBootTime(rebootTime);
            } else if(uploadTime != 0) {
                SdkLogger.debug(tag, "setLastBootTime, Reboot time of device as upload time : " + uploadTime);
                ConnectionHelper.getInstance(context).saveLastBootTime(uploadTime);
            } else {
                // recalculate at most once a day
                if(!((currentTime - lastKnownBootTimeMillis) < 86400000L)) {
                    // Once at least 86,400,000 ms have passed since the stored value, it becomes
                    // midnight of the current day. For example, with midnight of day D stored, a
                    // call at 10:00 on day D+1 (34 h later) stores midnight of D+1, while a call
                    // at 23:00 on day D keeps it.
                    long rebootTime = getMidnightTimestamp(currentTime);
                    SdkLogger.debug(tag, "setLastBootTime, Reboot time of device as mid night time : " + rebootTime);
                    ConnectionHelper.getInstance(context).saveLastBootTime(rebootTime);
                } else {
                    SdkLogger.debug(tag, "setLastBootTime, Last boot time is already calculated");
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setLastBootTime : "+ e.getMessage());
        }
    }

    private Long getMidnightTimestamp(long timestamp) {

        // Stays 0 if any step fails; setLastBootTime would store that 0, and a later call would
        // then treat the value as unset.
        Long midnightTimestamp = 0L;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            int day = getDay(timestamp);
            int month = getMonth(timestamp);
            int year = getYear(timestamp);

            // The day, month and year are joined with File.separator, which is '/' on Android, and
            // parsed with the dd/MM/yyyy pattern. Parsing uses the default time zone, so the
            // result is local midnight of that day.
            midnightTimestamp = (simpleDateFormat.parse(day + File.separator + month + File.separator + year).getTime());
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getMidnightTimestamp : " + e.getMessage());
        }

        return midnightTimestamp;
    }

    private int getDay(Long timeStamp) {

        int day = 0;
        try {

            // Formats in the default time zone and parses the digits back, so "07" gives 7; a
            // failure leaves 0.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
            String dateSet = dateFormat.format(timeStamp);
            day = Integer.parseInt(dateSet);

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getDay : " + e.getMessage());
        }

        return day;
    }

    private int getMonth(Long timeStamp) {

        int month = 0;
        try {
            // Same format-then-parse step with the MM pattern; a failure leaves 0.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
            String dateSet = dateFormat.format(timeStamp);
            month = Integer.parseInt(dateSet);
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getMonth : " + e.getMessage());
        }

        return month;
    }

    private int getYear(Long timeStamp) {

        int year = 0;
        try {

            // Same format-then-parse step with the yyyy pattern; a failure leaves 0.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
            String dateSet = dateFormat.format(timeStamp);
            year = Integer.parseInt(dateSet);

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in setLastBootTime : "+ e.getMessage());
        }

        return year;
    }

}
