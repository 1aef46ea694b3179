/*
 * Abstract entry point for HTTP requests; create is the only factory and always returns an
 * HttpClientAdapter built with the given Context.
 */
package com.welvador.net.api;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.http.HttpClientAdapter;

import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class HttpClient {

    public static HttpClient create(Context context) {
        return new HttpClientAdapter(context);
    }

    public abstract void initialize(Context context, ClientConfig config);

    /**
     * Takes the target URL, per-request options, headers, a string body with its content type, a
     * parameter map, files to attach, an upload progress listener and a callback object, and
     * returns the outcome as a ServerResponse.
     */
    public abstract ServerResponse execute(Context context,
                                           String requestUrl,
                                           RequestOptions options,
                                           Map<String, String> headers,
                                           String data,
                                           String contentType,
                                           Map<String, String> params,
                                           List<FileParams> fileParams,
                                           ProgressListener listener,
                                           RequestCallback callbackObject);
}
