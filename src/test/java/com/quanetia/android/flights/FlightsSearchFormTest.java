package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F1: the search form of the Flights tab refuses what its validation refuses. */
@RunWith(RobolectricTestRunner.class)
public class FlightsSearchFormTest {

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void aMissingOrRepeatedAirportIsRefused() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        AppDriver.tap(home.findViewById(R.id.fhf_oneway));
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        assertEquals("Departure city can't be left blank.", FlightsFlow.toast());
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        assertEquals("Arrival city can't be left blank.", FlightsFlow.toast());
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "BLR");
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        assertEquals("Departure and arrival cities can't be the same.", FlightsFlow.toast());
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
