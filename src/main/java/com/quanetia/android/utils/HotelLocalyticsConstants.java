/*
 * Empty class with no fields or methods.
 */
package com.quanetia.android.utils;

public class HotelLocalyticsConstants {
}
