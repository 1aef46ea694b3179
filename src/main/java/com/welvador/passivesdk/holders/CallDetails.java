package com.welvador.passivesdk.holders;

/**
 * One row of passive_call_detail as shown in the demo app's log screen. callTime is already
 * formatted as display text by CallDetailDBHelper.
 */
public class CallDetails {
    private String callTime;
    private String callName;
    private String callType;
    private String callStatus;
    private String nextAlarmTime;
    private Double latitude;
    private Double longitude;

    public final String getCallTime() {
        return callTime;
    }

    public final void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public final String getCallName() {
        return callName;
    }

    public final void setCallName(String callName) {
        this.callName = callName;
    }

    public final String getCallType() {
        return callType;
    }

    public final void setCallType(String callType) {
        this.callType = callType;
    }

    public final String getCallStatus() {
        return callStatus;
    }

    public final void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public final String getNextAlarmTime() {
        return nextAlarmTime;
    }

    public final void setNextAlarmTime(String nextAlarmTime) {
        this.nextAlarmTime = nextAlarmTime;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final Double getLongitude() {
        return longitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
