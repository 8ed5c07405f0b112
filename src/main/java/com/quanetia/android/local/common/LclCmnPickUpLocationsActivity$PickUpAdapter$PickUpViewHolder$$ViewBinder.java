/*
 * Fills and clears the text field of a pick-up list row holder for ButterKnife. The Object-typed
 * ViewBinder overrides cast the holder to T and forward to the typed bind and unbind, which set
 * pickUpLocationText or set it to null. Every method first checks HanselCrashReporter for a patch
 * registered under this class, the method name and the parameter types. When it finds one, it
 * applies the patch instead of its own body.
 */
package com.quanetia.android.local.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclCmnPickUpLocationsActivity$PickUpAdapter$PickUpViewHolder$$ViewBinder<T extends LclCmnPickUpLocationsActivity.PickUpAdapter.PickUpViewHolder> implements ButterKnife.ViewBinder {

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$PickUpAdapter$PickUpViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclCmnPickUpLocationsActivity.PickUpAdapter.PickUpViewHolder.class, Object.class);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
         }else {
             // Here source is the row's itemView, passed in by the holder's constructor, so the
             // lookup covers only one inflated list item. If pick_up_txt is missing or is not a
             // TextView, ButterKnife throws with the quoted field name.
             target.pickUpLocationText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.pick_up_txt, "field 'pickUpLocationText'"), R.id.pick_up_txt, "field 'pickUpLocationText'");
         }

    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$PickUpAdapter$PickUpViewHolder$$ViewBinder.class, "unbind", LclCmnPickUpLocationsActivity.PickUpAdapter.PickUpViewHolder.class);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
         }else {
             // Until the holder is bound again, setting text on it would throw
             // NullPointerException.
             target.pickUpLocationText = null;
         }

    }

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$PickUpAdapter$PickUpViewHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
         }else {
             // The unchecked cast to T is enforced against PickUpViewHolder, its erased bound, so
             // a holder of another type fails with ClassCastException.
             this.bind(finder, (T) target, source);
         }

    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$PickUpAdapter$PickUpViewHolder$$ViewBinder.class, "unbind", Object.class);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
         }else {
             // Forwards to the typed unbind with the same cast.
             this.unbind((T) target);
         }

    }
}
