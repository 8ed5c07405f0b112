package com.quanetia.android.payments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P2: a coupon typed in the payment form of a hotel booking is checked against the stand-in: an
 * unknown code is refused with its message, a valid one shows the cashback computed from the
 * itinerary's total (10% of 3,584).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormCouponTest {

    private static void check(Activity payment, String code) {
        ((TextInputLayout) payment.findViewById(R.id.etxtCouponcode_wrapper)).getEditText().setText(code);
        payment.findViewById(R.id.check_savings).performClick();
    }

    @Test
    public void aCouponIsCheckedAndItsCashbackShown() throws Exception {
        Activity payment = PaymentsUi.hotelPayment();
        check(payment, "STAY9");
        SdkUi.until("the coupon refused", () -> String.join(" | ", AppDriver.visibleTexts(payment)).contains("is not valid"));
        assertTrue(String.join(" | ", AppDriver.visibleTexts(payment)).contains("Sorry, the coupon code STAY9 is not valid"));

        check(payment, "STAY10");
        SdkUi.until("the cashback", () -> String.join(" | ", AppDriver.visibleTexts(payment)).contains("cashback of"));
        String screen = String.join(" | ", AppDriver.visibleTexts(payment));
        assertTrue(screen, screen.contains("Great! You get a cashback of \u20b9358."));
    }
}
