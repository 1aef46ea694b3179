/*
 * Builds a MifiParams record of signal, cell and frequency readings from a MiFi XML response
 * stored in PassivePreferences. convert reads the stored text and hands it to parseHolder, which
 * turns the XML into JSON and maps that JSON onto a MifiDeviceDataHolder with Gson. buildParams
 * then splits the holder's comma-separated engineer fields into MifiParams setters. Each stage
 * logs and returns null when it fails, so callers must handle a null result.
 */
package com.welvador.smartfren.converter;

import android.content.Context;

import com.google.gson.Gson;
import com.welvador.nvcore.bridge.DeviceStateHelper;
import com.welvador.passivesdk.helper.XmlParser;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.smartfren.holders.MifiDeviceDataHolder;
import com.welvador.smartfren.holders.MifiParams;

import org.json.JSONObject;

/**
 * It is used to parse the mifi xml response into Class MifiParams
 */

public class MifiDataConverter {

    private static final String TAG = "a";
    private Context context;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MifiDataConverter instance = null;
    /**
     * Context from the first getInstance call, used by convert to reach PassivePreferences.
     */
    private static Context appContext;

    private MifiDataConverter(Context context) {
        this.context = context;
    }

    /**
     * Any later call returns the existing instance and ignores the context it is given.
     */
    public static MifiDataConverter getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            instance = new MifiDataConverter(context);
        }
        return instance;
    }

    public final MifiParams convert() {
        try {
            String xmlString = PassivePreferences.getInstance(appContext).getMifi();
            SdkLogger.debug2(TAG, "convertMifiDatatoPojo: xmlString : " + xmlString);
            // If no MiFi string is stored, the method skips parsing and returns null.
            if (xmlString != null) {
                MifiDeviceDataHolder mifiDataHolder = parseHolder(xmlString);

                if (mifiDataHolder != null) {
                    MifiParams mifiParams = buildParams(mifiDataHolder);
                    if (mifiParams != null)
                        SdkLogger.debug2(TAG, "convertMifiDatatoPojo: mifidata : " + mifiParams.toString());
                    // A null from buildParams is returned as is, without the debug log.
                    return mifiParams;
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception in convertMifiDatatoPojo() : " + e.getMessage());
        }
        return null;
    }

    /**
     * This function is used to convert a mifi xml response in string format into a JSONObject
     * and then json is parsed into an object of class MifiDeviceDataHolder
     */
    private static MifiDeviceDataHolder parseHolder(String xmlString) {
        // Null here means the XML or JSON mapping failed; any exception, including one from a null
        // parse result, is logged and turned into null.
        MifiDeviceDataHolder mifiDataHolder;
        try {
            JSONObject xmlJSONObj = XmlParser.parseXml(xmlString);
            Gson gson = new Gson();
            mifiDataHolder = gson.fromJson(xmlJSONObj.toString(), MifiDeviceDataHolder.class);
            SdkLogger.debug2(TAG, "MifiDeviceDataHolder: JSON Mifi" + mifiDataHolder.toString());
        } catch (Exception e) {
            mifiDataHolder = null;
            SdkLogger.error2(TAG, "MifiDeviceDataHolder: JSON exception " + e.getMessage());
        }
        return mifiDataHolder;
    }

    /**
     * Function is used to parse the MifiDeviceDataHolder object into MifiParams Class
     */

    private static MifiParams buildParams(MifiDeviceDataHolder mifiDataHolder) {
        try {
            MifiParams mifiParams = new MifiParams();
            // String.split drops trailing empty strings, so "a,b,c," yields three elements, and a
            // later exact-length check then skips that group.
            String ulArr[] = (mifiDataHolder != null && mifiDataHolder.getEngineer() != null && mifiDataHolder.getEngineer().getFreq() != null) ? mifiDataHolder.getEngineer().getFreq().split(",") : null;
            String plmnArr[] = (mifiDataHolder != null && mifiDataHolder.getEngineer() != null && mifiDataHolder.getEngineer().getCell() != null) ? mifiDataHolder.getEngineer().getCell().split(",") : null;
            String signalArr[] = (mifiDataHolder != null && mifiDataHolder.getEngineer() != null && mifiDataHolder.getEngineer().getRssi() != null) ? mifiDataHolder.getEngineer().getRssi().split(",") : null;

            // Login and timeout are copied only when present, so absent fields keep MifiParams'
            // own defaults.
            if (mifiDataHolder != null && mifiDataHolder.getEngineer() != null && mifiDataHolder.getEngineer().getLogin() != null) {
                mifiParams.setLogin(mifiDataHolder.getEngineer().getLogin());
            }

            if (mifiDataHolder != null && mifiDataHolder.getEngineer() != null && mifiDataHolder.getEngineer().getTimeout() != null) {
                mifiParams.setTimeout(mifiDataHolder.getEngineer().getTimeout());
            }
            try {
                // The rssi field is used only when it has exactly four parts, in the order RSRP,
                // RSRQ, SNR, RSSI.
                if (signalArr != null && signalArr.length == 4) {
                    String rsrp = signalArr[0];
                    String rsrq = signalArr[1];
                    String snr = signalArr[2];
                    String rssi = signalArr[3];

                    // "dBm" is stripped from RSRP and "dB" from the rest; for
                    // "-95dBm,-10dB,12dB,-70dB" the stored values are "-95", "-10", "12" and
                    // "-70".
                    rsrp = rsrp.replace("dBm", "");
                    rsrq = rsrq.replace("dB", "");
                    snr = snr.replace("dB", "");
                    rssi = rssi.replace("dB", "");

                    mifiParams.setRsrp(rsrp);
                    mifiParams.setRsrq(rsrq);
                    mifiParams.setSinr(snr);
                    mifiParams.setRssi(rssi);
                }

                // The cell field must have exactly four parts: PLMN, cell ID, PCI and ECGI.
                if (plmnArr != null && plmnArr.length == 4) {
                    String plmn = plmnArr[0];
                    String cellId = plmnArr[1];
                    String pci = plmnArr[2];
                    String ecgi = plmnArr[3];

                    mifiParams.setPlmn(plmn);
                    mifiParams.setCellId(cellId);
                    mifiParams.setPci(pci);
                    mifiParams.setEcgi(ecgi);
                }

                // The freq field must have exactly eight parts. Any other count leaves every
                // frequency, band and mode setter uncalled.
                if (ulArr != null && ulArr.length == 8) {
                    String ulFreq = ulArr[0];
                    String upBand = ulArr[1];
                    String upearfcn = ulArr[2];
                    String dlfrequency = ulArr[3];
                    String dlBandwidth = ulArr[4];
                    String dlearfcn = ulArr[5];
                    String band = ulArr[6];
                    String operattionMode = ulArr[7];

                    mifiParams.setUlFrequency(ulFreq);
                    mifiParams.setUlBandWidth(upBand);
                    mifiParams.setUlEARFCN(upearfcn);
                    mifiParams.setDlFrequency(dlfrequency);
                    mifiParams.setDlBandwidth(dlBandwidth);
                    mifiParams.setDlEARFCN(dlearfcn);
                    mifiParams.setBand_mifi(band);
                    mifiParams.setOperationMode(operattionMode);

                }
                // Set before the cell ID conversion below, so a failure there still returns a
                // record marked "Mifi".
                mifiParams.setDeviceType("Mifi");

                // Runs only when the cell group was accepted above. A cell ID that is not a plain
                // integer makes Integer.valueOf throw NumberFormatException, which is caught
                // below.
                if (mifiParams.getCellId() != null) {
                    mifiParams.setCgiMifi(DeviceStateHelper.getCgiOrEnodeBId(Integer.valueOf(mifiParams.getCellId()), "CGI"));
                    mifiParams.seteNodeBMifi(DeviceStateHelper.getCgiOrEnodeBId(Integer.valueOf(mifiParams.getCellId()), "EnodeB"));
                }
            } catch (Exception e) {
                // Exceptions in this block are logged but not rethrown, so the partly filled
                // MifiParams is still returned.
                SdkLogger.error2(TAG, "Exception in setMifiParams() : " + e.getMessage());
            }
            return mifiParams;
        } catch (Exception e) {
            // Only a failure outside the inner block, such as constructing MifiParams or splitting
            // the fields, leads to the null return.
            SdkLogger.error2(TAG, "Exception in captureMifiParams() : " + e.getMessage());
        }
        return null;
    }
}
