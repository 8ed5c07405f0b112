package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import backend.BackendStandIn;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.common.LclCmnConfirmationActivity;
import com.quanetia.android.local.common.LclFullScreenImageActivity;
import com.quanetia.android.local.events.LclEventDetailsActivity;
import com.quanetia.android.local.events.LclEventTicketPickerActivity;
import com.quanetia.android.trips.TripsUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * L10: an event's details from the city's events (its picture opens its gallery), its tickets by day, and the
 * booking through review to payment, as a guest, whose confirmation opens the trip.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalEventBookingTest {

    @After
    public void unpaid() {
        BackendStandIn.setPaymentsPaid(false);
    }

    /** From the app's start: the Events tab of Bangalore, then the event's row; returns its details. */
    private static Activity eventDetails(String category, String name) throws Exception {
        return eventDetails("Ban", "Bangalore", category, name);
    }

    /** From the app's start: the Events tab of the city, then the event's row; returns its details. */
    private static Activity eventDetails(String typed, String city, String category, String name) throws Exception {
        Activity home = LocalUi.localHomeIn(typed, city);
        LocalUi.tapText(home, "Events");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), category) != null);
        LocalUi.tapText(home, category);
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), name) != null);
        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(home.getWindow().getDecorView(), name)));
        return LocalUi.awaitNext(home);
    }

    /** On the ticket picker: taps "+" on the row of this ticket name, the given times. */
    private static void addTickets(Activity picker, String ticket, int times) {
        RecyclerView tickets = picker.findViewById(R.id.ticketScroll);
        View row = LocalUi.rowOf(LocalUi.scrollTo(tickets, ticket));
        for (int i = 0; i < times; i++) {
            AppDriver.tap(row.findViewById(R.id.increamentBtn));
        }
    }

    @Test
    public void ticketsOfAShowAreBookedAndPaid() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        Activity details = eventDetails("Music", "Jazz by the lake");
        assertEquals(LclEventDetailsActivity.class, details.getClass());
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("Jazz by the lake"));
        assertTrue(texts.toString(), texts.contains("where • Lakeside Amphitheatre"));
        assertTrue(texts.toString(), texts.contains("Blue Monsoon Trio"));
        // The event's picture shows and opens its gallery.
        ImageView picture = details.findViewById(R.id.event_image);
        LocalUi.settle(() -> picture.getDrawable() instanceof BitmapDrawable);
        AppDriver.tap(picture);
        assertEquals(LclFullScreenImageActivity.class, AppDriver.follow(details).getClass());

        LocalUi.tapText(details, "Book now");
        Activity picker = LocalUi.awaitNext(details);
        assertEquals(LclEventTicketPickerActivity.class, picker.getClass());
        // The show's two days stand side by side: the second shows its own show.
        LocalUi.tapText(picker, "17");
        assertTrue(AppDriver.visibleTexts(picker).toString(), AppDriver.visibleTexts(picker).contains("For Sun, 17 Jan • 06:00 PM"));
        LocalUi.tapText(picker, "16");
        // Booking with no ticket picked is refused on the picker: its error shows and nothing is asked.
        AppDriver.tap(picker.findViewById(R.id.btn_book));
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        assertEquals(null, org.robolectric.Shadows.shadowOf(picker).peekNextStartedActivity());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ticketScroll).findViewById(R.id.error).getVisibility());
        addTickets(picker, "Gold", 2);
        addTickets(picker, "Lawn", 1);
        // Two Gold at 1,200 and one Lawn at 500.
        assertEquals("Book now | ₹2,900", AppDriver.text(picker.findViewById(R.id.btn_book)));
        AppDriver.tap(picker.findViewById(R.id.btn_book));
        Activity review = LocalUi.awaitNext(picker);
        assertEquals(LclVBFActivity.class, review.getClass());
        texts = AppDriver.visibleTexts(review);
        // The tickets and a fee of 30 a ticket; the show runs from 6 to 9 PM.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("2,990")));
        assertTrue(texts.toString(), texts.contains("Duration - 3 hrs"));

        LocalUi.contact(review, "Asha Rao", "asha.rao@example.com", "9812345678");
        LocalUi.payByCard(review);
        Activity confirmation = LocalUi.pastGateway(review);
        assertEquals(LclCmnConfirmationActivity.class, confirmation.getClass());
        texts = AppDriver.visibleTexts(confirmation);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Q20008")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("2,990")));

        // As a guest she views the trip: the one kept under her contact e-mail.
        TripsUi.tap(confirmation, confirmation.getString(R.string.btn_view_trip_details));
        Activity trip = TripsUi.dismissFirstRun(LocalUi.awaitNext(confirmation));
        TripsUi.shows(trip, "Trip ID # Q20008");
        texts = AppDriver.visibleTexts(trip);
        assertTrue(texts.toString(), texts.containsAll(List.of("Jazz by the lake", "Sat, 16 Jan-6 PM", "₹2,990")));
    }

    /** An event whose every ticket is gone shows it is sold out and offers no booking. */
    @Test
    public void aSoldOutEventOffersNoBooking() throws Exception {
        Activity details = eventDetails("Comedy", "Stand-up night");
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("This event is currently sold out"));
        assertFalse(texts.toString(), texts.contains("Book now"));
    }

    /**
     * The last seat goes while she picks it: the server refuses it, and the notice's dismiss closes
     * the picker, whose details then show the event sold out and offer no booking.
     */
    @Test
    public void ticketsThatSellOutWhilePickedShowTheEventSoldOut() throws Exception {
        Activity details = eventDetails("Mum", "Mumbai", "Theatre", "Monsoon play reading");
        LocalUi.tapText(details, "Book now");
        Activity picker = LocalUi.awaitNext(details);
        BackendStandIn.Route itinerary = BackendStandIn.route("lcl_event_itinerary");
        BackendStandIn.register("lcl_event_itinerary", request -> BackendStandIn.Response.json("{\"currencyCode\":\"INR\","
                + "\"status\":\"NOT_AVAILABLE\",\"event\":{\"items\":[{\"id\":\"t731\",\"qty\":1,\"nm\":\"Seat\","
                + "\"sts\":400,\"rs\":\"Sold out\"}]}}"));
        try {
            // Her one seat is picked already, the show's only ticket.
            AppDriver.tap(picker.findViewById(R.id.btn_book));
            LocalUi.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.neutral) != null);
        } finally {
            BackendStandIn.register("lcl_event_itinerary", itinerary);
        }
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.neutral));
        LocalUi.settle(picker::isFinishing);
        shadowOf(details).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle(java.time.Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.contains("This event is currently sold out"));
        assertFalse(texts.toString(), texts.contains("Book now"));
    }

    /**
     * Two Gold on the first day, a Lawn seat on the second: each day's pick comes back with its own
     * price, and one Gold less still books. The last Gold seat goes meanwhile: the server refuses it,
     * and it leaves her pick and its price, also after a switch of day and back.
     */
    @Test
    public void eachDaysPickKeepsItsPriceAndLosesWhatTheServerRefuses() throws Exception {
        Activity details = eventDetails("Music", "Jazz by the lake");
        LocalUi.tapText(details, "Book now");
        Activity picker = LocalUi.awaitNext(details);
        addTickets(picker, "Gold", 2);
        assertEquals("Book now | ₹2,400", AppDriver.text(picker.findViewById(R.id.btn_book)));
        LocalUi.tapText(picker, "17");
        assertEquals("Book now", AppDriver.text(picker.findViewById(R.id.btn_book)));
        addTickets(picker, "Lawn", 1);
        assertEquals("Book now | ₹500", AppDriver.text(picker.findViewById(R.id.btn_book)));
        LocalUi.tapText(picker, "16");
        assertEquals("Book now | ₹2,400", AppDriver.text(picker.findViewById(R.id.btn_book)));
        RecyclerView tickets = picker.findViewById(R.id.ticketScroll);
        AppDriver.tap(LocalUi.rowOf(LocalUi.scrollTo(tickets, "Gold")).findViewById(R.id.decreamentBtn));
        assertEquals("Book now | ₹1,200", AppDriver.text(picker.findViewById(R.id.btn_book)));
        List<String> asked = new ArrayList<>();
        BackendStandIn.Route itinerary = BackendStandIn.route("lcl_event_itinerary");
        BackendStandIn.register("lcl_event_itinerary", request -> {
            asked.add(request.body);
            return BackendStandIn.Response.json("{\"currencyCode\":\"INR\",\"status\":\"NOT_AVAILABLE\",\"event\":{\"items\":"
                    + "[{\"id\":\"t701\",\"qty\":1,\"nm\":\"Gold\",\"sts\":400,\"rs\":\"Sold out\"}]}}");
        });
        try {
            AppDriver.tap(picker.findViewById(R.id.btn_book));
            LocalUi.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.neutral) != null);
        } finally {
            BackendStandIn.register("lcl_event_itinerary", itinerary);
        }
        // She asked for the one Gold left in her pick.
        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("\"id\":\"t701\"") && asked.get(0).contains("\"qty\":\"1\""));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.neutral));
        assertFalse(picker.isFinishing());
        assertEquals("Book now", AppDriver.text(picker.findViewById(R.id.btn_book)));
        LocalUi.tapText(picker, "17");
        assertEquals("Book now | ₹500", AppDriver.text(picker.findViewById(R.id.btn_book)));
        LocalUi.tapText(picker, "16");
        assertEquals("Book now", AppDriver.text(picker.findViewById(R.id.btn_book)));
    }
}
