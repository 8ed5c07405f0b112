package com.quanetia.android.model.flights.domestic;

/**
 * One airport of the bundled airport list, keyed by its code in StoreData.airportMap. The Arabic
 * city and airport names are merged in from the Arabic airport list.
 */
public class Airport {
    private String city;
    private String airport_name;
    private String country_code;
    private String outbound;
    private String pseudonyms;
    private String latitude;
    private String longitude;
    private String cityNameInArabic;
    private String airportNameInArabic;

    public String getCity() {
        return city;
    }

    public String getAirport_name() {
        return airport_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getOutbound() {
        return outbound;
    }

    public String getPseudonyms() {
        return pseudonyms;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setCityNameInArabic(String cityNameInArabic) {
        this.cityNameInArabic = cityNameInArabic;
    }

    public void setAirportNameInArabic(String airportNameInArabic) {
        this.airportNameInArabic = airportNameInArabic;
    }
}
