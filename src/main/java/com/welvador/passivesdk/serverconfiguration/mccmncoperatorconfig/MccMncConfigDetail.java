/*
 * Gson model for one entry of the server's MCC/MNC operator configuration, holding an mcc string
 * and a list of map strings; Gson fills both fields by reflection, as there are no setters.
 */
package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MccMncConfigDetail {

    @SerializedName("mcc")
    @Expose
    private String mcc;
    /**
     * Matched against the JSON key exactly as spelled here; stays null when that key is absent.
     */
    @SerializedName("MccMncOpeartorMap")
    @Expose
    private List<String> mccMncOpeartorMap = null;

    public final String getMcc() {
        return mcc;
    }

    public final List<String> getMccMncOperatorMap() {
        return mccMncOpeartorMap;
    }

    @Override
    public String toString() {
        return "MccMncConfigDetail{" +
                "mcc='" + mcc + '\'' +
                ", mccMncOpeartorMap=" + mccMncOpeartorMap +
                '}';
    }
}
