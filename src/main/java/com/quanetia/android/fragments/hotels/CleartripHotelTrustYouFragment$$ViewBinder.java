/*
 * Wires nineteen views of the review fragment's layout into the fragment's fields and clears them
 * again. ButterKnife calls the untyped bind and unbind, which narrow the target to T and hand off
 * to the typed overloads. Each of the four methods first asks HanselCrashReporter.getPatch for a
 * Patch registered under its name and parameter classes. When one comes back, the patch runs with
 * this binder and the original arguments, and the normal body is skipped. bind must run before the
 * fragment touches any bound field, and unbind leaves them all null.
 */
package com.quanetia.android.fragments.hotels;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Binds fields of a CleartripHotelTrustYouFragment or a subclass. The fields it assigns must stay
 * non-private in the fragment because they are written directly here.
 */
@HanselInclude
public class CleartripHotelTrustYouFragment$$ViewBinder<T extends CleartripHotelTrustYouFragment> implements ButterKnife.ViewBinder {
  @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // A non-null patch replaces this whole method: it receives the same three arguments, and the
    // typed overload below is not reached.
    Patch patch = HanselCrashReporter.getPatch(CleartripHotelTrustYouFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      // The unchecked cast to T is checked against the bound CleartripHotelTrustYouFragment at run
      // time, so a target of another type fails here with ClassCastException. The cast also makes
      // overload resolution pick the typed bind; without it, this call would resolve to this same
      // method again.
      bind(finder, (T) target, source);
    }
  }

  @Override public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(CleartripHotelTrustYouFragment$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      // Same cast as in bind: it selects the typed unbind instead of calling this method again.
      unbind((T) target);
    }
  }

  /**
   * source is the root view handed to ButterKnife.bind. Each field is looked up in it by id and
   * assigned in order, reusing the single view variable.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source ) {
    // Names CleartripHotelTrustYouFragment.class instead of Object.class, so a patch for this
    // overload is keyed apart from the one for the untyped bind.
    Patch patch = HanselCrashReporter.getPatch(CleartripHotelTrustYouFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, CleartripHotelTrustYouFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      View view;
      // findRequiredView throws when the id is absent under source, using the quoted field
      // description in the message. Every id below therefore has to exist in the layout, and a
      // failure stops binding midway with later fields left unset.
      view = finder.findRequiredView(source, R.id.lytWhatToExpect, "field 'lytWhatToExpect'");
      // castView returns the view as the field's declared type, inferred from the assignment. It
      // throws with the same description if the layout holds a view of another class, e.g. a
      // TextView where a ProgressBar field is declared.
      target.lytWhatToExpect = finder.castView(view, R.id.lytWhatToExpect, "field 'lytWhatToExpect'");
      view = finder.findRequiredView(source, R.id.lytNoReviews, "field 'lytNoReviews'");
      target.lytNoReviews = finder.castView(view, R.id.lytNoReviews, "field 'lytNoReviews'");
      view = finder.findRequiredView(source, R.id.lytMainReview, "field 'lytMainReview'");
      target.lytMainReview = finder.castView(view, R.id.lytMainReview, "field 'lytMainReview'");
      view = finder.findRequiredView(source, R.id.trustYouReviewsLayout, "field 'trustYouReviewsLayout'");
      target.trustYouReviewsLayout = finder.castView(view, R.id.trustYouReviewsLayout, "field 'trustYouReviewsLayout'");
      view = finder.findRequiredView(source, R.id.trustYouSeeMore, "field 'trustYouSeeMore'");
      target.trustYouSeeMore = finder.castView(view, R.id.trustYouSeeMore, "field 'trustYouSeeMore'");
      view = finder.findRequiredView(source, R.id.lytTrustYou, "field 'lytTrustYou'");
      target.lytTrustYou = finder.castView(view, R.id.lytTrustYou, "field 'lytTrustYou'");
      view = finder.findRequiredView(source, R.id.trustYouTextHeader, "field 'trustYouTextHeader'");
      target.trustYouTextHeader = finder.castView(view, R.id.trustYouTextHeader, "field 'trustYouTextHeader'");
      view = finder.findRequiredView(source, R.id.excellentRating, "field 'excellentRating'");
      target.excellentRating = finder.castView(view, R.id.excellentRating, "field 'excellentRating'");
      view = finder.findRequiredView(source, R.id.veryGoodRating, "field 'veryGoodRating'");
      target.veryGoodRating = finder.castView(view, R.id.veryGoodRating, "field 'veryGoodRating'");
      view = finder.findRequiredView(source, R.id.averageRating, "field 'averageRating'");
      target.averageRating = finder.castView(view, R.id.averageRating, "field 'averageRating'");
      view = finder.findRequiredView(source, R.id.poorRating, "field 'poorRating'");
      target.poorRating = finder.castView(view, R.id.poorRating, "field 'poorRating'");
      view = finder.findRequiredView(source, R.id.badRating, "field 'badRating'");
      target.badRating = finder.castView(view, R.id.badRating, "field 'badRating'");
      view = finder.findRequiredView(source, R.id.excellentRatingNumber, "field 'excellentRatingNumber'");
      target.excellentRatingNumber = finder.castView(view, R.id.excellentRatingNumber, "field 'excellentRatingNumber'");
      view = finder.findRequiredView(source, R.id.veryGoodRatingNumber, "field 'veryGoodRatingNumber'");
      target.veryGoodRatingNumber = finder.castView(view, R.id.veryGoodRatingNumber, "field 'veryGoodRatingNumber'");
      view = finder.findRequiredView(source, R.id.averageRatingNumber, "field 'averageRatingNumber'");
      target.averageRatingNumber = finder.castView(view, R.id.averageRatingNumber, "field 'averageRatingNumber'");
      view = finder.findRequiredView(source, R.id.poorRatingNumber, "field 'poorRatingNumber'");
      target.poorRatingNumber = finder.castView(view, R.id.poorRatingNumber, "field 'poorRatingNumber'");
      view = finder.findRequiredView(source, R.id.badRatingNumber, "field 'badRatingNumber'");
      target.badRatingNumber = finder.castView(view, R.id.badRatingNumber, "field 'badRatingNumber'");
      view = finder.findRequiredView(source, R.id.percentText, "field 'percentText'");
      target.percentText = finder.castView(view, R.id.percentText, "field 'percentText'");
      view = finder.findRequiredView(source, R.id.popularityIndexLyt, "field 'popularityIndexLyt'");
      target.popularityIndexLyt = finder.castView(view, R.id.popularityIndexLyt, "field 'popularityIndexLyt'");
    }
  }

  /**
   * Clears every field bind assigned, so the fragment must not use them until bind runs again.
   * When a patch is found, the fields are cleared only if the patch does so itself.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(CleartripHotelTrustYouFragment$$ViewBinder.class, "unbind", CleartripHotelTrustYouFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      target.lytWhatToExpect = null;
      target.lytNoReviews = null;
      target.lytMainReview = null;
      target.trustYouReviewsLayout = null;
      target.trustYouSeeMore = null;
      target.lytTrustYou = null;
      target.trustYouTextHeader = null;
      target.excellentRating = null;
      target.veryGoodRating = null;
      target.averageRating = null;
      target.poorRating = null;
      target.badRating = null;
      target.excellentRatingNumber = null;
      target.veryGoodRatingNumber = null;
      target.averageRatingNumber = null;
      target.poorRatingNumber = null;
      target.badRatingNumber = null;
      target.percentText = null;
      target.popularityIndexLyt = null;
    }
  }
}
