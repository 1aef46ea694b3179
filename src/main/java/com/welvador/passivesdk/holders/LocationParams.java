/*
 * Carries one location fix: coordinates, provider, accuracy, bearing, speed, time, satellite
 * count, altitude and age. Values are boxed, so an unset reading stays null. Only latitude,
 * longitude, accuracy and Altitude have getters. time has no setter, so through the members shown
 * it stays null.
 */
package com.welvador.passivesdk.holders;

public class LocationParams {

    private Double latitude;
    private Double longitude;
    private String provider;
    private Float accuracy;
    private Float bearing;
    private Float speed;
    private Long time;
    private Integer satellitesCount;
    /**
     * The field is spelled Altitude with a capital letter, which is also the label toString
     * prints.
     */
    private Double Altitude;
    private Long locationAge;

    public final Double getAltitude() {
        return Altitude;
    }

    public final void setAltitude(Double altitude) {
        Altitude = altitude;
    }

    public final void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public final void setSatellitesCount(Integer satellitesCount) {
        this.satellitesCount = satellitesCount;
    }

    /**
     * Stores locationAge as passed; the class does not derive it from time.
     */
    public final void setLocationAge(Long locationAge) {
        this.locationAge = locationAge;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final void setSpeed(Float speed) {
        this.speed = speed;
    }

    public final Float getAccuracy() {
        return accuracy;
    }

    /**
     * Prints every field, including time; a null provider appears as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "LocationParams{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider='" + provider + '\'' +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", time=" + time +
                ", satellitesCount=" + satellitesCount +
                ", Altitude=" + Altitude +
                ", locationAge=" + locationAge +
                '}';
    }
}
