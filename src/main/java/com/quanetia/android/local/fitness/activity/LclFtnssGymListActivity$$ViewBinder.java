/*
 * Wires the three view fields of LclFtnssGymListActivity to views in a layout and clears them
 * again, using ButterKnife's finder. bind and unbind each first ask HanselCrashReporter for a
 * patch; when one is returned, it runs instead and no field is touched.
 */
package com.quanetia.android.local.fitness.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssGymListActivity$$ViewBinder<T extends LclFtnssGymListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssGymListActivity.class, Object.class);
    if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());} else {
      // The single local view is reused for all three lookups. findRequiredView fails if an id is
      // absent from source, so a layout missing any id stops binding there. castView then converts
      // it to the field's declared type.
      View view;
      view = finder.findRequiredView(source, R.id.ftnssGymsRecyclerView, "field 'ftnssGymsRecyclerView'");
      target.ftnssGymsRecyclerView = finder.castView(view, R.id.ftnssGymsRecyclerView, "field 'ftnssGymsRecyclerView'");
      view = finder.findRequiredView(source, R.id.filter_gym_edittext, "field 'filter_gym_edittext'");
      target.filter_gym_edittext = finder.castView(view, R.id.filter_gym_edittext, "field 'filter_gym_edittext'");
      view = finder.findRequiredView(source, R.id.error_msg, "field 'error_msg'");
      target.error_msg = finder.castView(view, R.id.error_msg, "field 'error_msg'");
    }
  }

  @Override public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclFtnssGymListActivity$$ViewBinder.class, "unbind", LclFtnssGymListActivity.class);
    if (patch != null) {patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());} else {
      // Nulling the fields drops the target's references to the views, so each needs a fresh bind
      // before use.
      target.ftnssGymsRecyclerView = null;
      target.filter_gym_edittext = null;
      target.error_msg = null;
    }
  }
}
