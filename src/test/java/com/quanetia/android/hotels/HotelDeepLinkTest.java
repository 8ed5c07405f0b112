package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** H3: a hotel results link the app is opened with searches its place and dates on the Hotels tab. */
@RunWith(RobolectricTestRunner.class)
public class HotelDeepLinkTest {

    @Test
    public void aResultsLinkSearchesItsCity() throws Exception {
        HotelsUi.reset();
        AppDriver.start();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        long day = 24L * 60 * 60 * 1000;
        Uri link = Uri.parse("travelapp://www.travelapp.example/hotels/results?from=Bangalore&city=Bangalore"
                + "&state=Karnataka&country=India&chk_in=" + format.format(new Date(System.currentTimeMillis() + day))
                + "&chk_out=" + format.format(new Date(System.currentTimeMillis() + 2 * day))
                + "&num_rooms=1&adults1=2&children1=0");
        // The system hands the link to the app's home screen.
        Activity home = Robolectric.buildActivity(CleartripHomeActivity.class, new Intent(Intent.ACTION_VIEW, link))
                .setup().get();
        HotelsUi.tapHotelsTab(home);
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
    }
}
