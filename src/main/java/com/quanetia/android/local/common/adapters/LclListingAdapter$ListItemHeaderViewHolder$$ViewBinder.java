/*
 * Wires the five views of the collection header row into a ListItemHeaderViewHolder and clears
 * them again. Each method first asks HanselCrashReporter for a patch registered under its own name
 * and parameter types. When a patch exists, it runs with the same arguments and the local body is
 * skipped.
 */
package com.quanetia.android.local.common.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclListingAdapter$ListItemHeaderViewHolder$$ViewBinder<T extends LclListingAdapter.ListItemHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view is looked up by id in source through finder and then cast to the type of its
	 * holder field. The quoted field name only labels the error raised when a required view is
	 * missing, so the header layout must contain all five ids.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    	// The Class array must match bind's parameter list, since it and the method name together
    	// select the patch.
    	Patch patch = HanselCrashReporter.getPatch(LclListingAdapter$ListItemHeaderViewHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclListingAdapter.ListItemHeaderViewHolder.class, Object.class});
     if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
     } else {
		View view;
		view = finder.findRequiredView(source, R.id.toolbar_collapsible, "field 'toolBarCollapsible'");
		target.toolBarCollapsible = finder.castView(view, R.id.toolbar_collapsible, "field 'toolBarCollapsible'");
		view = finder.findRequiredView(source, R.id.backButton, "field 'backButton'");
		target.backButton = finder.castView(view, R.id.backButton, "field 'backButton'");
		view = finder.findRequiredView(source, R.id.collapsableImageView, "field 'collapsableImageView'");
		target.collapsableImageView = finder.castView(view, R.id.collapsableImageView, "field 'collapsableImageView'");
		view = finder.findRequiredView(source, R.id.collectionName, "field 'collectionName'");
		target.collectionName = finder.castView(view, R.id.collectionName, "field 'collectionName'");
		view = finder.findRequiredView(source, R.id.collectionSubText, "field 'collectionSubText'");
		target.collectionSubText = finder.castView(view, R.id.collectionSubText, "field 'collectionSubText'");
     }
	}

	/**
	 * Sets the same five fields back to null so the holder stops referencing the released views;
	 * the patch check mirrors bind.
	 */
	@Override public void unbind(T target) {
    	Patch patch = HanselCrashReporter.getPatch(LclListingAdapter$ListItemHeaderViewHolder$$ViewBinder.class, "unbind", new Class[]{LclListingAdapter.ListItemHeaderViewHolder.class});
     if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
     } else {
		target.toolBarCollapsible = null;
		target.backButton = null;
		target.collapsableImageView = null;
		target.collectionName = null;
		target.collectionSubText = null;
     }
	}
}
