package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * R5: hotel and train trips open the trip details with their dates, payment and (a train trip)
 * each traveller's berth, which "Update PNR status" brings up to date.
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
    }

    @Test
    public void aTrainTripsBerthComesWithItsPnrStatus() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Bangalore To New Delhi");
        assertEquals(CompleteTripDetailsActivity.class, details.getClass());
        // Booked on the waiting list; the railway has since given her a berth.
        TripsUi.shows(details, "WL - 3");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Q2612140001", "Traveller 1", "Through net banking", "₹3,455")));
        details.findViewById(R.id.btn_update_pnr).performClick();
        TripsUi.shows(details, "B2-34 (LB)");
        assertEquals("Your PNR status is updated.", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_update_pnr).performClick();
        AccountUi.waitUntil(details, "the status read again", () -> "Your PNR status has not changed.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
