package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclPrefManager;
import com.quanetia.android.local.common.LclUniversalSearchResultsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** L23: the universal search of the Local things to do; L20: rating a past trip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LocalMoreJobsTest {

    /** L23: the search button of the things-to-do tab; a typed text finds the city's activities named so. */
    @Test
    public void searchFindsTheCitysActivitiesByName() throws Exception {
        Activity home = LocalUi.localHomeIn("Pun", "Pune");
        LocalUi.settle(() -> LocalUi.viewWithText(home.getWindow().getDecorView(), "Treks near the city") != null);
        home.findViewById(R.id.searchFab).performClick();
        Activity search = AppDriver.follow(home);
        assertEquals(LclUniversalSearchResultsActivity.class, search.getClass());
        ((TextView) search.findViewById(R.id.filter_listing_edittext)).setText("fort");
        LocalUi.settle(() -> LocalUi.viewWithText(search.getWindow().getDecorView(), "Sunrise fort trek") != null);
        List<String> texts = AppDriver.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        assertFalse(texts.toString(), texts.contains("Wheel pottery class"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchResultsLyt).getVisibility());
    }

    /**
     * L20: the rating screen as the star dialog starts it (stars, product, trip, activity): it offers
     * the product's review attributes and, once sent, the trip counts as reviewed.
     */
    @Test
    public void ratingAPastTripSendsItAndMarksTheTripReviewed() throws Exception {
        Activity home = AppDriver.start();
        android.content.Intent intent = new android.content.Intent(home, LclRatingActivity.class)
                .putExtra("rating", 4f).putExtra("product", "ttd").putExtra("tripId", "Q2612140007")
                .putExtra("activityName", "Sunrise fort trek");
        Activity rating = Robolectric.buildActivity(LclRatingActivity.class, intent).setup().get();
        LocalUi.settle(() -> LocalUi.viewWithText(rating.getWindow().getDecorView(), "Guide") != null);
        List<String> texts = AppDriver.visibleTexts(rating);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        assertTrue(texts.toString(), texts.contains("Value for money"));
        assertFalse(texts.toString(), texts.contains("Ambience"));
        LocalUi.tapText(rating, "Guide");
        ((TextView) rating.findViewById(R.id.reviewEdtTxt)).setText("Worth the early start");
        rating.findViewById(R.id.submit).performClick();
        LocalUi.settle(rating::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(rating).getResultCode());
        assertEquals(Boolean.TRUE, LclPrefManager.instance().getTripMap().get("Q2612140007"));
    }
}
