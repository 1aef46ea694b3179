/*
 * Wraps the RSRP color ranges that Gson maps from the "rsrpRanges" key and parcels them as a
 * single list. The list is unparceled again through CREATOR and the Parcel constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rsrp implements Parcelable {

    @SerializedName("rsrpRanges")
    @Expose
    private List<RsrpRange> rsrpRanges = null;

    /**
     * Leaves rsrpRanges null. Gson uses a no-arg constructor when one exists and then sets the
     * list from JSON.
     */
    public Rsrp() {
    }

    protected Rsrp(Parcel in) {
        // Created first because readList fills the list it receives instead of returning one.
        rsrpRanges = new ArrayList<>();
        in.readList(rsrpRanges, RsrpRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rsrpRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rsrp> CREATOR = new Creator<Rsrp>() {
        @Override
        public Rsrp createFromParcel(Parcel in) {
            return new Rsrp(in);
        }

        @Override
        public Rsrp[] newArray(int size) {
            return new Rsrp[size];
        }
    };
}
