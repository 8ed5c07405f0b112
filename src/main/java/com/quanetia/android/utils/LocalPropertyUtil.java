/*
 * Gives static read access to the local settings held by LclPrefManager. Each reader fetches the
 * current LocalProperties object and returns one of its values. The readers for filter tags,
 * shortlist, collections sharing, the FnB v2 flag, price strike and carousel return the
 * LocalProperties defaults when that object is null. The other readers call straight through, so
 * they rely on the object being present. getOffersUrl also draws on the user's country preference
 * and on PropertyUtil.
 */
package com.quanetia.android.utils;

import android.content.Context;

import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.MerchandisingModal;

import java.util.List;
import java.util.Map;

public class LocalPropertyUtil {

    /**
     * Looked up on each call and not stored here, so every reader sees whatever object
     * LclPrefManager holds at that moment.
     */
    private static LocalProperties getProperties() {
        return LclPrefManager.instance().getAppProperties();
    }

    public static boolean isLocalEnabled() {
        return getProperties().isLocalEnabled();
    }

    public static boolean isLocalRecommendationsEnabled() {
        return getProperties().isLocalRecommendationsEnabled();
    }

    public static boolean isUniversalSearchEnabled() {
        return getProperties().isUniversalSearchEnabled();
    }

    public static boolean isRatingReviewsEnabled() {
        return getProperties().isRatingReviewsEnabled();
    }

    public static int getLocalFnbNearbyDistance() {
        return getProperties().getLocalFnbNearbyDistance();
    }

    public static Map<String, Boolean> getEnabledLocalGiftVoucherCountries() {
        return getProperties().getEnabledLocalGiftVoucherCountries();
    }

    /**
     * Keyed by status-code strings such as "400", each mapped to a message for display.
     */
    public static Map<String, String> getLocalApiErrorMessages() {
        return getProperties().getLocalApiErrorCodes();
    }

    /**
     * The value is in minutes, as the field name in LocalProperties shows.
     */
    public static long getLclTtdResponseLoadingTime() {
        return getProperties().getLclTtdResponseLoadingTimeMins();

    }

    public static long getLclTtdAndFnBDetlsLstngResLdngTimeMins() {
        return getProperties().getLclTtdAndFnBDetlsLstngResLdngTimeMins();

    }

    public static boolean isCtAnalyticsEnable() {
        return getProperties().isCtAnalyticsEnable();
    }

    public static List<String> getFilterTagList() {
        LocalProperties properties = getProperties();
        // A null properties object, a null list and an empty list all give the shared default list
        // [VEG, NON VEG], and callers get that list itself, not a copy. Any non-empty configured
        // list is returned as it is.
        if (properties == null || properties.getFilter_tags() == null || properties.getFilter_tags().size() <= 0)
            return LocalProperties.DEFAULT_FILTER_TAG_LIST;
        return properties.getFilter_tags();
    }

    public static int getMaxEventCountToFlushServer() {
        return getProperties().getMaxEventCountToFlushServer();
    }

    /**
     * Falls back to DEFAULT_LOCAL_SHORTLIST_ENABLED, which is true, when no properties object
     * exists. The next four readers follow the same pattern with their own defaults.
     */
    public static boolean isLocalShortlistEnabled() {
        LocalProperties properties = getProperties();
        return properties != null ? properties.isLocalShortlistEnabled() : LocalProperties.DEFAULT_LOCAL_SHORTLIST_ENABLED;
    }

    public static boolean isLocalCollectionsSharingEnabled() {
        LocalProperties properties = getProperties();
        return properties != null ? properties.isLclCollectionsSharingEnabled() : LocalProperties.DEFAULT_IS_LOCAL_COLLECTIONS_SHARING_ENABLED;
    }

    public static int getRateAttributeLoadTimeDelay() {
        return getProperties().getRateAttributeLoadTimeDelay();
    }

    public static boolean isLclFnbV2Enabled() {
        LocalProperties properties = getProperties();
        return properties != null ? properties.isLclFnbV2Enabled() : LocalProperties.DEFAULT_IS_LCL_FNB_V2_ENABLED;
    }

    public static boolean isNewLclPriceStrikeEnabled() {
        LocalProperties properties = getProperties();
        return properties != null ? properties.isNewLclPriceStrikeEnabled() : LocalProperties.DEFAULT_IS_LCL_PRICE_STRIKE_ENABLED;
    }

    public static boolean isLclCarouselEnabled() {
        LocalProperties properties = getProperties();
        return properties != null ? properties.isLclCarouselEnabled() : LocalProperties.DEFAULT_IS_NEW_CAROUSEL_ENABLED;
    }

    public static boolean isLocalStoryEnabled() {
        return getProperties().isLocalStoryEnabled();
    }

    /**
     * Reads the isGCRecEnabled1 key.
     */
    public static boolean isGCRecEnabled() {
        return getProperties().isGCRecEnabled1();
    }

    public static boolean isBankMerchandisingEnabled() {
        return getProperties().isBankMerchandisingEnabled();
    }

    public static int getLclGcrHighInterestMinCount() {
        return getProperties().getLclGcrHighInterestMinCount();
    }

    public static long getLclHomeResponseLoadingTime() {
        return getProperties().getLclHomeResponseLoadingTime();
    }

    public static boolean isTravelActivitiesTabEnabled() { return getProperties().isTravelActivitiesTabEnabled();}

    public static boolean isHomeEnable() {
        return getProperties().isHomeEnable();
    }

    public static boolean isEventsEnable() {
        return getProperties().isEventsEnable();
    }

    public static boolean isFitEnable() {
        return getProperties().isFitEnable();
    }

    public static boolean isFnbEnable() {
        return getProperties().isFnbEnable();
    }

    public static boolean isTtdEnable() {
        return getProperties().isTtdEnable();
    }

    /** The local products in the order the local tab prefers them. */
    public static List<String> getDefaultProductToShowLocal() {
        return getProperties().getDefaultProductToShowLocal();
    }

    /** Minutes an events result stays cached. */
    public static long getLclEvntsResponseLoadingTime() {
        return getProperties().getLclEvntsResponseLoadingTime();
    }

    /** Minutes a food-and-drinks result stays cached. */
    public static long getLclFnBResponseLoadingTime() {
        return getProperties().getLclFnBResponseLoadingTime();
    }

    /** Minutes a fitness result stays cached. */
    public static long getLclFtnsResponseLoadingTime() {
        return getProperties().getLclFtnsResponseLoadingTime();
    }

    /** The city shown on the first run, as a city autocomplete response. */
    public static String getLclFirstRunDefaultCity() {
        return getProperties().getLclFirstRunDefaultCity();
    }

    /**
     * In milliseconds, with a preset value of 10000.
     */
    public static int getLocalAutoCompleteAPIInMillSec() {
        return getProperties().getLocalAutoCompleteAPIInMillSec();
    }

    /** Seconds between the pages of an editorial carousel. */
    public static int getLocalEditorialAutoscrollDuration() {
        return getProperties().getLocalEditorialAutoscrollDuration();
    }

    /** Kilometres within which the distance to a place is shown. */
    public static double getLocalWhenShowableDistance() {
        return getProperties().getLocalWhenShowableDistance();
    }

    public static int getMaxRadiusForLocalitySearch() {
        return getProperties().getMaxRadiusForLocalitySearch();
    }

    public static MerchandisingModal getMerchandisingModal() {
        return getProperties().getMerchandisingModal();
    }

    public static boolean isLclFtnssIsFreePassCached() {
        return getProperties().isLclFtnssIsFreePassCached();
    }

    public static boolean isQRCodeForActivitiesEnabled() {
        return getProperties().isQRCodeForActivitiesEnabled();
    }

    /** The local offers page of the user's country, else the app's offers page. */
    public static String getOffersUrl(Context context, PreferencesManager preferencesManager) {
        // With lclOffersUrl holding an "IN" entry and a country preference of "IN", that entry's
        // URL is returned. A missing map, a country without an entry or an empty string all fall
        // through to PropertyUtil.getOffersUrl.
        Map<String, String> offersUrls = getProperties().getLclOffersUrl();
        String url = offersUrls != null ? offersUrls.get(preferencesManager.getCountryPreference()) : null;
        return url != null && !url.isEmpty() ? url : PropertyUtil.getOffersUrl(context, preferencesManager);
    }

    /** Whether the convenience fee shows in the bottom bar of the local booking screens. */
    public static boolean isLclBtmConvFeeEnabled(Context context) {
        return getProperties().isLclBtmConvFeeEnabled();
    }

    /**
     * Gives the same result and fallback as the no-argument version.
     */
    public static List<String> getFilterTagList(Context context) {
        return getFilterTagList();
    }
}
