package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

    /** The heart on a deal that no collection holds adds it to the wishlist, as on any other deal. */
    @Test
    public void theHeartAddsADealThatNoCollectionHolds() throws Exception {
        BackendStandIn.start(0);
        BackendStandIn.Route served = BackendStandIn.route("lcl_fnb_details");
        BackendStandIn.register("lcl_fnb_details", request -> {
            JsonObject details = JsonParser.parseString(served.handle(request).body).getAsJsonObject();
            details.getAsJsonObject("details").remove("collections");
            return BackendStandIn.Response.json(details.toString());
        });
        try {
            Activity deal = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");
            ImageView heart = deal.findViewById(R.id.ltda_shortlist_button);
            AppDriver.tap(heart);
            assertEquals(R.drawable.shortlist_heart_filled, shadowOf(heart.getDrawable()).getCreatedFromResId());
        } finally {
            // the other tests get the deals as served
            BackendStandIn.register("lcl_fnb_details", served);
        }
    }
}
