/*
 * Holds app-wide constants: string keys and codes for payment modes, wallets, performance traces,
 * GST and VAT screens, countries and request codes, plus a few lookup tables. The static blocks
 * run once, in textual order, when the class is first loaded, filling the payment-mode name map,
 * the per-country wallet lists and the English-to-Arabic phrase map. HOTEL_MARKER_URL is also
 * computed at that moment from the image helper. The collections are public and mutable, so a
 * change made by one caller is seen by every other, while getMiddleEastCountry builds a fresh set
 * on each call.
 */
package com.quanetia.android.utils;

import androidx.collection.ArraySet;

import com.quanetia.android.image.CleartripImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CleartripConstants {


    public static final String USER_COUNTRY = "USER_COUNTRY";
    /**
     * Account status strings; the constant named Guest holds the value "Unconfirmed", so
     * comparisons must use the constant rather than the word guest.
     */
    public static final String Unregistered = "Unregistered";
    public static final String Guest = "Unconfirmed";
    public static final String Active = "Active";
    // APP Performance details : Start
    public static final String APP_PERFORMANCE_TIME = "t";
    public static final String APP_PERFORMANCE_TYPE_ACT = "act";
    public static final String APP_PERFORMANCE_DESTINATION = "dest";
    public static final String APP_PERFORMANCE_DETAIL = "d";
    public static final String APP_PERFORMANCE_NETWORK_TYPE = "nty";
    public static final String APP_PERFORMANCE_NETWORK_STRENTH = "ns";
    public static final String APP_PERFORMANCE_NETWORK_TYPE_ID = "ntyid";
    public static final String APP_PERFORMANCE_IDENTIFER = "identifer";
    // Key of the combined hotel search timing (htl_search through htl_results) in the trace map.
    public static final String HTL_SRP_API = "htl_srp_api";
    // Trace name of the reverse geo-coder call made for the current location.
    public static final String ACT_GEO_CODER_CALL = "act_geo_coder_call";
    // Timeouts: the async client takes milliseconds, OkHttp is given seconds.
    public static final int ASYNC_HTTP_TIMEOUT = 30000;
    /**
     * 30 seconds here matches the 30000 ms above, so both HTTP clients wait the same length of
     * time.
     */
    public static final int OkHTTP_TIMEOUT = 30;
    public static final String PROD_TRAIN = "TRAIN";
    public static final int REQ_CODE_UPGRADE_CFW = 2001;
    public static final String HDFC_WALLET = "HDFC_WALLET";
    public static final String MASTERPASS_WALLET = "MASTERPASS_WALLET";
    public static final String PAYPAL = "PAYPAL";
    public static final String RAZORPAY = "RAZORPAY";
    public static final String PAYU_WALLET = "PAYU_WALLET";
    public static final String PHONEPE = "PHONEPE";
    public static final String OLA_WALLET = "OLA_WALLET";
    public static final String AMAZON_PAY = "AMAZON_WALLET";
    public static final String PAYTM_WALLET = "PAYTM_WALLET";
    public static final String URL = "url";
    public static final String WEB_TYPE = "webType";
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * One-letter trip codes: "O" for one way and "R" for round trip, paired below with the
     * domestic and international markers.
     */
    public static final String MERCHANDISING_OW = "O";
    public static final String MERCHANDISING_RT = "R";
    public static final String MERCHANDISING_DOM = "DOM";
    public static final String MERCHANDISING_INTL = "INTL";
    /**
     * Keys are namespaced with a package-style prefix, which keeps them distinct from plain keys
     * such as "url".
     */
    public static final String PNR = "com.quanetia.pnr_check.PNR";
    public static final String PNR_RESPONSE = "com.quanetia.pnr_check.PNR_RESPONSE";
    public static final String REFRESHED = "com.quanetia.pnr_check.REFRESHED";
    public static final int FLEXI_BUFFER_COUNT = 7;
    public static final String CLEARTRIP_WALLET = "wallet";
    public static final String CREDIT_CARD = "credit_card";
    public static final String DEBIT_CARD = "debit_card";
    public static final String EARLY_PAYMENT = "early_payment";
    public static final String NET_BANKING = "netbanking";
    public static final String THIRD_PARTY_WALLET = "third_party_wallet";
    /**
     * Short payment-mode codes; each one is also a key in PAYMENT_MODE_TO_NAME_MAP.
     * PAYMENT_MODE_EMI and PAYMENT_MODE_EMI_FROM_SERVER hold the same value "EMI", so the two
     * can't be told apart by value.
     */
    public static final String PAYMENT_MODE_NETBANKING = "NB";
    public static final String PAYMENT_MODE_CREDIT_CARD = "C";
    public static final String PAYMENT_MODE_DEBIT_CARD = "D";
    public static final String PAYMENT_MODE_THIRD_PARTY_WALLET = "TW";
    public static final String PAYMENT_MODE_UPI = "UP";
    public static final String PAYMENT_MODE_FULL_CT_WALLET = "WT";
    public static final String PAYMENT_MODE_FULL_GIFT_VOUCHER = "GV";
    public static final String PAYMENT_MODE_EMI = "EMI";
    public static final String PAYMENT_MODE_EMI_FROM_SERVER = "EMI";
    public static final String PAYMENT_MODE_RP = "RP";
    public static final String PAYMENT_MODE_EARLY_PAYMENT = "EP";
    public static final String TRAVEL_SAFE = "travel_safe";
    public static final String HOTEL_QUICK_SEARCH = "hqs";
    public static final String HOTEL_QUICK_SEARCH_WITH_CACHED_DATA = "hqscd";
    public static final String TRAVEL_GUIDE_VIEW = "travel_guide_view";
    public static final String FLIGHT_FARE_CALENDAR = "flight_fare_calendar";
    public static final String FLT_HOME = "FltHome";
    public static final String VERIFIED = "VERIFIED";
    public static final String UNVERIFIED = "UNVERIFIED";
    public static final String TRIAL = "TRIAL";
    public static final String TRIAL_NCB = "TRIAL_NCB";
    /**
     * Integer result and request codes; their values are distinct, so a returned code identifies
     * which screen or action produced it.
     */
    public static final int VAT_DETAILS_RESULT = 222;
    public static final int GST_DETAILS_RESULT = 201;
    public static final String VAT_DETAILS_SCREEN = "vat_details";
    public static final String GST_DETAILS_SCREEN = "gst_details";
    public static final String GST_EMAIL = "gst_email";
    public static final String IS_GST_PROFILE_CALL_REQUIRED = "isGstProfileCallRequired";
    public static final String VAT_DETAILS_MODEL = "com.quanetia.android.core.model.common";
    public static final String GST_DETAILS_MODEL = "com.quanetia.android.gstmodel.model";
    public static final String WP_STATUS = "WPStatus";
    public static final String LOWEST_FARE = "lowest_fare";
    public static final String LOWEST_FARE_DAY = "lowest_fare_day";
    public static final String NORMAL_FARE_UNAVAILABLE = "normal_fare_unavailable";
    public static final String UNAVAILABLE = "unavailable";
    public static final String LOWEST_FARE_UPDATE_TIME = "lowest_fare_update_time";

    public static final String HOTEL_MERCHANDISING = "Hotels";
    public static final String FLIGHT_MERCHANDISING = "Flights";
    public static final String NOTIFICATION_INTENT_STR = "notifications";
    public static final String NOTIFICATION = "error_msg";
    /**
     * Not final, so any code may reassign it, and every reader sees the latest value rather than
     * this initial one.
     */
    public static String HOTEL_SRP = "HOTEL_SHORTLIST_SYNC";
    public static final String GO_TO_HOTEL_VERTICAL_BOOK_FLOW = "book_flow";
    /**
     * Both prefixes already include "://", so a host name can be appended directly.
     */
    public static final String HTTPS = "https://";
    public static final String HTTP = "http://";
    public static final String IRCTC_FARE_FETCH_NOT_AVAILABLE = "IRCTC_FARE_FETCH_NOT_AVAILABLE";
    /**
     * Country names are lower-case with underscores, a different form from the two-letter codes
     * used by the wallet map and getMiddleEastCountry.
     */
    public static final String UNITED_STATES = "united_states";
    public static final String SINGAPORE = "singapore";
    public static final String AUSTRALIA = "australia";
    public static final String INDIA = "india";
    public static final String SAUDI_ARABIA = "saudi_arabia";
    public static final String UNITED_ARAB_EMIRATES = "united_arab_emirates";
    public static final String QATAR = "qatar";
    public static final String KUWAIT = "kuwait";
    public static final String OMAN = "oman";
    public static final String CANADA = "canada";
    public static final String BAHRAIN = "bahrain";
    public static final String UNITED_KINGDOM = "united_kingdom";
    public static final Map<String, String> PAYMENT_MODE_TO_NAME_MAP;

    static {
        // Ten entries go into a map created with capacity 6; the HashMap grows on its own, so
        // every entry is kept. Six codes map to the matching name constant, for example "WT" to
        // "wallet" (CLEARTRIP_WALLET) and "NB" to "netbanking", while "UP", "GV", "EMI" and "RP"
        // map to themselves. A code that isn't listed yields null from get.
        PAYMENT_MODE_TO_NAME_MAP = new HashMap<String, String>(6);
        PAYMENT_MODE_TO_NAME_MAP.put("NB", "netbanking");
        PAYMENT_MODE_TO_NAME_MAP.put("C", "credit_card");
        PAYMENT_MODE_TO_NAME_MAP.put("D", "debit_card");
        PAYMENT_MODE_TO_NAME_MAP.put("TW", "third_party_wallet");
        PAYMENT_MODE_TO_NAME_MAP.put("UP", "UP");
        PAYMENT_MODE_TO_NAME_MAP.put("WT", "wallet");
        PAYMENT_MODE_TO_NAME_MAP.put("GV", "GV");
        PAYMENT_MODE_TO_NAME_MAP.put("EMI", "EMI");
        PAYMENT_MODE_TO_NAME_MAP.put("EP", "early_payment");
        PAYMENT_MODE_TO_NAME_MAP.put("RP", "RP");
    }

    public static final String DEVICE_TYPE = "ANDROID";
    public static final String PAYMENT_RETRY = "PAYMENT_RETRY";
    public static final String PAYMENT_GIVEN_UP = "PAYMENT_GIVEN_UP";
    public static final String BOOK_DECLINED = "BOOK_DECLINED";
    public static final String BOOK_FAILED = "BOOK_FAILED";
    public static final String PAYMENT_SUCCESS = "PAYMENT_SUCCESS";
    public static final String VAT_CONFIG_MODEL = "vatCongif";
    public static final String THIRDPARTY_WALLET_KEY = "name";
    public static final String THIRDPARTY_WALLET_DISPLAY_NAME = "displayName";
    public static final String THIRDPARTY_WALLET_FLIGHTS_ENABLED = "flightsEnabled";
    public static final String THIRDPARTY_WALLET_LOCAL_EVENTS_ENABLED = "eventsEnabled";
    public static final String THIRDPARTY_WALLET_LOCAL_TTD_ENABLED = "ttdEnabled";
    public static final String THIRDPARTY_WALLET_TRAINS_ENABLED = "trainsEnabled";
    public static final String THIRDPARTY_WALLET_HOTELS_ENABLED = "hotelsEnabled";
    public static final String THIRDPARTY_WALLET_ACTIVITIES_ENABLED = "activitesEnabled";
    public static final int ADD_GST = 21231;
    public static final int EDIT_GST = 21232;
    public static final String IS_CFW_USER = "is_CFW_user";
    public static final String ARABIC = "Arabic";
    public static final String ARABIC_COUNTRY_PREF_CODE = "AE";
    /**
     * HTML entity text, which shows as an arrow only where the string is rendered as HTML.
     */
    public static final String HTML_UP_ARROW = "&uarr;";
    public static final String HTML_DOWN_ARROW = "&darr;";

    public static final String NOTIFICATION_DB_UPDATE = "android.intent.action.UPDATE_DB";
    public static final String TRIPIDSTR = "tripID";
    public static final String REGEX_PATTERN_FROM_ITINERARY = "regex_pattern_from_itinerary";
    public static final String SCREENSHOT_FILENAME = "screenshot.jpg";
    //Multi city key prefix
    public static final String FLIGHT_MULTICITY_KEY = "multicity_key_";
    public static final String SRP = "Srp";
    public static final String RSVP_NO_PAYMENT = "NP";
    /**
     * Evaluated once at class load by calling the image helper. The concatenation adds no
     * separator, so the result is only a well-formed path if the base URL ends with a slash.
     */
    public static final String HOTEL_MARKER_URL = CleartripImageUtils.getHotelImageBaseUrl() + "images/hotels/unmarked_pin.png";
    public static final List<String> listOfINWalletsToShow = new ArrayList<>();
    public static final List<String> listOfAEWalletsToShow = new ArrayList<>();
    public static final List<String> listOfUPIsToShow = new ArrayList<>();
    /**
     * Keyed by upper-case country code ("IN", "AE"). The map holds the same list objects as the
     * fields above, so adding to listOfINWalletsToShow also changes what the map returns for "IN".
     * The UPI list is not stored in this map.
     */
    public static final Map<String, List<String>> listOfWalletsToShow = new HashMap<>();

    static {
        // These constants are compile-time strings, so they are already set when this block runs,
        // even though the map and lists are filled only here.
        listOfINWalletsToShow.add(HDFC_WALLET);
        listOfINWalletsToShow.add(PAYTM_WALLET);
        listOfINWalletsToShow.add(PAYU_WALLET);
        listOfINWalletsToShow.add(OLA_WALLET);
        listOfINWalletsToShow.add(MASTERPASS_WALLET);
        listOfINWalletsToShow.add(AMAZON_PAY);
        listOfINWalletsToShow.add(PAYPAL);
        listOfWalletsToShow.put("IN", listOfINWalletsToShow);

        listOfAEWalletsToShow.add(MASTERPASS_WALLET);
        listOfWalletsToShow.put("AE", listOfAEWalletsToShow);

        listOfUPIsToShow.add(PHONEPE);
        listOfUPIsToShow.add(RAZORPAY);
    }

    /**
     * Returns a new ArraySet on each call, so callers may modify it freely. The codes are
     * lower-case and set lookup is case-sensitive, so "AE" must be lower-cased before calling
     * contains.
     */
    public static Set<String> getMiddleEastCountry() {
        Set<String> countries = new ArraySet<String>();
        countries.add("ae");
        countries.add("sa");
        countries.add("bh");
        countries.add("kw");
        countries.add("om");
        countries.add("qa");
        return countries;
    }

    /**
     * Not final and starts as null; the static block below replaces it before any outside code can
     * read it, but later reassignment by callers remains possible.
     */
    public static HashMap<String, String> englishToArabic = null;

    static {

        englishToArabic = new HashMap<>();
        // Keys are whole English sentences, so a lookup matches only on exact text, including the
        // final period; any other string returns null.
        englishToArabic.put("Cancellation fee applicable for this fare.", "رسوم الالغاء المطبقه علي هذه التذكرة");
        englishToArabic.put("per passenger applicable for this fare", "تطبق هذه الاجرة علي كل راكب");

    }


    /**
     * Interface fields are implicitly public, static and final, so this acts as a named group
     * holding the single full-amount payment type value.
     */
    public interface PAYMENT_TYPE {
        String PAYMENT_TYPE_FULL_AMOUNT = "fullAmount";
    }

}
