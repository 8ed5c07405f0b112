/*
 * Turns the reply to a PNR status request into either a notification screen or the PNR status
 * display. Both callbacks go through displayResponse, with failures passed as "". It checks, in
 * order: empty or "null" content, an "Invalid PNR" text or status 400, status 401, and otherwise
 * shows the content. The progress dialog is hidden in every case.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trains.GetPNRStatus;
import com.quanetia.android.model.trains.PNRDetails;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PNRCheckUtil;
import com.quanetia.android.utils.StoreData;

import java.util.regex.Pattern;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Handles the response of a PNR status check.
 */
@HanselInclude
public class PNRCheckResponseHandler extends
		CleartripHttpResponseHandler {

	private final String pnr;
	private final CleartripAsyncHttpClient asyncHttpClient;
	private final Activity caller;

	/**
	 * PNR Check Handler.
	 * 
	 * @param pnr
	 *            the PNR being checked
	 * @param asyncHttpClient
	 *            the http client
	 * @param caller
	 *            the calling activity
	 * @param storeData
	 *            the store data
	 */
	public PNRCheckResponseHandler(String pnr,
			CleartripAsyncHttpClient asyncHttpClient, Activity caller,
			StoreData storeData) {
		this.pnr = pnr;
		this.asyncHttpClient = asyncHttpClient;
		this.caller = caller;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		displayResponse(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// Passing "" sends failures into the service-not-available branch.
		displayResponse("");
	}

	private void displayResponse(String content) {
		try {
			// The literal text "null" is treated the same as no content.
			if (content == null || content.isEmpty()
					|| (content != null && content.equals("null")))
				showNotification(NotificationActivity.Notification.PNR_SERVICE_NOT_AVAILABLE);

			else if (content.contains("Invalid PNR")
					|| hasStatus(content, "400")) {
				// Invalid pnr case -- pnr length is valid but invalid.
				showNotification(NotificationActivity.Notification.INVALID_PNR);
				// The PNR is saved to the store marked invalid.
				PNRDetails detail = new PNRDetails(pnr);
				detail.setInvalidPNR(true);
				PNRCheckUtil.addNewPNRToStore(detail);
			} else if (hasStatus(content, "401")) {
				showNotification(NotificationActivity.Notification.NOT_CLEARTRIP_PNR);
			} else
				updateDisplay(content, true);
		} catch (Exception e) {
			// Any exception during classification or display shows the could-not-retrieve notice.
			showNotification(NotificationActivity.Notification.COULD_NOT_RETRIEVE_PNR);
		} finally {
			CleartripUtils.hideProgressDialog(caller);
		}
	}

	private static boolean hasStatus(String content, String code) {
		// Matches "status", then 1 to 6 non-word characters, then the code not followed by another
		// digit; for example "status": 400 matches through the three characters ": ", while
		// "status":4001 and "status_code":400 do not.
		return Pattern.compile("status\\W{1,6}" + code + "(?!\\d)").matcher(content).find();
	}

	private void updateDisplay(String content, boolean updated) {
		// If the caller is already the status screen, it updates in place; otherwise the status
		// screen is started with the PNR, the reply and the refreshed flag.
		if (caller instanceof GetPNRStatus)
			((GetPNRStatus) caller).displayResponse(content, updated);
		else {
			// Open the PNR status screen with the response.
			Intent i = new Intent(caller, GetPNRStatus.class);
			i.putExtra("com.quanetia.pnr_check.PNR", pnr);
			i.putExtra("com.quanetia.pnr_check.PNR_RESPONSE", content);
			i.putExtra("com.quanetia.pnr_check.REFRESHED", updated);
			caller.startActivity(i);
		}
	}

	private void showNotification(NotificationActivity.Notification notification) {
		Intent intent = new Intent(caller, NotificationActivity.class);
		// If a NotificationActivity already sits in the task, the activities above it are finished
		// instead of a second copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("notifications", notification);
		caller.startActivity(intent);
	}

}
