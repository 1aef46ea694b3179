package com.welvador.passivesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveLibraryScanner;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

public class PackageReceiver extends BroadcastReceiver {
    private String tag = PackageReceiver.class.getSimpleName();
    private String packageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SdkLogger.info2(tag, "Package replace event : " + intent.getAction());
            PassiveHelper.getInstance(context);
            PassiveHelper.initialize(context);
            if ((PassiveHelper.getInstance(context)).isSdkEnabled()) {
                try {

                    if (intent.getData() != null) {
                        packageName = intent.getData().getSchemeSpecificPart();

                    }
                    SdkLogger.debug2(tag, packageName);
                    if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_REPLACED)) {
                        SdkLogger.info2(tag, "onReceive: Replaced Event");
                        if (packageName != null && packageName.equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
                            SdkLogger.info2(tag, "onReceive: Package Matched");
                            PassivePreferences.getInstance(context).resetProfileSetResponse();
                            PassiveLibraryScanner libraryScanner = PassiveLibraryScanner.getInstance(context);
                            libraryScanner.getHigherVersionInfo();
                            PassiveHelper.getInstance(context);
                            if (PassiveHelper.isNvCoreIntegrated()) {
                                DataCollector.create(context).setPreviousCombination(null);
                            } else {
                                PassiveHelper.getInstance(context);
                                if (PassiveHelper.isDeviceRegistrationRequired(context)) {

                                    String tfaValue = SdkServerConfigurationHelper.getInstance(context).getTfaValue();
                                    if(tfaValue!=null&& tfaValue.equalsIgnoreCase("false") )
                                    {
                                        // The configured combination changed, so the stored device ID is removed
                                        SdkLogger.debug2(tag,"PackageReceiver: Current combination changed, removing Device ID from Preference");
                                        PassivePreferences.getInstance(context).setDeviceId(context, SdkConstants.placeholder);

                                    }
                                    DeviceRegistrar.getInstance(context).registerDevice("not from ecare");
                                }
                            }
                        }


                    }

                    CallAnalyticsManager.getInstance(context);

                } catch (Exception e) {
                    SdkLogger.error2(tag, "Exception: onHandleIntent() :" + e.getMessage());
                }
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: PackageReceiver() :" + e.getMessage());
        }


    }
}
