/*
 * Holds one set of radio signal readings as a mutable object, with separate fields for the
 * nr-prefixed values, filled through final setters that store each argument unchanged.
 */
package com.welvador.rcp.holder.feedback;

public class KpiDetail {

    private Integer rsrp;

    private Integer rscp;

    private Integer rsrq;

    private Integer rssi;

    /**
     * sinr is a Double while nrSinr is an Integer, so a fractional reading survives in sinr but
     * must already be whole to go into nrSinr.
     */
    private Double sinr;

    private Integer rxlevel;

    private Integer rxquality;

    private Integer ecno;

    private Integer nrRsrp;

    private Integer nrRsrq;

    private Integer nrSinr;

    private Integer nrRssi;

    private Integer cqi;

    private Integer timingAdvance;

    /**
     * Every field is an Integer or Double wrapper and starts null, so an unset reading stays
     * distinct from a reading of 0.
     */
    public KpiDetail() {
    }

    public final void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public final void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public final void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public final void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public final void setRxlevel(Integer rxlevel) {
        this.rxlevel = rxlevel;
    }

    public final void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public final void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public final void setEcno(Integer ecno) {
        this.ecno = ecno;
    }

    public final void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public final void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public final void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public final void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public final void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public final void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }
}
