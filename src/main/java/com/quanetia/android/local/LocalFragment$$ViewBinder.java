/*
 * Binds the fragment's view fields to views in an inflated layout and clears them again, for
 * ButterKnife. bind and unbind each first ask HanselCrashReporter for a patch of that method. When
 * one is returned, the call goes to patch.apply with this binder, the target and the arguments;
 * otherwise it goes to the matching orig_ method. orig_bind fills eleven fields of the target, and
 * orig_unbind sets the same eleven fields to null.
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
public class LocalFragment$$ViewBinder<T extends LocalFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs the patch when HanselCrashReporter returns one for bind, passing finder, target and
     * source as the join point's arguments. Without a patch, orig_bind does the binding.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, LocalFragment.class, Object.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            orig_bind(finder, target, source);

        }
    }

    /**
     * Each pair of lines looks up one view by id in source and casts it into the target's field of
     * the declared type. findRequiredView throws when the id is absent, and castView throws when
     * the view has the wrong type; both errors name the field through the description string.
     * Every one of these ids must therefore exist in the layout the fragment inflates.
     */
    private void orig_bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
        target.searchBar = finder.castView(view, R.id.searchBar, "field 'searchBar'");
        view = finder.findRequiredView(source, R.id.no_city_info_txt, "field 'cityInfoTxt'");
        target.cityInfoTxt = finder.castView(view, R.id.no_city_info_txt, "field 'cityInfoTxt'");
        view = finder.findRequiredView(source, R.id.cityName, "field 'cityName'");
        target.cityName = finder.castView(view, R.id.cityName, "field 'cityName'");
        view = finder.findRequiredView(source, R.id.city_spinner, "field 'city_spinner'");
        target.city_spinner = finder.castView(view, R.id.city_spinner, "field 'city_spinner'");
        view = finder.findRequiredView(source, R.id.cityLyt, "field 'cityLyt'");
        target.cityLyt = finder.castView(view, R.id.cityLyt, "field 'cityLyt'");
        view = finder.findRequiredView(source, R.id.noCityLyt, "field 'noCityLyt'");
        target.noCityLyt = finder.castView(view, R.id.noCityLyt, "field 'noCityLyt'");
        view = finder.findRequiredView(source, R.id.no_location_layout, "field 'noLocationLyt'");
        target.noLocationLyt = finder.castView(view, R.id.no_location_layout, "field 'noLocationLyt'");
        view = finder.findRequiredView(source, R.id.cityPick, "field 'cityPick'");
        target.cityPick = finder.castView(view, R.id.cityPick, "field 'cityPick'");
        view = finder.findRequiredView(source, R.id.error_msg_lyt, "field 'errorMsgLayout'");
        target.errorMsgLayout = finder.castView(view, R.id.error_msg_lyt, "field 'errorMsgLayout'");
        view = finder.findRequiredView(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
        target.bottomNavigationBar = finder.castView(view, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'");
        view = finder.findRequiredView(source, R.id.coach_mark_layout, "field 'coachMarkLayout'");
        target.coachMarkLayout = finder.castView(view, R.id.coach_mark_layout, "field 'coachMarkLayout'");
    }

    /**
     * Checked for a patch in the same way as bind; without one, orig_unbind runs.
     */
    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(LocalFragment$$ViewBinder.class, "unbind", LocalFragment.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            orig_unbind(target);

        }
    }

    /**
     * Nulls exactly the fields that orig_bind set, so after unbinding the fragment keeps no
     * references into the old view hierarchy.
     */
    private void orig_unbind(T target) {

        target.searchBar = null;
        target.cityInfoTxt = null;
        target.cityName = null;
        target.city_spinner = null;
        target.cityLyt = null;
        target.noCityLyt = null;
        target.noLocationLyt = null;
        target.cityPick = null;
        target.errorMsgLayout = null;
        target.bottomNavigationBar = null;
        target.coachMarkLayout = null;
    }
}
