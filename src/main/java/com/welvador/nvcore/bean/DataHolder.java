/*
 * Carries one transfer measurement as bytes, duration and rate, each set on its own.
 */
package com.welvador.nvcore.bean;

public class DataHolder {
    private Long bytes;
    private Long duration;
    private Double rate;

    public final Long getBytes() {
        return bytes;
    }

    public final Long getDuration() {
        return duration;
    }

    public final Double getRate() {
        return rate;
    }

    /**
     * Stored as given; the rate is not recomputed from bytes and duration, so callers must keep
     * the three consistent.
     */
    public final void setRate(Double rate) {
        this.rate = rate;
    }

    public final void setDuration(Long duration) {
        this.duration = duration;
    }

    public final void setBytes(Long bytes) {
        this.bytes = bytes;
    }
}
