package com.quanetia.android.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelsSelectLocationActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;

import java.time.Duration;

/** What a user does on the Hotels tab, shared by the hotels tests. */
final class HotelsUi {

    private HotelsUi() {
    }

    /** Boots the app and taps the Hotels tab of the Travel home. */
    static Activity hotelsTab() throws Exception {
        reset();
        return tapHotelsTab(AppDriver.start());
    }

    /** Each test's app is a new process: the hotels area's singletons start empty again. */
    static void reset() throws Exception {
        clear(com.quanetia.android.utils.CleartripUtils.class, "toast");
        clear(com.quanetia.android.utils.HotelsPreferenceManager.class, "sInstance");
        clear(com.quanetia.android.utils.HtlPrefCacheManager.class, "sInstance");
        clear(com.quanetia.android.utils.ShortlistPreferenceManager.class, "sInstance");
        clear(com.quanetia.android.utils.ShortListDBController.class, "instance");
    }

    /** Taps the Hotels tab of the Travel home. */
    static Activity tapHotelsTab(Activity home) throws Exception {
        View tab = find(home.getWindow().getDecorView(), "Hotels");
        assertNotNull("Hotels tab", tab);
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        AppDriver.tap(tab);
        AppDriver.idle(Duration.ofSeconds(1));
        assertNotNull("hotel search form", home.findViewById(R.id.btn_search_hotels));
        return home;
    }

    /** The first shown view of the class. */
    static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view whose description (what a reader of the screen hears) is the text: an icon with no word. */
    static View described(View view, String description) {
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The first shown TextView whose text starts with the given text. */
    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and the stand-in's answers run until the view with the text shows up. */
    static View waitFor(Activity activity, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            AppDriver.idle(Duration.ofMillis(200));
            View view = find(activity.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            Thread.sleep(150);
        }
        throw new AssertionError(text + " never showed in " + AppDriver.visibleTexts(activity));
    }

    /**
     * Waits for the text, then taps the nearest view around it that listens to taps (a check box,
     * or a row of a list).
     */
    static void tap(Activity activity, String text) throws Exception {
        AppDriver.tap(waitFor(activity, text));
    }

    /** The text of the app's last toast (its own view, with the message in R.id.text). */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Taps the destination row, types into the picker and taps the suggestion with the label. */
    static void pickDestination(Activity home, String typed, String label) throws Exception {
        AppDriver.tap(home.findViewById(R.id.lyt_from));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelsSelectLocationActivity.class.getName(), started.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity picker = Robolectric.buildActivity(HotelsSelectLocationActivity.class, started).setup().get();
        AppDriver.type((TextView) picker.findViewById(R.id.filter_edittext), typed);
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            AppDriver.idle(Duration.ofMillis(200));
            row = suggestion(picker.getWindow().getDecorView(), label);
            Thread.sleep(150);
        }
        assertNotNull(label + " in " + AppDriver.visibleTexts(picker), row);
        AppDriver.tap(row);
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /**
     * From the Hotels tab: picks the city, searches and returns the results screen once loaded. Its loading bar
     * goes 500 ms (real time, a timer's thread) after the list is built; the list then grows by the bar's 4dp and
     * shifts its rows, which hides the filter button as a scroll up does: a user works on the loaded list.
     */
    static Activity searchCity(String typed, String city) throws Exception {
        Activity home = hotelsTab();
        pickDestination(home, typed, city);
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = settle(home, com.quanetia.android.activity.hotels.HotelsSearchResultsActivity.class);
        View bar = results.findViewById(R.id.progress_bar_hotels);
        for (int i = 0; i < 200 && bar.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            AppDriver.idle(Duration.ofMillis(100));
        }
        assertEquals("loading bar gone", View.GONE, bar.getVisibility());
        AppDriver.idle(Duration.ofSeconds(1));
        return results;
    }

    /** The names of the hotels the results list holds, in list order. */
    static java.util.List<String> listedHotels(Activity results) {
        android.widget.ListView list = (android.widget.ListView) results.findViewById(R.id.list_hotels_results);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.quanetia.android.model.hotels.search.Hotel) {
                names.add(((com.quanetia.android.model.hotels.search.Hotel) item).getStaticData().getNm());
            }
        }
        return names;
    }

    /** A suggestion row of the picker's answer (view ids from 30 on) whose label starts with the text. */
    private static View suggestion(View view, String label) {
        if (view.getId() >= 30 && view.getId() < 200 && view.isShown() && find(view, label) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = suggestion(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the stand-in's answers arrive until the screen starts another, and opens that one. */
    static Activity next(Activity activity, Class<?> expected) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            AppDriver.idle(Duration.ofMillis(200));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("a screen started from " + AppDriver.visibleTexts(activity), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Lets the stand-in's answers arrive and moves to each screen the app starts meanwhile. */
    static Activity settle(Activity activity, Class<?> expected) throws Exception {
        for (int i = 0; i < 400 && activity.getClass() != expected; i++) {
            Thread.sleep(50);
            activity = AppDriver.follow(activity);
        }
        assertEquals("toast: " + toastText() + ", screen: " + AppDriver.visibleTexts(activity), expected, activity.getClass());
        return activity;
    }

    /**
     * Plays the web view's part, which loads no pages here: the payment page reads the payment
     * reply from the app and posts it to its form action; the browser then follows the gateway's
     * redirect, which the app takes as the booking's status and asks for.
     */
    static void payOnGateway(Activity interstitial) throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) interstitial.findViewById(R.id.payment_view);
        org.robolectric.shadows.ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/payment_interstitial.html", web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        org.json.JSONObject reply = new org.json.JSONObject(((com.quanetia.android.activity.flights.domestic.PaymentInterstitial.JavaScriptInterface)
                web.getJavascriptInterface("Cleartrip")).sendStringtoWebView()).getJSONObject("success");
        AppDriver.postToGateway(view, reply);
    }

    /** Searches Bangalore and taps the hotel with the id in the results list: the classic details. */
    static Activity openDetails(String hotelId) throws Exception {
        return openDetails(hotelId, com.quanetia.android.activity.hotels.HotelsSearchDetails.class);
    }

    /** Searches Bangalore and taps the hotel with the id in the results list: the details screen of the class. */
    static Activity openDetails(String hotelId, Class<?> screen) throws Exception {
        return openFromResults(searchCity("Bang", "Bangalore"), hotelId, screen);
    }

    /** Taps the hotel with the id in the results list and returns the details screen of the class it opens. */
    static Activity openFromResults(Activity results, String hotelId, Class<?> screen) throws Exception {
        android.widget.ListView list = (android.widget.ListView) results.findViewById(R.id.list_hotels_results);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object hotel = list.getAdapter().getItem(i);
            if (hotel instanceof com.quanetia.android.model.hotels.search.Hotel && hotelId.equals(((com.quanetia.android.model.hotels.search.Hotel) hotel).getStaticData().getId())) {
                AppDriver.tap(AppDriver.row(list, i));
                return settle(results, screen);
            }
        }
        throw new AssertionError(hotelId + " not listed");
    }

    /** Taps the heart of the hotel with the id in the results list and gives the app a second to keep it. */
    static void heart(Activity results, String hotelId) throws Exception {
        android.widget.ListView list = (android.widget.ListView) results.findViewById(R.id.list_hotels_results);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object hotel = list.getAdapter().getItem(i);
            if (hotel instanceof com.quanetia.android.model.hotels.search.Hotel && hotelId.equals(((com.quanetia.android.model.hotels.search.Hotel) hotel).getStaticData().getId())) {
                View heart = AppDriver.row(list, i).findViewById(R.id.shortlistImage);
                assertEquals(View.VISIBLE, heart.getVisibility());
                AppDriver.tap(heart);
                AppDriver.idle(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError(hotelId + " not listed");
    }
}
