package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightSinglePageItineraryActivity;
import com.quanetia.android.activity.flights.common.MealsAndBaggageDetailsActivity;
import com.quanetia.android.activity.flights.domestic.AddOnsActivity;
import com.quanetia.android.activity.flights.domestic.AddOnsDetailsActivity;
import com.quanetia.android.activity.flights.domestic.FlightsItineraryActivity;

import backend.StartRoutes;

import backend.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * F12, F17: a flight that sells meals and baggage leads from the itinerary to the add-ons step; a meal
 * chosen on its detail screen is added to the total, which the booking is charged. With the single-page itinerary on in the
 * app's settings, the same flight opens it and its tabbed meals and baggage picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsAddOnsTest {

    @After
    public void release() throws Exception {
        BackendStandIn.setPaymentsPaid(false);
        FlightsFlow.releaseApp();
    }

    @Test
    public void aMealChosenOnTheAddOnsStepIsAddedToTheTotalAndCharged() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
        // Q9-101 (4200 + 650) sells two meals and two baggage allowances.
        Activity itinerary = FlightsFlow.itinerary(1);
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        Activity addOns = FlightsFlow.await(itinerary);
        assertEquals(AddOnsActivity.class, addOns.getClass());
        assertEquals(View.VISIBLE, addOns.findViewById(R.id.lytMealsWhole).getVisibility());
        assertEquals(View.VISIBLE, addOns.findViewById(R.id.lytBaggageWhole).getVisibility());

        AppDriver.tap(addOns.findViewById(R.id.lytMealsWhole));
        Intent started = shadowOf(addOns).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(AddOnsDetailsActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Vegetable biryani", "Chicken sandwich")));
        ListView meals = (ListView) details.findViewById(R.id.listMeals);
        AppDriver.tap(meals.getChildAt(1));
        AppDriver.tap(details.findViewById(R.id.doneBtn));
        shadowOf(addOns).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        texts = AppDriver.visibleTexts(addOns);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("5,150")));

        // The booking goes on through the travellers and the payment: the gateway is asked for the
        // total with the meal, and the confirmation shows it.
        AppDriver.tap(addOns.findViewById(R.id.continueBookingButton));
        Activity payment = FlightsFlow.fillTravellerAndContinue(FlightsFlow.await(addOns));
        Activity interstitial = FlightsFlow.payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        texts = AppDriver.visibleTexts(FlightsFlow.await(interstitial));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("5,150")));
    }

    @Test
    public void baggagePickedOnTheSinglePageItineraryIsAddedToTheTotal() throws Exception {
        // The classic results lead to the single-page itinerary, which the app's settings turn on.
        StartRoutes.serveOff("isFlightDynamicLoadingEnabled");
        Activity itinerary = FlightsFlow.itinerary(1);
        assertEquals(FlightSinglePageItineraryActivity.class, itinerary.getClass());
        AppDriver.tap(itinerary.findViewById(R.id.baggageLyt));
        Intent started = shadowOf(itinerary).getNextStartedActivity();
        assertEquals(MealsAndBaggageDetailsActivity.class.getName(), started.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MealsAndBaggageDetailsActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(picker);
        assertTrue(texts.toString(), texts.containsAll(List.of("5 kg extra", "10 kg extra")));
        ListView baggages = (ListView) picker.findViewById(R.id.listMeals);
        AppDriver.tap(baggages.getChildAt(0));
        AppDriver.tap(picker.findViewById(R.id.doneBtn));
        shadowOf(itinerary).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle(Duration.ofSeconds(1));
        texts = AppDriver.visibleTexts(itinerary);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("6,350")));
    }
}
