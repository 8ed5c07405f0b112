package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.trains.GetPNRStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** T11: a PNR typed on the Trains tab's PNR screen is checked, each passenger's booked and current status; an invalid one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PnrStatusTest {

    private static Activity pnrScreen() throws Exception {
        Activity home = AppDriver.start();
        TrainsUi.tap(home, "Trains");
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        TrainsUi.tap(home, "PNR status");
        return AppDriver.follow(home);
    }

    private static void check(Activity screen, String pnr) {
        AppDriver.type((EditText) screen.findViewById(R.id.etxtPNRNumber), pnr);
        AppDriver.tap(screen.findViewById(R.id.check_pnr_status_button));
    }

    @Test
    public void aPnrIsCheckedAndAnInvalidOneRefused() throws Exception {
        Activity screen = pnrScreen();
        // Not ten digits: refused here, nothing is sent.
        check(screen, "45123");
        AppDriver.idle(java.time.Duration.ofSeconds(2));
        assertEquals(screen.getString(R.string.msg_pnr_length_toast), TrainsUi.toastText());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // Ten digits the railway does not know: the server's refusal shows.
        check(screen, "9999999999");
        Activity refused = TrainsUi.await(screen);
        assertEquals(NotificationActivity.class, refused.getClass());
        assertEquals(NotificationActivity.Notification.INVALID_PNR, refused.getIntent().getSerializableExtra("notifications"));

        check(screen, "4512367890");
        Activity status = TrainsUi.await(screen);
        assertEquals(GetPNRStatus.class, status.getClass());
        List<String> texts = AppDriver.visibleTexts(status);
        assertTrue(texts.toString(), texts.contains("KARNATAKA EXPRESS(12627)"));
        assertTrue(texts.toString(), texts.contains("Passenger 1") && texts.contains("Passenger 2"));
        // Booked on the waiting list (12 and 13), now one confirmed and one in RAC 4.
        assertTrue(texts.toString(), texts.containsAll(List.of("WAITLIST", "(12)", "(13)", "RAC", "(4)")));
        assertEquals(texts.toString(), 1, texts.stream().filter("CONFIRMED"::equals).count());
    }
}
