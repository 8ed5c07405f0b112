package com.quanetia.android.local;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the Local tests share: reaching the Local home with a picked city, and waiting. */
final class LocalUi {

    private LocalUi() {
    }

    /** Lets the main thread run while the stand-in answers on its own threads, until done. */
    static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(500));
        }
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /** The first visible view showing this text, or null. */
    static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the app starts an activity, then follows it. */
    static Activity awaitNext(Activity activity) throws Exception {
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return AppDriver.follow(activity);
    }

    /** On the home: the Local switch, then the "pick a city" button; returns the picker's start. */
    static ShadowActivity.IntentForResult openCityPicker(Activity home) {
        home.findViewById(R.id.home_local).performClick();
        AppDriver.idle(Duration.ofSeconds(2));
        home.findViewById(R.id.cityPick).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        return started;
    }

    /**
     * From the app's start: the Local switch, then the city picker (the "pick a city" button),
     * where the user types the city's first letters and taps the city offered. Returns the home.
     */
    static Activity localHomeIn(String typed, String city) throws Exception {
        Activity home = AppDriver.start();
        ShadowActivity.IntentForResult started = openCityPicker(home);
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        ((TextView) picker.findViewById(R.id.filter_edittext)).setText(typed);
        settle(() -> viewWithText(picker.getWindow().getDecorView(), city) != null);
        ((View) viewWithText(picker.getWindow().getDecorView(), city).getParent()).performClick();
        settle(picker::isFinishing);
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(2));
        return home;
    }
}
