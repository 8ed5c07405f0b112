/*
 * Shows round-trip international flight search results in a sortable, filterable list and starts
 * booking for the tapped row. onActivityCreated sets the header and merchandising banner, then
 * shows either a loading placeholder or results built at once. buildFlightResultsLayout
 * deserializes the stored search response, filters and sorts it through sortIntlFlightsResults and
 * hands it to loadFlightsListView. cachedOnwardResults keeps the unfiltered list, while
 * onflightResults holds the filtered, sorted list that list positions index into. Sort buttons,
 * the filter screen, the fare calendar and row taps arrive through onClick, onActivityResult and
 * onItemClick; date changes go through dateSearch, whose response handler saves the new response
 * and rebuilds the layout.
 */
package com.quanetia.android.activity.flights.international;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.CleartripFareCalender;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.IntrFlightsJsonV3ResultsAdapter;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.jsonv2.Promo;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirIntlSortFlightJsonV2Util;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.FilterResultsImpl;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.MerchandisingConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@HanselInclude
public class InternationalFlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader {

    /**
     * Bottom sheet that hosts the fare calendar. It is created in onActivityCreated and dismissed
     * when a calendar day is picked.
     */
    CTBottomSheetDialog ctBottomSheetDialog;

    /**
     * Current filter choices. They are passed to the filter screen, replaced by the filter it
     * returns, and then applied by filterResults to the unfiltered list.
     */
    FlightsFilter flightsFilter = new FlightsFilter();

    private Map<String, String> airlineNames;
    private HashMap<String, Object> attrMap;
    /**
     * Unfiltered results from the latest build. filterResults starts from this list whenever it is
     * non-empty, so a new filter replaces the previous one instead of narrowing the already
     * filtered list.
     */
    private List<Flight> cachedOnwardResults;

    @Bind(R.id.rdbtnSortDuration)
    RadioButton durationSort;

    @Bind(R.id.fare_calendar_fab)
    LinearLayout fabView;

    @Bind(R.id.fareTimeTxt)
    TextView fareTimeTxt;

    @Bind(R.id.lowestFareText)
    TextView fareUpdateTimeTxt;

    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    private GoogleApiClient mClient;

    @Bind(R.id.flights_srp_filter_lyt)
    RelativeLayout filghtsFilter;

    private HashMap<String, String> flightSearchParams;

    @Bind(R.id.filterFAB)
    FloatingActionButton filterFAB;

    @Bind(R.id.ctActionBar)
    Toolbar fragmentToolbar;

    FlightsSearchResultsActivity self;

    /**
     * Passed to the multi-airline filter in buildTwoWayFlightsResults. initConstants resets it to
     * false, and both branches after the filter leave it false.
     */
    private boolean isMultiAirline = false;
    private boolean isOfferLayoutVisibleForInternational;
    /** The is trip enabled boolean. */
    private boolean isTripEnabledBoolean;
    private IntlJsonV3SuccessResponse intlJsonV3Response;

    private IntrFlightsJsonV3ResultsAdapter intrFlightsAdapter;
    @Bind(R.id.lst_flights_results)
    ListView intrFlightResultsRountTripList;
    /**
     * For each sort key, the Ascending flag holds the direction to apply on the next pass, not the
     * one on screen. The SortSwitch flag records whether the last tap hit the button that was
     * already selected. sortIntlFlightsResults shows how the two combine.
     */
    private boolean durationAscending = true;
    private boolean durationSortSwitch = false;
    private String topLevelRateRules;
    private Map<String, Promo> promoMap;
    private boolean priceAscending = true;
    private boolean priceSortSwitch = false;
    PreferencesManager mPreferencesManager;
    HashMap<String, String> mapFare;
    private List<Flight> onflightResults;
    private LinearLayout merchandisingBannerLyt;
    private MerchandisingDetails merchandisingDetails;
    ImageView dealSrpImg;
    private ImageView merchandisingImage;
    private String merchandisingLink;
    @Bind(R.id.progress_bar_flight)
    ProgressBar progressBar;
    private TextView merchandisingText;
    TextView dealSrpText;
    LinearLayout dealSrpLyt;
    private int radioCheckedId = -1;

    @Bind(R.id.rdbtnSortPrice)
    RadioButton priceSort;
    /**
     * Id of the sort button in effect. filterResults reads it to re-sort after filtering, and
     * onClick compares against it to tell a repeat tap from a switch to another key.
     */
    private int sortRadioCheckedId = -1;
    private boolean timeAscending = true;
    private boolean timeSortSwitch = false;

    @Bind(R.id.rdbtnSortTime)
    RadioButton timeSort;
    /**
     * Letter code of the active sort (p, t or d), written by sortIntlFlightsResults.
     */
    private String sortTypeCriteria = "p";

    private HashMap<String, Object> mapFareEvent = new HashMap<String, Object>();
    /**
     * Price groups built in onItemClick from onflightResults. The group at a row's position
     * supplies that row's flights, price and combination count.
     */
    private ArrayList<ArrayList<Flight>> arrayListOfMap = new ArrayList<>();
    private HashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>> twoWayPriceCount = new LinkedHashMap<>();

    /**
     * False until the first sort has run, so the automatic sort during the first build is not
     * logged as a user's sort choice. Only sortIntlFlightsResults sets it, and nothing sets it
     * back to false.
     */
    private boolean logEvents = false;

    /**
     * Inflates the results layout and binds the annotated fields through the generated view
     * binder. Every later lifecycle step assumes these fields are set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(mInflater, container, savedInstanceState);

        final View rootView = mInflater.inflate(R.layout.fragment_flights_domestic_oneway, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a FlightsSearchResultsActivity, or this cast fails. The activity's
        // toolbar field is pointed at this fragment's toolbar before setUpActionBarHeader runs.
        self = (FlightsSearchResultsActivity) getActivity();
        ctBottomSheetDialog = new CTBottomSheetDialog(getActivity());
        self.toolbar = fragmentToolbar;

        mPreferencesManager = PreferencesManager.instance();

        mClient = new GoogleApiClient.Builder(self).addApi(AppIndex.APP_INDEX_API).build();
        // Date.toString splits on whitespace into day name, month, day, time, zone and year, so
        // index 2 is the day and index 1 the month. For example, a date printing as Tue Mar 05 ...
        // gives 05 Mar in the subtitle.
        String[] departDate = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
        String[] returnDate = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");
        flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());
        self.setUpActionBarHeader(
                mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21c4 "
                        + mPreferencesManager.getSearchCriteria().getToHeader(),
                departDate[2] + " " + departDate[1] + " - " + returnDate[2] + " " + returnDate[1] + " | "
                        + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                        mPreferencesManager.getSearchCriteria().getChildren(),
                        mPreferencesManager.getSearchCriteria().getInfants(), self));
        isOfferLayoutVisibleForInternational = CleartripUtils
                .isOfferLayoutVisibleForInternational(mPreferencesManager.getOffermanagementJson());

        // Adds the banner as a list header before either layout builder below sets an adapter on
        // the list.
        setMerchandisingHeader();

        // Price is the default sort key until results are built.
        sortRadioCheckedId = R.id.rdbtnSortPrice;
        priceSortSwitch = true;
        // With dynamic loading, the list shows placeholder rows and a timed progress bar until
        // buildFlightResultsLayout is called later. Otherwise the stored response is rendered at
        // once, without a fare calendar refresh.
        if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
            buildInitialLayout();
        } else {
            buildFlightResultsLayout(true);
        }
        // Fills attrMap here. buildFlightResultsLayout and onActivityResult later write into the
        // same map.
        tagEventToLocalitics();

        onFragmentAddedCallBack();
    }

    @Override
    public void onConnectionFailed() {
        // Forwards to the host activity, and is skipped while onActivityCreated has not yet set
        // self.
        if (self != null) {
            self.onConnectionFailed();
        }
    }

    @Override
    public void retrySearch() {
        // Reruns the search for the stored dates unchanged, formatted as day/month/year strings
        // for the request parameters.
        SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
        Date departDate = mPreferencesManager.getSearchCriteria().getDepartDate();
        Date returnDate = mPreferencesManager.getSearchCriteria().getReturnDate();
        String dDepartDate = sdf.format(departDate.getTime());
        String dReturnDate = sdf.format(returnDate.getTime());
        dateSearch(dDepartDate, departDate, dReturnDate, returnDate);

    }

    @Override
    public void buildInitialLayout() {
        // Cancels a running animator before starting a new one, so two animations never drive the
        // same bar.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Disables the list and all sort and filter controls while results load. setUpAllListeners
        // turns them back on.
        removeAllListeners();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
        // Fills the list with placeholder rows from the empty string array, so the screen is not
        // blank while loading.
        intrFlightResultsRountTripList.setAdapter(new ArrayAdapter(self, R.layout.list_item_empty_holder_flights_one_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));


    }

    /**
     * This is the initial method that gets called to build th flight results
     * layout only on post search, layout is build ie when search is
     * complete..,SRP
     *
     * @param isDynamicLoad
     */
    @Override
    public void buildFlightResultsLayout(boolean isDynamicLoad) {
        try {
            // Nothing runs while the fragment is detached, because the body needs resources and
            // the host activity.
            if (isAdded()) {

                if (isDynamicLoad) {
                    // The fare calendar entry is hidden and refreshed here only on dynamic loads.
                    getFareCalenderDataNView();
                }


                // Resets sort flags to price ascending and multi-airline off, so a rebuild after a
                // date change starts from the default order.
                initConstants();


                setUpAllListeners();
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    valueAnimator.cancel();
                }
                // Fills the bar and hides it 500 ms later. TimerTask runs off the main thread, so
                // the hide is posted to the UI thread, and the task cancels its own timer to end
                // that thread.
                progressBar.setProgress(100);
                final Timer timer = new Timer(false);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        self.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });

                    }
                }, 500);

                try {
                    intlJsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "onCreate");
                    // The response counts as usable only when mapping, fare and content are all
                    // present.
                    boolean isResponseValid = intlJsonV3Response != null && intlJsonV3Response.getMapping() != null && intlJsonV3Response.getFare() != null && intlJsonV3Response.getContent() != null;
                    if (isResponseValid) {
                        // Builds the flight list from fares and content through the mapping's
                        // one-way trip entry. The sid, rate rules, promos and airline names are
                        // then saved: buildTwoWayFlightsResults reads the rate rules, onItemClick
                        // the promos and loadFlightsListView the airline names.
                        onflightResults = CleartripFlightUtilsJsonV3.getInternationalFlightList(intlJsonV3Response.getFare(), intlJsonV3Response.getContent(), intlJsonV3Response.getMapping().getOneWayTrip());
                        mPreferencesManager.setSid(intlJsonV3Response.getSid());
                        topLevelRateRules = intlJsonV3Response.getJsons().getTopLevelRateRules();
                        promoMap = intlJsonV3Response.getJsons().getPromos();
                        airlineNames = intlJsonV3Response.getJsons().getAirline_names();
                        mPreferencesManager.setFlightResults(onflightResults);
                        if (onflightResults != null)
                            buildTwoWayFlightsResults();
                        else {
                            self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
                        }
                    } else {
                        // Case split: no response, or a response missing mapping or content, shows
                        // the service unavailable screen. A response that has both but lacks fare
                        // shows the zero-results screen.
                        if (intlJsonV3Response != null) {
                            if (intlJsonV3Response.getMapping() == null || intlJsonV3Response.getContent() == null) {
                                self.showServiceUnavailableScreen();
                            } else {
                                self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
                            }

                        } else {
                            self.showServiceUnavailableScreen();
                        }
                    }


                } catch (Exception e) {
                    // Any deserialization or build error ends on the service unavailable screen
                    // and is reported, not rethrown.
                    self.showServiceUnavailableScreen();

                    CleartripUtils.handleException(e);
                }


                // Response time is logged only for dynamic loads. attrMap is filled by
                // tagEventToLocalitics, which onActivityCreated calls after its first build.
                if (isDynamicLoad) {
                    if (attrMap != null)
                        attrMap.put("t", CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData,
                                LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName()));
                    self.stopTrace(self, LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
                }

                try {
                    // The same count goes into both count arguments, and is 0 when no list was
                    // built.
                    CleverTap_Air_SearchEvents.sendAirSearchClevertapEvent(mPreferencesManager.getSearchCriteria(), self, (onflightResults != null ? onflightResults.size() : 0), (onflightResults != null ? onflightResults.size() : 0));
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                // Each analytics call has its own try block, so a failure in one does not skip the
                // other.
                try {
                    CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_srp", self.getpageLoadTime(), "n/a", "n/a",
                            self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Restores the default sort state: price selected and marked as the repeated key, so the first
     * price sort stays ascending. Time and duration are left unmarked.
     */
    private void initConstants() {
        isMultiAirline = false;
        priceAscending = true;
        timeAscending = true;
        durationAscending = true;
        priceSortSwitch = true;
        timeSortSwitch = false;
        durationSortSwitch = false;
        sortRadioCheckedId = R.id.rdbtnSortPrice;
    }

    /**
     * Re-enables everything removeAllListeners disabled and marks the price button checked, to
     * match the price sort applied in buildTwoWayFlightsResults.
     */
    private void setUpAllListeners() {
        intrFlightResultsRountTripList.setEnabled(true);
        intrFlightResultsRountTripList.setOnItemClickListener(this);
        timeSort.setClickable(true);
        priceSort.setClickable(true);
        durationSort.setClickable(true);
        timeSort.setOnClickListener(this);
        priceSort.setOnClickListener(this);
        durationSort.setOnClickListener(this);
        priceSort.setSelected(true);
        priceSort.setChecked(true);
        filterFAB.setClickable(true);
        filterFAB.setOnClickListener(this);
    }

    private void removeAllListeners() {
        intrFlightResultsRountTripList.setEnabled(false);
        timeSort.setClickable(false);
        priceSort.setClickable(false);
        durationSort.setClickable(false);
        filterFAB.setClickable(false);
    }

    /**
     * This function is called to setup the header for merchandising.
     */
    private void setMerchandisingHeader() {

        try {
            // Preference key for the international round-trip banner, joined from three parts with
            // underscores.
            String merchandisingKey = MerchandisingConstants.FLIGHT_LINK + "_"
                    + CleartripMerchandisingUtils.MerchandisingUrls.INTERNATIONAL.toString() + "_"
                    + CleartripMerchandisingUtils.MerchandisingUrls.ROUNDTRIP;

            PreferencesManager mManager = PreferencesManager.instance();
            merchandisingDetails = mManager.getMerchandisingDetailsObj(merchandisingKey);

            CleartripMerchandisingUtils.getCurrentDateString(DateUtils.yyyyMMddHHmmss);

            // Reads the Flights, then INTL, entry from the merchandising property map and parses
            // it as JSON. A missing entry or a missing R key throws, lands in the catch and leaves
            // the banner off.
            String intlmerchprop = ((Map) PropertyUtil.isMerchandisingEnabled(self).get("Flights")).get("INTL").toString();
            JSONObject merchandisingFlights = new JSONObject(intlmerchprop);

            String isTrip = merchandisingFlights.getString("R");

            // The R value, compared to true ignoring case, turns the banner on. This is the only
            // place the flag is assigned, and it is only ever set to true.
            if (isTrip.equalsIgnoreCase("true"))
                isTripEnabledBoolean = true;

            // The banner is shown only when details exist, LINK1 is non-empty and the flag is on.
            // onItemClick tests the same three conditions to shift tapped positions by one, so the
            // two checks must stay identical.
            if (null != merchandisingDetails && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean) {

                View headerLyt =  self.getLayoutInflater().inflate(R.layout.srp_deal_layout_header, null);
                dealSrpImg = (ImageView) headerLyt.findViewById(R.id.dealSRPImg);
                dealSrpText = (TextView) headerLyt.findViewById(R.id.dealSRPText);
                dealSrpLyt = (LinearLayout) headerLyt.findViewById(R.id.dealSRPLyt);

                dealSrpText.setText(merchandisingDetails.getDESC1());
                dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
                // Banner taps reach onClick under the dealSRPLyt id, which calls
                // headerClickListner.
                dealSrpLyt.setOnClickListener(this);
                merchandisingLink = merchandisingDetails.getLINK1();

                intrFlightResultsRountTripList.addHeaderView(headerLyt);

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * This function handles the click over the header merchandising.
     */
    private void headerClickListner() {

        try {
            // Opens the stored link in a custom tab, then logs the banner click with product code
            // irt, the offer description, NA as the offer code, and the domain of the user's
            // chosen country.
            CleartripUtils.openCustomTab(merchandisingLink,
                    getResources().getColor(R.color.primary_gray), "deals", self,
                    Product.TRAVEL_AIR_INTERNATIONAL);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("p", "irt");
            map.put("of", merchandisingDetails.getDESC1());
            map.put("oc", "NA");
            map.put("d", self.commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDomain());

            activity.addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, map, self.isAppRestoryedBySystem());

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Method to tag the Localytics Event
     * <p/>
     */
    private void tagEventToLocalitics() {
        // Keeps the map in attrMap, so later events reuse these search attributes.
        attrMap = getLogMap();
        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, self.appRestoryedBySystem);

    }

    /**
     * Builds analytics attributes from the flights log map, plus the app-indexing deep link, the
     * number of nights for round trips, and the response time. On any error the map is still
     * returned, so callers always get a non-null map.
     */
    private HashMap<String, Object> getLogMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {
            HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
            SearchCriteria search = mPreferencesManager.getSearchCriteria();
            HashMap<String, String> SearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(search);
            Uri url = CleartripFlightUtils.buildAppIndexingUri(SearchParams, search);
            flightsMap.put("dl", url.toString());
            if (search.isRoundTrip())
                flightsMap.put("los ", CleartripHotelUtils.getNumberOfNights(search.getReturnDate(), search.getDepartDate()));
            flightsMap.put("lbf ", "n");
            flightsMap.put("t", CleartripUtils.appLogResponseTime(self, FlightsSearchResultsActivity.activityRenderingData, LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName()));
            map.putAll(flightsMap);
            return map;
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return map;

    }

    public void getFareCalenderDataNView() {
        // Hidden first, so a stale entry point does not show while fares refresh. The callbacks
        // show it again with new data, or keep it hidden on failure.
        fare_entry_lyt.setVisibility(View.GONE);
        try {
            if (PropertyUtil.isFareCalendarDomEnabled(self)) {
                CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(), new CleartripFlightUtils.OnFareCalanderUpdateReq() {

                    @Override
                    public void onfareUpdated() {
                        setFareCalendarEntryPointLayout(false);
                    }

                    @Override
                    public void onfareUpdatedFailure() {
                        fare_entry_lyt.setVisibility(View.GONE);
                    }
                });
                // Taps on the entry point reach onClick, which opens the calendar sheet.
                fare_entry_lyt.setOnClickListener(this);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public void setFareCalendarEntryPointLayout(boolean hideFareEntryLayout) {

        // Reads the saved lowest-fare data. Its keys carry a numeric suffix, such as lowest_fare0
        // and lowest_fare_day0, and this class reads suffixes 0 to 2.
        mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);

        if (mapFare != null && !mapFare.isEmpty() && isAdded()) {

            fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(self, R.anim.farecalanderanim));
            fare_entry_lyt.setVisibility(View.VISIBLE);

            try {
                // Suffix 0 is used when the departure falls in the current month, otherwise suffix
                // 1. Every lowest-fare key below uses the same suffix.
                String selectedDay = "0";
                String searchDateString = CleartripFlightUtils.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate());
                if (!CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria().getDepartDate()))
                    selectedDay = "1";

                String fareDate = DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + selectedDay));
                String searchedDate = DateUtils.humanizeStringyyyyMMdd(searchDateString);

                String lowestFareText = CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare" + selectedDay)).toString() + getString(R.string.FareCalendar_on)
                        + DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + selectedDay));
                fareTimeTxt.setText(Html.fromHtml(lowestFareText));
                // When the lowest fare falls on the searched day itself, the fare text is replaced
                // with the flexible-dates message.
                if (fareDate.equalsIgnoreCase(searchedDate))
                    fareTimeTxt.setText(getString(R.string.flexible_with_dates));
                // The update time is stored as a string and parsed with Integer.parseInt. A
                // non-numeric value throws and hides the entry point through the catch.
                fareUpdateTimeTxt.setText(Html.fromHtml(getString(R.string.FareCalendar_Updated_lowest_fare)
                        + CleartripFlightUtils
                        .getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time" + selectedDay)))
                        + getString(R.string.FareCalendar_ago)));

                mapFareEvent = LogUtils.getFlightsMap();

                self.stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());


                UrlTraceData trace = NewBaseActivity.activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
                if (trace != null) {
                    // Latency is bucketed as ((latency / 5) + 1) * 5, which always moves up to the
                    // next multiple of five. For example, 12 gives 15, and an exact 10 also gives
                    // 15.
                    int latency = (int) (trace.getEndTime() - trace.getStartTime());
                    mapFareEvent.put("t", "" + (((latency / 5) + 1) * 5));
                }

                // Signed day gap between the searched departure and the cheapest day, logged as
                // ccfdx together with the fare as ccf. mapFareEvent is later handed to the
                // calendar sheet.
                int daysDiff = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria().getDepartDate(), DateUtils
                        .dateFromyyyyMMddString(mapFare.get("lowest_fare_day" + selectedDay)));

                mapFareEvent.put("ccfdx", "" + daysDiff);
                mapFareEvent.put("ccf", mapFare.get("lowest_fare" + selectedDay));

            } catch (Exception e) {
                fare_entry_lyt.setVisibility(View.GONE);
                CleartripUtils.handleException(e);
            }
        } else {
            fare_entry_lyt.setVisibility(View.GONE);
        }
        // A true argument hides the entry point even after it was filled. The only call shown
        // passes false.
        if (hideFareEntryLayout)
            fare_entry_lyt.setVisibility(View.GONE);
    }

    private void buildTwoWayFlightsResults() {

        // Keeps the unfiltered list as cachedOnwardResults before filtering replaces
        // onflightResults.
        cachedOnwardResults = onflightResults;

        // Rate rules come from the JSON string saved from the response and are handed to the
        // activity.
        TopLevelRateRules rulesobj = CleartripSerializer.deserialize(topLevelRateRules, TopLevelRateRules.class, "IntlTwowayJsonV2ResultsActivity");

        self.buildRateRulesValues(rulesobj);

        // Applies the multi-airline filter with the current flag, which is false after
        // initConstants. If that leaves no flights, it retries with false. Either way the flag
        // ends false.
        onflightResults = FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(cachedOnwardResults, isMultiAirline);
        if (onflightResults.size() == 0) {
            onflightResults = FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(cachedOnwardResults, false);
            isMultiAirline = false;
        } else {
            isMultiAirline = false;
        }
        FlightsSearchResultsActivity act = self;
        // Leg durations start as an empty map on each build. onItemClick later passes this map to
        // the two-way price grouping.
        act.storeData.legDuration = new HashMap<>();
        // Initial price sort. With isInitialSort true and priceSortSwitch set by initConstants,
        // the list ends ascending with an up arrow.
        sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, true);

        loadFlightsListView();


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code of the zero-filter-results notice started in filterResults. On
        // return, the filter screen is reopened by clicking the filter button.
        if (requestCode == 101)
            filterFAB.performClick();

        if (data != null) {
            switch (requestCode) {
                case NewBaseActivity.FLIGHTS_FILTER_RESULT:
                    // The returned filter replaces the current one and is applied below. Each
                    // analytics block writes filter_value into the shared attrMap, overwriting the
                    // previous value before its event.
                    flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");

                    //Onward Times Analytics
                    if (flightsFilter.getDeptProgressValue().size() != 0) {
                        attrMap.put("filter_value", String.valueOf(flightsFilter.getDeptProgressValue()));
                        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, self.appRestoryedBySystem);
                    }
                    if (flightsFilter.getArrProgressValue().size() != 0) {
                        attrMap.put("filter_value", String.valueOf(flightsFilter.getArrProgressValue()));
                        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_RETURNTIME, attrMap, self.appRestoryedBySystem);
                    }

                    //Airline Names Analytics
                    if (flightsFilter.getAirlineNames().size() > 0) {
                        ArrayList<String> airlinechecked = new ArrayList<String>();
                        airlinechecked.addAll(flightsFilter.getAirlineNames());
                        // Airline names are joined with spaces for filter_value. For example, the
                        // names A, B and C give A B C.
                        String al = airlinechecked.get(0);
                        String mixedAl = "Airlines<" + airlinechecked.get(0);
                        for (int i = 1; i < airlinechecked.size(); i++) {
                            al += " " + airlinechecked.get(i);
                            mixedAl += "/" + airlinechecked.get(i);
                        }
                        mixedAl += ">";
                        attrMap.put("filter_value", al);
                        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, self.appRestoryedBySystem);
                    }


                    // Applies the new filter to the unfiltered list, re-sorts by the active key
                    // and reloads the list.
                    filterResults();

                    break;
            }
        }
    }

    /**
     * Sorts the flight results based on the comparator provided
     *
     * @param resultsToSort
     * @param isInitialSort
     */
    public void sortIntlFlightsResults(List<Flight> resultsToSort, AirIntlSortFlightJsonV2Util.IntlSearchComparators intlSearchComparators,
                                       boolean isInitialSort) {
        try {
            // Sorts in place with the chosen comparator. On failure, the search criteria and
            // comparator name are logged, and the method still goes on to set labels and flags.
            AirIntlSortFlightJsonV2Util.sortFlights(resultsToSort, intlSearchComparators);
        } catch (Exception e) {
            try {
                Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                Crashlytics.log(Log.ERROR, "searchC", intlSearchComparators.name());
            } catch (Exception ex) {

            }
            CleartripUtils.handleException(e);
        }

        HashMap<String, Object> logMap = getLogMap();
        // Direction logic for each key. When isInitialSort is false (from filterResults), the
        // stored flag flips first. When it is true and the key's switch is unset (a switch from
        // another key), the flag is forced to true. Then a true flag keeps ascending order, shows
        // an up arrow and stores false; a false flag reverses the list, shows a down arrow and
        // stores true. For example, a second tap on price finds false, reverses the list and
        // stores true. A filter re-sort from the ascending state flips false to true and stays
        // ascending.
        switch (intlSearchComparators) {
            case intlPrice:
                //Price sort analytics
                sortTypeCriteria = "p";
                if (!isInitialSort) {
                    priceAscending = !priceAscending;
                } else {
                    if (!priceSortSwitch)
                        priceAscending = true;
                }

                if (!priceAscending) {
                    if (onflightResults != null && onflightResults.size() > 0) {
                        // The reversal acts on onflightResults, which is the list that every
                        // caller shown passes in.
                        Collections.reverse(onflightResults);
                    }
                    priceAscending = true;
                    priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
                    // The other buttons get plain labels, so only the active key shows an arrow.
                    timeSort.setText(getString(R.string.departure_time));
                    durationSort.setText(getString(R.string.duration__));

                } else {
                    priceAscending = false;
                    priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
                    timeSort.setText(getString(R.string.departure_time));
                    durationSort.setText(getString(R.string.duration__));

                }

                //Analytics
                logMap.put("sort", "price");

                break;

            case intlTime:
                //Departure Time Sort Analytics
                sortTypeCriteria = "t";
                if (!isInitialSort) {
                    timeAscending = !timeAscending;
                } else {
                    if (!timeSortSwitch)
                        timeAscending = true;
                }
                if (!timeAscending) {
                    if (onflightResults != null && onflightResults.size() > 0) {
                        Collections.reverse(onflightResults);
                    }
                    timeAscending = true;
                    timeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&darr;"));
                    durationSort.setText(getString(R.string.duration__));
                    priceSort.setText(getString(R.string.price));
                } else {
                    timeAscending = false;
                    timeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&uarr;"));
                    durationSort.setText(getString(R.string.duration__));
                    priceSort.setText(getString(R.string.price));
                }

                //Analytics
                logMap.put("sort", "time");
                break;
            case intlDuration:
                //Duration Sort Analytics
                sortTypeCriteria = "d";
                if (!isInitialSort) {
                    durationAscending = !durationAscending;
                } else {
                    if (!durationSortSwitch)
                        durationAscending = true;
                }
                if (!durationAscending) {
                    if (onflightResults != null && onflightResults.size() > 0) {
                        Collections.reverse(onflightResults);
                    }
                    durationAscending = true;
                    durationSort.setText(getString(R.string._duration_) + " " + Html.fromHtml("&darr;"));
                    timeSort.setText(getString(R.string.departure_time));
                    priceSort.setText(getString(R.string.price));
                } else {
                    durationAscending = false;
                    durationSort.setText(getString(R.string._duration_) + " " + Html.fromHtml("&uarr;"));
                    timeSort.setText(getString(R.string.departure_time));
                    priceSort.setText(getString(R.string.price));
                }

                //Analytics
                logMap.put("sort", "duration");

                break;
            default:
                break;
        }
        // The first sort after creation is not logged. It sets logEvents, and every later sort is
        // logged.
        if (logEvents) {
            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap, self.appRestoryedBySystem);
        } else {
            logEvents = true;
        }
    }

    /**
     * This method is used to filter the input List of flights results based on
     * the user chosen filter criteria in the filterActivity
     */
    public void filterResults() {

        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, self.appRestoryedBySystem);

        // Filtering always starts from the unfiltered list. With no cached results, the current
        // list is only re-sorted.
        if (cachedOnwardResults != null && cachedOnwardResults.size() > 0) {
            List<Flight> filteredResults = FilterFlightUtils.filterIntlRoundTripFlights(flightsFilter, mPreferencesManager,
                    cachedOnwardResults);

            // When nothing matches, the current list is left unchanged and the zero-results notice
            // opens with request 101, which onActivityResult answers by reopening the filter
            // screen.
            if (filteredResults.size() == 0) {
                Intent intent = new Intent(self, NotificationActivity.class);
                intent.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
                CleartripUtils.hideProgressDialog(self);
                startActivityForResult(intent, 101);
                return;
            }
            onflightResults = filteredResults;

        }
        // Re-sorts with isInitialSort false, which keeps the direction last shown (see
        // sortIntlFlightsResults).
        switch (sortRadioCheckedId) {
            case R.id.rdbtnSortPrice:
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, false);
                break;
            case R.id.rdbtnSortTime:
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime, false);
                break;
            case R.id.rdbtnSortDuration:
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration, false);
                break;

        }
        loadFlightsListView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int clickedPosition,
                            long id) {
        self.startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
        // The merchandising header occupies the first list position
        int position = clickedPosition;
        // These are the same three conditions setMerchandisingHeader uses to add the banner. If
        // they drift apart, every row maps to its neighbour's group.
        if (merchandisingDetails != null && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean) {
            position = clickedPosition - 1;
        }


        FlightsSearchResultsActivity act = self;
        if (act.storeData.arrayListJsonV2.size() > 1) {
            act.storeData.arrayListJsonV2.clear();
        }

        // The groups are built from the same sorted list, and with the same R and price arguments,
        // that the adapter received. The tapped position therefore picks the group behind that
        // row.
        arrayListOfMap = CleartripUtils.samePriceArrayListJsonV2(onflightResults, "R", "price", mPreferencesManager.getSearchCriteria().getDepartDate());

        act.storeData.arrayListJsonV2 = arrayListOfMap.get(position);

        twoWayPriceCount = CleartripUtils.samePriceArrayListTwowayJsonV2(self.storeData.legDuration, arrayListOfMap);

        // Takes the first key of twoWayPriceCount, strips the brackets from its text and splits on
        // commas. For example, a key printing as [1, 3, 1] gives 1, 3 and 1 after trimming, one
        // count per row.
        String counts[] = twoWayPriceCount.keySet().toArray()[0].toString().substring(1, twoWayPriceCount.keySet().toArray()[0].toString().length() - 1).
                split(",");

        // A count other than 1 opens the split screen to choose among the row's combinations,
        // passing their number, the position and the first flight's price. A count of 1 books the
        // row's first flight directly.
        if (!counts[position].trim().equalsIgnoreCase("1")) {

            Intent intent = new Intent(self, InternationalSplitScreenJsonV2Activity.class);
            intent.putExtra("combinations", arrayListOfMap.get(position).size());
            intent.putExtra("position", position);
            intent.putExtra("price", arrayListOfMap.get(position).get(0).getPr());
            startActivity(intent);
        } else {
            List<Leg> onWard = arrayListOfMap.get(position).get(0).getLegs();
            List<Leg> returnTrip = arrayListOfMap.get(position).get(0).getRtLegs();
            InternationalJsonV2Solution internationalResults = new InternationalJsonV2Solution();
            // Finds the full flight matching the row's onward legs, return legs and price, and
            // takes the first match.
            Flight clickedFlight = CleartripUtils.getInternaationalFlightForDetails(onflightResults, onWard, returnTrip, arrayListOfMap.get(position).get(0).getPr()).get(0);

            if (promoMap != null && !promoMap.isEmpty()) {
                // Attaches the promo text and link from the first promo whose key equals the
                // flight's promo code, ignoring case.
                for (Map.Entry<String, Promo> entry : promoMap.entrySet()) {
                    if (clickedFlight != null && clickedFlight.getPc() != null) {
                        if (clickedFlight.getPc().equalsIgnoreCase(entry.getKey())) {
                            clickedFlight.setPromoText(entry.getValue().getPtext());
                            clickedFlight.setPromoLink(entry.getValue().getPlink());
                            break;
                        }
                    }
                }

            }
            internationalResults.setClickedFlight(clickedFlight);
            internationalResults.setClickedFlightDetails(onWard);
            internationalResults.setReturnClickedFlightDetails(returnTrip);

            // Saves the chosen flight and its legs, serialized, so later booking steps can read
            // them.
            mPreferencesManager.setClickedFlight(
                    CleartripSerializer.serialize(internationalResults, "onItemClick", self.getLocalClassName()));
            self.setOnWardClickedFlightInfo(onWard);
            self.setReturnClickedFlightInfo(returnTrip);
            boolean isaddoncall = CleartripUtils.isAddOnCallRequiredIntlJsonV2(clickedFlight, self);
            //Sending Localytics for Flights SRP book clicked.
            HashMap<String, Object> logMap = getLogMap();
            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, logMap, self.appRestoryedBySystem);
            LogUtils.setFlightsMap(logMap);

            // Shows a progress dialog, registers the handler with the activity, and posts the
            // itinerary parameters plus affiliate data to flt_itinerary. The handler receives the
            // add-on flag computed above.
            CleartripUtils.showProgressDialog(self, self.getString(R.string.creating_your_itinerary_));
            ItineraryHandler handler = new ItineraryHandler(self, isaddoncall, BaseActivity.asyncHttpClient);
            act.handlers.add(handler);
            HashMap<String, String> params = new HashMap<>();
            params.putAll(CleartripUtils.internationalItineraryParamsJsonV2(clickedFlight, mPreferencesManager, self));
            params.putAll(BranchUtils.getAffiliateData(self));
            NewBaseActivity.cleartripAsyncHttpClient.post(self, "flt_itinerary", params, handler);
        }

    }

    @Override
    public void onClick(View v) {
        // Every clickable view in this screen routes here by id.
        radioCheckedId = v.getId();
        switch (radioCheckedId) {
            case R.id.rdbtnSortPrice:
                // True when the same sort button is tapped again, which makes
                // sortIntlFlightsResults flip the direction. A switch from another key starts
                // ascending. Each sort branch then rebuilds the adapter.
                priceSortSwitch = sortRadioCheckedId == v.getId();
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, true);
                loadFlightsListView();
                break;
            case R.id.rdbtnSortTime:
                timeSortSwitch = sortRadioCheckedId == v.getId();
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime, true);
                loadFlightsListView();
                break;
            case R.id.rdbtnSortDuration:
                durationSortSwitch = sortRadioCheckedId == v.getId();
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration, true);
                loadFlightsListView();
                break;
            case R.id.filterFAB:
                // Opens the filter screen with the current filter. The result comes back through
                // onActivityResult under FLIGHTS_FILTER_RESULT.
                Intent i = new Intent(self, FlightsFilterActivity.class);
                i.putExtra("FlightsFilter", flightsFilter);
                i.putExtra("FlightsFilterIsInternational", true); //Check for Local/Intl
                startActivityForResult(i, NewBaseActivity.FLIGHTS_FILTER_RESULT);
                break;
            // Builds the calendar from the fare map and the three lowest_fare entries. Picking a
            // day closes the sheet, reruns the search for that date through refereshDate and logs
            // a UI event.
            case R.id.fare_calendar_lyt_entry:
                //show the fare calendar layout;
                CleartripFareCalender calenderView = new CleartripFareCalender(getActivity(), mPreferencesManager, mapFareEvent, mapFare,
                        mapFare.get("lowest_fare0"), mapFare.get("lowest_fare1"),
                        mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {

                    @Override
                    public void onItemClicked(int year, int monthOfYear, int dayOfMonth) {
                        ctBottomSheetDialog.dismiss();
                        refereshDate(year, monthOfYear, dayOfMonth);
                        try {
                            Clevertap_AirUIActionEvents.addEventForUIAction("Button", "calendar_srp", "flights_srp", "rt", "n/a", "n/a", "n/a", "n/a", "n/a", self);
                        } catch (Exception e) {
                            CleartripUtils.handleException(e);
                        }
                    }
                });

                // The sheet opens only when fare data exists, with a peek height of two thirds of
                // the screen.
                if (!mapFare.isEmpty()) {
                    ctBottomSheetDialog.setContentView(calenderView);
                    ctBottomSheetDialog.setPeekHeight((int) CleartripUtils.getScreenHeightTwoThird(getActivity().getWindowManager().getDefaultDisplay()));
                    ctBottomSheetDialog.show();
                }

                break;
            case R.id.dealSRPLyt:
                headerClickListner();
                break;

        }
    }

    /**
     * This is for loading the List View
     */
    private void loadFlightsListView() {

        // Creates a new adapter from the current onflightResults on every load, so sort and filter
        // changes appear only after this call.
        intrFlightsAdapter = new IntrFlightsJsonV3ResultsAdapter(onflightResults, airlineNames, self, "R", "price");

        intrFlightResultsRountTripList.setAdapter(intrFlightsAdapter);
        self.checkFabToShowOrNotAndAnimateBottomLayout(intrFlightResultsRountTripList, filterFAB, fare_entry_lyt,
                fabView, true, null, true);

    }



    @Override
    public void onStart() {
        super.onStart();
        // When a response string is stored, it is deserialized again on each start and its jsons
        // are passed on to update the top-level rate rules.
        if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {

            IntlJsonV3SuccessResponse response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "buildFlightResultsLayout");

            if (response != null){
                CleartripFlightUtils.updateTopLevelRateRules(response.getJsons());
            }

        }

        try {
            String fromToCityHeader;
            // Passes a title and the search's deep link to the app-indexing start call. onStop
            // builds the same title and link for the matching end call.
            fromToCityHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21cc "
                    + mPreferencesManager.getSearchCriteria().getToHeader();

            String titleNode = getResources().getString(R.string.flight_from) + fromToCityHeader;
            Uri uri = CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria());
            CleartripUtils.commonAppIndexingonStart(mClient,
                    titleNode, uri);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any progress dialog still open when the fragment stops.
        CleartripUtils.hideProgressDialog(self);

        try {
            String fromToCityHeader;
            fromToCityHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21cc "
                    + mPreferencesManager.getSearchCriteria().getToHeader();

            String titleNode = getResources().getString(R.string.flight_from) + fromToCityHeader;
            Uri uri = CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria());
            CleartripUtils.commonAppIndexingonEnd(mClient,
                    titleNode, uri);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Method to refresh the flights search results with the date selected
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void refereshDate(int year, int monthOfYear, int dayOfMonth) {
        SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DATE, dayOfMonth);
        Date ds = calendar.getTime();
        // Dates before today are rejected with a toast.
        if (!CleartripUtils.isDateExpired(ds)) {
            // buildFlightResultsLayout later resets this flag through initConstants.
            priceAscending = false;
            Date fd = null;
            try {
                // Formatting and re-parsing through day/month/year drops the time of day, leaving
                // midnight of the chosen date.
                fd = sdf.parse(sdf.format(calendar.getTime()));
            } catch (ParseException e) {
            }

            // Keeps the trip length. For example, a departure on the 10th and a return on the 15th
            // give 5, so picking the 20th sets the return to the 25th.
            int difference = CleartripFlightUtils.getDaysDifference(mPreferencesManager.getSearchCriteria().getDepartDate(), mPreferencesManager.getSearchCriteria().getReturnDate());
            mPreferencesManager.getSearchCriteria().setDepartDate(fd);
            Calendar ret = Calendar.getInstance();
            ret.setTime(fd);
            ret.add(Calendar.DATE, difference);
            Date returnDate = null;
            try {
                returnDate = sdf.parse(sdf.format(ret.getTime()));
            } catch (ParseException e) {
            }
            mPreferencesManager.getSearchCriteria().setReturnDate(returnDate);

            dateSearch(sdf.format(calendar.getTime()), fd, sdf.format(ret.getTime()), returnDate);
        } else {
            CleartripUtils.showToast(self, getString(R.string.selected_date_is_before_than_current_date_choose_the_date_again));
        }
    }

    /**
     * Redraws the action bar title and subtitle from the stored criteria, in the same format as
     * onActivityCreated.
     */
    private void updateHeader(String date) {
        String[] departDate = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
        String[] returnDate = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");
        self.setUpActionBarHeader(
                mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21c4 "
                        + mPreferencesManager.getSearchCriteria().getToHeader(),
                departDate[2] + " " + departDate[1] + " - " + returnDate[2] + " " + returnDate[1] + " | "
                        + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                        mPreferencesManager.getSearchCriteria().getChildren(),
                        mPreferencesManager.getSearchCriteria().getInfants(), self));

    }

    public void dateSearch(String departDateString, Date departDate, String retrunDateString, Date returnDate) {
        // Update search criteria and run a new search
        self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
        self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
        // With dynamic loading, the list shows placeholders and the activity's pending requests
        // are cancelled. Otherwise the list is hidden behind a progress HUD, which afterDateSearch
        // or onFailure dismisses.
        if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
            buildInitialLayout();
            BaseActivity.cancelAllContextRequets(self);
        } else {
            intrFlightResultsRountTripList.setVisibility(View.GONE);
            mProgressHUD = ProgressHUD.show(self, getString(R.string.searching_flights_),
                    true, true);
        }
        // The new dates go into the request parameters, the header and the stored criteria before
        // the request, so the handler and later rebuilds read the new search.
        flightSearchParams.put("depart_date", departDateString);
        flightSearchParams.put("return_date", retrunDateString);
        updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));
        SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
        searchCriteria.setDepartDate(departDate);
        searchCriteria.setReturnDate(returnDate);
        mPreferencesManager.setSearchCriteria(searchCriteria);
        new RequestParams(flightSearchParams);

        fare_entry_lyt.setVisibility(View.GONE);


        // Registers the handler with the activity, then sends the search as a GET to flt_search on
        // a new client.
        FlightSearchResponseHandler handler = new FlightSearchResponseHandler();
        self.handlers.add(handler);
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(1);
        client.get(self, "flt_search", flightSearchParams, handler);
    }

    @HanselInclude
    private class FlightSearchResponseHandler extends CleartripHttpResponseHandler {
        public FlightSearchResponseHandler() {
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (isAdded()) {
                // Unless the request was aborted, saves the raw response for
                // buildFlightResultsLayout to deserialize and re-parses the depart date from the
                // request parameter. A parse failure stores null.
                if (!isAbort()) {
                    mPreferencesManager.setEvalJSONString(response);
                    String deptdateys = flightSearchParams.get("depart_date");
                    SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
                    Date dep = null;
                    try {
                        dep = sdf.parse(deptdateys);
                    } catch (ParseException e) {

                    }
                    mPreferencesManager.getSearchCriteria().setDepartDate(dep);
                }
                // Dynamic loading rebuilds even after an abort. The other path rebuilds only when
                // the request was not aborted, but always calls afterDateSearch to show the list
                // and dismiss the HUD.
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    buildFlightResultsLayout(true);
                } else {
                    if (!isAbort())
                        buildFlightResultsLayout(false);
                    afterDateSearch();
                }
                // Refreshes the fare calendar entry after every response handled here.
                getFareCalenderDataNView();
            }
        }

        @Override
        public void onFailure(Throwable e, String responseBody) {
            super.onFailure(e, responseBody);
            if (isAdded()) {
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
                // With dynamic loading, the failure screen depends on connectivity: service
                // unavailable when online, connection failure when offline.
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    if (CleartripUtils.CheckInternetConnection(self))
                        self.showServiceUnavailableScreen();
                    else
                        onConnectionFailed();
                } else
                    self.checkGlobalInternetConnection();
            }

        }
    }


    /**
     * Posts the work to the UI thread, so it can touch views whatever thread the response handler
     * runs on.
     */
    public void afterDateSearch() {
        // check and hide progress bar if frame result screen is build
        self.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intrFlightResultsRountTripList.setVisibility(View.VISIBLE);
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }

            }
        });
    }


}
