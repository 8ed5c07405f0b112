package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.utils.HotelsPreferenceManager;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStandIn;

/**
 * P1 wallets: on a hotel's payment form the wallet tab lists the wallets the booking offers that
 * the app's properties enable for hotels; paying with the one picked opens that wallet's page for
 * the booking's bill (the stand-in's page, which declines unless a test sets payments paid). The
 * page's answer goes back through the app's payment page to the wallet's callback: declined, the
 * payment screen asks to try again; paid, the hotel is booked as with a card.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormWalletTest {

    /** The screen the wallet payment started. */
    private ShadowActivity.IntentForResult started;

    @After
    public void clear() {
        BackendStandIn.setPaymentsPaid(false);
    }

    @Test
    public void theWalletEnabledForHotelsOpensItsPageForTheBillAndAnUnpaidOneIsDeclined() throws Exception {
        Activity payment = payByWallet();
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1021, started.requestCode);
        Activity page = SdkUi.open(started.intent);
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(loaded.toString(), loaded.getPath().endsWith("/api/tw_gateway/OLA_WALLET"));
        String bill = new String(Base64.getUrlDecoder().decode(loaded.getQueryParameter("bill")), StandardCharsets.UTF_8);
        // the itinerary's total
        assertTrue(bill, bill.contains("\"amount\":\"3584\""));

        // the wallet declines: the booking's status page asks for the payment again
        Activity interstitial = walletAnswered(payment, page);
        SdkUi.until("the payment page closed", interstitial::isFinishing);
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(payment);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(payment);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        AppDriver.idle(Duration.ofMillis(200));
        assertEquals("Try again", AppDriver.text(retry.getButton(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void aPaidWalletPaymentBooksTheHotel() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity payment = payByWallet();
        Activity interstitial = walletAnswered(payment, SdkUi.open(started.intent));
        Activity confirmation = PaymentsUi.settle(interstitial, TripConfirmationActivity.class);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.contains("Through Ola Money"));
        assertTrue(texts.toString(), texts.contains("Q41000101" + new SimpleDateFormat("ddMMyyyy").format(
                HotelsPreferenceManager.instance(confirmation).getHotelSearchCriteria().getCheckinDate())));
    }

    /**
     * Picks the wallet on a hotel's payment form and pays: the wallet enabled for hotels by the
     * app's properties is the one listed. Returns the payment screen.
     */
    private Activity payByWallet() throws Exception {
        // the app's properties fetched at its start enable the Ola wallet for hotels, Paytm for flights only
        Activity payment = PaymentsUi.hotelPayment();
        AppDriver.tap(payment.findViewById(R.id.bankWallet));
        AppDriver.idle(Duration.ofMillis(500));
        // the booking offers Paytm and Ola Money; only Ola Money is listed, and it is picked
        ViewGroup wallets = payment.findViewById(R.id.lytBankWalletContainer);
        assertEquals(1, wallets.getChildCount());
        assertEquals("OLA_WALLET", wallets.getChildAt(0).getTag());

        while (shadowOf(payment).getNextStartedActivityForResult() != null) {
            // the screens started on the way here are not this test's
        }
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        SdkUi.until("the wallet page", () -> (started = shadowOf(payment).getNextStartedActivityForResult()) != null);
        while (shadowOf(payment).getNextStartedActivity() != null) {
            // the wallet page is opened by the test
        }
        return payment;
    }

    /**
     * Plays the browser on the wallet's page (its script hands the wallet's answer to the page's
     * "OlaMoney" bridge), gives the page's result to the payment screen, and on the payment page
     * the app then opens posts that answer to the callback and follows its redirect.
     */
    private Activity walletAnswered(Activity payment, Activity page) throws Exception {
        WebView view = (WebView) page.findViewById(R.id.webView1);
        String html;
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher call = Pattern.compile("OlaMoney\\.onPaymentDone\\('(.*)'\\)").matcher(html);
        assertTrue(html, call.find());
        ((WebViewActivity.OlaMoneyInteface) shadowOf(view).getJavascriptInterface("OlaMoney")).onPaymentDone(call.group(1));
        assertTrue(page.isFinishing());
        shadowOf(payment).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Activity interstitial = PaymentsUi.settle(payment, PaymentInterstitial.class);
        PaymentsUi.payOnGateway(interstitial);
        return interstitial;
    }
}
