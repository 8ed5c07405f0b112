/*
 * Renders each recent flight search, held as a string map, as a list row showing the route, the
 * dates and the traveller counts, and re-runs that search when the row is tapped. The constructor
 * takes the activity's layout inflater and the month map from the StoreData singleton. getView
 * reuses rows through a ViewHolder kept in the view tag, fills the text from map keys and attaches
 * a click handler. The handler notifies the optional listener, then passes the item and month map
 * to CleartripUtils.searchForFlights. humnize reformats the date strings shown in each row.
 */
package com.quanetia.android.activity.flights.domestic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.OnitemClickLIstener;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HanselInclude
public class RecentSearchAdapter extends BaseAdapter {
	/**
	 * Optional; when null, a tap only starts the search.
	 */
	private OnitemClickLIstener listener;
	private List<HashMap<String, String>> items;
	private LayoutInflater mInflater = null;
	private NewBaseActivity ctx;
	/**
	 * The constructor always replaces this empty map with StoreData's monthsMap, which is later
	 * handed to the search call.
	 */
	private Map<String, Integer> monthMap = new HashMap<String, Integer>();

	public RecentSearchAdapter(NewBaseActivity context,
			List<HashMap<String, String>> items) {

		StoreData storeData = StoreData.getInstance();
		this.setCtx(context);
		this.items = items;
		mInflater = (LayoutInflater) getCtx().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.setMonthMap(storeData.monthsMap);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not reachable through getItem; the click handler captures its map directly
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {

			// Inflating with a null root means the parent's layout params are not applied to the
			// row root.
			view = mInflater.inflate(R.layout.layout_recentsearch, null);
			holder = new ViewHolder();

			holder.setArrow((TextView) view.findViewById(R.id.img_toFromArrow));
			holder.setToPlace((TextView) view.findViewById(R.id.txt_toPlace));
			holder.setFromPlace((TextView) view
					.findViewById(R.id.txt_fromPlace));

			holder.setDepartDate((TextView) view
					.findViewById(R.id.txt_dateFrom));
			holder.setReturnDate((TextView) view.findViewById(R.id.txt_dateTo));
			holder.setTravellerCount((TextView) view
					.findViewById(R.id.txtTravellerCount));

			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		// Each map needs non-null rnd_one, adults, childs and infants values, or the equals calls
		// below throw.
		final Map<String, String> item = items.get(position);
		// Only "O", in any case, counts as one-way; any other value shows the two-way arrow and a
		// return date.
		if (item.get("rnd_one").equalsIgnoreCase("O")) {
			holder.getArrow().setText(" \u2192 ");
			// Cleared explicitly because a recycled row may still hold an earlier round trip's
			// return date.
			holder.getReturnDate().setText("");
		} else {

			holder.getArrow().setText(" \u21c4 ");
			holder.getReturnDate().setText(
					" - " + humnize(item.get("return_date")));
		}

		holder.getFromPlace().setText(item.get("from_header"));
		holder.getToPlace().setText(item.get("to_header"));
		holder.getDepartDate().setText(humnize(item.get("depart_date")));

		String adults = item.get("adults");
		String childs = item.get("childs");
		String infants = item.get("infants");
		String adultText = adults.equals("1") ? getCtx().getString(
				R.string.adult) : getCtx().getString(R.string.adults_camel_case);
		String childText = childs.equals("1") ? getCtx().getString(
				R.string.child) : getCtx().getString(R.string.children_camel_case);

		// With adults "2", childs "0" and infants "1", the child parts become empty and the comma
		// goes after the adults, giving "2", the adults label, ",", then "1" and the infant label,
		// with the blank parts still leaving their spaces.
		if (childs.equals("0")) {
			childs = "";
			childText = "";
		} else {
			adultText += ",";
		}

		String infantText = infants.equals("1") ? getCtx().getString(
				R.string.infant) : getCtx().getString(R.string._infants);

		if (infants.equals("0")) {
			infants = "";
			infantText = "";
		} else {
			// no children shown: the separator goes after the adults
			if (childs.isEmpty()) {
				adultText += ",";
			} else {
				childText += ",";
			}
		}

		holder.getTravellerCount().setText(
				adults + " " + adultText + " " + childs + " " + childText + " "
						+ infants + " " + infantText);

		// Set on every bind so a recycled row captures its current position and item.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onItemClick(null, v, position);
				}
				CleartripUtils.searchForFlights(ctx, item, monthMap,
						LocalyticsConstants.FLIGHT_SEARCH_RECENT);
			}
		});
		return view;
	}

	/**
	 * Parses the string with ddMMyyyySlashSeparated; on ParseException it returns the first three
	 * space-separated tokens, so "a b c d" gives "a b c", and fewer than three tokens throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String humnize(String departDate) {
		String dt = null;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(DateUtils.ddMMyyyySlashSeparated.parse(departDate));
		} catch (ParseException e) {
			String[] parts = departDate.split(" ");

			dt = parts[0] + " " + parts[1] + " " + parts[2];
			return dt;
		}

		// Reached only when parsing succeeded.
		dt = DateUtils.EEEddMMM.format(cal.getTime());
		return dt;
	}

	@HanselInclude
	static class ViewHolder {
		private TextView arrow, toPlace, fromPlace, departDate, returnDate,
				travellerCount;

		TextView getArrow() {
			return arrow;
		}

		void setArrow(TextView arrow) {
			this.arrow = arrow;
		}

		TextView getToPlace() {
			return toPlace;
		}

		void setToPlace(TextView toPlace) {
			this.toPlace = toPlace;
		}

		TextView getFromPlace() {
			return fromPlace;
		}

		void setFromPlace(TextView fromPlace) {
			this.fromPlace = fromPlace;
		}

		TextView getDepartDate() {
			return departDate;
		}

		void setDepartDate(TextView departDate) {
			this.departDate = departDate;
		}

		TextView getReturnDate() {
			return returnDate;
		}

		void setReturnDate(TextView returnDate) {
			this.returnDate = returnDate;
		}

		TextView getTravellerCount() {
			return travellerCount;
		}

		void setTravellerCount(TextView travellerCount) {
			this.travellerCount = travellerCount;
		}

	}

	NewBaseActivity getCtx() {
		return ctx;
	}

	void setCtx(NewBaseActivity ctx) {
		this.ctx = ctx;
	}

	Map<String, Integer> getMonthMap() {
		return monthMap;
	}

	/**
	 * Keeps the given reference rather than a copy.
	 */
	void setMonthMap(Map<String, Integer> monthMap) {
		this.monthMap = monthMap;
	}

	public OnitemClickLIstener getListener() {
		return listener;
	}

	public void setListener(OnitemClickLIstener listener) {
		this.listener = listener;
	}
}
