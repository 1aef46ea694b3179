/*
 * Exposes the call-analytics API as a thin layer that checks each request and then forwards it.
 * Most requests go out as broadcast Intents to CallAnalyticsGlobalRemoteReceiver, while feedback,
 * speed tests and device-id lookups call PassiveSdkHelper directly. Most public methods first
 * check permissions through CallAnalyticsManager against the stored config. They then return a
 * small JSON string with a status and a reason. Until init runs, that field holds a default
 * Config, so permission checks and the debug tests in catch blocks use its defaults. Caught
 * Exceptions and Errors are logged only when debug is on, and the method returns null or echoes
 * one of its own arguments.
 */
package com.welvador.link.callanalytics.capture2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.crypto.AesCipher;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.CallAnalyticsCall;
import com.welvador.expose.rcs.CallAnalyticsExposeApi;
import com.welvador.expose.rcs.CallAnalyticsInstance;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.link.callanalytics.capture.CallCaptureHandler;
import com.welvador.link.callanalytics.receiver.CallAnalyticsGlobalRemoteReceiver;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.PassiveSdkHelper;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import org.jetbrains.annotations.NotNull;

public final class CallAnalyticsCapturing extends CallAnalyticsInstance implements CallAnalyticsExposeApi {
    private final String logTag = "CallAnalyticsCapturing";
    /**
     * Read by the permission checks and by the isDebug test in every catch block outside
     * startSpeedTest; init replaces it with the parsed copy of the caller's configuration.
     */
    private Config config;

    /**
     * Seeding a default Config lets catch blocks call config.isDebug() even if init was never
     * called or threw before assigning the field.
     */
    public CallAnalyticsCapturing() {
        config = new Config();
    }

    /**
     * Builds a copy of the caller's Config and stores it. When a base URL is present and
     * permissions are granted, it broadcasts the init action, with the original Config parcelled
     * in a Bundle under "init" and "config".
     */
    @Override
    public String init(@NotNull Config config, @NotNull Context context) {
        try {
            // Runs before any check, so the loggers are configured even when init then rejects the
            // request, for example because the base URL is empty.
            this.config = parseConfiguration(config, context);
            // These checks read the caller's argument, not the copy just stored; a null argument
            // takes the else branch and gets the empty-URL reason.
            if (null != config && !TextUtils.isEmpty(config.getBaseUrl())) {
                if(CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)){
                    SdkLogger.info(logTag, "initialize SDK");
                    Bundle bundle = new Bundle();
                    // The receiver gets the caller's Config object, not the parsed copy;
                    // putParcelable requires Config to be Parcelable.
                    bundle.putParcelable("config", config);
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.init");
                    intent.putExtra("init", bundle);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                }else {
                    SdkLogger.info(logTag, "init() Permissions are not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
            } else {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            }
        } catch (Exception e) {
            // Here config is the parameter, which shadows the field; with debug off, nothing is
            // logged and control falls through to the final return null, so the caller gets null
            // either way.
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in init : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in init : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Starts a call session. The request must pass, in order, a valid server URL, a non-null
     * context with granted permissions, enabled GPS, a connected network and non-null names; the
     * first check that fails picks the reason string. On success it broadcasts CallStart, carrying
     * callType and callDirection as enum names.
     */
    @Override
    public String createCall(CallAnalyticsCall.CallType callType, CallAnalyticsCall.CallDirection direction, @NotNull Context context) {
        try {
            // The permission check runs here just for the log line and runs again two lines below.
            SdkLogger.info(logTag, "createCall, context : " + context + ", isPermissionsAllowedForSDK : " + CallAnalyticsManager.getInstance(context).arePermissionsGranted(config));
            if (CallAnalyticsManager.getInstance(context).isServerUrlValid()) {
                if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                    // The returned string is discarded; when PassiveSdkHelper has no device id,
                    // getDeviceID may encrypt the stored id and run migrateDeviceIdToDb before the
                    // call starts.
                    getDeviceID(context);
                    SdkLogger.info(logTag, "start callanalytics call");
                    PassiveHelper.initialize(context);
                    if (PassiveHelper.isGpsEnabled(context)) {
                       if (CallAnalyticsManager.getInstance(context).isNetworkConnected()) {
                            // Both name() calls run before this check, so a null enum throws
                            // NullPointerException; the catch then returns null instead of "Param
                            // Not Valid".
                            if (CallAnalyticsManager.getInstance(context).areNonNull(callType.name(), direction.name())) {
                                Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                                intent.setAction("com.welvador.passivesdk.CallStart");
                                intent.putExtra("callType", callType.name());
                                intent.putExtra("callDirection", direction.name());
                                context.sendBroadcast(intent);
                                return "{\"status\":\"true\",\"reason\":\"Success\"}";
                            } else {
                                SdkLogger.info(logTag, "createCall() Invalid param event");
                                return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                            }
                        } else {
                            SdkLogger.info(logTag, "createCall() NetWork Not Available");
                            return "{\"status\":\"false\",\"reason\":\"Network Not Available\"}";
                        }
                    } else {
                        SdkLogger.info(logTag, "createCall() GPS is not enable");
                        return "{\"status\":\"false\",\"reason\":\"GPS is not enabled\"}";
                    }
                } else {
                    SdkLogger.info(logTag, "createCall() Permissions are not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
            } else {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            }
        } catch (Exception e) {
            // Exceptions and Errors both end in null; the debug flag only decides whether the
            // message is logged.
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in createCall : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in createCall : " + e.getMessage());
                return null;
            }
        }
        return null;
    }


    /**
     * Reports a change of call type by broadcasting the shared CallEvent action with a callType
     * extra. isValidInput judges the enum name against the stored config, and a null callType
     * throws in name(), so the method returns null.
     */
    @Override
    public String updateCallType(CallAnalyticsCall.CallType callType, @NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                if (CallAnalyticsManager.getInstance(context).isValidInput(callType.name(), config)) {
                    SdkLogger.info(logTag, "get callanalytics call type change event");
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    intent.putExtra("callType", callType.name());
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.info(logTag, "createCall() Invalid param event");
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info(logTag, "updateCallType() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in updateCallType : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in updateCallType : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Follows the same flow as updateCallType, but the state name travels under the "Event" extra
     * key of the CallEvent action.
     */
    @Override
    public String updateCallState(CallAnalyticsCall.CallState callState, @NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                if (CallAnalyticsManager.getInstance(context).isValidInput(callState.name(), config)) {
                    SdkLogger.info(logTag, "get callanalytics call state change event");
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    intent.putExtra("Event", callState.name());
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info(logTag, "updateCallDirection() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in updateCallState : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in updateCallState : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Follows the same flow with the direction name under "callDirection"; the four CallEvent
     * senders differ only in which single extra they attach.
     */
    @Override
    public String updateCallDirection(CallAnalyticsCall.CallDirection direction, @NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                if (CallAnalyticsManager.getInstance(context).isValidInput(direction.name(), config)) {
                    SdkLogger.info(logTag, "get callanalytics call direction change event");
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    intent.putExtra("callDirection", direction.name());
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info(logTag, "updateCallDirection() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in updateCallDirection : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in updateCallDirection : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Asks the receiver to upload data not yet synced by broadcasting an action with no extras.
     * Only context and permissions gate it. Success means the broadcast was sent, because
     * sendBroadcast returns before any receiver runs.
     */
    @Override
    public String uploadNonSyncCallAnalyticsData(@NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                SdkLogger.info(logTag, "uploadNonSyncCallAnalyticsData");
                Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.uploadNonSyncdata");
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.info(logTag, "setCallToken() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in uploadNonSyncCallAnalyticsData : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in uploadNonSyncCallAnalyticsData : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Sends the token under "Token" on the CallEvent action once isValidInput accepts it. On a
     * caught exception, and on the fall-through path, the method returns the token itself, so the
     * result may be the raw token rather than a JSON status.
     */
    @Override
    public String setCallToken(String token, @NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                if (CallAnalyticsManager.getInstance(context).isValidInput(token, config)) {
                    SdkLogger.info(logTag, "get callanalytics call token change event");
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.CallEvent");
                    intent.putExtra("Token", token);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    SdkLogger.info(logTag, "setCallToken() param not valid Event");
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info(logTag, "setCallToken() Permissions are not granted ");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in setCallToken : " + e.getMessage());
                return token;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in setCallToken : " + e.getMessage());
                return token;
            }
        }
        return token;
    }

    /**
     * Ends the call by broadcasting CallEnd with a callReleaseType extra; success depends only on
     * the context and the permission check.
     */
    @Override
    public String hangup(CallAnalyticsCall.HangupReason hangupReason, @NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                SdkLogger.info(logTag, "end callanalytics call");
                Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                intent.setAction("com.welvador.passivesdk.CallEnd");
                // A null reason is sent as the name of HangupReason.Error, so the broadcast from
                // this branch always carries a release type.
                if (null != hangupReason) {
                    intent.putExtra("callReleaseType", hangupReason.name());
                } else {
                    intent.putExtra("callReleaseType", CallAnalyticsCall.HangupReason.Error.name());
                }
                context.sendBroadcast(intent);
                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.info(logTag, "hangup() Permissions are not granted");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in hangup : " + e.getMessage());
                return null;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in hangup : " + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Checks the feedback at once but starts the actual capture 5000 ms later through a Handler,
     * so "Success" means the capture was scheduled. A null feedback is answered twice: through the
     * callback, with a Gson-serialized CallbackResponseMessage, and through the return value.
     */
    @Override
    public String uploadFeedbackData(@NotNull Context context, final String feedback, @NotNull final DataCollectionCallBack callback,
                                     @NotNull final String feedbackId) {
        try {
            SdkLogger.info(logTag, "Going to start capturing for Feedback");
            if(feedback==null){
                SdkLogger.info(logTag, "Throwing exception as FeedBack can not be null");
                // The reason field holds the whole JSON status string, so Gson escapes it and the
                // callback payload has JSON nested as a string inside JSON.
                CallbackResponseMessage responseMessage=new CallbackResponseMessage();
                responseMessage.setStatus("Failure");
                responseMessage.setReason("{\"status\":\"false\",\"reason\":\"Feedback data can not be null\"}");
                responseMessage.setFeedbackId(feedbackId);
                // Reads the stored device id twice; a null id is replaced by a readable
                // placeholder, so the message always carries a deviceId value.
                responseMessage.setDeviceId(PassivePreferences.getInstance(context).getDeviceId(context) != null
                        ? PassivePreferences.getInstance(context).getDeviceId(context) : "Device id not available");
                Gson gson = new Gson();
                String json = gson.toJson(responseMessage);
                callback.onResponse(json);
                return "{\"status\":\"false\",\"reason\":\"Feedback data can not be null\"}";
            }
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one, such as the main thread. Without one the constructor throws, and the outer
            // catch returns the feedback text.
            if (CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                // Feedback capturing starts after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the Handler's thread after the delay; a failure here is only
                            // logged at this point, since the caller already received Success.
                            PassiveSdkHelper.getInstance(context).startFeedback(feedback, callback, feedbackId);
                        } catch (Exception e) {
                            SdkLogger.error(logTag, "Exception in uploadFeedbackData : " + e.getMessage());
                        }

                    }
                }, 5000);

                return "{\"status\":\"true\",\"reason\":\"Success\"}";
            } else {
                SdkLogger.info(logTag, "Permissions are not granted ");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
            }
        } catch (Exception e) {
            // On failure, and on the fall-through path, the method returns the feedback argument
            // itself rather than a JSON status.
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in uploadFeedbackData : " + e.getMessage());
                return feedback;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in uploadFeedbackData : " + e.getMessage());
                return feedback;
            }
        }
        return feedback;
    }

    /**
     * Forwards a WebRTC stats file path under "callAnalyticsFilepath" once isValidInput accepts
     * it; the file is not opened here. On a caught exception, and on the fall-through path, the
     * path itself is returned.
     */
    @Override
    public String setWebrtcStats(String filePath, @NotNull Context context) {
        try {
            if (context != null && CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                if (CallAnalyticsManager.getInstance(context).isValidInput(filePath, config)) {
                    SdkLogger.info(logTag, "Filepath received : " + filePath);
                    Intent intent = new Intent(context, CallAnalyticsGlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.actionFilepath");
                    intent.putExtra("callAnalyticsFilepath", filePath);
                    context.sendBroadcast(intent);
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                } else {
                    return "{\"status\":\"false\",\"reason\":\"Param Not Valid\"}";
                }
            } else {
                SdkLogger.info(logTag, "updateCallDirection() Permissions are not granted or invalid param event");
                return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";

            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in setWebrtcStats : " + e.getMessage());
                return filePath;
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in setWebrtcStats : " + e.getMessage());
                return filePath;
            }
        }
        return filePath;
    }

    /**
     * Inside this method, config means the parameter, which shadows the field; both the permission
     * check and the debug test in the outer catch use the caller's value, not the one stored by
     * init.
     */
    @Override
    public String startSpeedTest(@NotNull Context context, Config config, @NotNull DataCollectionCallBack callBack) {
        try {
            // Checks run in order: server URL, permissions, then network, and the first one that
            // fails picks the reason.
            if (CallAnalyticsManager.getInstance(context).isServerUrlValid()) {
                if (CallAnalyticsManager.getInstance(context).arePermissionsGranted(config)) {
                    // Only a mobile connection reported by DataCollector lets the test start;
                    // anything else gets "Network Not Available".
                    if (DataCollector.create(context).isNetworkConnected()) {
                        // A failure inside startDataCollection gets its own false status and
                        // reason. Both catches here take only Exception, so an Error propagates
                        // out of the method.
                        try {
                            SdkActiveLogging.i(logTag, "Going to start Speed test");
                                // A failure while starting data collection is logged, and the
                                // method returns a false status.
                                PassiveSdkHelper.getInstance(context).startDataCollection(config, callBack, context);
                        } catch (Exception e) {
                            SdkActiveLogging.e(logTag, "Exception in Going to start Speed test");
                            return "{\"status\":\"false\",\"reason\":\"Speed test could not be started\"}";
                        }
                        // Success means only that startDataCollection returned without throwing.
                        return "{\"status\":\"true\",\"reason\":\"Success\"}";
                    } else {
                        SdkActiveLogging.d(logTag, "Network Not Available");
                        return "{\"status\":\"false\",\"reason\":\"Network Not Available\"}";
                    }
                } else {
                    SdkActiveLogging.d(logTag, "Permission Not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
            } else {
                return "{\"status\":\"false\",\"reason\":\"Environment url can not be null or empty\"}";
            }
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in startSpeedTest : " + e.getMessage());
                return null;
            }
        }
        return null;
    }


    /**
     * Stops the active test. The inner catch handles any failure from getInstance or
     * stopActiveTest, so the outer handlers see only a failing log call or an Error. Nothing is
     * returned and no permission check is made.
     */
    @Override
    public void stopSpeedTest(@NotNull Context context) {
        try {
            SdkLogger.info(logTag, "Going to stop speed test");
            try {
                PassiveSdkHelper.getInstance(context).stopActiveTest();
            } catch (Exception e) {
                if (config.isDebug()) {
                    SdkLogger.error(logTag, "Exception in startSpeedTest : " + e.getMessage());
                }
            }

        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in stopSpeedTest : " + e.getMessage());
            }
        } catch (Error err) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in stopSpeedTest : " + err.getMessage());
            }
        }
    }

    /**
     * Removes callbacks by calling stopDataCollection, with no permission check; failures are
     * logged in debug mode and otherwise dropped.
     */
    @Override
    public void removeCallBacks(@NotNull Context context) {
        try {
            SdkLogger.info(logTag, "Removing all callbacks");
            PassiveSdkHelper.getInstance(context).stopDataCollection();
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in removeCallBacks : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in removeCallBacks : " + e.getMessage());
            }
        }
    }

    /**
     * Delegates registration to CallCaptureHandler with no permission check; failures are logged
     * only in debug mode and never reported to the caller.
     */
    @Override
    public void registerFeedbackNetworkSwitcher(@NotNull Context context, @NotNull DataCollectionCallBack callBack) {
        try {
            SdkLogger.info(logTag, "Register feedback network switcher");
            CallCaptureHandler.getInstance(context).registerFeedbackNetworkSwitcher(callBack);
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in registerFeedbackNetworkSwitcher : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in registerFeedbackNetworkSwitcher : " + e.getMessage());
            }
        }

    }

    /**
     * Returns the version string from SdkServerConfigurationHelper, or null if that lookup throws.
     */
    @Override
    public String getNVSdkVersionName(@NotNull Context context) {
        try {
            SdkActiveLogging.i(logTag, "getNVSdkVersionName");
            return SdkServerConfigurationHelper.getInstance(context).getSdkVersion3(context);
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in getNVSdkVersionName : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in getNVSdkVersionName : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns the speed test data held by PassiveSdkHelper, or null on failure; no permission
     * check is made.
     */
    @Override
    public SpeedTestData getLastSpeedTestResult(@NotNull Context context) {
        try {
            SdkActiveLogging.i(logTag, "Getting last updated average DL rate and average UL rate");
            return PassiveSdkHelper.getInstance(context).getSpeedTestData();
        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in SpeedTestData : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Exception in SpeedTestData : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Copies ten settings from the caller's Config onto a fresh one. Each copy sits in its own
     * try, so a throwing getter or setter leaves only that setting at its default and the rest are
     * still copied. A null input yields an all-default Config after an error log.
     */
    private static Config parseConfiguration(Config config, Context context) {
        Config passiveSdkConfig = new Config();

        if (config != null) {
            try {
                passiveSdkConfig.setDebug(config.isDebug());
            } catch (Exception e) {
                // The tag is a literal because this static method cannot read the instance field
                // logTag.
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setEnableLogging(config.isEnableLogging());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setLogLevel(config.getLogLevel());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setExpiredInterval(config.getExpiredInterval());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setSyncOnWiFi(config.isSyncOnWiFi());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setExtLogger(config.getExtLogger());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setRetryUploadCount(config.getRetryUploadCount());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setTesting(config.isTesting());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setEnableActiveLogging(config.isEnableActiveLogging());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
            try {
                passiveSdkConfig.setBaseUrl(config.getBaseUrl());
            } catch (Exception e) {
                SdkLogger.error("CallAnalyticsCapturing", "Exception in parseConfiguration : " + e.getMessage());
            }
        } else {
            SdkLogger.error("CallAnalyticsCapturing", "setConfiguration(): Configuration is not defined");
        }

        // Runs on every path, so even a null input leaves SdkLogger and SdkActiveLogging
        // configured with the returned Config.
        SdkLogger.setConfig(passiveSdkConfig, context);
        SdkActiveLogging.setConfig(passiveSdkConfig, context);

        return passiveSdkConfig;
    }

    /**
     * Returns PassiveSdkHelper's device id when it has one, without any permission check.
     * Otherwise a JSON failure status comes back when permissions are missing. With permissions
     * and an id in PassivePreferences, that id is encrypted with AesCipher, migrateDeviceIdToDb
     * runs, and a JSON success status is returned instead of an id.
     */
    @Override
    public String getDeviceID(@NotNull Context context) {
        String deviceId = null;

        try {
            deviceId = PassiveSdkHelper.getInstance(context).getDeviceId();

            // TextUtils.isEmpty treats null and "" alike, so both lead to the lookup below.
            if (TextUtils.isEmpty(deviceId)) {

                SdkLogger.info(logTag, "Going to get device id");

                if(!(CallAnalyticsManager.getInstance(context).arePermissionsGranted(config))){
                    SdkLogger.info(logTag, "getDeviceID: Permissions are not granted");
                    return "{\"status\":\"false\",\"reason\":\"Mandatory permissions are not granted\"}";
                }
                String deviceId2 = PassivePreferences.getInstance(context).getDeviceId(context);
                // When PassivePreferences has no id, this block is skipped and the method ends
                // below with an empty string.
                if (null != deviceId2) {
                    String currentDeviceId = AesCipher.encrypt(PassivePreferences.getInstance(context).getDeviceId(context), "AES/CBC/PKCS5Padding");
                    deviceId =currentDeviceId;
                    PassiveSdkHelper.getInstance(context).migrateDeviceIdToDb();
                    return "{\"status\":\"true\",\"reason\":\"Success\"}";
                }
            }

        } catch (Exception e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in getDeviceID : " + e.getMessage());
            }
        } catch (Error e) {
            if (config.isDebug()) {
                SdkLogger.error(logTag, "Error in getDeviceID : " + e.getMessage());
            }
        }
        // Reached when the helper id was non-empty, when no stored id exists, or after a caught
        // failure; null becomes an empty string, so this method never returns null.
        if (deviceId == null) deviceId = "";
        SdkLogger.info(logTag, "Device id for expose : " + deviceId);
        return deviceId;
    }

}
