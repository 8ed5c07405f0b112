/*
 * Keeps the app's saved settings, flags and cached server responses in one private
 * SharedPreferences file and hands them out through a lazily built singleton. Simple flags and
 * numbers go straight to and from the file. Most string values go through setDataToPreferences and
 * getStringFromPref, which also keep a copy in the static prefObject map so repeat reads skip the
 * file. Model objects are turned into JSON with CleartripSerializer before storing and parsed back
 * on each read, and an empty stored string reads back as null. Login state and profile, analytics
 * page and event names, the local city and cookies are only forwarded to UserProfileManager,
 * ClevertapPrefManager, LclPrefManager and PersistentCookieUtils.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.WalletData;
import com.quanetia.android.common.utils.CleartripSigninUtils;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.core.utils.SearchCriteria;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.model.LclConfirmationModel;
import com.quanetia.android.model.common.BranchAffiliate;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.TripConfirmationModel;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.common.places.LastLocality;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.farealerts.FareAlert;
import com.quanetia.android.model.flights.farealerts.FareAlertResulst;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.utils.analytics.ClevertapPrefManager;
import com.quanetia.android.network.compactability.PersistentCookieUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained only through instance(); the constructor is private, so every caller shares the same
 * editor, in-memory cache and lazily loaded fields below.
 */
public class PreferencesManager {

	/**
	 * Built on the first instance() call and kept for the life of the process; the two interval
	 * methods near the end call their date setters through this field rather than through this.
	 */
	private static PreferencesManager sInstance;
	private static final String USER_PREF_FILE_NAME = "UserDataPrefs";
	/**
	 * Static, so one copy is shared by the whole process; getAppProperties fills it on first use
	 * from the stored property json and setPropertyJSONString replaces it whenever new json
	 * arrives.
	 */
	private static AppProperties appProperties;

	/**
	 * The private file named by USER_PREF_FILE_NAME; flags, counters and the strings that bypass
	 * the cache are read from it directly.
	 */
	private SharedPreferences mPreferences;
	/**
	 * One Editor made once and reused for every write. Puts stay pending until some apply or
	 * commit runs on it, and that call writes every pending put, whichever method made it;
	 * clearFlightsSearchData depends on this.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Static, public in-memory cache keyed by the same strings as the file. It mostly holds
	 * strings, but also the parsed SearchCriteria and the flight result list, so each reader casts
	 * to the type it expects. The constructor replaces it, so it starts empty.
	 */
	public static Map<String, Object> prefObject;

	/**
	 * Last criteria read or written; getSearchCriteria refreshes it from prefObject on every call,
	 * so the cache entry is the copy that counts.
	 */
	private SearchCriteria searchCriteria;
	/**
	 * Loaded from the stored json on first use by getSectorOccuranceMap; setSectorOccuranceMap
	 * replaces it with the caller's map object itself.
	 */
	private HashMap<String, Integer> sectorOccuranceMap;
	/**
	 * Same lazy load and replace pattern as sectorOccuranceMap, holding a Date for each key.
	 */
	private HashMap<String, Date> sectorDateMap;

	/**
	 * Package-private list loaded lazily by getRecentCityCodes; an empty list counts as not
	 * loaded.
	 */
	ArrayList<String> recentCityCodes;

	/**
	 * Storage keys for the file and for prefObject. Changing a value makes data already saved
	 * under the old string unreachable. MERCHANDISING_DETAILS is a prefix that the merchandising
	 * methods join to a caller's key, and FLIGHT_RESULTS is used only as a prefObject key and is
	 * never written to the file.
	 */
	private interface Keys {

		String COUPON_CODE = "coupon_code";
		String STORE_CARD = "store_card";
		String FLIGHT_STATE_OF_RESIDENCE_VISIBLE = "flightStateOfResidenceVisible";
		String USER_TRIPS_DATA = "trips_data";
		String LATITUDE = "latitude";
		String LONGITUDE = "longitude";
		String DOMAIN = "domain";
		String APPACHE_COOKIE = "appachecookie";
		String COUNTRY = "country";
		String FIRSTTIME = "firstTimeFlag";
		String CURRENCY = "currency";
		String LANGUAGE = "language";
		String LANGUAGE_CHANGED_BY_USER_FLAG = "language_changed_by_user";
		String LANGUAGE_CHANGE_PROMPT_SHOWN_FLAG = "language_change_prompt_shown";
		String FLIGHTS_EVAL_JSON = "flights_eval_json";
		String AB_TESTING_JSON = "ab_testing_json";
		String TRAINS_AVAILABILITY_JSON = "trains_availability_json";
		String CLICKED_FLIGHT_ITEM = "clicked_flight_item";
		String TP_SELECTED_WALLET = "tp_selected_wallet";
		String CLICKED_TRAIN_ITEM = "clicked_train_item";
		String ITINARARY = "itinarary_id";
		String TRAIN_ITINARARY = "trains_itinarary_id";
		String TRAIN_ITINARARY_RESPONSE = "trains_itinarary_response";
		String NETBANKINGBANKS = "net_banking_banks";
		String IS_MULTICITY = "isMulticity;";
		String LOAD_CITIES = "load_cities";
		String CURRENT_TRIP_ID = "current_trip_id";
		String DISPLAY_CURRENCY_TEXT = "displayCurrencyText";
		String FLIGHT_ITINERATY_PRICE = "flight_itineraty_price";
		String FLIGHT_ITINERATY_PRICE_WITHOUT_CB = "flight_itineraty_price_with_out";
		String SEARCH_CRITERIA = "search_criteria";
		String FREQUENT_FLYER_DATA = "frequent_flyer_data";
		String TRAINS_SEARCH_CRITERIA = "trains_search_criteria";
		String ISDOBREQUIRED = "isDobRequired";
		String ISPASSPORTREQUIRED = "isPassportRequired";
		String ISPASSPORTEXPIRYDATEREQUIRED = "isPassportExpiryDateRequired";
		String ISPASSPORTISSUINGCOUNTRYREQUIRED = "isPassportIssuingCountryRequired";
		String ISVISAREQUIRED = "isVisaRequired";
		String ISPASSPORTISSUEDATEREREQUIRED = "isPassportIssueDateRequired";
		String ISBIRTHCOUNTRYREQUIRED = "isBirthCountryRequired";
		String ISNATIONALITYREQUIRED = "isNationalityRequired";
		String ISRESIDENTIDENTITYCARDISSUINGCOUNTRYREQIRED = "isResidentIdentityCardIssuingCountryRequired";
		String ISRESIDENTIDENTITYCARDNUMBERREQUIRED = "isResidentIdentityCardNumberRequired";
		String ISRESIDENTIDCARDEXPIRYDATEREQUIRED = "isResidentIDCardExpiryDateRequired";
		String ISRESIDENTIDCARDISSUEDATEREQUIRED = "isResidentIDCardIssueDateRequired";
		String RATE_RULES = "rate_rules";
		String SID = "international_sid";
		String COUPONCODEAPPLIEDAMOUNT = "couponCodeAppliedAmount";
		String ISRESEARCHREQUIRED = "isResearchRequired";
		String ISITINERARYVIEWED = "itineraryViewed";
		String ISPAYMENTNETBANKING = "isPaymentNetbanking";
		String TRIPSDTLSDATA = "tripsDetailsData";
		String TRIPSDTLSHASH = "tripsDetailsHash";
		String ISFIRSTTIMEITEM = "isFirstTimeItem";
		String ISPRICECHANGED = "isPriceChanged";
		String ISPRICECHANGEDSTR = "isPriceChangedStr";
		String ISPRICECHANGEACCEPTED = "isPriceChangeAccepted";
		String ISSCCHANGED = "isSCChanged";
		String ISSCCHANGEDSTR = "isSCChangedStr";
		String ISSCCHANGEACCEPTED = "isSCChangeAccepted";
		String COUPONCODEAPPLIED = "couponCodeApplied";
		String SELLCURRENCYKEY = "sellCurrencyForSearchCriteria";
		String SELLCURRENCYJSONSTR = "sellCurrencyJSONStr";
		String SELLCURRENCYJSONPATH = "sellCurrencyPath";
		String TRANSSEARCHRESULTS = "transSearchResults";
		String USER_NAME_LOGIN = "user_name_login";
		String USER_NAME_LOGIN_TRIP_DETAILS = "user_name_login_trip_details";
		String USER_MOBILE_NUMBER = "user_mobile_number";
		String HASH_KEY = "mhash";
		String SSR_RESPONSE = "ssr_response";
		String RECENT_PNR_SEARCH_LIST = "recent_pnr_sl";
		String RECENT_TRAIN_SEARCH_LIST = "recent_train_sl";
		String INSURANCE_DETAILS = "insurance_details";
		String INSURANCE_DETAILS_SERVICE = "insurance_details_service";
		String FLIGHTS_EFFECTIVE_PRICE = "flights_effective_price";
		String FLIGHTS_FLASH_SALE = "flights_flash_sale";
		String ITINERARY_JSON_RESPONSE = "itinerary_json_response";
		String USER_WALLET_RESPONSE = "user_wallet_data";
		String FILTER_ICON_TYPE = "filter_icon_type";
		String THIRD_PARTY_WALLET = "third_party_wallet";
		String IS_SHOW_BUS_STATION = "is_show_bus_station";
		String FIRST_FLIGHT_BOOK = "first_flight_book";
		String FIRST_HOTEL_BOOK = "first_hotel_book";
		String CLICKED_ONWARD_FLIGHT_INFO = "clicked_onward_flight_info";
		String CLICKED_RET_FLIGHT_INFO = "clicked_ret_flight_info";
		String TRIP_NOTIFICATIONS_ENABLED = "trip_notifications_enabled";
		String PROMOTION_NOTIFICATIONS_ENABLED = "promotion_notifications_enabled";
		String APP_SOURCE = "app_source";
		String APP_CAMPAIGN = "app_campaign";
		String APP_REFEER = "app_referrer";
		String CLEARTRIP_UUID = "cleartrip_uuid";
		String ADVERTISING_ID = "AdvertisingId";
		String USER_ENTERED_MOBILE_NUMBER = "user_entered_mobile_number";
		String GST_STATE_RESOURCES = "gst_state_resources";
		String IS_HOLD_BOOKING = "isHoldBooking;";
		String RECENT_CITY_CODES = "recent_city_codes";
		String COOKIE_AB_TESTING = "cookie_ab_testing";
		String RESPONSE_AB_TESTING = "res_ab_testing";
		String LAST_SELECTED_LOCAL_PRODUCT = "last_selected_local_product_v1";
		String LAST_SELECTED_TRAVEL_PRODUCT = "last_selected_travel_product_v1";
		String CACHE_CLEARED_DATE = "cache_cleared_cache";
		String CITIES_CACHE_CLEARED_DATE = "cities_cache_cleared_date";
		String IS_IMAGE_TO_OPTIMIZE = "is_image_to_optimize";
		String SCREEN_NAME = "screen_name";
		String LAST_AREA_STORED = "last_area_stored";
		String IS_HOTEL_PRICE_SRP_FR_SHOWN = "is_hotel_price_srp_fr_shown";
		String COUNTRY_CODE_MAP = "country_code_map";
		String BOOKING_POLICY = "booking_policy";
		String USER_FARE_ALERT_DATA = "fare_alert_list";
		String PAYMENT_RESPONSE_MODEL = "payment_response_model";
		String TRAVEL_CONFIRMATION_MODEL = "travel_confirmation_model";
		String LCL_CONFIRMATION_MODEL = "lcl_confirmation_model";
		String IS_USER_SELECTED_INSURENCE = "isUserSelectedInsurence";
		String IS_INSURENCE_MODAL_LAUNCHED = "isInsurenceModalLaunched";
		String FREE_MEAL_OBJECT = "free_meal_object";
		String OFFER_OBJ = "offer_obj";
		String FLIGHT_SRP_ENTRY_SOURCE="flight_srp_entry_source";
		String USER_LOGGED_STATUS="logged_status";
		String DEVICE_TOKEN="device_token";
		String FLIGHT_UI_INDEX="flight_ui_index";
		String SHOW_NOTIFICATION_SETTINGS="show_notification_settings";
		String ONE_WAY_FILTER_ENABLED="one_way_filter_enabled";
		String TWO_WAY_FILTER_ENABLED="two_way_filter_eanabled";
		String IS_MULTI_STEP_WALLET_USED = "is_multi_step_wallet_used";
		String ONEWAY_SECOND_CHEAPEST_FARE="one_way_second_cheapest_flight";
		String CLEVERTAP_ID = "clevertap_id";
		String LAST_PAGE_NAME = "last_page_name";
		String NOTIFICATION_CHANNEL_VERSION="notification_channel_version";
		String OFFER_ENABLED="offer_enabled";
		String FLT_SHORTLIST_CITY_SHOWN_COUNT = "flt_shortlist_city_shown_count";
		String FLT_SHORTLIST_SRP_SHOWN_COUNT = "flt_shortlist_srp_shown_count";
		String LAST_UPDATE_REQUEST_FOR_NORMAL_UPDATE ="last_update_request_for_normal_update" ;
		String PTB_COUPON ="ptb_coupon" ;
		String IS_WORK_FARE_SHOWN = "isWorkFareShown";
		String IS_CLTP_ONE_FIRST_RUN_DIALOG_SHOWN="is_cltp_one_first_run_dialog_shown";
		String IS_NO_BAGGAGE_FIRST_RUN_DIALOG_SHOWN="isNoBaggageFirstRunDialogShown";
		String IS_NO_MEAL_FIRST_RUN_DIALOG_SHOWN="isNoMealFirstRunDialogShown";
		String CT_DVID = "ct-dvId";
		String COOKIE_DVID = "cookie_dvid";
		String BRANCH_AFFILIATE_DATA="branch_affiliate_data";
		String USER_PROFILE_MIGRATION = "user_migration";
		String CFW_SUCCESS = "cfw_success";
		String CFW_STATUS = "wp_status";
		String CFW_CASHBACK_AMT_STR = "cfw_cashback_string";
		String APP_MISSING_SPLIT_APKS_VERSION_CODE = "app_missing_split_apks_version_code";
		String INSURANCE_CHECK = "insuranceCheck";
		String INSURANCE_UNCHECK = "insuranceUncheck";
		String TRAVEL_SAFE_CLICKED_ONCE="travel_safe_clicked_once";
		String SECTOR_OCCURANCE_MAP = "sector_occurance_map";
		String SECTOR_DATE_MAP = "sector_date_map";
		String MIN_TRIP_DURATION = "min_trip_duration";
		String MAX_TRIP_DURATION = "max_trip_duration";
		String MIN_LAYOVER = "min_layover";
		String MAX_LAYOVER = "max_layover";
		String IS_SMART_LOCK_CREDENTIAL_DELETED = "is_sm_lck_credential_deleted";
		String ONWARD_FLIGHT_SPL = "onward_flight_spl";
		String RETURN_FLIGHT_SPL = "return_flight_spl";
		String ONWARD_FLIGHT = "onward_flight";
		String RETURN_FLIGHT = "return_flight";
		String ISEXPRESS = "isExpressway";
		String USER_HAS_WALLET = "userHasWallet";
		String FLIGHT_ITINERARY_TOTAL_INSURANCE = "flight_itinerary_total_insurance";
		String FLIGHT_ITINERARY_TOTAL_MEALS = "flight_itinerary_total_meals";
		String FLIGHT_ITINERARY_TOTAL_BAGGAGE = "flight_itinerary_total_baggage";
		String TRAINS_PAYMENT_RESPONSE = "trains_payment_response";
		String IS_TRAINS_PAYMENT_RETRY = "trains_payment_retry";
		String LOGINSTATEID = "login_state_id";
		String UPISTATUS = "upi_payment_status";
		String USERASSIGNEDINT = "userAssignedInt";
		String IS_CHAT_OPTION_VISIBLE_ON_TRIPS = "isChatOptionVisibleOnTrips";
		String IS_CHAT_OPTION_VISIBLE_ON_SRP = "isChatOptionVisibleOnSrp";
		String FIRST_RUN_TRIP_DETAIL_HOTEL_COMPLETED = "first_run_trip_detail_hotel_completed";
		String FIRST_RUN_TRIP_DETAIL_FLIHGT_COMPLETED = "first_run_trip_detail_flight_completed";
		String CLTP_ONE_WELCOM_LYT = "cltp_one_welcome_lyt";
		String ISPriceCHANGEHAPPENEDSEATSELL2 = "isPriceChangeHappenedSeatSell2";
		String SELLINGCOUNTRYFORSEARCHCRITERIA = "sellingCountryForSearchCriteria";
		String ISFIRSTFLIGHTORHOTELBOOKING = "isFirstFlightOrHotelBooking";
		String CTTFIRSTBOOKINGPAID = "ctfbpaid";
		String CTTFIRSTBOOKINGALL = "ctfball";
		String APPPROPERTYSTRING = "appPropertyString";
		String WALLET_REFRESH_TIME = "wallet_refresh_time";
		String IS_UPCOMING_TRIP = "is_upcoming";
		String IS_PRICE_CHANGED_OR_FLIGHTS_NA_RESEARCH = "is_price_changed_flights_na_research";
		String IS_PAYMENT_RETRY = "payment_retry";
		String THIRD_PARTY_WALLET_ERROR = "third_party_wallet_error";
		String WALLET_MODEL = "wallet_model";
		String MERCHANDISING_DETAILS = "merchandising_details_";
		String OLD_TRIP_DETAIL = "old_trip_detail";
		String TRIP_DETAIL_POPUP_ID = "trip_detail_popup_id";
		String IS_UBER_CONNECTED = "is_uber_connected";
		String UBER_CONNECTED_DATE = "uber_connected_date";
		String IS_FLIGHT_FIRST_SEARCH = "is_flight_first_search";
		String IS_HOTEL_SRP_FR_SHOWN_360 = "is_hotel_srp_fr_shown_360";
		String IS_SHORTLIST_FIRST_TIME = "is_shortlist_first_time";
		String USER_COOKIE = "user_cookie";
		String FARE_CALENDAR_PRICES = "fare_calendar_prices";
		String FLIGHT_RESULTS = "flight_results";
	}

	private PreferencesManager(Context appContext) {
		// MODE_PRIVATE limits the file to this app; every field and method of the class reads and
		// writes this one file.
		mPreferences = appContext.getSharedPreferences(USER_PREF_FILE_NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
		// getAllPreferencesFromManager returns a new empty HashMap, so the cache starts empty and
		// each value is pulled from the file on its first read; the cast is unchecked because that
		// method's return type is Map<String, ?>.
		prefObject = (Map<String, Object>) getAllPreferencesFromManager();
	}

	// English unless the default locale is written right to left
	public static boolean isLanguageSetEnglish() {
		return !isRtl();
	}

	/**
	 * Looks only at the first character of the default locale's name written in that locale's own
	 * language. If that character is a strong right-to-left letter, such as Hebrew (RIGHT_TO_LEFT)
	 * or Arabic (RIGHT_TO_LEFT_ARABIC), the answer is true; a locale whose own name starts with a
	 * Latin letter gives false. The stored language preference plays no part.
	 */
	public static boolean isRtl() {
		Locale l = Locale.getDefault();
		byte directionality = Character.getDirectionality(l.getDisplayName(l).charAt(0));
		if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
			return true;
		}
		return false;
	}

	/**
	 * The first call builds the instance from CleartripApplication's context, so that context must
	 * be set before this is first called; later calls return the same object with its caches.
	 */
	public static PreferencesManager instance() {
		if (sInstance == null) {
			sInstance = new PreferencesManager(CleartripApplication.getContext());
		}
		return sInstance;
	}

	/**
	 * Returns the cached map, reading and parsing the stored json only while the cache is null or
	 * empty. Any exception goes to CleartripUtils.handleException and the method returns whatever
	 * the field held before, which can be null.
	 */
	public HashMap<String, Integer> getSectorOccuranceMap() {
		try {

			// An empty map counts as not loaded, so a map that was saved empty is parsed from the
			// file again on each call.
			if (sectorOccuranceMap == null || sectorOccuranceMap.size() == 0) {

				String sectorOccuranceMapStr = mPreferences.getString(Keys.SECTOR_OCCURANCE_MAP, null);

				// The TypeToken keeps the generic HashMap<String, Integer> type, which a plain
				// class literal would lose, so the json values come back as Integer.
				Type sectorOccuranceMapType = new TypeToken<HashMap<String, Integer>>() {
				}.getType();
				sectorOccuranceMap = CleartripSerializer.deserialize(sectorOccuranceMapStr, sectorOccuranceMapType, "getSectorOccuranceMap");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return sectorOccuranceMap;
	}

	/**
	 * Serializes and applies first and sets the cache only afterwards, so if serialization throws,
	 * both the file and the cached map keep their old contents.
	 */
	public void setSectorOccuranceMap(HashMap<String, Integer> map) {

		try {
			String sectorOccuranceMapStr = CleartripSerializer.serialize(map, "setSectorOccuranceMap", "PreferencesManager");
			mEditor.putString(Keys.SECTOR_OCCURANCE_MAP, sectorOccuranceMapStr).apply();

			// Keeps a reference to the caller's map, not a copy, so later changes the caller makes
			// to it show up in getSectorOccuranceMap but reach the file only when this setter runs
			// again.
			sectorOccuranceMap = map;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Same lazy load as getSectorOccuranceMap: the cache is parsed from the stored json only while
	 * it is null or empty, and a failure leaves the prior value in place.
	 */
	public HashMap<String, Date> getSectorDateMap() {
		try {

			if (sectorDateMap == null || sectorDateMap.size() == 0) {

				String sectorDateMapStr = mPreferences.getString(Keys.SECTOR_DATE_MAP, null);

				// The TypeToken carries HashMap<String, Date> so the serializer parses each value
				// as a Date.
				Type sectorDateMapType = new TypeToken<HashMap<String, Date>>() {
				}.getType();
				sectorDateMap = CleartripSerializer.deserialize(sectorDateMapStr, sectorDateMapType, "getSectorDateMap");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return sectorDateMap;
	}

	/**
	 * As in setSectorOccuranceMap, the cache takes the caller's map only after the json has been
	 * applied to the file.
	 */
	public void setSectorDateMap(HashMap<String, Date> map) {

		try {
			String serialize = CleartripSerializer.serialize(map, "setSectorDateMap", "PreferencesManager");
			mEditor.putString(Keys.SECTOR_DATE_MAP, serialize).apply();

			sectorDateMap = map;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Returns 0 when nothing has been stored; the max trip value and the two layover values below
	 * use the same fallback.
	 */
	public int getMinTripDuration() {
		return mPreferences.getInt(Keys.MIN_TRIP_DURATION, 0);
	}

	public void setMinTripDuration(int n) {
		// commit writes to disk before returning, unlike the apply used by the string helpers, and
		// it also writes anything other methods left pending on the shared editor.
		mEditor.putInt(Keys.MIN_TRIP_DURATION, n).commit();
	}

	public int getMaxTripDuration() {
		return mPreferences.getInt(Keys.MAX_TRIP_DURATION, 0);
	}

	public void setMaxTripDuration(int n) {
		mEditor.putInt(Keys.MAX_TRIP_DURATION, n).commit();
	}

	public int getMinLayoverDuration() {
		return mPreferences.getInt(Keys.MIN_LAYOVER, 0);
	}

	public void setMinLayoverDuration(int n) {
		mEditor.putInt(Keys.MIN_LAYOVER, n).commit();
	}

	public int getMaxLayoverDuration() {
		return mPreferences.getInt(Keys.MAX_LAYOVER, 0);
	}

	public void setMaxLayoverDuration(int n) {
		mEditor.putInt(Keys.MAX_LAYOVER, n).commit();
	}

	public boolean getIsSmartLockCredentialDeleted() {
		return mPreferences.getBoolean(Keys.IS_SMART_LOCK_CREDENTIAL_DELETED, false);
	}

	public void setIsIsSmartLockCredentialDeleted(boolean isSmartLockCredentialDeleted) {
		mEditor.putBoolean(Keys.IS_SMART_LOCK_CREDENTIAL_DELETED, isSmartLockCredentialDeleted).commit();
	}

	/**
	 * Read through getStringFromPrefEmpty, so a cached non-empty code is returned without touching
	 * the file, and "" comes back when none is stored.
	 */
	public String getAppliedCouponCode() {

		return getStringFromPrefEmpty(Keys.COUPON_CODE);

	}

	public void setAppliedCouponCode(String appliedCouponCode) {
		setDataToPreferences(Keys.COUPON_CODE, appliedCouponCode);
	}

	public boolean isSaveCardChecked() {
		return mPreferences.getBoolean(Keys.STORE_CARD, false);
	}

	public void setIsSaveCardChecked(boolean isSaveCardChecked) {
		mEditor.putBoolean(Keys.STORE_CARD, isSaveCardChecked).commit();
	}

	public void setIsCltpOneFareFirstRunDialogShown(boolean isCltpOnFirstRunDialogShown) {
		mEditor.putBoolean(Keys.IS_CLTP_ONE_FIRST_RUN_DIALOG_SHOWN, isCltpOnFirstRunDialogShown).commit();
	}

	public boolean isCltpOneFareFirstRunDialogShown() {
		// The dialog-shown flags here and below read false until their setters store true.
		return mPreferences.getBoolean(Keys.IS_CLTP_ONE_FIRST_RUN_DIALOG_SHOWN, false);
	}

	public boolean isWorkFareFirstRunShown() {
		return mPreferences.getBoolean(Keys.IS_WORK_FARE_SHOWN, false);
	}

	void setWorkFareFirstRun(boolean isWorkFareShownValue) {
		mEditor.putBoolean(Keys.IS_WORK_FARE_SHOWN, isWorkFareShownValue).commit();
	}
	
	public void setCfwStatus(String isCfwEligible) {
		mEditor.putString(Keys.CFW_STATUS, isCfwEligible).commit();
	}

	public void setIsNoBaggageFirstRunDialogShown(boolean isNoBaggageFirstRunDialogShown) {
		mEditor.putBoolean(Keys.IS_NO_BAGGAGE_FIRST_RUN_DIALOG_SHOWN, isNoBaggageFirstRunDialogShown).commit();
	}

	public boolean isNoBaggageFirstRunDialogShown() {
		return mPreferences.getBoolean(Keys.IS_NO_BAGGAGE_FIRST_RUN_DIALOG_SHOWN, false);
	}

	public void setIsNoMealFirstRunDialogShown(boolean isNoMealFirstRunDialogShown) {
		mEditor.putBoolean(Keys.IS_NO_MEAL_FIRST_RUN_DIALOG_SHOWN, isNoMealFirstRunDialogShown).commit();
	}

	public boolean isNoMealFirstRunDialogShown() {
		return mPreferences.getBoolean(Keys.IS_NO_MEAL_FIRST_RUN_DIALOG_SHOWN, false);
	}

	public String getFlightStateOfResidenceVisibility() {
		// The visibility is a string flag, not a boolean, and reads as "true" until a value is
		// stored.
		return mPreferences.getString(Keys.FLIGHT_STATE_OF_RESIDENCE_VISIBLE, "true");
	}

	public void setFlightStateOfResidenceVisibility(String isStateVisible) {
		mEditor.putString(Keys.FLIGHT_STATE_OF_RESIDENCE_VISIBLE, isStateVisible).commit();
	}

	public String getFilterIconType() {
		return mPreferences.getString(Keys.FILTER_ICON_TYPE, "Pre_july17");
	}

	public void setFilterIconType(String type) {
		mEditor.putString(Keys.FILTER_ICON_TYPE, type).commit();
	}

	public String getUserTripsData() {
		// Reads through the cache with "{}" as the fallback, which isUserTripsDataEmpty treats as
		// no trips.
		return getStringFromPrefObject(Keys.USER_TRIPS_DATA);
	}

	public void setUserTripsData(String userTripsDataJsonString) {
		setDataToPreferences(Keys.USER_TRIPS_DATA, userTripsDataJsonString);
	}

	public String getLatitude() {
		return getStringFromPrefEmpty(Keys.LATITUDE);
	}

	public void setLatitude(String latitude) {
		setDataToPreferences(Keys.LATITUDE, latitude);
	}

	public String getLongitude() {

		return getStringFromPrefEmpty(Keys.LONGITUDE);
	}

	public void setLongitude(String longitude) {
		setDataToPreferences(Keys.LONGITUDE, longitude);
	}

	/**
	 * pass domain only
	 * 
	 * @param domainName
	 */
	public void setDomain(String domainName) {
		prefObject.put(Keys.DOMAIN, domainName);
		setDataToPreferences(Keys.DOMAIN, domainName);
	}

	/**
	 * Returns domain of application
	 * 
	 * @return domain name
	 */
	public String getDomain() {
		String domainName;
		// A non-null cached value wins even when it is "". On a miss the value comes from
		// getStringFromPrefEmpty and is cached as returned, so when no domain is stored the cache
		// ends up holding "" and later calls return "" from memory until setDomain runs.
		if (prefObject.get(Keys.DOMAIN) != null) {
			domainName = (String) prefObject.get(Keys.DOMAIN);
		} else {
			domainName = getStringFromPrefEmpty(Keys.DOMAIN);
			prefObject.put(Keys.DOMAIN, domainName);
		}
		return domainName;
	}

	public void setApacheCookie(String apacheCookie) {
		prefObject.put(Keys.APPACHE_COOKIE, apacheCookie);
		setDataToPreferences(Keys.APPACHE_COOKIE, apacheCookie);
	}

	public String getApacheCookie() {
		String apachecookie;
		// Same caching as getDomain: once read, even an empty cookie is served from memory until
		// setApacheCookie replaces it.
		if (prefObject.get(Keys.APPACHE_COOKIE) != null) {
			apachecookie = (String) prefObject.get(Keys.APPACHE_COOKIE);
		} else {
			apachecookie = getStringFromPrefEmpty(Keys.APPACHE_COOKIE);
			prefObject.put(Keys.APPACHE_COOKIE, apachecookie);
		}
		return apachecookie;
	}

	/**
	 * 
	 * @return country of application
	 */
	public String getCountryPreference() {
		String country;
		// A missing cache entry is read from the file with "IN" as the fallback. The result is
		// cached only when non-empty, so an empty stored country is read from the file again each
		// time. Once the key is in the cache its value is returned as it is, even null.
		if (!prefObject.containsKey(Keys.COUNTRY)) {
			country = mPreferences.getString(Keys.COUNTRY, "IN");
			if (country != null && !"".equalsIgnoreCase(country)) {
				prefObject.put(Keys.COUNTRY, country);
			}
		} else {
			country = (String) prefObject.get(Keys.COUNTRY);
		}
		return country;
	}

	public void setCountryPreference(String country) {
		setDataToPreferences(Keys.COUNTRY, country);
		prefObject.put(Keys.COUNTRY, country);
	}

	public boolean getFirstTimeFlag() {
		return mPreferences.getBoolean(Keys.FIRSTTIME, false);
	}

	public void setFirstTimeFlag(boolean firstTimeFlag) {
		mEditor.putBoolean(Keys.FIRSTTIME, firstTimeFlag).commit();
	}

	/**
	 * 
	 * @return currency of application
	 */
	public String getCurrencyPreference() {

		String currency;

		// Same rule as getCountryPreference with "INR" as the fallback: only a non-empty currency
		// is cached, and a cached entry is returned without checking its value.
		if (!prefObject.containsKey(Keys.CURRENCY)) {
			currency = mPreferences.getString(Keys.CURRENCY, "INR");

			if (currency != null && !"".equalsIgnoreCase(currency)) {
				prefObject.put(Keys.CURRENCY, currency);
			}
		} else {
			currency = (String) prefObject.get(Keys.CURRENCY);
		}

		return currency;

	}

	public void setCurrencyPreference(String currency) {
		setDataToPreferences(Keys.CURRENCY, currency);
		prefObject.put(Keys.CURRENCY, currency);
	}

	/**
	 * 
	 * @return language of application
	 */
	public String getLanguagePreference() {
		// Read from the file on every call, not through the cache, with "English" as the fallback;
		// setLanguagePreference still writes the cache through setDataToPreferences.
		return mPreferences.getString(Keys.LANGUAGE, "English");
	}

	public void setLanguagePreference(String language) {
		setDataToPreferences(Keys.LANGUAGE, language);
	}

	public String getSelectedLanguageForAnalytics() {

		// Any stored language other than English, compared without case, maps to "ar"; for example
		// "english" gives "en" and "Arabic" gives "ar". getLanguageAbbreviation uses the same
		// rule.
		return getLanguagePreference().equalsIgnoreCase("English") ? "en" : "ar";

	}

	public String getLanguageAbbreviation() {

		return getLanguagePreference().equalsIgnoreCase("English") ? "en" : "ar";
	}

	// Flag to know if app language is changed by user

	public boolean isAppLangaugeChangedByUser() {
		return mPreferences.getBoolean(Keys.LANGUAGE_CHANGED_BY_USER_FLAG, false);
	}

	public void setAppLanguageChangedByUser(boolean languageChangedByUser) {
		// A failing put or commit is passed to CleartripUtils.handleException rather than thrown
		// to the caller; the prompt flag setter below does the same.
		try {
			mEditor.putBoolean(Keys.LANGUAGE_CHANGED_BY_USER_FLAG, languageChangedByUser).commit();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	public boolean isAppLanguageChangePromptShown() {
		return mPreferences.getBoolean(Keys.LANGUAGE_CHANGE_PROMPT_SHOWN_FLAG, false);
	}

	public void setLanguageChangePromptShownFlag(boolean shown) {
		try {
			mEditor.putBoolean(Keys.LANGUAGE_CHANGE_PROMPT_SHOWN_FLAG, shown).commit();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	public boolean getUserLoggedStatus() {
		// Answers from UserProfileManager, not from the USER_LOGGED_STATUS key that
		// setUserLoggedStatus commits.
		return UserProfileManager.getInstance().isUserLoggedIn();
	}

	public String getEvalJSONString() {
		return getStringFromPrefEmpty(Keys.FLIGHTS_EVAL_JSON);
	}

	public void setEvalJSONString(String eval_Str) {
		setDataToPreferences(Keys.FLIGHTS_EVAL_JSON, eval_Str);
	}

	public String getAbTestingJson() {

		return getStringFromPrefEmpty(Keys.AB_TESTING_JSON);
	}

	public void setAbTestingJson(String strJson) {
		setDataToPreferences(Keys.AB_TESTING_JSON, strJson);
	}

	public String getTrainAvailabilityString() {
		return getStringFromPrefEmpty(Keys.TRAINS_AVAILABILITY_JSON);
	}

	public void setTrainAvailabilityString(String trainAvailability_Str) {
		setDataToPreferences(Keys.TRAINS_AVAILABILITY_JSON, trainAvailability_Str);
	}

	public String getClickedFlight() {
		return getStringFromPrefEmpty(Keys.CLICKED_FLIGHT_ITEM);
	}

	public void setClickedFlight(String itemClicked) {
		setDataToPreferences(Keys.CLICKED_FLIGHT_ITEM, itemClicked);
	}

	public String getClickedTrain() {

		return getStringFromPrefEmpty(Keys.CLICKED_TRAIN_ITEM);
	}

	public void setClickedTrain(String clickedItem) {
		setDataToPreferences(Keys.CLICKED_TRAIN_ITEM, clickedItem);
	}

	public String getItinerary() {
		return getStringFromPrefEmpty(Keys.ITINARARY);
	}

	public void setItinerary(String itinerary) {
		setDataToPreferences(Keys.ITINARARY, itinerary);
	}

	public String getTrainsItinerary() {
		return getStringFromPrefEmpty(Keys.TRAIN_ITINARARY);
	}

	public void setTrainsItinerary(String trainitinerary) {
		setDataToPreferences(Keys.TRAIN_ITINARARY, trainitinerary);
	}

	public String getTrainsItineraryResponse() {
		return getStringFromPrefEmpty(Keys.TRAIN_ITINARARY_RESPONSE);
	}

	public void setTrainsItineraryResponse(String trainItineraryResponse) {
		setDataToPreferences(Keys.TRAIN_ITINARARY_RESPONSE, trainItineraryResponse);
	}

	public String getNetBankingBanks() {
		return getStringFromPrefEmpty(Keys.NETBANKINGBANKS);
	}

	public void setNetBankingBanks(String banks) {
		setDataToPreferences(Keys.NETBANKINGBANKS, banks);
	}

	public void setIsMulticity(boolean issMulticity) {
		mEditor.putBoolean(Keys.IS_MULTICITY, issMulticity).commit();
	}

	public boolean issMulticity() {
		return mPreferences.getBoolean(Keys.IS_MULTICITY, false);
	}

	public String getUserCookie() {
		// Starts as "", so if reading the cookie store throws, the error is reported and the
		// stored sign-in cookie is used instead.
		String stringUserCookie = "";

		try {
			stringUserCookie = PersistentCookieUtils.getPersistentCookieString(CleartripApplication.getContext());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// An empty store falls back to the cookie string saved by setUserCookie at sign-in.
		if (TextUtils.isEmpty(stringUserCookie)) {
			stringUserCookie = mPreferences.getString(Keys.USER_COOKIE, "");
		}
		return stringUserCookie;

	}

	public String getOnWardSpecialClickedFlight() {

		return getStringFromPrefEmpty(Keys.ONWARD_FLIGHT_SPL);

	}

	public void setOnWardSpecialClickedFlight(String item) {
		setDataToPreferences(Keys.ONWARD_FLIGHT_SPL, item);
	}

	public String getReturnSpecialClickedFlight() {
		return getStringFromPrefEmpty(Keys.RETURN_FLIGHT_SPL);
	}

	public void setReturnSpecialClickedFlight(String item) {
		setDataToPreferences(Keys.RETURN_FLIGHT_SPL, item);
	}

	public String getOnWardClickedFlight() {
		return getStringFromPrefEmpty(Keys.ONWARD_FLIGHT);
	}

	public void setOnWardClickedFlight(String item) {
		setDataToPreferences(Keys.ONWARD_FLIGHT, item);
	}

	public String getReturnClickedFlight() {
		return getStringFromPrefEmpty(Keys.RETURN_FLIGHT);
	}

	public void setReturnClickedFlight(String item) {
		setDataToPreferences(Keys.RETURN_FLIGHT, item);
	}

	/**
	 * The caller supplies the key; getMultiCityFlightJson must be given the same string to read
	 * the json back, and the value also goes into the cache.
	 */
	public void setMultiCityFlightJson(String key, String flightJsonString) {
		setDataToPreferences(key, flightJsonString);
	}

	public String getMultiCityFlightJson(String key) {
		return getStringFromPrefEmpty(key);
	}

	public boolean isExpressway() {
		return mPreferences.getBoolean(Keys.ISEXPRESS, false);
	}

	public void setExpressway(boolean isExpressway) {
		mEditor.putBoolean(Keys.ISEXPRESS, isExpressway).commit();
	}

	/**
	 * Resets one flight booking flow: itinerary, selected flights, prices, rate rules, coupon,
	 * price and schedule change state, wallet choice and add-on totals go back to empty or "{}"
	 * values, document flags to "false", and the traveller lists in StoreData are emptied. Strings
	 * reset through setDataToPreferences are reset in the cache too, so later cached reads see the
	 * empty values.
	 */
	public void clearFlightsSearchData() {

		setDataToPreferences(Keys.FLIGHTS_EVAL_JSON, "{}");
		setDataToPreferences(Keys.ITINARARY, "");
		setDataToPreferences(Keys.NETBANKINGBANKS, "");
		setDataToPreferences(Keys.CLICKED_FLIGHT_ITEM, "");
		setDataToPreferences(Keys.RATE_RULES, "");
		setDataToPreferences(Keys.FLIGHT_ITINERATY_PRICE, "");
		setDataToPreferences(Keys.CURRENT_TRIP_ID, "");
		setDataToPreferences(Keys.ONWARD_FLIGHT, "");
		setDataToPreferences(Keys.RETURN_FLIGHT, "");

		// These puts skip the cache and are only queued on the shared editor; the next
		// setDataToPreferences apply or the commit at the end writes them. Their getters read the
		// file directly, so no cache entry needs clearing.
		mEditor.putString(Keys.ISVISAREQUIRED, "false");
		mEditor.putString(Keys.ISPASSPORTISSUINGCOUNTRYREQUIRED, "false");
		mEditor.putString(Keys.ISPASSPORTEXPIRYDATEREQUIRED, "false");
		mEditor.putString(Keys.ISPASSPORTREQUIRED, "false");
		mEditor.putString(Keys.ISDOBREQUIRED, "false");

		setDataToPreferences(Keys.COUPONCODEAPPLIEDAMOUNT, "");
		mEditor.putBoolean(Keys.ISPRICECHANGED, false);
		setDataToPreferences(Keys.ISPRICECHANGEDSTR, "{}");
		mEditor.putBoolean(Keys.ISPRICECHANGEACCEPTED, false);
		mEditor.putBoolean(Keys.COUPONCODEAPPLIED, false);
		mEditor.putBoolean(Keys.ISEXPRESS, false);
		mEditor.putString(Keys.USER_HAS_WALLET, "false");
		setDataToPreferences(Keys.TP_SELECTED_WALLET, "{}");
		setDataToPreferences(Keys.FLIGHT_ITINERARY_TOTAL_INSURANCE, "");
		setDataToPreferences(Keys.FLIGHT_ITINERARY_TOTAL_MEALS, "");
		setDataToPreferences(Keys.FLIGHT_ITINERARY_TOTAL_BAGGAGE, "");
		mEditor.putBoolean(Keys.ISSCCHANGED, false);
		setDataToPreferences(Keys.ISSCCHANGEDSTR, "{}");
		mEditor.putBoolean(Keys.ISSCCHANGEACCEPTED, false);
		// Writes the boolean and string puts still pending after the last setDataToPreferences
		// call.
		mEditor.commit();

		// Both the capitalized and the lowercase list of each traveller type are cleared, so no
		// traveller entered for the previous search remains in StoreData.
		StoreData instance = StoreData.getInstance();
		instance.AdultTravellers.clear();
		instance.adultTravellers.clear();
		instance.ChildTravellers.clear();
		instance.childTravellers.clear();
		instance.InfantTravellers.clear();
		instance.infantTravellers.clear();

	}

	public void clearTrainsSearchData() {
		setDataToPreferences(Keys.TRANSSEARCHRESULTS, "");
	}
	
	public void clearTrainsPaymentsData() {
		// Empties the stored trains payment response, clears the retry flag and resets the
		// selected third-party wallet to "{}", the same value clearFlightsSearchData uses.
		setDataToPreferences(Keys.TRAINS_PAYMENT_RESPONSE, "");
 		mEditor.putBoolean(Keys.IS_TRAINS_PAYMENT_RETRY, false).commit();
 		setDataToPreferences(Keys.TP_SELECTED_WALLET, "{}");
	}

	public SearchCriteria getSearchCriteria() {

		// Served from the cache when present. On a miss the stored json is parsed and the result
		// cached; if that result is null, null is cached, and since the check is for null the file
		// is read and parsed again on the next call.
		if (prefObject.get(Keys.SEARCH_CRITERIA) == null) {
			String res = mPreferences.getString(Keys.SEARCH_CRITERIA, null);
			searchCriteria = CleartripSerializer.deserialize(res, SearchCriteria.class, "getSearchCriteria");
			prefObject.put(Keys.SEARCH_CRITERIA, searchCriteria);
		} else {
			searchCriteria = (SearchCriteria) prefObject.get(Keys.SEARCH_CRITERIA);
		}

		return searchCriteria;
	}

	/**
	 * Returns the raw stored json straight from the file, skipping the cache, or null when none
	 * has been saved.
	 */
	public String getSearchCriteriaString() {
		return mPreferences.getString(Keys.SEARCH_CRITERIA, null);
	}

	public void setFrequentFlyerData(String freqFlyerData) {
		setDataOnlyToPreferences(Keys.FREQUENT_FLYER_DATA, freqFlyerData);
	}

	public void setSearchCriteria(com.quanetia.android.utils.SearchCriteria criteria) {
		// Most screens build the plain utils.SearchCriteria; the cache and getSearchCriteria hold
		// the core subclass, so such a criteria is cached as a core copy of the same fields.
		SearchCriteria searchCriteria = criteria == null || criteria instanceof SearchCriteria ? (SearchCriteria) criteria
				: CleartripSerializer.deserialize(CleartripSerializer.serialize(criteria, "setSearchCriteria", "PreferenceManager"),
						SearchCriteria.class, "setSearchCriteria");
		// The cache keeps the object while the file keeps its json, which is why the disk write
		// uses setDataOnlyToPreferences: setDataToPreferences would overwrite this cache entry
		// with a string and break the cast in getSearchCriteria.
		prefObject.put(Keys.SEARCH_CRITERIA, searchCriteria);
		setDataOnlyToPreferences(Keys.SEARCH_CRITERIA, CleartripSerializer.serialize(searchCriteria, "setSearchCriteria", "PreferenceManager"));
		this.searchCriteria = searchCriteria;
	}

	public String getItineraryTotalPrice() {
		return getStringFromPrefEmpty(Keys.FLIGHT_ITINERATY_PRICE);
	}

	public void setItineraryTotalPrice(String totalPrice) {
		setDataToPreferences(Keys.FLIGHT_ITINERATY_PRICE, totalPrice);
	}

	public String getItineraryTotalPriceWithOutCashBack() {
		
		return getStringFromPrefEmpty(Keys.FLIGHT_ITINERATY_PRICE_WITHOUT_CB);
	}

	public void setItineraryTotalPriceWithOutCashBack(String totalPrice) {
		setDataToPreferences(Keys.FLIGHT_ITINERATY_PRICE_WITHOUT_CB, totalPrice);
	}

	public String getTripId() {
		return getStringFromPrefEmpty(Keys.CURRENT_TRIP_ID);
	}

	public void setTripId(String tripId) {
		setDataToPreferences(Keys.CURRENT_TRIP_ID, tripId);
	}

	public String getLoginStateId() {
		return getStringFromPrefEmpty(Keys.LOGINSTATEID);
	}

	public void setLoginStateId(String loginStateId) {
		setDataToPreferences(Keys.LOGINSTATEID, loginStateId);
	}

	public String getUpiPaymentStatus() {
		return getStringFromPrefEmpty(Keys.UPISTATUS);

	}
 
	public void setUpiPaymentStatus(String upiStatus) {
		setDataToPreferences(Keys.UPISTATUS, upiStatus);
	}

	/**
	 * Returns a per-install number from 1 to 1000. A missing value reads as 0, and anything
	 * outside that range is replaced by a new random pick that is committed, so later calls return
	 * the same number.
	 */
	public int getUserAssignedInt() {
		int index = mPreferences.getInt(Keys.USERASSIGNEDINT, 0);
		if (index <= 0 || index > 1000) {
			// nextInt(1000) yields 0 to 999 and adding 1 shifts that to 1 to 1000; a draw of 999
			// is stored as 1000 and a draw of 0 as 1.
			index = new Random().nextInt(1000) + 1;
			mEditor.putInt(Keys.USERASSIGNEDINT, index).commit();
		}
		return index;
	}

	public String getSid() {
		return getStringFromPrefEmpty(Keys.SID);
	}

	public void setSid(String sid) {
		setDataToPreferences(Keys.SID, sid);
	}

	public String getIsDobRequired() {
		// Each document-required flag is a "true" or "false" string read straight from the file
		// with "false" as the fallback; clearFlightsSearchData resets the visa, passport, passport
		// expiry, issuing country and date-of-birth flags but not the others below.
		return mPreferences.getString(Keys.ISDOBREQUIRED, "false");
	}

	public void setIsDobRequired(String isDobRequired) {
		mEditor.putString(Keys.ISDOBREQUIRED, isDobRequired).commit();
	}

	public String getIsPassportRequired() {
		return mPreferences.getString(Keys.ISPASSPORTREQUIRED, "false");
	}

	public void setIsPassportRequired(String isPassportRequired) {
		mEditor.putString(Keys.ISPASSPORTREQUIRED, isPassportRequired).commit();
	}

	public String getIsPassportExpiryDateRequired() {
		return mPreferences.getString(Keys.ISPASSPORTEXPIRYDATEREQUIRED, "false");
	}

	public void setIsPassportExpiryDateRequired(String isPassportExpiryDateRequired) {
		mEditor.putString(Keys.ISPASSPORTEXPIRYDATEREQUIRED, isPassportExpiryDateRequired).commit();
	}

	public String getIsPassportIssuingCountryRequired() {
		return mPreferences.getString(Keys.ISPASSPORTISSUINGCOUNTRYREQUIRED, "false");
	}

	public void setIsPassportIssuingCountryRequired(String isPassportIssuingCountryRequired) {
		mEditor.putString(Keys.ISPASSPORTISSUINGCOUNTRYREQUIRED, isPassportIssuingCountryRequired).commit();
	}

	public String getIsVisaRequired() {
		return mPreferences.getString(Keys.ISVISAREQUIRED, "false");
	}

	public void setIsVisaRequired(String isVisaRequired) {
		mEditor.putString(Keys.ISVISAREQUIRED, isVisaRequired).commit();
	}

	public String getIsPassportIssueDateRequired() {
		return mPreferences.getString(Keys.ISPASSPORTISSUEDATEREREQUIRED, "false");
	}

	public void setIsPassportIssueDateRequired(String isPassportIssueDateRequired) {
		mEditor.putString(Keys.ISPASSPORTISSUEDATEREREQUIRED, isPassportIssueDateRequired).commit();
	}

	public String getIsBirthCountryRequired() {
		return mPreferences.getString(Keys.ISBIRTHCOUNTRYREQUIRED, "false");
	}

	public void setIsBirthCountryRequired(String isBirthCountryRequired) {
		mEditor.putString(Keys.ISBIRTHCOUNTRYREQUIRED, isBirthCountryRequired).commit();
	}

	public String getIsNationalityRequired() {
		return mPreferences.getString(Keys.ISNATIONALITYREQUIRED, "false");
	}

	public void setIsNationalityRequired(String isNationalityRequired) {
		mEditor.putString(Keys.ISNATIONALITYREQUIRED, isNationalityRequired).commit();
	}

	public String getIsResidentIdentityCardIssuingCountryRequired() {
		return mPreferences.getString(Keys.ISRESIDENTIDENTITYCARDISSUINGCOUNTRYREQIRED, "false");
	}

	public void setIsResidentIdentityCardIssuingCountryRequired(String isResidentIdentityCardIssuingCountryRequired) {
		mEditor.putString(Keys.ISRESIDENTIDENTITYCARDISSUINGCOUNTRYREQIRED, isResidentIdentityCardIssuingCountryRequired).commit();
	}

	public String getIsResidentIdentityCardNumberRequired() {
		return mPreferences.getString(Keys.ISRESIDENTIDENTITYCARDNUMBERREQUIRED, "false");
	}

	public void setIsResidentIdentityCardNumberRequired(String isResidentIdentityCardNumberRequired) {
		mEditor.putString(Keys.ISRESIDENTIDENTITYCARDNUMBERREQUIRED, isResidentIdentityCardNumberRequired).commit();
	}

	public String getIsResidentIDCardExpiryDateRequired() {
		return mPreferences.getString(Keys.ISRESIDENTIDCARDEXPIRYDATEREQUIRED, "false");
	}

	public void setIsResidentIDCardExpiryDateRequired(String isResidentIDCardExpiryDateRequired) {
		mEditor.putString(Keys.ISRESIDENTIDCARDEXPIRYDATEREQUIRED, isResidentIDCardExpiryDateRequired).commit();
	}

	public String getIsResidentIDCardIssueDateRequired() {
		return mPreferences.getString(Keys.ISRESIDENTIDCARDISSUEDATEREQUIRED, "false");
	}

	public void setIsResidentIDCardIssueDateRequired(String isResidentIDCardIssueDateRequired) {
		mEditor.putString(Keys.ISRESIDENTIDCARDISSUEDATEREQUIRED, isResidentIDCardIssueDateRequired).commit();
	}

	/**
	 * The re-search, itinerary-viewed and netbanking flags are only written in this class; none of
	 * them is read back here.
	 */
	public void setIsReSearchRequired(Boolean isReSearchRequired) {
		mEditor.putBoolean(Keys.ISRESEARCHREQUIRED, isReSearchRequired).commit();
	}

	public void setIsItineraryViewed(Boolean isItineraryViewed) {
		mEditor.putBoolean(Keys.ISITINERARYVIEWED, isItineraryViewed).commit();
	}

	// IS PAYMENT NETBANKING

	public void setIsPaymentNetbanking(boolean isPaymentNetbanking) {
		mEditor.putBoolean(Keys.ISPAYMENTNETBANKING, isPaymentNetbanking).commit();
	}

	public String getTripsDetailsData() {
		
		return getStringFromPrefEmpty(Keys.TRIPSDTLSDATA);

	}

	public void setTripsDetailsData(String tripsDetailsData) {
		setDataToPreferences(Keys.TRIPSDTLSDATA, tripsDetailsData);
	}

	public String getTripsDetailsHash() {
		
		return getStringFromPrefEmpty(Keys.TRIPSDTLSHASH);
	}

	public void setTripsDetailsHash(String tripsDetailsHash) {
		setDataToPreferences(Keys.TRIPSDTLSHASH, tripsDetailsHash);
	}

	public boolean getIsFirstTimeItem() {
		return mPreferences.getBoolean(Keys.ISFIRSTTIMEITEM, false);
	}

	public void setIsFirstTimeItem(boolean isFirstTimeItem) {
		mEditor.putBoolean(Keys.ISFIRSTTIMEITEM, isFirstTimeItem).commit();
	}

	public boolean getPriceChangeHappened() {
		// Price change state has three parts: this flag, the details json from
		// getPriceChangeString and the accepted flag; clearFlightsSearchData resets all three.
		return mPreferences.getBoolean(Keys.ISPRICECHANGED, false);
	}

	public void setPriceChangeHappened(boolean priceChanged) {
		mEditor.putBoolean(Keys.ISPRICECHANGED, priceChanged).commit();
	}
	
	
	public void setChatOptionVisibleOnTrips(boolean chatOptionVisibleOnTrips) {
		// The two chat option flags are only written in this class; nothing here reads them back.
		mEditor.putBoolean(Keys.IS_CHAT_OPTION_VISIBLE_ON_TRIPS, chatOptionVisibleOnTrips).commit();
	}
	
	public void setChatOptionVisibleOnSrp(boolean chatOptionVisibleOnSrp) {
		mEditor.putBoolean(Keys.IS_CHAT_OPTION_VISIBLE_ON_SRP, chatOptionVisibleOnSrp).commit();
	}

	public boolean isFirstRunForHotelDetailCompleted() {
		return mPreferences.getBoolean(Keys.FIRST_RUN_TRIP_DETAIL_HOTEL_COMPLETED, false);
	}

	public void setFirstRunForHotelDetailCompleted(boolean isFirstRunCompleted) {
		mEditor.putBoolean(Keys.FIRST_RUN_TRIP_DETAIL_HOTEL_COMPLETED, isFirstRunCompleted).commit();
	}

	public String getPriceChangeString() {
		
		// Falls back to "{}" through the cache; setPriceChangeString and clearFlightsSearchData
		// set it.
		return getStringFromPrefObject(Keys.ISPRICECHANGEDSTR);
	}

	public void setPriceChangeString(String priceChangeString) {
		setDataToPreferences(Keys.ISPRICECHANGEDSTR, priceChangeString);
	}

	public boolean getPriceChangeAccepted() {
		return mPreferences.getBoolean(Keys.ISPRICECHANGEACCEPTED, false);
	}

	public void setPriceChangeAccepted(boolean priceAccepted) {
		mEditor.putBoolean(Keys.ISPRICECHANGEACCEPTED, priceAccepted).commit();
	}

	/* Price change flag for seat sell iteration 2 */
	public boolean isPriceChangeHappenedSeatSell2() {
		return mPreferences.getBoolean(Keys.ISPriceCHANGEHAPPENEDSEATSELL2, false);
	}

	public void setPriceChangeHappenedSeatSell2(boolean priceChanged) {
		mEditor.putBoolean(Keys.ISPriceCHANGEHAPPENEDSEATSELL2, priceChanged).commit();
	}

	public void setScheduleChangeHappened(boolean scChanged) {

		mEditor.putBoolean(Keys.ISSCCHANGED, scChanged).commit();
	}

	public boolean getScheduleChangedHappened() {
		// Schedule change state follows the same three-part pattern as the price change: flag,
		// details json with a "{}" fallback and accepted flag, all reset by
		// clearFlightsSearchData.
		return mPreferences.getBoolean(Keys.ISSCCHANGED, false);
	}

	public void setScheduleChangeString(String scChangeString) {
		setDataToPreferences(Keys.ISSCCHANGEDSTR, scChangeString);
	}

	public String getScheduleChangedString() {
		
		return getStringFromPrefObject(Keys.ISSCCHANGEDSTR);
	}

	public boolean getScheduleChangeAccepted() {
		return mPreferences.getBoolean(Keys.ISSCCHANGEACCEPTED, false);
	}

	public void setScheduleChangeAccepted(boolean scChangeAccepted) {
		mEditor.putBoolean(Keys.ISSCCHANGEACCEPTED, scChangeAccepted).commit();
	}

	public void setCouponApliedAmount(String coupCodeAmount) {
		// Stored as text through the cache; clearFlightsSearchData empties it along with the
		// COUPONCODEAPPLIED flag.
		setDataToPreferences(Keys.COUPONCODEAPPLIEDAMOUNT, coupCodeAmount);
	}

	public void setIsCouponCodeApplied(boolean isCouponApplied) {
		mEditor.putBoolean(Keys.COUPONCODEAPPLIED, isCouponApplied).commit();
	}

	public String getSellCurrency() {
		// Read straight from the file with "INR" as the fallback, although setSellCurrency also
		// fills the cache.
		return mPreferences.getString(Keys.SELLCURRENCYKEY, "INR");
	}

	public void setSellCurrency(String sellCurrency) {
		setDataToPreferences(Keys.SELLCURRENCYKEY, sellCurrency);
	}

	public String getCurrencyJSONString() {
		
		return getStringFromPrefEmpty(Keys.SELLCURRENCYJSONSTR);
	}

	/**
	 * Keeps the text only if it parses as a JSON object; otherwise "" is stored in its place and
	 * the parse error reported, so malformed json clears the stored value instead of replacing it.
	 */
	public void setCurrencyJSONString(String currencyJSONString) {
		try {

			new JSONObject(currencyJSONString);

			setDataToPreferences(Keys.SELLCURRENCYJSONSTR, currencyJSONString);

		}

		catch (JSONException e) {

			setDataToPreferences(Keys.SELLCURRENCYJSONSTR, "");

			CleartripUtils.handleException(e);

		}
	}

	public String getSellingCountry() {
		return mPreferences.getString(Keys.SELLINGCOUNTRYFORSEARCHCRITERIA, "IN");
	}

	public void setSellingCountry(String sellingCountry) {
		setDataToPreferences(Keys.SELLINGCOUNTRYFORSEARCHCRITERIA, sellingCountry);
	}

	public String getCurrencyJSONPath() {
		return getStringFromPrefEmpty(Keys.SELLCURRENCYJSONPATH);
	}

	public void setCurrencyJSONPath(String currencyJsonPath) {
		setDataToPreferences(Keys.SELLCURRENCYJSONPATH, currencyJsonPath);
	}

	public boolean isUserTripsDataEmpty() {
		// Counts null, "" and "{}" as empty; since getUserTripsData falls back to "{}", a device
		// that never stored trips reads as empty.
		String tripsCheck = getUserTripsData();
		return tripsCheck == null || tripsCheck.isEmpty() || tripsCheck.equalsIgnoreCase("{}");
	}

	public String getTrainsSearchResults() {
		return getStringFromPrefEmpty(Keys.TRANSSEARCHRESULTS);

	}

	public void setTrainsSearchResults(String trainsSearchResults) {
		setDataToPreferences(Keys.TRANSSEARCHRESULTS, trainsSearchResults);
	}
	
	public boolean getIsFirstFlightOrHotelBooking() {
		// Defaults to true, so a fresh install counts as before its first flight or hotel booking
		// until something stores false.
		return mPreferences.getBoolean(Keys.ISFIRSTFLIGHTORHOTELBOOKING, true);		
	}
	
	public void setIsFirstFlightOrHotelBooking(boolean isFirstFlightOrHotelBooking) {
		mEditor.putBoolean(Keys.ISFIRSTFLIGHTORHOTELBOOKING, isFirstFlightOrHotelBooking).commit();
	}

	public boolean getIsTrainsPaymentRetry() {
		// clearTrainsPaymentsData sets this back to false.
		return mPreferences.getBoolean(Keys.IS_TRAINS_PAYMENT_RETRY, false);
	}

	public void setIsTrainsPaymentRetry(boolean isTrainsPaymentRetry) {
		mEditor.putBoolean(Keys.IS_TRAINS_PAYMENT_RETRY, isTrainsPaymentRetry).commit();
	}

	public boolean getCTFirstBookingPaid() {
		return mPreferences.getBoolean(Keys.CTTFIRSTBOOKINGPAID, false);
	}

	public void setCTFirstBookingPaid(boolean firstBookingPaid) {
		mEditor.putBoolean(Keys.CTTFIRSTBOOKINGPAID, firstBookingPaid).commit();
	}

	public boolean getCTFirstBookingAll() {
		return mPreferences.getBoolean(Keys.CTTFIRSTBOOKINGALL, false);
	}

	public void setCTFirstBookingAll(boolean firstBookingAll) {
		mEditor.putBoolean(Keys.CTTFIRSTBOOKINGALL, firstBookingAll).commit();
	}

	public String getPropertyJSONString() {
		
		return getStringFromPrefEmpty(Keys.APPPROPERTYSTRING);
	}

	/**
	 * Stores the raw json before parsing it, so the text is kept even when parsing fails. A parse
	 * exception or a null result leaves appProperties as an empty AppProperties; if the parsed
	 * wrapper holds no properties, appProperties becomes null and the next getAppProperties call
	 * parses the stored text again.
	 */
	public void setPropertyJSONString(String propertyJSONString) {

		try {

			setDataToPreferences(Keys.APPPROPERTYSTRING, propertyJSONString);

			AndroidAppProperties androidAppProperties = CleartripSerializer.deserialize(propertyJSONString, AndroidAppProperties.class,
					"setPropertyJSONString");

			if (androidAppProperties != null) {
				appProperties = androidAppProperties.getProperties();
			} else {
				appProperties = new AppProperties();
			}

		} catch (Exception e) {
			appProperties = new AppProperties();
		}
	}

	/**
	 * Parses the stored json once and keeps the result in the static field. Every branch assigns a
	 * non-null value, falling back to an empty AppProperties when the text is missing, unparsable
	 * or has no properties, so the returned object is never null.
	 */
	public AppProperties getAppProperties() {
		if (appProperties == null) {

			try {
				String propertyString = getPropertyJSONString();
				AndroidAppProperties androidAppProperties = CleartripSerializer.deserialize(propertyString, AndroidAppProperties.class, "getAppProperties");

				if (androidAppProperties != null && androidAppProperties.getProperties() != null) {
					appProperties = androidAppProperties.getProperties();
				} else {
					appProperties = new AppProperties();
				}

			} catch (Exception e) {
				appProperties = new AppProperties();
			}

		}
		return appProperties;
	}

	/**
	 * Marks one trip's cached detail hash as cleared by setting its entry to "" rather than
	 * removing it, then writes the whole map back as json. For example, stored {"A":"h1","B":"h2"}
	 * with tripRef "B" becomes {"A":"h1","B":""}; a tripRef not yet present is added with "".
	 */
	public void clearTripDetailsHash(String tripRef) {
		String tripsDetailsHash = getTripsDetailsHash();

		Type type = new TypeToken<Map<String, String>>() {
		}.getType();

		Map<String, String> tripHashmap = (Map<String, String>) CleartripSerializer.deserialize(tripsDetailsHash, type, "tripRef");

		// When nothing is stored or the text gives no map, an empty map is used so the entry can
		// still be written.
		if (tripHashmap == null) {
			tripHashmap = new HashMap<>();
		}

		tripHashmap.put(tripRef, "");

		setTripsDetailsHash(CleartripSerializer.serialize(tripHashmap, "clearTripDetailsHash", "PreferenceManager"));
	}

	public String getUserNameLogin() {
		return getStringFromPrefEmpty(Keys.USER_NAME_LOGIN);
	}

	public void setUserNameLogin(String nameLogin) {
		setDataToPreferences(Keys.USER_NAME_LOGIN, nameLogin);
	}

	public String getUserNameLoginTripdetails() {
		return getStringFromPrefEmpty(Keys.USER_NAME_LOGIN_TRIP_DETAILS);
	}

	public void setUserNameLoginTripDetails(String nameLogin) {
		setDataToPreferences(Keys.USER_NAME_LOGIN_TRIP_DETAILS, nameLogin);
	}

	public String getUserMobileNumber() {
		return getStringFromPrefEmpty(Keys.USER_MOBILE_NUMBER);
	}

	public void setUserMobileNumber(String number) {
		setDataToPreferences(Keys.USER_MOBILE_NUMBER, number);
	}

	public String getTripHash() {
		return getStringFromPrefEmpty(Keys.HASH_KEY);
	}

	public void setTripHash(String hash_key) {
		setDataToPreferences(Keys.HASH_KEY, hash_key);
	}

	public String getSsrResponse() {
		return getStringFromPrefEmpty(Keys.SSR_RESPONSE);
	}

	public void setSsrResponse(String mSsrResponse) {
		setDataToPreferences(Keys.SSR_RESPONSE, mSsrResponse);
	}

	// RECENT PNR SEARCH LIST
	public String getRecentPNRSearchList() {
		
		// Falls back to "[]" so callers can parse the result as a JSON array even before any PNR
		// search is saved; the train search list uses the same fallback.
		return getStringFromPrefArray(Keys.RECENT_PNR_SEARCH_LIST);

	}

	public void setRecentPNRSearchList(String lst) {
		setDataToPreferences(Keys.RECENT_PNR_SEARCH_LIST, lst);

	}

	// RECENT TRAIN SEARCH LIST
	public String getRecentTrainSearchList() {
		
		return getStringFromPrefArray(Keys.RECENT_TRAIN_SEARCH_LIST);

	}

	public void setRecentTrainSearchList(String lst) {
		setDataToPreferences(Keys.RECENT_TRAIN_SEARCH_LIST, lst);
	}

	// INSURANCE DETAILS
	public String getInsuranceDetails() {
		// Read straight from the file with null when none is stored, unlike most string getters,
		// which return "" through the cache; the effective price and flash sale getters below
		// behave the same.
		return mPreferences.getString(Keys.INSURANCE_DETAILS, null);
	}

	public void setInsuranceDetails(String insuranceSuccessResponse) {
		setDataToPreferences(Keys.INSURANCE_DETAILS, insuranceSuccessResponse);
	}

	public String getInsuranceDetailsService() {
		return mPreferences.getString(Keys.INSURANCE_DETAILS_SERVICE, null);
	}

	public void setInsuranceDetailsService(String insuranceServiceResponse) {
		setDataToPreferences(Keys.INSURANCE_DETAILS_SERVICE, insuranceServiceResponse);
	}

	/*
	 * Store flights effective price response
	 */
	public String getFlightsEffectivePrice() {
		return mPreferences.getString(Keys.FLIGHTS_EFFECTIVE_PRICE, null);
	}

	public void setFlightsEffectivePrice(String effectivePriceResponse) {
		setDataToPreferences(Keys.FLIGHTS_EFFECTIVE_PRICE, effectivePriceResponse);
	}
	
	/*
	 * Store flights flash sale response
	 */
	public String getFlightsFlashSaleResponse() {
		return mPreferences.getString(Keys.FLIGHTS_FLASH_SALE, null);
	}

	public void setFlightsFlashSaleRespone(String flashSaleResponse) {
		setDataToPreferences(Keys.FLIGHTS_FLASH_SALE, flashSaleResponse);
	}

	/*
	 * Store itinerary response
	 */
	public String getItineraryResponse() {
		return getStringFromPrefEmpty(Keys.ITINERARY_JSON_RESPONSE);
	}

	public void setItineraryResponse(String itineraryJsonResponse) {
		setDataToPreferences(Keys.ITINERARY_JSON_RESPONSE, itineraryJsonResponse);
	}

	public String getUserHasWallet() {
		
		// A string flag read from the file with "false" as the fallback; clearFlightsSearchData
		// puts "false" back.
		return mPreferences.getString(Keys.USER_HAS_WALLET, "false");

	}

	public void setUserHasWallet(String userWalletResponse) {
		setDataToPreferences(Keys.USER_HAS_WALLET, userWalletResponse);
	}

	public Long getWalletRefreshTime() {
		// 0 when no refresh time has been stored; otherwise the long last given to
		// setWalletRefreshTime.
		return mPreferences.getLong(Keys.WALLET_REFRESH_TIME, 0);

	}

	public void setWalletRefreshTime(Long time) {
		mEditor.putLong(Keys.WALLET_REFRESH_TIME, time).commit();

	}

	/*
	 * Store boolean for is_show_bus_station
	 */

	public boolean isShowBusStation() {
		return mPreferences.getBoolean(Keys.IS_SHOW_BUS_STATION, false);
	}

	public void setShowBusStation(boolean isShowBusStation) {
		mEditor.putBoolean(Keys.IS_SHOW_BUS_STATION, isShowBusStation).commit();
	}

	public boolean isFirstFlightBook() {
		// The first-booking flags default to true and stay true until a caller stores false.
		return mPreferences.getBoolean(Keys.FIRST_FLIGHT_BOOK, true);
	}

	public void setFirstFlightBook(boolean isFirstFlightBook) {
		mEditor.putBoolean(Keys.FIRST_FLIGHT_BOOK, isFirstFlightBook).commit();
	}

	public boolean isFirstHotelBook() {
		return mPreferences.getBoolean(Keys.FIRST_HOTEL_BOOK, true);
	}

	public void setFirstHotelBook(boolean isFirstHotelBook) {
		mEditor.putBoolean(Keys.FIRST_HOTEL_BOOK, isFirstHotelBook).commit();
	}

	public String getOnwardClickedFlightInfo() {
		return getStringFromPrefEmpty(Keys.CLICKED_ONWARD_FLIGHT_INFO);
	}

	public void setOnwardClickedFlightInfo(String clickedOnwardFlightInfo) {
		setDataToPreferences(Keys.CLICKED_ONWARD_FLIGHT_INFO, clickedOnwardFlightInfo);
	}

	public String getReturnClickedFlightInfo() {
		return getStringFromPrefEmpty(Keys.CLICKED_RET_FLIGHT_INFO);

	}

	public void setReturnClickedFlightInfo(String clickedRetFlightInfo) {
		setDataToPreferences(Keys.CLICKED_RET_FLIGHT_INFO, clickedRetFlightInfo);
	}

	public boolean isTripNotificationsEnabled() {
		// The notification switches read as on when nothing is stored.
		return mPreferences.getBoolean(Keys.TRIP_NOTIFICATIONS_ENABLED, true);
	}

	public void setTripNotificationsEnabled(boolean isTripNotificationsEnabled) {
		mEditor.putBoolean(Keys.TRIP_NOTIFICATIONS_ENABLED, isTripNotificationsEnabled).commit();
	}

	public boolean isPromotionNotificationsEnabled() {
		return mPreferences.getBoolean(Keys.PROMOTION_NOTIFICATIONS_ENABLED, true);
	}

	public void setPromotionNotificationsEnabled(boolean isPromotionNotificationsEnabled) {
		mEditor.putBoolean(Keys.PROMOTION_NOTIFICATIONS_ENABLED, isPromotionNotificationsEnabled).commit();
	}

	/*
	 * Store app_source, app_referrer and app_campaign
	 */
	public void setAppReferralSource(String appSource) {
		// The referral source, campaign and referrer are only written in this class, through the
		// cache; no getter for them is defined here.
		setDataToPreferences(Keys.APP_SOURCE, appSource);
	}

	public String getHotelBookingPolicy() {
		return getStringFromPrefEmpty(Keys.BOOKING_POLICY);
	}

	public void setHotelBookingPolicy(String bookingPolicy) {
		setDataToPreferences(Keys.BOOKING_POLICY, bookingPolicy);
	}

	public void setAppReferralCampaign(String appCampaign) {
		setDataToPreferences(Keys.APP_CAMPAIGN, appCampaign);
	}

	public void setAppReferrer(String appReferrer) {
		setDataToPreferences(Keys.APP_REFEER, appReferrer);
	}

	/*
	 * Store analytics uuid
	 */

	public String getUUID() {
		return getStringFromPrefEmpty(Keys.CLEARTRIP_UUID);
	}

	public void setUUID(String uuid) {
		setDataToPreferences(Keys.CLEARTRIP_UUID, uuid);
	}

	/*
	 * Store advertising id
	 */

	public String getAdvertisingId() {
		return getStringFromPrefEmpty(Keys.ADVERTISING_ID);
	}

	public void setAdvertisingId(String adId) {
		setDataToPreferences(Keys.ADVERTISING_ID, adId);
	}

	public void clearDataForLocalytics() {
		// Empties the clicked onward and return flight info in both the file and the cache.
		setOnwardClickedFlightInfo("");
		setReturnClickedFlightInfo("");
	}

	public String getUserEnteredMobileNumber() {
		return getStringFromPrefEmpty(Keys.USER_ENTERED_MOBILE_NUMBER);
	}

	public void setUserEnteredMobileNumber(String number) {
		setDataToPreferences(Keys.USER_ENTERED_MOBILE_NUMBER, number);
	}

	public boolean isUpcomingTrip() {
		return mPreferences.getBoolean(Keys.IS_UPCOMING_TRIP, false);
	}

	public void setUpcomingTrip(boolean isUpcoming) {
		mEditor.putBoolean(Keys.IS_UPCOMING_TRIP, isUpcoming).commit();
	}

	public void setPriceChangedOrFlightsNAResearch(boolean isResearchOrUnavailable) {
		mEditor.putBoolean(Keys.IS_PRICE_CHANGED_OR_FLIGHTS_NA_RESEARCH, isResearchOrUnavailable).commit();
	}

	public boolean isPriceChangedOrFlightsNAResearch() {
		return mPreferences.getBoolean(Keys.IS_PRICE_CHANGED_OR_FLIGHTS_NA_RESEARCH, false);
	}

	public String getDisplayCurrencyText() {
		return getStringFromPrefEmpty(Keys.DISPLAY_CURRENCY_TEXT);
	}

	public void setDisplayCurrencyText(String text) {
		setDataToPreferences(Keys.DISPLAY_CURRENCY_TEXT, text);
	}

	public Map<String, ?> getAllPreferencesFromManager() {
		// Returns a new empty map every time, which the constructor installs as the initial
		// prefObject cache.
		return new HashMap<>();
	}

	/**
	 * basic shared preference method to save string data, also kept in the in-memory cache
	 * 
	 * @param key
	 * @param value
	 */
	public void setDataToPreferences(String key, String value) {
		// Writes both the cache and the file, cache first. If updating the cache throws, the error
		// is reported and the catch block makes the file write anyway, so the file gets the value
		// either way. apply updates the in-memory SharedPreferences at once and writes to disk in
		// the background.
		try {
			prefObject.put(key, value);
			mEditor.putString(key, value).apply();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			mEditor.putString(key, value).apply();
		}
	}

	
	/**
	 * basic shared preference method to save string data, without the in-memory cache
	 * 
	 * @param key
	 * @param value
	 */
	public void setDataOnlyToPreferences(String key, String value) {
		// File only: the cache is left untouched, so a cached value under the same key keeps being
		// returned by getStringFromPref until something replaces it. Used for the search criteria,
		// whose cache entry is an object, and for the user cookie, which getUserCookie reads
		// straight from the file.
		try {

			mEditor.putString(key, value).apply();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			mEditor.putString(key, value).apply();
		}
	}
	
	public String getStringFromPrefArray(String key) {
		// These three helpers differ only in the fallback returned when no value is stored: "[]",
		// "{}" or "".
		return getStringFromPref(key, "[]");
	}

	public String getStringFromPrefObject(String key) {
		return getStringFromPref(key, "{}");
	}

	public String getStringFromPrefEmpty(String key) {
		return getStringFromPref(key, "");
	}

	public void deletePref(String key) {
		// Removes the key from the file only; an entry for it in prefObject stays, so
		// getStringFromPref can keep returning the old non-empty value.
		mEditor.remove(key).apply();
	}

	/**
	 * Returns the cached value when it is present and its text is non-empty. Otherwise it caches
	 * the raw stored string, null when absent, and returns the stored string or prefEmpty. With
	 * "x" cached it returns "x" without reading the file; with nothing stored and prefEmpty "{}"
	 * it caches null and returns "{}", and the next call reads the file again because null is not
	 * a hit.
	 */
	public String getStringFromPref(String key, String prefEmpty) {
		try {

			if (prefObject != null)
				if (prefObject.get(key) != null) {
					// An empty cached string is not a hit, so "" written through
					// setDataToPreferences still leads to a file read, which returns "" because
					// the key exists, not the fallback.
					if (!TextUtils.isEmpty(prefObject.get(key).toString())) {
						return prefObject.get(key).toString();
					}
				}

		} catch (Exception e) {
			// Logs the key and fallback, reports the exception, then carries on to the file read
			// below.
			Timber.e("res", "key " + key + " , value " + prefEmpty);
			CleartripUtils.handleException(e);
		}

		prefObject.put(key, mPreferences.getString(key, null));
		return mPreferences.getString(key, prefEmpty);

	}

	public boolean isFirstRunForFlightTripDetailCompleted() {
		return mPreferences.getBoolean(Keys.FIRST_RUN_TRIP_DETAIL_FLIHGT_COMPLETED, false);
	}

	public void setFirstRunForFlightTripDetailCompleted(boolean isFirstRunCompleted) {
		mEditor.putBoolean(Keys.FIRST_RUN_TRIP_DETAIL_FLIHGT_COMPLETED, isFirstRunCompleted).commit();
	}

	public boolean isFirstRunForCltpOneWelcomShown() {
		return mPreferences.getBoolean(Keys.CLTP_ONE_WELCOM_LYT, false);
	}

	public void setFirstRunForCltpOneWelcomShown(boolean isFirstRunCompleted) {
		mEditor.putBoolean(Keys.CLTP_ONE_WELCOM_LYT, isFirstRunCompleted).commit();
	}

	public void setHoldBookingCheck(String noValue) {
		mEditor.putString(Keys.IS_HOLD_BOOKING, noValue).commit();
	}

	public String getHoldBookingCheck(String noValue) {
		String value;
		try {
			// Reads a string with "hb" as the fallback; if a non-string value is stored under the
			// key, SharedPreferences throws ClassCastException, which is reported and answered
			// with "itineraryId".
			value = mPreferences.getString(Keys.IS_HOLD_BOOKING, "hb");
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			value = "itineraryId";
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String> getRecentCityCodes() {
		try {

			// Loads the stored json list once; an empty list counts as not loaded and is parsed
			// again, and a failure is reported with the field left as it was, possibly null.
			if (recentCityCodes == null || recentCityCodes.size() == 0) {

				String data = mPreferences.getString(Keys.RECENT_CITY_CODES, null);

				Type type = new TypeToken<ArrayList<String>>() {
				}.getType();
				recentCityCodes = CleartripSerializer.deserialize(data, type, "getRecentCityCodes");
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return recentCityCodes;
	}

	public String getAbTestingCookie() {
		return getStringFromPrefEmpty(Keys.COOKIE_AB_TESTING);
	}

	public void setAbTestingCookie(String cookie) {
		setDataToPreferences(Keys.COOKIE_AB_TESTING, cookie);
	}

	public void setAbTestingResponse(String res) {
		// Stored through the cache; no getter for RESPONSE_AB_TESTING is defined in this class.
		setDataToPreferences(Keys.RESPONSE_AB_TESTING, res);

	}

	public String getLastSelectedLocalProduct() {
		return getStringFromPrefEmpty(Keys.LAST_SELECTED_LOCAL_PRODUCT);
	}

	public String getLastSelectedTravelProduct() {
		return getStringFromPrefEmpty(Keys.LAST_SELECTED_TRAVEL_PRODUCT);
	}

	public void setLastSelectedTravelProduct(String travelModel) {
		setDataToPreferences(Keys.LAST_SELECTED_TRAVEL_PRODUCT, travelModel);
	}

	public void setCacheClearanceDate() {
		// Saves today's date as text in the same formatter that getCacheClearanceInterval parses
		// with, so the stored value has day precision only.
		String date = DateUtils.yyyyMMddSlashSeparated.format(new Date());

		setDataToPreferences(Keys.CACHE_CLEARED_DATE, date);
	}

	public void setFileDownloadDate() {
		// Same as setCacheClearanceDate, but for the city download date that
		// getCityLastFetchedInterval reads.
		String date = DateUtils.yyyyMMddSlashSeparated.format(new Date());

		setDataToPreferences(Keys.CITIES_CACHE_CLEARED_DATE, date);
	}

	/**
	 * Returns whole days since the stored city download date. The stored text has no time of day,
	 * so it parses to the start of that day and the difference is truncated: a date saved earlier
	 * today gives 0, and one saved three days ago gives 3 at any hour. When no date is stored or
	 * it can't be parsed, today is stored and 50 is returned.
	 */
	public int getCityLastFetchedInterval() {
		SimpleDateFormat sdf1 = DateUtils.yyyyMMddSlashSeparated;
		String clearedLast = mPreferences.getString(Keys.CITIES_CACHE_CLEARED_DATE, "");
		Date currentDt = new Date();
		Date myClearedCacheDate;

		try {
			myClearedCacheDate = sdf1.parse(clearedLast);
		} catch (Exception e) {

			// Goes through sInstance, which is this same object since the constructor only runs
			// inside instance(), to record today as the new baseline before answering 50.
			sInstance.setFileDownloadDate();
			return 50;
		}

		long diffdays = currentDt.getTime() - myClearedCacheDate.getTime();

		// TimeUnit.DAYS.convert truncates toward zero, so a gap of 47 hours becomes 1 day.
		int days = (int) TimeUnit.DAYS.convert(diffdays, TimeUnit.MILLISECONDS);
		return days;
	}

	/**
	 * Same day count as getCityLastFetchedInterval for the cache-clearance date, but a missing or
	 * unreadable date stores today and returns -1 instead of 50.
	 */
	public int getCacheClearanceInterval() {

		SimpleDateFormat sdf1 = DateUtils.yyyyMMddSlashSeparated;
		String clearedLast = mPreferences.getString(Keys.CACHE_CLEARED_DATE, "");
		Date currentDt = new Date();

		Date myClearedCacheDate;
		try {
			myClearedCacheDate = sdf1.parse(clearedLast);
		} catch (Exception e) {

			sInstance.setCacheClearanceDate();
			return -1;
		}
		long diffdays = currentDt.getTime() - myClearedCacheDate.getTime();

		int days = (int) TimeUnit.DAYS.convert(diffdays, TimeUnit.MILLISECONDS);
		return days;
	}

	public boolean isImageToOptimize() {
		return mPreferences.getBoolean(Keys.IS_IMAGE_TO_OPTIMIZE, false);
	}

	public String getScreenName() {
		return getStringFromPrefEmpty(Keys.SCREEN_NAME);
	}

	public void setScreenName(String screenName) {
		setDataToPreferences(Keys.SCREEN_NAME, screenName);
	}

	public boolean isHotelSRPFirstRunPrice() {
		return mPreferences.getBoolean(Keys.IS_HOTEL_PRICE_SRP_FR_SHOWN, false);
	}

	public void setHotelSRPFirstRunPrice(Boolean val) {
		mEditor.putBoolean(Keys.IS_HOTEL_PRICE_SRP_FR_SHOWN, val).commit();
	}

	public void setFirstTimeLocationPerissionCheck(Boolean val) {
		mEditor.putBoolean(Keys.IS_IMAGE_TO_OPTIMIZE, val).commit();
	}

	public boolean getFirstTimeLocationPerissionCheck() {

		return mPreferences.getBoolean(Keys.IS_IMAGE_TO_OPTIMIZE, true);
	}

	public String getUserFareAlertData() {
		return getStringFromPrefObject(Keys.USER_FARE_ALERT_DATA);
				
	}

	public void setUserFareAlertData(String userFareAlertData) {
		setDataToPreferences(Keys.USER_FARE_ALERT_DATA, userFareAlertData);
	}

	public void storeCtPaymentResponseModel(String value) {
		// Written with apply and read straight from the file, bypassing the cache;
		// getCtPaymentResponseModel gives "" when nothing is stored.
		mEditor.putString(Keys.PAYMENT_RESPONSE_MODEL, value).apply();
	}

	public String getCtPaymentResponseModel() {
		return mPreferences.getString(Keys.PAYMENT_RESPONSE_MODEL, "");
	}

	public boolean isUserSelectedInsurence() {
		return mPreferences.getBoolean(Keys.IS_USER_SELECTED_INSURENCE, false);
	}

	public void setUserSelectedInsurence(Boolean val) {
		mEditor.putBoolean(Keys.IS_USER_SELECTED_INSURENCE, val).commit();
	}

	public boolean isInsurenceModalLaunched() {
		return mPreferences.getBoolean(Keys.IS_INSURENCE_MODAL_LAUNCHED, false);
	}

	public void setInsurenceModalLaunched(Boolean val) {
		mEditor.putBoolean(Keys.IS_INSURENCE_MODAL_LAUNCHED, val).commit();
	}

	public String getFlightsSrpEntrySource(){
		return mPreferences.getString(Keys.FLIGHT_SRP_ENTRY_SOURCE, "");
	}
	
	public void setFlightsSrpEntrySource(String entrySource){
		mEditor.putString(Keys.FLIGHT_SRP_ENTRY_SOURCE, entrySource).apply();
	}

	public String getDeviceToken(){
		return mPreferences.getString(Keys.DEVICE_TOKEN, "");
	}
	
	public void setDeviceToken(String token){
		mEditor.putString(Keys.DEVICE_TOKEN, token).apply();
	}

	public int getFlightUIIndex() {
		// -1 when no index has been stored.
		return mPreferences.getInt(Keys.FLIGHT_UI_INDEX,-1);
	}

	public boolean isNotificationSettingsCalled() {
		return mPreferences.getBoolean(Keys.SHOW_NOTIFICATION_SETTINGS, false);
	}
	
	public void setNotificationSettingsCalled(Boolean val) {
		mEditor.putBoolean(Keys.SHOW_NOTIFICATION_SETTINGS, val).commit();
	}

    public boolean getTwwayQuickFilterSheetEnabled(){
    	return mPreferences.getBoolean(Keys.TWO_WAY_FILTER_ENABLED, true);
    }

    public boolean getOnewayQuickFilterSheetEnabled(){
    	return mPreferences.getBoolean(Keys.ONE_WAY_FILTER_ENABLED, true);
    }
	
    
    public void setIsMultiStepWalletApplied(boolean isMultiStepUsed){
    	mEditor.putBoolean(Keys.IS_MULTI_STEP_WALLET_USED, isMultiStepUsed).apply();
    }
    
    
    public boolean isMultiStepWalletApplied(){
    	// Defaults to true, so the flag reads as applied until a value is stored.
    	return mPreferences.getBoolean(Keys.IS_MULTI_STEP_WALLET_USED,true);
    }
    
    public  int getOnewaySecondCheapestFare(){
    	return mPreferences.getInt(Keys.ONEWAY_SECOND_CHEAPEST_FARE,0);
    }
    
    public void setOnewaySecondCheapestFare(int newFareValue){
    	mEditor.putInt(Keys.ONEWAY_SECOND_CHEAPEST_FARE, newFareValue).apply();
    }


    public void setClevertapID(String clevertapId) {
		// Written to the file only; the cache keeps no copy.
		setDataOnlyToPreferences(Keys.CLEVERTAP_ID, clevertapId);
	}


	public String getLastPageName(){
		return mPreferences.getString(Keys.LAST_PAGE_NAME, "");
	}
	
	public void setLastPageName(String pageName){
		mEditor.putString(Keys.LAST_PAGE_NAME, pageName).apply();
	}

	public long getAppNotificationChannelVersion() {
		// 0 until a channel version has been stored.
		return mPreferences.getLong(Keys.NOTIFICATION_CHANNEL_VERSION, 0l);
	}

	public void setAppNotificationChannelVersion(long value) {
		mEditor.putLong(Keys.NOTIFICATION_CHANNEL_VERSION, value).apply();
	}
	
	public boolean isNotificationEnabled() {
		return mPreferences.getBoolean(Keys.OFFER_ENABLED, false);
	}
	
	public void setNotificationEnabled(boolean value) {
		mEditor.putBoolean(Keys.OFFER_ENABLED, value).apply();
	}
    public int getFltShortlistCityShownCount() {
	    return mPreferences.getInt(Keys.FLT_SHORTLIST_CITY_SHOWN_COUNT, 0);
    }

    public void incrementFltShortlistCityShownCount() {
	    // Reads the current count and stores one more, so 2 becomes 3 and the first call on a
	    // fresh install stores 1; the SRP counter below works the same way.
	    int count = getFltShortlistCityShownCount();
	    mEditor.putInt(Keys.FLT_SHORTLIST_CITY_SHOWN_COUNT, count+1).apply();
    }

    public int getFltShortlistSRPShownCount() {
	    return mPreferences.getInt(Keys.FLT_SHORTLIST_SRP_SHOWN_COUNT, 0);
    }

    public void incrementFltShortlistSRPShownCount() {
	    int count = getFltShortlistSRPShownCount();
	    mEditor.putInt(Keys.FLT_SHORTLIST_SRP_SHOWN_COUNT, count+1).apply();
    }

	public void setLastUpdateRequestForNormalUpdate(int mLastRequest) {
		mEditor.putInt(Keys.LAST_UPDATE_REQUEST_FOR_NORMAL_UPDATE, mLastRequest).commit();
	}

	public int getLastUpdateRequestForNormalUpdate() {
		return mPreferences.getInt(Keys.LAST_UPDATE_REQUEST_FOR_NORMAL_UPDATE, 0);
	}

	public void setPtbCoupon(String str) {
		try{
			// A failing put or apply is logged with Timber instead of going through
			// CleartripUtils.handleException.
			mEditor.putString(Keys.PTB_COUPON, str).apply();
		}catch (Exception e){
			Timber.e(e);
		}
	}
	
	public String getPtbCouponCode() {
		return mPreferences.getString(Keys.PTB_COUPON, "");
	}

	public int getAppVersionCodeMissingSplitApksCheckedFor() {
		return mPreferences.getInt(Keys.APP_MISSING_SPLIT_APKS_VERSION_CODE, 0);
	}

	public void setAppVersionCodeMissingSplitApksCheckedFor(int versionCode) {
		mEditor.putInt(Keys.APP_MISSING_SPLIT_APKS_VERSION_CODE, versionCode).apply();
	}
	
	public String getCfwStatus() {
		return mPreferences.getString(Keys.CFW_STATUS,"");
	}

	public boolean isUserMigrationAchieved() {
		return mPreferences.getBoolean(Keys.USER_PROFILE_MIGRATION, false);
	}
	
	public boolean isDvidCookieCleared() {
		// Reports the flag that setDvidCookie sets; no method in this class sets it back to false.
		return mPreferences.getBoolean(Keys.COOKIE_DVID, false);
	}
	
	public void setDvidCookie() {
		mEditor.putBoolean(Keys.COOKIE_DVID, true).apply();
		
	}
	
	public void setCT_DVidCookie(String value) {
		mEditor.putString(Keys.CT_DVID, value).apply();
		
	}
	
	public String getCtDvid() {
		return mPreferences.getString(Keys.CT_DVID, "");
	}
	
	public void SetUserMigrationSucess() {
		// Like setDvidCookie, this can only set its flag to true.
		mEditor.putBoolean(Keys.USER_PROFILE_MIGRATION, true).apply();
	}
	
	public void setCfwCashbackAmount(String value) {
		mEditor.putString(Keys.CFW_CASHBACK_AMT_STR, value).apply();
	}
	
	public String getCfwCashbackAmount() {
		return mPreferences.getString(Keys.CFW_CASHBACK_AMT_STR,"");
	}
	
	public void setExplicitCheck(boolean value) {
        mEditor.putBoolean(Keys.INSURANCE_CHECK, value).apply();
    }

    public boolean getExplicitCheck() {
        return mPreferences.getBoolean(Keys.INSURANCE_CHECK, false);
    }
    
    public void setExplicitUnCheck(boolean value) {
        mEditor.putBoolean(Keys.INSURANCE_UNCHECK, value).apply();
    }

    public boolean getExplicitUnCheck() {
        return mPreferences.getBoolean(Keys.INSURANCE_UNCHECK, false);
    }

	public void setCfwSuccessDeeplink(String value) {
		mEditor.putString(Keys.CFW_SUCCESS, value).apply();
	}

	public String getCfwSuccess() {
     return mPreferences.getString(Keys.CFW_SUCCESS,"");
	}
	
	public void setTravelFareClickedStatus(boolean value){
		mEditor.putBoolean(Keys.TRAVEL_SAFE_CLICKED_ONCE, value).apply();
	}
	
	public boolean getTravelFareClickedStatus() {
        return mPreferences.getBoolean(Keys.TRAVEL_SAFE_CLICKED_ONCE, false);
    }
    
    
    public void setUserLoggedStatus(boolean isUserLogged){
		
		// The flag is committed before sign-in listeners are notified, and a failure inside
		// CleartripSigninUtils.onUserLogStateChange is logged rather than passed on;
		// getUserLoggedStatus does not read this key.
		mEditor.putBoolean(Keys.USER_LOGGED_STATUS,isUserLogged).commit();
		try{
			CleartripSigninUtils.onUserLogStateChange();
		}catch (Exception e){
			Timber.e(e);
		}
	}
	/** The signed-in user's profile; the manager keeps it in its own secure store. */
	public UserProfileManager getUserProfileManager() {
		return UserProfileManager.getInstance();
	}

	/** Stores the profile held by the given manager (null or a logged-out manager clears it). */
	public void setUserProfileManager(UserProfileManager userProfileManager) {
		// Only the user held by the given manager is handed to the shared UserProfileManager
		// instance; the passed object itself is not kept.
		UserProfileManager.getInstance().setUser(userProfileManager != null ? userProfileManager.getUser() : null);
	}

	/** Saves the user json of a sign-in or profile fetch ({"user": {...}}) as the current profile. */
	public void setUserJson(String userJson) {
		UserProfileManager.getInstance().setUserJson(userJson);
	}

	/**
	 * Keeps the cookie string of the last sign-in. getUserCookie reads the cookie store first and
	 * falls back to this value when the store is empty.
	 */
	public void setUserCookie(String cookie) {
		setDataOnlyToPreferences(Keys.USER_COOKIE, cookie);
	}

	/** Null when no wallet data is stored or it can't be read. */
	public WalletData getUserWalletData() {
		// Read through the cache; an empty value means no wallet data, otherwise the stored json
		// is parsed into WalletData on every call.
		String walletData = getStringFromPrefEmpty(Keys.USER_WALLET_RESPONSE);
		if (TextUtils.isEmpty(walletData)) {
			return null;
		}
		return CleartripSerializer.deserialize(walletData, WalletData.class, "getUserWalletData");
	}

	/** The wallet json of the wallet api; "" clears it. */
	public void setUserWalletData(String walletDataJson) {
		// Stored through the cache as text; getUserWalletData parses it on each call rather than
		// keeping the object.
		setDataToPreferences(Keys.USER_WALLET_RESPONSE, walletDataJson);
	}

	/** The third-party wallet the user picked for payment; null when none is picked. */
	public WalletModel getWalletModel() {
		String wallet = getStringFromPrefEmpty(Keys.WALLET_MODEL);
		if (TextUtils.isEmpty(wallet)) {
			return null;
		}
		return CleartripSerializer.deserialize(wallet, WalletModel.class, "getWalletModel");
	}

	public void setWalletModel(WalletModel walletModel) {
		// A null model stores "", which getWalletModel reads back as null; the rate rules, train
		// criteria, locality, merchandising, trip detail and confirmation setters below use the
		// same null-to-"" mapping.
		setDataToPreferences(Keys.WALLET_MODEL, walletModel == null ? ""
				: CleartripSerializer.serialize(walletModel, WalletModel.class, "setWalletModel"));
	}

	/** The last third-party wallet payment response; null when none is stored. */
	public PaymentResponseModel getThirdPartyWalletResponse() {
		String response = getStringFromPrefEmpty(Keys.THIRD_PARTY_WALLET);
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		return CleartripSerializer.deserialize(response, PaymentResponseModel.class, "getThirdPartyWalletResponse");
	}

	/** Stores the response json of the wallet payment. */
	public void setThirdPartyWalletResponse(String response) {
		setDataToPreferences(Keys.THIRD_PARTY_WALLET, response);
	}

	/** The error text of the last failed third-party wallet payment; "" when none. */
	public String getThirdPartyWalletErrorMessage() {
		return getStringFromPrefEmpty(Keys.THIRD_PARTY_WALLET_ERROR);
	}

	public void setThirdPartyWalletErrorMessage(String message) {
		setDataToPreferences(Keys.THIRD_PARTY_WALLET_ERROR, message);
	}

	/** True while the user retries a failed payment. */
	public boolean getIsPaymentRetry() {
		return mPreferences.getBoolean(Keys.IS_PAYMENT_RETRY, false);
	}

	public void setIsPaymentRetry(boolean isPaymentRetry) {
		mEditor.putBoolean(Keys.IS_PAYMENT_RETRY, isPaymentRetry).commit();
	}

	/**
	 * The rate rules of the selected flights, kept under RATE_RULES, which clearFlightsSearchData
	 * empties; null then.
	 */
	public TopLevelRateRules getTopLevelRateRules() {
		String rateRules = getStringFromPrefEmpty(Keys.RATE_RULES);
		if (TextUtils.isEmpty(rateRules)) {
			return null;
		}
		return CleartripSerializer.deserialize(rateRules, TopLevelRateRules.class, "getTopLevelRateRules");
	}

	public void setTopLevelRateRules(TopLevelRateRules rateRules) {
		setDataToPreferences(Keys.RATE_RULES, rateRules == null ? ""
				: CleartripSerializer.serialize(rateRules, TopLevelRateRules.class, "setTopLevelRateRules"));
	}

	/** The last train search; null before the first one. */
	public TrainsSearchCriteria getTrainsSearchCriteria() {
		String criteria = getStringFromPrefEmpty(Keys.TRAINS_SEARCH_CRITERIA);
		if (TextUtils.isEmpty(criteria)) {
			return null;
		}
		return CleartripSerializer.deserialize(criteria, TrainsSearchCriteria.class, "getTrainsSearchCriteria");
	}

	public void setTrainsSearchCriteria(TrainsSearchCriteria trainsSearchCriteria) {
		setDataToPreferences(Keys.TRAINS_SEARCH_CRITERIA, trainsSearchCriteria == null ? ""
				: CleartripSerializer.serialize(trainsSearchCriteria, TrainsSearchCriteria.class, "setTrainsSearchCriteria"));
	}

	/**
	 * The flights shown on the results screen, for the filter screen. Kept in memory only: the
	 * list is large and belongs to the current search.
	 */
	@SuppressWarnings("unchecked")
	public List<Flight> getFlightResults() {
		// Kept only in prefObject, so the list is lost when the process ends and is null until
		// setFlightResults runs.
		return (List<Flight>) prefObject.get(Keys.FLIGHT_RESULTS);
	}

	public void setFlightResults(List<Flight> flights) {
		// Stores the caller's list reference, not a copy.
		prefObject.put(Keys.FLIGHT_RESULTS, flights);
	}

	/** The fare-calendar prices json that CalendarAdapter parses into FareCalendarPrices. */
	public String getFareCalendarPrices() {
		// Falls back to "{}" through the cache when no prices are stored.
		return getStringFromPrefObject(Keys.FARE_CALENDAR_PRICES);
	}

	public void setFareCalendarPrices(String fareCalendarPrices) {
		setDataToPreferences(Keys.FARE_CALENDAR_PRICES, fareCalendarPrices);
	}

	/** The user's fare alerts, read from the stored fare-alert data; null when there are none. */
	public List<FareAlert> getFlightFareAlrtList() {
		// Parses the stored fare-alert json, which falls back to "{}", into FareAlertResulst and
		// returns its list.
		FareAlertResulst fareAlerts = CleartripSerializer.deserialize(getUserFareAlertData(),
				FareAlertResulst.class, "getFlightFareAlrtList");
		return fareAlerts != null ? fareAlerts.getFaList() : null;
	}

	/** The currency conversion json (the same value as getCurrencyJSONString). */
	public String getCurrencies() {
		return getCurrencyJSONString();
	}

	/** The city the local tab shows (kept by LclPrefManager); null when none is picked. */
	public String getCurrentCity() {
		// Asks LclPrefManager twice: once to check the city object for null and once to read its
		// name.
		return LclPrefManager.instance().getCity() == null ? null : LclPrefManager.instance().getCity().getCity();
	}

	/** The last locality found from the user's position; null when none is stored. */
	public LastLocality getLastAreaFromLatLng() {
		String lastArea = getStringFromPrefEmpty(Keys.LAST_AREA_STORED);
		if (TextUtils.isEmpty(lastArea)) {
			return null;
		}
		return CleartripSerializer.deserialize(lastArea, LastLocality.class, "getLastAreaFromLatLng");
	}

	public void setLastAreaFromLatLng(LastLocality lastLocality) {
		setDataToPreferences(Keys.LAST_AREA_STORED, lastLocality == null ? ""
				: CleartripSerializer.serialize(lastLocality, LastLocality.class, "setLastAreaFromLatLng"));
	}

	/** The affiliate data of the install link; "{}" when none is known. */
	public BranchAffiliate getBranchAffiliateValue() {
		// Parsed on every call from the cached or stored json; setBranchAffiliateValue takes the
		// raw json text.
		return CleartripSerializer.deserialize(getStringFromPrefObject(Keys.BRANCH_AFFILIATE_DATA),
				BranchAffiliate.class, "getBranchAffiliateValue");
	}

	public void setBranchAffiliateValue(String branchAffiliateJson) {
		setDataToPreferences(Keys.BRANCH_AFFILIATE_DATA, branchAffiliateJson);
	}

	/** The merchandising (offer) details stored under the given key; null when none. */
	public MerchandisingDetails getMerchandisingDetailsObj(String key) {
		// The stored key is the MERCHANDISING_DETAILS prefix plus the given key, so key "flights"
		// reads "merchandising_details_flights"; each key has its own entry in the file and the
		// cache.
		String details = getStringFromPrefEmpty(Keys.MERCHANDISING_DETAILS + key);
		if (TextUtils.isEmpty(details)) {
			return null;
		}
		return CleartripSerializer.deserialize(details, MerchandisingDetails.class, "getMerchandisingDetailsObj");
	}

	/** A null details object clears the entry of that key. */
	public void setMerchandisingDetailsObj(MerchandisingDetails merchandisingDetails, String key) {
		setDataToPreferences(Keys.MERCHANDISING_DETAILS + key, merchandisingDetails == null ? ""
				: CleartripSerializer.serialize(merchandisingDetails, MerchandisingDetails.class, "setMerchandisingDetailsObj"));
	}

	/** The offer-management json; "{}" when none is stored. */
	public String getOffermanagementJson() {
		return getStringFromPrefObject(Keys.OFFER_OBJ);
	}

	public void setOffermanagementJson(String offerJson) {
		setDataToPreferences(Keys.OFFER_OBJ, offerJson);
	}

	/** The trip details shown before the last refresh; null when none. */
	public TripDetailsInfo getOldTripDetail() {
		String tripDetail = getStringFromPrefEmpty(Keys.OLD_TRIP_DETAIL);
		if (TextUtils.isEmpty(tripDetail)) {
			return null;
		}
		return CleartripSerializer.deserialize(tripDetail, TripDetailsInfo.class, "getOldTripDetail");
	}

	public void setOldTripDetail(TripDetailsInfo tripDetailsInfo) {
		setDataToPreferences(Keys.OLD_TRIP_DETAIL, tripDetailsInfo == null ? ""
				: CleartripSerializer.serialize(tripDetailsInfo, TripDetailsInfo.class, "setOldTripDetail"));
	}

	/** The travel booking shown on the confirmation screen; null clears it. */
	public TripConfirmationModel getTripConfirmationModel() {
		String model = getStringFromPrefEmpty(Keys.TRAVEL_CONFIRMATION_MODEL);
		if (TextUtils.isEmpty(model)) {
			return null;
		}
		return CleartripSerializer.deserialize(model, TripConfirmationModel.class, "getTripConfirmationModel");
	}

	public void setTripConfirmationModel(TripConfirmationModel model) {
		setDataToPreferences(Keys.TRAVEL_CONFIRMATION_MODEL, model == null ? ""
				: CleartripSerializer.serialize(model, TripConfirmationModel.class, "setTripConfirmationModel"));
	}

	/** The local booking shown on the confirmation screen; null clears it. */
	public LclConfirmationModel getLclConfirmationModel() {
		String model = getStringFromPrefEmpty(Keys.LCL_CONFIRMATION_MODEL);
		if (TextUtils.isEmpty(model)) {
			return null;
		}
		return CleartripSerializer.deserialize(model, LclConfirmationModel.class, "getLclConfirmationModel");
	}

	public void setLclConfirmationModel(LclConfirmationModel model) {
		setDataToPreferences(Keys.LCL_CONFIRMATION_MODEL, model == null ? ""
				: CleartripSerializer.serialize(model, LclConfirmationModel.class, "setLclConfirmationModel"));
	}

	/** The trip whose ride pop-up was shown last; "" when none. */
	public String getTripDetailPopupId() {
		return mPreferences.getString(Keys.TRIP_DETAIL_POPUP_ID, "");
	}

	public void setTripDetailPopupId(String tripId) {
		mEditor.putString(Keys.TRIP_DETAIL_POPUP_ID, tripId).apply();
	}

	public boolean getIsUberConnected() {
		return mPreferences.getBoolean(Keys.IS_UBER_CONNECTED, false);
	}

	public void setIsUberConnected(boolean isConnected) {
		mEditor.putBoolean(Keys.IS_UBER_CONNECTED, isConnected).apply();
	}

	/** When the ride account was connected, as yyyyMMddHHmmss text; "" when never. */
	public String getUberConnectedDate() {
		return mPreferences.getString(Keys.UBER_CONNECTED_DATE, "");
	}

	public void setUberConnectedDate(String date) {
		mEditor.putString(Keys.UBER_CONNECTED_DATE, date).apply();
	}

	/** True until the first flight search has been made. */
	public boolean isFlightFirstSearch() {
		return mPreferences.getBoolean(Keys.IS_FLIGHT_FIRST_SEARCH, true);
	}

	public void setFlightFirstSearch(boolean isFirstSearch) {
		mEditor.putBoolean(Keys.IS_FLIGHT_FIRST_SEARCH, isFirstSearch).apply();
	}

	/** Whether the 360-images first-run hint on the hotel results was shown. */
	public boolean isHotelSRPFirstRunShownFor360() {
		return mPreferences.getBoolean(Keys.IS_HOTEL_SRP_FR_SHOWN_360, false);
	}

	public void setHotelSRPFirstRunShownFor360(boolean shown) {
		mEditor.putBoolean(Keys.IS_HOTEL_SRP_FR_SHOWN_360, shown).apply();
	}

	/** True until the user shortlists for the first time. */
	public boolean getIsShortlistFirsttime() {
		return mPreferences.getBoolean(Keys.IS_SHORTLIST_FIRST_TIME, true);
	}

	public void setIsShortlistFirsttime(boolean isFirstTime) {
		mEditor.putBoolean(Keys.IS_SHORTLIST_FIRST_TIME, isFirstTime).apply();
	}

	public void setLastSelectedLocalProduct(String localProduct) {
		setDataToPreferences(Keys.LAST_SELECTED_LOCAL_PRODUCT, localProduct);
	}

	/** The last analytics event type of the flight pages, kept by ClevertapPrefManager. */
	public void setLastEventForClevertap(String eventType) {
		// Only forwards to ClevertapPrefManager; nothing is written to this class's file, and the
		// three methods below do the same.
		ClevertapPrefManager.instance().setLastEventType(eventType);
	}

	public String getLastEventForClevertapFLIGHTS() {
		return ClevertapPrefManager.instance().getLastEventType();
	}

	/** The last flight page for analytics, kept by ClevertapPrefManager. */
	public void setLastPageForClevertap(String pageName) {
		ClevertapPrefManager.instance().setLastPageForFlights(pageName);
	}

	public String getLastPageForClevertapFLIGHTS() {
		return ClevertapPrefManager.instance().getLastPageForFLIGHTS();
	}
}
