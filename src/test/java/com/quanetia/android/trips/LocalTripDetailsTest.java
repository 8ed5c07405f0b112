package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.trips.LocalTripDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** R4: a local activity trip shows its confirmation and redemption codes, and its QR pass. */
@RunWith(RobolectricTestRunner.class)
public class LocalTripDetailsTest {

    @Test
    public void anActivityTripShowsItsCodesAndQrPass() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Sunrise Fort Trek");
        assertEquals(LocalTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Confirmation # LV-55120");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Sunrise fort trek", "Sahyadri Trails", "QX7-2241", "QX7-2242", "₹2,400")));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_qr_pass).getVisibility());
        details.findViewById(R.id.btn_qr_pass).performClick();
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        assertTrue(((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.qrCodeDialogFragment)) != null);
    }
}
