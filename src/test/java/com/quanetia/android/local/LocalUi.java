package com.quanetia.android.local;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.holidays.model.InventoryObject;
import com.squareup.timessquare.CalendarCellView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the Local tests share: reaching the Local home with a picked city, and waiting. */
public final class LocalUi {

    /** The home screen the last localHomeIn reached. */
    static Activity lastHome;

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

    /** The first visible view showing this text (in any case), or null. */
    static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) {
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

    /**
     * The first shown view with this text, after scrolling the screen's lists and scrolling views
     * from their top down, as a user looks for it; null when none shows it.
     */
    static View scrollTo(View root, String text) {
        View found = viewWithText(root, text);
        if (found != null) {
            return found;
        }
        for (View scroller : scrollers(root, new ArrayList<>())) {
            if (scroller instanceof android.support.v7.widget.RecyclerView) {
                ((android.support.v7.widget.RecyclerView) scroller).scrollToPosition(0);
            } else if (scroller instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) scroller).setSelection(0);
            } else {
                scroller.scrollTo(0, 0);
            }
        }
        AppDriver.idle(Duration.ofMillis(200));
        for (int i = 0; i < 60 && (found = viewWithText(root, text)) == null; i++) {
            boolean moved = false;
            for (View scroller : scrollers(root, new ArrayList<>())) {
                if (scroller.canScrollVertically(1)) {
                    int by = Math.max(scroller.getHeight() / 2, 1);
                    if (scroller instanceof android.widget.AbsListView) {
                        ((android.widget.AbsListView) scroller).scrollListBy(by);
                    } else {
                        scroller.scrollBy(0, by);
                    }
                    moved = true;
                }
            }
            AppDriver.idle(Duration.ofMillis(200));
            if (!moved) {
                return viewWithText(root, text);
            }
        }
        return found;
    }

    /** The shown views under root that scroll vertically, outermost first. */
    private static List<View> scrollers(View root, List<View> found) {
        if (!root.isShown()) {
            return found;
        }
        if (root.canScrollVertically(1) || root.canScrollVertically(-1)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                scrollers(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Whether the screen shows this text to a user who scrolls to it. */
    static boolean shows(Activity activity, String text) {
        return scrollTo(activity.getWindow().getDecorView(), text) != null && AppDriver.visibleTexts(activity).contains(text);
    }

    /** Waits until the app starts an activity, then follows it. */
    public static Activity awaitNext(Activity activity) throws Exception {
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return AppDriver.follow(activity);
    }

    /**
     * From the app's start: the Local switch. This host has no Google Play services, so the first
     * run's location lookup ends on Google's notice, which the user closes. Returns the home.
     */
    static Activity localHome() throws Exception {
        Activity home = AppDriver.start();
        AppDriver.tap(home.findViewById(R.id.home_local));
        AppDriver.idle(Duration.ofSeconds(2));
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice instanceof android.app.AlertDialog && notice.isShowing()) {
            AppDriver.tap(((android.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            AppDriver.idle(Duration.ofSeconds(1));
        }
        return home;
    }

    /**
     * On the Local home: the "pick another city" button of a first run, or else the city name atop
     * the city's tab; returns the picker's start.
     */
    static ShadowActivity.IntentForResult openCityPicker(Activity home) throws Exception {
        settle(() -> home.findViewById(R.id.cityPick).isShown()
                || home.findViewById(R.id.lcl_frag_container).findViewById(R.id.city_spinner) != null);
        View picker = home.findViewById(R.id.cityPick).isShown() ? home.findViewById(R.id.cityPick)
                : home.findViewById(R.id.lcl_frag_container).findViewById(R.id.city_spinner);
        while (!picker.isClickable() && picker.getParent() instanceof View) {
            picker = (View) picker.getParent();
        }
        AppDriver.tap(picker);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        return started;
    }

    /**
     * From the app's start: the Local switch, then the city picker (the "pick a city" button),
     * where the user types the city's first letters and taps the city offered. Returns the home.
     */
    static Activity localHomeIn(String typed, String city) throws Exception {
        Activity home = localHome();
        ShadowActivity.IntentForResult started = openCityPicker(home);
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        AppDriver.type(picker.findViewById(R.id.filter_edittext), typed);
        settle(() -> scrollTo(picker.getWindow().getDecorView(), city) != null);
        tapText(picker, city);
        settle(picker::isFinishing);
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(2));
        lastHome = home;
        return home;
    }

    /** The row of a list (the child of its RecyclerView or ListView) that holds this view. */
    static View rowOf(View view) {
        View row = view;
        while (row.getParent() instanceof View
                && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** On the Local home in Pune: taps a things-to-do collection's card; returns the listing. */
    static Activity thingsListing(String collection) throws Exception {
        return collectionListing(localHomeIn("Pun", "Pune"), collection);
    }

    /** On a product tab of the Local home: taps the card of this collection; returns the listing. */
    static Activity collectionListing(Activity home, String collection) throws Exception {
        settle(() -> scrollTo(home.getWindow().getDecorView(), collection) != null);
        // A collection's card is its picture with its name.
        tapText(home, collection);
        return awaitNext(home);
    }

    /** From the app's start to the details of an activity of a Pune collection (its row tapped). */
    static Activity thingDetails(String collection, String activity) throws Exception {
        Activity listing = thingsListing(collection);
        settle(() -> scrollTo(listing.getWindow().getDecorView(), activity) != null);
        AppDriver.tap(rowOf(scrollTo(listing.getWindow().getDecorView(), activity)));
        return awaitNext(listing);
    }

    /**
     * From the app's start to the details of a Bangalore eat-out deal: the Eat out tab, the
     * collection's card, then the deal's row in the listing.
     */
    static Activity eatOutDetails(String collection, String deal) throws Exception {
        Activity home = localHomeIn("Ban", "Bangalore");
        tapText(home, "Eat out");
        Activity listing = collectionListing(home, collection);
        settle(() -> scrollTo(listing.getWindow().getDecorView(), deal) != null);
        AppDriver.tap(rowOf(scrollTo(listing.getWindow().getDecorView(), deal)));
        return awaitNext(listing);
    }

    /**
     * On the details: "Book now", then the sheet's date row, the first day the calendar offers and,
     * when the day has several slots, the slot of this time. Returns the booking sheet.
     */
    static Dialog pickDayAndSlot(Activity details, String time) throws Exception {
        return pickDayAndSlot(details, time, picker -> { });
    }

    /** The same; the slot list, when the day opens one, is shown to onSlots before the pick. */
    static Dialog pickDayAndSlot(Activity details, String time, Consumer<Activity> onSlots) throws Exception {
        tapText(details, details.getString(R.string.book_now));
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ttd_bs_date_lyt) != null);
        Dialog sheet = expand(ShadowDialog.getLatestDialog());
        AppDriver.tap(sheet.findViewById(R.id.ttd_bs_date_lyt));
        ShadowActivity.IntentForResult dateStart = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).getNextStartedActivity();
        Activity calendar = Robolectric.buildActivity(Class.forName(dateStart.intent.getComponent().getClassName())
                .asSubclass(Activity.class), dateStart.intent).setup().get();
        CalendarCellView day = firstSelectableDay(calendar.getWindow().getDecorView());
        AppDriver.tap(day);
        ShadowActivity.IntentForResult timeStart = shadowOf(calendar).getNextStartedActivityForResult();
        shadowOf(calendar).getNextStartedActivity();
        if (timeStart != null) {
            Activity picker = Robolectric.buildActivity(Class.forName(timeStart.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), timeStart.intent).setup().get();
            onSlots.accept(picker);
            ListView slots = picker.findViewById(R.id.timeSlotListView);
            for (int i = 0; i < slots.getChildCount(); i++) {
                int position = slots.getPositionForView(slots.getChildAt(i));
                if (time.equals(((InventoryObject) slots.getAdapter().getItem(position)).getTime())) {
                    AppDriver.tap(slots.getChildAt(i));
                    break;
                }
            }
            shadowOf(calendar).receiveResult(timeStart.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        shadowOf(details).receiveResult(dateStart.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        return sheet;
    }

    /** The user drags the bottom sheet up to its full height; returns it. */
    static Dialog expand(Dialog sheet) {
        com.google.android.material.bottomsheet.BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet))
                .setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        AppDriver.idle(Duration.ofSeconds(1));
        return sheet;
    }

    private static CalendarCellView firstSelectableDay(View root) {
        if (root instanceof CalendarCellView && ((CalendarCellView) root).isSelectable()
                && ((CalendarCellView) root).isCurrentMonth()) {
            return (CalendarCellView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CalendarCellView found = firstSelectableDay(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * From the app's start: the Pune trek's details, the first day offered at 07:00 for one adult,
     * then "Continue": returns the review-and-pay screen.
     */
    public static Activity trekReview() throws Exception {
        Activity details = thingDetails("Treks near the city", "Sunrise fort trek");
        Dialog sheet = pickDayAndSlot(details, "07:00");
        AppDriver.tap(sheet.findViewById(R.id.ttd_bs_continue));
        return awaitNext(details);
    }

    /**
     * From the app's start: Mumbai's harbour cruise (the Activities tab, its collection's card, then
     * its row), the first day offered at 17:00 for one adult, then "Continue": returns the
     * review-and-pay screen.
     */
    public static Activity cruiseReview() throws Exception {
        Activity home = localHomeIn("Mum", "Mumbai");
        tapText(home, "Activities");
        Activity listing = collectionListing(home, "Mumbai by the sea");
        settle(() -> scrollTo(listing.getWindow().getDecorView(), "Harbour sunset cruise") != null);
        AppDriver.tap(rowOf(scrollTo(listing.getWindow().getDecorView(), "Harbour sunset cruise")));
        Activity details = awaitNext(listing);
        // The starts followed so far are taken off the list of starts for a result too: the cruise
        // has one slot a day, so the calendar starts no slot picker, and none is read in its place.
        while (shadowOf(details).getNextStartedActivityForResult() != null) {
            // followed already
        }
        AppDriver.tap(pickDayAndSlot(details, "17:00").findViewById(R.id.ttd_bs_continue));
        return awaitNext(details);
    }

    /** Fills the contact form of the review screen (a null leaves the field empty). */
    static void contact(Activity review, String name, String email, String phone) {
        AppDriver.type(review.findViewById(R.id.nameTxt), name == null ? "" : name);
        AppDriver.type(review.findViewById(R.id.emailTxt), email == null ? "" : email);
        AppDriver.type(review.findViewById(R.id.phoneTxt), phone == null ? "" : phone);
    }

    /** Types a card into the payment form, picks the expiry its dialog offers and taps Pay. */
    static void payByCard(Activity review) {
        AppDriver.type(((android.support.design.widget.TextInputLayout) review.findViewById(R.id.card_number_wrapper)).getEditText(),
                "4111111111111111");
        AppDriver.type(((android.support.design.widget.TextInputLayout) review.findViewById(R.id.cvv_wrapper)).getEditText(), "123");
        AppDriver.tap(review.findViewById(R.id.expiryDate_wrapper));
        AppDriver.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppDriver.idle(Duration.ofMillis(500));
        AppDriver.tap(review.findViewById(R.id.btnSubmitPayment));
    }

    /** Waits for the payment page that Pay opened, plays the gateway's part there and answers the screen that follows. */
    public static Activity pastGateway(Activity review) throws Exception {
        Activity interstitial = awaitNext(review);
        payOnGateway(interstitial);
        return awaitNext(interstitial);
    }

    /**
     * Plays the web view's part, which loads no page here: the payment page reads the app's
     * pre-payment reply and posts to its form action (the booking step); the browser then follows
     * the redirect, which the app takes as the booking's status page and asks for.
     */
    public static void payOnGateway(Activity interstitial) throws Exception {
        android.webkit.WebView view = interstitial.findViewById(R.id.payment_view);
        ShadowWebView web = shadowOf(view);
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        org.json.JSONObject reply = new org.json.JSONObject(((com.quanetia.android.activity.flights.domestic.PaymentInterstitial.JavaScriptInterface)
                web.getJavascriptInterface("Cleartrip")).sendStringtoWebView()).getJSONObject("success");
        AppDriver.postToGateway(view, reply);
    }

    /** Taps the first visible view showing this text, through its nearest clickable ancestor (or its list row). */
    static void tapText(Activity activity, String text) {
        View view = scrollTo(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && !(view.getParent() instanceof android.widget.AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.tap(view);
    }
}
