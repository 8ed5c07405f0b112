/*
 * Connects the single-page hotel details screen's fields to its layout views and releases them
 * again. bind looks up a pager with its sliding tab strip, a booking button, the call-us and
 * try-other-dates sections, an empty layout and a progress bar. unbind sets the same nine fields
 * back to null. Unlike the results binders, neither method involves another binder. Each first
 * asks HanselCrashReporter for a patch under its own name and parameter types, and if one is
 * returned it runs that patch with the original arguments and returns.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelsSearchDetailsSinglePage$$ViewBinder<T extends HotelsSearchDetailsSinglePage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter
        .getPatch(HotelsSearchDetailsSinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class,
            HotelsSearchDetailsSinglePage.class, Object.class);
    if (patch != null) {
      // The return after the patch runs skips every lookup below, so the patch alone decides which
      // fields get set.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
          .setTarget(HotelsSearchDetailsSinglePage$$ViewBinder.this)
          .setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
      return;
    }
    View view;
    // The third argument only names the field in any error message; the id is what is actually
    // searched for in source.
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    // The id and the field differ here: btn_pick_rooms is stored in bookBtn, and the error text
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.btn_pick_rooms, "field 'bookBtn'");
    target.bookBtn = finder.castView(view, R.id.btn_pick_rooms, "field 'bookBtn'");
    view = finder.findRequiredView(source, R.id.lytCallUs, "field 'lytCallUs'");
    target.lytCallUs = finder.castView(view, R.id.lytCallUs, "field 'lytCallUs'");
    view = finder.findRequiredView(source, R.id.lytTryDiffDates, "field 'lytTryDiffDates'");
    target.lytTryDiffDates = finder.castView(view, R.id.lytTryDiffDates, "field 'lytTryDiffDates'");
    view = finder.findRequiredView(source, R.id.btn_try_diff_dates, "field 'btnTryDiffDates'");
    target.btnTryDiffDates = finder.castView(view, R.id.btn_try_diff_dates, "field 'btnTryDiffDates'");
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.btnCallUs, "field 'btnCallUs'");
    target.btnCallUs = finder.castView(view, R.id.btnCallUs, "field 'btnCallUs'");
    view = finder.findRequiredView(source, R.id.lytEmpty, "field 'lytEmpty'");
    target.lytEmpty = finder.castView(view, R.id.lytEmpty, "field 'lytEmpty'");
    view = finder.findRequiredView(source, R.id.progress_bar_hotels_single_page, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_hotels_single_page, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsSearchDetailsSinglePage$$ViewBinder.class, "unbind", HotelsSearchDetailsSinglePage.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
          .setTarget(HotelsSearchDetailsSinglePage$$ViewBinder.this)
          .setArguments(new Object[] { target }).toPatchJoinPoint());
      return;
    }
    target.pager = null;
    target.bookBtn = null;
    target.lytCallUs = null;
    target.lytTryDiffDates = null;
    target.btnTryDiffDates = null;
    target.mSlidingTabLayout = null;
    target.btnCallUs = null;
    target.lytEmpty = null;
    target.progressBar = null;
  }
}
