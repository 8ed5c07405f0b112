/*
 * Binds each view field of a CountryChooserActivity to the view with the matching resource id, and
 * clears those fields again. bind looks up eight views in source through the ButterKnife finder
 * and casts each one to the field's declared type. unbind sets the same eight fields to null, so
 * the activity stops holding views after teardown. Both methods first ask HanselCrashReporter for
 * a patch of themselves and, when one is returned, apply it instead of running their own body.
 */
package com.quanetia.android.activity.common;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CountryChooserActivity$$ViewBinder<T extends CountryChooserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The lookup key is this class, the method name and its parameter types; a non-null Patch
    // receives this binder and the three arguments and runs in place of every binding below.
    Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, CountryChooserActivity.class, Object.class);
    if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    else {
    // findRequiredView throws when source has no view with the id, and castView throws when the
    // view is not the field's type; the quoted text names the field in that error. Fields are set
    // in order, so a failure leaves the earlier ones already assigned.
    target.enalbeLocationPermissionsLyt = finder.castView(finder.findRequiredView(source, R.id.enalbeLocationPermissionsLyt, "field 'enalbeLocationPermissionsLyt'"), R.id.enalbeLocationPermissionsLyt, "field 'enalbeLocationPermissionsLyt'");
    target.pickCountryLyt = finder.castView(finder.findRequiredView(source, R.id.pickCountryLyt, "field 'pickCountryLyt'"), R.id.pickCountryLyt, "field 'pickCountryLyt'");
    target.pickCountry = finder.castView(finder.findRequiredView(source, R.id.pickCountry, "field 'pickCountry'"), R.id.pickCountry, "field 'pickCountry'");
    // The field name and the id differ here: allowAccessBtn comes from R.id.allow_access, and
    // skipButton below comes from R.id.skipLocationButton.
    target.allowAccessBtn = finder.castView(finder.findRequiredView(source, R.id.allow_access, "field 'allowAccessBtn'"), R.id.allow_access, "field 'allowAccessBtn'");
    target.selectedCountryBtn = finder.castView(finder.findRequiredView(source, R.id.selectedCountryBtn, "field 'selectedCountryBtn'"), R.id.selectedCountryBtn, "field 'selectedCountryBtn'");
    target.skipButton = finder.castView(finder.findRequiredView(source, R.id.skipLocationButton, "field 'skipButton'"), R.id.skipLocationButton, "field 'skipButton'");
    target.countryName = finder.castView(finder.findRequiredView(source, R.id.countryName, "field 'countryName'"), R.id.countryName, "field 'countryName'");
    target.countrySpinner = finder.castView(finder.findRequiredView(source, R.id.countrySpinner, "field 'countrySpinner'"), R.id.countrySpinner, "field 'countrySpinner'");
    }
  }

  @Override public void unbind(T target) {
    Patch _hansel_Patch = HanselCrashReporter.getPatch(CountryChooserActivity$$ViewBinder.class, "unbind", CountryChooserActivity.class);
    if (_hansel_Patch != null) _hansel_Patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(_hansel_Patch.getClassForPatch()).setMethod(_hansel_Patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    else {
    // Nulls exactly the eight fields that bind assigns, dropping the activity's references to its
    // views.
    target.enalbeLocationPermissionsLyt = null;
    target.pickCountryLyt = null;
    target.pickCountry = null;
    target.allowAccessBtn = null;
    target.selectedCountryBtn = null;
    target.skipButton = null;
    target.countryName = null;
    target.countrySpinner = null;
    }
  }
}
