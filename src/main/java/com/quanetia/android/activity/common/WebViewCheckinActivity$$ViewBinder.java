/*
 * Copies six share-sheet views from a source view into fields of the check-in activity and clears
 * them again; the activity passes its inflated bottom sheet as the source, so lookups search that
 * sheet rather than the activity's own layout. Both methods first ask HanselCrashReporter for a
 * patch matching their signature, and when one is returned they hand it the receiver and arguments
 * and skip their own body.
 */
package com.quanetia.android.activity.common;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Finds and binds the views annotated in the target class.
 */
@HanselInclude
public class WebViewCheckinActivity$$ViewBinder<T extends com.quanetia.android.activity.common.WebViewCheckinActivity> implements ButterKnife.ViewBinder<T> { 

  /**
   * findRequiredView throws an exception naming the field when the id is absent from source, and
   * castView converts the found view to the field's declared type, so a sheet layout missing any
   * of these ids stops binding at that field.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, com.quanetia.android.activity.common.WebViewCheckinActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
    }
    else {
    target.lytReferralShare = (android.view.View) finder.findRequiredView(source, R.id.lyt_referral_share, "field 'lytReferralShare'");
    target.txtReferralLink = finder.castView((android.view.View) finder.findRequiredView(source, R.id.referral_link, "field 'txtReferralLink'"), R.id.referral_link, "field 'txtReferralLink'");
    target.twitterShare = finder.castView((android.view.View) finder.findRequiredView(source, R.id.twitterShare, "field 'twitterShare'"), R.id.twitterShare, "field 'twitterShare'");
    target.facebookShare = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fbshare, "field 'facebookShare'"), R.id.fbshare, "field 'facebookShare'");
    target.whatsappShare = finder.castView((android.view.View) finder.findRequiredView(source, R.id.whatsappShare, "field 'whatsappShare'"), R.id.whatsappShare, "field 'whatsappShare'");
    target.moreShare = finder.castView((android.view.View) finder.findRequiredView(source, R.id.share, "field 'moreShare'"), R.id.share, "field 'moreShare'");
    }
  }

  /**
   * Nulls each field set in bind so the target no longer holds the sheet's views; calling it
   * before bind just writes nulls.
   */
  public void unbind(T target) { 
    Patch patch = HanselCrashReporter.getPatch(WebViewCheckinActivity$$ViewBinder.class, "unbind", com.quanetia.android.activity.common.WebViewCheckinActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
    }
    else {
      target.lytReferralShare = null;
      target.txtReferralLink = null;
      target.twitterShare = null;
      target.facebookShare = null;
      target.whatsappShare = null;
      target.moreShare = null;
    }
  }
}
