package com.quanetia.android.activity.hotels;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.c.a.i;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.shortlists.HotelShortlistsActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistEmptyActivity;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.HotelDetailsHandler;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.hotels.DelayedIndeterminateProgressBarRunnable;
import com.quanetia.android.utils.hotels.HotelFiltersUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

// Activity that shows hotel search results: click handling for sort and filter controls,
// shortlist updates, list item selection, clustering progress, filter result handling
// and the filter logic itself.
@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, i.d_2, com.google.android.gms.maps.b_2, Observer {

	
	/**
	 * This starts as an empty filter until the filter screen returns one.
	 */
	private HotelsFilter hotelsFilter = new HotelsFilter();

	/**
	 * These are the unfiltered results that every filter pass reads.
	 */
	private List<Hotel> cachedHotelResults;
	private int numberOfHotels = 0;
	private int numberOfFilteredHotels = 0;
	private List<Hotel> hotelResults;
	private boolean isTooManyFilters;
	private MerchandisingDetails merchandisingDetails;
	ArrayList<String> shortlistIds;

	private void filterHotelResults(boolean setFilterState) {
		// Filtering always starts from the full cached list, so each new filter state replaces the
		// last one instead of narrowing an already filtered list.
		hotelResults = applyHotelFilters(cachedHotelResults, setFilterState);
		numberOfFilteredHotels = hotelResults.size();

		// With no matches the list shown is left as it was, and the notice screen is opened for
		// request 101 instead.
		if (hotelResults.size() == 0) {
			Intent notificationActivity = new Intent(this, NotificationActivity.class);
			notificationActivity.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
			notificationActivity.putExtra("header", hotelPreferencesManager.getHotelSearchCriteria().getCity());
			notificationActivity.putExtra("subheader", hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
			isTooManyFilters = true;
			CleartripUtils.hideProgressDialog(self);
			startActivityForResult(notificationActivity, 101);

		} else {
			refreshHotelListWithUpdatedHotels();
			CleartripUtils.hideProgressDialog(this);

			// The header shows the filtered count only while a filter is applied, and otherwise
			// the total. For example, with 12 of 80 hotels matching, it shows the city, " | 12 "
			// and the word from getHotelorHotelsString(12).
			if (hotelsFilter.isFilterApplied()) {
				setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity() + " | " + numberOfFilteredHotels + " "
					+ getHotelorHotelsString(numberOfFilteredHotels), hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
			} else {
				setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity() + " | " + numberOfHotels + " "
					+ getHotelorHotelsString(numberOfHotels), hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
			}

		}

	}

	/**
	 * Each applied filter runs on the output of the one before it, so a hotel must pass every
	 * active filter to remain.
	 */
	private List<Hotel> applyHotelFilters(List<Hotel> hotels, boolean setFilterState) {
		if (hotelsFilter.isPayAtHotelApplied())
			hotels = HotelFiltersUtil.applyOnlyPayAtHotelFilter(hotels);

		if (hotelsFilter.isFreeCancelApplied())
			hotels = HotelFiltersUtil.applyOnlyFreeCancelFilter(hotels);

		if (hotelsFilter.isAmenityApplied()) {
			hotels = HotelFiltersUtil.applyAmenitiesFilter(hotels, hotelsFilter.getAmenityUserSelection());
			String selectedAmenity = "";
			for (int i = 0; i < hotelsFilter.getAmenityUserSelection().size(); i++) {
				String amenityName = hotelsFilter.getAmenityUserSelection().get(i);
				// An amenity entry holding a comma contributes only its second comma-separated
				// part, so "12,Wi-Fi" becomes "Wi-Fi".
				if (amenityName.contains(",")) {
					amenityName = amenityName.split(",")[1];
				}

				selectedAmenity += " " + amenityName;

			}
		}

		if (hotelsFilter.isCheckBoxPropertyApplied()) {
			hotels = HotelFiltersUtil.applyPropertyTypesFilter(hotels, hotelsFilter.getPropertyTypeUserSelection());
			String propertyTypes="";
			for (String propertyType:hotelsFilter.getPropertyTypeUserSelection()){
				propertyTypes+=" "+propertyType;
			}
		}
		if (hotelsFilter.isLocationApplied()) {
			hotels = HotelFiltersUtil.applyLocationFilter(hotels, hotelsFilter.getPoiUserSelection());
			String pois = "";
			for (String poi : hotelsFilter.getPoiUserSelection()) {
				pois += " " + poi;
			}
		}
		if (hotelsFilter.isPriceFilterApplied()) {
			// Dateless searches need their own price filter. Both variants take the maximum before
			// the minimum.
			if (hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
				hotels = HotelFiltersUtil.applyPriceFilterForDateless(hotels, hotelsFilter.getFilterMaxPrice(), hotelsFilter.getFilterMinPrice());
			} else {
				hotels = HotelFiltersUtil.applyPriceFilter(hotels, hotelsFilter.getFilterMaxPrice(), hotelsFilter.getFilterMinPrice());
			}
		}
		if (hotelsFilter.isStarRatingFilterApplied()) {
			hotels = HotelFiltersUtil.applyStarRatingsFilter(hotels, hotelsFilter.getStarRatingList());
			// This sorts the filter's own star list in place, so later readers also see it sorted.
			// For example, [4, 2, 5] gives "2, 4, 5".
			Collections.sort(hotelsFilter.getStarRatingList());
			StringBuffer ratingString = new StringBuffer();
			for (int i : hotelsFilter.getStarRatingList()) {
				if (!TextUtils.isEmpty(ratingString)) {
					ratingString.append(", ");
				}
				ratingString.append(i);
			}
		}
		if (hotelsFilter.isTripAdvisorRatingApplied()) {
			hotels = HotelFiltersUtil.applyTripAdvisorRatingsFilter(hotels, hotelsFilter.getFilterTripAdvisorRating());
		}
		return hotels;

	}

	private AutoCompleteTextView hotelFilterEdittext;
	private HotelsResultsAdapter mHotelsResultsAdapter;

	private boolean ascending = true;


	/**
	 * Only hotels in the current, possibly filtered, results that are on this city's shortlist are
	 * refreshed before the shortlist screen opens. A null or empty shortlist opens the
	 * empty-shortlist screen instead.
	 */
	private void updateAndLoadHotelShortlist() {
		shortlistIds = ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL, hotelPreferencesManager.getHotelSearchCriteria().getCity());
		if (shortlistIds != null && shortlistIds.size() > 0) {
			for (Hotel hotel : hotelResults) {

				if (shortlistIds != null && shortlistIds.contains(hotel.getStaticData().getId())) {
					ShortListModel shortlistModel = new ShortListModel();
					shortlistModel.setHotel(hotel);
					shortlistModel.setType(ShortListModel.ShortListModelType.HOTEL);
					ShortListUtils.updateShortlist(shortlistModel);
				}
			}

			Intent intent = new Intent(this, HotelShortlistsActivity.class);
			intent.putExtra("cityName", hotelPreferencesManager.getHotelSearchCriteria().getCity());
			intent.putExtra("src", "srp");
			startActivity(intent);

		} else {
			Intent intent = new Intent(self, HotelsShortlistEmptyActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Tapping the active sort button again flips the direction, and switching to another one
	 * starts ascending. Featured is the exception: repeat taps keep its direction.
	 */
	@Override
	public void onClick(View v) {
		boolean effectRequired = true;
		
		int id = v.getId();
		// This records the id of any clicked view, not just the sort buttons.
		radioCheckedId = id;
		switch (id) {

			case R.id.rdbtnSortByFeatured:
				if (sortRadioCheckedId != R.id.rdbtnSortByFeatured) {
					ascending = sortRadioCheckedId == R.id.rdbtnSortByFeatured ? ascending : true;
					sortRadioCheckedId = radioCheckedId;

				}
				if (ascending) {
					hotelSortType = "feature_asc";

				} else {
					hotelSortType = "feature_desc";

				}
				// The shared attrMap keeps one "srt" key, which each sort tap overwrites.
				attrMap.put("srt","f");
				addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);
				break;

			case R.id.rdbtnSortByDistance:
				ascending = sortRadioCheckedId == R.id.rdbtnSortByDistance ? !ascending : true;
				sortRadioCheckedId = radioCheckedId;
				if (ascending) {
					hotelSortType = "distance_asc";

				} else {
					hotelSortType = "distance_desc";
				}
				new HashMap<>();
				attrMap.put("srt","d");
				addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);
				break;

			case R.id.rdbtnSortByUserRating:
				ascending = sortRadioCheckedId == R.id.rdbtnSortByUserRating ? !ascending : true;
				sortRadioCheckedId = radioCheckedId;
				if (ascending) {
					hotelSortType = "rating_asc";

				} else {
					hotelSortType = "rating_desc";

				}
				attrMap.put("srt","r");
				addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);
				break;

			case R.id.rdbtnSortBySavings:
				ascending = sortRadioCheckedId == R.id.rdbtnSortBySavings ? !ascending : true;
				sortRadioCheckedId = radioCheckedId;
				if (ascending) {
					hotelSortType = "saving_asc";

				} else {
					hotelSortType = "saving_desc";

				}
				attrMap.put("srt","s");
				addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);
				break;			

			case R.id.rdbtnSortByPrice:
				ascending = sortRadioCheckedId == R.id.rdbtnSortByPrice ? !ascending : true;
				sortRadioCheckedId = radioCheckedId;
				if (ascending) {
					hotelSortType = "price_asc";

				} else {
					hotelSortType = "price_desc";

				}
				attrMap.put("srt","p");
				addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED, attrMap, appRestoryedBySystem);
				break;

			case R.id.dealSRPLyt:
				// Any failure while opening the deal link or logging it goes to handleException
				// and does not end the click.
				try {
					Product getProduct = Product.TRAVEL_HOTELS;
					CleartripUtils.openCustomTab(merchandisingDetails.getLINK1(), getResources().getColor(R.color.primary_gray), "deals", this, getProduct);
					HashMap<String, Object> attributeMap = new HashMap<>();
					if(CleartripMerchandisingUtils.isDomesticSearch(self)){
						attributeMap.put("p","hd");
					}else{
						attributeMap.put("p","hi");
					}
					attributeMap.put("of", merchandisingDetails.getDESC1());
					addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, attributeMap, isAppRestoryedBySystem());
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				break;
			case R.id.hotelsFilterFAB:
				Intent intent = new Intent(this, HotelsFilterActivity.class);
				intent.putExtra("hotelsFilter", hotelsFilter);
				startActivityForResult(intent, 151);
				break;
			case R.id.shortlistHotelsFAB:
				updateAndLoadHotelShortlist();
				effectRequired = false;
				break;
		}
			// Every click except the shortlist button refreshes the list, including the filter and
			// deal banner clicks.
			if (effectRequired) {
				refreshHotelListWithUpdatedHotels();
				
			}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startTrace(LocalyticsConstants.HTL_DETAILS.getEventName());

		Hotel clickedHotel = (Hotel) parent.getAdapter().getItem(position);
		// A row without a hotel or hotel id closes the whole results screen.
		if (clickedHotel == null || clickedHotel.getStaticData() == null || clickedHotel.getStaticData().getId() == null  ) {
			finish();
			return;
		}
		try {
			// The stored position is 1-based.
			hotelPreferencesManager.setClickedHotelPosition(position + 1);
			hotelPreferencesManager.setHotelSortType(hotelSortType);
			hotelPreferencesManager.setClickedHotel(CleartripSerializer.serialize(clickedHotel, "onItemClick", getScreenName()));

			hotelStoreData.selectedHotel = clickedHotel;
			HtlPrefCacheManager.instance().setSelectedHotel(clickedHotel);
			// A search text that does not match the chosen hotel's name is cleared through the
			// cancel button.
			if (!TextUtils.isEmpty(hotelFilterEdittext.getText())
					&& !clickedHotel.getStaticData().getNm().equals(hotelFilterEdittext.getText().toString())) {
				cancelEditText.performClick();
			}
			try {
				// No hotel in the adapter stays flagged as last visited. Failures here are handled
				// and the detail navigation still runs.
				for (Hotel hotel : mHotelsResultsAdapter.getTemporarylist()) {
					hotel.setIsLastVisitedHotel(false);
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			// Single-page mode needs only the hotel id. Otherwise details are fetched here behind
			// a progress dialog, with the handler kept in handlers.
			if (PropertyUtil.isHotelSinglePageEnabled(self)) {
				Intent intent = new Intent(this, HotelsSearchDetailsSinglePage.class);
				intent.putExtra("hotelId", clickedHotel.getStaticData().getId());
				startActivity(intent);
			} else {

				CleartripUtils.showProgressDialog(self, "Loading hotel details....");

				makeTripAdvisorCall(clickedHotel.getStaticData().getId());

				HotelDetailsHandler handler = new HotelDetailsHandler(self);
				handlers.add(handler);
				mHotelAsyncHttpClient.get(self, "htl_info_by_id", clickedHotel.getStaticData()
						.getId(), handler);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	@Override
	public void onClusteringStarted() {
		// The indicator appears only if clustering takes longer than 200 ms. The null check keeps
		// a single runnable pending at a time.
		if (delayedIndeterminateProgressBarRunnable == null) {
			delayedIndeterminateProgressBarRunnable = new DelayedIndeterminateProgressBarRunnable(
				this);

			progressBarhandler.postDelayed(delayedIndeterminateProgressBarRunnable,200);
		}
	}

	@Override
	public void onClusteringFinished() {
		if (delayedIndeterminateProgressBarRunnable != null) {
			// Removing the pending runnable stops a late show after finishing. The indicator is
			// still hidden below in case the runnable already ran.
			progressBarhandler.removeCallbacks(delayedIndeterminateProgressBarRunnable);
			delayedIndeterminateProgressBarRunnable = null;
		}
		setProgressBarIndeterminateVisibility(false);
	}

	private Handler progressBarhandler = new Handler();

	private DelayedIndeterminateProgressBarRunnable delayedIndeterminateProgressBarRunnable;
	@Bind(R.id.shortlistHotelsFAB)
	FloatingActionButton shortlistHotelsFAB;
	@Bind(R.id.hotelsFilterFAB)
	FloatingActionButton hotelsFilterFAB;
	@Bind(R.id.cancelEditTextRight)
	ImageView cancelEditText;
	private boolean isIconsVisible = true;
	@Bind(R.id.toast_hotels_filters)
	TextView toastHotelsFilters;
	private View view;
	/**
	 * -1 matches no button, so the first sort tap always starts ascending.
	 */
	private int radioCheckedId = -1;
	private int sortRadioCheckedId = -1;
	
	
	/**
	 * This stays empty until a sort button is tapped, and is stored when a hotel is opened.
	 */
	private String hotelSortType = ""; 


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The filter screen's answer is recognised by result code 151, not by request code, and
		// must carry the updated HotelsFilter under "hotelsFilter".
		if (resultCode == 151) {
			hotelsFilter = (HotelsFilter) data.getSerializableExtra("hotelsFilter");
			filterHotelResults(true);
				isIconsVisible = true;
			if (hotelsFilter.isFilterApplied()) {
				hotelsFilterFAB.setImageResource(R.drawable.filter_floating_applied);
				toastHotelsFilters.setVisibility(View.VISIBLE);
				// This shows the filtered count against the total, such as 12 and 80.
				toastHotelsFilters.setText(getResources().getString(R.string.showing) + " " + numberOfFilteredHotels + " " + getResources().getString(R.string.out_of) + " " + numberOfHotels + " " + getResources().getString(R.string.hotels_no_caps) + "   ");
				toastHotelsFilters.setBackgroundResource(R.drawable.filter_pop_toast);
				// hide the filter toast again after three seconds
				new Timer(false).schedule(new TimerTask() {

					@Override
					public void run() {
						// The Timer runs off the UI thread, so the view change is posted back to
						// it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastHotelsFilters.setVisibility(View.GONE);
							}
						});
					}
				}, 3000);
			} else {
				hotelsFilterFAB.setImageResource(R.drawable.filter_floating);
			}
		} else if (requestCode == 101) {
			// Coming back from the zero-results notice (request 101) reopens the filter screen by
			// clicking the filter button, so the user can loosen the filters.
			hotelsFilterFAB.performClick();
		}
	}

	@HanselInclude
	private enum SortOption {
		FEATURED,
		RATING,
		SAVINGS,
		PRICE,
		DISTANCE
	}

	private HashMap<String, Object> attrMap;

}
