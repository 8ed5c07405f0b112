/*
 * Binds the views of a hotel search results layout to fields of
 * HotelSearchResultsNewLocationActivity, and clears those fields again. Each of the four methods
 * first asks HanselCrashReporter for a patch keyed by this class, the method name and its
 * parameter types. If a patch is found, it runs with the same arguments and this binder as target,
 * and the method's own body is skipped. The two Object-typed overrides meet ButterKnife's
 * ViewBinder interface; when unpatched, they cast target to T and forward to the typed overloads,
 * which do the real lookups and assignments.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by the activity type, so the typed overloads can write the activity's view fields
 * directly with no further casts.
 */
@HanselInclude
public class HotelSearchResultsNewLocationActivity$$ViewBinder<T extends com.quanetia.android.activity.hotels.HotelSearchResultsNewLocationActivity> implements butterknife.ButterKnife.ViewBinder {
  /**
   * This untyped entry point is what the ViewBinder interface calls; it only dispatches to a patch
   * or to the typed overload.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final Object target, Object source) {
    // The lookup key lists Finder, Object, Object, so it is distinct from the typed overload's key
    // below; a patch registered for one signature does not apply to the other.
    final Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity$$ViewBinder.class, "bind", butterknife.ButterKnife.Finder.class, Object.class, Object.class);
    if (patch != null) {
      // Arguments go to the patch in their original order, finder, target, source, and nothing
      // after this branch runs, so any view binding then depends wholly on the patch.
      patch.apply(new io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {
        finder, target, source
      }).toPatchJoinPoint());
    } else {
      // The cast to T is needed for overload resolution: without it the call would match this same
      // method and recurse without end. Because T erases to the activity class, a target of any
      // other type fails here with ClassCastException.
      bind(finder, (T)target, source);
    }
  }

  /**
   * Mirrors the untyped bind: a patch or a forward to the typed unbind, never both.
   */
  @Override
  public void unbind(final Object target) {
    final Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity$$ViewBinder.class, "unbind", Object.class);
    if (patch != null) {
      patch.apply(new io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {
        target
      }).toPatchJoinPoint());
    } else {
      // As in bind, the cast selects the typed overload instead of calling this method again.
      unbind((T)target);
    }
  }

  /**
   * The typed bind does the lookups; source is passed unchanged to every findRequiredView call as
   * the object searched for each id.
   */
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The key uses the activity class because that is T's erasure, the runtime signature of this
    // overload.
    final Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity$$ViewBinder.class, "bind", butterknife.ButterKnife.Finder.class, HotelSearchResultsNewLocationActivity.class, Object.class);
    if (patch != null) {
      patch.apply(new io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {
        finder, target, source
      }).toPatchJoinPoint());
    } else {
      // One scratch variable is reused for each lookup before its result is cast and stored.
      View view;
      // Lookups run in sequence, so if a required id is missing, binding stops at that view:
      // fields assigned earlier stay set and every later one stays unassigned. The quoted field
      // name is the description used in the failure message.
      view = finder.findRequiredView(source, R.id.list_hotels_results, "field 'listHotelsResults'");
      // castView checks the found view against the field's declared type, so changing a widget in
      // the layout means changing the type argument here as well.
      target.listHotelsResults = finder.<android.widget.ListView>castView(view, R.id.list_hotels_results, "field 'listHotelsResults'");
      view = finder.findRequiredView(source, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
      target.rdbtnSortByDistanceView = finder.<android.widget.RadioButton>castView(view, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
      view = finder.findRequiredView(source, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
      target.rdbtnSortByPriceView = finder.<android.widget.RadioButton>castView(view, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
      view = finder.findRequiredView(source, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
      target.rdbtnSortBySavingsView = finder.<android.widget.RadioButton>castView(view, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
      // This border view is stored without castView, since the field takes a plain View and needs
      // no type check.
      target.rdbtnSortBySavingsBorder = finder.findRequiredView(source, R.id.rdbtnSortBySavingsBorder, "field 'rdbtnSortBySavingsBorder'");
      view = finder.findRequiredView(source, R.id.rdbtnSortByUserRating, "field 'rdbtnSortByUserRatingView'");
      target.rdbtnSortByUserRatingView = finder.<android.widget.RadioButton>castView(view, R.id.rdbtnSortByUserRating, "field 'rdbtnSortByUserRatingView'");
      view = finder.findRequiredView(source, R.id.sortLayout, "field 'sortLayout'");
      target.sortLayout = finder.<android.widget.LinearLayout>castView(view, R.id.sortLayout, "field 'sortLayout'");
      view = finder.findRequiredView(source, R.id.filterLayout, "field 'filterLayout'");
      target.filterLayout = finder.<android.widget.LinearLayout>castView(view, R.id.filterLayout, "field 'filterLayout'");
      view = finder.findRequiredView(source, R.id.sortTxt, "field 'sortTxt'");
      target.sortTxt = finder.<android.widget.TextView>castView(view, R.id.sortTxt, "field 'sortTxt'");
      view = finder.findRequiredView(source, R.id.filterTxt, "field 'filterTxt'");
      target.filterTxt = finder.<android.widget.TextView>castView(view, R.id.filterTxt, "field 'filterTxt'");
      view = finder.findRequiredView(source, R.id.taggingLyt, "field 'taggingLyt'");
      target.taggingLyt = finder.<android.widget.RelativeLayout>castView(view, R.id.taggingLyt, "field 'taggingLyt'");
      view = finder.findRequiredView(source, R.id.filterLyt, "field 'filterLyt'");
      // The list of filters is a support-library RecyclerView, so the layout must use that same
      // class or the cast fails.
      target.filterLyt = finder.<android.support.v7.widget.RecyclerView>castView(view, R.id.filterLyt, "field 'filterLyt'");
      view = finder.findRequiredView(source, R.id.moreBtn, "field 'moreBtn'");
      target.moreBtn = finder.<android.widget.ImageView>castView(view, R.id.moreBtn, "field 'moreBtn'");
      view = finder.findRequiredView(source, R.id.rdbtnSortByFeatured, "field 'rdbtnSortByFeaturedView'");
      target.rdbtnSortByFeaturedView = finder.<android.widget.RadioButton>castView(view, R.id.rdbtnSortByFeatured, "field 'rdbtnSortByFeaturedView'");
      view = finder.findRequiredView(source, R.id.rbgHotelSort, "field 'rbgHotelSortView'");
      target.rbgHotelSortView = finder.<android.widget.RadioGroup>castView(view, R.id.rbgHotelSort, "field 'rbgHotelSortView'");
      view = finder.findRequiredView(source, R.id.toast_hotels_filters, "field 'toastHotelsFilters'");
      target.toastHotelsFilters = finder.<android.widget.TextView>castView(view, R.id.toast_hotels_filters, "field 'toastHotelsFilters'");
      // Both floating action buttons come from the design support library, and their layout
      // elements must match it.
      view = finder.findRequiredView(source, R.id.hotelsFilterFAB, "field 'hotelsFilterFAB'");
      target.hotelsFilterFAB = finder.<android.support.design.widget.FloatingActionButton>castView(view, R.id.hotelsFilterFAB, "field 'hotelsFilterFAB'");
      view = finder.findRequiredView(source, R.id.shortlistHotelsFAB, "field 'shortlistHotelsFAB'");
      target.shortlistHotelsFAB = finder.<android.support.design.widget.FloatingActionButton>castView(view, R.id.shortlistHotelsFAB, "field 'shortlistHotelsFAB'");
      // The resource id cancelEditTextRight and the field cancelEditText have different names; the
      // mapping lives only here, so renaming either one means editing this pair of lines.
      view = finder.findRequiredView(source, R.id.cancelEditTextRight, "field 'cancelEditText'");
      target.cancelEditText = finder.<android.widget.ImageView>castView(view, R.id.cancelEditTextRight, "field 'cancelEditText'");
      view = finder.findRequiredView(source, R.id.autoSuggestLyt, "field 'autoSuggestLyt'");
      target.autoSuggestLyt = finder.<android.widget.LinearLayout>castView(view, R.id.autoSuggestLyt, "field 'autoSuggestLyt'");
      // Another id-to-field mismatch: the view with id autoCompleteLyt is stored in
      // listingFrameLyt.
      view = finder.findRequiredView(source, R.id.autoCompleteLyt, "field 'listingFrameLyt'");
      target.listingFrameLyt = finder.<android.widget.RelativeLayout>castView(view, R.id.autoCompleteLyt, "field 'listingFrameLyt'");
      view = finder.findRequiredView(source, R.id.auto_suggest_edittext, "field 'hotelFilterEdittext'");
      target.hotelFilterEdittext = finder.<android.widget.AutoCompleteTextView>castView(view, R.id.auto_suggest_edittext, "field 'hotelFilterEdittext'");
      // The clearTextBtn view goes into the field calc_clear_txt, whose name does not follow the
      // id.
      view = finder.findRequiredView(source, R.id.clearTextBtn, "field 'calc_clear_txt'");
      target.calc_clear_txt = finder.<android.widget.ImageView>castView(view, R.id.clearTextBtn, "field 'calc_clear_txt'");
      view = finder.findRequiredView(source, R.id.distanceFromPlaceLyt, "field 'distanceFromPlaceLyt'");
      target.distanceFromPlaceLyt = finder.<android.widget.RelativeLayout>castView(view, R.id.distanceFromPlaceLyt, "field 'distanceFromPlaceLyt'");
      view = finder.findRequiredView(source, R.id.locationText, "field 'locationText'");
      target.locationText = finder.<android.widget.TextView>castView(view, R.id.locationText, "field 'locationText'");
      view = finder.findRequiredView(source, R.id.changeTxt, "field 'changeTxt'");
      target.changeTxt = finder.<android.widget.TextView>castView(view, R.id.changeTxt, "field 'changeTxt'");
      // The view with id progress_bar_hotels is stored in progressBar.
      view = finder.findRequiredView(source, R.id.progress_bar_hotels, "field 'progressBar'");
      target.progressBar = finder.<android.widget.ProgressBar>castView(view, R.id.progress_bar_hotels, "field 'progressBar'");
      view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
      target.bottomLayout = finder.<android.widget.LinearLayout>castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    }
  }

  /**
   * The typed unbind clears every field that the typed bind set, so it and bind must change
   * together.
   */
  public void unbind(final T target) {
    final Patch patch = HanselCrashReporter.getPatch(HotelSearchResultsNewLocationActivity$$ViewBinder.class, "unbind", HotelSearchResultsNewLocationActivity.class);
    if (patch != null) {
      patch.apply(new io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] {
        target
      }).toPatchJoinPoint());
    } else {
      // The fields are nulled in the same order they were bound, twenty-eight in all, border view
      // included; a field added to bind but left out here would keep pointing at its view after
      // unbinding.
      target.listHotelsResults = null;
      target.rdbtnSortByDistanceView = null;
      target.rdbtnSortByPriceView = null;
      target.rdbtnSortBySavingsView = null;
      target.rdbtnSortBySavingsBorder = null;
      target.rdbtnSortByUserRatingView = null;
      target.sortLayout = null;
      target.filterLayout = null;
      target.sortTxt = null;
      target.filterTxt = null;
      target.taggingLyt = null;
      target.filterLyt = null;
      target.moreBtn = null;
      target.rdbtnSortByFeaturedView = null;
      target.rbgHotelSortView = null;
      target.toastHotelsFilters = null;
      target.hotelsFilterFAB = null;
      target.shortlistHotelsFAB = null;
      target.cancelEditText = null;
      target.autoSuggestLyt = null;
      target.listingFrameLyt = null;
      target.hotelFilterEdittext = null;
      target.calc_clear_txt = null;
      target.distanceFromPlaceLyt = null;
      target.locationText = null;
      target.changeTxt = null;
      target.progressBar = null;
      // This is the last binding, matching the last lookup in bind.
      target.bottomLayout = null;
    }
  }
}
