/*
 * Binds and clears the reviewList RecyclerView of an LclReviewListActivity for ButterKnife. The
 * Object-typed bind and unbind overrides cast their target to T and hand off to the typed
 * overloads, which do the view lookup and the clearing. Each method first asks HanselCrashReporter
 * for a patch. When one is returned, it applies that patch through a PatchJoinPoint instead of
 * running its own body.
 */
package com.quanetia.android.common.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclReviewListActivity$$ViewBinder<T extends LclReviewListActivity> implements ButterKnife.ViewBinder {
    @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());} else {
    // Casting through LclReviewListActivity means a target of any other class fails here with a
    // ClassCastException.
    bind(finder, (T) (LclReviewListActivity) target, source);}
  }

  @Override public void unbind(Object target) {
      Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity$$ViewBinder.class, "unbind", Object.class);
      if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());} else {
    unbind((T) (LclReviewListActivity) target);}
  }

  public void bind(ButterKnife.Finder finder, final T target, Object source) {
      Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclReviewListActivity.class, Object.class);
      if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());} else {
    // findRequiredView looks up R.id.review_list in source and fails if that view is absent. The
    // quoted field name is used only in that error message, and castView converts the view to the
    // field's RecyclerView type.
    target.reviewList = finder.castView((View) finder.findRequiredView(source, R.id.review_list, "field 'reviewList'"), R.id.review_list, "field 'reviewList'");}
  }

  public void unbind(T target) {
      Patch patch = HanselCrashReporter.getPatch(LclReviewListActivity$$ViewBinder.class, "unbind", LclReviewListActivity.class);
      if(patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());} else {
    // Dropping the reference lets the view hierarchy be released after unbinding.
    target.reviewList = null;}
  }
}
