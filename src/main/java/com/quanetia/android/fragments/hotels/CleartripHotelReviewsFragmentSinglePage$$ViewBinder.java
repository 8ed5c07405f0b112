/*
 * Binds the three layout fields of CleartripHotelReviewsFragmentSinglePage to views in an inflated
 * hierarchy, and clears them again. ButterKnife.bind calls bind with the fragment and its root
 * view, and unbind is the matching teardown. Each method first asks HanselCrashReporter for a
 * patch. When one exists, the patch runs with the same arguments in place of the method's own
 * body.
 */
package com.quanetia.android.fragments.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripHotelReviewsFragmentSinglePage$$ViewBinder<T extends CleartripHotelReviewsFragmentSinglePage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class, CleartripHotelReviewsFragmentSinglePage.class, Object.class);
    // A non-null patch replaces the whole body: it receives finder, target and source, and none of
    // the fields below are assigned.
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
          .toPatchJoinPoint());
      return;
    }
    View view;
    // findRequiredView throws, quoting the field description, when source lacks the id, so the
    // layout must contain all three ids. castView then converts each view to the field's declared
    // type, LinearLayout or ScrollView.
    view = finder.findRequiredView(source, R.id.lytWhatToExpect, "field 'lytWhatToExpect'");
    target.lytWhatToExpect = finder.castView(view, R.id.lytWhatToExpect, "field 'lytWhatToExpect'");
    view = finder.findRequiredView(source, R.id.lytNoReviews, "field 'lytNoReviews'");
    target.lytNoReviews = finder.castView(view, R.id.lytNoReviews, "field 'lytNoReviews'");
    view = finder.findRequiredView(source, R.id.lytMainReview, "field 'lytMainReview'");
    target.lytMainReview = finder.castView(view, R.id.lytMainReview, "field 'lytMainReview'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(CleartripHotelReviewsFragmentSinglePage$$ViewBinder.class, "unbind", CleartripHotelReviewsFragmentSinglePage.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Dropping the references lets the views be released after unbinding while the fragment object
    // lives on.
    target.lytWhatToExpect = null;
    target.lytNoReviews = null;
    target.lytMainReview = null;
  }
}
