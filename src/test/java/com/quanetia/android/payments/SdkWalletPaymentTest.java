package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrador.android.PaymentHostActivity;
import com.calrador.android.WalletDebitConfirmation;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * P6 payment host, wallet login and wallet debit: the app's wallet call ("mw", debit the wallet)
 * opens the payment host, which logs the buyer in to the wallet by OTP, confirms the debit of the
 * order from the balance and sends the wallet server's answer (declined unless set paid) to the merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkWalletPaymentTest {

    @Test
    public void theBuyerLogsInByOtpAndTheDeclinedDebitReachesTheMerchant() throws Exception {
        Activity home = AppDriver.start();
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, "asha.rao@example.com", "true", "mw"));
        Activity selector = SdkUi.open(SdkUi.nextStarted(handler));
        Intent hostIntent = SdkUi.nextStarted(selector);
        assertEquals(PaymentHostActivity.class.getName(), hostIntent.getComponent().getClassName());
        Activity host = SdkUi.open(hostIntent);

        SdkUi.until("the OTP page", () -> host.findViewById(R.id.otp) != null && host.findViewById(R.id.otp).isShown());
        ((TextView) host.findViewById(R.id.otp)).setText("111111");
        host.findViewById(R.id.LoginButton).performClick();
        SdkUi.until("the wrong OTP refused", () -> ((TextView) host.findViewById(R.id.otp)).getText().length() == 0);
        ((TextView) host.findViewById(R.id.otp)).setText("482913");
        host.findViewById(R.id.LoginButton).performClick();

        Intent confirmIntent = SdkUi.nextStarted(host);
        assertEquals(WalletDebitConfirmation.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = SdkUi.open(confirmIntent);
        String screen = String.join(" | ", AppDriver.visibleTexts(confirm));
        assertTrue(screen, screen.contains("5000") && screen.contains("2450"));
        confirm.findViewById(R.id.confPay).performClick();
        Intent result = SdkUi.merchantResult(SdkUi.open(SdkUi.nextStarted(confirm)));
        assertEquals("1", result.getStringExtra("statuscode"));
        assertEquals("Wallet debit declined", result.getStringExtra("statusmessage"));
    }
}
