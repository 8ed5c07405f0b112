/*
 * Receives the price-discovery search response and stores its body in FlightPrefManager. On
 * success it sets the application-wide flights price-discovery notifier to false. On failure it
 * stores "{}"; it then sets the notifier to true when there is no internet connection, and
 * otherwise opens NotificationActivity with SERVICES_NOT_AVAILABLE. Both callbacks first hand over
 * to a Hansel patch when one exists for the method.
 */
package com.quanetia.android.handlers.flights;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class PriceDiscoverySearchResponseHandler extends CleartripHttpResponseHandler {
    private Activity self;

    public PriceDiscoverySearchResponseHandler(Activity _activity) {
        self = _activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        Patch patch = HanselCrashReporter.getPatch(PriceDiscoverySearchResponseHandler.class, "onSuccess", Integer.TYPE,String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{new Integer(statusCode), content})
                    .toPatchJoinPoint());
        } else {
            // Only the single-argument base onSuccess is called, so the status code never reaches
            // the base handler.
            super.onSuccess(content);
            // An aborted request stores nothing and leaves the notifier untouched.
            if (!this.isAbort()) {
                FlightPrefManager.getInstance().setPriceDiscovery(content);
                // The flag is set only after the content is stored, so anything reacting to it can
                // already read the new data.
                CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().setValue(false);
            }
        }
    }


    @Override
    public void onFailure(Throwable error, String content) {
        Patch patch = HanselCrashReporter.getPatch(PriceDiscoverySearchResponseHandler.class, "onFailure", Throwable.class,String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch())
                    .setTarget(this)
                    .setArguments(new Object[]{error, content})
                    .toPatchJoinPoint());
        } else {
            super.onFailure(error, content);
            // "{}" is stored before either branch runs, so after any failure readers find an empty
            // object instead of earlier or missing data.
            FlightPrefManager.getInstance().setPriceDiscovery("{}");
            // An offline device only raises the notifier flag. When the connection is up, the
            // failure is treated as a service outage and a screen is started from self, which must
            // therefore be a live activity.
            if (!CleartripUtils.CheckInternetConnection(self)) {
                CleartripApplication.getInstance().getFlightsPriceDiscoveryNotifier().setValue(true);
            } else {
                Intent intent = new Intent(self, NotificationActivity.class);
                intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
                self.startActivity(intent);
            }
        }
    }
}
