/*
 * Mutable holder for a listing's place: city name and id, locality and coordinates. Unlike the
 * other listing models it has setters, so any holder of a reference can change it.
 */
package com.quanetia.android.local.common.model.listing;

public class LclListingAddress {
    private String city;
    private String cityId;
    private String localityName;
    /**
     * Coordinates are kept as strings, so callers that need numbers must parse them and handle
     * null or non-numeric text themselves.
     */
    private String latitude;
    private String longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getLocalityName() {
        return localityName;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
