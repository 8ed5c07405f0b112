/*
 * Drives the Local search from the home's search button: a query is typed, the results are
 * checked, and one result is tapped to open its details. Each test reaches a city's home through
 * LocalUi.localHomeIn and waits with LocalUi.settle until the tab's content or the results are
 * drawn. It then takes each started screen with AppDriver.follow or LocalUi.awaitNext. So each tap
 * comes before its wait, and each wait comes before the next screen is read.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclUniversalSearchResultsActivity;
import com.quanetia.android.local.events.LclEventDetailsActivity;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** L23: the universal search of the Local things to do and events. */
@RunWith(RobolectricTestRunner.class)
public class LocalMoreJobsTest {

    /**
     * L23: the search button of the things-to-do tab; a typed text finds the city's activities named
     * so, and a result opens its details.
     */
    @Test
    public void searchFindsTheCitysActivitiesByNameAndOpensOne() throws Exception {
        Activity home = LocalUi.localHomeIn("Pun", "Pune");
        // Waiting for a things-to-do collection to show makes sure the tab has loaded before the
        // search button is tapped.
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Treks near the city") != null);
        AppDriver.tap(home.findViewById(R.id.searchFab));
        Activity search = AppDriver.follow(home);
        assertEquals(LclUniversalSearchResultsActivity.class, search.getClass());
        AppDriver.type(search.findViewById(R.id.filter_listing_edittext), "fort");
        LocalUi.settle(() -> LocalUi.scrollTo(search.getWindow().getDecorView(), "Sunrise fort trek") != null);
        List<String> texts = AppDriver.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        // The pottery class belongs to another Pune collection, so its absence shows that the
        // typed "fort" narrows the results by name.
        assertFalse(texts.toString(), texts.contains("Wheel pottery class"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchResultsLyt).getVisibility());

        // A result opens its details.
        LocalUi.tapText(search, "Sunrise fort trek");
        Activity details = LocalUi.awaitNext(search);
        assertEquals(LclTtdDetailsActivity.class, details.getClass());
        assertTrue(AppDriver.visibleTexts(details).toString(), AppDriver.visibleTexts(details).contains("Sahyadri Trails"));

        // Shared from there, the activity's link names its city, as it does from the listing.
        AppDriver.tap(details.findViewById(R.id.ltda_share_button));
        // peekNextStartedActivity leaves the start on the list, so the share chooser is still
        // there for getNextStartedActivity to take.
        LocalUi.settle(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // When the started intent is a chooser, the message sits in its wrapped EXTRA_INTENT.
        // Otherwise send is null and the text is read from the started intent itself.
        String text = (send == null ? chooser : send).getStringExtra(Intent.EXTRA_TEXT);
        // The Pune pick gives a link with city_id=7, the same link the listing's details give.
        assertTrue(text, text.contains("ttd/variant?id=5001&city_id=7"));
    }

    /** L23: the search of the Events tab finds the city's events by name, and a result opens the event. */
    @Test
    public void searchOnTheEventsTabFindsTheCitysEvents() throws Exception {
        Activity home = LocalUi.localHomeIn("Mum", "Mumbai");
        LocalUi.tapText(home, "Events");
        // The search is opened from the Events tab once an event has shown there, so the results
        // it lists are events.
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Monsoon play reading") != null);
        AppDriver.tap(home.findViewById(R.id.searchFab));
        Activity search = AppDriver.follow(home);
        AppDriver.type(search.findViewById(R.id.filter_listing_edittext), "monsoon");
        LocalUi.settle(() -> LocalUi.scrollTo(search.getWindow().getDecorView(), "Monsoon play reading") != null);
        List<String> texts = AppDriver.visibleTexts(search);
        // A result row shows the event's venue with an "@ " prefix next to its name.
        assertTrue(texts.toString(), texts.containsAll(List.of("Monsoon play reading", "@ Bandstand Hall")));
        assertFalse(texts.toString(), texts.contains(search.getString(R.string.lcl_search_no_results_title)));

        LocalUi.tapText(search, "Monsoon play reading");
        Activity details = LocalUi.awaitNext(search);
        assertEquals(LclEventDetailsActivity.class, details.getClass());
        assertTrue(AppDriver.visibleTexts(details).toString(), AppDriver.visibleTexts(details).contains("where \u2022 Bandstand Hall"));
    }
}
