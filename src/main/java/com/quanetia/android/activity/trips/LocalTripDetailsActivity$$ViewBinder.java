/*
 * Connects the views of a local trip details screen to fields of a LocalTripDetailsActivity and
 * clears them again. ButterKnife calls the Object-typed bind and unbind, which cast the target and
 * hand it to typed overloads that do the work. The typed bind looks up each field's view by
 * resource id in the source and assigns it, and the typed unbind sets the same fields back to
 * null. Each of the four methods first asks HanselCrashReporter for a patch registered under its
 * own name and parameter types. When a patch exists, it runs with this binder and the original
 * arguments, and the method returns without touching any field.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * Holds no state of its own, so one instance can serve any number of targets; the bound T limits
 * the typed overloads to LocalTripDetailsActivity or a subclass.
 */
@HanselInclude
public class LocalTripDetailsActivity$$ViewBinder<T extends LocalTripDetailsActivity> implements ButterKnife.ViewBinder {


/**
 * Entry point with an untyped target; its patch is looked up under the signature (Finder, Object,
 * Object), separate from the typed overload's lookup, so a patch found here stands in for both
 * levels.
 */
@Override
public void bind(final ButterKnife.Finder finder, final Object target, Object source) {
 // A null result means no patch is registered for this signature, and the normal path below runs.
 Patch patch = HanselCrashReporter.getPatch(LocalTripDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
 if (patch != null) {
 // The join point carries the patch's own class and method, this binder as target, and the three
 // arguments unchanged, so the patch receives exactly what bind was given.
 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
 .setTarget(this)
 .setArguments(new Object[]{finder, target, source})
 .toPatchJoinPoint());
 // Returning here skips the real binding entirely, so with a patch present no field is assigned
 // unless the patch assigns it.
 return;}
  // T erases to LocalTripDetailsActivity, so this cast is checked at run time and a target of
  // another type fails with ClassCastException before any lookup; the call resolves to the typed
  // overload, which makes its own patch check.
  bind(finder, (T) target, source);
 }

 /**
  * Mirrors the untyped bind: it checks for a patch under (Object), then casts and delegates to the
  * typed unbind.
  */
 @Override 
 public void unbind(Object target) {
 Patch patch = HanselCrashReporter.getPatch(LocalTripDetailsActivity$$ViewBinder.class, "unbind", Object.class);
 if (patch != null) {
 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
 .setTarget(this)
 .setArguments(new Object[]{target})
 .toPatchJoinPoint());
 return;}
  // The same checked cast as in bind applies, so a target of the wrong type fails here before any
  // field is cleared.
  unbind((T) target);
 }

 
 /**
  * Does the actual binding. For each field, findRequiredView throws when the id is absent from
  * source and uses the quoted field description in its message, and castView then casts the view
  * to the field's declared type. The lookups run in sequence, so a failure midway leaves the
  * earlier fields assigned and the later ones untouched.
  */
 public void bind(final ButterKnife.Finder finder, final T target, Object source) {
 // This lookup uses the erased parameter type LocalTripDetailsActivity, so a patch for the typed
 // overload has to be registered under that class, not under Object.
 Patch patch = HanselCrashReporter.getPatch(LocalTripDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, LocalTripDetailsActivity.class, Object.class);
 if (patch != null) {
 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
 .setTarget(this)
 .setArguments(new Object[]{finder, target, source})
 .toPatchJoinPoint());
 return;}
    // Several ids do not share their field's name, for example redemptionPager reads
    // R.id.redemption_code_pager; when renaming either side, the id and the quoted description
    // here have to be changed together.
    target.redemptionPager = finder.castView((View) finder.findRequiredView(source, R.id.redemption_code_pager, "field 'redemptionPager'"), R.id.redemption_code_pager, "field 'redemptionPager'");
    target.tabDots = finder.castView((View) finder.findRequiredView(source, R.id.tabDots, "field 'tabDots'"), R.id.tabDots, "field 'tabDots'");
    target.mAppBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'"), R.id.appbar, "field 'mAppBarLayout'");
    // cancelSatus is filled from R.id.trip_lytStatus_payment, so the field holds whatever view the
    // layout gives that id.
    target.cancelSatus = finder.castView((View) finder.findRequiredView(source, R.id.trip_lytStatus_payment, "field 'cancelSatus'"), R.id.trip_lytStatus_payment, "field 'cancelSatus'");
    target.tripNameCenter = finder.castView((View) finder.findRequiredView(source, R.id.trip_name_center, "field 'tripNameCenter'"), R.id.trip_name_center, "field 'tripNameCenter'");
    target.tripCityCenter = finder.castView((View) finder.findRequiredView(source, R.id.tripCityCenter, "field 'tripCityCenter'"), R.id.tripCityCenter, "field 'tripCityCenter'");
    target.btnsupport = finder.castView((View) finder.findRequiredView(source, R.id.btnsupport, "field 'btnsupport'"), R.id.btnsupport, "field 'btnsupport'");
    target.btnCancel = finder.castView((View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'");
    target.btnQrPass = finder.castView((View) finder.findRequiredView(source, R.id.btn_qr_pass, "field 'btnQrPass'"), R.id.btn_qr_pass, "field 'btnQrPass'");
    target.btnCall = finder.castView((View) finder.findRequiredView(source, R.id.btnCall, "field 'btnCall'"), R.id.btnCall, "field 'btnCall'");
    // directionImage and mailImg read the short ids R.id.direction and R.id.mail.
    target.directionImage = finder.castView((View) finder.findRequiredView(source, R.id.direction, "field 'directionImage'"), R.id.direction, "field 'directionImage'");
    target.mailImg = finder.castView((View) finder.findRequiredView(source, R.id.mail, "field 'mailImg'"), R.id.mail, "field 'mailImg'");
    target.addrDirection = finder.castView((View) finder.findRequiredView(source, R.id.addrDirection, "field 'addrDirection'"), R.id.addrDirection, "field 'addrDirection'");
    target.redemptionCodeLyt = finder.castView((View) finder.findRequiredView(source, R.id.redemptionCodeLyt, "field 'redemptionCodeLyt'"), R.id.redemptionCodeLyt, "field 'redemptionCodeLyt'");
    target.timeTxtview = finder.castView((View) finder.findRequiredView(source, R.id.timeTxtview, "field 'timeTxtview'"), R.id.timeTxtview, "field 'timeTxtview'");
    target.durationTxtVIew = finder.castView((View) finder.findRequiredView(source, R.id.durationTxtVIew, "field 'durationTxtVIew'"), R.id.durationTxtVIew, "field 'durationTxtVIew'");
    target.txtAddress = finder.castView((View) finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'"), R.id.txt_address, "field 'txtAddress'");
    target.addressLayout = finder.castView((View) finder.findRequiredView(source, R.id.addressLayout, "field 'addressLayout'"), R.id.addressLayout, "field 'addressLayout'");
    target.ratingLyt = finder.castView((View) finder.findRequiredView(source, R.id.ratingLyt, "field 'ratingLyt'"), R.id.ratingLyt, "field 'ratingLyt'");
    target.ratingBar = finder.castView((View) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'"), R.id.ratingBar, "field 'ratingBar'");
    target.organiserLayout = finder.castView((View) finder.findRequiredView(source, R.id.organiserLayout, "field 'organiserLayout'"), R.id.organiserLayout, "field 'organiserLayout'");
    // organizerImage is filled from R.id.travellerImage, an id named differently from the field.
    target.organizerImage = finder.castView((View) finder.findRequiredView(source, R.id.travellerImage, "field 'organizerImage'"), R.id.travellerImage, "field 'organizerImage'");
    target.buttonContactCall = finder.castView((View) finder.findRequiredView(source, R.id.buttonContactCall, "field 'buttonContactCall'"), R.id.buttonContactCall, "field 'buttonContactCall'");
    target.txtPickupAddress = finder.castView((View) finder.findRequiredView(source, R.id.txt_pickup_address, "field 'txtPickupAddress'"), R.id.txt_pickup_address, "field 'txtPickupAddress'");
    target.pickupLayout = finder.castView((View) finder.findRequiredView(source, R.id.pickupLayout, "field 'pickupLayout'"), R.id.pickupLayout, "field 'pickupLayout'");
    target.ticketDetail = finder.castView((View) finder.findRequiredView(source, R.id.ticket_detaill, "field 'ticketDetail'"), R.id.ticket_detaill, "field 'ticketDetail'");
    target.detailsTxt = finder.castView((View) finder.findRequiredView(source, R.id.detailsTxt, "field 'detailsTxt'"), R.id.detailsTxt, "field 'detailsTxt'");
    target.txtOrganisationDetails = finder.castView((View) finder.findRequiredView(source, R.id.txt_organisation_details, "field 'txtOrganisationDetails'"), R.id.txt_organisation_details, "field 'txtOrganisationDetails'");
    target.meetingLayout = finder.castView((View) finder.findRequiredView(source, R.id.meetingLayout, "field 'meetingLayout'"), R.id.meetingLayout, "field 'meetingLayout'");
    target.txtMeetingaddress = finder.castView((View) finder.findRequiredView(source, R.id.txt_meetingaddress, "field 'txtMeetingaddress'"), R.id.txt_meetingaddress, "field 'txtMeetingaddress'");
    target.tripIdTxt = finder.castView((View) finder.findRequiredView(source, R.id.tripid, "field 'tripIdTxt'"), R.id.tripid, "field 'tripIdTxt'");
    target.redemptionLyt = finder.castView((View) finder.findRequiredView(source, R.id.redemptionLyt, "field 'redemptionLyt'"), R.id.redemptionLyt, "field 'redemptionLyt'");
    target.travellerDetails = finder.castView((View) finder.findRequiredView(source, R.id.txt_traveller_details, "field 'travellerDetails'"), R.id.txt_traveller_details, "field 'travellerDetails'");
    // Assigned without castView because the field takes a plain View, so a view of any type under
    // this id is accepted.
    target.ltyTripDetailsActionBar = (View) finder.findRequiredView(source, R.id.ltyTripDetailsActionBar, "field 'ltyTripDetailsActionBar'");
    target.txtTripName = finder.castView((View) finder.findRequiredView(source, R.id.txtTripName, "field 'txtTripName'"), R.id.txtTripName, "field 'txtTripName'");
    target.txtTripId = finder.castView((View) finder.findRequiredView(source, R.id.txtTripId, "field 'txtTripId'"), R.id.txtTripId, "field 'txtTripId'");
    target.refundLayout = finder.castView((View) finder.findRequiredView(source, R.id.refundLayout, "field 'refundLayout'"), R.id.refundLayout, "field 'refundLayout'");
    target.payemntType = finder.castView((View) finder.findRequiredView(source, R.id.payemntType, "field 'payemntType'"), R.id.payemntType, "field 'payemntType'");
    target.txtTotalamount = finder.castView((View) finder.findRequiredView(source, R.id.txt_totalamount, "field 'txtTotalamount'"), R.id.txt_totalamount, "field 'txtTotalamount'");
    // tripDetails_header is filled from R.id.ltyTripDetailsCenter.
    target.tripDetails_header = finder.castView((View) finder.findRequiredView(source, R.id.ltyTripDetailsCenter, "field 'tripDetails_header'"), R.id.ltyTripDetailsCenter, "field 'tripDetails_header'");
    // Like the action bar field, this is stored as a plain View with no cast to a narrower type.
    target.paymentSection = (View) finder.findRequiredView(source, R.id.payment_section, "field 'paymentSection'");
    // The container id is uber_trip_detail_bt_container, which is longer than the field name
    // uber_bt_container.
    target.uber_bt_container = finder.castView((View) finder.findRequiredView(source, R.id.uber_trip_detail_bt_container, "field 'uber_bt_container'"), R.id.uber_trip_detail_bt_container, "field 'uber_bt_container'");
    target.uber_text = finder.castView((View) finder.findRequiredView(source, R.id.uber_text, "field 'uber_text'"), R.id.uber_text, "field 'uber_text'");
    target.trip_details_container = finder.castView((View) finder.findRequiredView(source, R.id.trip_details_container, "field 'trip_details_container'"), R.id.trip_details_container, "field 'trip_details_container'");
    target.localTripMessageLyt = finder.castView((View) finder.findRequiredView(source, R.id.localTripMessageLyt, "field 'localTripMessageLyt'"), R.id.localTripMessageLyt, "field 'localTripMessageLyt'");
    target.localTripTextView = finder.castView((View) finder.findRequiredView(source, R.id.localTripTextView, "field 'localTripTextView'"), R.id.localTripTextView, "field 'localTripTextView'");
    target.localmoreLink = finder.castView((View) finder.findRequiredView(source, R.id.localmoreLink, "field 'localmoreLink'"), R.id.localmoreLink, "field 'localmoreLink'");
    // This is the last lookup, so once it returns, every field listed above refers to a view found
    // in source.
    target.txtVoucherNumber = finder.castView((View) finder.findRequiredView(source, R.id.txt_voucherno, "field 'txtVoucherNumber'"), R.id.txt_voucherno, "field 'txtVoucherNumber'");
  }

 /**
  * Clears every field that bind assigns. It needs neither the finder nor the source, so it depends
  * only on the target. Its own patch check under (LocalTripDetailsActivity) can replace the
  * clearing independently of the untyped unbind.
  */
 public void unbind(T target) {
 Patch patch = HanselCrashReporter.getPatch(LocalTripDetailsActivity$$ViewBinder.class, "unbind", LocalTripDetailsActivity.class);
 if (patch != null) {
 patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch())
 .setTarget(this)
 .setArguments(new Object[]{target})
 .toPatchJoinPoint());
 return;}
    // The order matches the bind lookups one for one; a field that bind assigns but this list
    // leaves out would keep its view reachable after unbind.
    target.redemptionPager = null;
    target.tabDots = null;
    target.mAppBarLayout = null;
    target.cancelSatus = null;
    target.tripNameCenter = null;
    target.tripCityCenter = null;
    target.btnsupport = null;
    target.btnCancel = null;
    target.btnQrPass = null;
    target.btnCall = null;
    target.directionImage = null;
    target.mailImg = null;
    target.addrDirection = null;
    target.redemptionCodeLyt = null;
    target.timeTxtview = null;
    target.durationTxtVIew = null;
    target.txtAddress = null;
    target.addressLayout = null;
    target.ratingLyt = null;
    target.ratingBar = null;
    target.organiserLayout = null;
    target.organizerImage = null;
    target.buttonContactCall = null;
    target.txtPickupAddress = null;
    target.pickupLayout = null;
    target.ticketDetail = null;
    target.detailsTxt = null;
    target.txtOrganisationDetails = null;
    target.meetingLayout = null;
    target.txtMeetingaddress = null;
    target.tripIdTxt = null;
    target.redemptionLyt = null;
    target.travellerDetails = null;
    // The plain View fields are cleared in the same way as the cast ones.
    target.ltyTripDetailsActionBar = null;
    target.txtTripName = null;
    target.txtTripId = null;
    target.refundLayout = null;
    target.payemntType = null;
    target.txtTotalamount = null;
    target.tripDetails_header = null;
    target.paymentSection = null;
    target.uber_bt_container = null;
    target.uber_text = null;
    target.trip_details_container = null;
    target.localTripMessageLyt = null;
    target.localTripTextView = null;
    target.localmoreLink = null;
    // After this line, none of the fields that bind set still refers to a view.
    target.txtVoucherNumber = null;
  }
}
