/*
 * Binds the seven view fields of the schedule first-run activity to views in its layout, and
 * clears them again. The untyped bind and unbind overrides from ButterKnife.ViewBinder cast the
 * target and pass it to the typed overloads. Each of the four methods first asks
 * HanselCrashReporter for a patch keyed by this class, the method name and the parameter types. If
 * one is found, it applies the patch with the same arguments and skips its own body. Bind must run
 * before the activity reads those fields, and unbind leaves them all null.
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
public class LclFtnssScheduleFirstRunActivity$$ViewBinder<T extends LclFtnssScheduleFirstRunActivity> implements ButterKnife.ViewBinder {

  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // The key lists Object.class for the target, which keeps this override apart from the typed
    // overload, whose key uses the activity class.
    Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    // The cast throws ClassCastException if target is not the activity; the call then resolves to
    // the typed overload below.
    bind(finder, (T) (LclFtnssScheduleFirstRunActivity) target, source);
  }


  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    }
    unbind((T) (LclFtnssScheduleFirstRunActivity) target);
  }


  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssScheduleFirstRunActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }

    View view;
    // Each pair is lookup then cast: findRequiredView fails with the quoted field name when the id
    // is missing instead of returning null, and castView converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.back_button, "field 'back_button'");
    target.back_button = finder.castView(view, R.id.back_button, "field 'back_button'");
    view = finder.findRequiredView(source, R.id.firstLine, "field 'firstLine'");
    target.firstLine = finder.castView(view, R.id.firstLine, "field 'firstLine'");
    view = finder.findRequiredView(source, R.id.secondItem, "field 'secondItem'");
    target.secondItem = finder.castView(view, R.id.secondItem, "field 'secondItem'");
    view = finder.findRequiredView(source, R.id.dateFilter, "field 'dateFilter'");
    target.dateFilter = finder.castView(view, R.id.dateFilter, "field 'dateFilter'");
    view = finder.findRequiredView(source, R.id.catFilter, "field 'catFilter'");
    target.catFilter = finder.castView(view, R.id.catFilter, "field 'catFilter'");
    view = finder.findRequiredView(source, R.id.locFilter, "field 'locFilter'");
    target.locFilter = finder.castView(view, R.id.locFilter, "field 'locFilter'");
    view = finder.findRequiredView(source, R.id.showResults, "field 'showResults'");
    target.showResults = finder.castView(view, R.id.showResults, "field 'showResults'");
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssScheduleFirstRunActivity$$ViewBinder.class, "unbind", LclFtnssScheduleFirstRunActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    }

    // After this, any use of these fields by the activity throws NullPointerException until it
    // binds again.
    target.back_button = null;
    target.firstLine = null;
    target.secondItem = null;
    target.dateFilter = null;
    target.catFilter = null;
    target.locFilter = null;
    target.showResults = null;
  }

}
