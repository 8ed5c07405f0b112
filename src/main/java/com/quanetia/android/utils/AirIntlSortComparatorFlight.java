/*
 * Holds two comparators, one for the international and one for the domestic flight model. Both
 * order flights by duration ascending and break ties by price ascending, parsing the string
 * getters on every comparison.
 */
package com.quanetia.android.utils;

import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.international.InternationalFlight;

import java.util.Comparator;

/**
 * Sort Flights according to Duration
 */

public class AirIntlSortComparatorFlight {

    public static final Comparator<InternationalFlight> AIR_DURATION_COMPARATOR = new Comparator<InternationalFlight>() {
        @Override
        public int compare(InternationalFlight lhs, InternationalFlight rhs) {
            return compareByDurationThenPrice(lhs, rhs);
        }

        public int compareByDurationThenPrice(InternationalFlight lhs, InternationalFlight rhs) {
            // Duration is parsed as a long, so a blank or non-numeric value throws
            // NumberFormatException and aborts the sort. Example: durations 7200 and 5400 give a
            // positive result, which places the second flight first.
            int result = (Long.valueOf(Long.parseLong(lhs.getDr())).compareTo(Long.valueOf(Long.parseLong(rhs.getDr()))));
            if (result == 0) {
                // Equal durations fall back to price parsed as a double; flights equal on both
                // compare as 0 and keep their input order under a stable sort.
                return (Double.valueOf(Double.parseDouble(lhs.getPr())).compareTo(Double.valueOf(Double.parseDouble(rhs.getPr()))));
            }
            return result;
        }
    };
    public static final Comparator<Flight> AIR_DURATION_COMPARATOR_JSONV2 = new Comparator<Flight>() {
        @Override
        public int compare(Flight lhs, Flight rhs) {
            return compareByDurationThenPrice(lhs, rhs);
        }

        public int compareByDurationThenPrice(Flight lhs, Flight rhs) {
            // Same logic as above for the domestic model, which AirIntlSortFlightJsonV2Util uses
            // for its duration choice.
            int result = (Long.valueOf(Long.parseLong(lhs.getDr())).compareTo(Long.valueOf(Long.parseLong(rhs.getDr()))));
            if (result == 0) {
                return (Double.valueOf(Double.parseDouble(lhs.getPr())).compareTo(Double.valueOf(Double.parseDouble(rhs.getPr()))));
            }
            return result;
        }
    };
}
