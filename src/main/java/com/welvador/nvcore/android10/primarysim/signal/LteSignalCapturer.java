/*
 * Gathers LTE signal metrics for the primary SIM and writes the accepted ones into a
 * PrimarySimSignalParameters object. For each metric, a raw value is first taken from
 * SignalStrengthHolder, or else from a fixed position in a string array. If that raw value is
 * missing or out of range, a fallback is parsed from the space-separated text of the current
 * CellInfoLte's signal strength. RSSI is tried first as a value computed from RSRP, RSRQ and the
 * band. One shared instance keeps the last accepted RSRP between calls for that computation. All
 * failures are logged and turn into null rather than propagating.
 */
package com.welvador.nvcore.android10.primarysim.signal;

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
import com.welvador.nvcore.android10.primarysim.model.PrimarySimNetworkParameters;
import com.welvador.nvcore.android10.primarysim.model.PrimarySimSignalParameters;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.network.NetworkHelper;

import java.util.Locale;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LteSignalCapturer {

    /**
     * Created on the first getInstance call. Context and simLabel from that first call are kept;
     * arguments passed on later calls are ignored.
     */
    private static LteSignalCapturer instance = null;
    /**
     * Offsets into the raw signal array: signal strength at 8, RSRP at 9, RSRQ at 10, RSSNR at 11
     * and CQI at 12.
     */
    private static int indexBase = 8;
    private final Context context;
    private String logTag = LteSignalCapturer.class.getSimpleName();
    private String simLabel;
    private boolean captureFlag = false;
    /**
     * The last RSRP accepted by captureLteSignal. It stays null until the first in-range capture,
     * and calculateRssiLte uses it when the current RSRP is null.
     */
    private Integer lastRsrp = null;

    private LteSignalCapturer(Context context, String simLabel) {
        this.context = context;
        this.simLabel = simLabel;
    }

    public static LteSignalCapturer getInstance(Context context, String simLabel) {
        if (instance == null) {
            instance = new LteSignalCapturer(context, simLabel);
        }
        return instance;
    }

    /*
     *  SNR  FUNCTION START
     * */
    private Double validateSinr(Double snr, CellInfo cellInfo, Boolean isGwOrHuawei) {
        // An SNR already within [-20, 30] is kept. Otherwise the value parsed from cell info
        // replaces it, but only if that value is in range too. For example, 35.0 is replaced by
        // the cell info value, and if both are out of range the result is null.
        try {
            if (snr == null || snr < -20 || snr > 30) {
                snr = null;
                try {
                    snr = getSinrLte(cellInfo, isGwOrHuawei);
                } catch (Exception e) {
                    SdkLogger.error(logTag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
                }

                if (snr == null || snr < -20 || snr > 30) {
                    snr = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setSinrByVariosTechnique() Exception: " + e.getMessage());
            snr = null;
        }
        return snr;
    }

    /**
     * Only captureLteSignal calls this, with "%.4f". validateSinr then range-checks the result.
     */
    private Double formatSinr(Integer sinr, String formatType, Boolean isGwOrHuawei) {
        // With isGwOrHuawei false, the raw value is scaled by 0.1 and rounded via formatType,
        // e.g. 125 with "%.4f" gives 12.5. With true, it is used unchanged. A null flag fails
        // unboxing and yields null.
        Double formattedSinr = null;
        if (null != sinr) {
            try {
                SdkLogger.debug(logTag, "captureSnrDivideBy10, Is to divide by 10 : " + isGwOrHuawei);
                // Locale.US keeps the decimal separator a dot, so Double.valueOf can parse the
                // formatted text on any device locale.
                formattedSinr = !isGwOrHuawei
                        ? Double.valueOf(String.format(Locale.US, formatType, sinr * 0.1D)) : sinr.doubleValue();
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception: in sinr :" + e.getMessage());
            }
        }
        return formattedSinr;
    }
    /*
     *  SNR  FUNCTION END
     * */

    /*
     * TA   FUNCTION START
     * */
    private Integer readTimingAdvance(CellInfo cellInfo) {
        Integer ta = null;
        try {
            // No range check happens here. captureLteSignal accepts only values in [-128, 127]
            // other than 0 and -1.
            ta = getTimingAdvanceLte(cellInfo);
        } catch (Exception e) {
            SdkLogger.error(logTag, "setTimingAdvanceByCellSignalStrengthLTE() Exception: " + e.getMessage());
        }
        return ta;
    }
    /*
     * TA   FUNCTION END
     * */

    /*
     * CQI   FUNCTION START
     * */
    private Integer captureCqi(String[] signals, SignalStrengthHolder signalHolder) {
        Integer cqi = null;
        try {
            // The holder's value takes priority; otherwise array element 12 is parsed when
            // present. A null holder, or a null array when the holder is empty, throws, and the
            // exception is logged, giving null.
            if (null != signalHolder.getLteCqi()) {
                cqi = signalHolder.getLteCqi();
            } else {
                cqi = signals.length > indexBase + 4 ? Integer.parseInt(signals[indexBase + 4]) : null;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }

        return cqi;
    }

    private Integer selectCqi(Integer cqi, CellInfo cellInfo) {
        try {
            // Integer.MAX_VALUE counts as unavailable, the same as null, and triggers the cell
            // info fallback. A fallback result of MAX_VALUE also becomes null.
            if (cqi == null || cqi == Integer.MAX_VALUE) {
                cqi = getCqiLte(cellInfo);
                if (cqi == null || cqi == Integer.MAX_VALUE) {
                    cqi = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
            cqi = null;
        }
        return cqi;
    }
    /*
     * CQI   FUNCTION END
     * */

    /*
     * RSSI   FUNCTION START
     * */
    @RequiresApi(
            api = Build.VERSION_CODES.JELLY_BEAN_MR2
    )
    private Integer calculateRssiLte(Integer rsrp, Integer rsrq) {
        Integer lteRssi = null;
        // A fresh network parameter object is filled on every call just to read the EARFCN,
        // network type and operator name. Without an EARFCN, or if the band is not allowed, no
        // RSSI is computed.
        try {
            PrimarySimSignalManager signalManager = PrimarySimSignalManager.getInstance(this.context);
            PrimarySimNetworkParameters networkParams = new PrimarySimNetworkParameters();
            PrimarySimNetworkCollector networkCollector = PrimarySimNetworkCollector.getInstance(this.context,
                    signalManager.subTelephonyManager);
            networkCollector.collectPrimarySimNetworkParams2(networkParams);
            Integer earfcn = networkParams.getEarfcn();
            if (earfcn == null) {
                lteRssi = null;
            } else {
                NetworkHelper.getInstance(this.context);
                boolean isBandAllowed = NetworkHelper.isBandAllowed2(networkParams.getNetworkType(), networkParams.getOperatorName(),
                        earfcn);
                if (isBandAllowed) {
                    String bandInfo = NetworkHelper.getInstance(this.context).getBand2(earfcn,
                            networkParams.getOperatorName(), earfcn);
                    // When the current RSRP is missing, the last accepted one stands in, so RSSI
                    // can still be computed once any earlier capture succeeded.
                    if (rsrp == null && this.lastRsrp != null) {
                        rsrp = this.lastRsrp;
                    }
                    if (null != bandInfo && null != rsrp && null != rsrq) {
                        // RSSI = RSRP - RSRQ + 10 * log10(N), N being the resource block count of the band
                        if (bandInfo.equalsIgnoreCase("5")) {
                            // Worked example for band "5" with rsrq -10 and rsrp -100: -10 - 16.99
                            // + 100 = 73.01, which truncates to 73 and is negated below to -73.
                            // Band "3" uses 25 resource blocks, band "40" uses 100, and any other
                            // band gives null.
                            lteRssi = (int) (rsrq - 10 * Math.log10(50) - rsrp);
                        } else if (bandInfo.equalsIgnoreCase("3")) {
                            lteRssi = (int) (rsrq - 10 * Math.log10(25) - rsrp);
                        } else if (bandInfo.equalsIgnoreCase("40")) {
                            lteRssi = (int) (rsrq - 10 * Math.log10(100) - rsrp);
                        } else {
                            lteRssi = null;
                        }
                        if (lteRssi != null) {
                            // The expression above computes the negative of RSSI, so flipping the
                            // sign yields the RSSI in dBm.
                            lteRssi = lteRssi * -1;
                        }
                    } else {
                        lteRssi = null;
                    }
                } else {
                    lteRssi = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "calculateRssiValueLTE() Exception: " + e.getMessage());
            lteRssi = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "calculateRssiValueLTE() Error: " + e.getMessage());
            lteRssi = null;
        }
        return lteRssi;
    }

    private Integer captureRssi(String[] signals, SignalStrengthHolder signalHolder) {
        Integer signalStrength = null;
        // A parse failure, a null holder, or a null array when the holder has no value is logged
        // and gives null.
        try {
            // The holder's value takes priority; otherwise array element 8 is parsed.
            if (null != signalHolder.getLteSignalStrength()) {
                signalStrength = signalHolder.getLteSignalStrength();
            } else {
                signalStrength = signals.length > indexBase ? Integer.parseInt(signals[indexBase]) : null;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return signalStrength;
    }

    private Integer selectRssi(Integer rssiValue, CellInfo cellInfo, Integer rsrpParam, Integer rsrqParam) {
        Integer rssi = null;
        try {
            // Tries three sources in order and keeps the first one inside [-110, -10] that is not
            // SIGNAL_LIMIT_HIGH: the RSRP/RSRQ computation, then the raw value, then cell info.
            Integer lteValue = calculateRssiLte(rsrpParam, rsrqParam);
            if (lteValue == null || lteValue < -110 || lteValue > -10
                    || lteValue == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                if (rssiValue != null) {
                    // Converts the raw value to dBm as 2x - 113. For example, 20 becomes -73 and
                    // is accepted, while 99 becomes 85, fails the range check and falls through to
                    // cell info.
                    rssiValue = rssiValue * 2 - 113;
                }
                if (rssiValue == null || rssiValue < -110 || rssiValue > -10
                        || rssiValue == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                    lteValue = getRssiLte(cellInfo);
                    if (lteValue == null || lteValue < -110 || lteValue > -10
                            || lteValue == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                        rssi = null;
                    } else {
                        rssi = lteValue;
                    }
                } else {
                    rssi = rssiValue;
                }
            } else {
                rssi = lteValue;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setRssiByVariosTechnique() Exception: " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "setRssiByVariosTechnique() Error: " + e.getMessage());
        }
        return rssi;
    }
/*
 * RSSI   FUNCTION END
 * */


    /*
     * SINR   FUNCTION START
     * */
    private Integer captureSinr(String[] lteSignal, SignalStrengthHolder signalHolder) {
        Integer sinrValue = null;
        try {
            // The holder's RSSNR takes priority; otherwise array element 11 is parsed. The result
            // is still unscaled; formatSinr applies the 0.1 factor later.
            if (null != signalHolder.getLteRssnr()) {
                sinrValue = signalHolder.getLteRssnr();
            } else {
                sinrValue = lteSignal.length > indexBase + 3 ? Integer.parseInt(lteSignal[indexBase + 3]) : null;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return sinrValue;
    }

    /*
     *  RSRP  FUNCTION START
     * */
    private Integer captureRsrp2(String[] lteSignal, SignalStrengthHolder signalHolder) {
        Integer rsrpValue = null;
        try {
            // The holder's RSRP takes priority; otherwise array element 9 is parsed.
            if (null != signalHolder.getLteRsrp()) {
                rsrpValue = signalHolder.getLteRsrp();
            } else {
                rsrpValue = lteSignal.length > indexBase + 1 ? Integer.parseInt(lteSignal[indexBase + 1]) : null;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception :captureRsrp() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Exception :captureRsrp() : " + e.getMessage());
        }
        return rsrpValue;
    }


    /**
     * Takes the third space-separated token of the LTE signal strength text and parses the part
     * after '='. Values outside [-140, -40] are repaired in steps. A positive value is negated,
     * and if it is still out of range it is divided by 10. For example, 95 becomes -95, and 1000
     * becomes -1000 and then -100. Negative out-of-range values, non-LTE cell info and a missing
     * token all give null.
     */
    @SuppressLint("NewApi")
    private Integer getRsrpLte(CellInfo cellInfo) {
        Integer rsrp = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String regex = " ";
                String[] tokens = ((CellInfoLte) cellInfo).getCellSignalStrength().toString()
                        .split(regex);
                String stringRsrp = tokens[2].split("=")[1];

                rsrp = Integer.parseInt(stringRsrp);
                if (rsrp < -140 || rsrp > -40) {
                    if (rsrp > 0) {
                        rsrp = -rsrp;
                        if (rsrp < -140 || rsrp > -40) {
                            // Integer division truncates toward zero, so -1405 becomes -140 and is
                            // accepted, while -1500 becomes -150 and is rejected.
                            rsrp = rsrp / 10;
                            if (rsrp < -140 || rsrp > -40) {
                                rsrp = null;
                            }
                        }
                    } else {
                        rsrp = null;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "getRsrpByCellSignalStrengthLte() Exception: " + e.getMessage());
            rsrp = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "getRsrpByCellSignalStrengthLte() Error: " + e.getMessage());
            rsrp = null;
        }
        return rsrp;
    }

    private Integer selectRsrp(Integer rsrpValue, CellInfo cellInfo) {
        Integer rsrp = null;
        try {
            // The captured value is used when it is in [-140, -40]; otherwise the cell info value
            // is used, re-checked against the same range.
            if (rsrpValue != null && rsrpValue >= -140 && rsrpValue <= -40) {
                rsrp = rsrpValue;
            } else {
                rsrp = getRsrpLte(cellInfo);
                if (rsrp == null || rsrp < -140 || rsrp > -40) {
                    rsrp = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setRsrpByVariosTechnique() Exception: " + e);
        } catch (Error err) {
            SdkLogger.error(logTag, "setRsrpByVariosTechnique() Error: " + err.getMessage());
        }
        return rsrp;
    }
/*
*
*
 * RSRP   FUNCTION END
 * */


    /*
     * RSRQ   FUNCTION START
     * */
    private Integer captureRsrq2(String[] lteSignal, SignalStrengthHolder signalHolder) {
        Integer rsrqValue = null;
        try {
            // The holder's RSRQ takes priority; otherwise array element 10 is parsed.
            if (null != signalHolder.getLteRsrq()) {
                rsrqValue = signalHolder.getLteRsrq();
            } else {
                rsrqValue = lteSignal.length > indexBase + 2 ? Integer.parseInt(lteSignal[indexBase + 2]) : null;
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception  : captureRsrq() : " + e.getMessage());
        } catch (Error e) {
            SdkLogger.error(logTag, "Error  : captureRsrq() : " + e.getMessage());
        }
        return rsrqValue;
    }

    /**
     * Parses the fourth token of the LTE signal strength text. Unlike RSRP there is no rescaling,
     * so anything outside [-20, -3] becomes null.
     */
    @SuppressLint("NewApi")
    private Integer getRsrqLte(CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String regex = " ";
                String[] tokens = ((CellInfoLte) cellInfo).getCellSignalStrength().toString()
                        .split(regex);
                String stringRsrq = tokens[3].split("=")[1];
                rsrq = Integer.parseInt(stringRsrq);
                if (rsrq == null || rsrq < -20 || rsrq > -3) {
                    rsrq = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "getRsrqByCellSignalStrengthLte() Exception: " + e.getMessage());
            rsrq = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "getRsrqByCellSignalStrengthLte() Error: " + e.getMessage());
            rsrq = null;
        }
        return rsrq;
    }

    private Integer selectRsrq(Integer rsrqValue, CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            // The captured value is used when it is in [-20, -3]; otherwise the cell info value is
            // used, under the same range.
            if (rsrqValue != null && rsrqValue >= -20 && rsrqValue <= -3) {
                rsrq = rsrqValue;
            } else {
                rsrq = getRsrqLte(cellInfo);
                if (rsrq == null || rsrq < -20 || rsrq > -3) {
                    rsrq = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
        } catch (Error err) {
            SdkLogger.error(logTag, "setRsrqByVariosTechnique() Error: " + err.getMessage());
        }
        return rsrq;
    }
/*
*
* RSRQ  FUNCTION END
* */

    @RequiresApi(
            api = Build.VERSION_CODES.JELLY_BEAN_MR2
    )
    public final synchronized void captureLteSignal(CaptureEventCallback captureEventCallback, PrimarySimSignalParameters primarySimLteParams, String[] lteSignal, SignalStrengthHolder signalStrengthHolder, Boolean isGwOrHuawei) {
        // Raw values are captured first and cell info is read once, so every fallback parses the
        // same snapshot. RSRP and RSRQ must be selected before RSSI because the RSSI computation
        // takes them as inputs.
        try {

            Integer rsrpLteCapture = this.captureRsrp2(lteSignal, signalStrengthHolder);
            Integer rsrqLteCapture = this.captureRsrq2(lteSignal, signalStrengthHolder);
            Integer sinrInteger = this.captureSinr(lteSignal, signalStrengthHolder);
            Integer rssiLteCapture = this.captureRssi(lteSignal, signalStrengthHolder);
            Integer cqiCapture = this.captureCqi(lteSignal, signalStrengthHolder);
            // Scaling happens before validateSinr, so the range check applies to the scaled value.
            Double sinr = formatSinr(sinrInteger, "%.4f", isGwOrHuawei);

            // This null check guards only the gateway lookup. The capture helpers above already
            // turn a null array into null through their own catch blocks.
            if ((lteSignal) != null) {
                try {
                    String isgwEnabled = PrimarySimSignalManager.getInstance(this.context).getGwEnabled(lteSignal);
                    primarySimLteParams.setIsgwEnabled(isgwEnabled);
                } catch (Exception e) {
                    SdkLogger.error(logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                }
            }

            SdkLogger.debug(logTag, "captureLTESignal() raw params rsrp: " + rsrpLteCapture + " rsrq: " + rsrqLteCapture + " snr: " + sinrInteger + " rawRssi: " + rssiLteCapture);
            CellInfo cellInfo = null;
            try {
                // cellInfo stays null if this throws. Every fallback parser then fails its
                // CellInfoLte instanceof test and returns null.
                cellInfo = NetworkDataCapture.getInstance(this.context).getCellInfo(PrimarySimSignalManager.getInstance(this.context).subTelephonyManager);
            } catch (Exception ex) {
                SdkLogger.error(logTag, "Exception in captureLTESignal() : " + ex.getMessage());
            }

            Integer rsrpLte = selectRsrp(rsrpLteCapture, cellInfo);
            Integer rsrqLte = selectRsrq(rsrqLteCapture, cellInfo);
            Integer rssiLte = selectRssi(rssiLteCapture, cellInfo, rsrpLte, rsrqLte);
            Double snrLte = validateSinr(sinr, cellInfo, isGwOrHuawei);
            Integer cqi = selectCqi(cqiCapture, cellInfo);
            Integer ta = readTimingAdvance(cellInfo);
            SdkLogger.debug(logTag, "captureLTESignal() final params rsrp: " + rsrpLte + " rsrq: " + rsrqLte + " sinr: " + snrLte + " rssi: " + rssiLte + " TA: " + ta + "  cqi: " + cqi);
            CallAnalyticsManager.getInstance(this.context);
            try {
                // Each setter runs only for an in-range value, so a rejected metric leaves
                // whatever the parameters object already held. lastRsrp is updated only here.
                if (rsrpLte != null && rsrpLte >= -140 && rsrpLte <= -40) {
                    lastRsrp = rsrpLte;
                    primarySimLteParams.setRsrp(rsrpLte);
                }

                if (rsrqLte != null && rsrqLte >= -20 && rsrqLte <= -3) {
                    primarySimLteParams.setRsrq(rsrqLte);
                }

                if (rssiLte != null && rssiLte >= -110 && rssiLte <= -10
                        && rssiLte != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                    primarySimLteParams.setRssi(rssiLte);
                }
                if (snrLte != null && snrLte >= -20 && snrLte <= 30) {
                    // A value such as -0.00001 formats to "-0.0000" and parses back as -0.0.
                    // Because -0.0 == 0.0 holds, this branch stores positive zero, so the sign
                    // never shows up downstream.
                    if (snrLte == -0.0D) {
                        snrLte = 0.0D;
                    }
                    primarySimLteParams.setSinr(snrLte);
                }

                // Taken together, these conditions accept CQI only from 1 to 15; 0, -1 and
                // MAX_VALUE are rejected.
                if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 0 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                    primarySimLteParams.setCqi(cqi);
                }

                // Accepts timing advance in [-128, -2] or [1, 127]; 0, -1 and MAX_VALUE are
                // excluded.
                if (ta != null && ta != Integer.MAX_VALUE && ta != 0 && ta != -1 && ta >= -128 && ta <= 127) {
                    primarySimLteParams.setTimingAdvance(ta);
                }
                SdkLogger.debug(logTag, "setLteParameters(), Signal parameters are : " + primarySimLteParams.toString());

            } catch (Exception e) {
                SdkLogger.error(logTag, "setLteParameters() Exception: " + e.getMessage());
            } catch (Error e) {
                SdkLogger.error(logTag, "setLteParameters() Error: " + e.getMessage());
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "captureLTESignal() Exception: " + e.getMessage());

        } catch (Error e) {
            SdkLogger.error(logTag, "captureLTESignal() Error: " + e.getMessage());
        }
    }


    /**
     * Parses the sixth token of the LTE signal strength text. MAX_VALUE becomes null, and a short
     * token list throws and is logged, giving null.
     */
    @SuppressLint("NewApi")
    private Integer getCqiLte(CellInfo cellInfo) {
        Integer cqi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String regex = " ";
                String[] tokens = ((CellInfoLte) cellInfo).getCellSignalStrength().toString()
                        .split(regex);
                String stringCqi = tokens[5].split("=")[1];
                if (stringCqi != null) {
                    cqi = Integer.parseInt(stringCqi);
                    if (cqi == null || cqi == Integer.MAX_VALUE) {
                        cqi = null;
                    }
                } else {
                    cqi = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "getCQIByCellSignalStrengthLte() Exception: " + e.getMessage());
            cqi = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "getCQIByCellSignalStrengthLte() Error: " + e.getMessage());
            cqi = null;
        }
        return cqi;
    }


    /**
     * Parses the seventh token of the LTE signal strength text and maps MAX_VALUE to null. The
     * range check is left to captureLteSignal.
     */
    @SuppressLint("NewApi")
    private Integer getTimingAdvanceLte(CellInfo cellInfo) {
        Integer timingAdvance = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String regex = " ";
                String[] tokens = ((CellInfoLte) cellInfo).getCellSignalStrength().toString()
                        .split(regex);
                String stringTA = tokens[6].split("=")[1];
                timingAdvance = Integer.parseInt(stringTA);
                if (timingAdvance == null || timingAdvance == Integer.MAX_VALUE) {
                    timingAdvance = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "getTAByCellSignalStrengthLte() Exception: " + e.getMessage());
            timingAdvance = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "getTAByCellSignalStrengthLte() Error: " + e.getMessage());
            timingAdvance = null;
        }
        return timingAdvance;
    }

    /**
     * Parses the fifth token as a double and scales it like formatSinr. For example, 125 with the
     * flag false gives 12.5. A null flag fails unboxing and is logged, giving null.
     */
    @SuppressLint("NewApi")
    private Double getSinrLte(CellInfo cellInfo, Boolean isGwOrHuawei) {
        Double snr = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String regex = " ";
                String[] tokens = ((CellInfoLte) cellInfo).getCellSignalStrength().toString()
                        .split(regex);
                String stringSinr = tokens[4].split("=")[1];
                snr = Double.parseDouble(stringSinr);

                if (snr != null) {
                    // Scaled by 0.1 unless the flag is set, as for the raw SNR, then rounded to 4
                    // decimals with Locale.US so the text parses back under any device locale.
                    snr = Double.parseDouble(String.format(Locale.US, "%.4f", snr * (isGwOrHuawei ? 1.0 : 0.1)));
                    if (snr == null || snr < -20 || snr > 30) {
                        snr = null;
                    }
                } else {
                    snr = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "getSinrByCellSignalStrengthLte() Exception: " + e.getMessage());
            snr = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "getSinrByCellSignalStrengthLte() Error: " + e.getMessage());
            snr = null;
        }
        return snr;
    }

    /**
     * Parses the second token and converts it with 2x - 113, the same as the raw array value; for
     * example, 20 gives -73. Only the RSSI_MIN and SIGNAL_LIMIT_HIGH constants are rejected here,
     * and selectRssi applies the [-110, -10] window.
     */
    @SuppressLint("NewApi")
    private Integer getRssiLte(CellInfo cellInfo) {
        Integer rssi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String regex = " ";
                String[] tokens = ((CellInfoLte) cellInfo).getCellSignalStrength().toString()
                        .split(regex);
                String stringSs = tokens[1].split("=")[1];
                rssi = Integer.parseInt(stringSs) * 2 - 113;
                if (rssi == Integer.MAX_VALUE || rssi == SignalThresholds.RSSI_MIN.intValue()) {
                    rssi = null;
                } else if (rssi == SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                    rssi = null;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "getRssiByCellSignalStrengthLte() Exception: " + e.getMessage());
            rssi = null;
        } catch (Error e) {
            SdkLogger.error(logTag, "getRssiByCellSignalStrengthLte() Error: " + e.getMessage());
            rssi = null;
        }
        return rssi;
    }

}
