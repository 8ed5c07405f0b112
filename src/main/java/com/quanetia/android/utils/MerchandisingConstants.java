/*
 * Holds three public, non-final strings: a key suffix and two search link names.
 */
package com.quanetia.android.utils;

public class MerchandisingConstants {

	public static String MERCHANDISING_LAST_REFERESHED_KEY = "_last_refreshed_key";
	public static String FLIGHT_LINK = "AndroidB2CAirSearch";
	public static String Hotel_LINK = "AndroidB2CHotelSearch";
}
