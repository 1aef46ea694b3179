/*
 * Shares fixed signal bounds, an operator name and a list of SIM roles as interface constants,
 * which are implicitly public, static and final.
 */
package com.welvador.nvcore.constants;

public interface SignalThresholds {
    /**
     * These constants are boxed Integers, so compare them with intValue() or equals rather than
     * ==; each MIN lies below its MAX, for example -140 < -40.
     */
    Integer RSRP_MIN = -140;
    Integer RSRP_MAX = -40;
    Integer RSRQ_MIN = -19;
    Integer RSRQ_MAX = -4;
    Integer SINR_LOW = -10;
    Integer SINR_HIGH= 40;

    Integer RSSI_POOR = -102;
    Integer RSSI_MIN = -113;
    Integer RSCP_LOW= -18;
    Integer SIGNAL_LIMIT_HIGH = 85;

    /**
     * Computed once, when the interface is initialised, by calling operatorName below.
     */
    CharSequence OPERATOR_NAME = operatorName();

    enum SimRole {
        SIM_1,SIM_2,CALL_SIM,DATA_SIM,VOICE_SIM;
        /**
         * Returns a fresh copy of the constants, so a caller can change the array without
         * affecting other callers.
         */
        public static SimRole[] all() {
            return values().clone();
        }

    }

     static CharSequence operatorName() {
        return "smartfren";
    }
}
