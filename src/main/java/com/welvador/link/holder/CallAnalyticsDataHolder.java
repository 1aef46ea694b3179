/*
 * Mutable holder for five call-analytics strings: call type, media type, release type, call event
 * and call token. Every field starts as null and is changed only through its setter, with no
 * checks. toString prints all five in single quotes, showing the text null for fields never set.
 */
package com.welvador.link.holder;

public class CallAnalyticsDataHolder {
    private String callType;
    private String mediaType;
    private String callReleaseType;
    private String callAnalyticsCallEvent;
    private String callToken;


    /**
     * Accessors are final, so a subclass cannot override how these fields are read or written.
     */
    public final String getCallType() {
        return callType;
    }

    public final void setCallType(String callType) {
        this.callType = callType;
    }

    public final String getMediaType() {
        return mediaType;
    }

    public final void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public final String getCallReleaseType() {
        return callReleaseType;
    }

    public final void setCallReleaseType(String callReleaseType) {
        this.callReleaseType = callReleaseType;
    }

    public final String getCallAnalyticsCallEvent() {
        return callAnalyticsCallEvent;
    }

    public final void setCallAnalyticsCallEvent(String callAnalyticsCallEvent) {
        this.callAnalyticsCallEvent = callAnalyticsCallEvent;
    }

    public final String getCallToken() {
        return callToken;
    }

    public final void setCallToken(String callToken) {
        this.callToken = callToken;
    }

    @Override
    public String toString() {
        return "CallAnalyticsDataHolder{" +
                "callType='" + callType + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", callReleaseType='" + callReleaseType + '\'' +
                ", callAnalyticsCallEvent='" + callAnalyticsCallEvent + '\'' +
                ", callToken='" + callToken + '\'' +
                '}';
    }
}
