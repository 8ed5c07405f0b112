package com.quanetia.android.trips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * R9: cancelling a flight trip on its cancellation page; the trip then shows the refund to the card
 * that paid. A cancelled train trip shows itself cancelled, with its refund.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCancelTest {

    @Test
    public void aCancelledFlightShowsItsRefund() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Hyderabad To Kolkata");
        TripsUi.shows(details, "Z8-471");
        TripsUi.cancel(details);
        // 9,840 paid by card, less the charge of 1,500 for each of the two travellers.
        TripsUi.shows(details, "- ₹6,840");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("To credit card 4111 XXXX XXXX 1111"));
        // A cancelled trip can no longer be cancelled or changed.
        assertFalse(details.findViewById(R.id.btn_cancel).isEnabled());
        assertFalse(details.findViewById(R.id.btn_amend).isEnabled());
    }

    /** A cancelled train trip shows itself cancelled and its refund on return, is still cancelled when opened again, and can't be cancelled again. */
    @Test
    public void aCancelledTrainTripShowsCancelled() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Bangalore To New Delhi");
        TripsUi.shows(details, "PNR: 4512140001");
        TripsUi.cancel(details);
        TripsUi.shows(details, "Cancelled");
        assertFalse(details.findViewById(R.id.btn_cancel).isEnabled());
        // 3,455 paid by net banking, less the charge of 240 for its one traveller.
        TripsUi.shows(details, "- ₹3,215");
        assertTrue(AppDriver.visibleTexts(details).toString(), AppDriver.visibleTexts(details).contains("To netbanking account"));

        // Opened again from her trips, it is still cancelled.
        details.finish();
        Activity again = TripsUi.openTrip(home, "Bangalore To New Delhi");
        TripsUi.shows(again, "Cancelled");
        assertFalse(again.findViewById(R.id.btn_cancel).isEnabled());
    }
}
