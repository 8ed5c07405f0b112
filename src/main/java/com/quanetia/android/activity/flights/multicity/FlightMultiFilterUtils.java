/*
 * Narrows a list of international multicity flights with one filter per leg: for each filter in
 * turn, the overload taking an index keeps only flights whose leg at that index passes the stop,
 * airline-name, departure-window and mixed-airline checks, and its output feeds the next filter.
 * The four apply methods return true to mean remove, and the per-leg method drops a flight if any
 * of them does. getFilterDates and isTimeLiesBetween back the departure-window check. Every method
 * first asks HanselCrashReporter for a patch and, when one is returned, returns the patch's result
 * instead of running its own body.
 */
package com.quanetia.android.activity.flights.multicity;

import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.SearchCriteria;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@HanselInclude
public class FlightMultiFilterUtils {

	/**
	 * Requires multicityCriteriaList.getList() to hold at least as many entries as filterList,
	 * because filter i is paired with criteria entry i; an empty filterList returns sortedListIntl
	 * unchanged.
	 */
	public static List<Flight> filterIntlMulticity(
			ArrayList<FlightsFilter> filterList,
			List<Flight> sortedListIntl, MulticitySearchcriteria multicityCriteriaList) {
		 PatchJoinPointBuilder patchJoinPointBuilder = new
		 PatchJoinPointBuilder();
		 Patch patch =
		 HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
		 "filterIntlMulticity" , ArrayList.class , List.class ,
		 MulticitySearchcriteria.class );
		 List<Flight> result ; 
		 if ( patch != null ) {
         result = (List<Flight>)
		 patch.apply(patchJoinPointBuilder.setClassOfMethod(
		 patch.getClassForPatch())
		 .setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
		 .setArguments(new Object[] {filterList, sortedListIntl, multicityCriteriaList})
		 .toPatchJoinPoint() ); }
		 else {
		ArrayList<SearchCriteria> list = multicityCriteriaList.getList();
		for (int i = 0; i < filterList.size(); i++) {
			FlightsFilter flightsFilter = filterList.get(i);
			SearchCriteria searchCriteria = list.get(i);
			// Slots 0 to 3 carry the nonstop, one-stop, two-plus and three-plus selections, which
			// applyStopsFilter reads by leg count.
			boolean stopCount[] = { false, false, false, false };

			if (flightsFilter.isNonStop())
				stopCount[0] = true;
			if (flightsFilter.isOneStop())
				stopCount[1] = true;
			if (flightsFilter.isTwoPlusStop())
				stopCount[2] = true;
			if (flightsFilter.isThreePlusStop())
				stopCount[3] = true;
			// Each pass gets the previous pass's output, so the filters narrow the list
			// cumulatively; for example, filter 0 may drop a flight on its first leg before filter
			// 1 ever checks its second leg.
			sortedListIntl = filterIntlMulticity(i, flightsFilter, sortedListIntl,
					searchCriteria.getDepartDate(), stopCount);
		}
		 result = sortedListIntl; }
		 return result ; 
	}

	/**
	 * Filters the International MULTICITY flights on the leg at the given
	 * index by stops (No Stops, One Stop, Two Stop, Three Stop), Airline
	 * names, departure times and multiple Airlines, and returns a filtered copy
	 */
	public static List<Flight> filterIntlMulticity(int index,
			final FlightsFilter flightsFilter, final List<Flight> sortedListIntl,
			final Date searchCriteriaDate,
			final boolean[] stopCount) {
		 PatchJoinPointBuilder patchJoinPointBuilder = new
		 PatchJoinPointBuilder();
		 Patch patch =
		 HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
		 "filterIntlMulticity" , Integer.TYPE, FlightsFilter.class , List.class ,
		 Date.class, boolean[].class);
		 List<Flight> result ;
		 if ( patch != null ) {
		 result = (List<Flight>)
		 patch.apply(patchJoinPointBuilder.setClassOfMethod(
		 patch.getClassForPatch())
		 .setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
		 .setArguments(new Object[] { index, flightsFilter, sortedListIntl, searchCriteriaDate,
		 stopCount}).toPatchJoinPoint() ); }
		 else {

		 result = null;

		// When there is nothing to filter, returns the very same list, null included, rather than
		// a copy.
		if (sortedListIntl == null || sortedListIntl.isEmpty()) {
			return sortedListIntl;
		}

		try {
			// Works on a copy so the caller's list is left as it was, and removes through the
			// iterator so the loop does not throw ConcurrentModificationException.
			result = new ArrayList<>(sortedListIntl);
			Iterator<Flight> iterator = result.iterator();
			while (iterator.hasNext()) {
				Flight item = iterator.next();

				boolean isToBeRemoved = false;

				ArrayList<MulticityLeg> mMulticityLegsList = item
						.getMulticityLegsList();
				MulticityLeg multicityLeg = null;
				// Flights with no multicity legs or a null entry at index are dropped; the size
				// check only rules out an empty list, so an index past the end throws and lands in
				// the catch below.
				if (mMulticityLegsList != null
						&& mMulticityLegsList.size() > 0
						&& (multicityLeg = mMulticityLegsList.get(index)) != null) {

					List<Leg> listLegs = multicityLeg
							.getMulticityLegs();
					// Each check returns true to reject; |= still evaluates all four, and a single
					// rejection removes the flight.
					isToBeRemoved = applyStopsFilter(stopCount,
							listLegs);
					isToBeRemoved |= applyNamesFilter(flightsFilter,
							listLegs);
					isToBeRemoved |= applyTimesFilter(flightsFilter,
							listLegs, searchCriteriaDate);
					isToBeRemoved |= applyMultiAirlineFilter(flightsFilter,
							listLegs);
				} else {
					isToBeRemoved = true;
				}

				if (isToBeRemoved) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
			// The loop stops at the first exception, and the copy is returned filtered only as far
			// as it got.
			CleartripUtils.handleException(e);
		} }
		return result ; 

	}

	/**
	 * Returns true, removing the flight, only when the multi-airline flag is set and the legs use
	 * more than one airline; an exception inside the try also falls through to true.
	 */
	private static boolean applyMultiAirlineFilter(FlightsFilter flightsFilter,
			List<Leg> item) {
		PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
		Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
				  "applyMultiAirlineFilter" , FlightsFilter.class ,
				  List.class);
		boolean result = false;
			if ( patch != null ) {
			result = Conversions.booleanValue(patch.apply(patchJoinPointBuilder
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
					.setArguments(new Object[] { flightsFilter, item } ).toPatchJoinPoint() )); }
			else {
		try {
			if (!flightsFilter.isMultiAirline()) {
				return false;
			}
			if (!isMultipleAirlineIntlMulticity(item)) {
				return false;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		result = true; }
		return result;
	}

	/**
	 * Returns false (keep) when no departure windows are selected; otherwise false only if the
	 * first leg departs inside at least one selected window. A parse failure, an empty leg list or
	 * any other exception leaves result at true, so the flight is removed.
	 */
	private static boolean applyTimesFilter(FlightsFilter flightsFilter,
			List<Leg> item, Date searchCriteriaDate) {
		PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
		Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
				  "applyTimesFilter" , FlightsFilter.class , List.class ,
				  Date.class);
		boolean result = true;
			if ( patch != null ) { result = 
			Conversions.booleanValue(patch.apply(patchJoinPointBuilder
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
					.setArguments(new Object[] { flightsFilter, item, searchCriteriaDate })
					.toPatchJoinPoint() )); }
			else {

		try {
			boolean isToBeRemoved;
			List<Integer> arrayListday = flightsFilter
					.getDeptProgressValue();

			if (arrayListday != null && arrayListday.size() > 0) {
				Leg leg = item.get(0);
				String time = leg.getDp();
				String date = leg.getDpd();
				// The date and time strings are joined with no separator, so dpd must be in
				// dd/MM/yyyy form and dp in HH:mm form, for example a time of 06:30 placed
				// directly after the date.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd/MM/yyyyHH:mm", Locale.US);
				Date itemDate = dateFormat.parse(date + time);

				for (int i = 0; i < arrayListday.size(); i++) {
					Integer value = arrayListday.get(i);
					// Windows are built on the search date's day, not the leg's, so a leg
					// departing on another day never matches. Example: value 2 gives 06:00 to
					// 11:00, and a 09:15 departure on that day makes this method return false.
					Date datesarray[] = getFilterDates(value,
							searchCriteriaDate);
					isToBeRemoved = isTimeLiesBetween(
							datesarray[0], datesarray[1],
							itemDate);
					if (isToBeRemoved)
						return false;
				}
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		} }
		return result; 
	}

	/**
	 * Keeps the flight (returns false) when no names are selected or when any one leg's airline
	 * code is among them; otherwise, or on an exception, returns true.
	 */
	private static boolean applyNamesFilter(FlightsFilter flightsFilter,
			List<Leg> item) {
		PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
		Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
				  "applyNamesFilter" , FlightsFilter.class , List.class);
		boolean result;
			if ( patch != null ) { result = Conversions.booleanValue(patch.apply(patchJoinPointBuilder
					.setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
					.setArguments(new Object[] { flightsFilter, item }).toPatchJoinPoint() )); }
			else {
				result = true; 
		try {
			Set<String> setNames = flightsFilter.getAirlineNames();

			if (setNames != null && setNames.size() > 0) {
				Set<String> setTemp = new HashSet<String>();
				for (String name : setNames) {
					// Selections are upper-cased but the codes from getAc are compared as they
					// are, so a lower-case code on a leg never matches.
					setTemp.add(name.toUpperCase());
				}

				for (Leg leg : item) {
					String airlineName = leg.getAc();
					if (setTemp.contains(airlineName) ||
						// a "9W-K" selection also matches "S2" legs
						(setTemp.contains("9W-K") && airlineName.equalsIgnoreCase("S2")))
						return false;
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		} }
		return result; 
	}

	/**
	 * Returns false when no stop option is set. Otherwise the leg count picks the slot: 1 leg
	 * reads slot 0, 2 legs slot 1, 3 legs slot 2, and 4 or more slot 3, and the flight is kept if
	 * that slot is set. Example: with only nonstop set, 2 legs read slot 1, which is false, so the
	 * result is true.
	 */
	private static boolean applyStopsFilter(boolean[] stopCount, List<Leg> item) {
		
		PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
		Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
				  "applyStopsFilter" , boolean[].class , List.class);
		boolean result = false;
			if ( patch != null ) {
				result = Conversions.booleanValue(patch.apply(patchJoinPointBuilder.setClassOfMethod(
				patch.getClassForPatch())
				.setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
				.setArguments(new Object[] { stopCount, item })
				.toPatchJoinPoint() )); }
			else { 
			
			try {
			if (!stopCount[0] && !stopCount[1] && !stopCount[2]
					&& !stopCount[3])
				return false;

			int stopType = item.size();
			if (stopType > 3) {
				if (stopCount[3])
					return false;

			} else {
				// An empty leg list gives index -1, which throws; after the catch the method
				// returns true.
				if (stopCount[stopType - 1])
					return false;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
			result = true; }
			return result;

	}

	/**
	 * Returns true as soon as a leg's airline code differs, ignoring case, from the code before
	 * it; an empty list, a single leg or all-equal codes give false.
	 */
	private static boolean isMultipleAirlineIntlMulticity(List<Leg> item) {
			PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
			Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
                                   "isMultipleAirlineIntlMulticity",
				  List.class);
			boolean result; 
			if ( patch != null ) {
			result = Conversions.booleanValue(patch.apply(patchJoinPointBuilder.setClassOfMethod(
					patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
					.setArguments(new Object[] { item }).toPatchJoinPoint())); }
			else {
				 String temp = null; 
			for (Leg leg : item) {
				String airlineName = leg.getAc();
				if (temp != null) {
					if (!temp.equalsIgnoreCase(airlineName)) {
						return true;
					} else {
						temp = airlineName;
					}
				} else
					temp = airlineName;
			 }
			 result = false; }
			
			return result ;
			
}


	/**
	 * Maps value 1 to 00:00–07:00, 2 to 06:00–11:00, 3 to 11:00–18:00 and 4 to 17:00–23:59 on
	 * searchCriteriaDate's day, so windows 1 and 2, and windows 3 and 4, overlap by an hour. Any
	 * other value leaves both entries null.
	 */
	private static Date[] getFilterDates(Integer integer,
			Date searchCriteriaDate) {
		PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
		Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class, "getFilterDates" , Integer.class, Date.class);
		Date[] result;
		if ( patch != null ) {
		result = (Date[]) patch.apply(patchJoinPointBuilder.setClassOfMethod(
		patch.getClassForPatch())
		.setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
		.setArguments(new Object[] { integer, searchCriteriaDate })
		.toPatchJoinPoint()); }
		else { Calendar cal = Calendar.getInstance();
		Date listOfDepDates[] = new Date[2];
		// Only hour and minute are set below, so seconds and milliseconds carry over from
		// searchCriteriaDate, and the calendar works in the default time zone.
		cal.setTime(searchCriteriaDate);
		Date startDateap1 = null;
		Date endDateap1 = null;
		switch (integer) {
		case 1:
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			startDateap1 = cal.getTime();
			cal.set(Calendar.HOUR_OF_DAY, 7);
			cal.set(Calendar.MINUTE, 0);
			endDateap1 = cal.getTime();
			break;
		case 2:
			cal.set(Calendar.HOUR_OF_DAY, 6);
			cal.set(Calendar.MINUTE, 0);
			startDateap1 = cal.getTime();
			cal.set(Calendar.HOUR_OF_DAY, 11);
			cal.set(Calendar.MINUTE, 0);
			endDateap1 = cal.getTime();
			break;
		case 3:
			cal.set(Calendar.HOUR_OF_DAY, 11);
			cal.set(Calendar.MINUTE, 0);
			startDateap1 = cal.getTime();
			cal.set(Calendar.HOUR_OF_DAY, 18);
			cal.set(Calendar.MINUTE, 0);
			endDateap1 = cal.getTime();
			break;
		case 4:
			cal.set(Calendar.HOUR_OF_DAY, 17);
			cal.set(Calendar.MINUTE, 0);
			startDateap1 = cal.getTime();
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			endDateap1 = cal.getTime();
			break;
		}
		listOfDepDates[0] = startDateap1;
		listOfDepDates[1] = endDateap1;
		result = listOfDepDates; }
		return result;
	}


	/**
	 * applyTimesFilter treats true as a match that keeps the flight; a null mainTime also throws
	 * here and yields false.
	 */
	public static boolean isTimeLiesBetween(Date startTime, Date endTime,
			Date mainTime) {
		PatchJoinPointBuilder patchJoinPointBuilder = new PatchJoinPointBuilder();
		Patch patch = HanselCrashReporter.getPatch(FlightMultiFilterUtils.class,
				  "isTimeLiesBetween" , Date.class , Date.class ,
				  Date.class);
		boolean result; 
		if ( patch != null ) {result = Conversions.booleanValue(
				 patch.apply(patchJoinPointBuilder
				 .setClassOfMethod(patch.getClassForPatch())
				 .setMethod(patch.getMethodForPatch()).setTarget(FlightMultiFilterUtils.class)
				 .setArguments(new Object[] { startTime, endTime, mainTime })
				 .toPatchJoinPoint() )); }
				 else { 
		try {
			// Both bounds are inclusive, so a departure exactly at 00:00 or 07:00 matches
			// window 1. A null bound makes Date.after or Date.before throw, and the catch then
			// yields false.
			if (!mainTime.before(startTime) && !mainTime.after(endTime)) {
				return true;
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		result = false; }
		return result; 
	}
}
