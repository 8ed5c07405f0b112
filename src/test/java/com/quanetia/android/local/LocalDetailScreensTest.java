/*
 * Exercises the sub-screens behind the details of a local eat-out deal and of a things-to-do
 * activity under Robolectric. The details screens come from LocalUi. Each test then taps a section
 * of the details, takes the screen the app starts with AppDriver.follow, and checks its class and
 * visible texts, using the same details for the next section. One test skips the details
 * altogether: it parses a rate from JSON with Gson and shows an LclPriceDetailsView inside a bare
 * Activity to see where the price note lands.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.LclReviewListActivity;
import com.quanetia.android.local.common.LclCmnWhenDetailsActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclMapListActivity;
import com.quanetia.android.local.common.LclPriceDetailsActivity;
import com.quanetia.android.local.common.LclPriceDetailsView;
import com.quanetia.android.local.common.LclSupplierDetailsActivity;
import com.quanetia.android.local.common.model.details.LclDetailsRates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * L24: the sub-screens an eat-out deal's details open (where (the map, or the list of its outlets),
 * the pictures, the prices and when), and those of a things-to-do activity's details (when, the
 * supplier and the reviews).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDetailScreensTest {

    @Test
    public void mapGalleryPriceAndWhenShowTheDeal() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");

        // A deal served at one outlet opens the map straight from the address. The two-outlet deal
        // in whereListsEveryOutletOfTheDeal opens the outlet list instead.
        AppDriver.tap(details.findViewById(R.id.ltda_address_parent));
        Activity map = AppDriver.follow(details);
        assertEquals(LclMapActivity.class, map.getClass());
        List<String> texts = AppDriver.visibleTexts(map);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("The Garden Cafe")));
        assertTrue(texts.toString(), texts.contains("12, 100 Feet Road, Indiranagar, bangalore"));

        // Every tap below starts from details, not from the sub-screen just opened, so each follow
        // captures a screen started by the details.
        AppDriver.tap(details.findViewById(R.id.ltda_bottom_image_view));
        Activity gallery = AppDriver.follow(details);
        assertEquals(LclFullScreenImageActivity.class, gallery.getClass());
        // The counter reading 2 / 2 shows the gallery on the second of the deal's two pictures.
        assertTrue(AppDriver.visibleTexts(gallery).toString(), AppDriver.visibleTexts(gallery).contains("2 / 2"));

        AppDriver.tap(details.findViewById(R.id.ltda_price_parent));
        Activity price = AppDriver.follow(details);
        assertEquals(LclPriceDetailsActivity.class, price.getClass());
        texts = AppDriver.visibleTexts(price);
        assertTrue(texts.toString(), texts.contains("Sat, Sun"));
        assertTrue(texts.toString(), texts.contains("₹1,400 for adult, ₹700 for child"));
        // The price screen carries the deal's refund terms as well as its prices.
        assertTrue(texts.toString(), texts.contains("0-24 hrs"));
        assertTrue(texts.toString(), texts.contains("50% Refund"));

        AppDriver.tap(details.findViewById(R.id.ltda_time_parent));
        Activity when = AppDriver.follow(details);
        assertEquals(LclCmnWhenDetailsActivity.class, when.getClass());
        texts = AppDriver.visibleTexts(when);
        // The when screen repeats the day label the price screen showed and lists the start times
        // joined by commas.
        assertTrue(texts.toString(), texts.contains("Sat, Sun"));
        assertTrue(texts.toString(), texts.contains("11 AM, 1 PM"));
    }

    /** A rate's price note shows under its last price row. */
    @Test
    public void aRatesPriceNoteShowsUnderItsPrices() throws Exception {
        // One rate with a single price for Saturday and Sunday, plus a note. displayName is what
        // the screen shows, while days holds the day codes.
        LclDetailsRates rate = new Gson().fromJson("{\"priceNote\":\"Prices rise on public holidays\",\"prices\":["
                + "{\"adultPrice\":1400,\"childPrice\":700,\"days\":[\"SAT\",\"SUN\"],\"displayName\":\"Sat, Sun\"}]}",
                LclDetailsRates.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the view, so no details screen or LocalUi call is needed; the
        // view is built from the rate and the LOCAL_FNB product alone.
        screen.setContentView(new LclPriceDetailsView(screen, rate, Product.LOCAL_FNB));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(screen);
        // adultPrice 1400 and childPrice 700 read as ₹1,400 for adult, ₹700 for child, the same
        // line the deal's own price screen shows, and the note follows them.
        assertTrue(texts.toString(), texts.containsAll(List.of("Sat, Sun", "₹1,400 for adult, ₹700 for child",
                "Prices rise on public holidays")));
    }

    /** A deal served at two outlets lists both under "where"; an outlet opens its map. */
    @Test
    public void whereListsEveryOutletOfTheDeal() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Lakeside brunch buffet");
        AppDriver.tap(details.findViewById(R.id.ltda_address_parent));
        Activity outlets = AppDriver.follow(details);
        assertEquals(LclMapListActivity.class, outlets.getClass());
        List<String> texts = AppDriver.visibleTexts(outlets);
        // With two outlets the list is headed 2 locations, then gives each outlet's area name and
        // full address.
        assertTrue(texts.toString(), texts.containsAll(List.of("Lakeside brunch buffet", "2 locations", "Hebbal",
                "8, Ring Road, Hebbal, bangalore", "Whitefield", "3, Lake Road, Whitefield, bangalore")));
        LocalUi.tapText(outlets, "Whitefield");
        Activity map = AppDriver.follow(outlets);
        assertEquals(LclMapActivity.class, map.getClass());
        // The map shows the tapped Whitefield address, not Hebbal's, so the row passes its own
        // outlet to the map.
        assertTrue(AppDriver.visibleTexts(map).toString(), AppDriver.visibleTexts(map).contains("3, Lake Road, Whitefield, bangalore"));
    }

    @Test
    public void whenSupplierAndReviewsOfAThingToDo() throws Exception {
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");

        AppDriver.tap(details.findViewById(R.id.ltda_time_parent));
        Activity when = AppDriver.follow(details);
        assertEquals(LclCmnWhenDetailsActivity.class, when.getClass());
        List<String> texts = AppDriver.visibleTexts(when);
        // An activity running every day lists all seven, starting from Saturday.
        assertTrue(texts.toString(), texts.contains("Sat, Sun, Mon, Tue, Wed, Thu, Fri"));
        assertTrue(texts.toString(), texts.contains("5:30 AM, 6:30 AM, 7 AM"));

        AppDriver.tap(details.findViewById(R.id.ltda_supplier_parent));
        Activity supplier = AppDriver.follow(details);
        assertEquals(LclSupplierDetailsActivity.class, supplier.getClass());
        assertTrue(AppDriver.visibleTexts(supplier).toString(), AppDriver.visibleTexts(supplier).contains("Sahyadri Trails"));

        // The details show the average of the activity's reviews and the newest one, then link to the rest.
        texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("4.0") && texts.contains("Meera K"));
        // Three reviews less the one shown on the details gives the 2 in the link text; the review
        // screen's 3 Reviews counts them all.
        LocalUi.tapText(details, "Read 2 other reviews");
        Activity reviews = AppDriver.follow(details);
        assertEquals(LclReviewListActivity.class, reviews.getClass());
        // The list is checked only once LocalUi.settle sees a review's text, as the reviews can
        // show after the screen is built.
        LocalUi.settle(() -> LocalUi.shows(reviews, "Steep in parts, carry water."));
        texts = AppDriver.visibleTexts(reviews);
        assertTrue(texts.toString(), texts.contains("Steep in parts, carry water."));
        assertTrue(texts.toString(), LocalUi.shows(reviews, "4.0 out of 5"));
        assertTrue(texts.toString(), LocalUi.shows(reviews, "3 Reviews"));
    }
}
