package com.welvador.activetest.holder;

/**
 * Minimum, maximum and average rate of one transfer phase (download or upload).
 */
public class TransferRateHolder {
    private Double min;
    private Double max;
    private Double avg;

    public final Double getMin() {
        return min;
    }

    public final void setMin(Double min) {
        this.min = min;
    }

    public final Double getMax() {
        return max;
    }

    public final void setMax(Double max) {
        this.max = max;
    }

    public final Double getAvg() {
        return avg;
    }

    public final void setAvg(Double avg) {
        this.avg = avg;
    }

    @Override
    public String toString() {
        return "TransferRateHolder{min=" + min + ", max=" + max + ", avg=" + avg + '}';
    }
}
