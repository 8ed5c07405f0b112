/*
 * Hosts a web confirmation page in a WebView, loading a URL from the launching intent with an
 * extra header and a JavaScript bridge that the page calls to close the screen or open the dialer.
 * The WebViewClient watches each navigation for a status URL or a payment URL. Either one triggers
 * a single logged event through sendPahccLog. The status URL also sets the shared storeData flags
 * marking the trip modified and not yet refreshed. Back handling reads those flags and
 * backPressIsEnabled, which the client recomputes on every overridden navigation, to choose
 * between web history and closing the activity.
 */
package com.quanetia.android.activity.common;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;

@HanselInclude
public class WebViewPahccConfirmationActivity extends BaseActivity{

	private WebView webView;
	private ProgressDialog dialog;
	private String triptype;
	private boolean isTripDetailsConfirm = false;
	/**
	 * Set in shouldOverrideUrlLoading, so it reflects the latest link the page followed, not the
	 * page first loaded from onCreate.
	 */
	boolean backPressIsEnabled;
	private HashMap<String, String> logmapPahCC;
	
	/**
	 * Ensures the event is logged at most once per activity instance, because the same status or
	 * payment URL can reach all three client callbacks.
	 */
	private boolean isPahccLogSent;
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Assumes the launching intent carries extras; the trip id is saved under a different key,
		// tripRef.
		String tripID = getIntent().getExtras().getString("tripId");
		outState.putString("tripRef", tripID);
	}

	@Override
	public void onBackPressed() {
		// Web history is used only while the trip is unmodified and the current page allows back;
		// otherwise the activity closes normally.
		if (!storeData.isTripModified && backPressIsEnabled && webView.canGoBack()) {
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		// Stays visible until the first onPageFinished, or is dismissed in onDestroy if the
		// activity closes before any page finishes.
		dialog = ProgressDialog.show(self, "", getString(R.string.gathering_information_));

		isTripDetailsConfirm = false;
		webView = (WebView) findViewById(R.id.webView1);
		webView.addJavascriptInterface(new JavaScriptInterface(self), "CleartripCancellations");
		webView.getSettings().setUserAgentString("androidAppWebView Mobile");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new PahccWebViewClient());
		triptype=getIntent().getExtras().getString("triptype");
		// Any webType other than TripDetailsConfirm, compared ignoring case, closes the screen at
		// once, as does a missing url.
		if (getIntent().getExtras().getString("webType").equalsIgnoreCase("TripDetailsConfirm")) {
			setUpActionBarHeader(getString(R.string.confirm), "");
			CleartripDeviceUtils.setCookie(webView);
			String url = getIntent().getExtras().getString("url");
			if (url != null) {
				isTripDetailsConfirm = true;
				HashMap<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("X-CT-SOURCETYPE", "MOBILE");
				webView.loadUrl(url, extraHeaders);
				try{
					// Unchecked cast from the intent; on failure the exception is handled and
					// logmapPahCC stays null, so the event is logged without attributes.
					logmapPahCC=(HashMap<String, String>) getIntent().getSerializableExtra("logmapPahCC");	
				}catch (Exception e) {
					CleartripUtils.handleException(e);
				}
				
			} else {
				finish();
			}
		} else {
			finish();
		}
		
		Intent intent=getIntent();
		CleartripUtils.tagLocalyticsNotificationEvent(intent,self);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Once the trip is marked modified, back always closes rather than stepping
				// through web history.
				if(storeData.isTripModified){
					finish();
					return true;
				}
				if (backPressIsEnabled && webView.canGoBack()) {
					webView.goBack();
					return true;
				}else{
					finish();
					return true;
				}
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
		return true;
	}

	@Override
	public String getScreenName() {
		return "pahcc_confirmation_webview";
	}

	@HanselInclude
	public class JavaScriptInterface {

		private Context mContext;

		/** Instantiate the interface and set the context */
		public JavaScriptInterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public String processCancellation(String processyn) {
			// A change result marks the trip modified and pending refresh; a tel: URI offers a
			// dialer chooser; every other value just closes. Always returns null to the page.
			if ("change".equalsIgnoreCase(processyn)) {
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;

				self.finish();

				} else if (processyn.startsWith("tel:")) {
					Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse(processyn));
					startActivity(Intent.createChooser(phone, getString(R.string.choose_the_app)));
					self.finish();
				} else {
					self.finish();
				}
			return null;
		}

		@JavascriptInterface
		public String processAmendments(String type) {
			// Unlike processCancellation, a value that is neither change nor tel: leaves the
			// activity open.
			if ("change".equalsIgnoreCase(type)) {
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;

				self.finish();
			}else if (type.startsWith("tel:")) {
				Intent phone = new Intent(Intent.ACTION_DIAL, Uri.parse(type));
				startActivity(Intent.createChooser(phone, getString(R.string.choose_the_app)));
				self.finish();
			}
			
			return null;
		}
		

		@JavascriptInterface
		public void showToastMessage(String text) {
			Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
		}
	}

	@HanselInclude
	class PahccWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("mobile-it-status")) {
				// Logs only on the first status hit, before the flag is set. Returning false below
				// still lets the WebView load the URL.
				if (!storeData.isTripModified) {
					sendPahccLog();
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
				self.finish();
			} else if (url.contains("pahcc/payment")) {
				sendPahccLog();
			}
			
			// A URL holding both the site marker and payment gives false; one without the site
			// marker gives false; a site URL without payment gives true.
			backPressIsEnabled = (url.contains("cleartrip") && url.contains("payment")) || !url.contains("cleartrip") ? false : true;
	
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (url.contains("mobile-it-status")  ) {
				if (!storeData.isTripModified) {
					sendPahccLog();
				}
				storeData.isTripModified = true;
				storeData.isRefreshDoneAfterModifying = false;
				// Stops the status page from rendering; unlike the overridden case, the activity
				// is not finished here.
				view.stopLoading();
			} else if (url.contains("pahcc/payment")) {
				sendPahccLog();
			}
			
			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
					if (url.contains("mobile-it-status") ) {
						if (!storeData.isTripModified) {
							sendPahccLog();
						}
						storeData.isTripModified = true;
						storeData.isRefreshDoneAfterModifying = false;
					} else if (url.contains("pahcc/payment")) {
						sendPahccLog();
					} 
					
					
					// Dismissed after whichever page finishes first, whether or not it matched a
					// marker.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					
			} catch (Exception e) {
				CleartripUtils.handleException(e);
			}
		}
	}

	private void sendPahccLog() {
		if (!isPahccLogSent) {
			isPahccLogSent=true;	
			addEventsToLogs(LocalyticsConstants.HOTEL_PAH_CC_VERIFY_SUBMIT,logmapPahCC,appRestoryedBySystem);
		}
	}

}
