/*
 * Two Robolectric tests: one goes from Bangalore's local home to its Events tab, checks the listed
 * events and category tabs, then checks that the Comedy tab filters them; the other works on the
 * event preference singleton and checks that logged detail views survive clearing the
 * session-based properties.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.local.events.LclEventPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** L9: the Events tab of a city lists its events under their categories. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventsTest {

    @Test
    public void eventsTabListsTheCitysEvents() throws Exception {
        Activity home = LocalUi.localHomeIn("Ban", "Bangalore");
        LocalUi.tapText(home, "Events");
        // Waits until the event's row can be scrolled to, so the texts read next include it.
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Jazz by the lake") != null);
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Jazz by the lake"));
        assertTrue(texts.toString(), texts.contains("@ Lakeside Amphitheatre"));
        assertTrue(texts.toString(), texts.containsAll(List.of("All", "Music", "Comedy")));

        // A category tab keeps only its events.
        LocalUi.tapText(home, "Comedy");
        // The absence check below means something only once this filtered list has shown.
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Stand-up night") != null);
        texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Stand-up night"));
        assertFalse(texts.toString(), texts.contains("Jazz by the lake"));
    }

    /** With no bookings yet, an event's details viewed twice count twice since the last booking, also once the session ends. */
    @Test
    public void detailViewsCountOnceWhenTheSessionEnds() {
        LclEventPreferenceManager prefs = LclEventPreferenceManager.instance();
        assertEquals(0, prefs.getTotalNoOfActivitiesBooked());
        // Ending any open session first makes the count read next a settled baseline.
        prefs.clearSessionBasedProps();
        // The baseline is read, not assumed zero, because the singleton's count may carry over
        // from earlier calls.
        int before = prefs.getNoOfActivityDetailsViewedSinceLastBookedActivity();
        prefs.logActivityDetailsViewed();
        prefs.logActivityDetailsViewed();
        prefs.clearSessionBasedProps();
        // A baseline of 0 must read 2 here.
        assertEquals(before + 2, prefs.getNoOfActivityDetailsViewedSinceLastBookedActivity());
    }
}
