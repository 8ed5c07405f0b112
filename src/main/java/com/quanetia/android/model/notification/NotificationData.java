/*
 * Mutable trip and trip id pair; each setter changes only its own field, so nothing keeps the two
 * in step.
 */
package com.quanetia.android.model.notification;

import com.google.gson.annotations.SerializedName;
import com.quanetia.android.model.trips.Trip;

/**
 * A pending in-app notification about a trip.
 */
public class NotificationData {

    /**
     * Gson reads and writes the key named here, so renaming the field keeps the JSON unchanged.
     */
    @SerializedName("trip")
    private Trip trip;

    @SerializedName("tripId")
    private String tripId;

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
