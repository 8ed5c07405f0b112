/*
 * Binds twenty views from a layout into fields of an AddOnsDetailsActivity, and clears them again.
 * The views include radio buttons, a radio group, segment arrows, a list and buttons. ButterKnife
 * enters through the Object-typed bind and unbind, which cast the target and delegate to the typed
 * overloads. Before doing anything, each method asks HanselCrashReporter for a patch keyed by its
 * name and parameter types, and runs that patch in place of its own body when one is found. The
 * fields are valid only between bind and an unpatched unbind.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Typing the binder on T lets the typed methods assign to AddOnsDetailsActivity's fields directly,
 * and it also covers subclasses of that activity.
 */
@HanselInclude
public class AddOnsDetailsActivity$$ViewBinder<T extends AddOnsDetailsActivity> implements ButterKnife.ViewBinder {


	/**
	 * Looks up each of the twenty ids in source through finder and stores the cast view on target,
	 * in a fixed order.
	 */
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsDetailsActivity$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, AddOnsDetailsActivity.class, Object.class });
		if (patch != null) {
			// When a patch applies, it gets this binder plus finder, target and source, and the
			// lookups below are skipped entirely.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
		} else {
			// Any id missing from source makes findRequiredView throw with the quoted field in its
			// message; fields assigned before that point stay set.
			target.oneway = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.oneway, "field 'oneway'"), R.id.oneway, "field 'oneway'");
			target.roundtrip = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.roundtrip, "field 'roundtrip'"), R.id.roundtrip, "field 'roundtrip'");
			target.noOfTravellers = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noOfTravellers, "field 'noOfTravellers'"), R.id.noOfTravellers, "field 'noOfTravellers'");
			target.HeaderTextViewMealsBaggage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.HeaderTextViewMealsBaggage, "field 'HeaderTextViewMealsBaggage'"), R.id.HeaderTextViewMealsBaggage, "field 'HeaderTextViewMealsBaggage'");
			target.priceTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.priceTxt, "field 'priceTxt'"), R.id.priceTxt, "field 'priceTxt'");
			target.totalTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.totalTxt, "field 'totalTxt'"), R.id.totalTxt, "field 'totalTxt'");
			// The cast must match the view type the layout declares; a RadioGroup field would fail
			// castView if the layout placed some other container under this id.
			target.rg_segment_text = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_segment_text, "field 'rg_segment_text'"), R.id.rg_segment_text, "field 'rg_segment_text'");
			target.copyMealsLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.copyMealsLyt, "field 'copyMealsLyt'"), R.id.copyMealsLyt, "field 'copyMealsLyt'");
			target.copyMealsBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.copyMealsBtn, "field 'copyMealsBtn'"), R.id.copyMealsBtn, "field 'copyMealsBtn'");
			target.copyMealsTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.copyMealsTxt, "field 'copyMealsTxt'"), R.id.copyMealsTxt, "field 'copyMealsTxt'");
			target.segmentLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.segmentLyt, "field 'segmentLyt'"), R.id.segmentLyt, "field 'segmentLyt'");
			// The previous and next segment controls are cast to ImageView, so the layout may use
			// ImageView or a subclass such as ImageButton here, but a plain Button would throw.
			target.btn_search_previous_segment = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_search_previous_segment, "field 'btn_search_previous_segment'"), R.id.btn_search_previous_segment, "field 'btn_search_previous_segment'");
			target.btn_search_next_segment = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_search_next_segment, "field 'btn_search_next_segment'"), R.id.btn_search_next_segment, "field 'btn_search_next_segment'");
			target.segmentTxtView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.segmentTxtView, "field 'segmentTxtView'"), R.id.segmentTxtView, "field 'segmentTxtView'");
			target.doneBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.doneBtn, "field 'doneBtn'"), R.id.doneBtn, "field 'doneBtn'");
			target.MealsBackBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.MealsBackBtn, "field 'MealsBackBtn'"), R.id.MealsBackBtn, "field 'MealsBackBtn'");
			// Binding only stores the ListView; no adapter is set here, so the activity must
			// attach one itself after bind returns.
			target.listMeals = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listMeals, "field 'listMeals'"), R.id.listMeals, "field 'listMeals'");
			target.resetMealsLink = (Button) finder.castView((View) finder.findRequiredView(source, R.id.resetMealsLink, "field 'resetMealsLink'"), R.id.resetMealsLink, "field 'resetMealsLink'");
			target.addMealBagLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.addMealBagLyt, "field 'addMealBagLyt'"), R.id.addMealBagLyt, "field 'addMealBagLyt'");
			target.addEmptyTxtView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.addEmptyTxtView, "field 'addEmptyTxtView'"), R.id.addEmptyTxtView, "field 'addEmptyTxtView'");
		}

	}

	/**
	 * Nulls the twenty fields that bind fills; keep the two lists in step, or a view reference
	 * outlives unbind.
	 */
	public void unbind(final T target) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsDetailsActivity$$ViewBinder.class, "unbind", new Class[] { AddOnsDetailsActivity.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
		} else {
			// Only the activity's fields are cleared; the views keep their state and listeners,
			// and nothing is detached from the layout.
			target.oneway = null;
			target.roundtrip = null;
			target.noOfTravellers = null;
			target.HeaderTextViewMealsBaggage = null;
			target.priceTxt = null;
			target.totalTxt = null;
			target.rg_segment_text = null;
			target.copyMealsLyt = null;
			target.copyMealsBtn = null;
			target.copyMealsTxt = null;
			target.segmentLyt = null;
			target.btn_search_previous_segment = null;
			target.btn_search_next_segment = null;
			target.segmentTxtView = null;
			target.doneBtn = null;
			target.MealsBackBtn = null;
			target.listMeals = null;
			target.resetMealsLink = null;
			target.addMealBagLyt = null;
			target.addEmptyTxtView = null;
		}

	}

	/**
	 * Called by ButterKnife with an untyped target; it needs its own patch key because its Class
	 * array differs from the typed overload's.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, Object target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsDetailsActivity$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, Object.class, Object.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
		} else {
			// A target that is not an AddOnsDetailsActivity fails this cast with
			// ClassCastException before any lookup runs; the cast to T is unchecked.
			bind(finder, (T) (AddOnsDetailsActivity) target, source);
		}

	}

	@Override
	public void unbind(Object target) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsDetailsActivity$$ViewBinder.class, "unbind", new Class[] { Object.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
		} else {
			// The same cast guards unbind. A null target passes it, so the typed unbind then
			// throws at its first assignment unless a patch handles the call.
			unbind((T) (AddOnsDetailsActivity) target);
		}

	}
}
