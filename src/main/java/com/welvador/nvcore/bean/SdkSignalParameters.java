/*
 * Holds one snapshot of radio signal readings as nullable boxed values in three groups: serving
 * readings, a parallel set of voice readings, and NR readings kept per SIM together with level,
 * dBm and ASU values. Callers fill an instance through the setters, and copy builds a separate
 * instance from another one, returning an all-null instance when given null. Every field is an
 * immutable wrapper or a String, so the field-by-field copy shares no mutable state with its
 * source. toString gives a one-line dump for logs, though it does not print every field.
 */
package com.welvador.nvcore.bean;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue", "Convert2Lambda", "unused"})
public class SdkSignalParameters implements Cloneable {

    // Builds the result by assigning each field of the source to a fresh instance and never
    // returns null, so callers need no check on the result. Any field added to the class needs its
    // own line here, or copies will carry null for it. Example: copy(null) yields an instance
    // whose getters all return null.
    public static SdkSignalParameters copy(SdkSignalParameters sdkSignalParameters) {
        SdkSignalParameters signalParameters = new SdkSignalParameters();
        // A null source skips every assignment instead of throwing, which leaves the new instance
        // in its default all-null state.
        if (sdkSignalParameters != null) {
            // Each value is an immutable wrapper or String, so copying the reference is enough; a
            // later setter call on the copy replaces its reference and leaves the source
            // unchanged.
            signalParameters.rxLevel = sdkSignalParameters.rxLevel;
            signalParameters.rxquality = sdkSignalParameters.rxquality;
            signalParameters.rsrp = sdkSignalParameters.rsrp;
            signalParameters.rsrq = sdkSignalParameters.rsrq;
            signalParameters.rssi = sdkSignalParameters.rssi;
            signalParameters.sinr = sdkSignalParameters.sinr;
            signalParameters.rscp = sdkSignalParameters.rscp;
            signalParameters.ecNo = sdkSignalParameters.ecNo;
            signalParameters.ecIo = sdkSignalParameters.ecIo;
            signalParameters.cqi = sdkSignalParameters.cqi;
            signalParameters.ri = sdkSignalParameters.ri;
            signalParameters.txPower = sdkSignalParameters.txPower;
            signalParameters.bcchChannel = sdkSignalParameters.bcchChannel;
            signalParameters.timingAdvance = sdkSignalParameters.timingAdvance;
            signalParameters.voiceRxLevel = sdkSignalParameters.voiceRxLevel;
            signalParameters.voiceRxquality = sdkSignalParameters.voiceRxquality;
            signalParameters.voiceRsrp = sdkSignalParameters.voiceRsrp;
            signalParameters.voiceRsrq = sdkSignalParameters.voiceRsrq;
            signalParameters.voiceRssi = sdkSignalParameters.voiceRssi;
            signalParameters.voiceSinr = sdkSignalParameters.voiceSinr;
            signalParameters.voiceRscp = sdkSignalParameters.voiceRscp;
            signalParameters.voiceEcNo = sdkSignalParameters.voiceEcNo;
            signalParameters.voiceEcIo = sdkSignalParameters.voiceEcIo;
            signalParameters.voiceCqi = sdkSignalParameters.voiceCqi;
            signalParameters.isgwEnabled = sdkSignalParameters.isgwEnabled;
            signalParameters.voiceTimingAdvance = sdkSignalParameters.voiceTimingAdvance;
            signalParameters.nrRsrpSim1 = sdkSignalParameters.nrRsrpSim1;
            signalParameters.nrRsrpSim2 = sdkSignalParameters.nrRsrpSim2;
            signalParameters.nrRsrqSim1 = sdkSignalParameters.nrRsrqSim1;
            signalParameters.nrRsrqSim2 = sdkSignalParameters.nrRsrqSim2;
            signalParameters.nrSinrSim1 = sdkSignalParameters.nrSinrSim1;
            signalParameters.nrSinrSim2 = sdkSignalParameters.nrSinrSim2;
            signalParameters.nrRssiSim1 = sdkSignalParameters.nrRssiSim1;
            signalParameters.nrRssiSim2 = sdkSignalParameters.nrRssiSim2;
            // signalLevel and the fields after it are copied even though toString leaves them out,
            // so two instances with identical dumps may still differ in these values.
            signalParameters.signalLevel = sdkSignalParameters.signalLevel;
            signalParameters.dbm = sdkSignalParameters.dbm;
            signalParameters.asuLevel = sdkSignalParameters.asuLevel;
            signalParameters.networkSubtype = sdkSignalParameters.networkSubtype;
            signalParameters.secondaryDbm = sdkSignalParameters.secondaryDbm;
            signalParameters.secondaryAsuLevel = sdkSignalParameters.secondaryAsuLevel;
            signalParameters.secondaryLevel = sdkSignalParameters.secondaryLevel;
            signalParameters.isSignalValueChanging = sdkSignalParameters.isSignalValueChanging;
        }
        return signalParameters;
    }

    // region SIGNAL-PARAMETERS
    private Integer rxLevel;
    private Integer rxquality;
    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    // Stored as Double, while the NR SINR fields are Integer, so a fractional SINR is kept here
    // but not in the NR group.
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer cqi;
    // ri, txPower and bcchChannel have only private accessors, so outside code cannot read or set
    // them directly; copy still carries them from one instance to another.
    private String ri;
    private Long txPower;
    private Integer bcchChannel;
    private Integer timingAdvance;
    // endregion

    //region VOICE-SIGNAL-PARAMETERS
    private Integer voiceRxLevel;
    private Integer voiceRxquality;
    private Integer voiceRsrp;
    private Integer voiceRsrq;
    private Integer voiceRssi;
    private Double voiceSinr;
    private Integer voiceRscp;
    private Integer voiceEcNo;
    private Integer voiceEcIo;
    private Integer voiceCqi;
    // A String rather than a Boolean, and toString prints it inside single quotes.
    private String isgwEnabled;
    private Integer voiceTimingAdvance;
    // endregion

    // region NR-PARAMETERS
    private Integer nrRsrpSim1;
    // Each NR reading is kept once per SIM slot, and the Sim1 and Sim2 setters are independent, so
    // one slot can hold a value while the other stays null.
    private Integer nrRsrpSim2;
    private Integer nrRsrqSim1;
    private Integer nrRsrqSim2;
    private Integer nrSinrSim1;
    private Integer nrSinrSim2;
    private Integer nrRssiSim1;
    private Integer nrRssiSim2;
    // Signal level of the data SIM's reading, as copied from the SIM signal parameters.
    private Integer signalLevel;
    // dBm, ASU level and network subtype of the data SIM's reading; the secondary values are those
    // of SIM 2 when it is not the SIM asked for.
    private Integer dbm;
    // Like dbm, this field and the ones down to secondaryLevel have a setter but no getter, so
    // inside this class only copy reads them back.
    private Integer asuLevel;
    private String networkSubtype;
    private Integer secondaryDbm;
    private Integer secondaryAsuLevel;
    private Integer secondaryLevel;
    // A Boolean wrapper, so it has three states: true, false, and null when nothing was set;
    // unboxing a null from getIsSignalValueChanging into a boolean throws NullPointerException.
    private Boolean isSignalValueChanging;
    // endregion

    // region GETTER
    public final Integer getTimingAdvance() {
        return timingAdvance;
    }

    private Integer getBcchChannel() {
        return bcchChannel;
    }

    private Long getTxPower() {
        return txPower;
    }

    private String getRi() {
        return ri;
    }

    // voiceTimingAdvance and voiceCqi have public setters but private getters, so outside code can
    // write them and see them again only through toString.
    private Integer getVoiceTimingAdvance() {
        return voiceTimingAdvance;
    }

    private Integer getVoiceCqi() {
        return voiceCqi;
    }

    public final Integer getRxLevel() {
        return rxLevel;
    }

    public final Integer getRxquality() {
        return rxquality;
    }

    public final Integer getRsrp() {
        return rsrp;
    }

    public final Integer getRsrq() {
        return rsrq;
    }

    public final Integer getRssi() {
        return rssi;
    }

    public final Double getSinr() {
        return sinr;
    }

    public final Integer getRscp() {
        return rscp;
    }

    public final Integer getEcNo() {
        return ecNo;
    }

    public final Integer getEcIo() {
        return ecIo;
    }

    public final Integer getCqi() {
        return cqi;
    }

    public final Integer getVoiceRxLevel() {
        return voiceRxLevel;
    }

    public final Integer getVoiceRxquality() {
        return voiceRxquality;
    }

    public final Integer getVoiceRsrp() {
        return voiceRsrp;
    }

    public final Integer getVoiceRsrq() {
        return voiceRsrq;
    }

    public final Integer getVoiceRssi() {
        return voiceRssi;
    }

    public final Double getVoiceSinr() {
        return voiceSinr;
    }

    public final Integer getVoiceRscp() {
        return voiceRscp;
    }

    public final Integer getVoiceEcNo() {
        return voiceEcNo;
    }

    public final Integer getVoiceEcIo() {
        return voiceEcIo;
    }

    public final String getIsgwEnabled() {
        return isgwEnabled;
    }

    public final Integer getNrRsrpSim1() {
        return nrRsrpSim1;
    }

    public final Integer getNrRsrpSim2() {
        return nrRsrpSim2;
    }

    public final Integer getNrRsrqSim1() {
        return nrRsrqSim1;
    }

    public final Integer getNrRsrqSim2() {
        return nrRsrqSim2;
    }

    public final Integer getNrSinrSim1() {
        return nrSinrSim1;
    }

    public final Integer getNrSinrSim2() {
        return nrSinrSim2;
    }

    public final Integer getNrRssiSim1() {
        return nrRssiSim1;
    }

    public final Integer getNrRssiSim2() {
        return nrRssiSim2;
    }

    public final Integer getSignalLevel() {
        return signalLevel;
    }

    public final void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public final void setDbm(Integer dbm) {
        this.dbm = dbm;
    }

    public final void setAsuLevel(Integer asuLevel) {
        this.asuLevel = asuLevel;
    }

    public final void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public final void setSecondaryDbm(Integer secondaryDbm) {
        this.secondaryDbm = secondaryDbm;
    }

    public final void setSecondaryAsuLevel(Integer secondaryAsuLevel) {
        this.secondaryAsuLevel = secondaryAsuLevel;
    }

    public final void setSecondaryLevel(Integer secondaryLevel) {
        this.secondaryLevel = secondaryLevel;
    }

    public final Boolean getIsSignalValueChanging() {
        return isSignalValueChanging;
    }

    // endregion

    // region SETTER
    private void setBcchChannel(Integer bcchChannel) {
        this.bcchChannel = bcchChannel;
    }

    private void setTxPower(Long txPower) {
        this.txPower = txPower;
    }

    private void setRi(String ri) {
        this.ri = ri;
    }

    // Setters store the argument unchanged with no range or null check, so any reading passed in
    // flows straight into copy and toString.
    public final void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }

    public final void setRxquality(Integer rxquality) {
        this.rxquality = rxquality;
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

    public final void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public final void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public final void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public final void setCqi(Integer cqi) {
        this.cqi = cqi;
    }

    // The voice setters mirror the serving ones field for field; nothing here keeps the two groups
    // in step, so each group is set on its own.
    public final void setVoiceRxLevel(Integer voiceRxLevel) {
        this.voiceRxLevel = voiceRxLevel;
    }

    public final void setVoiceRxquality(Integer voiceRxquality) {
        this.voiceRxquality = voiceRxquality;
    }

    public final void setVoiceRsrp(Integer voiceRsrp) {
        this.voiceRsrp = voiceRsrp;
    }

    public final void setVoiceRsrq(Integer voiceRsrq) {
        this.voiceRsrq = voiceRsrq;
    }

    public final void setVoiceRssi(Integer voiceRssi) {
        this.voiceRssi = voiceRssi;
    }

    public final void setVoiceSinr(Double voiceSinr) {
        this.voiceSinr = voiceSinr;
    }

    public final void setVoiceRscp(Integer voiceRscp) {
        this.voiceRscp = voiceRscp;
    }

    public final void setVoiceEcNo(Integer voiceEcNo) {
        this.voiceEcNo = voiceEcNo;
    }

    public final void setVoiceEcIo(Integer voiceEcIo) {
        this.voiceEcIo = voiceEcIo;
    }

    public final void setIsgwEnabled(String isgwEnabled) {
        this.isgwEnabled = isgwEnabled;
    }

    public final void setVoiceCqi(Integer voiceCqi) {
        this.voiceCqi = voiceCqi;
    }

    public final void setVoiceTimingAdvance(Integer voiceTimingAdvance) {
        this.voiceTimingAdvance = voiceTimingAdvance;
    }

    public final void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public final void setNrRsrpSim1(Integer nrRsrpSim1) {
        this.nrRsrpSim1 = nrRsrpSim1;
    }

    public final void setNrRsrpSim2(Integer nrRsrpSim2) {
        this.nrRsrpSim2 = nrRsrpSim2;
    }

    public final void setNrRsrqSim1(Integer nrRsrqSim1) {
        this.nrRsrqSim1 = nrRsrqSim1;
    }

    public final void setNrRsrqSim2(Integer nrRsrqSim2) {
        this.nrRsrqSim2 = nrRsrqSim2;
    }

    public final void setNrSinrSim1(Integer nrSinrSim1) {
        this.nrSinrSim1 = nrSinrSim1;
    }

    public final void setNrSinrSim2(Integer nrSinrSim2) {
        this.nrSinrSim2 = nrSinrSim2;
    }

    public final void setNrRssiSim1(Integer nrRssiSim1) {
        this.nrRssiSim1 = nrRssiSim1;
    }

    public final void setNrRssiSim2(Integer nrRssiSim2) {
        this.nrRssiSim2 = nrRssiSim2;
    }


    public final void setIsSignalValueChanging(Boolean isSignalValueChanging) {
        this.isSignalValueChanging = isSignalValueChanging;
    }

    // endregion

    // region OVERRIDES
    @Override
    public String toString() {
        // Concatenates fields in declaration order through the NR per-SIM values, then
        // isSignalValueChanging; signalLevel, dbm, asuLevel, networkSubtype and the secondary
        // values are not printed. Null fields print as null, and ri and isgwEnabled are wrapped in
        // single quotes, so an unset ri appears as ri='null'.
        return "SdkSignalParameters{" +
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
                ", voiceRxLevel=" + voiceRxLevel +
                ", voiceRxquality=" + voiceRxquality +
                ", voiceRsrp=" + voiceRsrp +
                ", voiceRsrq=" + voiceRsrq +
                ", voiceRssi=" + voiceRssi +
                ", voiceSinr=" + voiceSinr +
                ", voiceRscp=" + voiceRscp +
                ", voiceEcNo=" + voiceEcNo +
                ", voiceEcIo=" + voiceEcIo +
                ", voiceCqi=" + voiceCqi +
                ", isgwEnabled='" + isgwEnabled + '\'' +
                ", voiceTimingAdvance=" + voiceTimingAdvance +
                ", nrRsrpSim1=" + nrRsrpSim1 +
                ", nrRsrpSim2=" + nrRsrpSim2 +
                ", nrRsrqSim1=" + nrRsrqSim1 +
                ", nrRsrqSim2=" + nrRsrqSim2 +
                ", nrSinrSim1=" + nrSinrSim1 +
                ", nrSinrSim2=" + nrSinrSim2 +
                ", nrRssiSim1=" + nrRssiSim1 +
                ", nrRssiSim2=" + nrRssiSim2 +
                ", isSignalValueChanging=" + isSignalValueChanging +
                '}';
    }

    // endregion
}
