package com.quanetia.android.model.trips;

/**
 *  Model for TripInsurance
 */
public class TripInsurance {
}
