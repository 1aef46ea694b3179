/*
 * Collects LTE signal metrics for the secondary SIM and writes those that pass range checks into a
 * SecondarySimSignalParameters object. captureLteSignal first reads raw RSRP, RSRQ, SNR, signal
 * strength and CQI. Each comes from a SignalStrengthHolder, or else from fixed positions of a
 * string array. It then fetches the current CellInfo and sends each raw value through a resolve
 * method. A resolver keeps a raw value that lies in range and otherwise parses the text of
 * CellSignalStrengthLte. RSSI is first derived from the resolved RSRP and RSRQ for three bands.
 * The only state kept between calls is the last stored RSRP, reused when a later RSRP is missing.
 */
package com.welvador.nvcore.android10.secondarysim.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.android10.commonsim.support.NetworkDataCapture;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimNetworkParameters;
import com.welvador.nvcore.android10.secondarysim.model.SecondarySimSignalParameters;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.network.NetworkHelper;

import java.util.Locale;

/**
 * One shared instance does all the work, and every helper reads the context and the lastRsrp field
 * held on it.
 */
@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class LteSignalCapture {

    private String tag;
    /**
     * Position in the signal array where the LTE fields begin: raw signal strength at 8, RSRP at
     * 9, RSRQ at 10, SNR at 11 and CQI at 12. Being static, it is shared by every instance.
     */
    private static int lteBaseIndex = 8;
    private static LteSignalCapture instance;
    private String sourceName;
    private final Context context;
    /**
     * Last RSRP stored into the parameters, set only after it passes -140..-40. calculateRssi uses
     * it when the current RSRP is null, so an RSSI can be derived from an RSRP of an earlier call.
     */
    private Integer lastRsrp;
    private boolean active;

    private LteSignalCapture(Context context, String sourceName) {
        tag = LteSignalCapture.class.getSimpleName();
        active = false;
        lastRsrp = null;
        this.context = context;
        this.sourceName = sourceName;
    }

    /**
     * Creates the instance on first use; the context and source passed on later calls are ignored
     * and the first ones stay in effect.
     */
    public static LteSignalCapture getInstance(Context context, String source) {
        if (instance == null) {
            instance = new LteSignalCapture(context, source);
        }
        return instance;
    }

    /**
     * Keeps the SINR from the signal array when it lies within -20..30 dB; otherwise it tries
     * getSinr on the CellInfo and nulls anything still missing or out of range. For example, 45.0
     * fails the check, and a cell text of rssnr=125 with the flag false then yields 12.5.
     */
    private Double resolveSinr(Double sinrFromDirectCapture, CellInfo cellInfo, Boolean isGwOrHuawei) {
        try {


            if (sinrFromDirectCapture == null || sinrFromDirectCapture < -20 || sinrFromDirectCapture > 30) {
                // If the fallback throws, the rejected input stays in the variable and the next
                // check turns it into null, so an out-of-range value is never returned.
                try {
                    // try to get snr by cell signal strength
                    sinrFromDirectCapture = getSinr(cellInfo, isGwOrHuawei);
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
                }
                if (sinrFromDirectCapture == null || sinrFromDirectCapture < -20 || sinrFromDirectCapture > 30) {
                    sinrFromDirectCapture = null;
                }
            }
            return sinrFromDirectCapture;
        } catch (Exception e) {
            SdkLogger.error(tag, "setSinrByVariosTechnique() Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Converts the snr captured from the signal array: scaled by 0.1 and formatted
     * with the given format unless isGwOrHuawei is set, else taken as it is.
     *
     * @param sinrFromProp         raw snr
     * @param format               format applied to the scaled snr
     * @param isGwOrHuawei         whether the raw snr is taken as it is
     * @return sinr, or null if not available
     */
    private Double formatSinr(Integer sinrFromProp, String format, Boolean isGwOrHuawei) {
        Double sinr = null;
        // A null raw SNR skips conversion, so the method returns null without logging.
        if (sinrFromProp != null) {
            try {
                SdkLogger.debug(tag, "captureSnrDivideBy10, Is to divide by 10 : " + isGwOrHuawei);
                // A false flag scales by 0.1, e.g. raw 125 becomes "12.5000" and
                // then 12.5. True keeps 125 as is. A null flag fails on unboxing inside the try
                // and yields null.
                if (!isGwOrHuawei)
                    sinr = Double.valueOf(String.format(Locale.US, format, sinrFromProp * 0.1));//Divide snr by 10
                else
                    sinr = Double.valueOf(sinrFromProp);
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception: in sinr :" + e.getMessage());
            }
        }
        return sinr;
    }

    /**
     * Timing advance has no raw array source, so it comes only from the cell signal text; any
     * failure there gives null.
     */
    private Integer resolveTimingAdvance(CellInfo cellInfo) {
        Integer timingAdvance = null;
        try {
            // try to get Timing advance by cell signal strength
            timingAdvance = getTimingAdvance(cellInfo);

        } catch (Exception e) {
            SdkLogger.error(tag, "setTimingAdvanceByCellSignalStrengthLTE() Exception: " + e.getMessage());
        }
        return timingAdvance;
    }

    /**
     * Valid RSRP is -140..-40 dBm. A raw value of -150 or null falls back to the cell text, and a
     * fallback result outside the same range becomes null.
     */
    private Integer resolveRsrp(Integer rsrpFromDirectCapture, CellInfo cellInfo) {
        try {

            if (rsrpFromDirectCapture == null || rsrpFromDirectCapture < -140 || rsrpFromDirectCapture > -40) {//Valid range of rsrp
                // try to get rsrp by cell signal strength
                rsrpFromDirectCapture = getRsrp(cellInfo);
                if (rsrpFromDirectCapture == null || rsrpFromDirectCapture < -140 || rsrpFromDirectCapture > -40) {
                    rsrpFromDirectCapture = null;
                }
            }
            return rsrpFromDirectCapture;
        } catch (Exception e) {
            // Errors as well as Exceptions are caught here, and both end in the null return below.
            SdkLogger.error(tag, "setRsrpByVariosTechnique() Exception: " + e);
        } catch (Error error) {
            SdkLogger.error(tag, "setRsrpByVariosTechnique() Error: " + error.getMessage());
        }
        return null;
    }

    /**
     * Tries three RSSI sources in order: a value computed from the resolved RSRP and RSRQ, then
     * the raw ASU reading, then the cell text. Each candidate must lie in -110..-10 and differ
     * from SIGNAL_LIMIT_HIGH; the first that passes is returned.
     */
    private Integer resolveRssi(Integer rssiFromParsing, CellInfo cellInfo, Integer finalRsrp, Integer finalRsrq) {
        Integer rssiFromDirectCapture = null;
        try {
            //Calculate rssi using rsrp and rsrq
            rssiFromDirectCapture = calculateRssi(finalRsrp, finalRsrq);


            if (rssiFromDirectCapture == null || rssiFromDirectCapture < -110 || rssiFromDirectCapture > -10 || rssiFromDirectCapture == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                //if value is not valid, try to get rssi from parsing
                if (rssiFromParsing != null) {
                    // Converts the raw ASU reading to dBm. For example, 20 gives 20*2-113 = -73,
                    // which passes the range check.
                    rssiFromDirectCapture = rssiFromParsing * 2 - 113;
                }
                // This step is also reached when there is no raw reading, because the rejected
                // computed value is still held in the variable.
                if (rssiFromDirectCapture == null || rssiFromDirectCapture < -110 || rssiFromDirectCapture > -10 || rssiFromDirectCapture == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {//Valid range of rssi
                    //try to get rssi by cell signal strength
                    rssiFromDirectCapture = getRssi(cellInfo);
                }
                // After the third failure, null is returned rather than any of the rejected
                // values.
                if (rssiFromDirectCapture == null || rssiFromDirectCapture < -110 || rssiFromDirectCapture > -10 || rssiFromDirectCapture == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {//Valid range of rssi
                    return null;
                } else {
                    return rssiFromDirectCapture;
                }
            }
            return rssiFromDirectCapture;
        } catch (Exception e) {
            SdkLogger.error(tag, "setRssiByVariosTechnique() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "setRssiByVariosTechnique() Error: " + error.getMessage());
        }
        return null;
    }

    /**
     * Calculate the rssi from rsrp and rsrq for the band of the serving cell
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private Integer calculateRssi(Integer tempRsrp, Integer tempRsrq) {
        // Returns null when no cell ID is known, when the band lookup yields null, or when RSRP or
        // RSRQ is missing. A cell whose band is not allowed, or a band other than 5, 3 or 40,
        // never sets rssiLte, so it also ends in null.
        Integer rssiLte = null;
        double calculatedRsrp = 0;
        double calculatedRsrq;
        String band = null;
        try {
            // Collects fresh network parameters on each call, through the network collector bound
            // to the signal collector's subscription TelephonyManager.
            SecondarySimNetworkParameters secondarySimNetworkParameters = new SecondarySimNetworkParameters();
            SecondarySimNetworkCollector secondarySimNetworkCollector = SecondarySimNetworkCollector.getInstance(context,
                    SecondarySimSignalCollector.getInstance(context).subTelephonyManager);
            secondarySimNetworkCollector.collectSecondarySimNetworkParams(secondarySimNetworkParameters);

            Integer cellIdInt = secondarySimNetworkParameters.getCellId();
            if (cellIdInt == null)
                return null;
            if (NetworkHelper.getInstance(context).isBandAllowed2(secondarySimNetworkParameters.getNetworkType(), secondarySimNetworkParameters.getOperatorName(), cellIdInt)) {

                band = (NetworkHelper.getInstance(context).getBand2(cellIdInt, secondarySimNetworkParameters.getOperatorName(), secondarySimNetworkParameters.getCgi()));

                // A missing RSRP falls back to the value stored by an earlier captureLteSignal
                // call, which may be older than the current RSRQ.
                if (tempRsrp == null) {
                    tempRsrp = lastRsrp;
                }

                if (band == null || tempRsrp == null || tempRsrq == null) {
                    return null;
                }

                if (band.equalsIgnoreCase("5")) {
                    calculatedRsrp = tempRsrp;
                    // For band 5 the constant is 10*log10(50), about 16.99 dB, subtracted from
                    // RSRQ.
                    calculatedRsrq = tempRsrq - (10.0 * Math.log10(50.0));
                    rssiLte = (int) (calculatedRsrq - calculatedRsrp);
                } else if (band.equalsIgnoreCase("3")) {
                    calculatedRsrp = tempRsrp;
                    // Band 3 worked example: RSRP -100 and RSRQ -10 give -10 - 13.98 = -23.98.
                    // Then -23.98 - (-100) = 76.02, the int cast truncates it to 76, and the
                    // negation below makes it -76.
                    calculatedRsrq = tempRsrq - (10.0 * Math.log10(25.0));
                    rssiLte = (int) (calculatedRsrq - calculatedRsrp);
                } else if (band.equalsIgnoreCase("40")) {
                    calculatedRsrp = tempRsrp;
                    // For band 40 the constant is 20 dB. RSRP -90 and RSRQ -12 give -32 + 90 = 58,
                    // which becomes -58.
                    calculatedRsrq = tempRsrq - (10 * Math.log10(100));
                    rssiLte = (int) (calculatedRsrq - calculatedRsrp);
                }
                if (rssiLte != null) {
                    // Negation turns the positive difference into dBm. The net result is RSRP -
                    // RSRQ + the band constant, truncated toward zero by the cast.
                    rssiLte = -1 * rssiLte;
                }
                SdkLogger.debug(tag, " Rssi Calculate " + rssiLte);
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "calculateRssiValueLTE() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "calculateRssiValueLTE() Error: " + error.getMessage());
            return null;
        }
        return rssiLte;
    }

    /**
     * Method to capture Rsrp from signal string array
     *
     * @param currSignalArr  signal array
     * @param signalValueMap map for signal strength
     * @return rsrp
     */
    private Integer captureRsrp3(final String[] currSignalArr, final SignalStrengthHolder signalValueMap) {
        Integer rsrp = null;
        try {
            if (signalValueMap.getLteRsrp() != null) {
                rsrp = signalValueMap.getLteRsrp();
            } else if (currSignalArr.length > lteBaseIndex + 1) {
                rsrp = Integer.parseInt(currSignalArr[lteBaseIndex + 1]);
            }

        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception :captureRsrp() : " + ex.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "Exception :captureRsrp() : " + error.getMessage());
            return null;
        }
        return rsrp;
    }

    /**
     * to get rsrp by signal strength lte
     */
    @SuppressLint("NewApi")
    private Integer getRsrp(CellInfo cellInfo) {
        Integer rsrpLte = null;
        Integer negativeRsrp = null;
        String cellSignalStrength = null;
        String rsrp;

        try {

            if (cellInfo instanceof CellInfoLte) {
                cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                //cellSignal Strength:CellSignalStrengthLte
                // ss=0 rsrp=52 rsrq=2 rssnr=125 cqi=0 ta=2147483647 split by space

                rsrp = cellSignalStrength.split(" ")[2];
                // The token at index 2 is expected in the form rsrp=52. A token without '=' throws
                // on the index and, like a non-numeric value, is logged and gives null.
                String rsrpStrength = rsrp.split("=")[1];
                rsrpLte = Integer.parseInt(rsrpStrength);

                if ((rsrpLte >= -140) && (rsrpLte <= -40)) {
                    return rsrpLte;
                } else if (rsrpLte > 0) {

                    negativeRsrp = -rsrpLte;
                    if (negativeRsrp >= -140 && negativeRsrp <= -40) {
                        return negativeRsrp;
                    }
                    negativeRsrp = -rsrpLte / 10;
                    if (negativeRsrp >= -140 && negativeRsrp <= -40) {
                        return negativeRsrp;
                    }
                }

            }

        } catch (Exception e) {
            SdkLogger.error(tag, "getRsrpByCellSignalStrengthLte() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "getRsrpByCellSignalStrengthLte() Error: " + error.getMessage());
            return null;
        }

        return null;
    }

    /**
     * Valid RSRQ is -20..-3 dB. An in-range raw value is kept; otherwise the cell text is tried,
     * and an out-of-range result becomes null.
     */
    private Integer resolveRsrq(Integer rsrqFromProp, CellInfo cellInfo) {
        Integer rsrqFromDirectCapture = null;
        try {
            if (rsrqFromProp == null || rsrqFromProp < -20 || rsrqFromProp > -3) {//Valid range of rsrq
                // try to get Rsrq by cell signal strength
                rsrqFromDirectCapture = getRsrq(cellInfo);
                if (rsrqFromDirectCapture == null || rsrqFromDirectCapture < -20 || rsrqFromDirectCapture > -3) {
                    rsrqFromDirectCapture = null;
                }
            } else {
                rsrqFromDirectCapture = rsrqFromProp;
            }


        } catch (Exception e) {
            SdkLogger.error(tag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
        } catch (Error error) {
            SdkLogger.error(tag, "setRsrqByVariosTechnique() Error: " + error.getMessage());
        }
        return rsrqFromDirectCapture;
    }

    /**
     * Method to capture rsrq from signal string array
     *
     * @param currSignalArr  signal array
     * @param signalValueMap map for signal strength
     * @return reference signal received quality (rsrq)
     */
    private Integer captureRsrq3(final String[] currSignalArr, final SignalStrengthHolder signalValueMap) {
        Integer lteRsrq = null;
        try {

            if (signalValueMap.getLteRsrq() != null) {
                lteRsrq = signalValueMap.getLteRsrq();
            } else if (currSignalArr.length > lteBaseIndex + 2) {
                lteRsrq = Integer.parseInt(currSignalArr[lteBaseIndex + 2]);

            }
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception  : captureRsrq() : " + ex.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "Error  : captureRsrq() : " + error.getMessage());
            return null;
        }
        return lteRsrq;
    }

    /**
     * to get rsrq by cell signal strength Lte
     */
    @SuppressLint("NewApi")
    private Integer getRsrq(CellInfo cellInfo) {
        Integer rsrqLte = null;
        String cellSignalStrength = null;
        String rsrq;
        String rsrqString;

        try {
            if (cellInfo instanceof CellInfoLte) {
                cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                //cellSignal Strength:CellSignalStrengthLte
                // ss=0 rsrp=52 rsrq=2 rssnr=125 cqi=0 ta=2147483647 split by space

                rsrq = cellSignalStrength.split(" ")[3];
                rsrqString = rsrq.split("=")[1];
                rsrqLte = Integer.parseInt(rsrqString);

                if (rsrqLte != null && rsrqLte >= -20 && rsrqLte <= -3) {
                    return rsrqLte;
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "getRsrqByCellSignalStrengthLte() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "getRsrqByCellSignalStrengthLte() Error: " + error.getMessage());
            return null;
        }
        return null;
    }


    /**
     * Only null and Integer.MAX_VALUE count as unavailable here. The 1..15 range is applied later
     * in captureLteSignal, so a raw 0 is kept here and dropped there.
     */
    private Integer resolveCqi(Integer cqiFromProp, CellInfo cellInfo) {
        Integer cqiFromDirectCapture = null;
        try {
            if (cqiFromProp == null || cqiFromProp == Integer.MAX_VALUE) {//Valid cqi
                // try to get cqi by cell signal strength
                cqiFromDirectCapture = getCqi(cellInfo);
                if (cqiFromDirectCapture == null || cqiFromDirectCapture == Integer.MAX_VALUE) {
                    cqiFromDirectCapture = null;
                }
            } else {
                cqiFromDirectCapture = cqiFromProp;
            }
            return cqiFromDirectCapture;
        } catch (Exception e) {
            SdkLogger.error(tag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Method to capture cqi from signal string array
     *
     * @param currSignalArr  signal array
     * @param signalValueMap map for signal strength
     * @return channel quality index (cqi)
     */

    private Integer captureCqi(String[] currSignalArr, SignalStrengthHolder signalValueMap) {
        Integer cqi = null;
        try {
            if (signalValueMap.getLteCqi() != null) {
                cqi = signalValueMap.getLteCqi();
            } else if (currSignalArr.length > lteBaseIndex + 4) {
                cqi = Integer.parseInt(currSignalArr[lteBaseIndex + 4]);
            }
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception : captureLTESignal() : " + ex.getMessage());
            return null;
        }
        return cqi;
    }


    /**
     * to get sinr by cell signal strength lte
     */
    @SuppressLint("NewApi")
    private Double getSinr(CellInfo cellInfo, Boolean isGwOrHuawei) {

        String cellSignalStrength = null;
        String rssnr;
        String rssnrString;
        Double rssnrLteInDouble = null;

        try {
            if (cellInfo instanceof CellInfoLte) {
                cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                //cellSignal Strength:CellSignalStrengthLte
                // ss=0 rsrp=52 rsrq=2 rssnr=125 cqi=0 ta=2147483647 split by space

                rssnr = cellSignalStrength.split(" ")[4];        //getting rssnr from string
                rssnrString = rssnr.split("=")[1];
                // With the flag set, no scaling happens: the sample's 125 stays 125.0, fails the
                // upper bound of 30 and gives null.
                double rssnrInDouble = Double.parseDouble(rssnrString) * (isGwOrHuawei ? 1 : 0.1);

                // Unless the flag is set, as for the raw SNR, the reading is in tenths of dB and is
                // scaled by 0.1, then rounded to four decimals. The sample's rssnr=125 gives 12.5.
                rssnrLteInDouble = Double.valueOf(String.format(Locale.US, "%.4f", rssnrInDouble));

                if (rssnrLteInDouble != null && rssnrLteInDouble >= -20 && rssnrLteInDouble <= 30) {
                    return rssnrLteInDouble;
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "getSinrByCellSignalStrengthLte() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "getSinrByCellSignalStrengthLte() Error: " + error.getMessage());
            return null;
        }

        return null;
    }

    /**
     * Method to capture rawRssi from signal string array
     *
     * @param currSignalArr  signal array
     * @param signalValueMap map for signal strength
     * @return raw rssi, rssi as per asu
     */

    private Integer captureRawRssi(String[] currSignalArr, SignalStrengthHolder signalValueMap) {
        try {
            Integer lteRawRssi = null;
            // Any failure here, including a null holder or a null array when the holder has no
            // value, is logged and yields null.
            if (signalValueMap.getLteSignalStrength() != null) {
                lteRawRssi = signalValueMap.getLteSignalStrength();
            } else if (currSignalArr.length > lteBaseIndex) {
                lteRawRssi = Integer.parseInt(currSignalArr[lteBaseIndex]);
            }
            return lteRawRssi;
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception : captureLTESignal() : " + ex.getMessage());
            return null;
        }
    }

    /**
     * To get rssi value from cell signal strength lte
     *
     * @return rssi
     */
    @SuppressLint("NewApi")
    private Integer getRssi(CellInfo cellInfo) {
        String cellSignalStrength = null;
        String asuLevel;
        String asuLevelFromString;
        Integer asuLevelInInteger;
        Integer rssiLte = null;

        try {
            if (cellInfo instanceof CellInfoLte) {
                cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                //cellSignal Strength:CellSignalStrengthLte
                // ss=0 rsrp=52 rsrq=2 rssnr=125 cqi=0 ta=2147483647 split by space

                asuLevel = cellSignalStrength.split(" ")[1];
                asuLevelFromString = asuLevel.split("=")[1];
                asuLevelInInteger = Integer.parseInt(asuLevelFromString);

                rssiLte = asuLevelInInteger * 2 - 113;
                if (rssiLte != null && rssiLte != Integer.MAX_VALUE && rssiLte != SignalThresholds.RSSI_MIN.intValue() && rssiLte != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                    return rssiLte;
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "getRssiByCellSignalStrengthLte() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "getRssiByCellSignalStrengthLte() Error: " + error.getMessage());
            return null;
        }

        return null;
    }

    /**
     * Get SNR from signal string array
     *
     * @param currSignalArr  signal arr
     * @param signalValueMap map for signal strength
     * @return snr
     */

    private Integer captureSnr(String[] currSignalArr, SignalStrengthHolder signalValueMap) {
        try {
            Integer lteRssnr = null;
            if (signalValueMap.getLteRssnr() != null) {
                lteRssnr = signalValueMap.getLteRssnr();
            } else if (currSignalArr.length > lteBaseIndex + 3) {
                lteRssnr = Integer.parseInt(currSignalArr[lteBaseIndex + 3]);
            }
            return lteRssnr;
        } catch (Exception ex) {
            SdkLogger.error(tag, "Exception : captureLTESignal() : " + ex.getMessage());
            return null;
        }

    }




    /**
     * to get TimingAdvance by cell signal strength lte
     */
    @SuppressLint("NewApi")

    private Integer getTimingAdvance(CellInfo cellInfo) {
        String cellSignalStrength;
        String timingAdvance;
        String timingAdvanceFromString;
        Integer timingAdvanceInInteger = null;

        try {

            if (cellInfo instanceof CellInfoLte) {
                cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                //cellSignal Strength:CellSignalStrengthLte
                // ss=0 rsrp=52 rsrq=2 rssnr=125 cqi=0 ta=2147483647 split by space

                timingAdvance = cellSignalStrength.split(" ")[6];
                timingAdvanceFromString = timingAdvance.split("=")[1];
                timingAdvanceInInteger = Integer.parseInt(timingAdvanceFromString);
                if (timingAdvanceInInteger != null) {

                    if (timingAdvanceInInteger != Integer.MAX_VALUE) {

                        return timingAdvanceInInteger;
                    }
                }
            }


        } catch (Exception e) {
            SdkLogger.error(tag, "getTAByCellSignalStrengthLte() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "getTAByCellSignalStrengthLte() Error: " + error.getMessage());
            return null;
        }

        return null;
    }

    /**
     * to get CQI by cell signal strength lte
     */
    @SuppressLint("NewApi")

    private Integer getCqi(CellInfo cellInfo) {
        String cellSignalStrength = null;
        String cqi;
        String cqiFromString;
        Integer cqiInInteger = null;

        try {
            if (cellInfo instanceof CellInfoLte) {
                cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().toString();
                //cellSignal Strength:CellSignalStrengthLte
                // ss=0 rsrp=52 rsrq=2 rssnr=125 cqi=0 ta=2147483647 split by space

                cqi = cellSignalStrength.split(" ")[5];
                if (cqi != null) {
                    cqiFromString = cqi.split("=")[1];

                    cqiInInteger = Integer.parseInt(cqiFromString);
                    if (cqiInInteger != null && cqiInInteger != Integer.MAX_VALUE) {
                        return cqiInInteger;
                    }
                }
            }

        } catch (Exception e) {
            SdkLogger.error(tag, "getCQIByCellSignalStrengthLte() Exception: " + e.getMessage());
            return null;
        } catch (Error error) {
            SdkLogger.error(tag, "getCQIByCellSignalStrengthLte() Error: " + error.getMessage());
            return null;
        }

        return null;
    }

    /**
     * Synchronized on the singleton, so captures run one at a time and the read and update of
     * lastRsrp do not interleave. A setter is called only for a value that passes its final check,
     * so a failing value leaves the field as the parameters object already held it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final synchronized void captureLteSignal(CaptureEventCallback callback, SecondarySimSignalParameters signalParameters, String[] currSignalArr, SignalStrengthHolder signalValueMap, Boolean isGwOrHuawei) {

        try {

            // Each raw value comes from the holder first, else from the array. A null array with
            // an empty holder makes each capture log and return null.
            Integer rsrpFromProp = captureRsrp3(currSignalArr, signalValueMap);
            Integer rsrqFromProp = captureRsrq3(currSignalArr, signalValueMap);
            Integer lteSnr = captureSnr(currSignalArr, signalValueMap);
            Integer rawRssi = captureRawRssi(currSignalArr, signalValueMap);
            Integer lteCqi = captureCqi(currSignalArr, signalValueMap);
            // The raw SNR is scaled and rounded to four decimals here, matching the scale that the
            // cell-text fallback in getSinr produces.
            Double sinrFromProp = formatSinr(lteSnr, "%.4f", isGwOrHuawei);

            // The gw flag is derived from the array only when one is given. A failure there is
            // logged, and the capture continues.
            if (currSignalArr != null) {
                try {
                    signalParameters.setIsgwEnabled(SecondarySimSignalCollector.getInstance(context).getGwEnabledFromSignalStrength2(currSignalArr));
                } catch (Exception e) {
                    SdkLogger.error(tag, "Exception in setIsgwEnabled : " + e.getMessage());
                }

            }
            SdkLogger.debug(tag, "captureLTESignal() raw params rsrp: " + rsrpFromProp + " rsrq: " + rsrqFromProp + " snr: " + lteSnr + " rawRssi: " + rawRssi);

            CellInfo cellInfo = null;
            try {
                // A failed lookup leaves cellInfo null. Each cell-text parser then returns null
                // through its instanceof check, so only raw values can pass.
                cellInfo = NetworkDataCapture.getInstance(context).getCellInfo(SecondarySimSignalCollector.getInstance(context).subTelephonyManager);
            } catch (Exception e) {
                SdkLogger.error(tag, "Exception in captureLTESignal() : " + e.getMessage());
            }

            // Resolve individual values
            Integer rsrp = resolveRsrp(rsrpFromProp, cellInfo);
            Integer rsrq = resolveRsrq(rsrqFromProp, cellInfo);
            Integer rssi = resolveRssi(rawRssi, cellInfo, rsrp, rsrq);
            Double sinr = resolveSinr(sinrFromProp, cellInfo, isGwOrHuawei);
            Integer cqi = resolveCqi(lteCqi, cellInfo);
            Integer timingAdvance = resolveTimingAdvance(cellInfo);

            SdkLogger.debug(tag, "captureLTESignal() final params rsrp: " + rsrp + " rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rssi + " TA: " + timingAdvance + "  cqi: " + cqi);

            CallAnalyticsManager.getInstance(context);

            try {
                // lastRsrp changes only here and only for an accepted value, so later
                // calculateRssi calls see the most recent valid RSRP.
                if (rsrp != null && (rsrp >= -140 && rsrp <= -40)) {
                    lastRsrp = rsrp;
                    signalParameters.setRsrp(rsrp);
                }
                if (rsrq != null && (rsrq >= -20 && rsrq <= -3)) {
                    signalParameters.setRsrq(rsrq);
                }
                if (rssi != null && (rssi >= -110 && rssi <= -10) && rssi != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                    signalParameters.setRssi(rssi);
                }
                if (sinr != null && sinr >= -20 && sinr <= 30) {
                    // The comparison is numeric after unboxing, so both 0.0 and -0.0 match and a
                    // positive zero is stored.
                    if (sinr == -0.0)
                        signalParameters.setSinr(Double.valueOf(0.0)); // setting as 0.0 incase it is '-0.0'
                    else
                        signalParameters.setSinr(sinr);
                }
                // Only 1..15 is accepted: 0 and -1 are excluded explicitly, and Integer.MAX_VALUE
                // also fails the upper bound.
                if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                    signalParameters.setCqi(cqi);
                }
                // Accepts -128..-2 and 1..127. Zero, -1 and Integer.MAX_VALUE are treated as
                // absent.
                if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127) {
                    signalParameters.setTimingAdvance(timingAdvance);
                }
                SdkLogger.debug(tag, "setLteParameters(), Signal parameters are : " + signalParameters.toString());

            } catch (Exception e) {
                // A failure in one setter skips the setters after it, but those already called
                // keep their values.
                SdkLogger.error(tag, "setLteParameters() Exception: " + e.getMessage());
            } catch (Error error) {
                SdkLogger.error(tag, "setLteParameters() Error: " + error.getMessage());
                return;
            }
        } catch (Exception e) {
            SdkLogger.error(tag, "captureLTESignal() Exception: " + e.getMessage());
            return;
        } catch (Error error) {
            SdkLogger.error(tag, "captureLTESignal() Error: " + error.getMessage());
        }
    }
}
