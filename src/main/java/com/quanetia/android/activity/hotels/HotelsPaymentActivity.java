/*
 * Runs the hotel payment screen. onCreate fills the sector and dates/travellers header from the
 * hotel search criteria and the selected hotel, then setUpPaymentModule hands a
 * PaymentRequestObject (cards, wallets, per-mode convenience fees, net-banking banks) to the
 * CleartripPaymentLayout. When the layout calls makePayment, the PaymentObject is kept in
 * paymentObjectReceived. triggerPrePayment then builds and logs the request parameters and posts
 * them to "htl_payment", and checkSuccessAndSendResponseToWebView shows an error, starts the
 * third-party wallet flow or opens PaymentInterstitial. Retry state lives in the preferences
 * manager, where onResume and the back paths read the retry flag.
 */
package com.quanetia.android.activity.hotels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.common.BookingPolicy;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.model.common.PaymentRequestObject;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletModel;
import com.quanetia.android.model.flights.domestic.Df;
import com.quanetia.android.model.flights.domestic.PaymentTypeDetails;
import com.quanetia.android.model.flights.domestic.Pg;
import com.quanetia.android.model.flights.domestic.TopLevelRateRules;
import com.quanetia.android.model.hotels.HotelPriceEntity;
import com.quanetia.android.model.hotels.details.Bank;
import com.quanetia.android.model.hotels.search.Hotel;
import com.quanetia.android.model.hotels.search.HotelStaticData;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.trips.hotels.HotelBookResponse;
import com.quanetia.android.model.trips.hotels.RedirectionParams;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripLocalyticsUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.HtlPrefCacheManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.NumberUtils;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.StoreData;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.android.utils.date.DateUtils;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;

@HanselInclude
public class HotelsPaymentActivity extends HotelsBaseActivity implements WebViewActivity.OlaMoneyInteface, CleartripPaymentLayout.PaymentCallback {

	//Views
	@Bind(R.id.txtDateTravellers)
	TextView txtDateTravellers;

	/**
	 * Both header fields are injected by the view binder and also assigned again with findViewById
	 * in onCreate.
	 */
	@Bind(R.id.txtSector)
	TextView txtSector;

	/**
	 * Assigned in onCreate. It receives the request object with this activity as callback, and
	 * later the chosen bank and the retry view.
	 */
	CleartripPaymentLayout cleartripPaymentLayout;

	/**
	 * Maps the "{itinerary_id}" placeholder to the current itinerary id and is passed with the
	 * "htl_payment" post in triggerPrePayment.
	 */
	HashMap<String, String> urlParams;

	/**
	 * Hotel fare read from FarePreferenceManager in onCreate. Its total price drives the
	 * percentage convenience fee and the logged booking value, and it is the source of the prices
	 * passed to setInPreferenceMangaer.
	 */
	HotelPriceEntity mPriceEntity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		stopTrace(this, LocalyticsConstants.HTL_PAYMENT.getEventName());

		// Set View
		setContentView(R.layout.activity_flight_payment);

		// Coupon flag, applied code and retry flag are reset on every creation, so onResume of a
		// fresh screen does not show the retry view.
		mPreferencesManager.setIsCouponCodeApplied(false);
		mPriceEntity = FarePreferenceManager.instance().getHotelFareEntity();

		// Initialize Views
		txtSector = (TextView) findViewById(R.id.txtSector);
		txtDateTravellers = (TextView) findViewById(R.id.txtDateTravellers);
		cleartripPaymentLayout = (CleartripPaymentLayout) findViewById(R.id.payment_layout);
		mPreferencesManager.setAppliedCouponCode("");

		mPreferencesManager.setIsPaymentRetry(false);

		// Focus on payment layout
		findViewById(R.id.paymentLayout).requestFocus();
		// Set up action bar
		setUpActionBarHeader("Make payment", "");

		try {
			// Shows the hotel name followed by the city when a city is present, otherwise the
			// search place. Any exception is logged to Crashlytics with the name, city and place
			// and then handled.
			if(getHotelsSearchCriteria().getCity()!=null && hotelStoreData.selectedHotel.getStaticData()!=null){
				txtSector.setText(hotelStoreData.selectedHotel.getStaticData().getNm() + ", " + getHotelsSearchCriteria().getCity());
			}else {
				txtSector.setText(hotelStoreData.selectedHotel.getStaticData().getNm() + ", " + getHotelsSearchCriteria().getPlace());
			}
		}catch (Exception e){
			Crashlytics.log(Log.ERROR,"getNm & getCity & getPlace ",(hotelStoreData.selectedHotel.getStaticData() != null ? hotelStoreData.selectedHotel.getStaticData().getNm() : null) + " & "+getHotelsSearchCriteria().getCity()+" & "+getHotelsSearchCriteria().getPlace());
			CleartripUtils.handleException(e);
		}

		String tmp = DateUtils.humanizeStringWithDate(getHotelsSearchCriteria().getCheckinDate()) + " - " + DateUtils.humanizeStringWithDate(getHotelsSearchCriteria().getCheckoutDate());

		// Example: 2 adults and 1 child give "<checkin> - <checkout> | 3 Travellers". The singular
		// form is used only when the total is exactly 1.
		if (getHotelsSearchCriteria().getAdults()+getHotelsSearchCriteria().getChildren() == 1) {
			tmp = tmp + " | " + (getHotelsSearchCriteria().getAdults() + getHotelsSearchCriteria().getChildren()) + " Traveller";
		} else {
			tmp = tmp + " | " + (getHotelsSearchCriteria().getAdults() + getHotelsSearchCriteria().getChildren()) + " Travellers";
		}
		txtDateTravellers.setText(tmp);

		// Url Params
		urlParams = new HashMap<String, String>();
		// Must be filled before any payment is triggered, because triggerPrePayment posts with
		// urlParams.
		urlParams.put("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());

		//events
		logToLocalytics();

		// Setup Module
		setUpPaymentModule();

		// The selected hotel is recorded as last visited for the search city only when
		// PersonalizationManager has no last-booked hotel for that city. The hotel falls back to
		// the HtlPrefCacheManager copy, and without a hotel or static data nothing is stored.
		try{
			PersonalizationManager pm = PersonalizationManager.getInstance();

			if(pm.getLastBookedHotel(hotelPreferencesManager.getHotelSearchCriteria().getCity())==null){
				Hotel hotel = hotelStoreData.selectedHotel;
				if(hotel == null)
					hotel = HtlPrefCacheManager.instance().getSelectedHotel();

				if( hotel == null)
					return;

				HotelStaticData hsd = hotel.getStaticData();

				if(hsd!=null)
					pm.putLastVisitedHotel(hotelPreferencesManager.getHotelSearchCriteria().getCity(),hsd.getId());
			}
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}

	}

	/**
	 * Also used as the screen tag in the serializer calls below.
	 */
	@Override
	public String getScreenName() {
		return LocalyticsConstants.HOTEL_PAYMENT.getEventName();
	}

	/**
	 * Logs HOTEL_PAYMENT_VIEWED with the hotel search data, plus "pts" ("pah" when pay-at-hotel is
	 * selected, else "pn") and "bvo" from the traveller response total. Failures are handled and
	 * do not stop the screen.
	 */
	private void logToLocalytics(){
		try {
			HashMap<String, Object> data = LogUtils.getHotelData(getHotelsSearchCriteria(), LogUtils.HotelLevel.AFTER_DETAILS);


			if (hotelStoreData.hotelItinerary.isPayAtHotelSelected()) {
				data.put("pts", "pah");
			} else
				data.put("pts", "pn");

			data.put("bvo", hotelStoreData.hotelTravellerResponse.getTot());

			addEventsToLogs(LocalyticsConstants.HOTEL_PAYMENT_VIEWED, data, appRestoryedBySystem);
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Builds the PaymentRequestObject once per creation. Saved cards and wallet data are added
	 * only for a logged-in user, and fees and messages are computed for "C", "NB", "WT" and "TW".
	 * Net-banking banks and third-party wallets come from the itinerary, and the layout is
	 * initialized with this activity as PaymentCallback.
	 */
	void setUpPaymentModule() {

		PaymentRequestObject paymentRequestObject = new PaymentRequestObject();
		paymentRequestObject.setProductType(Product.TRAVEL_HOTELS);
		paymentRequestObject.setCouponUrl("htl_coupon");
		paymentRequestObject.setItineraryId(hotelStoreData.hotelItinerary.getItineraryId());

		if(mUserManager.isUserLoggedIn()){
			paymentRequestObject.setCards(mUserManager.getCards());
			paymentRequestObject.setUserWalletData(mPreferencesManager.getUserWalletData());
		}

		paymentRequestObject.setCountries(commonStoreData.getAllCountries());
		paymentRequestObject.setCountryPreference(mPreferencesManager.getCountryPreference());
		paymentRequestObject.setIsUpdateConvFeeOnCardChangeEnable(false);
		paymentRequestObject.setSellCurrency(mPreferencesManager.getSellCurrency());
		paymentRequestObject.setCurrencyPreference(mPreferencesManager.getCurrencyPreference());
		HashMap<String, String> tripConvFee = new HashMap<String, String>();
		tripConvFee.put("C", getTripConvFee("C"));
		tripConvFee.put("NB", getTripConvFee("NB"));
		tripConvFee.put("WT", getTripConvFee("WT"));
		tripConvFee.put("TW", getTripConvFee("TW"));
		paymentRequestObject.setTripConvFee(tripConvFee);
		paymentRequestObject.setUserLoggedStatus(mPreferencesManager.getUserLoggedStatus());

		HashMap<String, String> tripConvFeeMessage = new HashMap<String, String>();
		tripConvFeeMessage.put("C", getTripConvFeeMessage("C"));
		tripConvFeeMessage.put("NB", getTripConvFeeMessage("NB"));
		tripConvFeeMessage.put("WT", getTripConvFeeMessage("WT"));
		tripConvFeeMessage.put("TW", getTripConvFeeMessage("TW"));
		paymentRequestObject.setTripConvFeeMessage(tripConvFeeMessage);


		// If getNetBankingBanks throws, the exception is handled and null is passed on, the same
		// value it returns when net banking is unavailable.
		LinkedHashMap<String, String> ppb = null;
		try{
			ppb = getNetBankingBanks();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		paymentRequestObject.setNetBankingBanks(ppb);
		paymentRequestObject.setWalletType(getWalletType());
		cleartripPaymentLayout.initialize(paymentRequestObject, this, mPriceEntity);

		// The booking policy text comes from preferences, scoped to the country preference and the
		// hotel product.
		BookingPolicy bookingPolicy = new BookingPolicy();
		bookingPolicy.setBookingPolicy(mPreferencesManager.getHotelBookingPolicy());
		bookingPolicy.setDomain(mPreferencesManager.getCountryPreference());
		bookingPolicy.setProduct(Product.TRAVEL_HOTELS);
		cleartripPaymentLayout.setBookingPolicyData(bookingPolicy);

	}

	/**
	 * Adds hotel-specific entries to the map taken from paymentObject and returns that same map,
	 * logging HOTEL_PAYMENT_CONTINUE on the way. Everything runs inside a try, so a failure part
	 * way still returns the map with the entries added so far.
	 */
	private HashMap<String, String> fillPaymentParams(PaymentObject paymentObject){

		HashMap<String, String> map = paymentObject.getRequestParams();

		try{

			// Only new, not stored, card payments get an empty "ShipAddress2".
			if (paymentObject.getPaymentMode().equalsIgnoreCase("C") && !paymentObject.isStoredCard()) {
				map.put("ShipAddress2", "");
			}

			map.put("product", "HOTEL");

			// A missing special request is sent as an empty string rather than omitted.
			if(hotelStoreData.hotelFinalTraveller.getSplRequest()!=null) {
				map.put("specialRequest", hotelStoreData.hotelFinalTraveller.getSplRequest());
			} else{
				map.put("specialRequest", "");
			}

			// Analytics data only: none of these keys go into the returned map.
			HashMap<String, Object> data = LogUtils.getHotelData(getHotelsSearchCriteria(), LogUtils.HotelLevel.AFTER_DETAILS);
			// Logging
			if(paymentObject.isClearTripWalletChecked()){
				data.put("ctw","y");
				// With the wallet checked, mode "WT" logs a full wallet payment and any other mode
				// a partial one.
				if(paymentObject.getPaymentMode().equalsIgnoreCase("WT")){
					data.put("wallet_payment","full");
				}else{
					data.put("wallet_payment","partial");
				}
			}else{
				data.put("ctw","n");
			}

			// The default "na" is overwritten only for net banking, with the issuing bank name.
			data.put("nbn", "na");

			if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {

				try {
					// Stored cards are labelled from their card type name, and new cards from the
					// "card_type" parameter. Both branches produce the same five labels, and an
					// unmatched type leaves "pt" unset. A failure here is handled, so the payment
					// details below are still recorded.
					if(paymentObject.isStoredCard()){
						if(paymentObject.getStoredCardType().equalsIgnoreCase("MasterCard")) {
							data.put("pt", "mc");
						} else if (paymentObject.getStoredCardType().equalsIgnoreCase("Visa")) {
							data.put("pt", "vc");
						} else if ( paymentObject.getStoredCardType().equalsIgnoreCase("Amex")) {
							data.put("pt", "ax");
						}else  if(paymentObject.getStoredCardType().equalsIgnoreCase("Maestro")){
							data.put("pt", "ms");
						}else if(paymentObject.getStoredCardType().equalsIgnoreCase("Rupay")){
							data.put("pt", "rp");
						}

					}else{
						if (map.get("card_type").equalsIgnoreCase("1")) {
							data.put("pt", "vc");
						} else if (map.get("card_type").equalsIgnoreCase("2")) {
							data.put("pt", "mc");
						} else if (map.get("card_type").equalsIgnoreCase("3")) {
							data.put("pt", "ax");
						}
						else  if(map.get("card_type").equalsIgnoreCase("5")){
							data.put("pt", "ms");
						}
						else if(map.get("card_type").equalsIgnoreCase("8")){
							data.put("pt", "rp");
						}
					}

				}catch (Exception e){
					CleartripUtils.handleException(e);
				}
				// Card mode is also recorded in commonStoreData.paymentDetails, together with the
				// raw "card_type" value.
				commonStoreData.paymentDetails.setPaymentMode("credit_card");
				commonStoreData.paymentDetails.setCardType(map.get("card_type"));

			} else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
				data.put("nbn", paymentObject.getIssuingBank());
				data.put("pt", "nb");

				commonStoreData.paymentDetails.setPaymentMode("netbanking");
				commonStoreData.paymentDetails.setBankName(paymentObject.getIssuingBank());

			} else if(paymentObject.getPaymentMode().equalsIgnoreCase("WT")){
				data.put("pt", "cw");

				commonStoreData.paymentDetails.setPaymentMode("wallet");
			} else if(paymentObject.getPaymentMode().equalsIgnoreCase("TW")){
				// For third-party wallets, the wallet model's value is both the logged "pt" and
				// the stored wallet name.
				data.put("pt", mPreferencesManager.getWalletModel().getValue());

				commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
				commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
			}

			try {

				// "cpna" is "n" when there is no coupon. "bvo" here is the fare entity's total,
				// unlike logToLocalytics, which uses the traveller response total.
				data.put("cpna", (paymentObject.getCouponCode() == null ? "n" : paymentObject.getCouponCode()));
				data.put("cpns", mPriceEntity.getCouponDiscount());

				if (hotelStoreData.hotelItinerary.isPayAtHotelSelected()) {
					data.put("pts", "pah");
				} else
					data.put("pts", "pn");

				data.put("bvo", mPriceEntity.getTotalPrice());


			}catch (Exception e){
				CleartripUtils.handleException(e);
			}

			// "hotelType" "360" is logged only when the VTS image property is on and the hotel's
			// static data has vts "Y".
			if (PropertyUtil.isHotelVtsImagesEnabled(self) && hotelStoreData.selectedHotel != null && hotelStoreData.selectedHotel.getStaticData() != null
					&& "Y".equalsIgnoreCase(hotelStoreData.selectedHotel.getStaticData().getVts())) {
				data.put("hotelType", "360");
			}

			addEventsToLogs(LocalyticsConstants.HOTEL_PAYMENT_CONTINUE, data, appRestoryedBySystem);

		}catch (Exception e){
			CleartripUtils.handleException(e);
		}

		return map;
	}

	/**
	 * The home button shares the back-press flow. super still runs afterwards and its result is
	 * returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			checkPaymentRetryAndFinish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		checkPaymentRetryAndFinish();
	}

	/**
	 * The payment layout's cross button behaves exactly like back.
	 */
	@Override
	public void onCrossButtonClick() {
		onBackPressed();
	}

	/**
	 * During a payment retry, leaving asks for confirmation: OK calls goToHomeActivity(true) and
	 * Cancel only closes the dialog. Without a retry, a recorded price change also goes home, and
	 * otherwise the activity just finishes.
	 */
	private void checkPaymentRetryAndFinish() {
		if (mPreferencesManager.getIsPaymentRetry()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			builder.setTitle(getString(R.string.discard_itinerary_));
			builder.setMessage(getString(R.string.you_will_have_to_start_over_are_you_sure_)).setCancelable(false)
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					goToHomeActivity(true);
				}
			}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();

		} else {
			if(mPreferencesManager.getPriceChangeHappened()){
				goToHomeActivity(true);
			}else {
				finish();
			}
		}
	}

	/**
	 * Restores the itinerary from hotelPreferencesManager when it or its id is missing in memory.
	 * The result is true only if hotelStoreData and its traveller response are both non-null, and
	 * the itinerary restore does not affect it.
	 */
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent(){
		try{
			if(hotelStoreData != null)
				if(hotelStoreData.hotelItinerary == null || hotelStoreData.hotelItinerary.getItineraryId() == null)
					hotelStoreData.hotelItinerary = hotelPreferencesManager.getItineraryResponse();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return !(hotelStoreData == null || hotelStoreData.hotelTravellerResponse == null);
	}

	@Override
	protected void onDestroy() {
		// Clears the coupon-applied flag so it does not outlive this screen.
		mPreferencesManager.setIsCouponCodeApplied(false);
		super.onDestroy();
	}

	//handling failure
	private void checkSuccessAndSendResponseToWebView(String json,String paymentType) {

		// A non-blank error text means failure. The error is shown for 2000 ms and
		// ERROR_MESSAGE_SHOWN is logged with ec "nw". A hotel failure event is also recorded when
		// the body mentions HOTEL_NOT_AVAILABLE.
		String error = CleartripUtils.checkErrorMsgInFailure(self, json);
		if (error.trim().length() > 0) {
			if(json.contains("HOTEL_NOT_AVAILABLE"))
				CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(self,  hotelPreferencesManager,"HOTEL_NOT_AVAILABLE", CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_PRE_PAYMENT);
			CleartripUtils.errorAnimation(self, error, 2000);
			//Logging for failure
			try{
				HashMap<String,Object> params   = new HashMap<String, Object>();
				params.put("ec","nw");
				params.put("em",error);
				addEventsToLogs(LocalyticsConstants.ERROR_MESSAGE_SHOWN,params,false);
			}catch (Exception e){
				CleartripUtils.handleException(e);
			}
		} else {
			// On success the trip id is stored first. A "TW" response containing "success" goes to
			// the third-party wallet call, and every other response goes to PaymentInterstitial.
			CleartripUtils.setTripId(json, mPreferencesManager);
			if(json.contains("success") && paymentType.equalsIgnoreCase("TW")){
				ThirdPartyWalletUtils.thirdPartyWalletPayCall(self,json,mPreferencesManager, Product.TRAVEL_HOTELS);
			}else {
				Intent intent = new Intent(this, PaymentInterstitial.class);
				// Responses containing "book" are rewritten before re-serializing: the form action
				// becomes the "htl_book" URL for this itinerary and the redirection parameters are
				// replaced with a new RedirectionParams.
				if(json.contains("book")) {
					HotelBookResponse hotelBookResponse = CleartripSerializer.deserialize(json, HotelBookResponse.class, getScreenName());
					String url = CleartripUtils.buildUrl("htl_book", self).replace("{itinerary_id}", hotelStoreData.hotelItinerary.getItineraryId());
					hotelBookResponse.getSuccess().setFormAction(url);
					hotelBookResponse.getSuccess().setRedirectionParams(new RedirectionParams());
					json = CleartripSerializer.serialize(hotelBookResponse, new TypeToken<HotelBookResponse>() {
					}.getType(), "checkSuccessAndSendResponseToWebView", getScreenName());
				}
				intent.putExtra("PaymentParams", json);
				intent.putExtra("product",Product.TRAVEL_HOTELS);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The shared wallet handler sees every result before the request codes handled here.
		CleartripUtils.CommonPayMentHandlerForWallets(requestCode,resultCode,data,self, Product.TRAVEL_HOTELS);
		if (data != null) {
			HashMap<String, Object> logParams = new HashMap<String, Object>();
			if (requestCode == NETBANK_PICK) {
				String bank_name = (String) data.getExtras()
					.get("bank_name");
				String bank_id = (String) data.getExtras().get("bank_id");
				cleartripPaymentLayout.setIssuingBank(bank_name, bank_id);
			}else if(requestCode == 100){
				String status = data.getStringExtra("status");
				if(status!=null && status.equalsIgnoreCase("success")) {
					String json = CleartripSerializer.serialize(ThirdPartyWalletUtils.getPaymentResponseModel(data),PaymentResponseModel.class,"onActivityResult",getScreenName());
					Intent intent = new Intent(this, PaymentInterstitial.class);
					intent.putExtra("PaymentParams", json);
					intent.putExtra("product",Product.TRAVEL_HOTELS);
					startActivity(intent);
					logParams.put("txn_ref", data.getStringExtra("paymentTxnRef"));
					logParams.put("statuscode", data.getStringExtra("responseCode"));
					logParams.put("product_type","hotels");
				}else{
					logParams.put("payment_retry","true");
					cleartripPaymentLayout.setPaymentRetryView();
					CleartripUtils.showPaymentRetryDialog(self,true);
				}
				try{
				    logParams.put("statusmessage",status);
					addEventsToLogs(LocalyticsConstants.HDFC_RESPONSE_RECEIVED, logParams, appRestoryedBySystem);
				}catch (Exception e){
                 CleartripUtils.handleException(e);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume in retry mode resets commonStoreData.paymentDetails. The retry view and
		// dialog appear only if StoreData says the dialog is not already displayed, and a "TW"
		// attempt uses the stored third-party wallet error message. If reading the last
		// PaymentObject throws, for example before any was received, the generic dialog is shown.
		if (mPreferencesManager.getIsPaymentRetry()) {
			commonStoreData.paymentDetails = new PaymentDetails();
			if(!StoreData.getInstance().isPaymentRetryDialogDisplayed){
				cleartripPaymentLayout.setPaymentRetryView();
				try{
					if(paymentObjectReceived.getPaymentMode().equalsIgnoreCase("TW"))
						CleartripUtils.showPaymentRetryDialog(self,mPreferencesManager.getThirdPartyWalletErrorMessage(),true);
					else
						CleartripUtils.showPaymentRetryDialog(self,true);
				}catch (Exception e){
					CleartripUtils.showPaymentRetryDialog(self,true);
					CleartripUtils.handleException(e);
				}
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Hides the progress dialog shown by triggerPrePayment so it does not stay visible after
		// returning from another activity.
		CleartripUtils.hideProgressDialog(self);
	}

	/**
	 * Third-party wallet list offered to the layout, read directly from the current itinerary.
	 */
	public ArrayList<WalletModel> getWalletType(){
		return hotelStoreData.hotelItinerary.getThirdPartyWallets();
	}

	/**
	 * Maps each itinerary bank name to its id as text, keeping itinerary order; a repeated name
	 * keeps the last id. Returns null when there are no banks or net banking is not enabled for
	 * the current country preference, including when the country has no entry.
	 */
	public LinkedHashMap<String, String> getNetBankingBanks() throws JSONException {
		ArrayList<Bank> banks = hotelStoreData.hotelItinerary.getNetBankingBanks();
		LinkedHashMap<String, String> pairbanks = null;

		if (banks.size() > 0 && PropertyUtil.isNetbankingEnabled(self).containsKey(PreferencesManager.instance().getCountryPreference()) && PropertyUtil.isNetbankingEnabled(self).get(PreferencesManager.instance().getCountryPreference())) {
			pairbanks = new LinkedHashMap<String, String>();
			for (int i = 0; i < banks.size(); i++) {
				pairbanks.put(banks.get(i).getName(), String.valueOf(banks.get(i).getId()));
			}
		}

		return pairbanks;
	}

	/**
	 * Last PaymentObject from the layout, read by triggerPrePayment and onResume; it stays null
	 * until makePayment has run.
	 */
	PaymentObject paymentObjectReceived;

	@Override
	public void makePayment(final PaymentObject paymentObject) {

		// Both confirmation traces start before the request is prepared.
		startTrace(LocalyticsConstants.HTL_CONFIRMATION.getEventName());
		startTrace(LocalyticsConstants.HTL_CONFIRMATION_FAILED.getEventName());


		this.paymentObjectReceived = paymentObject;

		triggerPrePayment();
	}

	public void triggerPrePayment() {

		CleartripUtils.showProgressDialogWithoutCancel(self, getString(R.string.initiating_payment_));

		// fillPaymentParams runs first and also logs the continue event.
		final HashMap<String, String> map = fillPaymentParams(paymentObjectReceived);
		final String couponCode  = paymentObjectReceived.getCouponCode();
		final String paymentMode = paymentObjectReceived.getPaymentMode();

		// A blank coupon code removes any "coupon" entry so none is sent.
		if(!TextUtils.isEmpty(couponCode)){
			map.put("coupon",couponCode);
		}else{
			map.remove("coupon");
		}

		// The retry flag is cleared before each attempt, and the net-banking flag records whether
		// this attempt uses "NB".
		mPreferencesManager.setIsPaymentRetry(false);

		if(paymentMode.equalsIgnoreCase("NB")){
			mPreferencesManager.setIsPaymentNetbanking(true);
		}else{
			mPreferencesManager.setIsPaymentNetbanking(false);
		}

		// If store card false
		boolean saveCard ;
		// saveCard is true only for the exact string "true". A missing value or any other value,
		// including "TRUE", gives false.
		if(map.get("store_card")!=null){
			if(map.get("store_card").equals("true")){
				saveCard = true;
			}else {
				saveCard = false;
			}
		}else{
			saveCard = false;
		}

		// Stores the coupon and save-card state. The prices are passed as text, but
		// setInPreferenceMangaer does not store them.
		setInPreferenceMangaer(String.valueOf(mPriceEntity.getTotalPrice()), String.valueOf(mPriceEntity.getBasePrice()),paymentObjectReceived.isCouponSuccess(),paymentObjectReceived.getCouponAppliedAmount(),saveCard);

		LogUtils.triggerStartCheckoutEvent("travel","hotels");

		// Posts to "htl_payment" with urlParams supplying the itinerary id. Success hides the
		// progress dialog and routes the body using the payment mode captured above.
		mHotelAsyncHttpClient.post(this, "htl_payment", urlParams, map, new CleartripHttpResponseHandler(){


			@Override
			public void onSuccess(String content) {
				CleartripUtils.hideProgressDialog(HotelsPaymentActivity.this);
				checkSuccessAndSendResponseToWebView(content,paymentMode);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				CleartripLocalyticsUtils.addHotelFailureEventsToLocalytics(self,  hotelPreferencesManager,"itinerary_failed", CleartripLocalyticsUtils.ITINERARYSTAUTS.HOTELS_PRE_PAYMENT);
				CleartripUtils.hideProgressDialog(self);

				// The services-unavailable screen opens only when checkGlobalInternetConnection
				// returns true. Otherwise only the failure event is logged and the progress dialog
				// hidden.
				if (checkGlobalInternetConnection()) {
					Intent intent = new Intent(self, NotificationActivity.class);

					intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
					intent.putExtra("isHotel", "true");
					self.startActivity(intent);
				}
			}

		});

	}

	@Override
	public void setInPreferenceMangaer(String totalPrice, String basePrice, boolean couponSucc, String couponVal,boolean saveCard) {
		// The coupon amount is written only on success, so a failed coupon leaves any earlier
		// amount in preferences.
		mPreferencesManager.setIsCouponCodeApplied(couponSucc);
		mPreferencesManager.setIsSaveCardChecked(saveCard);

		if(couponSucc)
			mPreferencesManager.setCouponApliedAmount(couponVal);
	}

	/**
	 * Only logs the message; nothing else reacts to it here.
	 */
	@Override
	public void onPaymentDone(String message) {
		Logger.log("ola interface","hotels =>"+message);
	}

	/**
	 * Returns the convenience fee text for a mode ("C", "NB", "WT" or "TW") from the itinerary's
	 * top-level rate rules. It is "0" when the mode is null or unknown, the rules are missing or
	 * the fee property is off. It is also "0" when the mode's entry or its df is null, or the
	 * computed value is blank. If anything throws, the mode is logged and the current value is
	 * returned.
	 */
	public String getTripConvFee(String paymentType){

		String convFee = "0";

		try {

			TopLevelRateRules topLevelRateRules = CleartripSerializer.deserialize(hotelPreferencesManager.getItineraryResponse().getTopLevelRateRule(),TopLevelRateRules.class,"");

			if(paymentType!=null && topLevelRateRules!=null && PropertyUtil.isHotelConvenienceFeeEnabled(self)){

				if(paymentType.equalsIgnoreCase("C") && topLevelRateRules.getCc()!=null && topLevelRateRules.getCc().getDf()!=null){
					convFee=getConvFeeFromDf(topLevelRateRules.getCc());
				}else if(paymentType.equalsIgnoreCase("NB") && topLevelRateRules.getNb()!=null && topLevelRateRules.getNb().getDf()!=null){
					convFee=getConvFeeFromDf(topLevelRateRules.getNb());
				}else if(paymentType.equalsIgnoreCase("WT") && topLevelRateRules.getWt() != null && topLevelRateRules.getWt().getDf()!=null){
					convFee=getConvFeeFromDf(topLevelRateRules.getWt());
				}else if(paymentType.equalsIgnoreCase("TW") && topLevelRateRules.getTw() != null && topLevelRateRules.getTw().getDf()!=null){
					convFee=getConvFeeFromDf(topLevelRateRules.getTw());
				}

			}

			if(convFee ==null || TextUtils.isEmpty(convFee.trim()))
				convFee = "0" ;

		}catch (Exception exception) {
			Crashlytics.log(Log.ERROR, "pay", paymentType);
			CleartripUtils.handleException(exception);
		}
		return convFee;
	}



	/**
	 * A non-zero flat fee f wins; otherwise p is a percentage of the total price, capped by l when
	 * l is set. Example: f empty, p "2" and total 5000 give "100.0"; with l "80", 100 exceeds 80
	 * so "80" is returned. A pg with neither f nor p gives "0".
	 */
	private String getConvFeeFromDf(PaymentTypeDetails paymentDetail) {
		Df df = paymentDetail.getDf();
		String convFee = "0";

		if (df != null) {

			try{

				if(df.getPg()!=null){

					Pg pg = df.getPg();

					if (!TextUtils.isEmpty(pg.getF()) && NumberUtils.getDoubleValueFromString(pg.getF())!=0){
						convFee = pg.getF();
					}else if(!TextUtils.isEmpty(pg.getP())){

						if(!TextUtils.isEmpty(paymentDetail.getL()) && NumberUtils.getDoubleValueFromString(pg.getP()) * mPriceEntity.getTotalPrice()/100 > NumberUtils.getDoubleValueFromString(paymentDetail.getL())){
							convFee = String.valueOf(paymentDetail.getL());
						}else{
							convFee = String.valueOf(NumberUtils.getDoubleValueFromString(pg.getP()) * mPriceEntity.getTotalPrice() / 100);
						}

					}
				}
			}catch (Exception e){
				Crashlytics.log(Log.ERROR,"pay",df.toString());
				CleartripUtils.handleException(e);
			}
		}

		return convFee;

	}

	/**
	 * Returns the rate rules message with "<CONV_FEE>" replaced by the mode's fee formatted with
	 * the currency symbol. It deserializes the rules again and calls getTripConvFee for the fee.
	 * On any exception the message read so far, possibly empty, is returned after logging.
	 */
	public String getTripConvFeeMessage(String paymentMode) {

		String message = "";
		TopLevelRateRules topLevelRateRules = null;

		try{

			topLevelRateRules = CleartripSerializer.deserialize(hotelPreferencesManager.getItineraryResponse().getTopLevelRateRule(),TopLevelRateRules.class,"");
			message = topLevelRateRules.getMessage();

			if(!TextUtils.isEmpty(message) && message.contains("<CONV_FEE>"))
				message = message.replace("<CONV_FEE>", CleartripUtils.getFareWithCurrencySymbol(self, getTripConvFee(paymentMode)));

		}catch (Exception exception){

			if(topLevelRateRules!=null)
				Crashlytics.log(Log.ERROR, "pay", topLevelRateRules.getMessage());

			CleartripUtils.handleException(exception);

		}

		return message;
	}
}
