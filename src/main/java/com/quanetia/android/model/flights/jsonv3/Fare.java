package com.quanetia.android.model.flights.jsonv3;

import com.quanetia.android.model.flights.domestic.Flight;

import java.util.Map;

/**
 * Fare of a JSON v3 search response: the default fare type (dfd, "R" or "N"), the priced flight for
 * each type, special round-trip fares keyed by comma-separated fare keys (splrt), and the
 * hand-baggage-only fare (hbagFares).
 */
public class Fare {
    private String dfd;
    private Flight R;
    private Flight N;
    private Map<String, Fare> splrt;
    private Fare hbagFares;

    public String getDfd() {
        return dfd;
    }

    public Flight getR() {
        return R;
    }

    public Flight getN() {
        return N;
    }

    public Map<String, Fare> getSplrt() {
        return splrt;
    }

    public Fare getHbagFares() {
        return hbagFares;
    }
}
