package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.trips.CompleteTripDetailsForFlight;
import com.quanetia.android.activity.uber.UberTripPopupActivity;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The trip screens of other versions of the app, each opened as its callers would open it. */
@RunWith(RobolectricTestRunner.class)
public class TripsOutsideScreensTest {

    /** The ride popup of a flight trip shows the flight's departure; "View trip" opens the trip. */
    @Test
    public void ridePopupShowsTheFlightsDeparture() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Hyderabad To Kolkata");
        CleartripUtils.ShowUberTripDetailsPopup(details, "Q2612230101", "1", 0, PreferencesManager.instance(), null);
        Activity popup = AppDriver.follow(details);
        assertEquals(UberTripPopupActivity.class, popup.getClass());
        List<String> texts = AppDriver.visibleTexts(popup);
        assertTrue(texts.toString(), texts.contains("Your flight to Kolkata"));
        assertTrue(texts.toString(), texts.contains("Today - 06:10 AM"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(", Hyderabad")));
        TripsUi.tap(popup, "View trip");
        assertTrue(popup.isFinishing());
        assertEquals(CompleteTripDetailsForFlight.class, TripsUi.next(popup).getClass());
    }
}
