/*
 * Binds five required views of the TrainsTravellersActivity layout into that activity's fields
 * through ButterKnife's Finder, and unbind sets the same five fields back to null so the activity
 * keeps no view references. findRequiredView fails with the quoted field description when an id is
 * missing from the source, and castView converts each view to the field's declared type.
 */
package com.quanetia.android.activity.trains;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class TrainsTravellersActivity$$ViewBinder<T extends TrainsTravellersActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * The descriptive string passed with each id names the target field, so a missing or mistyped
	 * view points to that field.
	 */
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.trainMobileNumber = finder.castView((View) finder.findRequiredView(source, R.id.train_mobile_number, "field 'trainMobileNumber'"), R.id.train_mobile_number, "field 'trainMobileNumber'");
		target.trainEmailAddress = finder.castView((View) finder.findRequiredView(source, R.id.train_email_address, "field 'trainEmailAddress'"), R.id.train_email_address, "field 'trainEmailAddress'");
		target.prefBerthCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.pref_berth_checkbox, "field 'prefBerthCheckbox'"), R.id.pref_berth_checkbox, "field 'prefBerthCheckbox'");
		target.trainTravellerButton = finder.castView((View) finder.findRequiredView(source, R.id.train_traveller_button, "field 'trainTravellerButton'"), R.id.train_traveller_button, "field 'trainTravellerButton'");
		target.lytTravellerFRE = finder.castView((View) finder.findRequiredView(source, R.id.magicTravellertLayout, "field 'lytTravellerFRE'"), R.id.magicTravellertLayout, "field 'lytTravellerFRE'");
	}

	/**
	 * Clears exactly the fields that bind assigned.
	 */
	@Override public void unbind(T target) {
		target.trainMobileNumber = null;
		target.trainEmailAddress = null;
		target.prefBerthCheckbox = null;
		target.trainTravellerButton = null;
		target.lytTravellerFRE = null;
	}
}
