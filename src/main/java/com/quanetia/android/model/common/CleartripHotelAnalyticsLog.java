package com.quanetia.android.model.common;

/**
 * Analytics record of a hotel results screen. The screens keep a field of this type but put
 * nothing in it.
 */
public class CleartripHotelAnalyticsLog {
}
