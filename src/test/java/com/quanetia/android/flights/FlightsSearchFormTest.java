/*
 * Each test drives the Flights tab's search form and releases the app afterwards. One taps search
 * on a one-way form and checks that each missing or repeated airport is refused: departure first,
 * then arrival, then the same city twice, each with its own toast, and that no screen is started.
 * The other picks 2 adults, 0 children and 1 infant, checks the row's label, and reopens the
 * picker to see the same three counts.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * F1: the search form of the Flights tab refuses what its validation refuses; its travellers row
 * opens its picker again on the counts picked.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsSearchFormTest {

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void aMissingOrRepeatedAirportIsRefused() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        // Switches to one-way, so these checks run on that form.
        AppDriver.tap(home.findViewById(R.id.fhf_oneway));
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        // With nothing picked, the missing departure is reported first.
        assertEquals("Departure city can't be left blank.", FlightsFlow.toast());
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        assertEquals("Arrival city can't be left blank.", FlightsFlow.toast());
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "BLR");
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        // The repeat is refused only once both sides hold a code, here BLR and BLR.
        assertEquals("Departure and arrival cities can't be the same.", FlightsFlow.toast());
        // Idling first lets any delayed start be queued, so the null below covers all three taps.
        AppDriver.idle(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theTravellersRowOpensAgainOnTheCountsPicked() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickTravellers(home, 2, 0, 1);
        // No child was picked, so the label names only adults and infants.
        assertTrue(AppDriver.visibleTexts(home).toString(), AppDriver.visibleTexts(home).contains("2 adults, 1 Infant"));
        // The row reads its counts back from the text it shows and opens the picker on them.
        AppDriver.tap(home.findViewById(R.id.fhf_flightLytTravellerPicker));
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The pickers are read in the same order as pickTravellers' arguments: adults, children,
        // infants.
        assertEquals(List.of(2, 0, 1), List.of(((NumberPicker) picker.findViewById(R.id.adults)).getValue(),
                ((NumberPicker) picker.findViewById(R.id.childs)).getValue(),
                ((NumberPicker) picker.findViewById(R.id.infants)).getValue()));
    }
}
