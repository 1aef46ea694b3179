package com.welvador.feedback.holder;

/**
 * The flat record of one feedback: signal, network, neighbour, device, location, battery, WiFi and
 * throughput values, the ids and the app's own feedback data. Gson stores it as the row JSON in
 * FeedbackStore and uploads it as it is, so the field names are the JSON keys. Every value is boxed
 * or a reference, and null means not captured.
 */
public class FeedBack {

    private Integer rsrpLTE;
    private Integer rsrqLTE;
    private Integer rssiLTE;
    private Double sinrLTE;
    private Integer rxLevel2G;
    private Integer rxQuality2G;
    private Integer rscp3G;
    private Integer ecno3G;
    private Integer nrRsrp;
    private Integer nrRsrq;
    private Integer nrRssi;
    private Integer nrSinr;

    private String band;
    private Long feedbacktime;
    private Integer cellId;
    private Integer cgiLTE;
    private Integer eNodeBLTE;
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String networkSubType;
    private String operatorName;
    private String operatorNameWhenWifi;
    private Integer pci;
    private Integer tac;
    private String internalIp;
    private Integer nrPci;
    private Long nrCellId;
    private Integer nrTac;
    private Integer nrEnodeB;
    private Long nrCgi;
    private Integer nrEarfcn;
    private Integer nrBeamId;
    private String nrBand;
    private String neighbourInfo;

    private String androidId;
    private String baseband;
    private String buildNumber;
    private String coreArchitecture;
    private String chipset;
    private String deviceOS;
    private String serialNumber;
    private String deviceFingerprint;
    private String isGpsEnabled;
    private String isAutoDateTimeEnabled;
    private Boolean enterprise;
    private String make;
    private String model;
    private String nvModule;
    private String versionName;
    private String socModel;
    private String isPhoneDualSim;
    private String sdkVersion;

    private String locationAccuracy;
    private Double latitude;
    private Double longitude;
    private String locationAltitude;

    private String batteryLevel;
    private String chargerConnectedStatus;
    private String temperature;
    private String voltage;

    private String networkTypeWhenWifi;
    private String bssid;
    private String wifiName;
    private Integer rssiWifi;
    private String avgLinkSpeed;
    private Integer snrWifi;
    private String wifiConnected;

    private Double dlRate;
    private Double ulRate;

    private String deviceId;
    private String profileId;
    private String parentFeedbackId;
    private Integer feedBackId;
    private String data;

    public FeedBack() {
    }

    public final void setRsrpLTE(Integer rsrpLTE) {
        this.rsrpLTE = rsrpLTE;
    }

    public final void setRsrqLTE(Integer rsrqLTE) {
        this.rsrqLTE = rsrqLTE;
    }

    public final void setRssiLTE(Integer rssiLTE) {
        this.rssiLTE = rssiLTE;
    }

    public final void setSinrLTE(Double sinrLTE) {
        this.sinrLTE = sinrLTE;
    }

    public final void setRxLevel2G(Integer rxLevel2G) {
        this.rxLevel2G = rxLevel2G;
    }

    public final void setRxQuality2G(Integer rxQuality2G) {
        this.rxQuality2G = rxQuality2G;
    }

    public final void setRscp3G(Integer rscp3G) {
        this.rscp3G = rscp3G;
    }

    public final void setEcno3G(Integer ecno3G) {
        this.ecno3G = ecno3G;
    }

    public final void setNrRsrp(Integer nrRsrp) {
        this.nrRsrp = nrRsrp;
    }

    public final void setNrRsrq(Integer nrRsrq) {
        this.nrRsrq = nrRsrq;
    }

    public final void setNrRssi(Integer nrRssi) {
        this.nrRssi = nrRssi;
    }

    public final void setNrSinr(Integer nrSinr) {
        this.nrSinr = nrSinr;
    }

    public final void setBand(String band) {
        this.band = band;
    }

    public final void setFeedbacktime(Long feedbacktime) {
        this.feedbacktime = feedbacktime;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final void setCgiLTE(Integer cgiLTE) {
        this.cgiLTE = cgiLTE;
    }

    public final void seteNodeBLTE(Integer eNodeBLTE) {
        this.eNodeBLTE = eNodeBLTE;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setNetworkSubType(String networkSubType) {
        this.networkSubType = networkSubType;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public final void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public final void setNrCellId(Long nrCellId) {
        this.nrCellId = nrCellId;
    }

    public final void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public final void setNrEnodeB(Integer nrEnodeB) {
        this.nrEnodeB = nrEnodeB;
    }

    public final void setNrCgi(Long nrCgi) {
        this.nrCgi = nrCgi;
    }

    public final void setNrEarfcn(Integer nrEarfcn) {
        this.nrEarfcn = nrEarfcn;
    }

    public final void setNrBeamId(Integer nrBeamId) {
        this.nrBeamId = nrBeamId;
    }

    public final void setNrBand(String nrBand) {
        this.nrBand = nrBand;
    }

    public final void setNeighbourInfo(String neighbourInfo) {
        this.neighbourInfo = neighbourInfo;
    }

    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public final void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public final void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public final void setCoreArchitecture(String coreArchitecture) {
        this.coreArchitecture = coreArchitecture;
    }

    public final void setChipset(String chipset) {
        this.chipset = chipset;
    }

    public final void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public final void setIsGpsEnabled(String isGpsEnabled) {
        this.isGpsEnabled = isGpsEnabled;
    }

    public final void setIsAutoDateTimeEnabled(String isAutoDateTimeEnabled) {
        this.isAutoDateTimeEnabled = isAutoDateTimeEnabled;
    }

    public final void setEnterprise(Boolean enterprise) {
        this.enterprise = enterprise;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setSocModel(String socModel) {
        this.socModel = socModel;
    }

    public final void setIsPhoneDualSim(String isPhoneDualSim) {
        this.isPhoneDualSim = isPhoneDualSim;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public final void setLocationAccuracy(String locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setLocationAltitude(String locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public final void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public final void setChargerConnectedStatus(String chargerConnectedStatus) {
        this.chargerConnectedStatus = chargerConnectedStatus;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public final void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public final void setRssiWifi(Integer rssiWifi) {
        this.rssiWifi = rssiWifi;
    }

    public final void setAvgLinkSpeed(String avgLinkSpeed) {
        this.avgLinkSpeed = avgLinkSpeed;
    }

    public final void setSnrWifi(Integer snrWifi) {
        this.snrWifi = snrWifi;
    }

    public final void setWifiConnected(String wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public final void setDlRate(Double dlRate) {
        this.dlRate = dlRate;
    }

    public final void setUlRate(Double ulRate) {
        this.ulRate = ulRate;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getProfileId() {
        return this.profileId;
    }

    public final void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public final String getParentFeedbackId() {
        return this.parentFeedbackId;
    }

    public final void setParentFeedbackId(String parentFeedbackId) {
        this.parentFeedbackId = parentFeedbackId;
    }

    public final Integer getFeedBackId() {
        return this.feedBackId;
    }

    public final void setFeedBackId(Integer feedBackId) {
        this.feedBackId = feedBackId;
    }

    public final void setData(String data) {
        this.data = data;
    }
}
