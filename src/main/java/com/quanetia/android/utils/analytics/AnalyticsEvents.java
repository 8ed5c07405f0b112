/*
 * Event names shared by the analytics helpers and logger. Each constant is the exact string passed
 * to addToLogs and then on to the CleverTap push, so changing a value changes the event name that
 * gets recorded.
 */
package com.quanetia.android.utils.analytics;

public class AnalyticsEvents {
	
	public static final String TRAVEL_SHORTCUT_CLICKED  = "travel shortcut clicked";
	
	public static final String LOCAL_BOOKING = "local booking";
	public static final String TRAIN_BOOKING = "train booking";
	/**
	 * Unlike the other names, this one is capitalized. AnalyticsLogger compares event names
	 * against it case-insensitively and skips rewriting the city attribute for this event only.
	 */
	public static final String CHARGED = "Charged";
	public static final String LOCAL_SEARCH = "local search";
	public static final String LOCAL_PAGE_VIEWED = "local page viewed";
	public static final String LOCAL_ACTION = "local action";
	public static final String LOCAL_PAGE_VIEWED_WITH_TIME = "local page viewed with time";
	
	public static final String LOCAL_REVIEWS_POP_UP_VIEWED = "local reviews pop up viewed";
	public static final String LOCAL_REVIEW_COLLECTION_SCREEN_VIEWED = "local review collection screen viewed";
	public static final String LOCAL_REVIEW_SUBMITTED = "local review submitted";
	
	public static final String LOCAL_COUPON_APPLIED = "local coupon applied";
	
	public static final String APP_OPENED_BY_SHORTCUT = "app opened by shortcut";

	public static final String APP_LOCAL_HOME_PAGE_VIEWED = "app local home page viewed";

	public static final String SCREEN_SWITCH = "screen switch";
	

}
