package com.welvador.nvcore.signal2;

import android.content.Context;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.bean.SignalStrengthHolder;
import com.welvador.nvcore.bridge.SdkLogger;

import java.lang.reflect.Method;

/**
 * Reads the values of a SignalStrength into a SignalStrengthHolder. From Android 10 the LTE and NR
 * values come from the per-technology CellSignalStrength objects; before that the LTE values are
 * read through SignalStrength's hidden getters.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SignalStrengthHelper {

    private static final String TAG = SignalStrengthHelper.class.getSimpleName();
    private static SignalStrengthHelper instance;

    private SignalStrengthHelper() {
    }

    public static synchronized SignalStrengthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SignalStrengthHelper();
        }
        return instance;
    }

    public SignalStrengthHolder getSignalStrengthHolder(SignalStrength signalStrength) {
        return getSignalStrengthHolder(signalStrength, null);
    }

    /**
     * With technology "Nr" (any case) only the NR values are filled. A null SignalStrength gives an
     * empty holder.
     */
    public SignalStrengthHolder getSignalStrengthHolder(SignalStrength signalStrength, String technology) {
        SignalStrengthHolder holder = new SignalStrengthHolder();
        if (signalStrength == null) {
            return holder;
        }
        boolean nrOnly = "Nr".equalsIgnoreCase(technology);
        try {
            if (!nrOnly) {
                holder.setIsGsm(signalStrength.isGsm());
                holder.setGsmSignalStrength(signalStrength.getGsmSignalStrength());
                holder.setGsmBitErrorRate(signalStrength.getGsmBitErrorRate());
                holder.setCdmaDbm(signalStrength.getCdmaDbm());
                holder.setCdmaEcio(signalStrength.getCdmaEcio());
                holder.setEvdoDbm(signalStrength.getEvdoDbm());
                holder.setEvdoEcio(signalStrength.getEvdoEcio());
                holder.setEvdoSnr(signalStrength.getEvdoSnr());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                for (CellSignalStrength cellSignalStrength : signalStrength.getCellSignalStrengths()) {
                    if (cellSignalStrength instanceof CellSignalStrengthNr) {
                        CellSignalStrengthNr nr = (CellSignalStrengthNr) cellSignalStrength;
                        holder.setNrRsrp(nr.getSsRsrp());
                        holder.setNrRsrq(nr.getSsRsrq());
                        holder.setNrSinr(nr.getSsSinr());
                    } else if (!nrOnly && cellSignalStrength instanceof CellSignalStrengthLte) {
                        CellSignalStrengthLte lte = (CellSignalStrengthLte) cellSignalStrength;
                        holder.setLteSignalStrength(lte.getRssi());
                        holder.setLteRsrp(lte.getRsrp());
                        holder.setLteRsrq(lte.getRsrq());
                        holder.setLteRssnr(lte.getRssnr());
                        holder.setLteCqi(lte.getCqi());
                    }
                }
            } else if (!nrOnly) {
                holder.setLteSignalStrength(invokeHiddenGetter(signalStrength, "getLteSignalStrength"));
                holder.setLteRsrp(invokeHiddenGetter(signalStrength, "getLteRsrp"));
                holder.setLteRsrq(invokeHiddenGetter(signalStrength, "getLteRsrq"));
                holder.setLteRssnr(invokeHiddenGetter(signalStrength, "getLteRssnr"));
                holder.setLteCqi(invokeHiddenGetter(signalStrength, "getLteCqi"));
            }
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in getSignalStrengthHolder() : " + e.getMessage());
        }
        return holder;
    }

    // Null when the getter does not exist or fails.
    private Integer invokeHiddenGetter(SignalStrength signalStrength, String methodName) {
        try {
            Method method = SignalStrength.class.getMethod(methodName);
            method.setAccessible(true);
            return (Integer) method.invoke(signalStrength);
        } catch (Exception e) {
            SdkLogger.error(TAG, "Exception in " + methodName + "() : " + e.getMessage());
        }
        return null;
    }
}
