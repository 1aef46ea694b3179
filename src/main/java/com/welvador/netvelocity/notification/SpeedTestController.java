/*
 * Drives an on-demand speed test and mirrors its progress in notifications. startSpeedTest stores
 * the server URL, config, client id and timestamp and shows a notification through
 * SpeedTestNotifier. An AcknowledgementTask then sends an ackType, and a Success reply to an
 * Accept ackType calls startOnDemandTest with the stored URL. That method resets progress and
 * shows the started notification through ClearDataTask, then starts collection with this object as
 * the callback. Status callbacks advance the progress bar, and response or result callbacks clear
 * it. All state sits on the single instance, so startSpeedTest must run before the acknowledgement
 * for serverUrl and config to be set.
 */
package com.welvador.netvelocity.notification;

import android.content.Context;
import android.text.TextUtils;

import com.welvador.async.CoroutineAsyncTask;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.expose.SpeedTestConfig;
import com.welvador.passivesdk.db.ServerConfigDBHelper;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.logging.SdkLogger;

import java.util.List;

public class SpeedTestController implements DataCollectionCallBack {

    private String tag = SpeedTestController.class.getSimpleName();
    /**
     * Created on the first getInstance call. Later Context arguments are ignored, and the first
     * Context is kept for all notification and server calls.
     */
    private static SpeedTestController instance;
    private Context context;
    /**
     * Running sum of the status values from onSpeedTestStatus, shown against a maximum of 100. It
     * goes back to 0 when a test starts and when a response or result arrives.
     */
    private int progress = 0;
    private String serverUrl, clientId;
    private long timestamp;
    private Config config;


    private SpeedTestController(Context context) {
        this.context = context;
    }

    public static SpeedTestController getInstance(Context context) {
        if (instance == null) instance = new SpeedTestController(context);
        return instance;
    }

    public final void startOnDemandTest(Context context, String params) {
        try {
            // The task is started, and collection begins right after it without waiting for the
            // task.
            new ClearDataTask().execute();

            // A config stored by startSpeedTest is reused. Only when none exists is a full test
            // set up, and that default then stays for later calls.
            if (config == null) {
                config = new Config();
                config.setTestType(SpeedTestConfig.TestType.FULL_TEST);
            }

            PassiveSdkHelper.getInstance(context).startDataCollectionWithId(config, this, context, params);
        } catch (Exception ex) {
            SdkLogger.error2("StartTest", "Exception in startOnDemandSpeedTest : " + ex.getMessage());
        }
    }

    final class ClearDataTask extends CoroutineAsyncTask<Void, Void, Void> {
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            try {
                progress = 0;
                TestProgressNotifier.getInstance(context).initNotification();

            } catch (Exception ex) {
                SdkLogger.error2("StartTest", "Exception in onPreExecute : " + ex.getMessage());
            }
        }

        @Override
        protected final Void doInBackground(Void... params) {
            try {
                /*Started notification*/
                TestProgressNotifier.getInstance(context).showStartedNotification();

            } catch (Exception ex) {
                SdkLogger.error2("StartTest", "Exception in doInBackground : " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public final void startSpeedTest(Context context, String url, String requester, Config config, String clientId, long timestamp) {
        serverUrl = url;
        this.config = config;
        this.clientId = clientId;
        this.timestamp = timestamp;
        SpeedTestNotifier.getInstance(context).showSpeedTestNotification(context, url, requester);
    }

    @Override
    public void onResponse(String s) {
        SdkLogger.debug2("StartTest", "onResponse: response : " + s);
        progress = 0;
        TestProgressNotifier.getInstance(context).clearNotification();
    }

    @Override
    public void onSpeedTestStatus(String campaignId, int status) {
        SdkLogger.debug2("StartTest", "onSpeedTestStatus, message : " + campaignId + " percentage :" + status);

        // Status values are added together rather than used as a percentage on their own: reports
        // of 20, 30 and 50 move the bar to 20, 50 and then 100 of 100.
        progress = progress + status;
        TestProgressNotifier.getInstance(context).setNotificationTitle("Speed Test Running...");
        TestProgressNotifier.getInstance(context).updateProgressNotification(progress, 100);
    }

    @Override
    public void onResult(String s) {
        SdkLogger.debug2("StartTest", "onResult: result : " + s);
        progress = 0;
        TestProgressNotifier.getInstance(context).clearNotification();
    }

    @Override
    public void onResultPerSecond(String s) {
        // NOT REQUIRED
    }

    @Override
    public void responseInCaseOfRetryMechanism(List<String> list) {
        // NOT REQUIRED
    }

    /**
     * Sends ackType for serverUrl to the server at the getBaseUrl2 value when non-empty, otherwise
     * at PassiveHelper's base URL. A failure is logged and gives a null response.
     */
    final class AcknowledgementTask extends CoroutineAsyncTask<Void, Void, String> {
        private String ackType;

        public AcknowledgementTask(String ackType) {
            this.ackType = ackType;
        }

        @Override
        protected final String doInBackground(Void... aVoid) {
            String response = null;
            try {
                String configuredBaseUrl = ServerConfigDBHelper.getInstance(context).getBaseUrl2();
                String baseUrl;
                if (TextUtils.isEmpty(configuredBaseUrl)) {
                    baseUrl = PassiveHelper.getInstance(context).getBaseUrl();
                } else {
                    baseUrl = configuredBaseUrl;
                }
                response = ServerApiClient.getInstance(context).sendAcknowledgement(serverUrl, baseUrl, ackType);
            } catch (Exception ex) {
                SdkLogger.error2("StartTest", "Exception in doInBackground, SendUserAcknowledgementToServerAsync : " + ex.getMessage());
            }
            return response;
        }

        @Override
        protected final void onPostExecute(String response) {
            super.onPostExecute(response);
            SdkLogger.debug2(tag, "onPostExecute, Response of Acknowledgement is : " + response);
            if (response != null) {
                // The reply must contain {"message":"Success"}, ignoring case. Only then, and only
                // for an Accept ackType, does the test start, with serverUrl passed as the params
                // string. A null response from a failed request starts nothing.
                if (response.toLowerCase().contains("{\"message\":\"Success\"}".toLowerCase())) {
                    if ("Accept".equalsIgnoreCase(ackType)) {
                        startOnDemandTest(context, serverUrl);
                    }
                }
            }
        }

    }

}
