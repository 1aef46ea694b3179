package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "ftpDetails" block of a ConfigDetail (the fields of ClientFtpConfigbean). Read only for
 * toString.
 */
public class FtpDetails {

    @SerializedName("ftpHost")
    @Expose
    private String ftpHost;
    @SerializedName("ftpUserName")
    @Expose
    private String ftpUserName;
    @SerializedName("downloadFilePath")
    @Expose
    private String downloadFilePath;
    @SerializedName("uploadFilePath")
    @Expose
    private String uploadFilePath;
    @SerializedName("downloadFileName")
    @Expose
    private String downloadFileName;

    @Override
    public String toString() {
        return "FtpDetails{ftpHost='" + ftpHost + "', ftpUserName='" + ftpUserName + "', downloadFilePath='"
                + downloadFilePath + "', uploadFilePath='" + uploadFilePath + "', downloadFileName='" + downloadFileName + "'}";
    }
}
