package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.local.fitness.activity.LclFtnssFullDayScheduleSlotsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssScheduleActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssSchedulePreConfirmationActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssTripDetailsActivity;
import com.quanetia.android.local.fitness.activity.LclFtnssViewScheduledItemsActivity;
import com.quanetia.android.local.fitness.prefManager.LclFtnssPrefManager;
import com.quanetia.android.model.trips.LocalBookingInfos;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.utils.PreferencesManager;
import com.quanetia.android.utils.date.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * L17: a fitness pass trip, its scheduled classes and cancelling one; L16: scheduling a class with
 * the pass; L13: the fitness home of the pass holder.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFitnessTripTest {

    private static final String PASS_TRIP = "Fit 8 pass, Bangalore";

    /** From the app's start: signs in on the You tab, opens all her trips and the fitness pass trip. */
    private static Activity passTrip() throws Exception {
        return passTrip(PASS_TRIP);
    }

    private static Activity passTrip(String name) throws Exception {
        Activity home = TripsUi.signedInTrips();
        AppDriver.tap(home.findViewById(R.id.seeAllTrips));
        Activity trips = AppDriver.follow(home);
        LocalUi.settle(() -> LocalUi.scrollTo(trips.getWindow().getDecorView(), name) != null);
        LocalUi.tapText(trips, name);
        AccountUi.waitUntil(trips, "the trip's details", () -> shadowOf(trips).peekNextStartedActivity() != null);
        Activity details = AppDriver.follow(trips);
        assertEquals(LclFtnssTripDetailsActivity.class, details.getClass());
        return details;
    }

    /** The message dialog (lines msg1, msg2, msg3) shown last that is still showing, or null. */
    private static Dialog messageDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.msg1) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * L17: the pass trip shows the pass, its holder, price and classes used; its scheduled classes
     * list the one done and the one to come, and cancelling the one to come marks it cancelled.
     */
    @Test
    public void aPassTripListsItsClassesAndAnUpcomingClassIsCancelled() throws Exception {
        Activity details = passTrip();
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("30 day pass", "Fit 8", "Trip ID Q2612100105", "Asha Rao",
                "Any 8 classes at any partner gym", "₹1,499")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("days left for pass to expire")));
        // The classes scheduled on the pass (those of the trip, and any booked before in the run) of the 8 it allows.
        String used = texts.stream().filter(t -> t.endsWith(" out of 8")).findFirst().orElse("none");

        AppDriver.tap(details.findViewById(R.id.viewActs));
        Activity scheduled = AppDriver.follow(details);
        assertEquals(LclFtnssViewScheduledItemsActivity.class, scheduled.getClass());
        // One bar, titled, with the list straight under it.
        assertTrue(AppDriver.visibleTexts(scheduled).toString(),
                AppDriver.visibleTexts(scheduled).contains("Your scheduled activities"));
        assertEquals(scheduled.findViewById(R.id.ctActionBar).getBottom(),
                scheduled.findViewById(R.id.scheduledRecyclerView).getTop());
        for (String text : List.of("Yoga \u2022 7 AM", "@ Lotus Yoga Studio, Indiranagar", "Session ID : FT-4411", "Zumba \u2022 7 PM",
                "@ Beat Box Fitness, Koramangala", "Session ID : FT-4412")) {
            assertTrue(text + " in " + AppDriver.visibleTexts(scheduled), LocalUi.shows(scheduled, text));
        }
        assertEquals(((android.support.v7.widget.RecyclerView) scheduled.findViewById(R.id.scheduledRecyclerView))
                .getAdapter().getItemCount() + " out of 8", used);
        View done = LocalUi.rowOf(LocalUi.scrollTo(scheduled.getWindow().getDecorView(), "Session ID : FT-4411"));
        assertEquals(View.GONE, done.findViewById(R.id.cancelScedule).getVisibility());

        View upcoming = LocalUi.rowOf(LocalUi.scrollTo(scheduled.getWindow().getDecorView(), "Session ID : FT-4412"));
        AppDriver.tap(upcoming.findViewById(R.id.cancelScedule));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Confirm cancellation", AppDriver.text(confirm.findViewById(R.id.alertTitle)));
        assertEquals("Do you want to cancel this activity? ", AppDriver.text(confirm.findViewById(android.R.id.message)));
        AppDriver.tap(confirm.findViewById(android.R.id.button1));
        LocalUi.settle(() -> LocalUi.scrollTo(scheduled.getWindow().getDecorView(), "CANCELLED  Session ID : FT-4412") != null);
        Dialog cancelled = messageDialog();
        assertEquals("CANCELLED", AppDriver.text(cancelled.findViewById(R.id.msg1)));
        assertEquals("Zumba at Beat Box Fitness is cancelled; the class is back on your pass.",
                AppDriver.text(cancelled.findViewById(R.id.msg2)));
        assertTrue(AppDriver.visibleTexts(scheduled).toString(),
                AppDriver.visibleTexts(scheduled).contains("CANCELLED  Session ID : FT-4412"));
    }

    /**
     * L13: the fitness home of the Fit 8 pass holder, signed in, heads with her next class: the
     * pass's Zumba class, where and when it is held.
     */
    @Test
    public void aPassHoldersFitnessHomeHeadsWithHerNextClass() throws Exception {
        Activity you = AccountUi.youTab();
        AccountUi.signIn(you, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.waitUntil("signed in", () -> PreferencesManager.instance().getUserLoggedStatus());
        Activity home = LocalFitnessTest.fitnessHome();
        LocalUi.settle(() -> LocalUi.scrollTo(home.findViewById(R.id.floatingHeader), "Zumba") != null);
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Zumba", "Koramangala \u2022 7 PM")));
    }

    /** A scheduled class shows on the day it is held: the pass's yoga class of two days ago. */
    @Test
    public void aScheduledClassShowsOnItsDay() throws Exception {
        Activity details = passTrip();
        AppDriver.tap(details.findViewById(R.id.viewActs));
        Activity scheduled = AppDriver.follow(details);
        View row = LocalUi.rowOf(LocalUi.scrollTo(scheduled.getWindow().getDecorView(), "Session ID : FT-4411"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -2);
        assertEquals(new SimpleDateFormat("dd MMM EEE", Locale.US).format(day.getTime()),
                AppDriver.text(row.findViewById(R.id.travel_date)) + " " + AppDriver.text(row.findViewById(R.id.travel_month))
                        + " " + AppDriver.text(row.findViewById(R.id.travel_day)));
    }

    /** L17: a pass whose days are over says so, and offers no class to schedule or list. */
    @Test
    public void anExpiredPassOffersNoScheduling() throws Exception {
        Activity details = passTrip("Fit 1 trial, Bangalore");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("7 day trial", "Fit 1", "Pass expired", "Trip ID Q2611050106")));
        assertEquals(View.GONE, details.findViewById(R.id.schedActs).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.viewActs).getVisibility());
    }

    /**
     * L16: from the pass trip, schedule an activity: today's classes of the pass's city, a class's
     * details, and confirming books it on the pass, which then lists it.
     */
    @Test
    public void aPassHolderSchedulesTodaysClass() throws Exception {
        Activity schedule = todaysClasses();
        List<String> texts = AppDriver.visibleTexts(schedule);
        assertTrue(texts.toString(), texts.containsAll(List.of("All Activities", "All of Bangalore", "7 PM", "Zumba", "@Beat Box Fitness",
                "Koramangala\u30fb5 km")));

        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(schedule.getWindow().getDecorView(), "Zumba")));
        Activity preConfirmation = LocalUi.awaitNext(schedule);
        assertEquals(LclFtnssSchedulePreConfirmationActivity.class, preConfirmation.getClass());
        texts = AppDriver.visibleTexts(preConfirmation);
        assertTrue(texts.toString(), texts.containsAll(List.of("Zumba", "@ Beat Box Fitness, Koramangala", "19:00 - 19:45",
                "45 mins", "shoes,towel", "Confirm")));

        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        AppDriver.tap(preConfirmation.findViewById(R.id.confirmSchedule));
        LocalUi.settle(() -> messageDialog() != null);
        Dialog booked = messageDialog();
        assertEquals("You are booked!", AppDriver.text(booked.findViewById(R.id.msg1)));
        assertEquals("Zumba at Beat Box Fitness", AppDriver.text(booked.findViewById(R.id.msg2)));
        assertEquals(today + ", 19:00", AppDriver.text(booked.findViewById(R.id.msg3)));
        // The pass's trip is fetched again: its classes now hold today's Zumba class.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        LocalUi.settle(() -> bookedOn(day));
        assertTrue(bookedOn(day));
    }

    /** L16: a class held the entire day lists its slots; a slot is then taken as a class. */
    @Test
    public void aClassHeldAllDayIsPickedBySlot() throws Exception {
        Activity schedule = todaysClasses();
        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(schedule.getWindow().getDecorView(), "Entire day")));
        Activity slots = AppDriver.follow(schedule);
        assertEquals(LclFtnssFullDayScheduleSlotsActivity.class, slots.getClass());
        List<String> texts = AppDriver.visibleTexts(slots);
        assertTrue(texts.toString(), texts.containsAll(List.of(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()),
                "6 AM - 7 AM", "7 AM - 8 AM", "6 PM - 7 PM")));

        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(slots.getWindow().getDecorView(), "7 AM - 8 AM")));
        Activity preConfirmation = LocalUi.awaitNext(slots);
        assertEquals(LclFtnssSchedulePreConfirmationActivity.class, preConfirmation.getClass());
        texts = AppDriver.visibleTexts(preConfirmation);
        assertTrue(texts.toString(), texts.containsAll(List.of("Yoga", "@ Open Mat Yoga, HSR Layout", "07:00 - 08:00", "mat,water bottle")));
    }

    /**
     * L16: a time of day picked, then another day: the day's classes of every time of day show, as
     * the time of day, back on "All", says.
     */
    @Test
    public void anotherDayAfterATimeOfDayListsTheClassesOfEveryTime() throws Exception {
        Activity schedule = todaysClasses();
        // The times of day scroll sideways, one to a screen's width: the user swipes to "Morning".
        android.support.v7.widget.RecyclerView times = datePopup(schedule).findViewById(R.id.dayFilters);
        times.scrollToPosition(1);
        AppDriver.idle(Duration.ofMillis(500));
        AppDriver.tap(LocalUi.rowOf(LocalUi.viewWithText(times, "Morning")));
        assertFalse(LocalUi.shows(schedule, "Zumba"));

        AppDriver.tap(((android.support.v7.widget.RecyclerView) datePopup(schedule).findViewById(R.id.dayScroll)).getChildAt(1));
        // Zumba runs every evening.
        LocalUi.settle(() -> LocalUi.scrollTo(schedule.getWindow().getDecorView(), "Zumba") != null);
        assertTrue(AppDriver.visibleTexts(schedule).toString(), LocalUi.shows(schedule, "Zumba"));
    }

    /** On the schedule: taps the date chip; returns the filter popup it opens. */
    private static View datePopup(Activity schedule) throws Exception {
        AppDriver.tap(schedule.findViewById(R.id.dateFilter));
        AppDriver.idle(Duration.ofMillis(500));
        java.lang.reflect.Field popup = LclFtnssScheduleActivity.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        return ((PopupWindow) popup.get(schedule)).getContentView();
    }

    /**
     * From the pass trip: schedule an activity, past the first-run screen (which the app shows once),
     * to today's classes of the pass's city.
     */
    private static Activity todaysClasses() throws Exception {
        Activity details = passTrip();
        AppDriver.tap(details.findViewById(R.id.schedActs));
        Activity schedule = AppDriver.follow(details);
        if (schedule.findViewById(R.id.showResults) != null) {
            AppDriver.tap(schedule.findViewById(R.id.showResults));
            schedule = AppDriver.follow(schedule);
        }
        assertEquals(LclFtnssScheduleActivity.class, schedule.getClass());
        Activity classes = schedule;
        LocalUi.settle(() -> LocalUi.scrollTo(classes.getWindow().getDecorView(), "Zumba") != null);
        return classes;
    }

    private static String onDevice(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateUtils.yyyyMMddTHHmmssZ.parse(dateTime));
        } catch (java.text.ParseException e) {
            return dateTime;
        }
    }

    private static boolean bookedOn(String day) {
        List<LocalBookingInfos.ClassSchedules> classes = LclFtnssPrefManager.instance().getFitnessScheduledClasses();
        // The class's date as the device reads it, in its own zone.
        return classes != null && classes.stream().anyMatch(c -> day.equals(onDevice(c.getSchedule_date()))
                && "Zumba".equals(c.getFitnessActivityDetail().getActivity_name()) && "19:00".equals(c.getStart_time()));
    }
}
