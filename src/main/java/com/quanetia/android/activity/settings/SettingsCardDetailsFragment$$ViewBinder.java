/*
 * Connects the fragment's view fields to the views under a given root, and later clears them. bind
 * looks up each id with findRequiredView, which fails when the view is absent, and casts the
 * result to the field's declared type. unbind nulls the same sixteen fields that bind sets. Both
 * methods first ask HanselCrashReporter for a patch keyed by this class, the method name and its
 * parameter types, and when a patch is returned they apply it instead of running the body.
 */
package com.quanetia.android.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * The bound type is limited to SettingsCardDetailsFragment and its subclasses, so the fields can
 * be assigned directly. Those fields are package-visible, which requires this class to stay in the
 * fragment's package.
 */
@HanselInclude
public class SettingsCardDetailsFragment$$ViewBinder<T extends SettingsCardDetailsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment$$ViewBinder.class, "bind", ButterKnife.Finder.class, SettingsCardDetailsFragment.class, Object.class);
        if (patch != null) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        else { 
            // One local is reused for every lookup, and each found view is passed straight to
            // castView. Each description string names the target field, so a failed lookup or cast
            // reports which field it was for.
            View view;
            // findRequiredView throws instead of returning null, so a layout without any one of
            // these ids stops the binding at that line. Fields after it stay unset.
            view = finder.findRequiredView(source, R.id.user_name, "field 'mUserNameText'");
            target.mUserNameText = finder.castView(view, R.id.user_name, "field 'mUserNameText'");
            view = finder.findRequiredView(source, R.id.layout_prefill_checkbox, "field 'layoutPrefillCheckbox'");
            target.layoutPrefillCheckbox = finder.castView(view, R.id.layout_prefill_checkbox, "field 'layoutPrefillCheckbox'");
            view = finder.findRequiredView(source, R.id.user_phone_number, "field 'mUserNumberText'");
            target.mUserNumberText = finder.castView(view, R.id.user_phone_number, "field 'mUserNumberText'");
            view = finder.findRequiredView(source, R.id.pre_fill_traveller_info_button, "field 'mPreTravellerInfoBtn'");
            target.mPreTravellerInfoBtn = finder.castView(view, R.id.pre_fill_traveller_info_button, "field 'mPreTravellerInfoBtn'");
            view = finder.findRequiredView(source, R.id.primaryTraveller_name, "field 'primaryTravellerName'");
            target.primaryTravellerName = finder.castView(view, R.id.primaryTraveller_name, "field 'primaryTravellerName'");
            view = finder.findRequiredView(source, R.id.primaryTraveller_number, "field 'primaryTravellerNumber'");
            target.primaryTravellerNumber = finder.castView(view, R.id.primaryTraveller_number, "field 'primaryTravellerNumber'");
            view = finder.findRequiredView(source, R.id.lytAddAnotherCard, "field 'lytAddAnotherCard'");
            target.lytAddAnotherCard = finder.castView(view, R.id.lytAddAnotherCard, "field 'lytAddAnotherCard'");
            // The field name and the id differ here: lytTouchScreen is filled from
            // lytInitialSettings, so searching the layout for the field name will not find the
            // view.
            view = finder.findRequiredView(source, R.id.lytInitialSettings, "field 'lytTouchScreen'");
            target.lytTouchScreen = finder.castView(view, R.id.lytInitialSettings, "field 'lytTouchScreen'");
            view = finder.findRequiredView(source, R.id.edit_primary_traveller_layout, "field 'editPrimaryTravellerLayout'");
            target.editPrimaryTravellerLayout = finder.castView(view, R.id.edit_primary_traveller_layout, "field 'editPrimaryTravellerLayout'");
            view = finder.findRequiredView(source, R.id.priTravellerFname, "field 'priTravellerFname'");
            target.priTravellerFname = finder.castView(view, R.id.priTravellerFname, "field 'priTravellerFname'");
            view = finder.findRequiredView(source, R.id.priTravellerLname, "field 'priTravellerLname'");
            target.priTravellerLname = finder.castView(view, R.id.priTravellerLname, "field 'priTravellerLname'");
            view = finder.findRequiredView(source, R.id.priTravellerMobile, "field 'priTravellerMobile'");
            target.priTravellerMobile = finder.castView(view, R.id.priTravellerMobile, "field 'priTravellerMobile'");
            view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue'");
            target.btnContinue = finder.castView(view, R.id.btnContinue, "field 'btnContinue'");
            view = finder.findRequiredView(source, R.id.prefillSwitch, "field 'prefillSwitch'");
            target.prefillSwitch = finder.castView(view, R.id.prefillSwitch, "field 'prefillSwitch'");
            view = finder.findRequiredView(source, R.id.btnAddingCard, "field 'btnAddingCard'");
            target.btnAddingCard = finder.castView(view, R.id.btnAddingCard, "field 'btnAddingCard'");
            view = finder.findRequiredView(source, R.id.cardsLayout, "field 'cardsLayout'");
            target.cardsLayout = finder.castView(view, R.id.cardsLayout, "field 'cardsLayout'");
        }
    }

    /**
     * unbind is called with the same fragment that bind filled. It takes no source because it only
     * drops references.
     */
    @Override public void unbind(T target) {
        Patch patch = HanselCrashReporter.getPatch(SettingsCardDetailsFragment$$ViewBinder.class, "unbind", SettingsCardDetailsFragment.class);
        if (patch != null) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        else { 
            // Nulling every field releases the fragment's hold on the old view tree. Code that
            // touches these fields after unbind gets a NullPointerException instead of acting on
            // views that are no longer shown.
            target.mUserNameText = null;
            target.layoutPrefillCheckbox = null;
            target.mUserNumberText = null;
            target.mPreTravellerInfoBtn = null;
            target.primaryTravellerName = null;
            target.primaryTravellerNumber = null;
            target.lytAddAnotherCard = null;
            target.lytTouchScreen = null;
            target.editPrimaryTravellerLayout = null;
            target.priTravellerFname = null;
            target.priTravellerLname = null;
            target.priTravellerMobile = null;
            target.btnContinue = null;
            target.prefillSwitch = null;
            target.btnAddingCard = null;
            target.cardsLayout = null;
        }
    }
}
