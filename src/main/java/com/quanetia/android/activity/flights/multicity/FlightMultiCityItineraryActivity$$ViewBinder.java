/*
 * Connects each bound field of the itinerary screen to the view with the matching resource id, and
 * clears those fields again. bind finds each required view in the source through the finder and
 * casts it to the field's declared type, so a missing id or a wrong view type fails at bind time,
 * not at first use. unbind sets the same eleven fields back to null so the target no longer holds
 * its views.
 */
package com.quanetia.android.activity.flights.multicity;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

// Generated code from Butter Knife. Do not modify!
public class FlightMultiCityItineraryActivity$$ViewBinder<T extends FlightMultiCityItineraryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description passed with each lookup is what Butter Knife puts in its error
   * message when the view is missing or cannot be cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is assigned to its field right after
    // it is found.
    View view;
    view = finder.findRequiredView(source, R.id.itryContinueBooking, "field 'continueBooking'");
    target.continueBooking = finder.castView(view, R.id.itryContinueBooking, "field 'continueBooking'");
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
    view = finder.findRequiredView(source, R.id.insuranceLytFareBreakup, "field 'insuranceLyt'");
    target.insuranceLyt = finder.castView(view, R.id.insuranceLytFareBreakup, "field 'insuranceLyt'");
    view = finder.findRequiredView(source, R.id.txtTravellerCount, "field 'txtTravellerCount'");
    target.txtTravellerCount = finder.castView(view, R.id.txtTravellerCount, "field 'txtTravellerCount'");
    view = finder.findRequiredView(source, R.id.showFareBreakup, "field 'showFarebreakup'");
    target.showFarebreakup = finder.castView(view, R.id.showFareBreakup, "field 'showFarebreakup'");
    view = finder.findRequiredView(source, R.id.layoutFarebreakup, "field 'fareBreakupLayout'");
    target.fareBreakupLayout = finder.castView(view, R.id.layoutFarebreakup, "field 'fareBreakupLayout'");
  }

  /**
   * Must null exactly the fields assigned in bind; a field bound there but missing here keeps its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.continueBooking = null;
    target.baseFare = null;
    target.taxFare = null;
    target.totalFare = null;
    target.discounFare = null;
    target.itineraryLayout = null;
    target.discountPriceLayout = null;
    target.insuranceLyt = null;
    target.txtTravellerCount = null;
    target.showFarebreakup = null;
    target.fareBreakupLayout = null;
  }
}
