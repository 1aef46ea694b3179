/*
 * One RSSI range made of a color and min and max bounds, all kept as strings from JSON, written to
 * and read from a Parcel field by field.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RssiRange implements Parcelable {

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
     * Lets Gson build the object without a Parcel. All three fields stay null until the JSON
     * values are assigned.
     */
    public RssiRange() {
    }

    protected RssiRange(Parcel in) {
        // Order color, min, max mirrors writeToParcel. The Parcel is positional, so reordering
        // either side shifts every value into the wrong field.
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

    public static final Creator<RssiRange> CREATOR = new Creator<RssiRange>() {
        @Override
        public RssiRange createFromParcel(Parcel in) {
            return new RssiRange(in);
        }

        @Override
        public RssiRange[] newArray(int size) {
            return new RssiRange[size];
        }
    };
}
