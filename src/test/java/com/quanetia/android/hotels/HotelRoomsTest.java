package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
public class HotelRoomsTest {

    @Test
    public void twoRoomsPickedInTheRoomsScreenAreSearchedAndPriced() throws Exception {
        Activity home = HotelsUi.hotelsTab();
        HotelsUi.pickDestination(home, "Goa", "Goa");

        AppDriver.tap(home.findViewById(R.id.lyt_travellers_class));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsRoomsAndGuestsActivity.class.getName(), started.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity picker = Robolectric.buildActivity(HotelsRoomsAndGuestsActivity.class, started).setup().get();
        AppDriver.tap(picker.findViewById(R.id.lyt_numberOf_rooms));
        AppDriver.idle(Duration.ofMillis(200));
        // the list of room counts: 2 is picked
        AppDriver.tap(HotelsUi.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2"));
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(picker.findViewById(R.id.save_traveller_info));
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> form = AppDriver.visibleTexts(home);
        assertTrue(form.toString(), form.contains("2 rooms") || form.contains("2 Rooms"));

        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        // Two rooms for one night at 4,600 a room and night.
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sea Breeze Resort", "\u20b99,200")));
    }
}
