package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

import unnamed.ActivityUtils;
import unnamed.Constants;

/**
 * The gateway page: posts the payment form (EXTRA_POST_DATA) to the gateway (EXTRA_POST_URL). When
 * the gateway sends the browser on to the merchant's return URL, its txnStatus goes with the
 * order's extras to PGResponseHandler.
 */
public class PGWebView extends Activity {

	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onReturn(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				onReturn(url);
			}
		});
		setContentView(webView);
		String postUrl = getIntent().getStringExtra(Constants.EXTRA_POST_URL);
		String postData = getIntent().getStringExtra(Constants.EXTRA_POST_DATA);
		ActivityUtils.log("PGWebView: post to " + postUrl);
		webView.postUrl(postUrl, postData == null ? new byte[0] : postData.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * True when the URL is the form's return URL (returnUrl, or Redirect_Url of a CCAvenue form;
	 * else the merchant's response URL): the result is routed and this page closes.
	 */
	boolean onReturn(String url) {
		String returnUrl = formValue("returnUrl");
		if (ActivityUtils.isEmpty(returnUrl)) {
			returnUrl = formValue("Redirect_Url");
		}
		if (ActivityUtils.isEmpty(returnUrl)) {
			returnUrl = CalraDorRequestHandler.pgResponseUrl;
		}
		if (done || url == null || ActivityUtils.isEmpty(returnUrl) || !url.startsWith(returnUrl)) {
			return false;
		}
		done = true;
		Intent result = new Intent(getIntent());
		result.removeExtra(Constants.EXTRA_POST_DATA);
		result.setClass(this, PGResponseHandler.class);
		result.putExtra("txnStatus", Uri.parse(url).getQueryParameter("txnStatus"));
		startActivity(result);
		finish();
		return true;
	}

	/** The decoded value of a field of the posted form, or null. */
	private String formValue(String name) {
		String postData = getIntent().getStringExtra(Constants.EXTRA_POST_DATA);
		if (postData == null) {
			return null;
		}
		for (String pair : postData.split("&")) {
			if (pair.startsWith(name + "=")) {
				try {
					return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				} catch (Exception e) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		ActivityUtils.handleBackPressed(this);
	}
}
