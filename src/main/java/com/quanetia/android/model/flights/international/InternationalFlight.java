package com.quanetia.android.model.flights.international;

/**
 * An international flight option as sorted by price and duration (raw strings of the response).
 */
public class InternationalFlight {
    private String pr;
    private String dr;

    public String getPr() {
        return pr;
    }

    public String getDr() {
        return dr;
    }
}
