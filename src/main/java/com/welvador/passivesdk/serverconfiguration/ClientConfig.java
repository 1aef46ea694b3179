/*
 * Gson model for the client-level switches in a configuration entry. Each switch is kept as the
 * raw JSON string, so callers compare text rather than booleans; toString prints all three for
 * logging.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientConfig {

    /**
     * SerializedName ties each field to its JSON key; a key missing from the payload leaves the
     * field null.
     */
    @SerializedName("twoFactorAuthentication")
    @Expose
    private String twoFactorAuthentication;
    @SerializedName("registrationByAndroidId")
    @Expose
    private String registrationByAndroidId;
    @SerializedName("certificateValidation")
    @Expose
    private String certificateValidation;


    public final String getTwoFactorAuthentication() {
        return twoFactorAuthentication;
    }

    public final String getRegistrationByAndroidId() {
        return registrationByAndroidId;
    }

    public final String getCertificateValidation() {
        return certificateValidation;
    }


    @Override
    public String toString() {
        return "ClientConfig{" +
                "twoFactorAuthentication='" + twoFactorAuthentication + '\'' +
                ", registrationByAndroidId='" + registrationByAndroidId + '\'' +
                ", certificateValidation='" + certificateValidation + '\'' +
                '}';
    }
}
