/*
 * Write-only holder for a boxed timestamp and an event string; neither field has a getter.
 */
package com.welvador.link.holder;

public class CallAnalyticsStateHolder {


    private Long timestamp;
    private String event;

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setEvent(String event) {
        this.event = event;
    }
}
