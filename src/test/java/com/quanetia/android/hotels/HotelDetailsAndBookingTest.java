package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.hotels.HotelTravellersActivity;
import com.quanetia.android.activity.hotels.HotelsImageGallarySinglePage;
import com.quanetia.android.activity.hotels.HotelsItineraryActivity;
import com.quanetia.android.activity.hotels.HotelsPaymentActivity;
import com.quanetia.android.activity.hotels.HotelsRoomPickActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetailsSinglePage;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.model.hotels.search.Hotel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import backend.HotelsRoutes;
import backend.StartRoutes;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailsAndBookingTest {

    private static Activity openDetails(String hotelId) throws Exception {
        // The classic details and booking: the app's settings served without the one-page ones.
        StartRoutes.serveOff("isHotelSinglePageEnabled", "isHotelVerticalBookFlowEnabled");
        return HotelsUi.openDetails(hotelId);
    }

    /** Searches Bangalore while no hotel has a room left for the dates and opens the hotel's details of the class. */
    private static Activity openDetailsWithoutRates(String hotelId, Class<?> screen) throws Exception {
        BackendStandIn.start(0);
        BackendStandIn.Route rates = BackendStandIn.route("htl_results");
        BackendStandIn.register("htl_results", request -> BackendStandIn.Response.json("{\"results\":{\"ht\":{},\"of\":{}}}"));
        try {
            return HotelsUi.openDetails(hotelId, screen);
        } finally {
            BackendStandIn.register("htl_results", rates);
        }
    }

    /** A hotel without rates offers a call instead of its rooms: the call-us dials customer care. */
    @Test
    public void theCallUsOfAHotelWithoutRatesDialsCustomerCare() throws Exception {
        StartRoutes.serveOff("isHotelSinglePageEnabled", "isHotelVerticalBookFlowEnabled");
        Activity details = openDetailsWithoutRates("410001", com.quanetia.android.activity.hotels.HotelsSearchDetails.class);
        AppDriver.tap(details.findViewById(R.id.imgCallUs));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 80 4000 1000", dial.getDataString());
    }

    /** One-page details: the call-us of a hotel without rates dials customer care. */
    @Test
    public void theOnePageCallUsOfAHotelWithoutRatesDialsCustomerCare() throws Exception {
        // the app's own settings: the one-page details
        StartRoutes.serveOff();
        Activity details = openDetailsWithoutRates("410001", HotelsSearchDetailsSinglePage.class);
        HotelsUi.waitFor(details, "12 Park Road, Indiranagar");
        AppDriver.tap(details.findViewById(R.id.btnCallUs));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 80 4000 1000", dial.getDataString());
    }

    /** Opened after another hotel, the details' reviews are the hotel's own, also when they come in after its details. */
    @Test
    public void aHotelOpensItsDetailsWithItsPhotosAndReviews() throws Exception {
        StartRoutes.serveOff("isHotelSinglePageEnabled", "isHotelVerticalBookFlowEnabled");
        Activity results = HotelsUi.searchCity("Bang", "Bangalore");
        HotelsUi.openFromResults(results, "410003", com.quanetia.android.activity.hotels.HotelsSearchDetails.class).onBackPressed();
        HotelsRoutes.answerReviewsLate(1500);
        try {
            lakeview(HotelsUi.openFromResults(results, "410001", com.quanetia.android.activity.hotels.HotelsSearchDetails.class));
        } finally {
            HotelsRoutes.answerReviewsLate(0);
        }
    }

    private static void lakeview(Activity details) throws Exception {
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lakeview Residency", "4 star hotel")));
        assertTrue(texts.toString(), HotelsUi.find(details.getWindow().getDecorView(), "A quiet lakeside hotel") != null);

        HotelsUi.tap(details, "PHOTOS");
        AppDriver.idle(Duration.ofSeconds(1));
        GridView photos = HotelsUi.shown(details.getWindow().getDecorView(), GridView.class);
        assertEquals(2, photos.getAdapter().getCount());

        HotelsUi.tap(details, "REVIEWS");
        HotelsUi.waitFor(details, "Calm And Clean");
        assertTrue(AppDriver.visibleTexts(details).contains("Based on 2 reviews"));
        assertTrue(HotelsUi.find(details.getWindow().getDecorView(), "Good Stay") != null);
        assertTrue(HotelsUi.find(details.getWindow().getDecorView(), "Luxurious") == null);
    }

    /**
     * One-page details: the overview shows the hotel's own first review. Opened after another
     * hotel, it no longer shows the review stored for that one while this hotel's is on its way.
     */
    @Test
    public void eachHotelsOnePageOverviewShowsItsOwnReview() throws Exception {
        // the app's own settings: the one-page details
        StartRoutes.serveOff();
        Activity results = HotelsUi.searchCity("Goa", "Goa");
        Activity palmGrove = HotelsUi.openFromResults(results, "420002", HotelsSearchDetailsSinglePage.class);
        HotelsUi.waitFor(palmGrove, "Old world charm");
        palmGrove.onBackPressed();
        // Sea Breeze's reviews come in after its details
        HotelsRoutes.answerReviewsLate(1500);
        try {
            Activity seaBreeze = HotelsUi.openFromResults(results, "420001", HotelsSearchDetailsSinglePage.class);
            HotelsUi.waitFor(seaBreeze, "Beach paradise");
            List<String> texts = AppDriver.visibleTexts(seaBreeze);
            assertTrue(texts.toString(), texts.contains("Beach paradise") && !texts.contains("Old world charm"));
        } finally {
            HotelsRoutes.answerReviewsLate(0);
        }
    }

    /** One-page details: the hotel's photo opens its gallery, which lists its photos under its name and closes from its title bar. */
    @Test
    public void theOnePagePhotoOpensTheHotelsGallery() throws Exception {
        // the app's own settings: the one-page details
        StartRoutes.serveOff();
        Activity details = HotelsUi.openDetails("410003", HotelsSearchDetailsSinglePage.class);
        HotelsUi.waitFor(details, "1 of 2 photos");
        AppDriver.tap(details.findViewById(R.id.hotelImagePager).findViewById(R.id.imageView));
        Activity gallery = HotelsUi.next(details, HotelsImageGallarySinglePage.class);
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(gallery);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Hilltop Grand", "Hotel")));
        assertEquals(2, ((ListView) gallery.findViewById(R.id.imageListOnePage)).getAdapter().getCount());

        AppDriver.tap(HotelsUi.described(gallery.findViewById(R.id.ctActionBar), "Navigate up"));
        assertTrue(gallery.isFinishing());
    }

    @After
    public void unpaid() {
        BackendStandIn.setPaymentsPaid(false);
    }

    /**
     * The classic booking: the room's itinerary, the sign-in it asks for, the traveller, a stored
     * card and the confirmation; her trips list then lists the stay, and its row opens the trip, which
     * names her and the guests.
     */
    @Test
    public void aRoomLeadsToTheItinerarySignInTravellersPaymentAndConfirmation() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity details = openDetails("410001");
        AppDriver.tap(details.findViewById(R.id.btn_pick_rooms));
        Activity rooms = HotelsUi.settle(details, HotelsRoomPickActivity.class);
        assertTrue(AppDriver.visibleTexts(rooms).containsAll(Arrays.asList("Deluxe Room", "\u20b93,200", "Executive Suite", "\u20b95,400")));
        HotelsUi.tap(rooms, "Deluxe Room");
        Activity itinerary = HotelsUi.settle(rooms, HotelsItineraryActivity.class);
        // One night, one room: 3,200 and 12% tax.
        assertTrue(AppDriver.visibleTexts(itinerary).containsAll(Arrays.asList("Deluxe Room", "\u20b93,200", "\u20b9384", "\u20b93,584")));

        // Not signed in: continuing asks for the sign-in; with the account's password shown, a
        // wrong one is refused with its reason, the right one leads to the travellers.
        AppDriver.tap(itinerary.findViewById(R.id.itryContinueBooking));
        Intent signInIntent = shadowOf(itinerary).getNextStartedActivity();
        assertEquals(CleartripSigninOrRegisterActivity.class.getName(), signInIntent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(CleartripSigninOrRegisterActivity.class, signInIntent).setup().get();
        HotelsUi.tap(signIn, "I have an account password");
        AppDriver.type((TextView) signIn.findViewById(R.id.username_field), "asha.rao@example.com");
        AppDriver.type((TextView) signIn.findViewById(R.id.password_field), "trip2goo");
        AppDriver.tap(signIn.findViewById(R.id.signin_button));
        com.quanetia.android.account.AccountUi.waitUntil(signIn, "the wrong password refused",
                () -> "Username and password don't match. Please try again.".equals(com.quanetia.android.account.AccountUi.toastText()));
        assertTrue(!signIn.isFinishing());
        AppDriver.type((TextView) signIn.findViewById(R.id.password_field), "trip2go");
        AppDriver.tap(signIn.findViewById(R.id.signin_button));
        Activity travellers = HotelsUi.settle(signIn, HotelTravellersActivity.class);
        assertTrue(AppDriver.visibleTexts(travellers).contains("asha.rao@example.com"));
        AppDriver.type((TextView) travellers.findViewById(R.id.hotel_edt_first_name), "Asha");
        AppDriver.type((TextView) travellers.findViewById(R.id.hotel_edt_last_name), "Rao");
        AppDriver.type((TextView) travellers.findViewById(R.id.hotelEdtTravellerMobile), "9876543210");
        // No title picked: Book is refused with its reason, on the form; then Ms from the title list.
        AppDriver.tap(travellers.findViewById(R.id.hotelBtnTravellerBooking));
        assertEquals("Title can't be left blank", HotelsUi.toastText());
        assertTrue(shadowOf(travellers).getNextStartedActivity() == null && !travellers.isFinishing());
        AppDriver.choose(travellers.findViewById(R.id.hotel_adult_edit_Spinner), 2);
        AppDriver.tap(travellers.findViewById(R.id.hotelBtnTravellerBooking));
        Activity payment = HotelsUi.settle(travellers, HotelsPaymentActivity.class);
        String screen = String.join(" | ", AppDriver.visibleTexts(payment));
        // the account's stored cards, as the sign-in in the booking brought them
        for (String shown : new String[]{"Make payment", "Lakeview Residency", "4111 XXXX XXXX 1111", "5555 XXXX XXXX 4444", "\u20b93,584"}) {
            assertTrue(screen, screen.contains(shown));
        }

        // The first stored card and its CVV: the app hands the itinerary to the gateway through its payment page.
        AppDriver.type(((TextInputLayout) payment.findViewById(12)).getEditText(), "123");
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        Activity interstitial = HotelsUi.settle(payment, PaymentInterstitial.class);
        HotelsUi.payOnGateway(interstitial);
        Activity confirmation = HotelsUi.settle(interstitial, TripConfirmationActivity.class);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        String tripId = "Q41000101" + new java.text.SimpleDateFormat("ddMMyyyy").format(
                com.quanetia.android.utils.HotelsPreferenceManager.instance(confirmation).getHotelSearchCriteria().getCheckinDate());
        assertTrue(texts.toString(), texts.contains(tripId));
        // How it was paid: the stored card, by its last four digits.
        assertTrue(texts.toString(), texts.contains("Through card XXXX XXXX XXXX 1111"));

        // Her trips list lists the stay, and its row opens the trip.
        Activity trip = TripsUi.openTrip(TripsUi.signedInTrips(), "Lakeview Residency, Bangalore");
        assertEquals(CompleteTripDetailsActivity.class, trip.getClass());
        TripsUi.shows(trip, tripId);
        // the traveller as the form sent her (with the title she picked, Ms) and the search's guests
        texts = AppDriver.visibleTexts(trip);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ms Asha Rao", "1 adult")));
    }
}
