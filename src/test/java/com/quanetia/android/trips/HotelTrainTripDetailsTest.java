package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.common.TripToolsActivity;
import com.quanetia.android.activity.common.WebViewPahccConfirmationActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * R5: hotel and train trips open the trip details with their dates, payment and (a train trip)
 * each traveller's berth, which "Update PNR status" brings up to date; a hotel trip's tools call
 * the hotel, show the way to it and share the trip; a trip that is over can't be cancelled or changed.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTrainTripDetailsTest {

    @Test
    public void aHotelTripShowsItsStayAndPayment() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Lakeview Residency, Hyderabad");
        assertEquals(CompleteTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Q2612290103");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Lakeview Residency, Hyderabad",
                "Through debit card 5200 XXXX XXXX 0007", "₹7,600")));
        // Check-in and check-out days with their times; a confirmed trip shows no status code.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\w{3}, \\d{2} \\w{3}, 14:00 - \\w{3}, \\d{2} \\w{3}, 11:00")));
        assertFalse(texts.toString(), texts.contains("P"));

        // Its trip tools: calling the hotel, its directions and sharing the trip each start their app.
        Activity tools = tripTools(details);
        assertEquals(1f, tools.findViewById(R.id.cancelTripTextView).getAlpha(), 0f);
        assertEquals(1f, tools.findViewById(R.id.rescheduleTripTextView).getAlpha(), 0f);
        assertEquals(1f, tools.findViewById(R.id.emailTripTextView).getAlpha(), 0f);
        AppDriver.tap(tools.findViewById(R.id.callHotelTextView));
        Intent call = shadowOf(tools).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+91 40 2345 6789", call.getDataString());
        AppDriver.tap(tools.findViewById(R.id.directionsHotelTextView));
        assertEquals("google.navigation:q=17.4239,78.4738&mode=d", shadowOf(tools).getNextStartedActivity().getDataString());
        tools = tripTools(details);
        AppDriver.tap(tools.findViewById(R.id.shareTripTextView));
        Intent share = shadowOf(tools).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I booked a Hotel on,  https://www.quanetia.com", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A trip that is over, her train from Chennai weeks ago, can no longer be cancelled or changed. */
    @Test
    public void aPastTrainTripOffersNoCancelOrChange() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Chennai To Bangalore");
        TripsUi.shows(details, "S6-41 (SU)");
        assertFalse(details.findViewById(R.id.btn_cancel).isEnabled());
        Activity tools = tripTools(details);
        for (int tool : new int[] {R.id.cancelTripTextView, R.id.rescheduleTripTextView}) {
            assertEquals(0.3f, tools.findViewById(tool).getAlpha(), 0f);
            AppDriver.tap(tools.findViewById(tool));
            assertNull(shadowOf(tools).getNextStartedActivity());
        }
    }

    private static Activity tripTools(Activity details) throws Exception {
        AppDriver.tap(details.findViewById(R.id.more_trip_tools));
        Activity tools = AppDriver.follow(details);
        assertEquals(TripToolsActivity.class, tools.getClass());
        return tools;
    }

    @Test
    public void aTrainTripsBerthComesWithItsPnrStatus() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Bangalore To New Delhi");
        assertEquals(CompleteTripDetailsActivity.class, details.getClass());
        // Booked on the waiting list; the railway has since given her a berth.
        TripsUi.shows(details, "WL - 3");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Q2612140001", "PNR: 4512140001", "Traveller 1", "Through net banking", "₹3,455")));
        AppDriver.tap(details.findViewById(R.id.btn_update_pnr));
        TripsUi.shows(details, "B2-34 (LB)");
        assertEquals("Your PNR status is updated.", ShadowToast.getTextOfLatestToast());
        // The first-run tutorial, tapped away when the trip opened, stays away.
        assertFalse(details.findViewById(R.id.first_run_tutorial).isShown());
        AppDriver.tap(details.findViewById(R.id.btn_update_pnr));
        AccountUi.waitUntil(details, "the status read again", () -> "Your PNR status has not changed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * P10: a hotel held by a card at the hotel shows the card confirmation with its last date; it
     * opens the trip's confirmation page, and once the card is confirmed there the trip no longer asks.
     */
    @Test
    public void aHotelPaidAtTheHotelConfirmsItsCard() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Palm Grove Inn, Goa");
        assertEquals(CompleteTripDetailsActivity.class, details.getClass());
        String ask = details.getString(R.string.trp_pahcc_confirm_card);
        TripsUi.shows(details, ask);
        assertTrue(AppDriver.visibleTexts(details).toString(),
                AppDriver.visibleTexts(details).stream().anyMatch(t -> t.matches("Confirm by \\w{3}, \\d{2} \\w{3}, 23:59, .*")));

        TripsUi.tap(details, ask);
        Activity page = AppDriver.follow(details);
        assertEquals(WebViewPahccConfirmationActivity.class, page.getClass());
        assertEquals("Q2612270108", page.getIntent().getStringExtra("tripId"));
        String url = TripsUi.loadedUrl(page);
        assertTrue(url, url.endsWith("/api/htl_pahcc/payment/Q2612270108"));

        // The user sends the page's form with the card and its CVV; the browser follows the answer to the booking's status.
        HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write("card_number=4111111111111111&cvv=123".getBytes(StandardCharsets.UTF_8));
        assertEquals(303, form.getResponseCode());
        WebView view = TripsUi.webView(page.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, form.getHeaderField("Location"));
        assertTrue(page.isFinishing());

        TripsUi.backTo(details);
        AccountUi.waitUntil(details, "the card confirmed", () -> !AppDriver.visibleTexts(details).contains(ask));
        assertTrue(AppDriver.visibleTexts(details).contains("Palm Grove Inn, Goa"));
    }
}
