package com.quanetia.android.payments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.hotels.PayAtHotelReservationActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.utils.HotelsPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * P4 classic pay at hotel: a room paid at the hotel (its pay-at-hotel choice in the room list)
 * leads from the traveller to the pay-at-hotel screen with the pay-at-hotel total; the OTP sent to
 * the traveller's phone is checked as it is typed: a wrong one is refused with its message, the
 * right one enables the booking, which then reaches the confirmation; its "View trip details" opens
 * the trip with the contact and her guests, and the amount to be paid at the hotel.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAtHotelOtpTest {

    @Test
    public void theOtpSentToTheTravellersPhoneBooksTheRoomAndAWrongOneIsRefused() throws Exception {
        Activity screen = PaymentsUi.settle(PaymentsUi.bookRoom("Executive Suite", "Pay at hotel"), PayAtHotelReservationActivity.class);
        // one night at 5,400 and 12% tax
        String shown = String.join(" | ", AppDriver.visibleTexts(screen));
        assertTrue(shown, shown.contains("\u20b96,048") && shown.contains("9876543210"));
        TextView otp = (TextView) screen.findViewById(R.id.edt_verify_otp);
        TextView book = (TextView) screen.findViewById(R.id.btnConfirmPayAtHotel);

        AppDriver.type(otp, "61525");
        SdkUi.until("the wrong OTP refused", () -> String.join(" | ", AppDriver.visibleTexts(screen))
                .contains("The OTP does not match, please check it and try again"));
        assertFalse(book.isEnabled());

        AppDriver.type(otp, "61524");
        SdkUi.until("the booking enabled", book::isEnabled);
        AppDriver.tap(book);
        Activity confirmation = PaymentsUi.settle(screen, TripConfirmationActivity.class);
        String texts = String.join(" | ", AppDriver.visibleTexts(confirmation));
        String tripId = "Q41000102" + new SimpleDateFormat("ddMMyyyy").format(
                HotelsPreferenceManager.instance(confirmation).getHotelSearchCriteria().getCheckinDate());
        assertTrue(texts, texts.contains(tripId));
        assertTrue(texts, texts.contains("\u20b96,048"));

        // Her trip: its ref, the contact as typed with the guests, and the amount to be paid at the hotel.
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity trip = TripsUi.dismissFirstRun(PaymentsUi.settle(confirmation, CompleteTripDetailsActivity.class));
        TripsUi.shows(trip, tripId);
        List<String> shownTrip = AppDriver.visibleTexts(trip);
        assertTrue(shownTrip.toString(), Collections.indexOfSubList(shownTrip, Arrays.asList("Mr Asha Rao", "1 adult")) >= 0);
        assertTrue(shownTrip.toString(), Collections.indexOfSubList(shownTrip,
                Arrays.asList(trip.getString(R.string.to_be_paid_at_the_hotel), "\u20b96,048")) >= 0);
    }
}
