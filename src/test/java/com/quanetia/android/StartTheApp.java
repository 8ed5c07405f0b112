package com.quanetia.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: boots the app from its launcher under Robolectric, prints what the
 * screen it reaches shows and writes a PNG of it (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTheApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppDriver.start();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppDriver.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        AppDriver.screenshot(activity, "target/screen.png");
        System.out.println("PNG: target/screen.png");
    }
}
