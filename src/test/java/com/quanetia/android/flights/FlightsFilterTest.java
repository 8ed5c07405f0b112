/*
 * Tests the flight results' departure-time filters end to end. Each test reaches the results
 * through FlightsFlow, taps the filter button, builds the filter screen from the intent the
 * results started, taps time slots and Apply, and hands the filter's result back with
 * FlightsFlow.returnResult. It then checks the list sizes, the times shown, the leg tabs' colours,
 * the no-match notice and the booking totals. The setup turns off the two switches in
 * FlightsFlow.CLASSIC_SCREENS, and every test releases the app afterwards.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.flights.common.FlightsFilterActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.multicity.FlightMulticityFilterActivity;

import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * F9: a departure-time filter narrows the one-way results to the flights leaving then, and on the
 * multicity results a leg's filter narrows that leg's flights.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsFilterTest {

    @Before
    public void classicScreens() {
        // Turning off the dynamic-loading results and the single-page itinerary keeps the searches
        // on the classic results screen, whose lst_flights_results these tests cast to ListView.
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        // Clears the analytics singleton and the cached preferences singletons, so the next test's
        // app sets itself up again and does not read this test's search.
        FlightsFlow.releaseApp();
    }

    @Test
    public void anEveningFilterKeepsOnlyTheEveningFlight() throws Exception {
        Activity home = FlightsFlow.flightsTab();
        FlightsFlow.pickAirport(home, R.id.flight_lyt_from, "BLR");
        FlightsFlow.pickAirport(home, R.id.flight_lyt_to, "DEL");
        FlightsFlow.pickDates(home, FlightsFlow.next(Calendar.TUESDAY));
        Activity results = FlightsFlow.search(home);
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        // The Tuesday BLR-DEL search lists two flights, at 06:00 and 18:30; the filter tests below
        // count down from these two.
        assertEquals(2, list.getAdapter().getCount());

        AppDriver.tap(results.findViewById(R.id.filterFAB));
        // Under Robolectric a started activity is only recorded, so the test takes its intent and
        // builds the filter screen from it; the filter then gets the same extras the results
        // passed.
        Intent started = shadowOf(results).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(FlightsFilterActivity.class, started).setup().get();
        AppDriver.tap(filter.findViewById(R.id.rr_layout_evn));
        AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
        // Passes the filter's result code and intent back to the results screen, then idles for a
        // second so the list can redraw before it is counted.
        FlightsFlow.returnResult(results, started, filter);

        List<String> texts = AppDriver.visibleTexts(results);
        assertEquals(1, list.getAdapter().getCount());
        // Only the 18:30 Zephyrline flight is left, so the adapter count drops from 2 to 1.
        assertTrue(texts.toString(), texts.containsAll(List.of("Zephyrline", "18:30")));
    }

    @Test
    public void anAfternoonEveningAndNightFilterListsTheEveningFlightOnce() throws Exception {
        Activity results = FlightsFlow.results();
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        AppDriver.tap(results.findViewById(R.id.filterFAB));
        Intent started = shadowOf(results).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(FlightsFilterActivity.class, started).setup().get();
        // Picks three slots at once. Only the 18:30 flight falls in any of them, so a count of 1
        // shows that overlapping slots do not list it twice.
        AppDriver.tap(filter.findViewById(R.id.rr_layout_mid_day));
        AppDriver.tap(filter.findViewById(R.id.rr_layout_evn));
        AppDriver.tap(filter.findViewById(R.id.rr_layout_night));
        AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
        FlightsFlow.returnResult(results, started, filter);

        // Of the Tuesday flights (06:00, 18:30), the 18:30 one, listed once.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aNightFilterOnAMulticityLegKeepsThatLegsNightFlight() throws Exception {
        Activity home = FlightsFlow.multicityForm(2);
        ViewGroup legs = (ViewGroup) home.findViewById(R.id.fhf_container);
        Date first = FlightsFlow.next(Calendar.WEDNESDAY);
        FlightsFlow.leg(home, legs.getChildAt(0), "DEL", "BLR", first);
        FlightsFlow.leg(home, legs.getChildAt(1), "BLR", "DEL", FlightsFlow.after(first, 1, Calendar.TUESDAY));
        Activity results = FlightsFlow.search(home);
        AppDriver.tap(results.findViewById(R.id.okBtn));
        // Leg 1 (a Wednesday): Q9-102 at 10:15 and Z8-456 at 21:00.
        RecyclerView firstLeg = FlightsFlow.lists(results.getWindow().getDecorView()).get(0);
        // lists() collects, in view-tree order, every RecyclerView that has an adapter; the first
        // one is taken as leg 1, which holds two Wednesday flights.
        assertEquals(2, firstLeg.getAdapter().getItemCount());

        AppDriver.tap(results.findViewById(R.id.filterFAB));
        Intent started = shadowOf(results).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(FlightMulticityFilterActivity.class, started).setup().get();
        // Idles for a second so the leg tabs are built and coloured before their colours are read.
        AppDriver.idle(Duration.ofSeconds(1));
        // The picked leg's tab is told from the other's, and both read on the strip.
        int strip = ((ColorDrawable) filter.findViewById(R.id.sliding_tabs).getBackground()).getColor();
        int picked = ((TextView) FlightsFlow.find(filter.getWindow().getDecorView(), "DEL \u2192 BLR")).getCurrentTextColor();
        int other = ((TextView) FlightsFlow.find(filter.getWindow().getDecorView(), "BLR \u2192 DEL")).getCurrentTextColor();
        assertNotEquals(picked, other);
        // 4.5 is the WCAG minimum contrast ratio for normal-size text; both the picked and the
        // unpicked tab labels must reach it against the strip's background.
        assertTrue(ColorUtils.calculateContrast(picked, strip) >= 4.5 && ColorUtils.calculateContrast(other, strip) >= 4.5);
        // The first leg's page, its departures after 8 PM.
        AppDriver.tap(filter.findViewById(R.id.rr_layout_night));
        AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
        FlightsFlow.returnResult(results, started, filter);

        // The firstLeg reference taken before filtering is reused, so this checks that the same
        // list's adapter shrank from 2 to 1, keeping Z8-456 at 21:00.
        assertEquals(1, firstLeg.getAdapter().getItemCount());
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.contains("21:00") && !texts.contains("10:15"));
    }

    @Test
    public void aFilterThatMatchesNoFlightLeavesTheListedFlightsToBook() throws Exception {
        Activity results = FlightsFlow.results();
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        assertEquals(2, list.getAdapter().getCount());

        // Neither Tuesday flight (06:00, 18:30) leaves after 8 PM: the app says so, and on the
        // user's back reopens the filter screen, which the user leaves by its up arrow.
        AppDriver.tap(results.findViewById(R.id.filterFAB));
        Intent started = shadowOf(results).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(FlightsFilterActivity.class, started).setup().get();
        AppDriver.tap(filter.findViewById(R.id.rr_layout_night));
        AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
        FlightsFlow.returnResult(results, started, filter);
        // An empty match makes the results start NotificationActivity instead of changing the
        // list.
        Intent notice = shadowOf(results).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
        Activity noticeScreen = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
        // Backing out of the notice and returning its result is what makes the results reopen the
        // filter screen, whose intent the next lines take.
        noticeScreen.onBackPressed();
        FlightsFlow.returnResult(results, notice, noticeScreen);
        started = shadowOf(results).getNextStartedActivity();
        filter = Robolectric.buildActivity(FlightsFilterActivity.class, started).setup().get();
        // Leaves the reopened filter by the up arrow without tapping Apply, so the list should
        // keep both flights.
        AppDriver.tap(upArrow(filter));
        FlightsFlow.returnResult(results, started, filter);

        // The list still shows both flights, and the tapped one (Q9-101, 4,850) is booked.
        assertEquals(2, list.getAdapter().getCount());
        // Child 1 is the second visible row, Q9-101; await waits for the itinerary screen the tap
        // starts.
        AppDriver.tap(list.getChildAt(1));
        Activity itinerary = FlightsFlow.await(results);
        assertEquals(FlightsItineraryActivity.class, itinerary.getClass());
        List<String> texts = AppDriver.visibleTexts(itinerary);
        // The price is the text just before "Continue booking", so it must end with Q9-101's
        // 4,850.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Continue booking") - 1).endsWith("4,850"));
    }

    @Test
    public void aLegFilterThatMatchesNoFlightKeepsTheTotalOfTheFlightsPicked() throws Exception {
        Activity home = FlightsFlow.multicityForm(2);
        ViewGroup legs = (ViewGroup) home.findViewById(R.id.fhf_container);
        Date first = FlightsFlow.next(Calendar.WEDNESDAY);
        FlightsFlow.leg(home, legs.getChildAt(0), "DEL", "BLR", first);
        FlightsFlow.leg(home, legs.getChildAt(1), "BLR", "DEL", FlightsFlow.after(first, 1, Calendar.TUESDAY));
        Activity results = FlightsFlow.search(home);
        AppDriver.tap(results.findViewById(R.id.okBtn));
        // Leg 1 (a Wednesday): Z8-456 (4,650) and Q9-102 (5,050); leg 2 (a Tuesday): Z8-455
        // (4,500) first. The user picks Q9-102: 9,550.
        RecyclerView firstLeg = FlightsFlow.lists(results.getWindow().getDecorView()).get(0);
        // Picks leg 1's second row, Q9-102 at 5,050; with leg 2's preselected Z8-455 at 4,500 the
        // total is 5,050 + 4,500 = 9,550.
        AppDriver.tap(firstLeg.getChildAt(1));
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.get(texts.indexOf("Book now") - 1).endsWith("9,550"));

        // On the second leg's page, departures after 8 PM: none of its flights.
        AppDriver.tap(results.findViewById(R.id.filterFAB));
        Intent started = shadowOf(results).getNextStartedActivity();
        Activity filter = Robolectric.buildActivity(FlightMulticityFilterActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        // Switches the filter to the second leg's tab before picking a slot.
        AppDriver.tap(FlightsFlow.find(filter.getWindow().getDecorView(), "BLR \u2192 DEL"));
        AppDriver.idle(Duration.ofSeconds(1));
        // The page the tab shows.
        ViewPager pager = (ViewPager) filter.findViewById(R.id.viewpager);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps neighbouring pages as children. The shown page is the child whose
            // left edge equals currentItem × width; for example, item 1 at a width of 1080 sits at
            // left 1080. If no child matches, page stays null and the next tap fails.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page = pager.getChildAt(i);
            }
        }
        // The slot is tapped on the shown page, since each leg's page has its own rr_layout_night.
        AppDriver.tap(page.findViewById(R.id.rr_layout_night));
        AppDriver.tap(filter.findViewById(R.id.fliterApplyBtn));
        FlightsFlow.returnResult(results, started, filter);

        // The app says no flight matches; the first leg is back at its first flight, and the
        // total is that of the flights now picked: 4,650 + 4,500.
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        texts = AppDriver.visibleTexts(results);
        // After the empty match, leg 1 falls back to its first flight, Z8-456, so the total is
        // 4,650 + 4,500 = 9,150.
        assertTrue(texts.toString(), texts.get(texts.indexOf("Book now") - 1).endsWith("9,150"));
    }

    /** The up arrow of the screen's toolbar. */
    private static View upArrow(Activity activity) {
        // The up arrow is taken to be the first ImageButton child of the ctActionBar toolbar; the
        // loop returns as soon as it finds one.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.ctActionBar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Reached only when the toolbar has no ImageButton child at all.
        throw new AssertionError("no up arrow");
    }
}
