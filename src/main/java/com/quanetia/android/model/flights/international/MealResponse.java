package com.quanetia.android.model.flights.international;

/**
 * The meal one traveller gets on one sector, as sent with the booking: code, price, description.
 */
public class MealResponse {
    private String mc;
    private String mp;
    private String md;

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setMd(String md) {
        this.md = md;
    }
}
