/*
 * Handles the server reply for one trip's details. On success it hides the progress dialog, and
 * unless the request was aborted or the reply is 304, it parses the body; if parsing yields an
 * object, it stores the raw body in the trip cache under tripRef. On failure it only hides the
 * dialog. Both callbacks first ask HanselCrashReporter for a patch registered for their exact
 * signature, and when one exists they run it instead of their own body.
 */
package com.quanetia.android.activity.trips;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;

import android.content.Context;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.model.trips.TripDetails;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint.PatchJoinPointBuilder;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

/**
 * It handles response from server and update the cache if response updates the
 * existing trip details.
 *
 */
@HanselInclude
public class BackGroundTripDetailsHandler extends CleartripHttpResponseHandler {

	private Context context;
	private PreferencesManager mPreferencesManager;
	/**
	 * Cache key passed unchanged to TripUtils.updateCacheTripsDetails after a successful, parsed
	 * reply.
	 */
	private String tripRef;

	public BackGroundTripDetailsHandler(Context context, String tripRef) {
		this.context = context;
		this.mPreferencesManager = PreferencesManager.instance();
		this.tripRef = tripRef;
	}


	@Override
	public void onSuccess(int responseCode, String responseString) {
		// The lookup matches on the method name plus the parameter types int and String; a
		// non-null patch replaces everything below, including hiding the dialog.
		Patch patch = HanselCrashReporter.getPatch(BackGroundTripDetailsHandler.class, "onSuccess", int.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(responseCode), responseString}).toPatchJoinPoint());
			return;
		}
		CleartripUtils.hideProgressDialog(context);

		if (!isAbort()) {
			// 304: not modified, cached details are still current
			if(responseCode != 304){
				// The parsed object serves only as a validity check: the cache receives the raw
				// responseString, not the bean.
				TripDetails tripdetailsbean = CleartripSerializer.deserialize(responseString,TripDetails.class,"launchCompleteTripDetails");
				if(tripdetailsbean != null){
					TripUtils.updateCacheTripsDetails(tripRef, responseString, context);
				}		
			}
		} 
	}


	@Override
	public void onFailure(Throwable error, String content) {
		Patch patch = HanselCrashReporter.getPatch(BackGroundTripDetailsHandler.class, "onFailure", Throwable.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
			return;
		}

		CleartripUtils.hideProgressDialog(context);


	}

}
