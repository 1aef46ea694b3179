/*
 * Describes a single RSCP range as a color plus min and max bounds, all stored as the strings Gson
 * reads from JSON, and parcels the three in turn.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RscpRange implements Parcelable {

    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("min")
    @Expose
    private String min;
    @SerializedName("max")
    @Expose
    private String max;

    protected RscpRange(Parcel in) {
        // Reads color, min, then max, mirroring the write order. Because writeValue tags each
        // value with its type, a null field comes back as null.
        color = (String) in.readValue(String.class.getClassLoader());
        min = (String) in.readValue(String.class.getClassLoader());
        max = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(color);
        dest.writeValue(min);
        dest.writeValue(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RscpRange> CREATOR = new Creator<RscpRange>() {
        @Override
        public RscpRange createFromParcel(Parcel in) {
            return new RscpRange(in);
        }

        @Override
        public RscpRange[] newArray(int size) {
            return new RscpRange[size];
        }
    };

}
