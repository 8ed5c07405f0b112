package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * F1 and F5: a domestic round trip lists the onward and the return flights of their days; the pair
 * picked is booked, and charged, for both flights.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsRoundTripResultsTest {

    @Before
    public void classicScreens() {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        BackendStandIn.setPaymentsPaid(false);
        FlightsFlow.releaseApp();
    }

    @Test
    public void aRoundTripListsTheFlightsOfTheirDaysAndIsBookedAndChargedForBoth() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity home = FlightsFlow.roundTripForm("BLR", "DEL", Calendar.TUESDAY);

        Activity results = FlightsFlow.search(home);
        List<String> texts = AppDriver.visibleTexts(results);
        assertEquals(FlightsTwoWayJsonV3ResultsActivity.class, results.getClass());
        // Onward on a Tuesday: both BLR-DEL flights; return on a Thursday: only the daily DEL-BLR one.
        assertEquals(2, ((ListView) results.findViewById(R.id.list_domestic_onward)).getAdapter().getCount());
        assertEquals(1, ((ListView) results.findViewById(R.id.list_domestic_return)).getAdapter().getCount());
        // The picked pair's total: the cheaper onward flight (3900 + 600) and the return (4400 + 650).
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("9,550")));

        // Book: the itinerary holds both flights and their total, which the payment asks for and
        // the gateway charges.
        AppDriver.tap(results.findViewById(R.id.bookBtn));
        Activity itinerary = FlightsFlow.await(results);
        assertEquals(FlightsItineraryActivity.class, itinerary.getClass());
        texts = AppDriver.visibleTexts(itinerary);
        assertTrue(texts.toString(), texts.containsAll(List.of("Z8-455", "Q9-102")));
        assertTrue(texts.toString(), texts.get(texts.indexOf("Continue booking") - 1).endsWith("9,550"));
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        Activity payment = FlightsFlow.fillTravellerAndContinue(FlightsFlow.await(itinerary));
        texts = AppDriver.visibleTexts(payment);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("9,550")));
        Activity interstitial = FlightsFlow.payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        texts = AppDriver.visibleTexts(FlightsFlow.await(interstitial));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("9,550")));
    }
}
