/*
 * Connects the four view fields of LclPriceDetailsActivity to views in its inflated layout, and
 * clears them again on unbind. Each method first asks HanselCrashReporter for a patch registered
 * under its own name and parameter types. When one is found, the patch runs with the same
 * arguments and the normal body is skipped. Otherwise the untyped bind and unbind cast the target
 * to T and call the typed overloads, which do the lookups or the nulling.
 */
package com.quanetia.android.local.common;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclPriceDetailsActivity$$ViewBinder<T extends com.quanetia.android.local.common.LclPriceDetailsActivity> implements ButterKnife.ViewBinder {

	@Override
	public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
		// The untyped and typed overloads are looked up under different parameter types, so a
		// patch for one of them does not replace the other.
		Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		} else {

			bind(finder, (T) target, source);
		}
	}


	@Override
	public void unbind(Object target) {
		Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity$$ViewBinder.class, "unbind", Object.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
		} else {

			unbind((T) target);
		}
	}


	/**
	 * findRequiredView throws if an id is missing from source, putting the quoted field name in
	 * the message. A layout lacking any of these four ids therefore fails here rather than later
	 * with a null field.
	 */
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LclPriceDetailsActivity.class, Object.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		} else {

			View view;
			view = finder.findRequiredView(source, R.id.lcpda_tab_shadow, "field 'tabshadowView'");
			target.tabshadowView = view;
			view = finder.findRequiredView(source, R.id.lcpda_top_shadow, "field 'topShadowView'");
			target.topShadowView = view;
			view = finder.findRequiredView(source, R.id.lcpda_cmn_leg_holder, "field 'priceLegHolder'");
			// castView converts the plain View to the field's declared type, here FrameLayout and
			// DetailsTabLayout; the two shadow fields are plain Views and need no cast.
			target.priceLegHolder = finder.castView(view, R.id.lcpda_cmn_leg_holder, "field 'priceLegHolder'");
			view = finder.findRequiredView(source, R.id.lcpda_details_tab_layout, "field 'priceDetailsTabLayout'");
			target.priceDetailsTabLayout = finder.castView(view, R.id.lcpda_details_tab_layout, "field 'priceDetailsTabLayout'");
		}
	}


	public void unbind(T target) {
		Patch patch = HanselCrashReporter.getPatch(LclPriceDetailsActivity$$ViewBinder.class, "unbind", LclPriceDetailsActivity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
		} else {

			target.tabshadowView = null;
			target.topShadowView = null;
			target.priceLegHolder = null;
			target.priceDetailsTabLayout = null;
		}
	}

}
