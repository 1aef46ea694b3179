package com.welvador.passivesdk.holders;

/**
 * Signal readings of the default data SIM, copied by NetworkSignalHelper before it labels the
 * signal quality. Any value can stay null.
 */
public class NetworkSignalParamHolder {
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer rxLevel;
    private Integer rxquality;

    public final Integer getNrRsrp() {
        return nrRsrp;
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

    public final Integer getRsrp() {
        return rsrp;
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

    public final void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public final Integer getRscp() {
        return rscp;
    }

    public final void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public final void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public final void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public final Integer getRxLevel() {
        return rxLevel;
    }

    public final void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public final void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }
}
