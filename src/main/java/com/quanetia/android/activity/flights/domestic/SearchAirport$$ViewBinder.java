/*
 * Binds the SearchAirport screen's views to its fields and releases them again. bind finds each of
 * the 13 views by resource id in source, casts it to the field's declared type and assigns it to
 * target, and unbind sets the same 13 fields back to null. Both methods first look for a
 * registered patch and, when one exists, apply it in place of their own body. SearchAirport
 * triggers bind through ButterKnife.bind(this) in onCreate, so the bound fields can be used only
 * after that call.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class SearchAirport$$ViewBinder<T extends com.quanetia.android.activity.flights.domestic.SearchAirport> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines finds a required view by id and casts it to the field's type. The quoted
     * string names the field in the error raised when the id is missing from the layout, so a
     * removed or renamed layout id fails here at bind time.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // When a patch is registered for bind, it receives this binder together with finder, target
    // and source, and all of the lookups below are skipped.
    Patch lPatch = HanselCrashReporter.getPatch(SearchAirport$$ViewBinder.class, "bind", butterknife.ButterKnife.Finder.class, SearchAirport.class, java.lang.Object.class);
    if (lPatch != null) {
        lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        return;
    }
    View view;
    view = finder.findRequiredView(source, R.id.searchAirportLayout, "field 'searchAirportLayout'");
    target.searchAirportLayout = finder.castView(view, R.id.searchAirportLayout, "field 'searchAirportLayout'");
    view = finder.findRequiredView(source, R.id.lytallCities, "field 'lytAllCities'");
    target.lytAllCities = finder.castView(view, R.id.lytallCities, "field 'lytAllCities'");
    // Field names need not match their ids: newAirportList comes from lytPopularCities, and
    // popularCites further down comes from all_Cities.
    view = finder.findRequiredView(source, R.id.lytPopularCities, "field 'newAirportList'");
    target.newAirportList = finder.castView(view, R.id.lytPopularCities, "field 'newAirportList'");
    view = finder.findRequiredView(source, R.id.searched_cities, "field 'allCities'");
    target.allCities = finder.castView(view, R.id.searched_cities, "field 'allCities'");
    view = finder.findRequiredView(source, R.id.recent_Cities, "field 'recentCitiesLayout'");
    target.recentCitiesLayout = finder.castView(view, R.id.recent_Cities, "field 'recentCitiesLayout'");
    view = finder.findRequiredView(source, R.id.selected_Locality, "field 'selectedLocality'");
    target.selectedLocality = finder.castView(view, R.id.selected_Locality, "field 'selectedLocality'");
    view = finder.findRequiredView(source, R.id.selected_Code, "field 'selectedCode'");
    target.selectedCode = finder.castView(view, R.id.selected_Code, "field 'selectedCode'");
    view = finder.findRequiredView(source, R.id.selected_Item, "field 'selectedCity'");
    target.selectedCity = finder.castView(view, R.id.selected_Item, "field 'selectedCity'");
    view = finder.findRequiredView(source, R.id.dynamic_TextPopularCities, "field 'popularCitiesLayout'");
    target.popularCitiesLayout = finder.castView(view, R.id.dynamic_TextPopularCities, "field 'popularCitiesLayout'");
    view = finder.findRequiredView(source, R.id.all_Cities, "field 'popularCites'");
    target.popularCites = finder.castView(view, R.id.all_Cities, "field 'popularCites'");
    view = finder.findRequiredView(source, R.id.dynamic_Text, "field 'recentCityLayout'");
    target.recentCityLayout = finder.castView(view, R.id.dynamic_Text, "field 'recentCityLayout'");
    view = finder.findRequiredView(source, R.id.no_airports, "field 'noAirports'");
    target.noAirports = finder.castView(view, R.id.no_airports, "field 'noAirports'");
    view = finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'");
    target.cancelEditText = finder.castView(view, R.id.cancelEditTextRight, "field 'cancelEditText'");
  }

  /**
   * Clears each bound field so the target holds no views after unbinding. A registered patch
   * replaces this body.
   */
  @Override public void unbind(T target) {
    Patch lPatch = HanselCrashReporter.getPatch(SearchAirport$$ViewBinder.class, "unbind", SearchAirport.class);
    if (lPatch != null) {
        lPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(lPatch.getClassForPatch()).setMethod(lPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        return;
    }
    target.searchAirportLayout = null;
    target.lytAllCities = null;
    target.newAirportList = null;
    target.allCities = null;
    target.recentCitiesLayout = null;
    target.selectedLocality = null;
    target.selectedCode = null;
    target.selectedCity = null;
    target.popularCitiesLayout = null;
    target.popularCites = null;
    target.recentCityLayout = null;
    target.noAirports = null;
    target.cancelEditText = null;
  }
}
