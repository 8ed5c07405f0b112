/*
 * Fills and clears the six view fields of LclPriceDetailsView for ButterKnife. bind looks each one
 * up by its layout id in source and stores it on the target, and unbind sets them all back to
 * null. Both methods first ask HanselCrashReporter for a patch of themselves; when one exists, it
 * runs with the same arguments and the normal body is skipped.
 */
package com.quanetia.android.local.common;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclPriceDetailsView$$ViewBinder<T extends LclPriceDetailsView> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsView$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclPriceDetailsView.class, Object.class);
    if (patch != null)
    {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
      return;
    }
    // findRequiredView throws an exception naming the field when the id is absent from source, and
    // castView does the same when the view found is not a LinearLayout, so the layout must hold
    // every one of these ids with that type.
    target.pricesParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lcpdv_prices_parent, "field 'pricesParent'"), R.id.lcpdv_prices_parent, "field 'pricesParent'"));
    target.cancelationChargesParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lcpdv_cancelation_charges_parent, "field 'cancelationChargesParent'"), R.id.lcpdv_cancelation_charges_parent, "field 'cancelationChargesParent'"));
    target.cancelationCharges = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lcpdv_cancelation_charges, "field 'cancelationCharges'"), R.id.lcpdv_cancelation_charges, "field 'cancelationCharges'"));
    target.inclusionParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lcpdv_inclusion_parent, "field 'inclusionParent'"), R.id.lcpdv_inclusion_parent, "field 'inclusionParent'"));
    // The divider is kept as a plain View, so it needs no cast.
    target.inclusionsDivider = ((View)finder.findRequiredView(source, R.id.lcpdv_inclusions_divider, "field 'inclusionsDivider'"));
    target.inclusionDescp = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lcpdv_inclusion_descp, "field 'inclusionDescp'"), R.id.lcpdv_inclusion_descp, "field 'inclusionDescp'"));
  }

  @Override
  public void unbind(T target)
  {
    Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsView$$ViewBinder.class, "unbind", LclPriceDetailsView.class);
    if (patch != null)
    {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
      return;
    }
    // Clearing these references leaves the target without its views; it must not touch these
    // fields after unbind until it is bound again.
    target.pricesParent = null;
    target.cancelationChargesParent = null;
    target.cancelationCharges = null;
    target.inclusionParent = null;
    target.inclusionsDivider = null;
    target.inclusionDescp = null;
  }
}
