/*
 * Drives one ongoing progress notification, id 1021, for a running test. initNotification must run
 * first: it gets the NotificationManager, creates a low-importance channel on API 26 and up, and
 * makes the shared builder. Every other method checks the builder or the manager and does nothing
 * if it is missing. setNotificationTitle and showStartedNotification only configure the builder;
 * nothing appears until updateProgressNotification posts it, and clearNotification removes it.
 * Each method catches and logs its own exceptions.
 */
package com.welvador.netvelocity.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welvador.passivesdk.R;
import com.welvador.passivesdk.logging.SdkLogger;

public final class TestProgressNotifier {

    /**
     * Created on the first getInstance call; later calls reuse the context it was built with.
     */
    private static TestProgressNotifier instance;

    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder progressBuilder;

    private TestProgressNotifier(Context context) {
        this.context = context;
    }

    public static TestProgressNotifier getInstance(Context context) {

        if (instance == null) {
            instance = new TestProgressNotifier(context);
        }
        return instance;
    }

    /**
     * Calling this again replaces the builder and drops any title, icon or started settings
     * applied before.
     */
    public final void initNotification() {
        try {
            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = "my_channel_01";
                String channelName = "SPEED_TEST";
                // Both branches build the same way; before API 26 the platform ignores the channel
                // id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(mChannel);
                    progressBuilder = new NotificationCompat.Builder(context, channelId);
                } else {
                    progressBuilder = new NotificationCompat.Builder(context, channelId);
                }
            }
        } catch (Exception e) {
            SdkLogger.error2("StartTest", "Exception in initNotification : " + e.getMessage());
        }
    }

    /**
     * The bar's maximum is fixed at 100 whatever max is passed, so progress is read as a
     * percentage. For example, progress 45 fills 45 percent of the bar.
     */
    public final void updateProgressNotification(int progress, int max) {
        try {
            if (progressBuilder != null && notificationManager != null) {
                progressBuilder.setProgress(100, progress, false);
                // Posting again under id 1021 updates the shown notification in place instead of
                // adding a new one.
                notificationManager.notify(1021, progressBuilder.build());
            }
        } catch (Exception e) {
            SdkLogger.error2("StartTest", "Exception in updateProgressNotification : " + e.getMessage());
        }
    }

    public final void setNotificationTitle(String title) {
        try {
            if (progressBuilder != null && context != null) {
                // The small icon is set here as well, because Android rejects a notification
                // without one when it is posted.
                progressBuilder.setContentTitle(title).setSmallIcon(R.drawable.ic_nv_logo);
            }
        } catch (Exception e) {
            SdkLogger.error2("StartTest", "Exception in setProgressNotification : " + e.getMessage());
        }
    }

    public final void showStartedNotification() {
        try {
            if (progressBuilder != null && context != null) {
                // The empty title overwrites any earlier setNotificationTitle, so set the title
                // after this call.
                progressBuilder.setSmallIcon(R.drawable.ic_nv_logo)
                        .setContentTitle("");
                Intent resultIntent = new Intent();
                TaskStackBuilder stackBuilderIntent = TaskStackBuilder.create(context);
                stackBuilderIntent.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilderIntent.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                progressBuilder.setContentIntent(resultPendingIntent);
                progressBuilder.setAutoCancel(false);
                // An ongoing notification cannot be swiped away; clearNotification or
                // cancelAllNotifications must remove it.
                progressBuilder.setOngoing(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    progressBuilder.setColor(context.getResources().getColor(R.color.color_FF008C, null));
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                } else {
                    progressBuilder.setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_MAX);
                }
            }
        } catch (Exception e) {
            SdkLogger.error2("StartTest", "Exception in setStartedNotification : " + e.getMessage());
        }
    }

    public final void clearNotification() {
        try {
            // Does nothing if initNotification never ran or failed before it got the manager.
            if (notificationManager != null) {
                notificationManager.cancel(1021);
            }
        } catch (Exception e) {
            SdkLogger.error2("StartTest", "Exception in clearNotification : " + e.getMessage());
        }
    }
}
