package com.welvador.callback;

import java.util.List;

/**
 * App-facing callback of the feedback and speed test APIs. CommonServiceBinder forwards the
 * DataCollectionService's AIDL notifications to it: notifyResult to onResponse, notifyResultCode
 * to onSpeedTestStatus, notifyError to onResult and notifyWarning to onResultPerSecond.
 */
public interface DataCollectionCallBack {

    /**
     * Feedback and status responses as a JSON string.
     */
    void onResponse(String response);

    /**
     * Speed test progress: a message and the percentage to add to the progress so far.
     */
    void onSpeedTestStatus(String message, int percentage);

    /**
     * The final speed test result as a JSON string.
     */
    void onResult(String result);

    /**
     * The speed test reading of each second as a JSON string.
     */
    void onResultPerSecond(String result);

    /**
     * One JSON response message for each stored feedback handled by a retry upload run.
     */
    void responseInCaseOfRetryMechanism(List<String> response);
}
