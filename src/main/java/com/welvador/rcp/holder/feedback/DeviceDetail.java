/*
 * Holds descriptive details about a device, such as hardware, build, battery, location accuracy
 * and several yes-or-no flags, as one plain mutable object. Values come in only through the public
 * setters or through reflection, because the class offers no getters. Every field is a reference
 * type, so anything never set stays null rather than taking a zero or false default.
 */
package com.welvador.rcp.holder.feedback;

import java.util.List;

/**
 * Several fields, such as operator, badgeList, os, appVersion and count, have no setter in this
 * class. After the no-argument constructor they stay null unless something fills them by
 * reflection, for example Gson.
 */
public class DeviceDetail {

    private String operator;

    private String androidId;

    private String deviceOS;

    private String make;

    private String model;

    private List<String> badgeList;

    private List<String> deviceOSList;

    private String buildNumber;

    private String serialNumber;

    private String baseband;

    private String sdkVersion;

    private String versionName;

    private String chipset;

    private String socModel;

    private String coreArchitecture;

    private String deviceFingerprint;

    private String chargerConnectedStatus;

    private String batteryLevel;

    private String voltage;

    private String temperature;

    /**
     * Flags use Boolean rather than boolean, so a holder can carry three states: true, false, or
     * null for not recorded.
     */
    private Boolean isLayer3Enabled;

    private String macaddress;

    private Long lastExecutionTime;

    /**
     * Altitude is a Double and accuracy a Float, so accuracy keeps less precision than altitude.
     */
    private Double locationAltitude;

    private Float locationAccuracy;

    private String loggedInUserName;

    private String os;

    private String appVersion;

    private String profileId;

    private String geographyName;

    private String geographyL4Name;

    private String userType;

    private Boolean isAutoDateTimeEnabled;

    private Boolean isPhoneDualSim;

    private Boolean isGpsEnabled;

    private String appType;

    private Boolean isEnterprise;

    private Long count;

    public DeviceDetail() {
    }


    /**
     * Each setter stores the argument as given, with no check or conversion, and is final so a
     * subclass cannot change what it does; passing null clears the field.
     */
    public final void setIsAutoDateTimeEnabled(Boolean isAutoDateTimeEnabled) {
        this.isAutoDateTimeEnabled = isAutoDateTimeEnabled;
    }

    public final void setLocationAltitude(Double locationAltitude) {
        this.locationAltitude = locationAltitude;
    }

    public final void setLocationAccuracy(Float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public final void setIsEnterprise(Boolean isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public final void setIsGpsEnabled(Boolean isGpsEnabled) {
        this.isGpsEnabled = isGpsEnabled;
    }

    public final void setIsPhoneDualSim(Boolean isPhoneDualSim) {
        this.isPhoneDualSim = isPhoneDualSim;
    }

    public final void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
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

    public final void setChipset(String chipset) {
        this.chipset = chipset;
    }

    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final void setSocModel(String socModel) {
        this.socModel = socModel;
    }

    public final void setCoreArchitecture(String coreArchitecture) {
        this.coreArchitecture = coreArchitecture;
    }

    public final void setDeviceFingerprint(String deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

    public final void setChargerConnectedStatus(String chargerConnectedStatus) {
        this.chargerConnectedStatus = chargerConnectedStatus;
    }

    /**
     * Battery level, voltage and temperature are kept as strings, so units, ranges and number
     * format are whatever the caller supplies, and nothing here parses them.
     */
    public final void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public final void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
