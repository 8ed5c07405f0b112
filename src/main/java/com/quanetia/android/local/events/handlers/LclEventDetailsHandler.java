/*
 * Handles the response to an event-details request and decides whether to open the details screen
 * or show an error. On success the raw response is saved in the event preference manager and read
 * back as EventDetails. A null read-back goes to the generic error path. Otherwise the sell
 * currency and sid are stored, an area lookup starts, and LclEventDetailsActivity is launched with
 * the constructor's eid, en and et. On failure, a 404 for a handler built from a wishlist URL
 * removes that wishlist entry and shows an expired-experience dialog. Other failures that were not
 * aborted get generic error handling.
 */
package com.quanetia.android.local.events.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanetia.android.R;
import com.quanetia.android.common.utils.CleartripLocationUtil;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.events.LclEventDetailsActivity;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.events.model.EventDetails;
import com.quanetia.android.local.wishlist.WishListUtil;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import org.apache.http.client.HttpResponseException;

@HanselInclude
public class LclEventDetailsHandler extends CleartripHttpResponseHandler {
    /**
     * eid, en and et are not read by the handler itself; they are copied unchanged into the launch
     * intent on success.
     */
    Context context;
    int eid;
    String en,et;

    /**
     * Only the wishlist constructor sets this, so only those handlers can reach the 404 branch of
     * onFailure.
     */
    String wishDetailUrl=null;
    IStatusListener iStatusListener=null;

    public LclEventDetailsHandler(Context context, int eid, String en, String et) {
        this.context = context;
        this.eid = eid;
        this.en = en;
        this.et = et;
    }

    /**
     * Chains through the one-argument constructor, so eid is -1 and en and et are "NA" for
     * wishlist handlers.
     */
    public LclEventDetailsHandler(Context context,String wishDetailUrl,IStatusListener iStatusListener) {
        this(context);
        this.wishDetailUrl = wishDetailUrl;
        this.iStatusListener = iStatusListener;
    }

    public LclEventDetailsHandler(Context context) {
        // These are the values the activity receives as extras when a handler is built without
        // event identifiers.
        this(context, -1, "NA", "NA");
    }

    @Override
    public void onSuccess(String response) {
        // Hansel runtime patch replaces the method body when present
        Patch patch = HanselCrashReporter.getPatch(LclEventDetailsHandler.class, "onSuccess", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
                    .toPatchJoinPoint());
            return;
        }

        // The response is stored before it is checked, because the null test below is done on the
        // value read back from the preference manager, not on the raw string.
        LclEventPreferenceManager.instance().setEventDetail(response);

        // Hidden before branching so both the error and the success outcome close the dialog.
        CleartripUtils.hideProgressDialog(context);
        if (LclEventPreferenceManager.instance().getEventDetail() == null) {
            handleErrorCases(context, response);

        } else {
            EventDetails eventDetails = LclEventPreferenceManager.instance().getEventDetail();

            // The sell currency is only overwritten when the details carry a non-empty value;
            // otherwise the previously stored currency stays.
            if(!TextUtils.isEmpty(eventDetails.getScr())) {
                PreferencesManager.instance().setSellCurrency(eventDetails.getScr());
            }

            CleartripLocationUtil.fetchAreaFromLatLng(context);

            LclPrefManager.instance().setSid(eventDetails.getSid());

            // Extras use the keys "eid", "en" and "et" and carry the constructor values, for
            // example -1 and "NA" when the default constructor was used.
            Intent intent = new Intent(context, LclEventDetailsActivity.class);
            intent.putExtra("eid", eid);
            intent.putExtra("en", en);
            intent.putExtra("et", et);
            context.startActivity(intent);
        }
    }

    @Override
    public void onFailure(Throwable e, String response) {
        Patch patch = HanselCrashReporter.getPatch(LclEventDetailsHandler.class, "onFailure", Throwable.class,
                String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{e, response})
                    .toPatchJoinPoint());
            return;
        }

        // The base failure handling runs first, before any handler-specific dialog.
        super.onFailure(e, response);

        // All three conditions must hold. For example, a 404 for a handler built from a wishlist
        // URL removes the entry and shows the expired dialog. A 500 for the same handler, or a 404
        // without a URL, falls through to the next branch.
        if(wishDetailUrl!=null &&( e instanceof HttpResponseException) && ((HttpResponseException)e).getStatusCode()==404) {

            WishListUtil.removeWishListModel(wishDetailUrl);
            CleartripDeviceUtils.showErrorDialogBox(context, true, null,context.getString(R.string.close_),context.getString(R.string.oops_look_like_you_missed_it),
                    context.getString(R.string.this_experience_has_expired), iStatusListener);
        }else if (!isAbort()) {
            handleErrorCases(context, response, iStatusListener);
        }
        // Runs after whichever branch was taken, and also when neither ran, so the progress dialog
        // is closed on every unpatched failure.
        CleartripUtils.hideProgressDialog(context);
    }


}
