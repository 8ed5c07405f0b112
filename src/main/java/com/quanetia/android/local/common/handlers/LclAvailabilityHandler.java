/*
 * Receives the result of an availability request and hands control back to the screen that started
 * it, chosen by the runtime type of the context. On success the raw response is stored as
 * food-and-beverage or things-to-do availability under variantOrActivityID, and the screen is told
 * to move on. On failure nothing is stored, but the screen still moves on. Either way the progress
 * dialog is hidden last.
 */
package com.quanetia.android.local.common.handlers;

import android.content.Context;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.fnb.activities.LclFnbDetailsActivity;
import com.quanetia.android.local.fnb.activities.LclFnbLocationActivity;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclAvailabilityHandler extends CleartripHttpResponseHandler {
	private Context context;
	/**
	 * Key under which the availability response is stored in the food-and-beverage or things-to-do
	 * preference manager.
	 */
	private String variantOrActivityID;
	/**
	 * Passed unchanged to launchDetailsBottomSheet; in the things-to-do success path a false value
	 * also re-enables the date layout first.
	 */
	private boolean isFirstTime = true;
	public LclAvailabilityHandler(Context context,String variantOrActivityID, boolean isFirstTime) {
		this.context = context;
		this.isFirstTime = isFirstTime;
		this.variantOrActivityID = variantOrActivityID;
	}

	@Override
	public void onSuccess(String response) {
		// When a runtime patch is registered for this method it runs in place of the body below,
		// so none of the storage or navigation happens.
		Patch patch = HanselCrashReporter.getPatch(LclAvailabilityHandler.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		super.onSuccess(response);
		if (context instanceof LclFnbDetailsActivity) {
			LclFnbPreferenceManager.instance().setFnbAvailability(variantOrActivityID, response);
			((LclFnbDetailsActivity)context).launchDetailsBottomSheet(isFirstTime);
		} else if (context instanceof LclFnbLocationActivity){
			LclFnbPreferenceManager.instance().setFnbAvailability(variantOrActivityID, response);
			((LclFnbLocationActivity)context).gotoDetailsActivity(true);
		} else {
			LclTtdPreferenceManager.instance().setTtdAvailability(variantOrActivityID, response);
			// Any date and time picked under the earlier availability are cleared, so the sheet
			// starts with no selection against the new data.
			LclTtdPreferenceManager.instance().setTtdSelectedDate(null);
			LclTtdPreferenceManager.instance().setTtdSelectedTime(null);
			if(!isFirstTime) {
				((LclTtdDetailsActivity)context).enableDateLayout();
			}
			((LclTtdDetailsActivity)context).launchDetailsBottomSheet(isFirstTime);
		}

		CleartripUtils.hideProgressDialog(context);
	}
	@Override
	public void onFailure(Throwable error, String response) {
		Patch patch = HanselCrashReporter.getPatch(LclAvailabilityHandler.class, "onFailure", Throwable.class,
				String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, response})
					.toPatchJoinPoint());
			return;
		}
		super.onFailure(error, response);
		// Same screen dispatch as onSuccess, but no availability is saved.
		if (context instanceof LclFnbDetailsActivity)
			((LclFnbDetailsActivity)context).launchDetailsBottomSheet(isFirstTime);
		else if (context instanceof LclFnbLocationActivity)
			((LclFnbLocationActivity)context).gotoDetailsActivity(false);
		else
			((LclTtdDetailsActivity)context).launchDetailsBottomSheet(isFirstTime);
		CleartripUtils.hideProgressDialog(context);
	}
}
