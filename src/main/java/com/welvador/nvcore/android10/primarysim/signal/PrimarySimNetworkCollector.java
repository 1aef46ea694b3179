/*
 * Gathers the serving-cell identity for the first SIM slot and writes it into a
 * PrimarySimNetworkParameters object. collectPrimarySimNetworkParams2 is the entry point: it
 * stores the operator name, network type, subtype and slot-0 MCC/MNC, gets the cell list (falling
 * back to a reflective call), and passes it to setNetworkParams2. That method stops at the first
 * registered NR, LTE, WCDMA or GSM cell that passes the dual-SIM operator test and hands it to the
 * per-technology setter; with no list at all it reads the legacy cell location instead. Static
 * range checks decide which values are written, and setters that are not called leave their fields
 * as they were. State lives in a lazily created singleton holding the first Context and
 * TelephonyManager it was given.
 */
package com.welvador.nvcore.android10.primarysim.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.support.NetworkDataCapture;
import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.network.NetworkHelper;

import java.lang.reflect.Method;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PrimarySimNetworkCollector implements SignalThresholds {

    private static PrimarySimNetworkCollector instance = null;
    /**
     * Context used for the helper singletons and for fetching fresh TelephonyManager instances in
     * the reflective paths.
     */
    private Context context;
    /**
     * Manager given at construction; it serves getAllCellInfo, the GSM phone-type check and the
     * hidden-API helper calls, while the reflective calls use a manager fetched from the context.
     */
    private TelephonyManager telephonyManager;
    /**
     * Log tag shared by every SdkLogger call in this class.
     */
    private String tag = PrimarySimNetworkCollector.class.getSimpleName();

    private PrimarySimNetworkCollector(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    /**
     * Creates the shared instance on the first call only; every later call returns that instance
     * and its context and TelephonyManager arguments are not used.
     */
    public static PrimarySimNetworkCollector getInstance(Context context, TelephonyManager telephonyManager) {
        if (instance == null) {
            instance = new PrimarySimNetworkCollector(context, telephonyManager);
        }
        return instance;
    }

    /**
     * Looks up getAllCellInfo by name through reflection and invokes it on a TelephonyManager
     * obtained from the context rather than the stored field. Any Exception or Error, including a
     * failure inside the invoked method, which reflection wraps in InvocationTargetException, is
     * logged, and null is returned, so the caller must treat null as no data.
     */
    private List<CellInfo> getCellInfoFromHiddenApi2() {
        List<CellInfo> cellInfoList = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class telephony = Class.forName(TelephonyManager.class.getName());
            Method method = telephony.getMethod("getAllCellInfo");
            method.setAccessible(true);
            // Unchecked cast; the invoked method may itself return null, which then passes
            // straight through.
            cellInfoList = (List<CellInfo>) method.invoke(telephonyManager);

        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getCellInfoFromHiddenApi() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "Error in getCellInfoFromHiddenApi() : " + e.getMessage());
        }

        SdkLogger.debug(tag, "getCellInfoFromHiddenApi, Cell Info from hidden API : " + cellInfoList);
        return cellInfoList;
    }

    /**
     * Writes NR identity fields only when the Android 10 check passes, since CellIdentityNr exists
     * from API 29. ARFCN, PCI, TAC and NCI each go through their own NetworkDataCapture validator
     * rather than the range checks in this class, and a rejected value leaves the matching field
     * untouched. Exceptions and Errors are logged and swallowed, so fields already written before
     * a failure stay written.
     */
    private void setNetworkParamsForNr2(PrimarySimNetworkParameters primarySimNetworkParameters, CellIdentityNr cellIdentityNr) {
        try {
            DeviceStateHelper.getInstance(context);
            if (DeviceStateHelper.isAndroid10OrLater()) {
                // NCI is a long because the NR cell identity is 36 bits wide, more than an int
                // holds.
                long nci = cellIdentityNr.getNci();
                int tac = cellIdentityNr.getTac();
                int pci = cellIdentityNr.getPci();
                int arfcn = cellIdentityNr.getNrarfcn();
                if (NetworkDataCapture.getInstance(context).isValidNrArfcn(arfcn)) {
                    primarySimNetworkParameters.setNrArfcn(arfcn);
                }
                if (NetworkDataCapture.getInstance(context).isValidNrPci(pci)) {
                    primarySimNetworkParameters.setNrPci(pci);
                }

                if (NetworkDataCapture.getInstance(context).isValidNrTac(tac)) {
                    primarySimNetworkParameters.setNrTac(tac);
                }
                if (NetworkDataCapture.getInstance(context).isValidNci(nci)) {
                    primarySimNetworkParameters.setNrCellId(nci);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "setNetworkParamsForNr() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "setNetworkParamsForNr() Error : " + e.getMessage());
        }
    }

    /**
     * Stores the GSM cell id and LAC only after isValidCellId and isValidAreaCode, which both
     * reject null, 0, -1 and Integer.MAX_VALUE, the platform's unavailable value. Example: CID
     * 12345 with LAC 0 stores the cell id and leaves the LAC as it was.
     */
    private void setNetworkParamsFor2G2(PrimarySimNetworkParameters primarySimNetworkParameters, CellInfoGsm cellInfoGsm) {
        try {
            // Boxed to Integer so the values fit the Integer-typed validators.
            Integer cellID = cellInfoGsm.getCellIdentity().getCid();
            Integer lac = cellInfoGsm.getCellIdentity().getLac();
            SdkLogger.debug(tag, "setNetworkParamsFor2G GSM : CellId = " + cellID + ", LAC = " + lac);
            if (isValidCellId(cellID)) {
                primarySimNetworkParameters.setCellId(cellID);
            }

            if (isValidAreaCode(lac)) {
                primarySimNetworkParameters.setLac(lac);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "setNetworkParamsFor2G() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "setNetworkParamsFor2G() Error : " + e.getMessage());
        }
    }

    /**
     * LTE identity copy. Cell id, PCI and TAC are filtered by the local validators. The value
     * stored as band is the first entry of getBands() (API 30+), and EARFCN (Nougat+) is stored
     * unless it is the unavailable value.
     */
    private void setNetworkParamsForLTE2(PrimarySimNetworkParameters primarySimNetworkParameters, CellInfoLte cellInfo) {
        try {
            int cellId = cellInfo.getCellIdentity().getCi();
            int pci = cellInfo.getCellIdentity().getPci();
            int tac = cellInfo.getCellIdentity().getTac();

            SdkLogger.debug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", TAC = " + pci + ", TAC " + tac);
            if (isValidCellId(cellId)) {
                primarySimNetworkParameters.setCellId(cellId);
            }
            // isValidPhysicalCellId accepts 0 to 511, so an unavailable PCI of Integer.MAX_VALUE
            // is not stored.
            if (isValidPhysicalCellId(pci)) {
                primarySimNetworkParameters.setPci(pci);
            }
            // TAC uses the same sentinel test as LAC; for example a TAC of 0 or -1 is dropped.
            if (isValidAreaCode(tac)) {
                primarySimNetworkParameters.setTac(tac);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getBands exists from API 30, hence the R check; a null or empty array leaves the
                // band unset.
                int[] bands = cellInfo.getCellIdentity().getBands();
                if (bands != null && bands.length > 0) {
                    primarySimNetworkParameters.setBand(bands[0]);
                }
            }

            // getEarfcn exists from API 24; here only the unavailable value is filtered, with no 0
            // to 65535 range check as in the cell-location path.
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                int earfcn = cellInfo.getCellIdentity().getEarfcn();
                if (earfcn != Integer.MAX_VALUE) {
                    primarySimNetworkParameters.setEarfcn(earfcn);
                }
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "setNetworkParamsForLTE() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "setNetworkParamsForLTE() Error : " + e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setNetworkParamsFor3G2(PrimarySimNetworkParameters primarySimNetworkParameters, CellInfoWcdma cellInfo) {
        try {
            int cellId = cellInfo.getCellIdentity().getCid();
            int lac = cellInfo.getCellIdentity().getLac();
            int psc = cellInfo.getCellIdentity().getPsc();

            SdkLogger.debug(tag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", LAC = " + lac + ", PSC " + psc);

            if (isValidCellId(cellId)) {
                primarySimNetworkParameters.setCellId(cellId);
            }
            if (isValidAreaCode(lac)) {
                primarySimNetworkParameters.setLac(lac);
            }
            if (isValidPhysicalCellId(psc)) {
                primarySimNetworkParameters.setPsc(psc);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "setNetworkParamsFor3G() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "setNetworkParamsFor3G() Error : " + e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setNetworkParams2(PrimarySimNetworkParameters primarySimNetworkParameters, List<CellInfo> cellInfoList, Integer mcc, Integer mnc) {
        try {
            if (cellInfoList != null) {
                // Declared outside the loop. MCC and MNC are cleared for each cell, while the
                // operator name parsed from an earlier registered cell is still used for a later
                // cell that reports none.
                Integer networkMcc = null, networkMnc = null;
                String operatorName = "";
                SdkLogger.debug(tag, "setNetworkParams, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);
                SdkLogger.debug(tag, "Primary Sim, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);
                // The first registered cell is used when the device is single SIM or the cell matches the primary SIM's operator
                for (int i = 0; i < cellInfoList.size(); i++) {
                    // Reset per cell so a cell that reports no MCC or MNC is not compared using
                    // the previous cell's codes.
                    networkMcc = null;
                    networkMnc = null;
                    // Null entries and unregistered neighbour cells are skipped without touching
                    // the parameters.
                    if (cellInfoList.get(i) != null && cellInfoList.get(i).isRegistered()) {
                        SdkLogger.debug(tag, "setNetworkParams, Cell Info is Registered : " + cellInfoList.get(i));
                        // Set for any registered cell, even one that is later rejected by the
                        // operator test.
                        primarySimNetworkParameters.setIsSim1Registered(true);
                        if (cellInfoList.get(i) instanceof CellInfoLte) {
                            CellInfoLte cellInfoLte = (CellInfoLte) cellInfoList.get(i);
                            if (cellInfoLte != null && cellInfoLte.getCellIdentity() != null) {
                                // The string getters exist from API 28; below that the int getters
                                // are used, which report Integer.MAX_VALUE when the code is
                                // unknown.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMccString())) {
                                        // parseInt drops leading zeros, so MNC strings "01" and
                                        // "001" both become 1. A non-numeric string throws
                                        // NumberFormatException, which the outer catch logs,
                                        // ending the whole scan.
                                        networkMcc = Integer.parseInt(cellInfoLte.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMncString())) {
                                        networkMnc = Integer.parseInt(cellInfoLte.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoLte.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorName = cellInfoLte.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    networkMcc = cellInfoLte.getCellIdentity().getMcc();
                                    networkMnc = cellInfoLte.getCellIdentity().getMnc();
                                }
                                // getOperatorName here returns the name set by
                                // collectPrimarySimNetworkParams2 before this call, so that field
                                // must be written first for the name match to work.
                                if (!ConnectionHelper.getInstance(context).isDualSim() || NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, networkMcc, networkMnc) || NetworkDataCapture.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), operatorName)) {
                                    setNetworkParamsForLTE2(primarySimNetworkParameters, cellInfoLte);
                                } else {
                                    continue;
                                }
                                // Only one cell is written per call; returning here keeps a later
                                // cell from overwriting the values just stored.
                                return;
                            }
                        } else if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                            // Same flow as the LTE branch, dispatching to the WCDMA setter.
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfoList.get(i);
                            if (cellInfoWcdma != null && cellInfoWcdma.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMccString())) {
                                        networkMcc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMncString())) {
                                        networkMnc = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoWcdma.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorName = cellInfoWcdma.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    networkMcc = cellInfoWcdma.getCellIdentity().getMcc();
                                    networkMnc = cellInfoWcdma.getCellIdentity().getMnc();
                                }
                                if (!ConnectionHelper.getInstance(context).isDualSim() || NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, networkMcc, networkMnc) || NetworkDataCapture.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), operatorName)) {
                                    setNetworkParamsFor3G2(primarySimNetworkParameters, cellInfoWcdma);
                                } else {
                                    continue;
                                }
                                return;
                            }
                        } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
                            // Same flow as the LTE branch, dispatching to the GSM setter.
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfoList.get(i);
                            if (cellInfoGsm != null && cellInfoGsm.getCellIdentity() != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMccString())) {
                                        networkMcc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMncString())) {
                                        networkMnc = Integer.parseInt(cellInfoGsm.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoGsm.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorName = cellInfoGsm.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    networkMcc = cellInfoGsm.getCellIdentity().getMcc();
                                    networkMnc = cellInfoGsm.getCellIdentity().getMnc();
                                }
                                if (!ConnectionHelper.getInstance(context).isDualSim() || NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, networkMcc, networkMnc) || NetworkDataCapture.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), operatorName)) {
                                    setNetworkParamsFor2G2(primarySimNetworkParameters, cellInfoGsm);
                                } else {
                                    continue;
                                }
                                return;
                            }
                            // check nr type for android 10 plus
                        } else if (DeviceStateHelper.getInstance(context).isAndroid10OrLater() && cellInfoList.get(i) instanceof CellInfoNr) {

                            CellInfoNr cellInfoNr = (CellInfoNr) cellInfoList.get(i);
                            // CellInfoNr.getCellIdentity is declared as the base CellIdentity
                            // type, hence the instanceof check before the cast. No pre-P branch is
                            // needed since this path already requires API 29.
                            if (cellInfoNr.getCellIdentity() instanceof CellIdentityNr) {
                                CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
                                if (cellIdentityNr != null) {

                                    if (!TextUtils.isEmpty(cellIdentityNr.getMccString())) {
                                        networkMcc = Integer.parseInt(cellIdentityNr.getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellIdentityNr.getMncString())) {
                                        networkMnc = Integer.parseInt(cellIdentityNr.getMncString());
                                    }
                                    if (cellIdentityNr.getOperatorAlphaShort() != null) {
                                        operatorName = cellIdentityNr.getOperatorAlphaShort().toString();
                                    }
                                    if (!ConnectionHelper.getInstance(context).isDualSim() || NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, networkMcc, networkMnc) || NetworkDataCapture.getInstance(context).isValidOperatorName(primarySimNetworkParameters.getOperatorName(), operatorName)) {
                                        setNetworkParamsForNr2(primarySimNetworkParameters, cellIdentityNr);
                                    } else {
                                        continue;
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // A null list, from both getAllCellInfo and the reflective retry, switches to the
                // legacy cell location.
                SdkLogger.debug(tag, "setNetworkParams, Cell Info is not initialized");
                getNetworkParamsFromCellLocation2(primarySimNetworkParameters);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "setNetworkParams() Exception : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "setNetworkParams() Error : " + e.getMessage());
        }
    }

    /**
     * Rejects null, 0, -1 and Integer.MAX_VALUE; any other value, such as 65534 or -5, is
     * accepted.
     */
    private static boolean isValidAreaCode(Integer areaCode) {
        return ((areaCode != null) && (areaCode != 0) && (areaCode != Integer.MAX_VALUE) && (areaCode != -1));
    }

    /**
     * Reads the legacy cell location through reflection and, only when the stored manager reports
     * a GSM phone type, copies LAC, PSC, cell id and EARFCN. The stored network type decides the
     * target fields: for "LTE" the area code goes to TAC and the code to PCI, otherwise to LAC and
     * PSC. Exceptions and Errors are logged and swallowed.
     */
    private void getNetworkParamsFromCellLocation2(PrimarySimNetworkParameters primarySimNetworkParameters) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class telephonyClass = Class.forName(TelephonyManager.class.getName());
            Method method = telephonyClass.getMethod("getCellLocation");
            method.setAccessible(true);
            // The reflective call runs before the phone-type check, so any failure here is logged
            // even on a non-GSM phone.
            Object cellLocationObj = method.invoke(telephonyManager);

            if (this.telephonyManager == null || this.telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
                SdkLogger.debug(tag, "getNetworkParamsFromCellLocation(): Phone is not GSM");
                return;
            }

            Integer cid = null;
            Integer psc = null;
            Integer lacOrTac = null;
            Integer earfcn = null;

            // On a GSM phone the location is expected to be a GsmCellLocation; it may be null, in
            // which case cid, psc and lacOrTac stay null.
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocationObj;
            if (gsmCellLocation != null) {
                lacOrTac = gsmCellLocation.getLac();
                // GsmCellLocation.getPsc returns -1 when unknown; any value outside 0 to 511
                // triggers the getPscFromHiddenApi lookup keyed by the LAC instead.
                if (isValidPhysicalCellId(gsmCellLocation.getPsc())) {
                    psc = gsmCellLocation.getPsc();
                } else {
                    psc = NetworkDataCapture.getInstance(context).getPscFromHiddenApi(lacOrTac, this.telephonyManager);
                }

                // An invalid cell id leaves cid null rather than storing a sentinel.
                if (isValidCellId(gsmCellLocation.getCid())) {
                    cid = gsmCellLocation.getCid();
                }
            }

            // Before Nougat earfcn stays null and is later rejected by isValidEarfcn.
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                earfcn = NetworkDataCapture.getInstance(context).getEarfcnFromHiddenApi(lacOrTac, this.telephonyManager);
            }

            if (isValidCellId(cid)) {
                // Only for a stored network type of "3G" (compared ignoring case) is a valid cid
                // passed through convertCgiToCellId; other types keep it as read.
                if (primarySimNetworkParameters.getNetworkType() != null && primarySimNetworkParameters.getNetworkType().equalsIgnoreCase("3G")) {
                    cid = NetworkDataCapture.getInstance(context).convertCgiToCellId(cid);
                }
            }
            // Called whether or not cid is valid, so the value passed can be null.
            primarySimNetworkParameters.setCellId(cid);


            SdkLogger.debug(tag, "getNetworkParamsFromCellLocation Data PCI=" + psc + ", CellId=" + cid + ", TAC=" + lacOrTac + ", EARFCN=" + earfcn);


            // For non-LTE types, LAC and PSC are stored after their range checks. For LTE, each
            // value is stored only if it passes its range check.
            if (primarySimNetworkParameters.getNetworkType() == null || !primarySimNetworkParameters.getNetworkType().equalsIgnoreCase("LTE")) {
                if (isValidAreaCode(lacOrTac)) {
                    primarySimNetworkParameters.setLac(lacOrTac);
                }
                if (isValidPhysicalCellId(psc)) {
                    primarySimNetworkParameters.setPsc(psc);
                }
            } else {
                if (isValidAreaCode(lacOrTac)) {
                    primarySimNetworkParameters.setTac(lacOrTac);
                }
                if (isValidPhysicalCellId(psc)) {
                    primarySimNetworkParameters.setPci(psc);
                }
                // EARFCN is stored only within 0 to 65535; for example a null from a pre-Nougat
                // device or from the helper is skipped.
                if (!isValidEarfcn(earfcn)) {
                    return;
                }
                primarySimNetworkParameters.setEarfcn(earfcn);
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "Exception in getNetworkParamsFromCellLocation() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(tag, "Error in getNetworkParamsFromCellLocation() : " + e.getMessage());
        }
    }

    /**
     * Inclusive range: 0 and 511 pass, while 512, -1 and null fail. Used for LTE PCI, WCDMA PSC
     * and the cell-location PSC.
     */
    private static boolean isValidPhysicalCellId(Integer pci) {
        return (pci != null && 0 <= pci && 511 >= pci);
    }

    /**
     * Inclusive 0 to 65535; null fails.
     */
    private static boolean isValidEarfcn(Integer earfcn) {
        return ((earfcn != null) && (0 <= earfcn && 65535 >= earfcn));
    }

    /**
     * Same sentinels as isValidAreaCode with no upper range, so a large UTRAN cell id such as
     * 123456789 passes.
     */
    private static boolean isValidCellId(Integer cellId) {
        return ((cellId != null) && (cellId != 0) && (cellId != -1) && (cellId != Integer.MAX_VALUE));
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void collectPrimarySimNetworkParams2(PrimarySimNetworkParameters primarySimNetworkParameters) {
        try {
            Integer subId = SimInfoHelper.getInstance(context).getSubIdSim12();

            if (telephonyManager != null) {
                // INVALID_SUBSCRIPTION_ID is -1; a null subId is treated like an invalid one.
                if (ConnectionHelper.getInstance(context).isDualSim() || (subId != null && subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID)) {
                    telephonyManager.getNetworkOperatorName();
                    String operatorNameFromSimInfo = SimInfoHelper.getInstance(context).getOperatorNameSim12(context);
                    String primaryNetworkTechnology = NetworkHelper.getInstance(context).getGlobalNetworkProvider();
                    // Only element 1 of the returned array is used as the subtype; an array
                    // shorter than two throws outside the inner try.
                    String primaryNetworkSubtype = NetworkDataCapture.getInstance(context).getNetworkTypeByTelephonyManager2(telephonyManager)[1];

                    Integer mccSim = null;
                    Integer mncSim = null;

                    TextUtils.isEmpty(telephonyManager.getNetworkOperator());

                    // Slot 0 is the primary SIM; a list of fewer than two values leaves both codes
                    // null, which then disables the MCC/MNC part of the dual-SIM match.
                    List<Integer> mccMncSim = SimInfoHelper.getInstance(context).getNetworkMccMncForSlot(context, 0);
                    if (mccMncSim.size() > 1) {
                        mccSim = mccMncSim.get(0);
                        mncSim = mccMncSim.get(1);
                    }

                    SdkLogger.debug(tag, "collectPrimarySimNetworkParams, Operator Name from Telephony Manager is : " + operatorNameFromSimInfo + ", MCC : " + mccSim + ", MNC : " + mncSim);

                    try {
                        // The stored manager is asked first, and only a null result triggers the
                        // reflective retry; if both give null, setNetworkParams2 takes the
                        // cell-location path.
                        List<CellInfo> cellInfoList = this.telephonyManager.getAllCellInfo();
                        if (cellInfoList == null) {
                            cellInfoList = getCellInfoFromHiddenApi2();
                        }
                        // set cell data in primary sim
                        if (operatorNameFromSimInfo != null) {
                            // These fields are written before setNetworkParams2 runs because it
                            // reads the operator name for the dual-SIM match and the cell-location
                            // path reads the network type.
                            primarySimNetworkParameters.setOperatorName(operatorNameFromSimInfo);
                        }
                        if (primaryNetworkTechnology != null) {
                            primarySimNetworkParameters.setNetworkType(primaryNetworkTechnology);
                        }
                        if (primaryNetworkSubtype != null) {
                            primarySimNetworkParameters.setNetworkSubtype(primaryNetworkSubtype);
                        }
                        if (mccSim != null) {
                            primarySimNetworkParameters.setMcc(mccSim);
                        }
                        if (mncSim != null) {
                            primarySimNetworkParameters.setMnc(mncSim);
                        }

                        // mccSim and mncSim may be null here; they are passed unchanged for the
                        // isValidToCapture comparison.
                        setNetworkParams2(primarySimNetworkParameters, cellInfoList, mccSim, mncSim);
                        // Set to false only when setNetworkParams2 returns normally; an exception
                        // earlier in this block skips it.
                        primarySimNetworkParameters.setIsESIMEnabled(false);
                        CallAnalyticsManager.getInstance(context);

                    } catch (Exception e) {
                        // Any Exception in this block, such as a SecurityException from
                        // getAllCellInfo without location permission, is logged, and fields
                        // written before it remain.
                        SdkLogger.error(tag, "Exception in setCellDataIntoPrimarySimParams() : " + e.getMessage());
                    }
                    CallAnalyticsManager.getInstance(context);

                } else {
                    SdkLogger.info(tag, "collectPrimarySimNetworkParams, Device is not dual sim and SIM is not inserted in slot 1");
                }
            }
        } catch (NumberFormatException nfe) {
            // Only NumberFormatException is caught at this level; other exceptions reach the
            // caller.
            SdkLogger.error(tag, "collectPrimarySimNetworkParams() Exception :" + nfe.getMessage());
        }
    }
}
