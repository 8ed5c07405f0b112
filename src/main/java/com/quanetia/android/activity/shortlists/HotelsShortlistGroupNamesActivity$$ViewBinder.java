/*
 * Binds and clears the shortlistGroupListview field of HotelsShortlistGroupNamesActivity for
 * ButterKnife. The interface methods take Object, cast the target to T and forward to typed
 * overloads that do the real field work. Patches for the two overloads of each method are told
 * apart by their parameter-type lists. ButterKnife.bind in the activity triggers bind, and unbind
 * later releases the view reference.
 */
package com.quanetia.android.activity.shortlists;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
@SuppressWarnings("ALL")
public class HotelsShortlistGroupNamesActivity$$ViewBinder<T extends HotelsShortlistGroupNamesActivity> implements ButterKnife.ViewBinder {
  /**
   * This is the entry point ButterKnife calls. Its patch key uses Object for the target, which
   * keeps it separate from the typed overload below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity$$ViewBinder.class,
            "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch())
              .setTarget(this)
              .setArguments(new Object[]{finder, target, source})
              .toPatchJoinPoint());
    } else {
      // The cast to T erases to HotelsShortlistGroupNamesActivity. A target of any other class
      // therefore fails with ClassCastException here.
      bind(finder, (T) target, source);
    }
  }
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity$$ViewBinder.class,
            "bind", ButterKnife.Finder.class, HotelsShortlistGroupNamesActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch())
              .setTarget(this)
              .setArguments(new Object[]{finder, target, source})
              .toPatchJoinPoint());
    } else {
      // findRequiredView fails, with a message naming the field, if the layout has no view with
      // this id. castView then casts the found view to ListView for the field.
      target.shortlistGroupListview = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.shortlist_group_names_listview, "field 'shortlistGroupListview'"), R.id.shortlist_group_names_listview, "field 'shortlistGroupListview'");
    }
  }

  @Override  public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity$$ViewBinder.class,
            "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch())
              .setTarget(this)
              .setArguments(new Object[]{target})
              .toPatchJoinPoint());
    } else {
      // This forwards with the same unchecked cast that bind uses.
      unbind((T) target);
    }
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsShortlistGroupNamesActivity$$ViewBinder.class,
            "unbind", HotelsShortlistGroupNamesActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
              .setClassOfMethod(patch.getClassForPatch())
              .setMethod(patch.getMethodForPatch())
              .setTarget(this)
              .setArguments(new Object[]{target})
              .toPatchJoinPoint());
    } else {
      // Nulling the field stops the activity from holding on to the view after unbinding.
      target.shortlistGroupListview = null;
    }
  }
}
