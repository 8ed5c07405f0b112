package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.multicity.FlightMultiCityItineraryActivity;
import com.quanetia.android.activity.flights.multicity.FlightMultiCityVBFActivity;
import com.quanetia.android.activity.flights.multicity.FlightsMulticityJsonV2ResultsActivity;
import com.quanetia.android.activity.flights.multicity.InternationalFlightsMulticityResultsActivity;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.utils.PreferencesManager;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * F1 and F10: a multicity search lists each leg's flights of its day (or, abroad, the journeys they
 * make) under a title naming the legs, and totals the flights picked on each leg; the picked trip is booked through
 * its review, travellers (with its fare breakup) and payment, and the gateway's answer decides between the
 * confirmation and paying again; the confirmed trip opens from its confirmation with both legs.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsMulticityTest {

    @After
    public void release() throws Exception {
        BackendStandIn.setPaymentsPaid(false);
        FlightsFlow.releaseApp();
    }

    @Test
    public void aTwoLegTripFlyingARouteTwiceIsListedPickedTotalledAndBookedToItsConfirmation() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity home = FlightsFlow.multicityForm(2);
        ViewGroup legs = (ViewGroup) home.findViewById(R.id.fhf_container);
        Date first = FlightsFlow.next(Calendar.WEDNESDAY);
        Date second = FlightsFlow.after(first, 1, Calendar.SATURDAY);
        FlightsFlow.leg(home, legs.getChildAt(0), "DEL", "BLR", first);
        FlightsFlow.leg(home, legs.getChildAt(1), "DEL", "BLR", second);

        Activity results = FlightsFlow.search(home);
        assertEquals(FlightsMulticityJsonV2ResultsActivity.class, results.getClass());
        // The first visit's note lies over the results until OK.
        AppDriver.tap(results.findViewById(R.id.okBtn));
        // Leg 1 (a Wednesday): both DEL-BLR flights, Z8-456 for 4050 + 600 the cheaper; leg 2 (a
        // Saturday): only Q9-102, 4400 + 650. The cheapest of each leg is picked.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        List<String> texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.containsAll(List.of("DEL \u2192 BLR " + day.format(first),
                "DEL \u2192 BLR " + day.format(second))));
        // The title names each leg over its date.
        SimpleDateFormat title = new SimpleDateFormat("dd MMM", Locale.US);
        assertTrue(texts.toString(), texts.containsAll(List.of("DEL \u2192 BLR, ", title.format(first),
                "DEL \u2192 BLR", title.format(second))));
        assertTrue(texts.toString(), texts.get(texts.indexOf("Book now") - 1).endsWith("9,700"));
        List<RecyclerView> lists = FlightsFlow.lists(results.getWindow().getDecorView());
        assertEquals(2, lists.get(0).getAdapter().getItemCount());
        assertEquals(1, lists.get(1).getAdapter().getItemCount());

        // The user picks leg 1's other flight, Q9-102 too, and leg 2's: 10,100.
        AppDriver.tap(lists.get(0).getChildAt(1));
        AppDriver.tap(lists.get(1).getChildAt(0));
        texts = AppDriver.visibleTexts(results);
        assertTrue(texts.toString(), texts.get(texts.indexOf("Book now") - 1).endsWith("10,100"));

        AppDriver.tap(results.findViewById(R.id.bookBtn));
        Activity booking = travellers(reviewAndContinue(FlightsFlow.await(results), "10,100"));
        // The fare breakup: both flights' base fares (2 x 4400) and taxes (2 x 650), and the total.
        AppDriver.tap(booking.findViewById(R.id.fareBreakUp));
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog breakup = ShadowDialog.getLatestDialog();
        assertEquals(List.of("8,800", "1,300", "10,100"), List.of(shown(breakup, R.id.roomRate),
                shown(breakup, R.id.taxTxtView), shown(breakup, R.id.totalRate)));
        AppDriver.tap(breakup.findViewById(android.R.id.button1));
        Activity interstitial = FlightsFlow.payByCard(booking);
        FlightsFlow.payOnGateway(interstitial);
        Activity confirmation = FlightsFlow.await(interstitial);
        texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches(".*Q[0-9A-F]+.*")));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("10,100")));
        assertTrue(texts.toString(), texts.contains("Through card XXXX XXXX XXXX 1111"));
        // "View trip details" opens the trip of both legs.
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity details = TripsUi.dismissFirstRun(FlightsFlow.await(confirmation));
        TripsUi.shows(details, "DEL\u279dBLR\u279dDEL\u279dBLR");
        assertEquals(2, java.util.Collections.frequency(AppDriver.visibleTexts(details), "Q9-102"));
    }

    @Test
    public void aThreeLegTripAbroadListsItsJourneysAndADeclinedPaymentIsToBePaidAgain() throws Exception {
        Activity home = FlightsFlow.multicityForm(3);
        ViewGroup legs = (ViewGroup) home.findViewById(R.id.fhf_container);
        Date first = FlightsFlow.next(Calendar.MONDAY);
        Date second = FlightsFlow.after(first, 1, Calendar.TUESDAY);
        FlightsFlow.leg(home, legs.getChildAt(0), "BLR", "DEL", first);
        FlightsFlow.leg(home, legs.getChildAt(1), "BOM", "DXB", second);
        FlightsFlow.leg(home, legs.getChildAt(2), "DXB", "BOM", FlightsFlow.after(second, 1, Calendar.THURSDAY));

        Activity results = FlightsFlow.search(home);
        assertEquals(InternationalFlightsMulticityResultsActivity.class, results.getClass());
        // Q9-101 (4850) on the Monday, Q9-801 (11900) on the Tuesday, and on the Thursday Q9-802
        // (12700) or Z8-62 (12200): two journeys, the cheaper first.
        ListView list = (ListView) results.findViewById(R.id.lst_flights_results);
        assertEquals(2, list.getAdapter().getCount());
        AppDriver.tap(list.getChildAt(0));
        Activity booking = travellers(reviewAndContinue(FlightsFlow.await(results), "28,950"));
        // A journey abroad asks for the traveller's passport number.
        AppDriver.type((TextView) booking.findViewById(R.id.passportTxt), "Z1234567");
        Activity interstitial = FlightsFlow.payByCard(booking);
        FlightsFlow.payOnGateway(interstitial);
        for (int i = 0; i < 50 && !interstitial.isFinishing(); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(500));
        }
        assertTrue(interstitial.isFinishing());
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());
    }

    @Test
    public void aLegAfterOneOnTheLastBookableDayOpensItsCalendarOnThatDay() throws Exception {
        Activity home = FlightsFlow.multicityForm(2);
        ViewGroup legs = (ViewGroup) home.findViewById(R.id.fhf_container);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.YEAR, 1);
        last.add(Calendar.DATE, -1);
        FlightsFlow.pickDates(home, legs.getChildAt(0).findViewById(R.id.flight_lyt_depart_date), last.getTime());
        // Leg 2's calendar starts on leg 1's day, the last it offers, and opens (no crash) to be picked.
        FlightsFlow.pickDates(home, legs.getChildAt(1).findViewById(R.id.flight_lyt_depart_date), last.getTime());
        assertEquals(new SimpleDateFormat("EEE, dd MMM", Locale.US).format(last.getTime()),
                AppDriver.text(legs.getChildAt(1).findViewById(R.id.txt_depart_date)));
    }

    /** Checks the review's total and taps Continue: returns the booking screen. */
    private static Activity reviewAndContinue(Activity review, String total) throws Exception {
        assertEquals(FlightMultiCityItineraryActivity.class, review.getClass());
        List<String> texts = AppDriver.visibleTexts(review);
        assertTrue(texts.toString(), texts.get(texts.indexOf("Continue booking") - 1).endsWith(total));
        AppDriver.tap(((FlightMultiCityItineraryActivity) review).continueBooking);
        Activity booking = FlightsFlow.await(review);
        assertEquals(FlightMultiCityVBFActivity.class, booking.getClass());
        return booking;
    }

    /** The amount a row of the dialog shows, drawn with a size; without its currency sign. */
    private static String shown(Dialog dialog, int id) {
        return AppDriver.text(dialog.findViewById(id)).replaceAll("[^0-9,]", "");
    }

    /** On the booking screen: types the contact and the adult's title and names into the form. */
    private static Activity travellers(Activity booking) {
        AppDriver.type((TextView) booking.findViewById(R.id.travelleremail), "asha@example.com");
        AppDriver.type((TextView) booking.findViewById(R.id.travellerMobile), "9876543210");
        View adult = ((ViewGroup) booking.findViewById(R.id.trvellerListLayout)).getChildAt(0);
        AppDriver.tap(adult.findViewById(R.id.msRb));
        AppDriver.type((TextView) adult.findViewById(R.id.firstnameTxt), "Asha");
        AppDriver.type((TextView) adult.findViewById(R.id.lastnameTxt), "Rao");
        return booking;
    }
}
