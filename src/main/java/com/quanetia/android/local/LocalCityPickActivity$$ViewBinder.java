/*
 * Binds the twelve views the city picker screen uses to fields of a LocalCityPickActivity and
 * later clears them, through ButterKnife's ViewBinder contract. The two interface methods take
 * Object targets, cast them and forward to typed overloads, which do the field work. Every method
 * first asks HanselCrashReporter for a patch keyed by this class, its own name and its parameter
 * types; a non-null patch is applied with the same arguments and the normal body is skipped.
 */
package com.quanetia.android.local;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LocalCityPickActivity$$ViewBinder<T extends LocalCityPickActivity> implements ButterKnife.ViewBinder {
  /**
   * Entry point ButterKnife calls with an untyped target; the binder has no fields, so one
   * instance can serve any number of activities.
   */
  @Override
  public void bind(ButterKnife.Finder finder, Object target, Object source) {
    // The lookup key uses the Object parameter types, so a patch for this entry point is separate
    // from one for the typed overload, which is looked up with LocalCityPickActivity.class.
    Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source})
          .toPatchJoinPoint());
    } else {
      // The cast fails with a ClassCastException for any target that is not a
      // LocalCityPickActivity, before any view is looked up.
      bind(finder, (T) (LocalCityPickActivity) target, source);
    }
  }
  @Override
  public void unbind(Object target) {
    Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target})
          .toPatchJoinPoint());
    } else {
      unbind((T) (LocalCityPickActivity) target);
    }
  }

  public void bind(ButterKnife.Finder finder,final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LocalCityPickActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {finder, target, source})
          .toPatchJoinPoint());
    } else {
      // One local View is reused for each lookup. findRequiredView throws, naming the field in its
      // message, when source lacks the id, so every id listed must exist in the inflated layout;
      // castView then converts to the field's declared type and also fails on a type mismatch.
      View view;
      view = finder.findRequiredView(source, R.id.lytSearchedCities, "field 'searchedCitiesLyt'");
      target.searchedCitiesLyt = finder.castView(view, R.id.lytSearchedCities, "field 'searchedCitiesLyt'"); 
      view = finder.findRequiredView(source, R.id.recentCityLyt, "field 'recentCityLyt'");
      target.recentCityLyt = finder.castView(view, R.id.recentCityLyt, "field 'recentCityLyt'"); 
      view = finder.findRequiredView(source, R.id.lytRecentCities, "field 'recentCityListLyt'");
      target.recentCityListLyt = finder.castView(view, R.id.lytRecentCities, "field 'recentCityListLyt'"); 
      view = finder.findRequiredView(source, R.id.popularCityLyt, "field 'popularCityLyt'");
      target.popularCityLyt = finder.castView(view, R.id.popularCityLyt, "field 'popularCityLyt'"); 
      view = finder.findRequiredView(source, R.id.lytPopularCities, "field 'popularCitiesListLyt'");
      target.popularCitiesListLyt = finder.castView(view, R.id.lytPopularCities, "field 'popularCitiesListLyt'"); 
      view = finder.findRequiredView(source, R.id.otherCityLyt, "field 'otherCityLyt'");
      target.otherCityLyt = finder.castView(view, R.id.otherCityLyt, "field 'otherCityLyt'"); 
      view = finder.findRequiredView(source, R.id.lytOtherCities, "field 'otherCitiesListLyt'");
      target.otherCitiesListLyt = finder.castView(view, R.id.lytOtherCities, "field 'otherCitiesListLyt'"); 
      view = finder.findRequiredView(source, R.id.no_destination, "field 'no_destination'");
      target.no_destination = finder.castView(view, R.id.no_destination, "field 'no_destination'"); 
      view = finder.findRequiredView(source, R.id.get_location_button, "field 'locationButton'");
      target.locationButton = finder.castView(view, R.id.get_location_button, "field 'locationButton'"); 
      view = finder.findRequiredView(source, R.id.filter_edittext, "field 'filterEdittext'");
      target.filterEdittext = finder.castView(view, R.id.filter_edittext, "field 'filterEdittext'"); 
      view = finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'");
      target.cancelEditText = finder.castView(view, R.id.cancelEditTextRight, "field 'cancelEditText'"); 
      view = finder.findRequiredView(source, R.id.editProgressBar, "field 'editProgressBar'");
      target.editProgressBar = finder.castView(view, R.id.editProgressBar, "field 'editProgressBar'"); 
    }
  }

  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(LocalCityPickActivity$$ViewBinder.class, "unbind", LocalCityPickActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
          .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {target})
          .toPatchJoinPoint());
    } else {
      // Sets each field that bind assigned back to null, so the activity holds no view references
      // after unbinding; a field added to bind needs a matching line here.
      target.searchedCitiesLyt = null;
      target.recentCityLyt = null;
      target.recentCityListLyt = null;
      target.popularCityLyt = null;
      target.popularCitiesListLyt = null;
      target.otherCityLyt = null;
      target.otherCitiesListLyt = null;
      target.no_destination = null;
      target.locationButton = null;
      target.filterEdittext = null;
      target.cancelEditText = null;
      target.editProgressBar = null;
    }
  }
}
