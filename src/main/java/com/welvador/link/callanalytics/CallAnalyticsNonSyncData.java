/*
 * Holds one row of the call analytics non-sync table, tracking a call whose data still has to be
 * uploaded. CallAnalyticsDataStore.insertNonSyncData writes only the fields that are non-null.
 * readEntries rebuilds instances from a cursor, leaving a field null when its column is null.
 */
package com.welvador.link.callanalytics;

/**
 * This model class contains callAnalyticsCallId, expiredInterval, timestamp and the zip file path
 */
public final class CallAnalyticsNonSyncData {

    /**
     * Primary key of the non-sync table; a second insert with the same id is skipped and logged.
     */
    private Integer callAnalyticsId;
    /**
     * Stored in a TEXT column and read back with Long.parseLong after trimming, so it must hold a
     * plain integer.
     */
    private Long timestamp;
    private Long expiredInterval;
    private String zipFilepath;

    public Integer getCallAnalyticsId() {
        return callAnalyticsId;
    }

    public void setCallAnalyticsId(Integer callAnalyticsId) {
        this.callAnalyticsId = callAnalyticsId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setZipFilepath(String zipFilepath) {
        this.zipFilepath = zipFilepath;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setExpiredInterval(Long expiredInterval) {
        this.expiredInterval = expiredInterval;
    }

    public Long getExpiredInterval() {
        return expiredInterval;
    }

    public String getZipFilepath() {
        return zipFilepath;
    }

    @Override
    public String toString() {
        return "CallAnalyticsNonSyncData{" +
                "callAnalyticsId=" + callAnalyticsId +
                ", timestamp=" + timestamp +
                ", expiredInterval=" + expiredInterval +
                ", zipFilepath='" + zipFilepath + '\'' +
                '}';
    }
}
