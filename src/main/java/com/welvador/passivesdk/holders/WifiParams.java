/*
 * Stores one Wi-Fi connection snapshot: ssid, bssid, channel, signal strength, frequency, MAC and
 * IP address, link speed, snr and the network type reported alongside Wi-Fi. Each field has a
 * setter; macAddress and frequency have no getter and are read back only through toString. Values
 * are boxed or String, so anything not set stays null.
 */
package com.welvador.passivesdk.holders;

public class WifiParams {

    private String ssid;
    private String bssid;
    private Integer channel;
    /**
     * wifirssi is printed under the label rssi in toString.
     */
    private Integer wifirssi;
    private Integer frequency;
    private String macAddress;
    private String networkTypeWhenWifi;
    /**
     * linkSpeed is stored as given, with no unit attached.
     */
    private Integer linkSpeed;
    private String ipAddress;
    /**
     * snr is a Double, the only fractional value here.
     */
    private Double snr;


    public final String getSsid() {
        return ssid;
    }

    public final void setSnr(Double snr) {
        this.snr = snr;
    }

    public final Integer getChannel() {
        return channel;
    }

    public final void setChannel(Integer channel) {
        this.channel = channel;
    }

    public final void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public final String getBssid() {
        return bssid;
    }

    public final void setWifirssi(Integer wifirssi) {
        this.wifirssi = wifirssi;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final Integer getWifirssi() {
        return wifirssi;
    }

    public final void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public final void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public final String getNetworkTypeWhenWifi() {
        return networkTypeWhenWifi;
    }

    public final void setLinkSpeed(Integer linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public final void setNetworkTypeWhenWifi(String networkTypeWhenWifi) {
        this.networkTypeWhenWifi = networkTypeWhenWifi;
    }

    public final Integer getLinkSpeed() {
        return linkSpeed;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public final String getIpAddress() {
        return ipAddress;
    }

    public final Double getSnr() {
        return snr;
    }

    /**
     * String fields are quoted except ipAddress, so an unset address prints as null while an unset
     * ssid prints as 'null'.
     */
    @Override
    public String toString() {
        return "WifiParams{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", channel=" + channel +
                ", rssi=" + wifirssi +
                ", frequency=" + frequency +
                ", macAddress='" + macAddress + '\'' +
                ", networkTypeWhenWifi='" + networkTypeWhenWifi + '\'' +
                ", linkSpeed=" + linkSpeed +
                ", ipAddress=" + ipAddress +
                ", snr=" + snr +
                '}';
    }
}
