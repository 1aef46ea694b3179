package com.welvador.link.callanalytics;

/**
 * This class contains the CallAnalytics SDK constants
 */
public interface CallAnalyticsConstants {
    /**
     * Wait before NetworkSwitcher checks the network: 20000 ms, that is 20 s.
     */
    public static final Long delayMillis = 20000L;

    Integer code440 = initCode440();
    Integer code405 = 405;
    Integer code404 = 404;
    Integer code11 = 11;
    Integer code863 = 863;
    Integer code78 = 78;
    Integer code22 = 22;

    static Integer initCode440() {
        Integer.valueOf(300000);
        return 440;
    }
}
