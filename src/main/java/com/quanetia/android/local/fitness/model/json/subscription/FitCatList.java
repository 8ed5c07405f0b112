/*
 * Holds one category entry: duration, two logo strings, name, an Integer id, image, type and
 * vibrant. Gson fills these fields from the keys in @SerializedName, and the object moves between
 * Android components as a Parcelable. Every getter, setter and Parcelable method first asks
 * HanselCrashReporter.getPatch for a patch keyed by class, method name and parameter types. A
 * found patch receives the call through patch.apply; otherwise the method's own body runs.
 * writeToParcel and the protected constructor walk the eight fields in one fixed order, and
 * CREATOR reaches that constructor through createFromParcel and a(Parcel).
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
public class FitCatList implements Parcelable {

    // Patches of the creator are keyed on the anonymous creator class itself (getClass()).
    public final static Creator<FitCatList> CREATOR = new Creator() {


        // Builds a FitCatList through the protected constructor. If a patch for a(Parcel) is
        // registered on the creator class, its result is cast and returned instead.
        public FitCatList a(Parcel in) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Parcel.class);
            if (patch != null) {
                // Patch not null
                return (FitCatList) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{in}).toPatchJoinPoint());
            } else
                return new FitCatList(in);
        }

        // Unpatched, returns a FitCatList array of the given size with all elements null.
        public FitCatList[] a(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", int.class);
            if (patch != null) {
                // Patch not null
                return (FitCatList[]) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                        setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{size}).toPatchJoinPoint());
            } else
                return new FitCatList[size];
        }

        // Called by Android when unparcelling. With no patch it delegates to a(Parcel), so a patch
        // on either level can change what is built.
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

        // Unpatched, delegates to a(int), so newArray(4) yields a FitCatList[4] of nulls.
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
     * Kept as a String as it arrives in JSON. It is the first slot in the Parcel layout.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("cat_logo_b")
    @Expose
    private String catLogoB;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("cat_logo_w")
    @Expose
    private String catLogoW;
    /**
     * Boxed Integer, so a missing id stays null. That is why it is parcelled with
     * writeValue/readValue and not as a plain int.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Gson matches images.w_image as one literal key name, dot included.
     */
    @SerializedName("images.w_image")
    @Expose
    private String image;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Also matched as the literal key images.vibrant. It is the last slot in the Parcel layout.
     */
    @SerializedName("images.vibrant")
    @Expose
    private String vibrant;

    /**
     * Reads in the order writeToParcel writes: duration, catLogoB, name, catLogoW, id, image,
     * type, vibrant. Adding or moving a field on only one side shifts every later read; for
     * example, id would then be read from a string slot.
     */
    protected FitCatList(Parcel in) {
        this.duration = in.readString();
        this.catLogoB = in.readString();
        this.name = in.readString();
        this.catLogoW = in.readString();
        // readValue returns the boxed Integer, or null if a null was written. The cast holds
        // because writeToParcel stored id with writeValue.
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.image = in.readString();
        this.type = in.readString();
        this.vibrant = in.readString();
    }

    public FitCatList() {
    }

    /**
     * Returns vibrant, or a patch's result cast to String when getVibrant has a patch registered
     * with no parameter types.
     */
    public String getVibrant() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getVibrant", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return vibrant;
    }

    /**
     * With a patch for setVibrant(String), the patch gets the argument and the field is not
     * assigned here. The same holds for every setter in this class.
     */
    public void setVibrant(String vibrant) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setVibrant", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{vibrant}).toPatchJoinPoint());
        } else
            this.vibrant = vibrant;
    }

    /**
     * Returns type as parsed or as read from the seventh Parcel slot, unless a getType patch
     * supplies the value.
     */
    public String getType() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getType", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return type;
    }

    public void setType(String type) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setType", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{type}).toPatchJoinPoint());
        } else
            this.type = type;
    }

    /**
     * Returns the value from the literal images.w_image key, or from the sixth Parcel slot after
     * unparcelling.
     */
    public String getImage() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getImage", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return image;
    }

    public void setImage(String image) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setImage", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{image}).toPatchJoinPoint());
        } else
            this.image = image;
    }

    /**
     * Returns duration unchanged as a String; a patch for getDuration can replace the value.
     */
    public String getDuration() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getDuration", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return duration;
    }

    public void setDuration(String duration) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setDuration", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{duration}).toPatchJoinPoint());
        } else
            this.duration = duration;
    }

    /**
     * Returns catLogoB, the second Parcel slot, or a patched String.
     */
    public String getCatLogoB() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getCatLogoB", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return catLogoB;
    }

    public void setCatLogoB(String catLogoB) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setCatLogoB", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{catLogoB}).toPatchJoinPoint());
        } else
            this.catLogoB = catLogoB;
    }

    /**
     * Returns name, the third Parcel slot, or a patched String.
     */
    public String getName() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getName", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return name;
    }

    public void setName(String name) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setName", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{name}).toPatchJoinPoint());
        } else
            this.name = name;
    }

    /**
     * Returns catLogoW, the fourth Parcel slot, or a patched String.
     */
    public String getCatLogoW() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getCatLogoW", null);
        if (patch != null) {
            // Patch not null
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return catLogoW;
    }

    public void setCatLogoW(String catLogoW) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setCatLogoW", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{catLogoW}).toPatchJoinPoint());
        } else
            this.catLogoW = catLogoW;
    }

    /**
     * May return null when the id key was absent. Unboxing that null to int would throw
     * NullPointerException.
     */
    public Integer getId() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "getId", null);
        if (patch != null) {
            // Patch not null
            return (Integer) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
        } else
            return id;
    }

    /**
     * Accepts null, which writeToParcel can still carry through writeValue.
     */
    public void setId(Integer id) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "setId", Integer.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
                    patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{id}).toPatchJoinPoint());
        } else
            this.id = id;
    }

    /**
     * Returns 0 unless patched; a patch's Object result goes through Conversions.intValue to
     * become the int.
     */
    @Override
    public int describeContents() {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "describeContents", null);
        if (patch != null) {
            // Patch not null
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).
                    setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
        } else
            return 0;
    }

    /**
     * A registered patch replaces all eight writes, so it has to produce the same layout the
     * protected constructor reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Patch patch = HanselCrashReporter.getPatch(FitCatList.class, "writeToParcel", Parcel.class, int.class);
        if (patch != null) {
            // Patch not null
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parcel, i}).toPatchJoinPoint());
        } else {
            parcel.writeString(duration);
            parcel.writeString(catLogoB);
            parcel.writeString(name);
            parcel.writeString(catLogoW);
            // writeValue writes a type tag before the data, so a null id writes only the null tag
            // and readValue returns null.
            parcel.writeValue(id);
            parcel.writeString(image);
            parcel.writeString(type);
            parcel.writeString(vibrant);
        }
    }

}
