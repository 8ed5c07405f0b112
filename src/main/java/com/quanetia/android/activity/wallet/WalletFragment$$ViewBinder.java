/*
 * Copies the nine layout views that WalletFragment's fields are annotated for into those fields,
 * and later clears them. ButterKnife finds this binder by its class name when the fragment calls
 * ButterKnife.bind(this, view). Both methods first ask HanselCrashReporter for a registered patch;
 * if one exists, they pass it their arguments and skip their own body.
 */
package com.quanetia.android.activity.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class WalletFragment$$ViewBinder<T extends WalletFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // If a patch is registered for bind with this exact parameter list, it receives finder, target
    // and source, and none of the lookups below run.
    Patch patch = HanselCrashReporter.getPatch(WalletFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class,
        WalletFragment.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this)
          .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
      return;
    }
    View view;
    // findRequiredView throws instead of returning null when the id is missing under source, using
    // the quoted description in its message. castView then casts to the type the target field
    // declares.
    view = finder.findRequiredView(source, R.id.lastUpdated, "field 'lastUpdated'");
    target.lastUpdated = finder.castView(view, R.id.lastUpdated, "field 'lastUpdated'");
    view = finder.findRequiredView(source, R.id.lastUpdatedTxt, "field 'lastUpdatedTxt'");
    target.lastUpdatedTxt = finder.castView(view, R.id.lastUpdatedTxt, "field 'lastUpdatedTxt'");
    view = finder.findRequiredView(source, R.id.walletBalance, "field 'walletBalance'");
    target.walletBalance = finder.castView(view, R.id.walletBalance, "field 'walletBalance'");
    view = finder.findRequiredView(source, R.id.noBalLayout, "field 'noBalLayout'");
    target.noBalLayout = finder.castView(view, R.id.noBalLayout, "field 'noBalLayout'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.balLayout, "field 'balLayout'");
    target.balLayout = finder.castView(view, R.id.balLayout, "field 'balLayout'");
    view = finder.findRequiredView(source, R.id.chkBalNow, "field 'chkBalNow'");
    target.chkBalNow = finder.castView(view, R.id.chkBalNow, "field 'chkBalNow'");
    view = finder.findRequiredView(source, R.id.walletButton, "field 'walletButton'");
    target.walletButton = finder.castView(view, R.id.walletButton, "field 'walletButton'");
    view = finder.findRequiredView(source, R.id.wallet_promotional_bal_txt, "field 'walletPromotionalBalTxt'");
    target.walletPromotionalBalTxt = finder.castView(view, R.id.wallet_promotional_bal_txt, "field 'walletPromotionalBalTxt'");
  }

  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(WalletFragment$$ViewBinder.class, "unbind", WalletFragment.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Nulling every field that bind set drops the fragment's references to the destroyed view
    // tree. The fields stay null until bind runs again.
    target.lastUpdated = null;
    target.lastUpdatedTxt = null;
    target.walletBalance = null;
    target.noBalLayout = null;
    target.refreshLayout = null;
    target.balLayout = null;
    target.chkBalNow = null;
    target.walletButton = null;
    target.walletPromotionalBalTxt = null;
  }
}
