/*
 * Gson root of the MCC/MNC operator configuration response, wrapping a single Release; getRelease
 * returns null when the JSON has no "release" key.
 */
package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MccMncServerConfig {

    @SerializedName("release")
    @Expose
    private Release release;

    public final Release getRelease() {
        return release;
    }

    @Override
    public String toString() {
        return "MccMncServerConfig{" +
                "release=" + release +
                '}';
    }
}
