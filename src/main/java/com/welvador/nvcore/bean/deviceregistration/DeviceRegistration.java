/*
 * Collects device, SIM, app, push-key and operator details for a device registration as plain
 * strings plus a nested APKDetail, set one field at a time through final setters. The setters
 * store values as given without any checks, so a field that is never set stays null. The class has
 * no getters; toString is its one way to read the values back, as a single line.
 */
package com.welvador.nvcore.bean.deviceregistration;

public class DeviceRegistration {

    private String imei;
    private String imsi;
    private String deviceOS;
    private String make;
    private String model;
    private String deviceID;
    private String appVersion;
    private String clientName;
    private String fcmKey;
    private String nvVersion;
    private String operatorName;
    /**
     * Nested package details; toString embeds this object's own toString output, or the text null
     * when it is unset.
     */
    private APKDetail apkDetail;
    private String sdkAppVersion;
    private String appName;
    private String pseudoId;

    public DeviceRegistration() {
        super();
    }

    public final void setApkDetail(APKDetail apkDetail) {
        this.apkDetail = apkDetail;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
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

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public final void setSdkAppVersion(String sdkAppVersion) {
        this.sdkAppVersion = sdkAppVersion;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setPseudoId(String pseudoId) {
        this.pseudoId = pseudoId;
    }

    @Override
    public String toString() {
        // Values from imei through operatorName are wrapped in single quotes, while apkDetail,
        // sdkAppVersion, appName and pseudoId are appended bare, so a null there prints as null
        // without quotes.
        return "DeviceRegistration{" +
                "imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", clientName='" + clientName + '\'' +
                ", fcmKey='" + fcmKey + '\'' +
                ", nvVersion='" + nvVersion + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", apkDetail=" + apkDetail +
                ", sdkAppVersion=" + sdkAppVersion +
                ", appName=" + appName +
                ", pseudoId=" + pseudoId+
                '}';
    }
}
