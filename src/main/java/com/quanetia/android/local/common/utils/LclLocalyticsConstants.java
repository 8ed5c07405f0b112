/*
 * Shared analytics constants: sentinel values for missing data, plus short codes for payment
 * types, a source page and booking sections.
 */
package com.quanetia.android.local.common.utils;

import java.util.Date;

public class LclLocalyticsConstants {

    public static final int NO_NUMBER_CONSTANT = -1;
    public static final String NO_STRING_CONSTANT = "NA";
    /**
     * Date(0) is the epoch instant, millisecond zero, used as the missing-date marker.
     */
    public static final Date NO_DATE_CONSTANT = new Date(0);
    /**
     * 361 lies outside every valid latitude (±90) and longitude (±180) in degrees, so it cannot be
     * mistaken for a real coordinate.
     */
    public static final long NO_LAT_LONG_CONSTANT = 361;


    //Payment Types
    public static final String PAYMENT_TYPE_CLEARTRIP_WALLET = "cw";
    public static final String PAYMENT_TYPE_VISA_CARD = "vc";
    public static final String PAYMENT_TYPE_MASTER_CARD = "mc";
    public static final String PAYMENT_TYPE_RUPAY = "rp";
    public static final String PAYMENT_TYPE_DINER_CARD = "dn";
    public static final String PAYMENT_TYPE_MAESTRO_CARD = "ms";
    public static final String PAYMENT_TYPE_AMEX_CARD = "ax";
    public static final String PAYMENT_TYPE_NETBANKING = "nb";
    public static final String PAYMENT_TYPE_STORED_CARD = "cc";
    public static final String PAYMENT_TYPE_PAYZAPP = "pz";
    public static final String PAYMENT_TYPE_MOBIKWIK = "mk";
    //Third Party Wallets
    public static final String TPAYMENT_TYPE_PAYTM = "pt";
    public static final String TPAYMENT_TYPE_PAYU = "pu";

    //Source Page
    public static final String SOURCE_PAGE_NEW_SESSION = "ns";

    //New Booking Type Section
    public static final String FNB = "fb";
    public static final String EVENTS = "e";
    public static final String FITNESS = "f";
}
