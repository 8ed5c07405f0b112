/*
 * Binds each Flight of the list to a row showing the departure from its first leg, the arrival
 * from its last, the duration, stops, price, an airline label and a logo. oneOrTwo is fixed at
 * construction. onCreateViewHolder uses it to choose the layout, and onBindViewHolder uses it to
 * choose which views get filled and whether the highlight applies. The list, selected position and
 * click listener are plain fields replaced through setters, so a new selection only shows once the
 * caller rebinds the rows.
 */
package com.quanetia.android.flights.fragments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.common.OnitemClickLIstener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView form of the flight results list, one column per multicity leg. oneOrTwo picks the
 * row layout ("O" one-way, "R" the compact row with the selected row highlighted). A row tap is
 * passed to the OnitemClickLIstener, which moves the selection.
 */
@HanselInclude
public class FlightRecycleAdapter extends RecyclerView.Adapter<FlightRecycleAdapter.ViewHolder> {

	private List<Flight> mFlightsResults;
	private Map<String, String> airlineNames;
	private Context mContext;
	private String oneOrTwo;
	/**
	 * Index of the highlighted row in "R" mode; it starts at 0, so the first row is highlighted
	 * until another is set.
	 */
	private int selectedPosition = 0;
	private int sortBy;
	private OnitemClickLIstener onItemClickListener;

	public FlightRecycleAdapter(List<Flight> mFlightsResults, Map<String, String> airlineNames, Context mContext, String oneOrTwo) {
		this.mFlightsResults = mFlightsResults;
		this.airlineNames = airlineNames;
		this.mContext = mContext;
		this.oneOrTwo = oneOrTwo;
	}

	public List<Flight> getmFlightsResults() {
		return mFlightsResults;
	}

	/** Only swaps the list; the caller refreshes. */
	public void setmFlightsResults(List<Flight> mFlightsResults) {
		this.mFlightsResults = mFlightsResults;
	}

	public int getSortBy() {
		return sortBy;
	}

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setOnItemClickListener(OnitemClickLIstener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public Object getItem(int position) {
		return mFlightsResults.get(position);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can exist before results arrive; getItem and
		// binding still index the list directly.
		return mFlightsResults == null ? 0 : mFlightsResults.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The match ignores case, and only "O" gets the one-way layout; "R", any other value or
		// null gets the two-way one.
		int layout = "O".equalsIgnoreCase(oneOrTwo) ? R.layout.list_item_flights_oneway : R.layout.list_item_flights_two_way;
		View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		Flight flight = mFlightsResults.get(position);
		// Needs at least one leg. Departure and airline come from the first leg and arrival from
		// the last, so with a single leg both come from the same one.
		Leg leg = flight.getLegs().get(0);
		int length = flight.getLegs().size();

		holder.departTime.setText(leg.getDp());
		holder.arrivalTime.setText(flight.getLegs().get(length - 1).getA());
		holder.duration.setText(flight.getDuration());
		holder.stops.setText(flight.getStops());
		// A price that can't be formatted leaves the field blank instead of failing the bind.
		try {
			holder.price.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, flight.getPr()));
		} catch (Exception e) {
			holder.price.setText("");
			CleartripUtils.handleException(e);
		}

		boolean multiAirline = CleartripUtils.isMultipleAirlineDomestic(flight, false);
		String name;
		// Label choice: a flight on several airlines gets the shared string; a known airline in
		// one-way mode gets name, code and number, e.g. "Air X AX 101"; anything else gets code
		// and number, "AX 101".
		if (multiAirline) {
			name = mContext.getResources().getString(R.string.multi_airlines);
		} else if (airlineNames != null && airlineNames.containsKey(leg.getAc()) && "O".equalsIgnoreCase(oneOrTwo)) {
			name = airlineNames.get(leg.getAc()) + " " + leg.getAc() + " " + leg.getFn();
		} else {
			name = leg.getAc() + " " + leg.getFn();
		}
		// One-way rows hide the price-search block and put the label in aname; other modes put it
		// in fno.
		if ("O".equalsIgnoreCase(oneOrTwo)) {
			holder.lyt_searchPrice.setVisibility(View.GONE);
			holder.aname.setText(name);
		} else {
			holder.fno.setText(name);
		}

		String logo = multiAirline ? "multiple" : CleartripUtils.getAirlineName(leg.getAc());
		// Looks for a bundled drawable named after the airline, or "multiple"; getIdentifier
		// returns 0 when none exists.
		int imageId = mContext.getResources().getIdentifier(mContext.getPackageName() + ":drawable/" + logo, null, null);
		try {
			if (imageId == 0) {
				// With no bundled drawable the logo is fetched from the "flt_air_logos" images,
				// with the default logo as placeholder and on error; this fetch uses the first
				// leg's airline even for a multi-airline flight.
				CleartripImageLoader.loadImageToFit(mContext, CleartripUtils.getImageUrl(mContext, CleartripUtils.getAirlineName(leg.getAc()), "flt_air_logos"),
						R.drawable.default_airline, R.drawable.default_airline, holder.air_logo);
			} else {
				holder.air_logo.setImageResource(imageId);
			}
		} catch (Exception e) {
			holder.air_logo.setImageResource(R.drawable.default_airline);
			CleartripUtils.handleException(e);
		}

		if ("R".equalsIgnoreCase(oneOrTwo)) {
			// Set on every bind, so a recycled row never keeps a stale highlight; other modes
			// leave the background as the layout set it.
			holder.itemView.setBackgroundColor(position == selectedPosition ? mContext.getResources().getColor(R.color.tertiary_blue) : Color.WHITE);
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Reads the position at tap time, so it stays correct after items move;
					// RecyclerView gives NO_POSITION (-1) for a row that is being removed.
					onItemClickListener.onItemClick(FlightRecycleAdapter.this, v, holder.getAdapterPosition());
				}
			}
		});
	}

	/**
	 * Looks up every view once per inflated row; any view the chosen layout lacks is left null.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView departTime;
		TextView arrivalTime;
		TextView duration;
		TextView stops;
		TextView price;
		TextView aname;
		TextView fno;
		RelativeLayout lyt_searchPrice;
		ImageView air_logo;

		public ViewHolder(View vi) {
			super(vi);
			departTime = (TextView) vi.findViewById(R.id.departure_time);
			arrivalTime = (TextView) vi.findViewById(R.id.arrival_time);
			duration = (TextView) vi.findViewById(R.id.flight_duration);
			stops = (TextView) vi.findViewById(R.id.fligh_stops);
			price = (TextView) vi.findViewById(R.id.flight_price);
			aname = (TextView) vi.findViewById(R.id.txtFlightName);
			lyt_searchPrice = (RelativeLayout) vi.findViewById(R.id.lyt_searchPrice);
			fno = (TextView) vi.findViewById(R.id.fno);
			air_logo = (ImageView) vi.findViewById(R.id.air_logo);
		}
	}
}
