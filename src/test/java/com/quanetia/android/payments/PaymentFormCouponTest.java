package com.quanetia.android.payments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/**
 * P2: a coupon typed in the payment form of a hotel booking is checked against the stand-in: an
 * unknown code is refused with its message, a valid one shows the cashback computed from the
 * itinerary's total (10% of 3,584), takes it off the amount to pay, and that amount is what the
 * booking charges.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormCouponTest {

    private static void check(Activity payment, String code) {
        PaymentsUi.type(payment, R.id.etxtCouponcode_wrapper, code);
        AppDriver.tap(payment.findViewById(R.id.check_savings));
    }

    @After
    public void unpaid() {
        BackendStandIn.setPaymentsPaid(false);
    }

    @Test
    public void aCouponIsCheckedAndItsCashbackShownAndCharged() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity payment = PaymentsUi.hotelPayment();
        check(payment, "STAY9");
        SdkUi.until("the coupon refused", () -> String.join(" | ", AppDriver.visibleTexts(payment)).contains("is not valid"));
        assertTrue(String.join(" | ", AppDriver.visibleTexts(payment)).contains("Sorry, the coupon code STAY9 is not valid"));

        check(payment, "STAY10");
        SdkUi.until("the cashback", () -> String.join(" | ", AppDriver.visibleTexts(payment)).contains("cashback of"));
        String screen = String.join(" | ", AppDriver.visibleTexts(payment));
        assertTrue(screen, screen.contains("Great! You get a cashback of \u20b9358.") && screen.contains("\u20b93,226"));

        // paid with the first stored card and its CVV
        PaymentsUi.type(payment, 12, "123");
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        Activity interstitial = PaymentsUi.settle(payment, PaymentInterstitial.class);
        PaymentsUi.payOnGateway(interstitial);
        Activity confirmation = PaymentsUi.settle(interstitial, TripConfirmationActivity.class);
        String texts = String.join(" | ", AppDriver.visibleTexts(confirmation));
        assertTrue(texts, texts.contains("\u20b93,226") && !texts.contains("\u20b93,584"));
    }
}
