/*
 * Adapts the abstract HttpClient contract to one process-wide HttpClientManager. Both overridden
 * methods fetch the shared manager for the given context and forward their arguments unchanged, so
 * a configuration passed to initialize is saved where later execute calls read it back.
 */
package com.welvador.http;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.welvador.net.api.ClientConfig;
import com.welvador.net.api.FileParams;
import com.welvador.net.api.HttpClient;
import com.welvador.net.api.ProgressListener;
import com.welvador.net.api.RequestCallback;
import com.welvador.net.api.RequestOptions;
import com.welvador.net.api.ServerResponse;

import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HttpClientAdapter extends HttpClient {
    private String logTag = HttpClientAdapter.class.getSimpleName();
    private final Context context;

    public HttpClientAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the manager's ServerResponse as it is; a failure does not surface as a thrown
     * exception but as an exception message inside that response, because sendRequest catches it.
     */
    @Override
    public final ServerResponse execute(Context context, String requestUrl, RequestOptions options, Map<String, String> headers,
                                  String data, String contentType, Map<String, String> formParams, List<FileParams> files,
                                  ProgressListener progressListener, RequestCallback callback) {
        // The listener and callback are passed through, so progress wrapping can happen on this
        // path.
        return HttpClientManager.getInstance(context).sendRequest(context, requestUrl, options, headers, data, contentType, formParams, files, progressListener, callback);
    }

    /**
     * A null configuration is ignored by the manager, and timeouts that are zero or negative leave
     * the earlier ones in place.
     */
    @Override
    public final void initialize(Context context, ClientConfig clientConfig) {
            HttpClientManager.getInstance(context).setConfiguration(context, clientConfig);
    }
}
