package com.quanetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.webkit.WebView;

import com.quanetia.android.common.activities.CleartripHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheHomeScreen() throws Exception {
        Activity activity = AppDriver.start();
        assertEquals(CleartripHomeActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.webViewPwa));
        assertEquals(WebView.class, activity.findViewById(R.id.webViewPwa).getClass());
    }
}
