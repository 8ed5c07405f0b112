/*
 * Sorts a train list in place by price, departure time or duration. Each call builds a fresh set
 * of comparators for the given travel class.
 */
package com.quanetia.android.utils;

import com.quanetia.android.model.trains.Train;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@HanselInclude
public class TrainsSortUtil {

	/**
	 * enum for sorting parameter
	 */
	@HanselInclude
	public static enum TrainsSearchComparators {
		price, time, duration
	}

	public static void sortTrains(List<Train> trains,
			TrainsSearchComparators criteria, String travelClass) {
		// A null criteria gives a null comparator, which Collections.sort treats as natural
		// ordering.
		Collections.sort(trains, getAirSearchSortComparator(criteria, travelClass));
	}

	private static Comparator<Train> getAirSearchSortComparator(
			TrainsSearchComparators sortCriteria, String travelClass) {
		Comparator<Train> comparator = null;
		TrainsSortComparators airSearchComparators = new TrainsSortComparators(travelClass);
		// The default branch is never taken, because all three enum values are handled above.
		if (sortCriteria != null) {
			switch (sortCriteria) {
			case price:
				comparator = airSearchComparators.TRAIN_PRICE_COMPARATOR;
				break;
			case duration:
				comparator = airSearchComparators.TRAIN_DURATION_COMPARATOR;
				break;
			case time:
				comparator = airSearchComparators.TRAIN_DEPART_TIME_COMPARATOR;
				break;
			default:
				break;
			}
		}
		return comparator;
	}
}
