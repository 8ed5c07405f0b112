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
import java.util.function.BooleanSupplier;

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
        settle(() -> viewWithText(home.getWindow().getDecorView(), collection) != null);
        // A collection card is tapped on its picture, which sits by the card's title.
        View title = viewWithText(home.getWindow().getDecorView(), collection);
        String picture = home.getResources().getResourceEntryName(title.getId()).replace("title", "image") + "_parent";
        ((View) title.getParent()).findViewById(home.getResources().getIdentifier(picture, "id", home.getPackageName()))
                .performClick();
        return awaitNext(home);
    }

    /** From the app's start to the details of an activity of a Pune collection (its row tapped). */
    static Activity thingDetails(String collection, String activity) throws Exception {
        Activity listing = thingsListing(collection);
        settle(() -> viewWithText(listing.getWindow().getDecorView(), activity) != null);
        rowOf(viewWithText(listing.getWindow().getDecorView(), activity)).performClick();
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
        settle(() -> viewWithText(listing.getWindow().getDecorView(), deal) != null);
        rowOf(viewWithText(listing.getWindow().getDecorView(), deal)).performClick();
        return awaitNext(listing);
    }

    /**
     * On the details: "Book", then the sheet's date row, the first day the calendar offers and,
     * when the day has several slots, the slot of this time. Returns the booking sheet.
     */
    static Dialog pickDayAndSlot(Activity details, String time) throws Exception {
        details.findViewById(R.id.left_button).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ttd_bs_date_lyt) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ttd_bs_date_lyt).performClick();
        ShadowActivity.IntentForResult dateStart = shadowOf(details).getNextStartedActivityForResult();
        shadowOf(details).getNextStartedActivity();
        Activity calendar = Robolectric.buildActivity(Class.forName(dateStart.intent.getComponent().getClassName())
                .asSubclass(Activity.class), dateStart.intent).setup().get();
        CalendarCellView day = firstSelectableDay(calendar.getWindow().getDecorView());
        day.performClick();
        ShadowActivity.IntentForResult timeStart = shadowOf(calendar).getNextStartedActivityForResult();
        shadowOf(calendar).getNextStartedActivity();
        if (timeStart != null) {
            Activity picker = Robolectric.buildActivity(Class.forName(timeStart.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), timeStart.intent).setup().get();
            ListView slots = picker.findViewById(R.id.timeSlotListView);
            for (int i = 0; i < slots.getAdapter().getCount(); i++) {
                if (time.equals(((InventoryObject) slots.getAdapter().getItem(i)).getTime())) {
                    slots.performItemClick(slots.getAdapter().getView(i, null, slots), i, i);
                }
            }
            shadowOf(calendar).receiveResult(timeStart.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        shadowOf(details).receiveResult(dateStart.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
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
        sheet.findViewById(R.id.ttd_bs_continue).performClick();
        return awaitNext(details);
    }

    /** Fills the contact form of the review screen (a null leaves the field empty). */
    static void contact(Activity review, String name, String email, String phone) {
        ((TextView) review.findViewById(R.id.nameTxt)).setText(name == null ? "" : name);
        ((TextView) review.findViewById(R.id.emailTxt)).setText(email == null ? "" : email);
        ((TextView) review.findViewById(R.id.phoneTxt)).setText(phone == null ? "" : phone);
    }

    /** Types a card into the payment form, picks the expiry its dialog offers and taps Pay. */
    static void payByCard(Activity review) {
        ((android.support.design.widget.TextInputLayout) review.findViewById(R.id.card_number_wrapper)).getEditText()
                .setText("4111111111111111");
        ((android.support.design.widget.TextInputLayout) review.findViewById(R.id.cvv_wrapper)).getEditText().setText("123");
        review.findViewById(R.id.expiryDate_wrapper).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(Duration.ofMillis(500));
        review.findViewById(R.id.btnSubmitPayment).performClick();
    }

    /**
     * Plays the web view's part, which loads no page here: the payment page reads the app's
     * pre-payment reply and posts to its form action (the booking step); the browser then follows
     * the redirect, which the app takes as the booking's status page and asks for.
     */
    static void payOnGateway(Activity interstitial) throws Exception {
        android.webkit.WebView view = interstitial.findViewById(R.id.payment_view);
        ShadowWebView web = shadowOf(view);
        web.getWebViewClient().onPageStarted(view, web.getLastLoadedUrl(), null);
        org.json.JSONObject reply = new org.json.JSONObject(((com.quanetia.android.activity.flights.domestic.PaymentInterstitial.JavaScriptInterface)
                web.getJavascriptInterface("Cleartrip")).sendStringtoWebView()).getJSONObject("success");
        AppDriver.postToGateway(view, reply);
    }

    /** Taps the first visible view showing this text, through its nearest clickable ancestor. */
    static void tapText(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
