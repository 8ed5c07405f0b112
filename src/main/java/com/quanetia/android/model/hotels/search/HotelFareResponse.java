/*
 * Models a fare reply as nested read-only holders. Results maps hotel ids to HotelFare and offer
 * ids to Offer, and carries the search type. Each HotelFare holds one hotel's room rates, deal
 * fields, badge and tags. Looking up an absent id returns null, and any map left unset is null
 * itself.
 */
package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fare reply of a search: per hotel id its rates and deals (ht), offers by id (of) and currency data.
 */
public class HotelFareResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Results results;

	public Results getResults() {
		return results;
	}

	public static class Results implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Keyed by hotel id. Each entry's rms list is what a Hotel's rates can be built from.
		 */
		private Map<String, HotelFare> ht;
		private Map<String, Offer> of;
		private SearchType searchType;

		public Map<String, HotelFare> getHt() {
			return ht;
		}

		public Map<String, Offer> getOf() {
			return of;
		}

		public SearchType getSearchType() {
			return searchType;
		}
	}

	public static class HotelFare implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Order is kept as given. Hotel treats its first rate as the one shown.
		 */
		private List<HotelRoomRate> rms;
		private String oi;
		private String oc;
		private String tc;
		private SocialBadge sb;
		private ArrayList<String> tags;

		public List<HotelRoomRate> getRms() {
			return rms;
		}

		public String getOi() {
			return oi;
		}

		public String getOc() {
			return oc;
		}

		public String getTc() {
			return tc;
		}

		public SocialBadge getSb() {
			return sb;
		}

		public ArrayList<String> getTags() {
			return tags;
		}
	}
}
