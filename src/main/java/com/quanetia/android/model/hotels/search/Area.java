package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.List;

/**
 * A locality of the searched city: name nm and ht, its number of hotels.
 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nm;
	private String ht;

	public String getNm() {
		return nm;
	}

	public String getHt() {
		return ht;
	}

	/** Coordinates of the area: latitude at index 0, longitude at index 1. */
	private List<Double> latlng;

	public List<Double> getLatlng() {
		return latlng;
	}
}
