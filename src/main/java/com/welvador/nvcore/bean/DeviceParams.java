/*
 * Gathers a device snapshot into one mutable bean: make, model, build and OS details, identifiers
 * for two SIM slots, usage figures, and sensor and connectivity states. Most values are text kept
 * exactly as supplied. A few are boxed Booleans or numbers that stay null until set, and the
 * primitive flags start at false. Setters store their argument, while the clear methods ignore
 * their argument and reset the field to null.
 */
package com.welvador.nvcore.bean;

import java.util.List;

public class DeviceParams {
    private String make;
    private String model;
    private String versionName;
    private String moduleName;
    private String deviceOS;
    private String basebandVersion;
    /**
     * Printed by toString through the list's own toString, for example [a, b].
     */
    private List<String> cpuAndMemoryUsage;
    private String buildNumber;
    /**
     * This and isFlightMode are Strings, not Booleans, so callers must compare text to read them.
     */
    private String isdualSimCardReady;
    /**
     * Boxed, so it stays null until setIsEnterprise is called.
     */
    private Boolean isEnterprise;
    private String deviceSerialNo;
    private String deviceChipSet;
    private String isFlightMode;
    private String macAdress;
    private String dataConsumedByUser;
    private String cpuUsage;
    private String memoryUsage;
    private Boolean isVoLTE;
    private String baroMeterDetail;
    private String bluetoothArrayList;
    private Boolean gpsEnabled;
    /**
     * Primitive, so it reads false until set to true.
     */
    private boolean isAutoDateTimeEnable;
    private String dataUsageList;
    private String mobileNumber;
    private String socModel;
    private String coreArchitecture;
    private String fingurePrint;
    private String androidId;
    private String simtype2G3G;
    private String simtype2G3GSim2;
    /**
     * The capture time is kept in two separate forms, a Long and a text value, that are set
     * independently and not synchronised here.
     */
    private Long capturedOnMifi;
    private String capturedDateAndTimeMifi;
    private Integer sdkversionCode;
    private String pseudoUniqueId;
    private String deviceUpTime;
    private String appsDataUsage;
    private String currentAPN;
    private String iccidSim1;
    private String iccidSim2;
    private String screenState;
    private String wifiState;
    private String mobilityState;
    private String identifier;
    private String identifierSim2;
    private String imeiSim1;
    private String imeiSim2;
    /**
     * Primitive flag; false unless something assigns it.
     */
    private boolean hasCarrierPrivilges;
    private Long shutdownTime;
    private Boolean isLocationPermissionAllowAllTheTime;

    /**
     * Slot one's SIM type; slot two uses the separate simtype2G3GSim2 field.
     */
    public final String getSimtype2G3G() {
        return simtype2G3G;
    }

    /**
     * Accepts null, which leaves getIsEnterprise returning null.
     */
    public final void setIsEnterprise(Boolean isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public final void setSdkversionCode(Integer sdkversionCode) {
        this.sdkversionCode = sdkversionCode;
    }

    public final void setCapturedOnMifi(Long capturedOnMifi) {
        this.capturedOnMifi = capturedOnMifi;
    }

    /**
     * Ignores the argument it receives and always sets identifierSim2 to null, so
     * clearIdentifierSim2("x") still leaves null.
     */
    public final void clearIdentifierSim2(String identifierSim2) {
        this.identifierSim2 = null;
    }

    public final void setAutoDateTimeEnable(boolean isAutoDateTimeEnable) {
        this.isAutoDateTimeEnable = isAutoDateTimeEnable;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * The argument is ignored and isVoLTE becomes null, so getIsVoLTE then returns null rather
     * than false.
     */
    public final void clearVoLTE(Boolean isVoLTE) {
        this.isVoLTE = null;
    }

    /**
     * Ignores its argument; imeiSim1 always ends up null.
     */
    public final void clearImeiSim1(String imeiSim1) {
        this.imeiSim1 = null;
    }

    public final String getBuildNumber() {
        return buildNumber;
    }

    public final void setGpsEnabled(Boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    /**
     * Ignores its argument; imeiSim2 always ends up null.
     */
    public final void clearImeiSim2(String imeiSim2) {
        this.imeiSim2 = null;
    }

    public final String getBasebandVersion() {
        return basebandVersion;
    }

    /**
     * Stores the boxed value as given, including null.
     */
    public final void setLocationPermissionAllowAllTheTime(Boolean isLocationPermissionAllowAllTheTime) {
        this.isLocationPermissionAllowAllTheTime = isLocationPermissionAllowAllTheTime;
    }

    public final void setCapturedDateAndTimeMifi(String capturedDateAndTimeMifi) {
        this.capturedDateAndTimeMifi = capturedDateAndTimeMifi;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final void setSimtype2G3G(String simtype2G3G) {
        this.simtype2G3G = simtype2G3G;
    }

    public final String getMake() {
        return make;
    }

    public final void setSimtype2G3GSim2(String simtype2G3GSim2) {
        this.simtype2G3GSim2 = simtype2G3GSim2;
    }

    public final String getModuleName() {
        return moduleName;
    }

    public final void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public final String getIsdualSimCardReady() {
        return isdualSimCardReady;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public final String getModel() {
        return model;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final String getDeviceOS() {
        return deviceOS;
    }

    public final void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * May return null; unboxing it without a check throws NullPointerException.
     */
    public final Boolean getIsEnterprise() {
        return isEnterprise;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public final void setIsdualSimCardReady(String isdualSimCardReady) {
        this.isdualSimCardReady = isdualSimCardReady;
    }

    public final String getDeviceChipSet() {
        return deviceChipSet;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getIsFlightMode() {
        return isFlightMode;
    }

    public final void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public final String getCpuUsage() {
        return cpuUsage;
    }

    public final void setDeviceChipSet(String deviceChipSet) {
        this.deviceChipSet = deviceChipSet;
    }

    public final String getMemoryUsage() {
        return memoryUsage;
    }

    public final void setIsFlightMode(String isFlightMode) {
        this.isFlightMode = isFlightMode;
    }

    /**
     * May return null, either because it was never set or after clearVoLTE, so check before
     * unboxing.
     */
    public final Boolean getIsVoLTE() {
        return isVoLTE;
    }

    public final void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public final String getBaroMeterDetail() {
        return baroMeterDetail;
    }

    public final void setBaroMeterDetail(String baroMeterDetail) {
        this.baroMeterDetail = baroMeterDetail;
    }

    /**
     * Null until setGpsEnabled is called, so callers must check before unboxing.
     */
    public final Boolean getGpsEnabled() {
        return gpsEnabled;
    }

    /**
     * Stored as given; toString prints it in full.
     */
    public final void setAndroidId(String androidId) {
        this.androidId = androidId;
    }


    @Override
    public String toString() {
        // Text fields are wrapped in single quotes, so a null one prints as make='null', while
        // booleans and numbers print unquoted. Device and SIM identifiers such as the IMEI and
        // ICCID values appear in full in this text.
        return "DeviceParams{" +
                "make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", versionName='" + versionName + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", basebandVersion='" + basebandVersion + '\'' +
                ", cpuAndMemoryUsage=" + cpuAndMemoryUsage +
                ", buildNumber='" + buildNumber + '\'' +
                ", isdualSimCardReady='" + isdualSimCardReady + '\'' +
                ", isEnterprise=" + isEnterprise +
                ", deviceSerialNo='" + deviceSerialNo + '\'' +
                ", deviceChipSet='" + deviceChipSet + '\'' +
                ", isFlightMode='" + isFlightMode + '\'' +
                ", macAdress='" + macAdress + '\'' +
                ", dataConsumedByUser='" + dataConsumedByUser + '\'' +
                ", cpuUsage='" + cpuUsage + '\'' +
                ", memoryUsage='" + memoryUsage + '\'' +
                ", isVoLTE=" + isVoLTE +
                ", baroMeterDetail='" + baroMeterDetail + '\'' +
                ", bluetoothArrayList='" + bluetoothArrayList + '\'' +
                ", gpsEnabled=" + gpsEnabled +
                ", isAutoDateTimeEnable=" + isAutoDateTimeEnable +
                ", dataUsageList='" + dataUsageList + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", socModel='" + socModel + '\'' +
                ", coreArchitecture='" + coreArchitecture + '\'' +
                ", fingurePrint='" + fingurePrint + '\'' +
                ", androidId='" + androidId + '\'' +
                ", simtype2G3G='" + simtype2G3G + '\'' +
                ", simtype2G3GSim2='" + simtype2G3GSim2 + '\'' +
                ", capturedOnMifi=" + capturedOnMifi +
                ", capturedDateAndTimeMifi='" + capturedDateAndTimeMifi + '\'' +
                ", sdkversionCode=" + sdkversionCode +
                ", pseudoUniqueId='" + pseudoUniqueId + '\'' +
                ", deviceUpTime='" + deviceUpTime + '\'' +
                ", appsDataUsage='" + appsDataUsage + '\'' +
                ", currentAPN='" + currentAPN + '\'' +
                ", iccidSim1='" + iccidSim1 + '\'' +
                ", iccidSim2='" + iccidSim2 + '\'' +
                ", screenState='" + screenState + '\'' +
                ", wifiState='" + wifiState + '\'' +
                ", mobilityState='" + mobilityState + '\'' +
                ", identifier='" + identifier + '\'' +
                ", identifierSim2='" + identifierSim2 + '\'' +
                ", imeiSim1='" + imeiSim1 + '\'' +
                ", imeiSim2='" + imeiSim2 + '\'' +
                ", hasCarrierPrivilges=" + hasCarrierPrivilges +
                ", shutdownTime=" + shutdownTime +
                ", isLocationPermissionAllowAllTheTime=" + isLocationPermissionAllowAllTheTime +
                '}';
    }

    public final void setPseudoUniqueId(String pseudoUniqueId) {
        this.pseudoUniqueId = pseudoUniqueId;
    }

    /**
     * Returns the primitive flag, which is false until setAutoDateTimeEnable(true) is called.
     */
    public final boolean isAutoDateTimeEnable() {
        return isAutoDateTimeEnable;
    }

    public final String getSocModel() {
        return socModel;
    }

    public final void setScreenState(String screenState) {
        this.screenState = screenState;
    }

    public final String getCoreArchitecture() {
        return coreArchitecture;
    }

    public final String getFingurePrint() {
        return fingurePrint;
    }

    public final String getAndroidId() {
        return androidId;
    }
    public final String getScreenState() {
        return screenState;
    }
}
