/*
 * Follows a trip reminder from scheduling to the shown notification. The first test sets the trip
 * alarm three days ahead, fires its pending intent, picks the NotificationService start from the
 * queue of started services, runs the service, and polls for notification id 0 to check its text
 * and tap target. The second test runs the service directly and waits for it to stop itself, then
 * starts it without a trip id and expects it to stop at once.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.activity.common.InAppNotificationActivity;
import com.quanetia.android.service.NotificationService;
import com.quanetia.android.utils.InAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

/** N5: the trip reminder set at booking rings, fetches the trip and shows a check-in reminder. */
@RunWith(RobolectricTestRunner.class)
public class InAppReminderTest {

    @Test
    public void tripReminderShowsCheckInNotification() throws Exception {
        AppDriver.start();
        Context app = RuntimeEnvironment.getApplication();
        // 3 × 86 400 000 ms puts the alarm three days ahead.
        InAppUtils.setAlarmFortripNotification(app, new Date(System.currentTimeMillis() + 3 * 86400000L), "Q2612200731");

        // the alarm manager's part: the alarm rings
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the pending intent of the next scheduled alarm directly, without waiting for its
        // time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        AppDriver.idle(Duration.ofSeconds(1));
        Intent started = null;
        // getNextStartedService removes each intent it returns, so this drains the queue; the last
        // NotificationService start is kept.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && NotificationService.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull(started);
        assertEquals("Q2612200731", started.getStringExtra("tripId"));
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = null;
        // Polls up to 100 rounds of a 50 ms sleep plus 100 ms of idling until notification id 0 is
        // posted.
        for (int i = 0; i < 100 && reminder == null; i++) {
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(100));
            reminder = shadowOf(manager).getNotification(0);
        }
        assertNotNull(reminder);
        String text = String.valueOf(reminder.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(text, text.contains("Bangalore to New Delhi"));
        // The saved intent is the one wrapped by the notification's content PendingIntent.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(InAppNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Q2612200731", tap.getStringExtra("tripId"));
    }

    @Test
    public void reminderServiceStopsOnceItsTripIsFetched() throws Exception {
        AppDriver.start();
        Context app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class,
                new Intent(app, NotificationService.class).putExtra("tripId", "Q2612200731")).create().startCommand(0, 1).get();
        // Waits up to 100 rounds for the service to call stopSelf after its fetch.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(100));
        }
        assertTrue(shadowOf(service).isStoppedBySelf());

        // a start without a trip has nothing to fetch
        NotificationService idle = Robolectric.buildService(NotificationService.class,
                new Intent(app, NotificationService.class)).create().startCommand(0, 2).get();
        assertTrue(shadowOf(idle).isStoppedBySelf());
    }
}
