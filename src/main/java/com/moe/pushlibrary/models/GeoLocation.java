/*
 * Holds latitude and longitude, which are fixed at construction. No range is checked, so any
 * double is kept.
 */
package com.moe.pushlibrary.models;

/**
 * A point given in degrees.
 */
public class GeoLocation {

    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
