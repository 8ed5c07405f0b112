/*
 * Shows domestic round-trip search results as two lists, onward and return, and prices the chosen
 * pair. buildFlightResultsLayout parses the saved search response and builds both lists, the
 * onward one on a worker thread. It fills the shared specialFare map of fare variants and caches
 * the unfiltered lists. Filters, sorts and special round-trip tabs then derive the shown lists
 * from those caches. Each selection goes through onItemClick to updatePrice, which sets
 * clickedOnWardItem and clickedReturnItem for bookRoundTripFlight to post, while a fare-calendar
 * date or a retry runs dateSearch, whose response handler rebuilds the screen.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.external.lib.tracking.ParamsTracker;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.CleartripFareCalender;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.jsonv2.ComboDeals;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.FilterResultsImpl;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity acting as its own click and item-click listener, so onClick and onItemClick tell views
 * apart by id. Through FlightResultsLoader it switches between the loading placeholder
 * (buildInitialLayout) and the real lists (buildFlightResultsLayout). Each method first asks
 * HanselCrashReporter for a patch and, when one exists, runs that patch instead of its own body.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader {

    /**
     * Sort radios for the onward list; their ids are also the values stored in
     * onSortRadioCheckedId to remember which sort is active.
     */
    @Bind(R.id.onwardPriceSort)
    RadioButton sortOnwardPrice;
    @Bind(R.id.onwardTimeSort)
    RadioButton sortOnwardTime;
    @Bind(R.id.bookBtn)
    Button b_book;
    @Bind(R.id.filterFAB)
    FloatingActionButton floatingActionButton;
    /**
     * Sort radios for the return list; their ids are stored in retSortRadioCheckedId.
     */
    @Bind(R.id.returnPriceSort)
    RadioButton sortReturnPrice;
    @Bind(R.id.returnTimeSort)
    RadioButton sortReturnTime;
    /**
     * Left list of onward flights and right list of return flights; both use
     * FlightsJsonV3ResultsAdapter once results exist and a placeholder ArrayAdapter while loading.
     */
    @Bind(R.id.list_domestic_onward)
    ListView listOnWard;
    @Bind(R.id.list_domestic_return)
    ListView listReturn;
    /**
     * Second, struck-through total shown beside b_total_amount; the price helpers set its text,
     * style and visibility on every price update.
     */
    @Bind(R.id.prev_price)
    TextView b_prev_price;
    @Bind(R.id.txt_amount)
    TextView b_total_amount;
    @Bind(R.id.progress_bar_flight)
    ProgressBar progressBar;
    @Bind(R.id.lyt_book)
    RelativeLayout lyt_book;
    @Bind(R.id.fareTimeTxt)
    TextView fareTimeTxt;
    /**
     * Row of special round-trip tabs inside splrtView; child 0 is always the all-airlines tab and
     * the rest follow combo deals sorted by price.
     */
    @Bind(R.id.splrtLL)
    LinearLayout splrtLL;
    @Bind(R.id.splrtView)
    HorizontalScrollView splrtView;
    @Bind(R.id.txtfromTo)
    TextView txt_ont;
    @Bind(R.id.txtfromToRT)
    TextView txt_ret;

    @Bind(R.id.lowestFareText)
    TextView fareUpdateTimeTxt;
    /**
     * Fare-calendar entry point; shown only when lowest-fare data exists, and a tap opens the
     * calendar in a bottom sheet.
     */
    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    @Bind(R.id.fare_calendar_fab)
    LinearLayout fab_lyt;

    /**
     * Parsed search response. It is assigned by buildFlightResultsLayout before the onward loader
     * thread starts, and that thread reads it.
     */
    private JsonV3FlightResponse jsonV3Response;


    // Animation Begins
    ValueAnimator valueAnimator;


    /**
     * Lowest-fare data for the calendar, read with keys that end in a digit suffix such as
     * "lowest_fare0" or "lowest_fare_day1"; null or empty hides the entry point.
     */
    HashMap<String, String> mapFare;
    /**
     * Static, so one instance is shared by every activity instance; dateSearch shows it in the
     * non-dynamic mode, and the response handler, afterDateSearch and onDestroy dismiss it.
     */
    public static ProgressHUD mProgressHUD;
    /**
     * True while a tab other than all-airlines is selected. It hides the filter button and makes a
     * click in one list rebuild the other list with special fares.
     */
    private boolean isSplTabSelected;

    /**
     * Lists the adapters show. Filters, tabs and sorts replace or reorder them, and
     * onwardClickedIndex and returnClickedIndex index into them.
     */
    private List<Flight> onflightResults;
    private List<Flight> retflightResults;

    /**
     * Full lists as first built, before "dfd" pruning and the default non-stop filter; every
     * filter and tab change starts again from these.
     */
    private List<Flight> cachedOnwardResults;
    private List<Flight> cachedReturnResults;


    /**
     * Current filter state, passed to the filter screen as a serializable extra and replaced by
     * the one it returns.
     */
    private FlightsFilter flightsFilter = new FlightsFilter();

    /**
     * Tag of the selected tab, compared with the all_airline string to tell the all-airlines tab
     * from airline tabs.
     */
    private String selectedSplRtTab;
    /**
     * Request code for the filter screen; 101 is used for the zero-filter-results notice, and both
     * lead to the same handling in onActivityResult.
     */
    public static final int FLIGHTS_FILTER_RESULT = 53;


    private FlightsJsonV3ResultsAdapter onwardFlightAdapter;
    private FlightsJsonV3ResultsAdapter returnFlightAdapter;

    /**
     * Fares that booking will use. updatePrice first sets them to the rows at the clicked indexes,
     * then may swap in a "dfd" or special variant from specialFare.
     */
    private Flight clickedOnWardItem;
    private Flight clickedReturnItem;

    private HashMap<String, String> flightSearchParams;// search params for AppIndexing

    private HashMap<String, String> postOnwardParams = new HashMap<String, String>();
    private HashMap<String, String> postReturnParams = new HashMap<String, String>();
    private HashMap<String, String> iteneraryParams = new HashMap<String, String>();

    private GoogleApiClient mClient;


    // hold all airline names as Key , value pair
    private LinkedHashMap<String, String> airlines = new LinkedHashMap<String, String>();
    private Set<String> airlineNames = new HashSet<String>();

    /**
     * Selected row in each shown list; every rebuild of a list resets its index to 0 or to a combo
     * deal's row.
     */
    private int onwardClickedIndex = 0;
    private int returnClickedIndex = 0;

    /**
     * A false value means that direction is showing ascending order. A tap on that radio then
     * reverses the order and flips the flag, as traced in onClick.
     */
    private boolean onPriceAscending = false;
    private boolean onTimeAscending = true;
    private boolean retPriceAscending = false;
    private boolean retTimeAscending = true;

    /**
     * Set on each sort tap to whether the same radio was already active; a false value forces the
     * ascending order first.
     */
    private boolean onPriceSortSwitch = false;
    private boolean onTimeSortSwitch = false;
    private boolean retTimeSortSwitch = false;
    private boolean retPriceSortSwitch = false;

    /**
     * Remain -1 until buildFlightResultsLayout marks both price sorts as active.
     */
    private int onSortRadioCheckedId = -1;
    private int retSortRadioCheckedId = -1;

    private HashMap<String, Object> attrMap = new HashMap<String, Object>();
    /**
     * Filled from onwardSpecialFare and returnSpecialFare and keyed by getFlightUniqueID. Each
     * inner map holds fare variants of that flight under "dfd" or under the "$"-joined flight
     * numbers of a flight in the other direction. Pruning and pricing call get on it without a
     * null check, so every listed flight needs an entry. The loader thread and the calling thread
     * both putAll into it at once.
     */
    private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
    private Map<String, Map<String, Flight>> onwardSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
    private Map<String, Map<String, Flight>> returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

    /**
     * Mark item clicks made in code. onwardPrmItemClick holds back the price update until the
     * return click follows, and returnPrmItemClick makes that click scroll to the chosen rows.
     */
    private boolean returnPrmItemClick = false;
    private boolean onwardPrmItemClick = false;

    /**
     * Fare-calendar event attributes; setFareCalendarEntryPointLayout fills it, updatePrice adds
     * "csf", and the calendar view receives it.
     */
    private HashMap<String, Object> mapFareEvent = new HashMap<String, Object>();


    /**
     * Bottom sheet that hosts the fare calendar; it is created once in onCreate and reused for
     * each tap on the entry point.
     */
    CTBottomSheetDialog ctBottomSheetDialog;


    private String sortTypeCriteria = "p";// This value initializing for price sort.
    private String sortTypeCriteriaRet = "p";

    private boolean isLastBooked = false;


    /**
     * Sets up the screen from the stored search criteria, then either shows the animated
     * placeholder (dynamic loading) or builds the lists from the stored response at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onCreate", new Class[]{Bundle.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState}).toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_flights_domestic_rounttrip_jsonv2);

			mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
			// Binds the @Bind fields; any view access before this line would see null fields.
			ButterKnife.bind(this);
			ctBottomSheetDialog = new CTBottomSheetDialog(this);

			// Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy", so after splitting on whitespace
			// index 2 is the day and index 1 the month. A departure whose string starts "Tue Mar
			// 05" shows as "05 Mar".
			String start_date[] = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
			String return_date[] = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");


			// Kept for app indexing in onStart and onStop and reused by dateSearch, which changes
			// its date entries before a new search.
			flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());

			setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21C4 " + mPreferencesManager.getSearchCriteria().getToHeader(), start_date[2] + " " + start_date[1] + " - " + return_date[2] + " " + return_date[1] + " | " + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(), mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(), self));

			// Logs the results-viewed event with the map from getLogMap; passing true instead logs
			// the pruning-fallback event.
			tagEventsForLocalytics(false);
			mPreferencesManager.setIsFirstTimeItem(true);
			// Default special round trip as All
			selectedSplRtTab = getString(R.string.all_airline);

			// Both price radios start with an up arrow because the first build shows both lists
			// sorted by ascending price.
			sortOnwardPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
			sortReturnPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));

			txt_ont.setText(CleartripUtils.getHeaderCodeString("O", mPreferencesManager));
			txt_ret.setText(CleartripUtils.getHeaderCodeString("R", mPreferencesManager));


			// With dynamic loading the lists arrive later through the response handler; otherwise
			// the response already stored in preferences is built now and its render time is
			// logged.
			if (PropertyUtil.isFlightDynamicLoadingEnabled(this)) {
				buildInitialLayout();
			} else {
				buildFlightResultsLayout(true);
			}
			// Requests fare-calendar data; the entry point appears only after the asynchronous
			// update succeeds.
			getFareCalenderDataNView();
		}
    }

    /**
     * The search response handler calls this in dynamic mode when there is no connection. It hides
     * the progress bar and shows an indefinite snackbar whose retry repeats the search for the
     * dates already in the search criteria.
     */
    @Override
    public void onConnectionFailed() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onConnectionFailed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			progressBar.setVisibility(View.GONE);
			Snackbar snackbar = Snackbar.make(lyt_book, R.string.no_internet_connection_error_message, Snackbar.LENGTH_INDEFINITE);
			snackbar.setAction(R.string.b_retry, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", new Class[]{View.class});
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
					} else {
						// Retry formats both dates with ddMMyyyySlashSeparated, because dateSearch
						// writes these strings into the request parameters and also takes the Date
						// objects for the criteria.
						SimpleDateFormat df = DateUtils.ddMMyyyySlashSeparated;
						Date departureDate = mPreferencesManager.getSearchCriteria().getDepartDate();
						Date returnDate = mPreferencesManager.getSearchCriteria().getReturnDate();
						dateSearch(df.format(departureDate.getTime()), departureDate, df.format(returnDate.getTime()), returnDate);
						snackbar.dismiss();
					}
				}
			});
			snackbar.show();
		}
    }

    /**
     * Fills the fare-calendar entry point from the lowest-fare data. It shows the cheapest fare
     * and its day, or a flexible-dates message when that day is the departure day, plus how long
     * ago the data was updated. Any parse or lookup failure inside is passed to handleException;
     * the layout stays visible and clickable.
     */
    public void setFareCalendarEntryPointLayout() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "setFareCalendarEntryPointLayout", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);
			if (!(mapFare == null || mapFare.isEmpty())) {
				fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(FlightsTwoWayJsonV3ResultsActivity.this, R.anim.farecalanderanim));
				fare_entry_lyt.setVisibility(View.VISIBLE);
				try {

					// Selects the data set by key suffix: "0" when checkIfCurrentMonthSearch holds
					// for the departure date, otherwise "1".
					String wxmFilename = "0";
					if (!CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria().getDepartDate())) {
						wxmFilename = "1";
					}

					mapFareEvent = LogUtils.getFlightsMap();
					stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
					// Elapsed time of the fare-calendar trace, present only if that trace was
					// started and stopped.
					UrlTraceData additionalParams = activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
					if (additionalParams != null) {

						// Rounds the traced span up to the next multiple of 5, adding one step
						// even on an exact multiple: 12 gives 12/5=2, +1=3, ×5=15, and 10 also
						// gives 15.
						int f = (int) (additionalParams.getEndTime() - additionalParams.getStartTime()) / 5 + 1;
						int tms = f * 5;
						mapFareEvent.put("t", String.valueOf(tms));
					}


					// Logs the signed day gap between the searched departure and the cheapest day
					// as "ccfdx", and the cheapest fare as "ccf".
					int dif = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria().getDepartDate(), DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day" + wxmFilename)));
					mapFareEvent.put("ccfdx", String.valueOf(dif));
					mapFareEvent.put("ccf", mapFare.get("lowest_fare" + wxmFilename));

					String lowestFareDate = DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + wxmFilename));
					String incomingDate = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));

					fareTimeTxt.setText(Html.fromHtml(CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare" + wxmFilename)).toString() + getString(R.string.FareCalendar_on) + DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + wxmFilename))));
					// Both days are humanized the same way, so equal strings mean the cheapest day
					// is the searched one and the fare text gives way to the flexible-dates
					// message.
					if (lowestFareDate.equalsIgnoreCase(incomingDate))
						fareTimeTxt.setText(getString(R.string.flexible_with_dates));

					// Integer.parseInt fails on a non-numeric update time; the catch below handles
					// it, leaving the update text unchanged.
					fareUpdateTimeTxt.setText(Html.fromHtml(getString(R.string.FareCalendar_Updated_lowest_fare) + CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time" + wxmFilename))) + getString(R.string.FareCalendar_ago)));
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				fare_entry_lyt.setOnClickListener(this);
			} else {
				fare_entry_lyt.setVisibility(View.GONE);
			}
		}
    }


    @Override
    public void buildInitialLayout() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "buildInitialLayout", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			removeAllListeners();
			// A running animation from an earlier search is cancelled so that two animators never
			// drive the same progress bar.
			if (valueAnimator != null && valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
			progressBar.setVisibility(View.VISIBLE);
			listOnWard.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
			listReturn.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
			splrtView.setVisibility(View.GONE);
			lyt_book.setVisibility(View.GONE);
			// Stored so buildFlightResultsLayout or a later search can cancel it before the bar is
			// hidden.
			valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
		}
    }

    @Override
    public void buildFlightResultsLayout(boolean flag) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "buildFlightResultsLayout", new Class[]{boolean.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flag}).toPatchJoinPoint());
		} else {
			initListeners();
			splrtView.setVisibility(View.VISIBLE);
			lyt_book.setVisibility(View.VISIBLE);
			if (valueAnimator != null && valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
			// The progress bar is filled and hidden before parsing, so it is gone whether the
			// result turns out valid or not.
			progressBar.setProgress(100);
			progressBar.setVisibility(View.GONE);


			boolean validResult = false;
			try {
				// A malformed response leaves validResult false and leads to the
				// service-unavailable screen rather than a crash.
				jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "onCreate");
				if (jsonV3Response != null && jsonV3Response.getMapping() != null && jsonV3Response.getContent() != null && jsonV3Response.getFare() != null) {
					validResult = true;
				}
			} catch (JsonSyntaxException e) {
				CleartripUtils.handleException(e);
			}
			if (validResult) {
				// Results need both trip mappings and a non-empty fare and content; anything less
				// is treated as zero results.
				if (jsonV3Response != null && jsonV3Response.getMapping() != null && jsonV3Response.getMapping().getOneWayTrip() != null && jsonV3Response.getMapping().getRoundTrip() != null && jsonV3Response.getFare() != null && jsonV3Response.getContent() != null && !jsonV3Response.getFare().isEmpty() && !jsonV3Response.getContent().isEmpty()) {

					// The onward list is built on a worker thread while this thread builds the
					// return list; both write their fare variants into specialFare.
					Thread t = new Thread(new OnwardFlightsLoader());
					t.start();

					// A fresh map per build, so variants from an earlier response are not copied
					// into specialFare again.
					returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

					mPreferencesManager.setSid(jsonV3Response.getSid());

					retflightResults = CleartripFlightUtilsJsonV3.getFlightList(returnSpecialFare, jsonV3Response.getFare(), jsonV3Response.getContent(), jsonV3Response.getMapping().getRoundTrip());
					mPreferencesManager.setFlightResults(retflightResults);
					specialFare.putAll(returnSpecialFare);

					// Blocks until the onward loader finishes, so onflightResults and its
					// specialFare entries are complete before anything below reads them.
					while (t.isAlive()) {
					}

					// Both directions need at least one flight; otherwise there is no pair to
					// price and the zero-results screen is shown.
					if (onflightResults != null && retflightResults != null && onflightResults.size() > 0 && retflightResults.size() > 0) {
						// Rate rules come from a nested JSON string inside the response and are
						// parsed separately.
						TopLevelRateRules topLevelRateRules = CleartripSerializer.deserialize(jsonV3Response.getJsons().getTopLevelRateRules(), TopLevelRateRules.class, "FlightsTwowayjsnv3ResultsActivity");
						buildRateRulesValues(topLevelRateRules);
						// Tabs are built before any list is shown; their global-layout callback
						// later clicks the all-airlines tab, which refreshes both lists again.
						addSplRTTabs();
						// The caches take the lists before any pruning or default filter, so later
						// filters start from every flight.
						cachedOnwardResults = onflightResults;
						cachedReturnResults = retflightResults;

						if (onflightResults == null || retflightResults == null) {
							b_book.setEnabled(false);
						}

						if (onflightResults == null || onflightResults.size() < 1) {
							sortOnwardTime.setEnabled(false);
							sortOnwardPrice.setEnabled(false);
						}
						if (retflightResults == null || retflightResults.size() < 1) {
							sortReturnTime.setEnabled(false);
							sortReturnPrice.setEnabled(false);
						}

						// Each leg gets a display name from the response's airline map, or its
						// carrier code when the map has no entry.
						for (Flight flight : onflightResults) {
							List<com.quanetia.android.model.flights.domestic.Leg> legList = flight.getLegs();

							for (com.quanetia.android.model.flights.domestic.Leg leg : legList) {
								if (airlineNames != null && jsonV3Response.getJsons().getAirline_names().containsKey(leg.getAc()))
									leg.setAname(jsonV3Response.getJsons().getAirline_names().get(leg.getAc()));
								else
									leg.setAname(leg.getAc());
							}
						}

						for (Flight flight : retflightResults) {
							List<com.quanetia.android.model.flights.domestic.Leg> legList = flight.getLegs();

							for (com.quanetia.android.model.flights.domestic.Leg leg : legList) {
								if (airlineNames != null && jsonV3Response.getJsons().getAirline_names().containsKey(leg.getAc()))
									leg.setAname(jsonV3Response.getJsons().getAirline_names().get(leg.getAc()));
								else
									leg.setAname(leg.getAc());
							}
						}

						// Copies keep the unpruned lists in case pruning removes everything.
						ArrayList<Flight> filfteerdOnflightList = new ArrayList<Flight>(onflightResults);
						ArrayList<Flight> filfteerdretflightList = new ArrayList<Flight>(retflightResults);
						// Drops flights with no "dfd" variant. When that empties a list, the
						// unpruned copy is shown instead and the fallback event is logged.
						onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
						retflightResults = removeFlightsNotHavingNormalfares(retflightResults);

						if (onflightResults != null && onflightResults.size() == 0) {
							onflightResults = filfteerdOnflightList;
							tagEventsForLocalytics(true);
						}

						if (retflightResults != null && retflightResults.size() == 0) {
							retflightResults = filfteerdretflightList;
							tagEventsForLocalytics(true);
						}

						//default nonstop filter logic here
						flightsFilter = new FlightsFilter();
						flightsFilter.setNonStop(true);
						flightsFilter.setFilterApplied(true);
						// After sorting by price, index 0 is the cheapest onward flight, which the
						// non-stop default must keep.
						AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
						Flight currentFlight = onflightResults.get(0);
						List<Flight> filteredOwardResults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedOnwardResults, false);
						// The non-stop filter stays only if it leaves at least getMinFlightCount
						// flights and still holds the cheapest flight, in each direction. For
						// example, with a minimum of 5, 8 non-stop onward flights including the
						// cheapest pass, and then the return side is checked the same way.
						if (filteredOwardResults != null && filteredOwardResults.size() >= PropertyUtil.getMinFlightCount(self) && filteredOwardResults.contains(currentFlight) && retflightResults != null) {
							AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
							List<Flight> filteredreturnResults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedReturnResults, true);
							Flight currentFlightReturn = retflightResults.get(0);
							// Only when the return side also passes are both filtered lists shown
							// and the filter icon marked as applied; a toast explains that the
							// default filter is on.
							if (filteredreturnResults != null && filteredreturnResults.size() >= PropertyUtil.getMinFlightCount(self) && filteredreturnResults.contains(currentFlightReturn)) {
								onflightResults = filteredOwardResults;
								retflightResults = filteredreturnResults;
								floatingActionButton.setImageResource(R.drawable.filter_floating_applied);
								String onwardFilterApplied = getString(R.string.default_toast_filters);
								CleartripUtils.showToastInBottom(FlightsTwoWayJsonV3ResultsActivity.this, onwardFilterApplied, true);
							} else {
								floatingActionButton.setImageResource(R.drawable.filter_floating);
							}
						} else {
							// The onward check failed, so the filter state is cleared and the
							// unfiltered lists stay.
							flightsFilter.setNonStop(false);
							flightsFilter.setFilterApplied(false);
							floatingActionButton.setImageResource(R.drawable.filter_floating);
						}

						onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
						// Marks price as the active sort in both directions, matching the
						// ascending price order set above.
						onSortRadioCheckedId = R.id.onwardPriceSort;
						retSortRadioCheckedId = R.id.returnPriceSort;
						onPriceSortSwitch = true;
						retPriceSortSwitch = true;
						listOnWard.setAdapter(onwardFlightAdapter);
						onwardFlightAdapter.notifyDataSetChanged();

						if (retflightResults != null) {
							returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
							AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
							listReturn.setAdapter(returnFlightAdapter);

							// The filter button is hidden while an airline tab is selected, since
							// tabs and the filter would narrow the same lists.
							boolean showFab = (isSplTabSelected) ? false : true;
							checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, floatingActionButton, fare_entry_lyt, fab_lyt, showFab);
						}


						listOnWard.setOnItemClickListener(this);
						listReturn.setOnItemClickListener(this);


						// Copy of the response's carrier-code to name map, later ordered by name
						// for the filter screen.
						airlines = new LinkedHashMap<String, String>(jsonV3Response.getJsons().getAirline_names());

						if (airlines.keySet().contains("S2") && airlines.keySet().contains("9W-K")) {// Drop "S2" when "9W-K" is also present
							airlines.remove("S2");
						}

						// Orders the airlines by name, then prices the pair at the current clicked
						// indexes.
						sortAirlineNames();
						updatePrice();
					} else {
						showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
					}
				} else {
					showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
				}
			} else {
				showServiceUnavailableScreen();
			}
			if (flag) {
				attrMap.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP.getEventName()));
				stopTrace(this, LocalyticsConstants.FLT_SRP.getEventName());
			}
		}
    }

    /**
     * Returns a new map of search attributes for analytics, including the deep-link URI as "dl",
     * the night count as "los " for round trips and the render time as "t". If anything throws,
     * the returned map is empty because the copy into map is the last step.
     */
    private HashMap<String, Object> getLogMap() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getLogMap", null);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
				SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
				flightsMap.put("dl", CleartripFlightUtils.buildAppIndexingUri(CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria), searchCriteria).toString());
				if (searchCriteria.isRoundTrip()) {
					// Nights are counted from departure to return, the return date being passed
					// first.
					flightsMap.put("los ", CleartripHotelUtils.getNumberOfNights(searchCriteria.getReturnDate(), searchCriteria.getDepartDate()));
				}
				flightsMap.put("lbf ", isLastBooked ? "y" : "n");
				flightsMap.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP.getEventName()));
				map.putAll(flightsMap);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			return map;
		}
    }


    /**
     * sort type based on the check ( Time or Price )
     */
    private void getSortingCriteria() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getSortingCriteria", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// Picks "p" when a price flag is set, otherwise "t" when a time flag is set,
			// separately per direction; with neither set the earlier value stays.
			if (onPriceAscending) {
				sortTypeCriteria = "p";
			} else if (onTimeAscending) {
				sortTypeCriteria = "t";
			}
			if (retPriceAscending) {
				sortTypeCriteriaRet = "p";
			} else if (retTimeAscending) {
				sortTypeCriteriaRet = "t";
			}
		}
    }


    /**
     * Returns a new list without the flights whose specialFare entry lacks a "dfd" variant; the
     * input list is not changed. An empty input gives an empty copy. Every flight must have a
     * specialFare entry, since get is used without a null check.
     */
    private List<Flight> removeFlightsNotHavingNormalfares(List<Flight> flightResults) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "removeFlightsNotHavingNormalfares", new Class[]{List.class});
		if (patch != null) {
			return (List<Flight>) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flightResults}).toPatchJoinPoint());
		} else {
			List<Flight> filteresFlightResult = new ArrayList<Flight>(flightResults);

			if (!filteresFlightResult.isEmpty()) {

				Iterator<Flight> it = filteresFlightResult.iterator();
				while (it.hasNext()) {
					Flight fts = it.next();
					if (!specialFare.get(fts.getFlightUniqueID()).containsKey("dfd")) {
						it.remove();
					}
				}
			} else {
				return filteresFlightResult;
			}
			return filteresFlightResult;
		}
    }

    /**
     * Builds the special round-trip tab row from the response's combo deals. It hides the row when
     * there are none. Otherwise it adds an all-airlines tab first and one tab per deal in
     * ascending price order, each with a click handler that recolours the row and refreshes both
     * lists.
     */
    @SuppressLint("NewApi")
    private void addSplRTTabs() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "addSplRTTabs", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// A missing combo-deal list hides the row just like an empty one.
			if (jsonV3Response.getJsons() != null && jsonV3Response.getJsons().getComboDealList() != null) {
				if (jsonV3Response.getJsons().getComboDealList().size() == 0) {
					splrtView.setVisibility(View.GONE);
				} else {
					splrtView.setVisibility(View.VISIBLE);
					splrtLL.removeAllViews();

					List<ComboDeals> comboDeals1 = new ArrayList<ComboDeals>();
					// The all-airlines tab is a synthetic ComboDeals with only its name set, so it
					// carries no price.
					ComboDeals comboDealAll = new ComboDeals();
					comboDealAll.setAl(getString(R.string.all_airline));
					comboDeals1.add(comboDealAll);

					// Sorts the response's own list in place by price parsed as a number;
					// updateUIOnChangeOfSplRT later scans the same list for the selected deal.
					Collections.sort(jsonV3Response.getJsons().getComboDealList(), new Comparator<ComboDeals>() {
						@Override
						public int compare(ComboDeals c1, ComboDeals c2) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{ComboDeals.class, ComboDeals.class});
							if (patch != null) {
								return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{c1, c2}).toPatchJoinPoint()));
							}
							return Double.valueOf(c1.getPr()).compareTo(Double.valueOf(c2.getPr()));
						}
					});

					comboDeals1.addAll(jsonV3Response.getJsons().getComboDealList());

					for (ComboDeals comboDeal : comboDeals1) {
						View tc2 = null;
						LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						tc2 = vi.inflate(R.layout.list_item_flights_splrt, null);

						TextView tv1 = (TextView) tc2.findViewById(R.id.splrtFlightName);
						TextView tv2 = (TextView) tc2.findViewById(R.id.splrtDiscountAmt);

						// The all-airlines tab shows only its name; its price label is hidden.
						if (comboDeal.getAl().equals(getString(R.string.all_airline))) {
							tv1.setText(comboDeal.getAl());
							tv2.setVisibility(View.GONE);
						} else {

							// An empty actual price is stored back as "0" so the parse below
							// cannot fail on it.
							if (TextUtils.isEmpty(comboDeal.getActualPrice())) {
								comboDeal.setActualPrice("0");
							}
							// The label shows the deal price when it is below the actual price or
							// when the actual price is 0, else the actual price. For example,
							// actual 5000 and deal 4500 show 4500; actual 4000 and deal 4500 show
							// 4000.
							double diffPrice = Double.parseDouble(comboDeal.getActualPrice()) - Double.parseDouble(comboDeal.getPr());
							tv1.setText(comboDeal.getAirlineName());
							if (diffPrice > 0) {
								tv2.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboDeal.getPr())));
							} else {
								if (Double.valueOf(comboDeal.getActualPrice()) == 0d) {
									tv2.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboDeal.getPr())));

								} else {
									tv2.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboDeal.getActualPrice())));
								}
							}
						}

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 15, 0);

						tc2.setLayoutParams(params);

						// The tag identifies the tab: clicks read it into selectedSplRtTab and the
						// recolour loop matches children by it.
						tc2.setTag(comboDeal.getAl());

						tc2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", new Class[]{View.class});
								if (patch != null) {
									patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
								} else {
									LinearLayout mt = (LinearLayout) v.getParent();
									// The click is logged unless the tag equals "All airlines",
									// ignoring case.
									selectedSplRtTab = v.getTag().toString();
                            /* Localytics begins */
									if (!selectedSplRtTab.equalsIgnoreCase("All airlines")) {
										HashMap<String, Object> map = new HashMap<>();
										map.put("airline", selectedSplRtTab);
										addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_RTTAB_CLICKED, map, appRestoryedBySystem);
									}
                            /*Localytics ends*/

									for (int i = 0; i < mt.getChildCount(); i++) {
										// The clicked tab is white and the others half-opaque
										// white, so exactly one tab looks selected.
										if (mt.getChildAt(i).getTag().toString().equals(v.getTag().toString())) {
											((TextView) mt.getChildAt(i).findViewById(R.id.splrtFlightName)).setTextColor(getResources().getColor(android.R.color.white));
											((TextView) mt.getChildAt(i).findViewById(R.id.splrtDiscountAmt)).setTextColor(getResources().getColor(android.R.color.white));
										} else {
											((TextView) mt.getChildAt(i).findViewById(R.id.splrtFlightName)).setTextColor(getResources().getColor(R.color.white_50_opacity));
											((TextView) mt.getChildAt(i).findViewById(R.id.splrtDiscountAmt)).setTextColor(getResources().getColor(R.color.white_50_opacity));
										}
										// The last tab hides its divider so the row does not end
										// with a separator.
										if (i == (mt.getChildCount() - 1)) {
											mt.getChildAt(i).findViewById(R.id.splrt_divider).setVisibility(View.GONE);
										} else {
											mt.getChildAt(i).findViewById(R.id.splrt_divider).setVisibility(View.VISIBLE);
										}
									}
									updateUIOnChangeOfSplRT();
								}
							}

						});

						splrtLL.addView(tc2);
					}

					// Waits until the first deal tab has been measured, then gives the
					// all-airlines tab the same height. It clicks that tab once to set the initial
					// lists and removes itself. A deal tab always exists here because the deal
					// list is non-empty.
					splrtLL.getChildAt(1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {

							Patch patch = HanselCrashReporter.getPatch(getClass(), "onGlobalLayout", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
							} else {
								if (splrtLL.getChildAt(1).getViewTreeObserver().isAlive()) {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, splrtLL.getChildAt(1).getMeasuredHeight());
									params.setMargins(0, 0, 15, 0);


									splrtLL.getChildAt(0).setLayoutParams(params);
									splrtLL.getChildAt(0).performClick();

									// removeOnGlobalLayoutListener exists from API 16; older
									// releases use the deprecated name.
									if (Build.VERSION.SDK_INT >= 16) {
										splrtLL.getChildAt(1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
									} else {
										splrtLL.getChildAt(1).getViewTreeObserver().removeGlobalOnLayoutListener(this);
									}
								}
							}
						}
					});
				}
			} else {
				splrtView.setVisibility(View.GONE);
			}
		}
    }

    // Refreshes both lists when the special round-trip tab changes
    private void updateUIOnChangeOfSplRT() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "updateUIOnChangeOfSplRT", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// All-airlines tab: the lists go back to the caches minus flights without "dfd",
			// falling back to the unpruned cache for a direction that would be left empty.
			if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
				isSplTabSelected = false;
				onflightResults = cachedOnwardResults;
				retflightResults = cachedReturnResults;
				onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
				if (onflightResults.size() == 0) {
					onflightResults = cachedOnwardResults;
				}
				retflightResults = removeFlightsNotHavingNormalfares(retflightResults);
				if (retflightResults.size() == 0) {
					retflightResults = cachedReturnResults;
				}
			} else {
				isSplTabSelected = true;
				// Airline tab: the set holds the tab name plus any comma-separated codes
				// configured for it. For example, codes "A,B" give a set of three, and two or more
				// entries switch on the multi-airline check.
				airlineNames = new HashSet<String>();
				airlineNames.add(selectedSplRtTab);

				String airLineCodes = PropertyUtil.getSplrtFilters(self).get(selectedSplRtTab);
				if (!TextUtils.isEmpty(airLineCodes)) {
					String[] airLineCodeArr = airLineCodes.split(",");
					airlineNames.addAll(new HashSet<String>(Arrays.asList(airLineCodeArr)));
				}
				boolean isMultiAirlineCheck = airlineNames.size() >= 2 ? true : false;


				// The airline filter keeps a copy; if the multi-airline filter then empties the
				// list, that copy is shown instead.
				onflightResults = FilterResultsImpl.applyAirlineFilter(cachedOnwardResults, airlineNames);
				ArrayList<Flight> onwardFullResults = new ArrayList<Flight>(onflightResults);
				onflightResults = FilterResultsImpl.applyMultiAirlineFilterDomestic(onflightResults, true, isMultiAirlineCheck);
				if (onflightResults.size() == 0) {
					onflightResults = new ArrayList<Flight>(onwardFullResults);
				}
				retflightResults = FilterResultsImpl.applyAirlineFilter(cachedReturnResults, airlineNames);
				ArrayList<Flight> returnFullResults = new ArrayList<Flight>(retflightResults);
				retflightResults = FilterResultsImpl.applyMultiAirlineFilterDomestic(retflightResults, true, isMultiAirlineCheck);
				if (retflightResults.size() == 0) {
					retflightResults = new ArrayList<Flight>(returnFullResults);

				}
			}


			// Both adapters are replaced, so any earlier selection highlight is dropped and both
			// indexes restart at 0.
			onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
			listOnWard.setAdapter(onwardFlightAdapter);
			onwardFlightAdapter.notifyDataSetChanged();

			returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
			listReturn.setAdapter(returnFlightAdapter);

			boolean showFab = (isSplTabSelected) ? false : true;
			checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, floatingActionButton, fare_entry_lyt, fab_lyt, showFab);

			returnFlightAdapter.notifyDataSetChanged();

			onwardClickedIndex = 0;
			returnClickedIndex = 0;

			// Sorts onward by price for every tab. The all-airlines path then re-sorts inside
			// filterResults, and airline tabs re-sort by the active radio below.
			AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
			if (!selectedSplRtTab.equals(getString(R.string.all_airline))) {

				ComboDeals comboD = null;
				// Finds the deal for this tab; its onward and return flight numbers say which rows
				// to preselect.
				for (ComboDeals comboDeal : jsonV3Response.getJsons().getComboDealList()) {
					if (comboDeal.getAl().equals(selectedSplRtTab)) {
						comboD = comboDeal;
						break;
					}
				}

				// Re-sorts by the active radio while keeping its direction. Flipping the flag and
				// flipping it back leaves it unchanged, and the list is reversed only when it was
				// showing descending.
				if (onSortRadioCheckedId == R.id.onwardTimeSort) {
					AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
					onTimeAscending = !onTimeAscending;
					if (onTimeAscending) {
						onTimeAscending = false;
					} else {
						Collections.reverse(onflightResults);
						onTimeAscending = true;
					}
				} else if (onSortRadioCheckedId == R.id.onwardPriceSort) {
					AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
					onPriceAscending = !onPriceAscending;
					if (onPriceAscending) {
						onPriceAscending = false;
					} else {
						Collections.reverse(onflightResults);
						onPriceAscending = true;
					}
				}

				onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
				listOnWard.setAdapter(onwardFlightAdapter);

				if (comboD == null || TextUtils.isEmpty(comboD.getOfn()) || TextUtils.isEmpty(comboD.getRfn())) {
					if (onflightResults.size() > 0)
						onwardClickedIndex = 0;
				} else {
					// Preselects the deal's onward flight; a row index equal to the list size
					// means no match, and the first row is used.
					getIndexOfOnwardFlight(comboD);
					if (onwardClickedIndex >= onflightResults.size()) {
						onwardClickedIndex = 0;
					}

				}
				// The code-driven onward click rebuilds the return list with special fares, but
				// the set flag holds back the price update until the return click below.
				onwardPrmItemClick = true;
				listOnWard.performItemClick(null, onwardClickedIndex, listOnWard.getItemIdAtPosition(onwardClickedIndex));

				if (retSortRadioCheckedId == R.id.returnTimeSort) {
					AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
					retTimeAscending = !retTimeAscending;

					if (retTimeAscending) {
						retTimeAscending = false;
					} else {
						Collections.reverse(retflightResults);
						retTimeAscending = true;
					}
				} else if (retSortRadioCheckedId == R.id.returnPriceSort) {
					AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
					retPriceAscending = !retPriceAscending;

					if (retPriceAscending) {
						retPriceAscending = false;
					} else {
						Collections.reverse(retflightResults);
						retPriceAscending = true;
					}
				}

				returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
				listReturn.setAdapter(returnFlightAdapter);

				if (comboD == null || TextUtils.isEmpty(comboD.getOfn()) || TextUtils.isEmpty(comboD.getRfn())) {
					if (retflightResults.size() > 0)
						returnClickedIndex = 0;
				} else {
					getIndexOfReturnFlight(comboD);
					if (returnClickedIndex >= retflightResults.size()) {
						returnClickedIndex = 0;
					}
				}

				// The return click is flagged so onItemClick scrolls both lists to the chosen
				// rows, and with the onward flag cleared it runs the combinability check and
				// updatePrice.
				onwardPrmItemClick = false;
				returnPrmItemClick = true;

				listReturn.performItemClick(null, returnClickedIndex, returnClickedIndex);
			} else {
				// All-airlines tab: current filters are reapplied to the restored lists and the
				// first pair is priced.
				filterResults();
				updatePrice();
			}
		}
    }

    /**
     * Sets onwardClickedIndex to the first onward row whose "$"-joined flight numbers equal the
     * deal's onward numbers, or to the list size when none match.
     */
    private void getIndexOfOnwardFlight(ComboDeals comboD) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getIndexOfOnwardFlight", new Class[]{ComboDeals.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{comboD}).toPatchJoinPoint());
		} else {
			onwardClickedIndex = 0;
			for (Flight flight : onflightResults) {
				if (getListOfFlightNoFromFlight(flight).equals(comboD.getOfn())) {
					break;
				}
				onwardClickedIndex++;
			}
		}
    }

    /**
     * Same scan on the return list against the deal's return flight numbers; no match leaves
     * returnClickedIndex equal to the list size.
     */
    private void getIndexOfReturnFlight(ComboDeals comboD) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getIndexOfReturnFlight", new Class[]{ComboDeals.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{comboD}).toPatchJoinPoint());
		} else {
			returnClickedIndex = 0;
			for (Flight flight : retflightResults) {
				if (getListOfFlightNoFromFlight(flight).equals(comboD.getRfn())) {
					break;
				}

				returnClickedIndex++;
			}
		}

    }

    /**
     * Replaces attrMap with a fresh log map. A true argument logs the pruning-fallback event with
     * the search criteria attached; false logs the results-viewed event.
     */
    public void tagEventsForLocalytics(boolean filterError) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "tagEventsForLocalytics", new Class[]{boolean.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{filterError}).toPatchJoinPoint());
		} else {
			attrMap = getLogMap();
			if (filterError) {
				attrMap.put("search_criteria", mPreferencesManager.getSearchCriteria().toString());
				addEventsToLogs(LocalyticsConstants.EXCEPTION_FLIGHTS_RT_INDEXOUTOFBOUNDS, attrMap, appRestoryedBySystem);
			} else {
				addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, appRestoryedBySystem);
			}
		}
    }

    /**
     * Enables the lists, book button, sort radios and filter button and registers this activity as
     * their click listener. It also checks both price radios to match the default price order.
     */
    public void initListeners() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "initListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			listReturn.setEnabled(true);
			listOnWard.setEnabled(true);
			b_book.setClickable(true);
			b_book.setOnClickListener(this);
			sortOnwardTime.setClickable(true);
			sortOnwardPrice.setClickable(true);
			sortOnwardTime.setOnClickListener(this);
			sortOnwardPrice.setOnClickListener(this);
			sortReturnTime.setClickable(true);
			sortReturnPrice.setClickable(true);
			sortReturnTime.setOnClickListener(this);
			sortReturnPrice.setOnClickListener(this);
			sortOnwardPrice.setChecked(true);
			sortReturnPrice.setChecked(true);
			floatingActionButton.setClickable(true);
			floatingActionButton.setOnClickListener(this);
		}
    }

    /**
     * Only disables the lists and makes the controls unclickable during loading; registered
     * listeners stay and come back into use through initListeners.
     */
    public void removeAllListeners() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "removeAllListeners", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			listReturn.setEnabled(false);
			listOnWard.setEnabled(false);
			b_book.setClickable(false);
			sortOnwardTime.setClickable(false);
			sortOnwardPrice.setClickable(false);
			sortReturnTime.setClickable(false);
			sortReturnPrice.setClickable(false);
			floatingActionButton.setClickable(false);
		}
    }

    // Sorts the airlines by name in ascending order
    public void sortAirlineNames() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "sortAirlineNames", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// Sorting works on a copy of the entries, so an exception inside compare leaves
			// airlines unchanged. For example, names "Zeta" and "Alpha" reinsert with "Alpha"
			// first, and the LinkedHashMap keeps that order.
			List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(airlines.entrySet());
			try {
				Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
					@Override
					public int compare(Map.Entry<String, String> f1, Map.Entry<String, String> f2) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "a", new Class[]{Map.Entry.class, Map.Entry.class});
						if (patch != null) {
							return Conversions.intValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{f1, f2}).toPatchJoinPoint()));
						}
						return f1.getValue().compareTo(f2.getValue());
					}
				});
				// The map is cleared and refilled so that its iteration order follows the sorted
				// names.
				airlines.clear();
				for (Map.Entry<String, String> entry : list) {
					airlines.put(entry.getKey(), entry.getValue());
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
    }

    // Applies the stop, time and airline filters
    private List<Flight> filterFlightsResults(List<Flight> lflights, List<Integer> timings) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "filterFlightsResults", new Class[]{List.class, List.class});
		if (patch != null) {
			return (List<Flight>) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{lflights, timings}).toPatchJoinPoint());
		} else {
			List<Flight> flight = lflights;
			// Applies the stop filter, the time filter with the given slots, then the airline
			// filter and the multi-airline filter from flightsFilter. The caller passes the
			// departure slots for onward flights and the arrival slots for return flights.
			flight = FilterResultsImpl.applyStopFilter(flight, flightsFilter.isNonStop());
			flight = FilterResultsImpl.applyTimeFilter(flight, timings);
			if (airlineNames.size() > 0) {
				List<String> alldata = new ArrayList<String>();
				alldata.addAll(airlineNames);
				String airLineswithAn = null;
				airLineswithAn = "Airlines<" + alldata.get(0);
				for (int i = 1; i < alldata.size(); i++) {
					airLineswithAn += "/" + alldata.get(i);
				}

				String fltCriteria = airLineswithAn + ">";

			}

			flight = FilterResultsImpl.applyMultiAirlineFilterDomestic(FilterResultsImpl.applyAirlineFilter(flight, flightsFilter.getAirlineNames()), flightsFilter.isMultiAirline(), false);
			return flight;
		}
    }

    /**
     * Handles row taps, real or code-driven, in both lists. On an airline tab, a tap in one list
     * rebuilds the other with the fares that pair with the tapped flight. Unless
     * onwardPrmItemClick is set, it then checks the pair can be combined and reprices, or shows a
     * toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onItemClick", new Class[]{AdapterView.class, View.class, int.class, long.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{parent, view, new Integer(position), new Long(id)}).toPatchJoinPoint());
		} else {
			if (parent.getId() == R.id.list_domestic_onward) {
				onwardClickedIndex = position;
				onwardFlightAdapter.setSelectedPosition(onwardClickedIndex);
				onwardFlightAdapter.notifyDataSetChanged();
				if (isSplTabSelected) {
					// The return list's scroll position is saved, because replacing its adapter
					// would scroll it back to the top.
					int firstPosition = listReturn.getFirstVisiblePosition();
					try {
						Flight currentFlight = onflightResults.get(onwardClickedIndex);
						// Each return row is replaced by its variant for the tapped onward flight,
						// so prices shown are those valid with that choice.
						retflightResults = updateFlightResultsWithSplFares(retflightResults, currentFlight);
						returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
						listReturn.setAdapter(returnFlightAdapter);
						boolean showFab = (isSplTabSelected) ? false : true;
						checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, floatingActionButton, fare_entry_lyt, fab_lyt, showFab);
						returnFlightAdapter.setSelectedPosition(returnClickedIndex);
					} catch (Exception e) {
						Crashlytics.log(android.util.Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
						CleartripUtils.handleException(e);
					}
					try {
						listReturn.setSelection(firstPosition);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

				}
			} else if (parent.getId() == R.id.list_domestic_return) {
				returnClickedIndex = position;
				returnFlightAdapter.setSelectedPosition(returnClickedIndex);
				returnFlightAdapter.notifyDataSetChanged();
				// A code-driven return click scrolls the return list to the chosen row; user taps
				// leave the scroll as it is.
				if (returnPrmItemClick) {
					listReturn.setSelection(position);
				}

				if (isSplTabSelected) {

					try {
						// Guards against a stale index after the list shrank, since
						// updateUIOnChangeOfSplRT can set an index equal to the size when no row
						// matched.
						if (retflightResults.size() > returnClickedIndex) {
							Flight currentFlight = retflightResults.get(returnClickedIndex);

							onflightResults = updateFlightResultsWithSplFares(onflightResults, currentFlight);
							onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
							listOnWard.setAdapter(onwardFlightAdapter);
							onwardFlightAdapter.setSelectedPosition(onwardClickedIndex);
							// Only a code-driven click scrolls the onward list to its chosen row;
							// a user tap keeps the current scroll position.
							if (returnPrmItemClick)
								listOnWard.smoothScrollToPosition(onwardClickedIndex);
							int index = listOnWard.getFirstVisiblePosition();

							listOnWard.setSelection(index);
						}
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}

				// The flag serves one click only.
				returnPrmItemClick = false;
			}
			// Skipped during the code-driven onward click of a tab change, where the following
			// return click does the pricing.
			if (!onwardPrmItemClick) {

				if (checkPriceIsCombinable()) {
					updatePrice();
				} else {
					Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
				}
			}
		}
    }


    /**
     * Returns false, with a toast, when departure and return fall on the same calendar day and the
     * return leaves less than 31 minutes after the onward flight lands. Times are the onward
     * flight's last-leg arrival and the return flight's first-leg departure, each added to that
     * day. A parse failure is handled and leaves the result true.
     */
    public boolean isSameDayTripValid() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "isSameDayTripValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		} else {
			boolean valid = true;
			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(mPreferencesManager.getSearchCriteria().getDepartDate());
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(mPreferencesManager.getSearchCriteria().getReturnDate());

			try {
				if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
					SimpleDateFormat formatter = DateUtils.ddMMyyyyHHmmSlashSeparated;
					// Each time string is appended to the humanized date and parsed with
					// ddMMyyyyHHmmSlashSeparated; both clicked items must already be set by
					// updatePrice.
					Date depart_date = formatter.parse(DateUtils.humanizeDate(cal1.getTime()) + " " + clickedOnWardItem.getLegs().get(clickedOnWardItem.getLegs().size() - 1).getA());
					Date return_date = formatter.parse(DateUtils.humanizeDate(cal2.getTime()) + " " + clickedReturnItem.getLegs().get(0).getDp());


					long diff = return_date.getTime() - depart_date.getTime();

					// diff is in milliseconds, turned into whole minutes by integer division.
					// Arrival 10:00 and return 10:20 gives 20, so the short-gap toast shows; 90
					// seconds gives 1 and any negative diff also counts as overlap.
					if (diff / (60 * 1000) <= 1) {
						Toast.makeText(self, "Hey, these flights overlap, please change the selection", Toast.LENGTH_SHORT).show();
						valid = false;
					} else if (diff / (60 * 1000) <= 30) {
						Toast.makeText(self, "Hey, these flights have less than 30 minutes between departure/arrival time", Toast.LENGTH_SHORT).show();
						valid = false;
					} else {
						valid = true;
					}
				}
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
			}
			return valid;
		}
    }

    /**
     * Decides whether the selected pair can be booked together, using the "dfd" and flight-number
     * keys in specialFare. Multi-airline pairs need "dfd" on both sides, and GDS pairs need, per
     * side, a special fare keyed by the other's numbers or a "dfd". Other pairs fail only when the
     * onward carrier is not a combo-fare airline, not both sides have "dfd" and not both have
     * matching special keys.
     */
    public boolean checkPriceIsCombinable() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "checkPriceIsCombinable", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		} else {
			boolean combinable = true;
			// Reads both lists at the clicked indexes, so an index equal to a list's size makes
			// get throw; callers reset indexes after each rebuild.
			Flight onwardFlight = onflightResults.get(onwardClickedIndex);
			Flight returnFlight = retflightResults.get(returnClickedIndex);

			if (CleartripUtils.isMultipleAirlineDomestic(onwardFlight, true) || CleartripUtils.isMultipleAirlineDomestic(returnFlight, true)) {
				if (!(specialFare.get(onwardFlight.getFlightUniqueID()).containsKey("dfd")) || !(specialFare.get(returnFlight.getFlightUniqueID()).containsKey("dfd"))) {
					combinable = false;
				} else {
					combinable = true;
				}
			} else if (CleartripUtils.isGds(onwardFlight) && CleartripUtils.isGds(returnFlight)) {
				String onwardFlightNum = getListOfFlightNoFromFlight(onwardFlight);
				String returnFlightNum = getListOfFlightNoFromFlight(returnFlight);
				Flight specialOnwardFlight = specialFare.get(onwardFlight.getFlightUniqueID()).get(returnFlightNum);
				Flight specialReturnFlight = specialFare.get(returnFlight.getFlightUniqueID()).get(onwardFlightNum);

				if ((specialOnwardFlight == null && !specialFare.get(onwardFlight.getFlightUniqueID()).containsKey("dfd")) || (specialReturnFlight == null && !specialFare.get(returnFlight.getFlightUniqueID()).containsKey("dfd")))
					combinable = false;
				else
					combinable = true;
			} else if (!(PropertyUtil.getComboFareAirlines(self).contains(onwardFlight.getLegs().get(0).getAc())) && !(specialFare.get(onwardFlight.getFlightUniqueID()).containsKey("dfd") && specialFare.get(returnFlight.getFlightUniqueID()).containsKey("dfd")) && !(specialFare.get(onwardFlight.getFlightUniqueID()).containsKey(getListOfFlightNoFromFlight(returnFlight)) && specialFare.get(returnFlight.getFlightUniqueID()).containsKey(getListOfFlightNoFromFlight(onwardFlight))))
				combinable = false;
			else
				combinable = true;
			return combinable;
		}
    }


    /**
     * Returns a new list of the same size and order in which each flight is replaced by its best
     * variant for the clicked flight of the other direction. The clicked flight's "$"-joined
     * numbers are the lookup key in each row's specialFare map.
     */
    private List<Flight> updateFlightResultsWithSplFares(List<Flight> flightResults, Flight clickedFlight) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "updateFlightResultsWithSplFares", new Class[]{List.class, Flight.class});
		if (patch != null) {
			return (List<Flight>) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flightResults, clickedFlight}).toPatchJoinPoint());
		} else {
			List<Flight> filteresFlightResult = new ArrayList<Flight>();
			for (Flight flight : flightResults) {
				Map<String, Flight> splRtFlight = specialFare.get(flight.getFlightUniqueID());
				String clickedFlightNo = getListOfFlightNoFromFlight(clickedFlight);


				// GDS clicked flight: use the special keyed by its numbers, else "dfd", else the
				// flight itself.
				if (CleartripUtils.isGds(clickedFlight)) {
					Flight splFlight = splRtFlight.get(clickedFlightNo);

					if (splFlight != null) {
						filteresFlightResult.add(splFlight);
					} else {
						if (specialFare.get(flight.getFlightUniqueID()).containsKey("dfd")) {
							filteresFlightResult.add(specialFare.get(flight.getFlightUniqueID()).get("dfd"));
						} else {
							filteresFlightResult.add(flight);
						}
					}
				} else {
					Flight flightSpl = specialFare.get(flight.getFlightUniqueID()).get(clickedFlightNo);


					// Combo-fare carrier: the cheaper of the special and "dfd" wins, with ties
					// going to "dfd". For example, "dfd" 4000 and special 3800 give the special; a
					// special alone is used, and with neither the flight stays.
					if (PropertyUtil.getComboFareAirlines(self).contains(clickedFlight.getLegs().get(0).getAc())) {
						Flight specialFlight = specialFare.get(flight.getFlightUniqueID()).get("dfd");
						if (specialFlight == null && flightSpl != null) {
							filteresFlightResult.add(flightSpl);
						} else if (flightSpl != null && Double.valueOf(specialFlight.getPr()) > Double.valueOf(flightSpl.getPr())) {
							filteresFlightResult.add(flightSpl);
						} else if (specialFlight != null) {
							filteresFlightResult.add(specialFlight);
						} else {
							filteresFlightResult.add(flight);
						}
					} else {
						// Other carriers: the special if present, else "dfd", else the flight
						// itself.
						if (flightSpl != null)
							filteresFlightResult.add(flightSpl);
						else {
							if (specialFare.get(flight.getFlightUniqueID()).get("dfd") != null) {
								filteresFlightResult.add(specialFare.get(flight.getFlightUniqueID()).get("dfd"));
							} else
								filteresFlightResult.add(flight);
						}
					}
				}

			}
			return filteresFlightResult;
		}
    }

    /**
     * Dispatches taps by view id: book, filter button, the four sort radios and the fare-calendar
     * entry. Any exception is logged and replaced by the service-unavailable screen.
     */
    @Override
    public void onClick(View v) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onClick", new Class[]{View.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
		} else {
			try {
				int id = v.getId();
				// Built before the dispatch, so every branch logs with the same search attributes.
				HashMap<String, Object> map = getLogMap();
				if (id == R.id.bookBtn) {
					// Booking needs the pair to be combinable and, on same-day trips, far enough
					// apart; isSameDayTripValid shows its own toast on failure.
					if (checkPriceIsCombinable()) {
						if (isSameDayTripValid()) {
							bookRoundTripFlight();
							startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
							addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, map, appRestoryedBySystem);

						}
					} else {
						Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
					}
				} else if (id == R.id.filterFAB) {
					// The current filter travels to the filter screen, whose result returns with
					// FLIGHTS_FILTER_RESULT and is handled in onActivityResult.
					Intent i = new Intent(FlightsTwoWayJsonV3ResultsActivity.this, FlightsFilterActivity.class);
					i.putExtra("FlightsFilter", flightsFilter);
					startActivityForResult(i, FLIGHTS_FILTER_RESULT);
				} else if (id == R.id.onwardTimeSort) {
					// Trace: tapping time from another sort forces onTimeAscending to true, which
					// gives ascending order and sets it to false. A second tap sees false,
					// reverses to descending and sets it back to true.
					onTimeSortSwitch = (onSortRadioCheckedId == R.id.onwardTimeSort);
					onSortRadioCheckedId = R.id.onwardTimeSort;

					AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
					if (onTimeSortSwitch == false)
						onTimeAscending = true;
					if (!onTimeAscending) {
						sortOnwardTime.setText(getString(R.string.time) + " " + Html.fromHtml("&darr;"));
						sortOnwardPrice.setText(getString(R.string.price));
						Collections.reverse(onflightResults);
						onTimeAscending = true;
					} else {
						onTimeAscending = false;
						sortOnwardTime.setText(getString(R.string.time) + " " + Html.fromHtml("&uarr;"));
						sortOnwardPrice.setText(getString(R.string.price));
					}
					sortOnwardTime.setTextColor(getResources().getColor(R.color.black));
					sortOnwardPrice.setTextColor(getResources().getColor(R.color.primary_blue));

					// A fresh adapter with row 0 selected, matching onwardClickedIndex reset to 0,
					// before the pair is repriced.
					onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
					listOnWard.setAdapter(onwardFlightAdapter);
					onwardFlightAdapter.setSelectedPosition(0);
					onwardFlightAdapter.notifyDataSetChanged();
					onwardClickedIndex = 0;
					updatePrice();
					map.put("sort", "onward_time");
					addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, map, appRestoryedBySystem);

				} else if (id == R.id.onwardPriceSort) {
					// Same toggle as time, on price: the first tap shows ascending and each repeat
					// tap reverses the order and flips the arrow.
					onPriceSortSwitch = (onSortRadioCheckedId == R.id.onwardPriceSort);
					onSortRadioCheckedId = R.id.onwardPriceSort;


					AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
					if (onPriceSortSwitch == false)
						onPriceAscending = true;

					if (!onPriceAscending) {
						sortOnwardPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
						sortOnwardTime.setText(getString(R.string.time));
						Collections.reverse(onflightResults);
						onPriceAscending = true;
					} else {

						sortOnwardPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
						onPriceAscending = false;
						sortOnwardTime.setText(getString(R.string.time));
					}
					sortOnwardTime.setTextColor(getResources().getColor(R.color.primary_blue));
					sortOnwardPrice.setTextColor(getResources().getColor(R.color.black));
					onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
					listOnWard.setAdapter(onwardFlightAdapter);
					onwardFlightAdapter.setSelectedPosition(0);
					onwardFlightAdapter.notifyDataSetChanged();


					onwardClickedIndex = 0;
					updatePrice();
					map.put("sort", "onward_price");
					addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, map, appRestoryedBySystem);
				} else if (id == R.id.returnTimeSort) {
					// Same toggle for the return time sort; the return adapter is replaced and
					// returnClickedIndex reset before repricing.
					retTimeSortSwitch = (retSortRadioCheckedId == R.id.returnTimeSort);
					retSortRadioCheckedId = R.id.returnTimeSort;

					AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
					if (retTimeSortSwitch == false)
						retTimeAscending = true;
					if (!retTimeAscending) {
						sortReturnTime.setText(getString(R.string.time) + " " + Html.fromHtml("&darr;"));
						Collections.reverse(retflightResults);
						retTimeAscending = true;
						sortReturnPrice.setText(getString(R.string.price));

					} else {
						sortReturnTime.setText(getString(R.string.time) + " " + Html.fromHtml("&uarr;"));
						retTimeAscending = false;
						sortReturnPrice.setText(getString(R.string.price));
					}
					sortReturnTime.setTextColor(getResources().getColor(R.color.black));
					sortReturnPrice.setTextColor(getResources().getColor(R.color.primary_blue));

					returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
					listReturn.setAdapter(returnFlightAdapter);

					boolean showFab = (isSplTabSelected) ? false : true;
					checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, floatingActionButton, fare_entry_lyt, fab_lyt, showFab);

					returnFlightAdapter.setSelectedPosition(0);
					returnClickedIndex = 0;
					updatePrice();
					map.put("sort", "return_time");
					addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, map, appRestoryedBySystem);
				} else if (id == R.id.returnPriceSort) {
					// Same toggle for the return price sort.
					retPriceSortSwitch = (retSortRadioCheckedId == R.id.returnPriceSort);
					retSortRadioCheckedId = R.id.returnPriceSort;

					AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
					if (retPriceSortSwitch == false)
						retPriceAscending = true;
					if (!retPriceAscending) {
						sortReturnPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
						Collections.reverse(retflightResults);
						retPriceAscending = true;
						sortReturnTime.setText(getString(R.string.time));

					} else {
						sortReturnPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
						retPriceAscending = false;
						sortReturnTime.setText(getString(R.string.time));
					}
					sortReturnTime.setTextColor(getResources().getColor(R.color.primary_blue));
					sortReturnPrice.setTextColor(getResources().getColor(R.color.black));
					returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
					listReturn.setAdapter(returnFlightAdapter);

					boolean showFab = (isSplTabSelected) ? false : true;
					checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, floatingActionButton, fare_entry_lyt, fab_lyt, showFab);

					returnFlightAdapter.setSelectedPosition(0);
					returnClickedIndex = 0;
					updatePrice();
					map.put("sort", "return_price");
					addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, map, appRestoryedBySystem);
				} else if (id == R.id.fare_calendar_lyt_entry) {
					// Picking a day in the calendar closes the sheet and runs refereshDate with
					// that year, month and day.
					CleartripFareCalender cl = new CleartripFareCalender(FlightsTwoWayJsonV3ResultsActivity.this, mPreferencesManager, mapFareEvent, mapFare, mapFare.get("lowest_fare0"), mapFare.get("lowest_fare1"), mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {
						@Override
						public void onItemClicked(int year, int month, int day) {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClicked", new Class[]{int.class, int.class, int.class});
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(year), new Integer(month), new Integer(day)}).toPatchJoinPoint());
							} else {
								ctBottomSheetDialog.dismiss();
								refereshDate(year, month, day);
							}
						}
					});
					// The sheet opens only with fare data; setFareCalendarEntryPointLayout
					// registers this click only in that case.
					if (!mapFare.isEmpty()) {
						ctBottomSheetDialog.setContentView(cl);
						ctBottomSheetDialog.setPeekHeight((int) CleartripUtils.getScreenHeightTwoThird(getWindowManager().getDefaultDisplay()));
						ctBottomSheetDialog.show();
					}
				}
			} catch (Exception e) {
				Crashlytics.log(android.util.Log.ERROR, "FlightsTwoWayJsonV3ResultsActivity ", "OnClick Error");
				CleartripUtils.handleException(e);
				showServiceUnavailableScreen();
			}
		}
    }

    /**
     * Posts the itinerary request for the selected pair. It builds parameters from the search and
     * both flights with "out_" and "ret_" prefixes, stores both flights serialized in preferences
     * and shows a progress dialog. ItineraryHandler then handles the response.
     */
    public void bookRoundTripFlight() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "bookRoundTripFlight", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			// Uses the items chosen by updatePrice, which may be "dfd" or special variants rather
			// than the rows the lists show.
			postOnwardParams = CleartripUtils.addFlightParams(clickedOnWardItem, "out_");
			postReturnParams = CleartripUtils.addFlightParams(clickedReturnItem, "ret_");

			iteneraryParams.putAll(CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria()));
			iteneraryParams.putAll(postOnwardParams);
			iteneraryParams.putAll(postReturnParams);
			mPreferencesManager.setOnWardClickedFlight(CleartripSerializer.serialize(clickedOnWardItem, "bookRoundTripFlight_OnWard", getLocalClassName()));
			mPreferencesManager.setReturnClickedFlight(CleartripSerializer.serialize(clickedReturnItem, "bookRoundTripFlight_Return", getLocalClassName()));

			setOnWardClickedFlightInfo(clickedOnWardItem.getLegs());
			setReturnClickedFlightInfo(clickedReturnItem.getLegs());
			new ParamsTracker(iteneraryParams);
			CleartripUtils.showProgressDialog(FlightsTwoWayJsonV3ResultsActivity.this, getString(R.string.creating_your_itinerary_));
			// Decides whether the itinerary handler makes an extra add-on call for this pair.
			boolean addOnCallRequired = (CleartripUtils.isAddOnCallRequiredDomestic(self, clickedOnWardItem, clickedReturnItem)) ? true : false;
			ItineraryHandler iteneraryHandler = new ItineraryHandler(self, addOnCallRequired, asyncHttpClient);
			// The handler is added to the activity's handler list, which cancelAllContextRequets
			// can use to stop requests.
			handlers.add(iteneraryHandler);
			iteneraryParams.putAll(BranchUtils.getAffiliateData(self));
			CleartripAsyncHttpClient asynchtttpClient = new CleartripAsyncHttpClient();
			asynchtttpClient.post(self, "flt_itinerary",
					iteneraryParams, iteneraryHandler);
			// Re-enabled here and in onResume, so returning from the next screen leaves booking
			// available.
			b_book.setEnabled(true);
		}
    }

    /**
     * On return from another screen the book button is re-enabled and any itinerary progress
     * dialog is closed.
     */
    @Override
    protected void onResume() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onResume", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onResume();
			b_book.setEnabled(true);
			CleartripUtils.hideProgressDialog(self);

		}
    }

    /**
     * Starts app indexing for this route, titled with the route header and the URI built from
     * flightSearchParams. Failures are only reported so the screen still opens.
     */
    @Override
    protected void onStart() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onStart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onStart();
			try {
				String headerTitle = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21CC " + mPreferencesManager.getSearchCriteria().getToHeader();
				String appIndexTitle = getResources().getString(R.string.flight_from) + headerTitle;
				CleartripUtils.commonAppIndexingonStart(mClient, appIndexTitle, CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
    }

    /**
     * Ends the app-indexing session with the same title and URI built in onStart, and closes any
     * progress dialog.
     */
    @Override
    protected void onStop() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onStop", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onStop();
			CleartripUtils.hideProgressDialog(this);
			try {
				String headerTitle = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21CC " + mPreferencesManager.getSearchCriteria().getToHeader();
				String appIndexTitle = getResources().getString(R.string.flight_from) + headerTitle;

				CleartripUtils.commonAppIndexingonEnd(mClient, appIndexTitle, CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
    }

    /**
     * Re-reads the stored response to refresh the top-level rate rules, which another screen may
     * have changed, and closes any progress dialog.
     */
    @Override
    protected void onRestart() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onRestart", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			super.onRestart();
			if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {
				JsonV3FlightResponse evalJSon = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "buildFlightResultsLayout");
				if (evalJSon != null) {
					CleartripFlightUtils.updateTopLevelRateRules(evalJSon.getJsons());
				}
			}
			CleartripUtils.hideProgressDialog(self);
		}
    }


    /**
     * The HUD is static, so it is dismissed and cleared here to avoid a dialog outliving this
     * activity.
     */
    @Override
    protected void onDestroy() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onDestroy", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			if (mProgressHUD != null && mProgressHUD.isShowing()) {
				mProgressHUD.dismiss();
			}
			mProgressHUD = null;
			super.onDestroy();
		}
    }

    /**
     * Flags the results screen in storeData before closing it.
     */
    @Override
    public void onBackPressed() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onBackPressed", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			storeData.isFlightsSrp = true;
			finish();
		}
    }

    /**
     * Sets the same results-screen flag after the base class handles navigation.
     */
    @Override
    public void navigateBack(int level) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "navigateBack", new Class[]{int.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(level)}).toPatchJoinPoint());
		} else {
			super.navigateBack(level);
			storeData.isFlightsSrp = true;
		}
    }

    /**
     * Receives the filter screen's result or the zero-results notice. Request 101 first reopens
     * the filter screen by clicking the filter button, whatever data came back. With data, either
     * request applies the returned filter, updates the icon, logs each active filter kind and
     * refilters both lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "onActivityResult", new Class[]{int.class, int.class, Intent.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}).toPatchJoinPoint());
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
			//To Reset the Filters, after zero Results
			if (requestCode == 101) {
				floatingActionButton.performClick();
			}
			// A null intent, such as a cancelled screen, leaves the current filter and lists
			// unchanged.
			if (intent != null) {
				switch (requestCode) {
					case FLIGHTS_FILTER_RESULT:
					case 101:
						flightsFilter = (FlightsFilter) intent.getSerializableExtra("FlightsFilter");
						if (flightsFilter.isFilterApplied()) {
							floatingActionButton.setImageResource(R.drawable.filter_floating_applied);
						} else {
							floatingActionButton.setImageResource(R.drawable.filter_floating);
						}

                    /* Localytics begins */
						if (flightsFilter.isNonStop()) {
							attrMap.put("filter_value", "non-stop");
							addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_STOPS, attrMap, appRestoryedBySystem);

						}

						// Departure and arrival slots are both logged under the onward-time event.
						if (flightsFilter.getDeptProgressValue().size() != 0) {
							attrMap.put("filter_value", flightsFilter.getDeptTiming());
							addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, appRestoryedBySystem);
						}

						if (flightsFilter.getArrProgressValue().size() != 0) {
							attrMap.put("filter_value", flightsFilter.getArrTiming());
							addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, appRestoryedBySystem);
						}

						// Selected airline names are joined with spaces for the log value; for
						// example, "A" and "B" log as "A B".
						if (flightsFilter.getAirlineNames().size() > 0) {
							List<String> alldata = new ArrayList<String>();
							alldata.addAll(flightsFilter.getAirlineNames());
							String airlines = null;
							String airLineswithAn = null;
							airlines = alldata.get(0);
							airLineswithAn = "Airlines<" + alldata.get(0);
							for (int i = 1; i < alldata.size(); i++) {
								airlines += " " + alldata.get(i);
								airLineswithAn += "/" + alldata.get(i);
							}

							String fltCriteria = airLineswithAn + ">";

							attrMap.put("filter_value", airlines);
							addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, appRestoryedBySystem);
						}
                    /* Localytics ends */
						filterResults();
						break;
				}
			}
		}
    }

    /**
     * Rebuilds both shown lists from the caches with the current filter, then keeps the active
     * sort and its direction and selects the first pair. If either direction ends up empty, the
     * previous lists stay and the zero-results notice opens with request 101.
     */
    public void filterResults() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "filterResults", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, appRestoryedBySystem);
			// The lists on screen are kept so an empty result can restore them exactly.
			List<Flight> shownOnward = onflightResults, shownReturn = retflightResults;
			onflightResults = filterFlightsResults(cachedOnwardResults, flightsFilter.getDeptProgressValue());
			retflightResults = filterFlightsResults(cachedReturnResults, flightsFilter.getArrProgressValue());

			// Only the all-airlines tab drops flights without "dfd"; airline tabs keep them
			// because their special fares are the point.
			if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
				onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
				retflightResults = removeFlightsNotHavingNormalfares(retflightResults);
			}
			// FilterFlightUtils adds its own filtering with flightsFilter; the boolean tells
			// onward (false) from return (true).
			onflightResults = FilterFlightUtils.filterFlightsResults(flightsFilter, onflightResults, false);
			retflightResults = FilterFlightUtils.filterFlightsResults(flightsFilter, retflightResults, true);
			if (onflightResults.size() == 0 || retflightResults.size() == 0) {
				onflightResults = shownOnward;
				retflightResults = shownReturn;
				Intent anIntent = new Intent(this, NotificationActivity.class);
				anIntent.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
				CleartripUtils.hideProgressDialog(this);
				startActivityForResult(anIntent, 101);
			} else {

				if (onflightResults == null || retflightResults == null || onflightResults.size() < 1 || retflightResults.size() < 1) {
					b_book.setEnabled(false);
				} else {
					b_book.setEnabled(true);
				}

				if (onflightResults == null || onflightResults.size() < 1) {
					sortOnwardTime.setEnabled(false);
					sortOnwardPrice.setEnabled(false);
				}
				if (retflightResults == null || retflightResults.size() < 1) {
					sortReturnTime.setEnabled(false);
					sortReturnPrice.setEnabled(false);
				}

				// Re-sorts while keeping the current direction: the flag is flipped and flipped
				// back, and the list is reversed only if it was showing descending. For example, a
				// false price flag gives ascending order and stays false.
				if (onSortRadioCheckedId == R.id.onwardTimeSort) {
					AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
					onTimeAscending = !onTimeAscending;
					if (onTimeAscending) {
						onTimeAscending = false;

					} else {
						Collections.reverse(onflightResults);
						onTimeAscending = true;
					}

				} else if (onSortRadioCheckedId == R.id.onwardPriceSort) {
					AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
					onPriceAscending = !onPriceAscending;
					if (onPriceAscending) {
						onPriceAscending = false;
					} else {
						Collections.reverse(onflightResults);
						onPriceAscending = true;
					}
				}

				if (retSortRadioCheckedId == R.id.returnTimeSort) {
					AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
					retTimeAscending = !retTimeAscending;
					if (retTimeAscending) {
						retTimeAscending = false;
					} else {
						Collections.reverse(retflightResults);
						retTimeAscending = true;
					}
				} else if (retSortRadioCheckedId == R.id.returnPriceSort) {
					AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
					retPriceAscending = !retPriceAscending;
					if (retPriceAscending) {
						retPriceAscending = false;
					} else {
						Collections.reverse(retflightResults);
						retPriceAscending = true;
					}
				}
				// Both adapters are replaced with row 0 selected and both indexes reset, so
				// updatePrice prices the first pair.
				onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
				listOnWard.setAdapter(onwardFlightAdapter);
				onwardFlightAdapter.setSelectedPosition(0);
				onwardFlightAdapter.notifyDataSetChanged();
				returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, FlightsTwoWayJsonV3ResultsActivity.this, "R");
				listReturn.setAdapter(returnFlightAdapter);
				boolean showFab = (isSplTabSelected) ? false : true;
				checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, floatingActionButton, fare_entry_lyt, fab_lyt, showFab);
				returnFlightAdapter.setSelectedPosition(0);
				returnFlightAdapter.notifyDataSetChanged();
				onwardClickedIndex = 0;
				returnClickedIndex = 0;
				updatePrice();
			}
		}
    }

    /**
     * Shows the total for the pair at the clicked indexes and chooses the fare variants to book.
     * On airline tabs it compares getOp totals with getPr totals; otherwise it hands off to a
     * helper chosen by GDS status, combo-fare carrier and carrier match. Both indexes must be
     * within their lists.
     */
    private void updatePrice() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "updatePrice", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {

			Flight clickedOnwardFlight = onflightResults.get(onwardClickedIndex);
			Flight clickedReturnFlight = retflightResults.get(returnClickedIndex);
			// Default choice is the shown rows; later branches and helpers may replace these with
			// "dfd" or special variants.
			clickedOnWardItem = onflightResults.get(onwardClickedIndex);
			clickedReturnItem = retflightResults.get(returnClickedIndex);


			if (isSplTabSelected) {

				double prevPr = 0;
				// prevPr starts as the sum of both getOp values, but only when both are non-zero;
				// otherwise it stays 0, which leads to a single price.
				if (Double.valueOf(clickedOnWardItem.getOp()) != 0d && Double.valueOf(clickedReturnItem.getOp()) != 0d) {
					prevPr = Double.valueOf(clickedOnWardItem.getOp()) + Double.valueOf(clickedReturnItem.getOp());
				}


				double fltPrice = Double.valueOf(clickedOnWardItem.getPr());
				double retPrice = Double.valueOf(clickedReturnItem.getPr());
				double OriginalPrice = fltPrice + retPrice;

				// For pairs that are neither GDS nor on a combo-fare carrier, the bookable fares
				// come from specialFare. When both flights have "dfd", those are chosen and prevPr
				// becomes their sum.
				if (!(CleartripUtils.isGds(clickedOnwardFlight) || PropertyUtil.getComboFareAirlines(self).contains(clickedOnwardFlight.getLegs().get(0).getAc()))) {
					if (specialFare.get(clickedOnwardFlight.getFlightUniqueID()).get("dfd") != null && specialFare.get(clickedReturnFlight.getFlightUniqueID()).get("dfd") != null) {

						if (PropertyUtil.getComboFareAirlines(self).contains(clickedOnwardFlight.getLegs().get(0).getAc())) {
							Flight currentNormalFlight = specialFare.get(clickedOnwardFlight.getFlightUniqueID()).get("dfd");
							Flight currentNormalFlightRet = specialFare.get(clickedReturnFlight.getFlightUniqueID()).get("dfd");
							double ft = Double.valueOf(currentNormalFlight.getPr());
							double rft = Double.valueOf(currentNormalFlightRet.getPr());
							prevPr = ft + rft;
							if (OriginalPrice > prevPr) {
								clickedOnWardItem = currentNormalFlight;
								clickedReturnItem = currentNormalFlightRet;
							}

						} else {
							Flight currentNormalFlight = specialFare.get(clickedOnwardFlight.getFlightUniqueID()).get("dfd");
							Flight currentNormalFlightRet = specialFare.get(clickedReturnFlight.getFlightUniqueID()).get("dfd");
							double ft = Double.valueOf(currentNormalFlight.getPr());
							double rft = Double.valueOf(currentNormalFlightRet.getPr());
							prevPr = ft + rft;
							clickedOnWardItem = currentNormalFlight;
							clickedReturnItem = currentNormalFlightRet;
						}


					} else {
						// Without "dfd" on both sides, each flight's variant keyed by the other's
						// flight numbers is chosen. OriginalPrice and prevPr both become that
						// special total, so one price shows.
						clickedOnWardItem = specialFare.get(clickedOnwardFlight.getFlightUniqueID()).get(getListOfFlightNoFromFlight(clickedReturnFlight));
						clickedReturnItem = specialFare.get(clickedReturnFlight.getFlightUniqueID()).get(getListOfFlightNoFromFlight(clickedOnwardFlight));
						fltPrice = Double.valueOf(clickedOnWardItem.getPr());
						retPrice = Double.valueOf(clickedReturnItem.getPr());
						OriginalPrice = fltPrice + retPrice;
						prevPr = OriginalPrice;

					}
				}


				// A higher earlier total is shown struck through beside the current one. For
				// example, getOp totals 3000+3500=6500 against getPr totals 2800+3200=6000 show
				// 6000 with 6500 crossed out, and "csf" gets the string of 6000.0.
				if (prevPr > OriginalPrice) {

					if (CleartripDeviceUtils.isLargeText(self)) {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title14_medium);
						b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white10);
					} else {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title20);
					}

					b_prev_price.setVisibility(View.VISIBLE);
					b_prev_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(prevPr)));

					b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(OriginalPrice)));
					mapFareEvent.put("csf", String.valueOf(OriginalPrice));
					b_prev_price.setPaintFlags(b_prev_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					if (CleartripDeviceUtils.isLargeText(self)) {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title14_medium);
					} else {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title20);
					}
					// A non-zero prevPr becomes the headline total, and OriginalPrice is crossed
					// out beside it when non-zero and different. For example, "dfd" totals of 5800
					// against 6000 show 5800 with 6000 crossed out.
					if (prevPr != 0d) {
						b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(prevPr)));

						if (OriginalPrice != 0 && OriginalPrice != prevPr) {
							if (CleartripDeviceUtils.isLargeText(self)) {
								b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white10);
							}
							b_prev_price.setVisibility(View.VISIBLE);
							b_prev_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(OriginalPrice)));
							b_prev_price.setPaintFlags(b_prev_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							if (CleartripDeviceUtils.isLargeText(self)) {
								b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white10);
							}
						} else {
							if (CleartripDeviceUtils.isLargeText(self)) {
								b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title24);
							} else {
								b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title32);
							}
							b_prev_price.setVisibility(View.GONE);
						}
					} else {
						// Reached with prevPr of 0, so OriginalPrice is shown alone in the large
						// style.
						b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(OriginalPrice)));
						if (prevPr == 0) {
							if (CleartripDeviceUtils.isLargeText(self)) {
								b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title24);
							} else {
								b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title32);
							}
							b_prev_price.setVisibility(View.GONE);
						} else {
							if (CleartripDeviceUtils.isLargeText(self)) {
								b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title14_medium);
								b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white10);
							} else {
								b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title20);
							}
							b_prev_price.setVisibility(View.VISIBLE);
							b_prev_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(prevPr)));
							b_prev_price.setPaintFlags(b_prev_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						}
					}
				}
			} else {
				// All-airlines path: the starting total is the sum of the two shown prices.
				double fltPrice = Double.valueOf(clickedOnwardFlight.getPr());
				double retPrice = Double.valueOf(clickedReturnFlight.getPr());

				double totalPr = fltPrice + retPrice;

				Map<String, Flight> onwardFlightMap = specialFare.get(clickedOnwardFlight.getFlightUniqueID());
				Map<String, Flight> returnFlightMap = specialFare.get(clickedReturnFlight.getFlightUniqueID());


				// When both maps hold only a "dfd" entry there is nothing special to compare, so
				// the plain sum is shown.
				if (onwardFlightMap.size() == 1 && returnFlightMap.size() == 1 && onwardFlightMap.get("dfd") != null && returnFlightMap.get("dfd") != null) {
					displayPriceWithoutSplFares(totalPr);
				} else if (onwardFlightMap.size() >= 1 && returnFlightMap.size() >= 1) {
					// Special fares are tried only for single-carrier flights or when every onward
					// carrier code is on the return legs. The first legs must also share a carrier
					// code, unless that code check holds.
					if ((!CleartripUtils.isMultipleAirlineDomestic(clickedOnwardFlight, false) && !CleartripUtils.isMultipleAirlineDomestic(clickedReturnFlight, false)) || checkMultiAirlineMatch(clickedOnwardFlight, clickedReturnFlight)) {

						if (clickedOnwardFlight.getLegs().get(0).getAc().equals(clickedReturnFlight.getLegs().get(0).getAc()) || checkMultiAirlineMatch(clickedOnwardFlight, clickedReturnFlight)) {

							// GDS pairs, combo-fare carriers and other carriers each have their
							// own pricing helper.
							if (CleartripUtils.isGds(clickedOnwardFlight) && CleartripUtils.isGds(clickedReturnFlight)) {
								displayPriceForGds(clickedOnwardFlight, clickedReturnFlight, totalPr, onwardFlightMap, returnFlightMap);
							} else if (PropertyUtil.getComboFareAirlines(self).contains(clickedOnwardFlight.getLegs().get(0).getAc())) {
								displayFareForSpac(clickedOnwardFlight, clickedReturnFlight, onwardFlightMap, returnFlightMap);
							} else {

								displayFareForNonSpacAndNonGds(totalPr, onwardFlightMap, returnFlightMap, clickedOnwardFlight, clickedReturnFlight);


							}
						} else {
							displayPriceWithoutSplFares(totalPr);
						}
					} else {
						displayPriceWithoutSplFares(totalPr);
					}
				} else {
					displayPriceWithoutSplFares(totalPr);
				}
			}
		}
    }

    /**
     * Returns true when every carrier code on the onward legs also appears on the return legs. For
     * example, onward {A,B} against return {B,A,C} is true, and onward {A,D} against return {A} is
     * false; the return may add carriers.
     */
    private boolean checkMultiAirlineMatch(Flight clickedOnwardFlight, Flight clickedReturnFlight) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "checkMultiAirlineMatch", new Class[]{Flight.class, Flight.class});
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{clickedOnwardFlight, clickedReturnFlight}).toPatchJoinPoint()));
		} else {
			Set<String> mulitAirlineNames = new HashSet<>();
			for (Leg flightLeg : clickedOnwardFlight.getLegs()) {
				mulitAirlineNames.add(flightLeg.getAc());
			}

			for (Leg flightLeg : clickedReturnFlight.getLegs()) {
				mulitAirlineNames.remove(flightLeg.getAc());
			}

			if (mulitAirlineNames.isEmpty()) {
				return true;
			} else {
				return false;
			}
		}
    }


    /**
     * For a GDS pair, it compares the plain total with the sum of the two specials keyed by each
     * other's flight numbers. The special pair is shown, with the plain total crossed out, only
     * when strictly cheaper. For example, plain 9000 and special 8200 show 8200 over a struck
     * 9000. Without both specials it falls back to the "dfd" pair.
     */
    public void displayPriceForGds(Flight clickedOnwardFlight, Flight clickedReturnFlight, double totalPr, Map<String, Flight> onwardFlightMap, Map<String, Flight> returnFlightMap) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "displayPriceForGds", new Class[]{Flight.class, Flight.class, double.class, Map.class, Map.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{clickedOnwardFlight, clickedReturnFlight, new Double(totalPr), onwardFlightMap, returnFlightMap}).toPatchJoinPoint());
		} else {
			String onwardFlightNo = getListOfFlightNoFromFlight(clickedOnwardFlight);
			String returnFlightNo = getListOfFlightNoFromFlight(clickedReturnFlight);
			Flight specialOnwardFlight = onwardFlightMap.get(returnFlightNo);
			Flight specialReturnFlight = returnFlightMap.get(onwardFlightNo);

			if (specialOnwardFlight != null && specialReturnFlight != null) {
				double specialTotalPr = Double.valueOf(specialOnwardFlight.getPr()) + Double.valueOf(specialReturnFlight.getPr());
				if (CleartripDeviceUtils.isLargeText(self)) {
					b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white10);
				}

				b_prev_price.setVisibility(View.VISIBLE);
				// A special total equal to or above the plain one keeps the plain total alone and
				// leaves the clicked items unchanged.
				if (specialTotalPr >= totalPr) {
					if (CleartripDeviceUtils.isLargeText(self)) {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title24);
					} else {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title32);
					}
					b_prev_price.setVisibility(View.GONE);
					b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalPr)));

				} else {

					if (CleartripDeviceUtils.isLargeText(self)) {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title14_medium);
					} else {
						b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title20);
					}
					clickedOnWardItem = specialOnwardFlight;
					clickedReturnItem = specialReturnFlight;
					b_prev_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalPr)));
					b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(specialTotalPr)));
				}
				b_prev_price.setPaintFlags(b_prev_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Fallback to both "dfd" variants; if either is missing the price lookup throws,
				// and the catch shows the cannot-combine toast and logs the search and flight
				// numbers.
				try {
					clickedOnWardItem = onwardFlightMap.get("dfd");
					clickedReturnItem = returnFlightMap.get("dfd");
					totalPr = Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr());
					displayPriceWithoutSplFares(totalPr);
				} catch (Exception e) {

					Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
					Crashlytics.log(android.util.Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
					Crashlytics.log(android.util.Log.ERROR, "airline", onwardFlightNo + "_" + returnFlightNo);
					CleartripUtils.handleException(e);
				}
			}
		}
    }


    /**
     * Joins the legs' flight numbers with "$" in leg order, skipping repeats. Legs numbered 101,
     * 202, 101 give "101$202" and one leg gives just its number. This string is the key for
     * special fares in specialFare and for combo-deal matching.
     */
    public String getListOfFlightNoFromFlight(Flight flight) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getListOfFlightNoFromFlight", new Class[]{Flight.class});
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flight}).toPatchJoinPoint());
		} else {
			StringBuilder flightNosList = new StringBuilder();
			Set<String> seenFlightNos = new HashSet<String>();
			for (Leg leg : flight.getLegs()) {
				if (seenFlightNos.add(leg.getFn())) {
					if (!TextUtils.isEmpty(flightNosList)) {
						flightNosList.append("$");
					}
					flightNosList.append(leg.getFn());

				}

			}
			return flightNosList.toString();
		}
    }


    /**
     * Shows a single total in the large style and hides the struck-through price; the selected
     * items are left as they are.
     */
    public void displayPriceWithoutSplFares(double totalPr) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "displayPriceWithoutSplFares", new Class[]{double.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(totalPr)}).toPatchJoinPoint());
		} else {
			if (CleartripDeviceUtils.isLargeText(self)) {
				b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title24);
			} else {
				b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title32);
			}
			b_prev_price.setVisibility(View.GONE);
			b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalPr)));
		}
    }

    /**
     * For non-GDS, non-combo carriers it uses the specials keyed by each other's flight numbers
     * when both exist. With "dfd" on both sides it shows whichever total is lower, striking the
     * "dfd" total through when the special wins or ties. Without both specials it falls back to
     * the "dfd" pair.
     */
    private void displayFareForNonSpacAndNonGds(double totalPr, Map<String, Flight> onwardFlightMap, Map<String, Flight> returnFlightMap, Flight clickedOnwardFlight, Flight clickedReturnFlight) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "displayFareForNonSpacAndNonGds", new Class[]{double.class, Map.class, Map.class, Flight.class, Flight.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(totalPr), onwardFlightMap, returnFlightMap, clickedOnwardFlight, clickedReturnFlight}).toPatchJoinPoint());
		} else {
			Flight specialOnwardFlight = onwardFlightMap.get(getListOfFlightNoFromFlight(clickedReturnFlight));
			Flight specialReturnFlight = returnFlightMap.get(getListOfFlightNoFromFlight(clickedOnwardFlight));
			if (specialOnwardFlight != null && specialReturnFlight != null) {
				double specialTotalPr = Double.valueOf(specialOnwardFlight.getPr()) + Double.valueOf(specialReturnFlight.getPr());
				// Here totalPr is reset to the "dfd" sum, not the shown rows' prices, so the
				// comparison is between the two bookable variants.
				if (onwardFlightMap.get("dfd") != null && returnFlightMap.get("dfd") != null) {
					Flight normalOnwardFlight = onwardFlightMap.get("dfd");
					Flight normalReturnFlight = returnFlightMap.get("dfd");
					totalPr = Double.valueOf(normalOnwardFlight.getPr()) + Double.valueOf(normalReturnFlight.getPr());
					if (CleartripDeviceUtils.isLargeText(self)) {
						b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white10);
					}
					b_prev_price.setVisibility(View.VISIBLE);
					// A special total above the "dfd" total selects the "dfd" pair and shows it
					// alone. For example, special 8600 against "dfd" 8400 shows 8400.
					if (specialTotalPr > totalPr) {
						clickedOnWardItem = normalOnwardFlight;
						clickedReturnItem = normalReturnFlight;
						if (CleartripDeviceUtils.isLargeText(self)) {
							b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title24);
						} else {
							b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title32);
						}
						b_prev_price.setVisibility(View.GONE);
						b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalPr)));

					} else {
						if (CleartripDeviceUtils.isLargeText(self)) {
							b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title14_medium);
						} else {
							b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title20);
						}
						clickedOnWardItem = specialOnwardFlight;
						clickedReturnItem = specialReturnFlight;
						b_prev_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(totalPr)));
						b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(specialTotalPr)));
					}

					b_prev_price.setPaintFlags(b_prev_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					// No "dfd" pair to compare, so the special pair is booked and its total shown
					// alone.
					clickedOnWardItem = specialOnwardFlight;
					clickedReturnItem = specialReturnFlight;
					totalPr = specialTotalPr;
					displayPriceWithoutSplFares(totalPr);
				}
			} else {
				// Without both specials the "dfd" pair is booked and shown; both must exist for
				// the price sum.
				clickedOnWardItem = onwardFlightMap.get("dfd");
				clickedReturnItem = returnFlightMap.get("dfd");
				totalPr = Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr());
				displayPriceWithoutSplFares(totalPr);
			}
		}
    }

    /**
     * For combo-fare carriers each direction is priced on its own, taking the lower of the shown
     * price and its special, with ties going to the special. For example, onward 5000 with special
     * 4700 and return 4500 with special 4600 give 4700+4500=9200. That shows 9200 over a struck
     * 9500.
     */
    public void displayFareForSpac(Flight clickedOnwardFlight, Flight clickedReturnFlight, Map<String, Flight> onwardFlightMap, Map<String, Flight> returnFlightMap) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "displayFareForSpac", new Class[]{Flight.class, Flight.class, Map.class, Map.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{clickedOnwardFlight, clickedReturnFlight, onwardFlightMap, returnFlightMap}).toPatchJoinPoint());
		} else {
			String clickedOnWardPrice = clickedOnwardFlight.getPr();
			String clickedReturnPrice = clickedReturnFlight.getPr();

			Flight specialOnwardFlight = onwardFlightMap.get(getListOfFlightNoFromFlight(clickedReturnFlight));
			Flight specialReturnFlight = returnFlightMap.get(getListOfFlightNoFromFlight(clickedOnwardFlight));

			double onwardExpectedPrice = 0d;
			double returnExpectedPrice = 0d;

			// No special for this side: the shown price counts, but the "dfd" variant is booked.
			if (specialOnwardFlight == null) {
				onwardExpectedPrice = Double.valueOf(clickedOnWardPrice);
				clickedOnWardItem = onwardFlightMap.get("dfd");
			} else {
				// A dearer special keeps the shown price and the clicked item updatePrice already
				// chose.
				if (Double.valueOf(specialOnwardFlight.getPr()) > Double.valueOf(clickedOnWardPrice)) {
					onwardExpectedPrice = Double.valueOf(clickedOnWardPrice);

				} else {
					onwardExpectedPrice = Double.valueOf(specialOnwardFlight.getPr());
					clickedOnWardItem = specialOnwardFlight;
				}
			}


			if (specialReturnFlight == null) {
				returnExpectedPrice = Double.valueOf(clickedReturnPrice);
				clickedReturnItem = returnFlightMap.get("dfd");
			} else {
				if (Double.valueOf(specialReturnFlight.getPr()) > Double.valueOf(clickedReturnPrice)) {
					returnExpectedPrice = Double.valueOf(clickedReturnPrice);

				} else {
					returnExpectedPrice = Double.valueOf(specialReturnFlight.getPr());
					clickedReturnItem = specialReturnFlight;
				}
			}

			double originalTotalPrice = Double.valueOf(clickedOnWardPrice) + Double.valueOf(clickedReturnPrice);
			double expectedTotalPrice = returnExpectedPrice + onwardExpectedPrice;

			// A saving shows both totals with the original crossed out; otherwise only the
			// expected total shows.
			if (originalTotalPrice > expectedTotalPrice) {
				if (CleartripDeviceUtils.isLargeText(self)) {
					b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title14_medium);
					b_prev_price.setTextAppearance(getApplicationContext(), R.style.txt_white8);
				} else {
					b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title20);
				}
				b_prev_price.setVisibility(View.VISIBLE);
				b_prev_price.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(originalTotalPrice)));
				b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(expectedTotalPrice)));
				b_prev_price.setPaintFlags(b_prev_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				if (CleartripDeviceUtils.isLargeText(self)) {
					b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title24);
				} else {
					b_total_amount.setTextAppearance(getApplicationContext(), R.style.toolbar_title32);
				}
				b_prev_price.setVisibility(View.GONE);
				b_total_amount.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(expectedTotalPrice)));
			}
		}
    }

    /**
     * Data counts as consistent whenever stored search criteria exist, since nearly every method
     * here reads them.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint()));
		} else {
			if (mPreferencesManager.getSearchCriteria() != null) {
				return true;
			} else {
				return false;
			}
		}
    }

    /**
     * Screen name used by the base class for analytics.
     */
    @Override
    public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getScreenName", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			return LocalyticsConstants.FLIGHTS_SEARCH_DOM_RT_RESULTS.getEventName();
		}
    }

    @Override
    protected String getConversionLablel() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getConversionLablel", null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			return "YOUR_CONVERSION_LABEL";
		}
    }


    /**
     * Runs a new search for a date picked in the fare calendar, keeping the trip length. It skips
     * past dates and does not search when both dates are unchanged, then stores the new dates in
     * the search criteria.
     */
    public void refereshDate(int year, int month, int day) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "refereshDate", new Class[]{int.class, int.class, int.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(year), new Integer(month), new Integer(day)}).toPatchJoinPoint());
		} else {
			SimpleDateFormat df = DateUtils.ddMMyyyySlashSeparated;
			Calendar cal1 = Calendar.getInstance();
			cal1.set(Calendar.YEAR, year);
			cal1.set(Calendar.MONTH, month);
			cal1.set(Calendar.DAY_OF_MONTH, day);
			// Dates before today are ignored.
			if (!CleartripUtils.isDateExpired(cal1.getTime())) {
				// New results start with price sorts whose flags are false, meaning ascending.
				onPriceAscending = false;
				retPriceAscending = false;
				Date dt = null;
				// Formatting and reparsing drops the time of day that Calendar.getInstance
				// carried, so the date can equal the stored criteria dates. A parse failure is
				// ignored and leaves dt null.
				try {
					String s = df.format(cal1.getTime());
					dt = df.parse(s);
				} catch (ParseException e) {

				}
				// Keeps the trip length: departure on the 10th and return on the 14th give 4, so
				// picking the 20th sets the return to the 24th.
				int dif = CleartripFlightUtils.getDaysDifference(mPreferencesManager.getSearchCriteria().getDepartDate(), mPreferencesManager.getSearchCriteria().getReturnDate());
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(dt);
				cal2.add(Calendar.DAY_OF_MONTH, dif);
				Date dt2 = null;

				try {
					String s = df.format(cal2.getTime());
					dt2 = df.parse(s);
				} catch (ParseException e) {

				}


				// Searches only when at least one date differs from the current search.
				if (!(dt.equals(mPreferencesManager.getSearchCriteria().getDepartDate()) && dt2.equals(mPreferencesManager.getSearchCriteria().getReturnDate()))) {
					dateSearch(df.format(cal1.getTime()), dt, df.format(cal2.getTime()), dt2);
				}
				mPreferencesManager.getSearchCriteria().setDepartDate(dt);
				mPreferencesManager.getSearchCriteria().setReturnDate(dt2);
			}
		}
    }

    /**
     * Rebuilds the action bar title and subtitle from the search criteria, formatting the dates as
     * onCreate does.
     */
    private void updateHeader(String date) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "updateHeader", new Class[]{String.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{date}).toPatchJoinPoint());
		} else {
			String start_date[] = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
			String return_date[] = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");
			setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21c4 " + mPreferencesManager.getSearchCriteria().getToHeader(), start_date[2] + " " + start_date[1] + " - " + return_date[2] + " " + return_date[1] + " | " + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(), mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(), self));
		}
    }

    /**
     * When the fare calendar is enabled, it asks for fresh fare data; success fills the entry
     * point and failure hides it. Exceptions are only reported.
     */
    public void getFareCalenderDataNView() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "getFareCalenderDataNView", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			try {
				if (PropertyUtil.isFareCalendarDomEnabled(self)) {
					CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(), new CleartripFlightUtils.OnFareCalanderUpdateReq() {
						@Override
						public void onfareUpdated() {

							Patch patch = HanselCrashReporter.getPatch(getClass(), "onfareUpdated", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
							} else {
								setFareCalendarEntryPointLayout();
							}
						}

						@Override
						public void onfareUpdatedFailure() {
							Patch patch = HanselCrashReporter.getPatch(getClass(), "onfareUpdatedFailure", null);
							if (patch != null) {
								patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
							} else {

								fare_entry_lyt.setVisibility(View.GONE);
							}
						}
					});
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
    }

    /**
     * Starts a new search for the given dates. It shows the placeholder and cancels pending
     * requests (dynamic mode) or hides the lists behind the HUD. It updates the parameters,
     * criteria and header and sends the request with FlightSearchResponseHandler. The string dates
     * go into the request and the Date objects into the criteria.
     */
    public void dateSearch(String departdate, Date departdt, String returndate, Date returndt) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "dateSearch", new Class[]{String.class, Date.class, String.class, Date.class});
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{departdate, departdt, returndate, returndt}).toPatchJoinPoint());
		} else {

			if (PropertyUtil.isFlightDynamicLoadingEnabled(this)) {
				buildInitialLayout();
				cancelAllContextRequets(this);
			} else {
				listOnWard.setVisibility(View.GONE);
				listReturn.setVisibility(View.GONE);
				mProgressHUD = ProgressHUD.show(FlightsTwoWayJsonV3ResultsActivity.this, getString(R.string.searching_flights_), true, true);
			}

			// flightSearchParams is shared with app indexing, so later onStart and onStop calls
			// use the new dates.
			flightSearchParams.put("depart_date", departdate);
			flightSearchParams.put("return_date", returndate);

			SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
			searchCriteria.setDepartDate(departdt);
			searchCriteria.setReturnDate(returndt);
			mPreferencesManager.setSearchCriteria(searchCriteria);

			updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));
			new ParamsTracker(flightSearchParams);
			// The entry point is hidden until the next fare-calendar update shows it again for the
			// new dates.
			fare_entry_lyt.setVisibility(View.GONE);


			FlightSearchResponseHandler mCleartripHttpResponseHandler = new FlightSearchResponseHandler();
			handlers.add(mCleartripHttpResponseHandler);
			CleartripAsyncHttpClient asynchtttpClient = new CleartripAsyncHttpClient();
			asynchtttpClient.get(self, "flt_search", flightSearchParams, mCleartripHttpResponseHandler);
		}
    }


    /**
     * Receives the new search response: it stores the body when the request was not aborted and
     * rebuilds the lists. On failure it restores the screen or shows a connection or service
     * error.
     */
    @HanselInclude
    private class FlightSearchResponseHandler extends CleartripHttpResponseHandler {

		@Override
		public void onSuccess(String response) {
			Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.FlightSearchResponseHandler.class, "onSuccess", new Class[]{String.class});
			if (patch != null) {
				patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response}).toPatchJoinPoint());
			} else {
				super.onSuccess(response);
				// An aborted request's body is not stored, so the rebuild below reads the previous
				// response. The departure date is reparsed from the request parameter; a parse
				// failure stores null.
				if (!isAbort()) {
					mPreferencesManager.setEvalJSONString(response);
					String departdate = flightSearchParams.get("depart_date");
					SimpleDateFormat formatter = DateUtils.ddMMyyyySlashSeparated;
					Date dep = null;
					try {
						dep = formatter.parse(departdate);
					} catch (ParseException e) {

					}

					mPreferencesManager.getSearchCriteria().setDepartDate(dep);
				}

				// Dynamic mode rebuilds without logging render time. The other mode rebuilds with
				// logging only when not aborted, then shows the lists and dismisses the HUD.
				if (PropertyUtil.isFlightDynamicLoadingEnabled(FlightsTwoWayJsonV3ResultsActivity.this)) {
					buildFlightResultsLayout(false);
				} else {
					if (!isAbort()) {
						buildFlightResultsLayout(true);
					}
					afterDateSearch();
				}
				// Fare-calendar data is refreshed for the new dates after each successful
				// response.
				getFareCalenderDataNView();
			}
		}

		@Override
		public void onFailure(Throwable error, String response) {

			Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.FlightSearchResponseHandler.class, "onFailure", new Class[]{Throwable.class, String.class});
			if (patch != null) {
				patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, response}).toPatchJoinPoint());
			} else {
				super.onFailure(error, response);
				// The HUD only exists in non-dynamic mode, so it is dismissed when present.
				if (mProgressHUD != null && mProgressHUD.isShowing()) {
					mProgressHUD.dismiss();
				}

				// In dynamic mode, a live connection means the server failed, so the
				// service-unavailable screen shows; otherwise the retry snackbar appears. The
				// other mode brings the lists back and uses the base class connection check.
				if (PropertyUtil.isFlightDynamicLoadingEnabled(FlightsTwoWayJsonV3ResultsActivity.this)) {
					if (CleartripUtils.CheckInternetConnection(self)) {
						showServiceUnavailableScreen();
					} else {
						onConnectionFailed();
					}
				} else {
					listOnWard.setVisibility(View.VISIBLE);
					listReturn.setVisibility(View.VISIBLE);
					checkGlobalInternetConnection();
				}
			}
		}
    }

    /**
     * Shows both lists again and dismisses the HUD on the UI thread, which makes it callable from
     * any thread.
     */
    public void afterDateSearch() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.class, "afterDateSearch", null);
		if (patch != null) {
			patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Patch patch = HanselCrashReporter.getPatch(getClass(), "run", null);
					if (patch != null) {
						patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
					} else {
						listOnWard.setVisibility(View.VISIBLE);
						listReturn.setVisibility(View.VISIBLE);

						if (mProgressHUD != null && mProgressHUD.isShowing()) {
							mProgressHUD.dismiss();
						}
					}
				}
			});
		}
    }

    // Builds the onward flight list on a background thread
    @HanselInclude
    private class OnwardFlightsLoader implements Runnable {

		@Override
		public void run() {
			Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsActivity.OnwardFlightsLoader.class, "run", null);
			if (patch != null) {
				patch.apply(new PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{}).toPatchJoinPoint());
			} else {
				// A new map per run, so the onward variants are built apart from the return ones
				// and then merged into specialFare.
				onwardSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
				// Reads jsonV3Response, which buildFlightResultsLayout sets before starting this
				// thread; onflightResults is read only after that method's wait loop sees the
				// thread end.
				onflightResults = CleartripFlightUtilsJsonV3.getFlightList(onwardSpecialFare, jsonV3Response.getFare(), jsonV3Response.getContent(), jsonV3Response.getMapping().getOneWayTrip());
				specialFare.putAll(onwardSpecialFare);
			}
		}
    }

}
