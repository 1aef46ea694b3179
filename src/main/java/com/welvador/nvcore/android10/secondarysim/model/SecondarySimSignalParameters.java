/*
 * Holds the second SIM's signal-quality readings for LTE, older radio types and NR as nullable
 * boxed values that are set and read one at a time. toString dumps most of them for logging. No
 * range checks or unit conversion happen here, so callers must store values already in the form
 * later readers expect.
 */
package com.welvador.nvcore.android10.secondarysim.model;

public class SecondarySimSignalParameters {
    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    /**
     * sinr is a Double while nrSinr is an Integer, so LTE SINR can keep a fraction but NR SINR
     * cannot.
     */
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer cqi;
    /**
     * ri is text, so toString prints it in quotes, unlike the numeric readings.
     */
    private String ri;
    /**
     * txPower is held as a Long, unlike the other Integer readings.
     */
    private Long txPower;
    private Integer bcchChannel;
    private Integer timingAdvance;
    private String isgwEnabled;
    private Integer signalLevel;
    private Integer dbm;
    private Integer asuLevel;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer nrRssi;
    /**
     * Independent of the nrBeamId field in the network parameters; nothing here keeps the two in
     * step.
     */
    private Integer nrBeamId;

    public final Integer getRxLevel() {
        return rxLevel;
    }

    public final void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public final Integer getRxquality() {
        return rxquality;
    }

    public final void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public final Integer getRsrp() {
        return rsrp;
    }

    public final void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public final Integer getRsrq() {
        return rsrq;
    }

    public final void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public final Integer getRssi() {
        return rssi;
    }

    public final void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public final Double getSinr() {
        return sinr;
    }

    /**
     * Accepts null as well, which marks the reading as absent.
     */
    public final void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public final Integer getDbm() {
        return dbm;
    }

    public final void setDbm(Integer dbm) {
        this.dbm = dbm;
    }

    public final Integer getAsuLevel() {
        return asuLevel;
    }

    public final void setAsuLevel(Integer asuLevel) {
        this.asuLevel = asuLevel;
    }

    public final Integer getSignalLevel() {
        return signalLevel;
    }

    public final void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public final Integer getRscp() {
        return rscp;
    }

    public final void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public final Integer getEcNo() {
        return ecNo;
    }

    public final void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public final Integer getEcIo() {
        return ecIo;
    }

    public final void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public final Integer getCqi() {
        return cqi;
    }

    public final void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    public final Integer getTimingAdvance() {
        return timingAdvance;
    }

    public final void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    /**
     * isgwEnabled is a String, not a Boolean, so callers compare text rather than test a flag.
     */
    public final String getIsgwEnabled() {
        return isgwEnabled;
    }

    public final void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public final void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public final Integer getNrRsrp() {
        return nrRsrp;
    }

    public final void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public final Integer getNrRsrq() {
        return nrRsrq;
    }

    public final void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public final Integer getNrSinr() {
        return nrSinr;
    }

    public final void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public final Integer getNrRssi() {
        return nrRssi;
    }


    @Override
    public String toString() {
        // Quotes only ri and isgwEnabled. dbm and asuLevel have getters and setters but are not
        // part of this dump, so a value stored there is visible only through its getter.
        return "SecondarySimSignalParameters{" +
                "rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", cqi=" + cqi +
                ", ri='" + ri + '\'' +
                ", txPower=" + txPower +
                ", bcchChannel=" + bcchChannel +
                ", timingAdvance=" + timingAdvance +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", signalLevel=" + signalLevel +
                ", nrRsrp=" + nrRsrp +
                ", nrRsrq=" + nrRsrq +
                ", nrSinr=" + nrSinr +
                ", nrRssi=" + nrRssi +
                ", nrBeamId=" + nrBeamId +
                '}';
    }


}
