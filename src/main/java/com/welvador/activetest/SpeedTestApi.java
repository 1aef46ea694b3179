/*
 * Sends speed-test traffic to backend services. uploadSpeedTest posts an already prepared payload
 * as text/plain. requestNearestServer asks for the nearest test server by location and cell data,
 * sending them as query parameters or as a form body depending on the passive helper's GET
 * setting. Both build options through createWebConfig and headers through buildHeaders. Both
 * bracket the request with a call-detail row keyed by the start time, inserted before sending and
 * updated to Success or Fail afterwards. uploadResult starts a background upload only while the
 * network is connected, and that task deletes the stored results by id once the server answers
 * with a success body.
 */
package com.welvador.activetest;

import android.content.Context;
import android.net.Uri;

import com.welvador.async.CoroutineAsyncTask;
import com.welvador.activetest.store.SpeedTestStore;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.net.api.HttpClient;
import com.welvador.net.api.RequestOptions;
import com.welvador.net.api.ServerResponse;
import com.welvador.net.api.ProgressListener.BodyType;
import com.welvador.net.api.ProgressListener.HttpMethod;
import com.welvador.nvcore.collector.DataCollector;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.defaults.PassiveConfig;
import com.welvador.passivesdk.helper.PassiveHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * This class is responsible for request sync all pending Speed test data to server.
 */
public class SpeedTestApi {
    private static SpeedTestApi instance;
    private Context context;

    private String tag = SpeedTestApi.class.getSimpleName();

    private SpeedTestApi(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared instance, which keeps the Context passed on the first call; later calls
     * get that same instance whatever context they pass.
     */
    public static SpeedTestApi getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedTestApi(context);
        }
        return instance;
    }

    /**
     * This method is used to create config for web service calling
     *
     * @param isSync        for sync call
     * @param reqMsg        message for req
     * @param httpMethod    httpMethod type
     * @param bodyType      bodyType
     * @param isCompression compression flag, not used
     * @param isRetry       retry on failure
     * @return RequestOptions
     */
    private RequestOptions createWebConfig(boolean isSync, String reqMsg, HttpMethod httpMethod,
                                           BodyType bodyType, boolean isCompression, boolean isRetry) {
        try {
            RequestOptions requestOptions = new RequestOptions();
            // The URL set here is the label passed as reqMsg; callers pass the real endpoint
            // separately as the URL argument of HttpClient.execute.
            requestOptions.setUrl(reqMsg);
            requestOptions.setMethod(httpMethod);
            requestOptions.setBodyType(bodyType);
            requestOptions.setCacheEnabled(false);
            requestOptions.setRetryOnFailure(isRetry);
            requestOptions.setFollowRedirects(Boolean.TRUE);
            requestOptions.setRequestBody("AES/CBC/PKCS5Padding");
            return requestOptions;
        } catch (Exception ex) {
            SdkActiveLogging.d(tag, "Exception in createWebConfig : " + ex.getMessage());
            // Any failure yields null, and callers hand that null on to HttpClient.execute
            // unchanged.
            return null;
        }
    }

    /**
     * Builds a fresh mutable map on each call, so callers can add Content-Type, Referer and other
     * entries without affecting other requests; the key value is read from PassiveConfig at call
     * time.
     */
    private static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-API-Key", PassiveConfig.cipherSecondary);
        headers.put("Content-Encryption", "2");
        return headers;
    }

    /**
     * This method is used to sync Pending data.
     */
    public final String uploadSpeedTest(String activeTestUrl, String data) {
        // The start time is both the timing mark and the key that ties the later Success or Fail
        // update to the call-detail row inserted below.
        final long startTime = System.currentTimeMillis();
        String result = null;
        try {
            SdkActiveLogging.i("SpeedTest", "Url to sync Speed Test data : " + activeTestUrl);
            // The payload arrives already encrypted and is logged and sent as it is.
            SdkActiveLogging.i("SpeedTest", "SpeedTest data to upload : " + data);
            // The row is inserted before sending, so a request that throws still has a row for the
            // catch block to mark Fail.
            CallDetailDBHelper.getInstance(context).insert(startTime, "Sync SpeedTest", "Server API");
            // POST with JSON body type and no retry on failure.
            RequestOptions requestOptions = createWebConfig(true, "Sync SpeedTest Data", HttpMethod.POST, BodyType.JSON, false, false);
            Map<String, String> headers = buildHeaders();
            // text/plain is set as a header here and also passed to execute as a separate
            // argument.
            headers.put("Content-Type", "text/plain");
            ServerResponse response = HttpClient.create(context).execute(context, activeTestUrl, requestOptions, headers, data,
                    "text/plain", null, null, null, null);

            // A null response leaves result null and the call-detail row as inserted, with no
            // Success or Fail update.
            if (response != null) {
                result = response.getResult();
                SdkActiveLogging.i("SpeedTest", " Result : " + result + ", Response Code : " + response.getStatusCode());
                // Success is recognised from only two bodies, compared case-insensitively: the
                // JSON object {"result":"success"} or the bare word Success. Any other body, for
                // example {"result":"failed"} with a 200 status, marks the row Fail.
                if (result != null && (result.equalsIgnoreCase("{\"result\":\"success\"}") || "Success".equalsIgnoreCase(result))) {
                    CallDetailDBHelper.getInstance(context).update(startTime, "Sync SpeedTest", "Server API", "Success");
                } else {
                    CallDetailDBHelper.getInstance(context).update(startTime, "Sync SpeedTest", "Server API", "Fail");
                }
            }
        } catch (Exception ex) {
            SdkActiveLogging.e("SpeedTest", "Exception in upload Activetest " + ex.getMessage());
            CallDetailDBHelper.getInstance(context).update(startTime, "Sync SpeedTest", "Server API", "Fail");
        }
        // Returns the raw body whatever the outcome, or null on no response or an exception, so
        // callers must apply their own success test.
        return result;
    }

    /**
     * Asks the backend for the nearest test server and returns its raw response body, or null when
     * no response arrives or an exception is thrown.
     */
    public final String requestNearestServer(String mUrl, String latitude, String longitude, String CellID,
                                             String mnc, String mcc, String apn, String technology) {
        final long startTime = System.currentTimeMillis();
        String result = null;
        try {
            CallDetailDBHelper.getInstance(context).insert(startTime, "Nearest Server", "Server API");
            SdkActiveLogging.d("SpeedTest", "Basic API getNearestHttpServer() :-" + "URL :" + mUrl + " latitude :" + latitude +
                    " longitude :" + longitude + " cellId :" + CellID + " mnc :" + mnc + " mcc :" + mcc + " apn :" + apn);

            RequestOptions requestOptions;
            // GET requests are sent without retry on failure, POST requests with retry.
            if (PassiveHelper.getInstance(context).isGetRequestEnabled()) {
                requestOptions = createWebConfig(true, "NearestHttpServer", HttpMethod.GET, BodyType.FORM_BODY, false, false);
            } else {
                requestOptions = createWebConfig(true, "NearestHttpServer", HttpMethod.POST, BodyType.FORM_BODY, false, true);
            }

            String finalUrl = mUrl;
            Map<String, String> formParams = null;
            Map<String, String> extraHeaders = buildHeaders();
            extraHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            extraHeaders.put("Referer", PassiveConfig.cipherQuaternary);

            // GET sends the parameters in the query string, POST sends them as a form body
            if (PassiveHelper.getInstance(context).isGetRequestEnabled()) {
                // Only six values go into the query string; technology is added only to the POST
                // form.
                finalUrl = buildServerUrl(mUrl, latitude, longitude, CellID, mnc, mcc, apn);
            } else {
                formParams = new HashMap<>();
                // Null values are skipped, so the form holds only the fields that were supplied;
                // with all seven null it is sent empty.
                if (null != latitude) {
                    formParams.put("latitude", latitude);
                }
                if (null != longitude) {
                    formParams.put("longitude", longitude);
                }
                if (null != CellID) {
                    formParams.put("cellId", CellID);
                }
                if (null != mnc) {
                    formParams.put("mnc", mnc);
                }
                if (null != mcc) {
                    formParams.put("mcc", mcc);
                }
                if (null != apn) {
                    formParams.put("apn", apn);
                }
                if (null != technology) {
                    formParams.put("technology", technology);
                }
            }

            // In GET mode formParams stays null and the parameters travel in finalUrl; in POST
            // mode finalUrl is the bare mUrl.
            ServerResponse response = HttpClient.create(context)
                    .execute(context, finalUrl, requestOptions, extraHeaders, null, null, formParams, null, null, null);

            if (response != null) {
                result = response.getResult();
                int code = response.getStatusCode();

                // The row is updated only on status 200: a non-empty body marks Success, and an
                // empty or null body marks Fail. Any other status leaves the row as inserted.
                if (code == 200) {
                    if (result != null && !result.isEmpty()) {
                        CallDetailDBHelper.getInstance(context).update(startTime, "Nearest Server", "Server API", "Success");
                    } else {
                        CallDetailDBHelper.getInstance(context).update(startTime, "Nearest Server", "Server API", "Fail");
                    }
                }
                SdkActiveLogging.d(tag, "Basic API getNearestHttpServer() Response : " + result + ", Status Code : " + code);
            }
        } catch (Exception ex) {
            // The exception is not logged here; the row is marked Fail and result keeps whatever
            // was assigned before the throw.
            CallDetailDBHelper.getInstance(context).update(startTime, "Nearest Server", "Server API", "Fail");
        }
        return result;
    }

    /**
     * Appends the parameters with Uri.Builder, which percent-encodes each value, in the order
     * appended: a base of /nearest with latitude 12.5 and longitude 77.6 begins
     * /nearest?latitude=12.5&longitude=77.6. If parsing or building throws, the bare URL is
     * returned, so the GET request goes out without parameters.
     */
    @NotNull
    private String buildServerUrl(String mUrl, String latitude, String longitude, String cellId, String mnc, String mcc, String apn) {
        try {
            return Uri.parse(mUrl)
                    .buildUpon()
                    .appendQueryParameter("latitude", latitude)
                    .appendQueryParameter("longitude", longitude)
                    .appendQueryParameter("cellId", cellId)
                    .appendQueryParameter("mnc", mnc)
                    .appendQueryParameter("mcc", mcc)
                    .appendQueryParameter("apn", apn)
                    .build()
                    .toString();
        } catch (Exception ex) {
            SdkActiveLogging.e(tag, "Exception in getCompleteUrlForNearestServer : " + ex.getMessage());
            return mUrl;
        }
    }

    /**
     * Does nothing when the collector reports no network. Otherwise the upload runs in
     * UploadTask's background step, so this method returns before the request completes. Failures
     * here are only logged.
     */
    public final void uploadResult(String url, StringBuilder resultsData, List<Integer> resultIds) {
        try {
            if (DataCollector.create(context).isNetworkConnected()) {
                new UploadTask(resultsData, resultIds).execute(new String[]{url});
            }
        } catch (Exception ex) {
            SdkActiveLogging.e(tag, "Exception in uploadResult : " + ex.getMessage());
        }
    }

    /**
     * Background upload of collected results: doInBackground sends the data through
     * uploadSpeedTest, and onPostExecute deletes the uploaded rows from SpeedTestStore when the
     * body is a success.
     */
    public final class UploadTask extends CoroutineAsyncTask {
        private List<Integer> resultIds;
        private SpeedTestApi outer;
        /**
         * Turned into a string only when the background step runs.
         */
        private StringBuilder resultsData;

        public UploadTask(StringBuilder resultsData, List<Integer> resultIds) {
            this.resultsData = resultsData;
            this.resultIds = resultIds;
            outer = SpeedTestApi.this;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The single URL passed by uploadResult arrives as element 0 of the parameter array.
            String[] urls = (String[]) params;
            String reponse = outer.uploadSpeedTest(urls[0], resultsData.toString());
            if (null == reponse) {
                return null;
            } else {
                SdkActiveLogging.i("SpeedTest", "Upload Response : " + reponse);
                return reponse;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            String reponse = (String) result;
            super.onPostExecute(reponse);
            SdkActiveLogging.d("SpeedTest", "uploadJsonTask(): reponse:" + reponse);
            // Uses the same two success bodies as uploadSpeedTest; on any other body or null the
            // stored results are kept in the store.
            if (null != reponse && (reponse.equalsIgnoreCase("{\"result\":\"success\"}") || "Success".equalsIgnoreCase(reponse))) {
                SdkActiveLogging.i("SpeedTest", "Result uploaded successfully");
                if (resultIds != null) {
                    // deleteSyncedResult runs once per entry in resultIds; an empty or null
                    // list deletes nothing.
                    for (int i = 0; i < resultIds.size(); i++) {
                        SpeedTestStore.getInstance(outer.context).deleteSyncedResult(resultIds.get(i));
                    }
                }
            }
        }
    }
}
