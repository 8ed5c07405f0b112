package com.quanetia.android.model.flights;

/**
 * Transit-visa note of an itinerary ("N" or empty when none applies).
 */
public class TransitVisaInfo {
    private String tv;

    public String getTv() {
        return tv;
    }
}
