/*
 * Persists train-booking data in a private SharedPreferences file and keeps a static in-memory
 * map, prefObject, in front of it so repeated reads skip parsing. Complex values go through
 * CleartripSerializer with a Gson TypeToken or a Class that describes the exact type. Setters put
 * the live object into the map and then write its serialized string. Getters return the map entry
 * if present; otherwise they deserialize the stored string and cache the result. Boolean flags
 * bypass the map and go straight to the preferences. Instance methods are reached through the
 * singleton from instance(), whose constructor opens the file, makes one shared editor and creates
 * a fresh cache map.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.flights.domestic.Traveller;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.trains.Station;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.model.trains.TrainItineraryRequest;
import com.quanetia.android.model.trains.TrainTraveller;
import com.quanetia.android.model.trains.TrainTravellerModel;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * @desc This is a class to manage the trains SharedPreferences, with an
 *       in-memory cache of the stored values.
 * 
 */
@HanselInclude
public class TrainsPreferenceManager {
	/**
	 * Name of the preferences file. Changing it would point the manager at a different, empty
	 * file, the same loss the Keys warning describes for key names.
	 */
	private static final String USER_PREF_FILE_NAME = "trains_pref";
	/**
	 * Opened once in the constructor and read directly by the boolean getters, and by the typed
	 * getters on a cache miss.
	 */
	private SharedPreferences mPreferences;
	/**
	 * One editor is created in the constructor and reused by every write. Each put is followed at
	 * once by apply or commit, which flushes whatever the editor holds at that moment.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Maps a preference key to the last object stored or loaded for it. Values are Strings,
	 * collections or model objects depending on the key, so each getter casts to the type its
	 * setter stores. Because it is public and static, it is shared process-wide and reachable
	 * outside this class. The constructor replaces it with an empty HashMap.
	 */
	public static Map<String, Object> prefObject;
	/**
	 * This is a class which contains keys for SharedPreferences.
	 * 
	 * WARNING!!! The name(String object) of keys should not be changed in any
	 * case. Otherwise, the existing data will be lost.
	 * 
	 * 
	 */
	public static interface Keys {

		/**
		 * Stored as a boolean with commit and never mirrored in prefObject.
		 */
		String LOADED_STATIONS = "loadedStations";
		/**
		 * Keys from here to TRAIN_ADULT_PASSENGERS hold a serialized string and are mirrored in
		 * prefObject by their getters and setters.
		 */
		String STATION_MAP= "stationMap";
		String SAME_CITY_STATION= "sameCityStation";
		String TRAIN_TRAVELLERS= "trainTravellers";
		String TRAIN_SRWOMAN_PASSENGERS= "trainSrwomenPassengers";
		String TRAIN_SRMAN_PASSENGERS= "trainSrmenPassengers";
		String TRAIN_CHILD_PASSENGERS= "trainChildPassengers";
		String TRAIN_ADULT_PASSENGERS= "trainAdultPassengers";
		

		/**
		 * Serialized LinkedHashMap values, cached like the keys above.
		 */
		String TRAINS_SRWOMAN_TRAVELLER= "trainsSrwomanTraveller";
		String TRAINS_SRMAN_TRAVELLER= "trainsSrmanTraveller";
		String TRAINS_CHILD_TRAVELLER= "trainsChildTraveller";
		String TRAINS_ADULT_TRAVELLER= "trainsAdultTraveller";
		String TRAINS_MAP= "trainsMap";
		/**
		 * These three flags, like LOADED_STATIONS, are plain booleans outside the cache.
		 */
		String IS_TRAINS_SRP= "isTrainsSrp";
		String IS_TRAINS_AVAILABILITY= "isTrainsAvailability";
		String IS_PNR_DETAILS_PAGE= "isPnrDetailsPage";
		/**
		 * The remaining keys hold serialized lists or single model objects, cached in prefObject.
		 */
		String RECENT_TRAIN_CITIES = "recentTrainCities";
		String TRAINS_ITINERARY_REQUEST = "trainsItineraryRequest";
		String TRAINS_BOOK_FLOW_ITINERARY = "trainBookFlowItinerary";
		String TRAIN_PAYMENT_OBJECT_RECEIVED = "trainPaymentObjectReceived";

	}
	
	private static TrainsPreferenceManager sInstance;

	/**
	 * Builds the instance on the first call using the application context from
	 * CleartripApplication, then returns the same object on every later call. Because construction
	 * resets prefObject, the cache starts empty when the instance is first built.
	 */
	public static TrainsPreferenceManager instance() {
		if (sInstance == null) {
			sInstance = new TrainsPreferenceManager(
					CleartripApplication.getContext());
		}
		return sInstance;
	}

	/**
	 * 
	 * @param context
	 *            This is a context for which the SharedPreferences will used.
	 * 
	 *            This is the constructor of our class {@link TrainsPreferenceManager}
	 *            .
	 */
	private TrainsPreferenceManager(Context context) {
		// MODE_PRIVATE limits the file to this app.
		mPreferences = context.getSharedPreferences(
				USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		// Starting empty means the first get of each key falls through to the stored string.
		prefObject= new HashMap<String, Object>();
	}

	/**
	 * 
	 * @param key
	 *            The key of SharedPreferences to be set.
	 * @param value
	 *            The value of SharedPreferences to be set.
	 * 
	 *            This method is used for setting some data in the
	 *            SharedPreferences (editor)
	 */
	private void setDataToPreferences(String key, String value) {
		// apply queues the disk write asynchronously, then the raw string is cached so
		// getStringFromPref returns it without reading preferences. An exception in either step
		// goes to CleartripUtils.handleException and is not rethrown. If putString fails, the
		// cache is left unchanged.
		try {
			mEditor.putString(key, value).apply();
			prefObject.put(key, value);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
	
	// Writes to SharedPreferences only; the in-memory cache is left untouched.
	private void setDataOnlyToPreferences(String key, String value) {
		try {
			// Every typed setter calls this after caching the live object. Caching the string here
			// too would replace that object with text and make the getters' casts throw.
			mEditor.putString(key, value).apply();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * 
	 * @param key
	 *            The key of SharedPreferences to be fetched.
	 * @param defaultValue
	 *            The value which is returned when the data not found for a
	 *            key(given).
	 * @return The value of SharedPreferences data.
	 * 
	 *         This method is used for getting some data from SharedPreferences.
	 */
	private String getStringFromPref(String key, String defaultValue) {
		try{
		// A cached value counts only if it is non-null and its toString is non-empty. An empty
		// string in the cache is treated as a miss and re-read from preferences.
		if(prefObject != null && prefObject.get(key) != null && !TextUtils.isEmpty(prefObject.get(key).toString()))
		return prefObject.get(key).toString();}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		// On a miss the stored value, or null when absent, is cached, while the caller gets
		// defaultValue when absent. For example, with the key missing and defaultValue "0", null
		// is cached and "0" returned, so the next call misses again.
		prefObject.put(key, mPreferences.getString(key, null));
		return mPreferences.getString(key, defaultValue);
	}


	/**
	 * Reads straight from SharedPreferences, with false when the key was never written.
	 */
	public boolean isLoadedStations() {
		return mPreferences.getBoolean(Keys.LOADED_STATIONS,false);
	}


	public void setLoadedStations(boolean value) {
		// commit writes synchronously on the calling thread, unlike the apply used for string
		// values, so the flag is on disk when this returns.
		mEditor.putBoolean(Keys.LOADED_STATIONS, value).commit();
	}
	
	public Map<String,Station> getStationMap() {
		// Fallback result: when deserialization or the cast throws, callers get this empty map
		// rather than null.
		ConcurrentHashMap<String,Station> stationMap = new ConcurrentHashMap<String, Station>();
		try{
			// A hit returns the very instance a setter stored or an earlier read produced. Changes
			// a caller makes to it show up in later gets, but reach disk only through
			// setStationMap.
			if(prefObject.get(Keys.STATION_MAP)!=null)
				return (ConcurrentHashMap<String,Station>) prefObject.get(Keys.STATION_MAP);
			// The anonymous TypeToken subclass carries the full generic type, so the string is
			// rebuilt as a ConcurrentHashMap of Station values rather than a raw map. The result
			// is cached whatever it is; a null entry counts as a miss, so the next call parses
			// again.
			stationMap = CleartripSerializer.deserialize(mPreferences.getString(Keys.STATION_MAP, null),new TypeToken<ConcurrentHashMap<String,Station>>(){}.getType(),"getStationMap");
			prefObject.put(Keys.STATION_MAP, stationMap);
		}
		catch(Exception e){
			// Nothing is cached on failure, and the empty map made above is returned.
			CleartripUtils.handleException(e);
		}
		return stationMap;
	}

	public void setStationMap(ConcurrentHashMap<String,Station> stationMap) {
		// Caching comes first and holds the caller's object itself. Serialization runs outside any
		// try, so an exception there leaves the cache updated while the stored string keeps its
		// old value.
		prefObject.put(Keys.STATION_MAP, stationMap);
		String serialize = CleartripSerializer.serialize(stationMap, new TypeToken<ConcurrentHashMap<String,Station>>(){}.getType(),"setStationMap");
		setDataOnlyToPreferences(Keys.STATION_MAP, serialize);
		
	}
	
	/**
	 * Same cache-then-deserialize path as getStationMap, for a list of TrainTravellerModel.
	 */
	public List<TrainTravellerModel> getTrainTravellers() {
		ArrayList<TrainTravellerModel> traveller = new ArrayList<TrainTravellerModel>();
		try{
			if(prefObject.get(Keys.TRAIN_TRAVELLERS)!=null)
				return (ArrayList<TrainTravellerModel>) prefObject.get(Keys.TRAIN_TRAVELLERS);
			traveller = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAIN_TRAVELLERS, null),new TypeToken<ArrayList<TrainTravellerModel>>(){}.getType(),"getTrainTravellers");
			prefObject.put(Keys.TRAIN_TRAVELLERS, traveller);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return traveller;
	}

	/**
	 * Same order as setStationMap: cache the list, then store its serialized form.
	 */
	public void setTrainTravellers(ArrayList<TrainTravellerModel> traveller) {
		prefObject.put(Keys.TRAIN_TRAVELLERS, traveller);
		String serialize = CleartripSerializer.serialize(traveller, new TypeToken<ArrayList<TrainTravellerModel>>(){}.getType(),"setTrainTravellers");
		setDataOnlyToPreferences(Keys.TRAIN_TRAVELLERS, serialize);
	}
	
	/**
	 * Keeps a list of Station per String key, read through the same cache path as getStationMap.
	 */
	public Map<String,List<Station>> getSameCityStation() {
		ConcurrentHashMap<String,List<Station>> sameCityStation = new ConcurrentHashMap<String, List<Station>>();
		try{
			if(prefObject.get(Keys.SAME_CITY_STATION)!=null)
				return (ConcurrentHashMap<String,List<Station>>) prefObject.get(Keys.SAME_CITY_STATION);
			sameCityStation = CleartripSerializer.deserialize(mPreferences.getString(Keys.SAME_CITY_STATION, null),new TypeToken<ConcurrentHashMap<String,List<Station>>>(){}.getType(),"getSameCityStation");
			prefObject.put(Keys.SAME_CITY_STATION, sameCityStation);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return sameCityStation;
	}

	public void setSameCityStation(ConcurrentHashMap<String,List<Station>> sameCityStation) {
		prefObject.put(Keys.SAME_CITY_STATION, sameCityStation);
		String serialize = CleartripSerializer.serialize(sameCityStation, new TypeToken<ConcurrentHashMap<String,List<Station>>>(){}.getType(),"setSameCityStation");
		setDataOnlyToPreferences(Keys.SAME_CITY_STATION, serialize);
		
	}
	
	/**
	 * The four passenger getters below differ only in key. Each keeps its own list, so, for
	 * example, setTrainAdultPassengers leaves the child list untouched.
	 */
	public List<Traveller> getTrainSrwomanPassengers() {
		ArrayList<Traveller> trainSrwomanPassengers = new ArrayList<Traveller>();
		try{
			if(prefObject.get(Keys.TRAIN_SRWOMAN_PASSENGERS)!=null)
				return (ArrayList<Traveller>) prefObject.get(Keys.TRAIN_SRWOMAN_PASSENGERS);
			trainSrwomanPassengers = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAIN_SRWOMAN_PASSENGERS, null),new TypeToken<ArrayList<Traveller>>(){}.getType(),"getTrainSrwomanPassengers");
			prefObject.put(Keys.TRAIN_SRWOMAN_PASSENGERS, trainSrwomanPassengers);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainSrwomanPassengers;
	}

	/**
	 * Caches the list, then writes its serialized string under TRAIN_SRWOMAN_PASSENGERS.
	 */
	public void setTrainSrwomanPassengers(ArrayList<Traveller> trainSrwomanPassengers) {
		prefObject.put(Keys.TRAIN_SRWOMAN_PASSENGERS, trainSrwomanPassengers);
		String serialize = CleartripSerializer.serialize(trainSrwomanPassengers, new TypeToken<ArrayList<Traveller>>(){}.getType(),"setTrainSrwomanPassengers");
		setDataOnlyToPreferences(Keys.TRAIN_SRWOMAN_PASSENGERS, serialize);
		
	}
	
	public List<Traveller> getTrainSrmanPassengers() {
		ArrayList<Traveller> trainSrmanPassengers = new ArrayList<Traveller>();
		try{
			if(prefObject.get(Keys.TRAIN_SRMAN_PASSENGERS)!=null)
				return (ArrayList<Traveller>) prefObject.get(Keys.TRAIN_SRMAN_PASSENGERS);
			trainSrmanPassengers = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAIN_SRMAN_PASSENGERS, null),new TypeToken<ArrayList<Traveller>>(){}.getType(),"getTrainSrmanPassengers");
			prefObject.put(Keys.TRAIN_SRMAN_PASSENGERS, trainSrmanPassengers);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainSrmanPassengers;
	}

	public void setTrainSrmanPassengers(ArrayList<Traveller> trainSrmanPassengers) {
		prefObject.put(Keys.TRAIN_SRMAN_PASSENGERS, trainSrmanPassengers);
		String serialize = CleartripSerializer.serialize(trainSrmanPassengers, new TypeToken<ArrayList<Traveller>>(){}.getType(),"setTrainSrmanPassengers");
		setDataOnlyToPreferences(Keys.TRAIN_SRMAN_PASSENGERS, serialize);
	}
	
	public List<Traveller> getTrainChildPassengers() {
		ArrayList<Traveller> trainChildPassengers = new ArrayList<Traveller>();
		try{
			if(prefObject.get(Keys.TRAIN_CHILD_PASSENGERS)!=null)
				return (ArrayList<Traveller>) prefObject.get(Keys.TRAIN_CHILD_PASSENGERS);
			trainChildPassengers = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAIN_CHILD_PASSENGERS, null),new TypeToken<ArrayList<Traveller>>(){}.getType(),"getTrainChildPassengers");
			prefObject.put(Keys.TRAIN_CHILD_PASSENGERS, trainChildPassengers);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainChildPassengers;
	}

	public void setTrainChildPassengers(ArrayList<Traveller> trainChildPassengers) {
		prefObject.put(Keys.TRAIN_CHILD_PASSENGERS, trainChildPassengers);
		String serialize = CleartripSerializer.serialize(trainChildPassengers, new TypeToken<ArrayList<Traveller>>(){}.getType(),"setTrainChildPassengers");
		setDataOnlyToPreferences(Keys.TRAIN_CHILD_PASSENGERS, serialize);
	}
	
	public List<Traveller> getTrainAdultPassengers() {
		ArrayList<Traveller> trainAdultPassengers = new ArrayList<Traveller>();
		try{
			if(prefObject.get(Keys.TRAIN_ADULT_PASSENGERS)!=null)
				return (ArrayList<Traveller>) prefObject.get(Keys.TRAIN_ADULT_PASSENGERS);
			trainAdultPassengers = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAIN_ADULT_PASSENGERS, null),new TypeToken<ArrayList<Traveller>>(){}.getType(),"getTrainAdultPassengers");
			prefObject.put(Keys.TRAIN_ADULT_PASSENGERS, trainAdultPassengers);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainAdultPassengers;
	}

	public void setTrainAdultPassengers(ArrayList<Traveller> trainAdultPassengers) {
		prefObject.put(Keys.TRAIN_ADULT_PASSENGERS, trainAdultPassengers);
		String serialize = CleartripSerializer.serialize(trainAdultPassengers, new TypeToken<ArrayList<Traveller>>(){}.getType(),"setTrainAdultPassengers");
		setDataOnlyToPreferences(Keys.TRAIN_ADULT_PASSENGERS, serialize);
	}
	
	/**
	 * Uses an if/else instead of an early return but behaves the same: on a miss it parses and
	 * caches, and on a hit it casts the cached map. The declared type asks for a LinkedHashMap,
	 * which keeps the Integer keys in insertion order.
	 */
	public LinkedHashMap<Integer, TrainTraveller> getTrainsSrwomanTraveller() {
		LinkedHashMap<Integer, TrainTraveller> trainsSrwomanTraveller = new LinkedHashMap<Integer, TrainTraveller>();
		try{
			if(prefObject.get(Keys.TRAINS_SRWOMAN_TRAVELLER)==null){
			trainsSrwomanTraveller = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_SRWOMAN_TRAVELLER, null),new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"getTrainsSrwomanTraveller");
			prefObject.put(Keys.TRAINS_SRWOMAN_TRAVELLER, trainsSrwomanTraveller);
			}
			else
			trainsSrwomanTraveller = (LinkedHashMap<Integer, TrainTraveller>) prefObject.get(Keys.TRAINS_SRWOMAN_TRAVELLER);
		}
		catch(Exception e){
			// If the cached object is not a LinkedHashMap the cast throws and is caught here, and
			// the empty map from the start is returned.
			CleartripUtils.handleException(e);
		}
		return trainsSrwomanTraveller;
	}

	/**
	 * Replaces both the cached map and the stored string for this key.
	 */
	public void setTrainsSrwomanTraveller(LinkedHashMap<Integer, TrainTraveller> trainsSrwomanTraveller) {
		prefObject.put(Keys.TRAINS_SRWOMAN_TRAVELLER, trainsSrwomanTraveller);
		String serialize = CleartripSerializer.serialize(trainsSrwomanTraveller, new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"setTrainsSrwomanTraveller");
		setDataOnlyToPreferences(Keys.TRAINS_SRWOMAN_TRAVELLER, serialize);
	}
	
	/**
	 * Same if/else path as getTrainsSrwomanTraveller, under its own key.
	 */
	public LinkedHashMap<Integer, TrainTraveller> getTrainsSrmanTraveller() {
		LinkedHashMap<Integer, TrainTraveller> trainsSrmanTraveller = new LinkedHashMap<Integer, TrainTraveller>();
		try{
			if(prefObject.get(Keys.TRAINS_SRMAN_TRAVELLER)==null){
			trainsSrmanTraveller = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_SRMAN_TRAVELLER, null),new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"getTrainsSrmanTraveller");
			prefObject.put(Keys.TRAINS_SRMAN_TRAVELLER, trainsSrmanTraveller);
			}
			else
			trainsSrmanTraveller = (LinkedHashMap<Integer, TrainTraveller>) prefObject.get(Keys.TRAINS_SRMAN_TRAVELLER);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainsSrmanTraveller;
	}

	public void setTrainsSrmanTraveller(LinkedHashMap<Integer, TrainTraveller> trainsSrmanTraveller) {
		prefObject.put(Keys.TRAINS_SRMAN_TRAVELLER, trainsSrmanTraveller);
		String serialize = CleartripSerializer.serialize(trainsSrmanTraveller, new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"setTrainsSrmanTraveller");
		setDataOnlyToPreferences(Keys.TRAINS_SRMAN_TRAVELLER, serialize);
	}
	
	/**
	 * Same path again for the child map; each of the four traveller maps is independent.
	 */
	public LinkedHashMap<Integer, TrainTraveller> getTrainsChildTraveller() {
		LinkedHashMap<Integer, TrainTraveller> trainsChildTraveller = new LinkedHashMap<Integer, TrainTraveller>();
		try{
			if(prefObject.get(Keys.TRAINS_CHILD_TRAVELLER)==null){
			trainsChildTraveller = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_CHILD_TRAVELLER, null),new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"getTrainsChildTraveller");
			prefObject.put(Keys.TRAINS_CHILD_TRAVELLER, trainsChildTraveller);
			}
			else
			trainsChildTraveller = (LinkedHashMap<Integer, TrainTraveller>) prefObject.get(Keys.TRAINS_CHILD_TRAVELLER);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainsChildTraveller;
	}

	public void setTrainsChildTraveller(LinkedHashMap<Integer, TrainTraveller> trainsChildTraveller) {
		prefObject.put(Keys.TRAINS_CHILD_TRAVELLER, trainsChildTraveller);
		String serialize = CleartripSerializer.serialize(trainsChildTraveller, new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"setTrainsChildTraveller");
		setDataOnlyToPreferences(Keys.TRAINS_CHILD_TRAVELLER, serialize);
	}
	
	/**
	 * Same path for the adult map.
	 */
	public LinkedHashMap<Integer, TrainTraveller> getTrainsAdultTraveller() {
		LinkedHashMap<Integer, TrainTraveller> trainsAdultTraveller = new LinkedHashMap<Integer, TrainTraveller>();
		try{
			if(prefObject.get(Keys.TRAINS_ADULT_TRAVELLER)==null){
			trainsAdultTraveller = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_ADULT_TRAVELLER, null),new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"getTrainsAdultTraveller");
			prefObject.put(Keys.TRAINS_ADULT_TRAVELLER, trainsAdultTraveller);
			}
			else
			trainsAdultTraveller = (LinkedHashMap<Integer, TrainTraveller>) prefObject.get(Keys.TRAINS_ADULT_TRAVELLER);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainsAdultTraveller;
	}

	public void setTrainsAdultTraveller(LinkedHashMap<Integer, TrainTraveller> trainsAdultTraveller) {
		prefObject.put(Keys.TRAINS_ADULT_TRAVELLER, trainsAdultTraveller);
		String serialize = CleartripSerializer.serialize(trainsAdultTraveller, new TypeToken<LinkedHashMap<Integer, TrainTraveller>>(){}.getType(),"setTrainsAdultTraveller");
		setDataOnlyToPreferences(Keys.TRAINS_ADULT_TRAVELLER, serialize);
	}
	
	/**
	 * Declared as Map, so the type given to the serializer is the Map interface, not
	 * ConcurrentHashMap. The empty ConcurrentHashMap is only the fallback on error.
	 */
	public Map<String,List<Train>> getTrainsMap() {
		Map<String,List<Train>> trainsMap = new ConcurrentHashMap<String, List<Train>>();
		try{
			if(prefObject.get(Keys.TRAINS_MAP)!=null)
				return (Map<String,List<Train>>) prefObject.get(Keys.TRAINS_MAP);
			trainsMap = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_MAP, null),new TypeToken<Map<String,List<Train>>>(){}.getType(),"getTrainsMap");
			prefObject.put(Keys.TRAINS_MAP, trainsMap);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return trainsMap;
	}

	/**
	 * Caches the given map as is, then stores it serialized with the same Map type the getter
	 * reads back.
	 */
	public void setTrainsMap(Map<String,List<Train>> trainsMap) {
		prefObject.put(Keys.TRAINS_MAP, trainsMap);
		String serialize = CleartripSerializer.serialize(trainsMap, new TypeToken<Map<String,List<Train>>>(){}.getType(),"setTrainsMap");
		setDataOnlyToPreferences(Keys.TRAINS_MAP, serialize);
	}

	public boolean isTrainsSrp() {
		return mPreferences.getBoolean(Keys.IS_TRAINS_SRP,false);
	}


	/**
	 * Written with commit, so a following isTrainsSrp sees the new value at once.
	 */
	public void setTrainsSrp(boolean value) {
		mEditor.putBoolean(Keys.IS_TRAINS_SRP, value).commit();
	}
	
/**
 * Boolean read with false as default, like isTrainsSrp.
 */
public boolean isTrainsAvailability() {
		return mPreferences.getBoolean(Keys.IS_TRAINS_AVAILABILITY,false);
	}


	public void setTrainsAvailability(boolean value) {
		mEditor.putBoolean(Keys.IS_TRAINS_AVAILABILITY, value).commit();
	}
	
	/**
	 * Boolean read with false as default.
	 */
	public boolean isPnrDetailsPage() {
		return mPreferences.getBoolean(Keys.IS_PNR_DETAILS_PAGE,false);
	}


	/**
	 * Synchronous commit, like the other flag setters.
	 */
	public void setPnrDetailsPage(boolean value) {
		mEditor.putBoolean(Keys.IS_PNR_DETAILS_PAGE, value).commit();
	}
	
	/**
	 * If/else shape like the traveller maps. A failure returns an empty list; null is returned
	 * only when deserialization itself yields null.
	 */
	public ArrayList<String> getRecentTrainCities() {
		ArrayList<String> listCities = new ArrayList<String>();
		try{
			if(prefObject.get(Keys.RECENT_TRAIN_CITIES)==null){
			listCities = CleartripSerializer.deserialize(mPreferences.getString(Keys.RECENT_TRAIN_CITIES, null),new TypeToken<ArrayList<String>>(){}.getType(),"getRecentTrainCities");
			prefObject.put(Keys.RECENT_TRAIN_CITIES, listCities);
			}
			else
				listCities = (ArrayList<String>) prefObject.get(Keys.RECENT_TRAIN_CITIES);
		}
		catch(Exception e){
			CleartripUtils.handleException(e);
		}
		return listCities;
	}

	/**
	 * Caches the caller's list, then stores its serialized form.
	 */
	public void setRecentTrainCities(ArrayList<String> listCities) {
		prefObject.put(Keys.RECENT_TRAIN_CITIES, listCities);
		String serialize = CleartripSerializer.serialize(listCities, new TypeToken<ArrayList<String>>(){}.getType(),"setRecentTrainCities");
		setDataOnlyToPreferences(Keys.RECENT_TRAIN_CITIES, serialize);
	}

	/**
	 * Single objects pass their Class instead of a TypeToken, since they carry no generic
	 * parameters.
	 */
	public void setTrainsItineraryRequest(TrainItineraryRequest trainItineraryRequest) {
		prefObject.put(Keys.TRAINS_ITINERARY_REQUEST, trainItineraryRequest);
		String serialize = CleartripSerializer.serialize(trainItineraryRequest, TrainItineraryRequest.class,"setTrainsItineraryRequest");
		setDataOnlyToPreferences(Keys.TRAINS_ITINERARY_REQUEST, serialize);
	}

	/**
	 * Unlike the collection getters there is no try/catch, so a deserialization or cast exception
	 * reaches the caller. With nothing stored, the result is whatever the serializer returns for a
	 * null string.
	 */
	public TrainItineraryRequest getTrainsItineraryRequest() {
		if(prefObject.get(Keys.TRAINS_ITINERARY_REQUEST)!=null)
			return (TrainItineraryRequest) prefObject.get(Keys.TRAINS_ITINERARY_REQUEST);
		TrainItineraryRequest trainItineraryRequest = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_ITINERARY_REQUEST, null), TrainItineraryRequest.class,"getTrainsItineraryRequest");
		prefObject.put(Keys.TRAINS_ITINERARY_REQUEST, trainItineraryRequest);
		return trainItineraryRequest;
	}
	
	/**
	 * Same cache-then-store order as the other setters, typed by class.
	 */
	public void setTrainsBookflowItinerary(TrainBookflowItinerary bookflowItinerary) {
		prefObject.put(Keys.TRAINS_BOOK_FLOW_ITINERARY, bookflowItinerary);
		String serialize = CleartripSerializer.serialize(bookflowItinerary, TrainBookflowItinerary.class,"setTrainsBookflowItinerary");
		setDataOnlyToPreferences(Keys.TRAINS_BOOK_FLOW_ITINERARY, serialize);
	}

	/**
	 * No exception handling; errors propagate to the caller as in getTrainsItineraryRequest.
	 */
	public TrainBookflowItinerary getTrainsBookflowItinerary() {
		if(prefObject.get(Keys.TRAINS_BOOK_FLOW_ITINERARY)!=null)
			return (TrainBookflowItinerary) prefObject.get(Keys.TRAINS_BOOK_FLOW_ITINERARY);
		TrainBookflowItinerary bookflowItinerary = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAINS_BOOK_FLOW_ITINERARY, null), TrainBookflowItinerary.class,"getTrainsBookflowItinerary");
		prefObject.put(Keys.TRAINS_BOOK_FLOW_ITINERARY, bookflowItinerary);
		return bookflowItinerary;
	}
	
	/**
	 * Caches the payment object, then stores it serialized by its class.
	 */
	public void setPaymentObjectReceived(PaymentObject paymentObject) {
		prefObject.put(Keys.TRAIN_PAYMENT_OBJECT_RECEIVED, paymentObject);
		String serialize = CleartripSerializer.serialize(paymentObject, PaymentObject.class,"setPaymentObjectReceived");
		setDataOnlyToPreferences(Keys.TRAIN_PAYMENT_OBJECT_RECEIVED, serialize);
	}

	/**
	 * Returns the cached object when present; otherwise it parses, caches and returns the result,
	 * with exceptions propagating.
	 */
	public PaymentObject getPaymentObjectReceived() {
		if(prefObject.get(Keys.TRAIN_PAYMENT_OBJECT_RECEIVED)!=null)
			return (PaymentObject) prefObject.get(Keys.TRAIN_PAYMENT_OBJECT_RECEIVED);
		PaymentObject paymentObjectReceived = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRAIN_PAYMENT_OBJECT_RECEIVED, null), PaymentObject.class,"getPaymentObjectReceived");
		prefObject.put(Keys.TRAIN_PAYMENT_OBJECT_RECEIVED, paymentObjectReceived);
		return paymentObjectReceived;
	}

}
