/*
 * Handles a fare-alert fetch and keeps a copy of the alert data in PreferencesManager so a cached
 * copy can be served. A 200 response stores the body and passes it on, a 304 or any other success
 * status passes the stored copy instead, and an exception while storing or reading yields an empty
 * string. The progress dialog on the activity is dismissed on failure, and on success only when
 * the request was not aborted. The listener may be null and is then skipped.
 */
package com.quanetia.android.handlers.flights;

import android.app.Activity;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.ResponseListener;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class FareAlertFetchHandler extends CleartripHttpResponseHandler {

    Activity self;
    ResponseListener responseListener;
    PreferencesManager preferencesManager;

    public FareAlertFetchHandler(Activity activity, ResponseListener listener) {
        self = activity;
        responseListener = listener;
        // The singleton is taken once here and used by onSuccess both to store fresh data and to
        // read it back.
        preferencesManager = PreferencesManager.instance();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        Patch patch = HanselCrashReporter.getPatch(FareAlertFetchHandler.class, "onSuccess", Integer.TYPE,String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{new Integer(statusCode), content})
                    .toPatchJoinPoint());
        } else {
            // When the request is aborted nothing below runs, not even the dismissal of the
            // progress dialog.
            if (!isAbort()) {
                CleartripUtils.hideProgressDialog(self);
                // Status decision: 200 stores the body and forwards it unchanged. 304 reads the
                // cached copy. Any other status that reaches onSuccess, for example 204, also
                // replaces content with the cached copy.
                if (statusCode != 304) {
                    try {
                        if (statusCode == 200) {
                            preferencesManager.setUserFareAlertData(content);
                        } else {
                            content = preferencesManager.getUserFareAlertData();
                        }
                    } catch (Exception e) {
                        // A failure in either the store or the read replaces content with an empty
                        // string. On a 200 whose store throws, the listener therefore gets "" even
                        // though the server body was valid.
                        CleartripUtils.handleException(e);
                        content = "";
                    }
                } else {
                    // Not modified: serve the cached fare alerts
                    content = preferencesManager.getUserFareAlertData();
                }
                if (responseListener != null) {
                    responseListener.onSuccess(content);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Patch patch = HanselCrashReporter.getPatch(FareAlertFetchHandler.class, "onFailure", Throwable.class,String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{error, content})
                    .toPatchJoinPoint());
        } else {
            CleartripUtils.hideProgressDialog(self);
            if (responseListener != null) {
                // The listener always receives an empty string here rather than the server's
                // content, and the error is not passed on.
                responseListener.onFailure("");
            }
        }
    }
}
