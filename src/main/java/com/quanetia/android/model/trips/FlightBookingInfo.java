package com.quanetia.android.model.trips;

import com.quanetia.android.model.trips.flights.FlexiPayDetails;
import java.io.Serializable;
import java.util.List;

/**
 * The air booking of a trip: flights, passengers, one booking row per passenger and segment,
 * the route text, the multicity flag ("Y"/"N"), the status reason and flexi-pay details.
 */
public class FlightBookingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TripFlight> flights;
	private List<Passenger> pax_list;
	private List<TripBookingInfo> booking_info_list;
	private String flight_path;
	private String multicity;
	private String status_reason;
	private FlexiPayDetails flexiPayDetails;

	public List<TripFlight> getFlights() {
		return flights;
	}

	public List<Passenger> getPax_list() {
		return pax_list;
	}

	public List<TripBookingInfo> getBooking_info_list() {
		return booking_info_list;
	}

	public String getFlight_path() {
		return flight_path;
	}

	public String getMulticity() {
		return multicity;
	}

	public String getStatus_reason() {
		return status_reason;
	}

	public FlexiPayDetails getFlexiPayDetails() {
		return flexiPayDetails;
	}
}
