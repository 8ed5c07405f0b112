/*
 * Shows the results of a one-way international flight search and lets the user sort, filter,
 * change the date and pick a flight. Results are built from the search response JSON held by the
 * preferences manager. cachedResults keeps the full list, while flightResults holds the filtered,
 * sorted list that the adapter shows. Sort buttons, the filter screen and a day picked in the fare
 * calendar all end by rebuilding the adapter from flightResults; a new date first sends a search
 * request, whose handler rebuilds the whole layout. Tapping a row either posts an itinerary
 * request for a single flight or opens a screen for a group of flights.
 */
package com.quanetia.android.activity.flights.international;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.IntrFlightsJsonV3ResultsAdapter;
import com.quanetia.android.common.Product;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.custom.view.OnDetectScrollListener;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.model.common.MerchandisingDetails;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.model.flights.jsonv2.IntlJsonV2SuccessResponse;
import com.quanetia.android.model.flights.jsonv2.Promo;
import com.quanetia.android.model.flights.jsonv3.IntlJsonV3SuccessResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirIntlSortFlightJsonV2Util;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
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
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as click listener for its own buttons and as item listener for its rows. As
 * FlightResultsLoader it builds the placeholder and results layouts, and as scroll listener it
 * hides or shows the fare-calendar entry while the list scrolls.
 */
@HanselInclude
public class InternationalFlightsOnewayJsonV2ResultsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, FlightResultsLoader, OnDetectScrollListener {
    /**
     * The list the adapter shows, after filtering and sorting. It is null until results are built,
     * and onResume and the results-viewed logging check for that.
     */
    private List<Flight> flightResults = null;
    /**
     * Full result list from the last successful response, taken before the multi-airline filter.
     * filterResults always starts from this list, so loosening a filter brings rows back without a
     * new request.
     */
    private List<Flight> cachedResults;
    /**
     * Legs from the response content; cleared and refilled on each rebuild.
     */
    private List<Leg> flights = new ArrayList<>();
    /**
     * Drives the dynamic-loading progress bar. It is cancelled before a new one starts and again
     * when results arrive.
     */
    ValueAnimator valueAnimator;
    @Bind(R.id.progress_bar_flight)
    ProgressBar progressBar;

    /**
     * Shows how long ago the lowest fare was updated.
     */
    @Bind(R.id.lowestFareText)
    TextView fareUpdateTimeTxt;
    /**
     * Shows the lowest fare and its day, or the flexible-dates message.
     */
    @Bind(R.id.fareTimeTxt)
    TextView fareTimeTxt;

    /**
     * Despite their names, these hold the opposite of the shown direction. After a sort shows
     * comparator order the flag is false; after a reversed sort it is true. That way the next
     * repeat tap on the same button flips the list.
     */
    private boolean priceAscending = true;
    private boolean timeAscending = true;
    private boolean durationAscending = true;
    /**
     * True when the sort button just tapped was already the active one. A repeat tap then flips
     * the direction instead of restarting in comparator order.
     */
    private boolean priceSortSwitch = false;
    private boolean timeSortSwitch = false;
    private boolean durationSortSwitch = false;

    /**
     * App-indexing client used by onStart and onStop.
     */
    private GoogleApiClient mClient;

    private FlightsFilter flightsFilter = new FlightsFilter();
    private IntrFlightsJsonV3ResultsAdapter intrFlightsAdapter;
    /**
     * Static, so it is shared by every instance of this activity. dateSearch sets it when dynamic
     * loading is off, and onDestroy clears it.
     */
    public static ProgressHUD mProgressHUD;

    /**
     * Lowest-fare data for the fare-calendar entry, read by keys such as lowest_fare0 or
     * lowest_fare_day1. While it is null or empty, scrolling never shows the entry.
     */
    HashMap<String, String> mapFare;

    @Bind(R.id.fare_calendar_fab)
    LinearLayout fabView;


    @Bind(R.id.filterFAB)
    FloatingActionButton filterFAB;

    /**
     * Anchor view for the retry snackbar.
     */
    @Bind(R.id.flights_srp_filter_lyt)
    RelativeLayout filghtsFilter;

    /**
     * Id of the last view clicked in onClick, whether or not it is a sort button.
     */
    private int radioCheckedId = -1;

    LinearLayout dealSrpLyt;
    ImageView dealSrpImg;
    TextView dealSrpText;
    private String merchandisingLink;
    private MerchandisingDetails merchandisingDetails;
    /**
     * Set when the merchandising property enables the "O" trip type; nothing in this class sets it
     * back to false.
     */
    private boolean isTripEnabledBoolean;

    @Bind(R.id.rdbtnSortPrice)
    RadioButton priceSort;

    @Bind(R.id.rdbtnSortTime)
    RadioButton timeSort;

    @Bind(R.id.rdbtnSortDuration)
    RadioButton durationSort;

    @Bind(R.id.lst_flights_results)
    ListView intrFlightResults;

    /**
     * Becomes true once buildFlightResultsLayout runs; onResume rebuilds the adapter only after
     * that.
     */
    private boolean isDataLoaded = false;

    /**
     * Skips logging for the first sort call, which is the automatic price sort made while building
     * results; every later sort is logged.
     */
    private boolean logEvents = false;
    private HashMap<String, Object> mapFareEvent = new HashMap<>();
    /**
     * Event attributes for the results-viewed event. onActivityResult adds filter_value to this
     * same map, so the value stays in it for later events that pass the map.
     */
    private HashMap<String, Object> attrMap;
    private String time, sortBy;
    /**
     * Search request parameters. dateSearch overwrites depart_date here, and the response handler
     * parses it back.
     */
    private HashMap<String, String> flightSearchParams;
    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    private Map<String, String> airlineNames;
    private List<Leg> legs;

    private IntlJsonV2SuccessResponse intlJsonV2SuccessResponse;
    private IntlJsonV3SuccessResponse intlJsonV3Response;

    private String topLevelRateRules;

    /**
     * Flag passed to the multi-airline filter on each rebuild.
     */
    private boolean isMultiAirline = false;
    private boolean isLastBooked;
    /**
     * Makes checkForPersonalisation run at most once per activity instance.
     */
    private boolean isPersonalisationShown;
    /**
     * Promo text and link keyed by promo code; they are copied onto a flight when it is tapped.
     */
    private Map<String, Promo> promoMap;
    /**
     * Id of the sort button in effect. It is -1 until results are built, and filterResults
     * re-sorts only for the three sort ids.
     */
    private int sortRadioCheckedId = -1;

    /**
     * One letter for the active sort: p for price, t for time, d for duration.
     */
    private String sortTypeCriteria = "p";

    /**
     * setMerchandisingHeader runs before either layout sets an adapter, so the banner is in place
     * ahead of the first rows. With dynamic loading only the placeholder is built here. Otherwise
     * results are built at once from the stored response, and the response time is logged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flights_domestic_oneway);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
        ButterKnife.bind(this);
        ctBottomSheetDialog = new CTBottomSheetDialog(this);
        // The header subtitle starts with the departure date in the DateUtils.EEEddMMM form.
        String dateString = DateUtils.EEEddMMM.format(mPreferencesManager.getSearchCriteria().getDepartDate());
        updateHeader(dateString);
        flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());
        sortBy = "price";
        setMerchandisingHeader();
        if (PropertyUtil.isFlightDynamicLoadingEnabled(InternationalFlightsOnewayJsonV2ResultsActivity.this)) {
            buildInitialLayout();
        } else {
            buildFlightResultsLayout(true);
        }
        getFareCalenderDataNView();
        // In dynamic mode flightResults is still null here, so the last-booked flag logged is "n".
        tagEventsToLocalitics();
    }

    /**
     * Called under dynamic loading when the search fails with no connection. The snackbar stays
     * until its retry action is used; retry repeats the search for the depart date already in the
     * search criteria.
     */
    @Override public void onConnectionFailed() {
        progressBar.setVisibility(View.GONE);
        final Snackbar retrySnackbar = Snackbar.make(filghtsFilter, R.string.no_internet_connection_error_message, Snackbar.LENGTH_INDEFINITE);
        retrySnackbar.setAction(R.string.b_retry, new View.OnClickListener() {
            @Override public void onClick(View v) {
                Date depDate;
                SimpleDateFormat formatter = DateUtils.ddMMyyyySlashSeparated;
                depDate = mPreferencesManager.getSearchCriteria().getDepartDate();
                dateSearch(formatter.format(depDate.getTime()), depDate);
                retrySnackbar.dismiss();
            }
        });
        retrySnackbar.show();
    }

    /**
     * Placeholder state while a search runs. Any running animator is cancelled so two never drive
     * the bar. Input is disabled, the bar animates over the configured loading time, and a list of
     * empty rows from R.array.empty_string_array is shown.
     */
    @Override public void buildInitialLayout() {
        if (valueAnimator != null && valueAnimator.isRunning())
            valueAnimator.cancel();
        removeAllListeners();
        progressBar.setVisibility(View.VISIBLE);
        valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
        intrFlightResults.setAdapter(new ArrayAdapter(this, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image,
                                                      getResources().getStringArray(R.array.empty_string_array)));
    }

    /**
     * Builds the result list from the response JSON held by the preferences manager. Success needs
     * mapping, fare and content. Otherwise, or if any step throws, the service-unavailable screen
     * shows. logTime is false for dynamic-mode date searches, so their response time is not logged
     * here.
     */
    @Override public void buildFlightResultsLayout(boolean logTime) {
        isDataLoaded = true;
        setUpAllListeners();
        // Stop the progress animation and fill the bar up to 100%
        if (valueAnimator != null && valueAnimator.isRunning())
            valueAnimator.cancel();
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);
        // Every rebuild re-reads the stored JSON, so the stored JSON must already hold the latest
        // search response.
        intlJsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "onCreate");
        boolean isSuccessResponse = (intlJsonV3Response != null && intlJsonV3Response.getMapping() != null && intlJsonV3Response.getFare() != null &&
                                     intlJsonV3Response.getContent() != null);
        try {
            if (isSuccessResponse) {
                flightResults = CleartripFlightUtilsJsonV3.getInternationalFlightList(intlJsonV3Response.getFare(),
                        intlJsonV3Response.getContent(), intlJsonV3Response.getMapping().getOneWayTrip());
                legs = new ArrayList<Leg>(intlJsonV3Response.getContent().values());
                mPreferencesManager.setSid(intlJsonV3Response.getSid());
                topLevelRateRules = intlJsonV3Response.getJsons().getTopLevelRateRules();
                airlineNames = intlJsonV3Response.getJsons().getAirline_names();
                promoMap = intlJsonV3Response.getJsons().getPromos();
                mPreferencesManager.setFlightResults(flightResults);
                setFlightResults(flightResults);
                getFlights().clear();
                getFlights().addAll(legs);
                // Until the next setFlightResults, both fields point at the same list object.
                setCachedResults(getFlightResults());
                // Each rebuild starts on the price sort. With priceSortSwitch true and
                // priceAscending true (its initial value, or reset by refereshDate), the sort
                // keeps comparator order and shows the up arrow.
                sortRadioCheckedId = R.id.rdbtnSortPrice;
                priceSortSwitch = true;
                setFlightResults(FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(getCachedResults(), isMultiAirline));
                // If the multi-airline filter leaves nothing, the rows are rebuilt from the cache
                // with the flag false.
                if (getFlightResults().size() == 0) {
                    setFlightResults(FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(getCachedResults(), false));
                    isMultiAirline = false;
                } else {
                    isMultiAirline = false;
                }
                // The first call in this activity's life is not logged, because logEvents starts
                // false.
                sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, true);
                intrFlightsAdapter = new IntrFlightsJsonV3ResultsAdapter(getFlightResults(), airlineNames, this, "O", sortBy);
                intrFlightResults.setAdapter(intrFlightsAdapter);
                checkFabToShowOrNotAndAnimateBottomLayout(intrFlightResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
                intrFlightResults.setOnItemClickListener(this);
                // Rate rules arrive as a JSON string inside the response and are deserialized
                // separately from the rest.
                TopLevelRateRules rules = CleartripSerializer.deserialize(topLevelRateRules, TopLevelRateRules.class, "IntlonewayJsonV2ResultsActivity");
                buildRateRulesValues(rules);
            } else { // Handle Error Case
                showServiceUnavailableScreen();
            }
        } catch (Exception e) {
            showServiceUnavailableScreen();
            CleartripUtils.handleException(e);
        }
        if (logTime) {
            time = CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP.getEventName());
            stopTrace(this, LocalyticsConstants.FLT_SRP.getEventName());
        }
    }

    /**
     * Looks up a last-booked flight for the route, keyed by origin and destination joined with an
     * underscore; depDate holds that key, not a date. When a flight is found, results are grouped
     * by samePriceArrayListJsonV2 for the current sortBy and reordered around it, and the adapter
     * receives the groups. A failure is only reported, and the list stays as it was.
     */
    private void checkForPersonalisation() {
        try {
            SearchCriteria criteria = mPreferencesManager.getSearchCriteria();
            String depDate = criteria.getFrom() + "_" + criteria.getTo();
            PersonalizationManager manager = PersonalizationManager.getInstance();
            String lastBookedFlights = manager.getLastBookedFlight(depDate);
            if (lastBookedFlights != null) {
                ArrayList<ArrayList<Flight>> arrayListArrayList =
                        CleartripUtils.samePriceArrayListJsonV2(flightResults, "O", sortBy, mPreferencesManager.getSearchCriteria().getDepartDate());
                arrayListArrayList = AirSortAndFilterUtilFlight.getIntlPersonalizatonLis(arrayListArrayList, lastBookedFlights);
                intrFlightsAdapter.setArrayListOfMap(arrayListArrayList);
                intrFlightsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Undoes removeAllListeners and marks price as the selected sort, which matches the price sort
     * done on each rebuild.
     */
    private void setUpAllListeners() {
        intrFlightResults.setEnabled(true);
        intrFlightResults.setOnItemClickListener(this);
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

    /**
     * Only disables the views. Listeners stay attached, and setUpAllListeners later re-enables the
     * views and attaches the listeners again.
     */
    private void removeAllListeners() {
        intrFlightResults.setEnabled(false);
        timeSort.setClickable(false);
        priceSort.setClickable(false);
        durationSort.setClickable(false);
        filterFAB.setClickable(false);
    }

    /**
     * Adds a deal banner above the results when two things hold: the merchandising property for
     * international flights, read as JSON, has "O" set to true, and the stored details have a
     * non-empty LINK1. Any exception, such as a missing map entry, skips the banner.
     */
    private void setMerchandisingHeader() {
        try {
            String key = MerchandisingConstants.FLIGHT_LINK + "_" + CleartripMerchandisingUtils.MerchandisingUrls.INTERNATIONAL.toString() + "_" +
                         CleartripMerchandisingUtils.MerchandisingUrls.ONEWAY;
            merchandisingDetails = PreferencesManager.instance().getMerchandisingDetailsObj(key);
            CleartripMerchandisingUtils.getCurrentDateString(DateUtils.yyyyMMddHHmmss);
            // The property map nests Flights and then INTL, whose value is JSON text with one flag
            // per trip type.
            String flightEnabled = ((Map) PropertyUtil.isMerchandisingEnabled(this).get("Flights")).get("INTL").toString();
            JSONObject tripJsonObj = new JSONObject(flightEnabled);
            String isOnwardEnabled = tripJsonObj.getString("O");
            if (isOnwardEnabled.equalsIgnoreCase("true"))
                isTripEnabledBoolean = true;
            if (null != merchandisingDetails && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isOnwardEnabled.equalsIgnoreCase("true") &&
                isTripEnabledBoolean) {
                View view = getLayoutInflater().inflate(R.layout.srp_deal_layout_header, null);
                dealSrpImg = (ImageView) view.findViewById(R.id.dealSRPImg);
                dealSrpText = (TextView) view.findViewById(R.id.dealSRPText);
                dealSrpLyt = (LinearLayout) view.findViewById(R.id.dealSRPLyt);
                dealSrpText.setText(merchandisingDetails.getDESC1());
                dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
                dealSrpLyt.setOnClickListener(this);
                merchandisingLink = merchandisingDetails.getLINK1();
                // The header shifts ListView positions by one, which onItemClick subtracts.
                intrFlightResults.addHeaderView(view);
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Opens the banner link in a custom tab, then logs the click with product code iow, the offer
     * text, "oc" as NA and the domain of the chosen country.
     */
    private void headerClickListner() {
        try {
            CleartripUtils.openCustomTab(merchandisingLink, getResources().getColor(R.color.primary_gray), "deals", this,
                                         Product.TRAVEL_AIR_INTERNATIONAL);
            HashMap map = new HashMap();
            map.put("p", "iow");
            map.put("of", merchandisingDetails.getDESC1());
            map.put("oc", "NA");
            map.put("d", commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDomain());
            addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, map, isAppRestoryedBySystem());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }


    /**
     * The title reads origin → destination. The subtitle is the given date, a bar, and the
     * traveller summary built from adults, children and infants.
     */
    private void updateHeader(String dateString) {
        setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "\u2192" + " " +
                             mPreferencesManager.getSearchCriteria().getToHeader(),
                             new StringBuilder(dateString).append(
                                                                  " | " + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                                                                                               mPreferencesManager.getSearchCriteria().getChildren(),
                                                                                               mPreferencesManager.getSearchCriteria().getInfants(), self))
                                     .toString());
    }

    /**
     * Logs the results-viewed event. An exception while scanning is reported, and the event is
     * still logged with whatever attrMap holds.
     */
    private void tagEventsToLocalitics() {
        try {
            // Last booked flight flag for Localytics
            if (flightResults != null) {
                // isLastBooked is true when any flight in the list is flagged; while
                // flightResults is still null, as under dynamic loading, it stays false.
                for (final Flight flight : flightResults) {
                    isLastBooked = isLastBooked || flight.isLastbooked();
                }
            }
            attrMap = getLogMap();
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, appRestoryedBySystem);
    }

    /**
     * Builds a fresh map from the shared flights map plus four entries: a deep link for the
     * current search, the nights between the dates for round trips, the last-booked flag as y or
     * n, and the response time. Entries are copied into attr only at the end, so any exception
     * returns an empty map.
     */
    private HashMap<String, Object> getLogMap() {
        HashMap<String, Object> attr = new HashMap<>();
        try {
            HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
            SearchCriteria criteria = mPreferencesManager.getSearchCriteria();
            String deepLinkUrl =
                    CleartripFlightUtils.buildAppIndexingUri(CleartripUtils.getFlightsSearchParamsFromCriteria(criteria), criteria).toString();
            flightsMap.put("dl", deepLinkUrl);
            if (criteria.isRoundTrip())
                flightsMap.put("los ", CleartripHotelUtils.getNumberOfNights(criteria.getReturnDate(),
                                                                             criteria.getDepartDate()));
            // Uses isLastBooked as the results-viewed logging last set it.
            flightsMap.put("lbf ", isLastBooked ? "y" : "n");
            flightsMap.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData,
                                                                  LocalyticsConstants.FLIGHT_DOM_SRP_VIEWED.getEventName()));
            attr.putAll(flightsMap);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return attr;
    }

    /**
     * Hides the entry, then requests lowest-fare data for the current search when the
     * fare-calendar property is on. The entry shows only if that update reports success and the
     * fare map then has data; the click listener is attached while the entry is still hidden.
     */
    public void getFareCalenderDataNView() {
        fare_entry_lyt.setVisibility(View.GONE);
        try {
            if (PropertyUtil.isFareCalendarDomEnabled(self)) {
                CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(), new CleartripFlightUtils
                        .OnFareCalanderUpdateReq() {

                    @Override
                    public void onfareUpdated() {
                        setFareCalendarEntryPointLayout(false);
                    }

                    @Override
                    public void onfareUpdatedFailure() {
                        fare_entry_lyt.setVisibility(View.GONE);
                    }
                });
                fare_entry_lyt.setOnClickListener(this);
            }
        } catch (Exception e) {

            CleartripUtils.handleException(e);
        }

    }


    /**
     * Fills the fare-calendar entry from the stored lowest-fare map. Keys end in suffix 0 when the
     * search date is in the current month and in 1 otherwise. A search in the current month
     * therefore reads lowest_fare0 and lowest_fare_day0. Passing true hides the entry at the end,
     * whatever was shown.
     */
    public void setFareCalendarEntryPointLayout(boolean isCalendarVisible) {
        mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);
        if (!(mapFare == null || mapFare.isEmpty())) {
            fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(self, R.anim.farecalanderanim));
            fare_entry_lyt.setVisibility(View.VISIBLE);
            try {
                String suffix = CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria().getDepartDate())
                        ? "0"
                        : "1";
                // Stops the trace begun when a day was picked, so its elapsed time can be read on
                // the next line.
                self.stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
                UrlTraceData urlTraceData = activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
                // Elapsed milliseconds are cast to int, divided by 5 with integer division, then
                // raised one step: 12 ms gives (2 + 1) * 5 = 15, 10 ms gives 15, 0 ms gives 5. For
                // non-negative times the result lies 1 to 5 ms above the elapsed time. Without a
                // trace of a day picked in the fare calendar there is no time, and "t" is left out.
                long time = urlTraceData == null ? 0 : ((int) (urlTraceData.getEndTime() - urlTraceData.getStartTime()) / 5 + 1) * 5;
                mapFareEvent = LogUtils.getFlightsMap();
                // Signed day count between the searched date and the lowest-fare day, logged as
                // ccfdx.
                int dayDiff = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria().getDepartDate(),
                                                                        DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day" + suffix)));
                mapFareEvent.put("ccfdx", "" + dayDiff);
                mapFareEvent.put("ccf", mapFare.get("lowest_fare" + suffix));
                if (urlTraceData != null)
                    mapFareEvent.put("t", "" + time);
                String lowestFareDay = DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + suffix));
                String departDate = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));

                // Shows the fare with its currency symbol, followed by the "on" text and the
                // humanized lowest-fare day.
                fareTimeTxt.setText(Html.fromHtml(CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare" + suffix)).toString() + getString(R.string
                                                                                                                                      .FareCalendar_on) +
                                                  DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + suffix))));
                // When the lowest fare falls on the searched day, the text is replaced by the
                // flexible-dates message.
                if (lowestFareDay.equalsIgnoreCase(departDate)) {
                    fareTimeTxt.setText(getString(R.string.flexible_with_dates));
                }
                // The update time is parsed as an int. A missing or non-numeric value throws and
                // is reported, which leaves the fare text already set.
                fareUpdateTimeTxt.setText(Html.fromHtml("Lowest fare on FareCalendar, Updated " + CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get
                        ("lowest_fare_update_time" + suffix))) + " ago"));

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        } else {
            fare_entry_lyt.setVisibility(View.GONE);
        }
        if (isCalendarVisible) {
            fare_entry_lyt.setVisibility(View.GONE);
        }
    }

    /**
     * Each resume after load replaces the adapter, so the rows match the current flightResults and
     * sortBy. On the first such resume, personalisation then runs on the new adapter.
     */
    @Override protected void onResume() {
        super.onResume();
        CleartripUtils.hideProgressDialog(self);
        if (isDataLoaded)
            loadFlightsListView();
        // Personalisation runs once per activity instance, on the first resume after results are loaded.
        if (!isPersonalisationShown && flightResults != null) {
            checkForPersonalisation();
            isPersonalisationShown = true;
        }
    }

    /**
     * Sorts with the comparator, then reverses flightResults when the direction flag says so;
     * every caller passes that same list as results. shouldReverse true is a tap: the direction
     * flips only if the same button was already active, otherwise it resets to comparator order.
     * false comes from filterResults and keeps the current direction. Price trace: moving from
     * time to price gives comparator order and the up arrow, leaving the flag false. A second tap
     * reverses the list, shows the down arrow and leaves the flag true. A third tap returns to
     * comparator order.
     */
    public void sortIntlFlightsResults(List<Flight> results, AirIntlSortFlightJsonV2Util.IntlSearchComparators comparator, boolean shouldReverse) {
        // sort results by comparator
        AirIntlSortFlightJsonV2Util.sortFlights(results, comparator);
        HashMap<String, Object> log = getLogMap();
        switch (comparator) {
            case intlPrice:
                sortTypeCriteria = "p";
                // From filterResults, flipping the flag here and again below restores the
                // direction shown before filtering. A flag left false after an up-arrow sort
                // becomes true, so the else branch keeps comparator order and sets it false again.
                if (!shouldReverse) {
                    priceAscending = !priceAscending;
                } else if (!priceSortSwitch) {
                    priceAscending = true;
                }
                // invert order
                if (!priceAscending) {
                    Collections.reverse(getFlightResults());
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
                log.put("sort", "price");
                break;
            case intlTime:
                sortTypeCriteria = "t";
                if (!shouldReverse) {
                    timeAscending = !timeAscending;
                } else if (!timeSortSwitch) {
                    timeAscending = true;
                }
                // invert order
                if (!timeAscending) {
                    Collections.reverse(getFlightResults());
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
                log.put("sort", "time");
                break;
            case intlDuration:
                sortTypeCriteria = "d";
                if (!shouldReverse)
                    durationAscending = !durationAscending;
                else if (!durationSortSwitch)
                    durationAscending = true;

                // invert order
                if (!durationAscending) {
                    Collections.reverse(getFlightResults());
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
                log.put("sort", "duration");
                break;
        }
        // The first call made only turns logging on.
        if (logEvents)
            addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, log, appRestoryedBySystem);
        else
            logEvents = true;
    }

    /**
     * A sort button notes whether it was already active before sortRadioCheckedId changes, then
     * the list is sorted and the adapter rebuilt with the new sortBy. The other ids open the
     * filter screen, the fare-calendar sheet or the deal link.
     */
    @Override public void onClick(View v) {
        radioCheckedId = v.getId();
        switch (radioCheckedId) {
            case R.id.rdbtnSortPrice:
                // This must be read before sortRadioCheckedId is overwritten on the next line;
                // otherwise every tap would count as a repeat.
                priceSortSwitch = sortRadioCheckedId == R.id.rdbtnSortPrice ? true : false;
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, true);
                sortBy = "price";
                loadFlightsListView();
                break;
            case R.id.rdbtnSortTime:
                timeSortSwitch = sortRadioCheckedId == R.id.rdbtnSortTime ? true : false;
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime, true);
                sortBy = "time";
                loadFlightsListView();
                break;
            case R.id.rdbtnSortDuration:
                durationSortSwitch = sortRadioCheckedId == R.id.rdbtnSortDuration ? true : false;
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration, true);
                sortBy = "duration";
                loadFlightsListView();
                break;
            case R.id.filterFAB:
                Intent intent = new Intent(this, FlightsFilterActivity.class);
                intent.putExtra("FlightsFilter", flightsFilter);
                // The chosen filter comes back in onActivityResult under FLIGHTS_FILTER_RESULT.
                startActivityForResult(intent, FLIGHTS_FILTER_RESULT);
                break;
            case R.id.fare_calendar_lyt_entry:
                // The calendar gets the fare map and the event attributes filled by
                // setFareCalendarEntryPointLayout. A picked day closes the sheet and runs
                // refereshDate.
                CleartripFareCalender calender = new CleartripFareCalender(this, mPreferencesManager, mapFareEvent, mapFare, mapFare.get("lowest_fare0"),
                                                                           mapFare.get("lowest_fare1"), mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {


                    @Override
                    public void onItemClicked(int year, int month, int dayOfMonth) {
                        ctBottomSheetDialog.dismiss();
                        refereshDate(year, month, dayOfMonth);
                    }
                });
                // With an empty fare map the sheet is not shown.
                if (!mapFare.isEmpty()) {
                    ctBottomSheetDialog.setContentView(calender);
                    // The peek height is two thirds of the screen height, truncated to int.
                    double height = CleartripUtils.getScreenHeightTwoThird(getWindowManager().getDefaultDisplay());
                    ctBottomSheetDialog.setPeekHeight((int) height);
                    ctBottomSheetDialog.show();
                }
                break;
            case R.id.dealSRPLyt:
                headerClickListner();
                break;
        }
    }

    /**
     * Builds a new adapter over flightResults with the current sortBy instead of notifying the old
     * one. It then rechecks whether the filter button and fare entry show.
     */
    private void loadFlightsListView() {
        intrFlightsAdapter = new IntrFlightsJsonV3ResultsAdapter(getFlightResults(), airlineNames, this, "O", sortBy);
        intrFlightResults.setAdapter(intrFlightsAdapter);
        checkFabToShowOrNotAndAnimateBottomLayout(intrFlightResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
    }

    /**
     * Each adapter item is a list of flights. For a single flight, promo text and link are copied
     * from promoMap, the flight is saved as the clicked solution, and an itinerary request is
     * posted while a progress dialog shows. For more flights, the list goes through storeData to
     * InternationalCommonPriceResults, provided its first flight has legs; otherwise an exception
     * event is logged and a toast is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
        // ListView positions include the deal header row that setMerchandisingHeader puts in front
        // of the results, so the header count is subtracted to get the adapter index.
        int pos = position - intrFlightResults.getHeaderViewsCount();
        ArrayList<Flight> itineraryFlight = (ArrayList<Flight>) intrFlightsAdapter.getItem(pos);
        if (itineraryFlight.size() == 1) {
            CleartripUtils.showProgressDialog(self, getString(R.string.creating_your_itinerary_));
            InternationalJsonV2Solution solution = new InternationalJsonV2Solution();
            if (promoMap != null && !promoMap.isEmpty()) {
                for (Map.Entry<String, Promo> map : promoMap.entrySet()) {
                    // Promo codes match without regard to case, and the first match wins; a flight
                    // with no code gets no promo.
                    if (itineraryFlight.get(0).getPc() != null) {
                        if (itineraryFlight.get(0).getPc().equalsIgnoreCase(map.getKey())) {
                            itineraryFlight.get(0).setPromoText(map.getValue().getPtext());
                            itineraryFlight.get(0).setPromoLink(map.getValue().getPlink());
                            break;
                        }
                    }
                }
            }

            solution.setClickedFlight(itineraryFlight.get(0));
            solution.setClickedFlightDetails(itineraryFlight.get(0).getLegs());
            // The solution is stored in preferences in serialized form as the clicked flight.
            mPreferencesManager.setClickedFlight(CleartripSerializer.serialize(solution, "onItemClick", getLocalClassName()));
            setOnWardClickedFlightInfo(solution.getClickedFlightDetails());
            // Decided from the flight; the flag tells the itinerary handler whether an add-on call
            // is needed.
            boolean mAddoncall = CleartripUtils.isAddOnCallRequiredIntlJsonV2(itineraryFlight.get(0), self);
            HashMap<String, Object> log = getLogMap();
            addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, log, appRestoryedBySystem);
            ItineraryHandler itineraryHandler = new ItineraryHandler(self, mAddoncall, asyncHttpClient);
            // Registered in handlers, as dateSearch does with its own handler.
            handlers.add(itineraryHandler);
            // The attributes logged for the book click become the shared flights map.
            LogUtils.setFlightsMap(log);
            HashMap<String, String> mItineraryParams = new HashMap<>();
            // Affiliate data is merged after the itinerary params, so on a key clash the affiliate
            // value wins.
            mItineraryParams.putAll(CleartripUtils.internationalItineraryParamsJsonV2(itineraryFlight.get(0), mPreferencesManager, self));
            mItineraryParams.putAll(BranchUtils.getAffiliateData(self));
            new CleartripAsyncHttpClient().post(self, "flt_itinerary", mItineraryParams, itineraryHandler);
        } else {
            // storeData is shared state; the list held there is cleared before it is replaced by
            // the tapped group.
            if (storeData.arrayListJsonV2.size() > 0)
                storeData.arrayListJsonV2.clear();
            storeData.arrayListJsonV2 = itineraryFlight;
            if (storeData.arrayListJsonV2 != null && storeData.arrayListJsonV2.size() > 0 && storeData.arrayListJsonV2.get(0).getLegs() != null &&
                storeData.arrayListJsonV2.get(0).getLegs().size() > 0) {
                Intent i = new Intent(self, InternationalCommonPriceResults.class);
                // Only the group size goes in the intent; the flights themselves are passed
                // through storeData.
                i.putExtra("pricearray", itineraryFlight.size());
                startActivity(i);
            } else {
                try {
                    HashMap<String, Object> attr = getLogMap();
                    IntrFlightsJsonV3ResultsAdapter.ViewHolder holder = (IntrFlightsJsonV3ResultsAdapter.ViewHolder) view.getTag();
                    addEventsToLogs(LocalyticsConstants.EXCEPTION_INTL_COMMON_PRICE, attr, appRestoryedBySystem);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                Toast.makeText(self, "Oops something crapped out!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the shared isFlightsSrp flag, then finishes without any other back handling.
     */
    @Override public void onBackPressed() {
        storeData.isFlightsSrp = true;
        finish();
    }

    /**
     * Leaves the same shared flag behind as onBackPressed does.
     */
    @Override public void navigateBack(int pageNo) {
        super.navigateBack(pageNo);
        storeData.isFlightsSrp = true;
    }

    /**
     * Request 101 is the zero-results notice started by filterResults. Returning from it reopens
     * the filter screen by clicking the filter button, even when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101)
            filterFAB.performClick();
        if (data != null) {
            switch (requestCode) {
                case FLIGHTS_FILTER_RESULT:
                    flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");
                    // Departure-time filter values are logged as the string form of their list.
                    if (flightsFilter.getDeptProgressValue().size() != 0) {
                        attrMap.put("filter_value", String.valueOf(flightsFilter.getDeptProgressValue()));
                        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, appRestoryedBySystem);
                    }
                    // Airline names are joined with single spaces for the logged value; two names
                    // A and B give "A B".
                    if (flightsFilter.getAirlineNames().size() > 0) {
                        List<String> al = new ArrayList<String>();
                        al.addAll(flightsFilter.getAirlineNames());

                        String airlinesFilterValue = al.get(0);
                        String firlineFilterLabel = "Airlines<" + al.get(0);
                        for (int i = 1; i < al.size(); i++) {
                            airlinesFilterValue = airlinesFilterValue + " " + al.get(i);
                            firlineFilterLabel = firlineFilterLabel + "/" + al.get(i);
                        }
                        firlineFilterLabel += ">";
                        attrMap.put("filter_value", airlinesFilterValue);
                        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, appRestoryedBySystem);
                    }
                    // Runs whenever the filter screen returns data, even if no filter changed.
                    filterResults();
                    break;
            }
        }
    }

    /**
     * Always filters the full cachedResults, not the rows currently shown. With no matches,
     * flightResults is kept and the zero-results notice opens with request 101. Otherwise the
     * filtered rows are re-sorted by the active button with shouldReverse false, which keeps the
     * direction shown before filtering, and the adapter is rebuilt.
     */
    public void filterResults() {
        addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, appRestoryedBySystem);
        List<Flight> filteredResults = FilterFlightUtils.filterIntlOneWayFlights(flightsFilter, mPreferencesManager.getSearchCriteria().getDepartDate(),
                                                                   getCachedResults());
        if (filteredResults.size() == 0) {
            Intent intent = new Intent(this, NotificationActivity.class);
            intent.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
            CleartripUtils.hideProgressDialog(this);
            startActivityForResult(intent, 101);
        } else {
            setFlightResults(filteredResults);
            // While sortRadioCheckedId is still -1, no sort runs and sortBy stays as it is.
            switch (sortRadioCheckedId) {
                case R.id.rdbtnSortPrice:
                    sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, false);
                    sortBy = "price";
                    break;
                case R.id.rdbtnSortTime:
                    sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime, false);
                    sortBy = "time";
                    break;
                case R.id.rdbtnSortDuration:
                    sortIntlFlightsResults(getFlightResults(), AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration, false);
                    sortBy = "duration";
                    break;
            }
            loadFlightsListView();
        }
    }

    /**
     * Starts app indexing for this search. The title is the flight-from string plus origin →
     * destination, and onStop ends indexing with the same title and URI.
     */
    @Override protected void onStart() {
        super.onStart();

        try {
            String titleText = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 " + mPreferencesManager.getSearchCriteria().getToHeader();
            String title = getResources().getString(R.string.flight_from) + titleText;
            CleartripUtils.commonAppIndexingonStart(mClient, title,
                    CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        // Also hides any progress dialog left over from a tapped flight.
        CleartripUtils.hideProgressDialog(this);
        try {
            String titleText = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 " + mPreferencesManager.getSearchCriteria().getToHeader();
            String title = getResources().getString(R.string.flight_from) + titleText;
            CleartripUtils.commonAppIndexingonEnd(mClient, title,
                    CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * When the stored response is not empty, re-applies its top-level rate rules through
     * updateTopLevelRateRules. A null deserialization skips this.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {
            IntlJsonV3SuccessResponse intlJsonV2SuccessResponse =
                    CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "buildFlightResultsLayout");
            if (intlJsonV2SuccessResponse != null) {
                CleartripFlightUtils.updateTopLevelRateRules(intlJsonV2SuccessResponse.getJsons());
            }
        }
        CleartripUtils.hideProgressDialog(self);

    }

    /**
     * mProgressHUD is static, so it is dismissed and cleared here instead of being left pointing
     * at this activity's dialog.
     */
    @Override protected void onDestroy() {
        if (mProgressHUD != null && mProgressHUD.isShowing())
            mProgressHUD.dismiss();
        mProgressHUD = null;
        super.onDestroy();
    }

    /**
     * Always reports the data as consistent for this screen.
     */
    @Override protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override public String getScreenName() {
        return LocalyticsConstants.FLIGHTS_SEARCH_INTL_ONEWAY_RESULTS.getEventName();
    }

    public List<Flight> getFlightResults() {
        return flightResults;
    }

    public void setFlightResults(List<Flight> flightResults) {
        this.flightResults = flightResults;
    }

    public List<Flight> getCachedResults() {
        return cachedResults;
    }

    public void setCachedResults(List<Flight> cachedResults) {
        this.cachedResults = cachedResults;
    }

    public List<Leg> getFlights() {
        return flights;
    }

    public void setFlights(List<Leg> flights) {
        this.flights = flights;
    }

    @Override
    protected String getConversionLablel() {
        return "YOUR_CONVERSION_LABEL";
    }

    /**
     * month goes straight into Calendar.MONTH, which counts from 0 (0 = January). The calendar
     * keeps the current time of day, so dates before the present instant, other than today, are
     * ignored and nothing is searched.
     */
    public void refereshDate(int year, int month, int dayOfMonth) {
        // The calendar starts at the current instant, and only the date fields are replaced, so
        // the time of day stays.
        SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // An expired date stops here, and search and sort state stay unchanged.
        if (CleartripUtils.isDateExpired(calendar.getTime())) {
            return;
        }
        // Resetting these makes the rebuild after the new search start in comparator order with
        // the up arrow. A price flag left false by an earlier ascending sort would reverse the new
        // list.
        priceAscending = true;
        timeAscending = true;
        durationAscending = true;
        Date date = null;
        try {
            // Formatting and then parsing drops the time of day, so a pick made at 14:30 becomes
            // midnight of that day.
            date = sdf.parse(sdf.format(calendar.getTime()));
        } catch (ParseException e) {
        }
        mPreferencesManager.getSearchCriteria().setDepartDate(date);
        dateSearch(sdf.format(calendar.getTime()), date);
    }

    /**
     * Starts two traces and shows the loading state. Under dynamic loading that means the
     * placeholder, with earlier requests from this context cancelled; otherwise the list is hidden
     * and a cancellable progress HUD appears. The new date is then written into the request
     * params, the header and the saved criteria, and the search is sent. DateSearchResponseHandler
     * handles the reply.
     */
    public void dateSearch(String departData, Date date) {
        self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
        self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
        if (PropertyUtil.isFlightDynamicLoadingEnabled(InternationalFlightsOnewayJsonV2ResultsActivity.this)) {
            buildInitialLayout();
            cancelAllContextRequets(this);
        } else {
            intrFlightResults.setVisibility(View.GONE);
            mProgressHUD = ProgressHUD.show(this, getString(R.string.searching_flights_), true, true);
        }
        // departData is in the slash-separated dd/MM/yyyy form, which the handler uses to parse it
        // back.
        flightSearchParams.put("depart_date", departData);
        updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));
        SearchCriteria criteria = mPreferencesManager.getSearchCriteria();
        criteria.setDepartDate(date);
        mPreferencesManager.setSearchCriteria(criteria);
        new RequestParams(flightSearchParams);
        // The fare entry stays hidden until getFareCalenderDataNView runs after a successful
        // reply.
        fare_entry_lyt.setVisibility(View.GONE);
        DateSearchResponseHandler dateSearchResponseHandler = new DateSearchResponseHandler();
        handlers.add(dateSearchResponseHandler);
        // Sent as a GET to flt_search with the shared params map.
        new CleartripAsyncHttpClient().get(self, "flt_search", flightSearchParams, dateSearchResponseHandler);
    }

    /**
     * Handles the date-search reply. The body string is not read here; the rebuild reads the
     * response JSON held by the preferences manager.
     */
    @HanselInclude
    private class DateSearchResponseHandler extends CleartripHttpResponseHandler {
        public DateSearchResponseHandler() {}

        @Override public void onSuccess(String response) {
            super.onSuccess(response);
            // For an aborted request, the saved depart date is left as dateSearch set it.
            if (!isAbort()) {
                String departDate = flightSearchParams.get("depart_date");
                SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
                Date date = null;
                try {
                    date = sdf.parse(departDate);
                } catch (ParseException e) {
                }
                mPreferencesManager.getSearchCriteria().setDepartDate(date);
            }
            // In dynamic mode the results are rebuilt even when the request was aborted, without
            // logging time. Otherwise only a non-aborted reply rebuilds, and the list and HUD are
            // restored either way.
            if (PropertyUtil.isFlightDynamicLoadingEnabled(InternationalFlightsOnewayJsonV2ResultsActivity.this))
                buildFlightResultsLayout(false);
            else {
                if (!isAbort())
                    buildFlightResultsLayout(true);
                afterDateSearch();
            }
            // Fare-calendar data is fetched again for the new date after every success.
            getFareCalenderDataNView();
        }

        /**
         * Dismisses the HUD. Under dynamic loading it then tells a server problem from a lost
         * connection: with internet it shows the service-unavailable screen, without it the retry
         * snackbar. Without dynamic loading the list is shown again and the general connection
         * check runs.
         */
        @Override public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            if (mProgressHUD != null && mProgressHUD.isShowing())
                mProgressHUD.dismiss();
            if (PropertyUtil.isFlightDynamicLoadingEnabled(InternationalFlightsOnewayJsonV2ResultsActivity.this)) {
                if (CleartripUtils.CheckInternetConnection(self)) {
                    showServiceUnavailableScreen();
                } else {
                    onConnectionFailed();
                }
            } else {
                intrFlightResults.setVisibility(View.VISIBLE);
                checkGlobalInternetConnection();
            }
        }

    }

    /**
     * Posted to the UI thread, so a handler callback can call it; it shows the list and dismisses
     * the HUD if it is open.
     */
    public void afterDateSearch() {
        runOnUiThread(new Runnable() {
            public void run() {
                intrFlightResults.setVisibility(View.VISIBLE);
                if (mProgressHUD != null && mProgressHUD.isShowing())
                    mProgressHUD.dismiss();
            }
        });
    }

    /**
     * Scrolling up hides the fare entry; scrolling down or stopping shows it again only when
     * lowest-fare data exists.
     */
    @Override public void onUpScrolling() {
        fare_entry_lyt.setVisibility(View.GONE);
    }

    @Override public void onDownScrolling() {
        if (!(mapFare == null || mapFare.isEmpty())) {
            fare_entry_lyt.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onStopScrolling() {
        if (!(mapFare == null || mapFare.isEmpty())) {
            fare_entry_lyt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Bottom sheet that holds the fare calendar; onCreate creates it before any click can use it.
     */
    CTBottomSheetDialog ctBottomSheetDialog;
}
