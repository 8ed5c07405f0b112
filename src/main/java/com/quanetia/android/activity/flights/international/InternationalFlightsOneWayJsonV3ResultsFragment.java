/*
 * Shows one-way international flight search results from a saved JSON v3 search response, inside a
 * host FlightsSearchResultsActivity that most methods reach through `self`. onActivityCreated sets
 * the header and, depending on the dynamic-loading property, either shows a progress placeholder
 * or builds the list at once. buildFlightResultsLayout parses the saved response into Flight
 * lists, applies the multi-airline filter, sorts by price and binds the adapter. Sort buttons, the
 * filter screen and the fare calendar all work on the shared flightResults and cachedResults
 * lists, then rebuild the adapter. A new date reruns the search through DateSearchResponseHandler,
 * and tapping a row either posts an itinerary request or opens a same-price list screen.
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
import com.quanetia.android.utils.AirIntlSortFlightJsonV2Util.IntlSearchComparators;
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
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirUIActionEvents;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * This fragment displays the one-way flight results for the international JSON v3 response.
 **/
@HanselInclude
public class InternationalFlightsOneWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader {

	/**
	 * Entry point to the fare calendar. It is hidden until lowest-fare data arrives, and hidden
	 * again while a new date search runs.
	 */
	@Bind(R.id.fare_calendar_lyt_entry)
	ScrollAnimatable fare_entry_lyt;

	/**
	 * Host activity, cast in onActivityCreated. Almost every method here calls into it, so none of
	 * them may run before onActivityCreated has set it.
	 */
	FlightsSearchResultsActivity self;

	PreferencesManager mPreferencesManager;

	/**
	 * Request params of the flight search.
	 **/
	private HashMap<String, String> flightSearchParams;

	/**
	 * Parsed search response.
	 **/
	private IntlJsonV3SuccessResponse intlJsonV3Response;

	private boolean isOfferLayoutVisibleForInternational;

	/**
	 * Guards checkForPersonalisation so that onResume does not reorder the list a second time
	 * after a layout build has already done it.
	 */
	private boolean isPersonalisationShown;

	/**
	 * Holds the last selected sort element.
	 **/
	private String sortBy;

	/**
	 * Holds the logged response time.
	 **/
	private String time;

	/**
	 * Holds the id of the clicked view.
	 **/
	private int radioCheckedId = -1;

	/**
	 * Flights filter object.
	 **/
	private FlightsFilter flightsFilter = new FlightsFilter();

	/**
	 * Holds the flights results.
	 **/
	private List<Flight> flightResults = null;

	/**
	 * This variable used as Cache to fetch and store the flights result and
	 * further versions of filter
	 **/
	private List<Flight> cachedResults;

	/**
	 * Store the Top Level Rate Rules from Json Response.
	 **/
	private String topLevelRateRules;

	/**
	 * Holds the legs of the flights.
	 **/
	private List<Leg> legs;

	/**
	 * Holds the flights result - legs.
	 **/
	private List<Leg> flights = new ArrayList<Leg>();

	/**
	 * Holds the airline names from the response.
	 **/
	private Map<String, String> airlineNames;

	/**
	 * Holds the promos.
	 **/
	private Map<String, Promo> promoMap;

	/**
	 * True if prices has to be sorted in ascending order.
	 **/
	private boolean priceAscending = true;

	/**
	 * True if time fields has to be sorted in ascending order.
	 **/
	private boolean timeAscending = true;

	/**
	 * True if duration fields has to be sorted in ascending order.
	 **/
	private boolean durationAscending = true;

	/**
	 * True if the price sort button was already the selected one when clicked.
	 **/
	private boolean priceSortSwitch = false;

	/**
	 * True if the time sort button was already the selected one when clicked.
	 **/
	private boolean timeSortSwitch = false;

	/**
	 * True if the duration sort button was already the selected one when clicked.
	 **/
	private boolean durationSortSwitch = false;

	/**
	 * Holds the id of the currently applied sort radio button.
	 **/
	private int sortRadioCheckedId = -1;

	/**
	 * Adapter reference to view the flights results.
	 **/
	private IntrFlightsJsonV3ResultsAdapter intrFlightsAdapter;

	/**
	 * True if multi airline flights are to be included.
	 **/
	private boolean isMultiAirline = false;

	/**
	 * True, only after results Adapter loaded and populated.
	 **/
	private boolean isDataLoaded = false;

	/**
	 * True if is the flight booked last.
	 **/
	private boolean isLastBooked;

	/**
	 * False until the first sort has run; later sorts are logged.
	 **/
	private boolean logEvents = false;

	/**
	 * One-letter code of the last sort applied: "p" for price, "t" for departure time, "d" for
	 * duration. sortIntlFlightsResults sets it on every call.
	 */
	private String sortTypeCriteria = "p";

	@Bind(R.id.fare_calendar_fab)
	LinearLayout fabView;

	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;

	@Bind(R.id.rdbtnSortPrice)
	RadioButton priceSort;
	@Bind(R.id.rdbtnSortTime)
	RadioButton timeSort;
	@Bind(R.id.rdbtnSortDuration)
	RadioButton durationSort;

	@Bind(R.id.lst_flights_results)
	ListView intrFlightResults;

	@Bind(R.id.flights_srp_filter_lyt)
	RelativeLayout filghtsFilter;
	@Bind(R.id.fareTimeTxt)
	TextView fareTimeTxt;
	@Bind(R.id.lowestFareText)
	TextView fareUpdateTimeTxt;

	/**
	 * Lowest-fare data for the calendar, read with keys such as "lowest_fare0" and
	 * "lowest_fare_day1". The suffix picks the current-month or next-month entry.
	 */
	HashMap<String, String> mapFare;
	/**
	 * Analytics attributes for the lowest fare (time, day difference, fare). They are handed to
	 * the fare calendar view when it is opened.
	 */
	private HashMap<String, Object> mapFareEvent = new HashMap<String, Object>();

	@Bind(R.id.ctActionBar)
	Toolbar fragmentToolbar;

	ImageView dealSrpImg;
	TextView dealSrpText;
	LinearLayout dealSrpLyt;
	private LinearLayout merchandisingBannerLyt;
	private ImageView merchandisingImage;
	private TextView merchandisingText;
	private String merchandisingLink;
	private MerchandisingDetails merchandisingDetails;
	/**
	 * Set to true when the merchandising config value "O" reads "true". onItemClick also uses it
	 * to tell whether a banner header row shifts the list positions.
	 */
	private boolean isTripEnabledBoolean;

	/**
	 * Analytics attributes built in tagEventsToLocalitics. onActivityResult later reuses the map
	 * and overwrites its "filter_value" entry for each filter log.
	 */
	private HashMap<String, Object> attrMap;

	/**
	 * App-indexing client. onStart and onStop use it to begin and end indexing of this results
	 * page.
	 */
	private GoogleApiClient mClient;

	@Bind(R.id.progress_bar_flight)
	ProgressBar progressBar;

	/**
	 * Bottom sheet that hosts the fare calendar. It is created once per activity creation, and
	 * each calendar tap replaces its content.
	 */
	CTBottomSheetDialog ctBottomSheetDialog;

	/**
	 * On create view.
	 * 
	 * @param inflater
	 *            the inflater
	 * @param container
	 *            the container
	 * @param savedInstanceState
	 *            the saved instance state
	 * @return the view
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the one-way results layout also used for domestic flights. ButterKnife fills
		// every @Bind field from it, so those fields exist only after this returns.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_flights_domestic_oneway, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * On activity created.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Everything below depends on the host activity and the saved search criteria, so `self`
		// must be assigned first. The merchandising header is added before any adapter is set on
		// the list.
		self = (FlightsSearchResultsActivity) getActivity();
		ctBottomSheetDialog = new CTBottomSheetDialog(getActivity());
		self.toolbar = fragmentToolbar;
		mPreferencesManager = PreferencesManager.instance();
		mClient = new GoogleApiClient.Builder(self).addApi(AppIndex.APP_INDEX_API).build();
		// The header shows the saved depart date, for example "Mon 05 Jan", followed by the
		// traveller summary.
		updateHeader(DateUtils.EEEddMMM.format(mPreferencesManager.getSearchCriteria().getDepartDate()));
		flightSearchParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());
		sortBy = "price";
		isOfferLayoutVisibleForInternational = CleartripUtils.isOfferLayoutVisibleForInternational(mPreferencesManager.getOffermanagementJson());
		setMerchandisingHeader();
		if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
			/*
			 * initial dynamic loading layout while app wait for the results
			 */
			buildInitialLayout();
		} else {
			/*
			 * if dynamic loading is disabled load the full fledge layout for
			 * flights result (old layout)
			 */
			buildFlightResultsLayout(true);
		}
		// Runs before results exist whenever dynamic loading defers the build, so the last-booked
		// flag it logs comes from whatever flightResults holds at that moment.
		tagEventsToLocalitics();
		onFragmentAddedCallBack();

	}

	/**
	 * On connection failed.
	 */
	@Override
	public void onConnectionFailed() {

		if (self != null) {
			// Delegates to the host activity, which owns the connection-failure screen.
			self.onConnectionFailed();
		}
	}

	@Override
	public void retrySearch() {
		// Repeats the search for the depart date already saved in the search criteria, formatted
		// as dd/MM/yyyy for the request.
		SimpleDateFormat departDateFormatter = DateUtils.ddMMyyyySlashSeparated;
		Date departDate = mPreferencesManager.getSearchCriteria().getDepartDate();
		String departDateString = departDateFormatter.format(departDate.getTime());
		dateSearch(departDateString, departDate);
	}

	/**
	 * Build initial layout.
	 */
	@Override
	public void buildInitialLayout() {
		// Stops any progress animation still running from a previous load before a new one starts
		// over the same progress bar.
		if (valueAnimator != null) {
			if (valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
		}
		// Disables the list, sort buttons and filter button while results are pending;
		// setUpAllListeners turns them back on once data is bound.
		removeAllListeners();
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		// Animates the progress bar over the configured dynamic-loading time, and keeps the
		// animator so a later load or build can cancel it.
		valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(
				PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
		// set empty adapter to results list
		intrFlightResults.setAdapter(new ArrayAdapter<String>(self, R.layout.list_item_empty_holder_flights_one_way,
				R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
	}

	/**
	 * Populates the results layout from the stored search response.
	 * 
	 * @param isInitialLoad
	 *            : whether its initial build or repopulate after getting the
	 *            results
	 */
	@Override
	public void buildFlightResultsLayout(final boolean isInitialLoad) {
		// The outer try makes any failure, including one in analytics, go to the exception handler
		// instead of leaving the screen half-built.
		try {
			// Stops here if the fragment is detached, since the steps below touch views and
			// resources.
			if (!isAdded()) {
				return;
			}
			// Set before validation, so onResume will rebuild the adapter even when the response
			// turned out invalid.
			isDataLoaded = true;
			// Only a fresh build requests the fare calendar data; the non-dynamic date-search path
			// passes false and requests it separately.
			if (isInitialLoad) {
				getFareCalenderDataNView();
			}
			setUpAllListeners();
			if (valueAnimator != null) {
				if (valueAnimator.isRunning()) {
					valueAnimator.cancel();
				}
			}
			// Fills the bar to 100 and hides it 500 ms later on the UI thread. The timer cancels
			// itself inside run so its background thread ends after that single run.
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

			// Reads the response that DateSearchResponseHandler or the search screen saved. The
			// list is valid only when mapping, fare and content are all present.
			intlJsonV3Response = CleartripSerializer.deserialize(
					mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class, "onCreate");
			boolean valid = intlJsonV3Response != null && intlJsonV3Response.getMapping() != null
					&& intlJsonV3Response.getFare() != null && intlJsonV3Response.getContent() != null;

			try {
				if (valid) {

					// Builds one Flight per one-way solution by joining the fare and content maps
					// through the one-way trip mapping.
					flightResults = CleartripFlightUtilsJsonV3.getInternationalFlightList(
							intlJsonV3Response.getFare(), intlJsonV3Response.getContent(), intlJsonV3Response
									.getMapping().getOneWayTrip());
					// Copies every leg from the content map into the legs list, which then
					// replaces the contents of the shared flights list.
					legs = new ArrayList<Leg>(intlJsonV3Response.getContent().values());
					mPreferencesManager.setSid(intlJsonV3Response.getSid());
					/* set top level rate rules */
					topLevelRateRules = intlJsonV3Response.getJsons().getTopLevelRateRules();
					/* set airline names from json */
					airlineNames = intlJsonV3Response.getJsons().getAirline_names();
					/* set promos from json */
					promoMap = intlJsonV3Response.getJsons().getPromos();
					// The full list is saved to preferences and kept as the cached results, which
					// filterResults later reads from. flightResults is then replaced by the
					// filtered view.
					mPreferencesManager.setFlightResults(flightResults);
					setFlightResults(flightResults);
					getFlights().clear();
					getFlights().addAll(legs);
					setCachedResults(getFlightResults());
					/* reset sort and radio button */
					sortRadioCheckedId = R.id.rdbtnSortPrice;
					// Marks price as the button already selected, so the first sort below keeps
					// the current direction of priceAscending instead of forcing ascending.
					priceSortSwitch = true;
					/*
					 * remove multi airline flag and apply filter again
					 */
					setFlightResults(FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(
							getCachedResults(), isMultiAirline));
					// If the filter leaves nothing, it is applied again with false. Either branch
					// leaves isMultiAirline false, so the next load starts from the same filter
					// input.
					if (getFlightResults().size() == 0) {
						/*
						 * if result turns to zero : consider searched flight
						 * doesn't have multi airline and apply filter again
						 */
						setFlightResults(FilterResultsImpl.applyMultiAirlineFilterInternationalJsonV2(
								getCachedResults(), false));
						isMultiAirline = false;
					} else {
						/*
						 * at least one flight has multi airline
						 */
						/* set the multi airline flag as false */
						isMultiAirline = false;
					}
					/*
					 * at first time sort by price and set the button as default
					 * click
					 */

					sortIntlFlightsResults(getFlightResults(),
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice, true);
					// The adapter gets the sorted list, the airline-name map, the trip type "O"
					// and the sort name; the sort name drives how the adapter groups and labels
					// rows.
					intrFlightsAdapter = new IntrFlightsJsonV3ResultsAdapter(getFlightResults(), airlineNames, self,
							"O", sortBy);
					intrFlightResults.setAdapter(intrFlightsAdapter);
					intrFlightResults.setOnItemClickListener(this);

					/* Changes for Fab Expand/Collapse */
					self.checkFabToShowOrNotAndAnimateBottomLayout(intrFlightResults, filterFAB, fare_entry_lyt,
							fabView, true, null, true);

					// Top-level rate rules arrive as a JSON string inside the response and are
					// parsed separately, for the host's baggage and cancellation rule display.
					TopLevelRateRules flightTopRateWrapperObject = CleartripSerializer
							.deserialize(topLevelRateRules, TopLevelRateRules.class,
									"IntlonewayJsonV2ResultsActivity");
					/* set bag,cancel..rules and bag rules */
					self.buildRateRulesValues(flightTopRateWrapperObject);
					// Cleared right before the check, so the last-booked reordering runs on every
					// successful build. Setting it to true afterwards keeps onResume from
					// repeating it.
					isPersonalisationShown = false;
					if (!isPersonalisationShown) {
						checkForPersonalisation();
						isPersonalisationShown = true;
					}
				} else {
					// A response with mapping and content but no fare counts as zero results. A
					// missing response, mapping or content shows the service-unavailable screen.
					if (null != intlJsonV3Response) {
						if ((null != intlJsonV3Response.getMapping() && null != intlJsonV3Response.getContent())) {
							self.showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
						} else {
							self.showServiceUnavailableScreen();
						}
					} else {
						self.showServiceUnavailableScreen();
					}
				}
			} catch (Exception e) {
				self.showServiceUnavailableScreen();
				CleartripUtils.handleException(e);
			}
			// The dynamic-load trace started in dateSearch is closed and its response time logged
			// only for an initial build.
			if (isInitialLoad) {
				time = CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData,
						LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
				self.stopTrace(self, LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

			}

			/*
			 * Added clevertap events
			 */
			try {
				// Reports the count of the unfiltered results list, or 0 when parsing never
				// produced one.
				int clevertapResultCount = 0;
				if (flightResults != null)
					clevertapResultCount = flightResults.size();
				CleverTap_Air_SearchEvents.sendAirSearchClevertapEvent(mPreferencesManager.getSearchCriteria(), self,
						clevertapResultCount, 0);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}

			/*
			 * Added Page Load Clevertap event
			 */
			try {
				CleverTap_AirPageLoad
						.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_srp", self.getpageLoadTime(), "n/a", "n/a", self);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * to set up listeners
	 */
	private void setUpAllListeners() {

		// Mirrors removeAllListeners. Price is shown as the checked sort because each build starts
		// from a price sort.
		intrFlightResults.setEnabled(true);
		intrFlightResults.setOnItemClickListener(this);

		/*
		 * Set Sort listeners
		 */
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
	 * to remove listeners
	 */
	private void removeAllListeners() {
		// Only clickability is turned off here; the listeners stay attached and become active
		// again when setUpAllListeners runs.
		intrFlightResults.setEnabled(false);

		/*
		 * Disable sort buttons
		 */
		timeSort.setClickable(false);
		priceSort.setClickable(false);
		durationSort.setClickable(false);

		filterFAB.setClickable(false);

	}

	/**
	 * Sets the merchandising header.
	 */
	private void setMerchandisingHeader() {
		try {
			// The key joins the flight-link constant with the international and one-way values,
			// separated by underscores, to look up the stored banner details.
			String key = MerchandisingConstants.FLIGHT_LINK + "_"
					+ CleartripMerchandisingUtils.MerchandisingUrls.INTERNATIONAL.toString() + "_"
					+ CleartripMerchandisingUtils.MerchandisingUrls.ONEWAY;
			merchandisingDetails = PreferencesManager.instance().getMerchandisingDetailsObj(key);
			CleartripMerchandisingUtils.getCurrentDateString(DateUtils.yyyyMMddHHmmss);
			// The merchandising property holds a "Flights" map whose "INTL" entry is a JSON
			// string. Its "O" value turns the one-way banner on when it reads "true".
			String offer = ((Map) PropertyUtil.isMerchandisingEnabled(self).get("Flights")).get("INTL")
					.toString();
			JSONObject json = new JSONObject(offer);
			String valid_from = json.getString("O");
			if (valid_from.equalsIgnoreCase("true"))
				isTripEnabledBoolean = true;
			// The banner needs stored details with a non-empty first link and the "O" flag.
			// onItemClick repeats this test to offset tapped positions by one.
			if (merchandisingDetails != null && !TextUtils.isEmpty(merchandisingDetails.getLINK1())
					&& valid_from.equalsIgnoreCase("true") && isTripEnabledBoolean) {
				View view = self.getLayoutInflater().inflate(R.layout.srp_deal_layout_header, null);
				dealSrpImg = (ImageView) view.findViewById(R.id.dealSRPImg);
				dealSrpText = (TextView) view.findViewById(R.id.dealSRPText);
				dealSrpLyt = (LinearLayout) view.findViewById(R.id.dealSRPLyt);
				dealSrpText.setText(merchandisingDetails.getDESC1());
				dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
				dealSrpLyt.setOnClickListener(this);
				merchandisingLink = merchandisingDetails.getLINK1();

				// The banner becomes the first list row, ahead of every flight row.
				intrFlightResults.addHeaderView(view);

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Header click listner.
	 */
	private void headerClickListner() {
		try {
			// Opens the banner link in a custom tab, then logs the click with product "iow", the
			// offer description and the domain of the preferred country.
			CleartripUtils.openCustomTab(merchandisingLink, getResources().getColor(R.color.primary_gray), "deals", self, Product.TRAVEL_AIR_INTERNATIONAL);
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("p", "iow");
			map.put("of",merchandisingDetails.getDESC1());
			map.put("oc", "NA");
			map.put("d", self.commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDomain());
			activity.addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, map, self.isAppRestoryedBySystem());


		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Update header.
	 * 
	 * @param departDate
	 *            the depart date
	 */
	private void updateHeader(String departDate) {
		String dateClassString = "";
		String headerTitle = "";
		// Title reads "From → To"; the subtitle joins the given date and the traveller summary
		// with " | ", for example "Mon 05 Jan | 1 Adult".
		headerTitle = mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "\u2192" + " "
				+ mPreferencesManager.getSearchCriteria().getToHeader();
		StringBuilder builder = new StringBuilder(dateClassString + "" + departDate);
		/* Build travelers info */
		builder.append(" | "
				+ CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(),
						mPreferencesManager.getSearchCriteria().getChildren(),
						mPreferencesManager.getSearchCriteria().getInfants(), self));
		self.setUpActionBarHeader(headerTitle, builder.toString());
	}

	/**
	 * to tag analytics events
	 */
	private void tagEventsToLocalitics() {
		try {
			if (flightResults != null) {
				for (Flight flight : flightResults) {
					// After the loop, the flag is true when any flight in the list is flagged. It
					// stays unchanged while the list is null, which is the case here when dynamic
					// loading defers the build.
					isLastBooked = isLastBooked || flight.isLastbooked();
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		// The map is kept in a field, because filter logging in onActivityResult adds to it later.
		attrMap = getLogMap();
		activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap,
				self.appRestoryedBySystem);
	}

	private HashMap<String, Object> getLogMap() {
		SearchCriteria mSearchCriteria = null;
		HashMap<String, Object> attrMap = new HashMap<String, Object>();
		try {
			// Starts from the shared flights analytics map and adds a deep link ("dl"), length of
			// stay for round trips, the last-booked flag and the response time ("t").
			HashMap<String, Object> flightsMap = LogUtils.getFlightsMap();
			mSearchCriteria = mPreferencesManager.getSearchCriteria();
			/**
			 * key : dl Desc : Deep link
			 */
			HashMap<String, String> params = new HashMap<String, String>();
			params = CleartripUtils.getFlightsSearchParamsFromCriteria(mSearchCriteria);
			Uri uri = CleartripFlightUtils.buildAppIndexingUri(params, mSearchCriteria);
			flightsMap.put("dl", uri.toString());

			// Length of stay is the night count between return and depart dates, so it is only
			// added for round trips.
			if (mSearchCriteria.isRoundTrip()) {
				/**
				 * key : los Desc : length of stay
				 */
				flightsMap.put("los ", CleartripHotelUtils.getNumberOfNights(mSearchCriteria.getReturnDate(),
						mSearchCriteria.getDepartDate()));
			}

			/**
			 * key : lbf Desc : last booked flights
			 */
			flightsMap.put("lbf ", (isLastBooked ? "y" : "n"));
			flightsMap.put(
					"t",
					CleartripUtils.appLogResponseTime(self, FlightsSearchResultsActivity.activityRenderingData,
							LocalyticsConstants.FLIGHT_DOM_SRP_VIEWED.getEventName()));

			attrMap.putAll(flightsMap);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return attrMap;
	}

	public void getFareCalenderDataNView() {
		// Hidden first, so the entry point appears only after onfareUpdated confirms fresh fare
		// data.
		fare_entry_lyt.setVisibility(View.GONE);
		try {
			if (PropertyUtil.isFareCalendarDomEnabled(self)) {
				CleartripFlightUtils.updateFareListForCalendar(self, mPreferencesManager.getSearchCriteria(),
						new CleartripFlightUtils.OnFareCalanderUpdateReq() {

							@Override
							public void onfareUpdated() {
								// Passing false keeps the entry point visible when fare data
								// exists.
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

	public void setFareCalendarEntryPointLayout(boolean isVisible) {
		// Without fare data, or once the fragment is detached, the entry point stays hidden.
		mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);

		if (mapFare != null && !mapFare.isEmpty() && isAdded()) {
			fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(self, R.anim.farecalanderanim));
			fare_entry_lyt.setVisibility(View.VISIBLE);
			try {
				/*
				 * fare calendar index 0 if current month is involved in
				 * search, else 1
				 */
				String farecalanderIndex;
				// Index "0" selects the current month's lowest fare when the depart date is in the
				// current month; otherwise index "1" selects the next month's.
				if (CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria()
						.getDepartDate())) {
					farecalanderIndex = "0";
				} else {
					farecalanderIndex = "1";
				}

				/*
				 * start showing lowest fare of the month
				 */
				String nextlowestfareday = DateUtils.humanizeStringyyyyMMdd(mapFare
						.get("lowest_fare_day" + farecalanderIndex));
				String lookingfor = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils
						.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));

				fareTimeTxt.setText(Html.fromHtml(CleartripUtils
						.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare" + farecalanderIndex)).toString()
						+ getString(R.string.FareCalendar_on)
						+ DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + farecalanderIndex))));

				// When the month's cheapest day is the searched day itself, the fare text is
				// replaced with the flexible-dates message.
				if (nextlowestfareday.equalsIgnoreCase(lookingfor)) {
					fareTimeTxt.setText(getString(R.string.flexible_with_dates));
				}

				// The update time is stored as an integer string and turned into an elapsed-time
				// phrase between the "updated" and "ago" strings.
				fareUpdateTimeTxt.setText(Html.fromHtml(getString(R.string.FareCalendar_Updated_lowest_fare)
						+ CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare
								.get("lowest_fare_update_time" + farecalanderIndex))) + getString(R.string.FareCalendar_ago)));

				mapFareEvent = LogUtils.getFlightsMap();
				/**
				 * Add logs for lowest fare
				 */
				self.stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
				// Load time rounds up to the next multiple of 5 above the value. For example, 12
				// gives (12/5+1)*5 = 15, and exactly 10 also gives 15.
				UrlTraceData activityData = NewBaseActivity.activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
				int timeTaken = 0;
				if (activityData != null) {
					timeTaken = (int) ((activityData.getEndTime() - activityData.getStartTime()));
					timeTaken = (timeTaken / 5 + 1) * 5;
					mapFareEvent.put("t", "" + timeTaken);
				}

				/**
				 * set lowest fare day difference
				 */
				int dayDiffrence = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria()
						.getDepartDate(),
						DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day" + farecalanderIndex)));
				// "ccfdx" holds the signed day difference between the searched date and the
				// cheapest day; "ccf" holds that cheapest fare.
				mapFareEvent.put("ccfdx", "" + dayDiffrence);

				/**
				 * set lowest fare
				 */
				mapFareEvent.put("ccf", mapFare.get("lowest_fare" + farecalanderIndex));

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		} else {
			fare_entry_lyt.setVisibility(View.GONE);
		}
		// A true argument hides the entry point even when fare data was found.
		if (isVisible)
			fare_entry_lyt.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		CleartripUtils.hideProgressDialog(self);
		// Rebuilds the adapter from the current, possibly sorted or filtered, results when
		// returning to the screen, but only once a build has run.
		if (isDataLoaded) {
			loadFlightsListView();
		}
		if (!isPersonalisationShown) {
			checkForPersonalisation();
			isPersonalisationShown = true;
		}
	}

	/**
	 * Sort flights results on click of the sort radio button.
	 * <p>
	 * This will sort the flights results (filter cached flightResults) only for
	 * the perticular element expected.
	 * </p>
	 * 
	 * @param flights
	 *            the flights results
	 * @param searchComparator
	 *            sorts based on this enum
	 * @param bUserSort
	 *            true if initiated by the sort button, false to toggle the
	 *            current order
	 */
	public void sortIntlFlightsResults(List<Flight> flights, IntlSearchComparators searchComparator,
			boolean bUserSort) {
		// Sorts in place with the chosen comparator; callers pass getFlightResults(), so the sort
		// and any reverse below act on one list.
		AirIntlSortFlightJsonV2Util.sortFlights(flights, searchComparator);
		HashMap<String, Object> attrMap = getLogMap();
		switch (searchComparator) {
		case intlPrice:
			sortTypeCriteria = "p";
			// Each direction flag stores the direction the next same-button click will show. A
			// user click on a newly chosen button forces ascending, a repeat click flips, and a
			// re-sort after filtering (bUserSort false) toggles twice in effect, keeping the shown
			// direction.
			if (bUserSort) {
				if (priceSortSwitch == false) {
					priceAscending = true;
				}
			} else {
				priceAscending = (!priceAscending);
			}
			// Example: prices are shown ascending and the flag is false. A second tap on price
			// keeps it false, so the list is reversed, the down arrow is shown and the flag
			// becomes true for the next tap.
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
			attrMap.put("sort", "price");
			break;
		case intlTime:
			sortTypeCriteria = "t";
			if (bUserSort) {
				if (timeSortSwitch == false) {
					timeAscending = true;
				}
			} else {
				timeAscending = (!timeAscending);
			}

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
			attrMap.put("sort", "time");
			break;
		case intlDuration:
			sortTypeCriteria = "d";
			if (bUserSort) {
				if (durationSortSwitch == false) {
					durationAscending = true;
				}
			} else {
				durationAscending = (!durationAscending);
			}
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
			attrMap.put("sort", "duration");
			break;

		default:
			break;
		}
		// The first sort of a fragment instance is the automatic price sort during the build, so
		// only the sorts after it are logged.
		if (logEvents) {
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, attrMap,
					self.appRestoryedBySystem);
		} else {
			logEvents = true;
		}

	}

	@Override
	public void onClick(View v) {
		// sortBy is passed to the adapter and to personalisation grouping, so it must never be
		// null there.
		if (sortBy == null) {
			sortBy = "price";
		}
		radioCheckedId = v.getId();
		switch (radioCheckedId) {
		case R.id.rdbtnSortPrice:
			// Records whether price was already the applied sort before this click, which decides
			// between forcing ascending and flipping direction.
			priceSortSwitch = (sortRadioCheckedId == R.id.rdbtnSortPrice ? true : false);
			sortRadioCheckedId = radioCheckedId;
			sortIntlFlightsResults(getFlightResults(), IntlSearchComparators.intlPrice, true);
			sortBy = "price";
			loadFlightsListView();
			break;
		case R.id.rdbtnSortTime:
			timeSortSwitch = (sortRadioCheckedId == R.id.rdbtnSortTime ? true : false);
			sortRadioCheckedId = radioCheckedId;
			sortIntlFlightsResults(getFlightResults(), IntlSearchComparators.intlTime, true);
			sortBy = "time";
			loadFlightsListView();
			break;
		case R.id.rdbtnSortDuration:
			durationSortSwitch = (sortRadioCheckedId == R.id.rdbtnSortDuration ? true : false);
			sortRadioCheckedId = radioCheckedId;
			sortIntlFlightsResults(getFlightResults(), IntlSearchComparators.intlDuration, true);
			sortBy = "duration";
			loadFlightsListView();
			break;

		// The current filter travels to the filter screen and comes back through onActivityResult
		// under the same "FlightsFilter" extra.
		case R.id.filterFAB:
			Intent intent = new Intent(self, FlightsFilterActivity.class);
			intent.putExtra("FlightsFilter", flightsFilter);
			startActivityForResult(intent, NewBaseActivity.FLIGHTS_FILTER_RESULT);
			break;
		// The calendar receives the lowest fares for indexes 0 to 2. Choosing a date closes the
		// sheet and starts a new search through refereshDate.
		case R.id.fare_calendar_lyt_entry:
			CleartripFareCalender carFareCalendar = new CleartripFareCalender(getActivity(), mPreferencesManager,
					mapFareEvent, mapFare, mapFare.get("lowest_fare0"), mapFare.get("lowest_fare1"),
					mapFare.get("lowest_fare2"), new CleartripFareCalender.OnFareCalenderListner() {

						@Override
						public void onItemClicked(int year, int month, int day) {
							ctBottomSheetDialog.dismiss();
							refereshDate(year, month, day);
						}
					});
			// The sheet opens at two-thirds of the screen height, and only when lowest-fare data
			// exists.
			if (!mapFare.isEmpty()) {
				ctBottomSheetDialog.setContentView(carFareCalendar);
				ctBottomSheetDialog.setPeekHeight((int) CleartripUtils.getScreenHeightTwoThird(getActivity()
						.getWindowManager().getDefaultDisplay()));
				ctBottomSheetDialog.show();

				/*
				 * Added Clevertap SRP Fare Calendar Click Event
				 */
				try {
					Clevertap_AirUIActionEvents.addEventForUIAction("Button", "calendar_srp", "flights_srp", "rt", "n/a","n/a","n/a","n/a","n/a", self);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
			break;
		case R.id.dealSRPLyt:
			headerClickListner();
			break;
		default:
			break;
		}
	}

	/**
	 * Load flights list view.
	 */
	private void loadFlightsListView() {
		// A new adapter is built on each call instead of notifying the old one, so the current
		// sortBy reaches the adapter constructor.
		intrFlightsAdapter = new IntrFlightsJsonV3ResultsAdapter(getFlightResults(), airlineNames, self, "O", sortBy);
		intrFlightResults.setAdapter(intrFlightsAdapter);

		/* Changes for Fab Expand/Collapse */
		self.checkFabToShowOrNotAndAnimateBottomLayout(intrFlightResults, filterFAB, fare_entry_lyt, fabView, true,
				null, true);
	}

	/**
	 * physical click on the list item triggers this.
	 * 
	 * <p>
	 * Based on cardinality of displaying flights, this will decide whether to
	 * create the itinerary (single element) or open InternationalCommonPriceResults
	 * (multiple element).
	 * </p>
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/**
		 * Start Measure Time for Flight SRP Intry
		 */
		self.startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());
		/* skip the merchandising header row */
		if (null != merchandisingDetails && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean){
			// With the banner header present, list position 0 is the banner, so positions shift
			// down by one to match adapter indexes.
			position = position-1;
		}
		// Each adapter row is a group of flights. One flight goes straight to itinerary creation;
		// several open the same-price list screen.
		ArrayList<Flight> itemItSelf = (ArrayList<Flight>) intrFlightsAdapter.getItem(position);
		if (itemItSelf.size() == 1) {
			CleartripUtils.showProgressDialog(self, getString(R.string.creating_your_itinerary_));
			/*
			 * fill clicked flight details here
			 */
			InternationalJsonV2Solution clickedSolution = new InternationalJsonV2Solution();
			// Copies the promo text and link whose key matches the flight's promo code, ignoring
			// case. Only the first match is used.
			if (promoMap != null && !promoMap.isEmpty()) {
				for (Map.Entry<String, Promo> entry : promoMap.entrySet()) {
					if (itemItSelf.get(0).getPc() != null
							&& itemItSelf.get(0).getPc().equalsIgnoreCase(entry.getKey())) {
						itemItSelf.get(0).setPromoText(entry.getValue().getPtext());
						itemItSelf.get(0).setPromoLink(entry.getValue().getPlink());
						break;
					}
				}
			}
			// The clicked flight and its legs are serialized into preferences and also handed to
			// the host as the onward selection, for the itinerary flow.
			clickedSolution.setClickedFlight(itemItSelf.get(0));
			clickedSolution.setClickedFlightDetails(itemItSelf.get(0).getLegs());
			mPreferencesManager.setClickedFlight(CleartripSerializer
					.serialize(clickedSolution, "onItemClick", self.getLocalClassName()));
			self.setOnWardClickedFlightInfo(clickedSolution.getClickedFlightDetails());
			// Decides from the flight whether the itinerary handler must also make an add-on call.
			boolean isaddon = CleartripUtils.isAddOnCallRequiredIntlJsonV2(itemItSelf.get(0), self);
			HashMap<String, Object> attrMap = getLogMap();
			activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, attrMap,
					self.appRestoryedBySystem);
			// Registering the handler with the host lets the host manage it alongside its other
			// pending requests.
			ItineraryHandler itineraryHandler = new ItineraryHandler(self, isaddon, BaseActivity.asyncHttpClient);
			self.handlers.add(itineraryHandler);
			LogUtils.setFlightsMap(attrMap);
			/*
			 * add home common params - such as site country ..etc
			 */
			HashMap<String, String> itineraryParams = new HashMap<String, String>();
			// Itinerary params come from the selected flight and preferences, then affiliate data
			// is merged in; later keys overwrite earlier ones on collision.
			itineraryParams.putAll(CleartripUtils.internationalItineraryParamsJsonV2(itemItSelf.get(0),
					mPreferencesManager, self));
			itineraryParams.putAll(BranchUtils.getAffiliateData(self));
			new CleartripAsyncHttpClient().post(self, "flt_itinerary",
					itineraryParams, itineraryHandler);

		} else {
			// The group is stored on the shared activity store, so the same-price screen can read
			// it; the screen itself receives only the group size.
			if (self.storeData.arrayListJsonV2.size() > 0) {
				self.storeData.arrayListJsonV2.clear();
			}
			self.storeData.arrayListJsonV2 = itemItSelf;
			// Opens the screen only if the first flight in the group has at least one leg;
			// otherwise a toast is shown and an exception event is logged.
			if (self.storeData.arrayListJsonV2 != null
					&& self.storeData.arrayListJsonV2.size() > 0
					&& self.storeData.arrayListJsonV2.get(0).getLegs() != null
					&& self.storeData.arrayListJsonV2.get(0).getLegs().size() > 0) {
				Intent intent = new Intent(self, InternationalCommonPriceResults.class);
				intent.putExtra("pricearray", itemItSelf.size());
				startActivity(intent);
			} else {
				try {
					Toast.makeText(self, "Oops something crapped out!", Toast.LENGTH_SHORT).show();
					HashMap<String, Object> attrMap = getLogMap();
					activity.addEventsToLogs(LocalyticsConstants.EXCEPTION_INTL_COMMON_PRICE, attrMap,
							self.appRestoryedBySystem);
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
		}

	}

	/**
	 * Activity result.
	 * 
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is the zero-filter-results notice started by filterResults. Returning
		// from it clicks the filter button again to reopen the filter screen.
		if (requestCode == 101) {
			filterFAB.performClick();
		}
		if (data != null) {
			switch (requestCode) {
			case NewBaseActivity.FLIGHTS_FILTER_RESULT:
				// Replaces the fragment's filter with the one edited on the filter screen; the
				// next filter-button tap sends this new state.
				flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");

				if (flightsFilter.getDeptProgressValue().size() != 0) {
					attrMap.put("filter_value", String.valueOf(flightsFilter.getDeptProgressValue()));
					activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap,
							self.appRestoryedBySystem);
				}
				if (flightsFilter.getAirlineNames().size() > 0) {
					List<String> airlinesName = new ArrayList<String>();
					airlinesName.addAll(flightsFilter.getAirlineNames());
					String airlinesNameFilterValue = airlinesName.get(0);
					String airlinesNameFilterLabel = "Airlines" + "<" + airlinesName.get(0);
					// Selected airline names are joined with spaces for the logged value, for
					// example ["A","B","C"] gives "A B C".
					for (int i = 1; i < airlinesName.size(); i++) {
						airlinesNameFilterValue += " " + airlinesName.get(i);
						airlinesNameFilterLabel += "/" + airlinesName.get(i);
					}
					airlinesNameFilterLabel += ">";
					attrMap.put("filter_value", airlinesNameFilterValue);
					activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap,
							self.appRestoryedBySystem);
				}

				filterResults();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * call FlightsFilter Utils and update result.
	 */
	public void filterResults() {
		// Filters from the cached full list, not the shown list, so filters replace one another
		// instead of stacking.
		activity.addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null,self.appRestoryedBySystem);
		/* get filtered results */
		List<Flight> filteredResults = FilterFlightUtils.filterIntlOneWayFlights(flightsFilter, mPreferencesManager
				.getSearchCriteria().getDepartDate(), getCachedResults());

		// An empty result keeps the previous list on screen and shows the zero-results notice with
		// request code 101.
		if (filteredResults.size() == 0) {
			Intent intent = new Intent(self, NotificationActivity.class);
			intent.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
			CleartripUtils.hideProgressDialog(self);
			startActivityForResult(intent, 101);
		} else {
			// The filtered list is re-sorted with the applied sort button; passing false keeps the
			// direction the user last saw.
			setFlightResults(filteredResults);
			/* display filtered results with the current sort */
			switch (sortRadioCheckedId) {
			case R.id.rdbtnSortPrice:
				sortIntlFlightsResults(getFlightResults(), IntlSearchComparators.intlPrice, false);
				sortBy = "price";
				break;
			case R.id.rdbtnSortTime:
				sortIntlFlightsResults(getFlightResults(), IntlSearchComparators.intlTime, false);
				sortBy = "time";
				break;
			case R.id.rdbtnSortDuration:
				sortIntlFlightsResults(getFlightResults(), IntlSearchComparators.intlDuration, false);
				sortBy = "duration";
				break;

			default:
				break;
			}
			loadFlightsListView();
		}
	}

	/**
	 * On start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		/* set top level rates to cleartrip util */
		if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {

			// Parses the saved response again so the flight utilities hold the current top-level
			// rate rules whenever the fragment starts.
			IntlJsonV3SuccessResponse intlJsonV3Response = CleartripSerializer
					.deserialize(mPreferencesManager.getEvalJSONString(), IntlJsonV3SuccessResponse.class,
							"buildFlightResultsLayout");
			if (intlJsonV3Response != null) {
				CleartripFlightUtils.updateTopLevelRateRules(intlJsonV3Response.getJsons());
			}
		}

		try {

			// Title is the flight-from string plus "From → To"; it and the deep link identify this
			// page to app indexing, and onStop ends it with the same pair.
			String oWrToHeader = "";
			oWrToHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "\u2192" + " "
					+ mPreferencesManager.getSearchCriteria().getToHeader();

			String title = getResources().getString(R.string.flight_from) + oWrToHeader;

			Uri deepLink = CleartripFlightUtils.buildAppIndexingUri(flightSearchParams,
					mPreferencesManager.getSearchCriteria());
			CleartripUtils.commonAppIndexingonStart(mClient, title, deepLink);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * On stop.
	 */
	@Override
	public void onStop() {
		super.onStop();
		CleartripUtils.hideProgressDialog(self);
		try {

			String oWrToHeader = "";
			oWrToHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " " + "\u2192" + " "
					+ mPreferencesManager.getSearchCriteria().getToHeader();

			String title = getResources().getString(R.string.flight_from) + oWrToHeader;

			Uri deepLink = CleartripFlightUtils.buildAppIndexingUri(flightSearchParams,
					mPreferencesManager.getSearchCriteria());
			CleartripUtils.commonAppIndexingonEnd(mClient, title, deepLink);
		} catch (Exception e) {
			CleartripUtils.handleException(e);

		}
	}

	/**
	 * Gets the flight results.
	 * 
	 * @return the flight results
	 */
	public List<Flight> getFlightResults() {
		return flightResults;
	}

	/**
	 * Sets the flight results.
	 * 
	 * @param flightResults
	 *            the new flight results
	 */
	public void setFlightResults(List<Flight> flightResults) {
		this.flightResults = flightResults;
	}

	/**
	 * Gets the cached results.
	 * 
	 * @return the cached results
	 */
	public List<Flight> getCachedResults() {
		// Holds the full list after the latest load; filterResults reads from it.
		return cachedResults;
	}

	/**
	 * Sets the cached results.
	 * 
	 * @param cachedResults
	 *            the new cached results
	 */
	public void setCachedResults(List<Flight> cachedResults) {
		this.cachedResults = cachedResults;
	}

	/**
	 * Gets the flights.
	 * 
	 * @return the flights
	 */
	public List<Leg> getFlights() {
		return flights;
	}

	/**
	 * Sets the flights.
	 * 
	 * @param flights
	 *            the new flights
	 */
	public void setFlights(List<Leg> flights) {
		this.flights = flights;
	}

	@Override
	public void refereshDate(int year, int monthOfYear, int dayOfMonth) {

		SimpleDateFormat departDateFormatter = DateUtils.ddMMyyyySlashSeparated;

		/* get the date selected by date picker */
		Calendar mCurrentDate = Calendar.getInstance();
		// Calendar months are zero-based, so monthOfYear must follow that rule; the time of day
		// stays at the moment of the call.
		mCurrentDate.set(Calendar.YEAR, year);
		mCurrentDate.set(Calendar.MONTH, monthOfYear);
		mCurrentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		/* compare pre-condition ,check if user selected any previous date */
		if (!CleartripUtils.isDateExpired(mCurrentDate.getTime())) {
			/* search it again */
			priceAscending = true;
			timeAscending = true;
			durationAscending = true;
			// Formatting to dd/MM/yyyy and parsing back drops the time of day, leaving midnight of
			// the chosen date. A parse failure leaves the date null.
			String departDateString = departDateFormatter.format(mCurrentDate.getTime());
			/* initialized the Date */
			Date departDate = null;
			try {
				departDate = departDateFormatter.parse(departDateString);
			} catch (ParseException e) {
				/* skip parse exception */
			}
			mPreferencesManager.getSearchCriteria().setDepartDate(departDate);
			dateSearch(departDateFormatter.format(mCurrentDate.getTime()), departDate);
		}

	}

	public void dateSearch(String departDateString, Date departDate) {
		// Both traces are closed later, the dynamic one in buildFlightResultsLayout on an initial
		// build.
		self.startTrace(LocalyticsConstants.FLT_SRP.getEventName());
		/**
		 * Start Measure Time for Dynamic Loading Event
		 */
		self.startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());

		/*
		 * check for dynamic laoding feature
		 */
		if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
			// Dynamic loading shows the placeholder list and cancels requests still in flight for
			// the host. The other path hides the list behind a progress dialog until
			// afterDateSearch.
			buildInitialLayout();
			BaseActivity.cancelAllContextRequets(self);
		} else {
			/*
			 * fall back to the old flow
			 */
			intrFlightResults.setVisibility(View.GONE);
			mProgressHUD = ProgressHUD.show(self, getString(R.string.searching_flights_), true, true);
		}
		/* set new depart date value to request params */
		flightSearchParams.put("depart_date", departDateString);
		/* update date in title bar */

		updateHeader(DateUtils.humanizeString(flightSearchParams.get("depart_date")));
		// The new date is written to the saved criteria so later headers, fare-calendar lookups
		// and retries use it.
		SearchCriteria criteria = mPreferencesManager.getSearchCriteria();
		criteria.setDepartDate(departDate);
		mPreferencesManager.setSearchCriteria(criteria);
		HashMap<String, String> flightSearchParamsDateSearch = flightSearchParams;
		RequestParams httpparams = new RequestParams(flightSearchParamsDateSearch);
		// The calendar entry point is hidden during the search; the success path requests fare
		// data again.
		fare_entry_lyt.setVisibility(View.GONE);
		/* send a request */
		DateSearchResponseHandler mDateSearch = new DateSearchResponseHandler();
		// The handler is registered with the host, and a GET to "flt_search" is sent with the
		// updated search params.
		self.handlers.add(mDateSearch);
		new CleartripAsyncHttpClient(1).get(self,
				"flt_search", flightSearchParams, mDateSearch);
	}

	/**
	 * Handles the response of the date search.
	 */
	@HanselInclude
	private class DateSearchResponseHandler extends CleartripHttpResponseHandler {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			// Every step is skipped if the fragment has been detached by the time the response
			// arrives.
			if (isAdded()) {

				/* Save the whole response */
				if (!isAbort()) {
					// The raw response replaces the saved JSON that buildFlightResultsLayout
					// reads, and the depart date is re-read from the request params.
					mPreferencesManager.setEvalJSONString(response);
					String newDate = flightSearchParams.get("depart_date");
					SimpleDateFormat format = DateUtils.ddMMyyyySlashSeparated;
					Date newdepartDate = null;
					try {
						newdepartDate = format.parse(newDate);
					} catch (ParseException e) {
						/* skip parsing exception */
					}
					mPreferencesManager.getSearchCriteria().setDepartDate(newdepartDate);
				}
				/*
				 * check for dynamic laoding feature
				 */
				if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
					/*
					 * populate the layout with result
					 */
					buildFlightResultsLayout(true);

				} else {
					/*
					 * fall back to the old flow
					 */
					if (!isAbort()) {
						// Without dynamic loading an aborted request skips the rebuild, but
						// afterDateSearch still runs to show the list and close the dialog.
						buildFlightResultsLayout(false);
					}
					afterDateSearch();
				}
				getFareCalenderDataNView();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if (isAdded()) {
				// The progress dialog of the non-dynamic path is closed first, whichever failure
				// screen follows.
				if (mProgressHUD != null && mProgressHUD.isShowing()) {
					mProgressHUD.dismiss();
				}
				// With dynamic loading, a working connection means the service failed, and no
				// connection goes to the connection-failure screen; otherwise the host runs its
				// own connection check.
				if (PropertyUtil.isFlightDynamicLoadingEnabled(self)) {
					/*
					 * check internet and call
					 */
					if (CleartripUtils.CheckInternetConnection(self)) {
						self.showServiceUnavailableScreen();
					} else {
						onConnectionFailed();
					}

				} else {
					self.checkGlobalInternetConnection();
				}
			}
		}
	}

	public void afterDateSearch() {

		// Posted to the UI thread because it changes views and the progress dialog.
		self.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				intrFlightResults.setVisibility(View.VISIBLE);
				if (mProgressHUD != null) {
					if (mProgressHUD.isShowing()) {
						mProgressHUD.dismiss();
					}
				}

			}
		});

	}

	private void checkForPersonalisation() {

		try {
			SearchCriteria sc = mPreferencesManager.getSearchCriteria();
			// Looks up the last booked flight for the route key "from_to", for example "BOM_DXB".
			String key = sc.getFrom() + "_" + sc.getTo();
			String name = PersonalizationManager.getInstance().getLastBookedFlight(key);
			if (name != null) {
				// Results are grouped by equal price and then reordered around the last booked
				// flight; the adapter's row groups are replaced and the list refreshed.
				ArrayList<ArrayList<Flight>> arr = CleartripUtils.samePriceArrayListJsonV2(flightResults, "O", sortBy,
						mPreferencesManager.getSearchCriteria().getDepartDate());
				ArrayList<ArrayList<Flight>> list = AirSortAndFilterUtilFlight.getIntlPersonalizatonLis(arr, name);
				intrFlightsAdapter.setArrayListOfMap(list);
				intrFlightsAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

}
