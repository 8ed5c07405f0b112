/*
 * Wraps a single image string that Gson reads from the JSON key "1", and makes it Parcelable so it
 * can travel in an Intent or Bundle; the Parcel constructor reads back the one string that
 * writeToParcel writes.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Image of the fitness partner brand, sent under "vendor_img" in the pass list extras.
 */
public class VendorImg implements Parcelable {

    @SerializedName("1")
    @Expose
    private String _1;

    public final static Creator<VendorImg> CREATOR = new Creator<VendorImg>() {
        @Override
        public VendorImg createFromParcel(Parcel in) {
            return new VendorImg(in);
        }

        @Override
        public VendorImg[] newArray(int size) {
            return new VendorImg[size];
        }
    };

    public VendorImg() {
    }

    protected VendorImg(Parcel in) {
        this._1 = in.readString();
    }

    public String get1() {
        return _1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_1);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
