package com.quanetia.android.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.hotels.HotelTravellersActivity;
import com.quanetia.android.activity.hotels.HotelsItineraryActivity;
import com.quanetia.android.activity.hotels.HotelsPaymentActivity;
import com.quanetia.android.activity.hotels.HotelsRoomPickActivity;
import com.quanetia.android.activity.hotels.HotelsSearchDetails;
import com.quanetia.android.activity.hotels.HotelsSearchResultsActivity;
import com.quanetia.android.activity.hotels.HotelsSelectLocationActivity;
import com.quanetia.android.model.hotels.search.Hotel;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.StartRoutes;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Reaches the payment screen the way a user books: a hotel from the app's start to its payment form. */
final class PaymentsUi {

    private PaymentsUi() {
    }

    /** Hotels tab, Bangalore, the hotel 410001, its Deluxe Room, sign-in, the traveller, then the payment screen. */
    static Activity hotelPayment() throws Exception {
        return settle(bookRoom("Deluxe Room", null), HotelsPaymentActivity.class);
    }

    /**
     * Signed in on the You tab: Hotels tab, Bangalore, the hotel 410001, the room (and the choice of
     * the room's pay now / pay at hotel dialog, when it has one), then the traveller submitted;
     * returns the travellers screen.
     */
    static Activity bookRoom(String room, String payChoice) throws Exception {
        // the classic details and booking: the app's settings served without the one-page ones
        StartRoutes.serveOff("isHotelSinglePageEnabled", "isHotelVerticalBookFlowEnabled");
        clear(com.quanetia.android.utils.CleartripUtils.class, "toast");
        clear(com.quanetia.android.utils.HotelsPreferenceManager.class, "sInstance");
        clear(com.quanetia.android.utils.HtlPrefCacheManager.class, "sInstance");
        // signed in first on the You tab, so the payment form has the account's stored cards
        Activity home = com.quanetia.android.account.AccountUi.youTab();
        com.quanetia.android.account.AccountUi.signIn(home, "asha.rao@example.com", "trip2go");
        tap(home, "Hotels");
        AppDriver.idle(Duration.ofSeconds(1));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the sign-in started before are not this test's
        }
        AppDriver.tap(home.findViewById(R.id.lyt_from));
        Intent started = shadowOf(home).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity picker = Robolectric.buildActivity(HotelsSelectLocationActivity.class, started).setup().get();
        AppDriver.type((TextView) picker.findViewById(R.id.filter_edittext), "Bang");
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            AppDriver.idle(Duration.ofMillis(200));
            row = suggestion(picker.getWindow().getDecorView(), "Bangalore");
            Thread.sleep(150);
        }
        assertNotNull("Bangalore suggested", row);
        AppDriver.tap(row);
        shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(home.findViewById(R.id.btn_search_hotels));
        Activity results = settle(home, HotelsSearchResultsActivity.class);
        ListView list = (ListView) results.findViewById(R.id.list_hotels_results);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object hotel = list.getAdapter().getItem(i);
            if (hotel instanceof Hotel && "410001".equals(((Hotel) hotel).getStaticData().getId())) {
                AppDriver.tap(AppDriver.row(list, i));
                break;
            }
        }
        Activity details = settle(results, HotelsSearchDetails.class);
        AppDriver.tap(details.findViewById(R.id.btn_pick_rooms));
        Activity rooms = settle(details, HotelsRoomPickActivity.class);
        tap(rooms, room);
        if (payChoice != null) {
            View choice = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), payChoice);
            assertNotNull(payChoice, choice);
            AppDriver.tap(choice);
        }
        Activity itinerary = settle(rooms, HotelsItineraryActivity.class);
        AppDriver.tap(itinerary.findViewById(R.id.itryContinueBooking));
        Activity travellers = settle(itinerary, HotelTravellersActivity.class);
        // the title picked in its drop-down: Mr, after the hint "Title"
        AppDriver.choose(travellers.findViewById(R.id.hotel_adult_edit_Spinner), 1);
        AppDriver.type((TextView) travellers.findViewById(R.id.hotel_edt_first_name), "Asha");
        AppDriver.type((TextView) travellers.findViewById(R.id.hotel_edt_last_name), "Rao");
        AppDriver.type((TextView) travellers.findViewById(R.id.hotelEdtTravellerMobile), "9876543210");
        AppDriver.tap(travellers.findViewById(R.id.hotelBtnTravellerBooking));
        return travellers;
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

    /** Waits for the text, then taps the nearest view around it that listens to taps. */
    static void tap(Activity activity, String text) throws Exception {
        View view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            AppDriver.idle(Duration.ofMillis(200));
            view = find(activity.getWindow().getDecorView(), text);
            if (view == null) {
                Thread.sleep(150);
            }
        }
        assertNotNull(text + " in " + AppDriver.visibleTexts(activity), view);
        AppDriver.tap(view);
    }

    /** Types the text into the field of the text input layout with the id. */
    static void type(Activity screen, int id, String text) {
        AppDriver.type(((android.support.design.widget.TextInputLayout) screen.findViewById(id)).getEditText(), text);
    }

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

    /** Lets the stand-in's answers arrive and moves to each screen the app starts meanwhile. */
    static Activity settle(Activity activity, Class<?> expected) throws Exception {
        for (int i = 0; i < 400 && activity.getClass() != expected; i++) {
            Thread.sleep(50);
            activity = AppDriver.follow(activity);
        }
        assertEquals("screen: " + AppDriver.visibleTexts(activity), expected, activity.getClass());
        return activity;
    }

    /**
     * Plays the payment page the app opens (its web view loads no page here): reads the app's
     * payment reply, posts it to its form action and follows the gateway's redirect.
     */
    static void payOnGateway(Activity interstitial) throws Exception {
        android.webkit.WebView web = (android.webkit.WebView) interstitial.findViewById(R.id.payment_view);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        org.json.JSONObject reply = new org.json.JSONObject(((com.quanetia.android.activity.flights.domestic.PaymentInterstitial.JavaScriptInterface)
                shadowOf(web).getJavascriptInterface("Cleartrip")).sendStringtoWebView()).getJSONObject("success");
        AppDriver.postToGateway(web, reply);
    }

    /** The text of the app's last toast (its own view, with the message in R.id.text). */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
