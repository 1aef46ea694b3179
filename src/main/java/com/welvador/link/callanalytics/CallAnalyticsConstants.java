/*
 * Holds fixed values shared by the SDK, including the 20-second delay the network receiver waits
 * before checking the connection.
 */
package com.welvador.link.callanalytics;

/**
 * This class contains the CallAnalytics SDK constants
 */
public interface CallAnalyticsConstants {
    public static final Long delayMillis = 20000L;

    /**
     * Set through initCode440, which always returns 440.
     */
    Integer PRIMARY_MCC = initCode440();
    Integer TESTING_MCC_FIRST = 405;
    Integer TESTING_MCC_SECOND = 404;
    Integer PRIMARY_MNC = 11;
    Integer TESTING_MNC_FIRST = 863;
    Integer TESTING_MNC_SECOND = 78;
    Integer TESTING_MNC_THIRD = 22;

    static Integer initCode440() {
        Integer.valueOf(300000);
        return 440;
    }
}
