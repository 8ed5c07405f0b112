/*
 * Short screen codes for the fitness pages. A screen returns one of them from getScreenName, as
 * the what-is-a-pass screen does with PASS_INFO. The codes are used as they stand and carry no
 * meaning in this code beyond identifying the screen.
 */
package com.quanetia.android.local.fitness;

public class LclFtnssLocalyticsConstants {

    public static final String FITNESS_HOME_PAGE = "fhp";

    public static final String PASS_DETAILS = "fpd";
    public static final String SCHEDULED_ACTIVITIES = "fsav";
    public static final String SCHEDULE_AN_ACTIVITY = "fsaav";
    public static final String SCHEDULE_CONFIRMATION ="fsrcs" ;
    public static final String UPCOMING_POP_UP = "fup";
    public static final String PASS_ITINERARY = "fpi";
    public static final String PASS_PURCHASE_CONFIRMATION = "fppc";
    public static final String ACTIVITY_LISTING = "falc";
    public static final String ACTIVITY_DETAILS = "fad";
    public static final String GYM_LISTING = "fglc";
    public static final String GYM_DETAILS = "fgd";
    public static final String GYM_SCHEDULE = "fgs";
    public static final String PASS_INFO = "fpinf";
    public static final String SCHEDULE_POP_UP = "fsp";
    public static final String FITNESS_NEW_SESSION = "fns";
    /**
     * Unlike the other codes, this one has no f prefix.
     */
    public static final String TRIP_DETAILS = "td";
}
