package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotelResultsSortFilterTest {

    @Test
    public void resultsSortByPriceBothWaysAndFilterByStars() throws Exception {
        Activity results = HotelsUi.searchCity("Bang", "Bangalore");

        AppDriver.tap(results.findViewById(R.id.rdbtnSortByPrice));
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
        AppDriver.tap(results.findViewById(R.id.rdbtnSortByPrice));
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Hilltop Grand", "Lakeview Residency", "Garden Court Inn"), HotelsUi.listedHotels(results));

        AppDriver.tap(results.findViewById(R.id.hotelsFilterFAB));
        Intent started = shadowOf(results).getNextStartedActivity();
        assertEquals(HotelsFilterActivity.class.getName(), started.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(HotelsFilterActivity.class, started).setup().get();
        AppDriver.tap(filter.findViewById(R.id.starRating4));
        AppDriver.tap(filter.findViewById(R.id.starRating5));
        AppDriver.tap(filter.findViewById(R.id.hotelfliterApplyBtn));
        shadowOf(results).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Hilltop Grand", "Lakeview Residency"), HotelsUi.listedHotels(results));
    }
}
