/*
 * Holds a count and a list of FitCatList entries and can travel in a Parcel. CREATOR reads the int
 * and then the typed list, the same order writeToParcel writes them, so both sides must change
 * together.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FitCat implements Parcelable {
    private int count;
    private ArrayList<FitCatList> list;

    public static final Creator<FitCat> CREATOR = new Creator<FitCat>() {
        @Override
        public FitCat createFromParcel(Parcel in) {
            FitCat fitCat = new FitCat();
            fitCat.count = in.readInt();
            // Each element is rebuilt by FitCatList.CREATOR, so FitCatList must read back what it
            // writes.
            fitCat.list = in.createTypedArrayList(FitCatList.CREATOR);
            return fitCat;
        }

        @Override
        public FitCat[] newArray(int size) {
            return new FitCat[size];
        }
    };

    public int getCount() {
        return count;
    }

    public ArrayList<FitCatList> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(count);
        parcel.writeTypedList(list);
    }
}
