/*
 * Wires the views of InternationalFlightsOnewayJsonV2ResultsActivity's layout into its fields and
 * clears them again, as a ButterKnife ViewBinder. bind looks up eleven fixed resource ids in
 * source, so the layout holding those ids must already be inflated when it runs. unbind nulls the
 * same eleven fields. Both methods first ask HanselCrashReporter for a registered patch. When one
 * exists, they hand the call and its arguments to the patch instead of running their own body.
 */
package com.quanetia.android.activity.flights.international;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.component.animations.animateonscroll.ScrollAnimatable;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class InternationalFlightsOnewayJsonV2ResultsActivity$$ViewBinder<T extends InternationalFlightsOnewayJsonV2ResultsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error naming the quoted field when the
   * id is absent. castView fails the same way when the view has another type. So a layout change
   * that drops or retypes one of these ids breaks here at bind time rather than later.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(InternationalFlightsOnewayJsonV2ResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, InternationalFlightsOnewayJsonV2ResultsActivity.class, Object.class);
    // A non-null patch replaces the whole binding, so in that case this class sets none of the
    // fields below.
    if(patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      target.intrFlightResults = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lst_flights_results, "field 'intrFlightResults'"), R.id.lst_flights_results, "field 'intrFlightResults'");
      target.timeSort = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rdbtnSortTime, "field 'timeSort'"), R.id.rdbtnSortTime, "field 'timeSort'");
      target.priceSort = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rdbtnSortPrice, "field 'priceSort'"), R.id.rdbtnSortPrice, "field 'priceSort'");
      target.durationSort = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rdbtnSortDuration, "field 'durationSort'"), R.id.rdbtnSortDuration, "field 'durationSort'");
      target.filterFAB = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.filterFAB, "field 'filterFAB'"), R.id.filterFAB, "field 'filterFAB'");
      target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar_flight, "field 'progressBar'"), R.id.progress_bar_flight, "field 'progressBar'");
      target.filghtsFilter = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.flights_srp_filter_lyt, "field 'filghtsFilter'"), R.id.flights_srp_filter_lyt, "field 'filghtsFilter'");
      // The view is cast to the project's ScrollAnimatable type, so the layout element with this
      // id must be of that type.
      target.fare_entry_lyt = (ScrollAnimatable) finder.castView((View) finder.findRequiredView(source, R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'"), R.id.fare_calendar_lyt_entry, "field 'fare_entry_lyt'");
      target.fareTimeTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fareTimeTxt, "field 'fareTimeTxt'"), R.id.fareTimeTxt, "field 'fareTimeTxt'");
      // Field and id names differ here: fareUpdateTimeTxt is filled from lowestFareText, so
      // searching by either name alone misses the other.
      target.fareUpdateTimeTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lowestFareText, "field 'fareUpdateTimeTxt'"), R.id.lowestFareText, "field 'fareUpdateTimeTxt'");
      target.fabView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fare_calendar_fab, "field 'fabView'"), R.id.fare_calendar_fab, "field 'fabView'");
    }
  }

  /**
   * Nulls every field bind sets, in the same order, so the activity holds no views after
   * unbinding. A field added to bind needs a matching line here. A registered patch runs instead,
   * as in bind.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(InternationalFlightsOnewayJsonV2ResultsActivity$$ViewBinder.class, "unbind", InternationalFlightsOnewayJsonV2ResultsActivity.class);
    if(patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      target.intrFlightResults = null;
      target.timeSort = null;
      target.priceSort = null;
      target.durationSort = null;
      target.filterFAB = null;
      target.progressBar = null;
      target.filghtsFilter = null;
      target.fare_entry_lyt = null;
      target.fareTimeTxt = null;
      target.fareUpdateTimeTxt = null;
      target.fabView = null;
    }
  }
}
