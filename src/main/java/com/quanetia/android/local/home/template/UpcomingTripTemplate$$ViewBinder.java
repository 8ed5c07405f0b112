/*
 * Binds the views of UpcomingTripTemplate through ButterKnife and clears them again. Each method
 * first asks HanselCrashReporter for a Patch registered under its own name and parameter types.
 * When one is returned, the call is handed to patch.apply with this binder and the original
 * arguments, and the local body is skipped. Otherwise the Object-typed bind and unbind cast the
 * target to T and pass it to the typed overloads. Those overloads write or null the template's
 * package-private view fields directly, so this class must share the template's package and field
 * names.
 */
package com.quanetia.android.local.home.template;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class UpcomingTripTemplate$$ViewBinder<T extends UpcomingTripTemplate> implements ButterKnife.ViewBinder {
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // The Class array must match this overload's exact parameter types, since that is what keeps
    // its lookup apart from the typed bind below, which also uses the name "bind".
    Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, Object.class, Object.class });
    if (patch != null) {
      Object[] arguments = new Object[3];
      arguments[0] = finder;arguments[1] = target;arguments[2] = source;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments)
          .toPatchJoinPoint());
      return;
    }

    // T's bound is UpcomingTripTemplate, so a target of any other type fails with
    // ClassCastException when it reaches the typed overload.
    bind(finder,(T) target,source);
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, UpcomingTripTemplate.class, Object.class });
    if (patch != null) {
      Object[] arguments1 = new Object[3];
      arguments1[0] = finder;arguments1[1] = target;arguments1[2] = source;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments1)
          .toPatchJoinPoint());
      return;
    }

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted field text goes
    // into that error. castView then casts the found view to the field's declared type, TextView
    // here.
    view = finder.findRequiredView(source, R.id.trip_name, "field 'tripName'");
    target.tripName = finder.castView(view, R.id.trip_name, "field 'tripName'");
    view = finder.findRequiredView(source, R.id.travellers, "field 'travellers'");
    target.travellers = finder.castView(view, R.id.travellers, "field 'travellers'");
    view = finder.findRequiredView(source, R.id.travel_day, "field 'travelDay'");
    target.travelDay = finder.castView(view, R.id.travel_day, "field 'travelDay'");
    view = finder.findRequiredView(source, R.id.travel_date, "field 'travelDate'");
    target.travelDate = finder.castView(view, R.id.travel_date, "field 'travelDate'");
    view = finder.findRequiredView(source, R.id.travel_month, "field 'travelMonth'");
    target.travelMonth = finder.castView(view, R.id.travel_month, "field 'travelMonth'");
    // lytMonth is a RelativeLayout field, so castView casts to that type here, unlike the
    // TextViews above.
    view = finder.findRequiredView(source, R.id.lytMonth, "field 'lytMonth'");
    target.lytMonth = finder.castView(view, R.id.lytMonth, "field 'lytMonth'");
    // seeAllTripsLyt is declared as a plain View, so the found view is stored without castView.
    target.seeAllTripsLyt = finder.findRequiredView(source, R.id.seeAllTripsLyt, "field 'seeAllTripsLyt'");
  }

  @Override public void unbind(Object _target) {
    Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate$$ViewBinder.class, "unbind", new Class[] { Object.class });
    if (patch != null) {
      Object[] arguments2 = new Object[1];
      arguments2[0] = _target;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments2)
          .toPatchJoinPoint());
      return;
    }

    unbind((T) _target);
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(UpcomingTripTemplate$$ViewBinder.class, "unbind", new Class[] { UpcomingTripTemplate.class });
    if (patch != null) {
      Object[] arguments3 = new Object[1];
      arguments3[0] = target;
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this)
          .setArguments(arguments3)
          .toPatchJoinPoint());
      return;
    }

    // Every bound field is nulled so the template no longer holds the views. A template unbound
    // here must be bound again before drawUI touches these fields.
    target.tripName = null;
    target.travellers = null;
    target.travelDay = null;
    target.travelDate = null;
    target.travelMonth = null;
    target.lytMonth = null;
    target.seeAllTripsLyt = null;
  }
}
