package com.quanetia.android.model.hotels.search;

import com.google.android.gms.maps.model.LatLng;
import java.io.Serializable;

/**
 * A place the user picked to sort hotels by distance from.
 */
public class PlaceDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private LatLng latLng;
	private String name;

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
