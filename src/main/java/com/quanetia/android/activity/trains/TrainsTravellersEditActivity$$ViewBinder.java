/*
 * Connects the views of a TrainsTravellersEditActivity layout to its annotated fields, and later
 * clears them. ButterKnife calls the Object-typed bind and unbind, which cast the target to T and
 * pass it to typed overloads that do the work. Each of the four methods first asks
 * HanselCrashReporter.getPatch for a replacement registered under this class, its method name and
 * its parameter types. When one exists, it applies that replacement with the same arguments
 * instead of running its own body.
 */
package com.quanetia.android.activity.trains;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by the activity so the typed overloads can assign the activity's package-visible
 * view fields directly.
 */
@HanselInclude
public class TrainsTravellersEditActivity$$ViewBinder<T extends TrainsTravellersEditActivity> implements ButterKnife.ViewBinder {

    /**
     * Entry point used by ButterKnife.bind. Because T erases to TrainsTravellersEditActivity, the
     * cast before delegating fails with ClassCastException for a target of any other class.
     */
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            bind(finder, (T) target, source);
        }
    }

    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            unbind((T) target);
        }
    }

    /**
     * Looks each view up in source by its id and stores it on the target, cast to the field's
     * declared type. findRequiredView raises an error naming the field from the description string
     * when an id is absent, so the layout must contain all eleven views.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, TrainsTravellersEditActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            T t = target;
            View view;
            // One view variable is reused for every lookup. castView turns it into the ImageView,
            // Spinner, EditText, Button or TextView that each assignment needs.
            view = finder.findRequiredView(source, R.id.crossButtonTrainsEditTraveller, "field 'crossButtonTrainsEditTraveller'");
            t.crossButtonTrainsEditTraveller = finder.castView(view, R.id.crossButtonTrainsEditTraveller, "field 'crossButtonTrainsEditTraveller'");
            view = finder.findRequiredView(source, R.id.trains_traveller_edit_Spinner, "field 'titleSpinner'");
            t.titleSpinner = finder.castView(view, R.id.trains_traveller_edit_Spinner, "field 'titleSpinner'");
            view = finder.findRequiredView(source, R.id.trains_traveller_age_Spinner, "field 'ageSpinner'");
            t.ageSpinner = finder.castView(view, R.id.trains_traveller_age_Spinner, "field 'ageSpinner'");
            view = finder.findRequiredView(source, R.id.trains_traveller_berth_Spinner, "field 'berthSpinner'");
            t.berthSpinner = finder.castView(view, R.id.trains_traveller_berth_Spinner, "field 'berthSpinner'");
            view = finder.findRequiredView(source, R.id.trains_traveller_meal_Spinner, "field 'mealSpinner'");
            t.mealSpinner = finder.castView(view, R.id.trains_traveller_meal_Spinner, "field 'mealSpinner'");
            view = finder.findRequiredView(source, R.id.trains_traveller_id_Spinner, "field 'idSpinner'");
            t.idSpinner = finder.castView(view, R.id.trains_traveller_id_Spinner, "field 'idSpinner'");
            view = finder.findRequiredView(source, R.id.trains_edt_first_name, "field 'firstName'");
            t.firstName = finder.castView(view, R.id.trains_edt_first_name, "field 'firstName'");
            view = finder.findRequiredView(source, R.id.trains_edt_last_name, "field 'lastName'");
            t.lastName = finder.castView(view, R.id.trains_edt_last_name, "field 'lastName'");
            view = finder.findRequiredView(source, R.id.trains_save_traveller_info, "field 'saveTravellers'");
            t.saveTravellers = finder.castView(view, R.id.trains_save_traveller_info, "field 'saveTravellers'");
            view = finder.findRequiredView(source, R.id.train_edt_id_number, "field 'idNumber'");
            t.idNumber = finder.castView(view, R.id.train_edt_id_number, "field 'idNumber'");
            view = finder.findRequiredView(source, R.id.seniorCitizenTextView, "field 'seniorCitizenTextView'");
            t.seniorCitizenTextView = finder.castView(view, R.id.seniorCitizenTextView, "field 'seniorCitizenTextView'");
        }
    }

    /**
     * Clears the same eleven fields that bind set, so the activity holds no view references after
     * unbinding. A bound field left out here would keep its view reachable.
     */
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(TrainsTravellersEditActivity$$ViewBinder.class, "unbind", TrainsTravellersEditActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            T t = target;
            t.crossButtonTrainsEditTraveller = null;
            t.titleSpinner = null;
            t.ageSpinner = null;
            t.berthSpinner = null;
            t.mealSpinner = null;
            t.idSpinner = null;
            t.firstName = null;
            t.lastName = null;
            t.saveTravellers = null;
            t.idNumber = null;
            t.seniorCitizenTextView = null;
        }
    }
}
