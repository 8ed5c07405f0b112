/*
 * Sends analytics events to the server as JSON without waiting for the result. post creates a new
 * async client on each call. It posts the string with content type application/json under the
 * app_ctanalytics key. The response handlers only defer to a Hansel patch when one exists, so
 * neither the result nor any failure reaches the caller.
 */
package com.quanetia.android.service.common;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

@HanselInclude
public class CleartripAnalyticsLogger {

	/**
	 * Performs an asynchronous POST of the given JSON string to the analytics endpoint.
	 *
	 * @param jsonString the JSON body of the request
	 */
	public static void post(final String jsonString) {
		Patch patch = HanselCrashReporter.getPatch(CleartripAnalyticsLogger.class, "post", String.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(CleartripAnalyticsLogger.class).setArguments(new Object[]{jsonString}).toPatchJoinPoint());
		} else {

			CleartripAsyncHttpClient client = new CleartripAsyncHttpClient();

			// If the StringEntity constructor throws UnsupportedEncodingException, the exception
			// goes to handleException and the post still goes ahead.
			try {
				new StringEntity(jsonString);
			} catch (UnsupportedEncodingException e) {
				CleartripUtils.handleException(e);
			}

			// The call returns at once, and the callbacks run later when the request completes.
			client.post(CleartripApplication.getContext(), "app_ctanalytics", jsonString, "application/json", new CleartripHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// Without a patch, the success status and body are ignored.
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onSuccess", int.class, String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(statusCode), content}).toPatchJoinPoint());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Without a patch, a failure is dropped silently and no retry is made.
					Patch patch = HanselCrashReporter.getPatch(getClass(), "onFailure", Throwable.class, String.class);
					if (patch != null) {
						patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
					}
				}
			});
		}
	}
}
