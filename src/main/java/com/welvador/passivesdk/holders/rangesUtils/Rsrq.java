/*
 * Wraps the RSRQ color ranges that Gson maps from the "rsrqRanges" key and parcels them as one
 * list. The list is restored through CREATOR and the Parcel constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rsrq implements Parcelable {

    @SerializedName("rsrqRanges")
    @Expose
    private List<RsrqRange> rsrqRanges = null;

    /**
     * Leaves rsrqRanges null. Gson uses a no-arg constructor when one exists and then assigns the
     * list from JSON.
     */
    public Rsrq() {
    }

    protected Rsrq(Parcel in) {
        // readList appends into the list it is given, so that list has to be created before the
        // call.
        rsrqRanges = new ArrayList<>();
        in.readList(rsrqRanges, RsrqRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rsrqRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rsrq> CREATOR = new Creator<Rsrq>() {
        @Override
        public Rsrq createFromParcel(Parcel in) {
            return new Rsrq(in);
        }

        @Override
        public Rsrq[] newArray(int size) {
            return new Rsrq[size];
        }
    };
}
