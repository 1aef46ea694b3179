package com.welvador.activetest.network;

import android.content.Context;

/**
 * Star rating (1 to 5) of a speed test. Download, upload and latency are each rated on their own
 * scale and the three ratings are averaged, download counting half, upload 30% and latency 20%.
 */
public final class ScoreCalculator {
    private static ScoreCalculator instance = null;
    /**
     * Lowest value for 5, 4, 3 and 2 stars; anything below the last gets 1 star. Rates in Mbps.
     */
    private static final double[] DL_STEPS = {50.0, 20.0, 10.0, 2.0};
    private static final double[] UL_STEPS = {20.0, 10.0, 5.0, 1.0};
    /**
     * Highest latency in ms for 5, 4, 3 and 2 stars; anything above the last gets 1 star.
     */
    private static final double[] LATENCY_STEPS = {20.0, 50.0, 100.0, 200.0};

    private ScoreCalculator() {
    }

    public static ScoreCalculator getInstance(Context context) {
        if (instance == null)
            instance = new ScoreCalculator();
        return instance;
    }

    public final Integer calculateScore(Double dlAvg, Double ulAvg, Double latencyMs) {
        double score = 0.5 * rate(dlAvg, DL_STEPS, true) + 0.3 * rate(ulAvg, UL_STEPS, true)
                + 0.2 * rate(latencyMs, LATENCY_STEPS, false);
        return (int) Math.round(score);
    }

    /**
     * A missing or NaN value rates 1 star.
     */
    private static int rate(Double value, double[] steps, boolean higherIsBetter) {
        if (value == null || value.isNaN()) {
            return 1;
        }
        for (int i = 0; i < steps.length; i++) {
            if (higherIsBetter ? value >= steps[i] : value <= steps[i]) {
                return 5 - i;
            }
        }
        return 1;
    }
}
