package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * Trip details reply; everything is inside trip.
 */
public class TripDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	private TripDetailsInfo trip;

	public TripDetailsInfo getTrip() {
		return trip;
	}
}
