/*
 * Holds the RSSI color ranges Gson reads from the "rssiRanges" key and passes the whole list
 * through a Parcel. writeToParcel writes the list and CREATOR rebuilds it through the Parcel
 * constructor.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Rssi implements Parcelable {

    @SerializedName("rssiRanges")
    @Expose
    private List<RssiRange> rssiRanges = null;

    protected Rssi(Parcel in) {
        // Starts from an empty ArrayList since readList only adds into an existing list. The field
        // is therefore non-null after unparceling.
        rssiRanges = new ArrayList<>();
        in.readList(rssiRanges, RssiRange.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(rssiRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rssi> CREATOR = new Creator<Rssi>() {
        @Override
        public Rssi createFromParcel(Parcel in) {
            return new Rssi(in);
        }

        @Override
        public Rssi[] newArray(int size) {
            return new Rssi[size];
        }
    };

}
