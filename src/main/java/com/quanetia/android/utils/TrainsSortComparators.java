/*
 * Provides three comparators that order trains by departure time, duration or fare, each breaking
 * ties on a second key. The time and duration comparators break ties on the fare of the first fare
 * class in the train's list. The price comparator uses the fare chosen for the constructor's
 * travel class and breaks ties on departure time. The travel class is fixed when the instance is
 * built, so a new instance is needed for a different class.
 */
package com.quanetia.android.utils;

import com.quanetia.android.model.trains.FareClass;
import com.quanetia.android.model.trains.Train;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.Comparator;
import java.util.List;

@HanselInclude
public class TrainsSortComparators {

	/**
	 * Read only by the price comparator.
	 */
	private String travelClass;
	
	public TrainsSortComparators(String travelClass) {
		this.travelClass = travelClass;
	}

	public final Comparator<Train> TRAIN_DEPART_TIME_COMPARATOR = new Comparator<Train>() {
		public int compare(Train train1, Train train2) {
			return compareDepartTime(train1, train2);
		}

		public int compareDepartTime(Train train1, Train train2) {
			int r=0;
			// Each colon-separated part is compared as a string, so "09" sorts before "10" but "9"
			// would sort after "10". The third part is read only when the first two parts tie.
			String[] departTimeArr1 = train1.getT().getTdt().split(":");
			String[] departTimeArr2 = train2.getT().getTdt().split(":");
			r = departTimeArr1[0].compareTo(departTimeArr2[0]);
			if (r == 0) {
				r = departTimeArr1[1].compareTo(departTimeArr2[1]);
				if (r == 0) {
					r = departTimeArr1[2].compareTo(departTimeArr2[2]);
					if (r == 0) {
						// On a full time tie, the first fare class's fare is parsed as a double. A
						// parse failure here throws, unlike in the price comparator.
						Double a1=Double.valueOf(Double.parseDouble(train1.getT().getFcls().getFc().get(0).getF()));
						Double a2=Double.valueOf(Double.parseDouble(train2.getT().getFcls().getFc().get(0).getF()));
						return a1.compareTo(a2);
					}
				}
			}

			return r;

		}
	};
	
	public final Comparator<Train> TRAIN_DURATION_COMPARATOR = new Comparator<Train>() {
		public int compare(Train train1, Train train2) {
			return compareDuration(train1, train2);
		}

		public int compareDuration(Train train1, Train train2) {
			int r=0;
			
			// Durations are parsed and compared as numbers, so "95" sorts before "120", whereas a
			// string comparison would put it after.
			Long dur1 = Long.parseLong(train1.getT().getTd());
			Long dur2 = Long.parseLong(train2.getT().getTd());

			r = dur1.compareTo(dur2);

			if(r==0) {
				Double a1=Double.valueOf(Double.parseDouble(train1.getT().getFcls().getFc().get(0).getF()));
				Double a2=Double.valueOf(Double.parseDouble(train2.getT().getFcls().getFc().get(0).getF()));
				return a1.compareTo(a2);
			}
			
			return r;

		}
	};
	
	public final Comparator<Train> TRAIN_PRICE_COMPARATOR = new Comparator<Train>() {
		public int compare(Train train1, Train train2) {
			return comparePrice(train1, train2);
		}

		public int comparePrice(Train train1, Train train2) {
			// Delegates to the outer method with this instance's travel class.
			return comparePriceAndDepartTime(train1, train2,travelClass);			
		}

	};
	
	
	
	/**
	 * If a fare cannot be read or parsed, the error is logged and that train sorts after trains
	 * with a readable fare. If neither fare can be read, the order falls back to departure time
	 * alone, so fare never throws here.
	 */
	private  int comparePriceAndDepartTime(Train train1,
			Train train2, String travelClass) {

		int r=0;
		
		List<FareClass> fCls1 = train1.getT().getFcls().getFc();
		List<FareClass> fCls2 = train2.getT().getFcls().getFc();

		Double a1 = null;
		Double a2 = null;
		try {
			a1 = Double.parseDouble(CleartripTrainUtils
					.getFareBasedOnSearchCriteria(fCls1, travelClass));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		try {
			a2 = Double.parseDouble(CleartripTrainUtils
					.getFareBasedOnSearchCriteria(fCls2, travelClass));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// If only one fare is readable, that train sorts first. For example, if a1 is null and a2
		// is 500, then r is 1, so train1 goes after train2.
		if (a1 != null && a2 != null) {
			r = a1.compareTo(a2);
		} else if (a1 != null || a2 != null) {
			r = a1 != null ? -1 : 1;
		}
		// This branch is reached when the fares are equal or both are unreadable. In either case,
		// the order falls to the departure-time strings.
		if(r==0)
		{
			
			String[] departTimeArr1 = train1.getT().getTdt().split(":");
			String[] departTimeArr2 = train2.getT().getTdt().split(":");
			r = departTimeArr1[0].compareTo(departTimeArr2[0]);
			if (r == 0) {
				r = departTimeArr1[1].compareTo(departTimeArr2[1]);
				if (r == 0) {
					r = departTimeArr1[2].compareTo(departTimeArr2[2]);
				}
			}
		}
		return r;
	}
	
}
