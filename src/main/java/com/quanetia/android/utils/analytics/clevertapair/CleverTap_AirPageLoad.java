/*
 * Builds and records a flat "Air_PageLoad" analytics event for flight-related screens, in three
 * forms: a full search-based view, an itinerary view that also reports which add-ons were offered,
 * and a search-free view where every trip field is "n/a". Each method returns at once when
 * PropertyUtil.isClevertapAirEnabled is false. Otherwise it fills an ArrayMap keyed by the
 * constants below, then stores "Air_PageLoad" and the page name through PreferencesManager, and
 * finally hands the map to AnalyticsLogger.addToLogs. The last-event and last-page values are read
 * into the map before the method stores its own event name and page.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.AnalyticsLogger;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Date;

@HanselInclude
public class CleverTap_AirPageLoad{

	/**
	 * Payload keys. Each builder puts nearly all of them, but in the two search-based builders
	 * journey_type and dom_intl are left out when none of their checks on SearchCriteria holds.
	 */
	public static final String LAST_EVENT_TYPE = "last_event_type";
	public static final String LAST_PAGE_NAME = "last_page_name";
	public static final String PAGE_NAME_ = "page_name";
	public static final String PAGE_LOAD_TIME = "page_load_time";

	/*
	 * YES or NO
	 */
	public static final String PRICE_LOCK_AVAIL = "price_lock_avail";
	/**
	 * Only addPageLoadEventATItinerary sets seat, meal and baggage (and price lock) to "yes"/"no";
	 * the other builders put NA, and price_watch_avail is NA in every builder.
	 */
	public static final String SEAT_AVAIL = "seat_avail";
	public static final String MEAL_AVAIL = "meal_avail";
	public static final String EXTRA_BAGGAGE_AVAIL = "extra_baggage_avail";
	public static final String PRICE_WATCH_AVAIL = "price_watch_avail";
	public static final String SEARCH_ID = "search_id";


	public static final String ORIGIN = "origin";
	public static final String DESTINATION = "destination";
	public static final String AIRLINE = "airline";
	/**
	 * Filled with CleartripHotelUtils.getNumberOfNights from the current Date to the search's
	 * departure date, or with NA for normal page views.
	 */
	public static final String DX = "dx";

	/**
	 * One-Way / RoundTrip / Multi-city
	 */
	public static final String JOURNEY_TYPE = "journey_type";
	public static final String DOM_INTL = "dom_intl";
	public static final String PAX = "pax";

	public static final String BOOKING_TYPE = "booking_type";
	public static final String DEPARTURE_DATE = "departure_date";
	public static final String RETURN_DATE = "return_date";
	/**
	 * Placeholder for fields that do not apply; the itinerary builder also uses it as
	 * booking_type.
	 */
	public static final String NA = "n/a";
	public static final String DOMAIN = "domain";
	public static final String SOURCE = "source";


	/**
	 * Values passed as pageName. Interface fields are implicitly public static final, so the
	 * entries declared without final are constants as well.
	 */
	public interface PAGE_NAME {
		
		public static final String FLIGHTS_HOME = "flights_home";
		public static final String FLIGHTS_SRP = "flights_srp";
		public static final String FLIGHTS_ITINERARY = "flights_itinerary";
		public static final String FLIGHTS_TRAVELLERS = "flights_travellers";
		public static final String flights_flashsale_discovery = "flights_flashsale_discovery";
		public static final String FLIGHTS_EXPRESSWAY = "flights_expressway";
		public static final String FLIGHTS_FILTER_MOBILE = "flights_filter_mobile";
		public static final String FLIGHTS_CALENDAR_MOBILE="flights_calendar_mobile";
		public static final String FLIGHTS_PAYMENT="flights_payment";
		public static final String FLIGHTS_CONFIRMATION="flights_confirmation";
		public static final String FLIGHTS_FARE_ALERT_SUCCESS="flights_fare_alert_success";

		public static final String price_lock_pay="price_lock_pay";
		public static final String price_lock_confirm="price_lock_confirm";
		public static final String FLIGHTS_ADDONS="flights_addons";

		
		public static final String FLIGHTS_CANCEL="flights_cancel";
		public static final String FLIGHTS_MINI_CALENDAR_MOBILE="flights_mini_calendar_mobile";
		public static final String FLIGHTS_PAYMENT_RETRY="flights_payment_retry";
		public static final String FLIGHTS_RESCHEDULE="flights_reschedule";


		//settings
		public static String PROFILE_PAGE="profile_page";
		public static String SETTINGS_PAGE="settings_page";
		public static String WALLET_PAGE="wallet_page";
		
		public static String TRIPS_PAGE= "trips_page";
		public static String TRIP_DETAILS_PAGE="trip_details_page";

		//settings Page
		public static String flights_print_ticket="flights_print_ticket";
		public static String EXPRESSWAY_SETTINGS="expressway_settings";

        //marketing events
        public static String flights_mkt_rewards = "flights_mkt_rewards";
        public static String flights_mkt_plock = "flights_mkt_plock";
        public static String flights_mkt_pw = "flights_mkt_pw";
        public static String flights_mkt_expressway = "flights_mkt_expressway";
        public static String flights_offers = "flights_offers";


		public static String flights_feedback="flights_feedback";

	}



	/**
	 * Full search-based page load. The map is allocated before the enabled check, so a disabled
	 * flag costs only that allocation. bookingType is forwarded unchanged, and all availability
	 * flags are NA.
	 */
	public static void addPageLoadEvent(SearchCriteria mSc, String pageName, long pageLoadTime, String isCollapseButtonClicked,String bookingType, Context mContext) {

		ArrayMap<String, Object> map = new ArrayMap<String, Object>();
			
		// When the flag is off, the whole event is skipped, including the last-event/last-page
		// update.
		if(!PropertyUtil.isClevertapAirEnabled(mContext)){
			return;
		}
		
 

		try {

			// If any call in this block throws, the exception goes to handleException and the map
			// keeps only the keys put before the failure; the map is still logged below.
			map.put(PAGE_NAME_, pageName);
			// Read before the setters near the end of the method run, so these carry whatever was
			// stored before this call.
			map.put(LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
			map.put(LAST_PAGE_NAME, PreferencesManager.instance().getLastPageForClevertapFLIGHTS());
			map.put(PAGE_LOAD_TIME, pageLoadTime);
			map.put(SEARCH_ID, PreferencesManager.instance().getSid());

			/* 
			 * put it n/a always
			 */
			map.put(PRICE_LOCK_AVAIL, NA);
			map.put(SEAT_AVAIL, NA);
			map.put(MEAL_AVAIL, NA);
			map.put(EXTRA_BAGGAGE_AVAIL, NA);
			map.put(PRICE_WATCH_AVAIL, NA);
			
			
			// A null mSc throws here, and the event then goes out with only the page, last-event,
			// last-page, load-time, search-id and availability keys.
			map.put(ORIGIN , ClevertapAirUtils.getOriginCityCodes(mSc));
			map.put(DESTINATION , ClevertapAirUtils.getDestinationCityCodes(mSc));
			map.put(AIRLINE , ClevertapAirUtils.getAllAirlineNameForClevertap());
			map.put(DX, CleartripHotelUtils.getNumberOfNights(new Date(), mSc.getDepartDate()));

			// The checks are ordered and exclusive. If none holds, journey_type is absent from the
			// map rather than NA.
			if(mSc.isOneWay()){
				map.put(JOURNEY_TYPE	, JOURNEY_TYPE_.ONE_WAY);
			}
			else if(mSc.isRoundTrip()){
				map.put(JOURNEY_TYPE	, JOURNEY_TYPE_.ROUND_TRIP);
			}
			else if(mSc.isMulticity()){
				map.put(JOURNEY_TYPE	, JOURNEY_TYPE_.MULTICITY);
			}
			
			if(mSc.isDomestic()){
				map.put(DOM_INTL	, "domestic");
			}
			else if(mSc.isInternational()){
				map.put(DOM_INTL	, "international");
			}
			map.put(PAX,mSc.getPaxCount());
			
			map.put(BOOKING_TYPE,bookingType);
			
			map.put(DEPARTURE_DATE,ClevertapAirUtils.getDepartureDates(mSc));
			map.put(RETURN_DATE,ClevertapAirUtils.getReturnDates(mSc));
			map.put(DOMAIN,PreferencesManager.instance().getDomain());
			map.put(SOURCE,"mobile");

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		// Kept in its own try so that a failure while building the map still updates the stored
		// last event and page, and the reverse.
		try{

			PreferencesManager.instance().setLastEventForClevertap("Air_PageLoad");
			PreferencesManager.instance().setLastPageForClevertap(pageName);


		}catch(Exception e){
			CleartripUtils.handleException(e);

		}

		// Placed outside both try blocks, so the event is logged even after either block has
		// caught an exception.
		AnalyticsLogger.addToLogs("Air_PageLoad", map, mContext);
	}

	/**
	 * Itinerary form: the three click flags decide the yes/no availability fields, booking_type is
	 * fixed to NA, and return_date is computed only for round trips.
	 */
	public static void addPageLoadEventATItinerary(SearchCriteria mSc, String pageName, long pageLoadTime,boolean isPrriceLockClicked,boolean isSeatClicked,boolean isMealorBaggageClicked,String isCollapseButtonClicked, Context mContext) {

		ArrayMap<String, Object> map = new ArrayMap<String, Object>();
			
		if(!PropertyUtil.isClevertapAirEnabled(mContext)){
			return;
		}

		try {

			map.put(PAGE_NAME_, pageName);
			map.put(LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
			map.put(LAST_PAGE_NAME, PreferencesManager.instance().getLastPageForClevertapFLIGHTS());
			map.put(PAGE_LOAD_TIME, pageLoadTime);
			map.put(SEARCH_ID, PreferencesManager.instance().getSid());
			
			/*
			 * YES or NO
			 */
			if(isPrriceLockClicked){
				map.put(PRICE_LOCK_AVAIL, "yes");
			}
			else{
				map.put(PRICE_LOCK_AVAIL, "no");
			}
			if(isSeatClicked){
				map.put(SEAT_AVAIL, "yes");
			}
			else{
				map.put(SEAT_AVAIL, "no");
			}
			
			// One flag drives both meal_avail and extra_baggage_avail, so the two always match.
			if(isMealorBaggageClicked){
				map.put(MEAL_AVAIL, "yes");
				map.put(EXTRA_BAGGAGE_AVAIL, "yes");
			}
			else{
				map.put(MEAL_AVAIL, "no");
				map.put(EXTRA_BAGGAGE_AVAIL, "no");
			}
			
			map.put(PRICE_WATCH_AVAIL, NA);
			
			map.put(ORIGIN , ClevertapAirUtils.getOriginCityCodes(mSc));
			map.put(DESTINATION , ClevertapAirUtils.getDestinationCityCodes(mSc));
			map.put(AIRLINE , ClevertapAirUtils.getAllAirlineNameForClevertap());
			map.put(DX, CleartripHotelUtils.getNumberOfNights(new Date(), mSc.getDepartDate()));

			if(mSc.isOneWay()){
				map.put(JOURNEY_TYPE	, JOURNEY_TYPE_.ONE_WAY);
			}
			else if(mSc.isRoundTrip()){
				map.put(JOURNEY_TYPE	, JOURNEY_TYPE_.ROUND_TRIP);
			}
			else if(mSc.isMulticity()){
				map.put(JOURNEY_TYPE	, JOURNEY_TYPE_.MULTICITY);
			}
			
			if(mSc.isDomestic()){
				map.put(DOM_INTL	, "domestic");
			}
			else if(mSc.isInternational()){
				map.put(DOM_INTL	, "international");
			}
			map.put(PAX,mSc.getPaxCount());
			
			map.put(BOOKING_TYPE,NA);
			
			map.put(DEPARTURE_DATE,ClevertapAirUtils.getDepartureDates(mSc));
			
			// Other journey types get an explicit null value, so the key is present but empty.
			// addPageLoadEvent, by contrast, always calls getReturnDates.
			if(mSc.isRoundTrip()){
				map.put(RETURN_DATE,ClevertapAirUtils.getReturnDates(mSc));
			}
			else{
				map.put(RETURN_DATE,null);
			}
			
			map.put(DOMAIN,PreferencesManager.instance().getDomain());
			map.put(SOURCE,"mobile");

			// Debug dump of the map under the tag CHECK; it is skipped if an earlier put throws.
			Logger.log("CHECK",map.toString());

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try{

			PreferencesManager.instance().setLastEventForClevertap("Air_PageLoad");
			PreferencesManager.instance().setLastPageForClevertap(pageName);


		}catch(Exception e){
			CleartripUtils.handleException(e);

		}

		AnalyticsLogger.addToLogs("Air_PageLoad", map, mContext);
	}


	/**
	 * For screens with no search context. No SearchCriteria is read, search_id and every trip
	 * field are NA, and only page name, last event/page, load time, domain and source carry real
	 * values.
	 */
	public static void addPageLoadEventForNormalPageViews( String pageName, long pageLoadTime, Context mContext) {

		ArrayMap<String, Object> map = new ArrayMap<String, Object>();

			
		if(!PropertyUtil.isClevertapAirEnabled(mContext)){			
			return;
		}


		try {

			map.put(PAGE_NAME_, pageName);
			map.put(LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
			map.put(LAST_PAGE_NAME, PreferencesManager.instance().getLastPageForClevertapFLIGHTS());
			map.put(PAGE_LOAD_TIME, pageLoadTime);
			map.put(SEARCH_ID, NA);

			/* 
			 * put it n/a always
			 */
			map.put(PRICE_LOCK_AVAIL, NA);
			map.put(SEAT_AVAIL, NA);
			map.put(MEAL_AVAIL, NA);
			map.put(EXTRA_BAGGAGE_AVAIL, NA);
			map.put(PRICE_WATCH_AVAIL, NA);
			
			map.put(ORIGIN , NA);
			map.put(DESTINATION , NA);
			map.put(AIRLINE , NA);
			map.put(DX, NA);

			
			map.put(JOURNEY_TYPE	, NA);
			map.put(DOM_INTL,NA);
		
			map.put(PAX,NA);
			
			map.put(BOOKING_TYPE,NA);
			
			map.put(DEPARTURE_DATE,NA);
			map.put(RETURN_DATE,NA);
			
			map.put(DOMAIN,PreferencesManager.instance().getDomain());
			map.put(SOURCE,"mobile");

			Logger.log("CHECK",map.toString());

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try{

			PreferencesManager.instance().setLastEventForClevertap("Air_PageLoad");
			PreferencesManager.instance().setLastPageForClevertap(pageName);


		}catch(Exception e){
			CleartripUtils.handleException(e);

		}

		AnalyticsLogger.addToLogs("Air_PageLoad", map, mContext);
	}

	/**
	 * Display strings written to journey_type. The same three values are declared in
	 * CleverTap_Air_AddonsEvents.JOURNEY_TYPE_.
	 */
	public interface JOURNEY_TYPE_ {
		public static final String ONE_WAY = "One-Way";
		public static final String ROUND_TRIP = "RoundTrip";
		public static final String MULTICITY = "Multi-city";

	}
}
