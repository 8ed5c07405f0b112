package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.domestic.jsonv3.FlightsTwoWayJsonV3ResultsActivity;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * F1 and F5: a domestic round trip lists the onward and the return flights of their days; the pair
 * picked is booked, and charged, for both flights. Its rows read whole, the picked ones too, and the
 * last clears the filter button.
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRoundTripsRowsStandWholeThePickedOnesReadAndTheLastReturnClearsTheFilterButton() throws Exception {
        // Three adults, back on a Friday: two flights each way, each at a five-digit price.
        Activity home = FlightsFlow.flightsTab();
        AppDriver.tap(home.findViewById(R.id.fhf_roundtrip));
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DEL");
        Date onward = FlightsFlow.next(Calendar.TUESDAY);
        FlightsFlow.pickDates(home, onward, FlightsFlow.after(onward, 1, Calendar.FRIDAY));
        FlightsFlow.pickTravellers(home, 3, 0, 0);
        Activity results = FlightsFlow.search(home);

        for (int id : new int[] {R.id.list_domestic_onward, R.id.list_domestic_return}) {
            ListView list = (ListView) results.findViewById(id);
            assertEquals(2, list.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                // The airline's name and the price each stand on one line, whole.
                for (int text : new int[] {R.id.fno, R.id.flight_price}) {
                    TextView view = (TextView) AppDriver.row(list, i).findViewById(text);
                    assertTrue(AppDriver.text(view), view.getLayout().getLineCount() == 1 && view.getLayout().getEllipsisCount(0) == 0);
                }
            }
            // The picked row, the first, reads on its colour.
            View picked = AppDriver.row(list, 0);
            int background = ((ColorDrawable) picked.getBackground()).getColor();
            for (int text : new int[] {R.id.fno, R.id.flight_price, R.id.departure_time, R.id.fligh_stops}) {
                TextView view = (TextView) picked.findViewById(text);
                assertTrue(AppDriver.text(view), ColorUtils.calculateContrast(view.getCurrentTextColor(), background) >= 4.5);
            }
        }

        // Scrolled to its end, the return list shows its last row, times and stops, clear of the filter button.
        ListView returns = (ListView) results.findViewById(R.id.list_domestic_return);
        returns.scrollListBy(returns.getHeight());
        AppDriver.idle(Duration.ofSeconds(1));
        View last = AppDriver.row(returns, 1);
        assertEquals("10:15", AppDriver.text(last.findViewById(R.id.departure_time)));
        assertEquals("Non-stop", AppDriver.text(last.findViewById(R.id.fligh_stops)));
        int[] row = new int[2];
        int[] button = new int[2];
        last.getLocationOnScreen(row);
        results.findViewById(R.id.fare_calendar_fab).getLocationOnScreen(button);
        assertTrue(row[1] + last.getHeight() + " > " + button[1], row[1] + last.getHeight() <= button[1]);
    }

    @Test
    public void aFilterOnTheAllAirlinesTabLeavesOutTheFlightsWithNoNormalFare() throws Exception {
        // The newer round-trip results, which the app's settings turn on; Q9-101 out is sold only
        // at a special fare with Q9-102 back, none of its own.
        StartRoutes.serveOff();
        BackendStandIn.start(0);
        BackendStandIn.Route served = BackendStandIn.route("flt_search");
        BackendStandIn.register("flt_search", request -> specialFareOnly(served.handle(request), "Q9-101", "Q9-102"));
        try {
            Activity results = FlightsFlow.search(FlightsFlow.roundTripForm("BLR", "DEL", Calendar.TUESDAY));
            ListView onward = (ListView) results.findViewById(R.id.list_domestic_onward);
            assertEquals(1, onward.getAdapter().getCount());

            // Return flights leaving in the morning: Q9-102 at 10:15. The onward list still
            // leaves out Q9-101.
            AppDriver.tap(results.findViewById(R.id.filterFAB));
            Intent started = shadowOf(results).getNextStartedActivity();
            Activity filter = Robolectric.buildActivity(FlightsFilterActivity.class, started).setup().get();
            AppDriver.tap(filter.findViewById(R.id.rr_layout_rt_mrg));
            AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
            FlightsFlow.returnResult(results, started, filter);
            assertEquals(1, ((ListView) results.findViewById(R.id.list_domestic_return)).getAdapter().getCount());
            assertEquals(1, onward.getAdapter().getCount());
        } finally {
            BackendStandIn.register("flt_search", served);
        }
    }

    /** The search answer with the flight's fare moved to a special fare with the other flight only. */
    private static BackendStandIn.Response specialFareOnly(BackendStandIn.Response answer, String flight, String with) throws Exception {
        JsonObject search = JsonParser.parseString(answer.body).getAsJsonObject();
        for (Map.Entry<String, JsonElement> fare : search.getAsJsonObject("fare").entrySet()) {
            if (fare.getKey().contains("_" + flight + "_")) {
                JsonObject special = new JsonObject();
                special.add(with, fare.getValue().deepCopy());
                JsonObject only = new JsonObject();
                only.add("splrt", special);
                fare.setValue(only);
            }
        }
        return BackendStandIn.Response.json(search.toString());
    }
}
