/*
 * Carries the EcNo color ranges that Gson fills from the "ecnoRanges" JSON key. It parcels them as
 * one list: writeToParcel writes the list, and CREATOR rebuilds the object through the Parcel
 * constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Ecno implements Parcelable {

    @SerializedName("ecnoRanges")
    @Expose
    private List<EcnoRange> ecnoRanges = null;

    protected Ecno(Parcel in) {
        // readList adds into the list it is handed, so a fresh ArrayList must exist first. As a
        // result the field is never null after unparceling.
        ecnoRanges = new ArrayList<>();
        in.readList(ecnoRanges, EcnoRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(ecnoRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ecno> CREATOR = new Creator<Ecno>() {
        @Override
        public Ecno createFromParcel(Parcel in) {
            return new Ecno(in);
        }

        @Override
        public Ecno[] newArray(int size) {
            return new Ecno[size];
        }
    };
}
