package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.activity.shortlists.HotelShortlistsActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistGroupNamesActivity;
import com.quanetia.android.model.hotels.search.Hotel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** H14: a hotel hearted in the results is kept under its city in the shortlist the home opens. */
@RunWith(RobolectricTestRunner.class)
public class HotelShortlistTest {

    @Test
    public void aHeartedHotelIsListedUnderItsCityInTheShortlist() throws Exception {
        Activity home = HotelsUi.hotelsTab();
        HotelsUi.pickDestination(home, "Bang", "Bangalore");
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);

        ListView list = (ListView) results.findViewById(R.id.list_hotels_results);
        View heart = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Hotel && "410001".equals(((Hotel) item).getStaticData().getId())) {
                heart = AppDriver.row(list, i).findViewById(R.id.shortlistImage);
                assertEquals(View.VISIBLE, heart.getVisibility());
            }
        }
        AppDriver.tap(heart);
        AppDriver.idle(Duration.ofSeconds(1));
        results.finish();

        AppDriver.tap(home.findViewById(R.id.hotel_shortlist_Lyt));
        Intent groups = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsShortlistGroupNamesActivity.class.getName(), groups.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(HotelsShortlistGroupNamesActivity.class, groups).setup().get();
        List<String> texts = AppDriver.visibleTexts(cities);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Bangalore")));
        HotelsUi.tap(cities, "Bangalore");
        Activity shortlist = AppDriver.follow(cities);
        assertEquals(HotelShortlistsActivity.class, shortlist.getClass());
        texts = AppDriver.visibleTexts(shortlist);
        assertTrue(texts.toString(), texts.contains("Lakeview Residency"));
        assertTrue(texts.toString(), !texts.contains("Garden Court Inn"));
    }
}
