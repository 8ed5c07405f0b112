package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.hotel360.PanoramaActivity;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * H9/H10/H15: the 360 tour of the hotel whose details are shown; its tour data comes from the
 * app's domain (the stand-in), the scene strip lists the tour's scenes and a tapped scene is shown
 * with its name and number. The one-page details show the tour in place of the photos and open
 * it, and show the highlights of the hotel's reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelPanoramaTest {

    @Test
    public void theTourOfTheHotelShownLoadsAndMovesToATappedScene() throws Exception {
        // The classic details' tour: the app's settings served without the one-page details.
        StartRoutes.serveOff("isHotelSinglePageEnabled");
        Activity details = HotelsUi.openDetails("410001");
        // As the details' 360 entry starts it: the first scene.
        Activity tour = Robolectric.buildActivity(PanoramaActivity.class,
                new Intent(details, PanoramaActivity.class).putExtra("position", 0)).setup().get();
        assertFalse(tour.isFinishing());
        assertEquals(1, ((ViewGroup) tour.findViewById(R.id.panoramaContainer)).getChildCount());
        RecyclerView scenes = scenes(tour);
        assertEquals(View.GONE, tour.findViewById(R.id.progressHotels360).getVisibility());
        assertEquals(3, scenes.getAdapter().getItemCount());

        AppDriver.idle(java.time.Duration.ofMillis(500));
        AppDriver.tap(scenes.findViewHolderForAdapterPosition(1).itemView);
        List<String> texts = AppDriver.visibleTexts(tour);
        assertTrue(texts.toString(), texts.contains("Lobby"));
        assertTrue(texts.toString(), texts.contains("2 of 3"));
    }

    /** H9: a scene whose preview the server lacks still shows its full picture. */
    @Test
    public void aSceneWithoutItsPreviewStillShowsItsPicture() throws Exception {
        String path = "/places/hotels/4dea/4100/410002/";
        BackendStandIn.register(path + "tourData.json", request -> BackendStandIn.Response.json(
                "{\"scenes\":[{\"name\":\"Pool\",\"image\":\"pool.png\",\"preview\":\"pool_pv.png\"}]}"));
        BackendStandIn.register(path + "pool.png", request -> BackendStandIn.Response.file("image/png", "local_event_image.png"));
        StartRoutes.serveOff("isHotelSinglePageEnabled");
        Activity details = HotelsUi.openDetails("410002");
        Activity tour = Robolectric.buildActivity(PanoramaActivity.class, new Intent(details, PanoramaActivity.class)).setup().get();
        ImageView scene = (ImageView) ((ViewGroup) tour.findViewById(R.id.panoramaContainer)).getChildAt(0);
        for (int i = 0; i < 50 && scene.getDrawable() == null; i++) {
            AppDriver.idle(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertNotNull(scene.getDrawable());
        assertNotNull(((BitmapDrawable) scene.getDrawable()).getBitmap());
    }

    @Test
    public void theOnePageDetailsShowTheReviewHighlightsAndOpenTheTour() throws Exception {
        // The app's own settings: the one-page details, with the tour in place of the photos.
        Activity details = HotelsUi.openDetails("410001", HotelsSearchDetailsSinglePage.class);
        // The overview and its tour come with the tabs, once the hotel's details have arrived.
        for (int i = 0; i < 100 && details.findViewById(R.id.vtsCompleteContainer) == null; i++) {
            AppDriver.idle(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(details.findViewById(R.id.vtsCompleteContainer).isShown());
        assertFalse(details.findViewById(R.id.hotelPhotoCount).isShown());
        // The highlights of the hotel's two reviews: each topic they name, rated as they rate it, with what they say of it.
        HotelsUi.tap(details, "REVIEWS");
        HotelsUi.waitFor(details, "Highlights of 2 verified reviews");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Location", "Service", "Room", "4.0", "1 reviews",
                "\"Lovely view of the lake\"  ", "\"Rooms were spacious\"  ")));

        HotelsUi.tap(details, "OVERVIEW");
        AppDriver.tap(details.findViewById(R.id.vtsCompleteContainer));
        Activity tour = HotelsUi.settle(details, PanoramaActivity.class);
        assertEquals(3, scenes(tour).getAdapter().getItemCount());
    }

    /** The tour's scene strip, once the tour's data has loaded. */
    private static RecyclerView scenes(Activity tour) throws Exception {
        RecyclerView scenes = (RecyclerView) tour.findViewById(R.id.activity_main_recycler);
        for (int i = 0; i < 100 && scenes.getAdapter() == null; i++) {
            AppDriver.idle(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        return scenes;
    }
}
