/*
 * Holds the app's remotely configurable settings: feature flags, limits, timeouts, message texts
 * and per-country or per-product lookup maps, each instance field bound to a json key through
 * Gson's SerializedName. The public constructor runs setDefaultAppProperties, which together with
 * the field initializers gives much of the state a starting value, so an instance built with no
 * json still answers every getter. When Gson fills an instance, it first calls that constructor
 * and then writes each key present in the json over the matching field, replacing whole maps and
 * lists rather than merging into them; absent keys leave the defaults in place. Getters hand back
 * stored values and collections directly, and getHashProperties is the only one with logic, lazily
 * assembling and caching a file-key map the first time it is called when the json gave none.
 */
package com.quanetia.android.utils;

import androidx.collection.ArrayMap;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.model.common.PromoMsgParams;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppProperties {
    /**
     * Gson's default binding skips static fields, so none of these constants can be changed by
     * json; they only seed the field initializers and setDefaultAppProperties.
     */
    private static final String IMAGE_URL = "static.travel.example";
    private static final String ACTIVITY_SUPPORT_NUMBER = "5550100100";
    private static final String DEFAULT_ACTIVITY_CUSTOMER_SUPPORT_NUMBER = "05550100100";
    private static final String DEFAULT_TRAINS_SRP_MSG = "No extra charges. Same ticket fare as listed on IRCTC";
    private static final String DEFAULT_INSURANCE_POLICY_BENEFIT_URL_DOM = "https://www.travel.example/insurance/policy/index.shtml";
    private static final String DEFAULT_INSURANCE_POLICY_BENEFIT_URL_INTL = "https://www.travel.example/insurance/policy/intl_index.shtml";
    private static final String DEFAULT_TRAIN_TIMETABLE_DATE = "01/09/2014";
    private static final int DEFAULT_EFFECTIVE_PRICE_AMOUNT_TO_SHOW = 0;
    private static final int DEFAULT_TRIP_COUNT_YOUTAB = 4;
    private static final int DEFAULT_APPSEE_GOOD_SESSION_TIME = 20;
    private static final int DEFAULT_CACHE_LIMIT_SIZE = 100;
    /**
     * 24 * 60 evaluates to 1440, the value setDefaultAppProperties gives
     * ab_testing_update_duration and that getAbTestingUpdateDuration returns until the json
     * replaces it.
     */
    private static final int DEFAULT_AB_TESTING_UPDATE_DURATION = 24 * 60;
    private static final int DEFAULT_TRAIN_SEARCH_DAYS = 777;
    private static final int DEFAULT_MEALS_BAGGAGE_TIMEOUT = 15000;
    private static final int DEFAULT_AFFILIATE_TIME_IN_HRS = 24;

    private static final int DEFAULT_PAYTM_PAYMENT_MODE = 1;
    private static final int ACT_MAX_PPL_BOOKABLE = 30;
    private static final int DEFAULT_EXPIRY_YEAR_MAX_COUNT = 50;
    /**
     * 1 * 60 is 60; it becomes offerRefreshTime, which is read through
     * getMerchandisingOfferRefereshTime rather than a getter named after the field.
     */
    private static final int MERCHANDISING_OFFER_REFERESH_TIME = 1 * 60;

    /**
     * Also 60, the starting fareAlertUpdateDuration that getFareAlertUpdateDuration returns.
     */
    private static final int DEFAULT_FARE_ALERT_UPDATE_DURATION = 1 * 60;

    private static final int DEFAULT_HOTEL_SYNC_DURATION_GAP_IN_HOUR = 0;

    private static final int DEFAULT_SMART_APP_RATING_MAX_SESSIONS = 5;
    private static final int DEFAULT_SMART_APP_RATING_MAX_DAYS = 2;
    private static final int DEFAULT_SMART_APP_RATING_MAX_RESET_COUNT = 0;
    /**
     * 1000 * 12 is computed in int as 12000 and then widened to long; the hotels constant below
     * gives 15000 the same way, and the two seed the flights and hotels dynamic loading progress
     * times.
     */
    private static final long DEFAULT_FLIGHTS_DYNAMIC_LOADING_PROGRESS_ANIMATION_TIME = 1000 * 12;
    private static final long DEFAULT_HOTELS_DYNAMIC_LOADING_PROGRESS_ANIMATION_TIME = 1000 * 15;
    private static final int DEFAULT_REFERRAL_EXPIRY_BUFFER_DAYS = 30; // 1 month.
    private static final double GEO_CODING_FETCH_AREA_RANGE_CROSS = 0.0;
    private static final int DEFAULT_HOTEL_BEST_DEALS_UPDATE_DURATION = 1;

    private static final int DEFAULT_MIN_FLIGHT_COUNT = 5;

    private static final int DEFAULT_SRP_URGENCY_COUNT = 5;

    private static final double HOTEL_NEARBY_DISTANCE_THRESHOLD = 100.0;

    /**
     * Value 2, the starting hotelSRPCacheDX returned by getHotelSRPCacheDX.
     */
    private static final int DEFAUTL_HOTEL_SRP_RESPONSE_CACHE_DX = 2;
    /**
     * 10 * 60 * 1000 is 600000, ten minutes when counted in milliseconds; it is both the
     * initializer of hotelResponseCacheTime and the value setDefaultAppProperties assigns to it
     * again, so the two paths agree.
     */
    private static final long DEFAULT_HOTEL_RESPONSE_CACHE_TIME = 10 * 60 * 1000;

    private static final int DEFAULT_FLIGHT_RESULTS_THRESHOLD_TO_APPLY_FILTERS = 5;

    private static final int DEFAULT_HOTEL_HOME_LAST_VISITED_THRESHOLD = 30; // month

    /**
     * The <wallet_balance> token stays in the text as written; nothing in this class fills it in,
     * so the text returned by getEffectivePriceMsgForPartPay still carries the token.
     */
    private static final String DEFAULT_EP_PP_MESSAGE_MSG = "You can use your wallet balance of <wallet_balance> to pay for the lock fee.";
    /**
     * In this class each string field from here through timezone_country_mapping is read only by
     * getHashProperties, which files it under an AppResource file key. A json key of the same name
     * replaces the value, but that only has an effect if the json does not also supply
     * hashProperties and getHashProperties has not yet built its map.
     */
    @SerializedName("countries")
    private String countries = "d9ab43abc70fecc6c7cc5a2528c150a8";
    @SerializedName("apiConfig")
    private String apiConfig = "353bdc3315ad9f03e26ae5cc74d4b88b";
    @SerializedName("dynamic_tabs_v2")
    private String dynamic_tabs_v2 = "52bfc051ff9787e54b85a402a14ca4af";
    @SerializedName("airportinfo_resource_new")
    private String airportinfo_resource_new = "d18ff40409e1e82e73a182e5a2a90123";
    @SerializedName("airportinfo_resource_new_ar")
    private String airportinfo_resource_new_ar = "e8e7ba7728ae872c12366bb20cd90123";
    @SerializedName("ErrorCodes")
    private String ErrorCodes = "a3037b670d3adb2029977c6feed1e9fa";
    @SerializedName("supported_countries")
    private String supported_countries = "b075dd952e164a19de88a436639e3af1";
    @SerializedName("train_stations")
    private String train_stations = "141e2718c89c54c7d90190d8c280109b";
    @SerializedName("hotel_sort_order")
    private String hotel_sort_order = "068ccde5a5de3965bccc8341ae1d6b32";
    @SerializedName("activities_cities_v2")
    private String activities_cities_v2 = "49b8f5ee28967d5fc96618fa738807a4";
    @SerializedName("local_cities_v2")
    private String local_cities_v2 = "515e441270385ec0e7b1a7d0ac0434a9";
    @SerializedName("local_tab_pref")
    private String local_tab_pref = "8985ce79bc427c8dc3d2e99f35efff50";
    @SerializedName("gst_info")
    private String gst_info = "c836c90b0f3a7163ada0f244d4dadaeb";
    @SerializedName("country_codes")
    private String country_codes = "332cc6662aa97f5baae930eeeedfbdd4";
     @SerializedName("flash_sale_airports")
    private String flash_sale_airports = "5f6aec95ae07d4c307c817a71d257cf4";
     @SerializedName("timezone_country_mapping")
    private String timezone_country_mapping = "20c6a4090aa653055db754215740bcef";

    /**
     * Starts with IN, AE and SA, all true, from initDefaultReferralCountry; a json referralCountry
     * replaces the whole map, so any code it leaves out is no longer present.
     */
    @SerializedName("referralCountry")
    private Map<String, Boolean> referralCountry;

    /**
     * Starts with three codes from initDefaultTabFilter, each mapped to a comma-separated string
     * naming the other two.
     */
    @SerializedName("splrtFltr")
    private Map<String, String> splrtFltr;
    /**
     * Left null by the constructor. If the json supplies hashProperties, getHashProperties returns
     * that map untouched and the string fields above are ignored; otherwise its first call builds
     * a map from those fields and keeps it here.
     */
    @SerializedName("hashProperties")
    private Map<String, String> hashProperties;

    /** Milliseconds each Firebase database property stays fresh, by property name (FirebaseUtils). */
    @SerializedName("firebaseExpiryTime")
    private HashMap<String, Long> firebaseExpiryTime = new HashMap<>();

    /**
     * These three counters start at 5, 2 and 0 from setDefaultAppProperties; their getters keep
     * the Default prefix in their names even after the json replaces the values.
     */
    @SerializedName("defaultSmartAppRatingMaxSessions")
    private int defaultSmartAppRatingMaxSessions;

    @SerializedName("defaultSmartAppRatingMaxDays")
    private int defaultSmartAppRatingMaxDays;

    @SerializedName("defaultSmartAppRatingMaxResetCount")
    private int defaultSmartAppRatingMaxResetCount;

    /**
     * Starts at 0 from DEFAULT_HOTEL_SYNC_DURATION_GAP_IN_HOUR, the same as the Java default for
     * an int.
     */
    @SerializedName("hotelSyncDurationGapInHourV2")
    private int hotelSyncDurationGapInHourV2;

    @SerializedName("expiryYearMaxCount")
    private int expiryYearMaxCount;

    @SerializedName("cacheLimitSize")
    private int cacheLimitSize;

    @SerializedName("fareRulesBaggageEnabled")
    private boolean fareRulesBaggageEnabled;

    @SerializedName("activity_support_number")
    private String activity_support_number;

    @SerializedName("show_insurance")
    private boolean show_insurance;

    @SerializedName("intl_policy_url")
    private String intl_policy_url;

    @SerializedName("dom_policy_url")
    private String dom_policy_url;

    @SerializedName("staticdomain")
    private String staticdomain;

    @SerializedName("shw_amd")
    private boolean shw_amd;

    /**
     * Neither meal and baggage list gets a default, so getDomMealBaggageAirlineCode and
     * getIntlMealBaggageAirlineCode return null until the json carries dom_meal_bag_ac or
     * intl_meal_bag_ac.
     */
    @SerializedName("dom_meal_bag_ac")
    private List<String> dom_meal_bag_ac;

    @SerializedName("intl_meal_bag_ac")
    private List<String> intl_meal_bag_ac = null;

    /**
     * The initializer and setDefaultAppProperties both give 4, so the value is 4 until the json
     * carries tripCountYouTab.
     */
    @SerializedName("tripCountYouTab")
    private int tripCountYouTab = DEFAULT_TRIP_COUNT_YOUTAB;

    @SerializedName("defaultEffectivePriceAmountToShow")
    private int defaultEffectivePriceAmountToShow;

    @SerializedName("appseeGoodSessionTimeInSeconds")
    private int appseeGoodSessionTimeInSeconds;

    @SerializedName("ab_testing_update_duration")
    private int ab_testing_update_duration;

    @SerializedName("train_search_duration_allowed")
    private int train_search_duration_allowed;

    @SerializedName("mealsBaggageTimeout")
    private int mealsBaggageTimeout;

    /**
     * Never given a non-null default, so getTpd_train_message returns null unless the json carries
     * tpd_train_message.
     */
    @SerializedName("tpd_train_message")
    private String tpd_train_message = null;

    @SerializedName("affiliateTimeInHrs")
    private int affiliateTimeInHrs;

    @SerializedName("paytmPaymentMode")
    private int paytmPaymentMode;

    @SerializedName("act_max_ppl_bookable")
    private int act_max_ppl_bookable;

    @SerializedName("offerRefreshTime")
    private int offerRefreshTime;

    @SerializedName("fareAlertUpdateDuration")
    private int fareAlertUpdateDuration;

    @SerializedName("insuranceChecked")
    private boolean insuranceChecked;

    /**
     * setDefaultAppProperties sets an empty list, so getCountryCodeAirlines returns a list with no
     * entries rather than null when the json omits the key.
     */
    @SerializedName("countryCodeAirlines")
    private ArrayList<String> countryCodeAirlines;

    @SerializedName("hotelBestDealsUpdateDuration")
    private int hotelBestDealsUpdateDuration;

    @SerializedName("isIntlAddOns")
    private boolean isIntlAddOns;

    @SerializedName("minFlightCount")
    private int minFlightCount;

    @SerializedName("hotelHomeLastVisitedDayThreshold")
    private int hotelHomeLastVisitedDayThreshold;

    @SerializedName("srpUrgencyCount")
    private int srpUrgencyCount;

    @SerializedName("trainTimetableDate")
    private String trainTimetableDate;

    @SerializedName("hotelResponseCacheTime")
    private long hotelResponseCacheTime = DEFAULT_HOTEL_RESPONSE_CACHE_TIME;

    @SerializedName("hotelSRPCacheDX")
    private int hotelSRPCacheDX;

    @SerializedName("npsEnabled")
    private boolean npsEnabled;

    @SerializedName("showIntlIns")
    private boolean showIntlIns;

    @SerializedName("isAbTestingEnabled")
    private boolean isAbTestingEnabled;

    @SerializedName("isDigitInsuranceEnabled")
    private boolean isDigitInsuranceEnabled;

    @SerializedName("showPerformanceLogsAct")
    private boolean showPerformanceLogsAct;

    @SerializedName("isFareCalDomEnabled")
    private boolean isFareCalDomEnabled;

    @SerializedName("isEffectivePriceEnabled")
    private boolean isEffectivePriceEnabled;

    @SerializedName("isTaggingFilterEnabled")
    private boolean isTaggingFilterEnabled;

    /**
     * True through this initializer only; setDefaultAppProperties leaves the field alone.
     */
    @SerializedName("isSmartLockForPasswordEnabled")
    private boolean isSmartLockForPasswordEnabled = true;

    @SerializedName("isJan17ReferralEnabled")
    private boolean isJan17ReferralEnabled;

    @SerializedName("isDefaultNearByFiltersInternational")
    private boolean isDefaultNearByFiltersInternational;

    @SerializedName("webCheckInEnabled")
    private boolean webCheckInEnabled;

    @SerializedName("trainsPnrEnrollment")
    private boolean trainsPnrEnrollment;

    @SerializedName("facebook_login")
    private boolean facebook_login;

    /**
     * Country code to flag. The default is a ConcurrentHashMap from initNavDrawerWallet, which
     * rejects null keys and values; a json value arrives as whatever Map Gson builds for the
     * declared Map type.
     */
    @SerializedName("ctWallet")
    private Map<String, Boolean> ctWallet;

    /**
     * initThirdPartyWallet fills eight country codes, all true, with neither SA nor KW among them.
     */
    @SerializedName("thirdPartyWallet")
    private Map<String, Boolean> thirdPartyWallet;

    /**
     * Starts as an empty HashMap from initThirdPartyWallet2; the inner maps hold values of any
     * type, so a reader has to cast each value it takes out.
     */
    @SerializedName("paymentWallets")
    private Map<String, Map<String, Object>> paymentWallets;

    /**
     * Given no default anywhere, so getUpis returns null until the json carries upis.
     */
    @SerializedName("upis")
    private Map<String, Map<String, Object>> upis;

    /**
     * initDefaultNetbanking fills nine codes including KW but not SA, all true; a get for a code
     * not listed returns null rather than false.
     */
    @SerializedName("netbanking")
    private Map<String, Boolean> netbanking;

    /**
     * Declared as LinkedHashMap so iteration follows insertion order: the default starts with the
     * "Select class" entry, then 1A, 2A, 3A, CC, FC, SL, EC and 2S. Because the declared type is
     * concrete, Gson also builds a LinkedHashMap from json, keeping the json key order.
     */
    @SerializedName("trainClasses")
    private LinkedHashMap<String, String> trainClasses;

    /**
     * Defaults to the two codes SG and 6E, in that order, from initSpaceList.
     */
    @SerializedName("spac")
    private List<String> spac;

    @SerializedName("shw_cnl")
    private boolean shw_cnl;

    @SerializedName("showtrainssrpmsg")
    private boolean showtrainssrpmsg;

    @SerializedName("showtrainsbanner")
    private boolean showtrainsbanner;

    @SerializedName("trainssrpmsg")
    private String trainssrpmsg;

    @SerializedName("walletPayment")
    private boolean walletPayment;

    @SerializedName("enableGeoCodeAPICall")
    private boolean enableGeoCodeAPICall;

    /**
     * Filled from string resources at construction, so its default entries follow the device
     * language at that moment rather than a fixed text.
     */
    @SerializedName("defaultProductToShowTravel")
    private List<String> defaultProductToShowTravel;

    /**
     * Starts as an empty HashMap from initMerchandising, so getMerchandisingEnabled has a map to
     * return before any json arrives.
     */
    @SerializedName("merchandisingEnabled")
    private Map<String, Map<String, Object>> merchandisingEnabled;

    @SerializedName("isAmendmentEnabled")
    private boolean isAmendmentEnabled;

    @SerializedName("isCouponV3Enabled")
    private boolean isCouponV3Enabled;

    /**
     * Values are decimal text, such as "1.35" under "nb", so a reader has to parse them; the four
     * defaults come from initDefaultTrainProcessingFee.
     */
    @SerializedName("trainsRateRules")
    private Map<String, String> trainsRateRules;

    @SerializedName("isAppShortcutsEnabled")
    private boolean isAppShortcutsEnabled;

    @SerializedName("isScreenShotsEnabled")
    private boolean isScreenShotsEnabled;

    @SerializedName("trainsAvailabilityRequiresSignin")
    private boolean trainsAvailabilityRequiresSignin;

    @SerializedName("isFareAlertEnabled")
    private boolean isFareAlertEnabled;

    @SerializedName("isFlightPriceDiscoveryEnabled")
    private boolean isFlightPriceDiscoveryEnabled;

    @SerializedName("isDodHotelsEnabled")
    private boolean isDodHotelsEnabled;

    @SerializedName("isHotelSearchByNameEnabledV2")
    private boolean isHotelSearchByNameEnabledV2;

    @SerializedName("isCleverTapAirEnabled")
    private boolean isCleverTapAirEnabled;

    @SerializedName("isAmexCardForTrainsEnabled")
    private boolean isAmexCardForTrainsEnabled;

    @SerializedName("bagInfoV2Enabled")
    private boolean bagInfoV2Enabled;

    @SerializedName("isCouponV3EnabledForFlights")
    private boolean isCouponV3EnabledForFlights;

    @SerializedName("isCouponV3EnabledForHotels")
    private boolean isCouponV3EnabledForHotels;

    /**
     * Defaults to IN, AE and SA, the same codes referralCountry starts with, via
     * initDefaultOtpCountry.
     */
    @SerializedName("referralOTPCountry")
    private ArrayList<String> referralOTPCountry;

    @SerializedName("isHoldBoookingActive")
    private boolean isHoldBoookingActive;

    @SerializedName("isSrpUrgencyEnabled")
    private boolean isSrpUrgencyEnabled;

    @SerializedName("isFlightsFilterPersonalizationEnabled")
    private boolean isFlightsFilterPersonalizationEnabled;

    @SerializedName("flightResultsThresholdToApplyFilters")
    private int flightResultsThresholdToApplyFilters;

    @SerializedName("isDefaultIsNewWalletUiEnabled")
    private boolean isDefaultIsNewWalletUiEnabled;

    @SerializedName("isPaymentInterstitialFlightInfoEnabled")
    private boolean isPaymentInterstitialFlightInfoEnabled;

    @SerializedName("referralExpiryBufferDays")
    private int referralExpiryBufferDays;

    @SerializedName("isSmartAppRatingEnabled")
    private boolean isSmartAppRatingEnabled;

    @SerializedName("flightsDynamicLoadingProgressTime")
    private long flightsDynamicLoadingProgressTime;

    @SerializedName("hotelsDynamicLoadingProgressTime")
    private long hotelsDynamicLoadingProgressTime;

    @SerializedName("sendClevertapEventForAirportMismatch")
    private boolean sendClevertapEventForAirportMismatch;

    /**
     * Defaults to a single entry, IN, from initDefaultTrainCountryPref.
     */
    @SerializedName("trainEnabledCountryPrefList")
    private List<String> trainEnabledCountryPrefList;

    @SerializedName("tabbedSearchEnabled")
    private boolean tabbedSearchEnabled;

    @SerializedName("isTatkalIdMandatory")
    private boolean isTatkalIdMandatory;

    @SerializedName("isDefaultpricelockFilters")
    private boolean isDefaultpricelockFilters;

    @SerializedName("isFlightTripLayoverFilterEnabled")
    private boolean isFlightTripLayoverFilterEnabled;

    @SerializedName("isHeaderCookieEnabled")
    private boolean isHeaderCookieEnabled;

    @SerializedName("isClearCookieEnabled")
    private boolean isClearCookieEnabled;

    /**
     * No default is assigned anywhere, so it stays 0 until the json carries geoCodeTimeOut.
     */
    @SerializedName("geoCodeTimeOut")
    private long geoCodeTimeOut;

    /**
     * Set to 0.0 from GEO_CODING_FETCH_AREA_RANGE_CROSS, which matches the Java default for a
     * double.
     */
    @SerializedName("geoCodingFetchAreaRangeCrs")
    private double geoCodingFetchAreaRangeCrs;

    @SerializedName("refundableFareEnabled")
    private boolean refundableFareEnabled;

    /**
     * An androidx ArrayMap by default, with hotels and flights both true; it is read through
     * isEmiEnabled(), which returns the map rather than a boolean.
     */
    @SerializedName("isEmiEnabled")
    private Map<String, Boolean> isEmiEnabled;

    @SerializedName("isTrainCaptchEnabledProperty")
    private boolean isTrainCaptchEnabledProperty;

    @SerializedName("isTrainCouponEnabled")
    private boolean isTrainCouponEnabled;

    @SerializedName("isMobileAutoVerificationEnabled")
    private boolean isMobileAutoVerificationEnabled;

    @SerializedName("isFirebaseAppUpdateEnabled")
    private boolean isFirebaseAppUpdateEnabled;

    @SerializedName("isHotelDetailsDeepLinkEnabledV2")
    private boolean isHotelDetailsDeepLinkEnabledV2;

    @SerializedName("isHotelVtsImagesEnabled")
    private boolean isHotelVtsImagesEnabled;

    @SerializedName("showUnavailableHotelOnTopOnSearch")
    private boolean showUnavailableHotelOnTopOnSearch;

    /**
     * Starts at 100.0 from HOTEL_NEARBY_DISTANCE_THRESHOLD.
     */
    @SerializedName("hotelNearbyThresholdDistance")
    private double hotelNearbyThresholdDistance;

    @SerializedName("isHotelShortlistV2Enabled")
    private boolean isHotelShortlistV2Enabled;

    @SerializedName("flightsPartpayEnabledV2")
    private boolean flightsPartpayEnabledV2;

    @SerializedName("skipAddonForflexiPay")
    private boolean skipAddonForflexiPay;

    @SerializedName("effectivePriceMsgForPartPay")
    private String effectivePriceMsgForPartPay;

    @SerializedName("isHotelsPlcaesCallAfterLocationEnabledV2")
    private boolean isHotelsPlcaesCallAfterLocationEnabledV2;

    @SerializedName("isHotelConvenienceFeeEnabled")
    private boolean isHotelConvenienceFeeEnabled;

    @SerializedName("isHotelSTPEnabled")
    private boolean isHotelSTPEnabled;

    @SerializedName("isHotelSRPResponseCachingEnabled")
    private boolean isHotelSRPResponseCachingEnabled;

    @SerializedName("isHotelTaggingEnabled")
    private boolean isHotelTaggingEnabled;

    /**
     * True through the initializer alone; setDefaultAppProperties does not touch it.
     */
    @SerializedName("isNotificationCenterEnabled")
    private boolean isNotificationCenterEnabled = true;

    @SerializedName("fareAlertUnsetEnabled")
    private boolean fareAlertUnsetEnabled;

    @SerializedName("quickFareCalendarEnabled")
    private boolean quickFareCalendarEnabled;

    @SerializedName("quickFilterEnabled")
    private boolean quickFilterEnabled;

    /*
     * Flags and values read through PropertyUtil. The initializer is the value used until the
     * properties json carries the key.
     */
    @SerializedName("isAppseeEnabled")
    private boolean isAppseeEnabled;

    /**
     * Starts as an empty list, as do performanceKeys and promoMsg, so their getters return
     * something to iterate even when the json omits the key.
     */
    @SerializedName("appseeCitiesForLocal")
    private List<String> appseeCitiesForLocal = new ArrayList<>();

    @SerializedName("isBookingComEnabled")
    private boolean isBookingComEnabled;

    @SerializedName("isDialogNotifierEnabled")
    private boolean isDialogNotifierEnabled;

    @SerializedName("isFareCalIntlEnabled")
    private boolean isFareCalIntlEnabled;

    @SerializedName("isFirebaseAppOpenInfoLytEnabled")
    private boolean isFirebaseAppOpenInfoLytEnabled;

    @SerializedName("isFlightDynamicLoadingEnabled")
    private boolean isFlightDynamicLoadingEnabled;

    /**
     * Defaults to true only through this initializer.
     */
    @SerializedName("isGlideEnabled")
    private boolean isGlideEnabled = true;

    @SerializedName("isHotelLiteSearch")
    private boolean isHotelLiteSearch;

    @SerializedName("isHotelLiteSingleRate")
    private boolean isHotelLiteSingleRate;

    @SerializedName("isHotelSinglePageEnabled")
    private boolean isHotelSinglePageEnabled;

    @SerializedName("isHotelVerticalBookFlowEnabled")
    private boolean isHotelVerticalBookFlowEnabled;

    @SerializedName("isHotelsDynamicLoadingEnabled")
    private boolean isHotelsDynamicLoadingEnabled;

    @SerializedName("isHotelsQuickSearchEnabled")
    private boolean isHotelsQuickSearchEnabled;

    @SerializedName("isHotelsTrustYouEnabled")
    private boolean isHotelsTrustYouEnabled;

    /**
     * The int literal 1 is widened to 1.0 for this double.
     */
    @SerializedName("distanceToShowLocationInKm")
    private double distanceToShowLocationInKm = 1;

    @SerializedName("isMobikwikNewFlowEnabled")
    private boolean isMobikwikNewFlowEnabled;

    @SerializedName("isNewFeedbackEnabled")
    private boolean isNewFeedbackEnabled;

    @SerializedName("isNewHotelLocationEnabled")
    private boolean isNewHotelLocationEnabled;

    @SerializedName("isNewHotelPickerActive")
    private boolean isNewHotelPickerActive;

    /**
     * Both notification flags here default to true through their initializers.
     */
    @SerializedName("isOfferNotificationEnabled")
    private boolean isOfferNotificationEnabled = true;

    @SerializedName("isTripNotificationEnabled")
    private boolean isTripNotificationEnabled = true;

    @SerializedName("isPahCCEnabled")
    private boolean isPahCCEnabled;

    @SerializedName("isPartPayEnabled")
    private boolean isPartPayEnabled;

    @SerializedName("showPerformanceLogsApi")
    private boolean showPerformanceLogsApi;

    @SerializedName("performanceKeys")
    private List<String> performanceKeys = new ArrayList<>();

    @SerializedName("isSinglepageAddonsEnabled")
    private boolean isSinglepageAddonsEnabled;

    @SerializedName("isTripDetailRetroEnabled")
    private boolean isTripDetailRetroEnabled;

    @SerializedName("isTripListRetroEnabled")
    private boolean isTripListRetroEnabled;

    @SerializedName("isUberEnabled")
    private boolean isUberEnabled;

    @SerializedName("isUberSandboxEnabled")
    private boolean isUberSandboxEnabled;

    @SerializedName("ubrIsTripRemiderAlways")
    private boolean ubrIsTripRemiderAlways;

    /**
     * The initializers give ubrReminderHrsLocal 2 and ubrReminderHrsTravel 3; nothing else in this
     * class changes them.
     */
    @SerializedName("ubrReminderHrsLocal")
    private int ubrReminderHrsLocal = 2;

    @SerializedName("ubrReminderHrsTravel")
    private int ubrReminderHrsTravel = 3;

    @SerializedName("isWebPostPayment")
    private boolean isWebPostPayment;

    /**
     * Initializer gives 24, read through getAccountSyncIntervalTimeInHrs.
     */
    @SerializedName("accountSyncIntervalTimeInHrs")
    private int accountSyncIntervalTimeInHrs = 24;

    /** Whether the periodic account sync refreshes the signed-in user's profile. */
    @SerializedName("isAccountSyncEnabled")
    private boolean isAccountSyncEnabled = true;

    /**
     * Initializer gives 30, read through getExpiryInMinsForLocationUpdate.
     */
    @SerializedName("expiryInMinsForLocationUpdate")
    private int expiryInMinsForLocationUpdate = 30;

    @SerializedName("promoMsg")
    private List<PromoMsgParams> promoMsg = new ArrayList<>();

    @SerializedName("refGenKey")
    private String refGenKey = "";

    /**
     * Empty HashMap by default, so getOffersUrl returns a map with no entries rather than null
     * when the json omits offersUrl.
     */
    @SerializedName("offersUrl")
    private Map<String, String> offersUrl = new HashMap<>();

    /**
     * Initializer gives 365.
     */
    @SerializedName("holidaysSearchDuration")
    private int holidaysSearchDuration = 365;

    @SerializedName("showHotelsSrpMsg")
    private boolean showHotelsSrpMsg;

    /**
     * Empty text by default, paired with showHotelsSrpMsg, which defaults to false.
     */
    @SerializedName("hotelsSrpMsg")
    private String hotelsSrpMsg = "";

    /**
     * Initializer gives 1.
     */
    @SerializedName("taggingScreenShowThreshold")
    private int taggingScreenShowThreshold = 1;

    @SerializedName("isPahccVerificationChargeMsgEnabled")
    private boolean isPahccVerificationChargeMsgEnabled;

    @SerializedName("isTrip38CardEnabled")
    private boolean isTrip38CardEnabled;

    /**
     * Runs after every field initializer, including fareCalendarPadding declared further down, so
     * setDefaultAppProperties can overwrite initializer values; Gson calls this constructor and
     * only then writes json values over the result.
     */
    public AppProperties() {
        setDefaultAppProperties();
    }


    /**
     * Gives merchandisingEnabled an empty map so it is non-null when the json lacks the key.
     */
    private void initMerchandising() {
        merchandisingEnabled = new HashMap<>();
    }

    /**
     * Uses an androidx ArrayMap, a compact map suited to the two entries put here; hotels and
     * flights both start true.
     */
    private void initDefaultEmiEnabled() {
        isEmiEnabled = new ArrayMap<>();
        isEmiEnabled.put("hotels", true);
        isEmiEnabled.put("flights", true);
    }

    /**
     * Entries go in as IN, AE, SA, which is the order getReferralOTPCountry yields them in.
     */
    private void initDefaultOtpCountry() {
        referralOTPCountry = new ArrayList<>();
        referralOTPCountry.add("IN");
        referralOTPCountry.add("AE");
        referralOTPCountry.add("SA");
    }

    /**
     * Same three codes as initDefaultOtpCountry, but as a map whose values are all true.
     */
    private void initDefaultReferralCountry() {
        referralCountry = new HashMap<>();
        referralCountry.put("IN", true);
        referralCountry.put("AE", true);
        referralCountry.put("SA", true);
    }

    /**
     * Reads two string resources through the application class's static context accessor, so that
     * context has to be reachable whenever an AppProperties is built; the list holds the hotels
     * text first, then flights.
     */
    private void initDefaultProductTravelList() {
        defaultProductToShowTravel = new ArrayList<>();
        defaultProductToShowTravel.add(CleartripApplication.getContext().getString(R.string.hotels));
        defaultProductToShowTravel.add(CleartripApplication.getContext().getString(R.string.flights));
    }

    /**
     * Four keys map to decimal text; for example "cc" and "tw" both get "1.8" and "dc" gets "1.0".
     */
    private void initDefaultTrainProcessingFee() {
        trainsRateRules = new HashMap<>();
        trainsRateRules.put("cc", "1.8");
        trainsRateRules.put("dc", "1.0");
        trainsRateRules.put("nb", "1.35");
        trainsRateRules.put("tw", "1.8");
    }

    /**
     * Each of the three keys maps to a comma-separated string of the other two keys, e.g. "9W"
     * gives "9W-K,S2", so splitting any value on commas yields the two keys other than its own.
     */
    private void initDefaultTabFilter() {
        splrtFltr=  new ConcurrentHashMap<>();
        splrtFltr.put("9W-K", "9W,S2");
        splrtFltr.put("9W", "9W-K,S2");
        splrtFltr.put("S2", "9W,9W-K");
    }

    /**
     * Leaves paymentWallets as an empty HashMap.
     */
    private void initThirdPartyWallet2() {
        paymentWallets = new HashMap<>();
        new HashMap<>();
    }

    private void initDefaultTrainCountryPref() {
        trainEnabledCountryPrefList = new ArrayList<>();
        trainEnabledCountryPrefList.add("IN");
    }

    private void initSpaceList() {
        spac = new ArrayList<>();
        spac.add("SG");
        spac.add("6E");
    }

    /**
     * Each value spells out its key in words with the key in parentheses, except the first, whose
     * key and value are both "Select class".
     */
    private void initTrainClass() {
        trainClasses = new LinkedHashMap();
        trainClasses.put("Select class", "Select class");
        trainClasses.put("1A", "AC First Class (1A)");
        trainClasses.put("2A", "AC 2 Tier (2A)");
        trainClasses.put("3A", "AC 3 Tier (3A)");
        trainClasses.put("CC", "AC Chair Car (CC)");
        trainClasses.put("FC", "First Class (FC)");
        trainClasses.put("SL", "Sleeper (SL)");
        trainClasses.put("EC", "Exec. Chair Class (EC)");
        trainClasses.put("2S", "Second Sitting (2S)");
    }

    private void initDefaultNetbanking() {
        netbanking = new HashMap<>();
        netbanking.put("IN", true);
        netbanking.put("US", true);
        netbanking.put("SG", true);
        netbanking.put("GB", true);
        netbanking.put("AU", true);
        netbanking.put("CA", true);
        netbanking.put("OTH", true);
        netbanking.put("AE", true);
        netbanking.put("KW", true);
    }

    /**
     * Uses a ConcurrentHashMap like initThirdPartyWallet and initDefaultTabFilter; the nine
     * entries match initDefaultNetbanking's except SA in place of KW.
     */
    private void initNavDrawerWallet() {
        ctWallet = new ConcurrentHashMap();
        ctWallet.put("IN", true);
        ctWallet.put("US", true);
        ctWallet.put("SG", true);
        ctWallet.put("GB", true);
        ctWallet.put("AU", true);
        ctWallet.put("CA", true);
        ctWallet.put("OTH", true);
        ctWallet.put("AE", true);
        ctWallet.put("SA", true);
    }

    /**
     * Fields not assigned here keep their initializer value or the Java default of false, 0 or
     * null; the lines that assign false or zero only restate that default, since none of those
     * fields has an initializer. Each init helper creates a fresh collection for its own field.
     */
    private void setDefaultAppProperties(){
        isDigitInsuranceEnabled = true;
        npsEnabled = true;
        webCheckInEnabled = true;
        trainsPnrEnrollment = false;
        // initThirdPartyWallet is declared further down; order among these helpers does not
        // matter, as each writes only its own field.
        initNavDrawerWallet();
        initThirdPartyWallet();
        initDefaultNetbanking();
        initTrainClass();
        initDefaultReferralCountry();
        isJan17ReferralEnabled = true;
        train_search_duration_allowed = DEFAULT_TRAIN_SEARCH_DAYS;
        showtrainssrpmsg = false;
        showtrainsbanner = true;
        initSpaceList();
        shw_cnl = true;
        activity_support_number = DEFAULT_ACTIVITY_CUSTOMER_SUPPORT_NUMBER;
        isEffectivePriceEnabled = true;
        defaultEffectivePriceAmountToShow = DEFAULT_EFFECTIVE_PRICE_AMOUNT_TO_SHOW;
        isTaggingFilterEnabled = false;
        isAppShortcutsEnabled = true;
        isScreenShotsEnabled = false;
        tripCountYouTab = DEFAULT_TRIP_COUNT_YOUTAB;
        trainsAvailabilityRequiresSignin = false;
        show_insurance = true;
        showIntlIns = true;
        showPerformanceLogsAct = true;
        intl_policy_url = DEFAULT_INSURANCE_POLICY_BENEFIT_URL_INTL;
        dom_policy_url = DEFAULT_INSURANCE_POLICY_BENEFIT_URL_DOM;
        shw_amd = true;
        facebook_login = true;
        mealsBaggageTimeout = DEFAULT_MEALS_BAGGAGE_TIMEOUT;
        insuranceChecked = false;
        trainTimetableDate = DEFAULT_TRAIN_TIMETABLE_DATE;
        walletPayment = true;
        initDefaultTabFilter();
        isAmendmentEnabled = true;
        offerRefreshTime = MERCHANDISING_OFFER_REFERESH_TIME;
        initMerchandising();
        countryCodeAirlines = new ArrayList<>();
        isAbTestingEnabled = true;
        initThirdPartyWallet2();
        initDefaultTrainProcessingFee();
        affiliateTimeInHrs = DEFAULT_AFFILIATE_TIME_IN_HRS;
        isFareCalDomEnabled = true;
        appseeGoodSessionTimeInSeconds = DEFAULT_APPSEE_GOOD_SESSION_TIME;
        ab_testing_update_duration = DEFAULT_AB_TESTING_UPDATE_DURATION;
        // Needs the application context because it reads string resources; it is the only step in
        // this method that reaches outside the object.
        initDefaultProductTravelList();
        trainssrpmsg = DEFAULT_TRAINS_SRP_MSG;
        activity_support_number = ACTIVITY_SUPPORT_NUMBER;
        paytmPaymentMode = DEFAULT_PAYTM_PAYMENT_MODE;
        act_max_ppl_bookable = ACT_MAX_PPL_BOOKABLE;
        fareRulesBaggageEnabled = true;
        staticdomain = IMAGE_URL;
        isIntlAddOns = true;
        expiryYearMaxCount = DEFAULT_EXPIRY_YEAR_MAX_COUNT;
        cacheLimitSize = DEFAULT_CACHE_LIMIT_SIZE;
        isTatkalIdMandatory = false;
        isDefaultNearByFiltersInternational = true;
        isDefaultpricelockFilters = true;
        flightsDynamicLoadingProgressTime = DEFAULT_FLIGHTS_DYNAMIC_LOADING_PROGRESS_ANIMATION_TIME;
        hotelsDynamicLoadingProgressTime = DEFAULT_HOTELS_DYNAMIC_LOADING_PROGRESS_ANIMATION_TIME;

        // Smart app rating starts enabled with the session, day and reset limits 5, 2 and 0 from
        // the constants.
        isSmartAppRatingEnabled = true;
        defaultSmartAppRatingMaxResetCount = DEFAULT_SMART_APP_RATING_MAX_RESET_COUNT;
        defaultSmartAppRatingMaxDays = DEFAULT_SMART_APP_RATING_MAX_DAYS;
        defaultSmartAppRatingMaxSessions = DEFAULT_SMART_APP_RATING_MAX_SESSIONS;

        hotelSyncDurationGapInHourV2 = DEFAULT_HOTEL_SYNC_DURATION_GAP_IN_HOUR;
        referralExpiryBufferDays = DEFAULT_REFERRAL_EXPIRY_BUFFER_DAYS;
        isHoldBoookingActive = false;
        initDefaultTrainCountryPref();
        isSrpUrgencyEnabled = true;
        srpUrgencyCount = DEFAULT_SRP_URGENCY_COUNT;
        initDefaultOtpCountry();
        isHeaderCookieEnabled = false;
        minFlightCount = DEFAULT_MIN_FLIGHT_COUNT;
        sendClevertapEventForAirportMismatch = true;
        isTrainCaptchEnabledProperty = false;
        isTrainCouponEnabled = false;
        isFlightTripLayoverFilterEnabled = true;
        isClearCookieEnabled = false;
        isMobileAutoVerificationEnabled = true;
        enableGeoCodeAPICall = true;
        isFirebaseAppUpdateEnabled = true;
        isHotelDetailsDeepLinkEnabledV2 = true;
        geoCodingFetchAreaRangeCrs = GEO_CODING_FETCH_AREA_RANGE_CROSS;
        isHotelVtsImagesEnabled = true;
        hotelNearbyThresholdDistance = HOTEL_NEARBY_DISTANCE_THRESHOLD;
        showUnavailableHotelOnTopOnSearch = true;
        isHotelShortlistV2Enabled = true;
        hotelHomeLastVisitedDayThreshold = DEFAULT_HOTEL_HOME_LAST_VISITED_THRESHOLD;
        flightsPartpayEnabledV2 = true;
        skipAddonForflexiPay = true;
        effectivePriceMsgForPartPay = DEFAULT_EP_PP_MESSAGE_MSG;
        isFareAlertEnabled = true;
        fareAlertUpdateDuration = DEFAULT_FARE_ALERT_UPDATE_DURATION;
        isFlightPriceDiscoveryEnabled = true;
        isDodHotelsEnabled = true;
        isHotelSearchByNameEnabledV2 = true;
        isCleverTapAirEnabled = true;
        isAmexCardForTrainsEnabled = true;
        isHotelConvenienceFeeEnabled = true;
        bagInfoV2Enabled = true;
        isHotelSTPEnabled = true;
        isHotelsPlcaesCallAfterLocationEnabledV2 = true;
        isCouponV3Enabled = true;
        isCouponV3EnabledForHotels = true;
        isCouponV3EnabledForFlights = true;
        isHotelSRPResponseCachingEnabled = true;
        hotelSRPCacheDX = DEFAUTL_HOTEL_SRP_RESPONSE_CACHE_DX;
        // Repeats the field initializer value of 600000.
        hotelResponseCacheTime = DEFAULT_HOTEL_RESPONSE_CACHE_TIME;
        hotelBestDealsUpdateDuration = DEFAULT_HOTEL_BEST_DEALS_UPDATE_DURATION;
        isPaymentInterstitialFlightInfoEnabled = true;
        flightResultsThresholdToApplyFilters = DEFAULT_FLIGHT_RESULTS_THRESHOLD_TO_APPLY_FILTERS;
        isFlightsFilterPersonalizationEnabled = true;
        isDefaultIsNewWalletUiEnabled = true;
        isHotelTaggingEnabled = true;
        quickFareCalendarEnabled = true;
        quickFilterEnabled = true;
        fareAlertUnsetEnabled = true;
        tabbedSearchEnabled = true;
        refundableFareEnabled = false;
        initDefaultEmiEnabled();
    }

    /**
     * Eight country codes, all true; unlike ctWallet and netbanking it holds neither SA nor KW.
     */
    private void initThirdPartyWallet() {
        thirdPartyWallet = new ConcurrentHashMap();
        thirdPartyWallet.put("IN", true);
        thirdPartyWallet.put("US", true);
        thirdPartyWallet.put("SG", true);
        thirdPartyWallet.put("GB", true);
        thirdPartyWallet.put("AU", true);
        thirdPartyWallet.put("CA", true);
        thirdPartyWallet.put("AE", true);
        thirdPartyWallet.put("OTH", true);
    }

    /**
     * Returns 3 unless the json carries fareCalendarPadding; the field sits below this getter but
     * is still initialized before the constructor body, like every other instance field.
     */
    public int getFareCalendarPadding() {
        return fareCalendarPadding;
    }

    @SerializedName("fareCalendarPadding")
    private int fareCalendarPadding = 3;

    public boolean isFirebaseAppUpdateEnabled() {
        return isFirebaseAppUpdateEnabled;
    }

    /**
     * Returns 0 when the json lacks geoCodeTimeOut, since no default is assigned.
     */
    public long getGeoCodeTimeOut() {
        return geoCodeTimeOut;
    }

    public boolean isHoldBoookingActive() {
        return isHoldBoookingActive;
    }

    public int getReferralExpiryBufferDays() {
        return referralExpiryBufferDays;
    }

    public int getHotelSyncDurationGapInHourV2() {
        return hotelSyncDurationGapInHourV2;
    }

    public boolean isSmartLockForPasswordEnabled() {
        return isSmartLockForPasswordEnabled;
    }

    public boolean isDefaultNearByFiltersInternational() {
        return isDefaultNearByFiltersInternational;
    }

    /**
     * Returns the held map itself, so a caller's put or remove changes what every later reader
     * sees; the same holds for every collection getter in this class.
     */
    public Map<String, Boolean> getReferralCountry() {
        return referralCountry;
    }

    public boolean isJan17ReferralEnabled() {
        return isJan17ReferralEnabled;
    }

    public boolean isFareCalDomEnabled() {
        return isFareCalDomEnabled;
    }

    public boolean isIntlAddOns() {
        return isIntlAddOns;
    }

    public int getExpiryYearMaxCount() {
        return expiryYearMaxCount;
    }

    /**
     * Reads fareRulesBaggageEnabled, true by default, though the method name uses underscores.
     */
    public boolean isFareRules_baggage_enabled() {
        return fareRulesBaggageEnabled;
    }

    public String getActivity_support_number() {
        return activity_support_number;
    }

    public int getAppseeGoodSessionTimeInSeconds() {
        return appseeGoodSessionTimeInSeconds;
    }

    public boolean isHotelConvenienceFeeEnabled() {
        return isHotelConvenienceFeeEnabled;
    }

    /**
     * 1440 by default, from DEFAULT_AB_TESTING_UPDATE_DURATION.
     */
    public int getAbTestingUpdateDuration() {
        return ab_testing_update_duration;
    }

    public String getTrainTimetableDate() {
        return trainTimetableDate;
    }

    public boolean isInsuranceChecked() {
        return insuranceChecked;
    }

    /**
     * Null unless the json supplies tpd_train_message.
     */
    public String getTpd_train_message() {
        return tpd_train_message;
    }

    public String getIntl_policy_url() {
        return intl_policy_url;
    }

    public String getDom_policy_url() {
        return dom_policy_url;
    }

    public boolean isShw_amd() {
        return shw_amd;
    }

    public boolean isShow_insurance() {
        return show_insurance;
    }

    public boolean isShowIntlIns() {
        return showIntlIns;
    }

    public boolean isShowPerformanceLogsAct() {
        return showPerformanceLogsAct;
    }

    public int getCacheLimitSize() {
        return cacheLimitSize;
    }

    /**
     * Starts as an empty map from its initializer; setDefaultAppProperties adds nothing to it.
     */
    public HashMap<String, Long> getFirebaseExpiryTime() {
        return firebaseExpiryTime;
    }

    public boolean isDigitInsuranceEnabled() {
        return isDigitInsuranceEnabled;
    }

    /**
     * 777 by default, from DEFAULT_TRAIN_SEARCH_DAYS.
     */
    public int getTrain_search_duration_allowed() {
        return train_search_duration_allowed;
    }

    public boolean isShowtrainssrpmsg() {
        return showtrainssrpmsg;
    }

    public boolean isShowtrainsbanner() {
        return showtrainsbanner;
    }

    public String getTrainssrpmsg() {
        return trainssrpmsg;
    }

    public boolean isShw_cnl() {
        return shw_cnl;
    }

    public List<String> getSpac() {
        return spac;
    }

    public Map<String, Map<String, Object>> getPaymentWallets() {
        return paymentWallets;
    }

    /**
     * May return null, as upis has no default.
     */
    public Map<String, Map<String, Object>> getUpis() {
        return upis;
    }

    /**
     * May return null, as neither meal and baggage list has a default.
     */
    public List<String> getIntlMealBaggageAirlineCode() {
        return intl_meal_bag_ac;
    }

    public List<String> getDomMealBaggageAirlineCode() {
        return dom_meal_bag_ac;
    }

    public boolean isEffectivePriceEnabled() {
        return isEffectivePriceEnabled;
    }

    public int getDefaultEffectivePriceAmountToShow() {
        return defaultEffectivePriceAmountToShow;
    }

    public boolean isTaggingFilterEnabled() {
        return isTaggingFilterEnabled;
    }

    public boolean isAppShortcutsEnabled() {
        return isAppShortcutsEnabled;
    }

    public boolean isScreenShotsEnabled() {
        return isScreenShotsEnabled;
    }

    /**
     * Reads tripCountYouTab, 4 by default.
     */
    public int getTripsCountYouTab() {
        return tripCountYouTab;
    }

    public boolean isTrainsAvailabilityRequiresSignin() {
        return trainsAvailabilityRequiresSignin;
    }

    public boolean isFacebook_login() {
        return facebook_login;
    }

    public int getMealsBaggageTimeout() {
        return mealsBaggageTimeout;
    }

    /**
     * Reads webCheckInEnabled, true by default.
     */
    public boolean isWebCheckin() {
        return webCheckInEnabled;
    }

    public boolean isSrpUrgencyEnabled() {
        return isSrpUrgencyEnabled;
    }

    public int getSrpUrgencyCount() {
        return srpUrgencyCount;
    }

    public boolean isTrainsPnrEnrollment() {
        return trainsPnrEnrollment;
    }

    public Map<String, Boolean> getThirdPartyWallet() {
        return thirdPartyWallet;
    }

    public Map<String, Boolean> getCtWallet() {
        return ctWallet;
    }

    /**
     * A get for a country code absent from the map returns null, and unboxing that null into a
     * boolean throws a NullPointerException.
     */
    public Map<String, Boolean> getNetbanking() {
        return netbanking;
    }

    /**
     * Returns the insertion-ordered LinkedHashMap, so iteration starts with the "Select class"
     * entry under the defaults.
     */
    public LinkedHashMap<String, String> gettrainClasses() {
        return trainClasses;
    }

    public boolean isWalletPayment() {
        return walletPayment;
    }

    public Map<String, String> getSplrtFltr() {
        return splrtFltr;
    }

    public boolean isAmendmentEnabled() {
        return isAmendmentEnabled;
    }

    /**
     * Returns offerRefreshTime, 60 by default.
     */
    public int getMerchandisingOfferRefereshTime() {
        return offerRefreshTime;
    }

    public Map<String, Map<String, Object>> getMerchandisingEnabled() {
        return merchandisingEnabled;
    }

    public ArrayList<String> getCountryCodeAirlines() {
        return countryCodeAirlines;
    }

    public Map<String, String> getTrainsRateRules() {
        return trainsRateRules;
    }

    public int getAffiliateTimeInHrs() {
        return affiliateTimeInHrs;
    }

    public boolean isAbTestingEnabled() {
        return isAbTestingEnabled;
    }

    public int getPaytmPaymentMode() {
        return paytmPaymentMode;
    }

    public int getAct_max_ppl_bookable() {
        return act_max_ppl_bookable;
    }

    /**
     * Returns the IMAGE_URL domain by default, written without a scheme, unless the json key
     * staticdomain replaces it.
     */
    public String getStaticdomain() {
        return staticdomain;
    }

    public boolean isTatkalIdMandatory() {
        return isTatkalIdMandatory;
    }

    public boolean isHeaderCookieEnabled() {
        return isHeaderCookieEnabled;
    }

    public int getMinFlightCount() {
        return minFlightCount;
    }

    public boolean isFlightsPartpayEnabledV2() {
        return flightsPartpayEnabledV2;
    }

    public boolean isSkipAddonForflexiPay() {
        return skipAddonForflexiPay;
    }

    public int getFlightResultsThresholdToApplyFilters() {
        return flightResultsThresholdToApplyFilters;
    }

    public boolean isFlightsFilterPersonalizationEnabled() {
        return isFlightsFilterPersonalizationEnabled;
    }

    public ArrayList<String> getReferralOTPCountry() {
        return referralOTPCountry;
    }

    /**
     * 12000 by default; the hotels getter below gives 15000.
     */
    public long getFlightsDynamicLoadingProgressTime() {
        return flightsDynamicLoadingProgressTime;
    }

    public long getHotelsDynamicLoadingProgressTime() {
        return hotelsDynamicLoadingProgressTime;
    }

    public boolean isSmartAppRatingEnabled() {
        return isSmartAppRatingEnabled;
    }

    /**
     * 5 by default; the json key defaultSmartAppRatingMaxSessions replaces it.
     */
    public int getDefaultSmartAppRatingMaxSessions() {
        return defaultSmartAppRatingMaxSessions;
    }

    public int getDefaultSmartAppRatingMaxDays() {
        return defaultSmartAppRatingMaxDays;
    }

    public int getDefaultSmartAppRatingMaxResetCount() {
        return defaultSmartAppRatingMaxResetCount;
    }

    public List<String> getTrainEnabledCountryPrefList() {
        return trainEnabledCountryPrefList;
    }

    /**
     * Its default entries are localized at construction time.
     */
    public List<String> getDefaultProductToShowTravel() {
        return defaultProductToShowTravel;
    }

    public boolean isTrainCaptchEnabledProperty() {
        return isTrainCaptchEnabledProperty;
    }

    public boolean isTrainCouponEnabled() {
        return isTrainCouponEnabled;
    }

    public boolean isFlightTripLayoverFilterEnabled() {
        return isFlightTripLayoverFilterEnabled;
    }

    public boolean isClearCookieEnabled() {
        return isClearCookieEnabled;
    }

    public double getGeoCodingFetchAreaRangeCrs() {
        return geoCodingFetchAreaRangeCrs;
    }

    public boolean isEnableGeoCodeAPICall() {
        return enableGeoCodeAPICall;
    }

    /**
     * Reads isMobileAutoVerificationEnabled; despite the Default prefix it returns the json value
     * when one was given.
     */
    public boolean isDefaultMobileAutoVerificationEnabled() {
        return isMobileAutoVerificationEnabled;
    }

    public boolean isHotelDetailsDeepLinkEnabledV2() {
        return isHotelDetailsDeepLinkEnabledV2;
    }

    /**
     * Reads isHotelVtsImagesEnabled, true by default; as above, the Default prefix does not stop
     * the json value from coming through.
     */
    public boolean isDefaultHotelVtsImagesEnabled() {
        return isHotelVtsImagesEnabled;
    }

    public boolean isFareAlertEnabled() {
        return isFareAlertEnabled;
    }

    /**
     * 60 by default.
     */
    public int getFareAlertUpdateDuration() {
        return fareAlertUpdateDuration;
    }

    public boolean isFlightPriceDiscoveryEnabled() {
        return isFlightPriceDiscoveryEnabled;
    }

    public boolean isDodHotelsEnabled() {
        return isDodHotelsEnabled;
    }

    public boolean isHotelSearchByNameEnabledV2() {
        return isHotelSearchByNameEnabledV2;
    }

    public boolean isCleverTapAirEnabled() {
        return isCleverTapAirEnabled;
    }

    public boolean isAmexCardForTrainsEnabled() {
        return isAmexCardForTrainsEnabled;
    }

    public boolean isBagInfoV2Enabled() {
        return bagInfoV2Enabled;
    }

    public boolean isCouponV3Enabled() {
        return isCouponV3Enabled;
    }

    public boolean isHotelSTPEnabled() {
        return isHotelSTPEnabled;
    }

    public String getEffectivePriceMsgForPartPay() {
        return effectivePriceMsgForPartPay;
    }

    public boolean isHotelsPlcaesCallAfterLocationEnabledV2() {
        return isHotelsPlcaesCallAfterLocationEnabledV2;
    }

    /**
     * True by default; the json key isDefaultIsNewWalletUiEnabled replaces it.
     */
    public boolean isDefaultIsNewWalletUiEnabled() {
        return isDefaultIsNewWalletUiEnabled;
    }

    public boolean isPaymentInterstitialFlightInfoEnabled() {
        return isPaymentInterstitialFlightInfoEnabled;
    }

    public boolean isHotelSRPResponseCachingEnabled() {
        return isHotelSRPResponseCachingEnabled;
    }

    public int getHotelSRPCacheDX() {
        return hotelSRPCacheDX;
    }

    /**
     * 600000 by default.
     */
    public long getHotelResponseCacheTime() {
        return hotelResponseCacheTime;
    }

    public boolean isDefaultpricelockFilters() {
        return isDefaultpricelockFilters;
    }

    public boolean isNotificationCenterEnabled() {
        return isNotificationCenterEnabled;
    }

    public boolean isHotelTaggingEnabled() {
        return isHotelTaggingEnabled;
    }

    public boolean isCouponV3EnabledForFlights() {
        return isCouponV3EnabledForFlights;
    }

    public boolean isCouponV3EnabledForHotels() {
        return isCouponV3EnabledForHotels;
    }

    public boolean isHotelShortlistV2Enabled() {
        return isHotelShortlistV2Enabled;
    }

    public double getHotelNearbyThresholdDistance() {
        return hotelNearbyThresholdDistance;
    }

    public boolean showUnavailableHotelOnTopOnSearch() {
        return showUnavailableHotelOnTopOnSearch;
    }

    /**
     * Returns the fareAlertUnsetEnabled field, set true by default and replaced by the json key
     * fareAlertUnsetEnabled.
     */
    public boolean isFareCalendarUnsetEnabled() {
        return fareAlertUnsetEnabled;
    }

    public boolean isQuickFareCalendarEnabled() {
        return quickFareCalendarEnabled;
    }

    public boolean isQuickFilterEnabled() {
        return quickFilterEnabled;
    }

    public boolean sendClevertapEventForAirportMismatch() {
        return sendClevertapEventForAirportMismatch;
    }

    public int getHotelHomeLastVisitedDayThreshold() {
        return hotelHomeLastVisitedDayThreshold;
    }

    public int getHotelBestDealsUpdateDuration() {
        return hotelBestDealsUpdateDuration;
    }

    public boolean isNpsEnabled() {
        return npsEnabled;
    }

    public boolean isTabbedSearchEnabled() {
        return tabbedSearchEnabled;
    }

    public boolean isRefundableFareEnabled() {
        return refundableFareEnabled;
    }

    /**
     * Returns the map itself; look up a product key such as "hotels" to get its flag, and a key
     * not in the map gives null.
     */
    public Map<String, Boolean> isEmiEnabled() {
        return isEmiEnabled;
    }

    /**
     * Builds the file-key map lazily and caches it in hashProperties, so later calls return the
     * same object and later changes to the string fields no longer reach it.
     */
    public Map<String, String> getHashProperties() {
        // A map from the json is used as given; the fallback below runs only when none came and
        // this is the first call.
        if (hashProperties == null) {
            hashProperties = new HashMap<>();
            // Seeds an empty string for each AppResource whose isLocal() is true, so those file
            // keys are present even if no value is put for them below.
            for (CleartripUtils.AppResource resource : CleartripUtils.AppResource.values()) {
                if (resource.isLocal()) {
                    hashProperties.put(resource.getFileKey(), "");
                }
            }
            // These fifteen puts run after the seeding loop, so for any file key the loop already
            // entered, the field value here replaces the empty string.
            hashProperties.put(CleartripUtils.AppResource.Countries.getFileKey(), countries);
            hashProperties.put(CleartripUtils.AppResource.Api_Config.getFileKey(), apiConfig);
            hashProperties.put(CleartripUtils.AppResource.Dynamic_Tabs.getFileKey(), dynamic_tabs_v2);
            hashProperties.put(CleartripUtils.AppResource.Error_Codes.getFileKey(), ErrorCodes);
            hashProperties.put(CleartripUtils.AppResource.Supported_Countries.getFileKey(), supported_countries);
            hashProperties.put(CleartripUtils.AppResource.Train_Stations.getFileKey(), train_stations);
            hashProperties.put(CleartripUtils.AppResource.Airport_Resource.getFileKey(), airportinfo_resource_new);
            hashProperties.put(CleartripUtils.AppResource.Airport_Arabic_Resource.getFileKey(), airportinfo_resource_new_ar);
            hashProperties.put(CleartripUtils.AppResource.Holidays_Cities.getFileKey(), activities_cities_v2);
            hashProperties.put(CleartripUtils.AppResource.Local_cities_v2.getFileKey(), local_cities_v2);
            hashProperties.put(CleartripUtils.AppResource.Flight_Price_Discovery.getFileKey(), flash_sale_airports);
            hashProperties.put(CleartripUtils.AppResource.GST_Info.getFileKey(), gst_info);
            hashProperties.put(CleartripUtils.AppResource.Country_codes.getFileKey(), country_codes);
            hashProperties.put(CleartripUtils.AppResource.Local_tab_pref.getFileKey(), local_tab_pref);
            hashProperties.put(CleartripUtils.AppResource.Time_Zone_Country_Mapping.getFileKey(), timezone_country_mapping);
        }
        // Never null at this point: it is either the json map or the one just built.
        return hashProperties;
    }

    public boolean isAppseeEnabled() {
        return isAppseeEnabled;
    }

    /**
     * An empty list by default, from the field initializer.
     */
    public List<String> getAppseeCitiesForLocal() {
        return appseeCitiesForLocal;
    }

    public boolean isBookingComEnabled() {
        return isBookingComEnabled;
    }

    public boolean isDialogNotifierEnabled() {
        return isDialogNotifierEnabled;
    }

    public boolean isFareCalIntlEnabled() {
        return isFareCalIntlEnabled;
    }

    public boolean isFirebaseAppOpenInfoLytEnabled() {
        return isFirebaseAppOpenInfoLytEnabled;
    }

    public boolean isFlightDynamicLoadingEnabled() {
        return isFlightDynamicLoadingEnabled;
    }

    /**
     * True by default through the initializer.
     */
    public boolean isGlideEnabled() {
        return isGlideEnabled;
    }

    public boolean isHotelLiteSearch() {
        return isHotelLiteSearch;
    }

    public boolean isHotelLiteSingleRate() {
        return isHotelLiteSingleRate;
    }

    public boolean isHotelSinglePageEnabled() {
        return isHotelSinglePageEnabled;
    }

    public boolean isHotelVerticalBookFlowEnabled() {
        return isHotelVerticalBookFlowEnabled;
    }

    public boolean isHotelsDynamicLoadingEnabled() {
        return isHotelsDynamicLoadingEnabled;
    }

    public boolean isHotelsTrustYouEnabled() {
        return isHotelsTrustYouEnabled;
    }

    /**
     * 1.0 by default.
     */
    public double getDistanceToShowLocationInKm() {
        return distanceToShowLocationInKm;
    }

    public boolean isHotelsQuickSearchEnabled() {
        return isHotelsQuickSearchEnabled;
    }

    public boolean isMobikwikNewFlowEnabled() {
        return isMobikwikNewFlowEnabled;
    }

    public boolean isNewFeedbackEnabled() {
        return isNewFeedbackEnabled;
    }

    public boolean isNewHotelLocationEnabled() {
        return isNewHotelLocationEnabled;
    }

    public boolean isNewHotelPickerActive() {
        return isNewHotelPickerActive;
    }

    /**
     * True by default, like isTripNotificationEnabled below.
     */
    public boolean isOfferNotificationEnabled() {
        return isOfferNotificationEnabled;
    }

    public boolean isTripNotificationEnabled() {
        return isTripNotificationEnabled;
    }

    public boolean isPahCCEnabled() {
        return isPahCCEnabled;
    }

    public boolean isPartPayEnabled() {
        return isPartPayEnabled;
    }

    public boolean isShowPerformanceLogsApi() {
        return showPerformanceLogsApi;
    }

    public List<String> getPerformanceKeys() {
        return performanceKeys;
    }

    public boolean isSinglepageAddonsEnabled() {
        return isSinglepageAddonsEnabled;
    }

    public boolean isTripDetailRetroEnabled() {
        return isTripDetailRetroEnabled;
    }

    public boolean isTripListRetroEnabled() {
        return isTripListRetroEnabled;
    }

    public boolean isUberEnabled() {
        return isUberEnabled;
    }

    public boolean isUberSandboxEnabled() {
        return isUberSandboxEnabled;
    }

    /**
     * Reads ubrIsTripRemiderAlways; false unless the json sets it.
     */
    public boolean isUbrTripRemiderAlways() {
        return ubrIsTripRemiderAlways;
    }

    /**
     * 2 by default.
     */
    public int getUbrReminderHrsLocal() {
        return ubrReminderHrsLocal;
    }

    /**
     * 3 by default.
     */
    public int getUbrReminderHrsTravel() {
        return ubrReminderHrsTravel;
    }

    public boolean isWebPostPayment() {
        return isWebPostPayment;
    }

    /**
     * 24 by default.
     */
    public int getAccountSyncIntervalTimeInHrs() {
        return accountSyncIntervalTimeInHrs;
    }

    public boolean isAccountSyncEnabled() {
        return isAccountSyncEnabled;
    }

    /**
     * 30 by default.
     */
    public int getExpiryInMinsForLocationUpdate() {
        return expiryInMinsForLocationUpdate;
    }

    /**
     * An empty list by default, from the field initializer.
     */
    public List<PromoMsgParams> getPromoMsg() {
        return promoMsg;
    }

    public String getRefGenKey() {
        return refGenKey;
    }

    /**
     * An empty map by default, from the field initializer.
     */
    public Map<String, String> getOffersUrl() {
        return offersUrl;
    }

    /**
     * 365 by default.
     */
    public int getHolidaysSearchDuration() {
        return holidaysSearchDuration;
    }

    public boolean isShowHotelsSrpMsg() {
        return showHotelsSrpMsg;
    }

    /**
     * Empty text by default.
     */
    public String getHotelsSrpMsg() {
        return hotelsSrpMsg;
    }

    /**
     * 1 by default.
     */
    public int getTaggingScreenShowThreshold() {
        return taggingScreenShowThreshold;
    }

    public boolean isPahccVerificationChargeMsgEnabled() {
        return isPahccVerificationChargeMsgEnabled;
    }

    /**
     * False unless the json sets isTrip38CardEnabled.
     */
    public boolean isTrip38CardEnabled() {
        return isTrip38CardEnabled;
    }
}
