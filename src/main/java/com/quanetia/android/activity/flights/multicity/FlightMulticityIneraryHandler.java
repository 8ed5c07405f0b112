/*
 * Handles the HTTP response to a multi-city itinerary request and moves the user on to the
 * itinerary screen on success. The constructor clears the part-pay flag and fires an add-to-cart
 * event, so both happen as soon as the handler is created, before any response arrives. onSuccess
 * parses the JSON and stores any price or schedule change notes from success.failure. When
 * success.itineraryId exists, it saves the itinerary details through setItineraryId and starts
 * FlightMultiCityItineraryActivity. onFailure hides the progress dialog and reports the error
 * unless the request was aborted. Every method except the constructor first runs a registered
 * Hansel patch instead of its own body.
 */
package com.quanetia.android.activity.flights.multicity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import org.json.JSONObject;

@HanselInclude
public class FlightMulticityIneraryHandler extends CleartripHttpResponseHandler {

	/**
	 * Used both as the owner of the progress dialog and to start the next screen, so it must still
	 * be a live Activity when the response arrives.
	 */
	private Activity context;
	private PreferencesManager mPreferencesManager;

	public FlightMulticityIneraryHandler(Activity context, PreferencesManager prefMan) {
		FlightPrefManager.getInstance().setFlightPartPayEnabled(false);
		this.context = context;
		this.mPreferencesManager = prefMan;

		LogUtils.triggerAddToCartEvent("travel", "flights");
	}
	
	@Override
	public void onSuccess(int statusCode, String responseString) {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityIneraryHandler.class, "onSuccess", new Class[]{Integer.TYPE, String.class});
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{Integer.valueOf(statusCode), responseString}).toPatchJoinPoint());
		} else {
			super.onSuccess(responseString);
			CleartripUtils.hideProgressDialog(context);
			// Flight dynamic pricing
			mPreferencesManager.setPriceChangeHappened(false);

			// For a null or empty response nothing further happens: no navigation and no toast.
			if (!TextUtils.isEmpty(responseString)) {
				try {
					JSONObject itineraryResp = new JSONObject(responseString);
					// Without a "success" key the method ends without any message to the user.
					if (itineraryResp.has("success")) {
						JSONObject successobj = itineraryResp.getJSONObject("success");
						// Price and schedule changes
						if (successobj.has("failure")) {
							JSONObject failureObj = successobj.getJSONObject("failure");
							if (failureObj.has("pr")) {
								String priceChangeStr = failureObj.getString("pr");
								if (priceChangeStr != null) {
									mPreferencesManager.setPriceChangeHappened(true);
									mPreferencesManager.setPriceChangeString(priceChangeStr);
								}
							}
							if (failureObj.has("sc")) {
								String scheduleChangeStr = failureObj.getString("sc");
								if (scheduleChangeStr != null) {
									mPreferencesManager.setScheduleChangeHappened(true);
									mPreferencesManager.setScheduleChangeString(scheduleChangeStr);
									// A newly reported schedule change has to be accepted again,
									// so the accepted flag is cleared.
									mPreferencesManager.setScheduleChangeAccepted(false);
								}
							}
						}
						if (successobj.has("itineraryId")) {
							mPreferencesManager.setItinerary(successobj.get("itineraryId").toString());
							// Stores the itinerary id again, along with the payment and document
							// flags.
							setItineraryId(successobj);

							Intent objIntent = new Intent(context.getApplicationContext(), FlightMultiCityItineraryActivity.class);
							context.startActivity(objIntent);
							mPreferencesManager.setItineraryResponse(responseString);
							FlightPrefManager.getInstance().setFlightsItineraryResponse(responseString);
						} else {
							// Shown when "success" exists but carries no itineraryId.
							Toast.makeText(context, "Selected flight not available", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					// A parse error here ends processing with no toast and no navigation.
					CleartripUtils.handleException(e);
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityIneraryHandler.class, "onFailure", Throwable.class, String.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{error, content}).toPatchJoinPoint());
		} else {
			super.onFailure(error, content);
			CleartripUtils.hideProgressDialog(context);
			// An aborted request hides the dialog but shows no error.
			if (!isAbort()) {
				CleartripUtils.handleHttpRequestFailures(error, content, context);
			}
		}
	}

	private void setItineraryId(JSONObject successobj) {
		Patch patch = HanselCrashReporter.getPatch(FlightMulticityIneraryHandler.class, "setItineraryId", JSONObject.class);
		if(patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{successobj}).toPatchJoinPoint());
		} else {
			try {
				// get throws JSONException for a missing key, and the catch below then skips every
				// later store, including the wallet and passport flags.
				mPreferencesManager.setItinerary(successobj.get("itineraryId").toString());
				mPreferencesManager.setNetBankingBanks(successobj.getJSONArray("netBankingBanks").toString());
				mPreferencesManager.setIsDobRequired(successobj.get("isDobRequired").toString());
				mPreferencesManager.setInsuranceDetails(successobj.get("insuranceDetails").toString());
				mPreferencesManager.setIsNationalityRequired(successobj.get("isNationalityRequired").toString());
				// Wallet data is kept only when the key is present and wallet payment is enabled
				// for this context; otherwise it is reset to an empty string.
				if (successobj.has("userHasWallet") && PropertyUtil.isWalletPayment(context)) {// this condition ensures that the request doesn't breaks if
					// the response doesn't contain user has wallet or not.
					mPreferencesManager.setUserHasWallet(successobj.get("userHasWallet").toString());
					if (successobj.get("userHasWallet").toString().equalsIgnoreCase("true")) {
						if (successobj.has("userWalletData")) {
							JSONObject userWalletDataObj = (JSONObject) successobj.get("userWalletData");
							mPreferencesManager.setUserWalletData(userWalletDataObj.toString());
						} else {
							// When the user has a wallet but the response omits its data, a
							// separate call fetches it.
							CleartripUtils.makeUserWalletDataCall(mPreferencesManager, context, null);
						}
					} else {
						mPreferencesManager.setUserWalletData("");
					}
				} else {
					mPreferencesManager.setUserWalletData("");
				}

				// Passport related additions
				FlightPrefManager prefManager = FlightPrefManager.getInstance();
				// Reads the multi-city criteria from FlightPrefManager, not the SearchCriteria
				// held by PreferencesManager.
				MulticitySearchcriteria searchCriteria = prefManager.getSearchCriteria();
				if (searchCriteria.isInternational()) {
					mPreferencesManager.setIsVisaRequired(successobj.get("isVisaRequired").toString());

					mPreferencesManager.setIsPassportRequired(successobj.get("isPassportRequired").toString());
					mPreferencesManager.setIsPassportExpiryDateRequired(successobj.get("isPassportExpiryDateRequired").toString());
					mPreferencesManager.setIsPassportIssuingCountryRequired(successobj.get("isPassportIssuingCountryRequired").toString());
					mPreferencesManager.setIsBirthCountryRequired(successobj.get("isBirthCountryRequired").toString());

					mPreferencesManager.setIsResidentIDCardExpiryDateRequired(successobj.get("isResidentIDCardExpiryDateRequired").toString());
					mPreferencesManager.setIsResidentIDCardIssueDateRequired(successobj.get("isResidentIDCardIssueDateRequired").toString());

					mPreferencesManager.setIsPassportIssueDateRequired(successobj.get("isPassportIssueDateRequired").toString());
					mPreferencesManager.setIsResidentIdentityCardIssuingCountryRequired(successobj.get("isResidentIdentityCardIssuingCountryRequired").toString());
					mPreferencesManager.setIsResidentIdentityCardNumberRequired(successobj.get("isResidentIdentityCardNumberRequired").toString());
				} else {
					// Domestic trips set every document flag to the string "false", so none keeps
					// a value from an earlier international itinerary.
					mPreferencesManager.setIsVisaRequired("false");

					mPreferencesManager.setIsPassportRequired("false");
					mPreferencesManager.setIsPassportExpiryDateRequired("false");
					mPreferencesManager.setIsPassportIssuingCountryRequired("false");
					mPreferencesManager.setIsBirthCountryRequired("false");

					mPreferencesManager.setIsResidentIDCardExpiryDateRequired("false");
					mPreferencesManager.setIsResidentIDCardIssueDateRequired("false");

					mPreferencesManager.setIsPassportIssueDateRequired("false");
					mPreferencesManager.setIsResidentIdentityCardIssuingCountryRequired("false");
					mPreferencesManager.setIsResidentIdentityCardNumberRequired("false");
				}

			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

}
