/*
 * Binds the one-way results fragment's view fields to views found by resource id, and clears them
 * again, as ButterKnife's ViewBinder for FlightsOneWayJsonV3ResultsFragment. Every method first
 * asks HanselCrashReporter.getPatch for a patch keyed by its name and exact parameter types, and
 * runs that patch instead of its own body when one is returned. The Object overloads required by
 * the interface cast the target to T and pass it to the typed overloads, where bind fills twelve
 * fields and unbind nulls the same twelve. The ids match those in the one-way activity binder,
 * plus ctActionBar for the fragment's own toolbar field.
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
public class FlightsOneWayJsonV3ResultsFragment$$ViewBinder<T extends com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsFragment>
        implements ButterKnife.ViewBinder {

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The Object signature is a separate patch key from the typed overload's, so a patch can
        // take over either entry point alone.
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            // With a patch, neither the cast nor the typed bind runs from here; the patch receives
            // this binder and the original finder, target and source.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The erased cast checks against FlightsOneWayJsonV3ResultsFragment, so a target of
            // another class throws ClassCastException here, before any view lookup.
            bind(finder, (T) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsFragment$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) target);
        }
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsFragment.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            View view;
            // Each pair looks up the view by id, throwing with the quoted label if it is absent,
            // then casts it to the field's type, throwing with the same label on a mismatch. A
            // throw stops binding midway, so fields earlier in this sequence are already set and
            // later ones keep their previous values.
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
            // This is the only binding here that the one-way activity binder lacks, so a layout
            // given to this fragment must contain ctActionBar as well as every id above and below.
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

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(FlightsOneWayJsonV3ResultsFragment$$ViewBinder.class, "unbind", com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsFragment.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Unbind must cover the same twelve fields as bind, fragmentToolbar included; after
            // it, any field read before the next bind is null.
            target.timeSort = null;
            target.priceSort = null;
            target.durationSort = null;
            target.mFlightsResults = null;
            target.progressBar = null;
            target.filghtsFilter = null;
            target.filterFAB = null;
            target.fragmentToolbar = null;
            target.fare_entry_lyt = null;
            target.fareTimeTxt = null;
            target.fareUpdateTimeTxt = null;
            target.fabView = null;
        }
    }
}
