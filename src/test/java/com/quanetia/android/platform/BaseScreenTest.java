/*
 * Opens the info screen with header, subheader and data extras, checks that the header and data
 * texts are visible, then taps each image button directly inside the action bar and expects the
 * screen to be finishing.
 */
package com.quanetia.android.platform;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.MoreInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A6: a base screen's header helpers and its back button, on the info screen the itinerary opens. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    @Test
    public void modalHeaderShowsTitlesAndBackClosesTheScreen() throws Exception {
        AppDriver.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MoreInfoActivity.class)
                .putExtra("header", "Baggage policy").putExtra("subheader", "Bangalore to New Delhi")
                .putExtra("data", "15 kg check-in, 7 kg cabin");
        // setup() runs the screen through create, start and resume, so its views are laid out
        // before the texts are read.
        Activity info = Robolectric.buildActivity(MoreInfoActivity.class, open).setup().get();
        List<String> texts = AppDriver.visibleTexts(info);
        assertTrue(texts.toString(), texts.contains("Baggage policy"));
        assertTrue(texts.toString(), texts.contains("15 kg check-in, 7 kg cabin"));

        ViewGroup toolbar = info.findViewById(R.id.ctActionBar);
        // Scans only the toolbar's direct children; the back button is found by its type, not by
        // an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                AppDriver.tap(child);
            }
        }
        assertTrue(info.isFinishing());
    }
}
