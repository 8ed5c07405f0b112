package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * Bounding box of the searched city: north-east and south-west corners.
 */
public class CityLatLngInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private double nelat;
	private double nelng;
	private double swlat;
	private double swlng;

	public double getNelat() {
		return nelat;
	}

	public double getNelng() {
		return nelng;
	}

	public double getSwlat() {
		return swlat;
	}

	public double getSwlng() {
		return swlng;
	}
}
