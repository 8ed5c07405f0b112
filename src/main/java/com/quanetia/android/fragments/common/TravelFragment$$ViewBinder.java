/*
 * Connects TravelFragment's bottomNavigationBar field to the view with id bottom_navigation_bar,
 * and clears it again on unbind. The untyped bind and unbind entry points cast the target to
 * TravelFragment and forward to the typed overloads, which do the lookup or the clearing. Each
 * method first asks HanselCrashReporter for a patch keyed by class, method name and parameter
 * types. When one is returned, the patch runs and the body is skipped.
 */
package com.quanetia.android.fragments.common;

import android.view.View;

import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class TravelFragment$$ViewBinder<T extends TravelFragment> implements ButterKnife.ViewBinder {
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(TravelFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
    } else {
      // A target that is not a TravelFragment fails this cast with a ClassCastException before any
      // view lookup happens.
      bind(finder,(T)(TravelFragment)target,source);
    }
  }

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(TravelFragment$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      unbind((T)(TravelFragment)target);
    }
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(TravelFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, TravelFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
    } else {
      View view;
      // findRequiredView searches source for the id. The description string names the field in the
      // error ButterKnife raises when the view is missing.
      view = (View) finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
      target.bottomNavigationBar = (BottomNavigationBar) finder.castView(view, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
    }
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(TravelFragment$$ViewBinder.class, "unbind", TravelFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Leaves the field null, so code that checks it, such as TravelFragment.onStart, skips the
      // bar.
      target.bottomNavigationBar = null;
    }
  }
}
