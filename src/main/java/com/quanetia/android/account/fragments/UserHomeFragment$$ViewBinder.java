/*
 * Connects 22 view fields of UserHomeFragment to views in the source layout, and later clears
 * them. bind resolves each field in turn by resource id through the ButterKnife Finder, casts the
 * view to the field's type and assigns it; unbind sets the same 22 fields to null. Both methods
 * first look up a Hansel patch keyed on this class, the method name and its parameter types, and
 * run only the patch when one is found.
 */
package com.quanetia.android.account.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class UserHomeFragment$$ViewBinder<T extends com.quanetia.android.account.fragments.UserHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The key names UserHomeFragment.class rather than the type parameter T, so a patch must be
    // registered under that erased signature.
    Patch patch = HanselCrashReporter.getPatch(UserHomeFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, UserHomeFragment.class, Object.class);
    if (patch != null) {
      // When patched, none of the lookups below run, so the target's fields stay as the patch
      // leaves them.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[]{ finder, target, source })
                .toPatchJoinPoint());
    } else {
      // A single local is reused for every lookup; each found view is cast and stored before the
      // next id is searched.
      View view;
      // Every lookup is required: if the source lacks any of these ids, binding stops with an
      // error naming that field, and the fields after it stay unassigned.
      view = finder.findRequiredView(source, R.id.achf_user_email, "field 'userEmail'");
      target.userEmail = finder.castView(view, R.id.achf_user_email, "field 'userEmail'");
      view = finder.findRequiredView(source, R.id.achf_user_message, "field 'userMessage'");
      target.userMessage = finder.castView(view, R.id.achf_user_message, "field 'userMessage'");
      view = finder.findRequiredView(source, R.id.signupLyt, "field 'signupLyt'");
      target.signupLyt = finder.castView(view, R.id.signupLyt, "field 'signupLyt'");
      view = finder.findRequiredView(source, R.id.signinLyt, "field 'signinLyt'");
      target.signinLyt = finder.castView(view, R.id.signinLyt, "field 'signinLyt'");
      view = finder.findRequiredView(source, R.id.noTripsLyt, "field 'noTripsLyt'");
      target.noTripsLyt = finder.castView(view, R.id.noTripsLyt, "field 'noTripsLyt'");
      view = finder.findRequiredView(source, R.id.editProgressBar, "field 'editProgressBar'");
      target.editProgressBar = finder.castView(view, R.id.editProgressBar, "field 'editProgressBar'");
      view = finder.findRequiredView(source, R.id.seeAllTrips, "field 'seeAllTrips'");
      target.seeAllTrips = finder.castView(view, R.id.seeAllTrips, "field 'seeAllTrips'");
      // This field and the next bind two separate containers by their own ids; a change to either
      // id in the layout must be matched here.
      view = finder.findRequiredView(source, R.id.acc_parent_lyt, "field 'linearParent'");
      target.linearParent = finder.castView(view, R.id.acc_parent_lyt, "field 'linearParent'");
      view = finder.findRequiredView(source, R.id.more_parent_lyt, "field 'moreLinearParent'");
      target.moreLinearParent = finder.castView(view, R.id.more_parent_lyt, "field 'moreLinearParent'");
      view = finder.findRequiredView(source, R.id.signin_btn, "field 'signin_btn'");
      target.signin_btn = finder.castView(view, R.id.signin_btn, "field 'signin_btn'");
      view = finder.findRequiredView(source, R.id.accountsScrollView, "field 'accountsScrollView'");
      target.accountsScrollView = finder.castView(view, R.id.accountsScrollView, "field 'accountsScrollView'");
      view = finder.findRequiredView(source, R.id.signoutShadowLyt, "field 'signoutShadowLyt'");
      target.signoutShadowLyt = finder.castView(view, R.id.signoutShadowLyt, "field 'signoutShadowLyt'");
      view = finder.findRequiredView(source, R.id.versionTxt, "field 'versionTxt'");
      target.versionTxt = finder.castView(view, R.id.versionTxt, "field 'versionTxt'");
      // These three ids are looked up directly in the source layout like the rest, so the layout
      // must contain exactly one match for each to resolve as intended.
      view = finder.findRequiredView(source, R.id.ctlli_header, "field 'ctlli_header'");
      target.ctlli_header = finder.castView(view, R.id.ctlli_header, "field 'ctlli_header'");
      view = finder.findRequiredView(source, R.id.ctlli_sub_header, "field 'ctlli_sub_header'");
      target.ctlli_sub_header = finder.castView(view, R.id.ctlli_sub_header, "field 'ctlli_sub_header'");
      view = finder.findRequiredView(source, R.id.ctlli_lock, "field 'ctlli_lock'");
      target.ctlli_lock = finder.castView(view, R.id.ctlli_lock, "field 'ctlli_lock'");
      view = finder.findRequiredView(source, R.id.signOutLyt, "field 'signOutLyt'");
      target.signOutLyt = finder.castView(view, R.id.signOutLyt, "field 'signOutLyt'");
      view = finder.findRequiredView(source, R.id.tripListLyt, "field 'tripListLyt'");
      target.tripListLyt = finder.castView(view, R.id.tripListLyt, "field 'tripListLyt'");
      view = finder.findRequiredView(source, R.id.tripsLyt, "field 'tripsLyt'");
      target.tripsLyt = finder.castView(view, R.id.tripsLyt, "field 'tripsLyt'");
      // The error message layout, image and text are bound independently, each by its own id.
      view = finder.findRequiredView(source, R.id.error_msg_lyt, "field 'errorMsgLyt'");
      target.errorMsgLyt = finder.castView(view, R.id.error_msg_lyt, "field 'errorMsgLyt'");
      view = finder.findRequiredView(source, R.id.error_img, "field 'errorImg'");
      target.errorImg = finder.castView(view, R.id.error_img, "field 'errorImg'");
      view = finder.findRequiredView(source, R.id.error_msg, "field 'errorMsg'");
      target.errorMsg = finder.castView(view, R.id.error_msg, "field 'errorMsg'");
    }
  }

  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(UserHomeFragment$$ViewBinder.class, "unbind", UserHomeFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch())
                .setTarget(this)
                .setArguments(new Object[]{ target }).toPatchJoinPoint());
    } else {

      // Clearing every bound field lets the fragment drop all references into the released view
      // tree; any later access to these fields sees null until bind runs again.
      target.userEmail = null;
      target.userMessage = null;
      target.signupLyt = null;
      target.signinLyt = null;
      target.noTripsLyt = null;
      target.editProgressBar = null;
      target.seeAllTrips = null;
      target.linearParent = null;
      target.moreLinearParent = null;
      target.signin_btn = null;
      target.accountsScrollView = null;
      target.signoutShadowLyt = null;
      target.versionTxt = null;
      target.ctlli_header = null;
      target.ctlli_sub_header = null;
      target.ctlli_lock = null;
      target.signOutLyt = null;
      target.tripListLyt = null;
      target.tripsLyt = null;
      target.errorMsgLyt = null;
      target.errorImg = null;
      target.errorMsg = null;
    }
  }
}
