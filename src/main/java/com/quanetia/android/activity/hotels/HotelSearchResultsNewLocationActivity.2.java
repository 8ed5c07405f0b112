package com.quanetia.android.activity.hotels;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.quanetia.android.R.drawable;
import com.quanetia.android.R.id;
import com.quanetia.android.R.layout;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.fitness.GooglePlacesUtils.LclFtnssPlaceAutocompleteAdapter;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.hotels.search.CityLatLngInfo;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.trips.hotels.LocationObject;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@HanselInclude
public class HotelSearchResultsNewLocationActivity extends HotelsBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener, Observer {

    @Bind(id.list_hotels_results)
    ListView listHotelsResults;
    @Bind(id.auto_suggest_edittext)
    AutoCompleteTextView hotelFilterEdittext;
    @Bind(id.cancelEditTextRight)
    ImageView cancelEditText;
    @Bind(id.autoSuggestLyt)
    LinearLayout autoSuggestLyt;
    @Bind(id.rbgHotelSort)
    RadioGroup rbgHotelSortView;
    @Bind(id.shortlistHotelsFAB)
    FloatingActionButton shortlistHotelsFAB;

    /**
     * Hotel Results to be displayed in the list.
     */
    private List<Hotel> hotelResults;
    /**
     * Cached Hotel results is used as a backup for displaying hotels, initially this contains all the
     * hotel results. but hotels in the main list can be filtered.
     */
    private List<Hotel> cachedHotelResults;
    /**
     * Number of days from today to the check-in date.
     */
    private int dplusx;
    /**
     * Value used to store whether to search for dateless hotels or not.
     */
    private boolean isDatelessSearch;
    /**
     * Value used to get results on map fragment view,
     */
    private SupportMapFragment hotelResultsMapFragment;

    private View view;

    LinearLayout dealSrpLyt;

    ImageView dealSrpImg;

    TextView dealSrpText;
    private View liteSwitchheader;
    protected GoogleApiClient mGoogleApiClient;
    public LclFtnssPlaceAutocompleteAdapter mAdapter;
    private GoogleApiClient mClient;
    private MerchandisingDetails merchandisingDetails;
    private RelativeLayout lytHotelSearch;
    private HotelsFilter hotelsFilter = new HotelsFilter();
    private String searchedString;
    String isEnabled = "true";
    private CameraPosition restoreCameraPosition;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only a recreated activity has a saved bundle, so restoreCameraPosition stays null on
            // a fresh start.
            restoreCameraPosition = savedInstanceState.getParcelable("camera position");
        }
        setContentView(layout.activity_hotels_location_search_results);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
        ButterKnife.bind(this);


        // If building the Places client or the autocomplete adapter throws, the error is handled
        // here so onCreate still finishes.
        try {
            mGoogleApiClient = new GoogleApiClient
                    .Builder(this)
                    .enableAutoManage(this, 0 /* clientId */, this)
                    .addApi(Places.GEO_DATA_API)
                    .build();
            mAdapter = new LclFtnssPlaceAutocompleteAdapter(this, mGoogleApiClient, null,
                    null, layout.hotel_location_autosuggest_listitem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        //Tag manager related
        hotelPreferencesManager.setFirstTaggingSearch(true);
        // The searched location and filter tags are cleared so values from an earlier search do
        // not carry into this screen.
        hotelPreferencesManager.setHotelSearchedLocation(null);
        hotelPreferencesManager.setHotelFilterTags(null);

        hotelResultsMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(id.map);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.hide(hotelResultsMapFragment);
        trans.commit();
        // commit() runs the hide later, so the view is also set to GONE here to keep the map out
        // of sight from the first frame.
        hotelResultsMapFragment.getView().setVisibility(View.GONE);

        // dplusx counts from the current moment to check-in and later picks the default sort order
        // and smart tab.
        dplusx = CleartripHotelUtils.getNumberOfNights(new Date(), hotelPreferencesManager.getHotelSearchCriteria().getCheckinDate());
        findViewById(id.cancelEditText).setVisibility(View.GONE);
        rbgHotelSortView.setVisibility(View.GONE);

        autoSuggestLyt.setVisibility(View.VISIBLE);
        cancelEditText.setVisibility(View.GONE);
        lytHotelSearch = (RelativeLayout) findViewById(id.lytSearch);
        hotelFilterEdittext.setDropDownBackgroundResource(drawable.filter_selector_new);
        hotelFilterEdittext.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        hotelFilterEdittext.setClickable(false);
        // soft keyboard neither resizes nor pans the main layout
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // One try covers the flag lookup and both headers, so a failure while reading the DOM or
        // INTL flag skips the lite and deal headers as well, and isEnabled keeps its last value.
        try {
            boolean isDomesticSearch = CleartripMerchandisingUtils.isDomesticSearch(self);
            if (isDomesticSearch) {
                isEnabled = ((Map) PropertyUtil.isMerchandisingEnabled(self).get("Hotels")).get("DOM").toString();
            } else {
                isEnabled = ((Map) PropertyUtil.isMerchandisingEnabled(self).get("Hotels")).get("INTL").toString();
            }

            merchandisingDetails=mPreferencesManager.getMerchandisingDetailsObj(CleartripMerchandisingUtils.getMerchandisingKeyForHotel(isDomesticSearch));
            // The lite header is added before the deal header, so it sits above it in the list.
            if(HotelsPreferenceManager.instance(self).isHotelLiteSearch()){
                //adding lite search header
                liteSwitchheader = getLayoutInflater().inflate(
                        layout.hotel_lite_switch_lyt,
                        null);

                TextView switchBack = (TextView) liteSwitchheader.findViewById(id.switchBack);
                TextView gotIt = (TextView) liteSwitchheader.findViewById(id.gotIt);

                switchBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching back removes the header, records that lite search was switched
                        // off, turns lite search off and closes this screen.
                        listHotelsResults.removeHeaderView(liteSwitchheader);
                        HotelsPreferenceManager.instance(self).setHotelLiteSearchSwitchedOff(true);
                        HotelsPreferenceManager.instance(self).setHotelLiteSearch(false);
                        finish();
                    }
                });

                gotIt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listHotelsResults.removeHeaderView(liteSwitchheader);
                    }
                });

                listHotelsResults.addHeaderView(liteSwitchheader);
            }


            // The deal header is shown only when details exist, the flag is "true" in any case,
            // and LINK1 is not empty.
            if(merchandisingDetails!=null&&isEnabled.equalsIgnoreCase("true")&&!TextUtils.isEmpty(merchandisingDetails.getLINK1())) {


                View view = getLayoutInflater().inflate(layout.srp_deal_layout_header, null);

                dealSrpImg = (ImageView) view.findViewById(id.dealSRPImg);
                dealSrpText = (TextView) view.findViewById(id.dealSRPText);
                dealSrpLyt = (LinearLayout) view.findViewById(id.dealSRPLyt);
                dealSrpText.setText(merchandisingDetails.getDESC1());
                dealSrpImg.setBackgroundResource(drawable.deal_srp);
                dealSrpLyt.setOnClickListener(this);

                listHotelsResults.addHeaderView(view);
                // setOnClickListener makes a view clickable, so this call has to come after it for
                // the deal row to start out non-clickable.
                dealSrpLyt.setClickable(false);
            }
        }catch(Exception e){
            CleartripUtils.handleException(e);
        }

        hotelFilterEdittext.setOnItemClickListener(mAutocompleteClickListener);
        hotelFilterEdittext.setAdapter(mAdapter);


        shortlistHotelsFAB.setVisibility(View.GONE);

        // This activity is registered with the shared hotels observer so it receives its update
        // calls.
        CleartripApplication.getInstance().getHotelsObserver().addObserver(this);

        isDatelessSearch = hotelPreferencesManager.getHotelSearchCriteria().isDatelessSearch();

        // With dynamic loading the initial layout is built; otherwise the default sort and smart
        // tab are set, except for nearby searches, and the results layout is built at once.
        if (PropertyUtil.isHotelsDynamicLoadingEnabled(self)) {
            buildInitialLayout();
        } else {
            if (!hotelPreferencesManager.getHotelSearchCriteria().isNearbySearch())
                setDefaultSortOrderNSmartTab(dplusx);
            buildHotelsResultsLayout();
        }
        setUpActionBarHeader(hotelPreferencesManager.getHotelSearchCriteria().getCity(),hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
    }

    private void setUpHotelNamedSearch()
    {
        try {
            if (getHotelResults() != null) {
                LocationObject locationObject = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject();
                // Only a location of type "h" narrows the list; a name missing from the name-to-id
                // map gives a null id, which leaves the list as it is.
                if (locationObject.getTy().equals("h")) {
                    String hotelId = getHotelResults().getNameToId().get(locationObject.getN());
                    filterHotelById(hotelId);
                }
            }
            }catch(Exception e)
            {
                // The search header is logged with the exception so the failing search can be
                // identified.
                Crashlytics.log(Log.ERROR, "sc",
                        hotelPreferencesManager.getHotelSearchCriteria().getSearchHeader());
                CleartripUtils.handleException(e);
            }
        }


    /**
     * Narrows the hotel results down to the hotel with the given HotelId, if it is among
     * the cached results, then refreshes the list.
     */
    private void filterHotelById(String hotelId) {
        // With a null id, or no cached hotel matching it, hotelResults is left unchanged, but the
        // list is still refreshed.
        if (hotelId != null) {
            /*TODO we should cache cachedHotelResults on first hotels search call*/
            for (Hotel hotel : cachedHotelResults) {
                // The id comparison ignores case and stops at the first match, leaving a single
                // hotel in the list.
                if (hotel.getStaticData().getId().equalsIgnoreCase(hotelId)) {
                    hotelResults.clear();
                    hotelResults.add(hotel);
                    break;
                }
            }
        }

        refreshHotelListWithUpdatedHotels();
    }

    /**
     * Builds the city bounds from the south-west and north-east corners of the hotel results.
     *
     * @return the bounds, or null when either corner is missing.
     */
    private LatLngBounds getLatLngBounds() {
        CityLatLngInfo latLngInfo = null;
        LatLng southWestLatLng = null, northEastLatLng = null;
        LatLngBounds latLngBounds = null;

        if (getHotelResults() != null) {
            latLngInfo = getHotelResults().getCityLatLngInfo();
        }

        if (latLngInfo != null) {
            // A zero latitude or longitude is treated as missing, so a corner lying exactly on the
            // equator or prime meridian is dropped.
            if (latLngInfo.getSwlat() != 0.0 && latLngInfo.getSwlng() != 0.0)
                southWestLatLng = new LatLng(latLngInfo.getSwlat(), latLngInfo.getSwlng());
            if (latLngInfo.getNelat() != 0.0 && latLngInfo.getNelng() != 0.0)
                northEastLatLng = new LatLng(latLngInfo.getNelat(), latLngInfo.getNelng());
        }

        // Bounds are built only when both corners are present; otherwise null is returned.
        if (southWestLatLng != null && northEastLatLng != null) {
            latLngBounds = new LatLngBounds(southWestLatLng, northEastLatLng);
        }

        return latLngBounds;
    }

    private void checkForLocationFilter() {
        try {
            LocationObject locationObject = hotelPreferencesManager.getHotelSearchCriteria().getLocationObject();
            // City locations, type "c" in any case, add no POI filter.
            if (locationObject != null && !locationObject.getTy().equalsIgnoreCase("c")) {
                String locationname = locationObject.getN();
                if (locationname != null) {
                    String point = getLocationPois(locationname);
                    // The POI is added, and the location and filter marked as applied, only when
                    // getLocationPois finds a point for the name.
                    if (point != null) {
                        hotelsFilter.getPoiUserSelection().add(point);
                        hotelsFilter.setLocationApplied(true);
                        hotelsFilter.setFilterApplied(true);
                    }
                }
            }
        }catch (Exception e){
            CleartripUtils.handleException(e);
        }
    }

    public void setSearchedString(String searchedString) {
        this.searchedString = searchedString;
    }

    public String getSearchedString() {
        return searchedString;
    }
}
