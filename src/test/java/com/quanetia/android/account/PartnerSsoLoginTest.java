/*
 * Simulates the web home page calling the MobileApp JavaScript bridge with an FkSSO navigation
 * message, then follows the chain of started activities. The home activity must start the login
 * SDK's custom tab activity, and that activity must start a VIEW intent for the login page. The
 * message's miscData values for client name, redirect URI and state have to reach the page URL
 * unchanged as query parameters.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.flipkart.fk_login_sdk.CustomTabMainActivity;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.common.fragments.CleartripHomePwa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * U16: the partner login, as the web home's page asks for it: with no partner app installed the
 * user counts as authorized and the login page opens with the client's name, redirect and state.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerSsoLoginTest {

    @Test
    public void partnerLoginOpensTheLoginPageOfTheClient() throws Exception {
        // Starting through a browsable deep link gives a home activity that holds the web view
        // whose JavaScript interface is read below.
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.travelbooking.example/dl/flights")).addCategory(Intent.CATEGORY_BROWSABLE));
        // The web home's page asks for the partner sign-in.
        ((CleartripHomePwa.WebAppInterface) shadowOf((WebView) home.findViewById(R.id.webViewPwa))
                .getJavascriptInterface("MobileApp")).onNavigationChange("{\"type\":\"FkSSO\",\"miscData\":"
                + "{\"clientName\":\"travelapp\",\"redirectURI\":\"https://travelapp.example/sso\",\"state\":\"st-42\"}}");
        AppDriver.idle(Duration.ofSeconds(1));
        // The shadow records the start instead of launching the activity, so the login activity is
        // built by hand from that intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomTabMainActivity.class.getName(), started.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(CustomTabMainActivity.class, started).setup().get();

        // A one-slot array lets the lambda store the started intent, since a local variable
        // captured by a lambda must be effectively final.
        Intent[] page = new Intent[1];
        AccountUi.waitUntil("the login page", () -> {
            page[0] = shadowOf(login).getNextStartedActivity();
            return page[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        Uri uri = page[0].getData();
        assertNotNull(uri);
        // The page is matched by its path and query parameters only, so its scheme and host are
        // not pinned down.
        assertEquals("/login-v2", uri.getPath());
        assertEquals("travelapp", uri.getQueryParameter("clientName"));
        assertEquals("https://travelapp.example/sso", uri.getQueryParameter("redirectURI"));
        assertEquals("st-42", uri.getQueryParameter("state"));
    }
}
