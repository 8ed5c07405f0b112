package com.quanetia.android.utils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Events that LogUtils also reports to Facebook app events: the booking confirmations of each
 * product.
 */
public class FacebookEventsConstant {

    public static final Set<LocalyticsConstants> fbEvents = Collections.unmodifiableSet(EnumSet.of(
            LocalyticsConstants.FLIGHT_DOM_CONFIRMATION,
            LocalyticsConstants.FLIGHT_INTL_CONFIRMATION,
            LocalyticsConstants.FLT_MUL_CONFIRMATION,
            LocalyticsConstants.HOTEL_CONFIRMATION,
            LocalyticsConstants.TRAINS_CONFIRMATION,
            LocalyticsConstants.ACTIVITES_CONFIRMATION));
}
