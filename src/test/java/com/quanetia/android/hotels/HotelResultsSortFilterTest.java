/*
 * Checks the Bangalore hotel results screens: tag filtering in the new-location results, the retry
 * dialog both results screens show when the connection drops, the price sort in both directions,
 * the star filter, and Back from the filters as a cancel. Child screens (tags, filters) are either
 * awaited with HotelsUi.next or built by hand with Robolectric from the intent the results
 * recorded. Their result code and intent are then handed back with receiveResult, so the results
 * screen gets them the way it would from a real launch. Tests that switch server settings on
 * return them with a bare serveOn in a finally block.
 */
package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.activity.hotels.HotelSearchResultsNewLocationActivity;
import com.quanetia.android.activity.hotels.HotelTaggingFilterActivity;
import com.quanetia.android.activity.hotels.HotelsFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.StartRoutes;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelResultsSortFilterTest {

    /**
     * The dynamic-loading new-location results (their switches served on, with the tag filter): the first search
     * of a city opens the tags its hotels carry; a tag picked lists the hotels that carry it.
     */
    @Test
    public void theNewLocationResultsOpenTheTagsOfTheCitysHotels() throws Exception {
        // All three switches are served together, because the tag screen is reached only through
        // the dynamic-loading new-location results.
        StartRoutes.serveOn("isHotelsDynamicLoadingEnabled", "isNewHotelLocationEnabled", "isTaggingFilterEnabled");
        try {
            Activity home = HotelsUi.hotelsTab();
            HotelsUi.pickDestination(home, "Bang", "Bangalore");
            AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
            // Both screens are taken from the activities started in turn: the search opens the
            // new-location results, and the results themselves open the tag screen for this first
            // search of the city.
            Activity results = HotelsUi.next(home, HotelSearchResultsNewLocationActivity.class);
            Activity tags = HotelsUi.next(results, HotelTaggingFilterActivity.class);
            List<String> texts = AppDriver.visibleTexts(tags);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lakeside", "Business", "Budget", "Pool")));

            HotelsUi.tap(tags, "Business");
            AppDriver.idle(Duration.ofSeconds(2));
            AppDriver.tap(tags.findViewById(R.id.showMeHotelsBtn));
            // The tag screen finishes itself on the show-me button, and its result is passed back
            // to the results with its own launching intent as the request.
            assertTrue(tags.isFinishing());
            shadowOf(results).receiveResult(tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
            AppDriver.idle(Duration.ofSeconds(1));
            List<String> listed = HotelsUi.listedHotels(results);
            // The size check matters as well as containsAll: of the city's three hotels, Garden
            // Court Inn does not carry Business and must be dropped, leaving exactly two.
            assertEquals(listed.toString(), 2, listed.size());
            assertTrue(listed.toString(), listed.containsAll(Arrays.asList("Lakeview Residency", "Hilltop Grand")));
        } finally {
            // Inside finally, so a failed assertion still clears the three switches before the
            // next test.
            StartRoutes.serveOn();
        }
    }

    /**
     * The new-location results with dynamic loading off (as the quick search opens them for a place
     * when search by name is on, over the city's results): a connection lost offers to search again.
     */
    @Test
    public void theNewLocationResultsWithoutDynamicLoadingOfferARetryWhenTheConnectionIsLost() throws Exception {
        HotelsUi.searchCity("Bang", "Bangalore");
        // The screen is built with no intent, right after a Bangalore search has run, the way the
        // quick search opens it over the city's results.
        Activity results = Robolectric.buildActivity(HotelSearchResultsNewLocationActivity.class).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        // Setting the app's hotels observer to true is how the test reports the lost connection.
        // The screen is expected to answer with a showing dialog, read back as the latest dialog.
        CleartripApplication.getInstance().getHotelsObserver().setValue(true);
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull("the retry dialog", retry);
        assertTrue(retry.isShowing());
        assertEquals(results.getString(R.string.no_internet_connection_error_message),
                ((TextView) retry.findViewById(R.id.message)).getText().toString());
    }

    /** The city's results, dynamic loading off as the app's settings serve it: a connection lost offers to search again. */
    @Test
    public void theResultsWithoutDynamicLoadingOfferARetryWhenTheConnectionIsLost() throws Exception {
        Activity results = HotelsUi.searchCity("Bang", "Bangalore");
        CleartripApplication.getInstance().getHotelsObserver().setValue(true);
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertNotNull("the retry dialog", retry);
        assertTrue(retry.isShowing());
        assertEquals(results.getString(R.string.no_internet_connection_error_message),
                ((TextView) retry.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Runs the sort and the filter on the same results, so the filter is also checked to keep the
     * sort already in force.
     */
    @Test
    public void resultsSortByPriceBothWaysAndFilterByStars() throws Exception {
        Activity results = HotelsUi.searchCity("Bang", "Bangalore");

        // Price sort toggles. The first tap lists cheapest first (Garden Court Inn, Lakeview
        // Residency, Hilltop Grand), and the second tap reverses it. Each tap is followed by an
        // idle so the list is redrawn before it is read.
        AppDriver.tap(results.findViewById(R.id.rdbtnSortByPrice));
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
        AppDriver.tap(results.findViewById(R.id.rdbtnSortByPrice));
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Hilltop Grand", "Lakeview Residency", "Garden Court Inn"), HotelsUi.listedHotels(results));

        AppDriver.tap(results.findViewById(R.id.hotelsFilterFAB));
        // The filter button's launch is only recorded, so the filter screen is built from that
        // recorded intent.
        Intent started = shadowOf(results).getNextStartedActivity();
        assertEquals(HotelsFilterActivity.class.getName(), started.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(HotelsFilterActivity.class, started).setup().get();
        AppDriver.tap(filter.findViewById(R.id.starRating4));
        AppDriver.tap(filter.findViewById(R.id.starRating5));
        AppDriver.tap(filter.findViewById(R.id.hotelfliterApplyBtn));
        shadowOf(results).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        // Ticking 4 and 5 stars drops Garden Court Inn. The two left keep the descending price
        // order set before the filter opened: Hilltop Grand, then Lakeview Residency.
        assertEquals(Arrays.asList("Hilltop Grand", "Lakeview Residency"), HotelsUi.listedHotels(results));
    }

    /**
     * Back from the filters is a cancel: a star rating ticked and left with Back changes nothing on
     * the results, which show no filter applied.
     */
    @Test
    public void backFromTheFiltersLeavesTheResultsUnfiltered() throws Exception {
        Activity results = HotelsUi.searchCity("Bang", "Bangalore");
        // Sorted by price, cheapest first: the list as it came, and the filter button back in sight.
        AppDriver.tap(results.findViewById(R.id.rdbtnSortByPrice));
        // The sort is allowed to settle before the filter button is tapped.
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(results.findViewById(R.id.hotelsFilterFAB));
        Intent started = shadowOf(results).getNextStartedActivity();
        HotelsFilterActivity filter = Robolectric.buildActivity(HotelsFilterActivity.class, started).setup().get();
        AppDriver.tap(filter.findViewById(R.id.starRating4));
        // Back is pressed after a star is ticked, so whatever result code and intent Back leaves
        // are what the results receive.
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        shadowOf(results).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Not visible covers both GONE and INVISIBLE, so the test holds whichever way the screen
        // hides its filter notice.
        assertNotEquals(View.VISIBLE, results.findViewById(R.id.toast_hotels_filters).getVisibility());
        // The list must still read in the ascending order the sort gave, with no hotel removed.
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
    }
}
