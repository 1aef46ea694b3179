package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class GpsLocationReceiver extends BroadcastReceiver {

    private static final String tag = "c";
    private boolean capturePending = false;

    static String getTag() {
        return tag;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {

            SdkLogger.info2(tag, "Capturing data for GPS status changed : " + intent.getAction());
            SdkLogger.debug2(tag, "onReceive: Action is : " + intent.getAction());

            PassiveHelper.getInstance(context);
            PassiveHelper.initialize(context);

            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {

                if (PassivePreferences.getInstance(context).isReceiverRegisterd()) {
                    PassivePreferences.getInstance(context).setReceiverRegistered(false);
                    return;
                }

                if (!capturePending) {

                    DataCollector.create(context);
                    Handler handler = new Handler();

                    capturePending = true;

                    // Evaluate the GPS state after 20 seconds
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            String networkType = DataCollector.create(context).getGlobalNetworkProvider();

                            String lastReceiverValue = PassivePreferences.getInstance(context).getPassiveGpsRequester();

                            String gpsStatus;

                            if (!TextUtils.isEmpty(lastReceiverValue)) {
                                SdkLogger.info2(getTag(), "Previous requester for capturing was : " + lastReceiverValue);
                            }

                            if ((DataCollector.create(context)).isLocationEnabled()) {

                                gpsStatus = "GPS ON";

                                if (lastReceiverValue != null && lastReceiverValue.equalsIgnoreCase("GPS ON")) {
                                    capturePending = false;
                                    return;
                                }

                            } else {
                                gpsStatus = "GPS OFF";

                                if (lastReceiverValue != null && lastReceiverValue.equalsIgnoreCase("GPS OFF")) {
                                    capturePending = false;
                                    return;
                                }

                            }

                            PassivePreferences.getInstance(context).setGpsOnOffRequester(gpsStatus);

                            if ((PassiveHelper.getInstance(context)).isEventEnabled(context, "GPSCapturing")) {
                                CaptureHelper2.getInstance().captureAndPersistData2(context, gpsStatus, System.currentTimeMillis(), networkType, null);
                            }
                            capturePending = false;
                        }

                    }, 20 * 1000);

                }

            }

        } catch (Exception ex) {
            capturePending = false;
            SdkLogger.error2(tag, "Exception in GpsLocationReceiver onReceive() :" + ex.getMessage());
        }
    }

}
