/*
 * Starts passive monitoring once the host application has signalled a manual start and permissions
 * are granted, recording the start time in preferences and then obtaining the call analytics
 * manager. getInstance stores a static context that startMonitoring2 reads, so getInstance must be
 * called first. Every call to it replaces the stored context. Failures inside startMonitoring2 are
 * logged, never thrown.
 */
package com.welvador.passivesdk.helper.manager;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MonitoringStarter {
    private final String tag = MonitoringStarter.class.getSimpleName();


    private static Context appContext;
    private static MonitoringStarter instance;

    private MonitoringStarter() {
    }

    /**
     * Returns the singleton instance and stores the given context for later use.
     *
     * @return instance
     */
    public static MonitoringStarter getInstance(Context context) {
        // Overwritten even when the instance already exists, so the most recent caller's context
        // is the one startMonitoring2 later uses.
        appContext = context;
        if (instance == null) {
            instance = new MonitoringStarter();
        }
        return instance;
    }

    public void startMonitoring2() {
        try {
            if (!PassivePreferences.getInstance(appContext).isServiceStartedManually()) {
                SdkLogger.info2(tag, "Service starter event not received form parent application yet");
                return;
            }

            // A local copy, so the null check and the calls below all use one reference even if
            // getInstance replaces the static field meanwhile.
            Context context = appContext;

            if (context != null && PassiveHelper.getInstance(context).hasPermissions()) {
                Long currentTime = System.currentTimeMillis();
                try {
                    // A failure saving the start time is caught here so the call analytics manager
                    // is still obtained.
                    PassivePreferences.getInstance(context).setPassiveStartTime(currentTime);
                } catch (Exception e) {
                    SdkLogger.error2(tag, "Exception updatePassiveStartedOn() : " + e.getMessage());
                }

                CallAnalyticsManager.getInstance(context);
            } else {
                SdkLogger.info2(tag, "startMonitoring: Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception startMonitoring() : " + e.getMessage());
        }
    }
}
