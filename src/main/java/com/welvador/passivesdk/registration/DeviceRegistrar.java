/*
 * Gets a device id and licence id from the server and keeps them in preferences, registering again
 * when none is stored, when DataCollector reports a changed combination, or when the stored config
 * URL differs from the current base URL. registerDevice decides whether to register and starts a
 * RegisterTask. The task's background step calls callForDeviceId, checks the reply with
 * isValidDeviceIdResponseFromServer and isValidString, and on SUCCESS writes the ids to
 * preferences, databases and other components. onPostExecute then reacts to the status and stores
 * the call time that isDeviceIdCallIntervalCompleted reads. The single instance holds one
 * pendingTask, and registerDevice is synchronized so that callers check and replace it one at a
 * time.
 */
package com.welvador.passivesdk.registration;

import android.content.Context;

import com.google.gson.Gson;
import com.welvador.activetest.SpeedTestManager;
import com.welvador.activetest.config.ActiveTestConfig;
import com.welvador.async.CoroutineAsyncTask;
import com.welvador.feedback.capture.PassiveDataCapture;
import com.welvador.feedback.store.FeedbackStore;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.DeviceInfoDBHelper;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.helper.PassiveHelper;
import com.welvador.passivesdk.helper.ServerApiClient;
import com.welvador.passivesdk.holders.LicenceDetail;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.prefs.PassivePreferences;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

public class DeviceRegistrar {
    /**
     * DeviceRegistrar instance
     */
    private static DeviceRegistrar instance;
    /**
     * String holding log tag
     */
    private String logTag = DeviceRegistrar.class.getSimpleName();

    /**
     * RegisterTask
     */
    private CoroutineAsyncTask<String, String, String> pendingTask;

    /**
     * Context
     */
    private static Context appContext;

    /**
     * The private constructor
     **/
    private DeviceRegistrar() {
    }

    /**
     * Returns the instance of DeviceRegistrar
     *
     * @param appContext the {@link Context} object
     * @return instance of DeviceRegistrar
     */
    public static DeviceRegistrar getInstance(Context appContext) {
        // Only the first call stores the context, and every later call returns that instance and
        // ignores its argument. RegisterTask and the preference calls all use this first context.
        if (instance == null) {
            DeviceRegistrar.appContext = appContext;
            instance = new DeviceRegistrar();
        }

        return instance;
    }


    /**
     * Clears the stored device id and licence id
     */
    private void clearPreferencesDeviceId() {
        try {
            // Nulls both ids before a new registration; this runs when the combination changed or
            // the base URL moved, and any failure here is only logged.
            PassivePreferences.getInstance(appContext).setDeviceIdAndLicenceId(appContext, null, null);
        } catch (Exception exception) {
            SdkLogger.error(logTag, "Exception: clearPreferencesDeviceId() : " + exception.getMessage());
        }
    }

    /**
     * Check if the parameter is valid
     *
     * @return boolean
     */
    public static boolean isValidString(String value) {
        // For example, null, "", "   " and " NULL " are rejected, and "abc" is accepted; the
        // "null" check catches ids stored as that literal text.
        return (value != null) && !"null".equalsIgnoreCase(value.trim()) && !value.trim().isEmpty();
    }

    /**
     * Checks whether no call was made yet or six hours passed since the last device id call
     */
    private boolean isDeviceIdCallIntervalCompleted() {
        try {
            Long lastCallTime = PassivePreferences.getInstance(appContext).getLastDeviceIdCallTime(appContext);
            Long currentTime = System.currentTimeMillis();
            // 21600000 ms is 6 × 60 × 60 × 1000, so a last call at 1,000,000 ms allows the next
            // one from 22,600,000 ms on.
            Long lastCallTimeWithEightHour = lastCallTime+21600000L;
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() lastCallTime: " + lastCallTime);
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() currentTime: " + currentTime);
            SdkLogger.debug(logTag, "isDeviceIdCallIntervalCompleted() lastCallTimeWithEightHour: " + lastCallTimeWithEightHour);
            // A stored time of 0 means no call has been recorded yet, so registration is allowed
            // at once.
            return (lastCallTime == 0 || lastCallTimeWithEightHour <= currentTime);
        } catch (Exception e) {
            SdkLogger.error(logTag, "isDeviceIdCallIntervalCompleted() Exception : " + e.getMessage());
        }
        // Reached only after an exception; false makes registerDevice skip registration for
        // origins other than E_CARE and FROM_ECARE_FOR_REGISTRATION.
        return false;
    }

    /**
     * Register device id for passive device
     *
     * @param originOfCall indicates source from where this function is called
     */
    public final synchronized void registerDevice(String originOfCall) {
        try {
            // A null origin passes this gate. A non-null origin must contain "E_CARE" or the
            // service must have been started manually; "FROM_ECARE_FOR_REGISTRATION" does not
            // contain "E_CARE", so it needs the manual start.
            if (originOfCall != null && !originOfCall.contains("E_CARE") && !PassivePreferences.getInstance(appContext).isServiceStartedManually()) {
                SdkLogger.info(logTag, "Service starter event not received form parent application yet");
                return;
            }

            // Becomes the task's sourceTag, which is saved as the previous combination after a
            // SUCCESS reply.
            String simCardId = DataCollector.create(appContext).getCurrentCombination();
            String configUrlMapping = PassivePreferences.getInstance(appContext).getConfigUrlMapping(appContext);
            String deviceIdFromAndroidId = SdkServerConfigurationHelper.getInstance(appContext).getDeviceIdFromAndroidID();
            // Computed once here and used by both outer branches: with no stored id, and with a
            // stored id.
            boolean isDeviceChanged = DataCollector.create(appContext).isCombinationChanged(deviceIdFromAndroidId, true);

            if (!isValidString(PassivePreferences.getInstance(appContext).getDeviceId(appContext))) {
                // A task that is still running blocks a new one, so at most one pendingTask is
                // active from this path.
                if (pendingTask != null && pendingTask.isRunning()) {
                    SdkLogger.info(logTag, "registerDevice() Device id registration on server is pending!");
                } else if (isDeviceChanged) {
                    SdkLogger.debug(logTag, "deleteRowWhenDeviceNull");
                    // The first-registration flag is cleared here, so only the first changed
                    // combination skips deleting rows that have no device id.
                    if (PassivePreferences.getInstance(appContext).isFirstTimeRegistration()) {
                        SdkLogger.info(logTag, "Data will not be deleted as this is first time registration");
                        PassivePreferences.getInstance(appContext).setFirstTimeRegistration(false);
                    } else {
                        PassiveDataDbHelper.getInstance(appContext).deleteRowsWithNullDeviceId();
                    }

                    // The row deletion above runs even when offline; only the server call waits
                    // for a network.
                    if (!DataCollector.create(appContext).isNetworkConnected()) {
                        return;
                    }
                    pendingTask = new RegisterTask(appContext, simCardId, originOfCall);
                    pendingTask.executeBlocking();
                } else if (!"E_CARE".equalsIgnoreCase(originOfCall) && !"FROM_ECARE_FOR_REGISTRATION".equalsIgnoreCase(originOfCall) && !isDeviceIdCallIntervalCompleted()) {
                    return;
                } else {
                    if (!DataCollector.create(appContext).isNetworkConnected()) {
                        return;
                    }
                    pendingTask = new RegisterTask(appContext, simCardId, originOfCall);
                    pendingTask.executeBlocking();
                }
            } else if (isDeviceChanged) {
                if (pendingTask != null && pendingTask.isRunning()) {
                    SdkLogger.info(logTag, "registerDevice() RegisterOnServer already running or pending!");
                } else {
                    // The ids are cleared before the network check, so an offline device change
                    // leaves no stored id, and the next call takes the no-id branch.
                    clearPreferencesDeviceId();
                    if (!DataCollector.create(appContext).isNetworkConnected()) {
                        return;
                    }
                    pendingTask = new RegisterTask(appContext, simCardId, originOfCall);
                    pendingTask.executeBlocking();
                }
            } else if (!configUrlMapping.equalsIgnoreCase(PassiveHelper.getInstance(appContext).getBaseUrl())) {
                // Makes sure PassiveConfig's first-call loading of base URLs from preferences has
                // run before registering.
                PassiveConfig.getInstance(appContext);
                clearPreferencesDeviceId();
                if (!DataCollector.create(appContext).isNetworkConnected()) {
                    return;
                }
                pendingTask = new RegisterTask(appContext, simCardId, originOfCall);
                pendingTask.executeBlocking();
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "registerDevice() Exception: " + e.getMessage());
        }
    }

    /**
     * Returns the "true" if the device id response from the server is valid
     *
     * @param deviceIdCallResponse the response of RegisterOnServer Server
     * @return boolean
     */
    public final boolean isValidDeviceIdResponseFromServer(String deviceIdCallResponse) {
        try {
            if (deviceIdCallResponse != null) {
                // Only these four texts are rejected, compared ignoring case; any other non-null
                // text, including non-JSON, counts as valid and is left for Gson to parse.
                return !deviceIdCallResponse.equalsIgnoreCase("License Is Expired")
                        && !deviceIdCallResponse.equalsIgnoreCase("Max User Limit Reached")
                        && !deviceIdCallResponse.equalsIgnoreCase("Invalid App Details")
                        && !deviceIdCallResponse.equalsIgnoreCase("Invalid Device Detail");
            }
        } catch (Exception e) {
            SdkLogger.error(logTag, "Exception in isValidDeviceIdResponseFromServer() : " + e.getMessage());
        }
        // Reached for a null response or after an exception.
        return false;
    }

    /**
     * Call for device id
     *
     * @param registrationID the GCM registration id
     */
    public final String callForDeviceId(String registrationID) {
        try {
            SdkLogger.info(logTag, "Call for device id");
            PassiveConfig.getInstance(appContext);
            // The endpoint path is appended to whatever base URL PassiveHelper returns at call
            // time.
            String registrationUrl = PassiveHelper.getInstance(appContext).getBaseUrl() + "/rest/NVConsumer/deviceRegistration";
            return ServerApiClient.getInstance(appContext).registerDevice(registrationUrl, registrationID);
        } catch (Exception e) {
            SdkLogger.error(logTag, "callForDeviceId Exception : " + e.getMessage());
        }
        // Null on any exception; RegisterTask treats a null response as a failed call.
        return null;
    }

    /**
     * AsyncTask class to register the device id using GCM-registration id on the server
     */
    final class RegisterTask extends CoroutineAsyncTask {
        /**
         * The {@link Context} object
         */
        private Context context = null;

        /**
         * The response body from the server
         */
        private String responseBody = null;

        /**
         * The network operator value of the device
         */
        private String sourceTag;

        /**
         * The origin of call
         */
        private String origin;


        /**
         * Constructor
         *
         * @param appContext   the {@link Context} object
         * @param sourceTag    the network operator value of the device
         * @param originOfCall indicates source from where this function is called.
         */
        RegisterTask(final Context appContext, final String sourceTag, final String originOfCall) {
            super();
            this.context = appContext;
            this.sourceTag = sourceTag;
            this.origin = originOfCall;
        }

        /**
         * Registers the device id on the server using the GCM Registration id
         * To be called in background thread only
         *
         * @return the response body
         */
        private String registerOnServer() {
            try {
                // context and appContext are the same object here, because registerDevice passes
                // DeviceRegistrar.appContext to the constructor.
                String registrationId = PassivePreferences.getInstance(context).getGcmRegistrationId(appContext);
                SdkLogger.info(logTag, "gcmRegId " + registrationId);
                responseBody = callForDeviceId(registrationId);

                try {
                    // The parse below runs only for non-null replies that
                    // isValidDeviceIdResponseFromServer accepts; a Gson exception lands in the
                    // inner catch and the raw body is still returned.
                    if (responseBody != null && isValidDeviceIdResponseFromServer(responseBody)) {
                        Gson gson = new Gson();
                        LicenceDetail detail = gson.fromJson(responseBody, LicenceDetail.class);
                        // A reply without a status is returned as it is, without storing anything.
                        if (detail == null || detail.getStatus() == null) {
                            return responseBody;
                        }
                        if (detail.getStatus().equalsIgnoreCase("SUCCESS")) {
                            // Both ids must pass isValidString before anything is written, so a
                            // SUCCESS reply with a missing id stores nothing.
                            if (isValidString(detail.getDeviceId()) && isValidString(detail.getLicenseId())) {
                                PassiveConfig.getInstance(context);
                                // Records the base URL in use at registration; registerDevice
                                // later compares it with the current base URL to detect a move.
                                PassivePreferences.getInstance(context).storeDeviceRegistrationUrl(appContext, PassiveHelper.getInstance(appContext).getBaseUrl());
                                DeviceInfoDBHelper.getInstance(context).updateDeviceInfo(detail.getDeviceId(), null, null);
                                FeedbackStore.getInstance(appContext).updateDeviceIdIfNull(detail.getDeviceId(), null);
                                PassivePreferences.getInstance(appContext).setDeviceIdAndLicenceId(appContext, detail.getDeviceId(), detail.getLicenseId());
                                CallAnalyticsManager.getInstance(appContext);
                                PassiveHelper.getInstance(appContext);
                                // ActiveTestConfig receives the id read back from preferences, and
                                // only when passive mode is enabled.
                                if (PassiveHelper.getInstance(appContext).isPassiveEnabled(appContext)) {
                                    ActiveTestConfig.getInstance(context).setDeviceId(PassivePreferences.getInstance(appContext).getDeviceId(appContext));
                                }
                            }
                            // Runs for every SUCCESS status, even when the ids were invalid and
                            // nothing else was stored.
                            DataCollector.create(appContext).setPreviousCombination(sourceTag);
                        }
                    }
                } catch (Exception e) {
                    SdkLogger.error(logTag, "Exception in handleDeviceIdCallResponse() : " + e.getMessage());
                }
            } catch (Exception e) {
                SdkLogger.error(logTag, "Exception in doInBackground: RegisterOnServer : " + e.getMessage());
            }
            // The raw body is returned whatever happened above, so onPostExecute parses it again
            // to choose its reaction.
            return responseBody;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs the server call and writes the ids; onPostExecute receives the returned body.
            return registerOnServer();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            SdkLogger.info(logTag, "Going to register device");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final void onPostExecute(Object result) {
            // The result is the String from registerOnServer, or null when the call failed.
            String strResult = (String) result;
            super.onPostExecute(strResult);

            if (strResult != null) {
                try {
                    if (isValidDeviceIdResponseFromServer(strResult)) {
                        Gson gson = new Gson();
                        LicenceDetail licenceDetail = gson.fromJson(strResult, LicenceDetail.class);
                        // A reply that parses but has no status only triggers the feedback upload,
                        // and the sync state is not reset.
                        if (licenceDetail != null && licenceDetail.getStatus() != null) {
                            if (licenceDetail.getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (isValidString(licenceDetail.getDeviceId()) && isValidString(licenceDetail.getLicenseId())) {
                                    PassiveConfig.getInstance(context);
                                    // After a successful registration the call origin is recorded,
                                    // except for FROM_ECARE_FOR_REGISTRATION.
                                    if (!"FROM_ECARE_FOR_REGISTRATION".equalsIgnoreCase(origin)) {
                                        PassiveHelper.getInstance(context).setCallOrigin(origin);
                                    }
                                }
                            } else if (licenceDetail.getStatus().equalsIgnoreCase("FAILURE")) {
                                // On FAILURE the sync state is reset and the call time is stored
                                // here as well; it is stored again at the end of this method.
                                CallAnalyticsManager.getInstance(context);
                                CallAnalyticsManager.getInstance(context).resetSyncState();
                                PassivePreferences.getInstance(appContext).setLastDeviceIdCallTime(appContext, System.currentTimeMillis());
                                if ("FROM_FEEDBACK".equals(origin) && PassiveDataCapture.getInstance(appContext) != null) {
                                    PassiveDataCapture.getInstance(appContext).uploadFeedbackData(appContext);
                                }
                            } else {
                                // Any status other than SUCCESS or FAILURE gets the same reset and
                                // feedback upload as a failure.
                                CallAnalyticsManager.getInstance(context);
                                CallAnalyticsManager.getInstance(context).resetSyncState();
                                SdkLogger.debug("RegisterOnServer", "onPostExecute() License detail status : " + licenceDetail.getStatus());
                                if ("FROM_FEEDBACK".equals(origin) && PassiveDataCapture.getInstance(appContext) != null) {
                                    PassiveDataCapture.getInstance(appContext).uploadFeedbackData(appContext);
                                }
                            }
                        } else {
                            if ("FROM_FEEDBACK".equals(origin) && PassiveDataCapture.getInstance(appContext) != null) {
                                PassiveDataCapture.getInstance(appContext).uploadFeedbackData(appContext);
                            }
                        }
                    } else {
                        // Reached when the body is one of the four rejected texts; it is handled
                        // like a failed call.
                        CallAnalyticsManager.getInstance(context);
                        CallAnalyticsManager.getInstance(context).resetSyncState();
                        SdkLogger.debug("RegisterOnServer", "onPostExecute() Invalid device id response from server");
                        if ("FROM_FEEDBACK".equals(origin) && PassiveDataCapture.getInstance(appContext) != null) {
                            PassiveDataCapture.getInstance(appContext).uploadFeedbackData(appContext);
                        }
                    }
                } catch (Exception e) {
                    SdkLogger.error(logTag, "RegisterOnServer onPostExecute() Exception: " + e.getMessage());
                }
            } else {
                // A null body (exception or no reply) resets the sync state. Feedback callers
                // still get their upload so their data is sent.
                CallAnalyticsManager.getInstance(context);
                CallAnalyticsManager.getInstance(context).resetSyncState();
                if ("FROM_FEEDBACK".equals(origin) && PassiveDataCapture.getInstance(appContext) != null) {
                    PassiveDataCapture.getInstance(appContext).uploadFeedbackData(appContext);
                }
            }

            // Runs for every outcome, including parse exceptions, and starts the six-hour wait
            // checked by isDeviceIdCallIntervalCompleted.
            PassivePreferences.getInstance(appContext).setLastDeviceIdCallTime(appContext, System.currentTimeMillis());
            // Only an exact E_CARE origin (ignoring case) starts the passive speed test, whatever
            // the result was.
            if ("E_CARE".equalsIgnoreCase(origin)) {
                SpeedTestManager.getInstance(context).startPassiveSpeedTest();
            }
        }

    }
}
