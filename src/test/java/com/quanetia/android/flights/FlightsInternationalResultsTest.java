/*
 * Robolectric tests that drive the app's international flight screens end to end through the
 * FlightsFlow and AppDriver helpers, with searches answered by BackendStandIn. Each test searches
 * BOM to DXB, checks which results activity opens and how many rows it lists, then taps through to
 * the itinerary screen and reads its visible texts to check the fare. PreferencesManager keeps the
 * picked flight between screens. The promo test edits that stored flight, and the date-search test
 * swaps the search route on BackendStandIn and puts it back afterwards. StartRoutes.serveOff runs
 * with CLASSIC_SCREENS before every test, and FlightsFlow.releaseApp runs after each one.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.international.InternationalCommonPriceResults;
import com.quanetia.android.activity.flights.international.InternationalFlightsOnewayJsonV2ResultsActivity;
import com.quanetia.android.activity.flights.international.InternationalFlightsTwoWayJsonV2ResultsActivity;
import com.quanetia.android.activity.flights.international.InternationalSplitScreenJsonV2Activity;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.flights.international.InternationalJsonV2Solution;
import com.quanetia.android.utils.PreferencesManager;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * F7 and F8: an international search lists the journeys the route's flights make, priced whole;
 * journeys at one price are listed once and picked on their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsInternationalResultsTest {

    @Before
    public void classicScreens() {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void aOneWayListsTheFlightsOfTheDayByPriceAndBooksThePickedOne() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BOM");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DXB");
        FlightsFlow.pickDates(home, FlightsFlow.next(Calendar.MONDAY));
        Activity results = FlightsFlow.search(home);
        assertEquals(InternationalFlightsOnewayJsonV2ResultsActivity.class, results.getClass());
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        // Three BOM-DXB flights fly on Mondays: Q9-801 and Z8-65 at one price (9800 + 2100 tax),
        // listed once and first, and Z8-61.
        assertEquals(2, list.getAdapter().getCount());
        List<String> texts = AppDriver.visibleTexts(results);
        // The total is 9800 fare plus 2100 tax, which gives 11,900. The check uses endsWith so
        // that any currency prefix on the text is ignored.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("11,900")));

        // The first row is the one price shared by Q9-801 and Z8-65, so tapping it opens the
        // same-price list and not the itinerary.
        AppDriver.tap(list.getChildAt(0));
        Activity samePrice = FlightsFlow.await(results);
        assertEquals(InternationalCommonPriceResults.class, samePrice.getClass());
        ListView flights = (ListView) samePrice.findViewById(R.id.intrFlightSamePrice);
        assertEquals(2, flights.getAdapter().getCount());
        AppDriver.tap(flights.getChildAt(1));
        Activity itinerary = FlightsFlow.await(samePrice);
        assertEquals(FlightsItineraryActivity.class, itinerary.getClass());
        texts = AppDriver.visibleTexts(itinerary);
        // The total is the text that comes just before the "Continue booking" label. If that label
        // were absent, indexOf would return -1 and get(-2) would throw instead of failing the
        // assertion.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Continue booking") - 1).endsWith("11,900"));
    }

    @Test
    public void thePromoRowOfAnInternationalItineraryOpensThePromoPage() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BOM");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DXB");
        FlightsFlow.pickDates(home, FlightsFlow.next(Calendar.MONDAY));
        Activity results = FlightsFlow.search(home);
        AppDriver.tap(((ListView) results.findViewById(R.id.lst_flights_results)).getChildAt(0));
        Activity samePrice = FlightsFlow.await(results);
        AppDriver.tap(((ListView) samePrice.findViewById(R.id.intrFlightSamePrice)).getChildAt(0));
        Activity itinerary = FlightsFlow.await(samePrice);
        assertEquals(FlightsItineraryActivity.class, itinerary.getClass());

        // The picked flight with a promo of the results, as the results screens keep it.
        PreferencesManager preferences = PreferencesManager.instance();
        // The picked flight is read back through the same serializer and key that wrote it, so
        // that its promo fields can be set on the stored object.
        InternationalJsonV2Solution picked = CleartripSerializer.deserialize(preferences.getClickedFlight(),
                InternationalJsonV2Solution.class, "test");
        String link = "https://www.travelbooking.example/offers/fly-dubai";
        picked.getClickedFlight().setPromoText("Save 500 on this flight");
        picked.getClickedFlight().setPromoLink(link);
        preferences.setClickedFlight(CleartripSerializer.serialize(picked, "test", "test"));
        // The itinerary screen that is already open was drawn before the promo existed. A fresh
        // activity built from the same intent reads the edited flight again and shows the promo
        // row.
        Activity withPromo = Robolectric.buildActivity(FlightsItineraryActivity.class, itinerary.getIntent()).setup().get();
        AppDriver.tap(withPromo.findViewById(R.id.itineraryCouponLyt));
        Intent started = shadowOf(withPromo).getNextStartedActivity();
        assertNotNull("the promo page opened", started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The promo link must reach WebViewActivity unchanged, in its "url" extra.
        assertEquals(link, started.getStringExtra("url"));
    }

    @Test
    public void aRoundTripPricesEachPairOfFlightsAndPairsAtOnePriceArePickedSideBySide() throws Exception {
        Activity home = FlightsFlow.roundTripForm("BOM", "DXB", Calendar.MONDAY);
        Activity results = FlightsFlow.search(home);
        assertEquals(InternationalFlightsTwoWayJsonV2ResultsActivity.class, results.getClass());
        // Three onward flights on the Monday, two return flights on the Thursday: six pairs at four
        // prices, the cheapest Q9-801 or Z8-65 (11900) with Z8-62 (9900 + 2300).
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        // There are 3 onward flights and 2 returns, which makes 6 pairs. Q9-801 and Z8-65 cost the
        // same, so the pairs fall into only 4 distinct prices.
        assertEquals(4, list.getAdapter().getCount());
        List<String> texts = AppDriver.visibleTexts(results);
        // The cheapest pair is 11,900 for the onward flight plus 9900 and 2300 for Z8-62, which
        // gives 24,100.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("24,100")));

        AppDriver.tap(list.getChildAt(0));
        Activity split = FlightsFlow.await(results);
        assertEquals(InternationalSplitScreenJsonV2Activity.class, split.getClass());
        assertEquals(2, ((ListView) split.findViewById(R.id.list_split_onward)).getAdapter().getCount());
        // The split screen for the 24,100 row offers both onward flights at that price and one
        // return.
        assertEquals(1, ((ListView) split.findViewById(R.id.list_split_return)).getAdapter().getCount());
        // Z8-65, at the same price, picked instead: each row's texts read on its colour, the picked blue one's too.
        ListView onward = (ListView) split.findViewById(R.id.list_split_onward);
        AppDriver.tap(AppDriver.row(onward, 1));
        // The short idle lets the tap's selection colour settle before the row backgrounds are
        // read.
        AppDriver.idle(Duration.ofMillis(200));
        for (int i = 0; i < 2; i++) {
            View row = AppDriver.row(onward, i);
            int colour = ((ColorDrawable) row.getBackground()).getColor();
            // Only the tapped row, index 1, has a coloured background; row 0 stays transparent.
            assertEquals(i == 1, colour != Color.TRANSPARENT);
            // The row colour is laid over white, so contrast is measured against what is actually
            // seen. A transparent row therefore counts as plain white.
            int background = ColorUtils.compositeColors(colour, Color.WHITE);
            for (int text : new int[] {R.id.fno, R.id.departure_time, R.id.flight_duration, R.id.fligh_stops}) {
                TextView view = (TextView) row.findViewById(text);
                // 4.5:1 is the WCAG AA contrast minimum for normal text.
                assertTrue(i + AppDriver.text(view), ColorUtils.calculateContrast(view.getCurrentTextColor(), background) >= 4.5);
            }
        }
        AppDriver.tap(split.findViewById(R.id.bookBtnSplitScreen));
        Activity itinerary = FlightsFlow.await(split);
        assertEquals(FlightsItineraryActivity.class, itinerary.getClass());
        texts = AppDriver.visibleTexts(itinerary);
        // The pair that was booked still costs 24,100, because Z8-65 was picked at the same price
        // as Q9-801.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Continue booking") - 1).endsWith("24,100"));
    }

    @Test
    public void anAirlineFilterOnARoundTripKeepsThePairsWhoseReturnFlightIsThatAirlines() throws Exception {
        Activity results = FlightsFlow.search(FlightsFlow.roundTripForm("BOM", "DXB", Calendar.MONDAY));
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        AppDriver.tap(results.findViewById(R.id.filterFAB));
        // Robolectric does not launch the started filter activity. It is built by hand from the
        // captured intent, and FlightsFlow.returnResult then passes its outcome back to the
        // results screen.
        Intent started = shadowOf(results).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(FlightsFilterActivity.class, started).setup().get();
        AppDriver.tap(FlightsFlow.find(filter.getWindow().getDecorView(), "Quillwing"));
        AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
        FlightsFlow.returnResult(results, started, filter);

        // Q9-801 out (24,100 and 24,600), and Z8-61 out with Q9-802 back (26,000).
        assertEquals(3, list.getAdapter().getCount());
        // 26,000 appears only for the Z8-61 and Q9-802 pair, so the filter kept pairs whose return
        // is on the airline, not only pairs whose onward flight is.
        assertTrue(AppDriver.visibleTexts(results).stream().anyMatch(text -> text.endsWith("26,000")));
    }

    @Test
    public void aDateSearchThatFailsLeavesTheListedFlightsShown() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BOM");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DXB");
        Date monday = FlightsFlow.next(Calendar.MONDAY);
        FlightsFlow.pickDates(home, monday);
        Activity results = FlightsFlow.search(home);
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        View entry = results.findViewById(R.id.fare_calendar_lyt_entry);
        // The fare calendar entry appears asynchronously. Each pass sleeps 200 ms and idles the
        // looper 500 ms, and the loop stops after 50 tries or as soon as the entry is visible.
        for (int i = 0; i < 50 && entry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }

        // In the fare calendar, the next day; its search fails at the server.
        BackendStandIn.Route served = BackendStandIn.route("flt_search");
        BackendStandIn.register("flt_search", request -> BackendStandIn.Response.error(500, "unavailable"));
        try {
            AppDriver.tap(entry);
            AppDriver.idle(Duration.ofSeconds(1));
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The sheet is expanded so that the grid's cells are laid out and can be tapped.
            BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
            AppDriver.idle(Duration.ofSeconds(1));
            GridView grid = (GridView) sheet.findViewById(R.id.gridView_fare_calendar);
            // Grid items are compared as yyyy-MM-dd strings. Locale.US keeps the digits ASCII
            // whatever the device locale is.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday);
            int cell = 0;
            while (!day.equals(grid.getAdapter().getItem(cell))) {
                cell++;
            }
            // The cell after the Monday is the next day, and its search receives the 500 error.
            AppDriver.tap(AppDriver.row(grid, cell + 1));
            // The wait ends once the results list is visible again, or after 50 tries.
            for (int i = 0; i < 50 && list.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(200);
                AppDriver.idle(Duration.ofMillis(500));
            }
            // The flights listed before stay shown, to book.
            assertEquals(View.VISIBLE, list.getVisibility());
            // The two rows from the Monday search remain, showing that the failed search did not
            // clear the adapter.
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            BackendStandIn.register("flt_search", served);
        }
    }
}
