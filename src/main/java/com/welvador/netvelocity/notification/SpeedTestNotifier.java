/*
 * Posts the speed-test prompt notification and sends its taps to NotificationActionReceiver. A
 * lazily created singleton keeps the first Context it receives. showSpeedTestNotification uses
 * that stored context for the channel, builder, resources and manager, and uses the caller's
 * context only for the intents and PendingIntents. On API 26 and up a high-importance channel is
 * created before building. The prompt carries Deny and Accept buttons and is posted under id 3, so
 * a new prompt replaces the one already shown.
 */
package com.welvador.netvelocity.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welvador.passivesdk.R;
import com.welvador.passivesdk.logging.SdkLogger;

public class SpeedTestNotifier {

    /**
     * Set on the first getInstance call and kept afterwards, along with the context it captured.
     */
    private static  SpeedTestNotifier instance;

    private Context context;

    private String logTag = SpeedTestNotifier.class.getSimpleName();

    private SpeedTestNotifier(Context context) {
        this.context = context;
    }

    /**
     * The context argument matters only while no instance exists; later calls ignore it.
     */
    public static SpeedTestNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestNotifier(context);
        }

        return instance;
    }

    /**
     * Returns the channel id on API 26 and later, and null on older releases or when building the
     * channel throws. The result goes straight to the builder as its channel id. Creating a
     * channel that already exists does not reset its importance.
     */
    private String createNotificationChannel(Context context, String channelName) {
        NotificationManager notificationManager;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "Netvelocity_Channel_ID";
                String channelDescription = "Displays important notifications";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(channelDescription);
                notificationChannel.enableVibration(true);
                notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // If the manager is missing, the id is still returned even though no channel was
                // registered.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                return "Netvelocity_Channel_ID";
            }
        } catch (Exception ex) {
            String methodName = "createNotificationChannel";
            SdkLogger.error2(logTag, "Exception in " + methodName + " : " + ex.getMessage());
        }
        return null;
    }

    /**
     * Cancels every notification the app has posted, including the progress notification with id
     * 1021 from TestProgressNotifier.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Builds the prompt in three guarded stages: base content, then action buttons, then posting.
     * A failure while building the base content ends the method without posting anything. A
     * failure while adding the buttons only drops the buttons.
     */
    public final void showSpeedTestNotification(Context context, String testNotificationId, String moduleName) {
        String methodName = "generateNotificationForSpeedTest";
        NotificationCompat.BigTextStyle bigText;
        String displayMessage;
        String title;
        NotificationCompat.Builder speedTestBuilder;
        PendingIntent speedTestPendingIntent;
        try {

            SdkLogger.debug2(logTag,"inside generateNotificationForSpeedTest");

            int largeIcon;

            largeIcon = R.drawable.ic_launcher;

            // This body-tap intent has a custom action that matches neither YES_ACTION nor
            // NO_ACTION. A tap on the body therefore reaches the receiver with a null
            // acknowledgement.
            Intent speedtestIntent = new Intent();
            speedtestIntent.setAction("com.welvador.nvengineer_dci.speedtest_notification");
            speedtestIntent.putExtra("module_name",moduleName);
            speedtestIntent.putExtra("key_test_notification_id",testNotificationId);
            speedtestIntent.setClass(context, NotificationActionReceiver.class);

            // With request code 0 and FLAG_UPDATE_CURRENT, a later prompt reuses this
            // PendingIntent and overwrites its module name and test id extras.
            speedTestPendingIntent = PendingIntent.getBroadcast(context, 0, speedtestIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            speedtestIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Title and message read the same string resource.
            title = context.getString(R.string.Speed_Test);
            displayMessage = context.getString(R.string.Speed_Test);

            try {
                speedTestBuilder = new NotificationCompat.Builder(this.context, createNotificationChannel(this.context,"SpeedTest"));
                bigText = new NotificationCompat.BigTextStyle();
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // setAutoCancel(false) keeps the prompt visible after a tap; the receiver removes
                // it with cancelAllNotifications.
                speedTestBuilder.setTicker(title).setWhen(0)
                        .setAutoCancel(false)
                        .setContentIntent(speedTestPendingIntent)
                        .setSmallIcon(R.drawable.ic_nv_logo)
                        .setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), largeIcon))
                        .setStyle(bigText.bigText(title))
                        .setStyle(bigText.bigText(displayMessage))
                        .setContentTitle(title)
                        .setContentText(displayMessage);

                // getColor(int, Theme) exists only from API 23, so older devices keep the default
                // colour.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    speedTestBuilder.setColor(this.context.getResources().getColor(R.color.color_FF008C, null));
                }
                // From API 24 only the priority is set. Earlier releases also get the default
                // sound, vibration and lights. On API 26 and up the channel's importance governs
                // instead of this priority.
                if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                    speedTestBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                }else{
                    speedTestBuilder.setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_MAX);
                }
            } catch(Exception ex) {
                methodName = "showNotification";
                SdkLogger.error2(logTag,"Exception in " + methodName + " : " + ex.getMessage());
                return;

            }

            try {
                Intent yesReceive = new Intent(context, NotificationActionReceiver.class);
                // The extra 3 is the same id the notification is posted under below.
                yesReceive.putExtra("notification_id", 3);
                yesReceive.setAction("YES_ACTION");
                yesReceive.putExtra("module_name",moduleName);
                yesReceive.putExtra("key_test_notification_id",testNotificationId);
                // The request code is random in the range 0 to 99. The Yes and No PendingIntents
                // stay distinct because their actions differ.
                PendingIntent pendingIntentYes = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), yesReceive, 0);
                Intent noReceive = new Intent(context, NotificationActionReceiver.class);
                noReceive.putExtra("notification_id", 3);
                noReceive.setAction("NO_ACTION");
                noReceive.putExtra("module_name",moduleName);
                noReceive.putExtra("key_test_notification_id",testNotificationId);
                PendingIntent pendingIntentNo = PendingIntent.getBroadcast(context, (int) (Math.random() * 100), noReceive, 0);
                // Deny is added first, so it is shown before Accept.
                speedTestBuilder.addAction(0, "Deny", pendingIntentNo).addAction(0, "Accept", pendingIntentYes);
            } catch (Exception ex) {
                methodName = "setActionsToNotification";
                SdkLogger.error2(logTag,"Exception in " + methodName + " : " + ex.getMessage());
            }

            // Resets the label so that a failure in build or notify is logged as showNotification.
            methodName = "showNotification";

            Notification notification = speedTestBuilder.build();
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // With no manager available, the prompt is not shown and no error is logged.
            if (notificationManager != null) {
                notificationManager.notify(3, notification);
            }



        } catch (Exception ex) {
            SdkLogger.error2(logTag,"Exception in " + methodName + " : " + ex.getMessage());
        }
    }


}
