/*
 * Copies seven views from a source hierarchy into fields of a LclRatingActivity and later clears
 * them. bind and unbind each first ask HanselCrashReporter for a patch keyed by this class, the
 * method name and the parameter types. A found patch receives this binder and the call's arguments
 * and runs instead of the body. Otherwise bind fetches each id through the ButterKnife Finder and
 * casts it to the field's type, and unbind sets the same seven fields back to null.
 */
package com.quanetia.android.local;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclRatingActivity$$ViewBinder<T extends LclRatingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, so if reviewEdtTxt is missing, submit through attributesLyt are
   * already set and attribLyt is left untouched when ButterKnife throws.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      Patch patch;
      // The second key type is LclRatingActivity, not T, because T erases to its bound in the
      // method signature.
      patch = HanselCrashReporter.getPatch(LclRatingActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclRatingActivity.class, Object.class);
      if(patch != null) {
          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                  .setClassOfMethod(patch.getClassForPatch())
                  .setMethod(patch.getMethodForPatch())
                  .setTarget(this)
                  .setArguments(new Object[]{finder, target, source})
                  .toPatchJoinPoint());
      } else {
          View view;
          // The quoted text is the description ButterKnife puts into its exception when the
          // required view is absent, so it names the field.
          view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
          target.submit = finder.castView(view, R.id.submit, "field 'submit'");
          view = finder.findRequiredView(source, R.id.reviewText, "field 'reviewText'");
          target.reviewText = finder.castView(view, R.id.reviewText, "field 'reviewText'");
          view = finder.findRequiredView(source, R.id.rtgUserRatings, "field 'rtgUserRatings'");
          target.rtgUserRatings = finder.castView(view, R.id.rtgUserRatings, "field 'rtgUserRatings'");
          view = finder.findRequiredView(source, R.id.questionText, "field 'questionText'");
          target.questionText = finder.castView(view, R.id.questionText, "field 'questionText'");
          view = finder.findRequiredView(source, R.id.attributesLyt, "field 'attributesLyt'");
          target.attributesLyt = finder.castView(view, R.id.attributesLyt, "field 'attributesLyt'");
          view = finder.findRequiredView(source, R.id.reviewEdtTxt, "field 'reviewEdtTxt'");
          target.reviewEdtTxt = finder.castView(view, R.id.reviewEdtTxt, "field 'reviewEdtTxt'");
          view = finder.findRequiredView(source, R.id.attribLyt, "field 'attribLyt'");
          target.attribLyt = finder.castView(view, R.id.attribLyt, "field 'attribLyt'");
      }
  }

  /**
   * Keyed like bind but with the literal "unbind" and the single erased parameter type.
   */
  @Override public void unbind(T target) {
      Patch patch;
      patch = HanselCrashReporter.getPatch(LclRatingActivity$$ViewBinder.class, "unbind", LclRatingActivity.class);
      if(patch != null) {
          patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                  .setClassOfMethod(patch.getClassForPatch())
                  .setMethod(patch.getMethodForPatch())
                  .setTarget(this)
                  .setArguments(new Object[]{target})
                  .toPatchJoinPoint());
      } else {
          // Writes null to each field that bind assigns, whether or not bind ran first, so later
          // reads of these fields see null until bind runs again.
          target.submit = null;
          target.reviewText = null;
          target.rtgUserRatings = null;
          target.questionText = null;
          target.attributesLyt = null;
          target.reviewEdtTxt = null;
          target.attribLyt = null;
      }
  }
}
