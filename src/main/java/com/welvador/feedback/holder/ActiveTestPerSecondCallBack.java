package com.welvador.feedback.holder;

/**
 * The per-second speed-test values sent to the app as JSON while a test runs. Every value is boxed,
 * so null means not measured yet (or cleared) and Gson leaves it out.
 */
public class ActiveTestPerSecondCallBack {

    private Double dlValue;

    private Double ulValue;

    private Double latency;

    private Double jitter;

    private Double pcktLoss;

    private Integer rssi;

    private Integer rsrq;

    private Double sinr;

    private Integer rsrp;

    public ActiveTestPerSecondCallBack() {
    }

    public final void setDlValue(Double dlValue) {
        this.dlValue = dlValue;
    }

    public final void setUlValue(Double ulValue) {
        this.ulValue = ulValue;
    }

    public final void setLatency(Double latency) {
        this.latency = latency;
    }

    public final void setJitter(Double jitter) {
        this.jitter = jitter;
    }

    public final void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public final void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public final void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public final void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public final void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }
}
