/*
 * Sorts a list of flights in place by price, departure time or duration, chosen by an enum.
 * sortFlights asks getAirSearchSortComparator for a comparator. That method reuses the shared
 * duration comparator or builds a price-first or time-first one. The price-first and time-first
 * comparators each break ties with the other key. Departure time comes from the first leg as an
 * hours:minutes string.
 */
package com.quanetia.android.utils;

import com.quanetia.android.model.flights.domestic.Flight;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * API V2 Sort Flights utility class
 */
@HanselInclude
public class AirIntlSortFlightJsonV2Util {

    @HanselInclude
    public enum IntlSearchComparators {
        intlPrice,
        intlTime,
        intlDuration,
    }

    /**
     * Collections.sort is stable and changes the passed list; flights that compare equal under the
     * chosen comparator keep their relative order.
     */
    public static void sortFlights(List<Flight> flights, IntlSearchComparators comparator) {
        Collections.sort(flights, getAirSearchSortComparator(comparator, flights));
    }

    private static Comparator<Flight> getAirSearchSortComparator(IntlSearchComparators comparator, List<Flight> flights) {
        Comparator<Flight> flightComparator = null;

        // A null choice leaves the comparator null, which Collections.sort treats as a request for
        // natural ordering.
        if (comparator != null) {
            switch (comparator) {

                case intlDuration:
                    flightComparator = AirIntlSortComparatorFlight.AIR_DURATION_COMPARATOR_JSONV2;
                    break;

                case intlPrice:
                    flightComparator = getPriceComparator(flights);
                    break;

                case intlTime:
                    flightComparator = getDepartTimeComparator(flights);
                    break;
            }
        }
        return flightComparator;
    }

    private static Comparator<Flight> getPriceComparator(List<Flight> listFlights) {
        return new Comparator<Flight>() {
            @Override
            public int compare(Flight lhs, Flight rhs) {
                return compareByPriceThenDepartTime(lhs, rhs);
            }

            public int compareByPriceThenDepartTime(Flight flight1, Flight flight2) {
                int result = (Double.valueOf(Double.parseDouble(flight1.getPr())).compareTo(Double.valueOf(Double.parseDouble(flight2.getPr()))));
                if (result == 0) {
                    // Departure is split on ':' and the hour and minute parts are compared as
                    // integers, so "9:05" sorts before "10:00" although a plain string comparison
                    // would not. Each flight needs at least one leg and a colon in the value,
                    // otherwise get(0) or index 1 throws.
                    String[] firstTime = flight1.getLegs().get(0).getDp().split(":");
                    String[] secondTime = flight2.getLegs().get(0).getDp().split(":");
                    // Example: with equal prices and departures 06:30 and 06:15, the hours tie at
                    // 6, then minutes 30 against 15 give a positive result, so the second flight
                    // comes first.
                    result = (Integer.valueOf(firstTime[0]).compareTo(Integer.valueOf(secondTime[0])));
                    if (result == 0) {
                        return (Integer.valueOf(firstTime[1]).compareTo(Integer.valueOf(secondTime[1])));
                    }
                    return result;
                }
                return result;
            }
        };
    }

    private static Comparator<Flight> getDepartTimeComparator(List<Flight> flights) {
        return new Comparator<Flight>() {
            @Override
            public int compare(Flight lhs, Flight rhs) {
                return compareByDepartTimeThenPrice(lhs, rhs);
            }

            public int compareByDepartTimeThenPrice(Flight flight1, Flight flight2) {
                String[] firstTime = flight1.getLegs().get(0).getDp().split(":");
                String[] secondTime = flight2.getLegs().get(0).getDp().split(":");
                // Time-first order compares hours, then minutes, and uses price only as the last
                // tie-break.
                int result = (Integer.valueOf(firstTime[0]).compareTo(Integer.valueOf(secondTime[0])));
                if (result == 0) {
                    result = (Integer.valueOf(firstTime[1]).compareTo(Integer.valueOf(secondTime[1])));
                    if (result == 0) {
                        return (Double.valueOf(Double.parseDouble(flight1.getPr())).compareTo(Double.valueOf(Double.parseDouble(flight2.getPr()))));
                    }
                    return result;
                }
                return result;
            }
        };
    }
}
