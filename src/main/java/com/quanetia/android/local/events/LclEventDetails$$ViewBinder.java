/*
 * Looks up each widget of the event details screen by resource id in a source view hierarchy and
 * stores it in the matching field of a LclEventDetails instance, then clears those same fields on
 * unbind. Every lookup is required, so bind must run only after the layout is inflated. unbind
 * nulls exactly the fields that bind set, so the activity stops holding widget references.
 */
package com.quanetia.android.local.events;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

public class LclEventDetails$$ViewBinder<T extends LclEventDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id, which ButterKnife reports as an error naming
   * the field in the description string when the id is absent. It then casts the view to the
   * field's declared type, which fails with the same description on a type mismatch. The lookups
   * don't depend on each other, so adding a field means one more find-and-cast pair here and a
   * matching null line in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_cat, "field 'eventCat'");
    target.eventCat = finder.castView(view, R.id.event_cat, "field 'eventCat'");
    view = finder.findRequiredView(source, R.id.event_name, "field 'eventName'");
    target.eventName = finder.castView(view, R.id.event_name, "field 'eventName'");
    view = finder.findRequiredView(source, R.id.btn_book, "field 'bookButton'");
    target.bookButton = finder.castView(view, R.id.btn_book, "field 'bookButton'");
    view = finder.findRequiredView(source, R.id.event_image, "field 'eventImage'");
    target.eventImage = finder.castView(view, R.id.event_image, "field 'eventImage'");
    view = finder.findRequiredView(source, R.id.event_price, "field 'eventPrice'");
    target.eventPrice = finder.castView(view, R.id.event_price, "field 'eventPrice'");
    view = finder.findRequiredView(source, R.id.event_onward, "field 'eventOnward'");
    target.eventOnward = finder.castView(view, R.id.event_onward, "field 'eventOnward'");
    view = finder.findRequiredView(source, R.id.lyt_event_address, "field 'lytEventAddress'");
    // Fields declared as plain View need no cast, so the found view is stored directly; the other
    // layout containers assigned this way below work the same.
    target.lytEventAddress = view;
    view = finder.findRequiredView(source, R.id.event_direction, "field 'eventDirection'");
    target.eventDirection = view;
    view = finder.findRequiredView(source, R.id.event_address_lbl, "field 'eventAddressLbl'");
    target.eventAddressLbl = finder.castView(view, R.id.event_address_lbl, "field 'eventAddressLbl'");
    view = finder.findRequiredView(source, R.id.event_address, "field 'eventAddress'");
    target.eventAddress = finder.castView(view, R.id.event_address, "field 'eventAddress'");
    view = finder.findRequiredView(source, R.id.lyt_time, "field 'lytTime'");
    target.lytTime = view;
    view = finder.findRequiredView(source, R.id.lbl_time, "field 'timeLbl'");
    target.timeLbl = finder.castView(view, R.id.lbl_time, "field 'timeLbl'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_txt, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.lyt_who, "field 'lytWho'");
    target.lytWho = view;
    view = finder.findRequiredView(source, R.id.lbl_who, "field 'whoLbl'");
    target.whoLbl = finder.castView(view, R.id.lbl_who, "field 'whoLbl'");
    view = finder.findRequiredView(source, R.id.who_recycle, "field 'whoRecyclerView'");
    // This id must be a RecyclerView in the layout, since the activity later sets a layout
    // manager, adapter and scroll listener on it.
    target.whoRecyclerView = finder.castView(view, R.id.who_recycle, "field 'whoRecyclerView'");
    view = finder.findRequiredView(source, R.id.lyt_abt, "field 'lytAbout'");
    target.lytAbout = view;
    view = finder.findRequiredView(source, R.id.lbl_abt, "field 'aboutLbl'");
    target.aboutLbl = finder.castView(view, R.id.lbl_abt, "field 'aboutLbl'");
    view = finder.findRequiredView(source, R.id.abt_txt, "field 'aboutText'");
    target.aboutText = finder.castView(view, R.id.abt_txt, "field 'aboutText'");
    view = finder.findRequiredView(source, R.id.lyt_single_show, "field 'lytSingleShow'");
    target.lytSingleShow = finder.castView(view, R.id.lyt_single_show, "field 'lytSingleShow'");
    view = finder.findRequiredView(source, R.id.lyt_single_price, "field 'lytSinglePrice'");
    target.lytSinglePrice = finder.castView(view, R.id.lyt_single_price, "field 'lytSinglePrice'");
    view = finder.findRequiredView(source, R.id.lyt_var_parent, "field 'lytVarParent'");
    target.lytVarParent = finder.castView(view, R.id.lyt_var_parent, "field 'lytVarParent'");
    view = finder.findRequiredView(source, R.id.lyt_tnc, "field 'lytTnc'");
    target.lytTnc = view;
    view = finder.findRequiredView(source, R.id.ltda_tnc_descp, "field 'eventTnc'");
    target.eventTnc = finder.castView(view, R.id.ltda_tnc_descp, "field 'eventTnc'");
    view = finder.findRequiredView(source, R.id.event_state, "field 'eventState'");
    target.eventState = finder.castView(view, R.id.event_state, "field 'eventState'");
    view = finder.findRequiredView(source, R.id.lyt_event_state, "field 'lytEventState'");
    target.lytEventState = view;
    view = finder.findRequiredView(source, R.id.event_var_tab_layout, "field 'eventVariationTabLayout'");
    // The cast must yield the custom EventVariationTabLayout, which the activity uses to build
    // variation tabs and to read the selected position for logging.
    target.eventVariationTabLayout = finder.castView(view, R.id.event_var_tab_layout, "field 'eventVariationTabLayout'");
    view = finder.findRequiredView(source, R.id.ltda_back_button, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.ltda_back_button, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.ltda_share_button, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.ltda_share_button, "field 'shareButton'");
  }

  /**
   * Resets all twenty-nine fields that bind assigns; a field added to bind but not here keeps its
   * widget reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.eventCat = null;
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
  }
}
