/*
 * Binds the results fragment's twelve annotated view fields to views in its inflated layout, and
 * clears them again. bind looks up each view by id with findRequiredView, then casts it to the
 * field's declared type. unbind sets the same twelve fields to null. Both methods first ask
 * HanselCrashReporter for a Patch keyed by this class, the method name and its parameter types.
 * When a patch is returned, it is applied with the call's target and arguments and the normal body
 * is skipped.
 */
package com.quanetia.android.activity.flights.international;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class InternationalFlightsTwoWayJsonV3ResultsFragment$$ViewBinder<T extends InternationalFlightsTwoWayJsonV3ResultsFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // A non-null patch replaces the whole binding, so none of the fields below are set on that
        // path. The argument array keeps the order finder, target, source to match the parameter
        // types given to getPatch.
        Patch patch = HanselCrashReporter.getPatch(InternationalFlightsTwoWayJsonV3ResultsFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, InternationalFlightsTwoWayJsonV3ResultsFragment.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {

            View view;
            // Each pair resolves an id inside source and assigns the cast view to the target
            // field. findRequiredView fails on a missing id, with the quoted field description in
            // its message, so the layout passed to bind must contain all twelve ids.
            view = finder.findRequiredView(source, R.id.rdbtnSortTime, "field 'timeSort'");
            target.timeSort = finder.castView(view, R.id.rdbtnSortTime, "field 'timeSort'");
            view = finder.findRequiredView(source, R.id.rdbtnSortPrice, "field 'priceSort'");
            target.priceSort = finder.castView(view, R.id.rdbtnSortPrice, "field 'priceSort'");
            view = finder.findRequiredView(source, R.id.rdbtnSortDuration, "field 'durationSort'");
            target.durationSort = finder.castView(view, R.id.rdbtnSortDuration, "field 'durationSort'");
            view = finder.findRequiredView(source, R.id.lst_flights_results, "field 'intrFlightResultsRountTripList'");
            target.intrFlightResultsRountTripList = finder.castView(view, R.id.lst_flights_results, "field 'intrFlightResultsRountTripList'");
            view = finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'");
            target.filterFAB = finder.castView(view, R.id.filterFAB, "field 'filterFAB'");
            view = finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'");
            target.progressBar = finder.castView(view, R.id.progress_bar_flight, "field 'progressBar'");
            view = finder.findRequiredView(source, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
            target.filghtsFilter = finder.castView(view, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
            view = finder.findRequiredView(source, R.id.ctActionBar, "field 'fragmentToolbar'");
            target.fragmentToolbar = finder.castView(view, R.id.ctActionBar, "field 'fragmentToolbar'");
            view = finder.findRequiredView(source, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
            target.fare_entry_lyt = finder.castView(view, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
            view = finder.findRequiredView(source, R.id.fareTimeTxt, "field 'fareTimeTxt'");
            target.fareTimeTxt = finder.castView(view, R.id.fareTimeTxt, "field 'fareTimeTxt'");
            view = finder.findRequiredView(source, R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
            target.fareUpdateTimeTxt = finder.castView(view, R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
            view = finder.findRequiredView(source, R.id.fare_calendar_fab, "field 'fabView'");
            target.fabView = finder.castView(view, R.id.fare_calendar_fab, "field 'fabView'");

        }
    }

    @Override
    public void unbind(T target) {
        // Same lookup as in bind, but keyed on the one-argument unbind signature. When a patch is
        // applied, the fields below are not nulled.
        Patch patch = HanselCrashReporter.getPatch(InternationalFlightsTwoWayJsonV3ResultsFragment$$ViewBinder.class, "unbind", InternationalFlightsTwoWayJsonV3ResultsFragment.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Nulls every field that bind assigned, so the fragment keeps no references to its
            // views after unbinding. Keep this list in step with the bind list when a binding is
            // added or removed.
            target.timeSort = null;
            target.priceSort = null;
            target.durationSort = null;
            target.intrFlightResultsRountTripList = null;
            target.filterFAB = null;
            target.progressBar = null;
            target.filghtsFilter = null;
            target.fragmentToolbar = null;
            target.fare_entry_lyt = null;
            target.fareTimeTxt = null;
            target.fareUpdateTimeTxt = null;
            target.fabView = null;

        }
    }


}
