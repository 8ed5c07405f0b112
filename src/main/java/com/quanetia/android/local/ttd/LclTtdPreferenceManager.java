/*
 * Keeps the state of a local things-to-do browsing and booking flow in two tiers: a static
 * in-memory map, prefObject, and a private SharedPreferences file. Setters mostly put a parsed
 * object in the map and its serialized form on disk. Getters check the map first; on a miss they
 * read and parse the disk copy and store the result back in the map. The selected rate decides
 * which availability entry is found, so setTtdSelectedRates must run before getTtdAvailability can
 * return one. A separate set of integer counters lives only on disk, and the clear methods reset
 * them and the cached flow objects.
 */
package com.quanetia.android.local.ttd;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.holidays.model.InventoryObject;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.LclInventoryObject;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsRates;
import com.quanetia.android.local.common.model.listing.LclListingResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class LclTtdPreferenceManager {

    /**
     * Each value is used as a key both in prefObject and in the preferences file. Changing a value
     * leaves data written under the old key unreadable.
     */
    public interface Keys {
        String TTD_LISTING = "ttdListingJson";
        String TTD_SELECTED_COLLECTION_POSITION = "LclSelectedCollectionPosition";
        String TTD_SELECTED_CATEGORY = "LclSelectedCategory";
        String TTD_DETAILS = "ttdDetailsJson";
        String TTD_DETAILS_COMMON_MAP = "TtdDetailsCommonMap";
        String TTD_VBF_COMMON_MAP = "TtdVbfCommonMap";
        String TTD_AVAILABILITY = "ttdAvailabilityJson";
        String TTD_SELECTED_DETAILS_RATES = "LclSelectedDetailsRates";
        String TTD_DATE_OBJECTS = "ttdDateObjects";
        String TTD_SELECTED_DATE = "ttdSelectedDate";
        String TTD_SELECTED_TIME = "ttdSelectedTime";
        String TTD_TIME_OBJECT = "ttdTimeObject";

        // Editorial field
        String TTD_EDITORIAL_MAP = "TtdEditorialMap";

        //Analytics data
        String TTD_COLLECTION_VIEWS_IN_SESSION = "TtdCollectionViewsIS";
        String TTD_COLLECTION_VIEWS_SINCE_LAST_BOOKED = "TtdCollectionViewsSLB";
        String TTD_ACTIVITY_DETAIL_VIEWS_IN_SESSION = "TtdActivityDetailViewsIS";
        String TTD_ABOUT_VIEWS_IN_SESSION = "TtdAboutViewsIS";
        String TTD_INCLUSION_VIEWS_IN_SESSION = "TtdInclusionViewsIS";
        String TTD_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED = "TtdActivityDetailViewsSLB";
        String TTD_LAST_ACTIVITY_BOOKED_DATE = "TtdLastActivityBookDate";
        String TTD_TOTAL_NO_OF_BOOKINGS = "TtdTotalBookings";
        String CLEVERTAP_TTD_LOG_MAP = "c_ttd_log_map";

    }

    /**
     * Created lazily by instance() from the application context, then reused for the rest of the
     * process.
     */
    private static LclTtdPreferenceManager sInstance;
    private SharedPreferences mPreferences;
    /**
     * One editor is reused for every write. Each put is followed at once by apply() or commit(),
     * so no edit waits for a later flush.
     */
    private SharedPreferences.Editor mEditor;

    private static final String LCL_TTD_PREF_FILE_NAME = "LclTtdPrefs";

    /**
     * Holds a different value type per key: parsed models, raw strings, boxed ints, maps or dates.
     * Getters cast according to the key, and for most of them a null value counts as a cache miss.
     */
    public static Map<String, Object> prefObject;

    public static LclTtdPreferenceManager instance() {
        if (sInstance == null) {
            sInstance = new LclTtdPreferenceManager(CleartripApplication.getContext());
        }
        return sInstance;
    }

    /**
     * Availability entries keyed by rate ID. After a load or a write this is the same instance
     * cached under TTD_AVAILABILITY, so emptying one empties the other.
     */
    private static HashMap<String, LclAvailability> lclAvailabilityHashMap = new HashMap<String, LclAvailability>();


    private LclTtdPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(LCL_TTD_PREF_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
        // Replaces the static cache whenever an instance is built. Since instance() builds only
        // one, the cache starts empty once per process.
        prefObject = new HashMap<>();
    }

    /**
     * apply() writes to disk asynchronously. The raw string is cached as well, which is the form
     * getStringFromPref expects to find.
     */
    private void setDataToPreferences(String key, String object) {
        try {
            mEditor.putString(key, object).apply();
            prefObject.put(key, object);
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * Used by setters that cache a parsed object themselves, so the cache holds the object for
     * those keys, never the raw string.
     */
    private void setDataOnlyToPreferences(String key, String object) {
        try {
            mEditor.putString(key, object).apply();
        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    /**
     * Defaults give callers valid empty JSON text, either an array or an object, when the key is
     * missing.
     */
    private String getStringFromPrefArray(String key) {
        return getStringFromPref(key, "[]");
    }

    private String getStringFromPrefObject(String key) {
        return getStringFromPref(key, "{}");
    }

    private String getStringFromPrefEmpty(String key) {
        return getStringFromPref(key, "");
    }

    /**
     * Returns the cached text when it is non-empty. Otherwise it reads the disk copy, caches it
     * (possibly null) and returns it or the default. Example: for a key never written, the cache
     * gets null and getStringFromPrefEmpty returns "". Because a null or empty cached value counts
     * as a miss, such keys are re-read from disk on every call.
     */
    private String getStringFromPref(String key, String defaultValue) {
        try {
            if (prefObject != null && prefObject.get(key) != null) {
                String value = prefObject.get(key).toString();
                if (!TextUtils.isEmpty(value))
                    return prefObject.get(key).toString();
            }
        } catch (Exception ec) {
            CleartripUtils.handleException(ec);
        }
        prefObject.put(key, mPreferences.getString(key, null));
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * Parses the token once up front so getTtdDetails can return the object without deserializing.
     * Only the raw token is persisted.
     */
    public void setTtdDetails(String token) {
        LclDetails details = CleartripSerializer.deserialize(token, LclDetails.class,
                "setTtdDetails");
        prefObject.put(Keys.TTD_DETAILS, details);
        setDataOnlyToPreferences(Keys.TTD_DETAILS, token);

    }

    /**
     * A null parse result is cached as null, which still counts as a miss, so the disk copy is
     * parsed again on the next call.
     */
    public LclDetails getTtdDetails() {
        if (prefObject.get(Keys.TTD_DETAILS) == null) {
            LclDetails details = CleartripSerializer.deserialize(mPreferences.getString(Keys.TTD_DETAILS, null),
                    LclDetails.class, "getTtdDetails");
            prefObject.put(Keys.TTD_DETAILS, details);
            return details;
        }
        return (LclDetails) prefObject.get(Keys.TTD_DETAILS);
    }

    /**
     * The live object goes into the cache while a JSON snapshot goes to disk. Later changes to
     * that object therefore show through getTtdListing until the cache is reset or the process
     * restarts.
     */
    public void setTtdListing(LclListingResponse listingModel) {
        prefObject.put(Keys.TTD_LISTING, listingModel);
        setDataOnlyToPreferences(Keys.TTD_LISTING, CleartripSerializer.serialize(listingModel, LclListingResponse.class, "setTtdListing"));
    }

    public LclListingResponse getTtdListing() {
        if (prefObject.get(Keys.TTD_LISTING) == null) {
            LclListingResponse listing = CleartripSerializer.deserialize(mPreferences.getString(Keys.TTD_LISTING, null),
                    LclListingResponse.class, "getTtdListing");
            prefObject.put(Keys.TTD_LISTING, listing);
            return listing;
        }
        return (LclListingResponse) prefObject.get(Keys.TTD_LISTING);
    }

    /**
     * Adds one rate's availability to the shared map and persists the whole map as a single JSON
     * string under TTD_AVAILABILITY.
     */
    public void setTtdAvailability(String rateId, String token) {
        LclAvailability availablityModel = CleartripSerializer.deserialize(token, LclAvailability.class,
                "setTtdAvailability");
        // When nothing is held in memory, the stored map is loaded first. This way, adding one
        // rate after a process restart does not overwrite rates persisted earlier.
        if ((lclAvailabilityHashMap == null || lclAvailabilityHashMap.isEmpty())
                && prefObject.get(Keys.TTD_AVAILABILITY) == null) {
            Type type = new TypeToken<HashMap<String, LclAvailability>>() {
            }.getType();
            HashMap<String, LclAvailability> storedMap = CleartripSerializer.deserialize(
                    mPreferences.getString(Keys.TTD_AVAILABILITY, null), type, "setTtdAvailability");
            if (storedMap != null) {
                lclAvailabilityHashMap = storedMap;
            }
        }
        // Covers the case where neither memory nor disk supplied a map.
        if (null == lclAvailabilityHashMap) {
            lclAvailabilityHashMap = new HashMap<>();
        }
        lclAvailabilityHashMap.put(rateId, availablityModel);
        prefObject.put(Keys.TTD_AVAILABILITY, lclAvailabilityHashMap);
        setDataOnlyToPreferences(Keys.TTD_AVAILABILITY, CleartripSerializer.serialize(lclAvailabilityHashMap, "setTtdAvailability", "LclTtdPreferenceManager"));
    }

    /**
     * Returns the entry for the selected rate's ID. When no rate is selected, the ID stays "" and
     * is looked up as such.
     */
    public LclAvailability getTtdAvailability() {

        String ratesID = "";
        // On its first call getTtdSelectedRates may load the rate from disk and cache it, so the
        // second call here is a cache hit.
        if (getTtdSelectedRates() != null) {
            ratesID = getTtdSelectedRates().getRateID();
        }

        LclAvailability lclAvailability = null;
        if (lclAvailabilityHashMap != null && !lclAvailabilityHashMap.isEmpty() && lclAvailabilityHashMap.containsKey(ratesID)) {
            lclAvailability = lclAvailabilityHashMap.get(ratesID);
        }

        // Falls back to disk only when the cache slot is empty. If a map is cached but lacks this
        // ID, null is returned without reading disk. Example: with entries for "A" and "B" cached
        // and rate "C" selected, the result is null.
        if (lclAvailability == null && (prefObject.get(Keys.TTD_AVAILABILITY) == null)) {
            Type type = new TypeToken<HashMap<String, LclAvailability>>() {
            }.getType();
            // Reassigns the static map, replacing anything the setter built. A null parse leaves
            // it null, which setTtdAvailability later replaces with a new map.
            lclAvailabilityHashMap = CleartripSerializer.deserialize(mPreferences.getString(Keys.TTD_AVAILABILITY, null),
                    type, "getTtdAvailability");
            if (lclAvailabilityHashMap != null) {
                prefObject.put(Keys.TTD_AVAILABILITY, lclAvailabilityHashMap);
                return lclAvailabilityHashMap.get(ratesID);
            }
        }
        return lclAvailability;

    }

    /**
     * The rate saved here is the one whose ID getTtdAvailability uses to pick an availability
     * entry.
     */
    public void setTtdSelectedRates(LclDetailsRates rateModel) {
        prefObject.put(Keys.TTD_SELECTED_DETAILS_RATES, rateModel);
        setDataOnlyToPreferences(Keys.TTD_SELECTED_DETAILS_RATES, CleartripSerializer.serialize(rateModel, LclDetailsRates.class, "setTtdListing"));
    }

    public LclDetailsRates getTtdSelectedRates() {
        if (prefObject.get(Keys.TTD_SELECTED_DETAILS_RATES) == null) {
            LclDetailsRates rates = CleartripSerializer.deserialize(mPreferences.getString(Keys.TTD_SELECTED_DETAILS_RATES, null),
                    LclDetailsRates.class, "getTtdListing");
            prefObject.put(Keys.TTD_SELECTED_DETAILS_RATES, rates);
            return rates;
        }
        return (LclDetailsRates) prefObject.get(Keys.TTD_SELECTED_DETAILS_RATES);
    }

    /**
     * The caller's instance is cached, while the JSON snapshot taken here is what survives a
     * restart.
     */
    public void setTtdDateObjects(LclInventoryObject dateObjects) {
        String jsonString = CleartripSerializer.serialize(dateObjects, LclInventoryObject.class, "setTtdDateObjects");
        prefObject.put(Keys.TTD_DATE_OBJECTS, dateObjects);
        setDataOnlyToPreferences(Keys.TTD_DATE_OBJECTS, jsonString);
    }

    public LclInventoryObject getTtdDateObjects() {
        if (prefObject.get(Keys.TTD_DATE_OBJECTS) == null) {
            LclInventoryObject rates = CleartripSerializer.deserialize(mPreferences.getString(Keys.TTD_DATE_OBJECTS, null),
                    LclInventoryObject.class, "getTtdDateObjects");
            prefObject.put(Keys.TTD_DATE_OBJECTS, rates);
            return rates;
        }
        return (LclInventoryObject) prefObject.get(Keys.TTD_DATE_OBJECTS);
    }

    /**
     * The date is kept as a Date in memory and as text on disk in the
     * DateUtils.ddMMyyyyHHmmSlashSeparated pattern. getTtdSelectedDate parses with the same
     * pattern, so the two must change together.
     */
    public void setTtdSelectedDate(Date selectedDate) {
        prefObject.put(Keys.TTD_SELECTED_DATE, selectedDate);
        if (selectedDate == null) {
            // Passing null to putString removes the key from the preferences file.
            setDataOnlyToPreferences(Keys.TTD_SELECTED_DATE, null);
        } else {
            setDataOnlyToPreferences(Keys.TTD_SELECTED_DATE, DateUtils.dateToString(selectedDate, DateUtils.ddMMyyyyHHmmSlashSeparated));
        }
    }

    /**
     * A date parsed from disk is not put back in the cache, so each call parses again until the
     * setter runs. An empty string, as written by clearDetails, yields null.
     */
    public Date getTtdSelectedDate() {
        Date date = (Date) prefObject.get(Keys.TTD_SELECTED_DATE);
        if (date == null) {
            String dateStr = mPreferences.getString(Keys.TTD_SELECTED_DATE, null);
            if (!TextUtils.isEmpty(dateStr)) {
                date = DateUtils.dateFromString(dateStr, DateUtils.ddMMyyyyHHmmSlashSeparated);
            }
        }

        return date;
    }

    /**
     * The time object and selected time live only in memory and are lost when the process ends.
     * clearDetails still writes empty strings for these keys on disk.
     */
    public void setTtdTimeObject(InventoryObject timeObject) {
        prefObject.put(Keys.TTD_TIME_OBJECT, timeObject);
    }

    public InventoryObject getTtdTimeObject() {
        return (InventoryObject) prefObject.get(Keys.TTD_TIME_OBJECT);
    }

    public void setTtdSelectedTime(String timeSlot) {
        prefObject.put(Keys.TTD_SELECTED_TIME, timeSlot);
    }

    public String getTtdSelectedTime() {
        return (String) prefObject.get(Keys.TTD_SELECTED_TIME);
    }

    /**
     * Stored as an int on disk and as a boxed Integer in the cache.
     */
    public void setTtdSelectedCollectionPosition(int position) {
        mEditor.putInt(Keys.TTD_SELECTED_COLLECTION_POSITION, position).apply();
        prefObject.put(Keys.TTD_SELECTED_COLLECTION_POSITION, position);
    }

    /**
     * Returns -1 when no position was ever saved. If the cache holds the key with a null value,
     * unboxing throws, the exception is swallowed, and -1 is returned without consulting disk.
     */
    public int getTtdSelectedCollectionPosition() {
        int pos = -1;
        try {
            if (prefObject.containsKey(Keys.TTD_SELECTED_COLLECTION_POSITION))
                pos = (int) prefObject.get(Keys.TTD_SELECTED_COLLECTION_POSITION);
            else
                pos = mPreferences.getInt(Keys.TTD_SELECTED_COLLECTION_POSITION, -1);
        } catch (Exception e) {
            // No action needed
        }

        return pos;

    }

    /**
     * Goes through setDataToPreferences, so the raw string is cached, unlike the model setters.
     */
    public void setTtdSelectedCategory(String category) {
        setDataToPreferences(Keys.TTD_SELECTED_CATEGORY, category);
    }

    public String getTtdSelectedCategory() {
        return getStringFromPrefEmpty(Keys.TTD_SELECTED_CATEGORY);
    }

    // Set common data of the details flow
    public void setTtdDetailsCommonMap(HashMap<String, Object> map) {
        // A copy is stored so later changes to the caller's map do not alter the cached or
        // persisted data. A null map is cached and serialized as null.
        HashMap<String, Object> detailsCommonMap = null;
        if (map != null) {
            detailsCommonMap = new HashMap<>(map);
        }
        prefObject.put(Keys.TTD_DETAILS_COMMON_MAP, detailsCommonMap);
        setDataOnlyToPreferences(Keys.TTD_DETAILS_COMMON_MAP, CleartripSerializer.serialize(detailsCommonMap, "setTtdDetailsCommonMap", "LclTtdPreferenceManager"));
    }

    /**
     * Reads memory first, then disk, and hands back a new shallow copy. Adding or removing keys on
     * it has no effect until setTtdDetailsCommonMap is called, but mutable values inside are still
     * shared.
     */
    public HashMap<String, Object> getTtdDetailsCommonMap() {
        HashMap<String, Object> detailsCommonMap;

        if (prefObject.get(Keys.TTD_DETAILS_COMMON_MAP) == null) {
            String detailsCommonMapJsonString = mPreferences.getString(Keys.TTD_DETAILS_COMMON_MAP, null);
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            detailsCommonMap = (HashMap<String, Object>)CleartripSerializer.deserialize(detailsCommonMapJsonString, type, "getTtdDetailsCommonMap");
            prefObject.put(Keys.TTD_DETAILS_COMMON_MAP, detailsCommonMap);
        }
        else {
            detailsCommonMap = (HashMap<String, Object>)prefObject.get(Keys.TTD_DETAILS_COMMON_MAP);
        }

        // When nothing is stored, an empty map is persisted through the setter, so the next call
        // is a cache hit instead of another disk read.
        if (detailsCommonMap == null) {
            detailsCommonMap = new HashMap<>();
            setTtdDetailsCommonMap(detailsCommonMap);
        }
        else {
            // Return a copy so callers do not modify the cached map
            detailsCommonMap = new HashMap<>(detailsCommonMap);
        }

        return detailsCommonMap;
    }

    /* Set common VBF passing data
     */
    public void setTtdVbfCommonMap(HashMap<String, Object> map) {
        // Follows the same copy-then-store rule as the details common map, under
        // TTD_VBF_COMMON_MAP.
        HashMap<String, Object> detailsCommonMap = null;
        if (map != null) {
            detailsCommonMap = new HashMap<>(map);
        }
        prefObject.put(Keys.TTD_VBF_COMMON_MAP, detailsCommonMap);
        setDataOnlyToPreferences(Keys.TTD_VBF_COMMON_MAP, CleartripSerializer.serialize(detailsCommonMap, "setTtdVbfCommonMap", "LclTtdPreferenceManager"));
    }

    /**
     * Mirrors getTtdDetailsCommonMap: cache, then disk, then an empty map persisted on first use.
     * Every path returns a new map rather than the cached one.
     */
    public HashMap<String, Object> getTtdVbfCommonMap() {
        HashMap<String, Object> detailsCommonMap;

        if (prefObject.get(Keys.TTD_VBF_COMMON_MAP) == null) {
            String detailsCommonMapJsonString = mPreferences.getString(Keys.TTD_VBF_COMMON_MAP, null);
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            detailsCommonMap = (HashMap<String, Object>)CleartripSerializer.deserialize(detailsCommonMapJsonString, type, "getTtdVbfCommonMap");
            prefObject.put(Keys.TTD_VBF_COMMON_MAP, detailsCommonMap);
        }
        else {
            detailsCommonMap = (HashMap<String, Object>)prefObject.get(Keys.TTD_VBF_COMMON_MAP);
        }

        if (detailsCommonMap == null) {
            detailsCommonMap = new HashMap<>();
            setTtdVbfCommonMap(detailsCommonMap);
        }
        else {
            // Return a copy so callers do not modify the cached map
            detailsCommonMap = new HashMap<>(detailsCommonMap);
        }

        return detailsCommonMap;
    }


    /** Set common TTD editorial data
     */
    public void setTtdEditorialMap(HashMap<String, Object> map) {
        // Same copy-then-store rule; this key is not touched by clearDetails or clear, so
        // editorial data outlives both.
        HashMap<String, Object> detailsCommonMap = null;
        if (map != null) {
            detailsCommonMap = new HashMap<>(map);
        }
        prefObject.put(Keys.TTD_EDITORIAL_MAP, detailsCommonMap);
        setDataOnlyToPreferences(Keys.TTD_EDITORIAL_MAP, CleartripSerializer.serialize(detailsCommonMap, "setTtdEditorialMap", "LclTtdPreferenceManager"));
    }

    /**
     * Mirrors the other map getters, including persisting an empty map when none exists, so an
     * empty result is cached after the first call.
     */
    public HashMap<String, Object> getTtdEditorialMap() {
        HashMap<String, Object> editorialMap;

        if (prefObject.get(Keys.TTD_EDITORIAL_MAP) == null) {
            String editorialMapJsonString = mPreferences.getString(Keys.TTD_EDITORIAL_MAP, null);
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            editorialMap = (HashMap<String, Object>)CleartripSerializer.deserialize(editorialMapJsonString, type, "getTtdVbfCommonMap");
            prefObject.put(Keys.TTD_EDITORIAL_MAP, editorialMap);
        }
        else {
            editorialMap = (HashMap<String, Object>)prefObject.get(Keys.TTD_EDITORIAL_MAP);
        }

        if (editorialMap == null) {
            editorialMap = new HashMap<>();
            setTtdEditorialMap(editorialMap);
        }
        else {
            // Return a copy so callers do not modify the cached map
            editorialMap = new HashMap<>(editorialMap);
        }

        return editorialMap;
    }


    //#region Analytics

    public void logCollectionViewed () {
        // Counters are read from and written to disk only, never cached. Each call adds one to
        // both the in-session and since-last-booked collection counts.
        int noOfCollections = getNoOfCollectionsViewedInSession() + 1;
        int noOfCollectionsSLB = getNoOfCollectionsViewedSinceLastBookedActivity() + 1;

        // commit() writes synchronously, so each counter update blocks on disk. Two separate
        // commits mean two writes.
        mEditor.putInt(Keys.TTD_COLLECTION_VIEWS_IN_SESSION, noOfCollections).commit();
        mEditor.putInt(Keys.TTD_COLLECTION_VIEWS_SINCE_LAST_BOOKED, noOfCollectionsSLB).commit();
    }

    public void logActivityDetailsViewed () {
        int nDActivityDetailsIS = getNoOfActivityDetailsViewedInSession() + 1;
        int nDActivityDetailsSLB = getNoOfActivityDetailsViewedSinceLastBookedActivity() + 1;
        mEditor.putInt(Keys.TTD_ACTIVITY_DETAIL_VIEWS_IN_SESSION, nDActivityDetailsIS).commit();
        mEditor.putInt(Keys.TTD_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, nDActivityDetailsSLB).commit();

    }

    public void logAboutAndHighlightsViewed () {
        int noOfAboutViewedIS = getNoOfAboutAndHighlightsViewedInSession() + 1;
        mEditor.putInt(Keys.TTD_ABOUT_VIEWS_IN_SESSION, noOfAboutViewedIS).commit();
    }

    public void logInclusionsViewed () {
        int noOfInclusionViewedIS = getNoOfInclusionsViewedInSession() + 1;
        mEditor.putInt(Keys.TTD_INCLUSION_VIEWS_IN_SESSION, noOfInclusionViewedIS).commit();
    }

    /**
     * Increments the lifetime booking count and records the current time in milliseconds. It then
     * zeroes the since-last-booked counters and leaves the in-session counters alone.
     */
    public void logActivityBooked () {
        int nOOfActivitiesBooked = getTotalNoOfActivitiesBooked() + 1;
        mEditor.putInt(Keys.TTD_TOTAL_NO_OF_BOOKINGS, nOOfActivitiesBooked).commit();
        mEditor.putLong(Keys.TTD_LAST_ACTIVITY_BOOKED_DATE, System.currentTimeMillis()).commit();
        // Runs after the new total and timestamp are committed, so a reader never sees reset
        // counters without the booking that caused them.
        clearActivityBookedBasedProps();
    }

    public int getNoOfCollectionsViewedInSession() {
        return mPreferences.getInt(Keys.TTD_COLLECTION_VIEWS_IN_SESSION, 0);
    }

    public int getNoOfCollectionsViewedSinceLastBookedActivity() {
        return mPreferences.getInt(Keys.TTD_COLLECTION_VIEWS_SINCE_LAST_BOOKED, 0);
    }

    public int getNoOfActivityDetailsViewedInSession() {
        return mPreferences.getInt(Keys.TTD_ACTIVITY_DETAIL_VIEWS_IN_SESSION, 0);
    }

    public int getNoOfActivityDetailsViewedSinceLastBookedActivity() {
        return mPreferences.getInt(Keys.TTD_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, 0);
    }

    public int getNoOfAboutAndHighlightsViewedInSession() {
        return mPreferences.getInt(Keys.TTD_ABOUT_VIEWS_IN_SESSION, 0);
    }

    public int getNoOfInclusionsViewedInSession() {
        return mPreferences.getInt(Keys.TTD_INCLUSION_VIEWS_IN_SESSION, 0);
    }

    public int getTotalNoOfActivitiesBooked() {
        return mPreferences.getInt(Keys.TTD_TOTAL_NO_OF_BOOKINGS, 0);
    }

    /**
     * 0 is the read default, so it means no booking was recorded and yields null.
     */
    public Date getLastBookedActivityDate() {
        Date date = null;
        long millis = mPreferences.getLong(Keys.TTD_LAST_ACTIVITY_BOOKED_DATE, 0);
        if (millis != 0) {
            date = new Date(millis);
        }
        return date;
    }

    /**
     * Routes through the setter's null branch, which clears both tiers.
     */
    public void clearClevertapLogMapValues() {

        setClevertapLogMap(null);

    }

    /** Set clevertap log map
     */
    public void setClevertapLogMap(ArrayMap<String, Object> map) {
        // A null map is cached as null and stored on disk as an empty string instead of being
        // removed.
        if (null == map) {
            prefObject.put(Keys.CLEVERTAP_TTD_LOG_MAP, null);
            mEditor.putString(Keys.CLEVERTAP_TTD_LOG_MAP, "").commit();
        } else {
            prefObject.put(Keys.CLEVERTAP_TTD_LOG_MAP, map);
            mEditor.putString(Keys.CLEVERTAP_TTD_LOG_MAP, CleartripSerializer.serialize(map, "setTTDClevertapLogMap", "LclTtdPreferenceManager")).commit();
        }
    }

    public ArrayMap<String, Object> getClevertapLogMap() {

        ArrayMap<String, Object> clevertapLogMap = null;

        // A cached null is treated as a miss, the same as an absent key.
        if ((prefObject.containsKey(Keys.CLEVERTAP_TTD_LOG_MAP)) &&
                (prefObject.get(Keys.CLEVERTAP_TTD_LOG_MAP) != null)) {
            clevertapLogMap = (ArrayMap<String, Object>)prefObject.get(Keys.CLEVERTAP_TTD_LOG_MAP);
        }
        else {
            // The disk value is parsed with string values and is not cached, so every call after a
            // clear reads disk again. The empty string written by a clear is non-null and is still
            // passed to the parser.
            String clevertapLogMapString = mPreferences.getString(Keys.CLEVERTAP_TTD_LOG_MAP, null);
            Type type = new TypeToken<ArrayMap<String, String>>() {
            }.getType();
            if (clevertapLogMapString != null)
                clevertapLogMap = CleartripSerializer.deserialize(clevertapLogMapString, type, "getTTDClevertapLogMap");
        }

        return clevertapLogMap;

    }

    //#endregion

    public void clearDetails() {
        // Emptied in place, so the same instance referenced from the cache is emptied too.
        if (lclAvailabilityHashMap != null) {
            lclAvailabilityHashMap.clear();
        }

        // Null cache slots make the getters miss and fall back to disk, which is why the empty
        // strings below are also written. Listing, category, collection position and editorial map
        // are kept.
        prefObject.put(Keys.TTD_DETAILS, null);
        prefObject.put(Keys.TTD_AVAILABILITY, null);
        prefObject.put(Keys.TTD_DATE_OBJECTS, null);
        prefObject.put(Keys.TTD_SELECTED_DATE, null);
        prefObject.put(Keys.TTD_SELECTED_TIME, null);
        prefObject.put(Keys.TTD_TIME_OBJECT, null);
        prefObject.put(Keys.TTD_SELECTED_DETAILS_RATES, null);
        prefObject.put(Keys.TTD_DETAILS_COMMON_MAP, null);
        prefObject.put(Keys.TTD_VBF_COMMON_MAP, null);
        // commit() makes each cleared value durable before the method returns.
        mEditor.putString(Keys.TTD_DETAILS, "").commit();
        mEditor.putString(Keys.TTD_AVAILABILITY, "").commit();
        mEditor.putString(Keys.TTD_DATE_OBJECTS, "").commit();
        mEditor.putString(Keys.TTD_SELECTED_DATE, "").commit();
        mEditor.putString(Keys.TTD_SELECTED_TIME, "").commit();
        mEditor.putString(Keys.TTD_TIME_OBJECT, "").commit();
        mEditor.putString(Keys.TTD_SELECTED_DETAILS_RATES, "").commit();
        mEditor.putString(Keys.TTD_DETAILS_COMMON_MAP, "").commit();
        mEditor.putString(Keys.TTD_VBF_COMMON_MAP, "").commit();
    }

    /**
     * Clears everything clearDetails does plus the listing. Analytics counters, category, position
     * and editorial map are left untouched.
     */
    public void clear() {
        clearDetails();
        prefObject.put(Keys.TTD_LISTING, null);
        mEditor.putString(Keys.TTD_LISTING, "").commit();
    }

    /**
     * Resets only the in-session counters. The since-last-booked and lifetime counts persist.
     */
    public void clearSessionBasedProps() {
        mEditor.putInt(Keys.TTD_COLLECTION_VIEWS_IN_SESSION, 0).commit();
        mEditor.putInt(Keys.TTD_ACTIVITY_DETAIL_VIEWS_IN_SESSION, 0).commit();
        mEditor.putInt(Keys.TTD_ABOUT_VIEWS_IN_SESSION, 0).commit();
        mEditor.putInt(Keys.TTD_INCLUSION_VIEWS_IN_SESSION, 0).commit();
    }

    /**
     * Called by logActivityBooked once the booking is recorded, so the since-last-booked counts
     * restart from zero.
     */
    public void clearActivityBookedBasedProps() {
        mEditor.putInt(Keys.TTD_COLLECTION_VIEWS_SINCE_LAST_BOOKED, 0).commit();
        mEditor.putInt(Keys.TTD_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, 0).commit();
    }
}
