package com.quanetia.android.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.signin.CleartripSigninOrRegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** R1: the You tab lists the signed-in user's trips from the server, a past one too, which opens; a guest sees the empty state. */
@RunWith(RobolectricTestRunner.class)
public class YouTabTripsTest {

    private Activity home;

    @After
    public void release() throws Exception {
        // Signs the user out again, so the next test starts as a guest.
        com.quanetia.android.utils.CleartripUtils.signOut(home);
    }

    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGuestSeesNoTripsAndASignedInUserHerTrips() throws Exception {
        home = AppDriver.start();
        tap(home, "You");
        AppDriver.idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.noTripsLyt).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.signin_btn).getVisibility());
        assertFalse(AppDriver.visibleTexts(home).contains("Bangalore To New Delhi"));

        home.findViewById(R.id.signin_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(CleartripSigninOrRegisterActivity.class, started.intent).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        ((TextView) signIn.findViewById(R.id.username_field)).setText("asha.rao@example.com");
        ((TextView) signIn.findViewById(R.id.password_field)).setText("trip2go");
        signIn.findViewById(R.id.signin_button).performClick();
        for (int i = 0; i < 300 && !signIn.isFinishing(); i++) {
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(300));
        }
        assertTrue("signed in", signIn.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        for (int i = 0; i < 100 && !com.quanetia.android.utils.PreferencesManager.instance().getUserLoggedStatus(); i++) {
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(300));
        }
        // The user goes to another tab and back to the You tab.
        tap(home, "Flights");
        AppDriver.idle(Duration.ofSeconds(1));
        tap(home, "You");
        List<String> texts = AppDriver.visibleTexts(home);
        for (int i = 0; i < 100 && !texts.contains("Bangalore To New Delhi"); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(300));
            texts = AppDriver.visibleTexts(home);
        }
        // The You tab shows her first trips; "see all" lists all of them, the one she has made before too.
        assertTrue(texts.toString(), texts.contains("Bangalore To New Delhi"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the sign-in screen started before, already handled above
        }
        home.findViewById(R.id.seeAllTrips).performClick();
        Activity trips = AppDriver.follow(home);
        assertEquals(com.quanetia.android.activity.trips.TripsActivity.class, trips.getClass());
        View list = trips.findViewById(R.id.trips_list);
        for (int i = 0; i < 100 && !AppDriver.visibleTexts(trips).contains("Chennai To Bangalore"); i++) {
            list.scrollBy(0, 300);
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(300));
        }
        assertTrue(AppDriver.visibleTexts(trips).toString(), AppDriver.visibleTexts(trips).contains("Chennai To Bangalore"));
        // Her past trip opens too.
        tap(trips, "Chennai To Bangalore");
        Activity details = TripsUi.next(trips);
        assertEquals(com.quanetia.android.activity.trips.CompleteTripDetailsActivity.class, details.getClass());
        TripsUi.shows(details, "S6-41 (SU)");
    }
}
