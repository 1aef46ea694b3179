/*
 * Holds the RSCP color ranges Gson reads from the "rscpRanges" JSON key and moves the whole list
 * through a Parcel. The list is written by writeToParcel and rebuilt via CREATOR and the Parcel
 * constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rscp implements Parcelable {

    @SerializedName("rscpRanges")
    @Expose
    private List<RscpRange> rscpRanges = null;

    protected Rscp(Parcel in) {
        // A new ArrayList is needed because readList only appends into the list passed in, so
        // after unparceling the field is never null.
        rscpRanges = new ArrayList<>();
        in.readList(rscpRanges, RscpRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rscpRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rscp> CREATOR = new Creator<Rscp>() {
        @Override
        public Rscp createFromParcel(Parcel in) {
            return new Rscp(in);
        }

        @Override
        public Rscp[] newArray(int size) {
            return new Rscp[size];
        }
    };
}
