/*
 * Short string codes that name the kinds of home-page template; SingleActivityTemplate passes
 * SINGLE_ACTIVITY as the first argument of onHomeItemClick.
 */
package com.quanetia.android.local.home.template;

public class TemplateName {

    public final static String ACTIVITY_LIST = "t_al";
    public final static String ACTIVITY_TWO_ROW = "t_ar";
    public final static String CAROUSEL = "t_c";
    public final static String EVENT_CAROUSEL = "t_ec";
    public final static String CAROUSEL_FIRST = "t_cf";
    public final static String EXPLORE_GRID = "t_eg";
    public final static String SINGLE_ACTIVITY = "t_sa";
    public final static String RECENT_VIEWED = "t_rv";
    public final static String DEAL_V1 = "t_dv1";
    public final static String DEAL_V2 = "t_dv2";
    public final static String WISHLIST = "t_w";
    public final static String UPCOMING_TRIP = "t_ut";
    public final static String WELCOME = "t_wu";
    public final static String GENERAL_WEBVIEW = "t_gw";
    public final static String COLLECTION_CARD = "t_cc";
    /**
     * EMPTY_SPACE is the only code without the t_ prefix, so prefix-based checks would treat it
     * differently from the rest.
     */
    public final static String EMPTY_SPACE = "empty";

}
