/*
 * Checks the interstitial banner driven by remote config. The first test starts the app from a
 * browsable view intent into the web home, overrides the banner keys in the remote-config
 * defaults, and drives the page's MobileApp script bridge: an India country change starts nothing,
 * a UAE one starts the banner screen, whose texts, store button and close button are then checked.
 * The second test serves a PNG for the logo path and waits for the banner's logo view to show a
 * decoded bitmap.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.banner.InterstitialBannerActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;
import com.quanetia.android.common.fragments.CleartripHomePwa;
import com.quanetia.android.core.utils.firebase.FirebaseDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/** N9: the web home, told the user switched to a country other than India, shows the remote-config banner. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialBannerTest {

    @Test
    public void countryChangeOnTheWebHomeShowsTheBanner() throws Exception {
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travelbooking.example/flights")).addCategory(Intent.CATEGORY_BROWSABLE));
        // The remote-config server's part: a banner campaign is on.
        Map<String, Object> config = new HashMap<>(FirebaseDefaults.defaultMap);
        // Starting from a copy of the default map keeps every other key at its default; only the
        // banner keys change.
        config.put("show_interstitial_banner", true);
        config.put("interstitial_info", "{\"title\":{\"en\":\"We have a new app\"},\"message\":{\"en\":\"Book faster\"},"
                + "\"buttonText\":{\"en\":\"Get the app\"},\"link\":{\"android\":\"com.example.travel.gulf\"},"
                + "\"appDetails\":{\"name\":{\"en\":\"Travel Gulf\"}}}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);

        assertEquals(CleartripHomeActivity.class, home.getClass());
        // The bridge is the object the web view registered under the name MobileApp, called here
        // as the page's script would call it.
        CleartripHomePwa.WebAppInterface bridge = (CleartripHomePwa.WebAppInterface)
                shadowOf((WebView) home.findViewById(R.id.webViewPwa)).getJavascriptInterface("MobileApp");
        // Countries are passed as JSON with code, name and currency; IN must start nothing and AE
        // the banner screen.
        bridge.onCountryChange("{\"countryCode\":\"IN\",\"countryName\":\"India\",\"currency\":\"INR\"}");
        assertNull(shadowOf(home).getNextStartedActivity());
        bridge.onCountryChange("{\"countryCode\":\"AE\",\"countryName\":\"United Arab Emirates\",\"currency\":\"AED\"}");
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(InterstitialBannerActivity.class.getName(), banner.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(InterstitialBannerActivity.class, banner).setup().get();
        List<String> texts = AppDriver.visibleTexts(screen);
        // The English ("en") entries of title, message, button text and app name must all be on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("We have a new app", "Book faster", "Get the app", "Travel Gulf")));
        AppDriver.tap(screen.findViewById(R.id.btnPlayStore));
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The store button opens a market details URI for the package under link.android.
        assertEquals("market://details?id=com.example.travel.gulf", store.getDataString());
        AppDriver.tap(screen.findViewById(R.id.imgClose));
        assertTrue(screen.isFinishing());
    }

    /** The banner's remote config names the other app's logo: the banner shows it beside the app's name. */
    @Test
    public void theBannerShowsTheAppLogo() throws Exception {
        Activity home = AppDriver.start();
        // Registers a route that answers the logo path with a PNG file, so the image load has
        // something to decode.
        BackendStandIn.register("/images/banner/logo.png", request -> BackendStandIn.Response.file("image/png", "local_event_image.png"));
        Map<String, Object> config = new HashMap<>(FirebaseDefaults.defaultMap);
        // The logo URL is built from the app.domain system property and the path registered above.
        config.put("interstitial_info", "{\"appDetails\":{\"name\":{\"en\":\"Travel Gulf\"},"
                + "\"logo\":\"https://" + System.getProperty("app.domain") + "/images/banner/logo.png\"}}");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);

        Activity screen = Robolectric.buildActivity(InterstitialBannerActivity.class,
                new Intent(home, InterstitialBannerActivity.class)).setup().get();
        ImageView logo = screen.findViewById(R.id.imgLogo);
        // Polls up to 50 rounds of 200 ms idling plus a 50 ms sleep until the logo view has a
        // drawable.
        for (int i = 0; i < 50 && logo.getDrawable() == null; i++) {
            AppDriver.idle(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(String.valueOf(logo.getDrawable()), logo.getDrawable() instanceof BitmapDrawable);
    }
}
