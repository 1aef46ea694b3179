package com.welvador.feedback.holder;

/**
 * The JSON every feedback callback to the app carries. Fields left unset are null and Gson leaves
 * them out of the message.
 */
public class CallbackResponseMessage {

    private String status;

    private String reason;

    private String exception;

    private String feedbackId;

    private String deviceId;

    public CallbackResponseMessage() {
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setException(String exception) {
        this.exception = exception;
    }

    public final void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
