package com.quanetia.android.local.fitness.model.json.subscription;

import com.google.gson.annotations.SerializedName;

public class Address {
    private String addr;
    private String city;
    @SerializedName("city_id")
    private String cityId;
    private String lat;
    private String lon;
    private String venue;

    public String getAddr() {
        return addr;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getVenue() {
        return venue;
    }

}
