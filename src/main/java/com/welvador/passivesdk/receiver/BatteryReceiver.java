package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.helper.CaptureHelper2;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;

public class BatteryReceiver extends BroadcastReceiver {

    private final String tag = BatteryReceiver.class.getSimpleName();
    private boolean chargeCaptureEnabled = true;

    /**
     * This method will handle the intent action related to charger (i.e Charger connected or Dis-connected)
     */
    private void handleChargerEvent(Intent intent, Context context) {

        try {

            if (chargeCaptureEnabled) {

                String status = "";

                DataCollector dataCollector = DataCollector.create(context);

                status = dataCollector.getPlugStatus(intent);

                (PassiveHelper.getInstance(context)).setChargingStatus(status, false);

                SdkLogger.debug2(tag, "getActionForConnectedDisConnected: status :" + status);


                /*Capture charging event only when Passive profile is enable for Charger Connected/Disconnected */
                if (PassivePreferences.getInstance(context).isProfileOn()) {

                    final String networkType = DataCollector.create(context).getGlobalNetworkProvider();
                    DataCollector.create(context);

                    /* Check if charger event is in profile then start capturing the data */
                    if ((PassiveHelper.getInstance(context)).isEventEnabled(context, "ChargerConnectedDisconnected")) {

                        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)) {

                            SdkLogger.info2(tag, "getActionForConnectedDisConnected: ACTION_POWER_CONNECTED");

                            //Start capturing the data for the charger connected event after 10 seconds.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    CaptureHelper2.getInstance().captureAndPersistData2(context, "Charger Connected", System.currentTimeMillis(), networkType, null);

                                }
                            }, 10 * 1000);


                        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {

                            SdkLogger.info2(tag, "getActionForConnectedDisConnected: ACTION_POWER_DISCONNECTED");

                            //Start capturing the data for the charger dis-connected event after 10 seconds.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    CaptureHelper2.getInstance().captureAndPersistData2(context, "Charger Disconnected", System.currentTimeMillis(), networkType, null);

                                }
                            }, 10 * 1000);


                        } else {

                            (PassiveHelper.getInstance(context)).scheduleAlarm();

                        }


                    }


                }
                /* Passive profile is off, so schedule an alarm instead */
                else {

                    (PassiveHelper.getInstance(context)).scheduleAlarm();

                }

            }

        } catch (Exception ex) {

            SdkLogger.error2(tag, "Exception in getActionForConnectedDisConnected : " + ex.getMessage());

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            SdkLogger.info2(tag, "Capturing data for event : " + intent.getAction());
            PassiveHelper.getInstance(context);
            PassiveHelper.initialize(context);
            if (PassivePreferences.getInstance(context).isReceiverRegisterd()) {
                PassivePreferences.getInstance(context).setReceiverRegistered(false);
                return;
            }

            try {
                SdkLogger.debug2(tag, "handleActions: Action: " + intent.getAction());


                SharedPreferences settings = context.getApplicationContext().getSharedPreferences("PassiveSdk_Settings", (PassiveHelper.getInstance(context)).getPreferenceMode());
                boolean passiveOnOff = settings.getBoolean("passive_on_off", true);

                if (passiveOnOff) {

                    String lastRequester = PassivePreferences.getInstance(context).getLastConnectDisconnectCapturedRequester();

                    SdkLogger.info2(tag, "Last Requester: " + lastRequester);
                    SdkLogger.debug2(tag, "handleActions: lastRequester: " + lastRequester);

                    if (!(PassiveHelper.getInstance(context)).isChargerMonitoringActive()) {

                        if (lastRequester != null) {

                            if(lastRequester.equalsIgnoreCase("Charger Connected")){

                                if(intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)){

                                    return;

                                }


                            }else{

                                SdkLogger.debug2(tag,"handleActions: Last Requester CHARGER_DISCONNECTED");

                                return;

                            }


                        }else{

                            SdkLogger.debug2(tag,"handleActions: lastRequester is not available");

                            return;

                        }


                    }else{


                        if (lastRequester != null) {

                            if (lastRequester.equalsIgnoreCase("Charger Connected")){

                                if(intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED)){

                                    return;

                                }

                            }else{

                                if(intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)){

                                    return;

                                }


                            }

                        }


                    }

                    chargeCaptureEnabled = (PassiveHelper.getInstance(context)).isChargeCaptureEnabled();

                    SdkLogger.debug2(tag, "handleActions: Key For Charger Status : " + chargeCaptureEnabled);

                    if (intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_CONNECTED) || intent.getAction().equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
                        /* Get information only when charger status changed */
                        handleChargerEvent(intent, context);

                    }

                }

            } catch (Exception e) {

                SdkLogger.error2(tag, "Exception: handleActions() :" + e.getMessage());

            }


        } catch (Exception e) {

            SdkLogger.error2(tag, "Exception: BatteryReceiver() :" + e.getMessage());

        }


    }
}
