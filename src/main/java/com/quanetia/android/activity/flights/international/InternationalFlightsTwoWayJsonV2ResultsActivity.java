/*
 * Shows round-trip international flight results parsed from a stored search response, and lets the
 * user sort, filter and open a result. onCreate either shows a placeholder list with an animated
 * progress bar or parses the stored response at once through buildFlightResultsLayout. The parsed
 * list lives in onflightResults, and cachedOnwardResults keeps the unfiltered copy that
 * filterResults always starts from. Sorting is driven by sortRadioCheckedId and the per-kind
 * ascending and switch flags, shared by onClick, filterResults and sortIntlFlightsResults. A retry
 * after a connection failure, or a day picked in the fare calendar, goes through dateSearch, whose
 * handler stores the new response and rebuilds the list.
 */
package com.quanetia.android.activity.flights.international;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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

import org.json.JSONObject;

/**
 * As a click listener it serves the three sort buttons, the filter button, the fare calendar entry
 * and the deal header. As an item click listener it handles taps on result rows.
 */
@HanselInclude
public class InternationalFlightsTwoWayJsonV2ResultsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, FlightResultsLoader {

    @Bind(R.id.rdbtnSortTime)
    RadioButton timeSort;
    @Bind(R.id.rdbtnSortPrice)
    RadioButton priceSort;
    @Bind(R.id.rdbtnSortDuration)
    RadioButton durationSort;
    @Bind(R.id.lst_flights_results)
    ListView intrFlightResultsRountTripList;
    @Bind(R.id.filterFAB)
    FloatingActionButton filterFAB;
    @Bind(R.id.progress_bar_flight)
    ProgressBar progressBar;
    @Bind(R.id.flights_srp_filter_lyt)
    RelativeLayout filghtsFilter;
    /**
     * Static, so it is shared across instances of this screen. dateSearch sets it when dynamic
     * loading is off, and afterDateSearch, the response handler's onFailure and onDestroy dismiss
     * it.
     */
    public static ProgressHUD mProgressHUD;
    /**
     * Drives the progress bar while results load. It is cancelled before a new one starts and when
     * results arrive, so two animations never fight over the bar.
     */
    ValueAnimator valueAnimator;
    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    /**
     * Holds the id of whatever view was last clicked in onClick, not only sort buttons.
     */
    private int radioCheckedId = -1;

    @Bind(R.id.fareTimeTxt)
    TextView fareTimeTxt;
    @Bind(R.id.lowestFareText)
    TextView fareUpdateTimeTxt;
    @Bind(R.id.fare_calendar_fab)
    LinearLayout fabView;
    /**
     * Passed to the multi-airline filter in buildTwoWayFlightsResults, which then resets it to
     * false on both branches.
     */
    private boolean isMultiAirline = false;
    /**
     * A true value before a sort of this kind means that sort ends in ascending order. After the
     * sort the flag holds the opposite value, so the next click on the same button reverses the
     * order.
     */
    private boolean priceAscending = true;
    private boolean timeAscending = true;
    private boolean durationAscending = true;
    /**
     * Each switch flag is set in onClick to whether the same sort button was already selected.
     * True lets a repeated click toggle the direction; false forces ascending order.
     */
    private boolean priceSortSwitch = false;
    private boolean timeSortSwitch = false;
    private boolean durationSortSwitch = false;
    /**
     * Id of the sort button currently in effect. filterResults uses it to re-sort after filtering.
     */
    private int sortRadioCheckedId = -1;
    /**
     * Lowest-fare data from preferences, keyed by a name plus a service index suffix such as
     * "lowest_fare0" or "lowest_fare1".
     */
    HashMap<String, String> mapFare;
    /**
     * Flights grouped by price, indexed by list row position in onItemClick.
     */
    private ArrayList<ArrayList<Flight>> arrayListOfMap = new ArrayList<ArrayList<Flight>>();
    /**
     * Only the string form of its first key is read, in onItemClick, to get the count of
     * combinations per row.
     */
    private HashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>> twoWayPriceCount = new LinkedHashMap<ArrayList<Integer>, LinkedHashMap<String, ArrayList<ArrayList<List<Leg>>>>>();
    /**
     * Stays false until the first sort has run, so the initial price sort made while loading logs
     * no sort event.
     */
    private boolean logEvents = false;
    private List<Flight> onflightResults;
    /**
     * Unfiltered result list. filterResults always filters from this list, so filters never stack
     * on an already filtered list.
     */
    private List<Flight> cachedOnwardResults;
    private Map<String, String> airlineNames;
    private IntlJsonV3SuccessResponse intlJsonV3Response;
    private String topLevelRateRules;
    private Map<String, Promo> promoMap;
    private IntrFlightsJsonV3ResultsAdapter intrFlightsAdapter;
    private HashMap<String, Object> attrMap;
    private HashMap<String, String> flightSearchParams;
    private String sortTypeCriteria = "p";
    /**
     * Fare calendar event attributes, filled in setFareCalendarEntryPointLayout and handed to the
     * calendar view in onClick.
     */
    private HashMap<String, Object> mapFareEvent = new HashMap<String, Object>();
    private boolean isTripEnabledBoolean;
    private MerchandisingDetails merchandisingDetails;
    private String merchandisingLink;
    private TextView merchandisingText;
    private ImageView merchandisingImage;
    private LinearLayout merchandisingBannerLyt;
    private boolean isOfferLayoutVisibleForInternational;
    ImageView dealSrpImg;
    TextView dealSrpText;
    LinearLayout dealSrpLyt;
    CTBottomSheetDialog ctBottomSheetDialog;
    private GoogleApiClient mClient;
    /**
     * Current filter state. It is sent to the filter screen and replaced by that screen's result
     * in onActivityResult.
     */
    FlightsFilter flightsFilter = new FlightsFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flights_domestic_oneway);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
        ButterKnife.bind(this);
        ctBottomSheetDialog = new CTBottomSheetDialog(this);

        // Date.toString gives a form like "Tue Mar 05 10:00:00 IST 2024", so after splitting on
        // whitespace index 1 is the month and index 2 is the day. The subtitle then reads "05 Mar
        // - 12 Mar | travellers".
        String departDate = mPreferencesManager.getSearchCriteria().getDepartDate().toString();
        String returnDate = mPreferencesManager.getSearchCriteria().getReturnDate().toString();
        String[] departDates = departDate.split("\\s+");
        String[] returnDates = returnDate.split("\\s+");

        // Built once here. dateSearch later overwrites only depart_date and return_date in this
        // map.
        flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager
                .getSearchCriteria());

        setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "⇄" + " "
                        + mPreferencesManager.getSearchCriteria().getToHeader(),
                departDates[2] + " " + departDates[1] + " - " + returnDates[2] + " " + returnDates[1] + " | "
                        + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                        mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria()
                                .getInfants(), self)
        );

        isOfferLayoutVisibleForInternational = CleartripUtils.isOfferLayoutVisibleForInternational
                (mPreferencesManager.getOffermanagementJson());

        // Must run before buildFlightResultsLayout(true) and onActivityResult, because attrMap is
        // only assigned inside tagEventToLocalitics and those methods write into it.
        tagEventToLocalitics();

        // Adds the deal header, if any, before either build path sets an adapter on the list.
        // onItemClick shifts positions by one under the same condition.
        setMerchandisingHeader();
        // Price is the initial sort. With priceSortSwitch true and priceAscending still true, the
        // first price sort keeps ascending order.
        sortRadioCheckedId = R.id.rdbtnSortPrice;
        priceSortSwitch = true;

        // With dynamic loading, only a placeholder is shown here and the results are built by a
        // later buildFlightResultsLayout call. Otherwise the stored response is parsed straight
        // away.
        if (PropertyUtil.isFlightDynamicLoadingEnabled(this)) {
            buildInitialLayout();
        } else {
            buildFlightResultsLayout(true);
        }

    }

    /**
     * Hides the progress bar and shows a snackbar that stays until dismissed. Its retry action
     * re-runs dateSearch with the depart and return dates already in the search criteria.
     */
    @Override
    public void onConnectionFailed() {

        progressBar.setVisibility(View.GONE);
        final Snackbar snackbar = Snackbar.make(filghtsFilter, R.string.no_internet_connection_error_message, Snackbar
                .LENGTH_INDEFINITE);
        snackbar.setAction(R.string.b_retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdFormat = DateUtils.ddMMyyyySlashSeparated;
                Date depart = mPreferencesManager.getSearchCriteria().getDepartDate();
                Date returnDat = mPreferencesManager.getSearchCriteria().getReturnDate();

                dateSearch(sdFormat.format(depart.getTime()), depart, sdFormat.format(returnDat.getTime()), returnDat);
                snackbar.dismiss();

            }
        });
        snackbar.show();
    }

    /**
     * Cancels any running animation, disables the list, sort buttons and filter button, and
     * restarts the progress animation. The configured loading time is used as the animation's
     * length. The list is filled with placeholder rows built from an empty-string array resource
     * until real results arrive.
     */
    @Override
    public void buildInitialLayout() {

        if (null != valueAnimator && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        removeAllListeners();

        progressBar.setVisibility(View.VISIBLE);
        valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil
                .getFlightsDynamicLoadingProgressTime(self), progressBar);

        intrFlightResultsRountTripList.setAdapter(new ArrayAdapter<String>(this,
                R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image,
                this.getResources().getStringArray(R.array.empty_string_array)));
    }


    /**
     * showErrorMessage also decides whether the fare calendar data is requested and whether the
     * screen render time is logged. The response handler passes false on the dynamic-loading path
     * and requests the calendar data itself.
     */
    @Override
    public void buildFlightResultsLayout(boolean showErrorMessage) {

        if (showErrorMessage) {
            getFareCalenderDataNView();
        }

        setUpAllListeners();
        // Stops the loading animation and forces the bar to full before hiding it.
        if (null != valueAnimator && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);

        try {
            intlJsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),
                    IntlJsonV3SuccessResponse.class, "onCreate");
            // A response counts as usable only when the response, its mapping, its fare section
            // and its content section are all present. Otherwise the service-unavailable screen is
            // shown.
            boolean isValidResponse = (intlJsonV3Response != null && intlJsonV3Response.getMapping() != null && intlJsonV3Response
                    .getFare() != null && intlJsonV3Response.getContent() != null);

            if (isValidResponse) {
                // The flight list is assembled from the fare and content sections using the
                // mapping's one-way trip entry.
                onflightResults = CleartripFlightUtilsJsonV3.getInternationalFlightList(intlJsonV3Response.getFare(),
                        intlJsonV3Response.getContent(), intlJsonV3Response.getMapping().getOneWayTrip());

                mPreferencesManager.setSid(intlJsonV3Response.getSid());
                topLevelRateRules = intlJsonV3Response.getJsons().getTopLevelRateRules();
                promoMap = intlJsonV3Response.getJsons().getPromos();
                airlineNames = intlJsonV3Response.getJsons().getAirline_names();
                mPreferencesManager.setFlightResults(onflightResults);
                // A null list means the response held no flights, which leads to the zero-results
                // screen. A non-null list is passed on to be filtered, sorted and shown.
                if (onflightResults != null) {
                    buildTwoWayFlightsResults();
                } else {
                    showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
                }
            } else {
                showServiceUnavailableScreen();
            }
        } catch (Exception e) {
            showServiceUnavailableScreen();
            CleartripUtils.handleException(e);
        }

        if (showErrorMessage) {
            // Adds the measured response time as "t" to the map filled in tagEventToLocalitics,
            // then stops the screen trace.
            attrMap.put("t", CleartripUtils.appLogResponseTime
                    (self, activityRenderingData, LocalyticsConstants.FLT_SRP.getEventName()));
            stopTrace(this, LocalyticsConstants.FLT_SRP.getEventName());
        }

    }

    /**
     * Re-enables what removeAllListeners disabled and attaches this activity as listener. The
     * price button is checked visually each time this runs.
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

    /**
     * Only turns off clicks and the list; the listeners stay attached for setUpAllListeners to
     * re-enable.
     */
    private void removeAllListeners() {
        intrFlightResultsRountTripList.setEnabled(false);
        timeSort.setClickable(false);
        priceSort.setClickable(false);
        durationSort.setClickable(false);
        filterFAB.setClickable(false);
    }

    /**
     * Shows the fare calendar entry with the lowest fare and its day when preference data exists,
     * and hides it otherwise. The same data also fills mapFareEvent for the calendar view.
     */
    public void setFareCalendarEntryPointLayout() {

        mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);

        if (null != mapFare && !mapFare.isEmpty()) {
            //start animation

            fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(this, R.anim.farecalanderanim));
            fare_entry_lyt.setVisibility(View.VISIBLE);

            try {


                String lowest_fare = "lowest_fare";
                String lowest_fare_day = "lowest_fare_day";

                // A depart date in the current month selects the key set with suffix "0"; any
                // other month selects suffix "1".
                boolean isSearchDateCurrentMonth = CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager
                        .getSearchCriteria().getDepartDate());

                String serviceIndex = "1";

                if (isSearchDateCurrentMonth) {
                    serviceIndex = "0";
                }

                stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());


                // Without a trace of a day picked in the fare calendar there is no time, and "t" is
                // left out.
                UrlTraceData calendarTrace = activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
                // Without a fare calendar trace both times stay 0, so the duration is 0 and "t" is
                // not added below.
                long startTraceTime = calendarTrace == null ? 0 : calendarTrace.getStartTime();
                long endTimetraceTime = calendarTrace == null ? 0 : calendarTrace.getEndTime();


                int duration = (int) (endTimetraceTime - startTraceTime);
                // Rounds the trace duration up to the next multiple of 5. For example 12 gives (2
                // + 1) * 5 = 15, 15 gives 20, and 0 gives 5.
                long durationInMunutes = ((duration / 5) + 1) * 5;

                mapFareEvent = LogUtils.getFlightsMap();
                // Signed day count between the search depart date and the lowest-fare day for the
                // chosen suffix.
                int ccfdx = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria()
                        .getDepartDate(), DateUtils.dateFromyyyyMMddString(mapFare.get
                        (lowest_fare_day+serviceIndex)));

                mapFareEvent.put("ccfdx", "" + ccfdx);
                // Uses the first entry of the current list, which depends on the sort order in
                // effect.
                mapFareEvent.put("csf", "" + onflightResults.get(0).getPr());
                mapFareEvent.put("ccf", mapFare.get(lowest_fare+serviceIndex)); // pass minimum fare
                if (calendarTrace != null)
                    mapFareEvent.put("t", "" + durationInMunutes);

                String lowestFareDayCase = DateUtils.humanizeStringyyyyMMdd(mapFare.get
                        (lowest_fare_day+serviceIndex));

                String departDateCase = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils
                        .getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));

                fareTimeTxt.setText(Html.fromHtml(CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get(lowest_fare+serviceIndex)
                ).toString() + getString(R.string.FareCalendar_on) + DateUtils.humanizeStringyyyyMMdd
                        (mapFare.get(lowest_fare_day+serviceIndex))));

                //If flexible dates case
                if (lowestFareDayCase.equalsIgnoreCase(departDateCase)) {
                    fareTimeTxt.setText(getString(R.string.flexible_with_dates));
                }

                // The stored update time is parsed as an int before being turned into the "updated
                // ago" text. A non-numeric value ends up in the catch below.
                fareUpdateTimeTxt.setText(Html.fromHtml(getString(R.string.FareCalendar_Updated_lowest_fare) +
                        CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time"+serviceIndex))) +
                        getString(R.string.FareCalendar_ago)));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            fare_entry_lyt.setOnClickListener(this);

        } else {
            fare_entry_lyt.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the result of a dateSearch request. isAbort decides whether the response is stored
     * and, when dynamic loading is off, whether the list is rebuilt.
     */
    @HanselInclude
    private class FlightSearchResponseHandler extends CleartripHttpResponseHandler {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

            if (!isAbort()) {
                // Stores the raw response for buildFlightResultsLayout to parse. It also re-reads
                // the requested depart date from the request parameters into the search criteria.
                // A parse failure leaves that date null.
                mPreferencesManager.setEvalJSONString(response);
                String departdate = flightSearchParams.get("depart_date");
                SimpleDateFormat formatter = DateUtils.ddMMyyyySlashSeparated;
                Date date = null;
                try {
                    date = formatter.parse(departdate);
                } catch (ParseException e) {
                }
                mPreferencesManager.getSearchCriteria().setDepartDate(date);
            }

            // On the dynamic path the list is rebuilt even when aborted. On the other path the
            // rebuild needs a non-aborted request, but afterDateSearch always restores the list
            // and dismisses the progress dialog.
            if (PropertyUtil.isFlightDynamicLoadingEnabled(InternationalFlightsTwoWayJsonV2ResultsActivity.this)) {
                buildFlightResultsLayout(false);
            } else {
                if (!isAbort()) {
                    buildFlightResultsLayout(true);
                }
                afterDateSearch();

            }

            // Fare calendar data is requested again after every successful response, on both
            // paths.
            getFareCalenderDataNView();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

            if (mProgressHUD != null && mProgressHUD.isShowing()) {
                mProgressHUD.dismiss();
            }

            // With dynamic loading, an online device gets the service-unavailable screen and an
            // offline one gets the retry snackbar. Otherwise the hidden list is shown again and
            // the shared connection check runs.
            if (PropertyUtil.isFlightDynamicLoadingEnabled(InternationalFlightsTwoWayJsonV2ResultsActivity.this)) {
                if (CleartripUtils.CheckInternetConnection(self)) {
                    showServiceUnavailableScreen();
                } else {
                    onConnectionFailed();
                }
            } else {
                intrFlightResultsRountTripList.setVisibility(View.VISIBLE);
                checkGlobalInternetConnection();
            }
        }

    }

    /**
     * Adds a tappable deal header to the list when merchandising details exist for the
     * international round-trip key and the config enables round trips. A missing config entry or
     * bad JSON throws, and then the header is simply not added.
     */
    private void setMerchandisingHeader() {
        try {

            // Key is the flight link constant, the international value and the round-trip value
            // joined with underscores.
            String merchandisingIntlRT = MerchandisingConstants.FLIGHT_LINK + "_" +
                    CleartripMerchandisingUtils.MerchandisingUrls.INTERNATIONAL.toString() + "_" +
                    CleartripMerchandisingUtils.MerchandisingUrls.ROUNDTRIP;

            merchandisingDetails = PreferencesManager.instance().getMerchandisingDetailsObj(merchandisingIntlRT);

            CleartripMerchandisingUtils.getCurrentDateString(DateUtils.yyyyMMddHHmmss);
            // Reads the "Flights" entry of the merchandising config, then its "INTL" value as
            // JSON. Only the string "true" under "R", in any letter case, turns the flag on.
            Map mFlightMerchandisngObj = (Map) PropertyUtil.isMerchandisingEnabled(this).get("Flights");
            String merchandisingFlightObject = mFlightMerchandisngObj.get("INTL").toString();

            JSONObject merchandisingFlights = new JSONObject(merchandisingFlightObject);
            String tripValue = merchandisingFlights.getString("R");

            if (tripValue.equalsIgnoreCase("true")) {
                isTripEnabledBoolean = true;
            }

            // This exact condition is repeated in onItemClick to shift tapped positions past the
            // header, so both must change together.
            if (merchandisingDetails != null && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean) {
                View view = getLayoutInflater().inflate(R.layout.srp_deal_layout_header, null);
                dealSrpImg = (ImageView) view.findViewById(R.id.dealSRPImg);
                dealSrpText = (TextView) view.findViewById(R.id.dealSRPText);
                dealSrpLyt = (LinearLayout) view.findViewById(R.id.dealSRPLyt);
                dealSrpText.setText(merchandisingDetails.getDESC1());
                dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
                dealSrpLyt.setOnClickListener(this);

                merchandisingLink = merchandisingDetails.getLINK1();

                intrFlightResultsRountTripList.addHeaderView(view);
            }


        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Opens the deal link in a custom tab and logs a banner click with product "irt", the offer
     * text and the domain of the user's country. Any failure is handed to the shared exception
     * handler.
     */
    private void headerClickListner() {
        try {
            CleartripUtils.openCustomTab(merchandisingLink, this.getResources().getColor(R.color.primary_gray), "deals", this, Product.TRAVEL_AIR_INTERNATIONAL);

            HashMap<String, Object> attrMap = new HashMap<String, Object>();
            attrMap.put("p", "irt");
            attrMap.put("of", merchandisingDetails.getDESC1());
            attrMap.put("oc", "NA");
            String domain = self.commonStoreData.countryObject.get(self.mPreferencesManager.getCountryPreference())
                    .getDomain();
            attrMap.put("d", domain);
            addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, attrMap, self.isAppRestoryedBySystem());
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }

    }

    /**
     * Keeps the map in the attrMap field so later steps can add keys to the same map.
     */
    private void tagEventToLocalitics() {
        attrMap = getLogMap();
        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, appRestoryedBySystem);

    }

    /**
     * Starts from the shared flights log map and adds the deep link, the number of nights for
     * round trips and the response time. putAll runs last, so if any step throws, an empty map is
     * returned.
     */
    private HashMap<String, Object> getLogMap() {
        HashMap<String, Object> attrMap = new HashMap<String, Object>();

        try {
            HashMap<String, Object> departureMaps = LogUtils.getFlightsMap();

            SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
            HashMap<String, String> flightsParamsFromCriteria = CleartripUtils.getFlightsSearchParamsFromCriteria
                    (searchCriteria);
            departureMaps.put("dl", CleartripFlightUtils.buildAppIndexingUri(flightsParamsFromCriteria, searchCriteria)
                    .toString());

            if (searchCriteria.isRoundTrip()) {
                departureMaps.put("los ", CleartripHotelUtils.getNumberOfNights(
                        searchCriteria.getReturnDate(), searchCriteria.getDepartDate()));
            }
            departureMaps.put("lbf ", "n");
            departureMaps.put("t", CleartripUtils.appLogResponseTime
                    (self, activityRenderingData, LocalyticsConstants.FLIGHT_DOM_SRP_VIEWED.getEventName()));
            attrMap.putAll(departureMaps);

        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return attrMap;
    }

    /**
     * The full list is cached first so that filtering and the multi-airline fallback can start
     * again from it. Rate rules from the response are applied before the list is filtered.
     */
    private void buildTwoWayFlightsResults() {
        cachedOnwardResults = onflightResults;
        TopLevelRateRules rateRules = CleartripSerializer.deserialize(topLevelRateRules,
                TopLevelRateRules.class, "IntlTwowayJsonV2ResultsActivity");
        buildRateRulesValues(rateRules);

        // If the multi-airline filter leaves nothing, it is run again with the flag off, so the
        // list is never emptied by this filter alone.
        onflightResults = FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(cachedOnwardResults,
                isMultiAirline);

        if (onflightResults.size() == 0) {
            onflightResults = FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(cachedOnwardResults, false);
            isMultiAirline = false;

        } else {
            isMultiAirline = false;
        }
        // Leg durations are reset before the list is shown; onItemClick passes this map when
        // counting combinations.
        storeData.legDuration = new HashMap<>();
        // sortSame true with priceSortSwitch true and priceAscending true gives ascending price
        // order on first load. This first call is also the one that skips the sort log.
        sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, true);
        loadFlightsListView();
    }

    /**
     * Marks the shared store as coming from a flights results screen before closing.
     */
    @Override
    public void onBackPressed() {

        storeData.isFlightsSrp = true;
        finish();
    }

    @Override
    public void navigateBack(int value) {
        super.navigateBack(value);
        storeData.isFlightsSrp = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the zero-filter-results notice started in filterResults. Returning from
        // it reopens the filter screen by clicking the filter button in code.
        if (requestCode == 101) {
            filterFAB.performClick();
        }
        if (data != null) {
            switch (requestCode) {
                case FLIGHTS_FILTER_RESULT:
                    // Only a non-null result updates the filter. Each filter kind that is set is
                    // logged through the shared attrMap, whose "filter_value" key then stays in
                    // that map.
                    flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");
                    if(flightsFilter.getDeptProgressValue().size()!=0) {
                        attrMap.put("filter_value", String.valueOf(flightsFilter.getDeptProgressValue()));
                        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, appRestoryedBySystem);
                    }
                    if(flightsFilter.getArrProgressValue().size()!=0) {
                        attrMap.put("filter_value", String.valueOf(flightsFilter.getArrProgressValue()));
                        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_RETURNTIME, attrMap, appRestoryedBySystem);
                    }
                    if(flightsFilter.getAirlineNames().size()>0) {
                        ArrayList<String> aname=new ArrayList<String>();
                        aname.addAll(flightsFilter.getAirlineNames());
                        // Joins the selected airline names with spaces. For example [A, B, C]
                        // gives "A B C".
                        String values = aname.get(0);
                        String valueslog = "Airlines<" + aname.get(0);
                        for (int i = 1; i < aname.size(); i++) {
                            values = values + " " + aname.get(i);
                            valueslog = valueslog + "/" + aname.get(i);
                        }
                        valueslog = valueslog + ">";
                        attrMap.put("filter_value", values);
                        addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, appRestoryedBySystem);
                    }
                    filterResults();
                    break;
            }
        }
    }

    /**
     * Sorts the list with the chosen comparator, then works out the direction from the per-kind
     * flags and reverses onflightResults when descending is wanted; the shown callers always pass
     * that same list. The button labels get an up arrow for ascending and a down arrow for
     * descending. A comparator failure is logged with the search criteria and sort name, and the
     * list is left in whatever order it reached.
     */
    public void sortIntlFlightsResults(List<Flight> flightsList, AirIntlSortFlightJsonV2Util.IntlSearchComparators sortOrder, boolean sortSame) {
        // Sort
        try {
            AirIntlSortFlightJsonV2Util.sortFlights(flightsList, sortOrder);
        } catch (Exception e) {
            try {
                Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                Crashlytics.log(Log.ERROR, "searchC", sortOrder.name());
            } catch (Exception e2) {
            }

            CleartripUtils.handleException(e);
        }
        // Log
        HashMap<String, Object> attrMap = getLogMap();
        final String SORT_TYPE_FLAG = "sort";

        switch (sortOrder) {

            case intlTime:
                sortTypeCriteria = "t";
                // With sortSame false, as from filterResults, the flag is flipped first, which
                // keeps the direction already on screen. Flag false (ascending shown) flips to
                // true and stays ascending; flag true (descending shown) flips to false and
                // reverses again.
                if (!sortSame) {
                    timeAscending = !timeAscending;
                } else {
                    // With sortSame true, a click that arrives from another sort kind (switch
                    // false) resets to ascending. A repeat click on the same kind uses the stored
                    // flag, which alternates the order.
                    if (!timeSortSwitch) {
                        timeAscending = true;
                    }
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
                attrMap.put(SORT_TYPE_FLAG, "time");

                break;
            case intlPrice:
                sortTypeCriteria = "p";
                if (!sortSame) {
                    priceAscending = !priceAscending;
                } else {
                    if (!priceSortSwitch) {
                        priceAscending = true;
                    }
                }

                if (!priceAscending) {
                    if (onflightResults != null && onflightResults.size() > 0) {
                        Collections.reverse(onflightResults);
                    }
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
                attrMap.put(SORT_TYPE_FLAG, "price");

                break;
            case intlDuration:
                sortTypeCriteria = "d";

                if (!sortSame) {
                    durationAscending = !durationAscending;
                } else {
                    if (!durationSortSwitch) {
                        durationAscending = true;
                    }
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
                attrMap.put(SORT_TYPE_FLAG, "duration");

                break;

            default:
                break;

        }


        //to avoid launch state event tag
        if (logEvents)
            addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, attrMap, appRestoryedBySystem);
        else
            logEvents = true;

    }

    /**
     * Filters the cached full list, then re-sorts by the active sort kind with sortSame false so
     * the direction on screen is kept. If the cache is null or empty, the current list is
     * re-sorted as it is.
     */
    public void filterResults() {
        addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, appRestoryedBySystem);
        if (cachedOnwardResults != null && cachedOnwardResults.size() > 0) {
            List<Flight> filteredResults = FilterFlightUtils.filterIntlRoundTripFlights(flightsFilter, mPreferencesManager,
                    cachedOnwardResults);
            // An empty filter result opens the notice screen with request 101 and returns early.
            // The list and its order are left unchanged.
            if (filteredResults.size() == 0) {
                Intent navigateToNotificationScreen = new Intent(this, NotificationActivity.class);
                navigateToNotificationScreen.putExtra("notifications",
                        NotificationActivity.Notification.ZERO_FILTER_RESULTS);
                CleartripUtils.hideProgressDialog(this);
                startActivityForResult(navigateToNotificationScreen, 101);
                return;
            }
            onflightResults = filteredResults;
        }

        switch (sortRadioCheckedId) {
            case R.id.rdbtnSortPrice: {
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice,
                        false);
                break;
            }
            case R.id.rdbtnSortTime: {
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime,
                        false);
                break;

            }
            case R.id.rdbtnSortDuration: {

                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration,
                        false);
                break;

            }
            default:
                break;
        }

        //set FAB visibility
        loadFlightsListView();
    }

    /**
     * Opens the tapped result. A row with more than one onward combination goes to the split
     * screen; a single combination is saved and an itinerary request is posted.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
        startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
        // skip the merchandising header row when it is shown
        if(null!=merchandisingDetails&& !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean){
            position=position-1;
        }
        if (storeData.arrayListJsonV2.size() > 1)
            storeData.arrayListJsonV2.clear();

        // Groups the current list by price. The row position is then used directly as an index
        // into these groups.
        arrayListOfMap = CleartripUtils.samePriceArrayListJsonV2(onflightResults, "R", "price", mPreferencesManager
                .getSearchCriteria().getDepartDate());
        storeData.arrayListJsonV2 = arrayListOfMap.get(position);

        twoWayPriceCount = CleartripUtils.samePriceArrayListTwowayJsonV2(storeData.legDuration,
                arrayListOfMap);

        // The first key's string form looks like "[1, 3, 2]". The brackets are stripped and the
        // string is split on commas, so position 1 reads "3", the number of combinations for that
        // row.
        String keyValue = twoWayPriceCount.keySet().toArray()[0].toString();
        String valueFromKey = keyValue.substring(1, keyValue.length() - 1);

        String onwardSize = valueFromKey.split(",")[position].trim();

        // Any count other than "1" goes to the split screen with the group size, the row position
        // and the group's price.
        if (!onwardSize.equalsIgnoreCase("1")) {
            Intent splitScreen = new Intent(this, InternationalSplitScreenJsonV2Activity.class);

            int combinationSize = arrayListOfMap.get(position).size();
            splitScreen.putExtra("combinations", combinationSize);
            splitScreen.putExtra("position", position);
            splitScreen.putExtra("price", arrayListOfMap.get(position).get(0).getPr());
            startActivity(splitScreen);
        } else {

            List<Leg> legsFromFlight = arrayListOfMap.get(position).get(0).getLegs();
            List<Leg> rtLegsFromFlight = arrayListOfMap.get(position).get(0).getRtLegs();
            InternationalJsonV2Solution newSolution = new InternationalJsonV2Solution();

            // Looks up the full flight by the group's first onward legs, return legs and price;
            // the first match is used.
            List clickedFlightList = CleartripUtils.getInternaationalFlightForDetails(onflightResults,
                    legsFromFlight, rtLegsFromFlight, arrayListOfMap.get(position).get(0).getPr());

            Flight clickedInternationalFlight = (Flight) clickedFlightList.get(0);
            if(promoMap!=null && !promoMap.isEmpty()) {
                // Attaches the text and link of the first promo whose key matches the flight's
                // promo code, ignoring letter case.
                for (Map.Entry<String, Promo> promo : promoMap.entrySet()) {
                    if(clickedInternationalFlight.getPc()!=null &&
                            clickedInternationalFlight.getPc().equalsIgnoreCase(promo.getKey())){
                        clickedInternationalFlight.setPromoText(promo.getValue().getPtext());
                        clickedInternationalFlight.setPromoLink(promo.getValue().getPlink());
                        break;
                    }
                }
            }
            newSolution.setClickedFlight(clickedInternationalFlight);
            newSolution.setClickedFlightDetails(legsFromFlight);
            newSolution.setReturnClickedFlightDetails(rtLegsFromFlight);
            //Save for Book Journey
            mPreferencesManager.setClickedFlight(CleartripSerializer.serialize(newSolution,
                    "onItemClick", getLocalClassName()));

            setOnWardClickedFlightInfo(legsFromFlight);
            setReturnClickedFlightInfo(rtLegsFromFlight);

            boolean isAddOnCallRequired = CleartripUtils.isAddOnCallRequiredIntlJsonV2(clickedInternationalFlight,
                    self);

            HashMap<String, Object> attrMap = getLogMap();
            addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, attrMap, appRestoryedBySystem);
            LogUtils.setFlightsMap(attrMap);
            CleartripUtils.showProgressDialog(self, getString(R.string.creating_your_itinerary_));
            // The handler is added to the shared handler list, and the request goes to
            // "flt_itinerary" with itinerary and affiliate parameters. A progress dialog is shown
            // until it returns.
            ItineraryHandler itineraryAsyncHttp = new ItineraryHandler(self, isAddOnCallRequired, asyncHttpClient);

            handlers.add(itineraryAsyncHttp);
            HashMap<String, String> clickedFlightDetailsParameter = new HashMap<String, String>();
            clickedFlightDetailsParameter.putAll(CleartripUtils.internationalItineraryParamsJsonV2
                    (clickedInternationalFlight, mPreferencesManager, self));
            clickedFlightDetailsParameter.putAll(BranchUtils.getAffiliateData(self));

            cleartripAsyncHttpClient.post(self, "flt_itinerary", clickedFlightDetailsParameter,
                    itineraryAsyncHttp);
        }

    }

    /**
     * For each sort button, the switch flag records whether it was already the active sort before
     * sortRadioCheckedId is updated. The list is then sorted and rebuilt.
     */
    @Override
    public void onClick(View view) {
        radioCheckedId = view.getId();

        switch (radioCheckedId) {
            case R.id.rdbtnSortPrice:
                priceSortSwitch = (sortRadioCheckedId == R.id.rdbtnSortPrice);
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice,
                        true);
                loadFlightsListView();
                break;
            case R.id.rdbtnSortTime:
                timeSortSwitch = (sortRadioCheckedId == R.id.rdbtnSortTime);
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime,
                        true);
                loadFlightsListView();
                break;
            case R.id.rdbtnSortDuration:
                durationSortSwitch = (sortRadioCheckedId == R.id.rdbtnSortDuration);
                sortRadioCheckedId = radioCheckedId;
                sortIntlFlightsResults(onflightResults, AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration,
                        true);
                loadFlightsListView();
                break;
            case R.id.filterFAB:
                Intent intent = new Intent(this, FlightsFilterActivity.class);

                intent.putExtra("FlightsFilter",flightsFilter);
                intent.putExtra("FlightsFilterIsInternational", true);


                startActivityForResult(intent, FLIGHTS_FILTER_RESULT);
                break;

            case R.id.fare_calendar_lyt_entry:
                // The calendar gets the event map, the fare map and its three lowest-fare values.
                // Picking a day closes the sheet and starts a new search for that date.
                final CleartripFareCalender farecalen = new CleartripFareCalender(this, mPreferencesManager, mapFareEvent, mapFare, mapFare.get("lowest_fare0"), mapFare.get("lowest_fare1"), mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {

                    @Override
                    public void onItemClicked(int year, int monthOfYear, int dayOfMonth) {
                        ctBottomSheetDialog.dismiss();
                        refereshDate(year, monthOfYear, dayOfMonth);
                    }
                });

                // The sheet opens with a peek height from the screen helper, and only when fare
                // data exists.
                if (!mapFare.isEmpty()) {
                    ctBottomSheetDialog.setContentView(farecalen);
                    ctBottomSheetDialog.setPeekHeight((int) CleartripUtils.getScreenHeightTwoThird(getWindowManager().getDefaultDisplay
                            ()));
                    ctBottomSheetDialog.show();
                }
                break;
            case R.id.dealSRPLyt:
                headerClickListner();
                break;
        }
    }

    /**
     * Builds a new adapter over the current list each time, so the list reflects the latest sort
     * and filter. It then lets the shared helper decide whether the filter button and fare entry
     * are shown.
     */
    private void loadFlightsListView() {
        intrFlightsAdapter = new IntrFlightsJsonV3ResultsAdapter(onflightResults, airlineNames, this, "R", "price");
        intrFlightResultsRountTripList.setAdapter(intrFlightsAdapter);

        checkFabToShowOrNotAndAnimateBottomLayout(intrFlightResultsRountTripList, filterFAB, fare_entry_lyt, fabView,
                true, null,true);
    }

    /**
     * Starts app indexing for this route with a title and a deep link built from the current
     * search. Any failure goes to the shared handler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            String title = mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "⇌"
                    + " " + mPreferencesManager.getSearchCriteria().getToHeader();
            String appIndexTitle = getResources().getString(R.string.flight_from) + title;
            CleartripUtils.commonAppIndexingonStart(mClient, appIndexTitle, CleartripFlightUtils.buildAppIndexingUri
                    (flightSearchParams, mPreferencesManager.getSearchCriteria()));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Hides any progress dialog, then ends app indexing with the same title and link used in
     * onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CleartripUtils.hideProgressDialog(this);
        try {
            String title = mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "⇌"
                    + " " + mPreferencesManager.getSearchCriteria().getToHeader();
            String appIndexTitle = getResources().getString(R.string.flight_from) + title;
            CleartripUtils.commonAppIndexingonEnd(mClient, appIndexTitle, CleartripFlightUtils.buildAppIndexingUri
                    (flightSearchParams, mPreferencesManager.getSearchCriteria()));
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.FLIGHTS_SEARCH_INTL_RT_RESULTS.getEventName();
    }

    @Override
    protected String getConversionLablel() {
        return "CONVERSION_LABEL_PLACEHOLDER";
    }

    /**
     * Requests fare calendar data only when the international fare calendar is enabled. Success
     * fills the entry layout, and failure hides it.
     */
    public void getFareCalenderDataNView() {
        try {
            if (PropertyUtil.isFareCalendarIntlEnabled(self)) {
                CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager
                        .getSearchCriteria(), new CleartripFlightUtils.OnFareCalanderUpdateReq() {
                    @Override
                    public void onfareUpdated() {
                        setFareCalendarEntryPointLayout();
                    }

                    @Override
                    public void onfareUpdatedFailure() {
                        //hide layout
                        fare_entry_lyt.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Calendar months are zero-based, so callers pass 0 for January. Formatting and then parsing
     * with a day-only format drops the time of day from the new dates.
     */
    public void refereshDate(int year, int monthOfYear, int dayOfMonth) {

        SimpleDateFormat sdFormat = DateUtils.ddMMyyyySlashSeparated;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        Date dat = calendar.getTime();
        // Dates before today are ignored.
        boolean passedMonth = CleartripUtils.isDateExpired(dat);

        if (!passedMonth) {
            priceAscending = true;
            Date depart = null;
            try {
                depart = sdFormat.parse(sdFormat.format(calendar.getTime()));
            } catch (ParseException e) {

            }

            // The trip length is read before the depart date is replaced, because it uses the old
            // depart date. For example, an old 10th to 15th trip is 5 days, so picking the 20th
            // gives a return on the 25th.
            int daysDifference = CleartripFlightUtils.getDaysDifference(mPreferencesManager
                    .getSearchCriteria().getDepartDate(), mPreferencesManager
                    .getSearchCriteria().getReturnDate());
            mPreferencesManager.getSearchCriteria().setDepartDate(depart);

            Calendar calendarObject = Calendar.getInstance();
            calendarObject.setTime(depart);
            calendarObject.add(Calendar.DAY_OF_MONTH, daysDifference);

            Date returnDat = null;
            try {
                returnDat = sdFormat.parse(sdFormat.format(calendarObject.getTime()));
            } catch (ParseException e) {

            }

            mPreferencesManager.getSearchCriteria().setReturnDate(returnDat);
            dateSearch(sdFormat.format(calendar.getTime()), depart, sdFormat.format(calendarObject.getTime()), returnDat);
        }
    }

    /**
     * Rebuilds the subtitle from the dates in the search criteria, as onCreate does. refereshDate
     * has already stored the new dates there before dateSearch calls this.
     */
    private void updateHeader(String departDate) {
        String departDa = mPreferencesManager.getSearchCriteria().getDepartDate().toString();
        String returnDa = mPreferencesManager.getSearchCriteria().getReturnDate().toString();
        String[] departDates = departDa.split("\\s+");
        String[] returnDates = returnDa.split("\\s+");
        setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "⇄" + " "
                        + mPreferencesManager.getSearchCriteria().getToHeader(),
                departDates[2] + " " + departDates[1] + " - " + returnDates[2] + " " + returnDates[1] + " | "
                        + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                        mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria()
                                .getInfants(), self)
        );
    }

    /**
     * Starts the screen traces and shows loading state. Dynamic loading uses the placeholder and
     * cancels pending requests, while the other path hides the list behind a progress dialog.
     */
    public void dateSearch(String departDateFormat, Date departDate, String returnDateFormat, Date returnDate) {
        self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());

        self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
        if (PropertyUtil.isFlightDynamicLoadingEnabled(this)) {

            buildInitialLayout();
            cancelAllContextRequets(this);

        } else {
            intrFlightResultsRountTripList.setVisibility(View.GONE);
            mProgressHUD = ProgressHUD.show(InternationalFlightsTwoWayJsonV2ResultsActivity.this, getString(R
                    .string.searching_flights_), true, true);
        }
        // The new dates go into the request parameters and the saved search criteria before the
        // request is sent. The fare entry is hidden until fresh calendar data arrives.
        flightSearchParams.put("depart_date", departDateFormat);
        flightSearchParams.put("return_date", returnDateFormat);

        updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));
        SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
        searchCriteria.setDepartDate(departDate);
        searchCriteria.setReturnDate(returnDate);
        mPreferencesManager.setSearchCriteria(searchCriteria);
        new RequestParams(flightSearchParams);

        fare_entry_lyt.setVisibility(View.GONE);
        FlightSearchResponseHandler responseHandler = new FlightSearchResponseHandler();

        // The handler is added to the shared handler list, and the request goes to "flt_search".
        handlers.add(responseHandler);

        CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
        asyncHttpClient.get(self, "flt_search", flightSearchParams, responseHandler);
    }

    /**
     * Posted to the UI thread because it is called from the response handler.
     */
    public void afterDateSearch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intrFlightResultsRountTripList.setVisibility(View.VISIBLE);
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and clears the static field so it no longer points at this screen's
        // dialog.
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
        mProgressHUD = null;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Re-parses the stored response so the shared top-level rate rules match it again. Any
        // progress dialog still showing is hidden.
        super.onRestart();
        if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {
            IntlJsonV3SuccessResponse response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(),
                    IntlJsonV3SuccessResponse.class, "buildFlightResultsLayout");
            if(null!=response){
                CleartripFlightUtils.updateTopLevelRateRules(response.getJsons());
            }
        }
        CleartripUtils.hideProgressDialog(self);
    }
}
