package com.welvador.link.callanalytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.link.callanalytics.capture.CallCaptureHandler;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.logging.SdkLogger;

public class CallAnalyticsGlobalRemoteReceiver extends BroadcastReceiver {

    private String tag = CallAnalyticsGlobalRemoteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String action = intent.getAction();
            if (action != null) {

                SdkLogger.info2(tag, "Capturing data for event : " + intent.getAction());
                SdkLogger.debug2(tag, "onReceive() action: " + intent.getAction());

                if (PassiveHelper.getInstance(context).isSdkEnabled()) {

                    switch (action) {

                        case "com.welvador.passivesdk.CallStart":

                            CallCaptureHandler.getInstance(context).startCallHandling(intent,
                                    context);

                            break;

                        case "com.welvador.passivesdk.CallEnd":

                            CallCaptureHandler.getInstance(context).hangUp(intent);

                            break;

                        case "com.welvador.passivesdk.actionFilepath":

                            CallCaptureHandler.getInstance(context).setCallFilepath(intent,
                                    context);
                            break;

                        case "com.welvador.passivesdk.CallEvent":

                            CallCaptureHandler.getInstance(context).handleEventDuringCall(intent,
                                    context);

                            break;

                        case "com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID":

                            PassiveSdkHelper.getInstance(context).migrateDeviceIdToDb();

                            break;
                        case "com.welvador.passivesdk.init":

                            CallCaptureHandler.getInstance(context).handleInit(intent, context);
                            break;

                        case "com.welvador.passivesdk.uploadNonSyncdata":

                            CallCaptureHandler.getInstance(context).uploadNonSyncData(context);

                            break;

                            default:
                    }
                }

            }


        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: GlobalRemoteReceiver() :" + e.getMessage());
        } catch (Error e) {
            SdkLogger.error2(tag, "Error: GlobalRemoteReceiver() :" + e.getMessage());
        }
    }
}
