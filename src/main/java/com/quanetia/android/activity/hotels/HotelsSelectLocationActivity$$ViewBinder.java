/*
 * Looks up each required view of a HotelsSelectLocationActivity layout by id and stores it in the
 * matching field of the activity, and clears those fields again on unbind. The untyped bind and
 * unbind meet the ButterKnife.ViewBinder interface: they only cast the target and forward to the
 * typed overloads, which do the field work. Every method first asks HanselCrashReporter for a
 * patch keyed by this class, the method name and its parameter types. When a patch exists, it runs
 * instead and the body is skipped. bind needs the activity's content view to be in place, while
 * unbind only drops references and touches no view.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelsSelectLocationActivity$$ViewBinder<T extends HotelsSelectLocationActivity>
    implements ButterKnife.ViewBinder {
  /**
   * The cast to T is unchecked, but the typed overload's erased parameter is
   * HotelsSelectLocationActivity, so a target of another class fails with ClassCastException when
   * it is forwarded.
   */
  @Override public void bind(final ButterKnife.Finder finder, Object target, Object source) {
    // The lookup key uses Object.class for the target, so it differs from the typed overload's
    // key, which uses HotelsSelectLocationActivity.class; a patch for one overload does not
    // replace the other.
    Patch patch = HanselCrashReporter.getPatch(HotelsSelectLocationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      // The patch receives this binder and all three arguments, and the typed bind is then not
      // called, so the patch alone decides which fields get set.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      bind(finder, (T) target, source);
    }
  }

  @Override public void unbind(Object target) {
    // A patch keyed on Object.class replaces the whole unbind; otherwise the target is cast and
    // handed to the typed unbind, as bind does.
    Patch patch = HanselCrashReporter.getPatch(HotelsSelectLocationActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      unbind((T) target);
    }
  }

  /**
   * Assigns the fields one by one in a fixed order. findRequiredView throws an exception naming
   * the field, rather than returning null, when an id is absent from source. A layout missing any
   * of these ids therefore stops binding partway, leaving earlier fields set and later ones
   * untouched.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Patch patch = HanselCrashReporter.getPatch(HotelsSelectLocationActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelsSelectLocationActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
      // One view variable is reused for every id. Each pair of lines finds the view and then casts
      // it to the field's declared type with castView, and the quoted description goes into the
      // error if either step fails.
      View view;
      view = finder.findRequiredView(source, R.id.dynamic_TextTopHitCities, "field 'dynamicTextTopHitCities'");
      target.dynamicTextTopHitCities = finder.castView(view, R.id.dynamic_TextTopHitCities, "field 'dynamicTextTopHitCities'");
      view = finder.findRequiredView(source, R.id.dynamic_TextBestLocations, "field 'dynamicTextBestLocations'");
      target.dynamicTextBestLocations = finder.castView(view, R.id.dynamic_TextBestLocations, "field 'dynamicTextBestLocations'");
      view = finder.findRequiredView(source, R.id.dynamic_TextHotels, "field 'dynamicTextHotels'");
      target.dynamicTextHotels = finder.castView(view, R.id.dynamic_TextHotels, "field 'dynamicTextHotels'");
      view = finder.findRequiredView(source, R.id.dynamic_NormalCities, "field 'dynamicNormalCities'");
      target.dynamicNormalCities = finder.castView(view, R.id.dynamic_NormalCities, "field 'dynamicNormalCities'");
      view = finder.findRequiredView(source, R.id.dynamic_normalLocation, "field 'dynamicNormalLocation'");
      target.dynamicNormalLocation = finder.castView(view, R.id.dynamic_normalLocation, "field 'dynamicNormalLocation'");
      view = finder.findRequiredView(source, R.id.dynamic_NotFound, "field 'dynamicNotFound'");
      target.dynamicNotFound = finder.castView(view, R.id.dynamic_NotFound, "field 'dynamicNotFound'");
      view = finder.findRequiredView(source, R.id.topHit, "field 'topHit'");
      target.topHit = finder.castView(view, R.id.topHit, "field 'topHit'");
      view = finder.findRequiredView(source, R.id.bestLocation, "field 'bestLocation'");
      target.bestLocation = finder.castView(view, R.id.bestLocation, "field 'bestLocation'");
      // Id and field differ here: the view with id Hotels goes into lytHotels, and the description
      // names the field, not the id.
      view = finder.findRequiredView(source, R.id.Hotels, "field 'lytHotels'");
      target.lytHotels = finder.castView(view, R.id.Hotels, "field 'lytHotels'");
      view = finder.findRequiredView(source, R.id.normalCity, "field 'normalCity'");
      target.normalCity = finder.castView(view, R.id.normalCity, "field 'normalCity'");
      view = finder.findRequiredView(source, R.id.normalLocation, "field 'normalLocation'");
      target.normalLocation = finder.castView(view, R.id.normalLocation, "field 'normalLocation'");
      view = finder.findRequiredView(source, R.id.notFound, "field 'notFound'");
      target.notFound = finder.castView(view, R.id.notFound, "field 'notFound'");
      view = finder.findRequiredView(source, R.id.TopHitCity, "field 'topHitCity'");
      target.topHitCity = finder.castView(view, R.id.TopHitCity, "field 'topHitCity'");
      view = finder.findRequiredView(source, R.id.bestLocationPlace, "field 'bestLocationPlace'");
      target.bestLocationPlace = finder.castView(view, R.id.bestLocationPlace, "field 'bestLocationPlace'");
      view = finder.findRequiredView(source, R.id.HotelName, "field 'hotelName'");
      target.hotelName = finder.castView(view, R.id.HotelName, "field 'hotelName'");
      view = finder.findRequiredView(source, R.id.normalCityText, "field 'normalCityText'");
      target.normalCityText = finder.castView(view, R.id.normalCityText, "field 'normalCityText'");
      view = finder.findRequiredView(source, R.id.normalLocationText, "field 'normalLocationText'");
      target.normalLocationText = finder.castView(view, R.id.normalLocationText, "field 'normalLocationText'");
      view = finder.findRequiredView(source, R.id.notFoundText, "field 'notFoundText'");
      target.notFoundText = finder.castView(view, R.id.notFoundText, "field 'notFoundText'");
      view = finder.findRequiredView(source, R.id.get_location_button, "field 'getLocationButton'");
      target.getLocationButton = finder.castView(view, R.id.get_location_button, "field 'getLocationButton'");
      view = finder.findRequiredView(source, R.id.txtBestLocation, "field 'txtBestLocation'");
      target.txtBestLocation = finder.castView(view, R.id.txtBestLocation, "field 'txtBestLocation'");
      view = finder.findRequiredView(source, R.id.dynamic_TextPopularCities, "field 'dynamicTextPopularCities'");
      target.dynamicTextPopularCities = finder.castView(view, R.id.dynamic_TextPopularCities, "field 'dynamicTextPopularCities'");
      view = finder.findRequiredView(source, R.id.all_Cities, "field 'allCities'");
      target.allCities = finder.castView(view, R.id.all_Cities, "field 'allCities'");
      view = finder.findRequiredView(source, R.id.dynamic_Text, "field 'dynamicText'");
      target.dynamicText = finder.castView(view, R.id.dynamic_Text, "field 'dynamicText'");
      view = finder.findRequiredView(source, R.id.recent_Cities, "field 'recentCities'");
      target.recentCities = finder.castView(view, R.id.recent_Cities, "field 'recentCities'");
      view = finder.findRequiredView(source, R.id.no_hotels, "field 'noHotels'");
      target.noHotels = finder.castView(view, R.id.no_hotels, "field 'noHotels'");
      view = finder.findRequiredView(source, R.id.lytPopularCities, "field 'lytPopularCities'");
      target.lytPopularCities = finder.castView(view, R.id.lytPopularCities, "field 'lytPopularCities'");
      view = finder.findRequiredView(source, R.id.lytRecentCities, "field 'lytRecentCities'");
      target.lytRecentCities = finder.castView(view, R.id.lytRecentCities, "field 'lytRecentCities'");
      view = finder.findRequiredView(source, R.id.lytEmpty, "field 'lytEmpty'");
      target.lytEmpty = finder.castView(view, R.id.lytEmpty, "field 'lytEmpty'");
      view = finder.findRequiredView(source, R.id.divider_current_location, "field 'dividerCurrentLoc'");
      // No castView here; assigning the raw View compiles only because the field's declared type
      // accepts a plain View.
      target.dividerCurrentLoc = view;
      // The id cancelEditTextRight fills the field cancelEditText; the description again follows
      // the field name.
      view = finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'");
      target.cancelEditText = finder.castView(view, R.id.cancelEditTextRight, "field 'cancelEditText'");
      view = finder.findRequiredView(source, R.id.editProgressBar, "field 'editProgressBar'");
      target.editProgressBar = finder.castView(view, R.id.editProgressBar, "field 'editProgressBar'");
    }
  }

  /**
   * Nulls every field that the typed bind sets, in the same order, so the activity holds no view
   * references afterwards; a field added to bind needs a matching line here. The views themselves
   * are not changed.
   */
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsSelectLocationActivity$$ViewBinder.class, "unbind", HotelsSelectLocationActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
      target.dynamicTextTopHitCities = null;
      target.dynamicTextBestLocations = null;
      target.dynamicTextHotels = null;
      target.dynamicNormalCities = null;
      target.dynamicNormalLocation = null;
      target.dynamicNotFound = null;
      target.topHit = null;
      target.bestLocation = null;
      target.lytHotels = null;
      target.normalCity = null;
      target.normalLocation = null;
      target.notFound = null;
      target.topHitCity = null;
      target.bestLocationPlace = null;
      target.hotelName = null;
      target.normalCityText = null;
      target.normalLocationText = null;
      target.notFoundText = null;
      target.getLocationButton = null;
      target.txtBestLocation = null;
      target.dynamicTextPopularCities = null;
      target.allCities = null;
      target.dynamicText = null;
      target.recentCities = null;
      target.noHotels = null;
      target.lytPopularCities = null;
      target.lytRecentCities = null;
      target.lytEmpty = null;
      target.dividerCurrentLoc = null;
      target.cancelEditText = null;
      target.editProgressBar = null;
    }
  }
}
