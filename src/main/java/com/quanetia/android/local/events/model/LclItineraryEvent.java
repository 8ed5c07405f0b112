/*
 * An itinerary for an event booking: amounts and times held as strings, a coupon flag, and its
 * item lines.
 */
package com.quanetia.android.local.events.model;

import java.util.ArrayList;

public class LclItineraryEvent {
    private String btot;
    private String tts;
    private String duration;
    private String start_time;
    private String tot;
    /**
     * A primitive boolean, so isAllow_coupon returns false when the value was never set.
     */
    private boolean allow_coupon;
    private ArrayList<LclEventItineraryItems> items;

    public String getBtot() {
        return btot;
    }

    public String getTts() {
        return tts;
    }

    public String getDuration() {
        return duration;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTot() {
        return tot;
    }

    public boolean isAllow_coupon() {
        return allow_coupon;
    }

    public ArrayList<LclEventItineraryItems> getItems() {
        return items;
    }

}
