/*
 * Records "Air_Addon" analytics events for a flight add-on named by one of the ADDON_NAME_ values,
 * and formats price-lock results into comma-separated strings. addAddonsEvents returns at once
 * when the Clevertap Air flag is off. Otherwise it reads the saved SearchCriteria from
 * PreferencesManager, fills an ArrayMap, stores "Air_Addon" as the last event and passes the map
 * to AnalyticsLogger.addToLogs. getPriceLockDuration and getLockFee are separate helpers that walk
 * the results of a FlightsPartPay.
 */
package com.quanetia.android.utils.analytics.clevertapair;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quanetia.android.model.flights.FlightsPartPay;
import com.quanetia.android.model.flights.Results;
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
public class CleverTap_Air_AddonsEvents{

	public static final String ADDON_NAME = "addon_name";

	public static final String ADD_ON_LOCATION = "add_on_location";
	/**
	 * Ready-made value for add_on_location; the parameter itself accepts any string.
	 */
	public static final String ADD_ON_LOCATION_FLIGHTS_ITINERARY = "flights_itinerary";
	public static final String IS_LOGGED_IN = "is_logged_in";
	public static final String ADDON_CHECKED = "addon_checked";
	public static final String ADDON_PRICE = "addon_price";
	public static final String ADD_ON_VALUE = "add_on_value";
	public static final String ADDON_DURATION = "addon_duration";
	public static final String LAST_EVENT_TYPE = "last_event_type";

	public static final String ORIGIN = "origin";
	public static final String DESTINATION = "destination";
	public static final String AIRLINE = "airline";

	public static final String DX = "dx";

	/**
	 * One-Way / RoundTrip / Multi-city
	 */
	public static final String JOURNEY_TYPE = "journey_type";
	/**
	 * domestic / international
	 */
	public static final String DOM_INTL = "dom_intl";
	public static final String PAX_COUNT = "pax_count";

	public static final String TOTAL_AMOUNT = "total_amount";

	public static final String NA = "n/a";
	public static final String AIR_ADDONS = "Air_Addons";
	public static final String DOMAIN = "domain";
	public static final String SOURCE = "source";


	/**
	 * Values for addOnName. Price lock has two entries, one for clicked and one for displayed.
	 */
	public interface ADDON_NAME_ {

		public static final String PRICE_WATCH = "price_watch";
		public static final String PRICE_LOCK_CLICKED = "price_lock_clicked";
		public static final String PRICE_LOCK_DISPLAYED = "price_lock_displayed";
		public static final String MEALS = "meals";
		public static final String EXTRA_BAGGAGE = "extra_baggage";
		public static final String INSURANCE = "insurance";
		public static final String SEATS = "seats";

	
	}
	

	public interface JOURNEY_TYPE_ {
		public static final String ONE_WAY = "One-Way";
		public static final String ROUND_TRIP = "RoundTrip";
		public static final String MULTICITY = "Multi-city";

	}
	/**
	 * Unlike in CleverTap_AirPageLoad, the enabled check comes before the map is allocated. Origin
	 * and destination also come from the SearchCriteria headers rather than from
	 * ClevertapAirUtils.
	 */
	public static void addAddonsEvents(String addOnName,
			String addOnLocatoin, boolean isChecked,
			String addonValue, String addonPrice,String totalAmount,String addonDuration,String airline,Context mContext) {

		if(!PropertyUtil.isClevertapAirEnabled(mContext)){
			return;
		}
		
		ArrayMap<String, Object> map = new ArrayMap<String, Object>();

		try {
			// Taken from PreferencesManager, not passed in. If it is null, the first use at
			// getFromHeader throws, and the event is sent with only addon name, location, checked
			// flag, value and last_event_type.
			SearchCriteria mSc = PreferencesManager.instance().getSearchCriteria();

			map.put(ADDON_NAME, addOnName);
			map.put(ADD_ON_LOCATION, addOnLocatoin);
			// Sent as the integer 1 or 0, not as the yes/no strings used for is_logged_in.
			if (isChecked) {
				map.put(ADDON_CHECKED, 1);
			} else {
				map.put(ADDON_CHECKED, 0);
			}
			map.put(ADD_ON_VALUE, addonValue);
			map.put(LAST_EVENT_TYPE, PreferencesManager.instance().getLastEventForClevertapFLIGHTS());
			map.put(ORIGIN, mSc.getFromHeader());
			map.put(DESTINATION, mSc.getToHeader());
			map.put(AIRLINE, airline);
			map.put(DX,CleartripHotelUtils.getNumberOfNights(new Date(), mSc.getDepartDate()));
			map.put(PAX_COUNT, mSc.getPaxCount());

			if (mSc.isOneWay()) {
				map.put(JOURNEY_TYPE, JOURNEY_TYPE_.ONE_WAY);
			} else if (mSc.isRoundTrip()) {
				map.put(JOURNEY_TYPE, JOURNEY_TYPE_.ROUND_TRIP);
			} else if (mSc.isMulticity()) {
				map.put(JOURNEY_TYPE, JOURNEY_TYPE_.MULTICITY);
			}

			if (mSc.isDomestic()) {
				map.put(DOM_INTL, "domestic");
			} else if (mSc.isInternational()) {
				map.put(DOM_INTL, "international");
			}

			map.put(ADDON_PRICE, addonPrice);
			map.put(TOTAL_AMOUNT, totalAmount);
			map.put(ADDON_DURATION,addonDuration);
			if(PreferencesManager.instance().getUserLoggedStatus()){
				map.put(IS_LOGGED_IN, "yes");
			}
			else{
				map.put(IS_LOGGED_IN, "no");
			}
			map.put(DOMAIN,PreferencesManager.instance().getDomain());
			map.put(SOURCE,"mobile");

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		try {

			// Only the last event is updated here; the stored last page is left unchanged.
			PreferencesManager.instance().setLastEventForClevertap("Air_Addon");
		} catch (Exception e) {
			CleartripUtils.handleException(e);

		}

		AnalyticsLogger.addToLogs("Air_Addon", map, mContext);
	}

	/**
	 * Joins each result's lock duration with commas, so durations 30 and 60 give "30,60". A null
	 * partPay or result list gives an empty string, and an exception part-way through returns what
	 * was joined so far.
	 */
	public static String getPriceLockDuration(FlightsPartPay partPay){
		StringBuilder builder=new StringBuilder();

		try{

			if (partPay != null && partPay.getResults() != null) {
				for(Results mResults:partPay.getResults()){
					// The comma is skipped while the builder is empty. A first value that renders
					// as an empty string therefore leaves the next value without a leading comma
					// too.
					if(builder.length()==0){
						builder.append(mResults.getLock_duration());
					}
					else{
						builder.append(","+mResults.getLock_duration());

					}
				}
			}



			Logger.log("PRICE_LOCK", builder.toString());
		}
		catch(Exception e){
			CleartripUtils.handleException(e);

		}


		return builder.toString();

	}
	/**
	 * Same joining as getPriceLockDuration, but over each result's hold amount, so amounts 199 and
	 * 299 give "199,299".
	 */
	public static String getLockFee(FlightsPartPay partPay){

		StringBuilder builder=new StringBuilder();
		try{
			if (partPay != null && partPay.getResults() != null) {
				for(Results mResults:partPay.getResults()){
					if(builder.length()==0){
						builder.append(mResults.getHold_amt());
					}
					else{
						builder.append(","+mResults.getHold_amt());

					}
				}
			}

			Logger.log("PRICE_LOCK", builder.toString());
		}
		catch(Exception e){
			CleartripUtils.handleException(e);

		}



		return builder.toString();

	}
}
