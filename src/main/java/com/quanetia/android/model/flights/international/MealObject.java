package com.quanetia.android.model.flights.international;

import java.io.Serializable;

/**
 * One meal option of a sector: code (mc), price (mp) and description (md). count is how many
 * travellers picked it; the meal/baggage screens change it directly.
 */
public class MealObject implements Serializable {
    private String mc;
    private String mp;
    private String md;
    public int count;

    public String getMc() {
        return mc;
    }

    public String getMp() {
        return mp;
    }

    public String getMd() {
        return md;
    }
}
