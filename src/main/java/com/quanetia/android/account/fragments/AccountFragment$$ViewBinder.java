/*
 * Connects AccountFragment's four view fields to views in its inflated layout, and later
 * disconnects them. bind looks up each view by resource id through the ButterKnife Finder, casts
 * it to the field's declared type and stores it in the target. unbind sets the same four fields
 * back to null. Both methods first ask HanselCrashReporter for a patch registered for themselves;
 * if one exists, they pass their arguments to it and skip their own body.
 */
package com.quanetia.android.account.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class AccountFragment$$ViewBinder<T extends com.quanetia.android.account.fragments.AccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The lookup key is this class, the method name and the exact parameter types, so the key must
    // match this signature for a patch to be found.
    Patch patch = HanselCrashReporter.getPatch(AccountFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, AccountFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[]{ finder, target, source })
                .toPatchJoinPoint());
    } else {
      View view;
      // findRequiredView raises an error quoting the field description if source has no view with
      // this id, so a layout without any one of these ids fails here.
      view = finder.findRequiredView(source, R.id.aaf_parent, "field 'linearParent'");
      // castView converts the found view to the type of the field being assigned, so a layout view
      // of a different class fails at this step.
      target.linearParent = finder.castView(view, R.id.aaf_parent, "field 'linearParent'");
      view = finder.findRequiredView(source, R.id.trips_signin, "field 'tripsSignIn'");
      target.tripsSignIn = finder.castView(view, R.id.trips_signin, "field 'tripsSignIn'");
      view = finder.findRequiredView(source, R.id.unsignAccoutn, "field 'unSignAccountLayout'");
      target.unSignAccountLayout = finder.castView(view, R.id.unsignAccoutn, "field 'unSignAccountLayout'");
      view = finder.findRequiredView(source, R.id.txtAllBookedTrips, "field 'txtAllBookedTrips'");
      target.txtAllBookedTrips = finder.castView(view, R.id.txtAllBookedTrips, "field 'txtAllBookedTrips'");
    }
  }

  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(AccountFragment$$ViewBinder.class, "unbind", AccountFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[]{ target }).toPatchJoinPoint());
    } else {

      // Once these are cleared, the fragment keeps no reference to views from the layout being
      // released; any later use of these fields would meet null.
      target.linearParent = null;
      target.tripsSignIn = null;
      target.unSignAccountLayout = null;
      target.txtAllBookedTrips = null;
    }
  }
}
