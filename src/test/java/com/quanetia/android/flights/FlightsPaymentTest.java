package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.utils.PreferencesManager;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * F14 and F15: the payment form checks the card, the pre-payment hands the sold itinerary to the
 * gateway through the payment page, and the gateway's answer decides between the booking's
 * confirmation and paying again.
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
        Activity interstitial = payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        Activity confirmation = FlightsFlow.await(interstitial);
        List<String> texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches(".*Q[0-9A-F]+.*")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("4,500")));
    }

    @Test
    public void aBlankCardIsRefusedAndADeclinedPaymentIsToBePaidAgain() throws Exception {
        Activity payment = FlightsFlow.fillTravellerAndContinue(FlightsFlow.travellers());
        payment.findViewById(R.id.btnSubmitPayment).performClick();
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(payment.getString(R.string.credit_card_number_can_t_be_left_blank),
                String.valueOf(((TextInputLayout) payment.findViewById(R.id.card_number_wrapper)).getError()));
        assertNull(shadowOf(payment).getNextStartedActivity());

        Activity interstitial = payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        for (int i = 0; i < 50 && !interstitial.isFinishing(); i++) {
            Thread.sleep(100);
            AppDriver.idle(java.time.Duration.ofMillis(500));
        }
        assertTrue(interstitial.isFinishing());
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());
    }

    /** Types a card, picks the expiry the dialog offers and taps Pay: the app opens the payment page. */
    private static Activity payByCard(Activity payment) throws Exception {
        ((TextInputLayout) payment.findViewById(R.id.card_number_wrapper)).getEditText().setText("4111111111111111");
        ((TextInputLayout) payment.findViewById(R.id.cvv_wrapper)).getEditText().setText("123");
        payment.findViewById(R.id.expiryDate_wrapper).performClick();
        // The expiry dialog's wheels: a month, and a year two years on.
        AlertDialog expiry = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = wheels(expiry.getWindow().getDecorView()).get(1);
        year.setValue(year.getValue() + 2);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(Duration.ofSeconds(1));
        payment.findViewById(R.id.btnSubmitPayment).performClick();
        Activity interstitial = FlightsFlow.await(payment);
        assertEquals(PaymentInterstitial.class, interstitial.getClass());
        return interstitial;
    }

    private static List<NumberPicker> wheels(View view) {
        List<NumberPicker> wheels = new ArrayList<>();
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels.addAll(wheels(((ViewGroup) view).getChildAt(i)));
        }
        return wheels;
    }
}
