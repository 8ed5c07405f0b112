/*
 * Walks the referral flow through the UI: sign in from the You tab, open Referrals, send an OTP to
 * the prefilled number, verify it, then share the link. It first tests input checks with a dashed
 * number and a four-digit OTP. It then sends a wrong OTP that the server refuses, and finally the
 * OTP that AccountRoutes records as sent. An activity registered for text sends lets the share
 * button start an ACTION_SEND whose text carries the link shown on screen.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import android.support.design.widget.TextInputLayout;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.account.activities.ReferralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AccountRoutes;

/** N8: the referral screen verifies the user's mobile number by OTP, then offers the share link. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Test
    public void otpVerifiesTheNumberAndTheShareLinkShows() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.tap(home, "Referrals");
        Activity referral = AppDriver.follow(home);
        assertEquals(ReferralActivity.class, referral.getClass());
        TextView phone = referral.findViewById(R.id.referral_otp_phone);
        // The form counts as ready once the account's number 9845012345 is visible; each
        // AppDriver.type below replaces the field's text.
        AccountUi.waitUntil(referral, "the verify form", () -> AppDriver.visibleTexts(referral).contains("9845012345"));
        TextView otp = referral.findViewById(R.id.referral_otp);

        // Refused as the code refuses them, before any request: a number with a dash, a short OTP.
        AppDriver.type(phone, "98450-12345");
        AppDriver.tap(referral.findViewById(R.id.btn_send_otp));
        assertEquals(referral.getString(R.string.mobile_number_is_not_valid),
                String.valueOf(((TextInputLayout) referral.findViewById(R.id.referral_otp_phone_wrapper)).getError()));
        // otpSentTo gives null for a number that was never sent an OTP, which shows the dashed
        // number went no further.
        assertEquals(null, AccountRoutes.otpSentTo("98450-12345"));
        AppDriver.type(phone, "9845012345");
        AppDriver.tap(referral.findViewById(R.id.btn_send_otp));
        // The proper number is confirmed by the toast naming it, and only then is an OTP typed.
        AccountUi.waitUntil(referral, "the OTP sent", () -> "OTP sent to 9845012345".equals(AccountUi.toastText()));
        AppDriver.type(otp, "1234");
        AppDriver.tap(referral.findViewById(R.id.btn_otp_verify));
        // A four-digit OTP is refused with otp_invalid on the OTP wrapper, with no wait, since the
        // error is set at once.
        assertEquals(referral.getString(R.string.otp_invalid),
                String.valueOf(((TextInputLayout) referral.findViewById(R.id.referral_otp_wrapper)).getError()));

        // A wrong OTP is refused by the server; the texted one verifies the number.
        AppDriver.type(otp, "999999".equals(AccountRoutes.otpSentTo("9845012345")) ? "888888" : "999999");
        AppDriver.tap(referral.findViewById(R.id.btn_otp_verify));
        AccountUi.waitUntil(referral, "the refusal", () -> "The OTP entered is incorrect".equals(AccountUi.toastText()));
        // The device has an app that takes a text share, so the share button shows.
        ResolveInfo mail = new ResolveInfo();
        // The ResolveInfo is registered before the right OTP is entered, so it is in place by the
        // time the verified screen appears.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(referral.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        AppDriver.type(otp, AccountRoutes.otpSentTo("9845012345"));
        AppDriver.tap(referral.findViewById(R.id.btn_otp_verify));
        TextView link = referral.findViewById(R.id.referral_link);
        // isShown requires the link view and all its ancestors to be visible; after that the OTP
        // field must no longer be shown.
        AccountUi.waitUntil(referral, "the share link", link::isShown);
        String shared = AppDriver.text(link);
        assertFalse(shared.isEmpty());
        assertFalse(referral.findViewById(R.id.referral_otp).isShown());

        AppDriver.tap(referral.findViewById(R.id.share));
        // The share intent is started directly rather than through a chooser, so the next started
        // activity itself must be the ACTION_SEND.
        Intent share = shadowOf(referral).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must begin with the offer wording and include the link shown on screen; the
        // text itself is the failure message.
        assertTrue(text, text.startsWith("Get ₹500 off") && text.contains(shared));
        AccountUi.signOut(home);
    }
}
