/*
 * Connects the two views that HotelsTrustYouReviewActivity marks with @Bind, the sliding tab strip
 * and the pager, to the activity's fields, and clears them on unbind. The untyped bind and unbind
 * only cast the target and forward to the typed overloads. Every method runs a HanselCrashReporter
 * patch instead of its body when one is registered for its class, name and parameter types.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelsTrustYouReviewActivity$$ViewBinder<T extends HotelsTrustYouReviewActivity>
    implements ButterKnife.ViewBinder {
  /**
   * The unchecked cast to T is checked only when the target is passed to the typed bind, whose
   * erased parameter is HotelsTrustYouReviewActivity.
   */
  @Override public void bind(final ButterKnife.Finder finder, Object target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      bind(finder, (T) target, source);
    }
  }

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      unbind((T) target);
    }
  }

  /**
   * Both ids must be present in source, or findRequiredView throws with the quoted field
   * description. castView then converts each view to the field's declared type: SlidingTabLayout
   * for mSlidingTabLayout and CleartripViewPager for pager.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsTrustYouReviewActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      View view;
      view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
      target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
      view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
      target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    }
  }

  /**
   * Nulls the same two fields that bind sets, so the activity keeps no view references after
   * unbind; any new binding needs a matching line here.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsTrustYouReviewActivity$$ViewBinder.class, "unbind", HotelsTrustYouReviewActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      target.mSlidingTabLayout = null;
      target.pager = null;
    }
  }
}
