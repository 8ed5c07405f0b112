/*
 * Backs a list of shortlisted hotel cities: each row shows a city's name, shortlist count, hotel
 * names and image, and its taps drive both navigation and deletion. A long press or a tap on the
 * city image marks the row, adds the city name to deleteCities and starts a contextual action mode
 * if none is open. A plain row tap ends that mode and opens either the city's shortlist or an
 * empty-shortlist screen. The action mode's delete item removes every marked city from the "my
 * list" group, logs each removal and asks the hosting activity to rebuild its list. The rows'
 * checkdelete flags, deleteCities and mActionMode are the state shared between the row listeners
 * and the action mode callback.
 */
package com.quanetia.android.activity.shortlists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.common.ShortlistSubGroup;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.ShortListUtils;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@HanselInclude
public class HotelsShortlistSubGroupAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * The constructor replaces this with the caller's list, so rows and getCount read that same
	 * list directly.
	 */
	private ArrayList<ShortlistSubGroup> citiesnCount = new ArrayList<ShortlistSubGroup>();
	private LayoutInflater mInflater = null;
	/**
	 * Non-null only while an action mode started by this adapter is open, which keeps a second
	 * mode from starting; onDestroyActionMode sets it back to null.
	 */
	private ActionMode mActionMode;
	/**
	 * City names marked for deletion, with no duplicates because of the contains checks; it is
	 * cleared on a row tap, after a delete and when the action mode closes.
	 */
	private List<String> deleteCities = new ArrayList<String>();

	public HotelsShortlistSubGroupAdapter(Activity activity,
			ArrayList<ShortlistSubGroup> citiesNcount) {
		mActivity = activity;
		this.citiesnCount = citiesNcount;
		deleteCities.clear();
	}

	@Override
	public int getCount() {
		return citiesnCount.size();
	}

	@Override
	public Object getItem(int position) {
		return citiesnCount.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View itemView;

		ShortlistSubGroupViewHolder viewHolder;
		// A new row builds its holder and stores it in the view's tag, and a recycled row reads
		// the holder back from that tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_shortlist_sub_group_item, null);
			viewHolder = new ShortlistSubGroupViewHolder();
			viewHolder.cityName = (TextView) convertView
					.findViewById(R.id.txt_city_name);
			viewHolder.shortlistCount = (TextView) convertView
					.findViewById(R.id.txt_shortlist_count);
			viewHolder.cityImage = (ImageView) convertView
					.findViewById(R.id.shorlistCityImage);
			viewHolder.tickImage = (ImageView) convertView
					.findViewById(R.id.shorlistTickImage);
			viewHolder.hotelNames = (TextView) convertView
					.findViewById(R.id.txt_hotel_names);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShortlistSubGroupViewHolder) convertView.getTag();
		}
		viewHolder.cityName.setText(citiesnCount.get(position).getName() + " "
				+ mActivity.getString(R.string.hotels_no_caps));
		viewHolder.shortlistCount.setText(citiesnCount.get(position).getCount()
				+ "");
		// For hotels A and B the string is "[A, B]", so the row shows "A, B".
		String names = citiesnCount.get(position).getFiveHotels().toString();
		// strip the surrounding brackets of the list's string form
		viewHolder.hotelNames.setText(names.substring(1, names.length() - 1));
		CleartripImageLoader.loadImageUrlWithCallbackUrl(mActivity, citiesnCount.get(position).getImage(), citiesnCount.get(position).getImage(), R.drawable.hotel_img_na, viewHolder.cityImage);

		// Both branches set the background and the tick because rows are recycled; otherwise a
		// reused row would keep the previous item's highlight.
		if (citiesnCount.get(position).isCheckdelete()) {
			convertView.setBackgroundColor(mActivity.getResources().getColor(
					R.color.shortlist_listview_highlight));
			viewHolder.tickImage.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(
					R.color.white));
			viewHolder.tickImage.setVisibility(View.GONE);
		}
		itemView = convertView;
		final ShortlistSubGroupViewHolder finalViewHolder = viewHolder;
		// Listeners are set again on every getView so that they capture the current position;
		// itemView and finalViewHolder are final copies for the anonymous classes.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The flag is kept on the model, so the highlight comes back through the
				// checkdelete branch when the row is redrawn or recycled.
				citiesnCount.get(position).setCheckdelete(true);
				itemView.setBackgroundColor(mActivity.getResources().getColor(
						R.color.shortlist_listview_highlight));
				if (!deleteCities.contains(citiesnCount.get(position).getName()))
					deleteCities.add(citiesnCount.get(position).getName());
				finalViewHolder.tickImage.setVisibility(View.VISIBLE);
				if (mActionMode == null)
					mActionMode = mActivity
							.startActionMode(new ActionModeCallBack());
				// Returning true consumes the long press, so the row's click listener does not
				// also run.
				return true;
			}
		});
		// Tapping the image marks the row the same way a long press does.
		viewHolder.cityImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				citiesnCount.get(position).setCheckdelete(true);
				itemView.setBackgroundColor(mActivity.getResources().getColor(
						R.color.shortlist_listview_highlight));
				if (!deleteCities.contains(citiesnCount.get(position).getName()))
					deleteCities.add(citiesnCount.get(position).getName());
				finalViewHolder.tickImage.setVisibility(View.VISIBLE);
				if (mActionMode == null)
					mActionMode = mActivity
							.startActionMode(new ActionModeCallBack());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the mode runs onDestroyActionMode, which clears the marked cities and
				// refreshes the list before navigation.
				if (mActionMode != null) {
					mActionMode.finish();
				}
				deleteCities.clear();
				// The shortlist screen opens only if the city still has hotels in "my list"; with
				// none, the empty-shortlist screen opens instead.
				if (ShortListUtils.getHotelByGroupAndSubgroup(
						"my list",
						citiesnCount.get(position).getName()).size() > 0) {
					// The event logging is wrapped so that any failure, such as a host that is not
					// a NewBaseActivity, does not stop the navigation below.
					try {
						HashMap<String, Object> attributes = new HashMap<String, Object>();
						attributes.put("d", citiesnCount.get(position).getName());
						attributes.put("dl", LogUtils.getHotelDeepLinkAsString(HotelsPreferenceManager.instance(mActivity).getHotelSearchCriteria()));
						attributes.put("src", "sc");
						((NewBaseActivity)mActivity).addEventsToLogs(LocalyticsConstants.SHORTLIST_VIEW_CLICKED, attributes,false);
					}catch(Exception e){CleartripUtils.handleException(e);}
					Intent shortlistedItineraryIntent = new Intent(mActivity,
							HotelShortlistsActivity.class);
					shortlistedItineraryIntent.putExtra(
							"cityName",
							citiesnCount.get(position).getName());
					shortlistedItineraryIntent.putExtra(
							"src",
							"sc");
					// Request code 159 identifies this launch when the result comes back to the
					// hosting activity.
					mActivity
							.startActivityForResult(
									shortlistedItineraryIntent,
									159);
				} else {
					Intent shortlistedItineraryIntent = new Intent(mActivity,
							HotelsShortlistEmptyActivity.class);
					mActivity.startActivity(shortlistedItineraryIntent);
				}

			}
		});

		return convertView;
	}

	@HanselInclude
	static class ShortlistSubGroupViewHolder {
		private TextView cityName;
		private TextView shortlistCount;
		private TextView hotelNames;
		private ImageView cityImage;
		private ImageView tickImage;

	}

	@HanselInclude
	public class ActionModeCallBack implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater menuInflater = mode.getMenuInflater();
			menuInflater.inflate(R.menu.hotel_shortlist_city_delete, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.shortlistCityDeleteIcon:
				// Each marked city is removed from the "my list" group and then logged as deleted.
				for (int i = 0; i < deleteCities.size(); i++) {
					ShortListUtils.removeSubGroupo(mActivity,
							ShortListModel.ShortListModelType.HOTEL,
							"my list",
							deleteCities.get(i));
					HashMap<String, Object> attributes = new HashMap<String, Object>();
					attributes.put("d", deleteCities.get(i));
					((NewBaseActivity)mActivity).addEventsToLogs(LocalyticsConstants.SHORTLIST_DELETED, attributes,false);
				}
				deleteCities.clear();
				// The list is rebuilt only when the host is the group-names activity; other hosts
				// are left as they are.
				if (mActivity instanceof HotelsShortlistGroupNamesActivity) {
					((HotelsShortlistGroupNamesActivity) mActivity).initListview();
				}
				// Finishing here also runs onDestroyActionMode, so the list is refreshed a second
				// time and mActionMode is reset.
				mode.finish();
				return true;
			default:
				break;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			if (mActivity instanceof HotelsShortlistGroupNamesActivity) {
				((HotelsShortlistGroupNamesActivity) mActivity)
						.initListview();
			}
			deleteCities.clear();
			// Resetting the field lets the next long press or image tap open a new action mode.
			mActionMode = null;
		}
	}

}
