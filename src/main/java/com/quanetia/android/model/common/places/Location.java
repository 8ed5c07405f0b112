/*
 * A latitude and longitude pair; as doubles both read as 0.0 when absent, which is itself a valid
 * point.
 */
package com.quanetia.android.model.common.places;

import com.google.gson.annotations.SerializedName;

/**
 * A position in degrees.
 */
public class Location {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
