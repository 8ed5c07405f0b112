package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewCancellationAmendmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** R9: cancelling a flight trip on its cancellation page; the trip then shows the refund to the card that paid. */
@RunWith(RobolectricTestRunner.class)
public class TripCancelTest {

    @Test
    public void aCancelledFlightShowsItsRefund() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Hyderabad To Kolkata");
        TripsUi.shows(details, "Z8-471");
        details.findViewById(R.id.btn_cancel).performClick();
        Activity cancel = AppDriver.follow(details);
        assertEquals(WebViewCancellationAmendmentActivity.class, cancel.getClass());
        TripsUi.submitPage(cancel, "CleartripCancellations", "processCancellation", "change");
        assertTrue(cancel.isFinishing());
        TripsUi.backTo(details);
        // 9,840 paid by card, less the charge of 1,500 for each of the two travellers.
        TripsUi.shows(details, "- ₹6,840");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("To credit card 4111 XXXX XXXX 1111"));
        // A cancelled trip can no longer be cancelled or changed.
        assertFalse(details.findViewById(R.id.btn_cancel).isEnabled());
        assertFalse(details.findViewById(R.id.btn_amend).isEnabled());
    }
}
