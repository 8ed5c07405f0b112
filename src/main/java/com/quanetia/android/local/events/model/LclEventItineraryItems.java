/*
 * One itinerary line: an id, text fields, and two int fields that read 0 when unset. cost is a
 * String, so adding up lines needs parsing.
 */
package com.quanetia.android.local.events.model;

public class LclEventItineraryItems {
    private String id;
    private String nm;
    private String cost;
    private int qty;
    private String rs;
    private int sts;

    public String getId() {
        return id;
    }

    public String getNm() {
        return nm;
    }

    public String getCost() {
        return cost;
    }

    public int getQty() {
        return qty;
    }

    public String getRs() {
        return rs;
    }

    public int getSts() {
        return sts;
    }

}
