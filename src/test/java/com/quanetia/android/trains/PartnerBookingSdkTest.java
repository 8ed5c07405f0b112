package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanetia.android.AppDriver;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.R;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.network.constants.NetworkConstants;

import com.facebook.react.ReactInstanceManager;
import com.quanetia.android.MyReactActivity;
import com.quanetia.android.module.CTConnectNative;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.braneren.book.trainmanbookingsdk.WebActivity;
import in.braneren.book.trainmanbookingsdk.WebBridgeCommand;

/**
 * T13/T15: the web home starts the partner SDK's booking flow and trips page, which sign in with the
 * partner and load its pages; the SDK's calls reach the app. T14: the SDK's page asks for a new
 * client token; the web home gets one for its session and the SDK hands it to its page. The planner
 * screen (React Native) starts the SDK too and takes its calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerBookingSdkTest {

    /** A link to the app's site, as the system hands it on. */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** The bridge that the web home adds to its WebView for its page. */
    private static CleartripHomePwa.WebAppInterface bridge(Activity home) {
        return (CleartripHomePwa.WebAppInterface)
                shadowOf((WebView) home.findViewById(R.id.webViewPwa)).getJavascriptInterface("MobileApp");
    }

    /** The SDK's page asks the app for its help desk, on 18001234. */
    private static void askForTheHelpDesk(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SDK_TO_PARTNER_COMMUNICATION")
                .putExtra(Intent.ACTION_VIEW, WebBridgeCommand.CONTACT_US).putExtra("contact_no", "18001234"));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void webHomeStartsTheBookingFlowAndTheSdkCallsBack() throws Exception {
        Activity home = AppDriver.start(link("https://www.travelbooking.example/flights"));
        // The web page calls the bridge that the web home adds to its WebView.
        CleartripHomePwa.WebAppInterface bridge = bridge(home);
        bridge.onStartBranerenSdk("user-token-7");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("user-token-7", started.getStringExtra("CLIENT_TOKEN"));

        // The SDK's page asks for the help desk: the app dials it.
        askForTheHelpDesk(home);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001234", dial.getDataString());

        // The web home's "my trips" opens the SDK's trips page.
        bridge.openBraneRenMyTrips("user-token-7");
        Intent myTrips = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), myTrips.getComponent().getClassName());
        assertTrue(myTrips.getBooleanExtra("OPEN_MY_TRIPS", false));
    }

    /** T15: a booking flow started a second time passes each SDK call on to the app once. */
    @Test
    public void aSecondBookingFlowCallsTheAppOnce() throws Exception {
        Activity home = AppDriver.start(link("https://www.travelbooking.example/flights"));
        CleartripHomePwa.WebAppInterface bridge = bridge(home);
        bridge.onStartBranerenSdk("user-token-7");
        bridge.onStartBranerenSdk("user-token-7");
        shadowOf(home).clearNextStartedActivities();
        askForTheHelpDesk(home);
        assertEquals(Intent.ACTION_DIAL, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theSdkGetsANewClientTokenFromTheWebHome() throws Exception {
        Activity home = AppDriver.start(link("https://www.travelbooking.example/dl/trains"));
        assertEquals(CleartripHomeActivity.class, home.getClass());
        // The web home's page holds the session cookie of the user signed in on it.
        CookieManager.getInstance().setCookie(NetworkConstants.ORIGIN_URL, "session=asha-41001");
        bridge(home).onStartBranerenSdk("user-token-7");
        Intent started = shadowOf(home).getNextStartedActivity();
        while (started != null && !WebActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        Activity sdk = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView sdkPage = sdk.findViewById(in.braneren.book.R.id.webView);

        // The SDK page's "Click Here" asks the app for a new token.
        LocalBroadcastManager.getInstance(sdk).sendBroadcast(new Intent("SDK_TO_PARTNER_COMMUNICATION")
                .putExtra(Intent.ACTION_VIEW, WebBridgeCommand.SUBMIT_NEW_CLIENT_TOKEN));
        String expected = "javascript:window.setNewClientToken(\"braneren-"
                + Integer.toHexString(CookieManager.getInstance().getCookie(NetworkConstants.ORIGIN_URL).hashCode()) + "\")";
        for (int i = 0; i < 50 && !expected.equals(shadowOf(sdkPage).getLastLoadedUrl()); i++) {
            Thread.sleep(100);
            AppDriver.idle(java.time.Duration.ofMillis(300));
        }
        assertEquals(expected, shadowOf(sdkPage).getLastLoadedUrl());
    }

    @Test
    public void thePlannerStartsTheSdkAndTakesItsCalls() throws Exception {
        AppDriver.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyReactActivity.class)
                .putExtra("is_gen_ai", true).putExtra("url", NetworkConstants.ORIGIN_URL + "/planner");
        Activity planner = Robolectric.buildActivity(MyReactActivity.class, open).setup().get();
        java.lang.reflect.Field manager = MyReactActivity.class.getDeclaredField("mReactInstanceManager");
        manager.setAccessible(true);
        ((ReactInstanceManager) manager.get(planner)).getCurrentReactContext().getNativeModule(CTConnectNative.class)
                .loadNativeFromRn("{\"type\":\"ONSTART_BRANEREN_SDK\",\"params\":{\"url\":\"user-token-9\"}}");
        Intent started = shadowOf(planner).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("user-token-9", started.getStringExtra("CLIENT_TOKEN"));

        askForTheHelpDesk(planner);
        Intent dial = shadowOf(planner).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001234", dial.getDataString());
    }

    /**
     * T13: the partner SDK signs the client token in with its partner and loads the booking flow's
     * page; its "my trips" loads the trips page of the same session.
     */
    @Test
    public void theSdkSignsInAndLoadsTheBookingFlowAndMyTrips() throws Exception {
        Activity home = AppDriver.start(link("https://www.travelbooking.example/flights"));
        CleartripHomePwa.WebAppInterface bridge = bridge(home);
        bridge.onStartBranerenSdk("user-token-7");
        String page = loadedPage(Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        assertTrue(page, page.endsWith("/api/whitelabelapi/web/trains?access_token=user-token-7&os_type=android"));
        assertTrue(fetch(page), fetch(page).contains("<h1>Book train tickets</h1>") && fetch(page).contains("KARNATAKA EXPRESS (12627)"));

        bridge.openBraneRenMyTrips("user-token-7");
        page = loadedPage(Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());
        assertTrue(page, page.endsWith("/api/whitelabelapi/web/my-trips?access_token=user-token-7&os_type=android"));
        assertTrue(fetch(page), fetch(page).contains("<h1>My trips</h1>"));
    }

    /** Waits (in real time, as the partner answers on its own thread) for the page the SDK's screen loads once signed in. */
    private static String loadedPage(Activity sdk) throws Exception {
        WebView view = sdk.findViewById(in.braneren.book.R.id.webView);
        for (int i = 0; i < 50 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            AppDriver.idle(java.time.Duration.ofMillis(300));
        }
        assertFalse("the screen stays open", sdk.isFinishing());
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The page as the web view would get it. */
    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
