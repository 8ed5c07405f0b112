/*
 * Lets the user edit a FlightsFilter received in the launching intent and returns it as the
 * activity result. onCreate snapshots the incoming filter into oldFlightsFilter, chooses the
 * international stop boxes or the domestic non-stop switch, builds one checkbox row per airline
 * and restores every control from the filter before any listener is attached. After that most
 * ticks and unticks write straight into flightsFilter, as slot codes 1 to 5 in the departure and
 * return lists, airline codes in the names collection, or flags, and then recompute its
 * filterApplied flag; the international stop boxes are copied in only by setFlightResults. Apply
 * and Back both end in setFlightResults, which sets the result intent and finishes. Each method
 * first hands the call to a HanselCrashReporter patch when one is registered for it.
 */
package com.quanetia.android.activity.flights.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.mappers.flights.international.IntlFlightsResultsMapperJsonV2Impl;
import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;
import com.quanetia.android.model.flights.jsonv2.JsonV2FlightResponse;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirPageLoad;
import com.quanetia.android.utils.analytics.clevertapair.ClevertapAirFilterEvents;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@HanselInclude
public class FlightsFilterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The filter under edit, taken from the launching intent's "FlightsFilter" extra in onCreate.
     * Listeners change its lists, airline names and flags in place as controls change, and
     * setFlightResults sends it back as the result.
     */
    FlightsFilter flightsFilter;

    @Bind(R.id.layout_dom_stops)
    RelativeLayout domestocLayoutStops;

    @Bind(R.id.layout_multiairline)
    RelativeLayout layoutMultiairline;

    @Bind(R.id.layoutFlights)
    LinearLayout layoutFlights;

    @Bind(R.id.returnLayout)
    LinearLayout returnLayout;

    @Bind(R.id.dom_nonstop_switch)
    CheckBox nonStopSwitch;

    @Bind(R.id.txtDeptTime)
    TextView txtDeptTime;

    @Bind(R.id.rr_layout_early_mrg)
    RelativeLayout layoutEarlyMrg;

    @Bind(R.id.rr_layout_mrg)
    RelativeLayout layoutMrg;

    @Bind(R.id.rr_layout_mid_day)
    RelativeLayout layoutMidDay;

    @Bind(R.id.rr_layout_evn)
    RelativeLayout layoutEvn;

    @Bind(R.id.rr_layout_night)
    RelativeLayout layoutNight;

    @Bind(R.id.rr_layout_rt_early_mrg)
    RelativeLayout layoutRtEarlyMrg;

    @Bind(R.id.rr_layout_rt_mrg)
    RelativeLayout layoutRtMrg;

    @Bind(R.id.rr_layout_rt_mid_day)
    RelativeLayout layoutRtMidDay;

    @Bind(R.id.rr_layout_rt_evn)
    RelativeLayout layoutRtEvn;

    @Bind(R.id.rr_layout_rt_night)
    RelativeLayout layoutRtNight;

    @Bind(R.id.multiairline_switch)
    CheckBox multiAirlineSwitch;

    @Bind(R.id.btnResetFilters)
    Button btnResetFilters;

    @Bind(R.id.fliterApplyBtn)
    Button applyBtn;

    /**
     * Set once in onCreate from the saved search criteria. It picks the four stop boxes over the
     * single non-stop switch, chooses which test checkFilterApplied runs, and decides whether
     * setFlightResults copies the stop boxes into the filter.
     */
    private boolean isInternational;

    /**
     * Snapshot of flightsFilter as it arrived, filled by copyFilterObject before any listener is
     * attached; the Apply handler passes it together with the edited filter to
     * ClevertapAirFilterEvents.sendCleverTapEvents.
     */
    FlightsFilter oldFlightsFilter = new FlightsFilter();

    @Bind(R.id.radioButtonNonStop)
    CheckBox nonStopCheck;

    @Bind(R.id.radioButtonStopOne)
    CheckBox oneStopCheck;

    @Bind(R.id.radioButtonStopTwo)
    CheckBox twoStopCheck;

    @Bind(R.id.radioButtonStopThird)
    CheckBox threePlusStopCheck;

    @Bind(R.id.oneStopSeparator)
    View oneStopSeparator;

    @Bind(R.id.twoStopSeparator)
    View twoStopSeparator;

    @Bind(R.id.threePlusStopSeparator)
    View threePlusStopSeparator;

    @Bind(R.id.stopsLayout)
    LinearLayout stopsLayout;

    @Bind(R.id.layout_intl_stops)
    LinearLayout intlLayoutStops;

    @Bind(R.id.no_of_stops_head)
    TextView noOfStopsHead;

    @Bind(R.id.early_mng_ow_rb)
    CheckBox earlyMngOwRb;

    @Bind(R.id.morning_ow_rb)
    CheckBox morningOwRb;

    @Bind(R.id.noon_ow_rb)
    CheckBox noonOwRb;

    @Bind(R.id.even_ow_rb)
    CheckBox evenOwRb;

    @Bind(R.id.night_ow_rb)
    CheckBox nightOwRb;

    @Bind(R.id.deptHeading)
    RelativeLayout deptHeading;

    @Bind(R.id.early_mng_rt_rb)
    CheckBox earlyMngRtRb;

    @Bind(R.id.morning_rt_rb)
    CheckBox morningRtRb;

    @Bind(R.id.noon_rt_rb)
    CheckBox noonRtRb;

    @Bind(R.id.even_rt_rb)
    CheckBox evenRtRb;

    @Bind(R.id.night_rt_rb)
    CheckBox nightRtRb;

    /**
     * Keyed by the row view IDs 1 to n that createFilterLayoutFlight assigns; buildCommonLayout
     * seeds every key with false, and each airline checkbox listener writes its current state
     * under its row's ID.
     */
    private Map<Integer, Boolean> switchMap = new HashMap<Integer, Boolean>();

    /**
     * Airline code to display name. onCreate replaces it with the names read from the stored
     * search JSON, buildCommonLayout adds names found on flight legs, and createFilterLayoutFlight
     * builds one row per entry.
     */
    private Map<String, String> airlines = new HashMap<String, String>();

    /**
     * Order matters here: the layout is set and bound before any view field is used, the snapshot
     * is taken before any edit, and every control is set from the incoming filter before
     * setUpAllListeners runs, so restoring state does not fire the change handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        // The guard that opens every method: getPatch looks up a patch by class, method name and
        // parameter types, and when one exists it is applied with this instance and the arguments,
        // and the method returns without running its own body, here including super.onCreate.
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_menu);
        setUpActionBarHeader(getString(R.string.filter_results), "");
        ButterKnife.bind(this);
        // Precondition: the launching intent carries a FlightsFilter under the key
        // "FlightsFilter". Everything below reads this object, and copyFilterObject and
        // buildCommonLayout also need its airline names and both slot lists to be non-null.
        flightsFilter = (FlightsFilter) getIntent().getSerializableExtra("FlightsFilter");
        // Taken before any control changes state, so oldFlightsFilter holds the filter exactly as
        // it arrived.
        copyFilterObject();
        isInternational = mPreferencesManager.getSearchCriteria().isInternational();
        mapFilter = LogUtils.getFlightsMap();
        // The view event is logged with an empty attribute map; a failure while logging goes to
        // CleartripUtils.handleException so it cannot stop the screen from opening.
        try {
            HashMap<String, Object> logMap = new HashMap<String, Object>();
            addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_VIEWED, logMap, appRestoryedBySystem);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        // International searches get the four stop boxes, set up from the current results by
        // setStopsFilterLabelAndUsability, while domestic ones get the single non-stop switch. The
        // two branches also parse the same stored JSON string in different ways to get the
        // code-to-name map.
        if (isInternational) {
            setStopsFilterLabelAndUsability();
            airlines = new IntlFlightsResultsMapperJsonV2Impl().MapFrom(mPreferencesManager.getEvalJSONString()).getJsons().getAirline_names();
            noOfStopsHead.setVisibility(View.VISIBLE);
            intlLayoutStops.setVisibility(View.VISIBLE);
            stopsLayout.setVisibility(View.VISIBLE);
            domestocLayoutStops.setVisibility(View.GONE);
        } else {
            airlines = CleartripSerializer.deserialize(mPreferencesManager.getEvalJSONString(), JsonV2FlightResponse.class,
                    "FlightsResultsMapperJsonV2Impl")
                    .getJsons().getAirline_names();
            noOfStopsHead.setVisibility(View.GONE);
            intlLayoutStops.setVisibility(View.GONE);
            stopsLayout.setVisibility(View.GONE);
            domestocLayoutStops.setVisibility(View.VISIBLE);
        }
        // Needs airlines and flightsFilter already set; it builds the airline rows and sets both
        // switches from the filter while no listener exists yet.
        buildCommonLayout(mPreferencesManager.getFlightResults(), airlines);
        // Time slots are stored as codes 1 to 5, from the early-morning box to the night box. They
        // are ticked here, before setUpAllListeners, so onCheckedChanged does not run: with
        // deptProgressValue [2], an attached listener would add 2 again and leave [2, 2].
        if (flightsFilter.getDeptProgressValue().size() > 0) {
            if (flightsFilter.getDeptProgressValue().contains(1)) {
                earlyMngOwRb.setChecked(true);
            }
            if (flightsFilter.getDeptProgressValue().contains(2)) {
                morningOwRb.setChecked(true);
            }
            if (flightsFilter.getDeptProgressValue().contains(3)) {
                noonOwRb.setChecked(true);
            }
            if (flightsFilter.getDeptProgressValue().contains(4)) {
                evenOwRb.setChecked(true);
            }
            if (flightsFilter.getDeptProgressValue().contains(5)) {
                nightOwRb.setChecked(true);
            }
        }
        // The return-slot boxes use the same 1 to 5 codes against arrProgressValue.
        if (flightsFilter.getArrProgressValue().size() > 0) {
            if (flightsFilter.getArrProgressValue().contains(1)) {
                earlyMngRtRb.setChecked(true);
            }
            if (flightsFilter.getArrProgressValue().contains(2)) {
                morningRtRb.setChecked(true);
            }
            if (flightsFilter.getArrProgressValue().contains(3)) {
                noonRtRb.setChecked(true);
            }
            if (flightsFilter.getArrProgressValue().contains(4)) {
                evenRtRb.setChecked(true);
            }
            if (flightsFilter.getArrProgressValue().contains(5)) {
                nightRtRb.setChecked(true);
            }
        }
        // Round trips relabel the departure heading and show the return-time block; one-way
        // searches hide it, though the return boxes were still restored above.
        if (mPreferencesManager.getSearchCriteria().isRoundTrip()) {
            txtDeptTime.setText(getString(R.string.onward_departure_time));
            returnLayout.setVisibility(View.VISIBLE);
        } else {
            returnLayout.setVisibility(View.GONE);
        }
        // From here on every tick or untick runs through onCheckedChanged or an airline row
        // listener.
        setUpAllListeners();
        checkIfFiltersPreAppalied();

        try {
            // The page-load event gets getpageLoadTime() and "n/a" for two of its fields; any
            // exception is handled the same way as for the view event above.
            CleverTap_AirPageLoad.addPageLoadEvent(mPreferencesManager.getSearchCriteria(), "flights_filter_mobile", getpageLoadTime(),
                    "n/a", "n/a", self);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    /**
     * Copies the collections into new containers, so the adds and removes that listeners later
     * make on flightsFilter leave the snapshot unchanged. The boolean flags are copied by value
     * and the two timings are passed on as they are. addAll throws on a null source, so the
     * airline names and both slot lists must be non-null.
     */
    private void copyFilterObject() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "copyFilterObject", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        oldFlightsFilter.setNonStop(flightsFilter.isNonStop());
        oldFlightsFilter.setOneStop(flightsFilter.isOneStop());

        oldFlightsFilter.setTwoPlusStop(flightsFilter.isTwoPlusStop());
        oldFlightsFilter.setMultiAirline(flightsFilter.isMultiAirline());

        oldFlightsFilter.setThreePlusStop(flightsFilter.isThreePlusStop());
        Set<String> airLinesSet = new HashSet<>();
        airLinesSet.addAll(flightsFilter.getAirlineNames());
        oldFlightsFilter.setAirlineNames(airLinesSet);

        List<Integer> arrProgress = new ArrayList<>();
        arrProgress.addAll(flightsFilter.getArrProgressValue());
        oldFlightsFilter.setArrProgressValue(arrProgress);

        List<Integer> deptProgress = new ArrayList<>();
        deptProgress.addAll(flightsFilter.getDeptProgressValue());
        oldFlightsFilter.setDeptProgressValue(deptProgress);

        oldFlightsFilter.setArrTiming(flightsFilter.getArrTiming());
        oldFlightsFilter.setDeptTiming(flightsFilter.getDeptTiming());

        oldFlightsFilter.setFilterApplied(flightsFilter.isFilterApplied());

    }

    /**
     * Sets isFiltersPreApplied when the incoming filter has any airline, any return or departure
     * slot, or any stop flag. The else-if chain stops at the first match, so the result equals an
     * OR of all the tests, and it only ever sets the field to true; each collection is null-tested
     * before its size is read.
     */
    private void checkIfFiltersPreAppalied() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "checkIfFiltersPreAppalied", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (flightsFilter != null) {
            if (flightsFilter.getAirlineNames() != null && flightsFilter.getAirlineNames().size() > 0)
                isFiltersPreApplied = true;
            else if (flightsFilter.getArrProgressValue() != null && flightsFilter.getArrProgressValue().size() > 0)
                isFiltersPreApplied = true;
            else if (flightsFilter.getDeptProgressValue() != null && flightsFilter.getDeptProgressValue().size() > 0)
                isFiltersPreApplied = true;
            else if (flightsFilter.isNonStop()) {
                isFiltersPreApplied = true;
            } else if (flightsFilter.isOneStop() || flightsFilter.isTwoPlusStop() || flightsFilter.isThreePlusStop()) {
                isFiltersPreApplied = true;
            }
        }
    }

    /**
     * Starts false and is raised only by checkIfFiltersPreAppalied at the end of onCreate.
     */
    private boolean isFiltersPreApplied = false;

    /**
     * Builds a two-part styled label: the first ten characters get R.style.txt_white12 when
     * checked or txt_black12 otherwise, and the rest get txt_white10 or txt_gray10. setSpan
     * rejects an end past the string's length, so text needs at least ten characters; for a
     * 14-character text the spans cover 0 to 10 and 10 to 14.
     */
    @NonNull
    private SpannableString getTextOnRadioButton(String text, boolean isChecked) {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "getTextOnRadioButton", String.class,
                boolean.class);
        if (patch != null) {
            return (SpannableString) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{text, new Boolean(isChecked)}).toPatchJoinPoint());
        }
        SpannableString ss1 = new SpannableString(text);
        if (isChecked) {
            ss1.setSpan(new TextAppearanceSpan(self, R.style.txt_white12), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new TextAppearanceSpan(self, R.style.txt_white10), 10, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss1.setSpan(new TextAppearanceSpan(self, R.style.txt_black12), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new TextAppearanceSpan(self, R.style.txt_gray10), 10, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss1;
    }

    /**
     * Gives every onward and return leg a display name: the name the airlines argument holds for
     * the leg's code, or the code itself when there is none. Found names are also put into
     * this.airlines; from onCreate the argument and the field are the same map, so that put
     * rewrites an existing entry. It then sorts the names, prepares the row IDs, sets both
     * switches and adds the airline rows.
     */
    public void buildCommonLayout(List<Flight> flightsList, Map<String, String> airlines) {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "buildCommonLayout", List.class,
                Map.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flightsList, airlines})
                    .toPatchJoinPoint());
            return;
        }
        List<Flight> flights;
        // A null flight list becomes empty, so the rows are still built from the names map alone.
        // Each flight's getLegs and getRtLegs must be non-null, as both are iterated directly.
        if (flightsList == null) flights = new ArrayList<>();
        else flights = flightsList;

        for (Flight flight : flights) {
            List<Leg> legs = flight.getLegs();
            for (Leg leg : legs) {
                if (airlines.get(leg.getAc()) != null) {
                    leg.setAname(airlines.get(leg.getAc()));
                    this.airlines.put(leg.getAc(), leg.getAname());
                } else {
                    leg.setAname(leg.getAc());
                }
            }
            List<Leg> rtLegs = flight.getRtLegs();
            for (Leg leg : rtLegs) {
                if (airlines.get(leg.getAc()) != null) {
                    leg.setAname(airlines.get(leg.getAc()));
                    this.airlines.put(leg.getAc(), leg.getAname());
                } else {
                    leg.setAname(leg.getAc());
                }
            }
        }
        // When both codes "S2" and "9W-K" are present, "S2" is removed, so no row is built for it.
        if (this.airlines.keySet().contains("S2") && this.airlines.keySet().contains("9W-K")) {
            this.airlines.remove("S2");
        }
        sortAirlineNames();
        // Seeds one false entry per airline under keys 1 to n, the same IDs
        // createFilterLayoutFlight gives its rows; three airlines give keys 1, 2 and 3.
        for (int i = 1; i <= this.airlines.size(); i++) {
            switchMap.put(i, false);
        }
        // Set before setUpAllListeners, so these calls do not reach layoutStops or
        // layoutMultiAirlines.
        nonStopSwitch.setChecked(flightsFilter.isNonStop());
        multiAirlineSwitch.setChecked(flightsFilter.isMultiAirline());
        // createFilterLayoutFlight empties layoutFlights first, so afterwards the container holds
        // just this one child; resetFlightFilters depends on it being child 0.
        layoutFlights.addView(createFilterLayoutFlight());
    }

    /**
     * Copies the entries into a list, sorts the list by display name, then clears the map and puts
     * the entries back in list order.
     */
    public void sortAirlineNames() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "sortAirlineNames", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(airlines.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                // Inside the comparator getClass() is the anonymous comparator class, so its patch
                // is looked up under that class; Conversions.intValue turns the patch's Object
                // result into the int that compare must return.
                Patch comparePatch = HanselCrashReporter.getPatch(getClass(), "compare", Object.class, Object.class);
                if (comparePatch != null) {
                    return Conversions.intValue(comparePatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                            .setClassOfMethod(comparePatch.getClassForPatch()).setMethod(comparePatch.getMethodForPatch())
                            .setTarget(this).setArguments(new Object[]{entry1, entry2}).toPatchJoinPoint()));
                }
                // String.compareTo is case-sensitive and orders by character code, so "Zeta" sorts
                // before "alpha"; a null display name would throw here.
                return entry1.getValue().compareTo(entry2.getValue());
            }

        });
        this.airlines.clear();
        for (Map.Entry<String, String> entry : list) {
            this.airlines.put(entry.getKey(), entry.getValue());
        }

    }

    /**
     * Returns a new vertical layout with one inflated filter_leg row per entry of airlines, each
     * with a logo, a name and a checkbox; the caller adds it to layoutFlights. Rows already in
     * layoutFlights are removed first, so a second call does not leave old rows behind.
     */
    public LinearLayout createFilterLayoutFlight() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "createFilterLayoutFlight", null);
        if (patch != null) {
            return (LinearLayout) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }

        if (layoutFlights.getChildCount() > 0) {
            layoutFlights.removeAllViews();
        }

        LinearLayout linLayout = new LinearLayout(this);
        linLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Row view IDs start at 1 and rise by one per row, matching the keys buildCommonLayout put
        // in switchMap.
        int id = 1;

        for (String key : this.airlines.keySet()) {
            String airName = airlines.get(key);
            // Inflated against linLayout so the root gets that parent's layout parameters, but not
            // attached yet; it is added once it is fully set up.
            View tempView = inflater.inflate(R.layout.filter_leg, linLayout, false);

            // A new holder per row; the two listeners below capture it, so each row's listeners
            // act only on that row's views.
            final FilterLegHolder holder = new FilterLegHolder();
            tempView.setId(id);
            // The three a(...) setters are overloads chosen by the cast type: the icon, the name
            // text and the checkbox.
            holder.a((ImageView) tempView.findViewById(R.id.imgAirIcon));
            holder.a((TextView) tempView.findViewById(R.id.txtFilterLegFlightName));
            holder.a((CheckBox) tempView.findViewById(R.id.checkboxFilterLeg));

            // The logo drawable name is "a" plus the lower-cased code with hyphens turned into
            // underscores, since Android resource names cannot contain hyphens; "9W-K" becomes
            // "a9w_k".
            String key2 = key.toLowerCase();
            if (key2.contains("-")) {
                key2 = key2.replace("-", "_");
            }

            String logoName = "a" + key2;
            // getIdentifier returns 0 when no drawable of that name is packaged; the logo is then
            // loaded from the URL CleartripUtils.getImageUrl builds for it under "flt_air_logos",
            // with R.drawable.default_airline passed for both fallback images.
            int resID = getResources().getIdentifier(getPackageName()+":drawable/"+logoName, null, null);
            if (resID == 0) {
                CleartripImageLoader.loadImageToFit(this, CleartripUtils.getImageUrl(this, logoName, "flt_air_logos"), R.drawable.default_airline,
                        R.drawable.default_airline, holder.a());
            } else {
                holder.a().setImageResource(resID);
            }
            holder.b().setText(airName);
            // The tag keeps the airline code, which the checkbox listener adds to or removes from
            // the filter's airline names.
            holder.b().setTag(key);
            // Ticked before the checkbox listener is attached further down, so restoring a saved
            // airline does not add it a second time.
            if (flightsFilter.getAirlineNames().contains(key)) {
                holder.c().setChecked(true);
            }
            // The row view whose ID the checkbox listener uses as its switchMap key.
            final View finalTempView = tempView;
            // A tap anywhere on the row only toggles the checkbox; the checkbox's change listener
            // does the filter update, so tapping the row or the box has the same effect.
            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getClass() here is the anonymous listener class, so its patch is keyed apart
                    // from the activity's own onClick.
                    Patch clickPatch = HanselCrashReporter.getPatch(getClass(), "onClick", View.class);
                    if (clickPatch != null) {
                        clickPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(clickPatch.getClassForPatch()).setMethod(clickPatch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{v}).toPatchJoinPoint());
                        return;
                    }
                    if (holder.c().isChecked()) {
                        holder.c().setChecked(false);
                    } else {
                        holder.c().setChecked(true);
                    }
                }
            });
            CheckBox check = holder.c();
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Patch checkPatch = HanselCrashReporter.getPatch(getClass(), "onCheckedChanged",
                            CompoundButton.class, boolean.class);
                    if (checkPatch != null) {
                        checkPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                                .setClassOfMethod(checkPatch.getClassForPatch()).setMethod(checkPatch.getMethodForPatch())
                                .setTarget(this).setArguments(new Object[]{buttonView, new Boolean(isChecked)})
                                .toPatchJoinPoint());
                        return;
                    }
                    // The box state decides between removing and adding the code held in the name
                    // view's tag, and switchMap records the same state under the row's ID before
                    // checkFilterApplied recomputes the flag.
                    if (!holder.c().isChecked()) {
                        flightsFilter.getAirlineNames().remove(holder.b().getTag().toString());
                        switchMap.put(finalTempView.getId(), false);
                    } else {
                        flightsFilter.getAirlineNames().add(holder.b().getTag().toString());
                        switchMap.put(finalTempView.getId(), true);
                    }
                    checkFilterApplied();
                }
            });
            linLayout.addView(tempView);
            id++;
        }
        return linLayout;
    }

    /**
     * The activity itself handles every click and check change, and both handlers dispatch on the
     * view ID. onCreate calls this only after all controls show the incoming filter.
     */
    private void setUpAllListeners() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "setUpAllListeners", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        nonStopSwitch.setOnCheckedChangeListener(this);
        multiAirlineSwitch.setOnCheckedChangeListener(this);

        domestocLayoutStops.setOnClickListener(this);
        layoutMultiairline.setOnClickListener(this);

        layoutEarlyMrg.setOnClickListener(this);
        layoutMrg.setOnClickListener(this);
        layoutMidDay.setOnClickListener(this);
        layoutEvn.setOnClickListener(this);
        layoutNight.setOnClickListener(this);

        layoutRtEarlyMrg.setOnClickListener(this);
        layoutRtMrg.setOnClickListener(this);
        layoutRtMidDay.setOnClickListener(this);
        layoutRtEvn.setOnClickListener(this);
        layoutRtNight.setOnClickListener(this);

        btnResetFilters.setOnClickListener(this);
        applyBtn.setOnClickListener(this);

        nonStopCheck.setOnCheckedChangeListener(this);
        oneStopCheck.setOnCheckedChangeListener(this);
        twoStopCheck.setOnCheckedChangeListener(this);
        threePlusStopCheck.setOnCheckedChangeListener(this);

        morningOwRb.setOnCheckedChangeListener(this);
        noonOwRb.setOnCheckedChangeListener(this);
        evenOwRb.setOnCheckedChangeListener(this);
        earlyMngOwRb.setOnCheckedChangeListener(this);

        morningRtRb.setOnCheckedChangeListener(this);
        noonRtRb.setOnCheckedChangeListener(this);
        evenRtRb.setOnCheckedChangeListener(this);
        earlyMngRtRb.setOnCheckedChangeListener(this);

        nightOwRb.setOnCheckedChangeListener(this);
        nightRtRb.setOnCheckedChangeListener(this);
    }

    /**
     * Clears the stop and multi-airline flags, both slot lists and the airline names, and unticks
     * every control. An untick that changes a box's state runs its listener, which removes its
     * code or flag and recomputes filterApplied; boxes already unticked stay silent.
     */
    private void resetFlightFilters() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "resetFlightFilters", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        flightsFilter.setNonStop(false);
        flightsFilter.setMultiAirline(false);

        // The departure list is replaced before its boxes are unticked, so the removals their
        // listener makes find nothing left to remove.
        flightsFilter.setDeptProgressValue(new ArrayList<Integer>());

        flightsFilter.setOneStop(false);
        flightsFilter.setTwoPlusStop(false);
        flightsFilter.setThreePlusStop(false);

        // Cleared in place, so the row checkboxes unticked below remove codes from an already
        // empty collection.
        flightsFilter.getAirlineNames().clear();

        // Unticking either switch runs layoutStops or layoutMultiAirlines, which write false into
        // flags already set false above.
        multiAirlineSwitch.setChecked(false);
        nonStopSwitch.setChecked(false);
        earlyMngOwRb.setChecked(false);
        morningOwRb.setChecked(false);
        noonOwRb.setChecked(false);
        evenOwRb.setChecked(false);
        nightOwRb.setChecked(false);

        // Their listener removes codes 1 to 5 from arrProgressValue one by one; for round trips
        // the list is also replaced with an empty one at the end.
        earlyMngRtRb.setChecked(false);
        morningRtRb.setChecked(false);
        noonRtRb.setChecked(false);
        evenRtRb.setChecked(false);
        nightRtRb.setChecked(false);

        // Child 0 is the layout createFilterLayoutFlight built, with one filter_leg row per
        // airline; each row must contain checkboxFilterLeg for the cast and setChecked below.
        LinearLayout generalLayout = (LinearLayout) layoutFlights.getChildAt(0);
        for (int i = 0, ismap = generalLayout.getChildCount(); i < ismap; i++) {
            View subLayoutWrapper = generalLayout.getChildAt(i);
            CheckBox holder = (CheckBox) subLayoutWrapper.findViewById(R.id.checkboxFilterLeg);
            holder.setChecked(false);
        }

        // If the flag is still set after the unticks it is cleared directly; otherwise
        // checkFilterApplied runs once here, which covers a reset in which no control changed and
        // so no listener ran.
        if (flightsFilter.isFilterApplied()) {
            flightsFilter.setFilterApplied(false);
        } else {
            checkFilterApplied();
        }
        // The international stop boxes are unticked after that step; each real change runs
        // onCheckedChanged, which recomputes filterApplied from the boxes once more.
        if (isInternational) {
            nonStopCheck.setChecked(false);
            oneStopCheck.setChecked(false);
            twoStopCheck.setChecked(false);
            threePlusStopCheck.setChecked(false);
        }
        // Only round trips get a fresh list here; on one-way searches arrProgressValue is emptied
        // solely through the box listeners above.
        if (mPreferencesManager.getSearchCriteria().isRoundTrip()) {
            flightsFilter.setArrProgressValue(new ArrayList<Integer>());
        }
    }

    /**
     * Back returns a result the same way Apply does, but without sending the filter event:
     * setFlightResults sets the result and calls finish before super.onBackPressed runs.
     */
    @Override
    public void onBackPressed() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "onBackPressed", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        setFlightResults();
        super.onBackPressed();
    }

    /**
     * Any finish() call on this screen, including the one in setFlightResults, ends with the
     * fade_in and slide_down transition.
     */
    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "finish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    /**
     * Copies the domestic non-stop switch state into the filter; onCheckedChanged calls it for
     * dom_nonstop_switch, including the toggles caused by row clicks and by reset.
     */
    private void layoutStops() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "layoutStops", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (nonStopSwitch.isChecked()) {
            flightsFilter.setNonStop(true);
        } else {
            flightsFilter.setNonStop(false);
        }
    }

    /**
     * Does for the multi-airline switch and flag what layoutStops does for the non-stop switch.
     */
    private void layoutMultiAirlines() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "layoutMultiAirlines", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }

        if (multiAirlineSwitch.isChecked()) {
            flightsFilter.setMultiAirline(true);
        } else {
            flightsFilter.setMultiAirline(false);
        }
    }

    /**
     * One handler for both switches, the four international stop boxes and the ten time-slot
     * boxes, chosen by view ID; after the switch statement it always recomputes filterApplied.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "onCheckedChanged",
                CompoundButton.class, boolean.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{compoundButton, new Boolean(isChecked)}).toPatchJoinPoint());
            return;
        }
        switch (compoundButton.getId()) {
        case R.id.dom_nonstop_switch:
            layoutStops();
            break;
        case R.id.multiairline_switch:
            layoutMultiAirlines();
            break;

        // Each stop box is set to the state it already has, which changes nothing and fires no
        // listener, because setChecked only notifies on a real change. Their state reaches the
        // filter only in setFlightResults, and checkFilterApplied reads the boxes directly until
        // then.
        case R.id.radioButtonNonStop:
            if (isChecked) {
                nonStopCheck.setChecked(true);
            } else {
                nonStopCheck.setChecked(false);
            }
            break;
        case R.id.radioButtonStopOne:
            if (isChecked) {
                oneStopCheck.setChecked(true);
            } else {
                oneStopCheck.setChecked(false);
            }
            break;
        case R.id.radioButtonStopTwo:
            if (isChecked) {
                twoStopCheck.setChecked(true);
            } else {
                twoStopCheck.setChecked(false);
            }
            break;
        case R.id.radioButtonStopThird:
            if (isChecked) {
                threePlusStopCheck.setChecked(true);
            } else {
                threePlusStopCheck.setChecked(false);
            }
            break;
        // Departure codes: a tick appends the code and an untick removes it. remove(new
        // Integer(1)) uses the Object overload and removes by value, so [1, 3] becomes [3],
        // whereas remove(1) would remove the element at index 1 and leave [1].
        case R.id.early_mng_ow_rb:
            if (isChecked) {
                flightsFilter.getDeptProgressValue().add(1);
            } else {
                flightsFilter.getDeptProgressValue().remove(new Integer(1));
            }
            break;
        case R.id.morning_ow_rb:
            if (isChecked) {
                flightsFilter.getDeptProgressValue().add(2);
            } else {
                flightsFilter.getDeptProgressValue().remove(new Integer(2));
            }
            break;
        case R.id.noon_ow_rb:
            if (isChecked) {
                flightsFilter.getDeptProgressValue().add(3);
            } else {
                flightsFilter.getDeptProgressValue().remove(new Integer(3));
            }
            break;
        case R.id.even_ow_rb:
            if (isChecked) {
                flightsFilter.getDeptProgressValue().add(4);
            } else {
                flightsFilter.getDeptProgressValue().remove(new Integer(4));
            }
            break;
        case R.id.night_ow_rb:
            if (isChecked) {
                flightsFilter.getDeptProgressValue().add(5);
            } else {
                flightsFilter.getDeptProgressValue().remove(new Integer(5));
            }
            break;
        // Return-slot codes go into arrProgressValue the same way, with the same 1 to 5 numbering
        // as the departure boxes.
        case R.id.early_mng_rt_rb:
            if (isChecked) {
                flightsFilter.getArrProgressValue().add(1);
            } else {
                flightsFilter.getArrProgressValue().remove(new Integer(1));
            }
            break;
        case R.id.morning_rt_rb:
            if (isChecked) {
                flightsFilter.getArrProgressValue().add(2);
            } else {
                flightsFilter.getArrProgressValue().remove(new Integer(2));
            }
            break;
        case R.id.noon_rt_rb:
            if (isChecked) {
                flightsFilter.getArrProgressValue().add(3);
            } else {
                flightsFilter.getArrProgressValue().remove(new Integer(3));
            }
            break;
        case R.id.even_rt_rb:
            if (isChecked) {
                flightsFilter.getArrProgressValue().add(4);
            } else {
                flightsFilter.getArrProgressValue().remove(new Integer(4));
            }
            break;
        case R.id.night_rt_rb:
            if (isChecked) {
                flightsFilter.getArrProgressValue().add(5);
            } else {
                flightsFilter.getArrProgressValue().remove(new Integer(5));
            }
            break;
        default:
            break;
        }
        // Runs for every ID, unmatched ones included, so the flag always reflects the state after
        // this change.
        checkFilterApplied();
    }

    /**
     * Sets filterApplied when anything narrows the results. International searches test the four
     * stop boxes directly, since their state reaches the filter only in setFlightResults; domestic
     * searches test the non-stop flag that layoutStops keeps current. Both also test the two slot
     * lists, which must be non-null, the airline names and the multi-airline flag; a domestic
     * filter whose only content is deptProgressValue [2] comes out true.
     */
    private void checkFilterApplied() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "checkFilterApplied", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (isInternational) {
            if (nonStopCheck.isChecked() || oneStopCheck.isChecked() || twoStopCheck.isChecked() || threePlusStopCheck.isChecked()
                    || flightsFilter.getDeptProgressValue().size() > 0 || flightsFilter.getArrProgressValue().size() > 0
                    || (flightsFilter.getAirlineNames() != null && flightsFilter.getAirlineNames().size() > 0) || flightsFilter.isMultiAirline()) {
                flightsFilter.setFilterApplied(true);
            } else {
                flightsFilter.setFilterApplied(false);
            }
        } else {
            if (flightsFilter.isNonStop() || flightsFilter.getDeptProgressValue().size() > 0 || flightsFilter.getArrProgressValue().size() > 0
                    || (flightsFilter.getAirlineNames() != null && flightsFilter.getAirlineNames().size() > 0) || flightsFilter.isMultiAirline()) {
                flightsFilter.setFilterApplied(true);
            } else {
                flightsFilter.setFilterApplied(false);
            }
        }

    }

    /**
     * Dispatches clicks by view ID. The row layouts only toggle their switch or box, so the filter
     * itself changes in the check-change listeners.
     */
    @Override
    public void onClick(View v) {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "onClick", View.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{v})
                    .toPatchJoinPoint());
            return;
        }
        switch (v.getId()) {
        case R.id.fliterApplyBtn:
            // The event receives the snapshot and the edited filter before setFlightResults runs,
            // since that method may reassign flightsFilter from the intent extra.
            ClevertapAirFilterEvents.sendCleverTapEvents(oldFlightsFilter, flightsFilter, self);
            setFlightResults();
            break;
        // Toggling the switch runs onCheckedChanged, which updates the flag and already recomputes
        // filterApplied; the call below runs that check again.
        case R.id.layout_dom_stops:
            if (nonStopSwitch.isChecked()) {
                nonStopSwitch.setChecked(false);
            } else {
                nonStopSwitch.setChecked(true);
            }
            checkFilterApplied();
            break;

        case R.id.layout_multiairline:
            if (multiAirlineSwitch.isChecked()) {
                multiAirlineSwitch.setChecked(false);
            } else {
                multiAirlineSwitch.setChecked(true);
            }
            checkFilterApplied();
            break;

        // The time-slot rows only toggle their box; the box listener updates the slot list and the
        // applied flag, so nothing more is called here.
        case R.id.rr_layout_early_mrg:
            if (earlyMngOwRb.isChecked()) {
                earlyMngOwRb.setChecked(false);
            } else {
                earlyMngOwRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_mrg:
            if (morningOwRb.isChecked()) {
                morningOwRb.setChecked(false);
            } else {
                morningOwRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_mid_day:
            if (noonOwRb.isChecked()) {
                noonOwRb.setChecked(false);
            } else {
                noonOwRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_evn:
            if (evenOwRb.isChecked()) {
                evenOwRb.setChecked(false);
            } else {
                evenOwRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_night:
            if (nightOwRb.isChecked()) {
                nightOwRb.setChecked(false);
            } else {
                nightOwRb.setChecked(true);
            }
            break;

        case R.id.rr_layout_rt_early_mrg:
            if (earlyMngRtRb.isChecked()) {
                earlyMngRtRb.setChecked(false);
            } else {
                earlyMngRtRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_rt_mrg:
            if (morningRtRb.isChecked()) {
                morningRtRb.setChecked(false);
            } else {
                morningRtRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_rt_mid_day:
            if (noonRtRb.isChecked()) {
                noonRtRb.setChecked(false);
            } else {
                noonRtRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_rt_evn:
            if (evenRtRb.isChecked()) {
                evenRtRb.setChecked(false);
            } else {
                evenRtRb.setChecked(true);
            }
            break;
        case R.id.rr_layout_rt_night:
            if (nightRtRb.isChecked()) {
                nightRtRb.setChecked(false);
            } else {
                nightRtRb.setChecked(true);
            }
            break;
        case R.id.btnResetFilters:
            // The reset event is logged first; a failure there is handled and does not stop the
            // reset.
            try {
                ClevertapAirFilterEvents.addEventOnly("reset_filters", self, false);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
            resetFlightFilters();
            break;
        default:
            break;
        }
    }

    /**
     * Works out which stop counts occur in the current results and shows only the matching stop
     * boxes, giving the end boxes the rounded border drawables. It also ticks the four boxes from
     * the filter while no listener exists, and hides the whole stops section when at most one
     * count occurs.
     */
    private void setStopsFilterLabelAndUsability() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "setStopsFilterLabelAndUsability", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        // legs[k] becomes true when some onward or return leg list has k stops, for k from 0 to 3.
        boolean[] legs = { false, false, false, false };
        if (mPreferencesManager != null && mPreferencesManager.getFlightResults() != null) {
            for (Flight mFlight : mPreferencesManager.getFlightResults()) {
                List<Leg> tempLegsList = mFlight.getLegs();
                if (tempLegsList != null && tempLegsList.size() > 0) {
                    // Stops are legs minus one: one leg gives index 0, two legs give 1, four legs
                    // give 3. A list of five or more legs gives 4 or more and marks nothing.
                    int index = tempLegsList.size() > 1 ? tempLegsList.size() - 1 : 0;
                    if (index >= 0 && index <= 3) {
                        legs[index] = true;
                    }
                }
                List<Leg> tempRTLegsList = mFlight.getRtLegs();
                if (tempRTLegsList != null && tempRTLegsList.size() > 0) {
                    int index = tempRTLegsList.size() > 1 ? tempRTLegsList.size() - 1 : 0;
                    if (index >= 0 && index <= 3) {
                        legs[index] = true;
                    }
                }
            }
        }

        // Counts how many distinct stop counts were found, from 0 to 4.
        int count = 0;
        for (boolean stopCountFound : legs)
            if (stopCountFound) {
                count++;
            }

        nonStopCheck.setChecked(flightsFilter.isNonStop());
        oneStopCheck.setChecked(flightsFilter.isOneStop());
        twoStopCheck.setChecked(flightsFilter.isTwoPlusStop());
        threePlusStopCheck.setChecked(flightsFilter.isThreePlusStop());

        // With one stop count or none there is nothing to choose between, so the stops heading,
        // row and layout are hidden and the per-box hiding below is skipped.
        if (count <= 1) {
            noOfStopsHead.setVisibility(View.GONE);
            intlLayoutStops.setVisibility(View.GONE);
            stopsLayout.setVisibility(View.GONE);
            return;
        }
        // Each branch hides the boxes, with their separators, for counts no flight has, and gives
        // the new first or last visible box the left or right border drawable. For example, legs
        // {true, true, false, false} hides the two and three-plus boxes and gives oneStopCheck the
        // right border.
        if (legs[0]) {
            if (legs[1]) {
                if (legs[2]) {
                    if (!legs[3]) {// nonstop && 1 stop && 2 stops, no 3stops
                        threePlusStopSeparator.setVisibility(View.GONE);
                        threePlusStopCheck.setVisibility(View.GONE);
                        twoStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);

                    }
                } else {
                    if (!legs[3]) {// no 2 stops && nonstop && 1 stop
                        twoStopSeparator.setVisibility(View.GONE);
                        twoStopCheck.setVisibility(View.GONE);
                        threePlusStopSeparator.setVisibility(View.GONE);
                        threePlusStopCheck.setVisibility(View.GONE);
                        oneStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);
                    }
                }
            } else {
                if (legs[2]) {
                    // no 1 stop && nonstop && 2 stops
                    oneStopSeparator.setVisibility(View.GONE);
                    oneStopCheck.setVisibility(View.GONE);
                    if (!legs[3]) {// no 1 stop && no 3stops && nonstop && 2 stops
                        threePlusStopSeparator.setVisibility(View.GONE);
                        threePlusStopCheck.setVisibility(View.GONE);
                        twoStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);
                    }
                }
            }
        } else {
            // No non-stop flights: the non-stop box goes, and the one-stop box becomes the first
            // visible one when one-stop flights exist.
            oneStopSeparator.setVisibility(View.GONE);
            nonStopCheck.setVisibility(View.GONE);
            if (legs[1]) {
                oneStopCheck.setBackgroundResource(R.drawable.left_rb_grey_border);
                if (!legs[3]) {
                    // no nonstop , 1 stop, no 3stops
                    threePlusStopSeparator.setVisibility(View.GONE);
                    threePlusStopCheck.setVisibility(View.GONE);
                    twoStopCheck.setBackgroundResource(R.drawable.right_rb_grey_border);
                }
            } else {
                // No non-stop and no one-stop flights: the two-stop box gets the left border when
                // two-stop flights exist, and is hidden otherwise.
                oneStopCheck.setVisibility(View.GONE);
                if (legs[2]) {
                    if (!legs[3]) {
                        threePlusStopSeparator.setVisibility(View.GONE);
                        threePlusStopCheck.setVisibility(View.GONE);
                        twoStopCheck.setBackgroundResource(R.drawable.left_rb_grey_border);
                        // no non stop , no 1 stop, 2 stops
                    }
                } else {
                    twoStopSeparator.setVisibility(View.GONE);
                    twoStopCheck.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the result intent and finishes. For international searches the four stop boxes are
     * copied into the filter first; this is where their state reaches it.
     */
    private void setFlightResults() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "setFlightResults", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        if (isInternational) {
            try {
                flightsFilter.setNonStop(nonStopCheck.isChecked());
                flightsFilter.setOneStop(oneStopCheck.isChecked());
                flightsFilter.setTwoPlusStop(twoStopCheck.isChecked());
                flightsFilter.setThreePlusStop(threePlusStopCheck.isChecked());

            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

        Intent intentObj = new Intent();

        // The outcome depends on applyBtn's label: when it equals R.string.apply, ignoring case,
        // the filter is marked applied and the applied event is logged through getLogMap;
        // otherwise flightsFilter is read again from the launching intent's extra and that object
        // is returned.
        if (applyBtn.getText().toString().equalsIgnoreCase(getString(R.string.apply))) {
            flightsFilter.setFilterApplied(true);
            getLogMap();
        } else {
            flightsFilter = (FlightsFilter) getIntent().getSerializableExtra("FlightsFilter");
        }
        // The filter goes back under the same "FlightsFilter" key this screen read it from, with
        // result code FLIGHTS_FILTER_RESULT; finish then plays the closing transition.
        intentObj.putExtra("FlightsFilter", flightsFilter);
        setResult(FLIGHTS_FILTER_RESULT, intentObj);
        finish();
    }

    // Method names are kept as the patch lookup matches them by name.
    @HanselInclude
    private static class FilterLegHolder {
        /**
         * Holds the icon, name view and checkbox of one airline row. createFilterLayoutFlight
         * fills a new holder per row, and that row's listeners capture it.
         */
        private ImageView airIcon;

        private TextView flightName;

        private CheckBox checkBox;

        /**
         * Returns the icon set by a(ImageView), or null before that call.
         */
        public ImageView a() {
            Patch patch = HanselCrashReporter.getPatch(FilterLegHolder.class, "a", null);
            if (patch != null) {
                return (ImageView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[0]).toPatchJoinPoint());
            }
            return airIcon;
        }

        /**
         * The patch key includes ImageView.class, which keeps the three a(...) overloads apart.
         */
        public void a(ImageView airIcon) {
            Patch patch = HanselCrashReporter.getPatch(FilterLegHolder.class, "a", ImageView.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{airIcon})
                        .toPatchJoinPoint());
                return;
            }
            this.airIcon = airIcon;
        }

        /**
         * Returns the name view set by a(TextView); its tag carries the airline code.
         */
        public TextView b() {
            Patch patch = HanselCrashReporter.getPatch(FilterLegHolder.class, "b", null);
            if (patch != null) {
                return (TextView) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[0]).toPatchJoinPoint());
            }
            return flightName;
        }

        public void a(TextView flightName) {
            Patch patch = HanselCrashReporter.getPatch(FilterLegHolder.class, "a", TextView.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{flightName})
                        .toPatchJoinPoint());
                return;
            }
            this.flightName = flightName;
        }

        /**
         * Returns the checkbox set by a(CheckBox); both row listeners read its state through this
         * getter.
         */
        public CheckBox c() {
            Patch patch = HanselCrashReporter.getPatch(FilterLegHolder.class, "c", null);
            if (patch != null) {
                return (CheckBox) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                        .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[0]).toPatchJoinPoint());
            }
            return checkBox;
        }

        public void a(CheckBox checkBox) {
            Patch patch = HanselCrashReporter.getPatch(FilterLegHolder.class, "a", CheckBox.class);
            if (patch != null) {
                patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                        .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{checkBox})
                        .toPatchJoinPoint());
                return;
            }
            this.checkBox = checkBox;
        }
    }

    /**
     * Filled in onCreate from LogUtils.getFlightsMap().
     */
    HashMap<String, Object> mapFilter;

    /**
     * Builds the attribute map for the applied event, logs it and returns a copy. "p" is "i" or
     * "d" by CleartripUtils.isInternational, "st" is "ow" for one-way and "rt" otherwise, "nsf"
     * and "hma" are "t" or "f" for the non-stop and multi-airline flags, and "al", "f1d" and "f1r"
     * are "y" or "n" for airline names, departure slots and return slots. A one-way search judged
     * domestic, with only deptProgressValue [2], gives p=d, st=ow, nsf=f, hma=f, al=n, f1d=y,
     * f1r=n.
     */
    private HashMap<String, Object> getLogMap() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "getLogMap", null);
        if (patch != null) {
            return (HashMap<String, Object>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        HashMap<String, Object> logMap = new HashMap<String, Object>();
        try {
            HashMap<String, Object> loginHashMap = new HashMap<String, Object>();
            SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
            String searchType = (searchCriteria.isOneWay()) ? "ow" : "rt";
            loginHashMap.put("p", (CleartripUtils.isInternational(searchCriteria)) ? "i" : "d");
            loginHashMap.put("st", searchType);
            if (flightsFilter.isNonStop()) {
                loginHashMap.put("nsf", "t");
            } else {
                loginHashMap.put("nsf", "f");
            }
            if (flightsFilter.isMultiAirline()) {
                loginHashMap.put("hma", "t");
            } else {
                loginHashMap.put("hma", "f");
            }
            if (flightsFilter.getAirlineNames() != null && flightsFilter.getAirlineNames().size() > 0) {
                loginHashMap.put("al", "y");
            } else {
                loginHashMap.put("al", "n");
            }
            if (flightsFilter.getDeptProgressValue().size() > 0) {
                loginHashMap.put("f1d", "y");
            } else {
                loginHashMap.put("f1d", "n");
            }

            if (flightsFilter.getArrProgressValue().size() > 0) {
                loginHashMap.put("f1r", "y");
            } else {
                loginHashMap.put("f1r", "n");
            }

            addEventsToLogs(LocalyticsConstants.FLIGHT_FILTER_APPLIED, loginHashMap, appRestoryedBySystem);

            // Copied only after logging succeeds, so an exception anywhere above leaves the
            // returned map empty.
            logMap.putAll(loginHashMap);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return logMap;
    }

    /**
     * Reports the data as consistent unless a patch supplies another answer;
     * Conversions.booleanValue unboxes the patch's result.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        return true;
    }

    /**
     * The screen name is the event name of LocalyticsConstants.FLIGHT_FILTERS.
     */
    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        return LocalyticsConstants.FLIGHT_FILTERS.getEventName();
    }
}
