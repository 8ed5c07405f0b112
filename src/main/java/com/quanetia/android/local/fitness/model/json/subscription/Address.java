/*
 * Holds the street address, city, venue, a city id from "city_id" and coordinates as strings.
 * toString joins the non-blank street address and city for display.
 */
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

    /** The address as the gym's page shows it: its street address and city, comma-separated. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{addr, city}) {
            // Blank or null parts are skipped and kept parts are trimmed, e.g. " 12 Main St " and
            // "Town" give "12 Main St, Town". With only a city the result is "Town", and with
            // neither part it is an empty string.
            if (part != null && !part.trim().isEmpty()) {
                text.append(text.length() == 0 ? "" : ", ").append(part.trim());
            }
        }
        return text.toString();
    }

}
