/*
 * Groups the color ranges for eight signal measures, each deserialized by Gson from its own JSON
 * key into its own holder type. Parceling walks the eight holders in one fixed order.
 * writeToParcel hands each holder to writeValue, which records its class name and lets the holder
 * write its own list. The Parcel constructor then reads them back in that same order.
 */
package com.welvador.passivesdk.holders.rangesUtils;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ranges implements Parcelable {

    @SerializedName("rsrp")
    @Expose
    private Rsrp rsrp;
    @SerializedName("rsrq")
    @Expose
    private Rsrq rsrq;
    @SerializedName("sinr")
    @Expose
    private Sinr sinr;
    @SerializedName("rssi")
    @Expose
    private Rssi rssi;
    @SerializedName("rscp")
    @Expose
    private Rscp rscp;
    @SerializedName("ecno")
    @Expose
    private Ecno ecno;
    @SerializedName("rxlevel")
    @Expose
    private RxLevel rxlevel;
    @SerializedName("rxquality")
    @Expose
    private RxQuality rxquality;


    protected Ranges(Parcel in) {
        // readValue finds each holder's CREATOR through the given class loader. This read sequence
        // must stay identical to the writes in writeToParcel, or values land in the wrong fields
        // or fail the casts.
        rsrp = (Rsrp) in.readValue(Rsrp.class.getClassLoader());
        rsrq = (Rsrq) in.readValue(Rsrq.class.getClassLoader());
        sinr = (Sinr) in.readValue(Sinr.class.getClassLoader());
        rssi = (Rssi) in.readValue(Rssi.class.getClassLoader());
        rscp = (Rscp) in.readValue(Rscp.class.getClassLoader());
        ecno = (Ecno) in.readValue(Ecno.class.getClassLoader());
        rxlevel = (RxLevel) in.readValue(RxLevel.class.getClassLoader());
        rxquality = (RxQuality) in.readValue(RxQuality.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rsrp);
        dest.writeValue(rsrq);
        dest.writeValue(sinr);
        dest.writeValue(rssi);
        dest.writeValue(rscp);
        dest.writeValue(ecno);
        dest.writeValue(rxlevel);
        dest.writeValue(rxquality);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when it unparcels a Ranges, including one
     * nested in another Parcelable.
     */
    public static final Creator<Ranges> CREATOR = new Creator<Ranges>() {
        @Override
        public Ranges createFromParcel(Parcel in) {
            return new Ranges(in);
        }

        @Override
        public Ranges[] newArray(int size) {
            return new Ranges[size];
        }
    };
}
