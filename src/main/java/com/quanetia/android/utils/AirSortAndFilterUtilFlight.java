package com.quanetia.android.utils;

import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Sorting and personalisation for air search results.
 */
@HanselInclude
public class AirSortAndFilterUtilFlight {

	@HanselInclude
	public enum SearchComparators {
		price, time,airlinecode,stops,displayPrice,duration
	};

	/**
	 * Sort the flights as per some criteria
	 * @param flights
	 * @param comparator
	 */
	public static void sortFlights(List<Flight> flights,
			SearchComparators comparator) {
		// Collections.sort is stable, so equal flights keep their input order. A null criterion
		// gives a null comparator, which means natural ordering.
		Collections.sort(flights, getAirSearchSortComparator(comparator));
	}

	/**
	 * Function to get a comparator based on a particular criteria.
	 * @param comparator
	 */
	private static Comparator<Flight> getAirSearchSortComparator(
			SearchComparators comparator) {
		Comparator<Flight> returnComparator = null;
		if (comparator != null)
			switch (comparator) {
			case price:
				returnComparator = AirSearchSortComparatorFlight.AIR_PRICE_COMPARATOR;
				break;
			case displayPrice:
				returnComparator = AirSearchSortComparatorFlight.AIR_DISPLAY_PRICE_COMPARATOR;
				break;
			case time:
				returnComparator = AirSearchSortComparatorFlight.AIR_DEPART_TIME_COMPARATOR;
				break;
			case airlinecode:
				returnComparator = AirSearchSortComparatorFlight.AIR_AIRLINE_COMPARATOR;
				break;
			case stops:
				returnComparator = AirSearchSortComparatorFlight.AIR_STOPS_COMPARATOR;
				break;
			case duration:
				returnComparator = AirSearchSortComparatorFlight.AIR_DURATION_COMPARATOR;
				break;
			default:
				break;
			}
		return returnComparator;

	}

	
	/**Function to personalise last booking airline on Top in onward result
	 * @param flights
	 * @param airPersonalizationKey
	 */
	public static void sortbyPersonalisation(List<Flight> flights,
			final String airPersonalizationKey) {
		// Only a flight whose key equals airPersonalizationKey is ranked. Every other pair
		// compares as 0, and the stable sort keeps their order. A one-leg flight "AI"/"101" with
		// hbag gives "AI_101_1".
		Collections.sort(flights, new Comparator<Flight>() {
			public int compare(Flight left, Flight right) {
				int returnInt = 0;
				List<Leg> ltleg = left.getLegs();
				String hbag = left.getisHbag() ? "1" : "0";
				StringBuilder leftSb = new StringBuilder();
				for (Leg leg : ltleg) {
					leftSb.append(leg.getAc() + "_" + leg.getFn() + "_");
				}
				leftSb.append(hbag);

				if (airPersonalizationKey.equals(leftSb.toString())) {
					// Marks the flight as last booked as a side effect of sorting.
					left.setIsLastbooked(true);
					returnInt = -1;

				}
				{
					//right
					List<Leg> ltright = right.getLegs();
					// Here "_" follows every leg, the same as in the left-side text.
					StringBuilder rightlegSb = new StringBuilder();
					for (Leg leg : ltright) {
						rightlegSb
								.append(leg.getAc() + "_" + leg.getFn() + "_");
					}
					hbag = right.getisHbag() ?  "1" : "0";
					rightlegSb.append(hbag);
					if (airPersonalizationKey.equals(rightlegSb.toString())) {
						right.setIsLastbooked(true);
						returnInt += 1;
					}
				}
				return returnInt;
			}
		});
	
	}

	/**Function to personalise last booking airline on Top in return result
	 *  for international flights
	 * @param itineraries
	 * @param airPersonalizationKey
	 */
	public static ArrayList<ArrayList<Flight>> getIntlPersonalizatonLis(
			ArrayList<ArrayList<Flight>> itineraries, String airPersonalizationKey) {
		
		// Any exception, such as a null key, goes to handleException and itineraries is returned
		// unchanged.
		try {
			
			outer:
			for(int i =0;i< itineraries.size();i++){
				 ArrayList<Flight> oneTicketTrips= itineraries.get(i);
						 
				for(int j =0 ;j < oneTicketTrips.size();j++){
					Flight flight = oneTicketTrips.get(j);
					List<Leg> lt = flight.getLegs();
					String hbag = flight.getisHbag() ? "1" : "0";
					StringBuilder sb = new StringBuilder();
					for (Leg leg : lt) {
						sb.append(leg.getAc() + "_" + leg.getFn() + "_");
					}
					sb.append(hbag);
					if (airPersonalizationKey.equals(sb.toString())) {
						flight.setIsLastbooked(true);
						// Returns a new outer list with the matched flight alone at index 0. The
						// input list and the original itinerary are left in place.
						if(oneTicketTrips.size()>1){
							ArrayList<Flight> item = new ArrayList<Flight>();
							item.add(flight);
							ArrayList<ArrayList<Flight>> returnItn = new ArrayList<ArrayList<Flight>>(itineraries);
							returnItn.add(0, item);
							return returnItn;
						}else{
						// Mutates the input list: the old first itinerary moves to index i.
						Collections.swap(itineraries, i, 0);
						// stop searching once the matching itinerary is moved to the top
						break outer;
						}
					}
					
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
		return itineraries;
	
	}
}
