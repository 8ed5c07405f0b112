package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.trips.LocalTripDetailsActivity;
import com.quanetia.android.local.LclRatingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * R4: a local activity trip shows its confirmation and redemption codes, and its QR pass; L20: a past
 * one is rated.
 */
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
        AppDriver.tap(details.findViewById(R.id.btn_qr_pass));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        assertTrue(((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager()
                .findFragmentByTag(details.getString(R.string.qrCodeDialogFragment)) != null);
        AppDriver.tap(((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) details)
                .getSupportFragmentManager().findFragmentByTag(details.getString(R.string.qrCodeDialogFragment)))
                .getDialog().findViewById(R.id.qr_code_close_btn));

        // Cancelled on its page, the trip shows the refund to the card that paid, less 300 a traveller.
        TripsUi.cancel(details);
        TripsUi.shows(details, "To credit card 4111 XXXX XXXX 1111");
    }

    /**
     * L20: a completed activity trip offers its rating bar; the stars open the rating screen with the
     * product's review attributes, and once the rating is sent the trip no longer asks for one.
     */
    @Test
    public void aCompletedActivityTripIsRated() throws Exception {
        Activity home = TripsUi.signedInTrips();
        Activity details = TripsUi.openTrip(home, "Wheel Pottery Class");
        assertEquals(LocalTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "Wheel pottery class");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ratingLyt).getVisibility());
        TripsUi.rate((RatingBar) details.findViewById(R.id.ratingBar), 4);
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LclRatingActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity rating = Robolectric.buildActivity(LclRatingActivity.class, started.intent).setup().get();
        AccountUi.waitUntil(rating, "the review attributes", () -> AppDriver.visibleTexts(rating).contains("Guide"));
        List<String> texts = AppDriver.visibleTexts(rating);
        assertTrue(texts.toString(), texts.containsAll(List.of("Wheel pottery class", "Value for money")));
        // The subtitle gives the trip's start (six days ago, 11 AM) as the trip screens show it.
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.DATE, -6);
        start.set(java.util.Calendar.HOUR_OF_DAY, 11);
        assertTrue(texts.toString(), texts.contains(new java.text.SimpleDateFormat("EEE, d MMM-h a").format(start.getTime())));
        assertFalse(texts.toString(), texts.contains("Ambience"));
        TripsUi.tap(rating, "Guide");
        AppDriver.type((TextView) rating.findViewById(R.id.reviewEdtTxt), "Came home with a bowl");
        AppDriver.tap(rating.findViewById(R.id.submit));
        AccountUi.waitUntil(rating, "the rating sent", rating::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        shadowOf(details).receiveResult(started.intent, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        assertEquals(View.GONE, details.findViewById(R.id.ratingLyt).getVisibility());
    }
}
