/*
 * Handles taps on the speed-test notification by turning the intent action into an acknowledgement
 * value. It runs SpeedTestController's AcknowledgementTask with that value, then clears every
 * notification the app has posted. YES_ACTION maps to "Accept" and NO_ACTION to "Deny". Any other
 * action, including the custom action on the notification body, leaves the value null. Exceptions
 * thrown during handling are caught and logged.
 */
package com.welvador.netvelocity.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.logging.SdkLogger;

public class NotificationActionReceiver extends BroadcastReceiver {


    private String logTag = NotificationActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = null;
        String moduleName = null,testNotificationId = null;
        String accepted = null;
        String methodName = "onReceive";



        // A null intent is ignored, so nothing is acknowledged and no notification is cancelled.
        if (intent != null) {
            try {
                intentAction = intent.getAction();
                testNotificationId = intent.getStringExtra("key_test_notification_id");
                moduleName = intent.getStringExtra("module_name");

                SdkLogger.debug2(logTag,"onReceive, ModuleName : " + moduleName + ", IntentAction : " + intentAction + ", TestNotificationId : " + testNotificationId);

                if ("YES_ACTION".equals(intentAction)) {
                    accepted = "Accept";
                } else if ("NO_ACTION".equals(intentAction)) {
                    accepted = "Deny";
                }

                // The acknowledgement runs before the cancel, so if it throws, the notifications
                // stay on screen.
                SpeedTestController.getInstance(context).new AcknowledgementTask(accepted).executeBlocking();
                // The returned instance is not used; this call only creates the singleton, with
                // this context, if it does not exist yet.
                SpeedTestNotifier.getInstance(context);
                SpeedTestNotifier.cancelAllNotifications(context);

            } catch (Exception ex) {
                SdkLogger.error2(logTag,"Exception in " + methodName + " : " + ex.getMessage());
            }
        }
    }
}
