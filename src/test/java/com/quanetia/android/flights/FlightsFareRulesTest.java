package com.quanetia.android.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.activity.flights.common.FlightsBaggageInfoActivity;
import com.quanetia.android.activity.flights.domestic.TravellersPickActivity;

import android.widget.NumberPicker;

import backend.StartRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * F20: the itinerary shows the flight's baggage allowance and refundability, and its fare rules
 * open the fees screen. F19: the traveller count picker keeps infants within adults and the
 * travellers within nine.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightsFareRulesTest {

    @Before
    public void classicScreens() {
        StartRoutes.serveOff(FlightsFlow.CLASSIC_SCREENS);
    }

    @After
    public void release() throws Exception {
        FlightsFlow.releaseApp();
    }

    @Test
    public void theItineraryShowsBaggageAndOpensTheFareRules() throws Exception {
        Activity itinerary = FlightsFlow.itinerary();
        for (int i = 0; i < 25 && !AppDriver.visibleTexts(itinerary).contains("20 kg"); i++) {
            Thread.sleep(200);
            AppDriver.idle(Duration.ofMillis(500));
        }
        // Z8-455: the airline's allowance (7 kg cabin, 20 kg check-in), not refundable.
        List<String> texts = AppDriver.visibleTexts(itinerary);
        assertTrue(texts.toString(), texts.containsAll(List.of("BLR \u2192 DEL", "7 kg", "20 kg", "Non Refundable")));
        AppDriver.tap(FlightsFlow.find(itinerary.getWindow().getDecorView(), "Fare rules"));
        Activity rules = AppDriver.follow(itinerary);
        assertEquals(FlightsBaggageInfoActivity.class, rules.getClass());
        // The airline's cancellation fee, then its change fee.
        texts = AppDriver.visibleTexts(rules);
        assertTrue(texts.toString(), texts.get(texts.indexOf("Cancellation fee") + 2).endsWith("3,500"));
        assertTrue(texts.toString(), texts.get(texts.indexOf("Change flight fee") + 2).endsWith("2,750"));
    }

    @Test
    public void theTravellerPickerKeepsInfantsWithinAdultsAndNineTravellers() throws Exception {
        AppDriver.start();
        // Started as the search form's travellers row would: the counts so far, for a flight.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TravellersPickActivity.class);
        intent.putStringArrayListExtra("noOfTravellers", new ArrayList<>(List.of("3", "2", "2")));
        intent.putExtra("isFlightProduct", true);
        Activity picker = Robolectric.buildActivity(TravellersPickActivity.class, intent).setup().get();
        NumberPicker adults = (NumberPicker) picker.findViewById(R.id.adults);
        NumberPicker children = (NumberPicker) picker.findViewById(R.id.childs);
        NumberPicker infants = (NumberPicker) picker.findViewById(R.id.infants);
        assertEquals(List.of(3, 2, 2), List.of(adults.getValue(), children.getValue(), infants.getValue()));
        // The user turns the adults wheel down to 1, then up to 8 with the 2 children.
        AppDriver.spin(adults, 1);
        assertEquals(1, infants.getValue());
        AppDriver.spin(adults, 8);
        assertEquals(1, children.getValue());
        AppDriver.tap(picker.findViewById(R.id.done_button));
        assertEquals(50, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(List.of(8, 1, 1), List.of(result.getIntExtra("adults_count", 0),
                result.getIntExtra("children_count", 0), result.getIntExtra("infants_count", 0)));
    }
}
