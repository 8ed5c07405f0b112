package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsOneWayJsonV3ResultsActivity;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity;
import com.quanetia.android.activity.flights.international.InternationalFlightsOnewayJsonV2ResultsActivity;
import com.quanetia.android.activity.flights.international.InternationalFlightsTwoWayJsonV2ResultsActivity;

import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * F3 and F6: the one-way results show the fare calendar entry with the route's lowest fare and
 * the fare-alert part beside it; the entry opens the fare calendar with each day's lowest fare.
 * Survey item 5: the round-trip results show the entry too and open the same calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsFareCalendarTest {

    @Before
    public void classicScreens() {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void theResultsOpenTheFareCalendarWithEachDaysLowestFare() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DEL");
        Date tuesday = FlightsFlow.next(Calendar.TUESDAY);
        FlightsFlow.pickDates(home, tuesday);
        Activity results = FlightsFlow.search(home);
        assertEquals(FlightsOneWayJsonV3ResultsActivity.class, results.getClass());

        // The entry shows once the fare calendar answers.
        View entry = results.findViewById(R.id.fare_calendar_lyt_entry);
        for (int i = 0; i < 50 && entry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        List<String> texts = AppDriver.visibleTexts(results);
        // The route's lowest one-adult fare is Z8-455's (3900 + 600 tax), on a day it flies; on
        // the searched day itself the entry says so.
        String lowest = AppDriver.text(results.findViewById(R.id.fareTimeTxt));
        assertTrue(texts.toString(), texts.contains(lowest));
        assertTrue(lowest, lowest.matches("\\D*4,500 on (Tue|Thu|Sat), \\d+ \\w+") || lowest.equals("Flexible with dates"));
        // The fare-alert part beside it, as the screen draws it (it hands the part no set action).
        assertTrue(texts.toString(), texts.contains("Fare alert"));

        AppDriver.tap(results.findViewById(R.id.leftSection));
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet opens at two thirds of the screen: the user drags it up to read the later weeks.
        BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        AppDriver.idle(Duration.ofSeconds(1));
        GridView grid = (GridView) sheet.findViewById(R.id.gridView_fare_calendar);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tuesday);
        // The calendar opens on the searched month; the searched Tuesday's cell shows 4,500 and
        // the next day's (Q9-101 alone flies on Wednesdays) 4,850.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (day.equals(grid.getAdapter().getItem(i))) {
                assertEquals("4,500", price(AppDriver.row(grid, i)));
                assertEquals("4,850", price(AppDriver.row(grid, i + 1)));
                return;
            }
        }
        throw new AssertionError("no cell for " + day + " in the fare calendar");
    }

    @Test
    public void theRoundTripResultsShowTheLowestFareAndOpenTheFareCalendar() throws Exception {
        Activity home = FlightsFlow.roundTripForm("BLR", "DEL", Calendar.TUESDAY);
        Activity results = FlightsFlow.search(home);
        assertEquals(FlightsTwoWayJsonV3ResultsActivity.class, results.getClass());

        View entry = results.findViewById(R.id.fare_calendar_lyt_entry);
        for (int i = 0; i < 50 && entry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        // The onward route's lowest one-adult fare, as on the one-way results, and its age.
        List<String> texts = AppDriver.visibleTexts(results);
        String lowest = AppDriver.text(results.findViewById(R.id.fareTimeTxt));
        assertTrue(texts.toString(), texts.contains(lowest));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("Lowest fare updated .+ ago")));
        assertTrue(lowest, lowest.matches("\\D*4,500 on (Tue|Thu|Sat), \\d+ \\w+") || lowest.equals("Flexible with dates"));

        AppDriver.tap(entry);
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.gridView_fare_calendar) instanceof GridView);
    }

    @Test
    public void theInternationalOneWayResultsShowTheLowestFareOnTheEntry() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BOM");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DXB");
        FlightsFlow.pickDates(home, FlightsFlow.next(Calendar.MONDAY));
        Activity results = FlightsFlow.search(home);
        assertEquals(InternationalFlightsOnewayJsonV2ResultsActivity.class, results.getClass());
        assertShowsLowestFare(results);
    }

    @Test
    public void theInternationalRoundTripResultsShowTheLowestFareOnTheEntry() throws Exception {
        // The international round trip's fare calendar, which the app's settings leave off.
        StartRoutes.serveOn("isFareCalIntlEnabled");
        try {
            Activity results = FlightsFlow.search(FlightsFlow.roundTripForm("BOM", "DXB", Calendar.MONDAY));
            assertEquals(InternationalFlightsTwoWayJsonV2ResultsActivity.class, results.getClass());
            assertShowsLowestFare(results);
        } finally {
            StartRoutes.serveOn();
        }
    }

    /** The entry shows once the fare calendar answers, with the route's lowest fare and its day. */
    private static void assertShowsLowestFare(Activity results) throws Exception {
        View entry = results.findViewById(R.id.fare_calendar_lyt_entry);
        for (int i = 0; i < 50 && entry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        String lowest = AppDriver.text(results.findViewById(R.id.fareTimeTxt));
        assertTrue(AppDriver.visibleTexts(results).toString(), AppDriver.visibleTexts(results).contains(lowest));
        assertTrue(lowest, lowest.matches("\\D*[\\d,]+ on \\w+, \\d+ \\w+") || lowest.equals("Flexible with dates"));
    }

    private static String price(View cell) {
        View price = cell.findViewById(R.id.price_fare_calendar);
        return price.getVisibility() == View.VISIBLE ? AppDriver.text(price) : null;
    }
}
