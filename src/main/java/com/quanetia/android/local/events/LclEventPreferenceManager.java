/*
 * Keeps the local-events screen data and view and booking counters in one private preferences
 * file, with an in-memory map in front of the object entries. Callers get the single instance from
 * instance(). Object setters write the value to the static map and then its serialized text to
 * storage. Object getters return the mapped value when it is non-null and otherwise read and parse
 * the stored text. The counter methods read, increment and write integer keys, and recording a
 * booking resets the since-last-booked counters. Before running its own body, every method first
 * checks for a registered patch with its name and parameter types.
 */
package com.quanetia.android.local.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.events.model.LclEventListingResponse;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class LclEventPreferenceManager {

	/**
	 * Name of the preferences file that holds every key in Keys; renaming it leaves existing
	 * stored values unread.
	 */
	private static final String USER_PREF_FILE_NAME = "LclEventPreferenceManager";

	/**
	 * Static cache keyed by the Keys strings, holding parsed objects or raw text. It is replaced
	 * with an empty map each time the constructor runs, and a null value counts as not loaded, so
	 * getters fall back to storage.
	 */
	public static Map<String, Object> prefObject;
	private SharedPreferences mPreferences;
	/**
	 * One editor is created here and reused for every write; each put is followed by its own
	 * commit or apply.
	 */
	private SharedPreferences.Editor mEditor;

	private static LclEventPreferenceManager sInstance;

	/**
	 * Private, so instances come only from instance(), which passes the application context.
	 */
	private LclEventPreferenceManager(Context context) {
		mPreferences = context.getSharedPreferences(USER_PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		prefObject = new HashMap<String, Object>();
	}

	public static LclEventPreferenceManager instance() {
        // Each method starts this way: it looks up a patch by class, method name and parameter
        // types. If one exists, it runs with the target (the class here, this elsewhere) and the
        // call's arguments, and its result is cast to the return type. Otherwise the method's own
        // body runs.
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "instance", null);

        if (patch != null) {
            return (LclEventPreferenceManager) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(LclEventPreferenceManager.class).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // Created lazily on the first unpatched call and then reused. Creating it also clears
            // prefObject.
            if (sInstance == null)
                sInstance = new LclEventPreferenceManager(CleartripApplication.getContext());
            return sInstance;
        }
    }

	public LclEventListingResponse getEventListing() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getEventListing", null);

        if (patch != null) {
            return (LclEventListingResponse) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // A cached null, including the null left by a missing or unparsable entry, causes a
            // fresh read and parse on every call.
            if(prefObject.get(Keys.EVENT_LISTING) == null) {
                // The default is null when the key was never written, and that null goes straight
                // to the deserializer.
                String json = mPreferences.getString(Keys.EVENT_LISTING, null);
                LclEventListingResponse listResponse = CleartripSerializer.deserialize(json, LclEventListingResponse.class, "getEventListing");
                prefObject.put(Keys.EVENT_LISTING, listResponse);
                return listResponse;
            } else {
                return (LclEventListingResponse) prefObject.get(Keys.EVENT_LISTING);
            }
        }
    }

	public void setEventListing(LclEventListingResponse eventListing) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setEventListing", LclEventListingResponse.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{eventListing}).toPatchJoinPoint());
        } else {
            // The cache is filled first, so a later getEventListing returns this same object
            // without parsing the stored text.
            prefObject.put(Keys.EVENT_LISTING, eventListing);
            String json = CleartripSerializer.serialize(eventListing, LclEventListingResponse.class, "setEventListing");
            // Persisted through the helper below, which writes asynchronously.
            setDataOnlyToPreferences(Keys.EVENT_LISTING, json);
        }
    }

    /**
     * Writes one string with apply(), which returns before the disk write ends, unlike the
     * commit() calls elsewhere. Any exception from the put or apply goes to the shared exception
     * handler rather than to the caller.
     */
    private void setDataOnlyToPreferences (String key, String value) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setDataOnlyToPreferences", String.class, String.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{key, value}).toPatchJoinPoint());
        } else {
            try {
                mEditor.putString(key, value).apply();
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }
	/**
	 * Gets api response string.
	 */
	public String getLclEventsApiResponse() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getLclEventsApiResponse", null);

        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // A stored null is cached as null, so a missing key is re-read from storage on each
            // call.
            if(prefObject.get(Keys.lclEventsApiResponseKey) == null) {
                String response = mPreferences.getString(Keys.lclEventsApiResponseKey, null);
                prefObject.put(Keys.lclEventsApiResponseKey, response);
                return response;
            }else
                return prefObject.get(Keys.lclEventsApiResponseKey) + "";
        }
    }

    /**
	 * Saves lcl events response from api call.
	 * @param serialize
	 */

    public void setLclEventsApiResponse(String serialize) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setLclEventsApiResponse", String.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{serialize}).toPatchJoinPoint());
        } else {
            // Both cache and storage hold the same raw text, so the getter returns it unchanged.
            prefObject.put(Keys.lclEventsApiResponseKey, serialize);
            setDataOnlyToPreferences(Keys.lclEventsApiResponseKey, serialize);
        }
    }

    /**
     * Same lookup as getEventListing, with the parsed EventDetails object as the cached value.
     */
    public EventDetails getEventDetail() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getEventDetail", null);

        if (patch != null) {
            return (EventDetails) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (prefObject.get(Keys.EVENT_DETAILS) == null) {
                String json = mPreferences.getString(Keys.EVENT_DETAILS, null);
                EventDetails listResponse = CleartripSerializer.deserialize(json, EventDetails.class, "getLclEventsApiResponse");
                prefObject.put(Keys.EVENT_DETAILS, listResponse);
                return listResponse;
            } else {
                return (EventDetails) prefObject.get(Keys.EVENT_DETAILS);
            }
        }
    }

    /**
     * Takes raw JSON, not a model object: the text is parsed once for the cache and stored as
     * given.
     */
    public void setEventDetail(String detail) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setEventDetail", String.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{detail}).toPatchJoinPoint());
        } else {
            // Parsed before storing, so the cache holds an object while storage keeps the original
            // text for getEventDetail to parse after a restart.
            EventDetails listResponse = CleartripSerializer.deserialize(detail, EventDetails.class, "update ui from lcl event detail");
            prefObject.put(Keys.EVENT_DETAILS, listResponse);
            setDataOnlyToPreferences(Keys.EVENT_DETAILS, detail);
        }
    }

	/**
	 * Clears by delegating to the setter with null, so both cache and storage are emptied.
	 */
	public void clearClevertapLogMapValues () {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "clearClevertapLogMapValues", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            setClevertapLogMap(null);
        }
    }

	/**
	 * A null map puts null in the cache and an empty string in storage. A non-null map goes to the
	 * cache and is stored as serialized JSON with a synchronous commit.
	 */
	public void setClevertapLogMap (ArrayMap<String, Object> cleverTapLogMap) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setClevertapLogMap", ArrayMap.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cleverTapLogMap}).toPatchJoinPoint());
        } else {
            if (cleverTapLogMap == null) {
                // Putting null rather than removing the key makes the getter's
                // containsKey-and-non-null test fail, so the next read goes to storage.
                prefObject.put(Keys.CLEVERTAP_LOG_MAP, null);
                // A cleared entry is an empty string, not a removed key, so the getter's null
                // check on the stored text does not skip it.
                mEditor.putString(Keys.CLEVERTAP_LOG_MAP, "").commit();
            } else {
                prefObject.put(Keys.CLEVERTAP_LOG_MAP, cleverTapLogMap);
                String json = CleartripSerializer.serialize(cleverTapLogMap, "setEventClevertapLogMap", "LclEventPreferenceManager");
                mEditor.putString(Keys.CLEVERTAP_LOG_MAP, json).commit();
            }
        }
    }

	/**
	 * Returns the cached map when one is set. Otherwise it parses the stored JSON and returns the
	 * result without putting it into prefObject, so each such call parses again.
	 */
	public ArrayMap<String, Object> getClevertapLogMap () {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getClevertapLogMap", null);

        if (patch != null) {
            return (ArrayMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (prefObject.containsKey(Keys.CLEVERTAP_LOG_MAP) && prefObject.get(Keys.CLEVERTAP_LOG_MAP) != null) {
                return (ArrayMap<String, Object>) prefObject.get(Keys.CLEVERTAP_LOG_MAP);
            } else {
                String json = mPreferences.getString(Keys.CLEVERTAP_LOG_MAP, null);
                // The anonymous TypeToken subclass keeps the generic map type at runtime for the
                // deserializer; here it names ArrayMap<String, String>.
                Type type = new TypeToken<ArrayMap<String, String>>() {
                }.getType();
                ArrayMap<String, Object> logMap = null;
                // A key never written yields null here, and the method returns null without
                // parsing.
                if (json != null) {
                    logMap = CleartripSerializer.deserialize(json, type, "getEventClevertapLogMap");
                }
                return logMap;
            }
        }
    }

	/**
	 * Same contract as setClevertapLogMap, stored under the c_search_map key.
	 */
	public void setClevertapSearchMap (ArrayMap<String, Object> cleverTapSearchMap) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setClevertapSearchMap", ArrayMap.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{cleverTapSearchMap}).toPatchJoinPoint());
        } else {
            if (cleverTapSearchMap == null) {
                prefObject.put(Keys.CLEVERTAP_SEARCH_MAP, null);
                mEditor.putString(Keys.CLEVERTAP_SEARCH_MAP, "").commit();
            } else {
                prefObject.put(Keys.CLEVERTAP_SEARCH_MAP, cleverTapSearchMap);
                String json = CleartripSerializer.serialize(cleverTapSearchMap, "setEventClevertapSearchMap", "LclEventPreferenceManager");
                mEditor.putString(Keys.CLEVERTAP_SEARCH_MAP, json).commit();
            }
        }
    }

	/**
	 * Mirror of getClevertapLogMap for the c_search_map key; a parsed result is likewise not
	 * cached.
	 */
	public ArrayMap<String, Object> getClevertapSearchMap () {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getClevertapSearchMap", null);

        if (patch != null) {
            return (ArrayMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (prefObject.containsKey(Keys.CLEVERTAP_SEARCH_MAP) && prefObject.get(Keys.CLEVERTAP_SEARCH_MAP) != null) {
                return (ArrayMap<String, Object>) prefObject.get(Keys.CLEVERTAP_SEARCH_MAP);
            } else {
                String json = mPreferences.getString(Keys.CLEVERTAP_SEARCH_MAP, null);
                Type type = new TypeToken<ArrayMap<String, String>>() {
                }.getType();
                ArrayMap<String, Object> logMap = null;
                if (json != null) {
                    logMap = CleartripSerializer.deserialize(json, type, "getEventClevertapSearchMap");
                }
                return logMap;
            }
        }
    }

	/**
	 * Clears the log_map entry through setLogMap(null), emptying the cache and storage together.
	 */
	public void clearLogMapValues () {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "clearLogMapValues", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            setLogMap(null);
        }
    }

	/**
	 * Same null and non-null handling as the two ArrayMap setters, using a HashMap under the
	 * log_map key.
	 */
	public void setLogMap (HashMap<String, Object> logMap) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setLogMap", HashMap.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{logMap}).toPatchJoinPoint());
        } else {
            if (logMap == null) {
                prefObject.put(Keys.LOG_MAP, null);
                mEditor.putString(Keys.LOG_MAP, "").commit();
            } else {
                prefObject.put(Keys.LOG_MAP, logMap);
                String json = CleartripSerializer.serialize(logMap, "setEventLogMap", "LclEventPreferenceManager");
                mEditor.putString(Keys.LOG_MAP, json).commit();
            }
        }
    }

	/**
	 * Returns the cached HashMap when set; otherwise it parses the stored text as HashMap<String,
	 * String> without caching the result.
	 */
	public HashMap<String, Object> getLogMap () {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getLogMap", null);

        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            if (prefObject.containsKey(Keys.LOG_MAP) && prefObject.get(Keys.LOG_MAP) != null) {
                return (HashMap<String, Object>) prefObject.get(Keys.LOG_MAP);
            } else {
                String json = mPreferences.getString(Keys.LOG_MAP, null);
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, Object> logMap = null;
                if (json != null) {
                    logMap = CleartripSerializer.deserialize(json, type, "getEventLogMap");
                }
                return logMap;
            }
        }
    }

	/**
	 * Storage keys, also used as prefObject keys for the object entries. The counter and date keys
	 * live only in storage. Changing a string here leaves values saved under the old key unread.
	 */
	public interface Keys {
		String EVENT_LISTING = "event_listing";
		String lclEventsApiResponseKey = "lclEventsApiResponseKey";
		String EVENT_DETAILS = "event_details";
		String CLEVERTAP_LOG_MAP = "c_log_map";
		String CLEVERTAP_SEARCH_MAP = "c_search_map";
		String LOG_MAP = "log_map";
		String UNAVAILABLE_IDS = "unavailable_ids";
		String EVENT_COLLECTION_VIEWS_IN_SESSION = "EVENTCollectionViewsIS";
		String EVENT_COLLECTION_VIEWS_SINCE_LAST_BOOKED = "EVENTCollectionViewsSLB";
		String EVENT_ACTIVITY_DETAIL_VIEWS_IN_SESSION = "EVENTActivityDetailViewsIS";
		String EVENT_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED = "EVENTActivityDetailViewsSLB";
		String EVENT_ABOUT_VIEWS_IN_SESSION = "EVENTAboutViewsIS";
		String EVENT_TOTAL_NO_OF_BOOKINGS = "EVENTTotalBookings";
		String EVENT_LAST_ACTIVITY_BOOKED_DATE = "EVENTLastActivityBookDate";
	}

	/**
	 * The id list is never cached; null is stored as an empty string, and any other list as
	 * serialized JSON.
	 */
	public void setUnavailableIds(ArrayList<String> res) {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "setUnavailableIds", ArrayList.class);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{res}).toPatchJoinPoint());
        } else {
            if (res == null) {
                mEditor.putString(Keys.UNAVAILABLE_IDS, "").commit();
            } else {
                String json = CleartripSerializer.serialize(res, "setUnavailableIds", "LclEventPreferenceManager");
                mEditor.putString(Keys.UNAVAILABLE_IDS, json).commit();
            }
        }
    }

	/**
	 * Reads and parses storage on every call. It returns null when the key was never written.
	 */
	public ArrayList<String> getUnavailableIds() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getUnavailableIds", null);

        if (patch != null) {
            return (ArrayList<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            String json = mPreferences.getString(Keys.UNAVAILABLE_IDS, null);
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> id = null;
            if (json != null) {
                id = CleartripSerializer.deserialize(json, type, "getEventLogMap");
            }
            return id;
        }
    }

	/**
	 * Raises both collection-view counters by one, from the values read just before. Example: 3 in
	 * session and 5 since last booking become 4 and 6, each saved with its own commit.
	 */
	public void logCollectionViewed() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "logCollectionViewed", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            int noOfCollectionsViewedInSession = getNoOfCollectionsViewedInSession() + 1;
            int noOfCollectionsViewedSinceLastBookedActivity = getNoOfCollectionsViewedSinceLastBookedActivity() + 1;
            mEditor.putInt(Keys.EVENT_COLLECTION_VIEWS_IN_SESSION, noOfCollectionsViewedInSession).commit();
            mEditor.putInt(Keys.EVENT_COLLECTION_VIEWS_SINCE_LAST_BOOKED, noOfCollectionsViewedSinceLastBookedActivity).commit();
        }
    }

	/**
	 * Same read-increment-write for the two detail-view counters. The since-last-booked value
	 * grows across sessions until clearActivityBookedBasedProps resets it.
	 */
	public void logActivityDetailsViewed() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "logActivityDetailsViewed", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            int detailsViewedInSession = getNoOfActivityDetailsViewedInSession() + 1;
            int viewsDetailsViewedSinceLastBookedActivity = getNoOfActivityDetailsViewedSinceLastBookedActivity() + 1;
            mEditor.putInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_IN_SESSION, detailsViewedInSession).commit();
            mEditor.putInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, viewsDetailsViewedSinceLastBookedActivity).commit();
        }
    }

	/**
	 * Only a per-session counter exists for this view, so a booking does not touch it.
	 */
	public void logAboutViewed() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "logAboutViewed", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            int aboutActivityViewedInSession = getNoOfAboutViewedInSession() + 1;
            mEditor.putInt(Keys.EVENT_ABOUT_VIEWS_IN_SESSION, aboutActivityViewedInSession).commit();
        }
    }

	/**
	 * Increments the booking total, records the current time in epoch milliseconds, then resets
	 * the since-last-booked counters.
	 */
	public void logActivityBooked() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "logActivityBooked", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            int totalNoOfBookings = getTotalNoOfActivitiesBooked() + 1;
            mEditor.putInt(Keys.EVENT_TOTAL_NO_OF_BOOKINGS, totalNoOfBookings).commit();
            mEditor.putLong(Keys.EVENT_LAST_ACTIVITY_BOOKED_DATE, System.currentTimeMillis()).commit();
            // Runs after the new total is committed, so the reset sees a total of at least 1 and
            // clears the detail-view counter too. Example: total 0 becomes 1, then both
            // since-last-booked counts become 0.
            clearActivityBookedBasedProps();
        }
    }

	/**
	 * Each counter getter returns 0 for a key never written.
	 */
	public int getNoOfCollectionsViewedInSession() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getNoOfCollectionsViewedInSession", null);

        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            // A key that was never written reads as 0, so the first logCollectionViewed stores 1.
            return mPreferences.getInt(Keys.EVENT_COLLECTION_VIEWS_IN_SESSION, 0);
        }
    }

	public int getNoOfCollectionsViewedSinceLastBookedActivity() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getNoOfCollectionsViewedSinceLastBookedActivity", null);

        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            return mPreferences.getInt(Keys.EVENT_COLLECTION_VIEWS_SINCE_LAST_BOOKED, 0);
        }
    }

	public int getNoOfActivityDetailsViewedInSession() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getNoOfActivityDetailsViewedInSession", null);

        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            return mPreferences.getInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_IN_SESSION, 0);
        }
    }

	public int getNoOfActivityDetailsViewedSinceLastBookedActivity() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getNoOfActivityDetailsViewedSinceLastBookedActivity", null);

        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            return mPreferences.getInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, 0);
        }
    }

	public int getNoOfAboutViewedInSession() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getNoOfAboutViewedInSession", null);

        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            return mPreferences.getInt(Keys.EVENT_ABOUT_VIEWS_IN_SESSION, 0);
        }
    }

	/**
	 * Only logActivityBooked raises this total; nothing here lowers it.
	 */
	public int getTotalNoOfActivitiesBooked() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getTotalNoOfActivitiesBooked", null);

        if (patch != null) {
            return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
        } else {
            return mPreferences.getInt(Keys.EVENT_TOTAL_NO_OF_BOOKINGS, 0);
        }
    }

	/**
	 * Converts the stored epoch milliseconds into a Date.
	 */
	public Date getLastBookedActivityDate() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "getLastBookedActivityDate", null);

        if (patch != null) {
            return (Date) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // 0 is both the default and the value for never booked, so in that case the method
            // returns null instead of a Date at the epoch.
            long timeInMills = mPreferences.getLong(Keys.EVENT_LAST_ACTIVITY_BOOKED_DATE, 0);
            if (timeInMills != 0) {
                return new Date(timeInMills);
            }
            return null;
        }
    }

	/**
	 * Resets the per-session counters. While nothing has been booked, the since-last-booked count
	 * of detail views is kept as it is: logActivityDetailsViewed already raised it with each view.
	 */
	public void clearSessionBasedProps() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "clearSessionBasedProps", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            // The session's views are already in the since-last-booked count, so they are not
            // added again. Example with no bookings: two views in the session leave it at 2.
            if (getTotalNoOfActivitiesBooked() == 0) {
                int noOfActivityDetailsViewedSLB = getNoOfActivityDetailsViewedSinceLastBookedActivity();
                mEditor.putInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, noOfActivityDetailsViewedSLB).commit();
            }

            // All three per-session counters return to 0, so the next view logged in a session
            // starts at 1.
            mEditor.putInt(Keys.EVENT_COLLECTION_VIEWS_IN_SESSION, 0).commit();
            mEditor.putInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_IN_SESSION, 0).commit();
            mEditor.putInt(Keys.EVENT_ABOUT_VIEWS_IN_SESSION, 0).commit();
        }
    }

	/**
	 * Resets the since-last-booked counters. The collection count is always reset. The detail
	 * count is reset only once at least one booking exists, so before any booking it keeps growing
	 * across sessions.
	 */
	public void clearActivityBookedBasedProps() {
        Patch patch = HanselCrashReporter.getPatch(LclEventPreferenceManager.class, "clearActivityBookedBasedProps", null);

        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
        } else {
            mEditor.putInt(Keys.EVENT_COLLECTION_VIEWS_SINCE_LAST_BOOKED, 0).commit();
            // Example: with total 0 the detail count, say 4, stays at 4; after the first booking
            // the total is 1 and the count becomes 0.
            if (getTotalNoOfActivitiesBooked() > 0) {
                mEditor.putInt(Keys.EVENT_ACTIVITY_DETAIL_VIEWS_SINCE_LAST_BOOKED, 0).commit();
            }
        }
    }
}
