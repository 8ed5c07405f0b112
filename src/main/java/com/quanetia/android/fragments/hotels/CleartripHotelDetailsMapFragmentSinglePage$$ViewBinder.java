/*
 * Connects the map fragment's ten annotated view fields to views in its inflated layout, and
 * clears them again. ButterKnife.bind(this, rootView) in the fragment reaches bind, with the
 * fragment as target and its root view as source. unbind sets the same ten fields back to null.
 * Before running its own body, each method asks HanselCrashReporter for a runtime patch, and if
 * one exists it runs the patch instead.
 */
package com.quanetia.android.fragments.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class CleartripHotelDetailsMapFragmentSinglePage$$ViewBinder<T extends CleartripHotelDetailsMapFragmentSinglePage> implements ButterKnife.ViewBinder<T> {

    @Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The patch is looked up by this class, the method name and its exact parameter types. A
    // non-null result replaces the whole body below and receives the same three arguments, so no
    // field is assigned by this code in that case.
    final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage$$ViewBinder.class, "bind", ButterKnife.Finder.class, CleartripHotelDetailsMapFragmentSinglePage.class, Object.class);
    if(patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
    } else {
        View view;
        // findRequiredView fails with an error that quotes the field description if source lacks
        // the id, so the layout must contain all ten ids. castView then converts the view to the
        // declared type of the field.
        view = finder.findRequiredView(source, R.id.sightsLyt, "field 'sightsLyt'");
        target.sightsLyt = finder.castView(view, R.id.sightsLyt, "field 'sightsLyt'");
        view = finder.findRequiredView(source, R.id.entryPointLyt, "field 'entryPointLyt'");
        target.entryPointLyt = finder.castView(view, R.id.entryPointLyt, "field 'entryPointLyt'");
        view = finder.findRequiredView(source, R.id.areaLyt, "field 'areaLyt'");
        target.areaLyt = finder.castView(view, R.id.areaLyt, "field 'areaLyt'");
        view = finder.findRequiredView(source, R.id.mapsPlacesLyt, "field 'mapsPlacesLyt'");
        target.mapsPlacesLyt = finder.castView(view, R.id.mapsPlacesLyt, "field 'mapsPlacesLyt'");
        view = finder.findRequiredView(source, R.id.areaImage, "field 'areaImage'");
        target.areaImage = finder.castView(view, R.id.areaImage, "field 'areaImage'");
        view = finder.findRequiredView(source, R.id.areaTxt, "field 'areaTxt'");
        target.areaTxt = finder.castView(view, R.id.areaTxt, "field 'areaTxt'");
        view = finder.findRequiredView(source, R.id.entryPointImage, "field 'entryPointImage'");
        target.entryPointImage = finder.castView(view, R.id.entryPointImage, "field 'entryPointImage'");
        view = finder.findRequiredView(source, R.id.entryPointTxt, "field 'entryPointTxt'");
        target.entryPointTxt = finder.castView(view, R.id.entryPointTxt, "field 'entryPointTxt'");
        view = finder.findRequiredView(source, R.id.sightsImage, "field 'sightsImage'");
        target.sightsImage = finder.castView(view, R.id.sightsImage, "field 'sightsImage'");
        view = finder.findRequiredView(source, R.id.sightsTxt, "field 'sightsTxt'");
        target.sightsTxt = finder.castView(view, R.id.sightsTxt, "field 'sightsTxt'");
    }
} 

    @Override
	public void unbind(final T target) {
    // This is the same patch lookup as in bind, keyed only by the target's parameter type.
    final Patch patch = HanselCrashReporter.getPatch(CleartripHotelDetailsMapFragmentSinglePage$$ViewBinder.class, "unbind", CleartripHotelDetailsMapFragmentSinglePage.class);
    if(patch != null) {
      patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
    } else {
        // Drops the fragment's references to the ten views that bind assigned, one for one and in
        // the same order.
        target.sightsLyt = null;
        target.entryPointLyt = null;
        target.areaLyt = null;
        target.mapsPlacesLyt = null;
        target.areaImage = null;
        target.areaTxt = null;
        target.entryPointImage = null;
        target.entryPointTxt = null;
        target.sightsImage = null;
        target.sightsTxt = null;
    }
} 
}
