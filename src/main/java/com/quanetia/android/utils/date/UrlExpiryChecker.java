/*
 * Records per-key timestamps in its own SharedPreferences file, so callers can tell whether data
 * fetched under a key is still within a maximum age. register stamps the current time, unRegister
 * removes the stamp, and the isValid overloads compare the stamp plus the allowed age with the
 * current time. Each call reopens the file into a shared static field.
 */
package com.quanetia.android.utils.date;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;

public class UrlExpiryChecker {

    public interface KEYS {
        String HOTEL_UTM_SOURCE_CACHE_TIME = "hotel_utm_source_cache_time";
        String HOTELS_BEST_DEALS = "hotelBestDeals";
        String HOTELS_RESULTS_UPDATE_TIME = "hotelsResultUpdateTime";
        String CHECK_PUSH_NOTIFICATION_TOKEN_TIME = "checkPushNotificationTokenTime";
        String AB_TESTING_UPDATE_DATE = "abTestingUpdateDate";
        String FLIGHTS_FARE_ALERT_FETCH_TIME = "flightsFareAlertFetchTime";
        String PROPERTY_UPDATE_DATE = "propertyUpdatedDate";
        String LOCAL_PROPERTY_UPDATE_DATE = "localpropertyUpdatedDate";
        String LOCATION_UPDATE_DATE = "locationUpdatedDate";
    }

    private static SharedPreferences sharedPrefs;
    private static final String SharedPrefsName = "UrlExpiryChecker";

    public static void register(Context context,String urcKEY) {
        // With a null context nothing is stored, so later checks fall back to the caller's
        // default.
        if (context != null) {
            long beforeExecute = System.currentTimeMillis();
            sharedPrefs = context.getSharedPreferences(SharedPrefsName,
                    Context.MODE_PRIVATE);
            sharedPrefs.edit().putLong(urcKEY, beforeExecute).apply();
        }
    }

    public static void unRegister(Context context,String urcKEY) {
        if (context != null) {
            sharedPrefs = context.getSharedPreferences(SharedPrefsName,
                    Context.MODE_PRIVATE);
            sharedPrefs.edit().remove(urcKEY).apply();
        }
    }

    public static boolean isValid(Context context,String urcKEY, long maxCacheTime) {
        // Passes false as the fallback, so a key never registered counts as expired.
        return isValid(context,urcKEY, maxCacheTime, false);
    }

    // isValid is returned when there is no context or no registered time for the key
    public static boolean isValid(Context context,String urcKEY, long maxCacheTime, boolean isValid) {
        if (context == null)
            return isValid;
        sharedPrefs = context.getSharedPreferences(SharedPrefsName,
                Context.MODE_PRIVATE);
        final long beforeChecking = System.currentTimeMillis();
        final long lastRegisteredTime =
                sharedPrefs.getLong(urcKEY, -1);
        // -1 marks a key that was never registered or has since been removed.
        if (lastRegisteredTime==-1) return isValid;
        // The comparison is strict: a stamp of 10,000 with a maximum age of 5,000 is valid at
        // 14,999 but not at 15,000.
        return lastRegisteredTime + maxCacheTime > beforeChecking;
    }
    
    public static boolean isValid(String urcKEY, long maxCacheTime, boolean isValid) {
    	// Unlike the context overload, a missing application context yields false whatever
    	// fallback was passed.
    	if (CleartripApplication.getContext() == null)
            return false;
        sharedPrefs = CleartripApplication.getContext().getSharedPreferences(SharedPrefsName,
                Context.MODE_PRIVATE);
        final long beforeChecking = System.currentTimeMillis();
        final long lastRegisteredTime =
                sharedPrefs.getLong(urcKEY, -1);
        if (lastRegisteredTime==-1) return isValid;
        return lastRegisteredTime + maxCacheTime > beforeChecking;
    }
    
}
