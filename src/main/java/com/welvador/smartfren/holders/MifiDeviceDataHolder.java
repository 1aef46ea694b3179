package com.welvador.smartfren.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvador.passivesdk.holders.Engineer;

/**
 * Gson target of the mifi XML response once it is turned into JSON: the "engineer" element holds
 * the device's radio readings.
 */
public class MifiDeviceDataHolder {
    @Expose
    @SerializedName("engineer")
    private Engineer engineer;

    public final Engineer getEngineer() {
        return engineer;
    }

    @Override
    public String toString() {
        return "MifiDeviceDataHolder{" +
                "engineer=" + engineer +
                '}';
    }
}
