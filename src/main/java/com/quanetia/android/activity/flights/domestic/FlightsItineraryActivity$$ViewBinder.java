/*
 * Connects FlightsItineraryActivity's view fields to the views in its layout through ButterKnife's
 * ViewBinder contract, and later disconnects them. The interface methods bind and unbind take
 * untyped arguments, cast the target to T and forward to typed overloads, and those overloads do
 * the work. The typed bind looks up 58 view IDs through the Finder and stores each cast view in
 * its matching field. The typed unbind sets those same fields back to null. Each of the four
 * methods first asks HanselCrashReporter for a patch keyed by this class, its name and its
 * parameter types, and runs that patch instead of its own body when one is returned.
 */
package com.quanetia.android.activity.flights.domestic;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by FlightsItineraryActivity, so each unchecked (T) cast below is checked at run
 * time against that class. A target of any other class fails with ClassCastException before any
 * field is touched.
 */
@HanselInclude
public class FlightsItineraryActivity$$ViewBinder<T extends FlightsItineraryActivity> implements ButterKnife.ViewBinder {
    /**
     * ButterKnife calls this entry point with untyped arguments. Without a patch it forwards to
     * the typed bind. The cast to T is what makes that call resolve to the typed overload; without
     * the cast it would resolve to this method again and recurse until the stack overflows.
     */
    @Override public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The lookup key is this class, the method name and the exact parameter types. This
        // Object-typed overload and the typed overload below therefore have separate keys and can
        // be patched separately.
        Patch patch =   HanselCrashReporter.getPatch(FlightsItineraryActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, Object.class, Object.class);
        if (patch != null) {
             // A patch receives this binder and the original three arguments, and the typed bind
             // is not called from here. In that case the activity's fields are set only if the
             // patch sets them itself.
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{finder,target,source})
             .toPatchJoinPoint());
        }else    
		bind(finder, (T) target, source);
    }

    /**
     * This is the untyped counterpart of bind. It casts the target to T and forwards to the typed
     * unbind, for the same overload-resolution reason, unless a patch replaces it.
     */
    @Override public void unbind(Object target) {
        // This key uses Object.class, so it differs from the key of the typed unbind, which uses
        // FlightsItineraryActivity.class.
        Patch patch =   HanselCrashReporter.getPatch(FlightsItineraryActivity$$ViewBinder.class, "unbind", Object.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{target})
             .toPatchJoinPoint());
        }else    
		unbind((T) target);
    }

   /**
    * Fills the target's view fields from views found in source. The parameter is final, but the
    * fields it points to are still assigned. Bindings run top to bottom with no catch. When a view
    * is missing or has the wrong type, the exception leaves this method; fields bound before that
    * point stay set and the rest keep their previous values.
    */
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The key names FlightsItineraryActivity.class, the erasure of T, even when the target is
        // an instance of a subclass.
        Patch patch =   HanselCrashReporter.getPatch(FlightsItineraryActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class, FlightsItineraryActivity.class, Object.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{finder,target,source})
             .toPatchJoinPoint());
        }else {
        // One local is reused for every lookup. It only carries each found view into the castView
        // call that follows it.
        View view;
        // findRequiredView fails with an exception when source has no view with that ID. The
        // quoted text naming the field is used only for that error message, not for the lookup
        // itself.
        view = finder.findRequiredView(source, R.id.itryContinueBooking, "field 'continueBooking'");
        // castView's result type is inferred from the field it is assigned to. Changing a field's
        // declared type in the activity therefore changes the cast with no edit here. A layout
        // view of an incompatible type fails at this point rather than later, when the field is
        // used.
        target.continueBooking = finder.castView(view, R.id.itryContinueBooking, "field 'continueBooking'");
        view = finder.findRequiredView(source, R.id.txtTravellerCount, "field 'txtTravellerCount'");
        target.txtTravellerCount = finder.castView(view, R.id.txtTravellerCount, "field 'txtTravellerCount'");
        // These bindings cover the fare amounts: base fare, taxes, total, and the discount price
        // together with its surrounding layout.
        view = finder.findRequiredView(source, R.id.base_fare, "field 'baseFare'");
        target.baseFare = finder.castView(view, R.id.base_fare, "field 'baseFare'");
        view = finder.findRequiredView(source, R.id.taxes, "field 'taxFare'");
        target.taxFare = finder.castView(view, R.id.taxes, "field 'taxFare'");
        view = finder.findRequiredView(source, R.id.total_price, "field 'totalFare'");
        target.totalFare = finder.castView(view, R.id.total_price, "field 'totalFare'");
        view = finder.findRequiredView(source, R.id.discount_price, "field 'discounFare'");
        target.discounFare = finder.castView(view, R.id.discount_price, "field 'discounFare'");
        // Field names do not always follow the IDs. Field itineraryLayout comes from
        // R.id.itinerary_legs, while R.id.itineraryLayout further down goes into field itLayout.
        // Keep this pairing when renaming either side.
        view = finder.findRequiredView(source, R.id.itinerary_legs, "field 'itineraryLayout'");
        target.itineraryLayout = finder.castView(view, R.id.itinerary_legs, "field 'itineraryLayout'");
        view = finder.findRequiredView(source, R.id.discount_lyt, "field 'discountPriceLayout'");
        target.discountPriceLayout = finder.castView(view, R.id.discount_lyt, "field 'discountPriceLayout'");
        // The blank and the filled primary-traveller containers are both required, along with the
        // name and phone text views of each. Both must exist in the layout, whichever of them the
        // activity shows.
        view = finder.findRequiredView(source, R.id.express_itinerary, "field 'expressLayoutPayment'");
        target.expressLayoutPayment = finder.castView(view, R.id.express_itinerary, "field 'expressLayoutPayment'");
        view = finder.findRequiredView(source, R.id.express_primary_traveller_blank, "field 'expressPrimaryTravellerBlank'");
        target.expressPrimaryTravellerBlank = finder.castView(view, R.id.express_primary_traveller_blank, "field 'expressPrimaryTravellerBlank'");
        view = finder.findRequiredView(source, R.id.itryFname, "field 'itryFname'");
        target.itryFname = finder.castView(view, R.id.itryFname, "field 'itryFname'");
        view = finder.findRequiredView(source, R.id.itryLname, "field 'itryLname'");
        target.itryLname = finder.castView(view, R.id.itryLname, "field 'itryLname'");
        view = finder.findRequiredView(source, R.id.itryPhoneNum, "field 'itryPhoneNum'");
        target.itryPhoneNum = finder.castView(view, R.id.itryPhoneNum, "field 'itryPhoneNum'");
        view = finder.findRequiredView(source, R.id.express_primary_traveller_filled, "field 'expressPrimaryTravellerFilled'");
        target.expressPrimaryTravellerFilled = finder.castView(view, R.id.express_primary_traveller_filled, "field 'expressPrimaryTravellerFilled'");
        view = finder.findRequiredView(source, R.id.express_user_name, "field 'expressUserName'");
        target.expressUserName = finder.castView(view, R.id.express_user_name, "field 'expressUserName'");
        view = finder.findRequiredView(source, R.id.express_phone_number, "field 'expresPhoneNo'");
        target.expresPhoneNo = finder.castView(view, R.id.express_phone_number, "field 'expresPhoneNo'");
        // This lookup is the source of the field-name mismatch: ID itineraryLayout feeds field
        // itLayout, not the field called itineraryLayout.
        view = finder.findRequiredView(source, R.id.itineraryLayout, "field 'itLayout'");
        target.itLayout = finder.castView(view, R.id.itineraryLayout, "field 'itLayout'");
        view = finder.findRequiredView(source, R.id.insuranceLyt, "field 'insuranceLyt'");
        target.insuranceLyt = finder.castView(view, R.id.insuranceLyt, "field 'insuranceLyt'");
        view = finder.findRequiredView(source, R.id.lytTraveller, "field 'lytTraveller'");
        target.lytTraveller = finder.castView(view, R.id.lytTraveller, "field 'lytTraveller'");
        view = finder.findRequiredView(source, R.id.itineraryCouponLyt, "field 'itineraryCouponLyt'");
        target.itineraryCouponLyt = finder.castView(view, R.id.itineraryCouponLyt, "field 'itineraryCouponLyt'");
        view = finder.findRequiredView(source, R.id.txtSaving, "field 'txtSaving'");
        target.txtSaving = finder.castView(view, R.id.txtSaving, "field 'txtSaving'");
        // The international notifier container and its text are looked up separately. Each needs
        // its own ID in the layout even if one sits inside the other.
        view = finder.findRequiredView(source, R.id.internationalInfoNotifyerLyt, "field 'internationalInfoNotifyerLyt'");
        target.internationalInfoNotifyerLyt = finder.castView(view, R.id.internationalInfoNotifyerLyt, "field 'internationalInfoNotifyerLyt'");
        view = finder.findRequiredView(source, R.id.internationalInfoNotifyerTxt, "field 'internationalInfoNotifyerTxt'");
        target.internationalInfoNotifyerTxt = finder.castView(view, R.id.internationalInfoNotifyerTxt, "field 'internationalInfoNotifyerTxt'");
        view = finder.findRequiredView(source, R.id.insuranceImage, "field 'insuranceImage'");
        target.insuranceImage = finder.castView(view, R.id.insuranceImage, "field 'insuranceImage'");
        // Field showFarebreakup is bound from R.id.showFareBreakup, and field fareBreakupLayout
        // from R.id.layoutFarebreakup. The case and word order differ between each ID and its
        // field.
        view = finder.findRequiredView(source, R.id.showFareBreakup, "field 'showFarebreakup'");
        target.showFarebreakup = finder.castView(view, R.id.showFareBreakup, "field 'showFarebreakup'");
        view = finder.findRequiredView(source, R.id.layoutFarebreakup, "field 'fareBreakupLayout'");
        target.fareBreakupLayout = finder.castView(view, R.id.layoutFarebreakup, "field 'fareBreakupLayout'");
        view = finder.findRequiredView(source, R.id.fareLayout, "field 'fareLayout'");
        target.fareLayout = finder.castView(view, R.id.fareLayout, "field 'fareLayout'");
        view = finder.findRequiredView(source, R.id.fareAdultsLayout, "field 'fareAdultsLayout'");
        target.fareAdultsLayout = finder.castView(view, R.id.fareAdultsLayout, "field 'fareAdultsLayout'");
        // Field convFare is bound from convfeeTxt, not from an ID named after the field.
        view = finder.findRequiredView(source, R.id.convfee_lyt, "field 'convFeelyt'");
        target.convFeelyt = finder.castView(view, R.id.convfee_lyt, "field 'convFeelyt'");
        view = finder.findRequiredView(source, R.id.convfeeTxt, "field 'convFare'");
        target.convFare = finder.castView(view, R.id.convfeeTxt, "field 'convFare'");
        view = finder.findRequiredView(source, R.id.txtSeatsLeft, "field 'txtSeatsLeft'");
        target.txtSeatsLeft = finder.castView(view, R.id.txtSeatsLeft, "field 'txtSeatsLeft'");
        view = finder.findRequiredView(source, R.id.travellerHeaderHolder, "field 'travellerHeaderHolder'");
        target.travellerHeaderHolder = finder.castView(view, R.id.travellerHeaderHolder, "field 'travellerHeaderHolder'");
        // These two fields keep underscore names that match their IDs, unlike most fields here.
        view = finder.findRequiredView(source, R.id.insurance_benefits_section, "field 'insurance_benefits_section'");
        target.insurance_benefits_section = finder.castView(view, R.id.insurance_benefits_section, "field 'insurance_benefits_section'");
        view = finder.findRequiredView(source, R.id.insurance_benefits_items_section, "field 'insurance_benefits_items_section'");
        target.insurance_benefits_items_section = finder.castView(view, R.id.insurance_benefits_items_section, "field 'insurance_benefits_items_section'");
        view = finder.findRequiredView(source, R.id.air_trasit_msg_layout, "field 'airTrasitMsgLayout'");
        target.airTrasitMsgLayout = finder.castView(view, R.id.air_trasit_msg_layout, "field 'airTrasitMsgLayout'");
        view = finder.findRequiredView(source, R.id.air_trasit_msg, "field 'airTransitMsg'");
        target.airTransitMsg = finder.castView(view, R.id.air_trasit_msg, "field 'airTransitMsg'");
        // The part-payment block starts here. Its container, pay-before text, lock fee, remaining
        // amount, total and price are all required, so the layout must include them even when part
        // payment is not offered.
        view = finder.findRequiredView(source, R.id.lyt_partPay_fare_breakup, "field 'lytPartPayFareBreakup'");
        target.lytPartPayFareBreakup = finder.castView(view, R.id.lyt_partPay_fare_breakup, "field 'lytPartPayFareBreakup'");
        view = finder.findRequiredView(source, R.id.txtPartPayPayBefore, "field 'txtPartPayPayBefore'");
        target.txtPartPayPayBefore = finder.castView(view, R.id.txtPartPayPayBefore, "field 'txtPartPayPayBefore'");
        view = finder.findRequiredView(source, R.id.partPayLockFee, "field 'partPayLockFee'");
        target.partPayLockFee = finder.castView(view, R.id.partPayLockFee, "field 'partPayLockFee'");
        view = finder.findRequiredView(source, R.id.txt_remaining_amt, "field 'txtRemainingAmt'");
        target.txtRemainingAmt = finder.castView(view, R.id.txt_remaining_amt, "field 'txtRemainingAmt'");
        view = finder.findRequiredView(source, R.id.totalAmmount, "field 'totalAmmount'");
        target.totalAmmount = finder.castView(view, R.id.totalAmmount, "field 'totalAmmount'");
        view = finder.findRequiredView(source, R.id.partPay_price, "field 'partPayPrice'");
        target.partPayPrice = finder.castView(view, R.id.partPay_price, "field 'partPayPrice'");
        view = finder.findRequiredView(source, R.id.travellerLyt, "field 'travellerLayout'");
        target.travellerLayout = finder.castView(view, R.id.travellerLyt, "field 'travellerLayout'");
        // These bind the booking-option container, the part-pay fare container and the book-now
        // option, with its own container, control and price view.
        view = finder.findRequiredView(source, R.id.booking_option_lyt, "field 'bookingOptionLyt'");
        target.bookingOptionLyt = finder.castView(view, R.id.booking_option_lyt, "field 'bookingOptionLyt'");
        view = finder.findRequiredView(source, R.id.part_pay_fare_lyt, "field 'partPayFareLyt'");
        target.partPayFareLyt = finder.castView(view, R.id.part_pay_fare_lyt, "field 'partPayFareLyt'");
        view = finder.findRequiredView(source, R.id.book_now_rb_lyt, "field 'bookNowRBLyt'");
        target.bookNowRBLyt = finder.castView(view, R.id.book_now_rb_lyt, "field 'bookNowRBLyt'");
        view = finder.findRequiredView(source, R.id.book_now_rb, "field 'bookNowRB'");
        target.bookNowRB = finder.castView(view, R.id.book_now_rb, "field 'bookNowRB'");
        view = finder.findRequiredView(source, R.id.book_now_rb_value, "field 'bookNowRBPrice'");
        target.bookNowRBPrice = finder.castView(view, R.id.book_now_rb_value, "field 'bookNowRBPrice'");
        view = finder.findRequiredView(source, R.id.fare_breakup_header_lyt, "field 'fareBreakupHeaderLyt'");
        target.fareBreakupHeaderLyt = finder.castView(view, R.id.fare_breakup_header_lyt, "field 'fareBreakupHeaderLyt'");
        view = finder.findRequiredView(source, R.id.flexi_pay_head_count, "field 'flexiPayHeaderTravellerInfo'");
        target.flexiPayHeaderTravellerInfo = finder.castView(view, R.id.flexi_pay_head_count, "field 'flexiPayHeaderTravellerInfo'");
        // The price-watch container is bound together with its heading, subheading and seal views.
        view = finder.findRequiredView(source, R.id.price_watch_lyt, "field 'priceWatchLyt'");
        target.priceWatchLyt = finder.castView(view, R.id.price_watch_lyt, "field 'priceWatchLyt'");
        view = finder.findRequiredView(source, R.id.price_watch_heading, "field 'priceWatchHeading'");
        target.priceWatchHeading = finder.castView(view, R.id.price_watch_heading, "field 'priceWatchHeading'");
        view = finder.findRequiredView(source, R.id.price_watch_subheading, "field 'priceWatchSubHeading'");
        target.priceWatchSubHeading = finder.castView(view, R.id.price_watch_subheading, "field 'priceWatchSubHeading'");
        view = finder.findRequiredView(source, R.id.price_watch_seal, "field 'priceWatchSeal'");
        target.priceWatchSeal = finder.castView(view, R.id.price_watch_seal, "field 'priceWatchSeal'");
        view = finder.findRequiredView(source, R.id.traveller_details_expressway_lyt, "field 'travellerDetailsExpresswayLyt'");
        target.travellerDetailsExpresswayLyt = finder.castView(view, R.id.traveller_details_expressway_lyt, "field 'travellerDetailsExpresswayLyt'");
        // Field insuranceHeaderLyt comes from lytInsurance_header_lyt. This is a different ID from
        // lytInsurance and from insuranceLyt above, and each of the three is bound to its own
        // field.
        view = finder.findRequiredView(source, R.id.lytInsurance_header_lyt, "field 'insuranceHeaderLyt'");
        target.insuranceHeaderLyt = finder.castView(view, R.id.lytInsurance_header_lyt, "field 'insuranceHeaderLyt'");
        view = finder.findRequiredView(source, R.id.lytInsurance, "field 'lytInsurance'");
        target.lytInsurance = finder.castView(view, R.id.lytInsurance, "field 'lytInsurance'");
        view = finder.findRequiredView(source, R.id.lytPartPay, "field 'lytPartPay'");
        target.lytPartPay = finder.castView(view, R.id.lytPartPay, "field 'lytPartPay'");
        }
    }

    /**
     * Clears each field the typed bind assigns, in the same order, so the activity stops holding
     * references to the layout's views. The views themselves are not changed. On a target that was
     * never bound, it only writes null over fields that are already null.
     */
    public void unbind(T target) {
        // Like the typed bind, this method is keyed by the erasure FlightsItineraryActivity.class.
        Patch patch =   HanselCrashReporter.getPatch(FlightsItineraryActivity$$ViewBinder.class, "unbind", FlightsItineraryActivity.class);
        if (patch != null) {
             patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
             .setClassOfMethod(patch.getClassForPatch())
             .setMethod(patch.getMethodForPatch())
             .setTarget(this)
             .setArguments(new Object[]{target})
             .toPatchJoinPoint());
        }else {
        // Each field bound above has exactly one line here. A field added to bind without a
        // matching line would keep its view reference after unbinding.
        target.continueBooking = null;
        target.txtTravellerCount = null;
        target.baseFare = null;
        target.taxFare = null;
        target.totalFare = null;
        target.discounFare = null;
        target.itineraryLayout = null;
        target.discountPriceLayout = null;
        target.expressLayoutPayment = null;
        target.expressPrimaryTravellerBlank = null;
        target.itryFname = null;
        target.itryLname = null;
        target.itryPhoneNum = null;
        target.expressPrimaryTravellerFilled = null;
        target.expressUserName = null;
        target.expresPhoneNo = null;
        target.itLayout = null;
        target.insuranceLyt = null;
        target.lytTraveller = null;
        target.itineraryCouponLyt = null;
        target.txtSaving = null;
        target.internationalInfoNotifyerLyt = null;
        target.internationalInfoNotifyerTxt = null;
        target.insuranceImage = null;
        target.showFarebreakup = null;
        target.fareBreakupLayout = null;
        target.fareLayout = null;
        target.fareAdultsLayout = null;
        target.convFeelyt = null;
        target.convFare = null;
        target.txtSeatsLeft = null;
        target.travellerHeaderHolder = null;
        target.insurance_benefits_section = null;
        target.insurance_benefits_items_section = null;
        target.airTrasitMsgLayout = null;
        target.airTransitMsg = null;
        target.lytPartPayFareBreakup = null;
        target.txtPartPayPayBefore = null;
        target.partPayLockFee = null;
        target.txtRemainingAmt = null;
        target.totalAmmount = null;
        target.partPayPrice = null;
        target.travellerLayout = null;
        target.bookingOptionLyt = null;
        target.partPayFareLyt = null;
        target.bookNowRBLyt = null;
        target.bookNowRB = null;
        target.bookNowRBPrice = null;
        target.fareBreakupHeaderLyt = null;
        target.flexiPayHeaderTravellerInfo = null;
        target.priceWatchLyt = null;
        target.priceWatchHeading = null;
        target.priceWatchSubHeading = null;
        target.priceWatchSeal = null;
        target.travellerDetailsExpresswayLyt = null;
        target.insuranceHeaderLyt = null;
        target.lytInsurance = null;
        // This is the last of the 58 clears, matching the final binding in bind.
        target.lytPartPay = null;
        }
    }
}
