/*
 * Binds the notification screen's views onto an activity's fields and clears them again, unless a
 * runtime patch replaces either step. bind looks up each required view by its resource id in the
 * source and casts it to the field's type, and unbind sets the same fields back to null. Each
 * method first asks HanselCrashReporter for a patch keyed by its own name and parameter types.
 * When one exists, that patch runs instead of the method's own body.
 */
package com.quanetia.android.activity.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class NotificationActivity$$ViewBinder<T extends com.quanetia.android.activity.common.NotificationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The description string passed with each id names the target field. A missing or mistyped
     * view then yields a ButterKnife error that points at that field rather than at a bare
     * resource id.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(NotificationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, NotificationActivity.class, Object.class);
        // A patch receives this binder plus the finder, target and source as its arguments. In
        // that case no field is bound here, and setting the fields is left entirely to the patch.
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder,target,source}).toPatchJoinPoint());
        } else {
            target.iconImage = finder.castView((View) finder.findRequiredView(source, R.id.notificationIcon, "field 'iconImage'"),
                        R.id.notificationIcon, "field 'iconImage'");
            target.mainText = finder.castView((View) finder.findRequiredView(source, R.id.txtMainNotification, "field 'mainText'"),
                        R.id.txtMainNotification, "field 'mainText'");
            target.subText = finder.castView((View) finder.findRequiredView(source, R.id.btnSubNotification, "field 'subText'"),
                        R.id.btnSubNotification, "field 'subText'");
            target.btnCallUs = finder.castView((View) finder.findRequiredView(source, R.id.btnCallUs, "field 'btnCallUs'"),
                        R.id.btnCallUs, "field 'btnCallUs'");
            target.btnStartOver = finder.castView((View) finder.findRequiredView(source, R.id.btnStartOver, "field 'btnStartOver'"),
                        R.id.btnStartOver, "field 'btnStartOver'");
            target.tipText = finder.castView((View) finder.findRequiredView(source, R.id.tip_text, "field 'tipText'"),
                        R.id.tip_text, "field 'tipText'");
            target.spinnerTrainClassError = finder.castView((View) finder.findRequiredView(source, R.id.spinner_train_class_error, "field 'spinnerTrainClassError'"),
                        R.id.spinner_train_class_error, "field 'spinnerTrainClassError'");
            // This field is typed as plain View, so the lookup result is assigned directly without
            // castView.
            target.sepLineForTrainError = (View) finder.findRequiredView(source, R.id.sepLineForTrainError, "field 'sepLineForTrainError'");
        }
    }

    @Override public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(NotificationActivity$$ViewBinder.class, "unbind", NotificationActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Clearing each field drops the activity's hold on the views of the layout it bound.
            // This list must match the fields set in bind.
            target.iconImage = null;
            target.mainText = null;
            target.subText = null;
            target.btnCallUs = null;
            target.btnStartOver = null;
            target.tipText = null;
            target.spinnerTrainClassError = null;
            target.sepLineForTrainError = null;
        }
    }
}
