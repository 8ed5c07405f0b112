/*
 * Shows the results of a domestic round-trip search as two lists side by side, onward and return,
 * and lets the user sort them, filter them, pick a special round-trip tab and book the chosen
 * pair. buildFlightResultsLayout parses the stored search response and builds both lists, the
 * onward one on a worker thread. It also fills the shared specialFare map, keyed by flight unique
 * ID, which filtering, the combinability checks and updatePrice all read. Each selection, sort or
 * filter ends by resetting the selected indices and calling updatePrice, which decides which fare
 * entries become clickedOnWardItem and clickedReturnItem for bookRoundTripFlight. Date changes
 * from the fare calendar go through dateSearch, whose response handler stores the new JSON and
 * rebuilds the layout. Nearly every method first asks HanselCrashReporter for a patch and, when
 * one is registered, applies it instead of running its own body.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.component.widgets.CTBottomSheetDialog;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.date.DateUtils;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirFilterEvents;
import com.google.gson.JsonSyntaxException;
import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.view.animation.AnimationUtils;
import com.quanetia.android.activity.common.CleartripFareCalender;
import com.quanetia.android.model.common.UrlTraceData;
import com.quanetia.android.utils.CleartripFlightUtils.OnFareCalanderUpdateReq;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils.LeftSectionOnClickListner;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils.RightSectionOnClickListner;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.ViewTreeObserver;
import com.quanetia.android.model.flights.jsonv2.ComboDeals;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import android.widget.Toast;
import com.quanetia.android.utils.FilterResultsImpl;
import com.crashlytics.android.Crashlytics;
import java.util.Arrays;
import android.content.Intent;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import java.text.ParseException;
import java.util.Calendar;
import com.thirdparty.http.handler.ItineraryRequestHandler;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.BranchUtils;
import android.graphics.Paint;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.flights.farealerts.FareAlertCreateResponse;
import com.quanetia.android.utils.ProgressHUD;
import com.quanetia.android.utils.analytics.clevertapair.CleverTapAirFareAlertEvents;
import com.quanetia.android.utils.flights.FlightFareAlertSearchCriteria;
import com.vendor.tracking.search.SearchParamsTracker;
// Results screen for domestic two-way flight searches: fields, lifecycle and search callbacks.
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader, ResponseListener {
	/**
	 * Shared store for the search criteria, the raw search JSON and the session id. It is set in
	 * onActivityCreated, so any method that reads it needs that callback to have run first.
	 */
	PreferencesManager mPreferencesManager;

	/**
	 * Request code for the filter screen. onActivityResult handles it the same way as 101, the
	 * code filterResults uses when it opens the zero-results notice.
	 */
	public static final int FLIGHTS_FILTER_RESULT = 53;

	@Bind(R.id.list_domestic_onward)
	ListView listOnWard;
	@Bind(R.id.list_domestic_return)
	ListView listReturn;

	/**
	 * Adapters are never updated in place. Each sort, filter or tab change builds a new adapter
	 * over the current list and sets it on the ListView.
	 */
	private FlightsJsonV3ResultsAdapter onwardFlightAdapter;
	private FlightsJsonV3ResultsAdapter returnFlightAdapter;
	@Bind(R.id.lyt_book)
	RelativeLayout lytBook;
	@Bind(R.id.bookBtn)
	Button bookButton;

	/**
	 * These are the flights that bookRoundTripFlight sends. updatePrice copies them from the lists
	 * at the selected indices and may then swap either one for an entry of specialFare, so they
	 * can differ from the rows shown as selected.
	 */
	private Flight clickedOnWardItem;
	private Flight clickedReturnItem;

	/**
	 * Parsed search response. buildFlightResultsLayout sets it before starting FlightListUpdater,
	 * which reads it from another thread. addSplRTTabs and updateUIOnChangeOfSplRT read its combo
	 * deal list later.
	 */
	private JsonV3FlightResponse jsonV3Response;

	/**
	 * Lowest-fare data for the fare calendar, read with string keys such as lowest_fare0 or
	 * lowest_fare_day1. setFareCalendarEntryPointLayout fills it, and the calendar click in
	 * onClick reads it too.
	 */
	HashMap<String, String> mapFare;

	@Bind(R.id.fareTimeTxt)
	TextView fareTimeTxt;
	@Bind(R.id.lowestFareText)
	TextView fareUpdateTimeTxt;
	@Bind(R.id.fare_calendar_lyt_entry)
	ScrollAnimatable fare_entry_lyt;

	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;
	@Bind(R.id.prev_price)
	TextView prevPrice;
	@Bind(R.id.fare_calendar_fab)
	LinearLayout fabView;

	@Bind(R.id.splrtView)
	HorizontalScrollView splrtView;
	@Bind(R.id.splrtLL)
	LinearLayout splrtLL;

	/**
	 * The lists currently on screen. Sorting reorders them in place, while filters and tab changes
	 * replace them with new lists derived from the cached ones.
	 */
	private List<Flight> onflightResults, retflightResults;
	/**
	 * The full lists as built from the response, saved before any filtering. Filters and the
	 * all-airlines tab start again from every flight instead of from a list that is already
	 * narrowed.
	 */
	private List<Flight> cachedOnwardResults, cachedReturnResults;

	/**
	 * Current filter choices. The constructor and buildFlightResultsLayout replace it, and
	 * onActivityResult takes the copy that the filter screen returns.
	 */
	private FlightsFilter flightsFilter = new FlightsFilter();
	@Bind(R.id.onwardPriceSort)
	RadioButton sortOnwardPrice;
	@Bind(R.id.onwardTimeSort)
	RadioButton sortOnwardTime;

	@Bind(R.id.returnPriceSort)
	RadioButton sortReturnPrice;
	@Bind(R.id.returnTimeSort)
	RadioButton sortReturnTime;

	@Bind(R.id.progress_bar_flight)
	ProgressBar progressBar;

	/**
	 * Query parameters for the search call, built from the saved criteria. dateSearch overwrites
	 * depart_date and return_date, and the response handler parses depart_date back.
	 */
	private HashMap<String, String> flightSearchParams;
	private HashMap<String, String> postOnwardParams = new HashMap<>();
	private HashMap<String, String> postReturnParams = new HashMap<>();
	/**
	 * Body of the itinerary request. bookRoundTripFlight merges the search, onward and return
	 * parameters into it.
	 */
	private HashMap<String, String> iteneraryParams = new HashMap<>();

	/**
	 * Airline code to name, copied from the response. A LinkedHashMap keeps insertion order, which
	 * is why sortAirlineNames can store the alphabetical order by clearing the map and
	 * re-inserting the entries.
	 */
	private LinkedHashMap<String, String> airlines = new LinkedHashMap<String, String>();
	/**
	 * Airlines of the selected special tab, plus any extra airlines configured for that tab. It is
	 * replaced on each tab change.
	 */
	private Set<String> airlineNames = new HashSet<String>();

	@Bind(R.id.txtfromTo)
	TextView txtfromTo;
	@Bind(R.id.txtfromToRT)
	TextView txtfromToRT;

	/**
	 * True while a special tab other than all airlines is selected. It switches onItemClick and
	 * updatePrice to their combined-fare paths.
	 */
	private boolean isSplTabSelected;
	/**
	 * Tag of the selected special tab. It is compared with the all_airline string to tell the
	 * all-airlines tab from an airline tab.
	 */
	private String selectedSplRtTab;

	/**
	 * Positions of the selected rows. Each sort, filter and tab change resets them to 0, and
	 * updatePrice and checkPriceIsCombinable read the lists at these positions.
	 */
	private int onwardClickedIndex;
	private int returnClickedIndex;

	@Bind(R.id.ctActionBar)
	Toolbar fragmentToolbar;

	/**
	 * Sort direction flags whose meaning is the reverse of their names. After onClick, false means
	 * the list is shown ascending and the next press of the same button will reverse it; true
	 * means it is shown descending. onClick forces the flag to true when the pressed button was
	 * not already checked, so the first press of a button always gives ascending order.
	 */
	private boolean onPriceAscending;
	private boolean onTimeAscending = true;
	private boolean retPriceAscending;
	private boolean retTimeAscending = true;

	/**
	 * onClick sets these to whether the pressed sort button was already the checked one. Only then
	 * does a press flip the direction instead of starting again at ascending.
	 */
	private boolean onPriceSortSwitch;
	private boolean onTimeSortSwitch;
	private boolean retTimeSortSwitch;
	private boolean retPriceSortSwitch;

	/**
	 * Id of the sort button last used for each list, or -1 before any button is used.
	 * filterResults and updateUIOnChangeOfSplRT re-apply the sort it names after rebuilding a
	 * list.
	 */
	private int onSortRadioCheckedId = -1;
	private int retSortRadioCheckedId = -1;

	private HashMap<String, Object> attrMap = new HashMap<String, Object>();
	/**
	 * Maps a flight unique ID to that flight's fare variants. Each inner map may hold a "dfd"
	 * entry, plus entries keyed by the flight-number string that getListOfFlightNoFromFlight
	 * builds for a partner flight on the other list. Lookups use the inner map directly, so every
	 * listed flight needs one. It is a ConcurrentHashMap because the onward and return halves are
	 * merged from two threads.
	 */
	private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
	/**
	 * Onward half of the special fares. FlightListUpdater writes it and then merges it into
	 * specialFare.
	 */
	private Map<String, Map<String, Flight>> onwardSpecialFare;
	private Map<String, Map<String, Flight>> returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

	/**
	 * Mark row clicks made by code rather than by the user. While onwardPrmItemClick is true,
	 * onItemClick skips the combinability check and the price update. returnPrmItemClick makes the
	 * return click scroll both lists to the chosen rows, and onItemClick clears it.
	 */
	private boolean returnPrmItemClick;
	private boolean onwardPrmItemClick;

	/**
	 * getSortingCriteria sets these to "p" or "t" from the direction flags.
	 */
	private String sortTypeCriteria = "p";
	private String sortTypeCriteriaRet = "p";

	private HashMap<String, Object> mapFareEvent = new HashMap<String, Object>();

	/**
	 * Sum of the first onward and first return getPr values after the initial build. It is the
	 * price used in fare alert requests and the alert dialog, and it stays 0 when fare alerts are
	 * turned off.
	 */
	public double finalPriceInDouble;
	/**
	 * Host activity, set in onActivityCreated. The cast there requires the fragment to be hosted
	 * by a FlightsSearchResultsActivity.
	 */
	FlightsSearchResultsActivity self;

	/**
	 * Seat counts parsed from getSa of a first leg, or -1 while unknown. getCabinClass treats -1
	 * as missing.
	 */
	private int seatsAvailableOnWard = -1;
	private int seatsAvailableReturn = -1;

	/**
	 * getPr string of the first onward flight, which is parsed into finalPriceInDouble. It stays
	 * "0" if no value was found.
	 */
	private String lowestPrice = "0";

	CTBottomSheetDialog ctBottomSheetDialog;

	/**
	 * App-indexing client built in onActivityCreated and used by onStart and onStop.
	 */
	private GoogleApiClient mClient;

	/**
	 * Sets every field to its starting state, repeating most of the field initializers.
	 * onwardSpecialFare gets its first value here. Neither list has a checked sort button yet
	 * (-1), the price direction flags start false and the time flags start true.
	 */
	public FlightsTwoWayJsonV3ResultsFragment() {
		super();
		flightsFilter = new FlightsFilter();
		postOnwardParams = new HashMap<String, String>();
		postReturnParams = new HashMap<String, String>();
		onwardClickedIndex = 0;
		returnClickedIndex = 0;

		iteneraryParams = new HashMap<String, String>();
		airlines = new LinkedHashMap<String, String>();
		airlineNames = new HashSet<>();
		onPriceSortSwitch = false;
		onTimeSortSwitch = false;
		retTimeSortSwitch = false;
		retPriceSortSwitch = false;

		onPriceAscending = false;
		onTimeAscending = true;
		retPriceAscending = false;
		retTimeAscending = true;

		onSortRadioCheckedId = -1;
		retSortRadioCheckedId = -1;
		attrMap = new HashMap<String, Object>();
		specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
		onwardSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
		returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

		returnPrmItemClick = false;
		onwardPrmItemClick = false;
		sortTypeCriteria = "p";
		sortTypeCriteriaRet = "p";

		mapFareEvent = new HashMap<String, Object>();

		finalPriceInDouble = 0.0;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View layout = inflater.inflate(R.layout.fragment_flights_domestic_roundtrip, container, false);
		// Binds the @Bind fields to views in this layout. Every later method that touches a view
		// depends on this having run.
		ButterKnife.bind(this, layout);

		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host's toolbar field is pointed at this fragment's toolbar before the header is set
		// through the activity.
		self = (FlightsSearchResultsActivity) getActivity();
		ctBottomSheetDialog = new CTBottomSheetDialog(getActivity());
		self.toolbar = fragmentToolbar;
		mPreferencesManager = PreferencesManager.instance();
		// Built once here; onStart and onStop use it to start and end app indexing.
		mClient = new GoogleApiClient.Builder(self).addApi(AppIndex.APP_INDEX_API).build();
		// Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". After splitting on
		// whitespace, index 2 holds the day of the month and index 1 the month name, so the
		// subtitle below reads day, month, a dash, then the same for the return date.
		String[] onwayDate = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
		String[] returnDate = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");

		flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());

		self.setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21c4 " + mPreferencesManager.getSearchCriteria().getToHeader(),
				onwayDate[2] +" "+ onwayDate[1] +" - " + returnDate[2] +" "+ returnDate[1]+" | "+CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
				mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(),self));

		// Logs the results-viewed event. Passing true would log the index-out-of-bounds event
		// instead.
		tagEventsForLocalytics(false);

		mPreferencesManager.setIsFirstTimeItem(true);
		// The all-airlines tab is the starting selection. updateUIOnChangeOfSplRT and
		// filterResults compare against this same string.
		selectedSplRtTab = getString(R.string.all_airline);
		// Price is the starting sort on both lists, shown with an up arrow to match the ascending
		// price order that the results build sets up.
		sortOnwardPrice.setText(getString(R.string._price_) + " " +Html.fromHtml("&uarr;"));
		sortReturnPrice.setText(getString(R.string._price_)+ " " + Html.fromHtml("&uarr;"));

		txtfromTo.setText(CleartripUtils.getHeaderCodeString("O", mPreferencesManager));

		txtfromToRT.setText(CleartripUtils.getHeaderCodeString("R", mPreferencesManager));

		// With dynamic loading enabled, only the placeholder rows and the timed progress bar are
		// set up here. Otherwise the stored response is rendered at once, and passing true also
		// brings in the fare calendar entry and the dynamic timing log.
		if(PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
			buildInitialLayout();
		} else {
			buildFlightResultsLayout(true);
		}
		Log.e("FSC1",this+" value:"+this.isAdded());
	onFragmentAddedCallBack();
	}

	/**
	 * Forwards to the host activity. self is null only before onActivityCreated.
	 */
	@Override
	public void onConnectionFailed() {
		if (self != null)
			self.onConnectionFailed();
	}

	/**
	 * Repeats the search with the dates already in the criteria. They are formatted as
	 * slash-separated day, month and year strings for the request parameters.
	 */
	@Override
	public void retrySearch() {

		SimpleDateFormat inputFormat = DateUtils.ddMMyyyySlashSeparated;
		Date departDate = mPreferencesManager.getSearchCriteria().getDepartDate();
		Date rtnDate = mPreferencesManager.getSearchCriteria().getReturnDate();
		dateSearch(inputFormat.format(departDate.getTime()), departDate, inputFormat.format(rtnDate.getTime()), rtnDate);

	}

	@Override
	public void buildInitialLayout() {
		// Hansel hook: when a patch is registered for this method, the patch runs instead of the
		// body below and the method returns. The same guard opens most methods in this class.
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "buildInitialLayout", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		// remove all the listeners to avoid multiple triggers
		removeAllListeners();
		// cancel the animation if it is still running from the previous search
		if (valueAnimator!=null  && valueAnimator.isRunning()) {
			valueAnimator.cancel();
		}

		// Placeholder rows, built from an empty string array, fill both lists while the search
		// runs.
		listOnWard.setAdapter(new ArrayAdapter(self, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
		listReturn.setAdapter(new ArrayAdapter(self, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
		splrtView.setVisibility(View.GONE);
		// The tab strip and the book bar stay hidden until buildFlightResultsLayout shows them
		// again.
		lytBook.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		// The progress bar animates over a configured time. buildFlightResultsLayout cancels the
		// animation and jumps to 100 if the results arrive first.
		valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
	}

	/**
	 * Renders the stored search response. If the response lacks mapping, content or fare, a
	 * zero-results screen appears when mapping and content exist, and a service-unavailable screen
	 * appears otherwise. A complete response builds both lists, applies the default non-stop
	 * filter when it keeps enough flights, sets the default price sort and shows the combined
	 * price. isDynamic adds the fare calendar entry and the dynamic timing log. Any exception goes
	 * to handleException and leaves the screen as it was.
	 */
	@Override
	public void buildFlightResultsLayout(final boolean isDynamic) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "buildFlightResultsLayout", boolean.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { isDynamic })
					.toPatchJoinPoint());
			return;
		}
		try {
			// Nothing is touched while the fragment is not attached, because the body needs the
			// activity and resources.
			if (isAdded()) {
				if (isDynamic) {
					getFareCalenderDataNView();
				}

				// Re-enables the controls that buildInitialLayout made unclickable.
				initListeners();
				//Make the scrollbar and lower book layout visible
				splrtView.setVisibility(View.VISIBLE);
				lytBook.setVisibility(View.VISIBLE);
				//cancel the animation if it is still running
				if (valueAnimator!=null && valueAnimator.isRunning()) {
					valueAnimator.cancel();
				}
				//show full progress and hide the bar shortly after, so that the progress bar does not jump
				// when the jsonv3 response arrives before the animation is over
				progressBar.setProgress(100);
				// A non-daemon timer fires once after 500 ms and cancels itself. Hiding the bar
				// touches a view, so the hide is posted to the UI thread.
				final Timer progressTimer = new Timer(false);
				progressTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						progressTimer.cancel();
						Patch timerPatch = HanselCrashReporter.getPatch(getClass(), "run", null);
						if (timerPatch != null) {
							timerPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(timerPatch.getClassForPatch())
									.setMethod(timerPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
									.toPatchJoinPoint());
							return;
						}
						self.runOnUiThread(new Runnable() {
							@Override
							public void run() {
                                Patch uiPatch = HanselCrashReporter.getPatch(getClass(), "run", null);
                                if (uiPatch != null) {
                                    uiPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(uiPatch.getClassForPatch())
                                            .setMethod(uiPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[0])
                                            .toPatchJoinPoint());
                                    return;
                                }
                                progressBar.setVisibility(View.GONE);
							}
						});
					}
				}, 500L);

				// Set only when deserialization yields mapping, content and fare. A
				// JsonSyntaxException leaves it false and the response null.
				boolean isOneWayAvailable = false;
				//Orignal Json v3 Response


				try {
					// Parses the raw JSON that the search response handler stored in preferences.
					jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "onCreate");
					// Only the presence of the three parts is checked here. The stricter check
					// below also requires both trip mappings and non-empty fare and content.
					if(jsonV3Response != null && jsonV3Response.getMapping()!= null && jsonV3Response.getContent() != null && jsonV3Response.getFare() != null){
						isOneWayAvailable = true;
					}
				}catch(JsonSyntaxException e){
					CleartripUtils.handleException(e);
				}

				if(isOneWayAvailable){
					// incomplete or empty response: show zero results and stop here
					if(jsonV3Response == null || jsonV3Response.getMapping() == null
							|| jsonV3Response.getMapping().getOneWayTrip() == null || jsonV3Response.getMapping().getRoundTrip() == null
							|| jsonV3Response.getFare() == null || jsonV3Response.getContent() == null
							|| jsonV3Response.getFare().isEmpty() || jsonV3Response.getContent().isEmpty())
					{
						self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
						sendClevertapEventForAirSearchFailure("zero results");
						return;
					}
						// The onward list is built on a worker thread by FlightListUpdater while
						// this thread builds the return list from the same response. Both threads
						// merge their special fares into specialFare.
						Thread bookLinkThread = new Thread(new FlightListUpdater());
						bookLinkThread.start();



							// A fresh map for the return special fares. getFlightList fills it and
							// it is then merged into specialFare.
							returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

							mPreferencesManager.setSid(jsonV3Response.getSid());
							//1 returnfares 2 content 3 rt
							retflightResults = CleartripFlightUtilsJsonV3.getFlightList(returnSpecialFare,
									jsonV3Response.getFare(), jsonV3Response.getContent(), jsonV3Response.getMapping().getRoundTrip());

							mPreferencesManager.setFlightResults(retflightResults);
							specialFare.putAll(returnSpecialFare);
						// Spins until the worker thread ends, so onflightResults and the onward
						// special fares exist before anything below reads them.
						while (bookLinkThread.isAlive()) {
							// wait
						}

						// Both lists need at least one flight. Otherwise the else branch shows the
						// zero-results screen and logs a failure event.
						if (onflightResults != null && retflightResults != null
								&& onflightResults.size() > 0 && retflightResults.size() > 0) {

							// The top-level rate rules arrive as JSON inside the response and are
							// handed to the activity.
							TopLevelRateRules topLevelRateRules = CleartripSerializer.deserialize(jsonV3Response.getJsons().getTopLevelRateRules(), TopLevelRateRules.class, "FlightsTwowayjsnv3ResultsActivity");
							self.buildRateRulesValues(topLevelRateRules);

							// add the roundtrip tab
							addSplRTTabs();

							// Saved before the normal-fare and non-stop filtering below, so
							// filterResults and the all-airlines tab can rebuild from every
							// flight.
							cachedOnwardResults = onflightResults;
							cachedReturnResults = retflightResults;

							// even if the one of the list is null disable the Book button
							if (onflightResults == null || retflightResults == null) {
								bookButton.setEnabled(false);
							}

							// similarly, if one of the list is null disable the respective sorting buttons
							if (onflightResults == null || onflightResults.size() < 1) {
								sortOnwardTime.setEnabled(false);
								sortOnwardPrice.setEnabled(false);
							}

							if (retflightResults == null || retflightResults.size() < 1) {
								sortReturnTime.setEnabled(false);
								sortReturnPrice.setEnabled(false);
							}

							// Fills each leg's display name from the response's airline_names
							// using its getAc code. When the code has no name there, the code
							// itself is used.
							for (Flight flight : onflightResults) {
								List<Leg> legs = flight.getLegs();
								for (Leg leg : legs) {
									if (airlineNames != null &&
											jsonV3Response.getJsons().getAirline_names().containsKey(leg.getAc())) {
										leg.setAname(jsonV3Response.getJsons().getAirline_names().get(leg.getAc()));
									} else {
										leg.setAname(leg.getAc());
									}
								}
							}

							for (Flight flight : retflightResults) {
								List<Leg> legs = flight.getLegs();
								for (Leg leg : legs) {
									if (airlineNames != null &&
											jsonV3Response.getJsons().getAirline_names().containsKey(leg.getAc())) {
										leg.setAname(jsonV3Response.getJsons().getAirline_names().get(leg.getAc()));
									} else {
										leg.setAname(leg.getAc());
									}
								}
							}



							// remove flights not having normal fares from both the lists
							ArrayList<Flight> oflightResultsBackup = new ArrayList<Flight>(
									onflightResults);
							// Copies are taken first. If dropping the flights without a "dfd" fare
							// empties a list, that list is restored from its copy and the
							// index-out-of-bounds event is logged.
							ArrayList<Flight> rflightResultsBackup = new ArrayList<Flight>(
									retflightResults);
							onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
							retflightResults = removeFlightsNotHavingNormalfares(retflightResults);

							if (onflightResults != null && onflightResults.size() == 0) {
								onflightResults = oflightResultsBackup;
								this.tagEventsForLocalytics(true);
							}
							if (retflightResults != null && retflightResults.size() == 0) {
								retflightResults = rflightResultsBackup;
								this.tagEventsForLocalytics(true);
							}
							// The default is a new filter with non-stop on. It is kept only if the
							// checks below pass; otherwise both flags are cleared again.
							this.flightsFilter = new FlightsFilter();
							flightsFilter.setNonStop(true);
							flightsFilter.setFilterApplied(true);

                            try{
                                sendClevertapEvetsForNonStopFilter();
                            } catch(Exception e) {
                                CleartripUtils.handleException(e);
                            }

							// Sorting by price makes element 0 the cheapest onward flight, and the
							// non-stop result must keep that flight.
							AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
							final Flight lowestpriceonward = onflightResults.get(0);
							//  apply nonstop filter on the onward list and if the result count is less than the minimum count then show original results
							// else show filter results
							List<Flight> filteronwardresults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedOnwardResults, false);
							// The non-stop onward list is used only when it has at least the
							// configured minimum count and still contains the cheapest onward
							// flight. Example: with a minimum of 5, a non-stop list of 7 flights
							// that includes the cheapest passes. A list of 4 flights, or of 7
							// without the cheapest, keeps all flights.
							if (filteronwardresults != null
									&& filteronwardresults.size() >= PropertyUtil.getMinFlightCount(self) && filteronwardresults.contains(lowestpriceonward)
									&& retflightResults != null) {
								// check if  retlist has lowest priced flight if yes apply nonstop fitler otherwise
								// show original combiled results for both the lists
									AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
									// The return side must pass the same two tests. Only then do
									// both lists switch to their non-stop versions together, and
									// the toast and the applied filter icon appear.
									List<Flight> filterreturnresults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedReturnResults, false);
									final Flight lowestreturnflight = retflightResults.get(0);
									if (filterreturnresults != null
											&& filterreturnresults.size() >= PropertyUtil.getMinFlightCount(self) && filterreturnresults.contains(lowestreturnflight)) {
										// show filtered combined results for both the lists
										onflightResults = filteronwardresults;
										retflightResults = filterreturnresults;
										filterFAB.setImageResource(R.drawable.filter_floating_applied);

										CleartripUtils.showToastInBottom(getActivity(), getString(R.string.default_toast_filters), true);
									} else {
										filterFAB.setImageResource(R.drawable.filter_floating);
									}
							} else {
								// When the onward side fails, the filter is marked as not applied,
								// so the filter screen opens with nothing selected.
								flightsFilter.setNonStop(false);
								flightsFilter.setFilterApplied(false);
								filterFAB.setImageResource(R.drawable.filter_floating);
							}

							// Fare alert values: seats come from getSa of a first leg, and the
							// price is the sum of the two first getPr values. Example: "4500" and
							// "3900" give 8400.0. Parse failures are reported and leave the
							// earlier value in place.
							try {
								if(PropertyUtil.isFareAlertEnabled(self)){
									if(onflightResults!=null && onflightResults.get(0)!=null){
										if(onflightResults.get(0).getLegs()!=null){
											// The onward seat count is read from the cheapest
											// onward flight found before filtering, not from
											// element 0 of the final list.
											String sa = lowestpriceonward.getLegs().get(0).getSa();
											if(!TextUtils.isEmpty(sa)){
												seatsAvailableOnWard = Integer.parseInt(sa);
											}
										}
										if(onflightResults.get(0).getPr()!=null){
											lowestPrice = onflightResults.get(0).getPr();
										}

									}
									try {
										finalPriceInDouble = Double.parseDouble(lowestPrice);
									}catch(Exception e){
										CleartripUtils.handleException(e);
									}

									if(retflightResults!=null && retflightResults.get(0)!=null){
										if(retflightResults.get(0).getLegs()!=null){
											String sa = retflightResults.get(0).getLegs().get(0).getSa();
											if(!TextUtils.isEmpty(sa)){
												seatsAvailableReturn = Integer.parseInt(sa);
											}
										}
										if(retflightResults.get(0).getPr()!=null){
											String price = retflightResults.get(0).getPr();
 											try{
												finalPriceInDouble += Double.parseDouble(price);
											}catch(Exception e){
												CleartripUtils.handleException(e);
											}
										}
									}
								}
							}catch(Exception e){
								CleartripUtils.handleException(e);
							}


							// Each list gets a new adapter. Price is recorded as the checked sort
							// for both lists, so later rebuilds re-apply price order.
							onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
									onflightResults, self, "R");


							onSortRadioCheckedId = R.id.onwardPriceSort;
							retSortRadioCheckedId = R.id.returnPriceSort;
							onPriceSortSwitch = true;
							retPriceSortSwitch = true;

							listOnWard.setAdapter(onwardFlightAdapter);
							onwardFlightAdapter.notifyDataSetChanged();

							if (retflightResults != null) {
								returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, self, "R");

								AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);

								listReturn.setAdapter(returnFlightAdapter);
								self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView,((isSplTabSelected) ? false:true));
							}

							// Row taps on both lists go to onItemClick, which tells the two lists
							// apart by view id.
							listOnWard.setOnItemClickListener(this);
							listReturn.setOnItemClickListener(this);

							// drop S2 when 9W-K is also present
							airlines = new LinkedHashMap<String,String>(jsonV3Response.getJsons().getAirline_names());
							if (airlines.keySet().contains("S2")&&airlines.keySet().contains("9W-K")) {
								airlines.remove("S2");
							}
							// Orders the airline entries by name. updatePrice then shows the fare
							// for the rows at the current selected indices.
							sortAirlineNames();
							updatePrice();
						}
						else{
							self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
							sendClevertapEventForAirSearchFailure("zero results");
						}

				}
				else
				{
					// No usable fares were parsed. If mapping and content are present the result
					// is empty; if anything less is present, the case is reported as a timeout.
					if(jsonV3Response != null){

						// mapping and content are there but no fares
						if(jsonV3Response.getMapping() != null && jsonV3Response.getContent() != null){
							self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
							sendClevertapEventForAirSearchFailure("zero results");
						}
						else
						{
							self.showServiceUnavailableScreen();
							sendClevertapEventForAirSearchFailure("timeout");
						}

					}
					else
					{
						self.showServiceUnavailableScreen();
						sendClevertapEventForAirSearchFailure("timeout");
					}				}


				if(isDynamic){// if flight screen is launched through Dynamic flow, log how much time it is taking
					attrMap.put("t", CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData,
							LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName()));
					self.stopTrace(self, LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
				}
				try {

					// The counts stay 0 for a list that was never built, so the search event is
					// still sent on the failure paths that reach this point.
					int onwardCount = 0;
					int returnCount = 0;
					if(onflightResults!=null) {
						onwardCount = onflightResults.size();
					}
					if(retflightResults!=null) {
						returnCount = retflightResults.size();
					}
					CleverTap_Air_SearchEvents.sendAirSearchClevertapEvent(mPreferencesManager.getSearchCriteria(), self, onwardCount, returnCount);
				}catch(Exception e){
					CleartripUtils.handleException(e);
				}

				try{

					CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_srp", self.getpageLoadTime(), "n/a", "n/a", self);

				}catch(Exception e){
					CleartripUtils.handleException(e);
				}

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	// for logging non stop filter tag in clevertap
	private void sendClevertapEvetsForNonStopFilter(){
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sendClevertapEvetsForNonStopFilter", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
			return;
		}
		try {
			if(flightsFilter != null && flightsFilter.isNonStop()){
				ClevertapAirFilterEvents.addEventOnly("non_stop_flights" , self, true);
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}

	}



	/**
	 * Builds the attributes sent with most analytics events: the common flights map, an
	 * app-indexing deep link, the number of nights for round trips, and the results-page render
	 * time. The entries are copied into the returned map only at the end, so a failure part-way
	 * returns an empty map.
	 */
	private HashMap<String, Object> getLogMap() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getLogMap", null);
		if (patch != null) {
			return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
			SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
			flightsMap.put("dl", CleartripFlightUtils.buildAppIndexingUri(CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria), searchCriteria).toString());
			if (searchCriteria.isRoundTrip()) {
				flightsMap.put("los ", CleartripHotelUtils.getNumberOfNights(searchCriteria.getReturnDate(), searchCriteria.getDepartDate()));
			}
			flightsMap.put("lbf ", "n");

			flightsMap.put("t", CleartripUtils.appLogResponseTime(self, FlightsSearchResultsActivity.activityRenderingData,
					LocalyticsConstants.FLT_SRP.getEventName()));
			map.putAll(flightsMap);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return map;
	}
	/**
	 * Shows the fare strip in its reduced form, whose right part creates a fare alert for the
	 * selected pair. When the domestic fare calendar is enabled, it then fetches lowest fares.
	 * Success redraws the strip through setFareCalendarEntryPointLayout, and failure restores the
	 * reduced form.
	 */
	public void getFareCalenderDataNView(){
	
		fare_entry_lyt.setVisibility(View.VISIBLE);
		// The alert uses finalPriceInDouble as its price and, through getFareIndex, the fewer
		// seats left of the two selected flights. The indices are read when the user taps, not
		// when the listener is built.
		RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
			@Override
			public void OnClick() {
				int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
			FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
			}
		};
		FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
		try {
			if(PropertyUtil.isFareCalendarDomEnabled(self)){
			CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(),new OnFareCalanderUpdateReq(){
				@Override
				public void onfareUpdated() {
					setFareCalendarEntryPointLayout(false);
				}

				@Override
				public void onfareUpdatedFailure() {
					fare_entry_lyt.setVisibility(View.VISIBLE);
					RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
						@Override
						public void OnClick() {
							int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
						FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
						}
					};
					FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
				}
			});
			}
		} catch (Exception e1) {
			CleartripUtils.handleException(e1);
		}
	
	}
	/**
	 * Fills the fare strip from the lowest-fare data in preferences. When data exists and the
	 * fragment is attached, the left part opens the calendar in a bottom sheet and the right part
	 * offers a fare alert unless one already exists for these criteria. With no data, or on any
	 * error, the reduced strip with only the alert part is shown. When isFareUpdated is true, the
	 * reduced strip is set again at the end, replacing what the earlier part set.
	 */
	public void setFareCalendarEntryPointLayout(boolean isFareUpdated){
		
		mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);
	if(mapFare!=null && !mapFare.isEmpty()&&isAdded()){

			fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(self, R.anim.farecalanderanim));
			fare_entry_lyt.setVisibility(View.VISIBLE);
			// Opens the calendar in a bottom sheet two thirds of the screen high. Picking a day
			// dismisses the sheet and passes the chosen date to refereshDate.
			LeftSectionOnClickListner leftListener = new LeftSectionOnClickListner(){
				@Override
				public void OnClick() {
				CleartripFareCalender cleartripFareCalender = new CleartripFareCalender(
							self,
							mPreferencesManager, 
							mapFareEvent, 
							mapFare, 
							mapFare.get("lowest_fare0"), 
							mapFare.get("lowest_fare1"), 
							mapFare.get("lowest_fare2"),
							new CleartripFareCalender.OnFareCalenderListner() {
						@Override
						public void onItemClicked(int year, int month,
								int dayOfMonth) {
						ctBottomSheetDialog.dismiss();
						refereshDate(year, month, dayOfMonth);
						}
					});
					
				
					if (!mapFare.isEmpty()) {
						ctBottomSheetDialog.setContentView(cleartripFareCalender);
						ctBottomSheetDialog.setPeekHeight((int)CleartripUtils.getScreenHeightTwoThird(self.getWindowManager().getDefaultDisplay()));
						ctBottomSheetDialog.show();
					}
				
				updateFareCalendarView();
				}
			};
			// When an alert already exists for these criteria, no right-hand listener is passed,
			// so the alert part has no create action.
			if(FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria())){	
				FareAlertsAnimatoinUtils.inititateAnimation(self,fare_entry_lyt,null,leftListener,finalPriceInDouble,self);
			}else{
				RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
					@Override
					public void OnClick() {
						int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
						FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
						updateFareCalendarView();
					};
				};
				FareAlertsAnimatoinUtils.inititateAnimation(self,fare_entry_lyt,rightListener,leftListener,finalPriceInDouble,self);
			}
			try{
				// Key suffix: "0" when checkIfCurrentMonthSearch holds for the departure date,
				// otherwise "1". It selects which lowest fare, day and update time are shown.
				String fareTimeId = "0";
				if(!CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria().getDepartDate())){
					fareTimeId = "1"; 
				}
				String lowest_fare_day = DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day"+fareTimeId));
				String depart_date = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));
				fareTimeTxt.setText(Html.fromHtml(CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare"+fareTimeId)).toString() + 
	    			getString(R.string.FareCalendar_on) + 
	    			DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day"+fareTimeId))));
				// When the cheapest day is the searched departure day, the fare text is replaced
				// by the flexible-with-dates message.
				if(lowest_fare_day.equalsIgnoreCase(depart_date)){
					fareTimeTxt.setText(getString(R.string.flexible_with_dates));
				}
				// The update time is stored as an integer string. A value that does not parse
				// throws and falls into the reduced-strip catch below.
				fareUpdateTimeTxt.setText(Html.fromHtml(
    			getString(R.string.FareCalendar_Updated_lowest_fare)
    			+ CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time"+fareTimeId))) +  
    			getString(R.string.FareCalendar_ago)));
				mapFareEvent = LogUtils.getFlightsMap();
				self.stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
				UrlTraceData data = NewBaseActivity.activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
				if(data!=null){
					int actualTimeSpend = (int) (data.getEndTime() - data.getStartTime());
					// Rounds the calendar timing up to the next multiple of 5, adding 5 even when
					// the value is already a multiple: 12 gives 15, and 15 gives 20.
					actualTimeSpend = (actualTimeSpend/5 +1) * 5;	
					mapFareEvent.put("t", actualTimeSpend+"");
				}
				// ccfdx holds the day difference from getDaysDifferenceNeg between the searched
				// departure and the cheapest day. ccf holds that day's lowest fare.
				int daysDifference = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria().getDepartDate(), DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day"+fareTimeId)));
				mapFareEvent.put("ccfdx", daysDifference+"");
				mapFareEvent.put("ccf", mapFare.get("lowest_fare"+fareTimeId));
		}catch(Exception e){
			fare_entry_lyt.setVisibility(View.VISIBLE);
			RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
				@Override
				public void OnClick() {
					int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
					FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
					updateFareCalendarView();
				}
			};
			FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
			CleartripUtils.handleException(e);
		}
	
		}else{
			fare_entry_lyt.setVisibility(View.VISIBLE);
			RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
				@Override
				public void OnClick() {
					int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
					FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
					updateFareCalendarView();
				}
			};
			FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
		}
	if(isFareUpdated){
		fare_entry_lyt.setVisibility(View.VISIBLE);
		RightSectionOnClickListner rightListener = new RightSectionOnClickListner(){
			@Override
			public void OnClick() {
				int index = getFareIndex(getSelectedDepartIndex() , getSelectedReturnIndex());
				FlightsFareAlertUtils.createFlightsFareAlert(self,FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble , index, self.isAppRestoryedBySystem());
				updateFareCalendarView();
			}
		};
		FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, rightListener);
	}
	}

	/**
	 * Logs a button event for the calendar on the results page with trip type rt. Errors are only
	 * reported.
	 */
	private void sendClevertapEventForCalenderClicked() {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sendClevertapEventForCalenderClicked", null );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
		} else {
		try {
			Clevertap_AirUIActionEvents.addEventForUIAction("Button",
					"calendar_srp", "flights_srp", "rt",
					"n/a", "n/a",
					"n/a", "n/a", "n/a", self);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		}
	}

	/**
	 * Logs a search failure with the given reason, which buildFlightResultsLayout passes as "zero
	 * results" or "timeout".
	 */
	private void sendClevertapEventForAirSearchFailure(
			final String errorMessage) {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sendClevertapEventForAirSearchFailure", String.class );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ errorMessage }).toPatchJoinPoint() );
		} else {
		try {
			Clevertap_AirFailuresEvents.logAirSearchFailure(
					mPreferencesManager.getSearchCriteria(),
					errorMessage, "n/a",
					self);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		}
	}

	/**
	 * Example: 3 onward seats and 5 return seats give 3. On a tie the onward value is returned.
	 */
	private int getMinSeatsAvailable(int onFareAvailable,
			int returnFareAvailable) {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getMinSeatsAvailable", int.class, int.class );
		if (patch != null) {
			return Conversions.intValue(patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ onFareAvailable,returnFareAvailable }).toPatchJoinPoint() ));
		} else {
		// the fewer of the onward and return seats is what can be booked
		if (onFareAvailable <= returnFareAvailable)
			return onFareAvailable;
		else
			return returnFareAvailable;
		}
	}

	/**
	 * Maps the direction flags to a sort code for each list separately: "p" when the price flag is
	 * true, otherwise "t" when the time flag is true, otherwise the code keeps its last value.
	 */
	private void getSortingCriteria() {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getSortingCriteria", null );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
		} else {
		if (onPriceAscending)
			sortTypeCriteria = "p";

		else if (onTimeAscending)
			sortTypeCriteria = "t";

		if (retPriceAscending)
			sortTypeCriteriaRet = "p";

		else if (retTimeAscending)
			sortTypeCriteriaRet = "t";
		}
	}

	/**
	 * Returns a new list holding only the flights whose specialFare entry has a "dfd" key, and
	 * leaves the argument unchanged. The lookup result is used directly, so each flight must have
	 * an entry in specialFare. An empty input gives an empty copy.
	 */
	private List<Flight> removeFlightsNotHavingNormalfares(List<Flight> flights) {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "removeFlightsNotHavingNormalfares", List.class );
		if (patch != null) {
			return (List) (patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ flights }).toPatchJoinPoint() ));
		} else {
		List<Flight> flightsnew = new ArrayList<Flight>(flights);
		if (!flightsnew.isEmpty()) {
			Iterator<Flight> itr = flightsnew.iterator();
			while (itr.hasNext()) {
				Flight flight = itr.next();
				if (!specialFare.get(flight.getFlightUniqueID()).containsKey(
						"dfd"))
					itr.remove();
			}
		}
		return flightsnew;
		}
	}

	/**
	 * Builds the horizontal strip of special round-trip tabs from the response's combo deals: an
	 * all-airlines tab first, then one tab per deal in ascending getPr order. With no deal list,
	 * or an empty one, the strip is hidden. Once the first deal tab has been measured, the
	 * all-airlines tab gets the same height and is clicked, which starts the list rebuild in
	 * updateUIOnChangeOfSplRT.
	 */
	@SuppressLint("NewApi")
	private void addSplRTTabs() {
		final Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "addSplRTTabs", null );
		if (patch != null) {
			patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
		} else {
		if (jsonV3Response.getJsons() == null
				|| jsonV3Response.getJsons().getComboDealList() == null) {
			splrtView.setVisibility(View.GONE);
		} else {
			if (jsonV3Response.getJsons().getComboDealList().size() == 0) {
				splrtView.setVisibility(View.GONE);
			} else {
				splrtView.setVisibility(View.VISIBLE);
				splrtLL.removeAllViews();
				ComboDeals all = new ComboDeals();
				all.setAl(getString(R.string.all_airline));
				List<ComboDeals> list = new ArrayList<ComboDeals>();
				list.add(all);
				// Sorts the response's own deal list in place, so the later lookup in
				// updateUIOnChangeOfSplRT walks the deals in this order too. Each getPr must parse
				// as a double, or the sort throws.
				Collections.sort(jsonV3Response.getJsons().getComboDealList(),
						new Comparator() {
							@Override
							public int compare(Object o1, Object o2) {
								final Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class );
								if (patch != null) {
									return Conversions.intValue(patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ o1, o2 }).toPatchJoinPoint() ));
								} else {
								return a((ComboDeals) o1,
										(ComboDeals) o2);
								}
							}

							// compares two deals by price; the patch lookup finds it by this name
							public int a(ComboDeals o1,
									ComboDeals o2) {
								final Patch patch = HanselCrashReporter.getPatch(getClass(), "a", ComboDeals.class, ComboDeals.class );
								if (patch != null) {
									return Conversions.intValue(patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ o1, o2 }).toPatchJoinPoint() ));
								} else {
								return Double.valueOf(o1.getPr()).compareTo(
										Double.valueOf(o2.getPr()));
								}
							}
						});
				list.addAll(jsonV3Response.getJsons().getComboDealList());
				// Inflates one tab per entry. The tag set on each view is its getAl value, which
				// is how clicks and the highlight loop identify the tab.
				for (ComboDeals comboDeal : list) {
					LayoutInflater inflater = (LayoutInflater) self
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(
							R.layout.list_item_flights_splrt, null);
					TextView splrtFlightName = (TextView) view
							.findViewById(R.id.splrtFlightName);
					TextView splrtDiscountAmt = (TextView) view
							.findViewById(R.id.splrtDiscountAmt);

					if (comboDeal.getAl().equals(
							getString(R.string.all_airline))) {
						splrtFlightName.setText(comboDeal.getAl());
						splrtDiscountAmt.setVisibility(View.GONE);
					} else {
						// An empty actual price is stored as "0" on the deal itself before use.
						if (TextUtils.isEmpty(comboDeal.getActualPrice())) 
							comboDeal.setActualPrice("0");
						// Worked cases: actual 5000 with deal 4500 saves 500, so 4500 is shown.
						// Actual 4500 with deal 4800 saves -300, so the actual 4500 is shown.
						// Actual "0" shows the deal price.
						double savedPrice = Double.parseDouble(comboDeal
								.getActualPrice())
								- Double.parseDouble(comboDeal.getPr());
						splrtFlightName.setText(comboDeal.getAirlineName());
						if (savedPrice > 0.0) {
							// show the deal price when it is below the actual price
							splrtDiscountAmt.setText(CleartripUtils
									.getFareWithCurrencySymbol(
											self,
											String.valueOf(comboDeal
													.getPr())));
						} else {
							if (Double.valueOf(comboDeal.getActualPrice()) == 0.0) {
								splrtDiscountAmt.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboDeal.getPr())));
							} else {
								splrtDiscountAmt.setText(CleartripUtils
										.getFareWithCurrencySymbol(
												self,
												String.valueOf(comboDeal
														.getActualPrice())));
							}
						}
					} 
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Each tab keeps a 15-pixel right margin. The all-airlines tab gets the same
					// margin again when its height is set later.
					layoutParams.setMargins(0, 0, 15, 0);
					view.setLayoutParams(layoutParams);
					view.setTag(comboDeal.getAl());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Patch patch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class );
							if (patch != null) {
								patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ v }).toPatchJoinPoint() );
							} else {

							// The parent is the strip layout, so the loop below walks every tab.
							LinearLayout linearLayout = (LinearLayout) v
									.getParent();
							// Stores the clicked tab's tag. An analytics event is logged for any
							// tag other than the literal "All airlines".
							selectedSplRtTab = v.getTag().toString();
							if (!selectedSplRtTab
									.equalsIgnoreCase("All airlines")) {
								final HashMap<String, String> flightParams = new HashMap<String, String>();
								flightParams.put("airline", selectedSplRtTab);
								activity.addEventsToLogs(
										LocalyticsConstants.FLIGHT_SRP_RTTAB_CLICKED,
										flightParams,
										self.appRestoryedBySystem);
							}

							// highlight the selected tab and dim the others
							for (int j = 0; j < linearLayout.getChildCount(); j++) {
								if (linearLayout.getChildAt(j).getTag()
										.toString()
										.equals(v.getTag().toString())) {
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtFlightName))
											.setTextColor(getResources()
													.getColor(
															android.R.color.white));
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtDiscountAmt))
											.setTextColor(getResources()
													.getColor(
															android.R.color.white));
								} else {
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtFlightName))
											.setTextColor(getResources()
													.getColor(
															R.color.white_50_opacity));
									((TextView) linearLayout.getChildAt(j)
											.findViewById(R.id.splrtDiscountAmt))
											.setTextColor(getResources()
													.getColor(
															R.color.white_50_opacity));
								}
								// The divider is hidden on the last tab only.
								if (j == linearLayout.getChildCount() - 1)
									linearLayout.getChildAt(j).findViewById(
											R.id.splrt_divider).setVisibility(
											View.GONE);
								else
									linearLayout.getChildAt(j).findViewById(
											R.id.splrt_divider).setVisibility(
											View.VISIBLE);
							}
							updateUIOnChangeOfSplRT();
							}
						}
					});
					splrtLL.addView(view);
				}
				// Child 1 is the first deal tab. It exists because this branch runs only when
				// there is at least one deal, so the strip holds at least two children.
				splrtLL.getChildAt(1).getViewTreeObserver()
						.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								final Patch patch = HanselCrashReporter.getPatch(getClass(), "onGlobalLayout", null );
								if (patch != null) {
									patch.apply( new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this ).setArguments(new Object[]{ }).toPatchJoinPoint() );
								} else {
								// A ViewTreeObserver that is no longer alive cannot take listener
								// changes, so the work runs only while it is alive.
								if (splrtLL.getChildAt(1)
										.getViewTreeObserver().isAlive()) {
									// give the "all airlines" tab the height of the first airline tab, then select it
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											splrtLL.getChildAt(1)
													.getMeasuredHeight());
									layoutParams.setMargins(0, 0, 15, 0);
									splrtLL.getChildAt(0).setLayoutParams(
											layoutParams);
									// Selects "All airlines" as the initial tab, which also runs
									// updateUIOnChangeOfSplRT.
									splrtLL.getChildAt(0).performClick();
									// removeOnGlobalLayoutListener exists from API 16, and older
									// versions use the deprecated name. Removing the listener
									// stops the click from repeating on every layout pass.
									if (Build.VERSION.SDK_INT >= 16)
										splrtLL.getChildAt(1)
												.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									else
										splrtLL.getChildAt(1)
												.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
								}
								}
							}
						});

			}
		}
		}
	}

    /**
     * Rebuilds both lists for the selected tab. The all-airlines tab restores the cached lists
     * without the flights lacking a "dfd" fare, then re-applies the filter and the price. An
     * airline tab keeps the flights of that airline and of any extra airlines configured for it,
     * and re-applies the current sort. It then preselects the pair named by the tab's combo deal
     * and clicks both rows in code, so the two lists are re-priced against each other.
     */
    private void updateUIOnChangeOfSplRT() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "updateUIOnChangeOfSplRT", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
                isSplTabSelected = false;
                onflightResults = cachedOnwardResults;
                retflightResults = cachedReturnResults;


                onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
                // If no flight has a "dfd" fare, the full cached list is shown instead of an empty
                // one.
                if (onflightResults.size() == 0) onflightResults = cachedOnwardResults;

                retflightResults = removeFlightsNotHavingNormalfares(retflightResults);
                if (retflightResults.size() == 0) retflightResults = cachedReturnResults;

            } else {
                isSplTabSelected = true;
                airlineNames = new HashSet<String>();
                airlineNames.add(selectedSplRtTab);
                // Extra airlines come from a configured map, keyed by tab, as a comma-separated
                // string; for example "A,B" adds A and B.
                String extraAirlines = PropertyUtil.getSplrtFilters(self).get(selectedSplRtTab);

                if (!TextUtils.isEmpty(extraAirlines)) {
                    String[] arr = extraAirlines.split(",");
                    HashSet<String> set = new HashSet<String>(Arrays.asList(arr));
                    airlineNames.addAll(set);
                }

                boolean isMultiAirlineFilterSelected = false;
                if (airlineNames.size() >= 2)
                    isMultiAirlineFilterSelected = true;

                onflightResults = FilterResultsImpl.applyAirlineFilter(cachedOnwardResults, airlineNames);
                // A copy of the airline-filtered list is kept. If the multi-airline filter leaves
                // nothing, the list falls back to this copy.
                ArrayList<Flight> tempOneway = new ArrayList<Flight>(onflightResults);
                onflightResults = FilterResultsImpl.applyMultiAirlineFilterDomestic(onflightResults, true, isMultiAirlineFilterSelected);
                if (onflightResults.size() == 0) onflightResults = new ArrayList<Flight>(tempOneway);

                retflightResults = FilterResultsImpl.applyAirlineFilter(cachedReturnResults, airlineNames);
                ArrayList<Flight> tempRet = new ArrayList<Flight>(retflightResults);
                retflightResults = FilterResultsImpl.applyMultiAirlineFilterDomestic(retflightResults, true, isMultiAirlineFilterSelected);
                if (retflightResults.size() == 0) retflightResults = new ArrayList<Flight>(tempRet);
            }
            onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, self, "R");
            listOnWard.setAdapter(onwardFlightAdapter);
            onwardFlightAdapter.notifyDataSetChanged();
            returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, self, "R");
            listReturn.setAdapter(returnFlightAdapter);


            self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView, isSplTabSelected ? false : true);
            returnFlightAdapter.notifyDataSetChanged();

            // Both selections go back to the first row, because the old positions refer to lists
            // that were just replaced.
            onwardClickedIndex = 0;
            returnClickedIndex = 0;

            // The onward list is sorted by price in every case. The airline-tab branch then
            // re-applies whichever sort was last checked.
            AirSortAndFilterUtilFlight.sortFlights(onflightResults,
                    AirSortAndFilterUtilFlight.SearchComparators.price);

            if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
                filterResults();
                updatePrice();
            } else {
                ComboDeals splCombo = null;
                // Finds the combo deal whose getAl matches the tab tag. splCombo stays null when
                // none matches, and the first rows are then selected.
                for (ComboDeals combo : jsonV3Response.getJsons().getComboDealList()) {
                    if (combo.getAl().equals(selectedSplRtTab)) {
                        splCombo = combo;
                        break;
                    }
                }

                //calculate and get the index of splfare combinable flight.
                if (onSortRadioCheckedId == R.id.onwardTimeSort) {
                    // Re-applies the last chosen direction and leaves the flag as it was. Example:
                    // a false flag (ascending) flips to true, takes the else branch and is set
                    // back to false, so the sorted order stays. A true flag flips to false, the
                    // list is reversed, and the flag is set back to true.
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults,
                            AirSortAndFilterUtilFlight.SearchComparators.time);
                    onTimeAscending = !onTimeAscending;
                    if (!onTimeAscending) {
                        Collections.reverse(onflightResults);
                        onTimeAscending = true;
                    } else
                        onTimeAscending = false;

                } else if (onSortRadioCheckedId == R.id.onwardPriceSort) {
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults,
                            AirSortAndFilterUtilFlight.SearchComparators.price);
                    onPriceAscending = !onPriceAscending;
                    if (!onPriceAscending) {
                        Collections.reverse(onflightResults);
                        onPriceAscending = true;
                    } else
                        onPriceAscending = false;

                }
                onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, self, "R");
                listOnWard.setAdapter(onwardFlightAdapter);

                // A deal that names both flight-number keys (getOfn and getRfn) selects the
                // matching onward row. When nothing matches, the search leaves the index at the
                // list size, and that case is caught here and replaced by 0.
                if (splCombo != null && !TextUtils.isEmpty(splCombo.getOfn()) && !TextUtils.isEmpty(splCombo.getRfn())) {
                    getIndexOfOnwardFlight(splCombo);
                    if (onwardClickedIndex >= onflightResults.size())
                        onwardClickedIndex = 0;
                } else if (onflightResults.size() > 0)
                    onwardClickedIndex = 0;

                // Marks the onward click as made by code, so onItemClick skips the price check
                // until the return side has also been chosen.
                onwardPrmItemClick = true;
                listOnWard.performItemClick(null, onwardClickedIndex,
                        listOnWard.getItemIdAtPosition(onwardClickedIndex));

                if (retSortRadioCheckedId == R.id.returnTimeSort) {
                    AirSortAndFilterUtilFlight.sortFlights(retflightResults,
                            AirSortAndFilterUtilFlight.SearchComparators.time);
                    retTimeAscending = !retTimeAscending;
                    if (!retTimeAscending) {
                        Collections.reverse(retflightResults);
                        retTimeAscending = true;
                    } else
                        retTimeAscending = false;

                } else if (retSortRadioCheckedId == R.id.returnPriceSort) {
                    AirSortAndFilterUtilFlight.sortFlights(retflightResults,
                            AirSortAndFilterUtilFlight.SearchComparators.price);
                    retPriceAscending = !retPriceAscending;
                    if (!retPriceAscending) {
                        Collections.reverse(retflightResults);
                        retPriceAscending = true;
                    } else
                        retPriceAscending = false;

                }
                returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, self, "R");
                listReturn.setAdapter(returnFlightAdapter);


                if (splCombo != null && !TextUtils.isEmpty(splCombo.getOfn()) && !TextUtils.isEmpty(splCombo.getRfn())) {
                    getIndexOfReturnFlight(splCombo);
                    if (returnClickedIndex >= retflightResults.size())
                        returnClickedIndex = 0;
                } else if (retflightResults.size() > 0)
                    returnClickedIndex = 0;

                // The return click then runs the price check, and returnPrmItemClick makes it
                // scroll both lists to the preselected rows.
                onwardPrmItemClick = false;
                returnPrmItemClick = true;

                listReturn.performItemClick(null, returnClickedIndex, returnClickedIndex);
            }
        }
    }

    /**
     * Sets onwardClickedIndex to the first onward flight whose flight-number key equals the deal's
     * getOfn. With no match the index ends equal to the list size. Example: keys "1$2", "3", "4"
     * with getOfn "3" give 1.
     */
    private void getIndexOfOnwardFlight(ComboDeals combo) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getIndexOfOnwardFlight", ComboDeals.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{combo})
                    .toPatchJoinPoint());
        } else {
            onwardClickedIndex = 0;
            for (Flight f : onflightResults) {
                if (getListOfFlightNoFromFlight(f).equals(combo.getOfn()))
                    break;
                else
                    onwardClickedIndex++;
            }
        }
    }

    /**
     * Same search on the return list against getRfn. returnClickedIndex is left at the list size
     * when nothing matches.
     */
    private void getIndexOfReturnFlight(ComboDeals combo) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getIndexOfReturnFlight", ComboDeals.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{combo})
                    .toPatchJoinPoint());
        } else {
            returnClickedIndex = 0;
            for (Flight f : retflightResults) {
                if (getListOfFlightNoFromFlight(f).equals(combo.getRfn()))
                    break;
                else
                    returnClickedIndex++;
            }
        }
    }

    /**
     * Replaces attrMap with a fresh log map. With false it logs the results-viewed event; with
     * true it logs the index-out-of-bounds event together with the full search criteria.
     * buildFlightResultsLayout passes true when a list had no flight with a "dfd" fare.
     */
    public void tagEventsForLocalytics(boolean isIndexOutOfBound) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "tagEventsForLocalytics", boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{new Boolean(isIndexOutOfBound)})
                    .toPatchJoinPoint());
        } else {
            attrMap = getLogMap();
            if (isIndexOutOfBound) {
                attrMap.put("search_criteria", mPreferencesManager.getSearchCriteria().toString());
                activity.addEventsToLogs(LocalyticsConstants.EXCEPTION_FLIGHTS_RT_INDEXOUTOFBOUNDS, attrMap, self.appRestoryedBySystem);
            } else {

                activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, self.appRestoryedBySystem);
            }
        }
    }


    /**
     * Re-enables the lists, the book button, the four sort buttons and the filter button, and
     * routes their clicks to onClick. Both lists show price as the checked sort.
     */
    public void initListeners() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "initListeners", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            listReturn.setEnabled(true);
            listOnWard.setEnabled(true);

            bookButton.setClickable(true);
            bookButton.setOnClickListener(this);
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

            filterFAB.setClickable(true);
            filterFAB.setOnClickListener(this);
        }
    }

    /**
     * Disables the lists and makes the buttons unclickable while a search runs. The click
     * listeners themselves stay attached.
     */
    public void removeAllListeners() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "removeAllListeners", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            listReturn.setEnabled(false);
            listOnWard.setEnabled(false);

            bookButton.setClickable(false);
            sortOnwardTime.setClickable(false);
            sortOnwardPrice.setClickable(false);
            sortReturnTime.setClickable(false);
            sortReturnPrice.setClickable(false);

            filterFAB.setClickable(false);
        }
    }

    /**
     * Reorders the airlines map by name. The entries are copied, sorted by value with
     * String.compareTo (case-sensitive), and re-inserted into the cleared LinkedHashMap. The map
     * is cleared only after the sort finishes, so a throw during the comparison leaves it
     * unchanged.
     */
    public void sortAirlineNames() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sortAirlineNames", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(
                    airlines.entrySet());
            try {
                Collections.sort(entries,
                        new Comparator<Map.Entry<String, String>>() {

                            @Override
                            public int compare(
                                    final Map.Entry<String, String> a,
                                    final Map.Entry<String, String> b) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                                if (patch != null) {
                                    return Conversions.intValue(
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                    .setClassOfMethod(patch.getClassForPatch())
                                                    .setMethod(patch.getMethodForPatch())
                                                    .setTarget(this)
                                                    .setArguments(new Object[]{a, b})
                                                    .toPatchJoinPoint()));
                                } else {
                                    return compareEntriesByValue(a, b);
                                }

                            }

                            public int compareEntriesByValue(final Map.Entry<String, String> a,
                                                             final Map.Entry<String, String> b) {
                                Patch patch = HanselCrashReporter.getPatch(getClass(), "a", Map.Entry.class, Map.Entry.class);
                                if (patch != null) {
                                    return Conversions.intValue(
                                            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                                    .setClassOfMethod(patch.getClassForPatch())
                                                    .setMethod(patch.getMethodForPatch())
                                                    .setTarget(this)
                                                    .setArguments(new Object[]{a, b})
                                                    .toPatchJoinPoint()));
                                } else {
                                    return a.getValue().compareTo(b.getValue());
                                }

                            }
                        });

                airlines.clear();
                for (Map.Entry<String, String> entry : entries) {
                    airlines.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Narrows a list in four passes, each taking the previous pass's output: the stop filter with
     * the non-stop flag, the time filter with the given slider values, the airline filter with the
     * filter's airline names, and then the multi-airline filter.
     */
    private List<Flight> filterFlightsResults(List<Flight> results, List<Integer> intList) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "filterFlightsResults", List.class, List.class);
        if (patch != null) {
            return (List<Flight>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{results, intList})
                    .toPatchJoinPoint());
        }
        List<Flight> timeFiltered = FilterResultsImpl.applyTimeFilter(FilterResultsImpl.applyStopFilter(
                results, flightsFilter.isNonStop()), intList);
        if (airlineNames.size() > 0) {
            // Label of the selected airlines, e.g. "Airlines<A/B>"
            List<String> names = new ArrayList<String>(airlineNames);
            String airlineLabel = "Airlines<" + names.get(0);
            for (int i = 1; i < names.size(); i++) {
                airlineLabel = airlineLabel + "/" + names.get(i);
            }
            airlineLabel = airlineLabel + ">";
        }
        return FilterResultsImpl.applyMultiAirlineFilterDomestic(FilterResultsImpl.applyAirlineFilter(
                timeFiltered, flightsFilter.getAirlineNames()),
                flightsFilter.isMultiAirline(), false);
    }

    /**
     * Handles row taps on both lists, whether they come from the user or from performItemClick.
     * The tapped list records its index and highlight. On a special tab, the other list is
     * re-priced against the tapped flight through updateFlightResultsWithSplFares. Unless
     * onwardPrmItemClick is set, the pair is then checked and either priced or refused with a
     * toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onItemClick", AdapterView.class, View.class, int.class, long.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{parent, view, new Integer(position), new Long(id)})
                    .toPatchJoinPoint());
        } else {
            // The two lists are told apart by their view ids.
            if (parent.getId() == R.id.list_domestic_onward) {
                onwardClickedIndex = position;
                onwardFlightAdapter.setSelectedPosition(position);
                onwardFlightAdapter.notifyDataSetChanged();
                if (isSplTabSelected) {
                    // The first visible row is saved here because setting a new adapter moves a
                    // ListView back to the top; it is restored after the rebuild.
                    int visiblePos = listReturn.getFirstVisiblePosition();
                    try {
                        Flight flight = onflightResults.get(onwardClickedIndex);
                        retflightResults = updateFlightResultsWithSplFares(retflightResults, flight);
                        returnFlightAdapter = new FlightsJsonV3ResultsAdapter(
                                retflightResults, self, "R");
                        listReturn.setAdapter(returnFlightAdapter);
                        self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView, isSplTabSelected ? false : true);
                        // Keeps the previous return selection highlighted in the re-priced list.
                        returnFlightAdapter.setSelectedPosition(returnClickedIndex);

                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());
                        CleartripUtils.handleException(e);

                    }

                    try {
                        listReturn.setSelection(visiblePos);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
            } else if (parent.getId() == R.id.list_domestic_return) {
                // Records the tapped return row. returnPrmItemClick, which only
                // updateUIOnChangeOfSplRT sets, also scrolls the list to that row.
                returnClickedIndex = position;
                returnFlightAdapter.setSelectedPosition(position);
                returnFlightAdapter.notifyDataSetChanged();
                if (returnPrmItemClick)
                    listReturn.setSelection(position);

                if (isSplTabSelected) {

                    try {
                        // Only update the onward list when the index is within the return results
                        if (retflightResults.size() > returnClickedIndex) {

                            Flight flight = retflightResults.get(returnClickedIndex);
                            onflightResults = updateFlightResultsWithSplFares(onflightResults, flight);
                            onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
                                    onflightResults, self, "R");
                            listOnWard.setAdapter(onwardFlightAdapter);
                            onwardFlightAdapter.setSelectedPosition(onwardClickedIndex);
                            if (returnPrmItemClick)
                                listOnWard.smoothScrollToPosition(onwardClickedIndex);

                            int vPos = listOnWard.getFirstVisiblePosition();
                            listOnWard.setSelection(vPos);
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);

                    }
                }
                // The programmatic-return flag applies to one click only.
                returnPrmItemClick = false;
            }

            // A pair that cannot be combined keeps the old price on screen and shows a toast.
            if (!onwardPrmItemClick) {
                if (checkPriceIsCombinable())
                    updatePrice();
                else
                    Toast.makeText(
                            self,
                            getString(R.string.selected_flights_cannot_be_combined),
                            Toast.LENGTH_SHORT).show();
            }
        }
    }


	/**
	 * Only trips whose return falls on the departure day are checked. The onward flight's last-leg
	 * getA time and the return flight's first-leg getDp time are parsed on that day and compared
	 * in minutes. A gap of 1 minute or less, including a negative gap, counts as overlapping; a
	 * gap of 30 minutes or less counts as too tight. Each gives a toast and false. Example: 10:00
	 * and 10:20 are 20 minutes apart, so the result is false. A parse failure is reported and the
	 * pair is allowed.
	 */
	public boolean isSameDayTripValid() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "isSameDayTripValid", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		long diffMinutes;
		Calendar depDate = Calendar.getInstance();
		depDate.setTime(mPreferencesManager.getSearchCriteria().getDepartDate());

		Calendar arrDate = Calendar.getInstance();
		arrDate.setTime(mPreferencesManager.getSearchCriteria().getReturnDate());

		if (depDate.get(Calendar.YEAR) == arrDate.get(Calendar.YEAR)
				&& (depDate.get(Calendar.DAY_OF_MONTH) == arrDate.get(Calendar.DAY_OF_MONTH)
				&& depDate.get(Calendar.DAY_OF_YEAR) == arrDate.get(Calendar.DAY_OF_YEAR))) {
			try {
				long arrDateTime = DateUtils.ddMMyyyyHHmmSlashSeparated
						.parse(DateUtils.humanizeDate(depDate.getTime()) + " "
								+ clickedOnWardItem.getLegs().get(clickedOnWardItem.getLegs().size() - 1).getA()).getTime();
				long depDateTime = DateUtils.ddMMyyyyHHmmSlashSeparated
						.parse(DateUtils.humanizeDate(arrDate.getTime()) + " "
								+ clickedReturnItem.getLegs().get(0).getDp()).getTime();

				diffMinutes = (depDateTime - arrDateTime) / (60 * 1000);

				if (diffMinutes <= 1) {
					Toast.makeText(self, "Hey, these flights overlap, please change the selection", Toast.LENGTH_SHORT).show();
					return false;
				}
				if (diffMinutes <= 30) {
					Toast.makeText(self, "Hey, these flights have less than 30 minutes between departure/arrival time", Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (ParseException e) {
				CleartripUtils.handleException(e);
			}
		}
		return true;
	}

	/**
	 * Decides whether the selected onward and return flights may be booked together. If either
	 * flight has legs from several airlines, both need a "dfd" fare. If both are GDS, each side
	 * needs either a fare keyed by the other side's flight-number string or a "dfd" fare.
	 * Otherwise the pair passes when the first onward leg's airline is configured for combo fares,
	 * when both have "dfd" fares, or when each has a fare keyed by the other.
	 */
	public boolean checkPriceIsCombinable() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "checkPriceIsCombinable", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		Flight outBoundFlight = null;
		Flight inBoundFlight = null;
		try {
			// An index past either list's end throws here. The catch logs it and the pair is
			// allowed.
			outBoundFlight = onflightResults.get(onwardClickedIndex);
			inBoundFlight = retflightResults.get(returnClickedIndex);


			if (outBoundFlight != null && inBoundFlight != null) {
				if (CleartripUtils.isMultipleAirlineDomestic(outBoundFlight, true) || CleartripUtils.isMultipleAirlineDomestic(inBoundFlight, true)) {
					if (specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey("dfd") && specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey("dfd")) {
						return true;
					}
					return false;
				} else if (CleartripUtils.isGds(outBoundFlight) && CleartripUtils.isGds(inBoundFlight)) {
					String onwardList = getListOfFlightNoFromFlight(outBoundFlight);
					String retList = getListOfFlightNoFromFlight(inBoundFlight);
					Flight result = specialFare.get(outBoundFlight.getFlightUniqueID()).get(retList);
					Flight result2 = specialFare.get(inBoundFlight.getFlightUniqueID()).get(onwardList);
					return (result != null || specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey("dfd")) && (result2 != null
							|| specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey("dfd"));
				} else {
					String airlines = outBoundFlight.getLegs().get(0).getAc();
					if (PropertyUtil.getComboFareAirlines(self).contains(airlines)) {
						return true;
					}
					if (specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey("dfd") && specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey("dfd")) {
						return true;
					}
					if (specialFare.get(outBoundFlight.getFlightUniqueID()).containsKey(getListOfFlightNoFromFlight(inBoundFlight))
							&& specialFare.get(inBoundFlight.getFlightUniqueID()).containsKey(getListOfFlightNoFromFlight(outBoundFlight))) {
						return true;
					}
					return false;
				}
			}
		} catch (Exception e) {
			// The log line names the two flight IDs when both flights were read, and "null null"
			// otherwise.
			if (outBoundFlight == null || inBoundFlight == null) {
				Crashlytics.log(6, "sc", "null null");
			} else {
				Crashlytics.log(6, "sc", outBoundFlight.getFlightUniqueID() + " " + inBoundFlight.getFlightUniqueID());
			}
			CleartripUtils.handleException(e);
		}
		return true;
	}


	/*
	 * Update the current flight results with combined flights fare
	 */
	private List<Flight> updateFlightResultsWithSplFares(List<Flight> current, Flight selected) {
		// For each flight in current, picks the fare to show against the selected flight, looked
		// up by the selected flight's number key. If the selected flight is GDS, it takes the
		// keyed fare, then the "dfd" fare, then the flight itself. If the selected flight's
		// first-leg airline is configured for combo fares, it takes the cheaper of the keyed and
		// "dfd" fares, with "dfd" winning a tie. Otherwise it takes the keyed fare, then "dfd",
		// then the flight. Example: "dfd" 5000 and keyed 4200 give the keyed fare. Returns a new
		// list in the same order.
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "updateFlightResultsWithSplFares", List.class, Flight.class);
		if (patch != null) {
			return (List) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{current, selected}).toPatchJoinPoint());
		}
		List<Flight> tempFligts = new ArrayList();
		for (Flight currentFlight : current) {
			Map<String, Flight> specialFareMap = specialFare.get(currentFlight.getFlightUniqueID());
			String selectedFlight = getListOfFlightNoFromFlight(selected);
			Flight quoteFlight;
			if (CleartripUtils.isGds(selected)) {
				quoteFlight = specialFareMap.get(selectedFlight);
				if (quoteFlight != null) {
					tempFligts.add(quoteFlight);
				} else if (specialFare.get(currentFlight.getFlightUniqueID()).containsKey("dfd")) {
					tempFligts.add(specialFare.get(currentFlight.getFlightUniqueID()).get("dfd"));
				} else {
					tempFligts.add(currentFlight);
				}
			} else {
				Flight comboFareFlight = specialFare.get(currentFlight.getFlightUniqueID()).get(selectedFlight);
				if (PropertyUtil.getComboFareAirlines(self).contains(selected.getLegs().get(0).getAc())) {
					Flight defaultFare = specialFare.get(currentFlight.getFlightUniqueID()).get("dfd");
					if (defaultFare == null && comboFareFlight != null) {
						tempFligts.add(comboFareFlight);
					} else if (comboFareFlight != null && Double.valueOf(defaultFare.getPr()) > Double.valueOf(comboFareFlight.getPr())) {
						tempFligts.add(comboFareFlight);
					} else if (defaultFare != null) {
						tempFligts.add(defaultFare);
					} else {
						tempFligts.add(currentFlight);
					}
				} else if (comboFareFlight != null) {
					tempFligts.add(comboFareFlight);
				} else if (specialFare.get(currentFlight.getFlightUniqueID()).get("dfd") != null) {
					tempFligts.add(specialFare.get(currentFlight.getFlightUniqueID()).get("dfd"));
				} else {
					tempFligts.add(currentFlight);
				}
			}
		}
		return tempFligts;
	}

	
	
	/**
	 * Dispatches clicks from the book button, the filter button, the four sort buttons and the
	 * fare strip. A sort press sorts the list in place, updates the arrows and colours, rebuilds
	 * the adapter, selects the first row and re-prices. Any exception is logged and the
	 * service-unavailable screen is shown.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View mView) {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onClick", View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{mView}).toPatchJoinPoint());
			return;
		}
		try {
			int id = mView.getId();
			final HashMap<String, Object> logMap = getLogMap();
			// Booking needs a combinable pair and, for same-day returns, enough time between the
			// flights. The UI event below is sent on every press.
			if (id == R.id.bookBtn) {
				if (checkPriceIsCombinable()) {
					if (isSameDayTripValid()) {
						bookRoundTripFlight();
						self.startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
						activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, logMap, self.appRestoryedBySystem);
					}
				} else {
					Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
				}
				try {
					Clevertap_AirUIActionEvents.addEventForUIAction("Button", "book_srp", "flights_srp", "rt", "n/a", "n/a", "n/a", "n/a", "n/a", self);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			} else if (id == R.id.filterFAB) {
				// The filter screen receives the current filter and returns the edited one to
				// onActivityResult under FLIGHTS_FILTER_RESULT.
				Intent intent = new Intent(self, FlightsFilterActivity.class);
				intent.putExtra("FlightsFilter", flightsFilter);
				startActivityForResult(intent, FLIGHTS_FILTER_RESULT);
			} else if (id == R.id.onwardTimeSort) {
				// The first press of this button, when another one was checked, always starts
				// ascending; repeated presses alternate. Example: the first press gives ascending
				// with an up arrow, the second reverses with a down arrow, and the third is
				// ascending again.
				onTimeSortSwitch = onSortRadioCheckedId == R.id.onwardTimeSort;
				onSortRadioCheckedId = R.id.onwardTimeSort;
				AirSortAndFilterUtilFlight.sortFlights(onflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.time);
				if (!onTimeSortSwitch) {
					onTimeAscending = true;
				}
				if (!onTimeAscending) {
					Collections.reverse(onflightResults);
					sortOnwardTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&darr;"));
					sortOnwardPrice.setText(getString(R.string.price));
					onTimeAscending = true;
				} else {
					sortOnwardTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&uarr;"));
					sortOnwardPrice.setText(getString(R.string.price));
					onTimeAscending = false;
				}
				sortOnwardTime.setTextColor(getResources().getColor(R.color.black));
				sortOnwardPrice.setTextColor(getResources().getColor(R.color.primary_blue));
				onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
						onflightResults, self, "R");
				listOnWard.setAdapter(onwardFlightAdapter);
				onwardFlightAdapter.setSelectedPosition(0);
				onwardFlightAdapter.notifyDataSetChanged();
				onwardClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "onward_time");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);

			} else if (id == R.id.onwardPriceSort) {
				// Same toggling as the time button, using the price comparator. Here the price
				// label gets the arrow and the time label loses its arrow.
				onPriceSortSwitch = onSortRadioCheckedId == R.id.onwardPriceSort;
				onSortRadioCheckedId = R.id.onwardPriceSort;
				AirSortAndFilterUtilFlight.sortFlights(onflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.price);
				if (!onPriceSortSwitch) {
					onPriceAscending = true;
				}
				if (!onPriceAscending) {
					java.util.Collections.reverse(onflightResults);
					sortOnwardPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
					sortOnwardTime.setText(getString(R.string.time));
					onPriceAscending = true;
				} else {
					sortOnwardPrice.setText(getString(R.string._price_) + " "
							+ Html.fromHtml("&uarr;"));
					onPriceAscending = false;
					sortOnwardTime.setText(getString(R.string.time));
				}
				sortOnwardTime.setTextColor(getResources().getColor(
						R.color.primary_blue));
				sortOnwardPrice.setTextColor(getResources().getColor(R.color.black));
				onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
						onflightResults, self, "R");
				listOnWard.setAdapter(onwardFlightAdapter);
				onwardFlightAdapter.setSelectedPosition(0);
				onwardFlightAdapter.notifyDataSetChanged();
				onwardClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "onward_price");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);
				// Receives true when the list now shows ascending, because by this point the flag
				// has already been set for the next press.
				sendPriceEventToClevertap(!onPriceAscending, onflightResults);
			} else if (id == R.id.returnTimeSort) {
				// Return-side time sort with the same toggling. The return adapter is rebuilt and
				// the activity's filter-button and bottom-layout check runs again.
				retTimeSortSwitch =  (retSortRadioCheckedId == R.id.returnTimeSort);
				retSortRadioCheckedId = R.id.returnTimeSort;
				AirSortAndFilterUtilFlight.sortFlights(retflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.time);
				
				if(!retTimeSortSwitch){
					retTimeAscending = true;
				}
				if (!retTimeAscending) {
					sortReturnTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&darr;"));
					Collections.reverse(retflightResults);
					retTimeAscending = true;
					sortReturnPrice.setText(getString(R.string.price));
				} else {
					sortReturnTime.setText(getString(R.string.time) + " "
							+ Html.fromHtml("&uarr;"));
					retTimeAscending = false;
					sortReturnPrice.setText(getString(R.string.price));
				}
				sortReturnTime.setTextColor(getResources().getColor(R.color.black));
				sortReturnPrice.setTextColor(getResources()
						.getColor(R.color.primary_blue));
				returnFlightAdapter = new FlightsJsonV3ResultsAdapter(
						retflightResults, self, "R");
				listReturn.setAdapter(returnFlightAdapter);
				self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard,listReturn,filterFAB,fare_entry_lyt,fabView,!isSplTabSelected);
				returnFlightAdapter.setSelectedPosition(0);
				returnClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "return_time");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);
			}else if (id == R.id.fare_calendar_lyt_entry){
                // Opens the fare calendar in the bottom sheet using the lowest-fare data that
                // setFareCalendarEntryPointLayout stored. Nothing is shown when that data is
                // empty.
                CleartripFareCalender ctFareCal = new CleartripFareCalender(getActivity(), mPreferencesManager, mapFareEvent, mapFare, mapFare.get("lowest_fare0"), mapFare.get("lowest_fare1"),mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {
					@Override
					public void onItemClicked(int animation, int selectedDate, int selectedCalender) {
						Patch patch = HanselCrashReporter.getPatch(getClass(), "onItemClicked", Integer.TYPE, Integer.TYPE, Integer.TYPE);
						if (patch != null) {
							patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(animation), Integer.valueOf(selectedDate), Integer.valueOf(selectedCalender)}).toPatchJoinPoint());
							return;
						}
						ctBottomSheetDialog.dismiss();
						refereshDate(animation,selectedDate,selectedCalender);
					}
				});
                if (!mapFare.isEmpty()) {
                    ctBottomSheetDialog.setContentView(ctFareCal);
                    ctBottomSheetDialog.setPeekHeight((int) CleartripUtils.getScreenHeightTwoThird(getActivity().getWindowManager().getDefaultDisplay()));
                    ctBottomSheetDialog.show();
                }
            }else if (id == R.id.returnPriceSort) {
				retPriceSortSwitch = ( retSortRadioCheckedId == R.id.returnPriceSort);				
				retSortRadioCheckedId = R.id.returnPriceSort;
				AirSortAndFilterUtilFlight.sortFlights(retflightResults,
						AirSortAndFilterUtilFlight.SearchComparators.price);	
				if (!retPriceSortSwitch) {
					retPriceAscending = true;
				}
				if (!retPriceAscending) {
					java.util.Collections.reverse(retflightResults);
					sortReturnPrice.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
					retPriceAscending = true;
					sortReturnTime.setText(getString(R.string.time));
				} else {

					sortReturnPrice.setText(getString(R.string._price_) + " " + 
							 Html.fromHtml("&uarr;"));
					retPriceAscending = false;
					sortReturnTime.setText(getString(R.string.time));
				}
				sortReturnTime.setTextColor(getResources().getColor(
						R.color.primary_blue));
				sortReturnPrice.setTextColor(getResources().getColor(R.color.black));
				returnFlightAdapter = new FlightsJsonV3ResultsAdapter(
						retflightResults, self, "R");
				listReturn.setAdapter(returnFlightAdapter);
				self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard,listReturn,filterFAB,fare_entry_lyt,fabView,isSplTabSelected? false : true);
				returnFlightAdapter.setSelectedPosition(0);
				returnClickedIndex = 0;
				updatePrice();
				logMap.put("sort", "return_price");
				activity.addEventsToLogs(
						LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, logMap,
						self.appRestoryedBySystem);
				sendPriceEventToClevertap(!retPriceAscending, retflightResults);
			}

		} catch (Exception ex) {
			Crashlytics.log(Log.ERROR,
					"FlightsTwoWayJsonV3ResultsActivity ", "OnClick Error");
			CleartripUtils.handleException(ex);
			self.showServiceUnavailableScreen();
		}
	}

    /**
     * Reports the price range of a sorted list. In ascending order the first element has the
     * lowest getPr and the last the highest; in descending order it is the other way round. An
     * empty list throws and the error is only reported.
     */
    private void sendPriceEventToClevertap(boolean isAscending, List<Flight> dataList) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "sendPriceEventToClevertap", boolean.class, List.class);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(
                                    new Object[]{
                                            new Boolean(isAscending),
                                            dataList}).toPatchJoinPoint());
        } else {
            try {
                String isAsscString, lowPrice, highPrice;
                isAsscString = isAscending ? "sort_ascending" : "sort_descending";

                if (isAscending) {
                    lowPrice = dataList.get(0).getPr();
                    highPrice = dataList.get(dataList.size() - 1).getPr();
                } else {
                    highPrice = dataList.get(0).getPr();
                    lowPrice = dataList.get(dataList.size() - 1).getPr();
                }
                ClevertapAirFilterEvents.addEventType("price_sort", isAsscString, highPrice, lowPrice, false, false, false, self);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Starts the itinerary request for the selected pair. The request carries the search
     * parameters, the onward fields prefixed out_, the return fields prefixed ret_, an optional
     * fare-alert reference and part-pay flag, and affiliate data; it is posted as flt_itinerary
     * with an ItineraryHandler registered on the activity. The serialized flights are also stored
     * in preferences. clickedOnWardItem and clickedReturnItem must already be set, which
     * updatePrice does.
     */
    public  void bookRoundTripFlight(){

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "bookRoundTripFlight", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(
                                    new Object[]{}).toPatchJoinPoint());
        } else {
        /* Add the itinerary call to the create selected departure and return flights */
            postOnwardParams = CleartripUtils.addFlightParams(clickedOnWardItem, "out_");

            postReturnParams = CleartripUtils.addFlightParams(clickedReturnItem, "ret_");

            // Later putAll calls win on equal keys, so the flight fields override any search
            // parameter with the same name.
            iteneraryParams.putAll(CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria()));

            iteneraryParams.putAll(postOnwardParams);

            iteneraryParams.putAll(postReturnParams);

            mPreferencesManager.setOnWardClickedFlight(CleartripSerializer.serialize(clickedOnWardItem, "bookRoundTripFlight_OnWard", self.getLocalClassName()));
            mPreferencesManager.setReturnClickedFlight(CleartripSerializer.serialize(clickedReturnItem, "bookRoundTripFlight_Return", self.getLocalClassName()));

            self.setOnWardClickedFlightInfo(clickedOnWardItem.getLegs());
            self.setReturnClickedFlightInfo(clickedReturnItem.getLegs());

            new ItineraryRequestHandler(iteneraryParams);
            // Show progress bar
            CleartripUtils.showProgressDialog(self, getString(R.string.creating_your_itinerary_));
            boolean isAddOnCall = CleartripUtils.isAddOnCallRequiredDomestic(self, clickedOnWardItem, clickedReturnItem);
            if (PropertyUtil.isFareAlertEnabled(self) && FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria())) {
                String refId = FlightsFareAlertUtils.getRefIdUsingSearchCriteria(PreferencesManager.instance().getSearchCriteria());
                iteneraryParams.put("faRefId", refId);
            }
            if (PropertyUtil.isFlightspartPayPayEnabled(self)) {
                iteneraryParams.put("partpay", "v1");
            }
            ItineraryHandler itineraryHandler= new ItineraryHandler(self, isAddOnCall, BaseActivity.asyncHttpClient);
            self.handlers.add(itineraryHandler);
            iteneraryParams.putAll(BranchUtils.getAffiliateData(self));
            new CleartripAsyncHttpClient().post(self, "flt_itinerary", iteneraryParams, itineraryHandler);
            bookButton.setEnabled(true);

        }

    }


    /**
     * Coming back to the screen re-enables booking and hides the itinerary progress dialog.
     */
    @Override
    public void onResume() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onResume", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(
                                    new Object[]{}).toPatchJoinPoint());
        } else {
            super.onResume();
            bookButton.setEnabled(true);
            CleartripUtils.hideProgressDialog(self);
        }
    }

    /**
     * Re-applies the top-level rate rules from the stored response and starts app indexing for
     * this route.
     */
    @Override
    public void onStart() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onStart", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(
                                    new Object[]{}).toPatchJoinPoint());
        } else {
            super.onStart();
            if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {
                JsonV3FlightResponse flightResponse = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "buildFlightResultsLayout");
                if (flightResponse != null) {

                    CleartripFlightUtils.updateTopLevelRateRules(flightResponse.getJsons());
                }
            }
            try {
                final String fromToCityHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21cc " + mPreferencesManager.getSearchCriteria().getToHeader();
                final String title = getResources().getString(R.string.flight_from) + fromToCityHeader;
                CleartripUtils.commonAppIndexingonStart(mClient, title, CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Hides any progress dialog and ends the app indexing started in onStart.
     */
    @Override
    public  void onStop()
    {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onStop", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(
                                    new Object[]{}).toPatchJoinPoint());
        } else {
            super.onStop();
            CleartripUtils.hideProgressDialog(self);

            try {
                final String fromToCityHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21cc " + mPreferencesManager.getSearchCriteria().getToHeader();
                final String title = getResources().getString(R.string.flight_from) + fromToCityHeader;
                CleartripUtils.commonAppIndexingonEnd(mClient, title, CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Request 101 comes from the zero-results notice that filterResults opens. Returning from it
     * reopens the filter screen through the filter button. For both request codes the returned
     * filter is then taken, the filter icon updated, each active kind of filter logged, and
     * filterResults run again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onActivityResult", int.class, int.class, Intent.class);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch()).setTarget(this)
                            .setArguments(
                                    new Object[]{
                                            new Integer(requestCode),
                                            new Integer(resultCode),
                                            data}).toPatchJoinPoint());
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 101) {
                filterFAB.performClick();
            }
            if (data != null) {
                switch (requestCode) {
                    case FLIGHTS_FILTER_RESULT:
                    case 101:
                        flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");
                        // The icon follows the applied flag of the returned filter.
                        if(flightsFilter.isFilterApplied()){
                            filterFAB.setImageResource(R.drawable.filter_floating_applied);
                        }else {
                            filterFAB.setImageResource(R.drawable.filter_floating);
                        }

                        if (flightsFilter.isNonStop()) {
                            attrMap.put("filter_value", "non-stop");
                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_STOPS, attrMap, self.appRestoryedBySystem);
                        }
                        // The departure and arrival slider values each log their timing text when
                        // set. Both use the onward-time event.
                        if (flightsFilter.getDeptProgressValue().size()!=0) {
                            attrMap.put("filter_value", flightsFilter.getDeptTiming());
                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, self.appRestoryedBySystem);
                        }
                        if (flightsFilter.getArrProgressValue().size()!=0) {
                            attrMap.put("filter_value", flightsFilter.getArrTiming());
                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, self.appRestoryedBySystem);
                        }
                        if (flightsFilter.getAirlineNames().size() > 0) {
                            // atMsg joins the airline names with spaces for the log; A and B give
                            // "A B".
                            String atMsg = "", airlineLabel = "Airlines<";
                            List<String> tempAirlineName = new ArrayList<>();
                            tempAirlineName.addAll(flightsFilter.getAirlineNames());

                            atMsg = tempAirlineName.get(0);
                            airlineLabel += tempAirlineName.get(0);
                            for (int i = 1; i < tempAirlineName.size(); i++) {
                                atMsg += " " + tempAirlineName.get(i);
                                airlineLabel += "/" + tempAirlineName.get(i);
                            }
                            airlineLabel += ">";
                            attrMap.put("filter_value", atMsg);

                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, self.appRestoryedBySystem);
                        }
                        filterResults();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Rebuilds both lists from the cached ones with the current filter. If both results have
     * flights, the last chosen sort is re-applied, the adapters are rebuilt with the first rows
     * selected, and the price is updated. If either result is empty, the previous lists are kept
     * and a zero-results notice is opened with request code 101.
     */
    public void filterResults() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "filterResults", null);
        if (patch != null) {
            patch.apply(
                    new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(patch.getClassForPatch())
                            .setMethod(patch.getMethodForPatch())
                            .setTarget(this)
                            .setArguments(
                                    new Object[]{}).toPatchJoinPoint());
        } else {
            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, self.appRestoryedBySystem);
            // Saved so the screen can return to what it showed when the filter leaves a list
            // empty.
            List<Flight> shownOnward = onflightResults, shownReturn = retflightResults;
            // Lets get the departure and return results based on the slider positions
            onflightResults = filterFlightsResults(cachedOnwardResults , flightsFilter.getDeptProgressValue());
            retflightResults = filterFlightsResults(cachedReturnResults , flightsFilter.getArrProgressValue());

            // Flights without a "dfd" fare are dropped only on the all-airlines tab; special tabs
            // keep them.
            if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
                onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
                retflightResults = removeFlightsNotHavingNormalfares(retflightResults);
            }

            // Lets get the onflightResults based on the airlines
            onflightResults = FilterFlightUtils.filterFlightsResults(flightsFilter, onflightResults, false);
            retflightResults = FilterFlightUtils.filterFlightsResults(flightsFilter, retflightResults, true);

            if (onflightResults.size() != 0 && retflightResults.size() != 0) {
                if (onflightResults != null && retflightResults != null && onflightResults.size() >= 1 && retflightResults.size() >= 1) {
                    bookButton.setEnabled(true);
                } else {
                    bookButton.setEnabled(false);
                }
                if (onflightResults == null || onflightResults.size() < 1) {
                    sortOnwardTime.setEnabled(false);
                    sortOnwardPrice.setEnabled(false);
                }
                if (retflightResults == null || retflightResults.size() < 1) {
                    sortReturnTime.setEnabled(false);
                    sortReturnPrice.setEnabled(false);
                }


                // Same direction replay as in updateUIOnChangeOfSplRT: the order the user last
                // picked is restored, and the flag ends where it began.
                if (onSortRadioCheckedId == R.id.onwardTimeSort) {
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
                    onTimeAscending = !onTimeAscending;
                    if (!onTimeAscending) {
                        Collections.reverse(onflightResults);
                        onTimeAscending = true;
                    } else {
                        onTimeAscending = false;
                    }
                } else if (onSortRadioCheckedId == R.id.onwardPriceSort) {
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
                    onPriceAscending = !onPriceAscending;
                    if (!onPriceAscending) {
                        Collections.reverse(onflightResults);
                        onPriceAscending = true;
                    } else {
                        onPriceAscending = false;
                    }
                }


                if (retSortRadioCheckedId == R.id.returnTimeSort) {
                    AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
                    retTimeAscending = !retTimeAscending;
                    if (!retTimeAscending) {
                        Collections.reverse(retflightResults);
                        retTimeAscending = true;
                    } else {
                        retTimeAscending = false;
                    }
                } else if (retSortRadioCheckedId == R.id.returnPriceSort) {
                    AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
                    retPriceAscending = !retPriceAscending;
                    if (!retPriceAscending) {
                        Collections.reverse(retflightResults);
                        retPriceAscending = true;
                    } else {
                        retPriceAscending = false;
                    }
                }
                onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, self, "R");
                listOnWard.setAdapter(onwardFlightAdapter);

                onwardFlightAdapter.setSelectedPosition(0);
                onwardFlightAdapter.notifyDataSetChanged();

                returnFlightAdapter = new FlightsJsonV3ResultsAdapter(retflightResults, self, "R");
                listReturn.setAdapter(returnFlightAdapter);

                self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView, isSplTabSelected ? false : true);

                returnFlightAdapter.setSelectedPosition(0);
                returnFlightAdapter.notifyDataSetChanged();


                onwardClickedIndex = 0;
                returnClickedIndex = 0;

                updatePrice();

            } else {
                // The notice is started for a result, so onActivityResult can reopen the filter
                // screen when it closes.
                onflightResults = shownOnward;
                retflightResults = shownReturn;
                Intent notification = new Intent(self, NotificationActivity.class);
                notification.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
                CleartripUtils.hideProgressDialog(self);
                startActivityForResult(notification, 101);
            }
        }

    }

    /**
     * Bound by ButterKnife in onCreateView like the other fields. It holds the main price text.
     */
    @Bind(R.id.txt_amount)
    TextView totalPrice;

    // Works out the combined fare for the selected onward and return flights, including special fares
    // and combo deals, and shows the resulting prices on screen.
    private void updatePrice() {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "updatePrice", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // Both lists must be non-empty and both indices in range, or these calls throw. The
        // FromList copies stay the rows the user picked, while clickedOnWardItem and
        // clickedReturnItem may be swapped for fare variants below.
        Flight clickedOnWardItemFromList = onflightResults.get(onwardClickedIndex);
        Flight clickedReturnItemFromList = retflightResults.get(returnClickedIndex);
        clickedOnWardItem = onflightResults.get(onwardClickedIndex);
        clickedReturnItem = retflightResults.get(returnClickedIndex);

        if (isSplTabSelected) {

            // Special-tab pricing: comboCost is the sum of both getOp values when neither is 0,
            // and oneTimeCost is the sum of both getPr values.
            double comboCost = 0;
            if ((Double.valueOf(clickedOnWardItem.getOp()) != 0) && (Double.valueOf(clickedReturnItem.getOp()) != 0)) {
                comboCost = Double.valueOf(clickedOnWardItem.getOp()) + Double.valueOf(clickedReturnItem.getOp());
            }

            double oneTimeCost = Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr());

            boolean isGds = CleartripUtils.isGds(clickedOnWardItemFromList);

            // Applies to a non-GDS onward flight whose airline is not configured for combo fares.
            // If either side lacks a "dfd" fare, the selection moves to the cross-keyed entries
            // and both costs become equal. Otherwise it moves to the "dfd" entries, and their sum
            // becomes comboCost.
            if(!(isGds || PropertyUtil.getComboFareAirlines(self).contains((clickedOnWardItemFromList.getLegs().get(0)).getAc())))   {
                if ((specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get("dfd") == null) || (specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get("dfd") == null))   {
                    clickedOnWardItem = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get(getListOfFlightNoFromFlight(clickedReturnItemFromList));
                    clickedReturnItem = specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get(getListOfFlightNoFromFlight(clickedOnWardItemFromList));
                    oneTimeCost = Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr());
                    comboCost = oneTimeCost;
                } else {
                    if (PropertyUtil.getComboFareAirlines(self).contains((clickedOnWardItemFromList.getLegs().get(0)).getAc()))   {
                        Flight dfd_onward = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get("dfd");
                        Flight dfd_return = specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get("dfd");
                        comboCost = Double.valueOf(dfd_onward.getPr()) + Double.valueOf(dfd_return.getPr());
                        if (oneTimeCost > comboCost) {
                            clickedOnWardItem = dfd_onward;
                            clickedReturnItem = dfd_return;
                        }
                    } else {
                        Flight dfd_onward = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID()).get("dfd");
                        Flight dfd_return = specialFare.get(clickedReturnItemFromList.getFlightUniqueID()).get("dfd");
                        comboCost = Double.valueOf(dfd_onward.getPr()) + Double.valueOf(dfd_return.getPr());
                        clickedOnWardItem = dfd_onward;
                        clickedReturnItem = dfd_return;
                    }
                }
            }

            // Shows the lower figure as the price and the higher one struck through. Example:
            // comboCost 9000 and oneTimeCost 8200 show 8200 with 9000 struck.
            if (comboCost > oneTimeCost) {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                    prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                }
                prevPrice.setVisibility(View.VISIBLE);
                prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboCost)));
                totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(oneTimeCost)));
                prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                }
                // Example: comboCost 8000 with oneTimeCost 8500 shows 8000 with 8500 struck. Equal
                // values, or a oneTimeCost of 0, show a single large price.
                if (comboCost != 0) {
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboCost)));
                    if (oneTimeCost == 0 || oneTimeCost == comboCost) {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                        } else {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                        }
                        prevPrice.setVisibility(View.GONE);
                    } else {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                        }
                        prevPrice.setVisibility(View.VISIBLE);
                        prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(oneTimeCost)));
                        prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                      /*RESET TEXT SIZE*/
                    if (CleartripDeviceUtils.isLargeText(self)) {
                        prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                    }
                    }
                } else {
                    // When comboCost is 0 there is no special price, and only oneTimeCost is
                    // shown, in the large style.
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(oneTimeCost)));
                    if (comboCost == 0) {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                        } else {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                        }
                        prevPrice.setVisibility(View.GONE);
                    } else {
                        if (CleartripDeviceUtils.isLargeText(self)) {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                            prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                        } else {
                            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                        }
                        prevPrice.setVisibility(View.VISIBLE);
                        prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(comboCost)));
                        prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }

            }
        } else {
            // All-airlines pricing: the sum of the two rows' getPr values is the default, and the
            // special fare maps decide whether a cheaper pairing exists.
            double normalTotal = Double.valueOf(clickedOnWardItemFromList.getPr())
                    + Double.valueOf(clickedReturnItemFromList.getPr());
            Map<String, Flight> onwardSpecialMap = specialFare.get(clickedOnWardItemFromList.getFlightUniqueID());
            Map<String, Flight> returnSpecialMap = specialFare.get(clickedReturnItemFromList.getFlightUniqueID());

            // Maps that hold nothing but a "dfd" entry offer no pairing, so the plain total is
            // shown.
            if (onwardSpecialMap.size() == 1 && returnSpecialMap.size() == 1 && onwardSpecialMap.get("dfd") != null && returnSpecialMap.get("dfd") != null) {
                displayPriceWithoutSplFares(normalTotal);
            } else {
                // A pairing is tried only when both flights are single-airline, or when every
                // airline of the onward flight also flies a leg of the return flight. Within that,
                // the two flights must share their first-leg airline or pass the same airline
                // match. GDS pairs, combo-fare airlines and all other cases each have their own
                // display method.
                if (onwardSpecialMap.size() >= 1 && returnSpecialMap.size() >= 1
                        && ((!CleartripUtils.isMultipleAirlineDomestic(clickedOnWardItemFromList, false)
                        && !CleartripUtils.isMultipleAirlineDomestic(clickedReturnItemFromList, false))
                        || checkMultiAirlineMatch(clickedOnWardItemFromList, clickedReturnItemFromList))) {

                    if ((clickedOnWardItemFromList.getLegs().get(0).getAc().equals(clickedReturnItemFromList.getLegs().get(0).getAc())) || (checkMultiAirlineMatch(clickedOnWardItemFromList, clickedReturnItemFromList))) {

                        if ((CleartripUtils.isGds(clickedOnWardItemFromList) && CleartripUtils.isGds(clickedReturnItemFromList))) {
                            displayPriceForGds(clickedOnWardItemFromList, clickedReturnItemFromList, normalTotal, onwardSpecialMap, returnSpecialMap);
                        } else if (PropertyUtil.getComboFareAirlines(self).contains((clickedOnWardItemFromList.getLegs().get(0)).getAc())) {
                            displayFareForSpac(clickedOnWardItemFromList, clickedReturnItemFromList, onwardSpecialMap, returnSpecialMap);
                        } else {
                            displayFareForNonSpacAndNonGds(normalTotal, onwardSpecialMap, returnSpecialMap, clickedOnWardItemFromList, clickedReturnItemFromList);
                        }
                    } else {
                        displayPriceWithoutSplFares(normalTotal);
                    }
                } else {
                    displayPriceWithoutSplFares(normalTotal);
                }
            }
        }
    }

    /**
     * True when every airline code in flight1's legs also appears in flight2's legs. The check is
     * not symmetric: onward {A, B} and return {B, A, C} match, but swapped they do not, since C is
     * left over.
     */
    private boolean checkMultiAirlineMatch(final Flight flight1, final Flight flight2) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "checkMultiAirlineMatch",
                Flight.class, Flight.class);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flight1, flight2}).toPatchJoinPoint()));
        }
        Set<String> ac_codes = new HashSet<>();
        for (Leg leg : flight1.getLegs()) {
            ac_codes.add(leg.getAc());
        }

        for (Leg leg : flight2.getLegs()) {
            ac_codes.remove(leg.getAc());
        }
        return (ac_codes.isEmpty());
    }

    /**
     * For a GDS pair, looks up each side's fare keyed by the other side's flight-number string. If
     * both exist and their sum is below defaultPrice, those fares are selected and shown with
     * defaultPrice struck through, for example 9200 against 10000. If the sum is equal or higher,
     * the plain default is shown and the selection stays unchanged. Without both keyed fares, the
     * "dfd" fares are selected and their sum shown. A missing "dfd" fare throws and gives the
     * cannot-combine toast.
     */
    public void displayPriceForGds(final Flight flight1, final Flight flight2, double defaultPrice, Map<String, Flight> onwardSpecialMap, Map<String, Flight> returnSpecialMap) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "displayPriceForGds",
                Flight.class, Flight.class, double.class, Map.class, Map.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flight1, flight2, new Double(defaultPrice), onwardSpecialMap, returnSpecialMap})
                    .toPatchJoinPoint());
            return;
        }
        String fltNo1 = getListOfFlightNoFromFlight(flight1);
        String fltNo2 = getListOfFlightNoFromFlight(flight2);

        //In case of GDS flights, we can directly check return for each of onward, rather than comparing onward#return fltnos
        Flight onwardGdsFlight = onwardSpecialMap.get(fltNo2);
        Flight returnGdsFlight = returnSpecialMap.get(fltNo1);

        if ((onwardGdsFlight != null) && (returnGdsFlight != null)) {

            double gdsPrice = (Double.valueOf(onwardGdsFlight.getPr()) + Double.valueOf(returnGdsFlight.getPr()));
            if (CleartripDeviceUtils.isLargeText(self)) {
                prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
            }
            prevPrice.setVisibility(View.VISIBLE);
            if (gdsPrice >= defaultPrice) {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                }
                prevPrice.setVisibility(View.GONE);
                totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(defaultPrice)));
            } else {
                if (CleartripDeviceUtils.isLargeText(self)) {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                } else {
                    totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                }
                clickedOnWardItem = onwardGdsFlight;
                clickedReturnItem = returnGdsFlight;

                prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(defaultPrice)));
                totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(gdsPrice)));
            }
            prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            try {
                Flight onwardNormalFlight = onwardSpecialMap.get("dfd");
                Flight returnNormalFlight = returnSpecialMap.get("dfd");
                clickedOnWardItem = onwardNormalFlight;
                clickedReturnItem = returnNormalFlight;
                double normalPrice = Double.valueOf(onwardNormalFlight.getPr()) + Double.valueOf(returnNormalFlight.getPr());

                displayPriceWithoutSplFares(normalPrice);
            } catch (Exception e) {
                Toast.makeText(self, getString(R.string.selected_flights_cannot_be_combined), Toast.LENGTH_SHORT).show();
                Crashlytics.log(Log.ERROR, "sc", mPreferencesManager.getSearchCriteria().toString());

                Crashlytics.log(Log.ERROR, "airline", fltNo1 + "_" + fltNo2);
                CleartripUtils.handleException(e);
            }
        }
    }

    /**
     * Builds the key used in the special fare maps: the distinct getFn values of the legs, in leg
     * order, joined with "$". Example: legs 101, 101 and 205 give "101$205"; a single leg gives
     * just its number.
     */
    public String getListOfFlightNoFromFlight(final Flight flight) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class,
                "getListOfFlightNoFromFlight", Flight.class);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{flight}).toPatchJoinPoint());
        }
        StringBuilder strfltnumbers = new StringBuilder();
        Set<String> seenFlightNos = new HashSet<String>();
        for (Leg leg : flight.getLegs()) {

            // Set.add returns false for a number already seen, so each number appears once.
            if (seenFlightNos.add(leg.getFn())) {
                if (!TextUtils.isEmpty(strfltnumbers)) {
                    strfltnumbers.append("$");
                }

                strfltnumbers.append(leg.getFn());
            }
        }
        return strfltnumbers.toString();
    }

    /**
     * Shows a single price in the large style and hides the struck-through one.
     */
    public void displayPriceWithoutSplFares(double normalPrice) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class,
                "displayPriceWithoutSplFares", double.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Double(normalPrice)})
                    .toPatchJoinPoint());
            return;
        }
        if (CleartripDeviceUtils.isLargeText(self)) {
            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
        } else {
            totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
        }
        prevPrice.setVisibility(View.GONE);
        totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(normalPrice)));
    }

    /**
     * Compares the cross-keyed fares for this exact pair (their sum is threadOne) with the "dfd"
     * fares. When both are available, the cheaper pairing is selected; on a tie the cross-keyed
     * one wins and the "dfd" total is shown struck through. Example: threadOne 7600 and a "dfd"
     * total of 8000 show 7600 with 8000 struck. Without "dfd" fares, threadOne is shown alone.
     * Without cross-keyed fares, the "dfd" sum is shown, so both "dfd" entries must then exist.
     */
    private void displayFareForNonSpacAndNonGds(double normalTotal, Map<String, Flight> onwardSpecialMap, Map<String, Flight> returnSpecialMap, Flight clickedOnWardItemFromList, Flight clickedReturnItemFromList) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class,
                "displayFareForNonSpacAndNonGds", double.class, Map.class, Map.class, Flight.class, Flight.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{new Double(normalTotal), onwardSpecialMap, returnSpecialMap, clickedOnWardItemFromList, clickedReturnItemFromList})
                    .toPatchJoinPoint());
            return;
        }
        Flight dfd_clickedOnWardItem = onwardSpecialMap.get(getListOfFlightNoFromFlight(clickedReturnItemFromList));
        Flight dfd_clickedReturnItem = returnSpecialMap.get(getListOfFlightNoFromFlight(clickedOnWardItemFromList));

        if ((dfd_clickedOnWardItem != null) && (dfd_clickedReturnItem != null)) {

            double threadOne = Double.valueOf(dfd_clickedOnWardItem.getPr()) + Double.valueOf(dfd_clickedReturnItem.getPr());
            if ((onwardSpecialMap.get("dfd") != null) && (returnSpecialMap.get("dfd") != null)) {

                Flight dfd_onward = onwardSpecialMap.get("dfd");
                Flight dfd_return = returnSpecialMap.get("dfd");
                double deafultTotal = Double.valueOf(dfd_onward.getPr()) + Double.valueOf(dfd_return.getPr());
                if (CleartripDeviceUtils.isLargeText(self)) {
                    prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white10);
                }
                prevPrice.setVisibility(View.VISIBLE);
                if (threadOne > deafultTotal) {
                    clickedOnWardItem = dfd_onward;
                    clickedReturnItem = dfd_return;
                    if (CleartripDeviceUtils.isLargeText(self)) {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
                    } else {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
                    }
                    prevPrice.setVisibility(View.GONE);
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(deafultTotal)));
                } else {
                    if (CleartripDeviceUtils.isLargeText(self)) {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                    } else {
                        totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
                    }
                    clickedOnWardItem = dfd_clickedOnWardItem;
                    clickedReturnItem = dfd_clickedReturnItem;
                    prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(deafultTotal)));
                    totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(threadOne)));
                }

                prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            } else {
                clickedOnWardItem = dfd_clickedOnWardItem;
                clickedReturnItem = dfd_clickedReturnItem;
                displayPriceWithoutSplFares(threadOne);
            }
        } else {
            clickedOnWardItem = onwardSpecialMap.get("dfd");
            clickedReturnItem = returnSpecialMap.get("dfd");
            displayPriceWithoutSplFares(Double.valueOf(clickedOnWardItem.getPr()) + Double.valueOf(clickedReturnItem.getPr()));
        }
    }

    /**
     * For combo-fare airlines, each side independently takes the lower of its list getPr and its
     * cross-keyed fare. Example: onward 4000 with a keyed 3500, and return 3800 with no keyed
     * fare, give 3500 + 3800 = 7300, shown with 7800 struck. When the keyed fare is missing, that
     * side selects its "dfd" entry. When the keyed fare is higher, that side's selection stays as
     * updatePrice set it.
     */
    public void displayFareForSpac(Flight clickedOnWardItemFromList, Flight clickedReturnItemFromList, Map<String, Flight> onwardSpecialMap, Map<String, Flight> returnSpecialMap) {

        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "displayFareForSpac",
                Flight.class, Flight.class, Map.class, Map.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{clickedOnWardItemFromList, clickedReturnItemFromList, onwardSpecialMap, returnSpecialMap})
                    .toPatchJoinPoint());
            return;
        }
        double bestOnwardFare = 0;
        double bestReturnFare = 0;

        String normalfare1 = clickedOnWardItemFromList.getPr();
        String normalfare2 = clickedReturnItemFromList.getPr();

        Flight special_clickedOnWardItem = onwardSpecialMap.get(getListOfFlightNoFromFlight(clickedReturnItemFromList));
        Flight special_clickedReturnItem = returnSpecialMap.get(getListOfFlightNoFromFlight(clickedOnWardItemFromList));

        if (special_clickedOnWardItem == null) {
            bestOnwardFare = Double.valueOf(normalfare1);
            clickedOnWardItem = onwardSpecialMap.get("dfd");
        } else if (Double.valueOf(special_clickedOnWardItem.getPr()) > Double.valueOf(normalfare1)) {
            bestOnwardFare = Double.valueOf(normalfare1);
        } else {
            bestOnwardFare = Double.valueOf(special_clickedOnWardItem.getPr());
            clickedOnWardItem = special_clickedOnWardItem;
        }

        if (special_clickedReturnItem == null) {
            bestReturnFare = Double.valueOf(normalfare2);
            clickedReturnItem = returnSpecialMap.get("dfd");
        } else if (Double.valueOf(special_clickedReturnItem.getPr()) > Double.valueOf(normalfare2)) {
            bestReturnFare = Double.valueOf(normalfare2);
        } else {
            bestReturnFare = Double.valueOf(special_clickedReturnItem.getPr());
            clickedReturnItem = special_clickedReturnItem;
        }

        double normaltotal = Double.valueOf(normalfare1) + Double.valueOf(normalfare2);
        double specialtotal = bestOnwardFare + bestReturnFare;

        if (normaltotal > specialtotal) {
            if (CleartripDeviceUtils.isLargeText(self)) {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title14_medium);
                prevPrice.setTextAppearance(self.getApplicationContext(), R.style.txt_white8);
            } else {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title20);
            }
            prevPrice.setVisibility(View.VISIBLE);
            prevPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(normaltotal)));
            totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(specialtotal)));
            prevPrice.setPaintFlags(prevPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            if (CleartripDeviceUtils.isLargeText(self)) {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title24);
            } else {
                totalPrice.setTextAppearance(self.getApplicationContext(), R.style.toolbar_title32);
            }
            prevPrice.setVisibility(View.GONE);
            totalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(self, String.valueOf(specialtotal)));
        }
    }


    /**
     * Refereshes the Date based on the departure date
     *
     * @param year
     * @param monthOfYear
     * @param dayOfMonth
     */
    @Override
    public void refereshDate(int year, int monthOfYear, int dayOfMonth) {
        // Keeps the trip length while moving the departure to the picked day. The gap from
        // getDaysDifference between the saved departure and return dates is added to the new
        // departure. Example: a 3-day trip moved to a new departure returns 3 days after it.
        SimpleDateFormat mFormat = DateUtils.ddMMyyyySlashSeparated;
        Calendar departCal = Calendar.getInstance();
        departCal.set(Calendar.YEAR, year);
        departCal.set(Calendar.MONTH, monthOfYear);
        departCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Dates before today are ignored.
        if (CleartripUtils.isDateExpired(departCal.getTime()))
            return;

        // Reset price header arrows
        onPriceAscending = false;
        retPriceAscending = false;

        Date departDate = null;
        try {
            // Formatting and then parsing drops the time of day. A ParseException is caught
            // without action, leaving the date null.
            departDate = mFormat.parse(mFormat.format(departCal.getTime()));
        } catch (ParseException e) {
        }

        int days = CleartripFlightUtils.getDaysDifference(mPreferencesManager.getSearchCriteria().getDepartDate(),
                mPreferencesManager.getSearchCriteria().getReturnDate());

        Calendar returnDateCal = Calendar.getInstance();
        returnDateCal.setTime(departDate);
        returnDateCal.add(Calendar.DATE, days);

        Date returnDate = null;
        try {
            returnDate = mFormat.parse(mFormat.format(returnDateCal.getTime()));
        } catch (ParseException e) {
        }

        // A new search runs only if either date actually changed. The criteria take the new dates
        // in both cases.
        if (!departDate.equals(mPreferencesManager.getSearchCriteria().getDepartDate())
                || !returnDate.equals(mPreferencesManager.getSearchCriteria().getReturnDate())) {
            dateSearch(mFormat.format(departCal.getTime()), departDate, mFormat.format(returnDateCal.getTime()),
                    returnDate);
        }

        mPreferencesManager.getSearchCriteria().setDepartDate(departDate);
        mPreferencesManager.getSearchCriteria().setReturnDate(returnDate);

    }


    /**
     * Dynamic departure and return date header
     *
     * @param dateHeader
     */
    private void updateHeader(String dateHeader) {
        // Rebuilds the action-bar header from the saved criteria: the route, the day and month of
        // both dates taken from Date.toString, and the traveller counts.
        String[] initial = mPreferencesManager.getSearchCriteria().getDepartDate().toString().split("\\s+");
        String[] last = mPreferencesManager.getSearchCriteria().getReturnDate().toString().split("\\s+");
        self.setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " ⇄ "
                        + mPreferencesManager.getSearchCriteria().getToHeader(),
                initial[2] + " " + initial[1] + " - " + last[2] + " " + last[1] + " | "
                        + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
                        mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria()
                                .getInfants(), self));
    }

    /**
     * Runs a new flight search for the given departure and return dates.
     *
     * @param depDate departure date, formatted
     * @param depDate_ departure date
     * @param retDate return date, formatted
     * @param retDate_ return date
     */
    public void dateSearch(String depDate, Date depDate_, String retDate, Date retDate_) {
        // Starts timing traces for the results page and for its dynamic variant.
        // buildFlightResultsLayout stops the dynamic one when it renders with isDynamic set.
        self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());

        self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
        // setting dynamicLoading  date search
        if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
            // Dynamic mode shows the placeholders and cancels other requests tied to the activity.
            // Otherwise the lists are hidden behind a progress HUD, which afterDateSearch or
            // onFailure dismisses.
            buildInitialLayout();
            BaseActivity.cancelAllContextRequets(self);
        } else {
            listOnWard.setVisibility(View.GONE);
            listReturn.setVisibility(View.GONE);
            mProgressHUD = ProgressHUD.show(self, getString(R.string.searching_flights_), true, true);
        }

        flightSearchParams.put("depart_date", depDate);
        flightSearchParams.put("return_date", retDate);

        // The saved criteria take the new dates before the request, so the header, fare alerts and
        // later rebuilds all see them.
        SearchCriteria sc = mPreferencesManager.getSearchCriteria();
        sc.setDepartDate(depDate_);
        sc.setReturnDate(retDate_);
        mPreferencesManager.setSearchCriteria(sc);

        updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));

        new SearchParamsTracker(flightSearchParams);
        // The fare strip returns to its reduced form. Its alert uses the seat counts stored by the
        // last build.
        fare_entry_lyt.setVisibility(View.VISIBLE);
        FareAlertsAnimatoinUtils.RightSectionOnClickListner listner = new FareAlertsAnimatoinUtils.RightSectionOnClickListner() {

            @Override
            public void OnClick() {
                int seatClass = getCabinClass(seatsAvailableOnWard, seatsAvailableReturn);
                FlightsFareAlertUtils.createFlightsFareAlert(self, FlightsTwoWayJsonV3ResultsFragment.this, finalPriceInDouble, seatClass,
                        self.isAppRestoryedBySystem());
            }
        };
        FareAlertsAnimatoinUtils.setFareCalendarPartOff(self, fare_entry_lyt, listner);

        // The handler is registered with the activity, and the GET to flt_search carries the
        // updated parameters.
        SearchResponseHandler responseHandler = new SearchResponseHandler();
        self.handlers.add(responseHandler);
        new CleartripAsyncHttpClient(1).get(self, "flt_search", flightSearchParams, responseHandler);


    }

    /**
     * Receives the response to the flight search started by dateSearch. It does nothing while the
     * fragment is not attached.
     */
    @HanselInclude
    private class SearchResponseHandler extends CleartripHttpResponseHandler {

        public SearchResponseHandler() {
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            if (isAdded()) {

                // An aborted request neither saves its content nor changes the date. In dynamic
                // mode the rebuild below then uses whatever JSON is already stored.
                if (!isAbort()) {
                    mPreferencesManager.setEvalJSONString(content);

                    // The departure date is parsed back from the request parameter. A string that
                    // does not parse leaves the date null.
                    String depDate = flightSearchParams.get("depart_date");

                    SimpleDateFormat format = DateUtils.ddMMyyyySlashSeparated;
                    Date searchCriteriaDepartDate = null;
                    try {
                        searchCriteriaDepartDate = format.parse(depDate);
                    } catch (ParseException e) {

                    }
                    mPreferencesManager.getSearchCriteria().setDepartDate(searchCriteriaDepartDate);
                }
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    buildFlightResultsLayout(true);
                } else {
                    if (!isAbort())
                        buildFlightResultsLayout(false);
                    afterDateSearch();
                }
                // The fare strip is refreshed after every response. In dynamic mode
                // buildFlightResultsLayout has already done this once.
                getFareCalenderDataNView();
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

            if (isAdded()) {

                // The HUD is created only in non-dynamic mode, hence the null check.
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }
                // -- dynamic layout
                if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
                    // -- api issue when connected, connection failure otherwise
                    if (CleartripUtils.CheckInternetConnection(self))
                        self.showServiceUnavailableScreen();
                    else onConnectionFailed();
                } else {
                    self.checkGlobalInternetConnection();
                }
            }
        }
    }

    /**
     * Shows the lists again and dismisses the HUD on the UI thread, undoing the non-dynamic
     * loading state that dateSearch set.
     */
    public void afterDateSearch() {
        self.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                listOnWard.setVisibility(View.VISIBLE);
                listReturn.setVisibility(View.VISIBLE);
                if (mProgressHUD != null && mProgressHUD.isShowing()) {
                    mProgressHUD.dismiss();
                }

            }
        });

    }

    /**
     * Handles the fare-alert creation response. A 200 status with a real reference number saves
     * the alert for these criteria, shows the success dialog with finalPriceInDouble cut to an
     * int, and logs the event with the search count. A 200 without a reference number (empty, or
     * the text "null") means an alert already exists, so the alerts are fetched again. Any other
     * status marks the alert as failed, and a body that does not parse changes nothing.
     */
    @Override
    public void onSuccess(String content) {
        CleartripUtils.hideProgressDialog(self);
        FareAlertCreateResponse fareAlertResponse = null;
        if (!TextUtils.isEmpty(content))
            fareAlertResponse = CleartripSerializer.deserialize(content, FareAlertCreateResponse.class, "fareAlertSuccess");
        if (fareAlertResponse != null)
            if (fareAlertResponse.getStatusCode() == 200) {
                if (!TextUtils.isEmpty(fareAlertResponse.getRefNo()) && !fareAlertResponse.getRefNo().equalsIgnoreCase("null")) {
                    FlightsFareAlertUtils.addFareAlertToPreference(mPreferencesManager.getSearchCriteria(),
                            fareAlertResponse.getRefNo());
                    FlightsFareAlertUtils.showFareAlertCreateSuccessDialog(self, mPreferencesManager.getSearchCriteria(),
                            fareAlertResponse.getRefNo(), 1, (int) finalPriceInDouble, self.isAppRestoryedBySystem());
                    FareAlertsAnimatoinUtils.onSetOfFareAlert();
                    try {
                        int count = FlightFareAlertSearchCriteria.instance().getSearchCount(
                                FlightFareAlertSearchCriteria.instance().getKeyForCurrentSearch());
                        CleverTapAirFareAlertEvents.sendAirFareAlertClevertapEvent(
                                mPreferencesManager.getSearchCriteria(), "created", count, null,
                                "mobile_srp", self);
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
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

    /**
     * A network failure of the fare-alert request shows the failed state on the fare strip.
     */
    @Override
    public void onFailure(String error) {
        FareAlertsAnimatoinUtils.setFareAlertFailed(self, fare_entry_lyt);

    }

    /**
     * Builds the onward list from the one-way mapping on a worker thread while
     * buildFlightResultsLayout builds the return list. The caller waits for this thread to end
     * before reading onflightResults.
     */
    @HanselInclude
    private class FlightListUpdater implements Runnable {

        public FlightListUpdater() {
        }

        @Override
        public void run() {

            // Each run starts with an empty onward map, which getFlightList fills.
            onwardSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
            // mapping
            onflightResults = CleartripFlightUtilsJsonV3.getFlightList(onwardSpecialFare,
                    jsonV3Response.getFare(), jsonV3Response.getContent(),
                    jsonV3Response.getMapping().getOneWayTrip());
            // The onward special fares are merged into the shared special-fare map so both lists can
            // look them up.
            specialFare.putAll(onwardSpecialFare);
        }
    }

	/**
	 * The fare-alert listeners call these accessors when tapped, so the alert uses the selection
	 * at that moment.
	 */
	private int getSelectedDepartIndex() {
		return onwardClickedIndex;
	}

	private int getSelectedReturnIndex() {
		return returnClickedIndex;
	}

	/**
	 * Seats left for the selected onward and return pair, the fewer of the two; -1 when neither
	 * list tells, so the fare alert is sent without a seat count.
	 */
	private int getFareIndex(int departIndex, int returnIndex) {
		int onward = -1;
		int ret = -1;
		// A missing list or an out-of-range index leaves that side at -1, and a seat count of 0 or
		// less is also treated as unknown. Example: 4 onward seats and an unknown return count
		// give 4.
		if (onflightResults != null && departIndex >= 0 && departIndex < onflightResults.size()) {
			int seats = CleartripFlightUtils.getNumberOfSeatsLeft(onflightResults.get(departIndex).getLegs());
			onward = seats > 0 ? seats : -1;
		}
		if (retflightResults != null && returnIndex >= 0 && returnIndex < retflightResults.size()) {
			int seats = CleartripFlightUtils.getNumberOfSeatsLeft(retflightResults.get(returnIndex).getLegs());
			ret = seats > 0 ? seats : -1;
		}
		return getCabinClass(onward, ret);
	}

	/** The fewer known seats of the two legs, or -1 when neither is known. */
	private int getCabinClass(int onwardSeats, int returnSeats) {
		// Example: 2 and 6 give 2; -1 and 6 give 6; -1 and -1 give -1.
		if (onwardSeats == -1) return returnSeats;
		if (returnSeats == -1) return onwardSeats;
		return Math.min(onwardSeats, returnSeats);
	}

	/** Rebuilds the fare calendar / fare alert entry after an alert is set. */
	private void updateFareCalendarView() {
		// Passes false, so the full strip is drawn whenever lowest-fare data exists.
		setFareCalendarEntryPointLayout(false);
	}
}
