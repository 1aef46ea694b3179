/*
 * Root object Gson fills from the server configuration response; its only content is the "release"
 * block.
 */
package com.welvador.passivesdk.serverconfiguration;

import com.google.gson.annotations.SerializedName;

public class SdkServerConfigurationHolder {

    @SerializedName("release")
    private Release mRelease;

    public final Release getRelease() {
        return mRelease;
    }
}
