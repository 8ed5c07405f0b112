/*
 * Attaches the one-way international results fragment to its layout. bind resolves twelve views
 * from the source by resource ID and assigns them to the target's fields, and unbind sets the same
 * twelve fields back to null. Both methods ask the crash reporter for a patch first and, if one is
 * returned, run it instead of their own body. Several field names differ from their resource IDs,
 * so renaming either means editing both the lookup and the quoted description here.
 */
package com.quanetia.android.activity.flights.international;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class InternationalFlightsOneWayJsonV3ResultsFragment$$ViewBinder<T extends InternationalFlightsOneWayJsonV3ResultsFragment> implements ViewBinder<T> {
  /**
   * Lookups run in a fixed order, and the first missing or wrongly typed view throws, leaving
   * every later field unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // The patch is matched by method name and the three parameter classes, so it must be
    // registered with this exact signature.
    Patch patch = HanselCrashReporter.getPatch(InternationalFlightsOneWayJsonV3ResultsFragment$$ViewBinder.class, "bind", Finder.class, InternationalFlightsOneWayJsonV3ResultsFragment.class, Object.class);
     if (patch != null) { 
       patch.apply(new PatchJoinPointBuilder()
       .setClassOfMethod(patch.getClassForPatch())
       .setMethod(patch.getMethodForPatch())
       .setTarget(this)
       .setArguments(new Object[]{ finder, target, source })
       .toPatchJoinPoint());
    } else {
    View view;
    // The results list lives under lst_flights_results while the field is intrFlightResults; the
    // quoted text names the field, so a failure reports the field rather than the ID.
    view = finder.findRequiredView(source, R.id.lst_flights_results, "field 'intrFlightResults'");
    target.intrFlightResults = finder.castView(view, R.id.lst_flights_results, "field 'intrFlightResults'");
    // The three sort radio buttons for time, price and duration are bound one after another in
    // that order.
    view = finder.findRequiredView(source, R.id.rdbtnSortTime, "field 'timeSort'");
    target.timeSort = finder.castView(view, R.id.rdbtnSortTime, "field 'timeSort'");
    view = finder.findRequiredView(source, R.id.rdbtnSortPrice, "field 'priceSort'");
    target.priceSort = finder.castView(view, R.id.rdbtnSortPrice, "field 'priceSort'");
    view = finder.findRequiredView(source, R.id.rdbtnSortDuration, "field 'durationSort'");
    target.durationSort = finder.castView(view, R.id.rdbtnSortDuration, "field 'durationSort'");
    view = finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'");
    target.filterFAB = finder.castView(view, R.id.filterFAB, "field 'filterFAB'");
    view = finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_flight, "field 'progressBar'");
    // The field is spelled filghtsFilter and must be referenced with that spelling.
    view = finder.findRequiredView(source, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
    target.filghtsFilter = finder.castView(view, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
    // The fragment's toolbar field is filled from the ctActionBar view.
    view = finder.findRequiredView(source, R.id.ctActionBar, "field 'fragmentToolbar'");
    target.fragmentToolbar = finder.castView(view, R.id.ctActionBar, "field 'fragmentToolbar'");
    view = finder.findRequiredView(source, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
    target.fare_entry_lyt = finder.castView(view, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
    view = finder.findRequiredView(source, R.id.fareTimeTxt, "field 'fareTimeTxt'");
    target.fareTimeTxt = finder.castView(view, R.id.fareTimeTxt, "field 'fareTimeTxt'");
    // The view under lowestFareText is stored in fareUpdateTimeTxt, not in a field named after the
    // ID.
    view = finder.findRequiredView(source, R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
    target.fareUpdateTimeTxt = finder.castView(view, R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
    view = finder.findRequiredView(source, R.id.fare_calendar_fab, "field 'fabView'");
    target.fabView = finder.castView(view, R.id.fare_calendar_fab, "field 'fabView'");
    }
  }

  /**
   * Clears all twelve fields set in bind, in the same order, so the fragment keeps no references
   * to the views bound there.
   */
  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(InternationalFlightsOneWayJsonV3ResultsFragment$$ViewBinder.class, "unbind", InternationalFlightsOneWayJsonV3ResultsFragment.class);
     if (patch != null) { 
       patch.apply(new PatchJoinPointBuilder()
       .setClassOfMethod(patch.getClassForPatch())
       .setMethod(patch.getMethodForPatch())
       .setTarget(this)
       .setArguments(new Object[]{ target })
       .toPatchJoinPoint());
    } else {
    target.intrFlightResults = null;
    target.timeSort = null;
    target.priceSort = null;
    target.durationSort = null;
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
