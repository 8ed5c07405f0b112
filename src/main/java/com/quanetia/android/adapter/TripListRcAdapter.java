/*
 * Binds trips into RecyclerView rows. getItemViewType marks trips that have a trip reference as
 * cards (type 2) and those without one as the footer (type 3). onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only cards with a date block, name, traveller line
 * and product icon. Upcoming bookings and reserved hotel bookings are drawn red, black and fully
 * opaque, while other bookings are drawn grey and dimmed. Clicks on any row, footer included, go
 * to the listener given to setOnItemClickListener, and setTripList only swaps the list reference.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.common.OnitemClickLIstener;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.trips.LocalBooking;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.model.trips.TripDetailsInfo;
import com.quanetia.android.model.trips.TripFitness;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TripListRcAdapter extends RecyclerView.Adapter<TripListRcAdapter.ViewHolder> {
	/**
	 * getItemViewType, getItemCount and onBindViewHolder all index this one list, so a position
	 * means the same trip in each.
	 */
	private List<Trip> mTripArrayList;
	private Context mContext;
	private LayoutInflater inflater = null;
	private OnitemClickLIstener onItemClickListener;

	public TripListRcAdapter(List<Trip> tripArrayList, Context context) {
		this.mTripArrayList = tripArrayList;
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = null;
		// Both row types get match-width, wrap-height params, which replace whatever the inflated
		// root had.
		RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

		ViewHolder vh = null;
		// The type values come from getItemViewType, and any other value would leave the holder
		// null.
		switch (viewType) {
		case 2:
			v = inflater.inflate(R.layout.trips_list_item, viewGroup, false);
			vh = new ViewHolder(v, viewType);
			v.setLayoutParams(layoutParams);
			break;
		case 3:
			v = inflater.inflate(R.layout.footer, viewGroup, false);
			vh = new ViewHolder(v, viewType);
			v.setLayoutParams(layoutParams);
		}

		return vh;

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int pos) {
		// The calendar starts at the current time, so if the travel date fails to parse the card
		// shows today's day, date and month.
		Calendar cal = Calendar.getInstance();

		Trip trip = mTripArrayList.get(pos);

		// Footer entries have no trip reference and are left unbound.
		if (trip.getTrip_ref() != null) {
			String date = trip.getTravel_date();

			try {
				cal.setTime(DateUtils.ddMMyyyyHHmmHiphenSeparated.parse(date));
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
			}

			holder.travelDate.setText(DateUtils.dd.format(cal.getTime()));
			// setBackground exists only from Jelly Bean on, so older devices use
			// setBackgroundDrawable.
			int sdk = Build.VERSION.SDK_INT;
			// make red only for upcoming or reserved bookings
			if (trip.getBooking_status().equalsIgnoreCase("upcoming") || isPAHCCResevervedBooking(trip)) {
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					holder.lytMonth.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_corners_rounded_red));
				} else {
					holder.lytMonth.setBackground(mContext.getResources().getDrawable(R.drawable.top_corners_rounded_red));
				}
				// An alpha of 255 is fully opaque, while past or cancelled bookings get 150 so
				// their icon looks dimmed.
				holder.tripFlyt.setAlpha(255);

			} else {
				if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
					holder.lytMonth.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_corners_rounded_grey));
				} else {
					holder.lytMonth.setBackground(mContext.getResources().getDrawable(R.drawable.top_corners_rounded_grey));
				}
				holder.tripFlyt.setAlpha(150);
			}

			holder.travelDay.setText(DateUtils.EEE.format(cal.getTime()).toUpperCase());
			holder.travelMonth.setText(DateUtils.MMM.format(cal.getTime()));

			// For one app-store build, the arrow entity in the name is replaced with a plain "<->"
			// and shown uncapitalised. Rail trips turn hyphens into an arrow, and all other names
			// are word-capitalised and then parsed as HTML.
			if (CleartripUtils.getAppStore() == CleartripUtils.AppStore.NOKIA && trip.getTrip_name().contains("&#8644;")) {
				String tripName = trip.getTrip_name().replace("&#8644;", "<->");
				holder.tripName.setText(tripName);
				holder.tripName.setAllCaps(false);
			} else if (trip.getTrain() != null && trip.getTrain().equalsIgnoreCase("1") && trip.getTrip_name().contains("-")) {
				String temp = trip.getTrip_name().replace("-", " \u279d ");
				holder.tripName.setText(temp);
				holder.tripName.setAllCaps(false);
			} else {
				holder.tripName.setText(Html.fromHtml(CleartripUtils.capWords(trip.getTrip_name())));
			}

			if (trip.getBooking_status().equalsIgnoreCase("upcoming") || isPAHCCResevervedBooking(trip)) {
				holder.tripName.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				holder.tripName.setTextColor(mContext.getResources().getColor(R.color.grey));
			}

			holder.travellers.setText(trip.getTravellers());

			// The icon comes from the first matching flag in this order: air, hotel, trip type
			// "3", trip type "16" (local), and otherwise the train icon.
			if (trip.getAir() != null && trip.getAir().equalsIgnoreCase("1")) {
				if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
					holder.tripFlyt.setBackgroundResource(R.drawable.flight_black);
				} else {
					holder.tripFlyt.setBackgroundResource(R.drawable.flight_black);
				}
			} else if (trip.getHotel() != null && trip.getHotel().equalsIgnoreCase("1")) {
				if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
					holder.tripFlyt.setBackgroundResource(R.drawable.hotel_black);
				} else {
					holder.tripFlyt.setBackgroundResource(R.drawable.hotel_black);
				}
			} else if (trip.getTrip_type() != null && trip.getTrip_type().equalsIgnoreCase("3")) {
				if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
					holder.tripFlyt.setBackgroundResource(R.drawable.icon_package_24_black);
				} else {
					holder.tripFlyt.setBackgroundResource(R.drawable.icon_package_24_grey);
				}
			} else if ("16".equalsIgnoreCase(trip.getTrip_type())) {

			
				// For local bookings the local type picks the icon, and only fitness also rewrites
				// the traveller line. A null or unknown type falls back to the things-to-do icon.
				String localType = trip.getLocal_type();
				if(localType!=null){
				if ("fnb".equalsIgnoreCase(localType)) {
					holder.tripFlyt.setBackgroundResource(R.drawable.food_drinks_on);
				  }else if ("fitness".equalsIgnoreCase(localType)) {
					  holder.tripFlyt.setBackgroundResource(R.drawable.fitness_on);
						try {

							// Loads the stored trip details for this reference and uses the first
							// fitness entry. Any failure, such as missing details, an empty list
							// or an unparsable end date, is caught, and the line keeps the
							// traveller text set earlier.
							String tripDetailsString = TripUtils.getLocalTripDetails(trip.getTrip_ref(), PreferencesManager.instance());

							TripDetails tripDetails = CleartripSerializer.deserialize(tripDetailsString, TripDetails.class, "onCreate");

							TripDetailsInfo tripDetailsInfo = tripDetails.getTrip();
							LocalBooking locBookingDetails = tripDetailsInfo.getLocal_bookings();
							locBookingDetails.getLocalBookingInfos();
							List<TripFitness> fitnessListDetails = locBookingDetails.getFitness();
							TripFitness fitnessActivitiesDetails = fitnessListDetails.get(0);

							Date currentDate = new Date();
							Date endDate = DateUtils.yyyyMMddTHHmmss.parse(tripDetailsInfo.getEnd_date_time());

							String eventValidDays = "";

							// The remaining time shows whole days if more than 0, otherwise hours,
							// otherwise minutes, and a negative day count shows "Pass expired". An
							// end date 3 days ahead gives "3 days", and one 5 hours ahead today
							// gives "5 hours".
							int days = DateUtils.getNumberOfDaysBtwByIgnoringHours(currentDate, endDate);
							if (days > 0) {
								eventValidDays = new StringBuilder().append(days).append(" days").toString();
							} else if (days == 0) {
								int hours = DateUtils.getNumberHoursBtw(currentDate, endDate);

								if (hours > 0) {
									eventValidDays = new StringBuilder().append(hours).append(" hours").toString();
								} else if (hours == 0) {
									int minutes = DateUtils.getNumberMinutesBtw(currentDate, endDate);
									eventValidDays = new StringBuilder().append(minutes).append(" minutes").toString();
								}
							} else {
								eventValidDays = new StringBuilder().append("Pass expired").toString();
							}

							// The activities left are the allowed count minus the scheduled count,
							// so 10 allowed and 4 scheduled give 6. The part is appended only when
							// the result is positive.
							int activities = fitnessActivitiesDetails.getAllowedQuantity() - fitnessActivitiesDetails.getScheduledCount();

							StringBuilder sbuild = new StringBuilder();
							sbuild.append(eventValidDays);
							if (activities > 0) {
								sbuild.append(" \u2022 ");
								sbuild.append(new StringBuilder().append(activities).append(" activities remaining").toString());
							}

							 // This gives, for example, "3 days • 6 activities remaining".
							 holder.travellers.setText(sbuild);

						} catch (Exception e) {
							e.printStackTrace();
						}

				    }else if ("Event".equalsIgnoreCase(localType)) {
					    holder.tripFlyt.setBackgroundResource(R.drawable.events_on);
				    }else if ("ttd".equalsIgnoreCase(localType)) {
					     holder.tripFlyt.setBackgroundResource(R.drawable.things_to_do_on);
				    }else{
					     holder.tripFlyt.setBackgroundResource(R.drawable.things_to_do_on);
				       }
				}else {
					holder.tripFlyt.setBackgroundResource(R.drawable.things_to_do_on);
				}
			} else {
				if (trip.getBooking_status().equalsIgnoreCase("upcoming")) {
					holder.tripFlyt.setBackgroundResource(R.drawable.trian_black);
				} else {
					holder.tripFlyt.setBackgroundResource(R.drawable.trian_black);
				}
			}

		}
	}

	/**
	 * Returns true only for a non-null trip whose status is "reserved" and whose hotel flag is
	 * "1". The status itself must be non-null.
	 */
	private boolean isPAHCCResevervedBooking(Trip tripListResultInfos) {
		if (tripListResultInfos != null) {
			if (tripListResultInfos.getBooking_status().equalsIgnoreCase("reserved")) {
				if (tripListResultInfos.getHotel() != null && tripListResultInfos.getHotel().equalsIgnoreCase("1")) {
					return true;
				}
			}
		}
		return false;

	}

	@Override
	public int getItemCount() {
		return mTripArrayList.size();
	}

	public void setTripList(List<Trip> tripArrayList) {
		this.mTripArrayList = tripArrayList;
	}

	public OnitemClickLIstener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnitemClickLIstener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView tripName;
		private TextView travellers;
		private TextView travelDay;
		private TextView travelDate;
		private TextView travelMonth;
		private ImageView tripFlyt;
		private RelativeLayout lytMonth;

		/**
		 * Only trip cards (type 2) look up their views, so the fields stay null for the footer.
		 */
		ViewHolder(View v, int viewType) {
			super(v);

			v.setOnClickListener(this);
			if (viewType == 2) {
				tripName = (TextView) v.findViewById(R.id.trip_name);
				travellers = (TextView) v.findViewById(R.id.travellers);
				travelDay = (TextView) v.findViewById(R.id.travel_day);
				travelDate = (TextView) v.findViewById(R.id.travel_date);
				travelMonth = (TextView) v.findViewById(R.id.travel_month);
				tripFlyt = (ImageView) v.findViewById(R.id.trip_flyt);
				lytMonth = (RelativeLayout) v.findViewById(R.id.lytMonth);
			}
		}

		@Override
		public void onClick(View view) {
			// The listener must be set before the first click, and it receives the position from
			// the holder's current layout.
			onItemClickListener.onItemClick(TripListRcAdapter.this, view, getLayoutPosition());
		}

	}

	@Override
	public int getItemViewType(int position) {
		Trip tripListResultInfo = mTripArrayList.get(position);
		// A trip with no reference marks the footer slot.
		return tripListResultInfo.getTrip_ref() == null ? 3 : 2;
	}

}
