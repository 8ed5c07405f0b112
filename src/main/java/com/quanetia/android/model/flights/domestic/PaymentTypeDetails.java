package com.quanetia.android.model.flights.domestic;

/**
 * Convenience-fee rule for one payment type: the fee block and its upper limit (l).
 */
public class PaymentTypeDetails {
    private Df df;
    private String l;

    public Df getDf() {
        return df;
    }

    public String getL() {
        return l;
    }
}
