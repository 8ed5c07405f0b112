package com.quanetia.android.model.trips;

import com.quanetia.android.holidays.model.ActivityElement;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The local booking of a trip: its type ("Event", ...), the customer care number, the events, activities and fitness passes,
 * and the booking infos with the scheduled classes.
 */
public class LocalBooking implements Serializable {
	private static final long serialVersionUID = 1L;

	private String localType;
	private String customerCareNumber;
	private ArrayList<TripsEvents> events;
	private ArrayList<ActivityElement> activities;
	private ArrayList<TripFitness> fitness;
	private ArrayList<LocalBookingInfos> localBookingInfos;

	public String getLocalType() {
		return localType;
	}

	public String getCustomerCareNumber() {
		return customerCareNumber;
	}

	public ArrayList<TripsEvents> getEvents() {
		return events;
	}

	public ArrayList<ActivityElement> getActivities() {
		return activities;
	}

	public ArrayList<TripFitness> getFitness() {
		return fitness;
	}

	public ArrayList<LocalBookingInfos> getLocalBookingInfos() {
		return localBookingInfos;
	}
}
