/*
 * Collects one raw signal-strength reading as nullable boxed values grouped by radio family (GSM,
 * CDMA, EVDO, LTE and NR), plus an isGsm flag. Every field is filled through a setter, but only
 * the LTE and NR values have getters, so the GSM, CDMA and EVDO values and isGsm can be read back
 * only through toString. No setter checks or converts its argument.
 */
package com.welvador.nvcore.bean;

@SuppressWarnings({"Convert2Lambda", "unused", "RedundantSuppression", "WeakerAccess"})
public class SignalStrengthHolder {

    private Integer gsmSignalStrength;
    private Integer gsmBitErrorRate;
    private Integer cdmaDbm;
    private Integer cdmaEcio;
    private Integer evdoDbm;
    private Integer evdoEcio;
    private Integer evdoSnr;
    private Integer lteSignalStrength;
    private Integer lteRsrp;
    private Integer lteRsrq;
    private Integer lteRssnr;
    private Integer lteCqi;
    // A single NR reading, unlike SdkSignalParameters, which keeps NR values per SIM slot.
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrSinr;
    private Integer nrRssi;
    // A Boolean wrapper, so null is a third state when the flag was never set; it has a setter but
    // no getter.
    private Boolean isGsm;

    // Returns the stored wrapper as is; unboxing a null into an int throws NullPointerException,
    // so callers reading an unset LTE or NR value must check for null first.
    public final Integer getLteSignalStrength() {
        return lteSignalStrength;
    }

    public final void setIsGsm(Boolean isGsm) {
        this.isGsm = isGsm;
    }

    public final void setGsmSignalStrength(Integer gsmSignalStrength) {
        this.gsmSignalStrength = gsmSignalStrength;
    }

    public final Integer getLteRsrp() {
        return lteRsrp;
    }

    public final void setGsmBitErrorRate(Integer gsmBitErrorRate) {
        this.gsmBitErrorRate = gsmBitErrorRate;
    }

    public final Integer getLteRsrq() {
        return lteRsrq;
    }

    public final void setCdmaDbm(Integer cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public final Integer getLteRssnr() {
        return lteRssnr;
    }

    public final void setCdmaEcio(Integer cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    public final Integer getLteCqi() {
        return lteCqi;
    }

    public final void setEvdoDbm(Integer evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public final Integer getNrRsrp() {
        return nrRsrp;
    }

    public final void setEvdoEcio(Integer evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public final Integer getNrRsrq() {
        return nrRsrq;
    }

    public final void setEvdoSnr(Integer evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    public final Integer getNrSinr() {
        return nrSinr;
    }

    public final void setLteSignalStrength(Integer lteSignalStrength) {
        this.lteSignalStrength = lteSignalStrength;
    }

    public final Integer getNrRssi() {
        return nrRssi;
    }

    public final void setLteRsrp(Integer lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public final void setLteRsrq(Integer lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public final void setLteRssnr(Integer lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public final void setLteCqi(Integer lteCqi) {
        this.lteCqi = lteCqi;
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

    @Override
    public String toString() {
        // Prints all seventeen fields in declaration order, with null for any that were not set,
        // which makes it the only view of the values that lack getters.
        return "SignalStrengthHolder{" +
                "gsmSignalStrength=" + gsmSignalStrength +
                ", gsmBitErrorRate=" + gsmBitErrorRate +
                ", cdmaDbm=" + cdmaDbm +
                ", cdmaEcio=" + cdmaEcio +
                ", evdoDbm=" + evdoDbm +
                ", evdoEcio=" + evdoEcio +
                ", evdoSnr=" + evdoSnr +
                ", lteSignalStrength=" + lteSignalStrength +
                ", lteRsrp=" + lteRsrp +
                ", lteRsrq=" + lteRsrq +
                ", lteRssnr=" + lteRssnr +
                ", lteCqi=" + lteCqi +
                ", nrRsrp=" + nrRsrp +
                ", nrRsrq=" + nrRsrq +
                ", nrSinr=" + nrSinr +
                ", nrRssi=" + nrRssi +
                ", isGsm=" + isGsm +
                '}';
    }
}
