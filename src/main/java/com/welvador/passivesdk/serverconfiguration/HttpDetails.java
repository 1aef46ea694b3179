package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "httpDetails" block of a ConfigDetail: the HTTP speed test server. Read only for toString.
 */
public class HttpDetails {

    @SerializedName("httpSpeedTestServer")
    @Expose
    private String httpSpeedTestServer;

    @Override
    public String toString() {
        return "HttpDetails{httpSpeedTestServer='" + httpSpeedTestServer + "'}";
    }
}
