/*
 * Keeps the local tab's settings and cached responses in one private shared-preferences file,
 * behind a single instance created lazily. Most getters read the file directly with a fixed
 * default, and setters write back with either apply (asynchronous) or commit (blocking). A few
 * values are also held in memory. The trip map and pending reviews are reloaded from JSON only
 * when their cache is null or empty. The properties JSON is mirrored in the static prefObject map,
 * and its parsed LocalProperties is cached until the JSON is set again. Most reads that parse JSON
 * or a date catch failures, report them to the shared exception handler and return null or an
 * empty default.
 */
package com.quanetia.android.local.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalAppProperties;
import com.quanetia.android.utils.LocalProperties;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanetia.android.local.LocalCityObject;
import com.quanetia.android.local.common.model.itinerary.LclItineraryResponse;
import com.quanetia.android.local.common.model.srp.LclCollectionsApiModel;
import com.quanetia.android.local.events.model.LclEventsApiModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One SharedPreferences handle and one editor serve the whole process, and every setter reuses
 * that same editor.
 */
public class LclPrefManager {

    /**
     * Changing this name opens a different, empty file, and values saved under the old name are no
     * longer read.
     */
    private static final String USER_PREF_FILE_NAME = "local_pref";
    /**
     * In-memory copy of the values written through setDataToPreferences, keyed by the same names
     * as the file. It is static, yet it is replaced by an empty map whenever an instance is
     * constructed.
     */
    public static Map<String, Object> prefObject;
    /**
     * Created on the first instance() call and returned by every later call.
     */
    private static LclPrefManager sInstance;
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;
    /**
     * Parsed form of the properties JSON. getAppProperties fills it lazily, and
     * setPropertyJSONString fills it eagerly.
     */
    private LocalProperties appProperties;
    public Bitmap shareBitmap;
    private Context ctx;

    private LclPrefManager(Context ctx) {
        // MODE_PRIVATE keeps the file private to this app.
        mPreferences = ctx.getSharedPreferences(USER_PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        // A single editor is kept for the object's life. Each setter ends its own put with apply
        // or commit, so no change waits for a later flush.
        mEditor = mPreferences.edit();
        // Because the mirror starts empty in each process, the first read of a mirrored value
        // comes from the file.
        prefObject = new HashMap<>();
        this.ctx = ctx;
    }

    /**
     * Get singleton instance.
     *
     * @return instance
     */
    public static LclPrefManager instance() {
        // Built on first use; every later call returns the same object.
        if (sInstance == null)
            sInstance = new LclPrefManager(CleartripApplication.getContext());
        return sInstance;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. The
     * value is then also put in prefObject. Any exception is reported and swallowed, so the caller
     * gets no sign of failure.
     */
    private void setDataToPreferences(final String key, final String value) {
        try {
            mEditor.putString(key, value).apply(); // Save string to preference.
            prefObject.put(key, value);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Same write as setDataToPreferences, but any copy of the key in prefObject keeps its previous
     * value.
     */
    private void setDataOnlyToPreferences(final String key, final String value) {
        try {
            mEditor.putString(key, value).apply(); // Save string to preference.
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Starts empty, so the first getTripMap call loads the map from the stored JSON.
     */
    private HashMap<String, Boolean> tripMap = new HashMap<>();
    public HashMap<String, Boolean> getTripMap() {
        // Reloads whenever the cache is null or empty, so an empty map saved by setTripMap is read
        // from storage again on every call. A missing key passes null to the serializer.
        if (tripMap == null || tripMap.size() == 0) {
            tripMap = CleartripSerializer.deserialize(mPreferences.getString(Keys.TRIP_MAP, null), new TypeToken<HashMap<String, Boolean>>() {
            }.getType(), "getTripMap");
        }
        return tripMap;
    }

    /**
     * Stores with apply, then caches the caller's own map object. Later changes the caller makes
     * to that map show in getTripMap, but they reach storage only on the next setTripMap.
     */
    public void setTripMap(final HashMap<String, Boolean> tripMap) {
        String jsonArray = CleartripSerializer.serialize(tripMap, "setTripMap", "LclPreferenceManager");
        mEditor.putString(Keys.TRIP_MAP, jsonArray).apply();
        this.tripMap = tripMap;
    }

    private ArrayList<String> pendingReviews = new ArrayList<>();

    public ArrayList<String> getCachedReviews() {
        // Same lazy reload as getTripMap: it reads from PENDING_REVIEWS whenever the cache is null
        // or empty.
        if (pendingReviews == null || pendingReviews.size() == 0) {
            pendingReviews = CleartripSerializer.deserialize(mPreferences.getString(Keys.PENDING_REVIEWS, null), new TypeToken<ArrayList<String>>() {
            }.getType(), "getCachedReviews");
        }
        return pendingReviews;
    }

    /**
     * Like setTripMap, this keeps the caller's list object as the cache.
     */
    public void setCachedReviews(final ArrayList<String> pendingReviews) {
        String jsonArray = CleartripSerializer.serialize(pendingReviews, "setCachedReviews", "LclPreferenceManager");
        mEditor.putString(Keys.PENDING_REVIEWS, jsonArray).apply();
        this.pendingReviews = pendingReviews;
    }

    // Recommendations
    public String getRecommendationsJson() {
        return mPreferences.getString(Keys.RECOMMENDATIONS, null);
    }

    public void setRecommendationsJson(final String value) {
        // Stored as given, without parsing. A null value removes the key, as SharedPreferences
        // defines for putString.
        mEditor.putString(Keys.RECOMMENDATIONS, value).apply();
    }

    public String getConfirmationImage() {
        return mPreferences.getString(Keys.LCL_CONFIRMATION_IMG, null);
    }

    public void setConfirmationImage(final String value) {
        mEditor.putString(Keys.LCL_CONFIRMATION_IMG, value).apply();
    }

    /**
     * Four days in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000.
     */
    private final long CITY_CACHE_TIME = TimeUnit.DAYS.toMillis(4);

    public Date getLatestReviewedTripDate() {
        Date latestReviewedDate = null;
        try {
            String latestReviewedTripDate = mPreferences.getString(Keys.LATEST_TRIP_REVIEW_DATE, null);
            // A missing or empty value returns null without parsing. Text the formatter rejects is
            // reported and also gives null.
            if (latestReviewedTripDate != null && !TextUtils.isEmpty(latestReviewedTripDate))
                latestReviewedDate = DateUtils.ddMMyyyySlashSeparated.parse(latestReviewedTripDate);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return latestReviewedDate;
    }

    public void setLatestReviewedTripDate(Date date) {
        try {
            // Uses the same formatter the getter parses with, so stored values go both ways
            // through one pattern. If formatting throws, the exception is reported and nothing is
            // stored.
            String latestReviewedTripDate = DateUtils.ddMMyyyySlashSeparated.format(date);
            mEditor.putString(Keys.LATEST_TRIP_REVIEW_DATE, latestReviewedTripDate).commit();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public int getItineraryAdultCount() {
        // Returns 0 when nothing is stored, which cannot be told apart from a stored zero.
        return mPreferences.getInt(Keys.ITINERARY_ADULTS_COUNT, 0);
    }

    public void setItineraryAdultCount(int value) {
        // commit blocks until the value is on disk, unlike the setters that use apply.
        mEditor.putInt(Keys.ITINERARY_ADULTS_COUNT, value).commit();
    }

    public int getItineraryChildCount() {
        return mPreferences.getInt(Keys.ITINERARY_CHILDREN_COUNT, 0);
    }

    public void setItineraryChildCount(int value) {
        mEditor.putInt(Keys.ITINERARY_CHILDREN_COUNT, value).commit();
    }

    public int getItineraryGroupCount() {
        return mPreferences.getInt(Keys.ITINERARY_GROUP_COUNT, 0);
    }

    public void setItineraryGroupCount(int value) {
        mEditor.putInt(Keys.ITINERARY_GROUP_COUNT, value).commit();
    }

    public String getItineraryLocality() {
        // Returns an empty string, not null, when unset.
        return mPreferences.getString(Keys.ITINERRAY_LOCALITY, "");
    }

    public void setItineraryLocality(final String value) {
        mEditor.putString(Keys.ITINERRAY_LOCALITY, value).commit();
    }

    public String getSid() {
        // Reads the file directly, not prefObject, even though setSid also mirrors the value
        // there.
        return mPreferences.getString(Keys.SID, null);
    }

    public void setSid(final String sid) {
        setDataToPreferences(Keys.SID, sid);
    }

    public String getPropertyJSONString() {
        // Prefers the copy in prefObject and reads the file only when the map has no value for the
        // key. That covers the first read in a process and the case where the JSON was never set.
        return prefObject.get(Keys.LOCAL_PROPERTIES) == null ? mPreferences.getString(Keys.LOCAL_PROPERTIES, null) : (String) prefObject.get(Keys.LOCAL_PROPERTIES);
    }

    public void setPropertyJSONString(final String jsonString) {
        try {
            // The raw string is stored before parsing, so even text that is not valid JSON is
            // persisted and later returned by getPropertyJSONString.
            setDataToPreferences(Keys.LOCAL_PROPERTIES, jsonString);
            // Parsing happens here so that getAppProperties does not need to. A null result or an
            // exception both leave an empty LocalProperties.
            LocalAppProperties appProperties = CleartripSerializer.deserialize(jsonString, LocalAppProperties.class, "setPropertyJSONString");
            if (appProperties != null) {
                this.appProperties = appProperties.getProperties();
            } else {
                this.appProperties = new LocalProperties();
            }
        } catch (Exception e) {
            //response is not a valid json
            this.appProperties = new LocalProperties();
        }
    }

    public LocalProperties getAppProperties() {
        // Parses once on first use. After that, only setPropertyJSONString replaces the cached
        // value.
        if (appProperties == null) {
            try {
                LocalAppProperties appProperties = CleartripSerializer.deserialize(getPropertyJSONString(), LocalAppProperties.class, "getAppProperties");
                if (appProperties != null) {
                    // If getProperties() yields null, the cache stays null and the next call
                    // parses again.
                    this.appProperties = appProperties.getProperties();
                } else {
                    this.appProperties = new LocalProperties();
                }
            } catch (Exception e) {
                //response is not a valid json
                this.appProperties = new LocalProperties();
            }
        }
        return appProperties;
    }

    public int getTotalNoOfLocalBookings() {
        return mPreferences.getInt(Keys.NO_OF_LOCAL_BOOKING, 0);
    }

    public void setTotalNoOfLocalBookings(int value) {
        mEditor.putInt(Keys.NO_OF_LOCAL_BOOKING, value).commit();
    }

    // Current city id of User.

    public String getCityID() {
        return mPreferences.getString(Keys.CITY_ID, "");
    }

    public void setCityID(final String cityId) {
        mEditor.putString(Keys.CITY_ID, cityId).commit();
    }

    // Part of User Group Collection.

    public String getIsPougc() {
        return mPreferences.getString(Keys.PART_OF_USER_GROUP_COLLECTION, "");
    }

    public void setIsPougc(final String cityId) {
        mEditor.putString(Keys.PART_OF_USER_GROUP_COLLECTION, cityId).commit();
    }

    public String getReviewHash() {
        // Returns the string "0" when no hash is stored.
        return mPreferences.getString(Keys.REVIEW_HASH, "0");
    }

    public void setReviewHash(final String reviewHash) {
        mEditor.putString(Keys.REVIEW_HASH, reviewHash).commit();
    }

    public long getReviewAttributeFetchTime() {
        // Returns epoch milliseconds from the last setReviewAttributeFetchTime call, or 0 if it
        // was never called. Before the first fetch, now minus this value is therefore the whole
        // epoch time, far beyond a limit such as 345,600,000 ms.
        return mPreferences.getLong(Keys.REVIEW_ATTRIBUTE_FETCH_TIME, 0);
    }

    public void setReviewAttributeFetchTime() {
        // Stamps the current wall-clock time, so a change to the device clock shifts it.
        mEditor.putLong(Keys.REVIEW_ATTRIBUTE_FETCH_TIME, System.currentTimeMillis()).commit();
    }

    public String getLocalHomeSearchPageAction() {
        return mPreferences.getString(Keys.LOCAL_HOME_PAGE_SEARCH_ACTION, "");
    }

    /**
     * get column position of selected card on Local home page
     */
    public int getLocalHomeSearchPageActionPosition() {
        // Returns -1 when nothing is stored, which is never a valid index.
        return mPreferences.getInt(Keys.LOCAL_HOME_PAGE_SEARCH_ACTION_POSITION, -1);
    }

    /**
     * get vertical position of selected card on Local home page
     */
    public int getLocalHomeSearchPageActionVerticalPosition() {
        return mPreferences.getInt(Keys.LOCAL_HOME_PAGE_SEARCH_ACTION_VERTICAL_POSITION, -1);
    }

    /**
     * set vertical position of selected card on Local home page
     */
    public void setLocalHomeSearchPageActionVerticalPosition(int position) {
        mEditor.putInt(Keys.LOCAL_HOME_PAGE_SEARCH_ACTION_VERTICAL_POSITION, position).commit();
    }

    public String getLocalHomeSearchPageTitle() {
        // Returns "NA" when unset, the same placeholder that getProductSource uses.
        return mPreferences.getString(Keys.LOCAL_HOME_PAGE_SEARCH_TITLE, "NA");
    }

    public void setLocalHomeSearchPageTitle(final String title) {
        mEditor.putString(Keys.LOCAL_HOME_PAGE_SEARCH_TITLE, title).commit();
    }

    public void setStoryResponse(String response) {
        mEditor.putString(Keys.LCL_STORY, response).commit();
    }

    public String getStoryResponse() {
        return mPreferences.getString(Keys.LCL_STORY, "");
    }

    /*
    returns true if activities tab in local home has not been viewed yet
    */
    public boolean isActivitiesTabFirstViewed() {
        // Defaults to true, so a fresh install reports the tab as not yet viewed.
        return mPreferences.getBoolean(Keys.IS_ACTIVITIES_TAB_FIRST_VIEWED, true);
    }

    /*
    marks activities tab in local home as already viewed
    */
    public void setIsActivitiesTabFirstViewed() {
        // Only ever writes false, and no method in this class sets the flag back to true.
        mEditor.putBoolean(Keys.IS_ACTIVITIES_TAB_FIRST_VIEWED, false).commit();
    }

    /*
    returns true if activities tab block permission is denied in local home
    */
    public boolean isActivitiesTabBlockPermissionDenied() {
        return mPreferences.getBoolean(Keys.IS_ACTIVITIES_TAB_BLOCK_PERMISSION_DENIED, false);
    }

    /*
    stores the current time and the block permission state for activities tab in local home
    */
    public void setIsActivitiesTabBlockPermissionDenied(boolean isActivitiesTabPermissionDenied) {
        // The time is stamped first and on every call, even when the flag is false. The two values
        // are saved by separate commits, so the time reflects the latest call, not the latest
        // denial.
        mEditor.putLong(Keys.ACTIVITIES_TAB_BLOCK_PERMISSION_TIME, System.currentTimeMillis()).commit();
        mEditor.putBoolean(Keys.IS_ACTIVITIES_TAB_BLOCK_PERMISSION_DENIED, isActivitiesTabPermissionDenied).commit();
    }

    /*
    returns block time for activities tab log in local home
    */
    public long getActivitiesTabBlockPermissionTime() {
        // Returns 0 until setIsActivitiesTabBlockPermissionDenied is first called.
        return mPreferences.getLong(Keys.ACTIVITIES_TAB_BLOCK_PERMISSION_TIME, 0);
    }

    /*
    returns true if activities tab permission is denied in local home
    */
    public boolean isActivitiesTabPermissionDenied() {
        // Uses a separate key from the block flag above, and the two are set independently.
        return mPreferences.getBoolean(Keys.IS_ACTIVITIES_TAB_PERMISSION_DENIED, false);
    }

    /*
    sets the permission denied state for activities tab in local home
    */
    public void setIsActivitiesTabPermissionDenied(boolean isActivitiesTabBlockPermissionDenied) {
        mEditor.putBoolean(Keys.IS_ACTIVITIES_TAB_PERMISSION_DENIED, isActivitiesTabBlockPermissionDenied).commit();
    }

    /**
     * returns the product source name for the current page
     */
    public String getProductSource() {
        return mPreferences.getString(Keys.PRODUCT_SOURCE, "NA");
    }

    /**
     * sets the product source name for the current product page
     *
     * @param source product source name
     */
    public void setProductSource(final String source) {
        mEditor.putString(Keys.PRODUCT_SOURCE, source).commit();
    }

    /**
     * The city the local tab shows, stored as JSON; null while none is stored (the first run).
     */
    public LocalCityObject getCity() {
        LocalCityObject city = null;
        try {
            // A parse exception is reported and returns null, the same result as having no stored
            // city.
            city = CleartripSerializer.deserialize(mPreferences.getString(Keys.CURRENT_CITY, null), LocalCityObject.class, "getCity");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return city;
    }

    public void setCity(final LocalCityObject city) {
        // A null city writes a null string, which removes the key.
        mEditor.putString(Keys.CURRENT_CITY, city == null ? null : CleartripSerializer.serialize(city, "setCity", "LclPrefManager")).apply();
    }

    /**
     * Raw JSON of the last itinerary response; the getter parses it, so "" or invalid JSON gives
     * null.
     */
    public LclItineraryResponse getLclItineraryResponse() {
        String response = mPreferences.getString(Keys.ITINERARY_RESPONSE, null);
        if (TextUtils.isEmpty(response)) return null;
        try {
            return CleartripSerializer.deserialize(response, LclItineraryResponse.class, "getLclItineraryResponse");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            return null;
        }
    }

    public void setLclItineraryResponse(final String response) {
        // Stored without validation, so invalid JSON is noticed only when the getter parses it.
        mEditor.putString(Keys.ITINERARY_RESPONSE, response).commit();
    }

    /**
     * The collection (id, name, source, product) the user tapped last; it is sent along with the
     * listing and details calls. Never null.
     */
    public CollectionClickedModel getCollectionClickedModel() {
        CollectionClickedModel model = null;
        try {
            model = CleartripSerializer.deserialize(mPreferences.getString(Keys.HOME_COLLECTION_CLICKED, null), CollectionClickedModel.class, "getCollectionClickedModel");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // A missing key, unparsable JSON or a null parse all fall back to a new empty model. That
        // fallback is not saved.
        return model != null ? model : new CollectionClickedModel();
    }

    public void setCollectionClickedModel(final CollectionClickedModel model) {
        // A null model removes the key, so the getter returns an empty model.
        mEditor.putString(Keys.HOME_COLLECTION_CLICKED, model == null ? null : CleartripSerializer.serialize(model, "setCollectionClickedModel", "LclPrefManager")).apply();
    }

    public String getCollectionType() {
        return mPreferences.getString(Keys.COLLECTION_TYPE, "");
    }

    public void setCollectionType(final String collectionType) {
        mEditor.putString(Keys.COLLECTION_TYPE, collectionType).apply();
    }

    // Collections of the tabs: kept in memory for the session; null clears them.
    private LclCollectionsApiModel ttdCollectionsApiModel;
    private LclCollectionsApiModel fnbCollectionsApiModel;
    private LclEventsApiModel eventCollectionsApiModel;

    public LclCollectionsApiModel getLclTTDCollectionsApiModel() {
        return ttdCollectionsApiModel;
    }

    /**
     * Only the field is set and nothing reaches the file, so the value is lost when the process
     * ends.
     */
    public void setLclTTDCollectionsApiModel(final LclCollectionsApiModel model) {
        ttdCollectionsApiModel = model;
    }

    public LclCollectionsApiModel getLclFnBCollectionsApiModel() {
        return fnbCollectionsApiModel;
    }

    public void setLclFnBCollectionsApiModel(final LclCollectionsApiModel model) {
        fnbCollectionsApiModel = model;
    }

    public LclEventsApiModel getLclEventCollectionsApiModel() {
        return eventCollectionsApiModel;
    }

    public void setLclEventCollectionsApiModel(final LclEventsApiModel model) {
        eventCollectionsApiModel = model;
    }

    /**
     * True until a supported city has been chosen once: while true, an unsupported detected city
     * falls back to the default city automatically.
     */
    public boolean makeAutoMumbaiCall() {
        return mPreferences.getBoolean(Keys.MAKE_AUTO_DEFAULT_CITY_CALL, true);
    }

    /**
     * apply makes the new value visible to reads at once, while the disk write happens later.
     */
    public void setMakeAutoMumbaiCall(final boolean value) {
        mEditor.putBoolean(Keys.MAKE_AUTO_DEFAULT_CITY_CALL, value).apply();
    }

    public void setLocalHomeSearchPageAction(final String action) {
        mEditor.putString(Keys.LOCAL_HOME_PAGE_SEARCH_ACTION, action).commit();
    }

    /**
     * set column position of selected card on Local home page
     */
    public void setLocalHomeSearchPageActionPosition(int position) {
        mEditor.putInt(Keys.LOCAL_HOME_PAGE_SEARCH_ACTION_POSITION, position).commit();
    }

    /**
     * Where the details screens put the wishlist heart: "top" (toolbar) or "bottom" (next to the
     * book button), from the remote config; "top" when unset.
     */
    public String getWishListPlacement() {
        try {
            // Any non-empty value is returned as it is, with no check that it is "top" or
            // "bottom". Empty values and exceptions fall back to "top".
            String placement = FirebaseRemoteConfig.getInstance().getString("WishListPlacement");
            if (!TextUtils.isEmpty(placement)) return placement;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return "top";
    }

    public ArrayList<String> getRecentCities() {
        ArrayList<String> cities = null;
        try {
            // A missing or unparsable value gives a new empty list, which is not saved back.
            cities = CleartripSerializer.deserialize(mPreferences.getString(Keys.RECENT_CITIES, null), new TypeToken<ArrayList<String>>() {
            }.getType(), "getRecentCities");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return cities != null ? cities : new ArrayList<String>();
    }

    public void setRecentCities(final ArrayList<String> cities) {
        mEditor.putString(Keys.RECENT_CITIES, CleartripSerializer.serialize(cities, "setRecentCities", "LclPrefManager")).apply();
    }

    public boolean isAppSeeStarted() {
        return mPreferences.getBoolean(Keys.IS_APP_SEE_STARTED, false);
    }

    public void setIsAppSeeStarted(final boolean started) {
        mEditor.putBoolean(Keys.IS_APP_SEE_STARTED, started).apply();
    }

    /**
     * The city last detected from the location (not necessarily the one shown); null when none
     * was detected yet.
     */
    public LocalCityObject getNewCity() {
        try {
            // Parse exceptions are reported and return null.
            return CleartripSerializer.deserialize(mPreferences.getString(Keys.NEW_CITY, null), LocalCityObject.class, "getNewCity");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
            return null;
        }
    }

    public void setNewCity(final LocalCityObject city) {
        // A null city removes the key.
        mEditor.putString(Keys.NEW_CITY, city == null ? null : CleartripSerializer.serialize(city, "setNewCity", "LclPrefManager")).apply();
    }

    /**
     * Raw JSON of the review attributes (lcl_review_attribute); see getReviewAttributeFetchTime.
     */
    public String getReviewAttributeJson() {
        return mPreferences.getString(Keys.LOCAL_REVIEW_ATTRIBUTE, null);
    }

    public void setReviewAttributeJson(final String json) {
        mEditor.putString(Keys.LOCAL_REVIEW_ATTRIBUTE, json).apply();
    }

    /**
     * Texts searched in the local search screen, newest first; never null.
     */
    public ArrayList<String> getRecentSearches() {
        ArrayList<String> searches = null;
        try {
            searches = CleartripSerializer.deserialize(mPreferences.getString(Keys.RECENT_SEARCHES, null), new TypeToken<ArrayList<String>>() {
            }.getType(), "getRecentSearches");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return searches != null ? searches : new ArrayList<String>();
    }

    public void setRecentSearches(final ArrayList<String> searches) {
        // Stores the list in the order given; the setter does not sort it.
        mEditor.putString(Keys.RECENT_SEARCHES, CleartripSerializer.serialize(searches, "setRecentSearches", "LclPrefManager")).apply();
    }

    /**
     * Names under which each value is saved in the file. Interface fields are implicitly public
     * static final. Changing a string here orphans data already saved under the old name, so
     * existing installs would read defaults.
     */
    private interface Keys {
        String SID = "lcl_sid";
        String LOCAL_PROPERTIES = "local_properties";
        String PRODUCT_SOURCE = "product_source";
        String RECENT_SEARCHES = "recent_searches";
        String RECENT_CITIES = "recent_cities_v1";
        String CURRENT_CITY = "current_city";
        String CURRENT_CITY_ACTIVITIES = "current_city_activities";
        String NO_OF_LOCAL_BOOKING = "no_of_local_booking";
        String ITINERARY_ADULTS_COUNT = "itinerary_adult_count";
        String ITINERARY_CHILDREN_COUNT = "itinerary_child_count";
        String ITINERARY_GROUP_COUNT = "itinerary_group_count";
        String RECOMMENDATIONS = "recommendations";
        String LCL_CONFIRMATION_IMG = "lcl_confirmation_img";
        String LCL_TTD_COLLECTION = "lcl_ttd_collection";
        String ITINERARY_RESPONSE = "itinerary_response";
        String ITINERRAY_LOCALITY = "itinerary_locality";
        String LATEST_TRIP_REVIEW_DATE = "latest_trip_review_date";
        String TRIP_MAP = "trip_map";
        String PENDING_REVIEWS = "pending_reviews";
        String NEW_CITY = "new_city";
        String CITY_ID = "city_id";
        String HOME_COLLECTION_CLICKED = "home_collection_clicked";
        String ADDITIONAL_INDIVIDUAL_INFO = "lcl_additional_individual_info";
        String COLLECTION_TYPE = "collection_type";
        String PART_OF_USER_GROUP_COLLECTION = "pougc";
        String LOCAL_REVIEW_ATTRIBUTE = "local_review_attribute";
        String REVIEW_HASH = "review_hash";
        String REVIEW_ATTRIBUTE_FETCH_TIME = "review_attribute_fetch_time";
        String LOCAL_HOME_PAGE_SEARCH_ACTION = "lcl_home_search_action";
        String LOCAL_HOME_PAGE_SEARCH_ACTION_POSITION = "lcl_home_search_action_position";
        String LOCAL_HOME_PAGE_SEARCH_ACTION_VERTICAL_POSITION = "lcl_home_search_action_vertical_position";
        String LOCAL_HOME_PAGE_SEARCH_TITLE = "lcl_home_search_action_title";
        String LCL_STORY = "lcl_story";
        String LCL_COUPON_SAVING = "lcl_coupon_saving";
        String IS_ACTIVITIES_TAB_FIRST_VIEWED = "is_activities_tab_first_viewed";
        String IS_ACTIVITIES_TAB_BLOCK_PERMISSION_DENIED = "is_act_tab_block_permission_denied";
        String ACTIVITIES_TAB_BLOCK_PERMISSION_TIME = "act_tab_block_permission_time";
        String IS_ACTIVITIES_TAB_PERMISSION_DENIED = "is_act_tab_permission_denied";
        String MAKE_AUTO_DEFAULT_CITY_CALL = "make_auto_default_city_call";
        String IS_APP_SEE_STARTED = "is_app_see_started";
    }
}
