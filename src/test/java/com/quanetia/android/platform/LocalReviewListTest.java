package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quanetia.android.AppDriver;
import com.quanetia.android.account.AccountUi;
import com.quanetia.android.common.Product;
import com.quanetia.android.common.activities.LclReviewListActivity;
import com.quanetia.android.local.common.utils.LclCmnUtils;
import com.quanetia.android.local.ttd.activities.LclTtdDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** N10: a things-to-do activity's full review list, opened from its details as the details screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class LocalReviewListTest {

    @Test
    public void reviewListShowsTheActivitysReviewsNewestFirst() throws Exception {
        Activity home = AppDriver.start();
        // As a listing row of Pune (city 7) opens the details of its activity 5001.
        LclCmnUtils.makeTtdorFnBDetailsCall(home, "5001", "7", Product.LOCAL_TTD.getName());
        Activity details = home;
        for (int i = 0; i < 50 && !(details instanceof LclTtdDetailsActivity); i++) {
            Thread.sleep(100);
            details = AppDriver.follow(home);
        }
        assertEquals(LclTtdDetailsActivity.class, details.getClass());

        Intent open = new Intent(details, LclReviewListActivity.class)
                .putExtra("Product", Product.LOCAL_TTD).putExtra(LclReviewListActivity.INTENT_ACTIVITY_ID, "5001");
        Activity reviews = Robolectric.buildActivity(LclReviewListActivity.class, open).setup().get();
        AccountUi.waitUntil(reviews, "the reviews", () -> AppDriver.visibleTexts(reviews).contains("Steep in parts, carry water."));
        List<String> texts = AppDriver.visibleTexts(reviews);
        int newest = texts.indexOf("Worth the early start; the guide knew every trail.");
        assertTrue(texts.toString(), newest >= 0 && newest < texts.indexOf("Steep in parts, carry water."));
        assertTrue(texts.toString(), texts.contains("Meera K"));
        // Reviewed on 8 November 2026: the row says when, as the day and month (and the year, in another year).
        assertTrue(texts.toString(), texts.get(texts.indexOf("Meera K") + 1).startsWith("on 08 Nov"));
    }
}
