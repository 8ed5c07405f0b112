/*
 * Covers the rooms and guests pickers opened from the hotels form. In the older picker the room
 * count is chosen from a dialog, and in the newer one (served with isNewHotelPickerActive) rooms
 * are added, given adults and removed. Each picker is built by hand from the intent the form
 * recorded. The form is paused before and resumed after, matching the lifecycle a real launch
 * would drive. In two tests the picker's result is handed back with receiveResult and the form's
 * text is read for the room and adult counts. In the removal test the picker is opened again
 * instead, so it checks what the picker kept.
 */
package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsRoomGuestActivity;
import com.quanetia.android.activity.hotels.HotelsRoomsAndGuestsActivity;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import androidx.test.platform.app.InstrumentationRegistry;

import backend.StartRoutes;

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
        // The form is paused here and resumed after the result is delivered, so it sees the same
        // pause, result, resume order as with a real launch.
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
        // Either capitalisation is accepted for the form's room count.
        assertTrue(form.toString(), form.contains("2 rooms") || form.contains("2 Rooms"));

        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        // Two rooms for one night at 4,600 a room and night.
        List<String> texts = AppDriver.visibleTexts(results);
        // The price is per search, not per room: 2 rooms times 1 night times 4,600 gives 9,200.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sea Breeze Resort", "\u20b99,200")));
    }

    /** The newer rooms and guests picker (its switch served on): a room added, with two adults, comes back to the form. */
    @Test
    public void aRoomAddedInTheNewPickerComesBackToTheForm() throws Exception {
        StartRoutes.serveOn("isNewHotelPickerActive");
        try {
            Activity home = HotelsUi.hotelsTab();
            AppDriver.tap(home.findViewById(R.id.lyt_travellers_class));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(HotelsRoomGuestActivity.class.getName(), started.getComponent().getClassName());
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            Activity picker = Robolectric.buildActivity(HotelsRoomGuestActivity.class, started).setup().get();
            AppDriver.idle(Duration.ofSeconds(1));
            // The button adds a room, so from the single default room one tap makes "Room 2" the
            // second child of the room layout.
            AppDriver.tap(picker.findViewById(R.id.filterFAB));
            AppDriver.idle(Duration.ofSeconds(1));
            ViewGroup rooms = (ViewGroup) picker.findViewById(R.id.roomLayout);
            View secondRoom = rooms.getChildAt(1);
            assertEquals("Room 2", AppDriver.text(secondRoom.findViewById(R.id.roomCount)));
            // One increment on room 2's adults. With each new room starting at one adult, the
            // form's total becomes 1 (room 1) plus 2 (room 2), giving 3 adults.
            AppDriver.tap(secondRoom.findViewById(R.id.numberPickerAdult).findViewById(R.id.increamentBtn));

            // Done is the tick in the title bar, drawn with its icon.
            AppDriver.tap(HotelsUi.described(picker.findViewById(R.id.ctActionBar), "Done"));
            assertTrue(picker.isFinishing());
            shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            AppDriver.idle(Duration.ofSeconds(1));
            List<String> form = AppDriver.visibleTexts(home);
            // The adult total is checked along with the room count, to show both picker values
            // came back.
            assertTrue(form.toString(), (form.contains("2 rooms") || form.contains("2 Rooms")) && form.contains("3 adults"));
        } finally {
            StartRoutes.serveOn();
        }
    }

    /** In the newer picker, of four rooms the second is removed: the third (two adults) and the fourth come back in their order. */
    @Test
    public void aRoomRemovedInTheNewPickerKeepsTheOthersInTheirOrder() throws Exception {
        // The switch is needed for openNewPicker's assertion that the newer picker was started.
        StartRoutes.serveOn("isNewHotelPickerActive");
        try {
            Activity home = HotelsUi.hotelsTab();
            Activity picker = openNewPicker(home);
            // Three taps turn the one default room into four, with a pause after each so the new
            // room is laid out before the next tap.
            for (int i = 0; i < 3; i++) {
                AppDriver.tap(picker.findViewById(R.id.filterFAB));
                AppDriver.idle(Duration.ofMillis(300));
            }
            ViewGroup rooms = (ViewGroup) picker.findViewById(R.id.roomLayout);
            // Index 2 is the third room, and its adults go from 1 to 2 before the second room
            // (index 1) is removed.
            AppDriver.tap(rooms.getChildAt(2).findViewById(R.id.numberPickerAdult).findViewById(R.id.increamentBtn));
            // Removing index 1 shifts the old third and fourth rooms up. The expected adults are
            // therefore 1, 2, 1 (room 1, old third, old fourth).
            AppDriver.tap(rooms.getChildAt(1).findViewById(R.id.removeRoom));
            AppDriver.idle(Duration.ofMillis(300));
            AppDriver.tap(HotelsUi.described(picker.findViewById(R.id.ctActionBar), "Done"));
            // No result is handed to the form here. The check below rests on what the picker shows
            // when opened again.
            assertTrue(picker.isFinishing());
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            AppDriver.idle(Duration.ofSeconds(1));

            // Opened again, the rooms read 1, 2 and 1 adults.
            rooms = (ViewGroup) openNewPicker(home).findViewById(R.id.roomLayout);
            // Four rooms less the one removed leaves three.
            assertEquals(3, rooms.getChildCount());
            String[] adults = new String[3];
            for (int i = 0; i < 3; i++) {
                // Each room's adult count is read from the number text inside its adult picker.
                adults[i] = AppDriver.text(rooms.getChildAt(i).findViewById(R.id.numberPickerAdult).findViewById(R.id.numberTxt));
            }
            assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(adults));
        } finally {
            StartRoutes.serveOn();
        }
    }

    /**
     * Opens the newer picker from the form: it taps the travellers row, asserts the recorded
     * intent targets HotelsRoomGuestActivity, pauses the form, builds the picker and idles a
     * second so its rooms are laid out. The second call in the removal test reuses the same form,
     * which was resumed after the first picker closed.
     */
    private static Activity openNewPicker(Activity home) {
        AppDriver.tap(home.findViewById(R.id.lyt_travellers_class));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsRoomGuestActivity.class.getName(), started.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity picker = Robolectric.buildActivity(HotelsRoomGuestActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        return picker;
    }
}
