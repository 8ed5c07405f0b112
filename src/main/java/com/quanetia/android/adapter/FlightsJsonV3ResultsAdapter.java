/*
 * Binds a list of flight results to list rows, using a one-way or a two-way row layout picked by
 * the mode string given at construction ("O" or "R", compared ignoring case). getView reuses
 * recycled rows through a ViewHolder kept in the view's tag. It then fills in times from the first
 * and last legs, the duration, stops, a formatted fare, the airline name or a multi-airline label,
 * and a logo from a bundled drawable or a URL. In one-way mode it also fills a last-booked note
 * and a seats-left label; in two-way mode it highlights the row at selectedPosition. A flag on the
 * flight's data can show a one-time no-baggage hint dialog.
 */
package com.quanetia.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude

public class FlightsJsonV3ResultsAdapter extends BaseAdapter{
	private List<Flight> mFlightsResults;
	private Context mContext;
	private PreferencesManager mPreferencesManager;
	/**
	 * Read once from device settings in the constructor; when true, getView applies fixed text
	 * styles whose set depends on the mode.
	 */
	private boolean islargeText=false;
	private LayoutInflater inflater = null;
	private String oneOrTwo="";
	/**
	 * Index of the highlighted row in two-way mode; it starts at 0, so the first row is
	 * highlighted until a caller sets another.
	 */
	private int selectedPosition=0;
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Only stores the index; the list redraws with the new highlight after notifyDataSetChanged is
	 * called.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * The list is held by reference, so later changes to it appear after notifyDataSetChanged.
	 */
	public FlightsJsonV3ResultsAdapter(List<Flight> items, Context context,String oneOrTwo) {
		this.mFlightsResults = items;
		this.mContext = context;
		this.oneOrTwo=oneOrTwo;
		this.mPreferencesManager = PreferencesManager.instance();
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		islargeText=CleartripDeviceUtils.isLargeText(context);
	}
	// Adapter interface
	@Override
	public int getCount() {
		return mFlightsResults.size();
	}

	@Override
	public Object getItem(int position) {
		return mFlightsResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// flight.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		Flight flight = mFlightsResults.get(position);
		// The first leg supplies the departure time, airline name and airline code, so every
		// flight needs at least one leg.
		Leg leg = flight.getLegs().get(0);
		// Used to reach the last leg for the arrival time; for a one-leg flight, departure and
		// arrival both come from index 0.
		int legSize=flight.getLegs().size();
		if (convertView == null) {
			
			if(oneOrTwo.equalsIgnoreCase("O")){
				convertView = inflater.inflate(R.layout.list_item_flights_oneway_jsonv3,null);
			}
			else if(oneOrTwo.equalsIgnoreCase("R")){
				convertView = inflater.inflate(R.layout.list_item_flights_two_way_jsonv3,null);
			}
			
			holder = new ViewHolder();
			holder.no_baggage_image = (ImageView)convertView.findViewById(R.id.no_baggage_image);
			holder.departTime = (TextView) convertView
					.findViewById(R.id.departure_time);
			holder.arrivalTime = (TextView) convertView
					.findViewById(R.id.arrival_time);
			holder.duration = (TextView) convertView.findViewById(R.id.flight_duration);
			holder.stops = (TextView) convertView.findViewById(R.id.fligh_stops);
			holder.price = (TextView) convertView.findViewById(R.id.flight_price);
			holder.aname = (TextView) convertView.findViewById(R.id.txtFlightName);
			holder.lyt_searchPrice = (RelativeLayout)convertView.findViewById(R.id.lyt_searchPrice);
			holder.fno = (TextView) convertView.findViewById(R.id.fno);
			holder.air_logo = (ImageView) convertView.findViewById(R.id.air_logo);
			holder.Pipeline=(TextView) convertView.findViewById(R.id.pipeline);
			holder.Txtdash=(TextView) convertView.findViewById(R.id.txtdash);
			holder.lastBkdTxt=(TextView)convertView.findViewById(R.id.lastBkdHotelTxt);

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups on
			// later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(islargeText){
			if(oneOrTwo.equalsIgnoreCase("O")){
				holder.departTime.setTextAppearance(mContext, R.style.txt_black14_medium);
				holder.arrivalTime.setTextAppearance(mContext, R.style.txt_black14);
				holder.price.setTextAppearance(mContext, R.style.txt_black14_medium);
				holder.aname.setTextAppearance(mContext, R.style.txt_gray10);
				holder.duration.setTextAppearance(mContext, R.style.txt_gray10);
				holder.stops.setTextAppearance(mContext, R.style.txt_gray10);
			}
			else{
				holder.departTime.setTextAppearance(mContext, R.style.txt_black10_medium);
				holder.arrivalTime.setTextAppearance(mContext, R.style.txt_black10);
				holder.price.setTextAppearance(mContext, R.style.txt_black10_medium);
				holder.fno.setTextAppearance(mContext, R.style.txt_gray8);
				holder.duration.setTextAppearance(mContext, R.style.txt_gray8);
				holder.stops.setTextAppearance(mContext, R.style.txt_gray8);
			}
		}

		if(oneOrTwo.equalsIgnoreCase("O")){
			// In one-way mode this layout is hidden on every bind.
			holder.lyt_searchPrice.setVisibility(View.GONE);
			
			if(flight.isLastbooked()){
				holder.lastBkdTxt.setText("You booked this Flight last time");
				holder.lastBkdTxt.setVisibility(View.VISIBLE);
			}else{
				// Hiding it explicitly matters because a recycled row may still show the note from
				// the flight it held before.
				holder.lastBkdTxt.setVisibility(View.GONE);
			}
			
			try{
				// Looked up on each bind rather than cached in the holder.
				TextView urgency = (TextView) convertView
						.findViewById(R.id.txtSeatsLeft);
				List<Leg> legs = flight.getLegs();
				if (PropertyUtil.isSrpUrgencyEnabled(mContext)) {
					int seatsLeft = CleartripFlightUtils.getNumberOfSeatsLeft(legs);
					int srpUrgencyCount = PropertyUtil
							.getSrpUrgencyCount(mContext);
					// With an urgency count of 5, 3 seats left gives "3 SEATS LEFT AT" and 1 gives
					// "1 SEAT LEFT AT"; 0 or 6 seats hide the label.
					if (seatsLeft > 0 && seatsLeft <= srpUrgencyCount) {
						urgency.setVisibility(View.VISIBLE);
						String text = seatsLeft
								+ ((seatsLeft == 1) ? " seat" : " seats")
								+ " left at";
						urgency.setText(text.toUpperCase());
					} else {
						urgency.setVisibility(View.GONE);
					}

				}
			}catch(Exception e){
				// Failures in the urgency block are only reported, so the rest of the row still
				// binds.
				CleartripUtils.handleException(e);

			}


		}
		if(flight.getisHbag()){
			holder.no_baggage_image.setVisibility(View.VISIBLE);
			// Runs on each bind of such a row, but the dialog appears only while the preference
			// flag is unset.
			displayNoCheckInBaggageHint();
		}
		else{
			holder.no_baggage_image.setVisibility(View.GONE);
		}

		holder.departTime
		.setText(flight.getLegs().get(0).getDp());
		holder.arrivalTime.setText(flight.getLegs()
				.get(legSize-1).getA());
		holder.duration
		.setText(flight.getDuration());
		holder.stops.setText(flight.getStops());


		try {
			holder.price.setText(CleartripUtils.getFareWithCurrencySymbol(mContext, flight.getPr()));
		} catch (Exception e) {
			// On a fare formatting failure, logs the stored currency path, JSON, preference and
			// sell currency under the "INVALID_JSON" tag, then reports the exception.
			Crashlytics.log(
					Log.ERROR,
					"INVALID_JSON",
					mPreferencesManager.getCurrencyJSONPath()
					+ "__"
					+ mPreferencesManager.getCurrencyJSONString()
					+ "__"
					+ mPreferencesManager.getCurrencyPreference()
					+ "__"
					+ mPreferencesManager.getSellCurrency());
			CleartripUtils.handleException(e);
		}

		// The airline label goes into aname in one-way rows and into fno in two-way rows.
		if (oneOrTwo.equalsIgnoreCase("O")) {

			if (CleartripUtils.isMultipleAirlineDomestic(flight,false)) {
				holder.aname.setText(mContext.getResources().getString(
						R.string.multi_airlines));
			} else {
				holder.aname.setText(leg.getAname());
			}

		} else {

			if (CleartripUtils.isMultipleAirlineDomestic(flight,false)) {
				holder.fno.setText(mContext.getResources().getString(
						R.string.multi_airlines));
			} else {
				holder.fno.setText(leg.getAname());
			}
		}
		// airline logo
		final String packageName = mContext.getPackageName();
		int resId = 0;
		// The logo drawable is looked up by name: "multiple" for a multi-airline flight, otherwise
		// the name derived from the first leg's airline code.
		if (CleartripUtils.isMultipleAirlineDomestic(flight,false)) {
			resId = mContext.getResources().getIdentifier(
					packageName + ":drawable/multiple", null, null);
		} else {
			final String airlineName = CleartripUtils.getAirlineName(leg.getAc());
			resId = mContext.getResources().getIdentifier(
					packageName + ":drawable/" + airlineName, null, null);
		}
		try {
			// getIdentifier returns 0 when no drawable has that name; the logo is then loaded from
			// a URL, with default_airline as both placeholder and error image.
			if (resId == -1 || resId == 0) {
				final String airlineName = CleartripUtils
						.getAirlineName(leg.getAc());
				CleartripImageLoader.loadImageToFit(mContext,
						CleartripUtils.getImageUrl(mContext,airlineName,"flt_air_logos"), 
						R.drawable.default_airline,
						R.drawable.default_airline, holder.air_logo);
			} else {
				holder.air_logo.setImageResource(resId);
			}
		} catch (final Exception ex) {
			// Any failure falls back to the default logo and reports the airline name with the
			// exception.
			holder.air_logo.setImageResource(R.drawable.default_airline);
			CleartripUtils
					.handleException(ex, "AirLine Name : "+ CleartripUtils.getAirlineName(leg.getAc()));
		}

		// Both branches set a colour, so a recycled row does not keep the highlight of a
		// previously selected position.
		if(oneOrTwo.equalsIgnoreCase("R")){
			if(position==selectedPosition){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.tertiary_blue));
			}else{
				convertView.setBackgroundColor(Color.WHITE);
			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/**
	 * Caches the child views of one inflated row; one instance lives in each row's tag.
	 */
	public static class ViewHolder {
		public ImageView no_baggage_image;
		public TextView departTime;
		public TextView arrivalTime;
		public TextView duration;
		public TextView stops;
		public TextView Txtdash;
		public TextView Pipeline;
		public TextView price;
		public TextView aname;
		public TextView fno;
		public RelativeLayout lyt_searchPrice;
		public ImageView air_logo;
		public TextView lastBkdTxt;
	}

	@SuppressWarnings("deprecation")
	protected void displayNoCheckInBaggageHint(){
		// The flag is set right after show(), so the dialog appears at most once across runs,
		// whether or not the OK view is tapped.
		if(!mPreferencesManager.isNoBaggageFirstRunDialogShown()){
			final Dialog dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_first_run_no_baggage);
			TextView okayView = (TextView) dialog
					.findViewById(R.id.first_run_no_baggage_okay);
			okayView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			mPreferencesManager.setIsNoBaggageFirstRunDialogShown(true);
		}
	}
}
