/*
 * Splits one lite hotel search reply into three parts. The first is the page of HotelObject
 * entries with totalResults. RatesMetaInfo holds the offers by key and the search type.
 * StaticSearchJsonBean holds area and POI lists keyed by string, plus the city. Every class
 * carries serialVersionUID 1L for Java serialization.
 */
package com.quanetia.android.model.hotels;

import com.quanetia.android.model.hotels.search.Area;
import com.quanetia.android.model.hotels.search.Offer;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.model.hotels.search.SearchType;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reply of a lite hotel search: one page of hotels, the total count, offers and currency data, and
 * the city static data (areas, POIs, city).
 */
public class HotelLiteObject implements Serializable {

	/**
	 * Keep this value when fields change if stored copies must still load; a mismatch makes
	 * deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String searchInstanceId;
	private int totalResults;
	/**
	 * Has no default, so it is null when the reply omits hotels.
	 */
	private List<HotelObject> hotels;
	private RatesMetaInfo ratesMetaInfo;
	private StaticSearchJsonBean staticSearchJsonBean;

	public String getSearchInstanceId() {
		return searchInstanceId;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public List<HotelObject> getHotels() {
		return hotels;
	}

	public RatesMetaInfo getRatesMetaInfo() {
		return ratesMetaInfo;
	}

	public StaticSearchJsonBean getStaticSearchJsonBean() {
		return staticSearchJsonBean;
	}

	public static class RatesMetaInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private Map<String, Offer> of;
		private SearchType searchType;

		public Map<String, Offer> getOf() {
			return of;
		}

		public SearchType getSearchType() {
			return searchType;
		}
	}

	public static class StaticSearchJsonBean implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each key maps to a list, so one key can hold several areas; poi has the same shape.
		 */
		private Map<String, List<Area>> ar;
		private Map<String, List<PointOfInterest>> poi;
		private String city;

		public Map<String, List<Area>> getAr() {
			return ar;
		}

		public Map<String, List<PointOfInterest>> getPoi() {
			return poi;
		}

		public String getCity() {
			return city;
		}
	}
}
