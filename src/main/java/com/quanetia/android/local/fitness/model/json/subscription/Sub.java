/*
 * Holds one pass entry that Gson fills from the JSON keys named in the @SerializedName
 * annotations, exposes each field through a getter only, and carries itself between screens as a
 * Parcelable. Writing and reading go through writeToParcel and the Parcel constructor, which must
 * handle the ten fields in the same order because a Parcel carries no field names; CREATOR is what
 * Android uses to rebuild instances.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fitness pass (subscription) of the pass list. It is Parcelable so that the pass details screen
 * can receive it as the "sub" extra.
 */
public class Sub implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("dur_days")
    @Expose
    private String dur_days;
    @SerializedName("head_line_1")
    @Expose
    private String head_line_1;
    @SerializedName("head_line_2")
    @Expose
    private String head_line_2;
    @SerializedName("applicable")
    @Expose
    private String applicable;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("validity")
    @Expose
    private Integer validity;
    @SerializedName("vibrant_color")
    @Expose
    private String vibrant_color;
    @SerializedName("workouts")
    @Expose
    private String workouts;

    /**
     * Android looks up CREATOR by name on a Parcelable class to unpack it; both methods only
     * delegate, and newArray just allocates an empty array of the requested size.
     */
    public final static Creator<Sub> CREATOR = new Creator<Sub>() {
        @Override
        public Sub createFromParcel(Parcel in) {
            return new Sub(in);
        }

        @Override
        public Sub[] newArray(int size) {
            return new Sub[size];
        }
    };

    public Sub() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, code, dur_days, head_line_1,
     * head_line_2, applicable, price, validity, vibrant_color, workouts; moving one line in either
     * method shifts every later field.
     */
    protected Sub(Parcel in) {
        // readValue paired with writeValue keeps a null Integer as null, which readInt and
        // writeInt could not do.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.code = in.readString();
        this.dur_days = in.readString();
        this.head_line_1 = in.readString();
        this.head_line_2 = in.readString();
        this.applicable = in.readString();
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.validity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vibrant_color = in.readString();
        this.workouts = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDur_days() {
        return dur_days;
    }

    public String getHead_line_1() {
        return head_line_1;
    }

    public String getHead_line_2() {
        return head_line_2;
    }

    public String getApplicable() {
        return applicable;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getValidity() {
        return validity;
    }

    public String getVibrant_color() {
        return vibrant_color;
    }

    public String getWorkouts() {
        return workouts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(code);
        dest.writeString(dur_days);
        dest.writeString(head_line_1);
        dest.writeString(head_line_2);
        dest.writeString(applicable);
        dest.writeValue(price);
        dest.writeValue(validity);
        dest.writeString(vibrant_color);
        dest.writeString(workouts);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
