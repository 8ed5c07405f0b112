/*
 * Copies the fragment's eight layout views into its fields on bind, and nulls the same eight
 * fields on unbind so the fragment keeps no view references once its view is gone. Each method
 * first asks the crash-reporter library for a patch registered under its own name and argument
 * types. When one exists, the patch runs with the same arguments and the default body is skipped
 * entirely.
 */
package com.quanetia.android.local.fnb.fragments;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclFnbFragment$$ViewBinder<T extends LclFnbFragment> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup uses findRequiredView, so a layout missing any one of these ids fails the bind
	 * instead of leaving a null field. castView then converts the view to the field's declared
	 * type, and the quoted field name labels the failure.
	 */
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {

		Patch patch = HanselCrashReporter.getPatch(LclFnbFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class,
				LclFnbFragment.class, Object.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		} else {
			target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.lthf_recycler_View, "field 'recyclerView'"), R.id.lthf_recycler_View, "field 'recyclerView'");
			target.tabLayoutParent = finder.castView(finder.findRequiredView(source, R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'"), R.id.lthf_tab_layout_parent, "field 'tabLayoutParent'");
			target.searchFab = finder.castView(finder.findRequiredView(source, R.id.searchFab, "field 'searchFab'"), R.id.searchFab, "field 'searchFab'");
			// dynamicView is declared as a plain View, so it is assigned without a castView step.
			target.dynamicView = finder.findRequiredView(source, R.id.dynamic, "field 'dynamicView'");
			target.noCityLyt = finder.castView(finder.findRequiredView(source, R.id.noCityLyt, "field 'noCityLyt'"), R.id.noCityLyt, "field 'noCityLyt'");
			target.noLctnIv = finder.castView(finder.findRequiredView(source, R.id.noLctn, "field 'noLctnIv'"), R.id.noLctn, "field 'noLctnIv'");
			target.noCityInfoTxt = finder.castView(finder.findRequiredView(source, R.id.no_city_info_txt, "field 'noCityInfoTxt'"), R.id.no_city_info_txt, "field 'noCityInfoTxt'");
			target.cityPick = finder.castView(finder.findRequiredView(source, R.id.cityPick, "field 'cityPick'"), R.id.cityPick, "field 'cityPick'");
		}
	}

	/**
	 * Nulls exactly the eight fields that bind assigns, so a field added to bind must also be
	 * cleared here.
	 */
	@Override public void unbind(T target) {

		Patch patch = HanselCrashReporter.getPatch(LclFnbFragment$$ViewBinder.class, "unbind", LclFnbFragment.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
					.toPatchJoinPoint());
		} else {
			target.recyclerView = null;
			target.tabLayoutParent = null;
			target.searchFab = null;
			target.dynamicView = null;
			target.noCityLyt = null;
			target.noLctnIv = null;
			target.noCityInfoTxt = null;
			target.cityPick = null;
		}
	}
}
