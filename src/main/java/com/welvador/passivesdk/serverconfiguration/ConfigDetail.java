/*
 * Gson model for one entry of the release's configDetails list. It holds identifying strings such
 * as mcc, ISO code, operator and technology, together with nested URL, HTTP, FTP, default-URL,
 * ranges and client settings. Gson fills the nested objects into the types declared here, and
 * toString calls the toString of each one.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvador.passivesdk.holders.rangesUtils.Ranges;

import java.util.ArrayList;

public class ConfigDetail {

    @SerializedName("appInfo")
    @Expose
    private String appInfo;
    /**
     * The JSON key is "ISOCode" with exactly this capitalisation; Gson matches keys
     * case-sensitively, so "isoCode" would leave the field null.
     */
    @SerializedName("ISOCode")
    @Expose
    private String iSOCode;
    @SerializedName("mcc")
    @Expose
    private String mcc;

    @SerializedName("operator")
    @Expose
    private String operator;
    @SerializedName("technology")
    @Expose
    private String technology;
    /**
     * The nested keys "UrlConfig", "Ranges" and "ClientConfig" start with a capital letter, unlike
     * the other keys in this class.
     */
    @SerializedName("UrlConfig")
    @Expose
    private UrlConfig urlConfig;
    @SerializedName("httpDetails")
    @Expose
    private HttpDetails httpDetails;
    @SerializedName("ftpDetails")
    @Expose
    private FtpDetails ftpDetails;
    @SerializedName("wptDefaultUrl")
    @Expose
    private ArrayList<DefaultUrlCategories> wptDefaultUrl;
    @SerializedName("Ranges")
    @Expose
    private Ranges ranges;
    @SerializedName("ClientConfig")
    @Expose
    private ClientConfig clientConfig;


    public final String getAppInfo() {
        return appInfo;
    }

    public final String getISOCode() {
        return iSOCode;
    }

    public final String getMcc() {
        return mcc;
    }

    public final String getOperator() {
        return operator;
    }

    public final String getTechnology() {
        return technology;
    }

    public final UrlConfig getUrlConfig() {
        return urlConfig;
    }

    /**
     * Returns null when the entry has no "ClientConfig" object, so check it before reading its
     * flags.
     */
    public final ClientConfig getClientConfig() {
        return clientConfig;
    }

    @Override
    public String toString() {
        return "ConfigDetail{" +
                "appInfo='" + appInfo + '\'' +
                ", iSOCode='" + iSOCode + '\'' +
                ", mcc='" + mcc + '\'' +
                ", operator='" + operator + '\'' +
                ", technology='" + technology + '\'' +
                ", urlConfig=" + urlConfig +
                ", httpDetails=" + httpDetails +
                ", ftpDetails=" + ftpDetails +
                ", wptDefaultUrl=" + wptDefaultUrl +
                ", ranges=" + ranges +
                ", clientConfig=" + clientConfig +
                '}';
    }
}
