/*
 * Holds the network identity and link details of one sample as a mutable object, covering cellular
 * identifiers, nr-prefixed values, Wi-Fi readings, rates and roaming. Each field is set only
 * through its own final setter, which stores the argument unchanged. No getters exist here, so
 * reading the values back needs reflection, for example Gson serialization.
 */
package com.welvador.rcp.holder.feedback;

public class NetworkDetail {
    private String networkType;

    private String networkSubType;

    /**
     * cellId and cgi are Integer while nrCellId and nrCgi are Long, so an identifier above
     * 2147483647 fits only the Long fields, and nothing here converts between them.
     */
    private Integer cellId;

    /**
     * Download and upload rates are Doubles, and this class fixes no unit for them; the caller
     * decides it.
     */
    private Double dlrate;

    private Double ulrate;

    private Integer nrBeamId;

    private String apnName;

    private Integer mcc;

    private Integer mnc;

    private Integer pci;

    private Integer tac;

    /**
     * Wi-Fi signal, signal-to-noise and average link speed are Integers, so a fractional reading
     * must be rounded by the caller before it can be stored.
     */
    private Integer rssiwifi;

    private Integer snrwifi;

    private Integer avgLinkSpeed;

    private String internalIp;

    private String operatorName;

    private Integer nrPci;

    private Integer nrTac;

    private Long nrCellId;

    private String wifiName;

    private String nrBand;

    private String bssid;

    /**
     * wifiConnected is a String, not a Boolean, so its allowed values are whatever callers pass
     * and it must be compared as text.
     */
    private String wifiConnected;

    private Integer nrEnodeB;

    private Integer nrEarfcn;

    /**
     * neighbourInfo is a single String, so any list of neighbours must already be packed into text
     * by the caller.
     */
    private String neighbourInfo;

    private Long nrCgi;

    /**
     * networkTypeWhenWifi and operatorNameWhenWifi are separate from networkType and operatorName,
     * so each pair is set independently and may disagree.
     */
    private String networkTypeWhenWifi;

    private String operatorNameWhenWifi;

    private Integer enodeBLTE;

    /**
     * sdkVersion also appears in DeviceDetail; the two copies are set separately and nothing keeps
     * them equal.
     */
    private String sdkVersion;

    private Integer cgi;

    private Integer lac;

    private Integer psc;

    private Integer earfcn;

    private Integer arfcn;

    private String band;

    /**
     * roamingStatus is a Boolean wrapper, so null means not recorded, which is distinct from
     * false.
     */
    private Boolean roamingStatus;

    private String networkTechnology;

    private Integer channel;

    /**
     * All fields start null, and a field only gets a value when its setter is called.
     */
    public NetworkDetail() {
    }


    public final void setUlrate(Double ulrate) {
        this.ulrate = ulrate;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public final void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public final void setDlrate(Double dlrate) {
        this.dlrate = dlrate;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public final void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    public final void setNetworkSubType(String networkSubType) {
        this.networkSubType = networkSubType;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    public final void setRssiwifi(Integer rssiwifi) {
        this.rssiwifi = rssiwifi;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setSnrwifi(Integer snrwifi) {
        this.snrwifi = snrwifi;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final void setNrBeamId(Integer nrBeamId) {
        this.nrBeamId = nrBeamId;
    }

    public final void setWifiConnected(String wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public final void setNrEarfcn(Integer nrEarfcn) {
        this.nrEarfcn = nrEarfcn;
    }

    public final void setNeighbourInfo(String neighbourInfo) {
        this.neighbourInfo = neighbourInfo;
    }

    public final void setNrEnodeB(Integer nrEnodeB) {
        this.nrEnodeB = nrEnodeB;
    }

    public final void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public final void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public final void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    public final void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public final void setEnodeBLTE(Integer enodeBLTE) {
        this.enodeBLTE = enodeBLTE;
    }

    public final void setCgi(Integer cgi) {
        this.cgi = cgi;
    }

    public final void setAvgLinkSpeed(Integer avgLinkSpeed) {
        this.avgLinkSpeed = avgLinkSpeed;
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

    public final void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    public final void setBand(String band) {
        this.band = band;
    }

    public final void setRoamingStatus(Boolean roamingStatus) {
        this.roamingStatus = roamingStatus;
    }

    public final void setNetworkTechnology(String networkTechnology) {
        this.networkTechnology = networkTechnology;
    }

    public final void setChannel(Integer channel) {
        this.channel = channel;
    }
}
