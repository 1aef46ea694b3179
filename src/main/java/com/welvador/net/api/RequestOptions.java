/*
 * Mutable set of per-request settings: HTTP method, body type, URL, headers, body text, and
 * boolean switches for caching, retry, gzip, keep-alive and allowInsecure. Nothing is validated
 * here, and every field keeps its Java default, null or false, until a setter runs.
 */
package com.welvador.net.api;

import androidx.annotation.RestrictTo;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RequestOptions {

    private boolean cacheEnabled;
    private ProgressListener.HttpMethod method;
    private ProgressListener.BodyType bodyType;
    private String url;
    private boolean retryOnFailure;
    private boolean gzipEnabled;
    private boolean keepAlive;

    /**
     * This is a Boolean object rather than a primitive, so it can be null, which stays distinct
     * from an explicit false.
     */
    private Boolean followRedirects;
    /**
     * NotNull is only a hint for tools: the field is still null until setRequestBody is called,
     * and neither the setter nor the getter checks it.
     */
    @NotNull
    private String requestBody;
    private Map<String, String> headers;

    private boolean allowInsecure;

    public RequestOptions() {
    }

    public final Boolean getFollowRedirects() {
        return followRedirects;
    }

    public final void setBodyType(ProgressListener.BodyType bodyType) {
        this.bodyType = bodyType;
    }

    public final void setMethod(ProgressListener.HttpMethod method) {
        this.method = method;
    }

    public final void setFollowRedirects(Boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public final String getUrl() {
        return url;
    }

    public final void setRequestBody(@NotNull String body) {
        this.requestBody = body;
    }

    public final void setRetryOnFailure(boolean retryOnFailure) {
        this.retryOnFailure = retryOnFailure;
    }

    public final ProgressListener.HttpMethod getMethod() {
        return method;
    }

    /**
     * Turns gzip encoding on; the argument is not used.
     *
     * @param enabled ignored
     */
    public final void enableGzip(final boolean enabled) {
        // Any call, even one passing false, sets the flag, and no other method clears it.
        this.gzipEnabled = true;
    }

    public final ProgressListener.BodyType getBodyType() {
        return bodyType;
    }

    public final void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public final void setAllowInsecure(boolean allowInsecure) {
        this.allowInsecure = allowInsecure;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public final boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public final boolean isKeepAlive() {
        return keepAlive;
    }

    public final String getRequestBody() {
        return requestBody;
    }

}
