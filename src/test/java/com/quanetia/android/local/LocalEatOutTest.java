package com.quanetia.android.local;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** L7: the Eat out tab of a city lists its eat-out collections. */
@RunWith(RobolectricTestRunner.class)
public class LocalEatOutTest {

    @Test
    public void eatOutTabListsTheCitysCollections() throws Exception {
        Activity home = LocalUi.localHomeIn("Ban", "Bangalore");
        LocalUi.tapText(home, "Eat out");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Sunday brunch spreads") != null);
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Sunday brunch spreads"));
        assertTrue(texts.toString(), texts.contains("Rooftop dinners"));
        assertFalse(texts.toString(), texts.contains("Treks near the city"));
    }
}
