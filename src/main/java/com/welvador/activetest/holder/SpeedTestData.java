package com.welvador.activetest.holder;

/**
 * The last finished speed test as getLastSpeedTestResult returns it. It is read from the stored
 * result JSON (SpeedTestResult), whose keys match these field names.
 */
public class SpeedTestData {
    private Long testStartedOn;
    private String date;
    private String activeTestType;
    private String networkType;
    private String operatorName;
    private Double minDlRate;
    private Double maxDlRate;
    private Double avgDlRate;
    private Double minUlRate;
    private Double maxUlRate;
    private Double avgUlRate;
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Double latitude;
    private Double longitude;
    private String address;

    public final Long getTestStartedOn() {
        return testStartedOn;
    }

    public final String getDate() {
        return date;
    }

    public final String getActiveTestType() {
        return activeTestType;
    }

    public final String getNetworkType() {
        return networkType;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final Double getMinDlRate() {
        return minDlRate;
    }

    public final Double getMaxDlRate() {
        return maxDlRate;
    }

    public final Double getAvgDlRate() {
        return avgDlRate;
    }

    public final Double getMinUlRate() {
        return minUlRate;
    }

    public final Double getMaxUlRate() {
        return maxUlRate;
    }

    public final Double getAvgUlRate() {
        return avgUlRate;
    }

    public final Double getMinLatency() {
        return minLatency;
    }

    public final Double getMaxLatency() {
        return maxLatency;
    }

    public final Double getAvgLatency() {
        return avgLatency;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "SpeedTestData{testStartedOn=" + testStartedOn + ", date=" + date + ", activeTestType=" + activeTestType
                + ", networkType=" + networkType + ", avgDlRate=" + avgDlRate + ", avgUlRate=" + avgUlRate
                + ", minLatency=" + minLatency + '}';
    }
}
