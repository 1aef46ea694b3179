/*
 * Gson model for one release of the MCC/MNC operator configuration: a version string and a list of
 * MccMncConfigDetail entries, of which only the list can be read through a getter.
 */
package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Release {

    @SerializedName("configDetails")
    @Expose
    private List<MccMncConfigDetail> configDetails = null;
    @SerializedName("version")
    @Expose
    private String version;

    public final List<MccMncConfigDetail> getConfigDetails() {
        return configDetails;
    }

    @Override
    public String toString() {
        return "Release{" +
                "configDetails=" + configDetails +
                ", version='" + version + '\'' +
                '}';
    }
}
