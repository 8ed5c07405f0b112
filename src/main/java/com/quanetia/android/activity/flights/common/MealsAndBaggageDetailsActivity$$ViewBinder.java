/*
 * Looks up five views of a MealsAndBaggageDetailsActivity by id and stores them in its fields, and
 * clears those fields again on unbind. Each method first asks HanselCrashReporter for a patch
 * registered under its own name and parameter types. When one exists, the patch is applied with
 * the same target and arguments in place of the body, so the normal lookups or clearing do not
 * run.
 */
package com.quanetia.android.activity.flights.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class MealsAndBaggageDetailsActivity$$ViewBinder<T extends MealsAndBaggageDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  	Patch hanselPatch2 = HanselCrashReporter.getPatch(MealsAndBaggageDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, MealsAndBaggageDetailsActivity.class, Object.class);
  	if (hanselPatch2 != null) {
  		hanselPatch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(hanselPatch2.getClassForPatch()).setMethod(hanselPatch2.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
  	} else {
    // findRequiredView fails with the quoted field name when the id is absent from source, and
    // castView casts the view to the field's declared type, so a layout lacking any of these ids
    // stops binding at that view.
    target.doneBtn = finder.castView((View) finder.findRequiredView(source, R.id.doneBtn, "field 'doneBtn'"), R.id.doneBtn, "field 'doneBtn'");
    target.mealsBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.MealsBackBtn, "field 'mealsBackBtn'"), R.id.MealsBackBtn, "field 'mealsBackBtn'");
    target.priceTxt = finder.castView((View) finder.findRequiredView(source, R.id.priceTxt, "field 'priceTxt'"), R.id.priceTxt, "field 'priceTxt'");
    target.totalTxt = finder.castView((View) finder.findRequiredView(source, R.id.totalTxt, "field 'totalTxt'"), R.id.totalTxt, "field 'totalTxt'");
    target.resetMealsLink = finder.castView((View) finder.findRequiredView(source, R.id.resetMealsLink, "field 'resetMealsLink'"), R.id.resetMealsLink, "field 'resetMealsLink'");
  	}
  }

  @Override public void unbind(T target) {
  	Patch hanselPatch2 = HanselCrashReporter.getPatch(MealsAndBaggageDetailsActivity$$ViewBinder.class, "unbind", MealsAndBaggageDetailsActivity.class);
  	if (hanselPatch2 != null) {
  		hanselPatch2.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(hanselPatch2.getClassForPatch()).setMethod(hanselPatch2.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
  	} else {
    // Nulling each bound field drops the activity's references to its views after unbind; a later
    // call to bind fills them in again.
    target.doneBtn = null;
    target.mealsBackBtn = null;
    target.priceTxt = null;
    target.totalTxt = null;
    target.resetMealsLink = null;
  	}
  }
}
