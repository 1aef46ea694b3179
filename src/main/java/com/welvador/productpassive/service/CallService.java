/*
 * Android service that puts itself in the foreground with a notification and opens one
 * call-analytics session when created, then ends that session when destroyed. onCreate runs its
 * steps in order: keep the context, show the notification, then initialise the analytics SDK with
 * AppHelper's Config and create a call whose type and direction come from the callType and
 * callDirection fields. The API handle set during initialisation is the state shared with
 * onDestroy, which hangs up the call. Each step catches and logs its own exceptions, so a failure
 * in one step does not stop the next.
 */
package com.welvador.productpassive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.welvador.expose.Config;
import com.welvador.expose.rcs.CallAnalyticsCall;
import com.welvador.expose.rcs.CallAnalyticsExposeApi;
import com.welvador.expose.rcs.CallAnalyticsInstance;
import com.welvador.productpassive.R;
import com.welvador.productpassive.activity.MainActivity;
import com.welvador.productpassive.helper.AppHelper;
import com.welvador.productpassive.utils.WebrtcHelper;

public class CallService extends Service {



    private static final String TAG = "CallService";
    private Context context;
    /**
     * Set in onInitBtnClicked; if initialisation throws, it stays null, and createCall and hangup
     * then fail with exceptions that their methods catch.
     */
    CallAnalyticsExposeApi callAnalyticsExposeApi;
    /**
     * Compared by enum name in startCallAnalytics, the direction with equals and the type ignoring
     * case; the default values select an incoming audio call.
     */
    String callDirection = CallAnalyticsCall.CallDirection.Incoming.name();
    String callType = CallAnalyticsCall.CallType.Audio.name();

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients cannot bind to this service.
        return null;
    }

    private void createNotificationChannel(NotificationManager notificationManager) {
        // Channels exist only from API 26; on older releases NotificationCompat ignores the
        // builder's channel id, so no channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This id must equal the one given to the notification builder.
            NotificationChannel mChannel = new NotificationChannel("MyParentService_ChannelID", "RCSSdkRunning", importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "MyParentService is started");
        try {
            context = this;

            doProbe(context);

            showNotification1(context);

            startCallAnalytics();

        } catch (Exception e) {
            Log.e(TAG, "Exception: onCreate() :" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Log.i(TAG, "onDestroy: Service destroying...");
            stopForeground(true);
            stopCallAnalytics();
        } catch (Exception e) {
            Log.e(TAG, "Exception: onDestroy() : " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Reassigned on every start request; START_STICKY makes the system recreate the
            // service after it is killed and call onStartCommand again, possibly with a null
            // intent.
            context = this;
        } catch (Exception e) {
            Log.e(TAG, "Exception in onStartCommand : " + e.getMessage());
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.i(TAG, "onTaskRemoved: ON TASK REMOVED");
    }

    public static void doProbe(Context context) {
    }

    private Config getConfig() {
        return AppHelper.getInstance(context).getConfig();
    }

    private void showNotification1(Context context) {
        try {
            String appName = "";
            // The app name becomes the title, and an empty string resource falls back to "RCS"; a
            // missing resource throws, which is caught here and means no foreground notification
            // is shown.
            if (!TextUtils.isEmpty(context.getResources().getString(R.string.app_name))) {
                appName = context.getResources().getString(R.string.app_name);
            }

            String title = !TextUtils.isEmpty(appName) ? appName : "RCS";
            Intent resultIntent = new Intent();
            resultIntent.setAction("com.welvador.passivesdkrcs.action.main");
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.setClass(context, MainActivity.class);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "MyParentService_ChannelID")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText("RCS Passive")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(resultPendingIntent);
            mBuilder.setChannelId("MyParentService_ChannelID");

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created before startForeground so that the notification can be posted
            // under it on API 26 and later.
            createNotificationChannel(notificationManager);

            // The same id is passed to startForeground and to notify, so notify replaces the
            // foreground notification instead of adding a second one.
            final int notificationId = 12321;
            Notification notification = mBuilder.build();
            startForeground(notificationId, notification);
            notificationManager.notify(notificationId, notification);

        } catch (Exception e) {
            Log.e(TAG, "Exception in showNotification : " + e.getMessage());
        }
    }

    private void onInitBtnClicked() {
        try {

            callAnalyticsExposeApi = CallAnalyticsInstance.getInstance(getApplicationContext());
            // Each call builds a new Config and, if an environment was chosen, saves it again.
            Config config = getConfig();
            String response = callAnalyticsExposeApi.init(config, getApplicationContext());
            Log.d(TAG, "" + response);
        } catch (Exception e) {
            Log.d("Exception", " " + e.getMessage());
        }
    }

    private void startCallAnalytics() {
        try {
            onInitBtnClicked();
            WebrtcHelper.startTimerForWebRtcCollection();

            String response;
            // With the default field values this first branch runs; it logs at info level and
            // returns, while the other three branches fall through to the debug log below.
            if (callDirection.equals(CallAnalyticsCall.CallDirection.Incoming.name())) {
                if (callType.equalsIgnoreCase(CallAnalyticsCall.CallType.Audio.name())) {
                    response = callAnalyticsExposeApi.createCall(CallAnalyticsCall.CallType.Audio, CallAnalyticsCall.CallDirection.Incoming, context);
                    Log.i("CallType() response", response);
                    return;
                } else {
                    response = callAnalyticsExposeApi.createCall(CallAnalyticsCall.CallType.Video, CallAnalyticsCall.CallDirection.Incoming, context);
                }
            } else {
                if (callType.equalsIgnoreCase(CallAnalyticsCall.CallType.Audio.name())) {
                    response = callAnalyticsExposeApi.createCall(CallAnalyticsCall.CallType.Audio, CallAnalyticsCall.CallDirection.Outgoing, context);
                } else {
                    response = callAnalyticsExposeApi.createCall(CallAnalyticsCall.CallType.Video, CallAnalyticsCall.CallDirection.Outgoing, context);
                }
            }

            Log.d("CallType() response", response);
        } catch (Exception e) {
            Log.d(TAG, "CallType() Exception in : " + e.getMessage());
        }
    }

    private void stopCallAnalytics() {
        try {

            // Ends the call created in startCallAnalytics with the normal reason; a null API
            // handle throws here, and the exception is only printed.
            String response = callAnalyticsExposeApi.hangup(CallAnalyticsCall.HangupReason.Normal, context);
            Log.d("CallType() response", response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
