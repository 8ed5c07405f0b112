package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;
import com.quanetia.android.trips.TripsUi;
import com.quanetia.android.utils.PreferencesManager;

import backend.BackendStandIn;
import backend.StartRoutes;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** F11: picking a flight of the results asks for its itinerary and opens the review screen. */
@RunWith(RobolectricTestRunner.class)
public class FlightsItineraryTest {

    @Before
    public void classicScreens() {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void pickingAFlightOpensItsItinerary() throws Exception {
        Activity itinerary = FlightsFlow.itinerary();
        assertEquals(FlightsItineraryActivity.class, itinerary.getClass());
        List<String> texts = AppDriver.visibleTexts(itinerary);
        // The cheaper flight, repriced by the itinerary call: base 3900, taxes 600, total 4500.
        assertTrue(texts.toString(), texts.containsAll(List.of("Zephyrline", "Z8-455", "18:30", "21:20")));
        assertTrue(texts.toString(), texts.get(texts.indexOf("Base fare") + 1).endsWith("3,900")
                && texts.get(texts.indexOf("Taxes") + 1).endsWith("600")
                && texts.get(texts.indexOf("Continue booking") - 1).endsWith("4,500"));
    }

    /**
     * A declined payment is left to be paid again; back on the itinerary of a flight picked afresh,
     * the screen stays open while it asks whether to discard the itinerary.
     */
    @Test
    public void backWithAPaymentRetryAsksBeforeDiscardingTheItinerary() throws Exception {
        FlightsFlow.payOnGateway(FlightsFlow.payByCard(FlightsFlow.fillTravellerAndContinue(FlightsFlow.travellers())));
        for (int i = 0; i < 50 && !PreferencesManager.instance().getIsPaymentRetry(); i++) {
            Thread.sleep(100);
            AppDriver.idle(Duration.ofMillis(500));
        }
        assertTrue(PreferencesManager.instance().getIsPaymentRetry());

        Activity itinerary = FlightsFlow.itinerary();
        itinerary.onBackPressed();
        AppDriver.idle(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(FlightsFlow.find(dialog.getWindow().getDecorView(), itinerary.getString(R.string.discard_itinerary_)));
        assertFalse(itinerary.isFinishing());
    }

    /**
     * The flight's times changed since it was listed: the user continues with the new times, and the
     * itinerary she comes back to, rebuilt with them, shows the flight's baggage and refundability.
     */
    @Test
    public void theItineraryRebuiltForAnAcceptedScheduleChangeFillsItsBaggageCard() throws Exception {
        BackendStandIn.start(0);
        BackendStandIn.Route served = BackendStandIn.route("flt_itinerary");
        BackendStandIn.register("flt_itinerary", request -> {
            JSONObject answer = new JSONObject(served.handle(request).body);
            String day = answer.getJSONObject("success").getJSONObject("leg").getString("dd");
            answer.getJSONObject("success").put("failure", new JSONObject().put("sc", new JSONObject()
                    .put("al", "Z8").put("fn", "455").put("dp", day + " 19:30").put("ar", day + " 22:20")));
            return BackendStandIn.Response.json(answer.toString());
        });
        Activity itinerary;
        try {
            itinerary = FlightsFlow.itinerary();
        } finally {
            BackendStandIn.register("flt_itinerary", served);
        }
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        FlightsFlow.await(itinerary);
        TripsUi.backTo(itinerary);
        for (int i = 0; i < 25 && !AppDriver.visibleTexts(itinerary).contains("20 kg"); i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        List<String> texts = AppDriver.visibleTexts(itinerary);
        assertTrue(texts.toString(), texts.containsAll(List.of("19:30", "22:20", "7 kg", "20 kg", "Non Refundable")));
    }
}
