/*
 * Declares the call-analytics operations: an init that takes a Config, creating a call, and
 * updating its state, direction and type. It also covers attaching a token and WebRTC stats,
 * hanging up, uploading data and feedback, and speed tests. Most methods return a String, and
 * every method takes an Android Context marked @NotNull.
 */
package com.welvador.expose.rcs;

import android.content.Context;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;

import org.jetbrains.annotations.NotNull;

public interface CallAnalyticsExposeApi {

    String getDeviceID(@NotNull Context context);

    String startSpeedTest(@NotNull Context context, Config config, @NotNull DataCollectionCallBack dataCollectionCallBack);

    void stopSpeedTest(@NotNull Context context);

    void removeCallBacks(@NotNull Context context);

    SpeedTestData getLastSpeedTestResult(@NotNull Context context);

    void registerFeedbackNetworkSwitcher(@NotNull Context context, @NotNull DataCollectionCallBack dataCollectionCallBack);

    String uploadNonSyncCallAnalyticsData(@NotNull Context context);

    String updateCallState(CallAnalyticsCall.CallState callState, @NotNull Context context);

    String updateCallDirection(CallAnalyticsCall.CallDirection callDirection, @NotNull Context context);

    String updateCallType(CallAnalyticsCall.CallType callType, @NotNull Context context);

    String getNVSdkVersionName(@NotNull Context context);

    String setCallToken(String token, @NotNull Context context);

    String init(@NotNull Config config, @NotNull Context context);

    String createCall(CallAnalyticsCall.CallType callType, CallAnalyticsCall.CallDirection callDirection, @NotNull Context context);

    String setWebrtcStats(String webrtcStats, @NotNull Context context);

    String hangup(CallAnalyticsCall.HangupReason reason, @NotNull Context context);

    String uploadFeedbackData(@NotNull Context context, String commentText, @NotNull DataCollectionCallBack dataCollectionCallBack, @NotNull String userName);
}
