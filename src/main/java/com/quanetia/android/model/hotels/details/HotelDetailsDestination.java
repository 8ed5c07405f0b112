package com.quanetia.android.model.hotels.details;

import java.io.Serializable;

/**
 * The locality or landmark nearest to a hotel: coordinates, name and type.
 */
public class HotelDetailsDestination implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String localityName;
	private String type;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getLocalityName() {
		return localityName;
	}

	public String getType() {
		return type;
	}
}
