/*
 * Holds only public static final String literals, with no methods or state, grouped by the block
 * comments into event names, attribute keys and attribute values. Each is a compile-time constant
 * that Java copies into every class that reads it, so a changed value reaches callers only after
 * they are recompiled. Values are exact, case-sensitive strings, and a value is not always the
 * lower-cased name, so callers should use the constant rather than retyping its text.
 */
package com.quanetia.android.utils;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance holds
 * nothing, since every member is static.
 */
public class CleartripFlightsLocalyticsConstant {

//1st Level
	
	/*Domestic Scan Screen Events*/
  public static final String FSC_PREVIOUS = "FSC_Previous";
  /**
   * These scan-screen values keep mixed case ("FSC_Next", "FSC_Book_Now"), while the two error
   * values below are lower case. String equality is case-sensitive, so each value must be sent
   * with the casing given.
   */
  public static final String FSC_NEXT = "FSC_Next";
  public static final String FSC_BOOK_NOW = "FSC_Book_Now";
  public static final String FSC_SUMMARY_CLICK = "FSC_Summary_click";
  public static final String FLIGHT_SELECTION_ERROR = "flight_selection_error";
  public static final String FSC_COMMON_ERROR = "fsc_common_error";
  
  /**
   * Each M2H and M2B pair in these two blocks differs only in its prefix, "m2h_" or "m2b_". The
   * pairs therefore stay distinct values, and the choice is made by picking the constant, not by
   * editing the string.
   */
  public static final String M2H_FSC_END_TO_END_TIME="m2h_scan_from_flt_time_exit";
  public static final String M2B_FSC_END_TO_END_TIME="m2b_scan_from_flt_time_exit";

  public static final String M2H_FSC_GET_ERROR="m2h_fsc_get_error";
  public static final String M2B_FSC_GET_ERROR="m2b_fsc_get_error";
  
	/*Search Screen Events*/
	public static final String FLIGHTS_HOME = "flights_home";  
	/**
	 * These values keep the upper-case "MMT_" prefix of their names, unlike FLIGHTS_HOME above,
	 * whose value is all lower case.
	 */
	public static final String MMT_FLIGHTS_ON_LANDING = "MMT_flights_on_landing";  
	public static final String MMT_HOTELS_ON_LANDING = "MMT_hotels_on_landing";  
	public static final String MMT_SEARCH_VERIFIED = "MMT_search_verified";  
	public static final String MMT_INTERNATIONAL_FLIGHT = "MMT_is_international_flight";

	public static final String AUTO_FILL = "autofill";
	public static final String FLIGHT_CLASS_CHANGE = "flight_class_change";
	public static final String FLIGHT_TYPE_CHANGE="flight_type_change";
	public static final String AIRPORT_CHANGE = "airport_change_flights";
	public static final String AIRPORTS_SELETED = "airports_seleted_flights";
	/**
	 * Departure and return each have separate values for a tap, a selection and a reselection. All
	 * of them start with "flights_", which keeps them distinct from the CUSTOM_ values below,
	 * which start with "custom_flights_".
	 */
	public static final String DEPATURE_DATE_SELETED ="flights_departure_date_selected";
	public static final String DEPATURE_DATE_SELECT_TAP ="flights_departure_date_select_tap";
	public static final String DEPATURE_DATE_RELECTED="flights_departure_date_reselected";
	public static final String RETURN_DATE_TAP ="flights_return_date_tap";
	public static final String RETURN_DATE_SELETED="flights_return_date_selected";
	public static final String RETURN_DATE_RELECTED="flights_return_date_reselected";
	public static final String ADD_ADULT="flights_add_adult";
	public static final String REMOVE_ADULT="flights_remove_adult";
	public static final String AUTOSUGGETION_AIRPORT_SELECTED = "airport_selected_autosuggestion_flights";
	/**
	 * The value has an upper-case S inside "autoSuggestion". Since String equality is
	 * case-sensitive, it does not equal an all-lower-case spelling.
	 */
	public static final String AUTOSUGGETION_NEARBY_AIRPORT_SELECTED = "nearby_airport_selected_autoSuggestion_flights";
	public static final String LIC_CROSS_TAPPED = "lic_cross_tapped";
	public static final String FLIGHTS_SEARCH_VALIDATIONS = "search_validations_failed";

	/*Account Creation Events*/    
	public static final String SUCCESSFUL_SIGNUP_FASTCHECKOUT = "flights_successful_Fastcheckout_register";  
	public static final String UNSUCCESSFUL_SIGNUP_FASTCHECKOUT = "flights_unsuccessful_Fastcheckout_register";
	public static final String ACCOUNT_LOGIN_ATTEMPT = "login_attempt";
	public static final String SUCCESSFUL_ACCOUNT_LOGIN = "successful_account_login";
	public static final String UNSUCCESSFUL_ACCOUNT_LOGIN = "unsuccessful_account_login";
	public static final String CONTINUE_WITH_FB = "continue_with_fb";

	/*Custom Flight Search Page*/
	public static final String CUSTOM_DEPATURE_DATE_SELECT_TAP="custom_flights_departure_date_select_tap";
	public static final String CUSTOM_DEPATURE_DATE_SELETED="custom_flights_departure_date_selected";
	public static final String CUSTOM_DEPATURE_DATE_RESELETED="custom_flights_departure_date_reselected";
	public static final String CUSTOM_RETURN_DATE_SELECT_TAP="custom_flights_return_date_tap";
	public static final String CUSTOM_RETURN_DATE_SELECTED="custom_flights_return_date_selected";
	public static final String CUSTOM_ADULT_INC="custom_flights_adult_inc";
	public static final String CUSTOM_CHILD_INC="custom_flights_child_inc";
	public static final String CUSTOM_DATE_SELETED="custom_flights_date_selected";
	public static final String CUSTOM_DATE_UNSELETED="custom_flights_date_unselected";
	public static final String RETRIVING_MODIFED_PNR="retriving_modified_pnr";
	public static final String RETRIVING_MODIFED_PNR_DONE="retriving_modified_pnr_done";

	/*search Results Screen Events*/
	public static final String FLIGHTS_LISTING_LOADED="flights_listing_loaded";
	public static final String SORT_BY_SELECTION="sort_by_selection";
	public static final String CHOOSE_FILTER="choose_filter";
	public static final String INSPIRE_ME="inspire_me";
	/**
	 * The second tap value only appends "_via_continue_btn" to the first, so the two are told
	 * apart by exact comparison, not by prefix.
	 */
	public static final String FSR_FLIGHT_TAPPED="FSR_flight_tapped";
	public static final String FSR_FLIGHT_TAPPED_VIA_CONTINUE_BTN="FSR_flight_tapped_via_continue_btn";
	public static final String FILTERS_APPLIED="filters_applied";
	public static final String FLIGHTS_SERACH_SUMMARY="flights_search_summary";
	public static final String MODIFY_BTN="modify_btn";
	
	/*Cancelled Flights Screen*/
	public static final String CF_REBOOK_CF="cf_rebook_cf";
	public static final String CF_REBOOK_SOLD_OUT_PAGE="cf_rebook_solout_page";
	public static final String CF_REBOOK_PAYMENTOPTIONS_ALTERNATEFLIGHT="cf_rebook_paymentoptions_alternateflight";
	public static final String CF_REBOOK_PAYMENTOPTIONS="cf_rebook_paymentoptions";
	public static final String CF_REBOOK_FLTS_SRP_PAGE_LAUNCH="cf_rebook_flts_srp_page_launch";
	public static final String CF_REBOOK_FLTS_SCAN_PAGE="cf_rebook_flts_scan_page";
	public static final String CF_REBOOK_FLTS_DIFFERENT_FLIGHT="cf_rebook_flts_different_flight";

	//2nd Level
	/*Search Page LAs*/
	public static final String AUTO_FILL_RESPONSE = "autofill_response";
	/**
	 * Each airport key has a second form ending in "_search_again", which gives four distinct
	 * values.
	 */
	public static final String FROM_AIRPORT = "from_airport";
	public static final String TO_AIRPORT = "to_airport";
	public static final String FROM_AIRPORT_SEARCH_AGAIN = "from_airport_search_again";
	public static final String TO_AIRPORT_SEARCH_AGAIN = "to_airport_search_again";


/*Search Results LAs*/
	public static final String SORT_OPTIONS="sort_options";

	/**
	 * Each sort option has three values: a base, an ascending form and a descending form, as in
	 * "sort_cheapest", "sort_cheapest_ascending" and "sort_cheapest_descending". The ascending
	 * suffix is spelled differently across groups (compare SORT_RELAVANCE_ACENDING with
	 * SORT_CHEAPEST_ACENDING), and the departure base is "sort_departure" while its ordered forms
	 * start with "sort_depature_". A value therefore cannot be built by adding a suffix to a base;
	 * each must come from its own constant.
	 */
	public static final String SORT_RELAVANCE="sort_relavance";
	public static final String SORT_RELAVANCE_ACENDING="sort_relavance_acending";
	public static final String SORT_RELAVANCE_DESCENDING="sort_relavance_descending";

	public static final String SORT_MOST_BOOKED="sort_most_booked";
	public static final String SORT_MOST_BOOKED_ACENDING="sort_most_booked_acending";
	public static final String SORT_MOST_BOOKED_DESCENDING="sort_most_booked_descending";

	public static final String SORT_FLIGHT_DURATION="sort_flight_duration";
	public static final String SORT_FLIGHT_DURATION_ACENDING="sort_flight_duration_acending";
	public static final String SORT_FLIGHT_DURATION_DESCENDING="sort_flight_duration_descending";

	public static final String SORT_CHEAPEST="sort_cheapest";
	public static final String SORT_CHEAPEST_ACENDING="sort_cheapest_ascending";
	public static final String SORT_CHEAPEST_DESCENDING="sort_cheapest_descending";

	public static final String SORT_DEPATURE="sort_departure";
	public static final String SORT_DEPATURE_ACENDING="sort_depature_acending";
	public static final String SORT_DEPATURE_DESCENDING="sort_depature_descending";

	public static final String SORT_ARRIVAL = "sort_arrival";
	public static final String SORT_ARRIVAL_ACENDING = "sort_arrival_ascending";
	public static final String SORT_ARRIVAL_DESCENDING = "sort_arrival_descending";

	/**
	 * These values use the singular "filter_" prefix, so none shares the "filters_" prefix of
	 * FILTERS_APPLIED's value. FILTERS_DED_TIME holds "filter_dep_time".
	 */
	public static final String FILTERS_FLIGHT_TYPE="filter_flight_type";
	public static final String FILTERS_ADULT_FARE_BUCKET="filter_adult_fare_bucket";
	public static final String FILTERS_FLIGHT_STOP="filter_flight_stops";
	public static final String FILTERS_AIRLINES="filter_airlines";
	public static final String FILTERS_DED_TIME="filter_dep_time";
	public static final String FILTERS_ARR_TIME="filter_arrival_time";
	public static final String FILTERS_CLEAR="filter_clear";
	
	
	/*search Results Screen Attributes*/
	public static final String DEPARTURE_DAY="departure_day";
	public static final String DEPARTURE_DATE ="departure_date";
	public static final String ORIGIN_CITY="origin_city";
	public static final String DESTINATION_CITY="destination_city";
	/**
	 * SOURCE holds "Source" with a capital S, and CONNECTING_AIRPORT and ARRIVAL_HOUR below also
	 * contain capitals, while DEPARTURE_HOUR's value is all lower case. Keys are case-sensitive,
	 * so the casing is part of each key.
	 */
	public static final String SOURCE = "Source";
	public static final String NUMBER_OF_RESULTS="number_of_results";
	public static final String NUMBER_OF_ADULT="number_of_adult";
	public static final String NUMBER_OF_CHILD="number_of_child";
	public static final String FLIGHT_KEY="flight_key";
	public static final String FLIGHT_MEAL_INCLUDED="meal_included";
	public static final String FLIGHT_OFFERED_REFUNDABLE="offered_refundable";
	public static final String FLIGHT_REFUNDABLE="refundable";
	public static final String TRIP_TYPE="trip_type";
	public static final String FLIRTED="flirted";
	public static final String CONNECTING_AIRPORT="connecting_Airport";
	public static final String CONNECTIONS="connections";
	public static final String SEATS_AVAILABLE="seats_available";
	public static final String PRICE="price";
	public static final String TAX="tax";
	public static final String COST="cost";
	public static final String OUTBOUND_FLIGHT_TIME="outbound_flight_time";
	public static final String RETURN_FLIGHT_TIME="return_flight_time";
	public static final String TOTAL_FLIGHT_TIME="total_flight_time";    
	public static final String DEPARTURE_HOUR = "departure_hour";
	public static final String ARRIVAL_HOUR = "Arrival_Hour";
	public static final String WYSIWYG_MODIFY = "wysiwyg_modify";    
	/*other*/
	public static final String EVENT_PROPERTY_REASON = "event_property_reason";
	public static final String WYSIWYG_REASON_ALREADY_VALIDATED = "wysiwyg_reason_already_validated";
	public static final String WYSIWYG_REASON_REVALIDATE = "wysiwyg_reason_revalidate_cb";
	public static final String WYSIWYG_ERROR_MSG = "wysiwyg_error_msg";
	public static final String WYSIWYG_ERROR_TYPE = "wysiwyg_error_type";
	public static final String WYSIWYG_ERROR_REASON = "wysiwyg_error_reason";
	public static final String FSC_ERROR_MSG = "fsc_get_error_msg";
	public static final String FSC_ERROR_TYPE = "fsc_get_error_type";

	/**
	 * Its value, "described_scan_time", shares no prefix with the wysiwyg_ values above, so
	 * grouping keys by prefix would not place it with them.
	 */
	public static final String WYSIWYG_ERROR_MSG_SSC = "described_scan_time";
    
	public static final String WYSIWYG_FLIGHT_STATUS = "wysiwyg_flight_status";
	public static final String TIME_DIFFERENCE = "time_difference";
	/**
	 * The M2B_LABEL_ values are phrases with spaces and mixed case, not underscore keys. "travel
	 * together", "travel tap" and "travel select" all start with the word "travel", so they must
	 * be compared whole.
	 */
	public static final String M2B_LABEL_SELECT_PERSONAL_DETAILS = "Personal details screen select";
	public static final String M2B_LABEL_SELECT_PAY_NOW = "Pay Now";
	public static final String M2B_LABEL_SELECT_BOOK_NOW = "Book now";
	public static final String M2B_LABEL_INSPIRE_ME_OPEN = "inspire me open";
	public static final String M2B_LABEL_INSPIRE_ME_TAP = "inspire me tap";
	public static final String M2B_LABEL_TRAVEL_TOGETER_OPEN = "travel together";
	public static final String M2B_LABEL_TRAVEL_TOGETER_TAP = "travel tap";
	public static final String M2B_LABEL_TRAVEL_TOGETER_SELECT = "travel select";
	public static final String M2B_LABEL_PRICE_BREAKUP_OPEN = "Price breakup open";
	public static final String M2B_LABEL_SELECT_RETRY= "retry";
    
	public static final String M2B_LABEL_INSPIRE_ME_FB_FRND_TAP = "inspire me fb friend tap";
	public static final String M2B_LABEL_FB_SHARE = "fb share";
	public static final String M2B_LABEL_FB_INVITE = "fb page invite";
	public static final String M2B_LABEL_FB_FRND_TAP = "fb friend tap";
	/**
	 * The value ends with a space, which is part of the string; "fb chat" without that space is a
	 * different value.
	 */
	public static final String M2B_LABEL_FB_CHAT = "fb chat ";

  /**
   * M2H_LABEL_FB_SHARE and M2B_LABEL_FB_SHARE hold the same "fb share", so a receiver cannot tell
   * from the value which constant was used.
   */
  public static final String M2H_LABEL_FB_SHARE = "fb share";

	
	public static final String M2B_FRIEND_NO = "frnd_no";

  /**
   * Holds the same value as M2B_FRIEND_NO above, so the two names yield an identical string.
   */
  public static final String M2H_FRIEND_NO = "frnd_no";
	public static final String M2B_T2H_FLIGHT_SEARCH = "T2H flight search";
    
	/*Account Creation LAs*/       
	public static final String EMAIL_ID_FASTCHECKOUT_REGISTER = "emailid_fastcheckout_register";
	public static final String MOBILE_NO_FASTCHECKOUT_REGISTER = "mobileno_fastcheckout_register";
	public static final String PASSWORD_FASTCHECKOUT_REGISTER = "password_fastcheckout_register";
	public static final String SUCCESSFUL_ACCOUNT_LOGIN_EMAIL_MOBILE = "successful_account_login_email_mobile";
	public static final String UNSUCCESSFUL_ACCOUNT_LOGIN_EMAIL_MOBILE = "unsuccessful_account_login_email_mobile";
	public static final String UNSUCCESSFUL_ACCOUNT_LOGIN_REASON = "unsuccessful_account_login_reason";

	/**
	 * All three values start with "m2b_logged_in", and LOGIN_FB_CLIENT's value is a prefix of
	 * LOGIN_FB_SUM's. Only exact comparison keeps the three apart.
	 */
	public static final String LOGIN_FB_SUM = "m2b_logged_in_direct_via_facebook";
	public static final String LOGIN_FB_AUTH = "m2b_logged_in_via_facebook";
	public static final String LOGIN_FB_CLIENT = "m2b_logged_in_direct";

	/**
	 * These two values are spaced, capitalized phrases rather than underscore keys.
	 */
	public static final String M2H_SC_END_TO_END_TIMETAKEN = "Hotel Scan time taken";
    
	public static final String MG_ERROR_FSC_CANCELLED = "Flight cancelled after scan";
	/*Custom Flight Search Page LAs */
	public static final String FS_IS_DOMESTIC="Domestic_Flights";
	public static final String FS_FROM_AIRPORT="flights_from_airport";
	public static final String FS_TO_AIRPORT="flights_to_airport";
	public static final String FS_DEPARTURE_DATE ="flights_departure_date";
	public static final String FS_RETURN_DATE="flights_return_date";
	public static final String FS_DURATION="flights_travel_duration";
	public static final String FS_CABIN_CLASS="flight_class";
	public static final String FS_ADULTS="adults";
	public static final String FS_CHILDREN="children";
	public static final String FS_INFANTS="infants";
	public static final String RECENT_PNR="recent_pnr";
	public static final String LAST_BOOKED_PNR="last_booked_pnr";

	/*Search Results Screen LAs*/
	public static final String FSR_FC_FILL = "fsr_fc_fill";

    //BDM
    public static final String MC_TELEHOTEL_LAUNCH = "mc_hotel_launch";

	//3rd Level
	public static final String SORT_HIGH_RATES = "sort_high_rates";
	/**
	 * These values extend the sort values above with further parts; for example,
	 * "sort_relavance_high_rates" extends "sort_relavance". A prefix match on a base sort value
	 * would also catch them.
	 */
	public static final String SORT_RELAVANCE_HIGH_RATES="sort_relavance_high_rates";
	public static final String SORT_DEPATURE_ARIVAL = "sort_depature_arrival";
	public static final String SORT_RELAVANCE_BLANK_ACENDING = "sort_relavance_blank_acending";
	
	/*Filter Sections*/
	
	public static final String Filter_Section_FlightClass = "FlightClass";
	public static final String Filter_Section_FlightType = "Flight Type";
	public static final String Filter_Section_Number_Of_Stops = "Number of stops";
    public static final String Filter_Section_AvailabilityCategory = "Availability Category";
    public static final String Filter_Section_Pnr = "No Pnr";
	public static final String Filter_Section_Price = "Price";
	public static final String Filter_Section_Airlines = "Airlines";
	public static final String Filter_Section_BookingOnLandingPage = "Booking On Landing Page";
	public static final String Filter_Section_Refundable = "Refundable";
	public static final String Filter_Section_DepartureTimeAtOrigin = "Departure Time At Origin";
	public static final String Filter_Section_ArrivalTimeAtDestination = "Arrival Time At Destination";
	
	/*Search Results Screen Attributes Values*/
	
	public static final String HOMESCREEN_BOOK_MY_RETURN_FLIGHT = "BookMyReturnFlight";


	/* Payment screen events */
	public static final String PS_L1_LOGIN = "flights_logged_in";
	public static final String PS_L1_NOT_LOGIN = "flights_not_logged_in";
	/**
	 * The L2 and L3 values all start with "flights_" followed by mixed-case text such as
	 * "savedCards" or "CCEmi". Equality is case-sensitive, so the casing must be kept.
	 */
	public static final String PS_L2_savedCards  = "flights_savedCards";
	public static final String PS_L2_savedNB  = "flights_savedNB";
	public static final String PS_L2_savedMW  = "flights_savedMW";
	public static final String PS_L2_savedAllcards  = "flights_savedAllcards";
	public static final String PS_L2_savedOptions  = "flights_savedOptions";
	public static final String PS_L2_walletDetailsfilled  = "flights_walletDetailsfilled";
	public static final String PS_L3_CreditCardFilled  = "flights_CreditCardFilled";
	public static final String PS_L3_DebitCardFilled  = "flights_DebitCardFilled";
	public static final String PS_L3_CCEmi  = "flights_CCEmi";
	public static final String PS_L3_DCEmi  = "flights_DCEmi";
	/**
	 * The value "savedCards" has no "flights_" prefix. It equals the tail of PS_L2_savedCards's
	 * "flights_savedCards", yet the two are distinct strings.
	 */
	public static final String SAVEDCARDS_FILLED = "savedCards";
}
