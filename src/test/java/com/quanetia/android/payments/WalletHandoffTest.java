package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calrador.android.CalraDorRequestHandler;
import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.payment.MobikwikWalletResponse;
import com.quanetia.android.activity.wallet.handler.MobikwikHandler;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.core.utils.CleartripSerializer;
import com.quanetia.android.model.common.PaymentResponseModel;
import com.quanetia.android.model.common.WalletResponseModel;
import com.quanetia.android.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * P8: a wallet payment of a booking goes to the wallet SDK bundled in the app (the wallet handler's
 * call resolves to the SDK's request handler, with the merchant settings of the server's payment
 * answer), and the SDK's result comes back through the app's wallet response screen to the
 * payment interstitial, which posts it to the booking's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletHandoffTest {

    @Test
    public void theWalletCallReachesTheSdkAndItsResultTheBookingCallback() throws Exception {
        Activity home = AppDriver.start();
        String server = "https://" + System.getProperty("app.domain") + "/api/";
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", "HTL-ORD-5521");
        params.put("amount", "2450");
        params.put("mid", SdkUi.MID);
        params.put("merchantname", "TravelBooking");
        params.put("mode", "0");
        params.put("sdksign", "a81c3f0e");
        params.put("checksumUrl", server + "wallet_checksum");
        params.put("pgResponseUrl", server + "wallet_return");
        WalletResponseModel success = new WalletResponseModel();
        success.setRedirectionParams(params);
        success.setPaymentCallbackUrl(server + "htl_wallet_callback");
        success.setPaymentTxnRef("TXN7781");
        success.setFormMethod("POST");
        success.setProductType(Product.TRAVEL_HOTELS);
        PaymentResponseModel answer = new PaymentResponseModel();
        answer.setSuccess(success);
        // as the wallet pay call keeps the server's answer before handing it to the wallet
        PreferencesManager.instance().setThirdPartyWalletResponse(CleartripSerializer.serialize(answer, "test", "test"));
        PreferencesManager.instance().setUserEnteredMobileNumber("9845012345");

        MobikwikHandler.submitToWallet((NewBaseActivity) home, answer);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals("MobikwikSDK", call.getAction());
        Activity sdk = SdkUi.start(home, new Intent(call));
        assertEquals(CalraDorRequestHandler.class, sdk.getClass());
        assertEquals(MobikwikWalletResponse.class.getName(), call.getStringExtra("redirecturl"));
        assertEquals("9845012345", call.getStringExtra("cell"));

        // the SDK's answer for a declined wallet payment
        Intent result = new Intent().setClassName(home, MobikwikWalletResponse.class.getName());
        result.putExtra("orderid", "HTL-ORD-5521");
        result.putExtra("statuscode", "1");
        result.putExtra("statusmessage", "Wallet debit declined");
        result.putExtra("amount", "2450.0");
        Activity response = SdkUi.open(result);
        Intent interstitial = SdkUi.nextStarted(response);
        assertEquals(PaymentInterstitial.class.getName(), interstitial.getComponent().getClassName());
        String posted = interstitial.getStringExtra("PaymentParams");
        assertTrue(posted, posted.contains("htl_wallet_callback") && posted.contains("\"statuscode\":\"1\"")
                && posted.contains("TXN7781"));
        assertEquals("Wallet debit declined", PreferencesManager.instance().getThirdPartyWalletErrorMessage());
    }
}
