/*
 * Binds and unbinds the two views of LclFtnssViewScheduledItemsActivity. bind looks up the toolbar
 * and the recycler view by id in the source and assigns them to the target's fields, and unbind
 * sets those fields back to null. Each method first asks HanselCrashReporter for a patch and, if
 * one exists, runs it instead of its own body.
 */
package com.quanetia.android.local.fitness.activity;

import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssViewScheduledItemsActivity$$ViewBinder<T extends LclFtnssViewScheduledItemsActivity> implements ButterKnife.ViewBinder<T> {
    public LclFtnssViewScheduledItemsActivity$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The patch is looked up by this class, the method name and the exact parameter types; the
        // three arguments are then passed to the patch unchanged.
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewScheduledItemsActivity$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, LclFtnssViewScheduledItemsActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // The quoted description names the field in the error ButterKnife raises when the id
            // is missing from the layout or the view has the wrong type.
            view = (View)finder.findRequiredView(source, R.id.ctActionBar, "field \'toolbar\'");
            target.toolbar = (Toolbar)finder.castView(view, R.id.ctActionBar, "field \'toolbar\'");
            view = (View)finder.findRequiredView(source, R.id.scheduledRecyclerView, "field \'scheduledRecyclerView\'");
            target.scheduledRecyclerView = (RecyclerView)finder.castView(view, R.id.scheduledRecyclerView, "field \'scheduledRecyclerView\'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssViewScheduledItemsActivity$$ViewBinder.class, "unbind",
                LclFtnssViewScheduledItemsActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // Clearing both fields stops the activity from holding its views after unbinding; code
            // that reads them later sees null.
            target.toolbar = null;
            target.scheduledRecyclerView = null;
        }
    }
}
