/*
 * Static comparators order flight search results by price, first-leg departure time, airline code,
 * stop count or duration, each breaking ties on further keys. Prices, stop counts and durations
 * are held as strings and parsed on every comparison. Departure times are "HH:MM" strings from the
 * first leg, split on ':' and compared by hour, then by minute. The price-first comparators and
 * the airline and stops tie-breaks go through two private helpers with identical bodies.
 */
package com.quanetia.android.utils;

import com.quanetia.android.model.flights.domestic.Flight;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Comparator;

@HanselInclude
public class AirSearchSortComparatorFlight {
	/**
	 * Sorts ascending by parsed price, then by first-leg departure time; for example "2500" and
	 * "2500.0" tie at 2500.0, so a "06:30" departure sorts before "07:05".
	 */
	public final static Comparator<Flight> AIR_PRICE_COMPARATOR = new Comparator<Flight>() {
		int compareFlights(Flight left, Flight right) {
			return comparePriceAndDepartTime(left,right);
		}
		
		
		public int compare(Flight left, Flight right) {
			return compareFlights(left,right);
		}
	};

	/**
	 * A non-numeric price makes Double.parseDouble throw NumberFormatException, which escapes the
	 * comparator and ends the surrounding sort.
	 */
	private static int comparePriceAndDepartTime(Flight left, Flight right){
		int returnInt = Double.valueOf(Double.parseDouble(left.getPr()))
				.compareTo(Double.valueOf(Double.parseDouble(right.getPr())));
		if(returnInt == 0) {
			String time1 = left.getLegs().get(0).getDp();
			String time2 = right.getLegs().get(0).getDp();
			String[] parts1 = time1.split(":");
			String[] parts2 = time2.split(":");
			
			String time1hr = parts1[0];
			String time2hr = parts2[0];
			// Hours compare as integers, so "9:15" precedes "10:00", which a plain string
			// comparison would reverse.
			int returnInt1 = Integer.valueOf(time1hr).compareTo(Integer.valueOf(time2hr));
			if(returnInt1 == 0){
				// The minute part is only read when the hours tie, so a time with no ':' fails
				// here only on an hour tie.
				String time1min = parts1[1];
				String time2min = parts2[1];
				returnInt1 = Integer.valueOf(time1min).compareTo(Integer.valueOf(time2min));
			}
			return returnInt1;
		} else {
			return returnInt;
		}
	}
	

	/**
	 * Reads getPr() just as AIR_PRICE_COMPARATOR does, so both produce the same order.
	 */
	public final static Comparator<Flight> AIR_DISPLAY_PRICE_COMPARATOR = new Comparator<Flight>() {
		int compareFlights(Flight left, Flight right) {
			return compareDisplayPriceAndDepartTime(left,right);
		}
		
		
		public int compare(Flight left, Flight right) {
			return compareFlights(left,right);
		}
	};
	
	/**
	 * Used as the tie-break by the airline and stops comparators.
	 */
	private static int compareDisplayPriceAndDepartTime(Flight left, Flight right){
		int returnInt = Double.valueOf(Double.parseDouble(left.getPr()))
				.compareTo(Double.valueOf(Double.parseDouble(right.getPr())));
		if(returnInt == 0) {
			String time1 = left.getLegs().get(0).getDp();
			String time2 = right.getLegs().get(0).getDp();
			String[] parts1 = time1.split(":");
			String[] parts2 = time2.split(":");
			
			String time1hr = parts1[0];
			String time2hr = parts2[0];
			int returnInt1 = Integer.valueOf(time1hr).compareTo(Integer.valueOf(time2hr));
			if(returnInt1 == 0){
				String time1min = parts1[1];
				String time2min = parts2[1];
				returnInt1 = Integer.valueOf(time1min).compareTo(Integer.valueOf(time2min));
			}
			return returnInt1;
		} else {
			return returnInt;
		}
	}
	
	
	/**
	 * String.compareTo orders by UTF-16 code unit and is case-sensitive, so "Zebra" sorts before
	 * "apple".
	 */
	public final static Comparator<String> ALPHABETICAL_COMPARATOR = new Comparator<String>() {
		int compareStrings(String str1, String str2) {
			return str1.compareTo(str2);
		}


		public int compare(String str1, String str2) {
			return compareStrings(str1,str2);
		}
	};
	/**
	 * Orders by first-leg departure hour, then minute, then price. Here the price is parsed as a
	 * double, so a price like "1500.50" compares by value when the times tie.
	 */
	public final static Comparator<Flight> AIR_DEPART_TIME_COMPARATOR = new Comparator<Flight>() {
		int compareFlights(Flight left, Flight right) {
			String time1 = left.getLegs().get(0).getDp();
			String time2 = right.getLegs().get(0).getDp();
			String[] parts1 = time1.split(":");
			String[] parts2 = time2.split(":");
			
			String time1hr = parts1[0];
			String time2hr = parts2[0];
			int returnInt = Integer.valueOf(time1hr).compareTo(Integer.valueOf(time2hr));
			if(returnInt == 0){
				String time1min = parts1[1];
				String time2min = parts2[1];
				returnInt = Integer.valueOf(time1min).compareTo(Integer.valueOf(time2min));
				if(returnInt == 0){
					returnInt = Double.valueOf(Double.parseDouble(left.getPr())).compareTo(
							Double.valueOf(Double.parseDouble(right.getPr())));
					
				}
			}
			return returnInt;
		}
		
		public int compare(Flight left, Flight right) {
			return compareFlights(left,right);
		}
	};
	
	public final static Comparator<Flight> AIR_AIRLINE_COMPARATOR = new Comparator<Flight>() {
		int compareFlights(Flight left, Flight right) {
			// Airline codes of the first legs compare lexicographically; equal codes fall back to
			// price and then departure time.
			int returnInt = left.getLegs().get(0).getAc().compareTo(right.getLegs().get(0).getAc());
			
			if(returnInt == 0) {
				returnInt = compareDisplayPriceAndDepartTime(left, right);
			} 
			return returnInt;
		}

		public int compare(Flight left, Flight right) {
			return compareFlights(left,right);
		}
	};
	
	public final static Comparator<Flight> AIR_STOPS_COMPARATOR = new Comparator<Flight>() {
		int compareFlights(Flight left, Flight right) {
			// Stop counts are parsed to int so that "10" sorts after "2"; equal counts fall back
			// to price and then time.
			int returnInt = Integer.valueOf(Integer.parseInt(left.getLegs().get(0).getS())).compareTo(
					Integer.valueOf(Integer.parseInt(right.getLegs().get(0).getS())));
			if(returnInt ==0) {
				returnInt = compareDisplayPriceAndDepartTime(left, right);
				
			}
			return returnInt;
		}

		public int compare(Flight left, Flight right) {
			return compareFlights(left,right);
		}
	};
	
	
	public final static Comparator<Flight> AIR_DURATION_COMPARATOR = new Comparator<Flight>() {
		int compareFlights(Flight left, Flight right) {
			// Duration is parsed as a long. Ties are broken by price only, so flights equal in
			// both return 0 and keep their input order, because Collections.sort is stable.
			int returnInt = Long.valueOf(Long.parseLong(left.getDr())).compareTo(
					Long.valueOf(Long.parseLong(right.getDr())));
			if(returnInt ==0) {
				returnInt = Double.valueOf(Double.parseDouble(left.getPr())).compareTo(
						Double.valueOf(Double.parseDouble(right.getPr())));
				
			}
			return returnInt;
		}

		public int compare(Flight left, Flight right) {
			return compareFlights(left,right);
		}
	};
	
}
