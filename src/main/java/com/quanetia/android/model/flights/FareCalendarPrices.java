package com.quanetia.android.model.flights;

import java.util.List;
import java.util.Map;

/**
 * Fare calendar: the lowest fares for each day, keyed by date (yyyyMMdd, as CalendarAdapter looks them up).
 */
public class FareCalendarPrices {
    private Map<String, List<DayFare>> calendar_json;

    public Map<String, List<DayFare>> getCalendar_json() {
        return calendar_json;
    }

    /** One fare of a day; pr is the price. */
    public static class DayFare {
        private String pr;

        public String getPr() {
            return pr;
        }
    }
}
