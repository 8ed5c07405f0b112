package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.Calendar;
import java.util.List;

/**
 * F12, F17: a flight that sells meals and baggage leads from the itinerary to the add-ons step; a meal
 * that two adults add on its detail screen is added to the total, which the booking is charged. With the
 * single-page itinerary on in the app's settings, the same flight opens it and its tabbed meals and
 * baggage picker, where a pick is added to the total; on a round trip whose return flight sells none
 * the return has its tab, and the booking is charged for both flights and the meal. One traveller
 * picks a row by tapping it; two adults pick each meal by count.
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
        // Q9-101 (2 x (4200 + 650)) sells two meals and two baggage allowances.
        Activity itinerary = FlightsFlow.itinerary("Quillwing", 2);
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        Activity addOns = FlightsFlow.await(itinerary);
        assertEquals(AddOnsActivity.class, addOns.getClass());
        List<String> texts = AppDriver.visibleTexts(addOns);
        assertTrue(texts.toString(), texts.containsAll(List.of("Add meals", "Add baggage")));

        // The meals row opens the flight's meals, each offered by its Add (no radio: that is one
        // traveller's); the chicken sandwich (300) is tapped.
        AppDriver.tap(addOns.findViewById(R.id.lytMealsWhole));
        Intent started = shadowOf(addOns).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(AddOnsDetailsActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(List.of("Vegetable biryani", "Chicken sandwich")));
        ListView meals = (ListView) details.findViewById(R.id.listMeals);
        for (int i = 0; i < meals.getChildCount(); i++) {
            assertTrue(meals.getChildAt(i).findViewById(R.id.mealsBtn).isShown());
            assertFalse(meals.getChildAt(i).findViewById(R.id.mealsRadioBtn).isShown());
        }
        AppDriver.tap(meals.getChildAt(1));
        AppDriver.tap(details.findViewById(R.id.doneBtn));
        FlightsFlow.returnResult(addOns, started, details);
        texts = AppDriver.visibleTexts(addOns);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("10,000")));

        // The booking goes on through the travellers and the payment: the gateway is asked for the
        // total with the meal, and the confirmation shows it.
        AppDriver.tap(addOns.findViewById(R.id.continueBookingButton));
        Activity payment = FlightsFlow.fillTravellersAndContinue(FlightsFlow.await(addOns), "Asha", "Ravi");
        Activity interstitial = FlightsFlow.payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        texts = AppDriver.visibleTexts(FlightsFlow.await(interstitial));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("10,000")));
    }

    @Test
    public void aMealKeptFromAnEarlierVisitIsCountedOnceOnItsDetailScreen() throws Exception {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
        // Q9-101 (2 x (4200 + 650)): a chicken sandwich (300) is added, then the traveller goes back
        // to the itinerary and on to the add-ons again, which keep the meal.
        Activity itinerary = FlightsFlow.itinerary("Quillwing", 2);
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        Activity addOns = FlightsFlow.await(itinerary);
        AppDriver.tap(addOns.findViewById(R.id.lytMealsWhole));
        Intent started = shadowOf(addOns).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(AddOnsDetailsActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        AppDriver.tap(((ListView) details.findViewById(R.id.listMeals)).getChildAt(1));
        AppDriver.tap(details.findViewById(R.id.doneBtn));
        FlightsFlow.returnResult(addOns, started, details);
        addOns.onBackPressed();
        AppDriver.tap(((FlightsItineraryActivity) itinerary).continueBooking);
        addOns = FlightsFlow.await(itinerary);
        assertEquals(AddOnsActivity.class, addOns.getClass());

        // Its meals screen totals the fare and the one meal: 10,000, not 10,300.
        AppDriver.tap(addOns.findViewById(R.id.lytMealsWhole));
        details = Robolectric.buildActivity(AddOnsDetailsActivity.class, shadowOf(addOns).getNextStartedActivity()).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        String total = AppDriver.text(details.findViewById(R.id.totalTxt));
        assertTrue(total, total.endsWith("10,000"));
    }

    @Test
    public void baggagePickedOnTheSinglePageItineraryIsAddedToTheTotal() throws Exception {
        // The classic results lead to the single-page itinerary, which the app's settings turn on.
        StartRoutes.serveOff("isFlightDynamicLoadingEnabled");
        Activity itinerary = FlightsFlow.itinerary("Quillwing", 1);
        assertEquals(FlightSinglePageItineraryActivity.class, itinerary.getClass());
        AppDriver.tap(itinerary.findViewById(R.id.baggageLyt));
        Intent started = shadowOf(itinerary).getNextStartedActivity();
        assertEquals(MealsAndBaggageDetailsActivity.class.getName(), started.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MealsAndBaggageDetailsActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        List<String> texts = AppDriver.visibleTexts(picker);
        assertTrue(texts.toString(), texts.containsAll(List.of("5 kg extra", "10 kg extra")));
        // 5 kg extra (1500) is tapped.
        ListView baggages = (ListView) picker.findViewById(R.id.listMeals);
        AppDriver.tap(baggages.getChildAt(0));
        AppDriver.tap(picker.findViewById(R.id.doneBtn));
        FlightsFlow.returnResult(itinerary, started, picker);
        texts = AppDriver.visibleTexts(itinerary);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("6,350")));
    }

    @Test
    public void aMealOnARoundTripWhoseReturnFlightSellsNoneIsAddedToTheTotalAndCharged() throws Exception {
        BackendStandIn.setPaymentsPaid(true);
        StartRoutes.serveOff("isFlightDynamicLoadingEnabled");
        Activity home = FlightsFlow.roundTripForm("BLR", "DEL", Calendar.TUESDAY);
        FlightsFlow.pickTravellers(home, 2, 0, 0);
        Activity results = FlightsFlow.search(home);
        // Out on Q9-101 (2 x (4200 + 650)), which sells meals; back on Q9-102 (2 x (4400 + 650)),
        // which sells none.
        AppDriver.tap(AppDriver.row((ListView) results.findViewById(R.id.list_domestic_onward), 1));
        AppDriver.tap(results.findViewById(R.id.bookBtn));
        Activity itinerary = FlightsFlow.await(results);
        assertEquals(FlightSinglePageItineraryActivity.class, itinerary.getClass());
        AppDriver.tap(itinerary.findViewById(R.id.mealsLyt));
        Intent started = shadowOf(itinerary).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(MealsAndBaggageDetailsActivity.class, started).setup().get();
        AppDriver.idle(Duration.ofSeconds(1));
        // A chicken sandwich (300) for one of the two on the way out; the way back has its tab, with
        // no meals to pick.
        ListView meals = (ListView) picker.findViewById(R.id.listMeals);
        AppDriver.tap(meals.getChildAt(1).findViewById(R.id.increamentBtn));
        AppDriver.tap(FlightsFlow.find(picker.getWindow().getDecorView(), "RETURN"));
        AppDriver.idle(Duration.ofSeconds(1));
        assertTrue(AppDriver.visibleTexts(picker).toString(), AppDriver.visibleTexts(picker).contains("No meals on this flight"));
        AppDriver.tap(picker.findViewById(R.id.doneBtn));
        FlightsFlow.returnResult(itinerary, started, picker);
        List<String> texts = AppDriver.visibleTexts(itinerary);
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("20,100")));

        // Both flights and the meal are charged.
        AppDriver.tap(itinerary.findViewById(R.id.itryContinueBooking));
        Activity payment = FlightsFlow.fillTravellersAndContinue(FlightsFlow.await(itinerary), "Asha", "Ravi");
        Activity interstitial = FlightsFlow.payByCard(payment);
        FlightsFlow.payOnGateway(interstitial);
        texts = AppDriver.visibleTexts(FlightsFlow.await(interstitial));
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.endsWith("20,100")));
    }
}
