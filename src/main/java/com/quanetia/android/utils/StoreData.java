/*
 * Holds screen-to-screen booking state for flights, trains and buses in one process-wide object
 * made of public fields, so every screen reads and writes the same lists and maps directly.
 * getInstance simply creates the object when none exists, while getInstanceFromContext first tries
 * to restore the last snapshot saved in SharedPreferences. saveStoreData serializes the whole
 * object to JSON with Gson and stores it under one key, and loadStoreData reads it back; both run
 * under a shared lock. Whichever accessor runs first in a process decides whether the saved state
 * is restored.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.Traveller;
import com.quanetia.android.model.trains.Station;
import com.quanetia.android.model.trains.Train;
import com.quanetia.android.model.trains.TrainBookflowItinerary;
import com.quanetia.android.model.trains.TrainItineraryRequest;
import com.quanetia.android.model.trains.TrainTraveller;
import com.quanetia.android.model.trains.TrainTravellerModel;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is singleton class for storing data application wide
 * 
 */
public class StoreData implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The single shared object; it stays null until one of the accessors or a successful load sets
	 * it.
	 */
	private static StoreData instance = null;
	
	public boolean isPaymentRetryNBAndCC = false;
	
	//This is used to store recent cities
	public ArrayList<String> recentCities = new ArrayList<String>();
	
	//This is used to store recent city codes
	public ArrayList<String> recentCityCodes = new ArrayList<String>();

	//This is used to store recent train cities
	public ArrayList<String> recentTrainCities = new ArrayList<String>();

	//Store the map of meal/baggage desc against air sector key
	public HashMap<String,ArrayList<String>> storeMealMap = new HashMap<String, ArrayList<String>>();
	public HashMap<String,ArrayList<String>> storeBaggageMap = new HashMap<String, ArrayList<String>>();

	//Store selected meal/baggage details
	public HashMap<String, Integer> storeSectorMealMap = new HashMap<String, Integer>();
	public HashMap<String, Integer> storeSectorBaggageMap = new HashMap<String, Integer>();

	//Store selected meal/baggage details
	public LinkedHashMap<String,LinkedHashMap<Integer, Integer>> storeSelectionMealMap = new LinkedHashMap<String, LinkedHashMap<Integer, Integer>>();
	public LinkedHashMap<String, LinkedHashMap<Integer, Integer>> storeSelectionBaggageMap = new LinkedHashMap<String, LinkedHashMap<Integer, Integer>>();
	public Map<String, Integer> storeSectorBaggageDescMap = new HashMap<String, Integer>();

	public Map<String, String> storeBusStations = new HashMap<String, String>();

	public String mealPrice = null, baggagePrice = null;

	//Traveller records and list
	public LinkedHashMap<Integer,ArrayList<String>> AdultTravellers = new LinkedHashMap<Integer, ArrayList<String>>();
	public LinkedHashMap<Integer,ArrayList<String>> ChildTravellers = new LinkedHashMap<Integer, ArrayList<String>>();
	public LinkedHashMap<Integer,ArrayList<String>> InfantTravellers = new LinkedHashMap<Integer, ArrayList<String>>();

	public ArrayList<String> adultTravellers = new ArrayList<String>();
	public ArrayList<String> childTravellers = new ArrayList<String>();;
	public ArrayList<String> infantTravellers = new ArrayList<String>();;

    public boolean isTrainsSrp = false;

	public boolean isTripDetail = false;

	public boolean isFlightsSrp = false;

	public boolean isTripModified = false;

    public boolean isWebCheckinDone = false;

    //This variable for refresh the TripDetail Screen After Cancelling/Reschedule Successfully
    public boolean isRefreshDoneAfterModifying = false;

	public boolean isTrainsAvailability = false;

	public boolean isPnrDetailsPage = false;

	public boolean insuranceSelected = false;
	public int insuranceNumOfDays = 0;

	public LinkedHashMap<String,Integer> monthsMap = new LinkedHashMap<String, Integer>();

	/**
	 * saveStoreData and loadStoreData both synchronise on this object, so a save and a restore
	 * never overlap. Being static, it is left out of the JSON snapshot.
	 */
	private static final Object lock = new Object();

	/**
	 * These are boxed Booleans. While loadedAirports is false, saveStoreData writes nothing.
	 */
	public Boolean loadedAirports = false;
	public Boolean loadedStations = false;
    /**
     * A concurrent map, so several threads can share it. Like any ConcurrentHashMap, it rejects
     * null keys and values.
     */
    public Map<String, Airport> airportMap = new ConcurrentHashMap<>();

	public boolean travellerFirstRun = true;

	//Flight travellers by position (1..count), and the ones changed on the traveller screen
	public LinkedHashMap<Integer,ArrayList<String>> adultTravellersMap = new LinkedHashMap<Integer, ArrayList<String>>();
	public LinkedHashMap<Integer,ArrayList<String>> childTravellersMap = new LinkedHashMap<Integer, ArrayList<String>>();
	public LinkedHashMap<Integer,ArrayList<String>> infantTravellersMap = new LinkedHashMap<Integer, ArrayList<String>>();
	/**
	 * These stay null until a traveller screen assigns them, so readers must check for null before
	 * use.
	 */
	public LinkedHashMap<Integer,ArrayList<String>> modifiedAdultTravellers = null;
	public LinkedHashMap<Integer,ArrayList<String>> modifiedChildTravellers = null;
	public LinkedHashMap<Integer,ArrayList<String>> modifiedInfantTravellers = null;

	//Flight travellers of a single-page booking, by type
	public ArrayList<Traveller> adultTravellersList = new ArrayList<Traveller>();
	public ArrayList<Traveller> childTravellersList = new ArrayList<Traveller>();
	public ArrayList<Traveller> infantTravellersList = new ArrayList<Traveller>();

	//Meal/baggage picks per passenger ("Adult1", "Child1" ...), sent with the payment
	public LinkedHashMap<String, HashMap<String, MealsBaggageResponse>> mealAndBaggageRequests = new LinkedHashMap<String, HashMap<String, MealsBaggageResponse>>();

	//Set once the payment-retry dialog was shown for the current booking
	public boolean isPaymentRetryDialogDisplayed = false;

	//International results: the clicked flight group, leg durations keyed by the legs' fk values,
	//and the onward/return leg combinations keyed "price" + row + "&" + ...
	public ArrayList<Flight> arrayListJsonV2 = new ArrayList<Flight>();
	public HashMap<String, String> legDuration = new HashMap<String, String>();
	public Map<String, ArrayList<ArrayList<List<Leg>>>> storedOnJsonV2RtArray = new HashMap<String, ArrayList<ArrayList<List<Leg>>>>();

	//Trains: stations by code, search results by class, the itinerary and the passengers
	public Map<String, Station> stationMap = new ConcurrentHashMap<String, Station>();
	public Map<String, List<Train>> trainsMap = new HashMap<String, List<Train>>();
	public TrainBookflowItinerary trainsItinerary = null;
	/**
	 * This field is private but is still a serialized instance field, so it is part of every saved
	 * snapshot.
	 */
	private TrainItineraryRequest trainItinearyRequest = null;
	public ArrayList<TrainTravellerModel> trainTravellers = new ArrayList<TrainTravellerModel>();
	public ArrayList<TrainTraveller> trainAdultPassengers = new ArrayList<TrainTraveller>();
	public ArrayList<TrainTraveller> trainChildPassengers = new ArrayList<TrainTraveller>();
	public ArrayList<TrainTraveller> trainSrmenPassengers = new ArrayList<TrainTraveller>();
	public ArrayList<TrainTraveller> trainSrwomenPassengers = new ArrayList<TrainTraveller>();
	public LinkedHashMap<Integer, TrainTraveller> trainsAdultTraveller = new LinkedHashMap<Integer, TrainTraveller>();
	public LinkedHashMap<Integer, TrainTraveller> trainsChildTraveller = new LinkedHashMap<Integer, TrainTraveller>();
	public LinkedHashMap<Integer, TrainTraveller> trainsSrmanTraveller = new LinkedHashMap<Integer, TrainTraveller>();
	public LinkedHashMap<Integer, TrainTraveller> trainsSrwomanTraveller = new LinkedHashMap<Integer, TrainTraveller>();

	/** The availability choices (status, tatkal, meal, quota) the train itinerary call sends. */
	public TrainItineraryRequest getTrainItinearyRequest() {
		return trainItinearyRequest;
	}

	public void setTrainItinearyRequest(TrainItineraryRequest trainItinearyRequest) {
		this.trainItinearyRequest = trainItinearyRequest;
	}

	/**
	 * All fields are initialised at their declarations
	 */
	public StoreData() {
    }

	/**
	 * Returns the shared instance, loading it from preferences first if needed
	 */
	public static StoreData getInstanceFromContext() {
		// A restore is attempted only when no instance exists. When preferences hold no snapshot
		// or parsing fails, a fresh empty object is created instead.
		if (instance==null) {
			loadStoreData();
			if (instance==null) {
				instance = new StoreData();
			}
		}
		return instance;
	}

	/**
	 * Never reads preferences. If this runs first, a later getInstanceFromContext finds an
	 * instance already set, and the saved snapshot is never restored.
	 */
	public static StoreData getInstance() {
		if (instance==null) {
			instance = new StoreData();
		}
		return instance;
	}

	public static void saveStoreData(){

        // Serialization failures, including an OutOfMemoryError on a large object graph, are
        // swallowed. Since the edit happens only after toJson succeeds, a failed save leaves the
        // previous snapshot in place.
        try {
            if (instance != null) {

                synchronized (lock) {
                    if (instance.loadedAirports) {
                        String storeFieldsJson = gsonSD.toJson(instance);
                        SharedPreferences prefs = CleartripApplication.getContext().getSharedPreferences(STORED_DATA_PREF, Context.MODE_PRIVATE);
                        // clear() drops every other key in this preferences file before the single
                        // JSON string is stored. apply() writes asynchronously.
                        prefs.edit().clear().putString(JSON_STORE_DATA, storeFieldsJson).apply();
                    }
                }

            }
        } catch (Exception | OutOfMemoryError e){

        }
    }

    private static final String JSON_STORE_DATA = "storeData";
    private static final String STORED_DATA_PREF = "storeDataPrefs";
    /**
     * Copies the app's shared Gson settings but excludes static fields, so instance, lock and the
     * constants are not written into the snapshot.
     */
    private static Gson gsonSD = CleartripSerializer.getGson().newBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    private static void loadStoreData() {
        try {
            // Double-checked: the outer test skips the lock when an instance already exists, and
            // the inner test stops a second thread from overwriting an instance that was set while
            // it waited.
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        SharedPreferences prefs = CleartripApplication.getContext().getSharedPreferences(STORED_DATA_PREF, Context.MODE_PRIVATE);
                        String storeFieldsJson = prefs.getString(JSON_STORE_DATA, null);
                        // Without a stored string, instance stays null and getInstanceFromContext
                        // creates an empty one. A parse error is caught below with the same
                        // result.
                        if (storeFieldsJson != null) {
                            instance = gsonSD.fromJson(storeFieldsJson, StoreData.class);
                        }
                    }

                }
            }
        } catch (Exception e){

        }
    }



}
