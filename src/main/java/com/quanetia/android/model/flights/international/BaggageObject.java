package com.quanetia.android.model.flights.international;

import java.io.Serializable;

/**
 * One baggage option of a sector: code (bc), price (bp) and description (bd). count is how many
 * travellers picked it; the meal/baggage screens change it directly.
 */
public class BaggageObject implements Serializable {
    private String bc;
    private String bp;
    private String bd;
    public int count;

    public String getBc() {
        return bc;
    }

    public String getBp() {
        return bp;
    }

    public String getBd() {
        return bd;
    }
}
