/*
 * Passes the result of a fare-alert create request to a ResponseListener. A successful body
 * reaches the listener only when the base handler does not report an abort, and the failure
 * content is always forwarded. Each callback first asks the Hansel SDK for a patch for that
 * method; if one exists, the call goes to it and none of the local logic runs.
 */
package com.quanetia.android.handlers.flights;

import android.app.Activity;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.ResponseListener;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FareAlertCreateHandler extends CleartripHttpResponseHandler {

    private Activity self;
    private ResponseListener responseListener;

    public FareAlertCreateHandler(Activity activity, ResponseListener listener) {
        self = activity;
        responseListener = listener;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        // The patch is looked up by class, method name and parameter types; Integer.TYPE matches
        // the primitive int parameter, so the statusCode is boxed when it is passed as an
        // argument.
        Patch patch = HanselCrashReporter.getPatch(FareAlertCreateHandler.class, "onSuccess", Integer.TYPE,String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{new Integer(statusCode), content})
                    .toPatchJoinPoint());
        } else {
            // The base handler's success handling runs first. The listener is then called only if
            // isAbort() is false, so an aborted request delivers nothing.
            super.onSuccess(statusCode, content);
            if (!isAbort()) {
                responseListener.onSuccess(content);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Patch patch = HanselCrashReporter.getPatch(FareAlertCreateHandler.class, "onFailure", Throwable.class,String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{error, content})
                    .toPatchJoinPoint());
        } else {
            super.onFailure(error, content);
            // There is no abort check or null check here, so the constructor must be given a
            // non-null listener. The error is passed only to the base class; the listener sees
            // just the content.
            responseListener.onFailure(content);
        }
    }
}
