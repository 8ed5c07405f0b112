/*
 * Shows a waiting notice, then runs the train payment inside a JavaScript-enabled WebView.
 * Depending on a property, it either posts the URL-encoded redirection parameters from the
 * intent's PaymentParams JSON to their form action, or loads a bundled HTML asset that reads that
 * JSON through a JavaScript bridge. The WebViewClient watches each navigation; once a URL passes
 * the apppayresponse check, the page is stopped and that URL is fetched natively, at most once,
 * guarded by confirmationRedirected. The status in the JSON reply then opens the booking screen,
 * closes this screen with a retry flag, or shows a given-up notice. Back and up actions ask for
 * confirmation before leaving.
 */
package com.quanetia.android.activity.trains;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.network.CleartripAsyncHttpClient;
import com.quanetia.android.utils.CleartripDeviceUtils;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;
import com.quanetia.android.utils.Logger;
import com.quanetia.android.utils.PropertyUtil;
import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Train payment page Activity. Redirects the user to the acquired payment URL.
 */
public class TrainsPaymentInterstitial extends BaseActivity
{

    /**
     * ButterKnife.bind in onCreate fills these three package-private fields through the generated
     * binder, and unbind nulls them.
     */
    @Bind(R.id.payment_view)
    WebView webView;

    @Bind(R.id.info_text_second_line)
    TextView infoView;

    @Bind(R.id.info_text)
    LinearLayout infoLyt;

    /**
     * Raw payment JSON taken from the intent. The POST path reads it, the bridge hands it to the
     * page, and load-error events include it. It becomes null if the intent has no such extra.
     */
    private String paymentParams = "";

    /**
     * Set once the confirmation request is sent. Both shouldOverrideUrlLoading and onPageStarted
     * can see the same response URL, so this keeps the request to one. It is never reset, so later
     * response URLs trigger nothing.
     */
    private boolean confirmationRedirected = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_interstitial);
        // Must follow setContentView so the binder finds the ids in the inflated layout; the three
        // view fields are null before this.
        ButterKnife.bind(this);
        infoLyt.setVisibility(View.VISIBLE);
        infoView.setText(Html.fromHtml("<h1>Please wait while we redirect you</h1><p>We will proceed to book your tickets, once payment is authorized. <br /><strong>Please do not close the app</strong></p>"));
        paymentParams = getIntent().getStringExtra("PaymentParams");
        setUpActionBarHeader(getString(R.string.processing_payment), "");

        // Chooses between a native form POST and the asset page. Both paths install the same
        // bridge and clients before they load anything.
        if (PropertyUtil.isWebPostPayment(self))
        {
            createWebViewForPaymentPost();
        }
        else
        {
            createWebViewForPayment();
        }
        // Assigned before imgBookingIcon and loadAnimations run; all three callbacks are empty.
        listener = new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }
        };

        imgBookingIcon = (ImageView) findViewById(R.id.img_booking_icon);
        loadAnimations();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
    private void createWebViewForPaymentPost()
    {
        // Registers the bridge before any load so page script can call sendStringtoWebView.
        // JavaScript is enabled below so the page can reach it.
        webView.addJavascriptInterface(new JavaScriptInterface(self), "Cleartrip");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new PaymentWebChromeClient());
        webView.setWebViewClient(new PaymentWebViewClient());

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Access-Control-Allow-Origin", "*");
        try
        {
            // Expects {"success":{"formAction":...,"redirectionParams":{...}}}. A null string, a
            // missing key or a wrong type throws, the outer catch reports it, and the WebView
            // loads nothing.
            JSONObject paymentResponse = new JSONObject(paymentParams);
            JSONObject jsonUrl = (JSONObject) paymentResponse.get("success");
            String urlStr = jsonUrl.getString("formAction");

            HashMap<String, String> redirectParams = new HashMap<String, String>();
            // Without redirectionParams the map stays empty and an empty body is posted to
            // formAction.
            if (jsonUrl.has("redirectionParams"))
            {
                JSONObject redirectionParams = (JSONObject) jsonUrl.get("redirectionParams");
                redirectParams = (HashMap<String, String>) CleartripSerializer.deserialize(redirectionParams.toString(), new TypeToken<HashMap<String, String>>()
                {
                }.getType(), "createWebViewForPayment");
            }
            StringBuffer sb = new StringBuffer();
            try
            {
                // Comparing count to size puts an ampersand between pairs but not after the last
                // one. With entries a=1 and b=2 the body is a=1&b=2, in the HashMap's iteration
                // order. Keys and values are URL-encoded as UTF-8, and a null value becomes the
                // text null through String.valueOf.
                int count = 0;
                int size = redirectParams.entrySet().size();
                for (Map.Entry<String, String> entry : redirectParams.entrySet())
                {
                    count++;
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    if (count < size)
                    {
                        sb.append("&");
                    }
                }
                // Posts the encoded pairs as the request body to formAction; the clients set above
                // then follow the pages that result.
                webView.postUrl(urlStr, EncodingUtils.getBytes(sb.toString(), "utf-8"));
            }
            catch (Exception e1)
            {
                // Sends the raw payment JSON to the crash log alongside the reported exception.
                Crashlytics.log(Log.ERROR, "res", paymentParams);
                CleartripUtils.handleException(e1);
            }

        }
        catch (Exception e)
        {
            CleartripUtils.handleException(e);
        }

    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
    private void createWebViewForPayment()
    {
        webView.addJavascriptInterface(new JavaScriptInterface(self), "Cleartrip");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new PaymentWebChromeClient());
        webView.setWebViewClient(new PaymentWebViewClient());

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Access-Control-Allow-Origin", "*");

        // The asset page gets the payment JSON through the bridge instead of a POST body; the
        // headers map goes with this request.
        webView.loadUrl("file:///android_asset/trains_payment_interstitial.html", headers);

    }

    /**
     * Follows the payment pages, reveals the WebView over the waiting notice once a web page is
     * involved, and catches the payment-response URL to pass it to the confirmation call.
     */
    class PaymentWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Any http or https URL means navigation has left the local asset, so the notice is
            // hidden and the WebView is stretched to full height.
            if (url.startsWith("http://") || url.startsWith("https://"))
            {
                infoLyt.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(params);
            }

            // A response URL is not loaded here. Returning false lets the WebView load it, and
            // onPageStarted then stops it. Every other URL is loaded into the view by hand and
            // reported as handled.
            if (CleartripUtils.isSitePage(url, "apppayresponse") && url.contains("cleartrip"))
            {
                if (!confirmationRedirected)
                    triggerTrainConfirmationCall(url);
            }
            else
            {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Only records the failing URL, description, payment JSON and product as an analytics
            // event; no retry or dialog follows.
            super.onReceivedError(view, errorCode, description, failingUrl);
            try
            {
                HashMap<String, Object> semMap = new HashMap<String, Object>();
                semMap.put("url", failingUrl);
                semMap.put("desc", description);
                semMap.put("payment", paymentParams);
                semMap.put("product", Product.TRAVEL_TRAINS.getName());

                addEventsToLogs(LocalyticsConstants.PAYMENT_INTERSTITIAL_LOAD_ASSET_FAILED, semMap, false);
            }
            catch (Exception ex)
            {
                CleartripUtils.handleException(ex);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            super.onReceivedSslError(view, handler, error);

            try
            {
                final HashMap<String, Object> details = new HashMap<String, Object>();

                String message = "Certificate error.";

                // Turns the primary error code into a readable message; codes not listed keep the
                // generic text.
                switch (error.getPrimaryError())
                {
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

                details.put("msg", message);
                details.put("errorCode", String.valueOf(error.getPrimaryError()));
                // The payment details are optional extras for the event. If reading them fails,
                // the error is reported and the event is still sent.
                try
                {
                    details.put("payment_type", commonStoreData.paymentDetails.getPaymentMode());
                    details.put("ct_wallet_used", commonStoreData.paymentDetails.getIsWalletUsed());

                    if (commonStoreData.paymentDetails.getCardType() != null)
                        details.put("card_type", commonStoreData.paymentDetails.getCardType());
                    if (commonStoreData.paymentDetails.getBankName() != null)
                        details.put("bank_name", commonStoreData.paymentDetails.getBankName());
                    details.put("payment_type", commonStoreData.paymentDetails.getPaymentMode());
                }
                catch (Exception ex)
                {
                    CleartripUtils.handleException(ex);
                }
                // okListener returns home and records cta as cancel; cancelListener records cta as
                // proceed. Both call handler.cancel and send the details map, which is shared with
                // the event below.
                CleartripDeviceUtils.showErrorDialogBox(self, false, getString(R.string.back_to_safety), getString(R.string.proceed), getString(R.string.ssl_header), getString(R.string.ssl_message), new IStatusListener()
                {
                    @Override
                    public void okListener()
                    {
                        handler.cancel();
                        goToHomeActivity(true);
                        details.put("cta", "cancel");
                        addEventsToLogs(LocalyticsConstants.SSL_ERROR_ACTION, details, appRestoryedBySystem);
                    }

                    @Override
                    public void cancelListener()
                    {
                        handler.cancel();
                        details.put("cta", "proceed");
                        addEventsToLogs(LocalyticsConstants.SSL_ERROR_ACTION, details, appRestoryedBySystem);
                    }
                });
                // Sent as soon as the dialog is shown; the action event follows later from
                // whichever listener runs.
                addEventsToLogs(LocalyticsConstants.SSL_ERROR, details, appRestoryedBySystem);

            }
            catch (Exception ex)
            {
                CleartripUtils.handleException(ex);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Logger.log("CHCEK", "onPageStarted : " + url + " " + confirmationRedirected);

            // Stops the response page before it renders and fetches it natively instead. The page
            // is stopped even when the request was already sent.
            if (CleartripUtils.isSitePage(url, "apppayresponse") && url.contains("cleartrip"))
            {
                view.stopLoading();
                if (!confirmationRedirected)
                {
                    triggerTrainConfirmationCall(url);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            Logger.log("CHCEK", "onPageFinished : " + url);
            if (url.startsWith("http://") || url.startsWith("https://"))
            {
                infoLyt.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                webView.setLayoutParams(params);
            }
        }

    };

    /**
     * Both overrides only defer to the base behaviour.
     */
    class PaymentWebChromeClient extends WebChromeClient
    {

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
        {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg)
        {

            return super.onConsoleMessage(cmsg);
        }

    };

    /**
     * Exposed to page script under the name given to addJavascriptInterface; only methods
     * annotated JavascriptInterface can be called from there.
     */
    public class JavaScriptInterface
    {
        private Context mContext;

        /** Instantiate the interface and set the context */
        public JavaScriptInterface(Context c)
        {
            mContext = c;
        }

        /** Hands the payment parameters to the web page */
        @JavascriptInterface
        public String sendStringtoWebView()
        {
            return paymentParams;
        }
    }

    /**
     * Shows a progress dialog, fetches the response URL through the client's call without the API
     * config, and sets the guard so a second callback for the URL is skipped.
     * TrainConfirmationResponseHandler takes over when the reply arrives.
     */
    private void triggerTrainConfirmationCall(String url)
    {
        Logger.log("CHECK", "triggerTrainConfirmationCall " + url);
        CleartripUtils.showProgressDialog(this, getString(R.string.processing_your_request));
        asyncHttpClient.getWithoutApiConfig(self, url, "triggerTrainConfirmationCall", new TrainConfirmationResponseHandler());
        confirmationRedirected = true;

    }

    /**
     * On success the body goes to handleTrainsPaymentResponse; on failure only the connectivity
     * check runs.
     */
    class TrainConfirmationResponseHandler extends CleartripHttpResponseHandler
    {

        @Override
        public void onSuccess(String result)
        {
            super.onSuccess(result);
            handleTrainsPaymentResponse(result);
        }

        @Override
        public void onFailure(Throwable error, String content)
        {
            super.onFailure(error, content);
            checkGlobalInternetConnection();
        }

    }

    private void handleTrainsPaymentResponse(String result)
    {
        String status;
        // An empty body is skipped and leaves this screen as it is.
        if (result.length() > 0)
        {
            try
            {
                JSONObject response = new JSONObject(result);
                // The status comes from success.status when present, otherwise from
                // failure.status. For example, {"failure":{"status":"PAYMENT_RETRY"}} takes the
                // retry branch. If neither key exists, the JSONException is caught below and no
                // screen opens.
                JSONObject success = response.optJSONObject("success");
                if (success != null && success.has("status"))
                    status = success.getString("status");
                else
                    status = response.getJSONObject("failure").getString("status");

                // Matching ignores case; a status other than these three leaves this screen open.
                if ("PAYMENT_SUCCESS".equalsIgnoreCase(status))
                {
                    try
                    {
                        // Clears the stored wallet error and, for a logged-in user who ticked save
                        // card, syncs the account and clears the tick. A failure here is reported
                        // and the booking screen still opens.
                        mPreferencesManager.setThirdPartyWalletErrorMessage("");
                        boolean saveCard = mPreferencesManager.isSaveCardChecked();
                        if (mPreferencesManager.getUserLoggedStatus() && saveCard)
                        {
                            CleartripUtils.syncUserAccount(new CleartripAsyncHttpClient(), this, null);
                            mPreferencesManager.setIsSaveCardChecked(false);
                        }
                    }
                    catch (Exception e)
                    {
                        CleartripUtils.handleException(e);
                    }
                    // The whole response JSON goes to the booking screen; this activity is not
                    // finished here.
                    Intent i = new Intent(self, TrainsBookingActivity.class);
                    i.putExtra("successPaymentResponse", result);
                    self.startActivity(i);

                }
                else if ("PAYMENT_RETRY".equalsIgnoreCase(status))
                {
                    // Stores the retry flag, closes this screen, then records the failure event.
                    mPreferencesManager.setIsTrainsPaymentRetry(true);
                    finish();
                    logTrainLocalitics();
                }
                else if ("PAYMENT_GIVEN_UP".equalsIgnoreCase(status))
                {
                    // Records the failure event, then opens the notification screen with the
                    // given-up notice without finishing this one.
                    logTrainLocalitics();
                    Intent notificationIntent = new Intent(self, NotificationActivity.class);
                    notificationIntent.putExtra("notifications", NotificationActivity.Notification.PAYMENT_GIVEN_UP);
                    self.startActivity(notificationIntent);
                }

            }
            catch (JSONException e)
            {

                CleartripUtils.handleException(e);
            }
        }
    }

    private void logTrainLocalitics()
    {
        // Builds the event data from the saved train search criteria.
        HashMap<String, Object> analyticsMap = LogUtils.getTrainData(mPreferencesManager.getTrainsSearchCriteria());
        addEventsToLogs(LocalyticsConstants.TRAIN_PAYMENT_FAILED, analyticsMap, appRestoryedBySystem);
    }

    @Override
    public void onBackPressed()
    {
        // Back never leaves directly; the user must confirm in the dialog.
        handlePaymentCancellation();
    }

    private void handlePaymentCancellation()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setTitle(getString(R.string.trains_payment));
        // The dialog cannot be cancelled, so only its buttons close it: yes goes home, and no
        // dismisses it and stays on the payment page.
        builder.setMessage(getString(R.string.do_you_want_to_cancel_the_payment_)).setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                goToHomeActivity(true);
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow goes through the same confirmation as back, and the base handler still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName()
    {
        return LocalyticsConstants.TRAINS_INTERSTITIAL.getEventName();
    }

    @Override
    public void onCrossButtonClick()
    {
        // The cross button also leads to the cancel-confirmation dialog.
        onBackPressed();
    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent()
    {
        return true;
    }

}
