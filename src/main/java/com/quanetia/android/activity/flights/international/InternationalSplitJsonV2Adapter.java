/*
 * Shows one side of an international split-fare result, onward or return, as list rows. The
 * constructor fetches the onward and return itinerary lists stored under a key made from the fare
 * count and fare. It records which onward and return pairs cannot be booked together, sorts both
 * lists by duration and writes them back to the store. getView fills each row from the list that
 * onwardReturn picks, dims return rows that cannot pair with the onward choice held in
 * otherSelectedPostion, and highlights the row at selectedPosition. Durations come from a shared
 * map keyed by each itinerary's joined leg keys.
 */
package com.quanetia.android.activity.flights.international;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.ViewHelper;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ListBackground;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class InternationalSplitJsonV2Adapter extends BaseAdapter {

	private List<Flight> mFlightsResults;

	private final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

	private boolean islargeText = false;

	private LayoutInflater inflater = null;

	private int selectedPosition = 0;

	private int otherSelectedPostion = 0;

	private String selectedPrice;

	private int selectedPriceCount;

	private PreferencesManager mPreferencesManager;

	/**
	 * onComb maps an onward index to the return indexes that isBookable rejected for it, and
	 * retComb maps the other way; an index with no rejected partner has no entry.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, List<Integer>> 
	onComb,retComb;
	private int arraySize;

	private Context mContext;

	private String onwardReturn;

	/**
	 * Filled once by the static block, before any constructor runs, and shared by every instance.
	 */
	private static StoreData storeData = null;

	/**
	 * The constructor replaces this with the store's own map, so changes made through it reach
	 * storeData.
	 */
	private static Map<String, ArrayList<ArrayList<List<Leg>>>> twoWayOnRtArray = new ConcurrentHashMap<String, ArrayList<ArrayList<List<Leg>>>>();

	private ArrayList<List<Leg>> rtArray;

	private ArrayList<List<Leg>> onArray;

	static {
		storeData = StoreData.getInstanceFromContext();
	}

	public InternationalSplitJsonV2Adapter(int arraySize,
			List<Flight> boundFlights, String selectedPrice,
			int selectedPriceCount, Context context, String onwardReturn) {
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.arraySize = arraySize;
		this.selectedPrice = selectedPrice;
		this.selectedPriceCount = selectedPriceCount;
		this.mFlightsResults = boundFlights;
		this.onwardReturn = onwardReturn;
		twoWayOnRtArray = storeData.storedOnJsonV2RtArray;
		mPreferencesManager = PreferencesManager.instance();

		// The key joins both values, e.g. count 2 and fare "4500" give "price2&4500"; an entry
		// must already exist there, or the get below fails on null.
		ArrayList<ArrayList<List<Leg>>> onRtArrays = twoWayOnRtArray.get("price"+ selectedPriceCount + "&" + selectedPrice);

		// Element 0 holds the onward itineraries and element 1 the return ones, each itinerary
		// being its list of legs.
		onArray = onRtArrays.get(0);
		rtArray = onRtArrays.get(1);
		otherSelectedPostion = 0;
		combinableFlights();
		// In default Sorting should be on duration of the flights
		Comparator<List<Leg>> durationSortComp = getDurationSortComparator();
		Collections.sort(onArray, durationSortComp);
		Collections.sort(rtArray, durationSortComp);
		// Clearing and re-adding keeps the sorted onward list at index 0 and the return list at
		// index 1 before the entry is stored again under the same key.
		onRtArrays.clear();
		onRtArrays.add(onArray);
		onRtArrays.add(rtArray);
		storeData.storedOnJsonV2RtArray.put("price" + selectedPriceCount
				+ "&" + selectedPrice, onRtArrays);
		islargeText = CleartripDeviceUtils.isLargeText(context);

	}

	/**
	 * @return the selectedPosition
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * @param selectedPosition
	 *            the selectedPosition to set
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * @return the otherSelectedPostion
	 */
	public int getOtherSelectedPostion() {
		return otherSelectedPostion;
	}

	/**
	 * @param otherSelectedPostion
	 *            the otherSelectedPostion to set
	 */
	public void setOtherSelectedPostion(int otherSelectedPostion) {
		this.otherSelectedPostion = otherSelectedPostion;
	}

	/**
	 * A pair counts as bookable when the utility finds at least one flight for that onward
	 * itinerary, return itinerary and fare.
	 */
	private boolean isBookable(int onPosition, int rtPosition,
			String selectedFare) {

		return CleartripUtils.getInternaationalFlightForDetails(mFlightsResults,
				onArray.get(onPosition), rtArray.get(rtPosition), selectedFare)
				.size() != 0;

	}

	/**
	 * To get information about combinable and non combinable flights
	 */
	@SuppressLint("UseSparseArrays")
	public void combinableFlights() {
		// Both maps are rebuilt from scratch, so each call costs one isBookable check per onward
		// and return pair, e.g. 10 by 8 itineraries make 80 checks.
		onComb = new HashMap<Integer, List<Integer>>();
		retComb = new HashMap<Integer, List<Integer>>();
        List<Integer> fKeys;
		int onSize = onArray.size();
		int rtSize = rtArray.size();
		for (int i = 0; i < onSize; i++) {
			for (int j = 0; j < rtSize; j++) {
				// If pair (0,2) is rejected, onComb gets 0 -> [2] and retComb gets 2 -> [0]; more
				// rejections append to the same lists.
				if (!isBookable(i, j, selectedPrice)) {
					// for on combinable
					if (onComb.get(i) == null) {
						fKeys = new ArrayList<Integer>();
						fKeys.add(j);
						onComb.put(i, fKeys);
					} else {
						onComb.get(i).add(j);
					}

					// for return combinable
					if (retComb.get(j) == null) {
						fKeys = new ArrayList<Integer>();
						fKeys.add(i);
						retComb.put(j, fKeys);
					} else {
						retComb.get(j).add(i);
					}

				}
			}

		}

	}

	@Override
	public int getCount() {

		// The count comes from the caller rather than the list, so it must not exceed the size of
		// the list that getView reads.
		return arraySize;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private void unhighlightCurrentRow(View view) {

		view.setBackgroundColor(Color.TRANSPARENT);

	}

	private void highlightCurrentRow(View view) {

		view.setBackgroundColor(mContext.getResources().getColor(
				R.color.tertiary_blue));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightViewHolder holder = null;
		ArrayList<Integer> fKeys = null;
		// A new row is inflated and its child views cached in a holder only when there is no
		// recycled view to reuse.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_item_flights_two_way, null);
			
			holder = new FlightViewHolder();
			holder.setDepartureTime((TextView) convertView
					.findViewById(R.id.departure_time));
			holder.setArrivalTime((TextView) convertView
					.findViewById(R.id.arrival_time));
			holder.setDuration((TextView) convertView
					.findViewById(R.id.flight_duration));
			holder.setStops((TextView) convertView
					.findViewById(R.id.fligh_stops));
			holder.setFlightNumber((TextView) convertView
					.findViewById(R.id.fno));
			holder.setAirLogo((ImageView) convertView
					.findViewById(R.id.air_logo));
			holder.setPrice((TextView) convertView
					.findViewById(R.id.flight_price));
			holder.setDash((TextView) convertView
					.findViewById(R.id.txtdash));
			holder.setPipeline((TextView) convertView
					.findViewById(R.id.pipeline));
			convertView.setTag(holder);

		} else {
			holder = (FlightViewHolder) convertView.getTag();
		}

		// Only large-text devices get these styles; other devices keep the layout's own styles.
		if (islargeText) {
			holder.getDepartureTime().setTextAppearance(mContext,
					R.style.txt_black10_medium);
			holder.getArrivalTime().setTextAppearance(mContext,
					R.style.txt_black10);
			holder.getFlightNumber().setTextAppearance(mContext,
					R.style.txt_gray8);
			holder.getDuration().setTextAppearance(mContext,
					R.style.txt_gray8);
			holder.getStops().setTextAppearance(mContext,
					R.style.txt_gray8);
		}
		// The price view stays hidden on every row.
		holder.getPrice().setVisibility(View.INVISIBLE);
		
		List<Leg> leg = new ArrayList<Leg>();
		fKeys = new ArrayList<Integer>();
		// Full opacity is restored first because a recycled row may still be dimmed from a return
		// position it showed before.
		ViewHelper.setAlpha(convertView, (float) 1.0);
		// The match ignores case, and any value other than "onward" shows the return list.
		if (onwardReturn.equalsIgnoreCase("onward")) {
			leg = onArray.get(position);

			// Departure comes from the first leg and arrival from the last, so a multi-leg
			// itinerary shows its end-to-end times.
			holder.getDepartureTime().setText(leg.get(0).getDp());
			holder.getArrivalTime().setText(
					leg.get(leg.size() - 1).getA());
			String airline = CleartripUtils.getAirlineName(leg.get(0).getAc());
			CleartripImageLoader.loadImageToFit(mContext, CleartripUtils.getImageUrl(mContext, airline, "flt_air_logos"),
					R.drawable.default_airline, R.drawable.default_airline,holder.getAirLogo());
			holder.getFlightNumber().setText(leg.get(0).getAc() + " " + leg.get(0).getFn());
			holder.getStops().setText(getInternationalStops(leg));
			String durationstring = getduration(leg);
			holder.getDuration().setText(DateUtils.getDurationFromString(durationstring ));

		} else {
			leg = rtArray.get(position);

			holder.getDepartureTime().setText(leg.get(0).getDp());
			holder.getArrivalTime().setText(leg.get(leg.size() - 1).getA());
			String airline = CleartripUtils.getAirlineName(leg.get(0).getAc());
			CleartripImageLoader.loadImageToFit(mContext, CleartripUtils.getImageUrl(mContext, airline, "flt_air_logos"),
					R.drawable.default_airline, R.drawable.default_airline,holder.getAirLogo());
			holder.getFlightNumber().setText(leg.get(0).getAc() + " " + leg.get(0).getFn());
			holder.getStops().setText(getInternationalStops(leg));
			String durationstring = getduration(leg);
			holder.getDuration().setText(DateUtils.getDurationFromString(durationstring));

			// A return row is dimmed to 0.3 opacity when its recorded rejected partners include
			// the onward index in otherSelectedPostion.
			if (retComb.get(position) != null) {
				fKeys = (ArrayList<Integer>) retComb.get(position);
				if (fKeys.contains(otherSelectedPostion)) {
					unhighlightCurrentRow(convertView);
					ViewHelper.setAlpha(convertView, (float) 0.3);
				}
			}

		}

		if (mPreferencesManager.getIsFirstTimeItem()) {
			if (position == ListBackground.mListPosition) {
				highlightCurrentRow(convertView);
			} else {
				unhighlightCurrentRow(convertView);
			}
		}

		// This check runs last, so it sets the final background of every row.
		if (position == selectedPosition) {
			highlightCurrentRow(convertView);
		} else {
			unhighlightCurrentRow(convertView);
		}
		// Stores the row's position under a resource key, apart from the holder kept in the plain
		// tag.
		convertView.setTag(R.string.flight_index, position);
		return convertView;
	}
	
	/**
	 * Densities other than the four listed fall back to "mdpi".
	 */
	public String getDisplayMetric() {
		String metric = "mdpi";
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_MEDIUM:
			metric = "mdpi";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			metric = "hdpi";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			metric = "xhdpi";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			metric = "xxhdpi";
			break;
		}

		return metric;
	}

	public String getInternationalStops(List<Leg> leg) {
		// A stop is counted for each leg after the first, e.g. three legs give "2 stops".
		int stops = leg.size() - 1;
		String stopstring = null;
		if (stops == 0)
			stopstring = "non-stop";
		else if (stops == 1)
			stopstring = "1 stop";
		else
			stopstring = stops + " stops";
		return stopstring;
	}

	/**
	 * get comparator for sorting by duration of the flights
	 * @return comparator for sort
	 */
	public Comparator<List<Leg>> getDurationSortComparator() {
		// Durations are parsed as numbers, e.g. "5400" sorts before "7200"; a duration missing
		// from the store or not numeric makes Long.valueOf throw and the sort fails.
		Comparator<List<Leg>> comp = new Comparator<List<Leg>>() {

			@Override
			public int compare(List<Leg> leg1, List<Leg> leg2) {
				String dur1 = getduration(leg1);
				String dur2 = getduration(leg2);

				return Long.valueOf(dur1).compareTo(Long.valueOf(dur2));
			}
		};
		return comp;
	}

    /**
     * The lookup key joins every leg's getFk value in order, e.g. "A1" and "B2" give "A1B2"; a key
     * not in legDuration yields null.
     */
    private String getduration(List<Leg> legs) {
        StringBuilder strBuffer=new StringBuilder();
    for (Leg leg : legs) {
        strBuffer.append(leg.getFk());
    }
        return storeData.legDuration.get(strBuffer.toString());
    }

    @HanselInclude
	private static class FlightViewHolder {
		private TextView departureTime;

		private TextView arrivalTime;

		private TextView duration;
		
		private TextView stops;

		private TextView flightNumber;

		private TextView price;
		
		private TextView dash;

		private ImageView airLogo;
		private TextView pipeline;

		public TextView getDepartureTime() {
			return departureTime;
		}

		public void setDepartureTime(TextView departureTime) {
			this.departureTime = departureTime;
		}

		public TextView getArrivalTime() {
			return arrivalTime;
		}

		public void setArrivalTime(TextView arrivalTime) {
			this.arrivalTime = arrivalTime;
		}


		public TextView getDuration() {
			return duration;
		}

		public void setDuration(TextView duration) {
			this.duration = duration;
		}


		public TextView getStops() {
			return stops;
		}

		public void setStops(TextView stops) {
			this.stops = stops;
		}


		public TextView getFlightNumber() {
			return flightNumber;
		}

		public void setFlightNumber(TextView flightNumber) {
			this.flightNumber = flightNumber;
		}

		public TextView getPrice() {
			return price;
		}

		public void setPrice(TextView price) {
			this.price = price;
		}

		public ImageView getAirLogo() {
			return airLogo;
		}

		public void setAirLogo(ImageView airLogo) {
			this.airLogo = airLogo;
		}

		public void setDash(TextView dash) {
			this.dash = dash;
			
		}
		public void setPipeline(TextView pipeline) {
			this.pipeline = pipeline;
		
		}
		
	}
}
