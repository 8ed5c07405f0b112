/*
 * Plain holder of the user's last resolved locality, written and read through Gson under the keys
 * shown.
 */
package com.quanetia.android.model.common.places;

import com.google.gson.annotations.SerializedName;

/**
 * The user's last geocoded area, city and postal code, and where it was found.
 */
public class LastLocality {

    /**
     * Area, place and pincode are separate strings, and any of them may be null when not set;
     * nothing here checks them.
     */
    @SerializedName("area")
    private String area;

    @SerializedName("place")
    private String place;

    @SerializedName("pincode")
    private String pincode;

    /**
     * The coordinates as a nested Location object, null until set.
     */
    @SerializedName("location")
    private Location location;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
