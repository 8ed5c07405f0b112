/*
 * Wraps a single VendorImg value, filled by Gson from the JSON key vendor_img and carried through
 * Android Parcels as a nested Parcelable. Every accessor and Parcelable method first looks up a
 * patch through HanselCrashReporter.getPatch by class, method name and parameter types. When one
 * is found the call is handed to patch.apply; otherwise the method runs its own body. Unparcelling
 * runs from CREATOR.createFromParcel to a(Parcel) to the protected constructor, which reads back
 * the one nested object that writeToParcel wrote.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class Extras implements Parcelable
{

    /**
     * Null when vendor_img is absent. writeParcelable and readParcelable both carry that null
     * across a Parcel.
     */
    @SerializedName("vendor_img")
    @Expose
    private VendorImg vendorImg;
    // Patches of the creator are keyed on the anonymous creator class itself (getClass()).
    public final static Creator<Extras> CREATOR = new Creator() {


        // Builds an Extras through the protected constructor unless a patch for a(Parcel) supplies
        // the object instead.
        public Extras a(Parcel in) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Parcel.class);
            if (patch != null) {
                // Patch not null
                return (Extras) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{in}).toPatchJoinPoint());
            } else
                return new Extras(in);
        }

        // Unpatched, returns an Extras array of the requested length, filled with nulls.
        public Extras[] a(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", int.class);
            if (patch != null) {
                // Patch not null
                return (Extras[]) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{size}).toPatchJoinPoint());
            } else
                return new Extras[size];
        }

        // Android's unparcelling entry point; delegates to a(Parcel) when createFromParcel has no
        // patch.
        @Override
        public Object createFromParcel(Parcel parcel) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "createFromParcel", Parcel.class);
            if (patch != null) {
                // Patch not null
                return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parcel}).toPatchJoinPoint());
            } else
                return a(parcel);
        }

        // Unpatched, delegates to a(int), so newArray(2) yields an Extras[2].
        @Override
        public Object[] newArray(int i) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "newArray", int.class);
            if (patch != null) {
                // Patch not null
                return (Object[]) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{i}).toPatchJoinPoint());
            } else
                return a(i);
        }

    };

    /**
     * Reads with VendorImg's class loader so the Parcel can resolve that class. This single read
     * has to match the single write in writeToParcel.
     */
    protected Extras(Parcel in) {
        this.vendorImg = ((VendorImg) in.readParcelable(VendorImg.class.getClassLoader()));
    }

    public Extras() {
    }

    public VendorImg getVendorImg() {
        Patch patch = HanselCrashReporter.getPatch(Extras.class, "getVendorImg", null);
        if (patch != null) {
            // Patch not null
            return (VendorImg) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return vendorImg;
    }

    /**
     * With a patch for setVendorImg(VendorImg), this method leaves the field unassigned and the
     * patch receives the argument.
     */
    public void setVendorImg(VendorImg vendorImg) {
        Patch patch = HanselCrashReporter.getPatch(Extras.class, "setVendorImg", VendorImg.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{vendorImg}).toPatchJoinPoint());
        } else
            this.vendorImg = vendorImg;
    }

    /**
     * Returns 0 unless patched; a patch's result goes through Conversions.intValue.
     */
    @Override
    public int describeContents() {
        Patch patch = HanselCrashReporter.getPatch(Extras.class, "describeContents", null);
        if (patch != null) {
            // Patch not null
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else
            return 0;
    }

    /**
     * Passes the flags i on to the nested write. A registered patch replaces that write
     * completely.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Patch patch = HanselCrashReporter.getPatch(Extras.class, "writeToParcel", Parcel.class, int.class);
        if (patch != null) {
            // Patch not null
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parcel, i}).toPatchJoinPoint());
        } else
            parcel.writeParcelable(
                    vendorImg, i);
    }

}
