/*
 * Connects the schedule activity's view fields to the views in its layout, and clears them again.
 * bind looks up each resource id in source, casts the view and stores it on the target. unbind
 * sets the same ten fields back to null. Each method first asks HanselCrashReporter for a patch
 * registered under its name and parameter types; if one exists, it runs in place of the body and
 * the body is skipped.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssScheduleActivity$$ViewBinder<T extends LclFtnssScheduleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so all ten ids must already be present in source. The
   * quoted field name travels with each lookup and castView, so a failure names the field it was
   * filling.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The patch is keyed by this class, the method name and its parameter types, so renaming bind
    // or changing its parameters changes which patch matches.
    Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity$$ViewBinder.class, "bind",
            ButterKnife.Finder.class, LclFtnssScheduleActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this)
              .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    // castView returns the found View as the field's declared type. For example, toolbar receives
    // a Toolbar and scheduleRecyclerView receives a RecyclerView.
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.ctActionBar, "field 'toolbar'"), R.id.ctActionBar, "field 'toolbar'");
    target.dateFilter = finder.castView((View) finder.findRequiredView(source, R.id.dateFilter, "field 'dateFilter'"), R.id.dateFilter, "field 'dateFilter'");
    target.actFilter = finder.castView((View) finder.findRequiredView(source, R.id.actFilter, "field 'actFilter'"), R.id.actFilter, "field 'actFilter'");
    target.locFilter = finder.castView((View) finder.findRequiredView(source, R.id.locFilter, "field 'locFilter'"), R.id.locFilter, "field 'locFilter'");
    target.scheduleRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.scheduleRecyclerView, "field 'scheduleRecyclerView'"), R.id.scheduleRecyclerView, "field 'scheduleRecyclerView'");
    target.get_location_button = finder.castView((View) finder.findRequiredView(source, R.id.get_location_button, "field 'get_location_button'"), R.id.get_location_button, "field 'get_location_button'");
    target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    target.localitySearchLayout = finder.castView((View) finder.findRequiredView(source, R.id.localitySearchLayout, "field 'localitySearchLayout'"), R.id.localitySearchLayout, "field 'localitySearchLayout'");
    target.filter_gym_edittext = finder.castView((View) finder.findRequiredView(source, R.id.filter_gym_edittext, "field 'filter_gym_edittext'"), R.id.filter_gym_edittext, "field 'filter_gym_edittext'");
    target.errorMessage = finder.castView((View) finder.findRequiredView(source, R.id.errorMessage, "field 'errorMessage'"), R.id.errorMessage, "field 'errorMessage'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleActivity$$ViewBinder.class, "unbind",
            LclFtnssScheduleActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
              .toPatchJoinPoint());
      return;
    }
    // Nulls exactly the fields that bind filled, so the activity holds no view references after
    // unbind. A field added to bind needs a matching line here.
    target.toolbar = null;
    target.dateFilter = null;
    target.actFilter = null;
    target.locFilter = null;
    target.scheduleRecyclerView = null;
    target.get_location_button = null;
    target.container = null;
    target.localitySearchLayout = null;
    target.filter_gym_edittext = null;
    target.errorMessage = null;
  }
}
