package com.quanetia.android.model.flights.jsonv2;

/**
 * Promotion shown on a flight: its text and link.
 */
public class Promo {
    private String ptext;
    private String plink;

    public String getPtext() {
        return ptext;
    }

    public String getPlink() {
        return plink;
    }
}
