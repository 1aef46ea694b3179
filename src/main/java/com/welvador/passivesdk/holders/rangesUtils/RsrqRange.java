/*
 * A single RSRQ range: a color with min and max bounds held as the raw JSON strings, parceled one
 * field after another.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RsrqRange implements Parcelable {

    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("min")
    @Expose
    private String min;
    @SerializedName("max")
    @Expose
    private String max;

    /**
     * No-arg constructor for Gson. Color, min and max remain null until matching JSON keys are
     * read.
     */
    public RsrqRange() {
    }

    protected RsrqRange(Parcel in) {
        // Must read color, min, max in the order writeToParcel writes them, because the Parcel
        // keeps no field names. writeValue's type tags let null values survive.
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

    public static final Creator<RsrqRange> CREATOR = new Creator<RsrqRange>() {
        @Override
        public RsrqRange createFromParcel(Parcel in) {
            return new RsrqRange(in);
        }

        @Override
        public RsrqRange[] newArray(int size) {
            return new RsrqRange[size];
        }
    };

}
