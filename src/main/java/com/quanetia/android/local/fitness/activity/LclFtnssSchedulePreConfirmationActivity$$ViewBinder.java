/*
 * Connects the activity's eleven view fields to the views in its layout and clears them again
 * afterwards. bind looks up each view by resource id through the Butter Knife finder and casts it
 * to the field's type, and unbind sets the same fields back to null. Both methods first ask
 * HanselCrashReporter for a patch; if one is returned, it runs in place of the method's own body.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFtnssSchedulePreConfirmationActivity$$ViewBinder<T extends LclFtnssSchedulePreConfirmationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclFtnssSchedulePreConfirmationActivity.class, Object.class);
        // A non-null patch takes over the whole call, so none of the lookups below run on that
        // path.
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
            return;
        }
        // findRequiredView throws an exception naming "field 'imageBanner'" when the layout has no
        // view with this id, and castView throws when the view is not an ImageView. The string
        // only labels that error.
        target.imageBanner = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageBanner, "field 'imageBanner'"), R.id.imageBanner, "field 'imageBanner'");
        target.backButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backButton, "field 'backButton'"), R.id.backButton, "field 'backButton'");
        target.catName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catName, "field 'catName'"), R.id.catName, "field 'catName'");
        target.gymName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gymName, "field 'gymName'"), R.id.gymName, "field 'gymName'");
        target.gymAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.gymAddress, "field 'gymAddress'"), R.id.gymAddress, "field 'gymAddress'");
        target.catTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catTime, "field 'catTime'"), R.id.catTime, "field 'catTime'");
        target.catDuration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catDuration, "field 'catDuration'"), R.id.catDuration, "field 'catDuration'");
        target.ttcLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ttcLabel, "field 'ttcLabel'"), R.id.ttcLabel, "field 'ttcLabel'");
        target.ttcValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ttcValue, "field 'ttcValue'"), R.id.ttcValue, "field 'ttcValue'");
        target.not_available = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.not_available, "field 'not_available'"), R.id.not_available, "field 'not_available'");
        // Each lookup is independent, so the order of these lines does not matter. A missing view,
        // however, stops binding at its line and leaves every later field unset.
        target.confirmSchedule = (Button) finder.castView((View) finder.findRequiredView(source, R.id.confirmSchedule, "field 'confirmSchedule'"), R.id.confirmSchedule, "field 'confirmSchedule'");
    }

    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LclFtnssSchedulePreConfirmationActivity$$ViewBinder.class, "unbind", LclFtnssSchedulePreConfirmationActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
            return;
        }
        // Dropping every reference means the activity no longer holds on to views from its layout.
        // All eleven fields read as null after this, so code that runs after unbind must not touch
        // them.
        target.imageBanner = null;
        target.backButton = null;
        target.catName = null;
        target.gymName = null;
        target.gymAddress = null;
        target.catTime = null;
        target.catDuration = null;
        target.ttcLabel = null;
        target.ttcValue = null;
        target.not_available = null;
        target.confirmSchedule = null;
    }
}
