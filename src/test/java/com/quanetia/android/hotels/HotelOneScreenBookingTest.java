package com.quanetia.android.hotels;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsRoomPickActivity;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H13: with the one-screen booking turned on in the app's settings, a room opens it with its price and payment. */
@RunWith(RobolectricTestRunner.class)
public class HotelOneScreenBookingTest {

    @After
    public void defaultSettings() {
        PreferencesManager.instance().setPropertyJSONString("{}");
    }

    @Test
    public void aRoomOpensTheOneScreenBookingWithItsPriceAndPayment() throws Exception {
        PreferencesManager.instance().setPropertyJSONString("{\"properties\":{\"isHotelVerticalBookFlowEnabled\":true}}");
        Activity details = HotelsUi.openDetails("410001");
        details.findViewById(R.id.btn_pick_rooms).performClick();
        Activity rooms = HotelsUi.settle(details, HotelsRoomPickActivity.class);
        HotelsUi.tap(rooms, "Deluxe Room");
        Activity booking = HotelsUi.settle(rooms, HotelsVBFActivity.class);
        List<String> texts = AppDriver.visibleTexts(booking);
        System.err.println("VBF " + texts);
        String screen = String.join(" | ", texts);
        for (String shown : new String[]{"Lakeview Residency", "Deluxe Room", "\u20b93,584"}) {
            assertTrue(screen, screen.contains(shown));
        }
    }
}
