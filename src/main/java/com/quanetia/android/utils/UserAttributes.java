/*
 * Holds the short string keys under which user attributes are recorded: notification opt-ins,
 * profile and install details, and the last booked, searched or viewed items with their dates,
 * origins, destinations and payment modes, plus the last location. Interface fields are implicitly
 * public static final, so they serve only as shared constants.
 */
package com.quanetia.android.utils;

public interface UserAttributes {


    /**
     * The key values must stay stable, since they name attributes outside this class. Renaming a
     * constant is harmless, but changing its string is not.
     */
    String MARKETING_NOTIFICATION_ENABLED = "m_not";
    String TRIP_NOTIFICATION_ENABLED = "t_not";
    String CT_PROFILE_ID = "ct_pid";
    String INSTALL_COUNTRY = "ic";

    String APP_STORE = "as";


    String USER_GA_ID ="ga_id";

    String GOOGLE_EMAIL ="google_email";

    String LAST_BOOKED_FLIGHT = "lbf";

    String LAST_BOOKED_FLIGHT_PAYMENT_MODE = "lbf_p";

    String LAST_BOOKED_FLIGHT_DATE = "lbf_db";

    String LAST_BOOKED_FLIGHT_DEPART_DATE = "lbf_dt";

    String LAST_BOOKED_FLIGHT_DESTINATION = "lbf_d";

    String MONEY_IN_WALLET = "hm_w";

    String LAST_BOOKED_HOTEL = "lbh";

    String LAST_BOOKED_HOTEL_PAYMENT_MODE = "lbh_p";

    String LAST_BOOKED_HOTEL_DESTINATION = "lbh_d";

    String LAST_BOOKED_HOTEL_CHECKIN_DATE = "lbh_dt ";

    String LAST_BOOKED_TRAIN = "lbt";

    String LAST_HOTEL_BOOKING_DATE = "lbh_db";

    String LAST_BOOKED_TRAIN_DESTINATION = "lbt_d";

    String LAST_BOOKED_TRAIN_DATE = "lbt_db";

    String LAST_BOOKED_TRAIN_TRAVEL_DATE = "lbt_dt";

    /**
     * The search-date keys reuse the "lbX_ds" form ("lbf_ds", "lbt_ds", "lbh_ds", "lba_ds"), while
     * search origins and destinations use "lsX_" keys.
     */
    String LAST_FLIGHT_SEARCH_DATE = "lbf_ds";

    String LAST_FLIGHT_SEARCH_DESTINATION = "lsf_d";

    String LAST_FLIGHT_SEARCH_ORIGIN = "lsf_o";

    String LAST_SEARCHED_FLIGHT = "lsf";

    String LAST_SEARCHED_TRAIN = "lst";

    String LAST_SEARCHED_HOTEL = "lsh";

    String LAST_TRAIN_SEARCH_DATE = "lbt_ds";

    String LAST_TRAIN_SEARCH_ORIGIN = "lst_o";

    String LAST_TRAIN_SEARCH_DESTINATION = "lst_d";

    String LAST_HOTEL_SEARCH_DATE = "lbh_ds";

    String LAST_HOTEL_SEARCH_DESTINATION = "lsh_d";

    String LAST_BOOKED_ACTIVITY = "lba";

    String LAST_BOOKED_ACTIVITY_PAYMENT_MODE = "lba_p";

    /**
     * Two separate keys cover this activity: this one uses "lba_dt", and
     * LAST_ACTIVITY_BOOKING_DATE uses "lba_db".
     */
    String LAST_BOOKED_ACTIVITY_DATE = "lba_dt";

    String LAST_BOOKED_ACTIVITY_DESTINATION = "lba_d";

    String LAST_ACTIVITY_SEARCH_DATE = "lba_ds";

    String LAST_ACTIVITY_BOOKING_DATE = "lba_db";

    /**
     * The "_d" suffix here is the same as on the destination keys, but belongs to a different
     * constant.
     */
    String LAST_VIEWED_ACTIVITY_DETAIL = "lva_d";

    String LAST_VIEWED_ACTIVITY_COLLECTION = "lva_c";

    String LAST_ACCESSED_LOCATION = "l_loc";

    String LAST_LOCATION_AREA = "l_loc_area";

    String LAST_LOCATION_CITY = "l_loc_city";
}
