package com.quanetia.android.activity.flights.domestic;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.common.Product;
import com.quanetia.android.customview.CleartripPaymentLayout;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.model.flights.FlightPriceEntity;
import com.quanetia.android.model.flights.domestic.Traveller;
import com.quanetia.android.model.payment.PaymentObject;
import com.quanetia.android.model.users.People;
import com.quanetia.android.utils.CleartripFlightUtils;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.SearchCriteria;
import com.quanetia.android.utils.ThirdPartyWalletUtils;
import com.quanetia.android.utils.analytics.clevertapair.CleverTap_AirBookEvents;
import com.crashlytics.android.Crashlytics;

import io.hansel.pebbletracesdk.annotations.HanselInclude;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener, TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,CleartripPaymentLayout.PaymentCallback {


	private PaymentObject paymentObjectReceived;
	@Bind(R.id.itinerary_legs)
	LinearLayout itineraryLayout;
	private Spinner spinner;
	@Bind(R.id.itryFname)
	EditText itryFname;
	@Bind(R.id.itryLname)
	EditText itryLname;
	@Bind(R.id.itryPhoneNum)
	EditText itryPhoneNum;
	private SearchCriteria sc;
	private String priTitle = "", priFname = "", priLname = "", priPhoneNum = "";

	private View view;
	private boolean isExpressWay = false;
	private boolean isInsuranceSelected;
	private int numberOfDays = 0;
	private FlightPriceEntity mPriceEntity;
	/**
	 * Writes into the map returned by getRequestParams() and returns that same map. It also resets
	 * storeData to one adult, fills commonStoreData.paymentDetails and logs two expressway events.
	 */
	private HashMap<String, String> fillExpressPaymentParams(PaymentObject paymentObject){
		HashMap<String, String> paymentParams = paymentObject.getRequestParams();

		// With prefill or expressway, the cached pri* values are used. Otherwise the title spinner
		// and the three form fields are read.
		if(mUserManager.isPrefillTravellerInfoEnabled() || isExpressWay) {
			paymentParams.put("AdultTitle1", priTitle);
			paymentParams.put("AdultFname1", priFname);
			paymentParams.put("AdultLname1", priLname);
			paymentParams.put("contact1", priPhoneNum);
			paymentParams.put("AdultId1", CleartripUtils.SendUserIdParametertsCtEmp(priFname, priLname, mUserManager));
		}else {
			paymentParams.put("AdultTitle1", spinner.getSelectedItem().toString());
			paymentParams.put("AdultFname1", itryFname.getText().toString());
			paymentParams.put("AdultLname1", itryLname.getText().toString());
			paymentParams.put("contact1", itryPhoneNum.getText().toString());
			paymentParams.put("AdultId1", CleartripUtils.SendUserIdParametertsCtEmp(itryFname.getText().toString(), itryLname.getText().toString(), mUserManager));
		}

		// Built from the params written above, so the stored traveller matches what is posted.
		Traveller traveller = new Traveller(paymentParams.get("AdultFname1"), paymentParams.get("AdultLname1"), paymentParams.get("AdultTitle1"), "", "Adult", "1");
		// All three lists are cleared, so after this call storeData holds exactly one adult and no
		// children or infants.
		storeData.adultTravellersList.clear();
		storeData.childTravellersList.clear();
		storeData.infantTravellersList.clear();
		storeData.adultTravellersList.add(traveller);
		paymentParams.put("contactType1", "mobile");
		paymentParams.put("username", mUserManager.getUserName());
		paymentParams.put("isSinglePageBooking", "Y");
		paymentParams.put("payment_mode", paymentObject.getPaymentMode());
		paymentParams.put("responseType", "json");
		paymentParams.put("mobileApp", "true");

		// expressway pay wallet event
        HashMap<String, String> event_pay_wallet = new HashMap<String, String>();
        event_pay_wallet.put("class", sc.getTravellClass());

        if (sc.isRoundTrip()) {
            event_pay_wallet.put("search_type", "rt");
        } else {
            event_pay_wallet.put("search_type", "ow");
        }

        if (sc.isInternational()) {
            event_pay_wallet.put("journey_type", "intl");
        } else {
            event_pay_wallet.put("journey_type", "dom");
        }

		if(paymentObject.isClearTripWalletChecked()) {
			paymentParams.put("ct_user_wallet_enabled", "true");
            if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")){
            	 event_pay_wallet.put("wallet_payment", "full");
            }else{
            	 event_pay_wallet.put("wallet_payment", "partial");
            }
            // Logged before the block below, because that block swaps wallet_payment for
            // wallet_used.
            addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_PAY_WALLET, event_pay_wallet,appRestoryedBySystem);
		} else {
			paymentParams.put("ct_user_wallet_enabled", "false");
		}

		// wallet_payment exists only when the wallet was checked. It becomes wallet_used "yes", or
		// "no" otherwise, for the click event and paymentDetails.
		if (event_pay_wallet.containsKey("wallet_payment")) {
			event_pay_wallet.remove("wallet_payment");
	    	 event_pay_wallet.put("wallet_used","yes");
	    	 commonStoreData.paymentDetails.setIsWalletUsed("yes");
	    } else {
	   	 event_pay_wallet.put("wallet_used","no");
	   	 commonStoreData.paymentDetails.setIsWalletUsed("no");
	    }

        // expressway payment clicked event
        if (paymentObject.getPaymentMode().equalsIgnoreCase("C")) {
            if (paymentObject.isStoredCard()) {
                // A stored card records the user_card_id here, not a brand name.
                event_pay_wallet.put("card_type", paymentParams.get("user_card_id"));
            } else {
                // A non-stored card needs a card_type entry. Codes other than 1, 2, 3 and 5 leave
                // card_type unset, so setCardType below receives null.
                if(paymentParams.get("card_type").equalsIgnoreCase("1")){
                    event_pay_wallet.put("card_type","Visa");
                }else if(paymentParams.get("card_type").equalsIgnoreCase("2")){
                    event_pay_wallet.put("card_type","Master");
                }else if(paymentParams.get("card_type").equalsIgnoreCase("3")) {
                    event_pay_wallet.put("card_type","Amex");
                }else if(paymentParams.get("card_type").equalsIgnoreCase("5")){
                    event_pay_wallet.put("card_type","Maestro");
                }
            }
            event_pay_wallet.put("payment_mode", "credit_card");
            commonStoreData.paymentDetails.setPaymentMode("credit_card");
            commonStoreData.paymentDetails.setCardType(event_pay_wallet.get("card_type"));
        } else if (paymentObject.getPaymentMode().equalsIgnoreCase("NB")) {
            event_pay_wallet.put("bank_name", paymentParams.get("issuing_bank"));
            event_pay_wallet.put("payment_mode", "netbanking");
            commonStoreData.paymentDetails.setPaymentMode("netbanking");
            commonStoreData.paymentDetails.setBankName(paymentParams.get("issuing_bank"));
        } else if (paymentObject.getPaymentMode().equalsIgnoreCase("WT")) {
            event_pay_wallet.put("payment_mode", "wallet");
            commonStoreData.paymentDetails.setPaymentMode("wallet");
        }else if (paymentObject.getPaymentMode().equalsIgnoreCase("TW")) {
            event_pay_wallet.put("payment_mode", "third_party_wallet");
            event_pay_wallet.put("wallet_sub_type", mPreferencesManager.getWalletModel().getValue());
            commonStoreData.paymentDetails.setPaymentMode("third_party_wallet");
            commonStoreData.paymentDetails.setThirdPartyWallet(mPreferencesManager.getWalletModel().getValue());
        }
        addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_PAY_CLICKED, event_pay_wallet,appRestoryedBySystem);

		return paymentParams;
	}

	/*
	 * Returns the logged-in user's id when the first name matches the user, otherwise the id of the
	 * matching saved traveller, or an empty string when none matches.
	 */
	private String SendUserIdParameterts(String fname, String lname){
		String userId = "";
		List<People> travellers = mUserManager.getUser().getPeople();
		String userfname = mUserManager.getUser().getPersonal_data().getFirst_name().trim();
		String userlname= mUserManager.getUser().getPersonal_data().getFirst_name().trim();
		if(fname.equalsIgnoreCase(userfname)&& userfname.equalsIgnoreCase(userlname)){
			userId = mUserManager.getUserId();
		}else{
			for (int i = 0; i < travellers.size(); i++) {
				if(fname.equalsIgnoreCase(travellers.get(i).getPersonal_data().getFirst_name()) && lname.equalsIgnoreCase(travellers.get(i).getPersonal_data().getLast_name())){
					userId = travellers.get(i).getPersonal_data().getPerson_id();
					break;
				}

			}

		}
		return userId;
	}

	/**
	 * Starts the confirmation traces and triggers the pre-payment request
	 * for the selected payment option.
	 */
	public void sendPaymentRequest(PaymentObject paymentObjectReceived) {
		// All three confirmation traces start before any request, whichever outcome follows.
		startTrace(LocalyticsConstants.FLT_CONFIRMATION.getEventName());
		startTrace(LocalyticsConstants.FLT_CONFIRMATION_RETRY.getEventName());
		startTrace(LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
		this.paymentObjectReceived = paymentObjectReceived;
		triggerPrePayment();
	}

	/**
	 * Builds the itinerary and payment parameters and posts them to the seat sell
	 * endpoint, then hands the response on to the payment flow.
	 */
	public void triggerPrePayment() {
		// Must run first. Coupon, insurance and store_card below are read from or added to the map
		// it returns.
		final HashMap<String, String> paymentParams = fillExpressPaymentParams(paymentObjectReceived);
		String couponCode = paymentObjectReceived.getCouponCode();
		final String paymentMode = paymentObjectReceived.getPaymentMode();
        // Cleared before posting. onResume checks this flag to redirect to FlightsPaymentActivity.
        mPreferencesManager.setIsPaymentRetry(false);
		if(!(TextUtils.isEmpty(couponCode))){
			paymentParams.put("coupon", couponCode);
		}else{
			// An empty coupon code removes the key, so no coupon entry is posted.
			paymentParams.remove("coupon");
		}

		if(isInsuranceSelected){
			paymentParams.put("insurance", "true");
			// number_of_days is sent only for international insurance with a positive day count.
			// Domestic, or 0 days, sends just insurance=true.
			if(sc.isInternational() && numberOfDays > 0){
				paymentParams.put("number_of_days", numberOfDays+"");
			}
		}

		boolean isStoredCard = false;
		// Only the exact string "true" marks a stored card. A missing key or any other value
		// counts as false.
		if(paymentParams.get("store_card") != null && paymentParams.get("store_card").equals("true")){
			isStoredCard = true;
		}
		setInPreferenceMangaer(String.valueOf(mPriceEntity.getTotalPrice()), String.valueOf(mPriceEntity.getBasePrice()),paymentObjectReceived.isCouponSuccess(), paymentObjectReceived.getCouponAppliedAmount(),isStoredCard);

		// start checkout event
		LogUtils.triggerStartCheckoutEvent("travel","flights");

		final String url = "flt_seat_sell2";

		asyncHttpClient.post(self, url, paymentParams, new CleartripHttpResponseHandler(){


			@Override
			public void onSuccess(String response) {
				view = new View(self);
				CleartripUtils.hideProgressDialog(self);
				checkSuccessAndSendResponseToWebView(paymentMode, response);
			}
			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
				// Both callbacks reset view and dismiss the progress dialog.
				view = new View(self);
				CleartripUtils.hideProgressDialog(self);

				// The notification screen opens only when there is no connectivity. Other failures
				// just dismiss the dialog.
				if(!checkGlobalInternetConnection()) {
					Intent serviceUnavailableIntent = new Intent(self, NotificationActivity.class);
					serviceUnavailableIntent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
					self.startActivity(serviceUnavailableIntent);
				}
			}
		});

		// Runs right after the post is issued, without waiting for its response. Any exception is
		// handled here, so it never stops the booking flow.
		try {
			// Read from preferences, hiding the sc field within this block.
			SearchCriteria sc = mPreferencesManager.getSearchCriteria();
			CleverTap_AirBookEvents.saveClevertapEventToPreferences(sc, paymentObjectReceived, mPriceEntity, getTripConvFee(paymentMode));
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	private void checkSuccessAndSendResponseToWebView(String paymentMode, String response){
		String errorMsg = CleartripUtils.checkErrorMsgInFailure(self, response);
		// A non-empty error message is logged and shown for 2000 ms. No trip id is stored in that
		// case.
		if(errorMsg.trim().length() > 0){
			CleartripFlightUtils.logErrorEventFlight(self, "flt_seat_sell2", errorMsg);
			CleartripUtils.errorAnimation(self, errorMsg, 2000);
		}else if (response.contains("tripId") && !response.contains("redirectionParams")) {
			CleartripUtils.hideProgressDialog(self);
			setTripId(response);
			CleartripPaymentUtils.callTripConfirmation(self, response, Product.TRAVEL_FLIGHTS);
		}else{
			setTripId(response);
			// "TW" (third-party wallet) takes its own pay call. Every other mode goes through
			// PaymentInterstitial with the raw response.
			if (paymentMode.equalsIgnoreCase("TW")) {
				ThirdPartyWalletUtils.thirdPartyWalletPayCall(self, response, mPreferencesManager, Product.TRAVEL_FLIGHTS);
			} else {
				Intent paymentInterstitialIntent = new Intent(this, PaymentInterstitial.class);
				paymentInterstitialIntent.putExtra("PaymentParams", response);
				paymentInterstitialIntent.putExtra("product", Product.TRAVEL_FLIGHTS);
				startActivity(paymentInterstitialIntent);
			}
		}
	}

	protected void setTripId(String response) {
		try {
			// Expects a body shaped like {"success":{"tripId":...}}. On a JSON error the response
			// is logged and the stored trip id is left unchanged.
			JSONObject json = new JSONObject(response).getJSONObject("success");
			mPreferencesManager.setTripId(json.get("tripId").toString());
		} catch (JSONException e) {
			Crashlytics.log(Log.ERROR,"response",response);
			CleartripUtils.handleException(e);
		}
	}
	
	public void setUpAmexCard(boolean isAmexCard){
		LinearLayout walletLayout = (LinearLayout)findViewById(R.id.lytAmexCard);
		if(isAmexCard){
			walletLayout.setVisibility(View.VISIBLE);
		}else{
			walletLayout.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		CleartripUtils.hideProgressDialog(self);

		// Set when a payment is retried. The expressway flow then returns to the payment screen.
		if(isExpressWayBookFlow() && mPreferencesManager.getIsPaymentRetry()){
			view = new View(self);
			goToActivity(FlightsPaymentActivity.class);
		}

		// the price changed again and the user accepted it
        if(mPreferencesManager.getPriceChangeHappened() && mPreferencesManager.getPriceChangeAccepted()){
            setPriceChangeFareBreakUp(mPreferencesManager.getPriceChangeString());
        }
        
     // the schedule changed again and the user accepted it
        if(mPreferencesManager.getScheduleChangedHappened() && mPreferencesManager.getScheduleChangeAccepted()){
        	// Cleared first, so the rebuilt legs are not added beside the old ones.
        	itineraryLayout.removeAllViews();
        	if(sc.isDomestic()){
        		createDomesticItineraryLayout();
        	} else {
        		createInternationalItineraryLayout();
        	}
        	
        	// Without the fare rules and baggage property, the baggage layout is hidden instead of
        	// refetched.
        	if(PropertyUtil.isFareRulesBaggageEnabled(getApplicationContext())) {
        		checkFareRulesAndBaggageInfo(true);
        	} else {
        		hideBaggageLayout();
        	}
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CleartripUtils.hideProgressDialog(this);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Any missing piece makes this false. It needs a manager, a non-empty eval JSON and valid
		// search criteria.
		if(mPreferencesManager != null) {
			if(!TextUtils.isEmpty(mPreferencesManager.getEvalJSONString())){
				SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
				if(searchCriteria.isValid()){
					if (searchCriteria.isDomestic()) {
						if (searchCriteria.isRoundTrip()) {
							// A domestic round trip needs both the onward and the return clicked
							// flight. One-way and international need the single clicked flight.
							if (TextUtils.isEmpty(mPreferencesManager.getOnWardClickedFlight())
									|| TextUtils.isEmpty(mPreferencesManager.getReturnClickedFlight())) {
								return false;
							}
						}
						if (searchCriteria.isOneWay()) {
							if(TextUtils.isEmpty(mPreferencesManager.getClickedFlight()))
								return false;
						}
					} else {
						if(searchCriteria.isInternational()){
							if(TextUtils.isEmpty(mPreferencesManager.getClickedFlight()))
								return false;
						}
					}

				}else{
					return false;
				}
			}else{
				return false;
			}

		}else{
			return false;
		}
		return true;
	}

	@Override
	public String getScreenName() {
		SearchCriteria searchCriteria = mPreferencesManager.getSearchCriteria();
		// The expressway screen name applies only to a domestic search of exactly 1 adult, 0
		// children and 0 infants with expressway enabled. Otherwise the itinerary name is used.
		return (mUserManager != null && mUserManager.isExpressWayEnabled()
				&& searchCriteria != null && searchCriteria.isDomestic() && searchCriteria.getAdults() == 1
				&& searchCriteria.getChildren() == 0 && searchCriteria.getInfants() == 0) ? LocalyticsConstants.FLIGHTS_EXPRESSWAY.getEventName()
				: LocalyticsConstants.FLIGHTS_ITINERARY.getEventName();
	}
}
