/*
 * Attaches the twenty views that the trip details activity uses to its fields, and clears those
 * fields again. bind looks each view up by resource id in the given source and casts it to the
 * field's declared type. unbind sets the same fields back to null. bind has to run after the
 * layout holding these ids is in place, because every lookup is a required one.
 */
package com.quanetia.android.local.fitness.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanetia.android.R;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * The generic bound lets one binder serve LclFtnssTripDetailsActivity and any subclass, since it
 * only writes fields declared on that class.
 */
@HanselInclude
public class LclFtnssTripDetailsActivity$$ViewBinder<T extends LclFtnssTripDetailsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each line does a required lookup of the id in source, followed by a checked cast to the
     * field's type. The quoted field text is only used in the library's error message when the id
     * is missing or the view has the wrong type. A layout missing any one of these ids therefore
     * fails the whole bind, not just that field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.passNameLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.passNameLyt, "field 'passNameLyt'"), R.id.passNameLyt, "field 'passNameLyt'");
        target.paymentDetails = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.paymentDetails, "field 'paymentDetails'"), R.id.paymentDetails, "field 'paymentDetails'");
        target.passNameTd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pass_name_td, "field 'passNameTd'"), R.id.pass_name_td, "field 'passNameTd'");
        target.txtTotalamount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_totalamount, "field 'txtTotalamount'"), R.id.txt_totalamount, "field 'txtTotalamount'");
        target.payemntType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.payemntType, "field 'payemntType'"), R.id.payemntType, "field 'payemntType'");
        // The id name and the field name differ here: pass_applicable_td fills passApplicableTxt.
        target.passApplicableTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pass_applicable_td, "field 'passApplicableTxt'"), R.id.pass_applicable_td, "field 'passApplicableTxt'");
        target.passInfo1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.passInfo1, "field 'passInfo1'"), R.id.passInfo1, "field 'passInfo1'");
        target.passInfo2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.passInfo2, "field 'passInfo2'"), R.id.passInfo2, "field 'passInfo2'");
        target.passExpiryCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.passExpiryCenter, "field 'passExpiryCenter'"), R.id.passExpiryCenter, "field 'passExpiryCenter'");
        target.passIdCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.passIdCenter, "field 'passIdCenter'"), R.id.passIdCenter, "field 'passIdCenter'");
        target.refundLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.refundLayout, "field 'refundLayout'"), R.id.refundLayout, "field 'refundLayout'");
        target.passApplLyt = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.passApplLyt, "field 'passApplLyt'"), R.id.passApplLyt, "field 'passApplLyt'");
        target.activitiesBookedCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.activitiesBookedCount, "field 'activitiesBookedCount'"), R.id.activitiesBookedCount, "field 'activitiesBookedCount'");
        target.tripBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.trip_bg, "field 'tripBg'"), R.id.trip_bg, "field 'tripBg'");
        target.remainingActivities = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.remainingActivities, "field 'remainingActivities'"), R.id.remainingActivities, "field 'remainingActivities'");
        target.extrasButtons = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.extrasButtons, "field 'extrasButtons'"), R.id.extrasButtons, "field 'extrasButtons'");
        target.viewActs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.viewActs, "field 'viewActs'"), R.id.viewActs, "field 'viewActs'");
        target.schedActs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.schedActs, "field 'schedActs'"), R.id.schedActs, "field 'schedActs'");
        // The container id uber_trip_detail_bt_container maps to the shorter field
        // uber_bt_container. A rename on either side must be made in both this binder and the
        // activity's Bind annotation.
        target.uber_bt_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.uber_trip_detail_bt_container, "field 'uber_bt_container'"), R.id.uber_trip_detail_bt_container, "field 'uber_bt_container'");
        target.uber_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.uber_text, "field 'uber_text'"), R.id.uber_text, "field 'uber_text'");
    }

    /**
     * Clears exactly the fields that bind set, in the same order. After this call the activity's
     * view fields are null, and any later code that touches them throws.
     */
    @Override
    public void unbind(T target) {
        target.passNameLyt = null;
        target.paymentDetails = null;
        target.passNameTd = null;
        target.txtTotalamount = null;
        target.payemntType = null;
        target.passApplicableTxt = null;
        target.passInfo1 = null;
        target.passInfo2 = null;
        target.passExpiryCenter = null;
        target.passIdCenter = null;
        target.refundLayout = null;
        target.passApplLyt = null;
        target.activitiesBookedCount = null;
        target.tripBg = null;
        target.remainingActivities = null;
        target.extrasButtons = null;
        target.viewActs = null;
        target.schedActs = null;
        target.uber_bt_container = null;
        target.uber_text = null;
    }
}
