/*
 * Connects the GetPNRStatus screen to its layout: bind looks up seven views in the given source by
 * resource id, casts each to its field's type and stores it on the target, and unbind sets those
 * same seven fields back to null. Both methods first ask HanselCrashReporter for a patch keyed by
 * class, method name and parameter types. When one exists, the patch runs with the same arguments
 * and the normal body is skipped. bind must run after the layout holding these ids is in place,
 * because every lookup is required.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class GetPNRStatus$$ViewBinder<T extends GetPNRStatus> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(GetPNRStatus$$ViewBinder.class, "bind", ButterKnife.Finder.class,
        GetPNRStatus.class, Object.class);
    if (patch != null) {
      // A found patch receives this binder as its target and the three original arguments in their
      // original order.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
          .toPatchJoinPoint());
      return;
    }
    View view;
    // Each required lookup fails with the quoted field description if the id is absent, so a
    // layout missing one of these views stops binding there instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.txtTrainDetails, "field 'txtTrainDetails'");
    target.txtTrainDetails = finder.castView(view, R.id.txtTrainDetails, "field 'txtTrainDetails'");
    view = finder.findRequiredView(source, R.id.txt_pnr_from, "field 'txtFrom'");
    target.txtFrom = finder.castView(view, R.id.txt_pnr_from, "field 'txtFrom'");
    view = finder.findRequiredView(source, R.id.txt_pnr_to, "field 'txtTo'");
    target.txtTo = finder.castView(view, R.id.txt_pnr_to, "field 'txtTo'");
    view = finder.findRequiredView(source, R.id.txt_chart_status, "field 'txtChartStatus'");
    target.txtChartStatus = finder.castView(view, R.id.txt_chart_status, "field 'txtChartStatus'");
    view = finder.findRequiredView(source, R.id.txt_pnr_boarding_date, "field 'txtBoardingDate'");
    target.txtBoardingDate = finder.castView(view, R.id.txt_pnr_boarding_date, "field 'txtBoardingDate'");
    view = finder.findRequiredView(source, R.id.txt_pnr_class, "field 'txtClass'");
    target.txtClass = finder.castView(view, R.id.txt_pnr_class, "field 'txtClass'");
    view = finder.findRequiredView(source, R.id.layoutTravellerList, "field 'layoutTravellerDetails'");
    target.layoutTravellerDetails = finder.castView(view, R.id.layoutTravellerList, "field 'layoutTravellerDetails'");
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(GetPNRStatus$$ViewBinder.class, "unbind", GetPNRStatus.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
          .toPatchJoinPoint());
      return;
    }
    // Clearing the references lets the bound views be released with their layout; after this the
    // target's view fields are null and must not be touched.
    target.txtTrainDetails = null;
    target.txtFrom = null;
    target.txtTo = null;
    target.txtChartStatus = null;
    target.txtBoardingDate = null;
    target.txtClass = null;
    target.layoutTravellerDetails = null;
  }
}
