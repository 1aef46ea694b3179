/*
 * Wraps one Passive under the JSON key "Passive", starting from a default instance so a document
 * without that key still yields all of Passive's defaults.
 */
package com.welvador.passivesdk.holders.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Profiling implements Serializable
{

    @Expose
    @SerializedName("Passive")
    private Passive passive = new Passive();
    private final static long serialVersionUID = -2195374736916322388L;

    public final Passive getPassive() {
        return passive;
    }

}
