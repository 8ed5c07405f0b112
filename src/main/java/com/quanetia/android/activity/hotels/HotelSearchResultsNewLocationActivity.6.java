package com.quanetia.android.activity.hotels;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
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
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.hotels.HotelFiltersUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Hotel search results screen with text and places search, sort, filters and a tag strip.
 * Filtering always starts again from cachedHotelResults, and the outcome is kept in hotelResults.
 */
@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, GoogleApiClient.a_2, Observer {

    @Bind(R.id.autoCompleteLyt)
    RelativeLayout listingFrameLyt;
    @Bind(R.id.sortLayout)
    LinearLayout sortLayout;
    @Bind(R.id.filterLayout)
    LinearLayout filterLayout;
    @Bind(R.id.auto_suggest_edittext)
    AutoCompleteTextView hotelFilterEdittext;
    @Bind(R.id.cancelEditTextRight)
    ImageView cancelEditText;
    @Bind(R.id.clearTextBtn)
    ImageView calc_clear_txt;
    @Bind(R.id.filterLyt)
    RecyclerView filterLyt;
    @Bind(R.id.moreBtn)
    ImageView moreBtn;
    @Bind(R.id.taggingLyt)
    RelativeLayout taggingLyt;
    @Bind(R.id.distanceFromPlaceLyt)
    RelativeLayout distanceFromPlaceLyt;
    @Bind(R.id.changeTxt)
    TextView changeTxt;
    @Bind(R.id.hotelsFilterFAB)
    FloatingActionButton hotelsFilterFAB;
    @Bind(R.id.shortlistHotelsFAB)
    FloatingActionButton shortlistHotelsFAB;
    @Bind(R.id.filterTxt)
    TextView filterTxt;

    ArrayList<String> shortlistIds;
    private HotelsFilter hotelsFilter = new HotelsFilter();
    private List<Hotel> hotelResults;
    private boolean isDatelessSearch;
    private MerchandisingDetails merchandisingDetails;
    private HorizontalAdapter horizontalAdapter;
    private List<Hotel> cachedHotelResults;
    private String hotelSortType = "";
    private HotelsResultsAdapter mHotelsResultsAdapter;
    private boolean isSearchEnabled = false;
    private boolean isTooManyFilters;
    private SortOption sortOrder = SortOption.FEATURED;
    private SortOption previousSortOrder = SortOption.FEATURED;
    /**
     * Holds only the count from the most recent applyHotelFilters call, which resets it to 0
     * first.
     */
    private int filterCount = 0;
    private int radioCheckedId = -1;
    private String searchedString;
    private boolean isIconsVisible = true;
    private View view;
    private int numberOfHotels = 0;
    private int numberOfFilteredHotels = 0;
    /**
     * Distance sorting for a places search needs both this flag and searchedLatLng to be non-null.
     */
    private boolean isPlacesSearchDone = false;
    private LatLng searchedLatLng = null;

    @Override
    public void onClick(View v) {
        boolean doRefresh;
        // Set to the id of every clicked view, including views that reach the final else.
        radioCheckedId = v.getId();
        // The clear hotel filter edittext button pressed
        if (v.getId() == R.id.clearTextBtn) {
            hotelFilterEdittext.setText("");
            setupAllHotelsList(false);
            // Restores the sort order that was active before the text search.
            sortOrder = previousSortOrder;
            hotelPreferencesManager.setHotelSearchedLocation(null);
            ((InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
            isIconsVisible = true;
            isSearchEnabled = false;
            calc_clear_txt.setVisibility(View.INVISIBLE);
            doRefresh = true;
        } else if (v.getId() == R.id.shortlistHotelsFAB) {
            updateAndLoadHotelShortlist();
            doRefresh = false;
            // Show shortlist
        }
        // The click on change text to do places based search
        else if (v.getId() == changeTxt.getId()) {
            listingFrameLyt.setVisibility(View.VISIBLE);
            distanceFromPlaceLyt.setVisibility(View.GONE);
            hotelFilterEdittext.requestFocus();
            isPlacesSearchDone = false;
            // Reopening the search box never refreshes the list. With a previous search it returns
            // early to put back the text and keyboard. Without one it falls through with doRefresh
            // false.
            doRefresh = false;
            if (!TextUtils.isEmpty(searchedString)) {
                hotelFilterEdittext.setText(searchedString);
                hotelFilterEdittext.setSelection(searchedString.length());
                ((InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(hotelFilterEdittext, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        } else if (v.getId() == filterLyt.getId()) {
            openTaggingFilterScreen();
            doRefresh = true;
        } else if (v.getId() == moreBtn.getId()) {
            openTaggingFilterScreen();
            doRefresh = true;
        } else if (v.getId() == R.id.sortLayout) {
            launchSortBottomSheet();
            doRefresh = false;
        } else if (v.getId() == R.id.filterLayout) {
            Intent filterIntent = new Intent(this, HotelsFilterActivity.class);
            // While a places search is active, no plain refresh is done here. The list is
            // re-sorted by distance once the filter screen returns.
            doRefresh = !isPlacesSearchDone;
            filterIntent.putExtra("hotelsFilter", hotelsFilter);
            // The returned HotelsFilter is picked up in onActivityResult by result code 151, not
            // by this request code.
            startActivityForResult(filterIntent, 151);

        } else if (v.getId() == R.id.dealSRPLyt) {
            try {

                // Any exception in the banner handling is passed to handleException, and the list
                // is still refreshed below.
                CleartripUtils.openCustomTab(merchandisingDetails.getLINK1(), getResources().getColor(R.color.primary_gray),
                        "deals", this, Product.TRAVEL_HOTELS);
                HashMap<String, Object> passedParams = new HashMap<String, Object>();
                // The "p" event parameter is "hd" for domestic searches and "hi" otherwise.
                if (CleartripMerchandisingUtils.isDomesticSearch(self)) {
                    passedParams.put("p", "hd");
                } else
                    passedParams.put("p", "hi");

                passedParams.put("of", merchandisingDetails.getDESC1());
                addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, passedParams, isAppRestoryedBySystem());

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            doRefresh = true;
        } else
            doRefresh = true;


        if (doRefresh) {
            refreshHotelListWithUpdatedHotels();
        }


    }

    /**
     * Refreshes stored shortlist entries for the current city with data from hotelResults, then
     * opens the shortlist. Exceptions are only passed to handleException.
     */
    private void updateAndLoadHotelShortlist() {
        try {
            shortlistIds = ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL,
                    hotelPreferencesManager.getHotelSearchCriteria().getCity());
            // A null or empty shortlist opens the empty-state screen instead.
            if (shortlistIds != null && shortlistIds.size() > 0) {
                for (Hotel hotel : hotelResults) {
                    if (shortlistIds.contains(hotel.getStaticData().getId())) {
                        ShortListModel hsm = new ShortListModel();
                        hsm.setHotel(hotel);
                        hsm.setType(ShortListModel.ShortListModelType.HOTEL);
                        ShortListUtils.updateShortlist(hsm);
                    }
                }

                Intent shortListIntent = new Intent(this, HotelShortlistsActivity.class);
                shortListIntent.putExtra("cityName", hotelPreferencesManager.getHotelSearchCriteria().getCity());
                shortListIntent.putExtra("src", "srp");
                startActivity(shortListIntent);
            } else {

                startActivity(new Intent(self,
                        HotelsShortlistEmptyActivity.class));

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startTrace(LocalyticsConstants.HTL_DETAILS.getEventName());
        Hotel hotel = ((Hotel) parent.getAdapter().getItem(position));
        if(hotel == null || hotel.getStaticData() == null || hotel.getStaticData().getId() == null)
            finish();
        try {
            // Position is 0-based and the stored value is 1-based, so the first row is saved as 1.
            hotelPreferencesManager.setClickedHotelPosition(position + 1);
            hotelPreferencesManager.setHotelSortType(hotelSortType);
            hotelPreferencesManager.setClickedHotel(CleartripSerializer.serialize(hotel, "onItemClick", getScreenName()));
            hotelStoreData.selectedHotel = hotel;
            HtlPrefCacheManager.instance().setSelectedHotel(hotel);
            // If the search box holds text that differs from the clicked hotel's name, the cancel
            // button's click handler runs before details open.
            if (!TextUtils.isEmpty(hotelFilterEdittext.getText())
                    && !hotel.getStaticData().getNm().equals(hotelFilterEdittext.getText().toString())) {
                cancelEditText.performClick();
            }
            // Failing to clear the last-visited flags is logged and does not stop opening details.
            try {
                for (Hotel htlItem : mHotelsResultsAdapter.getTemporarylist()) {
                    htlItem.setIsLastVisitedHotel(false);
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            // The single-page screen receives only the hotel id. Otherwise details are fetched
            // here behind a progress dialog, and the handler is added to handlers.
            if (PropertyUtil.isHotelSinglePageEnabled(self)) {
                Intent hotelInfoIntent = new Intent(HotelSearchResultsNewLocationActivity.this, HotelsSearchDetailsSinglePage.class);
                hotelInfoIntent.putExtra("hotelId", hotel.getStaticData().getId());
                startActivity(hotelInfoIntent);
            } else {
                CleartripUtils.showProgressDialog(self, "Loading hotel details....");
                makeTripAdvisorCall(hotel.getStaticData().getId());
                HotelDetailsHandler hotelDetailsHandler = new HotelDetailsHandler(self);
                handlers.add(hotelDetailsHandler);
                mHotelAsyncHttpClient.get(self, "htl_info_by_id", hotel.getStaticData().getId(), hotelDetailsHandler);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }


    /**
     * Zero matching hotels sets isTooManyFilters, hides the dialog and opens the notification
     * screen with request code 101. It then returns without updating the list or the header. A
     * null result skips the count update.
     */
    private void filterHotelResults(boolean doRefresh) {
        hotelResults = applyHotelFilters(cachedHotelResults, doRefresh);
        //no results found for filter and so we show notification screen.
        if (hotelResults != null) {
            numberOfFilteredHotels = hotelResults.size();
            if (hotelResults.size() == 0) {
                Intent i = new Intent(this, NotificationActivity.class);
                i.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
                i.putExtra("header", hotelPreferencesManager.getHotelSearchCriteria().getCity());
                i.putExtra("subheader", hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
                // The isTooManyFilters flag makes the listing screen reset the filtered hotels when it is loaded again.
                isTooManyFilters = true;
                CleartripUtils.hideProgressDialog(self);
                startActivityForResult(i, 101);
                return;
            }
        }

        // Order of precedence is places search with coordinates, then locality search, then a
        // plain refresh. A locality search without coordinates refreshes nothing here.
        if (isPlacesSearchDone && searchedLatLng != null) {
            String locName = "";
            if (hotelPreferencesManager.getHotelSearchedLocation() != null && !TextUtils.isEmpty(hotelPreferencesManager.getHotelSearchedLocation().getName()))
                locName = hotelPreferencesManager.getHotelSearchedLocation().getName();
            sortByDistance(searchedLatLng, locName);
        } else if (CleartripHotelUtils.isLocalitySearch(this)) {
            if (getSearchedLatLng() != null)
                sortByDistance(getSearchedLatLng(), hotelPreferencesManager.getHotelSearchCriteria().getLocationObject().getN());

        } else {
            refreshHotelListWithUpdatedHotels();
        }
        CleartripUtils.hideProgressDialog(this);
        // Shows the filtered count while a filter is applied and the total otherwise. For example,
        // the city, " | 12 " and the word from getHotelorHotelsString(12).
        if (hotelsFilter.isFilterApplied()) {
            setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity() + " | " + numberOfFilteredHotels + " " + getHotelorHotelsString(numberOfFilteredHotels),
                    hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
        } else
            setUpActionBarHeaderWithFilter(hotelPreferencesManager.getHotelSearchCriteria().getCity() + " | " + numberOfHotels + " " + getHotelorHotelsString(numberOfHotels),
                    hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
    }


    /**
     * Filters run in sequence, each narrowing the previous output. Pay at hotel, free
     * cancellation, price, star rating and TripAdvisor rating each add 1 to filterCount.
     * Amenities, property types and locations add one per selection. For example, pay at hotel, 3
     * amenities and a star rating give 5 and the label "Filters (5)".
     */
    private List<Hotel> applyHotelFilters(List<Hotel> hotelList, boolean doRefresh) {
        List<Hotel> appliedFilterList = hotelList;

        filterCount = 0;

        if (hotelsFilter.isPayAtHotelApplied()) {
            appliedFilterList = HotelFiltersUtil.applyOnlyPayAtHotelFilter(appliedFilterList);
            filterCount++;
        }
        if (hotelsFilter.isFreeCancelApplied()) {
            appliedFilterList = HotelFiltersUtil.applyOnlyFreeCancelFilter(appliedFilterList);
            filterCount++;
        }
        if (hotelsFilter.isAmenityApplied()) {
            appliedFilterList = HotelFiltersUtil.applyAmenitiesFilter(appliedFilterList, hotelsFilter.getAmenityUserSelection());
            String amenityParams = "";
            for (int i = 0; i < hotelsFilter.getAmenityUserSelection().size(); i++) {
                String name = hotelsFilter.getAmenityUserSelection().get(i);
                if (name.contains(",")) {
                    String[] amenity = name.split(",");
                    name = amenity[1];
                }
                amenityParams = amenityParams + " " + name;
            }
            filterCount += hotelsFilter.getAmenityUserSelection().size();
        }
        if (hotelsFilter.isCheckBoxPropertyApplied()) {
            appliedFilterList = HotelFiltersUtil.applyPropertyTypesFilter(appliedFilterList, hotelsFilter.getPropertyTypeUserSelection());
            String params = "";
            for (int i = 0; i < hotelsFilter.getPropertyTypeUserSelection().size(); i++) {
                params = params + " " + hotelsFilter.getPropertyTypeUserSelection().get(i);
            }
            filterCount += hotelsFilter.getPropertyTypeUserSelection().size();
        }
        if (hotelsFilter.isLocationApplied()) {
            appliedFilterList = HotelFiltersUtil.applyLocationFilter(appliedFilterList, hotelsFilter.getPoiUserSelection());
            String params = "";
            for (int i = 0; i < hotelsFilter.getPoiUserSelection().size(); i++) {
                params = params + " " + hotelsFilter.getPoiUserSelection().get(i);
            }
            filterCount += hotelsFilter.getPoiUserSelection().size();
        }
        if (hotelsFilter.isPriceFilterApplied()) {
            // Dateless searches use a separate price filter.
            if (hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch())
                appliedFilterList = HotelFiltersUtil.applyPriceFilterForDateless(appliedFilterList,
                        hotelsFilter.getFilterMaxPrice(), hotelsFilter.getFilterMinPrice());
            else
                appliedFilterList = HotelFiltersUtil.applyPriceFilter(appliedFilterList,
                        hotelsFilter.getFilterMaxPrice(), hotelsFilter.getFilterMinPrice());
            filterCount++;
        }
        if (hotelsFilter.isStarRatingFilterApplied()) {
            appliedFilterList = HotelFiltersUtil.applyStarRatingsFilter(appliedFilterList, hotelsFilter.getStarRatingList());
            // Sorts the filter's own star rating list in place.
            Collections.sort(hotelsFilter.getStarRatingList());
            StringBuffer params = new StringBuffer();
            for (Integer val : hotelsFilter.getStarRatingList()) {
                if (!TextUtils.isEmpty(params)) {
                    params.append(", ");
                }
                params.append(val);
            }
            filterCount++;
        }
        if (hotelsFilter.isTripAdvisorRatingApplied()) {
            appliedFilterList = HotelFiltersUtil.applyTripAdvisorRatingsFilter(appliedFilterList, hotelsFilter.getFilterTripAdvisorRating());
            filterCount++;
        }

        List<String> lst = hotelPreferencesManager.getHotelFilterTags();

        // Tags from preferences are always applied last and are not counted in filterCount.
        appliedFilterList = HotelFiltersUtil.applyTaggingFilter(appliedFilterList, lst);

        if (filterCount > 0)
            filterTxt.setText("Filters (" + filterCount + ")");
        else
            filterTxt.setText("Filters");

        return appliedFilterList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 151) {
            // Replaces the whole filter with the one returned under "hotelsFilter" and refilters
            // from the cached list.
            hotelsFilter = (HotelsFilter) data.getSerializableExtra("hotelsFilter");
            filterHotelResults(true);
            isIconsVisible = true;

            // The filter button icon reflects whether any filter remains applied.
            if (hotelsFilter.isFilterApplied()) {
                hotelsFilterFAB.setImageResource(R.drawable.filter_floating_applied);
                showToastForFilters(true);
            } else {
                hotelsFilterFAB.setImageResource(R.drawable.filter_floating);
            }
        } else if (requestCode == 101) {
            filterLayout.performClick();
        } else if (resultCode == 155) {
            // The tag strip is rebuilt only when the static results carry at least one tag.
            if (HotelsBaseActivity.getHotelResults().getTags() != null && HotelsBaseActivity.getHotelResults().getTags().size() > 0) {
                taggingLyt.setVisibility(View.VISIBLE);

                horizontalAdapter = new HorizontalAdapter(HotelsBaseActivity.getHotelResults().getTags());
                LinearLayoutManager gridLayoutManager = new CustomGridLayoutManager(this);
                gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                filterLyt.setLayoutManager(gridLayoutManager);
                filterLyt.setAdapter(horizontalAdapter);
                filterLyt.setOnClickListener(this);
            }
            // Refilters only when the returned intent reports isFilterChanged. A null intent
            // leaves the list unchanged.
            if (data != null && data.getBooleanExtra("isFilterChanged", false)) {
                hotelResults = applyHotelFilters(cachedHotelResults, false);
                if (isPlacesSearchDone && searchedLatLng != null) {
                    String locName = "";
                    if (hotelPreferencesManager.getHotelSearchedLocation() != null && !TextUtils.isEmpty(hotelPreferencesManager.getHotelSearchedLocation().getName()))
                        locName = hotelPreferencesManager.getHotelSearchedLocation().getName();
                    sortByDistance(searchedLatLng, locName);
                } else refreshHotelListWithUpdatedHotels();


            }

        }
    }


}
