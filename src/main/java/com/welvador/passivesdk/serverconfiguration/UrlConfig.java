/*
 * Holds the base URL and the upload base URL of a configuration entry. Unlike the other models
 * here it has setters, so the values can be replaced after parsing.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlConfig {

    @SerializedName("baseUrl")
    @Expose
    private String baseUrl;
    @SerializedName("baseUrlUpload")
    @Expose
    private String baseUrlUpload;


    public final String getBaseUrl() {
        return baseUrl;
    }
    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Separate from baseUrl, so uploads can point at a different address than other requests.
     */
    public final String getBaseUrlUpload() {
        return baseUrlUpload;
    }
    public final void setBaseUrlUpload(String baseUrlUpload) {
        this.baseUrlUpload = baseUrlUpload;
    }

    @Override
    public String toString() {
        return "UrlConfig{" +
                "baseUrl='" + baseUrl + '\'' +
                ", baseUrlUpload='" + baseUrlUpload + '\'' +
                '}';
    }
}
