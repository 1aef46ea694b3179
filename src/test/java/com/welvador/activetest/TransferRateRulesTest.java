package com.welvador.activetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvador.activetest.holder.TestHistory;
import com.welvador.activetest.holder.TransferRateHolder;
import com.welvador.nvcore.bean.DataHolder;
import com.welvador.support.JobSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Min, max and average of the per-tick rates: sorted, the lowest samples skipped, the top cut off. */
@RunWith(RobolectricTestRunner.class)
public class TransferRateRulesTest {

    private TransferRateHolder summarise(String networkType, int samples) throws Exception {
        SpeedTestManager manager = SpeedTestManager.getInstance(JobSupport.app());
        TestHistory history = new TestHistory();
        history.setType(networkType);
        List<DataHolder> rates = new ArrayList<>();
        for (int i = 1; i <= samples; i++) {
            DataHolder holder = new DataHolder();
            holder.setRate((double) i);
            rates.add(holder);
        }
        Collections.shuffle(rates);
        set(manager, "testHistory", history);
        set(manager, "dlHolders", rates);
        return manager.calculateDownloadDataPoint();
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = SpeedTestManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void offFiveGTheThreeLowestAndTheTopFivePercentAreLeftOut() throws Exception {
        // 1..10: 9.5 is past the last index, so indexes 3..8 (4..9) are kept
        TransferRateHolder holder = summarise("LTE", 10);
        assertEquals(4.0, holder.getMin(), 0.0);
        assertEquals(9.0, holder.getMax(), 0.0);
        assertEquals(6.5, holder.getAvg(), 1e-9);
    }

    @Test
    public void onFiveGTheFifteenLowestAreLeftOutAndTheTopKept() throws Exception {
        // 1..20: 19.2 is past the last index, the whole list stays, indexes 15..19 (16..20) are kept
        TransferRateHolder holder = summarise("5G", 20);
        assertEquals(16.0, holder.getMin(), 0.0);
        assertEquals(20.0, holder.getMax(), 0.0);
        assertEquals(18.0, holder.getAvg(), 1e-9);
    }

    @Test
    public void aLongRunIsCutAtTheNinetyFifthPercentile() throws Exception {
        // 1..40: ceil(38.0) = 38 kept, indexes 3..37 (4..38)
        TransferRateHolder holder = summarise("LTE", 40);
        assertEquals(4.0, holder.getMin(), 0.0);
        assertEquals(38.0, holder.getMax(), 0.0);
        assertEquals(21.0, holder.getAvg(), 1e-9);
    }

    @Test
    public void fourSamplesOffFiveGLeaveNothingToAverageAndTheRunFails() throws Exception {
        // 1..4: 3.8 is past the last index, and nothing is left after the three lowest are skipped
        assertNull(summarise("LTE", 4));
    }
}
