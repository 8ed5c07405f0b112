package com.quanetia.android.activity.hotels;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.adapter.CleartripSectionAdapter;
import com.quanetia.android.adapter.HotelsResultsAdapter;
import com.quanetia.android.model.common.ShortListModel;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelSortOrder;
import com.quanetia.android.model.hotels.search.PlaceDetails;
import com.quanetia.android.model.trips.hotels.HotelSearchCriteria;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.hotels.HotelsSortUtil;
import com.quanetia.android.utils.hotels.HotelsSortUtil.HotelSortComparatorType;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

/**
 * Hotel results screen that can re-sort and re-filter the loaded hotels, including by distance
 * from a place the user picks.
 */
@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.a_2,
        Observer {

    /**
     * Sort choices shown to the user; names are matched case-insensitively against stored sort_by
     * values.
     */
    @HanselInclude
    private static enum SortOption {
        FEATURED("Featured"), RATING("Rating"), SAVINGS("Savings"), PRICELOW(
                "Price - Low to High"), DISTANCE("Disctance"), PRICEHIGH(
                "Price - High to Low"), PRICE("Price");
        private String label;

        private SortOption(String label) {
            this.label = label;
        }

    }

    // Settings for grouping hotels into clusters
    @HanselInclude
    static class ClusterOptions implements Serializable {
        /**
         * Cluster join distance in dp; converted to pixels for the current display before use.
         */
        private int distanceDp;
    }

    @Bind(R.id.autoCompleteLyt)RelativeLayout listingFrameLyt;
    @Bind(R.id.list_hotels_results)ListView listHotelsResults;
    @Bind(R.id.distanceFromPlaceLyt)
    RelativeLayout distanceFromPlaceLyt;
    @Bind(R.id.locationText)
    TextView locationText;
    private ClusterOptions options;
    private TextView featuredTxt, ratingTxt, savingsTxt, priceLowTxt,
            priceHighTxt, distanceTxt;
    @Bind(R.id.clearTextBtn)
    ImageView calc_clear_txt;
    private ImageView featuredTick, ratingTick, savingsTick, priceLowTick,
            priceHighTick, distanceTick;

    private HotelListSectionizer hotelSectionizer;
    private HotelsResultsAdapter mHotelsResultsAdapter;

    private TextView sortText = null;
    private ImageView sortImage = null;
    private RelativeLayout lytHotelSearch;

    @Bind(R.id.sortTxt)
    TextView sortTxt;

    private SortOption   sortOrder = SortOption.FEATURED;
    private Menu filterMenu;

    private String hotelSortType = "";

    private HotelsFilter hotelsFilter = new HotelsFilter();

    ArrayList<String> shortlistIds;

    @Bind(R.id.auto_suggest_edittext)
    AutoCompleteTextView hotelFilterEdittext;

    private List<Hotel>                       hotelResults;
    private CleartripSectionAdapter<Hotel>    hotelSectionAdapter;
    private int                               numberOfHotels = 0;

    private List<Hotel>                             cachedHotelResults;

    private boolean isDatelessSearch;
    private int                               numberOfFilteredHotels = 0;

    private HashMap<String, Object>                 attrMap    = new HashMap<>();
    private boolean                           isPlacesSearchDone = false;
    private LatLng        searchedLatLng=null;
    /**
     * Runs after a place is picked. The flag is set and the keyboard hidden even when the place is
     * null or has no coordinates; in that case the list and header stay as they are.
     */
    public void setupAndSortHotels(Place place) {
        try {
            isPlacesSearchDone = true;

            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            if (place != null && place.getLatLng() != null) {
                searchedLatLng=place.getLatLng();
                listingFrameLyt.setVisibility(View.GONE);
                distanceFromPlaceLyt.setVisibility(View.VISIBLE);
                locationText.setText(place.getName());
                // Starts again from the full cached result set rather than the current list, so
                // the distance sort covers every hotel and only active filters are reapplied on
                // top.
                hotelResults = cachedHotelResults;
                if (hotelsFilter.isFilterApplied()) {
                    hotelResults = this.applyHotelFilters(hotelResults, false);
                }

                PlaceDetails location = new PlaceDetails() ;
                location.setLatLng(place.getLatLng());
                location.setName(place.getName().toString());
                // The location is stored before sorting; refreshHotelListWithUpdatedHotels checks
                // it to decide whether to show distances and from which point.
                hotelPreferencesManager.setHotelSearchedLocation(location);
                this.sortByDistance(place.getLatLng(), place.getName().toString());
            }

        } catch (Exception ex) {
            CleartripUtils.handleException(ex);
        }
    }

    public ImageView getCalc_clear_txt() {
        return calc_clear_txt;
    }

    public void setCalc_clear_txt(ImageView calc_clear_txt) {
        this.calc_clear_txt = calc_clear_txt;
    }

    private void setDefaultSortOrderNSmartTab(int viewpagerPosition) {
        String sort_by;
        // The stored sort order is looked up by view pager position; a missing entry or a sort_by
        // that matches no enum name (ignoring case) leaves FEATURED.
        HotelSortOrder hotelSortOrder=(HotelSortOrder) hotelStoreData
                .getHotelSortOrderMap().get(viewpagerPosition);
        sortOrder = SortOption.FEATURED;
        if(null!=hotelSortOrder) {
            sort_by=hotelSortOrder
                    .getSort_by();
            for(SortOption sort:SortOption.values()){
               if(sort.name().equalsIgnoreCase(sort_by)) {
                   sortOrder = sort;
                   break;
               }
            }
        }
        // PRICELOW and PRICEHIGH fall to default here and leave hotelSortType unchanged.
        switch (sortOrder) {
            case FEATURED:

                hotelSortType = "feature_desc";
                break;
            case RATING:

                hotelSortType = "rating_asc";
                break;
            case SAVINGS:

                hotelSortType = "saving_desc";
                break;
            case PRICE:

                hotelSortType = "price_asc";
                break;
            case DISTANCE:

                hotelSortType = "distance_asc";
                break;
            default:
        }
    }

    private void refreshHotelListWithUpdatedHotels() {
        switch (sortOrder) {
            case FEATURED:
                sortHotelResults(HotelSortComparatorType.rank, true);
                break;
            case RATING:
                sortHotelResults(HotelSortComparatorType.ratings, true);
                break;
            case SAVINGS:
                sortHotelResults(HotelSortComparatorType.savings, true);
                break;
            case PRICELOW:
                sortHotelResults(HotelSortComparatorType.price, true);
                break;
            case DISTANCE:
                sortHotelResults(HotelSortComparatorType.distance, true);
                break;
            case PRICEHIGH:
                sortHotelResults(HotelSortComparatorType.price, false);
                break;
            default:
        }
        // The sorted list is grouped again before it is handed to the adapter.
        hotelResults = CleartripHotelUtils.getGroupedHotels(hotelResults);
        shortlistIds = ShortListUtils.getShortlistIdsByCity(ShortListModel.ShortListModelType.HOTEL,
                hotelPreferencesManager.getHotelSearchCriteria().getCity());
       final LatLng latLng;
       final boolean showDistance;
       // Distances are shown only for a stored searched location or a locality search; otherwise
       // the adapter gets no point.
       if(null!= hotelPreferencesManager.getHotelSearchedLocation()){
           latLng= hotelPreferencesManager.getHotelSearchedLocation().getLatLng();
           showDistance=true;
       }else if(CleartripHotelUtils.isLocalitySearch(this)){//locality search
           latLng=this.getSearchedLatLng();
           showDistance=true;
       }else{
           latLng=null;
           showDistance=false;
       }
            // A new adapter and sectionizer are built on every refresh rather than updating the
            // existing ones.
            mHotelsResultsAdapter = new HotelsResultsAdapter(hotelResults, self, shortlistIds, showDistance,latLng);

        hotelSectionizer = new HotelListSectionizer();
        hotelSectionAdapter = new CleartripSectionAdapter<Hotel>(
                this,mHotelsResultsAdapter,
                R.layout.hotel_search_list_title_item, R.id.txtHotelTitle,
                hotelSectionizer);
        listHotelsResults.setAdapter(hotelSectionAdapter);

        mHotelsResultsAdapter.notifyDataSetChanged();
    }
    private void sortHotelResults(HotelSortComparatorType sortType,
                                  boolean isAscending) {
        // Every sort clears searchedLatLng, so the point set in setupAndSortHotels does not
        // survive into a later sort.
        this.searchedLatLng=null;
        try {
            hotelResults = CleartripHotelUtils.getGroupedHotels(hotelResults);
                    HotelsSortUtil.sortHotels(hotelResults, sortType,hotelPreferencesManager.
                        getHotelSearchCriteria().isDatelessSearch());
        }catch (Exception ex){
            // This local map shadows the attrMap field; the failure is logged with the criteria
            // and sort type, and the switch below still updates the sort label and tick even
            // though the sort did not finish.
            HashMap<String, Object> attrMap=new HashMap<>();
            attrMap.put("search_criteria",hotelPreferencesManager
                    .getHotelSearchCriteria().toString() + "_"+sortType.toString());
            addEventsToLogs(LocalyticsConstants.EXCEPTION_HOTEL_SORT, attrMap, appRestoryedBySystem);

        }
        if (attrMap == null) {
            attrMap = new HashMap<String, Object>();
        }
        // The attrMap field is shared across events, so any "value" left from an earlier event is
        // dropped before the sort event is sent.
        attrMap.remove("value");
        switch (sortType) {
            case distance:
                sortOrder = SortOption.DISTANCE;
                sortText = distanceTxt;
                sortImage = distanceTick;
                sortTxt.setText("Sort by Distance");
                attrMap.put("srt", "d");

                addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED,
                        attrMap, appRestoryedBySystem);

                break;
            case price:
                if (!isAscending) {
                    // High-to-low is the ascending price sort reversed: prices 100, 200, 300
                    // become 300, 200, 100, and equal prices also swap their relative order.
                    Collections.reverse(hotelResults);
                    sortOrder = SortOption.PRICEHIGH;
                    sortText = priceHighTxt;
                    sortImage = priceHighTick;
                    sortTxt.setText("Sort by Price");
                } else {
                    sortOrder = SortOption.PRICELOW;
                    sortText = priceLowTxt;
                    sortImage = priceLowTick;
                    sortTxt.setText("Sort by Price");
                }
                attrMap.put("srt", "p");
                addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED,
                        attrMap, appRestoryedBySystem);
                break;
            case rank:
                sortOrder = SortOption.FEATURED;
                sortText = featuredTxt;
                sortImage = featuredTick;
                sortTxt.setText("Sort by Featured");
                attrMap.put( "srt", "f");
                addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED,
                        attrMap, appRestoryedBySystem);
                break;
            case ratings:
                sortOrder = SortOption.RATING;
                sortText = ratingTxt;
                sortImage = ratingTick;
                sortTxt.setText("Sort by Ratings");
                attrMap.put( "srt", "r");
                addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED,
                        attrMap, appRestoryedBySystem);
                break;
            case savings:
                sortOrder = SortOption.SAVINGS;
                sortText = savingsTxt;
                sortImage = savingsTick;
                sortTxt.setText("Sort by Savings");
                attrMap.put("srt", "s");
                addEventsToLogs(LocalyticsConstants.HOTEL_SORT_APPLIED,
                        attrMap, appRestoryedBySystem);
                break;
            default:
                break;
        }
    }

    private void setupAllHotelsList(boolean isSortRequired) {
        try {
            // cachedHotelResults is the loaded list itself; hotelResults below is a separate
            // ArrayList copy, so sorting it in place leaves the cached order unchanged.
            cachedHotelResults = HotelsBaseActivity.getHotelResults().getHotels();
            numberOfHotels = cachedHotelResults.size();
            numberOfFilteredHotels = numberOfHotels;
            // The header count is the total before any filter, e.g. "CityName | 1 hotel" or "| 25
            // hotels".
            this.setUpActionBarHeaderWithFilter(hotelPreferencesManager
                    .getHotelSearchCriteria().getCity()
                    + " | "
                    + numberOfHotels
                    + " "
                    + getHotelorHotelsString(numberOfHotels), hotelPreferencesManager
                    .getHotelSearchCriteria()
                    .getSearchHeader());
        } catch (Exception ex) {
            HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
            Crashlytics.log(Log.ERROR, "sc", hotelSearchCriteria.getCity() + "_" + hotelSearchCriteria.getSearchHeader());
            CleartripUtils.handleException(ex);
        }

        try {
            hotelResults = new ArrayList<Hotel>(getHotelResults().getHotels());
        } catch (Exception ex) {
            HotelSearchCriteria hotelSearchCriteria = hotelPreferencesManager.getHotelSearchCriteria();
            Crashlytics.log(Log.ERROR, "sc", hotelSearchCriteria.getCity() + "_" + hotelSearchCriteria.getSearchHeader());
            CleartripUtils.handleException(ex);


        }

        // A failed load (null list) and an empty one are both treated as zero results and send the
        // user to the notification screen.
        if (cachedHotelResults == null || cachedHotelResults.size() == 0 || hotelResults == null || hotelResults.size() == 0) {
            Intent notificationsIntent = new Intent(this, NotificationActivity.class);
            notificationsIntent.putExtra("notifications", NotificationActivity.Notification.ZERO_HOTEL_RESULTS);
            startActivity(notificationsIntent);
            this.finish();

        }
        // Only the order and its label are set here; no sort runs in this method.
        if (hotelPreferencesManager.getHotelSearchCriteria().isNearbySearch() && isSortRequired) {
            sortOrder = SortOption.DISTANCE;
            sortTxt.setText("Sort by Distance");
        }
        // Filters are reapplied to the fresh copy so a reloaded list keeps the user's filter
        // choices.
        if (hotelsFilter.isFilterApplied()) {
            filterHotelResults(false);
        }


    }

    /**
     * visibilty true hides the search menu item; false shows it and clears the filter text.
     * Nothing changes in the menu before filterMenu is set.
     */
    private void resetActionBarHeader(boolean visibilty) {
        lytHotelSearch.setVisibility(View.GONE);

        try {
            this.setUpActionBarHeaderWithFilter(hotelPreferencesManager
                    .getHotelSearchCriteria().getCity()
                    + " | "
                    + numberOfHotels
                    + " "
                    + getHotelorHotelsString(numberOfHotels), hotelPreferencesManager
                    .getHotelSearchCriteria()
                    .getSearchHeader());
            if (filterMenu != null) {
                if(visibilty) {
                    filterMenu.findItem(R.id.searchItem).setVisible(false);
                }else{
                    filterMenu.findItem(R.id.searchItem).setVisible(true);

                    hotelFilterEdittext.setText("");

                }


            }
        } catch (Exception ex) {
            Crashlytics.log(Log.ERROR, "sc", hotelPreferencesManager
                    .getHotelSearchCriteria().getSearchHeader());
            CleartripUtils.handleException(ex);


        }
    }

    private String getHotelorHotelsString(int numHotels) {

        // Singular only for exactly one; zero uses the plural string.
        return numHotels == 1 ? this
                .getResources()
                .getString(
                        R.string.hotel_no_caps)
                : this
                .getResources()
                .getString(
                        R.string.hotels_no_caps);
    }

    /**
     * Pixels are dp times the display density, rounded: 20 dp at density 2.0 gives 40 px, 15 dp at
     * density 1.5 gives 22.5, rounded to 23.
     */
    private int convertDeviceIndependentPixelsToPixels(int deviceIndependentPixels) {
        float scale = 0;
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            scale = metrics.density;


        return (int) Math.round(deviceIndependentPixels * scale);
    }

    /**
     * Requires options to be non-null. The value returned is a pixel distance despite the local
     * variable name.
     */
    private int getPixelDistanceToJoinCluster() {

        // Convert the cluster distance in DP into PX.
        int density = this.convertDeviceIndependentPixelsToPixels(options.distanceDp);

        return density;

    }

}
