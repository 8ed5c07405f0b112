/*
 * Declares package-level string constants for flight analytics: event names, attribute keys, and
 * values that go under those keys. FlightItineraryAnalyticsEventKeys wraps the event names
 * AIR_PAGE_LOAD, AIR_UI_ACTION, AIR_BOOK and AIR_FAILURE in EventDetails, and the attribute
 * strings are keys that an Event's params map can hold. Because these are top-level constants,
 * each name is visible across the whole package, so a clashing name elsewhere has to reach them
 * through the full package path.
 */
package com.quanetia.android.analytics.flight

const val AIR_PAGE_LOAD = "Air_PageLoad"

/**
 * Candidate values for the action_type attribute key declared further down.
 */
const val ACTION_TYPE_LINK = "Link"
const val ACTION_TYPE_BUTTON = "Button"

/**
 * Journey and yes/no values; VALUE_FARE_DIFF is the same string as the key
 * ATTRIBUTE_FARE_DIFFRENCE, so the text alone cannot show whether it was sent as a key or a value.
 */
const val VALUE_ONE_WAY = "One-way"
const val VALUE_INTERNATIONAL = "International"
const val VALUE_DOMESTIC = "Domestic"
const val VALUE_ROUND_TRIP = "RoundTrip"
const val VALUE_YES = "Yes"
const val VALUE_FARE_DIFF = "fare_diff"
const val VALUE_NO = "No"

/**
 * Screen identifiers for page-load events. Some are prefixed, such as flights_srp, and some are
 * bare, such as addons, so they must be matched exactly rather than by prefix.
 */
const val PAGE_LOAD_SRP = "flights_srp"
const val PAGE_LOAD_TRAVELLER = "flights_travellers"
const val PAGE_LOAD_ITINERARY = "flights_itinerary"
const val PAGE_LOAD_ADDONS = "addons"
const val PAGE_LOAD_FLIGHT_SUCCESS_CONFIRMATION = "flights_confirmation"
const val PAGE_LOAD_FLIGHT_FAILURE_CONFIRMATION = "flights_booking_failed"
const val PAGE_LOAD_FLIGHT_SEAT = "flights_seat"
const val PAGE_LOAD_FLIGHT_MEAL = "flights_meal"
const val PAGE_LOAD_FLIGHT_BAGGAGE = "flights_baggage"

/**
 * Event name for user interactions. The UI_ACTION_ strings after it vary in case and spacing, as
 * in "Remove coupon" against "apply_coupon", so copy them exactly.
 */
const val AIR_UI_ACTION = "Air_UI_Action"
const val UI_ACTION_BOOK_SRP = "book_srp"
/**
 * Fare product names, upper case unlike the other action strings.
 */
const val UI_ACTION_CFW_FARE = "CFW"
const val UI_ACTION_FREEDOM_FARE = "FREEDOM"
const val UI_ACTION_FLEXIFLY_FARE = "FLEXIFLY"
const val UI_ACTION_STANDARD_FARE = "STANDARD"
/**
 * The ss1 and ss3 suffixes match AIR_FAILURE_TYPE_ITINEARY and AIR_FAILURE_TYPE_PREPAYMENT below,
 * pairing each continue or search-again choice with that booking stage.
 */
const val UI_ACTION_PRICE_CHANGE_ITI = "continue_ss1"
const val UI_ACTION_PRICE_CHANGE_ITI_SEARCH_AGAIN = "search_ss1"
const val UI_ACTION_PRICE_CHANGE_PREPAYMENT = "continue_ss3"
const val UI_ACTION_PRICE_CHANGE_PREPAYMENT_SEARCH_AGAIN = "search_ss3"
const val UI_ACTION_FILTER_SRP = "filter_srp"
const val UI_ACTION_SEE_MORE_FILTER_SRP = "see_more_filter"
const val UI_ACTION_FARERULE = "itn_farerules_view"
const val UI_ACTION_BAGGAGEINFO_VIEW = "itn_baggageinfo_view"
/**
 * Seat, meal and baggage each have the same four steps: clicked, added, removed and next; only the
 * clicked string starts with a capital.
 */
const val UI_ACTION_SEAT_CLICKED = "Choose_seat_clicked"
const val UI_ACTION_SEAT_ADDED = "seat_added"
const val UI_ACTION_SEAT_REMOVED = "seat_removed"
const val UI_ACTION_SEAT_NEXT_CLICKED = "seat_next_clicked"

const val UI_ACTION_MEAL_CLICKED = "Choose_meal_clicked"
const val UI_ACTION_MEAL_ADDED = "meal_added"
const val UI_ACTION_MEAL_NEXT_CLICKED = "meal_next_clicked"
const val UI_ACTION_MEAL_REMOVED = "meal_removed"

const val UI_ACTION_BAGGAGE_CLICKED = "Choose_baggage_clicked"
const val UI_ACTION_BAGGAGE_ADDED = "baggage_added"
const val UI_ACTION_BAGGAGE_NEXT_CLICKED = "baggage_next_clicked"
const val UI_ACTION_BAGGAGE_REMOVED = "baggage_removed"
/**
 * Contains spaces, unlike most action strings here.
 */
const val UI_ACTION_NO_FARE_SELECTED = "fare card not selected"
const val UI_ACTION_BEFENITS_VIEW = "view_insurance_benefits"
const val UI_ACTION_TRAVELLER_CONTINUE = "flights_travellers_continue"
const val UI_ACTION_APPLY_COUPON = "apply_coupon"
const val UI_ACTION_REMOVE_COUPON = "Remove coupon"

const val UI_ACTION_PICK_TRAVELLER = "pick_traveller"
const val UI_ACTION_SKIP_CLICKED = "skip_clicked"
const val UI_ACTION_ITI_CONTINUE = "flights_itn_continue"
const val UI_ACTION_NEARBY_AIRPORT_CONTINUE = "flights_nearbyairport_continue"
const val UI_ACTION_NEARBY_AIRPORT_REJECT = "flights_nearbyairport_reject"
const val UI_ACTION_APPLY_CLICKED = "Apply_clicked"

const val UI_ACTION_PAYBACK_POINTS_REDEEMED = "points_redeemed"
const val UI_ACTION_PAYBACK_CONFIRM_PIN = "payback_confirm_pin"

const val UI_ACTION_PAYBACK_APPLY_MOBILE = "payback_apply_mobile"

const val UI_ACTION_PAYBACK_FORGOT_PIN = "payback_forgot_pin"

const val UI_ACTION_APPLY_SHUKRAN = "apply_shukran"

const val UI_ACTION_REMOVE_SHUKRAN = "Remove Shukran"

const val UI_ACTION_SKIP_POPUP_YES_CLICK = "Skip_pop_up_yes_clicked"

const val UI_ACTION_SKIP_POPUP_CANCEL_CLICK = "Skip_pop_up_cancel_clicked"

const val UI_ACTION_SMB_UPDATE_FAILURE_CONTINUE_CLICK = "SMB_failure_pop_up_continue_booking_selected"

const val UI_ACTION_FARE_BREAKUP = "fare_breakup_itn"

const val UI_ACTION_FARE_SELECTION = "itin_fare_selection"

const val UI_ACTION_INSURANCE = "insurance_checkbox"


/**
 * Booking event name, wrapped by FlightItineraryAnalyticsEventKeys.AIRBOOK.
 */
const val AIR_BOOK = "Air_Book"

/**
 * Failure event name, followed by its three keys and then paired stage codes and values. By name,
 * ss1 goes with create_itinerary, ss2 with update_itinerary and ss3 with prepayment, while
 * srp_results has no paired value. For example, a prepayment failure would pair failure_type "ss3"
 * with failure_value "prepayment".
 */
const val AIR_FAILURE = "Air_Failures"
const val AIR_FAILURE_TYPE = "failure_type"
const val AIR_FAILURE_VALUE = "failure_value"
const val AIR_FAILURE_REASON = "failure_reason"
const val AIR_FAILURE_TYPE_SRP = "srp_results"
const val AIR_FAILURE_TYPE_UPDATE = "ss2"
const val AIR_FAILURE_TYPE_PREPAYMENT = "ss3"
const val AIR_FAILURE_TYPE_ITINEARY = "ss1"
const val AIR_FAILURE_VALUE_UPDATE = "update_itinerary"
const val AIR_FAILURE_VALUE_PREPAYMENT = "prepayment"
const val AIR_FAILURE_VALUE_ITINEARY = "create_itinerary"

/**
 * Shares the SMB prefix with UI_ACTION_SMB_UPDATE_FAILURE_CONTINUE_CLICK.
 */
const val AIR_FAILURE_SMB_UPDATE = "SMB_failure_pop_up_shown"

/**
 * Attribute keys shared across flight events; several contain capitals or spaces, such as "Amount"
 * and "Payment mode", so changing any spelling produces a different key.
 */
const val ATTRIBUTE_CURRENT_PAGE = "current_page"
const val ATTRIBUTE_PAGE_NAME = "page_name"
const val ATTRIBUTE_ORIGIN = "origin"
const val ATTRIBUTE_DESTINATION = "destination"
const val ATTRIBUTE_JOURNEY_TYPE = "journey_type"
const val ATTRIBUTE_ADULT_COUNT = "adult_count"
const val ATTRIBUTE_CHILD_COUNT = "child_count"
const val ATTRIBUTE_INFANT_COUNT = "infant_count"
const val ATTRIBUTE_DEPARTURE_DATE = "departure_date"
const val ATTRIBUTE_RETURN_DATE = "return_date"
const val ATTRIBUTE_TRAVEL_CLASS = "travel_class"
const val ATTRIBUTE_AIRLINE = "airline"
const val ATTRIBUTE_PRODUCT = "product"
const val ATTRIBUTE_PLATFORM = "platform"
const val ATTRIBUTE_DOMAIN = "domain"
const val ATTRIBUTE_PAGE_LOAD_TIME = "page_load_time"
const val ATTRIBUTE_NEARBY_AIRPORT = "nearby_airports"
const val ATTRIBUTE_SEAT_SELECTED = "seat_no_selected"
const val ATTRIBUTE_SEATS_BOOKED = "Seat_booked"
const val ATTRIBUTE_AMOUNT = "Amount"

const val ATTRIBUTE_MEALS_BOOKED = "Meal_booked"
const val ATTRIBUTE_MEALS_SELECTED = "Meal_selected"

const val ATTRIBUTE_BAGGAGE_BOOKED = "Baggage_booked"
const val ATTRIBUTE_BAGGAGE_SELECTED = "Baggage_amount_selected"
const val ATTRIBUTE_PAYMENT_MODE = "Payment mode"
const val ATTRIBUTE_CURRENCY = "user_pref_currency"
const val ATTRIBUTE_TRIP_ID = "trip_id"
const val ATTRIBUTE_EMAIL = "Email"
const val ATTRIBUTE_RESULT_COUNT = "result_count"
const val ATTRIBUTE_MIN_PRICE = "min_price"
const val ATTRIBUTE_MAX_PRICE = "max_price"
const val ATTRIBUTE_NON_STOP_FLIGHT = "non_stop_flights"
const val ATTRIBUTE_PREAPPLIED_FILTER_NON_STOP = "pre_applied_non_stop_filter"
const val ATTRIBUTE_DOM_INTL = "dom_intl"
const val ATTRIBUTE_LAST_PAGE = "last_page_name"
const val ATTRIBUTE_LOGGED_IN_STATUS = "is_logged_in"
const val ATTRIBUTE_LANGUAGE = "language"
const val ATTRIBUTE_DX = "dx"
const val ATTRIBUTE_FARE_DIFFRENCE = "fare_diff"
const val ATTRIBUTE_PAYBACK_APPLIED = "is_payback_applied"
const val ATTRIBUTE_SOURCE = "source"
const val ATTRIBUTE_CURRENT_FARE = "current_fare"
const val ATTRIBUTE_NEW_FARE = "new_fare"
const val ATTRIBUTE_ITINERARY_TYPE = "itinerary_type"
const val ATTRIBUTE_ADD_ON_PRICE = "add_on_price"
const val ATTRIBUTE_PAX_COUNT = "pax_count"
const val ATTRIBUTE_STAY_DURATION = "stay_duration"
const val ATTRIBUTE_SMB_EXPERIMENT_TYPE = "SMB_Experiment"

const val ATTRIBUTE_TYPE = "type"
const val ATTRIBUTE_ACTION_NAME = "action_name"
const val ATTRIBUTE_ACTION_TYPE = "action_type"
const val ATTRIBUTE_ACTION_VALUE = "action_value"

/**
 * The constant name and its string differ; code refers to the name, while the params map holds the
 * string.
 */
const val ATTRIBUTE_ITINERARY_MODULE = "is_Bento_User"


/**
 * Repeats AppsFlyerConstants key spellings inside this package. Here AF_PURCHASE is "af_purchase",
 * while AppsFlyerConstants.AF_PURCHASE is "Af_purchase", so the two are different strings.
 */
const val AF_CONTENT_TYPE = "af_content_type"
const val AF_CLASS = "af_class"
const val AF_ORDER_ID = "af_order_id"
const val AF_FLIGHT_ORIGIN = "af_flight_origin"
const val AF_FLIGHT_DESTINATION = "af_flight_destination"
const val AF_FLIGHT_RETURN_DATE = "af_flight_return_date"
const val AF_FLIGHT_DEPARTURE_DATE = "af_flight_departure_date"
const val AF_AIRLINE_CODE = "af_airline_code"
const val AF_PURCHASE = "af_purchase"
const val AF_REVENUE = "af_revenue"
const val AF_CURRENCY = "af_currency"
