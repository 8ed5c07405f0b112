/*
 * Holds the feature flags, cache times, limits and lookup tables for the local products, read from
 * JSON through the Gson SerializedName keys. Field initializers and the instance blocks supply the
 * values used when a key is absent, because Gson builds the object through its no-argument
 * constructor before it fills the keys that are present. A key that is present replaces the whole
 * value, including whole lists and maps. LocalPropertyUtil is the reading side, and its null
 * fallbacks use the public DEFAULT constants declared here.
 */
package com.quanetia.android.utils;

import android.util.ArrayMap;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.common.Product;
import com.quanetia.android.local.common.model.MerchandisingModal;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalProperties {
        /**
         * Filled by the static block at the end of the class. It is one mutable list, shared by
         * every caller that receives it as a fallback.
         */
        public static final List<String> DEFAULT_FILTER_TAG_LIST;
        /**
         * These public defaults are what LocalPropertyUtil returns when no properties object is
         * available, and they also seed the matching fields below.
         */
        public static final boolean DEFAULT_IS_LOCAL_COLLECTIONS_SHARING_ENABLED = true;
        public static final boolean DEFAULT_IS_LCL_FNB_V2_ENABLED = true;
        public static final boolean DEFAULT_IS_NEW_CAROUSEL_ENABLED = true;
        public static final boolean DEFAULT_IS_LCL_PRICE_STRIKE_ENABLED = true;
        public static final boolean DEFAULT_LOCAL_SHORTLIST_ENABLED = true;
        /**
         * Private, so it only seeds isBankMerchandisingEnabled and serves as no fallback outside
         * this class.
         */
        private static final boolean DEFAULT_IS_BANK_MERCHANDISING_ENABLED = true;

        @SerializedName("isTravelActivitiesTabEnabled")
        private boolean isTravelActivitiesTabEnabled = true;

        @SerializedName("isBankMerchandisingEnabled")
        private boolean isBankMerchandisingEnabled = DEFAULT_IS_BANK_MERCHANDISING_ENABLED;

        @SerializedName("isNewLclPriceStrikeEnabled")
        private boolean isNewLclPriceStrikeEnabled = DEFAULT_IS_LCL_PRICE_STRIKE_ENABLED;

        @SerializedName("lcl_fnb_nearby_distance")
        private int lcl_fnb_nearby_distance = 5;

        /**
         * Off unless the JSON turns it on. isLocalEnabled() returns this key's value, so there is
         * no separate flag behind that method.
         */
        @SerializedName("isLocalV1Enabled")
        private boolean isLocalV1Enabled = false;

        @SerializedName("isUniversalSearchEnabled")
        private boolean isUniversalSearchEnabled = true;

        @SerializedName("isLocalRecommendationsEnabled")
        private boolean isLocalRecommendationsEnabled = true;

        @SerializedName("isRatingReviewsEnabled")
        private boolean isRatingReviewsEnabled = true;

        @SerializedName("lclGcrHighInterestMinCount")
        private int lclGcrHighInterestMinCount = 2;

        @SerializedName("isLclFnbV2Enabled")
        private boolean isLclFnbV2Enabled = true;

        @SerializedName("isCtAnalyticsEnable")
        private boolean isCtAnalyticsEnable = true;

        @SerializedName("lclTtdResponseLoadingTimeMins")
        private long lclTtdResponseLoadingTimeMins = 60;

        @SerializedName("lclHomeResponseLoadingTime")
        private long lclHomeResponseLoadingTime = 5;

        @SerializedName("lclTtdAndFnBDetlsLstngResLdngTimeMins")
        private long lclTtdAndFnBDetlsLstngResLdngTimeMins = 15;

        /**
         * Has no initializer, so it stays null when the key is absent.
         * LocalPropertyUtil.getFilterTagList then falls back to DEFAULT_FILTER_TAG_LIST, as it
         * also does for an empty list.
         */
        @SerializedName("filter_tags")
        private List<String> filter_tags;

        /*
         * Read through LocalPropertyUtil. Loading times are minutes, the autoscroll duration is
         * seconds, distances are kilometres; the first-run city is an autocomplete response
         * ({name: city}).
         */
        @SerializedName("isHomeEnable")
        private boolean isHomeEnable = true;

        @SerializedName("isEventsEnable")
        private boolean isEventsEnable = true;

        @SerializedName("isFitEnable")
        private boolean isFitEnable = true;

        @SerializedName("isFnbEnable")
        private boolean isFnbEnable = true;

        @SerializedName("isTtdEnable")
        private boolean isTtdEnable = true;

        /**
         * Preset to the names of Product.LOCAL_TTD, LOCAL_FNB, LOCAL_EVENTS and LOCAL_FITNESS, in
         * that order. A list in the JSON replaces these four outright rather than adding to them.
         */
        @SerializedName("defaultProductToShowLocal")
        private List<String> defaultProductToShowLocal = new ArrayList<>();
        {
            defaultProductToShowLocal.add(Product.LOCAL_TTD.getName());
            defaultProductToShowLocal.add(Product.LOCAL_FNB.getName());
            defaultProductToShowLocal.add(Product.LOCAL_EVENTS.getName());
            defaultProductToShowLocal.add(Product.LOCAL_FITNESS.getName());
        }

        @SerializedName("lclEvntsResponseLoadingTime")
        private long lclEvntsResponseLoadingTime = 15;

        @SerializedName("lclFnBResponseLoadingTime")
        private long lclFnBResponseLoadingTime = 15;

        @SerializedName("lclFtnsResponseLoadingTime")
        private long lclFtnsResponseLoadingTime = 15;

        /**
         * Defaults to the text of an empty JSON object rather than null.
         */
        @SerializedName("lclFirstRunDefaultCity")
        private String lclFirstRunDefaultCity = "{}";

        /**
         * In milliseconds, so 10000 is ten seconds.
         */
        @SerializedName("localAutoCompleteAPIInMillSec")
        private int localAutoCompleteAPIInMillSec = 10000;

        @SerializedName("localEditorialAutoscrollDuration")
        private int localEditorialAutoscrollDuration = 5;

        @SerializedName("localWhenShowableDistance")
        private double localWhenShowableDistance = 50;

        @SerializedName("maxRadiusForLocalitySearch")
        private int maxRadiusForLocalitySearch = 10;

        /**
         * Starts as an empty MerchandisingModal, so getMerchandisingModal returns an object when
         * the key is absent.
         */
        @SerializedName("merchandisingModal")
        private MerchandisingModal merchandisingModal = new MerchandisingModal();

        /**
         * This field and the next two boolean fields without an initializer are false unless the
         * JSON sets them.
         */
        @SerializedName("lclFtnssIsFreePassCached")
        private boolean lclFtnssIsFreePassCached;

        @SerializedName("isQRCodeForActivitiesEnabled")
        private boolean isQRCodeForActivitiesEnabled;

        /**
         * Null when the key is absent. LocalPropertyUtil.getOffersUrl looks up the user's country
         * preference in this map and otherwise uses the app-wide offers page.
         */
        @SerializedName("lclOffersUrl")
        private Map<String, String> lclOffersUrl;

        @SerializedName("isLclBtmConvFeeEnabled")
        private boolean isLclBtmConvFeeEnabled;

        @SerializedName("maxEventCountToFlushServer")
        private int maxEventCountToFlushServer = 5;

        @SerializedName("isLocalShortlistEnabled")
        private boolean isLocalShortlistEnabled = DEFAULT_LOCAL_SHORTLIST_ENABLED;

        @SerializedName("isLocalStoryEnabled")
        private boolean isLocalStoryEnabled = true;

        @SerializedName("isLclCollectionsSharingEnabled")
        private boolean isLclCollectionsSharingEnabled = DEFAULT_IS_LOCAL_COLLECTIONS_SHARING_ENABLED;

        @SerializedName("rateAttributeLoadTimeDelay")
        private int rateAttributeLoadTimeDelay = 1;

        @SerializedName("isLclCarouselEnabled")
        private boolean isLclCarouselEnabled = DEFAULT_IS_NEW_CAROUSEL_ENABLED;

        /**
         * The key ends in 1, and LocalPropertyUtil exposes it as isGCRecEnabled.
         */
        @SerializedName("isGCRecEnabled1")
        private boolean isGCRecEnabled1 = true;

        /**
         * This instance block reads a string resource, so the application context must be
         * available whenever an object of this class is constructed, including when Gson
         * constructs it.
         */
        @SerializedName("localApiErrorCodes")
        private Map<String, String> localApiErrorCodes = new ArrayMap<>();
        {
            // All three codes map to the same message. A JSON value for this key replaces the map
            // rather than merging into these entries.
            localApiErrorCodes.put("200", CleartripApplication.getContext().getString(R.string.error_msg_beyond_home_screen));
            localApiErrorCodes.put("400", CleartripApplication.getContext().getString(R.string.error_msg_beyond_home_screen));
            localApiErrorCodes.put("500", CleartripApplication.getContext().getString(R.string.error_msg_beyond_home_screen));
        }

        /**
         * Listing a country does not enable it: AE is present with the value false, so callers
         * must read the value rather than only test for the key.
         */
        @SerializedName("localGiftVoucherCountries")
        private Map<String, Boolean> localGiftVoucherCountries = new ArrayMap<>();
        {
            localGiftVoucherCountries.put("IN", true);
            localGiftVoucherCountries.put("AE", false);
        }

        public int getLclGcrHighInterestMinCount() {
            return lclGcrHighInterestMinCount;
        }

        public boolean isHomeEnable() {
            return isHomeEnable;
        }

        public boolean isEventsEnable() {
            return isEventsEnable;
        }

        public boolean isFitEnable() {
            return isFitEnable;
        }

        public boolean isFnbEnable() {
            return isFnbEnable;
        }

        public boolean isTtdEnable() {
            return isTtdEnable;
        }

        /**
         * Returns the live list, so changes a caller makes to it alter these properties.
         */
        public List<String> getDefaultProductToShowLocal() {
            return defaultProductToShowLocal;
        }

        public long getLclEvntsResponseLoadingTime() {
            return lclEvntsResponseLoadingTime;
        }

        public long getLclFnBResponseLoadingTime() {
            return lclFnBResponseLoadingTime;
        }

        public long getLclFtnsResponseLoadingTime() {
            return lclFtnsResponseLoadingTime;
        }

        public String getLclFirstRunDefaultCity() {
            return lclFirstRunDefaultCity;
        }

        public int getLocalAutoCompleteAPIInMillSec() {
            return localAutoCompleteAPIInMillSec;
        }

        public int getLocalEditorialAutoscrollDuration() {
            return localEditorialAutoscrollDuration;
        }

        public double getLocalWhenShowableDistance() {
            return localWhenShowableDistance;
        }

        public int getMaxRadiusForLocalitySearch() {
            return maxRadiusForLocalitySearch;
        }

        public MerchandisingModal getMerchandisingModal() {
            return merchandisingModal;
        }

        public boolean isLclFtnssIsFreePassCached() {
            return lclFtnssIsFreePassCached;
        }

        public boolean isQRCodeForActivitiesEnabled() {
            return isQRCodeForActivitiesEnabled;
        }

        public boolean isLclBtmConvFeeEnabled() {
            return isLclBtmConvFeeEnabled;
        }

        public Map<String, String> getLclOffersUrl() {
            return lclOffersUrl;
        }

        /**
         * Returns the whole map, so entries set to false are included.
         */
        public Map<String, Boolean> getEnabledLocalGiftVoucherCountries() {
            return localGiftVoucherCountries;
        }

        public Map<String, String> getLocalApiErrorCodes() {
            return localApiErrorCodes;
        }

        /**
         * Reads the isLocalV1Enabled key.
         */
        public boolean isLocalEnabled() {
            return isLocalV1Enabled;
        }

        public boolean isUniversalSearchEnabled() {
            return isUniversalSearchEnabled;
        }

        public boolean isLocalRecommendationsEnabled() {
            return isLocalRecommendationsEnabled;
        }

        public boolean isLocalStoryEnabled() {
            return isLocalStoryEnabled;
        }

        public boolean isGCRecEnabled1() {
            return isGCRecEnabled1;
        }

        public boolean isRatingReviewsEnabled() {
            return isRatingReviewsEnabled;
        }

        /**
         * Reads the lcl_fnb_nearby_distance key.
         */
        public int getLocalFnbNearbyDistance() {
            return lcl_fnb_nearby_distance;
        }

        /**
         * May return null or an empty list; getFilterTagList in LocalPropertyUtil supplies the
         * fallback.
         */
        public List<String> getFilter_tags() {
            return filter_tags;
        }

        public long getLclTtdResponseLoadingTimeMins() {
            return lclTtdResponseLoadingTimeMins;
        }

        public long getLclHomeResponseLoadingTime() {
            return lclHomeResponseLoadingTime;
        }

        public boolean isCtAnalyticsEnable() {
            return isCtAnalyticsEnable;
        }

        public long getLclTtdAndFnBDetlsLstngResLdngTimeMins() {
            return lclTtdAndFnBDetlsLstngResLdngTimeMins;
        }

        public int getMaxEventCountToFlushServer() {
            return maxEventCountToFlushServer;
        }

        public boolean isLocalShortlistEnabled() {
            return isLocalShortlistEnabled;
        }

        public boolean isLclCollectionsSharingEnabled() {
            return isLclCollectionsSharingEnabled;
        }

        public int getRateAttributeLoadTimeDelay() {
            return rateAttributeLoadTimeDelay;
        }

        public boolean isLclFnbV2Enabled() {
            return isLclFnbV2Enabled;
        }

        public boolean isNewLclPriceStrikeEnabled() {
            return isNewLclPriceStrikeEnabled;
        }

        public boolean isLclCarouselEnabled() {
            return isLclCarouselEnabled;
        }

        public boolean isBankMerchandisingEnabled() {
            return isBankMerchandisingEnabled;
        }

        public boolean isTravelActivitiesTabEnabled() {
            return isTravelActivitiesTabEnabled;
        }

        static {
            // Runs once at class initialization, before any getter or LocalPropertyUtil fallback
            // can read the list.
            DEFAULT_FILTER_TAG_LIST = new ArrayList<>();
            DEFAULT_FILTER_TAG_LIST.add("VEG");
            DEFAULT_FILTER_TAG_LIST.add("NON VEG");
        }
}
