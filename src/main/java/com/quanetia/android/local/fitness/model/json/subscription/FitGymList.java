/*
 * Carries one entry with an int id, a boxed count from "act_cnt", string coordinates and display
 * fields. distance and displayDistance have setters so they can be filled after parsing. Sorting
 * uses compareTo on distance. The Parcel constructor must read the nine fields in the same order
 * writeToParcel writes them.
 */
package com.quanetia.android.local.fitness.model.json.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable so that a category's gyms can be handed to the gym list screen ("gymList").
 */
public class FitGymList implements Comparable<FitGymList>, Parcelable {
    @SerializedName("act_cnt")
    private Integer actCnt;
    private String displayDistance;
    /**
     * 0.0 until setDistance is called; entries that were never given a distance compare equal to
     * each other.
     */
    private double distance;
    private int id;
    private String lat;
    private String lon;
    private String loc;
    private String logo;
    private String name;

    public Integer getActCnt() {
        return actCnt;
    }

    public String getDisplayDistance() {
        return displayDistance;
    }

    public void setDisplayDistance(String displayDistance) {
        this.displayDistance = displayDistance;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getLoc() {
        return loc;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    /**
     * Orders by distance from the user, nearest first.
     */
    @Override
    public int compareTo(FitGymList other) {
        // Double.compare gives ascending order, e.g. 0.8 before 2.5; NaN sorts after every number.
        return Double.compare(distance, other.distance);
    }

    public FitGymList() {
    }

    protected FitGymList(Parcel in) {
        // Reads in the exact order writeToParcel writes; a field added to one must be added at the
        // same place in the other.
        actCnt = (Integer) in.readValue(Integer.class.getClassLoader());
        displayDistance = in.readString();
        distance = in.readDouble();
        id = in.readInt();
        lat = in.readString();
        lon = in.readString();
        loc = in.readString();
        logo = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(actCnt);
        dest.writeString(displayDistance);
        dest.writeDouble(distance);
        dest.writeInt(id);
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(loc);
        dest.writeString(logo);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FitGymList> CREATOR = new Creator<FitGymList>() {
        @Override
        public FitGymList createFromParcel(Parcel in) {
            return new FitGymList(in);
        }

        @Override
        public FitGymList[] newArray(int size) {
            return new FitGymList[size];
        }
    };
}
