/*
 * Runs a payment inside a WebView behind a "please wait" screen, then catches the redirect to a
 * confirmation page and asks the server for the booking result. There are two ways to start. In
 * one, the activity parses paymentParams and POSTs the payment form itself. In the other, it loads
 * a bundled HTML page that reads the raw parameters back through a JavaScript bridge.
 * PaymentWebViewClient watches each load for two confirmation URL patterns. The first match sends
 * one GET, guarded by confirmationRedirected. The hotel or flight response handler reads status
 * keywords in the reply to open a notification screen, finish for a retry, or hand off to trip
 * confirmation, logging analytics and resetting the shared payment details along the way. Back,
 * home and cross all go through one cancel prompt.
 */
package com.quanetia.android.activity.flights.domestic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.model.common.PaymentDetails;
import com.quanetia.android.preferences.FarePreferenceManager;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripPaymentUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PersonalizationManager;
import com.quanetia.android.utils.PropertyUtil;
import com.quanetia.android.utils.analytics.clevertapair.Clevertap_AirFailuresEvents;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

/**
 * Reads its product, RSVP flag and payment parameter JSON from intent extras. The three WebView
 * clients and handlers below are inner classes that share this activity's fields.
 */
@HanselInclude
public class PaymentInterstitial extends BaseActivity {

	/**
	 * Bound by ButterKnife in onCreate, so views can only be used after setContentView and bind
	 * have run.
	 */
	@Bind(R.id.payment_view)
	WebView webView;

	/**
	 * Holds the waiting message. It is hidden once a remote http(s) page starts or finishes
	 * loading.
	 */
	@Bind(R.id.info_text)
	LinearLayout infoLyt;

	@Bind(R.id.info_text_second_line)
	TextView infoView;

	private Product product;
	/**
	 * Raw JSON from the "PaymentParams" extra. The post path parses it, and the bridge hands it
	 * unparsed to the local asset page.
	 */
	private String paymentParams = "";
	/**
	 * Set to true by either trigger method once a confirmation GET is sent. Both WebView callbacks
	 * check it, so a URL seen by both still sends one request. Nothing in this class sets it back
	 * to false.
	 */
	private boolean confirmationRedirected = false;
	/**
	 * Written by onPageStarted on the UI thread and read by the JavaScript bridge, which WebView
	 * calls on its own thread. Being volatile lets the bridge see the latest page.
	 */
	private volatile String loadedPageUrl;
	/**
	 * Chooses the RSVP asset page and, for local events, the booking wording instead of the
	 * payment wording.
	 */
	boolean isRSVP = false;
	/**
	 * Kept in a field so the dialog's own button listener can reach and dismiss it.
	 */
	AlertDialog alertDialog;
    /**
     * Shared by the flight handler, which adds "fmsg", and by logFlightPaymentApiFailure, which
     * replaces it with a fresh flights map.
     */
    HashMap<String, Object> mapLog = new HashMap<String, Object>();
    /**
     * Response-time string from appLogResponseTime. logToLocalytics sends it as "t", so it must be
     * set before that call.
     */
    private String time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_interstitial);
		ButterKnife.bind(this);

		// Null when the extra is missing. Every later use either checks for null or compares with
		// ==, which is false for null.
		product = (Product) getIntent().getSerializableExtra("product");
		isRSVP = getIntent().getBooleanExtra("isrsvp", false);
		infoLyt.setVisibility(View.VISIBLE);
		paymentParams = getIntent().getStringExtra("PaymentParams");
		// Only RSVP local events get the booking text and header. Every other case, including a
		// null product, gets the payment text.
		if(product != null && product == Product.LOCAL_EVENTS && isRSVP) {
			setUpActionBarHeader(getString(R.string.processing_booking), "");
			infoLyt.setVisibility(View.VISIBLE);
			infoView.setText(Html.fromHtml("<h1>" + "Please wait while we confirm your booking" + "</h1>" + "<p>We are booking your requested tickets/pass.<br /><strong>Please do not close the app</strong></p>"));
		} else {
			infoLyt.setVisibility(View.VISIBLE);
			infoView.setText(Html.fromHtml("<h1>" + "Please wait while we redirect you" + "</h1>" + "<p>We will proceed to book your tickets, once payment is authorized. <br /><strong>Please do not close the app</strong></p>"));
			setUpActionBarHeader(getString(R.string.processing_payment), "");
		}
	
		toolbar.setBackgroundColor(getResources().getColor(R.color.primary_blue));

		// The inherited listener is set before loadAnimations runs. All three of its callbacks do
		// nothing here.
		listener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

		};

		imgBookingIcon = (ImageView) findViewById(R.id.img_booking_icon);
		loadAnimations();


		// Only the activities product logs the interstitial-viewed event.
		if (product != null) {
			if (product == Product.ACTIVITIES) {
				addEventsToLogs(LocalyticsConstants.ACTIVITES_PAYMENT_INTERSTITIAL_VIEWED, null, appRestoryedBySystem);
			}
		}

		// if web post is enabled, post the payment form to the webview,
		// otherwise load the local interstitial page
		if (PropertyUtil.isWebPostPayment(self)) {
			createWebViewForPaymentPost();
		} else
			createWebViewForPayment();
	}

	/**
	 * Builds a form-encoded body from the "redirectionParams" object under "success" and POSTs it
	 * to "formAction". For example, {"a":"1","b":"x y"} becomes "a=1&b=x+y", because URLEncoder
	 * turns a space into "+". Pair order follows HashMap iteration, not the JSON order.
	 */
	private void createWebViewForPaymentPost() {

		// The bridge, zoom, JavaScript and clients are set before postUrl, so the first page
		// already has them.
		webView.addJavascriptInterface(new JavaScriptInterface(self), "Cleartrip");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new PaymentWebChromeClient());
		webView.setWebViewClient(new PaymentWebViewClient());
		HashMap<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("Access-Control-Allow-Origin", "*");

		try {
			// If the JSON is malformed or has no "success" or "formAction", the outer catch
			// reports it and nothing is loaded. The waiting text then stays on screen.
			JSONObject jsonObjectBasic = new JSONObject(paymentParams);
			// retrieving data sent from server
			JSONObject jsonObject = (JSONObject) jsonObjectBasic.get("success");
			String formAction = jsonObject.getString("formAction");
			HashMap<String, Object> redirectionParamsmap = new HashMap<String, Object>();
			// Without "redirectionParams" the map stays empty and the POST body is an empty
			// string.
			if (jsonObject.has("redirectionParams")) {
				redirectionParamsmap = (HashMap<String, Object>) CleartripSerializer.deserialize(((JSONObject) jsonObject.get("redirectionParams")).toString(), new TypeToken<HashMap<String, Object>>() {
				}.getType(), "createWebViewForPayment");
			}
			StringBuffer sb = new StringBuffer();
			try {
				int tempIterator = 0;
				// The size is counted once so "&" goes only between pairs. With 3 entries, it is
				// written after the 1st and 2nd pairs only.
				int mapSize = redirectionParamsmap.entrySet().size();
				for (Map.Entry<String, Object> map : redirectionParamsmap.entrySet()) {
					tempIterator++;
					// Each value is cast to String. A value of another type throws, which the
					// inner catch handles, so no POST is sent.
					sb.append(URLEncoder.encode(map.getKey(), "UTF-8")).append("=").append(URLEncoder.encode((String) map.getValue(), "UTF-8"));
					if (tempIterator < mapSize) {
						sb.append("&");
					}
				}
				// postUrl sends the bytes as an application/x-www-form-urlencoded POST body.
				webView.postUrl(formAction, sb.toString().getBytes(StandardCharsets.UTF_8));

			} catch (Exception e) {
				// Priority 6 is Android's ERROR log level. The raw params are logged to help
				// diagnose the failed build.
				Crashlytics.log(6, "res", paymentParams);
				CleartripUtils.handleException(e);
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
	}

	/**
	 * Sets up the WebView the same way as the post path, then loads a bundled page. That page gets
	 * the payment data by calling sendStringtoWebView on the bridge.
	 */
	private void createWebViewForPayment() {
		webView.addJavascriptInterface(new JavaScriptInterface(self), "Cleartrip");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new PaymentWebChromeClient());
		webView.setWebViewClient(new PaymentWebViewClient());
		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("Access-Control-Allow-Origin", "*");
		// RSVP bookings load their own asset page, and all others load the payment page.
		if (isRSVP) {
			webView.loadUrl("file:///android_asset/rsvp_interstitial.html", additionalHttpHeaders);
		} else {
			webView.loadUrl("file:///android_asset/payment_interstitial.html", additionalHttpHeaders);
		}
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle(getString(R.string.payment));
		builder.setMessage(getString(R.string.do_you_want_to_cancel_the_payment_)).setCancelable(false)
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						goToHomeActivity(true);
						if (product != null) {
							if (product == Product.TRAVEL_HOTELS) {
								stopTrace(self, LocalyticsConstants.HTL_CONFIRMATION_FAILED.getEventName());
							} else if (product == Product.TRAVEL_FLIGHTS) {
								// For flights, the failed response time is recorded before the
								// trace is stopped.
								time = CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData,
										LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
								stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
							}
						}
					}
				}).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button gets the same cancel prompt as the back key. The item is still
		// passed to super afterwards.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	@Override
	public String getScreenName() {
		String event = "";
		if( getIntent() != null && getIntent().getExtras() != null ) {
			product = (Product) getIntent().getSerializableExtra("product");
			
			if(product!=null){
				if(product == Product.TRAVEL_FLIGHTS){
					event = LocalyticsConstants.FLIGHTS_PAYMENT_INTERSTITIAL.getEventName();
				}else if(product == Product.TRAVEL_HOTELS){
					event = LocalyticsConstants.HOTEL_PAYMENT_INTERSTITIAL.getEventName();
				}else{
					event = LocalyticsConstants.ACTIVITES_PAYMENT_INTERSTITIAL.getEventName();
				}
			}
		}
		return event;
	}

	// Method is overridden here so the cross button in the header
	// behaves like the back button
	@Override
	public void onCrossButtonClick() {
		onBackPressed();
	}

	/* web Views methods */

	private void triggerHotelConfirmationCall(String url) {
		CleartripUtils.showProgressDialog(self, getString(R.string.processing_your_request));
		asyncHttpClient.getWithoutApiConfig(self, url, "triggerHotelConfirmationCall", new HotelConfirmationResponseHandler());
		confirmationRedirected = true;
	}

	/**
	 * The progress dialog is skipped if the activity is finishing, and any error from showing it
	 * is caught. Either way the GET is still sent and the flag is set.
	 */
	private void triggerConfiramtionCall(String url) {
		try {
			if(!self.isFinishing()){
				CleartripUtils.showProgressDialog(self, getString(R.string.processing_your_request));
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		asyncHttpClient.getWithoutApiConfig(self, url, "triggerConfiramtionCall", new FlightConfirmationResponseHandler());
		confirmationRedirected = true;
	}


	/* response handler */

	@HanselInclude
 	class HotelConfirmationResponseHandler extends CleartripHttpResponseHandler {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			String errMsg = CleartripUtils.checkErrorMsgInFailure(self, response);
			if (errMsg.length() > 0) {
				// "PAYMENT_PROCESSING" is treated like a retry. It sets the retry preference and
				// finishes back to the previous screen without opening a notification.
				if (response.contains("PAYMENT_RETRY") || (response.contains("PAYMENT_PROCESSING"))) {
					mPreferencesManager.setIsPaymentRetry(true);
					// The stored flag is reset so it starts out false for this retry.
					storeData.isPaymentRetryDialogDisplayed = false;
					logPaymentFailure("PAYMENT_RETRY");
					finish();
				} else if (response.contains("PAYMENT_GIVEN_UP")) {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_PAYMENT_GIVEN_UP);
					CleartripUtils.hideProgressDialog(self);
					logPaymentFailure("PAYMENT_GIVEN_UP");
					startActivity(intent);
				} else if (response.contains("BOOK_FAILED")) {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_BOOK_FAILED);
					CleartripUtils.hideProgressDialog(self);
					logPaymentFailure("BOOK_FAILED");
					startActivity(intent);
				} else if (response.contains("HOTEL_NOT_AVAILABLE")) {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_NOT_AVAILABLE);
					CleartripUtils.hideProgressDialog(self);
					logPaymentFailure("HOTEL_NOT_AVAILABLE");
					startActivity(intent);
				} else if (response.contains("PREPAYMENT_FAILED")) {
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.HOTEL_PREPAYMENT_FAILED);
					CleartripUtils.hideProgressDialog(self);
					logPaymentFailure("PREPAYMENT_FAILED");
					startActivity(intent);
				} else if (response.contains("RSVP_REPEATED")) {
					// A repeated RSVP opens a dialog in place of a notification screen. If no
					// keyword matches at all, only the trace step below runs.
					showRSVPRepeatedDialog(errMsg);
				}
	
				// For hotels, the failed confirmation trace is stopped on every error reply,
				// whichever branch ran.
				if (product != null) {
					if (product == Product.TRAVEL_HOTELS) {
						stopTrace(self, LocalyticsConstants.HTL_CONFIRMATION_FAILED.getEventName());
					}
				}
			} else if (response.contains("tripId")) {
				// Each listed product is passed through unchanged. A product not in the list, or a
				// null product, skips trip confirmation, but the activity still finishes.
				if (product != null) {
					if(product == Product.ACTIVITIES) {
						CleartripPaymentUtils.callTripConfirmation(self, response, Product.ACTIVITIES);
					} else if(product == Product.TRAVEL_HOTELS){
						CleartripPaymentUtils.callTripConfirmation(self, response, Product.TRAVEL_HOTELS);
					} else if(product == Product.LOCAL_FITNESS) {
						CleartripPaymentUtils.callTripConfirmation(self, response, Product.LOCAL_FITNESS);
					} else if(product == Product.LOCAL_EVENTS) {
						CleartripPaymentUtils.callTripConfirmation(self, response, Product.LOCAL_EVENTS);
					} else if(product == Product.LOCAL_TTD) {
						CleartripPaymentUtils.callTripConfirmation(self, response, Product.LOCAL_TTD);
					} else if(product == Product.LOCAL_FNB) {
						CleartripPaymentUtils.callTripConfirmation(self, response, Product.LOCAL_FNB);
					}
				}
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			if(checkGlobalInternetConnection()) {
				Intent intent = new Intent(self, NotificationActivity.class);
				intent.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
				if (product == Product.TRAVEL_HOTELS) {
					intent.putExtra("isHotel", "true");
				} else {
					intent.putExtra("isHotel", "false");
				}
				self.startActivity(intent);

				if (product == Product.TRAVEL_HOTELS) {
					// This local map hides the mapLog field. Hotel failures are logged with wallet
					// and payment mode read from the shared payment details.
					HashMap<String, Object> mapLog = LogUtils.getHotelData(null, LogUtils.HotelLevel.AFTER_DETAILS);
					mapLog.put("wallet_used", commonStoreData.paymentDetails.getIsWalletUsed());
					mapLog.put("payment_mode", commonStoreData.paymentDetails.getPaymentMode());
					addEventsToLogs(LocalyticsConstants.HOTEL_PAYMENT_API_FAILED, mapLog, appRestoryedBySystem);
				} else if (product != Product.LOCAL_FITNESS) {
					HashMap<String, Object> mapLog = new HashMap<String, Object>();
					mapLog.put("event", "activities_confirmation_failed");
					if (error != null) {
						mapLog.put("cause", error.toString());
					}
					if ((error != null) && (error.toString().contains("Timeout") || error.toString().contains("Connect"))) {
						addEventsToLogs(LocalyticsConstants.ACTIVITIES_TIME_OUT, mapLog, appRestoryedBySystem);
					} else {
						addEventsToLogs(LocalyticsConstants.ACTIVITIES_500, mapLog, appRestoryedBySystem);
					}
				}
			}
			
			if (product != null) {
				if (product == Product.TRAVEL_HOTELS) {
					stopTrace(self, LocalyticsConstants.HTL_CONFIRMATION_FAILED.getEventName());
				}
			}
			
		}

		/**
		 * Only hotels log the failure message. The shared payment details are replaced with an
		 * empty PaymentDetails for every product, so later logs don't reuse this payment's data.
		 */
		private void logPaymentFailure(String failMsg) {
			if (product == Product.TRAVEL_HOTELS) {
				HashMap<String, Object> mapLog = LogUtils.getHotelData(null, LogUtils.HotelLevel.AFTER_DETAILS);
				mapLog.put("fmsg", failMsg);
				addEventsToLogs(LocalyticsConstants.HOTEL_PAYMENT_FAILED, mapLog, appRestoryedBySystem);

			}
			commonStoreData.paymentDetails = new PaymentDetails();
		}

	}

	@HanselInclude
	class FlightConfirmationResponseHandler extends CleartripHttpResponseHandler {
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			int lastPrice = 0;
			String errCode = CleartripUtils.checkErrorMsgInFailure(self, response);
			if (errCode.length() > 0) {
				mapLog.put("fmsg", response);
				time = CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
				if (response.contains("PAYMENT_RETRY")) {
					if(mPreferencesManager.issMulticity()){
						stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION_RETRY.getEventName());
					}else{
						stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_RETRY.getEventName());
					}
					// The retry preference is set before logToLocalytics, so its "payment_retry"
					// entry is logged as "true".
					mPreferencesManager.setIsPaymentRetry(true);
					storeData.isPaymentRetryDialogDisplayed = false;
					try {
						if(FarePreferenceManager.instance()!=null && FarePreferenceManager.instance().getFlightFareEntity()!=null){
							// The cast drops the fraction. A total of 4599.75 is logged as 4599,
							// and the value stays 0 when the fare store or its entity is missing.
							lastPrice = (int) FarePreferenceManager.instance().getFlightFareEntity().getTotalPrice();
						}
						// The failure event is sent only for domestic or international air
						// products. An exception here is handled, so the retry log and finish
						// still run.
						if (product == Product.TRAVEL_AIR_DOMESTIC || product == Product.TRAVEL_AIR_INTERNATIONAL) {
							Clevertap_AirFailuresEvents.logPaymentFailure(mPreferencesManager.getSearchCriteria(),"PAYMENT_RETRY", "n/a", PersonalizationManager.getInstance().getLastPaymentMode(), lastPrice, "PAYMENT_RETRY", self);
						}
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
					logToLocalytics("PAYMENT_RETRY");
					finish();
				} else if (response.contains("PAYMENT_GIVEN_UP")) {
					if(mPreferencesManager.issMulticity()){
						stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());
					}else{
						stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
					}
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.PAYMENT_GIVEN_UP);
					logToLocalytics("PAYMENT_GIVEN_UP");
					CleartripUtils.hideProgressDialog(self);
					startActivity(intent);
				} else if (response.contains("PRICE_CHANGED")) {
					if(mPreferencesManager.issMulticity()){
						stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());
					}else{
						stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
					}
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.PRICE_CHANGED);
					CleartripUtils.hideProgressDialog(self);
					startActivity(intent);
				} else if (response.contains("BOOK_FAILED")) {
					if(mPreferencesManager.issMulticity()){
						stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());
					}else{
						stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
					}
					Intent intent = new Intent(self, NotificationActivity.class);
					// The four local products get the local book-failed notification, and
					// everything else gets the generic one.
					if (product == Product.LOCAL_FITNESS || product == Product.LOCAL_EVENTS || product == Product.LOCAL_FNB || product == Product.LOCAL_TTD) {
						intent.putExtra("notifications", NotificationActivity.Notification.LOCAL_BOOK_FAILED);
					} else {
						intent.putExtra("notifications", NotificationActivity.Notification.BOOK_FAILED);
					}
					logToLocalytics("BOOK_FAILED");
					CleartripUtils.hideProgressDialog(self);
					startActivity(intent);
				} else if (response.contains("BOOK_PENDING")) {
					if(mPreferencesManager.issMulticity()){
						stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());
					}else{
						stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
					}
					Intent intent = new Intent(self, NotificationActivity.class);
					intent.putExtra("notifications", NotificationActivity.Notification.BOOK_PENDING);
					CleartripUtils.hideProgressDialog(self);
					startActivity(intent);
				}
			} else if (response.contains("tripId")) {
				CleartripPaymentUtils.callTripConfirmation(self, response, Product.TRAVEL_FLIGHTS);
			}
		}

		@Override
		public void onFailure(Throwable t, String content) {
			super.onFailure(t, content);
			if(checkGlobalInternetConnection()) {
				Intent intent2 = new Intent(self, NotificationActivity.class);
				intent2.putExtra("notifications", NotificationActivity.Notification.SERVICES_NOT_AVAILABLE);
				intent2.putExtra("isHotel", "false");
				self.startActivity(intent2);
				logFlightPaymentApiFailure();
			}

			
			if(product != null){
				if(product == Product.TRAVEL_FLIGHTS){
					if(mPreferencesManager.issMulticity()){
						stopTrace(self, LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());
						time = CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData, LocalyticsConstants.FLT_MUL_CONFIRMATION_FAILED.getEventName());
					}else{
						stopTrace(self, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
						time = CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData, LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
					}
					time =  CleartripUtils.appLogResponseTime(self, NewBaseActivity.activityRenderingData,LocalyticsConstants.FLT_CONFIRMATION_FAILED.getEventName());
				}
			}
		}

		/**
		 * Replaces the shared mapLog with a fresh flights map, which drops any earlier "fmsg".
		 * Expressway bookings add wallet, card, bank, mode, coupon and retry fields, and card and
		 * bank are added only when they are non-null. The payment details are then reset.
		 */
		private void logFlightPaymentApiFailure() {
			mPreferencesManager.getSearchCriteria();
			mapLog = LogUtils.getFlightsMap();
			if (mPreferencesManager.isExpressway()) {
				mapLog.put("ctw", commonStoreData.paymentDetails.getIsWalletUsed());
				if (commonStoreData.paymentDetails.getCardType() != null)
					mapLog.put("card_type", commonStoreData.paymentDetails.getCardType());
				if (commonStoreData.paymentDetails.getBankName() != null)
					mapLog.put("nbn", commonStoreData.paymentDetails.getBankName());
				mapLog.put("pt", commonStoreData.paymentDetails.getPaymentMode());
				mapLog.put("cpna", commonStoreData.paymentDetails.getCoupon_applied());
				mapLog.put("cpns", commonStoreData.paymentDetails.getCoupon_savings());
				mapLog.put("payment_retry", String.valueOf(mPreferencesManager.getIsPaymentRetry()));
				addEventsToLogs(
						LocalyticsConstants.FLIGHT_EXPRESSWAY_PAY_API_FAILED,
						mapLog, appRestoryedBySystem);
			} else {
				addEventsToLogs(LocalyticsConstants.FLIGHT_PAYMENT_API_FAILED,
						mapLog, appRestoryedBySystem);
			}
			commonStoreData.paymentDetails = new PaymentDetails();
		}
	}

	/* web View Clients */

	@HanselInclude
 	class PaymentWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.log("CHECK", "shouldOverrideUrlLoading urlNewString " + url);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				infoLyt.setVisibility(View.GONE);
				android.view.ViewGroup.LayoutParams params = webView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				webView.setLayoutParams(params);
			}

			// A URL counts only when isSitePage matches and the URL text also contains the
			// expected host marker. Otherwise it falls through to a plain load.
			if (CleartripUtils.isSitePage(url, "appConfirm") && url.contains("cleartrip")) {
				if (!confirmationRedirected) {
					triggerConfiramtionCall(url);
				}
			} else if (CleartripUtils.isSitePage(url, "/mobile-it-status") && url.contains("cleartrip")) {
				if (!confirmationRedirected) {
					triggerHotelConfirmationCall(url);
				}
			} else {
				view.loadUrl(url);
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			try {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("url", failingUrl);
				map.put("desc", description);
				map.put("payment", paymentParams);
				map.put("product", product.getName());

				addEventsToLogs(LocalyticsConstants.PAYMENT_INTERSTITIAL_LOAD_ASSET_FAILED, map, false);
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			try {
		        final HashMap<String, Object> map = new HashMap<String, Object>();
				String message = "Certificate error.";
				switch (error.getPrimaryError()) {
				case SslError.SSL_EXPIRED:
					message = "The certificate has expired.";
					break;
				case SslError.SSL_IDMISMATCH:
					message = "The certificate Hostname mismatch.";
					break;
				case SslError.SSL_NOTYETVALID:
					message = "The certificate is not yet valid.";
					break;
				case SslError.SSL_UNTRUSTED:
					message = "The certificate authority is not trusted.";
					break;
				default:
					break;
				}
				map.put("msg", message);
				map.put("errorCode", String.valueOf(error.getPrimaryError()));
				// Payment fields are read in their own try, so missing payment details can't stop
				// the dialog from showing.
				try {
					map.put("payment_type", commonStoreData.paymentDetails.getPaymentMode());
					map.put("ct_wallet_used", commonStoreData.paymentDetails.getIsWalletUsed());
					if (commonStoreData.paymentDetails.getCardType() != null)
						map.put("card_type", commonStoreData.paymentDetails.getCardType());
					if (commonStoreData.paymentDetails.getBankName() != null)
						map.put("bank_name", commonStoreData.paymentDetails.getBankName());
					map.put("payment_type", commonStoreData.paymentDetails.getPaymentMode());	
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}

				// okListener cancels the SSL load, goes home and records "cancel". cancelListener
				// records "proceed". Both log SSL_ERROR_ACTION with the shared map.
				CleartripDeviceUtils.showErrorDialogBox(self, false, getString(R.string.back_to_safety), getString(R.string.proceed), getString(R.string.ssl_header),
						getString(R.string.ssl_message), new IStatusListener() {

							@Override
							public void okListener() {
								handler.cancel();
								goToHomeActivity(true);
								map.put("cta", "cancel");
								addEventsToLogs(LocalyticsConstants.SSL_ERROR_ACTION, map, appRestoryedBySystem);
							}

							@Override
							public void cancelListener() {
								handler.cancel();
								map.put("cta", "proceed");
								addEventsToLogs(LocalyticsConstants.SSL_ERROR_ACTION, map, appRestoryedBySystem);
							}

						});
				
				// Logged right after the dialog opens, before the user chooses. The later action
				// event reuses this map with "cta" added.
				addEventsToLogs(LocalyticsConstants.SSL_ERROR, map, appRestoryedBySystem);
				
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadedPageUrl = url;
			String urlNewString = url;
			Logger.log("CHECK", "urlNewString " + urlNewString);
			if (CleartripUtils.isSitePage(urlNewString, "appConfirm") && urlNewString.contains("cleartrip")) {
				view.stopLoading();
				if (!confirmationRedirected) {
					triggerConfiramtionCall(url);
				}
			} else if (CleartripUtils.isSitePage(urlNewString, "/mobile-it-status") && urlNewString.contains("cleartrip")) {
				view.stopLoading();
				if (!confirmationRedirected) {
					triggerHotelConfirmationCall(url);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				infoLyt.setVisibility(View.GONE);
				android.view.ViewGroup.LayoutParams params = webView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				webView.setLayoutParams(params);
			}
		}

	}

	@HanselInclude
	class PaymentWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

	}

	@HanselInclude
	public class JavaScriptInterface {
		private Context mContext;

		/** Instantiate the interface and set the context */
		public JavaScriptInterface(Context c) {
			setmContext(c);
		}

		/** Returns the payment parameters to the local interstitial page */
		@JavascriptInterface
		public String sendStringtoWebView() {
			String pageUrl = loadedPageUrl;
			if (pageUrl == null || !pageUrl.startsWith("file:///android_asset/")) {
				return "";
			}
			return paymentParams;

		}

		@JavascriptInterface
		Context getmContext() {
			return mContext;
		}

		@JavascriptInterface
		void setmContext(Context mContext) {
			this.mContext = mContext;
		}
	}
	
	/**
	 * The dialog can't be cancelled, and its button goes home. It is stored in the field first so
	 * the click listener can dismiss it. The failure event is logged only when the event
	 * preference manager returns a map, with "pfm" added to it.
	 */
	private void showRSVPRepeatedDialog(String message) {
		alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.book_failed))
				.setMessage(message)
				.setPositiveButton(getString(R.string.nfi_dismiss), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (alertDialog != null) {
							alertDialog.dismiss();
							goToHomeActivity(true);
						}
					}
				}).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		HashMap<String, Object> map = LclEventPreferenceManager.instance().getLogMap();
		if(map!=null) {
			map.put("pfm", "rsvp repeated ");
			addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_PAYMENT_FAILED, map, false);
		}
	}

	/**
	 * Builds the flight payment-failure event. It uses the multicity map when the search is
	 * multicity and the single-trip map otherwise, with the message as both "fmsg" and "ftyp",
	 * plus payment fields, the retry flag and the stored time. Expressway bookings use their own
	 * event name.
	 */
	private void logToLocalytics(String message) {
		try {
			HashMap<String, Object> mapLog = mPreferencesManager.issMulticity() ? LogUtils.getMulFlightsMap() : LogUtils.getFlightsMap();
			mapLog.put("fmsg", message);
			mapLog.put("ftyp", message);
			mapLog.put("pt", commonStoreData.paymentDetails.getPaymentMode());
			mapLog.put("ctw", commonStoreData.paymentDetails.getIsWalletUsed());
			if (commonStoreData.paymentDetails.getCardType() != null)
				mapLog.put("card_type", commonStoreData.paymentDetails.getCardType());
			if (commonStoreData.paymentDetails.getBankName() != null)
				mapLog.put("nbn", commonStoreData.paymentDetails.getBankName());

			mapLog.put("pt", commonStoreData.paymentDetails.getPaymentMode());
			mapLog.put("payment_retry", String.valueOf(mPreferencesManager.getIsPaymentRetry()));
			mapLog.put("pt", commonStoreData.paymentDetails.getPaymentMode());
			mapLog.put("t", time);
			
			// Single-trip logs drop these keys before sending. Removing a key that isn't there has
			// no effect.
			if(!mPreferencesManager.issMulticity()) {
				try {
					mapLog.remove("ins");
					mapLog.remove("ms");
					mapLog.remove("bs");
					mapLog.remove("lbf");
					mapLog.remove("cbr");
					mapLog.remove("nsdo1");
					mapLog.remove("nsdr1");
				} catch (Exception e) {
					CleartripUtils.handleException(e);
				}
			}
			
			if (mPreferencesManager.isExpressway()) {
				addEventsToLogs(LocalyticsConstants.FLIGHT_EXPRESSWAY_PAY_FAILED, mapLog, appRestoryedBySystem);
			} else {
				if(mPreferencesManager.issMulticity()){
					HashMap<String, Object> map = mapLog;
					addEventsToLogs(LocalyticsConstants.FLIGHT_PAYMENT_FAILED, map, appRestoryedBySystem);
				}else{
					addEventsToLogs(LocalyticsConstants.FLIGHT_PAYMENT_FAILED,mapLog, appRestoryedBySystem);
				}
			}
		} catch (Exception e) {
			CleartripUtils.handleException(e);
		}
		
		// Runs even after a caught exception, so the shared payment details are always cleared
		// once a failure is logged.
		commonStoreData.paymentDetails = new PaymentDetails();
	}
}
