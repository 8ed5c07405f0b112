/*
 * Connects the five annotated view fields of SettingsHomeFragment to views in an inflated layout,
 * and later clears them. The interface methods take plain Objects, cast the target to T and hand
 * off to the typed overloads, which do the actual work. Each method first asks HanselCrashReporter
 * for a patch under its own name and parameter types. When one is found, it is applied to this
 * instance with the same arguments and the normal body is skipped.
 */
package com.quanetia.android.activity.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SettingsHomeFragment$$ViewBinder<T extends SettingsHomeFragment> implements ButterKnife.ViewBinder {
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    // The key lists Object parameter types, so it differs from the typed overload's key, which
    // names SettingsHomeFragment.
    Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    // The unchecked cast lets the typed overload assign the fragment's package-visible fields
    // directly.
    bind(finder, (T)target, source);
  }
  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    }
    unbind((T)target);
  }
  
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, SettingsHomeFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    // Each lookup takes the required-view path, so a layout missing one of these ids stops binding
    // with an error built from the "field '…'" description. castView then casts to the field's
    // declared type and reports a mismatch with the same text.
    target.notificationSettingLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.notificationSettingLyt, "field 'notificationSettingLyt'"), R.id.notificationSettingLyt, "field 'notificationSettingLyt'");
    target.signLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.signLyt, "field 'signLyt'"), R.id.signLyt, "field 'signLyt'");
    target.fareAlertRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.fareAlertRecyclerView, "field 'fareAlertRecyclerView'"), R.id.fareAlertRecyclerView, "field 'fareAlertRecyclerView'");
    target.lytInAppWhole = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lytInAppWhole, "field 'lytInAppWhole'"), R.id.lytInAppWhole, "field 'lytInAppWhole'");
    target.lytFareAlert = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lytFareAlert, "field 'lytFareAlert'"), R.id.lytFareAlert, "field 'lytFareAlert'");
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(SettingsHomeFragment$$ViewBinder.class, "unbind", SettingsHomeFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return;
    }
    // Once this runs, each field reads null until the next bind, so code that touches these views
    // must run between the two calls.
    target.notificationSettingLyt = null;
    target.signLyt = null;
    target.fareAlertRecyclerView = null;
    target.lytInAppWhole = null;
    target.lytFareAlert = null;
  }
}
