package com.quanetia.android.local;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** L7: the Eat out tab of a city lists its eat-out collections; a collection's listing is searched. */
@RunWith(RobolectricTestRunner.class)
public class LocalEatOutTest {

    @Test
    public void eatOutTabListsTheCitysCollections() throws Exception {
        Activity home = LocalUi.localHomeIn("Ban", "Bangalore");
        LocalUi.tapText(home, "Eat out");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Sunday brunch spreads") != null);
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Sunday brunch spreads"));
        assertTrue(texts.toString(), texts.contains("Rooftop dinners"));
        assertFalse(texts.toString(), texts.contains("Treks near the city"));

        // A collection's listing is searched from its action bar: the typed words keep the deals named so.
        Activity listing = LocalUi.collectionListing(home, "Sunday brunch spreads");
        assertTrue(AppDriver.visibleTexts(listing).toString(), AppDriver.visibleTexts(listing).contains("Lakeside brunch buffet"));
        AppDriver.tap(listing.findViewById(R.id.lclSearchImage));
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.type(listing.findViewById(R.id.filter_listing_edittext), "garden");
        AppDriver.idle(Duration.ofSeconds(1));
        texts = AppDriver.visibleTexts(listing);
        assertTrue(texts.toString(), texts.contains("Garden cafe brunch"));
        assertFalse(texts.toString(), texts.contains("Lakeside brunch buffet"));
    }
}
