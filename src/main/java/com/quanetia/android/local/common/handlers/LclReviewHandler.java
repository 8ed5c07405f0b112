/*
 * Passes a review request's outcome to a DataReceiver: the raw response body on success and null
 * on failure. The receiver must therefore treat null as the failure signal.
 */
package com.quanetia.android.local.common.handlers;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.local.events.DataReceiver;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class LclReviewHandler extends CleartripHttpResponseHandler {
	
	DataReceiver mDataReceiver;

	public LclReviewHandler(DataReceiver dataReceiver) {
		mDataReceiver = dataReceiver;
	}

	@Override
	public void onSuccess(String response) {
		// A registered runtime patch replaces the body, and the receiver is not called.
		Patch patch = HanselCrashReporter.getPatch(LclReviewHandler.class, "onSuccess", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{response})
					.toPatchJoinPoint());
			return;
		}
		// Base handling finishes before the receiver gets the data.
		super.onSuccess(response);
		 mDataReceiver.dataReceived(response);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Patch patch = HanselCrashReporter.getPatch(LclReviewHandler.class, "onFailure", Throwable.class, String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
					.setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content})
					.toPatchJoinPoint());
			return;
		}
		super.onFailure(error, content);
		// The error and the content are not forwarded; only null is.
		mDataReceiver.dataReceived(null);
	}
	
}
