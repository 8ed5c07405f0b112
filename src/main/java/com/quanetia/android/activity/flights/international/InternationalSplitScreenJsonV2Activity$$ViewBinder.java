/*
 * Binds the fifteen annotated views of the international split-screen activity to its fields, and
 * clears them again. bind looks up each view by resource id in the given source and assigns it
 * straight to the matching package-visible field of the target. unbind sets the same fields back
 * to null. Each method first asks HanselCrashReporter for a Patch registered under its own name
 * and parameter types. When one exists, the call is handed to that Patch with the same arguments
 * and the local body does not run.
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
public class InternationalSplitScreenJsonV2Activity$$ViewBinder<T extends InternationalSplitScreenJsonV2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity$$ViewBinder.class, "bind",
        ButterKnife.Finder.class, InternationalSplitScreenJsonV2Activity.class, Object.class);
    if (patch != null) {
  		// The join point carries this binder plus the original arguments in declaration order, so
  		// a Patch receives exactly what the local body would have used.
  		patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
  				patch.getClassForPatch()).setMethod(
  				patch.getMethodForPatch()).setTarget(this)
  				.setArguments(new Object[] {finder,target,source }).toPatchJoinPoint());
  	}else{
    // A single View local is reused: each id is first found untyped, then cast into the field's
    // declared type.
    View view;
    // findRequiredView throws if the id is absent from the inflated layout, and the quoted field
    // description ends up in that error, so a layout that drops any of these ids fails at bind
    // time rather than later.
    view = finder.findRequiredView(source, R.id.list_split_onward, "field 'listOnWard'");
    // castView infers the target type from the field, e.g. ListView for listOnWard; a view of
    // another class at this id makes the cast fail here.
    target.listOnWard = finder.castView(view, R.id.list_split_onward, "field 'listOnWard'");
    view = finder.findRequiredView(source, R.id.list_split_return, "field 'listReturn'");
    target.listReturn = finder.castView(view, R.id.list_split_return, "field 'listReturn'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txtPrice, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.onwardOptions, "field 'onwardOptions'");
    target.onwardOptions = finder.castView(view, R.id.onwardOptions, "field 'onwardOptions'");
    view = finder.findRequiredView(source, R.id.returnOptions, "field 'returnOptions'");
    target.returnOptions = finder.castView(view, R.id.returnOptions, "field 'returnOptions'");
    view = finder.findRequiredView(source, R.id.bookBtnSplitScreen, "field 'bookBtn'");
    target.bookBtn = finder.castView(view, R.id.bookBtnSplitScreen, "field 'bookBtn'");
    view = finder.findRequiredView(source, R.id.departure_time, "field 'departureTime'");
    target.departureTime = finder.castView(view, R.id.departure_time, "field 'departureTime'");
    view = finder.findRequiredView(source, R.id.arrival_time, "field 'arrivalTime'");
    target.arrivalTime = finder.castView(view, R.id.arrival_time, "field 'arrivalTime'");
    view = finder.findRequiredView(source, R.id.flight_duration, "field 'flightDuration'");
    target.flightDuration = finder.castView(view, R.id.flight_duration, "field 'flightDuration'");
    view = finder.findRequiredView(source, R.id.fligh_stops, "field 'flighStops'");
    target.flighStops = finder.castView(view, R.id.fligh_stops, "field 'flighStops'");
    // From here on the ids belong to the return leg's summary row.
    view = finder.findRequiredView(source, R.id.intrDepartureTimeR, "field 'intrDepartureTimeR'");
    target.intrDepartureTimeR = finder.castView(view, R.id.intrDepartureTimeR, "field 'intrDepartureTimeR'");
    view = finder.findRequiredView(source, R.id.intrArrivalTimeR, "field 'intrArrivalTimeR'");
    target.intrArrivalTimeR = finder.castView(view, R.id.intrArrivalTimeR, "field 'intrArrivalTimeR'");
    view = finder.findRequiredView(source, R.id.intrFlighStopsR, "field 'intrFlighStopsR'");
    target.intrFlighStopsR = finder.castView(view, R.id.intrFlighStopsR, "field 'intrFlighStopsR'");
    view = finder.findRequiredView(source, R.id.intrFlightDurationR, "field 'intrFlightDurationR'");
    target.intrFlightDurationR = finder.castView(view, R.id.intrFlightDurationR, "field 'intrFlightDurationR'");
    view = finder.findRequiredView(source, R.id.txtfromToRT, "field 'txtfromToRT'");
    target.txtfromToRT = finder.castView(view, R.id.txtfromToRT, "field 'txtfromToRT'");
  }
  }

  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(InternationalSplitScreenJsonV2Activity$$ViewBinder.class, "unbind",
        InternationalSplitScreenJsonV2Activity.class);
    if (patch != null) {
  		patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(
  				patch.getClassForPatch()).setMethod(
  				patch.getMethodForPatch()).setTarget(this)
  				.setArguments(new Object[] {target }).toPatchJoinPoint());
  	}else{
    // Dropping the references lets the activity stop holding views whose screen has gone away.
    target.listOnWard = null;
    target.listReturn = null;
    target.txtAmount = null;
    target.onwardOptions = null;
    target.returnOptions = null;
    target.bookBtn = null;
    target.departureTime = null;
    target.arrivalTime = null;
    target.flightDuration = null;
    target.flighStops = null;
    target.intrDepartureTimeR = null;
    target.intrArrivalTimeR = null;
    target.intrFlighStopsR = null;
    target.intrFlightDurationR = null;
    target.txtfromToRT = null;
  }
  }
}
