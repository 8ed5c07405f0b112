/*
 * One Robolectric test builds WebViewPahccConfirmationActivity straight from an intent with its
 * web type, confirmation URL and trip id, reads what the shadow WebView last loaded, then hands
 * its WebViewClient a status URL. It expects the page to finish and the shared StoreData instance
 * to mark the trip as modified.
 */
package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewPahccConfirmationActivity;
import com.quanetia.android.utils.StoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * P10: the pay-at-hotel card confirmation page opens the trip's confirmation URL as a mobile page,
 * and when the page reaches the booking status the trip counts as modified and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PahCardConfirmationPageTest {

    @Test
    public void theConfirmationPageLoadsAsMobileAndClosesOnTheBookingStatus() throws Exception {
        Activity home = AppDriver.start();
        // Both URLs in this test take their host from the app.domain system property.
        String url = "https://" + System.getProperty("app.domain") + "/hotels/pahcc/payment/HI41000120261214";
        Intent intent = new Intent(home, WebViewPahccConfirmationActivity.class);
        intent.putExtra("webType", "TripDetailsConfirm");
        intent.putExtra("url", url);
        intent.putExtra("tripId", "Q2612140001");
        // setup() runs the activity through create, start and resume, so the WebView has been
        // asked to load the URL before the checks.
        Activity page = Robolectric.buildActivity(WebViewPahccConfirmationActivity.class, intent).setup().get();

        WebView view = (WebView) page.findViewById(R.id.webView1);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The header map is the one passed with the last loadUrl call.
        assertEquals("MOBILE", shadowOf(view).getLastAdditionalHttpHeaders().get("X-CT-SOURCETYPE"));
        assertFalse(page.isFinishing());

        // Robolectric's WebView loads nothing, so navigation to the booking status page is
        // simulated by calling the client's URL hook directly.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "https://" + System.getProperty("app.domain") + "/hotels/mobile-it-status/cleartrip?tripId=Q2612140001");
        assertTrue(page.isFinishing());
        // StoreData is read through its shared instance, so the flag set by the page is visible
        // here.
        assertTrue(StoreData.getInstance().isTripModified);
    }
}
