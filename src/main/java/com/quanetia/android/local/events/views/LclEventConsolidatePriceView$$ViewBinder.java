/*
 * Connects LclEventConsolidatePriceView's price and description fields to the views with ids
 * R.id.price and R.id.desc, and clears them again. The Object-typed bind and unbind required by
 * ButterKnife.ViewBinder cast their target and delegate to the typed overloads, which do the
 * actual work. Each of the four methods first asks the crash reporter for a patch registered under
 * its own signature. If one exists, the patch runs and the method returns.
 */
package com.quanetia.android.local.events.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclEventConsolidatePriceView$$ViewBinder<T extends LclEventConsolidatePriceView> implements ButterKnife.ViewBinder {
public LclEventConsolidatePriceView$$ViewBinder() {
}

@Override
public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // Hansel runtime patch replaces the method body when present
    Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView$$ViewBinder.class, "bind",
            ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                .toPatchJoinPoint());
        return;
    }
    // T erases to LclEventConsolidatePriceView, so this cast is checked and throws
    // ClassCastException for any other target type.
    bind(finder, (T) target, source);
}

@Override
public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView$$ViewBinder.class, "unbind",
            Object.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                .toPatchJoinPoint());
        return;
    }
    // Delegates with the same checked cast as bind; a target of another type fails here.
    unbind((T) target);
}

public void bind(ButterKnife.Finder finder, T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView$$ViewBinder.class, "bind",
            ButterKnife.Finder.class, LclEventConsolidatePriceView.class, Object.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                .toPatchJoinPoint());
        return;
    }
    // findRequiredView and castView use the quoted field name in the exception they raise when the
    // view is missing or is not a TextView. The outer casts only restate the type.
    target.price = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.price, "field \'price\'"), R.id.price, "field \'price\'"));
    // Same lookup for the description row, read from R.id.desc into the field named description.
    target.description = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.desc, "field \'description\'"), R.id.desc, "field \'description\'"));
}

public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LclEventConsolidatePriceView$$ViewBinder.class, "unbind",
            LclEventConsolidatePriceView.class);
    if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                .toPatchJoinPoint());
        return;
    }
    // Clearing both fields drops the view's references to its child TextViews.
    target.price = null;
    target.description = null;
}
}
