/*
 * Tests paying inside the SDK's payment host, reached through the options selector. Both tests
 * start from the home screen and pass no preset mode, so the selector lists the options; one is
 * tapped by its label and the PaymentHostActivity it starts is opened. For net banking, the first
 * bank row is posted to the gateway web view. For debit card, the bank list has to survive a
 * recreate, and the card typed then goes to DirectPayActivity. Each step reads the next started
 * intent and its extras instead of running the following screen.
 */
package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calrador.android.PGWebView;
import com.calrador.android.PaymentHostActivity;
import com.quanetia.android.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P6 pay inside the payment host: net banking picked among the options opens the host's bank
 * list (the gateway's net-banking entries); the bank picked is posted to its gateway page, whose
 * declined answer reaches the merchant. Debit card opens the host's list of the gateway's debit banks.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHostNetbankingTest {

    @Test
    public void aBankPickedInTheHostIsPostedToItsGateway() throws Exception {
        Activity home = AppDriver.start();
        // The null mode leaves the choice to the user, so the handler's next screen is the options
        // selector.
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, "asha.rao@example.com", "false", null));
        Activity selector = SdkUi.open(SdkUi.nextStarted(handler));
        // The selector's labels carry two leading tabs; PaymentsUi.tap matches by prefix, so the
        // tabs have to be part of the text.
        PaymentsUi.tap(selector, "\t\tNetbanking");

        Intent hostIntent = SdkUi.nextStarted(selector);
        assertEquals(PaymentHostActivity.class.getName(), hostIntent.getComponent().getClassName());
        Activity host = SdkUi.open(hostIntent);
        // The bank list fills in only after loading; waiting for one bank first keeps the check
        // for the second from racing it.
        SdkUi.until("the banks", () -> AppDriver.visibleTexts(host).contains("Harbour Bank"));
        assertTrue(AppDriver.visibleTexts(host).toString(), AppDriver.visibleTexts(host).contains("First Bank"));
        android.widget.ListView banks = (android.widget.ListView) host.findViewById(com.quanetia.android.R.id.list_netbanking);
        // The first row is picked; the bankid asserted on the posted form below is the one sent
        // for it.
        AppDriver.tap(banks.getChildAt(0));

        Intent gateway = SdkUi.nextStarted(host);
        assertEquals(PGWebView.class.getName(), gateway.getComponent().getClassName());
        String form = gateway.getStringExtra("postData");
        // Net banking posts to nbTransact.do, whereas card payments post to pgTransact.do; the
        // amount matches the card test's 245000.
        assertTrue(gateway.getStringExtra("postUrl"), gateway.getStringExtra("postUrl").endsWith("/nbTransact.do"));
        assertTrue(form, form.contains("bankid=NB_FIRST") && form.contains("amount=245000"));
        Intent declined = SdkUi.gatewayAnswer(gateway);
        assertEquals("1", declined.getStringExtra("statuscode"));
        assertEquals("Payment Failed", declined.getStringExtra("statusmessage"));
    }

    /** The debit-card list: the gateway's debit banks; a bank picked asks for its card, paid through that bank's entry. */
    @Test
    public void aDebitBankPickedAsksForItsCard() throws Exception {
        Activity home = AppDriver.start();
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, "asha.rao@example.com", "false", null));
        Activity selector = SdkUi.open(SdkUi.nextStarted(handler));
        PaymentsUi.tap(selector, "\t\tDebit Card");
        // The host is built with an ActivityController instead of SdkUi.open, so that the test can
        // recreate it below, as a rotation would.
        org.robolectric.android.controller.ActivityController<PaymentHostActivity> shown =
                org.robolectric.Robolectric.buildActivity(PaymentHostActivity.class, SdkUi.nextStarted(selector)).setup();
        SdkUi.until("the debit banks", () -> AppDriver.visibleTexts(shown.get()).contains("Harbour Bank Debit"));
        // The user turns the phone: the list is still there to pick from.
        Activity host = shown.recreate().get();
        SdkUi.until("the debit banks", () -> AppDriver.visibleTexts(host).contains("Harbour Bank Debit"));
        android.widget.ListView banks = (android.widget.ListView) host.findViewById(com.quanetia.android.R.id.list_debitcards);
        // The debit list holds exactly two banks.
        assertEquals(AppDriver.visibleTexts(host).toString(), 2, banks.getAdapter().getCount());
        AppDriver.tap(banks.getChildAt(0));
        android.view.ViewGroup frame = (android.view.ViewGroup) host.findViewById(com.quanetia.android.R.id.payment_frame);
        // Picking a bank puts the card form into payment_frame as its first child; the wait checks
        // for a LinearLayout there before the form's children are used.
        SdkUi.until("the card form", () -> frame.getChildAt(0) instanceof android.widget.LinearLayout);
        android.view.ViewGroup form = (android.view.ViewGroup) frame.getChildAt(0);
        AppDriver.type((android.widget.TextView) form.getChildAt(0), "4111111111111111");
        // Only the number is typed, into the form's first child; its last child is the button that
        // pays.
        AppDriver.tap(form.getChildAt(form.getChildCount() - 1));
        Intent pay = SdkUi.nextStarted(host);
        assertEquals(com.calrador.android.DirectPayActivity.class.getName(), pay.getComponent().getClassName());
        // The debit bank goes out as bankid ZP_FBD, to pgTransact.do like a card payment, not to
        // nbTransact.do.
        assertEquals("ZP_FBD", pay.getStringExtra("bankid"));
        assertTrue(pay.getStringExtra("postUrl"), pay.getStringExtra("postUrl").endsWith("/pgTransact.do"));
    }
}
