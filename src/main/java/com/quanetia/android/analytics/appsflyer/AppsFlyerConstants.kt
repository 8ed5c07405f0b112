/*
 * Holds AppsFlyer event names, parameter keys and a few values as compile-time constants, so every
 * caller uses one spelling. Event names start with a capital "Af_", while parameter keys are
 * lowercase "af_". Both kinds sit side by side in one object, so only the case of the prefix tells
 * them apart.
 */
package com.quanetia.android.analytics.appsflyer

object AppsFlyerConstants {
    /**
     * These three are values rather than parameter keys, since they lack the af_ prefix.
     */
    const val PRODUCT_LOCAL = "Local"
    const val PRODUCT_HOTEL = "Hotel"
    const val NA = "NA"
    const val AF_ADD_TO_CART = "Af_add_to_cart"
    const val AF_CONTENT_TYPE = "af_content_type"
    const val AF_CONTENT = "af_content"
    const val AF_CONTENT_LIST = "af_content_list"
    const val AF_CONTENT_ID = "af_content_id"
    const val AF_PRICE = "af_price"
    const val AF_CURRENCY = "af_currency"
    const val AF_QUANTITY = "af_quantity"
    const val AF_COUNTRY = "af_country"
    const val AF_CLASS = "af_class"
    const val AF_CONTENT_VIEW = "Af_content_view"
    /**
     * Holds the same string as AF_DESCRIPTION, so both constants write to one parameter.
     */
    const val AF_PAYMENT_INFO = "af_description"
    const val AF_LIST_VIEW = "Af_list_view"
    const val AF_DESCRIPTION = "af_description"
    const val AF_PURCHASE = "Af_purchase"
    const val AF_ORDER_ID = "af_order_id"
    const val AF_REVENUE = "af_revenue"
    const val AF_CITY = "af_city"
    const val AF_REGION = "af_region"
    const val AF_NUM_ADULTS = "af_num_adults"
    const val AF_TRAVELLERS = "af_travellers"
    const val AF_NUM_CHILDREN = "af_num_children"
    const val AF_NUM_INFANTS = "af_num_infants"
    const val AF_PREFERRED_STAR = "af_preferred_star"
    const val AF_DESTINATION_B = "af_destination_b"
    const val AF_DESTINATION_A = "af_destination_a"
    const val AF_DATE_B = "af_date_b"
    const val AF_DATE_A = "af_date_a"
    /**
     * Unprefixed strings that do not follow the af_ key pattern used above.
     */
    const val RANGE = "range"
    const val DATE = "date"
    const val RATINGS = "ratings"
    const val AF_FLIGHT_RETURN_DATE = "af_flight_return_date"
    const val AF_FLIGHT_DEPARTURE_DATE = "af_flight_departure_date"
    const val AF_FLIGHT_DESTINATION = "af_flight_destination"
    const val AF_FLIGHT_ORIGIN = "af_flight_origin"
    const val AF_INITIATE_CHECKOUT = "Af_initiate_checkout"
    const val AF_SEARCH = "Af_Search"
    const val AF_SEARCH_STRING = "af_search_string"
    const val AF_PURCHASE_CURRENCY = "af_purchase_currency"
}
