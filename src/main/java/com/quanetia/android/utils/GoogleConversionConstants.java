package com.quanetia.android.utils;

/**
 *  This class contains all the constants for AdWord Conversion Logging.
 */
public class GoogleConversionConstants {

    //Google Conversion ID provided by Google
    public static final String GOOGLE_CONVERSION_ID = "YOUR_GOOGLE_CONVERSION_ID";
    //Generic AdWord Conversion Codes.
    public static final String APP_FIRST_OPEN = "SjtcCKDzu18Qs63v2gM";
    /**
     * Each code is sent unchanged as the conversion label, together with GOOGLE_CONVERSION_ID.
     */
    public static final String APP_REGISTRATION = "SgsJCP69glwQs63v2gM";
    public static final String APP_UPDATE = "1Bs7COX_-VwQs63v2gM";

    //Flight AdWord Conversion Codes.
    public static final String FLIGHTS_CONFIRMATION = "CsowCPuT4VsQs63v2gM";
    /**
     * Domestic and international search-results pages report under separate codes.
     */
    public static final String FLIGHTS_DOMESTIC_SRP = "ZDlgCN6t3lsQs63v2gM";
    public static final String FLIGHTS_INTL_SRP = "z9sJCOzP3lsQs63v2gM";

    //Train AdWord Conversion Code.
    public static final String TRAINS_CONFIRMATION = "9IvYCKOQ4VsQs63v2gM";
    public static final String TRAINS_REGISTRATION = "7fTLCOqH31sQs63v2gM";

    //Hotel AdWord Conversion Code.
    public static final String HOTELS_CONFIRMATION = "mW3OCK-w4VsQs63v2gM";
    public static final String HOTELS_SRP = "zZPuCJyy5VsQs63v2gM";

    //Local AdWord Conversion Code.
    public static final String LOCAL_BOOKED = "w3nMCJzqnHQQs63v2gM";

    //Generic Flight funnel steps
    public static final String FLIGHT_HOME_PAGE = "homepage";
    /**
     * These funnel steps are page labels, not conversion codes. They fit the pageType argument of
     * logGoogleRemarketConversion, not adWordActionName.
     */
    public static final String FLIGHT_SEARCH_PAGE = "flight search";
    public static final String FLIGHT_ITINERARY_PAGE = "itinerary";
    public static final String FLIGHT_PAYMENT_PAGE = "payment";
    public static final String FLIGHT_CONFIRMATION_PAGE = "confirmation";


}
