/*
 * Binds the fragment's layout views into its fields for ButterKnife, and clears them again. The
 * untyped bind and unbind from the ButterKnife.ViewBinder interface cast the target to the
 * fragment and forward to the typed overloads. Each of the four methods first asks
 * HanselCrashReporter for a patch registered under its name and parameter types. When a patch is
 * returned, it is applied with this object and the arguments, and the method's own body is
 * skipped. bind must run before the fragment touches any bound field, and unbind sets every field
 * that bind set back to null.
 */
package com.quanetia.android.activity.flights.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class MealsBaggageFragment$$ViewBinder<T extends MealsBaggageFragment> implements ButterKnife.ViewBinder {
    public MealsBaggageFragment$$ViewBinder() {
    }

    /**
     * Entry point called through the ButterKnife.ViewBinder interface with untyped arguments. The
     * cast to the fragment throws ClassCastException for any other target.
     */
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The patch is looked up with Object.class parameter types, so it is separate from the
        // patch registered for the typed overload below.
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            Object[] args = new Object[]{finder, target, source};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            bind(finder, (T) (MealsBaggageFragment) target, source);
        }
    }

    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            Object[] args = new Object[]{target};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            unbind((T) (MealsBaggageFragment) target);
        }
    }

    /**
     * source is the inflated root view that the fragment passes to ButterKnife.bind, and each id
     * is resolved through finder.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, MealsBaggageFragment.class, Object.class);
        if (patch != null) {
            Object[] args = new Object[]{finder, target, source};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            // findRequiredView throws an exception naming the field when the id is absent from the
            // layout, and castView does the same when the view has another type. A layout edit
            // therefore fails here rather than leaving a null field for later.
            target.segmentLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.segmentLyt, "field \'segmentLyt\'"), R.id.segmentLyt, "field \'segmentLyt\'");
            target.btn_search_previous_segment = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_search_previous_segment, "field \'btn_search_previous_segment\'"), R.id.btn_search_previous_segment, "field \'btn_search_previous_segment\'");
            target.btn_search_next_segment = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_search_next_segment, "field \'btn_search_next_segment\'"), R.id.btn_search_next_segment, "field \'btn_search_next_segment\'");
            target.segmentTxtView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.segmentTxtView, "field \'segmentTxtView\'"), R.id.segmentTxtView, "field \'segmentTxtView\'");
            target.noOfTravellers = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noOfTravellers, "field \'noOfTravellers\'"), R.id.noOfTravellers, "field \'noOfTravellers\'");
            target.listMeals = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listMeals, "field \'listMeals\'"), R.id.listMeals, "field \'listMeals\'");
            target.addEmptyTxtView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.addEmptyTxtView, "field \'addEmptyTxtView\'"), R.id.addEmptyTxtView, "field \'addEmptyTxtView\'");
            // Declared as a plain View, so it needs no castView step.
            target.selectionLyt = (View) finder.findRequiredView(source, R.id.selectionLyt, "field \'selectionLyt\'");
        }
    }

    /**
     * Nulls the same eight fields that bind sets, so the fragment keeps no references to views of
     * a destroyed layout. Any field added to bind needs a matching line here.
     */
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(MealsBaggageFragment$$ViewBinder.class, "unbind", MealsBaggageFragment.class);
        if (patch != null) {
            Object[] args = new Object[]{target};
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(args).toPatchJoinPoint());
        } else {
            target.segmentLyt = null;
            target.btn_search_previous_segment = null;
            target.btn_search_next_segment = null;
            target.segmentTxtView = null;
            target.noOfTravellers = null;
            target.listMeals = null;
            target.addEmptyTxtView = null;
            target.selectionLyt = null;
        }
    }
}
