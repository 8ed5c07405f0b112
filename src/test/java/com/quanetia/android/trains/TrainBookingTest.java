package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.common.TripConfirmationActivity;
import com.quanetia.android.activity.trains.IRCTCSyncActivity;
import com.quanetia.android.activity.trains.TrainsBookingActivity;
import com.quanetia.android.activity.trains.TrainsPaymentActivity;
import com.quanetia.android.activity.trains.TrainsPaymentInterstitial;
import com.quanetia.android.activity.trains.TrainsTravellersActivity;
import com.quanetia.android.activity.trips.CompleteTripDetailsActivity;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.utils.PreferencesManager;

import backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;


/**
 * T8 to T10: the itinerary's traveller is named (a name over 15 letters is refused), the payment
 * goes through the gateway, a declined card payment is to be paid again, and one paid by net
 * banking is booked; the confirmation leads to the booked trip.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainBookingTest {

    @After
    public void unpaid() {
        BackendStandIn.setPaymentsPaid(false);
    }

    /** Opens the traveller's editor, fills it and saves; returns the editor. */
    private static Activity[] editTraveller(Activity travellers, String first, String last) throws Exception {
        Activity[] editor = new Activity[1];
        AppDriver.tap(((LinearLayout) travellers.findViewById(R.id.train_travellers_list)).getChildAt(0));
        TrainsUi.pick(travellers, edit -> {
            editor[0] = edit;
            AppDriver.choose((Spinner) edit.findViewById(R.id.trains_traveller_edit_Spinner), 1);
            AppDriver.type((EditText) edit.findViewById(R.id.trains_edt_first_name), first);
            AppDriver.type((EditText) edit.findViewById(R.id.trains_edt_last_name), last);
            AppDriver.choose((Spinner) edit.findViewById(R.id.trains_traveller_age_Spinner), 23);
            AppDriver.choose((Spinner) edit.findViewById(R.id.trains_traveller_berth_Spinner), 2);
            AppDriver.tap(edit.findViewById(R.id.trains_save_traveller_info));
        });
        return editor;
    }

    @Test
    public void theTravellerIsNamedAndAPaidPaymentIsBooked() throws Exception {
        Activity itinerary = TrainItineraryTest.itinerary();
        AppDriver.tap(itinerary.findViewById(R.id.train_continue_button));
        Activity travellers = AppDriver.follow(itinerary);
        assertEquals(TrainsTravellersActivity.class, travellers.getClass());
        // The first-run hint covers the list until the user taps it.
        AppDriver.tap(travellers.findViewById(R.id.magicTravellertLayout));

        // 8 + 9 letters: more than the 15 the railway takes; the editor stays open.
        Activity refused = editTraveller(travellers, "Ashwathi", "Raghavan1")[0];
        assertEquals("Passenger's full name can't be more than 15 characters", TrainsUi.toastText());
        assertFalse(refused.isFinishing());
        assertTrue(editTraveller(travellers, "Asha", "Rao")[0].isFinishing());
        assertTrue(AppDriver.visibleTexts(travellers).toString(), AppDriver.visibleTexts(travellers).contains("Mr Asha Rao"));

        AppDriver.type((EditText) travellers.findViewById(R.id.train_mobile_number), "9845012345");
        AppDriver.tap(travellers.findViewById(R.id.train_traveller_button));
        Activity payment = TrainsUi.await(travellers);
        assertEquals(TrainsPaymentActivity.class, payment.getClass());
        // The form asks for the whole fare, and net banking is offered with the banks the booking takes.
        assertEquals("₹1,130", AppDriver.text(payment.findViewById(R.id.txt_Money)));
        assertTrue(payment.findViewById(R.id.btnNetbankingNormal).isEnabled());

        // Declined at the gateway: back to the payment screen, to pay again.
        Activity interstitial = pay(payment);
        payOnGateway(interstitial);
        for (int i = 0; i < 50 && !interstitial.isFinishing(); i++) {
            Thread.sleep(100);
            AppDriver.idle(java.time.Duration.ofMillis(500));
        }
        assertTrue(interstitial.isFinishing());
        assertTrue(PreferencesManager.instance().getIsTrainsPaymentRetry());
        TripsUi.backTo(payment);
        TextView retry = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Oops, your payment did not go through. Please try again.", AppDriver.text(retry));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // Paid by net banking: Pay asks for a bank; the bank picked in the list comes back to the form.
        BackendStandIn.setPaymentsPaid(true);
        AppDriver.tap(payment.findViewById(R.id.btnNetbankingNormal));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        assertEquals("Please select your bank", TrainsUi.toastText());
        AppDriver.tap(payment.findViewById(R.id.lytNetBanking));
        TrainsUi.pick(payment, banks -> TrainsUi.tap(banks, "Lotus Bank"));
        assertEquals("Lotus Bank", AppDriver.text(payment.findViewById(R.id.txt_netBank)));
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        interstitial = TrainsUi.await(payment);
        assertEquals(TrainsPaymentInterstitial.class, interstitial.getClass());
        payOnGateway(interstitial);
        // The booking screen books the paid itinerary and hands over to the confirmation.
        Activity confirmation = TrainsUi.await(interstitial);
        if (confirmation instanceof TrainsBookingActivity) {
            confirmation = TrainsUi.await(confirmation);
        }
        assertEquals(TripConfirmationActivity.class, confirmation.getClass());
        String texts = String.join(" | ", AppDriver.visibleTexts(confirmation));
        assertTrue(texts, texts.contains("New Delhi"));
        assertTrue(texts, texts.matches(".*Q[0-9]+19.*"));
        assertTrue(texts, texts.contains("1,130"));
        // Its trip details: the stretch, the traveller's berth status as the PNR has it, the way it was paid.
        AppDriver.tap(confirmation.findViewById(R.id.view_trip_details_trip_confirmation));
        Activity trip = TripsUi.dismissFirstRun(TrainsUi.await(confirmation));
        assertEquals(CompleteTripDetailsActivity.class, trip.getClass());
        List<String> details = AppDriver.visibleTexts(trip);
        assertTrue(details.toString(), details.containsAll(List.of("Bangalore City Jn to New Delhi", "Traveller 1", "CNF",
                "Through net banking", "₹1,130")));
        String pnr = details.stream().filter(t -> t.startsWith("PNR: ")).findFirst().orElse("no PNR in " + details);
        assertTrue(pnr, pnr.matches("PNR: 45\\d{8}"));

        // Her trips list the booked train too, and it opens there.
        Activity home = TripsUi.signedInTrips();
        Activity listed = TripsUi.openTrip(home, "Bangalore City Jn To New Delhi");
        assertEquals(CompleteTripDetailsActivity.class, listed.getClass());
        TripsUi.shows(listed, pnr);
    }

    /** Another site's page, linked from the train screens' web views, stays out of them. */
    @Test
    public void anotherSitesPageStaysOutOfTheTrainWebViews() throws Exception {
        AppDriver.start();
        // The rail account link page hands a link to another site to the outside app, instead of loading it by its bridges.
        Activity link = Robolectric.buildActivity(IRCTCSyncActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IRCTCSyncActivity.class)).setup().get();
        WebView page = link.findViewById(R.id.payment_view);
        String help = "https://rail.example/help";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, help));
        assertNotEquals(help, shadowOf(page).getLastLoadedUrl());
        Intent outside = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(help), outside.getData());

        // The payment page loads another site's page whose address holds the answer's words, not takes it as the answer.
        Activity interstitial = Robolectric.buildActivity(TrainsPaymentInterstitial.class, new Intent(RuntimeEnvironment.getApplication(),
                TrainsPaymentInterstitial.class).putExtra("PaymentParams", "{}")).setup().get();
        WebView view = interstitial.findViewById(R.id.payment_view);
        String elsewhere = "https://bank.example/cleartrip/apppayresponse-help";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, elsewhere));
        assertEquals(elsewhere, shadowOf(view).getLastLoadedUrl());
    }

    /** Picks the signed-in user's first stored card, types its CVV and taps Pay. */
    private static Activity pay(Activity payment) throws Exception {
        TrainsUi.tap(payment, "4111 XXXX XXXX 1111");
        // The form numbers the first stored card's CVV field 12.
        TextInputLayout cvv = payment.findViewById(12);
        assertTrue(cvv.isShown());
        AppDriver.type(cvv.getEditText(), "123");
        AppDriver.tap(payment.findViewById(R.id.btnSubmitPayment));
        Activity interstitial = TrainsUi.await(payment);
        assertEquals(TrainsPaymentInterstitial.class, interstitial.getClass());
        return interstitial;
    }

    /**
     * Plays the web view's part, which does not load pages here: the payment page reads the
     * pre-payment reply from the app and posts its fields to the gateway; the browser then follows
     * the gateway's redirect, which the app takes as the payment's answer and asks for.
     */
    private static void payOnGateway(Activity interstitial) throws Exception {
        WebView view = (WebView) interstitial.findViewById(R.id.payment_view);
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/trains_payment_interstitial.html", web.getLastLoadedUrl());
        JSONObject reply = new JSONObject(((TrainsPaymentInterstitial.JavaScriptInterface) web.getJavascriptInterface("Cleartrip"))
                .sendStringtoWebView()).getJSONObject("success");
        AppDriver.postToGateway(view, reply);
    }
}
