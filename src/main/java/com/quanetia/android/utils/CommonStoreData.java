package com.quanetia.android.utils;

import android.text.TextUtils;

import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.users.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide data shared by all products: the countries the app knows, the country settings, the
 * payment being made and the next trip.
 */
public class CommonStoreData {

    private static CommonStoreData instance = null;

    /** Country settings keyed by country code, e.g. "IN". */
    public Map<String, Country> countryObject = new ConcurrentHashMap<>();

    /** Country names keyed by ISO code, read from the countries asset. */
    public Map<String, String> allCountryCodesToName = new ConcurrentHashMap<>();

    /** Country codes keyed by the names shown in the country picker. */
    public Map<String, String> countryNameToCode = new HashMap<>();

    /** Currencies of each country code; the first one is the default. */
    public Map<String, List<String>> countryToCurrency = new HashMap<>();

    /** True once the countries asset has been read. */
    public boolean loadedLocations = false;

    /** Details of the payment being made, for the confirmation events. */
    public PaymentDetails paymentDetails;

    public boolean isUpcomingTripPresent = false;
    public Trip upcomingTrip;

    /**
     * @return the shared instance, created empty on first use
     */
    public static synchronized CommonStoreData getInstance() {
        if (instance == null) {
            instance = new CommonStoreData();
        }
        return instance;
    }

    /**
     * Like getInstance, and reads the countries asset again when it has not been read in this
     * process (after the system restored the app).
     */
    public static CommonStoreData getInstanceFromContext() {
        CommonStoreData data = getInstance();
        if (!data.loadedLocations || data.allCountryCodesToName.isEmpty()) {
            CleartripUtils.readCountriesFromJson();
        }
        return data;
    }

    /**
     * @return the names of all known countries, in no particular order
     */
    public ArrayList<String> getAllCountries() {
        return new ArrayList<>(allCountryCodesToName.values());
    }

    /**
     * @param country a country name ("India", any case) or a known code ("IN")
     * @return the code, or null when the country is unknown
     */
    public String getCountryCode(String country) {
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        String value = country.trim();
        if (allCountryCodesToName.containsKey(value.toUpperCase(Locale.ENGLISH))) {
            return value.toUpperCase(Locale.ENGLISH);
        }
        for (Map.Entry<String, String> entry : allCountryCodesToName.entrySet()) {
            if (entry.getValue() != null && entry.getValue().equalsIgnoreCase(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * @return the name of the country with this code, or null when the code is unknown
     */
    public String getCountryName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        return allCountryCodesToName.get(countryCode.trim().toUpperCase(Locale.ENGLISH));
    }

    public boolean isCountryCodePresent(String countryCode) {
        return getCountryName(countryCode) != null;
    }

    /**
     * @return true when name (any case) is the name of a known country
     */
    public boolean isCountryNamePresent(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String countryName : allCountryCodesToName.values()) {
            if (countryName != null && countryName.equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }
}
