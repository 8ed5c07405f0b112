package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.custom.layout.OtpLayout;
import com.quanetia.android.model.payment.OtpListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * P4: the pay-at-hotel phone check, hosted as the hotel booking screen hosts it (initialize with the
 * itinerary, the screen answering the traveller's number and e-mail): the OTP is sent to the number,
 * a wrong code is refused, the code sent verifies the number and enables the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAtHotelOtpTest {

    @Test
    public void theOtpSentToTheNumberVerifiesItAndAWrongOneIsRefused() throws Exception {
        AppDriver.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the booking screen holds it in a vertical layout
        android.widget.LinearLayout holder = new android.widget.LinearLayout(screen);
        OtpLayout otp = new OtpLayout(screen);
        holder.addView(otp);
        screen.setContentView(holder);
        otp.setListener(new OtpListener() {
            public String onSendOtpClick() {
                return "9876543210";
            }

            public void onSubmitClick() {
            }

            public String getEmailOnClick() {
                return "asha.rao@example.com";
            }
        });
        otp.initialize("HI410001D20261214", null);
        View book = otp.findViewById(R.id.confirm_booking);
        assertFalse(book.isEnabled());

        otp.findViewById(R.id.hotels_send_otp).performClick();
        assertEquals(OtpLayout.OTP_STATUS.SENT_OTP, otp.state);
        // the send's answer comes back before the code is typed
        Thread.sleep(500);
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        ((TextView) otp.findViewById(R.id.otp_verify_editText)).setText("615205");
        SdkUi.until("the wrong code refused", () -> otp.findViewById(R.id.otpErrorTxt).getVisibility() == View.VISIBLE);
        assertFalse(book.isEnabled());

        ((TextView) otp.findViewById(R.id.otp_verify_editText)).setText("615204");
        SdkUi.until("the number verified", () -> book.isEnabled());
        assertEquals(OtpLayout.OTP_STATUS.VERIFIED, otp.state);
        assertTrue(otp.findViewById(R.id.otp_confirm_lyt).getVisibility() == View.VISIBLE);
    }
}
