/*
 * Collects one snapshot of cellular radio, cell identity, signal, location and device fields for a
 * customer-care record. Each field is written through its own setter and read back only by
 * toString, as the class has no getters. All numeric fields are boxed, so a value the caller never
 * sets stays null and prints as "null" rather than 0, which keeps "not measured" apart from a real
 * zero reading.
 */
package com.welvador.passivesdk.holders;

public class CustomerCareParamHolder {
    private String connectionType;          //ConnectionType
    private String band;                    //band
    /**
     * mcc and mnc are kept as separate Integers; toString labels the first as MCC in upper case
     * while the field and setter use lower case.
     */
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String operatorName;
    private String networkSubtype;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;
    private Integer psc;
    private Integer earfcn;

    /**
     * rxLevel and rxquality form their own signal group beside the rsrp to signalLevel group; a
     * record may fill either, both or neither, since no setter clears or checks the other.
     */
    private Integer rxLevel;
    private Integer rxquality;

    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    /**
     * sinr is the only Double among the signal values, so it can carry a fractional reading such
     * as 12.5.
     */
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;
    private Integer ecIo;
    private Integer signalLevel;

    /**
     * latitude and longitude are set independently; nothing ties them together, so one can be null
     * while the other holds a value.
     */
    private Double latitude;
    private Double longitude;

    private String deviceId;
    private Integer pushNotificationId;
    private String locationReason;
    private String callState;

    /**
     * Builds a single line of all 29 fields in declaration order, quoting the String fields; a
     * null String prints as 'null' inside its quotes.
     */
    @Override
    public String toString() {
        return "CustomerCareParamHolder{" +
                "connectionType='" + connectionType + '\'' +
                ", band='" + band + '\'' +
                ", MCC=" + mcc +
                ", mnc=" + mnc +
                ", networkType='" + networkType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", networkSubtype='" + networkSubtype + '\'' +
                ", pci=" + pci +
                ", cellId=" + cellId +
                ", tac=" + tac +
                ", lac=" + lac +
                ", psc=" + psc +
                ", earfcn=" + earfcn +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxquality +
                ", rsrp=" + rsrp +
                ", rsrq=" + rsrq +
                ", rssi=" + rssi +
                ", sinr=" + sinr +
                ", rscp=" + rscp +
                ", ecNo=" + ecNo +
                ", ecIo=" + ecIo +
                ", signalLevel=" + signalLevel +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", deviceId='" + deviceId + '\'' +
				", pushNotificationId='" + pushNotificationId + '\'' +
                ", locationReason='" + locationReason + '\'' +
                ", callState='" + callState + '\'' +
                '}';
    }

    public final void setSinr(Double sinr) {
        this.sinr = sinr;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final void setLocationReason(String locationReason) {
        this.locationReason = locationReason;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setBand(String band) {
        this.band = band;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setLac(Integer lac) {
        this.lac = lac;
    }

    public final void setPsc(Integer psc) {
        this.psc = psc;
    }

    public final void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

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

    public final void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public final void setEcNo(Integer ecNo) {
        this.ecNo = ecNo;
    }

    public final void setEcIo(Integer ecIo) {
        this.ecIo = ecIo;
    }

    public final void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public final void setCallState(String callState) {
        this.callState = callState;
    }
	
	/**
	 * pushNotificationId is an Integer, yet toString wraps it in quotes like the String fields, so
	 * 42 prints as '42' and an unset id as 'null'.
	 */
	public final void setPushNotificationId(Integer pushNotificationId) {
        this.pushNotificationId = pushNotificationId;
    }
}
