/*
 * Measures average uplink and downlink throughput since a reset point, using the device-wide byte
 * counters from TrafficStats. resetCounters stores the starting byte totals and time, and each
 * rate getter turns the difference since then into a DataHolder with rate, duration and byte
 * count. The instance is a lazily created singleton, so every caller shares one baseline, and any
 * reset moves it for all of them.
 */
package com.welvador.passivesdk.helper;

import android.net.TrafficStats;

import com.welvador.nvcore.bean.DataHolder;
import com.welvador.passivesdk.logging.SdkLogger;

public class TrafficRateTracker {

    private static TrafficRateTracker instance;
    /**
     * Baseline values captured by resetCounters. The rate getters subtract these from the current
     * totals and the current time.
     */
    private long txStartBytes;
    private long rxStartBytes;
    private long startTimeMillis;
    private static final String TAG = "m";
    /**
     * The first baseline is taken when the singleton is created.
     */
    private TrafficRateTracker() {
        resetCounters();
    }

    public static TrafficRateTracker getInstance() {
        if (instance == null) {
            instance = new TrafficRateTracker();
        }
        return instance;
    }

    private static double calculateRateInMbps2(long durationMillis, long bytes) {
        // A zero or negative duration returns 0 instead of dividing. The division by
        // durationMillis is integer division, so fractional bytes per millisecond are dropped.
        // Example: 5000 bytes over 2000 ms gives 2, then 2000 bytes/s, about 0.0153 Mbps. Fewer
        // bytes than milliseconds gives 0.
        if (durationMillis > 0) {
            try {
                // Bytes per millisecond scaled to bytes per second
                long bytesPerSecond = (bytes / durationMillis) * 1000;

                // Multiplied by 8 / (1024 * 1024) to get megabits per second
                double megabits = bytesPerSecond * 0.0078125 * 0.0009765625;

                return megabits;
            } catch (Exception e) {
                SdkLogger.error2(TAG, "Exception: calculateRateInMbps()" + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Sets a new baseline for both directions and the time. Call it at the start of each
     * measurement window.
     */
    public final void resetCounters() {
        try {
            txStartBytes = TrafficStats.getTotalTxBytes();
            rxStartBytes = TrafficStats.getTotalRxBytes();
            startTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: getStartOfDayInMillis() :" + e.getMessage());
        }
    }

    /**
     * Uplink figures since the last reset, taken from total transmitted bytes. If reading the
     * counters throws, the DataHolder is returned with its default values.
     */
    public final DataHolder getUlRateHolder() {
        DataHolder dataHolder = new DataHolder();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long durationMillis = currentTimeMillis - startTimeMillis;
            long txEndBytes = TrafficStats.getTotalTxBytes();
            long txBytes = txEndBytes - txStartBytes;
            double txRate = calculateRateInMbps2(durationMillis, txBytes);
            dataHolder.setRate(txRate);
            dataHolder.setDuration(durationMillis);
            dataHolder.setBytes(txBytes);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: getStartOfDayInMillis() :" + e.getMessage());
        }
        return dataHolder;
    }

    /**
     * Downlink counterpart of getUlRateHolder, taken from total received bytes.
     */
    public final DataHolder getDlRateHolder2() {
        DataHolder dataHolder = new DataHolder();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            long durationMillis = currentTimeMillis - startTimeMillis;

            long rxEndBytes = TrafficStats.getTotalRxBytes();
            long rxBytes = rxEndBytes - rxStartBytes;

            double rxRate = calculateRateInMbps2(durationMillis, rxBytes);

            dataHolder.setRate(rxRate);
            dataHolder.setDuration(durationMillis);
            dataHolder.setBytes(rxBytes);
        } catch (Exception e) {
            SdkLogger.error2(TAG, "Exception: getDlRateHolder() :" + e.getMessage());
        }
        return dataHolder;
    }

}
