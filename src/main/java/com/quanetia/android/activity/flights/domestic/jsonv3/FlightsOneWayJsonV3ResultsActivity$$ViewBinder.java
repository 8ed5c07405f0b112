/*
 * Binds the one-way results activity's view fields to views found by resource id, and clears them
 * again, as ButterKnife's ViewBinder for FlightsOneWayJsonV3ResultsActivity. Each of the four
 * methods first asks HanselCrashReporter.getPatch for a patch matching its own name and exact
 * parameter types, and if one comes back it runs that patch in place of its own body. The Object
 * overloads that the interface requires cast the target to T and hand off to the typed overloads,
 * which do the work: bind fills eleven fields and unbind nulls the same eleven. bind must run
 * before any of these fields is read, and after unbind a read without a new bind gives a
 * NullPointerException.
 */
package com.quanetia.android.activity.flights.domestic.jsonv3;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightsOneWayJsonV3ResultsActivity$$ViewBinder<T extends com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsActivity>
        implements ButterKnife.ViewBinder {

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key is the class, the method name and the exact parameter list, so this
        // Object overload and the typed overload below are looked up separately; with no patch
        // here, control still reaches the typed overload's own check.
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            // A returned patch replaces the whole body: it gets this binder as its target and the
            // same three arguments, and the typed bind below is not called from here.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // T is bounded by FlightsOneWayJsonV3ResultsActivity, so this cast checks against that
            // class, and any other target fails with ClassCastException before a single view is
            // looked up.
            bind(finder, (T) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) target);
        }
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            View view;
            // findRequiredView throws if source holds no view with this id, and castView throws if
            // the view does not fit the field's type; either error message shows the quoted label.
            // Fields set before a failing lookup keep their new views, and the ones after it are
            // left unchanged.
            view = finder.findRequiredView(source, R.id.rdbtnSortTime, "field 'timeSort'");
            target.timeSort = finder.castView(view, R.id.rdbtnSortTime, "field 'timeSort'");
            view = finder.findRequiredView(source, R.id.rdbtnSortPrice, "field 'priceSort'");
            target.priceSort = finder.castView(view, R.id.rdbtnSortPrice, "field 'priceSort'");
            view = finder.findRequiredView(source, R.id.rdbtnSortDuration, "field 'durationSort'");
            target.durationSort = finder.castView(view, R.id.rdbtnSortDuration, "field 'durationSort'");
            view = finder.findRequiredView(source, R.id.lst_flights_results, "field 'mFlightsResults'");
            target.mFlightsResults = finder.castView(view, R.id.lst_flights_results, "field 'mFlightsResults'");
            view = finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'");
            target.progressBar = finder.castView(view, R.id.progress_bar_flight, "field 'progressBar'");
            view = finder.findRequiredView(source, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
            target.filghtsFilter = finder.castView(view, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
            view = finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'");
            target.filterFAB = finder.castView(view, R.id.filterFAB, "field 'filterFAB'");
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

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsActivity$$ViewBinder.class, "unbind", com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Nulling each field drops the activity's hold on its views; the list must match the
            // fields that bind sets, or a field left out keeps its old view after unbind.
            target.timeSort = null;
            target.priceSort = null;
            target.durationSort = null;
            target.mFlightsResults = null;
            target.progressBar = null;
            target.filghtsFilter = null;
            target.filterFAB = null;
            target.fare_entry_lyt = null;
            target.fareTimeTxt = null;
            target.fareUpdateTimeTxt = null;
            target.fabView = null;
        }
    }
}
