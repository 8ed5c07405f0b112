package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrador.android.PGPaymentConfirmation;
import com.calrador.android.PaymentHostActivity;
import com.calrador.android.WalletDebitConfirmation;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P6 payment host, wallet login and wallet debit: the app's wallet call ("mw", debit the wallet)
 * opens the payment host, which logs the buyer in to the wallet by OTP, confirms the debit of the
 * order from the balance and sends the wallet server's answer (declined unless set paid) to the merchant.
 * The wallet server routes the login by the buyer's e-mail and cell: one account (OTP), the cell's
 * account under another e-mail (case 3: log in to it, or open a new wallet for the buyer's e-mail)
 * or one account each (case 4).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkWalletPaymentTest {

    /** The app's wallet call for this buyer, up to the SDK's payment host. */
    private static Activity walletHost(String email, String cell) throws Exception {
        Activity home = AppDriver.start();
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, email, "true", "mw").putExtra("cell", cell));
        Activity selector = SdkUi.open(SdkUi.nextStarted(handler));
        Intent hostIntent = SdkUi.nextStarted(selector);
        assertEquals(PaymentHostActivity.class.getName(), hostIntent.getComponent().getClassName());
        return SdkUi.open(hostIntent);
    }

    private static boolean shown(Activity host, int id) {
        return host.findViewById(id) != null && host.findViewById(id).isShown();
    }

    private static TextView field(Activity host, int id) {
        return (TextView) host.findViewById(id);
    }

    /** The debit confirmation the login leads to: the balance and the order's amount. */
    private static Activity confirmation(Activity host) throws Exception {
        Intent confirmIntent = SdkUi.nextStarted(host);
        assertEquals(WalletDebitConfirmation.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = SdkUi.open(confirmIntent);
        String screen = String.join(" | ", AppDriver.visibleTexts(confirm));
        assertTrue(screen, screen.contains("5000") && screen.contains("2450"));
        return confirm;
    }

    @Test
    public void theBuyerLogsInByOtpAndTheDeclinedDebitReachesTheMerchant() throws Exception {
        Activity host = walletHost("asha.rao@example.com", "9845012345");
        SdkUi.until("the OTP page", () -> shown(host, R.id.otp));
        AppDriver.type(field(host, R.id.otp), "111111");
        AppDriver.tap(host.findViewById(R.id.LoginButton));
        SdkUi.until("the wrong OTP refused", () -> AppDriver.text(field(host, R.id.otp)).isEmpty());
        AppDriver.type(field(host, R.id.otp), "482913");
        AppDriver.tap(host.findViewById(R.id.LoginButton));

        Activity confirm = confirmation(host);
        AppDriver.tap(confirm.findViewById(R.id.confPay));
        // a second tap while the debit is on its way cannot send another debit
        assertFalse(confirm.findViewById(R.id.confPay).isEnabled());
        Intent result = SdkUi.merchantResult(SdkUi.open(SdkUi.nextStarted(confirm)));
        assertEquals("1", result.getStringExtra("statuscode"));
        assertEquals("Wallet debit declined", result.getStringExtra("statusmessage"));
    }

    /** Case 3: the cell's wallet is under another e-mail; after the cell's OTP the buyer confirms that e-mail. */
    @Test
    public void aCellWithAWalletUnderAnotherEmailLogsInToIt() throws Exception {
        Activity host = walletHost("ravi.new@example.com", "9845012345");
        SdkUi.until("the case 3 page", () -> shown(host, R.id.btn_case3_sendOTP));
        AppDriver.tap(host.findViewById(R.id.btn_case3_sendOTP));
        SdkUi.until("the OTP page", () -> shown(host, R.id.edit_case3_otp));
        AppDriver.type(field(host, R.id.edit_case3_otp), "482913");
        AppDriver.tap(host.findViewById(R.id.btn_case3_continue));
        String masked = AppDriver.text(field(host, R.id.edit_case3_email));
        assertTrue(masked, masked.startsWith("as") && masked.endsWith("@example.com") && !masked.contains("asha.rao"));
        AppDriver.tap(host.findViewById(R.id.btn_case3_yes));
        // the e-mail typed must be the wallet's
        AppDriver.type(field(host, R.id.edit_case3_type_email), "ravi.new@example.com");
        AppDriver.tap(host.findViewById(R.id.btn_case3_login));
        assertEquals("Email Not matched.", String.valueOf(field(host, R.id.edit_case3_type_email).getError()));
        AppDriver.type(field(host, R.id.edit_case3_type_email), "asha.rao@example.com");
        AppDriver.tap(host.findViewById(R.id.btn_case3_login));
        confirmation(host);
    }

    /**
     * Case 3, "No": after the cell's OTP the wallet server opens a new wallet for the buyer's
     * e-mail on that cell; it is empty, so the order's amount is to be added to it.
     */
    @Test
    public void aCellWithAWalletUnderAnotherEmailGetsANewWalletForTheBuyer() throws Exception {
        Activity host = walletHost("kiran.new@example.com", "9811122233");
        SdkUi.until("the case 3 page", () -> shown(host, R.id.btn_case3_sendOTP));
        AppDriver.tap(host.findViewById(R.id.btn_case3_sendOTP));
        SdkUi.until("the OTP page", () -> shown(host, R.id.edit_case3_otp));
        AppDriver.type(field(host, R.id.edit_case3_otp), "615204");
        AppDriver.tap(host.findViewById(R.id.btn_case3_continue));
        AppDriver.tap(host.findViewById(R.id.btn_case3_no));
        Intent confirmIntent = SdkUi.nextStarted(host);
        assertEquals(PGPaymentConfirmation.class.getName(), confirmIntent.getComponent().getClassName());
        String screen = String.join(" | ", AppDriver.visibleTexts(SdkUi.open(confirmIntent)));
        assertTrue(screen, screen.contains("kiran.new@example.com") && screen.contains("We have created your Mobile Wallet")
                && screen.contains("Rs. 2450.0"));
    }

    /** Case 4: the e-mail and the cell have a wallet each; the account picked gets the OTP. */
    @Test
    public void anEmailAndACellOfTwoWalletsLetTheBuyerPickOne() throws Exception {
        Activity host = walletHost("asha.rao@example.com", "9900112233");
        SdkUi.until("the two accounts", () -> shown(host, R.id.btn_case4_continue));
        assertEquals("asha.rao@example.com", AppDriver.text(field(host, R.id.txt_case4_email_1)));
        assertEquals("9900112233", AppDriver.text(field(host, R.id.txt_case4_ph_2)));
        assertFalse(AppDriver.text(field(host, R.id.txt_case4_email_2)).contains("vikram.s"));
        AppDriver.tap(host.findViewById(R.id.rlayout_case4_2));
        AppDriver.tap(host.findViewById(R.id.btn_case4_continue));
        SdkUi.until("the OTP page", () -> shown(host, R.id.otp));
        String screen = String.join(" | ", AppDriver.visibleTexts(host));
        assertTrue(screen, screen.contains("vikram.s@example.com") && screen.contains("99*****233"));
    }
}
