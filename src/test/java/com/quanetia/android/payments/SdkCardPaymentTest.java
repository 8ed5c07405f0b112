/*
 * Tests the SDK's direct card mode under Robolectric. Each test starts the app's home screen,
 * builds the SDK call with call(), and opens the screen the SDK starts for it. The outcome is then
 * read from that screen's result to the merchant, or from the gateway intent it starts. The paid
 * flag switched on in one test is reset in a finally block, so later tests still see declined
 * payments.
 */
package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calrador.android.PGWebView;
import com.quanetia.android.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.BackendStandIn;

/**
 * P6 direct card pay and route the result: a card given with the call is checked by the SDK, sent
 * encrypted to the gateway page in its web view, and the gateway's answer reaches the merchant
 * (declined unless the payment is set paid).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCardPaymentTest {

    /**
     * Builds the SDK call for mode "cc" with the card's number, expiry and CVV as extras, so no
     * card form is involved; only the number differs between the tests.
     */
    private static Intent call(Activity home, String number) {
        Intent call = SdkUi.hostIntent(home, "asha.rao@example.com", "false", "cc");
        call.putExtra("cardNumber", number);
        call.putExtra("cardExpiry", "08:35");
        call.putExtra("cardCVV", "123");
        return call;
    }

    @Test
    public void aCardFailingTheCheckIsRefusedBeforeTheGateway() throws Exception {
        Activity home = AppDriver.start();
        // This number differs from the one paid with below only in its last digit. The SDK refuses
        // it itself: the merchant gets status "1" and no gateway page is started.
        Activity pay = SdkUi.open(SdkUi.nextStarted(SdkUi.start(home, call(home, "4111111111111112"))));
        Intent result = SdkUi.merchantResult(pay);
        assertEquals("1", result.getStringExtra("statuscode"));
        assertEquals("Invalid card details", result.getStringExtra("statusmessage"));
    }

    @Test
    public void aCardIsPostedEncryptedAndTheGatewaysAnswerReachesTheMerchant() throws Exception {
        Activity home = AppDriver.start();
        Activity pay = SdkUi.open(SdkUi.nextStarted(SdkUi.start(home, call(home, "4111111111111111"))));
        Intent gateway = SdkUi.nextStarted(pay);
        assertEquals(PGWebView.class.getName(), gateway.getComponent().getClassName());
        String form = gateway.getStringExtra("postData");
        assertTrue(gateway.getStringExtra("postUrl"), gateway.getStringExtra("postUrl").endsWith("/pgTransact.do"));
        assertTrue(form, form.contains("amount=245000&") && form.contains("encrypted_pan="));
        // The amount goes out as 245000, and the card only as encrypted_pan; checking that the
        // plain number is absent shows it was not also sent in clear.
        assertFalse(form, form.contains("4111111111111111"));

        // The same gateway intent is answered twice: first declined, then, after
        // setPaymentsPaid(true), paid with status "0" and the order id.
        Intent declined = SdkUi.gatewayAnswer(gateway);
        assertEquals("1", declined.getStringExtra("statuscode"));
        assertEquals("Payment Failed", declined.getStringExtra("statusmessage"));

        BackendStandIn.setPaymentsPaid(true);
        // Paid is global state; the finally resets it even when an assertion fails, so other tests
        // are not affected.
        try {
            Intent paid = SdkUi.gatewayAnswer(gateway);
            assertEquals("0", paid.getStringExtra("statuscode"));
            assertEquals("HTL-ORD-5521", paid.getStringExtra("orderid"));
        } finally {
            BackendStandIn.setPaymentsPaid(false);
        }
    }
}
