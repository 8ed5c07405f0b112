/*
 * Mutable aggregate for one search, with a getter and setter for each field except
 * quickeysResultsAvailable, so it is filled piece by piece by the code merging the separate
 * replies. It keeps the hotel list beside lookup maps by name and by city, the offers, search id,
 * tags, currency fields, price bounds and availability flags. Nothing here keeps these in step:
 * setting hotels does not recompute the prices or flags, so callers must update them together.
 */
package com.quanetia.android.model.hotels.search;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The results of one hotel search put together from the static, fare and rank replies: hotels,
 * name to id map, POIs and areas per city, offers by id, search id, tags, currency and price range.
 */
public class HotelResults implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Hotel> hotels;
	/**
	 * Maps a hotel name to its id. A second put with the same name replaces the earlier id.
	 */
	private Map<String, String> nameToId;
	/**
	 * Keyed by city, with a list per city. A city missing from the map yields null from get, not
	 * an empty list.
	 */
	private Map<String, List<PointOfInterest>> pois;
	private Map<String, List<Area>> areas;
	private String city;
	private String hmn;
	private CityLatLngInfo cityLatLngInfo;
	private Map<String, Offer> offers;
	private String sid;
	private List<TagObject> tags;
	private String currPath;
	private String sellCur;
	/**
	 * Both bounds default to 0.0 until set, so an unset range reads as 0 to 0.
	 */
	private double minPrice;
	private double maxPrice;
	/**
	 * Stored as set, not derived: Hotel.isPayAtHotel checks one hotel's rates, while this flag
	 * holds only what a caller last set.
	 */
	private boolean payAtHotelAvailable;
	private boolean freeCancelAvailable;
	private boolean quickeysResultsAvailable;

	public List<Hotel> getHotels() {
		return hotels;
	}

	public void setHotels(List<Hotel> hotels) {
		this.hotels = hotels;
	}

	public Map<String, String> getNameToId() {
		return nameToId;
	}

	public void setNameToId(Map<String, String> nameToId) {
		this.nameToId = nameToId;
	}

	public Map<String, List<PointOfInterest>> getPois() {
		return pois;
	}

	public void setPois(Map<String, List<PointOfInterest>> pois) {
		this.pois = pois;
	}

	public Map<String, List<Area>> getAreas() {
		return areas;
	}

	public void setAreas(Map<String, List<Area>> areas) {
		this.areas = areas;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHmn() {
		return hmn;
	}

	public void setHmn(String hmn) {
		this.hmn = hmn;
	}

	public CityLatLngInfo getCityLatLngInfo() {
		return cityLatLngInfo;
	}

	public void setCityLatLngInfo(CityLatLngInfo cityLatLngInfo) {
		this.cityLatLngInfo = cityLatLngInfo;
	}

	public Map<String, Offer> getOffers() {
		return offers;
	}

	public void setOffers(Map<String, Offer> offers) {
		this.offers = offers;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public List<TagObject> getTags() {
		return tags;
	}

	public void setTags(List<TagObject> tags) {
		this.tags = tags;
	}

	public String getCurrPath() {
		return currPath;
	}

	public void setCurrPath(String currPath) {
		this.currPath = currPath;
	}

	public String getSellCur() {
		return sellCur;
	}

	public void setSellCur(String sellCur) {
		this.sellCur = sellCur;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public boolean isPayAtHotelAvailable() {
		return payAtHotelAvailable;
	}

	public void setPayAtHotelAvailable(boolean payAtHotelAvailable) {
		this.payAtHotelAvailable = payAtHotelAvailable;
	}

	public boolean isFreeCancelAvailable() {
		return freeCancelAvailable;
	}

	public void setFreeCancelAvailable(boolean freeCancelAvailable) {
		this.freeCancelAvailable = freeCancelAvailable;
	}

	public void setQuickeysResultsAvailable(boolean quickeysResultsAvailable) {
		this.quickeysResultsAvailable = quickeysResultsAvailable;
	}
}
