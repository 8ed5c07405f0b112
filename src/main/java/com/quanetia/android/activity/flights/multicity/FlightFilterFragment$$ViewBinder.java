/*
 * Binds the fragment's 26 view fields from its inflated layout, and clears them again. The
 * Object-typed bind and unbind from ButterKnife.ViewBinder cast the target and pass it to the
 * typed overloads, which do the work. Each of the four methods first asks HanselCrashReporter for
 * a patch matching its own name and parameter types. When a patch is returned, the method runs
 * that patch with this object and its arguments and returns without running its own body.
 */
package com.quanetia.android.activity.flights.multicity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightFilterFragment$$ViewBinder<T extends FlightFilterFragment> implements ButterKnife.ViewBinder {

  /**
   * ButterKnife calls this untyped entry point with the fragment as target and its root view as
   * source.
   */
  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // The patch lookup is keyed on the parameter types as well as the name, so this Object-typed
    // bind and the typed overload below can be patched separately.
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment$$ViewBinder.class, "bind",
            ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
              .toPatchJoinPoint());
      return;
    }
    // The cast to T lets this call reach the typed overload, which holds the actual lookups.
    bind(finder, (T) target, source);
  }

  /**
   * Untyped counterpart of unbind; it only casts and delegates, the same way bind does.
   */
  @Override
  public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
              .toPatchJoinPoint());
      return;
    }
    unbind((T) target);
  }

  /**
   * Looks up every view by id under source and stores it on the fragment field with the same name.
   * A field keeps no view from an earlier bind, because each one is simply overwritten.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment$$ViewBinder.class, "bind",
            ButterKnife.Finder.class, FlightFilterFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    View view;
    // findRequiredView fails if the layout has no view with this id. The quoted text names the
    // field, so that error points to the binding that is missing.
    view = finder.findRequiredView(source, R.id.rr_layout_early_mrg, "field 'layoutEarlyMrg'");
    // castView converts the found View to the field's declared type, here RelativeLayout, and
    // reports the same field text if the types do not match.
    target.layoutEarlyMrg = finder.castView(view, R.id.rr_layout_early_mrg, "field 'layoutEarlyMrg'");
    view = finder.findRequiredView(source, R.id.rr_layout_mrg, "field 'layoutMrg'");
    target.layoutMrg = finder.castView(view, R.id.rr_layout_mrg, "field 'layoutMrg'");
    view = finder.findRequiredView(source, R.id.rr_layout_mid_day, "field 'layoutMidDay'");
    target.layoutMidDay = finder.castView(view, R.id.rr_layout_mid_day, "field 'layoutMidDay'");
    view = finder.findRequiredView(source, R.id.rr_layout_evn, "field 'layoutEvn'");
    target.layoutEvn = finder.castView(view, R.id.rr_layout_evn, "field 'layoutEvn'");
    view = finder.findRequiredView(source, R.id.rr_layout_night, "field 'layoutNight'");
    target.layoutNight = finder.castView(view, R.id.rr_layout_night, "field 'layoutNight'");
    // The field name domestocLayoutStops is spelled exactly as the fragment declares it, because
    // the generated code must match the field name character for character.
    view = finder.findRequiredView(source, R.id.layout_dom_stops, "field 'domestocLayoutStops'");
    target.domestocLayoutStops = finder.castView(view, R.id.layout_dom_stops, "field 'domestocLayoutStops'");
    view = finder.findRequiredView(source, R.id.layout_multiairline, "field 'layoutMultiairline'");
    target.layoutMultiairline = finder.castView(view, R.id.layout_multiairline, "field 'layoutMultiairline'");
    view = finder.findRequiredView(source, R.id.layoutFlights, "field 'layoutFlights'");
    target.layoutFlights = finder.castView(view, R.id.layoutFlights, "field 'layoutFlights'");
    view = finder.findRequiredView(source, R.id.dom_nonstop_switch, "field 'nonStopSwitch'");
    target.nonStopSwitch = finder.castView(view, R.id.dom_nonstop_switch, "field 'nonStopSwitch'");
    view = finder.findRequiredView(source, R.id.txtDeptTime, "field 'txtDeptTime'");
    target.txtDeptTime = finder.castView(view, R.id.txtDeptTime, "field 'txtDeptTime'");
    view = finder.findRequiredView(source, R.id.multiairline_switch, "field 'multiAirlineSwitch'");
    target.multiAirlineSwitch = finder.castView(view, R.id.multiairline_switch, "field 'multiAirlineSwitch'");
    view = finder.findRequiredView(source, R.id.radioButtonNonStop, "field 'nonStopCheck'");
    target.nonStopCheck = finder.castView(view, R.id.radioButtonNonStop, "field 'nonStopCheck'");
    view = finder.findRequiredView(source, R.id.radioButtonStopOne, "field 'oneStopCheck'");
    target.oneStopCheck = finder.castView(view, R.id.radioButtonStopOne, "field 'oneStopCheck'");
    view = finder.findRequiredView(source, R.id.radioButtonStopTwo, "field 'twoStopCheck'");
    target.twoStopCheck = finder.castView(view, R.id.radioButtonStopTwo, "field 'twoStopCheck'");
    view = finder.findRequiredView(source, R.id.radioButtonStopThird, "field 'threePlusStopCheck'");
    target.threePlusStopCheck = finder.castView(view, R.id.radioButtonStopThird, "field 'threePlusStopCheck'");
    // The three separator fields are declared as plain View, so the found view is stored without a
    // castView step.
    view = finder.findRequiredView(source, R.id.oneStopSeparator, "field 'oneStopSeparator'");
    target.oneStopSeparator = view;
    view = finder.findRequiredView(source, R.id.twoStopSeparator, "field 'twoStopSeparator'");
    target.twoStopSeparator = view;
    view = finder.findRequiredView(source, R.id.threePlusStopSeparator, "field 'threePlusStopSeparator'");
    target.threePlusStopSeparator = view;
    view = finder.findRequiredView(source, R.id.stopsLayout, "field 'stopsLayout'");
    target.stopsLayout = finder.castView(view, R.id.stopsLayout, "field 'stopsLayout'");
    view = finder.findRequiredView(source, R.id.layout_intl_stops, "field 'intlLayoutStops'");
    target.intlLayoutStops = finder.castView(view, R.id.layout_intl_stops, "field 'intlLayoutStops'");
    view = finder.findRequiredView(source, R.id.no_of_stops_head, "field 'noOfStopsHead'");
    target.noOfStopsHead = finder.castView(view, R.id.no_of_stops_head, "field 'noOfStopsHead'");
    // The five checkboxes bound from here to the end are the ones the fragment presets from the
    // filter's departure values 1 to 5.
    view = finder.findRequiredView(source, R.id.early_mng_ow_rb, "field 'earlyMngOwRb'");
    target.earlyMngOwRb = finder.castView(view, R.id.early_mng_ow_rb, "field 'earlyMngOwRb'");
    view = finder.findRequiredView(source, R.id.morning_ow_rb, "field 'morningOwRb'");
    target.morningOwRb = finder.castView(view, R.id.morning_ow_rb, "field 'morningOwRb'");
    view = finder.findRequiredView(source, R.id.noon_ow_rb, "field 'noonOwRb'");
    target.noonOwRb = finder.castView(view, R.id.noon_ow_rb, "field 'noonOwRb'");
    view = finder.findRequiredView(source, R.id.even_ow_rb, "field 'evenOwRb'");
    target.evenOwRb = finder.castView(view, R.id.even_ow_rb, "field 'evenOwRb'");
    view = finder.findRequiredView(source, R.id.night_ow_rb, "field 'nightOwRb'");
    target.nightOwRb = finder.castView(view, R.id.night_ow_rb, "field 'nightOwRb'");
  }

  /**
   * Sets to null every field that bind assigned, 26 in all, so the fragment stops holding its view
   * hierarchy. Any later use of these fields before the next bind will see null.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(FlightFilterFragment$$ViewBinder.class, "unbind",
            FlightFilterFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
              .toPatchJoinPoint());
      return;
    }
    target.layoutEarlyMrg = null;
    target.layoutMrg = null;
    target.layoutMidDay = null;
    target.layoutEvn = null;
    target.layoutNight = null;
    target.domestocLayoutStops = null;
    target.layoutMultiairline = null;
    target.layoutFlights = null;
    target.nonStopSwitch = null;
    target.txtDeptTime = null;
    target.multiAirlineSwitch = null;
    target.nonStopCheck = null;
    target.oneStopCheck = null;
    target.twoStopCheck = null;
    target.threePlusStopCheck = null;
    target.oneStopSeparator = null;
    target.twoStopSeparator = null;
    target.threePlusStopSeparator = null;
    target.stopsLayout = null;
    target.intlLayoutStops = null;
    target.noOfStopsHead = null;
    target.earlyMngOwRb = null;
    target.morningOwRb = null;
    target.noonOwRb = null;
    target.evenOwRb = null;
    target.nightOwRb = null;
  }
}
