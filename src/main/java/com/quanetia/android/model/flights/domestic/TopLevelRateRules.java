package com.quanetia.android.model.flights.domestic;

/**
 * Convenience-fee rules per payment type (credit card, net banking, wallet, third-party wallet) and their message.
 */
public class TopLevelRateRules {
    private PaymentTypeDetails cc;
    private PaymentTypeDetails nb;
    private PaymentTypeDetails wt;
    private PaymentTypeDetails tw;
    private String message;

    public PaymentTypeDetails getCc() {
        return cc;
    }

    public PaymentTypeDetails getNb() {
        return nb;
    }

    public PaymentTypeDetails getWt() {
        return wt;
    }

    public PaymentTypeDetails getTw() {
        return tw;
    }

    public String getMessage() {
        return message;
    }
}
