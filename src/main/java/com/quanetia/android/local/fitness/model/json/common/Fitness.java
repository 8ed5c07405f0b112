/*
 * Holds one item that Gson fills from JSON keys such as tnc, name, start_time and end_time, and
 * carries it between Android components as a Parcelable. Every getter, setter and Parcelable
 * callback first calls HanselCrashReporter.getPatch with a class, the method name and the
 * parameter types. If a patch comes back, patch.apply receives a join point carrying the target
 * and the arguments, and its result is used; otherwise the plain field access or parcel code runs.
 * Data leaves through writeToParcel and comes back through CREATOR, which calls the protected
 * Parcel constructor, so the write order and the read order must stay identical.
 */
package com.quanetia.android.local.fitness.model.json.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;

@HanselInclude
public class Fitness implements Parcelable {

    /**
     * CREATOR is declared with the raw Parcelable.Creator type, so its interface methods return
     * Object and Object[] and pass the typed work to the two a overloads below.
     */
    public static final Parcelable.Creator<Fitness> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Inside this anonymous class getClass() yields the creator's own runtime class, not
            // Fitness, so patches for all four creator methods are looked up under that class.
            Patch patch = HanselCrashReporter.getPatch(getClass(), "createFromParcel", new Class[]{Parcel.class});
            // Without a patch, the parcel is handed to a(Parcel), which builds the object through
            // the protected constructor.
            return patch != null?patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{source}).toPatchJoinPoint()):this.a(source);
        }

        @Override
        public Object[] newArray(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "newArray", new Class[]{Integer.TYPE});
            // The Object[] coming back from a(int) is actually a Fitness[], the typed array that
            // reading an array of this type from a parcel needs.
            return patch != null?(Object[])patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(size)}).toPatchJoinPoint()):this.a(size);
        }

        public Fitness a(Parcel source) {
            // Both overloads are named a, so the lookup tells them apart only by the parameter
            // type: Parcel.class here and Integer.TYPE in the next one.
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Parcel.class);
            return patch != null?(Fitness)patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{source}).toPatchJoinPoint()):new Fitness(source);
        }

        public Fitness[] a(int size) {
            Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Integer.TYPE);
            // The new array has size slots, all null; the caller fills them.
            return patch != null?(Fitness[])patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(size)}).toPatchJoinPoint()):new Fitness[size];
        }
    };

    /**
     * Because a public no-arg constructor exists, Gson can create the object through it. A
     * response without a tnc key therefore leaves this empty list in place rather than null.
     */
    @Expose
    @SerializedName("tnc")
    private List<String> tnc = new ArrayList<>();

    @Expose
    @SerializedName("ref_sts")
    private String ref_sts;

    @Expose
    @SerializedName("name")
    private String name;

    public List<String> getTnc() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getTnc", null);
        // Hands out the stored list itself. Changes made through it change this object and what
        // writeToParcel later sends.
        return (List<String>)(patch != null?(List)patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()):this.tnc);
    }

    public void setTnc(List<String> tnc) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setTnc", new Class[]{List.class});
        // When a patch is found, the field is not assigned here; it changes only if the patch
        // writes it. Every setter below works the same way.
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tnc}).toPatchJoinPoint());
        } else {
            // Only the reference is stored. A null list is accepted and comes back as null after a
            // parcel round trip, because writeStringList and createStringArrayList both encode
            // null.
            this.tnc = tnc;
        }
    }

    /**
     * Like the other String fields without an initializer, this stays null when the JSON lacks its
     * key.
     */
    @Expose
    @SerializedName("supplierCurrency")
    private String supplierCurrency;

    @Expose
    @SerializedName("allow_coupon")
    private String allow_coupon;

    /**
     * allow_coupon and is_trail_pass are kept as raw text; nothing in this class turns them into
     * booleans, so callers decide how to compare them.
     */
    @Expose
    @SerializedName("is_trail_pass")
    private String is_trail_pass;

    public String getRef_sts() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getRef_sts", null);
        // A patch result is cast to String, so a patch returning another type fails here with a
        // ClassCastException; every String getter below shares this cast.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : ref_sts;
    }

    public void setRef_sts(String ref_sts) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setRef_sts", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ref_sts}).toPatchJoinPoint());
        } else {
            this.ref_sts = ref_sts;
        }
    }

    public String getName() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getName", null);
        // name is written second to last in the parcel, just before the tnc list.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : name;
    }

    public void setName(String name) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setName", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{name}).toPatchJoinPoint());
        } else {
            this.name = name;
        }
    }

    public String getSupplierCurrency() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getSupplierCurrency", null);
        // Returns the currency text exactly as received; no formatting or validation happens here.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.supplierCurrency;
    }

    public void setSupplierCurrency(String supplierCurrency) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setSupplierCurrency", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{supplierCurrency}).toPatchJoinPoint());
        } else {
            this.supplierCurrency = supplierCurrency;
        }
    }

    public String getAllow_coupon() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getAllow_coupon", null);
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.allow_coupon;
    }

    public void setAllow_coupon(String allow_coupon) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setAllow_coupon", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{allow_coupon}).toPatchJoinPoint());
        } else {
            this.allow_coupon = allow_coupon;
        }
    }

    public String getIs_trail_pass() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getIs_trail_pass", null);
        // is_trail_pass is passed through unchanged, so null and any JSON text are both possible
        // results.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.is_trail_pass;
    }

    public void setIs_trail_pass(String is_trail_pass) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setIs_trail_pass", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{is_trail_pass}).toPatchJoinPoint());
        } else {
            this.is_trail_pass = is_trail_pass;
        }
    }

    public String getEndTime() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getEndTime", null);
        // endTime is declared further down; in Java, field order does not matter for this access.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : endTime;
    }

    public void setEndTime(String endTime) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setEndTime", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{endTime}).toPatchJoinPoint());
        } else {
            this.endTime = endTime;
        }
    }

    public String getStartTime() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getStartTime", null);
        // startTime and endTime are independent strings; this class never parses them or checks
        // that one comes before the other.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : startTime;
    }

    public void setStartTime(String startTime) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setStartTime", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{startTime}).toPatchJoinPoint());
        } else {
            this.startTime = startTime;
        }
    }

    /**
     * Serialized under end_time, but written first to the parcel.
     */
    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("crc")
    private String crc;

    @Expose
    @SerializedName("tot")
    private String tot;

    @Expose
    @SerializedName("validity")
    private String validity;

    @Expose
    @SerializedName("mkp")
    private String mkp;

    /**
     * Gson maps the JSON key r directly to this field.
     */
    @Expose
    @SerializedName("r")
    private String r;

    public String getCrc() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getCrc", null);
        // crc is the third value in the parcel layout, after endTime and startTime.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : crc;
    }

    public void setCrc(String crc) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setCrc", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{crc}).toPatchJoinPoint());
        } else {
            this.crc = crc;
        }
    }

    public String getTot() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getTot", null);
        // tot is stored and returned as a string; any numeric use needs parsing by the caller,
        // which must handle null.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.tot;
    }

    public void setTot(String tot) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setTot", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{tot}).toPatchJoinPoint());
        } else {
            this.tot = tot;
        }
    }

    public String getValidity() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getValidity", null);
        // validity is the fifth value written to and read from the parcel.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.validity;
    }

    public void setValidity(String validity) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setValidity", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{validity}).toPatchJoinPoint());
        } else {
            this.validity = validity;
        }
    }

    public String getMkp() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getMkp", null);
        // mkp is the sixth parcel value, followed by r.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.mkp;
    }

    public void setMkp(String mkp) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setMkp", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mkp}).toPatchJoinPoint());
        } else {
            this.mkp = mkp;
        }
    }

    public String getR() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "getR", null);
        // r is the seventh parcel value; moving it in writeToParcel without moving it in the
        // Parcel constructor would shift every later field.
        return patch != null ? (String) patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()) : this.r;
    }

    public void setR(String r) {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "setR", new Class[]{String.class});
        if (patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{r}).toPatchJoinPoint());
        } else {
            this.r = r;
        }
    }

    /**
     * Used by Gson and by callers. All String fields start null and tnc starts as an empty list.
     */
    public Fitness() {
    }

    /**
     * A Parcel is read by position, not by name, so these reads must follow writeToParcel exactly.
     * For example, swapping the first two lines would put the sent startTime text into endTime and
     * the reverse, with no error.
     */
    protected Fitness(Parcel in) {
        this.endTime = in.readString();
        this.startTime = in.readString();
        this.crc = in.readString();
        this.tot = in.readString();
        this.validity = in.readString();
        this.mkp = in.readString();
        this.r = in.readString();
        this.is_trail_pass = in.readString();
        this.allow_coupon = in.readString();
        this.supplierCurrency = in.readString();
        this.ref_sts = in.readString();
        this.name = in.readString();
        // createStringArrayList builds a new ArrayList, so the rebuilt object never shares its tnc
        // list with the sender.
        this.tnc = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "describeContents", null);
        // 0 means the parcel holds no special objects such as file descriptors.
        return patch != null?Conversions.intValue(patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint())):0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The local body ignores flags; the value only reaches a patch through the join point
        // arguments.
        Patch patch = HanselCrashReporter.getPatch(Fitness.class, "writeToParcel", new Class[]{Parcel.class, Integer.TYPE});
        if(patch != null) {
            patch.apply((new PatchJoinPoint.PatchJoinPointBuilder()).setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{dest, new Integer(flags)}).toPatchJoinPoint());
        } else {
            // Write order: endTime, startTime, crc, tot, validity, mkp, r, is_trail_pass,
            // allow_coupon, supplierCurrency, ref_sts, name, then tnc. A new field must be added
            // at the same position in the Parcel constructor. writeString accepts null, so unset
            // fields arrive as null.
            dest.writeString(this.endTime);
            dest.writeString(this.startTime);
            dest.writeString(this.crc);
            dest.writeString(this.tot);
            dest.writeString(this.validity);
            dest.writeString(this.mkp);
            dest.writeString(this.r);
            dest.writeString(this.is_trail_pass);
            dest.writeString(this.allow_coupon);
            dest.writeString(this.supplierCurrency);
            dest.writeString(this.ref_sts);
            dest.writeString(this.name);
            // The list goes last as a counted list of strings, matching the final
            // createStringArrayList read.
            dest.writeStringList(this.tnc);
        }
    }
}
