package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.registration.DeviceRegistrar;

public class ScreenStateReceiver extends BroadcastReceiver {

    private static final String tag = "d";

    private volatile boolean capturePending = false;

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {

            SdkLogger.info2(tag, "Capturing data for SCREEN_ON event : " + intent.getAction());
            PassiveHelper.getInstance(context);
            PassiveHelper.initialize(context);

            if (PassivePreferences.getInstance(context).isReceiverRegisterd()) {
                return;
            }


            if (!capturePending) {

                capturePending = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        PassiveHelper.getInstance(context);
                        if (!PassiveHelper.isValidDeviceId(PassivePreferences.getInstance(context).getDeviceId(context))) {
                            // No device ID yet, so check the device registration
                            try {
                                PassiveHelper.getInstance(context);
                                if (PassiveHelper.isDeviceRegistrationRequired(context)) {
                                    DeviceRegistrar.getInstance(context).registerDevice("not from ecare");

                                }

                            } catch (Exception e) {

                                SdkLogger.error2(tag, "Exception: checkDeviceRegistration() :" + e.getMessage());

                            }
                        }

                        (PassiveHelper.getInstance(context)).launchApp("PRIMARY_APP");

                        capturePending = false;


                    }
                }, 6 * 1000);


            }


        } catch (Exception e) {

            SdkLogger.error2(tag, "Exception: ScreenStateReceiver() :" + e.getMessage());

        }

    }


}
