/*
 * Keeps hotel-search state in one private SharedPreferences file, reached through a single lazily
 * created instance. Simple values are strings or booleans under fixed keys. Objects and
 * collections go through a serializer that turns them into strings and back. Several getters keep
 * the loaded object in a field and return that field on later calls, and each matching setter
 * writes the string and then replaces the field so the two agree. Writes use either apply, which
 * saves in the background, or commit, which blocks until the write is done.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.hotels.details.HotelItinerary;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.hotels.search.PlaceDetails;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * Preference Manager class used to save data in preferences locally in the app
 */

@HanselInclude
public class HotelsPreferenceManager {
  /**
   * Name of the preferences file that holds every key below; renaming it leaves data already saved
   * under the old name unreadable here.
   */
  private static final String USER_PREF_FILE_NAME = "UserDataPrefsHotels";
  /**
   * Cache for getHotelSearchCriteria; stays null until the first read or set.
   */
  private HotelSearchCriteria hotelSearchCriteria;
  private SharedPreferences mPreferences;
  /**
   * Taken once in the constructor and shared by every setter; each put is followed at once by
   * apply or commit, so no edit is left pending between calls.
   */
  private SharedPreferences.Editor mEditor;
  private static HotelsPreferenceManager sInstance;
  /**
   * These collections start empty, not null, and their getters treat empty as not yet loaded, so
   * the first get reads storage. A list saved empty is read from storage again on every call.
   */
  public ArrayList<LocationObject> recentLocationList = new ArrayList<LocationObject>();
  public ArrayList<PointOfInterest> pois = new ArrayList<PointOfInterest>();
  public ArrayList<String> tags = new ArrayList<String>();
  public HashMap<String, Date> taggingMap = new HashMap<String, Date>();
  /**
   * Starts null, so getLocationMap loads it from storage only while it is null.
   */
  private LinkedHashMap<String, LocationObject> latLngToLocationMap;


  /**
   * Private so that instances come only from instance().
   */
  private HotelsPreferenceManager(Context context) {
    mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
    mEditor = mPreferences.edit();

  }

  // The passed context is ignored; the application context is always used
  public static HotelsPreferenceManager instance(Context context) {
    // Created on the first call; every later call returns the same object whatever context is
    // passed.
    if (sInstance == null) {
      sInstance = new HotelsPreferenceManager(CleartripApplication.getContext());
    }

    return sInstance;
  }

  public HotelSearchCriteria getHotelSearchCriteria() {
    // Storage is read only while the cache is null; once loaded or set, the cached object is
    // returned even if the stored string later changes.
    if (hotelSearchCriteria == null) {
      hotelSearchCriteria =
          CleartripSerializer.deserialize(mPreferences.getString("hotel_search_criteria", null),
              HotelSearchCriteria.class, "getHotelSearchCriteria");
    }
    return hotelSearchCriteria;
  }

  public void setHotelSearchCriteria(HotelSearchCriteria hotelSearchCriteria) {
    String s =
        CleartripSerializer.serialize(hotelSearchCriteria, "setHotelSearchCriteria",
            "HotelsPreferenceManager");
    // The string is written before the cache is replaced, so a later get returns this object
    // without reading storage.
    mEditor.putString("hotel_search_criteria", s).apply();
    this.hotelSearchCriteria = hotelSearchCriteria;
  }
  /**
   * Returns the stored text as is, without deserializing it or touching the cache.
   */
  public String getHotelSearchCriteriaFromPref() {
    return mPreferences.getString("hotel_search_criteria", null);
    
  }
  public void setHotelTrustYouRatings(String value){
  	mEditor.putString("hotel_trust_you_ratings", value).apply();
  }
  public String getHotelTrustYouRatings() {
		return mPreferences.getString("hotel_trust_you_ratings", null);
	}

  public LinkedHashMap<String, LocationObject> getLocationMap() {
  	// Loaded once; callers get the cached map itself, so changes they make to it alter the cache
  	// but reach storage only through setLocationMap.
  	if (latLngToLocationMap == null) {
  		latLngToLocationMap = CleartripSerializer.deserialize(mPreferences.getString("location_map", null), 
  				new TypeToken<LinkedHashMap<String, LocationObject>>(){}.getType(), "getLocationMap");
  	}
  	return latLngToLocationMap;
  }
  
  public void setLocationMap(LinkedHashMap<String, LocationObject> latLngToLocationMap) {
  	String s = CleartripSerializer.serialize(latLngToLocationMap, "setLocationMap", "HotelsPreferenceManager");
  	mEditor.putString("location_map", s).apply();
  	this.latLngToLocationMap = latLngToLocationMap;
  }
	
  public HashMap<String, Date> getTaggingMap() {
  	// Unlike the location map, this reloads whenever the map is empty, not only when it is null.
  	if (taggingMap == null || taggingMap.isEmpty()) {
  		HashMap<String, Date> storedMap = CleartripSerializer.deserialize(mPreferences.getString("tagging_map", null), 
  				new TypeToken<HashMap<String, Date>>(){}.getType(), "getTaggingMap");
  		// A null result keeps the current map, so an empty map from the field initialiser is
  		// returned rather than null when nothing is stored.
  		if (storedMap != null) {
  			taggingMap = storedMap;
  		}
  	}
  	return taggingMap;
	}
  
  public void setTaggingMap(HashMap<String, Date> taggingMap) {
  	String s = CleartripSerializer.serialize(taggingMap, "setTaggingMap", "HotelsPreferenceManager");
  	mEditor.putString("tagging_map", s).apply();
  	this.taggingMap = taggingMap;
	}
  
  public String getHotelContentResponse() {
    // These response getters return an empty string, not null, when the key is absent.
    return mPreferences.getString("hotelContentResponse", "");
  }

  public void setHotelContentResponse(String hotelContentResponse) {
    mEditor.putString("hotelContentResponse", hotelContentResponse).apply();
  }

  public String getHotelLiteResponse() {
    return mPreferences.getString("hotelLiteResponse", "");
  }

  public void setHotelLiteResponse(String hotelLiteResponse) {
    mEditor.putString("hotelLiteResponse", hotelLiteResponse).apply();
  }

  public String getHotelRankResponse() {
    return mPreferences.getString("hotelRankResponse", "");
  }

  public void setHotelRankResponse(String hotelRankResponse) {
    mEditor.putString("hotelRankResponse", hotelRankResponse).apply();
  }

  public String getHotelFareResponse() {
    return mPreferences.getString("hotelFareResponse", "");
  }

  public void setHotelFareResponse(String hotelFareResponse) {
    mEditor.putString("hotelFareResponse", hotelFareResponse).apply();
  }

  public String getClickedHotelDetailsResponse() {
    return mPreferences.getString("hotelDetailsResponse", "");
  }

  public void setClickedHotelDetailsResponse(String clickedHotelDetailsResponse) {
    mEditor.putString("hotelDetailsResponse", clickedHotelDetailsResponse).apply();
  }

  // Persistent clicked hotel object
  public String getClickedHotel() {

    return mPreferences.getString("clickedHotelJson", "");
  }

  public void setClickedHotel(String hotel) {
    mEditor.putString("clickedHotelJson", hotel).apply();
  }

  public String getQuickyDateStr() {
    return mPreferences.getString("quickyDateStr", "");
  }

  public void setQuickyDateStr(String quickyDateStr) {

    // commit writes synchronously, unlike the apply used by the string setters above.
    mEditor.putString("quickyDateStr", quickyDateStr).commit();
  }

  public String getRecentHotelSearchList() {
    // Defaults to the text of an empty array rather than an empty string, so code that parses it
    // as a list gets no entries when nothing is saved.
    return mPreferences.getString("recent_hotel_sl", "[]");
  }

  public void setRecentHotelSearchList(String recentHotelSearchList) {

    mEditor.putString("recent_hotel_sl", recentHotelSearchList).apply();
  }

  public boolean isHotelFirstSearch() {

    // The first-search and first-book flags read true until their setters store false.
    return mPreferences.getBoolean("hotel_first_search", true);
  }

  public boolean isFirstTaggingSearch() {
    return mPreferences.getBoolean("hotel_first_tagging_search", true);
  }

  public boolean isHotelLiteSearch() {

    return mPreferences.getBoolean("hotel_lite_search", false);
  }

  public void setHotelLiteSearch(boolean hotelLiteSearch) {

    mEditor.putBoolean("hotel_lite_search", hotelLiteSearch).commit();
  }
  
  public boolean isHotelLiteSearchSwitchedOff() {
    // Defaults to true when never set, while hotel_lite_search defaults to false.
    return mPreferences.getBoolean("hotel_lite_search_switch", true);
  }

  public void setHotelLiteSearchSwitchedOff(boolean is_hotel_lite_Search) {

    mEditor.putBoolean("hotel_lite_search_switch", is_hotel_lite_Search).commit();
  }

  public void setHotelFirstSearch(boolean hotelFirstSearch) {

    mEditor.putBoolean("hotel_first_search", hotelFirstSearch).commit();
  }

  public void setFirstTaggingSearch(boolean is_first_tagging_search) {

    mEditor.putBoolean("hotel_first_tagging_search", is_first_tagging_search).commit();
  }

  public boolean isHotelFirstBook() {

    return mPreferences.getBoolean("hotel_first_book", true);
  }

  public void setHotelFirstBook(boolean hotelFirstBook) {

    mEditor.putBoolean("hotel_first_book", hotelFirstBook).commit();
  }

  public boolean isComingFromDeeplinkCall() {

    return mPreferences.getBoolean("is_coming_from_deeplink_call", false);
  }

  public void setIsComingFromDeeplinkCall(boolean is_coming_from_deeplink_call) {

    mEditor.putBoolean("is_coming_from_deeplink_call", is_coming_from_deeplink_call).commit();
  }

  public boolean isHotelDirectSearch() {

    return mPreferences.getBoolean("is_hotel_direct_search", false);
  }

  public void setIsHotelDirectSearch(boolean is_hotel_direct_search) {

    mEditor.putBoolean("is_hotel_direct_search", is_hotel_direct_search).commit();
  }
  public String getClickedHotelInfo(){
  	return mPreferences.getString("clickedHotelInfo", "");
  }
	public void setClickedHotelInfo(String clickedHotelInfo){
		mEditor.putString("clickedHotelInfo", clickedHotelInfo).commit();
	}
	
	public String getClickedHotelPosition(){
    // The position is kept as text with a default of "0".
    return mPreferences.getString("srp_position", "0");
  }
	public void setClickedHotelPosition(int position){
		// The int is turned into text by concatenation, so position 5 is stored as "5".
		mEditor.putString("srp_position", ""+position).commit();
	}
	public String getHotelSortType(){
    return mPreferences.getString("htl_sort_type", "");
	}
	public void setHotelSortType(String sort_type){
		// Concatenation turns a null sort type into the four-letter text "null" instead of
		// removing the key.
		mEditor.putString("htl_sort_type", ""+sort_type).commit();
	}
	public PlaceDetails getHotelSearchedLocation() {
		// Not cached; the stored string is deserialized again on every call, giving a new object
		// each time.
		PlaceDetails pDetails = CleartripSerializer.deserialize(mPreferences.getString("hotelSearchedLocation", null),
					PlaceDetails.class, "getHotelSearchedLocation");
    return pDetails;
  }

  public void setHotelSearchedLocation(PlaceDetails pDetails) {

    String s = CleartripSerializer.serialize(pDetails, "setHotelSearchedLocation","HotelPreferenceManager");
    
    // Stores only when serialization yields non-empty text; otherwise the previously saved
    // location stays in place.
    if (!TextUtils.isEmpty(s))
    	mEditor.putString("hotelSearchedLocation", s).commit();
    
  }
  public boolean isHotelLiteFirstSearch() {
    return mPreferences.getBoolean("hotel_lite_search_first", true);
  }

  public void setHotelLiteFirstSearch(boolean is_first_search) {

    mEditor.putBoolean("hotel_lite_search_first", is_first_search).commit();
  }
  
  public boolean isHotelDatelessSearch() {
    return mPreferences.getBoolean("dateless_search", false);
  }

  public void setIsHotelDatelessSearch(boolean is_dateless_search) {

    mEditor.putBoolean("dateless_search", is_dateless_search).commit();
  }
  
  public String getItinerary(){
  	return mPreferences.getString("HotelItinerary", "");
  }
  
  public void setItinerary(String itinerary){
  	mEditor.putString("HotelItinerary", itinerary).commit();
  }

  public HotelItinerary getItineraryResponse() {
    // Missing key is read as an empty string here, where the other object getters pass null to the
    // serializer.
    HotelItinerary itinerary =
        CleartripSerializer.deserialize(mPreferences.getString("HotelItineraryResponse", ""),
            HotelItinerary.class, "getItineraryResponse");
    return itinerary;
  }

  public void setItineraryResponse(String itinerary) {
    // Takes raw text while getItineraryResponse returns an object, so callers must store text that
    // the serializer can read back as a HotelItinerary.
    mEditor.putString("HotelItineraryResponse", itinerary).commit();
  }

  public HotelResults getHotelResults() {
    HotelResults hr =
        CleartripSerializer.deserialize(mPreferences.getString("HotelResults", null),
            HotelResults.class, "getHotelResults");
    return hr;
  }

  public void setHotelResults(HotelResults hotelResults) {
    String s = CleartripSerializer.serialize(hotelResults, "setHotelResults", "HotelPreferenceManager");
    // As in setHotelSearchedLocation, empty serializer output leaves the earlier results stored.
    if (!TextUtils.isEmpty(s))
    	mEditor.putString("HotelResults", s).commit();
  }
  public ArrayList<LocationObject> getRecentLocationList() {
  	try {
  		// Reloads only when the cached list is null or empty; the key name differs from the method
  		// name, so keep it unchanged to read existing data.
  		if(recentLocationList==null || recentLocationList.size()==0)
  		recentLocationList = CleartripSerializer.deserialize(mPreferences.getString("getRecentLocations", null),
  				new TypeToken<ArrayList<LocationObject>>(){}.getType(), "getRecentLocationList");
  	} catch (Exception e) {
  		// Any failure is passed to the shared handler and the current cached value is returned
  		// instead.
  		CleartripUtils.handleException(e);
  	}
    return recentLocationList;
  }

  public void setRecentLocationList(ArrayList<LocationObject> recentLocationList) {

    try {
      String s = CleartripSerializer.serialize(recentLocationList, "setRecentLocationList", "HotelsPreferenceManager");
      // If serialization throws, neither storage nor the cache is changed, because the field is
      // replaced only after the write.
      mEditor.putString("getRecentLocations", s).apply();
      this.recentLocationList = recentLocationList;
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }

  }
  public ArrayList<PointOfInterest> getHotelDetailsPois() {
  	try {
  		// Same reload rule as the recent locations: null or empty triggers a read of the pois key.
  		if(pois==null || pois.size()==0)
  		pois = CleartripSerializer.deserialize(mPreferences.getString("pois", null),
  				new TypeToken<ArrayList<PointOfInterest>>(){}.getType(), "getHotelDetailsPois");
  	} catch (Exception e) {
  		CleartripUtils.handleException(e);
  	}
    return pois;
  }

  public void setHotelDetailsPois(ArrayList<PointOfInterest> pois) {

    try {
      String s = CleartripSerializer.serialize(pois, "setHotelDetailsPois", "HotelsPreferenceManager");
      mEditor.putString("pois", s).apply();
      // Replacing the cache only after the write keeps cache and storage in step on success.
      this.pois = pois;
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }

  }
  public ArrayList<String> getHotelFilterTags() {
  	try {
  		// Same reload rule again for the filter tags stored under the tags key.
  		if(tags==null || tags.size()==0)
  		tags = CleartripSerializer.deserialize(mPreferences.getString("tags", null),
  				new TypeToken<ArrayList<String>>(){}.getType(), "getHotelFilterTags");
  	} catch (Exception e) {
  		CleartripUtils.handleException(e);
  	}
    return tags;
  }

  public void setHotelFilterTags(ArrayList<String> tags) {

    try {
      String s = CleartripSerializer.serialize(tags, "setHotelFilterTags", "HotelsPreferenceManager");
      mEditor.putString("tags", s).apply();
      // Updated only when the write step did not throw.
      this.tags = tags;
    } catch (Exception e) {
      CleartripUtils.handleException(e);
    }

  }
  
  /**
   * Reads the saved list, appends the number only if it is absent, and writes the whole list back.
   * Adding the same number twice stores it once, and the second call writes nothing.
   */
  public void addVerifiedPhoneToPref(String phoneNumber){
  	List<String> verified_phone_numbers = getVerifiedPhoneNumbers();
  	// Null means nothing was stored or reading failed, so a fresh list is started and the next
  	// write replaces whatever was stored before.
  	if(verified_phone_numbers == null){
  		verified_phone_numbers = new ArrayList<String>();
  	}
  			
  	if(!verified_phone_numbers.contains(phoneNumber)){
  		verified_phone_numbers.add(phoneNumber);
  		try {
      	String s = CleartripSerializer.serialize(verified_phone_numbers, "addVerifiedPhoneToPref", "HotelsPreferenceManager");
        mEditor.putString("hotel_verified_numbers", s).apply();
      } catch (Exception e) {
        CleartripUtils.handleException(e);
      }	
  	}
  }
  
  public List<String> getVerifiedPhoneNumbers(){
  	// Not cached; every call reads and deserializes storage, and null is returned when reading
  	// fails.
  	List<String> verified_phone_numbers = null;
  	try {
  		verified_phone_numbers = CleartripSerializer.deserialize(mPreferences.getString("hotel_verified_numbers", null),
          new TypeToken<List<String>>(){}.getType(), "getVerifiedPhoneNumbers");
  	} catch (Exception e) {
        CleartripUtils.handleException(e);
    }
  	
  	return verified_phone_numbers;
  }
}
