package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.sellerix.sdk.FailureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * P7: the wallet SDK's failure screen, started with the declined status as its SDK starts it:
 * Retry hands the status back with 10001, "Back to merchant" reports the user's cancel (43) with 1.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFailureScreenTest {

    private static Activity failure(Activity home) {
        Intent intent = new Intent(home, FailureActivity.class);
        intent.putExtra("statuscode", "1");
        intent.putExtra("statusmessage", "Insufficient wallet balance");
        return Robolectric.buildActivity(FailureActivity.class, intent).setup().get();
    }

    @Test
    public void retryReturnsTheStatusAndBackToMerchantCancels() throws Exception {
        Activity home = AppDriver.start();
        Activity retry = failure(home);
        assertTrue(AppDriver.visibleTexts(retry).contains("Insufficient wallet balance"));
        AppDriver.tap(retry.findViewById(R.id.btnRetry));
        AppDriver.idle(java.time.Duration.ofMillis(200));
        assertTrue(retry.isFinishing());
        assertEquals(10001, shadowOf(retry).getResultCode());
        assertEquals("1", shadowOf(retry).getResultIntent().getStringExtra("statuscode"));

        Activity back = failure(home);
        AppDriver.tap(back.findViewById(R.id.btnBackToMerchant));
        AppDriver.idle(java.time.Duration.ofMillis(200));
        assertTrue(back.isFinishing());
        assertEquals(1, shadowOf(back).getResultCode());
        assertEquals("43", shadowOf(back).getResultIntent().getStringExtra("statuscode"));
    }
}
