/*
 * Turns one platform signal-strength report into 2G, 3G or LTE measurements on an
 * SdkSignalParameters object, writing each value to the SIM 1 setter or to the voice setter
 * depending on the SIM role of the call. For LTE, captureSignal first gathers raw values from the
 * holder or from space-separated tokens of the report. It then resolves each value through range
 * checks, falling back to the registered LTE cell's signal string and, for RSSI, to a calculation
 * from RSRP and RSRQ. The single instance keeps state across calls: the role flag, the current
 * technology and the last in-range RSRP per role, which the threshold check and the RSSI
 * calculation read. An LTE report whose RSRP drops to or below the configured threshold from a
 * previous value above it triggers the callback, and most failures are caught and logged, leaving
 * the affected values unset.
 */
package com.welvador.nvcore.signal2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.SignalStrength;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.android10.commonsim.callback.CaptureEventCallback;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.DeviceInfo;
import com.welvador.nvcore.bridge.SdkLogger;
import com.welvador.nvcore.connection.ConnectionHelper;
import com.welvador.nvcore.constants.SignalThresholds;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.nvcore.network.SdkNetworkParamHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This Class will be used for parsing signal parameters
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SignalCapture {

    /**
     * Kept from the first getInstance call and handed to the device, network and connection
     * helpers.
     */
    private Context context;
    private String technology;
    private String logTag = SignalCapture.class.getSimpleName();
    /**
     * Position of the first LTE token read from the split report: raw RSSI is read at this index,
     * and RSRP, RSRQ, SNR and CQI at the next four positions; the 3G path also reads the token at
     * this index plus four.
     */
    private static int indexOffset = 8;
    /**
     * The shared instance, which getInstance creates lazily.
     */
    private static SignalCapture instance;
    /**
     * Last in-range RSRP for the SIM 1 role, written only by setLteParameters2; the threshold
     * check compares against it and calculateRssiLte falls back to it when RSRP is missing.
     */
    private Integer previousRsrp = null;
    /**
     * Last in-range RSRP for the other role, read only as the RSSI calculation fallback.
     */
    private Integer previousVoiceRsrp = null;
    /**
     * Role of the report being processed, set at the start of each captureSignal call and read by
     * every setter branch to pick the SIM 1 or the voice setter.
     */
    private boolean isSimOne = true;
    /**
     * Set to true just before the threshold callback and back to false after it, so the threshold
     * check normally sees false at the start of a call.
     */
    private boolean inRsrpThreshold = false;

    /**
     * Creates the instance on first use; the context from that first call is the one kept, and any
     * context passed later is ignored.
     */
    public static SignalCapture getInstance(Context context) {
        if (instance == null) {
            instance = new SignalCapture(context);
        }
        return instance;
    }

    private SignalCapture(Context context) {
        this.context = context;
    }

    /**
     * Compares technoBand case-insensitively with 2G, 3G and LTE; any other value captures
     * nothing. Synchronized so that one call at a time rewrites the shared role flag, technology
     * and previous RSRP fields. If signalStrength is null the token array stays null, and parsers
     * that need it fail inside their own try blocks and return nothing, leaving LTE with only the
     * holder and cell-info sources.
     */
    public final synchronized void captureSignal(CaptureEventCallback captureEventCallback, SdkSignalParameters sdkSignalParameters, SignalStrength signalStrength, SignalThresholds.SimRole simRole, String technoBand, SignalStrengthHolder signalStrengthHolder) {
        String signalStrengthString[] = null;
        try {
            Boolean isGwOrHuawei = false;
            // True when the report text contains "gw"; otherwise true only for one manufacturer
            // and model pair read from DeviceInfo, with both values null-checked first. formatSinr
            // uses this flag to take the SNR as already scaled instead of multiplying it by 0.1.
            isGwOrHuawei = (null == signalStrength || !signalStrength.toString().contains("gw")) ? DeviceInfo.getInstance(this.context).getDeviceManufacturer2() != null && DeviceInfo.getInstance(this.context).getDeviceModel() != null && DeviceInfo.getInstance(this.context).getDeviceManufacturer2().equalsIgnoreCase("HUAWEI") && DeviceInfo.getInstance(this.context).getDeviceModel().equalsIgnoreCase("MAR-LX2J") : true;

            // A role other than SIM_1 or SIM_2 leaves isSimOne as the previous call left it.
            switch (simRole) {
                case SIM_1:
                    isSimOne = true;
                    break;
                case SIM_2:
                    isSimOne = false;
                    break;
            }

            // Stored in a field because calculateRssiLte passes it to the network parameter
            // lookup.
            technology = technoBand;

            if (signalStrength != null) {

                // Split on single spaces; the LTE parsers pick tokens by position starting at
                // indexOffset, so the token order of this text decides which value lands where.
                signalStrengthString = signalStrength.toString().split(" ");
            }

            // 2G records the level and the bit error rate from the SignalStrength getters, and
            // sets the gw flag only when a token array exists.
            if ("2G".equalsIgnoreCase(technology)) {

                try {
                    capture2GSignal2(sdkSignalParameters, signalStrength);
                    captureRxQuality4(sdkSignalParameters, signalStrength);
                    if (signalStrengthString != null) {
                        String gwEnabled = getGwEnabled(signalStrengthString);
                        sdkSignalParameters.setIsgwEnabled(gwEnabled);
                    }
                } catch (Exception ex) {
                    SdkLogger.error(logTag, "capture2GSignal() Exception: " + ex.getMessage());
                } catch (Error ex) {
                    SdkLogger.error(logTag, "capture2GSignal() Error: " + ex.getMessage());
                }
            }
            else if ("3G".equalsIgnoreCase(technology)) {
                // 3G records the level, the negated bit error rate, the EVDO Ec/Io and a
                // token-based CQI; each helper catches its own failures, so one bad value does not
                // stop the others.
                try {
                    capture3GRssi(sdkSignalParameters, signalStrength);
                    capture3GBer(sdkSignalParameters, signalStrength);
                    capture3GEcio(sdkSignalParameters, signalStrength);
                    capture3GSignal2(sdkSignalParameters, signalStrengthString);
                    String gwEnabled = getGwEnabled(signalStrengthString);
                    sdkSignalParameters.setIsgwEnabled(gwEnabled);
                } catch (Exception ex) {
                    SdkLogger.error(logTag, "capture3GSignal() Exception: " + ex);
                }
            }
            else if ("LTE".equalsIgnoreCase(technology)) {
                try {

                    // Each raw value comes from the holder when the holder has one, otherwise from
                    // the token array; RSSI stays in the raw units that resolveRssi converts
                    // later.
                    Integer rsrpByDevice = captureRsrp4(signalStrengthString, signalStrengthHolder);
                    Integer rsrqByDevice = captureRsrq4(signalStrengthString, signalStrengthHolder);
                    Integer sinrByDevice = captureSnr(signalStrengthString, signalStrengthHolder);
                    Integer rssiByDevice = captureRawRssi(signalStrengthString, signalStrengthHolder); // Raw Rssi
                    Integer cqiByDevice = captureCqi(signalStrengthString, signalStrengthHolder);

                    // Example: a device SNR of 125 becomes 12.5 when the flag is false and 125.0
                    // when it is true; 125.0 is out of range, so resolveSinr then falls back to
                    // the cell info.
                    Double formattedSinr = formatSinr(sinrByDevice, "%.4f", isGwOrHuawei);

                    // Caught on its own so that a failure here cannot abort the LTE capture that
                    // follows.
                    try {
                        if (signalStrengthString != null) {
                            sdkSignalParameters.setIsgwEnabled(getGwEnabled(signalStrengthString));
                        }
                    } catch (Exception e) {
                        SdkLogger.error(logTag, "Exception in setIsgwEnabled : " + e.getMessage());
                    }

                    SdkLogger.debug(logTag,"captureLTESignal() raw params rsrp: " + rsrpByDevice + ", rsrq: " + rsrqByDevice + ", snr: " + sinrByDevice + ", rawRssi: " + rssiByDevice);
                    CellInfo cellInfo = null;
                    try {
                        // The registered LTE cell is the fallback source for every value; if the
                        // lookup fails it stays null, and the cell-info readers then return null
                        // because null is not a CellInfoLte.
                        cellInfo = NetworkHelper.getInstance(context).getRegisteredCellInfo("LTE");
                    } catch (Exception ex) {
                        cellInfo = null;
                        SdkLogger.error(logTag, "Exception in captureLTESignal() : " + ex.getMessage());
                    }

                    // RSRP and RSRQ are resolved before RSSI because resolveRssi can compute RSSI
                    // from them.
                    Integer rsrp = resolveRsrp(rsrpByDevice, cellInfo);
                    Integer rsrq = resolveRsrq(rsrqByDevice, cellInfo);
                    Integer rssi = resolveRssi(rssiByDevice, cellInfo,rsrp,rsrq); // Final Calculated Rssi
                    Double sinr = resolveSinr(formattedSinr, cellInfo);
                    Integer cqi = resolveCqi(cqiByDevice, cellInfo);
                    Integer timingAdvance = resolveTimingAdvance(cellInfo);

                    SdkLogger.debug(logTag,"captureLTESignal() final params rsrp: " + rsrp + " rsrq: " + rsrq + " sinr: " + sinr + " rssi: " + rssi + " TA: " + timingAdvance + "  cqi: " + cqi);

                    // The check must run before setLteParameters2, because that call overwrites
                    // previousRsrp with the current value and a crossing could then never be seen.
                    // Example: with a threshold of -110, a previous RSRP of -105 and a new one of
                    // -112, the event fires; a following -115 does not, since the previous value
                    // is then -112.
                    if (needToCaptureRsrpThreshold(rsrp, inRsrpThreshold)) {
                        SdkLogger.debug(logTag, "Inside rsrp threshold: " + rsrp);
                        inRsrpThreshold = true;
                        setLteParameters2(sdkSignalParameters, rsrp, rsrq, rssi, sinr, cqi, timingAdvance);

                        // The callback receives the parameters object after setLteParameters2 has
                        // filled it with this report's values.
                        if (captureEventCallback != null) {
                            captureEventCallback.onSignalRsrpThresholdChanged(technology, sdkSignalParameters);
                        }
                        inRsrpThreshold = false;
                    } else {
                        setLteParameters2(sdkSignalParameters, rsrp, rsrq, rssi, sinr, cqi, timingAdvance);
                    }

                } catch (Exception e) {
                    SdkLogger.error(logTag, "captureLTESignal() Exception: " + e.getMessage());
                } catch (Error ex) {
                    SdkLogger.error(logTag, "captureLTESignal() Error: " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception in parseSignalData : " + ex.getMessage());
        }
    }

    /**
     * Reads SNR from the fifth token of the LTE cell signal string, taking the text after "=",
     * rounds it to four decimals with a US locale and returns it only within -20 to 30. A non-LTE
     * or null cell, a short string, a token without "=" or non-numeric text gives null.
     */
    @SuppressLint("NewApi")
    private Double getSinrFromCellInfo(CellInfo cellInfo) {
        Double mSinr = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] cellInfoData = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                Double sinrByCellInfo = Double.parseDouble(cellInfoData[4].split("=")[1]);
                mSinr = Double.valueOf(String.format(Locale.US, "%.4f", sinrByCellInfo * 1));

                if (mSinr != null && mSinr >= -20.0 && mSinr <= 30.0) {
                    return mSinr;
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "getSinrByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "getSinrByCellSignalStrengthLte() Error: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Reads the second token's value and converts it as 2 × value − 113, so 20 gives -73. Results
     * equal to Integer.MAX_VALUE, RSSI_MIN or SIGNAL_LIMIT_HIGH are rejected; resolveRssi applies
     * the -110 to -10 range afterwards.
     */
    @SuppressLint("NewApi")
    private Integer getRssiFromCellInfo(CellInfo cellInfo) {
        Integer mRssi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] cellInfoData = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                Integer rssiByCellInfo = Integer.parseInt(cellInfoData[1].split("=")[1]);
                mRssi = (rssiByCellInfo * 2) - 113;

                if (mRssi != Integer.MAX_VALUE && mRssi != SignalThresholds.RSSI_MIN.intValue() && mRssi != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                    return mRssi;
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "getRssiByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "getRssiByCellSignalStrengthLte() Error: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Reads the third token's value. A value from -140 to -40 is returned as is. A positive value
     * is negated and, if still out of range, divided by ten with integer division: 95 gives -95,
     * and 1000 gives -1000 and then -100. Zero and negative values outside the range give null.
     */
    @SuppressLint("NewApi")
    private Integer getRsrpFromCellInfo(CellInfo cellInfo) {
        Integer mRsrp = null;
        try {
            if (cellInfo instanceof CellInfoLte) {

                String[] cellInfoData = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                mRsrp = Integer.parseInt(cellInfoData[2].split("=")[1]);
                if (mRsrp >= -140 && mRsrp <= -40) {
                    return mRsrp;
                } else if (mRsrp > 0) {
                    mRsrp = -mRsrp;
                    if (mRsrp >= -140 && mRsrp <= -40) {
                        return mRsrp;
                    }
                    mRsrp = mRsrp / 10;
                    if (mRsrp >= -140 && mRsrp <= -40) {
                        return mRsrp;
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "getRsrpByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "getRsrpByCellSignalStrengthLte() Error: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Reads the fourth token's value and returns it only within -20 to -3.
     */
    @SuppressLint("NewApi")
    private Integer getRsrqFromCellInfo(CellInfo cellInfo) {
        Integer mRsrq = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] cellInfoData = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                mRsrq = Integer.parseInt(cellInfoData[3].split("=")[1]);
                if (mRsrq != null && mRsrq >= -20 && mRsrq <= -3) {
                    return mRsrq;
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "getRsrqByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "getRsrqByCellSignalStrengthLte() Error: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Reads the seventh token's value and returns anything except Integer.MAX_VALUE, including
     * zero and negative values, which setLteParameters2 filters later.
     */
    @SuppressLint("NewApi")
    private Integer getTimingAdvanceFromCellInfo(CellInfo cellInfo) {
        Integer mTiming_advance = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] cellInfoData = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                mTiming_advance = Integer.parseInt(cellInfoData[6].split("=")[1]);
                if (mTiming_advance != null && mTiming_advance != Integer.MAX_VALUE) {
                    return mTiming_advance;
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "getTAByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "getTAByCellSignalStrengthLte() Error: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Reads the sixth token's value and returns it unless it is Integer.MAX_VALUE; the 1 to 15
     * range is applied later in setLteParameters2.
     */
    @SuppressLint("NewApi")
    private Integer getCqiFromCellInfo(CellInfo cellInfo) {
        Integer mCqi = null;
        try {
            if (cellInfo instanceof CellInfoLte) {
                String[] cellInfoData = ((CellInfoLte) cellInfo).getCellSignalStrength().toString().split(" ");
                if (cellInfoData[5] != null) {
                    mCqi = Integer.parseInt(cellInfoData[5].split("=")[1]);
                    if (mCqi != null && mCqi != Integer.MAX_VALUE) {
                        return mCqi;
                    }
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "getCQIByCellSignalStrengthLte() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "getCQIByCellSignalStrengthLte() Error: " + ex.getMessage());
        }

        return null;
    }

    /**
     * Prefers the holder's CQI; otherwise parses the token at indexOffset plus four when the array
     * is long enough. A null holder or array, or a non-numeric token, is logged and gives null.
     */
    private Integer captureCqi(String signalStrengthString[], SignalStrengthHolder signalStrengthHolder) {

        Integer captureCQI = null;
        try {
            if (signalStrengthHolder.getLteCqi() != null) {
                captureCQI = signalStrengthHolder.getLteCqi();

            } else if (signalStrengthString.length > indexOffset + 4) {

                captureCQI = Integer.parseInt(signalStrengthString[indexOffset + 4]);

            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }
        return captureCQI;
    }

    /**
     * Same pattern for SNR at indexOffset plus three; the result is the raw integer that
     * formatSinr scales.
     */
    private Integer captureSnr(String signalStrengthString[], SignalStrengthHolder signalStrengthHolder) {
        Integer captureSNR = null;

        try {

            if (signalStrengthHolder.getLteRssnr() != null ) {
                captureSNR = signalStrengthHolder.getLteRssnr();

            } else if (signalStrengthString.length > indexOffset + 3) {
                captureSNR = Integer.parseInt(signalStrengthString[indexOffset + 3]);

            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }

        return captureSNR;
    }

    /**
     * Same pattern for RSSI at indexOffset itself; the value is left raw, and resolveRssi converts
     * it with 2 × value − 113.
     */
    private Integer captureRawRssi(String signalStrengthString[], SignalStrengthHolder signalStrengthHolder) {
        Integer captureRssi = null;
        try {
            if (signalStrengthHolder.getLteSignalStrength() != null) {
                captureRssi = signalStrengthHolder.getLteSignalStrength();

            } else if (signalStrengthString.length > indexOffset) {
                captureRssi = Integer.parseInt(signalStrengthString[indexOffset]);

            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : captureLTESignal() : " + e.getMessage());
        }

        return captureRssi;
    }

    /**
     * Same pattern for RSRQ at indexOffset plus two; there is no range check here, because
     * resolveRsrq does it.
     */
    private Integer captureRsrq4(String signalStrengthString[], SignalStrengthHolder signalStrengthHolder) {
        Integer dCaptureRsrq = null;
        try {
            if (signalStrengthHolder.getLteRsrq() != null ) {
                dCaptureRsrq = signalStrengthHolder.getLteRsrq();

            } else if (signalStrengthString.length > indexOffset + 2) {
                dCaptureRsrq = Integer.parseInt(signalStrengthString[indexOffset + 2]);
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception  : captureRsrq() : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.error(logTag, "Error  : captureRsrq() : " + er.getMessage());
        }

        return dCaptureRsrq;
    }

    /**
     * Same pattern for RSRP at indexOffset plus one; range checks happen in resolveRsrp.
     */
    private Integer captureRsrp4(String signalStrengthString[], SignalStrengthHolder signalStrengthHolder) {
        Integer dCaptureLTERsrp = null;
        try {
            if (signalStrengthHolder.getLteRsrp() != null) {
                dCaptureLTERsrp = signalStrengthHolder.getLteRsrp();
            } else if (signalStrengthString.length > indexOffset + 1) {
                dCaptureLTERsrp = Integer.parseInt(signalStrengthString[indexOffset + 1]);
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception :captureRsrp() : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.error(logTag, "Exception :captureRsrp() : " + er.getMessage());
        }

        return dCaptureLTERsrp;
    }

    /**
     * On Android P and later, returns "gsm|lte" if a token equals it, otherwise "cdma" if a token
     * equals that, otherwise null; earlier versions return the last token, whatever it is. A null
     * array, or an empty array on the older path, is caught and gives null.
     */
    private String getGwEnabled(String signalStrengthString[]) {

        String gw = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<String> stringList = Arrays.asList(signalStrengthString);
                if (stringList != null) {
                    if (stringList.contains("gsm|lte")) {
                        gw = "gsm|lte";
                    } else if (stringList.contains("cdma")) {
                        gw = "cdma";
                    }
                }
            } else {
                gw = signalStrengthString[signalStrengthString.length - 1];
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in getGwEnabledFromSignalStrength : " + e.getMessage());
        } catch (Error er) {
            SdkLogger.error(logTag, "getGwEnabledFromSignalStrength() Error: " + er.getMessage());
        }
        return gw;
    }

    /**
     * Writes each value only when it passes its range check, so a null or out-of-range value
     * leaves whatever the parameters object already held. Each value goes to the SIM 1 setter when
     * isSimOne is set and to the voice setter otherwise.
     */
    private void setLteParameters2(SdkSignalParameters sdkSignalParameters, Integer rsrp, Integer rsrq, Integer rssi, Double sinr, Integer cqi, Integer timingAdvance) {
        try {
            // Only an in-range RSRP becomes the previous RSRP of its own SIM role, which the
            // threshold check and the RSSI calculation read later.
            if (rsrp != null && rsrp >= -140 && rsrp <= -40) {
                if (isSimOne) {
                    previousRsrp = rsrp;
                    sdkSignalParameters.setRsrp(rsrp);
                } else {
                    previousVoiceRsrp = rsrp;
                    sdkSignalParameters.setVoiceRsrp(rsrp);
                }
            }

            if (rsrq != null && rsrq >= -20 && rsrq <= -3) {
                if (isSimOne) {
                    sdkSignalParameters.setRsrq(rsrq);
                } else {
                    sdkSignalParameters.setVoiceRsrq(rsrq);
                }
            }

            if (rssi != null && rssi >= -110 && rssi <= -10 && rssi != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                if (isSimOne) {
                    sdkSignalParameters.setRssi(rssi);
                } else {
                    sdkSignalParameters.setVoiceRssi(rssi);
                }
            }

            if (sinr != null && sinr >= -20.0 && sinr <= 30.0) {
                // The comparison unboxes, and 0.0 equals -0.0, so a negative zero such as one
                // formatted from a tiny negative SNR is stored as plain 0.0.
                if (sinr == -0.0) {
                    sinr = 0.0;
                }
                if (isSimOne) {
                    sdkSignalParameters.setSinr(sinr);
                } else {
                    sdkSignalParameters.setVoiceSinr(sinr);
                }
            }

            // Taken together these checks accept only 1 through 15, because 00 is zero and is
            // excluded.
            if (cqi != null && cqi != Integer.MAX_VALUE && cqi != 00 && cqi != -1 && cqi >= 0 && cqi <= 15) {
                if (isSimOne) {
                    sdkSignalParameters.setCqi(cqi);
                } else {
                    sdkSignalParameters.setVoiceCqi(cqi);
                }
            }

            // Accepts -128 through 127 except 0 and -1.
            if (timingAdvance != null && timingAdvance != Integer.MAX_VALUE && timingAdvance != 0 && timingAdvance != -1 && timingAdvance >= -128 && timingAdvance <= 127) {

                if (isSimOne) {
                    sdkSignalParameters.setTimingAdvance(timingAdvance);
                } else {
                    sdkSignalParameters.setVoiceTimingAdvance(timingAdvance);
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "setLteParameters() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "setLteParameters() Error: " + ex.getMessage());
        }
    }

    /**
     * Converts the GSM level with 2 × value − 113 and stores it as RSCP within -128 to 0; a level
     * of 15 gives -83, and any level above 56 gives a positive result and is dropped. A null
     * report throws inside the try and is logged.
     */
    private void capture3GRssi(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrength) {
        Integer rssi = null;

        try {
            rssi = (signalStrength.getGsmSignalStrength() * 2) - 113;
            if (rssi >= -128 && rssi <= 0) {
                if (isSimOne) {
                    sdkSignalParameters.setRscp(rssi);
                } else {
                    sdkSignalParameters.setVoiceRscp(rssi);
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception  : capture3GSignal() : " + ex.getMessage());
        }

    }

    /**
     * Stores the negated GSM bit error rate as Ec/No when it lies within -20 to 0, so rates 0
     * through 20 are kept as 0 through -20.
     */
    private void capture3GBer(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrength) {
        Integer ber = null;
        try {
            ber = (-1) * (signalStrength.getGsmBitErrorRate());
            if (ber >= -20 && ber <= 0) {
                if (isSimOne) {
                    sdkSignalParameters.setEcNo(ber);
                } else {
                    sdkSignalParameters.setVoiceEcNo(ber);
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception :capture3GSignal() : " + ex.getMessage());
        }
    }

    /**
     * Stores the EVDO Ec/Io reported by the platform unchanged when it lies within -20 to 0.
     */
    private void capture3GEcio(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrength) {
        Integer ecio = null;

        try {
            ecio = signalStrength.getEvdoEcio();
            if (ecio >= -20 && ecio <= 0) {
                if (isSimOne) {
                    sdkSignalParameters.setEcIo(ecio);
                } else {
                    sdkSignalParameters.setVoiceEcIo(ecio);
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "Exception : capture3GSignal() : " + ex.getMessage());
        }

    }

    /**
     * Parses the token at indexOffset plus four and stores it as CQI when it lies within 0 to 15;
     * a short array records nothing, and a null array is caught and logged.
     */
    private void capture3GSignal2(SdkSignalParameters sdkSignalParameters, String[] signalStrengthString) {
        try {
            if (signalStrengthString.length > indexOffset + 4) {

                Integer captureCPICH = Integer.parseInt(signalStrengthString[indexOffset + 4]);

                if (captureCPICH >= 0 && captureCPICH <= 15) {

                    if (isSimOne) {
                        sdkSignalParameters.setCqi(captureCPICH);
                    } else {
                        sdkSignalParameters.setVoiceCqi(captureCPICH);
                    }
                }
            }

        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception : capture3GSignal() : " + e.getMessage());
        }
    }

    /**
     * Stores the GSM bit error rate as RX quality when it lies within 0 to 7.
     */
    private void captureRxQuality4(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrength) {
        Integer ber = null;
        try {
            ber = signalStrength.getGsmBitErrorRate();
            if (ber >= 0 && ber <= 7) {
                if (isSimOne) {
                    sdkSignalParameters.setRxquality(ber);
                } else {
                    sdkSignalParameters.setVoiceRxquality(ber);
                }
            }

        } catch (Exception ex) {
            SdkLogger.error(logTag, "captureRxQuality() Exeception:" + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "captureRxQuality() Error: " + ex.getMessage());
        }

    }

    /**
     * Converts the GSM level with 2 × value − 113 and stores it as RX level within -120 to -10, so
     * 20 gives -73.
     */
    private void capture2GSignal2(SdkSignalParameters sdkSignalParameters, SignalStrength signalStrength) {
        Integer rssi = null;
        try {

            rssi = (signalStrength.getGsmSignalStrength() * 2) - 113;

            if (rssi >= -120 && rssi <= -10) {

                if (isSimOne) {
                    sdkSignalParameters.setRxLevel(rssi);
                } else {
                    sdkSignalParameters.setVoiceRxLevel(rssi);
                }
            }


        } catch (Exception ex) {
            SdkLogger.error(logTag, "capture2GSignal() Exeception:" + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "capture2GSignal() Error: " + ex.getMessage());
        }

    }

    /**
     * Scales the raw SNR by 0.1 and rounds it through the pattern with a US locale, so the decimal
     * separator is a dot that Double.valueOf can parse back; when the flag is set the raw value is
     * only converted to Double. A null input gives null.
     */
    private Double formatSinr(Integer sinrByDevice, String pattern, Boolean isGwOrHuawei) {
        Double formattedSinr = null;

        if (sinrByDevice != null) {
            try {
                formattedSinr = !isGwOrHuawei ? Double.valueOf(String.format(Locale.US, pattern, sinrByDevice * 0.1)) : Double.valueOf(sinrByDevice);
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception: in sinr :" + e.getMessage());
            }
        }
        return formattedSinr;
    }

    /**
     * Estimates RSSI for three band names only as rsrq − 10·log10(bandwidth) − rsrp, truncated to
     * int and negated; any other band, or no band, gives null. Band 5 uses 50: with RSRQ -10 and
     * RSRP -95, -10 − 16.99 + 95 = 68.01, truncated to 68 and returned as -68. For the same
     * inputs, band 3 uses 25 and gives -71, and band 40 uses 100 and gives -65.
     */
    private Integer calculateRssiLte(Integer rsrp,Integer rsrq) {

        String band = null;
        Integer rssiByUsingRsrqRsrp = null, earfcn, bandwidth, bandwidthInMHz = null;
        try {
            ConnectionHelper connectionHelper = ConnectionHelper.getInstance(context);

            // ConnectionHelper decides which SIM the network parameters come from, and the
            // negation of its flag is passed as the second argument.
            boolean mIsSimOne = connectionHelper.isSimOne();
            SdkNetworkParamHolder sdkNetworkParamHolder = SdkNetworkParamHelper.getInstance(context).getNetworkParamUsingHiddenApi2(technology, !mIsSimOne);
            earfcn = sdkNetworkParamHolder.getEarfcn();

            // The band is resolved only when an EARFCN is known and isBandAllowed2 accepts it for
            // this network type and operator. Otherwise no RSSI is calculated.
            if (earfcn != null && NetworkHelper.getInstance(context).isBandAllowed2(sdkNetworkParamHolder.getNetworkType(), sdkNetworkParamHolder.getOperatorName(), earfcn)) {
                band = null != sdkNetworkParamHolder ? NetworkHelper.getInstance(context).getBand2(earfcn, sdkNetworkParamHolder.getOperatorName(), earfcn) : null;
            }
            // A missing RSRP falls back to the last in-range RSRP stored for the current role, so
            // a valid RSRQ can still produce an RSSI.
            if (rsrp == null) {
                rsrp = isSimOne ? previousRsrp : previousVoiceRsrp;
            }

            if (band != null && rsrp != null && rsrq != null) {
                if (band.equalsIgnoreCase("5")) {
                    bandwidthInMHz = 5;
                    bandwidth = bandwidthInMHz * 10;
                    rssiByUsingRsrqRsrp = (int) ((rsrq - (10 * Math.log10(bandwidth))) - rsrp);
                } else if (band.equalsIgnoreCase("3")) {
                    bandwidthInMHz = 5;
                    bandwidth = bandwidthInMHz * 5;
                    rssiByUsingRsrqRsrp = (int) ((rsrq - (10 * Math.log10(bandwidth))) - rsrp);
                } else if (band.equalsIgnoreCase("40")) {
                    bandwidthInMHz = 10;
                    bandwidth = bandwidthInMHz * 10;
                    rssiByUsingRsrqRsrp = (int) ((rsrq - (10 * Math.log10(bandwidth))) - rsrp);
                }
                if (rssiByUsingRsrqRsrp != null) {
                    return rssiByUsingRsrqRsrp * (-1);
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "calculateRssiValueLTE() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "calculateRssiValueLTE() Error: " + ex.getMessage());
        }
        return null;
    }

    /**
     * True only for the SIM 1 role, when both current and previous RSRP exist, the current one is
     * at or below the threshold from ConnectionHelper and the previous one is above it. The event
     * therefore fires on a downward crossing and not again while the signal stays below. Any
     * exception while reading the threshold yields false.
     */
    private boolean needToCaptureRsrpThreshold(Integer rsrp, boolean inRsrpThreshold) {

        try {
            ConnectionHelper connectionHelper = ConnectionHelper.getInstance(context);
            int rsrpThresholdRead = connectionHelper.getRsrpThreshold();

            return (isSimOne && !inRsrpThreshold && rsrp != null && previousRsrp != null && rsrp <= rsrpThresholdRead && previousRsrp > rsrpThresholdRead);
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in needToCaptureRsrpThreshold : " + e.getMessage());
            return false;
        }
    }

    /**
     * Takes the device CQI unless it is null or Integer.MAX_VALUE, otherwise the cell-info CQI
     * under the same test; setLteParameters2 applies the range check.
     */
    private Integer resolveCqi(Integer cqiByDevice, CellInfo cellInfo) {
        Integer cqi = null;
        try {
            if (cqiByDevice != null && cqiByDevice != Integer.MAX_VALUE) {
                cqi = cqiByDevice;
            } else {
                Integer cqiByCellInfo = getCqiFromCellInfo(cellInfo);
                if (cqiByCellInfo != null && cqiByCellInfo != Integer.MAX_VALUE) {
                    cqi = cqiByCellInfo;
                }
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "setRsrqByVariosTechnique() Exception: " + e.getMessage());
        }

        return cqi;
    }

    /**
     * Timing advance has no device source and comes only from the cell info.
     */
    private Integer resolveTimingAdvance(CellInfo cellInfo) {
        Integer timingAdvance = null;

        try {
            timingAdvance = getTimingAdvanceFromCellInfo(cellInfo);
        } catch (Exception e) {
            SdkLogger.error(logTag, "setTimingAdvanceByCellSignalStrengthLTE() Exception: " + e.getMessage());
        }

        return timingAdvance;
    }

    /**
     * Keeps the formatted device SNR when it lies within -20 to 30, otherwise the cell-info SNR
     * under the same range, otherwise null.
     */
    private Double resolveSinr(Double formattedSinr, CellInfo cellInfo) {
        Double sinr = null;
        try {
            if (formattedSinr != null && (formattedSinr >= -20.0 && formattedSinr <= 30.0)) {
                sinr = formattedSinr;
            } else {
                try {
                    sinr = getSinrFromCellInfo(cellInfo);
                } catch (Exception e) {
                    SdkLogger.error(logTag, "Exception : setSinrByVariosTechnique() : " + e.getMessage());
                }
                if (!(sinr != null && (sinr >= -20.0 && sinr <= 30.0))) {
                    sinr = null;
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "setSinrByVariosTechnique() Exception: " + ex.getMessage());
        }

        return sinr;
    }

    /**
     * Tries three sources in order, each kept only within -110 to -10 and different from
     * SIGNAL_LIMIT_HIGH: the value calculated from RSRP and RSRQ, then the raw device value
     * converted with 2 × value − 113 (31 gives -51), then the cell-info RSSI.
     */
    private Integer resolveRssi(Integer rssiByDevice, CellInfo cellInfo,Integer rsrp,Integer rsrq) {
        Integer rssi = null;
        try {
            Integer rssiByRsrqRsrp = calculateRssiLte(rsrp,rsrq);
            if (rssiByRsrqRsrp != null && (rssiByRsrqRsrp >= -110 && rssiByRsrqRsrp <= -10) && rssiByRsrqRsrp != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue()) {
                rssi = rssiByRsrqRsrp;
            } else {
                if (rssiByDevice != null)
                    rssiByDevice = (rssiByDevice * 2) - 113;

                if (rssiByDevice != null && (rssiByDevice >= -110 && rssiByDevice <= -10 && rssiByDevice != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue())) {
                    rssi = rssiByDevice;
                } else {
                    Integer mRssi = getRssiFromCellInfo(cellInfo);
                    if (mRssi != null && (mRssi >= -110 && mRssi <= -10 && mRssi != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue())) {
                        rssi = mRssi;
                    }
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "setRssiByVariosTechnique() Exception: " + ex.getMessage());
        } catch (Error err) {
            SdkLogger.error(logTag, "setRssiByVariosTechnique() Error: " + err.getMessage());
        }

        return rssi;
    }

    /**
     * Keeps the device RSRQ when it lies within -20 to -3, otherwise the cell-info RSRQ under the
     * same range, otherwise null.
     */
    private Integer resolveRsrq(Integer rsrqByDevice, CellInfo cellInfo) {
        Integer rsrq = null;
        try {
            if (rsrqByDevice != null && (rsrqByDevice >= -20 && rsrqByDevice <= -3)) {
                rsrq = rsrqByDevice;
            } else {
                Integer rsrqByCellInfo = getRsrqFromCellInfo(cellInfo);

                if (rsrqByCellInfo != null && (rsrqByCellInfo >= -20 && rsrqByCellInfo <= -3)) {
                    rsrq = rsrqByCellInfo;
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "setRsrqByVariosTechnique() Exception: " + ex.getMessage());
        } catch (Error ex) {
            SdkLogger.error(logTag, "setRsrqByVariosTechnique() Error: " + ex.getMessage());
        }

        return rsrq;
    }

    /**
     * Keeps the device RSRP when it lies within -140 to -40, otherwise the cell-info RSRP, which
     * may already have been negated or divided by ten, otherwise null.
     */
    private Integer resolveRsrp(Integer rsrpByDevice, CellInfo cellInfo) {
        Integer rsrp = null;
        try {
            if (rsrpByDevice != null && (rsrpByDevice >= -140 && rsrpByDevice <= -40)) {
                rsrp = rsrpByDevice;
            } else {
                Integer rsrpByCellInfo = getRsrpFromCellInfo(cellInfo);

                if (rsrpByCellInfo != null && (rsrpByCellInfo >= -140 && rsrpByCellInfo <= -40)) {
                    rsrp = rsrpByCellInfo;
                }
            }
        } catch (Exception ex) {
            SdkLogger.error(logTag, "setRsrpByVariosTechnique() Exception: " + ex);
        } catch (Error err) {
            SdkLogger.error(logTag, "setRsrpByVariosTechnique() Error: " + err.getMessage());
        }

        return rsrp;
    }

}
