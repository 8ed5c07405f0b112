/*
 * Attaches the views of the add-ons screen to fields of an AddOnsActivity through ButterKnife's
 * ViewBinder contract, and clears them again later. ButterKnife calls the Object-typed bind and
 * unbind. Those cast the target and hand off to the typed overloads, which do the work. Each of
 * the four methods first asks HanselCrashReporter for a patch registered under its own name and
 * parameter types; if one exists, the patch runs instead of the method body. bind must run before
 * the activity reads these fields, and an unpatched unbind sets every one of them back to null.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The type bound lets the typed overloads write straight into fields of AddOnsActivity, or of any
 * subclass, without a cast per field.
 */
@HanselInclude
public class AddOnsActivity$$ViewBinder<T extends AddOnsActivity> implements ButterKnife.ViewBinder {


	/**
	 * Fills twenty-two view fields on target, one statement each, by resolving ids against source
	 * through finder; the Object-typed bind below routes here.
	 */
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// The Class array holds this overload's own signature, so a patch for it is kept apart
		// from a patch for the Object overload, which shares the name bind.
		Patch patch = HanselCrashReporter.getPatch(AddOnsActivity$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, AddOnsActivity.class, Object.class });
		if (patch != null) {
			// A patch receives this binder, the finder, the target and the source as a join point,
			// and none of the lookups below run, so the fields hold only what the patch assigns.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
		} else {
			// findRequiredView throws, naming the quoted field, when the id is missing from
			// source, and castView throws when the view is not of the cast type. Fields are set in
			// order, so a failure leaves the earlier fields set and the later ones untouched.
			target.continueBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.continueBookingButton, "field 'continueBtn'"), R.id.continueBookingButton, "field 'continueBtn'");
			target.lytMealsWhole = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lytMealsWhole, "field 'lytMealsWhole'"), R.id.lytMealsWhole, "field 'lytMealsWhole'");
			target.mealsHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mealsHeader, "field 'mealsHeader'"), R.id.mealsHeader, "field 'mealsHeader'");
			target.mealsPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mealsPrice, "field 'mealsPrice'"), R.id.mealsPrice, "field 'mealsPrice'");
			target.lytBaggageWhole = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lytBaggageWhole, "field 'lytBaggageWhole'"), R.id.lytBaggageWhole, "field 'lytBaggageWhole'");
			target.baggageHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.baggageHeader, "field 'baggageHeader'"), R.id.baggageHeader, "field 'baggageHeader'");
			target.baggagePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.baggagePrice, "field 'baggagePrice'"), R.id.baggagePrice, "field 'baggagePrice'");
			target.insuranceLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.insuranceLyt, "field 'insuranceLyt'"), R.id.insuranceLyt, "field 'insuranceLyt'");
			target.insuranceCheckBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.insuranceCheckBox, "field 'insuranceCheckBox'"), R.id.insuranceCheckBox, "field 'insuranceCheckBox'");
			target.insuranceAmnt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.insuranceAmnt, "field 'insuranceAmnt'"), R.id.insuranceAmnt, "field 'insuranceAmnt'");
			target.policyLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.policyLyt, "field 'policyLyt'"), R.id.policyLyt, "field 'policyLyt'");
			target.base_fare = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.base_fare, "field 'base_fare'"), R.id.base_fare, "field 'base_fare'");
			target.taxes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.taxes, "field 'taxes'"), R.id.taxes, "field 'taxes'");
			target.total_price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_price, "field 'total_price'"), R.id.total_price, "field 'total_price'");
			target.meals = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.meals, "field 'meals'"), R.id.meals, "field 'meals'");
			target.mealsBaggageLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mealsBaggageLyt, "field 'mealsBaggageLyt'"), R.id.mealsBaggageLyt, "field 'mealsBaggageLyt'");
			target.skipButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.skipButton, "field 'skipButton'"), R.id.skipButton, "field 'skipButton'");
			target.insuranceImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.insuranceImage, "field 'insuranceImage'"), R.id.insuranceImage, "field 'insuranceImage'");
			// The layout id and the field name differ here, so an error names the quoted field
			// rather than the id; the same holds for flexiPayMsg just below.
			target.flexiFareLyt = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.flexi_fare_lyt, "field 'flexiFareLyt'"), R.id.flexi_fare_lyt, "field 'flexiFareLyt'");
			target.flexiPayMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.flexi_pay_non_refundable, "field 'flexiPayMsg'"), R.id.flexi_pay_non_refundable, "field 'flexiPayMsg'");
			target.flexiPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.flexi_price, "field 'flexiPrice'"), R.id.flexi_price, "field 'flexiPrice'");
			target.insurance_benefits_section = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.insurance_benefits_section, "field 'insurance_benefits_section'"), R.id.insurance_benefits_section, "field 'insurance_benefits_section'");
		}

	}

	/**
	 * Clears the same twenty-two fields that bind fills, so a field added to one method must also
	 * be added to the other, or it stays set after unbind.
	 */
	public void unbind(final T target) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsActivity$$ViewBinder.class, "unbind", new Class[] { AddOnsActivity.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
		} else {
			// The views themselves are not changed; only the activity's references are dropped,
			// and any later read of these fields yields null.
			target.continueBtn = null;
			target.lytMealsWhole = null;
			target.mealsHeader = null;
			target.mealsPrice = null;
			target.lytBaggageWhole = null;
			target.baggageHeader = null;
			target.baggagePrice = null;
			target.insuranceLyt = null;
			target.insuranceCheckBox = null;
			target.insuranceAmnt = null;
			target.policyLyt = null;
			target.base_fare = null;
			target.taxes = null;
			target.total_price = null;
			target.meals = null;
			target.mealsBaggageLyt = null;
			target.skipButton = null;
			target.insuranceImage = null;
			target.flexiFareLyt = null;
			target.flexiPayMsg = null;
			target.flexiPrice = null;
			target.insurance_benefits_section = null;
		}

	}

	@Override
	public void bind(ButterKnife.Finder finder, Object target, Object source) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsActivity$$ViewBinder.class, "bind", new Class[] { ButterKnife.Finder.class, Object.class, Object.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { finder, target, source }).toPatchJoinPoint());
		} else {
			// The cast to AddOnsActivity throws ClassCastException for any other class before a
			// field is touched; the further cast to T is unchecked and only picks the typed
			// overload.
			bind(finder, (T) (AddOnsActivity) target, source);
		}

	}

	@Override
	public void unbind(Object target) {
		Patch patch = HanselCrashReporter.getPatch(AddOnsActivity$$ViewBinder.class, "unbind", new Class[] { Object.class });
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[] { target }).toPatchJoinPoint());
		} else {
			// A wrong class fails here as in bind. A null target passes the cast, and the typed
			// unbind then fails at its first field write unless a patch takes over.
			unbind((T) (AddOnsActivity) target);
		}

	}
}
