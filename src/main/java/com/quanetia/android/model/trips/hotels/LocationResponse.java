package com.quanetia.android.model.trips.hotels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the hotel location search: the matching places under key "r".
 */
public class LocationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<LocationObject> r;

	public ArrayList<LocationObject> getR() {
		return r;
	}
}
