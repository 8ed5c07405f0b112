/*
 * Binds and releases the two TextView fields of a HotelsPaymentActivity for ButterKnife. bind
 * looks each view up by id from the source and casts it into the target's field, and unbind sets
 * those same fields back to null. Each method first asks HanselCrashReporter for a registered
 * patch. If one exists, the patch handles the call and the method returns without running its own
 * body.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelsPaymentActivity$$ViewBinder<T extends HotelsPaymentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A non-null patch replaces the whole method: it receives this binder and the original three
    // arguments, and nothing below runs.
    Patch patch = HanselCrashReporter.getPatch(HotelsPaymentActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsPaymentActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
      return ;
    }
    View view;
    // findRequiredView fails with the given field description if the id is absent from the source,
    // so both views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.txtSector, "field 'txtSector'");
    target.txtSector = finder.castView(view, R.id.txtSector, "field 'txtSector'");
    view = finder.findRequiredView(source, R.id.txtDateTravellers, "field 'txtDateTravellers'");
    target.txtDateTravellers = finder.castView(view, R.id.txtDateTravellers, "field 'txtDateTravellers'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsPaymentActivity$$ViewBinder.class, "unbind", HotelsPaymentActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
      return ;
    }
    target.txtSector = null;
    target.txtDateTravellers = null;
  }
}
