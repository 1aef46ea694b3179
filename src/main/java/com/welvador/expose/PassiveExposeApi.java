/*
 * Offers a second entry point to the SDK in which each operation takes the Context per call rather
 * than at creation. Its operations cover passive start and stop, speed tests with a
 * DataCollectionCallBack, signal queries, the device ID, configuration and feedback upload. Every
 * abstract method declares PassiveSdkException.
 */
package com.welvador.expose;

import android.content.Context;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.passivesdk.api.PassiveExposeImpl;
import com.welvador.passivesdk.error.PassiveSdkException;

public abstract class PassiveExposeApi {
    /**
     * Takes no context and returns a new PassiveExposeImpl on each call, after the empty doProbe.
     */
    public static PassiveExposeApi init() {
        doProbe();

        return new PassiveExposeImpl();

    }

    public abstract void startPassive(Context context) throws PassiveSdkException;

    public abstract void stopSpeedTest(Context context) throws PassiveSdkException;

    public abstract SpeedTestData getLastSpeedTestResult(Context context) throws PassiveSdkException;

    public abstract void setConfiguration(Context context, Config config) throws PassiveSdkException;

    public abstract String getDeviceID(Context context) throws PassiveSdkException;

    /**
     * Returns nothing, so the only way results can reach the caller is through the
     * NetworkSignalParamCallBack argument.
     */
    public abstract void getSignalStrengthQualityInfo(Context context, NetworkSignalParamCallBack networkSignalParamCallBack) throws PassiveSdkException;

    public abstract void stopPassive(Context context) throws PassiveSdkException;

    public abstract void removeCallBacks(Context context) throws PassiveSdkException;

    public abstract void exposeFiles(Context context) throws PassiveSdkException;

    /**
     * Takes its own Config argument, so a caller can pass settings that differ from those given to
     * setConfiguration.
     */
    public abstract void startSpeedTest(Context context, Config config, DataCollectionCallBack dataCollectionCallBack) throws PassiveSdkException;

    public abstract void uploadFeedbackData(Context context, String commentText, DataCollectionCallBack dataCollectionCallBack) throws PassiveSdkException;

    public abstract String getSdkVersionName(Context context) throws PassiveSdkException;

    // Intentionally does nothing.
    private static void doProbe() {
    }
}
