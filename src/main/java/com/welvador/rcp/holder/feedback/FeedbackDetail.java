package com.welvador.rcp.holder.feedback;

/**
 * The feedback part of an RcpFeedback record. The SDK fills none of it, so the record carries it
 * as null.
 */
public class FeedbackDetail {

    public FeedbackDetail() {
    }
}
