/*
 * Holds two string-keyed maps, one of LocalCityObject values and one of LocalCountry values, and
 * makes them Parcelable so Android can pass the pair between components. writeToParcel writes
 * details and then country as serializable values, and the Parcel constructor reads them back in
 * that same order, so the two must change together. Android rebuilds instances through CREATOR:
 * createFromParcel goes through a(Parcel) to the protected constructor, and newArray goes through
 * a(int). The getters and setters in their own bodies hand out and store the caller's map objects
 * directly, without copying.
 */
package com.quanetia.android.local;

import android.os.Parcel;
import android.os.Parcelable;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.HashMap;

// Every method first asks Hansel for a runtime patch and runs it instead of its own body when one exists.
@HanselInclude
public class LocalCity implements Parcelable {
    /**
     * Null until setCityDetails or the Parcel constructor assigns it.
     */
    private HashMap<String,LocalCityObject> details;
    private HashMap<String,LocalCountry> country;

    public HashMap<String, LocalCityObject> getCityDetails() {
        Patch patch = HanselCrashReporter.getPatch(LocalCity.class, "getCityDetails", null);
        if (patch != null) {
            // The patch result is cast to a raw HashMap, so a patch that returns some other type
            // fails here with ClassCastException.
            return (HashMap) patch.apply(new PatchJoinPointBuilder().setArguments(new Object[0]).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
        }
        return this.details;
    }

    public void setCityDetails(HashMap<String, LocalCityObject> details) {
        Patch patch = HanselCrashReporter.getPatch(LocalCity.class, "setCityDetails", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{details}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            return;
        }
        this.details = details;
    }

    public HashMap<String, LocalCountry> getCountryDetails() {
        Patch patch = HanselCrashReporter.getPatch(LocalCity.class, "getCountryDetails", null);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPointBuilder().setArguments(new Object[0]).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
        }
        return this.country;
    }

    public void setCountryDetails(HashMap<String, LocalCountry> country) {
        Patch patch = HanselCrashReporter.getPatch(LocalCity.class, "setCountryDetails", HashMap.class);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{country}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            return;
        }
        this.country = country;
    }

    @Override
    public int describeContents() {
        Patch patch = HanselCrashReporter.getPatch(LocalCity.class, "describeContents", null);
        if (patch != null) {
            // The patch hands back an Object, which is converted to the int that the Parcelable
            // interface requires.
            return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setArguments(new Object[0]).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint()));
        }
        // Zero means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The lookup is keyed by method name plus parameter types, and Integer.TYPE stands for the
        // primitive int parameter.
        Patch patch = HanselCrashReporter.getPatch(LocalCity.class, "writeToParcel", Parcel.class, Integer.TYPE);
        if (patch != null) {
            patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{parcel, new Integer(i)}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            return;
        }
        // This order of writes must match the order of reads in the Parcel constructor, or each
        // map would be read into the wrong field.
        parcel.writeSerializable(this.details);
        parcel.writeSerializable(this.country);
    }

    /**
     * Leaves both maps null. Callers must use the setters before the getters return anything.
     */
    public LocalCity() {
    }

    protected LocalCity(Parcel in) {
        // Because of erasure, these casts only check for HashMap. A map with other key or value
        // types would fail later, when an entry is used.
        this.details = (HashMap<String, LocalCityObject>) in.readSerializable();
        this.country = (HashMap<String, LocalCountry>) in.readSerializable();
    }

    public static final Creator<LocalCity> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Inside the anonymous Creator, getClass() is the creator's own class, not LocalCity,
            // so patches for these methods are looked up under that class.
            Patch patch = HanselCrashReporter.getPatch(getClass(), "createFromParcel", Parcel.class);
            if (patch != null) {
                return patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{source}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            }
            // Because the Creator is raw, this method returns Object. The typed a(Parcel) does the
            // actual work.
            return a(source);
        }

        @Override
        public Object[] newArray(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "newArray", Integer.TYPE);
            if (patch != null) {
                return (Object[]) patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{new Integer(size)}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            }
            return a(size);
        }

        public LocalCity a(Parcel source) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Parcel.class);
            if (patch != null) {
                return (LocalCity) patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{source}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            }
            return new LocalCity(source);
        }

        public LocalCity[] a(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Integer.TYPE);
            if (patch != null) {
                return (LocalCity[]) patch.apply(new PatchJoinPointBuilder().setArguments(new Object[]{new Integer(size)}).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).toPatchJoinPoint());
            }
            // Returns an array of nulls of the requested length. A negative size throws
            // NegativeArraySizeException.
            return new LocalCity[size];
        }
    };
}
