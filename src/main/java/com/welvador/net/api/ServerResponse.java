/*
 * Result holder for one request: status code, exception message, the OkHttp Response, a body
 * stream, the body as a string and the Call. Only statusCode and result can be read back; the
 * other values appear only through toString.
 */
package com.welvador.net.api;

import androidx.annotation.RestrictTo;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ServerResponse {

    /**
     * Stays 0 until setStatusCode runs, so a reader sees 0 for a response whose code was never
     * recorded.
     */
    private int statusCode;
    private String exceptionMessage;
    private Response response;
    private InputStream byteStream;
    private String result;
    private Call call;

    public final int getStatusCode() {
        return statusCode;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setByteStream(InputStream byteStream) {
        this.byteStream = byteStream;
    }

    public final void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public final void setResponse(Response response) {
        this.response = response;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    @Override
    public final String toString() {
        // Prints the Response and stream objects through their own toString, which is not the body
        // text; the body text appears only through result.
        return "ResponseFromServer{" +
                "response=" + response +
                ", statusCode=" + statusCode +
                ", exceptionMessage='" + exceptionMessage + '\'' +
                ", result='" + result + '\'' +
                ", byteStream=" + byteStream +
                ", call=" + call +
                '}';
    }
}
