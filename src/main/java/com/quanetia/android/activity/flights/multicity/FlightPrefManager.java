/*
 * Keeps flight search and booking state for the app in one private SharedPreferences file named
 * "MulticityPref", fronted by a single shared instance created lazily from the application
 * context. Most getters first look in an in-memory copy (a field or the static prefObject map) and
 * only on a miss read the stored JSON string, deserialize it with CleartripSerializer and remember
 * the result. Most setters update that memory copy and write the preference through the shared
 * editor with apply(). The two flight lists are held only in memory and are lost with the process.
 * The two static update methods keep short recent-search histories, reading the stored list,
 * changing it and writing it back.
 */
package com.quanetia.android.activity.flights.multicity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.flights.FlightsItineraryResponse;
import com.quanetia.android.model.flights.Results;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.priceDiscovery.model.PriceDiscoverySearchResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to save/get the cached data for particular key
 */
@HanselInclude
public class FlightPrefManager {
	/**
	 * Preference key for the multicity recent-search history; RECENT_SEARCHES holds the history of
	 * ordinary searches.
	 */
	private static final String MUL_RECENT_SEARCHES = "mul_recent_searches";

	private static final String RECENT_SEARCHES = "recent_searches";
	private static final String PREF_NAME = "MulticityPref";

	private static final String FIRST_TIME = "FIRST_TIME";
	private static final String PRICE_DISCOVERY = "price_discovery";
	private static final String SEARCH_CRITERIA = "SEARCH_CRITERIA";
	private static final String FLIGHT_ITINERARY_RESPONSE = "flight_itinerary_response";
	private static final String PRICE_DISCOVERY_CITY = "flight_price_desc_city";
	private static final String PRICE_DISCOVERY_CITY_CODE = "flight_price_desc_city_code";
	private static final String FLIGHT_PART_PAY = "flight_part_pay" ;
	private static final String FLIGHT_FLEXI_PAY = "flight_flexi_pay" ;
	/**
	 * In-memory cache keyed by the same strings as the preferences. It is created in the
	 * constructor, so it is null until getInstance has run once.
	 */
	public static Map<String,Object> prefObject;
	private static final String FARE_BREAKUP = "fare_breakup";
	private static final String FLIGHT_PART_PAY_OBJECT = "flight_part_pay_object";
	private static final String FLIGHT_PART_PAY_MESSAGES = "flight_part_pay_messages";
	private static final String FLIGHT_FLEXI_PAY_ANALYTICS_DATA = "flight_flexi_pay_analytics_data";
	private static final String FLIGHT_CLEVERTAP_AIR_BOOK_DATA = "flight_clevertap_air_book_data";
	public  boolean isIntl = false;
	private static FlightPrefManager sInstance;

	private final SharedPreferences mPref;
	/**
	 * One editor is reused for every write. Each write ends with apply(), so the change is visible
	 * in memory at once and reaches disk asynchronously.
	 */
	private final SharedPreferences.Editor edit;

	/**
	 * Filled lazily by getPriceDiscovery or directly by setPriceDiscovery.
	 */
	private PriceDiscoverySearchResponse priceDiscoverySearchResponse;

	private MulticitySearchcriteria searchCriteria;
	
	/**
	 * Memory-only; filled by the setFlightList(List<Flight>) overload.
	 */
	private List<Flight> cachedList;
	/**
	 * Memory-only; filled by the setFlightList(ArrayList<List<Flight>>) overload.
	 */
	private ArrayList<List<Flight>> flightList;
	
	
	private FlightPrefManager(Context context) {
		/* Init shared preference */
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		edit = mPref.edit();
		prefObject = new HashMap<>();
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances with separate caches.
	 */
	public static synchronized FlightPrefManager getInstance() {
		if (sInstance == null)
			sInstance = new FlightPrefManager(
					CleartripApplication.getInstance());
		return sInstance;
	}

	public MulticitySearchcriteria getSearchCriteria() {
		// The stored string is parsed only while the cached field is null. If nothing is stored,
		// or parsing yields null, the read is retried on every call.
		if (searchCriteria == null) {
			searchCriteria = CleartripSerializer.deserialize(mPref.getString(SEARCH_CRITERIA, null), MulticitySearchcriteria.class, "getSearchCriteria");
		}
		return searchCriteria;

	}

	public void setSearchCriteria(MulticitySearchcriteria searchCriteria) {
		// Serializes first, then stores the string and the object, so later reads get the same
		// instance without parsing again.
		String data = CleartripSerializer.serialize(searchCriteria, "setSearchCriteria", "PreferenceManager");
		edit.putString(SEARCH_CRITERIA, data).apply();
		this.searchCriteria = searchCriteria;
	}

	public PriceDiscoverySearchResponse getPriceDiscovery() {
		if (priceDiscoverySearchResponse == null) {
			priceDiscoverySearchResponse = CleartripSerializer.deserialize(mPref.getString(PRICE_DISCOVERY, null), PriceDiscoverySearchResponse.class, "getSearchCriteria");
		}
		return priceDiscoverySearchResponse;
	}

	public void setPriceDiscovery(String priceDiscoverySearchResponse) {
		// The raw JSON is stored exactly as received. It is parsed once here so that the cached
		// object matches what a later cold read would produce.
		edit.putString(PRICE_DISCOVERY, priceDiscoverySearchResponse).apply();
		this.priceDiscoverySearchResponse = CleartripSerializer.deserialize(priceDiscoverySearchResponse, PriceDiscoverySearchResponse.class, "PreferenceManager");
	}


	public boolean getIsFirstTimeItem() {
		// Defaults to true until setIsFirstTimeItem(false) has been stored.
		return mPref.getBoolean(FIRST_TIME, true);
	}

	/**
	 * To set whether it is first time launch
	 */
	public void setIsFirstTimeItem(boolean isFirstTime) {
		edit.putBoolean(FIRST_TIME, isFirstTime)
		.apply();
	}
	

	
	/**
	 * To save Flights List
	 */
	public void setFlightList(ArrayList<List <Flight>> flightList) {
		this.flightList = flightList;
	}
	
	/**
	 * To return Flights List
	 */
	public ArrayList<List <Flight>> getFlightList() {
		return flightList;
	}

	
	
	// Flight cache list
	public void setFlightList(List<Flight> flightList) {
		this.cachedList = flightList;
	}
	public List<Flight> getCachedList() {
		return cachedList;
	}
	
	public List<SearchCriteria> getRecentFlightSearchList() {
		// The default "[]" yields an empty list when nothing is stored. Dates are read with the
		// same "MMM dd, yyyy" pattern that setRecentFlightSearchList writes with.
		return (List<SearchCriteria>) CleartripSerializer.deserializeWithDateFormat(mPref.getString(RECENT_SEARCHES,"[]"), new TypeToken<List<SearchCriteria>>(){}.getType(),"MMM dd, yyyy", "getRecentFlightSearchList") ;
	}
	
	public void setRecentFlightSearchList(List<SearchCriteria> recentFlightSearchList) {
		// A null or empty list is never written, so this method cannot clear a stored history.
		if(recentFlightSearchList!=null && recentFlightSearchList.size() > 0){
			String data = CleartripSerializer.serializeWithDateFormat(recentFlightSearchList,  "MMM dd, yyyy",
					"setRecentFlightSearchList", "Multipref");
			edit.putString(RECENT_SEARCHES,data).apply();
		}
	}
	
	/**
	 * Keeps the most recent search last. A matching entry is moved to the end, and a new entry is
	 * appended, first dropping the oldest at index 0 when exactly five are held. Example:
	 * [A,B,C,D,E] plus F gives [B,C,D,E,F]; [A,B,C,D,E] plus C finds index 2 and gives
	 * [A,B,D,E,C].
	 */
	public static void updateRecentList(SearchCriteria criteria){
		FlightPrefManager preferenceManager = FlightPrefManager.getInstance();
		List<SearchCriteria> recentFlightSearchList= preferenceManager.getRecentFlightSearchList();
		boolean isSearchExists = false;
		int index = -1;
		if(recentFlightSearchList==null || recentFlightSearchList.size() == 0 ){
			recentFlightSearchList = new ArrayList<SearchCriteria>();
			recentFlightSearchList.add(criteria);
			
		}else{
			// index is incremented before the break, so it ends at the position of the match.
			// Without a match it ends at size minus one, but it is then not used.
			for (SearchCriteria searchCriteria : recentFlightSearchList) {
				isSearchExists = searchCriteria.isCriteriaEqual(criteria);
				index++;
				if (isSearchExists)
					break;
			}

			if (!isSearchExists) {
				if (recentFlightSearchList.size() == 5)
					recentFlightSearchList.remove(0);
				recentFlightSearchList.add(criteria);
			} else {
				// Always true when a match was found, because index was incremented at least once.
				if (index >= 0) {
					try {
						// Removing before appending keeps a single copy of the search and leaves
						// the size unchanged.
						recentFlightSearchList.remove(index);
						recentFlightSearchList.add(criteria);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
			}
		}
		preferenceManager.setRecentFlightSearchList(recentFlightSearchList);
	}
	
	public List<MulticitySearchcriteria> getRecentMulFlightSearchList() {
		// Unlike the ordinary history, this list is serialized without a date pattern.
		return CleartripSerializer.deserialize(mPref.getString(MUL_RECENT_SEARCHES,"[]"), new TypeToken<List<MulticitySearchcriteria>>(){}.getType(), "getRecentFlightSearchList");
	}
	
	
	public void setRecentMulFlightSearchList(List<MulticitySearchcriteria> recentFlightSearchList) {
		if(recentFlightSearchList!=null && recentFlightSearchList.size() > 0){
			String data = CleartripSerializer.serialize(
					recentFlightSearchList, "setRecentFlightSearchList","Multipref");
			edit.putString(MUL_RECENT_SEARCHES,data).apply();
		}
	}
	
	/**
	 * Same capped history as updateRecentList, except that a repeated search stays where it is
	 * instead of moving to the end. The unchanged list is still written back.
	 */
	public static void updateMulRecentList(MulticitySearchcriteria searchcriteria){
		FlightPrefManager preferenceManager = FlightPrefManager.getInstance();
		List<MulticitySearchcriteria> recentFlightSearchList = preferenceManager.getRecentMulFlightSearchList();
		boolean isSearchExists = false;
		
		if(recentFlightSearchList==null || recentFlightSearchList.size() == 0 ){
			recentFlightSearchList = new ArrayList<MulticitySearchcriteria>();
			recentFlightSearchList.add(searchcriteria);
			
		}else{

			for(MulticitySearchcriteria searchCriteria : recentFlightSearchList){
				isSearchExists = searchCriteria.isCriteriaEqual(searchcriteria);
				if(isSearchExists)
					break;
			}
			
			if (!isSearchExists) {
				// Only an exact size of five triggers eviction of the oldest entry at index 0.
				if(recentFlightSearchList.size()==5)
					recentFlightSearchList.remove(0);
				recentFlightSearchList.add(searchcriteria);
			}

		}

		preferenceManager.setRecentMulFlightSearchList(recentFlightSearchList);
	}
	
	/**
	 * Held only in prefObject, never written to this class's preferences.
	 */
	public void setFlightsItineraryResponse(String response) {

		// The old entry is cleared before parsing. If parsing does not complete, the getter then
		// sees null and reloads from PreferencesManager instead of returning the previous
		// response.
		prefObject.put(FLIGHT_ITINERARY_RESPONSE, null);
		FlightsItineraryResponse flightsItineraryResponse = CleartripSerializer.deserialize(response, FlightsItineraryResponse.class,"setFlightsItineraryResponse");
		prefObject.put(FLIGHT_ITINERARY_RESPONSE, flightsItineraryResponse);
	}

	public FlightsItineraryResponse getFlightsItineraryResponse() {
		FlightsItineraryResponse flightsItineraryResponse ;
		// A null check is used rather than containsKey, so a cached null causes a reload on every
		// call.
		if (null != prefObject.get(FLIGHT_ITINERARY_RESPONSE)) {
			flightsItineraryResponse = (FlightsItineraryResponse) prefObject.get(FLIGHT_ITINERARY_RESPONSE);
		}else {
			// A miss falls back to the itinerary JSON held by PreferencesManager, a separate
			// store, and caches whatever that parse returns.
			flightsItineraryResponse =  CleartripSerializer.deserialize(PreferencesManager.instance().getItineraryResponse(), FlightsItineraryResponse.class,"checkFlexiPayToShow");
			prefObject.put(FLIGHT_ITINERARY_RESPONSE,flightsItineraryResponse);
		}
		return flightsItineraryResponse;
	}
	
	public void setPriceDiscoveryCity(String city) {
		prefObject.put(PRICE_DISCOVERY_CITY,city);
		edit.putString(PRICE_DISCOVERY_CITY,city).apply();
	}

	public String  getPriceDiscoveryCity(){
		String city = null;
		// containsKey is used, so once a null has been cached it is returned without reading the
		// preference again.
		if(prefObject.containsKey(PRICE_DISCOVERY_CITY)) {
			city =  (String) prefObject.get(PRICE_DISCOVERY_CITY);
		}else{
			city = mPref.getString(PRICE_DISCOVERY_CITY,null);
			prefObject.put(PRICE_DISCOVERY_CITY,city);
		}
		return city;
	}

	public void setPriceDiscoveryCityCode(String cityCode) {
		prefObject.put(PRICE_DISCOVERY_CITY_CODE,cityCode);
		edit.putString(PRICE_DISCOVERY_CITY_CODE,cityCode).apply();
	}

	public String  getPriceDiscoveryCityCode() {
		String cityCode = null;
		if(prefObject.containsKey(PRICE_DISCOVERY_CITY_CODE)) {
			cityCode =  (String) prefObject.get(PRICE_DISCOVERY_CITY_CODE);
		}else{
			cityCode = mPref.getString(PRICE_DISCOVERY_CITY_CODE,null);
			prefObject.put(PRICE_DISCOVERY_CITY_CODE,cityCode);
		}
		return cityCode;
	}

	public boolean isFlightPartPayEnabled() {
		boolean isEnabled = false;
		if(prefObject.containsKey(FLIGHT_PART_PAY)){
			// The cached value was stored as a Boolean by this class, so the cast and unboxing
			// match what the setters put.
			isEnabled = (Boolean) prefObject.get(FLIGHT_PART_PAY);
		}else {
			isEnabled = mPref.getBoolean(FLIGHT_PART_PAY,false);
			prefObject.put(FLIGHT_PART_PAY,isEnabled);
		}

		return isEnabled;
	}

	/**
	 * The cache is updated before the preference, so a read that follows at once sees the new
	 * value even before apply() has finished.
	 */
	public void setFlightPartPayEnabled(boolean value){
		prefObject.put(FLIGHT_PART_PAY,value);
		edit.putBoolean(FLIGHT_PART_PAY,value).apply();
	}

	public void setFlightsPartPayObject(Results results){
		// The explicit TypeToken gives the serializer the declared type rather than the runtime
		// class of results.
		Type type = new TypeToken<Results>(){}.getType();
		prefObject.put(FLIGHT_PART_PAY_OBJECT, results);
		String partPayObject = CleartripSerializer.serialize(results,type,"setFlightsPartPayObject","FlightPrefManager");
		edit.putString(FLIGHT_PART_PAY_OBJECT,partPayObject).apply();
	}

	public Results getFlightsPartPayObject(){
		Results partPayObject = null;
		if (prefObject.containsKey(FLIGHT_PART_PAY_OBJECT)) {
			partPayObject = (Results) prefObject.get(FLIGHT_PART_PAY_OBJECT);
		}else {
			Type type = new TypeToken<Results>() {
			}.getType();
			// An empty-string default is passed to the deserializer when nothing is stored; the
			// outcome is whatever CleartripSerializer returns for it, and that result is cached.
			String partObject =mPref.getString(FLIGHT_PART_PAY_OBJECT,"");
			partPayObject = CleartripSerializer.deserialize(partObject,
                    type,"getFlightsPartPayObject");
			prefObject.put(FLIGHT_PART_PAY_OBJECT,partPayObject);
		}
		return partPayObject;
	}

	/**
	 * Both the cache and the preference keep the caller's map. The cache holds the same instance,
	 * so later changes to it by the caller are seen by getFlightsPartPayMessages until the process
	 * restarts.
	 */
	public void setFlightsPartPayMessages(Map<String,String> messages){
		Type type = new TypeToken<HashMap<String,String>>(){}.getType();
		prefObject.put(FLIGHT_PART_PAY_MESSAGES,messages);
		String partPayMessages = CleartripSerializer.serialize(
				messages,type,"setFlightsPartPayMessages","FlightPrefManager");
		edit.putString(FLIGHT_PART_PAY_MESSAGES,partPayMessages).apply();
	}

	public HashMap<String,String> getFlightsPartPayMessages(){
		HashMap<String,String> partPayMessages = null;
		if(prefObject.containsKey(FLIGHT_PART_PAY_MESSAGES)){
			partPayMessages = (HashMap<String,String>) prefObject.get(FLIGHT_PART_PAY_MESSAGES);
		}else {
			Type type = new TypeToken<HashMap<String, Object>>() {
			}.getType();
			String partMessages = mPref.getString(FLIGHT_PART_PAY_MESSAGES, "");
			partPayMessages = CleartripSerializer.deserialize(partMessages,
					type, "getFlightsPartPayMessages");
			prefObject.put(FLIGHT_PART_PAY_MESSAGES,partPayMessages);
		}
		return  partPayMessages;
	}

	/**
	 * The map is cached by reference and also stored as JSON with a String-to-Object type.
	 */
	public void setFlexiPayAnalyticsData(HashMap<String,Object> flexiPayAnalyticsData){
		Type type = new TypeToken<HashMap<String,Object>>(){}.getType();
		prefObject.put(FLIGHT_FLEXI_PAY_ANALYTICS_DATA,flexiPayAnalyticsData);
		String flexiPayAnalyticsString = CleartripSerializer.serialize(
				flexiPayAnalyticsData,type,"setFlexiPayAnalyticsData","FlightPrefManager");
		edit.putString(FLIGHT_FLEXI_PAY_ANALYTICS_DATA,flexiPayAnalyticsString).apply();
	}

	public HashMap<String,Object> getFlexiPayAnalyticsData(){
		HashMap<String,Object> flexiPayAnalyticsData = null;
		if(prefObject.containsKey(FLIGHT_FLEXI_PAY_ANALYTICS_DATA)){
			flexiPayAnalyticsData = (HashMap<String, Object>) prefObject.get(FLIGHT_FLEXI_PAY_ANALYTICS_DATA);
		}else {
			Type type = new TypeToken<HashMap<String, Object>>() {
			}.getType();
			String string = mPref.getString(FLIGHT_FLEXI_PAY_ANALYTICS_DATA, "");
			flexiPayAnalyticsData = CleartripSerializer.deserialize(string,
					type, "getFlexiPayAnalyticsData");
			prefObject.put(FLIGHT_FLEXI_PAY_ANALYTICS_DATA,flexiPayAnalyticsData);
		}
		return  flexiPayAnalyticsData;
	}

	/**
	 * Uses the support-library ArrayMap. Its serialized form is parsed back with the matching
	 * TypeToken in getCleverTapAirBookData.
	 */
	public void setCleverTapAirBookData(ArrayMap<String, Object> clevertapData){
		Type type = new TypeToken<ArrayMap<String,Object>>(){}.getType();
		prefObject.put(FLIGHT_CLEVERTAP_AIR_BOOK_DATA,clevertapData);
		String cleverTapAirData = CleartripSerializer.serialize(
				clevertapData,type,"setCleverTapAirBookData","FlightPrefManager");
		edit.putString(FLIGHT_CLEVERTAP_AIR_BOOK_DATA,cleverTapAirData).apply();
	}

	public ArrayMap<String,Object> getCleverTapAirBookData(){
		ArrayMap<String,Object> cleverTapAirBookData = null;
		if(prefObject.containsKey(FLIGHT_CLEVERTAP_AIR_BOOK_DATA)){
			cleverTapAirBookData = (ArrayMap<String, Object>) prefObject.get(FLIGHT_CLEVERTAP_AIR_BOOK_DATA);
		}else {
			Type type = new TypeToken<ArrayMap<String, Object>>() {
			}.getType();
			String string = mPref.getString(FLIGHT_CLEVERTAP_AIR_BOOK_DATA, "");
			cleverTapAirBookData = CleartripSerializer.deserialize(string,
					type, "getCleverTapAirBookData");
			prefObject.put(FLIGHT_CLEVERTAP_AIR_BOOK_DATA,cleverTapAirBookData);
		}
		return  cleverTapAirBookData;
	}

	/**
	 * To check if Airport Mismatch is Accepted.
	 */
	public boolean getIsAirportMismatchAccepted() {
		// Read straight from the preference on each call with a literal key; it is not cached in
		// prefObject.
		return mPref.getBoolean("is_airport_mismatch_accepted", false);
	}
	
	/**
	 * To set Airport Mismatch is Accepted.
	 */
	public void setIsAirportMismatchAccepted(boolean isAirportMismatchAccepted) {
		edit.putBoolean("is_airport_mismatch_accepted", isAirportMismatchAccepted) .apply();
	}

}
