package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclCmnWhenDetailsActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.common.LclMapActivity;
import com.quanetia.android.local.common.LclPriceDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** L24: the sub-screens an eat-out deal's details open: where (map), the pictures, the prices and when. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LocalDetailScreensTest {

    @Test
    public void mapGalleryPriceAndWhenShowTheDeal() throws Exception {
        Activity details = LocalUi.eatOutDetails("Sunday brunch spreads", "Garden cafe brunch");

        details.findViewById(R.id.ltda_address_parent).performClick();
        Activity map = AppDriver.follow(details);
        assertEquals(LclMapActivity.class, map.getClass());
        List<String> texts = AppDriver.visibleTexts(map);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("The Garden Cafe")));
        assertTrue(texts.toString(), texts.contains("12, 100 Feet Road, Indiranagar, bangalore"));

        details.findViewById(R.id.ltda_bottom_image_view).performClick();
        Activity gallery = AppDriver.follow(details);
        assertEquals(LclFullScreenImageActivity.class, gallery.getClass());
        assertTrue(AppDriver.visibleTexts(gallery).toString(), AppDriver.visibleTexts(gallery).contains("2 / 2"));

        details.findViewById(R.id.ltda_price_parent).performClick();
        Activity price = AppDriver.follow(details);
        assertEquals(LclPriceDetailsActivity.class, price.getClass());
        texts = AppDriver.visibleTexts(price);
        assertTrue(texts.toString(), texts.contains("Sat, Sun"));
        assertTrue(texts.toString(), texts.contains("₹1,400 for adult, ₹700 for child"));
        assertTrue(texts.toString(), texts.contains("0-24 hrs"));
        assertTrue(texts.toString(), texts.contains("50% Refund"));

        details.findViewById(R.id.ltda_time_parent).performClick();
        Activity when = AppDriver.follow(details);
        assertEquals(LclCmnWhenDetailsActivity.class, when.getClass());
        texts = AppDriver.visibleTexts(when);
        assertTrue(texts.toString(), texts.contains("Sat, Sun"));
        assertTrue(texts.toString(), texts.contains("11 AM, 1 PM"));
    }
}
