/*
 * Holds a licence record for a device: status, deviceId, licenseId, a Long expiryTime and a
 * reason, with getters only for the first three.
 */
package com.welvador.passivesdk.holders;

public class LicenceDetail {
    private String status;
    private String deviceId;
    private String licenseId;
    private Long expiryTime;
    private String reason;

    public final String getStatus() {
        return status;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getLicenseId() {
        return licenseId;
    }

    /**
     * Prints the two ids and expiryTime; status and reason are left out.
     */
    @Override
    public String toString() {
        return "LicenceDetail{" +
                "deviceId='" + deviceId + '\'' +
                ", licenseId='" + licenseId + '\'' +
                ", expiryTime=" + expiryTime +
                '}';
    }
}
