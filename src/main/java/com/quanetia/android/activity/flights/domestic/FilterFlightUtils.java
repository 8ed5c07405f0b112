/*
 * Narrows a list of flight results to those matching a FlightsFilter by chaining FilterResultsImpl
 * calls, each taking the previous call's output: stops first, then time, then airline names, then
 * the multi-airline setting. One method ends with the domestic multi-airline filter. The two
 * international methods (round trip and one way) first turn the filter's stop checkboxes into an
 * array of allowed stop counts. Each method instead returns a patch's result when
 * HanselCrashReporter has one registered for it. The only shared state is the constant stopsList.
 */
package com.quanetia.android.activity.flights.domestic;

import android.util.Log;

import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.utils.FilterResultsImpl;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Date;
import java.util.List;

@HanselInclude
public class FilterFlightUtils {

	/**
	 * Stop counts indexed by option: 0 is non-stop, 1 is one stop, 2 is two-plus and 3 is
	 * three-plus. The international methods copy entries from here into validStops.
	 */
	private static int[] stopsList = { 0, 1, 2, 3 };

	public static List<Flight> filterFlightsResults(FlightsFilter filter, List<Flight> flight, boolean isArrivalTime) {

		Patch patch = HanselCrashReporter.getPatch(FilterFlightUtils.class, "filterFlightsResults", FlightsFilter.class, List.class, boolean.class);
		if(patch != null){
			 	      return (List<com.quanetia.android.model.flights.domestic.Flight>) patch.apply( new  PatchJoinPoint.PatchJoinPointBuilder()
				      					.setClassOfMethod( patch.getClassForPatch() ) 
				      					.setMethod(patch.getMethodForPatch()) 
				      					.setTarget(FilterFlightUtils.class) 
				      					.setArguments(new Object[] {filter, flight, new Boolean(isArrivalTime)})
				      					.toPatchJoinPoint());
		}else {
			
		      // Only the non-stop setting is read on this path; the filter's other stop options
		      // play no part here.
		      List<Flight> stopFilteredFlights = FilterResultsImpl.applyStopFilter(flight, filter.isNonStop());

		      List<Flight> timeFilteredFlights;

		      // isArrivalTime picks which slider value drives the time filter: the arrival value
		      // when true, otherwise the departure value.
		      if (!isArrivalTime) {
		          timeFilteredFlights = FilterResultsImpl.applyTimeFilter(stopFilteredFlights, filter.getDeptProgressValue());
		      } else {
		          timeFilteredFlights = FilterResultsImpl.applyTimeFilter(stopFilteredFlights, filter.getArrProgressValue());
		      }

		      List<Flight> airlineFilteredFlights = FilterResultsImpl.applyAirlineFilter(timeFilteredFlights, filter.getAirlineNames());
		      // Multi-airline filtering runs last, on the list already narrowed by airline names.
		      List<Flight> itineraryCountFilteredFlights = FilterResultsImpl.applyMultiAirlineFilterDomestic(airlineFilteredFlights, filter.isMultiAirline(), false);
		      return itineraryCountFilteredFlights;
			
		}
	}

	/*
	 * Filter intl round trip results
	 */

	public static List<Flight> filterIntlRoundTripFlights(FlightsFilter filter, PreferencesManager prefMgr, List<Flight> flights) {

		Patch patch = HanselCrashReporter.getPatch(FilterFlightUtils.class, "filterIntlRoundTripFlights", FlightsFilter.class, PreferencesManager.class, List.class);
		if(patch != null){
			 	      return (List<com.quanetia.android.model.flights.domestic.Flight>) patch.apply( new  PatchJoinPoint.PatchJoinPointBuilder()
				      					.setClassOfMethod( patch.getClassForPatch() ) 
				      					.setMethod(patch.getMethodForPatch()) 
				      					.setTarget(FilterFlightUtils.class) 
				      					.setArguments(new Object[] {filter, prefMgr, flights})
				      					.toPatchJoinPoint());
		}else {
			
		      // Both dates come from the stored search criteria rather than from the arguments, so
		      // prefMgr must already hold the current search.
		      Date onward_date = prefMgr.getSearchCriteria().getDepartDate();
		      Date return_date = prefMgr.getSearchCriteria().getReturnDate();

		      List<Flight> airlineFilteredFlights;

		      // The array is sized by counting the selected options first. The fill below tests
		      // the same options in the same order, so count never passes the array's length.
		      // Three-plus stops is not read on this round-trip path.
		      int stop = 0;
		      if(filter.isNonStop())
		      {
		          stop++;
		      }
		      if(filter.isOneStop())
		      {
		          stop++;
		      }
		      if(filter.isTwoPlusStop())
		      {
		          stop++;
		      }

		      int[] validStops = new int[stop];
		      int count = 0;
		      if(filter.isNonStop())
		      {
		          validStops[count++] = stopsList[0];
		      }
		      if(filter.isOneStop())
		      {
		          validStops[count++] = stopsList[1];
		      }

		      // Set whenever two-plus is selected. For example, non-stop plus two-plus gives
		      // validStops {0, 2} with isMorethanTwo true.
		      boolean isMorethanTwo = false;
		      if(filter.isTwoPlusStop())
		      {
		          validStops[count++] = stopsList[2];
		          isMorethanTwo = true;
		      }

		      // Stop filtering only applies when some, but not all, stop options are selected
		      boolean ifJsonV2StopFilter = false;
		      // Example: all three selected gives length 3, so no stop filtering. None selected
		      // gives length 0, so every flight also passes this step unchanged.
		      if(validStops.length > 0 && validStops.length < 3)
		      {
		          ifJsonV2StopFilter = true;
		      }

		      if (ifJsonV2StopFilter) {
		          Log.i("Flights", "JSON V2 Filtering");
		          List<Flight> stopsFilteredFlight = FilterResultsImpl.applyInternationalJSONV2TwoWayStopsFilter(flights, validStops, isMorethanTwo);
		          flights = stopsFilteredFlight;
		      }

		      List<Flight> timeFilteredFlights;
		      // The round-trip time filter receives both dates and both slider values, one pair
		      // for each leg.
		      timeFilteredFlights = FilterResultsImpl.applyInternationalTimeFilterJsonV2(flights, onward_date, return_date, filter.getDeptProgressValue(), filter.getArrProgressValue());

		      // Passes true as the third argument, where the one-way method passes false.
		      airlineFilteredFlights = FilterResultsImpl.applyInternationalAirlineFilterJsonV2(timeFilteredFlights, filter.getAirlineNames(), true);
		      List<Flight> itineraryCountFilteredFlights = FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(airlineFilteredFlights, filter.isMultiAirline());
		      return itineraryCountFilteredFlights;
			
		}
	}

	/*
	 * Filter intl oneway results
	 */
	public static List<Flight> filterIntlOneWayFlights(FlightsFilter filter, Date onward_date, List<Flight> flights) {

		Patch patch = HanselCrashReporter.getPatch(FilterFlightUtils.class, "filterIntlOneWayFlights", FlightsFilter.class, Date.class, List.class);
		if(patch != null){
			 	      return (List<com.quanetia.android.model.flights.domestic.Flight>) patch.apply( new  PatchJoinPoint.PatchJoinPointBuilder()
				      					.setClassOfMethod( patch.getClassForPatch() ) 
				      					.setMethod(patch.getMethodForPatch()) 
				      					.setTarget(FilterFlightUtils.class) 
				      					.setArguments(new Object[] {filter, onward_date, flights})
				      					.toPatchJoinPoint());
		}else {
			
		      // Same counting pattern as the round-trip method, but with four options, so
		      // validStops holds up to four entries.
		      int stop = 0;
		      if(filter.isNonStop())
		      {
		          stop++;
		      }
		      if(filter.isOneStop())
		      {
		          stop++;
		      }
		      if(filter.isTwoPlusStop())
		      {
		          stop++;
		      }
		      if(filter.isThreePlusStop())
		      {
		          stop++;
		      }

		      int[] validStops = new int[stop];
		      int count = 0;
		      if(filter.isNonStop())
		      {
		          validStops[count++] = stopsList[0];
		      }
		      if(filter.isOneStop())
		      {
		          validStops[count++] = stopsList[1];
		      }

		      // isMorethanTwo ends up true whenever two-plus or three-plus is selected: two-plus
		      // alone sets it here, and three-plus sets it below in any case. For example,
		      // one-stop plus three-plus gives validStops {1, 3} with the flag true.
		      boolean isMorethanTwo = false;
		      if(filter.isTwoPlusStop())
		      {
		          validStops[count++] = stopsList[2];
		          if(!filter.isThreePlusStop())
		          {
		              isMorethanTwo = true;
		          }
		      }

		      if(filter.isThreePlusStop())
		      {
		          validStops[count++] = stopsList[3];
		          isMorethanTwo = true;
		      }

		      // Stop filtering only applies when some, but not all, stop options are selected
		      boolean ifJsonV2StopFilter = false;
		      // Four entries means every stop count is allowed, so the stop filter is skipped,
		      // just as it is when nothing is selected.
		      if(validStops.length > 0 && validStops.length < 4)
		      {
		          ifJsonV2StopFilter = true;
		      }

		      if (ifJsonV2StopFilter) {
		          List<Flight> stopsFilteredFlight = FilterResultsImpl.applyInternationalJSONV2OneWayStopsFilter(flights, validStops, isMorethanTwo);
		          flights = stopsFilteredFlight;
		      }

		      List<Flight> timeFilteredFlights;
		      // Only the departure slider applies to one-way results, measured against
		      // onward_date.
		      timeFilteredFlights = FilterResultsImpl.applyInternationalTimeFilterOneWayJsonV2(flights, onward_date, filter.getDeptProgressValue());

		      List<Flight> airlineFilteredFlights = FilterResultsImpl.applyInternationalAirlineFilterJsonV2(timeFilteredFlights, filter.getAirlineNames(), false);
		      List<Flight> itineraryCountFilteredFlights = FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(airlineFilteredFlights, filter.isMultiAirline());
		      return itineraryCountFilteredFlights;
			
		}
	}

}
