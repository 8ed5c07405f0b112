/*
 * Holds one hotel search's location, stay dates, per-entry adult counts, child ages and search
 * flags, and decides when two searches count as the same. The name, city, country and state
 * getters read from locationObject, and setLocationObject also copies the city into place. equals
 * compares location, travellers, the dateless flag and both dates, handing the traveller check to
 * isSameTravellerList. getSearchHeader turns the dates, summed guests and room count into a
 * one-line summary.
 */
package com.quanetia.android.model.trips.hotels;

import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The object which holds the search criteria for a hotel search.
 *
 */
@HanselInclude
public class HotelSearchCriteria implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;
	private String place;
	private String country;
	private String state;
	private LocationObject locationObject;
	private Date checkinDate;
	private Date checkoutDate;
	private Date lastSearchedDate;
	private ArrayList<String> themes;
	public ArrayList<String> getThemes() {
		return themes;
	}


	public void setThemes(ArrayList<String> themes) {
		this.themes = themes;
	}

	/**
	 * Entries are numeric strings. getAdults and getChildren sum them, and isSameTravellerList
	 * compares adult entries index by index.
	 */
	private List<String> adultList;
	private List<String> childList;
	/**
	 * Each map is keyed by the string indices "0", "1" and so on, which is how isSameTravellerList
	 * looks up the ages.
	 */
	private ArrayList<HashMap<String, String>> childAgeList;
	public ArrayList<HashMap<String, String>> getChildAgeList() {
		return childAgeList;
	}


	public void setChildAgeList(
			ArrayList<HashMap<String, String>> childAgeList) {
		this.childAgeList = childAgeList;
	}

	private boolean isNearbySearch;

	public Date getLastSearchedDate() {
		return lastSearchedDate;
	}

	public void setLastSearchedDate(Date lastSearchedDate) {
		this.lastSearchedDate = lastSearchedDate;
	}

	private int room;
	private boolean isDatelessSearch;
	private String comparator;

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same lists, maps, dates and
	 * locationObject with this instance.
	 */
	public HotelSearchCriteria getCopy() throws CloneNotSupportedException {
		return (HotelSearchCriteria) this.clone();
	}
	
	public String getPlace() {
		// This reads the name from locationObject, not the place field, so locationObject must be
		// set before it is called.
		return locationObject.getN();
	}

	/**
	 * Returns the place field, set either by setPlace or from the city in setLocationObject.
	 */
	public String getWeekendPlace() {
		return place;
	}
	
	
	
	public String getCity() {
		// Without a location this yields an empty string rather than failing.
		if(locationObject != null)
			return locationObject.getCy();
		else
			return "";
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public List<String> getAdultList() {
		return adultList;
	}

	public void setAdultList(List<String> adultList) {
		this.adultList = adultList;
	}

	public List<String> getChildList() {
		return childList;
	}

	public void setChildList(List<String> childList) {
		this.childList = childList;
	}

	public Date getCheckinDate() {
		return checkinDate;
	}

	public void setCheckinDate(Date checkinDate) {
		this.checkinDate = checkinDate;
	}

	public Date getCheckoutDate() {
		return checkoutDate;
	}

	public void setCheckoutDate(Date checkoutDate) {
		this.checkoutDate = checkoutDate;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		// Requiring the exact same class means a subclass instance is never equal to this one.
		if (obj.getClass() != getClass())
			return false;

		HotelSearchCriteria searchCriteriaObject = (HotelSearchCriteria) obj;

		// Location must match; a missing location equals only another missing location.
		if (locationObject == null || searchCriteriaObject.getLocationObject() == null) {
			if (locationObject != searchCriteriaObject.getLocationObject())
				return false;
		} else if (!locationObject.equals(searchCriteriaObject.getLocationObject())) {
			return false;
		}
		// Both adult lists must be non-null, because isSameTravellerList calls size on them.
		if (!isSameTravellerList(adultList, childAgeList, searchCriteriaObject.getAdultList(),
				searchCriteriaObject.getChildAgeList())) {
			return false;
		}

		if(this.isDatelessSearch()!=searchCriteriaObject.isDatelessSearch()){
			return false;
		}
		
		if (!CleartripUtils.isDateEqual(checkinDate, searchCriteriaObject.getCheckinDate()))
			return false;
		else if (!CleartripUtils.isDateEqual(checkoutDate, searchCriteriaObject.getCheckoutDate()))
			return false;
		
		
		// Place, country, state, themes, room, the nearby flag and comparator play no part in
		// equality.
		return true;
	}

	public boolean isSameTravellerList(List<String> _adultList, ArrayList<HashMap<String, String>> _childAgeList,
			List<String> _adultListObject, ArrayList<HashMap<String, String>> _childAgeListObject) {

		// If either child-age list is null, the child comparison is skipped and only the adult
		// counts decide. For example, ["2","1"] against ["2","1"] with no child ages is equal.
		if (_adultList.size() == _adultListObject.size() && (_childAgeList == null || _childAgeListObject == null
				|| _childAgeList.size() == _childAgeListObject.size())) {
			for (int i = 0; i < _adultList.size(); i++) {
				// Counts are compared as integers, so "02" matches "2". A non-numeric adult entry
				// throws NumberFormatException out of this method.
				if (Integer.parseInt(_adultList.get(i)) != Integer.parseInt(_adultListObject.get(i))) {
					return false;
				}
			}

			if ((_childAgeList != null && _childAgeListObject != null)) {
				for (int i = 0; i < _childAgeList.size(); i++) {
					HashMap<String, String> cMap = _childAgeList.get(i);
					HashMap<String, String> cMapObject = _childAgeListObject.get(i);

					if (cMap.size() == cMapObject.size()) {
						// Keys are probed as "0" up to size minus one. A key missing from either
						// map is skipped rather than failing. For example, {"0":"5","1":"7"}
						// against {"0":"5","1":"8"} returns false when j is 1.
						for (int j = 0; j < cMap.size(); j++) {
							String temp = String.valueOf(j);
							if (cMap.get(temp) != null && cMapObject.get(temp) != null) {
								try {
									if (Integer.parseInt(cMap.get(temp)) != Integer.parseInt(cMapObject.get(temp))) {
										return false;
									}
								} catch (NumberFormatException ne) {
									// An age that cannot be parsed makes the two traveller lists
									// unequal.
									return false;
								}
							}
						}
					} else {
						return false;
					}

				}
			}

		} else {
			return false;
		}

		return true;

	}
	
	/**
	 * @return the room
	 */
	public int getRoom() {
		return room;
	}
	
	/**
	 * @param room
	 *            the room to set
	 */
	public void setRoom(int room) {
		this.room = room;
	}

	/**
	 * @return the adults
	 */
	public int getAdults() {
		int retAdults = 0;
		// For example, ["2","1"] gives 3. A null adultList throws here, and so does a null
		// childList in getChildren.
		for (String adult : adultList) {
			retAdults += Integer.parseInt(adult);
		}
		return retAdults;
	}

	/**
	 * @return the children
	 */
	public int getChildren() {
		int children = 0;
		for (String child : childList) {
			children += Integer.parseInt(child);
		}
		return children;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return locationObject.getC();
	}
	
	
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return locationObject.getS();
	}
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the locationObject
	 */
	public LocationObject getLocationObject() {
		return locationObject;
	}

	/**
	 * @param locationObject
	 *            the locationObject to set
	 */
	public void setLocationObject(LocationObject locationObject) {
		this.locationObject = locationObject;
		
		if (locationObject != null) {
				// The place field becomes the city name. A null location leaves place as it was.
				this.place = locationObject.getCy();
		}
	}

	public boolean isNearbySearch() {
		return isNearbySearch;
	}

	public void setNearbySearch(boolean isNearbySearch) {
		this.isNearbySearch = isNearbySearch;
	}

	public boolean isDatelessSearch() {
		return isDatelessSearch;
	}

	public void setDatelessSearch(boolean isDatelessSearch) {
		this.isDatelessSearch = isDatelessSearch;
	}

	public String getSearchHeader() {
		String searchHeader = "";
		// A dateless search leaves out the check-in and check-out range.
		if (!isDatelessSearch) {
			searchHeader += DateUtils.headerHumanizeDate(checkinDate) + " - "
					+ DateUtils.headerHumanizeDate(checkoutDate) + ", ";
		}
		int noOfGuests = getAdults() + getChildren();
		searchHeader += noOfGuests;
		// Plurals depend on the counts. For example, 2 adults, 1 child, 1 room and a dateless
		// search give "3 guests, 1 room".
		searchHeader = noOfGuests > 1 ? searchHeader + " guests, " : searchHeader + " guest, ";
		searchHeader += room;
		searchHeader = room > 1 ? searchHeader + " rooms" : searchHeader + " room";
		return searchHeader;
	}

	/**
	 * @return the comparator
	 */
	public String getComparator() {
		return comparator;
	}

	/**
	 * @param comparator
	 *            the comparator to set
	 */
	public void setComparator(String comparator) {
		this.comparator = comparator;
	}

	
}
