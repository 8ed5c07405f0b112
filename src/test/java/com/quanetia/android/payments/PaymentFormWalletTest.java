package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.WebViewActivity;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * P1 wallets: on a hotel's payment form the wallet tab lists the wallets the booking offers that
 * the app's properties enable for hotels; paying with the one picked opens that wallet's page for
 * the booking's bill (the stand-in's page, which declines unless a test sets payments paid).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormWalletTest {

    @After
    public void clear() {
        PreferencesManager.instance().setPropertyJSONString("{}");
    }

    @Test
    public void theWalletEnabledForHotelsOpensItsPageForTheBill() throws Exception {
        // No code in the tree fetches the app's properties; they are stored as that answer would
        // store them: the Ola wallet enabled for hotels, Paytm for flights only.
        PreferencesManager.instance().setPropertyJSONString("{\"properties\":{\"paymentWallets\":{"
                + "\"OLA_WALLET\":{\"name\":\"OLA_WALLET\",\"hotelsEnabled\":true},"
                + "\"PAYTM_WALLET\":{\"name\":\"PAYTM_WALLET\",\"flightsEnabled\":true,\"hotelsEnabled\":false}}}}");
        Activity payment = PaymentsUi.hotelPayment();
        payment.findViewById(R.id.bankWallet).performClick();
        AppDriver.idle(Duration.ofMillis(500));
        // the booking offers Paytm and Ola Money; only Ola Money is listed, and it is picked
        ViewGroup wallets = payment.findViewById(R.id.lytBankWalletContainer);
        assertEquals(1, wallets.getChildCount());
        assertEquals("OLA_WALLET", wallets.getChildAt(0).getTag());

        while (shadowOf(payment).getNextStartedActivityForResult() != null) {
            // the screens started on the way here are not this test's
        }
        payment.findViewById(R.id.btnSubmitPayment).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        SdkUi.until("the wallet page", () -> (started[0] = shadowOf(payment).getNextStartedActivityForResult()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].intent.getComponent().getClassName());
        assertEquals(1021, started[0].requestCode);
        Activity page = SdkUi.open(started[0].intent);
        Uri loaded = Uri.parse(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(loaded.toString(), loaded.getPath().endsWith("/api/tw_gateway/OLA_WALLET"));
        String bill = new String(Base64.getUrlDecoder().decode(loaded.getQueryParameter("bill")), StandardCharsets.UTF_8);
        // the itinerary's total
        assertTrue(bill, bill.contains("\"amount\":\"3584\""));
    }
}
