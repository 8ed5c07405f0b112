/*
 * Handles the response to the second seat-sell request of a domestic flight booking and moves the
 * user on to the payment screen when the response is clean. onSuccess first stores any top-level
 * rate rules from the response in preferences. checkTrueAndGotoPayments then looks for an error
 * message: an error is logged and shown on the current screen, while a clean response goes through
 * checkUserHasWalletCall. That method either starts an asynchronous wallet-data fetch whose
 * callbacks open payments themselves, or returns false so the caller opens payments at once.
 */
package com.quanetia.android.handlers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quanetia.android.activity.flights.domestic.FlightsPaymentActivity;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.network.AsyncHttpClientUtils;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class SeatSellTwoHandler extends CleartripHttpResponseHandler {

    private Activity self;
    private PreferencesManager mPreferencesManager;

    public SeatSellTwoHandler(Activity context) {
        this.self = context;
        mPreferencesManager = PreferencesManager.instance();
    }

    @Override
    public void onSuccess(String response) {
        // An aborted request is ignored entirely, including the payment step.
        if (!isAbort()) {
            JSONObject ss1Object;
            try {
                ss1Object = new JSONObject(response);
                // Rate rules are read only from the "success" object; a response without it goes
                // straight to the error check below.
                if (ss1Object.has("success")) {
                    JSONObject responseObject = ss1Object.getJSONObject("success");
                    // The inner catch keeps a bad rate-rules payload from stopping the flow, so
                    // the payment check at the end still runs.
                    try {
                        if (responseObject.has("topLevelRateRules")) {
                            String topLevelRateRulesTemp = responseObject.get("topLevelRateRules").toString();

                            // An empty value or the literal "{}" is skipped, so an empty rules
                            // object never overwrites rules already stored.
                            if (!TextUtils.isEmpty(topLevelRateRulesTemp) && !topLevelRateRulesTemp.equalsIgnoreCase("{}")) {
                                TopLevelRateRules topLevelRateRules = CleartripSerializer.deserialize(topLevelRateRulesTemp, TopLevelRateRules.class, "buildFlightResultsLayout");
                                // Rules are stored only when deserialization returned an object
                                // whose cc part is present; otherwise preferences keep their
                                // earlier value.
                                if (topLevelRateRules != null && topLevelRateRules.getCc() != null)
                                    mPreferencesManager.setTopLevelRateRules(topLevelRateRules);

                            }
                        }
                    } catch (Exception e) {
                        CleartripUtils.handleException(e);
                    }

                }
            } catch (JSONException e) {
                CleartripUtils.handleException(e);
            }
            // This runs even when the response was not valid JSON, so in that case the error check
            // decides what the user sees.
            checkTrueAndGotoPayments(response);
        }
    }

    @Override
    public void onFailure(Throwable e, String response) {
        super.onFailure(e, response);
        // A failed request logs an itinerary failure event for this step before the generic
        // request-failure handling runs.
        CleartripLocalyticsUtils.addFlightFailureEventsToLocalytics(self, mPreferencesManager, "itinerary_failed", CleartripLocalyticsUtils.ITINERARYSTAUTS.SS2);
        CleartripUtils.handleHttpRequestFailures(e, response, self);
    }

    /**
     * jsonObject holds the raw response text, not a parsed object.
     */
    private void checkTrueAndGotoPayments(String jsonObject) {

        String msg = CleartripUtils.checkErrorMsgInFailure(self, jsonObject, "SEATSELL2");

        // The message goes to the failure-event log on every response, including the empty message
        // of a clean one.
        CleartripLocalyticsUtils.addFlightFailureEventsToLocalytics(self, mPreferencesManager, msg, CleartripLocalyticsUtils.ITINERARYSTAUTS.SS2);

        // Whitespace-only messages count as no error. On error the user stays on the current
        // screen: the error is logged, shown with a duration argument of 2000 and reported as a
        // seat-sell failure event.
        if (msg.trim().length() > 0) {
            CleartripFlightUtils.logErrorEventFlight(self, "flt_seat_sell2", msg);
            CleartripUtils.errorAnimation(self, msg, 2000);

            try {
                // Reporting is wrapped separately so that a failure while building the event does
                // not propagate out of the response handler.
                Clevertap_AirFailuresEvents.addSS1SS2Events(false, PreferencesManager.instance().getSearchCriteria(), false, -1, -1, msg, self);
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        } else {
            // A true result means the wallet request was issued and its callbacks will open
            // payments, so navigating here as well would open the screen twice.
            if (!checkUserHasWalletCall(jsonObject))
                callFlightsPaymentActivity();

        }

    }

    /**
     * This is public so the anonymous wallet callbacks can call it. It hides the progress dialog
     * before leaving the screen.
     */
    public void callFlightsPaymentActivity() {
        CleartripUtils.hideProgressDialog(self);
        Intent flightPaymentActivity = new Intent(self.getApplicationContext(), FlightsPaymentActivity.class);
        self.startActivity(flightPaymentActivity);

    }

    /**
     * Returns true only when the user is signed in, the stored wallet flag reads "false", the
     * response has userHasWallet equal to "true" and wallet payment is enabled; in that case it
     * has started the wallet-data GET. Every other path, including a JSON error, returns false.
     */
    private boolean checkUserHasWalletCall(String response) {
        boolean isWalletAdded = true;
        PreferencesManager preferencesManager = PreferencesManager.instance();

        // Guests never get a wallet lookup.
        if (mPreferencesManager.getUserLoggedStatus()) {
            JSONObject successJsonObject;

            try {
                // This is reset to false so that any path which does not reach the wallet request
                // returns false.
                isWalletAdded = false;
                // Once a stored value other than "false" is in place, later responses skip this
                // block and the method returns false.
                if (preferencesManager.getUserHasWallet().equalsIgnoreCase("false")) {
                    JSONObject mainJsonObject = new JSONObject(response);
                    successJsonObject = mainJsonObject.getJSONObject("success");
                    if (successJsonObject.has("userHasWallet") && PropertyUtil.isWalletPayment(self)) {
                        // The server's flag is saved before branching, so a "true" here stops
                        // later calls from repeating the fetch.
                        preferencesManager.setUserHasWallet(successJsonObject.get("userHasWallet").toString());

                        AsyncHttpClient asyncHttpClient = AsyncHttpClientUtils.getCommonAsyncHTTPClient();
                        if (successJsonObject.get("userHasWallet").toString().equalsIgnoreCase("true")) {

                            isWalletAdded = true;
                            String walletUrlBase = CleartripUtils.buildUrl("usr_wallet_data", self);
                            // The {itinerary_id} and {user_id} placeholders in the URL template
                            // are filled from the stored itinerary id and the signed-in user's id.
                            String walletUrl = walletUrlBase.replace("{itinerary_id}", preferencesManager.getItinerary()).replace("{user_id}".toString(), preferencesManager.getUserProfileManager().getUserId());

                            asyncHttpClient.addHeader("Accept", "text/json");
                            // Payments open afterwards whether the wallet fetch succeeds or fails;
                            // the wallet data is saved only on success.
                            asyncHttpClient.get(walletUrl, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, String response) {
                                    super.onSuccess(statusCode, response);
                                    preferencesManager.setUserWalletData(response);
                                    callFlightsPaymentActivity();
                                }

                                @Override
                                public void onFailure(Throwable e, String response) {
                                    super.onFailure(e, response);
                                    callFlightsPaymentActivity();
                                }
                            });
                        } else {
                            // For a user without a wallet, the stored wallet data is cleared to an
                            // empty string and the method returns false, so payments open at once.
                            preferencesManager.setUserWalletData("");
                        }
                    }
                }
            } catch (JSONException e) {
                isWalletAdded = false;
                CleartripUtils.handleException(e);
            }
        } else {
            isWalletAdded = false;
        }
        return isWalletAdded;
    }
}
