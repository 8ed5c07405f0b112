package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.activity.flights.domestic.PaymentInterstitial;
import com.quanetia.android.activity.flights.domestic.SearchAirport;
import com.quanetia.android.activity.flights.multicity.FlightPrefManager;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.PreferencesManager;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import java.lang.reflect.Method;

import com.quanetia.analytics.RavenSDK;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The user's steps on the Flights tab of the home, shared by the flights tests. */
public final class FlightsFlow {

    private FlightsFlow() {
    }

    /**
     * The switches of the app's settings that pick the dynamic-loading results and the single-page
     * itinerary: a test of the classic screens has the stand-in serve them off.
     */
    public static final String[] CLASSIC_SCREENS = {"isFlightDynamicLoadingEnabled", "isSinglepageAddonsEnabled"};

    /** Starts the app and taps the Flights tab of the travel home. */
    static Activity flightsTab() throws Exception {
        // The app keeps one toast for good; one left from an earlier test's app shows there.
        Field toast = CleartripUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        // An earlier test's app may still be sending its analytics, which rebuilds the preferences
        // singletons over that app's preferences after releaseApp: this app reads its own.
        if (stale(PreferencesManager.class, "mPreferences", "UserDataPrefs")
                || stale(FlightPrefManager.class, "mPref", "MulticityPref")) {
            dropPreferences();
        }
        Activity home = AppDriver.start();
        View tab = find(home.getWindow().getDecorView(), "Flights");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        AppDriver.tap(tab);
        AppDriver.idle(Duration.ofSeconds(1));
        return home;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** Taps an airport row of the form, types the code into the picker and taps the first match. */
    static void pickAirport(Activity home, int row, String code) throws Exception {
        pickAirport(home, home.findViewById(row), code);
    }

    /** Taps the airport row (a multicity leg's), types the code into the picker and taps the match. */
    static void pickAirport(Activity home, View row, String code) throws Exception {
        AppDriver.tap(row);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchAirport.class.getName(), started.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SearchAirport.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.type((TextView) picker.findViewById(R.id.filter_edittext), code);
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(((ViewGroup) picker.findViewById(R.id.lytallCities)).findViewWithTag(90));
        returnResult(home, started, picker);
    }

    /**
     * Taps the travellers row of the form and, in the picker it opens, turns the wheels to the counts
     * and taps Done.
     */
    static void pickTravellers(Activity home, int adults, int children, int infants) {
        AppDriver.tap(home.findViewById(R.id.fhf_flightLytTravellerPicker));
        AppDriver.idle(Duration.ofSeconds(1));
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        AppDriver.spin((NumberPicker) picker.findViewById(R.id.adults), adults);
        AppDriver.spin((NumberPicker) picker.findViewById(R.id.childs), children);
        AppDriver.spin((NumberPicker) picker.findViewById(R.id.infants), infants);
        AppDriver.tap(picker.findViewById(android.R.id.button1));
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /**
     * Starts the app and fills the Flights tab's round-trip form: the airports, out on the next such weekday
     * and back on the Thursday after it.
     */
    static Activity roundTripForm(String from, String to, int weekday) throws Exception {
        Activity home = flightsTab();
        AppDriver.tap(home.findViewById(R.id.fhf_roundtrip));
        pickAirport(home, R.id.flight_lyt_from, from);
        pickAirport(home, R.id.flight_lyt_to, to);
        Date onward = next(weekday);
        pickDates(home, onward, after(onward, 1, Calendar.THURSDAY));
        return home;
    }

    /** Starts the app and opens the Flights tab's multicity form with the number of legs. */
    static Activity multicityForm(int legs) throws Exception {
        Activity home = flightsTab();
        AppDriver.tap(home.findViewById(R.id.fhf_multicity));
        AppDriver.idle(Duration.ofSeconds(1));
        for (int leg = 2; leg < legs; leg++) {
            AppDriver.tap(home.findViewById(R.id.addMore));
            AppDriver.idle(Duration.ofSeconds(1));
        }
        assertEquals(legs, ((ViewGroup) home.findViewById(R.id.fhf_container)).getChildCount());
        return home;
    }

    /** Fills a leg of the multicity form: its airports and its date. */
    static void leg(Activity home, View leg, String from, String to, Date date) throws Exception {
        pickAirport(home, leg.findViewById(R.id.flight_lyt_from), from);
        pickAirport(home, leg.findViewById(R.id.flight_lyt_to), to);
        pickDates(home, leg.findViewById(R.id.flight_lyt_depart_date), date);
    }

    /** The flight lists the multicity results fill, one a leg. */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> lists = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            lists.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return lists;
    }

    /**
     * Taps the depart-date row and, in the calendar it opens, the days of the dates (the depart
     * date, and for a round trip the return date).
     */
    static void pickDates(Activity home, Date... dates) throws Exception {
        pickDates(home, home.findViewById(R.id.flight_lyt_depart_date), dates);
    }

    /** Taps the date row (a multicity leg's) and, in the calendar, the days of the dates. */
    static void pickDates(Activity home, View row, Date... dates) throws Exception {
        AppDriver.tap(row);
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity calendar = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        for (Date date : dates) {
            AppDriver.idle(Duration.ofSeconds(1));
            // The calendar lists its months one under the other: the user scrolls to the date's.
            calendarOf(calendar.getWindow().getDecorView()).scrollToDate(date);
            AppDriver.idle(Duration.ofSeconds(1));
            View cell = findDay(calendar.getWindow().getDecorView(), date);
            assertNotNull("day " + date + " in the calendar", cell);
            AppDriver.tap(cell);
        }
        returnResult(home, started, calendar);
    }

    private static CalendarPickerView calendarOf(View view) {
        if (view instanceof CalendarPickerView) {
            return (CalendarPickerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CalendarPickerView found = calendarOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The calendar's cell of the day (its tag is the library's package-private cell descriptor). */
    private static View findDay(View view, Date date) throws Exception {
        if (view instanceof CalendarCellView && view.getTag() != null) {
            Method getDate = view.getTag().getClass().getDeclaredMethod("getDate");
            Method isCurrentMonth = view.getTag().getClass().getDeclaredMethod("isCurrentMonth");
            getDate.setAccessible(true);
            isCurrentMonth.setAccessible(true);
            return (Boolean) isCurrentMonth.invoke(view.getTag())
                    && sameDay((Date) getDate.invoke(view.getTag()), date) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean sameDay(Date a, Date b) {
        Calendar x = Calendar.getInstance();
        x.setTime(a);
        Calendar y = Calendar.getInstance();
        y.setTime(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    /** The first given weekday (Calendar.TUESDAY, ...) at least two days from today. */
    static Date next(int weekday) {
        return after(new Date(), 2, weekday);
    }

    /** The first given weekday at least the given number of days after the date. */
    static Date after(Date from, int days, int weekday) {
        Calendar day = Calendar.getInstance();
        day.setTime(from);
        day.add(Calendar.DATE, days);
        while (day.get(Calendar.DAY_OF_WEEK) != weekday) {
            day.add(Calendar.DATE, 1);
        }
        return day.getTime();
    }

    static void returnResult(Activity home, Intent started, Activity picker) {
        shadowOf(home).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
    }

    /** Taps Search Flights and follows the screens the app opens once the stand-in answers. */
    static Activity search(Activity home) throws Exception {
        AppDriver.tap(home.findViewById(R.id.fhf_btn_search_flights));
        return await(home);
    }

    /**
     * Searches the Tuesday BLR-DEL flights for one adult, taps the first (the cheaper, Z8-455 for
     * 4,500) and returns the itinerary screen the app opens.
     */
    static Activity itinerary() throws Exception {
        return itinerary(0);
    }

    /** Searches the Tuesday BLR-DEL flights for one adult and returns the results screen the app opens. */
    static Activity results() throws Exception {
        return results(1);
    }

    /** As results(), for the given number of adults. */
    static Activity results(int adults) throws Exception {
        Activity home = flightsTab();
        AppDriver.tap(home.findViewById(R.id.fhf_oneway));
        pickAirport(home, R.id.flight_lyt_from, "BLR");
        pickAirport(home, R.id.flight_lyt_to, "DEL");
        pickDates(home, next(Calendar.TUESDAY));
        if (adults > 1) {
            pickTravellers(home, adults, 0, 0);
        }
        return search(home);
    }

    /** As itinerary(), tapping the flight at the given position of the results (1: Q9-101, 4,850). */
    public static Activity itinerary(int position) throws Exception {
        Activity results = results(1);
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        assertNotNull(results.getClass() + " has no results list", list);
        AppDriver.tap(list.getChildAt(position));
        return await(results);
    }

    /**
     * Searches the Tuesday BLR-DEL flights for the adults, taps the airline's flight (Quillwing:
     * Q9-101) and returns the itinerary screen the app opens. (The flight booked last is listed
     * first.)
     */
    static Activity itinerary(String airline, int adults) throws Exception {
        Activity results = results(adults);
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), airline) != null) {
                AppDriver.tap(list.getChildAt(i));
                return await(results);
            }
        }
        throw new AssertionError(airline + " is not in the results");
    }

    /** From the itinerary of itinerary(), taps Continue and returns the travellers screen. */
    static Activity travellers() throws Exception {
        Activity itinerary = itinerary();
        // The screen's own Continue button (a baggage row it adds holds a view of the same id).
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        return await(itinerary);
    }

    /** Types the adult's title and name on the travellers screen and taps Continue. */
    static Activity fillTravellerAndContinue(Activity travellers) throws Exception {
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerEmail), "asha@example.com");
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerMobile), "9876543210");
        AppDriver.tap(travellers.findViewById(R.id.msRb));
        AppDriver.type((TextView) travellers.findViewById(R.id.firstnameTxt), "Asha");
        AppDriver.type((TextView) travellers.findViewById(R.id.lastnameTxt), "Rao");
        AppDriver.tap(travellers.findViewById(R.id.btnTravellerBooking));
        return await(travellers);
    }

    /**
     * On the travellers screen of several travellers: taps each adult's row and, in the sheet it
     * opens, the title (Ms for the first, Mr for the others), the first name given and Rao, and
     * Done; then types the contact and taps Continue.
     */
    static Activity fillTravellersAndContinue(Activity travellers, String... firstNames) throws Exception {
        ViewGroup rows = (ViewGroup) travellers.findViewById(R.id.trvellerListLayout);
        for (int i = 0; i < firstNames.length; i++) {
            AppDriver.tap(rows.getChildAt(i));
            AppDriver.idle(Duration.ofSeconds(1));
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            AppDriver.tap(sheet.findViewById(i == 0 ? R.id.msRb : R.id.mrRb));
            AppDriver.type((TextView) sheet.findViewById(R.id.firstnameTxt), firstNames[i]);
            AppDriver.type((TextView) sheet.findViewById(R.id.lastnameTxt), "Rao");
            AppDriver.tap(sheet.findViewById(R.id.fab));
            AppDriver.idle(Duration.ofSeconds(1));
        }
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerEmail), "asha@example.com");
        AppDriver.type((TextView) travellers.findViewById(R.id.edtTravellerMobile), "9876543210");
        AppDriver.tap(travellers.findViewById(R.id.btnTravellerBooking));
        return await(travellers);
    }

    /**
     * Waits (in real time, as the stand-in answers on its own threads) until the app starts an
     * activity, then follows it.
     */
    static Activity await(Activity activity) throws Exception {
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        return AppDriver.follow(activity);
    }

    /** The text of the last toast; the app's toasts carry it in their own view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** Lets the app's once-a-process analytics set-up go, so the next test's app runs it again. */
    static void releaseApp() throws Exception {
        Field instance = RavenSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        dropPreferences();
    }

    /** Whether the preferences singleton reads another app's preferences than this test's. */
    private static boolean stale(Class<?> singleton, String field, String file) throws Exception {
        Field instance = singleton.getDeclaredField("sInstance");
        instance.setAccessible(true);
        Field preferences = singleton.getDeclaredField(field);
        preferences.setAccessible(true);
        return instance.get(null) != null && preferences.get(instance.get(null))
                != RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The preferences singletons cache the last test's search (and multicity legs); each test's app
     * reads its own.
     */
    private static void dropPreferences() throws Exception {
        for (Class<?> singleton : new Class<?>[] {PreferencesManager.class, FlightPrefManager.class}) {
            Field preferences = singleton.getDeclaredField("sInstance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        }
    }

    /**
     * Plays the web view's part, which does not load pages here: the payment page reads the
     * pre-payment reply from the app and posts its fields to the gateway; the browser then follows
     * the gateway's redirect, which the app takes as the booking's confirmation and asks for.
     */
    static void payOnGateway(Activity interstitial) throws Exception {
        WebView view = (WebView) interstitial.findViewById(R.id.payment_view);
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/payment_interstitial.html", web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        JSONObject reply = new JSONObject(((PaymentInterstitial.JavaScriptInterface) web.getJavascriptInterface("Cleartrip"))
                .sendStringtoWebView()).getJSONObject("success");
        AppDriver.postToGateway(view, reply);
    }

    /** Types a card, picks the expiry the dialog offers and taps Pay: the app opens the payment page. */
    static Activity payByCard(Activity payment) throws Exception {
        AppDriver.type(((TextInputLayout) payment.findViewById(R.id.card_number_wrapper)).getEditText(), "4111111111111111");
        AppDriver.type(((TextInputLayout) payment.findViewById(R.id.cvv_wrapper)).getEditText(), "123");
        AppDriver.tap(payment.findViewById(R.id.expiryDate_wrapper));
        // The expiry dialog's wheels: a month, and a year two years on.
        AlertDialog expiry = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = wheels(expiry.getWindow().getDecorView()).get(1);
        AppDriver.spin(year, year.getValue() + 2);
        AppDriver.tap(expiry.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        Activity interstitial = await(payment);
        assertEquals(PaymentInterstitial.class, interstitial.getClass());
        return interstitial;
    }

    private static List<NumberPicker> wheels(View view) {
        List<NumberPicker> wheels = new ArrayList<>();
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels.addAll(wheels(((ViewGroup) view).getChildAt(i)));
        }
        return wheels;
    }
}
