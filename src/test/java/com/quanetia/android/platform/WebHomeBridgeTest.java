package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.GenericWebViewActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.network.constants.NetworkConstants;
import com.quanetia.android.utils.PreferencesManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A4: the web home's MobileApp bridge answers the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class WebHomeBridgeTest {

    /** The preferences outlive the test (one instance per process): leave the start's country and currency. */
    @After
    public void restoreCountry() {
        PreferencesManager.instance().setCurrencyPreference("INR");
    }

    @Test
    public void mobileAppBridgeAnswersThePage() throws Exception {
        // A site link: the web home turns its path into that page of the app's site.
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travelbooking.example/flights?from=ad")).addCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(CleartripHomeActivity.class, home.getClass());
        String page = NetworkConstants.ORIGIN_URL + "/flights?isMobileApp=true";
        WebView webView = home.findViewById(R.id.webViewPwa);
        CleartripHomePwa.WebAppInterface bridge =
                (CleartripHomePwa.WebAppInterface) shadowOf(webView).getJavascriptInterface("MobileApp");
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(page));
        // An app link tapped on the page opens its page of the site in the web home.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://travelsite.applink.example/hotels?city=Goa"));
        com.quanetia.android.account.AccountUi.waitUntil(home, "the app link's page", () -> shadowOf(webView)
                .getLastLoadedUrl().startsWith(NetworkConstants.ORIGIN_URL + "/hotels?city=Goa&isMobileApp=true"));

        JSONObject appData = new JSONObject(bridge.getAppSpecificData());
        assertEquals("AndroidApp", appData.getString("app-agent"));
        assertEquals("webView", appData.getString("app-view"));
        // The page is told the app's version, as the manifest gives it.
        assertEquals("1", appData.getString("app-version-code"));
        assertEquals("1.0", appData.getString("app-version-name"));
        assertTrue(appData.getString("device_id").length() > 0);
        assertEquals("android", new JSONObject(bridge.getAppIds()).getString("platform"));

        bridge.onCurrencyChange("{\"currency\":\"AED\",\"countryName\":\"United Arab Emirates\"}");
        assertEquals("AED", PreferencesManager.instance().getCurrencyPreference());

        shadowOf(home).getNextStartedActivity();
        bridge.onNavigationChange("{\"type\":\"inapp\",\"url\":\"https://pages.example/offers\"}");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GenericWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"),
                next.getStringExtra("url").startsWith("https://pages.example/offers?isMobileApp=true"));
        // P9: the page opens in the app's own web screen, which loads it under its labelled bar (Robolectric's web
        // view draws no page, so its size is not read).
        Activity site = org.robolectric.Robolectric.buildActivity(GenericWebViewActivity.class, next).setup().get();
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        WebView pageView = site.findViewById(R.id.webView1);
        assertEquals(next.getStringExtra("url"), shadowOf(pageView).getLastLoadedUrl());
        assertTrue(AppDriver.visibleTexts(site).toString(), AppDriver.visibleTexts(site).contains("Travelsite"));
    }

    /** P9: a link off the organisation's site opens in the outside app only; the web screen does not load it as well. */
    @Test
    public void anOutsideLinkOpensOnlyInTheOutsideApp() throws Exception {
        AppDriver.start();
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GenericWebViewActivity.class)
                .putExtra("webType", "generic").putExtra("url", NetworkConstants.ORIGIN_URL + "/offers");
        Activity site = org.robolectric.Robolectric.buildActivity(GenericWebViewActivity.class, open).setup().get();
        WebView pageView = site.findViewById(R.id.webView1);
        Uri outside = Uri.parse("https://maps.example/goa");
        WebResourceRequest tapped = new WebResourceRequest() {
            public Uri getUrl() { return outside; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        assertTrue(shadowOf(pageView).getWebViewClient().shouldOverrideUrlLoading(pageView, tapped));
        Intent started = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(outside, started.getData());
    }

    /** The page shares an offer by text: the app the user picks gets the offer's link as its subject. */
    @Test
    public void aSharedOfferGivesItsLinkAsTheSubject() throws Exception {
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travelbooking.example/flights")).addCategory(Intent.CATEGORY_BROWSABLE));
        CleartripHomePwa.WebAppInterface bridge = (CleartripHomePwa.WebAppInterface)
                shadowOf((WebView) home.findViewById(R.id.webViewPwa)).getJavascriptInterface("MobileApp");
        shadowOf(home).getNextStartedActivity();
        bridge.onShare("{\"link\":\"https://www.travelbooking.example/offers/monsoon\",\"image\":\"\",\"type\":\"other\","
                + "\"text\":[\"Monsoon fares\"],\"linkText\":\"See the offer\"}");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.travelbooking.example/offers/monsoon", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
