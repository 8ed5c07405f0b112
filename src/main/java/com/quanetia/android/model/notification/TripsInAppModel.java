package com.quanetia.android.model.notification;

import java.util.Date;

/**
 * A booked trip kept for the in-app trip reminder: trip id, departure and return dates, booking
 * status ("confirmed") and whether its reminder has already been shown.
 */
public class TripsInAppModel {
	private String trip_ref;
	private Date dep_date;
	private Date return_date;
	private String booking_status;
	private boolean notified;

	public TripsInAppModel(String trip_ref, Date dep_date, Date return_date, String booking_status, boolean notified) {
		this.trip_ref = trip_ref;
		this.dep_date = dep_date;
		this.return_date = return_date;
		this.booking_status = booking_status;
		this.notified = notified;
	}

	public String getTrip_ref() {
		return trip_ref;
	}

	public Date getDep_date() {
		return dep_date;
	}

	public Date getReturn_date() {
		return return_date;
	}

	public String getBooking_status() {
		return booking_status;
	}
}
