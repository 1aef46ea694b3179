/*
 * Runs the SDK's synchronous HTTP exchanges with the server: fetching configuration, registering
 * the device, acknowledging notifications, uploading a file, pushing customer-care and feedback
 * data, and fetching a profile. The shared instance configures the HTTP client once in its
 * constructor. Each request method then builds options through createWebConfig and calls
 * HttpClient.execute, and all of them except the configuration fetch add the common headers from
 * createHeaders. Registration, file upload, feedback sync and profiling first insert a record
 * keyed by the current time into CallDetailDBHelper, then update that same key to Success or Fail.
 * Exceptions are logged and turned into null returns rather than thrown.
 */
package com.welvador.passivesdk.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.link.callanalytics.CallAnalyticsManager;
import com.welvador.net.api.ClientConfig;
import com.welvador.net.api.FileParams;
import com.welvador.net.api.HttpClient;
import com.welvador.net.api.ProgressListener;
import com.welvador.net.api.RequestCallback;
import com.welvador.net.api.RequestOptions;
import com.welvador.net.api.ServerResponse;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.defaults.SdkConstants;
import com.welvador.passivesdk.holders.LicenceDetail;
import com.welvador.passivesdk.logging.SdkLogger;
import com.welvador.passivesdk.profile.ProfileDataHelper;
import com.welvador.passivesdk.registration.DeviceRegistrar;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ServerApiClient - class handle to communicate with the server - network calls, handle all the communication to server - profiling, data collection,
 * device registration, file upload etc
 *
 * @see {@link RequestCallback}
 * see {@link ProgressListener}
 */
public class ServerApiClient implements ProgressListener, RequestCallback {
    private String tag = ServerApiClient.class.getSimpleName();
    private String contentTypeKey = "Content-Type";
    private Context context;
    private static ServerApiClient instance;

    /**
     * Creates the shared client lazily. The context given on the first call is kept for the life
     * of the static instance, and contexts passed on later calls are ignored.
     */
    public static ServerApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ServerApiClient(context);
        }
        return instance;
    }

    /**
     * Configures the HTTP client.
     *
     * @param context Context
     */
    public ServerApiClient(Context context) {
        // The context is stored before the try block, so later requests can still use it even if
        // HTTP client setup throws and is only logged.
        this.context = context;
        try {
            ClientConfig clientConfig = new ClientConfig();
            clientConfig.setConnectionTimeout(25);
            clientConfig.setSocketTimeout(25);
            clientConfig.setValidateForCertificate(true);
            clientConfig.setLoggingEnable(true);
            clientConfig.setLoggerDirectoryName("PASSIVE_SDK");
            HttpClient.create(context).initialize(context, clientConfig);
        } catch (Exception e) {
            SdkLogger.debug2(tag, "Exception in setInitialConfiguration : " + e);
        }
    }


    /**
     * To Create API Configuration
     *
     * @param isAllowInsecure      not used, the value comes from the server configuration
     * @param title                Title for Call
     * @param httpMethod           Request method type
     * @param bodyType             Body Type used only for POST method
     * @param isCacheEnable        Enable cache for request
     * @param isRetryOnFailure     repeat request if time out or connection error
     * @param enableTrustedSSLCert to enable TrustedSSLCert
     * @return RequestOptions To make the call, or null on failure
     */
    private RequestOptions createWebConfig(boolean isAllowInsecure, String title, ProgressListener.HttpMethod httpMethod,
                                           ProgressListener.BodyType bodyType, boolean isCacheEnable, boolean isRetryOnFailure,
                                           boolean enableTrustedSSLCert) {
        // The title argument is written as the URL option and enableTrustedSSLCert is written as
        // keep-alive. The callers' values therefore control those settings, not what the parameter
        // names suggest.
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.setUrl(title);
            requestOptions.setMethod(httpMethod);
            requestOptions.setBodyType(bodyType);
            requestOptions.setCacheEnabled(isCacheEnable);
            requestOptions.setRetryOnFailure(isRetryOnFailure);
            requestOptions.setKeepAlive(enableTrustedSSLCert);
            requestOptions.setRequestBody("AES/CBC/PKCS5Padding");
            SdkServerConfigurationHelper.getInstance(context);
            // The incoming isAllowInsecure argument is overwritten here. Insecure mode is on
            // unless the server configuration's certificate validation value equals "true"
            // ignoring case, so null, "false" or any other value turns it on.
            isAllowInsecure = !"true".equalsIgnoreCase(SdkServerConfigurationHelper.getInstance(context).getCertificateValidationByConfig());
            requestOptions.setAllowInsecure(isAllowInsecure);
            Map<String, String> allowInsecureTrustCertHeaders = new HashMap<>();
            if (isAllowInsecure) {
                PassiveHelper.getInstance(context);
                // Extra headers are added only in insecure mode, and only when PassiveHelper
                // reports they are required or the device runs API level 23 or lower.
                if (PassiveHelper.isTrustCertHeaderRequired(context) || Build.VERSION.SDK_INT <= 23) {
                    // The trust certificate headers depend on the operator the build flavor targets
                    if ("NORTHTEL_PREPROD_KIBA_RCS".toLowerCase().contains("SOUTHLINK".toLowerCase())) {
                        allowInsecureTrustCertHeaders.put(SdkConstants.cipherSeptenary,
                                "GI4hPIJraVzEujeo20PVt63Y9i4D7IE8m3B7y0kN0k3KgQVz59Sp0vp9yF7Rceg2g+AEzk6jWzr3TNl3xAtbov5UiVi0pjizr13tig==");
                        allowInsecureTrustCertHeaders.put(SdkConstants.cipherOctonary,
                                "GI4hPIJraVzEujeo20PVt63Y9i4D7IE8m3B7y0kN0k3KgQVz59Sp0vp9yF7Rceg2g+AEzk6jWzr3TNl3xAtbov5UiVi0pjizr13tig==");
                    } else if ("NORTHTEL_PREPROD_KIBA_RCS".toLowerCase().contains("NORTHTEL".toLowerCase())) {
                        allowInsecureTrustCertHeaders.put(SdkConstants.cipherNonary,
                                "GI4hPIJraVzEujeo20PVt63Y9i4D7IE8m3B7y0kN0k3KgQVz59Sp0vp9yF7Rceg2g+AEzk6jWzr3TNl3xAtbov5UiVi0pjizr13tig==");
                    }
                }
            }
            // The header map is set even when it is empty. Headers from createHeaders are not
            // merged here; callers pass them separately to execute.
            requestOptions.setHeaders(allowInsecureTrustCertHeaders);
            requestOptions.setFollowRedirects(Boolean.TRUE);
            SdkLogger.debug2(tag, "createWebConfig, Web Api Config is : " + requestOptions.toString());
            return requestOptions;
        } catch (Exception e) {
            SdkLogger.debug2(tag, "Exception in createWebConfig : " + e.getMessage());
            // Every caller except getServerConfiguration passes this result straight to execute
            // without checking for null.
            return null;
        }
    }

    /**
     * This method for Get server configuration from server
     *
     * @param url      url Server configuration Url
     * @param isTesing isTesing True if its testing otherwise false.
     * @return Result string of server configuration
     */
    @SuppressLint("NewApi")
    public final String getServerConfiguration(String url, Boolean isTesing) {
        try {
            SdkLogger.info2(tag, "Getting server configuration, URL : " + url);
            RequestOptions requestOptions = createWebConfig(true, "Server Config", HttpMethod.GET, null, false, false, true);
            if (requestOptions != null) {
                // isTesing is unboxed here and again when decoding, so a null value ends in the
                // catch block and a null return. Test fetches fail fast without retries, normal
                // fetches retry, and both request gzip.
                if (isTesing) {
                    requestOptions.setRetryOnFailure(false);
                } else {
                    requestOptions.setRetryOnFailure(true);
                }
                requestOptions.enableGzip(true);
            }
            String contentType = "text/plain";
            ServerResponse serverResponse = HttpClient.create(context).execute(context, url, requestOptions, null, null, contentType,
                    null, null, null, null);
            if (serverResponse != null) {
                // A null result makes the StringBuilder constructor throw, which is caught and
                // returns null.
                StringBuilder stringBuilder = new StringBuilder(serverResponse.getResult());
                if (isTesing) {
                    // A body containing "DOCTYPE html" is treated as an HTML page rather than
                    // configuration and leads to a null return. Otherwise test mode returns the
                    // text unchanged.
                    if (!stringBuilder.toString().contains("DOCTYPE html")) {
                        String serverConfigurationString = stringBuilder.toString();
                        SdkLogger.info2(tag, "Server Configuration from server : " + serverConfigurationString);
                        SdkLogger.debug2(tag, "setServerConfiguration(), Server Configuration for testing config : " + serverConfigurationString);
                        return serverConfigurationString;
                    }
                } else if (!stringBuilder.toString().contains("DOCTYPE html")) {
                    // The configuration arrives as '|'-separated binary character codes
                    StringBuilder decoded = new StringBuilder();
                    // Each '|'-separated token is parsed as a base-2 number and cast to a char, so
                    // "1000001|1000010" becomes "AB". An empty body, a leading or doubled
                    // separator, or any non-binary token makes parseInt throw
                    // NumberFormatException, and the method returns null.
                    for (String binaryChar : stringBuilder.toString().split("\\|")) {
                        decoded.append((char) Integer.parseInt(binaryChar, 2));
                    }
                    String serverConfigurationString = decoded.toString();
                    if (serverConfigurationString != null) {
                        SdkLogger.info2(tag, "Server Configuration from server : " + serverConfigurationString);
                        SdkLogger.debug2(tag, "setServerConfiguration(), Server Configuration : " + serverConfigurationString);
                        return serverConfigurationString;
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.debug2(tag, "Exception in setServerConfiguration : " + e.getMessage());
        }
        return null;
    }

    /**
     * Method to send regId to Server.
     *
     * @return server response
     */
    public final String registerDevice(String url, String deviceId) {
        // The current time in milliseconds is the record key, and every later update for this call
        // reuses the same value.
        long recordId = System.currentTimeMillis();
        try {
            CallDetailDBHelper.getInstance(context).insert(recordId, "Device Registration", "Server API");
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            CallAnalyticsManager.getInstance(context);
            DataCollector dataCollector = DataCollector.create(context);
            // The registration body comes from DataCollector and is built from the given deviceId,
            // fixed product labels and the app's visible label.
            String dataToPush = dataCollector.getDeviceRegistrationData(deviceId, "RCS_PASSIVE", "1.0", "RCS_PASSIVE", appName);
            SdkLogger.info2(tag, "Going for Device Registration : " + url + "\n Data sending to server for Device registration : " + dataToPush);
            RequestOptions requestOption = createWebConfig(true, "Device Registration",
                    ProgressListener.HttpMethod.POST, ProgressListener.BodyType.JSON, true, true, false);
            Map<String, String> header = createHeaders();
            String contentType = "text/plain";
            // The Content-Type header is set to application/text, while text/plain is passed
            // separately as the content type argument to execute.
            header.put(contentTypeKey, "application/text");
            ServerResponse serverResponse = HttpClient.create(context).execute(context, url, requestOption, header, dataToPush, contentType,
                    null, null, null, null);
            String serverReplyTemp = null;
            if (serverResponse != null) {
                serverReplyTemp = serverResponse.getResult();
                SdkLogger.info2(tag, "Device Registration, Response Code : " + serverResponse.getStatusCode() + "\nResponse : " + serverReplyTemp);
                SdkLogger.debug2(tag, "shareRegIdWithAppServer(), Device Registration Response: " + serverReplyTemp + ", Response Code: " + serverResponse.getStatusCode());
                // Success is recorded only when DeviceRegistrar accepts the reply and the reply
                // parses as LicenceDetail with status SUCCESS ignoring case. Every other reply is
                // recorded as Fail but is still returned. A reply Gson cannot parse throws, is
                // recorded as Fail and yields null.
                if (DeviceRegistrar.getInstance(context).isValidDeviceIdResponseFromServer(serverReplyTemp)) {
                    LicenceDetail licenceDetail = new Gson().fromJson(serverReplyTemp, LicenceDetail.class);
                    if (licenceDetail != null && licenceDetail.getStatus() != null) {
                        if (licenceDetail.getStatus().equalsIgnoreCase("SUCCESS")) {
                            CallDetailDBHelper.getInstance(context).update(recordId, "Device Registration", "Server API", "Success");
                        } else {
                            CallDetailDBHelper.getInstance(context).update(recordId, "Device Registration", "Server API", "Fail");
                        }
                    } else {
                        CallDetailDBHelper.getInstance(context).update(recordId, "Device Registration", "Server API", "Fail");
                    }
                } else {
                    CallDetailDBHelper.getInstance(context).update(recordId, "Device Registration", "Server API", "Fail");
                }
            }
            // When execute returns null, the record keeps its inserted state with no Success or
            // Fail update, and null is returned.
            return serverReplyTemp;
        } catch (Exception e) {
            SdkLogger.error2(tag, "DeviceRegistration() Exception : " + e.getMessage());
            CallDetailDBHelper.getInstance(context).update(recordId, "Device Registration", "Server API", "Fail");
        }
        return null;
    }

    /**
     * Sending notification acknowledgement to Server to mark the notifications as received.
     *
     * @param jsonReqForAck      request body
     * @param url                base url of the server
     * @param notificationIdList remark sent with the acknowledgement
     * @return A <code>String</code> object containing server response
     */
    final public String sendAcknowledgement(String jsonReqForAck, String url, String notificationIdList) {
        try {
            // notificationIdList is appended as-is, without URL encoding, as the remark query
            // parameter on the given base URL.
            url = url + "/rest/NVConsumer/updateNotificationForAcknowledgement?remark=" + notificationIdList;
            SdkActiveLogging.i(tag, "Sending acknowledge to the server : " + url);
            RequestOptions requestOption = createWebConfig(true, "ACK Notification", HttpMethod.POST, BodyType.JSON, true, true,
                    false);
            Map<String, String> header = createHeaders();
            String contentType = "text/plain";
            // This call writes no CallDetailDBHelper record. It sends a Referer header from
            // PassiveConfig, which only syncFeedback also sends.
            header.put("Referer", PassiveConfig.cipherQuaternary);
            ServerResponse serverResponse = HttpClient.create(context).execute(context, url, requestOption, header, jsonReqForAck, contentType, null,
                    null, null, null);
            // A null response throws here and is caught, so the caller gets null for both a failed
            // call and a missing response.
            return serverResponse.getResult();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in sendAcknowledgementOfNotification() : " + e.getMessage());
            return null;
        }
    }

    /**
     * A Http post request will be called directly
     * to post the file on server.
     *
     * @param url      URL for server.
     * @param file     File to upload to server.
     * @param fileName File name for server.
     * @return A <code>StringBuilder</code> object containing server response
     */
    public final StringBuilder uploadFile2(String url, File file, String fileName) {
        String response = null;
        long recordId = System.currentTimeMillis();
        try {
            CallDetailDBHelper.getInstance(context).insert(recordId, "Upload CSV", "Server API");
            StringBuilder stringBuilder = new StringBuilder();
            SdkLogger.debug2(tag, "uploadFile(), Going to upload zip file, URL = " + url + " : FileName = " + fileName);
            SdkLogger.info2(tag, "Going to upload zip file, URL = " + url + ", FileName = " + fileName);
            RequestOptions requestOption = createWebConfig(true, "Upload File", HttpMethod.POST,
                    BodyType.FILE, false, false, false);
            Map<String, String> header = createHeaders();
            String fieldName = "file";
            String fileNameParam = "fileName";
            header.put("Signature", "SIGNATURE_PLACEHOLDER");
            // The content type is guessed by opening a URL connection to the local file. Its input
            // stream is closed in the finally block even if reading the type throws.
            URLConnection fileConnection = file.toURI().toURL().openConnection();
            String fileContentType;
            try {
                fileContentType = fileConnection.getContentType();
            } finally {
                fileConnection.getInputStream().close();
            }
            // The file goes in a single multipart entry with field name "file" and the literal
            // file name "fileName". The fileName argument is only logged.
            List<FileParams> fileHolder = createMultipartDataList(file, fieldName, fileNameParam, fileContentType);
            ServerResponse serverResponse = HttpClient.create(context).execute(context, url, requestOption, header, null,
                    fileContentType, null, fileHolder, null, null);
            if (serverResponse != null) {
                response = serverResponse.getResult();
                SdkLogger.debug2(tag, "uploadFile(), Upload result : " + response + " , Response Code : " + serverResponse.getStatusCode());
                SdkLogger.info2(tag, "Upload response : " + response + ",Response Code : " + serverResponse.getStatusCode());
                stringBuilder.append(response);
            }
            // Success means the body contains {"result":"success"} ignoring case, or equals
            // "Success". For example, {"Result":"SUCCESS","id":1} does not match, because a comma
            // follows the value instead of the closing brace.
            if (response != null && (response.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())
                    || "Success".equalsIgnoreCase(response))) {
                CallDetailDBHelper.getInstance(context).update(recordId, "Upload CSV", "Server API", "Success");
            } else {
                CallDetailDBHelper.getInstance(context).update(recordId, "Upload CSV", "Server API", "Fail");
            }
            // With no response, the builder is returned empty rather than null and the record is
            // marked Fail.
            return stringBuilder;
        } catch (Exception e) {
            CaptureHelper2.getInstance();
            // On any exception, PassiveDataZip.zip in the SDK directory is deleted if present, so
            // it is not left in place after a failed upload, and the record is marked Fail.
            File pendingDir = CaptureHelper2.getPassiveSdkDirectory(context);
            File pendingData = new File(pendingDir, "PassiveDataZip.zip");
            boolean isPendingExists = pendingData.exists();
            SdkLogger.debug2(tag, "uploadFile(), Is pending File Exists: " + isPendingExists);
            if (pendingData.exists()) {
                boolean isDeleted = pendingData.delete();
                SdkLogger.debug2(tag, "uploadFile: Deleting Pending file: " + isDeleted);
            }
            SdkLogger.error2(tag, "Exception in  uploadFile() : " + e.getMessage());
            CallDetailDBHelper.getInstance(context).update(recordId, "Upload CSV", "Server API", "Fail");
            return null;
        }
    }

    /**
     * To upload response and error message to server.
     *
     * @param file A <code>String</code> containing the data to upload.
     * @return A <code>String</code> object containing server response
     */
    public final String uploadDataForCustomerCare2(String file) {
        try {
            PassiveConfig.getInstance(context);
            // The target is the base URL from PassiveHelper plus a fixed REST path. No
            // CallDetailDBHelper record is written for this call.
            String customURL = PassiveHelper.getInstance(context).getBaseUrl();
            String fileURL = customURL + "/rest/NVConsumer/updateNVData";
            SdkLogger.info2(tag, "Uploading data for Customer Care : " + fileURL + "\n" + file);
            RequestOptions requestOption = createWebConfig(true, "Upload Customer Care Data", HttpMethod.POST, BodyType.JSON,
                    true, false, false);
            Map<String, String> header = createHeaders();
            String contentType = "text/plain";
            header.put(contentTypeKey, contentType);
            ServerResponse response = HttpClient.create(context).execute(context, fileURL, requestOption, header, file, contentType, null,
                    null, null, null);
            String result = null;
            if (response != null) {
                result = response.getResult();
                int responseCode = response.getStatusCode();
                SdkLogger.info2(tag, "Customer Care Response : " + result + ", Response Code: " + responseCode);
                SdkLogger.debug2(tag, "uploadDataForCustomerCare(), Customer Care Response : " + result + ", Response Code" + responseCode);
            }
            return result;
        } catch (RuntimeException e) {
            SdkLogger.error2(tag, "Exception in uploadDataForCustomerCare RuntimeException : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception: uploadDataForCustomerCare()" + e.getMessage());
        }
        return null;
    }

    /**
     * This method for upload data.
     *
     * @param url        url for upload data.
     * @param uploadData Data to upload to server.
     * @return server response, or null on failure
     */
    public final String syncFeedback(String url, String uploadData) {
        long recordId = System.currentTimeMillis();
        try {
            SdkActiveLogging.i(tag, "Url for upload data : " + url + " \n " + uploadData);
            CallDetailDBHelper.getInstance(context).insert(recordId, "Sync Feedback", "Server API");
            // Retry on failure follows the PassiveHelper setting, unlike the other uploads, which
            // pass a fixed value.
            boolean retryOnFailure = PassiveHelper.getInstance(context).isRetryEnabled();
            RequestOptions requestOptions = createWebConfig(true, "Sync Feedback", HttpMethod.POST, BodyType.JSON, true, retryOnFailure, false);
            Map<String, String> header = createHeaders();
            header.put("Referer", PassiveConfig.cipherQuaternary);
            String contentType = "text/plain";
            header.put(contentTypeKey, contentType);
            ServerResponse response = HttpClient.create(context).execute(context, url, requestOptions, header, uploadData, contentType, null,
                    null, null, null);
            if (response != null) {
                String result = response.getResult();
                SdkActiveLogging.i(tag, "Upload data response, Result : " + result + ", Response Code : " + response.getStatusCode());
                // Only a non-empty body containing {"result":"success"} ignoring case counts as
                // Success. Any other body, such as plain "Success", is marked Fail but is still
                // returned.
                if (!TextUtils.isEmpty(result) && result.toLowerCase().contains("{\"result\":\"success\"}".toLowerCase())) {
                    CallDetailDBHelper.getInstance(context).update(recordId, "Sync Feedback", "Server API",
                            "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(recordId, "Sync Feedback", "Server API",
                            "Fail");
                }
                return result;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in uploadDataToServer() : " + e.getMessage());
            CallDetailDBHelper.getInstance(context).update(recordId, "Sync Feedback", "Server API",
                    "Fail");
        }
        // Reached when execute returns null, leaving the inserted record without an update, or
        // after an exception that marked it Fail.
        return null;
    }

    /**
     * Returns a new mutable map on each call with the API key from PassiveConfig and a
     * Content-Encryption value of "2". Each request can add its own headers without affecting
     * other requests.
     */
    private static Map<String, String> createHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-API-Key", PassiveConfig.cipherSecondary);
        headers.put("Content-Encryption", "2");
        return headers;
    }

    /**
     * for check progress of the http call
     *
     * @param iProgress progress of the http call
     */
    @Override
    public final void onProgress(int iProgress) {
        // Progress values are only logged and go nowhere else.
        SdkLogger.debug2(tag, "onProgress, Progress of the call is : " + iProgress);
    }

    /**
     * To create list of params to upload file with metadata
     *
     * @param file        File to upload
     * @param fieldname   field name for file
     * @param filename    filename to upload
     * @param contentType ContentType of file
     * @return list of MultipartDataHolder
     */
    private List<FileParams> createMultipartDataList(File file, String fieldname, String filename, String contentType) {
        // Always returns a list: one entry on success, or an empty list if setting a field throws,
        // so execute never gets null from here.
        List<FileParams> fileHolder = new ArrayList<>();
        try {
            FileParams dataHolder = new FileParams();
            dataHolder.setFile(file);
            dataHolder.setFieldName(fieldname);
            dataHolder.setFileName(filename);
            dataHolder.setContentType(contentType);
            fileHolder.add(dataHolder);
        } catch (Exception e) {
            SdkLogger.error2(tag, "Exception in getMultipartDataHolderList : " + e.getMessage());
        }
        return fileHolder;
    }

    /**
     * Getting profile from the server.
     *
     * @param url  url to get profile
     * @param data Data send to server
     * @return profile in string
     */
    public final String getProfile2(String url, String data) {
        SdkLogger.info2(tag, "Getting Profile from server : " + url + "\n" + data);
        // The start time serves as the record key for the insert and every update of this call.
        long startTime = System.currentTimeMillis();
        String response = null;

        try {
            String call = "Profiling";
            CallDetailDBHelper.getInstance(context).insert(startTime, call, "Server API");
            RequestOptions requestOption = createWebConfig(true, "Profile", HttpMethod.POST, BodyType.JSON, true, true, false);
            Map<String, String> header = createHeaders();
            String contentType = "text/plain";
            // Stays 0 when execute returns null, which sends control to the non-200 path below.
            int responseCode = 0;
            ServerResponse serverResponse = HttpClient.create(context).execute(context, url, requestOption, header, data, contentType, null,
                    null, null, null);
            if (serverResponse != null) {
                response = serverResponse.getResult();
                responseCode = serverResponse.getStatusCode();
            }
            // Only HTTP 200 can be recorded as Success. Any other status, or a missing response,
            // is marked Fail, and whatever body was received, possibly null, is returned.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ProfileDataHelper.getInstance(context);
                // A body ProfileDataHelper classes as a failure returns null. Otherwise the body
                // is returned, and it is marked Fail if it is null, {"result":"failure"} or "Fail"
                // ignoring case.
                if (!ProfileDataHelper.isFailureResponse(response)) {
                    SdkLogger.info2(tag, "Profile Response JSON : " + response);
                    if (response != null && !"{\"result\":\"failure\"}".equalsIgnoreCase(response) && !"Fail".equalsIgnoreCase(response)) {
                        CallDetailDBHelper.getInstance(context).update(startTime, call, "Server API", "Success");
                    } else {
                        CallDetailDBHelper.getInstance(context).update(startTime, call, "Server API", "Fail");
                    }
                    return response;
                }
                CallDetailDBHelper.getInstance(context).update(startTime, call, "Server API", "Fail");
                return null;
            }
            CallDetailDBHelper.getInstance(context).update(startTime, call, "Server API", "Fail");
            return response;
        } catch (Exception e) {
            SdkLogger.debug2(tag, "Exception in getProfile() : " + e.getMessage());
            // The call name is written out literally because the local variable is declared inside
            // the try block and is not in scope here.
            CallDetailDBHelper.getInstance(context).update(startTime, "Profiling", "Server API", "Fail");
            return null;
        }
    }
}
