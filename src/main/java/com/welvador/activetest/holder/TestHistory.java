package com.welvador.activetest.holder;

import android.content.Context;

import com.google.gson.GsonBuilder;

/**
 * One speed test as it is stored and uploaded. The fields are kept in the order of the CSV row
 * that getValuesInCsv builds for the result upload.
 */
public class TestHistory {
    /**
     * Row id in the speed test store; 0 until the test is stored.
     */
    private int id;

    private Long startedOn;
    private String date;
    private String type;
    private String activeTestType;
    private String networkSubtype;
    private String networkTypeWhenSpeedTestStart;
    private boolean networkChangeDuringSpeedTest;
    private String deviceId;
    private String make;
    private String model;
    private String deviceOS;
    private String versionName;
    private String deviceChipSet;
    private String deviceSerialNo;
    private String deviceFingerPrint;
    private String androidId;
    private String deviceSocModel;
    private String deviceCoreArch;
    private String baseband;
    private String buildNumber;
    private String cpuUsage;
    private String memoryUsage;
    private String clientOperatorName;
    private String operatorNameWhenWifi;
    private String networkTypeWhenWifi;
    private String apnName;
    private String band;
    private Integer mcc;
    private Integer mnc;
    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer cgi;
    private Integer eNodeBId;
    private Integer earfcn;
    private Integer psc;
    private Integer homeNetworkMcc;
    private Integer homeNetworkMnc;
    private Boolean romingStatus;
    private Double minDlRate;
    private Double maxDlRate;
    private Double avgDlRate;
    private Double minUlRate;
    private Double maxUlRate;
    private Double avgUlRate;
    private Double minLatency;
    private Double maxLatency;
    private Double avgLatency;
    private Double jitter;
    private Double pcktLoss;
    private Double pcktTransmitted;
    private Double pcktReceived;
    private Double time;
    private Integer minRsrp;
    private Integer maxRsrp;
    private Integer avgRsrp;
    private Integer minRsrq;
    private Integer maxRsrq;
    private Integer avgRsrq;
    private Integer minRssi;
    private Integer maxRssi;
    private Integer avgRssi;
    private Double minSinr;
    private Double maxSinr;
    private Double avgSinr;
    private Integer minSsRsrp;
    private Integer maxSsRsrp;
    private Integer avgSsRsrp;
    private Integer minSsRsrq;
    private Integer maxSsRsrq;
    private Integer avgSsRsrq;
    private Double minSsSinr;
    private Double maxSsSinr;
    private Double avgSsSinr;
    private boolean ecNoCaptured;
    private Integer minRscp;
    private Integer maxRscp;
    private Integer avgRscp;
    private Integer minEcNo;
    private Integer maxEcNo;
    private Integer avgEcNo;
    private Integer minEcIo;
    private Integer maxEcIo;
    private Integer avgEcIo;
    private boolean rxQualityCaptured;
    private Integer minRxLevel;
    private Integer maxRxLevel;
    private Integer avgRxLevel;
    private Integer minRxquality;
    private Integer maxRxquality;
    private Integer avgRxquality;
    private String ssid;
    private String bssid;
    private String internalIp;
    private String wifiBand;
    private String securityType;
    private Integer frequency;
    private Integer channel;
    private boolean wiFiRssiCapturedHistory;
    private boolean wiFiSnrCapturedHistory;
    private Integer wifiMinRssi;
    private Integer wifiMaxRssi;
    private Integer wifiAvgRssi;
    private Integer minSnr;
    private Integer maxSnr;
    private Integer avgSnr;
    private Double minLinkspeed;
    private Double maxLinkspeed;
    private Double avgLinkspeed;
    private String locationSource;
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Float gpsAccuracy;
    private Long gpsTime;
    private String address;
    private String gpsStatus;
    private String nearestServerCity;
    private String nearestServerIP;
    private String nearestServerFrom;
    private Long nearestServerFetchTime;
    private Double serverlatitude;
    private Double serverlongitude;
    private String clientPingIpAddress;
    private String destinationPingIpAddress;
    private String url1;
    private Integer url1ResponseCode;
    private Double url1BrowseTime;
    private String url2;
    private Integer url2ResponseCode;
    private Double url2BrowseTime;
    private String url3;
    private Integer url3ResponseCode;
    private Double url3BrowseTime;
    private String dlPoints;
    private String ulPoints;
    private String batteryLevel;
    private String voltage;
    private String temperature;
    private String chargerType;
    private boolean chargerConnected;
    private boolean isDualSimCardReady;
    private boolean autoDateTimeEnable;
    private String neighboursInfo;
    private String wifiScanList;
    private String simSlot;
    private String voiceSim;
    private String dataSim;
    private String voiceNetworkType;
    private String voiceOperatorName;
    private Integer voiceLac;
    private Integer voiceCellId;
    private Integer voicePci;
    private Integer voiceTac;
    private Integer voiceMcc;
    private Integer voiceMnc;
    private Integer voicePsc;
    private Integer voiceRsrp;
    private Integer voiceRsrq;
    private Integer voiceRssi;
    private Integer voiceRscp;
    private Integer voiceEcNo;
    private Integer voiceRxLevel;
    private Integer voiceRxquality;
    private Double voiceSinr;
    private Integer starRating;
    private String profileId;
    private String nvModule;
    private String ipV4;
    private String ipV6;
    private String isManual;
    private String isEnterprise;
    private String testNotificationId;
    private String userComment;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final Long getStartedOn() {
        return startedOn;
    }

    public final void setStartedOn(long startedOn) {
        this.startedOn = startedOn;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getActiveTestType() {
        return activeTestType;
    }

    public final void setActiveTestType(String activeTestType) {
        this.activeTestType = activeTestType;
    }

    public final String getNetworkSubtype() {
        return networkSubtype;
    }

    public final void setNetworkSubtype(String networkSubtype) {
        this.networkSubtype = networkSubtype;
    }

    public final String getNetworkTypeWhenSpeedTestStart() {
        return networkTypeWhenSpeedTestStart;
    }

    public final void setNetworkTypeWhenSpeedTestStart(String networkTypeWhenSpeedTestStart) {
        this.networkTypeWhenSpeedTestStart = networkTypeWhenSpeedTestStart;
    }

    public final boolean isNetworkChangeDuringSpeedTest() {
        return networkChangeDuringSpeedTest;
    }

    public final void setNetworkChangeDuringSpeedTest(boolean networkChangeDuringSpeedTest) {
        this.networkChangeDuringSpeedTest = networkChangeDuringSpeedTest;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getMake() {
        return make;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getDeviceOS() {
        return deviceOS;
    }

    public final void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setDeviceChipSet(String deviceChipSet) {
        this.deviceChipSet = deviceChipSet;
    }

    public final void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public final void setDeviceFingerPrint(String deviceFingerPrint) {
        this.deviceFingerPrint = deviceFingerPrint;
    }

    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public final void setDeviceSocModel(String deviceSocModel) {
        this.deviceSocModel = deviceSocModel;
    }

    public final void setDeviceCoreArch(String deviceCoreArch) {
        this.deviceCoreArch = deviceCoreArch;
    }

    public final void setBaseband(String baseband) {
        this.baseband = baseband;
    }

    public final void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public final void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public final void setMemoryUsage(String memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public final String getClientOperatorName() {
        return clientOperatorName;
    }

    public final void setClientOperatorName(String clientOperatorName) {
        this.clientOperatorName = clientOperatorName;
    }

    public final String getOperatorNameWhenWifi() {
        return operatorNameWhenWifi;
    }

    public final void setOperatorNameWhenWifi(String operatorNameWhenWifi) {
        this.operatorNameWhenWifi = operatorNameWhenWifi;
    }

    public final void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public final void setApnName(String apnName) {
        this.apnName = apnName;
    }

    public final void setBand(String band) {
        this.band = band;
    }

    public final Integer getMcc() {
        return mcc;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final Integer getMnc() {
        return mnc;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final Integer getPci() {
        return pci;
    }

    public final void setPci(Integer pci) {
        this.pci = pci;
    }

    public final Integer getCellId() {
        return cellId;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final Integer getTac() {
        return tac;
    }

    public final void setTac(Integer tac) {
        this.tac = tac;
    }

    public final Integer getCgi() {
        return cgi;
    }

    public final void setCgi(Integer cgi) {
        this.cgi = cgi;
    }

    public final Integer geteNodeBId() {
        return eNodeBId;
    }

    public final void setEnodeB(Integer eNodeBId) {
        this.eNodeBId = eNodeBId;
    }

    public final void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public final void setPsc(Integer psc) {
        this.psc = psc;
    }

    public final void setHomeNetworkMcc(Integer homeNetworkMcc) {
        this.homeNetworkMcc = homeNetworkMcc;
    }

    public final void setHomeNetworkMnc(Integer homeNetworkMnc) {
        this.homeNetworkMnc = homeNetworkMnc;
    }

    public final void setRomingStatus(Boolean romingStatus) {
        this.romingStatus = romingStatus;
    }

    public final Double getMinDlRate() {
        return minDlRate;
    }

    public final void setMinDlRate(Double minDlRate) {
        this.minDlRate = minDlRate;
    }

    public final Double getMaxDlRate() {
        return maxDlRate;
    }

    public final void setMaxDlRate(Double maxDlRate) {
        this.maxDlRate = maxDlRate;
    }

    public final Double getAvgDlRate() {
        return avgDlRate;
    }

    public final void setAvgDlRate(Double avgDlRate) {
        this.avgDlRate = avgDlRate;
    }

    public final Double getMinUlRate() {
        return minUlRate;
    }

    public final void setMinUlRate(Double minUlRate) {
        this.minUlRate = minUlRate;
    }

    public final Double getMaxUlRate() {
        return maxUlRate;
    }

    public final void setMaxUlRate(Double maxUlRate) {
        this.maxUlRate = maxUlRate;
    }

    public final Double getAvgUlRate() {
        return avgUlRate;
    }

    public final void setAvgUlRate(Double avgUlRate) {
        this.avgUlRate = avgUlRate;
    }

    public final Double getMinLatency() {
        return minLatency;
    }

    public final void setMinLatency(Double minLatency) {
        this.minLatency = minLatency;
    }

    public final Double getMaxLatency() {
        return maxLatency;
    }

    public final void setMaxLatency(Double maxLatency) {
        this.maxLatency = maxLatency;
    }

    public final Double getAvgLatency() {
        return avgLatency;
    }

    public final void setAvgLatency(Double avgLatency) {
        this.avgLatency = avgLatency;
    }

    public final void setJitter(Double jitter) {
        this.jitter = jitter;
    }

    public final Double getPcktLoss() {
        return pcktLoss;
    }

    public final void setPcktLoss(Double pcktLoss) {
        this.pcktLoss = pcktLoss;
    }

    public final void setPcktTransmitted(Double pcktTransmitted) {
        this.pcktTransmitted = pcktTransmitted;
    }

    public final void setPcktReceived(Double pcktReceived) {
        this.pcktReceived = pcktReceived;
    }

    public final void setTime(Double time) {
        this.time = time;
    }

    public final void setMinRsrp(Integer minRsrp) {
        this.minRsrp = minRsrp;
    }

    public final void setMaxRsrp(Integer maxRsrp) {
        this.maxRsrp = maxRsrp;
    }

    public final Integer getAvgRsrp() {
        return avgRsrp;
    }

    public final void setAvgRsrp(Integer avgRsrp) {
        this.avgRsrp = avgRsrp;
    }

    public final void setMinRsrq(Integer minRsrq) {
        this.minRsrq = minRsrq;
    }

    public final void setMaxRsrq(Integer maxRsrq) {
        this.maxRsrq = maxRsrq;
    }

    public final Integer getAvgRsrq() {
        return avgRsrq;
    }

    public final void setAvgRsrq(Integer avgRsrq) {
        this.avgRsrq = avgRsrq;
    }

    public final void setMinRssi(Integer minRssi) {
        this.minRssi = minRssi;
    }

    public final void setMaxRssi(Integer maxRssi) {
        this.maxRssi = maxRssi;
    }

    public final Integer getAvgRssi() {
        return avgRssi;
    }

    public final void setAvgRssi(Integer avgRssi) {
        this.avgRssi = avgRssi;
    }

    public final void setMinSinr(Double minSinr) {
        this.minSinr = minSinr;
    }

    public final void setMaxSinr(Double maxSinr) {
        this.maxSinr = maxSinr;
    }

    public final Double getAvgSinr() {
        return avgSinr;
    }

    public final void setAvgSinr(Double avgSinr) {
        this.avgSinr = avgSinr;
    }

    public final void setMinSsRsrp(Integer minSsRsrp) {
        this.minSsRsrp = minSsRsrp;
    }

    public final void setMaxSsRsrp(Integer maxSsRsrp) {
        this.maxSsRsrp = maxSsRsrp;
    }

    public final Integer getAvgSsRsrp() {
        return avgSsRsrp;
    }

    public final void setAvgSsRsrp(Integer avgSsRsrp) {
        this.avgSsRsrp = avgSsRsrp;
    }

    public final void setMinSsRsrq(Integer minSsRsrq) {
        this.minSsRsrq = minSsRsrq;
    }

    public final void setMaxSsRsrq(Integer maxSsRsrq) {
        this.maxSsRsrq = maxSsRsrq;
    }

    public final Integer getAvgSsRsrq() {
        return avgSsRsrq;
    }

    public final void setAvgSsRsrq(Integer avgSsRsrq) {
        this.avgSsRsrq = avgSsRsrq;
    }

    public final void setMinSsSinr(Double minSsSinr) {
        this.minSsSinr = minSsSinr;
    }

    public final void setMaxSsSinr(Double maxSsSinr) {
        this.maxSsSinr = maxSsSinr;
    }

    public final Double getAvgSsSinr() {
        return avgSsSinr;
    }

    public final void setAvgSsSinr(Double avgSsSinr) {
        this.avgSsSinr = avgSsSinr;
    }

    public final void setEcNoCaptured(boolean ecNoCaptured) {
        this.ecNoCaptured = ecNoCaptured;
    }

    public final void setMinRscp(Integer minRscp) {
        this.minRscp = minRscp;
    }

    public final void setMaxRscp(Integer maxRscp) {
        this.maxRscp = maxRscp;
    }

    public final void setAvgRscp(Integer avgRscp) {
        this.avgRscp = avgRscp;
    }

    public final void setMinEcNo(Integer minEcNo) {
        this.minEcNo = minEcNo;
    }

    public final void setMaxEcNo(Integer maxEcNo) {
        this.maxEcNo = maxEcNo;
    }

    public final void setAvgEcNo(Integer avgEcNo) {
        this.avgEcNo = avgEcNo;
    }

    public final void setMinEcIo(Integer minEcIo) {
        this.minEcIo = minEcIo;
    }

    public final void setMaxEcIo(Integer maxEcIo) {
        this.maxEcIo = maxEcIo;
    }

    public final void setAvgEcIo(Integer avgEcIo) {
        this.avgEcIo = avgEcIo;
    }

    public final void setRxQualityCaptured(boolean rxQualityCaptured) {
        this.rxQualityCaptured = rxQualityCaptured;
    }

    public final void setMinRxLevel(Integer minRxLevel) {
        this.minRxLevel = minRxLevel;
    }

    public final void setMaxRxLevel(Integer maxRxLevel) {
        this.maxRxLevel = maxRxLevel;
    }

    public final void setAvgRxLevel(Integer avgRxLevel) {
        this.avgRxLevel = avgRxLevel;
    }

    public final void setMinRxquality(Integer minRxquality) {
        this.minRxquality = minRxquality;
    }

    public final void setMaxRxquality(Integer maxRxquality) {
        this.maxRxquality = maxRxquality;
    }

    public final void setAvgRxquality(Integer avgRxquality) {
        this.avgRxquality = avgRxquality;
    }

    public final String getSsid() {
        return ssid;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final void setInternalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    public final void setWifiBand(String wifiBand) {
        this.wifiBand = wifiBand;
    }

    public final void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    public final Integer getFrequency() {
        return frequency;
    }

    public final void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public final void setChannel(Integer channel) {
        this.channel = channel;
    }

    public final void setWiFiRssiCapturedHistory(boolean wiFiRssiCapturedHistory) {
        this.wiFiRssiCapturedHistory = wiFiRssiCapturedHistory;
    }

    public final void setWiFiSnrCapturedHistory(boolean wiFiSnrCapturedHistory) {
        this.wiFiSnrCapturedHistory = wiFiSnrCapturedHistory;
    }

    public final void setWifiMinRssi(Integer wifiMinRssi) {
        this.wifiMinRssi = wifiMinRssi;
    }

    public final void setWifiMaxRssi(Integer wifiMaxRssi) {
        this.wifiMaxRssi = wifiMaxRssi;
    }

    public final Integer getWifiAvgRssi() {
        return wifiAvgRssi;
    }

    public final void setWifiAvgRssi(Integer wifiAvgRssi) {
        this.wifiAvgRssi = wifiAvgRssi;
    }

    public final void setMinSnr(Integer minSnr) {
        this.minSnr = minSnr;
    }

    public final void setMaxSnr(Integer maxSnr) {
        this.maxSnr = maxSnr;
    }

    public final void setAvgSnr(Integer avgSnr) {
        this.avgSnr = avgSnr;
    }

    public final void setMinLinkspeed(Double minLinkspeed) {
        this.minLinkspeed = minLinkspeed;
    }

    public final void setMaxLinkspeed(Double maxLinkspeed) {
        this.maxLinkspeed = maxLinkspeed;
    }

    public final void setAvgLinkspeed(Double avgLinkspeed) {
        this.avgLinkspeed = avgLinkspeed;
    }

    public final void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public final void setGpsAccuracy(Float gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public final void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getGpsStatus() {
        return gpsStatus;
    }

    public final void setGpsStatus(String gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public final String getNearestServerCity() {
        return nearestServerCity;
    }

    public final void setNearestServerCity(String nearestServerCity) {
        this.nearestServerCity = nearestServerCity;
    }

    public final String getNearestServerIP() {
        return nearestServerIP;
    }

    public final void setNearestServerIP(String nearestServerIP) {
        this.nearestServerIP = nearestServerIP;
    }

    public final void setNearestServerFrom(String nearestServerFrom) {
        this.nearestServerFrom = nearestServerFrom;
    }

    public final void setNearestServerFetchTime(Long nearestServerFetchTime) {
        this.nearestServerFetchTime = nearestServerFetchTime;
    }

    public final Double getServerlatitude() {
        return serverlatitude;
    }

    public final void setServerlatitude(Double serverlatitude) {
        this.serverlatitude = serverlatitude;
    }

    public final Double getServerlongitude() {
        return serverlongitude;
    }

    public final void setServerlongitude(Double serverlongitude) {
        this.serverlongitude = serverlongitude;
    }

    public final void setClientPingIpAddress(String clientPingIpAddress) {
        this.clientPingIpAddress = clientPingIpAddress;
    }

    public final void setDestinationPingIpAddress(String destinationPingIpAddress) {
        this.destinationPingIpAddress = destinationPingIpAddress;
    }

    public final void setUrl1(String url1) {
        this.url1 = url1;
    }

    public final void setUrl1ResponseCode(Integer url1ResponseCode) {
        this.url1ResponseCode = url1ResponseCode;
    }

    public final void setUrl1BrowseTime(Double url1BrowseTime) {
        this.url1BrowseTime = url1BrowseTime;
    }

    public final void setUrl2(String url2) {
        this.url2 = url2;
    }

    public final void setUrl2ResponseCode(Integer url2ResponseCode) {
        this.url2ResponseCode = url2ResponseCode;
    }

    public final void setUrl2BrowseTime(Double url2BrowseTime) {
        this.url2BrowseTime = url2BrowseTime;
    }

    public final void setUrl3(String url3) {
        this.url3 = url3;
    }

    public final void setUrl3ResponseCode(Integer url3ResponseCode) {
        this.url3ResponseCode = url3ResponseCode;
    }

    public final void setUrl3BrowseTime(Double url3BrowseTime) {
        this.url3BrowseTime = url3BrowseTime;
    }

    public final void setDlPoints(String dlPoints) {
        this.dlPoints = dlPoints;
    }

    public final void setUlPoints(String ulPoints) {
        this.ulPoints = ulPoints;
    }

    public final void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public final void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final void setChargerType(String chargerType) {
        this.chargerType = chargerType;
    }

    public final void setChargerConnected(boolean chargerConnected) {
        this.chargerConnected = chargerConnected;
    }

    public final void setIsDualSimCardReady(boolean isDualSimCardReady) {
        this.isDualSimCardReady = isDualSimCardReady;
    }

    public final void setAutoDateTimeEnable(boolean autoDateTimeEnable) {
        this.autoDateTimeEnable = autoDateTimeEnable;
    }

    public final void setNeighboursInfo(String neighboursInfo) {
        this.neighboursInfo = neighboursInfo;
    }

    public final void setWifiScanList(String wifiScanList) {
        this.wifiScanList = wifiScanList;
    }

    public final void setSimSlot(String simSlot) {
        this.simSlot = simSlot;
    }

    public final void setVoiceSim(String voiceSim) {
        this.voiceSim = voiceSim;
    }

    public final void setDataSim(String dataSim) {
        this.dataSim = dataSim;
    }

    public final void setVoiceNetworkType(String voiceNetworkType) {
        this.voiceNetworkType = voiceNetworkType;
    }

    public final void setVoiceOperatorName(String voiceOperatorName) {
        this.voiceOperatorName = voiceOperatorName;
    }

    public final void setVoiceLac(Integer voiceLac) {
        this.voiceLac = voiceLac;
    }

    public final void setVoiceCellId(Integer voiceCellId) {
        this.voiceCellId = voiceCellId;
    }

    public final void setVoicePci(Integer voicePci) {
        this.voicePci = voicePci;
    }

    public final void setVoiceTac(Integer voiceTac) {
        this.voiceTac = voiceTac;
    }

    public final void setVoiceMcc(Integer voiceMcc) {
        this.voiceMcc = voiceMcc;
    }

    public final void setVoiceMnc(Integer voiceMnc) {
        this.voiceMnc = voiceMnc;
    }

    public final void setVoicePsc(Integer voicePsc) {
        this.voicePsc = voicePsc;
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

    public final void setVoiceRscp(Integer voiceRscp) {
        this.voiceRscp = voiceRscp;
    }

    public final void setVoiceEcNo(Integer voiceEcNo) {
        this.voiceEcNo = voiceEcNo;
    }

    public final void setVoiceRxLevel(Integer voiceRxLevel) {
        this.voiceRxLevel = voiceRxLevel;
    }

    public final void setVoiceRxquality(Integer voiceRxquality) {
        this.voiceRxquality = voiceRxquality;
    }

    public final void setVoiceSinr(Double voiceSinr) {
        this.voiceSinr = voiceSinr;
    }

    public final void setStarRating(Integer starRating) {
        this.starRating = starRating;
    }

    public final void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public final void setNvModule(String nvModule) {
        this.nvModule = nvModule;
    }

    public final void setIpV4(String ipV4) {
        this.ipV4 = ipV4;
    }

    public final void setIpV6(String ipV6) {
        this.ipV6 = ipV6;
    }

    public final void setIsManual(String isManual) {
        this.isManual = isManual;
    }

    public final void setIsEnterprise(String isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public final void setTestNotificationId(String testNotificationId) {
        this.testNotificationId = testNotificationId;
    }

    public final String getUserComment() {
        return userComment;
    }

    public final void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    /**
     * The CSV row uploaded with the results: every field but the row id, in declaration order,
     * null as an empty column. Returns null when the row cannot be built.
     */
    public final String getValuesInCsv(Context context) {
        try {
            Object[] values = {
                startedOn, date, type, activeTestType, networkSubtype, networkTypeWhenSpeedTestStart,
                networkChangeDuringSpeedTest, deviceId, make, model, deviceOS, versionName, deviceChipSet,
                deviceSerialNo, deviceFingerPrint, androidId, deviceSocModel, deviceCoreArch, baseband,
                buildNumber, cpuUsage, memoryUsage, clientOperatorName, operatorNameWhenWifi,
                networkTypeWhenWifi, apnName, band, mcc, mnc, pci, cellId, tac, cgi, eNodeBId, earfcn, psc,
                homeNetworkMcc, homeNetworkMnc, romingStatus, minDlRate, maxDlRate, avgDlRate, minUlRate,
                maxUlRate, avgUlRate, minLatency, maxLatency, avgLatency, jitter, pcktLoss, pcktTransmitted,
                pcktReceived, time, minRsrp, maxRsrp, avgRsrp, minRsrq, maxRsrq, avgRsrq, minRssi, maxRssi,
                avgRssi, minSinr, maxSinr, avgSinr, minSsRsrp, maxSsRsrp, avgSsRsrp, minSsRsrq, maxSsRsrq,
                avgSsRsrq, minSsSinr, maxSsSinr, avgSsSinr, ecNoCaptured, minRscp, maxRscp, avgRscp, minEcNo,
                maxEcNo, avgEcNo, minEcIo, maxEcIo, avgEcIo, rxQualityCaptured, minRxLevel, maxRxLevel,
                avgRxLevel, minRxquality, maxRxquality, avgRxquality, ssid, bssid, internalIp, wifiBand,
                securityType, frequency, channel, wiFiRssiCapturedHistory, wiFiSnrCapturedHistory,
                wifiMinRssi, wifiMaxRssi, wifiAvgRssi, minSnr, maxSnr, avgSnr, minLinkspeed, maxLinkspeed,
                avgLinkspeed, locationSource, latitude, longitude, altitude, gpsAccuracy, gpsTime, address,
                gpsStatus, nearestServerCity, nearestServerIP, nearestServerFrom, nearestServerFetchTime,
                serverlatitude, serverlongitude, clientPingIpAddress, destinationPingIpAddress, url1,
                url1ResponseCode, url1BrowseTime, url2, url2ResponseCode, url2BrowseTime, url3,
                url3ResponseCode, url3BrowseTime, dlPoints, ulPoints, batteryLevel, voltage, temperature,
                chargerType, chargerConnected, isDualSimCardReady, autoDateTimeEnable, neighboursInfo,
                wifiScanList, simSlot, voiceSim, dataSim, voiceNetworkType, voiceOperatorName, voiceLac,
                voiceCellId, voicePci, voiceTac, voiceMcc, voiceMnc, voicePsc, voiceRsrp, voiceRsrq,
                voiceRssi, voiceRscp, voiceEcNo, voiceRxLevel, voiceRxquality, voiceSinr, starRating,
                profileId, nvModule, ipV4, ipV6, isManual, isEnterprise, testNotificationId, userComment
            };
            StringBuilder csv = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    csv.append(',');
                }
                csv.append(values[i] != null ? values[i] : "");
            }
            return csv.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // NaN averages (e.g. from an empty sample list) are written as NaN rather than throwing.
        return new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(this);
    }
}
