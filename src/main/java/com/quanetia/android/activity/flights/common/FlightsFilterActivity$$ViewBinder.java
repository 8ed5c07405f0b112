/*
 * Connects each annotated view field of a FlightsFilterActivity to the view with the matching
 * resource ID, and later drops those references. bind asks the finder for every required view in
 * source, casts it to the field's declared type and writes it straight onto target; unbind writes
 * null into the same fields. ButterKnife finds this class by its $$ViewBinder suffix when the
 * activity calls ButterKnife.bind(this), so the activity's content layout must already be set at
 * that point. Before doing its own work, each method asks HanselCrashReporter for a patch
 * registered under this class, method name and parameter types, and hands the call to that patch
 * and returns when one exists.
 */
package com.quanetia.android.activity.flights.common;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type bound lets one binder serve FlightsFilterActivity and any subclass. Because bind
 * assigns target's fields directly, every bound field in the activity has to stay non-private, and
 * its declared type must match the view class used in the layout.
 */
@HanselInclude
public class FlightsFilterActivity$$ViewBinder<T extends FlightsFilterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup here is required: findRequiredView throws an exception naming the field when
   * source has no view with that ID, so each ID below must exist in the content layout. The
   * assignments are independent of one another, so their order carries no meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup key uses FlightsFilterActivity.class, the erasure of T, so it matches the
    // signature this method has at run time whatever subclass is being bound.
    Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightsFilterActivity.class, Object.class);
    if (patch != null) {
      // The join point carries this binder as target and the three arguments in declared order, so
      // the patch sees the same finder, activity and source the body would have used.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      // Returning here skips every assignment, so the activity's fields are set only if the patch
      // sets them.
      return;
    }
    // castView casts the found view to the field's declared type and throws, naming the field,
    // when the layout holds a different view class; a type mismatch therefore shows up during
    // binding rather than at first use.
    target.nightRtRb = finder.castView(finder.findRequiredView(source, R.id.night_rt_rb, "field 'nightRtRb'"), R.id.night_rt_rb, "field 'nightRtRb'");
    target.evenRtRb = finder.castView(finder.findRequiredView(source, R.id.even_rt_rb, "field 'evenRtRb'"), R.id.even_rt_rb, "field 'evenRtRb'");
    target.noonRtRb = finder.castView(finder.findRequiredView(source, R.id.noon_rt_rb, "field 'noonRtRb'"), R.id.noon_rt_rb, "field 'noonRtRb'");
    target.morningRtRb = finder.castView(finder.findRequiredView(source, R.id.morning_rt_rb, "field 'morningRtRb'"), R.id.morning_rt_rb, "field 'morningRtRb'");
    target.earlyMngRtRb = finder.castView(finder.findRequiredView(source, R.id.early_mng_rt_rb, "field 'earlyMngRtRb'"), R.id.early_mng_rt_rb, "field 'earlyMngRtRb'");
    target.deptHeading = finder.castView(finder.findRequiredView(source, R.id.deptHeading, "field 'deptHeading'"), R.id.deptHeading, "field 'deptHeading'");
    target.nightOwRb = finder.castView(finder.findRequiredView(source, R.id.night_ow_rb, "field 'nightOwRb'"), R.id.night_ow_rb, "field 'nightOwRb'");
    target.evenOwRb = finder.castView(finder.findRequiredView(source, R.id.even_ow_rb, "field 'evenOwRb'"), R.id.even_ow_rb, "field 'evenOwRb'");
    target.noonOwRb = finder.castView(finder.findRequiredView(source, R.id.noon_ow_rb, "field 'noonOwRb'"), R.id.noon_ow_rb, "field 'noonOwRb'");
    target.morningOwRb = finder.castView(finder.findRequiredView(source, R.id.morning_ow_rb, "field 'morningOwRb'"), R.id.morning_ow_rb, "field 'morningOwRb'");
    target.earlyMngOwRb = finder.castView(finder.findRequiredView(source, R.id.early_mng_ow_rb, "field 'earlyMngOwRb'"), R.id.early_mng_ow_rb, "field 'earlyMngOwRb'");
    target.noOfStopsHead = finder.castView(finder.findRequiredView(source, R.id.no_of_stops_head, "field 'noOfStopsHead'"), R.id.no_of_stops_head, "field 'noOfStopsHead'");
    target.intlLayoutStops = finder.castView(finder.findRequiredView(source, R.id.layout_intl_stops, "field 'intlLayoutStops'"), R.id.layout_intl_stops, "field 'intlLayoutStops'");
    target.stopsLayout = finder.castView(finder.findRequiredView(source, R.id.stopsLayout, "field 'stopsLayout'"), R.id.stopsLayout, "field 'stopsLayout'");
    // The three separators are declared as plain View in the activity, so the found view is
    // assigned without a castView step.
    target.threePlusStopSeparator = finder.findRequiredView(source, R.id.threePlusStopSeparator, "field 'threePlusStopSeparator'");
    target.twoStopSeparator = finder.findRequiredView(source, R.id.twoStopSeparator, "field 'twoStopSeparator'");
    target.oneStopSeparator = finder.findRequiredView(source, R.id.oneStopSeparator, "field 'oneStopSeparator'");
    target.threePlusStopCheck = finder.castView(finder.findRequiredView(source, R.id.radioButtonStopThird, "field 'threePlusStopCheck'"), R.id.radioButtonStopThird, "field 'threePlusStopCheck'");
    target.twoStopCheck = finder.castView(finder.findRequiredView(source, R.id.radioButtonStopTwo, "field 'twoStopCheck'"), R.id.radioButtonStopTwo, "field 'twoStopCheck'");
    target.oneStopCheck = finder.castView(finder.findRequiredView(source, R.id.radioButtonStopOne, "field 'oneStopCheck'"), R.id.radioButtonStopOne, "field 'oneStopCheck'");
    target.nonStopCheck = finder.castView(finder.findRequiredView(source, R.id.radioButtonNonStop, "field 'nonStopCheck'"), R.id.radioButtonNonStop, "field 'nonStopCheck'");
    target.applyBtn = finder.castView(finder.findRequiredView(source, R.id.fliterApplyBtn, "field 'applyBtn'"), R.id.fliterApplyBtn, "field 'applyBtn'");
    target.btnResetFilters = finder.castView(finder.findRequiredView(source, R.id.btnResetFilters, "field 'btnResetFilters'"), R.id.btnResetFilters, "field 'btnResetFilters'");
    target.multiAirlineSwitch = finder.castView(finder.findRequiredView(source, R.id.multiairline_switch, "field 'multiAirlineSwitch'"), R.id.multiairline_switch, "field 'multiAirlineSwitch'");
    target.layoutRtNight = finder.castView(finder.findRequiredView(source, R.id.rr_layout_rt_night, "field 'layoutRtNight'"), R.id.rr_layout_rt_night, "field 'layoutRtNight'");
    target.layoutRtEvn = finder.castView(finder.findRequiredView(source, R.id.rr_layout_rt_evn, "field 'layoutRtEvn'"), R.id.rr_layout_rt_evn, "field 'layoutRtEvn'");
    target.layoutRtMidDay = finder.castView(finder.findRequiredView(source, R.id.rr_layout_rt_mid_day, "field 'layoutRtMidDay'"), R.id.rr_layout_rt_mid_day, "field 'layoutRtMidDay'");
    target.layoutRtMrg = finder.castView(finder.findRequiredView(source, R.id.rr_layout_rt_mrg, "field 'layoutRtMrg'"), R.id.rr_layout_rt_mrg, "field 'layoutRtMrg'");
    target.layoutRtEarlyMrg = finder.castView(finder.findRequiredView(source, R.id.rr_layout_rt_early_mrg, "field 'layoutRtEarlyMrg'"), R.id.rr_layout_rt_early_mrg, "field 'layoutRtEarlyMrg'");
    target.layoutNight = finder.castView(finder.findRequiredView(source, R.id.rr_layout_night, "field 'layoutNight'"), R.id.rr_layout_night, "field 'layoutNight'");
    target.layoutEvn = finder.castView(finder.findRequiredView(source, R.id.rr_layout_evn, "field 'layoutEvn'"), R.id.rr_layout_evn, "field 'layoutEvn'");
    target.layoutMidDay = finder.castView(finder.findRequiredView(source, R.id.rr_layout_mid_day, "field 'layoutMidDay'"), R.id.rr_layout_mid_day, "field 'layoutMidDay'");
    target.layoutMrg = finder.castView(finder.findRequiredView(source, R.id.rr_layout_mrg, "field 'layoutMrg'"), R.id.rr_layout_mrg, "field 'layoutMrg'");
    target.layoutEarlyMrg = finder.castView(finder.findRequiredView(source, R.id.rr_layout_early_mrg, "field 'layoutEarlyMrg'"), R.id.rr_layout_early_mrg, "field 'layoutEarlyMrg'");
    target.txtDeptTime = finder.castView(finder.findRequiredView(source, R.id.txtDeptTime, "field 'txtDeptTime'"), R.id.txtDeptTime, "field 'txtDeptTime'");
    target.nonStopSwitch = finder.castView(finder.findRequiredView(source, R.id.dom_nonstop_switch, "field 'nonStopSwitch'"), R.id.dom_nonstop_switch, "field 'nonStopSwitch'");
    target.returnLayout = finder.castView(finder.findRequiredView(source, R.id.returnLayout, "field 'returnLayout'"), R.id.returnLayout, "field 'returnLayout'");
    target.layoutFlights = finder.castView(finder.findRequiredView(source, R.id.layoutFlights, "field 'layoutFlights'"), R.id.layoutFlights, "field 'layoutFlights'");
    target.layoutMultiairline = finder.castView(finder.findRequiredView(source, R.id.layout_multiairline, "field 'layoutMultiairline'"), R.id.layout_multiairline, "field 'layoutMultiairline'");
    target.domestocLayoutStops = finder.castView(finder.findRequiredView(source, R.id.layout_dom_stops, "field 'domestocLayoutStops'"), R.id.layout_dom_stops, "field 'domestocLayoutStops'");
  }

  /**
   * Clears the same forty fields that bind assigns; a field added to bind needs a matching null
   * here so that no view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    // As in bind, the key names FlightsFilterActivity.class because that is the erased parameter
    // type of unbind.
    Patch patch = HanselCrashReporter.getPatch(FlightsFilterActivity$$ViewBinder.class, "unbind", FlightsFilterActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Nulling drops the activity's references to its views; any activity code that runs after
    // unbinding must expect these fields to be null.
    target.nightRtRb = null;
    target.evenRtRb = null;
    target.noonRtRb = null;
    target.morningRtRb = null;
    target.earlyMngRtRb = null;
    target.deptHeading = null;
    target.nightOwRb = null;
    target.evenOwRb = null;
    target.noonOwRb = null;
    target.morningOwRb = null;
    target.earlyMngOwRb = null;
    target.noOfStopsHead = null;
    target.intlLayoutStops = null;
    target.stopsLayout = null;
    target.threePlusStopSeparator = null;
    target.twoStopSeparator = null;
    target.oneStopSeparator = null;
    target.threePlusStopCheck = null;
    target.twoStopCheck = null;
    target.oneStopCheck = null;
    target.nonStopCheck = null;
    target.applyBtn = null;
    target.btnResetFilters = null;
    target.multiAirlineSwitch = null;
    target.layoutRtNight = null;
    target.layoutRtEvn = null;
    target.layoutRtMidDay = null;
    target.layoutRtMrg = null;
    target.layoutRtEarlyMrg = null;
    target.layoutNight = null;
    target.layoutEvn = null;
    target.layoutMidDay = null;
    target.layoutMrg = null;
    target.layoutEarlyMrg = null;
    target.txtDeptTime = null;
    target.nonStopSwitch = null;
    target.returnLayout = null;
    target.layoutFlights = null;
    target.layoutMultiairline = null;
    target.domestocLayoutStops = null;
  }
}
