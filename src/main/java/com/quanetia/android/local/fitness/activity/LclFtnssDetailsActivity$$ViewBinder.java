/*
 * Connects the views of LclFtnssDetailsActivity's layout to its fields and clears them again, as
 * ButterKnife's binder for that class. The two Object-typed methods are the ButterKnife.ViewBinder
 * entry points, and each casts the target and forwards to the typed overload. Every method first
 * asks HanselCrashReporter for a patch keyed by class, method name and parameter types. When one
 * comes back, the method runs the patch with the same arguments and returns without running its
 * own body. Binding fills nine fields, and unbinding sets the same nine back to null.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssDetailsActivity$$ViewBinder<T extends LclFtnssDetailsActivity> implements ButterKnife.ViewBinder {
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
      // The patch lookup names the Object overload's parameter types, so a patch found here
      // replaces the whole bind, including the typed overload it would otherwise call.
      Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity$$ViewBinder.class, "bind" , ButterKnife.Finder.class ,  Object.class, Object.class);if (patch != null) {Object[] args = new Object[] { finder, target, source };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
    // The cast to LclFtnssDetailsActivity is checked at runtime, so a target of any other type
    // throws ClassCastException here, before any field is written.
    bind(finder, (T) (LclFtnssDetailsActivity) target, source);
  }

  @Override public void unbind(Object target) {
      Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity$$ViewBinder.class, "unbind" , Object.class);if (patch != null) {Object[] args = new Object[] { target };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
    unbind((T) (LclFtnssDetailsActivity) target);
  }

  /**
   * Each pair looks a view up by id in source, then casts it to the field's type. ButterKnife puts
   * the quoted text in the error it raises when the id is missing or the view has another type.
   * Views are looked up in the order the fields are declared.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source) {Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity$$ViewBinder.class, "bind" , ButterKnife.Finder.class ,  LclFtnssDetailsActivity.class, Object.class);if (patch != null) {Object[] args = new Object[] { finder, target, source };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
    View view;
    view = finder.findRequiredView(source, R.id.pass, "field 'pass'");
    target.pass = (RelativeLayout) finder.castView(view, R.id.pass, "field 'pass'");
    view = finder.findRequiredView(source, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
    target.lcl_ftnss_pass_container = (ImageView) finder.castView(view, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
    view = finder.findRequiredView(source, R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'");
    target.lcl_ftnss_close_details = (ImageButton) finder.castView(view, R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'");
    view = finder.findRequiredView(source, R.id.passDuration, "field 'passDuration'");
    target.passDuration = (CTTextView) finder.castView(view, R.id.passDuration, "field 'passDuration'");
    view = finder.findRequiredView(source, R.id.passWorkouts, "field 'passWorkouts'");
    target.passWorkouts = (CTTextView) finder.castView(view, R.id.passWorkouts, "field 'passWorkouts'");
    view = finder.findRequiredView(source, R.id.passPrice, "field 'passPrice'");
    target.passPrice = (TextView) finder.castView(view, R.id.passPrice, "field 'passPrice'");
    view = finder.findRequiredView(source, R.id.thisIsOnUs, "field 'thisIsOnUs'");
    target.thisIsOnUs = (TextView) finder.castView(view, R.id.thisIsOnUs, "field 'thisIsOnUs'");
    view = finder.findRequiredView(source, R.id.lcl_ftnss_buy_pass, "field 'lcl_ftnss_buy_pass'");
    target.lcl_ftnss_buy_pass = (Button) finder.castView(view, R.id.lcl_ftnss_buy_pass, "field 'lcl_ftnss_buy_pass'");
    view = finder.findRequiredView(source, R.id.fitternityBrandImage, "field 'fitternityBrandImage'");
    target.fitternityBrandImage = (ImageView) finder.castView(view, R.id.fitternityBrandImage, "field 'fitternityBrandImage'");
  }

  /**
   * Clears the same nine fields that bind set, so the activity holds no view references after
   * unbinding, and reading any of them afterwards gives null.
   */
  public void unbind(T target) {Patch patch = HanselCrashReporter.getPatch(LclFtnssDetailsActivity$$ViewBinder.class, "unbind" , LclFtnssDetailsActivity.class);if (patch != null) {Object[] args = new Object[] { target };patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());return ;}
    target.pass = null;
    target.lcl_ftnss_pass_container = null;
    target.lcl_ftnss_close_details = null;
    target.passDuration = null;
    target.passWorkouts = null;
    target.passPrice = null;
    target.thisIsOnUs = null;
    target.lcl_ftnss_buy_pass = null;
    target.fitternityBrandImage = null;
  }
}
