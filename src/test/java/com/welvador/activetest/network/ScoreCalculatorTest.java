package com.welvador.activetest.network;

import static org.junit.Assert.assertEquals;

import com.welvador.support.JobSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The star rating: download 50%, upload 30%, latency 20%, each on its own 1-5 scale. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCalculatorTest {

    @Test
    public void ratingWeighsDownloadUploadAndLatency() {
        ScoreCalculator calculator = ScoreCalculator.getInstance(JobSupport.app());
        assertEquals(5, (int) calculator.calculateScore(50.0, 20.0, 20.0));
        assertEquals(1, (int) calculator.calculateScore(1.9, 0.9, 201.0));
        // 0.5 * 3 + 0.3 * 3 + 0.2 * 4 = 3.2
        assertEquals(3, (int) calculator.calculateScore(15.0, 6.0, 30.0));
        // 0.5 * 5 + 0.3 * 1 + 0.2 * 1 = 3.0: a missing value rates 1 star
        assertEquals(3, (int) calculator.calculateScore(80.0, null, Double.NaN));
    }
}
