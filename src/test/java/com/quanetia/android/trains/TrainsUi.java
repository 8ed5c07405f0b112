package com.quanetia.android.trains;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.quanetia.android.AppDriver;

/** What a user does on the trains screens: tap a text, hand a picked result back. */
final class TrainsUi {

    private TrainsUi() {
    }

    /**
     * Taps, as a user does, the nearest clickable view (or list row) around the first shown text
     * equal to the given one.
     */
    static void tap(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        for (View view : found) {
            while (view != null && !view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                AppDriver.tap(view);
                return;
            }
        }
        throw new AssertionError("nothing to tap for " + text + " in " + AppDriver.visibleTexts(activity));
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    /**
     * Plays the system's part for startActivityForResult: the next started activity, started
     * with its intent, does what {@code inPicker} does; its result goes back to {@code caller}.
     */
    static void pick(Activity caller, PickerAction inPicker) throws Exception {
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).getNextStartedActivity();
        Activity picker = org.robolectric.Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent)
                .setup().get();
        AppDriver.idle(java.time.Duration.ofSeconds(2));
        inPicker.act(picker);
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    interface PickerAction {
        void act(Activity picker) throws Exception;
    }

    /**
     * Waits (in real time, as the stand-in answers on its own threads) until the app starts an
     * activity, then follows it.
     */
    static Activity await(Activity activity) throws Exception {
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            AppDriver.idle(java.time.Duration.ofMillis(500));
        }
        return AppDriver.follow(activity);
    }

    /** The text of the last toast; the app's toasts carry it in their own view. */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(com.quanetia.android.R.id.text) != null) {
            return ((TextView) toast.getView().findViewById(com.quanetia.android.R.id.text)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Taps the first day after today that the calendar lets the user pick. */
    static void tapTomorrow(Activity calendar) {
        com.squareup.timessquare.CalendarCellView cell = firstDay(calendar.getWindow().getDecorView());
        if (cell == null) {
            throw new AssertionError("no day to pick");
        }
        AppDriver.tap(cell);
    }

    private static com.squareup.timessquare.CalendarCellView firstDay(View view) {
        if (view instanceof com.squareup.timessquare.CalendarCellView) {
            com.squareup.timessquare.CalendarCellView cell = (com.squareup.timessquare.CalendarCellView) view;
            return cell.isCurrentMonth() && cell.isSelectable() && !cell.isToday() ? cell : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.squareup.timessquare.CalendarCellView found = firstDay(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
