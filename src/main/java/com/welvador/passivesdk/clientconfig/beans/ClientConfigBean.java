/*
 * Holds client connection settings as a plain bean with final accessors: base and upload URLs, a
 * registration flag, a two-factor flag, a certificate-validation value, speed-test server details,
 * a client name, an APK id, a default-HTTP flag and a nested FTP configuration.
 */
package com.welvador.passivesdk.clientconfig.beans;

public class ClientConfigBean {
    private String baseUrl;
    private String baseUrlUpload;
    private String registeredByAndroidId;
    /**
     * The two-factor flag is stored as a String, not a boolean, so it holds whatever text the
     * setter received, including null.
     */
    private String twoFAEnable;
    /**
     * Nested FTP settings, replaced as a whole reference by setFtpConfiguration.
     */
    private ClientFtpConfigbean ftpConfiguration;
    private boolean defaultHttp;
    /**
     * Like the two-factor flag, certificate validation is kept as free text rather than a boolean.
     */
    private String validateCertificate;
    private String httpSpeedTestServerDetails;
    private String clientName;
    private String apkId;

    /**
     * All accessors are final, so a subclass cannot change how the fields are read or written.
     */
    public final String getHttpSpeedTestServerDetails() {
        return httpSpeedTestServerDetails;
    }

    public final void setFtpConfiguration(ClientFtpConfigbean ftpConfiguration) {
        this.ftpConfiguration = ftpConfiguration;
    }

    public final void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public final void setDefaultHttp(boolean defaultHttp) {
        this.defaultHttp = defaultHttp;
    }


    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setHttpSpeedTestServerDetails(String httpSpeedTestServerDetails) {
        this.httpSpeedTestServerDetails = httpSpeedTestServerDetails;

    }

    public final String getBaseUrlUpload() {
        return baseUrlUpload;
    }


    public final String getClientName() {
        return clientName;
    }

    public final void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public final String getTwoFAEnable() {
        return twoFAEnable;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final String getValidateCertificate() {
        return validateCertificate;
    }

    public final void setBaseUrlUpload(String baseUrlUpload) {
        this.baseUrlUpload = baseUrlUpload;
    }

    public final String getRegisteredByAndroidId() {
        return registeredByAndroidId;
    }

    public final void setTwoFAEnable(String twoFAEnable) {
        this.twoFAEnable = twoFAEnable;
    }


    public final void setValidateCertificate(String validateCertificate) {
        this.validateCertificate = validateCertificate;
    }


    public final void setRegisteredByAndroidId(String registeredByAndroidId) {
        this.registeredByAndroidId = registeredByAndroidId;
    }


}
