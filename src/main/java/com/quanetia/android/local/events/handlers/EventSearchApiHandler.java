/*
 * Handles the response to an event detail request. A usable body is deserialized into EventDetails
 * and the raw body is stored in LclEventPreferenceManager. The sell currency is then set from scr,
 * the sid is saved and an area lookup is started. Finally LclEventDetails opens with the eid, en
 * and et given at construction. Any other body shows a toast instead, and both success and failure
 * end by hiding the progress dialog.
 */
package com.quanetia.android.local.events.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.events.LclEventDetails;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

public class EventSearchApiHandler extends CleartripHttpResponseHandler {

    Context mContext;
    View animView;
    int eid;
    String et, en;

    public EventSearchApiHandler(Context context, View animView) {
        // With no event given, eid is -1 and en and et are "NA", and these reach the details
        // screen unchanged.
        this(context, animView, -1, "NA", "NA");
    }

    public EventSearchApiHandler(Context context, View animView, int eid, String en, String et) {
        super();
        this.mContext = context;
        this.animView = animView;
        this.eid = eid;
        this.en = en;
        this.et = et;
    }

    @Override
    public void onSuccess(String content) {

        // The checks are textual: "{ }" must match exactly, space included, and a body containing
        // "errors" anywhere counts as unavailable.
        if (!TextUtils.isEmpty(content) && ! content.equals("{ }") && !content.contains("errors") ) {

            EventDetails eventDetails = CleartripSerializer.deserialize(content,
                    EventDetails.class, "update ui from lcl event detail");
            // The raw JSON string is stored, not the parsed object.
            LclEventPreferenceManager.instance().setEventDetail(content);
            // The sell currency changes only when scr is non-empty, so an empty scr keeps the
            // previous currency.
            if (!TextUtils.isEmpty(eventDetails.getScr())) {
                PreferencesManager.instance().setSellCurrency(
                        eventDetails.getScr());

            }

            CleartripLocationUtil.fetchAreaFromLatLng(mContext);

            LclPrefManager.instance().setSid(eventDetails.getSid());

            Intent in = new Intent(mContext, LclEventDetails.class);
            in.putExtra("eid", eid);
            in.putExtra("en", en);
            in.putExtra("et", et);

            mContext.startActivity(in);
        } else {
            Toast.makeText(mContext, "Event detail not available",
                    Toast.LENGTH_SHORT).show();
        }

        // This runs on both branches, so the dialog is hidden whether the details screen opens or
        // the toast shows.
        CleartripUtils.hideProgressDialog(mContext);
    }

    @Override
    public void onFailure(Throwable error, String content) {

        super.onFailure(error, content);

        // Aborted requests skip error handling but still hide the dialog.
        if (!isAbort()) {
            handleErrorCases(mContext, content);
        }
        CleartripUtils.hideProgressDialog(mContext);
    }
}
