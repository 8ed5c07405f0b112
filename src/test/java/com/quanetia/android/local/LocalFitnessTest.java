/*
 * Drives the fitness part of Local from the app's start through the LocalUi and AppDriver helpers,
 * against the BackendStandIn backend. The flows covered are the Bangalore fitness home, buying a
 * pass as a guest up to its trip, an activity's gyms and a gym's schedule, analytics screens,
 * per-session view counts, and the wishlist heart. The helpers fitnessHome, beatBoxDetails and
 * gymSchedule are chained, and each waits with LocalUi.settle for a known text before returning.
 * That way the next step starts on a loaded screen. The paid-payments flag that one test sets is
 * shared backend state, and unpaid clears it after every test.
 */
package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.BackendStandIn;
import backend.PlatformRoutes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.db.AnalyticsProvider;
import com.quanetia.android.local.common.LclWishListEmptyActivity;
import com.quanetia.android.local.common.LclWishlistActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssConfirmationActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssTripDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssViewGymScheduleActivity;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.trips.TripsUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * L13: the fitness home of a city; L14: buying a pass through review and payment, as a guest, and the
 * confirmation opening the pass trip; L15: activities and gyms.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFitnessTest {

    /**
     * Runs after every test, including one that fails, so a paid flag set by the purchase test
     * cannot reach the tests that follow.
     */
    @After
    public void unpaid() {
        BackendStandIn.setPaymentsPaid(false);
    }

    /** From the app's start: the Fitness tab of Bangalore, once its activities show. */
    static Activity fitnessHome() throws Exception {
        // Bangalore is used because it has a Fitness tab, which LocalHomeTest shows that Mumbai
        // lacks; this helper is static and not private, so LocalFitnessTripTest reuses it.
        Activity home = LocalUi.localHomeIn("Ban", "Bangalore");
        LocalUi.tapText(home, "Fitness");
        // Waits until the Yoga card can be scrolled into view, so callers get a loaded activity
        // list rather than an empty tab.
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Yoga") != null);
        return home;
    }

    @Test
    public void fitnessHomeOffersPassesAndAPaidPassIsConfirmed() throws Exception {
        // Set before the flow starts, so the step past the gateway lands on the confirmation;
        // unpaid resets it afterwards.
        BackendStandIn.setPaymentsPaid(true);
        Activity home = fitnessHome();
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Yoga", "Mind and body", "Zumba")));
        ViewPager passes = home.findViewById(R.id.passViewPager);
        // The pager holds two passes; tapping its first child leads to the 30 day pass at ₹1,499,
        // which the details check.
        assertEquals(2, passes.getAdapter().getCount());

        AppDriver.tap(passes.getChildAt(0));
        Activity details = LocalUi.awaitNext(home);
        assertEquals(LclFtnssDetailsActivity.class, details.getClass());
        texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("30 day pass"));
        assertTrue(texts.toString(), texts.contains("₹1,499"));

        AppDriver.tap(details.findViewById(R.id.lcl_ftnss_buy_pass));
        Activity review = LocalUi.awaitNext(details);
        assertEquals(LclVBFActivity.class, review.getClass());
        texts = AppDriver.visibleTexts(review);
        assertTrue(texts.toString(), texts.contains("Fit 8"));
        // Only checks that some text holds 1,499, because the review may show the amount inside a
        // longer line.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("1,499")));

        LocalUi.contact(review, "Asha Rao", "asha.rao@example.com", "9812345678");
        LocalUi.payByCard(review);
        // pastGateway returns the activity that follows payment; the next assert pins it to the
        // fitness confirmation.
        Activity confirmation = LocalUi.pastGateway(review);
        assertEquals(LclFtnssConfirmationActivity.class, confirmation.getClass());
        texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Q30008")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Asha")));
        // Checked with endsWith because the line starts with other text; the card shows only its
        // last four digits.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("paid using through card xxxx xxxx xxxx 1111")));

        // The confirmation's way to the trip: as a guest she sees the pass kept under her contact e-mail.
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_schedule_first_activity));
        // The trip screen's first-run overlay is closed before its texts are read.
        Activity trip = TripsUi.dismissFirstRun(LocalUi.awaitNext(confirmation));
        assertEquals(LclFtnssTripDetailsActivity.class, trip.getClass());
        // The same trip ID as on the confirmation ties this trip to the pass just paid for.
        TripsUi.shows(trip, "Trip ID Q30008");
        texts = AppDriver.visibleTexts(trip);
        assertTrue(texts.toString(), texts.containsAll(List.of("30 day pass", "₹1,499")));
    }

    /** On the fitness home: Yoga, its gyms, Beat Box Fitness; returns the gym's details. */
    private static Activity beatBoxDetails(Activity home) throws Exception {
        // scrollTo returns the view holding the text itself, and the tap target cardOverlay is
        // looked up from the enclosing card.
        View card = LocalUi.scrollTo(home.getWindow().getDecorView(), "Yoga");
        // Climbs parents until a CardView; if none were an ancestor, getParent would eventually
        // return a non-View and the cast would throw.
        while (!(card instanceof android.support.v7.widget.CardView)) {
            card = (View) card.getParent();
        }
        AppDriver.tap(card.findViewById(R.id.cardOverlay));
        Activity activity = LocalUi.awaitNext(home);
        // The description text appearing marks the activity's details as loaded.
        LocalUi.settle(() -> LocalUi.scrollTo(activity.getWindow().getDecorView(), "Stretch, breathe and hold.") != null);
        List<String> texts = AppDriver.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Hatha and vinyasa classes for every level."));
        assertTrue(texts.toString(), texts.contains("60 mins"));

        // lyt_where opens the list of gyms that hold this activity.
        AppDriver.tap(activity.findViewById(R.id.lyt_where));
        Activity gyms = AppDriver.follow(activity);
        LocalUi.settle(() -> LocalUi.scrollTo(gyms.getWindow().getDecorView(), "Lotus Yoga Studio") != null);
        texts = AppDriver.visibleTexts(gyms);
        assertTrue(texts.toString(), texts.contains("Lotus Yoga Studio"));
        assertTrue(texts.toString(), texts.contains("Beat Box Fitness"));

        // rowOf gives the list row holding the gym's name; tapping the row opens the gym's
        // details.
        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(gyms.getWindow().getDecorView(), "Beat Box Fitness")));
        Activity gym = AppDriver.follow(gyms);
        // The opening hours showing mark the gym's details as loaded before the gym is returned.
        LocalUi.settle(() -> LocalUi.scrollTo(gym.getWindow().getDecorView(), "7 AM - 10 PM") != null);
        return gym;
    }

    /** The gym's schedule from its details, once today's classes show (Zumba runs every day). */
    private static Activity gymSchedule(Activity gym) throws Exception {
        AppDriver.tap(gym.findViewById(R.id.lyt_schedule));
        Activity schedule = AppDriver.follow(gym);
        assertEquals(LclFtnssViewGymScheduleActivity.class, schedule.getClass());
        LocalUi.settle(() -> LocalUi.scrollTo(schedule.getWindow().getDecorView(), "Zumba") != null);
        return schedule;
    }

    /**
     * L15: an activity of the fitness home, the gyms that hold it, a gym's details and its
     * schedule, whose classes only a pass holder can pick.
     */
    @Test
    public void anActivityListsItsGymsAndAGymShowsItsSchedule() throws Exception {
        Activity gym = beatBoxDetails(fitnessHome());
        List<String> texts = AppDriver.visibleTexts(gym);
        assertTrue(texts.toString(), texts.contains("7 AM - 10 PM"));
        assertTrue(texts.toString(), texts.contains("80 Feet Road, Koramangala, Bangalore"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Zumba")));

        Activity schedule = gymSchedule(gym);
        texts = AppDriver.visibleTexts(schedule);
        assertTrue(texts.toString(), texts.contains("Zumba"));
        // Matched as a whole text, so this must be a separate view from the class name.
        assertTrue(texts.toString(), texts.contains("45"));
        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(schedule.getWindow().getDecorView(), "Zumba")));
        // A condition that never holds makes settle run its full wait, giving any activity the tap
        // might start time to appear.
        LocalUi.settle(() -> false);
        // A guest has no pass, so tapping a class must start nothing.
        assertNull(shadowOf(schedule).peekNextStartedActivity());
    }

    /** The screen ("src") of the last analytics event of this element, kept or uploaded; null if none. */
    private static String screenOfEvent(String element) {
        // Events are gathered from two places, batches already uploaded and rows still stored on
        // the device, so an event is found whether or not it has been uploaded yet.
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject batch : PlatformRoutes.analyticsBatches()) {
            for (JsonElement event : batch.getAsJsonArray("events")) {
                events.add(event.getAsJsonObject());
            }
        }
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(AnalyticsProvider.EVENTS_URI, new String[]{"event"}, null, null, null)) {
            // Guards against query returning null.
            while (cursor != null && cursor.moveToNext()) {
                events.add(JsonParser.parseString(cursor.getString(0)).getAsJsonObject());
            }
        }
        String screen = null;
        // Later matches overwrite earlier ones, so the result is the last match, with uploaded
        // events ordered before stored rows; every event needs an element, and a matching one
        // needs attributes.src.
        for (JsonObject event : events) {
            if (element.equals(event.get("element").getAsString())) {
                screen = event.getAsJsonObject("attributes").get("src").getAsString();
            }
        }
        return screen;
    }

    /** The gym's details are reported as a screen of their own, not as the gym list they were opened from. */
    @Test
    public void aGymsDetailsAreReportedApartFromTheGymList() throws Exception {
        beatBoxDetails(fitnessHome());
        // Polls at most 50 times; each round sleeps 100 ms of real time and idles the app 100 ms,
        // and stops once both events exist.
        for (int i = 0; i < 50 && (screenOfEvent("ftgdc") == null || screenOfEvent("ftgdv") == null); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(100));
        }
        // the gym tapped on the list, and the gym's details viewed
        assertNotNull(screenOfEvent("ftgdc"));
        assertNotNull(screenOfEvent("ftgdv"));
        // The click on the list and the details view must carry different screens.
        assertNotEquals(screenOfEvent("ftgdc"), screenOfEvent("ftgdv"));
    }

    /** One activity's details and one gym's viewed in a session count as one of each. */
    @Test
    public void anActivityAndAGymViewedAreCountedOnceEach() throws Exception {
        Activity home = fitnessHome();
        // Counts are read before opening, so only the difference matters and views from earlier in
        // the session do not affect the result.
        int activities = LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession();
        int gyms = LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession();
        // Opens exactly one activity's details (Yoga) and one gym's details, so each count must
        // rise by one.
        beatBoxDetails(home);
        assertEquals(activities + 1, LclFtnssPrefManager.instance().getActivityDetailsViewedCountPerSession());
        assertEquals(gyms + 1, LclFtnssPrefManager.instance().getGymDetailsViewedCountPerSession());
    }

    /**
     * The fitness home's heart opens the wishlist, where the user removes its one entry; the heart
     * then opens the empty wishlist.
     */
    @Test
    public void theHeartOpensTheEmptyWishlistOnceItsLastEntryIsRemoved() throws Exception {
        // Shortlisting an eat-out deal gives the wishlist its one entry; finishing the deal
        // returns to the home it was opened from.
        Activity deal = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");
        AppDriver.tap(deal.findViewById(R.id.ltda_shortlist_button));
        deal.finish();
        Activity home = LocalUi.lastHome;
        LocalUi.tapText(home, "Fitness");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Yoga") != null);
        // Looked up inside the fragment container, so the fitness fragment's heart is found rather
        // than another view with the same id.
        View heart = home.findViewById(R.id.lcl_frag_container).findViewById(R.id.lcl_wishlist);

        AppDriver.tap(heart);
        Activity wishlist = LocalUi.awaitNext(home);
        assertEquals(LclWishlistActivity.class, wishlist.getClass());
        LocalUi.settle(() -> LocalUi.scrollTo(wishlist.getWindow().getDecorView(), "Garden cafe brunch") != null);
        View row = LocalUi.rowOf(LocalUi.scrollTo(wishlist.getWindow().getDecorView(), "Garden cafe brunch"));
        // favourite is tapped before remove; the removal is proven later by the heart opening the
        // empty wishlist.
        AppDriver.tap(row.findViewById(R.id.favourite));
        AppDriver.tap(row.findViewById(R.id.remove));
        // Finished so the next heart tap starts again from the home.
        wishlist.finish();

        // The same heart view is tapped again; with the list emptied it must now open the
        // empty-wishlist screen.
        AppDriver.tap(heart);
        assertEquals(LclWishListEmptyActivity.class, LocalUi.awaitNext(home).getClass());
    }
}
