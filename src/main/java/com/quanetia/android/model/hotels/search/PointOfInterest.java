package com.quanetia.android.model.hotels.search;

import java.io.Serializable;

/**
 * A landmark near the searched city or hotel: name nm, hotel count ht, coordinates lat/lng
 * (as text) and its category cat1.
 */
public class PointOfInterest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nm;
	private String ht;
	private String lat;
	private String lng;
	private String cat1;

	public String getNm() {
		return nm;
	}

	public String getHt() {
		return ht;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getCat1() {
		return cat1;
	}
}
