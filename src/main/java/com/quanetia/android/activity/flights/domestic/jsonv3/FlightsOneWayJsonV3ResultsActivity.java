/*
 * Shows the results of a one-way domestic flight search and lets the user sort them, filter them,
 * change the travel date or pick a flight to start an itinerary. The raw search response is kept
 * as a JSON string in mPreferencesManager. buildFlightResultsLayout parses it into a list of
 * flights, and buildCommonLayout keeps the full list in cachedResults, applies a default non-stop
 * filter and a price sort, and sets the adapter. The sort buttons, filterResults and
 * reloadOnwardListView then work on flightResults, the displayed subset, and re-derive it from
 * cachedResults when filtering. A date change from the menu calendar, the fare-calendar sheet or
 * the retry snackbar goes through refereshDate or dateSearch, which fires a new search whose
 * handler stores the new response and rebuilds the list.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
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
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight.SearchComparators;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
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
import com.quanetia.android.utils.date.DateUtils;
import com.quanetia.android.utils.flights.FareAlertsAnimatoinUtils;
import com.quanetia.android.widgets.calendar.CalendarViewActivity;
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
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Acts as its own click, list-item and results-loader listener, so onClick and onItemClick
 * dispatch on view ids and list positions rather than on separate listener objects.
 */
@HanselInclude
public class FlightsOneWayJsonV3ResultsActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, FlightResultsLoader {

	/**
	 * Bound by ButterKnife.bind in onCreate, which must run after setContentView; these views are
	 * null before that call.
	 */
	@Bind(R.id.lst_flights_results)
	ListView mFlightsResults;
	@Bind(R.id.fareTimeTxt)
	TextView fareTimeTxt;
	@Bind(R.id.lowestFareText)
	TextView fareUpdateTimeTxt;
	/**
	 * Entry strip for the fare calendar; it stays hidden until fresh lowest-fare data has been
	 * loaded and is hidden again on every new date search.
	 */
	@Bind(R.id.fare_calendar_lyt_entry)
	ScrollAnimatable fare_entry_lyt;
	@Bind(R.id.fare_calendar_fab)
	LinearLayout fabView;
	// Google ApiClient
	private GoogleApiClient mClient;
	// Radio buttons for sort
	@Bind(R.id.rdbtnSortPrice)
	RadioButton priceSort;
	@Bind(R.id.rdbtnSortTime)
	RadioButton timeSort;
	@Bind(R.id.rdbtnSortDuration)
	RadioButton durationSort;
	// filters
	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;

	// Adapters
	private FlightsJsonV3ResultsAdapter flightsResultsAdapter;
	/**
	 * Lowest-fare data whose keys end in an index, such as lowest_fare0 or lowest_fare_day1; the
	 * entry strip reads index 0 when the search date is in the current month and index 1
	 * otherwise.
	 */
	HashMap<String, String> mapFare;
	// Internal Data structures
	private List<Flight> flightResults = null;
	private List<Flight> cachedResults = null;
	/**
	 * Filled as a side output by getFlightList during each results build and replaced with a new
	 * map before that call.
	 */
	private Map<String, Map<String, Flight>> specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
	// Sort related fields
	private boolean priceAscending = true;
	private boolean timeAscending = true;
	private boolean durationAscending = true;
	/**
	 * The switch flags are true when the same sort button was tapped twice in a row; when false, a
	 * tap forces comparator order instead of flipping the direction.
	 */
	private boolean priceSortSwitch = false;
	private boolean timeSortSwitch = false;
	private boolean durationSortSwitch = false;
	/**
	 * Id of the sort button last applied; filterResults re-sorts by it, and it stays -1 until
	 * buildCommonLayout sets it to the price button.
	 */
	private int sortRadioCheckedId = -1;
	private int radioCheckedId = -1;
	// params
	private HashMap<String, String> flightsParams;
	// iternerary page params
	private HashMap<String, String> iteneraryParams = new HashMap<String, String>();
	// depature params
	private HashMap<String, String> postParams = new HashMap<String, String>();
	private FlightsFilter flightsFilter = new FlightsFilter();
	/**
	 * Set to the same object as flightsFilter just before the filter screen is opened.
	 */
	private FlightsFilter tempFlightsFilter = new FlightsFilter();
	/**
	 * Static progress overlay, used only by date searches when dynamic loading is off; it is
	 * dismissed by afterDateSearch, by the failure handler or by onDestroy.
	 */
	public static ProgressHUD mProgressHUD;
	private int actualListSize = 0;
	/**
	 * logEvents starts false so that the first sort, which is the default price sort, is not
	 * logged; every later sort is logged.
	 */
	private boolean isTripEnabledBoolean, logEvents = false;
	private Flight clickedItem;
	private LinearLayout merchandisingBannerLyt;
	private ImageView merchandisingImage;
	private TextView merchandisingText;
	private MerchandisingDetails merchandisingDetails;
	private String merchandisingLink;
	/**
	 * One-letter code of the last sort key: p for price, t for time and d for duration.
	 */
	private String sortTypeCriteria = "p";
	ImageView dealSrpImg;
	TextView dealSrpText;
	LinearLayout dealSrpLyt;
	private JsonV3FlightResponse jsonV3Response;
	private boolean isMinFareSelected;
	private static final String DEBUGTAG = "CleartripError";
	private String timeLog;
	/**
	 * True when any flight in the latest list is flagged as last booked; getLogMap reports it as y
	 * or n.
	 */
	private boolean isLastBooked = false;

	/**
	 * Drives the progress bar while results load dynamically; it is cancelled before each new
	 * placeholder or results build so that two animations never overlap.
	 */
	ValueAnimator valueAnimator;
	@Bind(R.id.progress_bar_flight)
	ProgressBar progressBar;
	@Bind(R.id.flights_srp_filter_lyt)
	RelativeLayout filghtsFilter;

	/**
	 * Bottom sheet that hosts the fare calendar view on phones.
	 */
	CTBottomSheetDialog ctBottomSheetDialog;

	/**
	 * Event attributes handed to the fare calendar view; setFareCalendarEntryPointLayout replaces
	 * them with a fresh flights map and adds the fare-calendar fields.
	 */
	private HashMap<String, Object> mapFareEvent = new HashMap<>();

	/**
	 * Filled by tagEventsForLocalytics and later reused for filter events, where only filter_value
	 * is overwritten for each event.
	 */
	private HashMap<String, Object> attrMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flights_domestic_oneway);
		// Client for the app-indexing API; onStart and onStop use it to begin and end indexing of
		// this search page.
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
		ButterKnife.bind(this);
		ctBottomSheetDialog = new CTBottomSheetDialog(FlightsOneWayJsonV3ResultsActivity.this);

		// Built once from the stored search criteria; later date searches change only depart_date
		// in this map.
		flightsParams = CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria());
		// Adds the deal banner as a list header before any adapter is set, so every list position
		// after it is shifted by one.
		setMerchandisingHeader();

		// Subtitle date such as Mon 12 Aug style, formatted from the stored departure date.
		String todayDateString = DateUtils.EEEddMMM.format(mPreferencesManager.getSearchCriteria().getDepartDate());
		updateHeader(todayDateString);
		// With dynamic loading, only a placeholder list and an animated progress bar are shown
		// here; otherwise the stored response is parsed and shown at once, with its response time
		// logged.
		if (PropertyUtil.isFlightDynamicLoadingEnabled(this))
			buildInitialLayout();
		else
			buildFlightResultsLayout(true);


		tagEventsForLocalytics();
		// Starts the lowest-fare fetch, whose result decides whether the fare-calendar strip
		// appears.
		getFareCalenderDataNView();
	}

	/**
	 * Hides the strip first so that stale fares never stay visible; it is shown again only in the
	 * success callback, and a failure or exception leaves it hidden.
	 */
	public void getFareCalenderDataNView() {
		fare_entry_lyt.setVisibility(View.GONE);
		try {
			if (PropertyUtil.isFareCalendarDomEnabled(self))
				CleartripFlightUtils.updateFareListForCalendar(
						self,
						mPreferencesManager.getSearchCriteria(),
						new CleartripFlightUtils.OnFareCalanderUpdateReq() {

							@Override
							public void onfareUpdated() {
								FlightsOneWayJsonV3ResultsActivity.this.setFareCalendarEntryPointLayout();
							}

							@Override
							public void onfareUpdatedFailure() {
								fare_entry_lyt.setVisibility(View.GONE);

							}
						});
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	public void onConnectionFailed() {
		progressBar.setVisibility(View.GONE);
		final Snackbar snackbar = Snackbar.make(filghtsFilter, R.string.no_internet_connection_error_message, Snackbar.LENGTH_INDEFINITE);
		snackbar.setAction(R.string.b_retry, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;
				Date selectedDate = mPreferencesManager.getSearchCriteria().getDepartDate();
				String departDate = sdf.format(selectedDate.getTime());
				dateSearch(departDate, selectedDate);
				snackbar.dismiss();
			}
		});
		snackbar.show();
	}

	/**
	 * Reads the stored lowest fares. If there are none, the strip stays hidden; otherwise it is
	 * shown with an animation, wired to open the calendar sheet, and filled with the fare text and
	 * analytics fields.
	 */
	public void setFareCalendarEntryPointLayout() {
		mapFare = CleartripFlightUtils.getLowestFareTimeLastUpdateTime(mPreferencesManager);
		if (mapFare != null && !mapFare.isEmpty()) {
			fare_entry_lyt.setAnimation(AnimationUtils.loadAnimation(this, R.anim.farecalanderanim));
			fare_entry_lyt.setVisibility(View.VISIBLE);
			FareAlertsAnimatoinUtils.LeftSectionOnClickListner leftSectionOnClickListner = new FareAlertsAnimatoinUtils.LeftSectionOnClickListner() {
				@Override
				public void OnClick() {
					CleartripFareCalender cleartripFareCalender = new CleartripFareCalender(
							FlightsOneWayJsonV3ResultsActivity.this,
							mPreferencesManager,
							mapFareEvent,
							mapFare,
							mapFare.get("lowest_fare0"),
							mapFare.get("lowest_fare1"),
							mapFare.get("lowest_fare2"),
							new CleartripFareCalender.OnFareCalenderListner() {
								@Override
								public void onItemClicked(int year, int month,
														  int day) {
									ctBottomSheetDialog.dismiss();

									refereshDate(year, month, day);

								}
							});

					// The map can be cleared by a date search after the strip was shown, so the
					// sheet opens only while fare data is still present.
					if (!mapFare.isEmpty()) {
						ctBottomSheetDialog.setContentView(cleartripFareCalender);
						ctBottomSheetDialog.setPeekHeight((int)CleartripUtils.getScreenHeightTwoThird(getWindowManager().getDefaultDisplay()));
						ctBottomSheetDialog.show();
					}
				}
			};

			FareAlertsAnimatoinUtils.inititateAnimation(self,
					fare_entry_lyt, null, leftSectionOnClickListner, 0.0, self);
			try {
				// Index into the mapFare keys: 0 when the departure date is in the current month,
				// 1 otherwise.
				int currentDate = 0;
				boolean isDateInCurrentMonth = CleartripFlightUtils.checkIfCurrentMonthSearch(mPreferencesManager.getSearchCriteria().getDepartDate());
				if (isDateInCurrentMonth)
					currentDate = 0;
				else
					currentDate = 1;
				// For fare calendar data
				mapFareEvent = LogUtils.getFlightsMap();
				stopTrace(LocalyticsConstants.FARE_CALENDAR_CLICKED.getEventName());
				UrlTraceData traceObj = activityRenderingData.get(LocalyticsConstants.FARE_CALENDAR_CLICKED);
				if (traceObj != null) {
					long time_taken = traceObj.getEndTime() - traceObj.getStartTime();
					// Integer division truncates, then one step is added, so 12 ms becomes (2 + 1)
					// * 5 = 15 and an exact 10 ms also becomes 15.
					long rt = (((int) time_taken / 5) + 1) * 5;//rounding up to a multiple of 5
					mapFareEvent.put("t", rt + "");
				}
				// Signed day difference between the searched date and the lowest-fare day, sent as
				// ccfdx.
				int daysdiff = CleartripFlightUtils.getDaysDifferenceNeg(mPreferencesManager.getSearchCriteria().getDepartDate(), DateUtils.dateFromyyyyMMddString(mapFare.get("lowest_fare_day" + currentDate)));
				mapFareEvent.put("ccfdx", daysdiff + "");
				// csf is the first listed flight's price, which is the cheapest only while the
				// list is in ascending price order.
				if (flightResults != null && !flightResults.isEmpty())
					mapFareEvent.put("csf", flightResults.get(0).getPr() + "");
				mapFareEvent.put("ccf", mapFare.get("lowest_fare" + currentDate));
				String s = mapFare.get("lowest_fare_day" + currentDate);
				String flightDate = DateUtils.humanizeStringyyyyMMdd(s);
				String actualDate = DateUtils.humanizeStringyyyyMMdd(CleartripFlightUtils.getDateYYYYMMHHFormat(mPreferencesManager.getSearchCriteria().getDepartDate()));
				fareTimeTxt.setText(Html.fromHtml((CleartripUtils.getFareWithCurrencySymbol(self, mapFare.get("lowest_fare" + currentDate))).toString() + getString(R.string.FareCalendar_on) + DateUtils.humanizeStringyyyyMMdd(mapFare.get("lowest_fare_day" + currentDate))));

				// When the lowest fare falls on the searched date itself, the fare-on-date text is
				// replaced by the flexible-dates message.
				if (flightDate.equalsIgnoreCase(actualDate))
					fareTimeTxt.setText(getString(R.string.flexible_with_dates));
				// The update time is parsed as an int; a non-numeric value throws into the catch
				// below, leaving the fare text already set.
				fareUpdateTimeTxt.setText(Html.fromHtml(getString(R.string.FareCalendar_Updated_lowest_fare)
						+ (CleartripFlightUtils.getFlightFareUpdateTimeFromMiliSeconds(Integer.parseInt(mapFare.get("lowest_fare_update_time" + currentDate))))
						+ getString(R.string.FareCalendar_ago)));

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		} else
			fare_entry_lyt.setVisibility(View.GONE);

	}

	/**
	 * Adds the deal banner only when the stored banner details for the domestic one-way key have a
	 * non-empty link and the remote config's Flights, DOM JSON has the value true under O. Any
	 * missing key or bad JSON is caught, and no banner is added.
	 */
	private void setMerchandisingHeader() {

		try {
			// Key shaped as link prefix, domestic marker and one-way marker joined by underscores.
			String merchanKey = MerchandisingConstants.FLIGHT_LINK + "_" + CleartripMerchandisingUtils.MerchandisingUrls.DOMESTIC.toString() + "_" + CleartripMerchandisingUtils.MerchandisingUrls.ONEWAY;
			merchandisingDetails = PreferencesManager.instance().getMerchandisingDetailsObj(merchanKey);

			// Check if Deal-SRP is ON or OFF for one way
			CleartripMerchandisingUtils.getCurrentDateString(DateUtils.yyyyMMddHHmmss);
			Map response = PropertyUtil.isMerchandisingEnabled(this);
			Map innerObj = (Map) response.get("Flights");
			String flightDom = innerObj.get("DOM").toString();
			JSONObject json = new JSONObject(flightDom);
			String isSRP = json.getString("O");
			// Compared without case, so both true and TRUE enable the banner; any other value
			// leaves the flag false.
			if (isSRP.equalsIgnoreCase("true")) {
				isTripEnabledBoolean = true;
			}

			if (merchandisingDetails != null && !TextUtils.isEmpty(merchandisingDetails.getLINK1()) && isTripEnabledBoolean) {

				LayoutInflater layoutInflator = getLayoutInflater();
				View headerLayout = layoutInflator.inflate(R.layout.srp_deal_layout_header, null);
				dealSrpImg = (ImageView) headerLayout.findViewById(R.id.dealSRPImg);
				dealSrpText = (TextView) headerLayout.findViewById(R.id.dealSRPText);
				dealSrpLyt = (LinearLayout) headerLayout.findViewById(R.id.dealSRPLyt);

				dealSrpText.setText(merchandisingDetails.getDESC1());

				dealSrpImg.setBackgroundResource(R.drawable.deal_srp);
				dealSrpLyt.setOnClickListener(this);
				merchandisingLink = merchandisingDetails.getLINK1();
				mFlightsResults.addHeaderView(headerLayout);

			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Opens the banner link in a custom tab, then logs a banner-click event with fixed p and oc
	 * values, the banner description and the domain of the user's country; a failure in any step
	 * is caught.
	 */
	private void headerClickListner() {
		try {
			CleartripUtils.openCustomTab(merchandisingLink, getResources().getColor(R.color.primary_gray), "deals", this, Product.TRAVEL_AIR_DOMESTIC);
			HashMap<String, Object> hmap = new HashMap<>();
			hmap.put("p", "dow");
			hmap.put("of", merchandisingDetails.getDESC1());
			hmap.put("oc", "NA");
			String domain = commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDomain();
			hmap.put("d", domain);
			addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, hmap, isAppRestoryedBySystem());
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Title is the from and to headers joined by an arrow; subtitle is the given date, then a bar,
	 * then the traveller summary.
	 */
	private void updateHeader(String str) {
		setUpActionBarHeader(mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 " +
						mPreferencesManager.getSearchCriteria().getToHeader(),
				new StringBuilder(str)
						.append(" | " + CleartripUtils.buildTravellerString(mPreferencesManager.getSearchCriteria().getAdults(), mPreferencesManager.getSearchCriteria().getChildren(), mPreferencesManager.getSearchCriteria().getInfants(), self)).toString());

	}

	public void tagEventsForLocalytics() {
		try {
			attrMap = getLogMap();
			addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, attrMap, appRestoryedBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Merges the shared flights log map with the deep-link URI, the last-booked flag and the
	 * response time. Because putAll runs last, an exception anywhere returns an empty map.
	 */
	private HashMap<String, Object> getLogMap() {
		HashMap<String, Object> hashMap = new HashMap<>();

		try {
			HashMap<String, Object> map = LogUtils.getFlightsMap();
			SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
			HashMap<String, String> flightsSearchParamsFromCriteria = CleartripUtils.getFlightsSearchParamsFromCriteria(searchCriteria);
			Uri uri = CleartripFlightUtils.buildAppIndexingUri(flightsSearchParamsFromCriteria, searchCriteria);
			map.put("dl", uri.toString());
			map.put("lbf ", isLastBooked ? "y" : "n");
			map.put("t", CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_SRP.getEventName()));
			hashMap.putAll(map);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return hashMap;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem filter = menu.add(0, R.id.ID_ACTION_FILTER, 0,
				getString(R.string.filters)).setIcon(R.drawable.calendar);
		MenuItemCompat.setShowAsAction(filter,
				MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Set before the switch, so every menu selection, including home, marks the return as
		// coming from this results screen.
		storeData.isFlightsSrp = true;
		switch (itemId) {
			case R.id.ID_ACTION_FILTER:
				Intent mIntent = new Intent(this, CalendarViewActivity.class);
				// Date getters give a 0-based month and a year minus 1900, which is why 1900 is
				// added for the calendar screen.
				int currentDate = mPreferencesManager.getSearchCriteria().getDepartDate().getDate();
				int currentMonth = mPreferencesManager.getSearchCriteria().getDepartDate().getMonth();
				int currentYear = mPreferencesManager.getSearchCriteria().getDepartDate().getYear();
				mIntent.putExtra("source", "oneWayResults");
				mIntent.putExtra("Date", currentDate);
				mIntent.putExtra("Month", currentMonth);
				mIntent.putExtra("Year", currentYear + 1900);
				mIntent.putExtra("tripType", "");
				// Request code 100 is handled in onActivityResult, which resets the filters and
				// refreshes the date.
				startActivityForResult(mIntent, 100);
				HashMap<String, Object> map = getLogMap();
				addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_CALENDAR_VIEWED, map, appRestoryedBySystem);
				break;
			case android.R.id.home:
				finish();
				break;
			default:
				// Any other item id re-runs the current filter on the full results.
				filterResults();
				break;
		}

		// Called for every item, including after finish has run for home.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		storeData.isFlightsSrp = true;
		finish();
	}

	@Override
	public void navigateBack(int count) {
		super.navigateBack(count);
		storeData.isFlightsSrp = true;
	}

	//Filter
	public void filterResults() {

		addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, null, appRestoryedBySystem);
		List<Flight> filteredResults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedResults, false);
		CleartripUtils.showProgressDialog(self, getString(R.string.sorting_results_));
		// No matches opens the zero-results notice with request code 101, and onActivityResult
		// then reopens the filter screen; the shown list stays as it was.
		if (filteredResults.size() == 0) {
			Intent mIntent = new Intent(this, NotificationActivity.class);
			mIntent.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
			CleartripUtils.hideProgressDialog(self.getApplicationContext());
			startActivityForResult(mIntent, 101);
		} else {
			flightResults = filteredResults;
			// Marks that filtering ran.
			isMinFareSelected = true;
			switch (sortRadioCheckedId) {
				case R.id.rdbtnSortPrice:
					// Passing false preserves the current direction. For example, if price is
					// shown ascending (priceAscending false), the flip makes it true, the list
					// stays in comparator order and the flag returns to false.
					sortFlightsResults(flightResults, SearchComparators.price, false);
					break;
				case R.id.rdbtnSortTime:
					sortFlightsResults(flightResults, SearchComparators.time, false);
					break;
				case R.id.rdbtnSortDuration:
					sortFlightsResults(flightResults, SearchComparators.duration, false);
					break;

				default:
					break;
			}
			reloadOnwardListView();
			CleartripUtils.hideProgressDialog(FlightsOneWayJsonV3ResultsActivity.this);
		}
	}


	/**
	 * Sorts in comparator order, then reverses only when the key's flag, after the toggle rules,
	 * is false, and updates the arrow on the active button while the other two show plain labels.
	 * Trace for price: the first build sorts with the switch off, so the flag is forced true, the
	 * order stays and the flag is left false with an up arrow. A second tap on price turns the
	 * switch on, so the false flag reverses the list and becomes true with a down arrow.
	 */
	private void sortFlightsResults(List<Flight> flightResults, SearchComparators searchCriteria, boolean toogle) {
		AirSortAndFilterUtilFlight.sortFlights(flightResults, searchCriteria);
		switch (searchCriteria) {
			case price:
				sortTypeCriteria = "p";
				if (!toogle) {
					priceAscending = !priceAscending;

				} else {
					if (!priceSortSwitch)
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
			case time:
				sortTypeCriteria = "t";
				if (!toogle) {
					timeAscending = !timeAscending;
				} else {
					if (!timeSortSwitch)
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
			case duration:
				sortTypeCriteria = "d";
				if (!toogle) {
					durationAscending = !durationAscending;
				} else {
					if (!durationSortSwitch)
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
			default:
				break;
		}
		// Builds the event map even when this is the unlogged first sort.
		HashMap<String, Object> map = getLogMap();
		if (logEvents) {
			addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, map, appRestoryedBySystem);
		} else {
			// the first (default) sort is not logged
			logEvents = true;
		}


	}

	@Override
	public void buildInitialLayout() {

		if (valueAnimator != null && valueAnimator.isRunning()) {
			valueAnimator.cancel();
		}
		removeAllListeners();
		progressBar.setVisibility(View.VISIBLE);
		valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
		mFlightsResults.setAdapter(new ArrayAdapter(FlightsOneWayJsonV3ResultsActivity.this, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
	}

	@Override
	public void buildFlightResultsLayout(boolean shouldLogTime) {
		// Turns interaction back on and checks the price button before the response is examined,
		// so this happens even when the response is empty or invalid.
		setUpAllListeners();
		if (valueAnimator != null && valueAnimator.isRunning()) {
			valueAnimator.cancel();
		}
		progressBar.setProgress(100);
		progressBar.setVisibility(View.GONE);
		// Reads the raw JSON stored by the last search; the search handler writes it before
		// calling this method.
		final String evalString = mPreferencesManager.getEvalJSONString();
		jsonV3Response = CleartripSerializer.deserialize(evalString, JsonV3FlightResponse.class, "buildFlightResultsLayout");
		// A response without mapping, fare or content data leads to the service-unavailable screen
		// instead of a list.
		boolean shouldShowServiceUnavailableScreen = !(jsonV3Response != null && jsonV3Response.getMapping() != null && jsonV3Response.getFare() != null && jsonV3Response.getContent() != null);
		if (!shouldShowServiceUnavailableScreen) {
			specialFare = new HashMap<String, Map<String, Flight>>();
			specialFare = new ConcurrentHashMap<String, Map<String, Flight>>();
			// Stores the response's sid in preferences.
			mPreferencesManager.setSid(jsonV3Response.getSid());
			// Joins the fare, content and one-way mapping sections into flight objects, filling
			// specialFare as it goes.
			flightResults = CleartripFlightUtilsJsonV3.getFlightList(specialFare, jsonV3Response.getFare(), jsonV3Response.getContent(), jsonV3Response.getMapping().getOneWayTrip());
			Map<String, String> airlineName = jsonV3Response.getJsons().getAirline_names();
			String toplevelrules = jsonV3Response.getJsons().getTopLevelRateRules();
			// Rate rules and the stored flight list are set only when at least one flight exists;
			// an empty list goes to the zero-results screen.
			if (flightResults != null && flightResults.size() != 0) {
				TopLevelRateRules topLevelRateRulesModel = CleartripSerializer.deserialize(toplevelrules, TopLevelRateRules.class, "buildFlightResultsLayout");
				buildRateRulesValues(topLevelRateRulesModel);
				mPreferencesManager.setFlightResults(flightResults);
				flightResults.get(0).getPr();
				// Caches the full list, applies the default filter and price sort, and sets the
				// adapter.
				buildCommonLayout(flightResults, airlineName);
				SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
				String from = searchCriteria.getFrom();
				String to = searchCriteria.getTo();
				String lastBookedKey = from + "_" + to;
				String lastBookedFlight = PersonalizationManager.getInstance().getLastBookedFlight(lastBookedKey);
				// Last-booked lookups use the key from_to built from the airport codes, and the
				// matching flight is moved by the personalisation sort. The adapter is set again
				// afterwards so the list view shows the new order.
				if (lastBookedFlight != null) {
					AirSortAndFilterUtilFlight.sortbyPersonalisation(flightResults,lastBookedFlight);
				}
				mFlightsResults.setAdapter(flightsResultsAdapter);
				checkFabToShowOrNotAndAnimateBottomLayout(mFlightsResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
			} else {
				showZeroResultsScreen(NotificationActivity.Notification.ZERO_FLIGHT_RESULTS);
				// Returns early, so the response time is not logged for zero results.
				return;
			}
		} else {
			showServiceUnavailableScreen();
		}
		// False when the search handler rebuilds under dynamic loading; the initial non-dynamic
		// build passes true.
		if(shouldLogTime) {
			timeLog= CleartripUtils.appLogResponseTime(self,activityRenderingData, LocalyticsConstants.FLT_SRP.getEventName()); // log response time
			stopTrace(this, LocalyticsConstants.FLT_SRP.getEventName());
		}
	}

	/**
	 * Keeps the full list, fills each leg's airline name from the mapping (falling back to the
	 * airline code), then sorts by price. The non-stop filter stays on only if it keeps at least
	 * the configured minimum count and still contains the cheapest first flight. For example, with
	 * a minimum of 3, 10 flights and 4 non-stop flights including the first, the toast reads
	 * showing 4 of 10 results.
	 */
	public void buildCommonLayout(List<Flight> flightResults,
			Map<String, String> airlineNameMappings) {
		this.cachedResults = flightResults;
		Iterator<Flight> it = flightResults.iterator();
		// Reset before the scan so that a flag from an earlier response does not carry over.
		isLastBooked = false;
		while (it.hasNext()) {
			Flight currentFlight = it.next();
			isLastBooked = isLastBooked || currentFlight.isLastbooked();
			List<Leg> legs = currentFlight.getLegs();
			for (Leg leg : legs) {
				if (airlineNameMappings.get(leg.getAc()) != null) {
					leg.setAname(airlineNameMappings.get(leg.getAc()));
				} else {
					leg.setAname(leg.getAc());
				}
			}
		}

		//Flight Filter Configuration
		flightsFilter = new FlightsFilter();
		flightsFilter.setNonStop(true);
		flightsFilter.setFilterApplied(true);
		// Sorted before the first element is taken as the cheapest flight. refereshDate resets the
		// flags to true, so after a date change this sort leaves comparator order.
		sortFlightsResults(flightResults, SearchComparators.price, true);
		Flight minFlight = flightResults.get(0);
		List<Flight> nonStopResults = FilterFlightUtils.filterFlightsResults(flightsFilter, this.cachedResults, false);
		if (nonStopResults != null && nonStopResults.size() >= PropertyUtil.getMinFlightCount(self) && nonStopResults.contains(minFlight)) {
			filterFAB.setImageResource(R.drawable.filter_floating_applied);
			this.flightResults = nonStopResults;
			CleartripUtils.showToastInBottom(FlightsOneWayJsonV3ResultsActivity.this, getString(R.string.default_toast_filters) + " - showing " + this.flightResults.size() + " of " + this.cachedResults.size() + " results", true);
			flightResults = nonStopResults;
		} else {
			// Otherwise the filter is cleared so the filter screen opens with nothing selected.
			flightsFilter.setNonStop(false);
			flightsFilter.setFilterApplied(false);
			filterFAB.setImageResource(R.drawable.filter_floating);

		}

		flightsResultsAdapter = new FlightsJsonV3ResultsAdapter(flightResults, this, "O");
		// Records price as the active sort so that a later price tap counts as a repeat tap and
		// flips the direction.
		sortRadioCheckedId = R.id.rdbtnSortPrice;
		priceSortSwitch = true;
		mFlightsResults.setAdapter(flightsResultsAdapter);
		checkFabToShowOrNotAndAnimateBottomLayout(mFlightsResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
		flightsResultsAdapter.notifyDataSetChanged();
	}


	/**
	 * Re-enables the list and the buttons that removeAllListeners disabled, and registers this
	 * activity as their click handler.
	 */
	private void setUpAllListeners() {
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

	/**
	 * Only disables the views; their click listeners stay registered.
	 */
	private void removeAllListeners() {
		mFlightsResults.setEnabled(false);
		timeSort.setClickable(false);
		priceSort.setClickable(false);
		durationSort.setClickable(false);
		filterFAB.setClickable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The merchandising header takes the first row of the list
		if (mFlightsResults.getHeaderViewsCount() > 0) {
			// Subtracts the banner header so the position indexes flightResults; without this,
			// every tap would pick the next flight down.
			position = position - mFlightsResults.getHeaderViewsCount();
		}
		startTrace(LocalyticsConstants.FLT_SRP_ITRY.getEventName());

		clickedItem = flightResults.get(position);
		ListBackground.setListPosition(position);
		flightsResultsAdapter.notifyDataSetChanged();
		// The flight's fields are keyed with the out_ prefix. Search parameters go in first, so
		// the flight's keys override any that share a name.
		postParams = CleartripUtils.addFlightParams(clickedItem, "out_");
		iteneraryParams.putAll(CleartripUtils.getFlightsSearchParamsFromCriteria(mPreferencesManager.getSearchCriteria()));
		iteneraryParams.putAll(postParams);
		// The chosen flight is serialized into preferences and its legs recorded for later
		// screens.
		mPreferencesManager.setClickedFlight(CleartripSerializer.serialize(clickedItem, "onItemClick", getLocalClassName()));
		setOnWardClickedFlightInfo(clickedItem.getLegs());
		new RequestParams(iteneraryParams);
		CleartripUtils.showProgressDialog(self, getString(R.string.creating_your_itinerary_));
		// Tells the itinerary handler whether the add-on call is needed for this flight.
		boolean isExpressANcillaryRequired = CleartripUtils.isAddOnCallRequiredDomestic(self, clickedItem, null);
		ItineraryHandler handler = new ItineraryHandler(self, isExpressANcillaryRequired, asyncHttpClient);
		// Kept in the base class's handler list alongside other in-flight handlers.
		handlers.add(handler);
		HashMap<String, Object> map = getLogMap();
		addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_BOOK_CLICKED, map, appRestoryedBySystem);
		LogUtils.setFlightsMap(map);

		HashMap<String, String> affiliate = BranchUtils.getAffiliateData(self);
		// Affiliate data is added last, so its keys override any earlier ones with the same name.
		iteneraryParams.putAll(affiliate);
		CleartripAsyncHttpClient mAsyncHttpClient = new CleartripAsyncHttpClient();
		// Posts to the flt_itinerary endpoint; the handler receives the response while the
		// progress dialog shown above is still up.
		mAsyncHttpClient.post(self, "flt_itinerary", iteneraryParams, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	public void onClick(View srcView) {
		radioCheckedId = srcView.getId();
		switch (radioCheckedId) {
			case R.id.rdbtnSortPrice:
				// The switch becomes true only when the previous sort was also price, which makes
				// sortFlightsResults flip the direction instead of resetting it to ascending.
				priceSortSwitch = sortRadioCheckedId == R.id.rdbtnSortPrice;
				sortRadioCheckedId = radioCheckedId;
				sortFlightsResults(flightResults, SearchComparators.price, true);
				reloadOnwardListView();
				break;
			case R.id.rdbtnSortTime:
				timeSortSwitch = sortRadioCheckedId == R.id.rdbtnSortTime;
				sortRadioCheckedId = radioCheckedId;
				sortFlightsResults(flightResults, SearchComparators.time, true);
				reloadOnwardListView();
				break;
			case R.id.rdbtnSortDuration:
				durationSortSwitch = sortRadioCheckedId == R.id.rdbtnSortDuration;
				sortRadioCheckedId = radioCheckedId;
				sortFlightsResults(flightResults, SearchComparators.duration, true);
				reloadOnwardListView();
				break;
			case R.id.filterFAB:
				Intent mIntent = new Intent(FlightsOneWayJsonV3ResultsActivity.this,
						FlightsFilterActivity.class);
				mIntent.putExtra("FlightsFilter", flightsFilter);
				startActivityForResult(mIntent, FLIGHTS_FILTER_RESULT);
				// Both fields now refer to the same filter object.
				tempFlightsFilter = flightsFilter;
				break;
			case R.id.fare_calendar_lyt_entry:
				// Same sheet as the strip's own click handler; picking a day closes the sheet and
				// refreshes the date.
				CleartripFareCalender cleartripFareCalender = new CleartripFareCalender(
						FlightsOneWayJsonV3ResultsActivity.this,
						mPreferencesManager,
						mapFareEvent,
						mapFare,
						mapFare.get("lowest_fare0"),
						mapFare.get("lowest_fare1"),
						mapFare.get("lowest_fare2"),
						new CleartripFareCalender.OnFareCalenderListner() {
							@Override
							public void onItemClicked(int year, int month,
													  int day) {
								ctBottomSheetDialog.dismiss();
								refereshDate(year, month, day);
							}
						});

				if (!mapFare.isEmpty()) {
					ctBottomSheetDialog.setContentView(cleartripFareCalender);
					ctBottomSheetDialog.setPeekHeight((int)CleartripUtils.getScreenHeightTwoThird(getWindowManager().getDefaultDisplay()));
					ctBottomSheetDialog.show();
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
	 * Builds a new adapter on the current list for each sort or filter change and re-runs the
	 * floating-button and bottom-strip check.
	 */
	private void reloadOnwardListView() {
		flightsResultsAdapter = new FlightsJsonV3ResultsAdapter(flightResults, this, "O");
		mFlightsResults.setAdapter(flightsResultsAdapter);
		checkFabToShowOrNotAndAnimateBottomLayout(mFlightsResults, filterFAB, fare_entry_lyt, fabView, true, null, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The zero-filter-results notice always returns here and reopens the filter screen,
		// whatever the result code or data.
		if (requestCode == 101) {
			filterFAB.performClick();

		}
		// Results that carry no Intent are ignored, so a screen closed without data changes
		// nothing.
		if (intent != null) {
			switch (requestCode) {
				case FLIGHTS_FILTER_RESULT:
					flightsFilter = (FlightsFilter) intent.getSerializableExtra("FlightsFilter");

					// The filter button icon shows whether any filter is active.
					if (flightsFilter.isFilterApplied()) {
						filterFAB.setImageResource(R.drawable.filter_floating_applied);
					} else {
						filterFAB.setImageResource(R.drawable.filter_floating);
					}

					if (flightsFilter.isNonStop()) {
						attrMap.put("filter_value", "non-stop");
						addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_STOPS, attrMap, appRestoryedBySystem);

					}
					if (flightsFilter.getDeptProgressValue().size() == 0 || flightsFilter.getDeptProgressValue().size() == 4) {
						// no departure time restriction selected
					} else {
						attrMap.put("filter_value", flightsFilter.getDeptTiming());
						addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, appRestoryedBySystem);
					}

					// Selected airlines are joined with spaces for the event, so A and B give the
					// filter value A B.
					if (flightsFilter.getAirlineNames().size() > 0) {
						ArrayList<String> airlines = new ArrayList<>();
						airlines.addAll(flightsFilter.getAirlineNames());
						String airlinesSelected = airlines.get(0);
						String eventValue = "Airlines<" + airlines.get(0);
						for (int i = 1; i < airlines.size(); i++) {
							airlinesSelected = airlinesSelected + " " + airlines.get(i);
							eventValue = eventValue + "/" + airlines.get(i);
						}
						eventValue = eventValue + ">";
						attrMap.put("filter_value", airlinesSelected);
						addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_AIRLINE, attrMap, appRestoryedBySystem);
					}
					// Applies the returned filter to the full cached list after the filter events
					// are logged.
					filterResults();
					break;

				case 100: {

					// A date picked from the calendar clears all filters before the new search;
					// missing extras default to 0.
					filterFAB.setImageResource(R.drawable.filter_floating);
					flightsFilter = new FlightsFilter();
					refereshDate(intent.getIntExtra("year", 0), intent.getIntExtra("month", 0), intent.getIntExtra("day", 0));
				}
				break;
			}
		}
	}

	/**
	 * Sets the picked day on a Calendar that still holds the current time of day, then strips the
	 * time by formatting and parsing dd/MM/yyyy. Dates that have already passed are ignored.
	 */
	public void refereshDate(int year, int month, int day) {
		final SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		Date date = cal.getTime();
		// Dates before today are ignored.
		if (!CleartripUtils.isDateExpired(date)) {
			// Resetting the flags makes the next price sort on the new results come out in
			// comparator order.
			priceAscending = true;
			timeAscending = true;
			durationAscending = true;
			Date departAsDate = null;
			try {
				departAsDate = sdf.parse(sdf.format(date));
			} catch (ParseException e) {
				if (e != null)
					Log.e(DEBUGTAG, e.getMessage());
			}

			// Searches only when the picked day differs from the stored departure date; the
			// criteria are updated in either case.
			if (!departAsDate.equals(mPreferencesManager.getSearchCriteria().getDepartDate())) {
				String goStr = sdf.format(date);
				dateSearch(goStr, departAsDate);
			}
			mPreferencesManager.getSearchCriteria().setDepartDate(departAsDate);
		}
	}

	/*
	 * Date search on FLT
	 */
	public void dateSearch(String go, Date departAsDate) {

		// Starts both timing traces that the results build later stops and logs.
		startTrace(LocalyticsConstants.FLT_SRP.getEventName());
		startTrace(LocalyticsConstants.FLT_SRP_DYNAMIC.getEventName());
		// With dynamic loading, the placeholder list replaces the results and earlier requests
		// from this context are cancelled. Otherwise the list is hidden behind the progress
		// overlay.
		if (PropertyUtil.isFlightDynamicLoadingEnabled(this)) {
			buildInitialLayout();
			this.cancelAllContextRequets(this);
		} else {
			mFlightsResults.setVisibility(View.GONE);
			mProgressHUD = ProgressHUD.show(this, getString(R.string.searching_flights_), true, true);
		}

		// Replaces only the date, keeping the other search parameters; the handler reads this
		// value back on success.
		flightsParams.put("depart_date", go);
		String departDateStr = DateUtils.humanizeString(flightsParams.get("depart_date"));
		updateHeader(departDateStr);
		SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
		searchCriteria.setDepartDate(departAsDate);
		mPreferencesManager.setSearchCriteria(searchCriteria);
		// Cleared so the strip's click guard blocks the sheet until fresh fares arrive, and the
		// strip is hidden.
		if (mapFare != null) mapFare.clear();
		fare_entry_lyt.setVisibility(View.GONE);
		FlightSearchResponseHandler responseHandler = new FlightSearchResponseHandler();
		handlers.add(responseHandler);
		CleartripAsyncHttpClient asyncHttpClient = new CleartripAsyncHttpClient();
		asyncHttpClient.get(self, "flt_search", flightsParams, responseHandler);

	}

	/**
	 * Handles the flt_search response: it stores the JSON for buildFlightResultsLayout, updates
	 * the criteria date from depart_date, rebuilds the list and refreshes the fare calendar. On
	 * failure it chooses between the service-unavailable screen and the retry snackbar.
	 */
	@HanselInclude
	private class FlightSearchResponseHandler extends CleartripHttpResponseHandler {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			// An aborted request leaves the stored response and criteria as they were.
			if (!isAbort()) {
				mPreferencesManager.setEvalJSONString(response);

				String go = flightsParams.get("depart_date");
				final SimpleDateFormat sdf = DateUtils.ddMMyyyySlashSeparated;

				Date departAsDate = null;
				try {
					departAsDate = sdf.parse(go);
				} catch (ParseException e) {
					if (e != null)
						Log.e(DEBUGTAG, e.getMessage());
				}
				mPreferencesManager.getSearchCriteria().setDepartDate(departAsDate);
			}
			// Under dynamic loading, the layout is rebuilt even after an abort, from whatever
			// response is stored. Otherwise the rebuild needs a live request, but the list is
			// always made visible again.
			if (PropertyUtil.isFlightDynamicLoadingEnabled(FlightsOneWayJsonV3ResultsActivity.this)) {
				buildFlightResultsLayout(false);
			} else {
				if (!isAbort()) buildFlightResultsLayout(true);
				afterDateSearch();
			}

			// Runs after every success, so the strip reappears only when new fare data loads.
			getFareCalenderDataNView();

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);

			if(mProgressHUD != null && mProgressHUD.isShowing())
				mProgressHUD.dismiss();
			// Under dynamic loading, an available connection means the service failed, and no
			// connection brings up the retry snackbar. Otherwise the list is restored and the base
			// connectivity check runs.
			if (PropertyUtil.isFlightDynamicLoadingEnabled(FlightsOneWayJsonV3ResultsActivity.this))
				if (CleartripUtils.CheckInternetConnection(self))
					showServiceUnavailableScreen();
				else
					onConnectionFailed();
			else {
				mFlightsResults.setVisibility(View.VISIBLE);
				checkGlobalInternetConnection();
			}
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		try {
			String topBarTitle = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 " +
					mPreferencesManager.getSearchCriteria().getToHeader();
			String appIndexTitle = getResources().getString(R.string.flight_from) + topBarTitle;
			Uri appIndexUrl = CleartripFlightUtils.buildAppIndexingUri(flightsParams, mPreferencesManager.getSearchCriteria());
			CleartripUtils.commonAppIndexingonStart(mClient, appIndexTitle, appIndexUrl);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides any progress dialog before ending app indexing for the same title and URI built in
		// onStart.
		CleartripUtils.hideProgressDialog(this);
		try {
			String topBarTitle = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u2192 " +
					mPreferencesManager.getSearchCriteria().getToHeader();
			String appIndexTitle = getResources().getString(R.string.flight_from) + topBarTitle;
			Uri appIndexUrl = CleartripFlightUtils.buildAppIndexingUri(flightsParams, mPreferencesManager.getSearchCriteria());
			CleartripUtils.commonAppIndexingonEnd(mClient, appIndexTitle, appIndexUrl);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-applies the top-level rate rules from the stored response when it is non-empty and
		// parses.
		final String evalString = mPreferencesManager.getEvalJSONString();
		if (!TextUtils.isEmpty(evalString)) {
			JsonV3FlightResponse jsonV3Response = CleartripSerializer.deserialize(evalString, JsonV3FlightResponse.class, "buildFlightResultsLayout");
			if (jsonV3Response != null) {
				CleartripFlightUtils.updateTopLevelRateRules(jsonV3Response.getJsons());
			}
		}
		CleartripUtils.hideProgressDialog(self);
	}


	@Override
	protected void onDestroy() {
		// The overlay is static, so it is dismissed and cleared here so that it does not keep this
		// activity after destruction.
		if (mProgressHUD != null && mProgressHUD.isShowing())
			mProgressHUD.dismiss();
		mProgressHUD = null;
		super.onDestroy();
	}

	public void afterDateSearch() {
		// Posted to the UI thread so the list and overlay can be changed even when the caller runs
		// elsewhere.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mFlightsResults.setVisibility(View.VISIBLE);
				if (mProgressHUD != null && mProgressHUD.isShowing())
					mProgressHUD.dismiss();
			}
		});
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Data counts as consistent only when search criteria exist in preferences.
		if (mPreferencesManager.getSearchCriteria() != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String getScreenName() {
		// Screen name used for analytics is the one-way domestic search-results event name.
		return LocalyticsConstants.FLIGHTS_SEARCH_DOM_ONEWAY_RESULTS.getEventName();
	}


	@Override
	protected String getConversionLablel() {
		return "CONVERSION_LABEL_PLACEHOLDER";
	}



}
