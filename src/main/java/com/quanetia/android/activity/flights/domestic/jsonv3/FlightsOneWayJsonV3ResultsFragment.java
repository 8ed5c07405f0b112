/*
 * Shows one-way domestic flight search results in a list inside the results activity. It reads the
 * search response saved in preferences, turns it into Flight objects, applies a default non-stop
 * filter and a price sort, and lets the user re-sort, filter, pick a new date from a fare calendar
 * or open an itinerary. A date change sends a new search request; its handler stores the response
 * and rebuilds the list, so the saved JSON and the shared SearchCriteria are the state every path
 * reads. When dynamic loading is on, buildInitialLayout shows a placeholder with a progress
 * animation and disables input until buildFlightResultsLayout turns it back on. The fragment also
 * receives fare-alert creation responses and keeps the fare-calendar strip at the bottom of the
 * list up to date.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import android.widget.Toast;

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
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.farealerts.FareAlertCreateResponse;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.utils.CleartripMerchandisingUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.ListBackground;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.MerchandisingConstants;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTapAirFareAlertEvents;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirFilterEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils;
import com.quanetia.android.utils.flights.FlightFareAlertSearchCriteria;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;
import com.quanetia.android.widgets.calendar.CalendarViewActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@HanselInclude
public class FlightsOneWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResponseListener {

    /**
     * Log tag used only when a departure date string fails to parse, in refereshDate and in the
     * search response handler.
     */
    private static final String DEBUGTAG = "TravelAppError";

    /**
     * Results list. When setMerchandisingHeader adds the deal header, position 0 is that header
     * rather than a flight, and onItemClick shifts the position to match.
     */
    @Bind(R.id.lst_flights_results)
    ListView mFlightsResults;
    PreferencesManager mPreferencesManager;
    @Bind(R.id.lowestFareText)
    TextView fareUpdateTimeTxt;
    TextView dealSrpText;
    ImageView dealSrpImg;
    LinearLayout dealSrpLyt;
    @Bind(R.id.fareTimeTxt)
    TextView fareTimeTxt;
    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;
    @Bind(R.id.fare_calendar_fab)
    LinearLayout fabView;
    @Bind(R.id.flights_srp_filter_lyt)
    RelativeLayout filghtsFilter;
    CTBottomSheetDialog ctBottomSheetDialog;
    /**
     * Fare-calendar data read from preferences on each setFareCalendarEntryPointLayout call. It is
     * keyed by "lowest_fare", "lowest_fare_day" and "lowest_fare_update_time", each followed by a
     * serial suffix of "0" or "1". The calendar click listener reads this field when tapped, not
     * when built.
     */
    HashMap<String, String> mapFare;
    private Flight clickedItem;
    /**
     * List currently shown, already filtered and sorted. buildCommonLayout may replace it with the
     * non-stop subset, and filterResults replaces it with a fresh filter of cachedResults.
     */
    private List<Flight> flightResults = null;
    /**
     * Full result list from the last build. Every refilter starts from this list, so clearing a
     * filter can bring back flights that were hidden earlier.
     */
    private List<Flight> cachedResults = null;
    private JsonV3FlightResponse jsonV3Response;

    private GoogleApiClient mClient;

    /**
     * Filled by getFlightList during each build. A new map is created before each parse, so
     * entries from an earlier search never mix with the current one.
     */
    private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

    /**
     * Direction flags that sortFlightsResults rewrites on every call. After a call, true means the
     * list was reversed and its button shows a down arrow; false means comparator order with an up
     * arrow.
     */
    private boolean priceAscending = true, timeAscending = true, durationAscending = true;
    /**
     * Set in onClick to true only when the tapped sort button was already the active one. That
     * lets a repeated tap toggle the direction instead of falling back to comparator order.
     */
    private boolean priceSortSwitch = false, timeSortSwitch = false, durationSortSwitch = false;

    /**
     * sortRadioCheckedId holds the active sort criterion, which filterResults re-applies after
     * filtering. radioCheckedId holds whichever view was last clicked, including the filter button
     * and the deal header.
     */
    private int sortRadioCheckedId = -1;
    private int radioCheckedId = -1;

    private FlightsSearchResultsActivity self;

    /**
     * Parameters for the itinerary POST, collected in onItemClick. Entries are merged with putAll,
     * so later keys overwrite earlier ones with the same name.
     */
    private HashMap<String, String> iteneraryParams = new HashMap<String, String>();
    private HashMap<String, String> flightsParams;
    private HashMap<String, String> postParams = new HashMap<String, String>();
    private FlightsJsonV3ResultsAdapter flightsResultsAdapter;

    private FlightsFilter flightsFilter = new FlightsFilter(), tempFightsFilter = new FlightsFilter();

    private HashMap<String, Object> attrMap;
    private int actualListSize = 0;

    /**
     * Stays false until the first sortFlightsResults call. The automatic price sort done during a
     * build is therefore not logged as a sort the user picked.
     */
    private boolean logEvents = false;
    /**
     * Short code for the last applied sort: "p" for price, "t" for time, "d" for duration.
     */
    private String sortTypeCriteria = "p";
    private boolean isLastBooked = false;

    @Bind(R.id.progress_bar_flight)
    ProgressBar progressBar;

    @Bind(R.id.rdbtnSortPrice)
    RadioButton priceSort;

    @Bind(R.id.rdbtnSortDuration)
    RadioButton durationSort;

    @Bind(R.id.rdbtnSortTime)
    RadioButton timeSort;

    @Bind(R.id.ctActionBar)
    Toolbar fragmentToolbar;

    @Bind(R.id.filterFAB)
    FloatingActionButton filterFAB;
    /**
     * Response time returned by appLogResponseTime on an initial build. getLogMap adds it to each
     * analytics map.
     */
    private String time;
    private HashMap<String, Object> mapFareEvent = new HashMap<String, Object>();
    /**
     * Price passed to fare-alert creation and to the success dialog. It is set from the head of
     * the price-sorted list when fare alerts are on, and again from lowestPrice when the fare
     * strip is filled.
     */
    public double finalPriceInDouble;
    /**
     * Seats left on the first leg of the lowest-priced flight. Stays -1 when fare alerts are off
     * or the seat string is empty.
     */
    private int seatsAvailable = -1;
    /**
     * Lowest price as text. The "0" default means the strip parses 0.0 before any results exist.
     */
    private String lowestPrice = "0";
    private long pageStartTime;

    /**
     * True only when the "O" entry of the domestic merchandising config equals "true". Together
     * with a non-empty deal link, it decides both whether the header is added and whether
     * onItemClick shifts positions.
     */
    private boolean isTripEnabledBoolean;
    private MerchandisingDetails merchandisingDetails;
    private String merchandisingLink;
    private LinearLayout merchandisingBannerLyt;
    private ImageView merchandisingImage;
    private TextView merchandisingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would never get onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_flights_domestic_oneway, container, false);
        // Fills every @Bind field from the inflated view; those fields are null until this line
        // runs.
        ButterKnife.bind(this, view);
        ctBottomSheetDialog = new CTBottomSheetDialog(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a FlightsSearchResultsActivity, or this cast throws. The activity's
        // toolbar is pointed at this layout's toolbar before updateHeader writes the title into
        // it.
        self = (FlightsSearchResultsActivity) getActivity();
        self.toolbar = fragmentToolbar;
        mPreferencesManager = PreferencesManager.instance();
        mClient = new GoogleApiClient.Builder(self).addApi(AppIndex.APP_INDEX_API).build();
        // Search parameters are built once from the stored criteria. dateSearch later overwrites
        // "depart_date" in this same map, and the response handler reads it back from here.
        flightsParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());
        setMerchandisingHeader();

        updateHeader(DateUtils.EEEddMMM.format(mPreferencesManager.getSearchCriteria().getDepartDate()));

        tagEventsForLocalytics();

        // With dynamic loading, only a placeholder is shown now and the real list arrives through
        // the search response handler. Otherwise the response already saved in preferences is
        // rendered straight away.
        if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
            buildInitialLayout();
        } else {
            buildFlightResultsLayout(true);
        }
        onFragmentAddedCallBack();

    }

    @Override
    public void onConnectionFailed() {
        // Forwards the failure to the host. The null check covers calls made before
        // onActivityCreated has set self.
        if (self != null) {
            self.onConnectionFailed();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            if (isAdded()) {
                // The item uses the filter id and title but a calendar icon; onOptionsItemSelected
                // handles this id by opening the date calendar.
                MenuItem add = menu.add(Menu.NONE, R.id.ID_ACTION_FILTER, Menu.NONE, getString(R.string.filters))
                        .setIcon(R.drawable.calendar);
                // Value 1 is the show-as-action "if room" mode, so the item appears in the toolbar
                // only when there is space.
                MenuItemCompat.setShowAsAction(add, 1);
                super.onCreateOptionsMenu(menu, inflater);

            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void retrySearch() {
        // Repeats the search for the stored departure date. The date is formatted with the same
        // formatter that FlightSearchResponseHandler later uses to parse it back.
        SimpleDateFormat DDMMYYYY_SLASH_SEPARATED = DateUtils.ddMMyyyySlashSeparated;
        Date originalDepartDate = mPreferencesManager.getSearchCriteria().getDepartDate();
        dateSearch(DDMMYYYY_SLASH_SEPARATED.format(originalDepartDate.getTime()), originalDepartDate);

    }

    private void setMerchandisingHeader() {
        try {


            // Merchandising key made of the flight-link constant and the domestic and one-way enum
            // names, joined by underscores.
            String merchandisingKey = MerchandisingConstants.FLIGHT_LINK
                    + "_"
                    + CleartripMerchandisingUtils.MerchandisingUrls.DOMESTIC.toString()
                    + "_"
                    + CleartripMerchandisingUtils.MerchandisingUrls.ONEWAY;
            merchandisingDetails = PreferencesManager.instance().getMerchandisingDetailsObj(merchandisingKey);
            CleartripMerchandisingUtils.getCurrentDateString(DateUtils.yyyyMMddHHmmss);
            // Reads the Flights → DOM entry of the merchandising config as JSON. A missing key or
            // a bad value throws and is caught below, so the header is simply not added.
            JSONObject merchandisingObj = new JSONObject(
                    ((Map) PropertyUtil.isMerchandisingEnabled(self).get("Flights")).get("DOM").toString());

            // Any value other than "true" (ignoring case) leaves the flag at its default of false.
            if (merchandisingObj.getString("O").equalsIgnoreCase("true")) {
                isTripEnabledBoolean = true;
            }


            if (merchandisingDetails != null && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean) {

                View header = self.getLayoutInflater().inflate(R.layout.srp_deal_layout_header, null);
                dealSrpImg = (ImageView) header.findViewById(R.id.dealSRPImg);
                dealSrpText = (TextView) header.findViewById(R.id.dealSRPText);
                dealSrpLyt = (LinearLayout) header.findViewById(R.id.dealSRPLyt);

                dealSrpText.setText(merchandisingDetails.getDESC1());
                dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
                dealSrpLyt.setOnClickListener(this);
                merchandisingLink = merchandisingDetails.getLINK1();
                // In the shown flow this runs before any adapter is set on the list, which older
                // platform versions require for addHeaderView.
                mFlightsResults.addHeaderView(header);
            }

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void headerClickListner() {

        try {

            // Opens the deal link in a custom tab, then logs a banner-click event. The event
            // carries page "dow", the offer description and the domain of the user's selected
            // country.
            CleartripUtils.openCustomTab(merchandisingLink, getResources().getColor(R.color.primary_gray), "deals", self, Product.TRAVEL_AIR_DOMESTIC);

            HashMap<String, Object> s = new HashMap<String, Object>();
            s.put("p", "dow");
            s.put("of", merchandisingDetails.getDESC1());
            s.put("oc", "NA");
            s.put("d", self.commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDomain());
            activity.addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, s, self.isAppRestoryedBySystem());


        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }


    }

    private void updateHeader(String date) {
        // Title reads "From → To" and the subtitle reads "<date> | <traveller summary>", built
        // from the adult, child and infant counts in the criteria.
        String richTrip = mPreferencesManager.getSearchCriteria().getFromHeader()
                + " \u2192 " + mPreferencesManager.getSearchCriteria().getToHeader();
        StringBuilder richDate = new StringBuilder(date).append(" | " + CleartripUtils.buildTravellerString(
                mPreferencesManager.getSearchCriteria().getAdults(), mPreferencesManager.getSearchCriteria()
                        .getChildren(), mPreferencesManager.getSearchCriteria().getInfants(), self));
        self.setUpActionBarHeader(richTrip, richDate.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The flag is set before the switch, so every menu selection, including Home, marks the
        // results page in the host's store.
        self.storeData.isFlightsSrp = true;
        switch (itemId) {
            case android.R.id.home: {
                self.finish();
                break;
            }

            case R.id.ID_ACTION_FILTER: {
                // Date.getMonth is zero-based and Date.getYear counts from 1900, hence the +1900;
                // a 2024 departure gives getYear() = 124 and sends 2024. The chosen day comes back
                // through onActivityResult with request code 100.
                Intent calendarIntent = new Intent(self, CalendarViewActivity.class);
                int date = mPreferencesManager.getSearchCriteria().getDepartDate().getDate();
                int month = mPreferencesManager.getSearchCriteria().getDepartDate().getMonth();
                int year = mPreferencesManager.getSearchCriteria().getDepartDate().getYear();
                calendarIntent.putExtra("source", "oneWayResults");
                calendarIntent.putExtra("Date", date);
                calendarIntent.putExtra("Month", month);
                calendarIntent.putExtra("Year", year + 1900);
                calendarIntent.putExtra("tripType", "");
                startActivityForResult(calendarIntent, 100);

                HashMap<String, Object> attrFlightSrpCalendarOpened = getLogMap();

                activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_CALENDAR_VIEWED, attrFlightSrpCalendarOpened,
                        self.appRestoryedBySystem);
                break;
            }

            default: {

                // Any other menu item re-applies the current filter before the call falls through
                // to super.
                filterResults();
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    public void filterResults() {
        // Filters cachedResults with the current filter. If nothing matches, the progress dialog
        // is hidden and a notification screen opens with code 101; onActivityResult then reopens
        // the filter screen.
        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, self.appRestoryedBySystem);

        List<Flight> filteredResults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedResults, false);
        CleartripUtils.showProgressDialog(self, getString(R.string.sorting_results_));
        if (filteredResults.size() == 0) {
            Intent i = new Intent(self, NotificationActivity.class);
            i.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
            CleartripUtils.hideProgressDialog(self.getApplicationContext());
            startActivityForResult(i, 101);
        } else {
            flightResults = filteredResults;

            // Re-sorts by the active criterion with sortTypeChanged false, which keeps the
            // direction the user already chose. See the trace in sortFlightsResults.
            switch (sortRadioCheckedId) {
                case R.id.rdbtnSortPrice: {
                    sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.price, false);
                    break;
                }

                case R.id.rdbtnSortTime: {
                    sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.time, false);
                    break;
                }

                case R.id.rdbtnSortDuration: {
                    sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.duration, false);
                    break;
                }
            }
            // The list is redrawn before the dialog is hidden, so the dialog covers the adapter
            // swap.
            reloadOnwardListView();
            CleartripUtils.hideProgressDialog(self);
        }

    }

    public void tagEventsForLocalytics() {
        try {
            attrMap = getLogMap();
            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, self.appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Builds a fresh analytics map from the shared flights map. It adds the deep link "dl", nights
     * for a round trip, the last-booked flag and the response time. The shared map is copied into
     * the result only at the end, so an exception earlier returns an empty map.
     */
    private HashMap<String, Object> getLogMap() {
        HashMap<String, Object> attrMap = new HashMap<String, Object>();
        try {
            HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
            SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
            flightsMap.put("dl", CleartripFlightUtils.buildAppIndexingUri(CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria), searchCriteria).toString());
            if (searchCriteria.isRoundTrip()) {
                flightsMap.put("los ",
                        CleartripHotelUtils.getNumberOfNights(searchCriteria.getReturnDate(), searchCriteria.getDepartDate()));
            }
            flightsMap.put("lbf ", isLastBooked ? "y" : "n");
            flightsMap.put("t ", time);

            attrMap.putAll(flightsMap);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return attrMap;
    }

    /**
     * First shows the strip in its "off" state with a create-fare-alert action. Then, if the
     * domestic fare calendar is enabled, it asks for an updated fare list. On success the strip is
     * filled by setFareCalendarEntryPointLayout(false); on failure it stays off.
     */
    public void getFareCalenderDataNView() {

        fare_entry_lyt.setVisibility(View.VISIBLE);

        FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
            @Override
            public void OnClick() {
                FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

            }
        };
        FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightSecL);


        try {
            if (PropertyUtil.isFareCalendarDomEnabled(self))
                CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(), new CleartripFlightUtils.OnFareCalanderUpdateReq() {

                    @Override
                    public void onfareUpdated() {
                        setFareCalendarEntryPointLayout(false);


                    }

                    @Override
                    public void onfareUpdatedFailure() {

                        fare_entry_lyt.setVisibility(View.VISIBLE);


                        FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL2 = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
                            @Override
                            public void OnClick() {
                                FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

                            }
                        };
                        FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightSecL2);
                    }
                });
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }


    }

    /**
     * With no fare data, or when the fragment is detached, the strip is shown off with the
     * fare-alert action. Otherwise it animates in, shows the lowest fare, and wires a calendar
     * section plus an alert section. Passing true forces the off state at the end whatever was
     * drawn before.
     */
    public void setFareCalendarEntryPointLayout(boolean shoudShowFare) {
        mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);

        if ((mapFare == null || mapFare.isEmpty()) || !isAdded()) {
            fare_entry_lyt.setVisibility(View.VISIBLE);

            FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
                @Override
                public void OnClick() {
                    FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

                }
            };
            FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightSecL);

        } else {

            fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(self,
                    R.anim.farecalanderanim));
            fare_entry_lyt.setVisibility(View.VISIBLE);

            double lowestPrice = 0.0;

            // If lowestPrice does not parse, the local value stays 0.0 and finalPriceInDouble
            // keeps its previous value.
            try {
                if (!TextUtils.isEmpty(this.lowestPrice)) {
                    lowestPrice = Double.parseDouble(this.lowestPrice);
                    finalPriceInDouble = lowestPrice;

                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }


            FareAlertsAnimatoinUtils.LeftSectionOnClickListner calendarSecL = new FareAlertsAnimatoinUtils.LeftSectionOnClickListner() {
                @Override
                public void OnClick() {

                    // A new calendar view is built on every tap from the current mapFare, using
                    // its three monthly lowest fares. Picking a day closes the sheet and goes
                    // through refereshDate, which starts a new search only if the date changed.
                    CleartripFareCalender ctFareCalender = new CleartripFareCalender(self, mPreferencesManager,
                            mapFareEvent, mapFare,
                            mapFare.get("lowest_fare0"),
                            mapFare.get("lowest_fare1"),
                            mapFare.get("lowest_fare2"),
                            new CleartripFareCalender.OnFareCalenderListner() {

                                @Override
                                public void onItemClicked(int year, int month, int day) {
                                    ctBottomSheetDialog.dismiss();

                                    refereshDate(year, month, day);

                                }
                            });


                    if (!(mapFare.isEmpty())) {
                        ctBottomSheetDialog.setContentView(ctFareCalender);

                        // and launch it, passing in our height
                        ctBottomSheetDialog.setPeekHeight((int) (CleartripUtils.getScreenHeightTwoThird(self.getWindowManager().getDefaultDisplay())));
                        ctBottomSheetDialog.show();
                    }

                    sendClverTapEventsForCalendarClicked();

                }
            };


            // When an alert already exists for these criteria, the right section is null, so no
            // create-alert action is offered. Otherwise it creates an alert at the lowest price.
            if (FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria()))
                FareAlertsAnimatoinUtils.inititateAnimation(self, fare_entry_lyt,
                        null,
                        calendarSecL, finalPriceInDouble, self);
            else {
                finalPriceInDouble = lowestPrice;
                FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
                    @Override
                    public void OnClick() {
                        FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

                    }
                };
                FareAlertsAnimatoinUtils.inititateAnimation(self, fare_entry_lyt, rightSecL, calendarSecL, finalPriceInDouble, self);

            }


            try {

                // The suffix picks which set of keys to read: "0" when the departure is in the
                // current month, "1" otherwise. A search for next month reads "lowest_fare1",
                // "lowest_fare_day1" and "lowest_fare_update_time1".
                String serialNo = "0";
                if (!CleartripFlightUtils.checkIfCurrentMonthSearch(
                        mPreferencesManager
                                .getSearchCriteria().getDepartDate()))
                    serialNo = "1";

                String fareDate2 = mapFare.get("lowest_fare_day" + serialNo);
                fareDate2 = DateUtils.humanizeStringyyyyMMdd(fareDate2);
                String flightSearchDate = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils
                        .getDateYYYYMMHHFormat(mPreferencesManager
                                .getSearchCriteria().
                                        getDepartDate()));

                // Text reads "<fare with currency><on-label><cheapest day>". The next check
                // replaces it with the flexible-dates message when the cheapest day is the
                // searched day itself.
                fareTimeTxt.setText(Html.fromHtml(CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare" + serialNo)).toString() + getString(R.string.FareCalendar_on)
                        + DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + serialNo))));


                if (fareDate2.equalsIgnoreCase(flightSearchDate)) {
                    fareTimeTxt.setText(getString(R.string.flexible_with_dates));
                }

                // The update time is parsed with Integer.parseInt; a missing or non-numeric value
                // throws and drops the strip to its off state in the catch below.
                fareUpdateTimeTxt
                        .setText(Html.fromHtml(getString(R.string.FareCalendar_Updated_lowest_fare)
                                + CleartripFlightUtils
                                .getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time" + serialNo)))
                                + getString(R.string.FareCalendar_ago)));


                // Rebuilt from the shared flights map. The calendar listener passes this field
                // when tapped, so it sends these timing and fare values.
                mapFareEvent = LogUtils.getFlightsMap();

                self.stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
                UrlTraceData traceData = NewBaseActivity.activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
                if (traceData != null) {
                    // Rounds the trace duration up to the next multiple of 5, and an exact
                    // multiple also moves up one step. A difference of 12 gives 12/5+1 = 3 and
                    // uploads 15; a difference of 10 gives 3 and also uploads 15.
                    int timeDiff = (int) (traceData.getEndTime() - traceData
                            .getStartTime()) / 5 + 1;
                    long uploadTimeDiff = timeDiff * 5;
                    mapFareEvent.put("t", uploadTimeDiff + "");
                }
                // "ccfdx" holds the day difference between the searched date and the cheapest day,
                // with the sign that getDaysDifferenceNeg defines. "ccf" holds the cheapest fare
                // itself.
                int x = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager
                        .getSearchCriteria().getDepartDate(), DateUtils.dateFromyyyyMMddString(
                        mapFare.get("lowest_fare_day" + serialNo)));
                mapFareEvent.put("ccfdx", x + "");
                mapFareEvent.put("ccf", mapFare.get("lowest_fare" + serialNo));

            } catch (Exception e) {
                // Any failure while filling the strip falls back to the off state with the
                // fare-alert action.
                fare_entry_lyt.setVisibility(View.VISIBLE);
                FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL2 = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
                    @Override
                    public void OnClick() {
                        FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

                    }
                };
                FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightSecL2);
                CleartripUtils.handleException(e);
            }
        }

        // Callers passing true get the off state even when fare data was just drawn.
        if (shoudShowFare) {
            fare_entry_lyt.setVisibility(View.VISIBLE);

            FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
                @Override
                public void OnClick() {
                    FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

                }
            };
            FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightSecL);

        }
    }

    /**
     * Sorts in comparator order, then reverses when the direction flag says so. Trace for price:
     * the first build has sortTypeChanged true and priceSortSwitch false, so the flag becomes
     * true, no reverse happens, the button shows ↑ and the flag is stored as false. A repeated tap
     * keeps the flag false, so the list is reversed, shows ↓ and the flag is stored as true. A
     * refilter flips the flag first, which keeps the current arrow.
     */
    private void sortFlightsResults(List<Flight> flightResults, AirSortAndFilterUtilFlight.SearchComparators pr, boolean sortTypeChanged) {
        AirSortAndFilterUtilFlight.sortFlights(flightResults, pr);

        // Time and duration follow exactly the same rule as price. Only the chosen button gets an
        // arrow; the other two buttons get their plain labels back.
        switch (pr) {
            case price: {

                sortTypeCriteria = "p";
                if (!sortTypeChanged) {
                    priceAscending = !priceAscending;
                } else if (!priceSortSwitch) {
                    priceAscending = true;
                }

                if (!priceAscending) {
                    Collections.reverse(flightResults);
                    priceAscending = true;
                    priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
                    timeSort.setText(getString(R.string.departure_time));
                    durationSort.setText(getString(R.string.duration__));

                } else {
                    priceAscending = false;
                    priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
                    timeSort.setText(getString(R.string.departure_time));
                    durationSort.setText(getString(R.string.duration__));
                }

                break;
            }

            case time: {

                sortTypeCriteria = "t";
                if (!sortTypeChanged) {
                    timeAscending = !timeAscending;
                } else if (!timeSortSwitch) {
                    timeAscending = true;
                }

                if (!timeAscending) {
                    Collections.reverse(flightResults);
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
                break;
            }

            case duration: {

                sortTypeCriteria = "d";
                if (!sortTypeChanged) {
                    durationAscending = !durationAscending;
                } else if (!durationSortSwitch) {
                    durationAscending = true;
                }

                if (!durationAscending) {
                    Collections.reverse(flightResults);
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

                break;
            }
        }
        // The first call after creation is not logged; every later call logs a sort-order event.
        HashMap<String, Object> attrMap = getLogMap();
        if (logEvents) {
            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, attrMap,
                    self.appRestoryedBySystem);
        } else {
            logEvents = true;
        }

    }

    @Override
    public void buildInitialLayout() {
        // A running animation is stopped first so that two animators never drive the same progress
        // bar.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }

        // Input stays disabled while the placeholder is shown; setUpAllListeners in
        // buildFlightResultsLayout enables it again.
        removeAllListeners();

        progressBar.setVisibility(View.VISIBLE);
        progressBar.bringToFront();
        valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(
                PropertyUtil.getFlightsDynamicLoadingProgressTime(self),
                progressBar);

        // Placeholder rows, one per entry of the empty string-array resource, shown until real
        // results arrive.
        mFlightsResults.setAdapter(new ArrayAdapter(self, R.layout.list_item_empty_holder_flights_one_way, R.id.holder_image, getResources()
                .getStringArray(R.array.empty_string_array)));
    }

    @Override
    public void buildFlightResultsLayout(boolean isInitialBuild) {
        try {
            if (isAdded()) {
                // Only an initial build starts the fare-calendar fetch here. After a date search,
                // the response handler calls getFareCalenderDataNView itself.
                if (isInitialBuild)
                    getFareCalenderDataNView();

                setUpAllListeners();

                if (valueAnimator != null && valueAnimator.isRunning()) {
                    valueAnimator.cancel();
                }
                // The bar jumps to 100 and is hidden 500 later.
                progressBar.setProgress(100);

                // The timer task runs off the UI thread, so the hide is posted with runOnUiThread.
                // The task cancels its own timer so the timer thread ends after one run.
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
                // Reads the response that the last search stored in preferences.
                jsonV3Response =
                        CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),
                                JsonV3FlightResponse.class, "onCreate");

                // Results are rendered only when mapping, fare and content are all present. The
                // other branches choose between the zero-results and service-unavailable screens.
                if (jsonV3Response != null && jsonV3Response.getMapping() != null
                        && jsonV3Response.getFare() != null && jsonV3Response.getContent() != null) {
                    Map<String, String> airlineNames = new HashMap<String, String>();
                    specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

                    mPreferencesManager.setSid(jsonV3Response.getSid());

                    // Builds the flight list from the fare, content and one-way mapping sections,
                    // and fills specialFare along the way.
                    flightResults = CleartripFlightUtilsJsonV3.getFlightList(specialFare, jsonV3Response.getFare(),
                            jsonV3Response.getContent(), jsonV3Response.getMapping().getOneWayTrip());

                    airlineNames = jsonV3Response.getJsons().getAirline_names();
                    String rateRules = jsonV3Response.getJsons().getTopLevelRateRules();

                    // An empty list shows zero results and returns early, which also skips the
                    // timing and search analytics at the end of this method.
                    if (flightResults == null || flightResults.size() == 0) {
                        self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
                        sendClevertapEventForAirSearchFailure("zero results");
                        return;
                    }

                    // Top-level rate rules arrive as a JSON string inside the response and are
                    // handed to the host after parsing.
                    TopLevelRateRules topLevelRRObj = CleartripSerializer.deserialize(
                            rateRules, TopLevelRateRules.class, "buildResultsJsonV2Layout");
                    self.buildRateRulesValues(topLevelRRObj);

                    mPreferencesManager.setFlightResults(flightResults);
                    buildCommonLayout(flightResults, airlineNames);

                    // personalisation methods
                    SearchCriteria sc = mPreferencesManager.getSearchCriteria();
                    // Personalisation key is "<from>_<to>". When a last-booked airline exists for
                    // that route, the list just handed to the adapter is reordered in place, and
                    // the adapter is set again so the list redraws.
                    String fromToKey = sc.getFrom() + "_" + sc.getTo();
                    String airline = PersonalizationManager.getInstance().
                            getLastBookedFlight(fromToKey);
                    if (airline != null) {
                        AirSortAndFilterUtilFlight.sortbyPersonalisation(flightResults,
                                airline);
                    }
                    mFlightsResults.setAdapter(flightsResultsAdapter);
                    self.checkFabToShowOrNotAndAnimateBottomLayout(mFlightsResults, filterFAB, fare_entry_lyt,
                            fabView, true, null, true);
                } else if (jsonV3Response != null) {
                    // With mapping and content present, only the fare section was missing, so the
                    // screen is zero results. Otherwise the service is treated as unavailable;
                    // both cases log "zero results".
                    if (jsonV3Response.getMapping() != null && jsonV3Response.getContent() != null) {
                        self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
                        sendClevertapEventForAirSearchFailure("zero results");
                    } else {
                        self.showServiceUnavailableScreen();
                        sendClevertapEventForAirSearchFailure("zero results");
                    }

                } else {
                    // No parsable response at all is logged as a timeout.
                    self.showServiceUnavailableScreen();
                    sendClevertapEventForAirSearchFailure("timeout");
                }
                // Only an initial build records the response time that getLogMap reports, and
                // stops the dynamic trace.
                if (isInitialBuild) {
                    time = CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData,
                            LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
                    self.stopTrace(self, LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
                }

                try {
                    // Reports 0 results when no list was built.
                    int resultCount = flightResults != null ? flightResults.size() : 0;
                    CleverTap_Air_SearchEvents.sendAirSearchClevertapEvent(mPreferencesManager.getSearchCriteria(), self, resultCount, 0);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                try {
                    CleverTap_AirPageLoad
                            .addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_srp",
                                    self.getpageLoadTime(), "n/a", "n/a", self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }


    }

    /**
     * Stores the full list as cachedResults and fills each leg's airline name from the
     * code-to-name map, using the code itself when no name is found. isLastBooked ends true if any
     * flight is flagged.
     */
    public void buildCommonLayout(List<Flight> flightResults, Map<String, String> airlineNames) {

        this.cachedResults = flightResults;

        Iterator<Flight> it = flightResults.iterator();
        isLastBooked = false;
        while (it.hasNext()) {

            Flight flight = it.next();
            isLastBooked = isLastBooked || flight.isLastbooked();
            List<Leg> legList = flight.getLegs();
            for (Leg leg : legList) {
                if (airlineNames.get(leg.getAc()) != null) {
                    leg.setAname(airlineNames.get(leg.getAc()));
                } else {
                    leg.setAname(leg.getAc());
                }
            }
        }

        // A non-stop filter is applied by default but kept only when it is useful. With 40
        // results, a minimum count of 5, and 12 non-stop flights that include the head of the
        // price-sorted list, the toast reads "showing 12 of 40". With 3 non-stop flights, or
        // without that head flight, the filter is dropped.
        flightsFilter = new FlightsFilter();


        flightsFilter.setNonStop(true);
        flightsFilter.setFilterApplied(true);
        // Runs with sortTypeChanged true. On the first build priceSortSwitch is false, so the list
        // is left in comparator order.
        sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.price, true);

        // Assumes a non-empty list; buildFlightResultsLayout returns before this call when the
        // list is empty.
        Flight lowestPriceFlight = flightResults.get(0);
        List<Flight> filteredResults = FilterFlightUtils.filterFlightsResults(flightsFilter, this.cachedResults, false);
        if (!(filteredResults == null) && filteredResults.size() >= PropertyUtil.getMinFlightCount(activity) && filteredResults.contains(lowestPriceFlight)) {
            filterFAB.setImageResource(R.drawable.filter_floating_applied);
            this.flightResults = filteredResults;

            CleartripUtils.showToastInBottom(getActivity(), getString(R.string.default_toast_filters) + " - showing " + this.flightResults.size()
                    + " of " + cachedResults.size()
                    + " results", true);
            // Repoints the parameter too, so the adapter created below shows the filtered list.
            flightResults = filteredResults;
        } else {
            // Clears both flags so the filter screen opens showing no filter applied.
            flightsFilter.setNonStop(false);
            flightsFilter.setFilterApplied(false);
            filterFAB.setImageResource(R.drawable.filter_floating);
        }
        sendClevertapEvetsForNonStopFilter();

        try {
            // With fare alerts enabled, reads the seats of the first leg and the price string of
            // the lead flight for the alert and the fare strip.
            if (PropertyUtil.isFareAlertEnabled(self)) {
                if (lowestPriceFlight != null) {
                    if (lowestPriceFlight.getLegs() != null && lowestPriceFlight.getLegs().get(0) != null) {
                        String seats = lowestPriceFlight.getLegs().get(0).getSa();
                        if (!TextUtils.isEmpty(seats))
                            seatsAvailable = Integer.parseInt(seats);
                    }
                }
                lowestPrice = lowestPriceFlight.getPr();
                finalPriceInDouble = Double.parseDouble(lowestPriceFlight.getPr());
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

        flightsResultsAdapter = new FlightsJsonV3ResultsAdapter(flightResults, self, "O");
        // Marks price as the active sort with its switch set, so the next price tap toggles
        // direction.
        sortRadioCheckedId = R.id.rdbtnSortPrice;
        priceSortSwitch = true;
        mFlightsResults.setAdapter(flightsResultsAdapter);
        self.checkFabToShowOrNotAndAnimateBottomLayout(mFlightsResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
        flightsResultsAdapter.notifyDataSetChanged();
    }

    private void setUpAllListeners() {
        // Turns back on everything removeAllListeners switched off, and checks the price button as
        // the default sort.
        mFlightsResults.setEnabled(true);
        mFlightsResults.setOnItemClickListener(this);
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
        mFlightsResults.setEnabled(false);
        timeSort.setClickable(false);
        priceSort.setClickable(false);
        durationSort.setClickable(false);

        filterFAB.setClickable(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The merchandising header takes the first list position.
        if (merchandisingDetails != null && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean) {
            i--;
        }
        // With the header present, a tap on row 3 opens flight index 2, while a tap on the header
        // gives -1 and is ignored.
        if (i >= 0) {
            if (flightResults != null) {
                self.startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
                if (flightResults != null && flightResults.size() > 0) {
                    clickedItem = flightResults.get(i);
                    // The tapped position is saved and the adapter refreshed so the chosen row can
                    // be drawn differently.
                    ListBackground.setListPosition(i);
                    flightsResultsAdapter.notifyDataSetChanged();
                    // Flight parameters use the "out_" prefix and are merged after the search
                    // parameters, so a flight key wins over a search key with the same name.
                    postParams = CleartripUtils.addFlightParams(clickedItem, "out_");
                    iteneraryParams.putAll(CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager
                            .getSearchCriteria()));
                    iteneraryParams.putAll(postParams);
                    // The tapped flight is saved to preferences and its legs are given to the host
                    // for the screens that follow.
                    mPreferencesManager.setClickedFlight(CleartripSerializer.serialize(clickedItem, "onItemClick", self.getLocalClassName()));
                    self.setOnWardClickedFlightInfo(clickedItem.getLegs());

                    RequestParams client = new RequestParams(iteneraryParams);
                    CleartripUtils.showProgressDialog(self, getString(R.string.creating_your_itinerary_));
                    // The result decides whether the itinerary handler makes its extra add-on
                    // call.
                    boolean isIntlFare = CleartripUtils.isAddOnCallRequiredDomestic(self, clickedItem, null);

                    // When a fare alert exists for these criteria, its reference id goes along
                    // with the itinerary request.
                    if (PropertyUtil.isFareAlertEnabled(self) && FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria())) {
                        String refId = FlightsFareAlertUtils.getRefIdUsingSearchCriteria(PreferencesManager.instance().getSearchCriteria());
                        if (refId != null) {
                            iteneraryParams.put("faRefId", refId);
                        }
                    }
                    if (PropertyUtil.isFlightspartPayPayEnabled(self))
                        iteneraryParams.put("partpay", "v1");

                    // The handler is added to the host's handler list before the request goes out.
                    // Affiliate data is merged last, just before the POST to "flt_itinerary".
                    ItineraryHandler responseHandler = new ItineraryHandler(self, isIntlFare, BaseActivity.asyncHttpClient);
                    self.handlers.add(responseHandler);


                    // The same map is also stored as the shared flights map, which later getLogMap
                    // calls start from.
                    HashMap<String, Object> attrMap = getLogMap();
                    activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, attrMap,
                            self.appRestoryedBySystem);
                    LogUtils.setFlightsMap(attrMap);
                    iteneraryParams.putAll(BranchUtils.getAffiliateData(self));
                    CleartripAsyncHttpClient client2 = new CleartripAsyncHttpClient();
                    client2.post(self, "flt_itinerary", iteneraryParams, responseHandler);

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Records the id of every clicked view, including the filter button and the deal header.
        radioCheckedId = view.getId();

        switch (radioCheckedId) {
            case R.id.rdbtnSortPrice: {
                // The switch is true only if price was already the active sort. A repeated tap
                // toggles direction; coming from time or duration goes back to comparator order.
                priceSortSwitch = sortRadioCheckedId == R.id.rdbtnSortPrice ? true : false;
                sortRadioCheckedId = radioCheckedId;
                sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.price, true);
                reloadOnwardListView();
                try {
                    // After the sort, priceAscending true means the list was reversed, so the
                    // event reports "sort_descending" with the start price from the last row and
                    // the end price from the first. Otherwise the prices are read first to last.
                    String priceSortOrder = priceAscending ? "sort_descending" : "sort_ascending";
                    String startPrice = "0";
                    String endPrice = "0";
                    if (priceAscending) {
                        endPrice = flightResults.get(0).getPr();
                        startPrice = flightResults.get(flightResults.size() - 1).getPr();
                    } else {
                        startPrice = flightResults.get(0).getPr();
                        endPrice = flightResults.get(flightResults.size() - 1).getPr();
                    }
                    ClevertapAirFilterEvents.addEventType(
                            "price_sort",
                            priceSortOrder,
                            startPrice,
                            endPrice,
                            false, false, false, self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                break;
            }
            case R.id.rdbtnSortTime: {
                timeSortSwitch = sortRadioCheckedId == R.id.rdbtnSortTime ? true : false;
                sortRadioCheckedId = radioCheckedId;
                sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.time, true);
                reloadOnwardListView();
                // A time sort reports only a generic price-sort event, with no range.
                ClevertapAirFilterEvents.addPriceSortEvents();
                break;
            }
            case R.id.rdbtnSortDuration: {
                durationSortSwitch = sortRadioCheckedId == R.id.rdbtnSortDuration ? true : false;
                sortRadioCheckedId = radioCheckedId;
                sortFlightsResults(flightResults, AirSortAndFilterUtilFlight.SearchComparators.duration, true);
                reloadOnwardListView();
                try {
                    // A duration sort always reports "sort_ascending", with the prices of the
                    // first and last rows of the new order.
                    String durationSortOrder = "sort_ascending".toString();
                    ClevertapAirFilterEvents.addEventType(
                            "duration_sort",
                            durationSortOrder,
                            flightResults
                                    .get(0).getPr(),
                            flightResults.get(
                                    flightResults.size()
                                            - 1).getPr(),
                            false, false, false, self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                break;
            }
            case R.id.filterFAB: {

                // The filter screen receives the current filter and returns its result under
                // FLIGHTS_FILTER_RESULT.
                Intent filterIntent = new Intent(self, FlightsFilterActivity.class);
                filterIntent.putExtra("FlightsFilter", flightsFilter);
                startActivityForResult(filterIntent, NewBaseActivity.FLIGHTS_FILTER_RESULT);
                tempFightsFilter = flightsFilter;

                try {
                    Clevertap_AirUIActionEvents.addEventForUIAction("Button",
                            "filter_srp", "flights_srp",
                            flightsFilter.isApplied() ? "yes" : "no", "n/a", "n/a", "",
                            "n/a", "n/a", self);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                break;
            }
            case R.id.dealSRPLyt: {
                headerClickListner();
                break;
            }
        }
    }

    private void reloadOnwardListView() {
        // A new adapter is created on each reload instead of notifying the old one, because
        // flightResults may now be a different list object.
        flightsResultsAdapter = new FlightsJsonV3ResultsAdapter(flightResults, self, "O");

        mFlightsResults.setAdapter(flightsResultsAdapter);
        self.checkFabToShowOrNotAndAnimateBottomLayout(mFlightsResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 comes back from the zero-filter notification and reopens the filter screen by
        // clicking the filter button. This runs even when data is null.
        if (requestCode == 101) {
            filterFAB.performClick();
        }

        if (data != null) {
            switch (requestCode) {
                case NewBaseActivity.FLIGHTS_FILTER_RESULT: {
                    // The returned filter replaces the current one, and the filter button icon
                    // shows whether any filter is applied.
                    flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");
                    if (flightsFilter.isFilterApplied()) {
                        filterFAB.setImageResource(R.drawable.filter_floating_applied);
                    } else {
                        filterFAB.setImageResource(R.drawable.filter_floating);
                    }
                    if (flightsFilter.isNonStop()) {

                        // Reuses the map built in tagEventsForLocalytics, overwriting
                        // "filter_value" for each event logged below.
                        attrMap.put("filter_value", "non-stop");

                        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_STOPS, attrMap, self.appRestoryedBySystem);
                    }

                    // Departure timing is logged only when the selected list size is neither 0 nor
                    // 4.
                    if ((flightsFilter.getDeptProgressValue().size() != 0 && flightsFilter.getDeptProgressValue().size() != 4)) {


                        attrMap.put("filter_value", flightsFilter.getDeptTiming());
                        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, self.appRestoryedBySystem);
                    }

                    if ((flightsFilter.getAirlineNames().size() > 0)) {

                        ArrayList<String> tempKeys = new ArrayList<String>();
                        tempKeys.addAll(flightsFilter.getAirlineNames());


                        // Airline names are joined with spaces for the event: ["X", "Y", "Z"]
                        // gives "X Y Z".
                        String name = tempKeys.get(0);
                        String airlineTogetherName = "Airlines<" + tempKeys.get(0);
                        for (int i = 1; i < tempKeys.size(); i++) {
                            name += " " + tempKeys.get(i);
                            airlineTogetherName += "/" + tempKeys.get(i);
                        }
                        airlineTogetherName += ">";


                        attrMap.put("filter_value", name);
                        activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, self.appRestoryedBySystem);

                        sendClverTapEventsForFilerClicked();
                    }

                    // A failing refilter writes the analytics map and the search criteria to the
                    // crash log before the exception is handled.
                    try {
                        filterResults();
                    } catch (Exception e) {
                        if (attrMap != null) {
                            String attrMapString = attrMap.toString();
                            Crashlytics.log(Log.ERROR, "filter", attrMapString);
                        }
                        SearchCriteria sc = PreferencesManager.instance().getSearchCriteria();
                        Crashlytics.log(Log.ERROR, "sc", sc.toString());
                        CleartripUtils.handleException(e);
                    }

                    break;
                }

                case 100: {
                    // A date picked from the calendar clears any filter and resets the icon.
                    // Missing extras default to 0 before refereshDate runs.
                    filterFAB.setImageResource(R.drawable.filter_floating);
                    flightsFilter = new FlightsFilter();

                    int year = data.getIntExtra("year", 0);
                    int month = data.getIntExtra("month", 0);
                    int day = data.getIntExtra("day", 0);
                    refereshDate(year, month, day);
                    break;
                }
            }
        }
    }

    private void sendClevertapEvetsForNonStopFilter() {
        try {
            // An event is sent only when the non-stop filter survived buildCommonLayout.
            if (flightsFilter.isNonStop()) {
                ClevertapAirFilterEvents.addEventOnly("non_stop_flights", self, true);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    private void sendClverTapEventsForFilerClicked() {
        try {
            Clevertap_AirUIActionEvents.addEventForUIAction("Button",
                    "filter_srp", "flights_srp", "ow", "n/a", "n/a", "n/a", "n/a",
                    "n/a", self);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * The failure type is "zero results" or "timeout", as chosen in buildFlightResultsLayout.
     */
    private void sendClevertapEventForAirSearchFailure(String failureType) {
        try {
            Clevertap_AirFailuresEvents.logAirSearchFailure(mPreferencesManager.getSearchCriteria(), failureType, "n/a", activity);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    private void sendClverTapEventsForCalendarClicked() {
        try {
            Clevertap_AirUIActionEvents.addEventForUIAction("Button",
                    "calendar_srp", "flights_srp", "ow", "n/a", "n/a", "n/a", "n/a",
                    "n/a", self);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * month is zero-based, as Calendar.MONTH expects. Any day before today is ignored.
     */
    @Override
    public void refereshDate(int year, int month, int day) {
        SimpleDateFormat DDMMYYYY_SLASH_SEPARATED = DateUtils.ddMMyyyySlashSeparated;

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);

        if (CleartripUtils.isDateExpired(c.getTime()))
            return;

        // Resets the direction flags, so the rebuilt list starts in comparator order.
        priceAscending = true;
        timeAscending = true;
        durationAscending = true;

        Date departDate = null;
        try {
            // Formatting and parsing back drops the time of day, so the equals check below
            // compares calendar days only.
            departDate = DDMMYYYY_SLASH_SEPARATED.parse(DDMMYYYY_SLASH_SEPARATED
                    .format(c.getTime()));// Date format parsing
        } catch (ParseException e) {
            if (e != null)
                Log.e(DEBUGTAG, e.getMessage());
        }

        // A new search runs only for a different day. The stored criteria get the parsed date
        // either way.
        if (!departDate.equals(mPreferencesManager.getSearchCriteria().getDepartDate())) {
            dateSearch(DDMMYYYY_SLASH_SEPARATED.format(c.getTime()), departDate);
        }

        mPreferencesManager.getSearchCriteria().setDepartDate(departDate);
    }

    public void dateSearch(String date, Date departDate) {

        // Starts both traces that buildFlightResultsLayout stops on an initial build.
        self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
        self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

        // Dynamic mode shows the placeholder and cancels requests still pending for this context.
        // Otherwise the list is hidden under a progress HUD that afterDateSearch dismisses.
        if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
            buildInitialLayout();
            BaseActivity.cancelAllContextRequets(self);
        } else {
            mFlightsResults.setVisibility(View.GONE);
            mProgressHUD = ProgressHUD.show(self, getString(R.string.searching_flights_), true, true);
        }
        // The handler parses this value back into the criteria when the response arrives.
        flightsParams.put("depart_date", date);
        updateHeader(DateUtils.humanizeString(flightsParams.get("depart_date")));
        SearchCriteria sc = mPreferencesManager.getSearchCriteria();
        sc.setDepartDate(departDate);
        mPreferencesManager.setSearchCriteria(sc);
        // The fare strip goes back to its off state until the new response triggers
        // getFareCalenderDataNView.
        fare_entry_lyt.setVisibility(View.VISIBLE);

        FareAlertsAnimatoinUtils.RightSectionOnClickListner rightSecL = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {
            @Override
            public void OnClick() {
                FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsOneWayJsonV3ResultsFragment.this, finalPriceInDouble, seatsAvailable, self.isAppRestoryedBySystem());

            }
        };
        FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightSecL);
        // The handler is added to the host's handler list before the GET to "flt_search" is sent.
        FlightSearchResponseHandler responseHandler = new FlightSearchResponseHandler();
        self.handlers.add(responseHandler);
        CleartripAsyncHttpClient client = new CleartripAsyncHttpClient(1);
        client.get(self, "flt_search", flightsParams, responseHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the top-level rate rules from the stored response whenever one exists.
        if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {
            JsonV3FlightResponse jsonV3FlightObject =
                    CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),
                            JsonV3FlightResponse.class, "buildFlightResultsLayout");

            if (jsonV3FlightObject != null) {
                CleartripFlightUtils.updateTopLevelRateRules(jsonV3FlightObject.getJsons());
            }
        }
        try {
            String trip = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 "
                    + mPreferencesManager.getSearchCriteria().getToHeader();
            String title = getResources().getString(R.string.flight_from) + trip;
            // Starts app indexing for this route, with a title and a deep link built from the
            // search parameters; onStop ends it with the same values.
            CleartripUtils.commonAppIndexingonStart(mClient, title,
                    CleartripFlightUtils.buildAppIndexingUri(flightsParams, mPreferencesManager.getSearchCriteria()));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any progress dialog so it does not stay on screen after the fragment stops.
        CleartripUtils.hideProgressDialog(self);
        try {
            String trip = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 "
                    + mPreferencesManager.getSearchCriteria().getToHeader();
            String title = getResources().getString(R.string.flight_from) + trip;
            CleartripUtils.commonAppIndexingonEnd(mClient, title,
                    CleartripFlightUtils.buildAppIndexingUri(flightsParams, mPreferencesManager.getSearchCriteria()));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    public void afterDateSearch() {
        // Always switches to the UI thread to show the list and dismiss the HUD opened by
        // dateSearch in non-dynamic mode.
        self.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mFlightsResults.setVisibility(View.VISIBLE);
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Handles the response to a date-change search: stores it, rebuilds the list, then refreshes
     * the fare strip.
     */
    @HanselInclude
    private class FlightSearchResponseHandler extends CleartripHttpResponseHandler {

        @Override
        public void onSuccess(String responseBody) {
            super.onSuccess(responseBody);

            // Ignores responses that arrive after the fragment is detached.
            if (isAdded()) {
                // Only a response that was not aborted is saved, and the departure date is parsed
                // back from flightsParams into the shared criteria.
                if (!isAbort()) {
                    mPreferencesManager.setEvalJSONString(responseBody);

                    Date parsedDate = null;
                    String date = flightsParams.get("depart_date");
                    SimpleDateFormat DDMMYYYY_SLASH_SEPARATED = DateUtils.ddMMyyyySlashSeparated;
                    try {
                        parsedDate = DDMMYYYY_SLASH_SEPARATED.parse(date);
                    } catch (ParseException e) {
                        if (e != null)
                            Log.e(DEBUGTAG, e.getMessage());
                    }
                    SearchCriteria sc = mPreferencesManager.getSearchCriteria();
                    sc.setDepartDate(parsedDate);
                }
                // Dynamic mode always rebuilds as an initial build. Otherwise it rebuilds only
                // when not aborted, and the list and HUD are restored in either case.
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    buildFlightResultsLayout(true);
                } else {
                    if (!isAbort())
                        buildFlightResultsLayout(false);
                    afterDateSearch();
                }

                // The fare strip is refreshed after every response that arrives while attached.
                getFareCalenderDataNView();
            }
        }

        @Override
        public void onFailure(Throwable e, String response) {
            super.onFailure(e, response);
            if (isAdded()) {

                // Dismisses the HUD from non-dynamic mode first. Dynamic mode then picks
                // service-unavailable when online and the connection-failed path when offline;
                // otherwise the host runs its own connection check.
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }

                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    if (CleartripUtils.CheckInternetConnection(self)) {
                        self.showServiceUnavailableScreen();
                    } else {
                        FlightsOneWayJsonV3ResultsFragment.this.onConnectionFailed();
                    }
                } else {
                    self.checkGlobalInternetConnection();
                }
            }

        }
    }

    /**
     * Receives the fare-alert creation response started from the fare strip's alert section.
     */
    @Override
    public void onSuccess(String responseBody) {

        CleartripUtils.hideProgressDialog(self);
        FareAlertCreateResponse faoResponse = null;
        if (!TextUtils.isEmpty(responseBody)) {
            faoResponse = CleartripSerializer
                    .deserialize(responseBody, FareAlertCreateResponse.class, "fareAlertSuccess");
        }
        // An empty or unparsable body skips straight to the alert list refresh at the end.
        if (faoResponse != null) {
            if (faoResponse.getStatusCode() == 200) {

                // A non-empty reference that is not the literal "null" means a new alert was
                // created; any other status-200 reply is treated as an alert that already exists.
                if (!TextUtils.isEmpty(faoResponse.getRefNo()) && !faoResponse.getRefNo().equalsIgnoreCase("null")) {
                    FlightsFareAlertUtils.addFareAlertToPreference(mPreferencesManager.getSearchCriteria(), faoResponse.getRefNo());
                    // The dialog gets the price cast to int, which drops the fraction: 4599.75
                    // shows as 4599.
                    FlightsFareAlertUtils.showFareAlertCreateSuccessDialog(self, mPreferencesManager.getSearchCriteria(), faoResponse.getRefNo(), 1, (int) finalPriceInDouble, self.isAppRestoryedBySystem());
                    FareAlertsAnimatoinUtils.onSetOfFareAlert();
                    try {
                        int searchCount = FlightFareAlertSearchCriteria
                                .instance().getSearchCount(
                                        FlightFareAlertSearchCriteria
                                                .instance()
                                                .getKeyForCurrentSearch());
                        CleverTapAirFareAlertEvents.sendAirFareAlertClevertapEvent(mPreferencesManager.getSearchCriteria(), "created", searchCount, null, "mobile_srp", self);
                    } catch (Exception e1) {
                        CleartripUtils.handleException(e1);
                    }

                } else {
                    Toast.makeText(getActivity(), "Fare Alert Already Set", Toast.LENGTH_SHORT).show();
                    FlightsFareAlertUtils.makeFareAlertFetchCall(self, new CleartripAsyncHttpClient(), null, false);
                    FareAlertsAnimatoinUtils.onSetOfFareAlert();


                }
            } else {
                try {
                    FareAlertsAnimatoinUtils.setFareAlertFailed(self, fare_entry_lyt);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
            }
        }
        // The alert list is fetched again in every case, so the "already set" branch triggers the
        // fetch twice.
        FlightsFareAlertUtils.makeFareAlertFetchCall(self, new CleartripAsyncHttpClient(), null, false);
    }

    @Override
    public void onFailure(String response) {
        // A failed request shows the same failed state as a non-200 reply.
        FareAlertsAnimatoinUtils.setFareAlertFailed(self, fare_entry_lyt);
    }
}
