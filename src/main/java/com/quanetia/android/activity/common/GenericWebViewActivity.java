/*
 * Shows a single web page inside a WebView, chosen by the "webType" extra, and returns to the
 * caller through an activity result or a redirect to the home screen. onCreate configures the
 * WebView, then one branch per page type picks the URL or HTML, the WebView client, the toolbar
 * title and any JavaScript bridge; an unknown or missing type closes the activity.
 * LoadingWebViewClient hides the progress bar when a page finishes and intercepts redirect markers
 * and outside links. The wallet page types set isWalletTrans, which makes back navigation ask for
 * confirmation and report a "cancelled" payment result.
 */
package com.quanetia.android.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.quanetia.android.R;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.common.utils.CleartripCookieUtils;
import com.quanetia.android.core.log.Timber;
import com.quanetia.android.core.utils.CleartripStringUtils;
import com.quanetia.android.core.utils.firebase.FirebaseRemoteConfigUtil;
import com.quanetia.android.network.ssl.CtTlsWebViewClient;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PropertyUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Common Web View used for showing various static web pages like policy, terms,offers web pages
 */
public class GenericWebViewActivity extends BaseActivity {

    /**
     * Set up in onCreate; the WebView clients and JavaScript bridges created there call back into
     * this activity through it.
     */
    private WebView webView;

    /**
     * Static, so it is shared by every instance of this activity; when non-null, moveToHomePage
     * hands redirect URLs to it instead of starting the home activity.
     */
    public static CleartripHomePwa mActivity;

    /**
     * Request code passed to startActivityForResult by launchGeneric, so the caller can match the
     * returned result.
     */
    public static final int GENERIC_WEBVIEW = 1111;

    private static final String DEBUGTAG = "CleartripError";
    /**
     * Shown by most branches before loading and hidden by LoadingWebViewClient when a page
     * finishes.
     */
    private ProgressBar progressBar;
    /**
     * Toolbar title picked by the page-type branch; it is applied once after the branches, and
     * only if non-empty.
     */
    private String header;
    /**
     * True only for the two wallet page types; onBackPressed then asks before cancelling instead
     * of going back.
     */
    private boolean isWalletTrans;

    boolean cancelTransaction = false;

    /**
     * Starts this activity with webType "generic", so onCreate takes the generic branch, which
     * reads the url, showProgressBar, showToolbar, header and setCookie extras put here.
     */
    public static void launchGeneric(Activity act, String url, boolean showProgressBar, boolean showToolbar, boolean setCookie, String title){
        Intent intent = new Intent(act, GenericWebViewActivity.class);
        intent.putExtra("webType","generic");
        intent.putExtra("url", url);
        intent.putExtra("showProgressBar", showProgressBar);
        intent.putExtra("showToolbar", showToolbar);
        intent.putExtra("header", title);
        intent.putExtra("setCookie", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivityForResult(intent,GENERIC_WEBVIEW);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_web_view);

        // The light status bar flag draws dark status icons, which stay readable on the white
        // status bar set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        getWindow().setStatusBarColor(-1);

        Bundle extras = getIntent().getExtras();
        webView = findViewById(R.id.webView1);
        progressBar=findViewById(R.id.webViewProgressBar);

        // Replaces the default user agent, so pages see this fixed string rather than the device's
        // browser identity.
        webView.getSettings().setUserAgentString("androidAppWebView Mobile");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Initial client: on any SSL error the load is cancelled, because handler.cancel sits in
        // finally and runs even if building the message fails. Branches that never call
        // setWebViewClient, such as "promo" and the branch that posts Base64 data, keep this
        // client.
        webView.setWebViewClient(new CtTlsWebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    HashMap<String, String> params = new HashMap<>();

                    String message = "Certificate error.";

                    switch (error.getPrimaryError()) {
                        case SslError.SSL_UNTRUSTED:
                            message = "The certificate authority is not trusted.";
                            break;
                        case SslError.SSL_EXPIRED:
                            message = "The certificate has expired.";
                            break;
                        case SslError.SSL_IDMISMATCH:
                            message = "The certificate Hostname mismatch.";
                            break;

                        case SslError.SSL_NOTYETVALID:
                            message = "The certificate is not yet valid.";
                            break;
                    }
                    params.put("msg", message);
                    params.put("errorCode", String.valueOf(error.getPrimaryError()));
                    if (view != null && !TextUtils.isEmpty(view.getUrl()))
                        params.put("url", view.getUrl());

                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                } finally {
                    handler.cancel();
                }
            }
        });
        // Stays null when the intent has no extras; the non-blank check below then sends control
        // to finish and keeps equalsIgnoreCase off a null.
        String pageType = null;
        if(extras == null)
            pageType = null;
        else
            pageType = extras.getString("webType");

        if (CleartripStringUtils.isValidNonWhiteSpaceString(pageType)) {

            //loading the web view as per the case
            if (pageType.equalsIgnoreCase("Deeplink")) {
                // The URL and title come from the parameters of the deeplink extra rather than
                // from separate extras; a missing header falls back to a fixed title.
                Map<String, String> params = CleartripUtils.getDeepLinkParams(extras.getString("deeplink"));
                String url = params.get("url");
                String headerLocal = params.get("header");
                if (TextUtils.isEmpty(headerLocal))
                    headerLocal = "Cleartrip";

                if (url != null && FirebaseRemoteConfigUtil.instance().isNonOrganisationURL(url)) {
                    // links outside the organisation open in an external app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Returning here skips the header and toolbar setup at the end of onCreate,
                    // since the activity is already closing.
                    finish();
                    return;
                }

                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(url);
                header = headerLocal;

            } else if(pageType.equalsIgnoreCase("policy")) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(CleartripUtils.buildUrl("Policy"));
                header = getString(R.string.privacy_policy);
            } else if (pageType.equalsIgnoreCase("terms")) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(CleartripUtils.buildUrl("Terms"));
                header = getString(R.string.terms_of_use);
            } else if (pageType.equalsIgnoreCase("tnc")) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                // A given url is loaded; without one the terms page is.
                webView.loadUrl(extras.getString("url") != null ? extras.getString("url") : CleartripUtils.buildUrl("Terms"));
                header = getString(R.string.terms_of_use);
            } else if (pageType.equalsIgnoreCase("tncTravel")) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.setBackgroundColor(0x00000000);
                // In this branch the "url" extra holds HTML markup, which is loaded as data with
                // no base URL over a transparent background.
                webView.loadDataWithBaseURL(null, extras.getString("url"), "text/html", "UTF-8", null);
                if (extras.getString("headerText") != null)
                    header = extras.getString("headerText");
                else {
                    header = getString(R.string.terms_of_use);
                }
            } else if (pageType.equalsIgnoreCase("offers")) {
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(extras.getString("url"));
                header = getString(R.string.offers);
            } else if (pageType.equalsIgnoreCase("deals")) {
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(extras.getString("url"));
                header = getString(R.string.offers);
                HashMap<String,String> params=new HashMap<String, String>();
                try {
                    // The try block only guards reading the extras; an exception goes to
                    // handleException and the page load already started is unaffected.
                    String product = extras.getString("product");
                    if (product!=null) {
                        params.put("p", product);
                        params.put("of", extras.getString("offer_text"));
                        params.put("oc", "NA");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            } else if (pageType.equalsIgnoreCase("flexifly")) {
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(extras.getString("url"));
                header = getString(R.string.flexifly);
                HashMap<String,String> params=new HashMap<String, String>();
                try {
                    String product = extras.getString("product");
                    if (product!=null) {
                        params.put("p", product);
                        params.put("of", extras.getString("offer_text"));
                        params.put("oc", "NA");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            } else if (pageType.equalsIgnoreCase("freedom_fare")) {
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(extras.getString("url"));
                header = getString(R.string.freedom_fare);
                HashMap<String,String> params=new HashMap<String, String>();
                try {
                    String product = extras.getString("product");
                    if (product!=null) {
                        params.put("p", product);
                        params.put("of", extras.getString("offer_text"));
                        params.put("oc", "NA");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            } else if (pageType.equalsIgnoreCase("Cleartrip for Work")) {
                progressBar.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.loadUrl(extras.getString("url"));
                header="Cleartrip for Work";
                HashMap<String,String> params=new HashMap<String, String>();
                try {
                    String product = extras.getString("product");
                    if (product!=null) {
                        params.put("p", product);
                        params.put("of", extras.getString("offer_text"));
                        params.put("oc", "NA");
                    }
                } catch (Exception e) {
                    CleartripUtils.handleException(e);
                }

            } else if (pageType.equalsIgnoreCase("forgotpassword")) {
                toolbar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                webView.setBackgroundColor(0xFF000000);
                // Clearing the cache, history and session cookies makes the reset page start
                // without any earlier login session. No header is set, so the toolbar gets no
                // title.
                webView.clearCache(true);
                webView.clearHistory();
                CookieManager.getInstance().removeSessionCookie();
                webView.loadUrl(PropertyUtil.getForgotPasswordUrl(this));
                toolbar.setNavigationIcon(R.drawable.back);
                // The navigation listener set after the branches replaces this one; both end in
                // onBackPressed.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pageType = "forgotpassword";
                        if (pageType.equalsIgnoreCase("forgotpassword")) {
                            onBackPressed();
                        }

                    }
                });
            }else if (pageType.equalsIgnoreCase("more")) {
                progressBar.setVisibility(View.VISIBLE);
                header = extras.getString("header");
                // This subclass also shows the progress bar each time a page starts, so it
                // reappears on every navigation, not only the first load.
                webView.setWebViewClient(new LoadingWebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap icon) {
                        super.onPageStarted(view, url, icon);

                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        view.loadUrl(url);
                        return true;
                    }

                });
                // The title falls back to "More" when the header extra is absent or empty.
                if (TextUtils.isEmpty(header))
                    header = "More";
                String url = extras.getString("url");
                // With a null or empty url nothing is loaded and the WebView stays blank.
                if (url != null && !url.isEmpty()) {
                    webView.loadUrl(url);
                }
            } else if (pageType.equalsIgnoreCase("promo")) {
                // Reuses the privacy-policy title and leaves the progress bar hidden; the URL
                // extra is loaded as given.
                header = getString(R.string.privacy_policy);
                String url = extras.getString("url");
                webView.loadUrl(url);
            } else if (pageType.equalsIgnoreCase("ola_money")) {
                progressBar.setVisibility(View.VISIBLE);
                header = getString(R.string.olamoney);
                isWalletTrans = true;
                String url = extras.getString("ola_webview_url");
                // Builds url?bill=<bill>&phone=<encoded phone>; for example bill 42 and phone "+91
                // 9" append "?bill=42&phone=%2B91+9". The url and phone extras must be present,
                // since a null url or phone throws here.
                StringBuffer sBuffer = new StringBuffer(url);
                String billId = extras.getString("bill");
                String phoneNo = extras.getString("ph_no_ola");
                sBuffer.append("?bill=" + billId).append("&phone=" + URLEncoder.encode(phoneNo));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(sBuffer.toString());
                webView.setWebViewClient(new LoadingWebViewClient());
                // Page script calls onPaymentDone on the object registered below; the message
                // becomes the payment_result extra with RESULT_OK and the activity closes.
                webView.addJavascriptInterface(new OlaMoneyInteface() {

                    @Override
                    @JavascriptInterface
                    public void onPaymentDone(String message) {
                        Intent intent = new Intent();
                        intent.putExtra("payment_result", message);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }, "OlaMoney");
            } else if (pageType.equalsIgnoreCase("masterpass_wallet")) {
                try {
                    isWalletTrans = true;
                    header = getString(R.string.masterpass);
                    String url = extras.getString("masterpass_url");
                    String post_param = extras.getString("masterpass_post_param");
                    // post_param must be Base64 text; a null or malformed value throws, the
                    // exception is logged, and nothing is posted, leaving the page blank.
                    byte[] postData = android.util.Base64.decode(post_param, android.util.Base64.DEFAULT);
                    webView.postUrl(url, postData);

                } catch (Exception e) {
                    Timber.e(e);
                }
            } else if (pageType.equalsIgnoreCase("PolicyBenefits")) {
                progressBar.setVisibility(View.VISIBLE);
                // Zoom controls plus a wide viewport in overview mode let a wide document open
                // scaled to the screen width and be zoomed in by the user.
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setWebViewClient(new LoadingWebViewClient());
                toolbar.setVisibility(View.VISIBLE);
                header = getString(R.string.policy_benefits);
                String url = extras.getString("policyUrl");
                webView.loadUrl(url);

            } else if (pageType.equalsIgnoreCase("other")) {
                progressBar.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new LoadingWebViewClient());
                String url = extras.getString("url");
                webView.loadUrl(url);

                // The title comes from the "heading" extra, not "header", and falls back to the
                // app name.
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("heading"))) {
                    header = getIntent().getStringExtra("heading");
                } else {
                    header = getString(R.string.app_name);
                }
            }
            else if (pageType.equalsIgnoreCase("airbnb")) {
                // The progress bar and toolbar are shown only when a url is given; the header
                // extra falls back to a fixed title when empty.
                String url = extras.getString("url");
                String headerPresent = extras.getString("header");
                if(TextUtils.isEmpty(headerPresent))
                    headerPresent = "Airbnb";
                if (url != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                }
                webView.setWebViewClient(new LoadingWebViewClient());
                header=headerPresent;
                webView.loadUrl(url);
            }
            else if (pageType.equalsIgnoreCase("generic"))
            {
                String url = extras.getString("url");
                // A null or blank url closes the activity at once, before any view setup.
                if(CleartripStringUtils.isNullOrWhiteSpace(url)){
                    finish();
                    return;
                }
                // Defaults when the extras are absent: progress bar shown, toolbar shown, no
                // cookie.
                boolean isProgress = extras.getBoolean("showProgressBar",true);
                boolean isToolbar = extras.getBoolean("showToolbar",true);
                boolean isCookie = extras.getBoolean("setCookie",false);
                if(isToolbar){
                    header = extras.getString("header","Cleartrip");
                }else{
                    // A null header makes the title setup after the branches skip, matching the
                    // hidden toolbar.
                    header=null;
                }
                progressBar.setVisibility(isProgress?View.VISIBLE:View.GONE);
                toolbar.setVisibility(isToolbar?View.VISIBLE:View.GONE);
                // Cookies are set only when the URL is not classed as outside the organisation, so
                // they go only to its own pages.
                if(isCookie && !FirebaseRemoteConfigUtil.instance().isNonOrganisationURL(url)){
                    CleartripCookieUtils.setCookie(webView);
                }
                webView.setWebViewClient(new LoadingWebViewClient());
                
                	// The same bridge is exposed under "appInterface" when the header is "Trip
                	// Details" (any case) and under "mobileChat" otherwise, so page script must
                	// use the name that matches.
                	if("Trip Details".equalsIgnoreCase(extras.getString("header"))) {
                		webView.addJavascriptInterface(new JavaScriptInterfaceForChat(GenericWebViewActivity.this), "appInterface");
                	}
                	else{
                		webView.addJavascriptInterface(new JavaScriptInterfaceForChat(GenericWebViewActivity.this), "mobileChat");
                	}
               
                webView.loadUrl(url);
                // Remote inspection of WebView contents is switched on only when the app is built
                // debuggable.
                if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            else
            {
                // finish() does not end onCreate, so the title check and toolbar setup below still
                // run; header is still null here, so no title is set.
                finish();
            }
        } else {
            finish();
        }

        // Runs after every branch that did not return; branches that leave header null or empty
        // get no title.
        if(!TextUtils.isEmpty(header)) {
            setUpActionBarHeaderForModalWindow(header, "");
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.toolbar_title_customize);
        // Replaces any navigation listener set by a branch, so the toolbar's back arrow always
        // goes through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigateBackNew(R.drawable.back_navigation_new);

    }

    /**
     * Inner class so it can reach progressBar, webView and moveToHomePage of the enclosing
     * activity.
     */
    class LoadingWebViewClient extends CtTlsWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // A URL carrying isRedirect=true is not loaded here; the marker is removed and the URL
            // handed to moveToHomePage, which also closes this activity. Example:
            // path?a=1&isRedirect=true becomes path?a=1, and path?isRedirect=true becomes path.
            if (request.getUrl().toString().contains("isRedirect=true")) {
                webView.stopLoading();
                String urlWithoutRedirectTrue = request.getUrl().toString().replaceAll("&isRedirect=true", "");
                 urlWithoutRedirectTrue = urlWithoutRedirectTrue.replaceAll("\\?isRedirect=true", "");
                moveToHomePage(urlWithoutRedirectTrue);
                return true;
            } else if (FirebaseRemoteConfigUtil.instance().isNonOrganisationURL(request.getUrl().toString())) {
                // links outside the organisation open in an external app instead of in this view
                Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                startActivity(i);
                return true;
            }
            // False lets the WebView load every other URL itself.
            return false;
        }
    }

    /**
     * Reports cancellation with RESULT_OK and a "cancelled" payment_result, so the caller must
     * read the payload, not the result code, to tell a cancel from a completed payment.
     */
    private void getWalletResponseFail() {
        Intent intent = new Intent();
        intent.putExtra("payment_result", "cancelled");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Prefers the static mActivity, when set, to open the URL; otherwise it starts the home
     * activity with the URL as redirectionURL. Either way this activity finishes.
     */
    private void moveToHomePage(String url) {
        if (mActivity != null) {
            mActivity.loadDeeplinkURL(url);
        } else {
            Intent intent = new Intent(this, CleartripHomeActivity.class);
            intent.putExtra("redirectionURL", url);
            intent.putExtra("skipLogin", false);
            intent.putExtra("variant", "");
            intent.putExtra("showLoginToast", false);
            intent.putExtra("loginSignupSuccess", false);
            intent.putExtra("isFromRN",true);
            intent.putExtra("isFromYagami",true);
            startActivity(intent);
        }
        finish();

    }

    /**
     * Up navigation builds a fresh back stack when NavUtils says the parent task must be
     * recreated, otherwise it returns to the existing parent; this activity finishes in both
     * cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(GenericWebViewActivity.this);
                if (NavUtils.shouldUpRecreateTask(GenericWebViewActivity.this, upIntent)) {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    NavUtils.navigateUpTo(GenericWebViewActivity.this, upIntent);
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Maps five page types to fixed screen names; every other type, and an intent without extras
     * or webType, gets "default_web_view".
     */
    @Override
    public String getScreenName() {
        if(getIntent() != null && getIntent().getExtras() != null ){
            String browserType = getIntent().getExtras().getString("webType");
            if(browserType!=null){
                if(browserType.equalsIgnoreCase("policy")){
                    return "policy_web_view";
                }else if(browserType.equalsIgnoreCase("terms")){
                    return "terms_web_view";
                }else if(browserType.equalsIgnoreCase("offers")){
                    return "offers_web_view";
                }else if(browserType.equalsIgnoreCase("forgotpassword")){
                    return "forgot_password_web_view";
                }else if(browserType.equalsIgnoreCase("more")){
                    return "more_activty";
                }
            }

        }
        return "default_web_view";
    }
    /**
     * Order matters: a wallet transaction always asks first, even if the WebView has history;
     * otherwise back walks the page history, and the activity finishes only when there is none.
     */
    @Override
    public void onBackPressed() {

        if (isWalletTrans) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so the dialog can only be left through Ok, which cancels the
            // payment, or Cancel, which keeps the page.
            builder.setCancelable(false);
            builder.setMessage("Do you really want to cancel the transaction ?");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getWalletResponseFail();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.show();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Methods page script may call during the wallet flow; the annotation is needed for the
     * WebView to expose them.
     */
    public interface OlaMoneyInteface {
        @JavascriptInterface
        void onPaymentDone(String message);
    }
    /**
     * Bridge for page script; each method closes or steps back through onBackPressed, so wallet
     * confirmation and history navigation still apply.
     */
    public class JavaScriptInterfaceForChat {
        private Context mContext;

        /** Instantiate the interface and set the context */
        public JavaScriptInterfaceForChat(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String onChatMinimiseClicked() {
           // Bridge methods run on a WebView background thread, not the main thread, so the back
           // action is posted to the UI thread.
           runOnUiThread(GenericWebViewActivity.this::onBackPressed);
           return null;
        }
        @JavascriptInterface
        public String onChatCloseClicked() {
           runOnUiThread(GenericWebViewActivity.this::onBackPressed);
           return null;
        }

        @JavascriptInterface
        public String postMessage(String message) {
            // Only the message "UserBackPressed" (any case) acts; other messages are ignored, and
            // null is returned to the page in every case.
            if (message.equalsIgnoreCase("UserBackPressed")) {
                runOnUiThread(GenericWebViewActivity.this::onBackPressed);
            }
            return null;
        }

		@JavascriptInterface
		public String UserBackPressed() {
			runOnUiThread(GenericWebViewActivity.this::onBackPressed);
			return null;
		}


    }
}
