/*
 * Static helpers for the flight search flow: day and month arithmetic for search windows, matching
 * typed place phrases to airports, remote-config and country feature checks, analytics bundles,
 * search requests, and the fare calendar. The fare calendar runs in a set order.
 * updateFareListForCalendar requests prices over the range from getDepartOrReturnDates, stores the
 * raw reply in PreferencesManager and stamps fareCalendarFetchTime.
 * getLowestFareTimeLastUpdateTime, isBackMonthEnabled and isNextMonthEnabled then read that stored
 * reply back through getStoredCalendar. getAirportDetailsDLFromAirportName splits a word array
 * into a source and a destination by repeated lookups through getAirportDetailsIfExists in
 * StoreData's airport map.
 */
package com.quanetia.android.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.quanetia.android.R;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.priceDiscovery.model.PriceDiscoveryConfigResponse;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.date.DateUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightJson;
import com.quanetia.android.activity.flights.multicity.FlightMulticityUtils;
import com.quanetia.android.activity.flights.multicity.FlightsMulticitySrpHandler;
import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.handlers.FlightsSearchResultsHandler;
import com.quanetia.android.model.flights.FareCalendarPrices;
import com.quanetia.android.model.flights.domestic.Airport;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.network.CleartripHttpClientWrapper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class CleartripFlightUtils {

	/**
	 * Whole 24-hour periods between the two instants, with the sign dropped. Integer division
	 * truncates toward zero, so 47 hours gives 1, and -47 hours gives -1 and then 1. A null date
	 * throws inside the try and yields 0.
	 */
	public static int getDaysDifference(Date currentDate, Date returnDate) {
		try {
			long diff = returnDate.getTime() - currentDate.getTime();
			// 24*60*60*1000 = 86,400,000 fits in an int. The count is of elapsed periods, not
			// calendar days: 23:00 to 01:00 the next day gives 0.
			long days = diff / (24 * 60 * 60 * 1000);
			return (int) (days < 0 ? -days : days);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return 0;
	}

	/**
	 * Computed exactly as getDaysDifference, so callers get the same non-negative whole-day count
	 * and 0 on failure.
	 */
	public static int getDaysDifferenceNeg(Date currentDate, Date returnDate) {
		try {
			long diff = returnDate.getTime() - currentDate.getTime();
			long days = diff / (24 * 60 * 60 * 1000);
			return (int) (days < 0 ? -days : days);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return 0;
	}

	/**
	 * Calendar.add carries across month and year ends, so the 30th of January plus 3 gives the 2nd
	 * of February, and a negative number moves back. On any exception, such as a null date, the
	 * input date is returned unchanged.
	 */
	public static Date addSubtractDaysFromDate(int number, Date currentDate) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			cal.add(Calendar.DATE, number);
			return cal.getTime();
		} catch (Exception e) {
			CleartripUtils.handleException(e);

		}
		return currentDate;

	}

	/**
	 * Uses the shared DateUtils.yyyyMMdd formatter. Any exception, such as from a null date,
	 * yields an empty string rather than propagating.
	 */
	public static String getDateYYYYMMHHFormat(Date date) {
		try {
			return DateUtils.yyyyMMdd.format(date);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return "";
	}




	/**
	 * 5s,10m,2h, 1h
	 * 
	 * @param duration
	 */
	public static String getFlightFareUpdateTimeFromMiliSeconds(int duration) {

		// Fallback for durations under one second, or when the calculation throws.
		String text = "0s";
		try {
			// Each unit is the whole truncated total, not a remainder, so only the largest nonzero
			// unit is shown: 5,400,000 ms gives hours 1 and minute 90 and returns "1h", and 45,000
			// ms returns "45s".
			long seconds = duration / 1000;
			long minute = duration / (1000*60);
			long hours = duration / (1000*60*60);

			// Checked from hours down, so a duration of 59,999 ms gives minute 0 and seconds 59,
			// returning "59s". Negative input keeps its sign, e.g. -5000 gives "-5s".
			text = hours != 0 ? hours + "h" : (minute != 0 ? (minute + "m") : (seconds != 0 ? (seconds + "s") : text));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return text;
	}

	/**
	 * True when the date falls in the current month of the current year, both read in the default
	 * time zone.
	 */
	public static boolean checkIfCurrentMonthSearch(Date date) {
		Calendar gc1 = Calendar.getInstance();
		Calendar gc2 = Calendar.getInstance();
		gc2.setTime(date);

		Date date2 = gc1.getTime();
		// Months are compared through Date.getMonth on both sides. The year check keeps the same
		// month of different years apart.
		boolean onsameMonth = gc1.get(Calendar.YEAR) == gc2.get(Calendar.YEAR) && date2.getMonth() == gc2.getTime().getMonth();// same month?
		return onsameMonth;

	}

	/**
	 * Each value comes from the map as a String, and StringBuilder.append writes a missing key's
	 * null as the text "null". return_date is added only for round trips, and intl=y only for
	 * international searches.
	 */
	public static Uri buildAppIndexingUri(Map<String, String> hashMap, SearchCriteria searchCriteria) {
		// create deep link to the flight results
		StringBuilder urlHelper = new StringBuilder();

		urlHelper.append("android-app://com.quanetia.android/cleartrip/www.quanetia.com/flights/results?");
		urlHelper.append("from=");
		urlHelper.append(hashMap.get("from"));
		urlHelper.append("&to=");
		urlHelper.append(hashMap.get("to"));
		urlHelper.append("&depart_date=");
		urlHelper.append(hashMap.get("depart_date"));
		if (searchCriteria.isRoundTrip()) {
			urlHelper.append("&return_date=");
			urlHelper.append(hashMap.get("return_date"));
		}
		urlHelper.append("&adults=");
		urlHelper.append(hashMap.get("adults"));
		urlHelper.append("&childs=");
		urlHelper.append(hashMap.get("childs"));
		urlHelper.append("&infants=");
		urlHelper.append(hashMap.get("infants"));
		urlHelper.append("&class=");
		urlHelper.append(hashMap.get("class"));
		if (searchCriteria.isInternational()) {
			urlHelper.append("&intl=y");
		}
		urlHelper.append("&from_header=");
		urlHelper.append(hashMap.get("from_header"));
		urlHelper.append("&to_header=");
		urlHelper.append(hashMap.get("to_header"));

		String urlTxt = urlHelper.toString();
		// Only spaces are encoded (as %20) before parsing. Other characters in the values, such as
		// & or #, stay as written and can change how the query splits.
		Uri appUri = Uri.parse(urlTxt.replace(" ", "%20"));

		return appUri;
	}

	/*
	 * @param animation duration
	 * 
	 * @param progressbar
	 * 
	 * Note- MAX progress = 1000
	 */
	public static ValueAnimator setUpProgressBarWithAnimation(long duration, ProgressBar progressBar) {
		// Progress animates from 0 to 950 of a max of 1000, so when the animation ends the bar
		// rests at 95%. The started animator is returned so the caller can cancel it or move the
		// bar further.
		progressBar.setMax(1000);
		ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", 0, 950);
		anim.setDuration(duration);
		// The decelerating curve fills most of the bar early and slows as it nears 950.
		anim.setInterpolator(new DecelerateInterpolator());
		anim.start();
		return anim;
	}

	public static void logErrorEventFlight(Context context, String fmly, String type) {

		try {
			Map<String, String> pVal = new HashMap<String, String>();
			pVal.put("fmly", fmly);
			pVal.put("typ", type);
		} catch (Exception e) {
			Timber.e(fmly, type);
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Sends a GET to the flt_hold_booking endpoint key with itineraryId as a request parameter and
	 * Accept text/json. No path parameters are filled.
	 */
	public static void holdBookCallFlights(Context context, String itineraryID) {
		try {

			CleartripHttpClientWrapper client = new CleartripHttpClientWrapper();
			client.addHeader("Accept", "text/json");
			HashMap<String, String> pathParams = new HashMap<String, String>();
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("itineraryId", itineraryID);
			client.get(context, "flt_hold_booking", pathParams, requestParams, new CleartripHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
				}

				@Override
				public void onFailure(Throwable error, int statusCode, String content) {
					super.onFailure(error, statusCode, content);
				}
			});

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Linear scan of StoreData's airportMap. The first entry whose city or airport name equals
	 * entityName, ignoring case, gives (map key, city). When several airports share a city, the
	 * map's iteration order decides which one wins. Returns null on no match or on any exception,
	 * such as a null entry value.
	 */
	public static CleartripTuple<String, String> getAirportDetailsIfExists(String entityName) {
		try {
			Map airportMap = StoreData.getInstance().airportMap;
			Iterator airportsKeyItr = airportMap.keySet().iterator();
			while (airportsKeyItr.hasNext()) {
				String airportKey = (String) airportsKeyItr.next();
				Airport airport = (Airport) airportMap.get(airportKey);
				if (airport.getCity() != null && airport.getCity().equalsIgnoreCase(entityName)) {
					// An airport-name match also returns the city, not the matched name, as
					// second.
					return new CleartripTuple<String, String>(airportKey, ((Airport) airportMap.get(airportKey)).getCity());
				} else if (airport.getAirport_name() != null && airport.getAirport_name().equalsIgnoreCase(entityName)) {
					return new CleartripTuple<String, String>(airportKey, ((Airport) airportMap.get(airportKey)).getCity());
				}
			}
			return null;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			return null;
		}

	}

	/**
	 * Starts the phrase search at the first word.
	 */
	public static CleartripTuple<CleartripTuple<String, String>, CleartripTuple<String, String>> getAirportDetailsDLFromAirportName(String[] keyArr) {
		return getAirportDetailsDLFromAirportName(keyArr, 0);
	}

	/**
	 * Finds a source phrase first, then a destination among the words after it. The final word is
	 * never part of the source, so at least one word is always left for the destination. Candidate
	 * phrases are joined with single spaces, so keyArr must already be split into words.
	 */
	public static CleartripTuple<CleartripTuple<String, String>, CleartripTuple<String, String>> getAirportDetailsDLFromAirportName(String[] keyArr, int startIndexFrom) {
		ArrayList<Integer> sourceEndIndex = new ArrayList<Integer>();
		ArrayList<CleartripTuple<String, String>> source = new ArrayList<CleartripTuple<String, String>>();
		// Stops after the first start index that yields any match. Every matching end from that
		// start is kept, e.g. both a one-word and a two-word phrase if both name an airport; later
		// start indexes are not tried.
		for (int i = startIndexFrom; sourceEndIndex.isEmpty() && i < keyArr.length - 1; i++) {
			String key = "";
			// Grows the phrase one word at a time from i, looking each one up, and stops before
			// the last word.
			for (int j = i; j < keyArr.length - 1; j++) {
				if (key.isEmpty()) {
					key = keyArr[j];
				} else {
					key += " " + keyArr[j];
				}
				CleartripTuple<String, String> tempSource = getAirportDetailsIfExists(key);
				if (tempSource != null) {
					sourceEndIndex.add(j);
					source.add(tempSource);
				}
			}

		}
		// First pass: the whole remainder after each candidate source end, with shorter sources
		// tried first because their end indexes were recorded in ascending order. Returns the
		// first pair that resolves.
		for (int i = 0; i < sourceEndIndex.size(); i++) {

			String destKey = CleartripStringUtils.combineString(keyArr, sourceEndIndex.get(i) + 1, keyArr.length - 1, " ");
			CleartripTuple<String, String> destination = getAirportDetailsIfExists(destKey);
			if (destination != null) {
				return new CleartripTuple<CleartripTuple<String, String>, CleartripTuple<String, String>>(source.get(i), destination);
			}
		}

		// Fallback: sub-phrases starting at each word after the source end. For each start j the
		// longest phrase is tried first, shrinking toward j.
		for (int i = 0; i < sourceEndIndex.size(); i++) {
			for (int j = sourceEndIndex.get(i) + 1; j < keyArr.length - 1; j++) {
				for (int k = keyArr.length - 1; k >= j; k--) {
					String destKey = CleartripStringUtils.combineString(keyArr, j, k, " ");
					CleartripTuple<String, String> destination = getAirportDetailsIfExists(destKey);
					if (destination != null) {
						return new CleartripTuple<CleartripTuple<String, String>, CleartripTuple<String, String>>(source.get(i), destination);
					}
				}
			}

		}
		// Null when no source matched, or no destination resolved for any source.
		return null;

	}

	public static boolean isDefaultNationalityEnabledFlights(Context context) {
		try {
			// Needs both the remote-config flag and a domain from CleartripUtils.getDomain equal
			// to the domain string resource, ignoring case. Any exception returns false.
			return FirebaseRemoteConfigUtil.instance().isDefaultNationalityEnabledFlights() && context.getString(R.string.www_cleartrip_com).equalsIgnoreCase(CleartripUtils.getDomain());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			return false;
		}

	}

	/**
	 * Callback of updateFareListForCalendar: onfareUpdated after a non-empty calendar was stored,
	 * onfareUpdatedFailure for an empty or unparseable reply, a failed request or an exception.
	 */
	public interface OnFareCalanderUpdateReq {
		void onfareUpdated();

		void onfareUpdatedFailure();
	}

	/**
	 * Returns start_date and end_date in DateUtils.ddMMyyyyHiphenSeparated form for the fare
	 * calendar request. Which range is used depends on monthsBetweenDates(depart, now).
	 */
	public static HashMap<String, String> getDepartOrReturnDates(SearchCriteria searchCriteria) {

		HashMap<String, String> toReturn = new HashMap<String, String>();

		Date onwardDate = searchCriteria.getDepartDate();
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(onwardDate);

		// A result of 0 means the two dates are more than zero and at most one month apart, in
		// either direction. Identical instants give -1, which matches neither branch, so the map
		// comes back empty.
		if (monthsBetweenDates(onwardDate, today) == 0) {

			Calendar calendarStartDate = Calendar.getInstance();

			// The split relies on the formatted date having the month in part 1 and the year in
			// part 2. parseInt(month) - 1 is the zero-based Calendar month.
			String[] departDate = DateUtils.ddMMyyyyHiphenSeparated.format(onwardDate).split("-");
			// The day is set to 1 before the month, so a current day of 31 cannot roll a 30-day
			// month forward into the next one.
			calendarStartDate.set(Calendar.DAY_OF_MONTH, 1);
			calendarStartDate.set(Calendar.MONTH, Integer.parseInt(departDate[1]) - 1);
			calendarStartDate.set(Calendar.YEAR, Integer.parseInt(departDate[2]));

			toReturn.put("start_date", DateUtils.ddMMyyyyHiphenSeparated.format(calendarStartDate.getTime()));

			Calendar calendarEndDate = Calendar.getInstance();
			calendarEndDate.set(Calendar.DAY_OF_MONTH, 1);
			// The unadjusted one-based month number is the next zero-based month, so with a
			// departure on the 20th of May, start is the 1st of May and end the last day of June.
			// For December, index 12 carries into January of the next year.
			calendarEndDate.set(Calendar.MONTH, Integer.parseInt(departDate[1]));
			calendarEndDate.set(Calendar.YEAR, Integer.parseInt(departDate[2]));

			// getActualMaximum is read after the month and year fields were set, giving the last
			// day of that month, e.g. 30 for June.
			calendarEndDate.set(java.util.Calendar.DAY_OF_MONTH, calendarEndDate.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));

			toReturn.put("end_date", DateUtils.ddMMyyyyHiphenSeparated.format(calendarEndDate.getTime()));

		} else if (monthsBetweenDates(onwardDate, today) > 0) {

			Calendar calendarStartDate = Calendar.getInstance();

			String[] departDate = DateUtils.ddMMyyyyHiphenSeparated.format(onwardDate).split("-");
			calendarStartDate.set(Calendar.DAY_OF_MONTH, 1);
			// Start goes back one month: departing the 20th of August gives a range from the 1st
			// of July to the 30th of September. For January, index -1 carries back to December of
			// the previous year.
			calendarStartDate.set(Calendar.MONTH, Integer.parseInt(departDate[1]) - 2);
			calendarStartDate.set(Calendar.YEAR, Integer.parseInt(departDate[2]));

			toReturn.put("start_date", DateUtils.ddMMyyyyHiphenSeparated.format(calendarStartDate.getTime()));

			Calendar calendarEndDate = Calendar.getInstance();
			calendarEndDate.set(Calendar.DAY_OF_MONTH, 1);
			calendarEndDate.set(Calendar.MONTH, Integer.parseInt(departDate[1]));
			calendarEndDate.set(Calendar.YEAR, Integer.parseInt(departDate[2]));

			calendarEndDate.set(java.util.Calendar.DAY_OF_MONTH, calendarEndDate.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));

			toReturn.put("end_date", DateUtils.ddMMyyyyHiphenSeparated.format(calendarEndDate.getTime()));

		}

		return toReturn;
	}

	/**
	 * Order-independent. Whole months are counted by stepping the earlier date forward until it is
	 * no longer before the later one, minus one. Example: 10 March to 25 April steps to 10 April,
	 * then 10 May, giving 2, so the method returns 1. Equal dates give -1.
	 */
	public static int monthsBetweenDates(Date startDate, Date endDate) {

		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();

		if (startDate.before(endDate)) {
			start.setTime(startDate);
			end.setTime(endDate);
		} else {
			start.setTime(endDate);
			end.setTime(startDate);
		}

		int monthsBetween = 0;

		while (start.getTime().before(end.getTime())) {
			start.add(Calendar.MONTH, 1);
			monthsBetween++;
		}

		return monthsBetween - 1;

	}

	/**
	 * Builds "start_end" windows of five days (start plus 4) under the keys onward and return.
	 * Normally the window is date-2 to date+2. The offsets depend on getNumberDaysBtw from today's
	 * midnight: when it is 1 the window is date-1 to date+3, and when it is 0 it is date to
	 * date+4.
	 */
	public static HashMap<String, String> getDepartOrReturnDatesForRT(SearchCriteria searchCriteria) {
		HashMap<String, String> toReturn = new HashMap<String, String>();
		Date onwardDate = searchCriteria.getDepartDate();
		Date returnDate = searchCriteria.getReturnDate();

		Calendar depatureDateCal = Calendar.getInstance();
		depatureDateCal.setTime(onwardDate);

		Calendar departureIncrease = Calendar.getInstance();
		departureIncrease.setTime(onwardDate);
		// Time fields are cleared so that day counts compare midnight to midnight. depatureDateCal
		// keeps the original time and is used only for formatting.
		departureIncrease.set(Calendar.HOUR_OF_DAY, 0);
		departureIncrease.set(Calendar.MINUTE, 0);
		departureIncrease.set(Calendar.SECOND, 0);
		departureIncrease.set(Calendar.MILLISECOND, 0);

		Calendar returnIncrease = Calendar.getInstance();
		returnIncrease.setTime(returnDate);
		returnIncrease.set(Calendar.HOUR_OF_DAY, 0);
		returnIncrease.set(Calendar.MINUTE, 0);
		returnIncrease.set(Calendar.SECOND, 0);
		returnIncrease.set(Calendar.MILLISECOND, 0);

		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// Any value of 1 or below falls in this branch. A negative result matches neither inner
		// case, and no key is put.
		if (DateUtils.getNumberDaysBtw(today.getTime(), departureIncrease.getTime()) <= 1) {
			if (DateUtils.getNumberDaysBtw(today.getTime(), departureIncrease.getTime()) == 0) {
				String startDate = DateUtils.ddMMyyyyHiphenSeparated.format(departureIncrease.getTime());
				departureIncrease.add(Calendar.DAY_OF_MONTH, 4);
				String endDate = DateUtils.ddMMyyyyHiphenSeparated.format(departureIncrease.getTime());
				toReturn.put("onward", startDate + "_" + endDate);
				if (searchCriteria.isRoundTrip()) {
					// The return window is only computed here for round trips. For a return date
					// that is 0 or 1 away, the same shifts as the onward window apply, and a
					// negative count leaves return out.
					if (DateUtils.getNumberDaysBtw(today.getTime(), returnIncrease.getTime()) <= 1) {
						if (DateUtils.getNumberDaysBtw(today.getTime(), returnIncrease.getTime()) == 0) {
							Calendar returnDateCal = Calendar.getInstance();
							returnDateCal.setTime(returnIncrease.getTime());
							String startDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
							returnDateCal.add(Calendar.DAY_OF_MONTH, 4);
							String endDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
							toReturn.put("return", startDateB + "_" + endDateB);
						} else if (DateUtils.getNumberDaysBtw(today.getTime(), returnIncrease.getTime()) == 1) {
							Calendar returnDateCal = Calendar.getInstance();
							returnDateCal.setTime(returnIncrease.getTime());
							returnDateCal.add(Calendar.DAY_OF_MONTH, -1);
							String startDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
							returnDateCal.add(Calendar.DAY_OF_MONTH, 4);
							String endDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
							toReturn.put("return", startDateB + "_" + endDateB);
						}

					} else {
						Calendar returnDateCal = Calendar.getInstance();
						returnDateCal.setTime(returnDate);
						returnDateCal.add(Calendar.DAY_OF_MONTH, -2);
						String startDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
						returnDateCal.add(Calendar.DAY_OF_MONTH, 4);
						String endDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
						toReturn.put("return", startDateB + "_" + endDateB);
					}
				}

			} else if (DateUtils.getNumberDaysBtw(today.getTime(), departureIncrease.getTime()) == 1) {
				depatureDateCal.add(Calendar.DAY_OF_MONTH, -1);
				String startDate = DateUtils.ddMMyyyyHiphenSeparated.format(depatureDateCal.getTime());
				depatureDateCal.add(Calendar.DAY_OF_MONTH, 4);
				String endDate = DateUtils.ddMMyyyyHiphenSeparated.format(depatureDateCal.getTime());
				toReturn.put("onward", startDate + "_" + endDate);
				if (searchCriteria.isRoundTrip()) {

					// With the departure one day away, a return that is not one day away takes the
					// usual date-2 window, even when that starts before today.
					if (DateUtils.getNumberDaysBtw(today.getTime(), returnIncrease.getTime()) == 1) {
						Calendar returnDateCal = Calendar.getInstance();
						returnDateCal.setTime(returnDate);
						returnDateCal.add(Calendar.DAY_OF_MONTH, -1);
						String startDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
						returnDateCal.add(Calendar.DAY_OF_MONTH, 4);
						String endDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
						toReturn.put("return", startDateB + "_" + endDateB);
					} else {
						Calendar returnDateCal = Calendar.getInstance();
						returnDateCal.setTime(returnDate);
						returnDateCal.add(Calendar.DAY_OF_MONTH, -2);
						String startDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
						returnDateCal.add(Calendar.DAY_OF_MONTH, 4);
						String endDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
						toReturn.put("return", startDateB + "_" + endDateB);
					}
				}
			}

		} else {
			// A departure two or more days away always gets date-2 to date+2, e.g. departing on
			// the 10th gives 08 to 12, and the return gets the same shape.
			depatureDateCal.add(Calendar.DAY_OF_MONTH, -2);
			String startDate = DateUtils.ddMMyyyyHiphenSeparated.format(depatureDateCal.getTime());
			depatureDateCal.add(Calendar.DAY_OF_MONTH, 4);
			String endDate = DateUtils.ddMMyyyyHiphenSeparated.format(depatureDateCal.getTime());
			toReturn.put("onward", startDate + "_" + endDate);
			if (searchCriteria.isRoundTrip()) {
				Date returnDateB = searchCriteria.getReturnDate();
				Calendar returnDateCal = Calendar.getInstance();
				returnDateCal.setTime(returnDate);
				returnDateCal.add(Calendar.DAY_OF_MONTH, -2);
				String startDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
				returnDateCal.add(Calendar.DAY_OF_MONTH, 4);
				String endDateB = DateUtils.ddMMyyyyHiphenSeparated.format(returnDateCal.getTime());
				toReturn.put("return", startDateB + "_" + endDateB);
			}

		}

		return toReturn;

	}

	/**
	 * Sums each leg's dr field parsed as a long and formats the total through
	 * DateUtils.getDurationFromString. A non-numeric dr throws NumberFormatException to the
	 * caller.
	 */
	public static String getDurationInternationalJsonV2(List<Leg> legs, Date depatureDate) {

		long totalDuration = 0;
		for (int m = 0; m < legs.size(); m++) {
			totalDuration += Long.parseLong(legs.get(m).getDr());
		}

		return DateUtils.getDurationFromString(String.valueOf(totalDuration));

	}

	/**
	 * Flying time plus the gap between each pair of consecutive legs. Three legs add two gaps. The
	 * gaps are added straight to the dr sum, so getTransitDuration must return values in the same
	 * unit as dr.
	 */
	public static String getTripDuration(List<Leg> legs, Date depatureDate) {

		long totalDuration = 0;
		for (int m = 0; m < legs.size(); m++) {
			totalDuration += Long.parseLong(legs.get(m).getDr());
		}
		// add layover time between consecutive legs
		for (int l = 0; l < legs.size(); l++) {

			if (l + 1 < legs.size()) {

				Leg leg1 = legs.get(l);

				Leg leg2 = legs.get(l + 1);
				// Measures from the first leg's arrival date and time (getAd, getA) to the next
				// leg's departure date and time (getDpd, getDp).
				long diffInMin = DateUtils.getTransitDuration(leg1.getAd(), leg1.getA(), leg2.getDpd(), leg2.getDp());
				totalDuration += diffInMin;

			}
		}

		return DateUtils.getDurationFromString(String.valueOf(totalDuration));

	}

	/**
	 * Collects each leg's getAc value in order. A null list throws inside the try and yields an
	 * empty list.
	 */
	private static List<String> getAirlineNames(List<Leg> outBounds) {
		List<String> airlineNames = new ArrayList<String>();
		try {
			for (Leg l : outBounds) {
				airlineNames.add(l.getAc());
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

		return airlineNames;
	}

	/**
	 * Joins each leg's fk with "|", e.g. fk values A and B give "A|B". A null list gives an empty
	 * string.
	 */
	private static String getShortListFKFromLegs(List<Leg> outBounds) {
		StringBuilder legFKs = new StringBuilder();
		if (outBounds != null) {
			for (Leg list : outBounds) {
				if (legFKs.length() != 0) {
					legFKs.append("|");
				}
				legFKs.append(list.getFk());
			}
		}
		return legFKs.toString();
	}

	/**
	 * True only at these six values of the shortlist shown count.
	 */
	public static boolean shouldShownFirstRunInSRP() {
		int count = PreferencesManager.instance().getFltShortlistSRPShownCount();
		if (count == 2 || count == 12 || count == 22 || count == 37 || count == 52 || count == 76) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the same counter as shouldShownFirstRunInSRP, with each value one lower, so this check
	 * fires one count before the SRP one.
	 */
	public static boolean shouldShownFirstRunInItinerary() {
		int count = PreferencesManager.instance().getFltShortlistSRPShownCount();
		if (count == 1 || count == 11 || count == 21 || count == 36 || count == 51 || count == 75) {
			return true;
		}

		return false;
	}

	private static boolean isDateTabsIntlEnabledForSectors(Pair<String, String> searchPair) {
		try {

			ArrayList<ArrayList<String>> intlDateTabsAll = FirebaseRemoteConfigUtil.instance().getIntlDateTabsEnabledDomains();

		
			// Equal codes in the pair are treated as a single code, which must match a one-element
			// entry. Different codes must match a two-element entry.
			boolean isOneWay = searchPair.getFirst().equalsIgnoreCase(searchPair.getSecond());
			// expected entry size: 1 when both codes are equal, else 2
			int isOneway = isOneWay ? 1 : 2;

			for (ArrayList<String> intlDateTab : intlDateTabsAll) {

				// Entries of any other size are skipped, so a one-element entry never matches a
				// pair of different codes.
				if (intlDateTab.size()!=isOneway)continue;

				// single entry matches the first code
				if(isOneway==1){
					if(intlDateTab.get(0).equalsIgnoreCase(searchPair.getFirst())){
						return true;
					}
				}
				// pair entry matches in either order
				else if (isOneway==2) {
					if((intlDateTab.get(0).equalsIgnoreCase(searchPair.getFirst())&&intlDateTab.get(1).equalsIgnoreCase(searchPair.getSecond()))) {
						return true;
					}
					else if((intlDateTab.get(1).equalsIgnoreCase(searchPair.getFirst())&&intlDateTab.get(0).equalsIgnoreCase(searchPair.getSecond())) ) {
						return true;
					}
				} 
				
			}
			return false;

		} catch (Exception e) {
			// Any exception, such as a null config list or a null entry, is logged and the result
			// is false.
			Timber.e(e);
		}
		return false;
	}
	/**
	 * Same matching as isDateTabsIntlEnabledForSectors, but only over the entries listed for
	 * userCountry. The config string is parsed with Gson on every call. Example: if the country's
	 * list has [["DXB"],["BOM","DXB"]], then (DXB, DXB) and (DXB, BOM) both match, the latter in
	 * reverse order.
	 */
	public static boolean isINTLDateTabEnabledForCountry(Pair<String, String> searchPair,String userCountry)
	{
	    try
	    {
	        String intlDateTabsCountries = FirebaseRemoteConfigUtil.instance().getIntlDateTabsCountriesString();
	        HashMap<String, ArrayList<ArrayList<String>>> map = (HashMap<String, ArrayList<ArrayList<String>>>) CleartripSerializer.deserialize(intlDateTabsCountries, new TypeToken<HashMap<String, ArrayList<ArrayList<String>>>>()
	        {
	        }.getType(), "FirebaseRemoteConfigUtil.isINTLDateTabEnabledForCountry");
	        
	        // An unparseable config string gives a null map, and the result is false.
	        if(map==null)return false;
	        
	        if(map.containsKey(userCountry))
	        {
	            ArrayList<ArrayList<String>> arrayList = map.get(userCountry);
	            boolean isOneWay = searchPair.getFirst().equalsIgnoreCase(searchPair.getSecond());
	            int isOneway = isOneWay ? 1 : 2;
	            // A country listed with an empty array falls through to false.
	            if(arrayList.size()>0)
	            {
	                for (ArrayList<String> intlDateTab : arrayList) {

	                    if (intlDateTab.size()!=isOneway)continue;

	                    // single entry matches the first code
	                    if(isOneway==1){
	                        if(intlDateTab.get(0).equalsIgnoreCase(searchPair.getFirst())){
	                            return true;
	                        }
	                    }
	                    // pair entry matches in either order
	                    else if (isOneway==2) {
	                        if((intlDateTab.get(0).equalsIgnoreCase(searchPair.getFirst())&&intlDateTab.get(1).equalsIgnoreCase(searchPair.getSecond()))) {
	                            return true;
	                        }
	                        else if((intlDateTab.get(1).equalsIgnoreCase(searchPair.getFirst())&&intlDateTab.get(0).equalsIgnoreCase(searchPair.getSecond())) ) {
	                            return true;
	                        }
	                    } 

	                }
	                
	            }
	        }

	        return false;
	    }catch(Exception e) {
	    Timber.e(e);
	 }
	    return false;
	}

	public static boolean cfwFlag()
	{
	    boolean cfwRCFlag = FirebaseRemoteConfigUtil.instance().isCfwEnabled();

	    // Needs both the remote-config flag and a country preference exactly equal to "IN". A null
	    // country preference throws NullPointerException to the caller.
	    return cfwRCFlag && PreferencesManager.instance().getCountryPreference().equals("IN");
	}
	/**
	 * True when the user's country preference is a key of the banner map; the map values are not
	 * read. A missing or empty map gives false. A null preference throws as soon as the map has an
	 * entry.
	 */
	public static boolean travelSafeFlag()
    {
        HashMap<String,String> travelSafeBannerData = FirebaseRemoteConfigUtil.instance().getTravelSafeBannerData();
        if(travelSafeBannerData ==null || travelSafeBannerData.isEmpty())
            return false;

        String userC = PreferencesManager.instance().getCountryPreference();
        for(Map.Entry<String,String> country:travelSafeBannerData.entrySet())
        {
            if(userC.equals(country.getKey()))
                return true;
        }

        return  false;

    }

    public static boolean isStatePostCFW(String stateString)
    {
        // Exact, case-sensitive match against these four values. A null state throws
        // NullPointerException.
        return stateString.equals("TRIAL") || stateString.equals("TRIAL_NCB") || stateString.equals("VERIFIED") || stateString.equals("UNVERIFIED");
    }

    public static boolean isLccAirline(Context context, StoreData storeData)
    {
        return false;
    }
	/** When the fare calendar prices were last fetched, for the "updated ... ago" text. */
	private static long fareCalendarFetchTime = 0;

	/**
	 * Fetches the fare calendar for the searched sector over the range of getDepartOrReturnDates
	 * (GET flt_fare_calendar), stores the reply for CalendarAdapter and tells the listener.
	 */
	public static void updateFareListForCalendar(NewBaseActivity activity, SearchCriteria searchCriteria, final OnFareCalanderUpdateReq listener) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("from", searchCriteria.getFrom());
			params.put("to", searchCriteria.getTo());
			// Adds start_date and end_date. When getDepartOrReturnDates returns an empty map, the
			// request carries only from and to.
			params.putAll(getDepartOrReturnDates(searchCriteria));
			// Fetched before the asynchronous request so that the callbacks write through the same
			// instance.
			final PreferencesManager preferencesManager = PreferencesManager.instance();
			new CleartripAsyncHttpClient().get(activity, "flt_fare_calendar", params, new CleartripHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					// An empty or unparseable reply, or one whose calendar_json is empty, counts
					// as failure. The stored prices are then cleared, so getStoredCalendar returns
					// null and the month checks report false.
					FareCalendarPrices prices = TextUtils.isEmpty(response) ? null : CleartripSerializer.deserialize(response, FareCalendarPrices.class, "updateFareListForCalendar");
					if (prices != null && prices.getCalendar_json() != null && !prices.getCalendar_json().isEmpty()) {
						preferencesManager.setFareCalendarPrices(response);
						// The timestamp is set only here, after a usable reply.
						// getLowestFareTimeLastUpdateTime uses it for the update time.
						fareCalendarFetchTime = System.currentTimeMillis();
						if (listener != null) listener.onfareUpdated();
					} else {
						preferencesManager.setFareCalendarPrices("");
						if (listener != null) listener.onfareUpdatedFailure();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// A failed request leaves the previously stored calendar and timestamp in
					// place; only the listener is told.
					super.onFailure(error, content);
					if (listener != null) listener.onfareUpdatedFailure();
				}
			});
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			// An exception while building or sending the request still reaches the listener as a
			// failure.
			if (listener != null) listener.onfareUpdatedFailure();
		}
	}

	/** The lowest fares of the calendar that updateFareListForCalendar fetched for the top deal's search. */
	public static HashMap<String, String> getLowestFareTimeLastUpdateTimeForTopSales(PreferencesManager preferencesManager, SearchCriteria searchCriteria) {
		// searchCriteria is not read, so the result is always that of
		// getLowestFareTimeLastUpdateTime on the last stored calendar.
		return getLowestFareTimeLastUpdateTime(preferencesManager);
	}

	/** The bundled (or downloaded) price discovery config; null when it can't be read. */
	public static PriceDiscoveryConfigResponse getPriceDiscoveryConfig(Context context) {
		// Parses the string returned by ResourceUtils.getAppResourceFlightPriceDiscoveryConfig
		// into the response model.
		return CleartripSerializer.deserialize(ResourceUtils.getAppResourceFlightPriceDiscoveryConfig(), PriceDiscoveryConfigResponse.class, "getPriceDiscoveryConfig");
	}

	private static Map<String, List<FareCalendarPrices.DayFare>> getStoredCalendar(PreferencesManager preferencesManager) {
		// Parsed afresh from the stored reply on each call. Returns null when nothing is stored or
		// it cannot be parsed.
		String stored = preferencesManager.getFareCalendarPrices();
		if (TextUtils.isEmpty(stored)) {
			return null;
		}
		FareCalendarPrices prices = CleartripSerializer.deserialize(stored, FareCalendarPrices.class, "getStoredCalendar");
		return prices == null ? null : prices.getCalendar_json();
	}

	/**
	 * The lowest stored calendar fare of each month of the fetched range, from today on: slot 0 is
	 * the first month of the range, 1 the next, 2 the one after. Keys lowest_fare{i} (price),
	 * lowest_fare_day{i} (yyyyMMdd) and lowest_fare_update_time{i} (ms since the fetch). Empty when
	 * no calendar is stored.
	 */
	public static HashMap<String, String> getLowestFareTimeLastUpdateTime(PreferencesManager preferencesManager) {
		HashMap<String, String> toReturn = new HashMap<String, String>();
		try {
			Map<String, List<FareCalendarPrices.DayFare>> calendar = getStoredCalendar(preferencesManager);
			if (calendar == null || calendar.isEmpty()) {
				return toReturn;
			}
			// Keys are parsed with a yyyyMMdd pattern in the default time zone. New formatter
			// instances are made on each call.
			java.text.SimpleDateFormat keyFormat = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
			java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
			// Midnight today, so earlier days are dropped and today's own fare is kept.
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			Date first = null;
			// Slots count from the earliest key, even one already in the past. If the earliest key
			// is in June, an August day gets slot 2 and September days are ignored.
			for (String key : calendar.keySet()) {
				// An unparseable key throws ParseException, and the catch returns the still-empty
				// map.
				Date d = keyFormat.parse(key);
				if (first == null || d.before(first)) first = d;
			}
			Calendar firstMonth = Calendar.getInstance();
			firstMonth.setTime(first);
			double[] lowest = new double[3];
			String[] lowestDay = new String[3];
			for (Map.Entry<String, List<FareCalendarPrices.DayFare>> entry : calendar.entrySet()) {
				// Only the first DayFare of each day is read, and days with no list or a blank
				// price are skipped.
				if (entry.getValue() == null || entry.getValue().isEmpty() || TextUtils.isEmpty(entry.getValue().get(0).getPr())) continue;
				Date d = keyFormat.parse(entry.getKey());
				if (d.before(today.getTime())) continue;
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				int slot = (c.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH);
				if (slot < 0 || slot > 2) continue;
				// A non-numeric price throws, and the method returns an empty map, because every
				// put comes after this loop.
				double price = Double.parseDouble(entry.getValue().get(0).getPr());
				// Non-positive prices are ignored. On equal prices the entry seen first in the
				// map's iteration order is kept.
				if (price > 0 && (lowestDay[slot] == null || price < lowest[slot])) {
					lowest[slot] = price;
					lowestDay[slot] = dayFormat.format(d);
				}
			}
			// The calendar reads the first two months' fares and the days of all three months.
			if (lowestDay[0] == null || lowestDay[1] == null) {
				// With no fare in either of the first two months, no keys are returned at all.
				return toReturn;
			}
			// 0 when no fetch has succeeded since the class was loaded, because the static field
			// starts at 0.
			long sinceFetch = fareCalendarFetchTime == 0 ? 0 : System.currentTimeMillis() - fareCalendarFetchTime;
			for (int i = 0; i < 3; i++) {
				if (lowestDay[i] != null) {
					// The cast drops fractions, e.g. 4523.75 is stored as "4523".
					toReturn.put("lowest_fare" + i, String.valueOf((long) lowest[i]));
					toReturn.put("lowest_fare_day" + i, lowestDay[i]);
					toReturn.put("lowest_fare_update_time" + i, String.valueOf(sinceFetch));
				} else {
					// A month without fares keeps its day (the 1st) so the calendar knows its month.
					Calendar month = (Calendar) firstMonth.clone();
					month.set(Calendar.DAY_OF_MONTH, 1);
					month.add(Calendar.MONTH, i);
					toReturn.put("lowest_fare_day" + i, dayFormat.format(month.getTime()));
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return toReturn;
	}

	private static boolean hasCalendarMonth(PreferencesManager preferencesManager, Calendar month) {
		Map<String, List<FareCalendarPrices.DayFare>> calendar = getStoredCalendar(preferencesManager);
		if (calendar == null) {
			return false;
		}
		// Matches any stored key that begins with the month's yyyyMM, so one day with data is
		// enough.
		String prefix = new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).format(month.getTime());
		for (String key : calendar.keySet()) {
			if (key.startsWith(prefix)) return true;
		}
		return false;
	}

	/** True when the month before monthCalendar is not in the past and has calendar fares. */
	public static boolean isBackMonthEnabled(PreferencesManager preferencesManager, Calendar monthCalendar) {
		// Cloned so the caller's calendar is not changed. The day is set to 1 before stepping
		// back, so the 31st of March goes to the 1st of February rather than clamping.
		Calendar previous = (Calendar) monthCalendar.clone();
		previous.set(Calendar.DAY_OF_MONTH, 1);
		previous.add(Calendar.MONTH, -1);
		Calendar now = Calendar.getInstance();
		// Months are compared as year*12+month: a previous month earlier than the current month
		// returns false without reading the store.
		if (previous.get(Calendar.YEAR) * 12 + previous.get(Calendar.MONTH) < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)) {
			return false;
		}
		return hasCalendarMonth(preferencesManager, previous);
	}

	/** True when the month after monthCalendar has calendar fares. */
	public static boolean isNextMonthEnabled(PreferencesManager preferencesManager, Calendar monthCalendar) {
		// No past check is needed going forward; only whether stored keys exist for that month.
		Calendar next = (Calendar) monthCalendar.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		return hasCalendarMonth(preferencesManager, next);
	}

	/** Stores the search's top-level rate rules; empty or "{}" rules keep the stored ones. */
	public static void updateTopLevelRateRules(FlightJson.Jsons jsons) {
		try {
			// Null input, empty rules, "{}" in any case, or rules without cc all leave the stored
			// rules untouched.
			if (jsons == null) return;
			String rules = jsons.getTopLevelRateRules();
			if (!TextUtils.isEmpty(rules) && !rules.equalsIgnoreCase("{}")) {
				TopLevelRateRules topLevelRateRules = CleartripSerializer.deserialize(rules, TopLevelRateRules.class, "updateTopLevelRateRules");
				if (topLevelRateRules != null && topLevelRateRules.getCc() != null) {
					PreferencesManager.instance().setTopLevelRateRules(topLevelRateRules);
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/** The same, read from the stored multicity search response. */
	public static void updateTopLevelRateRulesFprMutliCity() {
		// Reads the stored multicity search response. Nothing happens when it is empty or does not
		// parse.
		String evalString = PreferencesManager.instance().getEvalJSONString();
		if (!TextUtils.isEmpty(evalString)) {
			FlightJson flightJson = CleartripSerializer.deserialize(evalString, FlightJson.class, "updateTopLevelRateRulesFprMutliCity");
			if (flightJson != null) {
				updateTopLevelRateRules(flightJson.getJsons());
			}
		}
	}

	/** Fewest seats left over the legs ("sa"); 0 when unknown. */
	public static int getNumberOfSeatsLeft(List<Leg> legs) {
		// Values of 0 or less are ignored. For sa values "4", "0" and "2", the result is 4, then 0
		// is skipped, then 2 is kept as the lower.
		int seatsLeft = 0;
		if (legs == null) return 0;
		for (Leg leg : legs) {
			int seats = NumberUtils.getIntValueFromString(leg.getSa());
			if (seats > 0 && (seatsLeft == 0 || seats < seatsLeft)) {
				seatsLeft = seats;
			}
		}
		return seatsLeft;
	}

	/** Express-way booking: logged in, one adult domestic search, a saved card and no DOB needed. */
	public static boolean isExpressWayBookFlowCheck(PreferencesManager preferencesManager) {
		try {
			SearchCriteria sc = preferencesManager.getSearchCriteria();
			UserProfileManager userManager = UserProfileManager.getInstance();
			// Conditions short-circuit left to right, so userManager is null-checked before use. A
			// null search criteria throws inside the try and gives false.
			return preferencesManager.getUserLoggedStatus() && userManager != null && userManager.isExpressWayEnabled() && sc.getAdults() == 1
					&& sc.getChildren() == 0 && sc.getInfants() == 0 && userManager.getCards() != null && userManager.getCards().size() > 0
					&& !"true".equalsIgnoreCase(preferencesManager.getIsDobRequired()) && sc.isDomestic();
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			return false;
		}
	}

	/**
	 * Analytics values of the itinerary's price-lock events: plav (price lock offered y/n), fltyp
	 * (exp/reg), f1a/f1dt/nsdo1 (onward airline, departure date, seats left), the same with f2/nsdr1
	 * for the return, and dl (days left to departure).
	 */
	public static HashMap<String, Object> getItineraryPriceLockAnalyticEvents(Context context, boolean isExpressWay, boolean isPriceLockAvailable) {
		// plav and fltyp are always present. The flight keys and dl are added only when their data
		// loads, and an exception leaves the map as filled so far.
		HashMap<String, Object> map = new HashMap<String, Object>();
		PreferencesManager preferencesManager = PreferencesManager.instance();
		map.put("plav", isPriceLockAvailable ? "y" : "n");
		map.put("fltyp", isExpressWay ? "exp" : "reg");
		try {
			SearchCriteria sc = preferencesManager.getSearchCriteria();
			Flight onward;
			Flight ret = null;
			// Domestic round trips store the onward and return flights separately; every other
			// search uses the single clicked flight, and the return keys stay absent.
			if (sc.isRoundTrip() && sc.isDomestic()) {
				onward = CleartripSerializer.deserialize(preferencesManager.getOnWardClickedFlight(), Flight.class, "getItineraryPriceLockAnalyticEvents");
				ret = CleartripSerializer.deserialize(preferencesManager.getReturnClickedFlight(), Flight.class, "getItineraryPriceLockAnalyticEvents");
			} else {
				onward = CleartripSerializer.deserialize(preferencesManager.getClickedFlight(), Flight.class, "getItineraryPriceLockAnalyticEvents");
			}
			if (onward != null && onward.getLegs() != null && !onward.getLegs().isEmpty()) {
				map.put("f1a", onward.getLegs().get(0).getAc());
				map.put("f1dt", onward.getLegs().get(0).getDd());
				// The seat count is the lowest positive sa across all of the flight's legs, or 0
				// when none is known.
				map.put("nsdo1", getNumberOfSeatsLeft(onward.getLegs()));
			}
			if (ret != null && ret.getLegs() != null && !ret.getLegs().isEmpty()) {
				map.put("f2a", ret.getLegs().get(0).getAc());
				map.put("f2dt", ret.getLegs().get(0).getDd());
				map.put("nsdr1", getNumberOfSeatsLeft(ret.getLegs()));
			}
			if (sc.getDepartDate() != null) {
				// Whole days from now through getDaysDifference, so a past departure also gives a
				// positive count.
				map.put("dl", getDaysDifference(new Date(), sc.getDepartDate()));
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return map;
	}

	/** Standard parameters of the flight events sent to the social analytics SDK. */
	public static Bundle getFacebookLoggingDefaultBundle(SearchCriteria sc) {
		Bundle bundle = new Bundle();
		// Dates are formatted as yyyy-MM-dd in a US locale, independent of the device language.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
		bundle.putString("fb_content_type", "flight");
		bundle.putString("fb_origin_airport", sc.getFrom());
		bundle.putString("fb_destination_airport", sc.getTo());
		if (sc.getDepartDate() != null) {
			bundle.putString("fb_departing_departure_date", format.format(sc.getDepartDate()));
		}
		// The return date is added only for round trips with a return date set.
		if (sc.isRoundTrip() && sc.getReturnDate() != null) {
			bundle.putString("fb_returning_departure_date", format.format(sc.getReturnDate()));
		}
		bundle.putString("fb_num_adults", String.valueOf(sc.getAdults()));
		bundle.putString("fb_num_children", String.valueOf(sc.getChildren()));
		bundle.putString("fb_num_infants", String.valueOf(sc.getInfants()));
		bundle.putString("fb_travel_class", sc.getTravellClass());
		return bundle;
	}

	/** Runs a one-way or round-trip search (GET flt_search); the handler opens the results. */
	public static void searchForFlights(NewBaseActivity activity, SearchCriteria searchCriteria) {
		try {
			// Parameters come from CleartripUtils.getFlightsSearchParamsFromCriteria. The progress
			// dialog is shown before the request, and the multicity flag is cleared before it is
			// sent.
			HashMap<String, String> params = CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria);
			FlightsSearchResultsHandler respHandler = new FlightsSearchResultsHandler(activity, false);
			CleartripUtils.showProgressDialog(activity, activity.getString(R.string.searching_flights_));
			PreferencesManager.instance().setIsMulticity(false);
			// The response goes to FlightsSearchResultsHandler. Exceptions before sending are only
			// passed to CleartripUtils.handleException.
			new CleartripAsyncHttpClient(CleartripAsyncHttpClient.MODE_FLIGHT).get(activity, "flt_search", params, respHandler);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/** Runs a multicity search (GET flt_search); FlightsMulticitySrpHandler opens the results. */
	public static void searchForFlights(NewBaseActivity activity, MulticitySearchcriteria searchCriteria) {
		try {
			// Multicity parameters come from FlightMulticityUtils. The multicity flag is set to
			// true before the request is sent.
			HashMap<String, String> params = FlightMulticityUtils.getFlightSearchParamForMulticity(searchCriteria);
			CleartripUtils.showProgressDialog(activity, activity.getString(R.string.searching_flights_));
			PreferencesManager.instance().setIsMulticity(true);
			new CleartripAsyncHttpClient(CleartripAsyncHttpClient.MODE_FLIGHT).get(activity, "flt_search", params, new FlightsMulticitySrpHandler(activity));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}
}
