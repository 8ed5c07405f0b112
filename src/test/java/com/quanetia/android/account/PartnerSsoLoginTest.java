package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.flipkart.fk_login_sdk.CustomTabMainActivity;
import com.flipkart.fk_login_sdk.FlipkartLoginHelper;
import com.quanetia.android.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * U16: the partner login, as the web home's bridge opens it: with no partner app installed the
 * user counts as authorized and the login page opens with the client's name, redirect and state.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerSsoLoginTest {

    @Test
    public void partnerLoginOpensTheLoginPageOfTheClient() throws Exception {
        Activity home = AppDriver.start();
        new FlipkartLoginHelper().openFlipkartLoginPage(home, "travelapp", "https://travelapp.example/sso", "st-42");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomTabMainActivity.class.getName(), started.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(CustomTabMainActivity.class, started).setup().get();

        Intent[] page = new Intent[1];
        AccountUi.waitUntil("the login page", () -> {
            page[0] = shadowOf(login).getNextStartedActivity();
            return page[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        Uri uri = page[0].getData();
        assertNotNull(uri);
        assertEquals("/login-v2", uri.getPath());
        assertEquals("travelapp", uri.getQueryParameter("clientName"));
        assertEquals("https://travelapp.example/sso", uri.getQueryParameter("redirectURI"));
        assertEquals("st-42", uri.getQueryParameter("state"));
    }
}
