/*
 * Binds the eight annotated view fields of the confirmation activity to views looked up by id, and
 * clears them again on unbind. Each method first asks HanselCrashReporter for a patch registered
 * under its class, name and parameter types. If one is found, the patch is applied with this
 * binder and the call's arguments, and the body is skipped. Otherwise the ButterKnife Finder
 * lookups run. bind needs a source whose layout already holds every listed id, and unbind leaves
 * all eight fields null.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssConfirmationActivity$$ViewBinder<T extends com.quanetia.android.local.fitness.activity.LclFtnssConfirmationActivity> implements ButterKnife.ViewBinder<T> {
  
  
  /**
   * Each field is filled in two steps: findRequiredView locates the view by id in source, and
   * castView converts it to the field's declared type. The quoted text names the field in the
   * error raised when a required view is absent.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch __hansel_patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssConfirmationActivity.class, Object.class);
    if (__hansel_patch != null) {
        // The patch receives finder, target and source in parameter order, and nothing after it
        // runs.
        __hansel_patch.apply(
            new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hansel_patch.getClassForPatch()).setMethod(__hansel_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint()
      );
    } 
    else {
        // One View variable is reused for every lookup. Each found view is cast and stored in its
        // field before the next lookup overwrites the variable.
        View view;
        view = finder.findRequiredView(source, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
        target.lcl_ftnss_pass_container = finder.castView(view, R.id.lcl_ftnss_pass_container, "field 'lcl_ftnss_pass_container'");
        view = finder.findRequiredView(source, R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'");
        target.lcl_ftnss_close_details = finder.castView(view, R.id.lcl_ftnss_close_details, "field 'lcl_ftnss_close_details'");
        view = finder.findRequiredView(source, R.id.bookedPassDetails, "field 'bookedPassDetails'");
        target.bookedPassDetails = finder.castView(view, R.id.bookedPassDetails, "field 'bookedPassDetails'");
        view = finder.findRequiredView(source, R.id.bookedPassName, "field 'bookedPassName'");
        target.bookedPassName = finder.castView(view, R.id.bookedPassName, "field 'bookedPassName'");
        view = finder.findRequiredView(source, R.id.bookedPassType, "field 'bookedPassType'");
        target.bookedPassType = finder.castView(view, R.id.bookedPassType, "field 'bookedPassType'");
        view = finder.findRequiredView(source, R.id.bookedPassId, "field 'bookedPassId'");
        target.bookedPassId = finder.castView(view, R.id.bookedPassId, "field 'bookedPassId'");
        view = finder.findRequiredView(source, R.id.bookedPriceText, "field 'bookedPriceText'");
        target.bookedPriceText = finder.castView(view, R.id.bookedPriceText, "field 'bookedPriceText'");
        view = finder.findRequiredView(source, R.id.lcl_ftnss_schedule_pass, "field 'lcl_ftnss_schedule_pass'");
        target.lcl_ftnss_schedule_pass = finder.castView(view, R.id.lcl_ftnss_schedule_pass, "field 'lcl_ftnss_schedule_pass'");
    }
  }

  
  /**
   * Nulls the same eight fields that bind set, so the activity no longer holds references to its
   * views. The patch check works the same way as in bind.
   */
  public void unbind(T target) {
    Patch __hansel_patch = HanselCrashReporter.getPatch(LclFtnssConfirmationActivity$$ViewBinder.class, "unbind", LclFtnssConfirmationActivity.class);
    if (__hansel_patch != null) {
        __hansel_patch.apply(
            new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hansel_patch.getClassForPatch()).setMethod(__hansel_patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint()
      );
    } 
    else {
        target.lcl_ftnss_pass_container = null;
        target.lcl_ftnss_close_details = null;
        target.bookedPassDetails = null;
        target.bookedPassName = null;
        target.bookedPassType = null;
        target.bookedPassId = null;
        target.bookedPriceText = null;
        target.lcl_ftnss_schedule_pass = null;
    }
  }
}
