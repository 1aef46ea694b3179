/*
 * Holds the RxQuality color ranges deserialized by Gson and parcels them as a single list. The
 * list is written by writeToParcel and read back through CREATOR and the Parcel constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RxQuality implements Parcelable {

    /**
     * The JSON key "rxqualityRanges" spells "rxquality" in lower case while the field is camel
     * case, so only the annotation has to match the incoming JSON.
     */
    @SerializedName("rxqualityRanges")
    @Expose
    private List<RxQualityRange> rxQualityRanges = null;

    protected RxQuality(Parcel in) {
        // readList appends into the list it receives, so a fresh list is created first and the
        // field is never null afterwards.
        rxQualityRanges = new ArrayList<>();
        in.readList(rxQualityRanges, RxQualityRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rxQualityRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RxQuality> CREATOR = new Creator<RxQuality>() {
        @Override
        public RxQuality createFromParcel(Parcel in) {
            return new RxQuality(in);
        }

        @Override
        public RxQuality[] newArray(int size) {
            return new RxQuality[size];
        }
    };
}
