package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

import java.time.Duration;
import java.util.List;

/**
 * R1: the You tab lists the signed-in user's trips from the server, a past one too, which opens; a
 * guest sees the empty state. A Local booking is listed among them.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTabTripsTest {

    private Activity home;

    @After
    public void release() throws Exception {
        // Signs the user out again, so the next test starts as a guest.
        com.quanetia.android.utils.CleartripUtils.signOut(home);
        BackendStandIn.setPaymentsPaid(false);
    }

    @Test
    public void aGuestSeesNoTripsAndASignedInUserHerTrips() throws Exception {
        home = AppDriver.start();
        TripsUi.tap(home, "You");
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.noTripsLyt).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.signin_btn).getVisibility());
        assertFalse(AppDriver.visibleTexts(home).contains("Bangalore To New Delhi"));

        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.waitUntil("signed in", () -> com.quanetia.android.utils.PreferencesManager.instance().getUserLoggedStatus());
        // The user goes to another tab and back to the You tab.
        TripsUi.tap(home, "Flights");
        AppDriver.idle(Duration.ofSeconds(1));
        // Signed in, the tab is labelled with her first name.
        TripsUi.tap(home, "Asha");
        List<String> texts = AppDriver.visibleTexts(home);
        for (int i = 0; i < 100 && !texts.contains("Bangalore To New Delhi"); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(300));
            texts = AppDriver.visibleTexts(home);
        }
        // The You tab shows her first trips; "see all" lists all of them, the one she has made before too.
        assertTrue(texts.toString(), texts.contains("Bangalore To New Delhi"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the sign-in screen started before, already handled above
        }
        AppDriver.tap(home.findViewById(R.id.seeAllTrips));
        Activity trips = AppDriver.follow(home);
        assertEquals(com.quanetia.android.activity.trips.TripsActivity.class, trips.getClass());
        View list = trips.findViewById(R.id.trips_list);
        for (int i = 0; i < 100 && !AppDriver.visibleTexts(trips).contains("Chennai To Bangalore"); i++) {
            list.scrollBy(0, 300);
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(300));
        }
        assertTrue(AppDriver.visibleTexts(trips).toString(), AppDriver.visibleTexts(trips).contains("Chennai To Bangalore"));
        // Signed in, the list offers no sign-in.
        assertFalse(AppDriver.visibleTexts(trips).toString(), AppDriver.visibleTexts(trips).contains("Sign in"));
        // Her past trip opens too.
        TripsUi.tap(trips, "Chennai To Bangalore");
        Activity details = TripsUi.next(trips);
        assertEquals(com.quanetia.android.activity.trips.CompleteTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "S6-41 (SU)");
    }

    /**
     * A Local booking made on the servers becomes her trip: booked and paid as the Local booking
     * and payment pages do it, it is listed among her trips and opens there.
     */
    @Test
    public void aLocalBookingBecomesATripOfTheList() throws Exception {
        home = TripsUi.signedInTrips();
        BackendStandIn.setPaymentsPaid(true);
        String server = "https://" + System.getProperty("app.domain");
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L));
        // The harbour cruise in three days for one adult, paid by card at the gateway; the payment
        // page then reads the booking's status.
        String id = new org.json.JSONObject(post(server + "/api/lcl_ttd_itinerary",
                "variant-id=5201&rate-id=r5201a&date=" + day + "&time-slot=17:00&adults=1&children=0")).getString("itineraryId");
        post(server + "/api/lcl_ttd_payment/" + id, "payment_mode=C&card_number=4111111111111111&firstName=Asha&lastName=Rao");
        post(server + "/api/lcl_ttd_book/" + id, "");
        String booked = post(server + "/local/mobile-it-status/cleartrip?itinerary_id=" + id, "");
        String tripId = new org.json.JSONObject(booked).getJSONObject("success").getString("tripId");

        home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Harbour Sunset Cruise");
        assertEquals(com.quanetia.android.activity.trips.LocalTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Trip ID # " + tripId);
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Harbour sunset cruise", "₹1,122")));
    }

    /** Posts the form as the app's pages do and returns the answer (a redirect's too, unfollowed). */
    private static String post(String url, String form) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
