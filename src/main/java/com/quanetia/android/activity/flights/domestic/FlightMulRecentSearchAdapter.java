/*
 * Shows recent multicity flight searches as list rows, each giving the first origin, the final
 * destination, the stops in between and the dates of the first and last legs. getView reuses rows
 * through a ViewHolder stored as the view's tag, then fills it from the MulticitySearchcriteria at
 * that position. Tapping a row runs in this order: it saves the criteria in FlightPrefManager,
 * notifies the listener set through setListener, then starts a flight search. The save and the
 * notification happen only if a listener was set before the tap.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.multicity.FlightMulticityUtils;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.activity.flights.multicity.MulticitySearchcriteria;
import com.quanetia.android.common.RecentSearchItemClickListener;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@HanselInclude
public class FlightMulRecentSearchAdapter extends BaseAdapter {
	private NewBaseActivity context;
	private List<MulticitySearchcriteria> items;
	private LayoutInflater mInflater = null;
	private RecentSearchItemClickListener listener;

	public FlightMulRecentSearchAdapter(NewBaseActivity context,
			List<MulticitySearchcriteria> items) {
		this.context = context;
		this.items = items;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count comes straight from the list, so null entries still count and are drawn as
		// blank rows.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent gives a row with no layout params from the list.
			convertView = mInflater.inflate(R.layout.layout_recentsearch, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MulticitySearchcriteria multiCriteria = items.get(position);
		// INVISIBLE rather than GONE keeps the blank row at its normal height.
		if (multiCriteria == null) {
			holder.dateTo.setVisibility(View.INVISIBLE);
			holder.dateFrom.setVisibility(View.INVISIBLE);
			holder.toFromArrow.setVisibility(View.INVISIBLE);
			holder.fromPlace.setVisibility(View.INVISIBLE);
			holder.toPlace.setVisibility(View.INVISIBLE);
			holder.travellerCount.setVisibility(View.INVISIBLE);
			holder.pipeLine.setVisibility(View.INVISIBLE);
		} else {
			holder.dateTo.setVisibility(View.GONE);
			ArrayList<SearchCriteria> list = multiCriteria.getList();
			// Assumes at least one leg; with a single leg, first and last are the same criteria.
			SearchCriteria firstCriteria = list.get(0);
			SearchCriteria lastCriteria = list.get(list.size() - 1);
			boolean connectingFlights=FlightMulticityUtils.isConnectingFlights(multiCriteria);
			ArrayList<String> names = new ArrayList<String>();

			// For legs A to B, B to C and C to D, names becomes [B, C] and the row reads "via B,
			// C". An origin is added only when it differs from the previous name, ignoring case.
			// The last leg adds only its origin, because its destination is shown in toPlace.
			for (int i = 0; i < list.size(); i++) {
				SearchCriteria criteria = list.get(i);
				if (i == 0){
					names.add(criteria.getToHeader());
				} else if (i == list.size() - 1){
					if (!names.get(names.size()-1).equalsIgnoreCase(criteria.getFromHeader())) {
						names.add(criteria.getFromHeader());
					}
				}
				else {
					if (!names.get(names.size()-1).equalsIgnoreCase(criteria.getFromHeader())) {
						names.add(criteria.getFromHeader());
					}
					names.add(criteria.getToHeader());
				}
			}
			holder.dateFrom.setText("via "+TextUtils.join(", ", names));
			// The connecting flag picks an arrow or an ellipsis between the two places.
			if(connectingFlights) {
				holder.toFromArrow.setText(" \u2192 ");
			}else{
				holder.toFromArrow.setText("...");
			}

			holder.fromPlace.setText(firstCriteria.getFromHeader());
			holder.toPlace.setText(lastCriteria.getToHeader());

			Date departDate = firstCriteria.getDepartDate();
			Date departDate1 = lastCriteria.getDepartDate();
			// Despite its name, this field shows the date span, formatted with DateUtils.ddMMM.
			holder.travellerCount.setText(humnize(departDate) + " to "
					+ humnize(departDate1));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The criteria are saved before the listener is notified, so the
						// listener's callbacks can read the saved search.
						FlightPrefManager.getInstance().setSearchCriteria(multiCriteria);
						listener.updateMultiSearchCriteria(multiCriteria);
						listener.onItemClick(v, position);
					}
					if (multiCriteria != null) {
						CleartripFlightUtils.searchForFlights(context, multiCriteria);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Any exception, such as the one Calendar.setTime throws for a null date, is caught and gives
	 * an empty string, so a missing date blanks out that half of the range.
	 */
	private String humnize(Date date) {
		Calendar calendar = Calendar.getInstance();
		String formatedDate = "";
		try {
			calendar.setTime(date);
			formatedDate = DateUtils.ddMMM.format(calendar.getTime());
		} catch (Exception e) {
			formatedDate = "";
		}

		return formatedDate;
	}

	@HanselInclude
	private static class ViewHolder {
		private TextView toFromArrow;
		private TextView toPlace, fromPlace, dateFrom, dateTo, travellerCount,
				pipeLine;

		public ViewHolder(View view) {
			toFromArrow = (TextView) view.findViewById(R.id.img_toFromArrow);
			toPlace = (TextView) view.findViewById(R.id.txt_toPlace);
			fromPlace = (TextView) view.findViewById(R.id.txt_fromPlace);
			dateFrom = (TextView) view.findViewById(R.id.txt_dateFrom);
			dateTo = (TextView) view.findViewById(R.id.txt_dateTo);
			travellerCount = (TextView) view
					.findViewById(R.id.txtTravellerCount);
			pipeLine = (TextView) view.findViewById(R.id.imgPipeLine);
		}
	}

	public RecentSearchItemClickListener getListener() {
		return listener;
	}

	public void setListener(RecentSearchItemClickListener listener) {
		this.listener = listener;
	}
}
