package com.quanetia.android.model.flights;

/**
 * Schedule-change notice of an itinerary: airline (al), flight number (fn), new departure (dp) and arrival (ar) times.
 */
public class ScheduleChange {
    private String al;
    private String fn;
    private String dp;
    private String ar;

    public String getAl() {
        return al;
    }

    public String getFn() {
        return fn;
    }

    public String getDp() {
        return dp;
    }

    public String getAr() {
        return ar;
    }
}
