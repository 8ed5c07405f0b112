/*
 * Checks under Robolectric that booting the app through AppDriver reaches CleartripHomeActivity,
 * and that the texts shown there include each of the five tab labels.
 */
package com.quanetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.common.activities.CleartripHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheHomeScreenWithItsTabs() throws Exception {
        Activity activity = AppDriver.start();
        assertEquals(CleartripHomeActivity.class, activity.getClass());
        List<String> texts = AppDriver.visibleTexts(activity);
        for (String tab : new String[]{"Travel", "Local", "Flights", "Hotels", "You"}) {
            // The failure message lists every shown text, so a missing label reports what the
            // screen showed instead.
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }
}
