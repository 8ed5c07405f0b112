/*
 * Binds the views of the lite hotel results screen into fields of the target activity and clears
 * them again on unbind. bind first runs the HotelSearchResultsDynamicLoadingActivity binder on the
 * same target and source, and then looks up this screen's own fields. unbind clears these fields
 * first and calls that binder's unbind last. The untyped bind and unbind cast the target and
 * forward to the typed overloads. Each method first asks HanselCrashReporter for a patch under its
 * name and parameter types, and if one exists it runs that patch instead of its own body.
 */
package com.quanetia.android.activity.hotels;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class HotelLiteSearchResultsDynamicLoadingActivity$$ViewBinder<T extends HotelLiteSearchResultsDynamicLoadingActivity> implements ButterKnife.ViewBinder {

    // Untyped entry point: casts the target and delegates to the typed overload
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // Using Object.class as the target's parameter type keeps this overload's patch separate
        // from the typed bind's patch.
        Patch patch = HanselCrashReporter.getPatch(HotelLiteSearchResultsDynamicLoadingActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // T erases to HotelLiteSearchResultsDynamicLoadingActivity, so a target of any other
            // type throws ClassCastException here.
            bind(finder, (T) target, source);
        }
    }

    // Untyped entry point: casts the target and delegates to the typed overload
    @Override
    public void unbind(Object target) {
        Patch patch = HanselCrashReporter.getPatch(HotelLiteSearchResultsDynamicLoadingActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // This is the same cast as in bind, so the target must be a
            // HotelLiteSearchResultsDynamicLoadingActivity or a subclass of it.
            unbind((T) target);
        }
    }

    /**
     * source is where each view is looked up; it is passed unchanged to every finder call and to
     * the other binder.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(HotelLiteSearchResultsDynamicLoadingActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, HotelLiteSearchResultsDynamicLoadingActivity.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
        } else {
            // Because T must also meet the other binder's bound,
            // HotelLiteSearchResultsDynamicLoadingActivity extends
            // HotelSearchResultsDynamicLoadingActivity. That binder also requires
            // toast_hotels_filters and cancelEditTextRight, so this screen's layout must contain
            // both ids.
            View view;
            // The screen is the dynamic-loading results screen: its binder binds every view of the
            // shared layout first.
            new HotelSearchResultsDynamicLoadingActivity$$ViewBinder<T>().bind(finder, target, source);
            // findRequiredView fails with a message naming the quoted field when the id is absent;
            // fields assigned before the failing lookup stay set.
            view = finder.findRequiredView(source, R.id.list_hotels_results, "field 'listHotelsResults'");
            // castView turns the found view into the field's declared type; the id and description
            // only go into its error message.
            target.listHotelsResults = finder.castView(view, R.id.list_hotels_results, "field 'listHotelsResults'");
            view = finder.findRequiredView(source, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
            target.rdbtnSortByDistanceView = finder.castView(view, R.id.rdbtnSortByDistance, "field 'rdbtnSortByDistanceView'");
            view = finder.findRequiredView(source, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
            target.rdbtnSortByPriceView = finder.castView(view, R.id.rdbtnSortByPrice, "field 'rdbtnSortByPriceView'");
            view = finder.findRequiredView(source, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
            target.rdbtnSortBySavingsView = finder.castView(view, R.id.rdbtnSortBySavings, "field 'rdbtnSortBySavingsView'");
            view = finder.findRequiredView(source, R.id.rdbtnSortBySavingsBorder, "field 'rdbtnSortBySavingsBorder'");
            // The savings border field is a plain View, so the view is stored without castView.
            target.rdbtnSortBySavingsBorder = view;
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
            view = finder.findRequiredView(source, R.id.progress_bar_hotels, "field 'progressBar'");
            target.progressBar = finder.castView(view, R.id.progress_bar_hotels, "field 'progressBar'");
        }

    }

    public void unbind(T target) {
        // This patch lookup is keyed by the erased target class, which keeps it apart from the
        // Object overload.
        Patch patch = HanselCrashReporter.getPatch(HotelLiteSearchResultsDynamicLoadingActivity$$ViewBinder.class, "unbind", HotelLiteSearchResultsDynamicLoadingActivity.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{target})
                    .toPatchJoinPoint());
        } else {
            // Nulls the same eleven fields that this binder's bind sets, so the activity stops
            // holding these views.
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
            target.progressBar = null;
            // Runs last, the reverse of bind's order, and also clears toastHotelsFilters and
            // cancelEditText, which only that binder sets.
            new HotelSearchResultsDynamicLoadingActivity$$ViewBinder<T>().unbind(target);
        }
    }
}
