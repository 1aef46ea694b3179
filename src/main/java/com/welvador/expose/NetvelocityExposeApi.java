/*
 * Serves as an entry point to the passive data SDK: init builds the working object, and the
 * abstract methods define its operations. These cover starting and stopping passive collection,
 * device IDs, server and logging configuration, uploads and dashboard queries. Callers keep the
 * returned instance and call its methods, and most of those methods can throw PassiveSdkException.
 */
package com.welvador.expose;

import android.content.Context;

import com.welvador.netvelocity.holders.PassiveSdkConfiguration;
import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.passivesdk.api.PassiveSdkApiImpl;
import com.welvador.passivesdk.error.PassiveSdkException;

import java.util.List;
import java.util.Map;

public abstract class NetvelocityExposeApi {
    /**
     * Each call creates a new PassiveSdkApiImpl bound to the given context, so two calls yield two
     * separate objects. doProbe runs first and has no effect.
     */
    public static NetvelocityExposeApi init(Context context) {
        doProbe(context);

        return new PassiveSdkApiImpl(context);
    }

    public abstract void startPassive(boolean useAlarm, Config config) throws PassiveSdkException;

    public abstract void notificationSpeedTest(Context context, String titleString, String stringDescription, Config config,
                                               String className, long icon) throws PassiveSdkException;

    public abstract void recordPassiveDataForCCHotline() throws PassiveSdkException;

    public abstract void uploadPassiveDataManually();

    public abstract void manageDeviceIdOnSimChange() throws PassiveSdkException;

    public abstract void handleCustomerCare(String serviceProviderName) throws PassiveSdkException;

    public abstract void setDeviceId(String externalDeviceId, String phoneNumber) throws PassiveSdkException;

    public abstract void setNetVelocitySetting(boolean gpsEnabled, boolean deviceInfoReq, boolean callParamating, boolean voiceThresholdEnabled)
            throws PassiveSdkException;

    /**
     * encryptionEnabled is a boxed Boolean, so a caller can pass null, unlike allowServerOverride.
     */
    public abstract void setConfigurationInPassive(String fullServerUrl, String randomServerId, Boolean encryptionEnabled, String appKey, boolean allowServerOverride,
                                                   PassiveSdkConfiguration passiveSdkConfiguration) throws PassiveSdkException;

    /**
     * Returns a list, while getAvgPassiveDataForChart returns a map keyed by String holding the
     * same element type.
     */
    public abstract List<SdkNvDashBoardParameters> getPassiveDataForNvDashBoard(long duration, boolean fetchHugeList, String regExToFilterCalls);

    public abstract Map<String, SdkNvDashBoardParameters> getAvgPassiveDataForChart(long duration, String regExToFilterCalls, String operatorName);

    public abstract void stopPassive() throws PassiveSdkException;

    public abstract void exposeFiles();

    // Intentionally does nothing.
    private static void doProbe(Context context) {
    }

    public abstract String getNVSdkVersionName(Context context) throws PassiveSdkException;

    public abstract void setLoggingConfiguration(Config config) throws PassiveSdkException;

    public abstract void setPassiveProfile(String profileJson, long lastProfileCallTime) throws PassiveSdkException;

    public abstract void sendDashboardResteData(String resetData);
}
