/*
 * Binds the activity's view fields to views looked up by id through ButterKnife's Finder, and
 * clears them again on unbind. Each of the four methods first asks HanselCrashReporter for a patch
 * keyed by this class, the method name and its parameter types; when one exists, the patch runs
 * with the method's arguments and the normal body is skipped. The raw bind and unbind from the
 * ButterKnife.ViewBinder interface cast the target to T and call the typed overloads, so a patch
 * can replace either layer. The typed bind must run before the activity reads any of these fields,
 * and unbind leaves all of them null.
 */
package com.quanetia.android.activity.flights.common;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.widgets.radiotabs.CustomNumberPicker;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by FlightSinglePageItineraryActivity so the typed overloads can write its fields
 * directly; the binder holds no state of its own, so one instance can serve any number of targets.
 */
@HanselInclude
public class FlightSinglePageItineraryActivity$$ViewBinder<T extends FlightSinglePageItineraryActivity> implements ButterKnife.ViewBinder {

	// Raw interface entry point; delegates to the typed overload.
	@Override
	public void bind(ButterKnife.Finder finder, Object target, Object source)
	{
		// The key lists the parameter types Finder, Object and Object, which keeps a patch for
		// this entry point separate from one for the typed bind, whose key uses
		// FlightSinglePageItineraryActivity.class.
		Patch patch = HanselCrashReporter.getPatch(FlightSinglePageItineraryActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
		if(patch != null)
		{
			// The join point carries this binder and the untyped arguments as received; bind is
			// void, so whatever the patch returns is dropped.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		}else
		{
			// T erases to FlightSinglePageItineraryActivity, so a target of any other class fails
			// with ClassCastException here, before any view is looked up.
			bind(finder, (T) target, source);
		}
	}

	// Raw interface entry point; delegates to the typed overload.
	@Override
	public void unbind(Object target)
	{
		// Keyed on Object.class, separate from the typed unbind's key.
		Patch patch = HanselCrashReporter.getPatch(FlightSinglePageItineraryActivity$$ViewBinder.class, "unbind", Object.class);
		if(patch != null)
		{
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
		}else
		{
			// Same cast as in the raw bind, handing off to the typed unbind.
			unbind((T) target);
		}
	}

	/**
	 * Each pair of lines finds a required view in source by id, then casts it to the type of the
	 * target field and stores it. The quoted field description only feeds the error message
	 * ButterKnife raises when the id is absent or the view has the wrong class. The first failure
	 * stops binding, so fields bound before it stay set and later ones keep their old values.
	 */
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		// The key uses FlightSinglePageItineraryActivity.class, the erasure of T.
		Patch patch = HanselCrashReporter.getPatch(FlightSinglePageItineraryActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightSinglePageItineraryActivity.class, Object.class);
		if(patch != null)
		{
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
		}else
		{
			// One local is reused for every lookup; it only carries the found view into the next
			// castView call.
			View view;
			view = finder.findRequiredView(source, R.id.itryContinueBooking, "field 'continueBooking'");
			// castView is generic, so the cast type is inferred from the field being assigned;
			// changing a field's declared type changes what the view at that id must be.
			target.continueBooking = finder.castView(view, R.id.itryContinueBooking, "field 'continueBooking'");
			view = finder.findRequiredView(source, R.id.txtTravellerCount, "field 'txtTravellerCount'");
			target.txtTravellerCount = finder.castView(view, R.id.txtTravellerCount, "field 'txtTravellerCount'");
			view = finder.findRequiredView(source, R.id.base_fare, "field 'baseFare'");
			target.baseFare = finder.castView(view, R.id.base_fare, "field 'baseFare'");
			view = finder.findRequiredView(source, R.id.taxes, "field 'taxFare'");
			target.taxFare = finder.castView(view, R.id.taxes, "field 'taxFare'");
			view = finder.findRequiredView(source, R.id.total_price, "field 'totalFare'");
			target.totalFare = finder.castView(view, R.id.total_price, "field 'totalFare'");
			view = finder.findRequiredView(source, R.id.discount_price, "field 'discounFare'");
			target.discounFare = finder.castView(view, R.id.discount_price, "field 'discounFare'");
			view = finder.findRequiredView(source, R.id.itinerary_legs, "field 'itineraryLayout'");
			target.itineraryLayout = finder.castView(view, R.id.itinerary_legs, "field 'itineraryLayout'");
			view = finder.findRequiredView(source, R.id.discount_lyt, "field 'discountPriceLayout'");
			target.discountPriceLayout = finder.castView(view, R.id.discount_lyt, "field 'discountPriceLayout'");
			view = finder.findRequiredView(source, R.id.insuranceLyt, "field 'insuranceLyt'");
			target.insuranceLyt = finder.castView(view, R.id.insuranceLyt, "field 'insuranceLyt'");
			view = finder.findRequiredView(source, R.id.showFareBreakup, "field 'showFarebreakup'");
			target.showFarebreakup = finder.castView(view, R.id.showFareBreakup, "field 'showFarebreakup'");
			view = finder.findRequiredView(source, R.id.layoutFarebreakup, "field 'fareBreakupLayout'");
			target.fareBreakupLayout = finder.castView(view, R.id.layoutFarebreakup, "field 'fareBreakupLayout'");
			view = finder.findRequiredView(source, R.id.txtSeatsLeft, "field 'txtSeatsLeft'");
			target.txtSeatsLeft = finder.castView(view, R.id.txtSeatsLeft, "field 'txtSeatsLeft'");
			view = finder.findRequiredView(source, R.id.insuranceImage, "field 'insuranceImage'");
			target.insuranceImage = finder.castView(view, R.id.insuranceImage, "field 'insuranceImage'");
			view = finder.findRequiredView(source, R.id.mealsLyt, "field 'mealsLayout'");
			target.mealsLayout = finder.castView(view, R.id.mealsLyt, "field 'mealsLayout'");
			view = finder.findRequiredView(source, R.id.baggageLyt, "field 'baggageLayout'");
			target.baggageLayout = finder.castView(view, R.id.baggageLyt, "field 'baggageLayout'");
			view = finder.findRequiredView(source, R.id.mealsBaggagelyt, "field 'mealsBaggagelyt'");
			target.mealsBaggagelyt = finder.castView(view, R.id.mealsBaggagelyt, "field 'mealsBaggagelyt'");
			view = finder.findRequiredView(source, R.id.mealsBaggageprice, "field 'mealsBaggageprice'");
			target.mealsBaggageprice = finder.castView(view, R.id.mealsBaggageprice, "field 'mealsBaggageprice'");
			view = finder.findRequiredView(source, R.id.length_of_stay, "field 'lytLengthOfStay'");
			target.lytLengthOfStay = finder.castView(view, R.id.length_of_stay, "field 'lytLengthOfStay'");
			view = finder.findRequiredView(source, R.id.insuranceLytFareBreakup, "field 'insuranceLytFareBreakup'");
			target.insuranceLytFareBreakup = finder.castView(view, R.id.insuranceLytFareBreakup, "field 'insuranceLytFareBreakup'");
			view = finder.findRequiredView(source, R.id.insuranceCheckBox, "field 'insuranceCheckBox'");
			target.insuranceCheckBox = finder.castView(view, R.id.insuranceCheckBox, "field 'insuranceCheckBox'");
			// CustomNumberPicker is the app's own widget, so the view at this id must be that
			// class or a subclass for the cast to succeed.
			view = finder.findRequiredView(source, R.id.numberPickerLengthOfStay, "field 'numberPickerLengthOfStay'");
			target.numberPickerLengthOfStay = finder.castView(view, R.id.numberPickerLengthOfStay, "field 'numberPickerLengthOfStay'");
			view = finder.findRequiredView(source, R.id.policyLyt, "field 'viewPolicyBenefits'");
			target.viewPolicyBenefits = finder.castView(view, R.id.policyLyt, "field 'viewPolicyBenefits'");
			view = finder.findRequiredView(source, R.id.lytInsurance, "field 'lytTravelInsurance'");
			target.lytTravelInsurance = finder.castView(view, R.id.lytInsurance, "field 'lytTravelInsurance'");
			view = finder.findRequiredView(source, R.id.insuranceAmnt, "field 'insuranceAmnt'");
			target.insuranceAmnt = finder.castView(view, R.id.insuranceAmnt, "field 'insuranceAmnt'");
			view = finder.findRequiredView(source, R.id.insurance_total_amt, "field 'insurance_total_amt'");
			target.insurance_total_amt = finder.castView(view, R.id.insurance_total_amt, "field 'insurance_total_amt'");
			view = finder.findRequiredView(source, R.id.air_trasit_msg_layout, "field 'airTrasitMsgLayout'");
			target.airTrasitMsgLayout = finder.castView(view, R.id.air_trasit_msg_layout, "field 'airTrasitMsgLayout'");
			view = finder.findRequiredView(source, R.id.air_trasit_msg, "field 'airTransitMsg'");
			// Each id appears twice per pair, once for the lookup and once for the cast error, so
			// renaming an id means changing both.
			target.airTransitMsg = finder.castView(view, R.id.air_trasit_msg, "field 'airTransitMsg'");
		}
	}

	/**
	 * Nulls every field that bind sets, in the same order, so the activity drops its view
	 * references. It does not check that bind ran first, and running it twice only nulls the
	 * fields again. A field added to bind must also be cleared here.
	 */
	public void unbind(T target)
	{
		// Keyed on FlightSinglePageItineraryActivity.class, matching the typed bind's scheme.
		Patch patch = HanselCrashReporter.getPatch(FlightSinglePageItineraryActivity$$ViewBinder.class, "unbind", FlightSinglePageItineraryActivity.class);
		if(patch != null)
		{
			// Target is passed already typed; the patched path skips every null assignment below.
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
		}else
		{
			target.continueBooking = null;
			target.txtTravellerCount = null;
			target.baseFare = null;
			target.taxFare = null;
			target.totalFare = null;
			target.discounFare = null;
			target.itineraryLayout = null;
			target.discountPriceLayout = null;
			target.insuranceLyt = null;
			target.showFarebreakup = null;
			target.fareBreakupLayout = null;
			target.txtSeatsLeft = null;
			target.insuranceImage = null;
			target.mealsLayout = null;
			target.baggageLayout = null;
			target.mealsBaggagelyt = null;
			target.mealsBaggageprice = null;
			target.lytLengthOfStay = null;
			target.insuranceLytFareBreakup = null;
			target.insuranceCheckBox = null;
			target.numberPickerLengthOfStay = null;
			target.viewPolicyBenefits = null;
			target.lytTravelInsurance = null;
			target.insuranceAmnt = null;
			target.insurance_total_amt = null;
			target.airTrasitMsgLayout = null;
			target.airTransitMsg = null;
		}
	}
}
