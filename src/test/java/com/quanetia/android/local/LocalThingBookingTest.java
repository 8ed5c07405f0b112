/*
 * Walks the Pune trek from its details through the booking sheet, the review-and-pay screen and
 * the payment page, ending in either a retry or the confirmation. The LocalUi helpers it uses each
 * start from the app's launch. pickDayAndSlot returns the expanded bottom sheet, whose counters
 * and total are read. trekReview goes one step further, to the review screen.
 * BackendStandIn.setPaymentsPaid decides whether the gateway step ends in a confirmation. The
 * @After method sets it back to false after each test, so a paid run does not carry into the next.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import android.support.design.widget.TextInputLayout;

import backend.BackendStandIn;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.local.common.LclCmnConfirmationActivity;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.R;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * L6: a things-to-do activity's details, and choosing a day, a slot and the guests for it; L11: its
 * review with the contact details and the payment; L12: the confirmation of a paid booking.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalThingBookingTest {

    /**
     * The sheet opens with one adult. The two taps add a second adult and a child before the total
     * is read.
     */
    @Test
    public void detailsThenDaySlotAndGuestsPriceTheBooking() throws Exception {
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        assertEquals(LclTtdDetailsActivity.class, details.getClass());
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        assertTrue(texts.toString(), texts.contains("Sahyadri Trails"));
        assertTrue(texts.toString(), texts.contains("Sinhagad, pune"));

        // pickDayAndSlot taps Book now and expands the sheet. It picks the calendar's first
        // selectable day and, when that day opens a slot list, the slot with this time. Each
        // result is handed back to the screen that asked for it.
        Dialog sheet = LocalUi.pickDayAndSlot(details, "07:00");
        assertEquals("07:00", AppDriver.text(sheet.findViewById(R.id.ttd_bs_time_txt)));
        AppDriver.tap(sheet.findViewById(R.id.ttd_bs_adult_plus));
        AppDriver.tap(sheet.findViewById(R.id.ttd_bs_child_plus));
        // Two adults at 900 and a child at 600.
        assertEquals("₹2,400", AppDriver.text(sheet.findViewById(R.id.ttd_bs_total_price)));
        assertTrue(sheet.findViewById(R.id.ttd_bs_continue).isEnabled());
    }

    /** L6: a day with several slots opens the list of its times; the time picked there comes back to the sheet. */
    @Test
    public void aDaysSlotListGivesBackThePickedTime() throws Exception {
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        List<String> slots = new java.util.ArrayList<>();
        // The consumer sees the slot picker before the pick is made, so its texts are copied while
        // the list still shows.
        Dialog sheet = LocalUi.pickDayAndSlot(details, "05:30", picker -> slots.addAll(AppDriver.visibleTexts(picker)));
        assertTrue(slots.toString(), slots.containsAll(java.util.Arrays.asList(
                details.getString(R.string.pick_time_slot), "5:30 AM", "6:30 AM", "7 AM")));
        assertEquals("05:30", AppDriver.text(sheet.findViewById(R.id.ttd_bs_time_txt)));
    }

    /** L24: the details' "about" and supplier rows open their screens with the whole text. */
    @Test
    public void aboutAndSupplierOpenTheirScreens() throws Exception {
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        AppDriver.tap(details.findViewById(R.id.ltda_about_parent));
        Activity about = AppDriver.follow(details);
        assertTrue(AppDriver.visibleTexts(about).toString(), AppDriver.visibleTexts(about)
                .contains("Climb the old fort in the dark and watch the sun rise over the valley."));
        // After the about screen is followed, the supplier row is tapped on the same details
        // screen.
        AppDriver.tap(details.findViewById(R.id.ltda_supplier_parent));
        Activity supplier = AppDriver.follow(details);
        List<String> texts = AppDriver.visibleTexts(supplier);
        assertTrue(texts.toString(), texts.contains("Sahyadri Trails"));
        assertTrue(texts.toString(), texts.contains("Guides who have led fort treks for ten years"));
    }

    /** L21: sharing the activity offers a message naming it with a link to its variant in its city. */
    @Test
    public void shareOffersTheActivitysLink() throws Exception {
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        AppDriver.tap(details.findViewById(R.id.ltda_share_button));
        LocalUi.settle(() -> shadowOf(details).peekNextStartedActivity() != null);
        android.content.Intent chooser = shadowOf(details).getNextStartedActivity();
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String text = (send == null ? chooser : send).getStringExtra(android.content.Intent.EXTRA_TEXT);
        // The name is followed by a closing quote mark, so the message quotes the name.
        assertTrue(text, text.contains("Sunrise fort trek\""));
        assertTrue(text, text.contains("ttd/variant?id=5001&city_id=7"));
    }

    @After
    public void unpaid() {
        // Payments go back to declined, the state the retry test relies on.
        BackendStandIn.setPaymentsPaid(false);
    }

    /** The review prices the pick; a contact without a name is refused; a declined payment is to be paid again. */
    @Test
    public void reviewRefusesAMissingNameAndADeclinedPaymentIsToBePaidAgain() throws Exception {
        // trekReview ends on the review screen with one adult at 07:00 on the first day offered.
        Activity review = LocalUi.trekReview();
        assertEquals(LclVBFActivity.class, review.getClass());
        List<String> texts = AppDriver.visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("Sunrise fort trek"));
        // 918 is the price this one-adult pick shows somewhere on the review.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("918")));

        LocalUi.contact(review, null, "asha.rao@example.com", "9812345678");
        LocalUi.payByCard(review);
        // A supplier that is always false makes settle run its whole bound. That is sixty rounds
        // of a 100 ms sleep and 500 ms of idling, then one more second, so any late start would be
        // seen.
        LocalUi.settle(() -> false);
        // Nothing started means Pay went no further than the form.
        assertNull(shadowOf(review).peekNextStartedActivity());
        assertNotNull(((TextInputLayout) review.findViewById(R.id.input_layout_name)).getError());

        LocalUi.contact(review, "Asha Rao", "asha.rao@example.com", "9812345678");
        // Only Pay is tapped again, because the card typed on the first try is still in the form.
        AppDriver.tap(review.findViewById(R.id.btnSubmitPayment));
        Activity interstitial = LocalUi.awaitNext(review);
        assertEquals(PaymentInterstitial.class, interstitial.getClass());
        LocalUi.payOnGateway(interstitial);
        // With payments unpaid, the payment page finishes rather than starting a confirmation. The
        // wait ends once it is finishing.
        LocalUi.settle(interstitial::isFinishing);
        assertTrue(interstitial.isFinishing());
        // The declined payment leaves the retry flag set in PreferencesManager.
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());
    }

    /**
     * P2: a gift voucher pays 1,000 of the trek for two (1,836) and the card the rest; the
     * confirmation says the booking was paid through the card and the gift card.
     */
    @Test
    public void aVoucherAndACardPayTheBooking() throws Exception {
        // Payments succeed for this test only, because the @After method clears the flag.
        BackendStandIn.setPaymentsPaid(true);
        Activity details = LocalUi.thingDetails("Treks near the city", "Sunrise fort trek");
        Dialog sheet = LocalUi.pickDayAndSlot(details, "07:00");
        // One tap on the adult plus makes two adults, the trek for two.
        AppDriver.tap(sheet.findViewById(R.id.ttd_bs_adult_plus));
        AppDriver.tap(sheet.findViewById(R.id.ttd_bs_continue));
        Activity review = LocalUi.awaitNext(details);
        LocalUi.contact(review, "Asha Rao", "asha.rao@example.com", "9812345678");
        View savings = review.findViewById(R.id.checkSavingLyt);
        AppDriver.type(savings.findViewById(R.id.etxtCouponcode), "300012345678");
        // a voucher's code shows the PIN field
        AppDriver.idle(java.time.Duration.ofMillis(200));
        AppDriver.type(savings.findViewById(R.id.etxtGiftPin), "246810");
        // check_savings applies the code and PIN. The message below shows once the voucher is
        // taken.
        AppDriver.tap(savings.findViewById(R.id.check_savings));
        LocalUi.settle(() -> AppDriver.visibleTexts(review).stream().anyMatch(t -> t.contains("paid from your gift voucher")));
        // The whole 1,000 is used and 0 is left, so the card pays the remaining 836 of 1,836.
        assertTrue(AppDriver.visibleTexts(review).toString(),
                AppDriver.visibleTexts(review).contains("\u20b91,000 paid from your gift voucher, \u20b90 stays on it."));

        LocalUi.payByCard(review);
        // pastGateway waits for the payment page, plays the gateway's post there, and follows the
        // screen after it, here the confirmation.
        Activity confirmation = LocalUi.pastGateway(review);
        assertEquals(LclCmnConfirmationActivity.class, confirmation.getClass());
        List<String> texts = AppDriver.visibleTexts(confirmation);
        // 1,836 is twice the 918 that one adult costs on the review.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("1,836")));
        // The payment line names both the masked card and the gift card.
        assertTrue(texts.toString(), texts.contains("Through card XXXX XXXX XXXX 1111 and Gift card"));
    }

    /**
     * A voucher typed but not applied, and no name: Pay asks about the voucher; going on without
     * it leaves the review usable, with no progress left spinning over it.
     */
    @Test
    public void goingOnWithoutAnUnappliedVoucherLeavesTheReviewUsable() throws Exception {
        Activity review = LocalUi.trekReview();
        LocalUi.contact(review, null, "asha.rao@example.com", "9812345678");
        View savings = review.findViewById(R.id.checkSavingLyt);
        AppDriver.type(savings.findViewById(R.id.etxtCouponcode), "300012345678");
        AppDriver.idle(java.time.Duration.ofMillis(200));
        AppDriver.type(savings.findViewById(R.id.etxtGiftPin), "246810");
        LocalUi.payByCard(review);
        // not_happy on the voucher question is the choice to go on without applying it.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.not_happy));
        LocalUi.settle(() -> false);
        // No screen starts, because the name field is still empty.
        assertNull(shadowOf(review).peekNextStartedActivity());
        // No dialog is still showing, so no progress indicator is left over the review.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    /**
     * A paid run without a voucher: the confirmation is checked for a Q-pattern text, the 918 of
     * one adult, and the card alone.
     */
    @Test
    public void aPaidBookingShowsItsConfirmation() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity review = LocalUi.trekReview();
        LocalUi.contact(review, "Asha Rao", "asha.rao@example.com", "9812345678");
        LocalUi.payByCard(review);
        Activity confirmation = LocalUi.pastGateway(review);
        assertEquals(LclCmnConfirmationActivity.class, confirmation.getClass());
        List<String> texts = AppDriver.visibleTexts(confirmation);
        // The pattern wants a Q, one or more digits, then a 7. For example, "Q17" and "Q1237"
        // match, while "Q7" does not, since a digit must come before the 7.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches(".*Q[0-9]+7.*")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("918")));
        // Unlike the voucher run, the line names the card only.
        assertTrue(texts.toString(), texts.contains("Through card XXXX XXXX XXXX 1111"));
    }
}
