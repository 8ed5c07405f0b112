package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quanetia.android.R;
import com.quanetia.android.hotel360.PanoramaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * H15, as far as the stand-ins go: the 360 tour opens for the hotel whose details are shown, with
 * the viewer in its frame and the wheel turning while the tour loads. The tour itself lives on a
 * fixed static host that the backend stand-in does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelPanoramaTest {

    @Test
    public void theTourOpensForTheHotelShown() throws Exception {
        Activity details = HotelsUi.openDetails("410001");
        // As the details' 360 entry starts it: the first scene.
        Activity tour = Robolectric.buildActivity(PanoramaActivity.class,
                new Intent(details, PanoramaActivity.class).putExtra("position", 0)).setup().get();
        assertFalse(tour.isFinishing());
        assertEquals(1, ((ViewGroup) tour.findViewById(R.id.panoramaContainer)).getChildCount());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.progressHotels360).getVisibility());
    }
}
