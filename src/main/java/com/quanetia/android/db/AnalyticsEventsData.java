/*
 * Column names for the events table, read by AnalyticsDBhelper to build its schema; the private
 * constructor prevents instances.
 */
package com.quanetia.android.db;

import android.provider.BaseColumns;

public class AnalyticsEventsData implements BaseColumns {
    private AnalyticsEventsData() {
    }

    public static final String EVENT = "event";
    public static final String EVENT_META_ID = "meta_data_id";
    public static final String STATUS = "status";

    // default sort order for events table
    public static final String DEFAULT_SORT_ORDER = BaseColumns._ID + " COLLATE NOCASE ASC";
}
