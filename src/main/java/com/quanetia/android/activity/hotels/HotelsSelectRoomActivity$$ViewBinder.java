/*
 * Looks up six views by id in the source and assigns them to the activity's bound fields; unbind
 * clears the same six fields.
 */
package com.quanetia.android.activity.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * bind view with annotation using butterknife library
 */

@HanselInclude
public class HotelsSelectRoomActivity$$ViewBinder<T extends HotelsSelectRoomActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, so all six ids must exist in the
   * inflated layout. The quoted field string only names the field in that failure, and castView
   * converts each view to the field's declared type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.htl_deal_item_lyt, "field 'htlDealItemLyt'");
    target.htlDealItemLyt = finder.castView(view, R.id.htl_deal_item_lyt, "field 'htlDealItemLyt'");
    view = finder.findRequiredView(source, R.id.htl_deal_item_header, "field 'dealheader'");
    target.dealheader = finder.castView(view, R.id.htl_deal_item_header, "field 'dealheader'");
    view = finder.findRequiredView(source, R.id.travelers_info_rooms, "field 'travellersInfo'");
    target.travellersInfo = finder.castView(view, R.id.travelers_info_rooms, "field 'travellersInfo'");
    view = finder.findRequiredView(source, R.id.roomLyts, "field 'roomLyts'");
    target.roomLyts = finder.castView(view, R.id.roomLyts, "field 'roomLyts'");
    view = finder.findRequiredView(source, R.id.htl_rm_item_more_deals, "field 'htlRmItemMoreDeals'");
    target.htlRmItemMoreDeals = finder.castView(view, R.id.htl_rm_item_more_deals, "field 'htlRmItemMoreDeals'");
    view = finder.findRequiredView(source, R.id.btn_pick_rooms, "field 'btnPickRoom'");
    target.btnPickRoom = finder.castView(view, R.id.btn_pick_rooms, "field 'btnPickRoom'");
  }

  /**
   * Nulls each field that bind set, so the activity stops holding its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.htlDealItemLyt = null;
    target.dealheader = null;
    target.travellersInfo = null;
    target.roomLyts = null;
    target.htlRmItemMoreDeals = null;
    target.btnPickRoom = null;
  }
}
