/*
 * Connects the card-entry screen's annotated view fields to the views of an inflated layout, and
 * later clears them. bind looks up each id in source through the ButterKnife finder, casts the
 * view to the field's type and stores it on the target. unbind sets the same twenty-eight fields
 * back to null. Each method first asks HanselCrashReporter for a patch registered under its own
 * name and parameter types; when one exists, the call is passed to it and the local body does not
 * run. bind must run before any code on the target reads these fields.
 */
package com.quanetia.android.activity.settings;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * The bound T lets one binder serve AddAnotherCard or any subclass, since every assignment only
 * needs fields declared on AddAnotherCard.
 */
@HanselInclude
public class AddAnotherCard$$ViewBinder<T extends AddAnotherCard> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The lookup key is the method name plus its exact parameter classes. The second class is
        // AddAnotherCard rather than T because T erases to AddAnotherCard.
        Patch patch = HanselCrashReporter.getPatch(AddAnotherCard$$ViewBinder.class, "bind", new Class[]{ButterKnife.Finder.class, AddAnotherCard.class, Object.class});
        if (patch != null) {
            // The join point carries this binder and the three original arguments in their
            // original order, so a patch receives the same inputs the body below would.
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{finder, target, source}).toPatchJoinPoint());
        } else {
            // Each line resolves one required view. findRequiredView fails with an error quoting
            // the field description if source has no view with that id, and castView fails, again
            // naming the field, if the view is not of the cast type. A failure stops binding
            // partway, leaving earlier fields set and later ones unset.
            target.addCardLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.addingCard, "field 'addCardLayout'"), R.id.addingCard, "field 'addCardLayout'");
            target.mEnterExtraDetails = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.enter_extra_details, "field 'mEnterExtraDetails'"), R.id.enter_extra_details, "field 'mEnterExtraDetails'");
            target.mCardNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.card_number_field, "field 'mCardNumber'"), R.id.card_number_field, "field 'mCardNumber'");
            target.mNameOnCard = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_on_card_field, "field 'mNameOnCard'"), R.id.name_on_card_field, "field 'mNameOnCard'");
            target.mEnterBillingAddress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.enter_billing_address, "field 'mEnterBillingAddress'"), R.id.enter_billing_address, "field 'mEnterBillingAddress'");
            target.mBillingAddress = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.billing_address_field, "field 'mBillingAddress'"), R.id.billing_address_field, "field 'mBillingAddress'");
            target.mCity = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.city_name_field, "field 'mCity'"), R.id.city_name_field, "field 'mCity'");
            target.mPincode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.pincode_field, "field 'mPincode'"), R.id.pincode_field, "field 'mPincode'");
            // The country field is bound as an AutoCompleteTextView so the activity can attach its
            // suggestion adapter to it.
            target.mCountry = (AutoCompleteTextView) finder.castView((View) finder.findRequiredView(source, R.id.country_field, "field 'mCountry'"), R.id.country_field, "field 'mCountry'");
            target.mCopyAddressFromProfile = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.copy_address_from_my_profile, "field 'mCopyAddressFromProfile'"), R.id.copy_address_from_my_profile, "field 'mCopyAddressFromProfile'");
            target.mAddCardSecurely = (Button) finder.castView((View) finder.findRequiredView(source, R.id.add_card_securely_btn, "field 'mAddCardSecurely'"), R.id.add_card_securely_btn, "field 'mAddCardSecurely'");
            target.mSaveDetails = (Button) finder.castView((View) finder.findRequiredView(source, R.id.save_billing_address_btn, "field 'mSaveDetails'"), R.id.save_billing_address_btn, "field 'mSaveDetails'");
            target.addBillingaddress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.add_billingaddress, "field 'addBillingaddress'"), R.id.add_billingaddress, "field 'addBillingaddress'");
            target.btnContinue = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue'"), R.id.btnContinue, "field 'btnContinue'");
            target.primaryTravellerSwitch = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.primary_traveller_switch, "field 'primaryTravellerSwitch'"), R.id.primary_traveller_switch, "field 'primaryTravellerSwitch'");
            target.priTravellerTitle = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.priTravellerTitle, "field 'priTravellerTitle'"), R.id.priTravellerTitle, "field 'priTravellerTitle'");
            target.priTravellerFname = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.priTravellerFname, "field 'priTravellerFname'"), R.id.priTravellerFname, "field 'priTravellerFname'");
            target.priTravellerLname = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.priTravellerLname, "field 'priTravellerLname'"), R.id.priTravellerLname, "field 'priTravellerLname'");
            target.priTravellerMobile = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.priTravellerMobile, "field 'priTravellerMobile'"), R.id.priTravellerMobile, "field 'priTravellerMobile'");
            target.primaryInfoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.primaryInfo_layout, "field 'primaryInfoLayout'"), R.id.primaryInfo_layout, "field 'primaryInfoLayout'");
            target.expiryMonthYear = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.expiry_month_year, "field 'expiryMonthYear'"), R.id.expiry_month_year, "field 'expiryMonthYear'");
            target.masterCard = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.master_image, "field 'masterCard'"), R.id.master_image, "field 'masterCard'");
            target.amexCard = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.amex_image, "field 'amexCard'"), R.id.amex_image, "field 'amexCard'");
            target.maestroCard = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.maestro_image, "field 'maestroCard'"), R.id.maestro_image, "field 'maestroCard'");
            target.visaCard = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.visa_image, "field 'visaCard'"), R.id.visa_image, "field 'visaCard'");
            target.rupayCard = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.rupay_image, "field 'rupayCard'"), R.id.rupay_image, "field 'rupayCard'");
            // addcardLayout (a ScrollView on R.id.addcardLayout) and addCardLayout (a LinearLayout
            // on R.id.addingCard) differ only in letter case. Swapping them would look up the
            // other id and fail the cast, because neither view type is a subtype of the other.
            target.addcardLayout = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.addcardLayout, "field 'addcardLayout'"), R.id.addcardLayout, "field 'addcardLayout'");
            target.expiryMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.expiryMsg, "field 'expiryMsg'"), R.id.expiryMsg, "field 'expiryMsg'");
        }
    }

    @Override
    public void unbind(T target) {
        // Same patch check as in bind, keyed on the single-parameter signature.
        Patch patch = HanselCrashReporter.getPatch(AddAnotherCard$$ViewBinder.class, "unbind", new Class[]{AddAnotherCard.class});
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{target}).toPatchJoinPoint());
        } else {
            // Clearing every bound field drops the target's references to the views. Any code on
            // the target that reads these fields after unbind gets null.
            target.addCardLayout = null;
            target.mEnterExtraDetails = null;
            target.mCardNumber = null;
            target.mNameOnCard = null;
            target.mEnterBillingAddress = null;
            target.mBillingAddress = null;
            target.mCity = null;
            target.mPincode = null;
            target.mCountry = null;
            target.mCopyAddressFromProfile = null;
            target.mAddCardSecurely = null;
            target.mSaveDetails = null;
            target.addBillingaddress = null;
            target.btnContinue = null;
            target.primaryTravellerSwitch = null;
            target.priTravellerTitle = null;
            target.priTravellerFname = null;
            target.priTravellerLname = null;
            target.priTravellerMobile = null;
            target.primaryInfoLayout = null;
            target.expiryMonthYear = null;
            target.masterCard = null;
            target.amexCard = null;
            target.maestroCard = null;
            target.visaCard = null;
            target.rupayCard = null;
            target.addcardLayout = null;
            target.expiryMsg = null;
        }
    }
}
