/*
 * Signs the test user in from the You tab, picks out the intent that started the trip sync service
 * and creates that service, then waits until locally stored details exist for three upcoming trip
 * ids. It then checks that the stored trips list includes a past trip whose details were not
 * stored, that a stored detail holds its flight number, and that the service stopped itself.
 */
package com.quanetia.android.trips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.trips.TripService;
import com.quanetia.android.handlers.TripUtils;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R1: signing in starts the trip sync, which keeps the trips list and the details of each upcoming trip. */
@RunWith(RobolectricTestRunner.class)
public class TripSyncServiceTest {

    @Test
    public void signingInSyncsTheUpcomingTripsDetails() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        Intent started = null;
        // Each call takes the next queued service intent off the shadow application until none is
        // left; a later TripService intent replaces an earlier match, so the last one is kept.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && TripService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull("the trip sync started", started);
        // The system creates the started service.
        TripService service = Robolectric.buildService(TripService.class, started).create().get();
        PreferencesManager prefs = PreferencesManager.instance();
        // Polls until all three ids have stored details, so the checks below do not run before the
        // service's calls have answered.
        AccountUi.waitUntil("the upcoming trips' details", () -> TripUtils.getLocalTripDetails("Q2612230101", prefs) != null
                && TripUtils.getLocalTripDetails("Q2612190104", prefs) != null
                && TripUtils.getLocalTripDetails("Q2612290103", prefs) != null);
        assertTrue(prefs.getUserTripsData(), prefs.getUserTripsData().contains("Q2611020002"));
        assertTrue(TripUtils.getLocalTripDetails("Q2612230101", prefs).contains("Z8-471"));
        // A past trip's details are not fetched; the service stops itself once the calls are made.
        assertFalse(TripUtils.isTripDetailsExistsInLocal("Q2611020002", prefs));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
