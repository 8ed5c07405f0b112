/*
 * Mirrors the details reply of one hotel as nested Serializable holders. BasicInfo carries names,
 * address parts, locality coordinates as strings, amenities and reviews. RateInfo leads through
 * RateContainer to a single RateDay d0 with offers by key and room rates. Reading room rates
 * therefore takes getRi().getRc().getD0().getRms(), and any link in that chain is null if the
 * reply omits it.
 */
package com.quanetia.android.model.hotels.details;

import com.quanetia.android.model.hotels.search.HotelRoomRate;
import com.quanetia.android.model.hotels.search.Offer;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Details reply of one hotel: id hid, basic info bi, rates ri, other information oi, nearby POIs by
 * city cpj, nearest landmark ld and locality ted, vts "Y" with a virtual tour and its start url ssu.
 */
public class HotelItemDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hid;
	private BasicInfo bi;
	private RateInfo ri;
	private HotelOtherInformation oi;
	/**
	 * HashMap and ArrayList are both Serializable, which keeps this field serializable along with
	 * the rest of the object.
	 */
	private HashMap<String, ArrayList<PointOfInterest>> cpj;
	private HotelDetailsDestination ld;
	private HotelDetailsDestination ted;
	/**
	 * A string flag, not a boolean; per the class doc, "Y" marks a hotel with a virtual tour.
	 */
	private String vts;
	private String ssu;

	public String getHid() {
		return hid;
	}

	public BasicInfo getBi() {
		return bi;
	}

	public RateInfo getRi() {
		return ri;
	}

	public HotelOtherInformation getOi() {
		return oi;
	}

	public HashMap<String, ArrayList<PointOfInterest>> getCpj() {
		return cpj;
	}

	public HotelDetailsDestination getLd() {
		return ld;
	}

	public HotelDetailsDestination getTed() {
		return ted;
	}

	public String getVts() {
		return vts;
	}

	public String getSsu() {
		return ssu;
	}

	public static class BasicInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String nm;
		private String ad;
		private String cy;
		private String ct;
		private String st;
		private String ctc;
		private String lty;
		/**
		 * These coordinates are strings, unlike the double fields of HotelDetailsDestination, so
		 * they need parsing before numeric use.
		 */
		private String ltylat;
		private String ltylong;
		private List<RoomAmenity> htam;
		private List<HotelReviewInfo> htr;

		public String getNm() {
			return nm;
		}

		public String getAd() {
			return ad;
		}

		public String getCy() {
			return cy;
		}

		public String getCt() {
			return ct;
		}

		public String getSt() {
			return st;
		}

		public String getCtc() {
			return ctc;
		}

		public String getLty() {
			return lty;
		}

		public String getLtylat() {
			return ltylat;
		}

		public String getLtylong() {
			return ltylong;
		}

		public List<RoomAmenity> getHtam() {
			return htam;
		}

		public List<HotelReviewInfo> getHtr() {
			return htr;
		}
	}

	public static class RateInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String sid;
		private RateContainer rc;

		public String getSid() {
			return sid;
		}

		public RateContainer getRc() {
			return rc;
		}
	}

	public static class RateContainer implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Only d0 is modelled, so any other keys inside rc are dropped when the reply is parsed.
		 */
		private RateDay d0;

		public RateDay getD0() {
			return d0;
		}
	}

	public static class RateDay implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Has the same Map<String, Offer> shape as RatesMetaInfo.of in HotelLiteObject.
		 */
		private Map<String, Offer> of;
		private List<HotelRoomRate> rms;

		public Map<String, Offer> getOf() {
			return of;
		}

		public List<HotelRoomRate> getRms() {
			return rms;
		}
	}
}
