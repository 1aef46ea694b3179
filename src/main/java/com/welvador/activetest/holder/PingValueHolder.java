package com.welvador.activetest.holder;

/**
 * Latency of one ping phase: min, max and average latency and jitter in ms, packet counts and
 * loss from the ICMP ping, and the host that was measured.
 */
public class PingValueHolder {
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Double avgJitter;
    private Double pcktLoss;
    private Double pcktReceived;
    private Double pcktTransmitted;
    private Double time;
    private String host;

    public final Double getMinLatency() {
        return minLatency;
    }

    public final void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public final Double getMaxLatency() {
        return maxLatency;
    }

    public final void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public final Double getAvgLatency() {
        return avgLatency;
    }

    public final void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public final Double getAvgJitter() {
        return avgJitter;
    }

    public final void setAvgJitter(Double avgJitter) {
        this.avgJitter = avgJitter;
    }

    public final Double getPcktLoss() {
        return pcktLoss;
    }

    public final void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public final Double getPcktReceived() {
        return pcktReceived;
    }

    public final void setPcktReceived(Double pcktReceived) {
        this.pcktReceived = pcktReceived;
    }

    public final Double getPcktTransmitted() {
        return pcktTransmitted;
    }

    public final void setPcktTransmitted(Double pcktTransmitted) {
        this.pcktTransmitted = pcktTransmitted;
    }

    public final Double getTime() {
        return time;
    }

    public final void setTime(Double time) {
        this.time = time;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    @Override
    public String toString() {
        return "PingValueHolder{host=" + host + ", minLatency=" + minLatency + ", maxLatency=" + maxLatency
                + ", avgLatency=" + avgLatency + ", avgJitter=" + avgJitter + ", pcktLoss=" + pcktLoss
                + ", pcktReceived=" + pcktReceived + ", pcktTransmitted=" + pcktTransmitted + ", time=" + time + '}';
    }
}
