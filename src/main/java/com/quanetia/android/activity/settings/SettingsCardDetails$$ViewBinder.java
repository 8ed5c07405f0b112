/*
 * Connects the settings card screen's seventeen view fields to the views of a layout, and later
 * releases them. bind looks up each view by resource id in the given source, requires it to be
 * present, casts it to the field's type and assigns it to the target. unbind sets the same
 * seventeen fields back to null. Both methods first ask HanselCrashReporter for a replacement
 * body. When one exists, they run it instead and return without touching any field.
 */
package com.quanetia.android.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The bound T extends SettingsCardDetails, so one binder serves that activity or any subclass, and
 * every assignment below goes through fields that T inherits.
 */
@HanselInclude
public class SettingsCardDetails$$ViewBinder<T extends SettingsCardDetails> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target,
                     Object source) {
        // The lookup key is the class, the method name and the exact parameter types. T erases to
        // SettingsCardDetails, so that class stands in the key where the signature says T.
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails$$ViewBinder.class, "bind",
                ButterKnife.Finder.class, SettingsCardDetails.class, Object.class);
        // A replacement receives this binder and the three original arguments. The early return
        // then leaves every target field unassigned.
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source})
                    .toPatchJoinPoint());
            return;
        }
        // findRequiredView throws when the id is absent from source, and its message includes the
        // quoted field description. castView then casts to the field's declared type, so a layout
        // view of the wrong class fails here, during binding, rather than at first use.
        target.mUserNameText = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'mUserNameText'"), R.id.user_name, "field 'mUserNameText'");
        target.layoutPrefillCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.layout_prefill_checkbox, "field 'layoutPrefillCheckbox'"), R.id.layout_prefill_checkbox, "field 'layoutPrefillCheckbox'");
        target.mUserNumberText = finder.castView((View) finder.findRequiredView(source, R.id.user_phone_number, "field 'mUserNumberText'"), R.id.user_phone_number, "field 'mUserNumberText'");
        target.mPreTravellerInfoBtn = finder.castView((View) finder.findRequiredView(source, R.id.pre_fill_traveller_info_button, "field 'mPreTravellerInfoBtn'"), R.id.pre_fill_traveller_info_button, "field 'mPreTravellerInfoBtn'");
        target.primaryTravellerName = finder.castView((View) finder.findRequiredView(source, R.id.primaryTraveller_name, "field 'primaryTravellerName'"), R.id.primaryTraveller_name, "field 'primaryTravellerName'");
        target.primaryTravellerNumber = finder.castView((View) finder.findRequiredView(source, R.id.primaryTraveller_number, "field 'primaryTravellerNumber'"), R.id.primaryTraveller_number, "field 'primaryTravellerNumber'");
        target.lytAddAnotherCard = finder.castView((View) finder.findRequiredView(source, R.id.lytAddAnotherCard, "field 'lytAddAnotherCard'"), R.id.lytAddAnotherCard, "field 'lytAddAnotherCard'");
        // The field name and the layout id differ here: lytTouchScreen is filled from
        // R.id.lytInitialSettings.
        target.lytTouchScreen = finder.castView((View) finder.findRequiredView(source, R.id.lytInitialSettings, "field 'lytTouchScreen'"), R.id.lytInitialSettings, "field 'lytTouchScreen'");
        target.editPrimaryTravellerLayout = finder.castView((View) finder.findRequiredView(source, R.id.edit_primary_traveller_layout, "field 'editPrimaryTravellerLayout'"), R.id.edit_primary_traveller_layout, "field 'editPrimaryTravellerLayout'");
        target.priTravellerTitle = finder.castView((View) finder.findRequiredView(source, R.id.priTravellerTitle, "field 'priTravellerTitle'"), R.id.priTravellerTitle, "field 'priTravellerTitle'");
        target.priTravellerFname = finder.castView((View) finder.findRequiredView(source, R.id.priTravellerFname, "field 'priTravellerFname'"), R.id.priTravellerFname, "field 'priTravellerFname'");
        target.priTravellerLname = finder.castView((View) finder.findRequiredView(source, R.id.priTravellerLname, "field 'priTravellerLname'"), R.id.priTravellerLname, "field 'priTravellerLname'");
        target.priTravellerMobile = finder.castView((View) finder.findRequiredView(source, R.id.priTravellerMobile, "field 'priTravellerMobile'"), R.id.priTravellerMobile, "field 'priTravellerMobile'");
        target.btnContinue = finder.castView((View) finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue'"), R.id.btnContinue, "field 'btnContinue'");
        target.prefillSwitch = finder.castView((View) finder.findRequiredView(source, R.id.prefillSwitch, "field 'prefillSwitch'"), R.id.prefillSwitch, "field 'prefillSwitch'");
        target.btnAddingCard = finder.castView((View) finder.findRequiredView(source, R.id.btnAddingCard, "field 'btnAddingCard'"), R.id.btnAddingCard, "field 'btnAddingCard'");
        target.cardsLayout = finder.castView((View) finder.findRequiredView(source, R.id.cardsLayout, "field 'cardsLayout'"), R.id.cardsLayout, "field 'cardsLayout'");
    }

    /**
     * Mirrors bind field for field. Every view assigned there is cleared here, so after this call
     * the target no longer refers to any of them.
     */
    @Override
    public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetails$$ViewBinder.class, "unbind",
                SettingsCardDetails.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target})
                    .toPatchJoinPoint());
            return;
        }
        // After this runs, each of these activity fields reads as null until bind is called again.
        target.mUserNameText = null;
        target.layoutPrefillCheckbox = null;
        target.mUserNumberText = null;
        target.mPreTravellerInfoBtn = null;
        target.primaryTravellerName = null;
        target.primaryTravellerNumber = null;
        target.lytAddAnotherCard = null;
        target.lytTouchScreen = null;
        target.editPrimaryTravellerLayout = null;
        target.priTravellerTitle = null;
        target.priTravellerFname = null;
        target.priTravellerLname = null;
        target.priTravellerMobile = null;
        target.btnContinue = null;
        target.prefillSwitch = null;
        target.btnAddingCard = null;
        target.cardsLayout = null;
    }
}
