/*
 * Handles the reply to a flight itinerary request and drives the steps that follow it until an
 * itinerary screen opens. onSuccess resets and re-stores the itinerary id and top-level rate
 * rules. When the reply carries an error message it logs failure events and shows it; otherwise it
 * hands the reply to setItineraryId, which copies the "success" block into PreferencesManager and
 * fires the insurance request. That request's callback, on success or on a non-aborted failure,
 * calls checkMealsOrGotoItinerary, which reads the reply kept in ItintyresponseJson. It then
 * either starts the meal/baggage call or opens an itinerary activity.
 */
package com.quanetia.android.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.common.FlightSinglePageItineraryActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripFlightUtilsJsonV3;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class ItineraryHandler extends CleartripHttpResponseHandler {

	/**
	 * Activity used as context for analytics, error display, network calls and starting the next
	 * screen.
	 */
	private NewBaseActivity self;
	private PreferencesManager mPreferencesManager;
	/**
	 * When true, the meal/baggage call is made whatever the reply's showMealBaggage flag says.
	 */
	private boolean isSsrRequired;
	/**
	 * Client reused for the insurance request and passed on to the meal/baggage call.
	 */
	private CleartripAsyncHttpClient asyncHttpClient;
	/**
	 * Parsed in onSuccess from the same string as jsonObj, and read later by
	 * checkMealsOrGotoItinerary once the insurance request returns.
	 */
	private JSONObject ItintyresponseJson;

	/**
	 * The Constructor.
	 * 
	 * @param self
	 *            the self
	 * @param isSsrRequired
	 *            the is ssr required
	 * @param asynchClient
	 *            the client used for the follow-up calls
	 */
	public ItineraryHandler(NewBaseActivity self, boolean isSsrRequired,
			CleartripAsyncHttpClient asynchClient) {
		// Part-pay is switched off each time a handler is built, before any reply arrives.
		FlightPrefManager.getInstance().setFlightPartPayEnabled(false);
		this.self = self;
		mPreferencesManager = PreferencesManager.instance();
		this.isSsrRequired = isSsrRequired;
		this.asyncHttpClient = asynchClient;
		LogUtils.triggerAddToCartEvent("travel", "flights");
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		// Clears the stored id first, so a reply without an itineraryId leaves it empty rather
		// than holding the previous one.
		mPreferencesManager.setItinerary("");
		// Resetting partpay suggestion to null
		
		try{
			// Part-pay data is reset in its own try, so a failure here does not stop the reply
			// from being handled.
			FlightPrefManager.getInstance().setFlightsPartPayObject(null);
			FlightPrefManager.getInstance().setFlightsPartPayMessages(null);
		}catch(Exception ex){
			CleartripUtils.handleException(ex);
		}
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				ItintyresponseJson = new JSONObject(response);
				if (jsonObj.has("success")) {
					JSONObject rateRules = jsonObj.getJSONObject("success");
					// The id is stored here even when an error message is found further down.
					if (rateRules.has("itineraryId")) {
						mPreferencesManager.setItinerary(rateRules.get(
								"itineraryId").toString());
					}
					// Inner try so that a rate-rule deserialization failure is reported without
					// discarding the itinerary id already stored.
					try {
						if (rateRules.has("topLevelRateRules")) {
							String mTopLevelRateRules = rateRules.get(
									"topLevelRateRules").toString();
							// Rules are stored only when the value is neither empty nor "{}" and
							// the deserialized object has a non-null getCc(); otherwise the
							// previously stored rules are left untouched.
							if(!TextUtils.isEmpty(mTopLevelRateRules) && !mTopLevelRateRules.equalsIgnoreCase("{}")){
							TopLevelRateRules topLevelRateRules = CleartripSerializer
									.deserialize(mTopLevelRateRules,
											TopLevelRateRules.class,
											"buildFlightResultsLayout");
							if(topLevelRateRules != null && topLevelRateRules.getCc() != null){
								mPreferencesManager
										.setTopLevelRateRules(topLevelRateRules);
							  }
							}
						}
					} catch (Exception ex) {
						CleartripUtils.handleException(ex);
					}
				}
			} catch (JSONException ex) {
				CleartripUtils.handleException(ex);
			}
		}
		// Meal and baggage store data is cleared on every reply, aborted or not.
		CleartripFlightUtilsJsonV3.clearMealsAndBaggageStoreData(storeData);
		// Aborted requests skip error reporting and the follow-up flow, though the parsing above
		// has already run.
		if (!isAbort()) {
			mPreferencesManager.setSsrResponse("");

			// A message that is non-empty after trimming marks the reply as failed; for example, "
			// " trims to "" and the reply goes to setItineraryId.
			String errorMsg = CleartripUtils.checkErrorMsgInFailure(self,
					response);

			// Added To Add Itinerary Failure Events To Localytics
			CleartripLocalyticsUtils.addFlightFailureEventsToLocalytics(self,
					mPreferencesManager, errorMsg,
					CleartripLocalyticsUtils.ITINERARYSTAUTS.SS1);

			if (errorMsg.trim().length() > 0) {
				CleartripUtils
						.errorAnimation(self, errorMsg, 2000);

				try {
					HashMap<String, String> eventData = new HashMap<String, String>();
					// Keys ec and em carry "ss1" and the message; onFailure sends "nw" with a
					// fixed message under the same keys.
					eventData.put("ec", "ss1");
					eventData.put("em", errorMsg);
					self.addEventsToLogs(
							LocalyticsConstants.ERROR_MESSAGE_SHOWN, eventData,
							false);
				} catch (Exception ex) {
					CleartripUtils.handleException(ex);
				}
				try {
					Clevertap_AirFailuresEvents.addSS1SS2Events(
							true,
							PreferencesManager.instance().getSearchCriteria(),
							false, -1, -1, errorMsg, self);
				} catch (Exception ex) {
					CleartripUtils.handleException(ex);
				}
			} else {
				// Only the error-free path stores the full reply and continues to insurance.
				setItineraryId(response);
			}
		}
	}

	/**
	 * Stores the itinerary details from the "success" block of the response.
	 * 
	 * @param response
	 *            the itinerary response
	 */
	private void setItineraryId(String response) {
		// A missing required key throws JSONException, which ends the method and skips every later
		// field; itineraryId, netBankingBanks, isDobRequired, insuranceDetails and
		// isNationalityRequired are all read without a has() check.
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONObject success = jsonObj.getJSONObject("success");
			// The whole reply is kept in both preference stores.
			mPreferencesManager.setItineraryResponse(response);
			FlightPrefManager.getInstance().setFlightsItineraryResponse(
					response);
			mPreferencesManager.setItinerary(success.get("itineraryId")
					.toString());
			// Fired after the id is stored but before the remaining keys are read, so the request
			// is already sent if a later key is missing.
			makeInsuranceCall(mPreferencesManager.getItinerary());
			mPreferencesManager.setNetBankingBanks(success.getJSONArray(
					"netBankingBanks").toString());
			mPreferencesManager.setIsDobRequired(success.get("isDobRequired")
					.toString());
			mPreferencesManager.setInsuranceDetails(success
					.get("insuranceDetails").toString());
			mPreferencesManager.setIsNationalityRequired(success.get(
					"isNationalityRequired").toString());
			
			/*Wallet State*/
			if (success.has("userHasWallet") && PropertyUtil.isWalletPayment(self)) {
				// Wallet state is kept only when the reply has userHasWallet and wallet payment is
				// enabled; in every other case the wallet data is cleared to "".
				mPreferencesManager.setUserHasWallet(success
						.get("userHasWallet").toString());
				//If wallet user - save to prefs otherwise call API 
				if (success.get("userHasWallet").toString()
						.equalsIgnoreCase("true")) {
					// Wallet data shipped in the reply is saved directly; if it is absent, a
					// separate request fetches it.
					if (success.has("userWalletData")) {
						JSONObject userWalletData = (JSONObject) success
								.get("userWalletData");
						mPreferencesManager.setUserWalletData(userWalletData
								.toString());
					} else {
						CleartripUtils.makeUserWalletDataCall(
								mPreferencesManager, self, null);
					}
				} else {
					mPreferencesManager.setUserWalletData("");
				}
			} else {
				mPreferencesManager.setUserWalletData("");
			}

			// For international searches each document flag is copied from the reply, and any
			// absent key throws; other searches set all ten flags to "false" without reading the
			// reply.
			if (CleartripUtils.isInternational(mPreferencesManager
					.getSearchCriteria())) {

				mPreferencesManager.setIsVisaRequired(success.get(
						"isVisaRequired").toString());
				mPreferencesManager.setIsPassportRequired(success.get(
						"isPassportRequired").toString());
				mPreferencesManager.setIsPassportExpiryDateRequired(success
						.get("isPassportExpiryDateRequired").toString());
				mPreferencesManager.setIsPassportIssuingCountryRequired(success
						.get("isPassportIssuingCountryRequired").toString());
				mPreferencesManager.setIsBirthCountryRequired(success
						.get("isBirthCountryRequired").toString());
				mPreferencesManager
						.setIsResidentIDCardExpiryDateRequired(success
								.get("isResidentIDCardExpiryDateRequired")
								.toString());
				mPreferencesManager
						.setIsResidentIDCardIssueDateRequired(success.get(
								"isResidentIDCardIssueDateRequired").toString());
				mPreferencesManager.setIsPassportIssueDateRequired(success.get(
						"isPassportIssueDateRequired").toString());

				// Iqama changes starts here
				mPreferencesManager
						.setIsResidentIdentityCardIssuingCountryRequired(success
								.get("isResidentIdentityCardIssuingCountryRequired")
								.toString());
				mPreferencesManager
						.setIsResidentIdentityCardNumberRequired(success.get(
								"isResidentIdentityCardNumberRequired")
								.toString());
				// Iqama changes ends here

			} else {

				mPreferencesManager.setIsVisaRequired("false");
				mPreferencesManager
						.setIsPassportRequired("false");
				mPreferencesManager
						.setIsPassportExpiryDateRequired("false");
				mPreferencesManager
						.setIsPassportIssuingCountryRequired("false");
				mPreferencesManager
						.setIsBirthCountryRequired("false");
				mPreferencesManager
						.setIsResidentIDCardExpiryDateRequired("false");
				mPreferencesManager
						.setIsResidentIDCardIssueDateRequired("false");
				mPreferencesManager
						.setIsPassportIssueDateRequired("false");
				mPreferencesManager
						.setIsResidentIdentityCardIssuingCountryRequired("false");
				mPreferencesManager
						.setIsResidentIdentityCardNumberRequired("false");

			}

		} catch (JSONException e) {
			// The raw reply is logged at error level so the malformed payload can be seen
			// alongside the exception.
			Crashlytics.log(Log.ERROR, "res", response);
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Requests insurance details for the itinerary through the "flt_insurance" call, passing the
	 * id under the key "{itinerary_id}".
	 */
	private void makeInsuranceCall(String itinerary_id) {
		asyncHttpClient.addHeader("Accept", "text/json");
		asyncHttpClient.addHeader("content-type", "application/json");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("{itinerary_id}", itinerary_id);

		HashMap<String, String> headers = new HashMap<String, String>();
		asyncHttpClient.get(self, "flt_insurance",
				params, headers, new CleartripHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);

						// The reply is kept as insurance data only if it contains "totalAmt"; any
						// other body, such as an error reply, stores "".
						if (response.contains("totalAmt")) {
							mPreferencesManager
									.setInsuranceDetailsService(response);
						} else {
							mPreferencesManager.setInsuranceDetailsService("");
						}
						// Both outcomes continue the booking flow, so insurance never blocks the
						// itinerary screen.
						checkMealsOrGotoItinerary();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// On failure the flow continues only when not aborted; an aborted request
						// stops here and no screen opens.
						if (!isAbort()) {

							CleartripUtils.handleHttpRequestFailures(error,
									content, self);
							checkMealsOrGotoItinerary();
						}

					}

				});
	}

	/**
	 * Goto flights itinerary.
	 */
	public void gotoFlightsItinerary() {

		Intent itineraryIntent = null;
		
		// The single-page addons property chooses which itinerary activity is launched.
		if (PropertyUtil.isSinglepageAddonsEnabled(self)) {
			itineraryIntent = new Intent(self.getApplicationContext(), FlightSinglePageItineraryActivity.class);	
		} else {
			itineraryIntent = new Intent(self.getApplicationContext(), FlightsItineraryActivity.class);
		}
		
		self.startActivity(itineraryIntent);

	}

	@Override
	public void onFailure(Throwable error, String content) {

		// A network failure records the "nw" event and the itinerary_failed event even when
		// aborted; no screen is opened from here.
		super.onFailure(error, content);
		try {
			HashMap<String, String> eventData = new HashMap<String, String>();
			eventData.put("ec", "nw");
			eventData.put("em", "Service not available");
			self.addEventsToLogs(LocalyticsConstants.ERROR_MESSAGE_SHOWN,
					eventData, false);
		} catch (Exception ex) {
			CleartripUtils.handleException(ex);
		}

		// Added To Add Itinerary Failure Events To Localytics
		CleartripLocalyticsUtils.addFlightFailureEventsToLocalytics(self,
				mPreferencesManager, "itinerary_failed",
				CleartripLocalyticsUtils.ITINERARYSTAUTS.SS1);
		// Store data is cleared here too, matching onSuccess.
		CleartripFlightUtilsJsonV3.clearMealsAndBaggageStoreData(storeData);
		if (!isAbort()) {

			CleartripUtils.handleHttpRequestFailures(error, content, self);

		}
	}

	/**
	 * This method is to check whether MB call is to be made or not, then based
	 * on the required flag we will make the call.
	 */
	public void checkMealsOrGotoItinerary() {
		// Example: with isSsrRequired false and showMealBaggage absent or false, the itinerary
		// screen opens directly.
		try {
			JSONObject success = ItintyresponseJson.getJSONObject("success");
			// Added To Check Response For MB Call.
			if (isSsrRequired
					|| (success.has("showMealBaggage") && success
							.getBoolean("showMealBaggage")))
				CleartripUtils.makeMealBaggageCall(mPreferencesManager, self,
						asyncHttpClient);
			else
				gotoFlightsItinerary();
		} catch (JSONException e) {
			CleartripUtils.handleException(e);
			// A missing "success" block or a non-boolean flag falls back to opening the itinerary
			// rather than stalling the flow.
			gotoFlightsItinerary();
		}
	}
}
