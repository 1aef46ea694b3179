/*
 * Holds a profile configuration that Gson reads from JSON: operator, module, KPI and event lists,
 * numeric thresholds and sync options, exposed through final getters with no setters. Unlike
 * Passive, the exposed fields have no preset values. Absent keys leave ints at 0, booleans false
 * and references null, and only the two unexposed flags default to true.
 */
package com.welvador.passivesdk.holders.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileConfig implements Serializable
{
    @Expose
    @SerializedName("operator")
    private String operator;
    @Expose
    @SerializedName("module")
    private String module;
    @Expose
    @SerializedName("kpis")
    private List<String> kpis = null;
    @Expose
    @SerializedName("event")
    private List<String> event = null;
    @Expose
    @SerializedName("capturingFrequency")
    private int capturingFrequency;
    @Expose
    @SerializedName("signalThresholdCount")
    private int signalThresholdCount;
    @Expose
    @SerializedName("callEventCount")
    private int callEventCount;
    @Expose
    @SerializedName("signalThresholdValue")
    private int signalThresholdValue;
    @Expose
    @SerializedName("technology")
    private String technology;

    /**
     * Integer rather than int, so a missing key yields null. Unboxing the result of
     * getCallAnalyticsCallTime into an int then throws NullPointerException.
     */
    @Expose
    @SerializedName("callAnalyticsCallTime")
    private Integer callAnalyticsCallTime;
    @Expose
    @SerializedName("isRakutenOperatorOnly")
    private boolean isRakutenOperatorOnly;
    /**
     * Kept as a String although Passive reads the same key as an int. Gson's string adapter
     * accepts a JSON number here and stores its text, so 7 becomes "7".
     */
    @Expose
    @SerializedName("daysForSync")
    private String numberOfDaysForSync;
    @Expose
    @SerializedName("syncOnWiFi")
    private boolean syncOnWiFi;




    /**
     * Unexposed, so their values come from these initializers unless Gson matches unannotated
     * fields by name or Java deserialization restores them.
     */
    private boolean passiveEnabled = true;
    private boolean mifiDeviceCapturing = true;

    private static final long serialVersionUID = -6497211941956667724L;

    public final boolean getSyncOnWiFi() {
        return syncOnWiFi;
    }

    public final String getNumberOfDaysForSync() {
        return numberOfDaysForSync;


    }

    public final boolean getMifiDeviceCapturing() {
        return mifiDeviceCapturing;
    }


    public final boolean getPassiveEnabled() { return passiveEnabled; }

    public final String getOperator() {
        return operator;
    }

    public final String getModule() {
        return module;
    }

    /**
     * Returns the stored list directly, so it may be null and changes made by the caller affect
     * this object.
     */
    public final List<String> getKpis() {
        return kpis;
    }

    public final List<String> getEvent() {
        return event;
    }

    public final int getCapturingFrequency() {
        return capturingFrequency;
    }

    public final int getSignalThresholdCount() {
        return signalThresholdCount;
    }

    public final int getSignalThresholdValue() {
        return signalThresholdValue;
    }

    public final String getTechnology() {
        return technology;
    }


    public final Integer getCallAnalyticsCallTime() {
        return callAnalyticsCallTime;
    }

    public final boolean getIsRakutenOperatorOnly() {
        return isRakutenOperatorOnly;
    }
}
