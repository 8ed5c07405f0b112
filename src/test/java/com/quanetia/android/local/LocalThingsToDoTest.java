package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendStandIn;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.fnb.activities.LclListingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** L4, L5: the city's things-to-do collections, and the listing of each one tapped. */
@RunWith(RobolectricTestRunner.class)
public class LocalThingsToDoTest {

    @Test
    public void collectionsOfTheCityAndTheListingOfEach() throws Exception {
        Activity home = LocalUi.localHomeIn("Pun", "Pune");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Treks near the city") != null);
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Pottery and crafts"));
        Activity listing = LocalUi.collectionListing(home, "Treks near the city");
        assertEquals(LclListingActivity.class, listing.getClass());
        texts = AppDriver.visibleTexts(listing);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        assertTrue(texts.toString(), texts.contains("₹900"));
        assertTrue(texts.toString(), texts.contains("Night camping by the lake"));
        assertFalse(texts.toString(), texts.contains("Wheel pottery class"));

        // Back on the tab, a second collection opens its own listing, not the first one's.
        Activity pottery = LocalUi.collectionListing(home, "Pottery and crafts");
        texts = AppDriver.visibleTexts(pottery);
        assertTrue(texts.toString(), texts.contains("Wheel pottery class"));
        assertFalse(texts.toString(), texts.contains("Sunrise fort trek"));
    }

    /** A reply without collections shows the error once; the next start asks again and shows them. */
    @Test
    public void aReplyWithoutCollectionsIsAskedAgainOnTheNextStart() throws Exception {
        LocalUi.localHomeIn("Pun", "Pune");
        BackendStandIn.Route served = BackendStandIn.route("lcl_ttd_srp");
        BackendStandIn.register("lcl_ttd_srp", request -> BackendStandIn.Response.json("{\"categories\":[]}"));
        try {
            // The city picked again is asked afresh, while the server has no collections for it.
            Activity home = LocalUi.localHomeIn("Pun", "Pune");
            String error = home.getString(R.string.error_msg_home_screen);
            LocalUi.settle(() -> LocalUi.shows(home, error));
            assertTrue(AppDriver.visibleTexts(home).toString(), LocalUi.shows(home, error));
        } finally {
            // the server has the city's collections again
            BackendStandIn.register("lcl_ttd_srp", served);
        }
        Activity again = LocalUi.localHome();
        LocalUi.settle(() -> LocalUi.scrollTo(again.getWindow().getDecorView(), "Treks near the city") != null);
        List<String> texts = AppDriver.visibleTexts(again);
        assertTrue(texts.toString(), texts.contains("Pottery and crafts"));
    }
}
