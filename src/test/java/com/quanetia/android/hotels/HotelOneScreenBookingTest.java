package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsRoomPickActivity;
import com.quanetia.android.activity.hotels.HotelsVBFActivity;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.trips.TripsUi;

import android.content.DialogInterface;
import android.view.View;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import backend.BackendStandIn;
import backend.StartRoutes;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * H13: with the one-screen booking turned on in the app's settings, a room opens it with its price and payment;
 * the traveller and a card, or pay at hotel with the phone's OTP, book the room on that screen. The
 * guest's card booking then opens, from its confirmation, her trip: its ref, the hotel, what was paid,
 * her name and the guests.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelOneScreenBookingTest {

    @After
    public void defaultSettings() {
        BackendStandIn.setPaymentsPaid(false);
    }

    @Test
    public void aRoomOpensTheOneScreenBookingWithItsPriceAndPayment() throws Exception {
        Activity booking = openOneScreen();
        List<String> texts = AppDriver.visibleTexts(booking);
        String screen = String.join(" | ", texts);
        for (String shown : new String[]{"Lakeview Residency", "Deluxe Room", "\u20b93,584"}) {
            assertTrue(screen, screen.contains(shown));
        }
    }

    @Test
    public void theTravellerAndACardOnTheOneScreenBookTheRoom() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity booking = openOneScreen();
        // the room is paid in full (it is not paid at the hotel, so no payment choice is offered)
        traveller(booking);
        AppDriver.type(((TextInputLayout) booking.findViewById(R.id.card_number_wrapper)).getEditText(), "4111111111111111");
        AppDriver.type(((TextInputLayout) booking.findViewById(R.id.cvv_wrapper)).getEditText(), "123");
        AppDriver.tap(booking.findViewById(R.id.expiryDate));
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(Duration.ofMillis(200));
        AppDriver.tap(booking.findViewById(R.id.btnSubmitPayment));
        Activity interstitial = HotelsUi.settle(booking, PaymentInterstitial.class);
        HotelsUi.payOnGateway(interstitial);
        Activity confirmation = HotelsUi.settle(interstitial, TripConfirmationActivity.class);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        String tripId = "Q41000101" + new java.text.SimpleDateFormat("ddMMyyyy").format(
                com.quanetia.android.utils.HotelsPreferenceManager.instance(confirmation).getHotelSearchCriteria().getCheckinDate());
        assertTrue(texts.toString(), texts.contains(tripId));
        // How it was paid: the card, by its last four digits.
        assertTrue(texts.toString(), texts.contains("Through card XXXX XXXX XXXX 1111"));

        // The guest's trip, found by her e-mail: the hotel, its ref, what the card paid, her name and the guests.
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity trip = TripsUi.dismissFirstRun(HotelsUi.settle(confirmation, CompleteTripDetailsActivity.class));
        TripsUi.shows(trip, tripId);
        texts = AppDriver.visibleTexts(trip);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lakeview Residency, Bangalore", "\u20b93,584", "Ms Asha Rao", "1 adult")));
    }

    @Test
    public void payAtHotelBooksOnlyWithTheOtpSentToTheTravellersPhone() throws Exception {
        Activity booking = openOneScreen("Executive Suite");
        traveller(booking);
        AppDriver.tap(booking.findViewById(R.id.pay_at_hotel_radio));
        View book = booking.findViewById(R.id.confirm_booking);
        assertFalse(book.isEnabled());
        AppDriver.tap(booking.findViewById(R.id.hotels_send_otp));
        Thread.sleep(500);
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.type((TextView) booking.findViewById(R.id.otp_verify_editText), "61525");
        for (int i = 0; i < 50 && booking.findViewById(R.id.otpErrorTxt).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, booking.findViewById(R.id.otpErrorTxt).getVisibility());
        assertEquals("The OTP does not match, please check it and try again",
                AppDriver.text(booking.findViewById(R.id.otpErrorTxt)));
        assertFalse(book.isEnabled());
        AppDriver.type((TextView) booking.findViewById(R.id.otp_verify_editText), "61524");
        for (int i = 0; i < 50 && !book.isEnabled(); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(100));
        }
        assertTrue(book.isEnabled());
        AppDriver.tap(book);
        Activity confirmation = HotelsUi.settle(booking, TripConfirmationActivity.class);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.contains("Q41000102" + new java.text.SimpleDateFormat("ddMMyyyy").format(
                com.quanetia.android.utils.HotelsPreferenceManager.instance(confirmation).getHotelSearchCriteria().getCheckinDate())));
    }

    /** The traveller typed into the screen's contact fields, with her title. */
    private static void traveller(Activity booking) {
        AppDriver.tap(booking.findViewById(R.id.msRb));
        AppDriver.type((TextView) booking.findViewById(R.id.nameTxt), "Asha Rao");
        AppDriver.type((TextView) booking.findViewById(R.id.emailTxt), "asha.rao@example.com");
        AppDriver.type((TextView) booking.findViewById(R.id.phoneTxt), "9876543210");
    }

    private static Activity openOneScreen() throws Exception {
        return openOneScreen("Deluxe Room");
    }

    private static Activity openOneScreen(String room) throws Exception {
        // The classic details lead to it: the app's settings served without the one-page details.
        StartRoutes.serveOff("isHotelSinglePageEnabled");
        Activity details = HotelsUi.openDetails("410001");
        AppDriver.tap(details.findViewById(R.id.btn_pick_rooms));
        Activity rooms = HotelsUi.settle(details, HotelsRoomPickActivity.class);
        HotelsUi.tap(rooms, room);
        return HotelsUi.settle(rooms, HotelsVBFActivity.class);
    }
}
