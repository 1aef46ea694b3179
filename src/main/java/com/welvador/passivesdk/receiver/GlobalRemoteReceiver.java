package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.helper.FusedLocationService;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

public class GlobalRemoteReceiver extends BroadcastReceiver {
    private String tag = GlobalRemoteReceiver.class.getSimpleName();




    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PassiveHelper.getInstance(context);
            PassiveHelper.initialize(context);
            String action;
            action = intent.getAction();
            if (action != null) {
                SdkLogger.info2(tag, "Capturing data for event : " + intent.getAction());
                SdkLogger.debug2(tag, "onReceive() action: " + intent.getAction());

                if ((PassiveHelper.getInstance(context)).isSdkEnabled()) {

                    try {

                        switch (action) {
                            case "com.welvador.passivesdk.receiver.ACTION_START_PASSIVE":
                                PassiveSdkHelper.getInstance(context).startPassive(context, false);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_START_PASSIVE_FOR_NV":
                                boolean isRapidPassive = intent.getBooleanExtra("KEY_STATUS_RAPID_PASSIVE", false);
                                PassiveSdkHelper.getInstance(context).startPassive(context, isRapidPassive);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE":
                                PassiveSdkHelper.getInstance(context).stopPassive(context);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_CHECK_SERVICE_STATUS":
                                (PassiveHelper.getInstance(context)).checkServiceStatus();
                                break;
                            case "com.welvador.passivesdk.receiver.serverConfig":
                                Bundle extrasBundle = intent.getExtras();
                                SdkServerConfigurationHelper.getInstance(context).setUrlFromGlobalReceiver(extrasBundle);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_CHANGE_IN_PASSIVE_SETTING":
                                PassiveSdkHelper.getInstance(context).applyNetvelocitySettings(intent, context);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_GET_DEVICEID":
                                PassiveSdkHelper.getInstance(context).handleDeviceIdFromNetvelocity(intent, context);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_GET_REMOVE_DEVICEID":
                                PassiveDataDbHelper.getInstance(context).removeDeviceId();
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_PROFILE_JSON":
                                PassiveSdkHelper.getInstance(context).handleProfileFromNetvelocity(intent, context);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_SYNC_PASSIVE":
                                if ((PassiveHelper.getInstance(context)).isLocationUpdateRequired()) {
                                    FusedLocationService.getInstance(context);
                                }
                                PassiveSdkHelper.getInstance(context).handleCustomerCareNotification(intent, context);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_SET_CONFIG":
                                (PassiveHelper.getInstance(context)).setConfig(intent);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_CUSTOMERCARE_HOTLINE":
                                PassiveSdkHelper.getInstance(context).captureHotLineData();
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_SYNCDATA":
                                PassiveSdkHelper.getInstance(context).uploadPassiveDataManually2(context);
                                break;
                            case "com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID":
                                PassiveSdkHelper.getInstance(context).migrateDeviceIdToDb();
                                break;


                        }
                    } catch (Exception e) {

                        SdkLogger.error2(tag, "Exception: handleActions() :" + e.getMessage());

                    }
                }

            }


        } catch (Exception e) {

            SdkLogger.error2(tag, "Exception: GlobalRemoteReceiver() :" + e.getMessage());

        } catch (Error error) {

            SdkLogger.error2(tag, "Error: GlobalRemoteReceiver() :" + error.getMessage());
        }

    }
}
