/*
 * Connects the lite hotel results screen's fields to views in its inflated layout and releases
 * them again. bind first lets the dynamic-loading results binder fill the shared fields, then
 * looks up the results list, the sort radio buttons and their group, and two floating buttons;
 * unbind calls the base binder first as well, then nulls its own fields. Both methods first ask
 * HanselCrashReporter for a patch and, when one is returned, run it in place of their own body.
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
public class HotelsLiteResultsActivity$$ViewBinder<T extends HotelsLiteResultsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The patch is keyed by this class, the name "bind" and the erased parameter types, with the
    // target given as HotelsLiteResultsActivity, the bound of T.
    Patch patch = HanselCrashReporter
        .getPatch(HotelsLiteResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class,
            HotelsLiteResultsActivity.class, Object.class);
    if (patch != null) {
      // A found patch gets this binder as target and the three original arguments. The return that
      // follows means none of the lookups below run.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
          .setTarget(HotelsLiteResultsActivity$$ViewBinder.this)
          .setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
      return;
    }
    View view;
    // The screen is the dynamic-loading results screen: its binder binds every view of the
    // shared layout first.
    new HotelSearchResultsDynamicLoadingActivity$$ViewBinder<T>().bind(finder, target, source);
    // castView converts the found View to the field's declared type, reusing the same id and field
    // text for its error message.
    view = finder.findRequiredView(source, R.id.list_hotels_results, "field 'listHotelsResults'");
    target.listHotelsResults = finder.castView(view, R.id.list_hotels_results, "field 'listHotelsResults'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
    target.rdbtnSortByDistanceView = finder.castView(view, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
    target.rdbtnSortByPriceView = finder.castView(view, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
    view = finder.findRequiredView(source, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
    target.rdbtnSortBySavingsView = finder.castView(view, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
    // The border is stored as the found view without the castView step the neighbouring fields go
    // through.
    target.rdbtnSortBySavingsBorder = finder.findRequiredView(source, R.id.rdbtnSortBySavingsBorder, "field 'rdbtnSortBySavingsBorder'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByUserRating, "field 'rdbtnSortByUserRatingView'");
    target.rdbtnSortByUserRatingView = finder.castView(view, R.id.rdbtnSortByUserRating, "field 'rdbtnSortByUserRatingView'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByFeatured, "field 'rdbtnSortByFeaturedView'");
    target.rdbtnSortByFeaturedView = finder.castView(view, R.id.rdbtnSortByFeatured, "field 'rdbtnSortByFeaturedView'");
    view = finder.findRequiredView(source, R.id.rbgHotelSort, "field 'rbgHotelSortView'");
    target.rbgHotelSortView = finder.castView(view, R.id.rbgHotelSort, "field 'rbgHotelSortView'");
    view = finder.findRequiredView(source, R.id.hotelsFilterFAB, "field 'hotelsFilterFAB'");
    target.hotelsFilterFAB = finder.castView(view, R.id.hotelsFilterFAB, "field 'hotelsFilterFAB'");
    view = finder.findRequiredView(source, R.id.shortlistHotelsFAB, "field 'shortlistHotelsFAB'");
    target.shortlistHotelsFAB = finder.castView(view, R.id.shortlistHotelsFAB, "field 'shortlistHotelsFAB'");
  }

  @Override
  public void unbind(T target) {
    // Same lookup scheme as bind, keyed on "unbind" and the single target parameter.
    Patch patch = HanselCrashReporter.getPatch(HotelsLiteResultsActivity$$ViewBinder.class, "unbind", HotelsLiteResultsActivity.class);
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
          .setTarget(HotelsLiteResultsActivity$$ViewBinder.this)
          .setArguments(new Object[] { target }).toPatchJoinPoint());
      return;
    }
    // The dynamic-loading results screen's binder clears the shared-layout fields it bound.
    new HotelSearchResultsDynamicLoadingActivity$$ViewBinder<T>().unbind(target);
    // These fields are cleared after the base binder has run. The full search results binder below
    // uses the opposite order, clearing its own fields before calling the base.
    target.listHotelsResults = null;
    target.rdbtnSortByDistanceView = null;
    target.rdbtnSortByPriceView = null;
    target.rdbtnSortBySavingsView = null;
    target.rdbtnSortBySavingsBorder = null;
    target.rdbtnSortByUserRatingView = null;
    target.rdbtnSortByFeaturedView = null;
    target.rbgHotelSortView = null;
    target.hotelsFilterFAB = null;
    target.shortlistHotelsFAB = null;
  }
}
