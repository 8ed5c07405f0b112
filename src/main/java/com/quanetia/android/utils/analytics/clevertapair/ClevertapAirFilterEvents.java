/*
 * Turns flight-filter changes into "Air_Filters" analytics events. sendCleverTapEvents compares an
 * old and a new FlightsFilter and, for each changed facet (non-stop, departure slots, arrival
 * slots, airlines), calls addEventType. addEventType builds an attribute map from the filter value
 * and the SearchCriteria held by PreferencesManager, then passes it to AnalyticsLogger.
 * addEventOnly sends the same event shape with "n/a" placeholders for its value and price fields.
 * Each sender stores "Air_Filters" through setLastEventForClevertap before logging, and returns
 * without sending when PropertyUtil.isClevertapAirEnabled is false.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.AnalyticsLogger;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every member is static and the class keeps no mutable state of its own, so callers use it
 * without creating an instance.
 */
@HanselInclude
public class ClevertapAirFilterEvents {
	
	/**
	 * Filter Type
	 */
	public interface FILTER_TYPE{
		
		/** all_flights */
		public final static String ALL_FLIGHTS = "all_flights"; 
		/** price_sort */
		public final static String PRICE_SORT = "price_sort";
		/** dep_sort */
		public final static String DEP_SORT = "dep_sort";
		/** duration_sort */
		public final static String DURATION_SORT = "duration_sort";
		/** airline_sort */
		public final static String AIRLINE_SORT = "airline_sort";
		
		/** non stop flights */ 
		public final static String NON_STOP_FLIGHTS = "non_stop_flights";
		/** scheduled stop flights */
		public final static String STOPS = "stops";
		/** departure time */
		public final static String DEPARTURE_TIME = "departure_time";
		/** return time */
		public final static String RETURN_TIME = "return_time";
		/** airline*/
		public final static String AIRLINE = "airline";
		/** refundable fares */
		public final static String REFUNDABLE_FARE = "refundable_fare";
		/** layover duration */
		public final static String LAYOVER_DURATION = "layover_duration";
		/** trip duration */
		public final static String TRIP_DURATION = "trip_duration";
		/** show all tab */
		public final static String SHOW_ALL = "show_all";
		/** special fare tab */
		public final static String SPECIAL_FARES_TAB = "special_fares_tab";
		/**
		 * Price 
		 */
		public final static String PRICE = "price";
		
		/** Filter reset
		 */
		public final static String RESET_FILTERS ="reset_filters";
	
				

	}
	
	/** Journey types*/
	public interface JOURNEY_TYPE_{
		/**
		 * Values written to the journey_type attribute, picked from the first matching
		 * SearchCriteria trip check.
		 */
		public final static String ONE_WAY = "One-Way";
		public final static String ROUND_TRIP = "RoundTrip";
		public final static String MULTICITY = "Multi-city";

	}
	
	/**
	 * Placeholder that addEventOnly puts in every field it has no value for.
	 */
	private static final String NA = "n/a";
	
	/**
	 * Clevertap Filter Events
	 * 
	 * @param oldFilter
	 * @param newFilter
	 * @param context
	 */
	public static void sendCleverTapEvents(FlightsFilter oldFilter, FlightsFilter newFilter, Context context){
		if(PropertyUtil.isClevertapAirEnabled(context)){
			
			// Any exception, such as a null list from a filter getter, goes to handleException and
			// skips the remaining events for this call, including the NON_STOP_FLIGHTS one.
			try {
				// Fires when non-stop is toggled either way: the STOPS value is "0" when it was
				// turned on and "" when it was turned off.
				if((oldFilter.isNonStop() != newFilter.isNonStop())){
					// non-stop value either 0 or ""
					addEventType(FILTER_TYPE.STOPS, newFilter.isNonStop()==true?"0":"", "", "", false,false,false, context);
				}
				// The comparison ignores order, but isTimingsChanged sorts the lists it is given
				// in place.
				if(isTimingsChanged(oldFilter.getDeptProgressValue(), newFilter.getDeptProgressValue())){

					// Slot numbers 1 to 4 map to labels in ascending order, and other numbers are
					// dropped. For example, a selection of {3,1} gives "early_morning,mid-day",
					// and an empty selection sends "".
					StringBuilder depTimings = new StringBuilder();
					if(newFilter.getDeptProgressValue().size()>0) {
						if (newFilter.getDeptProgressValue().contains(1)) {
							// A comma goes in only when a label is already present, so the joined
							// string has no leading comma.
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("early_morning");
						}
						if (newFilter.getDeptProgressValue().contains(2)){
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("morning");
						}
						if (newFilter.getDeptProgressValue().contains(3)) {
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("mid-day");
						}
						if (newFilter.getDeptProgressValue().contains(4)) {
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("evening");
						}    


					}
					addEventType(FILTER_TYPE.DEPARTURE_TIME, depTimings.toString(), "", "", false,false,false, context);

				}
				// The arrival-slot selection is reported under RETURN_TIME with the same
				// slot-to-label mapping as departures.
				StringBuilder depTimings = null;
				if(isTimingsChanged(oldFilter.getArrProgressValue(), newFilter.getArrProgressValue())){

					depTimings = new StringBuilder();
					if(newFilter.getArrProgressValue().size()>0) {
						if (newFilter.getArrProgressValue().contains(1)) {
							// No comma check is needed because the builder is always empty at this
							// point.
							depTimings.append( "early_morning");
						}
						if (newFilter.getArrProgressValue().contains(2)){
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("morning");
						}
						if (newFilter.getArrProgressValue().contains(3)) {
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("mid-day");
						}
						if (newFilter.getArrProgressValue().contains(4)) {
							if (depTimings.length()>0) depTimings.append(",");
							depTimings.append("evening");
						}
					}
					addEventType(FILTER_TYPE.RETURN_TIME, depTimings.toString(), "", "", false,false,false, context);
				}
				// Sends the full new airline list joined with commas, not just the names that were
				// added or removed.
				if(isAirlinesChnaged(oldFilter, newFilter)){
					addEventType(FILTER_TYPE.AIRLINE, TextUtils.join(",", newFilter.getAirlineNames()).toString(), "", "", false,false,false, context);
				}

				// Sent whenever the new filter is non-stop, even if it was already non-stop, so a
				// toggle to non-stop produces both a STOPS and a NON_STOP_FLIGHTS event.
				if(newFilter.isNonStop()){
					addEventOnly(FILTER_TYPE.NON_STOP_FLIGHTS, context,false);
				}

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	/**
	 * Checks if the previous airlines and the newly selected Airline lists are same or differnet
	 * @param oldFilter
	 * @param newFilter
	 */
	private static  boolean  isAirlinesChnaged(FlightsFilter oldFilter, FlightsFilter newFilter){
		// A size difference alone counts as a change. With equal sizes only containsAll is
		// checked, so old [A,A,B] against new [A,B,B] counts as unchanged.
		boolean isChanged = true;
		if(oldFilter.getAirlineNames().size()==newFilter.getAirlineNames().size()){
			isChanged=!oldFilter.getAirlineNames().containsAll(newFilter.getAirlineNames());
		}
		return isChanged;
	}

	/**
	 * Checks if the previous Time tab values and the newly selected tab values are same or differnet
	 * @param oldTimes - Previously selected values
	 * @param newTimes - Selected tab values
	 * @return
	 */
	private static boolean isTimingsChanged(List<Integer> oldTimes, List<Integer> newTimes){
		boolean isTimingsChanged = true;
		try {
			// Lists of different lengths are reported as changed without sorting.
			if(newTimes.size()!=oldTimes.size()){
				return isTimingsChanged;
			}
			// compare element by element after sorting, so order does not matter
			Collections.sort(oldTimes);
			Collections.sort(newTimes);
			// After both lists are sorted, position-by-position comparison detects a different
			// selection regardless of the order in which slots were tapped.
			for(int i = 0; i < newTimes.size(); i++){
				if(oldTimes.get(i)!=newTimes.get(i)){
					return isTimingsChanged;
				}
			}
		} catch (Exception e) {
			// After an exception the method falls through to the final assignment and reports the
			// timings as unchanged.
			CleartripUtils.handleException(e);
		}
		isTimingsChanged = false;
		return isTimingsChanged;

	}

	/**Send Flight filter related event to Clevertap
	 * @param event_type: Which event
	 * @param filter_value: Value of the event
	 * @param min_price_avail 
	 * @param min5_price_avail 
	 * @param min10_price_avail 
	 */
	public static void addEventType(String event_type,String filter_value, String minPrice, String maxPrice, boolean min_price_avail, boolean min5_price_avail, boolean min10_price_avail, Context context) {
		// The map is created before the try, so whatever was put into it before a failure is still
		// logged at the end.
		ArrayMap<String, Object> map = new ArrayMap<String, Object>();

		if(!PropertyUtil.isClevertapAirEnabled(context)){

			return;
		}
		try {

			SearchCriteria sc = PreferencesManager.instance().getSearchCriteria();
			map.put("filter_type",event_type);
			map.put("filter_value",filter_value);
			map.put("last_event_type",PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
			// dom_intl is left out when the search is neither domestic nor international.
			if(sc.isDomestic()){
				map.put("dom_intl", "Domestic");
			}else if(sc.isInternational()){
				map.put("dom_intl", "International");
			}
			if(sc.isOneWay()){
				map.put("journey_type", JOURNEY_TYPE_.ONE_WAY);
			}else if(sc.isRoundTrip()){
				map.put("journey_type", JOURNEY_TYPE_.ROUND_TRIP);
			}else if(sc.isMulticity()){
				map.put("journey_type", JOURNEY_TYPE_.MULTICITY);
			}
			map.put("origin",sc.getFrom());
			map.put("destination",sc.getTo());
			// dx is the day count that getNumberOfNights computes from now to the departure date.
			map.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), sc.getDepartDate()));
			map.put("domain", PreferencesManager.instance().getDomain());
			// This sender leaves pre_applied_filters and result_count empty, while addEventOnly
			// fills them.
			map.put("pre_applied_filters", "");
			map.put("result_count", "");
			map.put("min_price", minPrice);
			map.put("max_price", maxPrice);
			// Each price-availability flag becomes "yes" or "no".
			if(min_price_avail){
				map.put("min_price_avail", "yes");
			}else{
				map.put("min_price_avail", "no");
			}
			if(min5_price_avail){
				map.put("min5_price_avail", "yes");
			}else{
				map.put("min5_price_avail", "no");
			}
			if(min10_price_avail){
				map.put("min10_price_avail", "yes");
			}else{
				map.put("min10_price_avail", "no");
			}
			map.put("search_id", PreferencesManager.instance().getSid());
			map.put("session_id", "");
			map.put("source", "mobile");
			// Only this sender adds is_logged_in; addEventOnly omits it.
			if(PreferencesManager.instance().getUserLoggedStatus()){
				map.put("is_logged_in","yes");
			}else{
				map.put("is_logged_in","no");
			}

		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// A separate try makes sure a failure to store the last event type does not stop the event
		// from being logged.
		try{
			PreferencesManager.instance().setLastEventForClevertap(
					"Air_Filters");
		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// Logged even when building the map failed part-way, so the event may carry only some of
		// its attributes.
		AnalyticsLogger.addToLogs("Air_Filters", map, context);

	}
	
	/**Send Flight filter related event to Clevertap
	 * @param filter_type: Which event
	 */
	public static void addEventOnly(String filter_type, Context context,boolean isPreSelectedAppliedFlag) {
		// Same event name and gate as addEventType, but with no filter value and no prices.
		ArrayMap<String, Object> map = new ArrayMap<String, Object>();
		if(!PropertyUtil.isClevertapAirEnabled(context)){
			return;
		}
		try {

			SearchCriteria sc = PreferencesManager.instance().getSearchCriteria();
			map.put("filter_type",filter_type);
			map.put("filter_value",NA);
			map.put("last_event_type",PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
			if(sc.isDomestic()){
				map.put("dom_intl", "Domestic");
			}else if(sc.isInternational()){
				map.put("dom_intl", "International");
			}
			if(sc.isOneWay()){
				map.put("journey_type", JOURNEY_TYPE_.ONE_WAY);
			}else if(sc.isRoundTrip()){
				map.put("journey_type", JOURNEY_TYPE_.ROUND_TRIP);
			}else if(sc.isMulticity()){
				map.put("journey_type", JOURNEY_TYPE_.MULTICITY);
			}
			// Origin and destination come from ClevertapAirUtils city-code helpers, whereas
			// addEventType uses sc.getFrom() and sc.getTo() directly.
			map.put("origin",ClevertapAirUtils.getOriginCityCodes(sc));
			map.put("destination",ClevertapAirUtils.getDestinationCityCodes(sc)); 
			map.put("dx", CleartripHotelUtils.getNumberOfNights(new Date(), sc.getDepartDate()));
			map.put("domain", PreferencesManager.instance().getDomain());
			// Reports whether the caller marked this filter as already applied before the user
			// acted.
			if(isPreSelectedAppliedFlag){
				map.put("pre_applied_filters", "yes");
			}else{
				map.put("pre_applied_filters", "no");
			}
			// Count and price fields get the "n/a" placeholder here, where addEventType sends ""
			// for result_count and the caller's strings for prices.
			map.put("result_count", NA);
			map.put("min_price", NA);
			map.put("max_price", NA);
			map.put("min_price_avail", NA);
			map.put("min5_price_avail", NA);
			map.put("min10_price_avail", NA);
			map.put("search_id", PreferencesManager.instance().getSid());
			map.put("session_id", "");
			map.put("source", "mobile");

		}catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		try {

			PreferencesManager.instance().setLastEventForClevertap("Air_Filters");
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// As in addEventType, the map is logged even if an exception interrupted it.
		AnalyticsLogger.addToLogs("Air_Filters", map, context);

	}
	
	/**
	 * Price sort events; currently sends nothing.
	 */
	public static void addPriceSortEvents(){
	}
}
