/*
 * Stores search and payment preferences in a private SharedPreferences file so that later searches
 * can be filled in with the same values. getInstance lazily builds one shared instance from the
 * application context. Its single Editor is used for every write, and each write calls apply
 * straight away. Traveller lists are kept as JSON strings; they are read, changed in memory and
 * written back whole. Last-used hotels and flights use keys built from a city name or a route
 * string.
 */
package com.quanetia.android.utils;

import com.quanetia.android.core.utils.CleartripSerializer;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.flights.domestic.Traveller;
import com.quanetia.android.model.trips.hotels.HotelTraveller;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Persist some user preference for search. Next time it will populate same.
 */
@HanselInclude
public class PersonalizationManager {
	private static final String PREF_NAME = "PersonalizationPref";

	public static final String FLIGHT_TRAVELERS = "FlightTravelers";
	public static final String HOTEL_TRAVELERS = "Hotelravelers";
	public static final String PAYMNT_MODE = "paymnt_mode";
	public static final String BANK = "bank";
	public static final String THIRD_PARTY_WALLET = "third_party_wallet";
	public static final String CARD_DETAILS = "card_details";
	private static PersonalizationManager sInstance;

	private final SharedPreferences mPref;
	/**
	 * This one editor is obtained once and shared by every put method below.
	 */
	private final SharedPreferences.Editor edit;

	private PersonalizationManager(Context c) {
		mPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		edit = mPref.edit();
	}

	/**
	 * Being synchronized means concurrent first calls still create only one instance.
	 */
	public synchronized static PersonalizationManager getInstance() {
		if (sInstance == null) {
			sInstance = new PersonalizationManager(CleartripApplication.getInstance());
		}
		return sInstance;
	}

	/**
	 * When nothing is stored, the "[]" default produces an empty list. Each element is one group
	 * of travellers saved by a single put call.
	 */
	public List<ArrayList<Traveller>> getTempFlightTravelers() {
		String traveler = mPref.getString(FLIGHT_TRAVELERS, "[]");
		Type type = new TypeToken<ArrayList<ArrayList<Traveller>>>() {}.getType();
		return CleartripSerializer.deserialize(traveler, type,
				"PersonalizationManager");
	}

	/**
	 * Appends the whole group as a new element without checking for duplicates, so the stored list
	 * grows with every call. Failures go to CleartripUtils.handleException, and nothing is
	 * written.
	 */
	public void putTempFlightTravelers(ArrayList<Traveller> travelers) {
		try {
			List<ArrayList<Traveller>> all = getTempFlightTravelers();
			all.add(travelers);

			String json = CleartripSerializer.serialize(all, "setTempFlightTravelers", "PersonalizationManager");
			edit.putString(FLIGHT_TRAVELERS, json).apply();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * The deserialized array is copied into an ArrayList because Arrays.asList alone is
	 * fixed-size, and putTempHotelTravelers needs to remove and add entries.
	 */
	public List<HotelTraveller> getTempHotelTravelers() {
		String traveler = mPref.getString(HOTEL_TRAVELERS, "[]");
		HotelTraveller[] objects = CleartripSerializer.deserialize(traveler,
				HotelTraveller[].class,"PersonalizationManager");
		List<HotelTraveller> arrayList = new ArrayList<HotelTraveller>(
				Arrays.asList(objects));
		return arrayList;
	}

	/**
	 * Any stored traveller with the same first name, last name and title (ignoring case) is
	 * removed before the new one is appended, so a re-added person moves to the end. A stored
	 * entry with a null name or title makes the comparison throw, and then nothing is saved.
	 */
	public void putTempHotelTravelers(HotelTraveller hoteltraveler) {
		try {
			List<HotelTraveller> all = getTempHotelTravelers();

			// drop an earlier entry for the same person before adding
			if (all != null && all.size() > 0) {
				for (Iterator<HotelTraveller> iterator = all.iterator(); iterator
						.hasNext();) {
					HotelTraveller hotelTraveller = iterator.next();

					boolean firstName = hotelTraveller.getFirstName()
							.equalsIgnoreCase(hoteltraveler.getFirstName());
					boolean lastName = hotelTraveller.getLastName()
							.equalsIgnoreCase(hoteltraveler.getLastName());
					boolean title = hotelTraveller.getTitle()
							.equalsIgnoreCase(hoteltraveler.getTitle());

					if (firstName && lastName && title) {
						iterator.remove();
					}
				}
			}

			all.add(hoteltraveler);

			String json = CleartripSerializer.serialize(all, "putTempHotelTravelers", "PersonalizationManager");
			edit.putString(HOTEL_TRAVELERS, json).apply();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	public void putLastPaymentMode(String Paytype) {
		edit.putString(PAYMNT_MODE, Paytype).apply();
	}

	public String getLastPaymentMode() {
		// Returns "C" when no mode has been saved.
		return mPref.getString(PAYMNT_MODE, "C");
	}
	
	public void putLastBankcode(String bank) {
		edit.putString(BANK, bank).apply();
	}
	public String getLastUsedBank() {
		// Returns an empty string when nothing has been saved. The two getters below behave the
		// same way.
		return mPref.getString(BANK, "");
	}
	
	public void putLastUsedCardDetails(String bank) {
		edit.putString(CARD_DETAILS, bank).apply();
	}
	public String getLastUsedCardDetails() {
		return mPref.getString(CARD_DETAILS, "");
	}
	
	public void putLastUsedThirdpartywallet(String bank) {
		edit.putString(THIRD_PARTY_WALLET, bank).apply();
	}
	public String getLastUsedThirdpartywallet() {
		return mPref.getString(THIRD_PARTY_WALLET, "");
	}
	
	/**
	 * Removes every key in this preferences file, including the travellers and the per-city and
	 * per-route entries.
	 */
	public void clearData(){
		edit.clear().apply();
	}

	public boolean isTravellerExist(ArrayList<Traveller> allTravellers,
			List<Traveller> paxList) {
		return false;
	}
	/**
	 * The key is the city name plus "_visited", for example "Goa_visited". A null hotel removes
	 * that key, and a null city does nothing.
	 */
	public void putLastVisitedHotel(String cityName, String hotelName) {
		if (cityName != null) {
			if (hotelName == null) {
				edit.remove(cityName + "_visited").apply();
			} else {
				edit.putString(cityName + "_visited", hotelName).apply();
			}
		}
	}

	public String getLastVisitedHotel(String cityName) {
		if (cityName != null) {
			return mPref.getString(cityName + "_visited", null);
		}
		return null;
	}
	
	/**
	 * Uses the "_booked" suffix so it does not collide with the visited-hotel key for the same
	 * city.
	 */
	public void putLastBookedHotel(String cityName, String hotelName) {
		if (cityName != null) {
			edit.putString(cityName + "_booked", hotelName).apply();
		}
	}
	
	public String getLastBookedHotel(String cityName) {
		if (cityName != null) {
			return mPref.getString(cityName + "_booked", null);
		} else {
			return null;
		}
	}
	
	/**
	 * The route string is used as the key exactly as given, with no suffix.
	 */
	public void putLastBookedFlight(String from_To, String flightName) {
			edit.putString(from_To, flightName).apply();
	}
	
	public String getLastBookedFlight(String from_To) {
		return mPref.getString(from_To, null);
	}
}
