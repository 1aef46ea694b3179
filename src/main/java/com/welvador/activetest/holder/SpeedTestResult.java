package com.welvador.activetest.holder;

/**
 * The final result of a speed test as sent to the app in JSON (Gson; the keys are the field names).
 * Null values are left out of the JSON.
 */
public class SpeedTestResult {
    private Long testStartedOn;
    private String date;
    private String activeTestType;
    private String networkType;
    private String operatorName;
    private Integer mcc;
    private Integer mnc;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer cgi;
    private Integer enodeB;
    private Double minDlRate;
    private Double maxDlRate;
    private Double avgDlRate;
    private Double minUlRate;
    private Double maxUlRate;
    private Double avgUlRate;
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Integer avgRsrp;
    private Integer avgRsrq;
    private Integer avgRssi;
    private Double avgSinr;
    private Integer avgSsRsrp;
    private Integer avgSsRsrq;
    private Double avgSsSinr;
    private Integer wifiAvgRssi;
    private Integer frequency;
    private String ssid;
    private Double latitude;
    private Double longitude;
    private String address;
    private String gpsStatus;
    private String make;
    private String model;
    private String deviceOS;
    private String versionName;
    private String nearestServerCity;
    private String nearestServerIP;
    private Double serverLatitude;
    private Double serverLongitude;

    public final String getAddress() {
        return address;
    }

    public final void setTestStartedOn(Long testStartedOn) {
        this.testStartedOn = testStartedOn;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setActiveTestType(String activeTestType) {
        this.activeTestType = activeTestType;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final void setCgi(Integer cgi) {
        this.cgi = cgi;
    }

    public final void setEnodeB(Integer enodeB) {
        this.enodeB = enodeB;
    }

    public final void setMinDlRate(Double minDlRate) {
        this.minDlRate = minDlRate;
    }

    public final void setMaxDlRate(Double maxDlRate) {
        this.maxDlRate = maxDlRate;
    }

    public final void setAvgDlRate(Double avgDlRate) {
        this.avgDlRate = avgDlRate;
    }

    public final void setMinUlRate(Double minUlRate) {
        this.minUlRate = minUlRate;
    }

    public final void setMaxUlRate(Double maxUlRate) {
        this.maxUlRate = maxUlRate;
    }

    public final void setAvgUlRate(Double avgUlRate) {
        this.avgUlRate = avgUlRate;
    }

    public final void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public final void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public final void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public final void setAvgRsrp(Integer avgRsrp) {
        this.avgRsrp = avgRsrp;
    }

    public final void setAvgRsrq(Integer avgRsrq) {
        this.avgRsrq = avgRsrq;
    }

    public final void setAvgRssi(Integer avgRssi) {
        this.avgRssi = avgRssi;
    }

    public final void setAvgSinr(Double avgSinr) {
        this.avgSinr = avgSinr;
    }

    public final void setAvgSsRsrp(Integer avgSsRsrp) {
        this.avgSsRsrp = avgSsRsrp;
    }

    public final void setAvgSsRsrq(Integer avgSsRsrq) {
        this.avgSsRsrq = avgSsRsrq;
    }

    public final void setAvgSsSinr(Double avgSsSinr) {
        this.avgSsSinr = avgSsSinr;
    }

    public final void setWifiAvgRssi(Integer wifiAvgRssi) {
        this.wifiAvgRssi = wifiAvgRssi;
    }

    public final void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setNearestServerCity(String nearestServerCity) {
        this.nearestServerCity = nearestServerCity;
    }

    public final void setNearestServerIP(String nearestServerIP) {
        this.nearestServerIP = nearestServerIP;
    }

    public final void setServerLatitude(Double serverLatitude) {
        this.serverLatitude = serverLatitude;
    }

    public final void setServerLongitude(Double serverLongitude) {
        this.serverLongitude = serverLongitude;
    }
}
