package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

public class PackageOreoReceiver extends BroadcastReceiver {
    private String tag = PackageOreoReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            PassiveHelper.getInstance(context);
            PassiveHelper.initialize(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (PassiveHelper.getInstance(context)).isSdkEnabled()) {
                String pack = "";
                SdkLogger.info2(tag, "Scheduling Alarm and Job for action : " + intent.getAction());

                if (intent.getData() != null) {
                    pack = intent.getData().getSchemeSpecificPart();
                    SdkLogger.debug2(tag, pack);
                }

                if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_MY_PACKAGE_REPLACED)) {
                    SdkLogger.info2(tag, "onReceive: MY_PACKAGE_REPLACED");
                    PassivePreferences.getInstance(context).resetProfileSetResponse();
                    context.getApplicationContext().sendBroadcast(new Intent("com.welvador.GlobalService.Version.UpdatedVersionAvailable"));
                    DataCollector.create(context).setPreviousCombination(null);

                    PassiveHelper.getInstance(context);
                    if (PassiveHelper.isDeviceRegistrationRequired(context)) {

                        String tfaValue = SdkServerConfigurationHelper.getInstance(context).getTfaValue();
                        if(tfaValue!=null&& tfaValue.equalsIgnoreCase("false") )
                        {
                            // The configured combination changed, so the stored device ID is removed
                            SdkLogger.debug2(tag,"PackageOreoReceiver: Current combination changed, removing Device ID from Preference");
                            PassivePreferences.getInstance(context).setDeviceId(context, SdkConstants.placeholder);
                        }

                        DeviceRegistrar.getInstance(context).registerDevice("not from ecare");

                    }
                }

                CallAnalyticsManager.getInstance(context);
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: PackageReceiver() :" + e.getMessage());
        }
    }
}
