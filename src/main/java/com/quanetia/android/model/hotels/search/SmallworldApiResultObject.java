package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.List;

/**
 * One reverse-geocoding match: its name and the parallel lists of enclosing place names and types
 * (e.g. City, State, Country).
 */
public class SmallworldApiResultObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> geo_path_names;
	private List<String> geo_path_types;

	public String getName() {
		return name;
	}

	public List<String> getGeo_path_names() {
		return geo_path_names;
	}

	public List<String> getGeo_path_types() {
		return geo_path_types;
	}
}
