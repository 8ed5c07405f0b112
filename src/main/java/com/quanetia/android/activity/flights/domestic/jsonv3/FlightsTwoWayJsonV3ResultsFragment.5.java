package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.jsonv2.ComboDeals;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.FilterResultsImpl;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Two-way domestic flight results: builds the onward and return lists, sorts them,
 * selects the matching combo deal, handles list clicks and filters by airline.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends
        FlightsSearchResultsFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, FlightResultsLoader, ResponseListener {
    @Bind(R.id.list_domestic_onward)
    ListView listOnWard;
    @Bind(R.id.list_domestic_return)
    ListView listReturn;
    @Bind(R.id.onwardTimeSort)
    RadioButton sortOnwardTime;
    @Bind(R.id.onwardPriceSort)
    RadioButton sortOnwardPrice;
    @Bind(R.id.returnTimeSort)
    RadioButton sortReturnTime;
    @Bind(R.id.returnPriceSort)
    RadioButton sortReturnPrice;
    @Bind(R.id.bookBtn)
    Button bookButton;
    @Bind(R.id.filterFAB)
    FloatingActionButton filterFAB;
    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    @Bind(R.id.fare_calendar_fab)
    LinearLayout fabView;

    FlightsSearchResultsActivity self;
    private JsonV3FlightResponse jsonV3Response;
    private List<Flight> onflightResults, retflightResults;
    private List<Flight> cachedOnwardResults, cachedReturnResults;
    private FlightsJsonV3ResultsAdapter onwardFlightAdapter;
    private FlightsJsonV3ResultsAdapter returnFlightAdapter;
    private FlightsFilter flightsFilter = new FlightsFilter();
    private LinkedHashMap<String, String> airlines = new LinkedHashMap<String, String>();
    private Set<String> airlineNames = new HashSet<String>();
    private int onwardClickedIndex = 0, returnClickedIndex = 0;
    private boolean onPriceAscending = false, onTimeAscending = true,
            retPriceAscending = false, retTimeAscending = true;
    private int onSortRadioCheckedId = -1;
    private int retSortRadioCheckedId = -1;
    PreferencesManager mPreferencesManager;
    private HashMap<String, Object> attrMap = new HashMap<String, Object>();
    //decide whether the selected item was through onitem click or through primitive selection.
    private boolean returnPrmItemClick = false;
    private boolean onwardPrmItemClick = false;
    private String selectedSplRtTab;
    private boolean isSplTabSelected;

    private void updateUIOnChangeOfSplRT() {
        // Every method first asks HanselCrashReporter for a patch; when one is returned, the patch
        // runs in place of the body below, and the body is skipped.
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "updateUIOnChangeOfSplRT", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{})
                    .toPatchJoinPoint());
        } else {
            // selectedSplRtTab must be set before this runs, because equals() is called on it
            // directly. The "all airlines" tab shows every flight; any other tab shows only that
            // special-fare airline.
            if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
                isSplTabSelected = false;
                onflightResults = cachedOnwardResults;
                retflightResults = cachedReturnResults;


                // Flights without normal fares are dropped. If that would empty a list, the
                // unfiltered cached list is shown instead, so the user never gets a blank column.
                onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
                if (onflightResults.size() == 0) onflightResults = cachedOnwardResults;

                retflightResults = removeFlightsNotHavingNormalfares(retflightResults);
                if (retflightResults.size() == 0) retflightResults = cachedReturnResults;

            } else {
                isSplTabSelected = true;
                // The set is replaced rather than cleared, so names from an earlier tab never
                // carry over. It holds the tab's airline plus any comma-separated extras from the
                // splrt filter property. For example, tab "X" with property "Y,Z" gives {X, Y, Z}.
                airlineNames = new HashSet<String>();
                airlineNames.add(selectedSplRtTab);
                String str = (String) PropertyUtil.getSplrtFilters(self).get(selectedSplRtTab);

                if (!TextUtils.isEmpty(str)) {
                    String[] arr = str.split(",");
                    HashSet<String> set = new HashSet<String>(Arrays.asList(arr));
                    airlineNames.addAll(set);
                }

                // Two or more names count as a multi-airline filter. In the example above, the set
                // size is 3, so the flag is true.
                boolean isMultiAirlineFilterSelected = false;
                if (airlineNames.size() >= 2)
                    isMultiAirlineFilterSelected = true;

                onflightResults = FilterResultsImpl.applyAirlineFilter(cachedOnwardResults, airlineNames);
                // This copy keeps the airline-only result. If the multi-airline filter empties the
                // list, it falls back to this copy rather than to nothing.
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


            // The last argument is true only on the "all airlines" tab.
            self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView, isSplTabSelected ? false : true);
            returnFlightAdapter.notifyDataSetChanged();

            // Both selections start at the first row whenever the tab changes.
            onwardClickedIndex = 0;
            returnClickedIndex = 0;

            // The onward list is always price-sorted here, before either branch runs.
            AirSortAndFilterUtilFlight.sortFlights(onflightResults,
                    AirSortAndFilterUtilFlight.SearchComparators.price);

            if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
                filterResults();
                updatePrice();
            } else {
                ComboDeals splCombo = null;
                // The first combo deal whose airline equals the tab is used. If none matches,
                // splCombo stays null and both lists select row 0.
                for (ComboDeals combo : jsonV3Response.getJsons().getComboDealList()) {
                    if (combo.getAl().equals(selectedSplRtTab)) {
                        splCombo = combo;
                        break;
                    }
                }

                //calculate and get the index of splfare combinable flight.
                if (onSortRadioCheckedId == R.id.onwardTimeSort) {
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults,
                            AirSortAndFilterUtilFlight.SearchComparators.time);
                    // These four steps leave onTimeAscending unchanged. The list is reversed after
                    // the time sort only when the flag was true on entry. The same pattern applies
                    // to the other three sort blocks.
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
                // The adapter is rebuilt because the list was re-sorted in place after the earlier
                // adapter was set.
                onwardFlightAdapter = new FlightsJsonV3ResultsAdapter(onflightResults, self, "R");
                listOnWard.setAdapter(onwardFlightAdapter);

                // The combo's flight is searched for only when both its onward and return flight
                // numbers are present. Otherwise the first row is used.
                if (splCombo != null && !TextUtils.isEmpty(splCombo.getOfn()) && !TextUtils.isEmpty(splCombo.getRfn())) {
                    getIndexOfOnwardFlight(splCombo);
                    // The search leaves the index equal to the list size when no flight matches.
                    // For example, 4 flights and no match give 4, which is reset to 0 here.
                    if (onwardClickedIndex >= onflightResults.size())
                        onwardClickedIndex = 0;
                } else if (onflightResults.size() > 0)
                    onwardClickedIndex = 0;

                // With this flag set, onItemClick skips the combinable-price check for this
                // programmatic onward click. The price is checked once, after the return click
                // below.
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

                // This flag order matters. The onward flag must be cleared before the return click
                // so that onItemClick runs the price check. returnPrmItemClick makes the return
                // click scroll both lists to the chosen rows.
                onwardPrmItemClick = false;
                returnPrmItemClick = true;

                listReturn.performItemClick(null, returnClickedIndex, returnClickedIndex);
            }
        }
    }

    /**
     * Sets onwardClickedIndex to the first onward flight whose flight-number string equals the
     * combo's onward number. Leaves it equal to the list size when none matches.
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
     * Same as the onward search, but it matches the combo's return number against the return list.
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
     * Passing true logs the round-trip index-out-of-bounds event with the current search criteria
     * added. Passing false logs the results-viewed event.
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
            // Reverses removeAllListeners. Both sort groups start with price checked.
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
     * Only enabled and clickable states are switched off. The click listeners stay attached, so
     * initListeners can turn everything back on.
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
            // Sorts airlines by display name (the map value). The LinkedHashMap is then rebuilt so
            // that its iteration order follows that sort.
            List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(
                    airlines.entrySet());
            try {
                Collections.sort(entries,
                        new Comparator<Map.Entry<String, String>>() {

                            @Override
                            public int compare(
                                    final Map.Entry<String, String> a,
                                    final Map.Entry<String, String> b) {
                                // getClass() here is the anonymous comparator class, so the patch
                                // is looked up on that class and not on the fragment.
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
                                    // A null airline name throws here. The catch below handles it,
                                    // and because clear() runs only after a successful sort, the
                                    // map is left untouched.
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
     * Filters in a fixed order: stops, then time slots from intList, then the filter's own airline
     * names, then the multi-airline rule. This uses flightsFilter.getAirlineNames(), not the
     * airlineNames field.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                            long arg3) {
        Patch patch = HanselCrashReporter.getPatch(FlightsTwoWayJsonV3ResultsFragment.class, "onItemClick", AdapterView.class, View.class, int.class, long.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{parent, arg1, new Integer(position), new Long(arg3)})
                    .toPatchJoinPoint());
        } else {
            // The two lists are told apart by view id. Any other parent skips straight to the
            // price check.
            if (parent.getId() == R.id.list_domestic_onward) {
                onwardClickedIndex = position;
                onwardFlightAdapter.setSelectedPosition(position);
                onwardFlightAdapter.notifyDataSetChanged();
                // On a special-fare tab, the return fares depend on the chosen onward flight, so
                // the return list is recomputed and its adapter replaced.
                if (isSplTabSelected) {
                    // setAdapter resets the scroll position, so the first visible row is saved
                    // here and restored below.
                    int visiblePos = listReturn.getFirstVisiblePosition();
                    try {
                        Flight flight = onflightResults.get(onwardClickedIndex);
                        retflightResults = updateFlightResultsWithSplFares(retflightResults, flight);
                        returnFlightAdapter = new FlightsJsonV3ResultsAdapter(
                                retflightResults, self, "R");
                        listReturn.setAdapter(returnFlightAdapter);
                        self.checkFabToShowOrNotAndAnimateBottomLayout(listOnWard, listReturn, filterFAB, fare_entry_lyt, fabView, isSplTabSelected ? false : true);
                        returnFlightAdapter.setSelectedPosition(returnClickedIndex);

                    } catch (Exception e) {
                        // Any failure while rebuilding is logged to Crashlytics together with the
                        // search criteria.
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
                returnClickedIndex = position;
                returnFlightAdapter.setSelectedPosition(position);
                returnFlightAdapter.notifyDataSetChanged();
                // The return list is scrolled to the row only for programmatic clicks, not for
                // taps by the user.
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
                            // The onward selection is kept while the fares change to match the
                            // chosen return flight.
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
                // The flag is cleared after every return click, so later taps are treated as
                // coming from the user.
                returnPrmItemClick = false;
            }

            // Runs after every user click on either list, and after the programmatic return click.
            // A non-combinable pair shows a toast instead of updating the price.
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


}
