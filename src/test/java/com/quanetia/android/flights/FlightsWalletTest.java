/*
 * Takes a wallet payment through the wallet overlay and back by hand, because Robolectric records
 * started intents instead of launching them. The payment screen's queued intent is built into the
 * overlay activity, and the overlay's result is fed back with receiveResult. The interstitial that
 * follows is paid on the gateway, and the test then checks the retry flag in PreferencesManager.
 * Each wait is a bounded loop of real sleeps and AppDriver idles that stops early once its
 * condition holds.
 */
package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.HdfcWalletOverlayActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.utils.PreferencesManager;

import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * F16: paying by the in-app wallet hands the payment to the wallet overlay; the wallet declines it,
 * the app reports its answer through the payment page, and the booking is to be paid again.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsWalletTest {

    @Before
    public void classicScreens() {
        // Runs before each test, so the payment flow is reached with the classic-screen settings
        // off.
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void aWalletPaymentTheWalletDeclinesIsToBePaidAgain() throws Exception {
        Activity payment = FlightsFlow.fillTravellerAndContinue(FlightsFlow.travellers());
        AppDriver.tap(payment.findViewById(R.id.bankWallet));
        // Lets the work posted by the wallet tap run before Submit is tapped.
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        // Up to 50 rounds of a 200 ms sleep and a 500 ms idle, until the payment screen queues an
        // activity. peek leaves the intent in place for getNextStartedActivity below. If nothing
        // is queued by then, started is null and the next line fails.
        for (int i = 0; i < 50 && shadowOf(payment).peekNextStartedActivity() == null; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        Intent started = shadowOf(payment).getNextStartedActivity();
        assertEquals(HdfcWalletOverlayActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the overlay through create, start and resume with the captured intent. The
        // overlay then finishes on its own, without any tap.
        Activity overlay = Robolectric.buildActivity(HdfcWalletOverlayActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        assertTrue(overlay.isFinishing());
        // The overlay's answer is the response code "204" in its result intent.
        assertEquals("204", shadowOf(overlay).getResultIntent().getStringExtra("responseCode"));
        // Delivers the overlay's result to the payment screen as onActivityResult, passing the
        // intent it started with so the request code matches.
        shadowOf(payment).receiveResult(started, shadowOf(overlay).getResultCode(), shadowOf(overlay).getResultIntent());
        // The screen the payment page opens next, after handling the wallet's answer, must be the
        // payment interstitial.
        Activity interstitial = FlightsFlow.await(payment);
        assertEquals(PaymentInterstitial.class, interstitial.getClass());
        FlightsFlow.payOnGateway(interstitial);
        // Up to 50 rounds of a 100 ms sleep and a 500 ms idle, until the interstitial finishes
        // after the gateway's answer.
        for (int i = 0; i < 50 && !interstitial.isFinishing(); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(500));
        }
        assertTrue(interstitial.isFinishing());
        // The declined wallet payment leaves the retry flag set, which is what marks the booking
        // to be paid again.
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());
    }
}
