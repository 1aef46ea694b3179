/*
 * Uploads feedback records held in FeedbackStore to the server whenever connectivity changes, and
 * reports each outcome to a registered callback. register saves the callback and installs a
 * connectivity receiver. On each broadcast the receiver waits ten seconds, checks that the network
 * is up and starts an UploadTask unless one is still running. The task reads either RCP or plain
 * feedback, posts each record's JSON, keeps a per-record retry count and queues one JSON result
 * per record in the shared responses list. onPostExecute clears the running task, hands the queued
 * results to the callback in one call and empties the list.
 */
package com.welvador.link.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.feedback.holder.FeedBack;
import com.welvador.feedback.store.FeedbackStore;
import com.welvador.nvcore.network.NetworkHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.rcp.holder.feedback.RcpFeedback;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@SuppressWarnings("unchecked")
public final class FeedbackUploader {

	/**
	 * LOG TAG FOR LOGGER ALERT
	 */
	private String logTag = "Feedback";
	/**
	 * Static, so at most one upload runs across all uploader instances. It is cleared in
	 * onPostExecute.
	 */
	private static UploadTask currentTask;

	/**
	 * Used only to reach the application context when the receiver is registered.
	 */
	private Context context;
	/**
	 * Created and registered once per uploader; later register calls reuse it.
	 */
	private ConnectivityReceiver receiver;
	private DataCollectionCallBack callBack;
	/**
	 * Shared by every task of this uploader: uploadFeedback appends one JSON result per processed
	 * record and onPostExecute sends and clears them.
	 */
	private List<String> responses = new ArrayList<String>();

	public FeedbackUploader(Context context) {
		this.context = context;
	}

	public final class ConnectivityReceiver extends BroadcastReceiver {

		/**
		 * Gives the delayed runnable access to the enclosing uploader's log tag.
		 */
		final FeedbackUploader getOuter() {
			return FeedbackUploader.this;
		}

		@Override
		public final void onReceive(final Context context, Intent intent) {

			try {

				// Handler() binds to the looper of the thread running onReceive, the main thread
				// for a receiver registered on a context, so the check below runs there 10000 ms
				// later.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {

						// The network state is read afresh after the delay, so a broadcast for a
						// lost connection starts no upload.
						if (NetworkHelper.getInstance(context).isNetworkConnected()) {
							SdkLogger.info2(getOuter().logTag, "Feedback Network Switcher is called");
							// A task that exists but no longer runs is replaced; only a running
							// one makes this broadcast a no-op.
							if (currentTask != null && currentTask.isRunning()) {
								SdkLogger.debug2(getOuter().logTag, "uploadNonSyncFeedback: Please wait, as previous process is still in progress");
							} else {
								SdkLogger.debug2(getOuter().logTag, "uploadNonSyncFeedback: Inside AsynTask");
								// The task captures the context given to onReceive, not the
								// uploader's own context field.
								currentTask = new UploadTask(context);
								currentTask.executeBlocking(new String[0]);
							}
						}
					}
				}, 10000);
			} catch (Exception e) {
				SdkLogger.error2(logTag, "Exception in onReceive : " + e.getMessage());
			}
		}
	}

	/**
	 * An inner class, so it reads the enclosing uploader's callback and appends to its responses
	 * list.
	 */
	public final class UploadTask extends CoroutineAsyncTask {

		private Context context;

		public UploadTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected final Object doInBackground(Object[] objects) {
			// Returns "Success", or the upload-failure text once any record has failed.
			return syncInBackground();
		}

		@Override
		protected final void onPostExecute(Object o) {
			try {
				// Cleared first so the next connectivity broadcast can start a fresh task even if
				// result delivery below throws.
				currentTask = null;
				try {
					if (responses != null && responses.size() > 0) {
						SdkLogger.info2(logTag, "sendCallBackResponse, Callback response message : " + responses.toString());
						// All queued results go in one call; if callBack is null the call throws,
						// the error is logged and the list is kept, so those results go out with
						// the next batch.
						callBack.responseInCaseOfRetryMechanism(responses);
						responses.clear();
					}
				} catch (Exception e) {
					SdkLogger.error2(logTag, "Exception in sendCallBackResponse() : " + e.getMessage());
				}
			} catch (Exception e) {
				SdkLogger.error2(logTag, "Exception: onPostExecute() : " + e.getMessage());
			}
		}

		private String syncInBackground() {

			// Passed through every upload. Each failure replaces it with the error text.
			String result = "Success";
			try {
				// The RCP setting picks which of the two stored lists is uploaded; the other list
				// is left untouched on this pass.
				if (PassiveHelper.getInstance(context).isRcpEnabled()) {
					result = syncRcpFeedback(result);
				} else {
					result = syncFeedback(result);
				}
			} catch (Exception e) {
				SdkLogger.error2(logTag, "PassiveDataSyncTask doInBackground() Exception: " + e.getMessage());
			}
			return result;
		}

		private String syncRcpFeedback(String result) {
			try {
				FeedbackStore store = FeedbackStore.getInstance(context);
				List<RcpFeedback> rcpFeedbackList = store.getRcpFeedbackList();
				if (!rcpFeedbackList.isEmpty()) {
					/** Sync All un-uploaded feedback*/
					for (RcpFeedback rcpFeedback : rcpFeedbackList) {
						String feedBackId = rcpFeedback.getParentFeedbackId();
						String devicebackId = rcpFeedback.getDeviceId();
						SdkLogger.debug2(logTag, "uploadNonSyncFeedbackRcp: doInBackground devicebackId :" + devicebackId);
						// Records without a device id are skipped and stay in the store with their
						// retry count unchanged.
						if (devicebackId != null) {
							// The RCP feedback id is a string; a non-numeric one throws here,
							// ending the loop, so the remaining records wait for a later run.
							Integer id = Integer.parseInt(rcpFeedback.getFeedbackId());
							SdkLogger.debug2(logTag, "uploadNonSyncFeedbackRcp: doInBackground feedbackId :" + feedBackId);
							Gson gson = new Gson();
							String param = gson.toJson(rcpFeedback);
							// result is threaded through, so a failure's text is kept even if
							// later records succeed.
							result = uploadFeedback(result, feedBackId, devicebackId, id, param);
						}
					}
				}
			} catch (Exception e) {
				SdkLogger.error2(logTag, "Exception: syncRcpFeedbackData() : " + e.getMessage());
			}
			return result;
		}

		/**
		 * Same flow as the RCP variant, but the feedback id is already an Integer, so no parsing
		 * step can fail here.
		 */
		private String syncFeedback(String result) {
			try {
				// Sync All un-uploaded feedback
				FeedbackStore store = FeedbackStore.getInstance(context);
				List<FeedBack> feedbacks = store.getFeedBackList();
				if (!feedbacks.isEmpty()) {
					for (FeedBack feedBack : feedbacks) {
						String feedBackId = feedBack.getParentFeedbackId();
						String devicebackId = feedBack.getDeviceId();
						SdkLogger.debug2(logTag, "uploadNonSyncFeedback: doInBackground devicebackId :" + devicebackId);
						if (devicebackId != null) {
							Integer id = feedBack.getFeedBackId();
							SdkLogger.debug2(logTag, "uploadNonSyncFeedback: doInBackground feedbackId :" + feedBackId);
							Gson gson = new Gson();
							String param = gson.toJson(feedBack);
							result = uploadFeedback(result, feedBackId, devicebackId, id, param);
						}
					}
				}
			} catch (Exception e) {
				SdkLogger.error2(logTag, "Exception: syncFeedbackData() : " + e.getMessage());
			}
			return result;
		}

		private String uploadFeedback(String result, String feedBackId, String devicebackId, Integer id, String param) {
			try {

				FeedbackStore store = FeedbackStore.getInstance(context);
				// The stored count is the number of upload attempts left for this record. Example:
				// starting at 3, three failed uploads lower it to 2, 1 and 0, and the next run
				// takes the branch below without contacting the server.
				int count = store.getRetryUploadCount(id);
				SdkLogger.debug2(logTag, "uploadNonSyncFeedback: doInBackground retryUploadCount : " + count);

				// No retries left: report the failure and drop the stored feedback
				if (count == 0) {
					try {
						CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
						callbackResponseMessage.setStatus("Failure");
						callbackResponseMessage.setReason("RETRY_COUNT_EXCEEDED");
						callbackResponseMessage.setException(null);
						callbackResponseMessage.setFeedbackId(feedBackId);
						PassiveHelper helper1 = PassiveHelper.getInstance(context);
						String deviceId = helper1.getDeviceId(context, null);
						if (deviceId != null) {
							callbackResponseMessage.setDeviceId(deviceId);
						}
						Gson gson = new Gson();
						String jsonResponse = gson.toJson(callbackResponseMessage);
						responses.add(jsonResponse);
					} catch (Exception e) {
						SdkLogger.error2(logTag, "Exception in storeResponseInList() : " + e.getMessage());
					}
					SdkLogger.debug2(logTag, "uploadNonSyncFeedback: delete feedbackId : " + feedBackId);
					store = FeedbackStore.getInstance(context);
					// The result is queued before the record is deleted, so the exhausted record
					// is reported once and never processed again.
					store.deleteById(id);
					return result;
				}
				PassiveHelper helper = PassiveHelper.getInstance(context);
				String url = helper.getBaseUrl() + "/rest/NVConsumer/createFeedback";
				SdkLogger.debug2(logTag, "uploadNonSyncFeedback: uploadDataToServer : " + feedBackId);
				String response = ServerApiClient.getInstance(context).syncFeedback(url, param);
				SdkLogger.debug2(logTag, "uploadNonSyncFeedback: response : " + response);
				if (!TextUtils.isEmpty(response)) {
					// Success means the response contains that exact compact text, compared in
					// lower case: {"Result":"SUCCESS"} matches, but a version with a space after
					// the colon does not.
					if (response.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
						SdkLogger.debug2(logTag, "uploadNonSyncFeedback: delete feedbackId after success: " + id);
						store = FeedbackStore.getInstance(context);
						// The record is deleted before the success message is built, so an error
						// while building it loses only the report, not the upload.
						store.deleteById(id);
						try {
							CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
							callbackResponseMessage.setStatus("Success");
							callbackResponseMessage.setReason("Success");
							callbackResponseMessage.setException(null);
							callbackResponseMessage.setFeedbackId(feedBackId);
							PassiveHelper helper1 = PassiveHelper.getInstance(context);
							// Only this success report passes the record's device id to
							// getDeviceId; the two failure reports pass null.
							String deviceId = helper1.getDeviceId(context, devicebackId);
							if (deviceId != null) {
								callbackResponseMessage.setDeviceId(deviceId);
							}
							Gson gson = new Gson();
							String jsonResponse = gson.toJson(callbackResponseMessage);
							responses.add(jsonResponse);
						} catch (Exception e) {
							SdkLogger.error2(logTag, "Exception in storeResponseInList() : " + e.getMessage());
						}
						return result;
					}
				}
				// An empty response, or one without the success text, reaches this point.
				String errorResult = "There is some problem in uploading data";
				// The error text replaces result for the rest of this run.
				result = errorResult;
				try {
					CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
					callbackResponseMessage.setStatus("Failure");
					callbackResponseMessage.setReason(errorResult);
					callbackResponseMessage.setException(null);
					callbackResponseMessage.setFeedbackId(feedBackId);
					PassiveHelper helper1 = PassiveHelper.getInstance(context);
					String deviceId = helper1.getDeviceId(context, null);
					if (deviceId != null) {
						callbackResponseMessage.setDeviceId(deviceId);
					}
					Gson gson = new Gson();
					String jsonResponse = gson.toJson(callbackResponseMessage);
					responses.add(jsonResponse);
				} catch (Exception e) {
					SdkLogger.error2(logTag, "Exception in storeResponseInList() : " + e.getMessage());
				}
				SdkLogger.debug2(logTag, "uploadNonSyncFeedback: PROBLEM_IN_UPLOAD : " + feedBackId);
				store = FeedbackStore.getInstance(context);
				// The record stays stored with one attempt fewer; an exception anywhere earlier,
				// such as a failing server call, skips this, so that attempt does not lower the
				// count.
				store.updateRetryUploadCount(id, count - 1);
			} catch (Exception e) {
				SdkLogger.error2(logTag, "Exception: uploadFinalFeedbackData() : " + e.getMessage());
			}
			return result;
		}
	}

	public final void register(DataCollectionCallBack callBack) {

		// Once a callback is set, later register calls do not replace it.
		if (this.callBack == null) {
			this.callBack = callBack;
		}
		if (receiver == null) {
			receiver = new ConnectivityReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registration uses the application context, so the receiver is tied to the app rather
			// than to the context passed to the constructor.
			context.getApplicationContext().registerReceiver(receiver, filter);
		}
	}
}
