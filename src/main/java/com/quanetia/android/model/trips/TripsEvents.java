/*
 * Describes one event booked in a local trip, combining its venue, its length as a nested
 * Duration, its organiser, the booked items and the redemption codes. All fields are read-only and
 * arrive through deserialization, so any of them may be null.
 */
package com.quanetia.android.model.trips;

import com.quanetia.android.holidays.model.ActivityOrganiserInfo;
import com.quanetia.android.local.common.model.RedemptionCodeInfo;
import com.quanetia.android.local.common.model.TripItem;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * An event of a local booking: name, image, address and position, duration, organiser, the items
 * booked and the redemption codes.
 */
public class TripsEvents implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String image_url;
	private String address;
	private String city;
	/**
	 * Latitude and longitude are strings and must be parsed before use as coordinates.
	 */
	private String latitude;
	private String longitude;
	private Duration duration;
	private ActivityOrganiserInfo activity_organiser_detail;
	/**
	 * Declared as ArrayList rather than List, and the getter hands back this same list, so a
	 * caller that changes it changes the event's items.
	 */
	private ArrayList<TripItem> items;
	private RedemptionCodeInfo trip_codes;

	public String getName() {
		return name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public Duration getDuration() {
		return duration;
	}

	public ActivityOrganiserInfo getActivity_organiser_detail() {
		return activity_organiser_detail;
	}

	public ArrayList<TripItem> getItems() {
		return items;
	}

	public RedemptionCodeInfo getTrip_codes() {
		return trip_codes;
	}
}
