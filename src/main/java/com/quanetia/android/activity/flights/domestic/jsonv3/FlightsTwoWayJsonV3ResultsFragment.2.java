package com.quanetia.android.activity.flights.domestic.jsonv3;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripHotelUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirFilterEvents;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Fragment that shows two-way domestic flight results: it builds the onward and return
 * lists, sorts and filters them, and reports analytics for the search.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener ,AdapterView.OnItemClickListener,FlightResultsLoader,ResponseListener {

	private List<Flight> onflightResults,retflightResults;
	private FlightsJsonV3ResultsAdapter onwardFlightAdapter , returnFlightAdapter;

	PreferencesManager mPreferencesManager;
	FlightsSearchResultsActivity self;

	// Listviews
	@Bind(R.id.list_domestic_onward)
	ListView listOnWard;
	@Bind(R.id.list_domestic_return)
	ListView listReturn;
	@Bind(R.id.bookBtn)
	Button bookButton;
	@Bind(R.id.onwardPriceSort)
	RadioButton sortOnwardPrice;
	@Bind(R.id.onwardTimeSort)
	RadioButton sortOnwardTime;
	@Bind(R.id.returnPriceSort)
	RadioButton sortReturnPrice;
	@Bind(R.id.returnTimeSort)
	RadioButton sortReturnTime;
	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;
	@Bind(R.id.splrtView)
	HorizontalScrollView splrtView;
	@Bind(R.id.lyt_book)
	RelativeLayout lytBook;
	@Bind(R.id.progress_bar_flight)
	ProgressBar progressBar;

	private JsonV3FlightResponse jsonV3Response;
	private List<Flight> cachedOnwardResults, cachedReturnResults;
	private FlightsFilter flightsFilter = new FlightsFilter();

	private LinkedHashMap<String, String> airlines = new LinkedHashMap<String,String>();
	private Set<String> airlineNames = new HashSet<String>();
	private boolean onPriceSortSwitch = false, retPriceSortSwitch = false;
	private int onSortRadioCheckedId = -1, retSortRadioCheckedId = -1;
	private HashMap<String, Object> attrMap = new HashMap<String, Object>();
	private Map<String,Map<String,Flight>> specialFare = new ConcurrentHashMap<String,Map<String,Flight>>();
	private Map<String,Map<String,Flight>> returnSpecialFare = new ConcurrentHashMap<String,Map<String,Flight>>();
	/** <b>indicates whether Spl/RT tab is selected</b> */
	private boolean isSplTabSelected;

	@Bind(R.id.fare_calendar_lyt_entry)
	ScrollAnimatable fare_entry_lyt;
	@Bind(R.id.fare_calendar_fab)				LinearLayout 	fabView;

	private int seatsAvailableOnWard = -1;
	private int seatsAvailableReturn = -1;
	private String lowestPrice = "0";
	public double finalPriceInDouble = 0.0;

	@Override
	public void buildInitialLayout() {
		// When a runtime patch exists for this method, the patch runs instead and the body below
		// is skipped; the same check guards every method here.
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

		// Placeholder adapters clear the previous results while the new search loads.
		listOnWard.setAdapter(new ArrayAdapter(self, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
		listReturn.setAdapter(new ArrayAdapter(self, R.layout.list_item_empty_holder_flights_two_way, R.id.holder_image, getResources().getStringArray(R.array.empty_string_array)));
		splrtView.setVisibility(View.GONE);
		lytBook.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.bringToFront();
		// Kept in valueAnimator so that a later build can cancel it while it is still running.
		valueAnimator = CleartripFlightUtils.setUpProgressBarWithAnimation(PropertyUtil.getFlightsDynamicLoadingProgressTime(self), progressBar);
	}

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
			// Nothing is done once the fragment is detached, since resources and strings are read
			// below.
			if (isAdded()) {
				if (isDynamic) {
					getFareCalenderDataNView();
				}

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
				// Runs on a non-daemon timer thread, so the view change below is posted back to
				// the UI thread; the bar stays at 100 for 500 ms before it is hidden.
				new Timer(false).schedule(new TimerTask() {

					@Override
					public void run() {
						// Inside the anonymous TimerTask, getClass() and this refer to the task,
						// not the fragment, so the patch is looked up and applied against the
						// task.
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
                                // Here getClass() and this refer to the anonymous Runnable.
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

				boolean isOneWayAvailable = false;
				//Orignal Json v3 Response


				try {
					// A malformed string is logged and leaves isOneWayAvailable false, which leads
					// to the service-unavailable screen when nothing was parsed.
					jsonV3Response = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "onCreate");
					// Mapping, content and fare must all be present to build the lists.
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
						// The loop below blocks until this thread ends, so whatever it writes is
						// in place before both lists are checked.
						Thread bookLinkThread = new Thread(new FlightListUpdater());
						bookLinkThread.start();



							// A new map for every build, so fares from an earlier search are not
							// reused; its entries are then merged into specialFare.
							returnSpecialFare = new ConcurrentHashMap<String, Map<String, Flight>>();

							// The sid of this response is stored for later steps.
							mPreferencesManager.setSid(jsonV3Response.getSid());
							//1 returnfares 2 content 3 rt
							retflightResults = CleartripFlightUtilsJsonV3.getFlightList(returnSpecialFare,
									jsonV3Response.getFare(), jsonV3Response.getContent(), jsonV3Response.getMapping().getRoundTrip());

							// The round-trip list is stored before normal-fare removal and
							// filtering.
							mPreferencesManager.setFlightResults(retflightResults);
							specialFare.putAll(returnSpecialFare);
						// Blocks the calling thread until bookLinkThread has finished.
						while (bookLinkThread.isAlive()) {
							// wait
						}

						// Both directions need at least one flight; otherwise the zero-results
						// screen is shown.
						if (onflightResults != null && retflightResults != null
								&& onflightResults.size() > 0 && retflightResults.size() > 0) {

							TopLevelRateRules topLevelRateRules = CleartripSerializer.deserialize(jsonV3Response.getJsons().getTopLevelRateRules(), TopLevelRateRules.class, "FlightsTwowayjsnv3ResultsActivity");
							self.buildRateRulesValues(topLevelRateRules);

							// add the roundtrip tab
							addSplRTTabs();

							// Kept before normal-fare removal and filtering, so these hold every
							// flight for both directions.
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

							for (Flight flight : onflightResults) {
								List<Leg> legs = flight.getLegs();
								// A carrier code missing from airline_names is used as its own
								// display name.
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
							// Non-stop is applied by default, but kept only if each filtered list
							// has at least the minimum count and still holds that list's cheapest
							// flight. For example, with a minimum of 5 and only 3 non-stop onward
							// flights, both lists are shown unfiltered.
							this.flightsFilter = new FlightsFilter();
							flightsFilter.setNonStop(true);
							flightsFilter.setFilterApplied(true);

                            // A failing analytics call must not stop the results from being shown.
                            try{
                                sendClevertapEvetsForNonStopFilter();
                            } catch(Exception e) {
                                CleartripUtils.handleException(e);
                            }

							// Sorted by ascending price, so index 0 is the cheapest. The list is
							// not empty here: both lists were non-empty above, and an emptied list
							// was restored from its backup.
							AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
							final Flight lowestpriceonward = onflightResults.get(0);
							//  apply nonstop filter on the onward list and if the result count is less than the minimum count then show original results
							// else show filter results
							List<Flight> filteronwardresults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedOnwardResults, false);
							if (filteronwardresults != null
									&& filteronwardresults.size() >= PropertyUtil.getMinFlightCount(self) && filteronwardresults.contains(lowestpriceonward)
									&& retflightResults != null) {
								// check if  retlist has lowest priced flight if yes apply nonstop fitler otherwise
								// show original combiled results for both the lists
									AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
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
								flightsFilter.setNonStop(false);
								flightsFilter.setFilterApplied(false);
								filterFAB.setImageResource(R.drawable.filter_floating);
							}

							try {
								if(PropertyUtil.isFareAlertEnabled(self)){
									if(onflightResults!=null && onflightResults.get(0)!=null){
										if(onflightResults.get(0).getLegs()!=null){
											// Seats come from the first leg of the cheapest onward
											// flight, found before filtering. A non-numeric value
											// throws, is caught below, and skips the rest of the
											// fare-alert values.
											String sa = lowestpriceonward.getLegs().get(0).getSa();
											if(!TextUtils.isEmpty(sa)){
												seatsAvailableOnWard = Integer.parseInt(sa);
											}
										}
										if(onflightResults.get(0).getPr()!=null){
											lowestPrice = onflightResults.get(0).getPr();
										}

									}
									// lowestPrice starts at "0", so without an onward price the
									// total starts at 0.0.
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
												// The total is onward plus return price, e.g. "4500"
												// and "5200" give 9700.0. A bad return price leaves
												// just the onward part.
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


							onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(
									onflightResults, self, "R");


							// Matches the price sort already applied to both lists.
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
								// The last argument is true only when the Spl/RT tab is not
								// selected.
								self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView,((isSplTabSelected) ? false:true));
							}

							listOnWard.setOnItemClickListener(this);
							listReturn.setOnItemClickListener(this);

							// drop S2 when 9W-K is also present
							airlines = new LinkedHashMap<String,String>(jsonV3Response.getJsons().getAirline_names());
							if (airlines.keySet().contains("S2")&&airlines.keySet().contains("9W-K")) {
								airlines.remove("S2");
							}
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
					// A missing or unparsable response counts as a timeout; mapping and content
					// without fares counts as zero results.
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

					// A null list is reported as zero flights.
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
			// The event is sent only while the non-stop filter is set.
			if(flightsFilter != null && flightsFilter.isNonStop()){
				ClevertapAirFilterEvents.addEventOnly("non_stop_flights" , self, true);
			}
		}catch(Exception e){
			CleartripUtils.handleException(e);
		}

	}



	private HashMap<String, Object> getLogMap() {
		Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "getLogMap", null);
		if (patch != null) {
			// A patched version returns its own map in place of the one built below.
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
				// Length of stay is added only for round trips, as the nights between depart and
				// return dates.
				flightsMap.put("los ", CleartripHotelUtils.getNumberOfNights(searchCriteria.getReturnDate(), searchCriteria.getDepartDate()));
			}
			flightsMap.put("lbf ", "n");

			flightsMap.put("t", CleartripUtils.appLogResponseTime(self, FlightsSearchResultsActivity.activityRenderingData,
					LocalyticsConstants.FLT_SRP.getEventName()));
			// Copied only after every entry is added, so any exception returns an empty map.
			map.putAll(flightsMap);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		return map;
	}


}
