/*
 * Binds and releases the view fields of CompleteTripDetailsActivity for ButterKnife. The untyped
 * bind and unbind from ButterKnife.ViewBinder cast the target to T and delegate to the typed
 * overloads. The typed bind looks up each view by id in source through the Finder and stores it in
 * the matching field, and the typed unbind sets the same fields back to null. Every one of the
 * four methods first asks HanselCrashReporter for a patch keyed by its own name and parameter
 * types; if one is found, it applies the patch to this binder and returns without doing its own
 * work. bind must run before the activity reads any of these fields, and after an unpatched unbind
 * they are all null.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CompleteTripDetailsActivity$$ViewBinder<T extends com.quanetia.android.activity.trips.CompleteTripDetailsActivity> implements ButterKnife.ViewBinder {
  /**
   * ButterKnife calls this entry point with an untyped target. The (T) cast throws
   * ClassCastException if target is not a CompleteTripDetailsActivity, because the typed
   * overload's erased parameter is that class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
    // The parameter types here are Finder, Object, Object, so this key differs from the typed
    // bind's key, which names CompleteTripDetailsActivity; a patch for one does not intercept the
    // other.
    Patch __hselPatch = HanselCrashReporter.getPatch(com.quanetia.android.activity.trips.CompleteTripDetailsActivity$$ViewBinder.class,"bind",ButterKnife.Finder.class ,Object.class,Object.class);
      if(__hselPatch != null ) {
                    // The join point carries this binder as target and the original arguments in
                    // order, so the patch sees the same inputs the method would have used; the
                    // early return then skips the delegation.
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
                    return;
                }this.bind(finder, (T)target, source);
  }

  /**
   * Untyped release hook: like bind, it casts and forwards to the typed unbind unless a patch
   * answers first.
   */
  @Override public void unbind(Object target) {
    Patch __hselPatch = HanselCrashReporter.getPatch(com.quanetia.android.activity.trips.CompleteTripDetailsActivity$$ViewBinder.class,"unbind",Object.class);
      if(__hselPatch != null ) {
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
                    return;
                }this.unbind((T)target);
  }

  /**
   * Does the actual lookup. findRequiredView throws IllegalStateException naming the quoted field
   * when an id is missing from source. castView throws when the found view does not fit the
   * field's declared type. So a layout change that drops or retypes any of these ids fails here at
   * bind time rather than later as a null field.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch __hselPatch = HanselCrashReporter.getPatch(com.quanetia.android.activity.trips.CompleteTripDetailsActivity$$ViewBinder.class,"bind",ButterKnife.Finder.class ,CompleteTripDetailsActivity.class,Object.class);
      if(__hselPatch != null ) {
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
                    return;
                }target.firstRun = (android.view.View) finder.findRequiredView(source, R.id.first_run_tutorial, "field 'firstRun'");
    // Assignments run in order, so if one view is missing, fields earlier in the list are already
    // set while later ones stay untouched.
    target.fr_cancel = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_cancel, "field 'fr_cancel'"), R.id.fr_cancel, "field 'fr_cancel'");
    target.fr_ta = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_ta, "field 'fr_ta'"), R.id.fr_ta, "field 'fr_ta'");
    target.fr_pnr = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_pnr, "field 'fr_pnr'"), R.id.fr_pnr, "field 'fr_pnr'");
    target.fr_call = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_call, "field 'fr_call'"), R.id.fr_call, "field 'fr_call'");
    target.fr_dir = finder.castView((android.view.View) finder.findRequiredView(source, R.id.fr_dir, "field 'fr_dir'"), R.id.fr_dir, "field 'fr_dir'");
    // Field names do not always match their ids. This field reads R.id.appbar, and
    // txt_confirm_pahcc and partPayAdvancePayment below also read ids with different names, so
    // when changing the layout, search by id rather than by field name.
    target.mAppBarLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'"), R.id.appbar, "field 'mAppBarLayout'");
    target.trip_txtStatus_payment = finder.castView((android.view.View) finder.findRequiredView(source, R.id.trip_txtStatus_payment, "field 'trip_txtStatus_payment'"), R.id.trip_txtStatus_payment, "field 'trip_txtStatus_payment'");
    target.pahCCConfirmationLayout = finder.castView((android.view.View) finder.findRequiredView(source, R.id.pahCCConfirmationLayout, "field 'pahCCConfirmationLayout'"), R.id.pahCCConfirmationLayout, "field 'pahCCConfirmationLayout'");
    target.confirmationHeader = finder.castView((android.view.View) finder.findRequiredView(source, R.id.confirmationHeader, "field 'confirmationHeader'"), R.id.confirmationHeader, "field 'confirmationHeader'");
    target.txt_confirm_pahcc = finder.castView((android.view.View) finder.findRequiredView(source, R.id.txt_confirm_with_last_date, "field 'txt_confirm_pahcc'"), R.id.txt_confirm_with_last_date, "field 'txt_confirm_pahcc'");
    target.txt_pah_cancellationFee = finder.castView((android.view.View) finder.findRequiredView(source, R.id.txt_pah_cancellationFee, "field 'txt_pah_cancellationFee'"), R.id.txt_pah_cancellationFee, "field 'txt_pah_cancellationFee'");
    target.txt_pah_pgFee = finder.castView((android.view.View) finder.findRequiredView(source, R.id.txt_pah_pgFee, "field 'txt_pah_pgFee'"), R.id.txt_pah_pgFee, "field 'txt_pah_pgFee'");
    target.txt_pah_ServiceTax = finder.castView((android.view.View) finder.findRequiredView(source, R.id.txt_pah_ServiceTax, "field 'txt_pah_ServiceTax'"), R.id.txt_pah_ServiceTax, "field 'txt_pah_ServiceTax'");
    target.pah__cancellation_transactionsDetails = finder.castView((android.view.View) finder.findRequiredView(source, R.id.pah__cancellation_transactionsDetails, "field 'pah__cancellation_transactionsDetails'"), R.id.pah__cancellation_transactionsDetails, "field 'pah__cancellation_transactionsDetails'");
    target.txt_pah_total = finder.castView((android.view.View) finder.findRequiredView(source, R.id.txt_pah_total, "field 'txt_pah_total'"), R.id.txt_pah_total, "field 'txt_pah_total'");
    // Unlike its neighbours, this line skips castView and assigns the plain View, so the field's
    // type is not checked against a narrower widget here; firstRun at the top is bound the same
    // way.
    target.pah_cancellation_breakup = (android.view.View) finder.findRequiredView(source, R.id.pah_cancellation_breakup, "field 'pah_cancellation_breakup'");
    target.lytPahCancellationFee = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lytPahCancellationFee, "field 'lytPahCancellationFee'"), R.id.lytPahCancellationFee, "field 'lytPahCancellationFee'");
    target.lytpahPGFee = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lytpahPGFee, "field 'lytpahPGFee'"), R.id.lytpahPGFee, "field 'lytpahPGFee'");
    target.lytPahTax = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lytPahTax, "field 'lytPahTax'"), R.id.lytPahTax, "field 'lytPahTax'");
    target.lytPahTotal = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lytPahTotal, "field 'lytPahTotal'"), R.id.lytPahTotal, "field 'lytPahTotal'");
    target.lytPaymentDetails = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lytPaymentDetails, "field 'lytPaymentDetails'"), R.id.lytPaymentDetails, "field 'lytPaymentDetails'");
    target.partPayFeeValue = finder.castView((android.view.View) finder.findRequiredView(source, R.id.partPayFeeValue, "field 'partPayFeeValue'"), R.id.partPayFeeValue, "field 'partPayFeeValue'");
    target.partPayAdvancePayment = finder.castView((android.view.View) finder.findRequiredView(source, R.id.partPayAdvancePaymentPrice, "field 'partPayAdvancePayment'"), R.id.partPayAdvancePaymentPrice, "field 'partPayAdvancePayment'");
    target.partPaySecondPayButton = finder.castView((android.view.View) finder.findRequiredView(source, R.id.partPaySecondPayButton, "field 'partPaySecondPayButton'"), R.id.partPaySecondPayButton, "field 'partPaySecondPayButton'");
    target.partPayDisclaimer = finder.castView((android.view.View) finder.findRequiredView(source, R.id.partPayDisclaimer, "field 'partPayDisclaimer'"), R.id.partPayDisclaimer, "field 'partPayDisclaimer'");
    target.disclaimerSecondMessage = finder.castView((android.view.View) finder.findRequiredView(source, R.id.disclaimerSecondMessage, "field 'disclaimerSecondMessage'"), R.id.disclaimerSecondMessage, "field 'disclaimerSecondMessage'");
  }

  /**
   * Clears the same fields bind sets, in the same order, so the activity drops its references to
   * these views; any field added to bind needs a matching null here.
   */
  public void unbind(T target) {
    // Keyed with CompleteTripDetailsActivity as the parameter type, separate from the Object-typed
    // unbind key.
    Patch __hselPatch = HanselCrashReporter.getPatch(com.quanetia.android.activity.trips.CompleteTripDetailsActivity$$ViewBinder.class,"unbind",CompleteTripDetailsActivity.class);
      if(__hselPatch != null ) {
                    __hselPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(__hselPatch.getClassForPatch()).setMethod(__hselPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
                    return;
                }target.firstRun = null;
    target.fr_cancel = null;
    target.fr_ta = null;
    target.fr_pnr = null;
    target.fr_call = null;
    target.fr_dir = null;
    target.mAppBarLayout = null;
    target.trip_txtStatus_payment = null;
    target.pahCCConfirmationLayout = null;
    target.confirmationHeader = null;
    target.txt_confirm_pahcc = null;
    target.txt_pah_cancellationFee = null;
    target.txt_pah_pgFee = null;
    target.txt_pah_ServiceTax = null;
    target.pah__cancellation_transactionsDetails = null;
    target.txt_pah_total = null;
    target.pah_cancellation_breakup = null;
    target.lytPahCancellationFee = null;
    target.lytpahPGFee = null;
    target.lytPahTax = null;
    target.lytPahTotal = null;
    target.lytPaymentDetails = null;
    target.partPayFeeValue = null;
    target.partPayAdvancePayment = null;
    target.partPaySecondPayButton = null;
    target.partPayDisclaimer = null;
    target.disclaimerSecondMessage = null;
  }
}
