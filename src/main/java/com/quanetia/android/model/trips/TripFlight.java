package com.quanetia.android.model.trips;

import java.io.Serializable;
import java.util.List;

/**
 * A flight (one direction) of an air booking with its segments.
 */
public class TripFlight implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String departure_airport;
	private List<TripFlightSegment> segments;

	public String getId() {
		return id;
	}

	public String getDeparture_airport() {
		return departure_airport;
	}

	public List<TripFlightSegment> getSegments() {
		return segments;
	}
}
