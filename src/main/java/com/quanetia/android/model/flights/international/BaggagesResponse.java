package com.quanetia.android.model.flights.international;

/**
 * The baggage one traveller gets on one sector, as sent with the booking: code, price, description.
 */
public class BaggagesResponse {
    private String bc;
    private String bp;
    private String bd;

    public void setBc(String bc) {
        this.bc = bc;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }
}
