package com.quanetia.android.activity.hotels;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.c.a.i;
import com.c.a.p;
import com.quanetia.android.R;
import com.quanetia.android.adapter.Sectionizer;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * 
 * This Activity class used to show the hotel results for a location.
 */
@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,  i.d_2,  OnMapReadyCallback, Observer {

	private GoogleMap mMap;

	/**
	 * This string declaration used to hold the Search Term.
	 */
	String searchTerm="";
	String isEnabled="true";

	private View view;

	/*
	 * (non-Javadoc)
	 * @see com.google.android.gms.maps.OnMapReadyCallback#onMapReady(com.google.android.gms.maps.GoogleMap)
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Clears markers from any earlier map before the new instance replaces it.
		if (mMap != null) {
			mMap.clear();
		}
		mMap = googleMap;
		if (mMap != null) {
			UiSettings settings = mMap.getUiSettings();
			// Turns every gesture off, then allows only scrolling and zooming. Zoom buttons stay
			// hidden.
			settings.setAllGesturesEnabled(false);
			settings.setScrollGesturesEnabled(true);
			settings.setZoomGesturesEnabled(true);
			settings.setZoomControlsEnabled(false);

			mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
					onMapCameraChanged();
				}
			});
		}
	}

	@HanselInclude
	class HotelAutoCompleteAdapter extends ArrayAdapter implements Filterable {

		List<Hotel> allHotels;
		List<Hotel> filteredHotels;

		LayoutInflater inflater;

		int itemLayoutRes;

		int textViewId;

		int selectedPosition = 0;

		HotelResultsFilter hotelFilter;

		boolean noResultsShown = false;

		@Override
		public Object getItem(int position) {
			return getHotel(position);
		}

		public HotelAutoCompleteAdapter(Context context, int itemLayout, int textViewId, List<Hotel> objects) {
			super(context, itemLayout, textViewId, objects);
			filteredHotels = objects;
			// filteredHotels is the same list handed to the superclass, while allHotels is a
			// separate copy. Filtering only swaps filteredHotels, so the full set is kept.
			allHotels = new ArrayList<Hotel>(filteredHotels);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemLayoutRes = itemLayout;
			this.textViewId = textViewId;
		}

		@Override
		public int getCount() {
			return filteredHotels.size();
		}

		public Hotel getHotel(int position) {
			return filteredHotels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(itemLayoutRes, parent, false);
			}
			TextView tv = null;
			try {

				// An id of 0 means the inflated row itself must be the TextView.
				if (textViewId == 0) {

					tv = (TextView) convertView;
				} else {
					tv = (TextView) convertView.findViewById(textViewId);
				}
			} catch (ClassCastException e) {
				Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
				throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
			}
			Hotel hotel = getHotel(position);

			if (hotel.getStaticData() != null) {
				if (selectedPosition == position) {
					tv.setBackground(null);
					tv.setBackground(getResources().getDrawable(R.drawable.filter_selected));
				} else {
					tv.setBackground(null);
					tv.setBackground(getResources().getDrawable(R.drawable.filter_selector));
				}
				tv.setText(hotel.getStaticData().getNm());
			} else {
				tv.setText("No Results Found");
				tv.setBackground(getResources().getDrawable(R.drawable.filter_selector));

				// This search event is logged every time the placeholder row is drawn.
				HashMap event = new HashMap<>();
				event.put("strm", searchTerm);
				event.put("tt",
						"hn");
				event.put("si",
						"NA");
				addEventsToLogs(LocalyticsConstants.HOTEL_SRP_SEARCH,
						event, isAppRestoryedBySystem());
			}
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			Hotel hotel = getHotel(position);
			// Rows without static data are the placeholder and can never be selected.
			if (hotel.getStaticData() != null) {
				return super.isEnabled(position);
			}
			return false;
		}

		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public Filter getFilter() {
			// Created lazily and reused, so all filtering goes through one filter instance.
			if (hotelFilter == null) {
				hotelFilter = new HotelResultsFilter();
			}
			return hotelFilter;
		}

		@HanselInclude
		private class HotelResultsFilter extends Filter {

			private Object filterLock = new Object();

			@Override
			public FilterResults performFiltering(CharSequence prefix) {
				FilterResults result = new Filter.FilterResults();
				if (prefix != null && prefix.length() > 0) {
					// Only a non-empty query replaces searchTerm, so clearing the text keeps the
					// last term for event logging.
					searchTerm = String.valueOf(prefix).toLowerCase();
				}
				if (allHotels == null) {
					synchronized (filterLock) {
						allHotels = new ArrayList<Hotel>(filteredHotels);
					}
				}

				// An empty or null query returns a copy of every hotel, so later edits to the
				// result never touch allHotels.
				if (prefix == null || prefix.length() == 0) {
					synchronized (filterLock) {
						ArrayList<Hotel> list = new ArrayList<Hotel>(allHotels);
						result.values = list;
						result.count = list.size();
					}
				} else {
					// Case-insensitive substring match on Hotel.toString(), not a prefix match.
					// For example, "inn" matches a hotel whose text is "Grand Inn".
					String prefixString = prefix.toString().toLowerCase();
					ArrayList<Hotel> values = (ArrayList<Hotel>) allHotels;

					final int count = values.size();
					final ArrayList<Hotel> newValues = new ArrayList<Hotel>(count);

					for (int i = 0; i < count; i++) {
						final Hotel value = values.get(i);
						final String valueText = value.toString().toLowerCase();
						if (valueText.contains(prefixString)) {
							newValues.add(value);
						}
					}
					// With no match, one Hotel without static data is added. getView shows it as
					// "No Results Found" and isEnabled keeps it from being clicked, so a non-empty
					// query never yields an empty list.
					if (newValues.size() == 0) {
						// Placeholder entry without static data, shown as "No Results Found"
						newValues.add(new Hotel());
						// Runs once per run of empty results, and resets only when a later query
						// finds a match.
						if (!noResultsShown) {
							noResultsShown = true;
							try {

								isSearchAbandoned = false;

							}catch (Exception e) {

								CleartripUtils.handleException(e);

							}
						}
					} else {
						noResultsShown = false;
					}
					result.values = newValues;
					result.count = newValues.size();
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {

				if (results.values != null) {
					filteredHotels = (ArrayList<Hotel>) results.values;
				} else {
					filteredHotels = new ArrayList<Hotel>();
				}
				// Each new result moves the highlight back to the first row.
				selectedPosition = 0;

				// A non-empty query always has at least one row, so only the empty-query path over
				// an empty list reaches notifyDataSetInvalidated.
				if (results.count > 0) {
					notifyDataSetChanged();
					// A real match always sits first, so the search counts as abandoned only when
					// the top row has static data. The placeholder row leaves it false.
					isSearchAbandoned = filteredHotels.isEmpty() ? false : (!(filteredHotels.get(0).getStaticData() == null));
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
	@HanselInclude
	static class ClusterOptions implements Serializable{

		private int fadeDuration=500;
		private String interpolatorName = LinearInterpolator.class.getCanonicalName();
		private int markerLimit=100;
		private int cameraDuration=500;
		private int cameraPadding=500;
		private double zoomFactor = 0.5;
		private p.c_2 clickAction = p.c_2.SHOW_INFO_WINDOW;
		private p.a_2 focusAction = p.a_2.ZOOM_TO_BOUNDS;
		private p.b_2 boundsAction = p.b_2.ZOOM_TO_BOUNDS;
	}
	@HanselInclude
	static class HotelSectionizer implements Sectionizer{

		@Override
		public String getSectionTitleForItem(Object item) {
			Hotel hotel = (Hotel)item;
			return getSectionTitle(hotel);
		}

		public String getSectionTitle(Hotel hotel) {
			return hotel.isAvailable()?"AVAIALABLE HOTELS":"OTHER UNAVAILABLE HOTELS";
		}
	}
	/**
	 * Options the hotel list can be sorted by.
	 */
	@HanselInclude
	private enum SortOption {
		FEATURED, RATING, SAVINGS, PRICE, DISTANCE
	}



}
