/*
 * Looks up each required view of a LclEventDetailsActivity by resource id and stores it in that
 * activity's fields, then clears those fields again on unbind. ButterKnife calls the Object-typed
 * bind and unbind, which cast the target and hand it to the typed overloads that do the work. Each
 * of the four methods first asks HanselCrashReporter for a Patch registered under its own name and
 * parameter types. When one is found, the method applies it with this binder and the call's
 * arguments and returns without running its own body. The typed unbind nulls the same fields the
 * typed bind sets, in the same order.
 */
package com.quanetia.android.local.events;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.customview.JoinedButton;
import com.quanetia.android.local.events.views.EventVariationTabLayout;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * T is bounded by LclEventDetailsActivity, so the (T) casts in the Object-typed methods erase to
 * that class and throw ClassCastException at run time for any other target.
 */
@HanselInclude
public class LclEventDetailsActivity$$ViewBinder<T extends com.quanetia.android.local.events.LclEventDetailsActivity> implements ButterKnife.ViewBinder {
  /**
   * Entry point ButterKnife calls with an untyped target; it only checks for a patch and then
   * forwards to the typed bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, Object target, Object source) {

// The lookup key is this class, the name "bind" and the parameter classes Finder, Object, Object,
// which keeps it apart from the typed overload's key that uses LclEventDetailsActivity.class.
Patch patch = HanselCrashReporter.getPatch(LclEventDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class ,Object.class ,Object.class );
if( patch != null  ) {
// The join point carries the patch's own class and method, this binder as target, and the three
// original arguments in declaration order, so the patch receives the same inputs the body would.
patch.apply( new PatchJoinPoint.PatchJoinPointBuilder()
.setClassOfMethod(patch.getClassForPatch())
.setMethod(patch.getMethodForPatch())
.setTarget(this)
.setArguments(new Object[] { finder, target, source })
.toPatchJoinPoint());
// Returning here skips the delegation below, so neither the typed bind nor its own patch lookup
// runs.
return;
}
else {
      // The cast makes the second argument a T, so overload resolution picks the more specific
      // bind(Finder, T, Object) rather than calling this method again.
      bind(finder, (T) target, source);
}
}

  @Override
  public void unbind(Object target) {

// Keyed by "unbind" with a single Object parameter, separate from the typed unbind's key.
Patch patch = HanselCrashReporter.getPatch(LclEventDetailsActivity$$ViewBinder.class, "unbind", Object.class );
if( patch != null  ) {
patch.apply( new PatchJoinPoint.PatchJoinPointBuilder()
.setClassOfMethod(patch.getClassForPatch())
.setMethod(patch.getMethodForPatch())
.setTarget(this)
.setArguments(new Object[] { target })
.toPatchJoinPoint());
// A found patch replaces the whole unbind, so the fields stay set unless the patch clears them
// itself.
return;
}
else {
      // As in bind, the cast selects the typed unbind overload.
      unbind((T) target);
}
}

  /**
   * Fills each view field from source in a fixed order. If an id is missing or the view has the
   * wrong type, an exception stops the method partway, and only the fields before that point have
   * been assigned.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

// LclEventDetailsActivity.class is used here because it is the erasure of T.
Patch patch = HanselCrashReporter.getPatch(LclEventDetailsActivity$$ViewBinder.class, "bind", ButterKnife.Finder.class ,LclEventDetailsActivity.class ,Object.class );
if( patch != null  ) {
patch.apply( new PatchJoinPoint.PatchJoinPointBuilder()
.setClassOfMethod(patch.getClassForPatch())
.setMethod(patch.getMethodForPatch())
.setTarget(this)
.setArguments(new Object[] { finder, target, source })
.toPatchJoinPoint());
return;
}
else {


      // findRequiredView looks the id up through the finder and throws if it is absent. castView
      // then checks the view against the field's type. The quoted string only labels the field in
      // ButterKnife's error messages, and it names the field rather than the id; for example,
      // R.id.event_cat below is reported as 'eventCat'.
      target.ordersParentLayout = finder.castView((View) finder.findRequiredView(source, R.id.ordersParentLayout, "field 'ordersParentLayout'"), R.id.ordersParentLayout, "field 'ordersParentLayout'");
      target.ltdaAboutOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.ltdaAboutOrderLayout, "field 'ltdaAboutOrderLayout'"), R.id.ltdaAboutOrderLayout, "field 'ltdaAboutOrderLayout'");
      target.ltdaWhoOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.ltdaWhoOrderLayout, "field 'ltdaWhoOrderLayout'"), R.id.ltdaWhoOrderLayout, "field 'ltdaWhoOrderLayout'");
      target.ltdaPriceOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.ltdaPriceOrderLayout, "field 'ltdaPriceOrderLayout'"), R.id.ltdaPriceOrderLayout, "field 'ltdaPriceOrderLayout'");
      target.ltdaWhenOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.ltdaWhenOrderLayout, "field 'ltdaWhenOrderLayout'"), R.id.ltdaWhenOrderLayout, "field 'ltdaWhenOrderLayout'");
      target.ltdaWhereOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.ltdaWhereOrderLayout, "field 'ltdaWhereOrderLayout'"), R.id.ltdaWhereOrderLayout, "field 'ltdaWhereOrderLayout'");
      target.ltdaTnCOrderLayout = finder.castView((View) finder.findRequiredView(source, R.id.ltdaTnCOrderLayout, "field 'ltdaTnCOrderLayout'"), R.id.ltdaTnCOrderLayout, "field 'ltdaTnCOrderLayout'");
      target.read_more = finder.castView((View) finder.findRequiredView(source, R.id.read_more, "field 'read_more'"), R.id.read_more, "field 'read_more'");
      target.trustLyt = finder.castView((View) finder.findRequiredView(source, R.id.trustLyt, "field 'trustLyt'"), R.id.trustLyt, "field 'trustLyt'");
      target.booking_no = finder.castView((View) finder.findRequiredView(source, R.id.booking_no, "field 'booking_no'"), R.id.booking_no, "field 'booking_no'");
      target.booking_hrs = finder.castView((View) finder.findRequiredView(source, R.id.booking_hrs, "field 'booking_hrs'"), R.id.booking_hrs, "field 'booking_hrs'");
      // This field is taken straight from findRequiredView without the castView step, as are
      // lytEventAddress, eventDirection, lytTime, lytWho, lytAbout, lytTnc and lytEventState.
      target.trust_separator = finder.findRequiredView(source, R.id.trust_separator, "field 'trust_separator'");
      target.eventCat = finder.castView((View) finder.findRequiredView(source, R.id.event_cat, "field 'eventCat'"), R.id.event_cat, "field 'eventCat'");
      target.wishLyt = finder.castView((View) finder.findRequiredView(source, R.id.wishLyt, "field 'wishLyt'"), R.id.wishLyt, "field 'wishLyt'");
      target.wishlist_text = finder.castView((View) finder.findRequiredView(source, R.id.wishlist_text, "field 'wishlist_text'"), R.id.wishlist_text, "field 'wishlist_text'");
      target.ltda_shortlist_button = finder.castView((View) finder.findRequiredView(source, R.id.ltda_shortlist_button, "field 'ltda_shortlist_button'"), R.id.ltda_shortlist_button, "field 'ltda_shortlist_button'");
      target.splitButton = finder.castView((View) finder.findRequiredView(source, R.id.splitButton, "field 'splitButton'"), R.id.splitButton, "field 'splitButton'");
      target.heart = finder.castView((View) finder.findRequiredView(source, R.id.heart, "field 'heart'"), R.id.heart, "field 'heart'");
      // bookbutton here and bookButton two lines down are separate fields that differ only in
      // letter case. This one comes from R.id.bookbutton and the other from R.id.btn_book.
      target.bookbutton = finder.castView((View) finder.findRequiredView(source, R.id.bookbutton, "field 'bookbutton'"), R.id.bookbutton, "field 'bookbutton'");
      target.eventName = finder.castView((View) finder.findRequiredView(source, R.id.event_name, "field 'eventName'"), R.id.event_name, "field 'eventName'");
      target.bookButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_book, "field 'bookButton'"), R.id.btn_book, "field 'bookButton'");
      target.eventImage = finder.castView((View) finder.findRequiredView(source, R.id.event_image, "field 'eventImage'"), R.id.event_image, "field 'eventImage'");
      target.eventPrice = finder.castView((View) finder.findRequiredView(source, R.id.event_price, "field 'eventPrice'"), R.id.event_price, "field 'eventPrice'");
      target.eventOnward = finder.castView((View) finder.findRequiredView(source, R.id.event_onward, "field 'eventOnward'"), R.id.event_onward, "field 'eventOnward'");
      target.lytEventAddress = finder.findRequiredView(source, R.id.lyt_event_address, "field 'lytEventAddress'");
      target.eventDirection = finder.findRequiredView(source, R.id.event_direction, "field 'eventDirection'");
      target.eventAddressLbl = finder.castView((View) finder.findRequiredView(source, R.id.event_address_lbl, "field 'eventAddressLbl'"), R.id.event_address_lbl, "field 'eventAddressLbl'");
      target.eventAddress = finder.castView((View) finder.findRequiredView(source, R.id.event_address, "field 'eventAddress'"), R.id.event_address, "field 'eventAddress'");
      target.lytTime = finder.findRequiredView(source, R.id.lyt_time, "field 'lytTime'");
      target.timeLbl = finder.castView((View) finder.findRequiredView(source, R.id.lbl_time, "field 'timeLbl'"), R.id.lbl_time, "field 'timeLbl'");
      target.timeText = finder.castView((View) finder.findRequiredView(source, R.id.time_txt, "field 'timeText'"), R.id.time_txt, "field 'timeText'");
      target.lytWho = finder.findRequiredView(source, R.id.lyt_who, "field 'lytWho'");
      target.whoLbl = finder.castView((View) finder.findRequiredView(source, R.id.lbl_who, "field 'whoLbl'"), R.id.lbl_who, "field 'whoLbl'");
      // who_recycle must resolve to a RecyclerView-compatible view, because castView checks it
      // against whoRecyclerView's declared type.
      target.whoRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.who_recycle, "field 'whoRecyclerView'"), R.id.who_recycle, "field 'whoRecyclerView'");
      target.lytAbout = finder.findRequiredView(source, R.id.lyt_abt, "field 'lytAbout'");
      target.aboutLbl = finder.castView((View) finder.findRequiredView(source, R.id.lbl_abt, "field 'aboutLbl'"), R.id.lbl_abt, "field 'aboutLbl'");
      target.aboutText = finder.castView((View) finder.findRequiredView(source, R.id.abt_txt, "field 'aboutText'"), R.id.abt_txt, "field 'aboutText'");
      target.lytSingleShow = finder.castView((View) finder.findRequiredView(source, R.id.lyt_single_show, "field 'lytSingleShow'"), R.id.lyt_single_show, "field 'lytSingleShow'");
      target.lytSinglePrice = finder.castView((View) finder.findRequiredView(source, R.id.lyt_single_price, "field 'lytSinglePrice'"), R.id.lyt_single_price, "field 'lytSinglePrice'");
      target.lytVarParent = finder.castView((View) finder.findRequiredView(source, R.id.lyt_var_parent, "field 'lytVarParent'"), R.id.lyt_var_parent, "field 'lytVarParent'");
      target.lytTnc = finder.findRequiredView(source, R.id.lyt_tnc, "field 'lytTnc'");
      target.eventTnc = finder.castView((View) finder.findRequiredView(source, R.id.ltda_tnc_descp, "field 'eventTnc'"), R.id.ltda_tnc_descp, "field 'eventTnc'");
      target.eventState = finder.castView((View) finder.findRequiredView(source, R.id.event_state, "field 'eventState'"), R.id.event_state, "field 'eventState'");
      target.lytEventState = finder.findRequiredView(source, R.id.lyt_event_state, "field 'lytEventState'");
      // EventVariationTabLayout is an app-specific view class, so the layout must declare
      // event_var_tab_layout with that class or a subclass for castView to succeed.
      target.eventVariationTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.event_var_tab_layout, "field 'eventVariationTabLayout'"), R.id.event_var_tab_layout, "field 'eventVariationTabLayout'");
      target.backButton = finder.castView((View) finder.findRequiredView(source, R.id.ltda_back_button, "field 'backButton'"), R.id.ltda_back_button, "field 'backButton'");
      target.shareButton = finder.castView((View) finder.findRequiredView(source, R.id.ltda_share_button, "field 'shareButton'"), R.id.ltda_share_button, "field 'shareButton'");
      target.bottom_lyt = finder.castView((View) finder.findRequiredView(source, R.id.bottom_lyt, "field 'bottom_lyt'"), R.id.bottom_lyt, "field 'bottom_lyt'");
      target.couponLyt = finder.castView((View) finder.findRequiredView(source, R.id.couponLyt, "field 'couponLyt'"), R.id.couponLyt, "field 'couponLyt'");
      target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
      target.collapsingToolbar = finder.castView((View) finder.findRequiredView(source, R.id.collapsingToolbar, "field 'collapsingToolbar'"), R.id.collapsingToolbar, "field 'collapsingToolbar'");
      // The id is spelled appbarLayout while the field is appBarLayout. The id spelling must match
      // the layout resource, not the field name.
      target.appBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'"), R.id.appbarLayout, "field 'appBarLayout'");
      target.tagTxt = finder.castView((View) finder.findRequiredView(source, R.id.tagTxt, "field 'tagTxt'"), R.id.tagTxt, "field 'tagTxt'");
      // dealTxt is the last lookup, so it is only assigned when every earlier id was found and
      // cast.
      target.dealTxt = finder.castView((View) finder.findRequiredView(source, R.id.dealTxt, "field 'dealTxt'"), R.id.dealTxt, "field 'dealTxt'");
}
}


  /**
   * Drops the activity's references to the bound views by nulling each field that the typed bind
   * assigns. Once nothing else holds them, the views can be garbage-collected.
   */
  public void unbind(T target) {

// This lookup is keyed with LclEventDetailsActivity.class, matching the typed bind's convention.
Patch patch = HanselCrashReporter.getPatch(LclEventDetailsActivity$$ViewBinder.class, "unbind", LclEventDetailsActivity.class );
if( patch != null  ) {
patch.apply( new PatchJoinPoint.PatchJoinPointBuilder()
.setClassOfMethod(patch.getClassForPatch())
.setMethod(patch.getMethodForPatch())
.setTarget(this)
.setArguments(new Object[] { target })
.toPatchJoinPoint());
// Any patch applied here takes over the clearing entirely.
return;
}
else {


    // The null assignments mirror the bind list line for line, from ordersParentLayout through
    // dealTxt. A field added to or removed from bind needs the same change here, or its view
    // reference will outlive unbind.
    target.ordersParentLayout = null;
    target.ltdaAboutOrderLayout = null;
    target.ltdaWhoOrderLayout = null;
    target.ltdaPriceOrderLayout = null;
    target.ltdaWhenOrderLayout = null;
    target.ltdaWhereOrderLayout = null;
    target.ltdaTnCOrderLayout = null;
    target.read_more = null;
    target.trustLyt = null;
    target.booking_no = null;
    target.booking_hrs = null;
    // trust_separator is cleared like the cast fields, whether or not castView was used when
    // binding it.
    target.trust_separator = null;
    target.eventCat = null;
    target.wishLyt = null;
    target.wishlist_text = null;
    target.ltda_shortlist_button = null;
    target.splitButton = null;
    target.heart = null;
    target.bookbutton = null;
    target.eventName = null;
    target.bookButton = null;
    target.eventImage = null;
    target.eventPrice = null;
    target.eventOnward = null;
    target.lytEventAddress = null;
    target.eventDirection = null;
    target.eventAddressLbl = null;
    target.eventAddress = null;
    target.lytTime = null;
    target.timeLbl = null;
    target.timeText = null;
    target.lytWho = null;
    target.whoLbl = null;
    target.whoRecyclerView = null;
    target.lytAbout = null;
    target.aboutLbl = null;
    target.aboutText = null;
    target.lytSingleShow = null;
    target.lytSinglePrice = null;
    target.lytVarParent = null;
    target.lytTnc = null;
    target.eventTnc = null;
    target.eventState = null;
    target.lytEventState = null;
    target.eventVariationTabLayout = null;
    target.backButton = null;
    target.shareButton = null;
    target.bottom_lyt = null;
    target.couponLyt = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBarLayout = null;
    target.tagTxt = null;
    // After this last assignment, none of the fields listed in bind refers to a view from source.
    target.dealTxt = null;
}
}
}
