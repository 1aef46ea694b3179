/*
 * Gson model of a response with an id, a result and a list of ProfileConfig entries; result has no
 * getter.
 */
package com.welvador.passivesdk.holders.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NvProfile {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Stays null when the JSON has no profile key.
     */
    @SerializedName("profile")
    @Expose
    private List<ProfileConfig> profile = null;

    public final String getId() {
        return id;
    }

    public final List<ProfileConfig> getProfile() {
        return profile;
    }
}
