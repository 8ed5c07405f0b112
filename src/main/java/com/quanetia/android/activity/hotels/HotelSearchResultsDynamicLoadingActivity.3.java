package com.quanetia.android.activity.hotels;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.c.a.i;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.adapter.CleartripSectionAdapter;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.search.Area;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelResults;
import com.quanetia.android.model.hotels.search.PointOfInterest;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

@HanselInclude
public class HotelSearchResultsDynamicLoadingActivity extends HotelsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, i.d_2, OnMapReadyCallback, Observer {

	private HotelAutoCompleteAdapter customAutoCompleteAdapter;

	/**
	 * Static, so it is shared across instances. onRestart refreshes the list while it is true.
	 */
	public static boolean isDatatChanged = false;

	private Menu filterMenu;

	private boolean isHotelLoaded;

	private RelativeLayout lytHotelSearch;

	/**
	 * true means the list view is showing, false the map view.
	 */
	public boolean isListShown = true;

	@Bind(R.id.rdbtnSortByFeatured)
	RadioButton rdbtnSortByFeaturedView;

	@Bind(R.id.rdbtnSortByUserRating)
	RadioButton rdbtnSortByUserRatingView;

	@Bind(R.id.rdbtnSortBySavings)
	RadioButton rdbtnSortBySavingsView;

	@Bind(R.id.rdbtnSortByPrice)
	RadioButton rdbtnSortByPriceView;

	@Bind(R.id.rdbtnSortByDistance)
	RadioButton rdbtnSortByDistanceView;

	@Bind(R.id.hotelsFilterFAB)
	FloatingActionButton hotelsFilterFAB;

	@Bind(R.id.shortlistHotelsFAB)
	FloatingActionButton shortlistHotelsFAB;

	@Bind(R.id.list_hotels_results)
	ListView listHotelsResults;

	private SupportMapFragment hotelResultsMapFragment;
	private AutoCompleteTextView hotelFilterEdittext;

	private CleartripSectionAdapter<Hotel> hotelSectionAdapter;

	@Bind(R.id.cancelEditTextRight)
	ImageView cancelEditText;

	/**
	 * Logged under "strm" when a hotel is picked from the search.
	 */
	String searchTerm = "";

	private List<Hotel> hotelResults;

	/**
	 * true while the list is filtered to one hotel chosen by name.
	 */
	private boolean searchedByName = false;

	@Bind(R.id.toast_hotels_filters)
	TextView toastHotelsFilters;

	/**
	 * true while the name search box is open.
	 */
	private boolean isSearchEnabled = false;

	/**
	 * Controls whether the filter and search menu items are shown.
	 */
	private boolean isIconsVisible = true;

	private boolean searchAbandoned = false;
	/**
	 * While null, onResume skips the shortlist refresh.
	 */
	ArrayList<String> shortlistIds;

	@HanselInclude
	private enum SortOption {
		FEATURED,
		RATING,
		SAVINGS,
		PRICE,
		DISTANCE
	}

	/**
	 * Looks up a point of interest or an area in the current city by name, ignoring case. A POI
	 * gives "lat,lng,p,name", for example "12.9,77.6,p,Airport". An area gives "name, ,l,name".
	 * Returns null when nothing matches or anything throws, including null results or a null
	 * poiName.
	 */
	private String getLocationPois(String poiName) {

		// When a patch is registered for this method, it runs instead of the body and its result
		// is returned. Every method below opens with the same check.
		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "getLocationPois", String.class);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{poiName}).toPatchJoinPoint());
		}
		try {

			// Only POIs whose cat1, lower-cased and trimmed, is one of these three types can
			// match.
			List<String> typeId = new ArrayList<String>();
			typeId.add("sights");
			typeId.add("airport");
			typeId.add("hardcoded");
			List<String> poisSelected = new ArrayList<String>();
			HotelResults payload = getHotelResults();
			String city = payload.getCity();
			if (payload.getPois() != null) {
				List<PointOfInterest> pois = (List<PointOfInterest>) payload.getPois().get(city);
				if (pois != null) {
					for (PointOfInterest poi : pois) {
						// A null ht or an ht of exactly "0" excludes the entry.
						if (poi.getHt() != null
								&& !poi.getHt().equals("0")
								&& poi.getCat1() != null
								&& typeId.contains(poi
										.getCat1().toLowerCase().trim())) {

							if (poiName.equalsIgnoreCase(poi.getNm())) {
								return poi.getLat() + "," + poi.getLng() + ",p,"
										+ poi.getNm();
							}

						}

					}
				}
			}

			// Areas are searched only when no POI matched, so a POI wins over an area with the
			// same name.
			if (payload.getAreas() != null) {
				List<Area> areas = (List<Area>) payload.getAreas().get(city);
				if (areas != null) {
					for (Area area : areas) {
						if (area.getHt() != null && !area.getHt().equals("0")) {

							if (poiName.equalsIgnoreCase(area.getNm())) {

								// Areas carry no coordinates here: the name fills the first slot
								// and the second is a single space.
								return area.getNm() + ", ," + "l,"
										+ area.getNm();
							}

						}

					}
				}

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return null;
	}

	/**
	 * Returns false on an empty list. Null entries never match. A null word throws once the list
	 * has an entry.
	 */
	public boolean listContainsWordIgnoringCase(List<String> List, String word) {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "listContainsWordIgnoringCase", List.class, String.class);
		if (patch == null) { for (String string : List) {
			if (word.equalsIgnoreCase(string)) {
				return true;
			}
		}
			return false;
		}
		return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{List, word}).toPatchJoinPoint()));
	}

	/**
	 * The position indexes the autocomplete adapter. A hotel without static data changes nothing
	 * beyond the selected position and searchAbandoned.
	 */
	private void performFilterSelection(int position) {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "performFilterSelection", Integer.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)}).toPatchJoinPoint());
			return;
		}
		searchAbandoned = false;
		((HotelAutoCompleteAdapter) hotelFilterEdittext.getAdapter()).setSelectedPosition(position);
		Hotel hotel = (Hotel) hotelFilterEdittext.getAdapter().getItem(position);

		if (hotel != null && hotel.getStaticData() != null) {
			// A failure while logging is swallowed so that the selection still goes through.
			try{
			HashMap<String, Object> map = new HashMap<>();
			map = LogUtils.getHotelData(getHotelsSearchCriteria(), LogUtils.HotelLevel.BEFORE_DETAILS);
			map.put("strm", searchTerm);
            map.put("tt","hn");
			map.put("si",hotel.getStaticData().getNm());
			addEventsToLogs(LocalyticsConstants.HOTEL_SRP_SEARCH, map, isAppRestoryedBySystem());
			}
			catch (Exception e){
				CleartripUtils.handleException(e);
			}
			hotelFilterEdittext.setText(hotel.getStaticData().getNm());
			cancelEditText.setVisibility(View.VISIBLE);
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(hotelFilterEdittext.getWindowToken(), 0);
			// Set before filtering so that the cross button and the list/map toggle know to
			// restore the full list.
			searchedByName = true;
			filterHotelById(hotel.getStaticData().getId());

		}
	}

	/**
	 * Closes the hotel name search; leaves the screen when no search is open.
	 */
	@Override
	public void onCrossButtonClick() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onCrossButtonClick", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(hotelFilterEdittext.getWindowToken(), 0);
		// With a name filter active, the first press clears it and restores the full list.
		if (searchedByName) {
			searchedByName = false;
			isSearchEnabled = false;
			setupAllHotelsList(false);
			refreshHotelListWithUpdatedHotels();
		} else {
			// With the search box closed, the press leaves the screen and skips the header reset
			// below.
			if (!isSearchEnabled) {
				finish();
				return;
			}
			isSearchEnabled = false;
			setupAllHotelsList(false);
			refreshHotelListWithUpdatedHotels();
		}
		resetActionBarHeader(false);
		isIconsVisible = true;
		invalidateOptionsMenu();
	}

	/**
	 * This method is used to create options menu for this activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onCreateOptionsMenu", Menu.class);
		if (patch != null) return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{menu}).toPatchJoinPoint()));
		getMenuInflater().inflate(R.menu.hotel_result_menu, menu);
		filterMenu = menu;
		// The map view always hides both buttons and the search item, whatever isIconsVisible
		// says.
		if (isListShown) {
			menu.findItem(R.id.filterItem).setIcon(R.drawable.map_view);
			hotelsFilterFAB.setVisibility(View.VISIBLE);
			if(PropertyUtil.isHotelShortlistEnabled(this)){
				shortlistHotelsFAB.setVisibility(View.VISIBLE);
			}
			menu.findItem(R.id.searchItem).setVisible(isIconsVisible);
		} else {
			menu.findItem(R.id.filterItem).setIcon(R.drawable.list_view);
			hotelsFilterFAB.setVisibility(View.GONE);
			if(PropertyUtil.isHotelShortlistEnabled(this)){
				shortlistHotelsFAB.setVisibility(View.GONE);
			}
			menu.findItem(R.id.searchItem).setVisible(false);
		}
		menu.findItem(R.id.filterItem).setVisible(isIconsVisible);

		return true;
	}

	/**
	 * This method is used to handle the selected option menu items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onOptionsItemSelected", MenuItem.class);
		if (patch != null) return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{item}).toPatchJoinPoint()));
		// Set for every item, the home button included.
		hotelStoreData.isHotelSrp = true;

		int itemId = item.getItemId();
		// The action bar back button is left to the superclass.
		if (itemId != android.R.id.home) {
			if (itemId == R.id.searchItem) {
				if (isHotelLoaded) {
					isSearchEnabled = true;
					showAutoCompleteSearchBox();
				}
			} else if (HotelsBaseActivity.getHotelResults() != null && isHotelLoaded) {
				toggleFilterMenu();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private void setUpHotelNamedSearch() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "setUpHotelNamedSearch", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		try {
			if (HotelsBaseActivity.getHotelResults() != null) {
				customAutoCompleteAdapter = new HotelAutoCompleteAdapter(this,
						R.layout.custom_autocomplete, android.R.id.text1,
						HotelsBaseActivity.getHotelResults().getHotels());
				// Attaching goes through runOnUiThread, so it happens on the UI thread whichever
				// thread calls this.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
							return;
						}
						hotelFilterEdittext
								.setAdapter(customAutoCompleteAdapter);
					}
				});

				LocationObject tripLocationObject = hotelPreferencesManager
						.getHotelSearchCriteria().getLocationObject();
				// A search for a single hotel ("h") filters straight to it. A name missing from
				// getNameToId passes a null id.
				if (tripLocationObject.getTy().equals("h"))
					filterHotelById((String) HotelsBaseActivity.getHotelResults().getNameToId().get(tripLocationObject.getN()));
			}

		} catch (Exception e) {
			// The search header is logged first so that the crash report shows which search
			// failed.
			Crashlytics.log(Log.ERROR,"sc",hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Toggles between the list view and the map view of the results.
	 */
	private void toggleFilterMenu() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "toggleFilterMenu", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Before the menu exists nothing toggles, but the menu is still invalidated.
		if (filterMenu != null) {
			if (isListShown) {
				isListShown = false;
				filterMenu.findItem(R.id.filterItem).setIcon(
						R.drawable.list_view);
				toastHotelsFilters.setVisibility(View.GONE);
				showMaps();
				// Points are built before the camera moves to their bounds.
				buildInputPoints();
				moveMapCameraToBoundsAndInitClusterkraf();
				HashMap<String, Object> map = new HashMap<>();
				map.put("view_type", "map");
				addEventsToLogs(LocalyticsConstants.HOTEL_SRP_VIEW_SELECTED, map, appRestoryedBySystem);

			} else {
				isListShown = true;
				filterMenu.findItem(R.id.filterItem).setIcon(
						R.drawable.map_view);
				hideMaps();
				// Going back to the list after a name search restores all hotels.
				if (searchedByName) {
					setupAllHotelsList(false);
					searchedByName = false;
				}
				HashMap<String, Object> map = new HashMap<>();
				map.put("view_type", "list");
				addEventsToLogs(LocalyticsConstants.HOTEL_SRP_VIEW_SELECTED, map, appRestoryedBySystem);
			}
		}
		invalidateOptionsMenu();

	}

	/**
	 * This method is used to show the hotel search box.
	 */
	private void showAutoCompleteSearchBox() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "showAutoCompleteSearchBox", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		setUpActionBarHeader("", "");
		lytHotelSearch.setVisibility(View.VISIBLE);
		isIconsVisible = false;
		// filterMenu is used without a null check, so the options menu must already be created.
		filterMenu.findItem(R.id.filterItem).setVisible(isIconsVisible);
		filterMenu.findItem(R.id.searchItem).setVisible(isIconsVisible);
		hotelFilterEdittext.setVisibility(View.VISIBLE);
		hotelFilterEdittext.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(hotelFilterEdittext, 1);
		// Rebuilding the menu makes onCreateOptionsMenu apply isIconsVisible = false.
		invalidateOptionsMenu();
	}

	private void setupGoogleMaps() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "setupGoogleMaps", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		hotelResultsMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
		// The map fragment may be absent. Maps are hidden either way, so the list shows first.
		if (hotelResultsMapFragment != null)
			hotelResultsMapFragment.getMapAsync(this);
		hideMaps();
	}

	/**
	 * This method is used to set the listeners to the views.
	 */
	private void setViewListeners() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "setViewListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		listHotelsResults.setOnItemClickListener(this);
		rdbtnSortByDistanceView.setOnClickListener(this);
		rdbtnSortByPriceView.setOnClickListener(this);
		rdbtnSortBySavingsView.setOnClickListener(this);
		rdbtnSortByUserRatingView.setOnClickListener(this);
		rdbtnSortByFeaturedView.setOnClickListener(this);
		hotelsFilterFAB.setOnClickListener(this);
		shortlistHotelsFAB.setOnClickListener(this);

	}

	/**
	 * This method is used to resume the activity.
	 */
	@Override
	protected void onResume() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onResume();
		// After a details screen, this screen is replaced by HotelsSearchResultsActivity with
		// request code 159. The rest of onResume still runs.
		if(hotelStoreData.isHotelDetails)
		{
			hotelStoreData.isHotelDetails = false;
			finish();
			startActivityForResult(new Intent(this, HotelsSearchResultsActivity.class), 159);
		}
		checkIFConnectionLost();
		long shortlistCount= ShortListUtils.getValidShortListCountByCity(ShortListModel.ShortListModelType.HOTEL,hotelPreferencesManager.getHotelSearchCriteria().getCity());
		// Only the count is compared, so ids reload only when the number of valid shortlisted
		// hotels in the city changes. A null shortlistIds skips the refresh.
		if(shortlistIds!=null&&shortlistIds.size()!=shortlistCount)
		{
			shortlistIds=ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL,hotelPreferencesManager.getHotelSearchCriteria().getCity());
			hotelSectionAdapter.notifyDataSetChanged(shortlistIds);
		}

	}

	/**
	 * This method is used to restart the activity from stop.
	 */
	@Override
	protected void onRestart() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onRestart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		super.onRestart();
		try {
			// The flag is static and shared by all instances. It is not cleared here.
			if (isDatatChanged) {
				hotelSectionAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * This method detect the back press action.
	 */
	@Override
	public void onBackPressed() {

		Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsDynamicLoadingActivity.class, "onBackPressed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// Unregistering first stops hotel updates from reaching a finished activity. A failure is
		// reported and does not block leaving.
		try {
			CleartripApplication.getInstance().getHotelsObserver()
					.deleteObserver(this);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// Cancels in-flight requests tied to this context. finish() is used in place of the
		// superclass back handling.
		cleartripAsyncHttpClient.cancelRequests(this, true);
		finish();
	}

}
