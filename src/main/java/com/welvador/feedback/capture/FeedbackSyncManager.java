/*
 * Uploads one stored feedback record, chosen by the feedback data id in FeedbackPreferences, and
 * reports the outcome as a JSON CallbackResponseMessage through the CallBackAidl given to
 * syncFeedbackData. syncFeedbackData checks the network, copies device and profile ids from
 * PassivePreferences into FeedbackPreferences, and backfills stored rows that lack a device id. It
 * then calls startUpload, which refuses to start while another SyncTask is running. The task posts
 * either the plain FeedBack or the RcpFeedback form of the record and deletes the row after a
 * success response. Its onPostExecute reports failures and stops data collection, and
 * sendCallbackResponse clears the shared static activeTask.
 */
package com.welvador.feedback.capture;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.callback2.CallBackAidl;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.feedback.store.FeedbackStore;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.rcp.holder.feedback.RcpFeedback;

public class FeedbackSyncManager {
    private String tag = FeedbackSyncManager.class.getSimpleName();
    private static FeedbackSyncManager instance;
    private Context context;
    /**
     * Set by syncFeedbackData before any path can reach sendCallbackResponse; each sync call
     * replaces it, so results go to the most recent caller.
     */
    private CallBackAidl callback;
    /**
     * Static so the running check in startUpload sees the task across calls; sendCallbackResponse
     * clears it.
     */
    private static SyncTask activeTask;

    private FeedbackSyncManager(Context context) {
        this.context = context;
    }

    /**
     * The manager keeps the context from the first call; contexts passed later are ignored.
     */
    public static FeedbackSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackSyncManager(context);
        }
        return instance;
    }

    /**
     * synchronized, so two calls cannot both see no running task and both start one.
     * parentFeedbackId is used by the task only in its failure callback; the upload itself
     * re-reads the id from FeedbackPreferences.
     */
    private synchronized void startUpload(Context context, String parentFeedbackId) {
        try {
            if (activeTask != null && activeTask.isRunning()) {
                CallAnalyticsManager.getInstance(context);
                String feedbackId = FeedbackPreferences.getInstance(context).getFeedbackDataId();
                // A busy manager answers with a Failure for the currently stored id instead of
                // queueing a second upload.
                FeedbackSyncManager.getInstance(context).sendCallbackResponse("Failure", "Please wait, as previous process is still in progress", null,feedbackId,null);
            } else {
                activeTask = new SyncTask(context, parentFeedbackId);
                activeTask.executeBlocking(new String[0]);
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "fetchDataFromDbAndUpload() Exception: " + e.getMessage());
        }
    }

    /**
     * Builds and sends the JSON only when reason is non-empty; a null deviceId is simply not set.
     * activeTask is cleared whenever no exception is thrown first, including for the empty-reason
     * call from onPostExecute, which sends nothing.
     */
    private void sendCallbackResponse(String status, String reason, String exception, String feedbackId,String deviceId) {
        try {
            SdkActiveLogging.i(tag, "Preparing callback response message for the reason : " + reason);
            if (!TextUtils.isEmpty(reason)) {
                CallbackResponseMessage message = new CallbackResponseMessage();
                message.setStatus(status);
                message.setReason(reason);
                message.setException(exception);
                message.setFeedbackId(feedbackId);
                if (deviceId != null) {
                    message.setDeviceId(deviceId);
                }
                // Gson omits null fields by default, so a null exception or an unset device id
                // leaves those keys out of the JSON.
                String callbackString = new Gson().toJson(message);
                SdkActiveLogging.d(tag, "sendCallBackResponse, Callback response message : " + callbackString);
                callback.notifyResult(callbackString);
            }
            activeTask = null;
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendCallBackResponse() : " + e.getMessage());
        }
    }

    /**
     * Each branch below either starts an upload or sends a Failure callback that names the cause.
     */
    public final void syncFeedbackData(CallBackAidl callback) {
        this.callback = callback;
        SdkActiveLogging.i(tag, "Preparing data to sync on the server");
        String feedbackId = "";
        // Read before the network check so that the failure callbacks can still name the record.
        feedbackId = FeedbackPreferences.getInstance(context).getFeedbackDataId();
        if (NetworkHelper.getInstance(context).isNetworkConnected()) {
            String deviceId = null;
            deviceId = PassivePreferences.getInstance(context).getDeviceId(context);
            SdkActiveLogging.d(tag, "Device id from remote preference : " + deviceId);
            SdkActiveLogging.d(tag, "Device id from local preference : " + FeedbackPreferences.getInstance(context).getDeviceId());

            // Only a non-empty remote id overwrites the local one, so a device id saved by an
            // earlier sync stays usable when the remote lookup returns nothing.
            if (!TextUtils.isEmpty(deviceId)) {
                FeedbackPreferences.getInstance(context).setDeviceId(deviceId);
            }

            String profileId = PassivePreferences.getInstance(context).getProfileId();

            if(!TextUtils.isEmpty(profileId)) {
                FeedbackPreferences.getInstance(context).setProfileId(profileId);
            }

            // Tests the local copy, so either a fresh or a previously saved device id lets the
            // upload proceed. Rows stored before the id was known receive it here, before they are
            // read for upload.
            if (!TextUtils.isEmpty(FeedbackPreferences.getInstance(context).getDeviceId())) {
                FeedbackStore.getInstance(context).updateDeviceIdIfNull(FeedbackPreferences.getInstance(context).getDeviceId(),FeedbackPreferences.getInstance(context).getProfileId());
                startUpload(context, feedbackId);
            } else {
                CallAnalyticsManager.getInstance(context);
                FeedbackSyncManager.getInstance(context).sendCallbackResponse("Failure", "Device id not available", null,feedbackId,null);
            }
        } else {
            CallAnalyticsManager.getInstance(context);
            FeedbackSyncManager.getInstance(context).sendCallbackResponse("Failure", "Network not available", null,feedbackId,null);
        }
    }

    /**
     * One upload attempt. Its feedbackId is the id captured at creation and appears only in the
     * failure callback from onPostExecute.
     */
    final class SyncTask extends CoroutineAsyncTask<String, Void, String> {
        private Context context;
        private String feedbackId = "";

        public SyncTask(Context context, String feedbackId) {
            this.context = context;
            this.feedbackId = feedbackId;
        }

        /**
         * Returns message unchanged on success, which stays "Success". It returns "No data to
         * upload" when no row matches the stored id, and the upload-problem text on a rejected
         * response or any exception.
         */
        private String syncFeedbackDataForRcs(String message, Context context) {
            try {
                FeedBack feedBack = null;
                String feedbackId = FeedbackPreferences.getInstance(context).getFeedbackDataId();
                feedBack = FeedbackStore.getInstance(context).getFeedBackByDataId(feedbackId);

                if (feedBack != null) {
                    String jsonStr = new Gson().toJson(feedBack);

                    String url = PassiveHelper.getInstance(context).getBaseUrl()
                            + "/rest/NVConsumer/createFeedback";
                    String response = ServerApiClient.getInstance(context).syncFeedback(url, jsonStr);

                    // Success is a case-insensitive substring test for the exact text
                    // {"result":"success"}. A response of {"result":"Success"} passes, but
                    // {"result":"success","id":5} fails because the closing brace must follow
                    // directly.
                    if (!TextUtils.isEmpty(response) && response.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
                        String deviceId = PassiveHelper.getInstance(context).getDeviceId(context, feedBack.getDeviceId());
                        if (deviceId != null) {
                            // The Success callback is sent only when a device id resolves, but
                            // once the server has accepted the record, the row is deleted either
                            // way.
                            sendCallbackResponse("Success", message, null,feedbackId,deviceId);
                        }
                        FeedbackStore.getInstance(context).deleteById(feedBack.getFeedBackId());
                    } else {
                        message = "There is some problem in uploading data";
                    }
                } else {
                    message = "No data to upload";
                }

            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in syncFeedbackDataForRCS() : " + e.getMessage());
                message = "There is some problem in uploading data";
            }

            return message;
        }

        /**
         * Same flow as syncFeedbackDataForRcs, applied to the RcpFeedback form of the record.
         */
        private String syncRcpFeedbackDataForRcs(String message, Context context) {
            try {
                RcpFeedback rcpFeedBack = null;
                String feedbackId = FeedbackPreferences.getInstance(context).getFeedbackDataId();
                rcpFeedBack = FeedbackStore.getInstance(context).getRcpFeedbackByDataId(feedbackId);

                if (rcpFeedBack != null) {
                    String jsonStr = new Gson().toJson(rcpFeedBack);

                    String url = PassiveHelper.getInstance(context).getBaseUrl() + "/rest/NVConsumer/createFeedback";

                    String response = ServerApiClient.getInstance(context).syncFeedback(url, jsonStr);

                    if (!TextUtils.isEmpty(response) && response.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
                        String deviceId = PassiveHelper.getInstance(context).getDeviceId(context, rcpFeedBack.getDeviceId());
                        if (deviceId != null) {
                            sendCallbackResponse("Success", message, null,feedbackId,deviceId);
                        }
                        // The string id was set from the integer row id by cursorToRcpFeedback, so
                        // it parses back to that key.
                        FeedbackStore.getInstance(context).deleteById(Integer.parseInt(rcpFeedBack.getFeedbackId()));
                    } else {
                        message = "There is some problem in uploading data";
                    }
                } else {
                    message = "No data to upload";
                }

            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception in syncRcpFeedbackDataForRCS() : " + e.getMessage());
                message = "There is some problem in uploading data";
            }

            return message;
        }

        /**
         * Chooses the RCP or plain upload by the PassiveHelper flag. If the flag check itself
         * throws, the result stays "Success".
         */
        @Override
        protected final String doInBackground(String[] param) {

            String message = "Success";
            try {

                if (PassiveHelper.getInstance(context).isRcpEnabled()) {
                    CallAnalyticsManager.getInstance(context);
                    message = syncRcpFeedbackDataForRcs(message, context);
                } else {
                    CallAnalyticsManager.getInstance(context);
                    message = syncFeedbackDataForRcs(message, context);
                }
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
            }
            return message;
        }


        /**
         * "Success" in any case sends nothing more here, because the helper has already reported.
         * Any other non-empty text becomes a Failure callback, and an empty result only clears
         * activeTask. Data collection is stopped after each branch unless an earlier call throws.
         */
        @Override
        protected final void onPostExecute(String message) {
            try {

                if (!TextUtils.isEmpty(message)) {
                    if ("Success".equalsIgnoreCase(message)) {
                        CallAnalyticsManager.getInstance(context);
                    } else {
                        CallAnalyticsManager.getInstance(context)
                        ;
                        FeedbackSyncManager.getInstance(FeedbackSyncManager.this.context).sendCallbackResponse("Failure", message, null, feedbackId,null);
                    }
                } else {
                    CallAnalyticsManager.getInstance(context);
                    FeedbackSyncManager.getInstance(FeedbackSyncManager.this.context).sendCallbackResponse(null, "", null, feedbackId,null);
                }
                CallAnalyticsManager.getInstance(context);
                PassiveSdkHelper.getInstance(FeedbackSyncManager.this.context).stopDataCollection();
            } catch (Exception e) {
                SdkActiveLogging.e(tag, "Exception: onPostExecute() : " + e.getMessage());
            }
        }
    }
}
