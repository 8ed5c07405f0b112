/*
 * Two Robolectric tests heart an item, either on its details screen or on its row in a listing,
 * then finish that screen and open the wishlist from the Local home that LocalUi last recorded.
 * Each test then checks the item's texts among the wishlist's visible texts. The wishlist is
 * opened only after the hearting screen is finished, so the home is the activity in front again.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclWishlistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** L18: what the user hearted on an activity's details is kept in the wishlist the Local home opens. */
@RunWith(RobolectricTestRunner.class)
public class LocalWishlistTest {

    @Test
    public void aHeartedActivityIsInTheWishlist() throws Exception {
        // Opens the details of the trek named second, reached through the listing named first.
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        AppDriver.tap(details.findViewById(R.id.ltda_shortlist_button));
        // The served placement puts the heart in the toolbar, where it shows filled.
        assertEquals(R.drawable.shortlist_heart_filled, shadowOf(((ImageView) details.findViewById(R.id.ltda_shortlist_button))
                .getDrawable()).getCreatedFromResId());
        details.finish();
        // Finishing the details leaves the home LocalUi kept as lastHome, from which the wishlist
        // button is tapped.
        Activity home = LocalUi.lastHome;
        AppDriver.tap(home.findViewById(R.id.lcl_wishlist));
        // Waits for the activity the home starts; the next line checks that it is the wishlist.
        Activity wishlist = LocalUi.awaitNext(home);
        assertEquals(LclWishlistActivity.class, wishlist.getClass());
        // The item may sit below the fold; settle retries until scrollTo finds a view with its
        // title, so visibleTexts then includes it.
        LocalUi.settle(() -> LocalUi.scrollTo(wishlist.getWindow().getDecorView(), "Sunrise fort trek") != null);
        List<String> texts = AppDriver.visibleTexts(wishlist);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
    }

    /** A camp hearted on its listing shows in the wishlist with its locality, then a bullet and its timings. */
    @Test
    public void aCampHeartedOnItsListingShowsItsTimingsAfterABullet() throws Exception {
        Activity listing = LocalUi.thingsListing("Treks near the city");
        // The camp's row must be scrolled into view before its heart can be found.
        LocalUi.settle(() -> LocalUi.scrollTo(listing.getWindow().getDecorView(), "Night camping by the lake") != null);
        // rowOf takes the title view found by scrollTo up to its list row, whose favourite view is
        // the heart.
        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(listing.getWindow().getDecorView(), "Night camping by the lake"))
                .findViewById(R.id.favourite));
        listing.finish();
        Activity home = LocalUi.lastHome;
        AppDriver.tap(home.findViewById(R.id.lcl_wishlist));
        Activity wishlist = LocalUi.awaitNext(home);
        LocalUi.settle(() -> LocalUi.scrollTo(wishlist.getWindow().getDecorView(), "Night camping by the lake") != null);
        List<String> texts = AppDriver.visibleTexts(wishlist);
        // Locality and timings are separate texts, so each is matched whole; the timings text
        // begins with a space and a bullet.
        assertTrue(texts.toString(), texts.contains("Pawna"));
        assertTrue(texts.toString(), texts.contains(" \u2022 4 PM - 10 AM"));
    }
}
