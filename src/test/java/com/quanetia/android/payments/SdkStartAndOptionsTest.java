package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrador.android.GetUserDetailsActivity;
import com.calrador.android.PaymentOptionsSelector;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * P6 start and pick an option: the app's call for the SDK reaches its request handler; without an
 * e-mail it asks for the buyer's details, then lists the options the wallet server enables for the
 * merchant (the buyer's saved card among them).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartAndOptionsTest {

    @Test
    public void theSdkAsksForTheEmailThenListsTheMerchantsOptions() throws Exception {
        Activity home = AppDriver.start();
        Activity handler = SdkUi.start(home, SdkUi.hostIntent(home, "", "false", null));

        Intent details = shadowOf(handler).getNextStartedActivityForResult().intent;
        assertEquals(GetUserDetailsActivity.class.getName(), details.getComponent().getClassName());
        Activity form = SdkUi.open(details);
        // the app's mobile number is taken; the e-mail is refused until it is valid
        AppDriver.type((TextView) form.findViewById(R.id.editEmail), "asha.rao@");
        AppDriver.tap(form.findViewById(R.id.btnGetDetailsOk));
        assertFalse(form.isFinishing());
        AppDriver.type((TextView) form.findViewById(R.id.editEmail), "asha.rao@example.com");
        AppDriver.tap(form.findViewById(R.id.btnGetDetailsOk));
        assertTrue(form.isFinishing());
        shadowOf(handler).receiveResult(details, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        Intent options = SdkUi.nextStarted(handler);
        assertEquals(PaymentOptionsSelector.class.getName(), options.getComponent().getClassName());
        Activity selector = SdkUi.open(options);
        SdkUi.until("the options", () -> AppDriver.visibleTexts(selector).size() > 4);
        List<String> texts = AppDriver.visibleTexts(selector);
        assertEquals(texts.toString(), "[\t\tSaved Card, \t\tCredit Card, \t\tDebit Card, \t\tNetbanking, \t\tMobikwik Wallet]",
                texts.subList(texts.size() - 5, texts.size()).toString());
    }
}
