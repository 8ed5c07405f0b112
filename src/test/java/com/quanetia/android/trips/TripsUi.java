package com.quanetia.android.trips;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.account.AccountUi;

import java.time.Duration;

/** What a user does to reach her trips: sign in on the You tab, open the trips list and a trip. */
public final class TripsUi {

    private TripsUi() {
    }

    /** Boots the app, signs in as the test user and shows her trips on the You tab. */
    public static Activity signedInTrips() throws Exception {
        Activity home = AccountUi.youTab();
        AccountUi.signIn(home, AccountUi.EMAIL, AccountUi.PASSWORD);
        AccountUi.waitUntil("signed in", () -> com.quanetia.android.utils.PreferencesManager.instance().getUserLoggedStatus());
        // The user goes to another tab and back to the You tab, which lists her trips.
        tap(home, "Flights");
        AppDriver.idle(Duration.ofSeconds(1));
        tap(home, AccountUi.find(home.getWindow().getDecorView(), "You") != null ? "You" : "Asha");
        AccountUi.waitUntil(home, "the trips list", () -> ((android.view.ViewGroup) home.findViewById(R.id.tripListLyt)).getChildCount() > 0);
        return home;
    }

    /** Scrolls the trips list to the row showing the text and taps it; returns the details screen opened. */
    public static Activity openTrip(Activity home, String text) throws Exception {
        Activity screen = home;
        if (!AppDriver.visibleTexts(home).contains(text)) {
            // Not among the trips the You tab shows: "see all" lists all her trips.
            AppDriver.tap(home.findViewById(R.id.seeAllTrips));
            Activity trips = AppDriver.follow(home);
            View list = trips.findViewById(R.id.trips_list);
            for (int i = 0; AccountUi.find(trips.getWindow().getDecorView(), text) == null && i < 100; i++) {
                list.scrollBy(0, 300);
                Thread.sleep(150);
                AppDriver.idle(Duration.ofMillis(300));
            }
            screen = trips;
        }
        tap(screen, text);
        return next(screen);
    }

    /**
     * Taps, as a user does, the nearest clickable view (or list row) around the first shown text
     * equal to the given one.
     */
    public static void tap(Activity activity, String text) {
        View view = AccountUi.find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + AppDriver.visibleTexts(activity), view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)
                && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }

    /** Touches the rating bar, as a user does, on the star of the rating. */
    static void rate(android.widget.RatingBar bar, int stars) {
        org.junit.Assert.assertTrue("the stars are drawn", bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / bar.getNumStars();
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppDriver.idle(Duration.ofMillis(500));
    }

    /** Waits for the activity the screen starts (after the stand-in answered) and moves to it. */
    static Activity next(Activity screen) throws Exception {
        AccountUi.waitUntil(screen, "a screen started", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).peekNextStartedActivity();
        assertNotNull(started);
        return dismissFirstRun(AppDriver.follow(screen));
    }

    /** A trip screen opened the first time covers itself with its tutorial: the user taps it away. */
    public static Activity dismissFirstRun(Activity screen) {
        View tutorial = screen.findViewById(R.id.first_run_tutorial);
        if (tutorial != null && tutorial.isShown()) {
            View gotIt = AccountUi.find(tutorial, screen.getString(R.string.trp_got_it));
            AppDriver.tap(gotIt != null ? gotIt : tutorial);
            org.junit.Assert.assertFalse("the tutorial is gone", tutorial.isShown());
        }
        return screen;
    }

    /** The url the screen's web view was asked to load. */
    static String loadedUrl(Activity screen) {
        android.webkit.WebView web = webView(screen.getWindow().getDecorView());
        assertNotNull("a web view", web);
        return shadowOf(web).getLastLoadedUrl();
    }

    static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plays the web page's part: the user submits the page's form (a post of the trip id to the
     * page's url), and the page's script then calls the app's bridge object with the value.
     */
    static void submitPage(Activity screen, String bridge, String method, String value) throws Exception {
        String url = loadedUrl(screen);
        String tripId = android.net.Uri.parse(url).getQueryParameter("trip_id");
        javax.net.ssl.HttpsURLConnection post = (javax.net.ssl.HttpsURLConnection) new java.net.URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(("trip_id=" + tripId).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String page = new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        org.junit.Assert.assertTrue(page, page.contains(bridge + "." + method + "('" + value + "')"));
        Object object = shadowOf(webView(screen.getWindow().getDecorView())).getJavascriptInterface(bridge);
        object.getClass().getMethod(method, String.class).invoke(object, value);
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /** Taps Cancel on a trip's details, confirms on the cancellation page, which closes, and comes back to the details. */
    static void cancel(Activity details) throws Exception {
        AppDriver.tap(details.findViewById(R.id.btn_cancel));
        Activity cancel = AppDriver.follow(details);
        org.junit.Assert.assertEquals(com.quanetia.android.activity.common.WebViewCancellationAmendmentActivity.class, cancel.getClass());
        submitPage(cancel, "CleartripCancellations", "processCancellation", "change");
        org.junit.Assert.assertTrue(cancel.isFinishing());
        backTo(details);
    }

    /** The system brings the screen back to the front after the one it started finished. */
    public static void backTo(Activity screen) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "resume"));
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /** Waits until the screen shows the text. */
    public static void shows(Activity screen, String text) throws Exception {
        AccountUi.waitUntil(screen, text, () -> AppDriver.visibleTexts(screen).contains(text));
    }
}
