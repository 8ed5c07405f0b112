/*
 * Drives the running app under Robolectric to check two analytics paths. The first test logs one
 * event, expects it as a row in the analytics content provider, logs four more, then polls the
 * batches recorded by PlatformRoutes for one holding all five. The second feeds an error body to
 * the HTTP response handler, checks the dialog and its close callback, then reads the Localytics
 * static QUEUE by reflection for the tracked error. Real sleeps are mixed with looper idling
 * because the work runs partly off the main thread.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.localytics.android.Localytics;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.db.AnalyticsProvider;
import com.quanetia.android.handlers.CleartripHttpResponseHandler;
import com.quanetia.android.listeners.IStatusListener;
import com.quanetia.android.utils.LocalyticsConstants;
import com.quanetia.android.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import backend.PlatformRoutes;

/** N7: logged events are kept in the analytics database and uploaded in a batch. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Counts the rows currently in the events table through the content resolver; a null cursor
     * counts as zero, and try-with-resources closes the cursor, or skips closing when it is null.
     */
    private static int storedEvents() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(AnalyticsProvider.EVENTS_URI, null, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    @Test
    public void eventsAreStoredAndUploadedInBatches() throws Exception {
        AppDriver.start();
        // Rows may already exist when the test starts, so growth is measured from this baseline
        // rather than from zero.
        int before = storedEvents();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("tid", "Q1907150001");
        LogUtils.addEventsToLogs(LocalyticsConstants.PUSH_NOTIFICATION_RECEIVED, attributes, "push", false);
        JsonObject batch = null;
        // Up to 100 rounds of a 100 ms sleep plus 100 ms of idling, stopping as soon as a batch
        // has been seen.
        for (int i = 0; i < 100 && batch == null; i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(100));
            // At round 10 the first event must already be stored; only then are the other four
            // logged, so the batch ends up holding 1 + 4 = 5 events.
            if (i == 10) {
                assertEquals(before + 1, storedEvents());
                // For more = 0, 1, 2 the wait lasts until the row count reaches before + 2, + 3, +
                // 4, at most 50 × 50 ms each; the fifth event (more = 3) is not waited on.
                for (int more = 0; more < 4; more++) {
                    LogUtils.addEventsToLogs(LocalyticsConstants.FLIGHT_IN_APP_NOTIFICATION_CLICKED,
                            new HashMap<String, String>(), "push", false);
                    // one event at a time, as a user makes them: each is stored before the next
                    for (int wait = 0; wait < 50 && storedEvents() < before + 2 + more && more < 3; wait++) {
                        Thread.sleep(50);
                        AppDriver.idle(Duration.ofMillis(50));
                    }
                }
            }
            // Keeps the last batch the routes have recorded; a non-null batch ends the outer loop.
            for (JsonObject sent : PlatformRoutes.analyticsBatches()) {
                batch = sent;
            }
        }
        assertNotNull("no batch uploaded; stored " + storedEvents(), batch);
        List<String> elements = new ArrayList<>();
        for (JsonElement event : batch.getAsJsonArray("events")) {
            elements.add(event.getAsJsonObject().get("element").getAsString());
        }
        assertEquals(5, elements.size());
        assertEquals("push_notification_received", elements.get(0));
        assertEquals("Android", batch.get("platform").getAsString());
    }

    /** A local request answered with an error: the error is tracked and shown, and closing it reaches the caller. */
    @Test
    public void aLocalRequestErrorIsTrackedAndShown() throws Exception {
        Activity home = AppDriver.start();
        // A one-element array lets the anonymous listener record the close, since a captured local
        // must be effectively final.
        boolean[] closed = {false};
        CleartripHttpResponseHandler.handleErrorCases(home, "{\"errors\":[{\"code\":\"404\",\"message\":\"No such activity\"}]}",
                new IStatusListener.DefaultStatusListener() {
                    @Override
                    public void cancelListener() {
                        closed[0] = true;
                    }
                });
        AppDriver.idle(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no error shown", dialog);
        assertEquals(home.getString(R.string.error_msg_beyond_home_screen),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        AppDriver.tap(dialog.findViewById(R.id.not_happy));
        assertTrue(closed[0]);

        Field queue = Localytics.class.getDeclaredField("QUEUE");
        queue.setAccessible(true);
        String tracked = null;
        for (int i = 0; i < 50 && tracked == null; i++) {
            Thread.sleep(100);
            // Polls for up to 50 × 100 ms; the queue's own monitor is held while iterating, and an
            // entry matches by its toString prefix.
            synchronized (queue.get(null)) {
                for (Object entry : (Collection<?>) queue.get(null)) {
                    if (entry.toString().startsWith("event app_err ")) {
                        tracked = entry.toString();
                    }
                }
            }
        }
        assertNotNull("error not tracked", tracked);
        assertTrue(tracked, tracked.contains("e_code=404") && tracked.contains("e_msg=No such activity"));
    }
}
