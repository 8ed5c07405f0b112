/*
 * Adapts a list of international flight results for display in a ListView, one row per flight. The
 * constructor sorts the shared StoreData flight list in place with a duration comparator and keeps
 * its own copy, which getCount, getItem and getView then read. getView inflates or reuses a row,
 * caches its child views in a FlightViewHolder via the view tag, and fills times, stops, duration,
 * fare and airline logo from the flight's legs. getDurationSortComparator and getDurationInMins
 * turn leg durations into minutes so flights can be ordered by total duration.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * This Adapter class acts as Controller for the international Flight list view
 * holder. It populates Flight list item data upon invocation of
 * <code>getView(int, View, ViewGroup)</code>
 */
@HanselInclude 
public class InternationalPriceJsonV2Adapter extends BaseAdapter {

	/**
	 * Shared singleton holding the flight results; the constructor reorders its list in place, so
	 * other readers of it see the sorted order too.
	 */
	private static StoreData storeData = StoreData.getInstance();
	private Map<String, String> airLineNames;
	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Read once in the constructor, so a change to the device text setting only takes effect when
	 * a new adapter is built.
	 */
	private boolean islargeText = false;
	private String mAirline;
	private PreferencesManager mPreferencesManager;
	private List<Flight> flightResults;
	
	public InternationalPriceJsonV2Adapter(Map<String, String> airLineNames2,
			Context mContext) {
		super();
		this.airLineNames = airLineNames2;
		this.mContext = mContext;
		// Requires the shared list to hold at least one flight with at least one leg, or
		// construction fails with an index error.
		mAirline = storeData.arrayListJsonV2.get(0).getLegs().get(0).getAc();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPreferencesManager = PreferencesManager.instance();
		Comparator cmp = CleartripUtils.getDurationSortComparatorJsonV2();
		// Sorting happens before the copy below, so flightResults starts out in the same order as
		// the shared list.
		Collections.sort(storeData.arrayListJsonV2, cmp);
		flightResults=new ArrayList<Flight>(storeData.arrayListJsonV2);
		islargeText = CleartripDeviceUtils.isLargeText(mContext);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		int count = 0;
		// Returns 0 when the list is null or empty instead of failing.
		if (flightResults != null && flightResults.size() > 0)
			count = flightResults.size();
		return count;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.widget.BaseAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return flightResults.get(position);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are only stable while the list order stays unchanged.
		return position;
	}

	/**
	 * This method extracts Flight information such as departure time, arrival
	 * time etc.. and stores it in view holder
	 * <code>FlightViewHolder</code>.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.widget.BaseAdapter#getView(int,
	 *      android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlightViewHolder holder = null;

		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are looked up once and stored in the tag.
		if (convertView == null) {
			int viewFilghtItem = R.layout.list_item_flights_oneway;

			convertView = inflater.inflate(viewFilghtItem, null);
			holder = new FlightViewHolder();
			holder.departureTimeView = (TextView) convertView
					.findViewById(R.id.departure_time);
			holder.arrivalTimeView = (TextView) convertView
					.findViewById(R.id.arrival_time);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.flight_duration);
			holder.stopsView = (TextView) convertView
					.findViewById(R.id.fligh_stops);
			holder.flightPriceView = (TextView) convertView
					.findViewById(R.id.flight_price);
			holder.fareTextView = (TextView) convertView
					.findViewById(R.id.txtPrice);
			holder.flightNameView = (TextView) convertView
					.findViewById(R.id.txtFlightName);
			holder.airLogoView = (ImageView) convertView
					.findViewById(R.id.air_logo);
			holder.priceLayout = (RelativeLayout) convertView
					.findViewById(R.id.lyt_searchPrice);
			convertView.setTag(holder);
		} else {
			holder = (FlightViewHolder) convertView.getTag();
		}
		// These styles are reapplied on every bind, including recycled rows, so each row uses the
		// large-text appearance consistently.
		if (islargeText) {
			holder.departureTimeView.setTextAppearance(mContext,
					R.style.txt_black14_medium);
			holder.arrivalTimeView.setTextAppearance(mContext,
					R.style.txt_black14);
			holder.flightPriceView.setTextAppearance(mContext,
					R.style.txt_black14_medium);
			holder.flightNameView.setTextAppearance(mContext,
					R.style.txt_gray10);
			holder.durationView
					.setTextAppearance(mContext, R.style.txt_gray10);
			holder.stopsView.setTextAppearance(mContext, R.style.txt_gray10);
		}
		// The price layout is hidden for each list item
		holder.priceLayout.setVisibility(View.GONE);

		List<Leg> objLegs = flightResults.get(position).getLegs();
		holder.flightNameView.setText(objLegs.get(0).getAc() + " "
				+ objLegs.get(0).getFn());
		StringBuilder via = new StringBuilder();
		String arrivalTime = null, departureTime = null;
		// departureTime always comes from the first leg, while arrivalTime is overwritten on each
		// pass and ends as the last leg's arrival.
		for (int i = 0; i < objLegs.size(); i++) {
			// A single-leg flight adds nothing to via, which makes the check below choose the
			// non-stop text.
			if (!(objLegs.size() == 1)) {
				via.append(objLegs.get(i).getTo()).append(",");
			}			
			departureTime = objLegs.get(0).getDp();
			arrivalTime = objLegs.get(i).getA();

		}
		// For multi-leg flights the leg destinations are joined with commas, then trimmed at the
		// end before being shown after the via label.
		if (via.length() > 0) {
			String viaforUI = via.substring(0, via.length() - 5);
			holder.stopsView.setText(mContext.getString(R.string.via) + " "
					+ viaforUI);
		} else {
			holder.stopsView.setText(mContext.getString(R.string._Non_stop));
		}
		holder.departureTimeView.setText(departureTime);
		holder.arrivalTimeView.setText(arrivalTime);
		holder.durationView.setText((DateUtils
				.getDurationFromString(flightResults.get(position).getOtd())));
		// The fare is read from the shared list at the same position, which matches this row only
		// while that list keeps the order it had when the copy was made.
		String fareString = storeData.arrayListJsonV2.get(position).getPr();
		holder.flightPriceView.setText(CleartripUtils
				.getFareWithCurrencySymbol(mContext, fareString));

		// The airline code of the first leg picks the logo; the default airline drawable is passed
		// for both drawable arguments of the loader.
		String mAirlineName = CleartripUtils.getAirlineName(objLegs
				.get(0).getAc());
		CleartripImageLoader.loadImageToFit(mContext,
				CleartripUtils.getImageUrl(mContext, mAirlineName,
						"flt_air_logos"), R.drawable.default_airline,
				R.drawable.default_airline, holder.airLogoView);
		return convertView;
	}

	/**
	 * Returns a comparator that orders flights by their total duration.
	 * 
	 * @return the duration comparator.
	 */
	public Comparator<Flight> getDurationSortComparator() {
		return new Comparator<Flight>() {

			@Override
			public int compare(Flight object1, Flight object2) {

				List<Leg> segments1 = object1.getLegs();
				List<Leg> segments2 = object2.getLegs();

				// Both durations are computed against the search's departure date from
				// preferences, so that criteria must be set before sorting.
				String totalDuration1 = DateUtils.getDurationInternationalJsonV2(segments1,
						mPreferencesManager.getSearchCriteria().getDepartDate());
				String totalDuration2 = DateUtils.getDurationInternationalJsonV2(segments2,
						mPreferencesManager.getSearchCriteria().getDepartDate());

				Long duration1 = getDurationInMins(totalDuration1);
				Long duration2 = getDurationInMins(totalDuration2);
				// Long comparison orders flights from shortest to longest total duration.
				return duration1.compareTo(duration2);
			}
		};

	}

	/**
	 * Converts a duration string such as "2h 30m", "2h" or "30m" to minutes.
	 * 
	 * @return the duration in minutes.
	 */
	public long getDurationInMins(String duration) {
		long mins = 0;
		// For example "2h 30m" splits on whitespace into "2h" and "30m", each loses its last
		// character, giving 2 * 60 + 30 = 150.
		if (duration.contains("h") && duration.contains("m")) {
			String[] diff = duration.split("\\s+");
			String hours = diff[0];
			String mints = diff[1];
			hours = hours.substring(0, hours.length() - 1);
			mins = (Long.parseLong(hours) * 60)
					+ Long.parseLong(mints.substring(0, mints.length() - 1));
		} else if (duration.contains("h")) {
			duration = duration.substring(0, duration.length() - 1);
			mins = Long.parseLong(duration) * 60;
		} else {
			duration = duration.substring(0, duration.length() - 1);
			mins = Long.parseLong(duration);
		}
		return mins;
	}

	/**
	 * View holder for a list item of Flights.
	 */
	
	@HanselInclude 
	private static class FlightViewHolder {

		private TextView departureTimeView;

		private TextView arrivalTimeView;

		private TextView durationView;

		private TextView stopsView;

		private TextView flightPriceView;

		private TextView fareTextView;

		private TextView flightNameView;

		private ImageView airLogoView;

		private RelativeLayout priceLayout;

		public FlightViewHolder() {
			super();
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetInvalidated()
	 */
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();

	}

	}
