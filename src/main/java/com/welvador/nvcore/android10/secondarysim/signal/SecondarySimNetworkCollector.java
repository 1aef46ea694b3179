/*
 * Gathers the network details of the SIM in the second slot into a SecondarySimNetworkParameters
 * object supplied by the caller. collectSecondarySimNetworkParams is the entry point: it reads the
 * operator name, network type and subtype and the slot's MCC/MNC from helper singletons, fetches
 * the cell list, and hands it to setNetworkParams3. That method picks the first registered LTE,
 * WCDMA, GSM or NR cell accepted as belonging to this SIM and passes it to the matching
 * per-technology filler, or falls back to the legacy cell location when no cell list exists. Most
 * values are stored only after a range check by the static validators at the end, so a rejected
 * value leaves the object's field untouched. One shared instance keeps the context and
 * TelephonyManager given on first use.
 */
package com.welvador.nvcore.android10.secondarysim.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.support.EsimSupportChecker;
import com.welvador.nvcore.android10.commonsim.support.NetworkDataCapture;
import com.welvador.nvcore.android10.commonsim.support.SimInfoHelper;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.constants.SignalThresholds;

import java.lang.reflect.Method;
import java.util.List;

/**
 * This class is use to collect Network Parameters of Secondary SIM
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SecondarySimNetworkCollector implements SignalThresholds {

    /**
     * Tag passed to every SdkLogger call in this class.
     */
    private String logTag = SecondarySimNetworkCollector.class.getSimpleName();

    /**
     * Application context used to reach the helper singletons and, in the reflective paths, a
     * TelephonyManager fetched from the system service.
     */
    private Context context;
    /**
     * Manager captured on the first getInstance call and used for the operator, cell list and
     * phone type queries; when it is null, collectSecondarySimNetworkParams does nothing after the
     * dual-SIM check.
     */
    private TelephonyManager telephonyManager;

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static SecondarySimNetworkCollector instance;

    private SecondarySimNetworkCollector(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    /**
     * Arguments are used only when the instance is first built; later callers get the context and
     * TelephonyManager captured then, even if they pass different ones.
     */
    public static SecondarySimNetworkCollector getInstance(Context context, TelephonyManager telephonyManager) {
        if (instance == null) {
            instance = new SecondarySimNetworkCollector(context, telephonyManager);
        }
        return instance;
    }

    /**
     * This Method is used to collect all available network parameter of 2nd SIM Card
     * @param secondarySimNetworkParameters
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void collectSecondarySimNetworkParams(SecondarySimNetworkParameters secondarySimNetworkParameters) {

        // Steps run in order: presence check, header values (operator, type, subtype, MCC/MNC),
        // cell list lookup, cell-level values via setNetworkParams3, then the eSIM flag. Header
        // values must be set before setNetworkParams3 because its operator-name match reads
        // networkParameters.getOperatorName(). Only NumberFormatException is caught at this level,
        // so any other exception thrown before the inner try reaches the caller.
        try {

            Integer secondarySimSubscriptionId = SimInfoHelper.getInstance(context).getSubIdSim22();
            // Returns only when the device is not dual SIM and slot 2 has no subscription id (null
            // or -1); a dual-SIM device continues even without an id, and a single-SIM device
            // continues when an id exists.
            if (!ConnectionHelper.getInstance(context).isDualSim() && (secondarySimSubscriptionId == null || secondarySimSubscriptionId == -1)) {
                SdkLogger.info(logTag, "collectPrimarySimNetworkParams, Device is not dual sim and SIM is not inserted in slot 2");
                return;
            }

            if (telephonyManager != null) {

                String operatorNameFromTelephony = telephonyManager.getNetworkOperatorName();

                // Operator name, voice network type and subtype come from the helpers, not the
                // TelephonyManager; the type string is later compared with "3G" and "LTE" in the
                // cell-location fallback.
                String operatorName = SimInfoHelper.getInstance(context).getOperatorNameSim22(context);
                String networkType = DeviceStateHelper.getInstance(context).getVoiceNetworkTypePreferences();
                String networkSubType = DeviceStateHelper.getInstance(context).getVoiceNetworkSubTypePreferences();

                String mccMncFromTelephony = telephonyManager.getNetworkOperator();
                boolean mccMncOnAirPlaneModeTelephony = TextUtils.isEmpty(mccMncFromTelephony);
                // Slot index 1 is the second slot. The list is read as [MCC, MNC]; with fewer than
                // two entries both stay null, their setters are skipped and null is passed to the
                // cell matching.
                List<Integer> mccMncList = SimInfoHelper.getInstance(context).getNetworkMccMncForSlot(context, 1);

                Integer mcc = null;
                Integer mnc = null;

                if (mccMncList.size() > 1) {
                    mcc = mccMncList.get(0);
                    mnc = mccMncList.get(1);
                }
                SdkLogger.debug(logTag, "collectSecondarySimNetworkParams, Operator Name from Telephony Manager is : " + operatorName + ", MCC : " + mcc + ", MNC : " + mnc);

                try {

                    // getAllCellInfo may return null; the reflective call is a second attempt, and
                    // a null from both sends setNetworkParams3 to the cell-location fallback.
                    List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                    if (cellInfoList == null) {
                        cellInfoList = getCellInfoFromHiddenApi3();
                    }

                    // Null values are skipped so fields already in the parameters object stay as
                    // they were.
                    if (operatorName != null) {
                        secondarySimNetworkParameters.setOperatorName(operatorName);
                    }

                    if (networkType != null) {
                        secondarySimNetworkParameters.setNetworkType(networkType);
                    }

                    if (networkSubType != null) {
                        secondarySimNetworkParameters.setNetworkSubtype(networkSubType);
                    }

                    if (mcc != null) {
                        secondarySimNetworkParameters.setMcc(mcc);
                    }

                    if (mnc != null) {
                        secondarySimNetworkParameters.setMnc(mnc);
                    }

                    //collect all cell info parameters
                    setNetworkParams3(secondarySimNetworkParameters, cellInfoList, mcc, mnc);

                    //set Is ESIM Enabled in collected data
                    secondarySimNetworkParameters.setESIMEnabled(EsimSupportChecker.getInstance(context).isESimEnabled());

                    CallAnalyticsManager.getInstance(context);

                } catch (Exception e) {
                    SdkLogger.error(logTag, "Exception in setCellDataIntoSecondarySimParams() : " + e.getMessage());
                }

                CallAnalyticsManager.getInstance(context);
            }
        } catch (NumberFormatException e) {
            SdkLogger.error(logTag, "Exception in collectSecondarySimNetworkParams() : " + e.getMessage());
        }
    }

    /**
     * This method is used to set all network cell info parameters in collected params
     *
     * @param networkParameters
     * @param cellInfoList
     * @param mcc
     * @param mnc
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setNetworkParams3(SecondarySimNetworkParameters networkParameters, final List<CellInfo> cellInfoList, Integer mcc, Integer mnc) {

        // Walks cellInfoList in order and stops at the first registered cell of a handled type
        // that passes the capture check: the device is single SIM, or NetworkDataCapture accepts
        // the cell's MCC/MNC against the slot's mcc and mnc, or accepts its operator name against
        // the stored one. A registered cell that fails the check does not end the loop, so a later
        // one can still match; if none matches, no cell-level field is written. An MCC/MNC string
        // that cannot be parsed throws NumberFormatException, which the outer catch logs, ending
        // the whole walk.
        try {

            if (cellInfoList != null) {

                SdkLogger.debug(logTag, "setNetworkParams, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);
                SdkLogger.debug(logTag, "Secondary Sim, Size of Cell Info list is : " + cellInfoList.size() + "\n All Cell Info : " + cellInfoList);

                // cleared for each cell, so a cell without MCC/MNC is compared using null
                Integer mccFromCellInfo = null;
                Integer mncFromCellInfo = null;
                // Starts empty rather than null and, unlike MCC/MNC, carries over to later cells
                // that report no operator name.
                String operatorNameFromCellInfo = "";

                for (int i = 0; i < cellInfoList.size(); i++) {

                    CellInfo info = cellInfoList.get(i);
                    mccFromCellInfo = null;
                    mncFromCellInfo = null;
                    // Null entries and unregistered (neighbour) cells are skipped.
                    // setSim1Registered(true) runs for any registered cell before the capture
                    // check, so it is set even when no cell is finally used.
                    if (info != null && info.isRegistered()) {

                        SdkLogger.debug(logTag, "setNetworkParams, Cell Info is Registered : " + info);

                        //Register as Sim Of Device is registered from current Cell detail in cell info
                        networkParameters.setSim1Registered(true);

                        //collecting all available parameters of LTE network
                        if (info instanceof CellInfoLte) {
                            final CellInfoLte cellInfoLte = (CellInfoLte) info;
                            if (cellInfoLte != null && cellInfoLte.getCellIdentity() != null) {

                                // From Android P the identity gives MCC/MNC as strings that are
                                // empty or null when unknown, so they are parsed only when
                                // present; e.g. "404" becomes 404 and an MNC of "05" becomes 5,
                                // dropping the leading zero. Before P the int getters are used and
                                // the operator name is not read, so the name carried over from
                                // earlier cells is compared.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMccString())) {
                                        mccFromCellInfo = Integer.parseInt(cellInfoLte.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoLte.getCellIdentity().getMncString())) {
                                        mncFromCellInfo = Integer.parseInt(cellInfoLte.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoLte.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorNameFromCellInfo = cellInfoLte.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    // These pre-P int getters return Integer.MAX_VALUE when the
                                    // value is unknown; it is boxed and passed to the capture
                                    // check as is.
                                    mccFromCellInfo = cellInfoLte.getCellIdentity().getMcc();
                                    mncFromCellInfo = cellInfoLte.getCellIdentity().getMnc();
                                }

                                /**
                                 * Condition check for push data:
                                 * push data when device is not dual sim (single sim) or cell info passes the MCC/MNC or operator name check
                                 */
                                if (!ConnectionHelper.getInstance(context).isDualSim()
                                        || (NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, mccFromCellInfo, mncFromCellInfo))
                                        || (NetworkDataCapture.getInstance(context).isValidOperatorName(networkParameters.getOperatorName(), operatorNameFromCellInfo))) {
                                    // The first accepted cell wins; the return skips every later
                                    // cell, including any NR cell further down the list.
                                    setNetworkParamsForLTE3(networkParameters, cellInfoLte);
                                    return;
                                }
                            }
                        }
                        //collecting all available parameters of 3G network
                        else if (info instanceof CellInfoWcdma) {
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) info;
                            if (cellInfoWcdma != null && cellInfoWcdma.getCellIdentity() != null) {

                                // Same extraction as the LTE branch, with the string getters on P
                                // and later and the int getters before.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMccString())) {
                                        mccFromCellInfo = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoWcdma.getCellIdentity().getMncString())) {
                                        mncFromCellInfo = Integer.parseInt(cellInfoWcdma.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoWcdma.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorNameFromCellInfo = cellInfoWcdma.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    mccFromCellInfo = cellInfoWcdma.getCellIdentity().getMcc();
                                    mncFromCellInfo = cellInfoWcdma.getCellIdentity().getMnc();
                                }

                                /**
                                 * Condition check for push data:
                                 * push data when device is not dual sim (single sim) or cell info passes the MCC/MNC or operator name check
                                 */
                                if (!ConnectionHelper.getInstance(context).isDualSim()
                                        || (NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, mccFromCellInfo, mncFromCellInfo))
                                        || (NetworkDataCapture.getInstance(context).isValidOperatorName(networkParameters.getOperatorName(), operatorNameFromCellInfo))) {
                                    // Ends the walk after storing this cell's CID, LAC and PSC.
                                    setNetworkParamsFor3G3(networkParameters, cellInfoWcdma);
                                    return;
                                }
                            }
                        }
                        //collecting all available parameters of 2G network
                        else if (info instanceof CellInfoGsm) {
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) info;
                            if (cellInfoGsm != null && cellInfoGsm.getCellIdentity() != null) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMccString())) {
                                        mccFromCellInfo = Integer.parseInt(cellInfoGsm.getCellIdentity().getMccString());
                                    }
                                    if (!TextUtils.isEmpty(cellInfoGsm.getCellIdentity().getMncString())) {
                                        mncFromCellInfo = Integer.parseInt(cellInfoGsm.getCellIdentity().getMncString());
                                    }
                                    if (cellInfoGsm.getCellIdentity().getOperatorAlphaShort() != null) {
                                        operatorNameFromCellInfo = cellInfoGsm.getCellIdentity().getOperatorAlphaShort().toString();
                                    }
                                } else {
                                    mccFromCellInfo = cellInfoGsm.getCellIdentity().getMcc();
                                    mncFromCellInfo = cellInfoGsm.getCellIdentity().getMnc();
                                }

                                /**
                                 * Condition check for push data:
                                 * push data when device is not dual sim (single sim) or cell info passes the MCC/MNC or operator name check
                                 */
                                if (!ConnectionHelper.getInstance(context).isDualSim()
                                        || (NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, mccFromCellInfo, mncFromCellInfo))
                                        || (NetworkDataCapture.getInstance(context).isValidOperatorName(networkParameters.getOperatorName(), operatorNameFromCellInfo))) {
                                    // Only CID and LAC are taken from a GSM cell.
                                    setNetworkParamsFor2G3(networkParameters, cellInfoGsm);
                                    return;
                                }
                            }
                        }

                        else if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                            //collecting all available parameters of 5G network
                            if (info instanceof CellInfoNr) {
                                // Reached only for cells that are none of LTE, WCDMA or GSM, and
                                // only when DeviceStateHelper reports Android 10 or later; other
                                // types, such as CDMA, pass through without any action.
                                CellInfoNr cellInfoNr = (CellInfoNr) info;
                                // getCellIdentity on CellInfoNr is typed as the general
                                // CellIdentity, so it is checked and cast before NR fields are
                                // read; no pre-P branch is needed because this path already
                                // requires Android 10.
                                if (cellInfoNr.getCellIdentity() instanceof CellIdentityNr) {
                                    CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
                                    if (cellIdentityNr != null) {

                                        if (!TextUtils.isEmpty(cellIdentityNr.getMccString())) {
                                            mccFromCellInfo = Integer.parseInt(cellIdentityNr.getMccString());
                                        }
                                        if (!TextUtils.isEmpty(cellIdentityNr.getMncString())) {
                                            mncFromCellInfo = Integer.parseInt(cellIdentityNr.getMncString());
                                        }
                                        if (cellIdentityNr.getOperatorAlphaShort() != null) {
                                            operatorNameFromCellInfo = cellIdentityNr.getOperatorAlphaShort().toString();
                                        }

                                        /**
                                         * Condition check for push data:
                                         * push data when device is not dual sim (single sim) or cell info passes the MCC/MNC or operator name check
                                         */
                                        if (!ConnectionHelper.getInstance(context).isDualSim()
                                                || (NetworkDataCapture.getInstance(context).isValidToCapture(mcc, mnc, mccFromCellInfo, mncFromCellInfo))
                                                || (NetworkDataCapture.getInstance(context).isValidOperatorName(networkParameters.getOperatorName(), operatorNameFromCellInfo))) {
                                            // The identity rather than the CellInfo is passed,
                                            // since only identity fields are stored.
                                            setNetworkParamsForNr3(networkParameters, cellIdentityNr);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                //Condition wherever cell info parameters are null then collect all available parameters as cell location
                SdkLogger.debug(logTag, "setNetworkParams, Cell Info is not initialized");
                // Reached only when both cell list attempts returned null; an empty list instead
                // takes the loop path, runs no iteration and writes no cell fields.
                getNetworkParamsFromCellLocation3(networkParameters);
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "setNetworkParams() Exception :" + e.getMessage());
        } catch (Error error) {
            // Errors such as NoClassDefFoundError for platform classes missing on older Android
            // are logged here rather than rethrown.
            SdkLogger.error(logTag, "setNetworkParams() Error :" + error.getMessage());
        }
    }

    /**
     * This method is used to collect available params from cell location
     *
     * @param secondarySimNetworkParameters
     */
    private void getNetworkParamsFromCellLocation3(SecondarySimNetworkParameters secondarySimNetworkParameters) {
        // Fallback when no cell list exists: reads the legacy cell location by reflection and, for
        // GSM-type phones only, derives area code, PSC/PCI, cell id and EARFCN. The reflective
        // call uses a TelephonyManager fetched from the context, while the phone-type check uses
        // the field. Which fields get written depends on the network type already stored by
        // collectSecondarySimNetworkParams, so that value must be set before this runs.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            @SuppressWarnings("rawtypes") Class TelephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            @SuppressWarnings("unchecked") Method getCellLocation = TelephonyManagerClass.getMethod("getCellLocation");
            getCellLocation.setAccessible(true);
            Object cellLocation = getCellLocation.invoke(tm);

            // Any phone type other than GSM only logs and writes nothing.
            if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                Integer pci = null;
                Integer tac = null;
                Integer gsmCellId = null;
                Integer cellId = null;
                Integer earfcn = null;

                GsmCellLocation gsmCellLocation = null;
                if (cellLocation != null) {
                    // If the location object is of another class, the ClassCastException is logged
                    // by the catch below and nothing is written.
                    gsmCellLocation = (GsmCellLocation) cellLocation;
                }

                if (gsmCellLocation != null) {
                    // The LAC is held in tac because the same value is stored as TAC when the
                    // network type is LTE.
                    tac = gsmCellLocation.getLac();
                    // A legacy PSC outside 0..511 (it is -1 when unknown) is replaced by a value
                    // from NetworkDataCapture looked up with the LAC; that value is range checked
                    // again before being stored.
                    if (isValidPhysicalId(gsmCellLocation.getPsc())) {
                        pci = gsmCellLocation.getPsc();
                    } else {
                        pci = NetworkDataCapture.getInstance(context).getPscFromHiddenApi(tac, telephonyManager);
                    }

                    if (isValidCellId(gsmCellLocation.getCid())) {
                        gsmCellId = gsmCellLocation.getCid();
                    }
                }

                // EARFCN is only looked up from Nougat on; before that it stays null and
                // isValidEarfcn rejects it.
                if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                    earfcn = NetworkDataCapture.getInstance(context).getEarfcnFromHiddenApi(tac, telephonyManager);
                }

                // For 3G the CID goes through convertCgiToCellId; any other type keeps it
                // unchanged. If the CID failed isValidCellId, gsmCellId is null and setCellId
                // below receives null.
                if (isValidCellId(gsmCellId) && secondarySimNetworkParameters.getNetworkType() != null && secondarySimNetworkParameters.getNetworkType().equalsIgnoreCase("3G")) {
                    cellId = NetworkDataCapture.getInstance(context).convertCgiToCellId(gsmCellId);
                } else {
                    cellId = gsmCellId;
                }

                secondarySimNetworkParameters.setCellId(cellId);

                SdkLogger.debug(logTag, "getNetworkParamsFromCellLocation Data"
                        + " PCI=" + pci + ", CellId=" + cellId + ", TAC=" + tac + ", EARFCN=" + earfcn);

                // When the network type is unknown or not LTE, LAC and PSC are stored after their
                // range checks. For LTE, TAC, PCI and EARFCN each pass their own range check first.
                if (secondarySimNetworkParameters.getNetworkType() == null || !secondarySimNetworkParameters.getNetworkType().equalsIgnoreCase("LTE")) {
                    if (isValidAreaCode(tac)) {
                        secondarySimNetworkParameters.setLac(tac);
                    }
                    if (isValidPhysicalId(pci)) {
                        secondarySimNetworkParameters.setPsc(pci);
                    }
                } else {

                    if (isValidAreaCode(tac)) {
                        secondarySimNetworkParameters.setTac(tac);
                    }
                    if (isValidPhysicalId(pci)) {
                        secondarySimNetworkParameters.setPci(pci);
                    }

                    if (isValidEarfcn(earfcn)) {
                        secondarySimNetworkParameters.setEarfcn(earfcn);
                    }
                }
            } else {
                SdkLogger.debug(logTag, "getNetworkParamsFromCellLocation(): Phone is not GSM");
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getNetworkParamsFromCellLocation() : " + e.getMessage());
        }catch (Error e){
            SdkLogger.error(logTag, "Error in getNetworkParamsFromCellLocation() : " + e.getMessage());
        }
    }

    /**
     * Calls getAllCellInfo by reflection on a TelephonyManager fetched from the context;
     * Class.forName on the class's own name yields TelephonyManager itself. Any exception or Error
     * is logged and null is returned, as is a null result from the call itself.
     */
    private List<CellInfo> getCellInfoFromHiddenApi3() {
        List<CellInfo> cellInfoList = null;
        try {
            TelephonyManager telephonyManager1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class TelephonyManagerClass = Class.forName(TelephonyManager.class.getName());
            Method getAllCellInfoMethod = TelephonyManagerClass.getMethod("getAllCellInfo");
            getAllCellInfoMethod.setAccessible(true);
            cellInfoList = (List<CellInfo>) getAllCellInfoMethod.invoke(telephonyManager1);

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getCellInfoFromHiddenApi() : " + e.getMessage());
        }catch (Error e) {
            SdkLogger.error(logTag, "Error in getCellInfoFromHiddenApi() : " + e.getMessage());
        }
        SdkLogger.debug(logTag, "getCellInfoFromHiddenApi, Cell Info from hidden API : " + cellInfoList);
        return cellInfoList;
    }

    /**
     * This Method Collects network params 2G GSM of current camping cell
     *
     * @param secondarySimNetworkParameters
     * @param cellInfoGsm
     */
    private void setNetworkParamsFor2G3(SecondarySimNetworkParameters secondarySimNetworkParameters, CellInfoGsm cellInfoGsm) {
        // The boxed getters give Integer.MAX_VALUE when a value is unavailable, which both
        // isValidCellId and isValidAreaCode reject, leaving the field untouched.
        try {

            Integer cellId = cellInfoGsm.getCellIdentity().getCid();
            Integer lac = cellInfoGsm.getCellIdentity().getLac();

            SdkLogger.debug(logTag, "setNetworkParamsFor2G GSM : CellId = " + cellId + ", LAC = " + lac);

            if (isValidCellId(cellId)) {
                secondarySimNetworkParameters.setCellId(cellId);
            }
            if (isValidAreaCode(lac)) {
                secondarySimNetworkParameters.setLac(lac);
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setNetworkParamsFor2G() Exception : " + e.getMessage());
        }catch (Error e){
            SdkLogger.error(logTag, "setNetworkParamsFor2G() Error : " + e.getMessage());
        }
    }

    /**
     * This Method Collects network params 3G UMTS of current camping cell
     *
     * @param secondarySimNetworkParameters
     * @param cellInfoWcdma
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setNetworkParamsFor3G3(SecondarySimNetworkParameters secondarySimNetworkParameters, CellInfoWcdma cellInfoWcdma) {
        try {


                // CID, LAC and PSC are read as int; an unavailable Integer.MAX_VALUE fails every
                // check below, including the 0..511 PSC range.
                int cellId = cellInfoWcdma.getCellIdentity().getCid();
                int lac = cellInfoWcdma.getCellIdentity().getLac();
                int psc = cellInfoWcdma.getCellIdentity().getPsc();


            SdkLogger.debug(logTag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", LAC = " + lac + ", PSC " + psc);

            if (isValidCellId(cellId)) {
                secondarySimNetworkParameters.setCellId(cellId);
            }
            if (isValidAreaCode(lac)) {
                secondarySimNetworkParameters.setLac(lac);
            }

                if (isValidPhysicalId(psc)) {
                    secondarySimNetworkParameters.setPsc(psc);
                }


        } catch (Exception e) {
            SdkLogger.error(logTag, "setNetworkParamsFor3G() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(logTag, "setNetworkParamsFor3G() Error : " + error.getMessage());
        }
    }

    /**
     * This Method Collects network params LTE of current camping cell
     *
     * @param secondarySimNetworkParameters
     * @param cellInfoLte
     */
    private void setNetworkParamsForLTE3(SecondarySimNetworkParameters secondarySimNetworkParameters, CellInfoLte cellInfoLte) {
        try {

            // CI, PCI and TAC are ints with Integer.MAX_VALUE when unavailable; that value fails
            // isValidCellId, isValidAreaCode and the 511 upper bound of isValidPhysicalId, so PCI
            // shares the PSC range 0..511.
            int cellId = cellInfoLte.getCellIdentity().getCi();
            int pci = cellInfoLte.getCellIdentity().getPci();
            int tac = cellInfoLte.getCellIdentity().getTac();

            SdkLogger.debug(logTag, "setNetworkParamsFor3G WCDMA: CellId = " + cellId + ", TAC = " + pci + ", TAC " + tac
            );

            if (isValidCellId(cellId)) {
                secondarySimNetworkParameters.setCellId(cellId);
            }
            if (isValidPhysicalId(pci)) {
                secondarySimNetworkParameters.setPci(pci);
            }
            if (isValidAreaCode(tac)) {
                secondarySimNetworkParameters.setTac(tac);
            }

            // The first entry of getBands is stored as the band only on Android R and later.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int[] bands = cellInfoLte.getCellIdentity().getBands();
                if (bands != null && bands.length > 0) {
                    secondarySimNetworkParameters.setBand(bands[0]);
                }
            }

            // From Nougat onward the EARFCN is stored unless it is the unavailable value.
            if (DeviceStateHelper.getInstance(context).isNougatOrLater()) {
                int earfcn = cellInfoLte.getCellIdentity().getEarfcn();
                // Only the unavailable marker is excluded here; isValidEarfcn is not applied on
                // this path.
                if (earfcn != Integer.MAX_VALUE) {
                    secondarySimNetworkParameters.setEarfcn(earfcn);
                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "setNetworkParamsForLTE() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(logTag, "setNetworkParamsForLTE() Error : " + error.getMessage());
        }
    }


    /**
     * Stores NR ARFCN, PCI, TAC and NCI, each behind its own NetworkDataCapture check; NCI is a
     * long, so it goes to setNrCellId rather than the int cell id. The Android 10 check repeats
     * the caller's guard, so the CellIdentityNr getters are reached only at that level.
     */
    private void setNetworkParamsForNr3(SecondarySimNetworkParameters secondarySimNetworkParameters, CellIdentityNr cellIdentityNr) {
        try {


            if (DeviceStateHelper.getInstance(context).isAndroid10OrLater()) {
                long nci = cellIdentityNr.getNci();
                int tac = cellIdentityNr.getTac();
                int pci = cellIdentityNr.getPci();
                int arfcn = cellIdentityNr.getNrarfcn();

                if (NetworkDataCapture.getInstance(context).isValidNrArfcn(arfcn)) {
                    secondarySimNetworkParameters.setNrArfcn(arfcn);
                }

                if (NetworkDataCapture.getInstance(context).isValidNrPci(pci)) {
                    secondarySimNetworkParameters.setNrPci(pci);
                }

                if (NetworkDataCapture.getInstance(context).isValidNrTac(tac)) {
                    secondarySimNetworkParameters.setNrTac(tac);
                }

                if (NetworkDataCapture.getInstance(context).isValidNci(nci)) {
                    secondarySimNetworkParameters.setNrCellId(nci);
                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "setNetworkParamsForNr() Exception : " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(logTag, "setNetworkParamsForNr() Error : " + error.getMessage());
        }
    }

    /**
     * Accepts 0..65535 inclusive and rejects null, as when EARFCN was not looked up before Nougat.
     * Example: 1300 passes, while 70000 and -1 fail.
     */
    private static boolean isValidEarfcn(Integer earfcn) {
        return earfcn != null && earfcn >= 0 && earfcn <= 65535;
    }

    /**
     * Rejects null, 0, -1 and Integer.MAX_VALUE; every other int passes, other negatives included.
     * Example: 2147483647 fails, 1234 passes, -7 passes.
     */
    private static boolean isValidAreaCode(Integer areaCode) {
        return areaCode != null && areaCode != 0 && areaCode != Integer.MAX_VALUE && areaCode != -1;
    }

    /**
     * Used for both PSC and PCI: accepts 0..511 inclusive. Example: the -1 of an unknown legacy
     * PSC fails, 300 passes and 512 fails.
     */
    private static boolean isValidPhysicalId(Integer pci) {
        return pci != null && pci >= 0 && pci <= 511;
    }

    /**
     * Rejects null, 0, -1 and Integer.MAX_VALUE; any other value passes, so -5 or 12345678 is
     * accepted as a cell id.
     */
    private static boolean isValidCellId(Integer cellId) {
        return cellId != null && cellId != 0 && cellId != -1 &&
                cellId != Integer.MAX_VALUE;
    }
}
