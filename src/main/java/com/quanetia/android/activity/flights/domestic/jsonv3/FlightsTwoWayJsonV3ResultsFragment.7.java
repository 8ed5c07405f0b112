package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Bind;

import com.thirdparty.http.handler.ItineraryRequestHandler;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilter;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsActivity;
import com.quanetia.android.activity.flights.common.FlightsSearchResultsFragment;
import com.quanetia.android.activity.flights.domestic.FilterFlightUtils;
import com.quanetia.android.adapter.FlightResultsLoader;
import com.quanetia.android.adapter.FlightsJsonV3ResultsAdapter;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;
import com.quanetia.android.handlers.ItineraryHandler;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.jsonv3.JsonV3FlightResponse;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.AirSortAndFilterUtilFlight;
import com.quanetia.android.utils.BranchUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirFilterEvents;
import com.quanetia.android.utils.flights.FlightsFareAlertUtils;
import com.google.android.gms.common.api.GoogleApiClient;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Two-way results screen with separate onward and return lists, and one flight picked from each is
 * booked together. Each method first asks HanselCrashReporter for a patch, and when one exists it
 * runs instead of the whole body.
 */
@HanselInclude
public class FlightsTwoWayJsonV3ResultsFragment extends FlightsSearchResultsFragment implements View.OnClickListener,AdapterView.OnItemClickListener,FlightResultsLoader,ResponseListener {

    FlightsSearchResultsActivity self;

    private List<Flight> onflightResults;
    private List<Flight> retflightResults;

    private FlightsJsonV3ResultsAdapter onwardFlightAdapter;
    private FlightsJsonV3ResultsAdapter returnFlightAdapter;


    /**
     * Unfiltered results. Every filter pass starts from these, while onflightResults and
     * retflightResults hold what the lists show.
     */
    private List<Flight> cachedOnwardResults;
    private List<Flight> cachedReturnResults;

    private String selectedSplRtTab;


    @Bind(R.id.list_domestic_onward)
    ListView listOnWard;

    @Bind(R.id.list_domestic_return)
    ListView listReturn;

    @Bind(R.id.fare_calendar_lyt_entry)
    ScrollAnimatable fare_entry_lyt;

    @Bind(R.id.filterFAB)
    FloatingActionButton filterFAB;

    @Bind(R.id.fare_calendar_fab)
    LinearLayout fabView;

    @Bind(R.id.bookBtn)
    Button bookButton;

    @Bind(R.id.onwardTimeSort)
    RadioButton sortOnwardTime;

    @Bind(R.id.onwardPriceSort)
    RadioButton sortOnwardPrice;

    @Bind(R.id.returnTimeSort)
    RadioButton sortReturnTime;

    @Bind(R.id.returnPriceSort)
    RadioButton sortReturnPrice;

    private FlightsFilter flightsFilter=new FlightsFilter();

    private HashMap<String, String> postOnwardParams = new HashMap<>();

    private HashMap<String, String> postReturnParams = new HashMap<>();

    /**
     * Request body for the itinerary post. It is a field, so values stay between calls unless
     * overwritten.
     */
    private HashMap<String, String> iteneraryParams = new HashMap<>();

    /**
     * Index of the chosen row in each list, reset to 0 whenever the lists are rebuilt.
     */
    private int onwardClickedIndex=0;

    private int returnClickedIndex=0;

    /**
     * Per-list direction flags, which filterResults leaves unchanged.
     */
    private boolean onPriceAscending=false;
    private boolean onTimeAscending=true;
    private boolean retPriceAscending=false;
    private boolean retTimeAscending=true;

    /**
     * -1 means no sort radio is checked, and filterResults then leaves that list in filter order.
     */
    private int onSortRadioCheckedId=-1;
    private int retSortRadioCheckedId=-1;


    private Flight clickedOnWardItem,clickedReturnItem;

    private boolean isSplTabSelected;

    PreferencesManager mPreferencesManager;

    private HashMap<String, String> flightSearchParams;

    private GoogleApiClient mClient;

    private HashMap<String, Object> attrMap = new HashMap<>();

    /**
     * Logs a price-sort event with the lowest and highest price in the list.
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
            // An empty list makes get(0) throw, and the catch passes it to handleException, so no
            // event is sent.
            try {
                String isAsscString, lowPrice, highPrice;
                isAsscString = isAscending ? "sort_ascending" : "sort_descending";

                // Relies on dataList already being sorted by price, so the first and last entries
                // are the extremes. For example, ascending prices 2500, 4100, 6800 give low 2500
                // and high 6800, and the same list descending gives the same pair.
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
     * Books the clicked onward and return flights as one itinerary. Both clicked items must be
     * non-null, since their legs are read directly.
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

            // The out_ and ret_ prefixes keep onward and return fields apart in one map. Search
            // criteria go in first, then onward, then return, so a later putAll replaces any
            // earlier value under the same key.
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
            // faRefId is added only when fare alerts are enabled and one is set for the current
            // search criteria.
            if (PropertyUtil.isFareAlertEnabled(self) && FlightsFareAlertUtils.isFareAlertSetForSearchCriteria(PreferencesManager.instance().getSearchCriteria())) {
                String refId = FlightsFareAlertUtils.getRefIdUsingSearchCriteria(PreferencesManager.instance().getSearchCriteria());
                iteneraryParams.put("faRefId", refId);
            }
            if (PropertyUtil.isFlightspartPayPayEnabled(self)) {
                iteneraryParams.put("partpay", "v1");
            }
            ItineraryHandler itineraryHandler= new ItineraryHandler(self, isAddOnCall, BaseActivity.asyncHttpClient);
            // The handler goes on the activity's handler list as well as into the post.
            self.handlers.add(itineraryHandler);
            // Affiliate data is merged last, so its values win over any earlier key with the same
            // name.
            iteneraryParams.putAll(BranchUtils.getAffiliateData(self));
            new CleartripAsyncHttpClient().post(self, "flt_itinerary", iteneraryParams, itineraryHandler);
            // The button is enabled again as soon as the request is posted, not when the response
            // arrives.
            bookButton.setEnabled(true);

        }

    }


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
            // Coming back to this screen re-enables booking and clears any itinerary progress
            // dialog still showing.
            bookButton.setEnabled(true);
            CleartripUtils.hideProgressDialog(self);
        }
    }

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
            // Rate rules are refreshed only when a saved response string exists and deserializes
            // to a non-null object.
            if (!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())) {
                JsonV3FlightResponse flightResponse = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV3FlightResponse.class, "buildFlightResultsLayout");
                if (flightResponse != null) {

                    CleartripFlightUtils.updateTopLevelRateRules(flightResponse.getJsons());
                }
            }
            try {
                // The title is the flight_from text plus the from and to headers joined by a
                // two-way arrow. Any failure here is only logged.
                final String fromToCityHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21cc " + mPreferencesManager.getSearchCriteria().getToHeader();
                final String title = getResources().getString(R.string.flight_from) + fromToCityHeader;
                CleartripUtils.commonAppIndexingonStart(mClient, title, CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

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
                // Built the same way as in onStart, so the end call gets the same title and URI as
                // the start call.
                final String fromToCityHeader = mPreferencesManager.getSearchCriteria().getFromHeader() + " \u21cc " + mPreferencesManager.getSearchCriteria().getToHeader();
                final String title = getResources().getString(R.string.flight_from) + fromToCityHeader;
                CleartripUtils.commonAppIndexingonEnd(mClient, title, CleartripFlightUtils.buildAppIndexingUri(flightSearchParams, mPreferencesManager.getSearchCriteria()));
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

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

            // Request 101 is the zero-results notification started by filterResults, so coming
            // back reopens the filter before any result data is read.
            if (requestCode == 101) {
                filterFAB.performClick();
            }
            if (data != null) {
                // Codes 53 and 101 both return a FlightsFilter extra, and any other code is
                // ignored.
                switch (requestCode) {
                    case 53:
                    case 101:
                        flightsFilter = (FlightsFilter) data.getSerializableExtra("FlightsFilter");
                        // The button icon shows whether any filter is active.
                        if(flightsFilter.isFilterApplied()){
                            filterFAB.setImageResource(R.drawable.filter_floating_applied);
                        }else {
                            filterFAB.setImageResource(R.drawable.filter_floating);
                        }

                        // attrMap is shared, so each event overwrites "filter_value" before
                        // logging.
                        if (flightsFilter.isNonStop()) {
                            attrMap.put("filter_value", "non-stop");
                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_STOPS, attrMap, self.appRestoryedBySystem);
                        }
                        if (flightsFilter.getDeptProgressValue().size()!=0) {
                            attrMap.put("filter_value", flightsFilter.getDeptTiming());
                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, self.appRestoryedBySystem);
                        }
                        if (flightsFilter.getArrProgressValue().size()!=0) {
                            attrMap.put("filter_value", flightsFilter.getArrTiming());
                            activity.addEventsToLogs(LocalyticsConstants.FLIGHT_SRP_FILTER_ONWARDTIME, attrMap, self.appRestoryedBySystem);
                        }
                        if (flightsFilter.getAirlineNames().size() > 0) {
                            String atMsg = "", airlineLabel = "Airlines<";
                            List<String> tempAirlineName = new ArrayList<>();
                            tempAirlineName.addAll(flightsFilter.getAirlineNames());

                            atMsg = tempAirlineName.get(0);
                            airlineLabel += tempAirlineName.get(0);
                            // Joins airline names with spaces for the event, so names P, Q, R give
                            // "P Q R".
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
     * Rebuilds both lists from the cached results using the current filter and sort radios. If
     * either side has no matches, it opens the zero-results notification instead.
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
            // Lets get the departure and return results based on the slider positions
            onflightResults = filterFlightsResults(cachedOnwardResults , flightsFilter.getDeptProgressValue());
            retflightResults = filterFlightsResults(cachedReturnResults , flightsFilter.getArrProgressValue());

            if (selectedSplRtTab.equals(getString(R.string.all_airline))) {
                onflightResults = removeFlightsNotHavingNormalfares(onflightResults);
                retflightResults = removeFlightsNotHavingNormalfares(retflightResults);
            }

            // Lets get the onflightResults based on the airlines
            onflightResults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedOnwardResults, false);
            retflightResults = FilterFlightUtils.filterFlightsResults(flightsFilter, cachedReturnResults, true);

            // Both sides need at least one flight, since a round trip cannot be shown or booked
            // with one side empty.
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


                if (onSortRadioCheckedId == R.id.onwardTimeSort) {
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.time);
                    // The flip and the branch below cancel out. If onTimeAscending was true, the
                    // list ends reversed and the flag is true again. If it was false, the list
                    // keeps comparator order and the flag stays false. Re-filtering therefore
                    // keeps the current direction instead of toggling it.
                    onTimeAscending = !onTimeAscending;
                    if (!onTimeAscending) {
                        Collections.reverse(onflightResults);
                        onTimeAscending = true;
                    } else {
                        onTimeAscending = false;
                    }
                } else if (onSortRadioCheckedId == R.id.onwardPriceSort) {
                    AirSortAndFilterUtilFlight.sortFlights(onflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
                    // Same net effect as the time sort: a true flag means reversed price order and
                    // stays true, and false keeps comparator order and stays false.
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
                    // Same keep-direction logic for the return list's time sort.
                    retTimeAscending = !retTimeAscending;
                    if (!retTimeAscending) {
                        Collections.reverse(retflightResults);
                        retTimeAscending = true;
                    } else {
                        retTimeAscending = false;
                    }
                } else if (retSortRadioCheckedId == R.id.returnPriceSort) {
                    AirSortAndFilterUtilFlight.sortFlights(retflightResults, AirSortAndFilterUtilFlight.SearchComparators.price);
                    // Same keep-direction logic for the return list's price sort.
                    retPriceAscending = !retPriceAscending;
                    if (!retPriceAscending) {
                        Collections.reverse(retflightResults);
                        retPriceAscending = true;
                    } else {
                        retPriceAscending = false;
                    }
                }
                // Adapters are rebuilt on every filter pass. Both selections go back to the first
                // row along with the clicked indices, so they agree before updatePrice runs.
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
                Intent notification = new Intent(self, NotificationActivity.class);
                notification.putExtra("notifications", NotificationActivity.Notification.ZERO_FILTER_RESULTS);
                CleartripUtils.hideProgressDialog(self);
                // Request code 101 makes onActivityResult click the filter button when this screen
                // comes back.
                startActivityForResult(notification, 101);
            }
        }

    }


}
