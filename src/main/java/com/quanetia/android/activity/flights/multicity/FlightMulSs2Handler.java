/*
 * Handles the server response for a multi-city flight request and moves the user on from it.
 * onSuccess hides the progress dialog and parses the failure object in the body. It then either
 * opens the flight-not-available notice, or records schedule and price changes in
 * PreferencesManager before opening FlightMultiCityVBFActivity. Each reported case is also sent as
 * an analytics event through sendClevertapEvents. onFailure hides the dialog and runs the shared
 * HTTP failure handling unless the request was aborted. Every method first defers to a
 * HanselCrashReporter patch when one is registered.
 */
package com.quanetia.android.activity.flights.multicity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class FlightMulSs2Handler extends CleartripHttpResponseHandler {
    /**
     * Activity that owns the progress dialog, gives context to the analytics call and starts the
     * next screen.
     */
    private Activity self;
    /**
     * Preferences singleton fetched once in the constructor; onSuccess writes the change flags
     * into it.
     */
    PreferencesManager mPreferencesManager;

    public FlightMulSs2Handler(Activity act) {
        self = act;
        mPreferencesManager = PreferencesManager.instance();
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        Patch patch = HanselCrashReporter.getPatch(FlightMulSs2Handler.class, "onSuccess", int.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{new Integer(statusCode), responseString}).toPatchJoinPoint());
            return;
        } else {

            super.onSuccess(statusCode, responseString);
            CleartripUtils.hideProgressDialog(self);

            Logger.log("Responce", "" + responseString);

            // An empty or null body ends here with the dialog hidden and no screen opened.
            if (!TextUtils.isEmpty(responseString)) {
                try {

                    JSONObject json = new JSONObject(responseString);

                    // org.json's getJSONObject throws when failure is absent or not an object, so
                    // such a response lands in the catch below and opens the not-available screen.
                    JSONObject jsonObject = json.getJSONObject("failure");

                    if (jsonObject != null) {

                        // A true fnf flag wins over everything else: sc and pr are not read and
                        // the booking flow is not opened. The match ignores case, so TRUE also
                        // counts.
                        if (jsonObject.has("fnf") && "true".equalsIgnoreCase(jsonObject.getString("fnf"))) {
                            launchFlightUnavailable();
                            sendClevertapEvents("fnf");
                        } else {
                            if (jsonObject.has("sc")) {
                                String sc = jsonObject.getString("sc");

                                if (null != sc) {
                                    // Accepted is reset to false alongside the new flag and
                                    // string, so an earlier acceptance does not carry over to this
                                    // change.
                                    mPreferencesManager.setScheduleChangeHappened(true);
                                    mPreferencesManager.setScheduleChangeString(sc);
                                    mPreferencesManager.setScheduleChangeAccepted(false);
                                }
                                sendClevertapEvents("sc");
                            }
                            // sc and pr are checked independently. For example,
                            // {"failure":{"sc":"x","pr":"y"}} stores both, sends events sc then
                            // pr, and opens the booking flow once.
                            if (jsonObject.has("pr")) {
                                String pr = jsonObject.getString("pr");
                                if (pr != null) {
                                    mPreferencesManager.setPriceChangeHappened(true);
                                    mPreferencesManager.setPriceChangeString(pr);
                                }
                                sendClevertapEvents("pr");
                            }
                            // Reached whenever fnf is not true, even when neither sc nor pr is
                            // present.
                            launchVerticalBookFlow();
                        }
                    }

                } catch (JSONException jsonException) {
                    // Malformed JSON is treated like an unavailable flight, and the exception is
                    // passed on to handleException.
                    launchFlightUnavailable();
                    CleartripUtils.handleException(jsonException);
                }
            }
        }
    }

    /**
     * Sends one failure event tagged with event and the current search criteria. Any exception is
     * caught and handed to handleException, so analytics trouble does not stop the navigation in
     * onSuccess.
     */
    private void sendClevertapEvents(String event) {
        Patch patch = HanselCrashReporter.getPatch(FlightMulSs2Handler.class, "sendClevertapEvents", String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{event}).toPatchJoinPoint());
            return;
        } else {
            try {
                Clevertap_AirFailuresEvents.addSS1SS2Events(false, PreferencesManager.instance().getSearchCriteria(), false, -1, -1, event, self);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Patch patch = HanselCrashReporter.getPatch(FlightMulSs2Handler.class, "onFailure", Throwable.class, String.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
            return;
        } else {

            super.onFailure(error, content);

            CleartripUtils.hideProgressDialog(self);
            // Aborted requests get no error alert
            if (isAbort()) {
                return;
            }
            // Only non-aborted failures reach the shared handling, which gets the error, the body
            // and the activity.
            CleartripUtils.handleHttpRequestFailures(error, content, self);
        }
    }

    private void launchVerticalBookFlow() {
        Patch patch = HanselCrashReporter.getPatch(FlightMulSs2Handler.class, "launchVerticalBookFlow", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        } else {
            // The intent carries no extras; the schedule and price change data is left in
            // PreferencesManager instead.
            Intent intent = new Intent(self, FlightMultiCityVBFActivity.class);
            self.startActivity(intent);
        }
    }

    private void launchFlightUnavailable() {
        Patch patch = HanselCrashReporter.getPatch(FlightMulSs2Handler.class, "launchFlightUnavailable", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        } else {
            // NotificationActivity is told which notice to show through the notifications extra.
            Intent intent = new Intent(self, NotificationActivity.class);
            intent.putExtra("notifications", NotificationActivity.Notification.FLIGHT_NOT_AVAILABLE);
            self.startActivity(intent);
        }
    }
}
