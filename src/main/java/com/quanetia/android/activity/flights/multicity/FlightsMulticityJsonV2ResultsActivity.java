/*
 * Shows multicity flight results as one scrollable column per leg, lets the user pick one flight
 * per leg, and posts an itinerary request for the picked set. onCreate deserializes the stored
 * JSON response and builds a price-sorted flight list for each mapping entry, keeping both a
 * working list and an unfiltered copy per leg. setDataToListview then creates one column, adapter
 * and FlightsFilter per leg, all indexed by the same leg position as mapKeysList and childs. Sort
 * buttons, filter results and row taps change an adapter's order or selection and then call
 * upDatePrice. Row taps and the book button also run the overlap check, which disables booking
 * while the picked legs clash in time.
 */
package com.quanetia.android.activity.flights.multicity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.common.OnitemClickLIstener;
import com.quanetia.android.custom.view.EndlessRecyclerViewScrollListener;
import com.quanetia.android.flights.fragments.adapter.FlightRecycleAdapter;
import com.quanetia.android.flights.fragments.adapter.SimpleDividerItemDecoration;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.jsonv2.ContentWithFareMapping;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@HanselInclude
public class FlightsMulticityJsonV2ResultsActivity extends BaseActivity implements View.OnClickListener, OnitemClickLIstener {


	/**
	 * Inflated leg columns in leg order; showOverlapError indexes this with the leg positions
	 * returned by getOverlapFlightPositions.
	 */
	ArrayList<LinearLayout> childs = new ArrayList<LinearLayout>();

	@Bind(R.id.flightLegLayout)
	LinearLayout scrollLayout;


	@Bind(R.id.bookBtn)
	Button bookButton;
	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;

	@Bind(R.id.txt_amount)
	TextView txtTotalPrice;

	@Bind(R.id.txt_overlap)
	TextView overlapTxt;

	/**
	 * Sort codes stored in each adapter through setSortBy; onClick toggles between the ASC and
	 * DESC code of a pair, and filterResults reapplies whichever code is stored.
	 */
	private static int PRICE_SORT_ASC = 1;
	private static int PRICE_SORT_DESC = 2;
	private static int TIME_SORT_ASC = 3;
	private static int TIME_SORT_DESC = 4;

	/**
	 * Keys become the column headers once "_" is replaced by an arrow; each value is turned into
	 * that leg's flight list.
	 */
	private Map<String, List<ContentWithFareMapping>> mapping;
	private Map<String, String> airlineNames;

	/**
	 * Current per-leg lists, with cachedList holding separate copies that are the unfiltered
	 * source handed to the filter screen and filtered in filterResults.
	 */
	private ArrayList<List<Flight>> flghtlegslist = new ArrayList<>();
	private ArrayList<List<Flight>> cachedList = new ArrayList<>();
	private ArrayList<FlightRecycleAdapter> adapterList = new ArrayList<>();

	/**
	 * One filter per leg, created with defaults in setDataToListview and replaced by the list
	 * returned from the filter screen.
	 */
	private ArrayList<FlightsFilter> filterList;

	private MulticitySearchcriteria searchCriteria;
	private ArrayList<String> mapKeysList = new ArrayList<>();

	private JsonV2FlightMulticityDomResponce jsonV2Response;

	/**
	 * Set only after a successful load; while false, checkForOverlap does nothing and booking is
	 * never blocked.
	 */
	boolean isValidationsNeeded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_flights_multicity_dom_results);
			ButterKnife.bind(this);

			filterFAB.setOnClickListener(this);
			bookButton.setOnClickListener(this);
			searchCriteria = FlightPrefManager.getInstance().getSearchCriteria();
			createHeader(searchCriteria);

			String evalJSONString = mPreferencesManager.getEvalJSONString();

			// A malformed JSON string is logged and leaves jsonV2Response null, which sends the
			// user to the service-unavailable screen below.
			try {
				jsonV2Response = CleartripSerializer.deserialize(evalJSONString,
						JsonV2FlightMulticityDomResponce.class, "FlightsMulticityJsonV2ResultsActivity");
			} catch (JsonSyntaxException e) {
				CleartripUtils.handleException(e);
			}

			// Results are shown only when mapping, fare and content are all present and fare and
			// content are non-empty.
			if (jsonV2Response != null && jsonV2Response.getMapping()!=null && jsonV2Response.getFare()!=null && jsonV2Response.getContent()!=null && !jsonV2Response.getFare().isEmpty() && !jsonV2Response.getContent().isEmpty()) {
				mPreferencesManager.setSid(jsonV2Response.getSid());
				mapping = jsonV2Response.getMapping();
				airlineNames = jsonV2Response.getJsons().getAirline_names();

				// Leg order follows the mapping's iteration order, and the same index ties
				// together mapKeysList, flghtlegslist and cachedList.
				for (Map.Entry<String, List<ContentWithFareMapping>> entry : mapping.entrySet()) {

					String K = entry.getKey();
					List<ContentWithFareMapping> V = entry.getValue();

					List<Flight> flightList = CleartripFlightUtilsJsonV3.getFlightList(new ConcurrentHashMap<>(), jsonV2Response.getFare(), jsonV2Response.getContent(), V);

					AirSortAndFilterUtilFlight.sortFlights(flightList, AirSortAndFilterUtilFlight.SearchComparators.price);
					mapKeysList.add(K);
					flghtlegslist.add(flightList);
					// A separate copy, so in-place sorting of the displayed list does not reorder
					// the source used for filtering.
					cachedList.add(new ArrayList<>(flightList));
				}


                // Fewer result legs than searched legs, for example 2 of 3, opens a
                // flight-not-available notification, but the screen still builds the legs it has.
                if (flghtlegslist.size()!=searchCriteria.getList().size()){
                    Intent intent=new Intent(self,NotificationActivity.class);
                    intent.putExtra("notifications", NotificationActivity.Notification.FLIGHT_NOT_AVAILABLE);
                    self.startActivity(intent);
                }

				setDataToListview();
				TopLevelRateRules rateRules = CleartripSerializer.deserialize(jsonV2Response.getJsons().getTopLevelRateRules(), TopLevelRateRules.class, "FlightsMulticityJsonV2ResultsActivity");
				buildRateRulesValues(rateRules);
				logEvent();
				isValidationsNeeded = FlightMulticityUtils.isValidationNeeded(searchCriteria);
			}else {
				showServiceUnavailableScreen();
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * A failure while measuring response time is logged and the event is still sent, just without
	 * the "t" entry.
	 */
	private void logEvent() {
		HashMap<String, Object> mHashMap = LogUtils.getMulFlightsMap();
		try {
			String responseTime = CleartripUtils.appLogResponseTime(self, activityRenderingData, LocalyticsConstants.FLT_MUL_SRP.getEventName());
			self.stopTrace(self, LocalyticsConstants.FLT_MUL_SRP.getEventName());
			mHashMap.put("t", responseTime);
		} catch (Exception e) {
            CleartripUtils.handleException(e);
		}

		addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED,mHashMap,appRestoryedBySystem);
	}

	private void createHeader(MulticitySearchcriteria searchcriteria) {
		try {
			toolbar = (Toolbar)findViewById(R.id.ctActionBar);
			FlightMulticityUtils.setHeader(searchcriteria, toolbar, getApplicationContext());
			setSupportActionBar(toolbar);
			navigateBack(R.drawable.ic_up);
		} catch (Exception e) {
            CleartripUtils.handleException(e);
		}
	}

	/**
	 * A 2-pixel-wide, full-height gray strip placed between leg columns.
	 */
	public View getDivider() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView tv = new TextView(this);
		tv.setLayoutParams(params);
		tv.setBackgroundResource(R.color.secondary_gray);
		return tv;

	}

	/**
	 * Builds one column per leg inside scrollLayout and must run before any click or item
	 * callback, since those index adapterList, childs and filterList by leg position.
	 */
	private void setDataToListview() 
	{
		try
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			filterList = new ArrayList<>();

			for (int i = 0; i < flghtlegslist.size(); i++) {
				List<Flight> list = flghtlegslist.get(i);
				LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.flight_domestic_multicity_leg, null);

				// With exactly two legs both columns get weight 1 and share the width; otherwise
				// each column is screen width / 2.3, for example 1080 / 2.3 = 469 pixels, so a
				// little over two columns show and the rest scroll.
				if (flghtlegslist.size() == 2) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT, 1);
					scrollLayout.addView(viewLayout, params);
					childs.add(viewLayout);
					if(i==0){
						// With two legs, one divider goes after the first column; the other branch
						// adds a divider after every column except the last.
						scrollLayout.addView(getDivider());
					}
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.width = (int) (this.getWidth() / 2.3);
					scrollLayout.addView(viewLayout, params);
					childs.add(viewLayout);
					if(i!=flghtlegslist.size()-1){
						scrollLayout.addView(getDivider());
					}

				}

				RecyclerView listView = (RecyclerView) viewLayout.findViewById(R.id.list_domestic_onward);
				TextView txtfromTo = (TextView) viewLayout.findViewById(R.id.txtfromTo);
				RadioButton priceSortButton = (RadioButton) viewLayout.findViewById(R.id.priceSort);
				RadioButton timeSortButton = (RadioButton) viewLayout.findViewById(R.id.timeSort);
				TextView legNumber = (TextView) viewLayout.findViewById(R.id.leg_num);

				legNumber.setText(String.valueOf(i+1));

				priceSortButton.setChecked(true);
				priceSortButton.setOnClickListener(this);
				timeSortButton.setOnClickListener(this);
				// The leg index in the tag is how onClick finds the adapter for the tapped sort
				// button.
				priceSortButton.setTag(i);
				timeSortButton.setTag(i);
				priceSortButton.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
				timeSortButton.setText(getString(R.string._time_));

				txtfromTo.setText(mapKeysList.get(i).replace("_", " \u2192 "));

				// The adapter starts with the price-sorted list from onCreate, matching the
				// PRICE_SORT_ASC code and the checked price button.
				FlightRecycleAdapter flightsAdapter = new FlightRecycleAdapter(list, airlineNames, this, "R");
				flightsAdapter.setOnItemClickListener(this);
				flightsAdapter.setSortBy(PRICE_SORT_ASC);
				adapterList.add(flightsAdapter);
                listView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
				listView.setAdapter(flightsAdapter);
				
				// Only the last leg's list gets the scroll listener tied to the filter button.
				if(i==flghtlegslist.size()-1){
					listView.addOnScrollListener(new EndlessRecyclerViewScrollListener((LinearLayoutManager) listView
							.getLayoutManager(), filterFAB));
				}

				FlightsFilter filter = new FlightsFilter();
				filterList.add(filter);
			}
			// Initial total from each adapter's current selection.
			upDatePrice();

			final FlightPrefManager preferences = FlightPrefManager.getInstance();
			final View firstRunView = findViewById(R.id.firstRun);
			// The first-run overlay is shown once; the flag is cleared right away, not when OK is
			// tapped.
			if (preferences.getIsFirstTimeItem()) {
				firstRunView.setVisibility(View.VISIBLE);
				firstRunView.bringToFront();
				findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						firstRunView.setVisibility(View.GONE);
					}
				});
				preferences.setIsFirstTimeItem(false);
			} else {
				firstRunView.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
            CleartripUtils.handleException(e);
		}

		// Both analytics calls sit outside the try, so they run even when building the columns
		// failed.
		addCleverTapEventsForAirSearch();

		sendClevertapEventForPageLoad();

	}

	private void sendClevertapEventForPageLoad() {
    	try{
			CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_srp",self.getpageLoadTime(),"n/a","n/a",self);
		}catch (Exception e){
            CleartripUtils.handleException(e);
		}
	}

	private void addCleverTapEventsForAirSearch() {
    	try{
			CleverTap_Air_SearchEvents.sendAirSearchClevertapEventForMulticity(FlightPrefManager.getInstance().getSearchCriteria(),self);
		}catch (Exception e){
            CleartripUtils.handleException(e);
		}
	}

	/**
	 * Falls back to the older display.getWidth() when reading the metrics throws.
	 */
	public float getWidth() {

		Display display = getWindowManager().getDefaultDisplay();
		float screenWidth=0.0f;
		try {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			display.getMetrics(displaymetrics);
			screenWidth = displaymetrics.widthPixels;
		} catch (Exception e) {
			CleartripUtils.handleException(e);
			screenWidth = display.getWidth();
		}
		return screenWidth;
	}




	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();

			// These entries are only logged by the two sort branches; the filter and book branches
			// ignore them.
			final HashMap<String, Object> params=new HashMap<String,Object>();
			params.put("p", "d");
			params.put("st", "mc");

			// Time button cycle: from any price sort the list is sorted ascending by time; each
			// further tap reverses it and switches between TIME_SORT_ASC and TIME_SORT_DESC.
			// Reversing is only correct because the list is already time-sorted in the other
			// direction.
			if (id == R.id.timeSort) {
				int pos = (int) v.getTag();
				FlightRecycleAdapter flightsAdapter = adapterList.get(pos);

				// The adapter's own list is sorted and reversed in place, so the adapter shows the
				// new order after notifyDataSetChanged.
				List<Flight> list = flightsAdapter.getmFlightsResults();

				ViewGroup gridParent = (ViewGroup) v.getParent();
				TextView txtPriceSort = (TextView) gridParent.findViewById(R.id.priceSort);
				TextView txtTimeSort = (TextView) gridParent.findViewById(R.id.timeSort);

				int sortBy = flightsAdapter.getSortBy();
				if (sortBy == TIME_SORT_ASC) {
					Collections.reverse(list);
					flightsAdapter.setSortBy(TIME_SORT_DESC);
					txtTimeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&darr;"));

				} else if (sortBy == TIME_SORT_DESC) {
					Collections.reverse(list);
					flightsAdapter.setSortBy(TIME_SORT_ASC);
					txtTimeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&uarr;"));

				} else {
					flightsAdapter.setSortBy(TIME_SORT_ASC);
					AirSortAndFilterUtilFlight.sortFlights(list, AirSortAndFilterUtilFlight.SearchComparators.time);
					txtTimeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&uarr;"));
				}
				txtPriceSort.setText(getString(R.string.price));
				// The selection goes back to the first row because the old index now points at a
				// different flight; the total is then recalculated for it.
				flightsAdapter.setSelectedPosition(0);
				flightsAdapter.notifyDataSetChanged();
				upDatePrice();
				// The key carries the leg index, for example "sto0" for the first leg with value
				// "t" for time.
				params.put("sto"+pos, "t");
				addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, params, appRestoryedBySystem);

			}
			else if (id == R.id.priceSort) {
				int pos = (int) v.getTag();
				ViewGroup gridParent = (ViewGroup) v.getParent();
				TextView txtPriceSort = (TextView) gridParent.findViewById(R.id.priceSort);
				TextView txtTimeSort = (TextView) gridParent.findViewById(R.id.timeSort);

				FlightRecycleAdapter flightsAdapter = adapterList.get(pos);

				List<Flight> list = flightsAdapter.getmFlightsResults();
				int sortBy = flightsAdapter.getSortBy();
				// Price button cycle mirrors the time button: a fresh price sort from a time sort,
				// otherwise a reverse that switches between PRICE_SORT_ASC and PRICE_SORT_DESC.
				if (sortBy == PRICE_SORT_ASC) {
					Collections.reverse(list);
					flightsAdapter.setSortBy(PRICE_SORT_DESC);
					txtPriceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
					params.put("stt", "a");
				} else if (sortBy == PRICE_SORT_DESC) {
					Collections.reverse(list);
					flightsAdapter.setSortBy(PRICE_SORT_ASC);
					txtPriceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
					params.put("stt", "a");
				} else {
					txtPriceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
					flightsAdapter.setSortBy(PRICE_SORT_ASC);
					AirSortAndFilterUtilFlight.sortFlights(list, AirSortAndFilterUtilFlight.SearchComparators.price);
					params.put("stt", "a");
				}

				txtTimeSort.setText(getString(R.string._time_));
				flightsAdapter.notifyDataSetChanged();
				flightsAdapter.setSelectedPosition(0);
				upDatePrice();
				params.put("sto"+pos, "p");
				addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED, params, appRestoryedBySystem);
			}

			else if (id == R.id.filterFAB) {

				// The filter screen receives the current filters as an extra and the unfiltered
				// per-leg lists through FlightPrefManager; its result returns to onActivityResult
				// under FLIGHTS_FILTER_RESULT.
				Intent intent = new Intent(this, FlightMulticityFilterActivity.class);
				intent.putExtra("FlightsFilter", filterList);
				FlightPrefManager.getInstance().setFlightList(cachedList);
				startActivityForResult(intent, FLIGHTS_FILTER_RESULT);
			}
			else if (id == R.id.bookBtn) {
				// checkForOverlap may disable the book button, so the itinerary call only goes out
				// when the current selections pass the check.
				checkForOverlap();

				if(bookButton.isEnabled()){
					makeItineraryCall();
				}

			}
		} catch (Exception e) {
            CleartripUtils.handleException(e);
		}
	}

	/**
	 * For each leg, in order, takes the adapter's selected flight, adds its request params
	 * numbered from 1, and stores its serialized JSON under "multicity_key_1", "multicity_key_2"
	 * and so on. It then adds the search params and a fixed company id, starts a trace, shows a
	 * progress dialog and posts asynchronously; FlightMulticityIneraryHandler handles the
	 * response.
	 */
	private void makeItineraryCall() {
		FlightMulticityIneraryHandler itineraryFlightHandler = null;
		CleartripAsyncHttpClient ctclient = null;
		String jsonString;
		ArrayList<Flight> selectdFlights = new ArrayList<>();

        HashMap<String,String> params=new HashMap<String,String>();

		int count = 1;

		for (FlightRecycleAdapter flightsAdapter : adapterList) {
			Flight fi = (Flight) flightsAdapter.getItem(flightsAdapter.getSelectedPosition());
			selectdFlights.add(fi);
			params.putAll(FlightMulticityUtils.addDomFlightMulticityParams(fi, count));
			jsonString = CleartripSerializer.serialize(fi, "onItineraryCall", JsonV2FlightMulticityDomResponce.class.getSimpleName());
			mPreferencesManager.setMultiCityFlightJson("multicity_key_" +count, jsonString);
			count++;
		}

		params.putAll(FlightMulticityUtils.getFlightSearchParamForMulticity(searchCriteria));
        params.put("companyid","110340");

		startTrace(LocalyticsConstants.FLT_MUL_ITRY.getEventName());
		CleartripUtils.showProgressDialog(self, getString(R.string.create_itinerary));

		itineraryFlightHandler = new FlightMulticityIneraryHandler(this, mPreferencesManager);
		ctclient = new CleartripAsyncHttpClient();
		ctclient.post(self, "flt_multi_itinerary", params, itineraryFlightHandler);

	}



	/**
	 * Sums the price of the selected flight in every leg, for example 3500 + 4200 = 7700, and
	 * shows it with the currency symbol; with no adapters the total is 0.
	 */
	public void upDatePrice() {
		int totalPrice = 0;
		for (FlightRecycleAdapter flightsAdapter : adapterList) {

			Flight fi = (Flight) flightsAdapter.getItem(flightsAdapter.getSelectedPosition());
			totalPrice += NumberUtils.getIntValueFromString(fi.getPr());

		}
		txtTotalPrice.setText(CleartripUtils.getFareWithCurrencySymbol(getApplicationContext(), String.valueOf(totalPrice)));
	}

	private void checkForOverlap() {
		try {
			// Selections are gathered in leg order, so the returned positions match indices into
			// childs.
			if(isValidationsNeeded){
				ArrayList<Flight> selectdFlights = new ArrayList<>();

				for (FlightRecycleAdapter flightsAdapter : adapterList) {
					Flight fi = (Flight) flightsAdapter.getItem(flightsAdapter.getSelectedPosition());
					selectdFlights.add(fi);
				}
				ArrayList<Integer> positions = getOverlapFlightPositions(selectdFlights);

				if (positions.size() == 0) {
					clearAllErrors();
				} else {
					showOverlapError(positions);
				}
			}

		} catch (Exception e) {
            CleartripUtils.handleException(e);
		}
	}

	private void showOverlapError(ArrayList<Integer> positions) 
	{

		// positions holds the zero-based indices of the overlapping legs
		try{
			// Existing marks are cleared first, so only the currently clashing legs are shown in
			// red.
			clearAllErrors();

			for (Integer f : positions) {

				LinearLayout parent = childs.get(f);
				TextView legTxt = (TextView) parent.findViewById(R.id.leg_num);
				legTxt.setBackgroundResource(R.drawable.red_circle);


			}
		}catch(Exception e)
		{
            CleartripUtils.handleException(e);
		}

		// Outside the try, so booking is disabled even if marking a leg column failed.
		overlapTxt.setVisibility(View.VISIBLE);
		txtTotalPrice.setAlpha(.3f);
		bookButton.setAlpha(.3f);
		bookButton.setEnabled(false);

	}

	private void clearAllErrors() {
		try{
			for (LinearLayout l : childs) {
				TextView legTxt = (TextView) l.findViewById(R.id.leg_num);
				legTxt.setBackgroundResource(R.drawable.brown_circle);
			}

			overlapTxt.setVisibility(View.GONE);
			txtTotalPrice.setAlpha(1f);
			bookButton.setAlpha(1f);
			bookButton.setEnabled(true);
		}catch(Exception e)
		{
            CleartripUtils.handleException(e);
		}
	}

	/**
	 * Checks every pair of legs i < j and returns [i, j] for the first pair where the later leg's
	 * first segment departs less than two hours after the earlier leg's last segment arrives;
	 * otherwise it returns an empty list. For example, an arrival at 10:00 and a departure at
	 * 11:30 the same day gives [i, j], since 11:30 is before 12:00.
	 */
	private ArrayList<Integer> getOverlapFlightPositions(ArrayList<Flight> flights)
	{
		// Dates and times are concatenated before parsing, so the date string must be dd/MM/yyyy
		// and the time HH:mm.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyyHH:mm", Locale.US);
		ArrayList<Integer> legs = new ArrayList<>();


		try {
			List<Leg> previousLegs;
			Leg previousLastLeg;
			List<Leg> currentLegs;
			Leg currentFirstLeg;
			Date previousDate;
			Date currentDate;


			for (int i = 0; i < flights.size(); i++) {

				for (int j = i + 1; j < flights.size(); j++) {

					Flight prevList = flights.get(i);
					Flight currentList = flights.get(j);

					previousLegs = prevList.getLegs();
					previousLastLeg = previousLegs.get(previousLegs.size() - 1);

					currentLegs = currentList.getLegs();
					currentFirstLeg = currentLegs.get(0);

					// getAd() and getA() of the earlier flight's last segment are parsed against
					// getDpd() and getDp() of the later flight's first segment.
					previousDate = format.parse(previousLastLeg.getAd() + previousLastLeg.getA());

					currentDate = format.parse(currentFirstLeg.getDpd() + currentFirstLeg.getDp());

					if (currentDate.before(previousDate)) {
						legs.add(i);
						legs.add(j);
						return legs;
					}

					// a later leg must depart at least two hours after the earlier one arrives
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(previousDate);
					calendar.add(Calendar.HOUR_OF_DAY, 2);

					if (currentDate.before(calendar.getTime())) {
						legs.add(i);
						legs.add(j);
						return legs;
					}

				}
			}
		} catch (Exception e) {
            // A parse or index failure is logged and returns the list as it stands, which is empty
            // here, so the check treats it as no overlap.
            CleartripUtils.handleException(e);
		}

		return legs;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Request 101 is the zero-results notification started by filterResults; when it
			// returns, the filter screen is opened again.
			if (requestCode == 101) {
				filterFAB.performClick();
			}

			if (data != null) {
				switch (requestCode)
				{
					case FLIGHTS_FILTER_RESULT:
					case 101:
						filterList = (ArrayList<FlightsFilter>) data.getSerializableExtra("FlightsFilter");
						// The loop stops at the first applied filter and leaves the applied icon;
						// if none is applied, the last pass leaves the plain icon. An empty list
						// leaves the icon unchanged.
						for (FlightsFilter filterItems : filterList) {
							if (filterItems.isApplied()) {
								filterFAB.setImageResource(R.drawable.filter_floating_applied);
								break;
							} else {
								filterFAB.setImageResource(R.drawable.filter_floating);
							}
						}
						filterResults();
						break;
				}
			}
		} catch (Exception e) {
            CleartripUtils.handleException(e);
		}

	}

	/**
	 * Each leg is filtered from its unfiltered cached list using that leg's FlightsFilter, then
	 * re-sorted to the adapter's stored sort code and shown with the first row selected.
	 */
	public void filterResults() {
		try {
			for(int i=0;i<cachedList.size();i++)
			{
				List<Flight> mPriceList = cachedList.get(i);
				flghtlegslist.clear();
				List<Flight> result = FilterFlightUtils.filterFlightsResults(filterList.get(i), mPriceList, false);
				// An empty result for any leg stops the loop; earlier legs keep their new lists,
				// and the notification returns with request 101, which reopens the filter screen.
				if(result==null||result.size()==0)
				{
					Intent intent = new Intent(this, NotificationActivity.class);
					intent.putExtra("notifications",NotificationActivity.Notification.ZERO_FILTER_RESULTS);
					CleartripUtils.hideProgressDialog(this);
					upDatePrice();
					startActivityForResult(intent, 101);
					return;
				}

				flghtlegslist.add(result);

				FlightRecycleAdapter flightsAdapter = adapterList.get(i);

				int sortBy = flightsAdapter.getSortBy();

				// Descending orders are built by an ascending sort followed by a reverse, giving
				// the same state the sort buttons would produce.
				if (sortBy == TIME_SORT_ASC ) {
					AirSortAndFilterUtilFlight.sortFlights(result, AirSortAndFilterUtilFlight.SearchComparators.time);
					
				} else if (sortBy == PRICE_SORT_ASC) 
				{
					AirSortAndFilterUtilFlight.sortFlights(result, AirSortAndFilterUtilFlight.SearchComparators.price);
				}
				else if(sortBy == TIME_SORT_DESC)
				{
					AirSortAndFilterUtilFlight.sortFlights(result, AirSortAndFilterUtilFlight.SearchComparators.time);
					Collections.reverse(result);
				}
				else if(sortBy == PRICE_SORT_DESC)
				{
					AirSortAndFilterUtilFlight.sortFlights(result, AirSortAndFilterUtilFlight.SearchComparators.price);
					Collections.reverse(result);
				}
				
				flightsAdapter.setmFlightsResults(result);
				flightsAdapter.setSelectedPosition(0);
				flightsAdapter.notifyDataSetChanged();
			}

			upDatePrice();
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
		return getClass().getSimpleName();
	}



	/**
	 * A row tap selects that flight in its own leg, refreshes the total, and reruns the overlap
	 * check, which can block or re-enable booking.
	 */
	@Override
	public void onItemClick(RecyclerView.Adapter mAdapter, View view,
							int postion) {
		FlightRecycleAdapter flightsAdapter=(FlightRecycleAdapter)mAdapter;
		flightsAdapter.setSelectedPosition(postion);
		flightsAdapter.notifyDataSetChanged();
		upDatePrice();
		checkForOverlap();
	}
}
