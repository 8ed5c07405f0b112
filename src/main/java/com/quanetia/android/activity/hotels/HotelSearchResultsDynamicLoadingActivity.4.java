package com.quanetia.android.activity.hotels;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.c.a.i;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.adapter.CleartripSectionAdapter;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelSortOrder;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.hotels.HotelsSortUtil;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/*
 * Hotel search results screen: the hotel list, sorting, filtering and map display logic.
 */
@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, i.d_2, OnMapReadyCallback, Observer {

	private Menu filterMenu;

	private GoogleMap mMap;

	private SupportMapFragment hotelResultsMapFragment;

	public boolean isListShown = true;

	@Bind(R.id.list_hotels_results)
	ListView listHotelsResults;

	private HotelsResultsAdapter mHotelsResultsAdapter;

	@Bind(R.id.rdbtnSortBySavings)
	RadioButton rdbtnSortBySavingsView;

	@Bind(R.id.rbgHotelSort)
	RadioGroup rbgHotelSortView;

	@Bind(R.id.rdbtnSortByDistance)
	RadioButton rdbtnSortByDistanceView;

	@Bind(R.id.rdbtnSortByUserRating)
	RadioButton rdbtnSortByUserRatingView;

	@Bind(R.id.rdbtnSortByFeatured)
	RadioButton rdbtnSortByFeaturedView;

	@Bind(R.id.rdbtnSortByPrice)
	RadioButton rdbtnSortByPriceView;

	@Bind(R.id.rdbtnSortBySavingsBorder)
	View rdbtnSortBySavingsBorder;

	private int sortRadioCheckedId = -1;

	private boolean isMapShown = false;

	ArrayList<String> shortlistIds;

	private boolean ascending = true;

	private String hotelSortType = "";

	private HotelsFilter hotelsFilter = new HotelsFilter();

	private AutoCompleteTextView hotelFilterEdittext;

	private int numberOfHotels = 0;

	private int numberOfFilteredHotels = 0;

	private RelativeLayout lytHotelSearch;

	@Bind(R.id.hotelsFilterFAB)
	FloatingActionButton hotelsFilterFAB;

	@Bind(R.id.toast_hotels_filters)
	TextView toastHotelsFilters;

	private List<Hotel> hotelResults;

	private List<Hotel> cachedHotelResults;

	private CleartripSectionAdapter<Hotel> hotelSectionAdapter;

	private HotelSectionizer hotelSectionizer;

	private ClusterOptions options;

	@HanselInclude
	private enum SortOption {
		FEATURED, RATING, SAVINGS, PRICE, DISTANCE
	}

	private void filterHotelById(String hotelId) {

		// Each method first asks HanselCrashReporter for a patch; when one exists it runs in place
		// of the body below, which is then skipped entirely.
		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "filterHotelById", String.class);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] { hotelId })
					.toPatchJoinPoint());
			return;
		}

		// A null id, or no match in cachedHotelResults, leaves hotelResults unchanged but the list
		// is still refreshed.
		if (hotelId != null) {
			for (Hotel hotel : cachedHotelResults) {
				if (hotel.getStaticData().getId().equalsIgnoreCase(hotelId)) {
					hotelResults.clear();
					hotelResults.add(hotel);
					// Only the first hotel whose id matches, ignoring case, is kept.
					break;
				}
			}
		}
		refreshHotelListWithUpdatedHotels();
	}

	private void setDefaultSortOrderNSmartTab(int sortOrderKey) {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "setDefaultSortOrderNSmartTab", int.class);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] { new Integer(sortOrderKey) }).toPatchJoinPoint());
			return;
		}

		SortOption sortOption = SortOption.FEATURED;
		SortOption defaultOption = SortOption.FEATURED;

		HotelSortOrder sortOrder = hotelStoreData.getHotelSortOrderMap().get(sortOrderKey);

		if (sortOrder != null) {
			String sortByType = sortOrder.getSort_by();

			// sort_by is matched case-insensitively against the enum names, so "price" or "PRICE"
			// gives PRICE. Any other text, or no entry for the key, falls back to FEATURED.
			SortOption[] options = SortOption.values();
			boolean isValid = false;
			for (SortOption option : options) {
				if ((option.name()).equalsIgnoreCase(sortByType)) {
					sortOption = option;
					isValid = true;
					break;
				}
			}
			if (!isValid) {
				sortOption = defaultOption;
			}
		} else {
			sortOption = defaultOption;
		}

		switch (sortOption) {

			// Featured, savings and price set the radio, direction and sort tag together;
			// refreshHotelListWithUpdatedHotels later sorts from sortRadioCheckedId.
			case FEATURED: // Default
				sortRadioCheckedId = R.id.rdbtnSortByFeatured;
				ascending = false;
				rbgHotelSortView.check(R.id.rdbtnSortByFeatured);
				hotelSortType = "feature_desc";
				break;

			case RATING: // Ascending
				sortRadioCheckedId = R.id.rdbtnSortByUserRating;
				ascending = true;
				rbgHotelSortView.check(R.id.rdbtnSortByUserRating);
				hotelSortType = "rating_asc";
				break;

			case SAVINGS: // DESC
				sortRadioCheckedId = R.id.rdbtnSortBySavings;
				ascending = false;
				rbgHotelSortView.check(R.id.rdbtnSortBySavings);
				hotelSortType = "saving_desc";
				break;

			case PRICE: // Ascending
				sortRadioCheckedId = R.id.rdbtnSortByPrice;
				ascending = true;
				rbgHotelSortView.check(R.id.rdbtnSortByPrice);
				hotelSortType = "price_asc";
				break;

			case DISTANCE: // Ascending
				sortRadioCheckedId = R.id.rdbtnSortByDistance;
				ascending = true;
				rbgHotelSortView.check(R.id.rdbtnSortByDistance);
				hotelSortType = "distance_asc";
				break;

			default:
				break;
		}
	}

	private void refreshHotelListWithUpdatedHotels() {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "refreshHotelListWithUpdatedHotels", null);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  }).toPatchJoinPoint());
			return;
		}

		// sortRadioCheckedId starts at -1, so until a sort radio has been chosen the list keeps
		// its incoming order and is only grouped.
		switch (sortRadioCheckedId) {
		case R.id.rdbtnSortByFeatured:
			sortHotelResults(HotelsSortUtil.HotelSortComparatorType.rank, false);
			break;
		case R.id.rdbtnSortByDistance:
			sortHotelResults(HotelsSortUtil.HotelSortComparatorType.distance, false);
			break;
		case R.id.rdbtnSortByUserRating:
			sortHotelResults(HotelsSortUtil.HotelSortComparatorType.ratings, false);
			break;
		case R.id.rdbtnSortBySavings:
			sortHotelResults(HotelsSortUtil.HotelSortComparatorType.savings, false);
			break;
		case R.id.rdbtnSortByPrice:
			sortHotelResults(HotelsSortUtil.HotelSortComparatorType.price, false);
			break;

		default:
			break;
		}

		// Grouping runs again after the sort, on the sorted list.
		hotelResults = CleartripHotelUtils.getGroupedHotels(hotelResults);
		shortlistIds = ShortListUtils.getShortlistIdsByCity(
				ShortListModel.ShortListModelType.HOTEL,
				hotelPreferencesManager.getHotelSearchCriteria().getCity());

		// The adapters are rebuilt on every refresh, with shortlist ids re-read for the searched
		// city, so shortlist marks follow the latest stored state.
		mHotelsResultsAdapter = new HotelsResultsAdapter(hotelResults, self,
				shortlistIds, false, null);

		hotelSectionizer = new HotelSectionizer();
		hotelSectionAdapter = new CleartripSectionAdapter<Hotel>(this,
				mHotelsResultsAdapter, R.layout.hotel_search_list_title_item,
				R.id.txtHotelTitle, hotelSectionizer);

		listHotelsResults.setAdapter(hotelSectionAdapter);
		mHotelsResultsAdapter.notifyDataSetChanged();

		// The filter button is managed only in list view; in map view it is always hidden.
		if (isListShown) {
			checkFabToShowOrNot(listHotelsResults, hotelsFilterFAB, true,
					toastHotelsFilters);
		} else {
			hotelsFilterFAB.setVisibility(View.GONE);
		}

	}

	private void sortHotelResults(HotelsSortUtil.HotelSortComparatorType type, boolean delayedCalling) {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "sortHotelResults", HotelsSortUtil.HotelSortComparatorType.class, boolean.class);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] { type,  new Boolean(delayedCalling) }).toPatchJoinPoint());
			return;
		}

		// A failing sort is reported as an event and not rethrown; the label switch below still
		// runs on whatever order the list is in.
		try {
			hotelResults = CleartripHotelUtils.getGroupedHotels(hotelResults);
			HotelsSortUtil.sortHotels(hotelResults, type, hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch());
		} catch (Exception e) {
			HashMap<String, String> eventData = new HashMap<String, String>();
			eventData.put("search_criteria",
					hotelPreferencesManager.getHotelSearchCriteria().toString() + "_" + type.toString() + "_asecding_" + ascending);
			addEventsToLogs(LocalyticsConstants.EXCEPTION_HOTEL_SORT,
					eventData, appRestoryedBySystem);
		}

		// Each case gives the active option an arrow and resets the other labels to plain text, so
		// at most one label carries an arrow. Featured is never given an arrow.
		switch (type) {

			case price:

				if (!ascending) {
					Collections.reverse(hotelResults);
					rdbtnSortByPriceView.setText(getString(R.string.price___) + " " + Html.fromHtml("&darr;"));
					rdbtnSortByDistanceView.setText(getString(R.string.distance_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
					rdbtnSortBySavingsView.setText(getString(R.string.savings_));

				} else {
					rdbtnSortByPriceView.setText(getString(R.string.price___) + " " + Html.fromHtml("&uarr;"));
					rdbtnSortByDistanceView.setText(getString(R.string.distance_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
					rdbtnSortBySavingsView.setText(getString(R.string.savings_));
				}
				break;

			case distance:

				if (!ascending) {
					Collections.reverse(hotelResults);
					rdbtnSortByDistanceView.setText(getString(R.string.distance) + " " + Html.fromHtml("&darr;"));
					rdbtnSortByPriceView.setText(getString(R.string.price_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
					rdbtnSortBySavingsView.setText(getString(R.string.savings_));
				} else {
					rdbtnSortByDistanceView.setText(getString(R.string.distance) + " " + Html.fromHtml("&uarr;"));
					rdbtnSortByPriceView.setText(getString(R.string.price_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
					rdbtnSortBySavingsView.setText(getString(R.string.savings_));
				}
				break;

			case ratings:

				if (!ascending) {
					Collections.reverse(hotelResults);
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings) + " " + Html.fromHtml("&uarr;"));
					rdbtnSortByPriceView.setText(getString(R.string.price_));
					rdbtnSortByDistanceView.setText(getString(R.string.distance_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortBySavingsView.setText(getString(R.string.savings_));
				} else {
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings) + " " + Html.fromHtml("&darr;"));
					rdbtnSortByPriceView.setText(getString(R.string.price_));
					rdbtnSortByDistanceView.setText(getString(R.string.distance_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortBySavingsView.setText(getString(R.string.savings_));
				}
				break;

			case savings:
				// Savings reverses the list when ascending is true, the opposite of the price,
				// distance and ratings cases; the arrow label follows the same flag.
				if (!ascending) {
					rdbtnSortBySavingsView.setText(getString(R.string.savings) + " " + Html.fromHtml("&darr;"));
					rdbtnSortByPriceView.setText(getString(R.string.price_));
					rdbtnSortByDistanceView.setText(getString(R.string.distance_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
				} else {
					Collections.reverse(hotelResults);
					rdbtnSortBySavingsView.setText(getString(R.string.savings)+ " " + Html.fromHtml("&uarr;"));
					rdbtnSortByPriceView.setText(getString(R.string.price_));
					rdbtnSortByDistanceView.setText(getString(R.string.distance_));
					rdbtnSortByFeaturedView.setText(getString(R.string.featured_));
					rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
				}

				break;

			case rank:

				rdbtnSortByPriceView.setText(getString(R.string.price_));
				rdbtnSortByDistanceView.setText(getString(R.string.distance_));
				rdbtnSortByUserRatingView.setText(getString(R.string.user_ratings_));
				rdbtnSortBySavingsView.setText(getString(R.string.savings_));
				break;
		}

	}

	/**
	 * Loads the full result set into cachedHotelResults and the working list, sets counts and
	 * header, then applies search-type limits on sorting, re-applies an active filter and restores
	 * the map if it was showing.
	 */
	private void setupAllHotelsList(boolean isResultsForHotelIds) {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "setupAllHotelsList", boolean.class);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  new Boolean(isResultsForHotelIds) }).toPatchJoinPoint());
			return;
		}

		try {
			// cachedHotelResults keeps the full result set that filterHotelById searches.
			cachedHotelResults = getHotelResults().getHotels();
			numberOfHotels = cachedHotelResults.size();
			numberOfFilteredHotels = numberOfHotels;
			// The header is the city, " | ", the count and getHotelorHotelsString(count); for city
			// "Goa" and 12 hotels it starts "Goa | 12 ".
			setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity()+" | "+numberOfHotels+" "+getHotelorHotelsString(numberOfHotels), hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
		} catch (Exception e) {
			HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
			Crashlytics.log(Log.ERROR, "sc", hotelSearchCriteria.getCity() + "_" + hotelSearchCriteria.getSearchHeader());
			CleartripUtils.handleException(e);
		}

		// Fetched in its own try block so a failure here is logged without undoing the cached list
		// and counts set above.
		try {
			hotelResults = getHotelResults().getHotels();
		} catch (Exception e) {
			HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
			Crashlytics.log(Log.ERROR, "sc", hotelSearchCriteria.getCity() + "_" + hotelSearchCriteria.getSearchHeader());
			CleartripUtils.handleException(e);
		}

		// Either list null or empty sends the user to the zero-results notice and closes this
		// screen.
		if(cachedHotelResults == null || cachedHotelResults.size() == 0 || 
				hotelResults == null || hotelResults.size() == 0){

			Intent i = new Intent(this, NotificationActivity.class);
			i.putExtra("notifications", NotificationActivity.Notification.ZERO_HOTEL_RESULTS);
			startActivity(i);
			finish();
		}

		// Nearby searches sort by distance, nearest first, and hide Featured.
		if (hotelPreferencesManager.getHotelSearchCriteria().isNearbySearch()) {
			rdbtnSortByDistanceView.setVisibility(View.VISIBLE);
			findViewById(R.id.rdbtnSortByDistanceSeparator).setVisibility(View.VISIBLE);
			rdbtnSortByFeaturedView.setVisibility(View.GONE);
			rbgHotelSortView.check(R.id.rdbtnSortByDistance);
			sortRadioCheckedId = R.id.rdbtnSortByDistance;
			ascending = true;
		}

		// Dateless searches hide the savings sort and its border.
		if (hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch()) {
			rdbtnSortBySavingsView.setVisibility(View.GONE);
			rdbtnSortBySavingsBorder.setVisibility(View.GONE);
		}

		if (hotelsFilter.isFilterApplied()) {
			filterHotelResults(false);
		}

		// This runs after the nearby block and overrides any earlier sort choice, so every
		// non-nearby search that is not for hotel ids starts on Featured. Featured uses rank,
		// which is never reversed, so ascending has no effect there.
		if (!hotelPreferencesManager.getHotelSearchCriteria().isNearbySearch() &&
				!isResultsForHotelIds) {
			rbgHotelSortView.check(R.id.rdbtnSortByFeatured);
			sortRadioCheckedId = R.id.rdbtnSortByFeatured;
			ascending = true;
		}

		// The map is rebuilt only for Google and Amazon store builds, and only when the map, not
		// the list, was on screen. Old markers are cleared before new points are added.
		if (!isListShown && (appStore == CleartripUtils.AppStore.GOOGLE || appStore == CleartripUtils.AppStore.AMAZON)&& isMapShown) {

			if (mMap != null)  
				mMap.clear();
			showMaps();
			buildInputPoints();
			moveMapCameraToBoundsAndInitClusterkraf();
		}
		
	}

	private void resetActionBarHeader(boolean isMenuVisible) {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "resetActionBarHeader", boolean.class);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  new Boolean(isMenuVisible) }).toPatchJoinPoint());
			return;
		}

	    lytHotelSearch.setVisibility(View.GONE);

	    try {
			// The header shows numberOfHotels, the full result count, not numberOfFilteredHotels.
			setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity()+" | "+numberOfHotels+" "+getHotelorHotelsString(numberOfHotels), hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
			if (filterMenu != null) {
				// true is passed while the map is shown and hides the search item; false shows it
				// again and clears any typed filter text.
				if (isMenuVisible) {
					filterMenu.findItem(R.id.searchItem).setVisible(false);
				} else {
					MenuItem item = filterMenu.findItem(R.id.searchItem);
					item.setVisible(true);
					hotelFilterEdittext.setText("");
				}
			}
	     } catch (Exception e) {
	    	 Crashlytics.log(Log.ERROR, "sc", hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
	    	 CleartripUtils.handleException(e);
	      }
	}

	/**
	 * Expects showMaps to have set hotelResultsMapFragment first. The fragment is both hidden and
	 * its view set to GONE before the list is shown.
	 */
	public void hideMaps() {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "hideMaps", null);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  }).toPatchJoinPoint());
			return;
		}

		resetActionBarHeader(false);

		getSupportFragmentManager().beginTransaction()
				.hide(hotelResultsMapFragment).commit();
		
		hotelResultsMapFragment.getView().setVisibility(View.GONE);

		listHotelsResults.setVisibility(View.VISIBLE);
		isMapShown = false;
	}

	public void showMaps() {

		Patch om = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "showMaps", null);
		if (om != null) {
			om.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(om.getClassForPatch())
					.setMethod(om.getMethodForPatch()).setTarget(this).setArguments(new Object[] {  }).toPatchJoinPoint());
			return;
		}

		// Without Play Services an error dialog is shown and no view or flag changes.
		int isGooglePlayServicesAvailable = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {

			resetActionBarHeader(true);

			isMapShown = true;
			listHotelsResults.setVisibility(View.GONE);
			// ClusterOptions is created once and reused on later calls.
			if (options == null)
				options = new ClusterOptions();

			// The map fragment is looked up once and then reused.
			if (hotelResultsMapFragment == null)
				hotelResultsMapFragment = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map);

			if (hotelResultsMapFragment == null) {
				hotelResultsMapFragment.getView().setVisibility(View.GONE);
				return;
			}

			getSupportFragmentManager().beginTransaction()
					.show(hotelResultsMapFragment).commit();

			hotelResultsMapFragment.getView().setVisibility(View.VISIBLE);

			// The map arrives later through onMapReady on this activity.
			hotelResultsMapFragment.getMapAsync(this);

			GoogleMapOptions mapOptions = new GoogleMapOptions();
			mapOptions.mapType(GoogleMap.MAP_TYPE_TERRAIN);

		} else {
			CleartripUtils.showErrorDialogForGooglePlayServices(
					isGooglePlayServicesAvailable, this);
		}
	}
}
