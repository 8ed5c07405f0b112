package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** R5: hotel and train trips open the trip details, a train trip with each traveller's berth. */
@RunWith(RobolectricTestRunner.class)
public class HotelTrainTripDetailsTest {

    @Test
    public void aHotelTripShowsItsStayAndPayment() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Lakeview Residency, Hyderabad");
        assertEquals(CompleteTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Q2612290103");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Lakeview Residency, Hyderabad", "DC", "₹7,600")));
    }

    @Test
    public void aTrainTripShowsEachTravellersBerth() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Bangalore To New Delhi");
        assertEquals(CompleteTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "B2-34 (LB)");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Q2612140001", "Traveller 1", "NB", "₹3,455")));
    }
}
