/*
 * Connects the activity's view fields to the views in its inflated layout and later clears them.
 * bind looks up each view by its resource ID in source, casts it to the field's declared type and
 * assigns it to target. unbind sets the same nineteen fields back to null. Both methods handle the
 * same fields in the same order, so a field added to one must also be added to the other.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

@HanselInclude
public class HotelsItineraryActivity$$ViewBinder<T extends HotelsItineraryActivity> implements ViewBinder<T> {
  /**
   * Every view here is required. findRequiredView throws an exception naming the field when the ID
   * is absent from source, and castView throws if the view is not of the field's type. The layout
   * must therefore contain all nineteen IDs with matching view types before the activity can bind.
   * The description string appears only in those error messages.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itryContinueBooking, "field 'itryContinueBooking'");
    target.itryContinueBooking = finder.castView(view, R.id.itryContinueBooking, "field 'itryContinueBooking'");
    view = finder.findRequiredView(source, R.id.hotelName, "field 'hotelName'");
    target.hotelName = finder.castView(view, R.id.hotelName, "field 'hotelName'");
    view = finder.findRequiredView(source, R.id.hotelArea, "field 'hotelArea'");
    target.hotelArea = finder.castView(view, R.id.hotelArea, "field 'hotelArea'");
    view = finder.findRequiredView(source, R.id.roomType, "field 'roomType'");
    target.roomType = finder.castView(view, R.id.roomType, "field 'roomType'");
    view = finder.findRequiredView(source, R.id.roomRate, "field 'roomRate'");
    target.roomRate = finder.castView(view, R.id.roomRate, "field 'roomRate'");
    view = finder.findRequiredView(source, R.id.totalRate, "field 'totalRate'");
    target.totalRate = finder.castView(view, R.id.totalRate, "field 'totalRate'");
    view = finder.findRequiredView(source, R.id.individualRate, "field 'individualRate'");
    target.individualRate = finder.castView(view, R.id.individualRate, "field 'individualRate'");
    view = finder.findRequiredView(source, R.id.startImage, "field 'startImage'");
    target.startImage = finder.castView(view, R.id.startImage, "field 'startImage'");
    view = finder.findRequiredView(source, R.id.itineraryLayout, "field 'itineraryLayout'");
    target.itineraryLayout = finder.castView(view, R.id.itineraryLayout, "field 'itineraryLayout'");
    view = finder.findRequiredView(source, R.id.roomLayout, "field 'roomLayout'");
    target.roomLayout = finder.castView(view, R.id.roomLayout, "field 'roomLayout'");
    view = finder.findRequiredView(source, R.id.taxLyt, "field 'taxLyt'");
    target.taxLyt = finder.castView(view, R.id.taxLyt, "field 'taxLyt'");
    view = finder.findRequiredView(source, R.id.discountLyt, "field 'discountLyt'");
    target.discountLyt = finder.castView(view, R.id.discountLyt, "field 'discountLyt'");
    view = finder.findRequiredView(source, R.id.cashbackLyt, "field 'cashbackLyt'");
    target.cashbackLyt = finder.castView(view, R.id.cashbackLyt, "field 'cashbackLyt'");
    view = finder.findRequiredView(source, R.id.taxTxtView, "field 'taxTxtView'");
    target.taxTxtView = finder.castView(view, R.id.taxTxtView, "field 'taxTxtView'");
    view = finder.findRequiredView(source, R.id.discountTxtView, "field 'discountTxtView'");
    target.discountTxtView = finder.castView(view, R.id.discountTxtView, "field 'discountTxtView'");
    view = finder.findRequiredView(source, R.id.cashbackTxtView, "field 'cashbackTxtView'");
    target.cashbackTxtView = finder.castView(view, R.id.cashbackTxtView, "field 'cashbackTxtView'");
    view = finder.findRequiredView(source, R.id.dealsLyt, "field 'dealsLyt'");
    target.dealsLyt = finder.castView(view, R.id.dealsLyt, "field 'dealsLyt'");
    // The resource ID txtdealAvaialable is spelled differently from the field txtDealAvailable,
    // and the description uses the field's spelling. Renaming either side means updating all three
    // places in this pair.
    view = finder.findRequiredView(source, R.id.txtdealAvaialable, "field 'txtDealAvailable'");
    target.txtDealAvailable = finder.castView(view, R.id.txtdealAvaialable, "field 'txtDealAvailable'");
    view = finder.findRequiredView(source, R.id.cancellationPolicy, "field 'cancellationPolicy'");
    target.cancellationPolicy = finder.castView(view, R.id.cancellationPolicy, "field 'cancellationPolicy'");
  }

  /**
   * Drops each view reference so the target stops holding the views. Any use of these fields after
   * this call sees null.
   */
  @Override public void unbind(T target) {
    target.itryContinueBooking = null;
    target.hotelName = null;
    target.hotelArea = null;
    target.roomType = null;
    target.roomRate = null;
    target.totalRate = null;
    target.individualRate = null;
    target.startImage = null;
    target.itineraryLayout = null;
    target.roomLayout = null;
    target.taxLyt = null;
    target.discountLyt = null;
    target.cashbackLyt = null;
    target.taxTxtView = null;
    target.discountTxtView = null;
    target.cashbackTxtView = null;
    target.dealsLyt = null;
    target.txtDealAvailable = null;
    target.cancellationPolicy = null;
  }
}
