package com.quanetia.android.model.flights.domestic;

/**
 * Fee block of one payment type; holds the payment-gateway fee.
 */
public class Df {
    private Pg pg;

    public Pg getPg() {
        return pg;
    }
}
