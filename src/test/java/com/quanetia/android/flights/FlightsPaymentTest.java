package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.utils.PreferencesManager;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * F14 and F15: the payment form checks the card, the pre-payment hands the sold itinerary to the
 * gateway through the payment page, and the gateway's answer decides between the booking's
 * confirmation and paying again; paid again by net banking, through the bank picked in the list, the
 * booking is confirmed. The guest's paid booking opens from its confirmation as her trip: its ref,
 * route, flight and amount.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsPaymentTest {

    @Before
    public void classicScreens() {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        BackendStandIn.setPaymentsPaid(false);
        FlightsFlow.releaseApp();
    }

    @Test
    public void aPaidCardPaymentConfirmsTheBooking() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity payment = FlightsFlow.fillTravellerAndContinue(FlightsFlow.travellers());
        Activity interstitial = FlightsFlow.payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        Activity confirmation = FlightsFlow.await(interstitial);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches(".*Q[0-9A-F]+.*")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("4,500")));
        // How it was paid: the card, by its last four digits.
        assertTrue(texts.toString(), texts.contains("Through card XXXX XXXX XXXX 1111"));

        // The guest's booking is her trip: "View trip details" opens it, found by her e-mail.
        String tripId = AppDriver.text(confirmation.findViewById(R.id.booking_trip_id_content_trip_confirmation));
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity details = TripsUi.dismissFirstRun(FlightsFlow.await(confirmation));
        TripsUi.shows(details, "Trip ID : " + tripId);
        texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Bangalore \u279d New Delhi", "Z8-455", "\u20b94,500")));
    }

    @Test
    public void aBlankCardIsRefusedAndADeclinedPaymentIsPaidAgainByNetBanking() throws Exception {
        Activity payment = FlightsFlow.fillTravellerAndContinue(FlightsFlow.travellers());
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(payment.getString(R.string.credit_card_number_can_t_be_left_blank),
                String.valueOf(((TextInputLayout) payment.findViewById(R.id.card_number_wrapper)).getError()));
        assertNull(shadowOf(payment).getNextStartedActivity());

        Activity interstitial = FlightsFlow.payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        for (int i = 0; i < 50 && !interstitial.isFinishing(); i++) {
            Thread.sleep(100);
            AppDriver.idle(java.time.Duration.ofMillis(500));
        }
        assertTrue(interstitial.isFinishing());
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());

        // Paid again by net banking: the bank picked in the list comes back to the form.
        TripsUi.backTo(payment);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        BackendStandIn.setPaymentsPaid(true);
        assertTrue(payment.findViewById(R.id.btnNetbankingNormal).isEnabled());
        AppDriver.tap(payment.findViewById(R.id.btnNetbankingNormal));
        AppDriver.tap(payment.findViewById(R.id.lytNetBanking));
        AppDriver.idle(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult started = shadowOf(payment).getNextStartedActivityForResult();
        shadowOf(payment).getNextStartedActivity();
        Activity banks = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        View bank = FlightsFlow.find(banks.getWindow().getDecorView(), "Lotus Bank");
        while (!(bank.getParent() instanceof AdapterView) && !bank.hasOnClickListeners()) {
            bank = (View) bank.getParent();
        }
        AppDriver.tap(bank);
        AppDriver.idle(Duration.ofSeconds(1));
        shadowOf(payment).receiveResult(started.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals("Lotus Bank", AppDriver.text(payment.findViewById(R.id.txt_netBank)));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        interstitial = FlightsFlow.await(payment);
        assertEquals(PaymentInterstitial.class, interstitial.getClass());
        FlightsFlow.payOnGateway(interstitial);
        Activity confirmation = FlightsFlow.await(interstitial);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches(".*Q[0-9A-F]+.*")));
        assertTrue(texts.toString(), texts.contains("Through net banking"));
    }

    /**
     * The payment page's view keeps to pages it can trust: proceed on a certificate warning does not load the page,
     * and another site's page whose address holds the confirmation's words is loaded as a page, not taken as the answer.
     */
    @Test
    public void thePaymentViewKeepsToPagesItCanTrust() throws Exception {
        AppDriver.start();
        Activity interstitial = Robolectric.buildActivity(PaymentInterstitial.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentInterstitial.class).putExtra("PaymentParams", "{}")).setup().get();
        WebView view = interstitial.findViewById(R.id.payment_view);
        WebViewClient client = shadowOf(view).getWebViewClient();
        boolean[] proceeded = new boolean[1];
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override public void proceed() { proceeded[0] = true; }
            @Override public void cancel() { }
        }, new SslError(SslError.SSL_EXPIRED, new SslCertificate("CN=gateway", "CN=ca", new Date(0), new Date(1)),
                "https://gateway.example/pay"));
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.not_happy));
        assertFalse(proceeded[0]);

        String elsewhere = "https://bank.example/cleartrip/appConfirm-help";
        assertTrue(client.shouldOverrideUrlLoading(view, elsewhere));
        assertEquals(elsewhere, shadowOf(view).getLastLoadedUrl());
    }
}
