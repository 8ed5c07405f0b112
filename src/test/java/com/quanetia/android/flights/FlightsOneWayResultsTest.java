/*
 * Each test drives a one-way search through the Flights tab as a user would, with classic screens
 * set before it and the app released after it. It picks both airports and the next Tuesday, checks
 * that the form shows the two codes, then searches. It checks the screen type, the first row's
 * airline, times, duration and stops, the price after the airline's name, and the number of rows.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsActivity;

import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** F1 and F4: a domestic one-way search from the form lists the flights of the route and day. */
@RunWith(RobolectricTestRunner.class)
public class FlightsOneWayResultsTest {

    @Before
    public void classicScreens() {
        // The same argument is passed in the other flights tests that expect the classic result
        // screens, such as the JSON v3 one-way results checked below.
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        // JUnit runs @After even when the test fails, so the app is released either way.
        FlightsFlow.releaseApp();
    }

    @Test
    public void aOneWaySearchListsTheFlightsOfTheRouteAndDay() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DEL");
        // A Tuesday is picked because, as noted below, both flights of the route fly that day.
        FlightsFlow.pickDates(home, FlightsFlow.next(Calendar.TUESDAY));
        List<String> form = AppDriver.visibleTexts(home);
        // Checks that both codes reached the form before searching.
        assertTrue(form.toString(), form.contains("BLR") && form.contains("DEL"));

        Activity results = FlightsFlow.search(home);
        assertEquals(FlightsOneWayJsonV3ResultsActivity.class, results.getClass());
        List<String> texts = AppDriver.visibleTexts(results);
        // Both flights of the route fly on Tuesdays; the cheaper one (fare 3900 + tax 600, 2h 50m
        // non-stop) first.
        assertTrue(texts.toString(), texts.containsAll(List.of("Zephyrline", "18:30", "21:20", "2h 50m", "Non-stop")));
        // containsAll above has already shown that "Zephyrline" is present, so indexOf is not -1.
        // The next text is its price: 3900 + 600 = 4,500.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Zephyrline") + 1).endsWith("4,500"));
        assertEquals(2, ((ListView) results.findViewById(R.id.lst_flights_results)).getAdapter().getCount());
    }
}
