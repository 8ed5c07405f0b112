package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.activity.shortlists.HotelsShortlistGroupNamesActivity;
import com.quanetia.android.model.common.ShortListModel.ShortListModelType;
import com.quanetia.android.service.common.SyncGetShortlistService;
import com.quanetia.android.service.common.SyncSendShortlistService;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.ShortListDBController.State;
import com.quanetia.android.utils.ShortListUtils;
import com.quanetia.android.utils.ShortlistPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * H14 sync: signing in fetches the user's shortlist kept on the server into the app's shortlist;
 * a hotel hearted in the results is sent to the server once the user is back on the home.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelShortlistSyncTest {

    @Test
    public void theServersShortlistIsFetchedOnSignInAndAHeartedHotelIsSent() throws Exception {
        HotelsUi.reset();
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        // Signing in starts the fetch service; the system runs it.
        runStarted(SyncGetShortlistService.class);
        AccountUi.waitUntil("the fetched shortlist", () -> ShortListUtils.getAllShortlistedIds(ShortListModelType.HOTEL).size() == 2);

        HotelsUi.tapHotelsTab(home);
        AppDriver.tap(home.findViewById(R.id.hotel_shortlist_Lyt));
        Intent groups = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsShortlistGroupNamesActivity.class.getName(), groups.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(HotelsShortlistGroupNamesActivity.class, groups).setup().get();
        List<String> texts = AppDriver.visibleTexts(cities);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Bangalore")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith("Goa")));
        cities.finish();
        AccountUi.startedForResult(home);

        // Hearts Lakeview Residency in the Bangalore results and goes back to the home.
        HotelsUi.pickDestination(home, "Bang", "Bangalore");
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = HotelsUi.settle(home, HotelsSearchResultsActivity.class);
        HotelsUi.heart(results, "410001");
        assertEquals(State.ADDED.toString(), stateOf("410001"));
        results.finish();
        ShadowActivity.IntentForResult started = startedForResult(home, 159);
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        runStarted(SyncSendShortlistService.class);
        AccountUi.waitUntil("the hearted hotel sent", () -> State.UPLOAD_SUCCESS.toString().equals(stateOf("410001")));
        // The next fetch keeps it: the server now has it (a fetch drops sent hotels the server lacks).
        long fetched = ShortlistPreferenceManager.instance().getLastFetchSyncTimeStamp();
        Thread.sleep(5);
        Robolectric.buildService(SyncGetShortlistService.class, new Intent()).create().startCommand(0, 2);
        AccountUi.waitUntil("the next fetch", () -> ShortlistPreferenceManager.instance().getLastFetchSyncTimeStamp() > fetched);
        assertEquals(3, ShortListUtils.getAllShortlistedIds(ShortListModelType.HOTEL).size());
        assertEquals(State.UPLOAD_SUCCESS.toString(), stateOf("410001"));

        // Back on the You tab (labelled with the user's first name), signs out for the next test.
        String firstName = PreferencesManager.instance().getUserProfileManager().getUserFirstName();
        AccountUi.tap(home, AccountUi.find(home.getWindow().getDecorView(), "You") == null ? firstName : "You");
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        AccountUi.signOut(home);
    }

    /** The sync state the app stored for the hotel, or null. */
    private static String stateOf(String hotelId) {
        for (State state : State.values()) {
            if (ShortListUtils.getShortlistIdsByState(RuntimeEnvironment.getApplication(),
                    new String[]{state.toString()}, ShortListModelType.HOTEL).contains(hotelId)) {
                return state.toString();
            }
        }
        return null;
    }

    /** The home's start for the request code, as the system keeps it to hand back the result. */
    private static ShadowActivity.IntentForResult startedForResult(Activity home, int requestCode) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode == requestCode) {
                return started;
            }
        }
        throw new AssertionError("nothing started for " + requestCode);
    }

    /** Plays the system's part for started services: runs the started service of the class (and skips the others). */
    private static void runStarted(Class<? extends Service> type) {
        boolean ran = false;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                ran = true;
            }
        }
        assertTrue(type.getSimpleName() + " started", ran);
    }
}
