package com.quanetia.android.model.flights.domestic;

/**
 * Payment-gateway fee: a flat amount (f) or a percentage (p).
 */
public class Pg {
    private String f;
    private String p;

    public String getF() {
        return f;
    }

    public String getP() {
        return p;
    }
}
