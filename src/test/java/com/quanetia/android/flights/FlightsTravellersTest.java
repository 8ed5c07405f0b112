/*
 * Drives the flights travellers step under Robolectric with the settings named by
 * FlightsFlow.CLASSIC_SCREENS served off. Each tap of Book is read back through
 * FlightsFlow.toast(), so the order of the three refusals (email, phone, names) must match the
 * order the screen checks its fields in. Once the contact fields pass,
 * FlightsFlow.fillTravellerAndContinue supplies the names and returns the payment screen. The app
 * is released after each test.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.FlightsPaymentActivity;
import com.quanetia.android.activity.flights.domestic.FlightsTravellers;

import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * F13: the travellers step refuses a missing contact or name as its checks do; with both given it
 * sells the seats and opens payment for the itinerary's price.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsTravellersTest {

    @Before
    public void classicScreens() {
        // Runs before each test, so the travellers screen is reached with these settings already
        // turned off.
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void theTravellerAndContactAreCheckedThenPaymentOpens() throws Exception {
        Activity travellers = FlightsFlow.travellers();
        assertEquals(FlightsTravellers.class, travellers.getClass());
        // The email is cleared first so that it is the first field to fail; the phone is still
        // empty, so the next tap is refused for the phone.
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerEmail), "");
        AppDriver.tap(travellers.findViewById(R.id.btnTravellerBooking));
        assertEquals("Please add email address", FlightsFlow.toast());
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerEmail), "asha@example.com");
        AppDriver.tap(travellers.findViewById(R.id.btnTravellerBooking));
        assertEquals("Please add phone number", FlightsFlow.toast());
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerMobile), "9876543210");
        AppDriver.tap(travellers.findViewById(R.id.btnTravellerBooking));
        assertEquals("Please add First Name and Last Name", FlightsFlow.toast());
        // None of the three refused taps may have queued an activity; a queued intent here would
        // mean a refusal still went on to payment.
        assertNull(shadowOf(travellers).getNextStartedActivity());

        Activity payment = FlightsFlow.fillTravellerAndContinue(travellers);
        assertEquals(FlightsPaymentActivity.class, payment.getClass());
        List<String> texts = AppDriver.visibleTexts(payment);
        // endsWith allows any prefix before the count and the amount. The texts are passed as the
        // message so a failure shows what the screen listed.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("1 Traveller")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("4,500")));
    }
}
