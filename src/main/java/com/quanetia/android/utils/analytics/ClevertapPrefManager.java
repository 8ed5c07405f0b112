/*
 * Keeps analytics state for CleverTap in a private SharedPreferences file, with a static map
 * mirroring the values this instance has written or read. That state covers the session id and
 * timing, session and booking counters, last event type, location and flight-funnel values. The
 * cached getters look in the map first; only on a miss do they read the stored value or its
 * default, and then they cache it. The private setDataToPreferences overloads write to both the
 * file and the map. updateCurrentSession decides from the map alone whether to start a new session
 * or extend the current one, and the count updaters push each new count to the CleverTap user
 * profile.
 */
package com.quanetia.android.utils.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.clevertap.android.sdk.CleverTapAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClevertapPrefManager {
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private static ClevertapPrefManager sInstance;
    private static final String USER_PREF_FILE_NAME = "log_utils_pref";
    /**
     * Shared through the static field but replaced with an empty map whenever the constructor
     * runs, which instance() allows only once. Values cached before that are dropped, and later
     * reads fall back to the file.
     */
    public static Map<String, Object> prefObject;

    /**
     * Creates the single instance on first call from the application-wide context, so no caller's
     * context is held here.
     */
    public static ClevertapPrefManager instance() {
        if (sInstance == null) {
            sInstance = new ClevertapPrefManager(CleartripApplication.getContext());
        }
        return sInstance;
    }

    private ClevertapPrefManager(Context context) {
        mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        prefObject = new HashMap<>();
    }

    /**
     * Each overload applies the write to the file, which apply persists asynchronously, and then
     * caches the value. If the put or apply throws, the map is left unchanged and the exception
     * goes to the shared handler.
     */
    private void setDataToPreferences(String key, String value) {
        try {
            mEditor.putString(key, value).apply();
            prefObject.put(key, value);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Used for session timestamps; updateCurrentSession casts the cached Object back to long, so
     * this key must only ever be written through this overload.
     */
    private void setDataToPreferences(String key, long value) {
        try {
            mEditor.putLong(key, value).apply();
            prefObject.put(key, value);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void setDataToPreferences(String key, boolean value) {
        try {
            mEditor.putBoolean(key, value).apply();
            prefObject.put(key, value);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Used for the three counters, whose getters cast the cached Object back to int.
     */
    private void setDataToPreferences(String key, int value) {
        try {
            mEditor.putInt(key, value).apply();
            prefObject.put(key, value);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public interface Keys {
        String LAST_EVENT_TYPE = "last_event_type";
        String USER_LOCATION = "user_location";
        String USER_UPDATE_PROFILE_DATA = "update_profile_data";
        String SESSION_ID_CLEVERTAP = "session_id_clevertap";
        String SESSION_LAST_UPDATED = "session_last_updated";
        String USER_SESSION_COUNT = "user_session_count";
        String USER_LOCAL_BOOKING_COUNT = "user_local_booking_count";
        String USER_TRAVEL_BOOKING_COUNT = "user_travel_booking_count";
        String FLIGHT_LAST_PAGE_CLEVERTAP = "flight_last_page_clevertap";
        String FLIGHT_UI_INDEX = "flight_ui_index";
        String FLIGHT_SELECTION_TYPE = "flight_selection_type";
        String FLIGHT_INSURANCE_TYPE = "flight_insurance_type";
        String FLIGHT_INSURANCE_PROVIDER = "flight_insurance_provider";
        String FLIGHT_INSURANCE_EXP_TYPE = "flight_insurance_exp_type";
        String IS_FLIGHT_INSURANCE_ADDED = "is_flight_insurance_added";
    }

    public void setUserUpdateProfileData(Context context, boolean status) {
        setDataToPreferences(Keys.USER_UPDATE_PROFILE_DATA, status);
    }

    public boolean isUserUpdateProfileData(Context context) {
        if (prefObject.get(Keys.USER_UPDATE_PROFILE_DATA) == null) {
            // Defaults to true when the flag was never stored.
            boolean status = mPreferences.getBoolean(Keys.USER_UPDATE_PROFILE_DATA, true);
            prefObject.put(Keys.USER_UPDATE_PROFILE_DATA, status);
            return status;
        } else {
            return (boolean) prefObject.get(Keys.USER_UPDATE_PROFILE_DATA);
        }
    }

    public void setLastEventType(String eventType) {
        setDataToPreferences(Keys.LAST_EVENT_TYPE, eventType);
    }

    /** Same as setLastEventType(String); the context is not needed, the instance has its own. */
    public void setLastEventType(Context context, String eventType) {
        setLastEventType(eventType);
    }

    /** Same as getLastEventType(). */
    public String getLastEventType(Context context) {
        return getLastEventType();
    }

    /** Same as getUserLocation(). */
    public String getUserLocation(Context context) {
        return getUserLocation();
    }

    public String getLastEventType() {
        if (prefObject.get(Keys.LAST_EVENT_TYPE) == null) {
            // Defaults to "new session" when no event type was ever stored.
            String eventType = mPreferences.getString(Keys.LAST_EVENT_TYPE, "new session");
            prefObject.put(Keys.LAST_EVENT_TYPE, eventType);
            return eventType;
        } else {
            return (String) prefObject.get(Keys.LAST_EVENT_TYPE);
        }
    }

    public void setUserLocation(Context context, String location) {
        setDataToPreferences(Keys.USER_LOCATION, location);
    }

    public String getUserLocation() {
        if (prefObject.get(Keys.USER_LOCATION) == null) {
            // Defaults to "NA" when no location was ever stored.
            String location = mPreferences.getString(Keys.USER_LOCATION, "NA");
            prefObject.put(Keys.USER_LOCATION, location);
            return location;
        } else {
            return (String) prefObject.get(Keys.USER_LOCATION);
        }
    }

    public void updateSessionValuesForCleverTap(Context context) {
        try {
            long millis = new Date().getTime();
            // The id joins the device id, a hyphen and the current epoch millis; for example,
            // device id d1 at 5000 ms gives "d1-5000". The same millis become the last-updated
            // time, so the two always agree for a fresh session.
            setDataToPreferences(Keys.SESSION_ID_CLEVERTAP, CleartripDeviceUtils.getDeviceId(context) + "-" + millis);
            setDataToPreferences(Keys.SESSION_LAST_UPDATED, millis);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public void updateSessionLastDateAndTime(Context context) {
        try {
            long millis = new Date().getTime();
            // Refreshes only the last-updated time and keeps the session id, so the 20-minute
            // window restarts from now.
            setDataToPreferences(Keys.SESSION_LAST_UPDATED, millis);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public String getSessionId() {
        if (prefObject.get(Keys.SESSION_ID_CLEVERTAP) == null) {
            // Returns an empty string when no session was ever started.
            String sessionId = mPreferences.getString(Keys.SESSION_ID_CLEVERTAP, "");
            prefObject.put(Keys.SESSION_ID_CLEVERTAP, sessionId);
            return sessionId;
        } else {
            return (String) prefObject.get(Keys.SESSION_ID_CLEVERTAP);
        }
    }

    /**
     * Starts a new session if none is cached or the cached one was last updated
     * more than 20 minutes ago; otherwise refreshes its last update time.
     */
    public void updateCurrentSession(Context context) {
        long current, lastUpdated;
        boolean isTimeOut = false;
        // Checks the in-memory map only. The last-updated time enters the map solely through the
        // session setters, so in a newly started process the first call always starts a new
        // session, even if the file holds a recent one.
        if (prefObject.get(Keys.SESSION_LAST_UPDATED) == null || prefObject.get(Keys.SESSION_ID_CLEVERTAP) == null) {
            isTimeOut = true;
        } else {
            current = new Date().getTime();
            lastUpdated = (long) prefObject.get(Keys.SESSION_LAST_UPDATED);
            // 1000 * 60 * 20 = 1,200,000 ms. A last update at 1,000,000 with now at 2,300,000
            // leaves a gap of 1,300,000, so a new session starts. A gap of exactly 1,200,000 only
            // refreshes the time.
            if ((current - lastUpdated) > (1000 * 60 * 20)) {
                isTimeOut = true;
            }
        }

        if (isTimeOut) {
            //update new session //timeout = 20 min
            updateSessionValuesForCleverTap(context);
        } else
            updateSessionLastDateAndTime(context);
    }

    public void updateSessionCountForUserProfiles(Context context) {
        // With nothing stored, the getter yields 1, so the first call stores and pushes 2.
        int count = getSessionCountForUserProfiles(context) + 1;
        prefObject.put(Keys.USER_SESSION_COUNT, count);
        setDataToPreferences(Keys.USER_SESSION_COUNT, count);
        try {
            HashMap<String, Object> profileUpdate = new HashMap<>();
            // Reads back from the map, which already holds the incremented count.
            profileUpdate.put("Session count", getSessionCountForUserProfiles(context));
            CleverTapAPI.getDefaultInstance(context).pushProfile(profileUpdate);
        } catch (Exception e) {
            // The handler call is itself guarded, so an exception thrown while handling the push
            // failure is handed to the handler again rather than leaving this method at once.
            try {
                CleartripUtils.handleException(e);
            } catch (Exception e1) {
                CleartripUtils.handleException(e1);
            }
        }
    }

    public int getSessionCountForUserProfiles(Context context) {
        if (prefObject.get(Keys.USER_SESSION_COUNT) == null) {
            // Starts at 1 rather than 0, unlike the booking counters.
            int count = mPreferences.getInt(Keys.USER_SESSION_COUNT, 1);
            prefObject.put(Keys.USER_SESSION_COUNT, count);
            return count;
        } else {
            return (int) prefObject.get(Keys.USER_SESSION_COUNT);
        }
    }

    public void updateUserLocalBookingCount(Context context) {
        try {
            // Defaults to 0, so the first booking stores and pushes 1. A failed push is caught in
            // the inner block and leaves the stored increment in place.
            int loc_count = getUserLocalBookingCount(context) + 1;
            setDataToPreferences(Keys.USER_LOCAL_BOOKING_COUNT, loc_count);
            try {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("Local booking count", getUserLocalBookingCount(context));
                CleverTapAPI.getDefaultInstance(context).pushProfile(profileUpdate);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public int getUserLocalBookingCount(Context context) {
        if (prefObject.get(Keys.USER_LOCAL_BOOKING_COUNT) == null) {
            int count = mPreferences.getInt(Keys.USER_LOCAL_BOOKING_COUNT, 0);
            prefObject.put(Keys.USER_LOCAL_BOOKING_COUNT, count);
            return count;
        } else {
            return (int) prefObject.get(Keys.USER_LOCAL_BOOKING_COUNT);
        }
    }

    public void updateUserTravelBookingCount(Context context) {
        try {
            int trv_count = getUserTravelBookingCount(context) + 1;
            setDataToPreferences(Keys.USER_TRAVEL_BOOKING_COUNT, trv_count);
            try {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                // Same increment-then-push pattern as the local count, under the profile key
                // "Travel booking count".
                profileUpdate.put("Travel booking count", getUserTravelBookingCount(context));
                CleverTapAPI.getDefaultInstance(context).pushProfile(profileUpdate);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    public int getUserTravelBookingCount(Context context) {
        if (prefObject.get(Keys.USER_TRAVEL_BOOKING_COUNT) == null) {
            int count = mPreferences.getInt(Keys.USER_TRAVEL_BOOKING_COUNT, 0);
            prefObject.put(Keys.USER_TRAVEL_BOOKING_COUNT, count);
            return count;
        } else {
            return (int) prefObject.get(Keys.USER_TRAVEL_BOOKING_COUNT);
        }
    }

    public String getLastPageForFLIGHTS() {
        // Uncached: reads the file on every call and defaults to "NA". The flight setters likewise
        // write only the file, so the map never holds these keys.
        return mPreferences.getString(Keys.FLIGHT_LAST_PAGE_CLEVERTAP, "NA");
    }

    public void setLastPageForFlights(String lastPageForFlights) {
        mEditor.putString(Keys.FLIGHT_LAST_PAGE_CLEVERTAP, lastPageForFlights).apply();
    }

    public String getFlightUIIndex() {
        return mPreferences.getString(Keys.FLIGHT_UI_INDEX, "NA");
    }

    public void setFlightUIIndex(String flightUIIndex) {
        mEditor.putString(Keys.FLIGHT_UI_INDEX, flightUIIndex).apply();
    }

    public String getFlightSelectionType() {
        return mPreferences.getString(Keys.FLIGHT_SELECTION_TYPE, "NA");
    }

    public void setFlightSelectionType(String selectionType) {
        mEditor.putString(Keys.FLIGHT_SELECTION_TYPE, selectionType).apply();
    }

    public String getFlightInsuranceType() {
        return mPreferences.getString(Keys.FLIGHT_INSURANCE_TYPE, "NA");
    }

    public void setFlightInsuranceType(String insuranceType) {
        mEditor.putString(Keys.FLIGHT_INSURANCE_TYPE, insuranceType).apply();
    }

    public String getFlightInsuranceProvider() {
        return mPreferences.getString(Keys.FLIGHT_INSURANCE_PROVIDER, "NA");
    }

    public void setFlightInsuranceProvider(String insuranceProvider) {
        mEditor.putString(Keys.FLIGHT_INSURANCE_PROVIDER, insuranceProvider).apply();
    }

    public String getFlightInsuranceExpType() {
        return mPreferences.getString(Keys.FLIGHT_INSURANCE_EXP_TYPE, "NA");
    }

    public void setFlightInsuranceExpType(String insuranceExpType) {
        mEditor.putString(Keys.FLIGHT_INSURANCE_EXP_TYPE, insuranceExpType).apply();
    }

    public boolean isFlightInsuranceAdded() {
        // Defaults to false when never stored.
        return mPreferences.getBoolean(Keys.IS_FLIGHT_INSURANCE_ADDED, false);
    }

    public void setIsFlightInsuranceAdded(Boolean sFlightInsuranceAdded) {
        mEditor.putBoolean(Keys.IS_FLIGHT_INSURANCE_ADDED, sFlightInsuranceAdded).apply();
    }
}
