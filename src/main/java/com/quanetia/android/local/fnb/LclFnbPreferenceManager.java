/*
 * Keeps the Fnb flow's state in one private shared-preferences file, with a process-wide in-memory
 * map (prefObject) in front of it. Object entries such as details, listing, selected variant,
 * search criteria, payment map and editorial map are stored as JSON strings. They are deserialized
 * on the first read and served from the cache after that. Availability is held per activity id in
 * a static map that is serialized whole under one key. It is looked up through the selected
 * variant's activity id, so the variant should be set before availability is read. View and
 * booking counters bypass the cache and go straight to preferences, and the clear methods blank
 * both cached entries and stored strings.
 */
package com.quanetia.android.local.fnb;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.common.model.LclAvailability;
import com.quanetia.android.local.common.model.details.LclDetails;
import com.quanetia.android.local.common.model.details.LclDetailsLocation;
import com.quanetia.android.local.common.model.listing.LclListingResponse;
import com.quanetia.android.local.fnb.model.LclFnbSearchCriteria;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A lazily created singleton; every instance method shares one SharedPreferences file, one editor
 * and the static caches below.
 */
@HanselInclude
public class LclFnbPreferenceManager {

    /**
     * Name of the preferences file every key in Keys is written to; it is opened with mode 0,
     * which is Context.MODE_PRIVATE.
     */
    private static final String LCL_FNB_PREF_FILE_NAME = "LclFnbPrefs";

    /**
     * One editor is reused for all writes; apply() persists asynchronously, while commit() writes
     * before returning.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Shared cache keyed by the Keys constants; the value type depends on the setter, a raw String
     * for setDataToPreferences or a deserialized model for the object setters. It is replaced with
     * an empty map whenever an instance is constructed.
     */
    public static Map<String, Object> prefObject;
    /**
     * Static map from activity id to availability; setFnbAvailability adds to it and clearDetails
     * replaces it with a fresh empty map.
     */
    private static HashMap<String, LclAvailability> lclAvailabilityHashMap = new HashMap<>();

    private LclFnbPreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(LCL_FNB_PREF_FILE_NAME, 0);
        mEditor = mPreferences.edit();
        prefObject = new HashMap<>();
    }

    private static LclFnbPreferenceManager sInstance;

    /**
     * The first call builds the instance from the application context, and later calls return that
     * same object.
     */
    public static LclFnbPreferenceManager instance() {
        if (sInstance == null) {
            sInstance = new LclFnbPreferenceManager(CleartripApplication.getContext());
        }
        return sInstance;
    }

    /**
     * Writes the raw string to preferences and to the cache, so a following getStringFromPref
     * returns it without a disk read.
     */
    private void setDataToPreferences(String key, String metaData) {
        try {
            mEditor.putString(key, metaData).apply();
            prefObject.put(key, metaData);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Writes only to preferences; callers put the deserialized object into prefObject themselves,
     * so the cache holds the model while disk holds JSON.
     */
    private void setDataOnlyToPreferences(String key, String str) {
        try {
            mEditor.putString(key, str).apply();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Falls back to an empty JSON array when the key was never stored.
     */
    private String getStringFromPrefArray(String keys) {
        return getStringFromPref(keys, "[]");
    }

    /**
     * Falls back to an empty JSON object when the key was never stored.
     */
    private String getStringFromPrefObject(String keys) {
        return getStringFromPref(keys, "{}");
    }

    private String getStringFromPrefEmpty(String keys) {
        return getStringFromPref(keys, "");
    }

    /**
     * Serves a non-empty cached value, otherwise reads preferences; a never-written key with
     * default "[]" caches null and returns "[]", so the next call reads disk again.
     */
    private String getStringFromPref(String key, String defaultVal) {
        try {
            // An empty cached string is treated as a miss and falls through to the preferences
            // read.
            if(prefObject!=null && (prefObject.get(key)!=null && !TextUtils.isEmpty(prefObject.get(key).toString())))
                return prefObject.get(key).toString();
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
        // The stored value, not the default, is cached, so a missing key stays null in the cache.
        prefObject.put(key, mPreferences.getString(key, null));
        return mPreferences.getString(key, defaultVal);
    }

    public void setFnbDetails(String fnbDetailsJson) {
        // Parsing happens once here so getFnbDetails can return the object directly; the untouched
        // JSON is what gets persisted.
        LclDetails details = CleartripSerializer.deserialize(fnbDetailsJson, LclDetails.class,"setFnbDetails");
        prefObject.put(Keys.FNB_DETAILS, details);
        setDataOnlyToPreferences(Keys.FNB_DETAILS, fnbDetailsJson);
    }

    public LclDetails getFnbDetails() {
        // A null entry, from a new process or from clearDetails, makes this re-read and re-cache
        // the stored JSON.
        if (prefObject.get(Keys.FNB_DETAILS) == null) {
            LclDetails details = CleartripSerializer.deserialize(
                    mPreferences.getString(Keys.FNB_DETAILS, null), LclDetails.class,"getFnbDetails");
            prefObject.put(Keys.FNB_DETAILS, details);
            return details;
        }
        return (LclDetails) prefObject.get(Keys.FNB_DETAILS);
    }

    public void setFnbListing(LclListingResponse listing) {
        // The caller's object is cached as given, and a serialized copy is persisted for later
        // processes.
        prefObject.put(Keys.FNB_LISTING, listing);
        setDataOnlyToPreferences(Keys.FNB_LISTING, CleartripSerializer.serialize(listing, LclListingResponse.class,"setFnbListing"));
    }

    public LclListingResponse getFnbListing() {
        if (prefObject.get(Keys.FNB_LISTING) == null) {
            LclListingResponse listing = CleartripSerializer.deserialize(
                    mPreferences.getString(Keys.FNB_LISTING, null), LclListingResponse.class,"getFnbListing");
            prefObject.put(Keys.FNB_LISTING, listing);
            return listing;
        }
        return (LclListingResponse) prefObject.get(Keys.FNB_LISTING);
    }

    /**
     * Each call adds or replaces one activity's entry and re-serializes the whole map; calling
     * with "12" and then "15" leaves both entries stored under FNB_AVAILABILITY.
     */
    public void setFnbAvailability(String activityId, String fnbAvailabilityJson) {
        LclAvailability lclAvailability = CleartripSerializer.deserialize(fnbAvailabilityJson, LclAvailability.class,"setFnbAvailability");
        if(lclAvailabilityHashMap ==null)
            lclAvailabilityHashMap = new HashMap<>();
        lclAvailabilityHashMap.put(activityId,lclAvailability);
        prefObject.put(Keys.FNB_AVAILABILITY,lclAvailabilityHashMap);
        setDataOnlyToPreferences(Keys.FNB_AVAILABILITY, CleartripSerializer.serialize(lclAvailabilityHashMap,"setFnbAvailability","LclFnbPreferenceManager"));
    }

    /**
     * Uses the selected variant's activity id as the lookup key, or "" when no variant is set.
     */
    public LclAvailability getFnbAvailability() {
        LclAvailability availability=null;
        String activityId="";
        if(getFnbSelectedVariant()!=null)
            activityId = String.valueOf(getFnbSelectedVariant().getActivityId());

        // Checks the in-memory map first, so recently set availability needs no disk read.
        if(lclAvailabilityHashMap !=null && !lclAvailabilityHashMap.isEmpty() && lclAvailabilityHashMap.containsKey(activityId))
            availability = lclAvailabilityHashMap.get(activityId);

        // Fall back to the stored availability map when nothing is cached in memory
        if (availability == null && prefObject.get(Keys.FNB_AVAILABILITY) == null) {
            // The TypeToken keeps the generic map type that erasure would lose, letting the stored
            // JSON become LclAvailability values instead of plain maps.
            Type availabilityMAP = new TypeToken<HashMap<String, LclAvailability>>(){}.getType();
            String metaDataString = mPreferences.getString(Keys.FNB_AVAILABILITY, null);
            if(metaDataString!=null) {
                // Replaces the static map with the stored one, so later calls hit memory.
                lclAvailabilityHashMap = CleartripSerializer.deserialize(metaDataString, availabilityMAP,"getFnbAvailability");
                if (lclAvailabilityHashMap != null) {
                    prefObject.put(Keys.FNB_AVAILABILITY, lclAvailabilityHashMap);
                    // Returns the entry for the current activity id, or null when the stored map
                    // has none.
                    return lclAvailabilityHashMap.get(activityId);
                }
            }
        }
        // When the cache already holds the availability key but the static map lacks this id, null
        // is returned without consulting preferences.
        return availability;
    }
    /**
     * The value is cached as well, because apply() may not have reached disk when it is read back.
     */
    public void setFnbSelectedCollectionPosition(int collectionPosition) {
        mEditor.putInt(Keys.FNB_SELECTED_COLLECTION_POSITION, collectionPosition).apply();
        prefObject.put(Keys.FNB_SELECTED_COLLECTION_POSITION, collectionPosition);
    }

    /**
     * Checks the cache before preferences; -1 means no selection.
     */
    public int getFnbSelectedCollectionPosition(){
        int pos = -1;
        try{
            if(prefObject.containsKey(Keys.FNB_SELECTED_COLLECTION_POSITION))
                pos = (int)prefObject.get(Keys.FNB_SELECTED_COLLECTION_POSITION);
            else
                pos = mPreferences.getInt(Keys.FNB_SELECTED_COLLECTION_POSITION,-1);

        }catch(Exception e){}
        return pos;
    }


    /**
     * Returns the raw JSON of the whole availability map straight from preferences, bypassing both
     * caches.
     */
    public String getFnbAvailabilityStoredInPref(){
        return mPreferences.getString(Keys.FNB_AVAILABILITY, null);
    }
    /**
     * getFnbAvailability reads this variant's activity id, so changing it changes which
     * availability entry is returned.
     */
    public void setFnbSelectedVariant(LclDetailsLocation selectedVariant) {
        prefObject.put(Keys.SELECTED_LOCATION_VARIANT, selectedVariant);
        setDataOnlyToPreferences(Keys.SELECTED_LOCATION_VARIANT, CleartripSerializer.serialize(selectedVariant, LclDetailsLocation.class,"setFnbSelectedVariant"));
    }

    /**
     * Same lazy load as getFnbDetails: on a null cache entry, read the stored JSON, deserialize it
     * and cache it.
     */
    public LclDetailsLocation getFnbSelectedVariant() {
        if (prefObject.get(Keys.SELECTED_LOCATION_VARIANT) == null) {
            LclDetailsLocation selectedVariant = CleartripSerializer.deserialize(
                    mPreferences.getString(Keys.SELECTED_LOCATION_VARIANT, null), LclDetailsLocation.class,"getFnbSelectedVariant");
            prefObject.put(Keys.SELECTED_LOCATION_VARIANT, selectedVariant);
            return selectedVariant;
        }
        return (LclDetailsLocation) prefObject.get(Keys.SELECTED_LOCATION_VARIANT);
    }

    public void setFnbSearchCriteria(LclFnbSearchCriteria fnbSearchCriteria) {
        prefObject.put(Keys.FNB_SEARCH_CRITERIA, fnbSearchCriteria);
        setDataOnlyToPreferences(Keys.FNB_SEARCH_CRITERIA, CleartripSerializer.serialize(fnbSearchCriteria, LclFnbSearchCriteria.class,"setFnbSearchCriteria"));

    }

    /**
     * Lazily deserializes and caches the stored criteria on the first read after start-up or
     * clearDetails.
     */
    public LclFnbSearchCriteria getFnbSearchCriteria() {
        if (prefObject.get(Keys.FNB_SEARCH_CRITERIA) == null) {
            LclFnbSearchCriteria fnbSearchCriteria = CleartripSerializer.deserialize(
                    mPreferences.getString(Keys.FNB_SEARCH_CRITERIA, null), LclFnbSearchCriteria.class,"getFnbSearchCriteria");
            prefObject.put(Keys.FNB_SEARCH_CRITERIA, fnbSearchCriteria);
            return fnbSearchCriteria;
        }
        return (LclFnbSearchCriteria) prefObject.get(Keys.FNB_SEARCH_CRITERIA);
    }

    public void setFnbPaymentMap(HashMap<String,Object> paymentMap) {
        prefObject.put(Keys.FNB_PAYMENT_MAP, paymentMap);
        // A TypeToken is passed because the map's generic type is erased at runtime.
        setDataOnlyToPreferences(Keys.FNB_PAYMENT_MAP, CleartripSerializer.serialize(paymentMap,new TypeToken<HashMap<String, Object>>() {}.getType(),"setFnbPaymentMap"));

    }

    /**
     * If reading or the cast throws, the empty map created here is returned instead of the stored
     * one.
     */
    public HashMap<String,Object> getFnbPaymentMap() {
            HashMap<String,Object> paymentMap = new HashMap<>();
            try {
                if (prefObject.get(Keys.FNB_PAYMENT_MAP) == null) {
                    paymentMap = CleartripSerializer.deserialize(
                            mPreferences.getString(Keys.FNB_PAYMENT_MAP, null),
                            new TypeToken<HashMap<String, Object>>() {}.getType(),"getFnbPaymentMap");
                    prefObject.put(Keys.FNB_PAYMENT_MAP, paymentMap);
                } else {
                    paymentMap = (HashMap<String, Object>) prefObject.get(Keys.FNB_PAYMENT_MAP);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        return paymentMap;
    }

    public void setFnbEditorialMap(HashMap<String,Object> editorialMap) {
        prefObject.put(Keys.FNB_EDITORIAL_MAP, editorialMap);
        setDataOnlyToPreferences(Keys.FNB_EDITORIAL_MAP, CleartripSerializer.serialize(editorialMap,new TypeToken<HashMap<String, Object>>() {}.getType(),"setFnbEditorialMap"));

    }

    /**
     * Same lazy load as getFnbPaymentMap; an exception leaves the empty map as the result.
     */
    public HashMap<String,Object> getFnbEditorialMap() {
        HashMap<String,Object> editorialMap = new HashMap<>();
        try {
            if (prefObject.get(Keys.FNB_EDITORIAL_MAP) == null) {
                editorialMap = CleartripSerializer.deserialize(
                        mPreferences.getString(Keys.FNB_EDITORIAL_MAP, null),
                        new TypeToken<HashMap<String, Object>>() {}.getType(),"getFnbEditorialMap");
                prefObject.put(Keys.FNB_EDITORIAL_MAP, editorialMap);
            } else {
                editorialMap = (HashMap<String, Object>) prefObject.get(Keys.FNB_EDITORIAL_MAP);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return editorialMap;
    }

    /**
     * Editorial data is cleared only here; clearDetails and clear leave it in place.
     */
    public void clearEditorialData() {
        prefObject.put(Keys.FNB_EDITORIAL_MAP, null);
        mEditor.putString(Keys.FNB_EDITORIAL_MAP, "").commit();
    }

    /**
     * Read, increment, write: with stored counts 3 and 7, the session and since-last-booked
     * counters become 4 and 8.
     */
    public void logCollectionViewed() {
        int inSession = getNoOfCollectionsViewedInSession();
        inSession++;
        int sincelastBooked = getNoOfCollectionsViewedSinceLastBookedActivity();
        sincelastBooked++;
        mEditor.putInt(Keys.FNB_COLLECTION_VIEWS_IN_SESSION, inSession).commit();
        mEditor.putInt(Keys.FNB_COLLECTION_VIEWS_SINCE_LAST_BOOKED, sincelastBooked).commit();
    }

    /**
     * Same read-increment-commit pattern as logCollectionViewed, applied to the two detail-view
     * counters.
     */
    public void logActivityDetailsViewed() {
        int inSession = getNoOfActivityDetailsViewedInSession();
        inSession++;
        int sincelastBooked = getNoOfActivityDetailsViewedSinceLastBookedActivity();
        sincelastBooked++;
        mEditor.putInt(Keys.FNB_ACTIVITY_DETAIL_VIEWS_IN_SESSION, inSession).commit();
        mEditor.putInt(Keys.FNB_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, sincelastBooked).commit();
    }

    /**
     * Only the session counter exists for these views; nothing tracks them since the last booking.
     */
    public void logAboutAndHighlightsViewed() {
        int inSession = getNoOfAboutAndHighlightsViewedInSession();
        inSession++;
        mEditor.putInt(Keys.FNB_ABOUT_VIEWS_IN_SESSION, inSession).commit();
    }

    public void logInclusionsViewed() {
        int inSession = getNoOfInclusionsViewedInSession();
        inSession++;
        mEditor.putInt(Keys.FNB_INCLUSION_VIEWS_IN_SESSION, inSession).commit();
    }

    /**
     * Increments the booking total and records the current time, then resets only the
     * since-last-booked counters; session counters keep counting.
     */
    public void logActivityBooked() {
        int total = getTotalNoOfActivitiesBooked();
        total++;
        mEditor.putInt(Keys.FNB_TOTAL_NO_OF_BOOKINGS, total).commit();
        mEditor.putLong(Keys.FNB_LAST_ACTIVITY_BOOKED_DATE, System.currentTimeMillis()).commit();
        clearActivityBookedBasedProps();
    }

    /**
     * The counter getters read preferences directly with default 0 and are never cached in
     * prefObject.
     */
    public int getNoOfCollectionsViewedInSession() {
        return mPreferences.getInt(Keys.FNB_COLLECTION_VIEWS_IN_SESSION, 0);
    }

    public int getNoOfCollectionsViewedSinceLastBookedActivity() {
        return mPreferences.getInt(Keys.FNB_COLLECTION_VIEWS_SINCE_LAST_BOOKED, 0);
    }

    public int getNoOfActivityDetailsViewedInSession() {
        return mPreferences.getInt(Keys.FNB_ACTIVITY_DETAIL_VIEWS_IN_SESSION, 0);
    }

    public int getNoOfActivityDetailsViewedSinceLastBookedActivity() {
        return mPreferences.getInt(Keys.FNB_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, 0);
    }

    public int getNoOfAboutAndHighlightsViewedInSession() {
        return mPreferences.getInt(Keys.FNB_ABOUT_VIEWS_IN_SESSION, 0);
    }

    public int getNoOfInclusionsViewedInSession() {
        return mPreferences.getInt(Keys.FNB_INCLUSION_VIEWS_IN_SESSION, 0);
    }

    public int getTotalNoOfActivitiesBooked() {
        return mPreferences.getInt(Keys.FNB_TOTAL_NO_OF_BOOKINGS, 0);
    }

    /**
     * -1 means no activity position has been stored.
     */
    public int getSelectedActivityPosition() {
        return mPreferences.getInt(Keys.FNB_ACTIVITY_POSITION, -1);
    }

    public void setSelectedActivityPosition(int position) {
        mEditor.putInt(Keys.FNB_ACTIVITY_POSITION, position).commit();
    }

    public long getScreenTime() {
        return mPreferences.getLong(Keys.SCREEN_TIME, 0L);
    }

    /**
     * commit() is used so the value is on disk before the call returns.
     */
    public void setScreenTime(long screenTime) {
        mEditor.putLong(Keys.SCREEN_TIME, screenTime).commit();
    }

    public String getPaymentMode() {
        return mPreferences.getString(Keys.PAYMENT_MODE, "");
    }

    public void setPaymentMode(String paymentMode) {
        mEditor.putString(Keys.PAYMENT_MODE, paymentMode).commit();
    }

    /**
     * -1 means no variant position; clearDetails resets it to this value.
     */
    public int getSelectedVariantPosition() {
        return mPreferences.getInt(Keys.FNB_VARIANT_POSITION, -1);
    }

    public void setSelectedVariantPosition(int position) {
        mEditor.putInt(Keys.FNB_VARIANT_POSITION, position).commit();
    }

    /**
     * 0 is the absent value, so a missing booking time yields null rather than a date at epoch
     * zero.
     */
    public Date getLastBookedActivityDate() {
        Date lastBookedDate = null;
        long lastBookedActivityTime = mPreferences.getLong(Keys.FNB_LAST_ACTIVITY_BOOKED_DATE, 0L);
        if (lastBookedActivityTime != 0) {
            lastBookedDate = new Date(lastBookedActivityTime);
        }

        return lastBookedDate;
    }

    public String getFnbSelectedActivityIdVariantId() {
        return mPreferences.getString(Keys.FNB_ACTIVITY_ID_VARIANT_ID,"");
    }

    public void setFnbSelectedActivityIdVariantId(String activityId) {
        mEditor.putString(Keys.FNB_ACTIVITY_ID_VARIANT_ID,activityId).commit();
    }

    /**
     * Delegates to the null branch of setClevertapLogMap, which blanks both the cache and the
     * stored string.
     */
    public void clearClevertapLogMapValues() {
        setClevertapLogMap(null);
    }

    /**
     * Null caches null and stores an empty string; otherwise the map is cached and its serialized
     * form committed.
     */
    public void setClevertapLogMap(ArrayMap<String, Object> clevertapLogMap) {
        if(clevertapLogMap == null) {
            prefObject.put(Keys.CLEVERTAP_LOG_MAP, null);
            mEditor.putString(Keys.CLEVERTAP_LOG_MAP, "").commit();
        }else{
            prefObject.put(Keys.CLEVERTAP_LOG_MAP, clevertapLogMap);
            mEditor.putString(Keys.CLEVERTAP_LOG_MAP, CleartripSerializer.serialize(clevertapLogMap, "setEventClevertapLogMap", "LclEventPreferenceManager")).commit();
        }
    }

    /**
     * On a miss, the map is rebuilt from the stored string but not put back in the cache, so each
     * call parses again until the setter runs.
     */
    public ArrayMap<String, Object> getClevertapLogMap() {
        if (!prefObject.containsKey(Keys.CLEVERTAP_LOG_MAP) || prefObject.get(Keys.CLEVERTAP_LOG_MAP) == null) {
            String clvtLogMapStr = mPreferences.getString(Keys.CLEVERTAP_LOG_MAP, null);
            Type mapType = new TypeToken<ArrayMap<String, String>>(){}.getType();
            ArrayMap<String, Object> clevertapLogMap = null;
            if(clvtLogMapStr!=null)
                clevertapLogMap = CleartripSerializer.deserialize(clvtLogMapStr,mapType,"getEventClevertapLogMap");
            return clevertapLogMap;
        } else {
            return (ArrayMap<String, Object>) prefObject.get(Keys.CLEVERTAP_LOG_MAP);
        }
    }

    /**
     * Resets the per-activity state: empties the availability map, nulls the listed cache entries,
     * blanks their stored strings and sets the variant position to -1; listing, editorial map,
     * counters and selected collection are kept.
     */
    public void clearDetails() {
        if(lclAvailabilityHashMap!=null)
            lclAvailabilityHashMap.clear();
        // A fresh map is assigned after clear() so the static field is never left null.
        lclAvailabilityHashMap = new HashMap<>();
        prefObject.put(Keys.FNB_DETAILS, null);
        prefObject.put(Keys.FNB_AVAILABILITY, null);
        prefObject.put(Keys.SELECTED_LOCATION_VARIANT, null);
        prefObject.put(Keys.FNB_SEARCH_CRITERIA, null);
        prefObject.put(Keys.FNB_PAYMENT_MAP, null);
        prefObject.put(Keys.FNB_ACTIVITY_ID_VARIANT_ID, null);
        mEditor.putString(Keys.FNB_DETAILS, "").commit();
        mEditor.putString(Keys.FNB_AVAILABILITY, "").commit();
        mEditor.putString(Keys.SELECTED_LOCATION_VARIANT, "").commit();
        mEditor.putString(Keys.FNB_SEARCH_CRITERIA, "").commit();
        mEditor.putString(Keys.FNB_PAYMENT_MAP, "").commit();
        mEditor.putInt(Keys.FNB_VARIANT_POSITION, -1).commit();
        mEditor.putString(Keys.FNB_ACTIVITY_ID_VARIANT_ID,"").commit();
    }

    /**
     * The collection is kept as a raw string in both cache and preferences, with no
     * deserialization.
     */
    public void setFnbSelectedCollection(String json) { setDataToPreferences(Keys.FNB_SELECTED_COLLECTION, json); }

    /**
     * Returns "" when nothing was stored.
     */
    public String getFnbSelectedCollection() { return getStringFromPrefEmpty(Keys.FNB_SELECTED_COLLECTION); }

    /**
     * Runs clearDetails and then also blanks the stored listing string.
     */
    public void clear() {
        clearDetails();
        mEditor.putString(Keys.FNB_LISTING, "").commit();
    }

    /**
     * Zeroes only the four in-session view counters; since-last-booked counts and the booking
     * total remain.
     */
    public void clearSessionBasedProps() {
        mEditor.putInt(Keys.FNB_COLLECTION_VIEWS_IN_SESSION, 0).commit();
        mEditor.putInt(Keys.FNB_ACTIVITY_DETAIL_VIEWS_IN_SESSION, 0).commit();
        mEditor.putInt(Keys.FNB_ABOUT_VIEWS_IN_SESSION, 0).commit();
        mEditor.putInt(Keys.FNB_INCLUSION_VIEWS_IN_SESSION, 0).commit();
    }

    /**
     * Called by logActivityBooked after the booking is recorded, so these counts restart from
     * zero.
     */
    public void clearActivityBookedBasedProps() {
        mEditor.putInt(Keys.FNB_COLLECTION_VIEWS_SINCE_LAST_BOOKED, 0).commit();
        mEditor.putInt(Keys.FNB_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, 0).commit();
    }

    /**
     * Each string is both the preferences key and the prefObject key; changing a value orphans
     * data already stored under the old name.
     */
    public interface Keys {
        String FNB_DETAILS = "fnbDetailsJson";
        String FNB_LISTING = "fnbListingJson";
        String FNB_AVAILABILITY = "fnbAvailabilityJson";
        String SELECTED_LOCATION_VARIANT = "selectedLocationVariant";
        String FNB_SEARCH_CRITERIA = "fnbSearchCriteria";
        String FNB_PAYMENT_MAP = "fnbPaymentMap";
        String FNB_EDITORIAL_MAP = "fnbEditorialMap";
        String FNB_COLLECTION_VIEWS_IN_SESSION = "FnbCollectionViewsIS";
        String FNB_COLLECTION_VIEWS_SINCE_LAST_BOOKED = "FnbCollectionViewsSLB";
        String FNB_ACTIVITY_DETAIL_VIEWS_IN_SESSION = "FnbActivityDetailViewsIS";
        String FNB_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED = "FnbActivityDetailViewsSLB";
        String FNB_ABOUT_VIEWS_IN_SESSION = "FnbAboutViewsIS";
        String FNB_INCLUSION_VIEWS_IN_SESSION = "FnbInclusionViewsIS";
        String FNB_TOTAL_NO_OF_BOOKINGS = "FnbTotalBookings";
        String FNB_LAST_ACTIVITY_BOOKED_DATE = "FnbLastActivityBookDate";
        String FNB_ACTIVITY_POSITION = "FnbActivityPosition";
        String SCREEN_TIME = "ScreenTime";
        String PAYMENT_MODE = "PaymentMode";
        String FNB_VARIANT_POSITION = "FnbVariantPosition";
        String FNB_SELECTED_COLLECTION = "fnb_selected_collection";
        String FNB_SELECTED_COLLECTION_POSITION = "LclFnbSelectedCollectionPosition";
        String FNB_ACTIVITY_ID_VARIANT_ID = "fnb_activity_id_variant_id";
        String CLEVERTAP_LOG_MAP = "c_log_map";
    }
}
