/*
 * Holds two string values, edTm and stTm, filled by Gson from the JSON keys ed_tm and st_tm and
 * carried between Android components as a Parcelable. Every accessor and Parcelable method first
 * asks HanselCrashReporter.getPatch for a patch registered under the class, method name and
 * parameter types. When one is found the call goes to patch.apply with a join point holding the
 * target and arguments; otherwise the method's own body runs. CREATOR rebuilds an instance by
 * reading the two strings in the order writeToParcel writes them.
 */
package com.quanetia.android.local.fitness.model.json.schedule;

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
public class Slot implements Parcelable {

    @SerializedName("ed_tm")
    @Expose
    private String edTm;
    /**
     * Filled from st_tm and parcelled second. It stays null when the key is absent, and
     * writeString/readString keep that null through a Parcel round trip.
     */
    @SerializedName("st_tm")
    @Expose
    private String stTm;
    // Patches of the creator are keyed on the anonymous creator class itself (getClass()).
    public final static Creator<Slot> CREATOR = new Creator() {


        // Builds a Slot through the protected constructor. If a patch for a(Parcel) is registered
        // on the creator class, the patch's result is cast to Slot and returned instead.
        public Slot a(Parcel in) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Parcel.class);
            if (patch != null) {
                // Patch not null
                return (Slot) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{in}).toPatchJoinPoint());
            } else
                return new Slot(in);
        }

        // Unpatched, returns a Slot array of the given length with every element null.
        public Slot[] a(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", int.class);
            if (patch != null) {
                // Patch not null
                return (Slot[]) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{size}).toPatchJoinPoint());
            } else
                return new Slot[size];
        }

        // Android calls this when unparcelling. With no patch it delegates to a(Parcel), so a
        // patch on either method can change the result; the raw Creator type is why the return
        // type is Object.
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

        // Unpatched, delegates to a(int), so newArray(3) yields a Slot[3] of nulls.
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
     * Reads edTm and then stTm, matching the write order in writeToParcel; swapping either side
     * would swap the two values after a round trip. No patch lookup happens here.
     */
    protected Slot(Parcel in) {
        this.edTm = in.readString();
        this.stTm = in.readString();
    }

    public Slot() {
    }

    /**
     * Looks up a patch for getEdTm with no parameter types; a found patch's result is cast to
     * String.
     */
    public String getEdTm() {
        Patch patch = HanselCrashReporter.getPatch(Slot.class, "getEdTm", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return edTm;
    }

    /**
     * When setEdTm has a patch, the field is not assigned here and only the patch handles the
     * argument.
     */
    public void setEdTm(String edTm) {
        Patch patch = HanselCrashReporter.getPatch(Slot.class, "setEdTm", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{edTm}).toPatchJoinPoint());
        } else
            this.edTm = edTm;
    }

    public String getStTm() {
        Patch patch = HanselCrashReporter.getPatch(Slot.class, "getStTm", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return stTm;
    }

    public void setStTm(String stTm) {
        Patch patch = HanselCrashReporter.getPatch(Slot.class, "setStTm", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{stTm}).toPatchJoinPoint());
        } else
            this.stTm = stTm;
    }

    /**
     * Returns 0 because only strings are written; a patched result goes through
     * Conversions.intValue to become the int.
     */
    @Override
    public int describeContents() {
        Patch patch = HanselCrashReporter.getPatch(Slot.class, "describeContents", null);
        if (patch != null) {
            // Patch not null
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else
            return 0;
    }

    /**
     * A registered patch replaces both writes, so it has to produce the two-string layout the
     * constructor reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Patch patch = HanselCrashReporter.getPatch(Slot.class, "writeToParcel", Parcel.class, int.class);
        if (patch != null) {
            // Patch not null
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parcel, i}).toPatchJoinPoint());
        } else {
            parcel.writeString(edTm);
            parcel.writeString(stTm);
        }
    }

}
