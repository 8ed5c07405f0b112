/*
 * Hosts a web view that runs the trip amendment, cancellation, flexi-pay and part-pay pages, and
 * reports their outcome back to the trips screen through the shared storeData flags. onCreate
 * picks the page from the intent's "webType" extra, fills the trip id into a URL template and
 * loads it. TripWebViewClient watches every URL for success markers, logs one analytics event,
 * then sets isTripModified and clears isRefreshDoneAfterModifying. Page scripts can close the
 * screen through JavaScriptInterface. The back key reads the same flags, and reads
 * backPressIsEnabled, which is refreshed on each URL the client intercepts.
 */
package com.quanetia.android.activity.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quanetia.android.R;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.Logger;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

/**
 * Used to do Amendments ,partial cancellations,full cancellations and Flexi-pay
 * in trips page. Intent from Trips Details Page
 * 
 */
@HanselInclude
public class WebViewCancellationAmendmentActivity extends BaseActivity {
	private WebView webView;
	private String triptype;
	/**
	 * Progress dialog shown from onCreate until the first page finishes loading; onPageFinished
	 * and onDestroy both dismiss it only if it is still showing.
	 */
	private ProgressDialog dialog;
	/**
	 * Set by shouldOverrideUrlLoading on each intercepted URL and read by onKeyDown; it stays
	 * false until the first URL is intercepted, so a back press before then shows the cancel alert
	 * if the view has history.
	 */
	boolean backPressIsEnabled;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the trip id under a separate key so that onCreate can fall back to it when the
		// intent extra is missing.
		outState.putString("tripRef", getIntent().getExtras()
				.getString("tripId"));
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		// Shown before any loading starts, so the user sees progress from the first request.
		this.dialog = ProgressDialog.show(self, "",
				getString(R.string.gathering_information_));
		webView = (WebView) findViewById(R.id.webView1);
		// Page scripts reach JavaScriptInterface under this name to close the screen, start a
		// dialer or show a toast.
		webView.addJavascriptInterface(new JavaScriptInterface(self),
				"CleartripCancellations");
		webView.getSettings().setUserAgentString("androidAppWebView Mobile");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new TripWebViewClient());
		this.triptype = getIntent().getExtras().getString("triptype");

		// Each supported "webType" value picks a URL template key and an action bar title; any
		// other value finishes the activity at once.
		if (getIntent().getExtras().getString("webType")
				.equalsIgnoreCase("TripDetailsAmend")) {

			HashMap<String, String> itemMap = new HashMap<String, String>();
			String tid = getIntent().getExtras().getString("tripId");
			itemMap.put("Trip_Id", tid);
			CleartripDeviceUtils.setCookie(webView);
			setUpActionBarHeader(getString(R.string.change_flights), "");
			String USPAmendUrl = CleartripUtils.buildUrl("trp_ammend", this);
			// String.replace swaps every occurrence of the placeholder. Unlike the other branches,
			// this one reads the trip id only from the intent, with no saved-state fallback.
			USPAmendUrl = USPAmendUrl.replace("{trip_id}", tid);
			webView.loadUrl(USPAmendUrl);

			} else if (getIntent().getExtras().getString("webType")
				.equalsIgnoreCase("TripDetailsCancel")) {
			
			setUpActionBarHeader(getString(R.string.cancellation),
					"");
			CleartripDeviceUtils.setCookie(webView);
			String tid = getIntent().getExtras().getString("tripId");
			// Falls back to the id saved by onSaveInstanceState; if neither source has one, the
			// screen closes instead of loading a template with an unfilled placeholder.
			if (tid == null) {
				tid = savedInstanceState.getString("tripRef");
			}
			if (tid != null) {
				String cancelUrl = CleartripUtils.buildUrl("trp_cancel", this);
				cancelUrl = cancelUrl.replace("{trip_id}", tid);
				webView.loadUrl(cancelUrl);
			} else {
				finish();
			}
		} else if (getIntent().getExtras().getString("webType")
				.equalsIgnoreCase("TripDetailsFlexiPay")) {
			setUpActionBarHeader(getString(R.string.processing_payment),
					"");
			CleartripDeviceUtils.setCookie(webView);
			String tid = getIntent().getExtras().getString("tripId");
			if (tid == null) {
				tid = savedInstanceState.getString("tripRef");
			}
			if (tid != null) {

				String flexiPayUrl = CleartripUtils.buildUrl("flt_trp_pricelock", this);
				flexiPayUrl = flexiPayUrl.replace("{trip_id}", tid);
				webView.loadUrl(flexiPayUrl);
			} else {
				finish();
			}
		} else if (getIntent().getExtras().getString("webType")
				.equalsIgnoreCase("TripDetailsPartPay")) {
			setUpActionBarHeader(getString(R.string.processing_payment),
					"");
			CleartripDeviceUtils.setCookie(webView);
			
			// Marked as modified before any page loads, so the back key finishes at once and the
			// client callbacks below skip their analytics events for this flow.
			storeData.isTripModified=true;
			String tid = getIntent().getExtras().getString("tripId");
			if (tid == null) {
				tid = savedInstanceState.getString("tripRef");
			}
			if (tid != null) {

				String partPayUrl = CleartripUtils.buildUrl("htl_part_pay", this);
				partPayUrl = partPayUrl.replace("{trip_id}", tid);
				webView.loadUrl(partPayUrl);
			} else {
				finish();
			}
		} else {
			finish();
		}
		// Runs after every branch, including those that called finish, because finish does not
		// stop the rest of onCreate.
		CleartripUtils.tagLocalyticsNotificationEvent(getIntent(), self);
	}

	/**
	 * Intercept values from Javascript through this class
	 * 
	 */
	@HanselInclude
	public class JavaScriptInterface {
		/**
		 * Context used only to show toasts.
		 */
		private Context mContext;

		/** Instantiate the interface and set the context */
		public JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public String processCancellation(final String str) {
			// The value "change" marks the trip as modified so the trips screen refreshes; a
			// "tel:" value opens a dialer chooser with that number. The screen closes whichever
			// value arrives.
			if ("change".equalsIgnoreCase(str)) {
				storeData.isTripModified=true;
				storeData.isRefreshDoneAfterModifying = false;
				self.finish();
			} else if (str.startsWith("tel:")) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(str));
				startActivity(Intent.createChooser(callIntent,
						getString(R.string.choose_the_app)));
				self.finish();
			} else {
				self.finish();
			}
			return null;
		}

		@JavascriptInterface
		public String processAmendments(final String str) {

			// Handles the same two values as processCancellation, but any other string leaves the
			// screen open.
			if ("change".equalsIgnoreCase(str)) {
				storeData.isTripModified=true;
				storeData.isRefreshDoneAfterModifying = false;
				self.finish();

			} else if (str.startsWith("tel:")) {
				Intent callIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(str));
				startActivity(Intent.createChooser(callIntent,
						getString(R.string.choose_the_app)));
				self.finish();

			}
			return null;
		}

		@JavascriptInterface
		public String backToTrips(final String str) {
			// Always marks the trip as modified before closing, so the trips screen reloads even
			// if no success URL was seen.
			storeData.isTripModified=true;
			storeData.isRefreshDoneAfterModifying = false;
			self.finish();

			return null;
		}

		@JavascriptInterface
		public void showToastMessage(final String message) {
			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cancel alert
	 */
	public void amendmentCancellationAlert() {
		// Not cancelable, so the user must choose: Yes closes the activity, and No only dismisses
		// the dialog and stays on the current page.
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setTitle(getString(R.string.payment));

		builder.setMessage(getString(R.string.do_you_want_to_cancel_the_payment_))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								WebViewCancellationAmendmentActivity.this.finish();

							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Checked in this order. A finished modification closes the screen. Otherwise,
				// with history, back goes back one page when allowed, or shows the cancel alert on
				// payment or external pages. With no history, the screen closes.
				if(storeData.isTripModified)
				{
					finish();
				}else if (backPressIsEnabled && webView.canGoBack()) {
					webView.goBack();
				} 
				else if(!backPressIsEnabled && webView.canGoBack())
				{
					amendmentCancellationAlert();
				}
				else {
					finish();
				}
				// Consumes the back key so the base class does not handle it as well.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@HanselInclude
	class TripWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			HashMap<String, String> itemMap;
			Logger.log("CHECK", url);
			// "amdsuccess" must be tested before the plain "success" test, since it contains that
			// word; if the order were swapped, amendments would be logged as cancellations.
			if (url.contains("amdsuccess")) {
				// The same success URL can pass through shouldOverrideUrlLoading, onPageStarted
				// and onPageFinished, and this flag check lets only the first of them log the
				// event.
				if(!storeData.isTripModified)
				{
					try {
						itemMap = new HashMap<String, String>();
						itemMap.put("booking_source", "");
						itemMap.put("tid", getIntent().getExtras().getString("tripId"));
						addEventsToLogs(LocalyticsConstants.TRIP_AMENDMENT_CONFIRMED, itemMap, appRestoryedBySystem);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}

				// The trips screen relies on these two flags to know it must reload.
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
			} else if (url.contains("/flexipay/confirmation")) {
				if(!storeData.isTripModified)
				{
					itemMap = new HashMap<String, String>();
					itemMap.put("booking_source", "");
					itemMap.put("tid", getIntent().getExtras().getString("tripId"));
					addEventsToLogs(LocalyticsConstants.TRIP_FLEXIPAY_CONFIRMED, itemMap, appRestoryedBySystem);
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;

			} else if (url.contains("success")) {
				if(!storeData.isTripModified)
				{
					itemMap = new HashMap<String, String>();
					itemMap.put("booking_source", "");
					itemMap.put("tid", getIntent().getExtras().getString("tripId"));
					addEventsToLogs(LocalyticsConstants.TRIP_CANCELLATION_CONFIRMED, itemMap, appRestoryedBySystem);
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
			}
			// Back navigation inside the web view is allowed only on Cleartrip pages other than payment
			backPressIsEnabled = !((url.contains("cleartrip") && url.contains("payment"))
					|| !url.contains("cleartrip"));
			// Returning false lets the web view load every URL itself.
			return false;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.log("CHECK", "onPageStarted : " + url);
			// Repeats the success checks from shouldOverrideUrlLoading so that loads that skip
			// that callback, such as the first loadUrl or redirects, are still detected.
			if (url.contains("amdsuccess")) {
				if(!storeData.isTripModified)
				{
					try {
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("booking_source", "");
						itemMap.put("tid", getIntent().getExtras().getString("tripId"));
						addEventsToLogs(LocalyticsConstants.TRIP_AMENDMENT_CONFIRMED, itemMap, appRestoryedBySystem);
					} catch (Exception e) {
						CleartripUtils.handleException(e);
					}
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
				// Stops the success page from loading further; the flexi-pay confirmation branch
				// does not do this, so that page loads fully.
				view.stopLoading();
			} else if (url.contains("/flexipay/confirmation")) {
				if(!storeData.isTripModified)
				{
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("booking_source", "");
					itemMap.put("tid", getIntent().getExtras().getString("tripId"));
					addEventsToLogs(LocalyticsConstants.TRIP_FLEXIPAY_CONFIRMED, itemMap, appRestoryedBySystem);
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
			} else if (url.contains("success")) {
				if(!storeData.isTripModified)
				{
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("booking_source", "");
					itemMap.put("tid", getIntent().getExtras().getString("tripId"));
					addEventsToLogs(LocalyticsConstants.TRIP_CANCELLATION_CONFIRMED, itemMap, appRestoryedBySystem);
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
				view.stopLoading();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.log("CHECK", "onPageFinished : " + url);
			super.onPageFinished(view, url);
			try {
				// A third pass over the same markers; the whole body sits in a try so that any
				// exception from logging or the URL checks is passed to handleException and does
				// not escape the callback.
				if (url.contains("amdsuccess")) {
					if(!storeData.isTripModified)
					{
						try {
							HashMap<String, String> itemMap = new HashMap<String, String>();
							itemMap.put("booking_source", "");
							itemMap.put("tid", getIntent().getExtras().getString("tripId"));
							addEventsToLogs(LocalyticsConstants.TRIP_AMENDMENT_CONFIRMED, itemMap, appRestoryedBySystem);
						} catch (Exception e) {
							CleartripUtils.handleException(e);
						}
					}
					storeData.isTripModified = true;
					storeData.isRefreshDoneAfterModifying = false;
				} else if (url.contains("/flexipay/confirmation")) {
					if(!storeData.isTripModified)
					{
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("booking_source", "");
						itemMap.put("tid", getIntent().getExtras().getString("tripId"));
						addEventsToLogs(LocalyticsConstants.TRIP_FLEXIPAY_CONFIRMED, itemMap, appRestoryedBySystem);
					}
					storeData.isTripModified = true;
					storeData.isRefreshDoneAfterModifying = false;
				} else if (url.contains("success")) {
					if(!storeData.isTripModified)
					{
						HashMap<String, String> itemMap = new HashMap<String, String>();
						itemMap.put("booking_source", "");
						itemMap.put("tid", getIntent().getExtras().getString("tripId"));
						addEventsToLogs(LocalyticsConstants.TRIP_CANCELLATION_CONFIRMED, itemMap, appRestoryedBySystem);
					}
					storeData.isTripModified = true;
					storeData.isRefreshDoneAfterModifying = false;
				}
				// Dismissed here so that the progress dialog hides after the first page that
				// finishes, whatever its URL.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive the activity window.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public String getScreenName() {
		// Screen name reported for this activity.
		return "cancellations_webview";
	}
	
	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		// Always reports its data as consistent.
		return true;
	}

}
