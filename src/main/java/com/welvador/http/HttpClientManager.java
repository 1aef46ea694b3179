/*
 * Sends HTTP requests through OkHttp and turns each reply into a ServerResponse. sendRequest
 * reloads timeouts from the stored configuration, gets a cached client from createClient, builds
 * the request and its body (form, multipart or raw text, optionally encoded and wrapped for
 * progress), runs it synchronously, then hands the reply to parseResponse for reading and optional
 * decryption. One lazily created instance holds the timeouts, the per-request parsing flags and
 * two cached clients. The clients are built once and reused, so timeouts or certificate settings
 * changed afterwards never reach them.
 */
package com.welvador.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.welvador.crypto.AesCipher;
import com.welvador.logging.AppLogger;
import com.welvador.net.api.ClientConfig;
import com.welvador.net.api.FileParams;
import com.welvador.net.api.ProgressListener;
import com.welvador.net.api.RequestCallback;
import com.welvador.net.api.RequestOptions;
import com.welvador.net.api.ServerResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpClientManager {

    private String logTag = HttpClientManager.class.getSimpleName();

    /**
     * The single shared instance; the context given on the first getInstance call fixes
     * appContext, and contexts passed later are ignored.
     */
    private static HttpClientManager instance;

    /**
     * Application context taken from the first caller's context, used for the preference store and
     * the encryption helper; it stays null if that first context was null.
     */
    private Context appContext;
    /**
     * Timeouts in seconds, starting at 25; they only affect clients built after they change.
     */
    private int connectTimeout = 25;
    private int readTimeout = 25;
    private ClientConfig config;
    /**
     * Read only when the non-keep-alive client is first built: true selects the plain builder,
     * false the TLSv1.2 builder.
     */
    private boolean validateCertificate;
    /**
     * Per-request parsing state (name, transformation and the three flags below), written and read
     * together under the instance lock in sendRequest.
     */
    private String apiCallName = null;
    private String transformation;
    private boolean decryptResponse = false;
    private boolean streamResponse = false;
    private boolean skipResponseBody = false;
    private boolean allowAllHostnames = true;
    /**
     * client serves requests without keep-alive and secureClient those with it; each is built on
     * first need and then reused for every later request of its kind.
     */
    private OkHttpClient client = null;
    private OkHttpClient secureClient = null;

    private HttpClientManager(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Returns the same instance for every call after the first.
     */
    public static HttpClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClientManager(context);
        }
        return instance;
    }

    /**
     * @param response             of type Response.
     * @param apiCallName          of type String.
     * @param decryptServerRequest of type boolean.
     * @param gZipRequest          of type boolean.
     * @param closeConnection      of type boolean.
     * @return ServerResponse.
     */
    private ServerResponse parseResponse(Response response,
                                         String apiCallName,
                                         boolean decryptServerRequest,
                                         boolean gZipRequest,
                                         boolean closeConnection) {

        // A null response yields an empty ServerResponse with no status code; any exception is
        // stored as a message on the returned object instead of being thrown.
        ServerResponse serverResponse = new ServerResponse();
        try {

            if (response != null) {
                int responseCode = response.code();

                ResponseBody responseBody = response.body();
                serverResponse.setStatusCode(responseCode);
                serverResponse.setResponse(response);
                if (responseBody != null) {
                    // In stream mode the body is read into bytes once, so one copy can be exposed
                    // as a byte stream while a second copy is read as text.
                    if (gZipRequest) {
                        // When the body is to be skipped, only the status code and the raw
                        // response are set and the body is left unread.
                        if (closeConnection) {
                            return serverResponse;
                        }
                        byte[] bodyBytes = response.body().bytes();
                        InputStream is = new ByteArrayInputStream(bodyBytes);
                        serverResponse.setByteStream(new ByteArrayInputStream(bodyBytes));
                        String line;
                        StringBuilder responseStrBuilder = new StringBuilder();
                        // readLine drops line terminators, so a body "a\nb" becomes "ab"; the
                        // non-stream branch keeps the text exactly as received.
                        try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(is))) {
                            while ((line = streamReader.readLine()) != null) {
                                responseStrBuilder.append(line);
                            }
                        } catch (Exception exception) {
                            serverResponse.setExceptionMessage("Exception : " + exception.getMessage() + ", Cause : " + exception.getCause());
                            AppLogger.error(logTag,"Exception in getResponseFromServer while appending data : " + exception.getMessage());
                        }
                        String data = responseStrBuilder.toString();
                        // Empty text leaves the result unset, whereas the other branch stores an
                        // empty string.
                        if (!TextUtils.isEmpty(data)) {
                            // Decrypts only when the flag is set and the text is decodable with
                            // the transformation; otherwise the raw text is kept.
                            if (decryptServerRequest && isEncrypted(data, transformation)) {
                                data = AesCipher.decrypt(data, transformation);
                            }
                            serverResponse.setResult(data);
                        }
                    } else {
                        if (closeConnection) {
                            return serverResponse;
                        }
                        // string() reads the whole body as text; decryption then follows the same
                        // rule as the stream branch.
                        String data= response.body().string();
                        if (decryptServerRequest && isEncrypted(data, transformation)) {
                            data = AesCipher.decrypt(data, transformation);
                        }
                        serverResponse.setResult(data);
                    }
                }
                AppLogger.debug(logTag, "StatusCode : " + responseCode + ", Result : " + serverResponse.toString() + ", API Call Name : " + apiCallName);
            }

        } catch (Exception exception) {
            serverResponse.setExceptionMessage("Exception : " + exception.getMessage() + ", Cause : " + exception.getCause());
            AppLogger.error(logTag, "Exception getResponseFromServer : " + exception.getMessage());
        }
        return serverResponse;
    }

    /**
     * Any failure is logged and yields null; createClient stores that null, and sendRequest then
     * makes no call and returns an empty response.
     */
    private OkHttpClient createTls12Client(RequestOptions options) {
        try {
            AppLogger.debug(logTag, "Bypassing certificate");
            // Uses the platform's default trust store over TLSv1.2
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // OkHttp's sslSocketFactory needs the trust manager together with the socket factory,
            // so the build cannot continue without one.
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }

            final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            return new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();
        } catch (Exception exception) {
            AppLogger.error(logTag, "Exception in byPassCertificate : " + exception.getMessage());
        }
        return null;
    }

    /**
     * Blocks the calling thread until the reply has been read; every error is caught and returned
     * inside the response.
     */
    public final ServerResponse sendRequest(Context context,
                                String requestUrl,
                                RequestOptions options,
                                Map<String, String> headers,
                                String data, String contentType,
                                Map<String, String> formParams,
                                List<FileParams> files,
                                ProgressListener progressListener, RequestCallback callback) {

        ServerResponse serverResponse = new ServerResponse();
        try {
            EncryptionHelper.getInstance(context);
            try {
                // Timeouts are reloaded from the stored configuration on every request, replacing
                // values from setConfiguration, and here even zero or negative stored values are
                // taken. A load failure is only logged, and the configuration from the previous
                // request stays in use.
                config = PreferenceConfigStore.getInstance(appContext).getConfig(appContext);
                if(config != null) {
                    connectTimeout = config.getConnectionTimeout();
                    readTimeout = config.getSocketTimeout();
                }
            } catch (Exception exception) {
                AppLogger.error(logTag, "Exception in initializeTimeoutValues : " + exception.getMessage());
            }
            // The logger is configured even when no configuration could be loaded.
            AppLogger.setConfig(context, config);

            AppLogger.debug(logTag, "Http Request URL : " + requestUrl);
            OkHttpClient client = createClient(options);
            Request request = buildRequest(requestUrl, options, headers, data, contentType, formParams, files, progressListener);
            if(request != null)
                AppLogger.debug(logTag, "Http Request is : " + request.toString());
            // The client is null when building failed, or when options are null and no client has
            // been built yet; then no call is made and the empty response is returned without an
            // error message.
            if (client != null) {
                Response okResponse = client.newCall(request).execute();
                // The parsing flags are shared fields, so they are set and consumed under the
                // instance lock, while the network call above runs outside it and calls can
                // overlap. When options are null, the flags left by the previous request are used.
                synchronized (this) {
                    if(options != null) {
                        decryptResponse = options.isRetryOnFailure();
                        apiCallName = options.getUrl();
                        streamResponse = options.isGzipEnabled();
                        // The skip flag is reset here before each parse, so sendRequest never
                        // stops before reading the body.
                        skipResponseBody = false;
                        transformation = options.getRequestBody();
                    }
                    serverResponse = parseResponse(okResponse, apiCallName, decryptResponse, streamResponse, skipResponseBody);
                }
            }
        } catch (Exception exception) {
            serverResponse.setExceptionMessage("Exception : " + exception.getMessage() + ", Cause : " + exception.getCause());
            AppLogger.error(logTag, "Exception in sendHttpRequest : " + exception.getMessage());
        }
        return serverResponse;
    }

    /**
     * Entries are added in the map's iteration order; an entry the builder rejects is logged and
     * skipped, and the rest are still added to the same builder, which is also returned.
     */
    private FormBody.Builder addFormParams(FormBody.Builder formBodyBuilder, Map<String, String> formParams) {
        if (formParams != null) {
            try {
                for (Map.Entry<String, String> params : formParams.entrySet()) {
                    try {
                        formBodyBuilder.add(params.getKey(), params.getValue());
                    } catch (Exception exception) {
                        AppLogger.error(logTag, "Exception in addFormBodyParams in while : " + exception.getMessage());
                    }
                }
            } catch (Exception e) {
                AppLogger.error(logTag,"Exception in addFormBodyParams : " + e.getMessage());
            }
        }
        return formBodyBuilder;
    }

    /**
     * addHeader keeps duplicate names rather than replacing them; a header that OkHttp rejects,
     * such as one with illegal characters, is logged and skipped.
     */
    private Request.Builder addHeaders(Request.Builder methodBuilder, Map<String, String> headers) {
        if (headers != null) {
            try {
                for (Map.Entry<String, String> param : headers.entrySet()) {
                    try {
                        methodBuilder.addHeader(param.getKey(), param.getValue());
                    } catch (Exception exception) {
                        AppLogger.error(logTag,"Exception in addHeaders in while : " + exception.getMessage());
                    }
                }
            } catch (Exception e) {
                AppLogger.error(logTag,"Exception in addHeaders : " + e.getMessage());
            }
        }
        return methodBuilder;
    }

    /**
     * Saves the configuration for sendRequest to read back; timeouts change only for positive
     * values, and a null configuration changes nothing. Clients that were already built keep their
     * old timeouts and certificate mode.
     */
    public final void setConfiguration(Context context, ClientConfig clientConfig) {
        try {
            if (clientConfig != null) {
                AppLogger.setConfig(context, clientConfig);
                PreferenceConfigStore.getInstance(context).saveConfig(context, clientConfig);
                if (clientConfig.getConnectionTimeout() > 0) {
                    connectTimeout = clientConfig.getConnectionTimeout();
                }
                if (clientConfig.getSocketTimeout() > 0) {
                    readTimeout = clientConfig.getSocketTimeout();
                }
                validateCertificate = clientConfig.isValidateForCertificate();
            }
        } catch (Exception exception) {
            AppLogger.error(logTag,"Exception in setInitialConfiguration : " + exception.getMessage());
        }
    }

    /**
     * Only checks that the data can be decoded with the transformation; nothing is decrypted here.
     */
    private boolean isEncrypted(String data, String transformation) {
        EncryptionHelper.getInstance(appContext);
        return EncryptionHelper.isDecodable(data, transformation);
    }

    /**
     * Keep-alive requests share secureClient, always built with the plain builder. Other requests
     * share client, whose builder is chosen once from the stored configuration's certificate flag,
     * then from options.getFollowRedirects() when that is non-null. With null options the cached
     * client, possibly null, is returned.
     */
    private OkHttpClient createClient(RequestOptions options) {
        try {
            if(options != null) {
                if (options.isKeepAlive()) {
                    if (secureClient == null) {
                        secureClient = createPlainClient(options);
                    }
                    return secureClient;
                } else {
                    if (client == null) {
                        if (config != null) {
                            validateCertificate = config.isValidateForCertificate();
                        }
                        if(options.getFollowRedirects() != null) {
                            validateCertificate = options.getFollowRedirects();
                        }
                        // When the flag is set the default certificate checks are used
                        client = (validateCertificate) ? createPlainClient(options) : createTls12Client(options);
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.error(logTag,"Exception in createClient : " + exception.getMessage());
        }
        return client;
    }

    /**
     * Uses OkHttp's default certificate and hostname checks with the current timeouts; returns
     * null if building throws.
     */
    private OkHttpClient createPlainClient(RequestOptions options) {
        try {
            AppLogger.debug(logTag, "Instantiating HttpClient");
            return new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .build();
        } catch (Exception exception) {
            AppLogger.error(logTag,"Exception in instantiateHttpClient : " + exception.getMessage());
        }
        return null;
    }

    /**
     * Returns null when options are null, when the method is neither GET nor POST, or when
     * anything throws, for example a malformed URL or a null method reaching the switch. When the
     * options' cache flag is set, a non-null payload is encoded with the transformation before any
     * body is built; only the JSON body type uses the payload.
     */
    private Request buildRequest(String requestUrl, RequestOptions options, Map<String, String> headers,
                                 String payload, String contentType, Map<String, String> formParams,
                                 List<FileParams> files, ProgressListener progressListener)
    {
        Request request = null;
        try {
            if(options != null) {
                boolean encryptPayload = options.isCacheEnabled();
                String transformation = options.getRequestBody();
                if (encryptPayload && payload != null) {
                    payload = EncryptionHelper.getInstance(appContext).encodeData(payload, transformation);
                }
                ProgressListener.HttpMethod method = options.getMethod();
                switch (method) {
                    case GET:
                        Request.Builder getbuilder = new Request.Builder().url(requestUrl);
                        addHeaders(getbuilder, headers);
                        request = getbuilder.get().build();
                        break;
                    case POST:
                        RequestBody body = buildRequestBody(options, payload, contentType, formParams, files);
                        Request.Builder builder = new Request.Builder().url(requestUrl);
                        addHeaders(builder, headers);
                        // Only POST bodies get the progress wrapper; the listener plays no part in
                        // GET requests.
                        if(progressListener != null) {
                            request = builder.post(new ProgressRequestBody(body, progressListener)).build();
                        } else {
                            request = builder.post(body).build();
                        }
                        break;
                }
            }
        } catch (Exception exception) {
            AppLogger.error(logTag,"Exception in getRequest : " + exception.getMessage());
        }
        return request;
    }

    /**
     * Returns null for null options, for a body type not listed, or when building throws.
     * MULTIPART and FILE share one builder, and JSON sends the payload with the caller's content
     * type.
     */
    private RequestBody buildRequestBody(RequestOptions options, String payload, String contentType,
                                         Map<String, String> formParams, List<FileParams> files)
    {
        RequestBody body = null;
        try {
            if(options != null) {
                ProgressListener.BodyType bodyType = options.getBodyType();
                switch (bodyType) {
                    case FORM_BODY:
                        FormBody.Builder formBodyBuilder = new FormBody.Builder();
                        addFormParams(formBodyBuilder, formParams);
                        body = formBodyBuilder.build();
                        break;
                    case MULTIPART:
                    case FILE:
                        body = buildMultipartBody(files);
                        break;
                    case JSON:
                        body = RequestBody.create(payload, MediaType.parse(contentType));
                        break;
                    case MULTIPART_SINGLE_JSON:
                        body = buildMultipartJsonBody(files);
                        break;
                }
            }
        } catch (Exception exception) {
            AppLogger.error(logTag,"Exception in getRequestBody : " + exception.getMessage());
        }
        return body;
    }

    /**
     * Adds one file part for each entry that has a file, then a single text part listing every
     * file name. Only IOException is caught here; other exceptions pass up to buildRequestBody,
     * which logs them and returns null.
     */
    private RequestBody buildMultipartJsonBody(List<FileParams> files) {
        MultipartBody body = null;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (files != null && files.size() > 0) {
                List<Object> fileNames = new ArrayList<Object>();
                for (FileParams fileParam : files) {
                    if (fileParam != null) {
                        File file = fileParam.getFile();
                        if (file != null) {

                            String mediaType;
                            String contentType = fileParam.getContentType();
                            // A non-empty content type is used as the media type; otherwise the
                            // type is guessed from the file through a URLConnection.
                            if (TextUtils.isEmpty(contentType)) {
                                URL location = file.toURI().toURL();
                                URLConnection connection = location.openConnection();
                                mediaType = connection.getContentType();
                                connection.getInputStream().close();
                            } else {
                                mediaType = contentType;
                            }
                            RequestBody fileBody = RequestBody.create(file, MediaType.parse(mediaType));
                            String filName = file.getName();
                            fileNames.add(filName);
                            // The part name comes from getFieldName, while the filename sent is the
                            // file's own name.
                            builder.addFormDataPart(fileParam.getFieldName(), filName, fileBody);
                        }
                        // Without setType the builder defaults to multipart/mixed; FORM makes the
                        // body multipart/form-data.
                        builder.setType(MultipartBody.FORM);
                    }
                }
                // The part is named after the first entry's file name parameter, and its value is
                // the list's toString, e.g. "[a.jpg, b.png]". A null first entry throws here.
                builder.addFormDataPart(files.get(0).getFileName(), fileNames.toString());
                builder.setType(MultipartBody.FORM);
            }
            // With no files, build throws IllegalStateException, because OkHttp needs at least one
            // part; that exception is not an IOException and so leaves this method.
            body = builder.build();
        } catch (IOException exception) {
            AppLogger.error(logTag, "Exception in getRequestBodyForMultipart : " + exception.getMessage());
        }
        return body;
    }

    /**
     * Each file adds two parts: a text part named by its file name parameter holding the file
     * name, then the file part itself, named by its field name.
     */
    private RequestBody buildMultipartBody(List<FileParams> files) {
        // Entries that are null or have no file are skipped, and a file with an empty content type
        // gets one guessed from its URL, as in the JSON variant. Any exception, including OkHttp's
        // refusal to build with no parts, is logged and makes the method return null.
        MultipartBody body = null;
        try {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (files != null && files.size() > 0) {
                for (FileParams fileParam : files) {
                    if (fileParam != null) {
                        File file = fileParam.getFile();
                        if (file != null) {
                            String mediaType;
                            String contentType = fileParam.getContentType();
                            if (TextUtils.isEmpty(contentType)) {
                                URL location = file.toURI().toURL();
                                URLConnection connection = location.openConnection();
                                mediaType = connection.getContentType();
                                connection.getInputStream().close();
                            } else {
                                mediaType = contentType;
                            }
                            RequestBody fileBody = RequestBody.create(file, MediaType.parse(mediaType));
                            String filName = file.getName();
                            // For a photo.jpg with file name parameter "name" and field name
                            // "image", this adds name=photo.jpg, and the next line adds an "image"
                            // part with filename photo.jpg.
                            builder.addFormDataPart(fileParam.getFileName(), filName);
                            builder.addFormDataPart(fileParam.getFieldName(), filName, fileBody);
                        }
                        builder.setType(MultipartBody.FORM);
                    }
                }
            }
            body = builder.build();
        } catch (Exception exception) {
            AppLogger.error(logTag, "Exception in getRequestBodyForMultipart : " + exception.getMessage());
        }
        return body;
    }
}
