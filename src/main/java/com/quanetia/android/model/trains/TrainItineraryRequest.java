package com.quanetia.android.model.trains;

/**
 * What the availability screen chose before the itinerary call: the availability status shown,
 * whether the tatkal quota was picked, the meal preference flag and the quota code.
 */
public class TrainItineraryRequest {
	private String status;
	private boolean isTatkal;
	private String mealPref;
	private String quota;

	public TrainItineraryRequest(String status, boolean isTatkal, String mealPref, String quota) {
		this.status = status;
		this.isTatkal = isTatkal;
		this.mealPref = mealPref;
		this.quota = quota;
	}

	public String getStatus() {
		return status;
	}

	public boolean isTatkal() {
		return isTatkal;
	}

	public String getMealPref() {
		return mealPref;
	}

	public String getQuota() {
		return quota;
	}
}
