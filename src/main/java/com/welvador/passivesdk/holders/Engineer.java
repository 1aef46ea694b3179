/*
 * Read-only Gson model for an object with timeout, login, freq, cell and rssi keys. Each field is
 * a String, so callers parse any numeric content themselves.
 */
package com.welvador.passivesdk.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Engineer {
    @Expose
    @SerializedName("timeout")
    private String timeout;
    @Expose
    @SerializedName("login")
    private String login;
    @Expose
    @SerializedName("freq")
    private String freq;
    @Expose
    @SerializedName("cell")
    private String cell;
    @Expose
    @SerializedName("rssi")
    private String rssi;

    public final String getTimeout() {
        return timeout;
    }

    public final String getLogin() {
        return login;
    }

    public final String getFreq() {
        return freq;
    }

    public final String getCell() {
        return cell;
    }

    public final String getRssi() {
        return rssi;
    }

    /**
     * timeout and login print without quotes, the other three inside them.
     */
    @Override
    public String toString() {
        return "Engineer{" +
                "timeout=" + timeout +
                ", login=" + login +
                ", freq='" + freq + '\'' +
                ", cell='" + cell + '\'' +
                ", rssi='" + rssi + '\'' +
                '}';
    }
}
