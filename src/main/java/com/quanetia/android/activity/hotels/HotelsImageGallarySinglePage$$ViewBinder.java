/*
 * Binds and unbinds the two views that HotelsImageGallarySinglePage uses. The untyped
 * ButterKnife.ViewBinder entry points cast the target to T and delegate to the typed overloads.
 * Those overloads look up the sliding tab layout and the pager by id and store them in the
 * activity's fields, and unbind clears them. Each method first asks HanselCrashReporter for a
 * Patch keyed on its name and parameter types. When one is returned, the patch is applied with
 * this binder and the arguments, and the method returns without running its own body.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.gallery.CleartripViewPager;
import com.quanetia.android.custom.view.SlidingTabLayout;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
@SuppressWarnings("unchecked")
public class HotelsImageGallarySinglePage$$ViewBinder<T extends com.quanetia.android.activity.hotels.HotelsImageGallarySinglePage> implements ButterKnife.ViewBinder {

  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // The lookup key uses Object parameter types, so a patch registered for the typed overload at
    // the same name does not match this method.
    Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this).setArguments(new Object[]{finder, target, source})
          .toPatchJoinPoint());
      return;
    }
    // The cast to T is checked against its bound, HotelsImageGallarySinglePage, so any other
    // target fails here before a field is touched.
    bind(finder, (T) target, source);
  }

  @Override
  public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    unbind((T) target);
  }

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsImageGallarySinglePage.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this).setArguments(new Object[]{finder, target, source})
          .toPatchJoinPoint());
      return;
    }
    View view;
    // findRequiredView fails with the given field description when the layout has no view with
    // this id, so a missing view is reported by field name.
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    // Both fields are assigned directly, which is why the activity declares them without private.
    target.pager = (CleartripViewPager) finder.castView(view, R.id.pager, "field 'pager'");
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsImageGallarySinglePage$$ViewBinder.class, "unbind", HotelsImageGallarySinglePage.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch())
          .setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Nulling the fields drops the binder's references to the views after unbind.
    target.mSlidingTabLayout = null;
    target.pager = null;
  }
}
