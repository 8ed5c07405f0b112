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

        home.findViewById(R.id.btn_search_hotels).performClick();
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        assertEquals("Place name can't be blank", HotelsUi.toastText());
        assertNull(shadowOf(home).peekNextStartedActivity());

        HotelsUi.pickDestination(home, "Bang", "Bangalore");
        home.findViewById(R.id.btn_search_hotels).performClick();
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
        // One room for one night: the cheapest room of the first hotel at its price a night.
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Garden Court Inn", "\u20b91,800")));
    }

    @Test
    public void twoRoomsPickedInTheRoomsScreenAreSearchedAndPriced() throws Exception {
        Activity home = HotelsUi.hotelsTab();
        HotelsUi.pickDestination(home, "Goa", "Goa");

        home.findViewById(R.id.lyt_travellers_class).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsRoomsAndGuestsActivity.class.getName(), started.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity picker = Robolectric.buildActivity(HotelsRoomsAndGuestsActivity.class, started).setup().get();
        picker.findViewById(R.id.lyt_numberOf_rooms).performClick();
        ((Spinner) picker.findViewById(R.id.roomSpinner)).setSelection(1);
        AppDriver.idle(Duration.ofSeconds(1));
        picker.findViewById(R.id.save_traveller_info).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> form = AppDriver.visibleTexts(home);
        assertTrue(form.toString(), form.contains("2 rooms") || form.contains("2 Rooms"));

        home.findViewById(R.id.btn_search_hotels).performClick();
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        // Two rooms for one night at 4,600 a room and night.
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sea Breeze Resort", "\u20b99,200")));
    }
}
