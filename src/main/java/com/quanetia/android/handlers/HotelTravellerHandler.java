/*
 * Handles the add-traveller response in hotel booking. When the shared error check returns a
 * message, the raw body decides between a hotel-not-available notice, which is also logged as a
 * failure event, and a services-not-available notice. With no error, the parsed response goes into
 * the shared HotelStoreData and control moves to payment. checkUserHasWalletCall may first start a
 * wallet-data request whose callbacks open payment themselves, so onSuccess opens payment directly
 * only when that method returns false. sendOtp builds a pay-at-hotel OTP request from the stored
 * itinerary and final traveller.
 */
package com.quanetia.android.handlers;

import android.content.Intent;

import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.hotels.HotelsPaymentActivity;
import com.quanetia.android.activity.hotels.PayAtHotelReservationActivity;
import com.quanetia.android.model.hotels.details.HotelTravellerResponse;
import com.quanetia.android.network.AsyncHttpClientUtils;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HotelStoreData;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class HotelTravellerHandler extends CleartripHttpResponseHandler {

	private NewBaseActivity self;
	private HotelsPreferenceManager prefs;
	/**
	 * Shared store fetched once in the constructor: onSuccess writes the traveller response into
	 * it, while callHotelsPaymentActivity and sendOtp read the itinerary and traveller from it.
	 */
	private HotelStoreData hotelStoreData ;

	public HotelTravellerHandler(final NewBaseActivity activity) {
		super();
		this.self = activity;
		prefs = HotelsPreferenceManager.instance(self);
		hotelStoreData = HotelStoreData.getInstanceFromContext();

	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		if (isAbort()) {
			return;
		}
		
		CleartripUtils.hideProgressDialog(self);
		// An empty string means no error was found; any non-empty message takes the notification
		// branch.
		String error = CleartripUtils.checkErrorMsgInFailure(self, response);
		if( error.length() > 0){
			// Matches the code as a substring of the raw body, so it hits wherever the text
			// appears in the response.
			if(response.contains("HOTEL_NOT_AVAILABLE"))
			{
				CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(self, prefs, "HOTEL_NOT_AVAILABLE", CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_ADD_TRAVELER);
				Intent mIntent = new Intent(self, NotificationActivity.class);
				mIntent.putExtra("notifications", NotificationActivity.Notification.HOTEL_NOT_AVAILABLE);
				CleartripUtils.hideProgressDialog(self);
				self.startActivity(mIntent);

			}
			else {
				Intent mIntent = new Intent(self, NotificationActivity.class);
				mIntent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
				mIntent.putExtra("isHotel", "true");
				self.startActivity(mIntent);
			}
			
		}
		else {
			HotelTravellerResponse htresponse = CleartripSerializer
					.deserialize(response, HotelTravellerResponse.class,
							"HtlTrvellHnadler");
			hotelStoreData.hotelTravellerResponse = htresponse;
			// Returning true means a wallet request is in flight and its callbacks open payment,
			// which stops the payment screen from being started twice.
			if(!checkUserHasWalletCall(response))
				callHotelsPaymentActivity();
		}

	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		if (isAbort()) {
			return;
		}

		// Every non-aborted failure is logged here, whereas onSuccess logs only the
		// hotel-not-available case.
		CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(self, prefs, "itinerary_failed", CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_ADD_TRAVELER);
		CleartripUtils.hideProgressDialog(self);
		if (!CleartripUtils.CheckInternetConnection(self)) {

			Intent mIntent = new Intent(self,
					NotificationActivity.class);
			mIntent.putExtra("notifications",
					NotificationActivity.Notification.NO_INTERNET);
			self.startActivity(mIntent);

		} else {

			Intent mIntent = new Intent(self,
					NotificationActivity.class);
			mIntent.putExtra("notifications",
					NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
			mIntent.putExtra("isHotel", "true");
			self.startActivity(mIntent);

		}

	}
	
	// Returns true when the wallet data request was started; its callbacks then open the payment screen
	private boolean checkUserHasWalletCall(String content) {
		boolean isWalletApiCalled = false;
		final PreferencesManager preferencesManager = PreferencesManager.instance();
		try {
			// The wallet lookup runs only while the stored flag is "false" in any letter case; any
			// other stored value skips it, and the method returns false.
			if(preferencesManager.getUserHasWallet().equalsIgnoreCase("false")) {
				// A body without a top-level "success" object throws JSONException, which is
				// caught, and payment then opens directly.
				JSONObject response_object = new JSONObject(content).getJSONObject("success");
				if(response_object.has("userHasWallet")){
					if (PropertyUtil.isWalletPayment(self)) {
						// The new flag is saved only when wallet payment is enabled, so with it
						// disabled the stored "false" stays and later responses check again.
						preferencesManager.setUserHasWallet(response_object.get("userHasWallet").toString());
						AsyncHttpClientUtils.getCommonAsyncHTTPClient();
						// For example, a userHasWallet of "TRUE" fires the request and returns
						// true, while "false" clears the wallet data and returns false.
						if(response_object.get("userHasWallet").toString().equalsIgnoreCase("true")) {
							isWalletApiCalled = true;
							CleartripAsyncHttpClient	mCleartripAsyncHttpClient = new CleartripAsyncHttpClient();
							HashMap<String, String> requestMap = new HashMap<String, String>();
							// Keys are brace-wrapped placeholders passed along with the
							// "usr_wallet_data" endpoint key.
							requestMap.put("{itinerary_id}",preferencesManager.getItinerary());
							requestMap.put("{user_id}",	preferencesManager.getUserProfileManager().getUserId());
							mCleartripAsyncHttpClient.addHeader("Accept", "text/json");
							mCleartripAsyncHttpClient.get(self, "usr_wallet_data", requestMap, null, new CleartripHttpResponseHandler(){
								@Override
								public void onSuccess(int statusCode, String response) {
									super.onSuccess(statusCode, response);
									// Saves the raw wallet response before moving on, so payment
									// opens with the wallet data already stored.
									preferencesManager.setUserWalletData(response);
									callHotelsPaymentActivity();
								}

								@Override
								public void onFailure(Throwable error, String content) {
									super.onFailure(error, content);
									// A failed wallet lookup still proceeds to payment, so booking
									// is not blocked by it.
									callHotelsPaymentActivity();
								}
							});
							isWalletApiCalled = true;

						}
						else {
							// Clears any earlier wallet data when the response says the user has
							// no wallet.
							preferencesManager.setUserWalletData("");
						}

					}
				}

			}
		} catch (JSONException e) {
			CleartripUtils.handleException(e);

		}
		return isWalletApiCalled;
	}
	
	private void callHotelsPaymentActivity()
	{
		// The pay-at-hotel choice on the stored itinerary picks between the reservation screen and
		// the regular payment screen.
		if(hotelStoreData.hotelItinerary.isPayAtHotelSelected())
		{
			 Intent payAtHotelIntent = new Intent(self, PayAtHotelReservationActivity.class);
			 self.startActivity(payAtHotelIntent);
		}
		else 
		{
			Intent payIntent = new Intent(self, HotelsPaymentActivity.class);
			self.startActivity(payIntent);  	 
		}
	}


	public void sendOtp()
	{
		HashMap<String, String> param_map = new HashMap<String, String>();
		param_map.put("{itinerary_id}",hotelStoreData.hotelItinerary.getItineraryId());
		param_map.put("{is_pah}", String.valueOf(hotelStoreData.hotelItinerary.isPayAtHotelSelected()));
		param_map.put("{mobile_number}",hotelStoreData.hotelFinalTraveller.getMobile());
		// The current time in milliseconds is sent as the request timestamp.
		param_map.put("{time_stamp}",String.valueOf(System.currentTimeMillis()));
		param_map.put("{email}", hotelStoreData.hotelFinalTraveller.getEmail());
		CleartripUtils.sendOtpPayAtHotel(self,param_map);
	}

}
