package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclUniversalSearchResultsActivity;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** L23: the universal search of the Local things to do. */
@RunWith(RobolectricTestRunner.class)
public class LocalMoreJobsTest {

    /**
     * L23: the search button of the things-to-do tab; a typed text finds the city's activities named
     * so, and a result opens its details.
     */
    @Test
    public void searchFindsTheCitysActivitiesByNameAndOpensOne() throws Exception {
        Activity home = LocalUi.localHomeIn("Pun", "Pune");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Treks near the city") != null);
        AppDriver.tap(home.findViewById(R.id.searchFab));
        Activity search = AppDriver.follow(home);
        assertEquals(LclUniversalSearchResultsActivity.class, search.getClass());
        AppDriver.type(search.findViewById(R.id.filter_listing_edittext), "fort");
        LocalUi.settle(() -> LocalUi.scrollTo(search.getWindow().getDecorView(), "Sunrise fort trek") != null);
        List<String> texts = AppDriver.visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        assertFalse(texts.toString(), texts.contains("Wheel pottery class"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchResultsLyt).getVisibility());

        // A result opens its details.
        LocalUi.tapText(search, "Sunrise fort trek");
        Activity details = LocalUi.awaitNext(search);
        assertEquals(LclTtdDetailsActivity.class, details.getClass());
        assertTrue(AppDriver.visibleTexts(details).toString(), AppDriver.visibleTexts(details).contains("Sahyadri Trails"));
    }
}
