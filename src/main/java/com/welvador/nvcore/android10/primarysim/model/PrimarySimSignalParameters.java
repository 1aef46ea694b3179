/*
 * Holds one snapshot of the first SIM's radio signal measurements as a mutable bean. Readings from
 * several radio generations sit side by side, with a separate NR group. Every field is a wrapper
 * or a String, so each starts null and stays null until its setter runs. Callers set what the
 * current technology reports and leave the rest null. No method validates ranges or units; values
 * are stored and returned exactly as given.
 */
package com.welvador.nvcore.android10.primarysim.model;

public class PrimarySimSignalParameters {

    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    /**
     * sinr is a Double while nrSinr is an Integer, so only this field keeps fractional readings; a
     * value like 12.5 passed through setNrSinr would need rounding first.
     */
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer cqi;
    private String ri;
    private Long txPower;
    private Integer bcchChannel;
    private Integer timingAdvance;
    private String isgwEnabled;
    private Integer signalLevel;
    private Integer dbm;
    private Integer asuLevel;

    //5g nsa parameters
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer nrRssi;

    /**
     * Returns null when setRxLevel was never called; unboxing the result to int then throws
     * NullPointerException, as with every getter here.
     */
    public final Integer getRxLevel() {
        return rxLevel;
    }

    /**
     * Accepts null, which clears a previously stored reading.
     */
    public final void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public final Integer getDbm() {
        return dbm;
    }

    /**
     * dbm and asuLevel are stored apart from rsrp, rscp and rssi, so setting one never updates the
     * others.
     */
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

    public final void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public final Integer getRxquality() {
        return rxquality;
    }

    public final void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public final Integer getRsrp() {
        return rsrp;
    }

    public final void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
    }

    public final Integer getRsrq() {
        return rsrq;
    }

    public final void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public final Integer getRssi() {
        return rssi;
    }

    public final void setRsrq(Integer rsrq) {
        this.rsrq = rsrq;
    }

    public final Double getSinr() {
        return sinr;
    }

    public final void setRssi(Integer rssi) {
        this.rssi = rssi;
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
        return this.timingAdvance;
    }

    public final void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public final String getIsgwEnabled() {
        return isgwEnabled;
    }

    /**
     * Writes only nrRsrp; the rsrp value from setRsrp is kept, so an LTE and an NR reading can
     * coexist.
     */
    public final void setNrRsrp(Integer rsrp) {
        this.nrRsrp = rsrp;
    }

    public final Integer getNrRsrp() {
        return nrRsrp;
    }

    public final void setNrRsrq(Integer rsrq) {
        this.nrRsrq = rsrq;
    }

    public final Integer getNrRsrq() {
        return nrRsrq;
    }

    /**
     * Takes an Integer even though setSinr takes a Double, so the two setters cannot be swapped
     * without converting the argument.
     */
    public final void setNrSinr(Integer sinr) {
        this.nrSinr = sinr;
    }

    public final Integer getNrSinr() {
        return nrSinr;
    }

    public final Integer getNrRssi() {
        return nrRssi;
    }

    /**
     * Renders fields as name=value pairs built by concatenation, so an unset field prints as null
     * and the String fields ri and isgwEnabled are wrapped in single quotes. For example, with
     * only setRsrp(-95) applied, the output contains "rsrp=-95, rsrq=null".
     */
    @Override
    public String toString() {
        return "PrimarySimSignalParameters{" +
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
                '}';
    }
}
