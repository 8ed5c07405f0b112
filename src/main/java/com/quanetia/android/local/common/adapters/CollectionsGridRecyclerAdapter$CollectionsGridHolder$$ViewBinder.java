/*
 * Binds and releases the view references of the grid row holder for ButterKnife. The two
 * Object-typed overrides meet the ViewBinder interface. When no runtime patch is found, they cast
 * the target to the holder type and delegate to the typed overloads. The typed bind looks up
 * twelve required views in the source by id and stores each in the matching holder field; the
 * typed unbind sets the same twelve fields back to null. Each method first asks
 * HanselCrashReporter for a patch keyed by this class, the method name and its parameter types,
 * and if one is returned it applies that patch with the call's arguments instead of running its
 * own body.
 */
package com.quanetia.android.local.common.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.custom.view.CTTextView;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type bound on T lets the typed overloads write the holder's package-private view fields
 * directly.
 */
@HanselInclude
public class CollectionsGridRecyclerAdapter$CollectionsGridHolder$$ViewBinder<T extends CollectionsGridRecyclerAdapter.CollectionsGridHolder> implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object obj, Object obj2) {
        // The lookup key lists Object parameter types, so a patch registered here is kept apart
        // from the typed bind overload of the same name.
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$CollectionsGridHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, obj, obj2})
                    .toPatchJoinPoint());
        } else {
            // The cast to the holder type throws ClassCastException for any other target object.
            // The further cast to T is unchecked and adds no runtime check.
            bind(finder, (T) (CollectionsGridRecyclerAdapter.CollectionsGridHolder) obj, obj2);
        }
    }

    @Override
    public void unbind(Object obj) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$CollectionsGridHolder$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{obj})
                    .toPatchJoinPoint());
        } else {
            // Same delegation as bind: a target that is not a grid holder fails the cast here
            // before any field is touched.
            unbind((T) (CollectionsGridRecyclerAdapter.CollectionsGridHolder) obj);
        }
    }

    /**
     * Fills every double-item view field of the holder from the source, which the Finder searches
     * by resource id.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$CollectionsGridHolder$$ViewBinder.class, "bind", ButterKnife.Finder.class, CollectionsGridRecyclerAdapter.CollectionsGridHolder.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // Each lookup passes a field description alongside the id, so a missing view or a view
            // of the wrong class can be reported with the field's name rather than only a number.
            target.doubleTitle2 = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_title_2, "field 'doubleTitle2'"), R.id.lcgi_double_title_2, "field 'doubleTitle2'");
            target.doubleSubTitle2 = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_sub_title_2, "field 'doubleSubTitle2'"), R.id.lcgi_double_sub_title_2, "field 'doubleSubTitle2'");
            target.doubleImage2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_image_2, "field 'doubleImage2'"), R.id.lcgi_double_image_2, "field 'doubleImage2'");
            target.doubleLowResImage2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_low_res_image_2, "field 'doubleLowResImage2'"), R.id.lcgi_double_low_res_image_2, "field 'doubleLowResImage2'");
            target.doubleImage2Parent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_image_2_parent, "field 'doubleImage2Parent'"), R.id.lcgi_double_image_2_parent, "field 'doubleImage2Parent'");
            // These two fields are declared as plain View, so the found view is stored without a
            // castView step.
            target.seperationPad = (View) finder.findRequiredView(source, R.id.lcgi_separation_pad, "field 'seperationPad'");
            target.secondParent = (View) finder.findRequiredView(source, R.id.lcgi_second_parent, "field 'secondParent'");
            target.doubleTitle1 = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_title_1, "field 'doubleTitle1'"), R.id.lcgi_double_title_1, "field 'doubleTitle1'");
            target.doubleSubTitle1 = (CTTextView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_sub_title_1, "field 'doubleSubTitle1'"), R.id.lcgi_double_sub_title_1, "field 'doubleSubTitle1'");
            target.doubleImage1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_image_1, "field 'doubleImage1'"), R.id.lcgi_double_image_1, "field 'doubleImage1'");
            target.doubleLowResImage1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_low_res_image_1, "field 'doubleLowResImage1'"), R.id.lcgi_double_low_res_image_1, "field 'doubleLowResImage1'");
            target.doubleImage1Parent = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.lcgi_double_image_1_parent, "field 'doubleImage1Parent'"), R.id.lcgi_double_image_1_parent, "field 'doubleImage1Parent'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(CollectionsGridRecyclerAdapter$CollectionsGridHolder$$ViewBinder.class, "unbind", CollectionsGridRecyclerAdapter.CollectionsGridHolder.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // Clearing the fields drops the holder's references to the inflated views, so any code
            // that reads them after unbind sees null.
            target.doubleTitle2 = null;
            target.doubleSubTitle2 = null;
            target.doubleImage2 = null;
            target.doubleLowResImage2 = null;
            target.doubleImage2Parent = null;
            target.seperationPad = null;
            target.secondParent = null;
            target.doubleTitle1 = null;
            target.doubleSubTitle1 = null;
            target.doubleImage1 = null;
            target.doubleLowResImage1 = null;
            target.doubleImage1Parent = null;
        }
    }
}
