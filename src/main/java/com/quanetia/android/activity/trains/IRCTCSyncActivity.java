/*
 * Opens an account-linking web page in a WebView, passing the user's mail in the query and, when a
 * flag is set, the stored cookie as a header. Script on the page calls back through two bridge
 * objects. One reports the sync status: success starts a profile update and redirect, and any
 * other value closes the screen. The other logs page-view and click events. The web view client
 * keeps same-host links inside the view, reloading them with the cookie when enabled, and sends
 * all other links to an outside app. The back key, the close button and the home item all go
 * through one confirmation dialog.
 */
package com.quanetia.android.activity.trains;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apsalar.sdk.Apsalar;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.PropertyUtil;

import io.hansel.pebbletracesdk.annotations.HanselInclude;

import java.util.HashMap;
import java.util.Map;

@HanselInclude
public class IRCTCSyncActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Shown in `onCreate` and dismissed by the web view client when a page finishes, so it is null
     * before `onCreate` runs.
     */
    private ProgressDialog dialog;
    /**
     * Filled from the `redirectActivity` intent extra. It stays null when the extra or the bundle
     * is absent.
     */
    String redirectActivity = null;

    @Bind(R.id.payment_view)
    WebView webView;

    @Bind(R.id.lytHeaderSA)
    RelativeLayout lytHeaderSA;

    @Bind(R.id.crossButtonLogin)
    ImageView crossButtonLogin;

    @Bind(R.id.helpButton)
    ImageView helpButton;


    @Bind(R.id.info_text)
    LinearLayout infoLyt;

    @Bind(R.id.helpBtnLyt)
    LinearLayout helpBtnLyt;

    @Bind(R.id.info_text_second_line)
    TextView infoView;


    public IRCTCSyncActivity() {

    }


    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `ButterKnife.bind` has to follow `setContentView`, because the bound ids are looked up
		// in the layout just set.
		this.setContentView(R.layout.irctc_sync);
        ButterKnife.bind(this);
        lytHeaderSA.setVisibility(View.VISIBLE);
		// The spinner covers the first page load until `onPageFinished` dismisses it.
		dialog = ProgressDialog.show(self, "", getString(R.string.gathering_information_));
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                setRedirectActivity(bundle.getString("redirectActivity"));
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            // The map stays empty unless the cookie flag is on, and an empty map adds no header to
            // the request.
            Map<String, String> headers = new HashMap<String, String>();
            if (PropertyUtil.isHeaderCookieEnabled(this))
                headers.put("Cookie", mPreferencesManager.getUserCookie());

            crossButtonLogin.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            helpBtnLyt.setOnClickListener(this);

            // Both bridges are registered before `loadUrl`, so the page's script can call them on
            // its first load.
            webView.addJavascriptInterface(new JavaScriptInterface(self), "CleartripSync");
            webView.addJavascriptInterface(new IRCTCLinkInterface(self), "CleartripIRCTCLink");
            webView.setWebViewClient(new SyncWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString("androidAppWebView");
            webView.setWebChromeClient(new WebChromeClient());
            String url = CleartripUtils.buildUrl("trn_irctc_sync", self) + "?src=app"
                    + "&usermail=" + Uri.encode(mUserManager.getUserName(), "@");
            addEventsToLogs(LocalyticsConstants.LINK_IRCTC_OPENED, null, appRestoryedBySystem);
            webView.loadUrl(url, headers);
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // A new non-cancelable dialog is built on each press, so the user must pick an option. Yes
        // finishes the activity, and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setTitle(getString(R.string.irctc_activation));
        builder.setMessage(getString(R.string.do_you_want_to_cancel_the_irctc_sync_process_))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        self.finish();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crossButtonLogin) {
            onBackPressed();
        } else if (v.getId() == R.id.helpButton || v.getId() == R.id.helpBtnLyt) {
            Log.i("CleartripLogs", "relaodig webview");
            Map<String, String> headers = new HashMap<String, String>();
            if (PropertyUtil.isHeaderCookieEnabled(this))
                headers.put("Cookie", mPreferencesManager.getUserCookie());
            String url = CleartripUtils.buildUrl("trn_irctc_sync", self) + "?src=app"
                    + "&usermail=" + Uri.encode(mUserManager.getUserName(), "@") + "#help";
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Home is routed through the same confirmation, but the superclass still handles the item
        // and its result is returned.
        case android.R.id.home:
            onBackPressed();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @HanselInclude
    public class JavaScriptInterface {

        private Context mContext;

        public JavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public String processIrctcSync(String status) {
            // The match ignores case, so `SUCCESS` also counts. Any other value, null included,
            // finishes the screen at once.
            if ("success".equalsIgnoreCase(status)) {
                CleartripUtils.showProgressDialogWithoutCancel(self,
                        self.getString(R.string.syncing_your_cleartrip_account_with_irctc));
                // The update uses the activity's shared HTTP client and handles the redirect
                // itself; the spinner shown just above has no cancel option.
                CleartripUtils.updateUserProfileOnIRCTCSyncAndRedirect(asyncHttpClient, self);
                addEventsToLogs(LocalyticsConstants.LINK_IRCTC_COMPLETED, null, appRestoryedBySystem);
                Apsalar.event(LocalyticsConstants.LINK_IRCTC_COMPLETED.getEventName());
            } else {
                self.finish();
            }
            // The page always receives null, whatever the status.
            return null;
        }
    }

    @HanselInclude
    public class IRCTCLinkInterface {

        private Context mContext;

        IRCTCLinkInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void IRCTCLinkPageLoaded() {
            try {
                // A failure while logging is handled here, so it never propagates back into the
                // page's script.
                addEventsToLogs(LocalyticsConstants.TRAIN_IRCTC_VIEWED, null, isAppRestoryedBySystem());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }

        @JavascriptInterface
        public void IRCTCUserClicked(String userType) {
            try {
                // The user type is logged exactly as the page sent it, under the key `user`.
                HashMap<String, String> data = new HashMap<>();
                data.put("user", userType);
                addEventsToLogs(LocalyticsConstants.TRAIN_IRCTC_CLICKED, data, isAppRestoryedBySystem());
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }
        }
    }

    @HanselInclude
    class SyncWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (PropertyUtil.isHeaderCookieEnabled(self) && isSyncHost(url)) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", mPreferencesManager.getUserCookie());
                view.loadUrl(url, headers);
            } else if (isSyncHost(url)) {
                view.loadUrl(url);
            } else {
                // pages off the link page's site open in an outside app, away from this view's bridges
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        private boolean isSyncHost(String url) {
            try {
                // The base host is recomputed from the configured sync URL on every call.
                String baseHost = Uri.parse(CleartripUtils.buildUrl("trn_irctc_sync", self)).getHost();
                String host = Uri.parse(url).getHost();
                // A base URL without a host makes every link count as foreign. Any parse exception
                // also yields false.
                return baseHost != null && baseHost.equalsIgnoreCase(host);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Every finished page comes through here, but only the first finds the dialog
                // still showing. The try guards the dismiss call itself.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                CleartripUtils.handleException(e);
            }

        }
    }

    @Override
    public String getScreenName() {
        return LocalyticsConstants.IRCTC_SYNC.getEventName();
    }

    public String getRedirectActivity() {
        // Holds the redirect extra read in `onCreate`, or null when none was passed.
        return redirectActivity;
    }

    public void setRedirectActivity(String redirectActivity) {
        this.redirectActivity = redirectActivity;
    }

    @Override
    protected String getConversionLablel() {
        // A fixed string is returned for this override.
        return "7fTLCOqH31sQs63v2gM";
    }
}
