/*
 * Connects the flights home fragment's view fields to the views of an inflated layout. bind looks
 * up each required view by resource id in the source and casts it into the matching field of the
 * target. unbind sets every one of those fields back to null. bind must run after the layout
 * exists and before the fragment reads any field, and unbind belongs where the views are torn
 * down. The quoted field description passed with each call is the text ButterKnife uses when it
 * reports a missing view or a wrong view type.
 */
package com.quanetia.android.flights.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

/**
 * Typed on the fragment so it can assign the fragment's package-visible and public view fields
 * directly; the ids here match the fragment's Bind annotations one for one.
 */
public class FlightsHomeFragment$$ViewBinder<T extends com.quanetia.android.flights.fragments.FlightsHomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills 26 fields, two lines per field: findRequiredView fails on a missing id instead of
   * returning null, and castView converts the view to the field's declared type, so the layout's
   * view classes must match those fields. source is the root passed to ButterKnife.bind, and
   * finder decides how that root is searched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fhf_oneway, "field 'rbtnOneway'");
    target.rbtnOneway = finder.castView(view, R.id.fhf_oneway, "field 'rbtnOneway'");
    view = finder.findRequiredView(source, R.id.fhf_roundtrip, "field 'rbtnRoundtrip'");
    target.rbtnRoundtrip = finder.castView(view, R.id.fhf_roundtrip, "field 'rbtnRoundtrip'");
    view = finder.findRequiredView(source, R.id.fhf_multicity, "field 'rbtnMulticity'");
    target.rbtnMulticity = finder.castView(view, R.id.fhf_multicity, "field 'rbtnMulticity'");
    view = finder.findRequiredView(source, R.id.fhf_btn_search_flights, "field 'btnSearchFlight'");
    target.btnSearchFlight = finder.castView(view, R.id.fhf_btn_search_flights, "field 'btnSearchFlight'");
    // container must resolve to the layout type the fragment declares, because the fragment
    // empties it and fills it with multicity leg rows.
    view = finder.findRequiredView(source, R.id.fhf_container, "field 'container'");
    target.container = finder.castView(view, R.id.fhf_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.fhf_flightLytTravellerPicker, "field 'lytTravellerCount'");
    target.lytTravellerCount = finder.castView(view, R.id.fhf_flightLytTravellerPicker, "field 'lytTravellerCount'");
    view = finder.findRequiredView(source, R.id.fhf_txt_travellers_count, "field 'txtTravellersCount'");
    target.txtTravellersCount = finder.castView(view, R.id.fhf_txt_travellers_count, "field 'txtTravellersCount'");
    view = finder.findRequiredView(source, R.id.fhf_flight_lyt_travellers_class, "field 'lytTravellerClass'");
    target.lytTravellerClass = finder.castView(view, R.id.fhf_flight_lyt_travellers_class, "field 'lytTravellerClass'");
    view = finder.findRequiredView(source, R.id.fhf_txt_travellers_class, "field 'txtTravellersClass'");
    target.txtTravellersClass = finder.castView(view, R.id.fhf_txt_travellers_class, "field 'txtTravellersClass'");
    // The fragment uses this spinner only as the travel-class chooser, refilling its adapter each
    // time it is opened.
    view = finder.findRequiredView(source, R.id.fhf_travelSpinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.fhf_travelSpinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.offersTxt, "field 'offersTxt'");
    target.offersTxt = finder.castView(view, R.id.offersTxt, "field 'offersTxt'");
    view = finder.findRequiredView(source, R.id.headerTxt, "field 'headerTxt'");
    target.headerTxt = finder.castView(view, R.id.headerTxt, "field 'headerTxt'");
    view = finder.findRequiredView(source, R.id.rcntSearch, "field 'recentSearch'");
    target.recentSearch = finder.castView(view, R.id.rcntSearch, "field 'recentSearch'");
    view = finder.findRequiredView(source, R.id.addMore, "field 'addMore'");
    target.addMore = finder.castView(view, R.id.addMore, "field 'addMore'");
    view = finder.findRequiredView(source, R.id.txt_from_header, "field 'txtFromHeader'");
    target.txtFromHeader = finder.castView(view, R.id.txt_from_header, "field 'txtFromHeader'");
    view = finder.findRequiredView(source, R.id.txt_from_city, "field 'txtFromCity'");
    target.txtFromCity = finder.castView(view, R.id.txt_from_city, "field 'txtFromCity'");
    view = finder.findRequiredView(source, R.id.txt_to_header, "field 'txtToHeader'");
    target.txtToHeader = finder.castView(view, R.id.txt_to_header, "field 'txtToHeader'");
    view = finder.findRequiredView(source, R.id.txt_to_city, "field 'txtToCity'");
    target.txtToCity = finder.castView(view, R.id.txt_to_city, "field 'txtToCity'");
    view = finder.findRequiredView(source, R.id.flight_lyt_from, "field 'lytFromCity'");
    target.lytFromCity = finder.castView(view, R.id.flight_lyt_from, "field 'lytFromCity'");
    view = finder.findRequiredView(source, R.id.flight_lyt_to, "field 'lytToCity'");
    target.lytToCity = finder.castView(view, R.id.flight_lyt_to, "field 'lytToCity'");
    view = finder.findRequiredView(source, R.id.img_tripArrow, "field 'imgTripArrow'");
    target.imgTripArrow = finder.castView(view, R.id.img_tripArrow, "field 'imgTripArrow'");
    view = finder.findRequiredView(source, R.id.flight_lyt_depart_date, "field 'lytDepartDate'");
    target.lytDepartDate = finder.castView(view, R.id.flight_lyt_depart_date, "field 'lytDepartDate'");
    view = finder.findRequiredView(source, R.id.flight_lyt_return_date, "field 'lytReturnDate'");
    target.lytReturnDate = finder.castView(view, R.id.flight_lyt_return_date, "field 'lytReturnDate'");
    view = finder.findRequiredView(source, R.id.txt_depart_date, "field 'txtDepartDate'");
    target.txtDepartDate = finder.castView(view, R.id.txt_depart_date, "field 'txtDepartDate'");
    view = finder.findRequiredView(source, R.id.txt_return_date, "field 'txtReturnDate'");
    target.txtReturnDate = finder.castView(view, R.id.txt_return_date, "field 'txtReturnDate'");
    // The fragment hides this block in multicity mode and shows it for one-way and round trip.
    view = finder.findRequiredView(source, R.id.one_way_lyt, "field 'oneWayRoundTripLyt'");
    target.oneWayRoundTripLyt = finder.castView(view, R.id.one_way_lyt, "field 'oneWayRoundTripLyt'");
  }

  /**
   * Clears the same 26 fields that bind set, so the fragment keeps no references into a destroyed
   * view tree; fragment code that reads a field after this sees null.
   */
  @Override public void unbind(T target) {
    target.rbtnOneway = null;
    target.rbtnRoundtrip = null;
    target.rbtnMulticity = null;
    target.btnSearchFlight = null;
    target.container = null;
    target.lytTravellerCount = null;
    target.txtTravellersCount = null;
    target.lytTravellerClass = null;
    target.txtTravellersClass = null;
    target.spinner = null;
    target.offersTxt = null;
    target.headerTxt = null;
    target.recentSearch = null;
    target.addMore = null;
    target.txtFromHeader = null;
    target.txtFromCity = null;
    target.txtToHeader = null;
    target.txtToCity = null;
    target.lytFromCity = null;
    target.lytToCity = null;
    target.imgTripArrow = null;
    target.lytDepartDate = null;
    target.lytReturnDate = null;
    target.txtDepartDate = null;
    target.txtReturnDate = null;
    target.oneWayRoundTripLyt = null;
  }
}
