/*
 * Connects the full hotel search results screen's fields to its layout and releases them. bind
 * delegates the shared fields to the dynamic-loading results binder first. It then looks up the
 * results list, the sort radio buttons and group, a filters toast view, two floating buttons and a
 * cancel view. unbind nulls the fields set here and only then calls the base binder's unbind, the
 * reverse of the order bind uses. When HanselCrashReporter returns a patch, either method runs the
 * patch instead of its own body.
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
public class HotelsSearchResultsActivity$$ViewBinder<T extends HotelsSearchResultsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The patch is keyed by this class, the name "bind" and the erased parameter types, with the
    // target given as the bound HotelsSearchResultsActivity.
    Patch patch = HanselCrashReporter
        .getPatch(HotelsSearchResultsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class,
            HotelsSearchResultsActivity.class, Object.class);
    if (patch != null) {
      // The patch gets this binder and the original finder, target and source, and the return
      // right after means the base binder is not called either.
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
          .setTarget(HotelsSearchResultsActivity$$ViewBinder.this)
          .setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
      return;
    }
    View view;
    // The screen is the dynamic-loading results screen: its binder binds every view of the
    // shared layout first.
    new HotelSearchResultsDynamicLoadingActivity$$ViewBinder<T>().bind(finder, target, source);
    view = finder.findRequiredView(source, R.id.list_hotels_results, "field 'listHotelsResults'");
    target.listHotelsResults = finder.castView(view, R.id.list_hotels_results, "field 'listHotelsResults'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
    target.rdbtnSortByDistanceView = finder.castView(view, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
    target.rdbtnSortByPriceView = finder.castView(view, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
    view = finder.findRequiredView(source, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
    target.rdbtnSortBySavingsView = finder.castView(view, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
    // Stored as the found view with no castView step, unlike the typed fields around it.
    target.rdbtnSortBySavingsBorder = finder.findRequiredView(source, R.id.rdbtnSortBySavingsBorder, "field 'rdbtnSortBySavingsBorder'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByUserRating, "field 'rdbtnSortByUserRatingView'");
    target.rdbtnSortByUserRatingView = finder.castView(view, R.id.rdbtnSortByUserRating, "field 'rdbtnSortByUserRatingView'");
    view = finder.findRequiredView(source, R.id.rdbtnSortByFeatured, "field 'rdbtnSortByFeaturedView'");
    target.rdbtnSortByFeaturedView = finder.castView(view, R.id.rdbtnSortByFeatured, "field 'rdbtnSortByFeaturedView'");
    view = finder.findRequiredView(source, R.id.rbgHotelSort, "field 'rbgHotelSortView'");
    target.rbgHotelSortView = finder.castView(view, R.id.rbgHotelSort, "field 'rbgHotelSortView'");
    view = finder.findRequiredView(source, R.id.toast_hotels_filters, "field 'toastHotelsFilters'");
    target.toastHotelsFilters = finder.castView(view, R.id.toast_hotels_filters, "field 'toastHotelsFilters'");
    view = finder.findRequiredView(source, R.id.hotelsFilterFAB, "field 'hotelsFilterFAB'");
    target.hotelsFilterFAB = finder.castView(view, R.id.hotelsFilterFAB, "field 'hotelsFilterFAB'");
    view = finder.findRequiredView(source, R.id.shortlistHotelsFAB, "field 'shortlistHotelsFAB'");
    target.shortlistHotelsFAB = finder.castView(view, R.id.shortlistHotelsFAB, "field 'shortlistHotelsFAB'");
    // The id cancelEditTextRight is stored in the field cancelEditText; the error text names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'");
    target.cancelEditText = finder.castView(view, R.id.cancelEditTextRight, "field 'cancelEditText'");
  }

  @Override
  public void unbind(T target) {
    Patch patch = HanselCrashReporter.getPatch(HotelsSearchResultsActivity$$ViewBinder.class, "unbind", HotelsSearchResultsActivity.class);
    // As in bind, a found patch replaces the whole body, including the base binder's unbind.
    if (patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
          .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
          .setTarget(HotelsSearchResultsActivity$$ViewBinder.this)
          .setArguments(new Object[] { target }).toPatchJoinPoint());
      return;
    }
    target.listHotelsResults = null;
    target.rdbtnSortByDistanceView = null;
    target.rdbtnSortByPriceView = null;
    target.rdbtnSortBySavingsView = null;
    target.rdbtnSortBySavingsBorder = null;
    target.rdbtnSortByUserRatingView = null;
    target.rdbtnSortByFeaturedView = null;
    target.rbgHotelSortView = null;
    target.toastHotelsFilters = null;
    target.hotelsFilterFAB = null;
    target.shortlistHotelsFAB = null;
    target.cancelEditText = null;
    // The base binder's unbind runs last here, whereas bind calls the base binder first.
    new HotelSearchResultsDynamicLoadingActivity$$ViewBinder<T>().unbind(target);
  }
}
