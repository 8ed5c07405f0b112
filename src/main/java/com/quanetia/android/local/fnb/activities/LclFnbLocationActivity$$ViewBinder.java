/*
 * Binds the RecyclerView with id fnb_details_location_recycler_View into LclFnbLocationActivity's
 * field of the same name, and clears that field on unbind. ButterKnife calls the untyped bind and
 * unbind methods. These cast the target to T and pass it to the typed overloads, which do the
 * work. Each method first asks HanselCrashReporter for a patch registered under this class, the
 * method name and its parameter types. If a patch exists, it runs in place of the method's own
 * body.
 */
package com.quanetia.android.local.fnb.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFnbLocationActivity$$ViewBinder<T extends LclFnbLocationActivity> implements ButterKnife.ViewBinder {
  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {

        // The lookup key uses Object.class for both target and source, so this overload's patch is
        // kept apart from the typed overload's patch below.
        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else
        {
            // Unchecked cast to T, which erases to LclFnbLocationActivity, so a target of any
            // other class fails here with ClassCastException.
            bind(finder, (T) target, source);
        }

  }

  @Override
  public void unbind(Object target) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else
        {
            unbind((T) target);
        }

  }

  public void bind(ButterKnife.Finder finder, T target, Object source){

        // LclFnbLocationActivity.class takes the place of T in the key, since that is T's erased
        // type and so the method's runtime signature.
        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFnbLocationActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else
        {
            View view;
            // findRequiredView fails with an error naming the field if the layout lacks this id,
            // and castView fails the same way if the view found is not a RecyclerView.
            view = (View) finder.findRequiredView(source, R.id.fnb_details_location_recycler_View, "field 'fnb_details_location_recycler_View'");
            target.fnb_details_location_recycler_View = (RecyclerView) finder.castView(view, R.id.fnb_details_location_recycler_View, "field 'fnb_details_location_recycler_View'");
        }

  }

  public void unbind(T target) {

        Patch patch = HanselCrashReporter.getPatch(LclFnbLocationActivity$$ViewBinder.class, "unbind", LclFnbLocationActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else
        {
            // Clearing the reference means the activity no longer holds the view after unbinding.
            target.fnb_details_location_recycler_View = null;
        }

  }
}
