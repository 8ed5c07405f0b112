/*
 * Shows recent train searches as list rows, each with a "from→to" place line and a line joining
 * date, class and travellers. getView inflates the row layout when there is no view to recycle,
 * caches its two TextViews in a RecentSearchViewHolder tag, and rebinds them for the criteria at
 * that position.
 */
package com.quanetia.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.date.DateUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.List;

@HanselInclude
public class TrainsRecentSearchAdapter extends BaseAdapter {

	private List<TrainsSearchCriteria> items;
	private LayoutInflater mInflater = null;
	private Activity ctx;

	public TrainsRecentSearchAdapter(NewBaseActivity activity,
			List<TrainsSearchCriteria> list) {
		ctx = activity;
		this.items = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty adapter, so getItem and getView are then never reached by
		// the list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		RecentSearchViewHolder holder;
		if (convertView == null) {
			// The inflater is taken from the activity only when a new row must be inflated.
			mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = mInflater.inflate(R.layout.recent_search_leg, null);

			// ViewHolder pattern
			holder = new RecentSearchViewHolder();

			holder.txtPlace = (TextView) vi.findViewById(R.id.txtPlace);
			holder.txtDateClassTraveller = (TextView) vi
					.findViewById(R.id.txtDateClassTraveller);

			vi.setTag(holder);
		} else
			holder = (RecentSearchViewHolder) vi.getTag();

		TrainsSearchCriteria searchCriteria = items.get(position);
		// A null entry keeps its row but hides both texts. The else branch restores visibility,
		// because a recycled row may have been hidden earlier.
		if (searchCriteria == null) {
			holder.txtDateClassTraveller.setVisibility(View.INVISIBLE);
			holder.txtPlace.setVisibility(View.INVISIBLE);
		} else {
			holder.txtDateClassTraveller.setVisibility(View.VISIBLE);
			holder.txtPlace.setVisibility(View.VISIBLE);
			String fromto = CleartripTrainUtils
					.capWords(searchCriteria.getFromHeader())
					+ "→"
					+ CleartripTrainUtils
							.capWords(searchCriteria.getToHeader());
			holder.txtPlace.setText(fromto);

			String date = DateUtils.EEEddMMM.format(searchCriteria
					.getDepartDate());
			String classtxt = CleartripTrainUtils
					.getClassNameFromCode(searchCriteria.getTravellClass());
			String travellers = CleartripTrainUtils.getTrainTravellerString(
					searchCriteria.getAdults(), searchCriteria.getChildren(),
					searchCriteria.getSrmen(), searchCriteria.getSrwomen(),
					ctx);
			// Produces "date, class, travellers", with the date formatted by DateUtils.EEEddMMM.
			holder.txtDateClassTraveller.setText(date + ", " + classtxt + ", "
					+ travellers);
		}
		return vi;
	}

	@HanselInclude
	static class RecentSearchViewHolder {
		private TextView txtPlace;
		private TextView txtDateClassTraveller;
	}

}
