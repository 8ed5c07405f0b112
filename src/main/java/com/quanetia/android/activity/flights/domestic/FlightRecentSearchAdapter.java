/*
 * Binds a list of saved flight search criteria to list rows showing the route, the dates and the
 * traveller counts, and turns a tapped row into a new flight search. Every public method, and the
 * date formatter, first asks HanselCrashReporter for a patch registered under its name and
 * parameter types. When a patch exists, its result replaces the method body entirely. getView
 * inflates or reuses a row, caches its text views in a holder tag, and attaches a click handler
 * that reads the listener set through setListener at the moment of the tap. The list given to the
 * constructor is stored by reference, so the adapter sees later changes the caller makes to it.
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
import com.quanetia.android.common.RecentSearchItemClickListener;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@HanselInclude
public class FlightRecentSearchAdapter extends BaseAdapter {
	/**
	 * Entries may be null; getView renders a null entry as a blank row.
	 */
	private List<SearchCriteria> items = null;
	private NewBaseActivity context;
	/**
	 * Obtained once in the constructor and reused for every row that needs inflating.
	 */
	private LayoutInflater mInflater = null;
	/**
	 * Stays null until setListener is called. While it is null, a tap still starts a search but
	 * skips saving the criteria and skips both callbacks.
	 */
	private RecentSearchItemClickListener listener;

	public FlightRecentSearchAdapter(NewBaseActivity content, List<SearchCriteria> items) {
		super();
		this.context = content;
		this.items = items;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Without a patch, the row count equals the list size, and null entries are counted too.
	 */
	public int getCount() {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "getCount", null);

		if (patch != null) {

			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));

		} else return items.size();
	}

	/**
	 * Without a patch this yields null, so getView reads the entries from the list directly.
	 */
	public Object getItem(int position) {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "getItem", int.class);

		return patch != null ? patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()) : null;
	}

	/**
	 * Without a patch, every row reports the id 0.
	 */
	public long getItemId(int position) {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "getItemId", int.class);

		if (patch != null) {

			return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint()));

		} else return 0L;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "getView", int.class, View.class,
				ViewGroup.class);

		if (patch != null) {

			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(position), convertView, parent}).toPatchJoinPoint());

		} else 


		{
			FlightRecentSearchViewHolder holder;
			// A fresh row is inflated without a parent and tagged with a new holder. A recycled
			// row already carries that holder, so the id lookups happen once for each inflated
			// view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_recentsearch, null);
				holder = new FlightRecentSearchViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FlightRecentSearchViewHolder) convertView.getTag();
			}
			final SearchCriteria item = items.get(position);
			// A null entry hides the route, dates and counts but keeps the row's height, while the
			// separator is removed from the layout. No new click handler is attached in this case.
			if (item == null) {
				holder.dateToView.setVisibility(View.INVISIBLE);
				holder.dateFromView.setVisibility(View.INVISIBLE);
				holder.arrowView.setVisibility(View.INVISIBLE);
				holder.fromPlaceView.setVisibility(View.INVISIBLE);
				holder.toPlaceView.setVisibility(View.INVISIBLE);
				holder.travellerCountView.setVisibility(View.INVISIBLE);
				holder.pipeLineView.setVisibility(View.GONE);
			}
			else {

				// The one-way branch clears the return date so that a recycled row does not show a
				// previous trip's value. The round-trip branch prefixes " - " to the formatted
				// return date, so a missing return date still shows " - ".
				if (item.isOneWay()) {
					holder.arrowView.setText(" \u2192 ");
					holder.dateToView.setText("");
				} else {
					holder.arrowView.setText(" \u21c4 ");
					holder.dateToView.setText(" - " + humnize(item.getReturnDate()));
				}
				holder.fromPlaceView.setText(item
						.getFromHeader());
				holder.toPlaceView.setText(item
						.getToHeader());
				holder.dateFromView.setText(humnize(item.getDepartDate()
						));
				// For example, 2 adults, 1 child and 0 infants gives "2 " + adults label + ",1 " +
				// child label. A count of exactly 1 picks the singular string, and zero children
				// or infants are left out. The adult count is always written, even when it is 0.
				int travellerCount = item.getAdults();
				int childrens = item.getChildren();
				int infants = item.getInfants();
				StringBuilder sb = new StringBuilder();
				sb.append(travellerCount).append(" ");
				if (travellerCount == 1)
					sb.append(context.getString(R.string.adult));
				else
					sb.append(context.getString(R.string.adults_camel_case));
				if (childrens != 0) {
					sb.append(",").append(childrens).append(" ");
					if (childrens == 1)
						sb.append(context.getString(R.string.child));
					else
						sb.append(context.getString(R.string.children_camel_case));
				}
				if (infants != 0) {
					sb.append(",").append(infants).append(" ");
					if (infants == 1)
						sb.append(context.getString(R.string.infant));
					else
						sb.append(context.getString(R.string.infants_camel_case));
				}
				holder.travellerCountView.setText(sb);
				// A new handler is set on every bind, replacing any handler left from the row's
				// previous position. It captures this bind's position and item.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// patches are looked up on this listener's own class
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);

						if (patch != null) {

							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
									.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
									.setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());

						} else 


						{
							// The listener field is read at tap time, so a listener set after the
							// rows were drawn still receives the callbacks. The criteria are
							// stored in preferences before the listener hears updateSearchCriteria
							// and then onItemClick.
							if (listener != null) {
								PreferencesManager.instance().setSearchCriteria(
										item);
								listener.updateSearchCriteria(item);
								listener.onItemClick(v, position);
							}
							// The search runs whether or not a listener is set, after any listener
							// callbacks have returned.
							if (item != null) CleartripFlightUtils.searchForFlights(
									context, item);
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Formats a date with DateUtils.EEEddMMM through a default-locale Calendar. A null date makes
	 * setTime throw, and the catch turns that into an empty string.
	 */
	private String humnize(Date date) {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "humnize", Date.class);

		if (patch != null) {

			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{date}).toPatchJoinPoint());

		} else 


		{
			Calendar cal = Calendar.getInstance();
			String strDate = "";
			try {
				cal.setTime(date);
				strDate = DateUtils.EEEddMMM.format(cal.getTime());
			} catch (Exception e) {
				// a missing date leaves the text empty
			}
			return strDate;
		}
	}

	/**
	 * Holds the seven views looked up once per inflated row, so rebinding a recycled row needs no
	 * findViewById calls.
	 */
	@HanselInclude
	private static class FlightRecentSearchViewHolder {

		private TextView arrowView;
		private TextView toPlaceView;
		private TextView fromPlaceView;
		private TextView dateFromView;
		private TextView dateToView;
		private TextView travellerCountView;
		private TextView pipeLineView;

		public FlightRecentSearchViewHolder(View content) {
			arrowView = (TextView) content.findViewById(R.id.img_toFromArrow);
			toPlaceView = (TextView) content.findViewById(R.id.txt_toPlace);
			fromPlaceView = (TextView) content.findViewById(R.id.txt_fromPlace);
			dateFromView = (TextView) content.findViewById(R.id.txt_dateFrom);
			dateToView = (TextView) content.findViewById(R.id.txt_dateTo);
			travellerCountView = (TextView) content.findViewById(R.id.txtTravellerCount);
			pipeLineView = (TextView) content.findViewById(R.id.imgPipeLine);
		}
	}

	/**
	 * Without a patch, returns the field as it was last assigned, which is null until setListener
	 * runs.
	 */
	public RecentSearchItemClickListener getListener() {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "getListener", null);

		return patch != null ? (RecentSearchItemClickListener) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
				.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
				.setArguments(new Object[0]).toPatchJoinPoint()) : listener;
	}

	/**
	 * When a patch exists, the patch receives the new listener and the field is not assigned here.
	 */
	public void setListener(RecentSearchItemClickListener listener) {

		Patch patch = HanselCrashReporter.getPatch(FlightRecentSearchAdapter.class, "setListener",
				RecentSearchItemClickListener.class);

		if (patch != null) {

			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{listener})
					.toPatchJoinPoint());

		} else this.listener = listener;
	}


}
