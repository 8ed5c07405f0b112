/*
 * Checks under Robolectric that hotel 410001, hearted in the Bangalore results, appears in the
 * shortlist, which is reached from the home's shortlist row through the city list and then the
 * city's row. Robolectric launches nothing, so each test takes the intent the home recorded and
 * builds the next activity from it. The second test also plays the system after the results close.
 * It hands the home a cancelled result for request code 159, which makes the home start
 * SyncSendShortlistService. It then runs that service and waits until the hotel's stored state is
 * UPLOAD_FAILED before opening the shortlist.
 */
package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.activity.shortlists.HotelShortlistsActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistGroupNamesActivity;
import com.quanetia.android.model.common.ShortListModel.ShortListModelType;
import com.quanetia.android.service.common.SyncSendShortlistService;
import com.quanetia.android.utils.ShortListDBController.State;
import com.quanetia.android.utils.ShortListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** H14: a hotel hearted in the results is kept under its city in the shortlist the home opens. */
@RunWith(RobolectricTestRunner.class)
public class HotelShortlistTest {

    @Test
    public void aHeartedHotelIsListedUnderItsCityInTheShortlist() throws Exception {
        Activity home = HotelsUi.hotelsTab();
        HotelsUi.pickDestination(home, "Bang", "Bangalore");
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);

        HotelsUi.heart(results, "410001");
        // Only the results are closed; the home is given no result for them, which this test does
        // not need since it reads the shortlist straight after.
        results.finish();

        AppDriver.tap(home.findViewById(R.id.hotel_shortlist_Lyt));
        // getNextStartedActivity removes the recorded intent, so a later call sees only later
        // starts.
        Intent groups = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsShortlistGroupNamesActivity.class.getName(), groups.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(HotelsShortlistGroupNamesActivity.class, groups).setup().get();
        List<String> texts = AppDriver.visibleTexts(cities);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Bangalore")));
        // HotelsUi.tap waits up to 100 rounds for a shown text starting with Bangalore, then taps
        // it, so the city row is used once it has loaded.
        HotelsUi.tap(cities, "Bangalore");
        Activity shortlist = AppDriver.follow(cities);
        assertEquals(HotelShortlistsActivity.class, shortlist.getClass());
        texts = AppDriver.visibleTexts(shortlist);
        assertTrue(texts.toString(), texts.contains("Lakeview Residency"));
        // Garden Court Inn was listed in the same results but never hearted, so its absence shows
        // the shortlist holds only hearted hotels.
        assertTrue(texts.toString(), !texts.contains("Garden Court Inn"));
    }

    /**
     * Back on the home, the app sends the hearted hotel to the server, which keeps no shortlist for
     * a guest: the hotel, not sent, is still listed under its city.
     */
    @Test
    public void aHotelTheServerDidNotTakeIsStillListedInTheShortlist() throws Exception {
        Activity home = HotelsUi.hotelsTab();
        HotelsUi.pickDestination(home, "Bang", "Bangalore");
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        HotelsUi.heart(results, "410001");
        results.finish();
        // Back on the home (the results were started under 159), which starts the send; the system runs it.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Other screens started for a result are skipped until the one under request code 159
        // comes up.
        while (started.requestCode != 159) {
            started = shadowOf(home).getNextStartedActivityForResult();
        }
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are drained the same way until the send service's intent comes up; the
        // others are not run.
        while (!SyncSendShortlistService.class.getName().equals(send.getComponent().getClassName())) {
            send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        Robolectric.buildService(SyncSendShortlistService.class, send).create().startCommand(0, 1);
        AccountUi.waitUntil("the send refused", () -> ShortListUtils.getShortlistIdsByState(RuntimeEnvironment.getApplication(),
                new String[]{State.UPLOAD_FAILED.toString()}, ShortListModelType.HOTEL).contains("410001"));

        AppDriver.tap(home.findViewById(R.id.hotel_shortlist_Lyt));
        Activity cities = Robolectric.buildActivity(HotelsShortlistGroupNamesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        HotelsUi.tap(cities, "Bangalore");
        Activity shortlist = AppDriver.follow(cities);
        assertEquals(HotelShortlistsActivity.class, shortlist.getClass());
        List<String> texts = AppDriver.visibleTexts(shortlist);
        // The hotel stays listed although its send was refused, so a failed upload does not take
        // it out of the shortlist.
        assertTrue(texts.toString(), texts.contains("Lakeview Residency"));
    }
}
