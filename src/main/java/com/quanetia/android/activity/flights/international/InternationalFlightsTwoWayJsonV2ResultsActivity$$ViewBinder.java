/*
 * Binds the flight results screen's view fields to views looked up by id in a given source, and
 * releases them again. bind finds each id with findRequiredView, casts the result to the field's
 * declared type, and assigns it to the target. unbind sets the same eleven fields back to null.
 * bind must run before the target touches any of these fields.
 */
package com.quanetia.android.activity.flights.international;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class InternationalFlightsTwoWayJsonV2ResultsActivity$$ViewBinder<T extends InternationalFlightsTwoWayJsonV2ResultsActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is a required one, so a layout missing any of these ids fails here rather than
     * leaving a null field. The quoted field name is the text ButterKnife reports for that
     * failure.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.timeSort = finder.castView((View) (finder.findRequiredView(source, R.id.rdbtnSortTime, "field 'timeSort'")), R.id.rdbtnSortTime, "field 'timeSort'");
        target.priceSort = finder.castView((View) (finder.findRequiredView(source, R.id.rdbtnSortPrice, "field 'priceSort'")), R.id.rdbtnSortPrice, "field 'priceSort'");
        target.durationSort = finder.castView((View) (finder.findRequiredView(source, R.id.rdbtnSortDuration, "field 'durationSort'")), R.id.rdbtnSortDuration, "field 'durationSort'");
        target.intrFlightResultsRountTripList = finder.castView((View) (finder.findRequiredView(source, R.id.lst_flights_results, "field 'intrFlightResultsRountTripList'")), R.id.lst_flights_results, "field 'intrFlightResultsRountTripList'");
        target.filterFAB = finder.castView((View) (finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'")), R.id.filterFAB, "field 'filterFAB'");
        target.progressBar = finder.castView((View) (finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'")), R.id.progress_bar_flight, "field 'progressBar'");
        target.filghtsFilter = finder.castView((View) (finder.findRequiredView(source, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'")), R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
        target.fare_entry_lyt = finder.castView((View) (finder.findRequiredView(source, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'")), R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
        target.fareTimeTxt = finder.castView((View) (finder.findRequiredView(source, R.id.fareTimeTxt, "field 'fareTimeTxt'")), R.id.fareTimeTxt, "field 'fareTimeTxt'");
        // The field fareUpdateTimeTxt is bound to the lowestFareText id. The activity's @Bind
        // annotation uses the same pairing.
        target.fareUpdateTimeTxt = finder.castView((View) (finder.findRequiredView(source, R.id.lowestFareText, "field 'fareUpdateTimeTxt'")), R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
        target.fabView = finder.castView((View) (finder.findRequiredView(source, R.id.fare_calendar_fab, "field 'fabView'")), R.id.fare_calendar_fab, "field 'fabView'");
    }

    /**
     * Clearing the fields stops the target from keeping references to the views of a layout that
     * is no longer bound.
     */
    @Override
    public void unbind(T target) {
        target.timeSort = null;
        target.priceSort = null;
        target.durationSort = null;
        target.intrFlightResultsRountTripList = null;
        target.filterFAB = null;
        target.progressBar = null;
        target.filghtsFilter = null;
        target.fare_entry_lyt = null;
        target.fareTimeTxt = null;
        target.fareUpdateTimeTxt = null;
        target.fabView = null;
    }
}
