/*
 * Binds the pick-up screen's RecyclerView field from its layout for ButterKnife, and clears it
 * again. The Object-typed overrides from ButterKnife.ViewBinder cast their target to T and forward
 * to the typed bind and unbind, which do the field work. Every method first asks
 * HanselCrashReporter for a patch keyed by this class, the method name and its parameter types.
 * When one exists, it applies that patch with the same arguments instead of running its own body.
 */
package com.quanetia.android.local.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclCmnPickUpLocationsActivity$$ViewBinder<T extends LclCmnPickUpLocationsActivity> implements ButterKnife.ViewBinder {

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The key names the activity class as the second parameter type, so it differs from the
        // key used by the Object-typed overload.
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclCmnPickUpLocationsActivity.class, Object.class);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
         }else {
             // findRequiredView looks the id up in source and castView casts the result.
             // ButterKnife puts the quoted field description in its error if the view is absent or
             // is not a RecyclerView.
             target.recyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.lcmla_pick_up_recycler_view, "field 'recyclerView'"), R.id.lcmla_pick_up_recycler_view, "field 'recyclerView'");
         }

    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$$ViewBinder.class, "unbind", LclCmnPickUpLocationsActivity.class);
        if (patch != null){
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
         }else {
             // After unbinding, any later use of recyclerView sees null.
             target.recyclerView = null;
         }

    }

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null){
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        }else {
            // The cast to T is checked against its erased bound, so a target that is not an
            // LclCmnPickUpLocationsActivity fails here with ClassCastException.
            this.bind(finder, (T) target, source);
        }

    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclCmnPickUpLocationsActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null){
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        }else {
            // Forwards to the typed unbind with the same cast check.
            this.unbind((T) target);
        }

    }
}
