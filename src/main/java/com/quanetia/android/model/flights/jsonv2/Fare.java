package com.quanetia.android.model.flights.jsonv2;

import com.quanetia.android.model.flights.domestic.Flight;

/**
 * Fare of a search response: the default fare type (dfd, "R" refundable or "N" non-refundable)
 * and the priced flight for each type.
 */
public class Fare {
    private String dfd;
    private Flight R;
    private Flight N;

    public String getDfd() {
        return dfd;
    }

    public Flight getR() {
        return R;
    }

    public Flight getN() {
        return N;
    }
}
