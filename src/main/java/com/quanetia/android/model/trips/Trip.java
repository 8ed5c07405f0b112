package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * One trip of the trip list. air, hotel and train are "1" when the trip has that product;
 * trip_type is "3" for a plain trip and "16" for a local booking (local_type tells which kind).
 */
public class Trip implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trip_ref;
	private String trip_name;
	private String trip_type;
	private String local_type;
	private String air;
	private String hotel;
	private String train;
	private String travel_date;
	private String travellers;
	private String booking_status;
	private boolean is_reviewed;

	public String getTrip_ref() {
		return trip_ref;
	}

	public String getTrip_name() {
		return trip_name;
	}

	public String getTrip_type() {
		return trip_type;
	}

	public String getLocal_type() {
		return local_type;
	}

	public String getAir() {
		return air;
	}

	public String getHotel() {
		return hotel;
	}

	public String getTrain() {
		return train;
	}

	public String getTravel_date() {
		return travel_date;
	}

	public String getTravellers() {
		return travellers;
	}

	public String getBooking_status() {
		return booking_status;
	}

	public boolean is_reviewed() {
		return is_reviewed;
	}
}
