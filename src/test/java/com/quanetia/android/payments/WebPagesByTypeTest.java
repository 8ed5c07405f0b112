/*
 * Checks that the account area's web pages load the URL of their type. Each page is reached by
 * tapping a row by its visible text, catching the intent that the tap started, building the web
 * view screen from that intent and reading the URL its web view last loaded. For terms and policy,
 * the test also fetches that URL and checks the page body. The forgot-password page is reached
 * through the sign-in screen, which is built from the intent the You tab started for a result.
 */
package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * P9: the web pages open by type (terms and policy from the You tab, each page with its text;
 * forgot password from sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesByTypeTest {

    @Test
    public void webPagesLoadTheUrlOfTheirType() throws Exception {
        Activity home = AccountUi.youTab();

        String terms = open(home, "Terms of use");
        // The URL must carry the type's API path, and the page served there must contain the
        // type's heading followed by a paragraph.
        assertTrue(terms, terms.contains("/api/Terms") && page(terms).contains("<h3>Terms of use</h3><p>"));
        String policy = open(home, "Privacy policy");
        assertTrue(policy, policy.contains("/api/Policy") && page(policy).contains("<h3>Privacy policy</h3><p>"));

        AppDriver.tap(home.findViewById(R.id.signin_btn));
        // Under Robolectric a started activity is only recorded, not launched, so the sign-in
        // screen is built here from the intent the You tab recorded for a result.
        Activity signIn = Robolectric.buildActivity(com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity.class,
                AccountUi.startedForResult(home).intent).setup().get();
        AppDriver.tap(signIn.findViewById(R.id.forgot_password_button));
        Intent forgot = shadowOf(signIn).getNextStartedActivity();
        // The web type is checked on the intent itself; loadedUrl then shows the screen turned it
        // into an https link containing "reset".
        assertEquals("forgotpassword", forgot.getStringExtra("webType"));
        String url = loadedUrl(forgot);
        assertTrue(url, url.startsWith("https://") && url.contains("reset"));
    }

    /** The page at the url, as the web view would load it. */
    private static String page(String url) throws Exception {
        // Reads the whole body as UTF-8; try-with-resources closes the stream even when the read
        // fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Taps the row with the text and answers the url that the started web page loaded. */
    private static String open(Activity home, String row) throws Exception {
        tap(home, row);
        // getNextStartedActivity consumes the recorded intent, so each tap's intent must be read
        // before the next tap.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(row, started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return loadedUrl(started);
    }

    private static String loadedUrl(Intent started) {
        Activity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The web type labels the assertion, so a null URL names the page that loaded nothing.
        assertNotNull(started.getStringExtra("webType"), url);
        return url;
    }

    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppDriver.visibleTexts(activity), view);
        AppDriver.tap(view);
    }

    private static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree, so matching text on a screen that is
        // not shown is never tapped.
        if (!view.isShown()) {
            return null;
        }
        // Only an exact match of the whole text counts, so "Terms" would not match "Terms of use";
        // the first match found depth first wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
