/*
 * Binds and clears the filter screen's apply button for ButterKnife. The two Object-typed
 * interface methods cast the target to the activity type and forward to the typed overloads, which
 * do the actual view lookup and field assignment. Every method first asks HanselCrashReporter for
 * a patch registered under its class, name and parameter types. When one exists, the patch runs in
 * place of the body and the normal path is skipped.
 */
package com.quanetia.android.activity.flights.multicity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FlightMulticityFilterActivity$$ViewBinder<T extends FlightMulticityFilterActivity> implements ButterKnife.ViewBinder {
    @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key includes the Object parameter types, so a patch for this overload is kept
        // apart from one for the typed bind below.
        Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // Throws ClassCastException if target is not a FlightMulticityFilterActivity.
            bind(finder, (T)((FlightMulticityFilterActivity)target), source);
        }
    }

    @Override public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity$$ViewBinder.class, "unbind", Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T)((FlightMulticityFilterActivity)target));
        }
    }

    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightMulticityFilterActivity.class, Object.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            View view;
            // findRequiredView throws if the layout has no view with the fliterApplyBtn id, and
            // the description string names the field in that error.
            view = finder.findRequiredView(source, R.id.fliterApplyBtn, "field 'applyBtn'");
            target.applyBtn = (Button) finder.castView(view, R.id.fliterApplyBtn, "field 'applyBtn'");
        }
    }

    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(FlightMulticityFilterActivity$$ViewBinder.class, "unbind", FlightMulticityFilterActivity.class);
        if(patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Drops the activity's reference to the button, so applyBtn is null after unbind and
            // must not be used.
            target.applyBtn = null;
        }
    }
}
