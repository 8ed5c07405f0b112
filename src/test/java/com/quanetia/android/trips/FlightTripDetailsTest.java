package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.common.TripToolsActivity;
import com.quanetia.android.activity.common.WebViewCancellationAmendmentActivity;
import com.quanetia.android.activity.common.WebViewCheckinActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsForFlight;
import com.quanetia.android.activity.trips.OldTripDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** R2, R3, R7, R8, R9 (amend), R10: a flight trip of the list, its tools and its web pages. */
@RunWith(RobolectricTestRunner.class)
public class FlightTripDetailsTest {

    private static Activity flight() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Hyderabad To Kolkata");
        assertEquals(CompleteTripDetailsForFlight.class, details.getClass());
        TripsUi.shows(details, "Z8-471");
        return details;
    }

    /** R2: the trip's flight, travellers and payment, from the trip's data on the server. */
    @Test
    public void aFlightTripShowsItsFlightTravellersAndPayment() throws Exception {
        List<String> texts = AppDriver.visibleTexts(flight());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hyderabad ➝ Kolkata", "Trip ID : Q2612230101", "HYD", "CCU",
                "06:10", "08:25", "PNR: ZK4QPL", "Ms. Asha Rao", "Mr. Vikram Rao", "₹9,840", " Through credit card 4111 XXXX XXXX 1111")));
    }

    /** R3: an amended flight offers its old trip, which shows the flight it replaced. */
    @Test
    public void anAmendedFlightShowsItsOldTrip() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Pune To New Delhi");
        TripsUi.shows(details, "Q9-208");
        AppDriver.tap(details.findViewById(R.id.showOldTripBtn));
        Activity old = AppDriver.follow(details);
        assertEquals(OldTripDetails.class, old.getClass());
        List<String> texts = AppDriver.visibleTexts(old);
        assertTrue(texts.toString(), texts.contains("Q9-214") && !texts.contains("Q9-208"));
    }

    /** R7: the trip tools of a booked flight offer cancelling, which opens the trip's cancellation page. */
    @Test
    public void tripToolsOpenTheCancellationPage() throws Exception {
        Activity details = flight();
        AppDriver.tap(details.findViewById(R.id.more_trip_tools));
        Activity tools = AppDriver.follow(details);
        assertEquals(TripToolsActivity.class, tools.getClass());
        assertEquals(View.VISIBLE, tools.findViewById(R.id.flightTools).getVisibility());
        AppDriver.tap(tools.findViewById(R.id.cancelTripTextView));
        Activity cancel = AppDriver.follow(tools);
        assertEquals(WebViewCancellationAmendmentActivity.class, cancel.getClass());
        assertTrue(TripsUi.loadedUrl(cancel), TripsUi.loadedUrl(cancel).endsWith("/api/trp_cancel?trip_id=Q2612230101"));
    }

    /** R8: web check-in opens the trip's check-in page; once the page asked for it, the trip shows it requested. */
    @Test
    public void webCheckInIsShownRequested() throws Exception {
        Activity details = flight();
        TripsUi.tap(details, "Check in");
        Activity checkin = AppDriver.follow(details);
        assertEquals(WebViewCheckinActivity.class, checkin.getClass());
        assertTrue(TripsUi.loadedUrl(checkin), TripsUi.loadedUrl(checkin).endsWith("/api/trp_web_checkin?trip_id=Q2612230101"));
        TripsUi.submitPage(checkin, "CleartripWebCheckin", "processWebCheckin", "change");
        assertTrue(checkin.isFinishing());
        TripsUi.backTo(details);
        TripsUi.shows(details, "Requested");
    }

    /** R9: amending a flight opens the trip's change-flights page. */
    @Test
    public void amendOpensTheChangeFlightsPage() throws Exception {
        Activity details = flight();
        AppDriver.tap(details.findViewById(R.id.btn_amend));
        Activity amend = AppDriver.follow(details);
        assertEquals(WebViewCancellationAmendmentActivity.class, amend.getClass());
        assertTrue(TripsUi.loadedUrl(amend), TripsUi.loadedUrl(amend).endsWith("/api/trp_ammend?trip_id=Q2612230101"));
    }

    /** R10: with rides on, the trip offers to connect a ride account; the refused sign-in is told and the offer stays. */
    @Test
    public void aRefusedRideSignInIsTold() throws Exception {
        Activity details = flight();
        View ride = details.findViewById(R.id.uber_trip_detail_bt_container);
        assertEquals(View.VISIBLE, ride.getVisibility());
        AppDriver.tap(ride);
        AccountUi.waitUntil(details, "the refusal", () -> "Unable to sync with uber".equals(AccountUi.toastText()));
        assertEquals(View.VISIBLE, ride.getVisibility());
    }
}
