/*
 * Top-level release block, holding a version number and the list of configuration entries.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Release {

    @SerializedName("version")
    @Expose
    private Integer version;
    @SerializedName("configDetails")
    @Expose
    private List<ConfigDetail> configDetails = null;


    public final List<ConfigDetail> getConfigDetails() {
        return configDetails;
    }

    @Override
    public String toString() {
        return "Release{" +
                "version=" + version +
                ", configDetails=" + configDetails +
                '}';
    }
}
