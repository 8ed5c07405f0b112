package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** L1: the Local home's first run, which has no city stored yet (the app keeps its city for later runs). */
@RunWith(RobolectricTestRunner.class)
public class LocalFirstRunTest {

    /**
     * A first run with no location fix: this host has no Google Play services, so the location
     * lookup ends on Google's notice (closed in localHome); the user opens the city picker from
     * "Pick another city" and leaves it without a city, and the Local home shows the default city
     * of the Local properties (lclFirstRunDefaultCity), with its tabs.
     */
    @Test
    public void aFirstRunWithNoLocationShowsTheDefaultCity() throws Exception {
        Activity home = LocalUi.localHome();
        ShadowActivity.IntentForResult started = LocalUi.openCityPicker(home);
        Activity picker = Robolectric.buildActivity(LocalCityPickActivity.class, started.intent).setup().get();
        picker.onBackPressed();
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        LocalUi.settle(() -> AppDriver.visibleTexts(home).contains("Monsoon play reading"));
        List<String> texts = AppDriver.visibleTexts(home);
        assertEquals("Mumbai", LclPrefManager.instance().getCity().getCity());
        assertTrue(texts.toString(), texts.containsAll(List.of("Mumbai", "Activities", "Eat out", "Events", "Monsoon play reading")));
        assertFalse(texts.toString(), texts.contains(home.getString(R.string.no_city_info_txt)));
    }

    /** The first run looks for the location once: when the user closes Google's notice, no second one is left. */
    @Test
    public void aFirstRunShowsGooglesNoticeOnce() throws Exception {
        LocalUi.localHome();
        long left = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        assertEquals(ShadowDialog.getShownDialogs().toString(), 0, left);
    }
}
