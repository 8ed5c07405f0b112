/*
 * Binds a list of Trip records to list rows, one inflated trips_list_item per visible position.
 * getView parses each trip's travel date into a Calendar and reuses a cached TripViewHolder when a
 * recycled row is offered. It then sets every row widget from the trip on each call. Booking
 * status, local type, and the air, hotel, train and trip-type flags pick the icon, colours, the
 * review dot and how the title is written.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalPropertyUtil;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

@HanselInclude
public class TripsListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Held as passed rather than copied; getCount, getItem and getView all read this same list.
	 */
	private List<Trip> mTripArrayList;

	public TripsListAdapter(List<Trip> pItems, Context pContext) {
		this.mTripArrayList = pItems;
		this.mContext = pContext;
		// Looked up once here and reused for every new row in getView.
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTripArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTripArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a trip.
		return position;
	}

	@Override
	public View getView(final int position, View pConvertView, ViewGroup parent) {

		// Starts at the current time; if parsing fails below, the calendar keeps it, so the day,
		// date and month tiles show today.
		final Calendar date = Calendar.getInstance();
		final Trip mTrip;
		mTrip = mTripArrayList.get(position);
		String travelDate = mTrip.getTravel_date();
		try {
			date.setTime(DateUtils.ddMMyyyyHHmmHiphenSeparated.parse(travelDate));

		} catch (ParseException e) {
			CleartripUtils.handleException(e);
		}
		TripViewHolder viewHolder = null;
		// A null convert view means no row is being recycled, so one is inflated and its child
		// lookups are cached in a holder stored as the tag.
		if (pConvertView == null) {
			pConvertView = inflater.inflate(R.layout.trips_list_item, null);
			viewHolder = new TripViewHolder();
			viewHolder.tripName = (TextView) pConvertView
					.findViewById(R.id.trip_name);
			viewHolder.travellers = (TextView) pConvertView
					.findViewById(R.id.travellers);
			viewHolder.travelDay = (TextView) pConvertView.findViewById(R.id.travel_day);
			viewHolder.travelDate = (TextView) pConvertView.findViewById(R.id.travel_date);
			viewHolder.travelMonth = (TextView) pConvertView.findViewById(R.id.travel_month);
			viewHolder.tripFlyt = (ImageView) pConvertView
					.findViewById(R.id.trip_flyt);
			viewHolder.lytMonth = (RelativeLayout) pConvertView
					.findViewById(R.id.lytMonth);
			viewHolder.redDot = pConvertView.findViewById(R.id.redDot);
			pConvertView.setTag(viewHolder);
		} else {
			viewHolder = (TripViewHolder) pConvertView.getTag();
		}

		// FnB and TTD rating and review views
		if (mTrip.getLocal_type() != null && (mTrip.getLocal_type().equalsIgnoreCase("fnb") 
				|| mTrip.getLocal_type().equalsIgnoreCase("ttd"))
				&& mTrip.getBooking_status().equalsIgnoreCase("completed") 
				&& LocalPropertyUtil.isRatingReviewsEnabled()) {
			// The dot shows only for completed fnb or ttd trips that are not yet reviewed, and
			// only while rating is enabled. Every path sets visibility explicitly because a
			// recycled row keeps the last value.
			if (mTrip.is_reviewed())
				viewHolder.redDot.setVisibility(View.GONE);
			else
				viewHolder.redDot.setVisibility(View.VISIBLE);

		} else {
			viewHolder.redDot.setVisibility(View.GONE);
		}

		// The first matching test picks the icon: air "1", then hotel "1", then trip type "3",
		// then trip type "16", else the train icon. For example a hotel-only trip gets
		// hotel_black. Only the package icon changes with status, grey when not upcoming.
		if (mTrip.getAir() != null
				&& mTrip.getAir().equalsIgnoreCase("1")) {
			if (mTrip.getBooking_status().equalsIgnoreCase("upcoming")) {
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.flight_black);
			} else {
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.flight_black);
			}

		} else if (mTrip.getHotel() != null
				&& mTrip.getHotel().equalsIgnoreCase("1")) {
			if (mTrip.getBooking_status().equalsIgnoreCase("upcoming")) {
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.hotel_black);
			} else {
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.hotel_black);
			}
		} else if (mTrip.getTrip_type() != null
				&& mTrip.getTrip_type().equalsIgnoreCase("3")) {
			if (mTrip.getBooking_status().equalsIgnoreCase("upcoming")) {
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.icon_package_24_black);
			} else {
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.icon_package_24_grey);
			}
		} else if ("16".equalsIgnoreCase(mTrip
					.getTrip_type())) {
				// The constant is compared first, so a null trip type falls through to the final
				// branch instead of throwing.
				viewHolder.tripFlyt
						.setBackgroundResource(R.drawable.nd_acitivities_tiny);
		}
		else {
			if (mTrip.getBooking_status().equalsIgnoreCase("upcoming")) {
				viewHolder.tripFlyt.setBackgroundResource(R.drawable.trian_black);
			} else {
				viewHolder.tripFlyt.setBackgroundResource(R.drawable.trian_black);
			}
		}
		viewHolder.travelDate.setText(DateUtils.dd.format(date.getTime()));
		// setBackground exists only from Jelly Bean, so older devices use setBackgroundDrawable
		// with the same drawable.
		final int sdk = android.os.Build.VERSION.SDK_INT;
		if (mTrip.getBooking_status().equalsIgnoreCase("upcoming")) {
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.lytMonth.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.top_corners_rounded_red));
			} else {
				viewHolder.lytMonth.setBackground(mContext.getResources()
						.getDrawable(R.drawable.top_corners_rounded_red));
			}
			// Upcoming trips show the icon fully opaque (255) and others dimmed (150); both
			// branches set it so recycled rows don't carry the old alpha.
			viewHolder.tripFlyt.setAlpha(255);

		} else {
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.lytMonth.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.top_corners_rounded_grey));
			} else {
				viewHolder.lytMonth.setBackground(mContext.getResources()
						.getDrawable(R.drawable.top_corners_rounded_grey));
			}
			viewHolder.tripFlyt.setAlpha(150);

		}

		viewHolder.travelDay.setText(DateUtils.EEE.format(date.getTime()).toUpperCase());
		viewHolder.travelMonth.setText(DateUtils.MMM.format(date.getTime()));
		// For that app store build, the "&#8644;" entity in the name is swapped for plain "<->"
		// before display.
		if (CleartripUtils.getAppStore() == CleartripUtils.AppStore.NOKIA && mTrip.getTrip_name().contains("&#8644;")) {
			String tripName = mTrip.getTrip_name().replace("&#8644;", "<->");
			viewHolder.tripName.setText(tripName);
			viewHolder.tripName.setAllCaps(false);
		} else if (mTrip.getTrain() != null
				&& mTrip.getTrain().equalsIgnoreCase("1") && mTrip.getTrip_name().contains("-")) {
			// Train names have each hyphen replaced by an arrow, e.g. "Mumbai-Pune" becomes
			// "Mumbai ➝ Pune".
			String tripName = mTrip.getTrip_name().replace("-", " \u279d ");
			viewHolder.tripName.setText(tripName);
			viewHolder.tripName.setAllCaps(false);
		} else {
			// Other names are word-capitalised and parsed as HTML, so entities in the name are
			// rendered as characters.
			viewHolder.tripName.setText(Html.fromHtml(CleartripUtils.capWords(mTrip.getTrip_name())));
		}

		// Black marks upcoming trips and grey all others, matching the red or grey month header.
		if (mTrip.getBooking_status().equalsIgnoreCase("upcoming"))
			viewHolder.tripName.setTextColor(mContext.getResources().getColor(
					R.color.black));
		else
			viewHolder.tripName.setTextColor(mContext.getResources().getColor(
					R.color.grey));
		viewHolder.travellers.setText(mTrip.getTravellers());

		return pConvertView;

	}

    @HanselInclude
	private static class TripViewHolder {
		private TextView tripName;
		private TextView travellers;
		private TextView travelDay;
		private TextView travelDate;
		private TextView travelMonth;
		private ImageView tripFlyt;
		private RelativeLayout lytMonth;
        private View redDot;

	}

}
