/*
 * Drives the Hotels tab under Robolectric through two searches in one app run. A search with no
 * destination must raise the blank-place toast and start no screen. After HotelsUi.pickDestination
 * fills in Bangalore, the same button leads through HotelsUi.settle to the results screen, whose
 * hotel names and visible texts are checked.
 */
package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsRoomsAndGuestsActivity;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    @Test
    public void searchWithoutDestinationIsRefusedThenADestinationSearchListsTheCitysHotels() throws Exception {
        Activity home = HotelsUi.hotelsTab();

        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        assertEquals("Place name can't be blank", HotelsUi.toastText());
        // peek leaves the queue untouched, so null here proves the refused search started no
        // screen at all.
        assertNull(shadowOf(home).peekNextStartedActivity());

        HotelsUi.pickDestination(home, "Bang", "Bangalore");
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        // A garbage collection while the city's answer waits to be handed over must not lose it.
        Thread.sleep(500);
        System.gc();
        // settle follows each screen the app starts, up to 400 rounds with a 50 ms sleep each, and
        // fails with the last toast and visible texts.
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
        // One room for one night: the cheapest room of the first hotel at its price a night.
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Garden Court Inn", "\u20b91,800")));
    }
}
