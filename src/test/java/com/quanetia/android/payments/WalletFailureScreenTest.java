package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.wallet.handler.MobikwikHandler;
import com.quanetia.android.common.Product;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletResponseModel;
import com.quanetia.android.utils.PreferencesManager;
import com.sellerix.sdk.FailureActivity;
import com.sellerix.sdk.MobikwikSDK;
import com.sellerix.sdk.lib.Transaction;
import com.sellerix.sdk.lib.TransactionConfiguration;
import com.sellerix.sdk.lib.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendStandIn;
import backend.StartRoutes;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * P7: the wallet SDK's failure screen, shown when the wallet declines a payment of the new flow;
 * started with the declined status as its SDK starts it, Retry hands the status back with 10001,
 * "Back to merchant" reports the user's cancel (43) with 1.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFailureScreenTest {

    private static Activity failure(Activity home) {
        Intent intent = new Intent(home, FailureActivity.class);
        intent.putExtra("statuscode", "1");
        intent.putExtra("statusmessage", "Insufficient wallet balance");
        return Robolectric.buildActivity(FailureActivity.class, intent).setup().get();
    }

    /**
     * From the app's start: with the wallet's new flow served on, a hotel payment handed to the
     * wallet SDK (as the wallet pay call hands a MobiKwik payment) is declined by the wallet
     * server; the SDK shows its failure screen, Retry sends the payment again, Back to merchant
     * hands the cancelled payment back (request 105), and the payment screen posts its order and
     * amount to the booking's wallet callback through the payment page.
     */
    @Test
    public void aDeclinedNewFlowPaymentShowsTheSdksFailureScreenAndGoesBackToTheBooking() throws Exception {
        StartRoutes.serveOn("isMobikwikNewFlowEnabled");
        try {
            Activity payment = PaymentsUi.hotelPayment();
            String server = "https://" + System.getProperty("app.domain") + "/api/";
            HashMap<String, String> params = new HashMap<>();
            params.put("orderid", "HTL-ORD-5521");
            params.put("amount", "3584");
            params.put("mid", SdkUi.MID);
            params.put("merchantname", "TravelBooking");
            params.put("mode", "0");
            params.put("checksumUrl", server + "wallet_checksum");
            WalletResponseModel success = new WalletResponseModel();
            success.setRedirectionParams(params);
            success.setPaymentCallbackUrl(server + "tw_gateway/callback");
            success.setPaymentTxnRef("TXN7781");
            success.setProductType(Product.TRAVEL_HOTELS);
            PaymentResponseModel answer = new PaymentResponseModel();
            answer.setSuccess(success);
            // as the wallet pay call keeps the server's answer before handing it to the wallet
            PreferencesManager.instance().setThirdPartyWalletResponse(CleartripSerializer.serialize(answer, "test", "test"));
            while (shadowOf(payment).getNextStartedActivityForResult() != null | shadowOf(payment).getNextStartedActivity() != null) {
                // the screens started on the way here are not this test's
            }
            MobikwikHandler.submitToWallet((NewBaseActivity) payment, answer);
            shadowOf(payment).getNextStartedActivity();
            ShadowActivity.IntentForResult call = shadowOf(payment).getNextStartedActivityForResult();
            assertEquals(MobikwikSDK.class.getName(), call.intent.getComponent().getClassName());
            assertEquals(105, call.requestCode);
            Activity sdk = SdkUi.open(call.intent);

            Intent failureIntent = SdkUi.nextStarted(sdk);
            Activity failure = SdkUi.open(failureIntent);
            assertTrue(AppDriver.visibleTexts(failure).toString(), AppDriver.visibleTexts(failure).contains("Wallet payment declined"));
            AppDriver.tap(failure.findViewById(R.id.btnRetry));
            SdkUi.until("the failure screen closed", failure::isFinishing);
            shadowOf(sdk).receiveResult(failureIntent, shadowOf(failure).getResultCode(), shadowOf(failure).getResultIntent());

            // declined again: Back to merchant
            Intent againIntent = SdkUi.nextStarted(sdk);
            Activity again = SdkUi.open(againIntent);
            AppDriver.tap(again.findViewById(R.id.btnBackToMerchant));
            SdkUi.until("the failure screen closed", again::isFinishing);
            shadowOf(sdk).receiveResult(againIntent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
            assertTrue(sdk.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).getResultCode());

            shadowOf(payment).receiveResult(call.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
            Intent page = SdkUi.nextStarted(payment);
            assertEquals(PaymentInterstitial.class.getName(), page.getComponent().getClassName());
            String posted = page.getStringExtra("PaymentParams");
            assertTrue(posted, posted.contains("tw_gateway/callback") && posted.contains("HTL-ORD-5521") && posted.contains("3584"));
        } finally {
            StartRoutes.serveOn();
        }
    }

    /**
     * The screen is rotated while the wallet server is still answering the payment (held here
     * until the screen is recreated): the recreated SDK screen takes the answer and hands the paid
     * payment back.
     */
    @Test
    public void theSdkScreenRotatedDuringThePaymentTakesTheAnswer() throws Exception {
        Activity home = AppDriver.start();
        TransactionConfiguration configuration = new TransactionConfiguration();
        configuration.setMbkId(SdkUi.MID);
        configuration.setMode("0");
        Intent intent = new Intent(home, MobikwikSDK.class);
        intent.putExtra("MK_EXT_TXN_CONFIG", configuration);
        intent.putExtra("MK_EXT_TXN", Transaction.Factory.newTransaction(new User("Asha Rao", "9845012345"), "HTL-ORD-5521", "3584"));
        BackendStandIn.Route served = BackendStandIn.route("wallet_sdk_test");
        CountDownLatch rotated = new CountDownLatch(1);
        BackendStandIn.register("wallet_sdk_test", request -> {
            rotated.await();
            return served.handle(request);
        });
        BackendStandIn.setPaymentsPaid(true);
        try {
            ActivityController<MobikwikSDK> sdk = Robolectric.buildActivity(MobikwikSDK.class, intent).setup();
            sdk.recreate();
            rotated.countDown();
            SdkUi.until("paid", sdk.get()::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(sdk.get()).getResultCode());
        } finally {
            rotated.countDown();
            BackendStandIn.setPaymentsPaid(false);
            BackendStandIn.register("wallet_sdk_test", served);
        }
    }

    @Test
    public void retryReturnsTheStatusAndBackToMerchantCancels() throws Exception {
        Activity home = AppDriver.start();
        Activity retry = failure(home);
        assertTrue(AppDriver.visibleTexts(retry).contains("Insufficient wallet balance"));
        AppDriver.tap(retry.findViewById(R.id.btnRetry));
        AppDriver.idle(java.time.Duration.ofMillis(200));
        assertTrue(retry.isFinishing());
        assertEquals(10001, shadowOf(retry).getResultCode());
        assertEquals("1", shadowOf(retry).getResultIntent().getStringExtra("statuscode"));

        Activity back = failure(home);
        AppDriver.tap(back.findViewById(R.id.btnBackToMerchant));
        AppDriver.idle(java.time.Duration.ofMillis(200));
        assertTrue(back.isFinishing());
        assertEquals(1, shadowOf(back).getResultCode());
        assertEquals("43", shadowOf(back).getResultIntent().getStringExtra("statuscode"));
    }
}
