/*
 * Holds FTP connection settings, written through final setters: host, user name, password, and
 * download name and paths.
 */
package com.welvador.passivesdk.clientconfig.beans;

public class ClientFtpConfigbean {
    /**
     * Starts as a fixed prefix; no setter in this class changes it.
     */
    private String uploadFileName = "DRIVE_TEST_FILE_";
    private String downloadFileName;
    private String ftpHost;
    private String ftpUserName;
    private String ftpPassword;
    private String uploadFilePath;
    private String downloadFilePath;

    public final void setFtpHost(String ftpHost) {
        this.ftpHost = ftpHost;
    }

    public final void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public final void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;

    }

    public final void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public final void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public final void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }


}
