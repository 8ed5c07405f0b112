package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NetBankingActivity;
import com.quanetia.android.utils.PersonalizationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * P1 net banking: on a hotel's payment form, paying by net banking needs a bank; the bank picked
 * in the bank list comes back to the form and the payment goes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFormNetBankingTest {

    @Test
    public void aBankPickedInTheListPaysTheBooking() throws Exception {
        Activity payment = PaymentsUi.hotelPayment();
        AppDriver.tap(payment.findViewById(R.id.btnNetbankingNormal));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        // only the first sentence of the form's message is shown
        assertEquals("Please select your bank", PaymentsUi.toastText());

        AppDriver.tap(payment.findViewById(R.id.lytNetBanking));
        ShadowActivity.IntentForResult pick = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(NetBankingActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(111, pick.requestCode);
        Activity banks = SdkUi.open(pick.intent);
        PaymentsUi.tap(banks, "Lotus Bank");
        shadowOf(payment).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        AppDriver.idle(Duration.ofMillis(500));

        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("NB", PersonalizationManager.getInstance().getLastPaymentMode());
        assertEquals("1007", PersonalizationManager.getInstance().getLastUsedBank());
    }
}
