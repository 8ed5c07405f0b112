package com.quanetia.android.local.fitness.model.json.subscription;

import com.google.gson.annotations.SerializedName;

public class FitGymList implements Comparable<FitGymList> {
    @SerializedName("act_cnt")
    private Integer actCnt;
    private String displayDistance;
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
        return Double.compare(distance, other.distance);
    }
}
