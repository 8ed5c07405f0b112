/*
 * Pairs a hotel id with its static data and its RateJson. RateJson keeps the room-rate list rms
 * and the strings oi, oc and tc exactly as the reply sends them. Nothing is computed here.
 */
package com.quanetia.android.model.hotels;

import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.hotels.search.SocialBadge;
import java.io.Serializable;
import java.util.List;

/**
 * One hotel of a lite search reply: its id, static data and rates with deals.
 */
public class HotelObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hotelId;
	private HotelStaticData staticJson;
	private RateJson rateJson;

	public String getHotelId() {
		return hotelId;
	}

	public HotelStaticData getStaticJson() {
		return staticJson;
	}

	public RateJson getRateJson() {
		return rateJson;
	}

	public static class RateJson implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Null when the reply omits rms; no empty default list is created.
		 */
		private List<HotelRoomRate> rms;
		private String oi;
		private String oc;
		private String tc;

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
	}
}
