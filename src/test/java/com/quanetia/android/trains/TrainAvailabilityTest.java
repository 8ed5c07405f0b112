/*
 * Drives the app from a Bangalore to Delhi search into the first train's seat availability, then
 * its boarding stations, and on to sign-in for a guest. It also checks the no-berth notice's
 * "Continue booking" on its own. Both tests start from TrainsSearchTest's shared search helper.
 * Robolectric's shadows record each activity a screen starts, so the next screen is read from its
 * intent.
 */
package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.NotificationActivity;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;
import com.quanetia.android.activity.trains.PickBoardingStation;
import com.quanetia.android.activity.trains.TrainsAvailabilityActivity;
import com.quanetia.android.trips.TripsUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** T4 seat availability of a found train, T5 its boarding station; a guest is then asked to sign in. */
@RunWith(RobolectricTestRunner.class)
public class TrainAvailabilityTest {

    @Test
    public void aTrainShowsItsSeatsThenItsBoardingStations() throws Exception {
        Activity results = TrainsSearchTest.searchBangaloreToDelhiTomorrow();
        ListView trains = results.findViewById(R.id.trains_results_list);
        // The first row of the results list is the train picked, and TrainsUi.await returns the
        // screen the results open.
        AppDriver.tap(trains.getChildAt(0));
        Activity availability = TrainsUi.await(results);
        assertEquals(TrainsAvailabilityActivity.class, availability.getClass());
        List<String> texts = AppDriver.visibleTexts(availability);
        // The data file's 140 sleeper seats, none booked yet.
        assertTrue(texts.toString(), texts.contains("AVAILABLE") && texts.contains("140"));
        // Every class of the train is in reach, and the first is picked again after another.
        assertTrue(texts.toString(), texts.containsAll(List.of("Sleeper (SL)", "AC 3 Tier (3A)", "AC 2 Tier (2A)")));
        // Picking 3A shows its 36 seats; picking Sleeper again must bring back 140, so the shown
        // count follows the picked class and not the last one loaded.
        TrainsUi.tap(availability, "AC 3 Tier (3A)");
        TripsUi.shows(availability, "36");
        TrainsUi.tap(availability, "Sleeper (SL)");
        TripsUi.shows(availability, "140");

        // Tapping the current date's availability row opens the boarding-station picker.
        AppDriver.tap(availability.findViewById(R.id.lyt_AvailCurrentDate));
        Activity stations = AppDriver.follow(availability);
        assertEquals(PickBoardingStation.class, stations.getClass());
        texts = AppDriver.visibleTexts(stations);
        // SBC and YPR are boarding choices on the Bangalore side, and NDLS is the destination.
        assertTrue(texts.toString(), texts.contains("SBC") && texts.contains("YPR") && texts.contains("NDLS"));

        // No one signed in, so booking from the picker goes to sign-in first.
        AppDriver.tap(stations.findViewById(R.id.pickStationBtnBooking));
        // getNextStartedActivity only reads the recorded intent; the sign-in screen is not built.
        Intent next = shadowOf(stations).getNextStartedActivity();
        assertEquals(CleartripSigninOrRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    /** On the no-berth notice, "Continue booking" goes on with the booking: it leaves the notice and opens no dialer. */
    @Test
    public void continueBookingOnTheNoBerthNoticeOpensNoDialer() throws Exception {
        Activity results = TrainsSearchTest.searchBangaloreToDelhiTomorrow();
        // The notice is built straight from an intent carrying NO_BERTH_AVAILABLE; the search only
        // supplies a context.
        Intent open = new Intent(results, NotificationActivity.class)
                .putExtra("notifications", NotificationActivity.Notification.NO_BERTH_AVAILABLE);
        Activity notice = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        TrainsUi.tap(notice, "Continue booking");
        // A null here means no activity was started, so no dialer opened, while finishing shows
        // the notice closed itself.
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertTrue(notice.isFinishing());
    }
}
