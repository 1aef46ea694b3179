package com.welvador.link.callanalytics.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import com.welvador.async.CoroutineAsyncTask;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.db.CallAnalyticsDataStore;
import com.welvador.link.callanalytics.service.PassiveService;
import com.welvador.link.feedback.FeedbackUploader;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;

/**
 * This class is used to initialize the CallAnalyticsSDk
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CallCaptureHandler {
    private static CallCaptureHandler instance;
    private final String logTag = "CallAnalyticsCapturing";
    private String tag = CallCaptureHandler.class.getSimpleName();
    private Context appContext;
    private HangUpEventTask hangUpTask;
    private UploadNonSyncDataTask uploadTask;

    private CallCaptureHandler(Context context) {
        this.appContext = context;
    }

    public static CallCaptureHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CallCaptureHandler(context);
        }
        return instance;
    }

    public static void handleInit(Intent intent, Context context) {
        try {

            if (intent != null) {
                Bundle bundle = intent.getBundleExtra("init");
                if (bundle != null) {
                    Config config = bundle.getParcelable("config");

                    if (config != null) {

                        PassivePreferences.getInstance(context)
                                .setExpiredInterval(config.getExpiredInterval());

                        PassivePreferences.getInstance(context)
                                .setIsSyncOnlyWifiByConfig(config.isSyncOnWiFi());

                        PassivePreferences.getInstance(context)
                                .setRetryUploadCountByConfig(config.getRetryUploadCount());

                        CallAnalyticsManager.getInstance(context).registerNetworkReceiver();

                        CallAnalyticsManager.getInstance(context).configureServerUrl(config);
                    }
                }
            }

            DataCollector.create(context).updateDualSimStatus();

        } catch (Exception e) {
            SdkLogger.error2("CallAnalyticsExposeApiHelper",
                    "Exception in init :" + e.getMessage());
        }
    }

    public final void hangUp(Intent intent) {
        hangUpTask = new HangUpEventTask(intent);
        hangUpTask.execute();
    }

    public final void registerFeedbackNetworkSwitcher(DataCollectionCallBack dataCollectionCallBack) {
        try {
            new FeedbackUploader(appContext).register(dataCollectionCallBack);
        } catch (Exception e) {
            SdkLogger.error2(tag,
                    "Exception in registerFeedbackNetworkSwitcher : " + e.getMessage());
        }
    }

    public final void uploadNonSyncData(Context context) {
        SdkLogger.info2(logTag, "uploadNonSyncData GlobalRemo");

        if (uploadTask == null || !uploadTask.isRunning()) {
            uploadTask = new UploadNonSyncDataTask(context);
            uploadTask.execute();
        }

    }

    public final void startCallHandling(Intent intent, Context context) {
        try {
            DataCollector.create(context).setNetworkTypeInPreferenceSim2(context);

            CallAnalyticsManager.getInstance(appContext).clearToken();
            CallAnalyticsManager.getInstance(appContext).clearCallReleaseType();

            if (!CallAnalyticsManager.getInstance(appContext).isTimerStopped()) {

                CallAnalyticsManager.getInstance(appContext).stopCaptureTimer();

                int callId = PassivePreferences.getInstance(appContext).getCallAnalyticsId();
                SdkLogger.info2(tag, "callId : " + callId);
                CallAnalyticsDataStore.getInstance(appContext)
                        .deletePassiveDataForCallId(callId);

                CallAnalyticsDataStore.getInstance(appContext).deleteNonSyncEntryForId(callId);
            } else {
                SdkLogger.info2(tag, "init() Timer is stopped");
            }

            SdkLogger.info2(logTag, "Call started");
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String callType = bundle.getString("callType", null);
                String direction = bundle.getString("callDirection", null);
                SdkLogger.info2(logTag, "callType: " + callType + " , callDirection: " + direction);
                PassivePreferences.getInstance(context).setCallType(callType);
                PassivePreferences.getInstance(context).setCallDirection(direction);
            } else {
                SdkLogger.info2(tag, "startCallAnalyticsHandling() Bundle is null");
            }
            CallAnalyticsManager.getInstance(context).startCallAnalyticsService();
            CallAnalyticsManager.getInstance(context).startCaptureOrFetchConfig();
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: startCallAnalyticsHandling() :" + e.getMessage());
        }
    }

    public final void endCallAnalyticsHandling2(Intent intent, Context context) {

        try {
            SdkLogger.info2(logTag, "Call end");
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                SdkLogger.debug2(tag,
                        "endCallAnalyticsHandling() Bundle data is not initialized");
                return;
            }
            CallAnalyticsManager.getInstance(context).stopPassiveService();

            String hangupReason =
                    bundle.getString("callReleaseType", null);
            SdkLogger.info2(logTag, "hangupReason: " + hangupReason);
            if (!CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                CallDetailDBHelper.getInstance(appContext).insert(System.currentTimeMillis(),
                        "CallAnalytics", "Call End");

                CallAnalyticsManager.getInstance(context).stopCaptureTimer();

                CallAnalyticsManager.getInstance(context).storeAndSyncData(hangupReason);
            } else {

                CallAnalyticsManager.getInstance(context).deleteDataFile();
                CallAnalyticsManager.getInstance(context).clearCallEvents();
            }

            PassivePreferences.getInstance(context).setSimType(null);

            if (PassiveHelper.getRunningService(appContext, PassiveService.class.getName()) != null) {
                PassiveHelper.getInstance(context).stopRunningService();
            }

        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: endCallAnalyticsHandling() :" + e.getMessage());
        }

    }

    public final void setCallFilepath(Intent intent, Context context) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String callAnalyticsDataFilepath =
                        bundle.getString("callAnalyticsFilepath", null);

                CallAnalyticsManager.getInstance(context).setDataFilePath(callAnalyticsDataFilepath);

                if (!CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(appContext).insert(System.currentTimeMillis(),
                            "CallAnalytics", "File Path");
                }

            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: setCallAnalyticsFilepath() :" + e.getMessage());
        }
    }

    public final void handleEventDuringCall(Intent intent, Context context) {

        try {
            Bundle bundle = intent.getExtras();

            if (bundle == null) {
                SdkLogger.info2(tag,
                        "getEventDuringCallAnalyticsCall(): Bundle data is not initialized");
                return;
            }

            String event = bundle.getString("Event", null);
            String callType = bundle.getString("callType", null);
            String direction = bundle.getString("callDirection", null);
            String token = bundle.getString("Token", null);

            if (event != null) {
                SdkLogger.info2(logTag, "Event received: " + event);
                CallAnalyticsManager.getInstance(context).insertCallEvent(event);

                if (!CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(appContext).insert(System.currentTimeMillis(),
                            "CallAnalytics", event);
                }
            }
            if (direction != null) {
                SdkLogger.info2(logTag, "CallDirection received: " + direction);
                PassivePreferences.getInstance(context).setCallDirection(direction);
                if (!CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(appContext).insert(System.currentTimeMillis(),
                            "CallAnalytics", direction);
                }
            }
            if (token != null) {
                SdkLogger.info2(logTag, "Token received");
                PassivePreferences.getInstance(context).setToken(token);
                if (!CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(appContext).insert(System.currentTimeMillis(),
                            "CallAnalytics", "Token received");
                }
            }
            if (callType != null) {
                SdkLogger.info2(logTag, "CallType received: " + callType);
                PassivePreferences.getInstance(context).setCallType(callType);
                if (!CallAnalyticsManager.getInstance(context).isTimerStopped()) {
                    CallDetailDBHelper.getInstance(appContext).insert(System.currentTimeMillis(),
                            "CallAnalytics", callType);
                }
            }

        } catch (Exception e) {
            SdkLogger.error2(tag,
                    "Exception: getEventDuringCallAnalyticsCall() :" + e.getMessage());
        }
    }

    public final class UploadNonSyncDataTask extends CoroutineAsyncTask<Void, Void, Object> {

        private Context context;

        public UploadNonSyncDataTask(Context context) {

            this.context = context;
        }

        @Override
        protected final Object doInBackground(Void... params) {
            CallAnalyticsManager.getInstance(context).uploadNonSyncData2();
            return null;
        }
    }

    /**
     * Execute the Async task for the Hang-up event
     */
    public final class HangUpEventTask extends CoroutineAsyncTask<String, String, String> {

        private Intent intent;

        public HangUpEventTask(Intent intent) {
            this.intent = intent;
        }

        private String hangUpInBackground() {
            try {
                CallCaptureHandler.getInstance(appContext)
                        .endCallAnalyticsHandling2(intent, appContext);

            } catch (Exception e) {
                SdkLogger.error2("CallAnalyticsExposeApiHelper",
                        "Exception in HangUpEventAsyncTask :" + e.getMessage());
            }
            return null;
        }

        @Override
        protected final String doInBackground(String... params) {
            return hangUpInBackground();
        }
    }
}
