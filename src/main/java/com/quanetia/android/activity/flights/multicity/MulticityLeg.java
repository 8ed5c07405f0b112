package com.quanetia.android.activity.flights.multicity;

import com.quanetia.android.model.flights.domestic.Leg;

import java.util.List;

/**
 * One leg of a multicity itinerary: its flight segments in order and its total duration in seconds (layovers included).
 */
public class MulticityLeg {
    private List<Leg> multicityLegs;
    private String dr;

    public List<Leg> getMulticityLegs() {
        return multicityLegs;
    }

    public void setMulticityLegs(List<Leg> multicityLegs) {
        this.multicityLegs = multicityLegs;
    }

    public String getDr() {
        return dr;
    }

    public void setDr(String dr) {
        this.dr = dr;
    }
}
