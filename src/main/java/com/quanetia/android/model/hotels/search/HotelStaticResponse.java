package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Static reply of a city search: hotels ht, POIs and areas by city, city, hmn and the city box clni.
 */
public class HotelStaticResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HotelStaticData> ht;
	private Map<String, List<PointOfInterest>> poi;
	private Map<String, List<Area>> ar;
	private String city;
	private String hmn;
	private CityLatLngInfo clni;

	public List<HotelStaticData> getHt() {
		return ht;
	}

	public Map<String, List<PointOfInterest>> getPoi() {
		return poi;
	}

	public Map<String, List<Area>> getAr() {
		return ar;
	}

	public String getCity() {
		return city;
	}

	public String getHmn() {
		return hmn;
	}

	public CityLatLngInfo getClni() {
		return clni;
	}
}
