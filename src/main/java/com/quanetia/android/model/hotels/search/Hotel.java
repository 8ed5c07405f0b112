package com.quanetia.android.model.hotels.search;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A hotel of a search result: static data, its rates (first = cheapest shown), deal id oi, deal
 * count oc, tags, social badge and sorting data (rank, distance, last booked/visited).
 */
public class Hotel implements Serializable {

	/**
	 * Map position of the hotel, set by the results map from the static data's latlng; not part
	 * of the reply and not kept when the hotel is stored.
	 */
	public transient LatLng latLng;


	private static final long serialVersionUID = 1L;

	private HotelStaticData staticData;
	private List<HotelRoomRate> rates;
	private String title;
	private String lowPrice;
	private double distanceFromCurrentLocation;
	private int rank;
	private String oi;
	private String oc;
	private String tc;
	private SocialBadge sb;
	private ArrayList<String> tags;
	private String min;
	private String max;
	private int sr;
	private double tar;
	private boolean isLastbookedHotel;
	private boolean isLastVisitedHotel;

	public HotelStaticData getStaticData() {
		return staticData;
	}

	public void setStaticData(HotelStaticData staticData) {
		this.staticData = staticData;
	}

	public List<HotelRoomRate> getRates() {
		return rates;
	}

	public void setRates(List<HotelRoomRate> rates) {
		this.rates = rates;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public double getDistanceFromCurrentLocation() {
		return distanceFromCurrentLocation;
	}

	public void setDistanceFromCurrentLocation(double distanceFromCurrentLocation) {
		this.distanceFromCurrentLocation = distanceFromCurrentLocation;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getOi() {
		return oi;
	}

	public void setOi(String oi) {
		this.oi = oi;
	}

	public String getOc() {
		return oc;
	}

	public void setOc(String oc) {
		this.oc = oc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public SocialBadge getSb() {
		return sb;
	}

	public void setSb(SocialBadge sb) {
		this.sb = sb;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public int getSr() {
		return sr;
	}

	public void setSr(int sr) {
		this.sr = sr;
	}

	public double getTar() {
		return tar;
	}

	public void setTar(double tar) {
		this.tar = tar;
	}

	public boolean isLastbookedHotel() {
		return isLastbookedHotel;
	}

	public boolean isLastVisitedHotel() {
		return isLastVisitedHotel;
	}

	public void setIsLastbookedHotel(boolean isLastbookedHotel) {
		this.isLastbookedHotel = isLastbookedHotel;
	}

	public void setIsLastVisitedHotel(boolean isLastVisitedHotel) {
		this.isLastVisitedHotel = isLastVisitedHotel;
	}

	/**
	 * A hotel is bookable when the fare search returned at least one rate for it.
	 */
	public boolean isAvailable() {
		return rates != null && !rates.isEmpty();
	}

	public boolean isPayAtHotel() {
		if (rates != null) {
			for (HotelRoomRate rate : rates) {
				if (rate != null && rate.isPayAtHotel()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isFreeCancel() {
		if (rates != null) {
			for (HotelRoomRate rate : rates) {
				if (rate != null && rate.isFreeCancel()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * TripAdvisor reviews exist when there is a rating and a review count other than "0".
	 */
	public boolean isTripAdvisorReviewsAvailable() {
		return staticData != null && staticData.getTar() != null && staticData.getTarev() != null
				&& !"0".equalsIgnoreCase(staticData.getTarev());
	}

	/**
	 * The deal tag is shown for a room type that carries deals of its own.
	 */
	public boolean showDealTagForRoomType(HotelRoomRate rate) {
		return rate != null && rate.getOi() != null && !rate.getOi().isEmpty();
	}

	/**
	 * The coupon tag is shown for a hotel with a hotel-level deal.
	 */
	public boolean showCouponTag() {
		return oi != null && oi.length() > 0 && !"null".equalsIgnoreCase(oi);
	}
}
