package com.quanetia.android.model.trips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Trip list reply: upcoming and expired trips, the list hash sent back on the next call
 * (mhash) and, on failure, a status code such as "401".
 */
public class TripList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Trip> upcoming_trips;
	private List<Trip> expired_trips;
	private String status_code;
	private String mhash;

	public List<Trip> getUpcoming_trips() {
		return upcoming_trips;
	}

	public List<Trip> getExpired_trips() {
		return expired_trips;
	}

	public String getStatus_code() {
		return status_code;
	}

	public String getMhash() {
		return mhash;
	}

	/**
	 * Appends a further page of trips (from "load more") to the expired trips.
	 */
	public void updateExpired_trips(List<Trip> trips) {
		if (trips == null) {
			return;
		}
		if (expired_trips == null) {
			expired_trips = new ArrayList<Trip>();
		}
		expired_trips.addAll(trips);
	}
}
