package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendStandIn;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclCmnConfirmationActivity;
import com.quanetia.android.local.fnb.activities.LclFnbDetailsActivity;
import com.quanetia.android.local.fnb.activities.LclFnbLocationActivity;
import com.quanetia.android.trips.TripsUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * L8: an eat-out deal's listing and details, and reserving it: the booking sheet's date, slot and
 * guests, the review with the contact details, the payment and, once paid, the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalEatOutBookingTest {

    @After
    public void unpaid() {
        BackendStandIn.setPaymentsPaid(false);
    }

    @Test
    public void detailsShowTheDealItsRestaurantAndPrices() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");
        assertEquals(LclFnbDetailsActivity.class, details.getClass());
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("Garden cafe brunch"));
        assertTrue(texts.toString(), texts.contains("A buffet brunch under the trees"));
        assertTrue(texts.toString(), texts.contains("Sunday brunch spreads・Continental"));
        assertTrue(texts.toString(), texts.contains("12, 100 Feet Road, Indiranagar, bangalore"));
        assertTrue(texts.toString(), texts.contains("₹1,400 for adult, ₹700 for child"));
        assertTrue(texts.toString(), texts.contains("11 AM - 3 PM"));
    }

    /**
     * A deal served at several outlets can't be booked before an outlet is picked; once one is
     * picked in the outlet list, the review is for that outlet.
     */
    @Test
    public void aDealAtSeveralOutletsIsBookedOnlyOnceAnOutletIsPicked() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Lakeside brunch buffet");
        Dialog sheet = openSheet(details);
        assertEquals("Pick an outlet, date & no. of people", AppDriver.text(sheet.findViewById(R.id.fnbHeader)));
        AppDriver.tap(sheet.findViewById(R.id.btn_book_bottom_sheet));
        LocalUi.settle(() -> false);
        assertNull(shadowOf(details).peekNextStartedActivity());

        AppDriver.tap(sheet.findViewById(R.id.fnbLocationPickLyt));
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).getNextStartedActivity();
        Activity outlets = Robolectric.buildActivity(LclFnbLocationActivity.class, pick.intent).setup().get();
        List<String> texts = AppDriver.visibleTexts(outlets);
        assertTrue(texts.toString(), texts.contains("Whitefield"));
        LocalUi.tapText(outlets, "Hebbal");
        LocalUi.settle(outlets::isFinishing);
        shadowOf(details).receiveResult(pick.intent, shadowOf(outlets).getResultCode(), shadowOf(outlets).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals("Hebbal", AppDriver.text(sheet.findViewById(R.id.locationTxt)));

        AppDriver.tap(sheet.findViewById(R.id.btn_book_bottom_sheet));
        Activity review = LocalUi.awaitNext(details);
        assertEquals(LclVBFActivity.class, review.getClass());
        texts = AppDriver.visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("@ Hebbal"));
        // One adult at 1,800 and the fee.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("1,836")));
    }

    /** Before an outlet is picked, a tap on the guests leaves the sheet open and the guests as they were. */
    @Test
    public void theGuestsStayAsTheyWereBeforeAnOutletIsPicked() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Lakeside brunch buffet");
        Dialog sheet = openSheet(details);
        View adults = sheet.findViewById(R.id.adultNumberPicker);
        AppDriver.tap(adults.findViewById(R.id.increamentBtn));
        LocalUi.settle(() -> false);
        assertTrue(sheet.isShowing());
        assertEquals("1", AppDriver.text(adults.findViewById(R.id.numberTxt)));
    }

    /**
     * The sheet prices the guests from the rate; the picked time stands apart from the others and
     * reads; the paid reservation is confirmed with its trip id, and the guest's "View trip details"
     * there opens it as her trip (kept under her contact e-mail): its trip id, restaurant and amount.
     */
    @Test
    public void aReservationIsPricedReviewedAndConfirmedOncePaid() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");
        Dialog sheet = openSheet(details);
        RecyclerView times = sheet.findViewById(R.id.timeScroll);
        assertEquals(2, times.getChildCount());
        AppDriver.tap(LocalUi.viewWithText(times, "13:00"));
        AppDriver.idle(Duration.ofSeconds(1));
        TextView picked = (TextView) LocalUi.viewWithText(times, "13:00");
        assertTrue(picked.isSelected());
        TextView unpicked = (TextView) LocalUi.viewWithText(times, "11:00");
        assertFalse(unpicked.isSelected());
        // The unpicked time reads on its white chip.
        assertTrue(ColorUtils.calculateContrast(unpicked.getCurrentTextColor(), Color.WHITE) >= 4.5);
        assertNotEquals(((GradientDrawable) picked.getBackground().getCurrent()).getColor().getDefaultColor(),
                picked.getCurrentTextColor());
        AppDriver.tap(sheet.findViewById(R.id.adultNumberPicker).findViewById(R.id.increamentBtn));
        AppDriver.tap(sheet.findViewById(R.id.childrenNumberPicker).findViewById(R.id.increamentBtn));
        // Two adults at 1,400 and a child at 700.
        TextView book = sheet.findViewById(R.id.btn_book_bottom_sheet);
        assertEquals("Book now | ₹3,500", AppDriver.text(book));

        AppDriver.tap(book);
        Activity review = LocalUi.awaitNext(details);
        assertEquals(LclVBFActivity.class, review.getClass());
        List<String> texts = AppDriver.visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("Garden cafe brunch"));
        assertTrue(texts.toString(), texts.contains("By The Garden Cafe"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("3,570")));

        LocalUi.contact(review, "Asha Rao", "asha.rao@example.com", "9812345678");
        LocalUi.payByCard(review);
        Activity confirmation = LocalUi.pastGateway(review);
        assertEquals(LclCmnConfirmationActivity.class, confirmation.getClass());
        texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches(".*Q[0-9]+7.*")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("3,570")));

        String tripId = AppDriver.text(confirmation.findViewById(R.id.booking_trip_id_content_trip_confirmation));
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity trip = TripsUi.dismissFirstRun(LocalUi.awaitNext(confirmation));
        TripsUi.shows(trip, "Trip ID # " + tripId);
        texts = AppDriver.visibleTexts(trip);
        assertTrue(texts.toString(), texts.containsAll(List.of("The Garden Cafe", "₹3,570")));
    }

    /**
     * The time picked before the sheet was closed is still the one booked once it is opened again,
     * and its seats left cap the guests on the sheet itself; fewer guests book it.
     */
    @Test
    public void theReopenedSheetBooksThePickedTimeForTheSeatsItHasLeft() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");
        Dialog first = openSheet(details);
        AppDriver.tap(LocalUi.viewWithText(first.findViewById(R.id.timeScroll), "13:00"));
        first.onBackPressed();
        Dialog sheet = openSheet(details);
        assertTrue(LocalUi.viewWithText(sheet.findViewById(R.id.timeScroll), "13:00").isSelected());
        // 13:00 has 6 seats left: 5 adults and 2 children are one too many.
        for (int i = 0; i < 6; i++) {
            AppDriver.tap(sheet.findViewById(i < 4 ? R.id.adultNumberPicker : R.id.childrenNumberPicker).findViewById(R.id.increamentBtn));
        }
        AppDriver.tap(sheet.findViewById(R.id.btn_book_bottom_sheet));
        LocalUi.settle(() -> false);
        assertEquals("You can select maximum 6 no. of people", AppDriver.text(sheet.findViewById(R.id.maxMinTxt)));
        assertSame(sheet, ShadowDialog.getLatestDialog());
        assertTrue(sheet.isShowing());

        AppDriver.tap(sheet.findViewById(R.id.childrenNumberPicker).findViewById(R.id.decreamentBtn));
        AppDriver.tap(sheet.findViewById(R.id.btn_book_bottom_sheet));
        Activity review = LocalUi.awaitNext(details);
        List<String> texts = AppDriver.visibleTexts(review);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("1 PM")));
    }

    /** Taps the details' Book button and returns the booking sheet once it shows. */
    private static Dialog openSheet(Activity details) throws Exception {
        AppDriver.tap(details.findViewById(R.id.ltda_btn_book).findViewById(R.id.button));
        LocalUi.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_book_bottom_sheet) != null);
        return ShadowDialog.getLatestDialog();
    }
}
