package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import java.util.Calendar;

/** F11: picking a flight of the results asks for its itinerary and opens the review screen. */
@RunWith(RobolectricTestRunner.class)
public class FlightsItineraryTest {

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void pickingAFlightOpensItsItinerary() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DEL");
        FlightsFlow.pickDates(home, FlightsFlow.next(Calendar.TUESDAY));
        Activity results = FlightsFlow.search(home);
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        list.performItemClick(list.getChildAt(0), 0, 0);
        for (int i = 0; i < 50 && shadowOf(results).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(500));
        }
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(FlightsItineraryActivity.class.getName(), next.getComponent().getClassName());
        Activity itinerary = Robolectric.buildActivity(FlightsItineraryActivity.class, next).setup().get();
        List<String> texts = AppDriver.visibleTexts(itinerary);
        // The cheaper flight, repriced by the itinerary call: base 3900, taxes 600, total 4500.
        assertTrue(texts.toString(), texts.containsAll(List.of("Zephyrline", "Z8-455", "18:30", "21:20")));
        int total = texts.size() - 1;
        assertTrue(texts.toString(), texts.get(total - 2).endsWith("600") && texts.get(total - 1).endsWith("3,900")
                && texts.get(total).endsWith("4,500"));
    }
}
