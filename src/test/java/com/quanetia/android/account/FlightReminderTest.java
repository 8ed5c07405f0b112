/*
 * Checks the flight search reminder under Robolectric. Search records built by reflection are fed
 * to FlightNotificationDataPref.addDataToListNew, and the shadow alarm manager shows whether a
 * reminder alarm was scheduled, when, and with which pending intent. The first test then fires
 * that alarm and reads the posted notification. The second builds InAppNotificationActivity with
 * the intents a reminder tap carries, one for a flight search and one for a trip, and checks which
 * screen each opens.
 */
package com.quanetia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.common.InAppNotificationActivity;
import com.quanetia.android.activity.common.WebViewCheckinActivity;
import com.quanetia.android.model.notification.FlightInAppModel;
import com.quanetia.android.preferences.FlightNotificationDataPref;
import com.quanetia.android.receiver.InAppReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * U18: a flight search repeated three times in a day schedules a reminder, and only one;
 * U13: tapping the reminder searches that flight, and a trip reminder's tap opens web check-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightReminderTest {

    /**
     * The model's fields are set directly so the test controls route, departure day and day stamp;
     * dayOfYear is today, so every record built here in one run counts as a search made the same
     * day.
     */
    private static FlightInAppModel search(String from, String to, Calendar depart) {
        FlightInAppModel model = new FlightInAppModel();
        ReflectionHelpers.setField(model, "from", from);
        ReflectionHelpers.setField(model, "to", to);
        ReflectionHelpers.setField(model, "departDate", depart.getTime());
        ReflectionHelpers.setField(model, "dayOfYear", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        return model;
    }

    /**
     * Returns a Tuesday 7 to 13 days ahead. From a Wednesday, +7 lands on a Wednesday and six more
     * days reach Tuesday, 13 days out; from a Tuesday, +7 is already a Tuesday, 7 days out.
     */
    private static Calendar nextTuesday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
            day.add(Calendar.DATE, 1);
        }
        return day;
    }

    @Test
    public void thirdSameDaySearchSchedulesOneReminder() throws Exception {
        AppDriver.start();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Calendar tuesday = nextTuesday();

        FlightNotificationDataPref.addDataToListNew(search("BLR", "DEL", tuesday), app);
        // A search to another destination in between does not count toward the BLR-DEL trip, so
        // only the BLR-DEL calls add up to the two that the next assertion expects to schedule
        // nothing.
        FlightNotificationDataPref.addDataToListNew(search("BLR", "BOM", tuesday), app);
        FlightNotificationDataPref.addDataToListNew(search("BLR", "DEL", tuesday), app);
        assertNull("two searches of a trip schedule nothing", alarms.getNextScheduledAlarm());
        FlightNotificationDataPref.addDataToListNew(search("BLR", "DEL", tuesday), app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("the third one does", alarm);
        // The alarm is expected about one hour after now; the one-minute tolerance absorbs the
        // time spent between scheduling and this reading of the clock.
        long inAnHour = System.currentTimeMillis() + 3600_000L;
        assertTrue(Math.abs(alarm.triggerAtTime - inAnHour) < 60_000L);
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(InAppReciever.class.getName(), ring.getComponent().getClassName());
        // Only the first eight characters, the route prefix, are compared, so the rest of the
        // model's string form is not pinned down.
        assertEquals("BLR-DEL-", ((FlightInAppModel) ring.getSerializableExtra("inappFlightData")).toString().substring(0, 8));

        // The alarm rings: the reminder shows, and later repeats schedule no other.
        alarm.operation.send();
        AppDriver.idle(Duration.ofSeconds(1));
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(reminder);
        String text = String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.startsWith("Looking to travel from BLR to DEL"));
        // Three more same-day searches of the route would again reach the count of three, yet no
        // further alarm may appear once the reminder has shown.
        for (int i = 0; i < 3; i++) {
            FlightNotificationDataPref.addDataToListNew(search("BLR", "DEL", tuesday), app);
        }
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void reminderTapsSearchTheFlightOrOpenCheckIn() throws Exception {
        AppDriver.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent flight = new Intent(app, InAppNotificationActivity.class)
                .putExtra("inapp_notifiacation_type", "inapp_flights_notification")
                .putExtra("inappFlightData", search("BLR", "DEL", nextTuesday()));
        Activity tapped = Robolectric.buildActivity(InAppNotificationActivity.class, flight).setup().get();
        Activity results = tapped;
        // Polls up to 50 times at 100 ms, about five seconds, and stops as soon as follow returns
        // an activity other than the tapped one.
        for (int i = 0; i < 50 && results == tapped; i++) {
            Thread.sleep(100);
            results = AppDriver.follow(tapped);
        }
        List<String> texts = AppDriver.visibleTexts(results);
        // The search of the reminder's route and day, cheapest flight first.
        assertTrue(texts.toString(), texts.get(0).startsWith("BLR") && texts.get(0).endsWith("DEL")
                && texts.get(1).startsWith("Tue"));
        // The price is matched in its displayed form, with the rupee sign and a thousands
        // separator.
        assertTrue(texts.toString(), texts.contains("Zephyrline") && texts.contains("₹4,500"));

        Intent trip = new Intent(app, InAppNotificationActivity.class)
                .putExtra("inapp_notifiacation_type", "inapp_trips_notification").putExtra("tripId", "Q2612200731");
        Activity checkIn = Robolectric.buildActivity(InAppNotificationActivity.class, trip).setup().get();
        // No wait is needed here: the check-in screen is started while the activity is set up, and
        // the shadow records that start without launching it.
        Intent next = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(WebViewCheckinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Checkin", next.getStringExtra("webType"));
        assertEquals("Q2612200731", next.getStringExtra("tripId"));
    }
}
