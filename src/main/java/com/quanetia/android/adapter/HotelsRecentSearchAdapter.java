/*
 * Shows recent hotel searches in a list, one row per HotelSearchCriteria: a place line from the
 * location object's name and a details line that joins the stay dates, or a dateless-search label,
 * with a traveller string. getView reuses rows through a RecentSearchViewHolder kept in the row
 * tag, getItem returns the criteria at the position, and getItemId uses the position itself. Each
 * adapter method first asks HanselCrashReporter for a patch under its own signature and returns
 * the patch's result when there is one.
 */
package com.quanetia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.SimpleDateFormat;
import java.util.List;

@HanselInclude
public class HotelsRecentSearchAdapter extends BaseAdapter {

	@HanselInclude
	static class RecentSearchViewHolder {
		private TextView placeText;
		private TextView detailsText;
	}

	/**
	 * Used for the inflater and, when binding rows, for string resources and the traveller string.
	 */
	private NewBaseActivity ctx;
	private List<HotelSearchCriteria> items;
	private LayoutInflater mInflater = null;

	public HotelsRecentSearchAdapter(NewBaseActivity ctx, List<HotelSearchCriteria> items) {
		this.ctx = ctx;
		this.items = items;
		// The inflater comes from the activity's system services, so ctx must be non-null.
		this.mInflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		Patch patch = HanselCrashReporter.getPatch(HotelsRecentSearchAdapter.class, "getCount", null);
		if (patch != null) {
			return Conversions.intValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		}
		// A null list counts as zero rows.
		int count = 0;
		if (items != null)
			count = items.size();
		return count;
	}

	public Object getItem(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsRecentSearchAdapter.class, "getItem", int.class);
		if (patch != null) {
			return patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint());
		}

		return items.get(position);
	}

	public long getItemId(int position) {
		Patch patch = HanselCrashReporter.getPatch(HotelsRecentSearchAdapter.class, "getItemId", int.class);
		if (patch != null) {
			return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position)}).toPatchJoinPoint()));
		}

		// The position doubles as the id, so an id names a slot in the list, not a particular
		// search.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Patch patch = HanselCrashReporter.getPatch(HotelsRecentSearchAdapter.class, "getView", int.class, View.class,
				ViewGroup.class);
		if (patch != null) {
			return (View) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{Integer.valueOf(position), convertView, parent}).toPatchJoinPoint());
		}
		// Same recycling pattern as the other adapters: a new row gets a fresh holder saved as its
		// tag, and a reused row yields its holder back through getTag.
		RecentSearchViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.recent_search_leg, null);

			holder = new RecentSearchViewHolder();
			holder.placeText = (TextView) convertView.findViewById(R.id.txtPlace);
			holder.detailsText = (TextView) convertView.findViewById(R.id.txtDateClassTraveller);

			convertView.setTag(holder);

		} else
			holder = (RecentSearchViewHolder) convertView.getTag();

		HotelSearchCriteria recentItem = items.get(position);

		// Null entries are tolerated: such a row hides both texts with INVISIBLE rather than GONE,
		// so it keeps the height the layout gives it.
		if (null == recentItem) {
			holder.placeText.setVisibility(View.INVISIBLE);
			holder.detailsText.setVisibility(View.INVISIBLE);
		} else {

			// Both texts are made visible again because a recycled row may have been hidden
			// earlier for a null entry.
			holder.placeText.setVisibility(View.VISIBLE);
			holder.detailsText.setVisibility(View.VISIBLE);
			holder.placeText.setText(recentItem.getLocationObject().getN());

			StringBuilder dates = new StringBuilder();
			// A dated search produces checkin, then " - ", then checkout, then " | " and the
			// travellers; a dateless search puts the dateless_search string in place of the dates,
			// followed by the same separator and traveller part.
			if (recentItem.isDatelessSearch()) {
				dates.append(ctx.getString(R.string.dateless_search));
			} else{
				// One format object is used for both dates, so check-in and check-out always share
				// the same pattern.
				SimpleDateFormat _dateFormat = DateUtils.EEEddMMM;
				dates.append(_dateFormat.format(recentItem.getCheckinDate()));
				dates.append(" - ");
				dates.append(_dateFormat.format(recentItem.getCheckoutDate()));
			}
			dates.append(" | ");
			// The adult and child counts are combined into a single string by
			// getHotelTravellerString, which also receives ctx.
			dates.append(CleartripHotelUtils.getHotelTravellerString(recentItem.getAdults(), recentItem.getChildren(), ctx));
			holder.detailsText.setText(dates.toString());
		}

		return convertView;
	}

}
