package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.activity.hotels.HotelsSelectRoomActivity;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.common.activities.CleartripHomeActivity;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * H3: a hotel results link the app is opened with (from the launcher, as the system hands it on)
 * searches its place and dates on the Hotels tab; a hotel details link opens that hotel's details,
 * whose room books from there.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDeepLinkTest {

    /** A details link for the hotel, checking in tomorrow and out in three days, then the given parameters. */
    private static Uri detailsLink(String hotelId, String rest) {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyy", Locale.ROOT);
        long day = 24L * 60 * 60 * 1000;
        return Uri.parse("https://www.travelbooking.example/hotels/details?hotelId=" + hotelId + "&c="
                + format.format(new Date(System.currentTimeMillis() + day)) + "|"
                + format.format(new Date(System.currentTimeMillis() + 3 * day)) + rest);
    }

    @After
    public void defaultSettings() {
        StartRoutes.serveOff();
    }

    @Test
    public void aDetailsLinkOpensTheHotelsDetailsAndBooksItsRoom() throws Exception {
        // The one-page details are the ones the details link opens when the app's settings turn them on.
        HotelsUi.reset();
        Uri link = detailsLink("410001", "&r=2|1");
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
        Activity details = HotelsUi.settle(home, HotelsSearchDetailsSinglePage.class);
        assertEquals("410001", details.getIntent().getStringExtra("hotelId"));
        // The hotel of the link (Lakeview Residency's address, its name in the title bar), for its
        // dates and guests, and its second room type booked from there as from the results: two
        // rooms for two nights, with tax.
        HotelsUi.waitFor(details, "12 Park Road, Indiranagar");
        View title = HotelsUi.find(details.findViewById(R.id.ctActionBar), "Lakeview Residency");
        assertNotNull("the hotel's name in the title bar", title);
        assertEquals("Lakeview Residency", AppDriver.text(title));
        assertTrue(AppDriver.visibleTexts(details).toString(), AppDriver.visibleTexts(details).contains("2 rooms, 2 nights, 3 adults"));
        AppDriver.tap(details.findViewById(R.id.btn_pick_rooms));
        Activity rooms = HotelsUi.settle(details, HotelsSelectRoomActivity.class);
        HotelsUi.tap(rooms, "Executive Suite");
        AppDriver.tap(rooms.findViewById(R.id.btn_pick_rooms));
        Activity booking = HotelsUi.settle(rooms, HotelsVBFActivity.class);
        assertTrue(AppDriver.visibleTexts(booking).toString(), AppDriver.visibleTexts(booking)
                .containsAll(Arrays.asList("Lakeview Residency", "Executive Suite", "\u20b924,192 for 2 Rooms")));
    }

    /** The room booked from a details link asks its cancellation policy with its itinerary's booking code. */
    @Test
    public void aDetailsLinksRoomAsksItsCancellationPolicyWithTheBookingCodeOfItsItinerary() throws Exception {
        HotelsUi.reset();
        BackendStandIn.start(0);
        BackendStandIn.Route itinerary = BackendStandIn.route("htl_itinerary");
        BackendStandIn.Route policy = BackendStandIn.route("htl_cancellation_policy");
        Map<String, String> codes = new ConcurrentHashMap<>();
        BackendStandIn.register("htl_itinerary", request -> {
            codes.put("itinerary", request.param("bookingCode"));
            return itinerary.handle(request);
        });
        BackendStandIn.register("htl_cancellation_policy", request -> {
            codes.put("policy", request.param("bookingCode"));
            return policy.handle(request);
        });
        try {
            Uri link = detailsLink("410001", "&r=1");
            Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
            Activity details = HotelsUi.settle(home, HotelsSearchDetailsSinglePage.class);
            HotelsUi.waitFor(details, "12 Park Road, Indiranagar");
            AppDriver.tap(details.findViewById(R.id.btn_pick_rooms));
            Activity rooms = HotelsUi.settle(details, HotelsSelectRoomActivity.class);
            HotelsUi.tap(rooms, "Executive Suite");
            AppDriver.tap(rooms.findViewById(R.id.btn_pick_rooms));
            HotelsUi.settle(rooms, HotelsVBFActivity.class);
            // The search id of the link's rates: the city, the dates and the rooms.
            assertTrue(codes.toString(), codes.get("itinerary").contains("|si-Bangalore|"));
            assertEquals(codes.get("itinerary"), codes.get("policy"));
        } finally {
            BackendStandIn.register("htl_itinerary", itinerary);
            BackendStandIn.register("htl_cancellation_policy", policy);
        }
    }

    @Test
    public void aDetailsLinkWithAPercentSignInItsCampaignStillOpensTheHotel() throws Exception {
        HotelsUi.reset();
        Uri link = detailsLink("410001", "&r=2&utm_campaign=flat_20%_off");
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
        Activity details = HotelsUi.settle(home, HotelsSearchDetailsSinglePage.class);
        HotelsUi.waitFor(details, "12 Park Road, Indiranagar");
    }

    @Test
    public void aDetailsLinkOpensTheClassicDetailsWithTheOnePageSettingOff() throws Exception {
        StartRoutes.serveOff("isHotelSinglePageEnabled");
        HotelsUi.reset();
        Uri link = detailsLink("410002", "&r=2");
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
        Activity details = HotelsUi.settle(home, HotelsSearchDetails.class);
        // The stand-in's answer for the link's hotel, dates and guests: Garden Court Inn, its
        // description, and rooms to book for those dates.
        HotelsUi.waitFor(details, "A small inn on the ring road");
        assertTrue(AppDriver.visibleTexts(details).toString(), AppDriver.visibleTexts(details)
                .containsAll(Arrays.asList("Garden Court Inn", "1 room, 2 nights, 2 adults")));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_pick_rooms).getVisibility());
    }

    @Test
    public void aResultsLinkSearchesItsCity() throws Exception {
        HotelsUi.reset();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        long day = 24L * 60 * 60 * 1000;
        Uri link = Uri.parse("https://www.travelbooking.example/hotels/results?from=Bangalore&city=Bangalore"
                + "&state=Karnataka&country=India&chk_in=" + format.format(new Date(System.currentTimeMillis() + day))
                + "&chk_out=" + format.format(new Date(System.currentTimeMillis() + 2 * day))
                + "&num_rooms=1&adults1=2&children1=0");
        Activity home = AppDriver.start(new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        assertEquals(Arrays.asList("Garden Court Inn", "Lakeview Residency", "Hilltop Grand"), HotelsUi.listedHotels(results));
    }
}
