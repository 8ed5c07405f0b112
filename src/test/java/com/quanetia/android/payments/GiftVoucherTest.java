package com.quanetia.android.payments;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.LocalUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * P2 gift vouchers: on the review-and-pay screen of a local booking (the Pune trek, 918 in all) a
 * long all-digit code is a gift voucher and needs its 6-digit PIN; a short PIN is refused on the
 * screen, a wrong PIN by the stand-in, and a good voucher pays from its balance (1,000) up to the
 * booking's total, the rest staying on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GiftVoucherTest {

    private static String screen(Activity review) {
        return String.join(" | ", AppDriver.visibleTexts(review));
    }

    private static void check(View savings, String voucher, String pin) {
        AppDriver.type((TextView) savings.findViewById(R.id.etxtCouponcode), voucher);
        // a voucher's code shows the PIN field
        AppDriver.idle(java.time.Duration.ofMillis(200));
        AppDriver.type((TextView) savings.findViewById(R.id.etxtGiftPin), pin);
        AppDriver.tap(savings.findViewById(R.id.check_savings));
    }

    @Test
    public void aVoucherIsCheckedWithItsPinAgainstTheStandIn() throws Exception {
        // the local tests' way from the app's start to the trek's review screen
        Activity review = LocalUi.trekReview();
        View savings = review.findViewById(R.id.checkSavingLyt);
        SdkUi.until("the review loaded", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        check(savings, "300012345678", "24681");
        assertTrue(screen(review), screen(review).contains("Invalid PIN"));

        check(savings, "300012345678", "135790");
        SdkUi.until("the voucher refused", () -> screen(review).contains("PIN is not valid"));

        check(savings, "300012345678", "246810");
        SdkUi.until("the voucher applied", () -> screen(review).contains("paid from your gift voucher"));
        assertTrue(screen(review), screen(review).contains("\u20b9918 paid from your gift voucher, \u20b982 stays on it."));
    }
}
