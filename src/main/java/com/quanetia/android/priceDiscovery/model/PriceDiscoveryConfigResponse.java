package com.quanetia.android.priceDiscovery.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bundled price-discovery config: the default origin city and the selectable origin sectors.
 */
public class PriceDiscoveryConfigResponse {
    @SerializedName("default")
    private Default defaultCity;
    private List<Sector> sectors;

    public Default getDefault() {
        return defaultCity;
    }

    public List<Sector> getSectors() {
        return sectors;
    }

    /** Default origin; city is an airport code. */
    public static class Default {
        private String city;

        public String getCity() {
            return city;
        }
    }
}
