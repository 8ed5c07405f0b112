/*
 * Binds the eleven views of a single listing row into a ListItemViewHolder and nulls them on
 * unbind. Both methods go through HanselCrashReporter first: a patch registered for the method,
 * keyed by name and parameter types, replaces the body. Otherwise the views are bound or cleared
 * directly. The field set matches the @Bind annotations of the holder, so adding a view there
 * needs a matching pair of lines in bind and a null assignment in unbind.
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
public class LclListingAdapter$ListItemViewHolder$$ViewBinder<T extends LclListingAdapter.ListItemViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    	Patch patch = HanselCrashReporter.getPatch(LclListingAdapter$ListItemViewHolder$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, LclListingAdapter.ListItemViewHolder.class, Object.class});
     if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
     } else {
		View view;
		// findRequiredView fails when the id is absent from source and names the quoted field in
		// its error. castView then casts to the field's declared type, so a view of the wrong kind
		// fails here rather than during later use.
		view = finder.findRequiredView(source, R.id.activityImageView, "field 'activityImageView'");
		target.activityImageView = finder.castView(view, R.id.activityImageView, "field 'activityImageView'");
		view = finder.findRequiredView(source, R.id.activityTnImageView, "field 'activityTnImageView'");
		target.activityTnImageView = finder.castView(view, R.id.activityTnImageView, "field 'activityTnImageView'");
		view = finder.findRequiredView(source, R.id.discountTextView, "field 'discountTextView'");
		target.discountTextView = finder.castView(view, R.id.discountTextView, "field 'discountTextView'");
		view = finder.findRequiredView(source, R.id.distanceTextView, "field 'distanceTextView'");
		target.distanceTextView = finder.castView(view, R.id.distanceTextView, "field 'distanceTextView'");
		view = finder.findRequiredView(source, R.id.activityName, "field 'activityName'");
		target.activityName = finder.castView(view, R.id.activityName, "field 'activityName'");
		view = finder.findRequiredView(source, R.id.markedPrice, "field 'markedPrice'");
		target.markedPrice = finder.castView(view, R.id.markedPrice, "field 'markedPrice'");
		view = finder.findRequiredView(source, R.id.chainTxt, "field 'chainTxt'");
		target.chainTxt = finder.castView(view, R.id.chainTxt, "field 'chainTxt'");
		view = finder.findRequiredView(source, R.id.localityTxt, "field 'localityTxt'");
		target.localityTxt = finder.castView(view, R.id.localityTxt, "field 'localityTxt'");
		view = finder.findRequiredView(source, R.id.activityPrice, "field 'activityPrice'");
		target.activityPrice = finder.castView(view, R.id.activityPrice, "field 'activityPrice'");
		// The field names lclListingItem and favoriteIcon differ from their ids lcl_listing_item
		// and favourite; lookups go by id, so only the ids must match the layout.
		view = finder.findRequiredView(source, R.id.lcl_listing_item, "field 'lclListingItem'");
		target.lclListingItem = finder.castView(view, R.id.lcl_listing_item, "field 'lclListingItem'");
		view = finder.findRequiredView(source, R.id.favourite, "field 'favoriteIcon'");
		target.favoriteIcon = finder.castView(view, R.id.favourite, "field 'favoriteIcon'");
     }
	}

	/**
	 * Clears the same eleven fields that bind sets, leaving the holder with no view references;
	 * the holder's lclListing field is left untouched.
	 */
	@Override public void unbind(T target) {
    	Patch patch = HanselCrashReporter.getPatch(LclListingAdapter$ListItemViewHolder$$ViewBinder.class, "unbind", new Class[]{LclListingAdapter.ListItemViewHolder.class});
     if (patch != null) {
        patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
     } else {
		target.activityImageView = null;
		target.activityTnImageView = null;
		target.discountTextView = null;
		target.distanceTextView = null;
		target.activityName = null;
		target.markedPrice = null;
		target.chainTxt = null;
		target.localityTxt = null;
		target.activityPrice = null;
		target.lclListingItem = null;
		target.favoriteIcon = null;
     }
	}
}
