/*
 * Connects the results screen's three sort buttons, filter button and results list to their views,
 * and later lets them go. bind finds each view by its resource id inside source, casts it and
 * stores it in the matching field of target. unbind sets the same five fields back to null. In
 * both methods HanselCrashReporter is first asked for a patch for that method name and its
 * parameter types, and when one is returned it runs instead of the body.
 */
package com.quanetia.android.activity.flights.multicity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class InternationalFlightsMulticityResultsActivity$$ViewBinder<T extends InternationalFlightsMulticityResultsActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity$$ViewBinder.class,
				"bind", ButterKnife.Finder.class, InternationalFlightsMulticityResultsActivity.class, Object.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this)
					.setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		}else {
			// The field description string names the field this lookup fills, and ButterKnife uses
			// it in the error it reports when the view is absent; the five lookups do not depend
			// on each other.
			target.timeSort = finder.castView((View) finder.findRequiredView(source, R.id.rdbtnSortTime,
					"field 'timeSort'"), R.id.rdbtnSortTime, "field 'timeSort'");
			target.priceSort = finder.castView((View) finder.findRequiredView(source, R.id.rdbtnSortPrice,
					"field 'priceSort'"), R.id.rdbtnSortPrice, "field 'priceSort'");
			target.durationSort = finder.castView((View) finder.findRequiredView(source,
					R.id.rdbtnSortDuration, "field 'durationSort'"),
					R.id.rdbtnSortDuration, "field 'durationSort'");
			target.filterFAB = finder.castView((View) finder.findRequiredView(source, R.id.filterFAB,
					"field 'filterFAB'"), R.id.filterFAB,
					"field 'filterFAB'");
			target.listview = finder.castView((View) finder.findRequiredView(source,
					R.id.lst_flights_results, "field 'listview'"),
					R.id.lst_flights_results, "field 'listview'");
		}
	}

	@Override
	public void unbind(T target) {
		Patch patch = HanselCrashReporter.getPatch(InternationalFlightsMulticityResultsActivity$$ViewBinder.class,
				"unbind", InternationalFlightsMulticityResultsActivity.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
					.toPatchJoinPoint());
		} else {
			// Resets exactly the five fields that bind set, so any code that reads them afterwards
			// sees null.
			target.timeSort = null;
			target.priceSort = null;
			target.durationSort = null;
			target.filterFAB = null;
			target.listview = null;
		}
	}
}
