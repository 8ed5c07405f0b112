package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.utils.PersonalizationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * P1 and P3: the booking payment form on a hotel's payment screen, reached from the app's start.
 * A stored card needs its CVV; a new card is checked as the form checks it (length by card type,
 * expiry, CVV; an Amex card its 4-digit CVV and the billing address); the card paid with is kept
 * as the last one used.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormCardTest {

    private static String error(Activity screen, int id) {
        CharSequence error = ((TextInputLayout) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void type(Activity screen, int id, String text) {
        PaymentsUi.type(screen, id, text);
    }

    @Test
    public void aStoredCardIsPaidWithItsCvv() throws Exception {
        Activity payment = PaymentsUi.hotelPayment();
        String screen = String.join(" | ", AppDriver.visibleTexts(payment));
        assertTrue(screen, screen.contains("4111") && screen.contains("5555"));

        // the first stored card is picked; its CVV (view id 12 for the first card) is needed
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("CVV number can't be left blank", error(payment, 12));
        type(payment, 12, "123");
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("C", PersonalizationManager.getInstance().getLastPaymentMode());
        assertEquals("4111 XXXX XXXX 1111", PersonalizationManager.getInstance().getLastUsedCardDetails());
    }

    @Test
    public void aNewCardIsCheckedAsTheFormChecksIt() throws Exception {
        Activity payment = PaymentsUi.hotelPayment();
        // the new card row after the two stored cards
        AppDriver.tap(payment.findViewById(33));
        AppDriver.idle(Duration.ofMillis(500));

        // a Visa number of 15 digits, no expiry, a 2-digit CVV
        type(payment, R.id.card_number_wrapper, "411111111111111");
        type(payment, R.id.cvv_wrapper, "12");
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("Card number seems invalid.", error(payment, R.id.card_number_wrapper));
        assertEquals("Card expiration date can't be left blank", error(payment, R.id.expiryDate_wrapper));
        assertEquals("CVV should be of 3 digits", error(payment, R.id.cvv_wrapper));

        // P3: an Amex number asks for its billing address and a 4-digit CVV
        type(payment, R.id.card_number_wrapper, "378282246310005");
        assertTrue(payment.findViewById(R.id.lytAmexCard).isShown());
        type(payment, R.id.cvv_wrapper, "123");
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("First name can't be left blank", error(payment, R.id.billFirstName_wrapper));
        assertEquals("Amex card CVV should be of 4 digits", error(payment, R.id.cvv_wrapper));

        // a valid Visa card with the expiry picked in the month and year picker
        type(payment, R.id.card_number_wrapper, "4111111111111111");
        type(payment, R.id.cvv_wrapper, "123");
        AppDriver.tap(payment.findViewById(R.id.expiryDate));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(Duration.ofMillis(200));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("C", PersonalizationManager.getInstance().getLastPaymentMode());
        assertEquals("4111111111111111", PersonalizationManager.getInstance().getLastUsedCardDetails());
    }
}
