/*
 * Wraps the SINR color ranges that Gson maps from the "sinrRanges" key and parcels them as one
 * list. The list is unparceled through CREATOR and the Parcel constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Sinr implements Parcelable {

    @SerializedName("sinrRanges")
    @Expose
    private List<SinrRange> sinrRanges = null;

    /**
     * Leaves sinrRanges null. Gson uses a no-arg constructor when present and then sets the list
     * from JSON.
     */
    public Sinr() {
    }

    protected Sinr(Parcel in) {
        // Created before the call because readList adds elements to the list it is given rather
        // than returning a new one.
        sinrRanges = new ArrayList<>();
        in.readList(sinrRanges, SinrRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(sinrRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sinr> CREATOR = new Creator<Sinr>() {
        @Override
        public Sinr createFromParcel(Parcel in) {
            return new Sinr(in);
        }

        @Override
        public Sinr[] newArray(int size) {
            return new Sinr[size];
        }
    };
}
