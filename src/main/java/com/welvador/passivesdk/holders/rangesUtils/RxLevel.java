/*
 * Holds the RxLevel color ranges and parcels them as one list. The list is written in
 * writeToParcel and restored through CREATOR and the Parcel constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RxLevel implements Parcelable {

    /**
     * The JSON key "rxlevelRanges" is all lower case in "rxlevel" while the field is camel case.
     * The annotation, not the field name, must match the payload.
     */
    @SerializedName("rxlevelRanges")
    @Expose
    private List<RxLevelRange> rxLevelRanges = null;

    protected RxLevel(Parcel in) {
        // readList fills the list it is passed, so a new one is made first and the field ends up
        // non-null.
        rxLevelRanges = new ArrayList<>();
        in.readList(rxLevelRanges, RxLevelRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rxLevelRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RxLevel> CREATOR = new Creator<RxLevel>() {
        @Override
        public RxLevel createFromParcel(Parcel in) {
            return new RxLevel(in);
        }

        @Override
        public RxLevel[] newArray(int size) {
            return new RxLevel[size];
        }
    };
}
