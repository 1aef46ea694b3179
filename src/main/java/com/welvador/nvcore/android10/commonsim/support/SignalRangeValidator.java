/*
 * Static range checks decide whether raw signal readings are usable. Each returns false for null
 * and otherwise tests the value against fixed bounds or SignalThresholds constants. The singleton
 * holds a Context, but none of the checks use it.
 */
package com.welvador.nvcore.android10.commonsim.support;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.constants.SignalThresholds;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SignalRangeValidator {

    private static SignalRangeValidator instance;
    private String TAG = SignalRangeValidator.class.getSimpleName();
    private Context context;

    private SignalRangeValidator(Context context) {
        this.context = context;
    }

    public static SignalRangeValidator getInstance(Context context) {
        if (instance == null)
            instance = new SignalRangeValidator(context);
        return instance;
    }

    public static boolean isValidSinr(Double sinr) {
        // Both bounds are inclusive: -20 and 30 pass, and 30.1 fails.
        return sinr != null && (sinr >= -20 && sinr <= 30);
    }

    public static boolean isValidRsrp(Integer rsrp) {
        return rsrp != null &&(rsrp >= -140 && rsrp <= -40);
    }

    public static boolean isValidRsrq(Integer rsrq) {
        return rsrq != null && (rsrq >= -20 && rsrq <= -3);
    }

    public static boolean isValidSignalStrength(Integer dbm) {
        // The range -110 to -10 is inclusive, and the single value
        // SignalThresholds.SIGNAL_LIMIT_HIGH is also rejected; intValue() compares numbers rather
        // than Integer references.
        return dbm != null &&  ((dbm >= -110 && dbm <= -10) && dbm.intValue() != SignalThresholds.SIGNAL_LIMIT_HIGH.intValue());
    }

    public static boolean isValidSignalLevel(Integer level) {
        // Because 0 and -1 are excluded and the range starts at 0, only 1 to 15 are accepted;
        // Integer.MAX_VALUE already falls outside the range.
        return level != null && (level != Integer.MAX_VALUE && level != 0 && level != -1) && (level >= 0 && level <= 15);
    }

    public static boolean isValidByteRange(Integer value) {
        // Accepts -128 to 127 except 0 and -1, so 1 passes while 0 and 128 fail.
        return value != null && (value != Integer.MAX_VALUE && value != 0 && value != -1) && (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE);
    }

    public static boolean isWithinRssiRange(Integer value) {
        // The isWithin checks use strict comparisons, so a value equal to either threshold is
        // rejected.
        return value != null && (value > SignalThresholds.RSSI_POOR && value < SignalThresholds.RSCP_LOW);
    }

    public static boolean isWithinSinrRange(Integer value) {
        return value != null && (value > SignalThresholds.SINR_LOW && value < SignalThresholds.SINR_HIGH);
    }

    public static boolean isWithinRsrqRange(Integer value) {
        return value != null && value > SignalThresholds.RSRQ_MIN && value < SignalThresholds.RSRQ_MAX;
    }

    public static boolean isWithinRsrpRange(Integer value) {
        return value != null && value > SignalThresholds.RSRP_MIN && value < SignalThresholds.RSRP_MAX;
    }

}
