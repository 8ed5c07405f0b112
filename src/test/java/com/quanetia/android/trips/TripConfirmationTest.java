package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsForFlight;
import com.quanetia.android.common.Product;
import com.quanetia.android.utils.CleartripPaymentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** R6: a booking's confirmation, opened as the booking screens open it, shows the booked trip and leads to its details. */
@RunWith(RobolectricTestRunner.class)
public class TripConfirmationTest {

    @Test
    public void aConfirmedFlightBookingShowsItsTripAndOpensIt() throws Exception {
        Activity home = TripsUi.signedInTrips();
        // The flight payment screen's part: the servers' answer for her booked flight, paid by net banking.
        CleartripPaymentUtils.callTripConfirmation(home,
                "{\"success\":{\"tripId\":\"Q2612230101\",\"payMode\":\"NB\",\"fb\":{\"tpr\":\"9840\"}}}", Product.TRAVEL_FLIGHTS);
        Activity confirmation = TripsUi.next(home);
        assertEquals(TripConfirmationActivity.class, confirmation.getClass());
        List<String> texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.contains("Q2612230101") && texts.contains("₹9,840"));
        AppDriver.tap(confirmation.findViewById(R.id.view_trip_details_trip_confirmation));
        Activity details = TripsUi.next(confirmation);
        assertEquals(CompleteTripDetailsForFlight.class, details.getClass());
        TripsUi.shows(details, "Z8-471");
    }
}
