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
import com.quanetia.android.local.LocalUi;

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
        for (int i = 0; i < 100 && !texts.contains("Hyderabad To Kolkata"); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(300));
            texts = AppDriver.visibleTexts(home);
        }
        // The You tab shows her first trips, soonest first; "see all" lists all of them, the one she has made before too.
        assertTrue(texts.toString(), texts.contains("Hyderabad To Kolkata"));
        assertTrue(texts.toString(), texts.subList(0, texts.indexOf("Hyderabad To Kolkata")).contains("Sunrise Fort Trek"));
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
        // Past trips latest first: her fitness trial (13 days ago) over the Chennai train (40 days ago).
        texts = AppDriver.visibleTexts(trips);
        assertTrue(texts.toString(), texts.subList(0, texts.indexOf("Chennai To Bangalore")).contains("Fit 1 Trial, Bangalore"));
        // Signed in, the list offers no sign-in.
        assertFalse(AppDriver.visibleTexts(trips).toString(), AppDriver.visibleTexts(trips).contains("Sign in"));
        // Her past trip opens too.
        TripsUi.tap(trips, "Chennai To Bangalore");
        Activity details = TripsUi.next(trips);
        assertEquals(com.quanetia.android.activity.trips.CompleteTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "S6-41 (SU)");
    }

    /**
     * A Local booking she makes becomes her trip: the Mumbai harbour cruise booked and paid on the
     * Local home, signed in, opens from its confirmation's "View trip details", and her trips list it
     * and open it.
     */
    @Test
    public void aLocalBookingBecomesATripOfTheList() throws Exception {
        home = TripsUi.signedInTrips();
        BackendStandIn.setPaymentsPaid(true);
        Activity review = LocalUi.cruiseReview();
        // Signed in, the form holds her e-mail; she types her name and phone.
        AppDriver.type(review.findViewById(R.id.nameTxt), "Asha Rao");
        AppDriver.type(review.findViewById(R.id.phoneTxt), "9812345678");
        // She pays with her first stored card: its CVV (the form numbers that field 12), then Pay.
        TripsUi.tap(review, "4111 XXXX XXXX 1111");
        AppDriver.type(((android.support.design.widget.TextInputLayout) review.findViewById(12)).getEditText(), "123");
        AppDriver.tap(review.findViewById(R.id.btnSubmitPayment));
        Activity confirmation = LocalUi.pastGateway(review);
        assertEquals(com.quanetia.android.local.common.LclCmnConfirmationActivity.class, confirmation.getClass());
        String tripId = AppDriver.text(confirmation.findViewById(R.id.booking_trip_id_content_trip_confirmation));

        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity details = TripsUi.next(confirmation);
        assertEquals(com.quanetia.android.activity.trips.LocalTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Trip ID # " + tripId);
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Harbour sunset cruise", "₹1,122")));

        home = TripsUi.signedInTrips();
        details = TripsUi.openTrip(home, "Harbour Sunset Cruise");
        assertEquals(com.quanetia.android.activity.trips.LocalTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Trip ID # " + tripId);
    }
}
