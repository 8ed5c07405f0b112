/*
 * Tests topping up the buyer's wallet by card through the SDK. The first test calls with mode
 * "mw|cc" and the selector goes straight to AddBalance. The second calls with "mw" for a buyer
 * whose wallet is short; after an OTP login, it reaches AddBalance through the confirmation
 * screen's "Add money". Both then use paidByCard, which walks CardOrNetbanking, the host's card
 * form and DirectPayActivity, and returns the form posted to the gateway. The asserts compare the
 * amount shown with the one posted, which is 100 times larger.
 */
package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calrador.android.AddBalance;
import com.calrador.android.CardOrNetbanking;
import com.calrador.android.DirectPayActivity;
import com.calrador.android.PGPaymentConfirmation;
import com.calrador.android.PGWebView;
import com.calrador.android.PaymentHostActivity;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * P6 top-up: a call to add the amount to the wallet by card ("mw|cc", not debiting the wallet)
 * shows the amount to add, then the card entry of the payment host; the card goes to the gateway
 * with the wallet server's top-up checksum and its return page.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTopUpTest {

    /**
     * Collects the shown EditTexts under the view in depth-first order; paidByCard relies on that
     * order to reach the card fields by index. A hidden EditText is skipped, and one inside a
     * hidden group fails isShown.
     */
    private static void edits(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown()) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void theTopUpIsPaidByCardAtTheGateway() throws Exception {
        Activity home = AppDriver.start();
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, "asha.rao@example.com", "false", "mw|cc"));
        Activity selector = SdkUi.open(SdkUi.nextStarted(handler));
        // Nothing is tapped here: with mode "mw|cc" the selector itself starts AddBalance.
        Intent addIntent = SdkUi.nextStarted(selector);
        assertEquals(AddBalance.class.getName(), addIntent.getComponent().getClassName());
        Activity add = SdkUi.open(addIntent);
        // The 2450.0 shown here is posted below as amount=245000, that is 2450.0 × 100.
        assertTrue(AppDriver.visibleTexts(add).toString(), AppDriver.visibleTexts(add).contains("Add Rs. 2450.0 to your wallet"));
        String form = paidByCard(add);
        // Takes everything after "returnUrl=" (10 characters) to the end of the form, so this
        // works only while returnUrl is the form's last field; it is URL-decoded before the check.
        String returnUrl = java.net.URLDecoder.decode(form.substring(form.indexOf("returnUrl=") + 10), "UTF-8");
        assertTrue(returnUrl, returnUrl.contains("/wallet_sdk_test/mobilePaymentResponse.do?userId=asha.rao@example.com&param1=TRVLMERCH01"));
        assertTrue(form, form.contains("amount=245000&") && form.contains("encrypted_pan="));
    }

    /**
     * P6 a wallet short of the order (800 of 1,500): after the buyer's OTP login the SDK asks to
     * add the difference, and the card pays that top-up (700) at the gateway, not the order.
     */
    @Test
    public void aWalletShortOfTheOrderIsToppedUpByTheDifference() throws Exception {
        Activity home = AppDriver.start();
        // A second buyer, with a mobile number and an order amount of 1500 as extras; the
        // confirmation below shows this wallet holding 800.
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, "kiran.m@example.com", "true", "mw")
                .putExtra("cell", "9811122233").putExtra("amount", "1500"));
        Activity selector = SdkUi.open(SdkUi.nextStarted(handler));
        Activity host = SdkUi.open(SdkUi.nextStarted(selector));
        // The OTP field is looked up twice because it may not exist yet; the wait needs it both
        // present and shown.
        SdkUi.until("the OTP page", () -> host.findViewById(R.id.otp) != null && host.findViewById(R.id.otp).isShown());
        AppDriver.type((android.widget.TextView) host.findViewById(R.id.otp), "615204");
        AppDriver.tap(host.findViewById(R.id.LoginButton));

        Intent confirmIntent = SdkUi.nextStarted(host);
        assertEquals(PGPaymentConfirmation.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = SdkUi.open(confirmIntent);
        String screen = String.join(" | ", AppDriver.visibleTexts(confirm));
        // Balance 800.00, order 1500, and the shortfall to add, 1500 − 800 = 700.0.
        assertTrue(screen, screen.contains("Rs. 800.00") && screen.contains("Rs. 1500") && screen.contains("Rs. 700.0"));
        PaymentsUi.tap(confirm, "Add money");
        Activity add = SdkUi.open(SdkUi.nextStarted(confirm));
        assertTrue(AppDriver.visibleTexts(add).toString(), AppDriver.visibleTexts(add).contains("Add Rs. 700.0 to your wallet"));
        String form = paidByCard(add);
        // The card pays only the top-up: 700.0 × 100 = 70000, not the order's 1500 × 100 = 150000.
        assertTrue(form, form.contains("amount=70000&") && form.contains("encrypted_pan="));
    }

    /**
     * Adds the money by card in the payment host (the credit card picked among the ways to add it,
     * unless the call preselected it); returns the form posted to the gateway.
     */
    private static String paidByCard(Activity add) throws Exception {
        PaymentsUi.tap(add, "Add money");

        Intent choiceIntent = SdkUi.nextStarted(add);
        assertEquals(CardOrNetbanking.class.getName(), choiceIntent.getComponent().getClassName());
        Activity choice = SdkUi.open(choiceIntent);
        // peekNextStartedActivity leaves the intent queued. If CardOrNetbanking has already
        // started the next screen, nextStarted below picks it up. If not, the test waits until no
        // dialog is showing, then taps Credit Card.
        if (shadowOf(choice).peekNextStartedActivity() == null) {
            SdkUi.until("the ways to add money", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                    || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            PaymentsUi.tap(choice, "Credit Card");
        }
        Intent hostIntent = SdkUi.nextStarted(choice);
        assertEquals(PaymentHostActivity.class.getName(), hostIntent.getComponent().getClassName());
        Activity host = SdkUi.open(hostIntent);
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        List<EditText> fields = new ArrayList<>();
        edits(host.findViewById(R.id.payment_frame), fields);
        // Four fields, filled in order: number, expiry, CVV and the cardholder's name.
        assertEquals(4, fields.size());
        AppDriver.type(fields.get(0), "4111111111111111");
        AppDriver.type(fields.get(1), "08:35");
        AppDriver.type(fields.get(2), "123");
        AppDriver.type(fields.get(3), "Asha Rao");
        PaymentsUi.tap(host, "Pay");

        Intent payIntent = SdkUi.nextStarted(host);
        assertEquals(DirectPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // DirectPayActivity is opened only for the gateway intent it starts; that intent's
        // postData is what the tests check.
        Intent gateway = SdkUi.nextStarted(SdkUi.open(payIntent));
        assertEquals(PGWebView.class.getName(), gateway.getComponent().getClassName());
        return gateway.getStringExtra("postData");
    }
}
