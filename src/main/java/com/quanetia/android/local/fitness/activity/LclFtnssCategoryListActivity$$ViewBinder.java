/*
 * Connects LclFtnssCategoryListActivity's recyclerView field to the view with id
 * ftnssActRecyclerView, and clears that field again on unbind. The Object-typed bind and unbind
 * satisfy ButterKnife.ViewBinder and forward, after a cast to T, to the typed overloads that do
 * the work. Any of the four methods can be replaced by a patch looked up through
 * HanselCrashReporter.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssCategoryListActivity$$ViewBinder<T extends LclFtnssCategoryListActivity> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The cast to T selects the typed overload instead of recursing into this method; a
            // target that is not a LclFtnssCategoryListActivity fails here with
            // ClassCastException.
            bind(finder, (T) target, source);
        }
    }
    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) target);
        }
    }
    public void bind(ButterKnife.Finder finder, T target, Object source) {
            // The patch key uses LclFtnssCategoryListActivity.class, the erasure of T, which tells
            // this overload apart from the Object one.
            Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssCategoryListActivity.class, Object.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
        View view;
        // The description string names the field in the error ButterKnife raises when the layout
        // lacks this id.
        view = finder.findRequiredView(source, R.id.ftnssActRecyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.ftnssActRecyclerView, "field 'recyclerView'");
    }
    }

    public void unbind(T target) {
            Patch patch = HanselCrashReporter.getPatch(LclFtnssCategoryListActivity$$ViewBinder.class, "unbind", LclFtnssCategoryListActivity.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
        // Clearing the field drops the activity's reference to the view after unbinding.
        target.recyclerView = null;
    }
    }
}
