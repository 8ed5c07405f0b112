/*
 * Describes a fitness pass from a trip's local booking: usage counters as ints and the rest as
 * strings, all read-only after deserialization.
 */
package com.quanetia.android.model.trips;

import java.io.Serializable;

/**
 * A fitness pass of a local booking: classes allowed, scheduled and completed, validity end,
 * the city, the subscription code, colour and info texts.
 */
public class TripFitness implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * The three counters are ints, so an absent value reads as 0 rather than null; a pass with no
	 * completedCount in the data reports 0 classes completed.
	 */
	private int allowedQuantity;
	private int scheduledCount;
	private int completedCount;
	/**
	 * Kept as text, so any comparison with another date needs parsing first.
	 */
	private String endDateTime;
	private String subscriptionCode;
	private String vibrant;
	private String applicable;
	/**
	 * city, cityName and cityId are three separate strings; the class does not keep them
	 * consistent with one another.
	 */
	private String city;
	private String cityName;
	private String cityId;
	private String info1;
	private String info2;

	public String getId() {
		return id;
	}

	public int getAllowedQuantity() {
		return allowedQuantity;
	}

	public int getScheduledCount() {
		return scheduledCount;
	}

	public int getCompletedCount() {
		return completedCount;
	}

	public String getEndDateTime() {
		return endDateTime;
	}

	public String getSubscriptionCode() {
		return subscriptionCode;
	}

	public String getVibrant() {
		return vibrant;
	}

	public String getApplicable() {
		return applicable;
	}

	public String getCity() {
		return city;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getInfo1() {
		return info1;
	}

	public String getInfo2() {
		return info2;
	}
}
