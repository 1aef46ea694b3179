package com.welvador.activetest.holder;

/**
 * Gson target of the nearest-server reply, e.g. {"ip":"host:port","hostUrl":"http://host:port",
 * "location":"city","latitude":1.0,"longitude":2.0}.
 */
public class NearestServerHolder {
    private String ip;
    private String hostUrl;
    private String location;
    private Double latitude;
    private Double longitude;

    public final String getIp() {
        return ip;
    }

    public final String getHostUrl() {
        return hostUrl;
    }

    public final String getLocation() {
        return location;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "NearestServerHolder{ip=" + ip + ", hostUrl=" + hostUrl + ", location=" + location
                + ", latitude=" + latitude + ", longitude=" + longitude + '}';
    }
}
