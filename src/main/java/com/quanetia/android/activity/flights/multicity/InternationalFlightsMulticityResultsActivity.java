/*
 * Shows the results of an international multi-city flight search and lets the user sort, filter
 * and pick a flight. onCreate parses the stored response and keeps an unsorted copy in cachedList.
 * It sorts the displayed list by price and gives it to the adapter, whose sortBy code records
 * which of six orders is showing. Sort clicks either reverse that list or sort it again, and
 * returned filters are reapplied to cachedList and then put back into the current order. Tapping a
 * row stores that flight and posts an itinerary request. Each method runs a HanselCrashReporter
 * patch instead of its body when one is found.
 */
package com.quanetia.android.activity.flights.multicity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirIntlSortFlightJsonV2Util;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_Air_SearchEvents;
import com.google.gson.JsonSyntaxException;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@HanselInclude
public class InternationalFlightsMulticityResultsActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Holds the parsed search response. It stays null when deserialization returns null or throws,
	 * and then no adapter is created.
	 */
	private Jsonv2FlightMulticityIntlResponce intlJsonV2SuccessResponse;
	/**
	 * These are the sort codes kept in the adapter's sortBy. Each key has an ascending and a
	 * descending pair: 1/2 for price, 3/4 for time and 5/6 for duration. onClick and filterResults
	 * compare against these codes to decide whether to reverse the list or sort it again.
	 */
	private static int PRICE_SORT_ASC = 1;
	private static int PRICE_SORT_DESC = 2;
	private static int TIME_SORT_ASC = 3;
	private static int TIME_SORT_DESC = 4;
	private static int DURATION_SORT_ASC = 5;
	private static int DURATION_SORT_DESC = 6;
	/**
	 * Holds the criteria for every leg, read once in onCreate. Its list size sets how many entries
	 * filterList holds, and it is also passed to the filtering and itinerary parameter helpers.
	 */
	private MulticitySearchcriteria searchCriteria;

	@Bind(R.id.rdbtnSortTime)
	RadioButton timeSort;

	@Bind(R.id.rdbtnSortPrice)
	RadioButton priceSort;

	@Bind(R.id.rdbtnSortDuration)
	RadioButton durationSort;

	@Bind(R.id.filterFAB)
	FloatingActionButton filterFAB;

	@Bind(R.id.lst_flights_results)
	ListView listview;

	/**
	 * Created only when the response yields at least one flight; onClick returns straight away
	 * while it is still null.
	 */
	private FlightMulticityAdapter flightsResultsAdapter;
	/**
	 * Holds the full result set in the order it was received. Filtering always starts from this
	 * list, not from the list on screen, which may already be filtered.
	 */
	private List<Flight> cachedList = new ArrayList<Flight>();
	/**
	 * Holds one filter per search leg. The whole list is sent to the filter screen and replaced by
	 * the list that screen returns.
	 */
	private ArrayList<FlightsFilter> filterList;

	@Override
	protected void onRestart() {
		// The patch is looked up by class, method name and parameter types, with null meaning no
		// parameters. When a patch is returned it runs instead of the body; every method here
		// follows this pattern.
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "onRestart",
				null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			super.onRestart();
			CleartripFlightUtils.updateTopLevelRateRulesFprMutliCity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "onCreate",
				Bundle.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
					.toPatchJoinPoint());
		} else {
			super.onCreate(savedInstanceState);
			filterList = new ArrayList<FlightsFilter>();
			// Stops the trace named by the FLT_SRP event as soon as creation of this screen
			// begins.
			stopTrace(InternationalFlightsMulticityResultsActivity.this,
					LocalyticsConstants.FLT_SRP.getEventName());
			setContentView(R.layout.activity_flights_multicity_intl_results);
			// Binding must happen before any use of filterFAB, priceSort, listview or the other
			// bound fields, because until then they are null.
			ButterKnife.bind(this);
			filterFAB.setOnClickListener(this);
			searchCriteria = FlightPrefManager.getInstance().getSearchCriteria();

			// createHeader looks up the toolbar in the layout, so it has to run after
			// setContentView.
			createHeader(searchCriteria);
			String jsonString = mPreferencesManager.getEvalJSONString();

			try {
				// Deserializes the response JSON saved in preferences; a malformed string goes to
				// the JsonSyntaxException handler below.
				intlJsonV2SuccessResponse = CleartripSerializer.deserialize(jsonString, Jsonv2FlightMulticityIntlResponce.class, "FlightsMulticityJsonV2ResultsActivity");

				// The mapping, fare and content must all be present, and fare and content must be
				// non-empty. Otherwise the service-unavailable screen is shown and no adapter
				// exists.
				if (intlJsonV2SuccessResponse != null
						&& intlJsonV2SuccessResponse.getMapping() != null
						&& intlJsonV2SuccessResponse.getFare() != null
						&& intlJsonV2SuccessResponse.getContent() != null
						&& !intlJsonV2SuccessResponse.getFare().isEmpty()
						&& !intlJsonV2SuccessResponse.getContent().isEmpty()) {
					List<Flight> flightsList = FlightMulticityUtils.getIntnlMulticityFlightList(
							intlJsonV2SuccessResponse.getFare(),
							intlJsonV2SuccessResponse.getContent(),
							intlJsonV2SuccessResponse.getMapping().getOnward()
							);

					// An empty flight list skips the whole adapter setup and leaves
					// flightsResultsAdapter null. The rate rules and logging below still run.
					if (flightsList != null && flightsList.size() > 0) {
						Map<String, String> airlineNames = intlJsonV2SuccessResponse.getJsons().getAirline_names();
						mPreferencesManager.setSid(intlJsonV2SuccessResponse.getSid());
						mPreferencesManager.setFlightResults(flightsList);
						// cachedList is a separate ArrayList filled before the sort, so sorting
						// flightsList in place does not change cachedList's order.
						cachedList.addAll(flightsList);

						// The starting order is price ascending. This matches the up arrow set on
						// priceSort and the code PRICE_SORT_ASC (1) stored in the adapter.
						FlightMulticityUtils.sortMulticityFlights(flightsList,
								AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice);
						flightsResultsAdapter = new FlightMulticityAdapter(
								InternationalFlightsMulticityResultsActivity.this, flightsList,
								airlineNames);
						priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
						flightsResultsAdapter.setSortBy(PRICE_SORT_ASC);
						listview.setAdapter(flightsResultsAdapter);
						listview.setOnItemClickListener(this);

						// one filter per leg of the multicity search
						ArrayList<SearchCriteria> scList = searchCriteria.getList();
						for(int i=0;i<scList.size();i++){
							FlightsFilter filter = new FlightsFilter();
							filterList.add(filter);
						}
			checkFabToShowOrNot(listview,filterFAB, true, null);
					}

					// Rate rules come from their own JSON string inside the response and are
					// deserialized separately. This step runs whenever the response checks pass,
					// even when the flight list turned out empty.
					buildRateRulesValues(CleartripSerializer.deserialize(intlJsonV2SuccessResponse.getJsons().getTopLevelRateRules(), TopLevelRateRules.class, "FlightsMulticityJsonV2ResultsActivity"));

					logEvent();
				} else {
					showServiceUnavailableScreen();
				}

				// Listeners are attached on the success path and on both failure paths. With no
				// adapter, onClick ignores every click.
				initViews();

				// Both analytics helpers catch their own exceptions, so a failure there neither
				// reaches the JsonSyntaxException handler nor stops the screen.
				addCleverTapEventsForAirSearch();
				sendClevertapEventForPageLoad();

			} catch (JsonSyntaxException e) {
				CleartripUtils.handleException(e);
				showServiceUnavailableScreen();
				initViews();
			}

		}
	}

	private void sendClevertapEventForPageLoad() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class,
				"sendClevertapEventForPageLoad", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			try {
				// Any exception while building the page-load event goes to handleException, so the
				// screen carries on.
				CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_srp", self.getpageLoadTime(),"n/a","n/a",self);
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
		}
	}

	private void addCleverTapEventsForAirSearch() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class,
				"addCleverTapEventsForAirSearch", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			try {
				CleverTap_Air_SearchEvents.sendAirSearchClevertapEventForMulticity(FlightPrefManager.getInstance().getSearchCriteria(),self);
			}catch(Exception e){
				CleartripUtils.handleException(e);
			}
		}
	}

	private void logEvent() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "logEvent", null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		}else{
			// If reading the response time fails, the event is still logged, just without its t
			// entry.
			HashMap<String, Object> eventMap = LogUtils.getMulFlightsMap();
			try {
				String time = CleartripUtils.appLogResponseTime(self, activityRenderingData,
						LocalyticsConstants.FLT_MUL_SRP.getEventName());
				// The FLT_MUL_SRP trace is stopped right after its time has been read.
				self.stopTrace(self, LocalyticsConstants.FLT_MUL_SRP.getEventName());
				eventMap.put("t", time);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
			addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_VIEWED, eventMap,
					appRestoryedBySystem);
		}
	}


	private void createHeader(MulticitySearchcriteria searchcriteria) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "createHeader",
				MulticitySearchcriteria.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{searchcriteria})
					.toPatchJoinPoint());
		}else {
			// The toolbar comes from the current layout, so setContentView must already have run.
			toolbar = (Toolbar) findViewById(R.id.ctActionBar);
			FlightMulticityUtils.setHeader(searchcriteria, toolbar, InternationalFlightsMulticityResultsActivity.this.getApplicationContext());
			setSupportActionBar(toolbar);
			navigateBack(R.drawable.ic_up);
		}
	}

	private void initViews() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "initViews",
				null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			priceSort.setOnClickListener(this);
			timeSort.setOnClickListener(this);
			durationSort.setOnClickListener(this);
			filterFAB.setOnClickListener(this);
		}
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class,
				"isStoreDataAndPreferenceManagerDataConsistent", null);
		if (patch != null) {
			return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint()));
		} else {
			// Without a patch the data is always reported as consistent.
			return true;
		}
	}

	@Override
	public String getScreenName() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "getScreenName",
				null);
		if (patch != null) {
			return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
					.setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// Without a patch the screen name is this class's simple name.
			return this.getClass().getSimpleName();
		}
	}


	@Override
	public void onClick(View view) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "onClick",
				View.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{view})
					.toPatchJoinPoint());
		} else {

			// With no adapter there are no results, so every button, the filter button included,
			// does nothing.
			if (flightsResultsAdapter == null) {
				return;
			}
			int id = view.getId();
			HashMap<String, Object> map = new HashMap<String, Object>();
			// This map is shared by the three sort branches, which each add sto for the key
			// chosen.
			map.put("p", "i");
			map.put("st","mc");
			// The current sort code decides whether this click flips the direction or starts a new
			// sort.
			int sortBy = flightsResultsAdapter.getSortBy();
			if (id == R.id.rdbtnSortTime) {
				List<Flight> flightList = flightsResultsAdapter.getFlightList();
				// When the list is already in ascending time order, reversing it gives the
				// descending order without sorting again. For example, sortBy 3 becomes 4 and the
				// arrow turns down; the next click reverses back to 3.
				if (sortBy == TIME_SORT_ASC) {
					Collections.reverse(flightList);
					flightsResultsAdapter.setSortBy(TIME_SORT_DESC);
					timeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&darr;"));
				} else if (sortBy == TIME_SORT_DESC) {
					Collections.reverse(flightList);
					flightsResultsAdapter.setSortBy(TIME_SORT_ASC);
					timeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&uarr;"));
				} else {
					// Coming from another key, such as sortBy 1 just after load, the list is
					// sorted by time and marked ascending with code 3.
					flightsResultsAdapter.setSortBy(TIME_SORT_ASC);
					FlightMulticityUtils.sortMulticityFlights(flightList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime);
					timeSort.setText(getString(R.string._time_) + " " + Html.fromHtml("&uarr;"));
				}
				// The other two buttons lose their arrows, so only the time button shows one.
				durationSort.setText(getString(R.string.duration__));
				priceSort.setText(getString(R.string.price));
				flightsResultsAdapter.notifyDataSetChanged();
				// Scrolls back to the top after any reordering.
				listview.setSelection(0);
				map.put("sto", "t");
				addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED,
						map, appRestoryedBySystem);
			} else if (id == R.id.rdbtnSortPrice) {
				List<Flight> flightList = flightsResultsAdapter.getFlightList();
				// Price uses the same toggle: codes 1 and 2 are swapped by reversing the list, and
				// any other code sorts by price again.
				if (sortBy == PRICE_SORT_ASC) {
					Collections.reverse(flightList);
					flightsResultsAdapter.setSortBy(PRICE_SORT_DESC);
					priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&darr;"));
				} else if (sortBy == PRICE_SORT_DESC) {
					Collections.reverse(flightList);
					flightsResultsAdapter.setSortBy(PRICE_SORT_ASC);
					priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
				} else {
					priceSort.setText(getString(R.string._price_) + " " + Html.fromHtml("&uarr;"));
					flightsResultsAdapter.setSortBy(PRICE_SORT_ASC);
					FlightMulticityUtils.sortMulticityFlights(flightList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice);
				}
				durationSort.setText(getString(R.string.duration__));
				timeSort.setText(getString(R.string._time_));
				flightsResultsAdapter.notifyDataSetChanged();
				listview.setSelection(0);
				map.put("sto", "p");
				addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED,
						map, appRestoryedBySystem);
			} else if (id == R.id.rdbtnSortDuration) {
				List<Flight> flightList = flightsResultsAdapter.getFlightList();
				// Duration uses the same toggle with codes 5 and 6, sorting by intlDuration when
				// coming from another key.
				if (sortBy == DURATION_SORT_ASC) {
					Collections.reverse(flightList);
					flightsResultsAdapter.setSortBy(DURATION_SORT_DESC);
					durationSort.setText(getString(R.string._duration_) + " " + Html.fromHtml("&darr;"));
				} else if (sortBy == DURATION_SORT_DESC) {
					Collections.reverse(flightList);
					flightsResultsAdapter.setSortBy(DURATION_SORT_ASC);
					durationSort.setText(getString(R.string._duration_) + " " + Html.fromHtml("&uarr;"));
				} else {
					priceSort.setText(getString(R.string.price));
					durationSort.setText(getString(R.string._duration_) + " " + Html.fromHtml("&uarr;"));
					flightsResultsAdapter.setSortBy(DURATION_SORT_ASC);
					FlightMulticityUtils.sortMulticityFlights(flightList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration);
				}
				timeSort.setText(getString(R.string._time_));
				flightsResultsAdapter.notifyDataSetChanged();
				listview.setSelection(0);
				map.put("sto", "d");
				addEventsToLogs(LocalyticsConstants.FLIGHT_SORT_ORDER_SELECTED,
						map, appRestoryedBySystem);
			}  else if (id == R.id.filterFAB) {
				Intent intent = new Intent(
						InternationalFlightsMulticityResultsActivity.this,FlightMulticityFilterActivity.class);
				// The filter screen gets the current filters as an intent extra. The full
				// cachedList goes through FlightPrefManager, so that screen always works on the
				// unfiltered results.
				intent.putExtra("FlightsFilter", filterList);
				FlightPrefManager.getInstance().setFlightList(cachedList);
				// The answer comes back to onActivityResult under FLIGHTS_FILTER_RESULT.
				startActivityForResult(intent, FLIGHTS_FILTER_RESULT);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class,
				"onActivityResult", int.class, int.class, Intent.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{new Integer(requestCode), new Integer(resultCode), data}).toPatchJoinPoint());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// returning from the zero-results screen reopens the filter
			if (requestCode == 101) {
				filterFAB.performClick();
			}

			// Filters are read back only when the result carries data. A request-101 result may
			// reopen the filter above and then also apply any filters it returned.
			if (data != null) {
				switch (requestCode) {
					case FLIGHTS_FILTER_RESULT:
					case 101:
						filterList = (ArrayList<FlightsFilter>) data
								.getSerializableExtra("FlightsFilter");
						// The first applied filter sets the applied icon and stops the loop, and
						// each unapplied filter before it sets the plain icon. So the icon ends up
						// applied when any filter is applied and plain otherwise; an empty list
						// leaves it as it was.
						for (FlightsFilter flightsFilter : filterList) {
							if (flightsFilter.isApplied()) {
								filterFAB.setImageResource(R.drawable.filter_floating_applied);
								break;
							} else {
								filterFAB.setImageResource(R.drawable.filter_floating);
							}
						}
						// Recomputes the shown results from cachedList using the returned filters.
						filterResults();
						break;

					default:
						break;
				}
			}
		}
	}

	public void filterResults() {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "filterResults",
				null);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
		} else {
			// Filtering starts from cachedList, which holds the received order, so the result must
			// be sorted again to match the current code.
			List<Flight> flightsList = FlightMultiFilterUtils.filterIntlMulticity(filterList,cachedList,searchCriteria);

			// When nothing matches, the current list stays on screen and the notification screen
			// opens with request 101. onActivityResult answers that request by reopening the
			// filter.
			if (0 == flightsList.size()) {
				Intent intent = new Intent(InternationalFlightsMulticityResultsActivity.this, NotificationActivity.class);
				intent.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
				CleartripUtils.hideProgressDialog(InternationalFlightsMulticityResultsActivity.this);
				startActivityForResult(intent, 101);
			} else {
				// Descending orders are built as an ascending sort followed by a reverse, the same
				// way onClick produces them. For example, sortBy 2 sorts by price and then
				// reverses the list.
				int sortBy = flightsResultsAdapter.getSortBy();
				if (sortBy == TIME_SORT_ASC) {
					FlightMulticityUtils.sortMulticityFlights(flightsList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime);
				} else if (sortBy == PRICE_SORT_ASC) {
					FlightMulticityUtils.sortMulticityFlights(flightsList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice);
				} else if (sortBy == TIME_SORT_DESC) {
					FlightMulticityUtils.sortMulticityFlights(flightsList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlTime);
					Collections.reverse(flightsList);
				} else if (sortBy == PRICE_SORT_DESC) {
					FlightMulticityUtils.sortMulticityFlights(flightsList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlPrice);
					Collections.reverse(flightsList);
				} else if (sortBy == DURATION_SORT_ASC) {
					FlightMulticityUtils.sortMulticityFlights(flightsList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration);
				} else if (sortBy == DURATION_SORT_DESC) {
					FlightMulticityUtils.sortMulticityFlights(flightsList,
							AirIntlSortFlightJsonV2Util.IntlSearchComparators.intlDuration);
					Collections.reverse(flightsList);
				}
				// The adapter now shows the filtered list, and later sort clicks reverse it or
				// sort it again in place.
				flightsResultsAdapter.setFlightList(flightsList);
				flightsResultsAdapter.notifyDataSetChanged();
				listview.setSelection(0);

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class, "onItemClick",
				AdapterView.class, View.class, int.class, long.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{parent, view, new Integer(position), new Long(id)}).toPatchJoinPoint());
		} else {
			// position is the row index in the adapter's current list, which is already sorted and
			// filtered.
			makeItineraryCall(position);
		}
	}

	private void makeItineraryCall(int position){
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity.class,
				"makeItineraryCall", int.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(position)})
					.toPatchJoinPoint());
		}else {
			HashMap<String, String> params = new HashMap<String, String>();
			// The flight is taken from the adapter, so it matches the row as displayed.
			Flight item = (Flight) flightsResultsAdapter.getItem(position);
			params.putAll(FlightMulticityUtils.addIntlFlightMulticityParams(item));
			String onReturn = CleartripSerializer.serialize(item, "onItineraryCall", JsonV2FlightMulticityDomResponce.class.getSimpleName());

			// The chosen flight's JSON is stored in preferences under the multicity_key_ key
			// before the request is sent.
			mPreferencesManager.setMultiCityFlightJson("multicity_key_", onReturn);
			startTrace(LocalyticsConstants.FLT_MUL_ITRY.getEventName());
			// putAll and put overwrite keys that already exist. So search parameters win over
			// flight parameters on a clash, and companyid is set last.
			params.putAll(FlightMulticityUtils
					.getFlightSearchParamForMulticity(searchCriteria));
			params.put("companyid", "110340");
			CleartripUtils.showProgressDialog(self,
					self.getString(R.string.create_itinerary));
			FlightMulticityIneraryHandler handler = new FlightMulticityIneraryHandler(
					InternationalFlightsMulticityResultsActivity.this,
					this.mPreferencesManager);
			// The post is asynchronous; FlightMulticityIneraryHandler receives the response along
			// with this activity and the preferences manager.
			new CleartripAsyncHttpClient().post(self,
					"flt_multi_itinerary", params, handler);
		}
	}
	
}
