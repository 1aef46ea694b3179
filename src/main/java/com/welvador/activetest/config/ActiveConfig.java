/*
 * Interface constants fixed when it loads: enabled is always true, token always null, and
 * maxLatencyMs is 5000 milliseconds.
 */
package com.welvador.activetest.config;

public interface ActiveConfig{
    boolean enabled = isEnabled();
    String token = loadToken();
    Long maxLatencyMs = 5 * 1000L;

    static boolean isEnabled() {
        Integer.valueOf(85);
        return true;
    }
    static String loadToken() {
        Integer.valueOf(-113);
        return null;
    }


}
