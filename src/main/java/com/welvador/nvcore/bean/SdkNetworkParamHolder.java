/*
 * Groups one snapshot of network parameters: operator codes, cell identifiers and channel numbers,
 * a parallel voice-prefixed set, Sim2-suffixed and nr-prefixed per-SIM copies, and extras such as
 * IP addresses, VPN, ping and carrier-config text. Values go in and out through final setters and
 * getters that store and return the given value unchanged, with no validation and no derived
 * fields. Because the accessors are final, a subclass cannot change how these values are read or
 * written. toString concatenates every declared field into a single line.
 */
package com.welvador.nvcore.bean;

/***
 * pojo class for sdk network param
 */
public class SdkNetworkParamHolder {
    /**
     * capturedOn and the String capturedDateAndTime below are set independently, and nothing here
     * keeps the two consistent.
     */
    private Long capturedOn;
    private String connectionType;
    private String band;
    /**
     * Boxed Integer fields start as null rather than 0, so an unset code can be told apart from a
     * zero one.
     */
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String operatorName;
    private String networkSubtype;
    private String mobileNumber;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    private Integer psc;
    /**
     * This is a boxed Boolean, so it has three states: true, false, or null when never set.
     */
    private Boolean isCellInfoLte;
    private String ipV4;
    private String ipV6;
    private Boolean isRoaming;
    /**
     * Channel numbers use mixed widths: earfcn and arfcn are Integer, while uarfcn and ulEarfcn
     * are Long. Moving a value between them needs an explicit conversion.
     */
    private Integer earfcn;
    private Long uarfcn;
    private Integer arfcn;
    private Long ulEarfcn;
    private String caMode;
    /**
     * The voice fields mirror the data-side fields mcc through psc one for one. They are held
     * separately, so the two sets can differ and neither falls back to the other.
     */
    private Integer voiceMcc;
    private Integer voiceMnc;
    private String voiceNetworkType;
    private String voiceNetworkSubType;
    private String voiceOperatorName;
    private Integer voicePci;
    private Integer voiceCellId;
    private Integer voiceTac;
    private Integer voiceLac;
    private Integer voicePsc;
    /**
     * Primitive booleans default to false, so an unset flag cannot be told apart from an explicit
     * false.
     */
    private boolean isAbleToCapture2SimData;
    /**
     * enodeB and cgi are stored as given; nothing here derives them from cellId or checks that
     * they agree.
     */
    private Integer enodeB;
    private Integer cgi;
    private Integer wifiFrequency;
    private String capturedDateAndTime;
    /**
     * Sim2-suffixed fields parallel unsuffixed ones, for example enodeBSim2 with enodeB and
     * earfcnSim2 with earfcn. Writing one of a pair never changes the other.
     */
    private String connectionTypeSim2;
    private boolean isSim1Enabled;
    private boolean isSim2Enabled;
    private Integer enodeBSim2;
    private Integer cgiSim2;
    /**
     * The home codes are kept apart from mcc and mnc, so a holder can record both sets at once.
     */
    private Integer homeMccSim1;
    private Integer homeMncSim1;
    private Integer homeMccSim2;
    private Integer homeMncSim2;
    /**
     * This field puts Sim2 at the front of its name, where the other second-SIM fields put it at
     * the end; its setter is setSim2Band.
     */
    private String sim2Band;
    private Integer earfcnSim2;
    private boolean isESIMEnabledSim1;
    private boolean isESIMEnabledSim2;
    private String dataConnectionStatusSim1;
    private String dataConnectionStatusSim2;
    private String pingResultSim1;
    private String pingResultSim2;
    private boolean vpnStatus;
    private String vpnIp;
    private String carrierConfigDetailSim1;
    private String carrierConfigDetailSim2;
    private Long transitionGap;
    private Long switchTime;
    /**
     * The Mcc name ends in Speedtest and the Mnc name ends in SpeedTest. Each accessor name
     * follows its field's spelling exactly.
     */
    private Integer homeNetworkMccForSpeedtest;
    private Integer homeNetworkMncForSpeedTest;
    /**
     * The nr-prefixed fields come in Sim1/Sim2 pairs, whereas most earlier fields mark only the
     * second SIM's copy with a suffix.
     */
    private Integer nrPciSim1;
    private Integer nrPciSim2;
    /**
     * This is Long rather than Integer, so values above Integer.MAX_VALUE (2147483647) fit. The
     * nrCgi fields are also Long, while nrGnb stays Integer.
     */
    private Long nrCellIdSim1;
    private Long nrCellIdSim2;
    private Integer nrTacSim1;
    private Integer nrTacSim2;
    private Integer nrGnbSim1;
    private Integer nrGnbSim2;
    private Long nrCgiSim1;
    private Long nrCgiSim2;
    private Integer nrArfcnSim1;
    private Integer nrArfcnSim2;
    private Integer nrBeamIdSim1;
    private Integer nrBeamIdSim2;
    /**
     * Bands are held as text, like band and sim2Band, so toString wraps them in single quotes.
     */
    private String nrBandSim1;
    private String nrBandSim2;

    /**
     * Getters return the stored boxed value directly, so callers must check for null before
     * unboxing. For example, int a = getNrArfcnSim1() throws NullPointerException when the value
     * was never set.
     */
    public final Integer getNrArfcnSim1() {
        return this.nrArfcnSim1;
    }

    public final Integer getNrArfcnSim2() {
        return this.nrArfcnSim2;
    }

    public final Integer getNrBeamIdSim1() {
        return this.nrBeamIdSim1;
    }

    public final Integer getNrBeamIdSim2() {
        return this.nrBeamIdSim2;
    }

    public final String getNrBandSim1() {
        return this.nrBandSim1;
    }

    public final String getNrBandSim2() {
        return this.nrBandSim2;
    }

    /**
     * This is an Integer even though the related nrCgi values are Long; no conversion between them
     * happens here.
     */
    public final Integer getNrGnbSim1() {
        return this.nrGnbSim1;
    }

    public final Integer getNrGnbSim2() {
        return this.nrGnbSim2;
    }

    /**
     * The value comes back as a Long. Casting it to int keeps only the low 32 bits, so a value
     * such as 4294967296L becomes 0.
     */
    public final Long getNrCgiSim1() {
        return this.nrCgiSim1;
    }

    public final Long getNrCgiSim2() {
        return this.nrCgiSim2;
    }

    public final Integer getNrTacSim1() {
        return this.nrTacSim1;
    }

    public final Integer getNrTacSim2() {
        return this.nrTacSim2;
    }

    public final Integer getNrPciSim1() {
        return this.nrPciSim1;
    }

    public final Integer getNrPciSim2() {
        return this.nrPciSim2;
    }

    public final Long getNrCellIdSim1() {
        return this.nrCellIdSim1;
    }

    public final Long getNrCellIdSim2() {
        return this.nrCellIdSim2;
    }

    public final Integer getHomeNetworkMccForSpeedtest() {
        return this.homeNetworkMccForSpeedtest;
    }

    public final Integer getHomeNetworkMncForSpeedTest() {
        return this.homeNetworkMncForSpeedTest;
    }

    /**
     * This is stored separately from mcc and homeMccSim1, so all three MCC-style values can hold
     * different numbers at once.
     */
    public final void setHomeNetworkMccForSpeedtest(Integer num) {
        this.homeNetworkMccForSpeedtest = num;
    }

    public final void setHomeNetworkMncForSpeedTest(Integer num) {
        this.homeNetworkMncForSpeedTest = num;
    }

    public final void setPingResultSim1(String str) {
        this.pingResultSim1 = str;
    }

    public final void setPingResultSim2(String str) {
        this.pingResultSim2 = str;
    }

    /**
     * This writes the primitive isESIMEnabledSim1, so it takes a boolean and cannot return the
     * flag to an unset state.
     */
    public final void setESIMEnabledSim1(boolean esimEnabledSim1) {
        this.isESIMEnabledSim1 = esimEnabledSim1;
    }

    public final void setESIMEnabledSim2(boolean esimEnabledSim2) {
        this.isESIMEnabledSim2 = esimEnabledSim2;
    }

    /**
     * The setter name drops the field's is prefix. The two SIM flags are independent, and nothing
     * here stops both from being false or both true.
     */
    public final void setSim1Enabled(boolean sim1Enabled) {
        this.isSim1Enabled = sim1Enabled;
    }

    public final void setSim2Enabled(boolean sim2Enabled) {
        this.isSim2Enabled = sim2Enabled;
    }

    public final Integer getEnodeBSim2() {
        return this.enodeBSim2;
    }

    public final void setEnodeBSim2(Integer num) {
        this.enodeBSim2 = num;
    }

    public final Integer getCgiSim2() {
        return this.cgiSim2;
    }

    public final void setCgiSim2(Integer num) {
        this.cgiSim2 = num;
    }

    public final void setHomeMccSim1(Integer num) {
        this.homeMccSim1 = num;
    }

    public final void setHomeMncSim1(Integer num) {
        this.homeMncSim1 = num;
    }

    public final void setSim2Band(String str) {
        this.sim2Band = str;
    }

    public final Integer getEarfcnSim2() {
        return this.earfcnSim2;
    }

    public final void setEarfcnSim2(Integer num) {
        this.earfcnSim2 = num;
    }

    public final void setAbleToCapture2SimData(boolean ableToCapture2SimData) {
        this.isAbleToCapture2SimData = ableToCapture2SimData;
    }

    public final String getCapturedDateAndTime() {
        return this.capturedDateAndTime;
    }

    /**
     * The text is stored with no parsing, so any format, or null, is accepted and later printed
     * verbatim inside quotes by toString.
     */
    public final void setCapturedDateAndTime(String str) {
        this.capturedDateAndTime = str;
    }

    public final String getConnectionTypeSim2() {
        return this.connectionTypeSim2;
    }

    public final void setConnectionTypeSim2(String str) {
        this.connectionTypeSim2 = str;
    }

    public final Integer getEnodeB() {
        return this.enodeB;
    }

    public final void setEnodeB(Integer num) {
        this.enodeB = num;
    }

    public final Integer getCgi() {
        return this.cgi;
    }

    public final void setCgi(Integer num) {
        this.cgi = num;
    }

    public final Integer getWifiFrequency() {
        return this.wifiFrequency;
    }

    public final void setWifiFrequency(Integer num) {
        this.wifiFrequency = num;
    }

    public final Long getCapturedOn() {
        return this.capturedOn;
    }

    /**
     * This accepts null, which toString then shows as capturedOn=null.
     */
    public final void setCapturedOn(Long capturedOn) {
        this.capturedOn = capturedOn;
    }

    public final String getConnectionType() {
        return this.connectionType;
    }

    /**
     * This is independent of connectionTypeSim2; setting one leaves the other unchanged.
     */
    public final void setConnectionType(String str) {
        this.connectionType = str;
    }

    public final String getBand() {
        return this.band;
    }

    public final void setBand(String str) {
        this.band = str;
    }

    /**
     * MCC and MNC are held as Integer, so leading zeros are lost. For example, an MNC written as
     * 05 reads back as 5.
     */
    public final Integer getMcc() {
        return this.mcc;
    }

    public final void setMcc(Integer num) {
        this.mcc = num;
    }

    public final Integer getMnc() {
        return this.mnc;
    }

    public final void setMnc(Integer num) {
        this.mnc = num;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    public final void setNetworkType(String str) {
        this.networkType = str;
    }

    public final String getOperatorName() {
        return this.operatorName;
    }

    public final void setOperatorName(String str) {
        this.operatorName = str;
    }

    public final String getNetworkSubtype() {
        return this.networkSubtype;
    }

    public final void setNetworkSubtype(String str) {
        this.networkSubtype = str;
    }


    public final Integer getPci() {
        return this.pci;
    }

    public final void setPci(Integer num) {
        this.pci = num;
    }

    public final Integer getCellId() {
        return this.cellId;
    }

    public final void setCellId(Integer num) {
        this.cellId = num;
    }

    public final Integer getTac() {
        return this.tac;
    }

    /**
     * tac and lac are separate fields; both may be set at once, and writing one never clears the
     * other.
     */
    public final void setTac(Integer num) {
        this.tac = num;
    }

    public final Integer getLac() {
        return this.lac;
    }

    public final void setLac(Integer num) {
        this.lac = num;
    }

    public final Integer getPsc() {
        return this.psc;
    }

    public final void setPsc(Integer num) {
        this.psc = num;
    }

    /**
     * This takes a boxed Boolean, so passing null returns isCellInfoLte to its unset state.
     */
    public final void setCellInfoLte(Boolean bool) {
        this.isCellInfoLte = bool;
    }


    public final String getIpV4() {
        return this.ipV4;
    }

    /**
     * The address is stored as text without format checks. ipV4 and ipV6 are independent, and
     * either may stay null.
     */
    public final void setIpV4(String str) {
        this.ipV4 = str;
    }

    public final String getIpV6() {
        return this.ipV6;
    }

    public final void setIpV6(String str) {
        this.ipV6 = str;
    }

    /**
     * This returns the boxed isRoaming, which is null until setRoaming is called. Using it
     * directly in an if condition throws NullPointerException in that case.
     */
    public final Boolean getRoaming() {
        return this.isRoaming;
    }

    public final void setRoaming(Boolean bool) {
        this.isRoaming = bool;
    }

    public final Integer getEarfcn() {
        return this.earfcn;
    }

    public final void setEarfcn(Integer num) {
        this.earfcn = num;
    }


    /**
     * This reads only the voice copy. getMcc reads the data-side value, and neither substitutes
     * for the other when null.
     */
    public final Integer getVoiceMcc() {
        return this.voiceMcc;
    }

    public final void setVoiceMcc(Integer num) {
        this.voiceMcc = num;
    }

    public final Integer getVoiceMnc() {
        return this.voiceMnc;
    }

    public final void setVoiceMnc(Integer num) {
        this.voiceMnc = num;
    }

    public final String getVoiceNetworkType() {
        return this.voiceNetworkType;
    }

    public final void setVoiceNetworkType(String str) {
        this.voiceNetworkType = str;
    }

    public final String getVoiceNetworkSubType() {
        return this.voiceNetworkSubType;
    }

    public final void setVoiceNetworkSubType(String str) {
        this.voiceNetworkSubType = str;
    }

    public final String getVoiceOperatorName() {
        return this.voiceOperatorName;
    }

    public final void setVoiceOperatorName(String str) {
        this.voiceOperatorName = str;
    }

    public final Integer getVoicePci() {
        return this.voicePci;
    }

    public final void setVoicePci(Integer num) {
        this.voicePci = num;
    }

    public final Integer getVoiceCellId() {
        return this.voiceCellId;
    }

    public final void setVoiceCellId(Integer num) {
        this.voiceCellId = num;
    }

    public final Integer getVoiceTac() {
        return this.voiceTac;
    }

    public final void setVoiceTac(Integer num) {
        this.voiceTac = num;
    }

    public final Integer getVoiceLac() {
        return this.voiceLac;
    }

    public final void setVoiceLac(Integer num) {
        this.voiceLac = num;
    }

    public final Integer getVoicePsc() {
        return this.voicePsc;
    }

    public final void setVoicePsc(Integer num) {
        this.voicePsc = num;
    }


    /**
     * Each NR setter writes exactly one SIM's field, so filling both SIMs takes two calls, for
     * example setNrPciSim1 and then setNrPciSim2.
     */
    public final void setNrPciSim1(Integer num) {
        this.nrPciSim1 = num;
    }

    public final void setNrPciSim2(Integer num) {
        this.nrPciSim2 = num;
    }

    /**
     * The parameter is Long, and autoboxing does not widen an int to Long. So setNrCellIdSim1(5L)
     * compiles but setNrCellIdSim1(5) does not.
     */
    public final void setNrCellIdSim1(Long nrCellIdSim1) {
        this.nrCellIdSim1 = nrCellIdSim1;
    }

    public final void setNrCellIdSim2(Long nrCellIdSim2) {
        this.nrCellIdSim2 = nrCellIdSim2;
    }

    public final void setNrTacSim1(Integer num) {
        this.nrTacSim1 = num;
    }

    public final void setNrTacSim2(Integer num) {
        this.nrTacSim2 = num;
    }

    public final void setNrGnbSim1(Integer num) {
        this.nrGnbSim1 = num;
    }

    public final void setNrGnbSim2(Integer num) {
        this.nrGnbSim2 = num;
    }

    public final void setNrCgiSim1(Long nrCgiSim1) {
        this.nrCgiSim1 = nrCgiSim1;
    }

    public final void setNrCgiSim2(Long nrCgiSim2) {
        this.nrCgiSim2 = nrCgiSim2;
    }

    public final void setNrArfcnSim1(Integer num) {
        this.nrArfcnSim1 = num;
    }

    public final void setNrArfcnSim2(Integer num) {
        this.nrArfcnSim2 = num;
    }

    public final void setNrBeamIdSim1(Integer num) {
        this.nrBeamIdSim1 = num;
    }

    public final void setNrBeamIdSim2(Integer num) {
        this.nrBeamIdSim2 = num;
    }

    public final void setNrBandSim1(String str) {
        this.nrBandSim1 = str;
    }

    public final void setNrBandSim2(String str) {
        this.nrBandSim2 = str;
    }


    /**
     * Builds a single line listing every field as name=value. String fields are wrapped in single
     * quotes, while numbers and booleans are not. For example, a holder with only mcc=1 and
     * band="B3" prints ..., band='B3', mcc=1, ... .
     */
    @Override
    public String toString() {
        // A null String prints as 'null' in quotes, while a null number prints as bare null.
        // Fields appear in the order written here, which differs in places from the declaration
        // order; for example, transitionGap comes before vpnStatus, and dataConnectionStatusSim1
        // comes before isESIMEnabledSim1.
        return "SdkNetworkParamHolder{capturedOn=" + this.capturedOn + ", connectionType='" + this.connectionType + "', band='" + this.band + "', mcc=" + this.mcc + ", mnc=" + this.mnc + ", networkType='" + this.networkType + "', operatorName='" + this.operatorName + "', networkSubtype='" + this.networkSubtype + "', mobileNumber='" + this.mobileNumber + "', pci=" + this.pci + ", cellId=" + this.cellId + ", tac=" + this.tac + ", lac=" + this.lac + ", psc=" + this.psc + ", isCellInfoLte=" + this.isCellInfoLte + ", ipV4='" + this.ipV4 + "', ipV6='" + this.ipV6 + "', isRoaming=" + this.isRoaming + ", earfcn=" + this.earfcn + ", uarfcn=" + this.uarfcn + ", arfcn=" + this.arfcn + ", ulEarfcn=" + this.ulEarfcn + ", caMode='" + this.caMode + "', voiceMcc=" + this.voiceMcc + ", voiceMnc=" + this.voiceMnc + ", voiceNetworkType='" + this.voiceNetworkType + "', voiceNetworkSubType='" + this.voiceNetworkSubType + "', voiceOperatorName='" + this.voiceOperatorName + "', voicePci=" + this.voicePci + ", voiceCellId=" + this.voiceCellId + ", voiceTac=" + this.voiceTac + ", voiceLac=" + this.voiceLac + ", voicePsc=" + this.voicePsc + ", isAbleToCapture2SimData=" + this.isAbleToCapture2SimData + ", enodeB=" + this.enodeB + ", cgi=" + this.cgi + ", wifiFrequency=" + this.wifiFrequency + ", capturedDateAndTime='" + this.capturedDateAndTime + "', connectionTypeSim2='" + this.connectionTypeSim2 + "', isSim1Enabled=" + this.isSim1Enabled + ", isSim2Enabled=" + this.isSim2Enabled + ", enodeBSim2=" + this.enodeBSim2 + ", cgiSim2=" + this.cgiSim2 + ", homeMccSim1=" + this.homeMccSim1 + ", homeMncSim1=" + this.homeMncSim1 + ", homeMccSim2=" + this.homeMccSim2 + ", homeMncSim2=" + this.homeMncSim2 + ", sim2Band='" + this.sim2Band + "', earfcnSim2=" + this.earfcnSim2 + ", dataConnectionStatusSim1='" + this.dataConnectionStatusSim1 + "', dataConnectionStatusSim2='" + this.dataConnectionStatusSim2 + "', isESIMEnabledSim1=" + this.isESIMEnabledSim1 + ", isESIMEnabledSim2=" + this.isESIMEnabledSim2 + ", pingResultSim1='" + this.pingResultSim1 + "', pingResultSim2='" + this.pingResultSim2 + "', transitionGap=" + this.transitionGap + ", vpnStatus=" + this.vpnStatus + ", vpnIp='" + this.vpnIp + "', switchTime=" + this.switchTime + ", carrierConfigDetailSim1='" + this.carrierConfigDetailSim1 + "', carrierConfigDetailSim2='" + this.carrierConfigDetailSim2 + "', homeNetworkMccForSpeedtest=" + this.homeNetworkMccForSpeedtest + ", homeNetworkMncForSpeedTest=" + this.homeNetworkMncForSpeedTest + ", nrPciSim1=" + this.nrPciSim1 + ", nrPciSim2=" + this.nrPciSim2 + ", nrCellIdSim1=" + this.nrCellIdSim1 + ", nrCellIdSim2=" + this.nrCellIdSim2 + ", nrTacSim1=" + this.nrTacSim1 + ", nrTacSim2=" + this.nrTacSim2 + ", nrGnbSim1=" + this.nrGnbSim1 + ", nrGnbSim2=" + this.nrGnbSim2 + ", nrCgiSim1=" + this.nrCgiSim1 + ", nrCgiSim2=" + this.nrCgiSim2 + ", nrArfcnSim1=" + this.nrArfcnSim1 + ", nrArfcnSim2=" + this.nrArfcnSim2 + ", nrBeamIdSim1=" + this.nrBeamIdSim1 + ", nrBeamIdSim2=" + this.nrBeamIdSim2 + ", nrBandSim1='" + this.nrBandSim1 + "', nrBandSim2='" + this.nrBandSim2 + "'}";
    }
}
