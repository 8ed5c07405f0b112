/*
 * Shows web content in a WebView screen whose behaviour is chosen in onCreate by the "webType"
 * intent extra. Each type picks the URL or HTML to load, the header title, whether a progress bar
 * shows and which WebViewClient handles page events. ProgressWebViewClient hides the shared
 * progressBar field when a page finishes, so each branch that installs it must look that bar up
 * first. For the two wallet types, isWalletTrans makes back presses ask for confirmation, and a
 * "cancelled" payment_result is returned through getWalletResponseFail. Every method with a body
 * first asks HanselCrashReporter for a Patch and, when one exists, runs it in place of its own
 * logic.
 */
package com.quanetia.android.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quanetia.android.R;
import com.quanetia.android.handlers.TrainsSearchResultsHandler;
import com.quanetia.android.model.trains.TrainsSearchCriteria;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.utils.CleartripTrainUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.FirebasePreferenceManager;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.PropertyUtil;
import com.localytics.android.Localytics;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

@HanselInclude
public class WebViewActivity extends BaseActivity {

    /**
     * Assigned once in onCreate from the layout; every branch loads its content into this view.
     */
    private WebView webView;
    /**
     * Title handed to setUpActionBarHeaderForModalWindow at the end of onCreate. It stays null for
     * the forgotpassword type and for unknown types, so no header is set for them.
     */
    private String header;
    /**
     * Set only by the two wallet branches. It makes onBackPressed ask before leaving and makes
     * leaving report a cancelled payment.
     */
    private boolean isWalletTrans;
    private static final String DEBUGTAG = "CleartripError";
    /**
     * Looked up only by branches that show progress. ProgressWebViewClient and the "more" client
     * call setVisibility on it, so it must be assigned before a page loads through those clients.
     */
    ProgressBar progressBar;

    boolean cancelTransaction = false;

    /*
     * Called when the activity is first created. This is where you should do
     * all of your normal static set up: create views, bind data to lists, and
     * so on. It is given a Bundle that contains the state of a previous
     * invocation of this activity, if there was one, so that it can be restored
     * before created.
     */

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // When a Patch is registered for onCreate, it runs instead of this body and nothing below
        // is set up.
        Patch mtPatch = HanselCrashReporter.getPatch(WebViewActivity.class, "onCreate", Bundle.class);
        if (mtPatch != null) {
            mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ savedInstanceState })
                    .toPatchJoinPoint());
            return;
        }
        // The base setup must run before setContentView and before the toolbar, self and analytics
        // helpers inherited from BaseActivity are used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // Hidden by default. The offers, deals, forgotpassword, TripDetailsAmend and
        // PolicyBenefits branches make the toolbar visible again.
        toolbar.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        webView = ((WebView) findViewById(R.id.webView1));
        // This replaces the whole default user agent, so every page sees this fixed string and not
        // the device's browser agent.
        webView.getSettings().setUserAgentString("androidAppWebView Mobile");
        // JavaScript is on for every type; the wallet page also needs it to reach the bridge added
        // with addJavascriptInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        // This SSL-aware client stays in effect only for types that never call setWebViewClient
        // again: support_feedback, TripDetailsCancel, promo and masterpass_wallet. All other
        // branches replace it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
                // Here getClass() is the anonymous client class, so any Patch is looked up for
                // that class and not for the activity.
                Patch mtPatch = HanselCrashReporter.getPatch(getClass(),"onReceivedSslError",WebView.class,SslErrorHandler.class,SslError.class );
                if( mtPatch != null ){
                    mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                            .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                            .setArguments(new Object[]{ view,handler,error }).toPatchJoinPoint());
                }
                else{
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        // This generic text is kept for any primary error code other than the four
                        // handled below.
                        String message = "Certificate error.";

                        // getPrimaryError reports the most severe of the certificate problems,
                        // which picks both the message and the logged errorCode.
                        switch (error.getPrimaryError()) {
                            case SslError.SSL_NOTYETVALID:
                                message = "The certificate is not yet valid.";
                                break;
                            case SslError.SSL_EXPIRED:
                                message = "The certificate has expired.";
                                break;
                            case SslError.SSL_IDMISMATCH:
                                message = "The certificate Hostname mismatch.";
                                break;
                            case SslError.SSL_UNTRUSTED:
                                message = "The certificate authority is not trusted.";
                                break;
                        }
                        map.put("msg", message);
                        map.put("errorCode",String.valueOf(error.getPrimaryError()));
                        // The URL is added only when the view has a non-empty one, so the event
                        // may carry just msg and errorCode.
                        if(view!=null && !TextUtils.isEmpty(view.getUrl())){
                            map.put("url", view.getUrl());
                        }
                        // Cancelling stops the load, so a page with a bad certificate is never
                        // shown. Logging comes afterwards, and a logging failure cannot undo the
                        // cancel.
                        handler.cancel();
                        addEventsToLogs(LocalyticsConstants.SSL_ERROR_GENERAL,map,appRestoryedBySystem);
                    }catch (Exception e){
                        CleartripUtils.handleException(e);
                    }
                }
            }
        });

        // Without extras there is no webType, and the activity closes at the final else.
        if (extras != null) {
            // Branches compare webType without regard to case. Exactly one branch runs, and an
            // unknown value closes the screen.
            if (extras.getString("webType").equalsIgnoreCase("Deeplink")) {
                // The "deeplink" extra is parsed into parameters. Its "url" key gives the page and
                // its "header" key gives the title, which falls back to a fixed name when empty.
                Map<String, String> deepLinkMap = CleartripUtils.getDeepLinkParams(extras.getString("deeplink"));
                String url = deepLinkMap.get("url");
                String headerTitle = deepLinkMap.get("header");
                if(TextUtils.isEmpty(headerTitle)){
                    headerTitle = "Cleartrip";
                }
                // The bar is looked up only when a URL exists and is not made visible here.
                // ProgressWebViewClient hides it once the page finishes.
                if (url != null) {
                    progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                }
                webView.setWebViewClient(new ProgressWebViewClient());
                webView.loadUrl(url);
                header = headerTitle;

            }
            else if (extras.getString("webType").equalsIgnoreCase("policy")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient());
                // The policy URL is resolved from a key by buildUrl, not taken from the intent.
                String url = CleartripUtils.buildUrl("Policy", this);
                webView.loadUrl(url);
                header = getString(R.string.privacy_policy);

            } else if (extras.getString("webType").equalsIgnoreCase("terms")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient());
                String url = CleartripUtils.buildUrl("Terms", this);
                webView.loadUrl(url);
                header = getString(R.string.terms_of_use);
            } else if (extras.getString("webType").equalsIgnoreCase("offers")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);

                webView.setWebViewClient(new ProgressWebViewClient());
                // Offers and deals both load the caller's "url" extra and share the offers title.
                webView.loadUrl(extras.getString("url"));
                header = getString(R.string.offers);
                // Opening offers logs an analytics event and tags the screen.
                addEventsToLogs(LocalyticsConstants.OFFER_TAB_CLICKED, null, appRestoryedBySystem);
                Localytics.tagScreen("offer_home");
            } else if (extras.getString("webType").equalsIgnoreCase("deals")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);

                webView.setWebViewClient(new ProgressWebViewClient());
                webView.loadUrl(extras.getString("url"));
                header = getString(R.string.offers);
                // The map is filled only when a "product" extra exists. Otherwise an empty map is
                // logged with the banner event.
                HashMap<String, String> map = new HashMap<>();
                try {
                    String prod = extras.getString("product");
                    if(prod != null) {
                        map.put("p",prod);
                        map.put("of",extras.getString("offer_text"));
                        map.put("oc","NA");
                        // The domain comes from the country object for the saved country
                        // preference. A failed lookup is caught below, so the event is still
                        // logged, possibly with a partly filled map.
                        map.put("d",commonStoreData.countryObject.get(mPreferencesManager.getCountryPreference()).getDomain());
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }
                addEventsToLogs(LocalyticsConstants.MERCHANDISING_BANNER_CLICKED, map, isAppRestoryedBySystem());
            } else if (extras.getString("webType").equalsIgnoreCase("forgotpassword")) {
                toolbar.setVisibility(View.VISIBLE);
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient());
                // The cache, history and session cookies are cleared before loading, so no earlier
                // session state reaches the reset page.
                webView.setBackgroundColor(Color.BLACK);
                webView.clearCache(true);
                webView.clearHistory();
                CookieManager.getInstance().removeSessionCookie();
                // No extra request headers are passed. This branch sets no header, so the title
                // call at the end is skipped and the back arrow is set up separately below.
                webView.loadUrl(PropertyUtil.getForgotPasswordUrl(self), null);
                addEventsToLogs(LocalyticsConstants.FORGOT_PASSWORD_WEBVIEW_VIEWED, null, appRestoryedBySystem);
                Localytics.tagScreen("forgot_password_webview");
            } else if (extras.getString("webType").equalsIgnoreCase("more")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                // The title comes from the "header" extra and falls back to "More" further down
                // when it is empty.
                header = extras.getString("header");
                // Shows the progress bar while loading and turns train result links into a native train search
                webView.setWebViewClient(new ProgressWebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // getClass() is this anonymous subclass, so Patches are matched per client
                        // class.
                        Patch mtPatch = HanselCrashReporter.getPatch(getClass(), "onPageStarted", WebView.class, String.class, Bitmap.class);
                        if( mtPatch != null ){
                            mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[]{ view,url,favicon }).toPatchJoinPoint());
                        }
                        else{
                            super.onPageStarted(view, url, favicon);
                            // The bar shows on every page start, including pages that
                            // shouldOverrideUrlLoading loads into the same view.
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Patch mtPatch = HanselCrashReporter.getPatch(getClass(), "onPageFinished", WebView.class, String.class);
                        if( mtPatch != null ){
                            mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[]{ view,url }).toPatchJoinPoint());
                        }
                        else{
                            super.onPageFinished(view, url);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Patch mtPatch = HanselCrashReporter.getPatch(getClass(), "shouldOverrideUrlLoading", WebView.class, String.class);
                        if( mtPatch != null ){
                            Object patchResult = mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[]{ view,url }).toPatchJoinPoint());
                            // A patched result decides whether the WebView should skip its own
                            // loading.
                            return Conversions.booleanValue( patchResult );
                        }
                        // Only links whose URL contains the train results path become a native
                        // search. Every other URL is loaded into this view, and true is always
                        // returned so the WebView never loads the link on its own.
                        if (url.contains("/m/trains/results?")) {
                            try {
                                // The whole URL is decoded before its query parameters are read,
                                // so encoded parentheses in station names are seen.
                                Map<String, String> deepLinkParams = CleartripUtils.getDeepLinkParams(URLDecoder.decode(url, "UTF-8"));
                                TrainsSearchCriteria criteria = new TrainsSearchCriteria();
                                // A station is either "Name(CODE)" or a bare code looked up in the station map
                                if (deepLinkParams.get("from_station").contains("(")) {
                                    // For example, "Alpha(ABC)" splits on "(" into "Alpha" and
                                    // "ABC)". The second split on ")" gives "ABC", so from is
                                    // "ABC" and the header is "ALPHA".
                                    String[] fromParts = deepLinkParams.get("from_station").split("\\(");
                                    String[] fromCode = fromParts[1].split("\\)");
                                    criteria.setFrom(fromCode[0].toUpperCase());
                                    criteria.setFromHeader(fromParts[0].toUpperCase());
                                    criteria.setSearchFrom(fromCode[0].toUpperCase());
                                } else {
                                    criteria.setFrom(deepLinkParams.get("from_station").toUpperCase());
                                    // A bare code such as "abc" becomes "ABC" and is looked up in
                                    // stationMap for its display name. An unknown code gives a
                                    // NullPointerException, which sends the flow to the catch
                                    // below.
                                    criteria.setFromHeader(WebViewActivity.this.storeData.stationMap
                                            .get(deepLinkParams.get("from_station").toUpperCase()).getName());
                                    criteria.setSearchFrom(deepLinkParams.get("from_station").toUpperCase());
                                }
                                // The destination station is parsed by the same rules as the
                                // origin.
                                if (deepLinkParams.get("to_station").contains("(")) {
                                    String[] toParts = deepLinkParams.get("to_station").split("\\(");
                                    String[] toCode = toParts[1].split("\\)");
                                    criteria.setTo(toCode[0].toUpperCase());
                                    criteria.setToHeader(toParts[0].toUpperCase());
                                    criteria.setSearchTo(toCode[0].toUpperCase());
                                } else {
                                    criteria.setTo(deepLinkParams.get("to_station").toUpperCase());
                                    criteria.setToHeader(WebViewActivity.this.storeData.stationMap
                                            .get(deepLinkParams.get("to_station").toUpperCase()).getName());
                                    criteria.setSearchTo(deepLinkParams.get("to_station").toUpperCase());
                                }
                                // The date is read as two-digit day, two-digit month and
                                // four-digit year, separated by slashes.
                                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                Date date = null;
                                try {
                                    date = format.parse(deepLinkParams.get("date").toString());
                                } catch (Exception e) {
                                    // the departure date stays unset when it is missing or malformed
                                }
                                // The criteria may receive a null departure date when parsing
                                // failed.
                                criteria.setDepartDate(date);
                                criteria.setTravellClass(deepLinkParams.get("class"));
                                // Passenger counts must all be present and numeric. A missing or
                                // non-numeric value throws, and the link is then loaded as an
                                // ordinary page.
                                criteria.setChildren(Integer.parseInt(deepLinkParams.get("children")));
                                criteria.setSrmen(Integer.parseInt(deepLinkParams.get("male_seniors")));
                                criteria.setSrwomen(Integer.parseInt(deepLinkParams.get("female_seniors")));
                                criteria.setAdults(Integer.parseInt(deepLinkParams.get("adults")));
                                // The criteria are saved in PreferencesManager before the request
                                // is sent.
                                PreferencesManager.instance().setTrainsSearchCriteria(criteria);
                                // A new shared client replaces the static one in BaseActivity, and
                                // it asks for JSON responses.
                                BaseActivity.asyncHttpClient = new CleartripAsyncHttpClient();
                                BaseActivity.asyncHttpClient.addHeader("Accept", "text/json");
                                TrainsSearchResultsHandler handler = new TrainsSearchResultsHandler(WebViewActivity.this);
                                // The handler is added to the activity's handlers list.
                                WebViewActivity.this.handlers.add(handler);
                                HashMap<String, String> trainsSearchParams = CleartripTrainUtils.getTrainsSearchParams(criteria);
                                // The progress dialog is shown before the asynchronous request
                                // starts; this method does not dismiss it.
                                CleartripUtils.showProgressDialog(WebViewActivity.this, WebViewActivity.this.getString(R.string.searching_trains_));
                                // The search runs through the "trn_search" request with parameters
                                // derived from the criteria, and results go to the handler.
                                BaseActivity.asyncHttpClient.get(WebViewActivity.this, "trn_search", trainsSearchParams, handler);
                            } catch (Exception e) {
                                // On any parsing or request failure, the exception is handled and
                                // the original link is loaded in the WebView instead.
                                CleartripUtils.handleException(e);
                                view.loadUrl(url);
                            }
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }
                });
                if (TextUtils.isEmpty(header))
                    header = "More";
                String moreWebUrl = extras.getString("url");
                // The page is loaded only for a non-empty "url" extra; otherwise the view stays
                // blank under the header.
                if (moreWebUrl != null && !moreWebUrl.isEmpty()) {
                    webView.loadUrl(moreWebUrl);
                }

            } else if (extras.getString("webType").equalsIgnoreCase("support_feedback")) {
                // This type uses a fixed title and keeps the SSL-aware client set at the top of
                // onCreate.
                header = "Support&Feedback";
                String moreWebUrl = extras.getString("url");
                if (moreWebUrl != null && !moreWebUrl.isEmpty()) {
                    webView.loadUrl(moreWebUrl);
                }
            } else if (extras.getString("webType").equalsIgnoreCase("TripDetailsAmend")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient());
                toolbar.setVisibility(View.VISIBLE);
                header = getString(R.string.amendments);
                String tripId = extras.getString("tripId");
                String amendMentUrl = CleartripUtils.buildUrl("trp_ammend", this);
                // The trip id from the intent replaces the "{trip_id}" placeholder in the built
                // URL. For example, a tripId of "T1" turns ".../{trip_id}/..." into ".../T1/...".
                amendMentUrl = amendMentUrl.replace("{trip_id}", tripId);

                try {
                    HashMap<String, String> map = new HashMap<>();
                    // booking_source is always logged as an empty string on this screen.
                    map.put("booking_source", "");
                    map.put("tid", tripId);
                    addEventsToLogs(LocalyticsConstants.TRIP_AMENDMENT_CONFIRMED, map, appRestoryedBySystem);
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

                // Cookies are set on the WebView before loadUrl, so the amendment request carries
                // them.
                CleartripDeviceUtils.setCookie(webView);
                webView.loadUrl(amendMentUrl);
            } else if (extras.getString("webType").equalsIgnoreCase("TripDetailsCancel")) {
                header = getString(R.string.cancellations);
                // Cookies are set on the WebView before the cancellation URL is built and loaded.
                CleartripDeviceUtils.setCookie(webView);
                String tripId = extras.getString("tripId");
                String cancelUrl = CleartripUtils.buildUrl("trp_cancel", this);
                cancelUrl = cancelUrl.replace("{trip_id}", tripId);
                webView.loadUrl(cancelUrl);
            } else if (extras.getString("webType").equalsIgnoreCase("promo")) {
                header = getString(R.string.privacy_policy);
                String url = extras.getString("url");
                webView.loadUrl(url);

            } else if (extras.getString("webType").equalsIgnoreCase("ola_money")) {

                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                header = getString(R.string.olamoney);
                // This flag turns on the back-press confirmation and the cancelled result for this
                // wallet payment.
                isWalletTrans = true;
                String olaUrl = extras.getString("ola_webview_url");
                StringBuffer urlBuffer = new StringBuffer(olaUrl);
                String billStr = extras.getString("bill");
                String phStr = extras.getString("ph_no_ola");
                // The query is appended with "?", so the base URL must not already have a query
                // string. The phone number is URL-encoded and the bill is added as given; for
                // example, a phone "+1 2" becomes "%2B1+2".
                urlBuffer.append("?bill=" + billStr)
                        .append("&phone=" + URLEncoder.encode(phStr));

                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(urlBuffer.toString());
                webView.setWebViewClient(new ProgressWebViewClient());
                // The object is exposed to page JavaScript under the name in the second argument.
                // The page reports completion by calling onPaymentDone on it.
                webView.addJavascriptInterface(new OlaMoneyInteface() {

                    @Override
                    @JavascriptInterface
                    public void onPaymentDone(final String html) {
                        // getClass() here is the anonymous bridge class, so any Patch is matched
                        // to the bridge.
                        Patch mtPatch = HanselCrashReporter.getPatch(getClass(), "onPaymentDone", String.class);
                        if( mtPatch != null ){
                            mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                    .setArguments(new Object[]{ html }).toPatchJoinPoint());
                        }
                        else{
                            // The page's string goes back to the caller as "payment_result" with
                            // RESULT_OK, and the screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("payment_result", html.toString());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    };
                }, "OlaMoney");

            } else if (extras.getString("webType").equalsIgnoreCase("masterpass_wallet")) {
                isWalletTrans=true;
                header=getString(R.string.masterpass);
                String walletPaymentUrl = extras.getString("masterpass_url");
                String postParams=extras.getString("masterpass_post_param");
                // The payment page is opened with a POST whose body is the bytes of the
                // post-parameter extra, not with a GET.
                webView.postUrl(walletPaymentUrl, EncodingUtils.getBytes(postParams, "BASE64"));
            }else if (extras.getString("webType").equalsIgnoreCase("PolicyBenefits")) {

                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                // Zoom, wide viewport and overview mode let a wide document fit the screen width
                // and still be zoomed.
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);

                webView.setWebViewClient(new ProgressWebViewClient());

                toolbar.setVisibility(View.VISIBLE);
                header = getString(R.string.policy_benefits);

                String reshUrl=extras.getString("policyUrl");
                webView.loadUrl(reshUrl);
            }else if (extras.getString("webType").equalsIgnoreCase("LocalDetailsReadMore")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient());
                // Stored HTML is shown when present; otherwise a bundled asset page is loaded.
                String readMoreData = FirebasePreferenceManager.instance().getLocalReadMoreData();
                if(!TextUtils.isEmpty(readMoreData)){
                    // The charset is in the MIME type, so non-ASCII text in the stored HTML
                    // decodes as UTF-8.
                    webView.loadData(readMoreData,"text/html; charset=utf-8","UTF-8");
                }else{
                    webView.loadUrl("file:///android_asset/100_refund_guarantee.html");
                }
                // The "heading" extra gives the title; the app name is used when it is missing.
                if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("heading"))){
                    header = getIntent().getStringExtra("heading");
                }else {
                    header = getString(R.string.app_name);
                }

            }else if (extras.getString("webType").equalsIgnoreCase("other")) {
                progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new ProgressWebViewClient());
                String url = extras.getString("url");
                webView.loadUrl(url);
                if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("heading"))){
                    header = getIntent().getStringExtra("heading");
                }else {
                    header = getString(R.string.app_name);
                }

            }
            else {
                // An unrecognised webType closes the screen without loading anything.
                finish();
            }


            // A header bar is set only when a title was chosen, which skips forgotpassword and
            // unknown types.
            if (!TextUtils.isEmpty(header))
                setUpActionBarHeaderForModalWindow(header, "");

        } else {
            finish();
        }
        // The forgot-password screen gets its own back arrow, which closes the screen and logs the
        // completion event.
        if (extras != null && extras.getString("webType").equalsIgnoreCase("forgotpassword")) {
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getClass() is the anonymous listener class, so any Patch is matched to the
                    // listener.
                    Patch mtPatch = HanselCrashReporter.getPatch(getClass(),"onClick",View.class);
                    if( mtPatch != null ){
                        mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                .setArguments(new Object[]{v}).toPatchJoinPoint());
                    }
                    else{
                        // finish() only schedules the close, so the analytics call that follows
                        // still runs.
                        finish();
                        if (extras != null && extras.getString("webType").equalsIgnoreCase("forgotpassword")) {
                            addEventsToLogs(LocalyticsConstants.FORGOT_PASSWORD_WEBVIEW_COMPLETED, null, appRestoryedBySystem);
                        }else if(isWalletTrans){
                            getWalletResponseFail();
                        }
                    }

                }
            });
        }
        // This runs on every path, even after finish() was called above, so notification-opened
        // events are tagged for all web types.
        CleartripUtils.tagLocalyticsNotificationEvent(getIntent(), self);
    }

     /**
      * Reports an abandoned wallet payment. RESULT_OK is still used, so callers tell cancellation
      * apart by the "cancelled" value of payment_result.
      */
     private void  getWalletResponseFail(){
         Patch mtPatch = HanselCrashReporter.getPatch(WebViewActivity.class, "getWalletResponseFail", null);
         if( mtPatch != null ){
             mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                     .setMethod(mtPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ })
                     .toPatchJoinPoint());
             return;
         }
         Intent intent = new Intent();
         intent.putExtra("payment_result", "cancelled");
         setResult(Activity.RESULT_OK, intent);
         finish();

     }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Patch mtPatch = HanselCrashReporter.getPatch(WebViewActivity.class, "onOptionsItemSelected", MenuItem.class);
        if( mtPatch != null ){
            Object patchResult = mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ item })
                    .toPatchJoinPoint());
            return Conversions.booleanValue( patchResult );
        }

        // Only the home (up) item is handled here; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // When the parent is not in this task, a fresh back stack is built; otherwise the
                // screen navigates up to the existing parent. The activity finishes either way.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This screen always reports its store and preference data as consistent, whatever the base
     * class would check.
     */
    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent(){
        Patch mtPatch = HanselCrashReporter.getPatch(WebViewActivity.class, "isStoreDataAndPreferenceManagerDataConsistent", null);
        if( mtPatch != null ){
            Object patchResult = mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ })
                    .toPatchJoinPoint());
            return Conversions.booleanValue( patchResult );
        }

        return true;
    }

    @Override
    public String getScreenName() {
        Patch mtPatch = HanselCrashReporter.getPatch(WebViewActivity.class,"getScreenName",null );
        if( mtPatch != null ){
            Object patchResult = mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{})
                    .toPatchJoinPoint());
            return (String) patchResult;
        }
        // The analytics screen name follows webType. Types not listed here, or a missing webType,
        // give "default_web_view".
        String screen_name = "default_web_view";
        if (getIntent() != null && getIntent().getExtras() != null) {
            String webType = getIntent().getExtras().getString("webType");
            if (webType != null) {
                if (webType.equalsIgnoreCase("policy")) {
                    screen_name = "policy_web_view";
                } else if (webType.equalsIgnoreCase("terms")) {
                    screen_name = "terms_web_view";
                } else if (webType.equalsIgnoreCase("offers")) {
                    screen_name = "offers_web_view";
                } else if (webType.equalsIgnoreCase("forgotpassword")) {
                    screen_name = "forgot_password_web_view";
                } else if (webType.equalsIgnoreCase("more")) {
                    screen_name = "more_activty";
                }
            }
        }
        return screen_name;
    }

    @Override
    public void onBackPressed() {
        Patch mtPatch = HanselCrashReporter.getPatch(WebViewActivity.class, "onBackPressed", null);
        if( mtPatch != null ){
            mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                    .setMethod(mtPatch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{ })
                    .toPatchJoinPoint());
            return;
        }
        // For wallet payments, the dialog cannot be dismissed by back or an outside touch. "Ok"
        // returns a cancelled result and closes the screen; "Cancel" only hides the dialog and
        // leaves the payment page open.
        if (isWalletTrans) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCancelable(false); // disallow cancel of AlertDialog on click of back button and outside touch
            alert.setMessage("Do you really want to cancel the transaction ?");
            alert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // getClass() is the anonymous dialog listener, so any Patch is matched
                            // per button listener.
                            Patch mtPatch = HanselCrashReporter.getPatch(getClass(),"onClick",DialogInterface.class,int.class );
                            if( mtPatch != null ){
                                mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                        .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{ dialog,which }).toPatchJoinPoint());
                            }
                            else{
                                getWalletResponseFail();
                                dialog.dismiss();
                            }
                        }
                    });
            alert.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Patch mtPatch = HanselCrashReporter.getPatch(getClass(),"onClick",DialogInterface.class,int.class );
                            if( mtPatch != null ){
                                mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                                        .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                                        .setArguments(new Object[]{ dialog,which }).toPatchJoinPoint());
                            }
                            else{
                                dialog.dismiss();
                            }
                        }
                    });
            alert.show();

        }else {
            // Other types close at once and do not step back through the WebView's page history.
            finish();
        }
    }

    /*
     * Based on a JavaScript function within the page both javascript and java
     * can directly interact
     */
    public interface OlaMoneyInteface {
        /**
         * Bridge methods need this annotation to be callable from page JavaScript on newer Android
         * versions. Implementations must keep it on their override.
         */
        @JavascriptInterface
        void onPaymentDone(String html);
    }

    /**
     * Non-static inner class that reads the activity's progressBar. Any branch that installs it
     * must assign that field first, or onPageFinished fails.
     */
    @HanselInclude
    class ProgressWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Patch mtPatch = HanselCrashReporter.getPatch(ProgressWebViewClient.class, "onPageFinished", WebView.class,String.class );
            if( mtPatch != null ){
                mtPatch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(mtPatch.getClassForPatch())
                        .setMethod(mtPatch.getMethodForPatch()).setTarget(this)
                        .setArguments(new Object[]{ view,url }).toPatchJoinPoint());
            }
            else{
                super.onPageFinished(view, url);
                // Only the page finish is handled, so the bar is not shown again when later pages
                // start loading.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
