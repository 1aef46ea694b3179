/*
 * Runs a bound Android service whose binder lets a client register one callback and then relays
 * results, progress and messages to it. onCreate builds the stub. registerCallback stores the
 * client's callback in a field that every forwarding method reads, so it must be called first;
 * otherwise those calls throw on null inside their try blocks and only log. The same stub's
 * clearCallbacks hands that callback to FeedbackSyncManager for a feedback sync. The lifecycle
 * methods clear the progress notification when the service is destroyed or its task is removed.
 */
package com.welvador.feedback.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.callback2.CallBackAidl;
import com.welvador.callback2.RegisterCallback;
import com.welvador.feedback.capture.FeedbackSyncManager;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.netvelocity.notification.TestProgressNotifier;

public class DataCollectionService extends Service {

    private static final String TAG = DataCollectionService.class.getSimpleName();
    /**
     * Set only by registerCallback and null until then; each registration replaces the previous
     * one, so only the latest client receives results.
     */
    private CallBackAidl callbackInterface;
    /**
     * Stays null if building the stub in onCreate throws, in which case onBind returns null to the
     * binding client.
     */
    private RegisterCallback.RegisterCallbackStub binder;
    /**
     * Application context, set in onCreate and again in onStartCommand; the sync, analytics and
     * notification singletons read it.
     */
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkActiveLogging.i(TAG, "DataCollectionService is started");
        try {
            context = getApplicationContext();
            binder = new RegisterCallback.RegisterCallbackStub() {
                @Override
                public final void registerCallback(CallBackAidl iCallBackAidlInterface) {
                    callbackInterface = iCallBackAidlInterface;
                }

                @Override
                public final void clearCallbacks() {
                    // Despite its name, this starts a feedback sync and passes the registered
                    // callback along, which may still be null if no client registered.
                    FeedbackSyncManager.getInstance(context).syncFeedbackData(callbackInterface);
                }

                @Override
                public final void notifyDetails(String status, String reason, String exception) {
                    SdkActiveLogging.d("checkCallBack", "inside getActiveTestResult 1");
                    try {
                        SdkActiveLogging.d("checkCallBack", "inside getResult 1");
                        // A result message is sent only when a reason is given; status and
                        // exception may be empty or null and are serialized as they are.
                        if (!TextUtils.isEmpty(reason)) {
                            CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                            callbackResponseMessage.setStatus(status);
                            callbackResponseMessage.setReason(reason);
                            callbackResponseMessage.setException(exception);
                            Gson gson = new Gson();
                            // Gson turns the message into JSON, the single string that
                            // notifyResult carries across the binder.
                            String jsonResponse = gson.toJson(callbackResponseMessage);
                            SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + jsonResponse);
                            callbackInterface.notifyResult(jsonResponse);
                        }
                        // The service stops after every notifyDetails call, even when the reason
                        // is empty and nothing is sent; if sending throws first, this is skipped
                        // and the service keeps running.
                        stopSelf();
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in sendCallBackResponse() : " + e.getMessage());
                    }
                }

                @Override
                public final void notifyProgress(String message, int percent) {
                    SdkActiveLogging.d("checkCallBack", "inside sendStausToParentApp");
                    try {
                        // The percent value is passed through unchecked, so any range the client
                        // expects must be kept by the caller.
                        callbackInterface.notifyResultCode(message, percent);
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in sendStausToParentApp() : " + e.getMessage());
                    }
                }

                @Override
                public final void notifyMessage(String message) {
                    try {
                        SdkActiveLogging.d("checkCallBack", "inside sendPerSecondValue 1");
                        // Empty or null messages are dropped; any other message reaches the client
                        // as an error notification.
                        if (!TextUtils.isEmpty(message)) {
                            SdkActiveLogging.d("checkCallBack", "sendCallBackResponse, Callback response message : " + message);
                            callbackInterface.notifyError(message);
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in sendCallBackResponse() : " + e.getMessage());
                    }
                }

                @Override
                public final void cancelNotification(String message) {
                    CallAnalyticsManager.getInstance(context);
                    try {
                        SdkActiveLogging.d("checkCallBack", "sendPerSecondResult, inside sendPerSecondValue 1");
                        // Despite the method name, nothing is cancelled: a non-empty message is
                        // sent to the client as a warning.
                        if (!TextUtils.isEmpty(message)) {
                            SdkActiveLogging.d("checkCallBack", "sendPerSecondResult, Callback response message : " + message + ", iCallBackAidlInterface : " + callbackInterface);
                            callbackInterface.notifyWarning(message);
                        }
                    } catch (Exception e) {
                        SdkActiveLogging.e(TAG, "Exception in sendPerSecondResult() : " + e.getMessage());
                    }
                }
            };
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception: onCreate() : " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            SdkActiveLogging.i(TAG, "Service destroying");
            // Passing true also removes the notification tied to a foreground start, before the
            // progress notification is cleared.
            stopForeground(true);
            TestProgressNotifier.getInstance(context).clearNotification();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception: onDestroy() : " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            context = getApplicationContext();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception: onStartCommand() : " + e.getMessage());
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read, so a null intent on restart is handled.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try {
            // Runs when the user removes the app's task: the notification is cleared before
            // stopSelf so none remains after the service ends.
            stopForeground(true);
            TestProgressNotifier.getInstance(context).clearNotification();
            stopSelf();
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception: onTaskRemoved() : " + e.getMessage());
        }
    }
}
