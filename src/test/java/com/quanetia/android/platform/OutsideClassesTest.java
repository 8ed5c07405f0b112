package com.quanetia.android.platform;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanetia.android.AppDriver;
import com.quanetia.android.utils.CleartripImageLoader;
import com.quanetia.android.utils.PropertyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** Classes that came into the build from outside it, reached the way the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OutsideClassesTest {

    /** The manifest's Glide module: the app's first Glide load sizes the disk cache from the app properties. */
    @Test
    public void glideDiskCacheTakesTheAppPropertiesSize() throws Exception {
        Activity home = AppDriver.start();
        CleartripImageLoader.loadImage(home, "https://localhost/images/offer.png", new ImageView(home));
        AppDriver.idle(Duration.ofSeconds(1));
        Object engine = field(Glide.get(home), "engine");
        Object factory = field(field(engine, "diskCacheProvider"), "factory");
        assertEquals(PropertyUtil.getCacheLimitSize(home) * 1024L * 1024L, field(factory, "diskCacheSize"));
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
