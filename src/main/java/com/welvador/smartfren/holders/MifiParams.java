package com.welvador.smartfren.holders;

/**
 * Readings of a mifi device, taken from its engineer page by MifiDataConverter. All values are kept
 * as the text the device reported; stored as Gson JSON in passive_data.MifiParameters.
 */
public class MifiParams {
    private String login;
    private String timeout;
    private String rsrp;
    private String rsrq;
    private String sinr;
    private String rssi;
    private String plmn;
    private String cellId;
    private String pci;
    private String ecgi;
    private String ulFrequency;
    private String ulBandWidth;
    private String ulEARFCN;
    private String dlFrequency;
    private String dlBandwidth;
    private String dlEARFCN;
    private String band_mifi;
    private String operationMode;
    private String deviceType;
    private String cgiMifi;
    private String eNodeBMifi;

    public final void setLogin(String login) {
        this.login = login;
    }

    public final void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public final void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public final void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public final void setSinr(String sinr) {
        this.sinr = sinr;
    }

    public final void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public final void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public final String getCellId() {
        return cellId;
    }

    public final void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public final void setPci(String pci) {
        this.pci = pci;
    }

    public final void setEcgi(String ecgi) {
        this.ecgi = ecgi;
    }

    public final void setUlFrequency(String ulFrequency) {
        this.ulFrequency = ulFrequency;
    }

    public final void setUlBandWidth(String ulBandWidth) {
        this.ulBandWidth = ulBandWidth;
    }

    public final void setUlEARFCN(String ulEARFCN) {
        this.ulEARFCN = ulEARFCN;
    }

    public final void setDlFrequency(String dlFrequency) {
        this.dlFrequency = dlFrequency;
    }

    public final void setDlBandwidth(String dlBandwidth) {
        this.dlBandwidth = dlBandwidth;
    }

    public final void setDlEARFCN(String dlEARFCN) {
        this.dlEARFCN = dlEARFCN;
    }

    public final void setBand_mifi(String band_mifi) {
        this.band_mifi = band_mifi;
    }

    public final void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public final void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public final void setCgiMifi(String cgiMifi) {
        this.cgiMifi = cgiMifi;
    }

    public final void seteNodeBMifi(String eNodeBMifi) {
        this.eNodeBMifi = eNodeBMifi;
    }

    @Override
    public String toString() {
        return "MifiParams{" +
                "login='" + login + '\'' +
                ", timeout='" + timeout + '\'' +
                ", rsrp='" + rsrp + '\'' +
                ", rsrq='" + rsrq + '\'' +
                ", sinr='" + sinr + '\'' +
                ", rssi='" + rssi + '\'' +
                ", plmn='" + plmn + '\'' +
                ", cellId='" + cellId + '\'' +
                ", pci='" + pci + '\'' +
                ", ecgi='" + ecgi + '\'' +
                ", ulFrequency='" + ulFrequency + '\'' +
                ", ulBandWidth='" + ulBandWidth + '\'' +
                ", ulEARFCN='" + ulEARFCN + '\'' +
                ", dlFrequency='" + dlFrequency + '\'' +
                ", dlBandwidth='" + dlBandwidth + '\'' +
                ", dlEARFCN='" + dlEARFCN + '\'' +
                ", band_mifi='" + band_mifi + '\'' +
                ", operationMode='" + operationMode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", cgiMifi='" + cgiMifi + '\'' +
                ", eNodeBMifi='" + eNodeBMifi + '\'' +
                '}';
    }
}
