/*
 * Collects device, cell and location details through setters and renders them as text. Its fields
 * are private and it has no getters, so toString is the only place in the class that reads them
 * back.
 */
package com.welvador.passivesdk.holders.profile;

public class ProfileHolder {

    /**
     * Boxed types let each value stay null until its setter runs, and toString prints such values
     * as null.
     */
    private Integer mcc;
    private Integer mnc;
    private Integer cellId;
    private String make;
    private String model;
    private String deviceId;
    private String os;
    private Double latitude;
    private Double longitude;
    private String appVersion;
    private String module;

    public ProfileHolder() {
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setMnc(Integer mnc) {
        this.mnc = mnc;
    }

    public final void setModule(String module) {
        this.module = module;
    }

    public final void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    public final void setMake(String make) {
        this.make = make;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setOs(String os) {
        this.os = os;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes: an mcc of 404 prints as MCC='404', and an unset
        // one as MCC='null'. appVersion and module are set but never printed.
        return "NvProfileHolder{MCC='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", cellId='" + cellId + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
