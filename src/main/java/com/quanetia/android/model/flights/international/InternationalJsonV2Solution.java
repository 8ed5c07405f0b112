package com.quanetia.android.model.flights.international;

import com.quanetia.android.model.flights.domestic.Flight;
import com.quanetia.android.model.flights.domestic.Leg;

import java.util.List;

/**
 * The international flight the user picked, with its onward legs and (for a round trip) return legs.
 * It is stored as JSON in the preferences between the results, itinerary and payment screens.
 */
public class InternationalJsonV2Solution {
    private Flight clickedFlight;
    private List<Leg> clickedFlightDetails;
    private List<Leg> returnClickedFlightDetails;

    public Flight getClickedFlight() {
        return clickedFlight;
    }

    public void setClickedFlight(Flight clickedFlight) {
        this.clickedFlight = clickedFlight;
    }

    public List<Leg> getClickedFlightDetails() {
        return clickedFlightDetails;
    }

    public void setClickedFlightDetails(List<Leg> clickedFlightDetails) {
        this.clickedFlightDetails = clickedFlightDetails;
    }

    public List<Leg> getReturnClickedFlightDetails() {
        return returnClickedFlightDetails;
    }

    public void setReturnClickedFlightDetails(List<Leg> returnClickedFlightDetails) {
        this.returnClickedFlightDetails = returnClickedFlightDetails;
    }
}
