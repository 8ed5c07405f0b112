/*
 * Fields with SerializedName keys come from the schedule JSON. distance and displayDistance carry
 * no annotation and have setters, so they can be filled after parsing. The Parcel constructor
 * reads the fourteen fields in exactly the order writeToParcel writes them, so an added field must
 * go in at the same place in both. compareTo sorts on distance alone.
 */
package com.quanetia.android.local.fitness.model.json.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One class of the fitness schedule. Parcelable so that a full-day class can be handed to the
 * full-day slots screen. The server sends the display distance (displayDistance); where the user's
 * location is known, the schedule screen fills both distance fields from it and sorts the list
 * nearest first.
 */
public class Sch implements Parcelable, Comparable<Sch> {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gym_name")
    @Expose
    private String gymName;
    @SerializedName("locality")
    @Expose
    private String locality;
    /**
     * Boxed, like fullDay, so a missing value stays null; writeValue and readValue keep that null
     * through a Parcel.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("st_tm")
    @Expose
    private String stTm;
    @SerializedName("ed_tm")
    @Expose
    private String edTm;
    @SerializedName("full_day")
    @Expose
    private Boolean fullDay;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("time_of_day")
    @Expose
    private List<String> timeOfDay;
    @SerializedName("slots")
    @Expose
    private List<Slot> slots;
    /**
     * 0.0 until setDistance is called, so classes with no distance set compare equal and keep
     * their relative order in a stable sort.
     */
    private double distance;
    private String displayDistance;

    public final static Creator<Sch> CREATOR = new Creator<Sch>() {
        @Override
        public Sch createFromParcel(Parcel in) {
            return new Sch(in);
        }

        @Override
        public Sch[] newArray(int size) {
            return new Sch[size];
        }
    };

    public Sch() {
    }

    protected Sch(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.gymName = in.readString();
        this.locality = in.readString();
        this.duration = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stTm = in.readString();
        this.edTm = in.readString();
        this.fullDay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.lat = in.readString();
        this.lon = in.readString();
        // A fresh list is created before reading, so after unparcelling timeOfDay and slots are
        // never null.
        this.timeOfDay = new ArrayList<>();
        in.readStringList(this.timeOfDay);
        this.slots = new ArrayList<>();
        // Each slot is rebuilt with Slot.CREATOR, so Slot has to read back exactly what it writes
        // for writeTypedList.
        in.readTypedList(this.slots, Slot.CREATOR);
        this.distance = in.readDouble();
        this.displayDistance = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGymName() {
        return gymName;
    }

    public String getLocality() {
        return locality;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getStTm() {
        return stTm;
    }

    public String getEdTm() {
        return edTm;
    }

    public Boolean getFullDay() {
        return fullDay;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public List<String> getTimeOfDay() {
        return timeOfDay;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDisplayDistance() {
        return displayDistance;
    }

    public void setDisplayDistance(String displayDistance) {
        this.displayDistance = displayDistance;
    }

    /**
     * Orders by distance from the user, nearest first.
     */
    @Override
    public int compareTo(Sch other) {
        // Double.compare gives ascending order, e.g. 0.8 against 2.5 returns a negative value; NaN
        // sorts after every number.
        return Double.compare(distance, other.distance);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(gymName);
        dest.writeString(locality);
        dest.writeValue(duration);
        dest.writeString(stTm);
        dest.writeString(edTm);
        dest.writeValue(fullDay);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeStringList(timeOfDay);
        dest.writeTypedList(slots);
        dest.writeDouble(distance);
        dest.writeString(displayDistance);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
