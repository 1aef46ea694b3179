/*
 * Holds one Wi-Fi scan entry (ssid, bssid, capabilities, frequency, level and timestamp) as
 * nullable values filled only through setters, with no getters, so toString is the way to read
 * them back.
 */
package com.welvador.nvcore.bean;

@SuppressWarnings({"WeakerAccess", "Convert2Lambda", "RedundantSuppression", "unused"})
public class WifiScanHolder {

    private String ssid;
    private String bssid;
    private String capabilities;
    private Integer frequency;
    private Integer level;
    private Long timestamp;

    public final void setLevel(Integer level) {
        this.level = level;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and unset values print as null; level is
        // printed before frequency, which is the reverse of the field order.
        return "WifiScanHolder{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", level=" + level +
                ", frequency=" + frequency +
                ", timestamp=" + timestamp +
                '}';
    }
}
