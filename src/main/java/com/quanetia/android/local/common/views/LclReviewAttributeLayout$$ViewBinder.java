/*
 * Binds LclReviewAttributeLayout's leftText and rightText fields to the views with ids left_text
 * and right_text, and sets them back to null on unbind. The Object-typed overloads that
 * ButterKnife calls only cast the target and delegate to the typed ones, which do the work. Before
 * any body runs, each method looks up a Hansel patch by its name and parameter classes. When a
 * patch is found, it is applied with this and the same arguments, and the method's own body is
 * skipped.
 */
package com.quanetia.android.local.common.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclReviewAttributeLayout$$ViewBinder<T extends LclReviewAttributeLayout> implements ButterKnife.ViewBinder {

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
            return;
        }
        // Because T is erased to LclReviewAttributeLayout, this cast fails with ClassCastException
        // for any other target, before any view lookup happens.
        bind(finder, (T) target, source);
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }
        // A patch for the typed unbind is looked up separately, only when control arrives there.
        // So a patch on this overload that returns early bypasses that lookup.
        unbind((T) target);
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, LclReviewAttributeLayout.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
            return;
        }
        View view;
        // Lookups run in field order. If left_text is missing, findRequiredView throws before
        // rightText is touched, with a message naming field 'leftText'.
        view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
        target.leftText = (TextView) finder.castView(view, R.id.left_text, "field 'leftText'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclReviewAttributeLayout$$ViewBinder.class, "unbind",
                LclReviewAttributeLayout.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }
        // Only the field references are cleared; the views themselves stay in the layout.
        target.leftText = null;
        target.rightText = null;
    }
}
